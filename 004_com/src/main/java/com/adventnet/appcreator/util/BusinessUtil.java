/*
 * Static helpers for a multi-tenant app-building service. They read and change account users,
 * roles and app statuses, answer plan and feature checks, and convert dates between time zones.
 * They also load configuration files, post to remote URLs, and build JSON settings for chat,
 * analytics and in-product tips. Database work goes through AppCreatorUtil persistence handles,
 * either cached or direct, scoped either to a given zuid or to the current context. Many methods
 * log and swallow failures, returning a default such as false, null, "failure" or an empty list.
 * Shared state is limited to static maps built once at class load from files in the creator config
 * directory, plus two loggers.
 */
package com.adventnet.appcreator.util;

import HTTPClient.HTTPConnection;
import HTTPClient.HTTPResponse;
import HTTPClient.NVPair;

import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.cache.manager.TableUpdateManager;
import com.adventnet.appcreator.user.CreatorUser;
import com.adventnet.db.api.RelationalAPI;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.DataSet;
import com.adventnet.ds.query.DeleteQuery;
import com.adventnet.ds.query.DeleteQueryImpl;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.Range;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.iam.IAMProxy;
import com.adventnet.iam.IAMUtil;
import com.adventnet.iam.OrgPolicy;
import com.adventnet.iam.xss.IAMEncoder;
import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.QueryConstructor;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.WritableDataObject;
import com.adventnet.zoho.platform.dao.ApplicationDao;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.authorization.util.AuthUtil;
import com.zoho.creator.authorization.util.ShareSettingsUtil;
import com.zoho.creator.config.util.PropertiesUtil;
import com.zoho.creator.cpaimpl.access.BulkFetchDataSet;
import com.zoho.creator.edit.util.ClientPortalUtil;
import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.edit.util.SandboxUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.appcreator.Installed_Packages;
import com.zoho.creator.entitymodel.appcreator.MyUsers;
import com.zoho.creator.entitymodel.appcreator.ZCTransactionDetails;
import com.zoho.creator.entitymodel.appcreator.ZCUsage_Properties;
import com.zoho.creator.environment.metaobject.AppEnvironmentsMeta;
import com.zoho.creator.environment.metaobject.Environment;
import com.zoho.creator.file.CreatorFileAPI;
import com.zoho.creator.file.DFileInfo;
import com.zoho.creator.home.common.HomePageInfo;
import com.zoho.creator.home.util.DashboardUtil;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCAccount;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCUsers;
import com.zoho.creator.metaobject.account.AccountPlanMeta;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.creator.pricing.AccountProfile;
import com.zoho.creator.pricing.Limit;
import com.zoho.creator.pricing.UpdatePlanBean;
import com.zoho.creator.pricing.UpdatePlanImpl;
import com.zoho.creator.pricing.meta.CreatorPlan;
import com.zoho.creator.pricing.meta.Feature;
import com.zoho.creator.pricing.meta.v1.ZCV1PlanMeta;
import com.zoho.creator.pricing.util.Config;
import com.zoho.creator.pricing.util.FeatureStatusUtil;
import com.zoho.creator.pricing.util.FeatureUtil;
import com.zoho.creator.pricing.wrapper.ZCPlanMeta;
import com.zoho.creator.sales.Lead;
import com.zoho.creator.service.util.ServiceCreatorUtils;
import com.zoho.iam.rest.exception.ICRESTErrorCode;
import com.zoho.iam.rest.exception.ICRESTException;
import com.zoho.zcpi.pricing.constants.PricingConstants;
import com.zoho.zcpi.pricing.dto.ZCTransObject;
import com.zoho.zcpi.pricing.meta.PlanConfig;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.sql.Connection;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.xml.parsers.DocumentBuilder;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang3.math.NumberUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class BusinessUtil {

	public static final String REBRAND_URL = (ConfigUtil.getCreatorConfDir())+File.separator;

	public static final String WEBDOTXMLFILEPATH = ConfigUtil.getCatalinaHome()+File.separator+"conf"+File.separator+"web.xml";

	public static final String CASSANDRA_PROPS_FILE_URL =  (ConfigUtil.getCreatorConfDir())+File.separator+"cassandra.properties";
	
	/**
	 * Unlike the file read by cassaDefaultProps, this file is re-read on every getTimeZoneProps
	 * call, so edits take effect without reloading the class.
	 */
	public static final String TIMEZONE_PROPS_FILE_URL =  (ConfigUtil.getCreatorConfDir())+File.separator+"timezone.properties";
	
	private static final Logger LOGGER= Logger.getLogger(BusinessUtil.class.getName());
	/**
	 * Parsed once at class load. Boolean.parseBoolean gives false for a missing property or any
	 * value other than "true" in some letter case, so tracking stays off unless the property says
	 * true.
	 */
	public static final Boolean MICS_TRACKER_ENABLED = Boolean.parseBoolean(PropertiesUtil.ZCProperties.get(("enableMicsTracking")));

	/**
	 * getClientIpAddress checks these headers in this order and takes the first usable value.
	 * Proxy headers therefore win over the REMOTE_ADDR header, and the servlet remote address is
	 * only the final fallback.
	 */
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
		"REMOTE_ADDR" };
	
    /**
     * Loaded once while the class initializes: the properties file is read into an anonymous
     * HashMap subclass, which is then wrapped read-only so callers cannot add keys. If the file is
     * missing or unreadable, the error is logged and the map stays empty. getCassaValueForKey then
     * returns null for every key instead of class loading failing.
     */
    private static Map<String, String> cassaDefaultProps = Collections.unmodifiableMap(new HashMap<String, String>() {{
        try{
        	Properties prop = new Properties();
        	try (FileInputStream propStream = new FileInputStream(new File(BusinessUtil.CASSANDRA_PROPS_FILE_URL))) {
        		prop.load(propStream);
        	}
            // Properties is a Map of Object to Object. The raw cast lets putAll copy it into the
            // String map, which works because Properties.load stores only String keys and values.
            putAll((Map) prop);
        }
        catch(Exception e){
           LOGGER.log(Level.SEVERE,"AFTAB CASSANDRA PROPERTIES FETCH EXCEPTION {0} ", e);
        }
    }});

	public static Map<String, String> getCassaDefaultProps() {
        return cassaDefaultProps;
    }
	
	public static String getCassaValueForKey(String key){
		return getCassaDefaultProps().get(key);
    }
	
	/**
	 * Re-reads the time-zone file on each call and returns its entries in file order, which the
	 * LinkedHashMap preserves. A line is kept only when splitting on = gives exactly two parts
	 * with a non-blank key. "Asia/Kolkata=India" is kept. "a=b=c" (three parts) and "a="
	 * (String.split drops the trailing empty part, leaving one) are skipped. Any read error is
	 * logged and the entries read so far are returned.
	 */
	public static Map<String, String> getTimeZoneProps() {
		LinkedHashMap<String,String> timeZoneMap = new LinkedHashMap<String,String>();
		BufferedReader reader = null;
		try{
			String line = null;
			// InputStreamReader without a charset decodes the file with the platform default
			// encoding.
			reader =  new BufferedReader((new InputStreamReader(new FileInputStream(new File(BusinessUtil.TIMEZONE_PROPS_FILE_URL)))));
			while((line = reader.readLine()) != null) {
				if (StringUtils.isNotEmpty(line)) {
					String[] lineSplit = line.split("=");
					if (lineSplit.length == 2 && StringUtils.isNotBlank(lineSplit[0])) {
						timeZoneMap.put(lineSplit[0], lineSplit[1]);
					}
				}
			}
		}
		catch(Exception e){
		   LOGGER.log(Level.SEVERE,"TIMEZONE PROPERTIES FETCH EXCEPTION {0} ", e);
		}
		finally {
			if(reader != null) {
				try {
					reader.close();
				} catch (IOException e) {
					LOGGER.log(Level.SEVERE,"TIMEZONE PROPERTIES IOEXCEPTION ", e);
				}
			}
		}
		return timeZoneMap;
    }
	
	/**
	 * Each lookup re-reads the whole file through getTimeZoneProps, so repeated lookups repeat the
	 * file I/O.
	 */
	public static String getTimeZonePropsValueForKey(String key){
		return getTimeZoneProps().get(key);
	}

	/**
	 * Pushes the given entries into the shared ZCProperties store, so later ZCProperties.get
	 * calls, including getRebrandValForKey, see them.
	 */
	public static void setZohoProps(Map<String, String> props) {
		PropertiesUtil.ZCProperties.setProperties(props);
	}

	/**
	 * Second logger, used by many status and listing methods. It is registered under
	 * AppCreatorUtil's class name, so its records appear under that logger rather than
	 * BusinessUtil's.
	 */
	private static Logger out = Logger.getLogger(AppCreatorUtil.class.getName());

	/**
	 * Same pattern as the literal inside convertDate: day/month/year with a 12-hour clock and an
	 * AM/PM marker.
	 */
	public static final String UIDATETIMEFORMAT = "dd/MM/yyyy hh:mm:ss a";
	
	public static final int MAX_WAITING_DAYS = 7;
	
	public static final int REFFER_MIN_RECORD_COUNT = 500;
	
	public static final int REFFER_MAX_RECORD_COUNT = 5000;

	public static final int C5_FIRST_TIME_WALKTHROUGH = 500;
	
	public static final int APP_DECK_INSTALL_ONBOARD = 599;
	
	/**
	 * Loads every MyUsers row whose EMAIL_ID passes the comparator-code 9 filter against the
	 * ZC_EMAIL_IDS list and returns how many there are. Whole rows are fetched just to take the
	 * size, and DataAccessException goes to the caller.
	 */
	public static int getTotalUsers(String zuid) throws com.adventnet.persistence.DataAccessException {
		Persistence pers = AppCreatorUtil.getPersistence(zuid);
		SelectQuery selQuery = new SelectQueryImpl(new Table("MyUsers"));
		selQuery.addSelectColumn(new Column("MyUsers", "*"));
		Criteria cc = new Criteria(new Column("MyUsers", "EMAIL_ID"),AppCreatorUtil.getPrimitiveStringArray(com.adventnet.appcreator.util.DataModelConstants.ZC_EMAIL_IDS),9);
		selQuery.setCriteria(cc);
		DataObject usersObject = pers.get(selQuery);
		return usersObject.size("MyUsers");
	}

    /**
     * Built once at class load by parsing zccurrency.xml with the security util's DocumentBuilder.
     * Each Currency element maps its currencycode attribute to its hashcode attribute, and a later
     * element with the same code overwrites an earlier one. A parse failure is logged and leaves
     * the read-only map empty.
     */
    public static final Map<String, String> ZCCURRENCYHASHCODE = Collections.unmodifiableMap(new HashMap<String, String>() {{
        try{
            String zcCurProFileUrl = ConfigUtil.getCreatorConfDir()+File.separator+"zccurrency.xml";
            DocumentBuilder db = com.adventnet.iam.security.SecurityUtil.getDocumentBuilder();
            Document doc = db.parse(zcCurProFileUrl);
            // normalize merges adjacent text nodes before the elements are looked up.
            doc.getDocumentElement().normalize();
            NodeList nList = doc.getElementsByTagName("Currency");
             for (int temp = 0; temp < nList.getLength(); temp++) {
                    Element element = (Element)nList.item(temp);
                    String currencycode = element.getAttribute("currencycode");
                    String cursymbol = element.getAttribute("hashcode");
                    put(currencycode, cursymbol);
                }
        }
        catch(Exception exp){
           LOGGER.log(Level.SEVERE,"Exception",exp);
        }
    }});

    /**
     * Same walk over the same file as ZCCURRENCYHASHCODE, but the value is the zrhashcode
     * attribute. The file is parsed a second time rather than shared.
     */
    public static final Map<String, String> ZRCURRENCYHASHCODE = Collections.unmodifiableMap(new HashMap<String, String>() {{
        try{
            String zcCurProFileUrl = ConfigUtil.getCreatorConfDir()+File.separator+"zccurrency.xml";
            DocumentBuilder db = com.adventnet.iam.security.SecurityUtil.getDocumentBuilder();
            Document doc = db.parse(zcCurProFileUrl);
            doc.getDocumentElement().normalize();
            NodeList nList = doc.getElementsByTagName("Currency");
             for (int temp = 0; temp < nList.getLength(); temp++) {
                    Element element = (Element)nList.item(temp);
                    String currencycode = element.getAttribute("currencycode");
                    String cursymbol = element.getAttribute("zrhashcode");
                    put(currencycode, cursymbol);
                }
        }
        catch(Exception exp){
           LOGGER.log(Level.SEVERE,"Exception",exp);
        }
    }});

	public static final String ADD_USERS = "Add Users";

	public static final String IMPORT_DATA = "Import Data";

	public static final String MIGRATION_TOOL = "Migration Tool";
	/**
	 * JSON keys written by getWebAnalyticsInfo.
	 */
	private static final String WEBANALYTICS_ISENABLED="IsPushEnabled";
	private static final String WEBANALYTICS_NEWCRMCONTACT="IsCreatorCRMContact";

	public static void sendMailToPresales(String spaceId, String adminMailId,String userName, String action) {
		sendMailToPresales(spaceId, adminMailId, userName, action, false);
	}

	public static void sendMailToPresales(String spaceId, String adminMailId,String userName, String action, boolean isCurrentScopeAvailable) {
	}

	/**
	 * Runs first-time plan setup only when the account has no transaction details yet and a login
	 * email is given; otherwise it does nothing. Setup switches on a fixed set of feature ids
	 * through UpdatePlanBean.updateFeature: all with value 1 except one with value 3. It then
	 * creates the default account profile entries and processes a transaction for planNo with
	 * profile id "-1". Because the feature update runs before updateProcess, the plan process sees
	 * those features already set.
	 */
	public static void doSignUpStuff(int planNo, String zuid, String loginEmailId){
		try{	
			MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
			ZCAccount zcAccount = mmb.getAccount();
			ZCTransactionDetails zcTrans = zcAccount.getPlanDetails().getZCTransactionDetailsEntity();
			if((zcTrans == null) && (loginEmailId != null)) {

				Map<Integer, Integer> enableBetaFeature = new HashMap();
				enableBetaFeature.put(Feature.EMAIL_DATA.getFeatureId(), 1);
				enableBetaFeature.put(201, 1);
				enableBetaFeature.put(31, 1);
				enableBetaFeature.put(101, 1);
				enableBetaFeature.put(30, 1);
				enableBetaFeature.put(191, 3);
				enableBetaFeature.put(305, 1);
				enableBetaFeature.put(780, 1);
				enableBetaFeature.put(538, 1);
				enableBetaFeature.put(67, 1);
				enableBetaFeature.put(69, 1);
				enableBetaFeature.put(157, 1);
				enableBetaFeature.put(158, 1);

				UpdatePlanBean updatePlan = UpdatePlanImpl.getInstance();
				updatePlan.updateFeature(enableBetaFeature);
				AccountProfile.makeDefaultEntries();
				// Long.parseLong throws NumberFormatException for a non-numeric zuid. That lands
				// in the catch below after the feature updates and profile entries have already
				// been written.
				ZCTransObject planDetails = new ZCTransObject(Long.valueOf(Long.parseLong(zuid)), planNo);
				planDetails.setProfileId("-1");
				updatePlan.updateProcess(planDetails);
			}
		}
		catch(Exception ee){
		   LOGGER.log(Level.SEVERE, "Exception",ee);
		}
	}

	/**
	 * Treats the wall-clock fields of fromDate, as seen in the JVM default zone, as a time in
	 * fromTZ, then expresses that instant as wall-clock time in toTZ. Example with a UTC default
	 * zone: fromDate reading 10:00, fromTZ "UTC" and toTZ "Asia/Kolkata" give the instant 10:00
	 * UTC, formatted as 03:30:00 PM in Kolkata. Parsed back in the default zone, the Timestamp
	 * reads 15:30. A null zone argument means the JVM default, and TimeZone.getTimeZone maps
	 * unknown IDs to GMT.
	 */
	public static java.sql.Timestamp convertDate(java.util.Date fromDate, String fromTZ, String toTZ) {
		Calendar cal = Calendar.getInstance(Locale.US);
		cal.setTime(fromDate);
		TimeZone fromTZObj = null;
		if(fromTZ == null) {
			fromTZObj = TimeZone.getDefault();
		} else {
			fromTZObj = TimeZone.getTimeZone(fromTZ);
		}

		java.util.Calendar fromCal = new java.util.GregorianCalendar(fromTZObj, java.util.Locale.US);
		// Copies the fields down to seconds. The calendar starts at the current time, so its
		// millisecond field survives this set; the seconds-only formatting below discards it.
		fromCal.set(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH), cal.get(Calendar.HOUR_OF_DAY), cal.get(Calendar.MINUTE), cal.get(Calendar.SECOND));

		TimeZone toTZObj = null;
		if(toTZ == null) {
			toTZObj = TimeZone.getDefault();
		} else {
			toTZObj = TimeZone.getTimeZone(toTZ);
		}
		Calendar toCal = new java.util.GregorianCalendar(toTZObj, Locale.US);
		toCal.setTimeInMillis(fromCal.getTimeInMillis());
		java.util.Date dd = toCal.getTime();
		// The format-then-reparse step is what shifts the result. dateInLong parses without a
		// zone, in the JVM default, so the Timestamp carries toTZ's wall clock rather than the
		// original instant.
		java.text.SimpleDateFormat format = new java.text.SimpleDateFormat("dd/MM/yyyy hh:mm:ss a",Locale.US);
		format.setTimeZone(toTZObj);
		String ff =format.format(dd);
		// If parsing fails, dateInLong returns 0 and the result is the epoch instant.
		java.sql.Timestamp retDate = new java.sql.Timestamp(dateInLong(ff, "dd/MM/yyyy hh:mm:ss a"));
		return retDate;
	}

    public static String getHostTimezone() {
    	TimeZone tz = TimeZone.getDefault();
    	String hostTimezone = tz.getID();
    	return hostTimezone;
    }

	/**
	 * Returns the current moment re-expressed as tz's wall-clock time in the JVM default zone. The
	 * date is formatted in tz with a trailing zone name, then parsed with a pattern that stops at
	 * seconds. DateFormat.parse(String) ignores unparsed trailing text, so the zone name is
	 * dropped and the fields are read in the default zone. Example on a UTC host: at 10:00 UTC
	 * with tz "Asia/Kolkata" the string ends "15:30:00 IST" and the result reads 15:30. Any
	 * exception returns null.
	 */
	public static java.util.Date getCurrentDate(String timezone) {
		try{
			TimeZone tz=TimeZone.getTimeZone(timezone);
			SimpleDateFormat dfGMT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss z",Locale.US);
			dfGMT.setTimeZone(tz);
			String formattedDate = dfGMT.format(new java.util.Date());
			java.util.Date sentDateInGMT = new java.sql.Timestamp(dateInLong(formattedDate, "yyyy-MM-dd HH:mm:ss"));
			return sentDateInGMT;
		}
		catch(Exception e){
		   LOGGER.log(Level.SEVERE, "Exception",e);
		   return null;
		}
	 }

	/**
	 * Parses st with the given pattern in the US locale and the JVM default zone and returns epoch
	 * milliseconds. On any parse error it logs and returns 0, which callers receive as the epoch
	 * instant rather than as an error.
	 */
	public static long dateInLong(String st, String format){

		long dateInLong = 0;
		java.text.SimpleDateFormat formatter = new java.text.SimpleDateFormat(format,Locale.US);

		try{
			java.util.Date mailDate = formatter.parse(st);
			dateInLong  = mailDate.getTime();
		}
		catch (Exception e){
		   LOGGER.log(Level.SEVERE, "Exception",e);
		}
		return dateInLong;
	}

	/**
	 * Checks feature 508 when the account has an entry for it, and otherwise falls back to feature
	 * 2019. A false result is logged at SEVERE, and an exception leaves the default false.
	 */
	public static boolean isCreatorPWAEnabled() {
		Boolean isPWA = Boolean.FALSE;
		try {
			if(FeatureUtil.isEntryAvailable(508)) {
				isPWA = FeatureUtil.isFeatureEnabled(508);
			}
			else{
				isPWA = FeatureUtil.isFeatureEnabled(2019);
			}
			if(!isPWA) {
				LOGGER.log(Level.SEVERE, "PWA feature check :: {0}", isPWA);
			}
		} catch(Exception e) {
			LOGGER.log(Level.SEVERE,e.getMessage(), e);
		}
		return isPWA;
	}

	public static boolean isZsoidEnabled() {
		return true;
	}

	/**
	 * Checks in order of precedence. First, a non-null link name that isCreator5App accepts.
	 * Second, an account that isAccountCreator5 accepts. Third, the setting of feature 502 when
	 * its entry exists. With none of these the result is false; a null appLinkName skips only the
	 * first check.
	 */
	public static boolean isFormBuilderEnabled(String appLinkName){
		if(appLinkName != null && ZohoCreatorUtil.isCreator5App(appLinkName)){
			return Boolean.TRUE;
		}
		if(ZohoCreatorUtil.isAccountCreator5()) {
			return Boolean.TRUE;
		}
		if(FeatureUtil.isEntryAvailable(502)){
			return FeatureUtil.isFeatureEnabled(502);
		}
		return false;
	}

	/**
	 * True only for a C6 account whose current plan is not free. Exceptions from the plan meta
	 * propagate to the caller.
	 */
	public static boolean isARSupported() throws Exception {
		if(SpaceUtil.isC6Account()){
			ZCPlanMeta zcPlan = ZCPlanMeta.getInstance();
			if(!zcPlan.isFreePlan(zcPlan.getCurrentPlanNo())){
				return true;
			}
		}
		return false;
	}

	public static final boolean isSecurityJsSanitizeEnabled() {
		return true;
	}

	public static final boolean isAppSecurityEnabledForUser(Long appId, Long userId) {
		return true;
	}

	/**
	 * A null or -1 zoid returns false without calling the org API; otherwise the org policy
	 * decides. Any exception, including one from a null policy, is logged and gives false.
	 */
	public static final boolean isAutoProvisionEnabled(Long zoid) {
		try {
			if ( zoid == null || zoid == -1) {
				return false;
			}
			OrgPolicy policy = IAMProxy.getInstance().getOrgAPI()
					.getOrgPolicy(zoid);
			return policy.isAutoProvisionAllowed();
		} catch (Exception ex) {
			LOGGER.log(Level.SEVERE,"isAutoProvisionEnabled Exception :: ",ex);
		}
		return false;
	}

	/**
	 * The Creator5 account check alone is enough. Otherwise both the new-population check and the
	 * share-module feature status must pass. Any exception gives false.
	 */
	public static boolean isNewShareModuleEnabled() {
		try {
			return ZohoCreatorUtil.isAccountCreator5() || (isNewPopulation() && FeatureStatusUtil.isNewShareModuleEnabled());
		} catch (Exception exep){
			LOGGER.log(Level.SEVERE,"[New-Share-Module] Enable Check Exception :: ",exep);
		}
		return false;
	}

	@Deprecated
	public static boolean isFlatDashboardEnabled(){
		return true;
	}
	
	@Deprecated
	public static boolean isFlatDashboardKeyEnabled(){
		return true;
	}
	
	/**
	 * Feature 110 being on decides directly. When it is off but in usage mode 2 (see
	 * isNewPopulationEvalMode), the current request still counts if its server name is a creator
	 * app domain. With no current request the answer stays false.
	 */
	public static boolean isNewPopulation() {
		boolean isNewpop = FeatureUtil.isFeatureEnabled(110);
		if(!isNewpop && isNewPopulationEvalMode()) {
			HttpServletRequest request = com.adventnet.iam.security.SecurityUtil.getCurrentRequest();
			if(request != null && DomainUtil.isCreatorAppDomain(request.getServerName())) {
				return true;
			}
		}
		return isNewpop;
	}
	
	/**
	 * Compares the usage mode of feature 110 with 2; every other mode is false.
	 */
	public static boolean isNewPopulationEvalMode() {
		return com.adventnet.appcreator.feature.Feature.getInstance(Integer.valueOf(110)).getUsageMode() == 2;
	}

	@Deprecated
	public static boolean isC4ScriptBuilderEnabled() {
		return false;
	}

	/**
	 * Uses the account's editor switch setting when present, otherwise
	 * whether a script builder entry is available.
	 */
	public static boolean isNewEditor(String zuid) {
		// When row 119 exists, its stored flag wins even if false. The 501/505 entry check runs
		// only when there is no such row.
		final ZohoCreatorBean zohoBean = AppCreatorUtil.getZohoCreatorBean(zuid);
		boolean isNewEditor = true;
		if(zohoBean.checkForRowExistance(119)) {
			isNewEditor = zohoBean.getIsFeatureEnabled(119);
		}
		else {
			isNewEditor = FeatureUtil.isEntryAvailable(501) || FeatureUtil.isEntryAvailable(505);
		}
		return isNewEditor;
	}

	/**
	 * Checks whether the user is active in the account or not. Returns true if active else false
	 * @param emailId      LoginEmailId
	 * @return       true if the user is Active or else false
	 */
	public static boolean isActiveUser(String emailId,String zuid) {
		try{
			Persistence persistence=AppCreatorUtil.getPersistence(zuid);

			SelectQuery query=new SelectQueryImpl(new Table("MyUsers"));
			query.addSelectColumn(new Column("MyUsers","*"));
			// EMAIL_ID and the literal status "Active" are ANDed, so a row for the email with any
			// other status value leaves the user reported as inactive.
			Criteria cc = new Criteria(new Column("MyUsers","EMAIL_ID"),emailId,0);
			cc=cc.and(new Criteria(new Column("MyUsers","STATUS"),"Active",0));
			query.setCriteria(cc);
			DataObject dobj=persistence.get(query);
			Iterator itr=dobj.getRows("MyUsers");
			//If the user is present return true
			if(itr.hasNext()){
				return true;
			}
			//else return false
			else{
				return false;
			}

		}catch(Exception expActiveUsr){
		   LOGGER.log(Level.SEVERE, "Exception", expActiveUsr);
		}
	   //return false in any case if it comes into the Exception block
	   return false;
	}

	/**
	 * Sets STATUS and CURRENT_STATUS on the MyUsers rows matching email and returns "Success" or
	 * "failure". Activation is gated first. An on-premise developer is refused when the developer
	 * count is exceeded. Anyone else is refused when the active count plus one reaches the plan's
	 * user limit. Example: limit 10 with 9 active gives count 10, which passes with the on-premise
	 * developer feature on (10 > 10 is false) and fails otherwise (10 >= 10). A limit of 0 or less
	 * skips the check.
	 */
	public static String changeStatus(String zid, String email, String status) {
		try {
			SelectQuery query = null;
			// A null status throws here, and the catch turns that into "failure".
			if(status.equals("Active")) {
				final ZohoCreatorBean zohoBean = AppCreatorUtil.getZohoCreatorBean(zid);
				if(SpaceUtil.isOnPremiseDeveloperFeatureEnabled() && ZCAccountUsers.getInstance().isOnPremiseAccountDeveloper(email)) {
					if(ShareSettingsUtil.isOnPremiseDeveloperCountExceeded()) {
						return "failure";
					}
				}
				else {
					int count = zohoBean.getActiveUserCount();
					final long noOfUsers = UpdatePlanImpl.getInstance(zid).getMaxLimit(Limit.USERS);
					if(noOfUsers > 0) {
						count++;
						if(SpaceUtil.isOnPremiseDeveloperFeatureEnabled()) {
							if(count > noOfUsers) {
								return "failure";
							}
						}
						else if(count >= noOfUsers) {
							return "failure";
						}
					}
				}
			}
			List<Long> deActivatedUserIds = new ArrayList<>();
			query = new SelectQueryImpl(new Table("MyUsers"));
			query.addSelectColumn(new Column("MyUsers", "*"));
			// Combines filters by comparator code. ROLE is checked against ELIGIBLE_USER_ROLES
			// (code 8) and against "1" (code 1). ZUID and EMAIL_ID are checked against the
			// built-in ZC_ZUIDS and ZC_EMAIL_IDS lists (code 9). EMAIL_ID is also checked against
			// the email argument (code 0).
			Criteria cri = new Criteria(new Column("MyUsers", "ROLE"), DataModelConstants.ELIGIBLE_USER_ROLES, 8).and(new Criteria(new Column("MyUsers", "ROLE"), "1", 1)).and(new Criteria(new Column("MyUsers", "ZUID"), AppCreatorUtil.getPrimitiveLongArray(com.adventnet.appcreator.util.DataModelConstants.ZC_ZUIDS),9)).and(new Criteria(new Column("MyUsers", "EMAIL_ID"), AppCreatorUtil.getPrimitiveStringArray(com.adventnet.appcreator.util.DataModelConstants.ZC_EMAIL_IDS),9)).and(new Criteria(new Column("MyUsers", "EMAIL_ID"), email, 0));
			query.setCriteria(cri);
			Persistence per=AppCreatorUtil.getPersistence(zid);
			DataObject dobj = per.get(query);
			Row row;
			Iterator iter = dobj.getRows("MyUsers");
			while (iter.hasNext()) {
				row = (Row) iter.next();
				String emailIdd = (String) row.get("EMAIL_ID");
				Long zuide = (Long) row.get("ZUID");
				Long userIdd = (Long) row.get("USER_ID");
				String oldStatus = (String) row.get("STATUS");
				Integer currentRole = (Integer) row.get("ROLE");
				// Only "Active" and "InActive" change the row. Any other status leaves it
				// untouched yet still reaches per.update and returns "Success".
				if (emailIdd.equals(email) && status.equals("Active")) {
					row.set("STATUS", "Active");
					row.set("CURRENT_STATUS", Integer.valueOf(1));
					dobj.updateRow(row);

				}
				else if (emailIdd.equals(email) && status.equals("InActive")) {
						row.set("STATUS", "InActive");
						row.set("CURRENT_STATUS", Integer.valueOf(0));
						// A role other than 4 is only logged here; this method never changes ROLE.
						if(currentRole.intValue() != 4) {
							out.log(Level.SEVERE, "MYUSERS - changeStatus - Role - Update {0} - userId - {1}",new Object[] {currentRole, userIdd});
						}
						dobj.updateRow(row);

						// Only users who were Active before this call are collected, so the
						// portal-recipient reset below skips users who were already inactive.
						if (oldStatus.equals("Active")) {
							deActivatedUserIds.add(userIdd);
						}
					}
				// The write runs once per matched row, inside the loop, so with several rows the
				// same data object is written repeatedly.
				per.update(dobj);
				// Service-org sync runs after the database write and uses the row's new STATUS. A
				// row with ZUID 0 is not synced.
				if(SpaceUtil.isServiceOrgExists(Long.parseLong(zid))){
					if(emailIdd.equals(email) && zuide != 0){
						SpaceUtil.addOrUpdateServiceOrgMember(Long.parseLong(zid), zuide, Integer.parseInt(String.valueOf(row.get("ROLE"))), String.valueOf(row.get("STATUS")));
					}
				}
				if(!emailIdd.contains(DataModelConstants.PUBLIC_USER_EMAILID) && !(zuide == (Long.parseLong(zid)))) {
				}
			}

			// Runs after all rows are written and receives only the ids that went from Active to
			// InActive.
			if(status.equals("InActive")){
				ClientPortalUtil.resetIfPortalSignupNotifRecipient(deActivatedUserIds);
			}
			return "Success";
		}
		catch (Exception changeStatusExp) {
		   out.log(Level.SEVERE, "Exception", changeStatusExp);
		   return "failure";
		}
	}
	
	
	/**
	 * Writes the role's int value for one USER_ID through the context persistence. The current
	 * role is not checked.
	 */
	public static void updateRole(Long userId, ZCAccountUsers.UserRoles role) throws DataAccessException {
		UpdateQuery updateQuery = new UpdateQueryImpl("MyUsers");
		updateQuery.setUpdateColumn("ROLE", role.getIntValue());
		updateQuery.setCriteria(ZCCriteria.get(Column.getColumn("MyUsers", "USER_ID"), userId, 0));
		AppCreatorUtil.getPersistence().update(updateQuery);
	}

	/**
	 * Deletes every User_Permissions row for the user. changeRole calls this on demotion so the
	 * shared user keeps no earlier grants.
	 */
	public static void removeUserPermissions(Long userId) throws DataAccessException {
		DeleteQuery deleteQuery = new DeleteQueryImpl("User_Permissions");
		deleteQuery.setCriteria(ZCCriteria.get(Column.getColumn("User_Permissions", "USER_ID"), userId, 0));
		AppCreatorUtil.getPersistence().delete(deleteQuery);
	}
	
	/**
	 * Acts only when the on-premise developer feature is on; otherwise it returns "failure".
	 * Promotion to DEVELOPER applies to a user who is not yet an on-premise developer, and is
	 * blocked when the developer count is exceeded and the user is active. Demotion to SHARED_USER
	 * applies only to a current on-premise developer, is blocked when the user count is exceeded
	 * and the user is active, and also clears permissions. Any other pairing, such as promoting an
	 * existing developer, falls through to "failure".
	 */
	public static String changeRole(Long userId, int role) {
		try {
			if(!SpaceUtil.isOnPremiseDeveloperFeatureEnabled()) {
				return "failure";
			}

			// Fetched up front for its email, which both branches use for the active check. A null
			// entity throws and ends in "failure".
			MyUsers user = ZCAccountUsers.getInstance().getMyUserEntity(userId);
			if(role == ZCAccountUsers.UserRoles.DEVELOPER.getIntValue() && !ZCAccountUsers.getInstance().isOnPremiseAccountDeveloper(userId)) {
				if(ShareSettingsUtil.isOnPremiseDeveloperCountExceeded() && ZCAccountUsers.getInstance().isUserActive(user.getEmailId())) {
					return "failure";
				}
				updateRole(userId, ZCAccountUsers.UserRoles.DEVELOPER);
				return "Success";
			}
			else if(role == ZCAccountUsers.UserRoles.SHARED_USER.getIntValue() && ZCAccountUsers.getInstance().isOnPremiseAccountDeveloper(userId)) {
				if(ShareSettingsUtil.isOnPremiseUserCountExceeded() && ZCAccountUsers.getInstance().isUserActive(user.getEmailId())) {
					return "failure";
				}
				updateRole(userId, ZCAccountUsers.UserRoles.SHARED_USER);
				removeUserPermissions(userId);
				return "Success";
			}
		}
		catch (Exception exp) {
			out.log(Level.SEVERE, "Exception", exp);
		}
		return "failure";
	}
	
	/**
	 * Changes the ROLE of the MyUsers rows matching email and syncs each to the service org.
	 * Built-in ZC_EMAIL_IDS addresses return "Success" at once without touching the table.
	 * "Active" sets role "3" whatever the ZUID. "InActive" sets role "4" and, for a non-zero ZUID,
	 * deletes that user's Application_Owner rows immediately, before the MyUsers update is
	 * written. Failures return "failed", a different string from the "failure" used by
	 * changeStatus.
	 */
	public static String changePermission(String zuid, String email, String status){
		try{

			if(com.adventnet.appcreator.util.DataModelConstants.ZC_EMAIL_IDS.contains(email)) {
				return "Success";
			}
			SelectQuery query = new SelectQueryImpl(new Table("MyUsers"));
			query.addSelectColumn(new Column("MyUsers", "*"));
			Criteria crit = new Criteria(new Column("MyUsers", "ROLE"), "1", 1);
			crit = crit.and(new Criteria(new Column("MyUsers", "EMAIL_ID"), email, 0));
			crit = crit.and(new Criteria(new Column("MyUsers", "ROLE"), DataModelConstants.ELIGIBLE_USER_ROLES, 8));
			query.setCriteria(crit);
			Persistence per = AppCreatorUtil.getPersistence(zuid);
			DataObject dobj = per.get(query);
			Iterator iter = dobj.getRows("MyUsers");
			while (iter.hasNext()) {
				Row row = (Row) iter.next();
				Long userId = (Long) row.get("USER_ID");
				String emailIdd = (String) row.get("EMAIL_ID");
				String userNamee = (String) row.get("USER_NAME");
				Long zuide = (Long) row.get("ZUID");
				String zuideStr = ""+zuide;
				// This branch does not compare the row's email with the argument; the query has
				// already limited rows to that email.
				if (status.equals("Active")) {
					if (zuide != 0) {
						row.set("ROLE", "3");
						dobj.updateRow(row);
					} else {
						row.set("ROLE", "3");
						dobj.updateRow(row);
					}
				} else if (emailIdd.equals(email) && status.equals("InActive")) {
						if (zuide != 0) {
							row.set("ROLE", "4");
							dobj.updateRow(row);
							Criteria delCrit = new Criteria(new Column("Application_Owner", "USER_ID"), userId, 0);
							Persistence delCritPers = AppCreatorUtil.getPersistence(zuid);
							delCritPers.delete(delCrit);
					    } else {
								row.set("ROLE", "4");
								dobj.updateRow(row);
						}
					}

				// The service-org call receives the requested status string, not a STATUS column
				// value, and runs before per.update writes the row.
				if(SpaceUtil.isServiceOrgExists(Long.parseLong(zuid))){
					SpaceUtil.addOrUpdateServiceOrgMember(Long.parseLong(zuid), zuide, Integer.parseInt(String.valueOf(row.get("ROLE"))), status);
				}

				per.update(dobj); 

			}
		return "Success";

		} catch (Exception changePerExp){
			out.log(Level.SEVERE, "Exception", changePerExp);
			return "failed";
		}
	}

	@Deprecated
	public static boolean isUpgrade(String zuid){
		return isUpgrade(zuid, false);
	}

	/**
	 * False when there are no transaction details or the plan name is "0". With isRebranding, plan
	 * "9" is also false. Any other plan name gives true. A null plan name throws on equals, and
	 * the catch turns that into false.
	 */
	@Deprecated
	public static boolean isUpgrade(String zuid,boolean isRebranding){
		  try{
			ZohoCreatorBean zohoCreatorBean = (ZohoCreatorBean)com.adventnet.mfw.bean.BeanUtil.lookup("ZohoCreatorBeanST",zuid);
			ZCTransactionDetails zcTransObj=zohoCreatorBean.getZCTransacionDetails();
			if(zcTransObj == null) {
				return false;
			}
			String planName=zcTransObj.getPlanname();
			if(isRebranding && (planName.equals("0") || planName.equals("9"))){// no i18n
				return false;
			}
			else if(planName.equals("0")) { // No i18n
				return false;
			}
			return true;
		  }
		  catch(Exception ZcTransExp){
		  out.log(Level.SEVERE, "Exception", ZcTransExp);
		  return false;
		  }
	}
	
	/**
	 * Resolves a user id either at account level (empty sharedBy) or through the bean looked up
	 * for sharedBy. NumberUtils.isCreatable decides the key type: "12345" is treated as a zuid, an
	 * email string as an email. The user counts as active only when the MyUsers STATUS equals
	 * "Active". A missing entity or any exception gives false.
	 */
	public static boolean isUserActive(String zuidOrEmail, String sharedBy) {
		try {
			if(StringUtils.isEmpty(sharedBy)) {
				Long userId = NumberUtils.isCreatable(zuidOrEmail) ? ZCAccountUsers.getInstance().getUserIdFromZuid(Long.parseLong(zuidOrEmail)) : ZCAccountUsers.getInstance().getUserIdFromEmailid(zuidOrEmail);
				MyUsers myUsers = ZCAccountUsers.getInstance().getMyUserEntity(userId);
				return myUsers != null ? myUsers.getStatus().equals("Active") : Boolean.FALSE;
			}
			else {
				ZohoCreatorBean zohoCreatorBean = (ZohoCreatorBean)com.adventnet.mfw.bean.BeanUtil.lookup("ZohoCreatorBeanST",sharedBy);
				Long userId = NumberUtils.isCreatable(zuidOrEmail) ? zohoCreatorBean.getUserIdFromZuid(Long.parseLong(zuidOrEmail)) : zohoCreatorBean.getUserIdFromEmailId(zuidOrEmail);
				MyUsers myUsers = zohoCreatorBean.getMyUserEntity(userId);
				return myUsers != null ? myUsers.getStatus().equals("Active") : Boolean.FALSE;
			}
		} 
		catch(Exception e){
			LOGGER.log(Level.SEVERE, "User does not exists", e);
		}
		return Boolean.FALSE;
	}
	
	/**
	 * Returns whole days from now until nextPayDate, truncated toward zero by the chained long
	 * divisions. Example: 36 hours ahead gives 129,600,000 ms, then 129,600 s, 2,160 min, 36 h and
	 * 1 day. 36 hours in the past gives -1. A null nextPayDate throws.
	 */
	public static long getDateDiff(Timestamp nextPayDate) {
		long days = 0;
		Timestamp currentDate = new Timestamp(System.currentTimeMillis());
		nextPayDate.compareTo(currentDate);
		Long fromTimeInMillis = currentDate.getTime();
		Long toTimeInMillis = nextPayDate.getTime();
		long diffTime = toTimeInMillis - fromTimeInMillis;
		long secs = diffTime / 1000;
		long minutes = secs / 60;
		long hours = minutes / 60;
		days = hours / 24;
		return days;
	}


	/**
	 * Deactivates up to remUsers users from usersDobj in iteration order. Each processed row gets
	 * STATUS "InActive", CURRENT_STATUS 0 and role "4", is synced to the service org, and has its
	 * Application_Owner rows deleted at once. Rows with role 1 are skipped and do not count toward
	 * remUsers. Example: remUsers 2 with roles [1, 3, 3, 3] deactivates the second and third rows.
	 * The row changes are written in one update after the loop, so the ownership deletes are
	 * already done if that update fails.
	 */
	public static void deActivateUsers(int remUsers, String zuid, DataObject usersDobj) throws DataAccessException {
		
		String errStr = "";
		int count = 0;
		Iterator iter = usersDobj.getRows("MyUsers");
		Row myUserRow ;
		while (iter.hasNext()) {
			myUserRow = (Row) iter.next();
			// ROLE is read as an Integer here but written back below as the String "4".
			int role = (Integer) myUserRow.get("ROLE");
			if(role == 1){
				continue;
			}else {
				boolean isdev = role == Integer.parseInt("3");
				Long userZuid = (Long) myUserRow.get("ZUID");
				Long userIdd = (Long) myUserRow.get("USER_ID");

				myUserRow.set("STATUS", "InActive");
				myUserRow.set("CURRENT_STATUS", Integer.valueOf(0));
				myUserRow.set("ROLE", "4");
				usersDobj.updateRow(myUserRow);

				if(SpaceUtil.isServiceOrgExists(Long.parseLong(zuid))){
					SpaceUtil.addOrUpdateServiceOrgMember(Long.parseLong(zuid), userZuid, Integer.parseInt(String.valueOf(myUserRow.get("ROLE"))), String.valueOf(myUserRow.get("STATUS")));
				}

				Criteria delCrit = new Criteria(new Column("Application_Owner", "USER_ID"), userIdd, 0);
				Persistence delCritPers = AppCreatorUtil.getPersistence(zuid);
				delCritPers.delete(delCrit);
			}

			// The count is checked after a row is processed, so a remUsers of 0 or less still
			// deactivates the first non-role-1 row.
			if (++count >= remUsers) {
				break;
			}
		}

		usersDobj = AppCreatorUtil.getPersistence(zuid).update(usersDobj);

		if (!"".equals(errStr)) {
			out.log(
					Level.SEVERE,
					"{0} PAYMENTS Exception while deactivating users in MyUsers Table:: Exception while deactivating users \nloginUser ::: [{1}]\n MyUsers Table Usernames ::: {2}",
					new Object[] { com.adventnet.appcreator.util.DataModelConstants.PRODUCT_NAME.toUpperCase(), zuid, errStr });

			String mailMsg = "\n loginUser = " + zuid;
			
			mailMsg += "\n \n Stack Trace : \n \n \nException while deactivating users \nloginUser ::: [" + zuid + "]\n MyUsers Table Usernames ::: " + errStr;
			SendMailUtil.sendErrorMails(
							"Payments",
							com.adventnet.appcreator.util.DataModelConstants.PRODUCT_NAME.toUpperCase() + " PAYMENTS Exception while deactivating users in MyUsers Table",
							mailMsg, null);
		}
	}

	/**
	 * Returns active users other than loginZuid and the built-in emails, sorted by USER_ID
	 * descending. ZUID is also filtered against 0 with comparator code 4, and ROLE against
	 * PORTAL_RELATED_USER_ROLES with code 9. The cache flag picks the cached persistence over the
	 * direct one; a null cache Boolean throws on unboxing.
	 */
	public static DataObject getActiveUsers(String loginZuid, Boolean cache) throws com.adventnet.persistence.DataAccessException { 
		SelectQuery sq = new SelectQueryImpl(new Table("MyUsers"));
		sq.addSelectColumn(new Column("MyUsers", "*"));
		sq.addSortColumn(new SortColumn(new Column("MyUsers","USER_ID"), false));
		Criteria ct = new Criteria(new Column("MyUsers",  "EMAIL_ID"),AppCreatorUtil.getPrimitiveStringArray(com.adventnet.appcreator.util.DataModelConstants.ZC_EMAIL_IDS),9);
		ct = ct.and(new Criteria(new Column("MyUsers",  "ZUID"),Long.parseLong(loginZuid),1));
		ct = ct.and(new Criteria(new Column("MyUsers",  "ZUID"),0,4));
		ct = ct.and(new Criteria(new Column("MyUsers",  "ROLE"),DataModelConstants.PORTAL_RELATED_USER_ROLES,9));
		ct = ct.and(new Criteria(new Column("MyUsers","STATUS"),"Active",0));
		sq.setCriteria(ct);
		DataObject dobj = null;
		if(cache){
			dobj = AppCreatorUtil.getCachedPer(loginZuid).get(sq); 
		}else {
			dobj = AppCreatorUtil.getPersistence(loginZuid).get(sq);
		}
		return dobj;
	} 

	/**
	 * Reactivates up to remUsers rows from getInActiveUsers, in ascending USER_ID order. Each row
	 * gets STATUS "Active" and CURRENT_STATUS 1 with ROLE untouched, and is synced to the service
	 * org with role 0. Everything is written in one update after the loop. As in deActivateUsers,
	 * a remUsers of 0 or less still processes the first row.
	 */
	public static void activateUsers(int remUsers, String zuid) throws DataAccessException {

		DataObject usersDobj = getInActiveUsers(zuid);
		int count = 0;
		Iterator iter = usersDobj.getRows("MyUsers");
		Row myUserRow ;
		while (iter.hasNext()) {

			myUserRow = (Row) iter.next();
			String userName = (String) myUserRow.get("USER_NAME");
			myUserRow.set("STATUS", "Active");
			myUserRow.set("CURRENT_STATUS", Integer.valueOf(1));
			usersDobj.updateRow(myUserRow);

			if(SpaceUtil.isServiceOrgExists(Long.parseLong(zuid))){
				SpaceUtil.addOrUpdateServiceOrgMember(Long.parseLong(zuid), Long.parseLong(String.valueOf(myUserRow.get("ZUID"))), 0, String.valueOf(myUserRow.get("STATUS")));
			}

			if (++count >= remUsers) {
				break;
			}
		}
		usersDobj = AppCreatorUtil.getPersistence(zuid).update(usersDobj);
	} 

	/**
	 * The argument is compared with USER_NAME (comparator code 1), not with a zuid column. The
	 * query runs on the no-argument context persistence, not one scoped to loginName.
	 */
	private static DataObject getInActiveUsers(String loginName) throws com.adventnet.persistence.DataAccessException {
		SelectQuery sq = new SelectQueryImpl(new Table("MyUsers"));
		sq.addSelectColumn(new Column("MyUsers", "*"));
		sq.addSortColumn(new SortColumn(new Column("MyUsers","USER_ID"), true));
		Criteria ct = new Criteria(new Column("MyUsers",  "EMAIL_ID"),AppCreatorUtil.getPrimitiveStringArray(com.adventnet.appcreator.util.DataModelConstants.ZC_EMAIL_IDS),9);
		ct = ct.and(new Criteria(new Column("MyUsers",  "USER_NAME"),loginName,1));
		ct = ct.and(new Criteria(new Column("MyUsers","STATUS"),"InActive",0));
		sq.setCriteria(ct);
		DataObject dobj = AppCreatorUtil.getPersistence().get(sq);
		return dobj;
	}

	/**
	 * Lists apps owned by the user zuid, read through workSpaceOwner's cached persistence. Each
	 * entry is a List of [id as String, owner screen name, app name, link name, formatted creation
	 * date, IS_PUBLIC, IS_SECURED, APP_TYPE Integer, dev-app list]. APP_TYPE 6 rows are left out.
	 * Only APP_TYPE 5 rows can get a non-empty dev-app list of [id, name, link name, formatted
	 * date]. Errors are logged and the entries gathered so far are returned.
	 */
	public static List getWorkSpaceAppList(String workSpaceOwner,String zuid,Hashtable sortVals){
		List appList=new ArrayList();

		try{
			List tableList = new ArrayList();
			tableList.add("WebApplication");
			tableList.add("Application_Owner");
			tableList.add("MyUsers");

			SortColumn sortCol=null;
			boolean boolIsAsc=true;
			Criteria cr =new Criteria(new Column("MyUsers","ZUID"),Long.parseLong(zuid),0);
			cr = AppCreatorUtil.filterBasicExcludableAppsCriteria().and(cr);
			SelectQuery selQry = QueryConstructor.get(tableList,cr);
			// If isasc is missing or "undefined", the sort stays ascending; Boolean.valueOf makes
			// anything but "true" (any case) descending. A sortby other than appName or
			// createdDate leaves sortCol null. A missing sortby throws into the catch and an empty
			// list is returned. With no sortVals the list is sorted by CREATION_DATE descending.
			if(sortVals!=null){
				String isAsc=(String)sortVals.get("isasc");
				String sortby=(String)sortVals.get("sortby");

				if(isAsc!=null && !isAsc.equalsIgnoreCase("undefined")){
					boolIsAsc=Boolean.valueOf(isAsc);
				}
				if(boolIsAsc){
					if(sortby.equals("appName")){
						sortCol=new SortColumn("WebApplication", "APPLICATION_NAME",true);
				}else if(sortby.equals("createdDate"))				{
					sortCol=new SortColumn("WebApplication", "CREATION_DATE",true);
				}
					
				}else{
					if(sortby.equals("appName")){
						sortCol=new SortColumn("WebApplication", "APPLICATION_NAME",false);
					}else if(sortby.equals("createdDate")){
						sortCol=new SortColumn("WebApplication", "CREATION_DATE",false);
					}
				}
	
				selQry.addSortColumn(sortCol);
			}else{
				selQry.addSortColumn(new SortColumn("WebApplication", "CREATION_DATE",false));
	
				}
			DataObject dataObject = AppCreatorUtil.getCachedPer(workSpaceOwner).get(selQry);
			Row appRow;
			Iterator<Row> iter = dataObject.getRows("WebApplication");
			String workSpaceOwnerName = AppCreatorUtil.getScreenNameFromZuid(Long.parseLong(workSpaceOwner));
			while (iter.hasNext()) {
				appRow = iter.next();
				List rowList = new ArrayList();
	
				Long tempid = (Long) appRow.get("APPLICATION_ID");
				String linkName = (String) appRow.get("LINK_NAME");
				String appName = (String) appRow.get("APPLICATION_NAME");
				int appType = (Integer) appRow.get("APP_TYPE");
				if(appType != 6) {
					rowList.add(tempid.toString());
					rowList.add(workSpaceOwnerName);
					rowList.add(appName);
					rowList.add(linkName);
					rowList.add(AppCreatorUtil.getFormattedDate((java.sql.Timestamp) appRow.get("CREATION_DATE")));
					rowList.add(appRow.get("IS_PUBLIC"));
					rowList.add(appRow.get("IS_SECURED"));
					rowList.add(Integer.valueOf(appType));
					List devAppList = new ArrayList();
					if(appType == 5) {
						ApplicationDao dao = ApplicationDao.getInstance();
						Row devAppRow = dao.getDevelopmentOrProdcutionAppRow(tempid, Long.parseLong(workSpaceOwner), true);
						if(devAppRow != null) {
							devAppList.add((Long)devAppRow.get("APPLICATION_ID"));
							devAppList.add((String)devAppRow.get("APPLICATION_NAME"));
							devAppList.add((String)devAppRow.get("LINK_NAME"));
							devAppList.add(AppCreatorUtil.getFormattedDate((java.sql.Timestamp) devAppRow.get("CREATION_DATE")));
						}
					}
					rowList.add(devAppList);
					appList.add(rowList);
				}
			}
		}catch(com.adventnet.persistence.DataAccessException dae){
		   out.log(Level.SEVERE, "Exception", dae);
		}catch(Exception e){
		  out.log(Level.SEVERE, "Exception", e);
		}
		return appList;
	}


	/**
	 * Same query shape as getWorkSpaceAppList, but joined through User_Applications and without
	 * the excludable-apps filter or APP_TYPE checks. Entries use a different order: [id as String,
	 * app name, owner screen name, formatted creation date, link name]. Callers therefore need
	 * separate index handling for the two lists. Only DataAccessException is caught; other
	 * exceptions, such as from a missing sortby, reach the caller.
	 */
	public static List getWorkSpaceSharedAppList(String workSpaceOwner,String zuid,Hashtable sortVals){
		List appList=new ArrayList();
		try{
			List tableList = new ArrayList();
			tableList.add("WebApplication");
			tableList.add("User_Applications");
			tableList.add("MyUsers");

			SortColumn sortCol=null;
			boolean boolIsAsc=true;
			Criteria cr =new Criteria(new Column("MyUsers","ZUID"),Long.parseLong(zuid),0);
			SelectQuery selQry = QueryConstructor.get(tableList,cr);

			if(sortVals!=null){
				String isAsc=(String)sortVals.get("isasc");
				String sortby=(String)sortVals.get("sortby");

				if(isAsc!=null && !isAsc.equalsIgnoreCase("undefined")){
					boolIsAsc=Boolean.valueOf(isAsc);
				}
				if(boolIsAsc){
					if(sortby.equals("appName")){
						sortCol=new SortColumn("WebApplication", "APPLICATION_NAME",true);
				}else if(sortby.equals("createdDate"))				{
					sortCol=new SortColumn("WebApplication", "CREATION_DATE",true);
				}
					
				}else{
					if(sortby.equals("appName")){
						sortCol=new SortColumn("WebApplication", "APPLICATION_NAME",false);
					}else if(sortby.equals("createdDate")){
						sortCol=new SortColumn("WebApplication", "CREATION_DATE",false);
					}
				}
	
				selQry.addSortColumn(sortCol);
			}else{
				selQry.addSortColumn(new SortColumn("WebApplication", "CREATION_DATE",false));
	
				}
			DataObject dataObject = AppCreatorUtil.getCachedPer(workSpaceOwner).get(selQry);

			Row appRow;
			Iterator iter = dataObject.getRows("WebApplication");
			String workSpaceOwnerName = AppCreatorUtil.getScreenNameFromZuid(Long.parseLong(workSpaceOwner));
			while (iter.hasNext()) {
				appRow = (Row) iter.next();
				List rowList = new ArrayList();

				Long tempid = (Long) appRow.get("APPLICATION_ID");
				String linkName = (String) appRow.get("LINK_NAME");
				String appName = (String) appRow.get("APPLICATION_NAME");
				rowList.add(tempid.toString());
				rowList.add(appName);
				rowList.add(workSpaceOwnerName);
				rowList.add(AppCreatorUtil.getFormattedDate((java.sql.Timestamp) appRow.get("CREATION_DATE")));
				rowList.add(linkName);
				appList.add(rowList);
			}
		}catch(com.adventnet.persistence.DataAccessException dae){
		   out.log(Level.SEVERE, "Exception", dae);
		}
		return appList;
	}

	/**
	 * Returns true when the app has no Backup_Task_Input rows and false when one or more exist.
	 * The app id lookup's exceptions propagate.
	 */
	public static boolean verifyScheduleBackupStatus(String appname)throws Exception {
		SelectQuery query = new SelectQueryImpl(new Table("Backup_Task_Input"));
		query.addSelectColumn(new Column("Backup_Task_Input","*"));
		Criteria cc = ZCCriteria.get(new Column("Backup_Task_Input","APPLICATION_ID"),AppCreatorUtil.getAppId(appname, true),0);
		query.setCriteria(cc);
		DataObject dobj = AppCreatorUtil.getPersistence().get(query);
		if(dobj.size("Backup_Task_Input") > 0){
			return false;
		}else{
			return true;
		}
	}

	/**
	 * Returns the first Scheduler_Calendar row for the schedule, or null when none exists.
	 */
	public static Row getScheduleDateTime(Long scheduleId) throws DataAccessException{
		SelectQuery query = new SelectQueryImpl(new Table("Scheduler_Calendar"));
		query.addSelectColumn(new Column("Scheduler_Calendar","*"));
		Criteria cc = new Criteria(new Column("Scheduler_Calendar","SCHEDULE_ID"),scheduleId,0);

		query.setCriteria(cc);
		DataObject dobj = AppCreatorUtil.getPersistence().get(query);
		Row row = dobj.getRow("Scheduler_Calendar");
			return row;
	}

	public static boolean verifyOnetimejobPresence() throws com.adventnet.persistence.DataAccessException{
		SelectQuery query = new SelectQueryImpl(new Table("Scheduler_Task_Input"));
		query.addSelectColumn(new Column("Scheduler_Task_Input","*"));
		Criteria cc = new Criteria(new Column("Scheduler_Task_Input","SCHEDULE_TYPE"),"OneTimeJob",0);
		cc=cc.and(new Criteria(new Column("Scheduler_Task_Input","TASK_NAME"),"AppBackupTask",0));

		query.setCriteria(cc);
		AppCreatorUtil.getPersistence().get(query);
		return false;
	}

	/**
	 * Reads the VERSION of the newest backup (BACKUP_TIME descending, a range of one row) and
	 * returns the number after the first "v", so "v12" gives 12. With no "v", indexOf gives -1 and
	 * the whole string is parsed. A non-numeric remainder throws NumberFormatException. No backup
	 * row, or a null VERSION, gives 0.
	 */
	public static int getBackupVersion(String appname) throws Exception {
		Long appId = AppCreatorUtil.getAppId(appname, true);
		SelectQuery query = new SelectQueryImpl(new Table("Backup_Details"));
		query.addSelectColumn(new Column("Backup_Details","*"));
		Criteria cc = new Criteria(new Column("Backup_Details","APPLICATION_ID"),appId,0);
		SortColumn sortColumn = new SortColumn(new Column("Backup_Details","BACKUP_TIME"), false); 
		query.setRange(new Range(1,1));
		query.setCriteria(cc);
		query.addSortColumn(sortColumn);
		DataObject dobj = AppCreatorUtil.getPersistence().get(query);
		if(dobj.containsTable("Backup_Details")) {
			Row latestRow = dobj.getRow("Backup_Details"); 
			String version = (String) latestRow.get("VERSION");
			if(version != null) {
				int stIndex = version.indexOf("v"); //No i18n
				String intVersion = version.substring(stIndex+1 , version.length()); 
				return Integer.parseInt(intVersion); 
			}
		}
		return 0;
	}

	/**
	 * Lists active role-"3" users from the context cached persistence, excluding zuid and the
	 * built-in emails. Each entry is [USER_NAME, USER_ID, EMAIL_ID], and changeDevToUsers reads
	 * the email at index 2. With chkUserName true, users whose name contains "@" are left out:
	 * their rowList stays empty and is not added.
	 */
	public static List getDevelopersList(String zuid,Boolean chkUserName) throws Exception{
		List userList = new ArrayList();
		Criteria crit = new Criteria(new Column("MyUsers",  "STATUS"),"Active",0);
		crit = crit.and(new Criteria(new Column("MyUsers",  "ROLE"),"3",0));
		crit = crit.and(new Criteria(new Column("MyUsers", "EMAIL_ID"),AppCreatorUtil.getPrimitiveStringArray(com.adventnet.appcreator.util.DataModelConstants.ZC_EMAIL_IDS),9));
		crit = crit.and(new Criteria(new Column("MyUsers",  "ZUID"),Long.parseLong(zuid),1));
		DataObject myUserDobj = AppCreatorUtil.getCachedPer().get("MyUsers", crit);
		Iterator iter = myUserDobj.getRows("MyUsers");
		while(iter.hasNext()){

			List rowList = new ArrayList();
			Row myUserRow = (Row)iter.next();
			String userName  = (String)myUserRow.get("USER_NAME");
			Long userId =(Long)myUserRow.get("USER_ID");
			String emailId	= (String)myUserRow.get("EMAIL_ID");
			if(chkUserName){
				if(!userName.contains("@")){
				        rowList.add(userName);
					    rowList.add(userId);
					    rowList.add(emailId);
				}
			}else{
				     rowList.add(userName);
					 rowList.add(userId);
					 rowList.add(emailId);
			}

			if(rowList.size() > 0 ){
				userList.add(rowList);
			}
		}
		return userList;
	} 

	/**
	 * True when the joined WebApplication, Application_Owner and MyUsers rows for this app id
	 * include a MyUsers row with the login zuid. The rows are read through accountOwner's cached
	 * persistence, and the zuid String is passed directly as the criteria value.
	 */
	public static Boolean isAppOwner(Long appId,String loginUserZuId,String accountOwner)throws Exception{

		String appOwner = null;
		List tableList = new ArrayList();
		tableList.add("WebApplication");
		tableList.add("Application_Owner");
		tableList.add("MyUsers");
		Criteria crit = new Criteria(new Column("WebApplication","APPLICATION_ID"),appId,0);
		crit = crit.and( new Criteria(new Column("MyUsers","ZUID"),loginUserZuId,0));
		DataObject webAppDobj = AppCreatorUtil.getCachedPer(accountOwner).get(tableList,crit);
		if(webAppDobj.containsTable("MyUsers")){

			return true;

		}
		return false;
	}

	/**
	 * Same ownership check, keyed by LINK_NAME instead of APPLICATION_ID.
	 */
	public static Boolean isAppOwner(String appLinkName,String loginUserZuId,String accountOwner)throws Exception{

		String appOwner = null;
		List tableList = new ArrayList();
		tableList.add("WebApplication");
		tableList.add("Application_Owner");
		tableList.add("MyUsers");
		Criteria crit = new Criteria(new Column("WebApplication","LINK_NAME"),appLinkName,0);
		crit = crit.and( new Criteria(new Column("MyUsers","ZUID"),loginUserZuId,0));
		DataObject webAppDobj = AppCreatorUtil.getCachedPer(accountOwner).get(tableList,crit);
		if(webAppDobj.containsTable("MyUsers")){
			return true;

		}
		return false;
	}


	/**
	 * Returns an owner's USER_NAME through the context cached persistence, or null when no owner
	 * row joins. getRow takes a single MyUsers row even if several owners exist.
	 */
	public static String getAppOwner(Long appId) throws Exception{
		String appOwner = null;
		List tableList = new ArrayList();
		tableList.add("WebApplication");
		tableList.add("Application_Owner");
		tableList.add("MyUsers");
		Criteria crit = new Criteria(new Column("WebApplication","APPLICATION_ID"),appId,0);
		DataObject webAppDobj = AppCreatorUtil.getCachedPer().get(tableList,crit);
		if(webAppDobj.containsTable("MyUsers")){
			Row myUserRow = webAppDobj.getRow("MyUsers");
			appOwner = (String)myUserRow.get("USER_NAME");
		}
		return appOwner;
	}
	public static String getAppOwner(String linkName) throws Exception{
		String appOwner = null;
		List tableList = new ArrayList();
		tableList.add("WebApplication");
		tableList.add("Application_Owner");
		tableList.add("MyUsers");
		Criteria crit = new Criteria(new Column("WebApplication","LINK_NAME"),linkName,0);
		DataObject webAppDobj = AppCreatorUtil.getCachedPer().get(tableList,crit);
		if(webAppDobj.containsTable("MyUsers")){

			Row myUserRow = webAppDobj.getRow("MyUsers");
			appOwner = (String)myUserRow.get("USER_NAME");
		}
		return appOwner;
	}
	/**
	 * Finds the SHARED_BY_ZUID of the installation whose joined APPLICATION_INFO row has
	 * CALLBACK_URL equal to linkName, joining USER_APP_ID to APP_ID. Returns null when nothing
	 * matches.
	 */
	public static Long getPublishedOwnerZuid(String linkName)throws Exception{
	
		Persistence pers = AppCreatorUtil.getPersistence();
		Long publishedOwnerZuid = null;
		SelectQuery selectQuery=new SelectQueryImpl(new Table("APP_INSTALLATION_INFO"));
		selectQuery.addSelectColumn(new Column("APP_INSTALLATION_INFO","*"));
		Criteria criteria = new Criteria(new Column("APPLICATION_INFO","CALLBACK_URL"),linkName, 0);
		Join join=new Join("APP_INSTALLATION_INFO","APPLICATION_INFO", new String[] {"USER_APP_ID"}, new String[] {"APP_ID"},1);
		selectQuery.setCriteria(criteria);
		selectQuery.addJoin(join);
		DataObject dobj = pers.get(selectQuery);
		Row DetailRow = dobj.getRow("APP_INSTALLATION_INFO");
		if(DetailRow  != null){
			publishedOwnerZuid = (Long)DetailRow.get("SHARED_BY_ZUID");
		}
		return publishedOwnerZuid;
	}
	
	/**
	 * Finds the MyUsers row for the zuid, then an Application_Owner row for that user. Returns
	 * true only when that row's APPLICATION_ID equals appID. getRow yields one row at each step,
	 * so a user with several owner rows is compared through that single row.
	 */
	public static boolean isPublishedOwnerIsDeveloper(Long publishedOwnerZuid, Long appID)throws Exception{
	
		Persistence pers = AppCreatorUtil.getPersistence();
		Long userID;
		
		Long appid;
		Boolean isPublishedOwnerIsDeveloper = false;
		Criteria criteria = new Criteria(new Column("MyUsers","ZUID"),publishedOwnerZuid, 0);
		DataObject dobj = pers.get("MyUsers",criteria);
		Row userRow = dobj.getRow("MyUsers");
		if(userRow != null){
			userID = (Long)userRow.get("USER_ID");
			criteria = new Criteria(new Column("Application_Owner","USER_ID"),userID, 0);
			dobj = pers.get("Application_Owner",criteria);
			Row DetailRow = dobj.getRow("Application_Owner");
			if(DetailRow  != null){
				appid = (Long)DetailRow.get("APPLICATION_ID");
				if(appid.equals(appID))
					isPublishedOwnerIsDeveloper = true;
			}
			
		}
		return isPublishedOwnerIsDeveloper;
	}

	/**
	 * Returns IS_TOPBAR from the first UserSettings row, but only for paid or evaluation plans or
	 * org accounts; otherwise false. getPlan returns null when its lookup fails, and unboxing that
	 * into int throws. That and every other exception is swallowed by the empty catch, leaving
	 * false.
	 */
	public static boolean isTopBar(String zuid){
		boolean isTopBar = false;
		try{
			int plan = getPlan(zuid);
			boolean isPaidOrEvalVersion = isPaidOrEvalVersion(plan);
			com.zoho.creator.metaobject.PublicUserMetaManagerBean bean = com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl.getInstance();
			ZCUsers users = bean.getZCUsersByZuid(Long.parseLong(zuid));
			if(!isPaidOrEvalVersion && !users.getIsOrg()){
				return isTopBar;
			}
			SelectQuery query2 = new SelectQueryImpl(new Table("UserSettings"));
			query2.addSelectColumn(new Column ("UserSettings", "*"));
			DataObject dobj = AppCreatorUtil.getCachedPer(zuid).get(query2);
			Row r;
			for (Iterator itDobj = dobj.getRows("UserSettings"); itDobj.hasNext();){
				   r =(Row) itDobj.next();
					if(r != null) {
						// A null IS_TOPBAR also throws on booleanValue and ends as false.
						isTopBar = ((Boolean) r.get("IS_TOPBAR")).booleanValue();
						break;
					}
			}
		}
		catch(Exception topBarExp){
		}
		return isTopBar;
	}
	
	/**
	 * Like isTopBar, but reads IS_BOTTOMBAR and is gated only on the plan, not on the org flag.
	 */
	public static boolean isBottomBar(String zuid){
		boolean isBottomBar = false;
		try{
			int plan = getPlan(zuid);
			boolean isPaidOrEvalVersion = isPaidOrEvalVersion(plan);
			if(isPaidOrEvalVersion){
				SelectQuery query2 = new SelectQueryImpl(new Table("UserSettings"));
				query2.addSelectColumn(new Column ("UserSettings", "*"));
				DataObject dobj = AppCreatorUtil.getCachedPer(zuid).get(query2);
				Row r;
				for (Iterator itDobj = dobj.getRows("UserSettings"); itDobj.hasNext();){
					   r =(Row) itDobj.next();
						if(r != null) {
							isBottomBar = ((Boolean) r.get("IS_BOTTOMBAR")).booleanValue();
							break;
						}
				}
			}
		}
		catch(Exception bottomBarExp){
		}
		return isBottomBar;
	}
	
	/**
	 * Returns SIGNOUT_URL from the first UserSettings row whose USER_ID passes comparator code 1
	 * against "-1", under the same paid/eval-or-org gate as isTopBar. Returns null when gated out,
	 * when no row exists, or on any exception.
	 */
	public static String getSignOutURL(String zuid){
		String url = null;
		try{
			int plan = getPlan(zuid);
			com.zoho.creator.metaobject.PublicUserMetaManagerBean bean = com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl.getInstance();
			ZCUsers users = bean.getZCUsersByZuid(Long.parseLong(zuid));
			boolean isPaidOrEvalVersion = isPaidOrEvalVersion(plan);
			if(!isPaidOrEvalVersion && !users.getIsOrg()){
				return url;
			}
			AppCreatorUtil.getPersistence(zuid);
			SelectQuery query2 = new SelectQueryImpl(new Table("UserSettings"));
			query2.addSelectColumn(new Column ("UserSettings","*"));
			query2.setCriteria(new Criteria (new Column ("UserSettings","USER_ID"),"-1",1));
			DataObject dobj = AppCreatorUtil.getCachedPer(zuid).get(query2);
			Row r;
			for (Iterator itDobj = dobj.getRows("UserSettings"); itDobj.hasNext();) {
			     r =(Row) itDobj.next();
				if(r != null) {
					url = (String)r.get("SIGNOUT_URL");
					break;
				}
			}
		}
		catch(Exception signoutURLExp){
		}
		return url;
	}
	
	/**
	 * Same gate and row choice as getSignOutURL, returning COMPANY_NAME. Here the plan number
	 * comes straight from the bean looked up for zuid, not from getPlan.
	 */
	public static String getCompanyName(String zuid){
		String compName = null;
		try{
			ZohoCreatorBean zohoCreatorBean = (ZohoCreatorBean)com.adventnet.mfw.bean.BeanUtil.lookup("ZohoCreatorBeanST",zuid);
			int plan = zohoCreatorBean.getCurrentPlanNo();
			boolean isPaidOrEvalVersion = isPaidOrEvalVersion(plan);
			com.zoho.creator.metaobject.PublicUserMetaManagerBean bean = com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl.getInstance();
			ZCUsers users = bean.getZCUsersByZuid(Long.parseLong(zuid));
			if(!isPaidOrEvalVersion && !users.getIsOrg()){
				return compName;
			}
			AppCreatorUtil.getPersistence(zuid);
			SelectQuery query2 = new SelectQueryImpl(new Table("UserSettings"));
			query2.addSelectColumn(new Column ("UserSettings", "*"));
			query2.setCriteria(new Criteria (new Column ("UserSettings","USER_ID"),"-1",1));
			DataObject dobj = AppCreatorUtil.getCachedPer(zuid).get(query2);
			Row r;
			for (Iterator itDobj = dobj.getRows("UserSettings"); itDobj.hasNext();) {
			     r =(Row) itDobj.next();
				if(r != null) {
					compName = (String)r.get("COMPANY_NAME");
					break;
				}
			}
		}
		catch(Exception signoutURLExp){
		}
		return compName;
	}
	
	/**
	 * Starts from the CREATORURL constant and replaces it with IMAGE_URL from the first
	 * UserSettings row, which has no USER_ID filter here, when the account passes the
	 * paid/eval-or-org gate. The constant is returned when gated out or on a failure before the
	 * assignment. A row with a null IMAGE_URL returns null.
	 */
	public static String getImageURL(String zuid){
		String url = com.adventnet.appcreator.util.DataModelConstants.CREATORURL;
		try{
			int plan = getPlan(zuid);
			boolean isPaidOrEvalVersion = isPaidOrEvalVersion(plan);
			com.zoho.creator.metaobject.PublicUserMetaManagerBean bean = com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl.getInstance();
			ZCUsers users = bean.getZCUsersByZuid(Long.parseLong(zuid));
			if(!isPaidOrEvalVersion && !users.getIsOrg()){
				return url;
			}
			SelectQuery query2 = new SelectQueryImpl(new Table("UserSettings"));
			query2.addSelectColumn(new Column ("UserSettings", "*"));
			DataObject dobj = AppCreatorUtil.getCachedPer(zuid).get(query2);
			Row r;
			for (Iterator itDobj = dobj.getRows("UserSettings"); itDobj.hasNext();) {
			     r =(Row) itDobj.next();
				if(r != null) {
					url = (String)r.get("IMAGE_URL");
					break;
				}
			}
		}
		catch(Exception signoutURLExp){
		}
		return url;
	}
	/**
	 * Deprecated. False when there are no transaction details, when the plan name is "0" or "1",
	 * or on any exception; otherwise true.
	 */
	@Deprecated
	public static boolean isUserAllowToEmbedd(String zuid){
		try{
			ZohoCreatorBean zohoCreatorBean = (ZohoCreatorBean)com.adventnet.mfw.bean.BeanUtil.lookup("ZohoCreatorBeanST",zuid);
			ZCTransactionDetails zcTransObj=zohoCreatorBean.getZCTransacionDetails();
			if(zcTransObj == null) {
				return false;
			}
			String planName=zcTransObj.getPlanname();
			zcTransObj.getStatus();
			if(planName.equals("0")|| planName.equals("1")) { // No i18n
				return false;
			}
			return true;
		}
		catch(Exception isUserAllowToEmbeddExp){
			return false;
		}
	}
	/**
	 * Deprecated. Asks AccountProfile whether the current plan number is paid. A failure here
	 * returns true, not false.
	 */
	@Deprecated
	public static boolean isPaidUser(String zuid){
        try{
           ZohoCreatorBean zohoCreatorBean = (ZohoCreatorBean)com.adventnet.mfw.bean.BeanUtil.lookup("ZohoCreatorBeanST",zuid);
           int planNo = zohoCreatorBean.getCurrentPlanNo();
           return AccountProfile.isPaidPlan(planNo);
        }
        catch(Exception ex){
			LOGGER.log(Level.SEVERE, ex.getMessage(), ex);
          return true;
        }
    }
	@Deprecated
	 public static boolean isBusinessFeaturesAllowed(String zuid){
		   return false;
     }

	/**
	 * Bulk status change for MyUsers rows whose EMAIL_ID is in emailIdList (code 8) and whose ROLE
	 * is an eligible role. The status is compared ignoring case. "Active" sets STATUS and
	 * CURRENT_STATUS 1 and syncs with role 0. "InActive" also sets role "4", syncs, and deletes
	 * the user's Application_Owner rows at once. All row changes are written in one update after
	 * the loop, and no plan user-limit check is made.
	 */
	public static String changeSelectedUserStatus(String zuid, List emailIdList, String status){
        try {
			SelectQuery query = new SelectQueryImpl(new Table("MyUsers"));
			query.addSelectColumn(new Column("MyUsers", "*"));
			Criteria c = new Criteria(new Column("MyUsers", "EMAIL_ID"), AppCreatorUtil.getPrimitiveStringArray(emailIdList), 8);
			c= c.and(new Criteria(new Column("MyUsers", "ROLE"), DataModelConstants.ELIGIBLE_USER_ROLES, 8));
			Persistence per=AppCreatorUtil.getPersistence(zuid);
			query.setCriteria(c);
			DataObject dobj = per.get(query); 
			Row row;  
			Iterator iter = dobj.getRows("MyUsers");
			while (iter.hasNext()) {
				row = (Row) iter.next();
				String emailIdd = (String) row.get("EMAIL_ID");
				Long userIdd = (Long) row.get("USER_ID");
				Long zuide = (Long) row.get("ZUID");
				

				if (status.equalsIgnoreCase("Active")) {
					row.set("STATUS", "Active");
					row.set("CURRENT_STATUS", Integer.valueOf(1));
					dobj.updateRow(row);
					if(SpaceUtil.isServiceOrgExists(Long.parseLong(zuid))){
					
					     SpaceUtil.addOrUpdateServiceOrgMember(Long.parseLong(zuid), zuide, 0, String.valueOf(row.get("STATUS")));
				    }
				}else if (status.equalsIgnoreCase("InActive")) {
						row.set("STATUS", "InActive");
						row.set("CURRENT_STATUS", Integer.valueOf(0));
	                    row.set("ROLE", "4");
						dobj.updateRow(row);
						if(SpaceUtil.isServiceOrgExists(Long.parseLong(zuid))){
					
						     SpaceUtil.addOrUpdateServiceOrgMember(Long.parseLong(zuid), zuide, Integer.parseInt(String.valueOf(row.get("ROLE"))), String.valueOf(row.get("STATUS")));
					    }
						Criteria delCrit = new Criteria(new Column("Application_Owner", "USER_ID"), userIdd, 0);
						Persistence delCritPers = AppCreatorUtil.getPersistence(zuid);
						delCritPers.delete(delCrit);
					}
				if(!emailIdd.contains(DataModelConstants.PUBLIC_USER_EMAILID) && !(zuide == (Long.parseLong(zuid)))) {
				}
				
			}
			per.update(dobj);
			return "success";
        }catch (Exception changeSelectedUserStatusExp) {
		out.log(Level.SEVERE, "Exception", changeSelectedUserStatusExp);
		return "failure";
		}
	}
	/**
	 * A null criteria asks the cached persistence for every Page_Component row in userName's
	 * scope.
	 */
	public static DataObject getAllPageCompsForUser(String userName) throws DataAccessException{

		Criteria crit = null;
		DataObject pageCompDobj = AppCreatorUtil.getCachedPer(userName).get("Page_Component",crit);
		return pageCompDobj;
	}

	/**
	 * Sends each developer from getDevelopersList, without the "@" filter, through
	 * changePermission with "InActive", using the email at index 2 of each entry.
	 * changePermission's result is not checked, so one failed user does not stop the rest.
	 */
	public static void changeDevToUsers(String zuid) throws Exception {
		List developList = getDevelopersList(zuid,false);
		for(int i=0;i<developList.size();i++){
			List devList = (List)developList.get(i);
			String emailId = (String)devList.get(2);
			changePermission( zuid,  emailId,  "InActive");
		}
	}

	/**
	 * Selects UserSettings rows whose USER_ID passes comparator code 1 against -1, through
	 * sharedBy's cached persistence. setBusinessProps reads the first of them.
	 */
	public static DataObject getUserSettings(String sharedBy) throws Exception{
		SelectQuery userSettQuery = new SelectQueryImpl(new Table("UserSettings"));
		userSettQuery.addSelectColumn(new Column(null,"*"));
		userSettQuery.setCriteria( new Criteria(new Column("UserSettings","USER_ID"),-1, 1));
		return AppCreatorUtil.getCachedPer(sharedBy).get(userSettQuery);
	}

	/**
	 * Sends each map entry as its own field update. A failure is logged inside updateCRMField and
	 * does not stop the other fields.
	 */
	public static void updateCRMFields(Map<String, Object> data, HttpServletRequest requestObj , String emailId, List updateModuleList, boolean triggerWF) {
		for (Map.Entry<String, Object> dataEntry : data.entrySet())
		{
			 updateCRMField(dataEntry.getKey(), dataEntry.getValue(), requestObj, emailId, updateModuleList, triggerWF);
	    }
	}

	/**
	 * Builds an update Lead for one field and schedules it. The user is looked up by fieldValue
	 * when fieldName is "EmailId", otherwise by emailId; with no user, nothing happens. The lead's
	 * email is always emailId. The setup name falls back to "us" when ZC_SETUPNAME is empty, and a
	 * null fieldValue only logs. With CRMPUSH_ENABLED the lead is scheduled with 150000 and
	 * account type 3 or 1. Separately, a schedulable lead with sandbox push is scheduled with
	 * 270000 and type 2 or 4, so both can run in one call.
	 */
	public static void updateCRMField(String fieldName, Object fieldValue, HttpServletRequest requestObj , String emailId, List updateModuleList, boolean triggerWF)
	{
		try
		{
			CreatorUser userObj;
			userObj = "EmailId".equals(fieldName) ? CreatorUser.getUserByEmail(""+fieldValue) : CreatorUser.getUserByEmail(emailId) ;
			if(userObj != null){
				String setupName = StringUtils.isNotEmpty(DataModelConstants.ZC_SETUPNAME) ? DataModelConstants.ZC_SETUPNAME : "us";
				Lead lead = new Lead(userObj,requestObj, false);
				lead.setCRMAction("update");
				lead.setSetupName(setupName);
				lead.setEmail(emailId);
				lead.setMIORGID(SpaceUtil.getSpaceIdForAdminZuid(userObj.getZUID())+"");
				lead.setWFTriggerStatus(triggerWF);
				if(fieldValue != null)
				{
					lead.setCRMModuleList(updateModuleList);
					lead.setFieldName(fieldName);
					lead.setFieldValue(fieldValue);
					out.log(Level.SEVERE,"[CRM TRACKING SETUP] - CRMFIELDUPDATE LEAD :: \n {0,e}", lead.toString());
	
					if(Lead.CRMPUSH_ENABLED) {
						int accType = lead.IsUSSalesPushEnabled() ? 3 : 1;
						lead.setAccountType(accType);
						lead.triggerSchedule(150000);
					}
					if(lead.isSchedulable() && lead.isSandboxPushEnabled()) {
						int accType = lead.IsUSSetup() ? 2 : 4; 
						lead.setAccountType(accType);
						lead.triggerSchedule(270000);
					}
				} else {
					LOGGER.log(Level.SEVERE, "[CRM TRACKING SETUP] - CRMFIELDUPDATE - fieldValue is empty");
				}
			}
		}
		catch (Exception ex) {
			LOGGER.log(Level.SEVERE, "[CRM TRACKING SETUP] - ERROR WHILE UPDATE CRM FIELD " + ex.getMessage(), ex);
		}
	}

	/**
	 * Walks the FL array of val/content pairs and returns the content of the CUSTOMMODULE1_ID
	 * entry. That value is returned only if some entry also carries the fixed service name/value
	 * pair; otherwise the result is "". When several ID entries occur, the last one wins. A
	 * non-String val or content throws ClassCastException.
	 */
	public static String getRegisrationsRecordId(JSONObject jsonObject) throws JSONException{

		JSONArray valueArr = jsonObject.getJSONArray("FL");  //NO I18N
		boolean flag = false ;
		String recordID = "";
		for(int i=0;i<valueArr.length();i++){
			JSONObject valueObj = (JSONObject)valueArr.get(i);
			String fieldName = (String) valueObj.get("val");
			String fieldvalue = (String) valueObj.get("content");
			if("Zoho Services".equals(fieldName) && "Creator".equals(fieldvalue)){
				flag = true;
			}else if("CUSTOMMODULE1_ID".equals(fieldName)){
				recordID = fieldvalue;
			}
		}
		if(flag){
			return recordID;
		}else{
			return "";
		}
	}

	public static String getResponeseFromUrl(String urlStr,NVPair[] param){
		return getResponeseFromUrl(urlStr,param,null);
	}

	/**
	 * POSTs param as form pairs to the URL's path and query. The body is decoded with the platform
	 * default charset, and every CR and LF is removed, so a multi-line response comes back as one
	 * line. The context string includes the current millis, giving each call a distinct connection
	 * context. Any failure returns null.
	 */
	public static String getResponeseFromUrl(String urlStr,NVPair[] param,NVPair[] headers) {
		String result = null;
		HTTPResponse httpresponse;
		try {
			URL url = new URL(urlStr);
			HTTPConnection con = new HTTPConnection(url);
			con.setContext("DEFAULT " + System.currentTimeMillis());
			if(headers != null){
				httpresponse = con.Post(url.getFile(), param,headers);
			}else{
				httpresponse = con.Post(url.getFile(), param);
			}
			result = new String(httpresponse.getData());
			result = result.replaceAll("\n", "").replaceAll("\r", "");
		} catch (Exception ex) {
			LOGGER.log(Level.SEVERE, ex.getMessage(), ex);
		}
		return result;
	}

	/**
	 * Same as the form overload, but POSTs raw bytes as the body and sets a 30000 timeout on the
	 * connection.
	 */
	public static String getResponeseFromUrl(String urlStr,byte[] responseBody,NVPair[] headers) {
		String result = null;
		HTTPResponse httpresponse;
		try {
			URL url = new URL(urlStr);
			HTTPConnection con = new HTTPConnection(url);
			con.setContext("DEFAULT "+System.currentTimeMillis());
			con.setTimeout(30000);
			if(headers != null){
				httpresponse = con.Post(url.getFile(), responseBody,headers);
			}else{
				httpresponse = con.Post(url.getFile(), responseBody);
			}
			result = new String(httpresponse.getData());
			result = result.replaceAll("\n", "").replaceAll("\r", "");
		} catch (Exception ex) {
			LOGGER.log(Level.SEVERE, ex.getMessage(), ex);
		}
		return result;
	}

	/**
	 * Maps signup reason codes 1, 2 and 3 to their labels; every other value, including 0 and
	 * negatives, becomes "Others".
	 */
	public static String getReason(int reason){
		 switch (reason){
		 case 1 :
			     return "Business needs (CRM, Project Management, Web Forms, etc)";
		 case 2 : 
			     return "Replacing existing solutions (MS Access, Quickbase, Spreadsheets, etc)";
		 case 3 : 
			     return "Building Custom applications";
		 default :
			 	 return "Others";
		 }
	}

	/**
	 * Returns the file decoded with the platform default charset, or "" when reading throws
	 * IOException.
	 */
	public static String readHtml(String fileUrl){
		String htmlStr = "";
		try {
			byte[] byteArr = GeneralUtil.readFile(fileUrl);
			htmlStr = new String(byteArr);
		} catch (IOException e) {
		}
		return htmlStr;
	}

	/**
	 * Joins WebApplication down through layouts, pages and page components to AppCreator_Reports,
	 * matching PAGE_COMPONENT_ID to ZC_REPORT_ID. The result is filtered by the
	 * all-excludable-apps criteria and read through the context cached persistence.
	 */
	public static com.adventnet.persistence.DataObject getAllReportDetailsForUser() throws Exception{
		SelectQuery reportQuery = new SelectQueryImpl(new Table("WebApplication"));
		reportQuery.addSelectColumn(new Column(null,"*"));
		reportQuery.addJoin(new Join("WebApplication","Layout",new String[] {"LAYOUT_ID"}, new String[]{"LAYOUT_ID"},2));
		reportQuery.addJoin(new Join("Layout","Tab_Layout",new String[] {"LAYOUT_ID"}, new String[]{"LAYOUT_ID"},2));
		reportQuery.addJoin(new Join("Tab_Layout","Application_Page",new String[] {"PAGE_ID"}, new String[]{"PAGE_ID"},2));
		reportQuery.addJoin(new Join("Application_Page","Page_Component",new String[] {"PAGE_ID"}, new String[]{"PAGE_ID"},2));
		reportQuery.addJoin(new Join("Page_Component","AppCreator_Reports",new String[] {"PAGE_COMPONENT_ID"}, new String[]{"ZC_REPORT_ID"},2));
		com.adventnet.ds.query.Criteria cr = AppCreatorUtil.filterAllExcludableAppsCriteria();
		reportQuery.setCriteria(cr);
		return AppCreatorUtil.getCachedPer().get(reportQuery);
	}

	/**
	 * Sets WebApplication.STATUS for one app id and returns "Success", or "failure" on any
	 * exception. The update itself goes through the no-argument persistence.
	 */
	public static String changeApplicationStatus(String zuid,Long appId,int status){
		try{
			AppCreatorUtil.getPersistence(zuid);
			UpdateQuery updateQuery = new UpdateQueryImpl("WebApplication");
			updateQuery.setUpdateColumn("STATUS", status);
			updateQuery.setCriteria(new Criteria(new Column("WebApplication","APPLICATION_ID"),appId,0));
			AppCreatorUtil.getPersistence().update(updateQuery);
			return "Success";
		}
		catch (Exception changeStatusExp) {
		   out.log(Level.SEVERE, "Exception", changeStatusExp);
		   return "failure";
		}
	}
	/**
	 * Delegates to the plan bean for the given space; failures are logged, never thrown.
	 */
	public static void increaseFileCountForProducation(String spaceid, long fileSize,boolean addOper) {
		try{
			UpdatePlanBean updatePlan = UpdatePlanImpl.getInstance(spaceid);
			updatePlan.increaseFileCountForProducation(fileSize,addOper);
		}catch (Exception exp) {
			out.log(Level.SEVERE,"INCREASEFILECOUNTFORPRODUCATION Exception",exp);		
		}
	}

	private static void checkAndUpdFileAttCnt(long fileSize,boolean addOper) {
		checkAndUpdFileAttCnt(null,fileSize,addOper);
	}

	/**
	 * Adds or subtracts fileSize from the attachment usage through the plan bean; the private
	 * overload passes a null zuid. Exceptions are logged with the zuid.
	 */
	public static void checkAndUpdFileAttCnt(String zuid, long fileSize,boolean addOper) {
		try{
			UpdatePlanBean updatePlan = UpdatePlanImpl.getInstance();
			updatePlan.checkAndUpdFileAttCnt(zuid,fileSize,addOper);
		}
		catch(Exception e){
			out.log(Level.SEVERE,"CHECKANDUPDFILEATTCNT Exception :: "+zuid,e);
		}
	}

	/**
	 * Wraps a single path in a list. The second argument goes where the list overload expects a
	 * zuid, and that overload uses it only in its log message.
	 */
	private static long getFileSize(String filePath, String fileStoreName) throws Exception {
		List<String> list = new ArrayList<String>(1);
		list.add(filePath);
		return getFileSize(list,fileStoreName);
	}

	/**
	 * Sums the sizes of the given paths through the default file API. Paths with no details add 0,
	 * and an exception stops the loop and returns the partial sum.
	 */
	private static long getFileSize(List<String> filePath,String zuid) throws Exception{
		long fileSize = 0L;
		try{
			for (int i = 0; i < filePath.size(); i++) {
				DFileInfo fDetail = CreatorFileAPI.getInstance().getFileDetails((String)filePath.get(i));
				if (fDetail != null) {
					fileSize += fDetail.getFileSize();
				}
			}
		}catch(Exception exp){
			out.log(Level.SEVERE,"Exception"+" :: "+zuid+" ::: "+filePath,exp);
		}
		return fileSize;
	}

	/**
	 * Same summing, but through the file API instance for zsoid. A null zsoid throws on toString
	 * inside the try and returns 0.
	 */
	public static long getFileSize(List<String> filePath,String zuid, Long zsoid) throws Exception{
		long fileSize = 0L;
		try{
			for (int i = 0; i < filePath.size(); i++) {
				DFileInfo fDetail = CreatorFileAPI.getInstance(zsoid.toString()).getFileDetails((String)filePath.get(i));
				if (fDetail != null) {
					fileSize += fDetail.getFileSize();
				}
			}
		}catch(Exception exp){
			out.log(Level.SEVERE,"Exception"+" :: "+zuid+" ::: "+filePath,exp);
		}
		return fileSize;
	}

	/**
	 * Sums the sizes of all named files and applies the total in one checkAndUpdFileAttCnt call;
	 * an empty list does nothing. Example: files of size 100 and 250 with addOper true pass 350
	 * once.
	 */
	public static void updateFileCnt(String zuid,List fileNameList,Boolean addOper) throws Exception{
		if(fileNameList.size() > 0){
			long delFileSize = 0L;
			for(int i = 0; i < fileNameList.size();i++){
				String filePath = (String)fileNameList.get(i);
				delFileSize += getFileSize(filePath,zuid);
			}
			checkAndUpdFileAttCnt(zuid,delFileSize,addOper);
		}
	}

	/**
	 * Scans the table with BulkFetchDataSet and collects every non-blank value from the listed
	 * columns, each prefixed with "/". The value for the i-th name is read at position i+2 of the
	 * data set. Try-with-resources closes the data set, and errors are logged and rethrown.
	 */
	public static List getFilePathsForTblName(String tableName, List colNamesList) throws Exception {
		List<String> filePathsList = new ArrayList<String>();
		try {
			try(BulkFetchDataSet ds = new BulkFetchDataSet(tableName, colNamesList);){
				String filePath = null;
				while (ds.next()) {
					for (int i = 0; i < colNamesList.size(); i++) {
						 filePath = (String)ds.getValue(i+2); 
						 // The trim check also skips whitespace-only values, but kept values are
						 // added untrimmed.
						 if ((filePath != null) && (!"".equals(filePath.trim())) && (filePath.length() > 0)) {
							filePathsList.add("/"+filePath);
						}
					}			
				}
			}
			return filePathsList;
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE,e.getMessage(),e);
			throw e;
		}	
	}

	public static com.adventnet.persistence.DataObject fetchAppDetailsForUser() throws com.adventnet.persistence.DataAccessException{
		return AppCreatorUtil.getCachedPer().get("WebApplication",(Criteria) null);
	}

	/**
	 * Returns the form's TABLE_NAME from the context cached persistence. For a missing form,
	 * getRow returns null and the next line throws.
	 */
	public static String getTableNameForForm(Long formId) throws com.adventnet.persistence.DataAccessException{
		String tableName = null;

		Criteria crit = new Criteria(new Column("Form","FORM_ID"),formId, 0);
		DataObject dobj = AppCreatorUtil.getCachedPer().get("Form",crit);
		Row formRow = dobj.getRow("Form");
		tableName = (String)formRow.get("TABLE_NAME");

		return tableName;
	}

	public static com.adventnet.persistence.DataObject fetchFormDetailsForAppId(Long appId) throws com.adventnet.persistence.DataAccessException{
		List tableList = new ArrayList();
		tableList.add("WebApplication");
		tableList.add("Layout");
		tableList.add("Tab_Layout");
		tableList.add("Application_Page");
		tableList.add("Page_Component");
		tableList.add("Form");
		Criteria crit = new Criteria(new Column("WebApplication","APPLICATION_ID"),appId, 0);
		return AppCreatorUtil.getCachedPer().get(tableList,crit);
	}

	/**
	 * Collects TABLE_NAME from every Form row reached from the app, in the data object's row
	 * order, keeping duplicates.
	 */
	public static List getTableNamesForApp(Long appId) throws com.adventnet.persistence.DataAccessException{
		List tableNames = new ArrayList();
		DataObject formDobj = fetchFormDetailsForAppId(appId);
		Iterator iter = formDobj.getRows("Form");

		while(iter.hasNext()){
			Row formRow =(Row)iter.next();
			String tableName =  (String)formRow.get("TABLE_NAME");
			tableNames.add(tableName);
		}
		return tableNames;
	}

	/**
	 * Overload whose per-table list is discarded; only the summed count is returned.
	 */
	public static int getRecCountForTables(List tblNamesList){
		return getRecCountForTables(tblNamesList,new ArrayList(tblNamesList.size()));
	}

	/**
	 * Counts each table's rows by COUNT of its <table>_PK column on one shared connection, adds
	 * each count to recCountList, and returns the sum. recCountList gets one entry per input
	 * element, in order. The entry is the count; 0 when the query fails or returns nothing; or
	 * "Stateless" for a null table name. Example: ["T1", null, "T2"] with 5 and 3 rows gives [5,
	 * "Stateless", 3] and returns 8. An outer failure, such as no connection, returns the sum so
	 * far.
	 */
	public static int getRecCountForTables(List tblNamesList, List recCountList) {
		RelationalAPI relAPI = RelationalAPI.getInstance();
		int recCount=0;
		Connection conn = null;
		DataSet ds = null;
		try{
			conn = relAPI.getConnection();
			for (int i = 0; i < tblNamesList.size(); i++) {
				String tableName = (String)tblNamesList.get(i);
				if(tableName != null) {						
					String pkColName = tableName+"_PK";
					SelectQuery sq = new SelectQueryImpl(new Table(tableName));
					Column c = new Column(tableName,pkColName).count();
					c.setColumnAlias(pkColName + "_CNT"); // No I18N
					sq.addSelectColumn(c);
					try{
						ds = relAPI.executeQuery(sq, conn);
						if(ds.next()){
							int tableRecCnt = (Integer)ds.getValue(1);
							recCount +=tableRecCnt;
							recCountList.add(Integer.valueOf(tableRecCnt));
						}else {
							recCountList.add(Integer.valueOf(0));
						}
					}catch(Exception exp){
						recCountList.add(Integer.valueOf(0));
					}finally {
						// Resetting to null keeps the next iteration's finally from closing the
						// same data set again if executeQuery throws.
						if(ds != null) {
							ds.close();
							ds = null;
						}
					}
				}else {
					recCountList.add("Stateless"); // No I18N
				}
			}
		}catch(Exception e){
		}
		finally {
			if(conn!=null) {
				try {
					conn.close();
				}catch(Exception e) {
				}
			}
		}
		return recCount;
	}

	/**
	 * Returns null when the app may be enabled, or a localized message saying why not. Three
	 * checks run in order. First, the count of enabled apps (APP_TYPE filtered by code 9 against
	 * 3, 4, 6) against the plan's app limit, where -1 means unlimited. Second, on a free plan, any
	 * form component of type 23 in the app. Third, for select fields of type 12 or 13 with select
	 * type 4 or 5, whether the referenced app is disabled. Limit messages end with "
	 * APP_LIMIT_EXCEED"; the type-23 message does not.
	 */
	public static String isEnableApp(HttpServletRequest request,String appLinkName) throws Exception {

		Criteria crit=ZCCriteria.get(new Column("WebApplication","STATUS"),DataModelConstants.WebApplicationStatus.ENABLE.getIntValue(),0);
		crit =crit.and(new Criteria(new Column("WebApplication","APP_TYPE"),new Integer[] {3,4,6},9));
		DataObject dobj = AppCreatorUtil.getCachedPer().get("WebApplication",crit);
		int enAppSize = dobj.size("WebApplication");

		AppCreatorUtil.getAllForms(null, null).size("Form");
		
		long maxNoOfApps = ZCPlanMeta.getInstance().getMaxLimit(Limit.APPS);
		int planNo = ZCPlanMeta.getInstance().getCurrentPlanNo();
		// The test is >=, so a limit of 3 with 3 enabled apps already fails here.
		if(maxNoOfApps!= -1 && (enAppSize>= maxNoOfApps)){
			PlanConfig planObj = Config.getPlanDetails(planNo);
			// With plan details, the message gets the limit and the plan name; otherwise a shorter
			// message with the limit only.
			if(planObj != null) {
				String args[] = new String[2];
				args[0] = maxNoOfApps+"";
				args[1] = planObj.getPlanName();
				return AppCreatorUtil.getMessage(AppCreatorUtil.getLocale(request),"zc.newpricing.createapplimit",args) +" APP_LIMIT_EXCEED"; // No i18n
			}
			String args[] = new String[1];
			args[0] = maxNoOfApps+"";
			return AppCreatorUtil.getMessage(AppCreatorUtil.getLocale(request),"zc.pricing.createapplimit",args)+" APP_LIMIT_EXCEED"; // No i18n
		}
		else {
			DataObject formDetails = getFormDetailsForAppLinkName(appLinkName);
			DataObject appsFormsObj = AppCreatorUtil.getAllForms(appLinkName,null);
			if(ZCPlanMeta.getInstance().isFreePlan(planNo)) {
				Criteria fieldsCt = new Criteria(new Column("Form_Component","COMPONENT_TYPE"), 23, 0);//No i18n
				Iterator formCompItr = appsFormsObj.getRows("Form_Component",fieldsCt);
				if(formCompItr.hasNext()) {
						return AppCreatorUtil.getMessage(AppCreatorUtil.getLocale(request),"zc.pricing.appenablesubformfieldslimit"); // No i18n
				}
			}

			Iterator iter = formDetails.getRows("Form");
			while(iter.hasNext()){
				Row formRow = (Row)iter.next();
				Long formId = (Long)formRow.get("FORM_ID");
				// Filters the already fetched data object, not the database, for this form's
				// components of type 12 or 13.
				crit = new Criteria(new Column("Form_Component","COMPONENT_TYPE"), 12, 0);//No i18n
				crit = crit.or(new Criteria(new Column("Form_Component","COMPONENT_TYPE"), 13, 0));//No i18n
				crit = crit.and(new Criteria(new Column("Form_Component","FORM_ID"), formId, 0));
				Iterator fcIter = formDetails.getRows("Form_Component",crit);
				while(fcIter.hasNext()){
					Row fcRow = (Row)fcIter.next();
					Long fcId = (Long)fcRow.get("FORM_COMPONENT_ID");
					Criteria formSelCrit = new Criteria(new Column("Form_Select","FORM_COMPONENT_ID"),fcId, 0);
					// Each such component needs a Form_Select row, and select types 4 and 5 also
					// need a Form_Select_Option row. A missing row comes back null and the
					// following get throws to the caller.
					Row formSelRow = formDetails.getRow("Form_Select", formSelCrit);
					int selType = (Integer)formSelRow.get("SELECT_TYPE");
					if(selType == 4 || selType ==5){
						Criteria formSelOptCrit = new Criteria(new Column("Form_Select_Option","FORM_COMPONENT_ID"),fcId, 0);
						Row formSelOptRow = formDetails.getRow("Form_Select_Option", formSelOptCrit);
						Long refFcId = (Long) formSelOptRow.get("REF_FORM_COMPONENT_ID");
						DataObject refAppdobj = getAppDetailsForFcId(refFcId);
						Row refAppRow = refAppdobj.getRow("WebApplication");
						int status = (Integer)refAppRow.get("STATUS");
						if(status == DataModelConstants.WebApplicationStatus.DISABLE.getIntValue()){
							String args[] = new String[1];
							args[0] = maxNoOfApps+"";
							return AppCreatorUtil.getMessage(AppCreatorUtil.getLocale(request),"zc.pricing.appenableapplimit",args)+" APP_LIMIT_EXCEED"; // No i18n	
						}
					}

				}
			}
		}
		return null;
	}

	/**
	 * Builds one query from WebApplication through Layout, Tab_Layout, Application_Page,
	 * Page_Component, Form and Form_Component to Form_Select and Form_Select_Option, for the given
	 * link name. Join code 2 is used down to Form_Component and code 1 for the two select tables.
	 * isEnableApp reads the Form, Form_Component, Form_Select and Form_Select_Option rows from the
	 * result.
	 */
	public static DataObject getFormDetailsForAppLinkName(String appLinkName) throws com.adventnet.persistence.DataAccessException{
		Table table = new Table("WebApplication");
		SelectQueryImpl selectQuery = new SelectQueryImpl(table);
		selectQuery.addSelectColumn(new Column(null,"*"));
		String[] baseTableColumns= {"LAYOUT_ID"};
		String[] referencedTableColumns = {"LAYOUT_ID"};
		Join join = new Join("WebApplication","Layout",baseTableColumns, referencedTableColumns, 2);
		selectQuery.addJoin(join);
		baseTableColumns = new String[]{"LAYOUT_ID"};
		referencedTableColumns = new String[]{"LAYOUT_ID"};
		join = new Join("Layout","Tab_Layout",baseTableColumns, referencedTableColumns, 2);
		selectQuery.addJoin(join);
		baseTableColumns = new String[]{"PAGE_ID"};
		referencedTableColumns = new String[]{"PAGE_ID"};
		join = new Join("Tab_Layout","Application_Page",baseTableColumns, referencedTableColumns, 2);
		selectQuery.addJoin(join);
		baseTableColumns = new String[]{"PAGE_ID"};
		referencedTableColumns = new String[]{"PAGE_ID"};
		join = new Join("Application_Page","Page_Component",baseTableColumns, referencedTableColumns, 2);
		selectQuery.addJoin(join);
		baseTableColumns = new String[]{"PAGE_COMPONENT_ID"};
		referencedTableColumns = new String[]{"FORM_ID"};
		join = new Join("Page_Component","Form",baseTableColumns, referencedTableColumns, 2);
		selectQuery.addJoin(join);
		baseTableColumns = new String[]{"FORM_ID"};
		referencedTableColumns = new String[]{"FORM_COMPONENT_ID"};
		join = new Join("Form","Form_Component",baseTableColumns, referencedTableColumns, 2);
		selectQuery.addJoin(join);
		baseTableColumns = new String[]{"FORM_COMPONENT_ID"};
		referencedTableColumns = new String[]{"FORM_COMPONENT_ID"};
		join = new Join("Form_Component","Form_Select",baseTableColumns, referencedTableColumns, 1);
		selectQuery.addJoin(join);
		baseTableColumns = new String[]{"FORM_COMPONENT_ID"};
		referencedTableColumns = new String[]{"FORM_COMPONENT_ID"};
		join = new Join("Form_Select","Form_Select_Option",baseTableColumns, referencedTableColumns, 1);
		selectQuery.addJoin(join);
		selectQuery.setCriteria(new Criteria(new Column("WebApplication","LINK_NAME"), appLinkName, 0));
		return AppCreatorUtil.getCachedPer().get(selectQuery);
	}

	/**
	 * Resolves a form component up to its WebApplication row through the same table chain in
	 * reverse. isEnableApp reads STATUS from that row.
	 */
	public static DataObject getAppDetailsForFcId(Long formCompId) throws com.adventnet.persistence.DataAccessException{
		List tableList = new ArrayList();
		tableList.add("Form_Component");
		tableList.add("Form");
		tableList.add("Page_Component");
		tableList.add("Application_Page");
		tableList.add("Tab_Layout");
		tableList.add("Layout");
		tableList.add("WebApplication");
		Criteria crit = new Criteria(new Column("Form_Component","FORM_COMPONENT_ID"),formCompId,0);
		return AppCreatorUtil.getCachedPer().get(tableList,crit);
	}

	/**
	 * Gathers stored file paths for components of type 18, either in one app (isApp true, Id as
	 * APPLICATION_ID) or in one form (Id as FORM_ID). For each Form row, it collects the
	 * COLUMN_NAME values of that form's matching components and reads the paths from the form's
	 * data table with getFilePathsForTblName.
	 */
	public static List getFilesToBeDeleted(Long Id, boolean isApp) throws Exception{
		List tableList = new ArrayList();
		if(isApp){
			tableList.add("WebApplication");
			tableList.add("Layout");
			tableList.add("Tab_Layout");
			tableList.add("Application_Page");
			tableList.add("Page_Component");
		}
		tableList.add("Form");
		tableList.add("Form_Component");
		Criteria crit = new Criteria(new Column("Form_Component","COMPONENT_TYPE"),18,0);
		if(isApp){
			crit = crit.and(new Criteria(new Column("WebApplication","APPLICATION_ID"),Id,0));
		}else{
			crit = crit.and(new Criteria(new Column("Form","FORM_ID"),Id,0));
		}
		DataObject dobj = AppCreatorUtil.getCachedPer().get(tableList,crit);

		List formFilePaths = new ArrayList();
		Iterator formIter = dobj.getRows("Form");
		while(formIter.hasNext()){
			Row formRow = (Row)formIter.next();
			Long formId = (Long)formRow.get("FORM_ID");
			String tableName = (String)formRow.get("TABLE_NAME");
			Criteria fcCrit = new Criteria(new Column("Form_Component","FORM_ID"),formId,0);
			List<String> colNames = new ArrayList<String>();
			Iterator iter = dobj.getRows("Form_Component",fcCrit);
			while(iter.hasNext()){
				Row fcRow = (Row)iter.next();
				String  colName = (String)fcRow.get("COLUMN_NAME");
				colNames.add(colName);
			}
			formFilePaths.addAll(getFilePathsForTblName(tableName, colNames));
		}
		return formFilePaths;
	}

	/**
	 * Takes one of three paths depending on app setup. With the new sandbox on and environments
	 * enabled for the app, enabling on a free plan throws an ICRESTException with a custom
	 * message; otherwise changeEnvAppStatus handles the change. With a legacy sandbox, enabling
	 * locks the production app and enables the sandbox app, while disabling disables both; other
	 * status values change nothing. Without a sandbox, the status is written to the production app
	 * as given.
	 */
	public static void changeAppStatus(int appStatus, String appLinkName) throws Exception{
		if(FeatureStatusUtil.isNewSandboxEnabled() && EnvironmentUtil.isEnvironmentEnabledForApp(appLinkName)) {
			if(appStatus == DataModelConstants.WebApplicationStatus.ENABLE.getIntValue() && ZCPlanMeta.getInstance().isFreePlan(ZCPlanMeta.getInstance().getCurrentPlanNo())) {
				String message = "Enabling Environment Apps is not allowed in Free Plan.";
				ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
				icrestException.setCustomErrorMessage(message);
				throw icrestException;
			}
			changeEnvAppStatus(appStatus, appLinkName);
			return;
		}
		Long prodAppId = MetaManagerBeanImpl.getInstance().getApplication(appLinkName).getApplicationId();
		boolean sandboxExists = SandboxUtil.isSandboxExist(prodAppId);
		if(sandboxExists) {
			Long sandBoxAppId = SandboxUtil.getSandboxAppId(prodAppId);
			if(appStatus == DataModelConstants.WebApplicationStatus.ENABLE.getIntValue()) {
				UpdateQuery prodAppUpdate = new UpdateQueryImpl("WebApplication");
				prodAppUpdate.setCriteria(ZCCriteria.get(new Column("WebApplication", "APPLICATION_ID"), prodAppId, 0));
				prodAppUpdate.setUpdateColumn("STATUS", DataModelConstants.WebApplicationStatus.LOCKED.getIntValue());
				AppCreatorUtil.getPersistence().update(prodAppUpdate);

				UpdateQuery sandboxAppUpdate = new UpdateQueryImpl("WebApplication");
				sandboxAppUpdate.setCriteria(ZCCriteria.get(new Column("WebApplication", "APPLICATION_ID"), sandBoxAppId, 0));
				sandboxAppUpdate.setUpdateColumn("STATUS", DataModelConstants.WebApplicationStatus.ENABLE.getIntValue());
				AppCreatorUtil.getPersistence().update(sandboxAppUpdate);
			} else if(appStatus == DataModelConstants.WebApplicationStatus.DISABLE.getIntValue()) {
				UpdateQuery prodAppUpdate = new UpdateQueryImpl("WebApplication");
				prodAppUpdate.setCriteria(ZCCriteria.get(new Column("WebApplication", "APPLICATION_ID"), new Long[] {prodAppId , sandBoxAppId} , 8));
				prodAppUpdate.setUpdateColumn("STATUS", DataModelConstants.WebApplicationStatus.DISABLE.getIntValue());
				AppCreatorUtil.getPersistence().update(prodAppUpdate);
			}
		}
		else {
			UpdateQuery prodAppUpdate = new UpdateQueryImpl("WebApplication");
			prodAppUpdate.setCriteria(ZCCriteria.get(new Column("WebApplication", "APPLICATION_ID"), prodAppId, 0));
			prodAppUpdate.setUpdateColumn("STATUS", appStatus);
			AppCreatorUtil.getPersistence().update(prodAppUpdate);
		}
	}

	/**
	 * Works on the environment app ids plus the main app id. Disabling loads those WebApplication
	 * rows and sets STATUS on each, writing only when rows exist. Enabling enables the development
	 * environment's app and sets every other id, including the main app, to LOCKED. The add and
	 * remove calls modify the list returned by the environments meta.
	 */
	public static void changeEnvAppStatus(int status, String linkName) throws Exception {
		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		ZCApplication appMeta = mmb.getApplication(linkName);
		AppEnvironmentsMeta appEnvsMeta = MetaManagerBeanImpl.getInstance().getAppEnvironmentsMeta(appMeta.getApplicationId());
		List<Long> appIds = appEnvsMeta.getEnvironmentAppIds();
		appIds.add(appMeta.getApplicationId());
		Persistence pers = AppCreatorUtil.getPersistence();
		if(status == DataModelConstants.WebApplicationStatus.DISABLE.getIntValue()) {
			SelectQuery selQry = new SelectQueryImpl(new Table("WebApplication"));
			selQry.addSelectColumn(new Column("WebApplication", "APPLICATION_ID"));
			selQry.addSelectColumn(new Column("WebApplication", "STATUS"));
			selQry.setCriteria(ZCCriteria.get(new Column("WebApplication", "APPLICATION_ID"), appIds.toArray(), 8));
			DataObject dobj = pers.get(selQry);
			if(!dobj.isEmpty()) {
				Iterator<Row> rowItr = dobj.getRows("WebApplication");
				while(rowItr.hasNext()) {
					Row eachRow = rowItr.next();
					eachRow.set("STATUS", Integer.valueOf(status));
					dobj.updateRow(eachRow);
				}
				pers.update(dobj);
			}
		}
		else if(status == DataModelConstants.WebApplicationStatus.ENABLE.getIntValue()) {
			Environment devEnv = mmb.getEnvironments().getDevelopmentEnvironment();
			// The dev app id is removed first so the LOCKED update below does not overwrite the
			// enable written for it.
			appIds.remove(appEnvsMeta.getAppIdForEnvironment(devEnv));
			UpdateQuery devAppUpdQry = new UpdateQueryImpl("WebApplication");
			devAppUpdQry.setCriteria(ZCCriteria.get(new Column("WebApplication", "APPLICATION_ID"), appEnvsMeta.getAppIdForEnvironment(devEnv), 0));
			devAppUpdQry.setUpdateColumn("STATUS", status);
			pers.update(devAppUpdQry);
			UpdateQuery statusUpdQry = new UpdateQueryImpl("WebApplication");
			statusUpdQry.setCriteria(ZCCriteria.get(new Column("WebApplication", "APPLICATION_ID"), appIds.toArray(), 8));
			statusUpdQry.setUpdateColumn("STATUS", DataModelConstants.WebApplicationStatus.LOCKED.getIntValue());
			pers.update(statusUpdQry);
		}
	}

	/**
	 * Writes msg as the response body in UTF-8 with the given content type. The local writer named
	 * out hides the static logger, which is why the catch qualifies it as BusinessUtil.out.
	 */
	public static void writeMsg(HttpServletResponse response,String msg,String contentType){
		try{
			response.setContentType(contentType);
			response.setCharacterEncoding("UTF-8");
			PrintWriter out = response.getWriter();
			out.print(msg);

		}catch(IOException ioe){
		   BusinessUtil.out.log(Level.SEVERE, "Exception", ioe);
		}
	}

	/**
	 * Deprecated. Returns the current plan number from ZCPlanMeta, or null when the lookup throws;
	 * a caller that unboxes the result into int then gets a NullPointerException.
	 */
	@Deprecated
	public static Integer getPlan(){
		Integer planno = null;
		try {
			planno = ZCPlanMeta.getInstance().getCurrentPlanNo();
		}
		catch(Exception ex) {
			LOGGER.log(Level.SEVERE, ex.getMessage(), ex);
		}
		return planno;
	}
	/**
	 * Deprecated. Returns the plan number from the bean looked up for zuid, or null on failure.
	 */
	@Deprecated
	public static Integer getPlan(String zuid){
		Integer planno = null;
		try {
			ZohoCreatorBean zohoCreatorBean = (ZohoCreatorBean)com.adventnet.mfw.bean.BeanUtil.lookup("ZohoCreatorBeanST",zuid);
			planno = zohoCreatorBean.getCurrentPlanNo();
		}
		catch(Exception ex) {
			LOGGER.log(Level.SEVERE, ex.getMessage(), ex);
		}
		return planno;
	}

	public static String replacePropsInHtml(String html, Properties prop){
	    Enumeration keys;
		for( keys = prop.keys(); keys != null && keys.hasMoreElements();)
		{
			String key = (String)keys.nextElement();
			String value =  prop.getProperty(key);
			value = value.replaceAll("\\$","\\\\\\$");//No i18n  
			html = html.replaceAll(key, value);
		}
		return html;
	}
	/**
	 * Formats with pattern 0.00 and parses back, so 3.14159 becomes 3.14. DecimalFormat rounds
	 * half-even by default and formats with the default locale's symbols.
	 */
	public static double roundOffToTwoDecimals(double x){
		java.text.DecimalFormat df=new java.text.DecimalFormat("0.00");//No i18n
		return Double.parseDouble(df.format(x));
	}

	/**
	 * Deletes the Scheduler_Task_Input rows for the schedule through the context persistence.
	 */
	public static void delOldSchedule(Long ScheduleID) throws DataAccessException {
		Criteria taskCrit = new Criteria(new Column("Scheduler_Task_Input","SCHEDULE_ID"),ScheduleID,0);
		AppCreatorUtil.getPersistence().delete(taskCrit);
	}
	
	/**
	 * True for paid plans, trial plans, and the V1 business free edition plan id.
	 */
	public static boolean isPaidOrEvalVersion(int plan) {
		return (AccountProfile.isPaidPlan(plan) || AccountProfile.isTrialPlan(plan) ||
				plan == ZCV1PlanMeta.ZCV1PlanConfig.BUSINESS_FREE_EDITION.getCreatorPlanId());
	}

	/**
	 * True when accountOwner's cached MyUsers table has a row with this ZUID and role "3". Any
	 * exception is swallowed and gives false.
	 */
	public static boolean isDeveloper(String accountOwner ,String zuid){
		boolean isDeveloper = false;
		try{
			Criteria devCrit = new Criteria(new Column("MyUsers","ZUID"),zuid,0);
			devCrit = devCrit.and(new Criteria(new Column("MyUsers", "ROLE"),"3",0));
			DataObject devDobj = AppCreatorUtil.getCachedPer(accountOwner).get("MyUsers",devCrit);
			Row devRow = devDobj.getRow("MyUsers");	
			if(devRow != null){
				isDeveloper = true;
			}
		}catch(Exception e){
		}	
		return isDeveloper;
	}

	/**
	 * Reads ISDEVELOPER from the DEVELOPER_INFO row for the zuid. No row gives false, while a row
	 * with a null ISDEVELOPER throws on unboxing. DataAccessException reaches the caller.
	 */
	public static boolean isDeveloper(String zuid) throws com.adventnet.persistence.DataAccessException{
		boolean isDeveloper = false;
		String tableName = "DEVELOPER_INFO";
		String columnName = "DEVELOPER_ID";
		Criteria devCrit = new Criteria(new Column(tableName,columnName),zuid,0);
		DataObject devDobj = AppCreatorUtil.getCachedPer().get(tableName,devCrit);
		Row devRow = devDobj.getRow(tableName);
		if(devRow != null){
			isDeveloper = (Boolean)devRow.get("ISDEVELOPER");
		}
		return isDeveloper;
	}

	/**
	 * Reads straight from ZCProperties; the result is null when the key is unset.
	 */
	public static String getRebrandValForKey(String key){
		return PropertiesUtil.ZCProperties.get(key);
	}

	/**
	 * Applies branding attributes only when the deprecated isUpgrade check passes for sharedBy, so
	 * an account on plan "0" gets none.
	 */
	public static void checkAndSetBusinessProps(HttpServletRequest request,String sharedBy) throws Exception{
		boolean isPaidUser = isUpgrade(sharedBy);
		if(isPaidUser) {
			setBusinessProps( request, sharedBy);
		}
	}

	/**
	 * Copies branding from sharedBy's first UserSettings row into request attributes. Logo and
	 * favicon become DownloadLogo.do URLs with the stored path; hideTopBar, signOutURL and
	 * logoImageURL are also set. An exception is logged and stops the remaining attributes from
	 * being set.
	 */
	public static void setBusinessProps(HttpServletRequest request, String sharedBy){
		DataObject userSettingsDO = null;
		try
		{
			if(sharedBy != null) {
				userSettingsDO = getUserSettings(sharedBy);
				Row userSettingsRow = userSettingsDO.getRow("UserSettings");
				if(userSettingsRow != null){
					String userLogo = (String)userSettingsRow.get("LOGO");
					String favIcon = (String)userSettingsRow.get("FAV_ICON");
					// String.valueOf turns a null IMAGE_URL into "null". That fails the http/https
					// prefix test below, so logoImageURL is set to "".
					String logoImageUrl = String.valueOf(userSettingsRow.get("IMAGE_URL"));
					if(userLogo != null && !"".equals(userLogo)){
						request.setAttribute("logoSRC", AppCreatorUtil.getServerPrefix(request)+ "/DownloadLogo.do?sharedBy="+sharedBy+"&filepath=/"+ (String)userSettingsRow.get("LOGO"));
					}	
					if(favIcon != null && !"".equals(favIcon)){
						request.setAttribute("favIconSRC", AppCreatorUtil.getServerPrefix(request)+ "/DownloadLogo.do?sharedBy="+sharedBy+"&filepath=/"+ (String)userSettingsRow.get("FAV_ICON"));
					}	
					request.setAttribute("hideTopBar", userSettingsRow.get("IS_TOPBAR"));
					// Only absolute http or https URLs are passed on, and they are HTML-attribute
					// encoded; anything else, such as a relative path, becomes "".
					if (logoImageUrl.startsWith("http://") || logoImageUrl.startsWith("https://")) {
						request.setAttribute("logoImageURL", IAMEncoder.encodeHTMLAttribute(logoImageUrl));
					}
					else {
						request.setAttribute("logoImageURL", "");
					}
					request.setAttribute("signOutURL", userSettingsRow.get("SIGNOUT_URL"));
				}
			}
		}
		catch(Exception e){
		  out.log(Level.SEVERE, "Exception", e);
		}
	}

	public static com.adventnet.persistence.DataObject getZCAccountConfigDO(boolean isCachedPer) throws DataAccessException {
		return getZCAccountConfigDO(isCachedPer , null);
	} 
	/**
	 * Fetches ZC_Account joined to ZC_Feature_UsageMode and ZC_Evaluation_Config and merges the
	 * result into a new empty data object. A given zuid selects a persistence scoped to it, and
	 * isCachedPer selects the cached persistence over the direct one.
	 */
	public static com.adventnet.persistence.DataObject getZCAccountConfigDO(boolean isCachedPer ,String zuid) throws DataAccessException {

		DataObject zcAccConfigDO = null;
		if(zuid != null){
			zcAccConfigDO = com.adventnet.persistence.DataAccess.constructDataObject(); 
		}else{
			zcAccConfigDO = com.adventnet.persistence.DataAccess.constructDataObject(); 
		}
		SelectQuery zcAccConfigQuery = new SelectQueryImpl(new Table("ZC_Account"));
		zcAccConfigQuery.addSelectColumn(new Column(null, "*"));
		zcAccConfigQuery.addJoin(new Join("ZC_Account","ZC_Feature_UsageMode",new String[]{"ZC_ACCOUNT_ID"},new String[]{"ZC_ACCOUNT_ID"},1));
		zcAccConfigQuery.addJoin(new Join("ZC_Feature_UsageMode","ZC_Evaluation_Config",new String[]{"USAGE_ID"},new String[]{"USAGE_ID"},1));

		if(zuid != null) {
			if(isCachedPer){
				zcAccConfigDO.merge((DataObject)AppCreatorUtil.getCachedPer(zuid).get(zcAccConfigQuery));
			}else {
				zcAccConfigDO.merge((DataObject)AppCreatorUtil.getPersistence(zuid).get(zcAccConfigQuery));
			}
		}
		else if(isCachedPer){
			zcAccConfigDO.merge((DataObject)AppCreatorUtil.getCachedPer().get(zcAccConfigQuery));
		}
		else {
			zcAccConfigDO.merge((DataObject)AppCreatorUtil.getPersistence().get(zcAccConfigQuery));
		}
		return zcAccConfigDO;
	}

	public static com.adventnet.persistence.DataObject addZCAccountConfigDO(Long zuID) throws DataAccessException {
		return addZCAccountConfigDO(zuID, false);
	}
	/**
	 * Makes sure the scope has a ZC_Account row. When the select finds none, a new ZC_Account row
	 * is added to an empty writable data object and written, so the returned object holds the
	 * stored row. When a row exists it is only read, and update receives a data object with no
	 * rows. isExternal routes both the read and the write to the persistence scoped to zuID.
	 */
	public static com.adventnet.persistence.DataObject addZCAccountConfigDO(Long zuID,boolean isExternal) throws DataAccessException {
		DataObject zcAccConfDO = new WritableDataObject();
		Row zcAccountRow = null;
		SelectQuery selectQuery = new SelectQueryImpl(new Table("ZC_Account"));
		selectQuery.addSelectColumn(new Column("ZC_Account", "ZC_ACCOUNT_ID"));
		DataObject zcaDobj = (isExternal ? AppCreatorUtil.getPersistence(zuID.toString()) : AppCreatorUtil.getPersistence()).get(selectQuery);
		if(zcaDobj == null || zcaDobj.isEmpty()){
			zcAccountRow = new Row("ZC_Account");
			zcAccConfDO.addRow(zcAccountRow);
		}else {
			zcAccountRow = zcaDobj.getFirstRow("ZC_Account");
		}
		if(isExternal) {
			zcAccConfDO = AppCreatorUtil.getPersistence(zuID.toString()).update(zcAccConfDO);
		}
		else {
			zcAccConfDO = AppCreatorUtil.getPersistence().update(zcAccConfDO);
		}
		return zcAccConfDO;
	}

	
	/**
	 * True when View_Feeds has a row for the view with FEED_TYPE 1. isViewExportFeedEnabled below
	 * runs the same test with FEED_TYPE 2.
	 */
	public static boolean isViewIcalFeedEnabled(Long viewId) throws Exception{
		boolean isIcalEnable = false;
		SelectQuery viewFeedQuery = new SelectQueryImpl(new Table("View_Feeds"));
		viewFeedQuery.addSelectColumn(new Column(null,"*"));
		Criteria icalFeedCri = new Criteria(new Column("View_Feeds","VIEW_ID"),viewId, 0);
		icalFeedCri = icalFeedCri.and(new Criteria(new Column("View_Feeds","FEED_TYPE"),Integer.valueOf(1), 0));
		viewFeedQuery.setCriteria(icalFeedCri);
		DataObject viewFeedsDO = AppCreatorUtil.getPersistence().get(viewFeedQuery);
		com.adventnet.persistence.Row icalFeedRow = viewFeedsDO.getRow("View_Feeds");
		if(icalFeedRow != null){
			isIcalEnable = true;
		}
		return isIcalEnable;
	}

	public static boolean isViewExportFeedEnabled(Long viewId) throws Exception{
		boolean isExportEnable = false;
		SelectQuery viewFeedQuery = new SelectQueryImpl(new Table("View_Feeds"));
		viewFeedQuery.addSelectColumn(new Column(null,"*"));
		Criteria exportFeedCri = new Criteria(new Column("View_Feeds","VIEW_ID"),viewId, 0);
		exportFeedCri = exportFeedCri.and(new Criteria(new Column("View_Feeds","FEED_TYPE"),Integer.valueOf(2), 0));
		viewFeedQuery.setCriteria(exportFeedCri);
		DataObject viewFeedsDO = AppCreatorUtil.getPersistence().get(viewFeedQuery);
		Row exportFeedRow = viewFeedsDO.getRow("View_Feeds");
		if(exportFeedRow != null){
			isExportEnable = true;
		}
		return isExportEnable;
	}

	/**
	 * True only when the USER_PROPERTY row named REPORTS for the sharedBy zuid has PROP_VALUE
	 * exactly "ENABLED". A non-numeric sharedBy throws NumberFormatException.
	 */
	public static boolean isReportingEnabled(String sharedBy) throws Exception{

		SelectQuery userPropQuery = new SelectQueryImpl(new Table("USER_PROPERTY"));
		userPropQuery.addSelectColumn(new Column(null,"*"));
		Criteria userPropCri = new Criteria(new Column("USER_PROPERTY","PROP_NAME"), "REPORTS", 0);
		userPropCri = userPropCri.and(new Criteria(new Column("USER_PROPERTY","ZUID"), Long.parseLong(sharedBy), 0));
		userPropQuery.setCriteria(userPropCri);
		com.adventnet.persistence.DataObject userPropDO = AppCreatorUtil.getCachedPer().get(userPropQuery);
		com.adventnet.persistence.Row repUserPropRow = userPropDO.getRow("USER_PROPERTY");
		if(repUserPropRow!=null && "ENABLED".equals((String)repUserPropRow.get("PROP_VALUE"))){
			return true;
		}
		return false;
	}

	/**
	 * Adds noOfdays to a clone of startdate, so the argument is not changed, then moves a weekend
	 * result to the following Monday: Saturday gets 2 more days and Sunday 1. Example: a Friday
	 * plus 1 day lands on Saturday and returns Monday. Only the end day is adjusted; weekend days
	 * inside the span still count.
	 */
	public static Calendar getModifiedBusinessDate(Calendar startdate, int noOfdays) {
		Calendar calendar = (Calendar) startdate.clone();
		calendar.add(Calendar.DATE, noOfdays);
		int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
		if (dayOfWeek == Calendar.SATURDAY) {
			calendar.add(Calendar.DATE, 2);
		} else if (dayOfWeek == Calendar.SUNDAY) {
			calendar.add(Calendar.DATE, 1);
		}
		return calendar;
	}
	
	/**
	 * Returns, verbatim, the first header in IP_HEADER_CANDIDATES that is present, non-empty and
	 * not "unknown" in any case. A comma-separated forwarded list comes back whole, not split.
	 * With no such header it falls back to request.getRemoteAddr().
	 */
	public static String getClientIpAddress(HttpServletRequest request) {
		for (String header : IP_HEADER_CANDIDATES) {
			String ip = request.getHeader(header);
			if (ip == null || ip.length() == 0 || "unknown".equalsIgnoreCase(ip)) {
				continue;
			}
			return ip;
		}
		return request.getRemoteAddr();
	}

	public static boolean isRequestFromCountry(HttpServletRequest request,String countryCode){
		boolean isRequestFromUS = false;
		
		return isRequestFromUS;
	}

	/*
	 * Looks up location details for the client's IP address.
	 */
	public static JSONObject ipDetailsNewJSON(HttpServletRequest request) throws IOException, JSONException {
		return ipDetailsNewJSON(request, false);
	}
	
	/**
	 * Queries the IP location service at IP_LOCATION_URL for the client's address and parses the
	 * reply as JSON; isValueCaseNormal adds vc=n to the query. The address is URL-encoded after
	 * String.valueOf, which turns a null address into "null". On any read or parse failure, it
	 * returns an object with LATITUDE and LONGITUDE set to the string "0.0" instead of throwing.
	 * The finally block still closes both streams.
	 */
	public static JSONObject ipDetailsNewJSON(HttpServletRequest request, boolean isValueCaseNormal) throws IOException, JSONException {

		String ipAddress = getClientIpAddress(request);
		LOGGER.log(Level.INFO, "\n\n\nIp Address of Client In Map report "+ipAddress);
		InputStream is = null;
		BufferedReader rd = null;
		JSONObject locationJSON = null;
		String url = DataModelConstants.IP_LOCATION_URL;
		url += "/getipinfo?type=json&ip="+ URLEncoder.encode(String.valueOf(ipAddress), "UTF-8");
		if(isValueCaseNormal) {
			url += "&vc=n";
		}
		try {
			is = new URL(url).openStream();
			rd = new BufferedReader(new InputStreamReader(is, Charset.forName("UTF-8")));
			StringBuilder sb = new StringBuilder();
			int charValue;
			// Reads one char at a time. The body is decoded as UTF-8 whatever charset the response
			// declares.
			while ((charValue = rd.read()) != -1) {
				sb.append((char) charValue);
			}
			String jsonText = sb.toString();
			locationJSON = new JSONObject(jsonText);
		} catch(Exception e) {
			out.log(Level.SEVERE,"\n\n Error While fetching Ip Details ",e);
			locationJSON = new JSONObject();
			locationJSON.put("LATITUDE","0.0");
			locationJSON.put("LONGITUDE","0.0");
			return locationJSON;
		}
		finally {
			if(is != null) {
				is.close();
			}
			if(rd != null) {
				rd.close();
			}
		}
		return locationJSON;
	}
	
	/**
	 * Reports trial state for feature 30 in a map with ACC_TRY_STATUS (the usage mode, 0 when
	 * absent), IN_TRIAL, IS_OWNER, HAS_SHARED_USER and HAS_TRIED. Ownership is a case-insensitive
	 * comparison of sharedBy with loginUser. For loginUser "-100", the user is in trial only in
	 * mode 1. Otherwise a non-owner is in trial in mode 1 and an owner in modes 2 or 3. A
	 * non-owner in mode 3 is then decided by whether the "30 - loginUser" usage property is 1.
	 */
	public static HashMap getNewViewTryStatus(String sharedBy, String loginUser){
		HashMap retMap = new HashMap();
		Integer usageMode = 0;
		Boolean userTry = false;
		Boolean hasSharedUsers = false;
		Boolean hasTried = false;
		Boolean isOwner = sharedBy.equalsIgnoreCase(loginUser);
		try{
			ZohoCreatorBean zohoCreatorBean  = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBeanST", sharedBy);
			if(zohoCreatorBean.isFeatureUsageModePresent(30)) {
				hasTried = true;
				usageMode = zohoCreatorBean.getUsageMode(30);
				if(loginUser.equalsIgnoreCase("-100")){
					userTry = (usageMode == 1) ? true : false;
				}else{
					userTry = (!isOwner && usageMode == 1) ||
								(isOwner && (usageMode == 2 || usageMode == 3));
					// Shared users are looked up only for an owner in modes 0, 2 or 3. Any
					// User_Applications row joined to a MyUsers row that is neither a built-in
					// email nor the owner's zuid sets HAS_SHARED_USER.
					if( (usageMode == 2 || usageMode == 0 || usageMode == 3) && isOwner ) {
						SelectQuery usersQuery = new SelectQueryImpl(new Table("User_Applications"));
						usersQuery.addSelectColumn(new Column(null, "*"));
						usersQuery.addJoin(new Join("User_Applications","MyUsers",new String[] {"USER_ID"},new String[] {"USER_ID"},1));
						Criteria ct1 = new Criteria(new Column("MyUsers","EMAIL_ID"),AppCreatorUtil.getPrimitiveStringArray(com.adventnet.appcreator.util.DataModelConstants.ZC_EMAIL_IDS), 9);//No i18n
						ct1 = ct1.and( new Criteria(new Column("MyUsers","ZUID"),sharedBy, 1));
						usersQuery.setCriteria(ct1);
						DataObject userDObj = AppCreatorUtil.getPersistence(sharedBy).get(usersQuery);
						if(userDObj.containsTable("User_Applications")){
							hasSharedUsers = true;
						}
					}
					if(!isOwner && usageMode == 3){
						String key = "30 - "+loginUser;//No i18n
						MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
						ZCAccount zcAccount = mmb.getAccount();
						ZCUsage_Properties zcUsagePro = zcAccount.getPlanDetails().getZCUsageProperty(key);
						if(zcUsagePro!=null) {
							Long curStatus = zcUsagePro.getCurrentValue();
							userTry = (curStatus == 1 ) ? true : false;
						}
					}
				}
			}
		}
		catch(Exception e){
			out.log(Level.SEVERE,"Exception",e);
		}
		retMap.put("ACC_TRY_STATUS", usageMode);
		retMap.put("IN_TRIAL", userTry);
		retMap.put("IS_OWNER", isOwner);
		retMap.put("HAS_SHARED_USER", hasSharedUsers);
		retMap.put("HAS_TRIED", hasTried);
		return retMap;
	}
	public static Boolean setViewBetaStatus(HttpServletRequest req, String sharedBy,String loginUser){
		Boolean isViewBeta = true;
		req.setAttribute("isViewBeta", isViewBeta);
		return isViewBeta;
	}

	/**
	 * Stores a new usage mode for feature 30. For the owner, it updates the account's
	 * ZC_Feature_UsageMode row, or adds one tied to the ZC_Account id if missing, then writes the
	 * data object. For anyone else, it creates a usage property keyed "30 - loginUser" with status
	 * as its current value. Finally the account's modified time is bumped using the ZC_ACCOUNT_ID
	 * on returnRow, the fetched or newly added feature row.
	 */
	public static void updateNewViewTryStatus(String loginUser, Boolean isOwner, Integer status)  
   {
	   try{
		   SelectQuery selectQuery = new SelectQueryImpl(new Table("ZC_Account"));
		   selectQuery.addSelectColumn(new Column(null, "*"));
		   selectQuery.addJoin(new Join("ZC_Account","ZC_Feature_UsageMode",new String[]{"ZC_ACCOUNT_ID"},new String[]{"ZC_ACCOUNT_ID"},1));
		   DataObject fetureUsageDO = AppCreatorUtil.getPersistence().get(selectQuery); 
		   Criteria cr = new Criteria(new Column("ZC_Feature_UsageMode","FEATURE_ID"), Integer.valueOf(30), 0);
		   Row returnRow = fetureUsageDO.getRow("ZC_Feature_UsageMode",cr);

		   if(isOwner){
			   if(returnRow != null) {
				   returnRow.set("USAGE_MODE",status);
				   fetureUsageDO.updateRow(returnRow);
			   }else{
				   Row accRow = fetureUsageDO.getRow("ZC_Account");
				   returnRow = new Row("ZC_Feature_UsageMode");
				   returnRow.set("FEATURE_ID",Integer.valueOf(30));
				   returnRow.set("USAGE_MODE",status);
				   returnRow.set("ZC_ACCOUNT_ID",(Long)accRow.get("ZC_ACCOUNT_ID"));
				   fetureUsageDO.addRow(returnRow);
			   }
			   AppCreatorUtil.getPersistence().update(fetureUsageDO);
		   } 
		   else {
			   String key = "30 - "+loginUser;//No i18n
			   UpdatePlanBean updatePlan = UpdatePlanImpl.getInstance();
			   updatePlan.createZCUsageProperties(key,0L,Long.parseLong(""+status));
		   }
			TableUpdateManager.getInstance().updateModifiedTime(((Long)returnRow.get("ZC_ACCOUNT_ID")).longValue());
 	   }
 	   catch(Exception e){
 		   out.log(Level.SEVERE,"Exception",e);
 	   }
	}

	public static String getServerName() {
        return BusinessUtil.getRebrandValForKey("creatorservername");
    }

	/**
	 * Returns whole days from inputDate until now, truncated by TimeUnit; a future date gives a
	 * negative count. The pattern is parsed in the default locale and zone. Example: an input 50
	 * hours ago gives 2. Empty input or a parse failure returns 0.
	 */
	public static int getDifferedDaysCount(String inputDate,String dateFormat) {
		int daysCount = 0;
		try {
			if(StringUtils.isNotEmpty(inputDate)) {
				Date currentDateObj = new Date();
				SimpleDateFormat sdf = new SimpleDateFormat(dateFormat);
				Date inputDateObj = sdf.parse(inputDate);
				long differByMillisec = currentDateObj.getTime() - inputDateObj.getTime();
				daysCount = (int) TimeUnit.DAYS.convert(differByMillisec, TimeUnit.MILLISECONDS);
			}
		}
		catch(Exception e) {
			out.log(Level.SEVERE, "Exception while getting difference Day Count : " + e.getMessage(), e);
		}
		return daysCount;
	}

	public static void updateBetaFetureForAccount(Long scopeId)throws Exception{   
	      Map<Integer,Integer> betaFeatureList = new HashMap();
	      ZohoCreatorUtil.updateBetaFetureForAccount(betaFeatureList,scopeId);
	}
	public static void updateAppBetaFeature(Long appId,Long scopeId)throws Exception{
	      Map<Integer,Integer> betaFeatureList = new HashMap();
	      ZohoCreatorUtil.updateAppBetaFeatures(betaFeatureList,appId,scopeId);
	}
	public static void updateAppBetaFeatureForSandBox(Long appId,Long sandboxAppId,Long scopeId) throws Exception {
		out.log(Level.SEVERE, "[UPDATING HTML FILTER] Sandbox Exception App :"+appId+" sandboxAppId :"+sandboxAppId+" scopeId :"+scopeId);
	}
	

	/**
	 * A DataAccessException while fetching the application or checking the feature gives false.
	 * Otherwise the plan's RECORD_COMMENTS feature alone decides, without the app checks made by
	 * isRecordCommentsEnabled. Other exceptions propagate.
	 */
	public static boolean isRecordCommentsEnabledMigratingApp(Long appId) throws Exception{
		try {
			MetaManagerBean mmbi = MetaManagerBeanImpl.getInstance();
			mmbi.getApplication(appId);		
			return ZCPlanMeta.getInstance().isFeatureEnabled(Feature.RECORD_COMMENTS);
		} catch (com.adventnet.persistence.DataAccessException e) {
			out.log(Level.SEVERE, e.getMessage(), e);
		}	
		return false;
	}

	/**
	 * On a platform server whose current plan is the platform edition, ServiceCreatorUtils decides
	 * for the app. Otherwise three conditions must all hold: the plan enables RECORD_COMMENTS, the
	 * app uses the permission model, and it is a Creator5 app. A DataAccessException gives false.
	 */
	public static boolean isRecordCommentsEnabled(Long appId) throws Exception{
		try {
			MetaManagerBean mmbi = MetaManagerBeanImpl.getInstance();
			ZCApplication zcApp = mmbi.getApplication(appId);
			if(AuthUtil.isPlatform() && ZCPlanMeta.getInstance().getCurrentPlanNo().equals(CreatorPlan.PLATFORM_EDITION.getPlanNo())) {
				return ServiceCreatorUtils.isRecordCommentsAllowedinDefaultPlan(zcApp);
			}
			return (ZCPlanMeta.getInstance().isFeatureEnabled(Feature.RECORD_COMMENTS) && zcApp.isPermissionModelApp() && ZohoCreatorUtil.isCreator5App(appId));
		} catch (com.adventnet.persistence.DataAccessException e) {
			out.log(Level.SEVERE, e.getMessage(), e);
		}	
		return false;
	}
	/**
	 * Returns "" when the lookup throws, so callers get an empty string rather than null on
	 * failure.
	 */
	public static String getSuperAdminEmailId() {
		try {
			return ZCAccountUsers.getInstance().getSuperAdminEmail();
		}
		catch(Exception e) {
			out.log(Level.SEVERE,"SALESIQ WARNING || EXCEPTION WHILE COMPUTING SUPER ADMIN EMAIL ID",e);
		}
		return "";
	}
	
	/**
	 * Maps ZC_SETUPNAME "cn", "eu", "in" and "au" to region names and anything else to "US". A
	 * null setup name makes the string switch throw, which is caught, and "" is returned.
	 */
	public static String getUserDataCentre() {
		String dataCenter = "";
		try {
			switch(DataModelConstants.ZC_SETUPNAME) {
				case "cn" : 
					dataCenter = "CHINA";
					break;
				case "eu" : 
					dataCenter = "EUROPE";
					break;
				case "in" : 
					dataCenter = "INDIA";
					break;
				case "au" : 
					dataCenter = "AUSTRALIA";
					break;
				default : 
					dataCenter = "US";
					break;
			}
		}
		catch(Exception e) {
			out.log(Level.SEVERE,"SALESIQ WARNING || EXCEPTION WHILE COMPUTING DATACENTER ",e);
		}
		return dataCenter;
	}
	
	/**
	 * True when the plan enables SHARED_ANALYTICS and the server is not a platform server. The
	 * application is fetched first, so a failed fetch gives false.
	 */
	public static boolean isSharedAnalyticsEnabledMigratingApp(Long applicationId) {
		try {
			MetaManagerBeanImpl.getInstance().getApplication(applicationId);
			return (ZCPlanMeta.getInstance().isFeatureEnabled(Feature.SHARED_ANALYTICS) && !DataModelConstants.IS_PLATFORM_SERVER);
		} catch (Exception e) {
			out.log(Level.SEVERE, e.getMessage(), e);
		}	
		return false;
	}
	
	/**
	 * Adds the permission-model and Creator5 app checks to the rule of
	 * isSharedAnalyticsEnabledMigratingApp. Any exception gives false.
	 */
	public static boolean isSharedAnalyticsEnabled(Long applicationId) {
		try {
			ZCApplication zcApp = MetaManagerBeanImpl.getInstance().getApplication(applicationId);
			return (ZCPlanMeta.getInstance().isFeatureEnabled(Feature.SHARED_ANALYTICS) && !DataModelConstants.IS_PLATFORM_SERVER && zcApp.isPermissionModelApp() && ZohoCreatorUtil.isCreator5App(applicationId));
		} catch (Exception e) {
			out.log(Level.SEVERE, e.getMessage(), e);
		}
		return false;
	}

	/**
	 * Maps account type codes 1 to 13 to labels and anything else to "Others". A null type throws
	 * NullPointerException when the switch unboxes it.
	 */
	public static String getAccountTypeString(Integer type) {
		String accountType = "";
		switch (type) {
			case 1 :
				accountType = "Creator";
				break;
			case 2 :
				accountType = "CRM Hidden";
				break;
			case 3 :
				accountType = "Connect Hidden";
				break;
			case 4 :
				accountType = "Sites Hidden";
				break;
			case 5 :
				accountType = "SPOD Hidden";
				break;
			case 6 :
				accountType = "Support Hidden";
				break;
			case 7 :
				accountType = "CRM Platform Hidden";
				break;
			case 8 :
				accountType = "Creator Developer";
				break;
			case 9 :
				accountType = "CRM Sandbox Hidden";
				break;
			case 10 :
				accountType = "Creator Platform Client";
				break;
			case 11 :
				accountType = "Creator Platform Jeeves";
				break;
			case 12 :
				accountType = "Creator Platform Bookings";
				break;
			case 13 :
				accountType = "Creator Platform Developer";
				break;
			default :
				accountType = "Others";
		}
		return accountType;
	}
	
	/**
	 * Starts with both flags false and returns them unchanged when web-analytics push is off.
	 * Otherwise the enabled flag is set true whatever the dashboard context. The new-contact flag
	 * is set when the current user's referrer equals the integration creator URL built from two
	 * properties. An exception after the enabled flag is set leaves it true and the contact flag
	 * false.
	 */
	public static JSONObject getWebAnalyticsInfo(String scopeId) {
		JSONObject info = new JSONObject();
		try {
			info.put(WEBANALYTICS_ISENABLED, false);
			info.put(WEBANALYTICS_NEWCRMCONTACT, false);
			if (!Lead.WEBANALYTICS_PUSH) {
				return info;
			}
					
			HomePageInfo dashboardInfo = DashboardUtil.homePageInfo.get();
			String context = (dashboardInfo != null) ? dashboardInfo.getConfig().context : "";
			if(context.equals("signupSuccess")) {
				info.put(WEBANALYTICS_ISENABLED, true);
			}
			else {
				info.put(WEBANALYTICS_ISENABLED,true);
			}
			IAMUtil.getCurrentRequest();
			String creatorUrl = PropertiesUtil.ZCProperties.get("integrationCreatorUrl") + PropertiesUtil.ZCProperties.getCreatorDomain();
			String referrer = CreatorIAMUtil.getCurrentUser().getReferer();
			out.log(Level.SEVERE,"WEBANALYSTIC_EXCEPTION CREATOR_URL : {0} REFERRER : {1}",new Object[]{creatorUrl, referrer});
			if(creatorUrl.equals(referrer)) {
				info.put(WEBANALYTICS_NEWCRMCONTACT,true);
			}
		}
		catch(Exception e) {
			out.log(Level.SEVERE,"WEBANALYSTIC_EXCEPTION WHILE CHECKING STATUS",e);
		}
		return info;
	}

	private static boolean isInfoBotEnabled() {
		try {
			return Boolean.parseBoolean(PropertiesUtil.ZCProperties.get("enableInfoBot"));
		} catch(Exception e) {
			out.log(Level.SEVERE,"INFOBOT - EXCEPTION OCCURRED",e);
		}
		return false;
	}

	private static boolean isTipEnabled() {
		try {
			return Boolean.parseBoolean(PropertiesUtil.ZCProperties.get("enableInProductTip"));
		} catch(Exception e) {
			out.log(Level.SEVERE,"ZCTIP - EXCEPTION OCCURRED",e);
		}
		return false;
	}

	/**
	 * Sets feature 63 to 3, and also feature 62 to 3 when feature 64 is in usage mode 3, in a
	 * single updateFeature call. Failures are logged.
	 */
	public static void updateWorkflowMigrationStatus(Long scopeId, String userName) {
		try {
			Map<Integer,Integer> c5MigrationProps = new HashMap<>();
			c5MigrationProps.put(63, 3);
			if(FeatureUtil.getUsageMode(64) == 3) {
				c5MigrationProps.put(62, 3);
			}
			UpdatePlanBean updateFeatures = UpdatePlanImpl.getInstance();
			updateFeatures.updateFeature(c5MigrationProps);
		}
		catch(Exception e) {
			out.log(Level.SEVERE,"Exception while updating user workflow status ::: " + e.getMessage(), e);
		}
	}

	/**
	 * True only for a logged-in user who is the account's super admin, and only while the space's
	 * workspace-created check returns 1. Zuid -100 is logged as a public login and gives false. A
	 * non-numeric login zuid or any other exception is logged and gives false.
	 */
	private static boolean isSuperAdmin() {
		try {
			Long loginZuid = Long.parseLong(AppCreatorUtil.getLoginUserZuid());
			if(loginZuid.longValue() == -100L) {
				out.log(Level.SEVERE,"ISSUPERADMIN - DATA_LOG - IS PUBLIC LOGIN");
				return false;
			}
			MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
			ZCAccount zcAccount = mmb.getAccount();
			if((SpaceUtil.isWorkspaceCreated(zcAccount.getZohoSpaceId()) == 1) && ZCAccountUsers.getInstance().getSuperAdminZuid().equals(loginZuid)) {
				out.log(Level.SEVERE,"ISSUPERADMIN - DATA_LOG - IS SUPER ADMIN");
				return true;
			}	
		}
		catch(Exception e) {
			out.log(Level.SEVERE,"ISSUPERADMIN - EXCEPTION OCCURRED",e);
		}
		return false;
	}
	
	public static boolean isMessageBoardEnabled() {
		try {
			return Boolean.parseBoolean(PropertiesUtil.ZCProperties.get("enableMessageBoard"));
		} catch(Exception e) {
			out.log(Level.SEVERE,"ZCMESSAGEBOARD - EXCEPTION OCCURRED",e);
		}
		return false;
	}
	
	public static JSONObject getZCReachConfig() {
		JSONObject config = new JSONObject();
		try {
			boolean isSuperAdmin = isSuperAdmin();
			config.put("isTipEnabled", isSuperAdmin && isTipEnabled());
			config.put("isInfoBotEnabled", isSuperAdmin && isInfoBotEnabled());
			config.put("isMessageBoardEnabled", isSuperAdmin && isMessageBoardEnabled());
			config.put("micsServiceId", DataModelConstants.MICS_CREATOR_SERVICE_ID);
			config.put("tipengineURL", DataModelConstants.MICS_TIPENGINE_URL);
			config.put("sharedBy", MetaManagerBeanImpl.getInstance().getAccount().getZohoSpaceId());
			String cssserverPrefix = PropertiesUtil.StaticResource.getIsDevSetup() ? "" : "https://"+PropertiesUtil.StaticResource.getCssServer();
			cssserverPrefix += "/creator/" + PropertiesUtil.StaticResource.getBuildNumber();
			config.put("cssServerPrefix", cssserverPrefix);
		}
		catch(Exception e) {
			out.log(Level.SEVERE,"ZCREACH - EXCEPTION OCCURRED",e);
		}
		return config;
	}

	public static String getPostMasterJsPath(HttpServletRequest request) {
		boolean isDevSetup = PropertiesUtil.StaticResource.getIsDevSetup();
		String jsApacheServer = isDevSetup ? request.getServerName() : PropertiesUtil.StaticResource.getJsServer();
		String jsServerPrefix = isDevSetup ? "" : request.getScheme()+"://"+jsApacheServer;
		return jsServerPrefix+ "/creator/postmaster/js/postmaster.js?staticServer="+jsApacheServer+"&domain="+request.getServerName();
	}
	
	/**
	 * Needs both the enableNGOVerification property and feature 537; with the property off,
	 * feature 537 is not checked.
	 */
	public static boolean enableNGOVerfication() {
		try {
			boolean enableNGOVerification = Boolean.parseBoolean(PropertiesUtil.ZCProperties.get("enableNGOVerification")); 
			if(!enableNGOVerification) {
				return false;
			}
			return FeatureUtil.isFeatureEnabled(537);
		} catch(Exception e) {
			out.log(Level.SEVERE,"NGOVERFICATION - EXCEPTION OCCURRED",e);
		}
		return false;
	}

	/**
	 * Returns the account's lead source lower-cased, but only when its signup category is
	 * "Industry". An empty source, another category, or any failure returns "". A null source
	 * throws on isEmpty and is caught.
	 */
	public static String getLeadIndustrySource(Long scopeId) {
		String leadSource = "";
		try {
			String source = ZuidVsPlanNew.getInstanceForSpaceId(scopeId).getLeadSource();
			if(source.isEmpty()) {
				LOGGER.log(Level.SEVERE, "Lead Source set as Empty");
				return leadSource;
			}
			String sourceType = Lead.SignupSource.getCategoryByName(source);
			LOGGER.log(Level.SEVERE, "Lead Source sourceType {0} {1}", new Object[]{sourceType, source});
			if(!sourceType.equals("Industry")) {
				return leadSource;
			}
			return source.toLowerCase();
		}
		catch(Exception e){
			LOGGER.log(Level.SEVERE, "Exception while check - getLeadIndustrySource",e);
		}
		return leadSource;
	}

	/**
	 * True only before a fixed year-end cutoff and while the yearendpromotion server setting is
	 * on. Within that, either the first zcMCampaign parameter must be "earlybirdoffer" or the lead
	 * source's category must be "PROMO". Only year, month and date are set on the cutoff, so it
	 * keeps the current time of day. Failures return false.
	 */
	public static boolean isEarlyBirdOfferValid(Long scopeId, Map<String, String[]> paramMap) {
		Boolean isValid = false;
		try {
			Calendar cal = Calendar.getInstance();
			cal.set(Calendar.YEAR, 2022);
			cal.set(Calendar.MONTH, Calendar.DECEMBER);
			cal.set(Calendar.DATE, 31);
			Date yearEnd = cal.getTime();
			Date currentDate = new Date();
			if(currentDate.before(yearEnd) && ServerSettings.isPropertyEnable("yearendpromotion")){
				if(paramMap != null && paramMap.containsKey("zcMCampaign") && (paramMap.get("zcMCampaign")[0]).equals("earlybirdoffer")) {
					LOGGER.log(Level.SEVERE, "isEarlyBirdOfferValid - Valid Signin {0}",scopeId);
					return true;
				}
				else {
					String source = ZuidVsPlanNew.getInstanceForSpaceId(scopeId).getLeadSource();
					if(!source.isEmpty() && Lead.SignupSource.getCategoryByName(source).equals("PROMO")) {
						LOGGER.log(Level.SEVERE, "isEarlyBirdOfferValid - Valid Signup {0}",scopeId);
						return true;
					}
				}
			}
		}
		catch(Exception e){
			LOGGER.log(Level.SEVERE, "Exception while check - isEarlyBirdOfferValid",e);
		}
		return isValid;
	}

	/**
	 * Needs the enableAppDeckSupport property, then is true when the app's installed-package entry
	 * has source 2. isGalleryInstalledApp below runs the same test with source 1. A missing app or
	 * package, or any exception, gives false.
	 */
	public static boolean isAppDeckInstalledApp(String appLinkName) {
		boolean isAppDeckApp = false;
		try {
			if(!Boolean.parseBoolean(PropertiesUtil.ZCProperties.get("enableAppDeckSupport"))) {
				return false;
			}
			ZCApplication application = MetaManagerBeanImpl.getInstance().getApplication(appLinkName);
			Installed_Packages installedPackages = MetaManagerBeanImpl.getInstance().getAccount().getInstalledPackageEntityByAppId(application.getApplicationId());
			if(installedPackages != null && installedPackages.getSource().equals(2)) {
				return true;
			}
		}
		catch(Exception exception){
			LOGGER.log(Level.SEVERE, " Exception in isAppDeckInstalledApp {0} {1} ", new Object[] {appLinkName, exception});
		}
		return isAppDeckApp;
	}

	private static boolean isGalleryInstalledApp(String appLinkName){
		boolean isGalleryApp = false;
		try {
			if(!Boolean.parseBoolean(PropertiesUtil.ZCProperties.get("enableAppDeckSupport"))) {
				return false;
			}
			ZCApplication application = MetaManagerBeanImpl.getInstance().getApplication(appLinkName);
			Installed_Packages installedPackages = MetaManagerBeanImpl.getInstance().getAccount().getInstalledPackageEntityByAppId(application.getApplicationId());
			if(installedPackages != null && installedPackages.getSource().equals(1)) {
				return true;
			}
		}
		catch(Exception exception){
			LOGGER.log(Level.SEVERE, " Exception in isAppDeckInstalledApp {0} {1} ", new Object[] {appLinkName, exception});
		}
		return isGalleryApp;
	}

	/**
	 * Runs only with the enableUpgradeCampaigns property. True when the subscription mode from the
	 * transaction status is FIRST_TIME_UPGRADE and the last payment was at most 120 days ago. Days
	 * are whole hours divided by 24.0, so 100 hours 59 minutes counts as 100 hours, about 4.17
	 * days. Missing transaction details throw inside the try and give false.
	 */
	public static boolean isOnBoardingSupportEnabled() {
		boolean isTodayUpgraded = false;
		if(Boolean.parseBoolean(PropertiesUtil.ZCProperties.get("enableUpgradeCampaigns"))) {
			try{
				AccountPlanMeta accountPlan = MetaManagerBeanImpl.getInstance().getAccount().getPlanDetails();
				ZCTransactionDetails zcTrans = accountPlan.getZCTransactionDetailsEntity();
				com.zoho.zcpi.pricing.constants.PricingConstants.SubscriptionMode mode = com.zoho.zcpi.pricing.constants.PricingConstants.SubscriptionMode.getMode(zcTrans.getStatus());
				if(mode != null && mode == PricingConstants.SubscriptionMode.FIRST_TIME_UPGRADE){
					Date lastPaymentdate = new Date(zcTrans.getLastPaymentDate().getTime());
					Timestamp currentTime = new Timestamp(System.currentTimeMillis());
					Date currentDate = new Date(currentTime.getTime());
					long Timediff = (currentDate.getTime() - lastPaymentdate.getTime());
					long secs = (Timediff/1000);
					float day  = ( (secs/3600)/24.0F );
					
					if( day <= 120)
					{
						isTodayUpgraded = true;
					}
				}
			}
			catch(Exception ex){
			   LOGGER.log(Level.SEVERE, "Exception while check - isTodayUpgraded check for user ",ex);
			}
		}
		return isTodayUpgraded; 
	}

	/**
	 * Gathers chat flags, each defaulting to false, and writes them all to the JSON even when
	 * gathering fails partway. Premium, enterprise and onboarding require a paid (chat-enabled)
	 * scope. Trial applies only to a non-paid scope with pre-sales chat. The gallery check runs
	 * only when the app is not an app-deck app. IsLiveChatEnabled also counts the early-bird
	 * offer, while showLiveChatOption does not.
	 */
	public static JSONObject getLiveChatConfig(String scopeID, String appLinkName, Map<String, String[]> paramMap)
	{
		JSONObject config = new JSONObject();
		boolean isPaidUser = false;
		boolean isTriaUser = false;
		boolean isAppDeckApp = false;
		boolean isGalleryApp = false;
		boolean isOnboardingUser = false;
		boolean isPremiumUser = false;
		boolean isEnterpriseUser = false;
		boolean isZohoOneUser = false;
		boolean isZohoOnePremium = false;
		boolean isZohoOneEnterprise = false;
		boolean isEarlyBirdOffer = false;
		boolean enableNewEUWidget = false;
		try
		{
			isPaidUser = AppCreatorUtil.isChatSupportEnable(scopeID);
			isPremiumUser = isPaidUser && FeatureStatusUtil.isPremiumChatEnabled();
			isEnterpriseUser = isPaidUser && FeatureStatusUtil.isEnterpriseChatEnabled();
			isOnboardingUser = isPaidUser && isOnBoardingSupportEnabled();
			isTriaUser = !isPaidUser && AppCreatorUtil.isPreSalesChatSupportEnable(scopeID);
			isAppDeckApp = StringUtils.isNotEmpty(appLinkName) && isAppDeckInstalledApp(appLinkName);
			isGalleryApp = StringUtils.isNotEmpty(appLinkName) && !isAppDeckApp && isGalleryInstalledApp(appLinkName);
			// A non-numeric scopeID throws here. The flags set earlier keep their values and the
			// early-bird and EU-widget flags stay false.
			isEarlyBirdOffer = isEarlyBirdOfferValid(Long.parseLong(scopeID), paramMap);
			enableNewEUWidget = ServerSettings.isPropertyEnable("enable_eu_widget");
		}
		catch(Exception e)
		{
			LOGGER.log(Level.SEVERE, "Exception while Getconfig", e);
		}
		config.put("IsEarlyBirdOfferValid",isEarlyBirdOffer);
		config.put("IsLiveChatEnabled",isPaidUser || isTriaUser || isOnboardingUser || isEarlyBirdOffer);
		config.put("showLiveChatOption",isPaidUser || isTriaUser || isOnboardingUser);
		config.put("IsPaidUser",isPaidUser);
		config.put("IsPremiumUser",isPremiumUser);
		config.put("IsEnterpriseUser",isEnterpriseUser);
		config.put("IsTrialPlanUser",isTriaUser);
		config.put("IsOnboardingUser",isOnboardingUser);
		config.put("IsAppDeckApp",isAppDeckApp);
		config.put("IsGalleryApp",isGalleryApp);
		config.put("IsZohoOneUser",isZohoOneUser);
		config.put("IsZohoOnePremium",isZohoOnePremium);
		config.put("IsZohoOneEnterprise",isZohoOneEnterprise);
		config.put("enableNewEUWidget", enableNewEUWidget);
		return config;
	}

	public static JSONObject getLiveChatConfig(String scopeID, String appLinkName)
	{
		return getLiveChatConfig(scopeID, appLinkName, null);
	}
	
	/**
	 * Builds the whole config just to read IsLiveChatEnabled, with no campaign parameters, so the
	 * early-bird part depends only on the lead source.
	 */
	public static Boolean isLiveChatEnabled(String scopeID, String appLinkName){
		return getLiveChatConfig(scopeID, appLinkName).getBoolean("IsLiveChatEnabled");
	}
}
