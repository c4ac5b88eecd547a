package com.example.chinalife_lib;

public final class R {
	public static final class anim {
		public static final int push_up_in=0x7f040006;
		public static final int slide_in=0x7f040007;
		public static final int slide_left_in=0x7f040008;
		public static final int slide_left_out=0x7f040009;
		public static final int slide_out=0x7f04000a;
		public static final int slide_right_in=0x7f04000b;
		public static final int slide_right_out=0x7f04000c;
	}
	public static final class attr {
		public static final int custom_type=0x7f010000;
		public static final int custominsure_type=0x7f010001;
		public static final int default_value=0x7f01000a;
		public static final int device_id=0x7f010002;
		public static final int format=0x7f010007;
		public static final int id=0x7f010014;
		public static final int init=0x7f010008;
		public static final int input_type=0x7f01001b;
		public static final int is_show_icon=0x7f010009;
		public static final int keyvalue=0x7f010004;
		public static final int labelStyle=0x7f010016;
		public static final int lines=0x7f010019;
		public static final int newActivityInput=0x7f01001a;
		public static final int not_contains=0x7f01000c;
		public static final int pilot_id=0x7f010003;
		public static final int readonly=0x7f010018;
		public static final int select=0x7f010005;
		public static final int shrinkColumns=0x7f010012;
		public static final int stretchColumns=0x7f010011;
		public static final int textStyle=0x7f010017;
		public static final int title=0x7f010015;
		public static final int titleStyle=0x7f010010;
		public static final int titles=0x7f01000f;
		public static final int totals=0x7f010013;
		public static final int type=0x7f010006;
		public static final int upper_case=0x7f01000d;
		public static final int verify=0x7f01000e;
		public static final int verifys=0x7f01000b;
	}
	public static final class color {
		public static final int black=0x7f07000f;
		public static final int black2=0x7f070010;
		public static final int black3=0x7f070011;
		public static final int blue=0x7f070015;
		public static final int gray=0x7f070016;
				public static final int green=0x7f070014;
		public static final int list_item_dropdown_color=0x7f070065;
		public static final int list_item_lable_color=0x7f070066;
		public static final int list_item_text_color=0x7f070067;
		public static final int mm_style_one_btn_text=0x7f070068;
		public static final int month_view_bar_text=0x7f070002;
		public static final int month_view_bar_weekand=0x7f070001;
		public static final int month_view_bar_weekday=0x7f070000;
		public static final int month_view_line=0x7f070009;
		public static final int month_view_lunar_holiday_text=0x7f07000e;
		public static final int month_view_lunar_text=0x7f07000b;
		public static final int month_view_selected=0x7f070006;
		public static final int month_view_selected_lunar=0x7f070008;
		public static final int month_view_selected_solar=0x7f070007;
		public static final int month_view_solar_holiday_text=0x7f07000d;
		public static final int month_view_solar_term_text=0x7f07000c;
		public static final int month_view_solar_text=0x7f07000a;
		public static final int month_view_today_text=0x7f070005;
		public static final int month_view_weekand_bg=0x7f070004;
		public static final int month_view_workday_bg=0x7f070003;
		public static final int red=0x7f070017;
		public static final int transparent=0x7f070018;
		public static final int white=0x7f070012;
		public static final int white1=0x7f070013;
	}
	public static final class dimen {
		//通用规范尺寸
		public static final int padding_large=0x7f080002;
		public static final int padding_medium=0x7f080001;
		public static final int padding_small=0x7f080000;
	}
	public static final class drawable {
				public static final int accident_step1_back=0x7f020005;
				public static final int accident_step1_back1=0x7f020006;
				public static final int background=0x7f02000a;
				public static final int background_new=0x7f02000b;
				public static final int blue_button_group_left=0x7f02000c;
				public static final int blue_button_group_mid=0x7f02000d;
				public static final int blue_button_group_right=0x7f02000e;
				public static final int blue_tabled_button_left=0x7f02000f;
				public static final int blue_tabled_button_left_down=0x7f020010;
				public static final int blue_tabled_button_mid=0x7f020011;
				public static final int blue_tabled_button_mid_down=0x7f020012;
				public static final int blue_tabled_button_right=0x7f020013;
				public static final int blue_tabled_button_right_down=0x7f020014;
				public static final int btn_style_one=0x7f020039;
				public static final int btn_style_one_disabled=0x7f02003a;
				public static final int btn_style_one_focused=0x7f02003b;
				public static final int btn_style_one_normal=0x7f02003c;
				public static final int btn_style_one_pressed=0x7f02003d;
				public static final int btn_toggle=0x7f02003e;
				public static final int btn_toggle_bg=0x7f02003f;
				public static final int btn_toggle_no=0x7f020040;
				public static final int btn_toggle_yes=0x7f020041;
				public static final int button_group_left=0x7f02004c;
				public static final int button_group_middle=0x7f02004d;
				public static final int button_group_right=0x7f02004e;
				public static final int checkbox_checked=0x7f02006e;
				public static final int checkbox_selector=0x7f02006f;
				public static final int checkbox_unchecked=0x7f020070;
				public static final int horizontal_separation_line=0x7f02009c;
				public static final int ic_action_search=0x7f02009d;
				public static final int ic_launcher=0x7f02009e;
				public static final int icon_arrow=0x7f0200a0;
				public static final int icon_clear=0x7f0200a1;
				public static final int icon_down=0x7f0200a2;
				public static final int icon_help=0x7f0200a5;
				public static final int icon_indicating_arrow=0x7f0200a6;
				public static final int icon_null=0x7f0200a7;
				public static final int icon_selected=0x7f0200a8;
				public static final int icon_time=0x7f0200aa;
				public static final int input_above_nor=0x7f0200b2;
				public static final int input_below_nor=0x7f0200b3;
				public static final int input_mid_nor=0x7f0200b4;
				public static final int input_mid_nor_circle=0x7f0200b5;
				public static final int input_panel_nor=0x7f0200b6;
				public static final int insure_line=0x7f0200b7;
				public static final int insure_pay_down=0x7f0200b8;
				public static final int insure_pay_nor=0x7f0200b9;
				public static final int iv_claims=0x7f0200fd;
				public static final int left_dialog_btn_click=0x7f020282;
				public static final int left_dialog_btn_normal=0x7f020283;
				public static final int list_bg_panel=0x7f020286;
				public static final int list_item_bg=0x7f020287;
				public static final int list_item_nor=0x7f020288;
				public static final int list_item_sel=0x7f020289;
				public static final int mm_trans=0x7f02029e;
				public static final int progress_bg=0x7f0202b1;
				public static final int right_dialog_btn_click=0x7f0202bb;
				public static final int right_dialog_btn_normal=0x7f0202bc;
				public static final int selector_left_dlalog_btn=0x7f0202bf;
				//对Dialog按钮背景的处理
				public static final int selector_right_dlalog_btn=0x7f0202c0;
				public static final int tab_beijing=0x7f0202cf;
				public static final int tab_bg=0x7f0202d0;
				public static final int tab_button_selector=0x7f0202d1;
				public static final int tab_button_selector_blue=0x7f0202d2;
				public static final int tab_claims_query=0x7f0202d3;
				public static final int tab_claims_query2=0x7f0202d4;
				public static final int tab_login_button=0x7f0202d5;
				public static final int tab_login_button_down=0x7f0202d6;
				public static final int tab_login_jiantou=0x7f0202d7;
				public static final int tab_policy_query=0x7f0202d8;
				public static final int tab_policy_query2=0x7f0202d9;
				public static final int tab_service_point=0x7f0202da;
				public static final int tab_service_point2=0x7f0202db;
				public static final int tabled_button_bg=0x7f0202dc;
				public static final int tabled_button_left=0x7f0202dd;
				public static final int tabled_button_left_down=0x7f0202de;
				public static final int tabled_button_mid=0x7f0202df;
				public static final int tabled_button_mid_down=0x7f0202e0;
				public static final int tabled_button_right=0x7f0202e1;
				public static final int tabled_button_right_down=0x7f0202e2;
				public static final int textfield=0x7f0202ee;
				public static final int textfield_default=0x7f0202ef;
				public static final int textfield_selected=0x7f0202f0;
				public static final int title_button_back=0x7f0202f6;
				public static final int title_button_back_nor=0x7f0202f7;
				public static final int title_button_back_sel=0x7f0202f8;
				public static final int wheel_bg=0x7f020318;
				public static final int wheel_button=0x7f020319;
				public static final int wheel_layout_bg=0x7f02031a;
				public static final int wheel_title_bg=0x7f02031b;
				public static final int wheel_val=0x7f02031c;
	}
	public static final class id {
		public static final int AddonCount=0x7f060557;
		public static final int AgreeDriverFlag=0x7f060564;
		public static final int Area=0x7f060654;
		public static final int AreaCode=0x7f060563;
		public static final int BZRealationFlag=0x7f060569;
		public static final int BZStartDate=0x7f06056a;
		public static final int BrandName=0x7f060554;
		public static final int BussRealationFlag=0x7f060567;
		public static final int BussStartDate=0x7f060568;
		public static final int CarDriverData=0x7f060565;
		public static final int CarOwner=0x7f06055a;
		public static final int CarOwnerIdNo=0x7f06055b;
		public static final int CarTaxLayout=0x7f06056b;
		public static final int CardNo=0x7f0604fc;
		public static final int ComCode=0x7f060552;
		public static final int DriverLayout=0x7f060561;
		public static final int EngineNo=0x7f060555;
		public static final int FZData=0x7f060559;
		public static final int FrameNo=0x7f060556;
		public static final int GMDate=0x7f06056f;
		public static final int GMDateLayout=0x7f06056e;
		public static final int InputLayout=0x7f060551;
		public static final int InsIdentifyNo=0x7f0604fb;
		public static final int InsureName=0x7f0604fa;
		public static final int Insured=0x7f06055d;
		public static final int InsuredIdNo=0x7f06055e;
		public static final int IsAreaCode=0x7f060562;
		public static final int IsCarOwner=0x7f06055c;
		public static final int LastGetDate=0x7f06056d;
		public static final int LastGetYear=0x7f06056c;
		public static final int LicenseNo=0x7f060553;
		public static final int Mobile=0x7f06055f;
		public static final int PolicyNo=0x7f0604f9;
		public static final int QueryTypeCode=0x7f0604f8;
		public static final int RegistDate=0x7f060558;
		public static final int RunMileRate=0x7f060560;
		public static final int Supplier=0x7f06054f;
		public static final int accident_login_dialog=0x7f06005b;
		public static final int appnt=0x7f060000;
		public static final int auth_image_bs=0x7f0604d0;
		public static final int auth_image_bz=0x7f0604d3;
		public static final int autu_code_bs=0x7f0604cf;
		public static final int autu_code_bz=0x7f0604d2;
		public static final int benef=0x7f060002;
		public static final int bsauth=0x7f0604ce;
		public static final int button=0x7f060017;
		public static final int button1=0x7f06005d;
		public static final int button2=0x7f06005e;
		public static final int button3=0x7f06005f;
		public static final int buttonGroup=0x7f060677;
		public static final int bzauth=0x7f0604d1;
		public static final int checkbox=0x7f060572;
		public static final int claim=0x7f060188;
		public static final int contact=0x7f060003;
		public static final int day=0x7f060603;
		public static final int device1=0x7f060004;
		public static final int device2=0x7f060005;
		public static final int device3=0x7f060006;
		public static final int dialog_cancel=0x7f0604cc;
		public static final int dialog_msg=0x7f0604ca;
		public static final int dialog_ok=0x7f0604cd;
		public static final int dialog_title=0x7f0604c8;
		public static final int edittext=0x7f0605fe;
		public static final int email=0x7f06000e;
		public static final int framno=0x7f060012;
		public static final int groupLeft=0x7f060678;
		public static final int groupMid=0x7f060679;
		public static final int groupRight=0x7f06067a;
		public static final int hour=0x7f060604;
		public static final int identity=0x7f060010;
		public static final int image1=0x7f060046;
		public static final int image2=0x7f060047;
		public static final int image3=0x7f060048;
		public static final int image4=0x7f060049;
		public static final int image5=0x7f06004a;
		public static final int imageView1=0x7f060041;
		public static final int imageView2=0x7f060042;
		public static final int imageView3=0x7f060043;
		public static final int imageView4=0x7f060044;
		public static final int imageView5=0x7f060045;
		public static final int insured=0x7f060001;
		public static final int layout1=0x7f06004b;
		public static final int layout10=0x7f060054;
		public static final int layout2=0x7f06004c;
		public static final int layout3=0x7f06004d;
		public static final int layout4=0x7f06004e;
		public static final int layout5=0x7f06004f;
		public static final int layout6=0x7f060050;
		public static final int layout7=0x7f060051;
		public static final int layout8=0x7f060052;
		public static final int layout9=0x7f060053;
		public static final int license_no=0x7f06000f;
		public static final int linearLayout1=0x7f06050c;
		public static final int list_bottom_line=0x7f06060c;
		public static final int list_common=0x7f06060a;
		public static final int list_empty=0x7f06060b;
		public static final int list_image1=0x7f060607;
		public static final int list_image2=0x7f060609;
		public static final int list_text=0x7f060608;
		public static final int list_tile=0x7f06060d;
		public static final int list_tile1=0x7f060570;
		public static final int list_tile2=0x7f060571;
		public static final int ll_buttons=0x7f0604cb;
		public static final int ll_msg=0x7f0604c9;
		public static final int ll_title=0x7f0604c7;
		public static final int lyTitleBar=0x7f060674;
		public static final int marketLayout=0x7f060550;
		public static final int mobile=0x7f06000c;
		public static final int month=0x7f060602;
		public static final int nextStep=0x7f0604d4;
		public static final int notnull=0x7f06000a;
		public static final int number=0x7f06000b;
		public static final int other=0x7f06067c;
		public static final int password=0x7f060011;
		public static final int phone=0x7f06000d;
		public static final int pilot1=0x7f060007;
		public static final int pilot2=0x7f060008;
		public static final int pilot3=0x7f060009;
		public static final int policy=0x7f060187;
		public static final int rl_dialog_content=0x7f0604c6;
		public static final int scrollView1=0x7f0604f7;
		public static final int select=0x7f060014;
		public static final int service=0x7f060189;
		public static final int startDate=0x7f060566;
		public static final int tab_bg=0x7f060670;
		public static final int tab_content_layout=0x7f060672;
		public static final int tab_content_scroll_layout=0x7f060673;
		public static final int tab_divider=0x7f060671;
		public static final int tab_host_layout=0x7f06066f;
		public static final int tab_kefu=0x7f06005c;
		public static final int tab_layout=0x7f06066e;
		public static final int text=0x7f060013;
		public static final int text1=0x7f06002d;
		public static final int text10=0x7f060036;
		public static final int text11=0x7f060037;
		public static final int text12=0x7f060038;
		public static final int text13=0x7f060039;
		public static final int text14=0x7f06003a;
		public static final int text15=0x7f06003b;
		public static final int text16=0x7f06003c;
		public static final int text17=0x7f06003d;
		public static final int text18=0x7f06003e;
		public static final int text19=0x7f06003f;
		public static final int text2=0x7f06002e;
		public static final int text20=0x7f060040;
		public static final int text3=0x7f06002f;
		public static final int text4=0x7f060030;
		public static final int text5=0x7f060031;
		public static final int text6=0x7f060032;
		public static final int text7=0x7f060033;
		public static final int text8=0x7f060034;
		public static final int text9=0x7f060035;
		public static final int textView0=0x7f060018;
		public static final int textView1=0x7f060019;
		public static final int textView10=0x7f060022;
		public static final int textView11=0x7f060023;
		public static final int textView12=0x7f060024;
		public static final int textView13=0x7f060025;
		public static final int textView14=0x7f060026;
		public static final int textView15=0x7f060027;
		public static final int textView16=0x7f060028;
		public static final int textView17=0x7f060029;
		public static final int textView18=0x7f06002a;
		public static final int textView19=0x7f06002b;
		public static final int textView2=0x7f06001a;
		public static final int textView20=0x7f06002c;
		public static final int textView3=0x7f06001b;
		public static final int textView4=0x7f06001c;
		public static final int textView5=0x7f06001d;
		public static final int textView6=0x7f06001e;
		public static final int textView7=0x7f06001f;
		public static final int textView8=0x7f060020;
		public static final int textView9=0x7f060021;
		public static final int time=0x7f060015;
		public static final int titleBack=0x7f060675;
		public static final int titleSave=0x7f06067b;
		public static final int titleText=0x7f060676;
		public static final int toggle=0x7f060016;
		public static final int version=0x7f06066b;
		public static final int webview=0x7f060605;
		public static final int wheel_title=0x7f0605ff;
		public static final int wheel_title_button=0x7f060600;
		public static final int year=0x7f060601;
	}
	public static final class layout {
		public static final int accident_login_dialog=0x7f030000;
		public static final int activity_main=0x7f0300c2;
		public static final int alert_dialog=0x7f0300d5;
		public static final int auth=0x7f0300d6;
		public static final int claim_query_step1=0x7f0300e0;
		public static final int claim_query_step2=0x7f0300e1;
		public static final int claim_query_step2_item=0x7f0300e2;
		public static final int claim_query_step3_1=0x7f0300e3;
		public static final int claim_query_step3_2=0x7f0300e4;
		public static final int claim_query_step3_2_item=0x7f0300e5;
		public static final int claim_query_step3_3=0x7f0300e6;
		public static final int claim_query_step3_4_item=0x7f0300e7;
		public static final int insure_bzpolicy=0x7f03010d;
		public static final int insure_premium=0x7f03010e;
		public static final int insure_step1=0x7f03010f;
		public static final int insure_step4=0x7f030110;
		public static final int insure_step4_item=0x7f030111;
				public static final int layout_edittext=0x7f030152;
		public static final int layout_progress=0x7f030153;
		public static final int layout_time_picker=0x7f030154;
		public static final int layout_webview=0x7f030155;
		//共用对话框
		public static final int lc_dialog=0x7f030156;
		public static final int list_item_nav=0x7f030158;
		public static final int list_layout=0x7f030159;
		public static final int list_tile_label=0x7f03015a;
		public static final int policy_query_step1=0x7f03016f;
		public static final int policy_query_step2=0x7f030170;
		public static final int query_common_item=0x7f030176;
		public static final int query_remark=0x7f030177;
		public static final int query_remark_id=0x7f030178;
		public static final int service_guide=0x7f03017f;
		public static final int service_guide_1=0x7f030180;
		public static final int service_guide_5=0x7f030181;
		public static final int setting=0x7f030182;
		//导航Tab页单独布局．
		public static final int tab_layout_tab=0x7f030187;
		//加载标题栏－返回按钮  标题Text  完成按钮
		public static final int titlebar=0x7f030189;
	}
	public static final class raw {
		public static final int chinalife=0x7f050000;
		public static final int comcode=0x7f050002;
	}
	public static final class string {
		public static final int BrandName=0x7f090018;
		public static final int CarColor=0x7f090012;
		public static final int CarKindCodeName=0x7f090013;
		public static final int CarOwner=0x7f09000f;
		public static final int EngineNo=0x7f090017;
		public static final int FZData=0x7f090016;
		public static final int FrameNo=0x7f090019;
		public static final int InsIdentifyNo=0x7f09001f;
		public static final int Insured=0x7f090010;
		public static final int InsuredDate=0x7f090020;
		public static final int LastGetDate=0x7f09001c;
		public static final int LastGetYear=0x7f09001b;
		public static final int LicenseNo=0x7f09000e;
		public static final int Mobile=0x7f090011;
		public static final int PolicyNo=0x7f09001e;
		public static final int QueryTypeCode=0x7f090022;
		public static final int Region=0x7f09000d;
		public static final int RegistDate=0x7f090015;
		public static final int RiskCode=0x7f090021;
		public static final int RunMileRate=0x7f09001a;
		public static final int Supplier=0x7f09001d;
		public static final int UseTypeName=0x7f090014;
		public static final int app_back=0x7f090000;
		public static final int app_cancel=0x7f090002;
		public static final int app_name=0x7f090004;
		public static final int app_ok=0x7f090001;
		public static final int back=0x7f09000a;
		public static final int baidumapkeyerror=0x7f090026;
		public static final int cancel=0x7f09002a;
		//App升级出错提示
		public static final int download_failed=0x7f090032;
		public static final int edit=0x7f090005;
		public static final int export=0x7f090007;
		public static final int fileerror=0x7f090027;
		public static final int finish=0x7f090008;
		public static final int hello=0x7f090003;
		//应用简介
		public static final int intro=0x7f090024;
		public static final int logout=0x7f090009;
		public static final int neterror=0x7f090025;
		public static final int query=0x7f09000c;
		public static final int query_date=0x7f090023;
		public static final int refresh=0x7f090006;
		public static final int reqesuterror=0x7f09002b;
		public static final int save=0x7f09000b;
		public static final int softwareupgrade=0x7f090029;

