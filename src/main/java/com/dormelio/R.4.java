package com.dormelio;

public final class R {

    public static final class id {
        public static final int list_item_textview = 2131101190;
        public static final int list_text = 2131101192;
        public static final int list_tile = 2131101197;
        public static final int list_tile1 = 2131101040;
        public static final int list_tile2 = 2131101041;
        public static final int listview = 2131100848;
        public static final int listview_header_arrow = 2131101202;
        public static final int listview_header_content = 2131101198;
        public static final int listview_header_hint_textview = 2131101200;
        public static final int listview_header_progressbar = 2131101203;
        public static final int listview_header_text = 2131101199;
        public static final int listview_header_time = 2131101201;
        public static final int liter = 2131101225;
        public static final int ll_buttons = 2131100875;
        public static final int ll_calc_btn = 2131100844;


        public static final int ll_daohang = 2131099790;
        public static final int ll_dianhua = 2131099826;
        public static final int ll_dizhi = 2131099823;
        public static final int ll_end_node = 2131100841;
        public static final int ll_fourClub = 2131100193;
        public static final int ll_illhistory = 2131100999;
        public static final int ll_jingxiaoshang = 2131100586;

        public static final int ll_jtbs = 2131099897;
        public static final int ll_meishi = 2131100779;
        public static final int ll_msg = 2131100873;
        public static final int ll_node = 2131100836;
        public static final int ll_provider_searchre = 2131100521;

        public static final int ll_start_node = 2131100838;
        public static final int ll_sy_sytime = 2131100301;

        public static final int ll_title = 2131100871;
        public static final int ll_via_node = 2131100832;

        public static final int ll_yxtime = 2131100299;
        public static final int ll_yytx = 2131100303;
        public static final int llayout = 2131100998;
        public static final int loading = 2131100985;
        public static final int location = 2131100962;

        public static final int lr_but = 2131100949;
        public static final int lr_topsearch = 2131099911;



        public static final int lt_account_info = 2131100443;
        public static final int lt_activation_failure = 2131100428;
        public static final int lt_activation_succesed = 2131100427;
        public static final int lt_cable_state = 2131099871;
        public static final int lt_carinfo = 2131100444;

        public static final int lt_checkVin = 2131100424;
        public static final int lt_choose_dealer = 2131099799;
        public static final int lt_city = 2131100370;
        public static final int lt_clicklogin = 2131100466;
        public static final int lt_content = 2131100383;
        public static final int lt_customer_service = 2131100484;


        public static final int lt_dealerships = 2131100368;
        public static final int lt_exchange_mode = 2131100509;
        public static final int lt_freeCkeck = 2131099873;
        public static final int lt_info = 2131099887;
        public static final int lt_integral_inquiry = 2131100476;
        public static final int lt_item = 2131101171;
        public static final int lt_kind = 2131100508;
        public static final int lt_landou = 2131100478;
        public static final int lt_line = 2131101132;
        public static final int lt_list = 2131100317;
        public static final int lt_long_travel = 2131099875;
        public static final int lt_member_card = 2131100483;

        public static final int lt_middle = 2131100545;
        public static final int lt_mobs = 2131100295;
        public static final int lt_my_bookings = 2131100485;
        public static final int lt_mydealer = 2131100488;
        public static final int lt_non_owners = 2131100357;
        public static final int lt_nonowners = 2131100432;
        public static final int lt_notice = 2131100475;


        public static final int lt_one_start = 2131100472;
        public static final int lt_order_content = 2131101053;


        public static final int lt_owners = 2131100353;
        public static final int lt_owners_info = 2131100457;
        public static final int lt_personal_info = 2131100481;
        public static final int lt_province = 2131100369;
        public static final int lt_pxModel = 2131100510;
        public static final int lt_route = 2131101144;

        public static final int lt_search = 2131100283;
        public static final int lt_service_menu = 2131099890;
        public static final int lt_service_record = 2131100487;
        public static final int lt_setup = 2131100489;
        public static final int lt_special = 2131099993;

        public static final int lt_three_start = 2131100470;
        public static final int lt_two_start = 2131100471;
        public static final int lt_weather = 2131100288;




        public static final int lv_activeList = 2131099748;
        public static final int lv_car_list = 2131100335;
        public static final int lv_content = 2131100592;

        public static final int lv_destination = 2131099923;
        public static final int lv_fitting_list = 2131099939;
        public static final int lv_function = 2131099761;
        public static final int lv_guide_list = 2131099899;

