/*
 * Starts a device search by posting the view's UDP packet on the EventBus under
 * "udp_command_send", then waits for replies delivered through tagged EventBus handlers. A result
 * tagged "udp_search_result" is logged and handed to the view, and an error tagged
 * "udp_search_err" goes to err(); both end the search.
 */
package com.frank.wifi.jt.xor.presenter;

import android.util.Log;

import com.frank.wifi.jt.xor.entity.DeviceInfo;
import com.frank.wifi.jt.xor.event.UdpSendEvent;
import com.frank.wifi.jt.xor.util.StringUtil;
import com.frank.wifi.jt.xor.view.ISearchView;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class SearchPresenter implements IPresenter {

    private ISearchView iSearchView;


    public SearchPresenter(ISearchView iSearchView) {
        this.iSearchView = iSearchView;
    }

    @Override
    public void control() {
        //开始搜索
        iSearchView.startSearch();
        //发送生成udp 包
        byte[] data = iSearchView.getSendUdpData();
        //通知udp服务发包
        UdpSendEvent udpSendEvent = new UdpSendEvent(data, false);
        //发送消息
        EventBus.getDefault()
                .post(udpSendEvent, "udp_command_send");


    }

    /**
     * Each result calls stopSearch() right after the view receives it, so a single reply is enough
     * to end the search.
     */
    @Subscriber(tag = "udp_search_result")
    public void searchDeviceResult(DeviceInfo deviceInfo) {

        Log.d("TAG","IP "+deviceInfo.getIp());

        Log.d("TAG","Mac "+StringUtil.printByteArrayInfo(deviceInfo.getMacAdress()));
        Log.d("TAG","DEVICEiNFO "+deviceInfo.getCode());
        iSearchView.receiverUdpInfo(deviceInfo);
        iSearchView.success(deviceInfo);
        //需要再次发出搜索命令吗？

        //结束搜索
        iSearchView.stopSearch();
    }

    @Subscriber(tag = "udp_search_err")
    public void searchErr(String errMsg) {
        iSearchView.err(errMsg);
        //结束搜索
        iSearchView.stopSearch();
    }


    @Override
    public void recycle() {

    }
}
