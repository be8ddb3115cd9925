/*
 * View contract that receives a loaded user-info bean and, through a separate callback, the raw
 * result of an HTTP request.
 */
package com.fenriza.ymkc.filelist.view;

import com.fenriza.commoncore.base.BaseView;
import com.fenriza.commoncore.bean.UserInfoBean;
import com.fenriza.commoncore.bean.http.HttpResultBase;

public interface UserInfoView extends BaseView {
    void onUserInfoLoaded(UserInfoBean userInfoBean);

    void onRequestResult(HttpResultBase resultBase);
}
