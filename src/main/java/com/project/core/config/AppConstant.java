/*
 * Shared string keys and integer codes that the app uses as storage keys, extra names and mode
 * selectors. The class holds no behaviour of its own.
 */
package com.project.core.config;

public class AppConstant {

    //保存登录的用户
    public static final String USER = "USER";
    /**
     * USER_NAME and USER_PWD are separate keys, so the name and the password of a saved login are
     * stored and read independently.
     */
    public static final String USER_NAME = "USER_NAME";
    public static final String USER_PWD = "USER_PWD";

    //保存的用户协议条款勾选状态
    public static final String SAVE_AGREE_AGREEMENT_STATUS = "save_agreement_status";
    //是否勾选了协议条款
    public static final String TICK_AGREEMENT = "tick_agreement";

    public static final String TOKEN = "token";

    //编辑的设备id
    public static final String SEL_DEVICE_ID = "sel_device_id";
    //编辑的设备类型
    public static final String SEL_DEVICE_TYPE = "sel_device_type";
    //编辑的设备mac
    public static final String SEL_DEVICE_MAC = "sel_device_mac";

    public static final String DEVICE_IS_SHARE = "device_is_share";

    /**
     * Not final, so any code can reassign it at runtime, and every reader sees the latest assigned
     * value.
     */
    public static String FileName = "QLINK";

    /**
     * Also not final and reassignable, unlike the key constants around it.
     */
    public static String BLUETOOTHADDRESS = "bluetoothaddress";

    //倒计时类型
    public static final String DEVICE_COUNTDOWN_TYPE = "device_countdown_type";

    /**
     * Language identifier strings. ZHTW is the only one that carries a region part after an
     * underscore.
     */
    public static class Version {
        public static final String CN = "cn";
        public static final String EN = "en";
        public static final String JA = "ja";
        public static final String ZHTW = "zh_tw";
    }


    /**
     * 扫描二维码类型------  start
     */
    //扫描二维码(枚举)
    public static final String SCAN_TYPE = "scan_type";
    //从添加设备扫描
    public static final int ADD_DEVICE_ENTER_SCAN = 1;
    //从device result list设备列表扫描
    public static final int DEVICE_LIST_ENTER_SCAN = 2;
    //从role result list成员列表扫描
    public static final int ROLE_LIST_ENTER_SCAN = 3;
    //扫描从设备详情进入
    public static final int ROLE_DEVICE_DETAILY_SCAN = 4;
    //扫描从设备分享进入
    public static final int ROLE_DEVICE_SHARE_SCAN = 5;
    public static final String SCAN_MALT_INFO = "scan_type";

    //扫描二维码类型------ end

    public static final String ENTRANCE = "entrance";

    //操作的手机号
    public static final String OPERATE_PHONE = "phone";


    /**
     * 跳转到登录界面（枚举）------  start
     */

    //注册界面
    public static final int ENTER_REGISTER = 1;

    //短信登录界面
    public static final int ENTER_SMS_LOGIN = 2;

    /**
     * The login-screen codes 1 to 3 are distinct, so a receiver can switch on the value to choose
     * a flow. Code 3 selects the forgotten-password flow.
     */
    public static final int ENTER_FORGET_PWD = 3;

    /**
     * OPEN_GPS shares this numbering with the login-screen codes, so it must stay different from
     * 1, 2 and 3.
     */
    public static final int OPEN_GPS = 4;


    /**
     * Path string that identifies the login activity as a navigation target.
     */
    public static final String JUMP_LOGIN_ACTIVITY = "/ui/activity/LoginActivity";

    /**
     * 跳转到登录界面（枚举）------  end
     */
}
