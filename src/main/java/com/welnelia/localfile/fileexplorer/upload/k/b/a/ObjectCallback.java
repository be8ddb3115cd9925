package com.welnelia.localfile.fileexplorer.upload.k.b.a;

/**
 * 	异步请求响应处理器
 *	类上声明Object的解析类型；
 */
public abstract class ObjectCallback <T> extends ResponseCallback<T> {

	/**
	 * 响应结果回调;
	 * @param response 响应内容
	 * @param objResult 解析结果
	 */
	public abstract void onParsed (String response, T objResult);

}
