/*
 * Defines the numeric error codes used across the business layer as int constants, with no methods
 * and no state. Each category has a base value (0, 1000, 2000 and so on), and many codes are that
 * base plus a small offset, while others are written as absolute literals. Every value is a
 * compile-time constant, so callers can compare a result code against these names with == or use
 * them as case labels in an int switch. A category's numbers do not always sit next to its header:
 * some device codes appear ahead of the device block, and some values fall inside another
 * category's range.
 */
package com.mm.android.mobilecommon.businesstip;

/**
 * 记录所有错误码并对其分类编号<br>
 * 加入新错误码时，请对其进行分类添加
 */
public class BusinessErrorCode {
    /* ************************************************************************************ */
    //通用错误码(0xxxx)
    private static final int BEC_COMMON_BASE = 0;
    /**
     * At -1, this is the only negative value in the table, so it cannot equal any other code here.
     * It is a separate value from BEC_COMMON_TIME_OUT, which is 0 + 11 = 11.
     */
    public static final int BEC_COMMON_NULL_DATE = -1;//超时的特殊值
    /**
     * Success is the base itself, so a result equals this constant only when it is 0. Every other
     * common code is the base plus an offset; for example, BEC_COMMON_UNKNOWN is 0 + 1 = 1.
     */
    public static final int BEC_COMMON_OK = BEC_COMMON_BASE;//服务器返回的ok码
    public static final int BEC_COMMON_UNKNOWN = BEC_COMMON_BASE + 1;//未知错误
    /**
     * Offsets 2 to 8 carry HTTP-style meanings but are not the HTTP status numbers. A raw status
     * of 404 does not equal BEC_COMMON_NOT_FOUND, which is 0 + 5 = 5.
     */
    public static final int BEC_COMMON_BAD_REQUEST = BEC_COMMON_BASE + 2;//RIS返回的bad request
    public static final int BEC_COMMON_UNAUTHORIZED = BEC_COMMON_BASE + 3;//RIS返回的unauthorized
    public static final int BEC_COMMON_FORBIDDEN = BEC_COMMON_BASE + 4;//RIS返回的forbidden
    public static final int BEC_COMMON_NOT_FOUND = BEC_COMMON_BASE + 5;//RIS返回的not found
    public static final int BEC_COMMON_PRECONDITION_FAILED = BEC_COMMON_BASE + 6;//RIS返回的Pre Condition
    public static final int BEC_COMMON_SERVER_ERROR = BEC_COMMON_BASE + 7;//RIS返回的server_error
    public static final int BEC_COMMON_SERVICE_UNAVAILABLE = BEC_COMMON_BASE + 8;//RIS返回的service unavailable
    /**
     * Offsets 9 to 13 continue the run with no gaps after the server-derived codes. The next
     * unused small offset in this block after BEC_COMMON_EXPIRE is 14.
     */
    public static final int BEC_COMMON_NULL_POINT = BEC_COMMON_BASE + 9;//传入指针为空
    public static final int BEC_COMMON_BROADCAST_ERROR = BEC_COMMON_BASE + 10;//广播错误
    public static final int BEC_COMMON_TIME_OUT = BEC_COMMON_BASE + 11;//超时
    public static final int BEC_COMMON_CONNECT_UNUSUAL = BEC_COMMON_BASE + 12;//当前连接异常
    public static final int BEC_COMMON_EXPIRE = BEC_COMMON_BASE + 13;// 验证过期
    /**
     * The offset 23029 gives 0 + 23029 = 23029. That lands inside the 23000-based account range,
     * in the single gap between BEC_REQUEST_ACCOUNT_SINGLE_ACCOUNT (23028) and
     * BEC_REQUEST_ERROR_IN_TALKING (23030), so new codes in that range must skip 23029.
     */
    public static final int BEC_COMMON_EMPTY_DATA = BEC_COMMON_BASE + 23029;// 会话为空

    /* ************************************************************************************ */
    //业务环境(1xxxx)
    private static final int BEC_ENVIRONMENT_BASE = 1000;