        public static final int lv_history_list = 2131100763;
        public static final int lv_info = 2131100633;
        public static final int lv_invoicelist = 2131100211;
        public static final int lv_jilu = 2131100170;
        public static final int lv_list = 2131100308;
        public static final int lv_maintence_list = 2131100311;
        public static final int lv_messagelist = 2131100348;
        public static final int lv_models_list = 2131100333;
        public static final int lv_myfrinds = 2131100341;

        public static final int lv_neirong = 2131099815;
        public static final int lv_newsList = 2131100374;
        public static final int lv_notice = 2131100397;
        public static final int lv_parking = 2131100966;
        public static final int lv_pointsmall = 2131100511;
        public static final int lv_preferential_list = 2131099919;
        public static final int lv_provider = 2131100537;


        public static final int lv_replay = 2131100321;
        public static final int lv_spinner = 2131101292;
        public static final int lv_suggest = 2131100627;
        public static final int lv_testDrive = 2131099794;
        public static final int ly = 2131101148;
        public static final int lyTitleBar = 2131101300;
        public static final int mainRLayout = 2131100994;
        public static final int main_radiogroup = 2131100515;

        public static final int main_start_complex_text = 2131100771;
        public static final int main_start_hud_text = 2131100770;
        public static final int main_start_navi_text = 2131100769;
        public static final int main_start_route_text = 2131100768;
        public static final int map = 2131099965;
        public static final int mapView = 2131100319;
        public static final int map_container = 2131100775;
        public static final int map_content = 2131100767;


        public static final int mapview_layout = 2131100772;
        public static final int marketLayout = 2131101008;
        public static final int message = 2131099906;
        public static final int messageText = 2131100622;
        public static final int message_chat_listview = 2131099907;
        public static final int mileage = 2131100573;

        public static final int mobile = 2131099660;
        public static final int month = 2131101186;
        public static final int moreAddress = 2131099959;
        public static final int music_end_time = 2131099977;
        public static final int music_foward = 2131099980;
        public static final int music_item_image = 2131101113;
        public static final int music_item_name = 2131101114;
        public static final int music_item_singer = 2131101115;
        public static final int music_item_time = 2131101116;
        public static final int music_name = 2131099973;
        public static final int music_play = 2131099979;
        public static final int music_rewind = 2131099978;
        public static final int music_seekBar = 2131099976;
        public static final int music_singer = 2131099974;
        public static final int music_start_time = 2131099975;
        public static final int myLocation = 2131101204;
        public static final int myfriend_radiogroup = 2131100338;
        public static final int name = 2131099946;
        public static final int navi_driver_button = 2131100796;
        public static final int navi_end_edit = 2131100806;
        public static final int navi_end_image = 2131100807;
        public static final int navi_method_radiogroup = 2131100795;
        public static final int navi_navi_button = 2131100813;
        public static final int navi_route_button = 2131100812;
        public static final int navi_route_cost = 2131100823;
        public static final int navi_route_cost_after = 2131100824;
        public static final int navi_route_cost_before = 2131100822;
        public static final int navi_route_distance = 2131100820;
        public static final int navi_route_time = 2131100821;
        public static final int navi_start_edit = 2131100799;
        public static final int navi_start_image = 2131100800;
        public static final int navi_strategy_edit = 2131100810;
        public static final int navi_strategy_image = 2131100811;
        public static final int navi_theme_image = 2131100827;
        public static final int navi_theme_text = 2131100826;
        public static final int navi_walk_button = 2131100797;
        public static final int navi_way_edit = 2131100803;
        public static final int navi_way_image = 2131100804;
        public static final int navibarcontainer = 2131100794;
        public static final int naviendtext = 2131100805;
        public static final int navimiddletext = 2131100802;
        public static final int navistarttext = 2131100798;
        public static final int navistrategytext = 2131100809;

        public static final int neirong = 2131101236;
        public static final int next = 2131099836;
        public static final int nextStep = 2131100884;
        public static final int notice_del = 2131101005;
        public static final int noticetime = 2131100893;
        public static final int notnull = 2131099658;
        public static final int number = 2131099659;




        public static final int offlinedata_view = 2131100817;
        public static final int oil_del = 2131101145;
        public static final int oil_itemlist = 2131100413;
        public static final int oilmass = 2131101227;


        public static final int one = 2131100248;
        public static final int online_calc_btn = 2131100845;
        public static final int online_user_list_item_textview = 2131101293;
        public static final int order_content = 2131101138;
        public static final int order_id = 2131101054;
        public static final int order_time = 2131101139;
        public static final int other = 2131101308;
        public static final int page0 = 2131100738;
        public static final int page1 = 2131100739;
        public static final int page10 = 2131100748;
        public static final int page11 = 2131100749;
        public static final int page12 = 2131100750;


