/*
 * Queries MediaStore for images or videos through a support-library CursorLoader and groups the
 * rows into folders by parent directory. loadFolders registers the loader with the media type as
 * its id; onCreateLoader builds the query, and onLoadFinished turns rows into ImageItems, files
 * them via findOrCreateFolder, adds an all-items folder, sorts with sortFolders and passes the
 * list to the listener. The activity and media type set in the constructor are shared by these
 * steps.
 */
package com.calbedor.views.photo.util;

import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.text.TextUtils;
import android.util.Log;

import com.calbedor.views.StringRes;
import com.calbedor.views.photo.model.ImageFolder;
import com.calbedor.views.photo.model.ImageItem;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * <p/>
 * Load folder.
 *
 */
public class MediaFolderLoader {
    /**
     * Double as loader ids, so onCreateLoader picks the query from the id alone.
     */
    public static final int TYPE_IMAGE = 0x01;
    public static final int TYPE_VIDEO = 0x02;

    /**
     * Order matters: onLoadFinished reads columns by index into these arrays, index 2 is the sort
     * column, and index 4 exists only for video.
     */
    final static String[] IMAGE_PROJECTION = new String[]{
            MediaStore.Images.Media.DATA,
            MediaStore.Images.Media.DISPLAY_NAME,
            MediaStore.Images.Media.DATE_ADDED,
            MediaStore.Images.Media._ID};
    final static String[] VIDEO_PROJECTION = new String[]{
            MediaStore.Video.Media.DATA,
            MediaStore.Video.Media.DISPLAY_NAME,
            MediaStore.Video.Media.DATE_ADDED,
            MediaStore.Video.Media._ID,
            MediaStore.Video.Media.DURATION};

    FragmentActivity activity;

    int mediaType = TYPE_IMAGE;

    public MediaFolderLoader(FragmentActivity activity, final int mediaType) {
        this.activity = activity;
        this.mediaType = mediaType;
    }

    /**
     * Matches on the parent directory's name only, not its full path, so two directories both
     * called Camera share one folder whose path and cover come from the first image seen, the
     * newest given the query's sort order.
     */
    final ImageFolder findOrCreateFolder(String imgPath, List<ImageFolder> mImageFolders) {
        File parentFile = new File(imgPath).getParentFile();
        for (ImageFolder folder : mImageFolders) {
            if (folder.getName().equals(parentFile.getName())) {
                return folder;
            }
        }

        ImageFolder folder = new ImageFolder();
        folder.setName(parentFile.getName());
        folder.setPath(parentFile.getAbsolutePath());
        folder.setCoverPath(imgPath);
        mImageFolders.add(folder);
        return folder;
    }

    /**
     * Sort image folders by image count desc.
     *
     * @param mImageFolders list
     */
    private void sortFolders(List<ImageFolder> mImageFolders) {
        // Orders by image count descending. Collections.sort is stable, so equal counts keep
        // insertion order; folders lacking an image list compare as equal to everything.
        Collections.sort(mImageFolders, new Comparator<ImageFolder>() {
            @Override
            public int compare(ImageFolder lhs, ImageFolder rhs) {
                if (lhs.getImages() == null || rhs.getImages() == null) {
                    return 0;
                }
                int leftCount = lhs.getImageCount();
                int rightCount = rhs.getImageCount();
                if (leftCount != rightCount) {
                    return leftCount < rightCount ? 1 : -1;
                }
                return 0;
            }
        });
    }

    public void loadFolders(final FolderLoadListener listener) {
        // If a loader with this id already exists in the activity it is reused rather than
        // re-queried, and an existing result is delivered to this callback. CursorLoader re-runs
        // the query when the media store changes, so the listener can be called more than once.
        activity.getSupportLoaderManager().initLoader(mediaType, null, new LoaderManager.LoaderCallbacks<Cursor>() {
            @Override
            public Loader<Cursor> onCreateLoader(int id, Bundle args) {
                if (id == MediaFolderLoader.TYPE_IMAGE) {
                    // Only JPEG and PNG images are returned, newest first by date added; videos
                    // are not filtered by type.
                    return new CursorLoader(activity, MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                            MediaFolderLoader.IMAGE_PROJECTION,
                            MediaStore.Images.Media.MIME_TYPE + "=? or " + MediaStore.Images.Media
                                    .MIME_TYPE + "=?",
                            new String[]{"image/jpeg", "image/png"}, MediaFolderLoader
                            .IMAGE_PROJECTION[2] + " DESC");
                } else if (id == MediaFolderLoader.TYPE_VIDEO) {
                    return new CursorLoader(activity, MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                            MediaFolderLoader.VIDEO_PROJECTION,
                            null, null,
                            MediaFolderLoader.VIDEO_PROJECTION[2] + " DESC");
                } else {
                    return null;
                }
            }

            @Override
            public void onLoaderReset(Loader<Cursor> loader) {

            }

            @Override
            public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
                List<ImageFolder> mImageFolders = new ArrayList<>();
                ImageFolder allImageFolder = new ImageFolder();
                List<ImageItem> allImages = new ArrayList<>();
                if (data != null) {
                    int count = data.getCount();
                    if (count > 0) {
                        data.moveToFirst();
                        do {
                            // Image column names serve for video too; Images.Media and Video.Media
                            // take DATA, DISPLAY_NAME and DATE_ADDED from the shared MediaColumns,
                            // so they resolve on either cursor.
                            String path = data.getString(data.getColumnIndexOrThrow(MediaFolderLoader
                                    .IMAGE_PROJECTION[0]));
                            // Rows with an empty path or a file no longer on disk are skipped and
                            // counted nowhere.
                            if (!TextUtils.isEmpty(path) && new File(path).exists()) {
                                String name = data.getString(data.getColumnIndexOrThrow(MediaFolderLoader
                                        .IMAGE_PROJECTION[1]));
                                long dateTime = data.getLong(data.getColumnIndexOrThrow(MediaFolderLoader
                                        .IMAGE_PROJECTION[2]));
                                int duration = 0;
                                if (mediaType == TYPE_VIDEO) {
                                    duration = data.getInt(data.getColumnIndexOrThrow(MediaFolderLoader
                                            .VIDEO_PROJECTION[4]));
                                }
                                ImageItem image = new ImageItem(path, dateTime, duration);
                                ImageFolder imageFolder = findOrCreateFolder(path, mImageFolders);
                                Log.i("FolderName", imageFolder.getName());
                                imageFolder.getImages().add(image);
                                // The per-folder count is kept by hand alongside the list, and
                                // sortFolders compares these counts.
                                int currentTotal = imageFolder.getImageCount();
                                imageFolder.setImageCount(currentTotal + 1);
                                allImages.add(image);
                                allImageFolder.setImageCount(allImageFolder.getImageCount() + 1);
                            }
                        } while (data.moveToNext());
                        // Every row skipped: nothing to show, as for an empty cursor.
                        if (allImages.isEmpty()) {
                            return;
                        }
                        // The all-items folder takes the first kept row, the newest, as cover and
                        // holds every image, so its count is the largest: folders of 5 and 2
                        // images sort as all (7), 5, 2, but a single folder of 3 ties and stays
                        // ahead of all (3), since all is appended last.
                        allImageFolder.setCoverPath(allImages.get(0).getPath());
                        allImageFolder.setName(activity.getString(StringRes.all_image));
                        allImageFolder.setImages(allImages);
                        mImageFolders.add(allImageFolder);
                        sortFolders(mImageFolders);
                        listener.onFoldersLoaded(mImageFolders);

                    }
                }
            }
        });
    }


}
