/*
 * Holds the client's request addresses as static constants, most of them a path joined to
 * ServerUrl, plus helpers that build the common data sent with requests. commonparam and praram
 * read the same three entries from the private "common_data" preferences and the device ID, then
 * emit the same eight fields: one as a query string, one as a map. getpwd sets the shared Des.KEY
 * and then encrypts. iHandleBack is a single static slot shared by the whole process.
 */
package basic.param;

import android.content.Context;
import android.content.SharedPreferences;
import android.telephony.TelephonyManager;

import basic.util.Des;
import basic.util.IHandleBack;

import java.util.HashMap;
import java.util.Map;

/**
 * Every member is static, so callers use the class without creating an instance.
 */
public class SysParam {
    /**
     * BaseDao does not read this constant and keeps its own copy of the name, so the two must stay
     * equal by hand.
     */
    public static final String dbName = "hclub.db";

    // 服务器地址
    public static final String ServerUrl = "http://api.motorsite.example";

    /**
     * ServerUrl and each ServerUrl-plus-path value are compile-time constants, so javac copies the
     * finished string into every class that reads them. After editing ServerUrl or a path,
     * recompile every class that uses it, or it keeps the old address.
     */
    public static final String findAirportList = ServerUrl + "/sntAirport/findAirportList";// 首页机场列表
    public static final String checkIdentity = ServerUrl + "/sntAccess/checkIdentity";

    public static final String getDealerCitys = ServerUrl + "/sntAccess/getDealerCitys";// 获取经销商信息
    public static final String dealerList = ServerUrl + "/userFavourite/dealerList";// 我喜欢的4S店
    public static final String getInquiryCost = ServerUrl + "/clients/getInquiryCost";// 智能询价
    public static final String findDealerScore = ServerUrl + "/mscore/findDealerScore";// 获取业务评分档次、等级；获取维修档次、等级
    public static final String findFreeNum = ServerUrl + "/sntAirport/findFreeNum";// 机场服务查询是否能免费使用

    // 消息中心模块
    public static final String findRescue = ServerUrl +"/mscore/findRescue";
    /**
     * The airport group shares the sntAirport prefix with findAirportList and findFreeNum above.
     */
    public static final String findRoomList = ServerUrl +"/sntAirport/findRoomList";//查询房间列表
    public static final String findServiceList = ServerUrl +"/sntAirport/findServiceList";//查询服务列表

    /**
     * These two point at outside sites instead of ServerUrl, so a change of server address leaves
     * them untouched.
     */
    public final static String weizhang="http://www.bjjtgl.gov.cn/portals/0/weifachaxun/new001_wfchaxun.htm";//汽车违章查询
    public final static String guohang="http://m.airchina.com/channel/run?id=air_check_in_html5&o=w";//国航值机
    /**
     * The host is written out here instead of taken from ServerUrl, so this address does not
     * follow a ServerUrl change and must be edited separately.
     */
    public final static String limitmain="http://api.motorsite.example/clients/limit";
    /**
     * From here on the entries go back to building on ServerUrl.
     */
    public final static String limitCity = ServerUrl + "/clients/limitcity";//全国城市
    public final static String limitinfo = ServerUrl + "/clients/limtline";//各个城市的限行状态
    public final static String weather = ServerUrl + "/clients/weather";//天气
    public final static String activitys = ServerUrl + "/showActivity/activitys";//欢迎图片
    public final static String versionUpdate = ServerUrl + "/clients/findVer";//检查版本更新
    public final static String logPv = ServerUrl + "/clients/LogPV";//项目开始启动的时候调用的统计PV

    ///////////////////////////////语音识别/////////////////////////////
    public final static String robotInfo = ServerUrl + "/sntHalo/basic";//这些是属于语音识别的内容
    public final static String validateCode = ServerUrl + "/sntAccess/validateCode";//验证码
    public final static String semantic = ServerUrl + "/sntHalo/semantic";//这些是属于语音识别的内容
    public final static String degree = ServerUrl + "/sntHalo/degree";//这些是属于语音识别的内容

