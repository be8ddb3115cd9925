/*
 * Constants shared by the app: full web page URLs, plus the endpoint paths that ApiService passes
 * into its Retrofit annotations. Interface fields are implicitly public static final, and these
 * are compile-time constants, which is what lets them appear in annotations. Paths starting with
 * "/" resolve against the backend host root, while PATH_KEY_INDEX, which has no leading slash,
 * resolves under the base URL's path.
 */
package com.fenriza.ymkc.config;

/**
 * @Description 网络请求地址
 */
public interface ApiConfig {

    /**
     * The value equals the constant's own name.
     */
    String UPDATE_APK_KEY = "UPDATE_APK_KEY";

    /**
     * These are absolute URLs, so they do not depend on the ymkc.backend base URL that ApiClient
     * uses.
     */
    String URL_USER_AGREEMENT  = "http://word.service.example/Agreement/index.html";

    String URL_PRIVACY  ="http://doc.service.example/#/privacy";

    /**
     * The part after "#" is a fragment. Browsers do not send it to the server, so the page itself
     * must read it to choose the route.
     */
    String URL_DESTROY_ACCOUNT= "http://doc.service.example/#/destroy";

    //获取公钥
    String PATH_KEY_INDEX = "key/index";
    //版本更新
    String PATH_VERSION_INFO = "/api/info/ver";
    //登录
    String PATH_LOGIN = "/api/passport/login";
    //发送验证码
    String PATH_SEND_SMS = "/api/passport/send";
    //注销账号
    String PATH_DESTROY = "/api/passport/destory";

    //***************博客****************//

    //获取资源使用情况
    String PATH_DISK_USE_INFO = "/api/netDiskUser/useInfo";
    //查询磁盘信息
    String PATH_DISK_SEARCH = "/api/netDiskUser/search";
    //同步云盘列表
    String PATH_DISK_DOWNLOAD_INFO = "/api/netDiskUser/downloadFileInfo";
    //创建文件夹
    String PATH_DISK_MKDIR = "/api/netDiskUser/mkdir";
    //资源更新
    String PATH_DISK_UPDATE = "/api/netDiskUser/update";
    //删除
    String PATH_DISK_DELETE = "/api/netDiskUser/delete";

    //获取信息列表
    String PATH_CONTENT_LIST = "/api/pubContent/list";
    //发布文章
    String PATH_CONTENT_PUB = "/api/pubContent/pub";
    //注册感兴趣人
    String PATH_INTEREST_REG = "/api/interest/reg";
    //点赞
    String PATH_LIKE = "/api/pubLike/like";
    //评论文章
    String PATH_CONTENT_REPLAY = "/api/pubContent/replay";
    //查询评论列表
    String PATH_REPLAY_LIST = "/api/pubReplay/list";

    //获取tim账号
    String PATH_PASSPORT_UID = "/api/passport/uid";
    //获取用户信息
    String PATH_PASSPORT_INFO = "/api/passport/info";

    //更新云课个人信息
    String PATH_PASSPORT_UPDATE_INFO = "/api/passport/updateInfo";
    //更新头像
    String PATH_PASSPORT_PHOTO = "/api/passport/photo";
    //加好友
    String PATH_ADD_FRIEND_BY_ID = "/api/sysFriend/addFriendById";
    //感兴趣人列表
    String PATH_MY_INTEREST = "/api/interest/myInterest";
    //我的粉丝
    String PATH_MY_FANS = "/api/interest/myFans";

}
