/*
 * Registers a user by sending the view's user name as the email field and the password passed
 * through StringUtil.md5, under the view's action, and reports the LoginResult to the view.
 * control() first calls start() on the view and then issues the request. A normal end calls
 * leave(), while a failure calls err() instead, since an Rx stream ends with either onCompleted or
 * onError, not both. recycle() cancels the stored Subscription.
 */
package com.frank.wifi.jt.xor.presenter;

import android.util.Log;

import com.frank.wifi.jt.xor.entity.LoginInfo;
import com.frank.wifi.jt.xor.entity.LoginResult;
import com.frank.wifi.jt.xor.http.HttpUtil;
import com.frank.wifi.jt.xor.util.RxSchedulerHelper;
import com.frank.wifi.jt.xor.util.StringUtil;
import com.frank.wifi.jt.xor.view.ILoginView;
import com.frank.wifi.jt.xor.view.IRegisterView;

import rx.Subscriber;
import rx.Subscription;

public class RegisterPresenter  implements IPresenter{
    private IRegisterView iRegisterView;
    private ILoginView iLoginView;
    private Subscription subscription;


    public RegisterPresenter(IRegisterView iRegisterView) {
        this.iRegisterView=iRegisterView;

    }

    @Override
    public void control() {
        iRegisterView.start();
        String UserName= iRegisterView.getUserName();
        String Psw=iRegisterView.psd();
        LoginInfo LoginInfo=new LoginInfo();
        LoginInfo.setAction(iRegisterView.getAction());
        LoginInfo.ParamsBean ParamsBean=new LoginInfo.ParamsBean();
        // The raw password is not placed in the request; only the StringUtil.md5 result is.
        ParamsBean.setPassword(StringUtil.md5(Psw));
        ParamsBean.setEmail(UserName);
        LoginInfo.setParams(ParamsBean);
        subscription= HttpUtil.getInstance()
                .fsrkRequset(LoginResult.class,LoginInfo)
                .compose(RxSchedulerHelper.io())
                .subscribe(new Subscriber<LoginResult>() {
                    @Override
                    public void onCompleted() {
                        // Runs only after the reply stream ends without error, so the view leaves
                        // only on success, after success() has already been called from onNext.
                        iRegisterView.leave();
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.d("TAG","ERR "+e.getMessage());
                        iRegisterView.err(e.getMessage());

                    }

                    @Override
                    public void onNext(LoginResult Action) {
                        Log.d("TAG","DD register  "+Action.getAction());
                        iRegisterView.success(Action);
                    }
                });
    }

    @Override
    public void recycle() {
        if (subscription!=null&&!subscription.isUnsubscribed()){
            subscription.unsubscribe();
            subscription=null;
        }
    }
}
