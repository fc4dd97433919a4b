package androidx.drawerlayout;

public final class R {

    public static final class attr {
        public static final int drawerLayoutStyle = 0x7f010064;
        public static final int elevation = 0x7f010067;
    }

    public static final class dimen {
        public static final int def_drawer_elevation = 0x7f0c00d1;
    }

    public static final class styleable {
        public static final int[] DrawerLayout;
        public static final int DrawerLayout_elevation = 0x00000000;

        static {
            DrawerLayout = new int[]{2130772071};
        }
    }
}