    /////////////////////////////////登录注册//////////////////////////
    public final static String savesuggest = ServerUrl + "/clients/saveNewReply";//保存意见反馈信息
    public final static String findsuggest = ServerUrl + "/clients/findReplyByGuid";//查询意见反馈的信息
    public final static String jihuoByCJ = ServerUrl + "/access/jihuoByCJ";//产品激活
    public final static String sendEmail = ServerUrl + "/access/sendEmail";//邮件验证
    public final static String updateActivate = ServerUrl + "/access/updateActivate";//激活车主
    public final static String findUserState = ServerUrl + "/access/findUserState";//邮件认证
    public final static String regByMobile = ServerUrl + "/access/regByMobile";
    public final static String findCarByGuid = ServerUrl + "/sntAccess/findCarByGuid";//获取车主信息
    public final static String Check_Phone_Address = ServerUrl + "/clients/Check_Phone_Address";
    public final static String login = ServerUrl + "/sntAccess/login";//登录
    /**
     * dealerCombo and comboPage are different paths on the same server, so picking one name over
     * the other changes the endpoint reached.
     */
    public final static String dealerCombo = ServerUrl + "/dealerCombo/getComboPage";//经销商组合套餐
    public final static String comboPage = ServerUrl + "/clients/comboPage";
    public final static String comboDetails = ServerUrl + "/clients/comboDetails";
    public final static String getDealerProvince = ServerUrl + "/sntAccess/getDealerProvince";//获取地区码
    public final static String register = ServerUrl + "/sntAccess/register";//注册
    public final static String currentMembershipData = ServerUrl + "/sntAccess/currentMembershipData";//获取会员信息
    public final static String memberCard = ServerUrl + "/sntAccess/memberCard";
    public final static String changeMobile = ServerUrl + "/sntAccess/changeAccount";//手机号变更
    /**
     * The path is used exactly as written; the request goes to whatever follows ServerUrl here.
     */
    public final static String phoneReg = ServerUrl + "/clients/clients/savaowner";//手机注册
    public final static String userReg = ServerUrl + "/clients/savecareowenr";
    public final static String phoneNum = ServerUrl + "/clients/getcode";//手机查询
    public final static String logout = ServerUrl + "/clients/logout";//注销
    public final static String getsigns = ServerUrl + "/clients/findSign";//获取签名档的功能
    public final static String updatepwd = ServerUrl + "/sntAccess/changePassword";//修改密码
    public final static String getyanzhengma = ServerUrl + "/clients/sendVcode";

    public final static String findProvince = ServerUrl + "/clients/findProvince";
    public final static String findCity = ServerUrl + "/clients/findCity";

    ///////////////////////////////////推荐有奖/////////////////////////////////
    public final static String limitHomePage = ServerUrl + "/clients/limitHomePage";//现金券首页的内容
    public final static String gainGift = ServerUrl + "/clients/gainGift";//点击领取兑换码
    public final static String findLight = ServerUrl + "/clients/findLight";//领取现金卷等级列表
    public final static String findCertificate = ServerUrl + "/sntAccess/findCertificate";//查询是否为正常实名用户
    public final static String applyForDrive = ServerUrl + "/clients/applyForDrive";
    public final static String jifenhistory = ServerUrl + "/clients/queryConventHistory";
    public final static String goodsList = ServerUrl + "/clients/goodsList";//积分兑换商品
    public final static String goodsConvert = ServerUrl + "/sntProduct/tradeProduct";//商品兑换接口
    // 认证理财部分
    public final static String findPayDealers = ServerUrl + "/sntAccess/findPayDealers";//获取可缴费的4s店列表
    public final static String findPosition = ServerUrl + "/sntAccess/findPosition";//认证职务列表
    public final static String findAccessInfo = ServerUrl + "/sntAccess/findTlcAccessInfo";//认证信息查询
    public final static String updateAccessInfo = ServerUrl + "/sntAccess/fillInData";//认证信息保存
    public final static String findBuyCarInfo = ServerUrl + "/sntAccess/findBuyCarInfo";
    public final static String payCode = ServerUrl + "/sntAccess/payCode";//发送动态口令
    public final static String payDealer = ServerUrl + "/sntAccess/payDealer";//交费
    //保养服务预约
    public final static String finddealerlist = ServerUrl + "/clients/finddealerlist";//查询绑定的4s店的code和名字
    public final static String findTestDrive = ServerUrl + "/clients/findTestDriver";//查询绑定车型的code和名字
    public final static String getcarowner = ServerUrl + "/clients/getcarowner";//获取车主的信息
    public final static String getVocde = ServerUrl + "/sntAccess/sendCode";//获取验证码内容
    public final static String findPwdByMob = ServerUrl + "/sntAccess/resetPass";//找回密码通过手机
    //发现模块
    public final static String getGiftPage = ServerUrl + "/mgift/getGiftPage";
    public final static String getCouponPage = ServerUrl + "/dealerCoupon/getCouponPage";//优惠券的列表
    public final static String couponPage = ServerUrl + "/clients/couponPage";