		public static final int upgrade=0x7f090028;
		public static final int xlistview_footer_hint_normal=0x7f090030;
		public static final int xlistview_footer_hint_ready=0x7f090031;
		public static final int xlistview_header_hint_loading=0x7f09002e;
		public static final int xlistview_header_hint_normal=0x7f09002c;
		public static final int xlistview_header_hint_ready=0x7f09002d;
		public static final int xlistview_header_last_time=0x7f09002f;
	}
	public static final class style {
		public static final int BtnBaseTheme=0x7f0a0001;
		public static final int ContentOverlay=0x7f0a0027;
		public static final int CustomWindowTitleBackground=0x7f0a0026;
				public static final int DataSheetAnimation=0x7f0a002d;
				public static final int DialogBaseTheme=0x7f0a0002;
		public static final int ListOverlay=0x7f0a002a;
		public static final int MMLineActionButton=0x7f0a0021;
		public static final int MMTheme_DataSheet=0x7f0a002c;
		public static final int Splash=0x7f0a0029;
		public static final int Theme_letv_dialog=0x7f0a0028;
				public static final int activityAnimation=0x7f0a002b;
		public static final int dialog=0x7f0a0020;
		public static final int groupbutton_layout=0x7f0a0022;
		public static final int groupbutton_left=0x7f0a0023;
		public static final int groupbutton_mid=0x7f0a0024;
		public static final int groupbutton_right=0x7f0a0025;
		public static final int input_button=0x7f0a0014;
		public static final int input_button_blue=0x7f0a0015;
		public static final int input_lable=0x7f0a0012;
		public static final int input_layout=0x7f0a000b;
		public static final int input_layout_above=0x7f0a000c;
		public static final int input_layout_below=0x7f0a0010;
		public static final int input_layout_mid=0x7f0a000e;
		public static final int input_layout_mid_circle=0x7f0a000f;
		public static final int input_layout_panel=0x7f0a000d;
		public static final int input_text=0x7f0a0013;
		public static final int input_title=0x7f0a0011;
		public static final int list_item_layout=0x7f0a0017;
		public static final int list_item_lable=0x7f0a0019;
		public static final int list_item_lable_singleLine=0x7f0a001d;
		public static final int list_item_more_triangle=0x7f0a001f;
		public static final int list_item_remark=0x7f0a001c;
		public static final int list_item_text=0x7f0a001a;
		public static final int list_item_text2=0x7f0a001b;
		public static final int list_item_text_singleLine=0x7f0a001e;
		public static final int list_item_title=0x7f0a0018;
		public static final int list_layout=0x7f0a0016;
		public static final int my_dialog=0x7f0a0007;
		public static final int titlebar_button_text=0x7f0a0008;
		public static final int titlebar_text=0x7f0a0009;
		public static final int acc_text=0x7f0a0003;
		public static final int acc_lable=0x7f0a0000;

