/*
 * Builds and inspects the byte frames used for device commands, plus string commands for the TCP
 * path. The frame builders share one layout. Four header bytes come first, then length and fixed
 * bytes at 4–11, zeros at 12–19, the device id at 20 and a second id at 52. Command bytes sit at
 * 84–87, an 8-byte field at 88 and content from 96, followed by a checksum and END_POSITON.
 * setPassword stores the device password in static fields, and setCiphertext mixes those with the
 * four bytes before an offset to write eight bytes there, so setPassword must run first.
 */
package com.frank.wifi.jt.xor.util;

import android.text.TextUtils;
import android.util.Log;

import java.util.List;

public class CommandUtil {
    /**
     * Inserted before the password by combineCommand for non-heartbeat commands.
     */
    public static final String PreEmpty ="ffffffff";
    public static final byte CMD_CONSTANCE = 0x22;
    /**
     * CMDCONSTANT and SNCONSTANT are added, modulo 65536, to the two 16-bit values read by
     * setCiphertext.
     */
    private static final int CMDCONSTANT = 44578;
    private static final int SNCONSTANT = 4413;
    public static final byte SEARCH_DEVICE =0X04;
    public static final byte COMMAND_QUERY =(byte)0xA0;
    public static final byte SN_CONSTNCE =0X3D;
    public static final  byte SEARCH_JY =(byte)0X83;
    public static final byte HEAD_ONE =(byte)0XFA;
    public static final byte HEAD_TWO =(byte)0XAF;
    public static final byte COMMAND_SETUP =(byte)0xA0;
    /**
     * Written as the last byte of every frame built here.
     */
    public static final byte END_POSITON =(byte)0XEE;
    public static final byte VERSION_CODE = 1;
    public  static   final  String  COMMAND_READ_DDDI ="read_did";
    public  static   final  String  COMMAND_SEND ="app_send";
    public  static   final  String  COMMAND_HEART ="timer_se";
    public  static   final  String  COMMAND_UP_LOAD ="_up_load";
    public  static   final  String  TCP_HEAD ="fs";
    public  static   final  String  TYPE ="1";

    /**
     * Parts are joined in a fixed order. Example: isHeart true, action read_did, ddid X and empty
     * content give fsread_didX1. With isHeart false, ffffffff and the password follow the 1. Null
     * or empty content is skipped.
     */
    public static String combineCommand(boolean isHeart,String action, String ddid, String password,String content){
        StringBuffer stringBuffer=new StringBuffer();
        stringBuffer.append(CommandUtil.TCP_HEAD);
        stringBuffer.append(action);
        stringBuffer.append(ddid);
        stringBuffer.append(CommandUtil.TYPE);
        if(!isHeart){
            stringBuffer.append(CommandUtil.PreEmpty);
            stringBuffer.append(password);
        }
        if (!TextUtils.isEmpty(content)){
            stringBuffer.append(content);
        }
        return stringBuffer.toString().trim();
    }

    /**
     * Both arrays must be non-null. The result holds byte_1 followed by byte_2.
     */
    public static byte[] byteMerger(byte[] byte_1, byte[] byte_2){
        byte[] byte_3 = new byte[byte_1.length+byte_2.length];
        System.arraycopy(byte_1, 0, byte_3, 0, byte_1.length);
        System.arraycopy(byte_2, 0, byte_3, byte_1.length, byte_2.length);
        return byte_3;
    }


    /**
     * Each byte becomes two uppercase hex digits plus a trailing space, e.g. {0x0A, 0xFF} gives
     * "0A FF ".
     */
    public static String  printHex(byte[] total){
        StringBuffer stringBuffer=new StringBuffer();
        for (int i=0;i<total.length;i++){
            String  hex=Integer.toHexString(total[i]&0xFF);
            if(hex.length()==1){
                hex='0'+hex;
            }
            stringBuffer.append(hex.toUpperCase() +" ");
        }
        return stringBuffer.toString();
    }


