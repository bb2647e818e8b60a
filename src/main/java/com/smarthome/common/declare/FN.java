/*
 * Holds the one-byte function codes that select an operation inside each feature module's command,
 * so that every component maps a code to the same action. The class has only public static final
 * byte fields, with no methods and no state. The same number recurs across modules: 0, for
 * example, lists devices, areas, scenes, users, cameras and remotes. A code therefore means
 * something only together with the module it is sent to. Codes often come in blocks that start at
 * a multiple of sixteen, such as 16 list, 17 add and 18 update or delete. Because each field is a
 * compile-time constant, Java copies its value into the classes that use it, so a changed value
 * takes effect only in classes rebuilt against it.
 */
package com.smarthome.common.declare;

/*
各功能模块的指令功能码，各个组件间对指令码进行一一对应
 */

public class FN {

    // 设备名称
    public static final byte FN_DEVICE_FIND = 0;                         // 设备查找
    public static final byte FN_DEVICE_DEFAULT = 1;                       // 设备是否默认设备
    public static final byte FN_DEVICE_RENAME = 2;                       // 设备重命名
    /**
     * Takes the value 1, the same as FN_DEVICE_DEFAULT. Other pairs in this device block share
     * values too: 0 (LIST and FIND), 2 (RESTART and RENAME), 3 (DELETE and INFORMATION), 4
     * (INGROUP and CHANGEICON) and 5 (OUTGROUP and STATUS). A receiver that sees only the byte
     * cannot tell such a pair apart. Java also rejects two constants with the same value as case
     * labels in one switch.
     */
    public static final byte FN_DEVICE_AREA = 1;                         // 设备区域
    public static final byte FN_DEVICE_INFORMATION = 3;                  // 设备信息重获
    public static final byte FN_DEVICE_RESTART = 2;                      // 设备重启
    public static final byte FN_DEVICE_STATUS = 5;                       // 设备状态查询
    public static final byte FN_DEVICE_DELETE = 3;                       // 设备删除
    public static final byte FN_DEVICE_INGROUP = 4;                      // 设备加入设备采集组
    public static final byte FN_DEVICE_OUTGROUP = 5;                     // 设备删除设备采集组
    public static final byte FN_DEVICE_CHANGEICON = 4;                   // 修改设备图标
    public static final byte FN_DEVICE_LIST = 0;                         // 我的设备列表
    public static final byte FN_DEVICE_BINDING = 6;                     // 设备自动绑定


    /**
     * Door-lock password codes form a separate block from 16 to 21, with remote unlock at 21
     * directly after the temporary-password fetch at 20.
     */
    public static final byte FN_DEVICE_PWD_LIST = 16;                      // 门锁密码列表
    public static final byte FN_DEVICE_PWD_ADD = 17;                       // 门锁密码添加
    public static final byte FN_DEVICE_PWD_UP = 18;                        // 门锁密码修改
    public static final byte FN_DEVICE_PWD_DELETE = 19;                     // 门锁密码删除
    public static final byte FN_DEVICE_PWD_GET = 20;                     // 临时密码获取

    public static final byte FN_DEVICE_PWD_UNLOCK = 21;                     // 门锁远程开锁