    /* ************************************************************************************ */
    //用户相关错误码(2xxxx)

    private static final int BEC_USER_BASE = 2000;
    /**
     * Offsets 1 to 9 are added to 2000, giving 2001 through 2009; for example, BEC_USER_BASE + 9 =
     * 2009. From 2010 upward the same sequence continues as literals, up to 2030.
     */
    public static final int BEC_USER_NAME_EXIST = BEC_USER_BASE + 1;//用户名存在
    public static final int BEC_USER_PHONE_EXIST = BEC_USER_BASE + 2;//手机号存在
    public static final int BEC_USER_VALID_ERROR = BEC_USER_BASE + 3;//验证码错误
    public static final int BEC_USER_VALID_SEND_FAILED = BEC_USER_BASE + 4;//验证码获取失败
    public static final int BEC_USER_SAVE_ICON_FAILED = BEC_USER_BASE + 5;//头像上传失败
    /**
     * These two third-party account codes have no description; they are defined only by their
     * values, 2000 + 6 = 2006 and 2000 + 7 = 2007.
     */
    public static final int BEC_USER_THIRD_ACCOUNT_VALID_FAILED = BEC_USER_BASE + 6;
    public static final int BEC_USER_THIRD_ACCOUNT_BIND_OTHERS = BEC_USER_BASE + 7;
    public static final int BEC_USER_FREEZE = BEC_USER_BASE + 8;// 用户被冻结
    public static final int BEC_USER_THIRD_ACCOUNT_NOT_BIND = BEC_USER_BASE + 9;// 三方账号未绑定
    /**
     * The literal 2010 directly follows BEC_USER_BASE + 9 = 2009. Changing BEC_USER_BASE would
     * shift 2001 to 2009 but leave 2010 to 2030 where they are, which would break the contiguous
     * run.
     */
    public static final int BEC_USER_PASSWORD_ERROR = 2010;//原密码错误
    public static final int BEC_USER_GET_VALIDCODE_TOO_MANY = 2011;//获取验证码过于频繁
    public static final int BEC_USER_NOT_SHAREINFO = 2012;//该用户没有分享任何信息
    public static final int BEC_USER_NO_MORE = 2013;//没有跟多分享
    public static final int BEC_USER_LOCAL_PSW_ERROR = 2014;//本地密码不正确
    public static final int BEC_USER_AUTH_ERROR = 2015;//用户认证错误
    public static final int BEC_USER_LONGTIME_LOGOUT_ERROR = 2016;//长时间未登录,请重新登录
    public static final int BEC_USER_UPLOAD_RECORD_NOT_FIND = 2017;// 未找到该录像上传任务
    public static final int BEC_USER_NOT_EXIST = 2018;// 用户不存在
    public static final int BEC_SEND_VALIDATION_OVER_TEN_TIMES = 2019;//取证码失败超过10次
    public static final int BEC_USER_IN_BOUND_BY_THE_OTHER = 2020;// 手机号被邦大使账号
    public static final int BEC_USER_INVALID_ACCOUNT = 2021;// 账号无效
    public static final int BEC_USER_INVALID_VALID_CODE = 2022;// 验证码无效
    public static final int BEC_USER_UNBINDE_THIRD_ACCOUNT_NOT_THE_SAME = 2023;//当前账号并非第三方绑定账号或解绑的第三方与当前第三方不同
    public static final int BEC_VALID_CODE_ILLEGAL_INPIT_TIMES_IS_LIMIT = 2024;// 验证码失效，次数已超限
    public static final int BEC_VALID_CODE_EXPIRED = 2025;// 验证码过期
    public static final int BEC_USER_IP_LOCKED = 2026;// IP被锁定
    public static final int BEC_USER_SINGLE_SIGN_ERROR = 2027; // 单点登录
    public static final int BEC_USER_PUSH_ID_IS_NULL = 2028;//pushID为空
    public static final int BEC_REQUEST_FREQUENCY_LIMIT_OF_IP = 2029;// 当前IP的1s内并发访问已达到上限
    public static final int BEC_REQUEST_FREQUENCY_LIMIT_OF_USER = 2030;// 当前用户的1s内并发访问已达到上限

