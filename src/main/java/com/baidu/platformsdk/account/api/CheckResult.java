package com.baidu.platformsdk.account.api;

/** What the account lacks: a password of its own, a bound phone, a real name. */
public final class CheckResult {
    public boolean hasPassword;
    public boolean phoneBound;
    public boolean authenticated;
}
