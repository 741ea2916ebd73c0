package com.adventnet.appcreator.util;

import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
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

/**
 * This class contains the details of all the properties of application
 */
public class ApplicationProperties
{

//------------------------------------------------------------------
// *****Application Tab Hiding related. Start
//------------------------------------------------------------------

  /**
   * if true creator logo wont be displayed
   */
  public final static int HIDE_CREATORLOGO = 1;

  /**
   * if true share tab wont be displayed
   */

  public final static int HIDE_SHARETAB = 2;
  /**
   * if true app settings tab wont be displayed
   */

  public final static int HIDE_SETTINGTAB = 3;
  /**
   * if true form tab wont be displayed
   */
  public final static int HIDE_FORMTAB = 4;

  /**
   * if true view tab wont be displayed
   */
  public final static int HIDE_VIEWTAB = 5;

  /**
   * if true script tab wont be displayed
   */
  public final static int HIDE_SCRIPTTAB = 6;

  /**
   * if true report tab wont be displayed
   */
  public final static int HIDE_REPORTSTAB = 7;


  /**
   * if true schedule tab wont be displayed
   */
  public final static int HIDE_SCHEDULETAB = 8;

  /**
   * if true create link wont be displayed
   */
  public final static int HIDE_CREATELINK = 9;


//------------------------------------------------------------------
// Application Tab Hiding related. End
//------------------------------------------------------------------

  /**
   * specify if the app is publicly accessible
   */
  public final static int PUBLIC_APP_ACCESS = 10;

  /**
   * specify if new strip have to be allowed for the app
   */
  public final static int ALLOW_VIEWSAVE_STRIP = 11;

  /**
   * if true then the application will be available from zapp-box (mobile configuration)<br>
   * @deprecated it is not using now
   */
  @Deprecated
  public final static int SHOW_APP_IN_ZAPPBOX = 12;

  /**
   * Deprecated, like SHOW_APP_IN_ZAPPBOX. DEFAULT_IOS_APP_LAYOUT_GROUPED_LIST further down is a
   * value for this key, not a key of its own.
   */
  @Deprecated
  public final static int IOS_APP_LAYOUT = 13;

  /**
   * String format will be timeZoneID
   */
  public final static int LOGINUSER_TIMEZONE = 14;

   /**
   * Constant to hold the type of the application icon.
   */
  public final static int APP_ICON_TYPE = 15;
  /**
   * Constant to hold the value of name which appears inside the icon
   */
  public final static int APP_ICON_NAME = 16;
  /**
   * Constant to hold the color theme of the application icon.
   */
  public final static int APP_ICON_THEME = 17;

  /**
   * This Is The Foreground theme of the application icon.
   */
  public final static int APP_ICON_FOREGROUND_THEME = 19;

  /**
   * Format of the time, where 24 hour means true and 12 hour false
   */
  public final static int IS_24HR_FORMAT = 18;
  //------------ Constants to be used inside IOS_APP_LAYOUT

  /**
   * If true the ios app list view will be displayed as a group list
   * @deprecated not using now
   */
  @Deprecated
  public final static int DEFAULT_IOS_APP_LAYOUT_GROUPED_LIST = 1;

  /**
   * These are values stored under PUBLIC_APP_ACCESS, not property keys: -1 keeps the default, 1
   * shows and 0 hides. Because they are values, their overlap with keys such as HIDE_CREATORLOGO
   * (1) does not matter.
   */
  public final static int PUBLIC_APP_ACCESS_DEFAULT = -1;
  public final static int PUBLIC_APP_ACCESS_SHOW = 1;
  public final static int PUBLIC_APP_ACCESS_HIDE = 0;

  //--OBJECT States
  public final static int FROM_SERVICE = 99;
//------------------------------------------------------------------
// *****Form Static Link Hiding related. Start
//------------------------------------------------------------------

  /**
   * if true delete form link won't be displayed
   */
  public final static int HIDE_DELETEFORM = 101;

  /**
   * if true form name can't be edited
   */
  public final static int HIDE_EDITFORMLINKNAME = 102;

  /**
   * form  payment settings link wont be displayed
   */
  public final static int HIDE_PAYMENTSETTINGS = 103;

  /**
   * if true new form option wont be displayed
   */
  public final static int HIDE_NEWFORMLINK = 104;

  /**
   * if true stateless form option won't be displayed
   */
  public final static int HIDE_STATELESSFORM = 105;

  /**
   * if true Schedule action option won't be displayed
   */
  public final static int HIDE_SCHEDULEACTION = 106;

  /**
   * if true edit new form option wont be displayed
   */
  public final static int HIDE_EDITNEWFORM = 107;