    /**
     * Codes 7 to 11 fill the gap between binding (6) and the password block at 16, so no two
     * FN_DEVICE_ constants declared from here on share a value.
     */
    public static final byte FN_DEVICE_GET_ORDER = 7;                // 获取指定用户自定义资源排序
    public static final byte FN_DEVICE_SET_ORDER = 8;                // 设置指定用户自定义资源排序
    public static final byte FN_DEVICE_DELETE_ORDER = 9;      // 删除指定用户对应区域自定义资源排序
    public static final byte FN_DEVICE_DELETE_ALL_ORDER = 10;    // 清空指定用户自定义资源排序
    public static final byte FN_DEVICE_RENETWORK = 11;         // 设备重配网络

//自定义类型设置
    public static final byte FN_DEVICE_TRIGGER_LIST = 32;                      // 触发器列表
    public static final byte FN_DEVICE_TRIGGER_ADD = 33;                       // 触发器添加
    public static final byte FN_DEVICE_TRIGGER_UP = 34;                        // 触发器修改
    public static final byte FN_DEVICE_TRIGGER_DELETE = 35;                     // 触发器删除
    public static final byte FN_DEVICE_TRIGGER_GET = 36;                    // 触发器辅助数据获取

//自定义信息设置
    public static final byte FN_DEVICE_INFORMATION_LIST = 48;                      // 用户自定义信息列表
    public static final byte FN_DEVICE_INFORMATION_ADD = 49;                       // 用户自定义信息添加
    public static final byte FN_DEVICE_INFORMATION_UP = 50;                        // 用户自定义信息修改
    public static final byte FN_DEVICE_INFORMATION_DELETE = 51;                     // 用户自定义信息删除

//布防信道
    public static final byte FN_SECURITY_CHANNEL_LIST = 32;                      // 布防信道列表
    public static final byte FN_SECURITY_CHANNEL_ADD = 33;                       // 布防信道添加
    public static final byte FN_SECURITY_CHANNEL_DELETE = 34;                       // 布防信道删除
    public static final byte FN_SECURITY_CHANNEL_UP = 35;                           // 布防信道修改

//布防布防配置
    public static final byte FN_SECURITY_DEVICE_LIST = 48;                          // 布防设置列表
    public static final byte FN_SECURITY_DEVICE_ADD = 49;                           // 布防设置添加
    public static final byte FN_SECURITY_DEVICE_DELETE = 50;                        // 布防设置删除

//布防触发器
    public static final byte FN_SECURITY_CONTROL_LIST = 16;                      // 布防触发器列表
    public static final byte FN_SECURITY_CONTROL_ADD = 17;                       // 布防触发器添加
    public static final byte FN_SECURITY_CONTROL_DELETE = 18;                       // 布防触发器删除
    public static final byte FN_SECURITY_CONTROL_UP = 19;                           // 布防触发器修改

//布防用户设置
    public static final byte FN_SECURITY_USER_LIST = 0;                      // 布防用户列表
    public static final byte FN_SECURITY_USER_ADD = 1;                       // 布防用户添加
    public static final byte FN_SECURITY_USER_DELETE = 2;                    // 布防用户删除
    public static final byte FN_SECURITY_USER_UP = 3;                        // 布防用户修改

//布防系统中的手机号码列表
    public static final byte FN_SYSTEM_SIM_LIST = 48;                      // 布防（系统中的手机号码）列表
    public static final byte FN_SYSTEM_SIM_ADD = 49;                       // 布防（系统中的手机号码）添加
    public static final byte FN_SYSTEM_SIM_EDIT = 50;                     // 布防（系统中的手机号码）修改
    public static final byte FN_SYSTEM_SIM_DELETE = 51;                     // 布防（系统中的手机号码）删除

//布防系统中的区域列表
    public static final byte FN_SECURITY_COMMLAY_LIST = -112;                    // 布防（系统中的区域）列表
    public static final byte FN_SECURITY_COMMLAY_ALLMODULE_LIST = -111;          // 布防（系统中的区域）所有模块列表

//安防联动总设置
    public static final byte FN_DEVICE_LOG_GET = 81;                     // 安防联动信息查看

//低电量告警
    public static final byte FN_DEVICE_SECURITYLOWVOLTAGE_LIST = 96;                      // 低电量告警触发器列表
    public static final byte FN_DEVICE_SECURITYLOWVOLTAGE_ADD = 97;                       // 低电量告警触发器添加
    public static final byte FN_DEVICE_SECURITYLOWVOLTAGE_UP = 98;                        // 低电量告警触发器修改
    public static final byte FN_DEVICE_SECURITYLOWVOLTAGE_DELETE = 99;                     // 低电量告警触发器删除


    //医疗
    public static final byte FN_HEALTH_USER_LIST = 0;                      // 用户列表
    public static final byte FN_HEALTH_USER_ADD = 1;                       // 用户添加
    public static final byte FN_HEALTH_USER_UP = 2;                        // 用户修改
    public static final byte FN_HEALTH_USER_DELETE = 3;                    // 用户删除

