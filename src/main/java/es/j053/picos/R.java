package es.j053.picos;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class R {
    public static final class attr {
    }
    public static final class dimen {
        public static final int padding_large=0x7f050002;
        public static final int padding_medium=0x7f050001;
        public static final int padding_small=0x7f050000;
    }
    public static final class drawable {
        public static final int bg=0x7f020000;
        public static final int detail_ar=0x7f020001;
        public static final int ic_action_search=0x7f020002;
        public static final int ic_launcher=0x7f020003;
        public static final int icon=0x7f020004;
        public static final int image_detail_ar=0x7f020005;
        public static final int logo_detail_ar=0x7f020006;
        public static final int logo_detail_ar_=0x7f020007;
        public static final int navigator_detail_ar=0x7f020008;
        public static final int poi=0x7f020009;
        public static final int radar=0x7f02000a;
        public static final int separator_detail_ar=0x7f02000b;
    }
    public static final class id {
        public static final int ar_txt_1=0x7f080002;
        public static final int ar_txt_2=0x7f080005;
        public static final int ar_txt_3=0x7f080006;
        public static final int cam_preview=0x7f080009;
        public static final int contenedorAyudaVisual=0x7f08000b;
        public static final int contenedorCamara=0x7f080008;
        public static final int contenedorDetailPoi=0x7f08000c;
        public static final int contenedorPuntos=0x7f08000a;
        public static final int detailAR=0x7f08000d;
        public static final int img_ar_detail=0x7f080004;
        public static final int img_ar_logo=0x7f080001;
        public static final int img_ar_separator=0x7f080003;
        public static final int layout_form=0x7f080000;
        public static final int menu_settings=0x7f080011;
        public static final int padre=0x7f080007;
        public static final int progressBar1=0x7f080010;
        public static final int relativeLayoutProgressBar=0x7f08000f;
        public static final int widget0=0x7f08000e;
    }
    public static final class layout {
        public static final int ar_detail=0x7f030000;
        public static final int ar_view=0x7f030001;
        public static final int void_ar=0x7f030002;
    }
    public static final class menu {
        public static final int activity_main=0x7f070000;
    }
    public static final class string {
        public static final int app_name=0x7f040001;
        public static final int hello=0x7f040000;
        public static final int hello_world=0x7f040006;
        public static final int menu_settings=0x7f040007;
        public static final int picos=0x7f040009;
        public static final int text_1=0x7f040002;
        public static final int text_2=0x7f040003;
        public static final int text_3=0x7f040004;
        public static final int title_activity_main=0x7f040008;
        public static final int url_go=0x7f040005;
    }
    public static final class style {
        public static final int AppTheme=0x7f060000;
    }
}
