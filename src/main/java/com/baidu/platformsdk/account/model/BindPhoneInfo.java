package com.baidu.platformsdk.account.model;

/** The phone that the account is bound to, as the server shows it. */
public class BindPhoneInfo {
    public String phoneNo;
}
