/*
 * Reports search results and UDP replies, starts and stops searching, and supplies the UDP payload
 * to send.
 */
package com.frank.wifi.jt.xor.view;

import java.util.List;

public interface ISearchView extends IUserView{
    <T> void searchResult( List<T> result);
    <T>  void receiverUdpInfo(T t);
    void  stopSearch();
    void startSearch();
    byte[] getSendUdpData();
}
