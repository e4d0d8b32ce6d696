/*
 * Image picker screen. start packs the count, mode, camera, preview and crop flags into the intent
 * and launches under REQUEST_IMAGE. initView reads them back, builds the PictureAdapter grid and
 * the folder popup, then asks MediaFolderLoader for folders. The first loaded folder is shown, and
 * choosing another in the popup replaces the grid's items. A picture tap in single mode, the done
 * button with a non-empty selection, or a finished camera shot end the screen through
 * finishWithImages with RESULT_OK.
 */
package com.calbedor.views.photo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.GridView;

import com.calbedor.views.Id;
import com.calbedor.views.LayoutIds;
import com.calbedor.views.StringRes;
import com.calbedor.views.base.BaseActivity;
import com.calbedor.views.photo.adapter.FolderSelectListener;
import com.calbedor.views.photo.adapter.PictureAdapter;
import com.calbedor.views.photo.adapter.PictureSelectListener;
import com.calbedor.views.photo.model.ImageFolder;
import com.calbedor.views.photo.model.ImageItem;
import com.calbedor.views.photo.util.CacheImageFiles;
import com.calbedor.views.photo.util.FolderLoadListener;
import com.calbedor.views.photo.util.MediaFolderLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Grid of the media store's images by folder, with a camera cell; returns the chosen paths to the
 * caller under REQUEST_IMAGE with the extra "outputList". Mode 2 chooses the tapped picture.
 */