    /** 获取CMD常量
     * @param src 数据
     * @param i 第一个字节的位置
     * @param i1 第二个字节的位置
     *
     */
    public static int getCmdconstant(byte[] src,int i,int i1){
        // Reads src[i] as the high byte and src[i1] as the low byte of an unsigned 16-bit value.
        // Example: 0x12 and 0x34 give 0x1234 = 4660.
        byte[] sn_byte={src[i],src[i1]};
        String result=CommandUtil.noSpaceprintHex(sn_byte);
        StringBuffer stringBuffer=new StringBuffer();
        String one =result.substring(0,2);
        String two=result.substring(2,4);
        stringBuffer.append(one);
        stringBuffer.append(two);
        int whight= Integer.parseInt(stringBuffer.toString(),16);
        return whight;
    }
    public static byte[] subBytesNoHex(byte[] src, int begin, int count) {
        byte[] bs = new byte[count];
        // Throws ArrayIndexOutOfBoundsException if begin+count runs past src.
        for (int i=begin; i<begin+count; i++) bs[i-begin] = src[i];
        return bs;
    }

    /**
     * Same as printHex without separators, e.g. {0x0A, 0xFF} gives "0AFF"; an empty array gives
     * "".
     */
    public static  String noSpaceprintHex(byte[] total){
        StringBuffer stringBuffer=new StringBuffer();
        for (int i=0;i<total.length;i++){
            String  hex=Integer.toHexString(total[i]&0xFF);
            if(hex.length()==1){
                hex='0'+hex;
            }
            stringBuffer.append(hex.toUpperCase());
        }
        return stringBuffer.toString();
    }

    public static byte[] subBytes(byte[] src, int begin, int count) {
        byte[] bs = new byte[count];
        for (int i=begin; i<begin+count; i++) bs[i-begin] = src[i];
        return bs;
    }


    /**
     * 字节转为short类型的
     *
     * @param b
     * @param index
     * @return
     */
    public static short getShort(byte[] b, int index) {
        // Little-endian: b[index+1] is the high byte. The low byte is masked so its sign does not
        // spread. Example: {0x34, 0x12} gives 0x1234.
        return (short) (((b[index + 1] << 8) | b[index + 0] & 0xff));
    }

    public static  int getNomal(byte b){
        // Returns the unsigned value 0–255, e.g. (byte)0xFF gives 255.
        String hex=Integer.toHexString(b&0xFF);
        int  temp=Integer.valueOf(hex,16);
        return temp;
    }

    public static  String getPassword(byte[] password){
        // Keeps only the second hex digit (low nibble) of each of the first eight bytes, so at
        // least eight bytes are required. Example: bytes 0x01 to 0x08 give "12345678".
        String noSpaceprintHex=noSpaceprintHex(password);
        StringBuffer stringBuffer=new StringBuffer();
        stringBuffer.append(noSpaceprintHex.substring(1,2));
        stringBuffer.append(noSpaceprintHex.substring(3,4));
        stringBuffer.append(noSpaceprintHex.substring(5,6));
        stringBuffer.append(noSpaceprintHex.substring(7,8));
        stringBuffer.append(noSpaceprintHex.substring(9,10));
        stringBuffer.append(noSpaceprintHex.substring(11,12));
        stringBuffer.append(noSpaceprintHex.substring(13,14));
        stringBuffer.append(noSpaceprintHex.substring(15,16));
       return stringBuffer.toString();

    }

    /**
     * 处理ip
     * @param ips 收到ip的byte
     */
    public static  String geteIp(byte[] ips){
        int first=192;
        int two=168;
        String hex_four= Integer.toHexString(ips[3]&0xFF);
        int four=Integer.parseInt(hex_four,16);
        String three_hex= Integer.toHexString(ips[2]&0xFF);
        int three=Integer.parseInt(three_hex,16);
        StringBuffer ip_result=new StringBuffer();
        ip_result.append(first);
        ip_result.append(".");
        ip_result.append(two);
        ip_result.append(".");
        ip_result.append(three);
        ip_result.append(".");
        ip_result.append(four);
        Log.d("TAG","IP "+ip_result.toString().trim());
        return ip_result.toString().trim();
    }

