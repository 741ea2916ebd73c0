/*
 * Reads and writes per-application settings kept as rows of the Application_Properties table, one
 * row per application id and integer property id, each holding a string VALUE. It also converts
 * between the numeric and text forms of an app icon type. Writers build criteria on APPLICATION_ID
 * and PROPERTY and go through a Persistence chosen by the caller's user id or scope, falling back
 * to the default persistence when the id is null. Readers either query that table directly or, for
 * single values and full sets, go through cached application metadata or a per-user bean. The int
 * constants are property ids that callers pass in.
 */
package com.adventnet.appcreator.util;

import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Operation;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.entitymodel.appcreator.Application_Properties;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;

import java.util.Iterator;
import java.util.List;
import java.util.Properties;

import org.apache.commons.lang3.math.NumberUtils;

public class ApplicationProperties
{

	/**
	 * Property ids are matched by number against the PROPERTY column, so changing a value here
	 * makes code read a different stored row. The numbers are not declared in order; 18 follows
	 * 19.
	 */
	public static final int HIDE_CREATORLOGO = 1; // No I18n
	public static final int HIDE_SHARETAB = 2; // No I18n
	public static final int HIDE_SETTINGTAB = 3; // No I18n
	public static final int HIDE_REPORTSTAB = 7; // No I18n
	public static final int HIDE_CREATELINK = 9; // No I18n
	public static final int PUBLIC_APP_ACCESS = 10; // No I18n
	public static final int ALLOW_VIEWSAVE_STRIP = 11; // No I18n
	@Deprecated
	public static final int SHOW_APP_IN_ZAPPBOX = 12; // No I18n
	@Deprecated
	public static final int IOS_APP_LAYOUT = 13; // No I18n
	public static final int LOGINUSER_TIMEZONE = 14; // No I18n
	public static final int APP_ICON_TYPE = 15; // No I18n
	public static final int APP_ICON_VALUE = 16; // No I18n
	public static final int APP_ICON_THEME = 17; // No I18n
	public static final int APP_ICON_FOREGROUND_THEME = 19; // No I18n
	public static final int IS_24HR_FORMAT = 18; // No I18n
	
	public static final String APP_ICON_VALUE_STRING = "app_icon_value"; // No I18n
	public static final String APP_ICON_TYPE_STRING = "app_icon_type"; // No I18n
	public static final String APP_ICON_THEME_STRING = "app_icon_theme"; // No I18n
	public static final String APP_ICON_FOREGROUND_THEME_STRING = "app_icon_foreground_theme"; // No I18n

	@Deprecated
	public static final int DEFAULT_IOS_APP_LAYOUT_GROUPED_LIST = 1;
	
	public static final int PUBLIC_APP_ACCESS_DEFAULT = -1;
	public static final int PUBLIC_APP_ACCESS_SHOW = 1;
	public static final int PUBLIC_APP_ACCESS_HIDE = 0;

	public static final int FROM_SERVICE = 99; // No I18n
	public static final int HIDE_DELETEFORM = 101; // No I18n
	public static final int HIDE_EDITFORMLINKNAME = 102; // No I18n
	public static final int HIDE_PAYMENTSETTINGS = 103; // No I18n
	public static final int HIDE_NEWFORMLINK = 104; // No I18n
	public static final int HIDE_STATELESSFORM = 105; // No I18n
	public static final int HIDE_SCHEDULEACTION = 106; // No I18n
	public static final int HIDE_EDITNEWFORM = 107; // No I18n
	public static final int HIDE_RICHTEXT = 108; // No I18n
	public static final int HIDE_LOOKUP = 151;
	public static final int HIDE_SUBFORM = 152;
	public static final int HIDE_CRMFIELDS = 153;
	public static final int HIDE_SDPODFIELDS = 154;

