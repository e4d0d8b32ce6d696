package com.calbedor.views.photodraweeview;

import android.content.Context;
import android.util.AttributeSet;

import com.facebook.drawee.view.SimpleDraweeView;

/**
 * Drawee view for one photo; update gives it the photo's size so it keeps the photo's shape.
 */
public class PhotoDraweeView extends SimpleDraweeView {

	public PhotoDraweeView(Context context) {
		super(context);
	}

	public PhotoDraweeView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * A zero or negative size is ignored, since it would give a ratio of zero, infinity or NaN;
	 * the previous ratio stays.
	 */
	public void update(int width, int height) {
		if (width > 0 && height > 0) {
			setAspectRatio((float) width / height);
		}
	}
}
