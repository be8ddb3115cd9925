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

import io.reactivex.z;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.i0;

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
    z<PublicKeyBean> getPublicKey();

    /**
     * 上传云课多文件
     */
    @Multipart
    @POST("api/index")
    z<HttpResult<String>> uploadFiles(@PartMap HashMap<String, i0> params, @Part List<MultipartBody.Part> data);

    /**
     * 登录
     */

    @FormUrlEncoded
    @POST(ApiConfig.PATH_LOGIN)
    z<HttpResult<UserInfoBean>> login(@FieldMap Map<String, String> params);

    /**
     * 发送短信验证码
     */
    @FormUrlEncoded
    @POST(ApiConfig.PATH_SEND_SMS)
    z<HttpResultBase> sendVerifyCode(@FieldMap Map<String, String> params);

    /**
     * 版本检查
     */
    @FormUrlEncoded
    @POST(ApiConfig.PATH_VERSION_INFO)
    z<HttpResult<VersionCheck>> checkVersion(@FieldMap Map<String, String> params);


    //******************************************标准博客**********************************//


    /**
     * 获取用户云课信息
     */

    @FormUrlEncoded
    @POST(ApiConfig.PATH_PASSPORT_INFO)
    z<HttpResult<UserInfoBean>> getUserInfo(@FieldMap Map<String, String> params);

    /**
     * 获取用户Tim信息
     */

    @FormUrlEncoded
    @POST(ApiConfig.PATH_PASSPORT_UID)
    z<HttpResult<TimUserBean>> getTimUser(@FieldMap Map<String, String> params);

    /**
     * 注销账号
     */
    @FormUrlEncoded
    @POST(ApiConfig.PATH_DESTROY)
    z<HttpResult> destroyAccount(@FieldMap Map<String, String> params);



    /**
     * 更新个人信息
     */
    @FormUrlEncoded
    @POST(ApiConfig.PATH_PASSPORT_UPDATE_INFO)
    z<HttpResultBase> updateUserInfo(@FieldMap Map<String, String> params);


    /**
     * 上传头像
     */
    @Multipart
    @POST(ApiConfig.PATH_PASSPORT_PHOTO)
    z<ResUploadAvatar> uploadAvatar(@PartMap HashMap<String, i0> params, @Part List<MultipartBody.Part> data);


    /**
     * 同步网盘磁盘文件列表
     */
    @FormUrlEncoded
    @POST(ApiConfig.PATH_DISK_DOWNLOAD_INFO)
    z<HttpResult<List<CloudDiskFileInfoBean>>> getDiskFileInfo(@FieldMap Map<String, String> params);


    /**
     * 获取我的磁盘信息
     */
    @FormUrlEncoded
    @POST(ApiConfig.PATH_DISK_USE_INFO)
    z<HttpResult<CloudDiskInfoBean>> getDiskUsage(@FieldMap Map<String, String> params);


    /**
     * 搜索磁盘信息
     */
    @FormUrlEncoded
    @POST(ApiConfig.PATH_DISK_SEARCH)
    z<HttpResult<List<CloudDiskFileInfoBean>>> searchDiskFiles(@FieldMap Map<String, String> params);

    /**
     * 删除
     */
    @FormUrlEncoded
    @POST(ApiConfig.PATH_DISK_DELETE)
    z<HttpResultBase> deleteDiskFile(@FieldMap Map<String, String> params);


    /**
     * 资源更新
     */
    @FormUrlEncoded
    @POST(ApiConfig.PATH_DISK_UPDATE)
    z<HttpResultBase> updateDiskFile(@FieldMap Map<String, String> params);


    /**
     * 创建文件夹
     */
    @FormUrlEncoded
    @POST(ApiConfig.PATH_DISK_MKDIR)
    z<HttpResultBase> createDiskFolder(@FieldMap Map<String, String> params);


    //******************************************标准博客**********************************//

    /**
     * 获取内容列表
     */
    @FormUrlEncoded
    @POST(ApiConfig.PATH_CONTENT_LIST)
    z<HttpResult<HttpPageBase<ResInfoDetail>>> getContentList(@FieldMap Map<String, String> params);

    /**
     * 发布信息
     */
    @FormUrlEncoded
    @POST(ApiConfig.PATH_CONTENT_PUB)
    z<HttpResultBase> publishContent(@FieldMap Map<String, String> params);

    /**
     * 点赞
     */
    @FormUrlEncoded
    @POST(ApiConfig.PATH_LIKE)
    z<HttpResultBase> likeContent(@FieldMap Map<String, String> params);

    /**
     * 内容回复
     */
    @FormUrlEncoded
    @POST(ApiConfig.PATH_CONTENT_REPLAY)
    z<HttpResultBase> replyContent(@FieldMap Map<String, String> params);

    /**
     * 回复列表分页查询
     */

    @FormUrlEncoded
    @POST(ApiConfig.PATH_REPLAY_LIST)
    z<HttpResult<HttpPageBase<ResComment>>> getReplyList(@FieldMap Map<String, String> params);


    /**
     *  给我感兴趣的人列表
     */
    @FormUrlEncoded
    @POST(ApiConfig.PATH_MY_INTEREST)
    z<HttpResult<HttpPageBase<UserInfoBean>>> getMyInterests(@FieldMap Map<String, String> params);

    /**
     *  感兴趣我的人列表
     */
    @FormUrlEncoded
    @POST(ApiConfig.PATH_MY_FANS)
    z<HttpResult<HttpPageBase<UserInfoBean>>> getMyFans(@FieldMap Map<String, String> params);


    /**
     *  加好友
     */
    @FormUrlEncoded
    @POST(ApiConfig.PATH_ADD_FRIEND_BY_ID)
    z<HttpResultBase> addFriendById(@FieldMap Map<String, String> params);


    /**
     *  注册感兴趣人
     */
    @FormUrlEncoded
    @POST(ApiConfig.PATH_INTEREST_REG)
    z<HttpResultBase> registerInterest(@FieldMap Map<String, String> params);

}