	public static final int HIDE_DELETEVIEW = 201;
	public static final int HIDE_EDITVIEWLINKNAME = 202;
	public static final int HIDE_CREATEREPORTS = 203;
	public static final int DEVICE_PROP = 301;
	public static final int CREATED_FROM_CRM = 1001; // No I18n
	public static final int IMPORTED_TO_CRM = 1002; // No I18n
	public static final int CRM_USER_SYNC_ENABLED = 1003; // No I18n
	
	public static final int LANGAGUE_WITHOUT_LOGIN = 1004; // No I18n
	public static final int LANGAGUE_WITH_LOGIN = 1005; // No I18n
	public static final int USER_CHOICE_DEFAULT_LANGUAGE = 10051; // No I18n
	
	public static final int CREATOR_5 = 500;

	public static final int C5_MIGRATED_APP = 555;
	public static final int C5_MIGRATION_FAILED = 550;
	public static final int C5_AUTOMATION_MIGRATION = 561; // No I18n
	public static final int C5_SCRIPT_MIGRATION = 562;
	public static final int C5_SCHEDULE_MIGRATION = 563;
	public static final int C5_CUSTOM_ACTION_MIGRATION = 564;
	public static final int ZFS_EMAIL_SCOPE = 565;
	public static final int C5_MAILCONTENTMOVETOJSON_MIGRATION = 566;
	public static final int C5_WORKFLOW_V2_MIGRATION = 567;
	public static final int C5_FORM_WF_FILTER = 568;
	public static final int BLUEPRINT_V2 = 569; // No I18n
	public static final int DCM_SCHEDULE_WF_DISABLE = 570; // No I18n
	
	public static final int PORTAL_PROFILE_COUNT = 401;
	
	public static final int WAITING_TIME = 1006;
	public static final int WELCOME_MSG = 1007;
	
	public static final int ADVANCE_SHARE = 516;
	public static final int MANAGED_COMPONENTS = 517;	
	public static final int APP_DOMAIN_NAME = 518; //No I18n
	public static final int APP_LOGO_PATH = 519;
	public static final int PERMISSION_MODEL = 520;
	
	public static final int SANDBOX_IS_DIRTY = 601;
	public static final int GDRIVE = 602;
	public static final int CUSTOMER_PORTAL_SAML_AUTH = 603; //No I18n
	public static final int DOMAIN_VERIFICATION_CODE = 605; //No I18n
	public static final int CUSTOMER_PORTAL_SSO= 610; //No I18n
	public static final int FCM_MIGRATION_CS_USER = 615;
 	public static final int FCM_MIGRATION_CS_PORTAL = 616;
	public static final int DEVELOPER_EDIT_ACCESS = 604; // No I18n
	public static final int PACKAGE_PUBLISH_STATUS = 606; // No I18n
	public static final int IS_PACKAGE_VERSION_CREATING = 607; // No I18n
	public static final int PACKAGE_IS_DIRTY_APP = 608; // No I18n
	public static final int IS_SANDBOX_CREATING = 609; // No I18n
	public static final int ADD_PACKAGE_COMPONENTS = 611; // No I18n
	
	public static final int IS_OFFLINE_DISABLED = 650; // No I18n
	
	
	public static final int MDM_GROUP_ID = 700;
	public static final int CAPTURE_IP_IN_AUDIT = 757;

	public static final int API_ACCESS = 150;
	public static final int DENY_API_REQUEST= 120; 
	public static final int PLATFORM_CLIENT_APP_PAYMENT_CONFIG = 1612; // No I18n
	public static final int DENY_V2_API_REQUEST = 121; 
	public static final int APP_LIVE_DISPLAY_VIEW= 302; 

	public static final int REPORTS_VERSION= 801; 
	public static final int REPORTS_KEY= 802; 
	public static final int REPORTS_RESTOREDATA= 803; 
	public static final int SHARE_MIGRATION_INITIATED = 313; 
	public static final int SCHEDULE_INITIATED_GENERATE_PERMISSION = 314; 
	public static final int COMPLETE_SHAREMIGRATION_SCHEDULE = 315; 
	
