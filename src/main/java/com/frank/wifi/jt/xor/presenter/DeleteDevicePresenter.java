/*
 * Sends a device-removal request for the view's account id and device id with the view's action,
 * then hands the LoginResult reply or the error message to the view. The Subscription from
 * control() is kept so recycle() can cancel a request still in flight.
 */
package com.frank.wifi.jt.xor.presenter;

import com.frank.wifi.jt.xor.entity.DeleteDevice;
import com.frank.wifi.jt.xor.entity.LoginResult;
import com.frank.wifi.jt.xor.http.HttpUtil;
import com.frank.wifi.jt.xor.util.RxSchedulerHelper;
import com.frank.wifi.jt.xor.view.IDeleteDevice;

import rx.Subscriber;
import rx.Subscription;

public class DeleteDevicePresenter implements IPresenter {
    private IDeleteDevice iDeleteDevice;
    private Subscription subscription;

    public DeleteDevicePresenter(IDeleteDevice iDeleteDevice) {
        this.iDeleteDevice = iDeleteDevice;
    }

    @Override
    public void control() {

        DeleteDevice DeleteDevice=new DeleteDevice();

        DeleteDevice.setAction(iDeleteDevice.getAction());
        DeleteDevice.ParamsBean ParamsBean=new DeleteDevice.ParamsBean();
        // Only the account id and device id go into the params; unlike binding, no device name is
        // sent.
        ParamsBean.setAccountid(iDeleteDevice.getCountId());
        ParamsBean.setDid(iDeleteDevice.getDdid());

        DeleteDevice.setParams(ParamsBean);
        subscription= HttpUtil.getInstance()
                .fsrkRequset(LoginResult.class,DeleteDevice)
                .compose(RxSchedulerHelper.io())
                .subscribe(new Subscriber<LoginResult>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        iDeleteDevice.err(e.getMessage());
                    }

                    @Override
                    public void onNext(LoginResult s) {
                        iDeleteDevice.success(s);
                    }
                });

    }

    @Override
    public void recycle() {
        // Cancels only a live subscription and then clears the field, so a repeated recycle() does
        // nothing; if the request has already ended, the reference is left in place.
        if (subscription!=null&&!subscription.isUnsubscribed()){
            subscription.unsubscribe();
            subscription=null;
        }
    }
}
