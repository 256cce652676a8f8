/*
 * Supplies account ID and action for fetching the device list; results arrive as DeviceList.
 */
package com.frank.wifi.jt.xor.view;

import com.frank.wifi.jt.xor.entity.DeviceList;

public interface IGetDDIDList extends IUserView<DeviceList> {
    String accountid();
    String getAction();
}
