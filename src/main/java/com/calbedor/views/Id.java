/*
 * Declares view ids as public static final int literals, used to name and find views, along with
 * ids whose names match layout option values such as centerCrop, fitXY, src_in and ratio_16_9.
 * Every value lies in the 0x7f0d block, from 0x7f0d0000 to 0x7f0d00b3, and no two fields share
 * one, so a switch over them compiles and views given different fields never match each other's
 * lookup. The fields are compile-time constants, so each reading class carries its own copy of the
 * number and must be recompiled after a value changes.
 */
package com.calbedor.views;

/**
 * 控件id
 */
public final class Id {
	/**
	 * Listed first though it holds 0x7f0d00b3, the highest value. The class is ordered neither by
	 * name nor by value, so check every line before reusing a number.
	 */
	public final static int wzRefreshHeader_tv_center = 0x7f0d00b3;
	public final static int action_bar = 0x7f0d005b;
	/**
	 * Holds 0x7f0d0000, the lowest value in the class.
	 */
	public final static int action_bar_activity_content = 0x7f0d0000;
	public final static int action_bar_container = 0x7f0d005a;
	public final static int action_bar_root = 0x7f0d0056;
	public final static int action_bar_spinner = 0x7f0d0001;
	public final static int action_bar_subtitle = 0x7f0d003c;
	public final static int action_bar_title = 0x7f0d003b;
	public final static int action_context_bar = 0x7f0d005c;
	public final static int action_menu_divider = 0x7f0d0002;
	public final static int action_menu_presenter = 0x7f0d0003;
	public final static int action_mode_bar = 0x7f0d0058;
	public final static int action_mode_bar_stub = 0x7f0d0057;
	public final static int action_mode_close_button = 0x7f0d003d;
	public final static int activity_chooser_view_content = 0x7f0d003e;
	public final static int alertTitle = 0x7f0d004a;
	public final static int action0 = 0x7f0d00a6;
	public final static int action_divider = 0x7f0d00aa;
	
