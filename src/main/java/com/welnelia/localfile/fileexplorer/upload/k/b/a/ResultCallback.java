package com.welnelia.localfile.fileexplorer.upload.k.b.a;

/**
 * 	结果回调
 */
public interface ResultCallback<T> {

	/**
	 * 请求成功回调
	 * @param object 结果数据;
	 */
	void onSuccess (T object);
	
	/**
	 * 请求失败回调
	 * @param e 异常
	 */
	void onError (Exception e);
	
}