        public static final int page13 = 2131100751;
        public static final int page14 = 2131100752;
        public static final int page2 = 2131100740;
        public static final int page3 = 2131100741;
        public static final int page4 = 2131100742;

        public static final int page5 = 2131100743;
        public static final int page6 = 2131100744;
        public static final int page7 = 2131100745;
        public static final int page8 = 2131100746;
        public static final int page9 = 2131100747;
        public static final int panelContent = 2131099738;
        public static final int panelHandle = 2131099737;
        public static final int password = 2131099665;
        public static final int phone = 2131099661;

        public static final int pilot1 = 2131099655;


        public static final int pilot2 = 2131099656;
        public static final int pilot3 = 2131099657;
        public static final int plan = 2131100598;
        public static final int play_btn = 2131100869;
        public static final int play_edit = 2131100868;
        public static final int poDownTimeVa = 2131100499;
        public static final int poScore = 2131100496;
        public static final int poUpTime = 2131100176;
        public static final int poiAddress = 2131101235;
        public static final int poiName = 2131101137;
        public static final int pointDe = 2131100492;
        public static final int pointList = 2131100815;
        public static final int point_1 = 2131100276;
        public static final int point_2 = 2131100279;
        public static final int point_3 = 2131100282;
        public static final int point_4 = 2131101249;
        public static final int point_5 = 2131101260;
        public static final int point_6 = 2131101262;
        public static final int point_7 = 2131101264;
        public static final int point_8 = 2131101267;
        public static final int point_five = 2131100266;
        public static final int point_four = 2131100262;
        public static final int point_one = 2131100250;
        public static final int point_seven = 2131100274;
        public static final int point_six = 2131100270;
        public static final int point_three = 2131100258;
        public static final int point_two = 2131100254;
        public static final int point_top = 2131101244;
        public static final int points_scroll = 2131100173;
        public static final int pointserch = 2131100778;

        public static final int poisearch_MapView = 2131099818;
        public static final int policy = 2131100039;
        public static final int progress_bar = 2131101219;
        public static final int progress_text = 2131101220;

        public static final int project = 2131100578;
        public static final int provider_iv1 = 2131100890;
        public static final int pull_down_view = 2131101269;
        public static final int pulldown_footer_loading = 2131101271;
        public static final int pulldown_footer_text = 2131101270;
        public static final int pulldown_header_arrow = 2131101275;
        public static final int pulldown_header_date = 2131101274;
        public static final int pulldown_header_loading = 2131101276;
        public static final int pulldown_header_text = 2131101273;
        public static final int qq = 2131100421;

        public static final int quxiao = 2131100981;


        public static final int rab_Fifty = 2131100959;
        public static final int rab_all = 2131099889;
        public static final int rab_five = 2131100957;

        public static final int rab_maintenance = 2131100172;
        public static final int rab_spinner = 2131101170;

        public static final int rab_testdriver = 2131100171;

        public static final int rab_ten = 2131100958;
        public static final int rab_three = 2131100956;
        public static final int radiogroup = 2131099888;
        public static final int rap_boli = 2131100069;
        public static final int rap_exchange_mode = 2131100667;
        public static final int rap_huahen = 2131100077;
        public static final int rap_jiaoqiang = 2131100055;
        public static final int rap_three = 2131100060;
        public static final int rb_FocusOnMy = 2131100340;
        public static final int rb_account = 2131100442;
        public static final int rb_authenticity = 2131099938;
        public static final int rb_blddpsx_gc = 2131100123;
        public static final int rb_blddpsx_jk = 2131100122;
        public static final int rb_business = 2131100367;
        public static final int rb_dsf_fiftey = 2131100111;
        public static final int rb_dsf_five = 2131100108;
        public static final int rb_dsf_hundred = 2131100112;
        public static final int rb_dsf_ten = 2131100109;
        public static final int rb_dsf_twenty = 2131100110;
        public static final int rb_email = 2131100713;
        public static final int rb_gouche = 2131100400;
        public static final int rb_ifocuson = 2131100339;
        public static final int rb_introduction = 2131099937;
        public static final int rb_jinggao = 2131100689;
        public static final int rb_jinling = 2131100690;
        public static final int rb_man = 2131100708;
        public static final int rb_married = 2131100720;
        public static final int rb_meirong = 2131100398;
        public static final int rb_men = 2131099953;
        public static final int rb_non_owners = 2131100352;