    /**
     * Device codes 3030 to 3064 are literals placed ahead of BEC_DEVICE_BASE and do not depend on
     * it. They are not in ascending order (3031, 3032, 3030, …), and in this class 3047, 3049 and
     * 3052 to 3058 are not taken, so adding a code means scanning both device groups for a free
     * number.
     */
    public static final int BEC_ADD_DEVICE_BIND_MROE_THAN_TEN = 3031;// 不能继续绑定任何设备，您正使用其它账号绑定的设备个数已达上限10个，如果您需要继续，请先删除1个
    public static final int BEC_ADD_DEVICE_BIND_MROE_THAN_TEN_TWICE = 3032;// 该设备已被10个相同账号绑定，无法继续绑定
    public static final int BEC_ADD_DEVICE_IP_ERROR = 3030;// 当前ip与设备的不处于同一网段
    public static final int BEC_DEVICE_MANAGER_UNLOCK_NO_MORE = 3033;// 已无可用的设备锁
    public static final int BEC_DEVICE_MANAGER_SNAPKEY_NO_MORE = 3034;// 已无可用的快捷钥匙
    public static final int BEC_DEVICE_MANAGER_SNAPKEY_TIMES_OVER_LIMIT = 3035;// 快捷钥匙次数已使用完毕
    public static final int BEC_DEVICE_RTSP_AUTH_FAILED = 3036;// 链接设备rtsp认证失败，设备密码不正确
    public static final int BEC_DEVICE_REPORT_FOR_BIND_DEVICE_NOT_DELETE = 3037;// 该上报策略已被设备绑定，不能删除
    public static final int BEC_DEVICE_REPORT_RENAME_NOT_DUPLICATE = 3038;// 上报策略名称不能重复
    public static final int BEC_DEVICE_REPORT_THIRD_PAY_TYPE_NOT_SUPPORT = 3039;// 第三方付费类型不支持
    public static final int BEC_DEVICE_REPORT_STRATEGY_NOT_DUPLICATE_GET = 3040;// 上报策略配置不能全部获取，防止数据过大
    public static final int BEC_DEVICE_REPORT_STRATEGY_NOT_EXIST = 3041;// 上报策略不存在
    public static final int BEC_DEVICE_REPORT_NOT_MATCH = 3042;// 上报策略配置不匹配
    public static final int BEC_DEVICE_REPORT_FOR_OPEN_STRATEGY_NOT_DELETE = 3043;// 该上报策略已被开启，不能删除
    public static final int BEC_DEVICE_REPORT_NAME_NOT_MATCH = 3044;// 上报策略名称不匹配
    public static final int BEC_DEVICE_REPORT_NOT_EXIST = 3045;// 上报策略不存在
    public static final int BEC_DEVICE_UNBIND_TABLE = 3046;// 该申请已被设备主人删除
    /**
     * 3051 is declared before 3050, and 3048 comes after both. Declaration order has no effect on
     * any value.
     */
    public static final int BEC_DEVICE_WIFI_CONNECT_TIME_OUT = 3051;//设备连接萤石wifi超时(三方配网)
    public static final int BEC_DEVICE_WIFI_PASSWORD_NOT_MATCH = 3050;// 设置wifi密码不正确
    public static final int BEC_ADD_DEVICE_LOCK = 3048;// 添加设备锁失败
    public static final int BEC_DEVICE_SN_OR_IMEI_NOT_MATCH = 3059;// sn或者imei与设备不匹配
    public static final int BEC_DEVICE_RING_IS_USERING = 3060;// 此铃声正在被使用，请更改后再删除
    public static final int BEC_DEVICE_RING_NAME_REPEAT = 3061;// 铃声名字重复
    public static final int BEC_DEVICE_MODEL_BLACK_LIST = 3064;// 当前设备的型号在黑名单,不需要去获取设备信息
    public static final int BEC_DEVICE_BLACK_LIST = 3063;// 当前设备在黑名单,不需要去获取设备信息
    public static final int BEC_DEVICE_VENDOR_INVALID = 3062;// 设备的生产厂商不支持
    /* ************************************************************************************ */
    //消息相关错误码(4xxxx)
    private static final int BEC_MESSAGE_BASE = 4000;
    /**
     * Message codes are 4000 plus 1 to 3, giving 4001 to 4003.
     */
    public static final int BEC_MESSAGE_PAGE_SIZE_TOO_BIG = BEC_MESSAGE_BASE + 1;// 页面消息条目过多
    public static final int BEC_MESSAGE_UNINIT_ERROR = BEC_MESSAGE_BASE + 2;// 消息未初始化
    public static final int BEC_MESSAGE_NOT_MESSAGEINFO = BEC_MESSAGE_BASE + 3;// 该用户无消息记录
    /**
     * This constant resolves to 4000 + 3 = 4003, the same value as BEC_MESSAGE_NOT_MESSAGEINFO, so
     * an == test cannot tell the two apart. An int switch can list only one of them as a case
     * label, because duplicate case labels do not compile.
     */
    public static final int BEC_MESSAGE_NO_MORE = BEC_MESSAGE_BASE + 3;// 无更多消息

