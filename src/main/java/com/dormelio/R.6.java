package com.dormelio;

/**
 * Generated resource index class. It holds the resource-id constants for the menu, raw,
 * string, style and styleable groups.
 */
public final class R {
    public static final class menu {
        public static final int long_travel = 0x7f0b0000;
        public static final int new_register = 0x7f0b0001;
        public static final int next_regist = 0x7f0b0002;
        public static final int regist_statement = 0x7f0b0003;
        public static final int web__apply_members = 0x7f0b0004;
    }

    public static final class raw {
        public static final int chinalife = 0x7f050000;
        public static final int city = 0x7f050001;
        public static final int comcode = 0x7f050002;
        public static final int mobileguide = 0x7f050003;
        public static final int mycity = 0x7f050004;
    }

    public static final class string {
        public static final int AirportAppointment = 0x7f090107;
        public static final int BrandName = 0x7f090018;
        public static final int CarColor = 0x7f090012;
        public static final int CarKindCodeName = 0x7f090013;
        public static final int CarOwner = 0x7f09000f;
        public static final int EngineNo = 0x7f090017;
        public static final int FZData = 0x7f090016;
        public static final int FrameNo = 0x7f090019;
        public static final int HundredDaysdoor = 0x7f090106;
        public static final int InsIdentifyNo = 0x7f09001f;
        public static final int Insured = 0x7f090010;
        public static final int InsuredDate = 0x7f090020;
        public static final int LastGetDate = 0x7f09001c;
        public static final int LastGetYear = 0x7f09001b;
        public static final int LicenseNo = 0x7f09000e;
        public static final int Mobile = 0x7f090011;
        public static final int PolicyNo = 0x7f09001e;
        public static final int QueryTypeCode = 0x7f090022;
        public static final int Region = 0x7f09000d;
        public static final int RegistDate = 0x7f090015;
        public static final int RiskCode = 0x7f090021;
        public static final int RunMileRate = 0x7f09001a;
        public static final int Supplier = 0x7f09001d;
        public static final int UseTypeName = 0x7f090014;
        public static final int acquire = 0x7f090070;
        public static final int action_settings = 0x7f090068;
        public static final int activationBtn = 0x7f0900e0;
        public static final int activationPhone = 0x7f0900e1;
        public static final int activationVin = 0x7f0900e2;
        public static final int airport = 0x7f09010f;
        public static final int airportorder = 0x7f09011b;
        public static final int all = 0x7f090102;
        public static final int app_back = 0x7f090000;
        public static final int app_cancel = 0x7f090002;
        public static final int app_id = 0x7f090096;
        public static final int app_name = 0x7f090004;
        public static final int app_ok = 0x7f090001;
        public static final int appointment = 0x7f09011a;
        public static final int back = 0x7f09000a;
        public static final int baidumapkeyerror = 0x7f090026;
        public static final int bxService = 0x7f0900ca;
        public static final int cable9Service = 0x7f09010d;
        public static final int cable9Vip = 0x7f09010c;
        public static final int cable9state = 0x7f09010e;
        public static final int cancel = 0x7f09002a;
        public static final int carInfo = 0x7f0900ba;
        public static final int city = 0x7f0900a2;
        public static final int clicklogin = 0x7f0900cd;
        public static final int douban = 0x7f090052;
        public static final int download_failed = 0x7f090032;
        public static final int dropbox = 0x7f09005c;
        public static final int edit = 0x7f090005;
        public static final int educationalBackground = 0x7f0900d7;
        public static final int email = 0x7f09004d;
        public static final int error_key = 0x7f090079;
        public static final int error_network = 0x7f090078;
        public static final int error_other = 0x7f09007a;
        public static final int evernote = 0x7f090054;
        public static final int experience = 0x7f09010a;
        public static final int export = 0x7f090007;
        public static final int facebook = 0x7f090049;
        public static final int fileerror = 0x7f090027;
        public static final int finallyLandingTime = 0x7f0900d3;
        public static final int findEmail = 0x7f0900b2;
        public static final int findPhone = 0x7f0900b1;
        public static final int findpwdEmail = 0x7f0900b7;
        public static final int findpwdSubmit = 0x7f0900b6;
        public static final int findpwdphone = 0x7f0900b4;
        public static final int findpwdvcode = 0x7f0900b3;
        public static final int finish = 0x7f090008;
        public static final int flickr = 0x7f09005a;
        public static final int foursquare = 0x7f090057;
        public static final int freeDeliveryCar = 0x7f090113;
        public static final int freeTesting = 0x7f090114;
        public static final int freeTestingtext = 0x7f090120;
        public static final int freedelivery = 0x7f09011f;
        public static final int fujin = 0x7f0900a4;
        public static final int getVocde = 0x7f0900b5;
        public static final int google_plus_client_inavailable = 0x7f090040;
        public static final int googleplus = 0x7f090056;
        public static final int h2h = 0x7f090104;
        public static final int haoping = 0x7f0900a5;
        public static final int hello = 0x7f090003;
        public static final int hello_world = 0x7f09005f;
        public static final int home = 0x7f0900c9;
        public static final int homeCare = 0x7f090112;
        public static final int homecare = 0x7f09011e;
        public static final int huclbAgreement = 0x7f0900fb;
        public static final int idNnumber = 0x7f0900d5;
        public static final int img_desc = 0x7f090063;
        public static final int inspection = 0x7f090105;
        public static final int instagram = 0x7f09005e;
        public static final int instagram_client_inavailable = 0x7f090043;
        public static final int integralInquiry = 0x7f0900bd;
        public static final int intro = 0x7f090024;
        public static final int kaixin = 0x7f09004c;
        public static final int landou = 0x7f09010b;
        public static final int landouInquiry = 0x7f0900be;
        public static final int leftNav = 0x7f090066;
        public static final int left_title = 0x7f090064;
        public static final int lifeAssistant = 0x7f0900cb;
        public static final int linkedin = 0x7f090055;
        public static final int list_friends = 0x7f09003a;
        public static final int listview_header_hint_loading = 0x7f09006b;
        public static final int listview_header_hint_normal = 0x7f090069;
        public static final int listview_header_hint_ready = 0x7f09006a;
        public static final int listview_header_last_time = 0x7f09006c;
        public static final int loginAccounthint = 0x7f0900ae;
        public static final int loginFindpwd = 0x7f0900b0;
        public static final int loginPasswordthint = 0x7f0900af;
        public static final int logout = 0x7f090009;
        public static final int longtravel = 0x7f090110;
        public static final int maintenance = 0x7f090108;
        public static final int maintenanceExplain = 0x7f0900ac;
        public static final int maintenanceLable = 0x7f0900ab;
        public static final int maintenancehint = 0x7f0900aa;
        public static final int mappoistion = 0x7f090095;
        public static final int maritalStatus = 0x7f0900d6;
        public static final int memberCard = 0x7f0900c3;
        public static final int memberLevel = 0x7f0900d1;
        public static final int membershipTime = 0x7f0900d4;
        public static final int menu_settings = 0x7f090060;
        public static final int multi_share = 0x7f090036;
        public static final int mybookings = 0x7f0900c1;
        public static final int mydealer = 0x7f0900c0;
        public static final int mypoistion = 0x7f09008c;
        public static final int myservice = 0x7f0900bf;
        public static final int navi_car = 0x7f090086;
        public static final int navi_empty_car = 0x7f0900ff;
        public static final int navi_empty_foot = 0x7f090100;
        public static final int navi_end = 0x7f09008a;
        public static final int navi_foot = 0x7f090087;
        public static final int navi_middle = 0x7f090089;
        public static final int navi_navi = 0x7f09008e;
        public static final int navi_route = 0x7f09008d;
        public static final int navi_start = 0x7f090088;
        public static final int navi_strategy = 0x7f09008b;
        public static final int navi_strategy_cost = 0x7f090090;
        public static final int navi_strategy_costnojam = 0x7f090094;
        public static final int navi_strategy_distance = 0x7f090091;
        public static final int navi_strategy_nohighway = 0x7f090092;
        public static final int navi_strategy_speed = 0x7f09008f;
        public static final int navi_strategy_timenojam = 0x7f090093;
        public static final int navibar_title = 0x7f090101;
        public static final int neteasemicroblog = 0x7f090051;
        public static final int neterror = 0x7f090025;
        public static final int no_result = 0x7f09007b;
        public static final int nonowners = 0x7f0900c7;
        public static final int notobtained = 0x7f090071;
        public static final int occupation = 0x7f0900d8;
        public static final int oneExclusive = 0x7f090111;
        public static final int oneexclusivetext = 0x7f09011d;
        public static final int oneexcusive = 0x7f09011c;
        public static final int order = 0x7f090119;
        public static final int orderRecord = 0x7f090116;
        public static final int parkingnear = 0x7f09009d;
        public static final int personAdress = 0x7f0900ed;
        public static final int personBirth = 0x7f0900e9;
        public static final int personCarNum = 0x7f0900f1;
        public static final int personCartype = 0x7f0900ef;
        public static final int personCity = 0x7f0900ee;
        public static final int personCounties = 0x7f0900ec;
        public static final int personEmail = 0x7f0900d0;
        public static final int personHead = 0x7f0900e5;
        public static final int personLog = 0x7f0900f7;
        public static final int personLogin = 0x7f0900f9;
        public static final int personMan = 0x7f0900f4;
        public static final int personName = 0x7f0900e7;
        public static final int personNickname = 0x7f0900cf;
        public static final int personPhone = 0x7f0900ea;
        public static final int personProvince = 0x7f0900eb;
        public static final int personPurchasedate = 0x7f0900f2;
        public static final int personSave = 0x7f0900f6;
        public static final int personSex = 0x7f0900e8;
        public static final int personShop = 0x7f0900f3;
        public static final int personUserName = 0x7f0900e6;
        public static final int personVin = 0x7f0900f0;
        public static final int personWomen = 0x7f0900f5;
        public static final int personalActivation = 0x7f0900c6;
        public static final int personalCenter = 0x7f0900cc;
        public static final int personalCustomer = 0x7f0900c4;
        public static final int personalInfo = 0x7f0900b9;
        public static final int personalNotice = 0x7f0900bb;
        public static final int personalPhone = 0x7f0900c8;
        public static final int personalScore = 0x7f0900bc;
        public static final int personalSetup = 0x7f0900c5;
        public static final int persondepict = 0x7f0900e4;
        public static final int personphone = 0x7f0900ce;
        public static final int phone = 0x7f0900d9;
        public static final int pinterest = 0x7f090059;
        public static final int pinterest_client_inavailable = 0x7f090042;
        public static final int preference_default_tts_role = 0x7f090097;
        public static final int preference_key_tts_pitch = 0x7f09009a;
        public static final int preference_key_tts_speed = 0x7f090098;
        public static final int preference_key_tts_volume = 0x7f090099;
        public static final int provider = 0x7f0900a3;
        public static final int providerDetailText = 0x7f0900a7;
        public static final int providerhint = 0x7f09009f;
        public static final int province = 0x7f0900a1;
        public static final int provinceAll = 0x7f0900a0;
        public static final int purchaseNotes = 0x7f0900ad;
        public static final int qq = 0x7f090058;
        public static final int qq_client_inavailable = 0x7f090041;
        public static final int query = 0x7f09000c;
        public static final int query_date = 0x7f090023;
        public static final int qzone = 0x7f090046;
        public static final int reactivate = 0x7f0900e3;
        public static final int refresh = 0x7f090006;
        public static final int registTime = 0x7f0900d2;
        public static final int register = 0x7f0900da;
        public static final int registerActivation = 0x7f0900de;
        public static final int registerCode = 0x7f0900db;
        public static final int registerPwd = 0x7f0900dc;
        public static final int registerText = 0x7f0900dd;
        public static final int registerVin = 0x7f0900df;
        public static final int reload = 0x7f0900fa;
        public static final int renqi = 0x7f0900a6;
        public static final int renren = 0x7f09004b;
        public static final int reqesuterror = 0x7f09002b;
        public static final int rightNav = 0x7f090067;
        public static final int right_title = 0x7f090065;
        public static final int roadsideAssistance = 0x7f090115;
        public static final int roadsidephone = 0x7f090118;
        public static final int roadsidescore = 0x7f090117;
        public static final int routeinfo_1 = 0x7f09007d;
        public static final int routeinfo_2 = 0x7f09007f;
        public static final int routeinfo_3 = 0x7f090080;
        public static final int routeinfo_4 = 0x7f090081;
        public static final int routeinfo_default = 0x7f09007e;
        public static final int routeshow = 0x7f09007c;
        public static final int safe_statement = 0x7f09009c;
        public static final int save = 0x7f09000b;
        public static final int savePic = 0x7f090073;
        public static final int score = 0x7f090109;
        public static final int select = 0x7f090121;
        public static final int select_one_plat_at_least = 0x7f090039;
        public static final int servicerecord = 0x7f0900c2;
        public static final int share = 0x7f090035;
        public static final int share_canceled = 0x7f090038;
        public static final int share_completed = 0x7f090037;
        public static final int share_failed = 0x7f09003b;
        public static final int share_to = 0x7f090034;
        public static final int share_to_wechat = 0x7f0900f8;
        public static final int sharing = 0x7f090033;
        public static final int shortmessage = 0x7f09004e;
        public static final int sinaweibo = 0x7f090044;
        public static final int softwareupgrade = 0x7f090029;
        public static final int sohumicroblog = 0x7f09004f;
        public static final int sohusuishenkan = 0x7f090050;
        public static final int soldout = 0x7f090072;
        public static final int special = 0x7f0900a8;
        public static final int specialhint = 0x7f0900a9;
        public static final int start_navi_navi = 0x7f090082;
        public static final int surpriseBtn = 0x7f09006f;
        public static final int surprisePrompt = 0x7f09006d;
        public static final int surpriseText = 0x7f09006e;
        public static final int surprise_prompt_text = 0x7f090074;
        public static final int surprise_savepic = 0x7f090075;
        public static final int tencentweibo = 0x7f090045;
        public static final int testdriver = 0x7f090103;
        public static final int theme_blue = 0x7f090083;
        public static final int theme_pink = 0x7f090084;
        public static final int theme_white = 0x7f090085;
        public static final int title = 0x7f090062;
        public static final int title_activity_claims_data = 0x7f0900fe;
        public static final int title_activity_edriver = 0x7f090076;
        public static final int title_activity_edriver_statement = 0x7f090077;
        public static final int title_activity_long_travel = 0x7f090128;
        public static final int title_activity_new_register = 0x7f090122;
        public static final int title_activity_next_regist = 0x7f090123;
        public static final int title_activity_personal = 0x7f0900b8;
        public static final int title_activity_regist_statement = 0x7f090125;
        public static final int title_activity_reminder_settings = 0x7f090061;
        public static final int title_activity_safe_statement = 0x7f09009b;
        public static final int title_activity_service_guide = 0x7f0900fc;
        public static final int title_activity_talk = 0x7f090127;
        public static final int title_activity_update_person_info = 0x7f090126;
        public static final int title_activity_web__apply_members = 0x7f090124;
        public static final int title_activity_web_process = 0x7f0900fd;
        public static final int tumblr = 0x7f09005b;
        public static final int twitter = 0x7f09004a;
        public static final int upgrade = 0x7f090028;
        public static final int vkontakte = 0x7f09005d;
        public static final int wantcomment = 0x7f09009e;
        public static final int website = 0x7f09003d;
        public static final int wechat = 0x7f090047;
        public static final int wechat_client_inavailable = 0x7f09003f;
        public static final int wechatmoments = 0x7f090048;
        public static final int weibo_oauth_regiseter = 0x7f09003c;
        public static final int weibo_upload_content = 0x7f09003e;
        public static final int xlistview_footer_hint_normal = 0x7f090030;
        public static final int xlistview_footer_hint_ready = 0x7f090031;
        public static final int xlistview_header_hint_loading = 0x7f09002e;
        public static final int xlistview_header_hint_normal = 0x7f09002c;
        public static final int xlistview_header_hint_ready = 0x7f09002d;
        public static final int xlistview_header_last_time = 0x7f09002f;
        public static final int youdao = 0x7f090053;
    }

