package com.lanlerio.util;

public final class R {
    public static final class color {
        public static final int possible_result_points=0x7f0d014d;
        public static final int result_view=0x7f0d0174;
        public static final int viewfinder_mask=0x7f0d019f;
    }
    public static final class id {
        public static final int about_version_code=0x7f0e0000;
        public static final int auto_focus=0x7f0e0005;
        public static final int decode=0x7f0e0006;
        public static final int decode_failed=0x7f0e0007;
        public static final int decode_succeeded=0x7f0e0008;
        public static final int encode_failed=0x7f0e0009;
        public static final int encode_succeeded=0x7f0e000a;
        public static final int gridview=0x7f0e000c;
        public static final int launch_product_query=0x7f0e0012;
        public static final int preview_view=0x7f0e0183;
        public static final int quit=0x7f0e0015;
        public static final int restart_preview=0x7f0e0016;
        public static final int return_scan_result=0x7f0e0017;
        public static final int search_book_contents_failed=0x7f0e0018;
        public static final int search_book_contents_succeeded=0x7f0e0019;
        public static final int split=0x7f0e001a;
        public static final int viewfinder_view=0x7f0e0184;
        public static final int webview=0x7f0e0021;
    }
    public static final class layout {
        public static final int activity_capture=0x7f04004c;
    }
    public static final class string {
        public static final int app_name=0x7f080048;
    }
}
