package com.tencent.rtmp.liteavsdk;

public final class R {

    private R() {}

    public static final class id {

        private id() {}

        public static final int fill = 2131296748;

        public static final int none = 2131297132;

    }

    public static final class string {

        private string() {}

        public static final int N_A = 2131623936;

        public static final int TrackType_audio = 2131623937;

        public static final int TrackType_metadata = 2131623938;

        public static final int TrackType_subtitle = 2131623939;

        public static final int TrackType_timedtext = 2131623940;

        public static final int TrackType_unknown = 2131623941;

        public static final int TrackType_video = 2131623942;

        public static final int VideoView_ar_16_9_fit_parent = 2131623943;

        public static final int VideoView_ar_4_3_fit_parent = 2131623944;

        public static final int VideoView_ar_aspect_fill_parent = 2131623945;

        public static final int VideoView_ar_aspect_fit_parent = 2131623946;

        public static final int VideoView_ar_aspect_wrap_content = 2131623947;

        public static final int VideoView_ar_match_parent = 2131623948;

        public static final int VideoView_error_button = 2131623949;

        public static final int VideoView_error_text_invalid_progressive_playback = 2131623950;

        public static final int VideoView_error_text_unknown = 2131623951;

        public static final int VideoView_player_AndroidMediaPlayer = 2131623952;

        public static final int VideoView_player_IjkExoMediaPlayer = 2131623953;

        public static final int VideoView_player_IjkMediaPlayer = 2131623954;

        public static final int VideoView_player_none = 2131623955;

        public static final int VideoView_render_none = 2131623956;

        public static final int VideoView_render_surface_view = 2131623957;

        public static final int VideoView_render_texture_view = 2131623958;

        public static final int a_cache = 2131623959;

        public static final int app_name = 2131624030;

        public static final int bit_rate = 2131624240;

        public static final int close = 2131624275;

        public static final int exit = 2131624350;

        public static final int fps = 2131624380;

        public static final int ijkplayer_dummy = 2131624440;

        public static final int load_cost = 2131624478;

        public static final int media_information = 2131624487;

        public static final int mi__selected_audio_track = 2131624490;

        public static final int mi__selected_subtitle_track = 2131624491;

        public static final int mi__selected_video_track = 2131624492;

        public static final int mi_bit_rate = 2131624493;

        public static final int mi_channels = 2131624494;

        public static final int mi_codec = 2131624495;

        public static final int mi_frame_rate = 2131624496;

        public static final int mi_language = 2131624497;

        public static final int mi_length = 2131624498;

        public static final int mi_media = 2131624499;

        public static final int mi_pixel_format = 2131624500;

        public static final int mi_player = 2131624501;

        public static final int mi_profile_level = 2131624502;

        public static final int mi_resolution = 2131624503;

        public static final int mi_sample_rate = 2131624504;

        public static final int mi_stream_fmt1 = 2131624505;

        public static final int mi_type = 2131624506;

        public static final int recent = 2131624671;

        public static final int sample = 2131624685;

        public static final int seek_cost = 2131624691;

        public static final int seek_load_cost = 2131624692;

        public static final int settings = 2131624708;

        public static final int show_info = 2131624712;

        public static final int tcp_speed = 2131625021;

        public static final int toggle_player = 2131625050;

        public static final int toggle_ratio = 2131625051;

        public static final int toggle_render = 2131625052;

        public static final int tracks = 2131625054;

        public static final int v_cache = 2131625112;

        public static final int vdec = 2131625114;

    }
}