    /**
     * Convert hex string to byte[]
     * @param hexString the hex string
     * @return byte[]
     */
    public static byte[] hexStringToBytes(String hexString) {
        // Null or empty input returns null rather than an empty array.
        if (hexString == null || hexString.equals("")) {
            return null;
        }
        hexString = hexString.toUpperCase();
        // A trailing odd character is ignored. Example: "0aFF" gives {0x0A, (byte)0xFF}.
        int length = hexString.length() / 2;
        char[] hexChars = hexString.toCharArray();
        byte[] d = new byte[length];
        for (int i = 0; i < length; i++) {
            int pos = i * 2;
            d[i] = (byte) (charToByte(hexChars[pos]) << 4 | charToByte(hexChars[pos + 1]));
        }
        return d;
    }

    /**
     * Convert char to byte
     * @param c char
     * @return byte
     */
    private static byte charToByte(char c) {
        return (byte) "0123456789ABCDEF".indexOf(c);
    }


      /**
     * @param deviceId 设备id
     * @return
     */
    public static byte[] initSearchGSearch(byte[] content,byte[]phoneddid,byte[] deviceId,byte command) {
        // Fixed 118-byte frame: command bytes 0,4,0,1, zeros at 88–115, checksum over bytes 0–115
        // at 116, and the end byte at 117.
        byte[] total = new byte[118];
        initBashInfo(total);
        total[4]= (byte) 1;
        total[5] =0;
        total[6] = (byte) total.length;
        total[7]=0;

        total[8]= (byte) 0x27;
        total[9] =0x11;
        total[10] = 0x27;
        total[11]=0x14;
        preEmpty(total);

        // Each id must be at most 32 bytes to stay inside 20–51 and 52–83; longer ids overwrite
        // the following fields or throw.
        for (int i = 0; i < deviceId.length; i++) {
            total[i+20]=deviceId[i];
        }
        for (int i = 0; i < phoneddid.length; i++) {
            total[i+52]=phoneddid[i];
        }
        total[84]= (byte) 0;
        total[85]=4;
        total[86]= (byte) 0;
        total[87]=1;

        byte[] xor=new byte[8];
        for (int i = 0; i < xor.length; i++) {
            total[88+i]=(byte)(0^0x0);
        }

        for (int i = 0; i < 20; i++) {
            total[96+i] = 0;
        }

        total[116]=CommandUtil.getPVN(total,116);
        Log.d("TAG","DDD totl "+total[96]);
        total[117] = END_POSITON;
        return total;
    }




    public static void setCiphertext(byte[] bytes,int num) {
        // Reads bytes num-4..num-3 as a big-endian 16-bit value and adds CMDCONSTANT modulo 65536.
        // Example: 0x0001 becomes 0xAE23.
        int iCMD = ((0xFFFF)&(((bytes[num - 4] & 0xFF) << 8 | (bytes[num - 3] & 0xFF)) + CMDCONSTANT));
        // Same for bytes num-2..num-1 with SNCONSTANT. Example: 0x0001 becomes 0x113E, so CombFact
        // here would be 0x113EAE23.
        int iSN = ((0xFFFF)&(((bytes[num - 2] & 0xFF) << 8 | (bytes[num - 1] & 0xFF)) + SNCONSTANT));
        int CombFact = ((0xFFFF &iSN) << 16 | (0xFFFF&iCMD));
        long iPassHi = (0x00000000FFFFFFFF & mPassHi) + (long)CombFact;
        long iPassLo = mPassLo ^ (long)CombFact;
        // Only the low 32 bits are written, big-endian, so bytes num..num+3 hold (mPassHi +
        // CombFact) mod 2^32 and bytes num+4..num+7 hold mPassLo XOR CombFact.
        bytes[num] = (byte) ((0x00000000000000FF) & (iPassHi >> 24));
        bytes[num + 1] = (byte) ((0x00000000000000FF) & (iPassHi >> 16));
        bytes[num + 2] = (byte) ((0x00000000000000FF) & (iPassHi >> 8));
        bytes[num + 3] = (byte) (0x00000000000000FF & iPassHi);
        bytes[num + 4] = (byte) ((0x00000000000000FF) & (iPassLo >>> 24));
        bytes[num + 5] = (byte) ((0x00000000000000FF) & (iPassLo >>> 16));
        bytes[num + 6] = (byte) ((0x00000000000000FF) & (iPassLo >>> 8));
        bytes[num + 7] = (byte) (0x00000000000000FF & iPassLo);
    }






