/*
 * Logs a user in through an HTTP request. On success it stores credentials in preferences and,
 * when the phone has an id, binds that id to the account. control() starts the login request. Its
 * success handler either reports success and asks the view to fetch an app id, or chains a second
 * add_app request. The single subscription field holds the most recently started request, which
 * recycle() cancels, and all results and errors go back through the view.
 */
package com.drametia.wifi.jt.slowcooker.presenter;

import android.text.TextUtils;
import android.util.Log;

import com.frank.wifi.jt.xor.entity.BindAppId;
import com.frank.wifi.jt.xor.entity.LoginInfo;
import com.frank.wifi.jt.xor.entity.LoginResult;
import com.frank.wifi.jt.xor.http.HttpUtil;
import com.frank.wifi.jt.xor.presenter.IPresenter;
import com.frank.wifi.jt.xor.util.PreferenceUtils;
import com.frank.wifi.jt.xor.util.RxSchedulerHelper;
import com.frank.wifi.jt.xor.util.StringUtil;
import com.frank.wifi.jt.xor.view.ILoginView;
import com.drametia.wifi.jt.slowcooker.base.MyApplication;

import rx.Subscriber;
import rx.Subscription;

/**
 *
 * @describe 登录请求
 *
 */
public class LoginPrensenter implements IPresenter {
    private ILoginView   iLoginView;
    private Subscription subscription;

    public LoginPrensenter(ILoginView iLoginView) {
        this.iLoginView = iLoginView;
    }

    @Override
    public void recycle() {
        // Only an active subscription is cancelled, and the field is cleared afterwards so a
        // second call does nothing.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
            subscription = null;
        }
    }

    @Override
    public void control() {
        iLoginView.start();
        String userName = iLoginView.getUserName();
        String psd = iLoginView.psd();

        LoginInfo loginInfo = new LoginInfo();
        loginInfo.setAction(iLoginView.getAction());
        LoginInfo.ParamsBean paramsBean = new LoginInfo.ParamsBean();
        // The password is sent as its MD5 hash, the same form later saved to preferences, and the
        // user name goes in the email field.
        paramsBean.setPassword(StringUtil.md5(psd));
        paramsBean.setEmail(userName);
        loginInfo.setParams(paramsBean);

        // This overwrites any earlier subscription without cancelling it, so call recycle first if
        // a previous login may still be running.
        subscription = HttpUtil.getInstance().fsrkRequset(LoginResult.class, loginInfo).compose(RxSchedulerHelper.io()).subscribe(new Subscriber<LoginResult>() {
            @Override
            public void onCompleted() {


            }

            @Override
            public void onError(Throwable e) {
                // Request failures arrive here with the exception's message, which can be null.
                iLoginView.err(e.getMessage());
            }

            @Override
            public void onNext(LoginResult s) {
                Log.d("TAG", "DD result  " + s.getAction());
                Log.d("TAG", "DD err  " + s.getError());

                // Error code 0 means success, and any other code is reported as a missing user
                // whatever its value.
                if (s.getError() == 0) {
                    Log.d("TAG", "iLoginView " + iLoginView.getMobilePhoneDDID());
                    // These three values are saved before any app id handling, so they stay stored
                    // even if the later bind request fails.
                    PreferenceUtils.setPrefString(MyApplication.mContext, "activity_registered_user_psd", StringUtil.md5(iLoginView.psd()));
                    PreferenceUtils.setPrefString(MyApplication.mContext, "activity_registered_user_usename", iLoginView.getUserName());
                    // This assumes the result's params list has at least one entry. Its first id
                    // is the account id, used both for storage and for binding.
                    PreferenceUtils.setPrefString(MyApplication.mContext, "activity_login_user_id", s.getParams().get(0).getId());
                    //判断添加app id
                    if (TextUtils.isEmpty(iLoginView.getMobilePhoneDDID())) {
                        iLoginView.success(s);
                        //添加成功后  获取id更新 app id
                        iLoginView.getAppId();
                        return;
                    }
                    BindAppId bindAppId = new BindAppId();
                    bindAppId.setAction("add_app");
                    BindAppId.ParamsBean bindParams = new BindAppId.ParamsBean();
                    bindParams.setAccountid(s.getParams().get(0).getId());
                    bindParams.setAppdid(iLoginView.getMobilePhoneDDID());
                    bindAppId.setParams(bindParams);
                    // This replaces the login subscription with the bind request's, so from here
                    // on recycle() cancels the bind.
                    subscription = HttpUtil.getInstance().reuset(bindAppId, LoginResult.class).compose(RxSchedulerHelper.io()).subscribe(new Subscriber() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            iLoginView.err(e.getMessage());
                        }

                        @Override
                        public void onNext(Object o) {
                            // The raw Subscriber receives Object, and the cast relies on reuset
                            // being given LoginResult.class.
                            LoginResult loginResult = (LoginResult) o;
                            Log.d("TAG", "BIND Object " + loginResult.getError());
                            // Both outcomes store the phone id and finish the same way, so a
                            // failed bind still completes the login, and only the log shows the
                            // error code.
                            if (loginResult.getError() == 0) {
                                PreferenceUtils.setPrefString(MyApplication.mContext, "main_phone_ddid", iLoginView.getMobilePhoneDDID());
                                iLoginView.success(s);
                                iLoginView.sucessFinish();
                            } else {
                                PreferenceUtils.setPrefString(MyApplication.mContext, "main_phone_ddid", iLoginView.getMobilePhoneDDID());
                                iLoginView.success(s);
                                iLoginView.sucessFinish();
                            }
                        }
                    });
                } else {
                    iLoginView.err("User not exist");
                }
            }
        });
    }
}
