/*
 * Static helpers for accounts, users, applications, plans and support widgets of an app-building
 * platform, with no per-call state. At class load, a static block and field initializers read the
 * onboarding app JSON, the message-card XML (turned into card JSON), snapshot metadata, card
 * storage metadata derived from that card JSON, the cassandra properties and the currency XML.
 * Each failed load is logged and leaves its empty default. Most other methods build select, update
 * or delete queries on tables such as MyUsers, WebApplication and UserSettings, run them through
 * persistence handles from AppCreatorUtil, and turn exceptions into status strings like "Success"
 * or "failure" or into a false or empty result. The rest combine plan, feature-flag and
 * server-setting checks into JSON configs for live chat, onboarding, trial and in-product widgets.
 */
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
import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.feature.Feature;
import com.adventnet.ds.query.DeleteQuery;
import com.adventnet.ds.query.DeleteQueryImpl;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.persistence.Row;
import com.zoho.commons.bean.MangoBean;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.commons.function.LuckyLambdas;
import com.zoho.creator.authorization.user.CreatorUser;
import com.zoho.creator.authorization.util.CreatorIAMUtil;
import com.zoho.creator.authorization.util.ShareSettingsUtil;
import com.zoho.creator.authz.helper.PublicUserHelper;
import com.zoho.creator.authz.internal.helper.PublicUserHelperImpl;
import com.zoho.creator.authz.user.User;
import com.zoho.creator.cassandra.registryaccess.RegistryAccessApi;
import com.zoho.creator.cassandra.registryaccess.RegistryAccessApiImpl;
import com.zoho.creator.cassandra.registryaccess.RegistryUser;
import com.zoho.creator.edit.util.ClientPortalUtil;
import com.zoho.creator.entitymodel.appcreator.MyUsers;
import com.zoho.creator.ipaas.creatorutil.ConnectionAuthDeletionTaskUtil;
import com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.creator.pricing.Limit;
import java.util.ArrayList;
import java.util.Iterator;
import javax.servlet.http.HttpServletRequest;
import org.apache.commons.lang3.math.NumberUtils;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.Range;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.persistence.QueryConstructor;
import java.util.Hashtable;
import com.zoho.creator.cpaimpl.access.BulkFetchDataSet;
import com.zoho.creator.file.CreatorFileAPI;
import com.zoho.creator.file.DFileInfo;
import com.zoho.creator.metaobject.PublicUserMetaManagerBean;
import com.zoho.creator.metaobject.ZCUsers;
import com.zoho.creator.pricing.util.PricingUtil;
import com.zoho.creator.sales.Lead;
import org.json.JSONException;
import com.adventnet.db.api.RelationalAPI;
import com.adventnet.ds.query.DataSet;
import com.zoho.creator.customapp.util.PrivateShareActionValidator;
import com.zoho.creator.customapps.marketplace.util.MarketplaceAPIUtil;
import com.zoho.creator.customapps.marketplace.util.MarketplaceAppsUtil;
import com.zoho.creator.devzone.util.DevZoneWebAppUtil;
import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.edit.util.SandboxUtil;
import com.zoho.creator.environment.metaobject.AppEnvironmentsMeta;
import com.zoho.creator.environment.metaobject.Environment;
import com.zoho.creator.ipaas.util.ConnectionUtil;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.packages.v2.util.PackageUtil;
import com.zoho.creator.packages.v2.util.ServiceADLMUtil;
import com.zoho.creator.pricing.meta.CreatorPlan;
import com.zoho.iam.rest.exception.ICRESTErrorCode;
import com.zoho.iam.rest.exception.ICRESTException;
import java.io.PrintWriter;
import java.sql.Connection;
import java.text.DecimalFormat;
import java.util.Enumeration;
import java.util.Objects;
import javax.servlet.http.HttpServletResponse;
import com.adventnet.appcreator.cache.manager.TableUpdateManager;
import com.adventnet.iam.xss.IAMEncoder;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.WritableDataObject;
import com.zoho.creator.authorization.util.AuthUtil;
import com.zoho.creator.edit.util.ServiceUtil;
import com.zoho.creator.entitymodel.appcreator.ZCUsage_Properties;
import com.zoho.creator.service.util.ServiceCreatorUtils;
import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.util.concurrent.TimeUnit;
import com.adventnet.iam.IAMUtil;
import com.zoho.accounts.AccountsConstants;
import com.zoho.creator.entitymodel.appcreator.Installed_Packages;
import com.zoho.creator.home.common.HomePageInfo;
import com.zoho.creator.home.util.DashboardUtil;
import com.zoho.instrument.ma.MICSConf;
import com.zoho.zohoone.ZohoOneAPIUtil;
import com.zoho.zohoone.vo.ZohoOneOrg;
import com.zoho.creator.iengine.dto.directory.OrganizationBean;
import com.zoho.creator.iengine.integrator.directory.OrganizationIntegrator;
import com.zoho.creator.metaobject.authorization.OrgConstants;
import org.w3c.dom.Node;
import com.zoho.creator.ai.AIConnectionUtil;
import com.zoho.creator.ai.meta.AIServiceAccountProperty;
import com.zoho.creator.ai.meta.AIServiceMeta;
import com.zoho.creator.cehelper.CEEndPoint;
import com.zoho.creator.edit.util.MetaDataUtil;
import com.zoho.creator.home.dashboard.ApplicationInfo;
import com.zoho.creator.home.dashboard.DashboardApps;
import com.zoho.creator.metaobject.account.AccountPlanMeta;
import com.zoho.creator.themes.CustomThemeUtil;

/**
 * Every member is static; snapshotMeta and messageCardStorageMeta are public and non-final, so any
 * caller can replace what other callers and threads read later.
 */
public class BusinessUtil {
	
	
	/**
	 * Ends with a separator, so a caller appends a bare file name; like the other paths here it is
	 * fixed when the class loads, so a later change to the configured directory is not seen.
	 */
	public static final String REBRAND_URL = ConfigUtil.getCreatorConfDir() + File.separator;
	/**
	 * Points at conf/web.xml under the servlet container's home directory.
	 */
	public static final String WEBDOTXMLFILEPATH = ConfigUtil.getCatalinaHome() + File.separator + "conf" + File.separator + "web.xml";
	/**
	 * Read once by the cassaDefaultProps initializer below and never reread afterwards.
	 */
	public static final String CASSANDRA_PROPS_FILE_URL = ConfigUtil.getCreatorConfDir() + File.separator + "cassandra.properties";
	/**
	 * Unlike the cassandra file, this one is reopened on every getTimeZoneProps call.
	 */
	public static final String TIMEZONE_PROPS_FILE_URL = ConfigUtil.getCreatorConfDir() + File.separator + "timezone.properties";
	private static final Logger LOGGER = Logger.getLogger(BusinessUtil.class.getName());
	/**
	 * Boolean.parseBoolean gives false for a missing property or any text other than a
	 * case-insensitive "true", so tracking stays off unless the property is set.
	 */
	public static final Boolean MICS_TRACKER_ENABLED = Boolean.parseBoolean(PropertiesUtil.ZCProperties.get("enableMicsTracking"));
	/**
	 * Starts empty and is replaced by the static block when OnboardAppConf.json parses; on a read
	 * or parse failure it stays an empty object, which ALLOWED_ONBOARD_APPS then turns into an
	 * empty set.
	 */
	private static JSONObject onboard_app_conf =new JSONObject();
	/**
	 * Key under which the onboarding configuration holds one entry per onboarding app;
	 * ALLOWED_ONBOARD_APPS and isValidOnboardAppName both read it.
	 */
	public static final String ONBOARD_APPMETA_KEY="appMeta";
	public static final String ONBOARD_ACCOUNTMETA_KEY="accountMeta";
	/**
	 * Maps card name to card JSON; built by generateMessageCardJSON at class load and read by
	 * getMessageCardJSON and getMessageCardStorageMeta.
	 */
	private static JSONObject messageCardMeta = new JSONObject();
	public static JSONArray snapshotMeta = new JSONArray();
	/**
	 * Derived from messageCardMeta, so it is only as complete as that map was when the static
	 * block ran.
	 */
	public static JSONObject messageCardStorageMeta = new JSONObject();
	
	
	
	static {
		// Each load has its own try, so one bad file leaves only its own field at the default. The
		// order matters: getMessageCardStorageMeta reads messageCardMeta, which
		// generateMessageCardJSON must fill first.
		try {
			File txtFile = new File(ConfigUtil.getConfigDirPath() + File.separator + "appcreator" + File.separator + "OnboardAppConf.json");
			// The whole file is read as UTF-8 text and must be a single JSON object; anything else
			// throws and is logged below.
			onboard_app_conf = new JSONObject(FileUtils.readFileToString(txtFile, "UTF-8"));
		}
		catch (Exception exep){
			  LOGGER.log(Level.SEVERE, "ONBOARD_APP Exception in reading JSON ::: "+ exep.getMessage(), exep);
		}
		try {
			  // On failure messageCardMeta keeps its empty default, so the storage metadata built
			  // next is empty too.
			  messageCardMeta = generateMessageCardJSON();
		} catch (Exception exeception) { 
			LOGGER.log(Level.SEVERE, "Message_Card Exception in reading JSON ::: "+ exeception.getMessage(), exeception);
		}

		try {
		   // Replaces the empty default array only on success.
		   snapshotMeta = SnapshotMarkerUtil.generateSnapShotMeta();
		} catch (Exception exeception) { 
			LOGGER.log(Level.SEVERE, "SnapshotMarker Exception in reading JSON ::: "+ exeception.getMessage(), exeception);
		}

		try {
			  // getMessageCardStorageMeta catches its own errors and returns an error object
			  // instead of throwing, so a malformed card map ends up stored here as that error
			  // object rather than reaching this catch.
			  messageCardStorageMeta = getMessageCardStorageMeta();
		} catch (Exception exception) { 
			LOGGER.log(Level.SEVERE, "Exception in Message card storage meta fetch ::: "+ exception.getMessage(), exception);
			
		}
   }
	/**
	 * This list and the four region lists below are matched by liveChatFloatIconAvailableRegion
	 * against Locale.getDisplayCountry output, so an entry only matches when it equals that
	 * display name character for character.
	 */
	private static final List<String> UK_LIST = Arrays.asList("United Kingdom");
    /**
     * Uses a 12-hour clock with an AM/PM marker and whole seconds. convertDate formats with it and
     * dateInLong parses it back, so both must use the same pattern or the round trip shifts the
     * time.
     */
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
	 * An anonymous HashMap subclass whose instance initializer loads the properties file, then
	 * wrapped unmodifiable; if the file is missing or unreadable the map stays empty and every
	 * lookup returns null.
	 */
	private static Map<String, String> cassaDefaultProps = Collections.unmodifiableMap(new HashMap<String, String>(){
		{
			try {
				Properties prop = new Properties();
				// try-with-resources closes the stream whether or not load succeeds.
				try (FileInputStream propStream = new FileInputStream(new File(CASSANDRA_PROPS_FILE_URL))) {
					prop.load(propStream);
				}
				// The raw cast is needed because Properties is a map of Object to Object; keys and
				// values are copied as they are.
				putAll((Map)prop);
			} catch (Exception e) {
				LOGGER.log(Level.SEVERE, "ALEX CASSANDRA PROPERTIES FETCH EXCEPTION {0} ",e);
			}
		}
	});

	/**
	 * Returns the shared unmodifiable map itself, so a put by a caller throws
	 * UnsupportedOperationException.
	 */
	public static Map<String,String> getCassaDefaultProps() {
		return cassaDefaultProps;
	}
	
	
	
	
	/**
	 * Get cassandra default property value for the key
	 * @param key - Cassandra default property key
	 * @return Cassandra default property value of the key
	 */
	public static String getCassaValueForKey(String key){
		// Null when the key is absent or the file could not be read at class load.
		return getCassaDefaultProps().get(key);
	}
	
	
	
