/*
 * Pager page that shows one image. The factories store a uri string in the arguments, and initView
 * parses it into the PhotoDraweeView.
 */
package com.calbedor.views.photo;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.calbedor.views.Id;
import com.calbedor.views.LayoutIds;
import com.calbedor.views.base.BaseFragment;
import com.calbedor.views.photodraweeview.PhotoDraweeView;

/**
 * One page of a pager: shows the image at the uri in its arguments.
 */
public class ImagePreviewFragment extends BaseFragment {
	static final String URI = "uri";

	public static ImagePreviewFragment newInstance(String path) {
		return withUri(new ImagePreviewFragment(), "file://" + path);
	}

	/**
	 * Generic so a subclass gets back its own type, as ImageLargeFragment does with a URL passed
	 * unchanged.
	 */
	static <F extends ImagePreviewFragment> F withUri(F fragment, String uri) {
		Bundle args = new Bundle();
		args.putString(URI, uri);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(LayoutIds.fragment_image_preview, container, false);
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		PhotoDraweeView image = getViewFinder().findView(Id.preview_image);
		// Arguments survive fragment re-creation, which is why the uri is read from them rather
		// than kept in a field.
		image.setImageURI(Uri.parse(getArguments().getString(URI)));
	}
}
