/*
 * Builds and dispatches slow-cooker commands. It reads cooking settings, device and phone
 * identifiers and a password from the IMainControllView, then packs them into 119-byte binary
 * frames. Each frame or text command is posted on the default EventBus under a string tag, and
 * that tag picks the subscriber that does the sending. WAN sends put an ASCII app_send header in
 * front of the frame inside a SendEvent. LAN sends pair the frame with the device IP in a
 * ControllEvent. Heartbeats, UDP device search and the HTTP lookup of the phone id also go through
 * events, and every builder reads the view's values at the time it is called.
 */
package com.drametia.wifi.jt.slowcooker.presenter;

import android.util.Log;

import com.frank.wifi.jt.xor.entity.GetAppIP;
import com.frank.wifi.jt.xor.entity.GetListInfo;
import com.frank.wifi.jt.xor.event.ControllEvent;
import com.frank.wifi.jt.xor.event.SendEvent;
import com.frank.wifi.jt.xor.event.UdpSendEvent;
import com.frank.wifi.jt.xor.http.HttpUtil;
import com.frank.wifi.jt.xor.presenter.IPresenter;
import com.frank.wifi.jt.xor.util.CommandUtil;
import com.frank.wifi.jt.xor.view.IMainControllView;
import com.drametia.wifi.jt.slowcooker.util.XorChecker;

import java.util.Calendar;
import java.util.List;

import org.simple.eventbus.EventBus;

import rx.Observable;
import rx.Subscriber;

public class MainUIPresenter implements IPresenter {
    /**
     * Sole state: the view supplies every setting, identifier and password read below and receives
     * the phone id from getAppId; it is set only in the constructor.
     */
    private IMainControllView iMainControllView;

    public MainUIPresenter(IMainControllView iMainControllView) {
        this.iMainControllView = iMainControllView;
    }

    /***
     * 发送UDP广播
     */
    public void sendCommandAboutIp() {
        // Fresh arrays of 32 and 20 bytes; the same did array is passed for both identifier
        // arguments of initSearchGSearch.
        byte[] did = new byte[32];
        byte[] random = new byte[20];
        byte[] mobileDidBytes = CommandUtil.initSearchGSearch(random, did, did, CommandUtil.SEARCH_DEVICE);
        UdpSendEvent send = new UdpSendEvent(mobileDidBytes, false);
        // Only subscribers registered for the tag udp_search_device_ip receive this, and false is
        // passed as the UdpSendEvent flag.
        EventBus.getDefault().post(send, "udp_search_device_ip");
    }

    /***
     * WAN 发送心跳包
     */
    public void sendHeart(String mobileDdid) {
        // Heartbeat text is fs, timer_se, the phone DDID and a trailing 1 joined with no
        // separators, e.g. DDID abc gives fstimer_seabc1.
        StringBuffer buffer = new StringBuffer();
        buffer.append("fs");
        buffer.append("timer_se");
        buffer.append(mobileDdid);
        buffer.append("1");
        Log.d("TAG", "DDD " + buffer.toString());
        SendEvent event = new SendEvent(buffer.toString().getBytes(), "send_mobile_heart_command", true);
        // The event's own name is send_mobile_heart_command in all three heartbeat methods; only
        // the post tag differs, and it chooses the receiver.
        EventBus.getDefault().post(event, "send_mobile_heart_command");
    }

    /***
     * WAN 发送心跳包
     */
    public void sendHomeHeart(String mobileDdid) {
        StringBuffer buffer = new StringBuffer();
        buffer.append("fs");
        buffer.append("timer_se");
        buffer.append(mobileDdid);
        buffer.append("1");
        Log.d("TAG", "DDD " + buffer.toString());
        SendEvent event = new SendEvent(buffer.toString().getBytes(), "send_mobile_heart_command", true);
        // Same bytes and event name as sendHeart, but tagged receiver_home_command.
        EventBus.getDefault().post(event, "receiver_home_command");
    }


    /***
     * 网络状态变化心发送心跳
     */
    public void changeNetStatusendHeart(String mobileDdid) {
        StringBuffer buffer = new StringBuffer();
        buffer.append("fs");
        buffer.append("timer_se");
        buffer.append(mobileDdid);
        buffer.append("1");
        SendEvent event = new SendEvent(buffer.toString().getBytes(), "send_mobile_heart_command", true);
        // Same heartbeat again, tagged change_net_statu_send_heart and posted without logging.
        EventBus.getDefault().post(event, "change_net_statu_send_heart");
    }

