package com.brinono.milkthecowfree;

public final class R {
    public static final class attr {
    }
    public static final class drawable {
        public static final int background=0x7f020000;
        public static final int blackbackground=0x7f020001;
        public static final int boob1=0x7f020002;
        public static final int boob2=0x7f020003;
        public static final int boob3=0x7f020004;
        public static final int boob4=0x7f020005;
        public static final int highscores=0x7f020006;
        public static final int icon=0x7f020007;
        public static final int logo=0x7f020008;
        public static final int mainmenu=0x7f020009;
        public static final int menu=0x7f02000a;
        public static final int milk=0x7f02000b;
        public static final int milking=0x7f02000c;
        public static final int more=0x7f02000d;
        public static final int pail=0x7f02000e;
        public static final int pause=0x7f02000f;
        public static final int rate=0x7f020010;
        public static final int restart=0x7f020011;
        public static final int resume=0x7f020012;
        public static final int start=0x7f020013;
        public static final int xmasbutton=0x7f020014;
    }
    public static final class id {
        public static final int bTime=0x7f060002;
        public static final int imageView1=0x7f060008;
        public static final int layout_ad=0x7f060000;
        public static final int layout_main=0x7f060007;
        public static final int leaderboard=0x7f06000a;
        public static final int linearLayout1=0x7f060001;
        public static final int mainmenu=0x7f060006;
        public static final int more=0x7f06000b;
        public static final int rate=0x7f06000c;
        public static final int restart=0x7f060005;
        public static final int resume=0x7f060004;
        public static final int startButton=0x7f060009;
        public static final int time=0x7f060003;
    }
    public static final class layout {
        public static final int ad=0x7f030000;
        public static final int end=0x7f030001;
        public static final int menu=0x7f030002;
        public static final int test=0x7f030003;
    }
    public static final class raw {
        public static final int cow=0x7f040000;
        public static final int milk1=0x7f040001;
        public static final int milk2=0x7f040002;
        public static final int milk3=0x7f040003;
        public static final int milk4=0x7f040004;
        public static final int milk5=0x7f040005;
    }
    public static final class string {
        public static final int app_name=0x7f050000;
    }
}
