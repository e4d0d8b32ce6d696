package com.calbedor.views.photo;

/**
 * One page of the large image viewer: shows the image at a URL.
 */
public class ImageLargeFragment extends ImagePreviewFragment {

	public static ImageLargeFragment newInstance(String url) {
		return withUri(new ImageLargeFragment(), url);
	}
}