  /**
   * if true rich text option wont be displayed
   */
  public final static int HIDE_RICHTEXT = 108;

  /**
   * if true lookup option wont be displayed in form
   */
  public final static int HIDE_LOOKUP = 151;

    /**
   * If true sub form option in form wont be shown
   */
  public final static int HIDE_SUBFORM = 152;

   /**
   * if true crm fields option in form wont be shown
   */
  public final static int HIDE_CRMFIELDS = 153;

  /**
   * if true SDP ON Forms fields option in form wont be shown
   */
  public final static int HIDE_SDPODFIELDS = 154;
//------------------------------------------------------------------
// Form Static Link Hiding related. End
//------------------------------------------------------------------

//------------------------------------------------------------------
// *****View Static Link Hiding related. Start
//------------------------------------------------------------------
  /**
   * if true delete view link won't be displayed
   */
  public final static int HIDE_DELETEVIEW = 201;

  /**
   *  if true view name can't be edited
   */
  public final static int HIDE_EDITVIEWLINKNAME = 202;

  /**
   *  if true report option wont be shown
   */
  public final static int HIDE_CREATEREPORTS = 203;

//------------------------------------------------------------------
// View Static Link Hiding related. End
//------------------------------------------------------------------

  /**
   * This is the constant to specify whether the application support is
   * there for the device or not
   */

  public final static int DEVICE_PROP = 301;

  /**
   * Constant specifies whether the application supports the live view feature.
   */
  public final static int APP_LIVE_DISPLAY_VIEW = 302;

  /**
   * Flag to check whether cleardb action has to be called while deleting the app.
   */
  public final static int SHARE_MIGRATION_INITIATED = 313;

  /**
   * whether the app is created from crm
   */
  public final static int CREATED_FROM_CRM = 1001;

  /**
   * whether notes, attachment and feed of crm module is imported for the given application.
   */
  public final static int IMPORTED_TO_CRM = 1002;

  /**
   * whether the crm user sync had been done for the given application.
   */
  public final static int CRM_USER_SYNC_ENABLED = 1003;
  public final static int LANGAGUE_WITHOUT_LOGIN = 1004;
  public final static int LANGAGUE_WITH_LOGIN = 1005;

  /**
   * This is the application property which holds the default language
   * chosen by the user for the given application.
   */
  public final static int USER_CHOICE_DEFAULT_LANGUAGE = 10051;
  /**
   * This is the applicaton property which denotes whether
   * this application is a creator 5 application or not.
   */
  public final static int CREATOR_5 = 500;
  /**
   * Whether the migration from creator 4 to creator 5 is completed for
   * the application.
   */
  public final static int C5_MIGRATED_APP = 555;
  /**
   * Used to show, that the C5 migration have failed
   * for the given application IF this application property is set to true.
   */
  public final static int C5_MIGRATION_FAILED = 550;
  /**
   * Weather migration for automation has aready done ?
   */
  public final static int C5_AUTOMATION_MIGRATION = 561;

  /**
   * Weather upgrade from script block to function based script  has already done?
   */
  public final static int C5_SCRIPT_MIGRATION = 562;

  /**
   * Weather migration for schedule to automation has already done ?
   */
  public final static int C5_SCHEDULE_MIGRATION = 563;

  /**
   * Weather migration for custom action has already done ?
   */
  public final static int C5_CUSTOM_ACTION_MIGRATION = 564;
  /**
   * This is the flag, which is used to denote that the email has been sent to ZFS
   * and user wants to show the data only on the application scope.
   */
  public final static int ZFS_EMAIL_SCOPE = 565;


  /**
   * The scope in which migration from ContentMovetoJsonMigration is done
   * will be used to see, whether the migration has to be run for an application.
   */
  public final static int C5_MAILCONTENTMOVETOJSON_MIGRATION = 566;
  /**
   * The scope in which migration from WorkflowToV2& UserManagementToV2 is done
   * will be used to see, whether the migration has to be run for an application.
   */

  public final static int C5_WORKFLOW_V2_MIGRATION = 567;
  /**
   * The scope in which migration from Form Workflow Filter is done.
   */
  public final static int C5_FORM_WF_FILTER = 568;
  /**
   * The scope in which migration from Blueprint to Blueprint V2 is done
   * will be used to see, whether the migration has to be run for an application.
   */
  public final static int BLUEPRINT_V2 = 569;


  public final static int PORTAL_PROFILE_COUNT = 401;
  /**
   * Property used in the offline mode which specifies the app to keep the view's
   * to wait for the login initialization which is initiated after the loading
   */
  public final static int WAITING_TIME = 1006;
  /**
   * Propertiy will be used in the offline mode, which specifies the app to display the message in 
   * login screen and in the views
   */
  public final static int WELCOME_MSG = 1007;

