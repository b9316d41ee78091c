package com.quavania.spiderjackfree;


public final class R {
    public static final class array {
        public static final int de=0x7f050005;
        public static final int en=0x7f050000;
        public static final int es=0x7f050003;
        public static final int fr=0x7f050002;
        public static final int it=0x7f050004;
        public static final int ja=0x7f050006;
        public static final int ko=0x7f050008;
        public static final int ru=0x7f050001;
        public static final int zh=0x7f050007;
    }
    public static final class attr {
    }
    public static final class drawable {
        public static final int app_icon=0x7f020000;
    }
    public static final class id {
        public static final int relativelayout=0x7f060000;
    }
    public static final class layout {
        public static final int main=0x7f030000;
    }
    public static final class string {
        public static final int app_name=0x7f040000;
    }
}
