/*
 * Fills a three-column grid of square picture cells, with an optional camera cell at position 0.
 * It tracks the selected images by path. Check-box and cell clicks toggle selection within the
 * maxCount limit, or report picture clicks and camera clicks to a PictureSelectListener. Each
 * toggle passes the whole selected list to onSelectionChanged.
 */
package com.calbedor.views.photo.adapter;

import android.content.Context;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;

import com.calbedor.views.ColorIds;
import com.calbedor.views.Id;
import com.calbedor.views.LayoutIds;
import com.calbedor.views.base.a.BaseListAdapter;
import com.calbedor.views.photo.ImageSelectorActivity;
import com.calbedor.views.photo.model.ImageItem;
import com.calbedor.views.photo.util.FrescoHelper;
import com.calbedor.views.photo.util.ScreenUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

public class PictureAdapter extends BaseListAdapter<ImageItem> {
	/**
	 * View type returned by getItemViewType for the camera cell at position 0.
	 */
	public final static int TYPE_CAMERA = 1;
	/**
	 * View type for every other cell, which shows a picture.
	 */
	public final static int TYPE_PICTURE = 2;
	PictureSelectListener listener;
	int selectionMode;
	private int maxCount;
	boolean showCamera = true;
	boolean showCheck = true;
	private List<ImageItem> selectedImages;
	private AbsListView.LayoutParams itemLayoutParams;

	/**
	 * Goes through the two-argument constructor with null items, then overrides its defaults with
	 * the given mode, limit and flags.
	 */
	public PictureAdapter(Context context,int maxCount, int selectionMode, boolean showCamera ,boolean showCheck) {
		this(null, context);
		inflater = LayoutInflater.from(context);
		this.selectionMode = selectionMode;
		this.maxCount = maxCount;
		this.showCamera = showCamera;
		this.showCheck = showCheck;
	}
	/**
	 * Defaults to selection mode 1 with nothing selected; each cell is a square one third of the
	 * screen width, for example 360x360 on a 1080-pixel-wide screen.
	 */
	public PictureAdapter(List<ImageItem> items, Context context) {
		super(items, context);
		selectionMode = 1;
		selectedImages = new ArrayList<>();
		int screenWidth = ScreenUtils.getScreenWidth(context);
        itemLayoutParams = new AbsListView.LayoutParams(screenWidth/3, screenWidth/3);
	}
	
	private void toggleSelection(ImageView check,SimpleDraweeView picture, ImageItem item) {
		boolean isChecked = check.isSelected();
		// Adding is allowed only while fewer than maxCount images are selected, but removing is
		// always allowed; for example, with maxCount 9 and 9 selected, tapping an unchecked image
		// changes nothing and fires no callback.
		if(selectedImages.size()<maxCount || isChecked){
			if(isChecked){
				// Removes the first entry whose path matches; breaking right after the removal
				// keeps the loop from going on over the changed list.
				for(ImageItem img : selectedImages){
					if(img.getPath().equals(item.getPath())){
						selectedImages.remove(img);
						break;
					}
				}
			}else{
				selectedImages.add(item);
			}
			updateSelectedState(check, picture, !isChecked);
			if(listener != null){
				listener.onSelectionChanged(selectedImages);
			}
		}
	}

	/**
	 * Checked pictures get the image_overlay2 tint, and unchecked ones get image_overlay, both
	 * drawn over the image with SRC_ATOP.
	 */
	private void updateSelectedState(ImageView check,SimpleDraweeView picture,boolean isChecked) {
		check.setSelected(isChecked);
		if(isChecked){
			picture.setColorFilter(context.getResources().getColor(ColorIds.image_overlay2), PorterDuff.Mode.SRC_ATOP);
		}else{
			picture.setColorFilter(context.getResources().getColor(ColorIds.image_overlay), PorterDuff.Mode.SRC_ATOP);
		}
	}

	public void setPictureSelectListener(PictureSelectListener pictureSelectListener){
		listener = pictureSelectListener;
	}

	@Override
	protected void bindView(final ImageItem item, final int position) {
		final SimpleDraweeView picture = getView(Id.picture);
		final ImageView check = getView(Id.check);
		// Forces every cell, including the camera cell, to the square size computed in the
		// constructor.
		getHolder().getItemView().setLayoutParams(itemLayoutParams);
		if(getItemViewType(position) == TYPE_CAMERA){
			getHolder().getItemView().setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(listener != null){
						listener.onCameraClick();
					}
				}
			});
		}else{
			final ImageItem image = getItems().get(position);
			FrescoHelper.loadImage(Uri.parse("file://" + image.getPath()), picture);
			// single mode hides the check box and passes item clicks to the listener
			if(selectionMode == ImageSelectorActivity.MODE_SINGLE && check != null){
				check.setVisibility(View.GONE);
			}
			// The check state and tint come from the path lookup, so a reused cell shows the right
			// state for its current image.
			updateSelectedState(check, picture, isImageSelected(image));
			if(showCheck){
				check.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						toggleSelection(check, picture, image);
					}
				});
			}
			
			getHolder().getItemView().setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// In single mode or with check boxes shown, a cell click opens the picture;
					// otherwise it toggles selection.
					if((selectionMode == ImageSelectorActivity.MODE_SINGLE || showCheck) && listener != null){
						// When the camera cell occupies slot 0, the reported index is shifted down
						// by one to count pictures only; for example, grid position 5 becomes 4.
						listener.onPictureClick(image, showCamera ? position - 1 : position);
					}else{
						toggleSelection(check, picture, image);
					}
				}
			});
			
		}
	}
	
	/**
	 * Matches by path, not by object identity, using a linear scan of the selection.
	 */
	public boolean isImageSelected(ImageItem item){
		boolean isSelected = false;
		for(ImageItem img : selectedImages){
			if(img.getPath().equals(item.getPath())){
				isSelected = true;
				break;
			}
		}
		return isSelected;
	}

	@Override
	protected int getItemLayout(int viewType) {
		// The base adapter passes getItemViewType's result here, so this compares view types.
		return viewType==TYPE_CAMERA ? LayoutIds.item_camera : LayoutIds.item_picture ;
	}

	/**
	 * Keeps the given list itself, so later toggles add to and remove from the caller's list; all
	 * cells are then rebound and the listener is told about the new selection.
	 */
	public void setSelectedImages(List<ImageItem> selectedImages) {
		this.selectedImages = selectedImages;
		notifyDataSetChanged();
		if(listener != null){
			listener.onSelectionChanged(this.selectedImages);
		}
	}

	/**
	 * Returns the adapter's own list, which later toggles keep changing.
	 */
	public List<ImageItem> getSelectedImages(){
		return selectedImages;
	}
	@Override
	public int getItemViewType(int position) {
		// Only position 0 can be the camera cell, and only when showCamera is set.
		return showCamera && position == 0 ? TYPE_CAMERA : TYPE_PICTURE;
	}
}
