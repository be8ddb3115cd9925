/*
 * Gathers, as interface constants, the relative request paths that ArtworkApi posts to, grouped
 * into artworks, resources, actions, cooperation invites, templates and downloads, plus shared
 * values such as field names, limits and markers. Interface fields are implicitly public static
 * final, and each path, including those built by concatenating a base path, is a compile-time
 * constant, which is what lets it appear inside a @POST annotation.
 */
package com.welnelia.artwork.constants;

public interface ApiPaths {
    /**
     * 获取模板资源类型
     */
    String ARCHIVE_TPL_TYPE_LIST = "/api/archiveTplType/list";

    /**
     * 获取模板列表
     */
    String ARCHIVE_TEMPLATE_LIST = "/api/archiveTemplate/list";
    /**
     * 删除模板
     */
    String ARCHIVE_TEMPLATE_REMOVE = "/api/archiveTemplate/remove";
    /**
     * 添加模板
     */
    String ARCHIVE_TEMPLATE_ADD = "/api/archiveTemplate/add";
    /**
     * 编辑模板
     */
    String ARCHIVE_TEMPLATE_EDIT = "/api/archiveTemplate/edit";
    /**
     * 更新模板
     */
    String ARCHIVE_TEMPLATE_UPDATE = "/api/archiveTemplate/update";

    /**
     * 获取资源列表
     */
    String ARCHIVE_TPL_RES_LIST = "/api/archiveTplRes/list";
    /**
     * 添加模板资源
     */
    String ARCHIVE_TPL_RES_ADD = "/api/archiveTplRes/add";
    /**
     * 修改模板资源
     */
    String ARCHIVE_TPL_RES_EDIT = "/api/archiveTplRes/edit";
    /**
     * 获取视频资源列表
     */
    String VIDEO_RES_LIST = "/api/videoRes/list";
    //=============================================================================================
    String NEWLINE = "\n";

    int VALUE_ZERO = 0;

    int VALUE_ONE = 1;

    int MAX_COUNT = 9;//最大选择图片个数

    String ARTWORK_FILE_EXTENSION = ".aw"; // 作品文件的后缀名
    String PAGING_MARKER = "<<<#paging#>>>";// 分页标识，放在一个txt中，描述被拆分的信息
    String PAGE_PARAM = "page";// 分页参数
    String TEXT_TYPE = "text";// 协作中操作类型为文字

    int MAX_TEXT_LENGTH = 500;// 最大文字字数
    /**
     * 获取使用协作-已关闭的作品-根据参数区分
     */
    String FUN_CODE_PARAM = "funCode";// 区别协作和我的作品的方法名

    /**
     * ===============================我的作品=================================
     */
    String ARCHIVE_BASE_PATH = "/api/archiveBase/";

    /**
     * The base ends with "/", so concatenation yields "/api/archiveBase/add"; without that slash
     * it would become "/api/archiveBaseadd".
     */
    String ARCHIVE_BASE_ADD = ARCHIVE_BASE_PATH + "add"; // 创建作品

    String ARCHIVE_BASE_EDIT = ARCHIVE_BASE_PATH + "edit"; // 获取作品详情

    String ARCHIVE_BASE_REMOVE = ARCHIVE_BASE_PATH + "remove"; // 移除作品

    String ARCHIVE_BASE_DELETE = ARCHIVE_BASE_PATH + "delete"; // 删除作品

    String ARCHIVE_BASE_CLOSE = ARCHIVE_BASE_PATH + "close"; // 关闭作品

    String ARCHIVE_BASE_LIST = ARCHIVE_BASE_PATH + "list"; // 获取作品列表

    String ARCHIVE_BASE_UPDATE = ARCHIVE_BASE_PATH + "update"; // 编辑作品

    String ARCHIVE_BASE_SHARE = ARCHIVE_BASE_PATH + "share"; // 分享作品到公共库

    String ARCHIVE_BASE_UNSHARE = ARCHIVE_BASE_PATH + "unShare"; // 取消作品分享

    String ARCHIVE_BASE_COPY = ARCHIVE_BASE_PATH + "copy";// 复制作品到公共库

    /**
     * ====================================资源=======================================
     */
    String ARCHIVE_RESOURCE_PATH = "/api/archiveResource/";

    /**
     * Built the same way from ARCHIVE_RESOURCE_PATH, which also keeps a trailing slash, giving
     * "/api/archiveResource/add".
     */
    String ARCHIVE_RESOURCE_ADD = ARCHIVE_RESOURCE_PATH + "add"; // 新增资源

    String ARCHIVE_RESOURCE_DELETE = ARCHIVE_RESOURCE_PATH + "delete"; // 删除资源

    String ARCHIVE_RESOURCE_REMOVE = ARCHIVE_RESOURCE_PATH + "remove"; // 移除资源

    String ARCHIVE_RESOURCE_LIST = ARCHIVE_RESOURCE_PATH + "list"; // 获取资源列表

    String ARTWORK_ROUTE_HASH = "#/artwork"; // 作品路由

    String NO_ID = "-1"; // 用于标识使用新创建id不需要传递id

    /**
     * =======================================动作=========================================
     */
    String ARCHIVE_ACTION_ADD = "/api/archiveAction/add"; // 新增动作

    String ARCHIVE_ACTION_LIST = "/api/archiveAction/list"; // 获取动作列表

    String ARCHIVE_ACTION_DEL_HISTORY = "/api/archiveAction/delHistory"; // 删除动作历史

    /**
     * ====================================协作邀请=======================================
     */
    String ARCHIVE_COOPERATE_CONFIRM = "/api/archiveCooperate/confirm"; // 邀请确认

    String ARCHIVE_COOPERATE_LIST = "/api/archiveCooperate/list"; // 获取邀请列表

    String ARCHIVE_COOPERATE_INVITE = "/api/archiveCooperate/invite"; // 邀请协作

    /**
     *=============================文件下载========================================
     */
    String NET_DISK_DOWNLOAD = "/api/netDiskUser/download"; // 获取文件

}