  /**
   * Property used in the advnace sharing scenario, which is used to specify whether the app allows the sharing
   */
  public final static int ADVANCE_SHARE = 516;

  /**
   * Property to mark that the app allows managed visibility.
   */
  public final static int MANAGED_COMPONENTS = 517;

  public final static int APP_DOMAIN_NAME = 518;

  public final static int APP_LOGO_PATH = 519;

  public final static int PERMISSION_MODEL = 520;

  public final static int SANDBOX_IS_DIRTY = 601 ;

  /**
   * scope for  Name of the Google Drive folder with permission for the app.
   */
  public final static int GDRIVE = 602;

  /**
   * Property used to enable/disable SAML AUthentication for a given application
   */
  public final static int CUSTOMER_PORTAL_SAML_AUTH = 603;

  /**
   * Property used to enable/disable dev edit access for developers
   */
  public final static int DEVELOPER_EDIT_ACCESS = 604;


  /**
   * This is the scope in which domain verification code present, which is used to verify the customer portal login
   */
  public final static int DOMAIN_VERIFICATION_CODE = 605;

  /**
   * Constant used to represent the package publish status of a given application
   */
  public final static int PACKAGE_PUBLISH_STATUS = 606;

  /**
   * Constant used to denote whether the a new package creation status
   */
  public final static int IS_PACKAGE_VERSION_CREATING = 607;

  /**
   * Constant to denote that the app is dirty with package components.
   */
  public final static int PACKAGE_IS_DIRTY_APP = 608;

  /**
   * Constant to denote that a sandbox is being created for the given user.
   */
  public final static int IS_SANDBOX_CREATING = 609;

  /**
   * Property used enable/ disable dev specific SSO Customer Portal
   */
    public final static int CUSTOMER_PORTAL_SSO = 610;

  /**
   * Flag used to denote, whtether ADD_PACKAGE_COMPONENTS run has been called for
   * the given application
   */
  public final static int ADD_PACKAGE_COMPONENTS = 611;

  public final static int IS_OFFLINE_DISABLED = 650;



  public final static int MDM_GROUP_ID = 700;

    /*Flag used to denote if ip has to be captured in Audit
   */
  public final static int CAPTURE_IP_IN_AUDIT = 757;
  /**
   * Specifies whether API access is allowed or not
   */
  public final static int API_ACCESS = 150;
  public final static int DENY_API_REQUEST =120;
  /**
   * Payment configuration of a platform client app
   */
  public final static int PLATFORM_CLIENT_APP_PAYMENT_CONFIG = 1612;
  public final static int DENY_V2_API_REQUEST =121;

  public final static int REPORTS_VERSION = 801;
  
  /**
   * key used for reports
   */
  public final static int REPORTS_KEY = 802;
  public final static int REPORTS_RESTOREDATA = 803;

  /**
   * Specifies the domain name for whom the app is restricted for installation.
   */
  public final static int APP_DOMAIN_RESTRICTION = 702;

  public final static int PLATFORM_FREE_DATASPACE_TO_BE_CREATED = 1606;

  public final static int PLATFORM_REVIEW_STATUS = 1607;

  public final static int PLATFORM_TIME_FOR_DATASPACE_CREATION = 1608;

  public final static int PLATFORM_TIME_FOR_VERSION_INSTALL = 1609;

  public final static int PLATFORM_APP_CUSTOM_LAYOUT = 1610;

  public final static int PLATFORM_REVIEW_VERSION = 1611;
  
  public final static int IS_PLATFORM_CURRENT_USER = 1612;

 
  /**
   * Flag used to enable/disable editing of platform client production publish
   * configuration.
   */
    public final static int IS_PRODUCTION_PUBLISH_CONFIG_EDIT_ALLOWED = 1613;
 
    /**
     * Max production space that an application can create.
     */
    public final static int PRODUCTION_SPACE_LIMIT = 1614;

    /**
     * Max dataspaces that an application can create.
     */
    public final static int PLATFORM_DATASPACE_LIMIT = 1615;
    
