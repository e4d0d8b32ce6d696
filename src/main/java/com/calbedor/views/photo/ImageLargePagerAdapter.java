/*
 * Feeds a view pager one ImageLargeFragment per URL in the owning activity's imageUrls list. Both
 * the page count and each page's URL are read live from that list, so the list decides the pages.
 */
package com.calbedor.views.photo;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

public class ImageLargePagerAdapter extends FragmentStatePagerAdapter{
	final ImageLargeActivity activity;
	
	public ImageLargePagerAdapter(ImageLargeActivity activity,FragmentManager fm) {
		super(fm);
		this.activity = activity;
	}

	@Override
	public Fragment getItem(int position) {
		// Position must be below imageUrls.size(), which is the count returned by getCount().
		return ImageLargeFragment.newInstance(activity.imageUrls.get(position));
	}

	@Override
	public int getCount() {
		return activity.imageUrls.size();
	}

}
