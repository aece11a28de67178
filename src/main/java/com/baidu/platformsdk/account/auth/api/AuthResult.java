package com.baidu.platformsdk.account.auth.api;

/** The account's real-name state after an authentication, and whether it is an adult's. */
public final class AuthResult {
    public int authState;
    public boolean adult;
}
