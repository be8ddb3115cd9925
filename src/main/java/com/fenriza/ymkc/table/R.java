package com.fenriza.ymkc.table;

public final class R {
    private R() {
    }

    public static final class color {
        private color() {
        }

        public static final int table_cell_select_sequence_bg_color=2131100026;
        public static final int table_default_blue=2131100027;
        public static final int table_default_font_color=2131100028;
        public static final int table_default_line=2131100029;
        public static final int table_interlacing=2131100030;
        public static final int table_popupwindow_bg=2131100031;
        public static final int table_popupwindow_font=2131100032;
        public static final int table_sequence_font_color=2131100033;
    }

    public static final class layout {
        private layout() {
        }
        public static final int table_layout=2131493250;
        public static final int table_popupwindow_select_cell=2131493251;
    }

    public static final class string {
        private string() {
        }

        public static final int artwork_table_copy=2131624107;
        public static final int artwork_table_delete=2131624108;
        public static final int artwork_table_delete_column=2131624109;
        public static final int artwork_table_delete_row=2131624110;
        public static final int artwork_table_insert_column=2131624113;
        public static final int artwork_table_insert_row=2131624114;
        public static final int artwork_table_merge=2131624115;
        public static final int artwork_table_split=2131624118;
    }

    public static final class id {
        private id() {
        }
        public static final int one_line_view=2131297147;
        public static final int operation_one_tv=2131297151;
        public static final int operation_two_tv=2131297152;
        public static final int table_input_et=2131297462;
        public static final int table_view=2131297468;

    }
}