	public static final int ONBOARD_APPLICATION = 1010; 
	public static final int APP_DOMAIN_RESTRICTION = 702;
	
	public static final int PLATFORM_FREE_DATASPACE_TO_BE_CREATED = 1606;//No i18n
	public static final int PLATFORM_REVIEW_STATUS = 1607;//No i18n
	public static final int PLATFORM_TIME_FOR_DATASPACE_CREATION = 1608;//No i18n
	public static final int PLATFORM_TIME_FOR_VERSION_INSTALL = 1609;//No i18n
	public static final int PLATFORM_APP_CUSTOM_LAYOUT = 1610;//No i18n
	public static final int PLATFORM_REVIEW_VERSION = 1611;//No i18n
	public static final int IS_PLATFORM_CURRENT_USER = 1612;//No i18n
	public static final int IS_PRODUCTION_PUBLISH_CONFIG_EDIT_ALLOWED = 1613;
	public static final int PRODUCTION_SPACE_LIMIT = 1614;//No i18n
	public static final int MAXIMUM_FREE_DATASPACE = 1615;//No i18n
	public static final int FREE_DATASPACE_CRITICAL_PERCENT = 1616;//No i18n
	public static final int PROXIED_PLATFORM_APP_CUSTOM_LAYOUT = 1617; //No i18n
	public static final int PRIVATE_SHARE_EXTENSION = 1618;
	public static final int APP_PROP_SIGNIN_USING = 1201;
	public static final int APP_PROP_DOMAIN_NAME = 1202;
	public static final int APP_PROP_FEDERATED_LOGIN = 1203;
	public static final int APP_PROP_SIGNUP_LINK = 1204;
	public static final int APP_PROP_DEAFULT_PROFILE = 1205;
	public static final int APP_PROP_DEFAULT_ROLE = 1206;
	public static final int ENVIRONMENT_APP_CREATION = 1207;
	public static final int APP_PORTAL_PROP_ZOHO_FEDERATED_LOGIN = 1208; //No i18n
	public static final int PORTAL_PROP_SHORT_URL = 1209; //No i18n
	public static final int IS_OUTLOOK_SYNCING = 1301; //No i18n
	public static final int SERVICE_API_RESTRICT=1302;//No i18n
	public static final int IS_GOOGLE_SYNCING=1303; //No i18n
	public static final int IS_ZOHO_SYNCING=1304; //No i18n
	public static final int IS_BIGIN_SYNCING=1305; //No i18n
	public static final int SHOW_CONNECTION_IN_LIVE = 1700; //No i18n
	public static final int IS_RESTRICT_PUBLISH = 1800;
	public static final int BULK_SCHEDULE_COUNT = 1801; //No i18n
	public static final int IS_PRIORITY_INSTALL = 1802; //No i18n
	public static final int BULK_SCHEDULE_DELAY = 1803; //No i18n
	public static final int BLOCK_ADD_CUSTOMER_API = 1804;
	public static final int COMPONENT_BLOCKING_START_INDEX = 2990; // No I18n
	public static final int COMPONENT_BLOCKING_END_INDEX = 3000; // No I18n
	
	public static final int APP_ICON_CODE_SIGN_RESIZE_WIDTH = 1024; //No i18n
	public static final int APP_ICON_CODE_SIGN_RESIZE_HEIGHT = 1024; //No i18n
	
	/**
	 * Maps both ways between the numeric icon type, stored as a string, and its text label. There
	 * is no type 2, so "2" maps to nothing.
	 */
	public enum AppIconType
	{
	    ICON ("icon", 1),
	    TEXT ("text", 3),
	    UPLOAD ("image", 4),
	    WEBURL ("url", 5);
	    
	    /**
	     * This numeric code is compared against parsed input in getAppIconLabel and turned into a
	     * string in getAppIconType.
	     */
	    private int iconTypeVal;
	    private String iconTypeLabel;
	    
