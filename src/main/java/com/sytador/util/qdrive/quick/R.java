package com.sytador.util.qdrive.quick;

public final class R {
	public static final class anim {
		public static final int slide_in_from_bottom=0x7f040000;
		public static final int slide_in_from_top=0x7f040001;
		public static final int slide_out_to_bottom=0x7f040002;
		public static final int slide_out_to_top=0x7f040003;
	}
	public static final class attr {
		public static final int adSize=0x7f010000;
		public static final int adSizes=0x7f010001;
		public static final int adUnitId=0x7f010002;
		public static final int appTheme=0x7f010011;
		public static final int buyButtonAppearance=0x7f010018;
		public static final int buyButtonHeight=0x7f010015;
		public static final int buyButtonText=0x7f010017;
		public static final int buyButtonWidth=0x7f010016;
		public static final int cameraBearing=0x7f010004;
		public static final int cameraTargetLat=0x7f010005;
		public static final int cameraTargetLng=0x7f010006;
		public static final int cameraTilt=0x7f010007;
		public static final int cameraZoom=0x7f010008;
		public static final int checkable=0x7f010024;
		public static final int environment=0x7f010012;
		public static final int fragmentMode=0x7f010014;
		public static final int fragmentStyle=0x7f010013;
		public static final int mapType=0x7f010003;
		public static final int maskedWalletDetailsBackground=0x7f01001b;
		public static final int maskedWalletDetailsButtonBackground=0x7f01001d;
		public static final int maskedWalletDetailsButtonTextAppearance=0x7f01001c;
		public static final int maskedWalletDetailsHeaderTextAppearance=0x7f01001a;
		public static final int maskedWalletDetailsLogoImageType=0x7f01001f;
		public static final int maskedWalletDetailsLogoTextColor=0x7f01001e;
		public static final int maskedWalletDetailsTextAppearance=0x7f010019;
		public static final int ptrAdapterViewBackground=0x7f010025;
		public static final int ptrDrawable=0x7f01002b;
		public static final int ptrHeaderBackground=0x7f010026;
		public static final int ptrHeaderSubTextColor=0x7f010028;
		public static final int ptrHeaderTextColor=0x7f010027;
		public static final int ptrMode=0x7f010029;
		public static final int ptrShowIndicator=0x7f01002a;
		public static final int segmentButton=0x7f010020;
		public static final int segmentButtonLeft=0x7f010021;
		public static final int segmentButtonMiddle=0x7f010022;
		public static final int segmentButtonRight=0x7f010023;
		public static final int uiCompass=0x7f010009;
		public static final int uiRotateGestures=0x7f01000a;
		public static final int uiScrollGestures=0x7f01000b;
		public static final int uiTiltGestures=0x7f01000c;
		public static final int uiZoomControls=0x7f01000d;
		public static final int uiZoomGestures=0x7f01000e;
		public static final int useViewLifecycle=0x7f01000f;
		public static final int zOrderOnTop=0x7f010010;
	}
	public static final class color {
		public static final int beige=0x7f09001c;
		public static final int black=0x7f09001b;
		public static final int blue=0x7f090040;
		public static final int common_action_bar_splitter=0x7f090009;
		public static final int common_signin_btn_dark_text_default=0x7f090000;
		public static final int common_signin_btn_dark_text_disabled=0x7f090002;
		public static final int common_signin_btn_dark_text_focused=0x7f090003;
		public static final int common_signin_btn_dark_text_pressed=0x7f090001;
		public static final int common_signin_btn_default_background=0x7f090008;
		public static final int common_signin_btn_light_text_default=0x7f090004;
		public static final int common_signin_btn_light_text_disabled=0x7f090006;
		public static final int common_signin_btn_light_text_focused=0x7f090007;
		public static final int common_signin_btn_light_text_pressed=0x7f090005;
		public static final int common_signin_btn_text_dark=0x7f09004c;
		public static final int common_signin_btn_text_light=0x7f09004d;
		public static final int contents_text=0x7f09001f;
		public static final int dark_gray=0x7f090019;
		public static final int delivery_list_shpping_no=0x7f090041;
		public static final int detail_background=0x7f09003f;
		public static final int encode_view=0x7f090020;
		public static final int gray=0x7f090018;
		public static final int help_button_view=0x7f090021;
		public static final int help_view=0x7f090022;
		public static final int home_back_blue=0x7f090043;
		public static final int home_back_cyan=0x7f090047;
		public static final int home_back_green=0x7f090046;
		public static final int home_back_orange=0x7f090044;
		public static final int home_back_puple=0x7f090045;
		public static final int home_btn_blue=0x7f090048;
		public static final int home_btn_dark_gray=0x7f09004a;
		public static final int home_btn_gray=0x7f090049;
		public static final int light_gray=0x7f09001d;
		public static final int list_background=0x7f09003e;
		public static final int pickup_list_background=0x7f090042;
		public static final int possible_result_points=0x7f090023;
		public static final int radio_colors=0x7f09004e;
		public static final int red_text=0x7f09004b;
		public static final int result_image_border=0x7f090024;
		public static final int result_minor_text=0x7f090025;
		public static final int result_points=0x7f090026;
		public static final int result_text=0x7f090027;
		public static final int result_view=0x7f090028;
		public static final int sbc_header_text=0x7f090029;
		public static final int sbc_header_view=0x7f09002a;
		public static final int sbc_layout_view=0x7f09002c;
		public static final int sbc_list_item=0x7f09002b;
		public static final int sbc_page_number_text=0x7f09002d;
		public static final int sbc_snippet_text=0x7f09002e;
		public static final int scanned_count_text=0x7f09003a;
		public static final int scanned_title_text=0x7f090039;
		public static final int share_text=0x7f09002f;
		public static final int sign_info_title_text=0x7f090035;
		public static final int sign_info_value_text=0x7f090036;
		public static final int sign_white_button_text=0x7f090037;
		public static final int sky=0x7f09001a;
		public static final int status_text=0x7f090031;
		public static final int status_view=0x7f090030;
		public static final int sticky_item=0x7f09003c;
		public static final int sticky_item_text=0x7f09003d;
		public static final int tab_title_color_state=0x7f09004f;
		public static final int tab_title_color_state2=0x7f090050;
		public static final int title_text=0x7f090038;
		public static final int top_item=0x7f09003b;
		public static final int transparent=0x7f09001e;
		public static final int viewfinder_frame=0x7f090032;
		public static final int viewfinder_laser=0x7f090033;
		public static final int viewfinder_mask=0x7f090034;
		public static final int wallet_bright_foreground_disabled_holo_light=0x7f09000f;
		public static final int wallet_bright_foreground_holo_dark=0x7f09000a;
		public static final int wallet_bright_foreground_holo_light=0x7f090010;
		public static final int wallet_dim_foreground_disabled_holo_dark=0x7f09000c;
		public static final int wallet_dim_foreground_holo_dark=0x7f09000b;
		public static final int wallet_dim_foreground_inverse_disabled_holo_dark=0x7f09000e;
		public static final int wallet_dim_foreground_inverse_holo_dark=0x7f09000d;
		public static final int wallet_highlighted_text_holo_dark=0x7f090014;
		public static final int wallet_highlighted_text_holo_light=0x7f090013;
		public static final int wallet_hint_foreground_holo_dark=0x7f090012;
		public static final int wallet_hint_foreground_holo_light=0x7f090011;
		public static final int wallet_holo_blue_light=0x7f090015;
		public static final int wallet_link_text_light=0x7f090016;
		public static final int wallet_primary_text_holo_light=0x7f090051;
		public static final int wallet_secondary_text_holo_dark=0x7f090052;
		public static final int white=0x7f090017;
	}
	public static final class dimen {
		public static final int activity_horizontal_margin=0x7f0b0007;
		public static final int activity_vertical_margin=0x7f0b0008;
		public static final int indicator_corner_radius=0x7f0b0001;
		public static final int indicator_internal_padding=0x7f0b0002;
		public static final int indicator_right_padding=0x7f0b0000;
		public static final int manual_barcode_edit_text_font_size=0x7f0b0003;
		public static final int page_margin=0x7f0b0006;
		public static final int sticky_height=0x7f0b0004;
		public static final int top_height=0x7f0b0005;
	}
	public static final class drawable {
		public static final int arrow_down=0x7f020000;
		public static final int arrow_up=0x7f020001;
		public static final int badge_ifaux=0x7f020002;
		public static final int barcode_input_bg=0x7f020003;
		public static final int barcode_input_bg2=0x7f020004;
		public static final int bg_info=0x7f020005;
		public static final int bg_info_new=0x7f020006;
		public static final int bg_info_new1=0x7f020007;
		public static final int bg_info_new2=0x7f020008;
		public static final int bg_sign=0x7f020009;
		public static final int bg_visit_log=0x7f02000a;
		public static final int bluetooth_mode_layer_bg=0x7f02000b;
		public static final int btn_add_normal=0x7f02000c;
		public static final int btn_add_press=0x7f02000d;
		public static final int btn_add_selector=0x7f02000e;
		public static final int btn_auto_scan_info_delete=0x7f02000f;
		public static final int btn_auto_scan_info_delete_press=0x7f020010;
		public static final int btn_auto_scan_info_delete_selector=0x7f020011;
		public static final int btn_blue_normal=0x7f020012;
		public static final int btn_blue_press=0x7f020013;
		public static final int btn_blue_selector=0x7f020014;
		public static final int btn_bluetooth_scan_button_selector=0x7f020015;
		public static final int btn_dark_gray=0x7f020016;
		public static final int btn_dark_gray_press=0x7f020017;
		public static final int btn_dark_gray_selector=0x7f020018;
		public static final int btn_delete=0x7f020019;
		public static final int btn_device_select_left_selector=0x7f02001a;
		public static final int btn_device_select_right_selector=0x7f02001b;
		public static final int btn_flash_off_normal=0x7f02001c;
		public static final int btn_flash_off_press=0x7f02001d;
		public static final int btn_flash_on_normal=0x7f02001e;
		public static final int btn_flash_on_press=0x7f02001f;
		public static final int btn_flash_toggle_background_selector=0x7f020020;
		public static final int btn_flash_toggle_selector=0x7f020021;
		public static final int btn_manual_status_selector=0x7f020022;
		public static final int btn_spinner=0x7f020023;
		public static final int btn_white=0x7f020024;
		public static final int btn_white_press=0x7f020025;
		public static final int btn_white_selector=0x7f020026;
		public static final int call=0x7f020027;
		public static final int call_icon=0x7f020028;
		public static final int camera2=0x7f020029;
		public static final int camera_taken=0x7f02002a;
		public static final int cancel_bg=0x7f02002b;
		public static final int capture_bg=0x7f02002c;
		public static final int change_mode_n=0x7f02002d;
		public static final int change_mode_p=0x7f02002e;
		public static final int check_box=0x7f02002f;
		public static final int common_full_open_on_phone=0x7f020030;
		public static final int common_ic_googleplayservices=0x7f020031;
		public static final int common_signin_btn_icon_dark=0x7f020032;
		public static final int common_signin_btn_icon_disabled_dark=0x7f020033;
		public static final int common_signin_btn_icon_disabled_focus_dark=0x7f020034;
		public static final int common_signin_btn_icon_disabled_focus_light=0x7f020035;
		public static final int common_signin_btn_icon_disabled_light=0x7f020036;
		public static final int common_signin_btn_icon_focus_dark=0x7f020037;
		public static final int common_signin_btn_icon_focus_light=0x7f020038;
		public static final int common_signin_btn_icon_light=0x7f020039;
		public static final int common_signin_btn_icon_normal_dark=0x7f02003a;
		public static final int common_signin_btn_icon_normal_light=0x7f02003b;
		public static final int common_signin_btn_icon_pressed_dark=0x7f02003c;
		public static final int common_signin_btn_icon_pressed_light=0x7f02003d;
		public static final int common_signin_btn_text_dark=0x7f02003e;
		public static final int common_signin_btn_text_disabled_dark=0x7f02003f;
		public static final int common_signin_btn_text_disabled_focus_dark=0x7f020040;
		public static final int common_signin_btn_text_disabled_focus_light=0x7f020041;
		public static final int common_signin_btn_text_disabled_light=0x7f020042;
		public static final int common_signin_btn_text_focus_dark=0x7f020043;
		public static final int common_signin_btn_text_focus_light=0x7f020044;
		public static final int common_signin_btn_text_light=0x7f020045;
		public static final int common_signin_btn_text_normal_dark=0x7f020046;
		public static final int common_signin_btn_text_normal_light=0x7f020047;
		public static final int common_signin_btn_text_pressed_dark=0x7f020048;
		public static final int common_signin_btn_text_pressed_light=0x7f020049;
		public static final int default_ptr_drawable=0x7f02004a;
		public static final int detail_boarder=0x7f02004b;
		public static final int device_check=0x7f02004c;
		public static final int device_left_bg=0x7f02004d;
		public static final int device_left_bg_select=0x7f02004e;
		public static final int device_right_bg=0x7f02004f;
		public static final int device_right_bg_select=0x7f020050;
		public static final int driver_memo=0x7f020051;
		public static final int edit_box_nor=0x7f020052;
		public static final int edit_box_selected=0x7f020053;
		public static final int edit_text_selector=0x7f020054;
		public static final int error_icon=0x7f020055;
		public static final int flash_off_normal=0x7f020056;
		public static final int flash_off_press=0x7f020057;
		public static final int flash_on_normal=0x7f020058;
		public static final int flash_on_press=0x7f020059;
		public static final int gallery=0x7f02005a;
		public static final int gallery2=0x7f02005b;
		public static final int gallery3=0x7f02005c;
		public static final int gallery_icon=0x7f02005d;
		public static final int gps_icon=0x7f02005e;
		public static final int header=0x7f02005f;
		public static final int home=0x7f020060;
		public static final int home_arrow=0x7f020061;
		public static final int home_btn_default=0x7f020062;
		public static final int home_btn_pressed=0x7f020063;
		public static final int home_btn_selector=0x7f020064;
		public static final int home_n=0x7f020065;
		public static final int home_p=0x7f020066;
		public static final int ic_action_next_item=0x7f020067;
		public static final int ic_action_previous_item=0x7f020068;
		public static final int ic_action_remove=0x7f020069;
		public static final int ic_launcher=0x7f02006a;
		public static final int ic_plusone_medium_off_client=0x7f02006b;
		public static final int ic_plusone_small_off_client=0x7f02006c;
		public static final int ic_plusone_standard_off_client=0x7f02006d;
		public static final int ic_plusone_tall_off_client=0x7f02006e;
		public static final int ico_mobile_direct=0x7f02006f;
		public static final int ico_search=0x7f020070;
		public static final int icon=0x7f020071;
		public static final int icon_backup=0x7f020072;
		public static final int icon_backup2=0x7f020073;
		public static final int icon_barcode=0x7f020074;
		public static final int icon_bk=0x7f020075;
		public static final int icon_scan=0x7f020076;
		public static final int indicator_bg_bottom=0x7f020077;
		public static final int indicator_bg_top=0x7f020078;
		public static final int input_barcode=0x7f020079;
		public static final int intro=0x7f02007a;
		public static final int intro_backup=0x7f02007b;
		public static final int intro_bk=0x7f02007c;
		public static final int intro_no_state=0x7f02007d;
		public static final int intro_no_state_2=0x7f02007e;
		public static final int keyboard_icon=0x7f02007f;
		public static final int launcher_icon=0x7f020080;
		public static final int list_boarder=0x7f020081;
		public static final int list_boarder2=0x7f020082;
		public static final int list_icon2=0x7f020083;
		public static final int list_move=0x7f020084;
		public static final int list_move2=0x7f020085;
		public static final int list_n=0x7f020086;
		public static final int list_p=0x7f020087;
		public static final int memo_bg=0x7f020088;
		public static final int memo_btn=0x7f020089;
		public static final int mobile=0x7f02008a;
		public static final int ok_icn=0x7f02008b;
		public static final int ok_icn_2=0x7f02008c;
		public static final int powered_by_google_dark=0x7f02008d;
		public static final int powered_by_google_light=0x7f02008e;
		public static final int qstyle_splash=0x7f02008f;
		public static final int qtalk_msg=0x7f020090;
		public static final int radio_button_selector=0x7f020091;
		public static final int red_badge=0x7f020092;
		public static final int scan_btn=0x7f020093;
		public static final int scan_btn_press=0x7f020094;
		public static final int scan_n=0x7f020095;
		public static final int scan_p=0x7f020096;
		public static final int screen=0x7f020097;
		public static final int secure_delivery_icon=0x7f020098;
		public static final int segment_button=0x7f020099;
		public static final int segment_grey=0x7f02009a;
		public static final int segment_grey_focus=0x7f02009b;
		public static final int segment_grey_press=0x7f02009c;
		public static final int segment_radio_grey_left=0x7f02009d;
		public static final int segment_radio_grey_left_focus=0x7f02009e;
		public static final int segment_radio_grey_left_press=0x7f02009f;
		public static final int segment_radio_grey_middle=0x7f0200a0;
		public static final int segment_radio_grey_middle_focus=0x7f0200a1;
		public static final int segment_radio_grey_middle_press=0x7f0200a2;
		public static final int segment_radio_grey_right=0x7f0200a3;
		public static final int segment_radio_grey_right_focus=0x7f0200a4;
		public static final int segment_radio_grey_right_press=0x7f0200a5;
		public static final int segment_radio_left=0x7f0200a6;
		public static final int segment_radio_middle=0x7f0200a7;
		public static final int segment_radio_right=0x7f0200a8;
		public static final int segment_radio_white_left=0x7f0200a9;
		public static final int segment_radio_white_left_focus=0x7f0200aa;
		public static final int segment_radio_white_left_press=0x7f0200ab;
		public static final int segment_radio_white_middle=0x7f0200ac;
		public static final int segment_radio_white_middle_focus=0x7f0200ad;
		public static final int segment_radio_white_middle_press=0x7f0200ae;
		public static final int segment_radio_white_right=0x7f0200af;
		public static final int segment_radio_white_right_focus=0x7f0200b0;
		public static final int segment_radio_white_right_press=0x7f0200b1;
		public static final int segment_white=0x7f0200b2;
		public static final int segment_white_focus=0x7f0200b3;
		public static final int settings_n=0x7f0200b4;
		public static final int settings_p=0x7f0200b5;
		public static final int share_via_barcode=0x7f0200b6;
		public static final int shipping_n_bg=0x7f0200b7;
		public static final int shopper_icon=0x7f0200b8;
		public static final int sms=0x7f0200b9;
		public static final int sms_icon=0x7f0200ba;
		public static final int sorticon=0x7f0200bb;
		public static final int sorticon2=0x7f0200bc;
		public static final int sorticon_white=0x7f0200bd;
		public static final int spinner_bg=0x7f0200be;
		public static final int statistic_n=0x7f0200bf;
		public static final int statistic_p=0x7f0200c0;
		public static final int status_btn_normal=0x7f0200c1;
		public static final int status_btn_press=0x7f0200c2;
		public static final int tab_basic_indicator_back=0x7f0200c3;
		public static final int tab_deselect=0x7f0200c4;
		public static final int tab_focus=0x7f0200c5;
		public static final int tab_icon_change_selector=0x7f0200c6;
		public static final int tab_icon_home_selector=0x7f0200c7;
		public static final int tab_icon_list_selector=0x7f0200c8;
		public static final int tab_icon_scan_selector=0x7f0200c9;
		public static final int tab_icon_settings_selector=0x7f0200ca;
		public static final int tab_icon_statistic_selector=0x7f0200cb;
		public static final int tab_indicator_qsign=0x7f0200cc;
		public static final int tab_indicator_qsign2=0x7f0200cd;
		public static final int tab_pressed=0x7f0200ce;
		public static final int tab_select=0x7f0200cf;
		public static final int tab_selected=0x7f0200d0;
		public static final int tab_selector=0x7f0200d1;
		public static final int tab_text_selector=0x7f0200d2;
		public static final int tab_unselected=0x7f0200d3;
		public static final int tabbar=0x7f0200d4;
		public static final int tabbar_on=0x7f0200d5;
		public static final int take_photo=0x7f0200d6;
		public static final int title_basic=0x7f0200d7;
		public static final int uncheck_box=0x7f0200d8;
		public static final int underline_barcode=0x7f0200d9;
		public static final int xml_boarder=0x7f0200da;
	}
	public static final class integer {
		public static final int google_play_services_version=0x7f0a0000;
	}
	public static final class layout {
		public static final int activity_child_item=0x7f030000;
		public static final int activity_child_item_not_upload=0x7f030001;
		public static final int activity_child_item_take=0x7f030002;
		public static final int activity_child_item_upload_done=0x7f030003;
		public static final int activity_item=0x7f030004;
		public static final int activity_item_not_upload=0x7f030005;
		public static final int activity_item_upload_done=0x7f030006;
		public static final int activity_main=0x7f030007;
		public static final int activity_page1=0x7f030008;
		public static final int activity_page2=0x7f030009;
		public static final int activity_page3=0x7f03000a;
		public static final int activity_rpc_main=0x7f03000b;
		public static final int activity_take_main=0x7f03000c;
		
