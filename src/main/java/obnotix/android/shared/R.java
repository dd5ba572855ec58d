package obnotix.android.shared;

public final class R {
    private R() {}
    public static final class anim {
        private anim() {}
    }
    public static final class animator {
        private animator() {}
    }
    public static final class attr {
        private attr() {}
    }
    public static final class bool {
        private bool() {}
    }
    public static final class color {
        private color() {}

        public static final int white=0x7f060400;
    }
    public static final class dimen {
        private dimen() {}
    }
    public static final class drawable {
        private drawable() {}
    }
    public static final class font {
        private font() {}

        public static final int defaultFont=0x7f090000;

        public static final int music_symbols=0x7f090001;
    }
    public static final class id {
        private id() {}
    }
    public static final class integer {
        private integer() {}
    }
    public static final class interpolator {
        private interpolator() {}
    }
    public static final class layout {
        private layout() {}
    }
    public static final class mipmap {
        private mipmap() {}
    }
    public static final class raw {
        private raw() {}

        public static final int privacy_policy=0x7f120200;

        public static final int eula=0x7f120201;
    }
    public static final class string {
        private string() {}

        public static final int launchFailedTitle=0x7f1301cd;

        public static final int launchFailedMessage=0x7f1301ce;

        public static final int launchFailedDismiss=0x7f130251;
    }
    public static final class style {
        private style() {}
    }
    public static final class styleable {
        private styleable() {}
        public static final int[] SmallStyleable;

        public static final int SmallStyleable_first=0;

        public static final int SmallStyleable_second=1;

        public static final int SmallStyleable_third=2;
        public static final int[] LargeStyleable;

        public static final int LargeStyleable_first=0;

        public static final int LargeStyleable_second=1;

        public static final int LargeStyleable_third=2;

        public static final int LargeStyleable_fourth=3;

        public static final int LargeStyleable_fifth=4;

        public static final int LargeStyleable_sixth=5;

        public static final int LargeStyleable_seventh=6;
        public static final int[] TextStyleable;

        public static final int TextStyleable_android_textSize=0;

        public static final int TextStyleable_android_textStyle=1;

        public static final int TextStyleable_android_textColor=2;

        public static final int TextStyleable_fourth=3;

        public static final int TextStyleable_fifth=4;

        public static final int TextStyleable_sixth=5;

        public static final int TextStyleable_seventh=6;
        static {
            SmallStyleable = new int[] { 2130969421, 2130969565, 2130969701 };
            LargeStyleable = new int[] { 2130968628, 2130968636, 2130968717, 2130968909, 2130968983, 2130969155, 2130969920 };
            TextStyleable = new int[] { 16842901, 16842903, 16842904, 2130969079, 2130969203, 2130969240, 2130969706 };
        }
    }
    public static final class xml {
        private xml() {}
    }
}
