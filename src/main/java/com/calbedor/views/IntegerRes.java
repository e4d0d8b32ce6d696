/*
 * Declares five integer resource ids as compile-time int constants, 0x7f0a0000 to 0x7f0a0004, each
 * value used once.
 */
package com.calbedor.views;

public final class IntegerRes {
	//---------------abc---------------
	public final static int abc_config_activityDefaultDur = 0x7f0a0001;
	public final static int abc_config_activityShortDur = 0x7f0a0002;
	public final static int abc_max_action_buttons = 0x7f0a0000;
	//---------------abc---------------
	
	public final static int cancel_button_image_alpha = 0x7f0a0003;
	public final static int status_bar_notification_info_maxnum = 0x7f0a0004;
}
