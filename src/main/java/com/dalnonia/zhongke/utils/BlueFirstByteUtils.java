package com.dalnonia.zhongke.utils;

public class BlueFirstByteUtils {
    /**
     * 根据返回的厂家数据返回MAC地址
     */
    public static String getMac(String s) {
        String regex = "(.{2})";
        s = s.replaceAll(regex, "$1:");
        s = s.substring(0, s.length() - 1);
        return s;
    }

    /**
     * @return 获取终端状态，索引转二进制对应的值
     */
    public static int truckStatus(byte b) {
        int i=0, s=0, u=0, y=0, w=0, y2=0, y3=0, y4=0;

        if((b&0x80)==0){
            i=0;
        }else{
            i=1;
        }
        if((b&0x40)==0){
            s=0;
        }else{
            s=1;
        }
        if((b&0x20)==0){
            u=0;
        }else{
            u=1;
        }
        if((b&0x10)==0){
            y=0;
        }else{
            y=1;
        }
        if((b&0x08)==0){
            w=0;
        }else{
            w=1;
        }
        if((b&0x04)==0){
            y2=0;
        }else{
            y2=1;
        }
        if((b&0x02)==0){
            y3=0;
        }else{
            y3=1;
        }
        if((b&0x01)==0){
            y4=0;
        }else{
            y4=1;
        }

        return i*9+s*64+u*7*7+y*6*6+w*5*5+y2*4*4+y3*3*3+y4*2*2;
    }
}
