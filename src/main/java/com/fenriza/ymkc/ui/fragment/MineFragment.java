/*
 * Shows the signed-in user's profile card (nickname, signature, counts and avatar) and opens other
 * screens from its rows. initView registers with RxBus and draws at once from the user info cached
 * in CommonCore. initData then asks the server for fresh info, saves the reply through UserManager
 * and redraws. Every redraw goes through updateUserView, which reads only the cached info. It runs
 * after each server reply, on bus event 33022 and when onLoginStateChanged is called.
 */
package com.fenriza.ymkc.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.jakewharton.rxbinding2.view.RxView;
import com.welnelia.artwork.mvp.ui.activity.CoopreationsActivity;
import com.fenriza.commoncore.CommonCore;
import com.fenriza.commoncore.base.ApiHelper;
import com.fenriza.commoncore.base.BaseFragment;
import com.fenriza.commoncore.bean.UserInfoBean;
import com.fenriza.commoncore.bean.http.HttpResult;
import com.fenriza.commoncore.rxbus.EventThread;
import com.fenriza.commoncore.rxbus.RxBus;
import com.fenriza.commoncore.rxbus.Subscribe;
import com.fenriza.commoncore.g.UserManager;
import com.fenriza.commoncore.util.ImageLoader;
import com.fenriza.commoncore.util.JsonUtils;
import com.fenriza.ymkc.R;
import com.fenriza.ymkc.api.ApiClient;
import com.fenriza.ymkc.ui.activity.SettingActivity;
import com.fenriza.ymkc.ui.activity.my.PersonalInfoEditActivity;
import com.fenriza.ymkc.ui.activity.my.UserListActivity;
import com.fenriza.ymkc.ui.widget.MyCircleImageView;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Description: 个人中心
 */

public class MineFragment extends BaseFragment {

    /**
     * These twenty fields are set by MineFragment_ViewBinding. They are null before its
     * constructor runs and again after unbind(), so any method below that touches them needs the
     * binding to be live.
     */
    @BindView(R.id.edit_card_tv)
    TextView mEditCardTv;
    @BindView(R.id.head_iv)
    MyCircleImageView mHeadIv;
    @BindView(R.id.name_tv)
    TextView mNameTv;
    @BindView(R.id.sign_tv)
    TextView mSignTv;
    @BindView(R.id.publish_tv)
    TextView mPublishTv;
    @BindView(R.id.publish_ll)
    LinearLayout mPublishLl;
    @BindView(R.id.fans_tv)
    TextView mFansTv;
    @BindView(R.id.fans_ll)
    LinearLayout mFansLl;
    @BindView(R.id.follow_tv)
    TextView mFollowTv;
    @BindView(R.id.follow_ll)
    LinearLayout mFollowLl;
    @BindView(R.id.opening_tv)
    TextView mOpeningTv;
    @BindView(R.id.publish_count_tv)
    TextView mPublishCountTv;
    @BindView(R.id.see_all_tv)
    TextView mSeeAllTv;
    @BindView(R.id.artwork_rv)
    RecyclerView mArtworkRv;
    @BindView(R.id.collaboration_count_tv)
    TextView mCollaborationCountTv;
    @BindView(R.id.collaboration_ll)
    LinearLayout mCollaborationLl;
    @BindView(R.id.collection_count_tv)
    TextView mCollectionCountTv;
    @BindView(R.id.collection_ll)
    LinearLayout mCollectionLl;
    @BindView(R.id.set_ll)
    LinearLayout mSetLl;
    @BindView(R.id.customer_service_ll)
    LinearLayout mCustomerServiceLl;

    /**
     * 更新用户界面
     */
    private void updateUserView() {
        // When logged in but the cached info is null, nothing is changed and the views keep what
        // they showed before.
        if (CommonCore.getInstance().isLogin()) {
            final UserInfoBean info = CommonCore.getInstance().getUserInfo();
            if (info != null) {
                String name = info.getNickname();
                String sign = info.getSignature();
                // TextUtils.isEmpty is true for both null and "", so either one falls back to the
                // R.string.mine text. The signature below falls back the same way.
                if (!TextUtils.isEmpty(name)) {
                    mNameTv.setText(name);
                } else {
                    mNameTv.setText(R.string.mine);
                }
                if (!TextUtils.isEmpty(sign)) {
                    mSignTv.setText(sign);
                } else {
                    mSignTv.setText(R.string.person_default_sign);
                }
                // Each count is turned into text with String.valueOf, so a count of 0 shows as
                // "0".
                mPublishTv.setText(String.valueOf(info.pubs));//发布作品
                mFansTv.setText(String.valueOf(info.getConcerned()));//关注
                mFollowTv.setText(String.valueOf(info.getFollowers()));//粉丝
                // The avatar is loaded from whatever getPhoto returns, with no fallback image in
                // this branch.
                ImageLoader.getInstance().load(info.getPhoto(), mHeadIv);
            }
        } else {
            // When logged out, the avatar, name and signature are reset to defaults, but the three
            // count views are not touched and keep their last text.
            ImageLoader.getInstance().loadResource(R.drawable.default_user_avatar, mHeadIv);
            mNameTv.setText(R.string.mine);
            mSignTv.setText(R.string.person_default_sign);
        }
    }

