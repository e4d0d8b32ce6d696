/*
 * Constant layout resource ids used in place of generated R fields, for example loading_dialog as
 * the content of BaseActivity's loading dialog.
 */
package com.calbedor.views;

/**
 * Layout resource ids, pinned in res/values/public.xml to these numbers.
 */
public final class LayoutIds {
	/**
	 * Each value must match its public.xml entry exactly, or setContentView and inflate load a
	 * different layout or find none.
	 */
	public final static int base_content = 0x7f030000;
	public final static int base_title_bar = 0x7f030001;
	public final static int content_folder = 0x7f030002;
	public final static int item_img_folder = 0x7f030003;
	public final static int item_camera = 0x7f030004;
	public final static int item_picture = 0x7f030005;
	public final static int activity_image_selector = 0x7f030006;
	public final static int activity_image_preview = 0x7f030007;
	public final static int activity_image_large = 0x7f030008;
	public final static int fragment_image_preview = 0x7f030009;
	public final static int loading_dialog = 0x7f03000a;
}