    public final static String findCoupon = ServerUrl + "/dealerCoupon/findCoupon";//某个4s店的优惠券

    public final static String mfixSaveDealer = ServerUrl + "/mscore/saveScore";//保存评分接口
    public final static String mfixfindDealer = ServerUrl + "/mfix/findDealerScore";//获取维修的积分档次、等级
    public final static String mfixFindDealerScoreWithBizId = ServerUrl + "/mfix/findDealerScoreWithBizId";//获得维修某一次预约的评分
    public final static String mfixApply = ServerUrl + "/mfix/apply";//客户端发起维修预约
    public final static String getFixRecordList = ServerUrl+"/mfix/findFixRecords";//获取维修记录
    public final static String findFixRecord =ServerUrl+"/clients/findFixRecord";
    public final static String cancelFixRecord =ServerUrl+"/mfix/cancel";//预约取消

    /**
     * Like limitmain, these three write the host in full and do not follow ServerUrl.
     */
    public final static String sonatamol ="http://api.motorsite.example/mwp/mol.htm";//索纳塔mol接口
    public final static String savaSalcar="http://api.motorsite.example/clients/discounts";
    /**
     * This is an outside shop page, not the app's server.
     */
    public final static String applytmall="http://detail.tmall.com/item.htm?spm=0.0.0.0.YYWYh4&id=44232536739";

    public final static String newsinfo=ServerUrl+"/clients/newsDetails";//新闻资讯详情
    public final static String inquiryCost=ServerUrl+"/clients/inquiryCost";
    /**
     * hotsInfo holds the same address as getnewnews further down, so both names reach one
     * endpoint.
     */
    public final static String hotsInfo=ServerUrl+"/clients/findNewsid";
    /**
     * Written with a full host, like limitmain.
     */
    public final static String baoyangurl="http://api.motorsite.example/clients/applyForFix";

    /**
     * The download file sits on a different host from the API, so it is kept apart from ServerUrl.
     */
    public final static String downloadurl="http://files.motorsite.example/app/hym.apk";
    /**
     * invoiceInfo and uploadPic spell out the host, while reUpLoadFile and carlist below build on
     * ServerUrl. Only the latter follow a server change.
     */
    public final static String invoiceInfo="http://api.motorsite.example/clients/newInvoicePage";
    public final static String uploadPic="http://api.motorsite.example/clients/newInvoice";
    public final static String reUpLoadFile = ServerUrl + "/clients/reUpLoadFile";
    public final static String carlist = ServerUrl + "/clients/findInvoiceCar";


    /**
     * This has the same path as applyForDrive but a written-out host. The two stay equal only
     * while ServerUrl keeps that host.
     */
    public final static String Testdriveurl="http://api.motorsite.example/clients/applyForDrive";
    /**
     * This reads from an outside service's public API, not from ServerUrl.
     */
    public final static String blogjson="https://api.weibo.com/2/statuses/user_timeline.json?uid=1698394341&access_token=YOUR_WEIBO_ACCESS_TOKEN";
    /**
     * This is an outside page, so it is not derived from ServerUrl.
     */
    public final static String EDrive = "http://h5.edaijia.cn/newapp/index.html?os=android&from=01050008";

    public final static String userGetCode = ServerUrl + "/clients/getcarcodeowenr";//获取维修保养编码
    public final static String saveweizhang = ServerUrl + "/clients/returnWap";    //违章弹出h5

    /**
     * This is public, static and mutable, and it starts as null. Any assignment replaces the
     * previous holder for the whole process, and readers get whatever was set last.
     */
    public static IHandleBack iHandleBack;

