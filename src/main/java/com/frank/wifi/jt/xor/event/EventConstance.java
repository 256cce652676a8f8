/*
 * Collects shared constants: network defaults (a WAN address, a local address, a local-network
 * flag and a port) and a long list of string keys that name events and broadcast actions.
 * Interface fields are implicitly public static final, so any class can read them directly, and
 * their values are copied into using classes at compile time, so changing one needs those classes
 * rebuilt. Many keys come in request and result pairs, with the result value ending in _result.
 * Each string value here is distinct, so no two keys collide when compared by value.
 */
package com.frank.wifi.jt.xor.event;

public interface EventConstance {
    //WAN
    String IP_WAN = "203.0.113.10";
//本地
    String ipAddress =
    "192.168.0.200";
    //是否是局域网
    boolean isLocal = true;
    //本地端口号
    int port = 3150;
    String DEVICE_OFFLINE = "device_offline";
    String TCP_RESET_DEVICE_STATU = "tcp_reset_device_statu";
    String TCP_RESET_DEVICE_STATU_RESULT = "tcp_reset_device_statu_result";
    String RECONNECT_HEART = "RECONNECT_HEART";
    /**
     * The TCP and UDP forms of this first LAN query, with UDP__First_LAN_QUERY_CONTROOL_DEVICE,
     * differ in value only by their tcp_ or udp_ prefix.
     */
    String TCP__First_LAN_QUERY_CONTROOL_DEVICE = "tcp_firt_lan_query_controll_device";
    String TCP__First_LAN_QUERY_CONTROOL_DEVICE_RESULT = "tcp_firt_lan_query_controll_device_result";
    /**
     * The values name states rather than changes, and this pair is told apart only by
     * tcp_has_connect versus tcp_has_dis_connect.
     */
    String TCP_CONNECT_CHANGE_CONNECT = "tcp_has_connect";
    String TCP_CONNECT_CHANGE_UNCONNECT = "tcp_has_dis_connect";
    String COLOSE_SELF = "COLOSE_SELF";
    String LANGUAGE_CHANGE = "language_change";
    String RESEND = "resend";
    String RECEVIER_DEVICE_STATU_ONLINE = "recevier_get_device_online";
    //接收到复位命令返回结果
    String RECEIVER_RSET_COMMAND = "recevier_reset_command";
    //接收到命令后执行操作的标识
    String RECEVIER_COMMAND_TO_HEART = "recevier_command_to_heart";
    //点击左边返回广播
    String RECEVIER_BACK_COMMAND_TO_GO = "recevier_back_command_to_go";
    //下发探测
    String GET_DEVICE_IS_STATU = "get_device_is_statu";
    //设备是否绑定
    String RECEVIER_BIND_DEVICE_SUCCES = "recevier_bind_device_success";
    String HAVE_FINISH_UI = "have_finish_ui";
    String RECEIVER_FINISH_FROM_MAIN = "receiver_finish_from_main_command";
    //    系统设置广播
    String SET_UP_EVENT = "set_up";
    //    升级软件自定义广播
    String UPDATE_APK = "update new Apk";
    //是否是人为控制标识
    String IS_USER_PERSON_CONTROL = "person_controll";
    String OPEN_ACCOTUN = "open_account";
    String OPEN_ACCOTUN_LAN = "open_account_lan";

    //    app从前台切换到后台
    String APP_TO_BACK = "app_to_back";
    //    app从后台切换到前台
    String APP_TO_FORGROUND = "app_to_forground";
    //注册完毕结果广播通知
    String BIND_RESULT = "bind_result";
    //该命令表示要跳转去页面
    String WHERE_GO_TO = "where_go";
    //网络状态改变发送心跳
    String CHANGE_NET_STATU_SEND_HEART = "change_net_statu_send_heart";
    //接收UDP命令广播
    String UDP_COMMAND_RECEIVE = "udp_command_receiver";
    //发送UDP命令广播
    String UDP_COMMAND_SEND = "udp_command_send";
    String UDP_LAN_CONTROOL_DEVICE = "udp_lan_controll_device";
    String UDP__First_LAN_QUERY_CONTROOL_DEVICE = "udp_firt_lan_query_controll_device";
    String UDP__First_LAN_QUERY_CONTROOL_DEVICE_RESULT = "udp_firt_lan_query_controll_device_result";
    String UDP_QUERY_LAN_CONTROOL_DEVICE = "udp_query_lan_controll_device";
    String SEND_RECEVIER_QUERY_COMMAND_TCP_APP_SEND = "send_receiver_query_mobile_app_send_command";
    String SEND_QUERY_COMMAND_TCP_APP_SEND = "send_query_mobile_app_send_command";
    String UDP_QUERY_LAN_CONTROOL_DEVICE_RESULT = "udp_query_lan_controll_device_result";
    /**
     * These two values differ only in the spelling receiver versus recevier, so they are separate
     * keys and must not be swapped.
     */
    String UDP_RECEIVER_LAN_CONTROOL_DEVICE = "udp_receiver_lan_controll_device";
    String UDP_RECEVIER_QUERY_LAN_CONTROOL_DEVICE = "udp_recevier_lan_controll_device";
    String UDP_QUERY_DEVICE_STATU = "udp_query_device_statu";
    //    搜索设备
    String UDP_SEARCH_ERR = "udp_search_err";
    String UDP_SEARCH_DEVICE_IP = "udp_search_device_ip";
    String SEND_LOGIN_RESULT = "send_login_result_command";
    String UDP_SEARCH_RESULT = "udp_search_result";
    /**
     * Unlike most UDP keys here, the values of this reset pair carry no udp_ prefix, and the
     * result value puts result before statu.
     */
    String UDP_RESET_DEVICE_STATU = "reset_device_statu";
    String UDP_RESET_DEVICE_STATU_RESULT = "reset_device_result_statu";
    String RECEIVE_TCP_QUERY_RESULT = "receive_tcp_query_result";
    //    UDP开启探测
    String UDP_HAS_SEARCH = "udp_has_search";
    String SEND_COMMAND_MOBILE_DDID = "send_mobile_ddid_command";
    /**
     * The two receiver values drop ddid from their text even though the constant names keep it.
     */
    String RECEIVER_COMMAND_MOBILE_DDID = "receiver_mobile_command";
    String RECEIVER_COMMAND_MOBILE_DDID_RESULT = "receiver_mobile_command_result";
    //接收到设备IP命令
    String UDP_RECEVERVIEW_DEVICE_IP = "udp_receiver_device_ip";
    String RECEIVER_HOME_COMMAND = "receiver_home_command";
    //    网络发生了改变但是一直是外网
    String NET_CHANGE_STATU_BUT_ALWAYS_WAN = "net_change_but_always_wan";
    //    当前是外网标识
    String CURRENG_WAN = "current_wan";
    //检查网络状态是否发生切换
    String CHECK_NET_IS_HAS_CHANGE = "check_device_net_has_changed";
    //    通过TCP命令发送设备
    String SEND_COMMAND_TCP_APP_SEND = "send_mobile_app_send_command";
    String SEND_COMMAND_TCP_APP_RECEIVER = "send_mobile_app_receiver_command";
    String SEND_COMMAND_TCP_APP_DEVICE_RECEIVER = "send_mobile_app_device_receiver_command";
    //  注册心跳包广播通知
    String SEND_COMMAND_MOBILE_HEART = "send_mobile_heart_command";
    String RECEIVER_COMMAND_MOBILE_HEART = "receiver_mobile_heart_command";
    //网络改变监测是内网还是外网
    String CHECK_WANA_OR_LAN = "check_wan_lan";


}
