package com.welnelia.localfile.fileexplorer.upload.k;

import android.content.Context;

import com.welnelia.localfile.fileexplorer.upload.k.b.a.ObjectCallback;
import com.welnelia.localfile.fileexplorer.upload.k.b.a.ProgressCallback;
import com.welnelia.localfile.fileexplorer.upload.k.b.a.ResponseCallback;
import com.welnelia.localfile.fileexplorer.upload.k.c.RequestConfig;
import com.welnelia.localfile.fileexplorer.upload.db.DbManager;
import com.welnelia.localfile.fileexplorer.upload.listener.DefaultRequestExecutor;
import com.welnelia.localfile.fileexplorer.upload.listener.UploadListener;
import com.welnelia.localfile.fileexplorer.upload.k.d.e.MainExecutor;
import com.welnelia.localfile.fileexplorer.upload.k.d.f.b.ArtworkJsonParser;
import com.welnelia.localfile.fileexplorer.upload.k.d.g.BaseRequest;
import com.welnelia.localfile.fileexplorer.upload.k.d.g.FileUploadRequest;
import com.welnelia.localfile.fileexplorer.upload.k.d.g.FormRequest;
import com.welnelia.localfile.fileexplorer.upload.k.d.g.MultipartRequest;
import com.welnelia.localfile.fileexplorer.upload.k.d.g.ObjectRequest;
import com.welnelia.localfile.fileexplorer.upload.k.d.i.RequestDispatcher;
import com.welnelia.localfile.fileexplorer.upload.okhttplib.internal.okhttp.OkHttpFactory;

import java.util.Map;

import okhttp3.OkHttpClient;

import org.json.JSONObject;

/**
 * 	API客户端
 * 	管理网络请求
 * 
 */
public class ApiClient {

	/**
	 * Created eagerly when the class loads. The constructor only wires components; the HTTP client
	 * and the cache are set up by init.
	 */
	private static ApiClient INSTANCE = new ApiClient();
	
	//HttpClient;
	private OkHttpClient httpClient;
	
	//请求派发器；
	private RequestDispatcher dispatcher;
	
	//结果响应注册表；
	private MainExecutor responseRegistry;
	
	//请求执行器；
	private UploadListener executor;

	//缓存管理器；
	private DbManager cacheManager;
	
	/**
	 * The registry is built first because the executor is constructed with it.
	 */
	private ApiClient () {
		//构造结果注册表;
		responseRegistry = new MainExecutor();
		
		//构造注册监听器;
		executor = new DefaultRequestExecutor(responseRegistry);
		
		//获取计划派发者实例;
		dispatcher = RequestDispatcher.getInstance();
		
		//获取缓存管理器实例;
		cacheManager = DbManager.getInstance();
	}
	
	public static ApiClient getInstance() {
		return INSTANCE;
	}
	
	/**
	 * 初始框架;
	 * @param context 上下文;
	 */
	public void init (Context context) {
		// Delegates with no request config.
		init(context, null);
	}
	
	/**
	 * 获取响应注册表;
	 * @return 结果注册表;
	 */
	public MainExecutor getResponseRegistry() {
		return this.responseRegistry;
	}
	
	/**
	 * 获取请求执行器;
	 * @return 请求执行器;
	 */
	public UploadListener getExecutor() {
		return this.executor;
	}
	
	/**
	 * 初始框架;
	 * @param context 上下文;
	 * @param requestConfig 请求配置;
	 */
	public synchronized void init (Context context, RequestConfig requestConfig) {
		// Only the first call builds the client and initialises the cache. Later calls are ignored
		// even with a different config. Synchronized so concurrent callers cannot build two
		// clients.
		if (httpClient == null) {
			//构造 http客户端;
			httpClient = OkHttpFactory.create(requestConfig);
			
			//将http客户端交给执行器;
			executor.onResponse(httpClient);
			
			//初始化数据库管理器;
			cacheManager.init(context);
		}
	}
	
	
	/**
	 * 将对象序列化成json作为参数发送请求
	 * @param url url;
	 * @param obj 参数对象;
	 * @param <T> 返回对象类型
	 * @return objectRequest 请求对象;可用于取消标识；
	 */
	public <T> ObjectRequest<T> enqueueObjectRequest(String url, Object obj, Map<String, String> headers, ResponseCallback<T> callback) {
		// The object is converted to JSON here, at call time, before the request is queued.
		ObjectRequest<T> objectRequest = new ObjectRequest<T>(url, ArtworkJsonParser.toJson(obj), headers, callback);
		// The request runs asynchronously and results arrive through the callback. The returned
		// object can be passed to cancel.
		dispatcher.enqueue(objectRequest);
		return objectRequest;
	}
	
