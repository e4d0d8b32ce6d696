/*
 * Full-screen pager over ImageItems from the intent. initView reads the list, installs an
 * ImagePreviewPagerAdapter and moves to the requested page.
 */
package com.calbedor.views.photo;

import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.calbedor.views.Id;
import com.calbedor.views.LayoutIds;
import com.calbedor.views.base.BaseActivity;
import com.calbedor.views.photo.model.ImageItem;

import java.util.List;

/**
 * Pages through the images it is given ("images"), starting at "position".
 */
public class ImagePreviewActivity extends BaseActivity {
	/**
	 * Package-private keys; ImageSelectorActivity fills them with an ArrayList of ImageItem and
	 * the tapped position.
	 */
	static final String EXTRA_IMAGES = "images";
	static final String EXTRA_POSITION = "position";
	List<ImageItem> images;

	@Override
	protected int getLayoutId() {
		return LayoutIds.activity_image_preview;
	}

	@Override
	@SuppressWarnings("unchecked")
	protected void initView(Bundle savedInstanceState) {
		// The list arrives serialized, so items are copies. The unchecked cast relies on the
		// sender putting a List of ImageItem.
		images = (List<ImageItem>) getIntent().getSerializableExtra(EXTRA_IMAGES);
		ViewPager pager = getViewFinder().findView(Id.preview_pager);
		pager.setAdapter(new ImagePreviewPagerAdapter(this, getSupportFragmentManager()));
		// The start page defaults to 0 when the extra is missing.
		pager.setCurrentItem(getIntent().getIntExtra(EXTRA_POSITION, 0));
	}
}
