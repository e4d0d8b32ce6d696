/*
 * Immutable media entry holding a path, a time value and a duration. It is Serializable so lists
 * of it can travel in intent extras, as ImagePreviewActivity's list does.
 */
package com.calbedor.views.photo.model;

import java.io.Serializable;

/**
 * One image or video of the media store.
 */
public class ImageItem implements Serializable {
	private final String path;
	private final long dateTime;
	private final int duration;

	public ImageItem(String path, long dateTime, int duration) {
		this.path = path;
		this.dateTime = dateTime;
		this.duration = duration;
	}

	public String getPath() {
		return path;
	}
}