        public static final int rb_owners = 2131100351;
        public static final int rb_personal = 2131100366;
        public static final int rb_phone = 2131100712;
        public static final int rb_ratingbar = 2131100527;
        public static final int rb_sixmax = 2131100104;
        public static final int rb_sixsin = 2131100103;
        public static final int rb_unmarried = 2131100721;
        public static final int rb_unused = 2131099792;
        public static final int rb_used = 2131099793;
        public static final int rb_weixiu = 2131100399;
        public static final int rb_woman = 2131100709;
        public static final int rb_women = 2131099954;
        public static final int rb_zhiling = 2131100692;
        public static final int rb_zhishi = 2131100691;
        public static final int rd_hh_five = 2131100142;
        public static final int rd_hh_ten = 2131100143;
        public static final int rd_hh_twenty = 2131100144;
        public static final int rd_hh_two = 2131100141;
        public static final int rePerCenAdd = 2131101316;


        public static final int rePointContent = 2131100495;
        public static final int real_btn = 2131100847;
        public static final int record_list = 2131100312;
        public static final int register_radiogroup = 2131099924;
        public static final int relAutoLogin = 2131100553;
        public static final int relBirthInfo = 2131100558;
        public static final int relLimitInfo = 2131100556;
        public static final int rela = 2131100618;
        public static final int relativeLayout1 = 2131100174;
        public static final int relativeLayout2 = 2131100175;
        public static final int relativeLayout3 = 2131100178;
        public static final int relativeLayout4 = 2131100181;
        public static final int relativeLayout5 = 2131100182;

        public static final int relativeLayout6 = 2131100185;
        public static final int relativeLayout7 = 2131100187;
        public static final int relativeLayout8 = 2131100189;
        public static final int relativeLayout9 = 2131100191;
        public static final int relp_middle = 2131100865;
        public static final int reminder_slipBtn = 2131100561;
        public static final int replaytime = 2131100864;
        public static final int replycontent = 2131101085;
        public static final int rg_blddpsx = 2131100121;
        public static final int rg_contacts = 2131100711;
        public static final int rg_dsf = 2131100107;
        public static final int rg_group = 2131099791;
        public static final int rg_hh = 2131100140;
        public static final int rg_identity = 2131100365;
        public static final int rg_jqx = 2131100102;

        public static final int rg_marital_status = 2131100719;
        public static final int rg_sex = 2131099951;
        public static final int right = 2131099736;
        public static final int rl_accountText = 2131100384;
        public static final int rl_addressmsg = 2131100661;
        public static final int rl_addsub = 2131100896;
        public static final int rl_bbgx = 2131100648;
        public static final int rl_bj = 2131100127;
        public static final int rl_bjmoney = 2131100129;
        public static final int rl_botton = 2131100670;
        public static final int rl_bzsm = 2131100651;
        public static final int rl_cable9 = 2131099870;
        public static final int rl_car = 2131100925;
        public static final int rl_carType = 2131099996;
        public static final int rl_card = 2131100087;
        public static final int rl_change = 2131100668;
        public static final int rl_checkText = 2131100392;
        public static final int rl_city = 2131101281;
        public static final int rl_comeform = 2131100968;
        public static final int rl_con_activetitle = 2131099749;
        public static final int rl_con_newstitle = 2131100375;
        public static final int rl_confirmpassword = 2131100046;
        public static final int rl_content = 2131100332;
        public static final int rl_country = 2131101314;
        public static final int rl_czdxz = 2131100664;
        public static final int rl_dcx = 2131100116;
        public static final int rl_dcxmony = 2131100118;
        public static final int rl_dealer = 2131099999;
        public static final int rl_dialog = 2131100946;
        public static final int rl_dialog_content = 2131100870;


        public static final int rl_ditu = 2131101147;
        public static final int rl_download = 2131100948;
        public static final int rl_expert = 2131100008;

        public static final int rl_five = 2131100263;
        public static final int rl_four = 2131100259;
        public static final int rl_from = 2131100969;
        public static final int rl_ggmm = 2131100640;
        public static final int rl_gmxz = 2131100637;
        public static final int rl_go = 2131100972;
        public static final int rl_guanzhu = 2131099812;
        public static final int rl_gz = 2131101122;
        public static final int rl_hengxain = 2131100180;
        public static final int rl_historyroute = 2131100891;
        public static final int rl_il_fdjh = 2131100025;
        public static final int rl_img = 2131100523;
        public static final int rl_info = 2131099918;
        public static final int rl_info_top = 2131099917;
        public static final int rl_infos = 2131100631;
        public static final int rl_invoicefail = 2131100220;
        public static final int rl_jieshao = 2131100587;

