package com.calbedor.views;

/**
 * Animation resource ids, pinned in res/values/public.xml to these numbers.
 */
public final class AnimIds {
	/**
	 * Each value must equal the id public.xml pins; if only one side changes, the code loads a
	 * different resource.
	 */
	public final static int up_in = 0x7f040000;
	public final static int down_out = 0x7f040001;
}