	    private AppIconType(String iconTypeLabel, int iconTypeVal)
	    {
	        this.iconTypeVal = iconTypeVal;
	        this.iconTypeLabel = iconTypeLabel;
        }
	    
	    public String getIconLabel()
	    {
	        return iconTypeLabel;
	    }
	    
	    private int getIconValue()
	    {
	        return iconTypeVal;
	    }
	    
	    /**
	     * Returns the label for a numeric string; for example, "4" gives "image". Input that does
	     * not parse, such as "icon", or a number that matches no constant returns an empty string,
	     * never null.
	     */
	    public static String getAppIconLabel(String iconValue)
	    {
	      if(NumberUtils.isParsable(iconValue))
	      {
    	        for (AppIconType appIconType : AppIconType.values())
    	        {
    	            // Integer.valueOf is unboxed for the comparison, so the two numbers are
    	            // compared by value.
    	            if (appIconType.getIconValue() == Integer.valueOf(iconValue))
    	            {
    	                return appIconType.getIconLabel();
    	            }
    	        }
	        }
	        return "";
	    }
	    
	    /**
	     * Turns either form into the numeric string: "image" gives "4", and "4" is returned as
	     * given because it already matches UPLOAD's value. Constants are checked in declaration
	     * order, and unmatched input, null included, gives an empty string.
	     */
	    public static String getAppIconType(String iconLabel)
	    {
	        for (AppIconType appIconType : AppIconType.values())
            {
	            if(String.valueOf(appIconType.getIconValue()).equals(iconLabel))
	            {
                    return iconLabel;
	            }
	            else if(appIconType.getIconLabel().equals(iconLabel))
	            {
	                return String.valueOf(appIconType.getIconValue());
	            }
            }
	        return "";
	    }
	}
	
	/**
	 * Delegates to AppIconType, so an unknown or unparsable value gives the same empty-string
	 * result.
	 */
	public static String getApplicationIconTypeLabel (String iconValue)
	{
	    return AppIconType.getAppIconLabel(iconValue);
	}
	
	/**
	 * Adds or updates one property. A null user id selects the default persistence; otherwise the
	 * persistence is named by the user id's decimal string. If no row exists, a new row is added
	 * to the fetched DataObject; if one exists, its VALUE is replaced. The same pers.update call
	 * writes either change.
	 */
	public static void addOrUpdateAppProperty(Long userZUID, long applicationId, int property, String propValue) throws Exception 
	{
		DataObject dobj = null;
		Row propsRow = null;
		Persistence pers = null;
		if (userZUID == null)
		{
			pers = AppCreatorUtil.getPersistence();
		}
		else
		{
			pers = AppCreatorUtil.getPersistence(""+ userZUID);
		}
		// Both conditions are needed. Matching APPLICATION_ID alone would return every property of
		// the application, and the row taken below might not be this property.
		Criteria criteria = new Criteria(new Column("Application_Properties","APPLICATION_ID"), applicationId, QueryConstants.EQUAL); // No I18N
		criteria = criteria.and(new Criteria(new Column("Application_Properties","PROPERTY"), property, QueryConstants.EQUAL)); // No I18N
		dobj = pers.get("Application_Properties", criteria); // No I18N
		propsRow = dobj.getRow("Application_Properties"); // No I18N

		if (propsRow == null)
		{
			// A new row must carry the key columns as well as VALUE, because the fetched
			// DataObject holds no row to copy them from.
			propsRow = new Row("Application_Properties"); // No I18N
			propsRow.set("APPLICATION_ID", applicationId); // No I18N
			propsRow.set("PROPERTY", property); // No I18N
			propsRow.set("VALUE", propValue); // No I18N
			dobj.addRow(propsRow);
		}
		else 
		{
			propsRow.set("VALUE", propValue); // No I18N
			dobj.updateRow(propsRow);
		}
		pers.update(dobj);
	}

