package com.selrilio.duoduo.library;

public final class R {
    private R() {

    }

    public static final class attr {
        public static final int circleColor = 2130968756;
        public static final int radarColor = 2130969158;
        public static final int tailColor = 2130969286;

        private attr() {

        }
    }

    public static final class string {
        public static final int app_name = 2131755040;

        private string() {

        }
    }

    public static final class styleable {
        public static final int[] RadarScanView = new int[]{2130968756, 2130969158, 2130969286};
        public static final int RadarScanView_circleColor = 0;
        public static final int RadarScanView_radarColor = 1;
        public static final int RadarScanView_tailColor = 2;

        private styleable() {

        }
    }
}