public class ImageSelectorActivity extends BaseActivity
		implements PictureSelectListener, FolderSelectListener, FolderLoadListener {
	/**
	 * REQUEST_IMAGE is the code callers match in onActivityResult; REQUEST_CAMERA is this screen's
	 * own code for the camera app.
	 */
	public static final int REQUEST_IMAGE = 66;
	public static final int REQUEST_CAMERA = 67;
	public static final int MODE_SINGLE = 2;
	public static final String EXTRA_RESULT = "outputList";
	/**
	 * When an extra is missing, initView defaults to maxCount 1, MODE_SINGLE, and camera and
	 * preview on.
	 */
	static final String EXTRA_MAX_COUNT = "maxCount";
	static final String EXTRA_MODE = "mode";
	static final String EXTRA_SHOW_CAMERA = "showCamera";
	static final String EXTRA_PREVIEW = "enablePreview";
	static final String EXTRA_CROP = "enableCrop";

	private PictureAdapter adapter;
	private FolderPopupWindow folderWindow;
	private File cameraFile;
	private int maxCount;
	private int mode;
	private boolean showCamera;
	private boolean enablePreview;
	/**
	 * The current folder's images without the camera cell. It starts empty so the grid can be
	 * bound before folders load.
	 */
	private List<ImageItem> images = new ArrayList<>();

	public static void start(Activity activity, int maxCount, int mode, boolean showCamera, boolean enablePreview,
			boolean enableCrop) {
		activity.startActivityForResult(newIntent(activity, maxCount, mode, showCamera, enablePreview, enableCrop),
				REQUEST_IMAGE);
	}

	public static void start(Fragment fragment, int maxCount, int mode, boolean showCamera, boolean enablePreview,
			boolean enableCrop) {
		// Started from the fragment, so the result is delivered to the fragment's
		// onActivityResult.
		fragment.startActivityForResult(
				newIntent(fragment.getActivity(), maxCount, mode, showCamera, enablePreview, enableCrop), REQUEST_IMAGE);
	}

	private static Intent newIntent(Context context, int maxCount, int mode, boolean showCamera,
			boolean enablePreview, boolean enableCrop) {
		return new Intent(context, ImageSelectorActivity.class).putExtra(EXTRA_MAX_COUNT, maxCount)
				.putExtra(EXTRA_MODE, mode).putExtra(EXTRA_SHOW_CAMERA, showCamera)
				.putExtra(EXTRA_PREVIEW, enablePreview).putExtra(EXTRA_CROP, enableCrop);
	}

	@Override
	protected int getLayoutId() {
		return LayoutIds.activity_image_selector;
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		maxCount = getIntent().getIntExtra(EXTRA_MAX_COUNT, 1);
		mode = getIntent().getIntExtra(EXTRA_MODE, MODE_SINGLE);
		showCamera = getIntent().getBooleanExtra(EXTRA_SHOW_CAMERA, true);
		enablePreview = getIntent().getBooleanExtra(EXTRA_PREVIEW, true);

		adapter = new PictureAdapter(this, maxCount, mode, showCamera, enablePreview);
		adapter.setPictureSelectListener(this);
		GridView grid = getViewFinder().findView(Id.folder_content);
		grid.setAdapter(adapter);
		// Binds the grid at once, holding only the camera cell when enabled, until the loader
		// reports folders.
		showImages(images);

		folderWindow = new FolderPopupWindow(this);
		folderWindow.setFolderSelectListener(this);
		getViewFinder().setOnClick(Id.folder_layout, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				folderWindow.showAsDropDown(v);
			}
		});
		getViewFinder().setOnClick(Id.done_text, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				List<ImageItem> selected = adapter.getSelectedImages();
				// With nothing selected the button does nothing and the screen stays open.
				if (!selected.isEmpty()) {
					finishWithImages(selected);
				}
			}
		});
		// This activity is the loader's listener, so results come back through onFoldersLoaded.
		new MediaFolderLoader(this, MediaFolderLoader.TYPE_IMAGE).loadFolders(this);
	}

	private void showImages(List<ImageItem> folderImages) {
		// images keeps the folder list itself, while cells is a new list, so the camera slot never
		// enters images.
		images = folderImages;
		List<ImageItem> cells = new ArrayList<>();
		if (showCamera) {
			// the camera cell takes the first slot of the grid's items
			cells.add(null);
		}
		cells.addAll(folderImages);
		adapter.setItems(cells);
	}

	private void finishWithImages(List<ImageItem> chosen) {
		// Only paths are returned; two picks give the caller an ArrayList of two path strings
		// under outputList.
		ArrayList<String> paths = new ArrayList<>();
		for (ImageItem image : chosen) {
			paths.add(image.getPath());
		}
		setResult(RESULT_OK, new Intent().putExtra(EXTRA_RESULT, paths));
		finish();
	}

	@Override
	public void onFoldersLoaded(List<ImageFolder> folders) {
		folderWindow.setFolders(folders);
		// Shows the first folder in the list at once, as if it had been picked in the popup.
		onFolderSelected(folders.get(0).getName(), folders.get(0).getImages());
	}

	@Override
	public void onFolderSelected(String folderName, List<ImageItem> folderImages) {
		getViewFinder().setText(Id.folder_layout, folderName);
		showImages(folderImages);
		// Choosing from the popup closes it; the first call, from onFoldersLoaded, finds it
		// already closed.
		if (folderWindow.isShowing()) {
			folderWindow.dismiss();
		}
	}

	@Override
	public void onCameraClick() {
		// Kept in a field so onActivityResult can return its path once the camera app reports
		// success.
		cameraFile = CacheImageFiles.getCameraImageFile(this);
		// the camera app writes the photo through the app's file provider
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT,
				FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", cameraFile))
				.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
		startActivityForResult(intent, REQUEST_CAMERA);
	}

	@Override
	public void onPictureClick(ImageItem img, int position) {
		// In single mode a tap returns that picture at once. Otherwise a tap opens the preview
		// when it is enabled and does nothing when it is not.
		if (mode == MODE_SINGLE) {
			List<ImageItem> chosen = new ArrayList<>();
			chosen.add(img);
			finishWithImages(chosen);
		} else if (enablePreview) {
			// Sends a copy of the current folder's images with the tapped position as the start
			// page.
			startActivity(new Intent(this, ImagePreviewActivity.class)
					.putExtra(ImagePreviewActivity.EXTRA_IMAGES, new ArrayList<>(images))
					.putExtra(ImagePreviewActivity.EXTRA_POSITION, position));
		}
	}

	@Override
	public void onSelectionChanged(List<ImageItem> selectedImages) {
		// Formats the count against maxCount through the done_num string, for example 2 selected
		// out of 9.
		getViewFinder().setText(Id.done_text, getString(StringRes.done_num, selectedImages.size(), maxCount));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled shot, or any other request code, returns nothing and leaves the screen open.
		if (requestCode == REQUEST_CAMERA && resultCode == RESULT_OK && cameraFile != null) {
			List<ImageItem> chosen = new ArrayList<>();
			// The shot is stamped with the current time and a duration of 0.
			chosen.add(new ImageItem(cameraFile.getAbsolutePath(), System.currentTimeMillis(), 0));
			finishWithImages(chosen);
		}
	}
}