    public static final class style {
        public static final int AppTheme = 0x7f0a0049;
        public static final int BtnBaseTheme = 0x7f0a0001;
        public static final int ContentOverlay = 0x7f0a0027;
        public static final int CustomWindowTitleBackground = 0x7f0a0026;
        public static final int DataSheetAnimation = 0x7f0a002d;
        public static final int Dialog = 0x7f0a0035;
        public static final int DialogBaseTheme = 0x7f0a0002;
        public static final int DownLoadDialog = 0x7f0a003b;
        public static final int ListOverlay = 0x7f0a002a;
        public static final int MMLineActionButton = 0x7f0a0021;
        public static final int MMTheme_DataSheet = 0x7f0a002c;
        public static final int MyDialog = 0x7f0a002f;
        public static final int MyDialog1 = 0x7f0a0030;
        public static final int MyRatingBar = 0x7f0a0046;
        public static final int MyRatingBarBig = 0x7f0a0047;
        public static final int Splash = 0x7f0a0029;
        public static final int Theme_CustomDialog = 0x7f0a0048;
        public static final int Theme_letv_dialog = 0x7f0a0028;
        public static final int Touying = 0x7f0a0033;
        public static final int Transparent = 0x7f0a0038;
        public static final int WeatherTouying = 0x7f0a0032;
        public static final int Widget_Button_Toggle = 0x7f0a0005;
        public static final int acc_dialog = 0x7f0a0004;
        public static final int acc_lable = 0x7f0a0000;
        public static final int acc_text = 0x7f0a0003;
        public static final int activityAnimation = 0x7f0a002b;
        public static final int common_body_bg = 0x7f0a003c;
        public static final int dialog = 0x7f0a0020;
        public static final int dialog_animation = 0x7f0a002e;
        public static final int dialogparkstyle = 0x7f0a0039;
        public static final int dot_style = 0x7f0a0037;
        public static final int groupbutton_layout = 0x7f0a0022;
        public static final int groupbutton_left = 0x7f0a0023;
        public static final int groupbutton_mid = 0x7f0a0024;
        public static final int groupbutton_right = 0x7f0a0025;
        public static final int input_button = 0x7f0a0014;
        public static final int input_button_blue = 0x7f0a0015;
        public static final int input_lable = 0x7f0a0012;
        public static final int input_layout = 0x7f0a000b;
        public static final int input_layout_above = 0x7f0a000c;
        public static final int input_layout_below = 0x7f0a0010;
        public static final int input_layout_mid = 0x7f0a000e;
        public static final int input_layout_mid_circle = 0x7f0a000f;
        public static final int input_layout_panel = 0x7f0a000d;
        public static final int input_text = 0x7f0a0013;
        public static final int input_title = 0x7f0a0011;
        public static final int list_item_lable = 0x7f0a0019;
        public static final int list_item_lable_singleLine = 0x7f0a001d;
        public static final int list_item_layout = 0x7f0a0017;
        public static final int list_item_more_triangle = 0x7f0a001f;
        public static final int list_item_remark = 0x7f0a001c;
        public static final int list_item_text = 0x7f0a001a;
        public static final int list_item_text2 = 0x7f0a001b;
        public static final int list_item_text_singleLine = 0x7f0a001e;
        public static final int list_item_title = 0x7f0a0018;
        public static final int list_layout = 0x7f0a0016;
        public static final int my_dialog = 0x7f0a0007;
        public static final int my_progress = 0x7f0a0006;
        public static final int my_tab = 0x7f0a000a;
        public static final int oil_ed_style = 0x7f0a0040;
        public static final int oil_tv_style = 0x7f0a003f;
        public static final int parkingDialog = 0x7f0a0036;
        public static final int titlebar_button_text = 0x7f0a0008;
        public static final int titlebar_text = 0x7f0a0009;
        public static final int touying = 0x7f0a0031;
        public static final int touying2 = 0x7f0a0034;
        public static final int tvLable = 0x7f0a003e;
        public static final int tvLeftLable = 0x7f0a003d;
        public static final int tvLeftLable4 = 0x7f0a003a;
        public static final int tvPointLable = 0x7f0a0045;
        public static final int tvperson = 0x7f0a0041;
        public static final int tvperson2 = 0x7f0a0042;
        public static final int tvpointsmallLeftLable = 0x7f0a0043;
        public static final int tvpointsmallLeftLable2 = 0x7f0a0044;
    }

