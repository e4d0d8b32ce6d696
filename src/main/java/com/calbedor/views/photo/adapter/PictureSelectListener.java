/*
 * Callbacks for camera cell clicks, picture clicks with their picture-only index, and selection
 * changes.
 */
package com.calbedor.views.photo.adapter;

import com.calbedor.views.photo.model.ImageItem;

import java.util.List;

public interface PictureSelectListener {
	void onCameraClick();
	void onPictureClick(ImageItem img,int position);
	void onSelectionChanged(List<ImageItem> selectedImages);
}
