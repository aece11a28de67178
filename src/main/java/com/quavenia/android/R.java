package com.quavenia.android;

public final class R {
    
    public static final class raw {
    	
        public static final int arcamera_svg_body=0x7f0b0000;
        public static final int arcamera_svg_body_front_back=0x7f0b0001;
        public static final int arcamera_svg_card=0x7f0b0002;
        public static final int arcamera_svg_head=0x7f0b0003;
        public static final int arcamera_texture_default_ar_skin=0x7f0b0004;
        
        public static final int gg=0x7f0b0006;
        public static final int luomo02=0x7f0b0007;
        
        public static final int luomo02mtl=0x7f0b0008;
        public static final int luomosimple=0x7f0b0009;
        
        public static final int luomosimplemtl=0x7f0b000a;
   
        public static final int male=0x7f0b000b;
        public static final int malereverse=0x7f0b000c;
        public static final int simple_fragment_shader=0x7f0b000d;
        public static final int simple_vertex_shader=0x7f0b000e;
        public static final int t1=0x7f0b000f;
    }
}
