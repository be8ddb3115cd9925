package com.welnelia.localfile.fileexplorer.upload.k.b.a;

/**
 *	上传进度监听器
 *	
 */
public interface ProgressCallback {

	/**
	 * 上传进度;
	 * @param progress 进度
	 */
	public void onProgress(int progress);
}
