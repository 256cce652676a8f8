/*
 * Builds device command packets for a slow cooker view and hands them to EventBus subscribers,
 * which do the sending. Remote sends go through a relay path and local sends go over the network
 * to the device IP. The view supplies the raw command, the device and mobile ids, the password,
 * the IP and a LAN flag, and the presenter keeps no other state. Remote sends put an ASCII routing
 * header before the command. Local sends pair the command with the device IP. The reset methods
 * build a 119-byte packet with getCommandByte, whose check byte is filled last.
 */
package com.drametia.wifi.jt.slowcooker.presenter;

import android.util.Log;

import com.frank.wifi.jt.xor.event.ControllEvent;
import com.frank.wifi.jt.xor.event.SendEvent;
import com.frank.wifi.jt.xor.presenter.IPresenter;
import com.frank.wifi.jt.xor.util.CommandUtil;
import com.frank.wifi.jt.xor.view.ICookView;
import com.drametia.wifi.jt.slowcooker.util.XorChecker;

import org.simple.eventbus.EventBus;

public class DeviceCookPresenter implements IPresenter{
    private ICookView iCookView;

    public DeviceCookPresenter(ICookView iCookView) {
        this.iCookView = iCookView;
    }

    @Override
    public void recycle() {

    }

    @Override
    public void control() {
        Log.e("query", "外网查询设备状态");
        // The view's command bytes are appended unchanged after the header, and nothing here
        // checks their length.
        byte[] controllCommand=iCookView.getCommand();
        Log.e("query", "cook controllCommand " + CommandUtil.printHex(controllCommand));
        StringBuffer stringBuffer = new StringBuffer();
        // The header is "fs" + "app_send" + the device id as text + "0" + "ffffffff", encoded with
        // the platform default charset. With a 4-character id that is 2+8+4+1+8 = 23 bytes before
        // the command.
        stringBuffer.append("fs");
        stringBuffer.append("app_send");
        stringBuffer.append(new String(iCookView.getDeviceDDID()));
        stringBuffer.append(0);
        stringBuffer.append("ffffffff");
        byte[] app_send_byte = stringBuffer.toString().getBytes();
        Log.e("query", "app_send_byte " + app_send_byte.length);
        byte[] command_send = CommandUtil.byteMerger(app_send_byte, controllCommand);
        Log.e("query", "DeviceCookPresenter " + CommandUtil.printHex(command_send));
        SendEvent send = new SendEvent(command_send, "app_send", false);
        // Posted on the default EventBus under this tag. Whichever subscriber listens for the tag
        // performs the send, so renaming the tag means no subscriber receives the command.
        EventBus.getDefault().post(send, "send_query_mobile_app_send_command");
    }

    public void lanControl(){
        Log.e("query", "内网查询设备状态");
        // A local query skips the text header and travels with the device IP instead.
        ControllEvent controllEvent = new ControllEvent(iCookView.getCommand(), iCookView.getIp());
        EventBus.getDefault().post(controllEvent, "udp_query_device_statu");
    }

    public void resetLanControl(){
        // isWan is the inverse of the view's LAN flag, so on a local connection the local XOR
        // variant fills the check block.
        byte[] tcpcommand = getCommandByte((byte) 0xA0, !iCookView.isLan(), true);
        Log.d("MyReset","DeviceCookPresenter  resetLanControl"+CommandUtil.printHex(tcpcommand));
        ControllEvent controllEvent = new ControllEvent(tcpcommand, iCookView.getIp());
        EventBus.getDefault().post(controllEvent, "reset_device_statu");
    }
    public void resetWanControl(){
        // Builds the same reset packet as resetLanControl, then wraps it in the same text header
        // as control() and posts it under the reset tag.
        byte[] tcpcommand = getCommandByte((byte) 0xA0,!iCookView.isLan(), true);
        Log.d("MyReset", "cook controllCommand " + CommandUtil.printHex(tcpcommand));
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append("fs");
        stringBuffer.append("app_send");
        stringBuffer.append(new String(iCookView.getDeviceDDID()));
        stringBuffer.append(0);
        stringBuffer.append("ffffffff");
        byte[] app_send_byte = stringBuffer.toString().getBytes();
        Log.d("MyReset", "app_send_byte " + app_send_byte.length);
        byte[] command_send = CommandUtil.byteMerger(app_send_byte, tcpcommand);
        Log.d("MyReset", "DeviceCookPresenter " + CommandUtil.printHex(command_send));
        SendEvent send = new SendEvent(command_send, "tcp_reset_device_statu", false);
        EventBus.getDefault().post(send, "tcp_reset_device_statu");
    }

