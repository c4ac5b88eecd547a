/*
 * Integer codes named by feature area (login and registration, dealers, maintenance, mall,
 * violations, news, sign-in, suggestions, services, weather), plus two string constants. Values
 * are neither in declaration order nor contiguous, so a new code has to be checked against every
 * existing number rather than placed by position.
 */
package basic.util;

public class Constants {

	/**
	 * Shares its name with ConstantsNew.login, whose value is 10001 rather than 1.
	 */
	public static final int login = 1;// 登录
	public static final int doRegister = 2; // 验证手机号
	public static final int saveReg = 3;// 注册车主
	public static final int RegisterOwners = 4;// 注册车主
	public static final int findsaler = 6;
	public static final int finddealer = 7;//

	public static final int getcarowner = 10;//

	public static final int baoyangurl = 11;//
	public static final int findTestDrive = 12;//
	public static final int findFixRecord = 13; // 保养信息
	public static final int findDealerScore = 14;// 经销商评分
	public static final int getCouponPage = 18;// 优惠卷

	/**
	 * A separate code from getCouponPage, which is 18.
	 */
	public static final int couponPage = 101;

	// 商城
	public static final int goodsList = 30;// 商城列表
	/**
	 * comboPage and comboDetails (16, 17) sit inside the earlier numeric range even though they
	 * are declared in the mall group.
	 */
	public static final int comboPage = 16;// 组合商品
	public static final int comboDetails = 17;
	public static final int carGuideInfo = 410;// 车型搜索

	public static final int illegal = 23;
	public static final int queryjifen = 32;// 积分查询
	public static final int jihuoByCJ = 340;
	public static final int limitinfo = 26;// 尾号限行
	public static final String ctrip = "携程旅行";

	// 优惠活动
	public static final int specialInfoAct = 19;
	public static final int updatecarowenr = 48;
	public static final int updateowenr = 50;

	public static final int findnews = 37;// 新闻部分

	public static final int saveDealerScore = 15;

	public static final int postdriver = 9;

	public static final int newsinfo = 38;// 使用方法
	public static final int actDetail = 39;// 最新活动
	// 签到
	public static final int getsigns = 44; // 签到模块
	public static final int jifenhistory = 35; // 积分历史

	/**
	 * Equal to replyInfo (83); any comparison on the number alone cannot tell these two apart.
	 */
	public static final int responseReply = 83;
	public static final int savesuggest = 52; // 建议保存
	public static final int findsuggest = 51; // 建议查询
	public static final int findAroundInfo = 80;
	public static final int replyInfo = 83; // 回复
	public static final int findInfo = 81; // 打闲话
	public static final int findAroundUser = 85; // 寻找周边车主
	public static final int removeAttention = 89;// 取消关注
	public static final int findAttInfo = 105;// 关注的店铺
	//附近经销商
	public static final int dealerDistancePage = 180;
	//加油优惠
	public static final int gainGift = 151;
	public static final int getGifList = 150;
	public static final int sendEmail = 320;
	public static final int regByMobile = 310;
	public static final int findPwdByMob = 300;
	public static final int changeMobile = 350;
	// 桑塔纳
	// 在线估价
	public static final int inquiryCost = 60;
	public static final int getInquiryCost = 66;
	// 配件产寻
	public static final int fittingDetail = 403;
	//服务指南
	public static final int serviceGuide = 600;
	public static final int parkingNearby = 610;
	public static final int policyQueryStep1 = 620;
	public static final int gasstation = 630;
	public static final int claimQueryStep1 = 640;
	
	/**
	 * dealerList (500) is a different code from dealerDistancePage (180) and finddealer (7).
	 */
	public static final int dealerList = 500;
	//最新资讯
	public static final int getEDriveStatus = 200;
	//电子杂志
	public static final int getLatestMagazine = 210;
	//天气
	public static final int getWeather = 220;
	//选配中心
	public static final int getAccessoriesPage = 402;
	
	//故障查询
	public static final int getCommSensePage = 400;
	
	public static final String AESKEY = "a";

}