		public static final int alertdialog=0x7f03000d;
		public static final int barcode_scan=0x7f03000e;
		
		public static final int bookmark_picker_list_item=0x7f03000f;
		public static final int bundlepack=0x7f030010;
		public static final int camera=0x7f030011;
		public static final int camera_test=0x7f030012;
		public static final int capture=0x7f030013;
		public static final int change_pwd=0x7f030014;
		public static final int custom_title=0x7f030015;
		public static final int custom_title_activity_main=0x7f030016;
		public static final int custom_title_tab_activity_main=0x7f030017;
		public static final int custom_title_tab_top_activity_main=0x7f030018;
		public static final int delivery_failed=0x7f030019;
		public static final int delivery_visit_log=0x7f03001a;
		public static final int device_list=0x7f03001b;
		public static final int device_name=0x7f03001c;
		public static final int disposed_visit_log=0x7f03001d;
		public static final int encode=0x7f03001e;
		public static final int fail_list=0x7f03001f;
		public static final int fail_list_row=0x7f030020;
		public static final int fragment_inprogress=0x7f030021;
		public static final int geocode=0x7f030022;
		public static final int help=0x7f030023;
		public static final int home=0x7f030024;
		public static final int intro=0x7f030025;
		public static final int left_button=0x7f030026;
		public static final int list_detail=0x7f030027;
		public static final int main=0x7f030028;
		public static final int main_webview=0x7f030029;
		public static final int map=0x7f03002a;
		public static final int map_list_item=0x7f03002b;
		public static final int menu_list_item=0x7f03002c;
		public static final int message=0x7f03002d;
		public static final int modidfy_user_inifo=0x7f03002e;
		public static final int network=0x7f03002f;
		public static final int pickup_fail=0x7f030030;
		public static final int pickup_visit_log=0x7f030031;
		public static final int pod_list=0x7f030032;
		public static final int pod_list_row=0x7f030033;
		public static final int popup_menu=0x7f030034;
		public static final int pull_to_refresh_header=0x7f030035;
		public static final int right_button=0x7f030036;
		public static final int scan_input_list_row=0x7f030037;
		public static final int scan_self_collection_input_list_row=0x7f030038;
		public static final int search_book_contents=0x7f030039;
		public static final int search_book_contents_header=0x7f03003a;
		public static final int search_book_contents_list_item=0x7f03003b;
		public static final int settings=0x7f03003c;
		public static final int share=0x7f03003d;
		public static final int signing=0x7f03003e;
		public static final int signing_cancel=0x7f03003f;
		public static final int signing_multiple_orders_pickup=0x7f030040;
		public static final int signing_pickup=0x7f030041;
		public static final int signing_returned=0x7f030042;
		public static final int signing_scan_all_pickup=0x7f030043;
		public static final int sms_verification=0x7f030044;
		public static final int spinner_dialog=0x7f030045;
		public static final int spinner_dropdown_item=0x7f030046;
		public static final int spinner_item=0x7f030047;
		public static final int take_activity_item=0x7f030048;
		public static final int webview=0x7f030049;
		public static final int login=0x7f03004a;
	}
	public static final class menu {
		public static final int quickmenu=0x7f0e0000;
		public static final int quickmenu_failed=0x7f0e0001;
		public static final int quickmenu_pickup=0x7f0e0002;
	}
	public static final class raw {
		public static final int beep=0x7f060000;
		public static final int beep_double=0x7f060001;
		public static final int beep_error=0x7f060002;
		public static final int bell=0x7f060003;
	}
	public static final class array {
		public static final int status=0x7f0d0000;
		public static final int status_code=0x7f0d0001;
		
