package com.adventnet.appcreator.util;

import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Operation;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.ZCDataSet;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.commons.exception.sql.ZCLSQLException;
import com.zoho.creator.cda.CreatorDataAccess;
import com.zoho.creator.entitymodel.appcreator.Application_Properties;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.lang3.math.NumberUtils;

import zoho.duk.tuple.Pair;

/**
 * Manages the application properties
 */
public class ApplicationProperties {
	/** Property that represents whether the zoho creator logo is hidden in the 
	 * application
	 */
	public static final int HIDE_CREATORLOGO = 1;
	
	/**
	 * Property that represents whether the share tab is hidden in the application.
	 */
	public static final int HIDE_SHARETAB = 2;
	
	/**
	 * Property that represents whether the settings tab is hidden in the application.
	 */
	public static final int HIDE_SETTINGTAB = 3;
	
	/**
	 * Property that represents the whether the report tab is hidden in the application.
	 */
	public static final int HIDE_REPORTSTAB = 7;
	
	/**
	 * Property that represents whether creating links is hidden in the application.
	 */
	public static final int HIDE_CREATELINK = 9;
	
	public static final int PUBLIC_APP_ACCESS = 10;
	
	public static final int ALLOW_VIEWSAVE_STRIP = 11;
	/**
	 * This property is deprecated.
	 */
	@Deprecated
	public static final int SHOW_APP_IN_ZAPPBOX = 12;
	
	@Deprecated
	public static final int IOS_APP_LAYOUT = 13;
	public static final int LOGINUSER_TIMEZONE = 14;
	
	public static final int APP_ICON_TYPE = 15;
	public static final int APP_ICON_VALUE = 16;
	public static final int APP_ICON_THEME = 17;
	public static final int APP_ICON_FOREGROUND_THEME = 19;
	
	public static final int IS_24HR_FORMAT = 18;
	
	public static final String DEFAULT_APP_ICON_TYPE = "3";
	public static final String APP_ICON_VALUE_STRING = "app_icon_value";
	public static final String APP_ICON_TYPE_STRING = "app_icon_type";
	public static final String APP_ICON_THEME_STRING = "app_icon_theme";
	public static final String APP_ICON_THEME_ACTUAL_STRING = "app_icon_theme_actual";
	public static final String APP_ICON_FOREGROUND_THEME_STRING = "app_icon_foreground_theme";
	public static final String APP_ICON_FOREGROUND_THEME_ACTUAL_STRING = "app_icon_foreground_theme_actual";
	/**
	 * This property is deprecated.
	 */
	@Deprecated
	public static final int DEFAULT_IOS_APP_LAYOUT_GROUPED_LIST = 1;
	public static final int PUBLIC_APP_ACCESS_DEFAULT = -1;
	public static final int PUBLIC_APP_ACCESS_SHOW = 1;
	public static final int PUBLIC_APP_ACCESS_HIDE = 0;
	
	public static final int FROM_SERVICE = 99;
	
	/** Property that represents whether the form delete option is hidden in the application.
	 */
	public static final int HIDE_DELETEFORM = 101;
	
	/** Property that represents whether the form rename option is hidden in the application.
	 */
	public static final int HIDE_EDITFORMLINKNAME = 102;
	
	/** Property that represents whether the payment gateway settings option is hidden for form components in the builder.
	 */
	public static final int HIDE_PAYMENTSETTINGS = 103;
	
	/** Property that represents whether the creating new form option is hidden in the application.
	 */
	public static final int HIDE_NEWFORMLINK = 104;
	
	/** Property that represents whether the making a form stateless is hidden in the application.
	 */
	public static final int HIDE_STATELESSFORM = 105;
	
	/** Property that represents whether the form schedule option is hidden in the application.
	 */
	public static final int HIDE_SCHEDULEACTION = 106;
	
	/** Property that represents whether the edit new form link button is hidden in the application.
	 */
	public static final int HIDE_EDITNEWFORM = 107;
	
	/** Property that represents whether the rich text option of the multi line field is hidden in the application.
	 */
	public static final int HIDE_RICHTEXT = 108;
	
	/** Property that represents whether the Lookup field type is hidden in the application.
	 */
	public static final int HIDE_LOOKUP = 151;
	
	/** Property that represents whether the SubForm field type is hidden in the application.
	 */
	public static final int HIDE_SUBFORM = 152;
	
