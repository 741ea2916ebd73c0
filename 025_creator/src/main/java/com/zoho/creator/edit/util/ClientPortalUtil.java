package com.zoho.creator.edit.util;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.wel.execute.ClientInterfaceImpl;
import com.adventnet.db.api.RelationalAPI;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.DataSet;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.iam.IAMProxy;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.workengine.message.ClientInterface;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.ServiceConfigSupplier;
import com.zoho.creator.connections.ConnectionInterfaceImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.pricing.util.FeatureUtil;
import com.zoho.workengine.services.config.Function;
import com.zoho.workengine.services.config.FunctionsConfig;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;
import org.json.JSONObject;

public class ClientPortalUtil {
    private static final Logger LOGGER = Logger.getLogger(ClientPortalUtil.class.getName());
    /**
     * Rebranded values are read once at class load. A later config change needs a restart to take
     * effect.
     */
    public static final String CNAME = BusinessUtil.getRebrandValForKey("cnameVerificationDomainName");
    public static final String CNAME_FOR_CREATOR_PLATFORM = BusinessUtil.getRebrandValForKey("cnameCreatorPlatformDomainName");

    public static final String TYPE_PUBLIC = "Public";
    public static final String TYPE_PRIVATE = "Private";    //NO I18N
    public static final String TYPE_RESTRICTED = "Restricted";
    
    public static final Integer SIGNUP_TYPE_EMAIL_ONLY = 1;
    public static final Integer SIGNUP_TYPE_EMAIL_AND_MOBILE = 2;
    public static final Integer SIGNUP_TYPE_MOBILE_ONLY = 3;
    
    public static final String MOBILE_DUMMY_DOMAIN = "zc-portal.com";
    
    /**
     * Each value is a distinct power of two, so several permissions fit in one integer as bits.
     * For example, PERMISSIONS_APPROVAL | PERMISSIONS_NOTIFYSIGNUP = 1 | 32 = 33.
     */
    public static final Integer PERMISSIONS_APPROVAL = 1;
    public static final Integer PERMISSIONS_AUTOAPPROVALFORZCRM = 2;
    public static final Integer PERMISSIONS_SENDAPPROVALSTATUS = 4;
    public static final Integer PERMISSIONS_ISALWAYSSECURE = 8;
    public static final Integer PERMISSIONS_NOTIFYSIGNUP = 32;
    public static final Integer PERMISSIONS_EMAILCHANGE = 64;
    public static final Integer PERMISSIONS_NAMECHANGE = 128;

    /**
     * The numbers, not the declaration order, identify each template, so every value must stay
     * distinct.
     */
    public static final Integer TEMPLATE_INVITATION = 1;
    @Deprecated
    public static final Integer TEMPLATE_RESET_PASS_DEPRECATED = 2;
    public static final Integer TEMPLATE_UPDATE_EMAIL_NOTIFY = 12;
    public static final Integer TEMPLATE_ACCOUNT_VERIFICATION = 11;
    public static final Integer TEMPLATE_SA_NOTIFY_ON_PORTAL_USER_EMAIL_CHANGE = 20;
    public static final Integer TEMPLATE_RESET_PASS = 9;
    
    public static final Integer TEMPLATE_SEND_APPROVAL = 3;
    public static final Integer TEMPLATE_SIGNUP_NOTIF_PUBLIC = 4;
    public static final Integer TEMPLATE_SIGNUP_NOTIF_RESTRICTED = 5;
    public static final Integer TEMPLATE_CHANGEEMAIL_NOTIF = 6;
    public static final Integer TEMPLATE_CHANGEEMAIL_INVITE = 7;
    public static final Integer TEMPLATE_CHANGEEMAIL_VERIFICATIONCODE = 8;
    public static final Integer TEMPLATE_SIGNIN_WITH_OTP = 10;
    public static final Integer TEMPLATE_MFA_CONFIGURED_SUCCESS = 13;
    public static final Integer TEMPLATE_MFA_DISABLED = 14;
    private static final String TEMPLATE_MERGE_FIELD_VALIDATION = "Invalid Merge Fields Found";
    
