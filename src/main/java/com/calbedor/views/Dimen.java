/*
 * Declares dimension resource ids as public static final int literals, in a block marked abc, a
 * base block, an image size and three notification sizes. Every value lies in the 0x7f08 block,
 * from 0x7f080000 to 0x7f080058, and no two fields share a value, so they can stand as distinct
 * case labels in one switch. Because they are compile-time constants, the Java compiler copies
 * each number into every class that reads it, so a changed value reaches callers only once those
 * classes are recompiled.
 */
package com.calbedor.views;

/**
 * Nothing here is read from a resource table at runtime. When one of these ids is handed to an
 * Android Resources lookup, it must equal the id the build gave that dimension, or the call finds
 * another resource or throws Resources.NotFoundException.
 */
public final class Dimen {
	//------------------abc----------------------
	public final static int abc_action_bar_content_inset_material = 0x7f08000d;
	public final static int abc_action_bar_default_height_material = 0x7f080001;
	public final static int abc_action_bar_default_padding_end_material = 0x7f08000e;
	public final static int abc_action_bar_default_padding_start_material = 0x7f08000f;
	public final static int abc_action_bar_icon_vertical_padding_material = 0x7f080012;
	public final static int abc_action_bar_overflow_padding_end_material = 0x7f080013;
	public final static int abc_action_bar_overflow_padding_start_material = 0x7f080014;
	/**
	 * Holds 0x7f080002, one of the low values scattered through the abc block between higher ones.
	 */
	public final static int abc_action_bar_progress_bar_size = 0x7f080002;
	public final static int abc_action_bar_stacked_max_height = 0x7f080015;
	public final static int abc_action_bar_stacked_tab_max_width = 0x7f080016;
	public final static int abc_action_bar_subtitle_bottom_margin_material = 0x7f080017;
	public final static int abc_action_bar_subtitle_top_margin_material = 0x7f080018;
	public final static int abc_action_button_min_height_material = 0x7f080019;
	public final static int abc_action_button_min_width_material = 0x7f08001a;
	public final static int abc_action_button_min_width_overflow_material = 0x7f08001b;
	/**
	 * Holds 0x7f080000, the lowest value in the class.
	 */
	public final static int abc_alert_dialog_button_bar_height = 0x7f080000;
	public final static int abc_button_inset_horizontal_material = 0x7f08001c;
	public final static int abc_button_inset_vertical_material = 0x7f08001d;
	public final static int abc_button_padding_horizontal_material = 0x7f08001e;
	public final static int abc_button_padding_vertical_material = 0x7f08001f;
	public final static int abc_config_prefDialogWidth = 0x7f080005;
	public final static int abc_control_corner_material = 0x7f080020;
	public final static int abc_control_inset_material = 0x7f080021;
	public final static int abc_control_padding_material = 0x7f080022;
	public final static int abc_dialog_fixed_height_major = 0x7f080006;
	public final static int abc_dialog_fixed_height_minor = 0x7f080007;
	public final static int abc_dialog_fixed_width_major = 0x7f080008;
	public final static int abc_dialog_fixed_width_minor = 0x7f080009;
	public final static int abc_dialog_list_padding_vertical_material = 0x7f080023;
	public final static int abc_dialog_min_width_major = 0x7f08000a;
	public final static int abc_dialog_min_width_minor = 0x7f08000b;
	public final static int abc_dialog_padding_material = 0x7f080024;
	public final static int abc_dialog_padding_top_material = 0x7f080025;
	/**
	 * Separate from disabled_alpha_material_dark in the base block (0x7f080026 against
	 * 0x7f080048), so changing one id leaves the other untouched.
	 */
	public final static int abc_disabled_alpha_material_dark = 0x7f080026;
	public final static int abc_disabled_alpha_material_light = 0x7f080027;
	public final static int abc_dropdownitem_icon_width = 0x7f080028;
	public final static int abc_dropdownitem_text_padding_left = 0x7f080029;
	public final static int abc_dropdownitem_text_padding_right = 0x7f08002a;
	public final static int abc_edit_text_inset_bottom_material = 0x7f08002b;
	public final static int abc_edit_text_inset_horizontal_material = 0x7f08002c;
	public final static int abc_edit_text_inset_top_material = 0x7f08002d;
	public final static int abc_floating_window_z = 0x7f08002e;
	public final static int abc_list_item_padding_horizontal_material = 0x7f08002f;
	public final static int abc_panel_menu_list_width = 0x7f080030;
	public final static int abc_search_view_preferred_width = 0x7f080031;
	public final static int abc_search_view_text_min_width = 0x7f08000c;
	public final static int abc_seekbar_track_background_height_material = 0x7f080032;
	public final static int abc_seekbar_track_progress_height_material = 0x7f080033;
	public final static int abc_select_dialog_padding_start_material = 0x7f080034;
	public final static int abc_switch_padding = 0x7f080010;
	public final static int abc_text_size_body_1_material = 0x7f080035;
	public final static int abc_text_size_body_2_material = 0x7f080036;
	public final static int abc_text_size_button_material = 0x7f080037;
	public final static int abc_text_size_caption_material = 0x7f080038;
	public final static int abc_text_size_display_1_material = 0x7f080039;
	public final static int abc_text_size_display_2_material = 0x7f08003a;
	public final static int abc_text_size_display_3_material = 0x7f08003b;
	public final static int abc_text_size_display_4_material = 0x7f08003c;
	public final static int abc_text_size_headline_material = 0x7f08003d;
	public final static int abc_text_size_large_material = 0x7f08003e;
	public final static int abc_text_size_medium_material = 0x7f08003f;
	public final static int abc_text_size_menu_material = 0x7f080040;
	public final static int abc_text_size_small_material = 0x7f080041;
	public final static int abc_text_size_subhead_material = 0x7f080042;
	public final static int abc_text_size_subtitle_material_toolbar = 0x7f080003;
	public final static int abc_text_size_title_material = 0x7f080043;
	/**
	 * Ends the abc block with 0x7f080004; the block's values span 0x7f080000 to 0x7f080043 in no
	 * listed order.
	 */
	public final static int abc_text_size_title_material_toolbar = 0x7f080004;	
	//------------------abc----------------------
	public final static int base_header_bar_title_height = 0x7f080045;
	public final static int btn_radius = 0x7f080047;
	public final static int disabled_alpha_material_dark = 0x7f080048;
	public final static int disabled_alpha_material_light = 0x7f080049;
	public final static int highlight_alpha_material_colored = 0x7f08004a;
	public final static int highlight_alpha_material_dark = 0x7f08004b;
	public final static int highlight_alpha_material_light = 0x7f08004c;

	public final static int margin_layout = 0x7f08004f;
	public final static int margin_text = 0x7f080050;
	public final static int min_button_width = 0x7f080052;
	public final static int mini_text_size = 0x7f080053;

	public final static int large_text_size = 0x7f08004e;
	public final static int middle_text_size = 0x7f080051;
	public final static int small_text_size = 0x7f080057;
	/**
	 * Holds 0x7f080058, the highest value in the class.
	 */
	public final static int status_bar_height = 0x7f080058;
	//------------------base----------------------

	//------------------图片宽高屏占比----------------------
	public final static int big_image_size = 0x7f080046;
	//------------------图片宽高屏占比----------------------
	public final static int notification_large_icon_height = 0x7f080054;
	/**
	 * Width and height are separate ids, 0x7f080055 and 0x7f080054, so code that sizes both sides
	 * of the icon has to look up each one.
	 */
	public final static int notification_large_icon_width = 0x7f080055;
	public final static int notification_subtext_size = 0x7f080056;
	

}
