package com.baidu.platformsdk.update;

/** The server's "game_update" answer: whether and how the game is to be updated. */
public class GameUpdateInfo {
    public String update;
    public String updateDes;
    public String isdiff;
    public String patchUrl;
    public String patchSize;
    public String force;
    public String packageName;
    public String iconUrl;
    public String sname;
    public String versionCode;
    public String versionName;
    public String filesize;
    public String md5;
    public String downloadUrl;
    public String signmd5;
    public String docid;
}