    /***
     * 获得WAN口指令
     */
    public byte[] getCommandByte(byte order) {
        // Builds the WAN control frame, made of 21 content bytes placed after a 98-byte fixed
        // part.
        int frameFixedLength;
        //时间变量
        Calendar calendar = Calendar.getInstance();
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        // Calendar.MONTH counts from zero, so January goes out as 0; the value is sent unadjusted.
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int year = calendar.get(Calendar.YEAR);
        int second = calendar.get(Calendar.SECOND);
        // Content layout: byte 0 is the order, bytes 1-7 are the view's schedule fields, bytes
        // 8-13 are the local clock and bytes 14-20 are zero. The (byte) casts keep only the low 8
        // bits, so the year is sent modulo 256.
        byte contentLenth = 21;
        byte[] content = new byte[contentLenth];
        content[0] = order;
        //前7位数据
        content[1] = iMainControllView.isStart();
        content[2] = iMainControllView.isTomorrow();
        content[3] = iMainControllView.cookMode();
        content[4] = iMainControllView.cookTotalHour();
        content[5] = iMainControllView.cookTotalMinutes();
        content[6] = iMainControllView.startCookerHour();
        content[7] = iMainControllView.startCookerMinutes();
        Log.d("TAG", "HOUR " + iMainControllView.isStart() + "hour " + iMainControllView.cookTotalHour() + "mint " + iMainControllView.cookTotalMinutes());
        Log.d("TAG", "START " + iMainControllView.startCookerMinutes() + " st " + iMainControllView.startCookerHour());
        //年
        content[8] = (byte) year;
        //月
        content[9] = (byte) (month);
        //日
        content[10] = (byte) day;
        //时
        content[11] = (byte) hour;
        //分
        content[12] = (byte) minute;
        //秒
        content[13] = (byte) second;

        // Zeroes indices 14 through 20, the last seven of the 21 content bytes.
        for (int i = 0; i < 7; i++) {
            content[i + 14] = 0x00;
        }

        // 21 + 98 = 119 bytes, which still fits copy[6] as a positive byte; indices 0-95 are
        // header fields, 96-116 content, 117 checksum, 118 end flag.
        frameFixedLength = 98;
        byte[] copy = new byte[content.length + frameFixedLength];
        /** 重新封装之后的数据包格式为:头标志+总包长度+消息类型+预留字段+设备DDID+移动设备DDID+数据包序列号+密码校验+移动app数据+检验和+结束标志 */
        CommandUtil.initBashInfo(copy);
        //第四位 版本
        copy[4] = CommandUtil.VERSION_CODE;
        copy[5] = 0;
        //第六位 总包长度
        copy[6] = (byte) copy.length;

        // Bytes 7-11 are constants written before preEmpty runs; every frame builder in this class
        // writes the same five values.
        copy[7] = 0;
        copy[8] = (byte) 0x27;
        copy[9] = (byte) 0x11;
        copy[10] = (byte) 0x27;
        copy[11] = (byte) 0x14;
        CommandUtil.preEmpty(copy);

        //设备DDID
        byte[] deviceDDID = iMainControllView.getDeviceDDID();
        //密码
        byte[] password = iMainControllView.getPassword();
        // Device DDID occupies indices 20-51, exactly 32 bytes. The loop copies the array's own
        // length, so a shorter id leaves the rest of the field as it was.
        for (int i = 0; i < deviceDDID.length; i++) {
            copy[i + 20] = deviceDDID[i];
        }
        //写入移动端DDID
        for (int i = 0; i < iMainControllView.getMobileDDID().length; i++) {
            // Phone DDID starts at 52, right after the device field; getMobileDDID() is called
            // again for the loop bound and for each byte.
            copy[i + 52] = iMainControllView.getMobileDDID()[i];
        }
        // Bytes 84-87 are 0x00, 0x01, 0x00, then 0x29 on WAN frames; the LAN builders put 0x23 at
        // 87.
        copy[84] = 0x00;
        copy[85] = 0x01;
        copy[86] = 0x00;
        copy[87] = (byte) 0x29;
        //位移数据
        byte[] xor = new byte[8];
        //获得位移数据
        XorChecker.getXorNumWan(xor, password, (byte) 0x01, (byte) 0x06);
        // getXorNumWan has filled the 8 xor bytes from the password with arguments 0x01 and 0x06;
        // the LAN builders call getXorNum with 0x01 and 0x23 instead.
        Log.d("TAG", "XOR " + CommandUtil.printHex(xor));
        //写入位移数据
        for (int i = 0; i < xor.length; i++) {
            // xor lands at 88-95 and content at 96-116, so slot 117 directly follows the last
            // content byte.
            copy[i + 88] = xor[i];
        }
        //指令数据
        for (int i = 0; i < content.length; i++) {
            copy[i + 96] = content[i];
        }

        //校验和
        copy[117] = CommandUtil.getPVN(copy, 117);
        //结束标志
        copy[118] = CommandUtil.END_POSITON;
        // The checksum is stored at 117 only after every earlier byte is written, and END_POSITON
        // closes the frame at 118. Any new field write must come before the getPVN call.
        return copy;
    }

