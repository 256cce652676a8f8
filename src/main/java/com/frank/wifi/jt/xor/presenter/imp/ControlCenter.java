/*
 * Presenter for the control view; control() and recycle() contain no statements, so calling either
 * has no effect.
 */
package com.frank.wifi.jt.xor.presenter.imp;

import com.frank.wifi.jt.xor.presenter.IPresenter;
import com.frank.wifi.jt.xor.view.IControlView;

/**
 * 控制中心的逻辑
 */
public class ControlCenter  implements IPresenter{
    private IControlView iControlView;

    public ControlCenter(IControlView iControlView) {

        this.iControlView = iControlView;
    }

    /**
     * Sends no request, registers no listener and does not consult the view.
     */
    @Override
    public void control() {

        // TODO: 获取控制需要的信息
        /**
         * 网络请求用json 数据
         * 局域网控制用byte 控制
         */

        // TODO: 监听控制返回信息
    }

    @Override
    public void recycle() {

    }
}
