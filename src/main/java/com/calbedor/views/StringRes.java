/*
 * Declares string resource ids as public static final int literals in blocks marked abc, Cube and
 * base, plus a few app strings between them. Every value lies in the 0x7f06 block and no two
 * fields share one. As compile-time constants they are copied into each reading class, so a
 * changed value needs those classes recompiled.
 */
package com.calbedor.views;

public final class StringRes {
	//--------------abc----------------
	public final static int abc_action_bar_home_description = 0x7f060000;
	public final static int abc_action_bar_home_description_format = 0x7f060001;
	public final static int abc_action_bar_home_subtitle_description_format = 0x7f060002;
	public final static int abc_action_bar_up_description = 0x7f060003;
	public final static int abc_action_menu_overflow_description = 0x7f060004;
	public final static int abc_action_mode_done = 0x7f060005;
	public final static int abc_activity_chooser_view_see_all = 0x7f060006;
	public final static int abc_activitychooserview_choose_application = 0x7f060007;
	public final static int abc_capital_off = 0x7f060008;
	public final static int abc_capital_on = 0x7f060009;
	public final static int abc_search_hint = 0x7f06000a;
	public final static int abc_searchview_description_clear = 0x7f06000b;
	public final static int abc_searchview_description_query = 0x7f06000c;
	public final static int abc_searchview_description_search = 0x7f06000d;
	public final static int abc_searchview_description_submit = 0x7f06000e;
	public final static int abc_searchview_description_voice = 0x7f06000f;
	public final static int abc_shareactionprovider_share_with = 0x7f060010;
	public final static int abc_shareactionprovider_share_with_application = 0x7f060011;
	public final static int abc_toolbar_collapse_description = 0x7f060012;
	public final static int status_bar_notification_info_overflow = 0x7f060013;
	//--------------abc----------------
	//--------------Cube----------------
	public final static int cube_ptr_hours_ago = 0x7f06001d;
	public final static int cube_ptr_last_update = 0x7f06001e;
	public final static int cube_ptr_minutes_ago = 0x7f06001f;
	public final static int cube_ptr_pull_down = 0x7f060020;
	public final static int cube_ptr_pull_down_to_refresh = 0x7f060021;
	public final static int cube_ptr_refresh_complete = 0x7f060022;
	public final static int cube_ptr_refreshing = 0x7f060023;
	public final static int cube_ptr_release_to_refresh = 0x7f060024;
	public final static int cube_ptr_seconds_ago = 0x7f060025;
	public final static int cube_views_load_more_click_to_load_more = 0x7f060026;
	public final static int cube_views_load_more_error = 0x7f060027;
	public final static int cube_views_load_more_loaded_empty = 0x7f060028;
	public final static int cube_views_load_more_loaded_no_more = 0x7f060029;
	public final static int cube_views_load_more_loading = 0x7f06002a;
	public final static int use = 0x7f060052;
	//--------------Cube----------------
	public final static int app_name = 0x7f060017;
	public final static int choose = 0x7f060018;
	/**
	 * The refresh_ fields (0x7f060047 to 0x7f06004a) are ids apart from the cube_ptr_ ones, so a
	 * view given one set never picks up text from the other.
	 */
	public final static int refresh_complete = 0x7f060047;
	public final static int refresh_ing = 0x7f060048;
	public final static int refresh_pull_down_to_refresh = 0x7f060049;
	public final static int refresh_pull_release_to_refresh = 0x7f06004a;
	//-----------------base----------------
	public final static int all_image = 0x7f060016;
	public final static int num_postfix = 0x7f060037;
	public final static int take_picture = 0x7f060050;
	public final static int save_ing = 0x7f06004d;
	/**
	 * Shares its name with Id.picture but not its value or resource type; both classes hold plain
	 * ints, so the compiler cannot tell them apart.
	 */
	public final static int picture = 0x7f060044;
	public final static int message_max_num = 0x7f060036;
	public final static int done = 0x7f06002c;
	/**
	 * done and done_num are adjacent values, 0x7f06002c and 0x7f06002d, as are preview and
	 * preview_num, 0x7f060045 and 0x7f060046.
	 */
	public final static int done_num = 0x7f06002d;
	public final static int preview_num = 0x7f060046;
	public final static int preview = 0x7f060045;
}