    public static final String DEFAULT_PORTAL_DOMAIN = BusinessUtil.getRebrandValForKey("customerportaldomainpattern");
    public static final String UNIQ_SUBDOMAIN_PORTAL_DOMAIN = BusinessUtil.getRebrandValForKey("portaldomainpattern");
    public static final String CN_ACCOUNTS_PORTAL_DOMAIN = "accounts.zohoportal.com.cn";
    
    /**
     * List.of makes this list immutable, although the field itself can be reassigned.
     */
    public static List<String> linkFields = List.of("Link.PORTAL_URL", "Link.ACCEPT_PORTAL_INVITATION", "Link.RESET_PASSWORD_URL", "Link.PORTAL_BUILDER_URL", "Link.CHANGE_EMAIL_CONFIRM"); //No I18N
    
    public static final String IDLE_SESSION_TIMEOUT = "idleSessionTimeout";
    public static final int DEFAULT_IDLE_SESSION_TIMEOUT = 0;
    public static final String GOOGLE_ANALYTICS_ID = "gAnalyticsId";
    
    /**
     * These match the type values handled by getTemplates and getOldTemplates.
     */
    public static final Integer PAGE_TEMPLATE_SIGNIN = 3;
    public static final Integer PAGE_TEMPLATE_SIGNUP = 4;
    public static final Integer PAGE_TEMPLATE_RESET_PASS = 5;
    public static final Integer PAGE_TEMPLATE_CONFIRM_PASS = 6;
    public static final String LOGIN_ACTION = "login";
    public static final String SIGNUP_ACTION = "signup";
    public static final String RESET_PWD_ACTION = "reset";
    public static final String CONFIRM_PWD_ACTION = "confirmPassword";
    /**
     * Keys keep the constants' original case. A lookup with LIVE_PAGE_ACTION.getValue() gives
     * "confirmpassword" and misses "confirmPassword". Map.of makes this map immutable.
     */
    public static Map<String, Integer> templateActionMap =  Map.of(LOGIN_ACTION, PAGE_TEMPLATE_SIGNIN, SIGNUP_ACTION, PAGE_TEMPLATE_SIGNUP, RESET_PWD_ACTION, PAGE_TEMPLATE_RESET_PASS, CONFIRM_PWD_ACTION, PAGE_TEMPLATE_CONFIRM_PASS);
    
    public static final String PAGINATION_CURSOR = "paginationCursor";

    public static final String PORTAL_CUSTOMER_DATA = "data";
    public static final String TOTAL_USER_COUNT = "totalUserCount";
    public static final String RECORDS_TOTAL = "recordsTotal";
    
    public static enum LIVE_PAGE_ACTION {
            LOGIN(LOGIN_ACTION, "app/css/portal_signin.css"),
            /**
             * SIGNUP carries an empty CSS path, so callers get "" rather than a stylesheet for it.
             */
            SIGNUP(SIGNUP_ACTION, ""),
            RESET_PWD(RESET_PWD_ACTION, "app/css/portal_forgetpwd.css"),
            CONFIRM_PWD(CONFIRM_PWD_ACTION, "app/css/portal_confirmpwd.css");

            private final String action;
            private final String cssPath;

            private LIVE_PAGE_ACTION(String action, String cssPath) {
                // Actions are stored in lower case, so CONFIRM_PWD's value is "confirmpassword".
                this.action = action.toLowerCase();
                this.cssPath = cssPath;
            }

            public String getValue() {
                return this.action;
            }
            
            public String getCssPath() {
                return this.cssPath;
            }
            
            public static LIVE_PAGE_ACTION get(String value) {
                for(LIVE_PAGE_ACTION instance: LIVE_PAGE_ACTION.values()) {
                    // Matching ignores case, so both "confirmPassword" and "confirmpassword"
                    // resolve. A null value matches nothing and throws.
                    if(instance.getValue().equalsIgnoreCase(value)) {
                        return instance;
                    }
                }
                throw new  IllegalArgumentException("Invalid LIVE_PAGE_ACTION. value:" + value);
            }
    };
    
    public static final String BACKWARD_COMPATIBILITY_CONFIG = "IDP.url.backward.compatibility";

    private static final ServiceConfigSupplier SERVICE_CONFIG_SUPPLIER = ServiceConfigSupplier.getInstance();

