/*
 * Turns an HTTP response body into an object of the type a subclass declares, using Gson, and maps
 * parse failures to CommonError codes.
 */
package com.welnelia.localfile.fileexplorer.upload.k.b.a;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.welnelia.localfile.fileexplorer.upload.k.d.f.a.ResponseParser;
import com.welnelia.localfile.fileexplorer.upload.k.d.f.b.ArtworkJsonParser;
import com.welnelia.localfile.fileexplorer.upload.okhttplib.internal.error.CommonError;

import java.io.IOException;
import java.lang.reflect.Type;

import okhttp3.Response;

/**
 * 	异步请求响应处理器
 *	类上声明Object的解析类型；
 */
public abstract class ResponseCallback <T> implements ResultCallback<T>, ResponseParser<T> {
	
	private Type type;
	
	private Gson gson;

	public ResponseCallback () {
		// The target type is resolved once from the runtime class and reused for every parse.
		type = ArtworkJsonParser.resolveType(this.getClass());
		gson = new Gson();
	}

	/**
	 * 解析 http响应;
	 * @param response 响应结果;
	 * @return 解析结果;
	 * @throws IOException IO异常;
	 */
	@Override
	public T parseResponse (Response response) throws IOException, NullPointerException {
		//解析;
		String strContent = response.body().string();
		
		// Reads the whole body as a string before parsing.
		return parse(strContent);
	}
	
	public T parse (String strContent) {
		try {
			T result = ArtworkJsonParser.fromJson(gson, strContent, type);
			return result;
		} catch (JsonSyntaxException e) {
			// Malformed JSON gives code 3, and any other failure while parsing gives code 5.
			throw new CommonError (3, e.getMessage());
		} catch (Exception e) {
			throw new CommonError (5, e.getMessage());
		}
	}
}
