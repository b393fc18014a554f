/*
 * Helpers for reading advertised device data: one formats a hex string as colon-separated pairs,
 * and the other reduces a status byte to a weighted sum of its bits.
 */
package com.dalnonia.zhongke.utils;

public class BlueFirstByteUtils {
    /**
     * 根据返回的厂家数据返回MAC地址
     */
    public static String getMac(String s) {
        String regex = "(.{2})";
        // Appends a colon after every two characters and then drops the final character. "A1B2C3"
        // becomes "A1:B2:C3:" and then "A1:B2:C3". An odd-length input such as "ABC" gives "AB:",
        // and an empty string throws `StringIndexOutOfBoundsException`.
        s = s.replaceAll(regex, "$1:");
        s = s.substring(0, s.length() - 1);
        return s;
    }

    /**
     * @return 获取终端状态，索引转二进制对应的值
     */
    public static int truckStatus(byte b) {
        int bit7=0, bit6=0, bit5=0, bit4=0, bit3=0, bit2=0, bit1=0, bit0=0;

        if((b&0x80)==0){
            bit7=0;
        }else{
            bit7=1;
        }
        if((b&0x40)==0){
            bit6=0;
        }else{
            bit6=1;
        }
        if((b&0x20)==0){
            bit5=0;
        }else{
            bit5=1;
        }
        if((b&0x10)==0){
            bit4=0;
        }else{
            bit4=1;
        }
        if((b&0x08)==0){
            bit3=0;
        }else{
            bit3=1;
        }
        if((b&0x04)==0){
            bit2=0;
        }else{
            bit2=1;
        }
        if((b&0x02)==0){
            bit1=0;
        }else{
            bit1=1;
        }
        if((b&0x01)==0){
            bit0=0;
        }else{
            bit0=1;
        }

        // Each set bit adds its fixed weight. 0x00 gives 0, 0x01 gives 4, and 0x03 gives 4 + 9 =
        // 13.
        return bit7*9+bit6*64+bit5*7*7+bit4*6*6+bit3*5*5+bit2*4*4+bit1*3*3+bit0*2*2;
    }
}