    /**
     * The value is resolved once at class load. Both branches end with "/", so callers append
     * paths without a leading slash.
     */
    public static final String IAM_URL =  ZohoCreatorUtil.IS_ONPREMISE ? DataModelConstants.IAM_PORTAL_CONTEXT +"/" : IAMProxy.getClientServerURL() + "/";

    public static final String SUCCESS = "success";
    public static final String ERROR = "error";
    
    public static List<Long> getSharedPages(ZCApplication app, Long portalUserId) throws DataAccessException {
        List<Long> sharedPages = new ArrayList<Long>();
        SelectQuery query = new SelectQueryImpl(new Table("My_Shared_Pages"));
        query.addSelectColumn(new Column(null, "*"));

        // Only pages belonging to this application are considered. A user's shares in other
        // applications are excluded.
        Criteria criteria = new Criteria(new Column("My_Shared_Pages", "PAGE_ID"), app.getPageIds().toArray(), 8);
        criteria = new Criteria(new Column("My_Shared_Pages", "USER_ID"), portalUserId, 0).and(criteria);

        query.setCriteria(criteria);

        DataObject dobj = ZohoCreatorUtil.getPersistence().get(query);
        Iterator<Row> itr = dobj.getRows("My_Shared_Pages");
        while (itr.hasNext()) {
            Row row = itr.next();
            // PAGE_ID is read as a Long. Each matching share row adds one entry.
            sharedPages.add((Long) row.get("PAGE_ID"));
        }
        return sharedPages;
    }
    
    public static List<Long> getSharedComponents(ZCApplication app, Long portalUserId) throws DataAccessException {
        List<Long> sharedComponents = new ArrayList<Long>();
        SelectQuery query = new SelectQueryImpl(new Table("My_Shared_Components"));
        query.addSelectColumn(new Column(null, "*"));

        // As with pages, the result is limited to components of this application that are shared
        // with the user.
        Criteria criteria = new Criteria(new Column("My_Shared_Components", "PAGE_COMPONENT_ID"), app.getPageComponentIds().toArray(), 8);
        criteria = new Criteria(new Column("My_Shared_Components", "USER_ID"), portalUserId, 0).and(criteria);

        query.setCriteria(criteria);

        DataObject dobj = ZohoCreatorUtil.getPersistence().get(query);
        Iterator<Row> itr = dobj.getRows("My_Shared_Components");
        while (itr.hasNext()) {
            Row row = itr.next();
            sharedComponents.add((Long) row.get("PAGE_COMPONENT_ID"));
        }
        return sharedComponents;
    }
    
    public static DataObject getAllPortalsDob() throws DataAccessException
    {
        SelectQuery query = new SelectQueryImpl(new Table("Customer_Portals"));
        query.addSelectColumn(new Column(null, "*"));

        SortColumn sortcolumn = new SortColumn(new Column("Customer_Portals", "NAME"), true);

        Join join = new Join("Customer_Portals", "WebApplication", new String[] { "APPLICATION_ID" },
                new String[] { "APPLICATION_ID" }, 1);
        query.addJoin(join);
        
        Criteria crit = AppCreatorUtil.filterAllExcludableAppsCriteria();
        crit = crit.and(new Criteria(new Column("WebApplication", "APP_TYPE"), 4, 1));
        
        query.setCriteria(crit);
        query.addSortColumn(sortcolumn);
        // The result comes through the cached persistence and is sorted by portal NAME ascending.
        return ZohoCreatorUtil.getCachedPer().get(query);
    }
    
    public static DataObject getSharedAppDetails(String appLinkName, Long portalUserId) throws DataAccessException {
        return getSharedAppDetails(appLinkName, portalUserId, null);
    }
    