    //获取个人信息
    public final static String person = ServerUrl + "/clients/getowner";
    /**
     * findPwd and findPwdByMob above are separate endpoints, one under clients and one under
     * sntAccess.
     */
    public final static String findPwd = ServerUrl + "/clients/findpassword";
    //更换固定车辆
    public final static String updatecarowenr = ServerUrl + "/clients/updatecarowenr";

    //更新固定4S店编辑
    public final static String updateowenr = ServerUrl + "/clients/updateowenr";
    //私信
    public final static String replyInfo = ServerUrl + "/clients/replyInfo";
    public final static String responseReply = ServerUrl + "/clients/responseReply";
    /**
     * The attention group below pairs add and remove calls on the same clients prefix.
     */
    public final static String findAroundUser = ServerUrl + "/clients/findAroundUser";
    public final static String addAroundInfo = ServerUrl + "/clients/addAroundInfo";
    public final static String findMeForAttention = ServerUrl + "/clients/findMeForAttention";
    public final static String removeAttention = ServerUrl + "/clients/removeAttention";
    public final static String findAroundInfo = ServerUrl + "/clients/findAroundInfo";
    public final static String findsaler = ServerUrl + "/clients/findDealer";
    public final static String addAttention = ServerUrl + "/clients/addAttention";
    public final static String findAttInfo=ServerUrl + "/clients/findAttInfo";
    public final static String findAttentionForMe=ServerUrl + "/clients/findAttentionForMe";

    //可爱的车
    public final static String lovelyCarsPage = ServerUrl + "/clients/lovelyCarsPage";
    public final static String lovelyCarDetails = ServerUrl + "/clients/lovelyCarDetails";
    public final static String doRegister = ServerUrl + "/sntAccess/doRegister";
    public final static String findInfo = ServerUrl + "/clients/findInfo";
    public final static String pointsdeatail = ServerUrl + "/sntProduct/detail";
    ///注册车主
    public final static String registerCarowner = ServerUrl + "/clients/registerCarowner";    //注册车主信息
    public final static String registerInvoice = ServerUrl + "/clients/registerInvoice";
    public final static String invoiceRegister = ServerUrl + "/clients/invoiceRegister";


    public final static String checkActivate = ServerUrl + "/access/checkActivate";

    public final static String getnewhot = ServerUrl + "/clients/findNewHotId";
    /**
     * This is the same address as hotsInfo.
     */
    public final static String getnewnews = ServerUrl + "/clients/findNewsid";
    public final static String findnews = ServerUrl + "/clients/newsPage";
    public final static String vcodeStatus = ServerUrl + "/clients/vcodeStatus";
    public final static String carSets = ServerUrl + "/clients/carSets";
    public final static String carInfo = ServerUrl + "/clients/carInfos";
    public final static String verifyCode = ServerUrl + "/clients/verifyCode";
    public final static String updateLogLai = ServerUrl + "/clients/updateLogLai";
    public final static String cartypes = ServerUrl + "/clients/carTypes";
    public final static String getEDriveStatus = ServerUrl + "/clients/getEDriveStatus";
    public final static String bindEDriveCoupon = ServerUrl + "/clients/bindEDriveCoupon";
    public final static String carUserBirth = ServerUrl + "/clients/findbirthowenr";
    /**
     * carUserBirth and noCarUserBirth use different paths, so callers pick by whether the user
     * owns a car.
     */
    public final static String noCarUserBirth = ServerUrl + "/clients/findbirth";
    public final static String share = ServerUrl + "/clients/share";
    public final static String findUserAddress = ServerUrl + "/sntAddress/findUserAddress";
    public final static String addAddress = ServerUrl + "/sntAddress/addAddress";

    /**
     * queryjifen and jifenhistory above are distinct paths for related data.
     */
    public final static String queryjifen = ServerUrl + "/clients/queryjifen";
    public final static String userFavouriteSave = ServerUrl + "/userFavourite/save";
    public static final String saveDealerScore = ServerUrl + "/mscore/saveDealerScore";//服务评分
    public static final String serviceNumber = ServerUrl + "/sntSonataServer/serviceNumber";//查询用户是否可以服务预约
    public static final String saveRescueScore = ServerUrl + "/mscore/saveRescueScore";//救援评分

    public static final String findProfession = ServerUrl + "/sntAccess/findProfession";

