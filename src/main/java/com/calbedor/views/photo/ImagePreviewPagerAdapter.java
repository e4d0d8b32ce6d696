/*
 * Feeds a view pager one ImagePreviewFragment per image in the owning activity's images list. Both
 * the page count and each page are read live from that list, and each fragment gets only the
 * image's path.
 */
package com.calbedor.views.photo;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

public class ImagePreviewPagerAdapter extends FragmentStatePagerAdapter{
	final ImagePreviewActivity activity;
	
	public ImagePreviewPagerAdapter(ImagePreviewActivity activity,FragmentManager fm) {
		super(fm);
		this.activity = activity;
	}

	@Override
	public Fragment getItem(int position) {
		return ImagePreviewFragment.newInstance(activity.images.get(position).getPath());
	}

	@Override
	public int getCount() {
		return activity.images.size();
	}

}
