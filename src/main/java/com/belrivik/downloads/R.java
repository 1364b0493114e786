package com.belrivik.downloads;

public final class R {
    private R() {}

    public static final class drawable {
        public static int darklove_download_notification = 2131230925;

        private drawable() {}
    }
}