	/** Property that represents whether the CRM field type is hidden in the application.
	 */
	public static final int HIDE_CRMFIELDS = 153;
	
	/** Property that represents whether the SDPOD Reference field type is hidden in the application.
	 */
	public static final int HIDE_SDPODFIELDS = 154;
	
	/** Property that represents whether the delete option for all views is hidden in the application.
	 */
	public static final int HIDE_DELETEVIEW = 201;
	
	/** Property that represents whether the all views rename option is hidden in the application.
	 */
	public static final int HIDE_EDITVIEWLINKNAME = 202;
	
	/** Property that represents whether the creating reports link is hidden in the application.
	 */
	public static final int HIDE_CREATEREPORTS = 203;
	
	/** Property that saves user agent login details of the user.
	 */
	public static final int DEVICE_PROP = 301;
	
	/** Property that represents the whether the form is created from CRM.
	 */
	public static final int CREATED_FROM_CRM = 1001;
	
	/** Property that represents the whether the form is CRM synced.
	 */
	public static final int IMPORTED_TO_CRM = 1002;
		
	/** Property that represents the whether the users of the application is CRM synced.
	 */
	public static final int CRM_USER_SYNC_ENABLED = 1003;
		
	/**Property that represents the default language selected by the Client Application owner for the Application Before the user logs in*/
	public static final int LANGAGUE_WITHOUT_LOGIN = 1004;
	/**Property that represents the default language selected by the Client User of the application after the user logs in*/
	public static final int LANGAGUE_WITH_LOGIN = 1005;
	/**Property that represents the default language selected by the Developer of the application*/
	public static final int USER_CHOICE_DEFAULT_LANGUAGE = 10051;
	
	/**
	 * Property that represents the number of the times the client browser is polling for the thread completion in case of a long running thread like app import, sandbox merge, etc. This value is also considered before we call a request again to check the thread status 
	 */
	public static final int WAITING_TIME = 1006;
	
	/**
	 * Property that represents the welcome message displayed in the returning user dashboard 
	 */
	public static final int WELCOME_MSG = 1007;
	
	/**Property that saves creator version of deluge*/
	public static final int DELUGE_APP_VERSION = 1008;
	
	//Creator migration is based on data space. So, we can use the same properties.
	public static final int CREATOR_5=500;//This property is to mark migration process is done successfully.
	public static final int C5_MIGRATED_APP=555;//This is property is to mark the App is migrated from existing Creator.
	public static final int C5_MIGRATION_FAILED=550;//This property is to note the migration is failed.
	public static final int C5_AUTOMATION_MIGRATION=561;// This property is to note the migration of workflow properties and workflow form settings.
	public static final int C5_SCRIPT_MIGRATION=562;//This property is to note the script migration completed successfully.
	public static final int C5_SCHEDULE_MIGRATION=563;//This property is to note the scheduler migration completed successfully.
	public static final int C5_CUSTOM_ACTION_MIGRATION=564;//This property is to note the custom action migration completed successfully.
	public static final int ZFS_EMAIL_SCOPE=565;//This property is to note whether user has given email scope to access zfs apis
	public static final int C5_MAILCONTENTMOVETOJSON_MIGRATION = 566; //This property is to note down creator 4 migrated apps to migrate email json
	public static final int C5_WORKFLOW_V2_MIGRATION = 567;// This property will be added once the C5 app is migrated from v1 to v2.
	public static final int C5_FORM_WF_FILTER = 568; // This property is used to filter the form based workflow APIs from Deluge transactions
	public static final int BLUEPRINT_V2 = 569; // This property is used to mark the application as blueprintv2 enabled.
	public static final int DCM_SCHEDULE_WF_DISABLE = 570;
	public static final int API_ACCESS = 150;
	public static final int DENY_API_REQUEST = 120;
	/**
	 * Property to store the app specific enable/disable status of new platform api calls through client auth.
	 */
	public static final int PLATFORM_CLIENT_APP_PAYMENT_CONFIG = 1612;
	public static final int DENY_V2_API_REQUEST = 121;
	public static final int APP_LIVE_DISPLAY_VIEW = 302; // to enable or disable Live display
	public static final int REPORTS_VERSION = 801;
	public static final int REPORTS_KEY 	= 802;
	public static final int REPORTS_RESTOREDATA	= 803;
	public static final int SHARE_MIGRATION_INITIATED	= 313;
	public static final int SCHEDULE_INITIATED_GENERATE_PERMISSION	= 314;
	public static final int COMPLETE_SHAREMIGRATION_SCHEDULE	= 315;
	public static final int ONBOARD_APPLICATION	= 1010;
	 
