/*
 * Declares the backend API as a Retrofit interface whose methods each map to one endpoint and
 * return an RxJava2 Observable, using the call adapter and converter that ApiClient registers.
 * Most calls are form-encoded POSTs that send a flat string map as fields. The two upload calls
 * are multipart requests that take a map of text parts plus a list of file parts. getPublicKey is
 * the only GET. Paths come from ApiConfig constants, except uploadFiles, which uses the literal
 * "api/index".
 */
package com.fenriza.ymkc.api;

import com.welnelia.localfile.fileexplorer.bean.disk.CloudDiskFileInfoBean;
import com.welnelia.localfile.fileexplorer.bean.disk.CloudDiskInfoBean;
import com.fenriza.commoncore.bean.PublicKeyBean;
import com.fenriza.commoncore.bean.UserInfoBean;
import com.fenriza.commoncore.bean.http.HttpPageBase;
import com.fenriza.commoncore.bean.http.HttpResult;
import com.fenriza.commoncore.bean.http.HttpResultBase;
import com.fenriza.ymkc.bean.ResUploadAvatar;
import com.fenriza.ymkc.bean.TimUserBean;
import com.fenriza.ymkc.bean.VersionCheck;
import com.fenriza.ymkc.bean.info.ResComment;
import com.fenriza.ymkc.bean.info.ResInfoDetail;
import com.fenriza.ymkc.config.ApiConfig;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;

public interface ApiService {


    /**
     * 获取公钥
     */
    @GET(ApiConfig.PATH_KEY_INDEX)
    Observable<PublicKeyBean> getPublicKey();

    /**
     * 上传云课多文件
     */
    @Multipart
    @POST("api/index")
    Observable<HttpResult<String>> uploadFiles(@PartMap HashMap<String, RequestBody> params, @Part List<MultipartBody.Part> data);

    /**
     * 登录
     */

    @FormUrlEncoded
    @POST(ApiConfig.PATH_LOGIN)
    Observable<HttpResult<UserInfoBean>> login(@FieldMap Map<String, String> params);

    /**
     * 发送短信验证码
     */
    @FormUrlEncoded
    @POST(ApiConfig.PATH_SEND_SMS)
    Observable<HttpResultBase> sendVerifyCode(@FieldMap Map<String, String> params);

    /**
     * 版本检查
     */
    @FormUrlEncoded
    @POST(ApiConfig.PATH_VERSION_INFO)
    Observable<HttpResult<VersionCheck>> checkVersion(@FieldMap Map<String, String> params);


    //******************************************标准博客**********************************//


    /**
     * 获取用户云课信息
     */

    @FormUrlEncoded
    @POST(ApiConfig.PATH_PASSPORT_INFO)
    Observable<HttpResult<UserInfoBean>> getUserInfo(@FieldMap Map<String, String> params);

    /**
     * 获取用户Tim信息
     */

    @FormUrlEncoded
    @POST(ApiConfig.PATH_PASSPORT_UID)
    Observable<HttpResult<TimUserBean>> getTimUser(@FieldMap Map<String, String> params);

    /**
     * 注销账号
     */
    @FormUrlEncoded
    @POST(ApiConfig.PATH_DESTROY)
    Observable<HttpResult> destroyAccount(@FieldMap Map<String, String> params);



    /**
     * 更新个人信息
     */
    @FormUrlEncoded
    @POST(ApiConfig.PATH_PASSPORT_UPDATE_INFO)
    Observable<HttpResultBase> updateUserInfo(@FieldMap Map<String, String> params);


    /**
     * 上传头像
     */
    @Multipart
    @POST(ApiConfig.PATH_PASSPORT_PHOTO)
    Observable<ResUploadAvatar> uploadAvatar(@PartMap HashMap<String, RequestBody> params, @Part List<MultipartBody.Part> data);


    /**
     * 同步网盘磁盘文件列表
     */
    @FormUrlEncoded
    @POST(ApiConfig.PATH_DISK_DOWNLOAD_INFO)
    Observable<HttpResult<List<CloudDiskFileInfoBean>>> getDiskFileInfo(@FieldMap Map<String, String> params);


    /**
     * 获取我的磁盘信息
     */
    @FormUrlEncoded
    @POST(ApiConfig.PATH_DISK_USE_INFO)
    Observable<HttpResult<CloudDiskInfoBean>> getDiskUsage(@FieldMap Map<String, String> params);


    /**
     * 搜索磁盘信息
     */
    @FormUrlEncoded
    @POST(ApiConfig.PATH_DISK_SEARCH)
    Observable<HttpResult<List<CloudDiskFileInfoBean>>> searchDiskFiles(@FieldMap Map<String, String> params);

    /**
     * 删除
     */
    @FormUrlEncoded
    @POST(ApiConfig.PATH_DISK_DELETE)
    Observable<HttpResultBase> deleteDiskFile(@FieldMap Map<String, String> params);


    /**
     * 资源更新
     */
    @FormUrlEncoded
    @POST(ApiConfig.PATH_DISK_UPDATE)
    Observable<HttpResultBase> updateDiskFile(@FieldMap Map<String, String> params);


    /**
     * 创建文件夹
     */
    @FormUrlEncoded
    @POST(ApiConfig.PATH_DISK_MKDIR)
    Observable<HttpResultBase> createDiskFolder(@FieldMap Map<String, String> params);


    //******************************************标准博客**********************************//

    /**
     * 获取内容列表
     */
    @FormUrlEncoded
    @POST(ApiConfig.PATH_CONTENT_LIST)
    Observable<HttpResult<HttpPageBase<ResInfoDetail>>> getContentList(@FieldMap Map<String, String> params);

    /**
     * 发布信息
     */
    @FormUrlEncoded
    @POST(ApiConfig.PATH_CONTENT_PUB)
    Observable<HttpResultBase> publishContent(@FieldMap Map<String, String> params);

    /**
     * 点赞
     */
    @FormUrlEncoded
    @POST(ApiConfig.PATH_LIKE)
    Observable<HttpResultBase> likeContent(@FieldMap Map<String, String> params);

    /**
     * 内容回复
     */
    @FormUrlEncoded
    @POST(ApiConfig.PATH_CONTENT_REPLAY)
    Observable<HttpResultBase> replyContent(@FieldMap Map<String, String> params);

    /**
     * 回复列表分页查询
     */

    @FormUrlEncoded
    @POST(ApiConfig.PATH_REPLAY_LIST)
    Observable<HttpResult<HttpPageBase<ResComment>>> getReplyList(@FieldMap Map<String, String> params);


    /**
     *  给我感兴趣的人列表
     */
    @FormUrlEncoded
    @POST(ApiConfig.PATH_MY_INTEREST)
    Observable<HttpResult<HttpPageBase<UserInfoBean>>> getMyInterests(@FieldMap Map<String, String> params);

    /**
     *  感兴趣我的人列表
     */
    @FormUrlEncoded
    @POST(ApiConfig.PATH_MY_FANS)
    Observable<HttpResult<HttpPageBase<UserInfoBean>>> getMyFans(@FieldMap Map<String, String> params);


    /**
     *  加好友
     */
    @FormUrlEncoded
    @POST(ApiConfig.PATH_ADD_FRIEND_BY_ID)
    Observable<HttpResultBase> addFriendById(@FieldMap Map<String, String> params);


    /**
     *  注册感兴趣人
     */
    @FormUrlEncoded
    @POST(ApiConfig.PATH_INTEREST_REG)
    Observable<HttpResultBase> registerInterest(@FieldMap Map<String, String> params);

}