    /**
     * History-record codes run from 48 to 52. The batch delete is 50 and the single delete is 51.
     */
    public static final byte FN_HEALTH_T_LIST = 48;                      // 历史记录列表
    public static final byte FN_HEALTH_T_ADD = 49;                       // 历史记录添加
    public static final byte FN_HEALTH_T_DELETE_BATCH = 50;              // 历史记录批量删除
    public static final byte FN_HEALTH_T_DELETE_ALONE = 51;              // 历史记录单独删除
    public static final byte FN_HEALTH_T_LATESTRECORD = 52;              // 获取最近一条记录

    /**
     * The order of declaration differs from the numeric order: single delete is 36 while the
     * time-only update is 35. The latest-record code is 37, whereas in the other health blocks it
     * is the base plus four.
     */
    public static final byte FN_HEALTH_BG_LIST = 32;                  // 血糖历史记录列表
    public static final byte FN_HEALTH_BG_ADD = 33;                   // 血糖历史记录添加
    public static final byte FN_HEALTH_BG_DELETE_BATCH = 34;          // 血糖历史记录批量删除
    public static final byte FN_HEALTH_BG_DELETE_ALONE = 36;          // 血糖历史记录单独删除
    public static final byte FN_HEALTH_BG_UPTIME = 35;                // 血糖只修改创建时间
    public static final byte FN_HEALTH_BG_LATESTRECORD = 37;          // 获取最近一条记录

    /**
     * 16 to 20 keep the same layout as the 48-based history block: list, add, batch delete, single
     * delete, latest.
     */
    public static final byte FN_HEALTH_BP_LIST = 16;                  // 血压历史记录列表
    public static final byte FN_HEALTH_BP_ADD = 17;                   // 血压历史记录添加
    public static final byte FN_HEALTH_BP_DELETE_BATCH = 18;          // 血压历史记录批量删除
    public static final byte FN_HEALTH_BP_DELETE_ALONE = 19;          // 血压历史记录单独删除
    public static final byte FN_HEALTH_BP_LATESTRECORD = 20;          // 获取最近一条记录

    // IPAYAI手机和摄像机绑定用
    public static final byte FN_PHONETOKEN_LIST = 0;         // 列表
    public static final byte FN_PHONETOKEN_ADD = 1;          // 添加
    public static final byte FN_PHONETOKEN_UP = 2;           // 修改
    public static final byte FN_PHONETOKEN_DELETE = 3;       // 删除
    public static final byte FN_PHONETOKEN_ISPUSH = 4;       // 摄像机是否开启推送功能
    //查询摄像机警告信息用
    public static final byte  FN_PHONETOKEN_MESSAGE_LIST = 16;       // 列表

    // IPAYAI添加摄像机用
    public static final byte FN_IPCAMERA_LIST = 0;                      // 列表
    public static final byte FN_IPCAMERA_ADD = 1;                       // 添加
    public static final byte FN_IPCAMERA_DELETE = 2;                    // 删除
    public static final byte FN_IPCAMERA_UPDATA = 3;                    // 修改摄像机设置
    public static final byte FN_IPCAMERA_SORT = 4;                      // 修改摄像机排序信息

    // ZLIGHT
    public static final byte FN_ZLIGHT_ONOFF = 1;                           // 开关
    public static final byte FN_ZLIGHT_BRIGHTNESS = 17;                     // 亮度
    public static final byte FN_ZLIGHT_BRIGHTNESS_INCREASED = 99;           // 亮度增加
    public static final byte FN_ZLIGHT_BRIGHTNESS_REDUCE = 100;             // 亮度减少
    public static final byte FN_ZLIGHT_COMPREHENSIVE = 65;                  // 综合控制