	/**
	 * Property that represents whether account has unlimited developer role and count is maintained as portal profile details in $Default Application.
	 */
	public static final int PORTAL_PROFILE_COUNT = 401;
 	
 	/**
 	* Property to store only the org domain of the App.
 	*/ 
	public static final int APP_DOMAIN_NAME		= 518;
	public static final int APP_LOGO_PATH		= 519;
	public static final int	APP_DOMAIN_RESTRICTION 		= 702; 
	
	public static final int PLATFORM_FREE_DATASPACE_TO_BE_CREATED   = 1606;  
	public static final int  PLATFORM_REVIEW_STATUS                 = 1607;
	public static final int PLATFORM_TIME_FOR_DATASPACE_CREATION    = 1608;
	public static final int PLATFORM_TIME_FOR_VERSION_INSTALL       = 1609;
	/**
	 * 0 -> for new layout 
	 * 1 -> for old layout 
	 */
	public static final int PLATFORM_APP_CUSTOM_LAYOUT              = 1610;
	/**
	 * Property to store the current Review version of creator platform private button app.
	 */
	public static final int PLATFORM_REVIEW_VERSION					= 1611;
	/**
	 * Property That represents whether the last modified entry should not updated with current user.Added for platform purpose.
	 */
	public static final int IS_PLATFORM_CURRENT_USER=1612;
	/**
	 * Property That represents whether the publish config should be edited in production space.Added for platform purpose. App specific attribute.
	 */
	public static final int IS_PRODUCTION_PUBLISH_CONFIG_EDIT_ALLOWED=1613;
	/**
	 * Property to store spacelimit of production space.App specific attribute.
	 */
	public static final int PRODUCTION_SPACE_LIMIT=1614;
	/**
	 * Property Store maximum free dataSpace.App specific attribute.
	 */
	public static final int MAXIMUM_FREE_DATASPACE=1615;
	/**
	 * Property Store whether this production space runs under critical situtation(i.e working in current hour slot) or not.0->not a critical situation, 1-> is a critical situtation(working on this slot)
	 */
	public static final int FREE_DATASPACE_CRITICAL_PERCENT=1616;
	public static final int PROXIED_PLATFORM_APP_CUSTOM_LAYOUT = 1617;
	/**
	 * Property to store whether developer created an extension for this app
	 */
	public static final int PRIVATE_SHARE_EXTENSION = 1618;

	/**
	* Property for Sign in using
	*/ 
	public static final int APP_PROP_SIGNIN_USING		= 1201; 
	
	/**
	* Property for Domain name
	*/
	public static final int APP_PROP_DOMAIN_NAME		= 1202; 
	
	/**
	* Property for Federated Login
	*/ 
	public static final int APP_PROP_FEDERATED_LOGIN	= 1203; 
	
	/**
	* Property for Signup Link
	*/ 
	public static final int APP_PROP_SIGNUP_LINK		= 1204; 
	
	/**
	* Property for Default Profile.
	*/
	public static final int APP_PROP_DEAFULT_PROFILE	= 1205; 
	
	/**
	* Property for Default Role.
	*/ 
	public static final int APP_PROP_DEFAULT_ROLE		= 1206; 

	public static final int ENVIRONMENT_APP_CREATION	= 1207;
	
	public static final int APP_PORTAL_PROP_ZOHO_FEDERATED_LOGIN = 1208;

	public static final int PORTAL_PROP_SHORT_URL		= 1209;
	//Advance share
	public static final int ADVANCE_SHARE		= 516;
	public static final int MANAGED_COMPONENTS	= 517;
	public static final int PERMISSION_MODEL	= 520;
	