		public static final int entries_record_preference=0x7f0d0002;
		public static final int entryvalues_record_preference=0x7f0d0003;
		
		public static final int entryvalues_five_preference=0x7f0d0005;
		public static final int entries_data_preference=0x7f0d0004;
		public static final int entries_ocr_preference=0x7f0d0006;
		public static final int entryvalues_six_preference=0x7f0d0007;
		public static final int entries_cbcon_preference=0x7f0d0008;
		public static final int entryvalues_three_preference=0x7f0d0009;
		public static final int entries_verify_preference=0x7f0d000a;
		public static final int entries_output_preference=0x7f0d000b;
		public static final int entryvalues_two_preference=0x7f0d000c;
		public static final int entries_emulation_preference=0x7f0d000d;
		
		public static final int entries_posi_option_preference=0x7f0d000e;
		public static final int entries_wedge_store_preference=0x7f0d000f;
		public static final int entries_data_format_preference=0x7f0d0010;
		public static final int entries_terminator_preference=0x7f0d0011;
		public static final int entries_aim_preference=0x7f0d0013;
		public static final int entries_action_preference=0x7f0d0014;
		public static final int entryvalues_nine_preference=0x7f0d0012;
		public static final int entries_angle_preference=0x7f0d0015;
		public static final int entries_security_preference=0x7f0d0016;
		public static final int entryvalues_security_preference=0x7f0d0017;
		public static final int entries_readingtimeout_preference=0x7f0d0018;
		public static final int entryvalues_readingtimeout_preference=0x7f0d0019;
		public static final int entries_reread_preference=0x7f0d001a;
		
		public static final int entries_btdevice_preference=0x7f0d001b;
		public static final int entries_btpowerontime_preference=0x7f0d001c;
		public static final int entryvalues_poweron_preference=0x7f0d001d;
		public static final int entries_btpowerofftime_preference=0x7f0d001e;
		public static final int entryvalues_poweroff_preference=0x7f0d001f;
		public static final int entries_hidautolock_preference=0x7f0d0020;
		public static final int entryvalues_eight_preference=0x7f0d0021;
		public static final int entries_hidkbd_preference=0x7f0d0022;
		public static final int entries_hidinitdelay_preference=0x7f0d0023;
		public static final int entries_hidchardelay_preference=0x7f0d0024;
		public static final int entries_hidctrlchar_preference=0x7f0d0025;
		public static final int entries_msr_format_preference=0x7f0d0026;
		public static final int entries_trackterm_preference=0x7f0d0027;
		public static final int entries_sleeptimeout_preference=0x7f0d0028;
		public static final int entryvalues_sleeptimeout_preference=0x7f0d0029;
		
		
		public static final int cancel_reason_array = 0x7f0d002a;
		public static final int delivery_fail_reason_array = 0x7f0d002c;
		public static final int fail_reason_array = 0x7f0d002b;
		public static final int visit_log_reason_array = 0x7f0d002d;
		public static final int expected_delivery_time_array = 0x7f0d002e;
		public static final int expected_delivery_time_array2 = 0x7f0d002f;
		public static final int stdResult_response = 0x7f0d0030;
		public static final int line_timeslot = 0x7f0d0031;
		
		public static final int line_timeslot_1 = 0x7f0d0032;
		public static final int line_timeslot_2 = 0x7f0d0033;
		public static final int line_timeslot_3 = 0x7f0d0034;
		public static final int line_timeslot_4 = 0x7f0d0035;
		public static final int line_timeslot_5 = 0x7f0d0036;
		public static final int delivery_type_arr = 0x7f0d0037;
		public static final int package_type_array = 0x7f0d0038;
		public static final int pickup_cancelled_reason_array = 0x7f0d0040;
		public static final int fail_signing_reason_array = 0x7f0d0041;

	}
	public static final class string {
		
		public static final int action_settings=0x7f0801bd;
		public static final int accept=0x7f080002;
		public static final int decline=0x7f080003;
		
		public static final int app_name=0x7f080029;
		
		public static final int app_picker_name=0x7f08002d;
		public static final int appdata_preferences=0x7f0800e0;
		public static final int barcode_scan_single_input_message=0x7f0800aa;
		public static final int bookmark_picker_name=0x7f08002e;
		public static final int bt_not_enabled_leaving=0x7f0800c7;
		public static final int bundlepack_dpc2_in_update=0x7f0800ad;
		public static final int button_add_calendar=0x7f08002f;
		public static final int button_add_contact=0x7f080030;
		public static final int button_back=0x7f080031;
		public static final int button_book_search=0x7f080032;
		public static final int button_cancel=0x7f080033;
		public static final int button_clipboard_empty=0x7f080034;
		public static final int button_custom_product_search=0x7f080035;
		public static final int button_dial=0x7f080036;
		public static final int button_done=0x7f080037;
		public static final int button_email=0x7f080038;
		public static final int button_get_directions=0x7f080039;
		public static final int button_google_shopper=0x7f08003a;
		public static final int button_mms=0x7f08003b;
		public static final int button_ok=0x7f08003c;
		public static final int button_open_browser=0x7f08003d;
		public static final int button_product_search=0x7f08003e;
		public static final int button_read_book=0x7f08003f;
		public static final int button_scan=0x7f0800c1;
		public static final int button_search_book_contents=0x7f080040;
		public static final int button_share_app=0x7f080041;
		public static final int button_share_bookmark=0x7f080042;
		public static final int button_share_by_email=0x7f080043;
		public static final int button_share_by_sms=0x7f080044;
		public static final int button_share_clipboard=0x7f080045;
		public static final int button_share_contact=0x7f080046;
		public static final int button_show_map=0x7f080047;
		public static final int button_sms=0x7f080048;
		public static final int button_web_search=0x7f080049;
		public static final int button_wifi=0x7f08004a;
		public static final int cancel_prompt=0x7f0801b5;
		public static final int cancel_reason=0x7f0801b4;
		public static final int cancel_reason_text=0x7f0801b6;
		public static final int contents_contact=0x7f08004b;
		public static final int contents_email=0x7f08004c;
		public static final int contents_location=0x7f08004d;
		public static final int contents_phone=0x7f08004e;
		public static final int contents_sms=0x7f08004f;
		public static final int contents_text=0x7f080050;
		public static final int downloader_drawable_id=0x7f08002c;
		public static final int des_key=0x7f08002b;
		public static final int data_preferences=0x7f080174;
		
		public static final int dialog_title_data_preference=0x7f0800ec;
		public static final int dialog_title_noofchar_preference=0x7f080186;
		public static final int dialog_title_number_preference=0x7f080183;
		public static final int dialog_title_prefix_preference=0x7f08017b;
		public static final int dialog_title_preference=0x7f08010f;
		public static final int dialog_title_record_preference=0x7f0800e9;
		public static final int dialog_title_suffix_preference=0x7f08017e;
		public static final int dialog_title_trackterm_preference=0x7f0801a6;
		
		public static final int edit_preferences=0x7f080178;
		public static final int fail_prompt=0x7f0801b8;
		public static final int fail_reason=0x7f0801b7;
		public static final int fail_reason_text=0x7f0801ba;
		
		public static final int history_clear_text=0x7f080051;
		public static final int history_email_title=0x7f080052;
		public static final int history_send=0x7f080053;
		public static final int history_title=0x7f080054;
		public static final int invalid_scanned_no=0x7f0801c3;
		public static final int menu_about=0x7f080055;
		public static final int menu_help=0x7f080056;
		public static final int menu_history=0x7f080057;
		public static final int menu_settings=0x7f080058;
		public static final int menu_share=0x7f080059;
		public static final int msg_about=0x7f08005a;
		public static final int msg_buggy=0x7f08005b;
		public static final int msg_bulk_mode_scanned=0x7f08005c;
		public static final int msg_camera_framework_bug=0x7f08005d;
		public static final int msg_default_contents=0x7f08005e;
		public static final int msg_default_format=0x7f08005f;
		public static final int msg_default_meta=0x7f080060;
		public static final int msg_default_mms_subject=0x7f080061;
		public static final int msg_default_status=0x7f080062;
		public static final int msg_default_time=0x7f080063;
		public static final int msg_default_type=0x7f080064;
		public static final int msg_encode_barcode_failed=0x7f080065;
		public static final int msg_encode_contents_failed=0x7f080066;
		public static final int msg_google_shopper_missing=0x7f080067;
		public static final int msg_install_google_shopper=0x7f080068;
		public static final int msg_intent_failed=0x7f080069;
		public static final int msg_loading_apps=0x7f08006a;
		
		public static final int msg_not_our_results=0x7f08006b;
		public static final int msg_redirect=0x7f08006c;
		public static final int msg_sbc_book_not_searchable=0x7f08006d;
		public static final int msg_sbc_failed=0x7f08006e;
		public static final int msg_sbc_no_page_returned=0x7f08006f;
		public static final int msg_sbc_page=0x7f080070;
		public static final int msg_sbc_searching_book=0x7f080071;
		public static final int msg_sbc_snippet_unavailable=0x7f080072;
		public static final int msg_sbc_unknown_page=0x7f080073;
		public static final int msg_share_explanation=0x7f080074;
		public static final int msg_share_subject_line=0x7f080075;
		public static final int msg_share_text=0x7f080076;
		public static final int no_network_connection_toast=0x7f08002a;
		public static final int msg_unmount_usb=0x7f080077;
		public static final int next_pickup_date=0x7f0801bb;
		public static final int opt_preferences=0x7f080146;
		public static final int preferences_actions_title=0x7f080078;
		public static final int preferences_bulk_mode_summary=0x7f080079;
		public static final int preferences_bulk_mode_title=0x7f08007a;
		public static final int preferences_copy_to_clipboard_title=0x7f08007b;
		public static final int preferences_custom_product_search_summary=0x7f08007c;
		public static final int preferences_custom_product_search_title=0x7f08007d;
		public static final int preferences_decode_1D_title=0x7f08007e;
		public static final int preferences_decode_Data_Matrix_title=0x7f08007f;
		public static final int preferences_decode_QR_title=0x7f080080;
		public static final int preferences_front_light_summary=0x7f080081;
		public static final int preferences_front_light_title=0x7f080082;
		public static final int preferences_general_title=0x7f080083;
		public static final int preferences_name=0x7f080084;
		public static final int preferences_play_beep_title=0x7f080085;
		public static final int preferences_remember_duplicates_summary=0x7f080086;
		public static final int preferences_remember_duplicates_title=0x7f080087;
		public static final int preferences_reverse_image_summary=0x7f080088;
		public static final int preferences_reverse_image_title=0x7f080089;
		public static final int preferences_result_title=0x7f08008a;
		public static final int preferences_scanning_title=0x7f08008b;
		public static final int preferences_supplemental_summary=0x7f08008c;
		public static final int preferences_supplemental_title=0x7f08008d;
		public static final int preferences_vibrate_title=0x7f08008e;
		public static final int result_address_book=0x7f08008f;
		public static final int result_calendar=0x7f080090;
		public static final int result_email_address=0x7f080091;
		public static final int result_geo=0x7f080092;
		public static final int result_isbn=0x7f080093;
		public static final int result_product=0x7f080094;
		public static final int result_sms=0x7f080095;
		public static final int result_tel=0x7f080096;
		public static final int result_text=0x7f080097;
		public static final int result_uri=0x7f080098;
		public static final int result_wifi=0x7f080099;
		public static final int save_pickup_fail=0x7f0801bc;
		public static final int save_quick_pickup_done=0x7f0800b0;
		public static final int save_sign_delivered=0x7f0800ab;
		public static final int save_sign_pickup_done=0x7f0800af;
		public static final int save_sign_pickuped=0x7f0800ae;
		public static final int save_sign_returned=0x7f0800ac;
		
