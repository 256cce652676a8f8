/*
 * Supplies device ID, account ID and action for binding an app ID; results arrive as LoginResult.
 */
package com.frank.wifi.jt.xor.view;

import com.frank.wifi.jt.xor.entity.LoginResult;

public interface IBindAppId extends IUserView<LoginResult> {
    String getDDID();
    String getAcountId();
    String getAction();
}
