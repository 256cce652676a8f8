/*
 * Supplies account ID, device ID and action for removing a device; results arrive as LoginResult.
 */
package com.frank.wifi.jt.xor.view;

import com.frank.wifi.jt.xor.entity.LoginResult;

public interface IDeleteDevice extends IUserView<LoginResult> {
    String getCountId();
    String getDdid();
    String getAction();
}
