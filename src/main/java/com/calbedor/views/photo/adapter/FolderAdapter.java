/*
 * Binds each image folder to a list row that shows its cover, name, image count and a tick on the
 * selected row. Clicking a row moves the tick to it, redraws the list and reports the folder's
 * name and images to the listener.
 */
package com.calbedor.views.photo.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.calbedor.views.Id;
import com.calbedor.views.LayoutIds;
import com.calbedor.views.base.a.BaseListAdapter;
import com.calbedor.views.photo.model.ImageFolder;
import com.calbedor.views.photo.util.FrescoHelper;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class FolderAdapter extends BaseListAdapter<ImageFolder> {
	FolderSelectListener listener;
	/**
	 * Starts at 0, so the first folder shows the tick before any click.
	 */
	int selectedIndex = 0;
	public FolderAdapter(List<ImageFolder> items, Context context) {
		super(items, context);
	}

	public void setFolderSelectListener(FolderSelectListener folderSelectListener){
		listener = folderSelectListener;
	}
	@Override
	protected void bindView(final ImageFolder folder, final int position) {
		SimpleDraweeView firstImage = getView(Id.first_image);
		TextView folderName = getView(Id.folder_name);
		TextView imageNum = getView(Id.image_num);
		ImageView isSelected = getView(Id.is_selected);
		// Cover paths are plain file-system paths, so the file scheme is added to form a URI.
		FrescoHelper.loadImage(Uri.parse("file://" + folder.getCoverPath()), firstImage);
		folderName.setText(folder.getName());
		// The count is shown with a fixed suffix, for example 12 becomes "12张".
		imageNum.setText(folder.getImageCount()+"张");
		isSelected.setVisibility(selectedIndex==position?View.VISIBLE:View.GONE);
		getHolder().getItemView().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With no listener set, a click does nothing, and the tick does not move either.
				if(listener != null){
					selectedIndex = position;
					// Rebinds every row, so the tick disappears from the old row and appears on
					// the clicked one.
					notifyDataSetChanged();
					listener.onFolderSelected(folder.getName(), folder.getImages());
				}
			}
		});
	}

	@Override
	protected int getItemLayout(int viewType) {
		return LayoutIds.item_img_folder;
	}

}
