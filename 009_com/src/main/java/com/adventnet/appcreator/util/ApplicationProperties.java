/*
 * Reads and writes per-application settings stored as rows of the Application_Properties table,
 * each keyed by an application id and an integer property code and holding a string value. The int
 * constants are those codes, which callers pass as propName or property. Writes, deletes and the
 * lookup by value go straight to a Persistence chosen by the user ZUID, or the default one when
 * the ZUID is null. getAppProperty and getAppProperties instead read through MetaManagerBeanImpl
 * for a null ZUID, or through a ZohoCreatorBeanST bean looked up by the ZUID otherwise. No state
 * is kept between calls.
 */
package com.adventnet.appcreator.util;

import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.Row;
import com.zoho.creator.entitymodel.appcreator.Application_Properties;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;

import java.util.Iterator;
import java.util.List;
import java.util.Properties;

public class ApplicationProperties {

	/**
	 * Codes are stored in the PROPERTY column, so changing a value here leaves existing rows
	 * stored under the old code unreachable by the new one.
	 */
	public static final int HIDE_CREATORLOGO = 1;
	public static final int HIDE_SHARETAB = 2;
	public static final int HIDE_SETTINGTAB = 3;
	public static final int HIDE_FORMTAB = 4;
	public static final int HIDE_VIEWTAB = 5;
	public static final int HIDE_SCRIPTTAB = 6;
	public static final int HIDE_REPORTSTAB = 7;
	public static final int HIDE_SCHEDULETAB = 8;
	public static final int HIDE_CREATELINK = 9;
	public static final int PUBLIC_APP_ACCESS = 10;
	public static final int ALLOW_VIEWSAVE_STRIP = 11;
	@Deprecated
	public static final int SHOW_APP_IN_ZAPPBOX = 12;
	@Deprecated
	public static final int IOS_APP_LAYOUT = 13;
	public static final int LOGINUSER_TIMEZONE = 14;
	public static final int APP_ICON_TYPE = 15;
	public static final int APP_ICON_NAME = 16;
	public static final int APP_ICON_THEME = 17;
	public static final int IS_24HR_FORMAT = 18;
	@Deprecated
	public static final int DEFAULT_IOS_APP_LAYOUT_GROUPED_LIST = 1;
	public static final int PUBLIC_APP_ACCESS_DEFAULT = -1;
	public static final int PUBLIC_APP_ACCESS_SHOW = 1;
	public static final int PUBLIC_APP_ACCESS_HIDE = 0;

	public static final int FROM_SERVICE = 99;
	public static final int HIDE_DELETEFORM = 101;
	public static final int HIDE_EDITFORMLINKNAME= 102;
	public static final int HIDE_PAYMENTSETTINGS= 103;
	public static final int HIDE_NEWFORMLINK= 104;
	public static final int HIDE_STATELESSFORM= 105;
	public static final int HIDE_SCHEDULEACTION= 106;
	public static final int HIDE_EDITNEWFORM= 107;
	public static final int HIDE_RICHTEXT= 108;
	
	public static final int HIDE_LOOKUP= 151;
	public static final int HIDE_SUBFORM= 152;
	public static final int HIDE_CRMFIELDS= 153;
	public static final int HIDE_SDPODFIELDS= 154;
	
	public static final int HIDE_DELETEVIEW= 201;
	public static final int HIDE_EDITVIEWLINKNAME= 202;
	public static final int HIDE_CREATEREPORTS= 203;
	public static final int DEVICE_PROP = 301;
	
	public static final int CREATED_FROM_CRM = 1001;
	public static final int IMPORTED_TO_CRM = 1002;
	public static final int CRM_USER_SYNC_ENABLED = 1003;
	
	public static final int LANGAGUE_WITHOUT_LOGIN = 1004;
	public static final int LANGAGUE_WITH_LOGIN = 1005;
	public static final int USER_CHOICE_DEFAULT_LANGUAGE = 10051;
	public static final int CREATOR_5 = 500;
	public static final int C5_MIGRATED_APP = 555;
	public static final int C5_MIGRATION_FAILED = 550;
	public static final int C5_AUTOMATION_MIGRATION = 561;
	public static final int C5_SCRIPT_MIGRATION = 562;
	public static final int C5_SCHEDULE_MIGRATION = 563;
	public static final int C5_CUSTOM_ACTION_MIGRATION = 564;
	public static final int ZFS_EMAIL_SCOPE = 565;
	public static final int C5_MAILCONTENTMOVETOJSON_MIGRATION = 566;
	public static final int C5_WORKFLOW_V2_MIGRATION = 567;
	public static final int C5_FORM_WF_FILTER = 568;
	public static final int PORTAL_PROFILE_COUNT = 401;
	