    //ZLIGHTHUE
    public static final byte FN_ZLIGHTHUE_ONOFF = 1;                           // 开关
    public static final byte FN_ZLIGHTHUE_BRIGHTNESS = 17;                     // 亮度
    public static final byte FN_ZLIGHTHUE_CONTRAST = 33;                       // 对比度值
    public static final byte FN_ZLIGHTHUE_CONTRAST_INCREASE = 34;              // 对比增加
    public static final byte FN_ZLIGHTHUE_CONTRAST_TOREDUCE = 35;              // 对比减少
    public static final byte FN_ZLIGHTHUE_COLOR = 49;                          // 颜色
    public static final byte FN_ZLIGHTHUE_BRIGHTNESS_INCREASED = 99;           // 亮度增加
    public static final byte FN_ZLIGHTHUE_BRIGHTNESS_REDUCE = 100;             // 亮度减少
    public static final byte FN_ZLIGHTHUE_COLOR_SWITCH = 98;                   // 颜色切换
    /**
     * 81 fits in a byte, so the cast leaves it at 81 (0x51). The gradient-off and gradient-switch
     * codes, 82 and 97, follow the same pattern.
     */
    public static final byte FN_ZLIGHTHUE_GRADIENT_ON = (byte) 81;             // 颜色渐变开启
    public static final byte FN_ZLIGHTHUE_GRADIENT_OFF = (byte) 82;
    public static final byte FN_ZLIGHTHUE_GRADIENT_SWITCH = (byte) 97;
    public static final byte FN_ZLIGHTHUE_COMPREHENSIVE = (byte) 0x41;         //综合控制


    // INTI SCENE
    public static final byte FN_INITSCENE_LIST = (byte) 0x80;                           // 列表 -128
    public static final byte FN_INITSCENE_ADD = (byte) 0x81;                            // 添加 -127
    public static final byte FN_INITSCENE_DELETE = (byte) 0x83;                         // 删除 -125

    //WR：Wireless Remote   // 无线遥控
    public static final byte FN_WR_LIST = 0;                      // 列表
    public static final byte FN_WR_ADD = 1;                       // 程序添加
    public static final byte FN_WR_RENAME = 2;                    // 修改
    public static final byte FN_WR_CONTROLLED_LIST = 16;                        // 列表
    public static final byte FN_WR_CONTROLLED_ADD = 17;                         // 程序添加
    public static final byte FN_WR_CONTROLLED_DELETE = 18;                      // 删除
    public static final byte FN_WR_CONTROLLED_SETTING = 19;                     // 修改
    public static final byte FN_WR_CONTROLLED_SORT = 20;                        // 窗口排序

    //Power Switch
    public static final byte FN_REMOTE_POWERSWITCH_LIST = (byte) 0x40;//列表:64
    public static final byte FN_REMOTE_POWERSWITCH_ADD = (byte) 0x41;//64+1=65
    public static final byte FN_REMOTE_POWERSWITCH_UP = (byte) 0x42;    //66
    public static final byte FN_REMOTE_POWERSWITCH_DELETE = (byte) 0x43;    //67

    // SERIALPORT485             // 串口
    public static final byte FN_SERIALPORT485_LIST = 16;                           // 列表
    public static final byte FN_SERIALPORT485_ADD = 17;                            // 程序添加
    public static final byte FN_SERIALPORT485_UP = 18;                             // 修改
    public static final byte FN_SERIALPORT485_DELETE = 19;                         // 删除
    public static final byte FN_SERIALPORT485_IRTRANS_LIST = 20;                   // 获取转发未添加在场景码列表

    // SYSTEM CAN         // 系统设置
    public static final byte FN_SYSTEM_FACTORY_DATA_RESET = 0x00;            // 恢复出厂设置
    public static final byte FN_SYSTEM_SET_SYSTEM_INFORMATION = 0x01;        // 设置系统信息
    public static final byte FN_SYSTEM_GET_SYSTEM_INFORMATION = 0x02;        // 获取系统信息
    public static final byte FN_SYSTEM_GET_PHONE_NUMBER = 0x03;              // 获取绑定的手机号码
    public static final byte FN_SYSTEM_SET_HOST_CLOCK = 0x04;                // 设置时间同步信息
    public static final byte FN_SYSTEM_RESTART = 0x05;                       // 重启
    public static final byte FN_SYSTEM_GET_HOST_CLOCK = 0x06;                 // 获取主机时间
    public static final byte FN_SYSTEM_OPEN_HOST_DEVICE_ADD_MODE=0x07;       // 开启主机设备加入模式
    public static final byte FN_SYSTEM_GET_HOST_LATEST_VERSION_TIME=0x08;    // 获取主机最新版本时间
    public static final byte FN_SYSTEM_GET_GETUI_APPID = 0x09;                // 获取个推APPID
    /**
     * 0x10 is 16 in decimal, not 10, and 0x11 is 17. The values 10 to 15 are not used in this
     * system block.
     */
    public static final byte FN_SYSTEM_EXECUTION_SQLCOMMAND = 0x10;           // 执行数据库语句
    public static final byte FN_SYSTEM_ISONLINE = 0x11;                       // 判断主机是否在线