	public final static int always = 0x7f0d0035;
	public final static int beginning = 0x7f0d0032;
	public final static int buttonPanel = 0x7f0d0045;
	public final static int camera = 0x7f0d009e;
	public final static int cancel_action = 0x7f0d00a7;
	public final static int center = 0x7f0d002a;
	public final static int centerCrop = 0x7f0d002b;
	public final static int centerInside = 0x7f0d002c;
	public final static int checkbox = 0x7f0d0053;
	public final static int chronometer = 0x7f0d00ad;
	public final static int circle = 0x7f0d0019;
	public final static int collapseActionView = 0x7f0d0036;
	public final static int contentPanel = 0x7f0d004b;
	public final static int custom = 0x7f0d0051;
	public final static int customPanel = 0x7f0d0050;
	public final static int decor_content_parent = 0x7f0d0059;
	public final static int default_activity_button = 0x7f0d0041;
	public final static int disableHome = 0x7f0d000d;
	public final static int edit_query = 0x7f0d005d;
	public final static int end = 0x7f0d0033;
	public final static int end_padder = 0x7f0d00b2;
	public final static int expand_activities_button = 0x7f0d003f;
	public final static int expanded_menu = 0x7f0d0052;
	public final static int fitCenter = 0x7f0d002d;
	public final static int fitEnd = 0x7f0d002e;
	public final static int fitStart = 0x7f0d002f;
	public final static int fitXY = 0x7f0d0030;
	public final static int focusCrop = 0x7f0d0031;
	public final static int home = 0x7f0d0004;
	public final static int homeAsUp = 0x7f0d000e;
	public final static int icon = 0x7f0d0043;
	public final static int ifRoom = 0x7f0d0037;
	public final static int image = 0x7f0d0040;
	public final static int info = 0x7f0d00b1;
	public final static int line1 = 0x7f0d00ab;
	public final static int line3 = 0x7f0d00af;
	public final static int listMode = 0x7f0d000a;
	public final static int list_item = 0x7f0d0042;
	public final static int media_actions = 0x7f0d00a9;
	public final static int middle = 0x7f0d0034;
	public final static int multiply = 0x7f0d0014;
	public final static int never = 0x7f0d0038;
	public final static int none = 0x7f0d000f;
	public final static int normal = 0x7f0d000b;
	/**
	 * onDown, onLongPress and onMove take the consecutive values 0x7f0d0027 to 0x7f0d0029,
	 * directly after clickRemove (0x7f0d0025) and flingRemove (0x7f0d0026) further down.
	 */
	public final static int onDown = 0x7f0d0027;
	public final static int onLongPress = 0x7f0d0028;
	public final static int onMove = 0x7f0d0029;
	public final static int parentPanel = 0x7f0d0047;
	public final static int progress_circular = 0x7f0d0005;
	public final static int progress_horizontal = 0x7f0d0006;
	public final static int radio = 0x7f0d0055;
	/**
	 * The eight ratio_ ids are consecutive, 0x7f0d001a through 0x7f0d0021 in the order listed, so
	 * a new ratio_ field cannot join the run without renumbering others.
	 */
	public final static int ratio_16_9 = 0x7f0d001a;
	public final static int ratio_1_1 = 0x7f0d001b;
	public final static int ratio_3_4 = 0x7f0d001c;
	public final static int ratio_4_3 = 0x7f0d001d;
	public final static int ratio_9_16 = 0x7f0d001e;
	public final static int ratio_custom = 0x7f0d001f;
	public final static int ratio_fit_image = 0x7f0d0020;
	public final static int ratio_free = 0x7f0d0021;
	public final static int screen = 0x7f0d0015;
	public final static int scrollIndicatorDown = 0x7f0d004f;
	public final static int scrollIndicatorUp = 0x7f0d004c;
	public final static int scrollView = 0x7f0d004d;
	public final static int search_badge = 0x7f0d005f;
	public final static int search_bar = 0x7f0d005e;
	public final static int search_button = 0x7f0d0060;
	public final static int search_close_btn = 0x7f0d0065;
	public final static int search_edit_frame = 0x7f0d0061;
	public final static int search_go_btn = 0x7f0d0067;
	public final static int search_mag_icon = 0x7f0d0062;
	public final static int search_plate = 0x7f0d0063;
	public final static int search_src_text = 0x7f0d0064;
	public final static int search_voice_btn = 0x7f0d0068;
	public final static int select_dialog_listview = 0x7f0d0069;
	public final static int shortcut = 0x7f0d0054;
	public final static int showCustom = 0x7f0d0010;
	public final static int showHome = 0x7f0d0011;
	public final static int showTitle = 0x7f0d0012;
	public final static int spacer = 0x7f0d0046;
	public final static int split_action_bar = 0x7f0d0007;
	/**
	 * src_atop, src_in and src_over are 0x7f0d0016 to 0x7f0d0018, right after multiply
	 * (0x7f0d0014) and screen (0x7f0d0015).
	 */
	public final static int src_atop = 0x7f0d0016;
	public final static int src_in = 0x7f0d0017;
	public final static int src_over = 0x7f0d0018;
	public final static int status_bar_latest_event_content = 0x7f0d00a8;
	/**
	 * title (0x7f0d0044) is its own id, distinct from action_bar_title and
	 * base_title_bar_tv_title, so a view given one of them is not found by looking up another.
	 */
	public final static int title = 0x7f0d0044;
	public final static int submit_area = 0x7f0d0066;
	public final static int tabMode = 0x7f0d000c;
	public final static int text = 0x7f0d00b0;
	public final static int text2 = 0x7f0d00ae;
	public final static int textSpacerNoButtons = 0x7f0d004e;
	public final static int time = 0x7f0d00ac;
	public final static int title_template = 0x7f0d0049;
	public final static int toolbar = 0x7f0d0076;
	public final static int topPanel = 0x7f0d0048;
	public final static int up = 0x7f0d0009;
	public final static int useLogo = 0x7f0d0013;
	public final static int withText = 0x7f0d0039;
	public final static int wrap_content = 0x7f0d003a;
	/**
	 * Id.picture and StringRes.picture are both plain ints, so passing one where the other is
	 * expected compiles. At runtime they point at different resources, 0x7f0d00a2 here against
	 * 0x7f060044.
	 */
	public final static int picture = 0x7f0d00a2;
	public final static int done_text = 0x7f0d0077;
	public final static int clickRemove = 0x7f0d0025;
	/**
	 * not_show, show_always and show_on_touch run 0x7f0d0022 to 0x7f0d0024, just below clickRemove
	 * and flingRemove.
	 */
	public final static int not_show = 0x7f0d0022;
	public final static int show_always = 0x7f0d0023;
	public final static int show_on_touch = 0x7f0d0024;
	public final static int check = 0x7f0d00a3;
	public final static int flingRemove = 0x7f0d0026;
	public final static int is_selected = 0x7f0d00a1;
	public final static int image_num = 0x7f0d00a0;
	public final static int preview_pager = 0x7f0d0074;
	public final static int largeImg_viewPager = 0x7f0d0072;
	public final static int largeImg_DotView = 0x7f0d0073;
	public final static int preview_image = 0x7f0d009d;
	public final static int folder_list = 0x7f0d008b;
	public final static int bar_layout = 0x7f0d0075;
	public final static int select_bar_layout = 0x7f0d0078;
	public final static int checkbox_select = 0x7f0d0079;
	public final static int first_image = 0x7f0d009f;
	public final static int folder_content = 0x7f0d008d;
	public final static int folder_layout = 0x7f0d008e;
	public final static int folder_name = 0x7f0d008f;
	public final static int preview_text = 0x7f0d0090;
	//base-content
	public final static int base_content_title_header = 0x7f0d0083;
	public final static int base_content_content = 0x7f0d0084;
	// base_title_bar
	public final static int base_title_bar_rl_left = 0x7f0d0085;
	public final static int base_title_bar_iv_left = 0x7f0d0086;
	public final static int base_title_bar_rl_center = 0x7f0d0087;
	public final static int base_title_bar_tv_title = 0x7f0d0088;
	public final static int base_title_bar_rl_right = 0x7f0d0089;
	public final static int base_title_bar_tv_right = 0x7f0d008a;
	// 影像圆角裁剪界面
	public final static int cropImageView = 0x7f0d008c;
	

	/**
	 * This id (0x7f0d0099) sits just above the ptr_classic_header ids, which occupy 0x7f0d0094 to
	 * 0x7f0d0098.
	 */
	public final static int cube_views_load_more_default_footer_text_view = 0x7f0d0099;

	public final static int ptr_classic_header_rotate_view_header_title = 0x7f0d0095;
	/**
	 * header_title is 0x7f0d0095 and header_text is 0x7f0d0094. The names are close but the ids
	 * differ, so swapping them reaches the other view.
	 */
	public final static int ptr_classic_header_rotate_view_header_text = 0x7f0d0094;

	public final static int ptr_classic_header_rotate_view = 0x7f0d0097;
	public final static int ptr_classic_header_rotate_view_header_last_update = 0x7f0d0096;
	public final static int ptr_classic_header_rotate_view_progressbar = 0x7f0d0098;

	/**
	 * Holds 0x7f0d0008, inside the low run shared with the action bar ids, between
	 * split_action_bar (0x7f0d0007) and up (0x7f0d0009).
	 */
	public final static int tag_item = 0x7f0d0008;
	
}
