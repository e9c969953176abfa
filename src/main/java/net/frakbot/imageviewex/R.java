package net.frakbot.imageviewex;

public final class R {
    public static final class attr {
        public static final int adjustViewBounds = 0x7f01000f;
        public static final int emptyDrawable = 0x7f010010;
        public static final int fillDirection = 0x7f010011;
    }
    public static final class drawable {
        public static final int ic_launcher=0x7f020119;
    }
    public static final class id {
        public static final int horizontal=0x7f0b000e;
        public static final int none=0x7f0b000d;
        public static final int vertical=0x7f0b000f;
    }
    public static final class string {
        public static final int app_name=0x7f090075;
    }
    public static final class styleable {
        public static final int[] ImageViewEx={
            0x7f01000f, 0x7f010010, 0x7f010011
        };
        public static final int ImageViewEx_adjustViewBounds = 0;
        public static final int ImageViewEx_emptyDrawable = 1;
        public static final int ImageViewEx_fillDirection = 2;
    }
}