    /****
     * 获取WAN口查询指令
     */
    public byte[] getQueryCommandByte(byte order) {
        // Same WAN layout as getCommandByte, but the content is the order byte followed by 20
        // zeros: no schedule and no clock.
        int frameFixedLength;
        byte contentLenth = 21;
        byte[] content = new byte[contentLenth];
        content[0] = order;
        //前7位数据
        byte isStart = 0;
        byte tomorrow = 0;
        byte cookingMode = 0;
        byte cookingTotalHour = 0;
        byte cookingTotalMinute = 0;
        byte cookingStartHour = 0;
        byte cookingStartMinute = 0;
        content[1] = isStart;
        content[2] = tomorrow;
        content[3] = cookingMode;
        content[4] = cookingTotalHour;
        content[5] = cookingTotalMinute;
        content[6] = cookingStartHour;
        content[7] = cookingStartMinute;
        // 查询指令不带时间
        content[8] = 0;
        content[9] = 0;
        content[10] = 0;
        content[11] = 0;
        content[12] = 0;

        // Zeroes 13 through 20 (eight bytes), while the control builders start at 14 because they
        // keep the clock's second at 13.
        for (int i = 0; i < 8; i++) {
            content[i + 13] = 0x00;
        }

        frameFixedLength = 98;
        byte[] copy = new byte[content.length + frameFixedLength];
        /** 重新封装之后的数据包格式为:头标志+总包长度+消息类型+预留字段+设备DDID+移动设备DDID+数据包序列号+密码校验+移动app数据+检验和+结束标志 */
        CommandUtil.initBashInfo(copy);
        //第四位 版本
        copy[4] = CommandUtil.VERSION_CODE;
        copy[5] = 0;
        //第六位 总包长度
        copy[6] = (byte) copy.length;

        copy[7] = 0;
        copy[8] = (byte) 0x27;
        copy[9] = (byte) 0x11;
        copy[10] = (byte) 0x27;
        copy[11] = (byte) 0x14;
        CommandUtil.preEmpty(copy);

        //设备DDID
        byte[] deviceDDID = iMainControllView.getDeviceDDID();
        //密码
        byte[] password = iMainControllView.getPassword();
        for (int i = 0; i < deviceDDID.length; i++) {
            copy[i + 20] = deviceDDID[i];
        }
        //写入移动端DDID
        for (int i = 0; i < iMainControllView.getMobileDDID().length; i++) {
            copy[i + 52] = iMainControllView.getMobileDDID()[i];
        }
        // Header, tail bytes and xor arguments match getCommandByte exactly, so a change to the
        // WAN frame has to be made in both builders.
        copy[84] = 0x00;
        copy[85] = 0x01;
        copy[86] = 0x00;
        copy[87] = (byte) 0x29;
        //位移数据
        byte[] xor = new byte[8];
        //获得位移数据
        XorChecker.getXorNumWan(xor, password, (byte) 0x01, (byte) 0x06);
        Log.d("TAG", "XOR " + CommandUtil.printHex(xor));
        //写入位移数据
        for (int i = 0; i < xor.length; i++) {
            copy[i + 88] = xor[i];
        }
        //指令数据
        for (int i = 0; i < content.length; i++) {
            copy[i + 96] = content[i];
        }

        //校验和
        copy[117] = CommandUtil.getPVN(copy, 117);
        //结束标志
        copy[118] = CommandUtil.END_POSITON;
        return copy;
    }