    public static final class styleable {
        public static final int[] AccidentCustom = {
            0x7f010000
        };
        public static final int AccidentCustom_custom_type = 0x00000000;
        public static final int[] CustomAddDevice = {
            0x7f010002
        };
        public static final int CustomAddDevice_device_id = 0x00000000;
        public static final int[] CustomEditText = {
            0x7f01000a, 0x7f01000b, 0x7f01000c, 0x7f01000d, 0x7f01000e
        };
        public static final int CustomEditText_default_value = 0x00000000;
        public static final int CustomEditText_not_contains = 0x00000002;
        public static final int CustomEditText_upper_case = 0x00000003;
        public static final int CustomEditText_verify = 0x00000004;
        public static final int CustomEditText_verifys = 0x00000001;
        public static final int[] CustomInsureInput = {
            0x7f010001
        };
        public static final int CustomInsureInput_custominsure_type = 0x00000000;
        public static final int[] CustomInsurePilot = {
            0x7f010003
        };
        public static final int CustomInsurePilot_pilot_id = 0x00000000;
        public static final int[] CustomTextView = {
            0x7f010006
        };
        public static final int CustomTextView_type = 0x00000000;
        public static final int[] CustomTheme = {
            0x7f010027
        };
        public static final int CustomTheme_gifViewStyle = 0x00000000;
        public static final int[] CustomTimePicker = {
            0x7f010007, 0x7f010008, 0x7f010009
        };
        public static final int CustomTimePicker_format = 0x00000000;
        public static final int CustomTimePicker_init = 0x00000001;
        public static final int CustomTimePicker_is_show_icon = 0x00000002;
        public static final int[] GifView = {
            0x7f010025, 0x7f010026
        };
        public static final int GifView_gif = 0x00000000;
        public static final int GifView_paused = 0x00000001;
        public static final int[] InputView = {
            0x7f010014, 0x7f010015, 0x7f010016, 0x7f010017, 0x7f010018, 0x7f010019, 0x7f01001a, 0x7f01001b
        };
        public static final int InputView_id = 0x00000000;
        public static final int InputView_input_type = 0x00000007;
        public static final int InputView_labelStyle = 0x00000002;
        public static final int InputView_lines = 0x00000005;
        public static final int InputView_newActivityInput = 0x00000006;
        public static final int InputView_readonly = 0x00000004;
        public static final int InputView_textStyle = 0x00000003;
        public static final int InputView_title = 0x00000001;
        public static final int[] Panel = {
            0x7f01001c, 0x7f01001d, 0x7f01001e, 0x7f01001f, 0x7f010020
        };
        public static final int Panel_animationDuration = 0x00000000;
        public static final int Panel_closedHandle = 0x00000004;
        public static final int Panel_linearFlying = 0x00000002;
        public static final int Panel_openedHandle = 0x00000003;
        public static final int Panel_position = 0x00000001;
        public static final int[] SelectView = {
            0x7f010004, 0x7f010005
        };
        public static final int SelectView_keyvalue = 0x00000000;
        public static final int SelectView_select = 0x00000001;
        public static final int[] SmoothButton = {
            0x7f010021, 0x7f010022, 0x7f010023, 0x7f010024
        };
        public static final int SmoothButton_transitionDrawable = 0x00000000;
        public static final int SmoothButton_transitionDrawableLength = 0x00000001;
        public static final int SmoothButton_transitionTextColorDown = 0x00000003;
        public static final int SmoothButton_transitionTextColorUp = 0x00000002;
        public static final int[] TableView = {
            0x7f01000f, 0x7f010010, 0x7f010011, 0x7f010012, 0x7f010013
        };
        public static final int TableView_shrinkColumns = 0x00000003;
        public static final int TableView_stretchColumns = 0x00000002;
        public static final int TableView_titleStyle = 0x00000001;
        public static final int TableView_titles = 0x00000000;
        public static final int TableView_totals = 0x00000004;
    }
}