	/**
	 * 使用Json请求
	 * @param url 请求url;
	 * @param objectJson 参数;
	 * @param callback 响应结果回调;
	 * @return objectRequest 请求对象;可用于取消标识；
	 */
	public <T> ObjectRequest<T> enqueueJsonRequest (String url, JSONObject objectJson, ResponseCallback<T> callback) {
		return enqueueJsonRequest(url, objectJson, null, callback);
	}
	
	/**
	 * 使用Json请求
	 * @param url 请求url;
	 * @param objectJson 参数;
	 * @param callback 响应结果回调;
	 * @return objectRequest 请求对象;可用于取消标识；
	 */
	public <T> ObjectRequest<T> enqueueJsonRequest (String url, JSONObject objectJson, Map<String, String> headers, ResponseCallback<T> callback) {
		ObjectRequest<T> objectRequest = new ObjectRequest<T>(url, objectJson, headers, callback);
		dispatcher.enqueue(objectRequest);
		return objectRequest;
	}
	
	/**
	 * 表单请求
	 * @param url 请求url;
	 * @param params 请求参数;
	 * @param callback 响应结果回调;
	 * @return formRequest 请求对象;可用于取消标识；
	 */
	public <T> FormRequest<T> enqueueFormRequest (String url, Map<String, String> params, ResponseCallback<T> callback) {
		return enqueueFormRequest(url, params, null, callback);
	}

	public <T> FormRequest<T> enqueueFormRequest (String url, Map<String, String> params, Map<String, String> headers, ResponseCallback<T> callback) {
		FormRequest formRequest = new FormRequest <T>(url, params, headers, callback);
		dispatcher.enqueue(formRequest);
		return formRequest;
	}
	
	/**
	 * 多部分请求
	 * @param url 请求路径;
	 * @param fileParam 文件在表单中的参数名;
	 * @param uploadListener 上传进度回调;
	 * @param callback 请求结果回调;
	 * @param <T>
	 * @return multipartRequest 请求对象;可用于取消标识；
	 */
	public <T> MultipartRequest enqueueMultipartRequest(String url, String fileParam,
														ProgressCallback uploadListener,
														ResponseCallback<T> callback) {
		return enqueueMultipartRequest(url, fileParam, null, uploadListener, callback);
	}

	public <T> MultipartRequest enqueueMultipartRequest(String url, String fileParam, Map<String, String> headers,
														ProgressCallback uploadListener,
														ResponseCallback<T> callback) {
		MultipartRequest asyncRequest = new MultipartRequest<T>(url, fileParam, headers, uploadListener, callback);
		dispatcher.enqueue(asyncRequest);
		return asyncRequest;
	}
	
	/**
	 * 文件请求
	 * @param url 请求路径;
	 * @param fileMediaType 文件的mediaType;
	 * @param filePath 文件路径；
	 * @param uploadListener 上传进度回调;
	 * @param callback 请求结果回调;
	 * @return fileRequest 请求对象;可用于取消标识；
	 */
	public <T> FileUploadRequest <T> enqueueFileUpload (String url, String fileMediaType, String filePath, ProgressCallback uploadListener, ObjectCallback<T> callback) {
		FileUploadRequest <T> fileRequest = new FileUploadRequest <T>(url, fileMediaType, filePath, uploadListener, callback);
		dispatcher.enqueue(fileRequest);
		return fileRequest;
	}
	
	/**
	 * 取消任务（match tag）
	 * @param requestTag 请求的标签;
	 */
	public void cancelByTag (String requestTag) {
		dispatcher.cancelByTag(requestTag);
	}
	
	/**
	 * 取消任务
	 * @param baseRequest 请求对象;
	 */
	public void cancel (BaseRequest baseRequest) {
		// Null is ignored. The request is cancelled directly and then by its tag through the
		// dispatcher.
		if (baseRequest != null) {
			baseRequest.cancel();
			cancelByTag(baseRequest.getTag());
		}
	}
	
	/**
	 * 取消任务
	 * @param request
	 */
	public void cancel (FileUploadRequest request) {
		// Same steps as the BaseRequest overload. Null is ignored.
		if (request != null) {
			request.cancel();
			cancelByTag(request.getTag());
		}
	}
	
	/**
	 * 关闭框架
	 */
	public void shutdown () {
		// Stops dispatching before closing the cache. httpClient is not cleared, so a later init
		// does nothing: it neither rebuilds the client nor reopens the cache.
		dispatcher.shutdown();
		
		cacheManager.close();
	}

	/**
	 * 获取 http客户端; init 之前为 null;
	 */
	public OkHttpClient getHttpClient() {
		return this.httpClient;
	}
}
