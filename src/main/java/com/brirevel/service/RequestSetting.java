/*
 * Holds the app's shared string constants: SharedPreferences file names and keys, plus server
 * hosts and REST endpoint URLs. The endpoint URLs are built by concatenating a host into a base
 * path, then appending an action name. All of this happens once, when the class is initialised.
 * The host fields are not final and can be reassigned, but the URLs already derived from them keep
 * the old host.
 */
package com.brirevel.service;

/**
 * 网络设置
 */
public class RequestSetting {


	/**
	 * Name of a preferences file and one key stored in it. Unlike the other nested classes, both
	 * fields here are non-final.
	 */
	public static class SPPara {

		/**
		 * UserInfo SharedPreferences name
		 */
		public static String USER_PREFERENCES_NAME = "USER_PREFERENCES_NAME";
		public static String ISFIRSTUSE = "ISFIRSTUSE";
	}

    /**
     * personaldata SharedPreferences name
     */

    public static class PersonalDataSP
    {
        /**
         * Preferences file for the user's personal details; the constants below are the keys
         * written inside it.
         */
        public static final String SP_NAME = "PersonalDataSP";

        public static final String NAME ="name";
        public static final String PHONE ="phone";
        public static final String EMAIL ="email";
        /**
         * The stored key is "edit_company", not "company", so readers must use this constant
         * rather than a literal.
         */
        public static final String COMPANY ="edit_company";
        public static final String SEX = "sex";
        public static final String AGE ="age";
        public static final String EDUCATION ="education";
        public static final String NATIVE_PLACE ="native_place";
    }

	/**
	 * 登录 SharedPreferences 键
	 */
	public static class LoginSPKey {
		/**
		 * LOGIN_SP names the preferences file; every other String below is a key within it.
		 */
		public static final String LOGIN_SP = "loginSp";
		public static final String REMEMBER_PASSWORD = "rememberPassword";
		public static final String IS_LOGIN = "isLogin";
		public static final String USER_ID = "userId";
		public static final String USER_NAME = "userName";
		public static final String USER_TYPE = "userType";
		public static final String MACS = "macs";
		/**
		 * Service entries come in triples of URL, size and version, one triple per group suffix:
		 * CHINA, OTHER, KM01, s055, s031 and XMX.
		 */
		public static final String SERVICE_URL_CHINA = "service_url_china";
		public static final String SERVICE_SIZE_CHINA = "service_size_china";
		public static final String SERVICE_VERSION_CHINA = "service_version_china";
		public static final String SERVICE_URL_OTHER = "service_url_other";
		public static final String SERVICE_SIZE_OTHER = "service_size_other";
		public static final String SERVICE_VERSION_OTHER = "service_version_other";
        public static final String SERVICE_VERSION_KM01 = "service_version_km01";
        public static final String SERVICE_URL_KM01 = "service_url_km01";
        public static final String SERVICE_SIZE_KM01 = "service_size_km01";
        public static final String SERVICE_VERSION_s055 = "service_version_s055";
        public static final String SERVICE_URL_s055 = "service_url_s055";
        public static final String SERVICE_SIZE_s055 = "service_size_s055";
        public static final String SERVICE_VERSION_s031 = "service_version_s031";
        public static final String SERVICE_URL_s031 = "service_url_s031";
        public static final String SERVICE_SIZE_s031 = "service_size_s031";
        public static final String SERVICE_VERSION_XMX = "service_version_xmx";
        public static final String SERVICE_URL_XMX = "service_url_xmx";
        public static final String SERVICE_SIZE_XMX = "service_size_xmx";
        /**
         * This is only the preference key. The default host value with the same field name lives
         * in HttpHandleAddress.
         */
        public static final String RemoteServiceIP = "remoteserviceip";
        public static final String CHANNEL_ID = "channel_id";
        public static final String IS_PUSH = "ispush";
        public static final String SKINID ="pifu_id";
        public static final String SHOW_PASSWORD = "showpassword";
        public static final String SHIQU_POSION = "shiqu";
        public static final String PASSWORD = "password";
        public static final String SHIQU_POSION_MINIUTES = "shiqumin";
		public static final int FAIL = 0;


	}

	/**
	 * 服务器地址
	 */
	public static class HttpHandleAddress {
		/**
		 * Static initialisers run top to bottom, so IP and IP1 must stay above the fields that
		 * concatenate them.
		 */
		public static String IP = "web.vendor-server.example";

		public static String IP1 = "web2.vendor-server.example";
		
		public static String IP_PORT = "https://" + IP
				+ "/";

		public static String PROJECT_DIR = IP_PORT + "CommSocket/rest/";

		/**
		 * Same scheme as IP_PORT but on the second host. Within this class, only POWER2 is built
		 * from PROJECT_DIR1.
		 */
		public static String IP_PORT1 = "https://" + IP1
				+ "/";

		public static String PROJECT_DIR1 = IP_PORT1 + "CommSocket/rest/";



		// 注册链接
		public static String REGISTER = PROJECT_DIR + "appUserRegister";
		// 注册验证码链接
        public static String GETREGISTER = PROJECT_DIR + "getRegisterSMS";
        /**
         * SMS code request for password recovery; CHANGEPASSWORD below submits the new password.
         */
        public static String GETPASSWORD = PROJECT_DIR + "getPasswordSMS";
		public static String CHANGEPASSWORD = PROJECT_DIR + "resetPassword";
		// 登录链接
		public static String LOGIN = PROJECT_DIR + "applogin";
		// 常见问题链接
		public static String FAQ = PROJECT_DIR + "commonProblemList";
		// 反馈问题链接
		public static String FEEDBACK = PROJECT_DIR + "newProblem";
		// 用电统计链接
		public static String POWER1 = "http://web.vendor-server.example:8080/Socket/rest/powerStatistics";
        /**
         * There are three variants of the same statistics action. POWER1 uses plain http on port
         * 8080 under "Socket/rest", POWER uses https on IP, and POWER2 uses https on IP1.
         */
        public static String POWER = PROJECT_DIR + "powerStatistics";
        public static String POWER2 = PROJECT_DIR1 + "powerStatistics";
		// 备份
		public static String BACKUP = PROJECT_DIR + "dataBackups";
		// 备份列表
		public static String RESTORE = PROJECT_DIR + "dataBackupsList";
		// 备份删除
		public static String RESTOREDELETE = PROJECT_DIR + "delBackups";

		//开关机
		public static String ON_OFF = "http://web.vendor-server.example:8080/Socket/rest/openOrCloseSocket";
		//固件
		public static String HARDWARE = "http://web.vendor-server.example:8080/Socket/rest/firmwareUpdate";

        /**
         * Like ON_OFF and HARDWARE, this is a fixed literal URL rather than derived from
         * PROJECT_DIR, so it ignores the IP fields.
         */
        public static String firmwareSave = "http://web.vendor-server.example:8080/Socket/rest/firmwareSave";

		/**
		 * Points at a separate host from the socket service endpoints.
		 */
		public static String AppUpdateLog = "http://appstore-host.example/appstore/download/updateLog.mob";

        //远程服务器IP
        public static String RemoteServiceIP = "cz.vendor-server.example";
	}
}
