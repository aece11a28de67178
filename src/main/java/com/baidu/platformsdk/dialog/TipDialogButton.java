package com.baidu.platformsdk.dialog;

public enum TipDialogButton { LEFT, RIGHT }