    /**
     * 0x13 is 19 and 0x14 is 20. They read and write the host's condition parameters.
     */
    public static final byte FN_SYSTEM_GET_HOST_CONDITION_PARAMETER = 0x13;   // 获取主机条件设置将用到的参数
    public static final byte FN_SYSTEM_SET_HOST_CONDITION_PARAMETER = 0x14;   // 设置主机条件设置将用到的参数

    /**
     * 0x20 to 0x27 are 32 to 39. The main user list takes 32 to 35 and the sub-user list takes 36
     * to 39.
     */
    public static final byte FN_SYSTEM_USER_LIST = 0x20;                     // 用户列表
    public static final byte FN_SYSTEM_USER_ADD = 0x21;                      // 用户添加
    public static final byte FN_SYSTEM_USER_UP = 0x22;                       // 用户修改
    public static final byte FN_SYSTEM_USER_DELETE = 0x23;                   // 用户删除
    public static final byte FN_SYSTEM_USERSUB_LIST = 0x24;                  // 用户副列表
    public static final byte FN_SYSTEM_USERSUB_ADD = 0x25;                   // 用户副添加
    public static final byte FN_SYSTEM_USERSUB_DELETE = 0x26;                // 用户副删除
    public static final byte FN_SYSTEM_USERSUB_CHANGE = 0x27;                // 用户副修改

    /**
     * 0x50 to 0x53 are 80 to 83.
     */
    public static final byte FN_SYSTEM_USERDEFINED_LIST = 0x50;              // 自定义类型设置列表
    public static final byte FN_SYSTEM_USERDEFINED_ADD = 0x51;               // 自定义类型设置添加
    public static final byte FN_SYSTEM_USERDEFINED_UP = 0x52;                // 自定义类型设置修改
    public static final byte FN_SYSTEM_USERDEFINED_DELETE = 0x53;            // 自定义类型设置删除

    /**
     * 0x40 to 0x43 are 64 to 67, the same values as FN_REMOTE_POWERSWITCH_.
     */
    public static final byte FN_SYSTEM_SERVER_LIST = 0x40;                      // 服务器列表
    public static final byte FN_SYSTEM_SERVER_ADD = 0x41;                       // 服务器添加
    public static final byte FN_SYSTEM_SERVER_EDIT = 0x42;                      // 服务器修改
    public static final byte FN_SYSTEM_SERVER_DELETE = 0x43;                    // 服务器删除

    //Area
    public static final byte FN_AREA_LIST = 0;                      // 区域列表
    public static final byte FN_AREA_ADD = 1;                       // 区域添加
    public static final byte FN_AREA_RENAME = 2;                    // 区域重命名
    public static final byte FN_AREA_DELETE = 3;                    // 区域删除
    public static final byte FN_AREA_SORT = 4;                    // 区域排序
    public static final byte FN_AREA_CHANGEICON = 5;                    // 区域修改图标

    //Scene
    public static final byte FN_SCENE_LIST = 0;                           // 场景列表
    public static final byte FN_SCENE_ADD = 1;                            // 场景添加
    public static final byte FN_SCENE_RENAME = 2;                         // 场景重命名
    public static final byte FN_SCENE_DELETE = 3;                         // 场景删除
    public static final byte FN_SCENE_SORT = 4;                         // 场景排序
    public static final byte FN_SCENE_CHANGEICON = 5;                         // 修改场景图标
    public static final byte FN_SCENE_EXECUTION = 6;                            // 场景执行
    public static final byte FN_SCENE_MODE = 7;                           // 执行场景模式修改（执行模式、一周循环时间设置）
    public static final byte FN_SCENE_CAMERAPOSITION= 8;                           // 变更摄像机图标坐标