		public static final int sbc_name=0x7f08009a;
		public static final int scanning=0x7f0800c2;
		
		public static final int share_name=0x7f08009b;
		public static final int stdResult_root_name=0x7f0801c2;
		public static final int summary_autoconnect_preference=0x7f0800dd;
		public static final int summary_barcodetype_preference=0x7f0800db;
		public static final int summary_bt_preference=0x7f080105;
		public static final int summary_button_preference=0x7f0800ee;
		public static final int summary_config_preference=0x7f0800d1;
		public static final int summary_data_preference=0x7f0800eb;
		public static final int summary_dataprocess_preference=0x7f080103;
		public static final int summary_erase_preference=0x7f0800e6;
		public static final int summary_hid_preference=0x7f08019e;
		public static final int summary_info_preference=0x7f0800d3;
		public static final int summary_location_preference=0x7f0800df;
		public static final int summary_minlen_preference=0x7f08018e;
		public static final int summary_msr_preference=0x7f080109;
		public static final int summary_noncomp_preference=0x7f0800e2;
		public static final int summary_noofchar_preference=0x7f080185;
		public static final int summary_option_preference=0x7f0800ff;
		public static final int summary_other_preference=0x7f0800d5;
		public static final int summary_prefix_preference=0x7f08017a;
		public static final int summary_quantity_preference=0x7f0800e4;
		public static final int summary_record_preference=0x7f0800e8;
		public static final int summary_reread_preference=0x7f080191;
		public static final int summary_scan_preference=0x7f080101;
		public static final int summary_serial_preference=0x7f0800d9;
		public static final int summary_start_preference=0x7f080182;
		public static final int summary_suffix_preference=0x7f08017d;
		public static final int summary_symbol_preference=0x7f0800fd;
		public static final int summary_sync_preference=0x7f0800cf;
		public static final int summary_system_preference=0x7f080107;
		public static final int summary_timestamp_preference=0x7f0800d7;
		public static final int summary_trackterm_preference=0x7f0801a5;
		public static final int sym_preferences=0x7f08010a;
		public static final int sync_preferences=0x7f0800cd;
		public static final int title_2digit_preference=0x7f080151;
		public static final int title_5digit_preference=0x7f080152;
		public static final int title_about=0x7f08009c;
		public static final int title_action_preference=0x7f080187;
		public static final int title_addrequired_preference=0x7f080153;
		public static final int title_addseparator_preference=0x7f080154;
		public static final int title_aim_preference=0x7f08017f;
		public static final int title_angle_preference=0x7f080189;
		public static final int title_append_preference=0x7f08014c;
		public static final int title_aus_preference=0x7f080142;
		public static final int title_autoconnect_preference=0x7f0800dc;
		public static final int title_autoerase_preference=0x7f0801b1;
		public static final int title_aztec_preference=0x7f080132;
		public static final int title_aztecr_preference=0x7f080133;
		public static final int title_barcodetype_preference=0x7f0800da;
		public static final int title_beeponerror_preference=0x7f0801a9;
		public static final int title_beepsound_preference=0x7f0801af;
		public static final int title_beepvolume_preference=0x7f0801b0;
		public static final int title_british_preference=0x7f08013f;
		public static final int title_bt_preference=0x7f080104;
		public static final int title_btautoconnect_preference=0x7f080194;
		public static final int title_btautopoweroff_preference=0x7f080197;
		public static final int title_btautopoweron_preference=0x7f080195;
		public static final int title_btdevice_preference=0x7f080193;
		public static final int title_btpower_preference=0x7f080192;
		public static final int title_btpoweroffmsg_preference=0x7f08019a;
		public static final int title_btpowerofftime_preference=0x7f080199;
		public static final int title_btpowerontime_preference=0x7f080196;
		public static final int title_bttoggle_preference=0x7f08019c;
		public static final int title_btversion_preference=0x7f0800f8;
		public static final int title_btwakeupnull_preference=0x7f08019b;
		public static final int title_btwarning_preference=0x7f080198;
		public static final int title_button_preference=0x7f0800ed;
		public static final int title_canada_preference=0x7f080140;
		public static final int title_cbcon_preference=0x7f080149;
		public static final int title_checkdigit_preference=0x7f08014f;
		public static final int title_china_preference=0x7f080143;
		public static final int title_coda_preference=0x7f080134;
		public static final int title_codabarOpt_preference=0x7f080147;
		public static final int title_codabar_preference=0x7f080110;
		public static final int title_codabarss_preference=0x7f080172;
		public static final int title_code11_checkdigit_preference=0x7f08015d;
		public static final int title_code11_preference=0x7f080111;
		public static final int title_code128_isbt_preference=0x7f08015c;
		public static final int title_code128_preference=0x7f080116;
		public static final int title_code16_preference=0x7f080135;
		public static final int title_code32_preference=0x7f080112;
		public static final int title_code35_preference=0x7f080113;
		public static final int title_code39Opt_preference=0x7f08014b;
		public static final int title_code39_preference=0x7f080114;
		public static final int title_code39r_preference=0x7f08016f;
		public static final int title_code39v_preference=0x7f08016e;
		public static final int title_code49_preference=0x7f080136;
		public static final int title_code93_preference=0x7f080115;
		public static final int title_config_preference=0x7f0800d0;
		public static final int title_connected_to=0x7f0800cb;
		public static final int title_connecting=0x7f0800ca;
		public static final int title_data_format_preference=0x7f080175;
		public static final int title_data_preference=0x7f0800ea;
		public static final int title_datam_preference=0x7f080137;
		public static final int title_dataprocess_preference=0x7f080102;
		public static final int title_duplicate_preference=0x7f080177;
		public static final int title_ean13Opt_preference=0x7f080159;
		public static final int title_ean13_preference=0x7f080119;
		public static final int title_ean13a_preference=0x7f08011b;
		public static final int title_ean13b_preference=0x7f08011a;
		public static final int title_ean13c_preference=0x7f08016a;
		public static final int title_ean8Opt_preference=0x7f080158;
		public static final int title_ean8_preference=0x7f080117;
		public static final int title_ean8a_preference=0x7f080118;
		public static final int title_ean8as13_preference=0x7f080166;
		public static final int title_ean8c_preference=0x7f08016b;
		public static final int title_emulation_preference=0x7f080161;
		
		public static final int title_encrypt_preference=0x7f0801a8;
		public static final int title_erase_preference=0x7f0800e5;
		public static final int title_expand_preference=0x7f080157;
		public static final int title_extcoupon_preference=0x7f080155;
		public static final int title_factory=0x7f0801b3;
		public static final int title_filter_preference=0x7f08018a;
		public static final int title_fullascii_preference=0x7f08014d;
		public static final int title_fwversion_preference=0x7f0800f6;
		public static final int title_gs1128_preference=0x7f08011c;
		public static final int title_gs1Opt_preference=0x7f08015f;
		
		public static final int title_gs1c_preference=0x7f08011d;
		public static final int title_gs1e_preference=0x7f080125;
		public static final int title_gs1l_preference=0x7f080124;
		public static final int title_gs1o_preference=0x7f080123;
		public static final int title_han_preference=0x7f08013c;
		public static final int title_hid_preference=0x7f08019d;
		public static final int title_hidautolock_preference=0x7f08019f;
		public static final int title_hidchardelay_preference=0x7f0801a2;
		public static final int title_hidctrlchar_preference=0x7f0801a3;
		public static final int title_hidinitdelay_preference=0x7f0801a1;
		public static final int title_hidkbd_preference=0x7f0801a0;
		public static final int title_i2of5_preference=0x7f08011e;
		public static final int title_i2of5_verify_preference=0x7f08015b;
		public static final int title_i2of5r_preference=0x7f080171;
		public static final int title_i2of5v_preference=0x7f080170;
		public static final int title_info_preference=0x7f0800d2;
		public static final int title_isbn_preference=0x7f08015a;
		public static final int title_itf14_preference=0x7f080131;
		
		public static final int title_japan_preference=0x7f080141;
		public static final int title_kix_preference=0x7f080144;
		public static final int title_korea_preference=0x7f080145;
		public static final int title_location_preference=0x7f0800de;
		public static final int title_m2of5_preference=0x7f08011f;
		public static final int title_macaddress_preference=0x7f0800f7;
		public static final int title_maxi_preference=0x7f080138;
		public static final int title_memory_preference=0x7f0800f9;
		public static final int title_menubarcode_preference=0x7f0801b2;
		public static final int title_minlen_preference=0x7f08018d;
		public static final int title_mpdf_preference=0x7f080139;
		public static final int title_msi_preference=0x7f080120;
		public static final int title_msi_verify_transmit_preference=0x7f080162;
		public static final int title_msr_format_preference=0x7f0801a4;
		public static final int title_msr_preference=0x7f080108;
		public static final int title_noncomp_preference=0x7f0800e1;
		public static final int title_noofchar_preference=0x7f080184;
		public static final int title_not_connected=0x7f0800cc;
		public static final int title_number_preference=0x7f080150;
		
		public static final int title_ocr_preference=0x7f08010e;
		public static final int title_oneD_preference=0x7f08010b;
		public static final int title_option_preference=0x7f0800fe;
		public static final int title_other_devices=0x7f0800c3;
		public static final int title_other_preference=0x7f0800d4;
		public static final int title_output_preference=0x7f08015e;
		public static final int title_paired_devices=0x7f0800c4;
		public static final int title_pdf_preference=0x7f08013a;
		public static final int title_planet_preference=0x7f08013e;
		public static final int title_planet_verify_transmit_preference=0x7f080165;
		public static final int title_plessy_preference=0x7f080121;
		public static final int title_posi_option_preference=0x7f080163;
		public static final int title_posi_preference=0x7f080122;
		public static final int title_post_preference=0x7f08010d;
		public static final int title_post_verify_transmit_preference=0x7f080164;
		public static final int title_postnet_preference=0x7f08013d;
		public static final int title_prefix_preference=0x7f080179;
		public static final int title_qr_preference=0x7f08013b;
		public static final int title_quantity_preference=0x7f0800e3;
		