    /* ************************************************************************************ */
    //设备相关错误码(3xxxx)
    private static final int BEC_DEVICE_BASE = 3000;
    /**
     * The device block adds offsets 1 to 16 to 3000, giving 3001 to 3016, so this code is 3001.
     */
    public static final int BEC_DEVICE_NOT_EXIST = BEC_DEVICE_BASE + 1;//设备不存在
    public static final int BEC_DEVICE_REGCODE_ERROR = BEC_DEVICE_BASE + 2;//注册码错误（SN码输入错误）
    /**
     * Offset 4 (3004) is declared before offset 3 (3003, BEC_DEVICE_ADDBYYOURSELF); the values
     * come only from the offsets, not from the order.
     */
    public static final int BEC_DEVICE_PROJECT_NOT_MATCH = BEC_DEVICE_BASE + 4;// 设备添加失败，工程不匹配
    public static final int BEC_DEVICE_ADDBYYOURSELF = BEC_DEVICE_BASE + 3;// 该设备不能自己添加自己
    public static final int BEC_DEVICE_NOT_ADDED = BEC_DEVICE_BASE + 5;// 该设备您没有添加过，不能移除
    public static final int BEC_DEVICE_ADDBYOTHER = BEC_DEVICE_BASE + 6;// 设备不能重复添加
    public static final int BEC_DEVICE_SHARE_INFO_ERROR = BEC_DEVICE_BASE + 7;// 分享信息不正确
    public static final int BEC_DEVICE_UPDATE_CHANNEL_FAIL = BEC_DEVICE_BASE + 8;// 更新分享通道失败
    /**
     * 14300 and the 14200 below are absolute values outside the 3000 device range. They sit among
     * the 14xxx codes such as BEC_ADD_FAMILY_FACE_LIMIT (14600) and BEC_NO_SUCH_MEDIUM_ERROR
     * (14700), and they do not move if BEC_DEVICE_BASE changes.
     */
    public static final int BEC_DEVICE_CUSTOM_ENCRYPTION = 14300;// 当前设备使用了自定义加密
    public static final int BEC_DEVICE_LIVE_SHARE_EXIST = 14200;// 已存在该公测分享令牌
    public static final int BEC_DEVICE_OFFLINE = BEC_DEVICE_BASE + 9;//设备不在线
    public static final int BEC_DEVICE_NOT_PTZ_CHANNEL = BEC_DEVICE_BASE + 10;//通道不是云台通道
    public static final int BEC_DEVICE_WIFI_NOT_ENABLE = BEC_DEVICE_BASE + 11;//wifi无效
    /**
     * This constant and BEC_DEVICE_FITTING_NOT_EXISTS on the next line both resolve to 3000 + 12 =
     * 3012, so a comparison with either one matches both outcomes.
     */
    public static final int BEC_DEVICE_SHARE_USER_NOT_EXIST = BEC_DEVICE_BASE + 12;//分享用户不在华为云
    /**
     * BEC_DEVICE_FITTING_NOT_EXISTS (3012) is a different value from BEC_FITTING_NOT_FIND in the
     * 8000 block (8001).
     */
    public static final int BEC_DEVICE_FITTING_NOT_EXISTS = BEC_DEVICE_BASE + 12;//挂件不存在
    public static final int BEC_DEVICE_START_PANOSCAN_TOO_MUCH = BEC_DEVICE_BASE + 13;// 当前用户的设备同时运行全景扫描个数已达到上限
    public static final int BEC_DEVICE_NOT_SUPPORT = BEC_DEVICE_BASE + 14;//设备不支持
    public static final int BEC_DEVICE_GETPUBLICLIVE_INVALID = BEC_DEVICE_BASE + 15;//分享公测码失效
    public static final int BEC_DEVICE_DELETED = BEC_DEVICE_BASE + 16;// 该设备已被彻底删除，不能再添加
    /**
     * The literals from 3017 to 3029 continue directly after BEC_DEVICE_BASE + 16 = 3016 and end
     * just below the 3030 group declared earlier.
     */
    public static final int BEC_DEVICE_SHARE_MORE_THAN_LIMIT = 3017;// 该通道的公测码已达到上限,只允许产生9个
    public static final int BEC_ADD_DEVICE_RC_CODE_ERROR = 3018;//设备添加失败，产品RC码错误
    public static final int BEC_ADD_DEVICE_SN_CODE_CONFLICT = 3019;//设备添加失败，设备序列号冲突
    /**
     * 3020 is used both here and by BEC_DEVICE_CLOUD_STORAGE_CARD_NOT_EXIST on the next line, and
     * the values 3021 to 3029 follow after it.
     */
    public static final int BEC_DEVICE_PANORAMA_KEY_ERROR = 3020;//全景拼接密钥错误
    public static final int BEC_DEVICE_CLOUD_STORAGE_CARD_NOT_EXIST = 3020;//云存储卡不存在
    public static final int BEC_DEVICE_CLOUD_STORAGE_CARD_CHARGE_ALREADY = 3021;//该云存储卡已经附加
    public static final int BEC_DEVICE_CLOUD_STORAGE_CARD_EXPIRED = 3022;//云存储卡已经过期
    public static final int BEC_DEVICE_UPGRADE_ADDRESS_ERROR = 3023;//设备升级URL不正确
    public static final int BEC_DEVICE_UPGRADE_NOT = 3024;//设备不需要升级
    public static final int BEC_DEVICE_AP_LINKAGE_LIMIT = 3025;//当前布撤防状态的联动数已超过上限
    public static final int BEC_DEVICE_DEVICE_LINKAGE_LIMIT = 3026;//该设备的联动数已超过上限
    public static final int BEC_DEVICE_PUBLIC_LIVE_EXPIRE_TIME_INVALID = 3027;//公开直播过期时间非法
    public static final int BEC_DEVICE_NO_LINKAGE = 3028;//联动不存在
    public static final int BEC_DEVICE_CLOUD_STORAGE_NO_DEFAULT = 3029;//没有默认的云存储卡