	/**
	 * Overwrites VALUE of an existing row through the non-transactional persistence of devScope.
	 * Unlike addOrUpdateAppProperty it adds no row, so the property must already be stored for the
	 * application.
	 */
	public static void updateAppProperty(String devScope, long applicationId,String propValue, int property) throws Exception
	{
		Persistence pers = AppCreatorUtil.getNoTransactionPersistence(devScope);
		Criteria criteria = ZCCriteria.get(new Column("Application_Properties","APPLICATION_ID"), applicationId, QueryConstants.EQUAL); //No i18n
		criteria = criteria.and(ZCCriteria.get(new Column("Application_Properties","PROPERTY"), property, QueryConstants.EQUAL)); //No i18n
		DataObject dobj = pers.get("Application_Properties", criteria); //No i18n
		Row propsRow = dobj.getRow("Application_Properties"); //No i18n
		propsRow.set("VALUE", propValue); //No i18n
		dobj.updateRow(propsRow);
		pers.update(dobj);
	}	
	
	/**
	 * Reads through cached application metadata when no user id is given, and otherwise through
	 * the per-user bean looked up by the id's string. Both paths return null when the application
	 * has no row for the property.
	 */
	public static String getAppProperty(Long userZUID, long applicationId,int property) throws Exception
	{
		if(userZUID == null)
		{
			Application_Properties property_value = MetaManagerBeanImpl.getInstance().getApplication(applicationId).getApplicationProperty(property);
			return property_value!=null?property_value.getValue():null;
		}
		else
		{
			Application_Properties property_value = null;
			ZohoCreatorBean zohoCreatorBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBeanST", userZUID.toString());
			property_value = zohoCreatorBean.getApplicationProperty(applicationId, property);
			return property_value!=null?property_value.getValue():null;
		}
	}

	/**
	 * Finds a property row whose VALUE equals propValue in any application, then loads that
	 * application's WebApplication row. The property query uses the user's persistence when an id
	 * is given, but the WebApplication query always uses the default persistence. Returns null
	 * when no property holds the value; if several do, only the row that getRow returns decides
	 * the application.
	 */
	public static Row getAppRow(Long userZUID, String propValue) throws Exception
	{ 
		Persistence userPersistence = null;
		if (userZUID == null) 
		{
			userPersistence = AppCreatorUtil.getPersistence();
		}
		else 
		{
			userPersistence = AppCreatorUtil.getPersistence(""+ userZUID);
		}
		Criteria criteria = new Criteria(new Column("Application_Properties","VALUE"), propValue, QueryConstants.EQUAL); // No I18N
		DataObject dobj = userPersistence.get("Application_Properties", criteria); // No I18N
		Row propsRow = dobj.getRow("Application_Properties"); // No I18N
		if (propsRow != null) 
		{
			Object appId = propsRow.get("APPLICATION_ID"); // No I18N
			SelectQuery appSelectQuery = new SelectQueryImpl(new Table("WebApplication")); // No I18N
			// Column(null, "*") selects every column of WebApplication, so the returned row is
			// complete.
			appSelectQuery.addSelectColumn(new Column(null, "*")); // No I18N
			Criteria appFetchCriteria = new Criteria(new Column("WebApplication", "APPLICATION_ID"), appId, QueryConstants.EQUAL); // No I18N
			appSelectQuery.setCriteria(appFetchCriteria);
			DataObject appDataObject = AppCreatorUtil.getPersistence().get(appSelectQuery); // No I18N															
			propsRow = appDataObject.getRow("WebApplication"); // No I18N
			return propsRow;
		}
		return null;
	}

