/*
 * Declares the cloud disk endpoints as a Retrofit interface: every call is a POST to a path from
 * ApiPaths and returns an RxJava Observable. Uploads send multipart parts, every other call sends
 * form fields from a map, and all responses except the download stream are wrapped in HttpResult
 * or HttpResultBase.
 */
package com.welnelia.localfile.fileexplorer.network;

import com.welnelia.localfile.fileexplorer.bean.DownloadFileInfo;
import com.fenriza.commoncore.bean.http.HttpResult;
import com.fenriza.commoncore.bean.http.HttpResultBase;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.Streaming;

/**
 * 网络请求接口
 */
public interface FileApi {
    /**
     *  上传文件
     */
    @Multipart
    @POST(ApiPaths.uploadPath)
    Observable<HttpResult<String>> uploadFiles(@PartMap HashMap<String, RequestBody> headerMap, @Part List<MultipartBody.Part> fileParts);

    /**
     *  完成合并
     */
    @FormUrlEncoded
    @POST(ApiPaths.finishPath)
    Observable<HttpResultBase> finishUpload(@FieldMap Map<String, String> fields);

    /**
     * 检查文件是存在
     */
    @FormUrlEncoded
    @POST(ApiPaths.existPath)
    Observable<HttpResult<String>> checkExist(@FieldMap Map<String, String> fields);

    /**
     * Returns the server's chunk information parsed as a DownloadFileInfo.
     */
    @FormUrlEncoded
    @POST(ApiPaths.chunksPath)
    Observable<HttpResult<DownloadFileInfo>> fetchChunks(@FieldMap Map<String, String> fields);

    @FormUrlEncoded
    @POST(ApiPaths.addUserPath)
    Observable<HttpResultBase> addUser(@FieldMap Map<String, String> fields);

    @FormUrlEncoded
    @POST(ApiPaths.downloadPath)
    @Streaming
    Observable<ResponseBody> downloadFile(@FieldMap Map<String, String> fields);

    @FormUrlEncoded
    @POST(ApiPaths.listPathUrl)
    Observable<HttpResult<String>> fetchPath(@FieldMap Map<String, String> fields);
}