    public static DataObject getSharedAppDetails(String appLinkName, Long portalUserId, String sharedBy) throws DataAccessException {
        Table table = new Table("WebApplication");
        SelectQueryImpl selectQuery = new SelectQueryImpl(table);
        selectQuery.addSelectColumn(new Column(null, "*"));
        // Rows come back ordered by tab sequence first, then by component sequence within a tab.
        selectQuery.addSortColumn(new SortColumn(new Column("Tab_Layout", "SEQUENCE_NUMBER"), true));
        selectQuery.addSortColumn(new SortColumn("Page_Component", "SEQUENCE_NUMBER", true));
        String[] baseTableColumns;
        String[] referencedTableColumns;

        baseTableColumns = new String[] { "LAYOUT_ID" };
        referencedTableColumns = new String[] { "LAYOUT_ID" };
        Join join = new Join("WebApplication", "Layout", baseTableColumns, referencedTableColumns, 2);
        selectQuery.addJoin(join);

        baseTableColumns = new String[] { "LAYOUT_ID" };
        referencedTableColumns = new String[] { "LAYOUT_ID" };
        join = new Join("Layout", "Tab_Layout", baseTableColumns, referencedTableColumns, 2);
        selectQuery.addJoin(join);

        baseTableColumns = new String[] { "PAGE_ID" };
        referencedTableColumns = new String[] { "PAGE_ID" };
        join = new Join("Tab_Layout", "Application_Page", baseTableColumns, referencedTableColumns, 2);
        selectQuery.addJoin(join);

        baseTableColumns = new String[] { "PAGE_ID" };
        referencedTableColumns = new String[] { "PAGE_ID" };
        join = new Join("Application_Page", "Page_Component", baseTableColumns, referencedTableColumns, 1);
        selectQuery.addJoin(join);

        baseTableColumns = new String[] { "PAGE_COMPONENT_ID" };
        referencedTableColumns = new String[] { "FORM_ID" };
        join = new Join("Page_Component", "Form", baseTableColumns, referencedTableColumns, 1);
        selectQuery.addJoin(join);
        
        baseTableColumns = new String[] { "PAGE_COMPONENT_ID" };
        referencedTableColumns = new String[] { "VIEW_ID" };
        join = new Join("Page_Component", "AppCreator_Views", baseTableColumns, referencedTableColumns, 1);
        selectQuery.addJoin(join);
        
        baseTableColumns = new String[] { "VIEW_ID" };
        referencedTableColumns = new String[] { "VIEW_ID" };
        join = new Join("AppCreator_Views", "Sub_View", baseTableColumns, referencedTableColumns, 1);
        selectQuery.addJoin(join);

        baseTableColumns = new String[] { "PAGE_COMPONENT_ID" };
        referencedTableColumns = new String[] { "HTML_PAGE_ID" };
        join = new Join("Page_Component", "Html_Page", baseTableColumns, referencedTableColumns, 1);
        selectQuery.addJoin(join);

        baseTableColumns = new String[] { "PAGE_COMPONENT_ID" };
        referencedTableColumns = new String[] { "ZCPAGES_ID" };
        join = new Join("Page_Component", "ZCPages", baseTableColumns, referencedTableColumns, 1);
        selectQuery.addJoin(join);
        
        baseTableColumns = new String[] { "PAGE_COMPONENT_ID" };
        referencedTableColumns = new String[] { "ZC_REPORT_ID" };
        join = new Join("Page_Component", "AppCreator_Reports", baseTableColumns, referencedTableColumns, 1);
        selectQuery.addJoin(join);

        baseTableColumns = new String[] { "PAGE_COMPONENT_ID" };
        referencedTableColumns = new String[] { "PAGE_COMPONENT_ID" };
        join = new Join("Page_Component", "My_Shared_Components", baseTableColumns, referencedTableColumns, 1);
        selectQuery.addJoin(join);
        
        baseTableColumns = new String[] { "USER_ID" };
        referencedTableColumns = new String[] { "USER_ID" };
        join = new Join("My_Shared_Components", "MyUsers", baseTableColumns, referencedTableColumns, 1);
        selectQuery.addJoin(join);

        // The user filter sits on MyUsers at the end of the join chain. Rows survive only for
        // components shared with this user through My_Shared_Components.
        Criteria c = new Criteria(new Column("WebApplication", "LINK_NAME"), appLinkName, 0);
        c = c.and(new Criteria(new Column("MyUsers", "USER_ID"), portalUserId, 0));
        selectQuery.setCriteria(c);
        // A non-null sharedBy reads through that user's cached persistence. Otherwise the default
        // cached persistence is used.
        if (sharedBy != null) {
            return ZohoCreatorUtil.getCachedPer(sharedBy).get(selectQuery);
        }
        return ZohoCreatorUtil.getCachedPer().get(selectQuery);
    }
    
