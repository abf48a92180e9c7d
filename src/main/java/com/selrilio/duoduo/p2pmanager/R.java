package com.selrilio.duoduo.p2pmanager;

public final class R {
    private R() {

    }

    public static final class string {
        public static final int app_name = 2131755040;

        private string() {

        }
    }
}