		public static final int title_readingtimeout_preference=0x7f08018c;
		public static final int title_record_preference=0x7f0800e7;
		public static final int title_reread_preference=0x7f080190;
		public static final int title_s2of5_preference=0x7f080126;
		public static final int title_s2of5i_preference=0x7f080128;
		public static final int title_scan_preference=0x7f080100;
		public static final int title_security_preference=0x7f08018b;
		public static final int title_serial_preference=0x7f0800d8;
		public static final int title_serialno_preference=0x7f0800f5;
		public static final int title_sleeptimeout_preference=0x7f0801ae;
		public static final int title_start_preference=0x7f080181;
		public static final int title_suffix_preference=0x7f08017c;
		public static final int title_symbol_preference=0x7f0800fc;
		public static final int title_sync_preference=0x7f0800ce;
		public static final int title_system_preference=0x7f080106;
		
		public static final int title_tele_preference=0x7f080129;
		public static final int title_terminator_preference=0x7f080176;
		public static final int title_timestamp_preference=0x7f0800d6;
		public static final int title_tlc39_preference=0x7f080127;
		public static final int title_track1_preference=0x7f0801ab;
		public static final int title_track2_preference=0x7f0801ac;
		public static final int title_track3_preference=0x7f0801ad;
		public static final int title_trackterm_preference=0x7f0801a7;
		public static final int title_transmit_preference=0x7f080148;
		public static final int title_trigger_preference=0x7f08018f;
		
		public static final int title_trio_preference=0x7f08012a;
		public static final int title_twoD_preference=0x7f08010c;
		public static final int title_upc0_preference=0x7f08012f;
		public static final int title_upc1_preference=0x7f080130;
		public static final int title_upca_preference=0x7f08012b;
		public static final int title_upcaa_preference=0x7f08012c;
		public static final int title_upcaas13_preference=0x7f080167;
		public static final int title_upcaOpt_preference=0x7f08014e;
		public static final int title_upcac_preference=0x7f08016c;
		public static final int title_upceOpt_preference=0x7f080156;
		public static final int title_upce_ean_preference=0x7f080160;
		
		public static final int title_upce_preference=0x7f08012d;
		public static final int title_upcea_preference=0x7f08012e;
		public static final int title_upceas13_preference=0x7f080169;
		public static final int title_upceasa_preference=0x7f080168;
		public static final int title_upcec_preference=0x7f08016d;
		public static final int title_verify_preference=0x7f08014a;
		public static final int title_wedge_store_preference=0x7f080173;
		public static final int track_preferences=0x7f0801aa;
		public static final int visit_log_reason_text=0x7f0801b9;
		public static final int wa_name=0x7f08009d;
		public static final int wallet_buy_button_place_holder=0x7f080022;
		public static final int wifi_changing_network=0x7f08009e;
		public static final int wifi_connected=0x7f08009f;
		public static final int wifi_creating_network=0x7f0800a0;
		public static final int wifi_modifying_network=0x7f0800a1;
		public static final int wifi_ssid_missing=0x7f0800a2;
		public static final int wifi_type_incorrect=0x7f0800a3;
		public static final int wifi_connect_failed=0x7f0800a4;
		public static final int loading_text=0x7f0800a8;
		public static final int close_text=0x7f0800a9;
		public static final int zxing_url=0x7f0800a7;
		public static final int wifi_ssid_label=0x7f0800a5;
		public static final int wifi_type_label=0x7f0800a6;
		public static final int create_calendar_title=0x7f080004;
		public static final int create_calendar_message=0x7f080005;
		public static final int store_picture_title=0x7f080000;
		public static final int store_picture_message=0x7f080001;
		
		public static final int delivered_sign_cancel=0x7f0800b9;
	
		
		public static final int setting=0x7f0800bd;
		
		public static final int hello_world = 0x7f0801be;
		public static final int menu = 0x7f0800fa;
		public static final int menu_preferences = 0x7f0800fb;
		public static final int info = 0x7f0800f0;
		public static final int demo1 = 0x7f0800f2;
		public static final int demo2 = 0x7f0800f4;
		public static final int app_name1 = 0x7f0800f1;
		public static final int app_name2 = 0x7f0800f3;
		public static final int clear = 0x7f0800ef;
		public static final int scan_preferences = 0x7f080188;
		public static final int partial_preferences = 0x7f080180;
		public static final int none_found = 0x7f0800c6;
		public static final int not_connected = 0x7f0800c9;
		public static final int send = 0x7f0800c8;
		public static final int none_paired = 0x7f0800c5;
		public static final int select_device = 0x7f0800c0;
		public static final int synchronize = 0x7f0800be;
		public static final int connect = 0x7f0800bc;
		public static final int hello = 0x7f0800bf;
		public static final int without_sign_delivered_button = 0x7f0800b3;
		public static final int erase_sign = 0x7f0800b1;
		public static final int erase = 0x7f0800b2;
		public static final int without_sign_delivered_alert = 0x7f0800b4;
		public static final int without_sign_pickup_done_button = 0x7f0800b5;
		public static final int without_sign_pickup_done_alert = 0x7f0800b6;
		public static final int tracking_number_manually = 0x7f0800b7;
		public static final int different_recipient_address = 0x7f0800b8;
		public static final int tracking_number_already_entered = 0x7f0800ba;
		public static final int dupl_addr_alert = 0x7f0800bb;
		public static final int title_activity_page1 = 0x7f0801bf;
		public static final int title_activity_page2 = 0x7f0801c0;
		public static final int title_activity_page3 = 0x7f0801c1;
		
		public static final int common_google_play_services_unknown_issue = 0x7f08001b;
		public static final int common_google_play_services_notification_ticker = 0x7f080006;
		public static final int common_google_play_services_unsupported_title = 0x7f08001c;
		public static final int common_google_play_services_unsupported_text = 0x7f08001d;
		public static final int common_google_play_services_update_button = 0x7f08001e;
		public static final int common_signin_button_text = 0x7f08001f;
		public static final int common_signin_button_text_long = 0x7f080020;
		public static final int common_open_on_phone = 0x7f080021;
		public static final int pull_to_refresh_pull_label = 0x7f080023;
		public static final int pull_to_refresh_refreshing_label = 0x7f080025;
		public static final int pull_to_refresh_release_label = 0x7f080024;
		public static final int pull_to_refresh_from_bottom_pull_label = 0x7f080026;
		public static final int pull_to_refresh_from_bottom_release_label = 0x7f080027;
		public static final int pull_to_refresh_from_bottom_refreshing_label = 0x7f080028;
		
		public static final int common_android_wear_notification_needs_update_text = 0x7f080009;
		public static final int common_google_play_services_error_notification_requested_by_msg = 0x7f08000b;
		public static final int common_google_play_services_notification_needs_update_title = 0x7f080008;
		public static final int common_google_play_services_notification_needs_installation_title = 0x7f080007;
		public static final int common_google_play_services_install_title = 0x7f08000c;
		public static final int common_google_play_services_install_text_phone = 0x7f08000d;
		public static final int common_google_play_services_install_text_tablet = 0x7f08000e;
		public static final int common_google_play_services_install_button = 0x7f08000f;
		public static final int common_google_play_services_needs_enabling_title = 0x7f08000a;
		public static final int common_google_play_services_enable_title = 0x7f080010;
		public static final int common_google_play_services_enable_text = 0x7f080011;
		public static final int common_google_play_services_enable_button = 0x7f080012;
		public static final int common_google_play_services_update_title = 0x7f080013;
		public static final int common_google_play_services_update_text = 0x7f080015;
		public static final int common_android_wear_update_title = 0x7f080014;
		public static final int common_android_wear_update_text = 0x7f080016;
		public static final int common_google_play_services_network_error_title = 0x7f080017;
		public static final int common_google_play_services_network_error_text = 0x7f080018;
		public static final int common_google_play_services_invalid_account_title = 0x7f080019;
		public static final int common_google_play_services_invalid_account_text = 0x7f08001a;
		
	}
	public static final class id {
		public static final int search_book_contents_succeeded = 0x7f0c000b;
		public static final int search_book_contents_failed = 0x7f0c000a;
		public static final int launch_product_query = 0x7f0c0006;
		public static final int webview = 0x7f0c0001;
		public static final int gridview = 0x7f0c0000;
		public static final int wrap_content=0x7f0c0019;
		public static final int match_parent=0x7f0c0018;
		public static final int selectionDetails=0x7f0c0017;
		public static final int book_now=0x7f0c001a;
		public static final int buy_now=0x7f0c001b;
		public static final int buy_with_google=0x7f0c001c;
		public static final int classic=0x7f0c001d;
		
		public static final int grayscale=0x7f0c001e;
		public static final int monochrome=0x7f0c001f;
		public static final int both=0x7f0c0020;
		public static final int pullDownFromTop = 0x7f0c0021;
		public static final int pullUpFromBottom = 0x7f0c0022;
		public static final int line_child_list = 0x7f0c0023;
		public static final int txt_parcel_amount = 0x7f0c0025;
		public static final int txt_parcel_amount_unit = 0x7f0c0026;
		public static final int line_parcel_amount = 0x7f0c0024;
		
		public static final int img_tel_call = 0x7f0c0029;
		public static final int txt_child_tel_no = 0x7f0c0028;
		public static final int line_tel = 0x7f0c0027;
		
		public static final int txt_child_hp_no = 0x7f0c002b;
		public static final int img_hp_sms = 0x7f0c002d;
		public static final int img_hp_call = 0x7f0c002c;
		public static final int line_hp = 0x7f0c002a;
		
		public static final int img_qtalk_msg = 0x7f0c002e;
		public static final int txt_child_qtalk_no = 0x7f0c0030;
		public static final int img_qtalk_sms = 0x7f0c0032;
		public static final int img_qtalk_call = 0x7f0c0031;
		public static final int line_qtalk = 0x7f0c002f;
		public static final int txt_pre_stat = 0x7f0c0034;
		public static final int txt_pre_stat_reason = 0x7f0c0035;
		public static final int line_pre_stat = 0x7f0c0033;
		public static final int btn_delivered = 0x7f0c0037;
		public static final int btn_failed = 0x7f0c0038;
		public static final int line_delivery_btn = 0x7f0c0036;
		public static final int desired_date = 0x7f0c0071;
		public static final int line_desired_date = 0x7f0c006f;
		public static final int btn_delivered2 = 0x7f0c003d;
		public static final int btn_disposed = 0x7f0c003c;
		public static final int btn_returned = 0x7f0c003b;
		public static final int line_delivery_failed_btn = 0x7f0c003a;
		public static final int img_memo = 0x7f0c0039;
		public static final int text_pickup_not_confirmed = 0x7f0c0068;
		public static final int img_memo2 = 0x7f0c0049;
		public static final int txt_take_it = 0x7f0c0040;
		public static final int line_take_it_text = 0x7f0c003f;
		
		public static final int btn_pickup_done = 0x7f0c0042;
		public static final int btn_pickup_take = 0x7f0c0043;
		public static final int btn_pickup_driver_confirm_0 = 0x7f0c0044;
		public static final int btn_pickup_driver_confirm_30 = 0x7f0c0045;
		public static final int btn_pickup_driver_confirm_60 = 0x7f0c0046;
		public static final int btn_pickup_cancelled = 0x7f0c0047;
		public static final int btn_pickup_failed = 0x7f0c0048;
		public static final int line_Pickup_btn = 0x7f0c0041;
		public static final int btn_scan_all = 0x7f0c004b;
		public static final int img_memo3 = 0x7f0c004e;
		
		public static final int line_Pickup_upgrade_btn = 0x7f0c004a;
		public static final int btn_visit_log = 0x7f0c004d;
		public static final int btn_bulk_pickup = 0x7f0c004c;
		public static final int txt_stat_reason = 0x7f0c0050;
		
