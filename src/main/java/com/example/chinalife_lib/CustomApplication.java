/*
 * Application subclass that runs once at process start: it sets the version labels, opens the
 * bundled SQLite database from a raw resource and picks the server URL for HttpClient. It also
 * holds operator session values (flag, operator, delivery, team code, service name) in memory for
 * the app's lifetime. Other code can reach them through getters and setters on the application
 * object.
 */
package com.example.chinalife_lib;

import com.sylarix.mobile.datastore.DatabaseHelper;
import com.sylarix.mobile.net.HttpClient;
import com.sylarix.mobile.util.DeviceParams;

public class CustomApplication extends com.sylarix.mobile.CustomApplication {

    private boolean OperatorFlag;
    /**
     * Session strings start empty, so the getters return "" rather than null until they are set.
     */
    private String OperatorID = "";
    private String DeliveryID = "";
    private String BusTeamCode = "";
    private String ServiceName = "";

    /**
     * Static, so setTestFlag changes the value for every reader, not just this instance.
     */
    public static boolean testFlag = false;
    public static String aboutVersion = "";

    @Override
    public void onCreate() {
        super.onCreate();
        appversion = DeviceParams.appVersion(this);
        enterprise = "N";
        buildTime = "140801";
        // Built from fixed text plus buildTime; it is static so screens can read it without the
        // application instance.
        aboutVersion = "Ver: 2.0_CUS" + "_PROD_" + buildTime;
        // Reset to false just before the check, so the production branch always runs at start;
        // calling setTestFlag later does not change the URL already chosen.
        testFlag=false;
        DatabaseHelper.initDatabase(this, "chinalife.sqlite", R.raw.chinalife);
        if(!testFlag){
            HttpClient.URL = "http://203.0.113.18:9081/MobileInsurance/MobileServlet"; //生产开发环境
            // enterprise starts as "N" above and becomes "Y" only on this branch.
            enterprise = "Y";
        }
        else{
            HttpClient.URL = "http://203.0.113.3:9080/MobileInsurance/MobileServlet"; //测试开发环境
        }
    }

    public boolean isOperatorFlag() {
        return OperatorFlag;
    }
    public void setOperatorFlag(boolean operatorFlag) {
        this.OperatorFlag = operatorFlag;
    }
    public String getOperatorID() {
        return OperatorID;
    }
    public void setOperatorID(String operatorID) {
        OperatorID = operatorID;
    }
    public String getDeliveryID() {
        return DeliveryID;
    }
    public void setDeliveryID(String deliveryID) {
        DeliveryID = deliveryID;
    }
    public String getBusTeamCode() {
        return BusTeamCode;
    }
    public void setBusTeamCode(String busTeamCode) {
        BusTeamCode = busTeamCode;
    }

    public String getServiceName() {
        return ServiceName;
    }

    public void setServiceName(String serviceName) {
        ServiceName = serviceName;
    }

    public boolean isTestFlag() {
        return testFlag;
    }

    public void setTestFlag(boolean testFlag) {
        CustomApplication.testFlag = testFlag;
    }

}
