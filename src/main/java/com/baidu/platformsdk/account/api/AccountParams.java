package com.baidu.platformsdk.account.api;

/**
 * What a new account is made from: a name and password to register, or another login's type
 * ("wxlogin", "qqlogin", ...) and its code or open id to exchange.
 */
public final class AccountParams {
    public String name;
    public String password;
    public String phone;
    public String loginType;
    public String code;
}
