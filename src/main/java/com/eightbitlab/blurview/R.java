package com.eightbitlab.blurview;

public final class R {
    private R() {}

    public static final class attr {
        public static int blurOverlayColor = 2130968715;

        private attr() {}
    }

    public static final class drawable {
        public static int blue_noise = 2131230897;

        private drawable() {}
    }

    public static final class styleable {
        public static int BlurView_blurOverlayColor;
        public static int[] BlurView = {2130968715};

        private styleable() {}
    }
}