    //获得appID
    public void getAppId() {
        // Requests action get_app for the view's account id; HttpUtil returns an Observable. No
        // scheduler is chosen here, so the callbacks run wherever HttpUtil emits.
        GetListInfo getListInfo = new GetListInfo();
        getListInfo.setAction("get_app");
        GetListInfo.ParamsBean paramsBean = new GetListInfo.ParamsBean();
        paramsBean.setAccountid(iMainControllView.getAcountId());
        getListInfo.setParams(paramsBean);
        Observable<GetAppIP> mGetAppIpObservable = HttpUtil.getInstance()
                .reuset(getListInfo, GetAppIP.class);
        mGetAppIpObservable.subscribe(new Subscriber<GetAppIP>() {
            @Override
            public void onCompleted() {

            }

            // A network error takes the same read_did fallback as a nonzero error code.
            @Override
            public void onError(Throwable e) {
                // The command from combineCommand is trimmed before getBytes so that surrounding
                // whitespace is not sent.
                String cmd = CommandUtil.combineCommand(false, "read_did",
                        "111111111111111111111111111111111", "88888888", "").trim();
                EventBus.getDefault().post(new SendEvent(cmd.getBytes(), "read_did", false),
                        "send_mobile_ddid_command");
            }

            @Override
            public void onNext(GetAppIP getAppIP) {
                // Error 0 counts as success: the appdid of the first params entry goes to the view
                // through getMobileDDid, and any further entries are ignored.
                if (getAppIP.getError() == 0) {
                    List<GetAppIP.ParamsBean> mParamsBeanList = getAppIP.getParams();
                    iMainControllView.getMobileDDid(mParamsBeanList.get(0).getAppdid());
                } else {
                    //获取失败时改为发送读取DID指令
                    String cmd = CommandUtil.combineCommand(false, "read_did",
                            "111111111111111111111111111111111",
                            "88888888", "").trim();
                    // Event name read_did with the false flag, identical to onError, so both
                    // failure paths reach the subscriber of send_mobile_ddid_command.
                    SendEvent sendEvent = new SendEvent(cmd.getBytes(),
                            "read_did", false);
                    EventBus.getDefault().post(sendEvent,
                            "send_mobile_ddid_command");
                }
            }
        });
    }