	public static final int SANDBOX_IS_DIRTY=601;
	public static final int GDRIVE=602;
    public static final int CUSTOMER_PORTAL_SAML_AUTH = 603;
	//If this property is true it would give the developer edit access on the Private Application he/she own
	public static final int DEVELOPER_EDIT_ACCESS=604;
   	 public static final int DOMAIN_VERIFICATION_CODE=605;
 	 public static final int CUSTOMER_PORTAL_SSO=610;
	 // FCM Migration is end (Key "fcmmigrationcompleted" exists in Application Properties
	 public static final int FCM_MIGRATION_CS_USER = 615;
	 public static final int FCM_MIGRATION_CS_PORTAL = 616;
	public static final int PACKAGE_PUBLISH_STATUS = 606;
	public static final int IS_PACKAGE_VERSION_CREATING = 607;
	public static final int PACKAGE_IS_DIRTY_APP = 608;
	public static final int IS_SANDBOX_CREATING = 609;
	public static final int ADD_PACKAGE_COMPONENTS    = 611;
	public static final int SKIP_EXPORT_DS    = 1650;
	/**
	 * Property that represents whether the developer forcefully installs the component
	 */
	public static final int IS_DEVELOPER_FORCE_INSTALL = 1651; // Should be UNIQUE and 4-Digit Number

	//PROPERTY for MDM
	public static final int MDM_GROUP_ID			= 700;
 	public static final int IS_OFFLINE_DISABLED=650;
	public static final int CAPTURE_IP_IN_AUDIT=757;
	public static final int IS_OUTLOOK_SYNCING=1301;
	public static final int SERVICE_API_RESTRICT=1302;
	public static final int IS_GOOGLE_SYNCING=1303;
	public static final int IS_ZOHO_SYNCING=1304;
	public static final int IS_BIGIN_SYNCING=1305;
	public static final int IS_CRM_SYNCING=1306;
	
	/*
	 * Live/View URL
	 */
	public static final int SHOW_CONNECTION_IN_LIVE = 1700;
	/**
	 * Property which decides whether app reached the maximum number of schedules which can be initiated.
	 */
	public static final int IS_RESTRICT_PUBLISH = 1800;
	/**
	 * Property to store the count of schedules created in a single time window.
	 */
	public static final int BULK_SCHEDULE_COUNT = 1801;
	/**
	 * Property to store whether the schedule should be initiated immediately or not.
	 */
	public static final int IS_PRIORITY_INSTALL = 1802;
	/**
	 * Property to store delay between schedules.
	 */
	public static final int BULK_SCHEDULE_DELAY = 1803;
	/**
	 * Property to store whether API to add customer (Supported for both client & private) is to be blocked & used in staging.
	 */
	public static final int BLOCK_ADD_CUSTOMER_API = 1804;
	
	// Property to enable thread to update reverse related logic in Schedule import flows
	public static final int APP_MICS_TRACKING = 1500;
	
	/**
	 * Component-BLob usage
	 */
	// Component internal Id as Index number for blob based implementation
	public static final int COMPONENT_BLOCKING_START_INDEX = 2990;
	public static final int COMPONENT_BLOCKING_END_INDEX = 3000;
	
	public static final int APP_ICON_CODE_SIGN_RESIZE_WIDTH		= 1024; 
	public static final int APP_ICON_CODE_SIGN_RESIZE_HEIGHT		= 1024; 
		
	public static final int SOURCE_SPACE_ID = 4000;
	public static final int SOURCE_APP_ID= 4001;
	public static final int SOURCE_APP_VERSION_NO= 4002;

    public enum AppIconType {
	    ICON("icon", 1),
	    TEXT("text", 3),
	    UPLOAD("image", 4),
	    WEBURL("url", 5);
	    
	    private int iconTypeVal;
	    private String iconTypeLabel;
	    
	    private AppIconType(String iconTypeLabel, int iconTypeVal) {
	    	this.iconTypeVal = iconTypeVal;
	    	this.iconTypeLabel = iconTypeLabel;
	    }
	    
	    public String getIconLabel() {
	    	return this.iconTypeLabel;
	    }
	    
	    private int getIconValue() {
	    	return this.iconTypeVal;
	    }
	    
	    public static String getAppIconLabel(String iconValue) {
	    	if (NumberUtils.isParsable(iconValue)) {
	    		for (AppIconType appIconType : AppIconType.values()) {
	    			if ( appIconType.getIconValue() == Integer.valueOf(iconValue).intValue()) {
	    				return appIconType.getIconLabel();
	    			} 
	    		}
	    	}
	    	return "";
	    }
	    
	    public static String getAppIconType(String iconLabel) {
	    	for (AppIconType appIconType : AppIconType.values()) {
	    		if (String.valueOf(appIconType.getIconValue()).equals(iconLabel)) {
	    			return iconLabel;
	    		}
	    		if (appIconType.getIconLabel().equals(iconLabel)) {
	    			return String.valueOf(appIconType.getIconValue());
	    		}
	    	}
	    	return "";
	    }
    }
    
