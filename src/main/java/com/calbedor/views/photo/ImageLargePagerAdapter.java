package com.calbedor.views.photo;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.bc;

/**
 * Pager adapter making one ImageLargeFragment per URL in the activity's imageUrls list.
 */
public class ImageLargePagerAdapter extends bc{
	final ImageLargeActivity activity;
	
	public ImageLargePagerAdapter(ImageLargeActivity activity,FragmentManager fm) {
		super(fm);
		this.activity = activity;
	}

	@Override
	public Fragment a(int position) {
		// Position must be below imageUrls.size(), which is the count returned by b().
		return ImageLargeFragment.newInstance(activity.imageUrls.get(position));
	}

	@Override
	public int b() {
		return activity.imageUrls.size();
	}

}