    /**
     * 组成执行和重置命令
     * @param angentID 设备协议
     * @param isWan 是否外网
     * @param isReset 是否是重置
     * @return 命令
     */
    public byte[] getCommandByte(byte angentID, boolean isWan, boolean isReset) {

        // The 21-byte control payload is copied to packet positions 96 to 116. Apart from the
        // agent byte and the reset flag, every field is zero for both reset and non-reset calls.
        byte[] data = new byte[21];
        data[0] = angentID;
        if (isReset == true) {
            data[1] = 3;       //重置应答 0x01 执行  重置 0x03
        } else {
            data[1] = 0;
        }
        data[2] = 0;  //原样返回
        data[3] = 0;  //原样返回
        data[4] = 0;  //预约时间 小时
        data[5] = 0;  //预约时间 分钟
        data[6] = 0;  //剩余工作时间 小时
        data[7] = 0;  //剩余工作时间 分钟
        data[8] = 0;  //剩余预约时间 小时
        data[9] = 0; //剩余预约时间 分钟
        data[10] = 0; //温度值 小于 230 f度
        data[11] = 0;  //湿度值
        data[12] = 0;  //低9位box字节
        for (int i = 0; i < 8; i++) {  //debug 域
            data[13+i] = 0;
        }

        // The packet is 21 + 98 = 119 bytes. The header runs through position 95, the payload
        // fills 96..116, the check byte sits at 117 and the end marker at 118.
        byte bytetest[]=new byte[data.length+98];
        CommandUtil.initBashInfo(bytetest);
        bytetest[4]=0X01;   //01APP  1tcp 00 0udp
        bytetest[5]=0x00;
        // The total length of 119 fits in one signed byte as a positive value. Growing the packet
        // past 127 bytes would make this byte wrap to a negative value.
        bytetest[6] = (byte) bytetest.length;
        bytetest[6+1] = 0;  //json length = 0
        bytetest[8] = (byte) 0x27;
        bytetest[8+1] = (byte) 0x11;
        bytetest[10] = (byte) 0x27;
        bytetest[10+1] = (byte) 0x14;

        CommandUtil.preEmpty(bytetest);

        byte[] device_id = iCookView.getDeviceDDID();
        byte[] psd=iCookView.getDevicePsd();
        //设备 id
        for (int i = 0; i < device_id.length; i++) {
            // The device id starts at 20. An id longer than 32 bytes would run into the mobile id
            // at 52, which is copied next and overwrites any overlap.
            bytetest[i+20] = device_id[i];
        }
        //手机 id
        for (int i = 0; i < iCookView.getMobileDDID().length; i++) {
            // The mobile id occupies 52..83. getMobileDDID is called twice on each iteration, so
            // it has to return the same contents every time.
            bytetest[i+52] = iCookView.getMobileDDID()[i];
        }
        //命令字
        bytetest[84] = (byte) 0x00;
        bytetest[84+1] = (byte) 0x01;
        //数据包序列号
        bytetest[86] = (byte) 0x00;
        bytetest[86+1] = (byte) 0x29;
        //校验位
        byte[] XOR_passwork = new byte[8];
        if(isWan==true){
            // Both variants fill the 8-byte block from the password with the same two constant
            // arguments, and isWan alone picks which one runs.
            XorChecker.getXorNumWan(XOR_passwork, psd, (byte) 0X01, (byte) 0X06);
        }else{
            XorChecker.getXorNum(XOR_passwork, psd, (byte) 0X01, (byte) 0X06);
        }
        Log.d("TAG", "XOR " + CommandUtil.printHex(XOR_passwork));
        for (int i = 0; i < XOR_passwork.length; i++) {
            bytetest[i+88] = XOR_passwork[i];
        }
        //控制字
        for (int i = 0; i < data.length; i++) {
            bytetest[i+96] = data[i];
        }
        // The check byte is computed after every earlier position is filled, so any change to
        // bytes 0..116 has to happen before this line.
        bytetest[117] = CommandUtil.getPVN(bytetest, 117);//PVN ;
        bytetest[118] = CommandUtil.END_POSITON;
        return bytetest;
    }
}