	public static final int WAITING_TIME = 1006;
	public static final int WELCOME_MSG = 1007;
	public static final int ADVANCE_SHARE = 516;
	public static final int MANAGED_COMPONENTS = 517;
	public static final int APP_DOMAIN_NAME = 518;
	public static final int APP_LOGO_PATH = 519;
	public static final int PERMISSION_MODEL=520;
	
	public static final int SANDBOX_IS_DIRTY = 601;
	public static final int GDRIVE = 602;
	public static final int CUSTOMER_PORTAL_SAML_AUTH = 603;
	public static final int DOMAIN_VERIFICATION_CODE = 605;
	public static final int CUSTOMER_PORTAL_SSO = 610;
	
	public static final int DEVELOPER_EDIT_ACCESS = 604;
	public static final int PACKAGE_PUBLISH_STATUS = 606;
	public static final int IS_PACKAGE_VERSION_CREATING = 607;
	public static final int PACKAGE_IS_DIRTY_APP = 608;
	public static final int IS_SANDBOX_CREATING = 609;
	public static final int ADD_PACKAGE_COMPONENTS = 611;
	
	public static final int IS_OFFLINE_DISABLED = 650;
	
	public static final int MDM_GROUP_ID = 700;
	
	public static final int CAPTURE_IP_IN_AUDIT = 757;
	
	public static final int API_ACCESS = 150;
	public static final int DENY_API_REQUEST = 120;
	public static final int PLATFORM_CLIENT_APP_PAYMENT_CONFIG = 1612;

	public static final int DENY_V2_API_REQUEST = 121;
	
	public static final int APP_LIVE_DISPLAY_VIEW = 302;
	
	public static final int REPORTS_VERSION=801;
	
	public static final int REPORTS_KEY=802;
	
	public static final int REPORTS_RESTOREDATA=803;
	
	public static final int APP_DOMAIN_RESTRICTION=702;
	

	public static final int PLATFORM_FREE_DATASPACE_TO_BE_CREATED = 1606;
	public static final int PLATFORM_REVIEW_STATUS = 1607;
	public static final int PLATFORM_TIME_FOR_DATASPACE_CREATION = 1608;
	public static final int PLATFORM_TIME_FOR_VERSION_INSTALL = 1609;
	public static final int PLATFORM_APP_CUSTOM_LAYOUT = 1610;
	public static final int PLATFORM_REVIEW_VERSION = 1611;
	/**
	 * Shares code 1612 with PLATFORM_CLIENT_APP_PAYMENT_CONFIG, so both names read and write the
	 * same Application_Properties row for an application.
	 */
	public static final int IS_PLATFORM_CURRENT_USER = 1612;

	public static final int APP_PROP_SIGNIN_USING = 1201;
	public static final int APP_PROP_DOMAIN_NAME = 1202;
	public static final int APP_PROP_FEDERATED_LOGIN = 1203;
	public static final int APP_PROP_SIGNUP_LINK = 1204;
	public static final int APP_PROP_DEAFULT_PROFILE = 1205;
	public static final int APP_PROP_DEFAULT_ROLE = 1206;
	
	public static final int ENVIRONMENT_APP_CREATION = 1207;
	
	public static final int IS_OUTLOOK_SYNCING=1301;
	
	public static final int SERVICE_API_RESTRICT=1302;
	public static final int SHOW_CONNECTION_IN_LIVE=1700;
	
	/**
	 * Upsert: loads the row for this application and property code, then either inserts a new row
	 * with the value or overwrites VALUE on the existing one.
	 */
	public static void addOrUpdateAppProperty(Long userZUID, long appId, int propName, String propValue) throws Exception {
		Persistence pers = null;
		// A null ZUID selects the default persistence; otherwise the ZUID's decimal string picks
		// the user's persistence.
		if (userZUID == null) {
			pers = AppCreatorUtil.getPersistence();
		} else {
			pers = AppCreatorUtil.getPersistence(userZUID + "");
		}
		Criteria applicationIdCriteria = new Criteria(new Column("Application_Properties", "APPLICATION_ID"),
				appId,
				0);
		applicationIdCriteria = applicationIdCriteria.and(new Criteria(new Column("Application_Properties", "PROPERTY"),
				propName,
				0));
		// The code expects a DataObject even when nothing matches; getRow then returns null, which
		// selects the insert branch.
		DataObject dobj = pers.get("Application_Properties", applicationIdCriteria);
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
		// A single update call persists either the added row or the changed one.
		pers.update(dobj);
	}

