package org.syvirex.platformad;

/*
 * 基类广告配置参数
 */
public final class BaseAdConfig {
	/**
	 * request success
	 */
	public final static int REQ_SUCCESS = 1;
	/**
	 * request failed
	 */
	public final static int REQ_FAILED = 2;
	/**
	 * parameter error
	 */
	public final static int PARAMETER_ERROR = 0;
	/**
	 * UC ads platform id
	 */
	public final static int UC_ALI = 1001;
	/**
	 * BAIDU ads platform id
	 */
	public final static int BAIDU_UNIPLAY = 1006;
	/**
	 * MINI ADS plat ali
	 */
	public final static int MINI_ALI = 1011;
	/**
	 * XIAOMI kuaishouclub
	 */
	public final static int MI_KSC = 1012;
	/**
	 * qi hu 360 platform id
	 */
	public final static int QIHOO_AD = 1013;
	/**
	 * YIJIE of ADMOB platform id
	 */
	public final static int BLOCKARK_ADMOB = 1015;
	// ad play playing message type
	/**
	 * play ad success
	 */
	public final static int PLAYAD_SUCCESS = 1001;
	/**
	 * play ad failed
	 */
	public final static int PLAYAD_FAILED = 1002;
	/**
	 * play UNPREPARED
	 */
	public final static int PLAYAD_UNPREPARED = 1003;
	/**
	 * AVIDLY platform id
	 */
	public final static int BLOCKARK_AVIDLY = 1007;
	// 1000以后的自从广告
	/**
	 * YOMOB platform id
	 */
	public final static int BLOCKARK_YOMOB = 1003;
	/**
	 * OPPO ad platform
	 */
	public final static int OPPO_AD = 1004;
	/**
	 * JINLI ad platform
	 */
	public final static int JINLI_AD = 1005;
	/**
	 * fb of platform id
	 */
	public final static int BLOCKARK_FB = 1014;
	/**
	 * Baidu BDAdvertHT
	 */
	public final static int BAIDU_LANMEI = 1009;
	/**
	 * Vivo平台号
	 */
	public final static int VIVO_AD = 1010;
	/**
	 * WebView
	 */
	public final static int WEBVIEW_AD = 20;
	/**
	 * 插页广告
	 */
	public final static int INTERSTITIAL_AD_TYPE = 2;
	/**
	 * 原生广告
	 */
	public final static int NATIVEAD_AD_TYPE = 3;
	/**
	 * 视频广告
	 */
	public final static int VIDEO_AD_TYPE = 1;
	/**
	 * 未知类型的广告
	 */
	public final static int UNKNOWN_AD_TYPE = -1;
	/**
	 * MINI LANMEI
	 */
	public final static int MINI_LANMEI = 1008;
	/**
	 * 默认 <br/>
	 * 对应广告流量类型,游戏ID,广告ID:0
	 */
	public final static int VIDEOAD_DEFAULT = 0;
	/**
	 * 此流量开关开启, 游戏内<br/>
	 * 不重复循环播放。
	 */
	public final static int VIDEOAD_LOOP = 0;
	/**
	 * 死亡后继续游戏 <br/>
	 * 对应广告流量类型,游戏ID,广告ID:2
	 */
	public final static int VIDEOAD_DEATH_CONTINUE = 2;
	/**
	 * 更新/刷新游戏内容 <br/>
	 * 对应广告流量类型,游戏ID,广告ID:3
	 */
	public final static int VIDEOAD_UPDATE_REFRESH = 3;
	/**
	 * 兑换实物类淡出商店界面<br/>
	 * 弹出提示框 <br/>
	 * 对应广告流量类型,游戏ID,广告ID:4
	 */
	public final static int VIDEOAD_EXCHANGE_GOODS = 4;
	/**
	 * 刷新水果cd 偶刷新加速等 <br/>
	 * 对应广告流量类型,游戏ID,广告ID:5
	 */
	public final static int VIDEOAD_FRUIT_CD_REFRESH = 5;
	/**
	 * 进入房间失败<br/>
	 * 对应广告流量类型,游戏ID,广告ID:6
	 */
	public final static int VIDEOAD_INTO_ROOM_FAILED = 6;
	/**
	 * 替换点击分享<br/>
	 * 对应广告流量类型,游戏ID,广告ID:7
	 */
	public final static int VIDEOAD_REPLACE_SHARE = 7;
	/**
	 * KICK_OUT 被顶号 <br/>
	 * 对应广告流量类型,游戏ID,广告ID:8
	 */
	public final static int VIDEOAD_KIKC_OUT = 8;
	/**
	 * WELFARE_FRAME <br/>
	 * 对应广告流量类型,游戏ID,广告ID:9
	 */
	public final static int VIDEOAD_WELFARE_FRAME = 9;
	/**
	 * 原生抽屉广告 类型: 11 原生弹窗广告 类型: 12 插页广告，插件新增 类型: 10
	 */
	public final static int INTERAD_ACTIVITY_FRAME = 10;
	/**
	 * Values 10-12 load as interstitial (type 2) and 15 as native (type 3) in
	 * GetLoadAdMessageType; they share one number space with the VIDEOAD_ values, so a new value
	 * must not reuse one.
	 */
	public final static int INTERAD_WELFARE_FRAME = 11;
	public final static int INTERAD_DOWN_MAP = 12;
	public final static int INTERAD_NATIVE = 15;
	// 视频广告播放方式
	/**
	 * VIDEOAD_START_GAMEBTN
	 */
	public final static int VIDEOAD_START_GAMEBTN = 21;
	/**
	 * 网页广告 开始游戏弹框广告
	 */
	public final static int VIDEOAD_START_GAME_POPUP = 22;
	/**
	 * 网页广告 大厅弹框广告 框内要加入倒计时
	 */
	public final static int VIDEOAD_ONLINE_HALL_POPUP = 23;
	/**
	 * VIDEOAD_MINI_WORKSHOP_POPUP
	 */
	public final static int VIDEOAD_MINI_WORKSHOP_POPUP = 24;
	/**
	 * VIDEOAD_MINI_COUPON_STORE
	 */
	public final static int VIDEOAD_MINI_COUPON_STORE = 26;
	/**
	 * 开宝箱 和大转盘
	 */
	public final static int VIDEOAD_RANDOM_REWARDS = 27;
	/**
	 * 开发者商店刷新
	 */
	public final static int VIDEOAD_DEVELOPER_STORE = 101;
	/**
	 * 开发者触发
	 */
	public final static int VIDEOAD_TRIGGER = 102;
	/**
	 * 开发者通行证
	 */
	public final static int VIDEOAD_DEVELOPER_PASS = 103;
	/**
	 * 开发者资源商店
	 */
	public final static int RESOURCE_STORE = 104;
	/**
	 * 4399 Union Game
	 */
	public final static int T4399_UNION = 1017;
	/**
	 * YYB Ad
	 */
	public final static int YYB_AD = 1016;