		public static final int line_stat_reason = 0x7f0c004f;
		public static final int txt_stat_memo = 0x7f0c0052;
		public static final int line_stat_memo = 0x7f0c0051;
		public static final int img_memo5 = 0x7f0c003e;
		public static final int btn_keyboard = 0x7f0c00b9;
		public static final int sign_save_button = 0x7f0c009d;
		public static final int sign_scrollview = 0x7f0c0115;
		public static final int req_sign = 0x7f0c0058;
		public static final int req_sign_title = 0x7f0c0055;
		public static final int line_double_sign_title = 0x7f0c0054;
		
		public static final int driver_sign_titile = 0x7f0c0056;
		public static final int line_double_sign = 0x7f0c0057;
		public static final int rcv_sign = 0x7f0c005b;
		public static final int driver_sign = 0x7f0c0059;
		public static final int txt_confirm = 0x7f0c0171;
		public static final int txt_confirm_info = 0x7f0c016f;
		public static final int layout_confirm = 0x7f0c0170;
		public static final int txt_rpc_info = 0x7f0c0173;
		public static final int line_single_sign = 0x7f0c005a;
		public static final int imageView1 = 0x7f0c008c;
		public static final int imageView2 = 0x7f0c0176;
		public static final int txt_pod = 0x7f0c017a;
		public static final int txt_pod_info = 0x7f0c0178;
		
		public static final int layout_pod = 0x7f0c0179;
		public static final int txt_chg_driver = 0x7f0c016b;
		public static final int txt_chg_driver_info = 0x7f0c0169;
		public static final int txt_driver_change = 0x7f0c0175;
		public static final int layout_chg_driver = 0x7f0c016a;
		public static final int list_detail_title_text = 0x7f0c017e;
		public static final int line2 = 0x7f0c0189;
		public static final int txt_driver_memo = 0x7f0c018a;
		public static final int edit_driver_memo = 0x7f0c018b;
		
		public static final int line3 = 0x7f0c018c;
		public static final int txt_self_memo = 0x7f0c007c;
		public static final int img_secure_delivery = 0x7f0c0065;
		public static final int menuIcon = 0x7f0c0081;
		public static final int Page1Btn = 0x7f0c0082;
		public static final int Page2Btn = 0x7f0c0083;
		public static final int Page3Btn = 0x7f0c0084;
		
		public static final int pager = 0x7f0c0085;
		public static final int pager_rpc = 0x7f0c0087;
		public static final int PageRpcBtn = 0x7f0c0086;
		
		public static final int take_pager = 0x7f0c008a;
		public static final int TakePage1Btn = 0x7f0c0089;
		public static final int list_take_title_text = 0x7f0c0088;
		public static final int stat = 0x7f0c0061;
		public static final int first_linear = 0x7f0c0062;
		
		public static final int stat_linear = 0x7f0c0060;
		public static final int second_linear = 0x7f0c0069;
		public static final int pickup_text = 0x7f0c006a;
		public static final int destination_text = 0x7f0c006d;
		public static final int third_linear = 0x7f0c006c;
		
		public static final int address = 0x7f0c006b;
		public static final int fourth_linear = 0x7f0c0216;
		public static final int name = 0x7f0c0067;
		public static final int shipping = 0x7f0c0066;
		public static final int list_title = 0x7f0c007f;
		
		public static final int list_title_text = 0x7f0c0080;
		public static final int list_memu_icon = 0x7f0c007d;
		public static final int list_parent = 0x7f0c005f;
		public static final int txt_memo_title = 0x7f0c007b;
		
		public static final int img_badge = 0x7f0c0141;
		public static final int txt_desired_date_title = 0x7f0c0070;
		public static final int txt_qty_title = 0x7f0c0072;
		public static final int txt_rider_date_title = 0x7f0c0075;
		
		public static final int stat_string = 0x7f0c007e;
		public static final int qty = 0x7f0c0073;
		public static final int rider_date = 0x7f0c0076;
		public static final int textView1 = 0x7f0c0078;
		public static final int line_request = 0x7f0c0077;
		
		public static final int request = 0x7f0c0079;
		public static final int line_rider_date = 0x7f0c0074;
		public static final int delay = 0x7f0c0063;
		public static final int delay2 = 0x7f0c0064;
		public static final int line_self_memo = 0x7f0c007a;
		
		public static final int img_sort = 0x7f0c0135;
		public static final int btn_find = 0x7f0c019a;
		public static final int btn_ext = 0x7f0c019b;
		public static final int map = 0x7f0c0197;
		public static final int line_find = 0x7f0c0198;
		
		public static final int et_location = 0x7f0c0199;
		public static final int list_move = 0x7f0c019d;
		public static final int frame_list = 0x7f0c019c;
		public static final int TextView01 = 0x7f0c01ab;
		public static final int icon = 0x7f0c019e;
		
		public static final int title = 0x7f0c019f;
		public static final int line_container = 0x7f0c0196;
		public static final int TextView02 = 0x7f0c0112;
		public static final int Frame_container = 0x7f0c0195;
		
		public static final int Spinner01 = 0x7f0c01ae;

		public static final int chk_all = 0x7f0c01b4;
		
		
		public static final int search = 0x7f0c0134;
		public static final int zipcodeFrom = 0x7f0c0137;
		public static final int zipcodeTo = 0x7f0c0138;
		public static final int btn_zipcode_search = 0x7f0c0139;
		
		
		public static final int barcode_next_button = 0x7f0c00de;
		public static final int take_del_address = 0x7f0c0215;
		public static final int take_txt_self_memo = 0x7f0c021e;
		public static final int take_name = 0x7f0c0211;
		public static final int take_address = 0x7f0c0213;
		public static final int take_to = 0x7f0c0214;
		public static final int take_from = 0x7f0c0212;
		public static final int take_shipping = 0x7f0c0210;
		
		public static final int txt_take_desired_date = 0x7f0c0217;
		public static final int txt_take_desired_time_slot = 0x7f0c0218;
		public static final int take_request = 0x7f0c021c;
		public static final int take_delay = 0x7f0c020f;
		public static final int take_first_linear = 0x7f0c020e;
		public static final int take_stat_linear = 0x7f0c020c;
		public static final int take_stat = 0x7f0c020d;
		public static final int take_list_parent = 0x7f0c020b;
		public static final int btn_take_refresh = 0x7f0c012e;
		
		public static final int take_line_rider_date = 0x7f0c0219;
		public static final int take_rider_date = 0x7f0c021a;
		public static final int take_line_request = 0x7f0c021b;
		public static final int take_line_self_memo = 0x7f0c021d;
		public static final int take_list_memu_icon = 0x7f0c021f;
		public static final int spin_layout = 0x7f0c00d5;
		public static final int txt_fail_reason = 0x7f0c012a;
		public static final int line_list_timeslot = 0x7f0c012f;
		
		
		public static final int txt_timeslot_title = 0x7f0c012c;
		public static final int timeslot_spinner = 0x7f0c012d;
		public static final int txt_fail_shipping = 0x7f0c0129;
		public static final int del_type_spinner = 0x7f0c0130;
		public static final int btn_start_geocode = 0x7f0c013b;
		public static final int btn_gps_icon = 0x7f0c0142;
		public static final int view_line = 0x7f0c0144;
		
		public static final int home_count = 0x7f0c0150;
		public static final int txt_download_date = 0x7f0c014f;
		public static final int textView4 = 0x7f0c014c;
		public static final int txt_inprogress_count = 0x7f0c0153;
		
		public static final int line_inprogress = 0x7f0c0152;
		public static final int txt_delivery_count = 0x7f0c0154;
		public static final int btn_upload = 0x7f0c005d;
		public static final int line_btn = 0x7f0c005c;
		public static final int txt_pickup_count = 0x7f0c0155;
		
		public static final int txt_rpc_count = 0x7f0c0156;
		public static final int txt_failed_count = 0x7f0c015a;
		public static final int txt_uploaded_count = 0x7f0c0158;
		public static final int line_done = 0x7f0c0157;
		public static final int line_failed = 0x7f0c0159;
		
		public static final int textView5 = 0x7f0c014e;
		public static final int txt_total_count = 0x7f0c014d;
		public static final int home_title = 0x7f0c0127;
		
		public static final int home_title_text = 0x7f0c0128;
		public static final int home_dpc3_out_by_std_drivers_btn = 0x7f0c0161;
		public static final int layout_dpc3_out_by_std_drivers = 0x7f0c0164;
		public static final int layout_dpc3_out_by_std_drivers_btn_title = 0x7f0c0162;
		public static final int txt_dpc3_out_by_std_drivers_btn_info = 0x7f0c0163;
		
		public static final int txt_dpc3_out_by_std_drivers = 0x7f0c0165;
		public static final int home_quick_collect_multiple_order_btn = 0x7f0c015b;
		public static final int layout_collect_multiple_order = 0x7f0c015e;
		public static final int txt_collect_multiple_order = 0x7f0c015f;
		public static final int layout_collect_multiple_order_title = 0x7f0c015c;
		
		public static final int txt_collect_multiple_order_info = 0x7f0c015d;
		public static final int home_quick_btn = 0x7f0c0167;
		public static final int quick_imageView3 = 0x7f0c0166;
		public static final int home_driver_assign = 0x7f0c0174;
		public static final int layout_chg_driver_title = 0x7f0c0168;
		
		public static final int quick_imageView1 = 0x7f0c0160;
		public static final int layout_confirm_title = 0x7f0c016e; 
		
		public static final int quick_imageView2 = 0x7f0c016c;
		public static final int home_driver_assign_title = 0x7f0c0172;
		
		public static final int imageView3 = 0x7f0c017b;
		public static final int btn_download = 0x7f0c0151;
		public static final int txt_network_state = 0x7f0c0290;
		public static final int layout_pod_title = 0x7f0c0177;
		
		public static final int home_stat = 0x7f0c0145;
		public static final int home_info = 0x7f0c0146;
		public static final int txt_name = 0x7f0c0147;
		
		public static final int txt_office_title = 0x7f0c0148;
		public static final int txt_office = 0x7f0c0149;
		public static final int txt_role_title = 0x7f0c014a;
		public static final int txt_role = 0x7f0c014b;
		public static final int textView2 = 0x7f0c01a4;
		
		public static final int progressBar1 = 0x7f0c017d;
		public static final int linearLayout1 = 0x7f0c017c;
		public static final int listView1 = 0x7f0c013a;
		public static final int home_btn = 0x7f0c016d; 
		
		public static final int textView9 = 0x7f0c00f5;
		public static final int textView8 = 0x7f0c00f3;
		
		public static final int linear_package_type = 0x7f0c01f1;
		
		public static final int btn_package_type = 0x7f0c01f3;
		public static final int spinner_package_type = 0x7f0c01f4;
		public static final int btn_select_reason = 0x7f0c01e4;
		public static final int receiver_layout = 0x7f0c01d2;
		public static final int receiver_title_textview = 0x7f0c01d3;
		
		public static final int txt_receiver_title = 0x7f0c0185;
		public static final int txt_receiver = 0x7f0c010a;
		public static final int receiver_dot_textview = 0x7f0c01d5;
		public static final int receiver_check_layout = 0x7f0c01d7;
		public static final int receiver_check_radio_group = 0x7f0c01d8;
		
		public static final int receiver_check_self_radio = 0x7f0c01d9;
		public static final int checkbox_text1 = 0x7f0c01da;
		public static final int receiver_check_substitute_radio = 0x7f0c01db;
		public static final int checkbox_text2 = 0x7f0c01dc;
		public static final int receiver_check_other_radio = 0x7f0c01dd;
		
		public static final int checkbox_text3 = 0x7f0c01de;
		public static final int btn_next_pickup_date = 0x7f0c01ad;
		public static final int spinner_cancel = 0x7f0c01e5;
		public static final int btn_expected_txt_field = 0x7f0c00d7;
		public static final int cancel_memo_edit_text = 0x7f0c01e6;
		