    /**
     * The one-point and two-point queries are separate endpoints under sntSonataServer.
     */
    public static final String findByTwoPoint = ServerUrl + "/sntSonataServer/findByTwoPoint";//根据地图数据查询经销商
    public static final String findByOnePoint = ServerUrl + "/sntSonataServer/findByOnePoint";//根据地图数据查询经销商
    public static final String repairReport = ServerUrl + "/sntSonataServer/repairReport";
    public static final String findServerByGuid = ServerUrl + "/sntSonataServer/findServerByGuid";//服务列表
    public static final String findScheduleService = ServerUrl + "/sntSonataServer/findScheduleService";//查询保养预约及进度
    public static final String applySonataServer = ServerUrl + "/sntSonataServer/applySonataServer";
    public static final String findConsultantList = ServerUrl + "/sntSonataServer/findConsultantList";

    /**
     * findProvinceList lives under sntAirport, unlike findProvince and provinceList.
     */
    public static final String findProvinceList=ServerUrl+"/sntAirport/findProvinceList";

    //天气
    public static final String getCityWeather =ServerUrl+"/weather/getCityWeather";
    /**
     * getCityWeather and getWeather are new paths beside the older weather constant above; all
     * three exist side by side.
     */
    public static final String getWeather =ServerUrl+"/weather/getWeather";
    //指南
    public static final String getCommSensePage =ServerUrl+"/carGuide/getCommSensePage";//指南
    public static final String viewCommSense =ServerUrl+"/carGuide/viewCommSense";//指南的详细
    public static final String getAccessoriesPage =ServerUrl+"/carGuide/getAccessoriesPage";//获取配件的详细
//预售
    public static final String getProductList =ServerUrl+"/sntProduct/getProductList";//商品查询列表

    /**
     * This shares the sntProduct prefix with getProductList, pointsdeatail and goodsConvert.
     */
    public static final String findCateGoryList =ServerUrl+"/sntProduct/findCateGoryList";//商品分类列表
    public static  final String getLatestMagazine =ServerUrl+"/clients/getLatestMagazine";
    /**
     * The address lookups go province, then city, then area, each under sntAddress.
     */
    public static final String provinceList =ServerUrl+"/sntAddress/provinceList";
    public static final String cityList =ServerUrl+"/sntAddress/cityList";
    public static final String areaList=ServerUrl+"/sntAddress/areaList";

    //经销商选择里边的url
    public static final String getDealerList =ServerUrl+"/sntAccess/getDealerList";
    /**
     * finddealer sits under searchDealer, next to the paging queries below, and not under
     * sntAccess like getDealerList.
     */
    public static final String finddealer =ServerUrl+"/searchDealer/findDealerdetail";


    public static final String dealerDistancePage = ServerUrl+"/searchDealer/dealerDistancePage";//按距离查询经销商
    public static final String dealerGradePage= ServerUrl+ "/searchDealer/dealerGradePage";//按评分查询经销商
    public static final String dealerHotPage= ServerUrl+"/searchDealer/dealerHotPage";//热门经销商查询
    ////////////////////////////////////////////
    public static final String sharedApi=ServerUrl+"/mshared/sharedApi";//分享的接口
    /**
     * Both pages hard-code the host instead of joining ServerUrl, so they need a manual edit if
     * the server moves.
     */
    public static final String freeTesting="http://api.motorsite.example/mwp2/39.htm";
    public static final String mwp510="http://api.motorsite.example/mwp/510.htm";
    /**
     * userFavouriteDelete pairs with userFavouriteSave and shares the userFavourite prefix with
     * dealerList.
     */
    public final static String userFavouriteDelete = ServerUrl + "/userFavourite/delete";

