/*
 * Holds one shared set of Universal Image Loader display options, built once when the class loads
 * and reached through options or getInstance. Each option set picks its own placeholders and
 * caching. The static helpers turn an image id into a full or thumbnail URL by filling the
 * {image_id} slot of a request template.
 */
package com.valrevan.ebao.ui.support;

import com.valrevan.ebao.request.CommonRequestConfig;

import android.text.TextUtils;

import com.valrevan.ebao.hangzhou.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

public final class ImageDisplayOptions {
	/**
	 * Eagerly created, so every field below is set before any caller can read it.
	 */
	public static final ImageDisplayOptions options = new ImageDisplayOptions();
	//多张图片信息
	public DisplayImageOptions loopOptions;
	public DisplayImageOptions	 defaultImageDisplayOptions;
	public DisplayImageOptions hospOptions;
	public DisplayImageOptions selectImageDisplayOptions;
	public DisplayImageOptions photoOptions;
	private ImageDisplayOptions() {
		initDisplayImageOptions();
		
	}

	public static ImageDisplayOptions getInstance() {
		return options;
	}

	protected void initDisplayImageOptions() {
		loopOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.color.bg_pic_default) // 设置图片在下载期间显示的图片
				.showImageForEmptyUri(R.drawable.propaganda_pic)// 设置图片Uri为空或是错误的时候显示的图片
				.showImageOnFail(R.drawable.propaganda_pic) // 设置图片加载/解码过程中错误时候显示的图片
				.cacheInMemory(true) // 设置下载的图片是否缓存在内存中
				.cacheOnDisk(true) // 设置下载的图片是否缓存在SD卡中
				.build();
		
		// Uses the library module's launcher icon for empty or failed loads but shows nothing
		// while loading.
		defaultImageDisplayOptions = new DisplayImageOptions.Builder().showImageForEmptyUri(com.ralvafen.androidlib.R.drawable.ic_launcher)
				.showImageOnFail(com.ralvafen.androidlib.R.drawable.ic_launcher).cacheInMemory(true).cacheOnDisk(true).build();
		
		hospOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.ic_default_hosp) // 设置图片在下载期间显示的图片
				.showImageForEmptyUri(R.drawable.ic_default_hosp)// 设置图片Uri为空或是错误的时候显示的图片
				.showImageOnFail(R.drawable.ic_default_hosp) // 设置图片加载/解码过程中错误时候显示的图片
				.cacheInMemory(true) // 设置下载的图片是否缓存在内存中
				.cacheOnDisk(true) // 设置下载的图片是否缓存在SD卡中
				.build();
		
		selectImageDisplayOptions = new DisplayImageOptions.Builder()
				.cacheInMemory(true)
				.considerExifParams(true)
				.cacheOnDisk(true)
				.build();
		
		photoOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).build();
	}
	
	public static String getImageUrl(String image_id) {
		// Empty, null or the text "null" in any case yield "", which the loader treats as an empty
		// URI and shows the showImageForEmptyUri drawable.
		if (TextUtils.isEmpty(image_id) || image_id.equalsIgnoreCase("null")) {
			return "";
		}
		return CommonRequestConfig.IMAGE.replace("{image_id}", image_id);
	}
	public static String getThumbUrl(String image_id) {

		if (TextUtils.isEmpty(image_id) || image_id.equalsIgnoreCase("null")) {
			return "";
		}
		return CommonRequestConfig.THUMBIMAGE.replace("{image_id}", image_id);
	}
}