		public static final int driver_memo_edit_text = 0x7f0c01e3;
		public static final int sign_clear_button = 0x7f0c01e1;
		public static final int signing_view = 0x7f0c01e2;
		public static final int signing_pickup_view = 0x7f0c01e8;
		public static final int collector_sign_clear_button = 0x7f0c01e7;
		
		public static final int signing_collector_view = 0x7f0c01ea;
		public static final int customer_sign_clear_button = 0x7f0c01e9;
		public static final int customer_sign_textview = 0x7f0c01e0;
		public static final int parcels_title_textview = 0x7f0c01d4;
		public static final int receiver2_no_title_textview = 0x7f0c01cf;
		
		public static final int cnr_waybill_no_title_textview = 0x7f0c01eb;
		public static final int pickup_parcel_qty_title_textview = 0x7f0c01ec;
		public static final int pickup_parcel_qty_textview = 0x7f0c01ed;
		public static final int request_qty_title_textview = 0x7f0c01ee;
		public static final int request_qty_textview = 0x7f0c01aa;
		
		public static final int collector_sign_textview = 0x7f0c01ac;
		public static final int pickup_no_title_textview = 0x7f0c01f5;
		public static final int pickup_no_dot_textview = 0x7f0c01f6;
		public static final int applicant_title_textview = 0x7f0c01ef;
		
		public static final int applicant_title_dot_textview = 0x7f0c01f7;
		public static final int bundle_type_layout = 0x7f0c01f8;
		public static final int bundle_type_title_textview = 0x7f0c01f9;
		public static final int bundle_type_title_dot_textview = 0x7f0c01fa;
		public static final int bundle_type_radio_group = 0x7f0c01fb;
		
		public static final int radio_scan_all = 0x7f0c01fc;
		public static final int radio_cartoon_box = 0x7f0c01fd;
		public static final int radio_pallet = 0x7f0c01fe;
		public static final int txt_mobile_title = 0x7f0c0191;
		public static final int txt_mobile_no = 0x7f0c0192;
		
		public static final int edit_txt_mobile_no = 0x7f0c0200;
		public static final int textView3 = 0x7f0c01ff;
		public static final int sms_request = 0x7f0c0201;
		public static final int textView11 = 0x7f0c0204;
		
		public static final int spinner_text = 0x7f0c0206;
		public static final int simpleSpinner = 0x7f0c0207;
		public static final int edit_txt_verification_no = 0x7f0c0202;
		public static final int submit = 0x7f0c0203;
		public static final int message = 0x7f0c0205;
		
		public static final int textView10 = 0x7f0c00f7;
		public static final int edit_txt_old_pwd = 0x7f0c00f4;
		public static final int edit_txt_new_pwd = 0x7f0c00f6;
		
		public static final int edit_txt_confirm_pwd = 0x7f0c00f8;
		public static final int textView13 = 0x7f0c00f9;
		public static final int modify_button_layout = 0x7f0c00fb;
		public static final int chg_pwd_confirm_button = 0x7f0c00fc;
		public static final int chg_pwd_close_button = 0x7f0c00fd;
		
		public static final int title_root = 0x7f0c00fe;
		public static final int title_left = 0x7f0c00ff;
		public static final int title_logo_image_view = 0x7f0c0100;
		public static final int title_center = 0x7f0c0101;
		public static final int title_text_view = 0x7f0c0102;
		
		public static final int title_right = 0x7f0c0103;
		public static final int title_right_image_button = 0x7f0c0104;
		public static final int desired_timeslot1 = 0x7f0c0208;
		public static final int desired_timeslot2 = 0x7f0c0209;
		public static final int desired_timeslot3 = 0x7f0c020a;

		public static final int barcode_button_layout = 0x7f0c00a8;
		public static final int barcode_confirm_button = 0x7f0c00b2;
		public static final int barcode_sign_layout = 0x7f0c00a7;
		public static final int photo_button = 0x7f0c00a6;
		public static final int capture_background_image_view = 0x7f0c00a3;
		
		public static final int ico_mobile_direct = 0x7f0c00ab;
		public static final int manual_input_list_layout = 0x7f0c00a4;
		public static final int barcode_no_edit_text = 0x7f0c00a5;
		public static final int barcode_mode_buttons_layout = 0x7f0c00a2;
		public static final int bluetooth_mode_button = 0x7f0c00b6;
		
		public static final int scanned_number_text_1 = 0x7f0c00be;
		public static final int bluetooth_mode_image_view = 0x7f0c00b4;
		public static final int camera_mode_button = 0x7f0c00b5;
		public static final int scanned_number_text_2 = 0x7f0c00bf;
		
		public static final int camera_mode_image_view = 0x7f0c00b3;
		public static final int rlRight = 0x7f0c00b8;
		public static final int flash_toggle_button = 0x7f0c00b7;
		public static final int bluetooth_mode_info_layer_layout = 0x7f0c00ba;
		
		public static final int bluetooth_connect_state_text_view = 0x7f0c00bb;
		public static final int bluetooth_connect_name_text_view = 0x7f0c00bc;
		public static final int bluetooth_device_scan_button = 0x7f0c00bd;
		public static final int paired_devices = 0x7f0c0120;
		
		public static final int title_paired_devices = 0x7f0c011f;
		public static final int new_devices = 0x7f0c0122;
		public static final int title_new_devices = 0x7f0c0121;
		public static final int button_scan = 0x7f0c0123;
		public static final int button_cancel = 0x7f0c0124;
		
		public static final int encode_view = 0x7f0c0125;
		public static final int pod_chk = 0x7f0c01b7;
		
		public static final int line_check_all = 0x7f0c01b3;
		public static final int txt_pod_shipping = 0x7f0c01b8;
		public static final int txt_pod_reason = 0x7f0c01b9;
		public static final int btn_pod_delete = 0x7f0c01b5;
		public static final int btn_pod_upload = 0x7f0c01b6;
		
		public static final int barcode_update_button = 0x7f0c00da;
		public static final int barcode_confirm_2_button = 0x7f0c00db;
		public static final int barcode_close_button = 0x7f0c00d9;
		public static final int shopper_button = 0x7f0c00f0;
		
		public static final int result_view = 0x7f0c00e3;
		public static final int format_text_view_label = 0x7f0c00e5;
		public static final int format_text_view = 0x7f0c00e6;
		public static final int type_text_view_label = 0x7f0c00e7;
		
		public static final int type_text_view = 0x7f0c00e8;
		public static final int time_text_view_label = 0x7f0c00e9;
		public static final int time_text_view = 0x7f0c00ea;
		public static final int meta_text_view_label = 0x7f0c00eb;
		public static final int meta_text_view = 0x7f0c00ec;
		
		public static final int contents_text_view = 0x7f0c00ed;
		public static final int contents_supplement_text_view = 0x7f0c00ee;
		public static final int result_button_view = 0x7f0c00ef;
		public static final int status_view = 0x7f0c00f1;
		public static final int manual_scan_status_button = 0x7f0c00e0;
		
		public static final int manual_scan_count_layout = 0x7f0c00e1;
		public static final int manual_scan_count_text_view = 0x7f0c00e2;
		public static final int barcode_pod_upload = 0x7f0c00dd;
		public static final int barcode_confirm_3_button = 0x7f0c00dc;
		
		public static final int barcode_save_button = 0x7f0c00df;
		public static final int TextView03 = 0x7f0c0117;
		public static final int manual_barcode_no_edit_text = 0x7f0c00c2;
		
		public static final int customer_layout = 0x7f0c00c3;
		public static final int customer_layout_text_1 = 0x7f0c00c4;
		public static final int customer_layout_text_4 = 0x7f0c00ae;
		public static final int customer_layout_text_2 = 0x7f0c00c5;
		public static final int customer_layout_text_padding = 0x7f0c00af;
		
		public static final int scan_count_button = 0x7f0c00b0;
		public static final int txt_waybill_no = 0x7f0c0106;
		public static final int capture_background_image_view2 = 0x7f0c011e;
		public static final int TextView07 = 0x7f0c0119;

		public static final int sender_check_layout = 0x7f0c0107;
		public static final int sender_no_title_textview = 0x7f0c0108;
		public static final int sender_no_dot_textview = 0x7f0c0109;
		
		public static final int txt_sender_title_dot = 0x7f0c010d;
		public static final int txt_sender = 0x7f0c010e;
		
		public static final int txt_failed_title = 0x7f0c010f;
		
		public static final int fail_save_button = 0x7f0c0114;
		
		public static final int viewfinder_view = 0x7f0c00a1;
		public static final int preview_view = 0x7f0c00a0;
		public static final int empty_layout = 0x7f0c009f;
		public static final int waybill_no_layout = 0x7f0c0098;
		public static final int waybill_no_title_textview = 0x7f0c0099;
		
		public static final int waybill_no_dot_textview = 0x7f0c009a;
		public static final int waybill_no_textview = 0x7f0c009b;
		public static final int info_textview = 0x7f0c009c;
		public static final int bookmark_title = 0x7f0c0096;
		
		public static final int bookmark_url = 0x7f0c0097;
		public static final int button1 = 0x7f0c0094;
		public static final int button2 = 0x7f0c0095;
		
		public static final int layout_root = 0x7f0c008b;

		public static final int list_detail_title = 0x7f0c00f2;

		public static final int alert_qsign = 0x7f0c008d;
		public static final int alert_title = 0x7f0c008e;
		public static final int alert_message = 0x7f0c008f;
		public static final int alert_ok = 0x7f0c0090;
		
		public static final int auto_focus = 0x7f0c0002;
		
		public static final int pull_to_refresh_image = 0x7f0c01be;
		public static final int pull_to_refresh_sub_text = 0x7f0c01bd;
		public static final int pull_to_refresh_text = 0x7f0c01bc;
		
		public static final int preview_view2 = 0x7f0c011b;
		
		public static final int edit_txt_full_name = 0x7f0c01a3;
		public static final int edit_txt_email = 0x7f0c01a5;
		
		public static final int networkStatus = 0x7f0c01a8;

