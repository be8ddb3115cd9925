/*
 * Declares the Retrofit service for the artwork backend: each method is a form-encoded POST whose
 * body is built from the caller's string field map, covering artworks, their resources and action
 * history, cooperation invites, templates and video resources. Each method returns an RxJava 2
 * Observable that, with the call adapter added in ArtworkApiFactory, sends the request when
 * subscribed, so subscribing twice sends it twice. Replies go through the factory's response
 * converter into HttpResult or HttpResultBase wrappers, except copyArtwork, which is decoded
 * straight into ArtworkShareInfo. indexStatus, indexTimestamp and listTemplateClassifyIndex post
 * to the same "api/index" path and differ only in reply type, so the map's fields alone set those
 * requests apart.
 */
package com.welnelia.artwork.api;

import com.welnelia.artwork.bean.ArtworkCooperation;
import com.welnelia.artwork.bean.ArtworkGraphInfo;
import com.welnelia.artwork.bean.ArtworkShareInfo;
import com.welnelia.artwork.bean.cooperation.ArtworkDetail;
import com.welnelia.artwork.bean.template.ArtworkTemplateClassifyInfo;
import com.welnelia.artwork.bean.template.ArtworkTemplateDetail;
import com.welnelia.artwork.bean.template.TemplateResource;
import com.welnelia.artwork.constants.ApiPaths;
import com.fenriza.commoncore.bean.http.HttpPageBase;
import com.fenriza.commoncore.bean.http.HttpResult;
import com.fenriza.commoncore.bean.http.HttpResultBase;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * Retrofit turns each map entry into one form field and throws IllegalArgumentException for a null
 * key or value, so every entry must be non-null. The adapter comes from
 * RxJava2CallAdapterFactory.create(), which runs the call synchronously on the subscribing thread,
 * so the caller picks that thread with subscribeOn. Paths from ApiPaths start with "/" and resolve
 * from the host root, while "api/index" resolves under the base URL's path: with a base path of
 * /app/, ARCHIVE_BASE_LIST hits /api/archiveBase/list but indexStatus hits /app/api/index.
 */
public interface ArtworkApi {
    /**
     * 获取作品列表
     */
    @FormUrlEncoded
    @POST(ApiPaths.ARCHIVE_BASE_LIST)
    Observable<HttpResult<HttpPageBase<ArtworkCooperation>>> listArtworks(@FieldMap Map<String, String> q);

    /**
     * 作品添加
     */
    @FormUrlEncoded
    @POST(ApiPaths.ARCHIVE_BASE_ADD)
    Observable<HttpResultBase> addArtwork(@FieldMap Map<String, String> q);

    /**
     * 作品编辑-获取详情
     */
    @FormUrlEncoded
    @POST(ApiPaths.ARCHIVE_BASE_EDIT)
    Observable<HttpResult<ArtworkDetail>> editArtwork(@FieldMap Map<String, String> q);

    /**
     * 作品编辑-提交
     */
    @FormUrlEncoded
    @POST(ApiPaths.ARCHIVE_BASE_UPDATE)
    Observable<HttpResultBase> updateArtwork(@FieldMap Map<String, String> q);

    /**
     * 移除作品
     */
    @FormUrlEncoded
    @POST(ApiPaths.ARCHIVE_BASE_REMOVE)
    Observable<HttpResultBase> removeArtwork(
            @FieldMap Map<String, String> q);


    /**
     * 分享作品 参数： id,name
     */
    @FormUrlEncoded
    @POST(ApiPaths.ARCHIVE_BASE_SHARE)
    Observable<HttpResultBase> shareArtwork(@FieldMap Map<String, String> q);

    /**
     * 复制他人作品至我的库 参数： id,name
     */
    @FormUrlEncoded
    @POST(ApiPaths.ARCHIVE_BASE_COPY)
    Observable<ArtworkShareInfo> copyArtwork(@FieldMap Map<String, String> q);

    /**
     * 取消分享作品 参数： id
     */
    @FormUrlEncoded
    @POST(ApiPaths.ARCHIVE_BASE_UNSHARE)
    Observable<HttpResultBase> unshareArtwork(@FieldMap Map<String, String> q);

    /**
     * 邀请协作
     */
    @FormUrlEncoded
    @POST(ApiPaths.ARCHIVE_COOPERATE_INVITE)
    Observable<HttpResultBase> inviteCooperation(@FieldMap Map<String, String> q);

    /**
     * 获取协作列表
     */
    @FormUrlEncoded
    @POST(ApiPaths.ARCHIVE_COOPERATE_LIST)
    Observable<HttpResult<HttpPageBase<ArtworkCooperation>>> listCooperations(@FieldMap Map<String, String> q);

    /**
     * 协作确认
     */
    @FormUrlEncoded
    @POST(ApiPaths.ARCHIVE_COOPERATE_CONFIRM)
    Observable<HttpResultBase> confirmCooperation(@FieldMap Map<String, String> q);