    /* ************************************************************************************ */
    //记录相关错误码(5xxxx)
    private static final int BEC_RECORD_BASE = 5000;
    /**
     * Record codes are 5000 plus 1 to 3, giving 5001 to 5003.
     */
    public static final int BEC_RECORD_CLOUD_STORAGE_NOT_FOUND = BEC_RECORD_BASE + 1;//该用户没有开通云存储资源
    public static final int BEC_RECORD_NOT_MASK = BEC_RECORD_BASE + 2;//当前时间没有布防计划
    /**
     * This code is 5003, not the same number as BEC_DEVICE_SHARE_MORE_THAN_LIMIT (3017), even
     * though both comments describe a cap of nine share codes. Treating both as one share-limit
     * outcome means comparing against both values.
     */
    public static final int BEC_RECORD_SHARE_LIMIT = BEC_RECORD_BASE + 3;// 最多只能生成9个分享码

    /* ************************************************************************************ */
    //场景模式错误码(6xxxx)
    private static final int BEC_SCENEMODE_BASE = 6000;
    /**
     * The scene mode block holds a single code, 6000 + 1 = 6001.
     */
    public static final int BEC_SCENE_DEF_NOT_FIND = BEC_SCENEMODE_BASE + 1;//没有找到相关场景模式

    /* ************************************************************************************ */
    //统计错误码(7xxxx)
    private static final int BEC_STATISTICS_BASE = 7000;