		public static final int applicant_textview = 0x7f0c01b0;
		public static final int back_button = 0x7f0c013d;
		public static final int barcode_image_view = 0x7f0c00e4;
		public static final int barcode_mode_buttons_layout2 = 0x7f0c011d;
		public static final int barcode_no_add_button = 0x7f0c00c0;
		public static final int barcode_no_edit_text2 = 0x7f0c00ac;
		public static final int bitmapImage = 0x7f0c00ad;
		public static final int bottom = 0x7f0c0224;
		public static final int btn_delivery_done = 0x7f0c0193;
		public static final int btn_delivery_failed = 0x7f0c0194;
		public static final int btn_fail_reason = 0x7f0c0110;
		public static final int btn_list_refresh = 0x7f0c0132;
		public static final int btn_mode_chg = 0x7f0c0143;
		public static final int btn_take = 0x7f0c005e;
		public static final int buyButton = 0x7f0c0016;
		public static final int close_button = 0x7f0c009e;
		public static final int customer_layout_text_3 = 0x7f0c00c6;
		public static final int decode = 0x7f0c0003;
		public static final int decode_failed = 0x7f0c0004;
		public static final int decode_succeeded = 0x7f0c0005;
		public static final int del_address = 0x7f0c006e;
		public static final int detail_list_title_textview = 0x7f0c01df;
		public static final int done_button = 0x7f0c013e;
		public static final int empty_layout2 = 0x7f0c011a;
		public static final int expected_time_1 = 0x7f0c0091;
		public static final int expected_time_2 = 0x7f0c0092;
		public static final int expected_time_3 = 0x7f0c0093;
		public static final int expected_txt_field = 0x7f0c00d6;
		public static final int fail_memo_edit_text = 0x7f0c0113;
		public static final int gallery_button = 0x7f0c0118;
		public static final int header_title = 0x7f0c01ba;
		public static final int help_contents = 0x7f0c013c;
		public static final int holo_dark = 0x7f0c0011;
		public static final int holo_light = 0x7f0c0012;
		public static final int hybrid = 0x7f0c000c;
		public static final int image_view = 0x7f0c0126;
		public static final int input_barcode_no_textview = 0x7f0c01bf;
		public static final int input_self_col_barcode_no_textview = 0x7f0c01c2;
		public static final int items = 0x7f0c01bb;
		public static final int keybord_event_layout = 0x7f0c0105;
		public static final int line_driver_memo = 0x7f0c0053;
		public static final int line_info_title = 0x7f0c0182;
		public static final int line_mobile = 0x7f0c0190;
		public static final int line_phone = 0x7f0c018d;
		public static final int line_search = 0x7f0c0133;
		public static final int line_timeslot = 0x7f0c012b;
		public static final int line_tracking_no = 0x7f0c017f;
		public static final int list_timeslot_spinner = 0x7f0c0131;
		public static final int ll_title_layout = 0x7f0c0225;
		public static final int menu_down = 0x7f0c0223;
		public static final int menu_one = 0x7f0c0221;
		public static final int menu_up = 0x7f0c0222;
		public static final int mode = 0x7f0c013f;
		public static final int mode_text = 0x7f0c0140;
		public static final int modify_user_close_button = 0x7f0c01a7;
		public static final int modify_user_confirm_button = 0x7f0c01a6;
		public static final int none = 0x7f0c000d;
		public static final int normal = 0x7f0c000e;
		public static final int p3_fail_list_button = 0x7f0c01f0;
		public static final int package_type_txt_field = 0x7f0c01f2;
		public static final int page_number_view = 0x7f0c01c8;
		public static final int photo_save_button = 0x7f0c00b1;
		public static final int pickup_no_textview = 0x7f0c01af;
		public static final int pickup_scan_all_count = 0x7f0c00ca;
		public static final int pickup_scan_all_layout = 0x7f0c00c7;
		public static final int pickup_scan_all_text = 0x7f0c00c8;
		public static final int pickup_scan_all_text_padding = 0x7f0c00c9;
		public static final int production = 0x7f0c0013;
		public static final int query_button = 0x7f0c01c6;
		public static final int query_text_view = 0x7f0c01c5;
		public static final int quit = 0x7f0c0007;
		public static final int real_parcel_qty_text = 0x7f0c01b2;
		public static final int real_parcel_txt_field = 0x7f0c01b1;
		public static final int receiver_textview = 0x7f0c01d6;
		public static final int request_qty_layout = 0x7f0c010b;
		public static final int restart_preview = 0x7f0c0008;
		public static final int result_list_view = 0x7f0c01c7;
		public static final int return_scan_result = 0x7f0c0009;
		public static final int sandbox = 0x7f0c0014;
		public static final int satellite = 0x7f0c000f;
		public static final int scan_info_2_textview = 0x7f0c00d4;
		public static final int scan_info_desired_slot_textview = 0x7f0c00d2;
		public static final int scan_info_invoice_no_textview = 0x7f0c00cd;
		public static final int scan_info_layout = 0x7f0c00cb;
		public static final int scan_info_layout_1 = 0x7f0c00cc;
		public static final int scan_info_layout_2 = 0x7f0c00cf;
		public static final int scan_info_layout_3 = 0x7f0c00d1;
		public static final int scan_info_layout_4 = 0x7f0c00d3;
		public static final int scan_info_recv_nm_textview = 0x7f0c00ce;
		public static final int scan_info_textview = 0x7f0c00d0;
		public static final int scan_list_view = 0x7f0c00c1;
		public static final int self_col_state_button = 0x7f0c01c3;
		public static final int self_col_state_progress_bar = 0x7f0c01c4;
		public static final int sender_textview = 0x7f0c01a9;
		public static final int share_app_button = 0x7f0c01ca;
		public static final int share_bookmark_button = 0x7f0c01cb;
		public static final int share_clipboard_button = 0x7f0c01cd;
		public static final int share_contact_button = 0x7f0c01cc;
		public static final int share_text_view = 0x7f0c01ce;
		public static final int snippet_view = 0x7f0c01c9;
		public static final int songjang_no_layout = 0x7f0c01d0;
		public static final int songjang_no_textview = 0x7f0c01d1;
		public static final int sort_spinner = 0x7f0c0136;
		public static final int spinner_expected_time = 0x7f0c00d8;
		public static final int spinner_fail = 0x7f0c0111;
		public static final int state_button = 0x7f0c01c0;
		public static final int state_progress_bar = 0x7f0c01c1;
		public static final int strict_sandbox = 0x7f0c0015;
		public static final int tableRow1 = 0x7f0c0184;
		public static final int tableRow2 = 0x7f0c0186;
		public static final int table_delivery_info = 0x7f0c0183;
		public static final int take_photo = 0x7f0c0116;
		public static final int terrain = 0x7f0c0010;
		public static final int textView14 = 0x7f0c00fa;
		public static final int textView15 = 0x7f0c01a0;
		public static final int textView7 = 0x7f0c01a2;
		public static final int text_discript_layout = 0x7f0c00a9;
		public static final int text_discript_layout2 = 0x7f0c00aa;
		public static final int txt_address = 0x7f0c0188;
		public static final int txt_address_title = 0x7f0c0187;
		public static final int txt_phone_no = 0x7f0c018f;
		public static final int txt_phone_title = 0x7f0c018e;
		public static final int txt_sender_title = 0x7f0c010c;
		public static final int txt_tracking_label = 0x7f0c0180;
		public static final int txt_tracking_no = 0x7f0c0181;
		public static final int viewfinder_view2 = 0x7f0c011c;
		public static final int webView = 0x7f0c0220;

		public static final int edit_login_op_id = 0x7f0c0226;
		public static final int edit_login_password = 0x7f0c0227;
		public static final int btn_login = 0x7f0c0228;

		public static final int home_scan_btn = 0x7f0c0280;
	}

	public static final class style {
		/**
		 * Style Set
		 */
		public static final int Dialog = 0x7f07000b;
		public static final int Intro = 0x7f07000c;
		
		public static final int CustomWindowTitleBackground = 0x7f070007;
		public static final int CustomTitleTheme = 0x7f070008;
		
		public static final int CustomTitleTheme_40 = 0x7f070009;
		
		public static final int CustomTitleTheme_31 = 0x7f07000a;
		
		public static final int GMKT_ProgressDialog = 0x7f070005;
		public static final int GMKT_ProgressDialogDimEabled = 0x7f070006;
		public static final int Theme_IAPTheme = 0x7f070000;
		public static final int WalletFragmentDefaultButtonTextAppearance = 0x7f070003;
		public static final int WalletFragmentDefaultDetailsHeaderTextAppearance = 0x7f070002;
		public static final int WalletFragmentDefaultDetailsTextAppearance = 0x7f070001;
		public static final int WalletFragmentDefaultStyle = 0x7f070004;
	}
	
	public static final class styleable {
		public static final int AdsAttrs_adSize = 0;
		public static final int AdsAttrs_adSizes = 1;
		public static final int AdsAttrs_adUnitId = 2;
		public static final int CheckableRelativeLayout_checkable = 0;
		public static final int CompoundButton_android_button = 0;
		public static final int MapAttrs_cameraBearing = 1;
		public static final int MapAttrs_cameraTargetLat = 2;
		public static final int MapAttrs_cameraTargetLng = 3;
		public static final int MapAttrs_cameraTilt = 4;
		public static final int MapAttrs_cameraZoom = 5;
		public static final int MapAttrs_mapType = 0;
		public static final int MapAttrs_uiCompass = 6;
		public static final int MapAttrs_uiRotateGestures = 7;
		public static final int MapAttrs_uiScrollGestures = 8;
		public static final int MapAttrs_uiTiltGestures = 9;
		public static final int MapAttrs_uiZoomControls = 10;
		public static final int MapAttrs_uiZoomGestures = 11;
		public static final int MapAttrs_useViewLifecycle = 12;
		public static final int MapAttrs_zOrderOnTop = 13;
		public static final int PullToRefresh_ptrAdapterViewBackground = 0;
		public static final int PullToRefresh_ptrDrawable = 6;
		public static final int PullToRefresh_ptrHeaderBackground = 1;
		public static final int PullToRefresh_ptrHeaderSubTextColor = 3;
		public static final int PullToRefresh_ptrHeaderTextColor = 2;
		public static final int PullToRefresh_ptrMode = 4;
		public static final int PullToRefresh_ptrShowIndicator = 5;
		public static final int SegmentedRadioGroup_segmentButton = 0;
		public static final int SegmentedRadioGroup_segmentButtonLeft = 1;
		public static final int SegmentedRadioGroup_segmentButtonMiddle = 2;
		public static final int SegmentedRadioGroup_segmentButtonRight = 3;
		public static final int WalletFragmentOptions_appTheme = 0;
		public static final int WalletFragmentOptions_environment = 1;
		public static final int WalletFragmentOptions_fragmentMode = 3;
		public static final int WalletFragmentOptions_fragmentStyle = 2;
		public static final int WalletFragmentStyle_buyButtonAppearance = 3;
		public static final int WalletFragmentStyle_buyButtonHeight = 0;
		public static final int WalletFragmentStyle_buyButtonText = 2;
		public static final int WalletFragmentStyle_buyButtonWidth = 1;
		public static final int WalletFragmentStyle_maskedWalletDetailsBackground = 6;
		public static final int WalletFragmentStyle_maskedWalletDetailsButtonBackground = 8;
		public static final int WalletFragmentStyle_maskedWalletDetailsButtonTextAppearance = 7;
		public static final int WalletFragmentStyle_maskedWalletDetailsHeaderTextAppearance = 5;
		public static final int WalletFragmentStyle_maskedWalletDetailsLogoImageType = 10;
		public static final int WalletFragmentStyle_maskedWalletDetailsLogoTextColor = 9;
		public static final int WalletFragmentStyle_maskedWalletDetailsTextAppearance = 4;
		public static final int[] AdsAttrs = { 0x7f010000, 0x7f010001, 0x7f010002 };
		public static final int[] CheckableRelativeLayout = { 0x7f010024 };
		public static final int[] CompoundButton = { 0x01010107 };
		public static final int[] MapAttrs = { 0x7f010003, 0x7f010004, 0x7f010005, 0x7f010006, 0x7f010007, 0x7f010008,
				0x7f010009, 0x7f01000a, 0x7f01000b, 0x7f01000c, 0x7f01000d, 0x7f01000e, 0x7f01000f, 0x7f010010 };
		public static final int[] PullToRefresh = { 0x7f010025, 0x7f010026, 0x7f010027, 0x7f010028, 0x7f010029,
				0x7f01002a, 0x7f01002b };
		public static final int[] SegmentedRadioGroup = { 0x7f010020, 0x7f010021, 0x7f010022, 0x7f010023 };
		public static final int[] ViewfinderView = { };
		public static final int[] WalletFragmentOptions = { 0x7f010011, 0x7f010012, 0x7f010013, 0x7f010014 };
		public static final int[] WalletFragmentStyle = { 0x7f010015, 0x7f010016, 0x7f010017, 0x7f010018, 0x7f010019,
				0x7f01001a, 0x7f01001b, 0x7f01001c, 0x7f01001d, 0x7f01001e, 0x7f01001f };
	}
	
	public static final class xml {
		public static final int config=0x7f050000;
		public static final int preferences=0x7f050001;
	}
}