	/**
	 * Unlike addOrUpdateAppProperty, this takes the value before the property code, uses a
	 * non-transactional persistence chosen by devScope, and never inserts.
	 */
	public static void updateAppProperty(String devScope, long appId, String propValue, int property)
			throws Exception {
		Persistence pers = AppCreatorUtil.getNoTransactionPersistence(devScope);
		Criteria applicationIdCriteria = com.zoho.creator.cda.access.db.CDACriteria.get(
				new Column("Application_Properties", "APPLICATION_ID"),
				appId,
				0);
		applicationIdCriteria = applicationIdCriteria.and(com.zoho.creator.cda.access.db.CDACriteria.get(
				new Column("Application_Properties", "PROPERTY"),
				Integer.valueOf(property),
				0));
		DataObject dobj = pers.get("Application_Properties", applicationIdCriteria);
		// The row for this appId and property must already exist, because the value is set on
		// whatever getRow returns without a null check.
		Row propsRow = dobj.getRow("Application_Properties");
		propsRow.set("VALUE", propValue);
		dobj.updateRow(propsRow);
		pers.update(dobj);
	}

	/**
	 * Returns the stored string for one property code, or null when the application has no such
	 * property.
	 */
	public static String getAppProperty(Long userZUID, long appId, int propName) throws Exception {
		if (userZUID == null) {
			// With no ZUID, the property is read from the application object that
			// MetaManagerBeanImpl returns rather than from a query here.
			Application_Properties property = MetaManagerBeanImpl.getInstance().getApplication(Long.valueOf(appId))
					.getApplicationProperty(propName);
			return property != null ? property.getValue() : null;
		}
		ZohoCreatorBean zohoCreatorBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBeanST",
				userZUID.toString());
		Application_Properties property = zohoCreatorBean.getApplicationProperty(appId, propName);
		return property != null ? property.getValue() : null;
	}

	/**
	 * Reverse lookup: finds an Application_Properties row whose VALUE equals propValue under any
	 * property code and any application, then returns that application's WebApplication row, or
	 * null when no property has that value.
	 */
	public static Row getAppRow(Long userZUID, String propValue) throws Exception {
		Persistence userPersistence = userZUID == null
				? AppCreatorUtil.getPersistence()
				: AppCreatorUtil.getPersistence(userZUID + "");
		Criteria propertyValueCriteria = new Criteria(new Column("Application_Properties", "VALUE"),
				propValue,
				0);
		DataObject dobj = userPersistence.get("Application_Properties", propertyValueCriteria);
		// If several applications hold the same value, only the first row in the DataObject is
		// used.
		Row propsRow = dobj.getRow("Application_Properties");
		if (propsRow != null) {
			Object appId = propsRow.get("APPLICATION_ID");
			SelectQuery appSelectQuery = new SelectQueryImpl(new Table("WebApplication"));
			appSelectQuery.addSelectColumn(new Column(null, "*"));
			Criteria appFetchCriteria = new Criteria(new Column("WebApplication", "APPLICATION_ID"),
					appId,
					0);
			appSelectQuery.setCriteria(appFetchCriteria);
			// The WebApplication row is always fetched through the default persistence, even when
			// a ZUID chose the persistence for the property search.
			DataObject appDataObject = AppCreatorUtil.getPersistence().get(appSelectQuery);
			return appDataObject.getRow("WebApplication");
		}
		return null;
	}

	/**
	 * Builds a Properties map from property code to value for one application, taking the entities
	 * from the same two sources that getAppProperty uses.
	 */
	public static Properties getAppProperties(Long userZUID, long appId) throws Exception {
		Properties appProperties = new Properties();
		Iterator<Application_Properties> appPropIter;
		if (userZUID == null) {
			appPropIter = MetaManagerBeanImpl.getInstance().getApplication(Long.valueOf(appId)).getAppPropEntities();
		} else {
			ZohoCreatorBean zohoCreatorBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBeanST",
					userZUID.toString());
			appPropIter = zohoCreatorBean.getAppPropEntities(appId);
		}
		while(appPropIter.hasNext()) {
			Application_Properties application_Properties = appPropIter.next();
			// Each code is put once per entity, so if a code appeared twice the later value would
			// replace the earlier one.
			appProperties.put(application_Properties.getProperty(), application_Properties.getValue());
		}
		return appProperties;
	}
	
	/**
	 * Deletes the listed property codes for one application in a single criteria-based delete.
	 */
	public static void deleteAppPropertyRow(Long zid, Long applicationId, List<Integer> properties) throws Exception{
		// Returning early keeps a criteria over an empty list from being built, so null or empty
		// input deletes nothing.
		if(properties==null || properties.isEmpty()) {
			return;
		}
		Criteria c = new Criteria(Column.getColumn("Application_Properties", "APPLICATION_ID"), applicationId, 0);
		// The list is passed to the criteria as an array of property codes, combined with the
		// application id.
		c = c.and(new Criteria(Column.getColumn("Application_Properties", "PROPERTY"), properties.toArray(), 8));
		
		Persistence userPersistence = zid == null
				? AppCreatorUtil.getPersistence()
				: AppCreatorUtil.getPersistence(String.valueOf(zid));
		// Rows are removed directly by criteria, without loading them into a DataObject first.
		userPersistence.delete(c);
	}
}