		public static final int acc_dialog=0x7f0a0004;

		public static final int Widget_Button_Toggle=0x7f0a0005;


		public static final int my_progress=0x7f0a0006;

		public static final int my_tab=0x7f0a000a;
	}
	public static final class styleable {

		public static final int[] InputView=new int[]{0x7f010014,0x7f010015,0x7f010016,0x7f010017,0x7f010018,0x7f010019,0x7f01001a,0x7f01001b };

		public static final int[] SelectView=new int[]{0x7f010004,0x7f010005};




		public static final int[] TableView=new int[]{0x7f01000f,0x7f010010,0x7f010011,0x7f010012,0x7f010013 };

		public static final int[] AccidentCustom=new int[]{0x7f010000 };

		public static final int CustomEditText_not_contains=2;



		public static final int AccidentCustom_custom_type=0;



		public static final int CustomAddDevice_device_id=0;
		public static final int[] CustomAddDevice=new int[]{0x7f010002 };

		public static final int SelectView_select=1;
		public static final int TableView_stretchColumns=2;


		public static final int TableView_shrinkColumns=3;

		public static final int CustomTimePicker_format=0;
		public static final int[] CustomInsureInput=new int[]{0x7f010001 };
		public static final int CustomEditText_default_value=0;
		public static final int SelectView_keyvalue=0;


		public static final int CustomTimePicker_init=1;
		public static final int InputView_newActivityInput=6;
		public static final int InputView_labelStyle=2;
		public static final int[] CustomInsurePilot=new int[]{0x7f010003 };

		public static final int CustomInsurePilot_pilot_id=0;
		public static final int CustomEditText_upper_case=3;

		public static final int TableView_totals=4;




		public static final int InputView_input_type=7;

		public static final int CustomTimePicker_is_show_icon=2;

		public static final int CustomEditText_verifys=1;

		public static final int[] CustomTextView=new int[]{0x7f010006 };
		public static final int CustomTextView_type=0;

		public static final int InputView_lines=5;

		public static final int TableView_titles=0;
		public static final int InputView_readonly=4;
		public static final int[] CustomEditText=new int[]{0x7f01000a,0x7f01000b,0x7f01000c,0x7f01000d,0x7f01000e };
		public static final int[] CustomTimePicker=new int[]{0x7f010007,0x7f010008,0x7f010009 };

		public static final int InputView_title=1;

		public static final int CustomEditText_verify=4;

		public static final int CustomInsureInput_custominsure_type=0;
		public static final int InputView_textStyle=3;

		public static final int TableView_titleStyle=1;
		public static final int InputView_id=0;
	}
}
