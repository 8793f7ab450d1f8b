package com.gyf.immersionbar;

public final class R {

    private R() {
    }

    public static final class id {
        public static final int action_bar_container = 2131165251;
        public static final int immersion_fits_layout_overlap = 2131165336;
        public static final int immersion_navigation_bar_view = 2131165337;
        public static final int immersion_status_bar_view = 2131165338;

        private id() {
        }
    }
}
