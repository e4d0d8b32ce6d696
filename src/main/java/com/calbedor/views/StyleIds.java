package com.calbedor.views;

/**
 * Style resource ids, pinned in res/values/public.xml to these numbers.
 */
public final class StyleIds {
	public final static int WindowStyle = 0x7f0b0000;
	/**
	 * Theme of the loading dialog in BaseActivity.showLoading; it must match public.xml.
	 */
	public final static int loading_dialog = 0x7f0b0001;
}