    /**
     * Delay codes 24 and 25 are declared before link codes 22 and 23. Together with 26 and 27
     * below, they make a contiguous range from 22 to 27.
     */
    public static final byte FN_SCENE_DELAY_BACKSTAGE_LIST= 24;                           // 延时场景列表/信息
    public static final byte FN_SCENE_DELAY_BACKSTAGE_DELETE= 25;                           // 延时场景删除
    public static final byte FN_SCENE_LINK_BACKSTAGE_LIST= 22;                           // 联动后台获取场景最新信息
    public static final byte FN_SCENE_LINK_BACKSTAGE_DELETE= 23;                           // 联动后台点击场景删除

    /**
     * 26 fits in a byte, so the cast keeps it at 26, as it does for 27 below.
     */
    public static final byte FN_SCENE_GET_CAMERA_ID = (byte) 26;                            //根据设备IMEI 返回场景-摄像机关联表信息

    public static final byte FN_SCENE_GET_COMNABITION_SUB_LIST = (byte) 27;   //返回附加设备组在控制按钮状态 组合设备列表

    /**
     * Module codes 32 to 36 share 32 and 33 with FN_SCENE_CONTROLLED_STATE_LIST and
     * FN_SCENE_CONTROLLED_STATE_UP, even though both carry the FN_SCENE_ prefix. A single switch
     * cannot hold both sets of names as case labels.
     */
    public static final byte FN_SCENE_MODULE_LIST = 32;                       // 模块列表
    public static final byte FN_SCENE_MODULE_ADD = 33;                        // 模块添加
    public static final byte FN_SCENE_MODULE_UP = 34;                         // 模块修改
    public static final byte FN_SCENE_MODULE_DELETE = 35;                     // 模块删除
    public static final byte FN_SCENE_MODULE_SORT = 36;                   // 模块排序

    /**
     * 0x30 to 0x33 are 48 to 51. In this block delete is 50 and update is 51.
     */
    public static final byte FN_SCENE_TIMING_LIST = (byte) 0x30;           // 48
    public static final byte FN_SCENE_TIMING_ADD = (byte) 0x31;            // 49
    public static final byte FN_SCENE_TIMING_DELETE = (byte) 0x32;         // 50
    public static final byte FN_SCENE_TIMING_UP = (byte) 0x33;             // 51

    /**
     * Controlled-device codes take 16 to 19. Mode (20) and rename (21) further down complete the
     * range from 16 to 21.
     */
    public static final byte FN_SCENE_CONTROLLED_LIST = 16;                       // 受控设备列表（普通设备，区别于定时器场景关联的受控设备列表）
    public static final byte FN_SCENE_CONTROLLED_ADD = 17;                        // 受控设备添加
    public static final byte FN_SCENE_CONTROLLED_DELETE = 18;                     // 受控设备删除
    public static final byte FN_SCENE_CONTROLLED_SORT = 19;                       // 受控设备顺序排序

    public static final byte FN_SCENE_CONTROLLED_STATE_LIST = 32;                 // 受控设备状态列表（定时器返回联系设备状态列表）
    public static final byte FN_SCENE_CONTROLLED_STATE_UP = 33;                   // 受控设备状态修改（定时器添加修改联系设备状态）

    /**
     * 0x60 to 0x64 are 96 to 100. They share 96 to 99 with the low-battery alarm codes.
     */
    public static final byte FN_SCENE_CONTROLLED_STATE_IRTRANS_LIST = (byte) 0x60;  //96
    public static final byte FN_SCENE_CONTROLLED_STATE_IRTRANS_ADD = (byte) 0x61;   //97
    public static final byte FN_SCENE_CONTROLLED_STATE_IRTRANS_UP = (byte) 0x62;
    public static final byte FN_SCENE_CONTROLLED_STATE_IRTRANS_DELETE = (byte) 0x63;
    public static final byte FN_SCENE_CONTROLLED_STATE_IRTRANS_SORT = (byte) 0x64;
    public static final byte FN_SCENE_CONTROLLED_MODE = 20;                       // 受控设备模式
    public static final byte FN_SCENE_CONTROLLED_RENAME = 21;                     // 场景修改名称