    /**
     * 请求个人相关信息
     */
    private void requestUserInfo() {
        // The request is only sent when UserManager reports a login; otherwise the view stays as
        // updateUserView last drew it.
        if (UserManager.getInstance().isLogin()) {
            // The service call carries no fields of its own: an empty map is turned into JSON, and
            // ApiHelper.getParamMap builds the parameter map from that JSON.
            Map<String, String> params = new HashMap<>();
            String jsonString = JsonUtils.toJson(params);
            Map<String, String> dynamicParams = ApiHelper.getParamMap(jsonString);
            // The call runs on the IO scheduler and is observed on the main thread, so onNext may
            // update views directly.
            ApiClient.getApiService().getUserInfo(dynamicParams).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<HttpResult<UserInfoBean>>() {
                @Override
                public void onSubscribe(Disposable d) {

                }

                @Override
                public void onNext(HttpResult<UserInfoBean> value) {
                    // There are three outcomes. On success the new info is stored. On code 600 the
                    // stored info is cleared and event 30021 is posted with false. On any other
                    // code nothing is stored.
                    if (value.isSuccess()) {
                        final UserInfoBean info = value.data;
                        UserManager.getInstance().saveUserInfo(info);
                    } else if (value.getCode() == 600) {
                        UserManager.getInstance().saveUserInfo((UserInfoBean) null);
                        RxBus.getDefault().post(30021, false);
                    }
                    // Runs after every response, whatever its code, so the card always reflects
                    // what is now cached.
                    updateUserView();
                }

                // A network or parse error leaves both the stored info and the view as they were.
                @Override
                public void onError(Throwable e) {

                }

                @Override
                public void onComplete() {

                }
            });
        }
    }

    /**
     * Redraws from the cached info only and makes no network call; the loginState argument is not
     * read.
     */
    public void onLoginStateChanged(boolean loginState) {
        updateUserView();
    }

    @Override
    public void initData() {
        // Runs the server refresh; initView has already drawn the cached state, so the card is
        // filled before the reply arrives.
        requestUserInfo();
    }

    /**
     * Every click stream uses throttleFirst over one second. The first tap passes and taps in the
     * following second are dropped. For example, taps at 0 ms, 400 ms and 1200 ms open the screen
     * twice, at 0 and 1200.
     */
    @Override
    public void initListener() {

        //编辑卡片
        RxView.clicks(mEditCardTv).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                Intent intent = new Intent(getContext(), PersonalInfoEditActivity.class);
                startActivity(intent);
            }
        });
        RxView.clicks(mOpeningTv).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {

            }
        });
        //粉丝
        RxView.clicks(mFansLl).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                // The fans and follow rows open the same activity and are told apart only by the
                // int passed to UserListActivity.start.
                UserListActivity.start(getContext(), 1232);
            }
        });
        //关注
        RxView.clicks(mFollowLl).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                UserListActivity.start(getContext(), 1233);
            }
        });
        //查看全部
        RxView.clicks(mSeeAllTv).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {

            }
        });
        //合作
        RxView.clicks(mCollaborationLl).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                CoopreationsActivity.start(getContext());
            }
        });
        //收藏
        RxView.clicks(mCollectionLl).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {

            }
        });
        //设置
        RxView.clicks(mSetLl).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                Intent intent = new Intent(getContext(), SettingActivity.class);
                startActivity(intent);
            }
        });
        //客服
        RxView.clicks(mCustomerServiceLl).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {

            }
        });

    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        // Registration comes before the first draw, so the @Subscribe handler for 33022 can
        // receive posts from then on.
        registRxBus();
        updateUserView();
    }


    /**
     * The annotation delivers code 33022 on the main thread, which the view updates need; the int
     * argument is not read.
     */
    @Subscribe(code = 33022, observeOnThread = EventThread.MAIN)
    public void onUserInfoUpdated(int code) {
        updateUserView();
    }

    @Override
    protected int createViewLayoutId() {
        // This layout must contain every id bound by MineFragment_ViewBinding, or binding fails.
        return R.layout.fragment_mine;
    }

}