	/**
	 * MINI LEDOU
	 */
	public final static int MINI_LEDOU = 1018;
	/**
	 * PPS 华为
	 */
	public final static int HUAWEI_PPS_PHONE = 1023;
	/**
	 * JINLI LEDOU
	 */
	public final static int JINLI_LEDOU = 1019;
	/**
	 * MI MIMOAD
	 */
	public final static int MI_MIMOAD = 1020;
	/**
	 * GDT 广点通
	 */
	public final static int GDT_YYB = 1021;
	/**
	 * 乐动科技
	 */
	public final static int MEIZU_LEDOU = 1022;

	/**
	 * Maps a placement value to the ad type to load: 1 for video, 2 for interstitial, 3 for
	 * native, matching VIDEO_AD_TYPE, INTERSTITIAL_AD_TYPE and NATIVEAD_AD_TYPE, and 0 for the
	 * default. Any other value returns -1, the same as UNKNOWN_AD_TYPE; VIDEOAD_EXCHANGE_GOODS (4)
	 * is one of these.
	 */
	static int GetLoadAdMessageType(int nAdvType) {
		switch (nAdvType) {
		// VIDEOAD_LOOP is also 0, so this case covers it too. Adding it as its own case would be a
		// duplicate label and would not compile.
		case VIDEOAD_DEFAULT:
			return 0;
		// 一般泡泡的广告 填充UI
		case VIDEOAD_DEATH_CONTINUE:
		case VIDEOAD_UPDATE_REFRESH:
		case VIDEOAD_DEVELOPER_STORE:
		case VIDEOAD_TRIGGER:
		case VIDEOAD_DEVELOPER_PASS:
		case RESOURCE_STORE:
		case VIDEOAD_MINI_WORKSHOP_POPUP:
		case VIDEOAD_ONLINE_HALL_POPUP:
		case VIDEOAD_START_GAME_POPUP:
		case VIDEOAD_START_GAMEBTN:
		case VIDEOAD_INTO_ROOM_FAILED:
		case VIDEOAD_FRUIT_CD_REFRESH:
		case VIDEOAD_REPLACE_SHARE:
		case VIDEOAD_KIKC_OUT:
		case VIDEOAD_WELFARE_FRAME:
		// The WebView placement (20) loads as video like the placements around it.
		case WEBVIEW_AD:
		case VIDEOAD_MINI_COUPON_STORE:
		case VIDEOAD_RANDOM_REWARDS:
			return 1;
		case INTERAD_NATIVE:
			return 3;
		case INTERAD_ACTIVITY_FRAME:
		case INTERAD_WELFARE_FRAME:
		case INTERAD_DOWN_MAP:
			return 2;
		default:
			return -1;
		}
	}
}
