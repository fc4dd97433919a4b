package androidx.cardview;

public final class R {

    public static final class attr {
        public static final int cardBackgroundColor = 0x7f0102c5;
        public static final int cardCornerRadius = 0x7f0102c6;
        public static final int cardElevation = 0x7f0102c7;
        public static final int cardMaxElevation = 0x7f0102c8;
        public static final int cardPreventCornerOverlap = 0x7f0102ca;
        public static final int cardUseCompatPadding = 0x7f0102c9;
        public static final int cardViewStyle = 0x7f010010;
        public static final int contentPadding = 0x7f0102cb;
        public static final int contentPaddingBottom = 0x7f0102cf;
        public static final int contentPaddingLeft = 0x7f0102cc;
        public static final int contentPaddingRight = 0x7f0102cd;
        public static final int contentPaddingTop = 0x7f0102ce;
    }

    public static final class color {
        public static final int cardview_dark_background = 0x7f1000fe;
        public static final int cardview_light_background = 0x7f1000ff;
        public static final int cardview_shadow_end_color = 0x7f100100;
        public static final int cardview_shadow_start_color = 0x7f100101;
    }

    public static final class dimen {
        public static final int cardview_compat_inset_shadow = 0x7f0c00c5;
        public static final int cardview_default_elevation = 0x7f0c00c6;
        public static final int cardview_default_radius = 0x7f0c00c7;
    }

    public static final class style {
        public static final int Base_CardView = 0x7f0d013a;
        public static final int CardView = 0x7f0d00fe;
        public static final int CardView_Dark = 0x7f0d01bf;
        public static final int CardView_Light = 0x7f0d01c0;
    }

    public static final class styleable {
        public static final int[] CardView;
        public static final int CardView_android_minHeight = 0x00000001;
        public static final int CardView_android_minWidth = 0x00000000;
        public static final int CardView_cardBackgroundColor = 0x00000002;
        public static final int CardView_cardCornerRadius = 0x00000003;
        public static final int CardView_cardElevation = 0x00000004;
        public static final int CardView_cardMaxElevation = 0x00000005;
        public static final int CardView_cardPreventCornerOverlap = 0x00000007;
        public static final int CardView_cardUseCompatPadding = 0x00000006;
        public static final int CardView_contentPadding = 0x00000008;
        public static final int CardView_contentPaddingBottom = 0x0000000c;
        public static final int CardView_contentPaddingLeft = 0x00000009;
        public static final int CardView_contentPaddingRight = 0x0000000a;
        public static final int CardView_contentPaddingTop = 0x0000000b;

        static {
            CardView = new int[]{
                16843071, 16843072, 2130772677, 2130772678, 2130772679, 2130772680, 2130772681,
                2130772682, 2130772683, 2130772684, 2130772685, 2130772686, 2130772687
            };
        }
    }
}