    public static boolean isZCRMContact(String emailId, Long appId) throws Exception
    {
        Function function = FunctionsConfig.getFunction(752);
        List params = new ArrayList();
        params.add("Contacts");
        params.add("(Email:equals:"+emailId+")");
        Map<String, Object> enabledProperties = new HashMap<String, Object>();
        enabledProperties.put("enableNestedMapFix", FeatureUtil.isFeatureEnabled(191));
        ClientInterface clientInterface = new ClientInterfaceImpl(appId, null, null, null);
        Map<String,String> detailsMap = new HashMap<String, String>();
        detailsMap.put("appid", appId.toString());
        
        try
        {
            Object resMap = function.execute(params, Collections.emptyMap(), clientInterface, detailsMap, enabledProperties, new ConnectionInterfaceImpl(clientInterface.getAppId()));
            List respVal = (List) resMap;
            // Only the first returned record is checked for an "Email" key. A null or empty list
            // means the address is not a contact.
            if(!(respVal == null || respVal.isEmpty()) && ((HashMap) respVal.get(0)).containsKey("Email"))
            {
                return true;
            }
        }
        catch(Exception ex)
        {
            LOGGER.log(Level.SEVERE,"EXCEPTION IN AUTO APPROVE ", ex);
        }
        return false;
    }
    
    public static boolean isUserDomainExists(String domain) throws Exception {
        boolean isExists = false;
        domain = "@" + domain;
        Connection c = null;
        DataSet ds = null;
        Criteria criteria = ZCCriteria.get(new Column("MyUsers", "ROLE"), DataModelConstants.ELIGIBLE_USER_ROLES, 8);
        criteria = criteria.and(ZCCriteria.get(new Column("MyUsers", "STATUS"), "Deleted", 1)); //No I18N
        criteria = criteria.and(ZCCriteria.get(new Column("MyUsers", "EMAIL_ID"), DataModelConstants.ZC_EMAIL_IDS.toArray(), 9)); //No I18N
        // matches email ids ending with the given domain
        criteria = criteria.and(ZCCriteria.get(new Column("MyUsers", "EMAIL_ID"), domain, 11));
        SelectQuery usersQry = new SelectQueryImpl(new Table("MyUsers"));
        usersQry.setCriteria(criteria);
        Column col = new Column("MyUsers", "USER_ID").count();  //No I18N
        col.setColumnAlias("COUNT"); //No I18N
        usersQry.addSelectColumn(col);
        try {
            RelationalAPI relapi = RelationalAPI.getInstance();
            c = relapi.getConnection();
            ds = relapi.executeQuery(usersQry, c);
            if(ds.next()) {
            	Integer count = (Integer)ds.getValue("COUNT"); //No I18N
            	// Any row count other than zero means at least one matching user exists. With no
            	// result row, the method returns false.
            	if(!count.equals(0)) {
            		isExists = true;
            	}
            }
        }
        finally {
            // Each close has its own try, so a failure closing the data set still lets the
            // connection close. Close errors are only logged, so they never replace an exception
            // thrown by the query.
            if (ds != null) {
                try {
                    ds.close();
                }
                catch (Exception e) {
                	LOGGER.log(Level.SEVERE, e.getMessage(), e);
                }
            }
            if (c != null) {
                try {
                    c.close();
                }
                catch (Exception e) {
                	LOGGER.log(Level.SEVERE, e.getMessage(), e);
                }
            }
        }
        return isExists;
    }

    public static String getTemplates(int type) {
        String urlLink="";
        // The type values match PAGE_TEMPLATE_SIGNIN (3), PAGE_TEMPLATE_SIGNUP (4) and
        // PAGE_TEMPLATE_CONFIRM_PASS (6). Any other value, including 5, falls back to the reset
        // URL.
        if(type==3) {
            urlLink="zc_cpLoginUrl";
        }
        else if(type==4) {
            urlLink="zc_cpSignupUrl";
        }
        else if(type==6) {
            urlLink="zc_cpConfirmUrl";
        }
        else {
            urlLink="zc_cpResetUrl";
        }
        // The layout uses single-quoted strings. Whatever parses it must accept that form, as
        // org.json's parser does.
        return "{'layout':'1', 'resize':'default', 'isHeaderEnabled':false, 'isFooterEnabled':false, 'templateStyle':'margin:0px auto;text-align: left; width:100%;', 'mainLayout':[{'id':'1','elements':"
                + "[{'element':{'portalType':'"+urlLink+"','id':'elem_14376197655'},'type':'portal'}]}, {'id':'2','elements':[]},"
                + "{'id':'3','elements':[]}]}" ;
    }