    /**
     * 0x70 to 0x74 are 112 to 116. They fit a byte without a cast, and 116 clears every linked
     * entry at once.
     */
    public static final byte FN_SCENE_CONTROLLED_STATE_LINK_LIST = 0x70;       //112：受控设备联动列表（普通设备，区别于定时器场景关联的受控设备列表）
    public static final byte FN_SCENE_CONTROLLED_STATE_LINK_ADD = 0x71;        // 113：受控设备联动添加
    public static final byte FN_SCENE_CONTROLLED_STATE_LINK_UP = 0x72;        //114：受控设备联动修改
    public static final byte FN_SCENE_CONTROLLED_STATE_LINK_DELETE = 0x73;  //115：受控设备联动删除

    public static final byte FN_SCENE_CONTROLLED_STATE_LINK_ALLDELETE = 0x74;  //116：受控设备联动全部删除

    //Remote
    public static final byte FN_REMOTE_GETLIST = 0;                             // 遥控器码库查找
    public static final byte FN_REMOTE_ADD = 1;                                 // 遥控器添加
    public static final byte FN_REMOTE_UPNAME = 2;                              // 遥控器重命名
    public static final byte FN_REMOTE_DELETE = 3;                              // 遥控器删除
    public static final byte FN_REMOTE_UPICON = 4;                              // 更新遥控器图片
    public static final byte FN_REMOTE_CODE_UP = 29;                           // RF遥控器或WiFi遥控器指令有更新

    /**
     * Button codes occupy 16 to 21. Execute (25), sort (27) and copy (28) share a range from 16 to
     * 30 with the key lookups at 22 to 24, agent launch at 26 and the batch-add list at 30.
     */
    public static final byte FN_REMOTE_BT_GETLIST = 16;                         // 功能按钮码库查找
    public static final byte FN_REMOTE_BT_ADD = 17;                             // 功能按钮添加
    public static final byte FN_REMOTE_BT_UPNAME = 18;                          // 功能按钮重命名
    public static final byte FN_REMOTE_BT_DELETE = 19;                          // 功能按钮删除
    public static final byte FN_REMOTE_BT_LEARN = 20;                           // 功能按钮学习红外码
    public static final byte FN_REMOTE_BT_GETNAME = 21;                         // 功能按钮获取对应遥控的按键名称
    public static final byte FN_REMOTE_BT_LIST_ADD = 25;                         // 执行功能按钮（根据遥控器指令类型）
    public static final byte FN_REMOTE_BT_SORT = 27;                                // 指令排序
    public static final byte FN_REMOTE_COPY = 28;                                    // 遥控器指令、自定义遥控器指令复制到指定遥控器


    /**
     * These three are declared in descending order, 24, 23 and 22. Each returns key names for a
     * different scope: keys in use, keys by module ID, and keys by scene ID.
     */
    public static final byte FN_REMOTE_USEKEY_GETALLKEYNAME = 24;              // 按键管理获取所有已经使用过的按键
    public static final byte FN_REMOTE_MODULEID_GETALLKEYNAME = 23;     // 通过模块ID获取所有该模块下的所有遥控的按键
    public static final byte FN_REMOTE_SCENEID_GETALLKEYNAME = 22;     // 通过场景ID获取所有该场景的下的所用遥控的按键

    public static final byte FN_REMOTE_AGENT_LAUNCH = 26;

    public  static final byte FN_REMOTE_BATCHKEYNAME_LIST = 30;            // 按键批量添加用到的

    //IR TRANS
    public static final byte FN_RFID_LIST = 0;
    public static final byte FN_RFID_ADD = 1;
    public static final byte FN_RFID_UP = 2;
    public static final byte FN_RFID_DELETE = 3;
    public static final byte FN_RFID_IRTRANS_LIST = 4; //(有控制码的基础上)获取转发未添加在场景码列表

    //Health
    public static final byte FN_BP_START = 1;
    public static final byte FN_BP_END = 2;

    //DeviceGroup
    public static final byte FN_DEVICEGROUP_LIST = 0; //列表
    public static final byte FN_DEVICEGROUP_ADD = 1; //创建设备采集组
    public static final byte FN_DEVICEGROUP_DELETE = 2; //删除设备采集组
    public static final byte FN_DEVICEGROUP_UP = 3; //修改设备采集组
    public static final byte FN_DEVICEGROUP_SORT = 4; //设备采集组移动
    public static final byte FN_DEVICEGROUP_PERFORM = 5; //设备采集组执行
    public static final byte FN_DEVICEGROUP_STATE = 6; //设备采集组状态
    public static final byte FN_DEVICEGROUP_ABNORMAL = 7; //设备采集组异常状态信息及查询