        public static final int rl_js = 2131101134;
        public static final int rl_leftpanel = 2131099970;
        public static final int rl_line = 2131099983;
        public static final int rl_login = 2131100404;
        public static final int rl_message = 2131100623;
        public static final int rl_messageText = 2131100621;
        public static final int rl_messagetime = 2131100859;
        public static final int rl_mianbg = 2131101099;
        public static final int rl_middel = 2131100228;
        public static final int rl_middle_line = 2131099982;
        public static final int rl_mileage = 2131100002;
        public static final int rl_mob = 2131101309;
        public static final int rl_msg = 2131100861;
        public static final int rl_myPoints = 2131100218;
        public static final int rl_mymessage = 2131100626;
        public static final int rl_mzsm = 2131100645;
        public static final int rl_name = 2131101121;
        public static final int rl_near_riders = 2131101120;
        public static final int rl_nearmessage = 2131101118;
        public static final int rl_no_collection = 2131100336;
        public static final int rl_one = 2131100247;
        public static final int rl_order = 2131099796;
        public static final int rl_page = 2131100342;
        public static final int rl_password = 2131100044;
        public static final int rl_passwordText = 2131100385;
        public static final int rl_person_info = 2131100468;
        public static final int rl_phone = 2131100042;
        public static final int rl_phonenum = 2131100204;
        public static final int rl_phonenumText = 2131100389;
        public static final int rl_photo = 2131100612;
        public static final int rl_points = 2131101250;
        public static final int rl_position = 2131100609;
        public static final int rl_post = 2131100324;
        public static final int rl_pre = 2131100033;
        public static final int rl_provice = 2131101279;
        public static final int rl_provider_searchre = 2131100522;
        public static final int rl_province = 2131101311;
        public static final int rl_quxiaoguanzhu = 2131101207;
        public static final int rl_r2 = 2131100867;
        public static final int rl_ratingbar = 2131100588;
        public static final int rl_record = 2131100245;
        public static final int rl_registered = 2131100200;
        public static final int rl_repaly = 2131100863;
        public static final int rl_repasswordText = 2131100386;
        public static final int rl_rightpanel = 2131099986;

        public static final int rl_rlWeatherpanel = 2131101232;
        public static final int rl_search = 2131099920;
        public static final int rl_selectpic = 2131100208;
        public static final int rl_serviceShop = 2131100005;
        public static final int rl_sex = 2131100049;
        public static final int rl_sheng = 2131099912;
        public static final int rl_shezhi = 2131100639;
        public static final int rl_six = 2131100267;
        public static final int rl_sppiner = 2131101168;
        public static final int rl_submit = 2131100286;
        public static final int rl_tabhost_baseline = 2131099926;
        public static final int rl_tel = 2131101239;
        public static final int rl_three = 2131100255;
        public static final int rl_time = 2131101081;
        public static final int rl_tixing = 2131100243;
        public static final int rl_toContent = 2131101265;
        public static final int rl_toTime = 2131100014;
        public static final int rl_today = 2131100242;
        public static final int rl_top = 2131100628;
        public static final int rl_top_money = 2131100630;
        public static final int rl_total = 2131100671;
        public static final int rl_tu = 2131099752;
        public static final int rl_tv_cjh = 2131100028;

        public static final int rl_txsz = 2131100658;
        public static final int rl_update_phone = 2131100643;
        public static final int rl_vcode = 2131100205;
        public static final int rl_vipExpert = 2131100011;
        public static final int rl_weekend = 2131100271;
        public static final int rl_wg = 2131100131;
        public static final int rl_wgmoney = 2131100133;

        public static final int rl_wuxing = 2131100595;
        public static final int rl_xiamianmessage = 2131100624;
        public static final int rl_xiangqing = 2131100634;
        public static final int rl_xingqier = 2131100251;
        public static final int rl_zddl = 2131100654;
        public static final int rl_zhezhao = 2131100323;
        public static final int rl_zxxj = 2131100309;
        public static final int route_back_view = 2131100818;
        public static final int route_info = 2131101146;
        public static final int routemap = 2131100819;
        public static final int routestartnavi = 2131100825;
        public static final int row_moreAddress = 2131099957;
        public static final int rules_list = 2131100513;
        public static final int sayMing = 2131100582;
        public static final int sc_message = 2131100224;
        public static final int scoreinfo = 2131100591;
        public static final int scrollView1 = 2131100919;
        public static final int search_edit_frame = 2131099829;
        public static final int search_edit_frame1 = 2131099819;
    }
}
