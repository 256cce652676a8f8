/*
 * Asks the server for the device list of the view's account and passes the resulting DeviceList,
 * or the error message, to the view. The request uses the list variant of the HTTP call, and its
 * Subscription is stored so recycle() can cancel it.
 */
package com.frank.wifi.jt.xor.presenter;

import android.util.Log;

import com.frank.wifi.jt.xor.entity.DeviceList;
import com.frank.wifi.jt.xor.entity.GetListInfo;
import com.frank.wifi.jt.xor.http.HttpUtil;
import com.frank.wifi.jt.xor.util.RxSchedulerHelper;
import com.frank.wifi.jt.xor.view.IGetDDIDList;

import rx.Subscriber;
import rx.Subscription;

public class GetDeviceListPresenter implements IPresenter {
    private IGetDDIDList iGetDDIDList;
    private Subscription subscrziption;


    public GetDeviceListPresenter(IGetDDIDList iGetDDIDList) {
        this.iGetDDIDList = iGetDDIDList;



    }

    @Override
    public void control() {
        GetListInfo GetListInfo=new GetListInfo();//get_did
        // The action is fixed here rather than taken from the view, so every call queries with
        // "get_did".
        GetListInfo.setAction("get_did");
        GetListInfo.ParamsBean ParamsBean=new GetListInfo.ParamsBean();
        Log.d("TAG","ID "+iGetDDIDList.accountid());
        ParamsBean.setAccountid(iGetDDIDList.accountid());
        GetListInfo.setParams(ParamsBean);
        subscrziption= HttpUtil.getInstance()
                .fsrkRequsetList(DeviceList.class,GetListInfo)
                .compose(RxSchedulerHelper.io())
                .subscribe(new Subscriber<DeviceList>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        iGetDDIDList.err(e.getMessage());

                    }

                    @Override
                    public void onNext(DeviceList getList) {
                        // Each emitted DeviceList is forwarded as is; onCompleted does nothing, so
                        // the view gets no separate end signal.
                        iGetDDIDList.success(getList);
                    }
                });
    }

    @Override
    public void recycle() {
        // Unsubscribes only while the request is still live, then drops the reference.
        if (subscrziption!=null&&!subscrziption.isUnsubscribed()){
            subscrziption.unsubscribe();
            subscrziption=null;
        }
    }
}