    public static final byte FN_DEVICEGROUP_SUB_LIST = 16; //设备采集组子设备列表
    public static final byte FN_DEVICEGROUP_SUB_ADD = 17; //添加设备采集组子设备
    public static final byte FN_DEVICEGROUP_SUB_DELETE = 18; //删除设备采集组子设备

    //DeviceUserCommand
    public static final byte FN_DEVICEUSERCOMMAND_LIST = 0; //列表
    public static final byte FN_DEVICEUSERCOMMAND_ADDANDUP = 1; //添加、修改
    public static final byte FN_DEVICEUSERCOMMAND_DELETE = 2; //删除
    public static final byte FN_DEVICEUSERCOMMAND_IRTRANS_LIST = 3; //(有控制码的基础上)获取转发未添加在场景码列表

    //备份数据
    public static final byte FN_BACKUP_DEVICE_LIST = 32; //设备列表
    public static final byte FN_BACKUP_SCENE_COMBINATION_LIST = 55; //场景关联串口设备列表

    //恢复数据
    public static final byte FN_RESTORE_USER_LIST = 1; //用户列表
    /**
     * 160 is above 127, so the cast stores 160 - 256 = -96. Comparing it with the int 160 is
     * false.
     */
    public static final byte FN_RESTORE_CAMERA_LIST = (byte) 160; //摄像机列表
    public static final byte FN_RESTORE_DEVICE_LIST = 33; //设备列表
    public static final byte FN_RESTORE_AREA_LIST = 16; //区域
    /**
     * (byte) 144 is -112 and (byte) 145 is -111. These are the same values as
     * FN_SECURITY_COMMLAY_LIST and FN_SECURITY_COMMLAY_ALLMODULE_LIST.
     */
    public static final byte FN_RESTORE_WIRELESSREMOTE_LIST = (byte) 144; //无线遥控列表
    public static final byte FN_RESTORE_WIRELESSREMOTE_CONTROLLED_LIST = (byte) 145; //无线遥控控制列表
    public static final byte FN_RESTORE_SCENE_LIST = 48; //场景列表
    public static final byte FN_RESTORE_SCENEDEVICE_LIST = 49; //场景无线关联设备列表
    public static final byte FN_RESTORE_SCENEDEVICESTATE_LIST = 50; //场景无线关联设备状态列表
    public static final byte FN_RESTORE_SCENETIMING_LIST = 51; //场景无线定时器列表
    public static final byte FN_RESTORE_SCENE_COMMONLYDEVICE_LIST = 52;   //返回常用设备列表
    public static final byte FN_RESTORE_SCENE_COMMONLYDEVICE_MODULE_SUB_LIST = 54;   //返回组合常用设备在控制按钮状态等信息
    public static final byte FN_RESTORE_SCENE_COMBINATION_LIST = 57;  //返回常用组合设备列表
    public static final byte FN_RESTORE_SCENE_IRTRANS_KEYPACK_LIST = 56;  //红外转发指令包
    public static final byte FN_RESTORE_POWERLINK_LIST = 67;        //电力线载波控制列表
    public static final byte FN_RESTORE_IRTRANSREMOTE_LIST = 64;    //红外转发遥控列表
    public static final byte FN_RESTORE_IRTRANSREMOTEKEY_LIST = 65; //红外转发遥控按键列表
    public static final byte FN_RESTORE_CUSTOMMODULE_LIST = 66;     //自定义room列表

    /**
     * These values are stored as negatives: 178 becomes -78, 177 becomes -79 and 176 becomes -80.
     */
    public static final byte FN_RESTORE_GOGOCAMERA_LIST = (byte) 178;  //gogo摄像机列表
    public static final byte FN_RESTORE_GOGODEVICE_LIST = (byte) 177;  //gogo设备列表
    public static final byte FN_RESTORE_GOGOUSER_LIST = (byte) 176;  //GOGO用户信息列表（账号密码）

}
