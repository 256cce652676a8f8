package com.frank.wifi.jt.xor.view;

/**
 * Common callback pair; each operation reports through exactly one of success or err.
 */
public interface IUserView<T> {
    /**
     * 操作成功
     * @param object
     */
    void success(T object);

    /**
     * 操作失败
     * @param errinfo
     */
    void err(String errinfo);
}