	/**
	 * get timezone properties for the tz_props file
	 * @return the timezone properties map
	 */
	public static Map<String,String> getTimeZoneProps(){
		// A LinkedHashMap keeps entries in file order, so callers listing time zones get them as
		// the file orders them; the file is reopened and parsed on every call, with no caching.
		LinkedHashMap<String,String> timeZoneMap = new LinkedHashMap<String, String>();
        BufferedReader reader = null;
    	try{
    		String line=null;
    		reader =  new BufferedReader(new InputStreamReader(new FileInputStream(new File(TIMEZONE_PROPS_FILE_URL))));
    		while ((line = reader.readLine()) != null) {
    			// Empty lines are skipped before splitting.
    			if(StringUtils.isNotEmpty(line)){
    				// Only lines that split into exactly two parts are kept. "A=B" gives key A and
    				// value B, and "A=B=C" splits into three and is dropped. "A=" splits into one
    				// part, because String.split removes trailing empty strings, so it is dropped
    				// too.
    				String[] lineSplit = line.split("=");
    				// A blank key is also rejected, so " =B" is skipped.
    				if(lineSplit.length == 2 && StringUtils.isNotBlank(lineSplit[0])){
    					timeZoneMap.put(lineSplit[0], lineSplit[1]);
    				}
    			}
    		}
		}
    	catch (Exception e) {
    		// Any failure, including a missing file, is logged and the entries read so far are
    		// returned.
    		LOGGER.log(Level.SEVERE, "TIMEZONE PROPERTIES FETCH EXCEPTION {0} ",e);
    	} finally{
    		// Closes the reader on every path; a failure while closing is only logged.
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
	/**
	 * Returns the shared JSON object read at class load, not a copy, so a change made by one
	 * caller is seen by every later caller.
	 */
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
		// Each call rereads the whole file through getTimeZoneProps, so looking up several keys
		// costs one file read per key.
		return getTimeZoneProps().get(key);
	}
	
	public static void setZohoProps(Map<String, String> props) {
		// The map goes straight into ZCProperties, which getRebrandValForKey and the other
		// property reads in this class consult.
		PropertiesUtil.ZCProperties.setProperties(props);
	}
	
	
	
	/**
	 * Counts MyUsers rows in the given account's persistence, with EMAIL_ID checked against the
	 * DataModelConstants.ZC_EMAIL_IDS list; STATUS and ROLE are not filtered, so inactive users
	 * are included.
	 */
	public static int getTotalUsers(String zuid) throws DataAccessException {
		Persistence pers = AppCreatorUtil.getPersistence(zuid);
		SelectQuery selQuery = new SelectQueryImpl(new Table("MyUsers"));
		selQuery.addSelectColumn(new Column("MyUsers", "*"));
		Criteria cc = new Criteria(new Column("MyUsers", "EMAIL_ID"), AppCreatorUtil.getPrimitiveStringArray(DataModelConstants.ZC_EMAIL_IDS), 9);
		selQuery.setCriteria(cc);
		// All columns are fetched although only the row count is used.
		DataObject usersObject = pers.get(selQuery);
		return usersObject.size("MyUsers");
	}
	
	public static void sendMailToPresales(String spaceId,String adminMailId,String userName,String action)
	{
		// Delegates with isCurrentScopeAvailable set to false.
		sendMailToPresales(spaceId,adminMailId,userName,action,false);		
	}
	public static void sendMailToPresales(String spaceId, String adminMailId,String userName,String action, boolean isCurrentScopeAvailable)
	{
		
	}
	/**
	 * Creates the account's plan transaction only when none exists yet and a login email was
	 * given; an existing transaction or a null email leaves the plan untouched.
	 */
	public static void doSignUpStuff(int planNo,String zuid,String loginEmailId)
	{
		try {
			MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
			ZCAccount zcAccount = mmb.getAccount();
			ZCTransactionDetails zcTrans = zcAccount.getPlanDetails().getZCTransactionDetailsEntity();
			if (zcTrans == null && loginEmailId != null) {
				UpdatePlanBean updatePlan = UpdatePlanImpl.getInstance();
				// Long.parseLong throws on a non-numeric zuid. That and any failure inside
				// updateProcess are caught and logged below, so the caller gets no signal.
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
	 * Treats the wall-clock fields of fromDate, read in the JVM default zone, as a time in fromTZ.
	 * It returns a Timestamp whose default-zone fields show that instant's wall clock in toTZ.
	 * Example on a UTC JVM: fromDate 10:00 with fromTZ "Asia/Kolkata" and toTZ "UTC" gives 04:30.
	 * A null zone means the JVM default, and TimeZone.getTimeZone falls back to GMT for an unknown
	 * ID.
	 */
	public static Timestamp convertDate(Date fromDate, String fromTZ, String toTZ) {
		// Calendar.getInstance uses the default zone, so these fields are fromDate's wall clock in
		// the default zone.
		Calendar cal = Calendar.getInstance(Locale.US);
		cal.setTime(fromDate);
		TimeZone fromTZObj = null;
		if (fromTZ == null) {
			fromTZObj = TimeZone.getDefault();
		} else {
			fromTZObj = TimeZone.getTimeZone(fromTZ);
		}

		Calendar fromCal = new GregorianCalendar(fromTZObj, Locale.US);
		// Only fields down to the second are copied, so sub-second precision of fromDate is lost
		// here.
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
		// The date is formatted in toTZ and the text parsed back through dateInLong, which parses
		// in the default zone. That moves the instant so the Timestamp's default-zone fields equal
		// the toTZ wall clock. If the parse fails, dateInLong returns 0 and the result is the
		// epoch.
		SimpleDateFormat format = new SimpleDateFormat(UIDATETIMEFORMAT, Locale.US);
		format.setTimeZone(toTZObj);
		String ff = format.format(dd);
		Timestamp retDate = new Timestamp(dateInLong(ff, UIDATETIMEFORMAT));

		return retDate;

	}
	
	/**
	 * ID of the JVM default zone, the same zone convertDate uses when a zone argument is null.
	 */
	public static String getHostTimezone(){
		TimeZone tz = TimeZone.getDefault();
		String hostTimezone = tz.getID();
		return hostTimezone;
	}
	
	/**
	 * Returns now as a Timestamp whose default-zone fields show the wall clock in the given zone.
	 * Example on a UTC JVM at 12:00 UTC with "Asia/Kolkata": the text reads 17:30:00 IST and is
	 * parsed back as 17:30 UTC.
	 */
	public static Date getCurrentDate(String timezone){
		try
		{
		TimeZone tz = TimeZone.getTimeZone(timezone);
        SimpleDateFormat dfGMT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss z", Locale.US );
        dfGMT.setTimeZone(tz);
        String str = dfGMT.format(new Date()); 
        // The parse pattern has no zone letter. DateFormat.parse stops once the pattern is matched
        // and ignores the trailing zone name, so the text is read as a default-zone time.
        Date sentDateInGMT =  new Timestamp(dateInLong(str,"yyyy-MM-dd HH:mm:ss"));
		return sentDateInGMT;
		}
		catch(Exception e)
		{
		    // Any failure is logged and null is returned, so callers must handle a null date.
		    LOGGER.log(Level.SEVERE,"Exception",e);
		}
		return null;
	}
	/**
	 * Parses in the JVM default zone with US month and day names. A parse failure is logged and
	 * gives 0, the same value as the epoch instant, so callers cannot tell the two apart.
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
	 * Uses feature 508's enabled state when an entry for 508 exists, otherwise feature 2019's; an
	 * exception before either check leaves the result false.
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
			// Only a false result is logged, at SEVERE.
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
	 * Checks run in order: the app (skipped for a null link name), then the account, then feature
	 * 502. Without an entry for 502 the result is false.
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
     * True only for a C6 account whose current plan is not free; exceptions from SpaceUtil or the
     * plan lookup propagate to the caller.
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
    /**
     * Order matters: getClientIpAddress returns the first header with a usable value, so
     * forwarding headers win over the rest. The header value is returned whole, so a
     * comma-separated X-Forwarded-For list comes back as one string.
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
        "REMOTE_ADDR"
     };

	public static final boolean isSecurityJsSanitizeEnabled() {
		return true;
	}
	
	public static final boolean isAppSecurityEnabledForUser(Long appId, Long userId) {
		return true;
	}

	/**
	 * Named after AppCreatorUtil rather than this class, so records from methods that log through
	 * out appear under that logger name and its level settings.
	 */
	private static Logger out = Logger.getLogger(AppCreatorUtil.class.getName());

	/**
	 * Null and -1 return false before any remote call; otherwise the organisation policy decides,
	 * and any failure in fetching it is logged and treated as false.
	 */
	public static final boolean isAutoProvisionEnabled(Long zoid)
	{
		try {
		// The null check must come first, because comparing a null Long with -1 unboxes it and
		// would throw.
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
			// True for accounts isAccountCreator5 accepts, whatever the other flags; otherwise
			// both isNewPopulation and the share-module feature status must pass. An exception
			// from any check gives false.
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
			// Parses zccurrency.xml once at class load and maps each Currency element's
			// currencycode attribute to its hashcode attribute. A missing attribute reads as an
			// empty string under DOM rules, a repeated currency code keeps the last element's
			// value, and a parse failure leaves the map empty.
			try {
		        String zcCurProFileUrl = ConfigUtil.getCreatorConfDir() + File.separator + "zccurrency.xml";
					   
				DocumentBuilder db = com.adventnet.iam.security.SecurityUtil.getDocumentBuilder();
				Document doc = db.parse(zcCurProFileUrl);
				// normalize merges adjacent text nodes; the attribute reads below do not depend on
				// it.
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


	 public static final Map<String,String> ZRCURRENCYHASHCODE=Collections.unmodifiableMap(new HashMap<String,String>() {
	 	   {
	 		// Same file and loop as ZCCURRENCYHASHCODE but keeps the zrhashcode attribute; the XML
	 		// is parsed a second time for this map.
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
	 
    /**
     * Feature 110 enabled means true. Otherwise the request can still qualify, but only while
     * feature 110 is in usage mode 2. It qualifies when its server name is a Creator app domain or
     * the new-live public domain, or when the thread-local test-bed save flag is set.
     */
    public static boolean isNewPopulation(){
        boolean isNewpop = FeatureUtil.isFeatureEnabled(110);

        if(!isNewpop && isNewPopulationEvalMode()) {
            Boolean isTestBedSaveFlow = AppScriptUtil.isTestBedSaveFlow.get();
            HttpServletRequest request = com.adventnet.iam.security.SecurityUtil.getCurrentRequest();

            // The condition groups as (request present and domain matches) or flag, so the
            // test-bed flag alone is enough even when there is no current request.
            if(request != null && (DomainUtil.isCreatorAppDomain(request.getServerName()) || request.getServerName().equals(DataModelConstants.CREATOR_NEWLIVE_PUBLIC_DOMAIN)) || isTestBedSaveFlow)
                return true;
        }
        return isNewpop;
    }

    public static boolean isNewPopulationEvalMode() {
        // Usage mode 2 of feature 110 is the mode in which isNewPopulation also accepts matching
        // request domains.
        return Feature.getInstance(110).getUsageMode()== 2;
    }

    public static boolean isMigratedToNewPopulation() {
        // True for every usage mode of feature 110 except 3.
        return Feature.getInstance(110).getUsageMode()!= 3;
    }

    @Deprecated
    public static boolean isC4ScriptBuilderEnabled(){
        return false;
    }
    
    /**
     * A bean row for feature 119 decides when it exists. Otherwise the result is whether entries
     * for 501 or 505 exist, not whether those features are enabled.
     */
    public static boolean isNewEditor(String zuid)
    {
        ZohoCreatorBean zohoBean = AppCreatorUtil.getZohoCreatorBean(zuid);
        boolean isNewEditor = true;
        if (zohoBean.checkForRowExistance(119)) 
        {
            isNewEditor = zohoBean.getIsFeatureEnabled(119);
        }
        else
        {
            isNewEditor = FeatureUtil.isEntryAvailable(501)
            || FeatureUtil.isEntryAvailable(505);
        }
        return isNewEditor;
    }
    
	/**
	 * True as soon as one row with this EMAIL_ID and STATUS "Active" is found in the account's
	 * persistence. A lookup failure is logged and reported as false, just like an inactive user.
	 */
	public static boolean isActiveUser(String emailId,String zuid)
	{
		try{
			Persistence persistence = AppCreatorUtil.getPersistence(zuid);

			SelectQuery query = new SelectQueryImpl(new Table("MyUsers"));

			query.addSelectColumn(new Column("MyUsers","*"));

			Criteria cc = new Criteria(new Column("MyUsers","EMAIL_ID"),emailId,0);
			cc= cc.and(new Criteria(new Column("MyUsers","STATUS"),"Active",0));
			query.setCriteria(cc);
			DataObject dobj = persistence.get(query);
			Iterator itr = dobj.getRows("MyUsers");
			if(itr.hasNext())
			{
				return true;
			}
			else
			{
				return false;
			}
		}
		catch(Exception expActiveUsr)
		{
			LOGGER.log(Level.SEVERE,"Exception",expActiveUsr);
			return false;
		}
	}

	/**
	 * Sets the STATUS of the user with this email in workspace zid and keeps registry, service
	 * org, workspace and portal records in step. Returns "failure" when activation would exceed a
	 * limit or on any exception, and "USER_NOT_FOUND" when a bundle-associated account has no
	 * matching row. Otherwise it returns "Success", including when no row matched in a non-bundle
	 * account.
	 */
	public static String changeStatus(String zid, String email, String status)
	{

		try
		{
			Long creatorUserId = PublicUserMetaManagerBeanImpl.getInstance().getCreatorUserIdByZid(Long.valueOf(zid));
            PublicUserHelper publicUserHelper = PublicUserHelperImpl.getInstance();
            // The limit check runs only for activation and before any row is read.
            if(status.equals("Active"))
			{
				ZohoCreatorBean zohoBean = AppCreatorUtil.getZohoCreatorBean(zid);
	            // An on-premise account developer is limited by the developer count rather than
	            // the user count.
	            if(SpaceUtil.isOnPremiseDeveloperFeatureEnabled() && ZCAccountUsers.getInstance().isOnPremiseAccountDeveloper(email)){
	            	if(ShareSettingsUtil.isOnPremiseDeveloperCountExceeded()){
	            		return "failure";
	            	}
	            }
	            else{
		            int count = zohoBean.getActiveUserCount();
		            long noOfUsers = UpdatePlanImpl.getInstance(zid).getMaxLimit(Limit.USERS);
		            // A plan user limit of zero or less skips the count check altogether.
		            if(noOfUsers > 0L)
		            {
		                // count becomes the total after this activation. With the on-premise
		                // developer feature it fails only above the limit, otherwise already at
		                // it. Example with limit 10 and 9 active: count is 10, which passes on
		                // premise because 10 > 10 is false, but fails elsewhere because 10 >= 10.
		                count ++;		               
		                if(SpaceUtil.isOnPremiseDeveloperFeatureEnabled())
		                {
		                	if (count > noOfUsers)
		                	{
		                		return "failure";
		                	}
		                } 
		                else if(count >= noOfUsers)
		                {
		                	return "failure";
		                }
		            }
	            }
			}
            List<Long> deActivatedUserIds = new ArrayList<Long>();
            SelectQuery query = new SelectQueryImpl(new Table("MyUsers"));

			query.addSelectColumn(new Column("MyUsers","*"));

			// Besides the email, the criteria restrict ROLE to ELIGIBLE_USER_ROLES, add a second
			// ROLE condition against "1", and test ZUID and EMAIL_ID against the
			// DataModelConstants ZC_ZUIDS and ZC_EMAIL_IDS lists.
			Criteria cri = new Criteria(new Column("MyUsers","ROLE"),DataModelConstants.ELIGIBLE_USER_ROLES,8)
								.and(new Criteria(new Column("MyUsers","ROLE"),"1",1))
								.and(new Criteria(new Column("MyUsers","ZUID"),( AppCreatorUtil.getPrimitiveLongArray(DataModelConstants.ZC_ZUIDS)),9))
				                .and(new Criteria(new Column("MyUsers", "EMAIL_ID"), AppCreatorUtil.getPrimitiveStringArray(DataModelConstants.ZC_EMAIL_IDS), 9))
								.and(new Criteria(new Column("MyUsers","EMAIL_ID"),email,0));

			query.setCriteria(cri);
			MangoBean mangoBean=MangoBean.newBiter(zid);
			Persistence per = AppCreatorUtil.getPersistence(zid);

            DataObject dobj = per.get(query);

			Iterator iter = dobj.getRows("MyUsers");
			
			// Only bundle-associated accounts report a missing user; for other accounts an empty
			// result falls through to "Success" with nothing changed.
			if(!iter.hasNext() && SpaceUtil.isBundleAssociatedAccount(Long.parseLong(zid)))
			{
			    return "USER_NOT_FOUND";
			}
			
			while(iter.hasNext())
			{
				// Looked up by email for each row; it supplies the ZUID filled into invited rows
				// below.
				CreatorUser user = CreatorIAMUtil.getUserByEmailId(email);
				Row row = (Row) iter.next();
				String emailIdd = (String) row.get("EMAIL_ID");
				Long zuid = (Long) row.get("ZUID");
				Long userId = (Long) row.get("USER_ID");
				String oldStatus = (String) row.get("STATUS");
				Integer currentRole = (Integer) row.get("ROLE");
				Long registryId = row.getLong("REGISTRY_ID");
				String confirmationStatus = (String) row.get("CONFIRMATION_STATUS");

				if(emailIdd.equals(email) && status.equals("Active"))
				{
					row.set("STATUS", "Active");
					row.set("USER_STATUS", User.ActivityStatus.ACTIVE.getIntStatus());
					row.set("CURRENT_STATUS", 1);
					// An invited user who now has an account gets ZUID and IAM_ZUID filled in when
					// the row has none yet.
					if(user != null && (confirmationStatus.equals("INVITED")) && (zuid == 0 || zuid == null)){
					    row.set("ZUID", user.getZuid());
					    row.set("IAM_ZUID",user.getZuid());
					}
					row.set("MODIFIED_DATETIME", System.currentTimeMillis());
					// Connection activation handling and the default workspace only apply to users
					// who accepted their invitation.
					if (confirmationStatus.equals("ACCEPTED")) 
					{
						// Runs ConnectionAuthDeletionTaskUtil.doActivationHandling for this userId
						// through the MangoBean created for zid.
						mangoBean.bite(LuckyLambdas.rethrow(ConnectionAuthDeletionTaskUtil::doActivationHandling), userId);
						if (publicUserHelper.getDefaultWorkspace(zuid) == null)
						{
							publicUserHelper.insertDefaultWorkspace(zuid, Long.parseLong(zid));
						}
					}
					dobj.updateRow(row);
				}
				else if(emailIdd.equals(email) && status.equals("InActive"))
				{
					row.set("STATUS", "InActive");
                    row.set("USER_STATUS", User.ActivityStatus.INACTIVE.getIntStatus());
                    row.set("CURRENT_STATUS", 0);
                    // ROLE is only logged here, not changed; deactivation leaves the role as it
                    // was.
                    if (currentRole != 4) {
                    	out.log(Level.SEVERE, "MYUSERS - changeStatus - Role - Update {0} - userId - {1}", new Object[]{currentRole, userId});
					}
					if (confirmationStatus.equals("ACCEPTED")) 
					{
						mangoBean.bite(LuckyLambdas.rethrow(ConnectionAuthDeletionTaskUtil::doDeactivationHandling), userId);
					}
					row.set("MODIFIED_DATETIME", System.currentTimeMillis());
					dobj.updateRow(row);
					// Only users whose previous status was Active are collected for the portal
					// recipient reset at the end.
					if (oldStatus.equals("Active")) {
						deActivatedUserIds.add(userId);
					}
					// The default workspace is dropped only when it is this workspace, and never
					// on premise.
					if (zid.equals(String.valueOf(publicUserHelper.getDefaultWorkspace(zuid))) && !ZohoCreatorUtil.IS_ONPREMISE)
					{
						publicUserHelper.deleteDefaultWorkspace(zuid);
					}
				}
				// per.update writes the whole DataObject on each loop pass, so an exception after
				// a pass leaves earlier rows already saved while the method returns "failure".
				per.update(dobj);
                // The registry status constant is the one named by status upper-cased, so
                // "InActive" asks for INACTIVE. The registry update is skipped for rows without a
                // positive ZUID or a registry id, and when zid has no creator user id.
                if (zuid != null && zuid > 0 && creatorUserId != null &&
                        registryId != null) {
                    RegistryAccessApiImpl.getInstance().updateUserStatus(
                            new RegistryUser(creatorUserId, registryId, zuid), RegistryAccessApi.UserStatus.valueOf(status.toUpperCase()));
                }
				//add/update user into service org
				if (SpaceUtil.isServiceOrgExists(Long.parseLong(zid)) && emailIdd.equals(email) && zuid != 0) {
					// Service org membership is synced with the row's new ROLE and STATUS; rows
					// with a ZUID of 0 are left out.
					SpaceUtil.addOrUpdateServiceOrgMember(Long.valueOf(Long.parseLong(zid)), zuid, Integer.parseInt(String.valueOf(row.get("ROLE"))), String.valueOf(row.get("STATUS")));
				}
				

				if (!emailIdd.contains(DataModelConstants.PUBLIC_USER_EMAILID) && zuid != Long.parseLong(zid)) {
				}
			}
			// Portal signup notification recipients are reset for the users that went from Active
			// to InActive in this call; the call is made even when that list is empty.
			if (status.equals("InActive")) {
				ClientPortalUtil.resetIfPortalSignupNotifRecipient(deActivatedUserIds);
			}
			return "Success";
		}
		catch(Exception changeStatusExp)
		{
			out.log(Level.SEVERE,"Exception",changeStatusExp);
			return "failure";
		}
	}
	/**
	 * Writes ROLE and MODIFIED_DATETIME for one USER_ID through the default persistence without
	 * reading the row first.
	 */
	public static void updateRole(Long userId, ZCAccountUsers.UserRoles role) throws com.adventnet.persistence.DataAccessException
    {
		UpdateQuery updateQuery = new UpdateQueryImpl("MyUsers");
        updateQuery.setUpdateColumn("ROLE", role.getIntValue());
        updateQuery.setUpdateColumn("MODIFIED_DATETIME", System.currentTimeMillis());
        updateQuery.setCriteria(ZCCriteria.get(Column.getColumn("MyUsers", "USER_ID"), userId, 0));
        AppCreatorUtil.getPersistence().update(updateQuery);
    }

	/**
	 * Deletes every User_Permissions row of the user through the default persistence.
	 */
	public static void removeUserPermissions(Long userId) throws com.adventnet.persistence.DataAccessException
	{
		DeleteQuery deleteQuery = new DeleteQueryImpl("User_Permissions");
        deleteQuery.setCriteria(ZCCriteria.get(Column.getColumn("User_Permissions", "USER_ID"), userId, 0));
        AppCreatorUtil.getPersistence().delete(deleteQuery);
	}
    /**
     * Works only with the on-premise developer feature. It promotes a non-developer to DEVELOPER,
     * or demotes a developer to SHARED_USER and removes their permissions. Any other pairing,
     * including a change to the role already held, returns "failure". An active user is blocked
     * when the target role's count is exhausted, while an inactive user can still switch.
     */
    public static String changeRole(Long userId, int role)
    {
        try
        {
        	if(!SpaceUtil.isOnPremiseDeveloperFeatureEnabled())
        	{
        		return "failure";
        	}
        	MyUsers user=ZCAccountUsers.getInstance().getMyUserEntity(userId);
            if(role == ZCAccountUsers.UserRoles.DEVELOPER.getIntValue() && !ZCAccountUsers.getInstance().isOnPremiseAccountDeveloper(userId)){
            	if(ShareSettingsUtil.isOnPremiseDeveloperCountExceeded() && ZCAccountUsers.getInstance().isUserActive(user.getEmailId()))
            	{
            		return "failure";
            	}
            	updateRole(userId, ZCAccountUsers.UserRoles.DEVELOPER);
                return "Success";
            } else if(role == ZCAccountUsers.UserRoles.SHARED_USER.getIntValue() && ZCAccountUsers.getInstance().isOnPremiseAccountDeveloper(userId)){
            	if(ShareSettingsUtil.isOnPremiseUserCountExceeded() && ZCAccountUsers.getInstance().isUserActive(user.getEmailId()))
            	{
            		return "failure";
            	}
            	// The role is written before permissions are removed; if removal throws, the
            	// demotion stays and the method returns "failure".
            	updateRole(userId, ZCAccountUsers.UserRoles.SHARED_USER);
            	removeUserPermissions(userId);
                return "Success";
            }
            return "failure";
        }
        catch (Exception exp)
        {
            out.log(Level.SEVERE,"Exception",exp);
            return "failure";
        }
    }
	/**
	 * Grants or revokes the developer role for a user of account zuid. Addresses in ZC_EMAIL_IDS
	 * return "Success" at once without touching any row. Errors return "failed", not the "failure"
	 * used by the other status methods, so callers must compare with the right text.
	 */
	public static String changePermission(String zuid, String email, String status)
	{
		try
		{
		    if (DataModelConstants.ZC_EMAIL_IDS.contains(email)) {
		        return "Success";
            }
		    SelectQuery query = new SelectQueryImpl(new Table("MyUsers"));

			query.addSelectColumn(new Column("MyUsers","*"));

			// Rows are selected by email, ELIGIBLE_USER_ROLES and a ROLE condition against "1".
			Criteria crit = new Criteria(new Column("MyUsers","ROLE"),"1",1);
			crit = crit.and(new Criteria(new Column("MyUsers","EMAIL_ID"),email,0));
			crit=crit.and(new Criteria(new Column("MyUsers","ROLE"),DataModelConstants.ELIGIBLE_USER_ROLES,8));
			query.setCriteria(crit);

			Persistence per = AppCreatorUtil.getPersistence(zuid);

			DataObject dobj = per.get(query);

			Iterator iter = dobj.getRows("MyUsers");
			while(iter.hasNext())
			{
				Row row = (Row)iter.next();
				Long userId = (Long)row.get("USER_ID");
				String emailIdd = (String) row.get("EMAIL_ID");
				String userNamee = (String) row.get("USER_NAME");
				Long zuide = (Long)row.get("ZUID");
				String zuideStr = zuide+"";

				// For "Active" every selected row becomes a developer; for "InActive" rows whose
				// email matches are demoted to ORG_USER.
				if(status.equals("Active"))
				{
					row.set("ROLE", User.RoleInDB.DEVELOPER.getIntValue());
					row.set("MODIFIED_DATETIME", System.currentTimeMillis());
					dobj.updateRow(row);
				}

				else if(emailIdd.equals(email) && status.equals("InActive"))
				{
					// A user with a ZUID also loses their Application_Owner rows, deleted at once;
					// a row with ZUID 0 only gets the role change, without a new
					// MODIFIED_DATETIME.
					if(zuide!=0){
						row.set("ROLE", User.RoleInDB.ORG_USER.getIntValue());
						row.set("MODIFIED_DATETIME", System.currentTimeMillis());
						dobj.updateRow(row);
						Criteria delCrit = new Criteria(new Column("Application_Owner","USER_ID"),userId,0);
						Persistence delCritPers = AppCreatorUtil.getPersistence(zuid);
						delCritPers.delete(delCrit);

					}else{
						row.set("ROLE", User.RoleInDB.ORG_USER.getIntValue());
				        dobj.updateRow(row);
					}
				}
				//add/update user into service org
				if (SpaceUtil.isServiceOrgExists(Long.parseLong(zuid))) 
				{
					// The status argument, not the row's STATUS column, is sent to the service
					// org.
					SpaceUtil.addOrUpdateServiceOrgMember(Long.valueOf(Long.parseLong(zuid)), zuide, Integer.parseInt(String.valueOf(row.get("ROLE"))), status);
				}
				// Writes the whole DataObject on each pass.
				per.update(dobj);


			}

			return "Success";
		}
		catch(Exception changePerExp)
		{
			out.log(Level.SEVERE,"Exception",changePerExp);
			return "failed";
		}
	}

	/**
	 * Delegates with isRebranding false.
	 */
	@Deprecated
	public static boolean isUpgrade(String zuid)
	{
        return isUpgrade(zuid, false);
    }

	/**
	 * True for an account with transaction details whose plan name is not "0", and with
	 * isRebranding not "9" either; missing details or any error give false.
	 */
	@Deprecated
    public static boolean isUpgrade(String zuid,boolean isRebranding)
    {
        try
        {
			ZohoCreatorBean zohoCreatorBean = (ZohoCreatorBean)BeanUtil.lookup("ZohoCreatorBeanST",zuid);
	    	
	    	ZCTransactionDetails zcTransObj = zohoCreatorBean.getZCTransacionDetails();
	
			if(zcTransObj == null)
			{
				return false;
			}
			String planName = zcTransObj.getPlanname();

			if(isRebranding && (planName.equals("0") || planName.equals("9")))
			{
				return false;
			}
	
			if(planName.equals("0"))
			{
				return false;
			}
			return true;
        }
		catch(Exception ZcTransExp)
		{
			out.log(Level.SEVERE,"Exception",ZcTransExp);
			return false;
		}
    }
	/**
	 * Whether a user is Active, looked up by zuid or email. With no sharedBy the current account's
	 * ZCAccountUsers is used, otherwise the ZohoCreatorBean of sharedBy. Text that
	 * NumberUtils.isCreatable accepts, such as "12345", is taken as a zuid and anything else as an
	 * email. isCreatable also accepts "0x1F" or "1e5", which Long.parseLong rejects, so those end
	 * in the catch and give false.
	 */
	public static boolean isUserActive(String zuidOrEmail,String sharedBy)
	{
		try
		{
			if(StringUtils.isEmpty(sharedBy)){
				Long userId = NumberUtils.isCreatable(zuidOrEmail)? ZCAccountUsers.getInstance().getUserIdFromZuid(Long.valueOf(Long.parseLong(zuidOrEmail)))
						: ZCAccountUsers.getInstance().getUserIdFromEmailid(zuidOrEmail);
				MyUsers myUsers = ZCAccountUsers.getInstance().getMyUserEntity(userId);
				// A missing user entity gives false rather than an exception.
				return myUsers!=null?myUsers.getStatus().equals("Active"):Boolean.FALSE;
			}
			ZohoCreatorBean zohoCreatorBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBeanST", sharedBy);
			Long userId = NumberUtils.isCreatable(zuidOrEmail) ? zohoCreatorBean.getUserIdFromZuid(Long.valueOf(Long.parseLong(zuidOrEmail)))
					: zohoCreatorBean.getUserIdFromEmailId(zuidOrEmail);
			MyUsers myUsers = zohoCreatorBean.getMyUserEntity(userId);
			return myUsers!=null?myUsers.getStatus().equals("Active"):Boolean.FALSE;
		}catch(Exception e){
			LOGGER.log(Level.SEVERE, "User does not exists", e);
			return Boolean.FALSE;
		}
	}

   /**
    * Whole days from now until nextPayDate, truncated toward zero at each division. 36 hours ahead
    * gives 1, 36 hours in the past gives -1, and anything under 24 hours either way gives 0.
    */
   public static long getDateDiff(Timestamp nextPayDate)
    {
      long days = 0;
      java.sql.Timestamp currentDate = new java.sql.Timestamp( System.currentTimeMillis() );
      nextPayDate.compareTo(currentDate);
      Long fromTimeInMillis = currentDate.getTime();
      Long toTimeInMillis = nextPayDate.getTime();

      long diffTime = toTimeInMillis - fromTimeInMillis;

      long secs = diffTime/(1000);
      long minutes = secs/60;
      long hours = minutes/60;
      days = hours/24;
		return days;
	}	

    /**
     * Deactivates up to remUsers rows of usersDobj in the DataObject's row order. Each is demoted
     * to ORG_USER and loses its Application_Owner rows, and all row changes are saved in one
     * update at the end. Rows with ROLE 1 are skipped and not counted. The count is checked after
     * each deactivation, so a remUsers of 0 or less still deactivates the first eligible row.
     */
    public static void deActivateUsers(int remUsers, String zuid, DataObject usersDobj) throws DataAccessException {
        String errStr = "";
        int count = 0;
        Iterator iter = usersDobj.getRows("MyUsers");
        while (iter.hasNext()) {
            Row myUserRow = (Row) iter.next();
            int role = (Integer) myUserRow.get("ROLE");
            if (role == 1) {
                continue;
            }
            boolean isdev = role == Integer.parseInt("3");
            Long userZuid = (Long) myUserRow.get("ZUID");
            Long userIdd = (Long) myUserRow.get("USER_ID");
            myUserRow.set("STATUS", "InActive");
            myUserRow.set("USER_STATUS", Integer.valueOf(User.ActivityStatus.INACTIVE.getIntStatus()));
            myUserRow.set("CURRENT_STATUS", Integer.valueOf(0));
            myUserRow.set("ROLE", Integer.valueOf(User.RoleInDB.ORG_USER.getIntValue()));
            myUserRow.set("MODIFIED_DATETIME", Long.valueOf(System.currentTimeMillis()));
            usersDobj.updateRow(myUserRow);
            if (SpaceUtil.isServiceOrgExists(Long.parseLong(zuid))) {
                SpaceUtil.addOrUpdateServiceOrgMember(Long.valueOf(Long.parseLong(zuid)), userZuid, Integer.parseInt(String.valueOf(myUserRow.get("ROLE"))), String.valueOf(myUserRow.get("STATUS")));
            }
            // Ownership rows are deleted immediately through their own delete, before the batched
            // MyUsers update at the end of the method.
            Criteria delCrit = new Criteria(new Column("Application_Owner", "USER_ID"), userIdd, 0);
            Persistence delCritPers = AppCreatorUtil.getPersistence(zuid);
            delCritPers.delete(delCrit);
            count++;
            if (count >= remUsers) {
                break;
            }
        }
        // A single update writes every modified row.
        usersDobj = AppCreatorUtil.getPersistence(zuid).update(usersDobj);
        if (!"".equals(errStr)) {
            out.log(Level.SEVERE, "{0} PAYMENTS Exception while deactivating users in MyUsers Table:: Exception while deactivating users \nloginUser ::: [{1}]\n MyUsers Table Usernames ::: {2}", new Object[]{DataModelConstants.PRODUCT_NAME.toUpperCase(), zuid, errStr});
            String mailMsg = "\n loginUser = " + zuid;
            mailMsg = mailMsg + "\n \n Stack Trace : \n \n \nException while deactivating users \nloginUser ::: [" + zuid + "]\n MyUsers Table Usernames ::: " + errStr;
            SendMailUtil.sendErrorMails("Payments", DataModelConstants.PRODUCT_NAME.toUpperCase() + " PAYMENTS Exception while deactivating users in MyUsers Table", mailMsg, null);
        }
    }

    /**
     * Active MyUsers rows sorted by USER_ID with the ascending flag false. EMAIL_ID is checked
     * against ZC_EMAIL_IDS, ZUID is compared with loginZuid and with 0, and ROLE is checked
     * against PORTAL_RELATED_USER_ROLES. cache picks the cached persistence over a direct read.
     */
    public static DataObject getActiveUsers(String loginZuid, Boolean cache) throws DataAccessException {
        SelectQuery sq = new SelectQueryImpl(new Table("MyUsers"));
        sq.addSelectColumn(new Column("MyUsers", "*"));
        sq.addSortColumn(new SortColumn(new Column("MyUsers", "USER_ID"), false));
        Criteria ct = new Criteria(new Column("MyUsers", "EMAIL_ID"), AppCreatorUtil.getPrimitiveStringArray(DataModelConstants.ZC_EMAIL_IDS), 9);
        ct = ct.and(new Criteria(new Column("MyUsers", "ZUID"), Long.valueOf(Long.parseLong(loginZuid)), 1));
        ct = ct.and(new Criteria(new Column("MyUsers", "ZUID"), Integer.valueOf(0), 4));
        ct = ct.and(new Criteria(new Column("MyUsers", "ROLE"), DataModelConstants.PORTAL_RELATED_USER_ROLES, 9));
        ct = ct.and(new Criteria(new Column("MyUsers", "STATUS"), "Active", 0));
        sq.setCriteria(ct);
        DataObject dobj = null;
        if (cache) {
            dobj = AppCreatorUtil.getCachedPer(loginZuid).get(sq);
        } else {
            dobj = AppCreatorUtil.getPersistence(loginZuid).get(sq);
        }
        return dobj;
    }

    /**
     * Activates up to remUsers rows from getInActiveUsers in that method's USER_ID order and saves
     * them in one update. As in deActivateUsers, at least one row is handled when any exists.
     * Service org members are synced with role 0 here, not with the row's ROLE as on deactivation.
     */
    public static void activateUsers(int remUsers, String zuid) throws DataAccessException {
        DataObject usersDobj = getInActiveUsers(zuid);
        int count = 0;
        Iterator iter = usersDobj.getRows("MyUsers");
        while (iter.hasNext()) {
            Row myUserRow = (Row) iter.next();
            String userName = (String) myUserRow.get("USER_NAME");
            myUserRow.set("STATUS", "Active");
            myUserRow.set("USER_STATUS", Integer.valueOf(User.ActivityStatus.ACTIVE.getIntStatus()));
            myUserRow.set("CURRENT_STATUS", Integer.valueOf(1));
            myUserRow.set("MODIFIED_DATETIME", Long.valueOf(System.currentTimeMillis()));
            usersDobj.updateRow(myUserRow);
            if (SpaceUtil.isServiceOrgExists(Long.parseLong(zuid))) {
                SpaceUtil.addOrUpdateServiceOrgMember(Long.valueOf(Long.parseLong(zuid)), Long.valueOf(Long.parseLong(String.valueOf(myUserRow.get("ZUID")))), 0, String.valueOf(myUserRow.get("STATUS")));
            }
            count++;
            if (count >= remUsers) {
                break;
            }
        }
        usersDobj = AppCreatorUtil.getPersistence(zuid).update(usersDobj);
    }

    /**
     * Reads from the default persistence, not a zuid-specific one, sorted by USER_ID with the
     * ascending flag true; loginName is compared with USER_NAME.
     */
    private static DataObject getInActiveUsers(String loginName) throws DataAccessException {
        SelectQuery sq = new SelectQueryImpl(new Table("MyUsers"));
        sq.addSelectColumn(new Column("MyUsers", "*"));
        sq.addSortColumn(new SortColumn(new Column("MyUsers", "USER_ID"), true));
        Criteria ct = new Criteria(new Column("MyUsers", "EMAIL_ID"), AppCreatorUtil.getPrimitiveStringArray(DataModelConstants.ZC_EMAIL_IDS), 9);
        ct = ct.and(new Criteria(new Column("MyUsers", "USER_NAME"), loginName, 1));
        ct = ct.and(new Criteria(new Column("MyUsers", "STATUS"), "InActive", 0));
        sq.setCriteria(ct);
        DataObject dobj = AppCreatorUtil.getPersistence().get(sq);
        return dobj;
    }

    /**
     * Lists apps owned by the MyUsers row with this zuid, read from workSpaceOwner's cached
     * persistence. Each entry is a list of: id as text, owner screen name, app name, link name,
     * formatted creation date, IS_PUBLIC, IS_SECURED, app type and an empty list. Apps of APP_TYPE
     * 6 are left out. Any exception, including a bad number, is logged and gives the list built so
     * far.
     */
    public static List getWorkSpaceAppList(String workSpaceOwner, String zuid, Hashtable sortVals) {
        List appList = new ArrayList();
        try {
            List tableList = new ArrayList();
            tableList.add("WebApplication");
            tableList.add("Application_Owner");
            tableList.add("MyUsers");
            SortColumn sortCol = null;
            boolean boolIsAsc = true;
            Criteria cr = new Criteria(new Column("MyUsers", "ZUID"), Long.valueOf(Long.parseLong(zuid)), 0);
            cr = AppCreatorUtil.filterBasicExcludableAppsCriteria().and(cr);
            SelectQuery selQry = QueryConstructor.get(tableList, cr);
            if (sortVals != null) {
                String isAsc = (String) sortVals.get("isasc");
                String sortby = (String) sortVals.get("sortby");
                // A missing isasc or the text "undefined" keeps ascending order; otherwise
                // Boolean.valueOf treats only a case-insensitive "true" as ascending.
                if (isAsc != null && !isAsc.equalsIgnoreCase("undefined")) {
                    boolIsAsc = Boolean.valueOf(isAsc);
                }
                // sortby picks APPLICATION_NAME for "appName" and CREATION_DATE for "createdDate".
                if (boolIsAsc) {
                    if (sortby.equals("appName")) {
                        sortCol = new SortColumn("WebApplication", "APPLICATION_NAME", true);
                    } else if (sortby.equals("createdDate")) {
                        sortCol = new SortColumn("WebApplication", "CREATION_DATE", true);
                    }
                } else if (sortby.equals("appName")) {
                    sortCol = new SortColumn("WebApplication", "APPLICATION_NAME", false);
                } else if (sortby.equals("createdDate")) {
                    sortCol = new SortColumn("WebApplication", "CREATION_DATE", false);
                }
                selQry.addSortColumn(sortCol);
            } else {
                // With no sort values the query is sorted by CREATION_DATE with the ascending flag
                // false.
                selQry.addSortColumn(new SortColumn("WebApplication", "CREATION_DATE", false));
            }
            DataObject dataObject = AppCreatorUtil.getCachedPer(workSpaceOwner).get(selQry);
            Iterator<Row> iter = dataObject.getRows("WebApplication");
            String workSpaceOwnerName = AppCreatorUtil.getScreenNameFromZuid(Long.valueOf(Long.parseLong(workSpaceOwner)));
            while (iter.hasNext()) {
                Row appRow = iter.next();
                List rowList = new ArrayList();
                Long tempid = (Long) appRow.get("APPLICATION_ID");
                String linkName = (String) appRow.get("LINK_NAME");
                String appName = (String) appRow.get("APPLICATION_NAME");
                int appType = ((Integer) appRow.get("APP_TYPE"));
                if (appType != 6) {
                    rowList.add(tempid.toString());
                    rowList.add(workSpaceOwnerName);
                    rowList.add(appName);
                    rowList.add(linkName);
                    rowList.add(AppCreatorUtil.getFormattedDate((Timestamp) appRow.get("CREATION_DATE")));
                    rowList.add(appRow.get("IS_PUBLIC"));
                    rowList.add(appRow.get("IS_SECURED"));
                    rowList.add(appType);
                    List devAppList = new ArrayList();
                    rowList.add(devAppList);
                    appList.add(rowList);
                }
            }
        } catch (DataAccessException dae) {
            out.log(Level.SEVERE, "Exception", (Throwable) dae);
        } catch (Exception e) {
            out.log(Level.SEVERE, "Exception", (Throwable) e);
        }
        return appList;
    }

    /**
     * Lists apps shared with the user of this zuid through User_Applications. Entries hold id, app
     * name, owner screen name, formatted creation date and link name, in an order different from
     * getWorkSpaceAppList's; sorting works the same way. Only DataAccessException is caught, so a
     * non-numeric zuid or owner, or sort values without sortby, throw to the caller.
     */
    public static List getWorkSpaceSharedAppList(String workSpaceOwner, String zuid, Hashtable sortVals) {
        List appList = new ArrayList();
        try {
            List tableList = new ArrayList();
            tableList.add("WebApplication");
            tableList.add("User_Applications");
            tableList.add("MyUsers");
            SortColumn sortCol = null;
            boolean boolIsAsc = true;
            Criteria cr = new Criteria(new Column("MyUsers", "ZUID"), Long.valueOf(Long.parseLong(zuid)), 0);
            SelectQuery selQry = QueryConstructor.get(tableList, cr);
            if (sortVals != null) {
                String isAsc = (String) sortVals.get("isasc");
                String sortby = (String) sortVals.get("sortby");
                if (isAsc != null && !isAsc.equalsIgnoreCase("undefined")) {
                    boolIsAsc = Boolean.valueOf(isAsc);
                }
                if (boolIsAsc) {
                    if (sortby.equals("appName")) {
                        sortCol = new SortColumn("WebApplication", "APPLICATION_NAME", true);
                    } else if (sortby.equals("createdDate")) {
                        sortCol = new SortColumn("WebApplication", "CREATION_DATE", true);
                    }
                } else if (sortby.equals("appName")) {
                    sortCol = new SortColumn("WebApplication", "APPLICATION_NAME", false);
                } else if (sortby.equals("createdDate")) {
                    sortCol = new SortColumn("WebApplication", "CREATION_DATE", false);
                }
                selQry.addSortColumn(sortCol);
            } else {
                selQry.addSortColumn(new SortColumn("WebApplication", "CREATION_DATE", false));
            }
            DataObject dataObject = AppCreatorUtil.getCachedPer(workSpaceOwner).get(selQry);
            Iterator iter = dataObject.getRows("WebApplication");
            String workSpaceOwnerName = AppCreatorUtil.getScreenNameFromZuid(Long.valueOf(Long.parseLong(workSpaceOwner)));
            while (iter.hasNext()) {
                Row appRow = (Row) iter.next();
                List rowList = new ArrayList();
                Long tempid = (Long) appRow.get("APPLICATION_ID");
                String linkName = (String) appRow.get("LINK_NAME");
                String appName = (String) appRow.get("APPLICATION_NAME");
                rowList.add(tempid.toString());
                rowList.add(appName);
                rowList.add(workSpaceOwnerName);
                rowList.add(AppCreatorUtil.getFormattedDate((Timestamp) appRow.get("CREATION_DATE")));
                rowList.add(linkName);
                appList.add(rowList);
            }
        } catch (DataAccessException dae) {
            out.log(Level.SEVERE, "Exception", (Throwable) dae);
        }
        return appList;
    }

    /**
     * True when the app has no Backup_Task_Input row, false when it already has one; errors from
     * AppCreatorUtil.getAppId propagate.
     */
    public static boolean verifyScheduleBackupStatus(String appname) throws Exception {
        SelectQuery query = new SelectQueryImpl(new Table("Backup_Task_Input"));
        query.addSelectColumn(new Column("Backup_Task_Input", "*"));
        Criteria cc = ZCCriteria.get(new Column("Backup_Task_Input", "APPLICATION_ID"), AppCreatorUtil.getAppId(appname, true), 0);
        query.setCriteria(cc);
        DataObject dobj = AppCreatorUtil.getPersistence().get(query);
        if (dobj.size("Backup_Task_Input") > 0) {
            return false;
        }
        return true;
    }

    /**
     * The first Scheduler_Calendar row for the schedule, or null when there is none.
     */
    public static Row getScheduleDateTime(Long scheduleId) throws DataAccessException {
        SelectQuery query = new SelectQueryImpl(new Table("Scheduler_Calendar"));
        query.addSelectColumn(new Column("Scheduler_Calendar", "*"));
        Criteria cc = new Criteria(new Column("Scheduler_Calendar", "SCHEDULE_ID"), scheduleId, 0);
        query.setCriteria(cc);
        DataObject dobj = AppCreatorUtil.getPersistence().get(query);
        Row row = dobj.getRow("Scheduler_Calendar");
        return row;
    }

    public static boolean verifyOnetimejobPresence() throws DataAccessException {
        SelectQuery query = new SelectQueryImpl(new Table("Scheduler_Task_Input"));
        query.addSelectColumn(new Column("Scheduler_Task_Input", "*"));
        Criteria cc = new Criteria(new Column("Scheduler_Task_Input", "SCHEDULE_TYPE"), "OneTimeJob", 0);
        cc = cc.and(new Criteria(new Column("Scheduler_Task_Input", "TASK_NAME"), "AppBackupTask", 0));
        query.setCriteria(cc);
        AppCreatorUtil.getPersistence().get(query);
        return false;
    }

    /**
     * Version number of the newest backup; rows are sorted by BACKUP_TIME with the ascending flag
     * false and limited to one by the range. The text after the first "v" is parsed, so "v12"
     * gives 12. Without a "v", indexOf is -1 and the whole text is parsed, so "12" also gives 12,
     * while "v1.2" throws NumberFormatException. No backup or a null version gives 0.
     */
    public static int getBackupVersion(String appname) throws Exception {
        Long appId = AppCreatorUtil.getAppId(appname, true);
        SelectQuery query = new SelectQueryImpl(new Table("Backup_Details"));
        query.addSelectColumn(new Column("Backup_Details", "*"));
        Criteria cc = new Criteria(new Column("Backup_Details", "APPLICATION_ID"), appId, 0);
        SortColumn sortColumn = new SortColumn(new Column("Backup_Details", "BACKUP_TIME"), false);
        query.setRange(new Range(1, 1));
        query.setCriteria(cc);
        query.addSortColumn(sortColumn);
        DataObject dobj = AppCreatorUtil.getPersistence().get(query);
        if (dobj.containsTable("Backup_Details")) {
            Row latestRow = dobj.getRow("Backup_Details");
            String version = (String) latestRow.get("VERSION");
            if (version != null) {
                int stIndex = version.indexOf("v");
                String intVersion = version.substring(stIndex + 1, version.length());
                return Integer.parseInt(intVersion);
            }
        }
        return 0;
    }

    /**
     * Active role-3 users of the account, each as [user name, user id, email]. With chkUserName
     * true, users whose name contains "@" are left out. EMAIL_ID is checked against ZC_EMAIL_IDS
     * and ZUID is compared with zuid. changeDevToUsers relies on the email sitting at index 2.
     */
    public static List getDevelopersList(String zuid, Boolean chkUserName) throws Exception {
        List userList = new ArrayList();
        Criteria crit = new Criteria(new Column("MyUsers", "STATUS"), "Active", 0);
        crit = crit.and(new Criteria(new Column("MyUsers", "ROLE"), "3", 0));
        crit = crit.and(new Criteria(new Column("MyUsers", "EMAIL_ID"), AppCreatorUtil.getPrimitiveStringArray(DataModelConstants.ZC_EMAIL_IDS), 9));
        crit = crit.and(new Criteria(new Column("MyUsers", "ZUID"), Long.valueOf(Long.parseLong(zuid)), 1));
        DataObject myUserDobj = AppCreatorUtil.getCachedPer().get("MyUsers", crit);
        Iterator iter = myUserDobj.getRows("MyUsers");
        while (iter.hasNext()) {
            List rowList = new ArrayList();
            Row myUserRow = (Row) iter.next();
            String userName = (String) myUserRow.get("USER_NAME");
            Long userId = (Long) myUserRow.get("USER_ID");
            String emailId = (String) myUserRow.get("EMAIL_ID");
            if (chkUserName) {
                if (!userName.contains("@")) {
                    rowList.add(userName);
                    rowList.add(userId);
                    rowList.add(emailId);
                }
            } else {
                rowList.add(userName);
                rowList.add(userId);
                rowList.add(emailId);
            }
            if (rowList.size() > 0) {
                userList.add(rowList);
            }
        }
        return userList;
    }

    /**
     * True when the WebApplication, Application_Owner and MyUsers join on accountOwner's cached
     * persistence finds a MyUsers row for this app id and login zuid.
     */
    public static Boolean isAppOwner(Long appId, String loginUserZuId, String accountOwner) throws Exception {
        String appOwner = null;
        List tableList = new ArrayList();
        tableList.add("WebApplication");
        tableList.add("Application_Owner");
        tableList.add("MyUsers");
        Criteria crit = new Criteria(new Column("WebApplication", "APPLICATION_ID"), appId, 0);
        crit = crit.and(new Criteria(new Column("MyUsers", "ZUID"), loginUserZuId, 0));
        DataObject webAppDobj = AppCreatorUtil.getCachedPer(accountOwner).get(tableList, crit);
        if (webAppDobj.containsTable("MyUsers")) {
            return true;
        }
        return false;
    }

    /**
     * Same check keyed by the app's LINK_NAME instead of its id.
     */
    public static Boolean isAppOwner(String appLinkName, String loginUserZuId, String accountOwner) throws Exception {
        String appOwner = null;
        List tableList = new ArrayList();
        tableList.add("WebApplication");
        tableList.add("Application_Owner");
        tableList.add("MyUsers");
        Criteria crit = new Criteria(new Column("WebApplication", "LINK_NAME"), appLinkName, 0);
        crit = crit.and(new Criteria(new Column("MyUsers", "ZUID"), loginUserZuId, 0));
        DataObject webAppDobj = AppCreatorUtil.getCachedPer(accountOwner).get(tableList, crit);
        if (webAppDobj.containsTable("MyUsers")) {
            return true;
        }
        return false;
    }

    /**
     * USER_NAME of the owner row joined to the app, or null when the join finds no MyUsers row;
     * with several owners the first row is used.
     */
    public static String getAppOwner(Long appId) throws Exception {
        String appOwner = null;
        List tableList = new ArrayList();
        tableList.add("WebApplication");
        tableList.add("Application_Owner");
        tableList.add("MyUsers");
        Criteria crit = new Criteria(new Column("WebApplication", "APPLICATION_ID"), appId, 0);
        DataObject webAppDobj = AppCreatorUtil.getCachedPer().get(tableList, crit);
        if (webAppDobj.containsTable("MyUsers")) {
            Row myUserRow = webAppDobj.getRow("MyUsers");
            appOwner = (String) myUserRow.get("USER_NAME");
        }
        return appOwner;
    }

    /**
     * Same lookup keyed by LINK_NAME.
     */
    public static String getAppOwner(String linkName) throws Exception {
        String appOwner = null;
        List tableList = new ArrayList();
        tableList.add("WebApplication");
        tableList.add("Application_Owner");
        tableList.add("MyUsers");
        Criteria crit = new Criteria(new Column("WebApplication", "LINK_NAME"), linkName, 0);
        DataObject webAppDobj = AppCreatorUtil.getCachedPer().get(tableList, crit);
        if (webAppDobj.containsTable("MyUsers")) {
            Row myUserRow = webAppDobj.getRow("MyUsers");
            appOwner = (String) myUserRow.get("USER_NAME");
        }
        return appOwner;
    }

    /**
     * Joins APP_INSTALLATION_INFO.USER_APP_ID to APPLICATION_INFO.APP_ID and matches CALLBACK_URL
     * to linkName. Returns SHARED_BY_ZUID of the first row, or null when none matches.
     */
    public static Long getPublishedOwnerZuid(String linkName) throws Exception {
        Persistence pers = AppCreatorUtil.getPersistence();
        Long publishedOwnerZuid = null;
        SelectQuery selectQuery = new SelectQueryImpl(new Table("APP_INSTALLATION_INFO"));
        selectQuery.addSelectColumn(new Column("APP_INSTALLATION_INFO", "*"));
        Criteria criteria = new Criteria(new Column("APPLICATION_INFO", "CALLBACK_URL"), linkName, 0);
        Join join = new Join("APP_INSTALLATION_INFO", "APPLICATION_INFO", new String[]{"USER_APP_ID"}, new String[]{"APP_ID"}, 1);
        selectQuery.setCriteria(criteria);
        selectQuery.addJoin(join);
        DataObject dobj = pers.get(selectQuery);
        Row DetailRow = dobj.getRow("APP_INSTALLATION_INFO");
        if (DetailRow != null) {
            publishedOwnerZuid = (Long) DetailRow.get("SHARED_BY_ZUID");
        }
        return publishedOwnerZuid;
    }

    /**
     * True when the user with this zuid owns appID. Only the user's first Application_Owner row is
     * compared, so for a user owning several apps the result is true only when that first row is
     * appID.
     */
    public static boolean isPublishedOwnerIsDeveloper(Long publishedOwnerZuid, Long appID) throws Exception {
        Persistence pers = AppCreatorUtil.getPersistence();
        Boolean isPublishedOwnerIsDeveloper = false;
        Criteria criteria = new Criteria(new Column("MyUsers", "ZUID"), publishedOwnerZuid, 0);
        DataObject dobj = pers.get("MyUsers", criteria);
        Row userRow = dobj.getRow("MyUsers");
        if (userRow != null) {
            Long userID = (Long) userRow.get("USER_ID");
            criteria = new Criteria(new Column("Application_Owner", "USER_ID"), userID, 0);
            dobj = pers.get("Application_Owner", criteria);
            Row DetailRow = dobj.getRow("Application_Owner");
            if (DetailRow != null) {
                Long appid = (Long) DetailRow.get("APPLICATION_ID");
                if (appid.equals(appID)) {
                    isPublishedOwnerIsDeveloper = true;
                }
            }
        }
        return isPublishedOwnerIsDeveloper;
    }

	/**
	 * getPlan returns null on failure, and unboxing that into int throws; the silent catch then
	 * makes the result false. Paid, trial and business-free accounts, and organisation accounts on
	 * any plan, read IS_TOPBAR from the first UserSettings row, with no user filter.
	 */
	public static boolean isTopBar(String zuid) {
		boolean isTopBar=false;
		try {
			int plan = getPlan(zuid);
            boolean isPaidOrEvalVersion = isPaidOrEvalVersion(plan);
			PublicUserMetaManagerBean bean = PublicUserMetaManagerBeanImpl.getInstance();
                        ZCUsers users = bean.getZCUsersBySpaceId(Long.parseLong(zuid));
			if(isPaidOrEvalVersion || users.getIsOrg()){
            	SelectQuery query2 = new SelectQueryImpl(new Table("UserSettings"));
				query2.addSelectColumn(new Column("UserSettings","*"));
				DataObject dobj = AppCreatorUtil.getCachedPer(zuid).get(query2);
			    Iterator itDobj = dobj.getRows("UserSettings");
			    while(itDobj.hasNext()){
			    	Row r = (Row)itDobj.next();
		            if(r != null){
			    		isTopBar = (Boolean)r.get("IS_TOPBAR");
		            	break;
		            }
			    }
			}
		} catch(Exception topBarExp) {
			
		}
		return isTopBar;
	}

	/**
	 * Same as isTopBar but reads IS_BOTTOMBAR. Only the plan is checked, so organisation accounts
	 * on other plans get false.
	 */
	public static boolean isBottomBar(String zuid) {
		boolean isBottomBar=false;
		try {
			int plan = getPlan(zuid);
            boolean isPaidOrEvalVersion = isPaidOrEvalVersion(plan);
			if(isPaidOrEvalVersion){
            	SelectQuery query2 = new SelectQueryImpl(new Table("UserSettings"));
				query2.addSelectColumn(new Column("UserSettings","*"));
				DataObject dobj = AppCreatorUtil.getCachedPer(zuid).get(query2);
			    Iterator itDobj = dobj.getRows("UserSettings");
			    while(itDobj.hasNext()){
			    	Row r = (Row)itDobj.next();
		            if(r != null){
			    		isBottomBar = (Boolean)r.get("IS_BOTTOMBAR");
		            	break;
		            }
			    }
			}
		} catch(Exception bottomBarExp) {
		}
		return isBottomBar;
	}

	/**
	 * For paid, trial, business-free or organisation accounts, SIGNOUT_URL of the first
	 * UserSettings row whose USER_ID is compared with "-1". Otherwise, or on any error, which is
	 * swallowed without logging, the result is null.
	 */
	public static String getSignOutURL(String zuid) {
		String url=null;
		try {
			int plan = getPlan(zuid);
            PublicUserMetaManagerBean bean = PublicUserMetaManagerBeanImpl.getInstance();
            ZCUsers users = bean.getZCUsersBySpaceId(Long.parseLong(zuid));
            boolean isPaidOrEvalVersion = isPaidOrEvalVersion(plan);
			if(isPaidOrEvalVersion || users.getIsOrg()){
				AppCreatorUtil.getPersistence(zuid);
	            SelectQuery query2 = new SelectQueryImpl(new Table("UserSettings"));
				query2.addSelectColumn(new Column("UserSettings","*"));
				query2.setCriteria(new Criteria(new Column("UserSettings","USER_ID"),"-1",1));
				DataObject dobj = AppCreatorUtil.getCachedPer(zuid).get(query2);
			    Iterator itDobj = dobj.getRows("UserSettings");
			    while(itDobj.hasNext()){
			    	Row r = (Row)itDobj.next();
		            if(r != null){
			    		url = (String)r.get("SIGNOUT_URL");
		            	break;
		            }
			    }
			}
		} catch(Exception signoutURLExp) {
		}
		return url;
	}

	/**
	 * Same selection as getSignOutURL but returns COMPANY_NAME; the plan comes from the bean
	 * directly instead of through getPlan.
	 */
	public static String getCompanyName(String zuid) {
		String compName=null;
		try {			
			ZohoCreatorBean zohoCreatorBean = (ZohoCreatorBean)BeanUtil.lookup("ZohoCreatorBeanST",zuid);
            int plan = zohoCreatorBean.getCurrentPlanNo();
            boolean isPaidOrEvalVersion = isPaidOrEvalVersion(plan);
            PublicUserMetaManagerBean bean = PublicUserMetaManagerBeanImpl.getInstance();
            ZCUsers users = bean.getZCUsersBySpaceId(Long.parseLong(zuid));
			if(isPaidOrEvalVersion || users.getIsOrg()){
				AppCreatorUtil.getPersistence(zuid);
	            SelectQuery query2 = new SelectQueryImpl(new Table("UserSettings"));
				query2.addSelectColumn(new Column("UserSettings","*"));
				query2.setCriteria(new Criteria(new Column("UserSettings","USER_ID"),"-1",1));
				DataObject dobj = AppCreatorUtil.getCachedPer(zuid).get(query2);
			    Iterator itDobj = dobj.getRows("UserSettings");
			    while(itDobj.hasNext()){
			    	Row r = (Row)itDobj.next();
		            if(r != null){
			    		compName = (String)r.get("COMPANY_NAME");
		            	break;
		            }
			    }
			}
		} catch(Exception signoutURLExp) {
		}
		return compName;
	}

	/**
	 * Starts from CREATORURL and returns it unless a qualifying UserSettings row is found; a found
	 * row replaces it even when its IMAGE_URL is null, so null can be returned.
	 */
	public static String getImageURL(String zuid) {
		String url=DataModelConstants.CREATORURL;
		try {
			int plan = getPlan(zuid);
            boolean isPaidOrEvalVersion = isPaidOrEvalVersion(plan);
			PublicUserMetaManagerBean bean = PublicUserMetaManagerBeanImpl.getInstance();
                        ZCUsers users = bean.getZCUsersBySpaceId(Long.parseLong(zuid));
			if(isPaidOrEvalVersion || users.getIsOrg()){
            	SelectQuery query2 = new SelectQueryImpl(new Table("UserSettings"));
				query2.addSelectColumn(new Column("UserSettings","*"));
				DataObject dobj = AppCreatorUtil.getCachedPer(zuid).get(query2);
			    Iterator itDobj = dobj.getRows("UserSettings");
			    while(itDobj.hasNext()){
			    	Row r = (Row)itDobj.next();
		            if(r != null){
			    		url = (String)r.get("IMAGE_URL");
		            	break;
		            }
			    }
			}
		} catch(Exception signoutURLExp) {
		}
		return url;
	}

	/**
	 * Method to check if the user is able to access the embedd option in share.
	 * @deprecated 
	 * @param zuid : ZUID
	 * @return true: if there is a plan other than "0" or "1".
	 * 			false: if there are no transaction details, the plan is "0" or "1", or an error occurs.
	 */
	@Deprecated
	public static boolean isUserAllowToEmbedd(String zuid){
		try {
			com.adventnet.appcreator.bean.ZohoCreatorBean zohoCreatorBean = (com.adventnet.appcreator.bean.ZohoCreatorBean)BeanUtil.lookup("ZohoCreatorBeanST",zuid);
			ZCTransactionDetails zcTransObj = zohoCreatorBean.getZCTransacionDetails();
			if(zcTransObj == null) {
				return false;
			}
			String planName = zcTransObj.getPlanname();
			zcTransObj.getStatus();
			if(planName.equals("0")||planName.equals("1")){
				return false;
			}
		}
		catch(Exception isUserAllowToEmbeddExp) {
			return false;
		}
		
		return true;
	}

	/**
	 * @deprecated 
	 */
	@Deprecated
	public static boolean isPaidUser(String zuid){
		try {
			ZohoCreatorBean zohoCreatorBean = (ZohoCreatorBean)BeanUtil.lookup("ZohoCreatorBeanST",zuid);
		    int planNo=zohoCreatorBean.getCurrentPlanNo();
		    return PricingUtil.isPaidPlan(planNo);
		}
		catch(Exception ex) {
			LOGGER.log(Level.SEVERE, ex.getMessage(), ex);
		}
		// A failed lookup is logged and reported as paid, unlike the deprecated checks above that
		// fall back to false.
		return true;
	}
	
	@Deprecated
	public static boolean isBusinessFeaturesAllowed(String zuid){
		boolean retVal=false;
		
		return retVal;
	}

	/**
	 * Sets all listed emails, limited to ELIGIBLE_USER_ROLES, to Active or InActive with one query
	 * and one final update. status is matched ignoring case and no plan limit is checked. InActive
	 * also demotes to ORG_USER and deletes ownership rows at once, and any other status changes
	 * nothing. Success is the lowercase "success", unlike changeStatus.
	 */
	public static String changeSelectedUserStatus(String zuid,List emailIdList,String status){
		try {
			SelectQuery query = new SelectQueryImpl(new Table("MyUsers"));
			query.addSelectColumn(new Column("MyUsers","*"));
			Criteria c = new Criteria(new Column("MyUsers","EMAIL_ID"),AppCreatorUtil.getPrimitiveStringArray(emailIdList), 8);
			c = c.and(new Criteria(new Column("MyUsers","ROLE"),DataModelConstants.ELIGIBLE_USER_ROLES, 8));
			Persistence per = AppCreatorUtil.getPersistence(zuid);
			query.setCriteria(c);
			DataObject dobj = per.get(query);
			Iterator iter = dobj.getRows("MyUsers");
			while(iter.hasNext()){
				Row row = (Row)iter.next();
				String emailIdd = (String)row.get("EMAIL_ID");
				Long userIdd=(Long)row.get("USER_ID");
                                Long zuide = (Long)row.get("ZUID");
				if(status.equalsIgnoreCase("Active")){
					row.set("STATUS","Active");
					row.set("USER_STATUS",User.ActivityStatus.ACTIVE.getIntStatus());
					row.set("CURRENT_STATUS",1);
					row.set("MODIFIED_DATETIME",System.currentTimeMillis());
					dobj.updateRow(row);
                    if(SpaceUtil.isServiceOrgExists(Long.parseLong(zuid))){
                        // Activated users are synced with role 0, deactivated ones with their new
                        // ROLE.
                        SpaceUtil.addOrUpdateServiceOrgMember(Long.valueOf(Long.parseLong(zuid)), zuide, 0, String.valueOf(row.get("STATUS")));
                    }
				}
				else if (status.equalsIgnoreCase("InActive")){
					row.set("STATUS","InActive");
					row.set("USER_STATUS",User.ActivityStatus.INACTIVE.getIntStatus());
					row.set("CURRENT_STATUS",0);
					row.set("ROLE", User.RoleInDB.ORG_USER.getIntValue());
					row.set("MODIFIED_DATETIME",System.currentTimeMillis());
					dobj.updateRow(row);
                    if(SpaceUtil.isServiceOrgExists(Long.parseLong(zuid)))
                    {

                        SpaceUtil.addOrUpdateServiceOrgMember(Long.valueOf(Long.parseLong(zuid)), zuide, Integer.parseInt(String.valueOf(row.get("ROLE"))), String.valueOf(row.get("STATUS")));
                    }
					Criteria delCrit= new Criteria(new Column("Application_Owner","USER_ID"),userIdd,0);
					Persistence delCritPers = AppCreatorUtil.getPersistence(zuid);
					delCritPers.delete(delCrit);
				}
				if(!emailIdd.contains(DataModelConstants.PUBLIC_USER_EMAILID) && zuide != Long.parseLong(zuid)) {
				}
			}
			per.update(dobj);
			return "success";
		}
		catch(Exception changeSelectedUserStatusExp){
			out.log(Level.SEVERE, "Exception",changeSelectedUserStatusExp);
			return "failure";
		}
	}

	/**
	 * A null Criteria is passed, so every Page_Component row of userName's cached persistence is
	 * requested.
	 */
	public static DataObject getAllPageCompsForUser(String userName) throws DataAccessException {
		Criteria crit =null;
	    DataObject pageCompDobj =  AppCreatorUtil.getCachedPer(userName).get("Page_Component",crit);
		return pageCompDobj;
	}

	/**
	 * Demotes every active developer through changePermission with "InActive". Its result string
	 * is ignored, and its own catch keeps one failure from stopping the loop. Index 2 of each
	 * entry is the email, as getDevelopersList builds it.
	 */
	public static void changeDevToUsers(String zuid) throws Exception {
		List developList = getDevelopersList(zuid,false);

	    for(int i=0; i < developList.size(); i++) {
			List devList = (List)developList.get(i);
                        String emailId = (String)devList.get(2);
                        changePermission(zuid, emailId, "InActive");
		}
	}
	
	/**
	 * All columns of UserSettings rows whose USER_ID is compared with -1, from sharedBy's cached
	 * persistence; setBusinessProps uses the first row.
	 */
	public static DataObject getUserSettings(String sharedBy) throws Exception
	{
		SelectQuery userSettQuery=new SelectQueryImpl(new Table("UserSettings"));
			
		userSettQuery.addSelectColumn(new Column(null,"*"));
			
		userSettQuery.setCriteria(new Criteria(new Column("UserSettings","USER_ID"),-1,1));

		return AppCreatorUtil.getCachedPer(sharedBy).get(userSettQuery);
	}
        /**
         * Each map entry becomes a separate updateCRMField call with its own lead and schedule.
         */
        public static void updateCRMFields(Map<String,Object> data,HttpServletRequest requestObj,String emailId,List updateModuleList,boolean triggerWF){
            for(Map.Entry<String,Object> dataEntry : data.entrySet()){
                updateCRMField(dataEntry.getKey(),dataEntry.getValue(),requestObj,emailId,updateModuleList,triggerWF);
            }
        }
        public static void updateCRMField(String fieldName,Object fieldValue,HttpServletRequest requestObj,String emailId,List updateModuleList,boolean triggerWF){
            try{
             
                // For the "EmailId" field the user is found by the new value, otherwise by
                // emailId; when no user is found nothing is sent.
                CreatorUser userObj = "EmailId".equals(fieldName) ? CreatorIAMUtil.getUserByEmailId(""+fieldValue) : CreatorIAMUtil.getUserByEmailId(emailId);
                if(userObj != null){
                    // An empty setup name falls back to "us".
                    String setupName = StringUtils.isNotEmpty(DataModelConstants.ZC_SETUPNAME) ? DataModelConstants.ZC_SETUPNAME :"us";
                    Lead lead = new Lead(userObj, requestObj, false);
                    lead.setCRMAction("update");
                    lead.setSetupName(setupName);
                    lead.setEmail(emailId);
                    lead.setMIORGID(""+SpaceUtil.getSpaceIdForAdminZuid(userObj.getZuid()));
                    lead.setWFTriggerStatus(triggerWF);                                        
                    // A null value is logged and nothing is scheduled.
                    if(fieldValue != null){
                        lead.setCRMModuleList(updateModuleList);
                        lead.setFieldName(fieldName);
                        lead.setFieldValue(fieldValue);
                        out.log(Level.SEVERE,"[CRM TRACKING SETUP] - CRMFIELDUPDATE LEAD :: \n {0,e}",lead.toString());
                        // Delays are in milliseconds: 2*60*1000+30*1000 is 150000, two and a half
                        // minutes. The sandbox push at 4*60*1000+30*1000, 270000 ms, is decided
                        // separately, so both can be scheduled for one field.
                        if(Lead.CRMPUSH_ENABLED)
                        {
                            lead.triggerSchedule(2*60*1000+30*1000);
                        }
                        if(lead.isSchedulable() && lead.isSandboxPushEnabled()){
                            lead.triggerSchedule(4*60*1000+30*1000);
                        }
                    }
                    else{
                        LOGGER.log(Level.SEVERE,"[CRM TRACKING SETUP] - CRMFIELDUPDATE - fieldValue is empty");
                    }
                }
            }
             catch(Exception ex){
                 LOGGER.log(Level.SEVERE,"[CRM TRACKING SETUP] - ERROR WHILE UPDATE CRM FIELD "+ex.getMessage(),ex);
             }
        }
    /**
     * Scans the FL array, where each element's "val" is a field name and "content" its value.
     * Returns the CUSTOMMODULE1_ID content only if some element has the services field name with
     * content "Creator"; otherwise returns "". Element order does not matter, and a repeated
     * CUSTOMMODULE1_ID keeps the last one.
     */
    public static String getRegisrationsRecordId(JSONObject jsonObject) throws JSONException {
            JSONArray valueArr = jsonObject.getJSONArray("FL");
            boolean flag = false;
            String recordID = "";
            for(int i =0;i<valueArr.length();i++){
                JSONObject valueObj = (JSONObject)valueArr.get(i);
                String fieldName = (String)valueObj.get("val");
                String fieldvalue = (String)valueObj.get("content");
                if("Zoho Services".equals(fieldName) && "Creator".equals(fieldvalue)){
                    flag = true;
                }
                else if("CUSTOMMODULE1_ID".equals(fieldName)){
                    recordID = fieldvalue;
                }
            }
            if(flag){
                return recordID;
            }
            return "";
    }

    /**
     * Case 4 falls through to default, so 4 and any code outside 1 to 3, such as 0 or 7, give
     * "Others".
     */
    public static String getReason(int reason) {
        switch (reason) {
            case(1):
                return "Business needs (CRM, Project Management, Web Forms, etc)";
            case(2):
                return "Replacing existing solutions (MS Access, Quickbase, Spreadsheets, etc)";
            case(3):
                return "Building Custom applications";
            case(4):
            default:
                return "Others";
        }
    }
    
    /**
     * new String(byte[]) decodes with the platform default charset; an IOException gives an empty
     * string, while other exceptions reach the caller.
     */
    public static String readHtml(String fileUrl) {
        try {
            byte[] byteArr = GeneralUtil.readFile(fileUrl);
            String htmlStr = new String(byteArr);
            return htmlStr;
        } catch (IOException ioe) {

        }
        return "";
    }
    
    /**
     * Non-system page components that are reports. WebApplication joins Page_Component on
     * APPLICATION_ID, and Page_Component joins AppCreator_Reports with PAGE_COMPONENT_ID matched
     * to ZC_REPORT_ID. Excludable apps are filtered out, and the read uses the default cached
     * persistence.
     */
    public static DataObject getAllReportDetailsForUser() throws Exception{
        SelectQuery reportQuery=new SelectQueryImpl(new Table("WebApplication"));
        reportQuery.addSelectColumn(new Column(null,"*"));
    	reportQuery.addJoin(new Join("WebApplication","Page_Component",new String[]{"APPLICATION_ID"},new String[]{"APPLICATION_ID"},2));
        reportQuery.addJoin(new Join("Page_Component","AppCreator_Reports",new String[]{"PAGE_COMPONENT_ID"},new String[]{"ZC_REPORT_ID"},2));
    	
    	Criteria cr = ZCCriteria.get(new Column("Page_Component","IS_SYSTEM_COMPONENT"),false,0);
    	cr = cr.and(AppCreatorUtil.filterAllExcludableAppsCriteria()); 
    	reportQuery.setCriteria(cr);    	
        
    	DataObject pageCompDobj =  AppCreatorUtil.getCachedPer().get(reportQuery);
        return pageCompDobj;
    }

	/**
	 * Writes STATUS directly through the default persistence; unlike changeAppStatus it does no
	 * sandbox, environment or managed-connection handling.
	 */
	public static String changeApplicationStatus(String zuid,Long appId,int status) {
		try {
			AppCreatorUtil.getPersistence(zuid);
		    UpdateQuery updateQuery = new UpdateQueryImpl("WebApplication");
		    updateQuery.setUpdateColumn("STATUS", status);
		    updateQuery.setCriteria(new Criteria(new Column("WebApplication","APPLICATION_ID"),appId,0));
		    AppCreatorUtil.getPersistence().update(updateQuery);
		    return "Success";
		}
		catch(Exception changeStatusExp){
			out.log(Level.SEVERE, "Exception",changeStatusExp);
			return "failure";
		}
	}
        
        /**
         * Delegates to the space's UpdatePlanImpl; failures are logged, not passed on.
         */
        public static void increaseFileCountForProducation(String spaceid,long fileSize,boolean addOper){
        try{
            UpdatePlanBean updatePlan = UpdatePlanImpl.getInstance(spaceid);
            updatePlan.increaseFileCountForProducation(fileSize, addOper);
        } catch(Exception exp){
            out.log(Level.SEVERE,"INCREASEFILECOUNTFORPRODUCATION Exception",exp);
        }    
        }
        private static void checkAndUpdFileAttCnt(long fileSize,boolean addOper){
        checkAndUpdFileAttCnt(null, fileSize, addOper);
    }
        /**
         * Failures are logged and not passed on. The private overload passes a null zuid through.
         */
        public static void checkAndUpdFileAttCnt(String zuid,long fileSize,boolean addOper){
        try{
            UpdatePlanBean updatePlan = UpdatePlanImpl.getInstance();
            updatePlan.checkAndUpdFileAttCnt(zuid, fileSize, addOper);
        }catch(Exception e)
        {
            out.log(Level.SEVERE, "CHECKANDUPDFILEATTCNT Exception :: " + zuid, e);
        }
    }
    /**
     * Wraps one path in a list; the second argument is only used in the failure log of the list
     * overload.
     */
    private static long getFileSize(String filePath,String fileStoreName) throws Exception{
                List<String> list=new ArrayList<>(1);
                list.add(filePath);
                return getFileSize(list,fileStoreName);
    } 
     /**
      * Sums the sizes reported by the default CreatorFileAPI, and a path with no details adds
      * nothing. An exception stops the loop and returns the total so far: with three paths where
      * the second throws, only the first size is returned.
      */
     private static long getFileSize(List<String> filePath,String zuid) throws Exception{
        long fileSize =0;
        try{
            for(int i=0;i<filePath.size();i++){
                DFileInfo fDetail = CreatorFileAPI.getInstance().getFileDetails(filePath.get(i));
                if(fDetail !=null)
                {
                    fileSize = fileSize+fDetail.getFileSize();
                }
            }
        }catch(Exception exp){
            out.log(Level.SEVERE,"Exception :: "+zuid+" ::: "+filePath,exp);
        }
        return fileSize;
    }
     
     /**
      * Same sum through the CreatorFileAPI instance for zsoid. A null zsoid throws inside the loop
      * and gives 0 after logging; an empty list gives 0 without touching zsoid.
      */
     public static long getFileSize(List<String> filePath,String zuid,Long zsoid) throws Exception{
        long fileSize =0;
        try{
            for(int i=0;i<filePath.size();i++){
                DFileInfo fDetail = CreatorFileAPI.getInstance(zsoid.toString()).getFileDetails(filePath.get(i));
                if(fDetail !=null)
                {
                    fileSize = fileSize+fDetail.getFileSize();
                }
            }
        }catch(Exception exp){
            out.log(Level.SEVERE,"Exception :: "+zuid+" ::: "+filePath,exp);
        }
        return fileSize;
    }
     /**
      * Sums the sizes of all files and makes one checkAndUpdFileAttCnt call with the total and
      * addOper; an empty list makes no call.
      */
     public static void updateFileCnt(String zuid, List fileNameList, Boolean addOper) throws Exception{
      if(fileNameList.size()>0){
         long delFileSize=0;
         for(int i=0;i<fileNameList.size();i++){
             String filePath =(String)fileNameList.get(i);
             delFileSize = delFileSize+getFileSize(filePath,zuid);
         }
         checkAndUpdFileAttCnt(zuid,delFileSize,addOper.booleanValue());
      }
    }
    /**
     * Reads the given columns of every row of tableName and returns each non-blank value with a
     * leading "/", so "a/b.png" becomes "/a/b.png". The value for requested column i sits at
     * dataset position i+2. Errors are logged and rethrown.
     */
    public static List getFilePathsForTblName(String tableName,List colNamesList) throws Exception{
        List<String> filePathsList=new ArrayList<>();
        try{
            // try-with-resources closes the bulk dataset even when reading fails.
            try(BulkFetchDataSet ds = new BulkFetchDataSet(tableName,colNamesList)){
                while(ds.next()){    
                    for(int i=0;i<colNamesList.size();i++){
                         String filePath = (String)ds.getValue(i+2);
                         if(filePath != null && !"".equals(filePath.trim()) && filePath.length() > 0){
                             filePathsList.add("/"+filePath);
                         }
                    }
                }
            }
        }catch(Exception e){
            LOGGER.log(Level.SEVERE,e.getMessage(),e);
            throw e;
        }
        return filePathsList;
    }
    
    /**
     * Every WebApplication row of the default cached persistence, requested with a null Criteria.
     */
    public static DataObject fetchAppDetailsForUser() throws DataAccessException {
        return AppCreatorUtil.getCachedPer().get("WebApplication", (Criteria) null);
    }

    /**
     * TABLE_NAME of the Form row with this FORM_ID, read from the default cached persistence.
     */
    public static String getTableNameForForm(Long formId) throws DataAccessException {
        String tableName = null;
        Criteria crit = new Criteria(new Column("Form", "FORM_ID"), formId, 0);
        DataObject dobj = AppCreatorUtil.getCachedPer().get("Form", crit);
        Row formRow = dobj.getRow("Form");
        tableName = (String) formRow.get("TABLE_NAME");
        return tableName;
    }

    public static int getRecCountForTables(List tblNamesList) {
        // Passes a throwaway list, so only the total is returned.
        return getRecCountForTables(tblNamesList, new ArrayList(tblNamesList.size()));
    }

    /**
     * Counts rows of each table through the column <table>_PK on one shared connection and returns
     * the total. recCountList gets one entry per input, in order: the count, 0 when the query
     * fails or returns no row, or "Stateless" for a null name. Example: ["T1", null, "T2"] with 5
     * and 3 rows returns 8 and appends 5, "Stateless", 3.
     */
    public static int getRecCountForTables(List tblNamesList, List recCountList) {
        RelationalAPI relAPI = RelationalAPI.getInstance();
        int recCount = 0;
        Connection conn = null;
        DataSet ds = null;
        try {
            conn = relAPI.getConnection();
            for (int i = 0; i < tblNamesList.size(); i++) {
                String tableName = (String) tblNamesList.get(i);
                if (null != tableName) {
                    String pkColName = tableName + "_" + "PK";
                    SelectQuery sq = new SelectQueryImpl(new Table(tableName));
                    Column c = new Column(tableName, pkColName).count();
                    c.setColumnAlias(pkColName + "_CNT");
                    sq.addSelectColumn(c);
                    try {
                        ds = relAPI.executeQuery(sq, conn);
                        if (ds.next()) {
                            int tableRecCnt = (Integer) ds.getValue(1);
                            recCount += tableRecCnt;
                            recCountList.add(tableRecCnt);
                        } else {
                            recCountList.add(0);
                        }
                    } catch (Exception exp) {
                        // A failing table adds 0 and the loop continues with the next one.
                        recCountList.add(0);
                    } finally {
                        if (ds != null) {
                            ds.close();
                        }
                    }
                } else {
                    // entries without a table are marked as stateless
                    recCountList.add("Stateless");
                }
            }
        } catch (Exception e) {

        } finally {
            // The connection is closed in every case, and close errors are ignored.
            if (null != conn) {
                try {
                    conn.close();
                } catch (Exception e) {

                }
            }
        }
        // Also returned after a failure outside a single table query, such as getting the
        // connection, which is swallowed above; it then holds the total counted so far.
        return recCount;
    }

    /**
     * Same as the three-argument form, with problems returned as strings rather than thrown.
     */
    public static String isEnableApp(HttpServletRequest request, String appLinkName) throws Exception {
        return isEnableApp(request, appLinkName, false);
    }

    /**
     * Returns null when the app may be enabled; otherwise it returns a message or code saying why
     * not, or throws ICRESTException when throwICRESTException is set. Checks run in order: the
     * app limit, then for managed apps the install's expiry and installation source, then on free
     * plans the subform field limit.
     */
    public static String isEnableApp(HttpServletRequest request, String appLinkName, boolean throwICRESTException) throws Exception {
        String spaceID = String.valueOf(AppCreatorUtil.getZohoSpaceId());
        int enAppSize = AppCreatorUtil.getNoOfUnPublishedAppsCount(spaceID);
        long maxNoOfApps = ZCPlanMeta.getInstance().getMaxLimit(Limit.APPS);
        int planNo = ZCPlanMeta.getInstance().getCurrentPlanNo();
        // A limit of -1 skips the check. Example: a limit of 5 with 5 apps counted returns the
        // localized message followed by " APP_LIMIT_EXCEED".
        if (maxNoOfApps != -1 && enAppSize >= maxNoOfApps) {
            return AccountProfile.getCreateAppMessage(true, maxNoOfApps, AppCreatorUtil.getLocale(request), "") + " " + "APP_LIMIT_EXCEED";
        }

        ZCApplication zcApp = MetaManagerBeanImpl.getInstance().getApplication(appLinkName);
        if (zcApp.isManagedApp()) {
            long installedAppId = zcApp.getApplicationId();
            // An expired developer-zone install returns INSTALLED_APP_UPDATE_ACTION_REQUIRED, or
            // throws custom error 2007 carrying the installation source.
            if (DevZoneWebAppUtil.isInstalledDeveloperZoneAppExpired(installedAppId)) {
                if (throwICRESTException) {
                    throw new ICRESTException(ICRESTErrorCode.GENERAL_ERROR)
                            .setCustomErrorCode("2007")
                            .addCustomData("installation_source", PackageUtil.getInstallationSource(installedAppId));
                }
                return "INSTALLED_APP_UPDATE_ACTION_REQUIRED";
            }
            
            Integer installationSource = PackageUtil.getInstallationSource(installedAppId);
            if (Objects.equals(installationSource, EnvironmentUtil.InstallationSource.MARKETPLACE.getIntVal())) {
                long developerAppId = PackageUtil.getDeveloperAppId(installedAppId);
                long developerSpaceId = PackageUtil.getDeveloperScopeId(developerAppId);
                String UUID = MarketplaceAppsUtil.getMarketplaceAppUUID(developerSpaceId, developerAppId);
                // An expired marketplace subscription returns INSTALLED_APP_SUBSCRIPTION_EXPIRED,
                // or throws custom error 2006 whose renewal_url is the app's marketplace page with
                // "#pricing" appended.
                if (DevZoneWebAppUtil.isInstalledMarketplaceAppSubscriptionExpired(UUID)) {
                    if (throwICRESTException) {
                        JSONObject response = MarketplaceAPIUtil.getDetailsFromMarketplace(UUID);
                        String marketplaceAppURL = DataModelConstants.MARKETPLACE_CUSTOM_APPS_URL + response.getString("namespace");
                        throw new ICRESTException(ICRESTErrorCode.GENERAL_ERROR)
                                .setCustomErrorCode("2006")
                                .addCustomData("renewal_url", marketplaceAppURL + "#pricing");
                    }
                    return "INSTALLED_APP_SUBSCRIPTION_EXPIRED";
                }
            } else if (Objects.equals(installationSource, EnvironmentUtil.InstallationSource.PRIVATE_SHARE_APP.getIntVal())) {
                // Private-share installs are decided entirely by PrivateShareActionValidator; its
                // result is returned as is, and the free-plan check below is not reached.
                return PrivateShareActionValidator.canClientEnableApp(installedAppId, throwICRESTException);
            }
        }
        DataObject formComponentObj = getFormDetailsForAppLinkName(appLinkName);
        // On free plans any Form_Multi_Select row with DISPLAY_TYPE 99 or 97 blocks enabling with
        // the subform limit message; the rows are filtered in memory from the joined result.
        if (ZCPlanMeta.getInstance().isFreePlan(planNo) ) {
            Criteria fieldsCt = ZCCriteria.get(new Column("Form_Multi_Select", "DISPLAY_TYPE"), 99, 0);
            fieldsCt = fieldsCt.or(ZCCriteria.get(new Column("Form_Multi_Select", "DISPLAY_TYPE"), Integer.valueOf(97), 0));
            Iterator formCompItr = formComponentObj.getRows("Form_Multi_Select", fieldsCt);
            if (formCompItr.hasNext()) {
                return AppCreatorUtil.getMessage(AppCreatorUtil.getLocale(request), "zc.pricing.appenablesubformfieldslimit");
            }
        }
        return null;
    }

    /**
     * Loads the app and its components in one joined query through the lite persistence.
     * WebApplication joins Page_Component, then Form, then Form_Component, which joins Form_Select
     * and Form_Multi_Select, and Form_Select joins Form_Select_Option. isEnableApp filters the
     * Form_Multi_Select rows afterwards.
     */
    private static DataObject getFormDetailsForAppLinkName(String appLinkName) throws DataAccessException {
        SelectQueryImpl selectQuery = new SelectQueryImpl(new Table("WebApplication"));
        selectQuery.addSelectColumn(new Column(null,"*"));
        selectQuery.addJoin(new Join("WebApplication","Page_Component", new String[]{"APPLICATION_ID"},new String[]{"APPLICATION_ID"}, 1));
        selectQuery.addJoin(new Join("Page_Component","Form", new String[]{"PAGE_COMPONENT_ID"},new String[]{"FORM_ID"}, 1));
        selectQuery.addJoin(new Join("Form","Form_Component", new String[]{"FORM_ID"},new String[]{"FORM_ID"}, 1));
        selectQuery.addJoin(new Join("Form_Component", "Form_Select", new String[]{"FORM_COMPONENT_ID"},new String[]{"FORM_COMPONENT_ID"}, 1));
        selectQuery.addJoin(new Join("Form_Component", "Form_Multi_Select", new String[]{"FORM_COMPONENT_ID"},new String[]{"FORM_COMPONENT_ID"}, 1));
        selectQuery.addJoin(new Join("Form_Select", "Form_Select_Option", new String[]{"FORM_COMPONENT_ID"},new String[]{"FORM_COMPONENT_ID"}, 1));

        Criteria criteria = ZCCriteria.get(new Column("WebApplication", "LINK_NAME"), appLinkName, 0);
        selectQuery.setCriteria(criteria);
        return AppCreatorUtil.getPersistenceLite().get(selectQuery);
    }

    /**
     * File paths held in form components with COMPONENT_TYPE 18, for all forms of an app when
     * isApp is true or for one form otherwise. For each form, the matching component column names
     * are collected and their values read from the form's table through getFilePathsForTblName; a
     * failure there propagates.
     */
    public static List getFilesToBeDeleted(Long Id, boolean isApp) throws Exception {

        List tableList = new ArrayList();
        if (isApp) {
            tableList.add("WebApplication");
            tableList.add("Page_Component");
        }
        tableList.add("Form");
        tableList.add("Form_Component");
        Criteria crit = new Criteria(new Column("Form_Component", "COMPONENT_TYPE"), Integer.valueOf(18), 0);
        if (isApp) {
            crit = crit.and(new Criteria(new Column("WebApplication", "APPLICATION_ID"), Id, 0));
        } else {
            crit = crit.and(new Criteria(new Column("Form", "FORM_ID"), Id, 0));
        }
        DataObject dobj = AppCreatorUtil.getCachedPer().get(tableList, crit);
        List formFilePaths = new ArrayList();
        for (Iterator formIter = dobj.getRows("Form"); formIter.hasNext(); ) {
            Row formRow = (Row) formIter.next();
            Long formId = (Long) formRow.get("FORM_ID");
            String tableName = (String) formRow.get("TABLE_NAME");

            // Components are filtered in memory from the joined result, so each form only uses its
            // own columns.
            Criteria fcCrit = new Criteria(new Column("Form_Component", "FORM_ID"), formId, 0);

            List<String> colNames = new ArrayList<String>();
            for (Iterator iter = dobj.getRows("Form_Component", fcCrit); iter.hasNext(); ) {
                Row fcRow = (Row) iter.next();
                String colName = (String) fcRow.get("COLUMN_NAME");
                colNames.add(colName);
            }

            formFilePaths.addAll(getFilePathsForTblName(tableName, colNames));
        }
        return formFilePaths;
    }

    public static void changeAppStatus(int appStatus,String appLinkName) throws Exception{
        // Resolves the link name to the app id and delegates to the id overload.
        Long appId = MetaManagerBeanImpl.getInstance().getApplication(appLinkName).getApplicationId();
        changeAppStatus(appStatus,appId.longValue());
    }

    /**
     * Takes one of three paths. With the new sandbox feature and environments enabled for the app,
     * enabling is refused on a free plan; otherwise changeEnvAppStatus updates all environment
     * apps. With a legacy sandbox, enabling locks production and enables the sandbox, disabling
     * disables both, and any other status writes nothing. Without either, the status is written as
     * given.
     */
    public static void changeAppStatus(int appStatus,long appId) throws Exception {
        if (FeatureStatusUtil.isNewSandboxEnabled() && EnvironmentUtil.isEnvironmentEnabledForApp(appId)) {
            if (appStatus == DataModelConstants.WebApplicationStatus.ENABLE.getIntValue() && ZCPlanMeta.getInstance().isFreePlan(ZCPlanMeta.getInstance().getCurrentPlanNo())) {
                String message = "Enabling Environment Apps is not allowed in Free Plan.";
                ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
                icrestException.setCustomErrorMessage(message);
                // Thrown before any status is written.
                throw icrestException;
            }
            changeEnvAppStatus(appStatus, appId);
        } else {
            boolean sandboxExists = SandboxUtil.isSandboxExist(appId);
            if (sandboxExists) {
                Long sandBoxAppId = SandboxUtil.getSandboxAppId(appId);
                if (appStatus == DataModelConstants.WebApplicationStatus.ENABLE.getIntValue()) {
                    // Production and sandbox are changed by two separate updates, production
                    // first.
                    UpdateQuery prodAppUpdate = new UpdateQueryImpl("WebApplication");
                    prodAppUpdate.setCriteria(ZCCriteria.get(new Column("WebApplication", "APPLICATION_ID"), appId, 0));
                    prodAppUpdate.setUpdateColumn("STATUS", DataModelConstants.WebApplicationStatus.LOCKED.getIntValue());
                    AppCreatorUtil.getPersistence().update(prodAppUpdate);
                    UpdateQuery sandboxAppUpdate = new UpdateQueryImpl("WebApplication");
                    sandboxAppUpdate.setCriteria(ZCCriteria.get(new Column("WebApplication", "APPLICATION_ID"), sandBoxAppId, 0));
                    sandboxAppUpdate.setUpdateColumn("STATUS", DataModelConstants.WebApplicationStatus.ENABLE.getIntValue());
                    AppCreatorUtil.getPersistence().update(sandboxAppUpdate);
                } else if (appStatus == DataModelConstants.WebApplicationStatus.DISABLE.getIntValue()) {
                    UpdateQuery prodAppUpdate = new UpdateQueryImpl("WebApplication");
                    prodAppUpdate.setCriteria(ZCCriteria.get(new Column("WebApplication", "APPLICATION_ID"), new Long[]{appId, sandBoxAppId}, 8));
                    prodAppUpdate.setUpdateColumn("STATUS", DataModelConstants.WebApplicationStatus.DISABLE.getIntValue());
                    AppCreatorUtil.getPersistence().update(prodAppUpdate);
                }
            } else {
                UpdateQuery prodAppUpdate = new UpdateQueryImpl("WebApplication");
                prodAppUpdate.setCriteria(ZCCriteria.get(new Column("WebApplication", "APPLICATION_ID"), appId, 0));
                prodAppUpdate.setUpdateColumn("STATUS", appStatus);
                AppCreatorUtil.getPersistence().update(prodAppUpdate);
                // Disabling a C6 managed app also disables its managed connections, after the
                // status write.
                if (appStatus == DataModelConstants.WebApplicationStatus.DISABLE.getIntValue() && ServiceADLMUtil.isC6ManagedApp(appId)) {
                    ConnectionUtil.disableManagedConnections(appId);
                }
            }
        }
    }
    
    /**
     * Applies a status across the base app and all its environment apps. Disable or
     * developer-blocked sets every one of them to that status by reading the rows, changing them
     * and writing them back. Enable gives the development environment's app ENABLE and locks every
     * other id in the list. Other statuses write nothing.
     */
    public static void changeEnvAppStatus(int status, long baseAppId) throws Exception{
        MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
        AppEnvironmentsMeta appEnvsMeta = mmb.getAppEnvironmentsMeta(baseAppId);
        List<Long> appIds = appEnvsMeta.getEnvironmentAppIds();
        appIds.add(baseAppId);
        Persistence pers = AppCreatorUtil.getPersistence();
        if (status == DataModelConstants.WebApplicationStatus.DISABLE.getIntValue() || status == DataModelConstants.WebApplicationStatus.DEVELOPER_BLOCKED.getIntValue()){
            SelectQuery selQry = new SelectQueryImpl(new Table("WebApplication"));
            selQry.addSelectColumn(new Column("WebApplication", "APPLICATION_ID"));
            selQry.addSelectColumn(new Column("WebApplication", "STATUS"));
            selQry.setCriteria(ZCCriteria.get(new Column("WebApplication", "APPLICATION_ID"), appIds.toArray(), 8));
            DataObject dobj = pers.get(selQry);
            // When no rows are found, no update call is made.
            if (!dobj.isEmpty()) {
                Iterator<Row> rowItr = dobj.getRows("WebApplication");
                while (rowItr.hasNext()) {
                    Row eachRow = rowItr.next();
                    eachRow.set("STATUS", status);
                    dobj.updateRow(eachRow);
                }
                pers.update(dobj);
            }
        } else if (status == DataModelConstants.WebApplicationStatus.ENABLE.getIntValue()) {
            Environment devEnv = mmb.getEnvironments().getDevelopmentEnvironment();
            // The development app is taken out of the list so the LOCKED update below does not
            // overwrite its ENABLE.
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

    public static void writeMsg(HttpServletResponse response, String msg, String contentType) {
        PrintWriter out;
        try {
            // Content type and UTF-8 are set before getWriter, because a character encoding set
            // after the writer is obtained has no effect.
            response.setContentType(contentType);
            response.setCharacterEncoding("UTF-8");
            out = response.getWriter();
            out.print(msg);
        } catch (IOException ioe) {
            // The local variable out shadows the class logger of the same name, so the
            // class-qualified name is needed here.
            BusinessUtil.out.log(Level.SEVERE, "Exception", ioe);
        }
    }

    /**
     * Current plan number, or null after logging when it cannot be read.
     */
    @Deprecated
    public static Integer getPlan() {
        Integer planno = null;
        try {
            planno = ZCPlanMeta.getInstance().getCurrentPlanNo();
        } catch (Exception ex) {
            LOGGER.log(Level.SEVERE, ex.getMessage(), ex);
        }
        return planno;
    }

    /**
     * Plan number from the account's ZohoCreatorBean, or null on failure. Callers that assign it
     * to an int throw on that null, as isTopBar and getSignOutURL do inside their catches.
     */
    @Deprecated
    public static Integer getPlan(String zuid) {
        Integer planno = null;
        try {
            ZohoCreatorBean zohoCreatorBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBeanST", zuid);
            planno = zohoCreatorBean.getCurrentPlanNo();
        } catch (Exception ex) {
            LOGGER.log(Level.SEVERE, ex.getMessage(), ex);
        }
        return planno;
    }

    /**
     * replaceAll uses each key as a regular expression, so a key with "." or other regex
     * characters matches more than its literal text: "a.b" also replaces "axb". Keys are visited
     * in Properties hash order, so with overlapping keys the result depends on that order.
     */
    public static String replacePropsInHtml(String html, Properties prop) {
        Enumeration keys = prop.keys();
        while (keys != null && keys.hasMoreElements()) {
            String key = (String) keys.nextElement();
            String value = prop.getProperty(key);
            // Quotes "$" and "\" so the value is inserted literally. For example, "$5" is written
            // as "$5" rather than read as a reference to group 5.
            value = java.util.regex.Matcher.quoteReplacement(value);
            html = html.replaceAll(key, value);
        }
        return html;
    }

    /**
     * DecimalFormat rounds half-even by default, so 0.125 becomes 0.12 and 0.375 becomes 0.38; the
     * formatted text is then parsed back into a double.
     */
    public static double roundOffToTwoDecimals(double x) {
        DecimalFormat df = new DecimalFormat("0.00");
        return Double.parseDouble(df.format(x));
    }

    /**
     * Deletes the Scheduler_Task_Input rows of the schedule through a criteria-only delete on the
     * default persistence.
     */
    public static void delOldSchedule(Long ScheduleID) throws DataAccessException {
        Criteria taskCrit = new Criteria(new Column("Scheduler_Task_Input", "SCHEDULE_ID"), ScheduleID, 0);
        AppCreatorUtil.getPersistence().delete(taskCrit);
    }

    public static boolean isPaidOrEvalVersion(int plan) {
        // Paid plans, trial plans and the business free edition all count.
        return PricingUtil.isPaidPlan(plan) || PricingUtil.isTrialPlan(plan) || plan == CreatorPlan.BUSINESS_FREE_EDITION.getPlanNo();
    }

    /**
     * Whether the MyUsers row with this ZUID has ROLE "3" in accountOwner's cached persistence;
     * errors give false without logging.
     */
    public static boolean isDeveloper(String accountOwner, String zuid) {
        boolean isDeveloper = false;
        try {
            Criteria devCrit = new Criteria(new Column("MyUsers", "ZUID"), zuid, 0);            
            devCrit = devCrit.and(new Criteria(new Column("MyUsers", "ROLE"), "3", 0));            
            Row devRow = AppCreatorUtil.getCachedPer(accountOwner).get("MyUsers", devCrit).getRow("MyUsers");
            if (devRow != null) {
                isDeveloper = true;
            }
        } catch (Exception e) {

        }
        return isDeveloper;
    }

    /**
     * Reads the ISDEVELOPER flag of the DEVELOPER_INFO row whose DEVELOPER_ID matches zuid; no row
     * gives false.
     */
    public static boolean isDeveloper(String zuid) throws DataAccessException {
        boolean isDeveloper = false;
        String tableName = "DEVELOPER_INFO";
        String columnName = "DEVELOPER_ID";
        Criteria devCrit = new Criteria(new Column(tableName, columnName), zuid, 0);
        Row devRow = AppCreatorUtil.getCachedPer().get(tableName, devCrit).getRow(tableName);
        if (devRow != null) {
            isDeveloper = (Boolean)devRow.get("ISDEVELOPER");
        }
        return isDeveloper;
    }

    public static String getRebrandValForKey(String key) {
        // Reads from ZCProperties, so values put there through setZohoProps are what come back.
        return PropertiesUtil.ZCProperties.get(key);
    }

    public static void checkAndSetBusinessProps(HttpServletRequest request, String sharedBy) throws Exception {
        // Relies on the deprecated isUpgrade, so accounts without transaction details or on plan
        // "0" get no business properties.
        boolean isPaidUser = isUpgrade(sharedBy);
        if (isPaidUser) {
            setBusinessProps(request, sharedBy);
        }
    }

	/**
	 * Copies the account's UserSettings branding into request attributes: logoSRC and favIconSRC
	 * download URLs when those paths are set, plus hideTopBar, logoImageURL and signOutURL. Errors
	 * are logged and leave any attributes already set.
	 */
	public static void setBusinessProps(HttpServletRequest request, String sharedBy){
		try{
			if(sharedBy != null){
				DataObject userSettingsDO = getUserSettings(sharedBy);
				Row userSettingsRow = userSettingsDO.getRow("UserSettings");
				if(userSettingsRow != null){
					String userLogo = (String)userSettingsRow.get("LOGO");
					String favIcon = (String)userSettingsRow.get("FAV_ICON");
					// String.valueOf on a null IMAGE_URL gives the text "null", which fails the
					// http check below and ends up as an empty attribute.
					String logoImageUrl = String.valueOf((Object)userSettingsRow.get("IMAGE_URL"));
					if(userLogo != null && !"".equals(userLogo)){
						// The stored LOGO path goes after "/" in the DownloadLogo.do URL, together
						// with sharedBy.
						request.setAttribute("logoSRC", AppCreatorUtil.getServerPrefix(request) + "/DownloadLogo.do?sharedBy=" + sharedBy + "&filepath=/" + (String)userSettingsRow.get("LOGO"));
					}
					if(favIcon != null && !"".equals(favIcon)){
						request.setAttribute("favIconSRC", AppCreatorUtil.getServerPrefix(request) + "/DownloadLogo.do?sharedBy=" + sharedBy + "&filepath=/" + (String)userSettingsRow.get("FAV_ICON"));
					}
					request.setAttribute("hideTopBar", userSettingsRow.get("IS_TOPBAR"));
					// Only absolute http(s) image URLs are passed on
					if(!logoImageUrl.startsWith("http://") && !logoImageUrl.startsWith("https://")){
						request.setAttribute("logoImageURL", "");
					}else{
						// Absolute URLs are HTML-attribute encoded before going into the request.
						request.setAttribute("logoImageURL", IAMEncoder.encodeHTMLAttribute(logoImageUrl));
					}
					request.setAttribute("signOutURL", userSettingsRow.get("SIGNOUT_URL"));
				}
			}
		}catch(Exception e){
			out.log(Level.SEVERE, "Exception", e);
		}
	}

	/**
	 * Delegates with no zuid, so the current account is read.
	 */
	public static DataObject getZCAccountConfigDO (boolean isCachedPer) throws DataAccessException{
		return getZCAccountConfigDO(isCachedPer, null);
	}
	/**
	 * Joins ZC_Account to ZC_Feature_UsageMode on ZC_ACCOUNT_ID and on to ZC_Evaluation_Config on
	 * USAGE_ID, then merges the result into a fresh DataObject. A zuid selects that account's
	 * persistence, and isCachedPer picks the cached store over a direct read.
	 */
	public static DataObject getZCAccountConfigDO (boolean isCachedPer, String zuid) throws DataAccessException{
		DataObject zcAccConfigDO = null;
		if(zuid!=null){
			zcAccConfigDO = DataAccess.constructDataObject();
		}else{			
			zcAccConfigDO = DataAccess.constructDataObject();
		}
		SelectQuery zcAccConfigQuery = new SelectQueryImpl(new Table("ZC_Account"));
		zcAccConfigQuery.addSelectColumn(new Column(null,"*"));
		zcAccConfigQuery.addJoin(new Join("ZC_Account", "ZC_Feature_UsageMode", new String[]{"ZC_ACCOUNT_ID"}, new String[]{"ZC_ACCOUNT_ID"}, 1));
		zcAccConfigQuery.addJoin(new Join("ZC_Feature_UsageMode", "ZC_Evaluation_Config", new String[]{"USAGE_ID"}, new String[]{"USAGE_ID"}, 1));
		if(zuid!=null){
			if(isCachedPer){
				zcAccConfigDO.merge(AppCreatorUtil.getCachedPer(zuid).get(zcAccConfigQuery));
			}else{				
				zcAccConfigDO.merge(AppCreatorUtil.getPersistence(zuid).get(zcAccConfigQuery));
			}
		}else{
			if(isCachedPer){
				zcAccConfigDO.merge(AppCreatorUtil.getCachedPer().get(zcAccConfigQuery));
			}else{				
				zcAccConfigDO.merge(AppCreatorUtil.getPersistence().get(zcAccConfigQuery));
			}
		}
		return zcAccConfigDO;
	}

	public static DataObject addZCAccountConfigDO (Long zuID) throws DataAccessException{
		return addZCAccountConfigDO(zuID, false);
	}
	/**
	 * Makes sure a ZC_Account row exists. When one is found nothing is added, so the update writes
	 * an empty DataObject; when none is found a new row is added and inserted by the update.
	 * isExternal selects the persistence of zuID instead of the current one, for both the read and
	 * the write.
	 */
	public static DataObject addZCAccountConfigDO (Long zuID, boolean isExternal) throws DataAccessException{
		DataObject zcAccConfDO = new WritableDataObject();
		Row zcAccountRow = null; 
		SelectQuery selectQuery = new SelectQueryImpl(new Table("ZC_Account"));
		selectQuery.addSelectColumn(new Column("ZC_Account","ZC_ACCOUNT_ID"));
		DataObject zcaDobj = (isExternal ? AppCreatorUtil.getPersistence(zuID.toString()) : AppCreatorUtil.getPersistence()).get(selectQuery);
		if(zcaDobj != null && !zcaDobj.isEmpty()){
			zcAccountRow = zcaDobj.getFirstRow("ZC_Account");
		}else{
			zcAccountRow = new Row("ZC_Account");
			zcAccConfDO.addRow(zcAccountRow);
		}
		if(isExternal){
			zcAccConfDO = AppCreatorUtil.getPersistence(zuID.toString()).update(zcAccConfDO); 
		}else{
			zcAccConfDO = AppCreatorUtil.getPersistence().update(zcAccConfDO); 
		}
		return zcAccConfDO;
	}

	/**
	 * True when a View_Feeds row exists for the view with FEED_TYPE 1.
	 */
	public static boolean isViewIcalFeedEnabled(Long viewId) throws Exception {
		boolean isIcalEnable = false;
		SelectQuery viewFeedQuery = new SelectQueryImpl(new Table("View_Feeds"));
		viewFeedQuery.addSelectColumn(new Column(null, "*"));
		Criteria icalFeedCri = new Criteria(new Column("View_Feeds", "VIEW_ID"), viewId, 0);
		icalFeedCri = icalFeedCri.and(new Criteria(new Column("View_Feeds", "FEED_TYPE"), Integer.valueOf(1), 0));
		viewFeedQuery.setCriteria(icalFeedCri);
		DataObject viewFeedsDO = AppCreatorUtil.getPersistence().get(viewFeedQuery);
		Row icalFeedRow = viewFeedsDO.getRow("View_Feeds");
		if(icalFeedRow != null){
			isIcalEnable = true; 
		}
		return isIcalEnable;
	} 

	/**
	 * True when a View_Feeds row exists for the view with FEED_TYPE 2.
	 */
	public static boolean isViewExportFeedEnabled(Long viewId) throws Exception {
		boolean isExportEnable = false;
		SelectQuery viewFeedQuery = new SelectQueryImpl(new Table("View_Feeds"));
		viewFeedQuery.addSelectColumn(new Column(null, "*"));
		Criteria exportFeedCri = new Criteria(new Column("View_Feeds", "VIEW_ID"), viewId, 0);
		exportFeedCri = exportFeedCri.and(new Criteria(new Column("View_Feeds", "FEED_TYPE"), Integer.valueOf(2), 0));
		viewFeedQuery.setCriteria(exportFeedCri);
		DataObject viewFeedsDO = AppCreatorUtil.getPersistence().get(viewFeedQuery);
		Row exportFeedRow = viewFeedsDO.getRow("View_Feeds");
		if(exportFeedRow != null){
			isExportEnable = true;
		}
		return isExportEnable;
	}

	/**
	 * True only when the first USER_PROPERTY row named REPORTS for this zuid has exactly the value
	 * "ENABLED"; a non-numeric sharedBy throws NumberFormatException.
	 */
	public static boolean isReportingEnabled(String sharedBy) throws Exception {
		SelectQuery userPropQuery = new SelectQueryImpl(new Table("USER_PROPERTY"));
		userPropQuery.addSelectColumn(new Column(null, "*"));
		Criteria userPropCri = new Criteria(new Column("USER_PROPERTY", "PROP_NAME"), "REPORTS", 0);
		userPropCri = userPropCri.and(new Criteria(new Column("USER_PROPERTY", "ZUID"), Long.parseLong(sharedBy), 0));
		userPropQuery.setCriteria(userPropCri);
		DataObject userPropDO = AppCreatorUtil.getCachedPer().get(userPropQuery); 
		Row repUserPropRow = userPropDO.getRow("USER_PROPERTY");
		if(repUserPropRow != null && "ENABLED".equals((String)repUserPropRow.get("PROP_VALUE"))){
			return true;
		}
		else{ 
			return false;
		}

	} 


	/**
	 * Adds noOfdays to a clone, so the caller's Calendar is untouched, then moves a Saturday ahead
	 * two days and a Sunday one day. Friday plus 1 lands on Saturday and becomes Monday, and
	 * Friday plus 3 is already Monday. Weekend days crossed inside the span are not skipped, and a
	 * negative count landing on a weekend is still pushed forward.
	 */
	public static Calendar getModifiedBusinessDate(Calendar startdate,int noOfdays) {
		Calendar calendar = (Calendar) startdate.clone();
		calendar.add(Calendar.DATE, noOfdays);
		int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
		if(dayOfWeek == Calendar.SATURDAY) {
			calendar.add(Calendar.DATE, 2);
		}
		else if(dayOfWeek == Calendar.SUNDAY) {
			calendar.add(Calendar.DATE, 1);
		}
		return calendar;
	}

    public static String getClientIpAddress(HttpServletRequest request) {
        for (String header : IP_HEADER_CANDIDATES) {
            String ip = request.getHeader(header);
            // Null, empty and "unknown" in any case are skipped; when no header qualifies, the
            // socket's remote address is returned.
            if (ip != null && ip.length() != 0 && !"unknown".equalsIgnoreCase(ip)) {
                return ip;
            }
        }
        return request.getRemoteAddr();
    }

	public static boolean isRequestFromCountry(HttpServletRequest request,String countryCode){
		boolean isRequestFromUS = false;
		return isRequestFromUS;
	}

	public static JSONObject ipDetailsNewJSON(HttpServletRequest request) throws IOException, JSONException {
		// Delegates with isValueCaseNormal false, so "&vc=n" is not added.
		return ipDetailsNewJSON(request, false);
	}
	/**
	 * Fetches location data for the client IP from the IP location service. The IP and service
	 * name go into the query string, with "&vc=n" added when isValueCaseNormal is set. The body is
	 * read as UTF-8 and parsed as one JSON object. Any failure returns an object holding only
	 * LATITUDE and LONGITUDE, both "0.0".
	 */
	public static JSONObject ipDetailsNewJSON(HttpServletRequest request,boolean isValueCaseNormal) throws IOException, JSONException {
		final String ipAddress = getClientIpAddress(request);
		LOGGER.log(Level.INFO,"\n\n\nIp Address of Client In Map report " + ipAddress);

		InputStream is = null;
		BufferedReader rd = null;

		JSONObject locationJSON = null;
		
		String url = DataModelConstants.IP_LOCATION_URL;
		final String serviceName = ServiceUtil.getCurrentService();
		// Only the IP is URL-encoded; the service name is appended as it is.
		url = url+"/getipinfo?type=json&ip="+URLEncoder.encode(String.valueOf(ipAddress), "UTF-8")+"&service_name="+serviceName;
		if(isValueCaseNormal){
			url=url+"&vc=n";
		}
		try{
			is = new URL(url).openStream();
			rd = new BufferedReader(new InputStreamReader(is, Charset.forName("UTF-8")));
			StringBuilder sb = new StringBuilder();
			
			int charValue;
			// Reads one character at a time until the end of the stream.
			while ((charValue = rd.read()) != -1) {
				sb.append((char) charValue);
			}
			String jsonText = sb.toString();
			try 
			{
				locationJSON = new JSONObject(jsonText);
			} 
			catch(JSONException je) 
			{
				out.log(Level.SEVERE, "Illegal response from iplocation :: url={0, e}, response={1, e}", new Object[] {url, jsonText});
				// Rethrown after logging the body, so the outer catch returns the zero-coordinate
				// fallback.
				throw je;
			}
		
		} catch (Exception e) {
			out.log(Level.SEVERE, "\n\n Error While fetching Ip Details ", e);
			locationJSON = new JSONObject();
			locationJSON.put("LATITUDE", "0.0");
			locationJSON.put("LONGITUDE", "0.0");
			return locationJSON;
		} finally {
			// Runs on every path, including the fallback return; an IOException from close
			// propagates to the caller.
			if(is !=null)
				is.close();
			if(rd != null)
				rd.close();
		}
		return locationJSON;
	}
 

	/**
	 * Trial state of feature 30 for loginUser in sharedBy's account, returned as ACC_TRY_STATUS
	 * (the usage mode, 0 when absent), IN_TRIAL, IS_OWNER, HAS_SHARED_USER and HAS_TRIED. Without
	 * a feature 30 usage row every flag stays false except IS_OWNER. Errors are logged and keep
	 * the values reached so far.
	 */
	public static HashMap getNewViewTryStatus(String sharedBy,String loginUser){
		HashMap retMap = new HashMap<>();
		Integer usageMode=0;
		Boolean userTry=false;
		Boolean hasSharedUsers=false;
		Boolean hasTried=false;
		// Owner means the two ids match, ignoring case.
		Boolean isOwner =sharedBy.equalsIgnoreCase(loginUser);
		try{
			ZohoCreatorBean zohoCreatorBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBeanST",sharedBy);
			//NEW VIEW CHECK
			if(zohoCreatorBean.isFeatureUsageModePresent(30)){
				hasTried =true;
				usageMode=zohoCreatorBean.getUsageMode(30);
				// The -100 login, which isSuperAdmin logs as a public login, is in trial only in
				// mode 1.
				if(loginUser.equalsIgnoreCase("-100")){
					userTry=usageMode==1;
				}else{
					// Non-owners are in trial in mode 1, owners in modes 2 and 3.
					userTry=((!isOwner && usageMode==1)||(isOwner && (usageMode==2 || usageMode==3)));
					// Owners in modes 0, 2 or 3 check whether any User_Applications row joins to a
					// MyUsers row, with EMAIL_ID checked against ZC_EMAIL_IDS and ZUID compared
					// with sharedBy.
					if(((usageMode==2) || (usageMode==0) || (usageMode==3)) && isOwner){
						SelectQuery usersQuery = new SelectQueryImpl(new Table("User_Applications"));
						usersQuery.addSelectColumn(new Column(null, "*"));
						usersQuery.addJoin(new Join("User_Applications", "MyUsers", new String[]{"USER_ID"}, new String[]{"USER_ID"}, 1));
						Criteria ct1 = new Criteria(new Column("MyUsers", "EMAIL_ID"), AppCreatorUtil.getPrimitiveStringArray(DataModelConstants.ZC_EMAIL_IDS), 9);
						ct1 = ct1.and(new Criteria(new Column("MyUsers", "ZUID"), sharedBy, 1));
						usersQuery.setCriteria(ct1);
						DataObject userDObj = AppCreatorUtil.getPersistence(sharedBy).get(usersQuery);
						if(userDObj.containsTable("User_Applications")){
							hasSharedUsers=true;
						}
					}
					// In mode 3 a non-owner's state comes from the usage property "30 -
					// <loginUser>" and is in trial when its current value is 1; with no property
					// the earlier false stays.
					if(!isOwner && usageMode==3){
						String key = 30+" - "+loginUser;
						MetaManagerBean mmb =  MetaManagerBeanImpl.getInstance();
						ZCAccount zcAccount = mmb.getAccount();
						ZCUsage_Properties zcUsagePro = zcAccount.getPlanDetails().getZCUsageProperty(key);
						if(zcUsagePro != null){
							Long curStatus = zcUsagePro.getCurrentValue();
							userTry= curStatus==1;
						}
					}
				}
			}
		}catch(Exception e){
			out.log(Level.SEVERE,"Exception",e);
		}
		retMap.put("ACC_TRY_STATUS", usageMode);
		retMap.put("IN_TRIAL", userTry);
		retMap.put("IS_OWNER", isOwner);
		retMap.put("HAS_SHARED_USER", hasSharedUsers);
		retMap.put("HAS_TRIED", hasTried);
		return retMap;
	}

	public static Boolean setViewBetaStatus(HttpServletRequest req,String sharedBy,String loginUser){
		Boolean isViewBeta =true;
		req.setAttribute("isViewBeta", isViewBeta);
		return isViewBeta;
	}

	/**
	 * Owners write status as the USAGE_MODE of the account's feature 30 row, adding the row when
	 * it is missing. Other users get a usage property "30 - <loginUser>" created with status as
	 * its current value. The modified time is then updated for returnRow's ZC_ACCOUNT_ID, and
	 * errors are logged.
	 */
	public static void updateNewViewTryStatus(String loginUser,Boolean isOwner,Integer status){
		try{
			Row returnRow; 
			SelectQuery selectQuery = new SelectQueryImpl(new Table("ZC_Account"));
			selectQuery.addSelectColumn(new Column(null,"*"));
			selectQuery.addJoin(new Join("ZC_Account", "ZC_Feature_UsageMode", new String[]{"ZC_ACCOUNT_ID"}, new String[]{"ZC_ACCOUNT_ID"}, 1));
			DataObject fetureUsageDO = AppCreatorUtil.getPersistence().get(selectQuery);
			Criteria cr = new Criteria(new Column("ZC_Feature_UsageMode","FEATURE_ID"), 30 ,0);
			returnRow   = fetureUsageDO.getRow("ZC_Feature_UsageMode",cr);
			if(isOwner){
				if(returnRow != null){
					returnRow.set("USAGE_MODE",status);
					fetureUsageDO.updateRow(returnRow);
				}else{
					Row accRow = fetureUsageDO.getRow("ZC_Account");
					returnRow = new Row("ZC_Feature_UsageMode");
					returnRow.set("FEATURE_ID", 30);
					returnRow.set("USAGE_MODE", status);
					// A new row takes its account id from the ZC_Account row fetched with the
					// join.
					returnRow.set("ZC_ACCOUNT_ID",(Long)accRow.get("ZC_ACCOUNT_ID"));
					fetureUsageDO.addRow(returnRow);
				}
				AppCreatorUtil.getPersistence().update(fetureUsageDO);
			}else{  
				String key = 30+" - "+loginUser;
				UpdatePlanBean updatePlan =  UpdatePlanImpl.getInstance();
				updatePlan.createZCUsageProperties(key,0L,Long.parseLong(""+status));
			}
			TableUpdateManager.getInstance().updateModifiedTime((Long)returnRow.get("ZC_ACCOUNT_ID"));
		}catch(Exception e){
			out.log(Level.SEVERE,"Exception",e);
		}  
	}  

	public static String getServerName(){
		// Value of the creatorservername property.
		return getRebrandValForKey("creatorservername");
	}

	/**
	 * Whole days from inputDate to now, parsed with dateFormat in the default zone and truncated:
	 * 36 hours ago gives 1, and a date 36 hours ahead gives -1. Empty input or a parse error gives
	 * 0.
	 */
	public static int getDifferedDaysCount(String inputDate, String dateFormat){
		int daysCount = 0;
		try{
			if(StringUtils.isNotEmpty(inputDate)){
				Date currentDateObj = new Date();
				SimpleDateFormat sdf = new SimpleDateFormat(dateFormat);
				Date inputDateObj = sdf.parse(inputDate);
				long differByMillisec = currentDateObj.getTime() - inputDateObj.getTime();
				daysCount = (int)TimeUnit.DAYS.convert(differByMillisec,TimeUnit.MILLISECONDS);				
			}
		}catch(Exception e){
			out.log(Level.SEVERE, "Exception while getting difference Day Count : " + e.getMessage(),e);
		}
		return daysCount;
	}

	public static void updateBetaFetureForAccount(Long scopeId) throws Exception{   
		Map<Integer,Integer> betaFeatureList = new HashMap<Integer,Integer>();  
		ZohoCreatorUtil.updateBetaFetureForAccount(betaFeatureList, scopeId); 
	}

	public static void updateAppBetaFeature(Long appId ,Long scopeId) throws Exception{  
		Map<Integer,Integer> betaFeatureList = new HashMap<Integer,Integer>(); 
		ZohoCreatorUtil.updateAppBetaFeatures(betaFeatureList, appId, scopeId);
	}

	public static void updateAppBetaFeatureForSandBox(Long appId ,Long sandboxAppId, Long scopeId) throws Exception{
		out.log(Level.SEVERE,"[UPDATING HTML FILTER] Sandbox Exception App :"+appId+" sandboxAppId :"+sandboxAppId+" scopeId :"+scopeId);
	}
	
	public static boolean isRecordCommentsEnabledMigratingApp(Long appId) throws Exception{
		return ZCPlanMeta.getInstance().isFeatureEnabled(com.zoho.creator.pricing.meta.Feature.RECORD_COMMENTS);
	}
	
	/**
	 * On a platform server at the platform edition plan, ServiceCreatorUtils decides for the app.
	 * Otherwise the plan feature, the permission model and isCreator5App must all hold. Only
	 * DataAccessException is caught and gives false; other exceptions reach the caller.
	 */
	public static boolean isRecordCommentsEnabled(Long appId) throws Exception{
		boolean flag = false;
		try {
			MetaManagerBean mmbi = MetaManagerBeanImpl.getInstance();
			ZCApplication zcApp = mmbi.getApplication(appId);
			if(AuthUtil.isPlatform() && ZCPlanMeta.getInstance().getCurrentPlanNo().equals(CreatorPlan.PLATFORM_EDITION.getPlanNo())) {
				flag = ServiceCreatorUtils.isRecordCommentsAllowedinDefaultPlan(zcApp);
			} else {
				flag = ZCPlanMeta.getInstance().isFeatureEnabled(com.zoho.creator.pricing.meta.Feature.RECORD_COMMENTS) && zcApp.isPermissionModelApp() && ZohoCreatorUtil.isCreator5App(appId);
			}
		} catch (DataAccessException e) {
			out.log(Level.SEVERE, e.getMessage(),e);
		}
		return flag;
	}
	
	/**
	 * Empty string when the super admin email cannot be read.
	 */
	public static String getSuperAdminEmailId() {
		try {
			return ZCAccountUsers.getInstance().getSuperAdminEmail();
		} catch (Exception e) {
			out.log(Level.SEVERE,"SALESIQ WARNING || EXCEPTION WHILE COMPUTING SUPER ADMIN EMAIL ID",e);
		}
		return "";
	}
			
	/**
	 * Maps the setup name to a region label, with "US" for any name not listed. A null setup name
	 * makes the String switch throw NullPointerException, which is caught and leaves the empty
	 * string.
	 */
	public static String getUserDataCentre() {
		String dataCenter = "";
		try {
			switch (DataModelConstants.ZC_SETUPNAME) {
				case "cn":
					dataCenter = "CHINA";
					break;
				case "eu":
					dataCenter = "EUROPE";
					break;
				case "in":
					dataCenter = "INDIA";
					break;
				case "au":
					dataCenter = "AUSTRALIA";
					break;
				case "jp":
					dataCenter = "JAPAN";
					break;
				case "ae":
					dataCenter = "UAE";
					break;
				case "ca":
					dataCenter = "CANADA";
					break;
				case "sa":
					dataCenter = "SAUDI ARABIA";
					break;
				case "uk":
					dataCenter = "UK";
					break;
				case "local":
					dataCenter = "LOCAL";
					break;
				case "dev":
					dataCenter = "DEV";
					break;
				default:
					dataCenter = "US";
					break;
			}
		} catch(Exception e) {
			out.log(Level.SEVERE,"SALESIQ WARNING || EXCEPTION WHILE COMPUTING DATACENTER ",e);	
		}
		return dataCenter;
	}

	/**
	 * getApplication matters only through its exception: a lookup that throws makes the result
	 * false. Otherwise only the plan feature and the non-platform server are checked.
	 */
	public static boolean isSharedAnalyticsEnabledMigratingApp(Long applicationId) {
		boolean oldAppcondition;
		try {
			MetaManagerBeanImpl.getInstance().getApplication(applicationId);
			 oldAppcondition = ZCPlanMeta.getInstance().isFeatureEnabled(com.zoho.creator.pricing.meta.Feature.SHARED_ANALYTICS) && !DataModelConstants.IS_PLATFORM_SERVER ;
		}catch (Exception e) {
			out.log(Level.SEVERE,e.getMessage(),e);
			oldAppcondition = false;
		}
		return (oldAppcondition);
	}
	
	/**
	 * Check for enable Shared analytics.
	 * 1) SharedAnalytics Enable Plan. 2) Not a platform server 3) PERMISSION MODEL APP 4) Creator 5 app.
	 * @return boolean,SharedAnalytics Status is Enable/Disable
	 */
	public static boolean isSharedAnalyticsEnabled(Long applicationId) {
		// Any exception, including a failed app lookup, is logged and gives false.
		try {
			ZCApplication zcApp = MetaManagerBeanImpl.getInstance().getApplication(applicationId);
			return (ZCPlanMeta.getInstance().isFeatureEnabled(com.zoho.creator.pricing.meta.Feature.SHARED_ANALYTICS) && !DataModelConstants.IS_PLATFORM_SERVER && (zcApp.isPermissionModelApp()) && ZohoCreatorUtil.isCreator5App(applicationId));
		}catch (Exception e) {
			out.log(Level.SEVERE,e.getMessage(),e);
		}
		return false;
	}
    
    /**
     * Unlisted codes such as 14 and 17 give "Others"; a null type throws NullPointerException when
     * the switch unboxes it.
     */
    public static String getAccountTypeString(Integer type){

        String accountType = "";
		
		switch (type) {
			case 1:
				accountType = "Creator";
				break;
			case 2:
				accountType = "CRM Hidden";
				break;
			case 3:
				accountType = "Connect Hidden";
				break;
			case 4:
				accountType = "Sites Hidden";
				break;
			case 5:
				accountType = "SPOD Hidden";
				break;
			case 6:
				accountType = "Support Hidden";
				break;
			case 7:
				accountType = "CRM Platform Hidden";
				break;
			case 8:
				accountType = "Creator Developer";
				break;
			case 9:
				accountType = "CRM Sandbox Hidden";
				break;
			case 10:
				accountType = "Creator Platform Client";
				break;
			case 11:
				accountType = "Creator Platform Jeeves";
				break;
			case 12:
				accountType = "Creator Platform Bookings";
				break;
			case 13:
				accountType = "Creator Platform Developer";
				break;
			case 15:
				accountType = "Creator Solutions Payroll Client";
				break;
			case 16:
				accountType = "Creator Solutions Procurement Client";
				break;
			case 18:
				accountType = "Campus Hidden";
				break;
			default:
				accountType = "Others";
				break;
		}
        
        return accountType;
    }
	
	/**
	 * Both flags start false, so an early return or a failure still yields both keys. When web
	 * analytics push is on, IsPushEnabled becomes true and IsCreatorCRMContact follows the
	 * referrer check. An exception after IsPushEnabled is set keeps it true.
	 */
	public static JSONObject getWebAnalyticsInfo(String scopeId) {
		JSONObject info = new JSONObject();
		try {
			info.put("IsPushEnabled", false);
			info.put("IsCreatorCRMContact", false);
			if(!Lead.WEBANALYTICS_PUSH) {
				return info;
			}
			HomePageInfo dashboardInfo = DashboardUtil.homePageInfo.get();
			String context = dashboardInfo != null ? dashboardInfo.getConfig().context : "";
			context.equals("signupSuccess");
			info.put("IsPushEnabled", true);
			IAMUtil.getCurrentRequest();
			// Built from the integrationCreatorUrl property followed by the Creator domain; it
			// must equal the referrer exactly, with no trailing path.
			String creatorUrl = PropertiesUtil.ZCProperties.get("integrationCreatorUrl") + PropertiesUtil.ZCProperties.getCreatorDomain();
			String referrer = CreatorIAMUtil.getCurrentUser().getReferer();
			out.log(Level.SEVERE, "WEBANALYSTIC_EXCEPTION CREATOR_URL : {0} REFERRER : {1}", new Object[] {creatorUrl, referrer});
			// A user referred from the Creator integration URL is treated as a Creator CRM contact
			if(creatorUrl.equals(referrer)) {
				info.put("IsCreatorCRMContact", true);
			}
		} catch (Exception e) {
			out.log(Level.SEVERE, "WEBANALYSTIC_EXCEPTION WHILE CHECKING STATUS", e);
		}
		return info;
	}

/**
 * ALWAYS RETURNS FALSE
 */
	private static boolean isInfoBotEnabled() {
		return false;
	}

	private static boolean isTipEnabled() {
		try {
			// True only for the property text "true" in any case; a missing property gives false.
			return Boolean.parseBoolean(PropertiesUtil.ZCProperties.get("enableInProductTip"));
		} catch (Exception e) {
			out.log(Level.SEVERE, "ZCTIP - EXCEPTION OCCURRED", e);
		}
		return false;
	}

	/**
	 * Sets feature 63 to usage mode 3, and feature 62 as well when feature 64 is already in mode
	 * 3, in one updateFeature call; errors are logged.
	 */
	public static void updateWorkflowMigrationStatus(Long scopeId, String userName){
		try{
			Map<Integer, Integer> c5MigrationProps = new HashMap<>();
			c5MigrationProps.put(63, 3);
			if (FeatureUtil.getUsageMode(64) == 3) {
				c5MigrationProps.put(62,3);
			}
			UpdatePlanBean updateFeatures = UpdatePlanImpl.getInstance();
			updateFeatures.updateFeature(c5MigrationProps);
		}catch(Exception e){
			out.log(Level.SEVERE, "Exception while updating user workflow status ::: " + e.getMessage(), e);
		}
	}

	/**
	 * True only when the login is not the -100 public login, the workspace is created and the
	 * login zuid equals the super admin's. A non-numeric login zuid or any lookup failure is
	 * logged and gives false.
	 */
	private static boolean isSuperAdmin() {
		try {
			Long loginZuid = Long.parseLong(AppCreatorUtil.getLoginUserZuid());
			if (loginZuid == -100) {
				out.log(Level.SEVERE, "ISSUPERADMIN - DATA_LOG - IS PUBLIC LOGIN");
				return false;
			} 
			MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
            ZCAccount zcAccount = mmb.getAccount();
            if((SpaceUtil.isWorkspaceCreated(zcAccount.getZohoSpaceId()).intValue()==SpaceUtil.WORKSPACE_CREATED) && ZCAccountUsers.getInstance().getSuperAdminZuid().equals(loginZuid)) {
				out.log(Level.SEVERE, "ISSUPERADMIN - DATA_LOG - IS SUPER ADMIN");
				return true;
			}
		} catch (Exception e) {
			out.log(Level.SEVERE, "ISSUPERADMIN - EXCEPTION OCCURRED", e);
		}
		return false;
	}
	
	public static boolean isMessageBoardEnabled() {
		boolean isMessageBoardEnabled = false;
		try {
			// The plan comes from ZuidVsPlanNew when it has an entry for the space, otherwise from
			// the current plan meta.
			Long scopeId = AppCreatorUtil.getZohoSpaceId();
			ZuidVsPlanNew zuidVsPlan = ZuidVsPlanNew.getInstanceForSpaceId(scopeId);
			int planNo = zuidVsPlan.isPresent() ? zuidVsPlan.getPlan() : ZCPlanMeta.getInstance().getCurrentPlanNo();
			if(ServerSettings.isPropertyEnable("enable_messageboard") && PricingUtil.isPaidPlan(planNo) && SpaceUtil.isC6Account()) {
				isMessageBoardEnabled = true;
			}
		} catch (Exception e) {
			out.log(Level.SEVERE, "ZCMESSAGEBOARD - EXCEPTION OCCURRED", e);
		}
		return isMessageBoardEnabled;
	}
	
	public static JSONObject getZCReachConfig() {
		JSONObject config = new JSONObject();
		try {
			boolean isSuperAdmin = isSuperAdmin();
			config.put("isTipEnabled", (isSuperAdmin && isTipEnabled()));
			config.put("isInfoBotEnabled", (isSuperAdmin && isInfoBotEnabled()));
			config.put("isMessageBoardEnabled", (isSuperAdmin && isMessageBoardEnabled()));
			config.put("micsServiceId", DataModelConstants.MICS_CREATOR_SERVICE_ID);
			config.put("tipengineURL", DataModelConstants.MICS_TIPENGINE_URL);
			config.put("sharedBy", MetaManagerBeanImpl.getInstance().getAccount().getZohoSpaceId());
			String cssserverPrefix = PropertiesUtil.StaticResource.getIsDevSetup() ? "" : "https://"+PropertiesUtil.StaticResource.getCssServer();
		    cssserverPrefix += "/creator/"+PropertiesUtil.StaticResource.getBuildNumber();
		    config.put("cssServerPrefix", cssserverPrefix);
			config.put("micsCssPath", MICSConf.getURL("inproductsdk.css"));
			config.put("micsJsPath",   MICSConf.getURL("inproductsdk.js"));
			config.put("micsConf", MICSConf.getConfigurations());
		} catch (Exception e) {
			out.log(Level.SEVERE, "ZCREACH - EXCEPTION OCCURRED", e);
		}
		return config;
	}
	
	/**
	 * On a dev setup the script path is relative and both staticServer and domain are the
	 * request's server name, so for "localhost" it is
	 * "/creator/postmaster/js/postmaster.js?staticServer=localhost&domain=localhost". Otherwise
	 * the request's scheme and the configured JS server are put in front.
	 */
	public static String getPostMasterJsPath(HttpServletRequest request) {
		boolean isDevSetup       = PropertiesUtil.StaticResource.getIsDevSetup();
		String jsApacheServer    = isDevSetup ? request.getServerName() : PropertiesUtil.StaticResource.getJsServer();
		String jsServerPrefix     = isDevSetup ? "" : request.getScheme()+"://"+jsApacheServer;
		return jsServerPrefix + "/creator/postmaster/js/postmaster.js?staticServer="+jsApacheServer+"&domain="+request.getServerName();
	}
	
	
  	public static boolean enableNGOVerfication() {
		try {
			// The enableNGOVerification property gates the feature check; feature 537 decides only
			// when the property is "true".
			boolean enableNGOVerification = Boolean.parseBoolean(PropertiesUtil.ZCProperties.get("enableNGOVerification"));
			if(!enableNGOVerification) {
				return false;
			}
			return FeatureUtil.isFeatureEnabled(537);
		} catch (Exception e) {
			out.log(Level.SEVERE, "NGOVERFICATION - EXCEPTION OCCURRED", e);
		}
		return false;
	}
  	
	/**
	 * Returns the lead source lower-cased only when its category is "Industry"; an empty source,
	 * another category or any error gives "".
	 */
	public static String getLeadIndustrySource(Long scopeId) {
		String leadSource = "";
		try {
			String source = ZuidVsPlanNew.getInstanceForSpaceId(scopeId).getLeadSource();
			if (source.isEmpty()) {
				LOGGER.log(Level.SEVERE,"Lead Source set as Empty");
				return leadSource;
			}
			String sourceType = Lead.SignupSource.getCategoryByName(source);
			LOGGER.log(Level.SEVERE,"Lead Source sourceType {0} {1}",new Object[] {sourceType, source});

			if (!sourceType.equals("Industry")) {
				return leadSource;
			}
			return source.toLowerCase();
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE,"Exception while check - getLeadIndustrySource",e);
		}
		return leadSource;
	}

	public static boolean isEarlyBirdOfferValid(Long scopeId,Map<String, String[]> paramMap){
		Boolean isValid = false;
		try {
			Calendar cal = Calendar.getInstance();
			// Calendar.set keeps the current time of day, so the cut-off falls at that time on the
			// set date.
			cal.set(2022, 11, 31);

			Date yearEnd = cal.getTime();
			Date currentDate = new Date();

			// Valid only before the cut-off and with the yearendpromotion setting on. Then either
			// the request's first zcMCampaign value must be "earlybirdoffer" or the signup lead
			// source's category must be "PROMO".
			if (currentDate.before(yearEnd) && ServerSettings.isPropertyEnable("yearendpromotion")) {
				if (paramMap != null && paramMap.containsKey("zcMCampaign") && paramMap.get("zcMCampaign")[0].equals("earlybirdoffer")) {
					LOGGER.log(Level.SEVERE,"isEarlyBirdOfferValid - Valid Signin {0}",scopeId);
					return true;
				}
				String source = ZuidVsPlanNew.getInstanceForSpaceId(scopeId).getLeadSource();
				if (!source.isEmpty() && Lead.SignupSource.getCategoryByName(source).equals("PROMO")) {
					LOGGER.log(Level.SEVERE,"isEarlyBirdOfferValid - Valid Signup {0}",scopeId);
					return true;
				}
			}
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE,"Exception while check - isEarlyBirdOfferValid",e);
		}
		return isValid;
	}
	/**
	 * True when app deck support is on and the app's installed package has source 2; a missing
	 * package or any error gives false.
	 */
	public static boolean isAppDeckInstalledApp(String appLinkName) {
		boolean isAppDeckApp = false;
		try {
			if(!Boolean.parseBoolean(PropertiesUtil.ZCProperties.get("enableAppDeckSupport"))) {
				return false;
			}
			
			ZCApplication application = MetaManagerBeanImpl.getInstance().getApplication(appLinkName);
			Installed_Packages installedPackages =  MetaManagerBeanImpl.getInstance().getAccount().getInstalledPackageEntityByAppId(application.getApplicationId());
			if(installedPackages != null && installedPackages.getSource().equals(2)) {
				return true;
			}
		}
		catch (Exception exception) {
			LOGGER.log(Level.SEVERE, " Exception in isAppDeckInstalledApp {0} {1} ",new Object[] {appLinkName , exception});
		}

		return isAppDeckApp;

	}
	
	/**
	 * Same check for source 1; its failure log uses the same message text as
	 * isAppDeckInstalledApp.
	 */
	private static boolean isGalleryInstalledApp(String appLinkName) {
		boolean isGalleryApp = false;
		try {
			if(!Boolean.parseBoolean(PropertiesUtil.ZCProperties.get("enableAppDeckSupport"))) {
				return false;
			}
			
			ZCApplication application = MetaManagerBeanImpl.getInstance().getApplication(appLinkName);
			Installed_Packages installedPackages =  MetaManagerBeanImpl.getInstance().getAccount().getInstalledPackageEntityByAppId(application.getApplicationId());
			if(installedPackages != null && installedPackages.getSource().equals(1)) {
				return true;
			}
		}
		catch (Exception exception) {
			LOGGER.log(Level.SEVERE, " Exception in isAppDeckInstalledApp {0} {1} ",new Object[] {appLinkName , exception});
		}

		return isGalleryApp;

	}
	/**
	 * True when the first upgrade transaction's last payment date is at most 120 days ago; no
	 * transaction or no payment date gives false.
	 */
	public static boolean isOnBoardingSupportEnabled(){

		try {
			ZCTransactionDetails zcTrans = MetaManagerBeanImpl.getInstance().getAccount().getPlanDetails().getFirstUpgradeTransactionEntity();
			if (zcTrans == null) {
				return false;
			}
			Timestamp lastPaymentDate = zcTrans.getLastPaymentDate();
			if (lastPaymentDate == null) {
				return false;
			}
			Date lastPaymentdate = new Date(lastPaymentDate.getTime());
			Timestamp currentTime = new Timestamp(System.currentTimeMillis());
			Date currentDate = new Date(currentTime.getTime());
			long Timediff = currentDate.getTime() - lastPaymentdate.getTime();
			long secs = Timediff / 1000;
			// secs / 3600L is integer division to whole hours before the float division by 24.
			// 2880 hours gives 120.0 and passes, while 2903 hours gives about 120.96 and fails. A
			// payment date in the future gives a negative value and also passes.
			float day = (secs / 3600L / 24.0F);
			if (day <= 120) {
				return true;
			}
		} catch (Exception ex) {
			LOGGER.log(Level.SEVERE, "Exception while check - isOnBoardingSupportEnabled check for user ",ex);
		}
		return false;
	}


	/**
	 * Builds the live chat widget config for the space. The flags are computed in order from plan,
	 * feature and server settings, then the department is chosen. An exception stops the
	 * computation, but the config is still returned with the flags reached so far and defaults for
	 * the rest.
	 */
	public static JSONObject getLiveChatConfig(String scopeID,String appLinkName,Map<String, String[]> paramMap){
		JSONObject config = new JSONObject();
		boolean isPaidUser = false,isTriaUser = false,isAppDeckApp = false,isGalleryApp = false,isOnboardingUser = false,isPremiumUser = false, isEnterpriseUser = false, isEarlyBirdOffer = false, enableNewEUWidget = false, enableHZCBot = false, enablePhoneNumberField = false, isComplimentaryPlan=false;
		String department = "";
		String region = null;
		String country_code=null;
		boolean isZohoOneUser = false;
		boolean isZohoOneChatRouting = false;
		JSONObject businessHourTiming = new JSONObject();
		try {
			Long scopeIDLong = Long.parseLong(scopeID);
			JSONObject planInfo = AccountProfile.getPlanInfo(scopeIDLong);
			isComplimentaryPlan =  planInfo.has("is_complimentary_plan") && planInfo.getBoolean("is_complimentary_plan");
			isPaidUser = AppCreatorUtil.isChatSupportEnable(scopeID);
			// Premium, enterprise and onboarding all need a paid user; trial needs a user who is
			// not paid.
			isPremiumUser = isPaidUser && FeatureStatusUtil.isPremiumChatEnabled();
			isEnterpriseUser = isPaidUser && FeatureStatusUtil.isEnterpriseChatEnabled();
			isOnboardingUser = isPaidUser && isOnBoardingSupportEnabled();
			isTriaUser = !isPaidUser && AppCreatorUtil.isPreSalesChatSupportEnable(scopeID);
			isAppDeckApp = StringUtils.isNotEmpty(appLinkName) && isAppDeckInstalledApp(appLinkName);
			// Gallery is only checked when the app is not an app deck install, so at most one of
			// the two is true.
			isGalleryApp = StringUtils.isNotEmpty(appLinkName) && !isAppDeckApp && isGalleryInstalledApp(appLinkName);
			isEarlyBirdOffer = isEarlyBirdOfferValid(scopeIDLong,paramMap);
			enableNewEUWidget = ServerSettings.isPropertyEnable("enable_eu_widget");
			// The bot needs the setting, a trial user, a region isHZCBotEnabledRegion accepts and
			// a non-complimentary plan.
			enableHZCBot = ServerSettings.isPropertyEnable("enable_ZCBot") && isTriaUser && isHZCBotEnabledRegion() && !isComplimentaryPlan;
			boolean iscrmwebformPropertyEnabled = FeatureUtil.isFeatureEnabled(564);
			// The phone number field needs a C6 account, the setting, a trial user, feature 564
			// off and isZohoOneAssociatedC6Account false.
			enablePhoneNumberField =  SpaceUtil.isC6Account() && ServerSettings.isPropertyEnable("enable_salesIQ_phonenumber") && isTriaUser && !iscrmwebformPropertyEnabled && !SpaceUtil.isZohoOneAssociatedC6Account(Long.parseLong(scopeID));
			ZohoOneOrg zoOrg = ZohoOneAPIUtil.getZohoOneOrg(AccountsConstants.ServiceOrgType.CREATOR.getType(), scopeIDLong);
			// isZohoOneUser is set only when the org exists and its account type equals the
			// literal checked here.
			if(zoOrg != null && zoOrg.getAccountType() != null && zoOrg.getAccountType().equals("ZOHOONE")){
				isZohoOneUser = true;
			}
			isZohoOneChatRouting = isZohoOneUser && zohoOneChatRouting();
			// The handler's country code is used when present; otherwise the current user's
			// country is used. Either way the code is upper-cased.
			country_code = LiveChatHandler.getCountryCode();
				if(StringUtils.isEmpty(country_code)) {
					country_code=CreatorIAMUtil.getCurrentUser().getCountry().toUpperCase();
				}
				else {
					country_code = country_code.toUpperCase();
				}
				// A country without a business-hour entry leaves region null and the timing object
				// empty, so the region-based department below is chosen with a null region.
				LiveChatHandler.BusinessHourList businessHour = LiveChatHandler.BusinessHourList.getBusinessHourByCountryCode(country_code);
				if(businessHour != null){
					region = businessHour.getRegion();
					businessHourTiming = businessHourTiming.put("start_time",businessHour.getStartTime()).put("end_time",businessHour.getEndTime());
				}
				else{
					LOGGER.log(Level.SEVERE, "businessHour is empty {0}",new Object[] {country_code});
				}
				/* Department the chat button routes to. */
				if(isEarlyBirdOffer){
					department = LiveChatHandler.Departments.SALES.getDepartmentName();
				}
				else if((isTriaUser || isOnboardingUser)){
					department = LiveChatHandler.getRegionBasedSolutionDepartment(region);
				}
				else if(isPaidUser){
					// Premium or enterprise tiers split on isZohoOneUser; basic tiers split on it
					// and then on zohoOneChatRouting, with CLASSIC for everyone else.
					if (isPremiumUser || isEnterpriseUser) {
						if (isZohoOneUser) {
							department = LiveChatHandler.Departments.ZO_PREMIUM.getDepartmentName();
						} else {
							department = LiveChatHandler.Departments.ZC_PREMIUM.getDepartmentName();
						}
					} else {
						if (isZohoOneUser) {
							if (isZohoOneChatRouting) {
								department = LiveChatHandler.Departments.ZO.getDepartmentName();
							}
							else {
								department = LiveChatHandler.Departments.BASIC.getDepartmentName();
							}
						} else {
							department = LiveChatHandler.Departments.CLASSIC.getDepartmentName();
						}
					}
				}
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE,"Exception while Getconfig",e);
		}
		config.put("IsEarlyBirdOfferValid",isEarlyBirdOffer);
		// Live chat is on for paid, trial, onboarding or early-bird users unless the plan is
		// complimentary, and the visible option leaves out early bird. Example: a complimentary
		// paid plan gives IsPaidUser true but both of these false.
		config.put("IsLiveChatEnabled", !isComplimentaryPlan && (isPaidUser || isTriaUser || isOnboardingUser || isEarlyBirdOffer));
		config.put("showLiveChatOption", !isComplimentaryPlan && (isPaidUser || isTriaUser || isOnboardingUser));
		config.put("IsPaidUser",isPaidUser);
		config.put("IsPremiumUser",isPremiumUser);
		config.put("IsEnterpriseUser",isEnterpriseUser);
		config.put("IsTrialPlanUser",isTriaUser);
		config.put("IsOnboardingUser",isOnboardingUser);
		config.put("IsAppDeckApp",isAppDeckApp);
		config.put("IsGalleryApp",isGalleryApp);
		 config.put("IsZohoOneUser", isZohoOneUser);
		 config.put("enableNewEUWidget",enableNewEUWidget);
		 config.put("enableHZCBot", enableHZCBot);
		 config.put("enablePhoneNumberField", enablePhoneNumberField);
		 config.put("zohoOneChatRouting", isZohoOneChatRouting);
		 config.put("salesIQBaseDepartment", department);
		 config.put("countryCode",country_code);
		 config.put("region",region);
		 config.put("businessHour",businessHourTiming);
		 LOGGER.log(Level.INFO, "LiveChatConfig - {0}",config);
		return config;
	}

    /**
     * True unless the user's country display name, in the JVM default locale, is "India"; errors
     * give false.
     */
    private static Boolean isHZCBotEnabledRegion() {
        List<String> BLACKLIST = Arrays.asList("India");
        try {
        	CreatorUser user = CreatorIAMUtil.getCurrentUser();
        	String country = new Locale("",user.getCountry()).getDisplayCountry();
            LOGGER.log(Level.SEVERE, "isHZCBotEnabledRegion Debug Country {0}", country);
            if(!BLACKLIST.contains(country)) {
            	return true;
            }
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Exception while isHZCBotEnabledRegion", e);
        }
    	return false;
    }

    public static JSONObject getLiveChatConfig(String scopeID, String appLinkName) {
        return getLiveChatConfig(scopeID, appLinkName, null);
    }

    public static Boolean isLiveChatEnabled(String scopeID, String appLinkName) {
        // Builds the full config only to read IsLiveChatEnabled; that key is always put, so
        // getBoolean does not throw.
        JSONObject config = getLiveChatConfig(scopeID, appLinkName);
        return config.getBoolean("IsLiveChatEnabled");
    }

    public static boolean enableCallBooking(Long scopeId){
         boolean status = false;
            // These gates run outside the try, so their exceptions reach the caller.
            if(!SpaceUtil.isC6Account() || !isSuperAdmin()){
                return status;
            }
            try {
                    JSONObject planInfo = AccountProfile.getPlanInfo(scopeId);
                    // Needs plan info, the enable_crm_webform setting, a non-complimentary plan
                    // and no bundle association; then only trial plans get true.
                    if(!planInfo.isEmpty()){
                        int planNo=planInfo.getInt("plan_id");
                        boolean isComplimentaryPlan = planInfo.has("is_complimentary_plan") && planInfo.getBoolean("is_complimentary_plan");
                        if (ServerSettings.isPropertyEnable("enable_crm_webform") && !isComplimentaryPlan && !SpaceUtil.isZohoOneAssociatedC6Account(scopeId)){
                            if (PricingUtil.isTrialPlan(planNo)){
                                status = true;
                            }
                            else{
                                status = false;
                            }
                        }
                    }
                }
                catch (Exception e) {
                    LOGGER.log(Level.SEVERE,"Exception while checking enableCallBooking",e);
                }
            return status;
    }

    public static boolean isHelpWidgetEnabled(){
        // True for a C6 account with the growth experiment setting on that is not on premise.
        return SpaceUtil.isC6Account() && ServerSettings.isPropertyEnable("enable_growth_experiment") && !ZohoCreatorUtil.IS_ONPREMISE;
    }

    /**
     * With isOnboard true the account's space id must be -1. Otherwise the current request must
     * carry an OnBoardApp or ideaToApp parameter, whatever its value.
     */
    public static boolean isNewOnboardEnabled(Boolean isOnboard){
            Boolean result = false;
            if(isOnboard){
                result = (MetaManagerBeanImpl.getInstance().getAccount().getZohoSpaceId().longValue() == -1L);
            }else{
                result = (com.adventnet.iam.security.SecurityUtil.getCurrentRequest().getParameter("OnBoardApp")!=null || com.adventnet.iam.security.SecurityUtil.getCurrentRequest().getParameter("ideaToApp")!=null);
            }
            return result;
    }

    public static boolean isSupportTicketTrackerEnabled() {
        Boolean result = false;
        // Needs the setting, a premium or enterprise chat plan, and a current user whose zuid is
        // not -104.
        if (ServerSettings.isPropertyEnable("enable_support_ticket_tracker") && (FeatureStatusUtil.isEnterpriseChatEnabled() || FeatureStatusUtil.isPremiumChatEnabled()) && CreatorIAMUtil.getCurrentUser().getZuid() != -104L) {
            result = true;
        }
        return result;
    }

    /**
     * Form data for the case web form: the country display name, the state from the user or else
     * the IP lookup's REGION, phone details from the bundle org, and getWebFormDetails. Errors are
     * logged and return what was built so far.
     */
    public static JSONObject getCRMWebFormData(boolean fetchPhnNum) {
        JSONObject crmWebFormData = new JSONObject();
        try{
            CreatorUser creatoruser = CreatorIAMUtil.getCurrentUser();
            String country = new Locale("",creatoruser.getCountry()).getDisplayCountry();
            String state = creatoruser.getState();

            if(state == null) {
                JSONObject ipJSON = BusinessUtil.ipDetailsNewJSON(com.adventnet.iam.security.SecurityUtil.getCurrentRequest());
                if(ipJSON !=null && ipJSON.has("REGION")){
                    state = ipJSON.getString("REGION");
                }
            }
            Long zuid = CreatorIAMUtil.getCurrentZuid();
            Long spaceId = SpaceUtil.getSpaceIdForAdminZuid(zuid);
            if(spaceId != null) {
                Long bundleOrgID = SpaceUtil.getBundleOrgId(spaceId);
                if(bundleOrgID != null) {
                    OrganizationBean organization = OrganizationIntegrator.getInstance().fetch(bundleOrgID.toString(), true);
                    JSONObject resultJSON = organization.getCompleteJSON();
                    // isPhoneNumAvailable is set whenever the org has a phone, but the number
                    // itself is only included when fetchPhnNum is true.
                    if(resultJSON.has("locations") && resultJSON.getJSONObject("locations").has("phone")) {
                        if(fetchPhnNum) {
                            crmWebFormData.put("phone", resultJSON.getJSONObject("locations").getString("phone"));
                        }
                        crmWebFormData.put("isPhoneNumAvailable",true);

                    }
                }
            }
            crmWebFormData.put("Country", country);
            crmWebFormData.put("State", state);
            crmWebFormData.put("formData",getWebFormDetails());
            LOGGER.log(Level.SEVERE,"crmWebFormData : {0,e}",crmWebFormData.toString());
        }
        catch (Exception e) {
            LOGGER.log(Level.SEVERE,"Exception while getCRMWebFormData",e);
        }

        return crmWebFormData;
    }

    /**
     * The onboarding app names, the keys under appMeta of the onboarding configuration read at
     * class load (empty when it could not be read).
     */
    public static final java.util.Set<String> ALLOWED_ONBOARD_APPS = java.util.Collections.unmodifiableSet(
            onboard_app_conf.has(ONBOARD_APPMETA_KEY) ? new java.util.HashSet<String>(onboard_app_conf.getJSONObject(ONBOARD_APPMETA_KEY).keySet()) : new java.util.HashSet<String>());

    public static boolean isValidOnboardAppName(String appUniqueName){
        // Checks the configuration object directly. getJSONObject throws JSONException when there
        // is no appMeta object, as after a failed load, whereas ALLOWED_ONBOARD_APPS is then just
        // empty.
        return onboard_app_conf.getJSONObject("appMeta").has(appUniqueName);
    }

    public static JSONObject supportMailIds() {
        // Support and partner support addresses from DataModelConstants, under supportMailId and
        // partnerSupportMailId.
        JSONObject supportMailIds = new JSONObject();
        supportMailIds.put("supportMailId", DataModelConstants.SUPPORT_EMAILID);
        supportMailIds.put("partnerSupportMailId",DataModelConstants.PARTNER_SUPPORT_MAIL_ID);
        return  supportMailIds;
    }

    /**
     * Puts this DC's support address in place of the default one in a translated message.
     */
    public static String changeMailIdBasedOnDC(String value){
        return replaceContentWithDCsEmailID(value);
    }

    /**
     * Keeps the invited-workspace entry of an invited user in step with the user's status in the
     * workspace zid: listed while Active, dropped otherwise. Once the user has an account and is
     * Active, the workspace is also mapped to the user.
     */
    public static void updateInvitedWorkspace(String status, String emailId, String zid, CreatorUser user) throws Exception {
        com.zoho.creator.authz.functionbean.SharedWorkspacesFnBean sharedWorkspacesFnBean = com.zoho.creator.authz.functionbean.SharedWorkspacesFnBean.getInstance();
        long workspaceId = Long.parseLong(zid);
        if ("Active".equals(status)) {
            sharedWorkspacesFnBean.insertInvitedUserWorkspace(emailId, workspaceId);
            if (user != null) {
                // A user without a creator user id keeps only the invited entry.
                Long userId = com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl.getInstance().getCreatorUserIdByZid(user.getZuid());
                if (userId != null) {
                    sharedWorkspacesFnBean.insertUserWorkspace(userId, workspaceId);
                }
            }
        } else {
            sharedWorkspacesFnBean.removeInvitedUserWorkspace(emailId, workspaceId);
        }
    }

    /**
     * Replaces the default support address with this setup's address when the two differ and the
     * text contains the default one; null passes through. replaceAll treats the default address as
     * a regular expression, where each "." matches any character. It treats the setup's address as
     * a replacement string, where "$" and "\" are special.
     */
    public static String replaceContentWithDCsEmailID(String value){
        try {
            if (value != null && !"support@creator.example".equals(DataModelConstants.SUPPORT_EMAILID) && value.contains("support@creator.example")) {
                value = value.replaceAll("support@creator.example", DataModelConstants.SUPPORT_EMAILID);
            }
        }
        catch (Exception e) {
            LOGGER.log(Level.SEVERE,"Exception while executing changeMailIdBasedOnDC function : "+e.getMessage(),e);
        }
        return value;
    }

    /*
     * Returns the number of days since registration plus one while that count is within 14 days, otherwise 0.
     */
    public static int triggerRemainderCard(Long spaceId, Long zuid){
        int triggerEnabled = 0;

        try{
            String registeredDate = "";
            Timestamp time = null;
            String currentDate = null;

            ZuidVsPlanNew zuidVsPlanNew = ZuidVsPlanNew.getInstance(zuid);
            // The signup date comes from ZuidVsPlanNew when present, cut at the last space so
            // "dd-MMM-yyyy HH:mm" keeps only the date. Otherwise the last payment date of the last
            // transaction iterated is used.
            if(zuidVsPlanNew != null && zuidVsPlanNew.isPresent()){
                JSONObject allDetailJson = zuidVsPlanNew.getAllDetails();
                if(allDetailJson.has("SignupDate")){
                    registeredDate = allDetailJson.getString("SignupDate");
                    registeredDate = registeredDate.lastIndexOf(" ") != -1 ? registeredDate.substring(0,registeredDate.lastIndexOf(" ")) : registeredDate;
                    LOGGER.log(Level.SEVERE, "triggerRemainderCard : SignupDate {0}", registeredDate);
                }
            }
            else{
                MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
                ZCAccount zcAccount = mmb.getAccount();
                Iterator<ZCTransactionDetails> zcTrans = zcAccount.getPlanDetails().getZCTransactionDetails();
                while(zcTrans.hasNext()) {
                    time = zcTrans.next().getLastPaymentDate();
                    LOGGER.log(Level.SEVERE, "triggerRemainderCard : Time {0}", time);
                }
                if(time != null) {
                    SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM-yyyy");
                    registeredDate = sdf.format(time);
                    LOGGER.log(Level.SEVERE, "triggerRemainderCard : registeredDate {0}", registeredDate);
                }
            }
            // Both dates are reduced to dd-MMM-yyyy, so the time of day is ignored, and the
            // absolute difference counts future dates too. 3 days since signup gives 4, 14 days
            // gives 15 and 15 days gives 0. An unset date or any error gives 0.
            if(!registeredDate.isEmpty()) {
                SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM-yyyy");
                currentDate = sdf.format(new Date());

                Date registerDate = sdf.parse(registeredDate);
                Date current = sdf.parse(currentDate);

                long timeDiff = Math.abs(current.getTime() - registerDate.getTime());
                int diff = (int) TimeUnit.DAYS.convert(timeDiff, TimeUnit.MILLISECONDS);
                if(diff <= 14) {
                    triggerEnabled = diff + 1;
                }
                else {
                    triggerEnabled = 0;
                }
            }
        }
        catch(Exception e) {
            LOGGER.log(Level.SEVERE,"Exception while triggerRemainderCard",e);
        }
        return triggerEnabled;
    }

    public static boolean wmsBannerUISupportEnabled(){
        return ServerSettings.isPropertyEnable("inproduct_wms_banner");
    }

    public static boolean isMessageCardEnabled(){
            // True when the message card setting is on and the account is a C6 account.
            return ServerSettings.isPropertyEnable("enable_message_card") && SpaceUtil.isC6Account();
    }


    /**
     * Turns a text-content or list-content element into {type, value}. Text uses an i18n object
     * when the element has children, otherwise its value attribute. Loaded cards passed
     * isValidMessageCard, which rejects text-content with child nodes, so for them the value
     * attribute is used. List items each become {text, iconClass}.
     */
    private static JSONObject parseMessageCardContent(String contentType,Element contentElement){
        JSONObject contentData = new JSONObject();
        contentData.put("type",contentType);
        if(contentType.equals("text-content")){
            if(contentElement.getChildNodes().getLength()>0){
                contentData.put("value",fetchMessageCardI18n(contentElement));
            }else{
                contentData.put("value",contentElement.getAttribute("value"));
            }
        }else if(contentType.equals("list-content")){
            ArrayList<JSONObject> listItem = new ArrayList<>();
            NodeList contentChildList = contentElement.getChildNodes();
            for(int childIndex=0;childIndex<contentChildList.getLength();childIndex++){
                Node contentChild = contentChildList.item(childIndex);
                if(contentChild instanceof Element){
                    Element contentChildElement = (Element) contentChild;
                    JSONObject listContent = new JSONObject();
                    if(contentChildElement.getChildNodes().getLength()>0){
                        listContent.put("text",fetchMessageCardI18n(contentChildElement));
                    }else{
                        listContent.put("text",contentChildElement.getAttribute("value"));
                    }
                    listContent.put("iconClass",contentChildElement.getAttribute("iconClass"));
                    listItem.add(listContent);
                }
            }
            contentData.put("value",listItem);
        }
        return contentData;
    }

    /**
     * Produces {key, param}: key is the element's value attribute, and each child element adds one
     * {type, value} in document order. For the example below this gives key
     * message_cards.multiple_fields_modified and one param of type dynamic with value A.
     */
    private static JSONObject fetchMessageCardI18n(Element node_element){
        /* Ex:  i18n -
            <i18n value="message_cards.multiple_fields_modified">
                <param value="A" type="dynamic"/>
            </i18n>
        */

        JSONObject i18nObj = new JSONObject();
        ArrayList<JSONObject> paramDataList = new ArrayList<>();
        NodeList nodeList = node_element.getChildNodes();
        for (int i = 0; i < nodeList.getLength(); i++) {
            Node nodeitem = nodeList.item(i);
            // Only text nodes are skipped; any other node, such as a comment, is cast to Element.
            if (nodeitem.getNodeType() == Node.TEXT_NODE) {
                //blank text contents are skipped
                continue;
            }else{
                JSONObject i18nParam = new JSONObject();
                Element nodeitem_element = (Element) nodeitem;
                i18nParam.put("type",nodeitem_element.getAttribute("type"));
                i18nParam.put("value",nodeitem_element.getAttribute("value"));
                paramDataList.add(i18nParam);
            }
        }
        i18nObj.put("key",node_element.getAttribute("value"));
        i18nObj.put("param",paramDataList);

        return i18nObj;
    }

    /**
     * Parses MessageCard.xml into a map from card name to card JSON. A card is skipped when its
     * name is already taken (the first wins), when isValidMessageCard rejects it, or when its id
     * repeats that of an earlier valid card. Child elements become content, "<type>btn" entries
     * for buttons, i18n objects or value attributes.
     */
    private static JSONObject generateMessageCardJSON() throws Exception {
        JSONObject cardsJson = new JSONObject();
        File inputFile = new File(ConfigUtil.getConfigDirPath()+File.separator+"appcreator"+ File.separator +"MessageCard.xml");
        DocumentBuilder documentBuilder = com.adventnet.iam.security.SecurityUtil.getDocumentBuilder();
        Document doc = documentBuilder.parse(inputFile);
        NodeList cardList = doc.getElementsByTagName("card");
        Element card = null ;
        ArrayList<String> cardIdList = new ArrayList<>();
        for(int cardIndex=0;cardIndex<cardList.getLength();cardIndex++){
            card = (Element) cardList.item(cardIndex);
            String cardName = card.getAttribute("name");
            if(cardsJson.has(cardName)){
                LOGGER.log(Level.SEVERE,"----  Card Name already exist ----");
                continue;
            }else if(!isValidMessageCard(card)){
                LOGGER.log(Level.SEVERE,"----  Invalid Card details  ----{0}",new String[]{cardName});
                continue;
            }else{
                LOGGER.log(Level.SEVERE,"----  Verified Card  ----{0}",new String[]{cardName});
                String cardId = card.getAttribute("id");
                // The id list only holds ids of cards that passed validation, so an invalid card
                // does not reserve its id.
                if(cardIdList.contains(cardId)){
                    LOGGER.log(Level.SEVERE,"----  Invalid Card Id  ----{0}",new String[]{cardName});
                    continue;
                }else {
                    cardIdList.add(cardId);
                }
            }
            JSONObject cardData = new JSONObject();
            NodeList cardChildren = card.getChildNodes();
            String cardType = card.getAttribute("content-type");
            for(int listIndex=0;listIndex<cardChildren.getLength();listIndex++){
                Node cardChild = cardChildren.item(listIndex);
                if(cardChild instanceof Element){
                    Element cardChildElement = (Element) cardChild;
                    if(cardChildElement.getTagName().equals("list-content") || cardChildElement.getTagName().equals("text-content")){
                        cardData.put("content",parseMessageCardContent(cardChildElement.getTagName(),cardChildElement));
                    }else if(cardChildElement.getTagName().equals("button")){
                        // A primary button is stored under "primarybtn" and a secondary one under
                        // "secondarybtn".
                        cardData.put(cardChildElement.getAttribute("type")+"btn",cardChildElement.getAttribute("value"));
                    }else if(cardChildElement.getChildNodes().getLength()>0){
                        cardData.put(cardChildElement.getTagName(),fetchMessageCardI18n(cardChildElement));
                    }else{
                        cardData.put(cardChildElement.getTagName(),cardChildElement.getAttribute("value"));
                    }
                }
            }
            // Tracking is on only for the exact text "true".
            Boolean isTracking = card.getAttribute("tracking").equals("true")?true:false;
            cardData.put("name",cardName);
            cardData.put("type",card.getAttribute("type"));
            // A non-numeric id throws out of the whole method, so the static block keeps
            // messageCardMeta empty and no card loads.
            cardData.put("id",Integer.parseInt(card.getAttribute("id")));
            cardData.put("state_storage_type",card.getAttribute("state_storage_type"));
            cardData.put("state_meta_write_type",card.getAttribute("state_meta_write_type"));
            if(card.hasAttribute("state_meta_retention_days")) {
                cardData.put("state_meta_retention_days", card.getAttribute("state_meta_retention_days"));
            }

            cardData.put("isTracking",isTracking);
            cardsJson.put(cardName,cardData);
        }

        return cardsJson;
    }

    /**
     * Returns the card's shared JSON object. An unknown name does not throw; it returns
     * {status_code: 500, error: "Invalid Card name"}, so callers must check for status_code.
     */
    public static JSONObject getMessageCardJSON(String cardName) throws Exception {
        try{
            return messageCardMeta.getJSONObject(cardName);
        }catch(Exception exception){
            LOGGER.log(Level.SEVERE,"Invalid Card name",exception);
            JSONObject exceptionJson = new JSONObject();
            exceptionJson.put("status_code",500);
            exceptionJson.put("error","Invalid Card name");
            return exceptionJson;
        }
    }

    /**
     * For each card, {cardId, state_storage_type}, plus state_meta_write_type and
     * state_meta_retention_days when present. An empty card map gives an empty object; a failure
     * returns an error object with status_code 500 instead of throwing.
     */
    public static JSONObject getMessageCardStorageMeta() {
        JSONObject messageCardJSON = messageCardMeta;
        JSONObject cardStateMeta = new JSONObject();
        try {
            if (!messageCardJSON.isEmpty()) {
                JSONArray cardNames = messageCardJSON.names();
                for (int card=0; card<messageCardJSON.length(); card++) {
                    String cardName = cardNames.getString(card);
                    JSONObject cardMeta = messageCardJSON.getJSONObject(cardName);
                    JSONObject cardStorageData = new JSONObject();
                    if (!cardMeta.isEmpty()) {
                        cardStorageData.put("cardId", cardMeta.get("id"));
                        cardStorageData.put("state_storage_type", cardMeta.get("state_storage_type"));
                        if (cardMeta.has("state_meta_write_type")) {
                            cardStorageData.put("state_meta_write_type", cardMeta.get("state_meta_write_type"));
                        }
                        if (cardMeta.has("state_meta_retention_days")) {
                            cardStorageData.put("state_meta_retention_days", cardMeta.get("state_meta_retention_days"));
                        }
                    }
                    cardStateMeta.put(cardName, cardStorageData);
                }
            }
            return cardStateMeta;
        } catch(Exception e) {
            LOGGER.log(Level.SEVERE, "Invalid Card Storage Meta", e);
            JSONObject exceptionJSON = new JSONObject();
            exceptionJSON.put("status_code", 500);
            exceptionJSON.put("error", "Exception in storage meta fetch - Check Card Configuration");
            return exceptionJSON;
        }
    }

    /**
     * A card needs name, type, id and state_storage_type. With "database" storage it also needs
     * state_meta_write_type; "temporary" then requires state_meta_retention_days, and any other
     * write type forbids it. Each child element must be header, desc, button, text-content or
     * list-content and meet its rule; text nodes between elements are ignored.
     */
    private static Boolean isValidMessageCard(Element card){
        boolean isValidCard = false;
        if(!card.hasAttribute("name") || !card.hasAttribute("type") || !card.hasAttribute("id") || !card.hasAttribute("state_storage_type")) {
            return isValidCard;
        }
        NodeList cardChildNodes = card.getChildNodes();
        if(card.hasAttribute("state_storage_type") && card.getAttribute("state_storage_type").equals("database")) {
            if(card.hasAttribute("state_meta_write_type")){
                String meta_write_type = card.getAttribute("state_meta_write_type");
                if(meta_write_type.equals("temporary")) {
                    isValidCard = (card.hasAttribute("state_meta_retention_days") ? true:false);
                } else {
                    isValidCard = (card.hasAttribute("state_meta_retention_days") ? false:true);
                }
            }
            else{
                isValidCard = false;
            }
            if(!isValidCard) return isValidCard;
        }
        for(int childIndex=0;childIndex<cardChildNodes.getLength();childIndex++) {
            if (cardChildNodes.item(childIndex) instanceof Element) {
                Element childElement = (Element) cardChildNodes.item(childIndex);
                switch (childElement.getNodeName()) {
                    case "header":
                    case "desc": {
                        // header and desc carry exactly one attribute, a non-empty value.
                        if (!childElement.hasAttribute("value") || childElement.getAttribute("value").isEmpty() || childElement.getAttributes().getLength() != 1) {
                            return false;
                        }
                        break;
                    }
                    case "button": {
                        // A button has exactly value and type, with type primary or secondary:
                        // value="OK" type="primary" passes, and adding any third attribute fails.
                        if (!childElement.hasAttribute("value") || childElement.getAttribute("value").isEmpty() || !childElement.hasAttribute("type") || (!childElement.getAttribute("type").equals("primary") && !childElement.getAttribute("type").equals("secondary")) || childElement.getAttributes().getLength() != 2) {
                            return false;
                        }
                        break;
                    }
                    case "text-content" : {
                        // text-content needs a non-empty value and no child nodes, not even
                        // whitespace text.
                        if(!childElement.hasAttribute("value") || childElement.getAttribute("value").isEmpty() || childElement.getChildNodes().getLength()>0){
                            return false;
                        }
                        break;
                    }
                    case "list-content" : {
                        // list-content needs child nodes and no value attribute.
                        if(childElement.getChildNodes().getLength() == 0 || childElement.hasAttribute("value")){
                            return false;
                        }
                        break;
                    }
                    default:
                        return false;
                }
            }
        }
        isValidCard = true;
        return isValidCard;
    }

    public static JSONArray getPaymentFailureIterationData(){

        try{
            // Failed payment transactions for paid accounts whose org type is not ZOHOONE_BUNDLE;
            // otherwise, or on error, an empty array.
            if(AccountProfile.isPaidPlan() && !SpaceUtil.getCurrentOrgFromCache(AppCreatorUtil.getZohoSpaceId()).getCreatorOrgType().equals(OrgConstants.CreatorOrgType.ZOHOONE_BUNDLE))
            {
                JSONArray transactionArray = AccountProfile.getFailureTransactions();
                return transactionArray;
            }
        }
        catch(Exception e){
            LOGGER.log(Level.SEVERE,"Exception in getPaymentFailureIterationData method :: {0}",e);
        }
        return new JSONArray();
    }

    public static boolean isGFeedbackEnabled(){
        return ServerSettings.isPropertyEnable("enable_gfeedback");
    }

    /**
     * True for accounts not associated with the bundle whose first upgrade's last payment date
     * passes an equals-or-after comparison with the post_conversion_release_date setting. That
     * setting is read as dd-MM-yyyy at midnight in the default zone. An empty setting or no
     * upgrade gives false, and any error is logged at INFO and gives false.
     */
    public static boolean isPostConversionEnabled(){
        boolean enablePostConversionBanner = false;
        boolean isZohoOneUser = false;
        String post_conv_release_date_string = ServerSettings.getProperty("post_conversion_release_date");
        SimpleDateFormat release_date_format = new SimpleDateFormat("dd-MM-yyyy");
        try{
            final long scopeId = AppCreatorUtil.getZohoSpaceId();
            isZohoOneUser = SpaceUtil.isZohoOneAssociatedC6Account(scopeId);
            if(!isZohoOneUser)
            {
                ZCTransactionDetails zcTrans = MetaManagerBeanImpl.getInstance().getAccount().getPlanDetails().getFirstUpgradeTransactionEntity();
                if(zcTrans != null && !post_conv_release_date_string.isEmpty()) {
                    Date first_upgrade_date = zcTrans.getLastPaymentDate();
                    Date post_conv_release_date = release_date_format.parse(post_conv_release_date_string);
                    if( first_upgrade_date.equals(post_conv_release_date) || first_upgrade_date.after(post_conv_release_date) ){
                        enablePostConversionBanner = true;
                    }
                }
            }
        }
        catch(Exception e){
            LOGGER.log(Level.INFO, "Exception in enabling post conversion banner :: {0}", e.getMessage());
        }
        return enablePostConversionBanner;
    }

    /*
    This method is used to check whether the Live chat supports pre-sale support region or not 
    */
    
    public static Boolean liveChatFloatIconAvailableRegion(String scopeID) {
        //Check whether the region is MEA, Europe, UK, ANZ or APAC
        try {
            // Never on premise; an empty scopeID falls back to the current space. Only
            // non-complimentary users with presales chat qualify, and only when their country
            // display name, in the JVM default locale, is in one of the five region lists.
            if (!ZohoCreatorUtil.IS_ONPREMISE) {
                scopeID = StringUtils.isEmpty(scopeID) ? String.valueOf(AppCreatorUtil.getZohoSpaceId()) : scopeID;
                JSONObject planInfo = AccountProfile.getPlanInfo(Long.parseLong(scopeID));
                boolean isComplimentaryPlan = planInfo.has("is_complimentary_plan") && planInfo.getBoolean("is_complimentary_plan");
                boolean isTrialPlan = !isComplimentaryPlan && AppCreatorUtil.isPreSalesChatSupportEnable(scopeID);
                if (isTrialPlan) {
                    CreatorUser user = CreatorIAMUtil.getCurrentUser();
                    String country = new Locale("", user.getCountry()).getDisplayCountry();
                    if (MEA_LIST.contains(country) || CONEURO_LIST.contains(country) || UK_LIST.contains(country) || ANZ_LIST.contains(country) || APAC_LIST.contains(country)) {
                        LOGGER.log(Level.INFO, "liveChatFloatIconAvailableRegion Debug Country {0}", country );
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Exception in liveChatFloatIconAvailableRegion function",e);
        }
        return false;
    }

    public static boolean zohoOneChatRouting(){
        // The user limit must lie between 50 and 200 inclusive: 50 and 200 give true, 49 and 201
        // false. Always false on premise.
        if(!ZohoCreatorUtil.IS_ONPREMISE){
            long usersLimit = ZCPlanMeta.getInstance().getMaxLimit(Limit.USERS);
            if(usersLimit >= 50 && usersLimit <= 200){
                return  true;
            }
        }
        return false;
    }

    public static boolean isAISkillEnabled() {
        return  ServerSettings.isPropertyEnable("open_aiskill_for_ga") || FeatureUtil.isFeatureEnabled(625);
                 
    }

    public static boolean isAISkillAdvancedSetupEnabled() {
        // Builds on isAISkillEnabled, and isAISkillInsightsEnabled builds on this, so insights
        // needs all three levels.
        return  isAISkillEnabled() && (
                    ServerSettings.isPropertyEnable("open_aiskill_v2_for_ga")
                    || FeatureUtil.isFeatureEnabled(640));
                 
    }

    public static boolean isAISkillInsightsEnabled() {
        return  isAISkillAdvancedSetupEnabled() && FeatureUtil.isFeatureEnabled(641);
    }

    /**
     * A bit test on the active AI service's feature property: true when every bit of the AI_SKILL
     * value is set. If that value were 4, a property of 6 gives 6 & 4 = 4 and true, while 3 gives
     * 3 & 4 = 0 and false. optInt gives 0 when no active service is configured.
     */
    public static boolean isAISkillExecutionEnabled() throws Exception{
        JSONObject activeAIConfig = AIConnectionUtil.getActiveAIConfigurations();
        Integer activeAIServiceId = activeAIConfig.optInt("activeAIService");
        AIServiceMeta aiServiceMeta = new AIServiceMeta(AIConnectionUtil.getAccountId());
        if((AIConnectionUtil.getFeaturePropertyForService(activeAIServiceId.intValue())
            & AIServiceAccountProperty.PROPERTY.AI_SKILL.getNumValue())
            == AIServiceAccountProperty.PROPERTY.AI_SKILL.getNumValue()){
            return true;
        }
        return false;
    }

    /**
     * Spaces in the state become underscores before the lookup and in the result, so "Tamil Nadu"
     * is looked up as "Tamil_Nadu". Null when there is no user, state, country or matching region.
     */
    public static JSONObject getOnboardRegion(){
        CreatorUser currentUser = CreatorIAMUtil.getCurrentUser();
        if (currentUser != null) {
            String state = currentUser.getState();
            if (state != null) {
                state = state.replaceAll(" ", "_");
                String country = CreatorIAMUtil.getCurrentUser().getCountry();
                if (country != null) {
                    LiveChatHandler.OnboardRegionList onboardRegionEnum = LiveChatHandler.OnboardRegionList.getOnboardRegion(state, country);
                    if (onboardRegionEnum != null) {
                        JSONObject regionData = new JSONObject();
                        regionData.put("region",onboardRegionEnum.getRegion());
                        regionData.put("state",state);
                        regionData.put("country",country);
                        return regionData;
                    }
                }
            }
        }
        return null;
    }

    public static boolean isAssistanceDeckEnabled() throws Exception{
        Long scopeId = AppCreatorUtil.getZohoSpaceId();

        // True when not on premise, not bundle associated, a C6 account and the setting on.
        return !ZohoCreatorUtil.IS_ONPREMISE && ! SpaceUtil.isZohoOneAssociatedAccount(scopeId) && SpaceUtil.isC6Account() && ServerSettings.isPropertyEnable("enable_assistance_deck");
    }

    /**
     * True for a free plan whose account has no first upgrade transaction; always false for other
     * plans.
     */
    public static boolean isDowngradedFromTrial(int planNo) throws Exception {
        boolean isDowngradedFromTrial = false;
        boolean isFreePlan = ZCPlanMeta.getInstance().isFreePlan(planNo);
        if (isFreePlan) {
            MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
            AccountPlanMeta accountPlanMeta = mmb.getAccount().getPlanDetails();
            ZCTransactionDetails firstUpgradeTransactionEntity = accountPlanMeta.getFirstUpgradeTransactionEntity();
           isDowngradedFromTrial = firstUpgradeTransactionEntity == null;
           LOGGER.log(Level.INFO, "Extend Trial - First Upgrade transaction :: {0} ", firstUpgradeTransactionEntity);
        }
        LOGGER.log(Level.INFO, "Extend Trial - Downgraded from Trial :: {0} ", isDowngradedFromTrial);
        return isDowngradedFromTrial;
    }

    /**
     * Chooses the extend-trial banner, only for admins or super admins of eligible C6 accounts
     * with the setting on. Trial plans get an end-of-trial banner on the last day, and free plans
     * with no first upgrade get "prompt_extend_trial". isExtendedTrial is true when a trial can no
     * longer be extended.
     */
    public static JSONObject getExtendTrialMeta() throws Exception{
        JSONObject extendTrialMeta = new JSONObject();
        String enabled_banner = "";boolean isExtendedTrial = false;
        Long scope_id = AppCreatorUtil.getZohoSpaceId();
        boolean isAdmin = ZCAccountUsers.getInstance().isAccountAdministrator(CreatorIAMUtil.getCurrentZuid());
        boolean extendTrialEnabled =  ServerSettings.isPropertyEnable("enable_extend_trial") && !ZohoCreatorUtil.IS_ONPREMISE && SpaceUtil.isC6Account() && !SpaceUtil.isZohoOneAssociatedAccount(scope_id) && (isSuperAdmin() || isAdmin);
        if(extendTrialEnabled) {
            JSONObject plan_info = AccountProfile.getPlanInfo(scope_id);
            int planNo = plan_info.getInt("plan_id");
            boolean isTrialPlan = PricingUtil.isTrialPlan(planNo);
            boolean isFreePlan = !isTrialPlan && ZCPlanMeta.getInstance().isFreePlan(planNo);
            UpdatePlanBean updatePlanBean = new UpdatePlanImpl();
            boolean isEligibleToExtendTrial = updatePlanBean.isEligibleToExtendTrial();
            if(isTrialPlan) {
                isExtendedTrial = !isEligibleToExtendTrial;
                ZCTransactionDetails zcTrans = MetaManagerBeanImpl.getInstance().getAccount().getPlanDetails().getZCTransactionDetailsEntity();
                Timestamp nextPaymentDate = new Timestamp(System.currentTimeMillis());
                if(zcTrans != null) {
                    nextPaymentDate = zcTrans.getNextPaymentDate();
                }
                // Integer division truncates toward zero: 23 hours left gives 0 and shows the
                // banner, 25 hours gives 1 and shows none, and up to a day past the date also
                // gives 0. With no transaction the date is now, so the banner shows.
                long trialExpireDays = (nextPaymentDate.getTime() - System.currentTimeMillis()) / (1000 * 60 * 60 * 24);
                if(trialExpireDays == 0) {
                LOGGER.log(Level.INFO, "Extend Trial Meta - Extended Trial Plan  :: {0} ", isExtendedTrial);
                enabled_banner = isExtendedTrial ? "notify_extendtrial_end" : "notify_trial_end";
                }
            } else if (isFreePlan && (isDowngradedFromTrial(planNo))) {
                enabled_banner = "prompt_extend_trial";
                LOGGER.log(Level.INFO, "Extend Trial Meta - Free Plan  :: {0} ", enabled_banner);
            }
            LOGGER.log(Level.INFO, "Extend Trial - Enabled Banner :: {0} ", enabled_banner);
        }
        extendTrialMeta.put("enabledBanner", enabled_banner);
        extendTrialMeta.put("isExtendedTrial",isExtendedTrial);
        return extendTrialMeta;
    }

    public  static boolean isIdeaToAppEnabled() throws Exception{
        // True with the setting on and not on premise; the result is also logged.
        boolean isIdeaToAppEnabled = ServerSettings.isPropertyEnable("enable_idea_to_app") && !ZohoCreatorUtil.IS_ONPREMISE;
        LOGGER.log(Level.SEVERE, "IS IDEA TO APP ENABLED :: {0}", isIdeaToAppEnabled);
        return isIdeaToAppEnabled;   
    }

    /**
     * Filled only when the case web form endpoint exists and xnQsjsdp, xmIwtLD and actionType are
     * all non-empty. The optional values are concatenated with "", so a missing zc_gad, returnURL
     * or consent is sent as the text "null".
     */
    public static JSONObject getWebFormDetails(){
        JSONObject crmWebFormData = new JSONObject();
        if( CEEndPoint.CRM_WEB_FORM_CASE_DOMAIN.doesCEEndpointExists()){
            String crm_xnQsjsdp = getRebrandValForKey("crm.case.xnQsjsdp");
            String crm_xmIwtLD = getRebrandValForKey("crm.case.xmIwtLD");
            String crm_actionType = getRebrandValForKey("crm.case.actionType");
            if(StringUtils.isNotEmpty(crm_xnQsjsdp) && StringUtils.isNotEmpty(crm_xmIwtLD)
                    && StringUtils.isNotEmpty(crm_actionType)) {
                crmWebFormData.put("url",CEEndPoint.CRM_WEB_FORM_CASE_DOMAIN.getHTTPServiceURL() + "/crm/WebToCaseForm");
                crmWebFormData.put("xnQsjsdp",crm_xnQsjsdp+"");
                crmWebFormData.put("zc_gad",getRebrandValForKey("crm.case.zc_gad")+"");
                crmWebFormData.put("xmIwtLD",crm_xmIwtLD+"");
                crmWebFormData.put("actionType",crm_actionType+"");
                crmWebFormData.put("returnURL",getRebrandValForKey("crm.case.returnURL")+"");
                crmWebFormData.put("consent",getRebrandValForKey("crm.case.consent")+"");
            }
        }
        return crmWebFormData;
    }

    /**
     * Only standalone or creator-bundle orgs are checked, among the login user's dashboard apps.
     * The result holds id, name, link name, status, whether forms, pages or reports exist, the
     * layout type for device 1 and the environment flag. For other orgs, or on error, it is empty.
     */
    public static JSONObject fetchOnboardAppDetails() {
        JSONObject onboardAppMeta = new JSONObject();
        try {
            CreatorUser creatorUser = CreatorIAMUtil.getCurrentUser();
            Long loginUserZuid = creatorUser.getZuid();
            Long scopeId = AppCreatorUtil.getZohoSpaceId();
            OrgConstants.CreatorOrgType creatorOrgType = SpaceUtil.getCurrentOrgFromCache(scopeId).getCreatorOrgType();
            com.adventnet.iam.security.SecurityUtil.getCurrentRequest();
            if (creatorOrgType.equals(OrgConstants.CreatorOrgType.STANDALONE) || creatorOrgType.equals(OrgConstants.CreatorOrgType.CREATOR_BUNDLE)) {
                String creatorScopeId = String.valueOf(scopeId);
                DashboardApps creatorApps = DashboardApps.getInstance(loginUserZuid, creatorScopeId);
                List<ApplicationInfo> allAppsInfo = creatorApps.getAllApps();
                if (!allAppsInfo.isEmpty()) {
                    // Only the first app that has application property 1010 is reported
                    for (ApplicationInfo app: allAppsInfo) {
                        ZCApplication appMeta = MetaManagerBeanImpl.getInstance().getApplication(app.getAppLinkName());
                        if (appMeta.getApplicationProperty(1010) != null) {
                            JSONObject appData = MetaDataUtil.getAccordionCompJSON(appMeta);
                            JSONObject layoutAndColor = CustomThemeUtil.getLayoutAndColorDataForDevice(appMeta.getApplicationId(), 1);
                            boolean hasForm = !(appData.getJSONArray("forms").isEmpty());
                            boolean hasReport = !(appData.getJSONArray("reports").isEmpty());
                            boolean hasPage = !(appData.getJSONArray("pages").isEmpty());
                            onboardAppMeta.put("app_id",String.valueOf(app.getAppId()));
                            onboardAppMeta.put("app_name",app.getAppName());
                            onboardAppMeta.put("app_linkname",app.getAppLinkName());
                            onboardAppMeta.put("app_status",app.getAppStatus());
                            onboardAppMeta.put("has_form",hasForm);
                            onboardAppMeta.put("has_page",hasPage);
                            onboardAppMeta.put("has_report",hasReport);
                            onboardAppMeta.put("layoutType",layoutAndColor.get("layoutType"));
                            onboardAppMeta.put("is_environment_enabled",EnvironmentUtil.isEnvironmentEnabledForApp(app.getAppId().longValue()));
                            break;
                        }
                    }                    
                }
            }
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Exception in fetchOnboardAppDetails method :: {0}", e);
        }
        return onboardAppMeta;
    }

    /**
     * Needs the setting, a trial or free plan, a super admin, a C6 account, not on premise, a
     * current user zuid other than -104 and no bundle association; errors give false.
     */
    public static boolean isZCTourEnabled() {
        try {
            if (!ServerSettings.isPropertyEnable("enable_checklist_tour")) {
                return false;
            }
            long scopeId = AppCreatorUtil.getZohoSpaceId();
            JSONObject plan_info = AccountProfile.getPlanInfo(scopeId);
            int planNo = plan_info.getInt("plan_id");
            boolean isTrialPlan = PricingUtil.isTrialPlan(planNo);
            boolean isFreePlan = !isTrialPlan && ZCPlanMeta.getInstance().isFreePlan(planNo);
            if (isTrialPlan || isFreePlan) {
                if (isSuperAdmin() && SpaceUtil.isC6Account() && !ZohoCreatorUtil.IS_ONPREMISE && CreatorIAMUtil.getCurrentUser().getZuid() != -104L && !SpaceUtil.isZohoOneAssociatedC6Account(scopeId))  {
                    return true;
                }
            }
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Exception in ZCTourEnable method :: {0}", e);
        }
        return false;
    }
}