    /**
     * 检查更新
     */
    @FormUrlEncoded
    @POST("api/index")
    Observable<HttpResultBase> indexStatus(@FieldMap Map<String, String> q);

    /**
     * 检查最新时间戳
     */
    @FormUrlEncoded
    @POST("api/index")
    Observable<HttpResult<Long>> indexTimestamp(@FieldMap Map<String, String> q);

    //============================================资源===============================================================//

    /**
     * 删除资源
     */
    @Deprecated
    @FormUrlEncoded
    @POST(ApiPaths.ARCHIVE_RESOURCE_DELETE)
    Observable<HttpResult<String>> deleteResource(@FieldMap Map<String, String> q);

    /**
     * 新增资源
     */
    @FormUrlEncoded
    @POST(ApiPaths.ARCHIVE_RESOURCE_ADD)
    Observable<HttpResult<String>> addResource(@FieldMap Map<String, String> q);

    /**
     * 移除资源
     */
    @FormUrlEncoded
    @POST(ApiPaths.ARCHIVE_RESOURCE_REMOVE)
    Observable<HttpResult<String>> removeResource(@FieldMap Map<String, String> q);

    /**
     * 获取资源列表
     */
    @FormUrlEncoded
    @POST(ApiPaths.ARCHIVE_RESOURCE_LIST)
    Observable<HttpResult<List<ArtworkDetail.ResourceBean>>> listResources(@FieldMap Map<String, String> q);


    //============================================协作===============================================================//

    /**
     * 新增动作
     */
    @FormUrlEncoded
    @POST(ApiPaths.ARCHIVE_ACTION_ADD)
    Observable<HttpResult<String>> addAction(@FieldMap Map<String, String> q);

    /**
     * 获取动作列表
     */
    @FormUrlEncoded
    @POST(ApiPaths.ARCHIVE_ACTION_LIST)
    Observable<HttpResult<List<ArtworkDetail.Action>>> listActions(@FieldMap Map<String, String> q);

    /**
     * 删除作品动作列表
     */
    @FormUrlEncoded
    @POST(ApiPaths.ARCHIVE_ACTION_DEL_HISTORY)
    Observable<HttpResult<String>> deleteActionHistory(@FieldMap Map<String, String> q);


    //===================================模板==========================================================

    /**
     * 获取模板资源类型
     */
    @FormUrlEncoded
    @POST(ApiPaths.ARCHIVE_TPL_TYPE_LIST)
    Observable<HttpResult<List<ArtworkTemplateClassifyInfo>>> listTemplateTypes(@FieldMap Map<String, String> q);

    /**
     * 获取模板列表
     */
    @FormUrlEncoded
    @POST(ApiPaths.ARCHIVE_TEMPLATE_LIST)
    Observable<HttpResult<HttpPageBase<ArtworkTemplateDetail>>> listTemplates(@FieldMap Map<String, String> q);

    /**
     * 添加模板
     */
    @FormUrlEncoded
    @POST(ApiPaths.ARCHIVE_TEMPLATE_ADD)
    Observable<HttpResult<String>> addTemplate(@FieldMap Map<String, String> q);

    /**
     * 编辑模板
     */
    @FormUrlEncoded
    @POST(ApiPaths.ARCHIVE_TEMPLATE_EDIT)
    Observable<HttpResult<ArtworkTemplateDetail>> editTemplate(@FieldMap Map<String, String> q);

    /**
     * 获取资源列表
     */
    @FormUrlEncoded
    @POST(ApiPaths.ARCHIVE_TPL_RES_LIST)
    Observable<HttpResult<List<TemplateResource>>> listTemplateResources(@FieldMap Map<String, String> q);

    /**
     * 添加模板资源
     */
    @FormUrlEncoded
    @POST(ApiPaths.ARCHIVE_TPL_RES_ADD)
    Observable<HttpResult<String>> addTemplateResource(@FieldMap Map<String, String> q);

    /**
     * 修改模板资源
     */
    @FormUrlEncoded
    @POST(ApiPaths.ARCHIVE_TPL_RES_EDIT)
    Observable<HttpResult<ArtworkTemplateDetail>> editTemplateResource(@FieldMap Map<String, String> q);


    /**
     * 获取视频资源列表
     */
    @FormUrlEncoded
    @POST(ApiPaths.VIDEO_RES_LIST)
    Observable<HttpResult<List<ArtworkGraphInfo>>> listVideoResources(@FieldMap Map<String, String> q);

    /**
     * 提交检索接口 检查更新  获取产品分类
     */
    @FormUrlEncoded
    @POST("api/index")
    Observable<HttpResult<List<ArtworkTemplateClassifyInfo>>> listTemplateClassifyIndex(@FieldMap Map<String, String> q);

}
