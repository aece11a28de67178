package com.baidu.poly3.wallet.paychannel;

public final class R {

    private R() {}
    
    public static final class string {
        /**
         * 返回按键取消
         */
        public static final int union_pay_backpress_cancel = 2131559473;
        /**
         * 无状态取消
         */
        public static final int union_pay_on_result_cancel = 2131559474;
        /**
         * 恢复状态取消
         */
        public static final int union_pay_onresume_cancel = 2131559475;
        /**
         * 点击界面取消
         */
        public static final int union_pay_ontouch_cancel = 2131559476;
        /**
         * result data为空返回取消
         */
        public static final int union_pay_result_data_null_cancel = 2131559477;

        private string() {}
    }
}
