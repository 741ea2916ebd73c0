package com.adventnet.appcreator.util;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.iam.IAMProxy;
import com.adventnet.iam.OrgPolicy;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.zoho.creator.config.util.PropertiesUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.appcreator.ZCTransactionDetails;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCAccount;
import com.zoho.creator.pricing.AccountProfile;
import com.zoho.creator.pricing.UpdatePlanBean;
import com.zoho.creator.pricing.UpdatePlanImpl;
import com.zoho.creator.pricing.util.FeatureStatusUtil;
import com.zoho.creator.pricing.util.FeatureUtil;
import com.zoho.creator.pricing.wrapper.ZCPlanMeta;
import com.zoho.zcpi.pricing.dto.ZCTransObject;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.TimeZone;
import java.util.logging.Level;
import java.util.logging.Logger;
import javax.xml.parsers.DocumentBuilder;

import org.apache.commons.io.FileUtils;
import org.apache.commons.lang.StringUtils;
import org.json.JSONArray;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class BusinessUtil {
	
	
	/**
	 * Computed once when the class loads, from the config directory at that time.
	 */
	public static final String REBRAND_URL = ConfigUtil.getCreatorConfDir() + File.separator;
	public static final String WEBDOTXMLFILEPATH = ConfigUtil.getCatalinaHome() + File.separator + "conf" + File.separator + "web.xml";
	public static final String CASSANDRA_PROPS_FILE_URL = ConfigUtil.getCreatorConfDir() + File.separator + "cassandra.properties";
	public static final String TIMEZONE_PROPS_FILE_URL = ConfigUtil.getCreatorConfDir() + File.separator + "timezone.properties";
	private static final Logger LOGGER = Logger.getLogger(BusinessUtil.class.getName());
	public static final Boolean MICS_TRACKER_ENABLED = Boolean.parseBoolean(PropertiesUtil.ZCProperties.get("enableMicsTracking"));
	private static JSONObject onboard_app_conf =new JSONObject();
	public static final String ONBOARD_APPMETA_KEY="appMeta";
	public static final String ONBOARD_ACCOUNTMETA_KEY="accountMeta";
	private static JSONObject messageCardMeta = new JSONObject();
	/**
	 * Public and non-final, so the value assigned in the static block can be replaced by other
	 * classes.
	 */
	public static JSONArray snapshotMeta = new JSONArray();
	public static JSONObject messageCardStorageMeta = new JSONObject();
	
	
	
	static {
		try {
			File txtFile = new File(ConfigUtil.getConfigDirPath() + File.separator + "appcreator" + File.separator + "OnboardAppConf.json");
			onboard_app_conf = new JSONObject(FileUtils.readFileToString(txtFile, "UTF-8"));
		}
		catch (Exception exep){
			  LOGGER.log(Level.SEVERE, "ONBOARD_APP Exception in reading JSON ::: "+ exep.getMessage(), exep);
		}
		try {
			  messageCardMeta = generateMessageCardJSON();
		} catch (Exception exeception) { 
			LOGGER.log(Level.SEVERE, "Message_Card Exception in reading JSON ::: "+ exeception.getMessage(), exeception);
		}

		try {
		   snapshotMeta = SnapshotMarkerUtil.generateSnapShotMeta();
		} catch (Exception exeception) { 
			LOGGER.log(Level.SEVERE, "SnapshotMarker Exception in reading JSON ::: "+ exeception.getMessage(), exeception);
		}

		try {
			  messageCardStorageMeta = getMessageCardStorageMeta();
		} catch (Exception exception) { 
			LOGGER.log(Level.SEVERE, "Exception in Message card storage meta fetch ::: "+ exception.getMessage(), exception);
			
		}
   }
	private static final List<String> UK_LIST = Arrays.asList("United Kingdom");
    public static final String UIDATETIMEFORMAT = "dd/MM/yyyy hh:mm:ss a";

	private static final List<String> CONEURO_LIST = Arrays.asList("Albania","Andorra","Austria","Azerbaijan","Belarus"
			,"Belgium","Bosnia","Bulgaria","Croatia","Czechia","Denmark","Estonia","Finland","France","Germany","Gibraltar",
			"Greece","Greenland","Guernsey","Holy See","Hungary","Iceland","Ireland","Isle of Man","Italy","Kazakhstan",
			"Latvia","Liechtenstein","Lithuania","Luxembourg","Malta","Moldova (the Republic of)","Monaco","Montenegro",
			"Netherlands","Norway","Poland","Portugal","Republic of North Macedonia","Romania","Russian Federation (the)",
			"San Marino","Serbia","Slovakia","Slovenia","Spain","Svalbard and Jan Mayen","Sweden","Switzerland","Turkey","Ukraine");
	private static final List<String> MEA_LIST = Arrays.asList("Cameroon","Central African Republic","Chad","Comoros",
			"Congo","Congo (the Democratic Republic)","C\u00c3\u00b4te d'Ivoire","Cyprus","Djibouti","Egypt","Equatorial Guinea",
			"Eritrea","Eswatini","Ethiopia","Gabon","Gambia","Ghana","Guinea","Guinea-Bissau","Iran","Iraq","Israel","Jordan",
			"Kenya","Kuwait","Lebanon","Lesotho","Liberia","Libya","Madagascar","Malawi","Mali","Mauritania","Mauritius",
			"Morocco","Mozambique","Namibia","Niger","Nigeria","Oman","Qatar","Rwanda","Sao Tome and Principe","Saudi Arabia",
			"Senegal","Seychelles","Sierra Leone","Somalia","South Africa","South Sudan","Sudan","Syrian Arab Republic","Tanzania",
			"Togo","Tunisia","Uganda","United Arab Emirates","Yemen","Zambia","Zimbabwe");
	private static final List<String> ANZ_LIST = Arrays.asList("Australia","New Zealand");
	private static final List<String> APAC_LIST = Arrays.asList("Afghanistan","American Samoa","Bangladesh","Bhutan","Bonaire","Bouvet Island","British Indian Ocean Territory","Brunei Darussalam","Cambodia","China","Christmas Island","Cocos (Keeling) Islands","Cook Islands","Fiji","French Polynesia","French Southern Territories (the)","Guam","Heard Island and McDonald Islands","Hong Kong","Indonesia","Japan","Kiribati","Korea (the Democratic People's Republic of)","Korea (the Republic of)","Lao People's Democratic Republic (the)","Macao","Malaysia","Maldives","Marshall Islands","Micronesia (Federated States of)","Mongolia","Myanmar","Nauru","Nepal","New Caledonia","Niue","Norfolk Island","Northern Mariana Islands","Pakistan","Palau","Papua New Guinea","Philippines","Pitcairn","Saint Barth\u00c3\u00a9lemy","Saint Helena, Ascension and Tristan da Cunha","Samoa","Singapore","Solomon Islands","Sri Lanka","Taiwan (Province of China)","Thailand","Timor-Leste","Tokelau","Tonga","Turks and Caicos Islands","Tuvalu","Vanuatu","Viet Nam","Wallis and Futuna");
	/**
	 * Loaded once at class init and never reloaded. If the file is missing or unreadable, the map
	 * stays empty and every lookup returns null.
	 */
	private static Map<String, String> cassaDefaultProps = Collections.unmodifiableMap(new HashMap<String, String>(){
		{
			try {
				Properties prop = new Properties();
				prop.load(new FileInputStream(new File(CASSANDRA_PROPS_FILE_URL)));
				putAll((Map)prop);
			} catch (Exception e) {
				LOGGER.log(Level.SEVERE, "ALEX CASSANDRA PROPERTIES FETCH EXCEPTION {0} ",e);
			}
		}
	});

	public static Map<String,String> getCassaDefaultProps() {
		return cassaDefaultProps;
	}
	
	
	
	
	/**
	 * Get cassandra default property value for the key
	 * @param key - Cassandra default property key
	 * @return Cassandra default property value of the key
	 */
	public static String getCassaValueForKey(String key){
		return getCassaDefaultProps().get(key);
	}
	
	
	
	/**
	 * get timezone properties for the tz_props file
	 * @return the timezone properties map
	 */
	public static Map<String,String> getTimeZoneProps(){
		LinkedHashMap<String,String> timeZoneMap = new LinkedHashMap<String, String>();
        BufferedReader reader = null;
    	try{
    		String line=null;
    		reader =  new BufferedReader(new InputStreamReader(new FileInputStream(new File(TIMEZONE_PROPS_FILE_URL))));
    		while ((line = reader.readLine()) != null) {
    			if(StringUtils.isNotEmpty(line)){
    				String[] lineSplit = line.split("=");
    				if(lineSplit.length == 2 && StringUtils.isNotBlank(lineSplit[0])){
    					timeZoneMap.put(lineSplit[0], lineSplit[1]);
    				}
    			}
    		}
		}
    	catch (Exception e) {
    		LOGGER.log(Level.SEVERE, "TIMEZONE PROPERTIES FETCH EXCEPTION {0} ",e);
    	} finally{
    		try {
				if(reader != null){
					reader.close();
				}
			} catch (IOException e) {
				LOGGER.log(Level.SEVERE, "TIMEZONE PROPERTIES IOEXCEPTION ",e);
			}
    	}
		return timeZoneMap;	
	}
	public static JSONObject getOnboardAppConf()
	{
		return onboard_app_conf;
	}
	
	
	/**
	 * Get timeZone property value for the key
	 * @param key - TimeZone property key
	 * @return timeZone property value of the key
	 */
	public static String getTimeZonePropsValueForKey(String key){
		// Re-reads the whole file for each key lookup.
		return getTimeZoneProps().get(key);
	}
	
	public static void setZohoProps(Map<String, String> props) {
		PropertiesUtil.ZCProperties.setProperties(props);
	}
	
	
	
	/**
	 * Counts the MyUsers rows whose EMAIL_ID matches DataModelConstants.ZC_EMAIL_IDS under the
	 * given comparator. It is not a count of all users.
	 */
	public static int getTotalUsers(String zuid) throws DataAccessException {
		Persistence pers = AppCreatorUtil.getPersistence(zuid);
		SelectQuery selQuery = new SelectQueryImpl(new Table("MyUsers"));
		selQuery.addSelectColumn(new Column("MyUsers", "*"));
		Criteria cc = new Criteria(new Column("MyUsers", "EMAIL_ID"), AppCreatorUtil.getPrimitiveStringArray(DataModelConstants.ZC_EMAIL_IDS), 9);
		selQuery.setCriteria(cc);
		DataObject usersObject = pers.get(selQuery);
		return usersObject.size("MyUsers");
	}
	
	public static void sendMailToPresales(String spaceId,String adminMailId,String userName,String action)
	{
		sendMailToPresales(spaceId,adminMailId,userName,action,false);		
	}
	public static void sendMailToPresales(String spaceId, String adminMailId,String userName,String action, boolean isCurrentScopeAvailable)
	{
		
	}
	/**
	 * Acts only when the account has no transaction details yet and loginEmailId is non-null. A
	 * zuid that is not a long throws NumberFormatException, which is logged here and not passed
	 * on.
	 */
	public static void doSignUpStuff(int planNo,String zuid,String loginEmailId)
	{
		try {
			MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
			ZCAccount zcAccount = mmb.getAccount();
			ZCTransactionDetails zcTrans = zcAccount.getPlanDetails().getZCTransactionDetailsEntity();
			// Sending profile id "-1" with the plan is required by updateProcess as called here.
			if (zcTrans == null && loginEmailId != null) {
				UpdatePlanBean updatePlan = UpdatePlanImpl.getInstance();
				ZCTransObject planDetails = AccountProfile.getCreatorTransObject(Long.parseLong(zuid), planNo);
				planDetails.setProfileId("-1");
				updatePlan.updateProcess(planDetails);
			}
		}
		catch(Exception ee)
		{
			LOGGER.log(Level.SEVERE,"Exception",ee);
		}
	}
	/**
	 * Returns the wall-clock time of toTZ parsed back in the JVM default zone, so the millis of
	 * the result are not the instant of fromDate. The fields of fromDate are read in the default
	 * zone and then taken as a wall-clock time in fromTZ. For example, 10:00:00 with fromTZ "UTC"
	 * and toTZ "Asia/Kolkata" gives a Timestamp that reads 15:30:00 in the default zone. A null
	 * zone means the default zone. An unknown ID falls back to GMT.
	 */
	public static Timestamp convertDate(Date fromDate, String fromTZ, String toTZ) {
		Calendar cal = Calendar.getInstance(Locale.US);
		cal.setTime(fromDate);
		TimeZone fromTZObj = null;
		if (fromTZ == null) {
			fromTZObj = TimeZone.getDefault();
		} else {
			fromTZObj = TimeZone.getTimeZone(fromTZ);
		}

		Calendar fromCal = new GregorianCalendar(fromTZObj, Locale.US);
		fromCal.set(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DATE), cal.get(Calendar.HOUR_OF_DAY), cal.get(Calendar.MINUTE), cal.get(Calendar.SECOND));
		TimeZone toTZObj = null;
		if (toTZ == null) {
			toTZObj = TimeZone.getDefault();
		} else {
			toTZObj = TimeZone.getTimeZone(toTZ);
		}
		Calendar toCal = new GregorianCalendar(toTZObj, Locale.US);
		// convert from fromTZ to toTZ
		toCal.setTimeInMillis(fromCal.getTimeInMillis());

		Date dd = toCal.getTime(); // can be in above or next or previous day
		SimpleDateFormat format = new SimpleDateFormat(UIDATETIMEFORMAT, Locale.US);
		format.setTimeZone(toTZObj);
		String ff = format.format(dd);
		// The format keeps whole seconds only, so milliseconds are dropped. If parsing fails,
		// dateInLong gives 0 and the result is the epoch.
		Timestamp retDate = new Timestamp(dateInLong(ff, UIDATETIMEFORMAT));

		return retDate;

	}
	
	public static String getHostTimezone(){
		TimeZone tz = TimeZone.getDefault();
		String hostTimezone = tz.getID();
		return hostTimezone;
	}
	
	public static Date getCurrentDate(String timezone){
		try
		{
		TimeZone tz = TimeZone.getTimeZone(timezone);
        SimpleDateFormat dfGMT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss z", Locale.US );
        dfGMT.setTimeZone(tz);
        String str = dfGMT.format(new Date()); 
        // The pattern used to parse has no zone, and SimpleDateFormat stops once the pattern is
        // used up, so the trailing zone text is ignored. The wall clock of the given zone is then
        // read in the JVM default zone.
        Date sentDateInGMT =  new Timestamp(dateInLong(str,"yyyy-MM-dd HH:mm:ss"));
		return sentDateInGMT;
		}
		catch(Exception e)
		{
		    LOGGER.log(Level.SEVERE,"Exception",e);
		}
		// Only reached if formatting throws. A failed parse inside dateInLong returns 0, not null.
		return null;
	}
	/**
	 * Returns 0 on any parse failure and logs it, so callers cannot tell a bad input from the
	 * epoch.
	 */
	public static long dateInLong(String st,String format){
		long dateInLong = 0;
		SimpleDateFormat formatter = new SimpleDateFormat(format,Locale.US);	
		try {
			Date mailDate = formatter.parse(st);
			dateInLong = mailDate.getTime();
			
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE,"Exception",e);
		}
		return dateInLong;
	}
	public static final int MAX_WAITING_DAYS = 7;
	public static final int REFFER_MIN_RECORD_COUNT = 500;
	public static final int REFFER_MAX_RECORD_COUNT = 5000;
	public static final int C5_FIRST_TIME_WALKTHROUGH = 500;
	public static final int APP_DECK_INSTALL_ONBOARD = 599;
	/**
	 * Feature 508 decides when its entry exists; otherwise feature 2019 does. A disabled result is
	 * logged at SEVERE on every call. An exception gives false.
	 */
	public static boolean isCreatorPWAEnabled() {
		Boolean isPWA = Boolean.FALSE;
		try {
           if(FeatureUtil.isEntryAvailable(508)) {
        	   isPWA = FeatureUtil.isFeatureEnabled(508); 
           }
           else {
        	   isPWA = FeatureUtil.isFeatureEnabled(2019); 
           }
			if(!isPWA) {
				LOGGER.log(Level.SEVERE, "PWA feature check :: {0}", new Object[]{isPWA});
			}
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, e.getMessage(), e);
		}
		return isPWA;
	}

	public static boolean isZsoidEnabled() {
		return true;
	}
	
	/**
	 * A Creator5 app or a Creator5 account short-circuits to true. A null appLinkName skips only
	 * the app check. Feature 502 is consulted only when its entry exists.
	 */
	public static boolean isFormBuilderEnabled(String appLinkName) {
		if(appLinkName != null && ZohoCreatorUtil.isCreator5App(appLinkName)) {
			return Boolean.TRUE;
		}
		if(ZohoCreatorUtil.isAccountCreator5()) { 
			return Boolean.TRUE;
		}
		if(FeatureUtil.isEntryAvailable(502)) {
		    return FeatureUtil.isFeatureEnabled(502); 
		}
		return false;
	}
    /**
     * True only for a C6 account whose current plan is not free.
     */
    public static boolean isARSupported() throws Exception{
    	if(SpaceUtil.isC6Account()) {
    		ZCPlanMeta zcPlan = ZCPlanMeta.getInstance();
			if (!zcPlan.isFreePlan(zcPlan.getCurrentPlanNo())) {
				return true;
			}
    	}
		return false;
	}
    private static final String[] IP_HEADER_CANDIDATES = {
        "X-Forwarded-For",
        "Proxy-Client-IP",
        "WL-Proxy-Client-IP",
        "HTTP_X_FORWARDED_FOR",
        "HTTP_X_FORWARDED",
        "HTTP_X_CLUSTER_CLIENT_IP",
        "HTTP_CLIENT_IP",
        "HTTP_FORWARDED_FOR",
        "HTTP_FORWARDED",
        "HTTP_VIA",
        "REMOTE_ADDR"
     };

	public static final boolean isSecurityJsSanitizeEnabled() {
		return true;
	}
	
	public static final boolean isAppSecurityEnabledForUser(Long appId, Long userId) {
		return true;
	}

	private static Logger out = Logger.getLogger(AppCreatorUtil.class.getName());

	/**
	 * Null or -1 returns false without calling IAM. Any IAM failure is logged and also gives
	 * false.
	 */
	public static final boolean isAutoProvisionEnabled(Long zoid)
	{
		try {
		if(zoid == null || zoid == -1) {
			return false;
		}
		OrgPolicy policy = IAMProxy.getInstance().getOrgAPI().getOrgPolicy(zoid);
		return policy.isAutoProvisionAllowed();
		}
		catch(Exception ex) {
			LOGGER.log(Level.SEVERE, "isAutoProvisionEnabled Exception :: ", ex);
		}
		return false;
	}

	
	 public static boolean isNewShareModuleEnabled() {
		try {
			// Any exception from these checks gives false.
			return ( ZohoCreatorUtil.isAccountCreator5() || (BusinessUtil.isNewPopulation() && FeatureStatusUtil.isNewShareModuleEnabled()) );
		} catch(Exception exep) {
			LOGGER.log(Level.SEVERE, "[New-Share-Module] Enable Check Exception :: ", exep);
		}
		return false;
	}
	 
	 @Deprecated
	 public static boolean isFlatDashboardEnabled() {
		 return true;
	 }
	 
	 @Deprecated
	 public static boolean isFlatDashboardKeyEnabled() {
		 return true;
	 }
	
	// currency code to hashcode map, read from zccurrency.xml
	public static final Map<String,String> ZCCURRENCYHASHCODE=Collections.unmodifiableMap(new HashMap<String,String>() {
		
		{
			try {
		        String zcCurProFileUrl = ConfigUtil.getCreatorConfDir() + File.separator + "zccurrency.xml";
					   
				DocumentBuilder db = com.adventnet.iam.security.SecurityUtil.getDocumentBuilder();
				Document doc = db.parse(zcCurProFileUrl);
				doc.getDocumentElement().normalize();
				NodeList nList = doc.getElementsByTagName("Currency");
				for (int temp = 0; temp < nList.getLength(); temp++) {
					Element element = (Element) nList.item(temp);
					String currencycode = element.getAttribute("currencycode");
					String cursymbol = element.getAttribute("hashcode");
					put(currencycode, cursymbol);
				}
					
			} catch (Exception exp) {
				LOGGER.log(Level.SEVERE, "Exception", exp);
			}
		}
		});


	 /**
	  * Reads the same file as ZCCURRENCYHASHCODE but takes the "zrhashcode" attribute. The same
	  * empty, duplicate and failure rules apply.
	  */
	 public static final Map<String,String> ZRCURRENCYHASHCODE=Collections.unmodifiableMap(new HashMap<String,String>() {
	 	   {
	 		try {
	           String zcCurProFileUrl = ConfigUtil.getCreatorConfDir() + File.separator + "zccurrency.xml";
	 				   
	 			DocumentBuilder db = com.adventnet.iam.security.SecurityUtil.getDocumentBuilder();
				Document doc = db.parse(zcCurProFileUrl);
				doc.getDocumentElement().normalize();
				NodeList nList = doc.getElementsByTagName("Currency");
				for (int temp = 0; temp < nList.getLength(); temp++) {
					Element element = (Element) nList.item(temp);
					String currencycode = element.getAttribute("currencycode");
					String cursymbol = element.getAttribute("zrhashcode");
					put(currencycode, cursymbol);
				}
	 			} catch (Exception exp) {
				LOGGER.log(Level.SEVERE, "Exception", exp);
		   		}
	       }
	  });
	
	 public static final String ADD_USERS = "Add Users";
	 public static final String IMPORT_DATA = "Import Data";
	 public static final String MIGRATION_TOOL = "Migration Tool";
	 private static final String WEBANALYTICS_ISENABLED = "IsPushEnabled";
	 private static final String WEBANALYTICS_NEWCRMCONTACT = "IsCreatorCRMContact" ;
	 
}