    public static String getApplicationIconTypeLabel(String iconValue) {
    	return AppIconType.getAppIconLabel(iconValue);
    }
	
    private static final Logger LOGGER = Logger.getLogger(ApplicationProperties.class.getName());
    
    /**
     * 
     * @param appId - APPLICATION ID
     * @param propName - PROPERTY TYPE
     * @param propValue - PROPERTY VALUE
     * @return Application_Properties Row  
     */
    public static Row createAppPropertyRow(long appId, int propName,
			String propValue) {
		Row propsRow = new Row("Application_Properties");
		propsRow.set("APPLICATION_ID", appId);
		propsRow.set("PROPERTY", propName);
		propsRow.set("VALUE", propValue);
		return propsRow;
	}
	/**
	 * Adds a new property for the application.
	 * @param appId - The application to which the properties would be added.
	 * @param propName - The propertyName
	 * @param propValue -  The property Value that it is associated with.
	 * @throws Exception - The application is not defined.
	 */
	public static void addOrUpdateAppProperty(Long userZUID, long appId,int propName, String propValue) throws Exception {
		Persistence pers = null;
		
		if(userZUID == null)
			{pers = AppCreatorUtil.getPersistence();
			}
		else{ pers = AppCreatorUtil.getPersistence(""+userZUID);
		}
		
		Criteria criteria = new Criteria(new Column("Application_Properties",
				"APPLICATION_ID"), appId, 0);
		criteria = criteria.and(new Criteria(new Column("Application_Properties",
				"PROPERTY"), propName, 0));
		
		DataObject dobj = pers.get("Application_Properties", criteria);
		Row propsRow = dobj.getRow("Application_Properties");
		if (propsRow == null) {
			propsRow = new Row("Application_Properties");
			propsRow.set("APPLICATION_ID", appId);
			propsRow.set("PROPERTY", propName);
			propsRow.set("VALUE", propValue);
			dobj.addRow(propsRow);
		} else {
			propsRow.set("VALUE", propValue);
			dobj.updateRow(propsRow);
		}
		pers.update(dobj);
	}
	
