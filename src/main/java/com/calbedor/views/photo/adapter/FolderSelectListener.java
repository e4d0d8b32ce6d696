/*
 * Callback that receives a chosen folder's name and its list of images.
 */
package com.calbedor.views.photo.adapter;

import com.calbedor.views.photo.model.ImageItem;

import java.util.List;

public interface FolderSelectListener {
	void onFolderSelected(String folderName, List<ImageItem> images);
}