  //--------------------------Employee--------------
  /**
   * Used to set, whether the login has to be customer mail , type of key is
   * EXT_FED_TYPE_CUSTOMERMAIL_ONLY , EXT_FED_TYPE_ALL_MAIL , EXT_FED_TYPE_BY_DOMAIN, EXT_FED_TYPE_MULTIPLE_DOMAIN,
   * ALLOW ALL users
   */
  public final static int APP_PROP_SIGNIN_USING = 1201;
  public final static int APP_PROP_DOMAIN_NAME = 1202;
  /**
   * Used to set, whether the login has to be customer mail
   */
  public final static int APP_PROP_FEDERATED_LOGIN = 1203;
  /**
   * Used to set, the signup link
   */
  public final static int APP_PROP_SIGNUP_LINK = 1204;
  /**
   * This is to set which is default profile, for ZFS this should be Employee user
   */
  public final static int APP_PROP_DEAFULT_PROFILE = 1205;
  /**
   * This is to set which is default role
   */
  public final static int APP_PROP_DEFAULT_ROLE = 1206;
  /**
   * Builder environment key
   */
  public final static int ENVIRONMENT_APP_CREATION = 1207;


  public final static int IS_OUTLOOK_SYNCING = 1301;
  public final static int SERVICE_API_RESTRICT = 1302;

  public final static int SHOW_CONNECTION_IN_LIVE = 1700;


 

  public final static int IS_RESTRICT_PUBLISH = 1800;
  public final static int BULK_SCHEDULE_COUNT = 1801;
  public final static int IS_PRIORITY_INSTALL = 1802;
  public final static int BULK_SCHEDULE_DELAY = 1803;  
      
  // Reserving 10 values to have free integers, avoids value override and also check on editing
  public final static int COMPONENT_BLOCKING_START_INDEX = 2990;
    /**
     * Together with COMPONENT_BLOCKING_START_INDEX this keeps 2990 to 3000 free. No other constant
     * in this class uses a value in that range, so keep new keys outside it.
     */
    public final static int COMPONENT_BLOCKING_END_INDEX = 3000;


  /**
   * Used to set or update the property of an application .
   * @param userZUID
   * @param appId
   * @param propName
   * @param propValue
   * @throws Exception
   */
  public static void addOrUpdateAppProperty(Long userZUID, long appId, int propName, String propValue) throws Exception{
     // Inserts the property row when it is absent and changes its value otherwise. A null userZUID
     // selects the default persistence; any other value selects that user's persistence, keyed by
     // the ZUID as a string.
     Persistence pers = null;
     if(userZUID == null) {
        pers = AppCreatorUtil.getPersistence();
     }else{
        pers = AppCreatorUtil.getPersistence(""+userZUID);
     }
     // Both conditions together pick the row for this one application and property key.
     Criteria criteria = new Criteria(new Column("Application_Properties", "APPLICATION_ID"), appId, QueryConstants.EQUAL);
     criteria = criteria.and(new Criteria(new Column("Application_Properties", "PROPERTY"), propName, QueryConstants.EQUAL));

     DataObject dobj = pers.get("Application_Properties",criteria);
     Row propsRow = dobj.getRow("Application_Properties");
     // No row yet for this application and property, so a new one is added instead of updated.
     if(propsRow == null)
     {
      propsRow = new Row("Application_Properties");
      propsRow.set("APPLICATION_ID",appId);
      propsRow.set("PROPERTY",propName);
      propsRow.set("VALUE",propValue);
      dobj.addRow(propsRow);
     }
     else
     {
      propsRow.set("VALUE",propValue);
      dobj.updateRow(propsRow);
     }
     // The add or update above reaches the database only through this call.
     pers.update(dobj);

  }

  /**
   * Sets the value of one existing property row of an application. The argument order differs from
   * addOrUpdateAppProperty: here the value comes before the property key, and both are easy to
   * swap by mistake.
   */
  public static void updateAppProperty(String devScope, long appId, String propValue,int property) throws Exception{
     Persistence pers = AppCreatorUtil.getNoTransactionPersistence(devScope);
     Criteria criteria = ZCCriteria.get(new Column("Application_Properties","APPLICATION_ID"), appId, QueryConstants.EQUAL);
     criteria = criteria.and(ZCCriteria.get(new Column("Application_Properties","PROPERTY"),property,QueryConstants.EQUAL));

     DataObject dobj = pers.get("Application_Properties",criteria);
     Row propsRow = dobj.getRow("Application_Properties");

     // No insert happens here, so the row for this application and property must already exist.
     // When nothing matches, propsRow is null (the case addOrUpdateAppProperty handles) and this
     // call throws NullPointerException. Use addOrUpdateAppProperty when the row may be missing.
     propsRow.set("VALUE",propValue);
     dobj.updateRow(propsRow);
     pers.update(dobj);
  }