    // 获得局域网指令
    public byte[] getLanCommandByte(byte order) {
        // LAN control frame with the same 119-byte layout and content as getCommandByte. It
        // differs only at byte 87 (0x23) and in calling getXorNum with 0x01 and 0x23.
        int frameFixedLength;
        byte contentLenth = 21;
        byte[] content = new byte[contentLenth];
        Log.d("TAG", "HOUR " + iMainControllView.isStart() + "hour " + iMainControllView.cookTotalHour() + "mint " + iMainControllView.cookTotalMinutes());
        content[0] = order;
        //时间变量
        Calendar calendar = Calendar.getInstance();
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int year = calendar.get(Calendar.YEAR);
        int second = calendar.get(Calendar.SECOND);
        //前7位数据
        content[1] = iMainControllView.isStart();
        content[2] = iMainControllView.isTomorrow();
        content[3] = iMainControllView.cookMode();
        content[4] = iMainControllView.cookTotalHour();
        content[5] = iMainControllView.cookTotalMinutes();
        content[6] = iMainControllView.startCookerHour();
        content[7] = iMainControllView.startCookerMinutes();
        content[8] = (byte) year;
        content[9] = (byte) (month);
        content[10] = (byte) day;
        content[11] = (byte) hour;
        content[12] = (byte) minute;
        content[13] = (byte) second;

        for (int i = 0; i < 7; i++) {
            content[i + 14] = 0x00;
        }

        frameFixedLength = 98;
        byte[] copy = new byte[content.length + frameFixedLength];
        /** 重新封装之后的数据包格式为:头标志+总包长度+消息类型+预留字段+设备DDID+移动设备DDID+数据包序列号+密码校验+移动app数据+检验和+结束标志 */
        CommandUtil.initBashInfo(copy);
        //第四位 版本
        copy[4] = CommandUtil.VERSION_CODE;
        copy[5] = 0x00;
        //第六位 总包长度
        copy[6] = (byte) copy.length;

        copy[7] = 0;

        copy[8] = (byte) 0x27;
        copy[9] = (byte) 0x11;
        copy[10] = (byte) 0x27;
        copy[11] = (byte) 0x14;
        CommandUtil.preEmpty(copy);

        //设备DDID
        byte[] deviceDDID = iMainControllView.getDeviceDDID();
        // The device id is decoded with the platform default charset here only for the log line.
        Log.d("TAG", "DEVICEIIID " + new String(deviceDDID));
        //密码
        byte[] password = iMainControllView.getPassword();
        for (int i = 0; i < deviceDDID.length; i++) {
            copy[i + 20] = deviceDDID[i];
        }
        //写入移动端DDID
        for (int i = 0; i < iMainControllView.getMobileDDID().length; i++) {
            copy[i + 52] = iMainControllView.getMobileDDID()[i];
        }
        copy[84] = 0x00;
        copy[85] = 0x01;
        copy[86] = 0x00;
        copy[87] = (byte) 0x23;
        //位移数据
        byte[] xor = new byte[8];
        //获得位移数据
        XorChecker.getXorNum(xor, password, (byte) 0x01, (byte) 0x23);
        Log.d("TAG", "XOR " + CommandUtil.printHex(xor));
        for (int i = 0; i < xor.length; i++) {
            copy[i + 88] = xor[i];
        }
        for (int i = 0; i < content.length; i++) {
            copy[i + 96] = content[i];
        }

        //校验和
        copy[117] = CommandUtil.getPVN(copy, 117);
        //结束标志
        copy[118] = CommandUtil.END_POSITON;
        return copy;
    }

    /***
     * 获取局域网查询指令
     */
    public byte[] getLanQueryCommandByte(byte order) {
        // LAN counterpart of getQueryCommandByte: the order byte followed by zeros, wrapped in the
        // LAN header and xor.
        int frameFixedLength;
        byte contentLenth = 21;
        byte[] content = new byte[contentLenth];
        content[0] = order;
        // new byte[] already holds zeros; these writes spell out that a query carries no schedule
        // and no timestamp.
        content[1] = 0;
        content[2] = 0;
        content[3] = 0;
        content[4] = 0;
        content[5] = 0;
        content[6] = 0;
        content[7] = 0;
        content[8] = 0;
        content[9] = 0;
        content[10] = 0;
        content[11] = 0;
        content[12] = 0;
        for (int i = 0; i < 8; i++) {
            content[i + 13] = 0x00;
        }

        frameFixedLength = 98;
        byte[] copy = new byte[content.length + frameFixedLength];
        /** 重新封装之后的数据包格式为:头标志+总包长度+消息类型+预留字段+设备DDID+移动设备DDID+数据包序列号+密码校验+移动app数据+检验和+结束标志 */
        CommandUtil.initBashInfo(copy);
        //第四位 版本
        copy[4] = CommandUtil.VERSION_CODE;
        copy[5] = 0x00;
        //第六位 总包长度
        copy[6] = (byte) copy.length;

        copy[7] = 0;

        copy[8] = (byte) 0x27;
        copy[9] = (byte) 0x11;
        copy[10] = (byte) 0x27;
        copy[11] = (byte) 0x14;
        CommandUtil.preEmpty(copy);

        //设备DDID
        byte[] deviceDDID = iMainControllView.getDeviceDDID();
        Log.d("TAG", "DEVICEIIID " + new String(deviceDDID));
        //密码
        byte[] password = iMainControllView.getPassword();
        for (int i = 0; i < deviceDDID.length; i++) {
            copy[i + 20] = deviceDDID[i];
        }
        //写入移动端DDID
        for (int i = 0; i < iMainControllView.getMobileDDID().length; i++) {
            copy[i + 52] = iMainControllView.getMobileDDID()[i];
        }
        copy[84] = 0x00;
        copy[85] = 0x01;
        copy[86] = 0x00;
        // 0x23 appears both here and as the last getXorNum argument, as in getLanCommandByte.
        copy[87] = (byte) 0x23;
        //位移数据
        byte[] xor = new byte[8];
        //获得位移数据
        XorChecker.getXorNum(xor, password, (byte) 0x01, (byte) 0x23);
        Log.d("TAG", "XOR " + CommandUtil.printHex(xor));
        for (int i = 0; i < xor.length; i++) {
            copy[i + 88] = xor[i];
        }
        for (int i = 0; i < content.length; i++) {
            copy[i + 96] = content[i];
        }

        //校验和
        copy[117] = CommandUtil.getPVN(copy, 117);
        //结束标志
        copy[118] = CommandUtil.END_POSITON;
        return copy;
    }

