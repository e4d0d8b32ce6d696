/*
 * Full-screen pager over image URLs from the intent. initView reads the URL list, installs an
 * ImageLargePagerAdapter on the view pager and moves to the requested page.
 */
package com.calbedor.views.photo;

import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.calbedor.views.Id;
import com.calbedor.views.LayoutIds;
import com.calbedor.views.base.BaseActivity;

import java.util.List;

/**
 * Pages through the image URLs it is given ("imageUrls"), starting at "position".
 */
public class ImageLargeActivity extends BaseActivity {
	public static final String EXTRA_IMAGE_URLS = "imageUrls";
	public static final String EXTRA_POSITION = "position";
	/**
	 * Package-visible and filled in initView before the adapter is created.
	 */
	List<String> imageUrls;

	@Override
	protected int getLayoutId() {
		return LayoutIds.activity_image_large;
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		imageUrls = getIntent().getStringArrayListExtra(EXTRA_IMAGE_URLS);
		ViewPager pager = getViewFinder().findView(Id.largeImg_viewPager);
		pager.setAdapter(new ImageLargePagerAdapter(this, getSupportFragmentManager()));
		// The start page defaults to 0 when the extra is missing.
		pager.setCurrentItem(getIntent().getIntExtra(EXTRA_POSITION, 0));
	}
}