  /**
   * Reads one property value, or returns null when the application has no such property. A null
   * userZUID reads through MetaManagerBeanImpl; a non-null one goes through that user's
   * ZohoCreatorBeanST bean.
   */
  public static String getAppProperty(Long userZUID,long appId,int propName) throws Exception{
     if(userZUID == null) {
      Application_Properties property = MetaManagerBeanImpl.getInstance().getApplication(appId).getApplicationProperty(propName);
      return (property != null) ? property.getValue() : null;
     }else{
      ZohoCreatorBean zohoCreatorBean = (ZohoCreatorBean)BeanUtil.lookup("ZohoCreatorBeanST", userZUID.toString());
      Application_Properties property = zohoCreatorBean.getApplicationProperty(appId, propName);
      return (property != null) ? property.getValue() : null;
     }
  }

  /**
   * Finds the application whose property holds propValue and returns its WebApplication row.
   * Returns null when no property row has that value.
   */
  public static Row getAppRow(Long userZUID,String propValue) throws Exception{
    Persistence userPersistence = ((userZUID == null)?AppCreatorUtil.getPersistence():AppCreatorUtil.getPersistence(""+userZUID));
    // Matches on VALUE alone, across every property and every application in this persistence. A
    // value shared by several rows gives no defined application, and only one matching row is used
    // below.
    Criteria criteria = new Criteria(new Column("Application_Properties","VALUE"), propValue, QueryConstants.EQUAL);
    DataObject dobj = userPersistence.get("Application_Properties",criteria);
    Row propsRow = dobj.getRow("Application_Properties");
    if(propsRow!=null)
    {
      Object appId = propsRow.get("APPLICATION_ID");
      SelectQuery appSelectQuery = new SelectQueryImpl(new Table("WebApplication"));
      appSelectQuery.addSelectColumn(new Column(null,"*"));
      Criteria appFetchCriteria = new Criteria(new Column("WebApplication","APPLICATION_ID"),appId,QueryConstants.EQUAL);
      appSelectQuery.setCriteria(appFetchCriteria);
      // The WebApplication row is always read from the default persistence, even when userZUID
      // chose a user persistence for the property lookup above.
      DataObject appDataObject = AppCreatorUtil.getPersistence().get(appSelectQuery);
      return appDataObject.getRow("WebApplication");
    }
    else
    {
      return null;
    }
  }

    /**
     * Collects every property of the application into one Properties, keyed by what getProperty
     * returns and holding the stored value. With a null userZUID the application from
     * MetaManagerBeanImpl is read; otherwise the user's ZohoCreatorBeanST bean is used.
     */
    public static Properties getAppProperties(Long userZUID,long appId) throws Exception{
        Properties appProperties = new Properties();
       
        if(userZUID == null) {
            Iterator<Application_Properties> appPropIter = MetaManagerBeanImpl.getInstance().getApplication(appId).getAppPropEntities();
            while(appPropIter.hasNext()){
                Application_Properties application_Properties = appPropIter.next();
                // Properties is a Hashtable, so a property with a null value makes put throw
                // NullPointerException. A later entry with the same property key replaces an
                // earlier one.
                appProperties.put(application_Properties.getProperty(), application_Properties.getValue());
            }
        }else{
            ZohoCreatorBean zohoCreatorBean = (ZohoCreatorBean)BeanUtil.lookup("ZohoCreatorBeanST", userZUID.toString());
            Iterator<Application_Properties> appPropIter = zohoCreatorBean.getAppPropEntities(appId);
            while(appPropIter.hasNext()){
                Application_Properties application_Properties = appPropIter.next();
                appProperties.put(application_Properties.getProperty(), application_Properties.getValue());
            }
           
        }
        return appProperties;
    }
   
    /**
     * 
     * @param zid - Zuid of the user, null for the default persistence.
     * @param applicationId
     * @param properties
     * @throws Exception
     */
    public static void deleteAppPropertyRow(Long zid, Long applicationId, List<Integer> properties) throws Exception
    {
        
        // A null or empty list deletes nothing, which also keeps an empty array out of the IN
        // condition.
        if(properties != null && !properties.isEmpty()){ 
            Criteria c = new Criteria(Column.getColumn("Application_Properties", "APPLICATION_ID"), applicationId, QueryConstants.EQUAL);
            c = c.and(new Criteria(Column.getColumn("Application_Properties", "PROPERTY"), properties.toArray(), QueryConstants.IN));

            // A null zid selects the default persistence, the same rule the other methods apply to
            // userZUID.
            Persistence userPersistence = ((zid == null)?AppCreatorUtil.getPersistence():AppCreatorUtil.getPersistence(String.valueOf(zid)));
            // Removes every row of the listed properties for this application in one call, without
            // reading them first.
            userPersistence.delete(c);

        }
        

  }


}