    /* ************************************************************************************ */
    //挂件错误码(8xxxx)
    private static final int BEC_FITTING_BASE = 8000;
    /**
     * Fitting codes are 8000 plus 1 to 3, giving 8001 to 8003.
     */
    public static final int BEC_FITTING_NOT_FIND = BEC_FITTING_BASE + 1;//没有找到相关挂件
    public static final int BEC_FITTING_NO_ABILITY = BEC_FITTING_BASE + 2;//无此能力集或APPKEY被禁用
    public static final int BEC_FITTING_OFFLINE = BEC_FITTING_BASE + 3;//设备已离线或设备类型错误

    /* ************************************************************************************ */
    //聊天错误码(9xxxx)
    static final int BEC_CHAT_BASE = 9000;
    /**
     * Chat codes are 9000 plus 1 to 10, giving 9001 to 9010. BEC_CHAT_BASE is package-private, so
     * code outside this package sees only the resulting values.
     */
    public static final int BEC_CHAT_FRIEND_NOT_FIND = BEC_CHAT_BASE + 1;//暂时还不是好友
    public static final int BEC_CHAT_MY_FRIEND_NUMBERLIMIT = BEC_CHAT_BASE + 2;//好友上限
    public static final int BEC_CHAT_FRIEND_NUMBERLIMIT = BEC_CHAT_BASE + 3;//已ADD此人太多次
    public static final int BEC_CHAT_SAVE_FRIEND_FAIL = BEC_CHAT_BASE + 4;//保存好友失败
    public static final int BEC_CHAT_FRIEND_ALREADY_ADDED = BEC_CHAT_BASE + 5;//好友已经添加，不能重复添加
    /**
     * No description is given; this code is defined only by its value, 9000 + 6 = 9006.
     */
    public static final int BEC_CHAT_FRIEND_HAS_NO_BOX = BEC_CHAT_BASE + 6;
    public static final int BEC_CHAT_ADDFRIEND_REQUEST_HAD_HANDLE = BEC_CHAT_BASE + 7;//添加好友申请：情求已处理过
    public static final int BEC_CHAT_ADDFRIEND_REQUEST_NOT_EXIST = BEC_CHAT_BASE + 8;//添加好友申请：请求不存在
    public static final int BEC_CHAT_ADDFRIEND_REQUEST_INVALIDATE_ADD = BEC_CHAT_BASE + 9;//好友申请失效，加一个会话
    public static final int BEC_CHAT_ADDFRIEND_REQUEST_INVALIDATE_REFUSE = BEC_CHAT_BASE + 10;//好友申请失效，拒绝加为会话

