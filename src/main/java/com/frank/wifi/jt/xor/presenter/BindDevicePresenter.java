/*
 * Sends a device-binding request built from the view's device name, device id, account id and
 * action, and reports the LoginResult reply or the error message back to the view. control()
 * starts the request and keeps its Subscription so recycle() can cancel it once the view goes
 * away.
 */
package com.frank.wifi.jt.xor.presenter;

import com.frank.wifi.jt.xor.entity.BindDevice;
import com.frank.wifi.jt.xor.entity.LoginResult;
import com.frank.wifi.jt.xor.http.HttpUtil;
import com.frank.wifi.jt.xor.util.RxSchedulerHelper;
import com.frank.wifi.jt.xor.view.IBindDevice;

import rx.Subscriber;
import rx.Subscription;

public class BindDevicePresenter implements IPresenter {
    private IBindDevice iBindDevice;
    /**
     * Holds only the latest request; a second control() call replaces it, so recycle() then
     * cancels just that one.
     */
    private Subscription subscription;

    public BindDevicePresenter(IBindDevice iBindDevice) {
        this.iBindDevice = iBindDevice;
    }

    @Override
    public void control() {
        String devicename=iBindDevice.getDeviceName();
        String DeviceID=iBindDevice.getDdid();
        String countname=iBindDevice.getCountId();
        BindDevice BindDevice=new BindDevice();
        BindDevice.setAction(iBindDevice.getAction());
        BindDevice.ParamsBean ParamsBean=new BindDevice.ParamsBean();
        ParamsBean.setAccountid(countname);
        ParamsBean.setDid(DeviceID);
        ParamsBean.setName(devicename);

        BindDevice.setParams(ParamsBean);
        // The view's success or err callback is called from the subscriber below, on whichever
        // thread RxSchedulerHelper.io() arranges.
        subscription= HttpUtil.getInstance()
                .fsrkRequset(LoginResult.class,BindDevice)
                .compose(RxSchedulerHelper.io())
                .subscribe(new Subscriber<LoginResult>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // getMessage() may be null, in which case the view receives null.
                        iBindDevice.err(e.getMessage());
                    }

                    @Override
                    public void onNext(LoginResult s) {
                        iBindDevice.success(s);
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