    public static final String actDetail = ServerUrl+"/clients/hotPage"; // 推荐的内容
    public static final String actlist = ServerUrl+"/clients/hotDetails";
public static final String applyAirportService = ServerUrl+"/sntAirport/applyAirportService";
    /**
     * These static pages build on ServerUrl, unlike freeTesting, which spells out the host.
     */
    public static final String freeDeliveryCar=ServerUrl+"/mwp2/fc.htm";
    public static final String airport=ServerUrl+"/mwp2/ap.htm";
    public static final String oneExclusive=ServerUrl+"/mwp2/o2o.htm";
    public static final String roadsideAssistance=ServerUrl+"/mwp2/24.htm";
    public static final String homeCare=ServerUrl+"/mwp2/h2h.htm";
    public static final String longtravel=ServerUrl+"/mwp2/lvxing.htm";
    /**
     * applyH2H and findOrderRecords share the mOrderRecord prefix.
     */
    public static final String applyH2H=ServerUrl+"/mOrderRecord/applyH2H";
    public static final String findOrderRecords=ServerUrl+"/mOrderRecord/findOrderRecords";
    public static final String bm_book=ServerUrl+"/mwp/bm_book.htm";
    public static final String insurance=ServerUrl+"/clients/insurance";
    public static final String carsInfo=ServerUrl+"/cars/index.htm";

    /**
     * webInsurance is a static page, while insurance above is a clients call.
     */
    public static final String webInsurance=ServerUrl+"/cars/insur.htm";

   /**
    * These are outside sites and are not tied to ServerUrl.
    */
   public static final String dianping="http://m.dianping.com";
    public static final String elong="http://m.elong.com";
    public static final String xiecheng="http://m.ctrip.com/html5/";
    public static  final String tuan800="http://m.tuan800.com";
    public static  final String lashou="http://m.lashou.com";
    public static  final String veryzhun="http://m.veryzhun.com";


    /**
     * Assigns the static Des.KEY first and only then calls Des.encrypt, so the key is in place for
     * the call. Because KEY is static, any later Des use in the process also sees this key. The
     * return value is whatever Des.encrypt produces for strpwd.
     */
    public static final String getpwd(String strpwd) {
        String key = "YOUR_DES_KEY";
        Des.KEY = key;
        String apwd = Des.encrypt(strpwd);
        return apwd;
    }

    /**
     * Builds the common query string in a fixed field order. For example, with tid_mod 3, device
     * ID 12345 and no stored account or region, it returns
     * "tid=12345&mod=3&user=&os=1&ver=3.4&myprovince=&mycity=&channel=22000".
     */
    public static final String commonparam(Context ctx,
                                           int tid_mod) {
        // Reads the same "common_data" file as praram, in private mode. Missing keys fall back to
        // empty strings below, so a user with nothing stored yields empty user, myprovince and
        // mycity rather than null.
        SharedPreferences sp=ctx.getSharedPreferences("common_data",Context.MODE_PRIVATE);
        TelephonyManager telephonyManager=(TelephonyManager)ctx.getSystemService(Context.TELEPHONY_SERVICE);
        // getDeviceId can return null. String concatenation then writes the text "null" into tid.
        String tid=telephonyManager.getDeviceId();
        String acount=sp.getString("acount","");
        String logprovince=sp.getString("logprovince","");
        String logcity=sp.getString("logcity","");
        // os, ver and channel are fixed here and also in praram, so a change in one must be copied
        // to the other.
        String param="tid="+tid+"&mod="+tid_mod+"&user="+acount+"&os=1&ver=3.4&myprovince="+logprovince+"&mycity="+logcity+"&channel=22000";
        return param;
    }

    /**
     * Returns the same eight fields as commonparam in a raw HashMap, with every value a String. It
     * suits callers that want the fields separately instead of joined into one string.
     */
    public static final Map praram(Context ctx,int tid_mod){
        SharedPreferences sp=ctx.getSharedPreferences("common_data",Context.MODE_PRIVATE);
        TelephonyManager telephonyManager=(TelephonyManager)ctx.getSystemService(Context.TELEPHONY_SERVICE);

        Map params=new HashMap();
        // If getDeviceId returns null, the map holds a null tid value, whereas commonparam would
        // send the text "null".
        String tid = telephonyManager.getDeviceId();
        String acount=sp.getString("acount","");
        String logprovince=sp.getString("logprovince","");
        String logcity=sp.getString("logcity","");
        params.put("tid",tid);
        // Appending "" turns the int into its decimal text, so every value stays a String; for
        // example, 7 becomes "7".
        params.put("mod",tid_mod+"");
        params.put("user",acount);
        params.put("os","1");
        // ver, os and channel must match the values in commonparam so both forms identify the
        // client the same way.
        params.put("ver","3.4");
        params.put("myprovince",logprovince);
        params.put("mycity",logcity);
        params.put("channel","22000");
        return  params;

    }
}