    /* ************************************************************************************ */
    //直播广场/评论等相关错误码(10xxxx)
    static final int BEC_LIVE_BASE = 10000;
    /**
     * The live block uses offsets 1, 2, 3 and 6 from 10000, giving 10001, 10002, 10003 and 10006.
     */
    public static final int BEC_LIVE_UNINIT_ERROR = BEC_LIVE_BASE + 1;//尚未拉取过活动列表数据，请先拉取
    public static final int BEC_LIVE_ACTIVITY_NOT_EXIST = BEC_LIVE_BASE + 2;//活动id无对应活动
    public static final int BEC_LIVE_NO_MORE = BEC_LIVE_BASE + 3;//无更多活动
    public static final int BEC_LIVE_ACTIVITY_SOURCE_NOT_EXIST = BEC_LIVE_BASE + 6; //直播活动对应的视频源不存在
    /**
     * The comment codes share BEC_LIVE_BASE, so they are 10004 and 10005 and fill the gap between
     * BEC_LIVE_NO_MORE (10003) and BEC_LIVE_ACTIVITY_SOURCE_NOT_EXIST (10006).
     */
    public static final int BEC_COMMENT_NOT_COMMENTINFO = BEC_LIVE_BASE + 4;// 尚未拉取该直播间的评论数据
    public static final int BEC_COMMENT_NO_MORE = BEC_LIVE_BASE + 5;// 无更多评论信息

    /* ************************************************************************************ */
    //第三方相关错误码(11xxxx)
    static final int BEC_SAAS_SERVER_ERROR = 11000;
    /* ************************************************************************************ */
    //抓拍相关错误码(12xxxx)
    public static final int BEC_ERROR_FORMAT = 12001;// RIS返回的json格式错误
    /**
     * The 12xxx codes are literals 12001, 12002, 12003, 12005 and 12006; 12004 is not used by any
     * constant in this class.
     */
    public static final int BEC_METHOD_NOT_SUPPORT = 12002;// RIS返回的method not allowed
    public static final int BEC_ILLEGAL_CONTENT_TYPE = 12003;// RIS返回的illegal content-type
    public static final int BEC_CONTENT_LENGTH_NOT_EXIST = 12005;// RIS返回的content-length not exist
    public static final int BEC_DEVICE_NOT_BIND_OR_CHANNEL_NOT_EXIST = 12006;// RIS返回的not bind or channel not exist
    /* ************************************************************************************ */
    //全景错误码(16xxxx)
    public static final int BEC_REQUEST_PANO_URL_NOT_FOUND = 16004;// RIS返回的全景关联失败
    /* ************************************************************************************ */
    //私有加密错误码(14xxxx)
    public static final int BEC_NO_SUCH_MEDIUM_ERROR = 14700;// RIS返回的no such medium error 当前app不支持视频私有加密
    /**
     * 14600 sits below BEC_NO_SUCH_MEDIUM_ERROR (14700) and above the two 14xxx device codes,
     * 14200 and 14300.
     */
    public static final int BEC_ADD_FAMILY_FACE_LIMIT = 14600;// RIS返回的添加家人脸数超过上限值
    /* ************************************************************************************ */
    //登录错误码(22xxx)
    public static final int BEC_LOGIN_ERROR = 22001;// 当前用户需要重新登录
    /**
     * 22001 and 22004 bracket BEC_UNI_USER_BASE + 2 and + 3, so 22001 to 22004 form one unbroken
     * run made of literals here and base offsets below.
     */
    public static final int BEC_REQUEST_USER_LOGIN_FREEZE = 22004;// 用户登录频率过高，已被限制