	/**
	 * Collects every stored property of one application into a Properties object, splitting on a
	 * null user id the same way getAppProperty does. Keys are whatever getProperty returns, not
	 * strings built here, so callers must look them up with the same key type. A later entity with
	 * an equal key replaces an earlier one in the map.
	 */
	@SuppressWarnings("unchecked")
	public static java.util.Properties getAppProperties(Long userZUID, long applicationId) throws Exception
	{
		java.util.Properties appProperties = new java.util.Properties();	
		Iterator<Application_Properties> appPropIter;
		if(userZUID == null)
		{
			appPropIter = MetaManagerBeanImpl.getInstance().getApplication(applicationId).getAppPropEntities();
		}
		else
		{
			ZohoCreatorBean zohoCreatorBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBeanST", userZUID.toString());
			appPropIter = zohoCreatorBean.getAppPropEntities(applicationId);
		}
		while (appPropIter.hasNext()) 
		{
			Application_Properties application_Properties = (Application_Properties) appPropIter.next();
			appProperties.put(application_Properties.getProperty(), application_Properties.getValue());
		}
		return appProperties;
	}
	
	/**
	 * Deletes the rows for the listed property ids of one application in a single criteria-based
	 * delete using IN. A null or empty list does nothing and runs no query, and ids with no stored
	 * row are simply not matched.
	 */
	public static void deleteAppPropertyRow(Long zid, Long applicationId, List<Integer> properties) throws Exception
	{
		if(properties!=null && !properties.isEmpty())
		{
			Criteria c = new Criteria(Column.getColumn("Application_Properties","APPLICATION_ID"),applicationId,QueryConstants.EQUAL);
	        c = c.and(new Criteria(Column.getColumn("Application_Properties","PROPERTY"),properties.toArray(),QueryConstants.IN));
	        Persistence userPersistence = null;
			if (zid == null) 
			{
				userPersistence = AppCreatorUtil.getPersistence();
			}
			else 
			{
				// String.valueOf gives the same decimal string that the other methods build with
				// "" + id.
				userPersistence = AppCreatorUtil.getPersistence(String.valueOf(zid));
			}
	        userPersistence.delete(c);
		}
    }
	
	/**
	 * Adds a signed delta to a numeric property, so a negative value decrements. If no row exists,
	 * a new row is inserted holding the delta itself, as if the old value were 0. Otherwise an
	 * UPDATE sets VALUE to VALUE plus the delta; for a stored 5 and a delta of -2 the row becomes
	 * 3.
	 */
	public static void incrementOrDecrementAppProperty(String scopeId, long applicationId, int property, int incrementOrDecrementBy) throws Exception
	{
		Persistence persistence = AppCreatorUtil.getPersistence(scopeId);
		Criteria criteria = new Criteria(new Column("Application_Properties", "APPLICATION_ID"), applicationId, QueryConstants.EQUAL); //No i18n
		criteria = criteria.and(new Criteria(new Column("Application_Properties", "PROPERTY"), property, QueryConstants.EQUAL)); //No i18n
		DataObject dObj = persistence.get("Application_Properties", criteria); //No i18n
		Row propsRow = dObj.getRow("Application_Properties"); //No i18n
		if (propsRow == null)
		{
			propsRow = new Row("Application_Properties"); //No i18n
			propsRow.set("APPLICATION_ID", applicationId); //No i18n
			propsRow.set("PROPERTY", property); //No i18n
			propsRow.set("VALUE", incrementOrDecrementBy); //No i18n
			dObj.addRow(propsRow);
			// The new row is inserted with persistence.add, whereas addOrUpdateAppProperty sends
			// its new row through update.
			persistence.add(dObj);
		} 
		else 
		{
			// The database computes the sum from the stored column, so the existing row is changed
			// by an update query instead of through the fetched DataObject, and the old value is
			// never read here.
			Column propValue = Column.createOperation(Operation.operationType.ADD, Column.getColumn("Application_Properties", "VALUE"), incrementOrDecrementBy); //No i18n
			UpdateQueryImpl updateQuery = new UpdateQueryImpl("Application_Properties"); //No i18n
			updateQuery.setCriteria(criteria);
			updateQuery.setUpdateColumn("VALUE", propValue); //No i18n
			persistence.update(updateQuery);
		}
	}
}