    /***    发送控制命令     ***/
    @Override
    public void control() {
        // Sends the view's ready-made command over WAN, behind the ASCII header fs + app_send +
        // device DDID + 0 + ffffffff.
        byte[] controllCommand = iMainControllView.getControllCommand();
        Log.e("ORDER", "controllCommand " + CommandUtil.printHex(controllCommand));
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append("fs");
        stringBuffer.append("app_send");
        // The DDID is decoded with the default charset. With a 32-character single-byte id the
        // header comes to 2 + 8 + 32 + 1 + 8 = 51 bytes.
        stringBuffer.append(new String(iMainControllView.getDeviceDDID()));
        stringBuffer.append("0");
        stringBuffer.append("ffffffff");

        byte[] bytes = stringBuffer.toString().getBytes();
        Log.e("ORDER", "HEAD " + CommandUtil.printHex(bytes));
        // byteMerger receives the header first and the command second.
        byte[] byteMerger = CommandUtil.byteMerger(bytes, controllCommand);
        Log.e("ORDER", "byteMerger " + CommandUtil.printHex(byteMerger));
        final SendEvent send = new SendEvent(byteMerger, "app_send", false);
        Log.d("DEV_LOG", "通过WAN发送指令至路由器");
        // The event is named app_send and tagged send_mobile_app_send_command; that tag decides
        // which subscriber carries it to the router.
        EventBus.getDefault().post(send, "send_mobile_app_send_command");
    }

    /***局域网发送指令
     ***/
    public void lanControl() {
        // The LAN path sends the command without the text header, paired with deviceIP().
        // getControllCommand() is called twice, once for the event and once for the log.
        Log.d("ORDER", "lanControl " + iMainControllView.deviceIP());
        final ControllEvent controllEvent = new ControllEvent(iMainControllView.getControllCommand(), iMainControllView.deviceIP());
        Log.d("ORDER", "lanControl " + CommandUtil.printHex(iMainControllView.getControllCommand()));
        EventBus.getDefault().post(controllEvent, "udp_lan_controll_device");
    }

    /**
     * Builds a LAN query frame with order 0xB0 and posts it with the device IP under
     * udp_firt_lan_query_controll_device.
     */
    public void lanQueryControl() {
        final ControllEvent controllEvent = new ControllEvent(getLanQueryCommandByte((byte) 0xB0), iMainControllView.deviceIP());
        EventBus.getDefault().post(controllEvent, "udp_firt_lan_query_controll_device");
    }

    /**
     * WAN query: a getQueryCommandByte(0xB0) frame behind the same app_send header as control,
     * posted under tcp_firt_lan_query_controll_device instead of control's tag.
     */
    public void wanQueryControl() {
        byte[] controllCommand = getQueryCommandByte((byte) 0xB0);
        Log.d("ORDER", "controllCommand " + CommandUtil.printHex(controllCommand));
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append("fs");
        stringBuffer.append("app_send");
        stringBuffer.append(new String(iMainControllView.getDeviceDDID()));
        stringBuffer.append("0");
        stringBuffer.append("ffffffff");

        byte[] bytes = stringBuffer.toString().getBytes();
        Log.d("ORDER", "HEAD " + CommandUtil.printHex(bytes));
        byte[] byteMerger = CommandUtil.byteMerger(bytes, controllCommand);
        Log.d("ORDER", "byteMerger " + CommandUtil.printHex(byteMerger));
        final SendEvent send = new SendEvent(byteMerger, "app_send", false);
        EventBus.getDefault().post(send, "tcp_firt_lan_query_controll_device");
    }


    /**
     * Nothing is released here; the view reference stays held.
     */
    @Override
    public void recycle() {

    }

}