    /* ************************************************************************************ */
    //uni user相关的错误码(22xxx)
    static final int BEC_UNI_USER_BASE = 22000;
    /**
     * 22000 + 2 = 22002 and 22000 + 3 = 22003 (on the next line).
     */
    public static final int BEC_THIRD_NOT_INSTALLED = BEC_UNI_USER_BASE + 2;// 当前请求的三方未安装
    public static final int BEC_THIRD_NOT_SUPPORT_API = BEC_UNI_USER_BASE + 3;// 当前的三方的版本过低，不支持api
    /* ************************************************************************************ */
    //uni 相关的错误码(23xxx)
    static final int BEC_UNI_COMMON_BASE = 23000;
    /**
     * At 100001 this is the largest value in the class, far above the 23000 range of its block. It
     * does not collide with the live block, which stops at 10006.
     */
    public static final int BEC_USER_FREEZE_LOGIN = 100001; // 用户被后台锁定
    /**
     * 23001 to 23031 are written as literals, each equal to BEC_UNI_COMMON_BASE plus its offset;
     * for example, 23000 + 1 = 23001 here.
     */
    public static final int BEC_REQUEST_ERROR_REMAIN = 23001;// 当前的账号不可用
    public static final int BEC_REQUEST_ACCOUNT_PHONE_EXIST = 23002;// 电话号码已经存在
    public static final int BEC_REQUEST_ACCOUNT_EMAIL_EXIST = 23003;// 邮箱号码已经存在
    public static final int BEC_REQUEST_ACCOUNT_PHONE_ERROR = 23004;// 电话号码不合法
    public static final int BEC_REQUEST_ACCOUNT_EMAIL_ERROR = 23005;// 邮箱不合法
    public static final int BEC_REQUEST_ACCOUNT_PASSWORD_ERROR = 23006;// 密码不合法
    public static final int BEC_REQUEST_ACCOUNT_PHONE_BIND = 23007;// 手机号绑定失败
    public static final int BEC_REQUEST_ACCOUNT_EMAIL_BIND = 23008;// 邮箱绑定失败
    public static final int BEC_REQUEST_ACCOUNT_SAVE_ICON_FAIL = 23009;// 保存头像失败
    public static final int BEC_REQUEST_THIRD_CODE_EXPIRE = 23010;// 三方授权码过期
    public static final int BEC_REQUEST_THIRD_AUTHOR_FAIL = 23011;// 三方授权失败
    public static final int BEC_REQUEST_THIRD_NOT_BIND_ACCOUNT = 23012;// 三方未绑定账号
    public static final int BEC_REQUEST_THIRD_PHONE_BIND = 23013;// 三方绑定手机号失败
    public static final int BEC_REQUEST_THIRD_EMAIL_BIND = 23014;// 三方绑定邮箱失败
    public static final int BEC_REQUEST_THIRD_PHONE_EXIST = 23015;// 电话号码已经被绑定
    public static final int BEC_REQUEST_THIRD_EMAIL_EXIST = 23016;// 邮箱已经被绑定
    public static final int BEC_REQUEST_THIRD_VALID_ERROR = 23017;// 三方token不合法
    public static final int BEC_REQUEST_THIRD_EXIST = 23018;// 三方已被绑定
    public static final int BEC_REQUSET_THIRD_ERROR = 23019;// 三方token缺失 ，即此次登陆成功
    public static final int BEC_REQUEST_VALID_ERROR = 23020;// 验证码错，只用于登陆
    public static final int BEC_REQUEST_VALID_CODE_EXPIRE = 23021;// 验证码过期，只用于登陆
    /**
     * 23022 and BEC_REQUEST_VALID_CODE_IS_LIMIT (23025) are distinct numbers with the same
     * described meaning, so one check for that meaning has to accept both.
     */
    public static final int BEC_REQUEST_VALID_IS_LIMIT = 23022;// 验证码失败次数超过限制
    public static final int BEC_REQUEST_VALID_TOO_MANY = 23023;// 二十五个小时内，向同一手机发送验证码的总次数超过限制
    public static final int BEC_REQUEST_VALID_SEND_FAILED = 23024;// 验证码发送失败
    public static final int BEC_REQUEST_VALID_CODE_IS_LIMIT = 23025;// 验证码失败次数超过限制
    public static final int BEC_REQUEST_ACCOUNT_PHONE_IS_NONE = 23026;// 电话号码不存在
    public static final int BEC_REQUEST_ACCOUNT_EMAIL_IS_NONE = 23027;// 邮箱不存在
    public static final int BEC_REQUEST_ACCOUNT_SINGLE_ACCOUNT = 23028;// 当前账号为单点登陆账号
    public static final int BEC_REQUEST_ERROR_IN_TALKING = 23030;// 在会话中不能通话，人脸识别机专用
    /**
     * 23031 is the highest value in the 23xxx run; the next unused number after it is 23032.
     */
    public static final int BEC_REQUEST_NOT_MATCH_CANCEL_CONDITION = 23031;// 取消注销条件不满足
}
