package com.selrilio.duoduo.rippleoutview;

public final class R {
    public static final class string {
        public static final int app_name = 2131755040;

        private string() {
        }
    }

    private R() {
    }
}
