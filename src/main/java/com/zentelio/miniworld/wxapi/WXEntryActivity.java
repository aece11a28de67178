package com.zentelio.miniworld.wxapi;

import org.syvirex.minishare.BaseWXEntryActivity;

/** The activity that WeChat starts in this app: the shell's WeChat entry. */
public class WXEntryActivity extends BaseWXEntryActivity {
}
