package com.calbedor.views.photo.util;

import com.calbedor.views.photo.model.ImageFolder;

import java.util.List;

/**
 * <p/>
 * Listener for loading folder.
 *
 */
public interface FolderLoadListener {

    /**
     * Receives folders sorted by item count, largest first, including the all-items folder.
     */
    void onFoldersLoaded(List<ImageFolder> mImageFolders);
}