    /**
     * Static state shared process-wide: the latest setPassword call decides what every later
     * setCiphertext writes.
     */
    private static long mPassHi;
    private static long mPassLo;

    /** 设备密码前4字节为mPassHi, 后4字节为mPassLo, 不足8字节补0 */
    public static void setPassword(byte[] password) {
        mPassHi = 0;
        mPassLo = 0;
        // Bytes beyond the eighth are ignored. Example: {1,2,3} sets mPassHi to 0x01020300 and
        // mPassLo to 0.
        for (int i = 0; i < 8; i++) {
            long b = i < password.length ? password[i] & 0xFF : 0;
            if (i < 4) {
                mPassHi = mPassHi << 8 | b;
            } else {
                mPassLo = mPassLo << 8 | b;
            }
        }
    }

    /**
     *
     * @param deviceId 设备id
     * @param xor 写入第88位起的8个字节
     * @return
     */
    public static byte[] sendCommandData(byte[] content,byte[]phoneddid,byte[] deviceId,byte command,byte[]xor) {
        // The frame is 98 bytes plus the content. Byte 6 stores only the low 8 bits of that
        // length, e.g. 20 content bytes give 118.
        byte[] total = new byte[content.length + 98];
        initBashInfo(total);
        total[4]= (byte) 1;
        total[5] =0;
        total[6] = (byte) total.length;
        total[7]=0;

        total[8]= (byte) 0x27;
        total[9] =0x11;
        total[10] = 0x27;
        total[11]=0x14;
        preEmpty(total);

        for (int i = 0; i < deviceId.length; i++) {
            total[i+20]=deviceId[i];
        }
        for (int i = 0; i < phoneddid.length; i++) {
            total[i+52]=phoneddid[i];
        }
        total[84]= (byte) 0;
        total[85]=1;
        total[86]= (byte) 0;
        total[87]=1;
        // xor must be at most 8 bytes, or it overwrites the content area starting at 96.
        for (int i = 0; i < xor.length; i++) {
            total[88+i]=xor[i];
        }


        for (int i = 0; i < content.length; i++) {
            total[96+i] = content[i];
        }
        // The checksum covers every byte before it. It lands at content.length+96, right before
        // the end byte.
        total[content.length+96]=CommandUtil.getPVN(total,content.length+96);
        Log.d("TAG","DDD totl "+total[96]);
        total[total.length - 1] = END_POSITON;
        return total;
    }


    /**获取PVN;
     * @param bytes
     * @param num 截取的长度
     * @return
     */
    public  static  byte getPVN(byte[] bytes,int num){
        int iPVN;
        iPVN=0;
        int temp;
        // Sums the unsigned values of bytes 0..num-1 and keeps the low 8 bits. Example: {0x66,
        // 0x73} gives 102+115 = 217, stored as (byte)0xD9.
        for (int i = 0; i < num ; i++) {
            if (bytes[i]<0){
                temp=bytes[i]+256;
            }else{
                temp= bytes[i];
            }
            iPVN=iPVN+temp;
        }
        return (byte) iPVN;
    }



    /**
     * short到字节数组的转换.
     */
    public static byte[] shortToByteArray(short s) {
        // Big-endian, e.g. 0x1234 gives {0x12, 0x34}. getShort reads little-endian, so the two are
        // not inverses.
        byte[] targets = new byte[2];
        for (int i = 0; i < 2; i++) {
            int offset = (targets.length - 1 - i) * 8;
             targets[i] = (byte) ((s >>> offset) & 0xff);
        }
        return targets;
    }


    /**
     * 写入包头 fsrk
     * @param result
     *
     */
    public static void initBashInfo(byte[] result){
        result[0] = (byte)0x66;
        result[1] = (byte)0x73;
        result[2] = (byte)0x72;
        result[3] =(byte) 0x6B;
    }

