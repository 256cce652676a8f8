/*
 * Reads the Wi-Fi password, SSID and auth mode the user entered, wraps them in a SetUpEvent and
 * moves the view on to the search page.
 */
package com.frank.wifi.jt.xor.presenter;

import com.frank.wifi.jt.xor.event.SetUpEvent;
import com.frank.wifi.jt.xor.view.ISetUpView;

public class SetUpPresenter implements IPresenter {

    private ISetUpView iSetUpView;

    public SetUpPresenter(ISetUpView iSetUpView) {
        this.iSetUpView = iSetUpView;
    }

    @Override
    public void control() {
//获取用户输入的wifi信息
        String psw = iSetUpView.getPassword();
        byte authMode = iSetUpView.getAuthMode();
        String ssis = iSetUpView.getSSID();

        // TODO: 对输入的wifi 信息合法性进行校验
        SetUpEvent setUpEvent = new SetUpEvent(psw, ssis, authMode);

        //跳到下一页面
        iSetUpView.goToSearch();

    }

    /**
     * Holds no subscription, so there is nothing to release.
     */
    @Override
    public void recycle() {

    }
}
