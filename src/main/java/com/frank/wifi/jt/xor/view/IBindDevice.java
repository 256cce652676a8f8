/*
 * Supplies account ID, device ID, device name and action for binding a device; results arrive as
 * LoginResult.
 */
package com.frank.wifi.jt.xor.view;

import com.frank.wifi.jt.xor.entity.LoginResult;

public interface IBindDevice extends IUserView<LoginResult> {
    String getCountId();
    String getDdid();
    String getDeviceName();
    String getAction();
}
