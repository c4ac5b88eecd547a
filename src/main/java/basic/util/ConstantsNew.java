/*
 * A second set of integer codes, mostly five digits and stepped by ten per feature. Related
 * sub-requests take the next units: 10110 applies for a test drive and 10111 reads its records.
 * The last group holds statistics codes from 10500 to 10900.
 */
package basic.util;

public class ConstantsNew {
	public static final int login = 10001;// 登录
	public static final int regist = 10010;// 注册
	public static final int updatePwd = 10020;// 重置密码
	public static final int resetPwd = 10030;// 忘记密码
	public static final int updateInfo = 10050;// 修改个人信息
	/**
	 * 10041 breaks the step of ten, sitting between resetPwd (10030) and updateInfo (10050).
	 */
	public static final int personInfo = 10041;// 获取个人图像、姓名
	public static final int carInfo = 10090;// 车辆信息
	public static final int paycode = 10100;// 兑换码
	public static final int testDriver = 10110;// 申请试驾
	public static final int testDriverRecord = 10111;// 试驾记录
	public static final int myOrder = 10130;// 我的订单
	public static final int categories = 10140;// 品类
	public static final int goodList = 10141;// 商品列表
	public static final int goodDeatile = 10142;// 商品明细
	/**
	 * These two statistics-style codes sit at 11100 and 11000, outside the 10500 to 10900 block
	 * below.
	 */
	public static final int airportPv = 11100;// 机场接送划拨
	public static final int roadsideAssistancePv = 11000;// 道路救援划拨

	public static final int airportProvince = 10120;// 机场服务
	public static final int airportFreeNum = 10122;// 机场接送次数查询
	public static final int airportPost = 10123;// 申请接送机
	public static final int findServiceList = 10125;// 查询申请列表
	public static final int findRoomList = 10126;// 查询房间列表
	public static final int applyHomeCare = 10200;
	public static final int homeCareList = 10201;
	public static final int applyFreeTesting = 10210;
	public static final int freeTestingList = 10211;
	public static final int applyDeliveryCar = 10220;
	public static final int DeliveryCarList = 10221;
	public static final int applyOneExclusive = 10230;
	public static final int oneExclusiveList = 10231;
	public static final int applyorder = 10240;
	public static final int orderList = 10241;
	public static final int consultantList = 10250;
	public static final int findScheduleService = 10260;
	public static final int cable9Satate = 10270;
	public static final int onePoint = 10280;
	public static final int twoPoint = 10290;
	public static final int payDealer = 10300;
	/**
	 * Same value as findScheduleService (10260), so the two cannot be told apart wherever only the
	 * number is compared.
	 */
	public static final int mySerivce = 10260;// 我的服务
	
	// 统计
	public static final int oneExclusivePv = 10600;
	public static final int freeDeliveryCarPv = 10800;
	public static final int homeCarePv = 10700;
	public static final int freeTestingPv = 10900;
	public static final int fiveyearPv = 10500;
}
