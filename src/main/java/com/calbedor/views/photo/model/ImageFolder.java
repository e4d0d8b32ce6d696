/*
 * Setter-filled holder for one media folder. images starts as an empty list, so getImages returns
 * non-null unless setImages is given null. imageCount is stored on its own and is not derived from
 * images.
 */
package com.calbedor.views.photo.model;

import java.util.ArrayList;
import java.util.List;

/**
 * One folder of the media store: its name, path, cover image and images.
 */
public class ImageFolder {
	private String name;
	private String path;
	private String coverPath;
	private int imageCount;
	private List<ImageItem> images = new ArrayList<>();

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public String getCoverPath() {
		return coverPath;
	}

	public void setCoverPath(String coverPath) {
		this.coverPath = coverPath;
	}

	public int getImageCount() {
		return imageCount;
	}

	public void setImageCount(int imageCount) {
		this.imageCount = imageCount;
	}

	public List<ImageItem> getImages() {
		return images;
	}

	public void setImages(List<ImageItem> images) {
		this.images = images;
	}
}
