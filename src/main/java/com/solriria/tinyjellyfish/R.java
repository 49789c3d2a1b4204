package com.solriria.tinyjellyfish;

public final class R {
    public static final class attr {
    }
    public static final class drawable {
        public static final int icon=0x7f020000;
    }
    public static final class layout {
        public static final int main=0x7f030000;
    }
    public static final class raw {
        public static final int bgm_game_0=0x7f040000;
        public static final int bgm_intro=0x7f040001;
        public static final int sound_click=0x7f040002;
        public static final int sound_crashbubble=0x7f040003;
        public static final int sound_fire=0x7f040004;
        public static final int sound_gameclear=0x7f040005;
        public static final int sound_gameover=0x7f040006;
        public static final int sound_getitem=0x7f040007;
        public static final int sound_herodie=0x7f040008;
        public static final int sound_herojump=0x7f040009;
        public static final int sound_jumpend=0x7f04000a;
        public static final int sound_jumpstart=0x7f04000b;
        public static final int sound_removeenermy=0x7f04000c;
    }
    public static final class string {
        public static final int app_name=0x7f050001;
        public static final int hello=0x7f050000;
    }
}