	public static void updateAppProperty(String devScope, long appId,  String propValue, int property) throws Exception {
	    Persistence pers = AppCreatorUtil.getNoTransactionPersistence(devScope);
        Criteria criteria = ZCCriteria.get(new Column("Application_Properties", "APPLICATION_ID"), appId, 0);
        criteria = criteria.and(ZCCriteria.get(new Column("Application_Properties", "PROPERTY"), Integer.valueOf(property), 0));

        DataObject dobj = pers.get("Application_Properties", criteria);
        Row propsRow = dobj.getRow("Application_Properties");
        propsRow.set("VALUE", propValue);
        dobj.updateRow(propsRow);
        pers.update(dobj);
    }
	
	
	public static String getAppProperty(long appId, int propName) {
        try {
            return getAppProperty(null, appId, propName);
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE,String.format("Error while fetching app property for appId: %s and propName: %s", appId, propName),e);
        }
        return null;
    }

	
	public static String getAppProperty(Long userZUID, long appId, int propName) throws Exception {
	    if(userZUID==null){
	        Application_Properties property = MetaManagerBeanImpl.getInstance().getApplication(appId).getApplicationProperty(propName);
	        return property!=null?property.getValue():null;
	    }
        ZohoCreatorBean zohoCreatorBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBeanST", userZUID.toString());
        Application_Properties property = zohoCreatorBean.getApplicationProperty(appId, propName);
        return property!=null?property.getValue():null;
	}
	
	/**
	 * Finds the application row whose property has the given value.
	 * @param userZUID
	 * @param propValue
	 * @return the WebApplication row, or null if no property has the value
	 * @throws Exception
	 */

    public static Row getAppRow(Long userZUID, String propValue)throws Exception {
    	Persistence userPersistence = (userZUID == null) ? AppCreatorUtil.getPersistence() : AppCreatorUtil.getPersistence("" + userZUID);
	    
	    Criteria criteria = new Criteria(new Column("Application_Properties", "VALUE"), propValue, 0);
        DataObject dobj = userPersistence.get("Application_Properties", criteria);        
        Row propsRow = dobj.getRow("Application_Properties");
        if (propsRow != null) {
            Object appId = propsRow.get("APPLICATION_ID");
            SelectQuery appSelectQuery = new SelectQueryImpl(new Table("WebApplication"));
            appSelectQuery.addSelectColumn(new Column(null, "*"));
            Criteria appFetchCriteria = new Criteria(new Column("WebApplication", "APPLICATION_ID"), appId, 0);
            appSelectQuery.setCriteria(appFetchCriteria);
            DataObject appDataObject = AppCreatorUtil.getPersistence().get(appSelectQuery);
            return appDataObject.getRow("WebApplication");
        }
        return null;
	}
 	/**
 	 * @param appId
 	 * @return Get All the property for the given application.
 	 * @throws Exception 
 	 */
 	public static Properties getAppProperties(Long userZUID, long appId) throws Exception{
		Properties appProperties = new Properties();
		Iterator<Application_Properties> appPropIter;
		if(userZUID == null) {
			appPropIter = MetaManagerBeanImpl.getInstance().getApplication(appId).getAppPropEntities();
		}else {
			ZohoCreatorBean zohoCreatorBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBeanST", userZUID.toString());
			appPropIter = zohoCreatorBean.getAppPropEntities(appId);
		}
		while(appPropIter.hasNext()) {
			Application_Properties application_Properties = appPropIter.next();
			appProperties.put(application_Properties.getProperty(), application_Properties.getValue());
		}
		return appProperties;
	}
	
	/**
     * Deletes the app given app property row for the application id.
     * @param zid
     * @param applicationId
     * @param properties list of properties to be deleted.
     * @throws Exception
     */
    public static void deleteAppPropertyRow(Long zid, Long applicationId, List<Integer> properties) throws Exception {
    	if (properties != null && !properties.isEmpty()) {
            Criteria c = new Criteria(Column.getColumn("Application_Properties", "APPLICATION_ID"), applicationId, 0);
    		c = c.and(new Criteria(Column.getColumn("Application_Properties", "PROPERTY"), properties.toArray(), 8));
    		Persistence userPersistence = (zid == null) ? AppCreatorUtil.getPersistence() : AppCreatorUtil.getPersistence(String.valueOf(zid));
    		userPersistence.delete(c);
        }
    }
    
    public static void incrementOrDecrementAppProperty(String scopeId, long appId,int propName, int incrementOrDecrementBy) throws Exception {
		Persistence persistence = AppCreatorUtil.getPersistence(scopeId);
		Criteria criteria = new Criteria(new Column("Application_Properties", "APPLICATION_ID"), appId, 0);
		criteria = criteria.and(new Criteria(new Column("Application_Properties","PROPERTY"), propName, 0));
		
		DataObject dObj = persistence.get("Application_Properties", criteria);

		Row propsRow = dObj.getRow("Application_Properties");
		if (propsRow == null) {
			propsRow = new Row("Application_Properties");
			propsRow.set("APPLICATION_ID", appId);
			propsRow.set("PROPERTY", propName);
			propsRow.set("VALUE", incrementOrDecrementBy);
			dObj.addRow(propsRow);

			persistence.add(dObj);
		} else {
			Column valueColumn = Column.createOperation(Operation.operationType.ADD, Column.getColumn("Application_Properties", "VALUE"), incrementOrDecrementBy);
			UpdateQueryImpl updateQuery = new UpdateQueryImpl(("Application_Properties"));
			updateQuery.setCriteria(criteria);
			updateQuery.setUpdateColumn("VALUE", valueColumn);
			persistence.update(updateQuery);
		}
	}

	public static List<Pair<Integer,String>> getApplicationProperties(long applicationId, List<Integer> propertyIdentifiers) throws ZCLSQLException{
		SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("Application_Properties"));
		selectQuery.addSelectColumn(Column.getColumn("Application_Properties", "PROPERTY"));
		selectQuery.addSelectColumn(Column.getColumn("Application_Properties", "VALUE"));

		Criteria criteria = ZCCriteria.get(Column.getColumn("Application_Properties", "APPLICATION_ID"), applicationId, 0)
		.and(ZCCriteria.get(Column.getColumn("Application_Properties", "PROPERTY"), propertyIdentifiers.toArray(), 8));
		selectQuery.setCriteria(criteria);
		
		List<Pair<Integer, String>> applicationProperties = new ArrayList<>();
		try(ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
			while(zcDataSet.next()) {
				applicationProperties.add(Pair.of((int)zcDataSet.getValue("PROPERTY"), (String)zcDataSet.getValue("VALUE")));
			}
		}
		return applicationProperties;
	}

    
}
