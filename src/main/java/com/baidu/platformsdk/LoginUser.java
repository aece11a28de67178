package com.baidu.platformsdk;

/** The signed-in user as the game sees it. */
public class LoginUser {
    public boolean loggedIn;
    public String uid;
    public String userName;
    public String accessToken;
}
