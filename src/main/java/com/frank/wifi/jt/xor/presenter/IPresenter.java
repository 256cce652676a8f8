package com.frank.wifi.jt.xor.presenter;

/**
 * P 层接口
 *
 *
 */
public interface IPresenter {
    /**
     * P层的控制中心
     */
    void control();

    /**
     * 回收资源
     */
    void recycle();

}