    public static String getOldTemplates(int type) {
        String urlLink="";
        // There is no confirm-password branch here, so type 6 also gets the reset URL placeholder.
        if(type==3) {
            urlLink="${zc_cpLoginUrl}";
        }
        else if(type==4) {
            urlLink="${zc_cpSignupUrl}";
        }
        else {
            urlLink="${zc_cpResetUrl}";
        }
        // Unlike getTemplates, the header is enabled. The placeholder is wrapped as ${...} text
        // inside a text element rather than a portal element.
        return "{'layout':'1', 'resize':'default', 'isHeaderEnabled':true, 'isFooterEnabled':false, 'templateStyle':'margin:0px auto;text-align: left; width:100%;', 'mainLayout':[{'id':'1','elements':"
                + "[{'element':{'content':'<div style=\"\"><p>"+ urlLink +"</p></div>','fields':[],'id':'elem_14376197655'},'type':'text'}]}, {'id':'2','elements':[]},"
                + "{'id':'3','elements':[]}]}" ;
    }

    public static boolean isCurrentPortalCreatedInDSFlow(String appLinkName,String sharedBy) {
        /**
         * Returns true if the portal is created using the new flow.
         * Returns false if the portal is created using the old flow.
         */
        if(sharedBy==null){return false;}
        try{
            SelectQuery query = new SelectQueryImpl(new Table("Customer_Portals"));
            query.addSelectColumn(new Column(null, "*"));
            query.addJoin(new Join("Customer_Portals", "WebApplication", new String[] { "APPLICATION_ID" }, new String[] { "APPLICATION_ID" }, 1));
            query.setCriteria(ZCCriteria.get(Column.getColumn("WebApplication", "LINK_NAME"), appLinkName, 0));
            DataObject dataObject = ZohoCreatorUtil.getPersistence(sharedBy).get(query);
            if(dataObject ==null || dataObject.size("Customer_Portals")<=0){
                return false;
            }
            Iterator<Row> portalRows = dataObject.getRows("Customer_Portals");
            if(!portalRows.hasNext()){return false;}
            // Only the first Customer_Portals row is inspected. An unset BASE_TEMPLATE_NUMBER, or
            // any non-Integer value, counts as the old flow.
            Row data = portalRows.next();
            Object baseTemplateNumber = data.get("BASE_TEMPLATE_NUMBER");
            return baseTemplateNumber instanceof Integer;
        }
        catch(Exception ex){
            LOGGER.log(Level.SEVERE, "Exception while checking if the portal is created using new or old flow : ", ex);
            return false;
        }
    }
    public static JSONObject getPortalBuilderType(String sharedBy) throws DataAccessException {
        JSONObject resp = new JSONObject();
        /**
         * Maps each portal's application id to true if the portal is created using the new flow,
         * false if it is created using the old flow.
        */
        SelectQuery query = new SelectQueryImpl(new Table("Customer_Portals"));
        query.addSelectColumn(new Column(null, "*"));
        query.addJoin(new Join("Customer_Portals", "WebApplication", new String[] { "APPLICATION_ID" }, new String[] { "APPLICATION_ID" }, 1));
        // A null sharedBy returns an empty object. The query above is built but never run in that
        // case.
        if(sharedBy==null){return resp;}
        // There is no criteria, so every portal reachable through sharedBy's persistence is
        // included.
        DataObject dataObject = ZohoCreatorUtil.getPersistence(sharedBy).get(query);
        if(dataObject ==null || dataObject.size("Customer_Portals")<=0){return resp;}
        Iterator<Row> portalRows = dataObject.getRows("Customer_Portals");
        while(portalRows.hasNext()){
            final Row data = portalRows.next();
            final Long appId =  (Long)data.get("APPLICATION_ID");
            final Object baseTemplateNumber = data.get("BASE_TEMPLATE_NUMBER");
            // Keys are application ids as strings. If one application has several portal rows, the
            // last row read decides its value.
            resp.put(appId.toString(),baseTemplateNumber instanceof Integer);
        }
       return resp;
    }

}