    /**  第12到19位清零
     * @param bytes_data
     */
    public static void preEmpty(byte[] bytes_data){
        bytes_data[12]=0;
        bytes_data[13]=0;
        bytes_data[14]=0;
        bytes_data[15]=0;
        bytes_data[16]=0;
        bytes_data[17]=0;
        bytes_data[18]=0;
        bytes_data[19]=0;
    }


    /**
     * 查询设备状态
     * @return
     */
    public static byte[] sendBytesData(boolean isHaveDdid){
        // getBytes turns the 32 characters into 32 bytes, exactly filling positions 20–51.
        byte[] bytes_did="e4da3b7fbbce2345d7772b0674a318d5".getBytes();
        String bytes_couid="42da3b7fbbce2345d7772b0674a318d5";

        byte[] bytes_data=new byte[98];
        initBashInfo(bytes_data);


        // 内容长度
        bytes_data[4]=1;
        bytes_data[5]=0;

        bytes_data[6]=98;
        // Byte 7 is 1 here, while the other builders write 0.
        bytes_data[7]=1;

        bytes_data[8]= (byte) 0x27;
        bytes_data[9] =0x11;
        bytes_data[10] = 0x27;
        bytes_data[11]=0x14;


        // 设备id 32位
        preEmpty(bytes_data);
        int j=32;
        // i runs from 20 to 51. Each pass copies one id byte and clears the matching byte 32
        // places later, so 52–83 end up zero.
        for (int i = 32-j+20; i <52 ; i++) {
            bytes_data[i] = bytes_did[i-20];
            bytes_data[i+32] = 0;
        }


        // 命令码
        bytes_data[84]=0;
        bytes_data[85]=4;
        bytes_data[86]=0;
        bytes_data[87]=10;



        // 占位 void
        int t=0;
        // bytes_data[86] is 0, so every shift leaves t at 0 and bytes 88–95 are all zero.
        t=((bytes_data[86]<<(bytes_data[87]+24))<<(bytes_data[84]+16))<<(bytes_data[85]+8);
        System.out.println("查询状态t:"+t);
        bytes_data[88]=(byte)(t+0);
        bytes_data[89]=(byte)(t+0);
        bytes_data[90]=(byte)(t+ 0);
        bytes_data[91]=(byte)(t+ 0);
        bytes_data[92]=(byte)(t^0);
        bytes_data[93]=(byte)(t^0);
        bytes_data[94]=(byte)(t^0);
        bytes_data[95]=(byte)(t^0);

        // 校验和按字节累加
        byte yu=0;
        // Covers bytes 0–94 only and wraps as a signed byte, which gives the same low 8 bits as
        // getPVN.
        for (int q = 0; q < 95; q++) {
            yu = (byte) (bytes_data[q]+yu);
        }

        // yu lies in -128..127, so yu % 255 equals yu and the stored byte is the wrapped sum.
        bytes_data[96]= (byte) (yu%255);
        System.out.println("bytes_data[96]:"+bytes_data[96]);

        bytes_data[97]=END_POSITON;
        return bytes_data;
    }


    public static byte[] getSearchDeviceHead() {
        // Returns the same four header bytes that initBashInfo writes, in a new array on each
        // call.
        byte[] head_byte={0x66, 0x73, 0x72,0x6b};
        return head_byte;
    }


    /**
     * 拼接数组
     * @param srcArrays 需要拼接的数组
     * @return 拼接完成之后的数组
     */
    public static byte[] sysCopy(List<byte[]> srcArrays)
    {
        // The first pass sizes the result and the second copies the arrays in list order; an empty
        // list gives an empty array.
        int len = 0;
        for(byte[] srcArray:srcArrays)
        {
            len += srcArray.length;
        }
        byte[] destArray = new byte[len];
        int destLen = 0;
        for(byte[] srcArray:srcArrays)
        {
            System.arraycopy(srcArray, 0, destArray, destLen, srcArray.length);
            destLen += srcArray.length;
        }
        return destArray;
    }
}
