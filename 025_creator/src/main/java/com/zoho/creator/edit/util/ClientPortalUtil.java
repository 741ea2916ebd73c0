/*
 * Static helpers for the customer portal that belongs to an application. They read and write the
 * Customer_Portals row and its linked tables: My_Domains, MyUsers, MyAppUsers,
 * Customer_Portal_Templates and Email_Templates. They also copy the results into the IAM client
 * portal as rebrand keys, configurations and email templates. Most methods find the portal by
 * application link name or id, then build URLs from either the portal's custom-domain row or the
 * account's client subdomain plus DEFAULT_PORTAL_DOMAIN. Email text moves from stored or default
 * templates through replaceLinkFieldValues, which turns link markers into anchors, and then
 * through getValueStr, which fills ${...} fields from a values map. PERMISSIONS is a hex string
 * that is read with the PERMISSIONS_* bit masks.
 */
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
import com.adventnet.appcreator.security.AppCreatorAuthUtil;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.persistence.DataAccess;
import com.zoho.commons.bean.MangoBean;
import com.zoho.commons.function.LuckyLambdas;
import com.zoho.creator.authorization.util.CreatorIAMUtil;
import com.zoho.creator.authz.exception.PortalException;
import com.zoho.creator.authz.iam.IAMClientPortal;
import com.zoho.creator.authz.integrator.IAMIntegrator;
import com.zoho.creator.authz.internal.chain.portal.context.PortalContext;
import com.zoho.creator.authz.internal.helper.ScreenNameGeneratorImpl;
import com.zoho.creator.authz.internal.processor.portal.PortalProcessorImpl;
import com.zoho.creator.authz.portal.PortalConstants;
import com.zoho.creator.authz.user.User;
import com.zoho.creator.entitymodel.appcreator.Profiles;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCAccount;
import com.zoho.creator.metaobject.ZCAppResource;
import com.zoho.creator.metaobject.publicmeta.ZIDDetails;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import java.sql.Timestamp;
import javax.servlet.http.HttpServletRequest;
import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.util.DomainUtil;
import com.adventnet.ds.query.Range;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.WritableDataObject;
import com.google.common.net.InternetDomainName;
import com.zoho.creator.authorization.util.ShareSettingsUtil;
import com.zoho.creator.authz.internal.manager.PortalUserManagerImpl;
import com.zoho.creator.authz.portal.helper.PortalDomainHelper;
import com.zoho.creator.entitymodel.appcreator.Customer_Portals;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.PublicUserMetaManagerBean;
import org.apache.commons.lang3.StringUtils;
import com.adventnet.appcreator.util.ApplicationProperties;
import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.iam.xss.IAMEncoder;
import com.zoho.commons.db.rdbms.ZCDataSet;
import com.zoho.creator.authz.util.AuthPropertiesUtil;
import com.zoho.creator.cassandra.registryaccess.PaginationInfo;
import com.zoho.creator.cda.CreatorDataAccess;
import com.zoho.creator.devzone.util.DevZoneWebAppUtil;
import com.zoho.creator.home.util.DashboardUtil;
import com.zoho.creator.themes.CustomThemeUtil;
import com.zoho.zohoone.ZOUnifiedPortalUtil;
import java.util.Arrays;
import org.json.JSONArray;
import com.adventnet.mfw.bean.BeanUtil;
import com.zoho.creator.authorization.util.AuthUtil;
import com.zoho.creator.platform.metaobject.ZCService;
import com.zoho.creator.recordsummary.util.TemplatesUtil;
import com.zoho.creator.service.template.EmailTemplate;
import com.zoho.creator.service.util.ServiceConstants;
import java.util.Locale;
import org.json.JSONException;
import com.adventnet.appcreator.util.ConfigUtil;
import com.zoho.creator.recordsummary.util.ContentGenerationUtil;
import java.io.File;
import com.adventnet.appcreator.util.SendMailUtil;
import com.adventnet.iam.IAMUtil;
import com.adventnet.iam.security.SecurityUtil;
import com.zoho.accounts.TemplateMessageProto;
import com.zoho.commons.db.rdbms.enums.TransactionType;
import com.zoho.creator.authorization.user.CreatorUser;
import com.zoho.creator.authz.exception.PortalUserException;
import com.zoho.creator.authz.functionbean.config.portal.Configuration;
import com.zoho.creator.authz.internal.integrator.iam.IAMIntegratorImpl;
import com.zoho.creator.authz.internal.processor.MyUsersProcessorImpl;
import com.zoho.creator.authz.manager.PortalUserManager;
import com.zoho.creator.authz.processor.MyUsersProcessor;
import com.zoho.creator.cassandra.registryaccess.RegistryAccessApiImpl;
import com.zoho.creator.cassandra.registryaccess.RegistryUser;
import com.zoho.creator.entitymodel.appcreator.MyUsers;
import com.zoho.creator.metaobject.MetaException;
import com.zoho.resource.ResourceException;
import com.zoho.accounts.AccountsConstants;
import com.zoho.creator.entitymodel.appcreator.Application_Properties;
import com.adventnet.appcreator.util.DateTimeUtil;
import com.adventnet.ds.query.DeleteQuery;
import com.adventnet.ds.query.DeleteQueryImpl;
import com.zoho.creator.authz.internal.integrator.iam.constants.AccountsEnum;
import com.zoho.creator.file.CreatorFileAPI;
import com.zoho.creator.pricing.meta.Feature;
import com.zoho.creator.pricing.wrapper.ZCPlanMeta;
import com.zoho.creator.scheduler.system.SystemScheduler;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import com.zoho.creator.entitymodel.appcreator.ZCUsage_Properties;
import com.zoho.creator.pricing.Limit;
import com.zoho.creator.pricing.UpdatePlanBean;
import com.zoho.creator.pricing.UpdatePlanImpl;
import java.sql.SQLException;
import com.zoho.creator.authorization.migration.oldsharemigration.ShareMigrationUtil;
import com.zoho.creator.authz.portal.helper.PortalSettingsHelper;
import java.io.BufferedReader;
import java.io.FileReader;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.HashSet;
import java.util.Set;
import com.adventnet.iam.PasswordPolicy;
import com.zoho.creator.api.portal.PortalSignUpCaptcha;
import com.zoho.creator.config.util.PropertiesUtil;
import com.zoho.creator.live.util.LiveUtil;
import com.zoho.creator.pricing.AccountProfile;
import com.zoho.creator.staticresource.util.StaticResourceUtil;
import java.net.URL;
import java.net.URLEncoder;
import com.adventnet.appcreator.util.UsageLimitNotificationUtil;
import com.adventnet.iam.ClientPortalAPI;
import com.adventnet.iam.VOMap;
import com.zoho.creator.cpa.exception.LimitationException;
import com.zoho.creator.functionbean.util.FnBeanEnums;
import com.zoho.creator.metaobject.ZCUsers;
import java.io.ByteArrayInputStream;
import java.security.cert.CertificateFactory;
import com.zoho.creator.operation.emailmanagement.SenderEmailProcessor;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Optional;
import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;
import com.zoho.creator.metaobject.authorization.CreatorOrg;
import com.zoho.creator.metaobject.authorization.OrgConstants;
import com.zoho.creator.service.util.PlatformUtil;
import com.zoho.zohoone.ZohoOneAPIUtil;
import com.zoho.zohoone.vo.ZohoOneOrg;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Objects;
import java.util.TimeZone;
import org.apache.commons.text.StringSubstitutor;
import com.adventnet.appcreator.wel.execute.ServiceDetailsImpl;
import com.adventnet.iam.IAMException;
import com.google.common.base.Preconditions;
import com.google.common.base.Strings;
import com.zoho.commons.exception.sql.ZCLSQLException;

public class ClientPortalUtil {
    private static final Logger LOGGER = Logger.getLogger(ClientPortalUtil.class.getName());
    /**
     * Both domain values are read once, when the class loads, from the rebrand settings through
     * BusinessUtil.getRebrandValForKey.
     */
    public static final String CNAME = BusinessUtil.getRebrandValForKey("cnameVerificationDomainName");
    public static final String CNAME_FOR_CREATOR_PLATFORM = BusinessUtil.getRebrandValForKey("cnameCreatorPlatformDomainName");

    /**
     * These labels match what getAllPortals derives for each portal. Private means
     * SELF_REGISTRATION is off. Restricted means it is on and the approval bit is set in
     * PERMISSIONS. Public means it is on without that bit. getAllPortalsCriteria filters on the
     * same three names.
     */
    public static final String TYPE_PUBLIC = "Public";
    public static final String TYPE_PRIVATE = "Private";    //NO I18N
    public static final String TYPE_RESTRICTED = "Restricted";
    
    /**
     * Values of the ALLOWED_SIGNUP_TYPES column. getAllowedUserType falls back to
     * SIGNUP_TYPE_EMAIL_ONLY when the application has no portal. updateAllowedUserType turns IAM's
     * unconfirmed-primary sign-in mode on for every value except email-only.
     */
    public static final Integer SIGNUP_TYPE_EMAIL_ONLY = 1;
    public static final Integer SIGNUP_TYPE_EMAIL_AND_MOBILE = 2;
    public static final Integer SIGNUP_TYPE_MOBILE_ONLY = 3;
    
    public static final String MOBILE_DUMMY_DOMAIN = "zc-portal.com";
    
    /**
     * Bit masks tested against Integer.parseInt(PERMISSIONS, 16). For example, the stored string
     * "9" is binary 1001, so PERMISSIONS_APPROVAL (1) and PERMISSIONS_ISALWAYSSECURE (8) are both
     * set, and PERMISSIONS_SENDAPPROVALSTATUS (4) is not. Bit value 16 has no constant here.
     */
    public static final Integer PERMISSIONS_APPROVAL = 1;
    public static final Integer PERMISSIONS_AUTOAPPROVALFORZCRM = 2;
    public static final Integer PERMISSIONS_SENDAPPROVALSTATUS = 4;
    public static final Integer PERMISSIONS_ISALWAYSSECURE = 8;
    public static final Integer PERMISSIONS_NOTIFYSIGNUP = 32;
    public static final Integer PERMISSIONS_EMAILCHANGE = 64;
    public static final Integer PERMISSIONS_NAMECHANGE = 128;

    /**
     * Template type codes. They are stored in Customer_Portal_Templates.TEMPLATE_TYPE, passed to
     * getEmailTemplateJson, and used by getDefaultEmailTemplateJson to pick the FreeMarker file
     * and message keys.
     */
    public static final Integer TEMPLATE_INVITATION = 1;
    @Deprecated
    public static final Integer TEMPLATE_RESET_PASS_DEPRECATED = 2;
    public static final Integer TEMPLATE_UPDATE_EMAIL_NOTIFY = 12;
    public static final Integer TEMPLATE_ACCOUNT_VERIFICATION = 11;
    public static final Integer TEMPLATE_SA_NOTIFY_ON_PORTAL_USER_EMAIL_CHANGE = 20;
    /**
     * Type 9 is the reset-password code that updatePortalEmailNotifications, validateRichText and
     * updateAdminEmailIdInCustomerPortal act on. Those paths push type-9 text to IAM as the
     * reset-password mail.
     */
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
    
    /**
     * Used as a suffix placed right after a client subdomain when building default portal hosts.
     * It is also used with endsWith to recognise default portal hosts in isVerifiedDomain,
     * getAppDetailsFromPortalUrl and getFaviconUrl.
     */
    public static final String DEFAULT_PORTAL_DOMAIN = BusinessUtil.getRebrandValForKey("customerportaldomainpattern");
    public static final String UNIQ_SUBDOMAIN_PORTAL_DOMAIN = BusinessUtil.getRebrandValForKey("portaldomainpattern");
    public static final String CN_ACCOUNTS_PORTAL_DOMAIN = "accounts.zohoportal.com.cn";
    
    /**
     * Merge fields that templates may write as a link marker, "${Field::link text}".
     * replaceLinkFieldValues rewrites each such marker into an anchor whose href is "${Field}".
     * Adding a field here enables the marker form for it.
     */
    public static List<String> linkFields = List.of("Link.PORTAL_URL", "Link.ACCEPT_PORTAL_INVITATION", "Link.RESET_PASSWORD_URL", "Link.PORTAL_BUILDER_URL", "Link.CHANGE_EMAIL_CONFIRM"); //No I18N
    
    public static final String IDLE_SESSION_TIMEOUT = "idleSessionTimeout";
    public static final int DEFAULT_IDLE_SESSION_TIMEOUT = 0;
    public static final String GOOGLE_ANALYTICS_ID = "gAnalyticsId";
    
    /**
     * Page template codes. getTemplates maps 3, 4 and 6 to sign-in, sign-up and confirm URLs and
     * sends every other value to reset. getClientRegisterSnippet uses the same codes to choose
     * which page template to render.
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
     * Keys keep their exact case, for example "confirmPassword". getCustomTemplateDobj looks the
     * action up without changing its case, so an unknown or differently cased action gives a null
     * template type in its criteria. Map.of makes the map itself unmodifiable, but the field can
     * still be reassigned.
     */
    public static Map<String, Integer> templateActionMap =  Map.of(LOGIN_ACTION, PAGE_TEMPLATE_SIGNIN, SIGNUP_ACTION, PAGE_TEMPLATE_SIGNUP, RESET_PWD_ACTION, PAGE_TEMPLATE_RESET_PASS, CONFIRM_PWD_ACTION, PAGE_TEMPLATE_CONFIRM_PASS);
    
    public static final String PAGINATION_CURSOR = "paginationCursor";

    public static final String PORTAL_CUSTOMER_DATA = "data";
    public static final String TOTAL_USER_COUNT = "totalUserCount";
    public static final String RECORDS_TOTAL = "recordsTotal";
    
    /**
     * Each live page action carries its path value and the CSS file of that page. SIGNUP has no
     * CSS file.
     */
    public static enum LIVE_PAGE_ACTION {
            LOGIN(LOGIN_ACTION, "app/css/portal_signin.css"),
            SIGNUP(SIGNUP_ACTION, ""),
            RESET_PWD(RESET_PWD_ACTION, "app/css/portal_forgetpwd.css"),
            CONFIRM_PWD(CONFIRM_PWD_ACTION, "app/css/portal_confirmpwd.css");

            private final String action;
            private final String cssPath;

            private LIVE_PAGE_ACTION(String action, String cssPath) {
                // The action is lower-cased, so CONFIRM_PWD's value is "confirmpassword" while the
                // CONFIRM_PWD_ACTION constant stays "confirmPassword".
                this.action = action.toLowerCase();
                this.cssPath = cssPath;
            }

            public String getValue() {
                return this.action;
            }
            
            public String getCssPath() {
                return this.cssPath;
            }
            
            /**
             * Matching ignores case, so "LOGIN", "login" and "Login" all give LOGIN. Any other
             * value, including null, ends the loop and throws IllegalArgumentException.
             */
            public static LIVE_PAGE_ACTION get(String value) {
                for(LIVE_PAGE_ACTION instance: LIVE_PAGE_ACTION.values()) {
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
     * On-premise setups address IAM through the portal context path. Other setups use the IAM
     * client server URL. Either way a trailing slash is appended, so callers append paths such as
     * "accounts/p/..." directly.
     */
    public static final String IAM_URL =  ZohoCreatorUtil.IS_ONPREMISE ? DataModelConstants.IAM_PORTAL_CONTEXT +"/" : IAMProxy.getClientServerURL() + "/";

    public static final String SUCCESS = "success";
    public static final String ERROR = "error";
    
    /**
     * Returns the ids of the application's pages that are shared with one portal user, read from
     * My_Shared_Pages. The result is empty when nothing matches.
     */
    public static List<Long> getSharedPages(ZCApplication app, Long portalUserId) throws DataAccessException {
        List<Long> sharedPages = new ArrayList<Long>();
        SelectQuery query = new SelectQueryImpl(new Table("My_Shared_Pages"));
        query.addSelectColumn(new Column(null, "*"));

        // The first criterion limits rows to the application's own page ids. The second, ANDed in
        // front, limits them to the portal user. Shares of other applications are therefore not
        // returned even if the user has them.
        Criteria criteria = new Criteria(new Column("My_Shared_Pages", "PAGE_ID"), app.getPageIds().toArray(), 8);
        criteria = new Criteria(new Column("My_Shared_Pages", "USER_ID"), portalUserId, 0).and(criteria);

        query.setCriteria(criteria);

        DataObject dobj = ZohoCreatorUtil.getPersistence().get(query);
        Iterator<Row> itr = dobj.getRows("My_Shared_Pages");
        while (itr.hasNext()) {
            Row row = itr.next();
            sharedPages.add((Long) row.get("PAGE_ID"));
        }
        return sharedPages;
    }
    
    /**
     * Same as getSharedPages, but for page components, read from My_Shared_Components and limited
     * to app.getPageComponentIds().
     */
    public static List<Long> getSharedComponents(ZCApplication app, Long portalUserId) throws DataAccessException {
        List<Long> sharedComponents = new ArrayList<Long>();
        SelectQuery query = new SelectQueryImpl(new Table("My_Shared_Components"));
        query.addSelectColumn(new Column(null, "*"));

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
    
    /**
     * Loads every portal together with its WebApplication row through the cached persistence,
     * sorted by portal NAME. updateClientSettings relies on the joined WebApplication rows to find
     * each portal's link name.
     */
    public static DataObject getAllPortalsDob() throws DataAccessException
    {
        SelectQuery query = new SelectQueryImpl(new Table("Customer_Portals"));
        query.addSelectColumn(new Column(null, "*"));

        SortColumn sortcolumn = new SortColumn(new Column("Customer_Portals", "NAME"), true);

        Join join = new Join("Customer_Portals", "WebApplication", new String[] { "APPLICATION_ID" },
                new String[] { "APPLICATION_ID" }, 1);
        query.addJoin(join);
        
        // This is the same base filter that getAllPortalsCriteria starts from: excludable
        // applications are dropped, plus the APP_TYPE comparison with 4.
        Criteria crit = AppCreatorUtil.filterAllExcludableAppsCriteria();
        crit = crit.and(new Criteria(new Column("WebApplication", "APP_TYPE"), 4, 1));
        
        query.setCriteria(crit);
        query.addSortColumn(sortcolumn);
        return ZohoCreatorUtil.getCachedPer().get(query);
    }
    
    public static DataObject getSharedAppDetails(String appLinkName, Long portalUserId) throws DataAccessException {
        return getSharedAppDetails(appLinkName, portalUserId, null);
    }
    
    /**
     * Loads the application's layout tree together with what one portal user may open. Results are
     * ordered by tab sequence, then by component sequence inside a page.
     */
    public static DataObject getSharedAppDetails(String appLinkName, Long portalUserId, String sharedBy) throws DataAccessException {
        Table table = new Table("WebApplication");
        SelectQueryImpl selectQuery = new SelectQueryImpl(table);
        selectQuery.addSelectColumn(new Column(null, "*"));
        selectQuery.addSortColumn(new SortColumn(new Column("Tab_Layout", "SEQUENCE_NUMBER"), true));
        selectQuery.addSortColumn(new SortColumn("Page_Component", "SEQUENCE_NUMBER", true));
        String[] baseTableColumns;
        String[] referencedTableColumns;

        baseTableColumns = new String[] { "LAYOUT_ID" };
        referencedTableColumns = new String[] { "LAYOUT_ID" };
        // The joins run from application to Layout, to Tab_Layout, to Application_Page, to
        // Page_Component. Each component is then joined to whichever of Form, view (with
        // Sub_View), Html_Page, ZCPages or report has the component's id as its own key.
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
        // The share table links components to users. The criterion on MyUsers.USER_ID keeps only
        // rows reached through a share for this portal user, so unshared components drop out.
        join = new Join("Page_Component", "My_Shared_Components", baseTableColumns, referencedTableColumns, 1);
        selectQuery.addJoin(join);
        
        baseTableColumns = new String[] { "USER_ID" };
        referencedTableColumns = new String[] { "USER_ID" };
        join = new Join("My_Shared_Components", "MyUsers", baseTableColumns, referencedTableColumns, 1);
        selectQuery.addJoin(join);

        Criteria c = new Criteria(new Column("WebApplication", "LINK_NAME"), appLinkName, 0);
        c = c.and(new Criteria(new Column("MyUsers", "USER_ID"), portalUserId, 0));
        selectQuery.setCriteria(c);
        // With sharedBy set, the query runs in that account's cached persistence. Without it, the
        // query runs in the current context.
        if (sharedBy != null) {
            return ZohoCreatorUtil.getCachedPer(sharedBy).get(selectQuery);
        }
        return ZohoCreatorUtil.getCachedPer().get(selectQuery);
    }
    
    /**
     * Checks whether an email belongs to an existing contact. It calls the configured function
     * with the module name "Contacts" and an "(Email:equals:<email>)" search, in the context of
     * the given application.
     */
    public static boolean isZCRMContact(String emailId, Long appId) throws Exception
    {
        Function function = FunctionsConfig.getFunction(752);
        List params = new ArrayList();
        params.add("Contacts");
        params.add("(Email:equals:"+emailId+")");
        Map<String, Object> enabledProperties = new HashMap<String, Object>();
        // The function receives a flag object whose single entry is read from a feature setting at
        // call time.
        enabledProperties.put("enableNestedMapFix", FeatureUtil.isFeatureEnabled(191));
        ClientInterface clientInterface = new ClientInterfaceImpl(appId, null, null, null);
        Map<String,String> detailsMap = new HashMap<String, String>();
        detailsMap.put("appid", appId.toString());
        
        try
        {
            // The result is cast to a List. A non-empty list whose first element is a HashMap with
            // an "Email" key means true. Any failure, including a result of another type, is
            // logged and gives false.
            Object resMap = function.execute(params, Collections.emptyMap(), clientInterface, detailsMap, enabledProperties, new ConnectionInterfaceImpl(clientInterface.getAppId()));
            List respVal = (List) resMap;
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
    
    /**
     * Reports whether any counted account user has an email in the given domain. Only users with
     * an eligible role, not in Deleted status, and outside the built-in ZC email ids are counted.
     */
    public static boolean isUserDomainExists(String domain) throws Exception {
        boolean isExists = false;
        // The "@" prefix anchors the match to the whole domain. For domain d, an email ending "@d"
        // is counted, but one ending "@xd" is not.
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
        // A single COUNT column, aliased so the value can be read back by name.
        Column col = new Column("MyUsers", "USER_ID").count();  //No I18N
        col.setColumnAlias("COUNT"); //No I18N
        usersQry.addSelectColumn(col);
        try {
            RelationalAPI relapi = RelationalAPI.getInstance();
            c = relapi.getConnection();
            ds = relapi.executeQuery(usersQry, c);
            // Only the first result row is read. A count other than 0 sets the result to true.
            if(ds.next()) {
            	Integer count = (Integer)ds.getValue("COUNT"); //No I18N
            	if(!count.equals(0)) {
            		isExists = true;
            	}
            }
        }
        finally {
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

    /**
     * Builds the layout JSON of a portal page holding one portal element. Type 3 gives the login
     * element, 4 signup, 6 confirm, and any other value reset, so 5 gives zc_cpResetUrl. The
     * string uses single quotes, so it is read by a lenient JSON parser or by a client.
     */
    public static String getTemplates(int type) {
        String urlLink="";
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
        return "{'layout':'1', 'resize':'default', 'isHeaderEnabled':false, 'isFooterEnabled':false, 'templateStyle':'margin:0px auto;text-align: left; width:100%;', 'mainLayout':[{'id':'1','elements':"
                + "[{'element':{'portalType':'"+urlLink+"','id':'elem_14376197655'},'type':'portal'}]}, {'id':'2','elements':[]},"
                + "{'id':'3','elements':[]}]}" ;
    }

    /**
     * Older layout form that shows the URL as a ${...} variable inside a text element, with the
     * header turned on. Only 3 and 4 are special here: type 6 falls through to the reset URL,
     * unlike in getTemplates.
     */
    public static String getOldTemplates(int type) {
        String urlLink="";
        if(type==3) {
            urlLink="${zc_cpLoginUrl}";
        }
        else if(type==4) {
            urlLink="${zc_cpSignupUrl}";
        }
        else {
            urlLink="${zc_cpResetUrl}";
        }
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
        // Any lookup failure is logged and treated as the old flow, so callers always get a
        // boolean.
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
            Row data = portalRows.next();
            // The portal counts as new-flow only when BASE_TEMPLATE_NUMBER holds an Integer. A
            // null column value fails instanceof, so it gives false.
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
        // The query is built first, but a null sharedBy returns the empty object before anything
        // runs.
        if(sharedBy==null){return resp;}
        DataObject dataObject = ZohoCreatorUtil.getPersistence(sharedBy).get(query);
        if(dataObject ==null || dataObject.size("Customer_Portals")<=0){return resp;}
        Iterator<Row> portalRows = dataObject.getRows("Customer_Portals");
        while(portalRows.hasNext()){
            final Row data = portalRows.next();
            final Long appId =  (Long)data.get("APPLICATION_ID");
            final Object baseTemplateNumber = data.get("BASE_TEMPLATE_NUMBER");
            // Keys are application ids as strings. For example, a portal of application 123 with a
            // base template number becomes "123": true.
            resp.put(appId.toString(),baseTemplateNumber instanceof Integer);
        }
       return resp;
    }

    /**
     * Finds the portal row of an application by link name, joining WebApplication and the portal's
     * MyUsers row. An application without a portal gives an empty DataObject, not null.
     */
    public static DataObject getCustomerPortalDobj(String appLinkName, String sharedBy) throws DataAccessException {
        SelectQuery query = new SelectQueryImpl(new Table("Customer_Portals"));
        query.addSelectColumn(new Column(null, "*"));
        query.addJoin(new Join("Customer_Portals", "WebApplication", new String[]{"APPLICATION_ID"}, new String[]{"APPLICATION_ID"}, 1));
        query.addJoin(new Join("Customer_Portals", "MyUsers", new String[]{"USER_ID"}, new String[]{"USER_ID"}, 1));

        query.setCriteria(new Criteria(new Column("WebApplication", "LINK_NAME"), appLinkName, 0));
        if (sharedBy != null) {
            return ZohoCreatorUtil.getPersistence(sharedBy).get(query);
        } else {
            return ZohoCreatorUtil.getPersistence().get(query);
        }
    }

    /**
     * Returns the custom page template rows, including the ZCTemplates and CSS joins, for one live
     * page action of the portal. It returns null when the application has no portal or anything
     * fails.
     */
    public static DataObject getCustomTemplateDobj(String appLinkName, String sharedBy, String action) {
        try {
            DataObject portalDOb = getCustomerPortalDobj(appLinkName, sharedBy);
            if (portalDOb.size("Customer_Portals") <= 0) {
                return null;
            }
            Long portalId = (Long) portalDOb.getRow("Customer_Portals").get("PORTAL_ID");
            SelectQuery query = new SelectQueryImpl(new Table("Portal_Templates"));
            query.addSelectColumn(new Column(null, "*"));
            Join join = new Join("Portal_Templates", "ZCTemplates", new String[]{"TEMPLATE_ID"}, new String[]{"TEMPLATE_ID"}, 1);
            Join cssJoin = new Join("Portal_Templates", "ZCTemplates_CSS", new String[]{"TEMPLATE_ID"}, new String[]{"TEMPLATE_ID"}, 1);
            query.addJoin(join);
            query.addJoin(cssJoin);
            Criteria crit = new Criteria(new Column("Portal_Templates", "PORTAL_ID"), portalId, 0)
                    .and(new Criteria(new Column("Portal_Templates", "TEMPLATE_TYPE"), templateActionMap.get(action), 0));
            query.setCriteria(crit);
            if (sharedBy != null) {
                return ZohoCreatorUtil.getPersistence(sharedBy).get(query);
            } else {
                return ZohoCreatorUtil.getPersistence().get(query);
            }
        } catch (Exception ex) {
            LOGGER.log(Level.SEVERE, "Exception::::::", ex);
            return null;
        }
    }

    /**
     * Finds the portal row by application id, without joins. sharedBy chooses the account's
     * persistence in the same way as the link-name overload.
     */
    public static DataObject getCustomerPortalDobj(Long appId, String sharedBy) throws DataAccessException {
        SelectQuery query = new SelectQueryImpl(new Table("Customer_Portals"));
        query.addSelectColumn(new Column(null, "*"));
        query.setCriteria(new Criteria(new Column("Customer_Portals", "APPLICATION_ID"), appId, 0));

        if (sharedBy != null) {
            return ZohoCreatorUtil.getPersistence(sharedBy).get(query);
        } else {
            return ZohoCreatorUtil.getPersistence().get(query);
        }
    }

    public static String configureClientPortal(String clientName, String sharedBy) throws Exception {
        String subdomain = clientName;
        // The check uses the trimmed length, so fewer than 6 non-blank characters is rejected with
        // PortalException. The stored value is the input lower-cased, without trimming.
        if (subdomain.trim().length() < 6) {
            throw new PortalException(com.zoho.creator.authz.internal.chain.commons.Error.PortalErrorCode.SUBDOMAIN_LESS_THAN_6_CHARS, "Subdomain less than 6 letters");
        }
        subdomain = subdomain.toLowerCase();
        String subdomain1 = subdomain;

        // The availability check runs inside the "Public" biter of MangoBean. LuckyLambdas.rethrow
        // lets the checked exceptions of checkIfPortalSubDomainIsTaken pass through the supplier.
        // A taken name aborts before anything is written.
        if ((Boolean) MangoBean.newBiter("Public").bite(LuckyLambdas.rethrow((LuckyLambdas.ThrowingSupplier) () -> checkIfPortalSubDomainIsTaken(clientName.toLowerCase(), sharedBy)))) {
            throw new PortalException(com.zoho.creator.authz.internal.chain.commons.Error.PortalErrorCode.SUBDOMAIN_ALREADY_EXISTS, "Subdomain already taken");
        }
        SelectQuery selectQuery = new SelectQueryImpl(new Table("Account_Info"));
        selectQuery.addSelectColumn(new Column("Account_Info", "*"));
        DataObject accountInfoDO = ZohoCreatorUtil.getPersistence().get(selectQuery);

        // Account_Info is treated as holding at most one row. When it is absent, a new row is made
        // from the account id and sharedBy parsed as a long, which throws NumberFormatException
        // for non-numeric input. Either way self registration is reset to false.
        Row infoRow = accountInfoDO.getRow("Account_Info");
        if (infoRow == null) {
            MetaManagerBean mmbi = MetaManagerBeanImpl.getInstance();
            ZCAccount account = mmbi.getAccount();
            infoRow = new Row("Account_Info");
            infoRow.set("ACCOUNT_ID", (account.getAccountId()));
            infoRow.set("SAS_LOGIN_ID", Long.parseLong(sharedBy));
            infoRow.set("SUBDOMAIN", subdomain1);
            infoRow.set("SELF_REGISTRATION", false);

            // Adding new Row to Account_Info table 
            accountInfoDO.addRow(infoRow);
        } else {
            infoRow.set("SUBDOMAIN", subdomain1);
            infoRow.set("SELF_REGISTRATION", false);
            accountInfoDO.updateRow(infoRow);
        }
        ZohoCreatorUtil.getPersistence().update(accountInfoDO);

        // The subdomain is also kept in the public Account_Properties table. After that update,
        // the cached user and ZID details of the creator user are invalidated so later lookups see
        // the new subdomain.
        Long userId = PublicUserMetaManagerBeanImpl.getInstance().getCreatorUserIdByZid(Long.parseLong(sharedBy));
        if (userId != null) {
            UpdateQuery query2 = new UpdateQueryImpl("Account_Properties");
            query2.setCriteria(ZCCriteria.get(new Column("Account_Properties", "SPACE_ID_CREATOR_USER_ID"), userId, 0));
            query2.setUpdateColumn("SUBDOMAIN", subdomain1);
            PublicUserMetaManagerBeanImpl.getPublicDBRequiresWritePersistence().update(query2);
            PublicUserMetaManagerBeanImpl.getInstance().invalidateZCUserForCreatorUserId(userId);
            PublicUserMetaManagerBeanImpl.getInstance().invalidateZidDetailsForCreatorUserId(userId);
        }

        return "success";
    }    

    /**
     * Changes the account's portal subdomain and moves every portal that has no custom domain onto
     * it. Problems such as an unconfigured account, a short name or a taken name are returned as
     * plain strings rather than exceptions.
     */
    public static String updateClientSettings(HttpServletRequest request) throws Exception {
        SelectQuery selectQuery = new SelectQueryImpl(new Table("Account_Info"));
        selectQuery.addSelectColumn(new Column("Account_Info", "*"));
        DataObject data = ZohoCreatorUtil.getPersistence().get(selectQuery);
        if (data.isEmpty()) {
            return "account not configured";
        }

        String sharedBy = (String) request.getAttribute("sharedBy");
        String subDomain = request.getParameter("subDomainName");
        if(subDomain.trim().length() < 6) {
            return "less than 6 letters";
        }
        subDomain = subDomain.toLowerCase();
        String subdomain = subDomain;
        Row accountRow = data.getRow("Account_Info");
        if (subDomain != null) {
            // The subdomain is checked in the Public context and compared case-insensitively
            // through lower-casing. When it is taken, nothing is written.
            if ((Boolean) MangoBean.newBiter("Public").bite(LuckyLambdas.rethrow((LuckyLambdas.ThrowingSupplier) () -> checkIfPortalSubDomainIsTaken(subdomain, sharedBy)))) {
                return "subdomain already exits";
            } else {

                Long userId = PublicUserMetaManagerBeanImpl.getInstance().getCreatorUserIdByZid(Long.parseLong(sharedBy));
                if (userId != null) {
                    UpdateQuery query2 = new UpdateQueryImpl("Account_Properties");
                    query2.setCriteria(ZCCriteria.get(new Column("Account_Properties", "SPACE_ID_CREATOR_USER_ID"), userId, 0));
                    query2.setUpdateColumn("SUBDOMAIN", subDomain);
                    PublicUserMetaManagerBeanImpl.getPublicDBRequiresWritePersistence().update(query2);
                    PublicUserMetaManagerBeanImpl.getInstance().invalidateZCUserForCreatorUserId(userId);
                    PublicUserMetaManagerBeanImpl.getInstance().invalidateZidDetailsForCreatorUserId(userId);
                }
                accountRow.set("SUBDOMAIN", subDomain);
            }
        }
        // The Account_Info row is saved only after the public Account_Properties row and its
        // caches have been updated.
        data.updateRow(accountRow);
        ZohoCreatorUtil.getPersistenceLite().update(data);

        DataObject dobj = getAllPortalsDob();
        Iterator<Row> iterator = dobj.getRows("Customer_Portals");
        while (iterator.hasNext()) {
            Row row = iterator.next();
            Long clientZAID = (Long) row.get("IAM_PORTAL_ID");
            Long customDomain = (Long) row.get("CUSTOM_DOMAIN");
            if (customDomain == null) {
                Long appId = (Long) row.get("APPLICATION_ID");
                Row appRow = dobj.getRow("WebApplication", new Criteria(new Column("WebApplication", "APPLICATION_ID"), appId, 0));
                JSONObject rebrandValues = new JSONObject();
                String appLinkName = (String) appRow.get("LINK_NAME");
                String serverName = "https://" + subDomain + DEFAULT_PORTAL_DOMAIN;
                String portalUrl = serverName + "/portal/" + appLinkName;
                String forgotPasswordRecoveryUrl = new StringBuilder(portalUrl).append("/reset?serviceurl=").append(portalUrl).append("/").append(AppCreatorUtil.getZohoSpaceId().toString()).append("/portal/").append(appLinkName).append("/myProfile").toString();
                rebrandValues.put("SUBDOMAIN_NAME", subDomain);
                rebrandValues.put("DOMAIN_NAME", serverName);
                rebrandValues.put("PORTAL_URL", portalUrl);
                rebrandValues.put("ForgotPasswordURL", forgotPasswordRecoveryUrl);
                CreatorIAMUtil.updateRebrandKeys(clientZAID.toString(), rebrandValues);
                // The new server name is also registered with IAM as a verified domain of the
                // client portal, so that portal's sign-in accepts it.
                IAMIntegrator.getInstance().getClientPortal(clientZAID, AppCreatorUtil.getZohoSpaceId()).addPortalVerifiedDomain(serverName, true);
            }
        }
        return "success";
    }

    /**
     * Creates a portal through the portal processor from a JSON config. portalType is upper-cased
     * into PortalConstants.TYPE, so an absent or unknown type throws IllegalArgumentException from
     * valueOf. subDomain and customDomain default to null.
     */
    public static String createNewPortal(JSONObject portalConfig, String appLinkName) throws Exception {
        MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
        ZCApplication app = mmb.getApplication(appLinkName);
        PortalContext portalContext = new PortalContext(app.getApplicationId());
        portalContext.setType(PortalConstants.TYPE.valueOf(portalConfig.optString("portalType").toUpperCase()));
        portalContext.setSubDomain(portalConfig.optString("subDomain", null));
        portalContext.setDomain(portalConfig.optString("customDomain", null));
        portalContext.setAllowEmailChange(portalConfig.optBoolean("allowEmailChange"));
        portalContext.setInternal(portalConfig.optBoolean("isInternal"));

        PortalProcessorImpl.getInstance().createPortal(portalContext);
        return "success";
    }

    /**
     * Creates the IAM client portal and then stores three linked rows in one add: a User_Registry
     * row, a service MyUsers row for the portal, and the Customer_Portals row. A null
     * permissionName means "Customer".
     */
    public static DataObject createPortal(HttpServletRequest request, ZCApplication app, String permissionName) throws Exception {
        if (permissionName == null) {
            permissionName = "Customer";
        }
        DataObject dobj = DataAccess.constructDataObject();
        String portalName = app.getApplicationName();
        String linkName = app.getApplicationLinkName();
        boolean registration = true;
        MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
        Long owner = app.getResource().getApplicationOwner().getUserId();
        Long loginUserId = AppCreatorAuthUtil.getUserID(CreatorIAMUtil.getCurrentUser().getPrimaryEmail());
        boolean isOrg = (Boolean) request.getAttribute("isOrg") == null ? false : (Boolean) request.getAttribute("isOrg");
        long spaceId = AppCreatorUtil.getZohoSpaceId();
        // The IAM portal is created before any local row exists. Its zaaid names the registry,
        // becomes the service user's ZUID, and is stored as IAM_PORTAL_ID.
        IAMClientPortal clientPortal = IAMIntegrator.getInstance().createClientPortal(spaceId, linkName, portalName);
        long portalZaaid = clientPortal.getPortalZaaid();
        Integer configurations = 0;
        // ZAAID_MODEL is always set. IS_OLD_DEFAULT_DOMAIN is added only while the
        // unique-subdomain feature is off, so the stored value is either one bit or both bits
        // ORed.
        configurations |= PortalConstants.Configurations.ZAAID_MODEL.getBitValue();
        if (!isUniqueSubdomainEnabled()) {
            configurations |= PortalConstants.Configurations.IS_OLD_DEFAULT_DOMAIN.getBitValue();
        }
        Row registryRow = new Row("User_Registry");
        registryRow.set("TYPE", 2);
        // Registry names take the form "<linkName>.<zaaid>". getPortalUsers rebuilds the same name
        // from the IAM_PORTAL_ID to page through registry users.
        registryRow.set("NAME", app.getApplicationLinkName() + '.' + portalZaaid);
        registryRow.set("ZC_ACCOUNT_ID", mmb.getAccount().getAccountId());
        dobj.addRow(registryRow);

        String emailId = CreatorIAMUtil.getCurrentUser().getPrimaryEmail();
        // The service user gets a unique address derived from the current user's primary email by
        // inserting "_<zaaid>" before the "@". For example, local part u and zaaid 7 give u_7
        // followed by the original "@domain". An email without "@" makes indexOf return -1 and
        // substring throw.
        emailId = emailId.substring(0, emailId.indexOf("@")) + "_" + portalZaaid + emailId.substring(emailId.indexOf("@"));
        Row userRow = new Row("MyUsers");
        userRow.set("USER_NAME", portalName);//No I18N
        userRow.set("EMAIL_ID", emailId);//No I18N
        userRow.set("NAME", ScreenNameGeneratorImpl.getInstance().generatePersonalizedUserName(emailId));//No I18N
        userRow.set("STATUS", "Active");//No I18N
        userRow.set("USER_STATUS", User.ActivityStatus.ACTIVE.getIntStatus());
        userRow.set("CONFIRMATION_STATUS", User.InvitationStatus.INVITED.getValue());
        userRow.set("USER_CONFIRMATION_STATUS", User.InvitationStatus.INVITED.getIntStatus());
        userRow.set("ROLE", "5");
        userRow.set("ZUID", portalZaaid);
        userRow.set("IAM_ZUID", portalZaaid);
        userRow.set("CURRENT_STATUS", 1);
        // REGISTRY_ID and USER_ID are read from the unsaved rows. The portal row uses those same
        // values as PORTAL_ID and USER_ID, so the three rows reference each other when the
        // DataObject is added.
        userRow.set("REGISTRY_ID", registryRow.get("REGISTRY_ID"));
        userRow.set("ZC_ACCOUNT_ID", mmb.getAccount().getAccountId());
        userRow.set("CREATED_DATETIME", System.currentTimeMillis());//No I18N
        userRow.set("MODIFIED_DATETIME", System.currentTimeMillis());
        dobj.addRow(userRow);

        Row row = new Row("Customer_Portals");
        row.set("PORTAL_ID", registryRow.get("REGISTRY_ID"));
        row.set("IAM_PORTAL_ID", portalZaaid);
        row.set("USER_ID", userRow.get("USER_ID"));
        row.set("NAME", portalName);
        row.set("LINK_NAME", linkName);
        row.set("STATUS", "Active");
        row.set("SELF_REGISTRATION", registration);
        row.set("ADMINISTRATOR", owner);
        row.set("APPLICATION_ID", app.getApplicationId());
        row.set("CREATED_BY", loginUserId);
        row.set("MODIFIED_BY", loginUserId);
        row.set("CREATION_DATE", new Timestamp(System.currentTimeMillis()));
        row.set("MODIFIED_DATE", new Timestamp(System.currentTimeMillis()));
        // PERMISSIONS is stored as a hex string. Integer.toHexString(0) is "0", so a new portal
        // starts with no permission bits set.
        row.set("PERMISSIONS", Integer.toHexString(0));
        row.set("CONFIGURATIONS", configurations);
        row.set("CURRENT_STATUS", 1);
        row.set("NOTIFY_SIGNUP_TO", owner);

        // For org spaces the default profile is chosen in order: the named permission profile of
        // type 2; else the first type-2 profile in the customer profile list, looked up by name;
        // else a newly created default profile. A null result is still stored, with a log entry.
        if (isOrg) {
            ZCAppResource resource = app.getResource();
            Profiles profile = resource.getProfileEntity(permissionName, 2);
            Long profileId = profile != null ? profile.getProfileId() : null;
            if (profileId == null) {
                List<Profiles> profiles = resource.getCustomerProfileEntitiesList();
                String profileName = null;
                for (Profiles profileVal : profiles) {
                    if (profileVal.getType().intValue() == 2) {
                        profileName = profileVal.getName();
                        break;
                    }
                }
                profileId = resource.getProfileEntity(profileName) != null ? resource.getProfileEntity(profileName).getProfileId() : null;
            }
            if (profileId == null) {
                profileId = createDefaultProfile(app);
            }
            if (profileId == null) {
                LOGGER.log(Level.SEVERE, "DEFAULT_PROFILE_ID set null to CUSTOMER_PORTALS while portal creation: portalName - " + portalName + " & profileId - " + profileId);
            }
            row.set("DEFAULT_PROFILE_ID", profileId);
        }
        dobj.addRow(row);
        // All three rows are written in one add through the lite persistence, and the same
        // DataObject is returned to the caller.
        ZohoCreatorUtil.getPersistenceLite().add(dobj);
        LOGGER.log(Level.SEVERE, "SERVICEORGCUSTOMERPORTAL ServiceOrg has been added successfully for - portalId - {0} appId - {1}", new Object[]{portalZaaid, app.getApplicationId()});
        return dobj;
    }

    /**
     * Adds a "Customer" profile of type 2 to the application and returns its generated PROFILE_ID.
     * Any failure is logged at INFO and gives null, which createPortal treats as "no profile".
     */
    public static Long createDefaultProfile(ZCApplication app) {
        try {
            Long loginUserId = ZCAccountUsers.getInstance().getUserIdFromZuid(CreatorIAMUtil.getCurrentUser().getZuid());
            Long currentTimeSec = System.currentTimeMillis();
            DataObject dobj = DataAccess.constructDataObject();
            Row userRow = new Row("Profiles");
            userRow.set("APPLICATION_ID", app.getApplicationId());
            userRow.set("LINK_NAME", "customer");
            userRow.set("NAME", "Customer");
            userRow.set("DESCRIPTION", "This is the default profile having only add and view permission.");
            userRow.set("CREATED_BY", loginUserId);
            userRow.set("MODIFIED_BY", loginUserId);
            userRow.set("TYPE", 2);
            userRow.set("CREATED_DATETIME", currentTimeSec);
            userRow.set("MODIFIED_DATETIME", currentTimeSec);
            dobj.addRow(userRow);
            dobj = AppCreatorUtil.getPersistenceLite().add(dobj);
            // PROFILE_ID is read from the row object after the add returns, not from the returned
            // DataObject.
            Long profileID = (Long) userRow.get("PROFILE_ID");
            return profileID;
        } catch (Exception ex) {
            LOGGER.log(Level.INFO, "Exception while creating Portal Profile", ex);
            return null;
        }
    }

    /**
     * A domain is available only when no ZID details are mapped to it. A lookup failure is logged
     * and reported as unavailable, so callers never reuse a domain they could not check.
     */
    public static boolean isDomainAvailable(String domainName) {
        try {
            ZIDDetails zidDetails = PublicUserMetaManagerBeanImpl.getInstance().getZIDDetailsByCustomDomain(domainName);
            if (zidDetails == null) {
                return true;
            }
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Exception while checking domain availability for " + domainName, e);
        }
        return false;
    }

	public static String removePortalCustomDomainForPlatform(String appLinkName) {
		try {
			
			SelectQuery selectQuery = new SelectQueryImpl(new Table("My_Domains"));
			selectQuery.addSelectColumn(new Column( null, "*"));
			
			// Joining My_Domains through CUSTOM_DOMAIN finds the custom domain row currently
			// attached to this application's portal.
			selectQuery.addJoin(new Join("My_Domains", "Customer_Portals", new String[] { "MY_DOMAIN_ID" },  new String[] { "CUSTOM_DOMAIN" }, 1));
			selectQuery.addJoin(new Join("Customer_Portals", "WebApplication", new String[] { "APPLICATION_ID" }, new String[] { "APPLICATION_ID" }, 1));
			selectQuery.setCriteria(ZCCriteria.get(new Column("WebApplication","LINK_NAME"), appLinkName, 0));
			DataObject dobj = ZohoCreatorUtil.getPersistence().get(selectQuery);
			
			
			// The portal's DOMAIN column holds its default domain name. Its My_Domains row, if
			// any, gives defaultCustomDomainId, which is then compared with the portal's current
			// CUSTOM_DOMAIN.
			DataObject portalDobj = getCustomerPortalDobj(appLinkName, null);
			Row portalRow = portalDobj.getRow("Customer_Portals");
			Long zaid = (Long) portalRow.get("IAM_PORTAL_ID");
			String defaultDomainName = (String) portalRow.get("DOMAIN");
			DataObject myDomainDobj = ZohoCreatorUtil.getPersistence().get("My_Domains", ZCCriteria.get(new Column("My_Domains", "DOMAIN_NAME"), defaultDomainName, 0)); 
			Row defaultDomainRow = myDomainDobj.getRow("My_Domains");
			
			Long defaultCustomDomainId = null;
			
			Long zcaidSurrogateKey = PublicUserMetaManagerBeanImpl.getInstance().getZCAccountID();
			if (defaultDomainRow != null) {
				defaultCustomDomainId = (Long) defaultDomainRow.get("MY_DOMAIN_ID");
				
			}
			
			Long customDomainId = (Long) portalRow.get("CUSTOM_DOMAIN");
			// Removal happens only when a custom domain row was found and it is not the default
			// domain's row. Otherwise nothing changes and "success" is still returned. The equals
			// call assumes CUSTOM_DOMAIN is non-null here.
			if (!dobj.isEmpty() && dobj.containsTable("My_Domains") && !customDomainId.equals(defaultCustomDomainId)) {
				
				Row domainRow = dobj.getRow("My_Domains");
				String portalDomainName = (String) domainRow.get("DOMAIN_NAME");
				
				// Removal order: the local My_Domains row, then the public ZCCustomDomain_Urls row
				// of this account, then the IAM org domain. Every later failure leaves the earlier
				// deletions in place, and the catch reports "error".
				ZohoCreatorUtil.getPersistence().delete(domainRow);
				
				PublicUserMetaManagerBeanImpl.getPublicDBRequiresWritePersistence(). delete(ZCCriteria.get(new Column("ZCCustomDomain_Urls","ZC_ACCOUNT_ID"), zcaidSurrogateKey, 0).and(ZCCriteria.get(new Column("ZCCustomDomain_Urls","CUSTOMDOMAIN_URL"), portalDomainName, 0)));
				
				
				IAMProxy.getInstance().getClientPortalAPI(zaid.toString()).deletePortalOrgDomain(SERVICE_CONFIG_SUPPLIER.getIAMOrgType().getType(), zaid.toString(), portalDomainName);
				
				JSONObject rebrandValues = new JSONObject();
				Long clientZAID = (Long) dobj.getRow("Customer_Portals").get("IAM_PORTAL_ID");
				if(defaultCustomDomainId != null)
				{
					String portalUrl = "https://" + defaultDomainName;
					String forgotPasswordRecoveryUrl = new StringBuilder(portalUrl).append("/reset?serviceurl=").append(portalUrl).append("/").append(AppCreatorUtil.getZohoSpaceId().toString()).append("/portal/").append(appLinkName).append("/myProfile").toString();
					portalRow.set("CUSTOM_DOMAIN", defaultCustomDomainId);
					portalDobj.updateRow(portalRow);
					ZohoCreatorUtil.getPersistence().update(portalDobj);
					rebrandValues.put("DOMAIN_NAME", portalUrl);
					rebrandValues.put("PORTAL_URL", portalUrl);
					rebrandValues.put("SUBDOMAIN_NAME", getSubDomainFromServerName(defaultDomainName));
					rebrandValues.put("ForgotPasswordURL", forgotPasswordRecoveryUrl);
						 
				}
				else{
					
					String serverName = ("https://" + MetaManagerBeanImpl.getInstance().getAccount().getClientSubDomain() + DEFAULT_PORTAL_DOMAIN);
					String portalUrl = serverName + "/portal/" + appLinkName;
					String forgotPasswordRecoveryUrl = new StringBuilder(portalUrl).append("/reset?serviceurl=").append(portalUrl).append("/").append(AppCreatorUtil.getZohoSpaceId().toString()).append("/portal/").append(appLinkName).append("/myProfile").toString();
					
					rebrandValues.put("DOMAIN_NAME", serverName);
					rebrandValues.put("PORTAL_URL", portalUrl);
					rebrandValues.put("SUBDOMAIN_NAME", MetaManagerBeanImpl.getInstance().getAccount().getClientSubDomain());
					rebrandValues.put("ForgotPasswordURL", forgotPasswordRecoveryUrl);
					
				}
				CreatorIAMUtil.updateRebrandKeys(clientZAID.toString(), rebrandValues);
				PublicUserMetaManagerBeanImpl.getInstance().invalidateCreatorUserIdForCustomDomain(portalDomainName);
				PublicUserMetaManagerBean pMmbi = PublicUserMetaManagerBeanImpl.getInstance();
	            // The custom-domain lookup and the space's cached user and ZID details are
	            // invalidated so that host resolution stops mapping the removed domain.
	            Long creator_Space_Surrogate_Key = pMmbi.getCreatorUserIdByZid(MetaManagerBeanImpl.getInstance().getAccount().getZohoSpaceId());	            
				PublicUserMetaManagerBeanImpl.getInstance().invalidateZCUserForCreatorUserId(creator_Space_Surrogate_Key);				
				PublicUserMetaManagerBeanImpl.getInstance().invalidateZidDetailsForCreatorUserId(creator_Space_Surrogate_Key);
			}
			
			return "success";
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Exception while removing portal custom domain", e);
			
			return "error";
		}
	}
	
	/**
	 * Moves a portal off a custom domain through the portal processor. It returns a message when
	 * the application has no portal, "success" when nothing needs to change, and "error" on
	 * failure.
	 */
	public static String removePortalCustomDomain(String appLinkName) {
		try {
			ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(appLinkName);
			Customer_Portals portal = app.getCustomerPortalEntity();
			if (portal == null) {
				return "Customer Portal is not configured.";
			}
			
			Long currentDomainId = portal.getCustomDomain();
			if (currentDomainId != null) {
				String currentDomain = PortalDomainHelper.getInstance().getMyDomain(currentDomainId);
				
				// Domains already under the unique-subdomain pattern count as default and are
				// kept. Anything else is replaced by passing the subdomain value
				// "default-subdomain" to updateDomain.
				if (!currentDomain.endsWith(UNIQ_SUBDOMAIN_PORTAL_DOMAIN)) {
					PortalContext portalContext = new PortalContext(app.getApplicationId());
					portalContext.setSubDomain("default-subdomain");
					PortalProcessorImpl.getInstance().updateDomain(portalContext);
				}
			}
			
			return "success";
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Exception while removing portal custom domain", e);
			
			return "error";
		}
	}
	
	/**
	 * Whatever the method name says, only the IAM rebrand URLs are updated. They are always built
	 * as https from portalDomainName, with the subdomain taken from getSubDomainFromServerName.
	 * Errors are logged, and the row is returned unchanged either way.
	 */
	public static Row setOrRemoveOrgPolicy(Row portalRow, boolean isAlwaysSecure, String portalDomainName) {
		try {
			Long clientZAID = (Long) portalRow.get("IAM_PORTAL_ID");
			String subdomain = getSubDomainFromServerName(portalDomainName);

			String portalUrl = "https://" + portalDomainName;
			
			Long applicationId = (Long) portalRow.get("APPLICATION_ID");
			ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(applicationId);
			String forgotPasswordRecoveryUrl = new StringBuilder(portalUrl).append("/reset?serviceurl=").append(portalUrl).append("/").append(AppCreatorUtil.getZohoSpaceId().toString()).append("/portal/").append(app.getApplicationLinkName()).append("/myProfile").toString();
			
			JSONObject rebrandValues = new JSONObject();
			rebrandValues.put("DOMAIN_NAME", portalUrl);
			rebrandValues.put("PORTAL_URL", portalUrl);
			rebrandValues.put("SUBDOMAIN_NAME", subdomain);
			rebrandValues.put("ForgotPasswordURL", forgotPasswordRecoveryUrl);
			CreatorIAMUtil.updateRebrandKeys(clientZAID.toString(),rebrandValues);
			
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Exception while updating portal org policy", e);
		}
		
		return portalRow;
	}
	
	public static DataObject addAppCustomerRow() 
	{
		return addAppCustomerRow(null);
	}
	
	/**
	 * Makes sure the account has the single app-customer MyUsers row, identified by
	 * APP_CUSTOMER_MAILID. With sharedBy, ids come from that account's bean. Without it, they come
	 * from the current account.
	 */
	public static DataObject addAppCustomerRow(String sharedBy) {
		try {
			Long zcAccountId = null;
			Long registryId = null;
			Persistence pers;
			
			if(sharedBy != null)
			{
				pers = AppCreatorUtil.getPersistence(sharedBy);
				ZohoCreatorBean zohoCreatorBean = AppCreatorUtil.getZohoCreatorBean(sharedBy);
				zcAccountId = zohoCreatorBean.getAccountId();
				registryId = zohoCreatorBean.getRegistryIdByName("Internal Users");
			}
			else
			{
				pers = AppCreatorUtil.getPersistence();
				zcAccountId = MetaManagerBeanImpl.getInstance().getAccount().getAccountId();
				registryId = ShareSettingsUtil.getRegistryIdByName("Internal Users");
			}
			
			Criteria crit = new Criteria(new Column("MyUsers","EMAIL_ID"), DataModelConstants.APP_CUSTOMER_MAILID, 0);
			DataObject dob = pers.get("MyUsers",crit);
			
			Row row = dob.getRow("MyUsers");
			if(row == null) {
				
				// The "Internal Users" registry is created only when the lookup found none. It is
				// saved through the same DataObject before the user row, because the user row
				// needs its REGISTRY_ID.
				if (registryId == null) {
					Row appCustomerUserRegistryRow = new Row ("User_Registry");
					appCustomerUserRegistryRow.set("ZC_ACCOUNT_ID", zcAccountId);
					appCustomerUserRegistryRow.set("TYPE", 1);
					appCustomerUserRegistryRow.set("NAME", "Internal Users");
					dob.addRow(appCustomerUserRegistryRow);
					pers.update(dob);
					
					registryId = appCustomerUserRegistryRow.getLong("REGISTRY_ID");
					
				}
				
				
				
				// A fresh DataObject holds the user row, so the update does not resend the
				// registry row added above.
				dob = new WritableDataObject();

				row = new Row("MyUsers");
				row.set("EMAIL_ID", DataModelConstants.APP_CUSTOMER_MAILID);
				row.set("ZUID", -103L );
				row.set("IAM_ZUID", -103L );
				row.set("ROLE", "7");
				row.set("STATUS", "Active");
				row.set("USER_STATUS", User.ActivityStatus.ACTIVE.getIntStatus() );
				row.set("CONFIRMATION_STATUS", "ACCEPTED");
				row.set("USER_CONFIRMATION_STATUS", User.InvitationStatus.ACCEPTED.getIntStatus() );
				row.set("USER_NAME", "appcustomer");
				row.set("NAME", "appcustomer");
				row.set("REGISTRY_ID", registryId);
				row.set("ZC_ACCOUNT_ID", zcAccountId);
				row.set("CREATED_DATETIME",System.currentTimeMillis());
				row.set("MODIFIED_DATETIME",System.currentTimeMillis());

				dob.addRow(row);
				pers.update(dob);

			}

			// Returns the found MyUsers DataObject when the row already existed, or the one
			// holding the new row. It returns null after any exception.
			return dob;
		} catch (Exception e) {
			LOGGER.log(Level.INFO,"Exception while updating portal info", e);
			return null;
		}
	}
	
	/**
	 * Sets STATUS only. changePortalStatus also keeps CURRENT_STATUS in step (1 for Active,
	 * otherwise 0).
	 */
	public static void portalStatusToggle(Long appId,Boolean status) throws Exception
	{
		UpdateQuery updateQuery = new UpdateQueryImpl("Customer_Portals");
		updateQuery.setCriteria(ZCCriteria.get(new Column("Customer_Portals","APPLICATION_ID"), appId, 0));
		updateQuery.setUpdateColumn("STATUS",status?"Active":"InActive");
		AppCreatorUtil.getPersistence().update(updateQuery);
	}

	/**
	 * Returns the labels that come before the registrable domain, using Guava's public suffix
	 * list.
	 */
	public static String getSubDomainFromServerName(String serverName){
	            
	        InternetDomainName domainName = InternetDomainName.from(serverName);
	        
	        // For labels [a, b, site, com] with public suffix com (one label), the size 4 is
	        // greater than 1 + 1, so subdomainEnd = 4 - 1 - 1 = 2 and the result is "a.b". For
	        // labels [site, com] the test fails and DomainUtil decides the result.
	        if (domainName.hasPublicSuffix() && domainName.parts().size() > domainName.publicSuffix().parts().size() + 1) {
	            int subdomainEnd = domainName.parts().size() - domainName.publicSuffix().parts().size() - 1;
	            // send only subdomains
	            return String.join(".", domainName.parts().subList(0, subdomainEnd));
	        }
	        
	        return DomainUtil.getSubDomainFromDomain(serverName);
	}

	/**
	 * Returns the text between the first and last dots, but only when the name has at least two
	 * dots. With labels a, b, c the result is "b". With a, b, c, d it is "b.c". With two labels it
	 * is "".
	 */
	public static String getDomainFromServerName(String serverName) {
		String domain = "";
		int count = StringUtils.countMatches(serverName, ".");
		
		if (count > 1) {
			int index = serverName.indexOf(".");
			if (index != -1) {
				domain = serverName.substring((index + 1), serverName.lastIndexOf("."));
			}
		}
		return domain;
	}

	/**
	 * Resolves a custom portal domain to details of its portal and application in sharedBy's
	 * cached persistence. Every lookup failure is logged, and the map is returned empty.
	 */
	public static HashMap<String, String> getDomainDetailsForPortalAccount(String domainName, String sharedBy) {
		HashMap<String, String> domainDetails = new HashMap<String, String>();
		try {
			SelectQuery query = new SelectQueryImpl(new Table("My_Domains"));
			query.addSelectColumn(new Column(null, "*"));
			query.setCriteria(new Criteria(new Column("My_Domains", "DOMAIN_NAME"), domainName, 0));
			query.addJoin(new Join("My_Domains", "Customer_Portals", new String[] { "MY_DOMAIN_ID" }, new String[] { "CUSTOM_DOMAIN" }, 1));
			query.addJoin(new Join("Customer_Portals", "WebApplication", new String[] { "APPLICATION_ID" }, new String[] { "APPLICATION_ID" }, 1));
			
			DataObject dobj = ZohoCreatorUtil.getCachedPer(sharedBy).get(query);
		
			if (!dobj.isEmpty()) {
				Row Cust_Row = dobj.getRow("Customer_Portals");
				if (Cust_Row != null) {
					Row appRow = dobj.getRow("WebApplication", Cust_Row);
					domainDetails.put("portalName", (String)appRow.get("LINK_NAME"));
					domainDetails.put("appName", (String)appRow.get("APPLICATION_NAME"));
					domainDetails.put("status", (String)Cust_Row.get("STATUS"));
					domainDetails.put("clientZAID", ((Long)Cust_Row.get("IAM_PORTAL_ID")).toString());
					domainDetails.put("portalUserId", ((Long)Cust_Row.get("USER_ID")).toString());
					// SELF_REGISTRATION becomes the text "Allowed" or "Not Allowed". The cast and
					// unboxing, like the ALLOWED_SIGNUP_TYPES cast below, need the column to be
					// non-null.
					domainDetails.put("registration", ((Boolean)Cust_Row.get("SELF_REGISTRATION"))?"Allowed":"Not Allowed");
					domainDetails.put("Permissions", (String)Cust_Row.get("PERMISSIONS"));
					domainDetails.put("allowedSignupType", ((Integer)Cust_Row.get("ALLOWED_SIGNUP_TYPES")).toString());
					
					if (Cust_Row.get("GOOGLE_ANALYTICS_ID") != null) {
						domainDetails.put("gAnalyticsId", (String)Cust_Row.get("GOOGLE_ANALYTICS_ID"));
					
					}
				}
			}
		} catch (Exception e) {
			LOGGER.log(Level.INFO,"Exception while getting userdetails from Domain", e);
		}
		return domainDetails;
	}
	
	
	/**
	 * Maps an account subdomain to [ZID as text, screen name] through Account_Properties,
	 * Creator_Zids and Creator_ScreenNames in the public read database. It returns an empty list
	 * when nothing matches or the lookup fails.
	 */
	public static List<String> getUserDetailsFromSubDomain(String domainName) {
		List<String> userDetails = new ArrayList<String> ();
		try {
			Long zcaidSurrogateKey = PublicUserMetaManagerBeanImpl.getInstance().getZCAccountID();
			SelectQuery query = new SelectQueryImpl(new Table("Account_Properties"));
			query.addSelectColumn(new Column(null, "*"));
			query.addJoin(new Join("Account_Properties", "Creator_Zids", new String[] { "SPACE_ID_CREATOR_USER_ID" }, new String[] { "CREATOR_USER_ID" }, 2));
			query.addJoin(new Join("Creator_Zids", "Creator_ScreenNames", new String[] { "SCREEN_NAME_ID" }, new String[] { "SCREEN_NAME_ID" }, 2));
			// Only one row is fetched, the one with the lowest SPACE_ID_CREATOR_USER_ID, so when
			// several spaces share the subdomain the result is predictable.
			query.setRange(new Range(1,1) );
			query.addSortColumn(new SortColumn(new Column("Account_Properties", "SPACE_ID_CREATOR_USER_ID"), true));
			query.setCriteria(ZCCriteria.get(new Column("Account_Properties", "ZC_ACCOUNT_ID"), zcaidSurrogateKey, 0).and(ZCCriteria.get(new Column("Account_Properties", "SUBDOMAIN"), domainName, 0)));
			DataObject dobj = PublicUserMetaManagerBeanImpl.getPublicDBReadPersistence().get(query);
			if (!dobj.isEmpty()) {
				Row accRow =  dobj.getRow("Account_Properties");
				Row zidRow = dobj.getRow("Creator_Zids",accRow);
				Row screenRow = dobj.getRow("Creator_ScreenNames",zidRow);
				userDetails.add(((Long) zidRow.get("ZID")).toString());
				userDetails.add((String)screenRow.get("SCREEN_NAME"));
			}
		}catch(Exception e) {
			LOGGER.log(Level.INFO,"Exception while getting userdetails from Domain", e);
		}
		return userDetails;
	}
	
	/**
	 * Reads name, email, status and confirmation status of the MyUsers row with the given ZUID
	 * into a map. It returns an empty map when the table is absent from the result.
	 */
	public static HashMap<String, String> getUserDetails(String sharedBy,Long zuid) throws DataAccessException {
		HashMap<String, String> userDetails = new HashMap<String, String>();
		SelectQuery query = new SelectQueryImpl(new Table("MyUsers"));
		query.addSelectColumn(new Column("MyUsers", "USER_ID"));
		query.addSelectColumn(new Column("MyUsers", "USER_NAME"));
		query.addSelectColumn(new Column("MyUsers", "EMAIL_ID"));
		query.addSelectColumn(new Column("MyUsers", "ZUID"));
		query.addSelectColumn(new Column("MyUsers", "STATUS"));
		query.addSelectColumn(new Column("MyUsers", "CONFIRMATION_STATUS"));
		
		Criteria ct = new Criteria(new Column("MyUsers", "ZUID"), zuid, 0);
		query.setCriteria(ct);
		DataObject dobj = ZohoCreatorUtil.getCachedPer(sharedBy).get(query);
		
		if (dobj.containsTable("MyUsers")) {
			Row firstRow=  dobj.getFirstRow("MyUsers");
			userDetails.put("userName", (String) firstRow.get("USER_NAME"));
			userDetails.put("emailId",(String)firstRow.get("EMAIL_ID"));
			userDetails.put("status",(String)firstRow.get("STATUS"));
			userDetails.put("confirmationStatus",(String)firstRow.get("CONFIRMATION_STATUS"));
		}
		
		return userDetails;
		
	}
	
	/**
	 * Resolves a ZUID to an account user id and asks ZCAccountUsers whether that user is a portal
	 * user. A null ZUID, the -100 ZUID, an absent ZCAccountUsers instance, or an unknown user all
	 * give false.
	 */
	public static boolean isPortalUserFromZuid(Long zuid) throws Exception
	{
		try
		{
			if(zuid == null || zuid.longValue() == -100L) 
			{
				return false;
			}
			
			ZCAccountUsers zcAccountUsers = ZCAccountUsers.getInstance();
			if(zcAccountUsers == null)
			{
				return false;
			}
			
			Long userId = zcAccountUsers.getUserIdFromZuid(zuid);
			if(userId == null)
			{
				return false;
			}
			
			return zcAccountUsers.isPortalUser(userId);
		}
		catch(MissingMetaObjectException mex)
		{
			LOGGER.log(Level.SEVERE,"Exception while fetching portal user entity", mex);
			return false;
		}
	}
	
	public static boolean isPortalUser(Long userId) throws MissingMetaObjectException,Exception
	{
		ZCAccountUsers zcAccountUsers = ZCAccountUsers.getInstance();
		return zcAccountUsers.isPortalUser(userId);
	}
	
	/**
	 * Adds users by email through the portal user manager of the application, with the given
	 * profile, and returns its UI response JSON. List.of rejects null elements with
	 * NullPointerException.
	 */
	public static JSONObject addPortalUsers(String appLinkName, String[] emailIds, Long profileId) throws Exception{
		
		List<String> emailIdsList = List.of(emailIds);
		
		ZCApplication zcApplication = MetaManagerBeanImpl.getInstance().getApplication(appLinkName);
		JSONObject resultJSON = PortalUserManagerImpl.getInstance(zcApplication.getApplicationId()).addUsers(emailIdsList, profileId, true).getUIResponseJSON();
		
		return resultJSON;
	}

	/**
	 * Collects the distinct email domains of eligible account users, leaving out public mail
	 * domains. The order is that of first appearance. restrictedCustomersCount uses this list to
	 * count portal users from the same domains.
	 */
	public static List<String> getUserEmailDomainsList() throws Exception {
		List<String> domains = new ArrayList<String>();
		Criteria criteria = ZCCriteria.get(new Column("MyUsers", "ROLE"), DataModelConstants.ELIGIBLE_USER_ROLES, 8);//NO I18n
		criteria = criteria.and(ZCCriteria.get(new Column("MyUsers", "STATUS"), "Deleted", 1));//NO I18n
		criteria = criteria.and(ZCCriteria.get(new Column("MyUsers", "EMAIL_ID"), DataModelConstants.ZC_EMAIL_IDS.toArray(), 9));//No I18n

		SelectQuery usersQry = new SelectQueryImpl(new Table("MyUsers")); //No I18N
		
		usersQry.setCriteria(criteria);
		
		usersQry.addSelectColumn(new Column("MyUsers", "USER_ID"));
		usersQry.addSelectColumn(new Column("MyUsers", "EMAIL_ID"));

		DataObject usersdobj = ZohoCreatorUtil.getPersistence().get(usersQry);

		Iterator rows = usersdobj.getRows("MyUsers");
		while (rows.hasNext()) {
			Row row1 = (Row) rows.next();
			String mail = (String) row1.get("EMAIL_ID");
			String domain = ShareUtil.getDomainName(mail);
			if(!domains.contains(domain) && !AuthPropertiesUtil.PUBLIC_DOMAINS.contains(domain) ) {
				domains.add(domain);
			}
		}
		 return domains;
	}
	
	/**
	 * Returns one page of portal users read through registry pagination. The first call, with a
	 * null cursor, computes the total and a cursor. Later calls must pass back that cursor and the
	 * total they were given, because both are then used as received.
	 */
	public static JSONObject getPortalUsers(Long appId, String filterByLastActivityValue, String paginationCursor,
			int pageNo, int perPage, int totalPortalUsers ) throws Exception {
				JSONObject respJson = new JSONObject();
				if(paginationCursor == null) {
					ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(appId);
					MetaManagerBeanImpl.getInstance().getResource(app.getApplicationId());
					Customer_Portals portalObj = app.getCustomerPortalEntity();
					Long clientZAID = portalObj.getIamPortalId();
					// The registry name must match the "<linkName>.<IAM portal id>" form that
					// createPortal gave the User_Registry row.
					String registryName = app.getApplicationLinkName() + "." + clientZAID;
					PaginationInfo paginationInfo = ShareSettingsUtil.getPaginationInfoForLastAccessFilter(filterByLastActivityValue, registryName, perPage);
					totalPortalUsers = paginationInfo.getUserCount();
					paginationCursor = paginationInfo.getPaginationCursor();
				}
				// The ZUIDs of the requested page come from the registry. getUsersList then loads
				// matching role-6 MyUsers rows of this application, and it returns null on
				// failure.
				List<Long> zuidList = ShareSettingsUtil.getZuidListFromRegistry(paginationCursor, pageNo);
				JSONArray dataList = getUsersList(zuidList, appId);
				respJson.put("data", dataList);
				respJson.put("totalUserCount", totalPortalUsers);
				respJson.put("recordsTotal", totalPortalUsers);
				respJson.put("paginationCursor", paginationCursor);
				return respJson;
			}

	public static JSONObject getPortalUsers(Long appId, int selectType, int startIndex, int noOfRecords, String filterValue, String permission, boolean isTotalRecordsNeeded, boolean isApi) throws Exception {
		
		return getPortalUsers( appId,  selectType,  startIndex,  noOfRecords,  filterValue,  permission,  isTotalRecordsNeeded, false, isApi);
	}
	public static JSONObject getPortalUsers(Long appId, int selectType, int startIndex, int noOfRecords, String filterValue, String permission, boolean isTotalRecordsNeeded) throws Exception {
		
		return getPortalUsers( appId,  selectType,  startIndex,  noOfRecords,  filterValue,  permission,  isTotalRecordsNeeded, false, false);
	}
	
	/**
	 * Main portal-user listing used by the UI and API overloads. More than 200 records per call is
	 * logged and cut to 200.
	 */
	public static JSONObject getPortalUsers(Long appId, int selectType, int startIndex, int noOfRecords, String filterValue, String permission, boolean isTotalRecordsNeeded, boolean isMigratingApp, boolean isApi) throws Exception {
		if(noOfRecords > 200) {
			LOGGER.log(Level.SEVERE, "No of records : {0} limit reached, Reducing it to 200", new Object[] {noOfRecords});
			noOfRecords = 200;
		}
		ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(appId);
		ZCAppResource resource = app.getResource();
		List<Map<String, String>> userDetailsList = new ArrayList<>(); 
		// selectType 1 means Active, 2 InActive, 3 INVITED, and anything else means "" (no status
		// filter). INVITED is matched against CONFIRMATION_STATUS, the others against STATUS.
		String status = selectType==1?"Active":selectType==2?"InActive":selectType==3?"INVITED":"";
		// filterValue is lower-cased before it is passed on, so it must be non-null.
		// isMigratingApp switches to getUserListPreviewC5, which takes profile names from the
		// migration mapping.
		userDetailsList = isMigratingApp? getUserListPreviewC5(appId, status, permission, filterValue.toLowerCase(), startIndex, noOfRecords) : getUserList(appId, status, permission, filterValue.toLowerCase(), startIndex, noOfRecords);
		JSONArray dataJson = new JSONArray();
		JSONObject respJson = new JSONObject();
		// API calls return only "portal_users" with snake_case keys. Counts are skipped.
		if (isApi) {
			dataJson = getPortalUsersAPIResponse(dataJson, userDetailsList, resource);
			return  respJson.put("portal_users",dataJson);
		}
		dataJson = getPortalUsersResponse(dataJson, userDetailsList, resource);
		if(isTotalRecordsNeeded) {
			respJson.put("recordsTotal", getTotalPortalUserRecordsCount(appId, selectType, filterValue, permission));
		}
		// totalUserCount always counts all non-deleted portal users of the application, whatever
		// the filters. recordsTotal, when asked for, counts only those matching the filters.
		respJson.put("totalUserCount", getUserCount(appId, null,"",""));
		respJson.put("data", dataJson);
		return respJson;
	}

	/**
	 * Builds one API record per user map. login_id is the formatted mobile number when it is
	 * valid, otherwise the email. For SpaceUtil.isC6Account spaces, profile_id replaces the
	 * profile name.
	 */
	private static JSONArray getPortalUsersAPIResponse(JSONArray dataJson,List<Map<String, String>> userDetailsList,ZCAppResource resource) throws Exception {
		for(Map<String, String> userMap : userDetailsList){
			JSONObject data = new JSONObject();
			String emailId = userMap.get("email");
			String mobileNumber = userMap.get("mobileNumber");
			data.put("customer_id", userMap.get("userId"));
			data.put("zuid", userMap.get("zuid"));
			data.put("name", userMap.get("name"));
			data.put("client_name", userMap.get("clientName"));
			data.put("email_id", emailId);
			data.put("mobile_number", mobileNumber);
			data.put("status", userMap.get("status"));
			data.put("login_id", CreatorIAMUtil.isValidMobileNumber(mobileNumber)? formatMobileNumber(mobileNumber):emailId);
			if(SpaceUtil.isC6Account(AppCreatorUtil.getZohoSpaceId())) {
				String profileName = userMap.get("profileName");
				// The profile is looked up by name with type 2, so an unknown profile name throws
				// NullPointerException and the whole response fails.
				Long profileId = resource.getProfileEntity(profileName, 2).getProfileId();
				data.put("profile_id",profileId.toString());
			}else {
				data.put("profile_name", IAMEncoder.encodeHTML(userMap.get("profileName")));
			}
			dataJson.put(data);
		}
		return dataJson;
	}
	
	/**
	 * UI form of the same records, with camelCase keys and a DT_RowId equal to the user id for the
	 * table widget. The profile name is HTML-encoded because the UI renders it.
	 */
	private static JSONArray getPortalUsersResponse(JSONArray dataJson,List<Map<String, String>> userDetailsList,ZCAppResource resource) throws Exception {
		for(Map<String, String> userMap : userDetailsList){
			JSONObject data = new JSONObject();
			String emailId = userMap.get("email");
			String mobileNumber = userMap.get("mobileNumber");
			data.put("customer_id", userMap.get("userId"));
			data.put("DT_RowId", userMap.get("userId"));
			data.put("zuid", userMap.get("zuid"));
			data.put("name", userMap.get("name"));
			data.put("clientName", userMap.get("clientName"));
			data.put("emailId", emailId);
			data.put("mobileNumber", mobileNumber);
			data.put("loginId", CreatorIAMUtil.isValidMobileNumber(mobileNumber)? formatMobileNumber(mobileNumber):emailId);
			if(SpaceUtil.isC6Account(AppCreatorUtil.getZohoSpaceId())) {
				String profileName = userMap.get("profileName");
				Long profileId = resource.getProfileEntity(profileName, 2).getProfileId();
				data.put("profileId",profileId.toString());
			}else {
				data.put("profileName", IAMEncoder.encodeHTML(userMap.get("profileName")));
			}
			dataJson.put(data);
		}
		return dataJson;
	}
	
	/**
	 * Counts users for the same selectType mapping as getPortalUsers, with the profile and text
	 * filters applied.
	 */
	public static long getTotalPortalUserRecordsCount(Long appId, int selectType, String filterValue, String permission) throws Exception {
		long totalRecords=0;
		MetaManagerBeanImpl.getInstance().getApplication(appId);
		String status = selectType==1?"Active":selectType==2?"InActive":selectType==3?"INVITED":"";	
		totalRecords = getUserCount(appId, status, permission, filterValue);
		return totalRecords;
	}

	/**
	 * Returns one JSON summary per portal for the listing page: type, status, domain and URL, user
	 * count, SAML flag, icon and theme values, and the managing side. Paging comes from
	 * Range(startIndex, perPageCnt) with NAME order, and app-admin filtering is applied to the
	 * query.
	 */
	public static List<JSONObject> getAllPortals(int startIndex,
			int perPageCnt, String filterValue, String filterType,
			String filterStatus) throws Exception {
		List<JSONObject> portalObjs = new ArrayList<JSONObject>();
		SelectQuery query = new SelectQueryImpl(new Table("Customer_Portals"));
		query.addSelectColumn(new Column("Customer_Portals", "PORTAL_ID"));
		query.addSelectColumn(new Column("Customer_Portals", "APPLICATION_ID"));
		query.addSelectColumn(new Column("Customer_Portals", "IAM_PORTAL_ID"));
		query.addSelectColumn(new Column("Customer_Portals", "PERMISSIONS"));
		query.addSelectColumn(new Column("Customer_Portals", "SELF_REGISTRATION"));
		query.addSelectColumn(new Column("Customer_Portals", "CUSTOM_DOMAIN"));
		query.addSelectColumn(new Column("Customer_Portals", "STATUS"));
		query.addSelectColumn(new Column("Customer_Portals", "DEFAULT_PROFILE_ID"));
		query.addSelectColumn(new Column("Customer_Portals", "MANAGED_BY"));
		query.addSelectColumn(new Column("WebApplication", "APPLICATION_ID"));
		query.addSelectColumn(new Column("WebApplication", "APPLICATION_NAME"));
		query.addSelectColumn(new Column("WebApplication", "LINK_NAME"));
		SortColumn sortcolumn = new SortColumn(new Column("Customer_Portals", "NAME"),true);
		Join join = new Join("Customer_Portals","WebApplication",new String[] { "APPLICATION_ID" }, new String[] { "APPLICATION_ID" }, 1);
		query.addJoin(join);
		query.setCriteria(getAllPortalsCriteria(filterValue, filterType, filterStatus));
		query.addSortColumn(sortcolumn);
	    query.setRange(new Range(startIndex,perPageCnt));
	    query = AppCreatorUtil.applyAppFilterIfAppAdmin(query);
	    
		DataObject dobj = AppCreatorUtil.getReadPersistence().get(query);
		Iterator<Row> usersItr = dobj.getRows("Customer_Portals");
		while (usersItr.hasNext()) {
			JSONObject eachPortalJson = new JSONObject();
			Row portalRow = usersItr.next();
			// PERMISSIONS is parsed as hex. For example "9" gives 9 & 1 = 1, so a
			// self-registration portal is Restricted, while "24" gives 36 & 1 = 0, so it is
			// Public. Self registration off always means Private.
			Integer permissions = Integer.parseInt((String)portalRow.get("PERMISSIONS"), 16);
			String portalType = (Boolean)portalRow.get("SELF_REGISTRATION")?((permissions&PERMISSIONS_APPROVAL)==PERMISSIONS_APPROVAL?"Restricted":"Public"):"Private"; //No i18N
			Boolean status = "Active".equals((String)portalRow.get("STATUS")); //No i18N
			Row appRow = dobj.getRow("WebApplication", portalRow);
			String appName = (String) appRow.get("APPLICATION_NAME");
			String appLinkName = (String) appRow.get("LINK_NAME");
			Long appId = (Long) appRow.get("APPLICATION_ID");
			eachPortalJson.put("portal_id", appId.toString());
			eachPortalJson.put("portalName", appName);
			eachPortalJson.put("appLinkName", appLinkName);
			eachPortalJson.put("portalType", portalType);
			eachPortalJson.put("status", status);
			eachPortalJson.put("clientZAID", portalRow.getLong("IAM_PORTAL_ID").toString());
			eachPortalJson.put("isDeveloperBlocked",  DevZoneWebAppUtil.isInstalledPrivateShareAppBlocked(appId));
			// A custom domain gives that host with https and the domain's verification state.
			// Otherwise the account subdomain plus DEFAULT_PORTAL_DOMAIN is used, with
			// "/portal/<link>", and is always reported as verified.
			if(portalRow.get("CUSTOM_DOMAIN") != null) {
				Long domainId = (Long)portalRow.get("CUSTOM_DOMAIN");
				DataObject myDomainDobj = ZohoCreatorUtil.getPersistence().get("My_Domains", ZCCriteria.get(new Column("My_Domains","MY_DOMAIN_ID"), domainId, 0));
				Row myDomainRow = myDomainDobj.getRow("My_Domains");
				String domain = (String)myDomainRow.get("DOMAIN_NAME");
				eachPortalJson.put("portaldomain", domain);
				eachPortalJson.put("portalUrl", "https://"+domain);
				eachPortalJson.put("isVerifiedDomain", isVerifiedDomain(domain));
			} else {
				ZCAccount account = MetaManagerBeanImpl.getInstance().getAccount();
				String portalUrl = "https://"+account.getClientSubDomain()+DEFAULT_PORTAL_DOMAIN+"/portal/"+appLinkName;
				eachPortalJson.put("portaldomain", account.getClientSubDomain()+DEFAULT_PORTAL_DOMAIN);
				eachPortalJson.put("portalUrl", portalUrl);
				eachPortalJson.put("isVerifiedDomain", true);
			}
			ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(appId);
			app.getResource();
			Long profileId = (Long)portalRow.get("DEFAULT_PROFILE_ID");
			// DEFAULT_PROFILE_ID is converted with toString, so a portal row without a default
			// profile throws NullPointerException and stops the whole listing.
			eachPortalJson.put("defaultPermission", profileId.toString());
			eachPortalJson.put("customerCount", getUserCount(appId, null,"",""));
			eachPortalJson.put("isSAMLAuthEnabled", isPortalSAMLAuthEnable(AppCreatorUtil.getZohoSpaceId().toString(),appLinkName));
			// Icon settings are read from four numbered application properties. Absent values fall
			// back to type "3", an alphabet icon of the app name, that icon's default colour, and
			// a white foreground. Colours are then resolved against the app theme's brand colour.
			String appIconType = ApplicationProperties.getAppProperty(null, appId, 15) ;
			String appIconValue =  ApplicationProperties.getAppProperty(null, appId, 16);
			String appIconTheme =  ApplicationProperties.getAppProperty(null, appId, 17);
			String appIconForegroundTheme = ApplicationProperties.getAppProperty(null, appId, 19);
			appIconType = appIconType != null ? appIconType : "3"; //$NON-NLS-1$
			appIconValue = appIconValue != null ? appIconValue : DashboardUtil.AppListingUtil.getAlphabetIcon(appName);
			appIconTheme = appIconTheme != null ? appIconTheme : DashboardUtil.AppListingUtil.getDefaultIconColor(appIconValue);
			appIconForegroundTheme =  appIconForegroundTheme != null ? appIconForegroundTheme : "#FFF";
			Map<String, Object> contextMap = new HashMap<String, Object>();
			contextMap.put("zcapp", app);
			String themeBrandColor = ApplicationThemeUtil.getThemeBrandColor(contextMap);
			contextMap.put("theme", themeBrandColor);
			eachPortalJson.put("app_icon_type", appIconType);
			eachPortalJson.put("app_icon_value",AppIconUtil.getFormattedAppIconValue(appIconValue, app.getApplicationLinkName()));
			eachPortalJson.put("app_icon_theme",CustomThemeUtil.getComputedThemeColor(appIconTheme, contextMap));
			eachPortalJson.put("app_icon_foreground_theme",CustomThemeUtil.getComputedThemeColor(appIconForegroundTheme, contextMap));
			Integer managedBy = portalRow.getInt("MANAGED_BY");
			eachPortalJson.put("managedBy", managedBy);
			// Portals managed by another side also get a redirect URL into the unified portal
			// console for their IAM portal id.
			if (!managedBy.equals(PortalConstants.MANAGED_BY.CREATOR.getValue())) {
				Long iamPortalId = portalRow.getLong("IAM_PORTAL_ID");
				String zohoOneRedirectUrl = ZOUnifiedPortalUtil.getRedirectURL(CreatorIAMUtil.IAM_ORG_TYPE, iamPortalId, "portals", "ZohoCreator", null, null);
				eachPortalJson.put("zohoOneRedirectUrl", zohoOneRedirectUrl);
			}
			portalObjs.add(eachPortalJson);
		}
		return portalObjs;
	}

	/**
	 * Lists the domain names of My_Domains rows linked to portals through CUSTOM_DOMAIN, read with
	 * a streamed data set that is closed by try-with-resources.
	 */
	public static List<String> getPortalDomains() throws Exception {
		List<String> portalDomains=new ArrayList<>();
		SelectQuery selectQuery = new SelectQueryImpl(new Table("My_Domains"));

		selectQuery.addSelectColumn(Column.getColumn("My_Domains", "DOMAIN_NAME"));

		selectQuery.addJoin(new Join("My_Domains", "Customer_Portals", new String[]{"MY_DOMAIN_ID"}, new String[]{"CUSTOM_DOMAIN"}, 2));
		selectQuery.setCriteria(ZCCriteria.get(Column.getColumn("Customer_Portals", "CUSTOM_DOMAIN"), null, 1));

		try (ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
			while (zcDataSet.next()) {
				portalDomains.add(String.valueOf((Object) zcDataSet.getValue("DOMAIN_NAME")));
			}
		}
		return portalDomains;
	}


	/**
	 * True when at least one portal custom domain has a ZCCustomDomain_Urls row with IS_VERIFIED
	 * equal to 0. The check runs in the Public context, since that table lives in the public
	 * database.
	 */
	public static boolean isAnyPortalDomainUnverified() throws Exception {
		boolean portalUnverified=false;
		String[] portalDomains = getPortalDomains().toArray(new String[0]);
		SelectQuery selectQuery=new SelectQueryImpl(new Table("ZCCustomDomain_Urls"));

		selectQuery.addSelectColumn(Column.getColumn("ZCCustomDomain_Urls","IS_VERIFIED"));

		selectQuery.setCriteria(ZCCriteria.get(Column.getColumn("ZCCustomDomain_Urls", "CUSTOMDOMAIN_URL"), portalDomains, 8)
				.and(ZCCriteria.get(Column.getColumn("ZCCustomDomain_Urls", "IS_VERIFIED")
						, Integer.valueOf(0), 0)));

		try(ZCDataSet zcDataSet=(ZCDataSet) MangoBean.newBiter("Public").bite(LuckyLambdas.rethrow(()->CreatorDataAccess.getDBAccess().getDataSet(selectQuery)))){
			if(zcDataSet.next()){
				portalUnverified=true;
			}
		}
		return portalUnverified;
	}

	public static Criteria getAllPortalsCriteria(String filterValue,
			String filterType, String filterStatus) {
		// filterType is a comma-separated list such as "Public,Private". Null or empty means no
		// type filter.
		List<String> filterTypes = (filterType != null && !"".equals(filterType))?Arrays.asList(filterType.split(",")):null;
		Criteria crit = AppCreatorUtil.filterAllExcludableAppsCriteria();
		crit = crit.and(ZCCriteria.get(new Column("WebApplication", "APP_TYPE"), Integer.valueOf(4), 1)); //No i18N
		if(filterValue != null) {
			// The application name is matched against filterValue with comparator 12, and the
			// portal STATUS must equal filterStatus exactly. Either condition is skipped when its
			// value is null.
			crit= crit.and(ZCCriteria.get(new Column("WebApplication", "APPLICATION_NAME"), filterValue, 12));
		}
		if(filterStatus != null){
			crit = crit.and(ZCCriteria.get(new Column("Customer_Portals", "STATUS"),filterStatus, 0));
		}
		// The type filter joins one condition per type with OR: Private needs SELF_REGISTRATION
		// off, while Public and Restricted need it on together with an even or odd hex
		// PERMISSIONS value. A type name other than Private, Public or Restricted adds no
		// condition; with no known type, an empty registration list is used.
		if((filterTypes!=null) && !filterTypes.isEmpty()) {
			Criteria typeCrit = null;
			if(filterTypes.contains("Private")) {
				typeCrit = ZCCriteria.get(new Column("Customer_Portals", "SELF_REGISTRATION"), false, 0);
			}
			if(filterTypes.contains("Public")) {
				Criteria publicCrit = ZCCriteria.get(new Column("Customer_Portals", "SELF_REGISTRATION"), true, 0)
						.and(ZCCriteria.get(new Column("Customer_Portals", "PERMISSIONS"), getPossiblePortalsPermissionValues(List.of("Public")).toArray(), 8));
				typeCrit = typeCrit == null ? publicCrit : typeCrit.or(publicCrit);
			}
			if(filterTypes.contains("Restricted")) {
				Criteria restrictedCrit = ZCCriteria.get(new Column("Customer_Portals", "SELF_REGISTRATION"), true, 0)
						.and(ZCCriteria.get(new Column("Customer_Portals", "PERMISSIONS"), getPossiblePortalsPermissionValues(List.of("Restricted")).toArray(), 8));
				typeCrit = typeCrit == null ? restrictedCrit : typeCrit.or(restrictedCrit);
			}
			if(typeCrit == null) {
				typeCrit = ZCCriteria.get(new Column("Customer_Portals", "SELF_REGISTRATION"), new Object[0], 8);
			}
			crit = crit.and(typeCrit);
		}
		return  crit;
	}

	// Hex permission values: odd ones carry the approval bit (restricted portals), even ones do not
	public static List<String> getPossiblePortalsPermissionValues(List<String> filterTypes) {
		List<String> perm = new ArrayList<>();
		if(filterTypes.contains("Restricted")) {
			// Restricted portals have the approval bit set, which means odd values. This yields
			// the 128 hex strings "1" to "ff".
			for(int i=1;i<=255;i+=2) {
				perm.add(Integer.toHexString(i));
			}
		}
		if(filterTypes.contains("Private")||filterTypes.contains("Public")) {
			// Public and Private portals use the even values "0" to "fe". Together with the odd
			// list, only values of eight bits or fewer can ever match.
			for(int i=0;i<255;i+=2) {
				perm.add(Integer.toHexString(i));
			}
		}
		return perm;
	}

	private static final String TABLE_CUSTOMER_PORTALS = "Customer_Portals";
	private static final String TABLE_CUSTOMER_PORTAL_TEMPLATES = "Customer_Portal_Templates";

	public static void setPortalPermissions(ZCApplication app, Long portalUserId, List<Long> sharedPageIds, List<Long> sharedComponentIds) throws DataAccessException {
		// Shares for pages and components are staged in one DataObject with a User_Applications
		// row. That row is added only when at least one id is given, so an empty call just removes
		// the user's access.
		DataObject entryTemp = DataAccess.constructDataObject();
		for (Long pageId : sharedPageIds) {
			Row row = new Row("My_Shared_Pages");
			row.set("PAGE_ID", pageId);
			row.set("USER_ID", portalUserId);
			entryTemp.addRow(row);
		}
		for (Long pageComponentId : sharedComponentIds) {
			Row row = new Row("My_Shared_Components");
			row.set("PAGE_COMPONENT_ID", pageComponentId);
			row.set("USER_ID", portalUserId);
			entryTemp.addRow(row);
		}
		if (!sharedPageIds.isEmpty() || !sharedComponentIds.isEmpty()) {
			Row row = new Row("User_Applications");
			row.set("APPLICATION_ID", app.getApplicationId());
			row.set("USER_ID", portalUserId);
			entryTemp.addRow(row);
		}
		// Replace the user's existing shares with the given ones
		ZohoCreatorUtil.getPersistenceLite().delete(new Criteria(new Column("My_Shared_Pages", "USER_ID"), portalUserId, 0));
		// The deletes match on USER_ID alone, so every row of this user in these three tables is
		// removed before the new rows are added, whichever application the old rows belonged to.
		ZohoCreatorUtil.getPersistenceLite().delete(new Criteria(new Column("My_Shared_Components", "USER_ID"), portalUserId, 0));
		ZohoCreatorUtil.getPersistenceLite().delete(new Criteria(new Column("User_Applications", "USER_ID"), portalUserId, 0));
		ZohoCreatorUtil.getPersistenceLite().add(entryTemp);
	}

	/**
	 * Sets every Active portal in the chosen account to InActive. CURRENT_STATUS is not touched.
	 */
	public static void disableAllCustomerPortals(String sharedBy) throws DataAccessException {
		UpdateQuery uq = new UpdateQueryImpl(TABLE_CUSTOMER_PORTALS);
		uq.setCriteria(new Criteria(new Column(TABLE_CUSTOMER_PORTALS, "STATUS"), "Active", 0));
		uq.setUpdateColumn("STATUS", "InActive");
		if (sharedBy != null) {
			ZohoCreatorUtil.getPersistence(sharedBy).update(uq);
		} else {
			ZohoCreatorUtil.getPersistence().update(uq);
		}
	}

	/**
	 * Returns the subject, message, sender and reply-to of one template type for the application's
	 * portal. An application without a portal gives an empty JSON object.
	 */
	public static JSONObject getEmailTemplateJson(String appLinkName, Integer type, HttpServletRequest request) throws DataAccessException, JSONException, Exception {
		DataObject dob = getCustomerPortalDobj(appLinkName, null);
		Row row = dob.getRow("Customer_Portals");
		JSONObject contentJson = new JSONObject();
		if (row != null) {
			Long portalId = (Long) row.get("PORTAL_ID");
			SelectQuery sq = new SelectQueryImpl(new Table(TABLE_CUSTOMER_PORTAL_TEMPLATES));
			sq.addJoin(new Join(TABLE_CUSTOMER_PORTAL_TEMPLATES, "Email_Templates", new String[] { "TEMPLATE_ID" }, new String[] { "EMAIL_TEMPLATE_ID" }, 1));
			Criteria criteria = new Criteria(new Column(TABLE_CUSTOMER_PORTAL_TEMPLATES, "PORTAL_ID"), portalId, 0);
			criteria = criteria.and(new Criteria(new Column(TABLE_CUSTOMER_PORTAL_TEMPLATES, "TEMPLATE_TYPE"), type, 0));
			sq.setCriteria(criteria);
			Column wildColumn = new Column(null, "*");
			sq.addSelectColumn(wildColumn);
			DataObject dobj = ZohoCreatorUtil.getPersistence().get(sq);
			// With no stored template, platform accounts use the developer service's template:
			// type 1 is the invite and every other type the reset-password one. Other accounts get
			// the built-in default in the super admin's locale.
			if (dobj.isEmpty()) {
				if (AuthUtil.isPlatform()) {
					String messageForTemplateType = type.intValue() == 1 ? ServiceConstants.EmailTemplateType.PORTAL_INVITE.getStringValue() : ServiceConstants.EmailTemplateType.PORTAL_RESET_PASSWORD.getStringValue();
					ZohoCreatorBean zohoCreatorBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBeanST", AuthUtil.getDeveloperScopeId().toString());
					ZCApplication developerApp = zohoCreatorBean.getApplication(appLinkName);
					ZCService zcservice = zohoCreatorBean.getService(developerApp.getApplicationId());
					contentJson = new EmailTemplate(ServiceConstants.EmailTemplateType.fromValue(messageForTemplateType), zcservice, AuthUtil.getDeveloperScopeId().toString()).generateContentJSON(false);
				} else {
					Locale superAdminLocale = CreatorIAMUtil.getUserByZuid(ZCAccountUsers.getInstance().getSuperAdminZuid()).getUserLocale();
					contentJson = getDefaultEmailTemplateJson(type.intValue(), request, superAdminLocale);
				}
			} else {
				// A stored template keeps its JSON in a file referenced by EMAIL_CONTENT. That
				// JSON becomes the content, and its sender fields are then overwritten below.
				Row templateRow = dobj.getRow("Email_Templates");
				Long fileId = (Long) templateRow.get("EMAIL_CONTENT");
				TemplatesUtil temp = TemplatesUtil.getInstance();
				String templatecontent = temp.getFileContent(fileId);
				contentJson = new JSONObject(templatecontent);
			}
			Long adminUserId = (Long) row.get("ADMINISTRATOR");
			HashMap<String, String> adminDetails = getAdminDetails(adminUserId);
			// Sender and reply-to come from the portal row, else from the administrator's email.
			// resolvePortalSenderMail turns "Default" into the platform sender (for from) or ""
			// (for reply-to). A null or blank value throws there.
			String fromEmail = row.get("FROM_EMAIL") != null ? (String) row.get("FROM_EMAIL") : adminDetails.get("email");
			boolean isFromEmail = true;
			fromEmail = resolvePortalSenderMail(fromEmail, isFromEmail);
			String replyToEmail = row.get("REPLYTO_EMAIL") != null ? (String) row.get("REPLYTO_EMAIL") : adminDetails.get("email");
			isFromEmail = false;
			replyToEmail = resolvePortalSenderMail(replyToEmail, isFromEmail);
			contentJson.put("sender", fromEmail);
			contentJson.put("replyto", replyToEmail);
		}
		return contentJson;
	}

	public static JSONObject getDefaultEmailTemplateJson(int type, HttpServletRequest request) throws Exception {
		return getDefaultEmailTemplateJson(type, request, null);
	}

	// Locale preference: request, then super admin's locale, then English
	public static JSONObject getDefaultEmailTemplateJson(int type, HttpServletRequest request, Locale superAdminLocale) throws Exception {
		// The request locale wins. Without a request, the super admin locale is used, and without
		// that, English.
		Locale locale = request != null ? request.getLocale() : superAdminLocale != null ? superAdminLocale : Locale.ENGLISH;
		return getDefaultEmailTemplateJson(type, locale);
	}

	/**
	 * Builds the default subject and message of the portal mail of the given template type.
	 * An unknown type gives an empty JSON object.
	 */
	public static JSONObject getDefaultEmailTemplateJson(int configType, Locale lang) throws Exception
    {
		JSONObject json=new JSONObject();
		// Every default message is rendered from a FreeMarker file under the context home's
		// classes/template/portal folder.
		StringBuilder path = new StringBuilder(ConfigUtil.getContextHome());
		path.append(File.separator).append("classes").append(File.separator).append("template").append(File.separator).append("portal");
		Map<String,Object> valuesMap=null;
		if(configType == TEMPLATE_INVITATION)
		{
			valuesMap = new HashMap<String, Object>();
			valuesMap.put("hiMessage", AppCreatorUtil.getMessage(lang, "zc.c6.portal.mail.portalinvite.hi",new String[]{"${User.FULL_NAME}"}));
			// A link is written as an open marker "${Link.PORTAL_URL::" and a closing "}" around
			// the localized link text. replaceLinkFieldValues later turns that span into an
			// anchor. Plain ${Portal...}, ${User...} and ${OTP...} fields stay for getValueStr or
			// IAM to fill.
			valuesMap.put("inviteAccessMessage", AppCreatorUtil.getMessage(lang, "zc.c6.portal.mail.portalinvite.access",new String[]{"${Portal.APP_NAME}","${Link.PORTAL_URL::","}"}));
			valuesMap.put("loginMessage", AppCreatorUtil.getMessage(lang, "zc.c6.portal.mail.portalinvite.login",new String[]{"<a style=\"color: #295bf9; text-decoration: none;\" href=\"#\">${User.EMAIL_ID}</a>"}));
			valuesMap.put("inviteClickMessage", AppCreatorUtil.getMessage(lang, "zc.c6.portal.mail.portalinvite.click"));
			valuesMap.put("portalInviteURL","${Link.ACCEPT_PORTAL_INVITATION::");
			valuesMap.put("portalInviteMessage", AppCreatorUtil.getMessage(lang, "zc.c6.portal.mail.portalinvite.createnew"));
			valuesMap.put("regardsMessage", AppCreatorUtil.getMessage(lang, "zc.settings.live.cp.emailtemp.regards"));
			valuesMap.put("administratorDisplay", AppCreatorUtil.getMessage(lang,"zc.cp.administrator")+" - ${Portal.APP_NAME}");
			json.put("subject",AppCreatorUtil.getMessage(lang, "zc.c6.portal.mail.portalinvite.sub",new String[]{"${Portal.APP_NAME}"}));
			json.put("message",ContentGenerationUtil.processFreeMarkerTemplate(path.toString(), "invitationTemplate.ftl", valuesMap));
		}
		else if(configType == TEMPLATE_UPDATE_EMAIL_NOTIFY){
			valuesMap = new HashMap<String, Object>();
			valuesMap.put("hiMessage", AppCreatorUtil.getMessage(lang, "zc.portal.change.email.address.template.mail.user.desc.line1",new String[]{"${User.FULL_NAME}"}));
			valuesMap.put("changeNotificationMessage",AppCreatorUtil.getMessage(lang, "zc.portal.change.email.address.template.mail.user.desc.line2",new String[]{"${Portal.APP_NAME}","${Portal.ADMINISTRATOR}"}));
			valuesMap.put("newMailMessage",AppCreatorUtil.getMessage(lang, "zc.portal.change.email.address.template.mail.user.desc.line3",new String[]{"${User.NEW_EMAIL}"}));
			valuesMap.put("changeEmailDescription", AppCreatorUtil.getMessage(lang, "zc.portal.change.email.address.template.mail.user.desc.line4"));
			valuesMap.put("verifyNewEmailURL","${Link.CHANGE_EMAIL_CONFIRM::");
			valuesMap.put("verifyNewEmailMessage", AppCreatorUtil.getMessage(lang, "zc.portal.change.email.address.template.mail.user.desc.line5"));
			valuesMap.put("regardsMessage", AppCreatorUtil.getMessage(lang, "zc.settings.live.cp.emailtemp.regards"));
			valuesMap.put("administratorDisplay", AppCreatorUtil.getMessage(lang,"zc.cp.administrator")+" - ${Portal.APP_NAME}");
			json.put("subject",AppCreatorUtil.getMessage(lang, "zc.portal.change.email.address.template.mail.user.updated",new String[]{"${Portal.APP_NAME}"}));
			json.put("message",ContentGenerationUtil.processFreeMarkerTemplate(path.toString(), "PortalUserEmailChangeVerificationTemplate.ftl", valuesMap));
		}
		else if(configType == TEMPLATE_ACCOUNT_VERIFICATION){
			valuesMap = new HashMap<String, Object>();
			valuesMap.put("hiMessage", AppCreatorUtil.getMessage(lang, "zc.portal.change.email.address.otp.template.desc.line1",new String[]{"${User.FULL_NAME}"}));
			valuesMap.put("requestMessage",AppCreatorUtil.getMessage(lang, "zc.portal.change.email.address.otp.template.desc.line2",new String[]{"${User.EMAIL_ID}"}));
			valuesMap.put("otpValidityMessage",AppCreatorUtil.getMessage(lang, "zc.portal.change.email.address.otp.template.desc.line5",new String[]{"${OTP.VALIDITY_TIME}"}));
			// The OTP title and closing words are fixed English here, while the other lines come
			// from localized message keys.
			valuesMap.put("otpTitleMessage", "OTP: ");
			valuesMap.put("otpVerificationCode", "${OTP.VERIFICATION_CODE}");
			valuesMap.put("otpMessage", AppCreatorUtil.getMessage(lang, "zc.portal.change.email.address.otp.template.desc.line6")+" "+AppCreatorUtil.getMessage(lang, "zc.portal.change.email.address.otp.template.desc.line7",new String[]{"${Portal.ADMINISTRATOR}"}));
			valuesMap.put("regardsMessage", "Thank you");
			valuesMap.put("administratorDisplay", AppCreatorUtil.getMessage(lang,"zc.cp.administrator")+" - ${Portal.APP_NAME}");
			json.put("subject",AppCreatorUtil.getMessage(lang, "zc.portal.change.email.address.otp.template.subject",new String[]{"${Portal.APP_NAME}"}));
			json.put("message",ContentGenerationUtil.processFreeMarkerTemplate(path.toString(), "UserAccountVerificationTemplate.ftl", valuesMap));
		}		
		else if(configType == TEMPLATE_SA_NOTIFY_ON_PORTAL_USER_EMAIL_CHANGE){
			valuesMap = new HashMap<String, Object>();
			valuesMap.put("hiMessage", AppCreatorUtil.getMessage(lang, "zc.portal.change.email.address.template.mail.admin.desc.line1",new String[]{"${User.FULL_NAME}"}));
			valuesMap.put("changeNotificationMessage",AppCreatorUtil.getMessage(lang, "zc.portal.change.email.address.template.mail.admin.desc.line2",new String[]{"${Portal.APP_NAME}","${Portal.ADMINISTRATOR}"}));
			valuesMap.put("oldEMail",AppCreatorUtil.getMessage(lang, "zc.portal.change.email.address.template.mail.admin.desc.line3",new String[]{"${User.OLD_EMAIL}"}));
			valuesMap.put("newEMail", AppCreatorUtil.getMessage(lang, "zc.portal.change.email.address.template.mail.admin.desc.line4",new String[]{"${User.NEW_EMAIL}"}));
			valuesMap.put("endNotificationMessage", AppCreatorUtil.getMessage(lang, "zc.portal.change.email.address.template.mail.admin.desc.line5"));
			valuesMap.put("regardsMessage", AppCreatorUtil.getMessage(lang, "zc.portal.change.email.address.template.mail.admin.desc.line6"));
			valuesMap.put("creatorTeam", AppCreatorUtil.getMessage(lang,"zc.portal.change.email.address.template.mail.admin.desc.line7"));
			json.put("subject",AppCreatorUtil.getMessage(lang, "zc.portal.change.email.address.template.mail.admin.subject",new String[]{"${Portal.APP_NAME}"}));
			json.put("message",ContentGenerationUtil.processFreeMarkerTemplate(path.toString(), "PortalUserEmailChangeNotificationTemplate.ftl", valuesMap));
		}
		else if(configType == TEMPLATE_MFA_CONFIGURED_SUCCESS){
			valuesMap = new HashMap<String, Object>();
			valuesMap.put("hiActivateMessage", AppCreatorUtil.getMessage(lang, "zc.settings.portal.mfa.email.enable"));
			valuesMap.put("MFAConfigured", AppCreatorUtil.getMessage(lang,"zc.settings.portal.mfa.email.enable.msg"));
			valuesMap.put("manageMFA", AppCreatorUtil.getMessage(lang, "zc.settings.portal.mfa.email.enable.manage"));
			valuesMap.put("regardsMessage", AppCreatorUtil.getMessage(lang, "zc.settings.portal.mfa.email.enable.regards"));
			valuesMap.put("administrator", AppCreatorUtil.getMessage(lang,"zc.settings.portal.mfa.email.enable.admin"));
			json.put("subject",AppCreatorUtil.getMessage(lang, "zc.settings.portal.mfa.email.enable"));
			json.put("message",ContentGenerationUtil.processFreeMarkerTemplate(path.toString(), "client_mfa_activate_status_mail.tpl", valuesMap));
		}
		else if(configType == TEMPLATE_MFA_DISABLED){
			valuesMap = new HashMap<String, Object>();
			valuesMap.put("hiDeActivateMessage", AppCreatorUtil.getMessage(lang, "zc.settings.portal.mfa.email.enable"));
			valuesMap.put("MFADisabled", AppCreatorUtil.getMessage(lang,"zc.settings.portal.mfa.email.disable.msg"));
			valuesMap.put("MFAEnableAgain", AppCreatorUtil.getMessage(lang, "zc.settings.portal.mfa.email.disable.again"));
			valuesMap.put("regardsDisableMessage", AppCreatorUtil.getMessage(lang, "zc.settings.portal.mfa.email.enable.regards"));
			valuesMap.put("administratorDisable", AppCreatorUtil.getMessage(lang,"zc.settings.portal.mfa.email.enable.admin"));
			json.put("subject",AppCreatorUtil.getMessage(lang, "zc.settings.portal.mfa.email.disable.sub"));
			json.put("message",ContentGenerationUtil.processFreeMarkerTemplate(path.toString(), "client_mfa_deactivate_status_mail.tpl", valuesMap));
		}
		else if(configType == TEMPLATE_RESET_PASS)
		{
			valuesMap=new HashMap<String, Object>();
			valuesMap.put("hiMessage", AppCreatorUtil.getMessage(lang, "zc.c6.portal.mail.portalinvite.hi",new String[]{"${User.FULL_NAME}"}));
			valuesMap.put("requestMessage", AppCreatorUtil.getMessage(lang, "zc.c6.portal.mail.resetpass.request",new String[]{"<a style=\"color: #295bf9; text-decoration: none;\" href=\"#\">${User.EMAIL_ID}</a>"}));
			valuesMap.put("otpValidityMessage", AppCreatorUtil.getMessage(lang, "zc.c6.portal.mail.otp",new String[]{"${OTP.VALIDITY_TIME}"}));				
			valuesMap.put("otpTitleMessage", AppCreatorUtil.getMessage(lang, "zc.c6.portal.mail.otp.title"));
			valuesMap.put("otpVerificationCode", "${OTP.VERIFICATION_CODE}");
			valuesMap.put("otpResetMessage", AppCreatorUtil.getMessage(lang, "zc.c6.portal.mail.otp.reset"));
			valuesMap.put("resetPasswordURL","${Link.RESET_PASSWORD_URL::");
			valuesMap.put("resetPasswordMessage", AppCreatorUtil.getMessage(lang, "zc.c6.portal.mail.resetpass.reset"));
			valuesMap.put("regardsMessage", AppCreatorUtil.getMessage(lang, "zc.settings.live.cp.emailtemp.regards"));				
			valuesMap.put("administratorDisplay", AppCreatorUtil.getMessage(lang, "zc.cp.administrator")+" - ${Portal.APP_NAME}");
			valuesMap.put("resetIgnoreMessage", AppCreatorUtil.getMessage(lang, "zc.c6.portal.mail.resetpass.ignore"));
			json.put("subject", AppCreatorUtil.getMessage(lang, "zc.c6.portal.mail.resetpass.sub",new String[]{"${Portal.APP_NAME}"}));
			json.put("message", ContentGenerationUtil.processFreeMarkerTemplate(path.toString(), "resetPasswordTemplate.ftl", valuesMap));
		}
		else if(configType == TEMPLATE_SEND_APPROVAL)
		{
			valuesMap = new HashMap<String, Object>();
			valuesMap.put("hiMessage", AppCreatorUtil.getMessage(lang, "zc.c6.portal.mail.portalinvite.hi",new String[]{"${User.FULL_NAME}"}));
			valuesMap.put("approveAccessMessage", AppCreatorUtil.getMessage(lang, "zc.c6.portal.mail.approve.access",new String[]{"${Portal.APP_NAME}"}));
			valuesMap.put("approveClickMessage", AppCreatorUtil.getMessage(lang, "zc.c6.portal.mail.approve.click"));
			valuesMap.put("portalURL", "${Link.PORTAL_URL::");
			valuesMap.put("accessPortalMessage", AppCreatorUtil.getMessage(lang, "zc.c6.portal.mail.approve.accessportal"));
			valuesMap.put("regardsMessage", AppCreatorUtil.getMessage(lang, "zc.settings.live.cp.emailtemp.regards"));
			valuesMap.put("administratorDisplay", AppCreatorUtil.getMessage(lang, "zc.cp.administrator")+" - ${Portal.APP_NAME}");
			json.put("subject", AppCreatorUtil.getMessage(lang, "zc.c6.portal.mail.approve.sub",new String[]{"${Portal.APP_NAME}"}));
			json.put("message", ContentGenerationUtil.processFreeMarkerTemplate(path.toString(), "approvalTemplate.ftl", valuesMap));
		}
		else if(configType == TEMPLATE_SIGNUP_NOTIF_PUBLIC)
		{
			valuesMap = new HashMap<String, Object>();
			valuesMap.put("hiMessage", AppCreatorUtil.getMessage(lang, "zc.c6.portal.mail.portalinvite.hi",new String[]{"${Portal.NOTIF_SIGNUP_TO}"}));
			valuesMap.put("portalNewUserMessage", AppCreatorUtil.getMessage(lang, "zc.c6.portal.mail.portalsignup.newuser",new String[]{"${User.FULL_NAME}","<a style=\"color: #295bf9; text-decoration: none;\" href=\"#\">${User.EMAIL_ID}</a>","${Portal.APP_NAME}"}));
			valuesMap.put("moreInfoMessage", AppCreatorUtil.getMessage(lang, "zc.c6.portal.mail.portalsignup.moreinfo",new String[]{"${Link.PORTAL_BUILDER_URL::","}"}));
			valuesMap.put("regardsMessage", AppCreatorUtil.getMessage(lang, "zc.settings.live.cp.emailtemp.regards"));
			valuesMap.put("creatorTeamDisplay", AppCreatorUtil.getMessage(lang, "zc.c6.portal.mail.addsender.creatorteam"));
			json.put("subject",  AppCreatorUtil.getMessage(lang, "zc.c6.portal.mail.portalsignup.sub",new String[]{"${Portal.APP_NAME}"}));
			json.put("message",  ContentGenerationUtil.processFreeMarkerTemplate(path.toString(), "signUpPublicTemplate.ftl", valuesMap));
		}
		else if(configType == TEMPLATE_SIGNUP_NOTIF_RESTRICTED)
		{
			valuesMap = new HashMap<String, Object>();
			valuesMap.put("hiMessage", AppCreatorUtil.getMessage(lang, "zc.c6.portal.mail.portalinvite.hi",new String[]{"${Portal.NOTIF_SIGNUP_TO}"}));
			valuesMap.put("portalNewUserMessage",  AppCreatorUtil.getMessage(lang, "zc.c6.portal.mail.portalsignup.newuser",new String[]{"${User.FULL_NAME}","<a style=\"color: #295bf9; text-decoration: none;\" href=\"#\">${User.EMAIL_ID}</a>","${Portal.APP_NAME}"}));
			valuesMap.put("approveRequestMessage",  AppCreatorUtil.getMessage(lang, "zc.c6.portal.mail.portalrequest.approve"));
			valuesMap.put("portalBuilderURL", "${Link.PORTAL_BUILDER_URL::");
			valuesMap.put("viewSignUpMessage", AppCreatorUtil.getMessage(lang, "zc.c6.portal.mail.portalrequest.viewsignup"));
			valuesMap.put("regardsMessage",  AppCreatorUtil.getMessage(lang, "zc.settings.live.cp.emailtemp.regards"));
			valuesMap.put("creatorTeamDisplay", AppCreatorUtil.getMessage(lang, "zc.c6.portal.mail.addsender.creatorteam"));
			json.put("subject", AppCreatorUtil.getMessage(lang, "zc.c6.portal.mail.portalrequest.sub",new String[]{"${Portal.APP_NAME}"}));
			json.put("message",  ContentGenerationUtil.processFreeMarkerTemplate(path.toString(), "signUpRestrictedTemplate.ftl", valuesMap));
		}
		else if(configType == TEMPLATE_CHANGEEMAIL_NOTIF)
		{
			valuesMap = new HashMap<String, Object>();
			valuesMap.put("hiMessage", AppCreatorUtil.getMessage(lang, "zc.c6.portal.mail.portalinvite.hi",new String[]{"${User.FULL_NAME}"}));
			valuesMap.put("changeNotificationMessage", AppCreatorUtil.getMessage(lang, "zc.c6.portal.mail.changenoti.mess",new String[]{"<a style=\"color: #222326; text-decoration: none;\" href=\"#\">${User.OLD_EMAIL}</a>","<a style=\"color: #222326; text-decoration: none;\" href=\"#\">${User.NEW_EMAIL}</a>","${DATETIME}"}));
			valuesMap.put("newMailMessage",  AppCreatorUtil.getMessage(lang, "zc.c6.portal.mail.changenoti.hence",new String[]{"<a style=\"font-weight: 500; text-decoration: none;\" href=\"#\">${User.NEW_EMAIL}</a>"}));
			valuesMap.put("notChangeMessage",  AppCreatorUtil.getMessage(lang, "zc.c6.portal.mail.changenoti.notchange",new String[]{"<a style=\"color: #295bf9; text-decoration: none;\" href=\"#\">${Portal.ADMIN_EMAIL_ID}</a>"}));
			valuesMap.put("regardsMessage", AppCreatorUtil.getMessage(lang, "zc.settings.live.cp.emailtemp.regards"));
			valuesMap.put("administratorDisplay", AppCreatorUtil.getMessage(lang, "zc.cp.administrator")+" - ${Portal.APP_NAME}");
			json.put("subject", AppCreatorUtil.getMessage(lang, "zc.c6.portal.mail.changenoti.sub",new String[]{"${Portal.APP_NAME}"}));
			json.put("message", ContentGenerationUtil.processFreeMarkerTemplate(path.toString(), "emailChangeNotificationTemplate.ftl", valuesMap));
		}
		else if(configType == TEMPLATE_CHANGEEMAIL_INVITE)
		{
			valuesMap = new HashMap<String, Object>();
			valuesMap.put("hiMessage", AppCreatorUtil.getMessage(lang, "zc.c6.portal.mail.portalinvite.hi",new String[]{"${User.FULL_NAME}"}));
			valuesMap.put("emailChangeMessage", AppCreatorUtil.getMessage(lang, "zc.c6.portal.mail.changecom.msg",new String[]{"${Portal.APP_NAME}"}));
			valuesMap.put("newLoginMessage",  AppCreatorUtil.getMessage(lang, "zc.c6.portal.mail.changecom.login",new String[]{"<a style=\"color: #295bf9; text-decoration: none\" href=\"#\">${User.EMAIL_ID}</a>"}));
			valuesMap.put("clickLinkMessage", AppCreatorUtil.getMessage(lang, "zc.c6.portal.mail.changecom.clicklink"));
			valuesMap.put("portalInviteURL", "${Link.ACCEPT_PORTAL_INVITATION::");
			valuesMap.put("newPasswordMessage",AppCreatorUtil.getMessage(lang, "zc.c6.portal.mail.changecom.newpass") );
			valuesMap.put("regardsMessage",AppCreatorUtil.getMessage(lang, "zc.settings.live.cp.emailtemp.regards"));
			valuesMap.put("administratorDisplay",  AppCreatorUtil.getMessage(lang, "zc.cp.administrator")+" - ${Portal.APP_NAME}");
			json.put("subject", AppCreatorUtil.getMessage(lang, "zc.c6.portal.mail.changecom.sub",new String[]{"${Portal.APP_NAME}"}));
			json.put("message", ContentGenerationUtil.processFreeMarkerTemplate(path.toString(), "emailChangeInviteTemplate.ftl", valuesMap));
		}
		else if(configType == TEMPLATE_CHANGEEMAIL_VERIFICATIONCODE)
		{
			valuesMap = new HashMap<String, Object>();
			valuesMap.put("hiMessage", AppCreatorUtil.getMessage(lang, "zc.c6.portal.mail.portalinvite.hi",new String[]{"${User.FULL_NAME}"}));
			valuesMap.put("initiateMessage",  AppCreatorUtil.getMessage(lang, "zc.c6.portal.mail.changeem.initiate",new String[]{"<a style=\"color: #295bf9; text-decoration: none;\" href=\"#\">${User.EMAIL_ID}</a>"}));
			valuesMap.put("verifyCodeMessage", AppCreatorUtil.getMessage(lang, "zc.c6.portal.mail.changeem.verifycode"));
			valuesMap.put("verificationCodeMessage", AppCreatorUtil.getMessage(lang, "zc.c6.portal.mail.changeem.verificationcode"));
			valuesMap.put("VCODE",  "${OTP.VERIFICATION_CODE}");
			valuesMap.put("regardsMessage", AppCreatorUtil.getMessage(lang, "zc.settings.live.cp.emailtemp.regards"));
			valuesMap.put("administratorDisplay",  AppCreatorUtil.getMessage(lang, "zc.cp.administrator")+" - ${Portal.APP_NAME}");
			json.put("subject", AppCreatorUtil.getMessage(lang, "zc.c6.portal.mail.changeem.sub",new String[]{"${Portal.APP_NAME}"}));
			json.put("message", ContentGenerationUtil.processFreeMarkerTemplate(path.toString(), "emailChangeVerificationTemplate.ftl", valuesMap));
		}
		else if(configType == TEMPLATE_SIGNIN_WITH_OTP)
		{
			valuesMap = new HashMap<String, Object>();
			valuesMap.put("hiMessage", AppCreatorUtil.getMessage(lang, "zc.c6.portal.mail.portalinvite.hi",new String[]{"${User.FULL_NAME}"}));
			valuesMap.put("resetPasswordRequest",  AppCreatorUtil.getMessage(lang, "zc.c6.portal.mail.resetpass.request",new String[]{"${User.EMAIL_ID}"}));
			// The OTP notice text is fixed English and uses ${ztpl...} fields directly, because
			// this mail is filled on the IAM side.
			valuesMap.put("alertMessage",  "Please use the OTP below to verify yourself. This OTP is valid for ${ztpl.OTP_VALIDITY} minutes till ${ztpl.VALIDITY_TIME}");
			valuesMap.put("verificationCode",  "${ztpl.VERIFICATION_CODE}");
			valuesMap.put("regardsMessage", AppCreatorUtil.getMessage(lang, "zc.settings.live.cp.emailtemp.regards"));
			valuesMap.put("administratorDisplay",  AppCreatorUtil.getMessage(lang, "zc.cp.administrator")+" - ${Portal.APP_NAME}");
			json.put("subject", "Signin with otp" );
			json.put("message", ContentGenerationUtil.processFreeMarkerTemplate(path.toString(), "otpSignUpTemplate.ftl", valuesMap));
		}
		return json;
    }

	public static void updateRebrandKeys(
		Long clientAccountId,
		String serverName,
		String administrator,
		String appLinkName,
		String appName
	) throws JSONException {
		// The subdomain is the first label of serverName. A server under the unique-subdomain
		// pattern is the portal URL itself. Any other server gets "/portal/<link>" appended. The
		// result is prefixed with https, and forgot-password and domain keys are built from it.
		String subdomain = serverName.split("\\.")[0];
		String portalUrl = serverName.endsWith(UNIQ_SUBDOMAIN_PORTAL_DOMAIN) ? serverName : serverName + "/portal/" + appLinkName;

		portalUrl = "https://" + portalUrl;

		String forgotPasswordRecoveryUrl = new StringBuilder(portalUrl).append("/reset?serviceurl=").append(portalUrl).append("/").append(AppCreatorUtil.getZohoSpaceId().toString()).append("/portal/").append(appLinkName).append("/myProfile").toString();

		JSONObject rebrandValues = new JSONObject();

		rebrandValues.put("ORGANIZATION_NAME", subdomain);
		rebrandValues.put("ADMINISTRATOR", administrator);
		rebrandValues.put("SUBDOMAIN_NAME", subdomain);
		rebrandValues.put("LINK_NAME", appLinkName);
		rebrandValues.put("DISPLAY_NAME", subdomain);
		rebrandValues.put("APP_NAME", appName);
		rebrandValues.put("PORTAL_URL", portalUrl);
		rebrandValues.put("DOMAIN_NAME", "https://" + serverName);
		rebrandValues.put("ForgotPasswordURL", forgotPasswordRecoveryUrl);

		CreatorIAMUtil.updateRebrandKeys(clientAccountId.toString(), rebrandValues);
	}

	/**
	 * Returns the MyUsers id behind oldEmailId, or null when the application has no portal or the
	 * email is not a portal user of it. It throws when IAM has no such portal user or when
	 * newEmailId already belongs to a portal user of the application.
	 */
	private static Long validateEmailChangeAndGetUserId(String oldEmailId, String newEmailId, String appLinkName) throws Exception {
		Long userId = null;
		ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(appLinkName);
		Customer_Portals portalObj = app.getCustomerPortalEntity();

		if(portalObj != null) {
			CreatorUser creatorUser =	CreatorIAMUtil.getPortalUser(String.valueOf(portalObj.getIamPortalId()), oldEmailId);
			if(creatorUser == null) {
				throw new PortalUserException(com.zoho.creator.authz.internal.chain.commons.Error.PortalUserErrorCode.USER_UNCONFIRMED_UNAPPROVED_RESTRICTION);
			}

			userId = getPortalUserId(app.getApplicationId(), oldEmailId);

			if (userId != null) {
				Long newEmailUserId = getPortalUserId(app.getApplicationId(), newEmailId);

				if (newEmailUserId != null) {
					throw new PortalUserException(com.zoho.creator.authz.internal.chain.commons.Error.PortalUserErrorCode.USER_ALREADY_EXISTS);
				}
			}
		}

		return userId;
	}

	public static boolean portalUserEmailChange(String oldEmailId, String newEmailId, String appLinkName) throws Exception {
			boolean isPortalUserMailChanged = Boolean.FALSE;
			try {
				// The new email is lower-cased before the duplicate check and before it reaches
				// IAM and MyUsers.
				newEmailId = newEmailId.toLowerCase();

				Long existingUserId = validateEmailChangeAndGetUserId(oldEmailId, newEmailId, appLinkName);
				if (existingUserId != null) {
					MyUsersProcessor myUsersProcessor = MyUsersProcessorImpl.getInstance();
					ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(appLinkName);
					Customer_Portals customerPortal = app.getCustomerPortalEntity();
					Long clientZaaid = customerPortal.getIamPortalId();
					MyUsersProcessor.UserBean existingUser =  myUsersProcessor.getUserBeanByUserId(existingUserId);
					// The verification mail is built before IAM is called, because IAM sends it as
					// part of the address update.
					TemplateMessageProto.TemplateMessage templateMessage = getPortalEmailChangeTemplate(existingUser, customerPortal, appLinkName, newEmailId, oldEmailId);
					IAMClientPortal clientPortalAPI = IAMIntegratorImpl.getInstance().getClientPortal(clientZaaid, AppCreatorUtil.getZohoSpaceId());
					isPortalUserMailChanged = clientPortalAPI.updateUserEmailAddress(String.valueOf(existingUser.getZuid()), newEmailId, oldEmailId, true, templateMessage);

					LOGGER.log(Level.SEVERE, "portalUserEmailChange :: OldEmailAddress - {0,e} NewEmailAddress - {1,e} isPortalUserMailChanged - {2}", new Object[]{oldEmailId, newEmailId, String.valueOf(isPortalUserMailChanged)});

					// A refused change throws, so the local MyUsers row is changed only after IAM
					// accepted the new address.
					if(!isPortalUserMailChanged) {
						throw new Exception("Portal Email Change Failed");
					}

					// The row takes the new email and goes back to INVITED until the user confirms
					// the change.
					MyUsersProcessor.UserBean userBean = new MyUsersProcessor.UserBean();
					userBean.setEmailId(newEmailId);
					userBean.setInvitationStatus(User.InvitationStatus.INVITED.getValue());

					myUsersProcessor.update(existingUser.getUserId(), userBean);

					MyUsersProcessor.UserBean currentUserBean = myUsersProcessor.getUserBeanByZuid(CreatorIAMUtil.getCurrentZuid());

					// The administrator is told about the change. Link markers become anchors, the
					// subject is filled through ContentGenerationUtil, and the message through
					// getValueStr. The sender reuses the verification mail's from address.
					JSONObject template = getEmailTemplateJson(app.getApplicationLinkName(), TEMPLATE_SA_NOTIFY_ON_PORTAL_USER_EMAIL_CHANGE, SecurityUtil.getCurrentRequest());
					template.put("sender", templateMessage.getFrom());

					StringBuilder templateNotifyMessage = replaceLinkFieldValues(new StringBuilder(template.get("message").toString()));
					// In SpaceUtil.isC6Account spaces the super admin is notified. Otherwise the
					// application owner is.
					MyUsers myUsersAdminEntity = SpaceUtil.isC6Account()?ZCAccountUsers.getInstance().getSuperAdminEntity():ZCAccountUsers.getInstance().getMyUserEntity(app.getResource().getApplicationOwnerEntity().getUserId());
					Map<String, Object> valuesMap = new HashMap<>();
					valuesMap.put("Portal.APP_NAME", customerPortal.getName());
					valuesMap.put("User.FULL_NAME", myUsersAdminEntity.getName());
					valuesMap.put("Portal.ADMINISTRATOR", currentUserBean.getEmailId());
					valuesMap.put("Portal.LINK_NAME", appLinkName);
					valuesMap.put("User.OLD_EMAIL", oldEmailId);
					valuesMap.put("User.NEW_EMAIL", newEmailId);
					String subject = ContentGenerationUtil.getInstance().getValueString(valuesMap, template.get("subject").toString());
					String message = getValueStr(valuesMap, templateNotifyMessage);
					SendMailUtil.sendUserNotificationMails(template.optString("sender"), myUsersAdminEntity.getEmailId(), subject, message, null, null, "HTML", "Notification", SecurityUtil.getCurrentRequest(), String.valueOf(existingUser.getZuid()), IAMUtil.getCurrentTicket(), false);
				}
				return isPortalUserMailChanged;
			}
			catch (Exception e) {
				throw e;
			}
	}

	/**
	 * Builds the IAM template message for a portal user's email-change verification. Link markers
	 * are turned into anchors, then Portal, User and Link fields are filled from the current
	 * portal settings.
	 */
	public static TemplateMessageProto.TemplateMessage getPortalEmailChangeTemplate(MyUsersProcessor.UserBean portalUserBean, Customer_Portals customerPortal, String appLinkName, String emailId, String oldEmailId) throws Exception {
		int templateType = TEMPLATE_UPDATE_EMAIL_NOTIFY;
		HttpServletRequest request = CreatorIAMUtil.getCurrentRequest();
		String subDomain = getPortalSubdomain(appLinkName, AppCreatorUtil.getZohoSpaceId().toString());
		String administrator = AppCreatorAuthUtil.getUserName(customerPortal.getAdministrator());
		JSONObject mailParams = getEmailTemplateJson(appLinkName, templateType, request);
		StringBuilder templateMessage = replaceLinkFieldValues(new StringBuilder(mailParams.get("message").toString()));
		String serverName = CreatorIAMUtil.getRebrandValue(customerPortal.getIamPortalId().toString(), "DOMAIN_NAME");
		MetaManagerBean mmbi = MetaManagerBeanImpl.getInstance();
		ZCApplication zcApplication = mmbi.getApplication(appLinkName);
		String portalUrl = getPortalURL(zcApplication.getApplicationId());
		// The confirm link is built from the portal's DOMAIN_NAME rebrand key. It still contains
		// ${Portal.LINK_NAME}, and ${ztpl.DIGEST}, which is not a key of the map, stays in the
		// text.
		String confirmChangeEmailUrl = serverName + "/" + AppCreatorUtil.getZohoSpaceId() + "/portal/${Portal.LINK_NAME}/confirmEmailChange?serviceurl=" + portalUrl + "&digest=${ztpl.DIGEST}";
		Map<String, Object> valuesMap = new HashMap<>();
		valuesMap.put("Portal.ORGANIZATION_NAME", subDomain);
		valuesMap.put("Portal.ADMINISTRATOR", administrator);
		valuesMap.put("Portal.SUBDOMAIN_NAME", subDomain);
		valuesMap.put("Portal.DOMAIN_NAME", serverName);
		valuesMap.put("Portal.LINK_NAME", appLinkName);
		valuesMap.put("User.OLD_EMAIL", oldEmailId);
		valuesMap.put("User.NEW_EMAIL", emailId);
		valuesMap.put("Portal.ADMIN_EMAIL_ID", ZCAccountUsers.getInstance().getEmailId(customerPortal.getAdministrator()));
		valuesMap.put("Portal.DISPLAY_NAME", subDomain);
		valuesMap.put("Portal.APP_NAME", customerPortal.getName());
		valuesMap.put("Link.PORTAL_URL", portalUrl);
		valuesMap.put("Link.CHANGE_EMAIL_CONFIRM", confirmChangeEmailUrl);
		valuesMap.put("User.FULL_NAME", portalUserBean.getName());
		String subject = ContentGenerationUtil.getInstance().getValueString(valuesMap, mailParams.get("subject").toString());
		String message = getValueStr(valuesMap, templateMessage);
		TemplateMessageProto.TemplateMessage.Builder builder = TemplateMessageProto.TemplateMessage.newBuilder();
		return builder.setFrom(mailParams.getString("sender")).setReplyto(mailParams.getString("replyto")).setSubject(subject).setMessage(message).setServiceurl(portalUrl).build();
	}

	/**
	 * Builds the merge-field values for invitation-style mails of one user. Domain and portal URLs
	 * come from the IAM rebrand keys. Any failure is logged and gives an empty map, so
	 * placeholders then stay unfilled.
	 */
	public static Map<String, Object> getFieldValueMap(Long clientZAID, String domainName, String appLinkName, String applicationName, String administrator, String emailId, String userName) throws ResourceException {
		try {
			String serverName = CreatorIAMUtil.getRebrandValue(clientZAID.toString(), "DOMAIN_NAME");
			String portalUrl = CreatorIAMUtil.getRebrandValue(clientZAID.toString(), "PORTAL_URL");
			String serviceUrl = portalUrl;
			// The invitation link points to the confirmPassword page on the portal domain. It
			// carries the portal URL as serviceurl and leaves ${Portal.LINK_NAME} and
			// ${ztpl.DIGEST} in place.
			String invitationUrl = serverName + "/" + AppCreatorUtil.getZohoSpaceId() + "/portal/${Portal.LINK_NAME}/confirmPassword?serviceurl=" + serviceUrl + "&digest=${ztpl.DIGEST}";
			Map<String, Object> valuesMap = new HashMap<>();
			valuesMap.put("Portal.ORGANIZATION_NAME", domainName);
			valuesMap.put("Portal.ADMINISTRATOR", administrator);
			valuesMap.put("Portal.SUBDOMAIN_NAME", domainName);
			valuesMap.put("Portal.DOMAIN_NAME", serverName);
			valuesMap.put("Portal.LINK_NAME", appLinkName);
			valuesMap.put("Portal.DISPLAY_NAME", domainName);
			valuesMap.put("Portal.APP_NAME", applicationName);
			valuesMap.put("Link.PORTAL_URL", portalUrl);
			// The change-email link is left as ${ztpl.URL}.
			valuesMap.put("Link.CHANGE_EMAIL_CONFIRM", "${ztpl.URL}");
			valuesMap.put("Link.ACCEPT_PORTAL_INVITATION", invitationUrl);
			valuesMap.put("User.EMAIL_ID", emailId);
			valuesMap.put("User.FULL_NAME", userName);
			return valuesMap;
		}catch (Exception ex){
			LOGGER.log(Level.INFO, "Exception while getting field value map",ex);
		}
		return new HashMap<>();
	}

	/**
	 * Turns each "${Field::text}" marker of the listed link fields into "<a ...
	 * href=\"${Field}\">text</a>". Plain "${Field}" uses are left alone.
	 */
	public static StringBuilder replaceLinkFieldValues(StringBuilder message) {
		for (String linkField : linkFields) {
			StringBuilder linkFieldBuilder = new StringBuilder("${").append(linkField).append("::");
			StringBuilder linkFieldSyn = new StringBuilder("${").append(linkField).append("}");
			String linkFieldStr = linkFieldBuilder.toString();
			int startIndex = message.indexOf(linkFieldStr);
			while (startIndex != -1) {
				// endIndex is the position of the "::" after the marker start. The replacement
				// removes the marker through those two colons and inserts the opening tag.
				int endIndex = message.indexOf("::", startIndex);
				message = message.replace(startIndex, endIndex + 2, new StringBuilder("<a target=\"_blank\" style=\"text-decoration: none; color: #295BF9;\" href=\"").append(linkFieldSyn).append("\">").toString());
				// The search for ">" starts at the old endIndex, which falls inside the inserted
				// tag because the tag is longer than the marker. The first "}" after that ">"
				// closes the link text and becomes "</a>". A marker with no closing brace makes
				// indexOf return -1, and StringBuilder.replace then throws.
				int closeBraceIndex = message.indexOf(">", endIndex);
				int closingTagIndex = message.indexOf("}", closeBraceIndex);
				message = message.replace(closingTagIndex, closingTagIndex + 1, "</a>");
				startIndex = message.indexOf(linkFieldStr);
			}
		}
		return message;
	}

	/**
	 * Mails the approval notice to each given user with the portal's send-approval template.
	 * Failures are logged, not thrown, so approval callers carry on.
	 */
	public static void sendApprovalEmail(String applinkName, String[] userIdArr, HttpServletRequest request) {
		try {
			MetaManagerBean mmbi = MetaManagerBeanImpl.getInstance();
			ZCApplication app = mmbi.getApplication(applinkName);
			Customer_Portals portalObj = app.getCustomerPortalEntity();
			if (portalObj != null) {
				Long clientZAID = portalObj.getIamPortalId();
				Long adminUserId = portalObj.getAdministrator();
				String administrator = AppCreatorAuthUtil.getUserName(adminUserId);

				StringBuilder message = null;
				String subject = null;
				String contentMessage = null;
				String subDomain = getPortalSubdomain(applinkName,AppCreatorUtil.getZohoSpaceId().toString());
				JSONObject mailParams = getEmailTemplateJson(applinkName, TEMPLATE_SEND_APPROVAL, request);
				String sender = String.valueOf(mailParams.get("sender"));
				String replyto = String.valueOf(mailParams.get("replyto"));
				subject = String.valueOf(mailParams.get("subject"));
				message = new StringBuilder(String.valueOf(mailParams.get("message")));

				for (String userId : userIdArr) {
					MyUsers myUsers = ZCAccountUsers.getInstance().getMyUserEntity(Long.parseLong(userId));
					String emailId = myUsers.getEmailId();
					String userName = myUsers.getFirstName();
					String userZuid = myUsers.getZuid().toString();
					Map<String, Object> valuesMap = ClientPortalUtil.getFieldValueMap(clientZAID, subDomain, applinkName, app.getApplicationName(), administrator, emailId, userName);
					// Message and subject are rebuilt from the template for every user, so one
					// user's values never leak into the next mail.
					message = replaceLinkFieldValues(new StringBuilder(String.valueOf(mailParams.get("message"))));
					subject = getValueStr(valuesMap, new StringBuilder(String.valueOf(mailParams.get("subject"))));
					contentMessage = getValueStr(valuesMap, message);

					SendMailUtil.sendUserNotificationMails(sender, emailId, subject, contentMessage, null, replyto, "HTML",
							"Notification", SecurityUtil.getCurrentRequest(), userName, IAMUtil.getCurrentTicket(), false);
				}
			}
		} catch (Exception ex) {
			LOGGER.log(Level.SEVERE, "Exception", ex);
		}

	}

	/**
	 * Marks the given users Active and sets their modified time. When the portal's permissions ask
	 * for it, approval mails are sent, and the registry access date is set. Any failure becomes a
	 * generic Exception, and the cause is dropped.
	 */
	public static boolean approvePortalUsers(String appLinkName, String[] userIds) throws Exception  {
		try {
			MetaManagerBean mmbi = MetaManagerBeanImpl.getInstance();
			ZCApplication app = mmbi.getApplication(appLinkName);
			Customer_Portals portalObj = app.getCustomerPortalEntity();
			if(portalObj == null){
				return false;
			}
			UpdateQuery query = new UpdateQueryImpl("MyUsers");
			query.setCriteria(new Criteria(new Column("MyUsers", "USER_ID"), userIds, 8));
			query.setUpdateColumn("STATUS", "Active");
			query.setUpdateColumn("USER_STATUS", User.ActivityStatus.ACTIVE.getIntStatus());
			query.setUpdateColumn("MODIFIED_DATETIME", System.currentTimeMillis());
			ZohoCreatorUtil.getPersistence().update(query);

			String permissions = portalObj.getPermissions();
			// Hex PERMISSIONS decides the mail. For example, "5" gives 5 & 4 = 4, so mails are
			// sent, while "3" gives 0, so they are not.
			Boolean sendApproval = ((Integer.parseInt(permissions,16) & ClientPortalUtil.PERMISSIONS_SENDAPPROVALSTATUS) == ClientPortalUtil.PERMISSIONS_SENDAPPROVALSTATUS);
			if(sendApproval) {
				sendApprovalEmail(appLinkName, userIds, SecurityUtil.getCurrentRequest());
			}
			setDefaultDateForApprovedCustomers(userIds);
			return true;
		} catch (Exception e) {
			throw new Exception("Error while approving users");
		}
	}

	/**
	 * Sets the default access date in the registry for each user, keyed by the space's creator
	 * user id, the user's registry and the ZUID.
	 */
	public static void setDefaultDateForApprovedCustomers(String[] userIds) throws Exception {
		Long creatorUserId = PublicUserMetaManagerBeanImpl.getInstance().getCreatorUserIdByZid(MetaManagerBeanImpl.getInstance().getZohoSpaceId());
		SelectQuery qry = new SelectQueryImpl(new Table("MyUsers"));
		qry.addSelectColumn(new Column("MyUsers", "USER_ID"));
		qry.addSelectColumn(new Column("MyUsers", "ZUID"));
		qry.addSelectColumn(new Column("MyUsers", "REGISTRY_ID"));
		qry.setCriteria(ZCCriteria.get(new Column("MyUsers", "USER_ID"), userIds, 8));
		DataObject myuserobj = ZohoCreatorUtil.getPersistence().get(qry);
		if(!myuserobj.isEmpty()) {
			Iterator<Row> rows = myuserobj.getRows("MyUsers");
			while(rows.hasNext()) {
				Row userRow =rows.next();
				Long zuid = (Long) userRow.get("ZUID");
				Long registryId = (Long) userRow.get("REGISTRY_ID");
				RegistryAccessApiImpl.getInstance().setDefaultAccessDate(new RegistryUser(creatorUserId,registryId,zuid));
			}
		}
	}

	public static void deletePortalIfExist(Long appID) throws MetaException, PortalException, DataAccessException {
		Customer_Portals portal = MetaManagerBeanImpl.getInstance().getApplication(appID).getCustomerPortalEntity();
		if (portal != null) {
			PortalProcessorImpl.getInstance().deletePortal(appID);
		}
	}

	/**
	 * Each user is deleted in its own REQUIRES transaction bite, with source UI. One failure is
	 * logged and the loop goes on with the next id.
	 */
	public static void deletePortalUsers(String appLinkName, String[] userIds) throws Exception {
		Long appId = MetaManagerBeanImpl.getInstance().getApplication(appLinkName).getApplicationId();
		PortalUserManager portalUserManager = PortalUserManagerImpl.getInstance(appId);
		MangoBean mangoBean = MangoBean.newBiter(TransactionType._REQUIRES);

		for( String userId : userIds){
			try {
				mangoBean.sourBite((userIdArg, sourceArg) -> portalUserManager.deleteUser((Long) userIdArg, (Configuration.Source) sourceArg), Long.parseLong(userId), Configuration.Source.UI);
			} catch (Exception e) {
				LOGGER.log(Level.SEVERE,"Exception while deleting userId {0}",new Object[]{userId});
			}
		}
	}

	/**
	 * Frees an address by inserting "_del_" and the current millis before the "@". For example,
	 * local part u becomes u_del_<millis>. Input without "@" throws.
	 */
	public static String getDeletedPortalUserEmail(String emailId){
		return emailId.substring(0, emailId.indexOf("@")) + "_del_"+ System.currentTimeMillis() + emailId.substring(emailId.indexOf("@"));
	}
	
	/**
	 * Moves the given users of the application to one profile. Users without a MyAppUsers row for
	 * this application are skipped, and all changes are saved in one update. DataAccessException
	 * is reported as "No such application found", and other errors are only logged.
	 */
	public static void changePortalUsersProfile(Long appId, String[] userids, Long profileId) throws Exception {
		try {
			Long userId = null;
			SelectQuery query2 = new SelectQueryImpl(new Table("MyAppUsers"));
			query2.addSelectColumn(new Column(null, "*"));
			
			query2.setCriteria(new Criteria(new Column("MyAppUsers", "USER_ID"), userids, 8).and(new Criteria(new 
			Column("MyAppUsers", "APPLICATION_ID"), appId, 0)));
			DataObject dbj2 = ZohoCreatorUtil.getPersistence().get(query2);
			Iterator<Row> appusers = dbj2.getRows("MyAppUsers");
			Row appuserRow = null;
			Long oldProfileId = null;
			List<Long> profileIds = new ArrayList<>();
			while (appusers.hasNext()) {
				appuserRow = appusers.next();
				oldProfileId = (Long)appuserRow.get("PROFILE_ID");
				profileIds.add(oldProfileId);
			}
			Row appUserRow = null;
			for(int k=0; k<userids.length; k++) {
				userId = Long.parseLong(userids[k]);
				appUserRow = dbj2.getRow("MyAppUsers", new Criteria(new Column("MyAppUsers", "USER_ID"), userId, 0));
				if(appUserRow != null) {					
					appUserRow.set("PROFILE_ID", profileId);
					dbj2.updateRow(appUserRow);
				}				
			}
			profileIds.add(profileId);
			ZohoCreatorUtil.getPersistence().update(dbj2);
		} catch (DataAccessException e) {
			throw new Exception("No such application found");
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE,"Exception :: "+e.getMessage(),e);
		}
	}
	
	/**
	 * Sends invitations again. Users with a mobile number get an SMS carrying a short portal URL,
	 * taken from an application property when it is set, else from getPortalURL. All other users
	 * are collected and mailed together through sendPortalInvite with the invitation template.
	 */
	public static void reInvitePortalUsers(String appLinkName, String[] userIds, HttpServletRequest request) throws Exception {
		ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(appLinkName);
		Customer_Portals portalObj = app.getCustomerPortalEntity();
        ZCAccountUsers zcAccountUsers = ZCAccountUsers.getInstance();
        Long clientZAID = portalObj.getIamPortalId();
        Application_Properties portalShortUrlProp = app.getApplicationProperty(1209);
		String portalShortUrl = portalShortUrlProp != null ? portalShortUrlProp.getValue() : getPortalURL(app.getApplicationId());
        List<String> emailUserIds = new ArrayList<String>();
		for(String userId: userIds) {
			MyUsers user = zcAccountUsers.getMyUserEntity(Long.valueOf(userId));
			String mobileNumber = user.getMobileNumber();
			if(mobileNumber != null) {
				CreatorIAMUtil.resendInviteSMS(clientZAID, mobileNumber, user.getZuid().toString(), portalShortUrl);
			} else {
				emailUserIds.add(userId);
			}
		}
		if(!emailUserIds.isEmpty()) {
			Long adminUserId = portalObj.getAdministrator();
			String administrator = AppCreatorAuthUtil.getUserName(adminUserId);
			String subdomain = getPortalSubdomain(appLinkName, AppCreatorUtil.getZohoSpaceId().toString());
			sendPortalInvite(subdomain, administrator, clientZAID, emailUserIds.toArray(new String[0]), TEMPLATE_INVITATION, request, app);
		}
    }
	
	/**
	 * Sets STATUS and the matching CURRENT_STATUS (1 for "Active", 0 for anything else). Failures
	 * are logged and give false.
	 */
	public static boolean changePortalStatus(Long appId, String status) {
		try {
			UpdateQuery updQry = new UpdateQueryImpl("Customer_Portals");
			updQry.setCriteria(new Criteria(new Column("Customer_Portals", "APPLICATION_ID"), appId, 0));
			updQry.setUpdateColumn("STATUS", status);
			updQry.setUpdateColumn("CURRENT_STATUS", status.equals("Active") ? 1 : 0);
			ZohoCreatorUtil.getPersistence().update(updQry);
			return true;
		} catch (Exception e) {
			LOGGER.log(Level.INFO,"Exception while updating status",e);						
		}
		return false;
	}
	
	/**
	 * Method to get all available portals registry ids
	 * @return List<Long> portal registry ids list
	 * @throws Exception
	 */
	public static List<Long> getAllPortalRegistryIds()throws Exception{
	
		// Uses the listing criteria with no filters, so these are the registry ids of every portal
		// not excluded by the base application filter.
		SelectQuery query = new SelectQueryImpl(new Table("Customer_Portals"));
		query.addSelectColumn(new Column("Customer_Portals","PORTAL_ID"));
		query.setCriteria(getAllPortalsCriteria(null,null,null));
		Join join = new Join("Customer_Portals","WebApplication", new String[] { "APPLICATION_ID" },
				new String[] { "APPLICATION_ID" }, 1);
		query.addJoin(join);
		DataObject dobj = AppCreatorUtil.getReadPersistence().get(query);
		List<Long> registryIds = new ArrayList<>();
		Iterator<Row> portalItr = dobj.getRows("Customer_Portals");
		while(portalItr.hasNext()) {
			Row portalRow = portalItr.next();
			registryIds.add(portalRow.getLong("PORTAL_ID"));
		}
		
		return registryIds;
	}
	
	/**
	 * Name and email of a user as "name" and "email", which the template methods use as sender
	 * fallbacks.
	 */
	public static HashMap<String, String> getAdminDetails(Long userId) throws DataAccessException {
		ZCAccountUsers zcAccount = ZCAccountUsers.getInstance();
		HashMap<String, String> adminDetails = new HashMap<String, String>();
		adminDetails.put("name", zcAccount.getUserName(userId));
		adminDetails.put("email", zcAccount.getEmailId(userId));
		return adminDetails;
	}
	
	/**
	 * Collects the portal's admin email and sender defaults plus the subject of each of nine
	 * template types. It is built from getEmailTemplateJson, so stored templates and defaults both
	 * count. Any failure stops the filling and returns what was collected.
	 */
	public static HashMap<String, String> getNotificationContentMap(String appLinkName, HttpServletRequest request) {
		HashMap<String, String> notificationContentMap = new HashMap<String, String>();
		try {
			ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(appLinkName);
			Customer_Portals portalObj = app.getCustomerPortalEntity();
			if(portalObj != null) {
				Long adminUserId = portalObj.getAdministrator();
				HashMap<String, String> adminDetails = getAdminDetails(adminUserId);
				notificationContentMap.put("adminEmail", adminDetails.get("email"));
				notificationContentMap.put("sender", (portalObj.getFromEmail() != null) ? portalObj.getFromEmail() : adminDetails.get("email"));
				notificationContentMap.put("replyto", (portalObj.getReplytoEmail() != null) ? portalObj.getReplytoEmail() : adminDetails.get("email"));
			}
			JSONObject json1 = getEmailTemplateJson(appLinkName, TEMPLATE_INVITATION, request);
			JSONObject json2 = getEmailTemplateJson(appLinkName, TEMPLATE_RESET_PASS, request);
			JSONObject json3 = getEmailTemplateJson(appLinkName, TEMPLATE_SEND_APPROVAL, request);
			JSONObject json4 = getEmailTemplateJson(appLinkName, TEMPLATE_UPDATE_EMAIL_NOTIFY, request);
			JSONObject json5 = getEmailTemplateJson(appLinkName, TEMPLATE_ACCOUNT_VERIFICATION, request);			
			JSONObject json6 = getEmailTemplateJson(appLinkName, TEMPLATE_MFA_CONFIGURED_SUCCESS, request);			
			JSONObject json7 = getEmailTemplateJson(appLinkName, TEMPLATE_MFA_DISABLED, request);			
			JSONObject json8 = getEmailTemplateJson(appLinkName, TEMPLATE_SA_NOTIFY_ON_PORTAL_USER_EMAIL_CHANGE, request);			
			JSONObject json9 = getEmailTemplateJson(appLinkName, TEMPLATE_CHANGEEMAIL_VERIFICATIONCODE, request);			
			notificationContentMap.put("invitationSubject", json1.get("subject").toString());
			notificationContentMap.put("forgotPasswordSubject", json2.get("subject").toString());
			notificationContentMap.put("sendApprovalStatusSubject", json3.get("subject").toString());
			notificationContentMap.put("updateEmailNotifySubject", json4.get("subject").toString());
			notificationContentMap.put("accountVerification", json5.get("subject").toString());
			notificationContentMap.put("mfaEnabled", json6.get("subject").toString());
			notificationContentMap.put("mfaDisabled", json7.get("subject").toString());
			notificationContentMap.put("saNotifyOnEmailChange", json8.get("subject").toString());
			notificationContentMap.put("verifyBeforeChangeEmail", json9.get("subject").toString());
			
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Exception while getting notifications", e);
		}
		
		return notificationContentMap;
	}

	
	/**
	 * Saves one of the two MFA mail templates and pushes a single combined template to IAM. In
	 * that template a FreeMarker condition on ztpl.activated chooses between the activation and
	 * deactivation texts.
	 */
	public static void updatePortalMFAStatusEmail(String appLinkName, int templateType, String subject, String message,String sharedBy,HttpServletRequest request) throws Exception {
		String validateMessage ="";
		try {
			DataObject dob = getCustomerPortalDobj(appLinkName, null);
			Row row = dob.getRow("Customer_Portals");
			if(row != null) {
				Long portalId = (Long) row.get("PORTAL_ID");
				Long adminUserId = (Long) row.get("ADMINISTRATOR");
				JSONObject contentJson = new JSONObject();
				HashMap<String, String> adminDetails = getAdminDetails(adminUserId);
			    String mfaActivateMessage = null, mfaDeActivateMessage = null, mfaIAMTemplateSubject = null;
				String fromEmail = (row.get("FROM_EMAIL") != null)?row.getString("FROM_EMAIL"):adminDetails.get("email");
				boolean isFromEmail = true;
				fromEmail = resolvePortalSenderMail(fromEmail, isFromEmail);
				String replyToEmail = (row.get("REPLYTO_EMAIL") != null) ? row.get("REPLYTO_EMAIL").toString() : adminDetails.get("email");
				isFromEmail = false;
				replyToEmail = resolvePortalSenderMail(replyToEmail, isFromEmail);
				// The other half of the pair is read with getEmailTemplateJson, so it may be
				// stored or default. For example, saving activation subject A with a stored
				// deactivation subject B gives the IAM subject "<#if
				// ztpl.activated>A<#else>B</#if>".
				if(templateType == TEMPLATE_MFA_CONFIGURED_SUCCESS) { 			   
					JSONObject DeActivationJSON = getEmailTemplateJson(appLinkName, TEMPLATE_MFA_DISABLED, request);			
					mfaActivateMessage = message;
					mfaDeActivateMessage = DeActivationJSON.get("message").toString();		
					mfaIAMTemplateSubject = "<#if ztpl.activated>" + subject  + "<#else>" + DeActivationJSON.get("subject").toString() + "</#if>" ;
				}else if (templateType == TEMPLATE_MFA_DISABLED) {
					JSONObject activationJSON = getEmailTemplateJson(appLinkName, TEMPLATE_MFA_CONFIGURED_SUCCESS, request);			   				
					mfaActivateMessage = activationJSON.get("message").toString();							
					mfaDeActivateMessage = message;
					mfaIAMTemplateSubject = "<#if ztpl.activated>" +activationJSON.get("subject").toString() + "<#else>" + subject + "</#if>" ;																	
				  }								
				contentJson.put("sender", fromEmail);
				contentJson.put("replyto", replyToEmail);
				contentJson.put("subject", subject);
				contentJson.put("message",  message);
				// Invalid merge fields abort before anything is stored. The message is rethrown by
				// the catch below, while other failures are only logged.
				validateMessage = validateRichText(message,templateType);
				if(!validateMessage.equals("")) {
					LOGGER.log(Level.SEVERE,"updatePortalEmailNotifications :: " + validateMessage);
					throw new Exception(validateMessage);
				}
				SelectQuery templateQuery = new SelectQueryImpl(new Table("Customer_Portal_Templates"));
				templateQuery.addSelectColumn(new Column(null, "*"));
				Criteria criteria = new Criteria(new Column("Customer_Portal_Templates", "PORTAL_ID"), portalId, 0);
				criteria = criteria.and(new Criteria(new Column("Customer_Portal_Templates", "TEMPLATE_TYPE"), templateType, 0));
				templateQuery.addJoin(new Join("Customer_Portal_Templates", "Email_Templates", new String[] { "TEMPLATE_ID" },
						new String[] { "EMAIL_TEMPLATE_ID" }, 1));
				templateQuery.setCriteria(criteria);
				DataObject dobj = ZohoCreatorUtil.getPersistence().get(templateQuery);
				// A new template is stored in two steps. The rows are saved first so
				// EMAIL_TEMPLATE_ID exists, then the content file is named after that id and
				// linked through EMAIL_CONTENT in a second update.
				if(dobj.isEmpty()) {
					Row templateRow = new Row("Email_Templates");
					if(templateType == TEMPLATE_MFA_CONFIGURED_SUCCESS) {
						templateRow.set("DISPLAY_NAME", "MFA Configured");
						templateRow.set("LINK_NAME", portalId + "-" + "MFA_Configured");
					}else if (templateType == TEMPLATE_MFA_DISABLED) {
						templateRow.set("DISPLAY_NAME", "MFA Deleted");
						templateRow.set("LINK_NAME", portalId + "-" + "MFA_Deleted");
					}
					dobj.addRow(templateRow);
					Row newRow = new Row("Customer_Portal_Templates");
					newRow.set("PORTAL_ID", portalId);
					newRow.set("TEMPLATE_TYPE", templateType);
					newRow.set("TEMPLATE_ID", templateRow.get("EMAIL_TEMPLATE_ID"));
					dobj.addRow(newRow);
					ZohoCreatorUtil.getPersistence().update(dobj);
					Long templateId = (Long) templateRow.get("EMAIL_TEMPLATE_ID");
					Long portalTemplateFileId = TemplatesUtil.getInstance().addPageContents(contentJson.toString(), sharedBy, sharedBy, templateId.toString());		
					templateRow.set("EMAIL_CONTENT",portalTemplateFileId);
					dobj.updateRow(templateRow);
					ZohoCreatorUtil.getPersistence().update(dobj);
				} else {
					Row templateRow = dobj.getRow("Email_Templates");
					TemplatesUtil.getInstance().updatePageContents(contentJson.toString(), sharedBy, sharedBy, (Long)templateRow.get("EMAIL_CONTENT"));
				}
				
				Long clientZAID = (Long) row.get("IAM_PORTAL_ID");
				StringBuilder filePath = new StringBuilder(ConfigUtil.getContextHome()).append(File.separator).append("classes").append(File.separator)
						.append("template").append(File.separator).append("portal");
				Map<String,Object> valuesMap = new HashMap<>();
				valuesMap.put("activateIfCheck","<#if ztpl.activated>");
			    valuesMap.put("activateElseCheck","<#else>");
			    valuesMap.put("activateEndIfCheck","</#if>");
			    valuesMap.put("mfaType", "${ztpl.MFA_TYPE}");
			    valuesMap.put("mfaActivateMessage",mfaActivateMessage);
			    valuesMap.put("mfaDeActivateMessage",mfaDeActivateMessage);
				// The IAM message is rendered from client_mfa_status_mail.tpl with the condition
				// markers and both texts as values, while the subject is the combined conditional
				// built above.
				contentJson.put("message", ContentGenerationUtil.processFreeMarkerTemplate(filePath.toString(),"client_mfa_status_mail.tpl",valuesMap));
				contentJson.put("subject", mfaIAMTemplateSubject);
				CreatorIAMUtil.addEmailTemplate(clientZAID, AccountsConstants.ClientPortalTemplate.MFA_MAIL, contentJson);
				IAMIntegrator.getInstance().getClientPortal(clientZAID, AppCreatorUtil.getZohoSpaceId()).addClientPortalConfiguration(
							"admin.emailid", fromEmail);
			}
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE,e.getMessage(),e);
			if(!validateMessage.equals("")) {
				LOGGER.log(Level.SEVERE,"updatePortalEmailNotifications :: " + validateMessage);
				throw new Exception(e.getMessage());
			}
		}
	}

	/**
	 * Saves a portal email template after validating its merge fields. Reset-password and
	 * account-verification texts are also pushed to IAM in IAM's field syntax. Only validation
	 * failures propagate.
	 */
	public static void updatePortalEmailNotifications(String appLinkName, int templateType, String subject, String message, String sharedBy) throws Exception {
		String validateMessage = "";
		try {
			DataObject dob = getCustomerPortalDobj(appLinkName, null);
			Row row = dob.getRow("Customer_Portals");
			if ( row != null ) {
				Long portalId = (Long) row.get("PORTAL_ID");
				Long adminUserId = (Long) row.get("ADMINISTRATOR");
				JSONObject contentJson = new JSONObject();
				HashMap<String, String> adminDetails = getAdminDetails(adminUserId);
				String fromEmail = row.get("FROM_EMAIL") != null ? row.getString("FROM_EMAIL") : adminDetails.get("email");
				boolean isFromEmail = true;
				fromEmail = resolvePortalSenderMail(fromEmail, isFromEmail);
				String replyToEmail = row.get("REPLYTO_EMAIL") != null ? row.get("REPLYTO_EMAIL").toString() : adminDetails.get("email");
				isFromEmail = false;
				replyToEmail = resolvePortalSenderMail(replyToEmail, isFromEmail);
				contentJson.put("sender", fromEmail);
				contentJson.put("replyto", replyToEmail);
				contentJson.put("subject", subject);
				contentJson.put("message", message);
				validateMessage = validateRichText(message ,templateType);
				if(!validateMessage.equals("")) {
					LOGGER.log(Level.SEVERE, "updatePortalEmailNotifications :: " + validateMessage);
					throw new Exception(validateMessage);
				}
				SelectQuery templateQuery = new SelectQueryImpl(new Table("Customer_Portal_Templates"));
				templateQuery.addSelectColumn(new Column(null,"*"));
				Criteria criteria = new Criteria(new Column("Customer_Portal_Templates","PORTAL_ID"), portalId, 0);
				criteria = criteria.and(new Criteria(new Column("Customer_Portal_Templates","TEMPLATE_TYPE"), templateType, 0));
				templateQuery.addJoin(new Join("Customer_Portal_Templates","Email_Templates", new String[]{"TEMPLATE_ID"},new String[]{"EMAIL_TEMPLATE_ID"},1));
				templateQuery.setCriteria(criteria);
				DataObject dobj = ZohoCreatorUtil.getPersistence().get(templateQuery);
				// New template rows get a display name and a "<portalId>-<name>" link name by
				// type. Any type not listed here is stored under the Send Approval names.
				if ( dobj.isEmpty() ) {
					Row templateRow = new Row("Email_Templates");
					if(templateType == TEMPLATE_INVITATION) {
						templateRow.set("DISPLAY_NAME", "Invitation");
						templateRow.set("LINK_NAME", portalId+"-Invitation");
					}
					else if(templateType == TEMPLATE_RESET_PASS) {	
						templateRow.set("DISPLAY_NAME", "Reset Password");
						templateRow.set("LINK_NAME", portalId+"-Reset_Password");
					}
					else if(templateType == TEMPLATE_UPDATE_EMAIL_NOTIFY) {	
						templateRow.set("DISPLAY_NAME", "Change Email Notify");
						templateRow.set("LINK_NAME", portalId+"-Change_Email_Notify");
					}
					else if(templateType == TEMPLATE_ACCOUNT_VERIFICATION){
						templateRow.set("DISPLAY_NAME", "Account Verification");
						templateRow.set("LINK_NAME", portalId+"-Account_Verification");
					}
					else{
						templateRow.set("DISPLAY_NAME", "Send Approval");
						templateRow.set("LINK_NAME", portalId+"-Send_Approval");
					}
					
					dobj.addRow(templateRow);
					Row newRow = new Row("Customer_Portal_Templates");
					newRow.set("PORTAL_ID", portalId);
					newRow.set("TEMPLATE_TYPE", templateType);
					newRow.set("TEMPLATE_ID", templateRow.get("EMAIL_TEMPLATE_ID"));
					dobj.addRow(newRow);
					ZohoCreatorUtil.getPersistence().update(dobj);
					Long templateId = (Long)templateRow.get("EMAIL_TEMPLATE_ID");
					Long portalTemplateFileId = TemplatesUtil.getInstance().addPageContents(contentJson.toString(), sharedBy, sharedBy, templateId.toString());
					templateRow.set("EMAIL_CONTENT", portalTemplateFileId);
					dobj.updateRow(templateRow);
					ZohoCreatorUtil.getPersistence().update(dobj);
				}
				else {
					Row templateRow = dobj.getRow("Email_Templates");
					TemplatesUtil.getInstance().updatePageContents(contentJson.toString(), sharedBy, sharedBy, (Long)templateRow.get("EMAIL_CONTENT"));
				}
				if ( templateType == TEMPLATE_RESET_PASS ) {
					Long clientZAID = (Long) row.get("IAM_PORTAL_ID");
					// Fields are rewritten in an order that matters. ${User.FULL_NAME} becomes
					// ${ztpl.DISPLAY_NAME} and ${Portal.APP_NAME} becomes ${ztpl.sub.ACCOUNT_NAME}
					// before the general Portal, Link, User and OTP prefixes are rewritten to
					// rebrand or ztpl. Otherwise FULL_NAME would end up as ${ztpl.FULL_NAME}.
					subject = subject.replaceAll("\\{User.FULL_NAME}", "\\{ztpl.DISPLAY_NAME}");
					subject = subject.replaceAll("\\{Portal.APP_NAME}", "\\{ztpl.sub.ACCOUNT_NAME}");
					subject = subject.replaceAll("\\{Portal.", "\\{rebrand.");
					subject = subject.replaceAll("\\{Link.", "\\{rebrand.");
					subject = subject.replaceAll("\\{User.", "\\{ztpl.");
					subject = subject.replaceAll("\\{OTP.", "\\{ztpl.");
					String resetPasswordUrl = "${rebrand.PORTAL_URL}/reset?digest=${ztpl.DIGEST}";
					// Link markers become anchors first, then ${Link.RESET_PASSWORD_URL} is filled
					// with a URL built from ${rebrand.PORTAL_URL} and ${ztpl.DIGEST}. That URL is
					// not touched by the prefix rewriting that follows.
					StringBuilder messageBuilder = replaceLinkFieldValues(new StringBuilder(message));
					HashMap<String,Object> valueMap = new HashMap<String, Object>();
					valueMap.put("Link.RESET_PASSWORD_URL", resetPasswordUrl);
					message = getValueStr(valueMap,messageBuilder);
					message = message.replaceAll("\\{User.FULL_NAME}", "\\{ztpl.DISPLAY_NAME}");
					message = message.replaceAll("\\{Portal.APP_NAME}", "\\{ztpl.sub.ACCOUNT_NAME}");
					message = message.replaceAll("\\{Portal.", "\\{rebrand.");
					message = message.replaceAll("\\{Link.", "\\{rebrand.");
					message = message.replaceAll("\\{User.", "\\{ztpl.");
					message = message.replaceAll("\\{OTP.", "\\{ztpl.");
					contentJson.put("subject", subject);
					contentJson.put("message", message);
					CreatorIAMUtil.addEmailTemplate(clientZAID, AccountsConstants.ClientPortalTemplate.RESET_PASSWORD_MAIL, contentJson);
					IAMIntegrator.getInstance().getClientPortal(clientZAID, AppCreatorUtil.getZohoSpaceId()).addClientPortalConfiguration("admin.emailid", fromEmail);
				}
				else if(templateType == TEMPLATE_ACCOUNT_VERIFICATION) {
					Long clientZAID = (Long) row.get("IAM_PORTAL_ID");
					subject = subject.replaceAll("\\{User.FULL_NAME}", "\\{ztpl.DISPLAY_NAME}");
					subject = subject.replaceAll("\\{Portal.APP_NAME}", "\\{ztpl.sub.ACCOUNT_NAME}");
					subject = subject.replaceAll("\\{Portal.", "\\{rebrand.");
					subject = subject.replaceAll("\\{Link.", "\\{rebrand.");
					subject = subject.replaceAll("\\{User.", "\\{ztpl.");
					subject = subject.replaceAll("\\{OTP.", "\\{ztpl.");
					StringBuilder messageBuilder = replaceLinkFieldValues(new StringBuilder(message));
					HashMap<String,Object> valueMap = new HashMap<String, Object>();
					// The empty map leaves every field in place. getValueStr only runs here for
					// its substitution pass before the prefix rewriting.
					message = getValueStr(valueMap,messageBuilder);
					message = message.replaceAll("\\{User.FULL_NAME}", "\\{ztpl.DISPLAY_NAME}");
					message = message.replaceAll("\\{Portal.APP_NAME}", "\\{ztpl.sub.ACCOUNT_NAME}");
					message = message.replaceAll("\\{Portal.", "\\{rebrand.");
					message = message.replaceAll("\\{Link.", "\\{rebrand.");
					message = message.replaceAll("\\{User.", "\\{ztpl.");
					message = message.replaceAll("\\{OTP.", "\\{ztpl.");
					contentJson.put("subject", subject);
					contentJson.put("message", message);
					CreatorIAMUtil.addEmailTemplate(clientZAID, AccountsConstants.ClientPortalTemplate.EMAIL_VERIFY_OTP_MAIL, contentJson);
					IAMIntegrator.getInstance().getClientPortal(clientZAID, AppCreatorUtil.getZohoSpaceId()).addClientPortalConfiguration("admin.emailid", fromEmail);
				}
			}
		}
		catch (Exception e) {
			// Errors other than merge-field validation are logged and swallowed, so a failed IAM
			// push does not reach the caller.
			LOGGER.log(Level.SEVERE, e.getMessage(), e);
			if(!validateMessage.equals("")) {
				LOGGER.log(Level.SEVERE, "updatePortalEmailNotifications :: " + validateMessage);
				throw new Exception(e.getMessage());
			}
		}
	}
	
	public static String validateRichText(String emailMessageContent,int templateType) throws Exception {
		String message = "";
		// Only types 1, 9 and 12 have a required field, so every other type starts out as
		// satisfied.
		boolean isMandatoryPlaceHolderPresent = templateType != TEMPLATE_INVITATION && templateType != TEMPLATE_RESET_PASS && templateType != TEMPLATE_UPDATE_EMAIL_NOTIFY;
		List<String> validPlaceHolders = Stream.of(AccountsEnum.EmailTemplatePlaceHolders.values())
				.map(AccountsEnum.EmailTemplatePlaceHolders::getTemplateMergeField)
				.collect(Collectors.toList());
		// Each ${...} is checked on the part before any "::", so a link marker such as
		// "${Field::text}" counts as Field. The first unknown field ends the scan with the
		// invalid-fields message.
		Pattern placeholderRegex = Pattern.compile("\\$\\{([^}]*)}");
		Matcher matcher = placeholderRegex.matcher(emailMessageContent);
		while (matcher.find()) {
			String placeholderContent = matcher.group(1);
			String basePlaceholder = placeholderContent.split("::")[0];
			if (!validPlaceHolders.contains(basePlaceholder)) {
				message = "Invalid Merge Fields Found";
				break;
			}
			if(!isMandatoryPlaceHolderPresent) {
					if (templateType == TEMPLATE_INVITATION && basePlaceholder.equals(AccountsEnum.EmailTemplatePlaceHolders.ACCEPT_PORTAL_INVITATION.getTemplateMergeField())) {
						isMandatoryPlaceHolderPresent = true;
					}
					else if(templateType == TEMPLATE_RESET_PASS && (basePlaceholder.equals(AccountsEnum.EmailTemplatePlaceHolders.RESET_PASSWORD_URL.getTemplateMergeField()) || basePlaceholder.equals(AccountsEnum.EmailTemplatePlaceHolders.VERIFICATION_CODE.getTemplateMergeField()))) {
						isMandatoryPlaceHolderPresent = true;
					}
					else if(templateType == TEMPLATE_UPDATE_EMAIL_NOTIFY && basePlaceholder.equals(AccountsEnum.EmailTemplatePlaceHolders.CHANGE_EMAIL_CONFIRM.getTemplateMergeField())) {
						isMandatoryPlaceHolderPresent = true;
					}
					else if(templateType == TEMPLATE_ACCOUNT_VERIFICATION && basePlaceholder.equals(AccountsEnum.EmailTemplatePlaceHolders.VERIFICATION_CODE.getTemplateMergeField())) {
						isMandatoryPlaceHolderPresent = true;
					}
			}
		}
		// When every field is valid but the required one never appeared, the message names it. For
		// example, a type 9 text without the reset URL or the verification code gets the "Either
		// ... or ..." text. "" means the content passes.
		if (message.equals("") && !isMandatoryPlaceHolderPresent) {
			if(templateType == TEMPLATE_INVITATION) {
				message = AccountsEnum.EmailTemplatePlaceHolders.ACCEPT_PORTAL_INVITATION +" Merge Field is mandatory";
			}
			else if(templateType == TEMPLATE_RESET_PASS) {
				message = "Either " + AccountsEnum.EmailTemplatePlaceHolders.RESET_PASSWORD_URL + " or "+  AccountsEnum.EmailTemplatePlaceHolders.VERIFICATION_CODE + " Merge Field is mandatory";
			}
			else if(templateType == TEMPLATE_UPDATE_EMAIL_NOTIFY) {
				message = AccountsEnum.EmailTemplatePlaceHolders.CHANGE_EMAIL_CONFIRM +" Merge Field is mandatory";
			}
		}
		return message;
	}
	
	/**
	 * Restores a template to its default. MFA, reset-password and account-verification types
	 * rewrite the default text through the update methods, so IAM is updated too. Other types
	 * delete the stored content file and template rows, so getEmailTemplateJson falls back to the
	 * default again. It returns false on any failure.
	 */
	public static boolean resetPortalEmailNotifications(String appLinkName, int templateType, HttpServletRequest request) {
		try {
			MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
			ZCApplication app = mmb.getApplication(appLinkName);
			if(templateType == TEMPLATE_MFA_CONFIGURED_SUCCESS) {
				JSONObject activateTemplateJSON = getDefaultEmailTemplateJson(templateType, request);
				updatePortalMFAStatusEmail(appLinkName, templateType, activateTemplateJSON.get("subject").toString(), activateTemplateJSON.get("message").toString(), AppCreatorUtil.getZohoSpaceId().toString(),request);
			}
			else if (templateType == TEMPLATE_MFA_DISABLED) {
				JSONObject deactivateTemplateJSON = getDefaultEmailTemplateJson(templateType, request);
				updatePortalMFAStatusEmail(appLinkName, templateType, deactivateTemplateJSON.get("subject").toString(), deactivateTemplateJSON.get("message").toString(), AppCreatorUtil.getZohoSpaceId().toString(),request);
			}
			else if(templateType == TEMPLATE_RESET_PASS || templateType == TEMPLATE_ACCOUNT_VERIFICATION) {
				JSONObject templateJSON = getDefaultEmailTemplateJson(templateType, request);
				updatePortalEmailNotifications(appLinkName, templateType, templateJSON.get("subject").toString(), templateJSON.get("message").toString(), AppCreatorUtil.getZohoSpaceId().toString());
			}
			else { 
				Long portalId = app.getCustomerPortalEntity().getPortalId();
				SelectQuery templateQuery = new SelectQueryImpl(new Table("Customer_Portal_Templates"));
				templateQuery.addJoin(new Join("Customer_Portal_Templates","Email_Templates", new String[]{"TEMPLATE_ID"},new String[]{"EMAIL_TEMPLATE_ID"},1));
				templateQuery.addSelectColumn(new Column("Customer_Portal_Templates","PORTAL_ID"));
				templateQuery.addSelectColumn(new Column("Customer_Portal_Templates","TEMPLATE_ID"));
				templateQuery.addSelectColumn(new Column("Email_Templates","EMAIL_TEMPLATE_ID"));
				templateQuery.addSelectColumn(new Column("Email_Templates","EMAIL_CONTENT"));
				Criteria criteria = ZCCriteria.get(new Column("Customer_Portal_Templates","PORTAL_ID"), portalId, 0);
				criteria = criteria.and(ZCCriteria.get(new Column("Customer_Portal_Templates","TEMPLATE_TYPE"), templateType, 0));
				templateQuery.setCriteria(criteria);
				DataObject dobj = AppCreatorUtil.getPersistence().get(templateQuery);
				if ( !dobj.isEmpty() ) {
					Row templateRow = dobj.getRow("Email_Templates");
					Long templateFileId = (Long) templateRow.get("EMAIL_CONTENT");
					// The content file is deleted before the rows that point to it. The
					// inner-joined delete then removes only the Email_Templates rows of this
					// portal and type.
					CreatorFileAPI.getInstance().deleteFile(templateFileId);
				}
				DeleteQuery deleteQuery = new DeleteQueryImpl("Email_Templates");
				deleteQuery.addJoin(new Join("Email_Templates","Customer_Portal_Templates", new String[]{"EMAIL_TEMPLATE_ID"},new String[]{"TEMPLATE_ID"},2));
				Criteria delCriteria = ZCCriteria.get(new Column("Customer_Portal_Templates","PORTAL_ID"), portalId, 0);
				delCriteria = delCriteria.and(ZCCriteria.get(new Column("Customer_Portal_Templates","TEMPLATE_TYPE"), templateType, 0));
				deleteQuery.setCriteria(delCriteria);
				AppCreatorUtil.getPersistence().delete(deleteQuery);
			}
		}
		catch (Exception e) {
			LOGGER.log(Level.SEVERE, e.getMessage(), e);
			return false;
		}
		return true;
	}
	
	/**
	 * Starts a 15-day trial of the customer portal feature. It returns false when the plan does
	 * not have the feature or anything fails.
	 */
	public static boolean enableCustomerPortalTrial(){	
		try {
			MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
			ZCAccount account = mmb.getAccount();
			Boolean isCustomerPortalDisabled = !ZCPlanMeta.getInstance().isFeatureEnabled(Feature.CUSTOMERPORTAL);
			if(isCustomerPortalDisabled) {
				return false;
			}
			DataObject dataObject = DataAccess.constructDataObject();
			Row usageRow = new Row("ZC_Feature_UsageMode");
			usageRow.set("FEATURE_ID", Feature.CUSTOMERPORTAL.getFeatureId());
			usageRow.set("ZC_ACCOUNT_ID", account.getAccountId());
			// The usage row and its evaluation config are added together. The config reads
			// USAGE_ID from the unsaved usage row, so both rows stay linked.
			usageRow.set("USAGE_MODE", 2);
			dataObject.addRow(usageRow);			

			Row row = new Row("ZC_Evaluation_Config");
			row.set("USAGE_ID", usageRow.get("USAGE_ID"));
			row.set("START_DATE", DateTimeUtil.convertTimeZone(new Timestamp(System.currentTimeMillis()), DataModelConstants.DEFAULTTIMEZONE, DataModelConstants.DEFAULTTIMEZONE));
			row.set("NO_OF_DAYS", 15);// 15 days
			dataObject.addRow(row);			

			ZohoCreatorUtil.getPersistence().add(dataObject);
			// The end task is scheduled 15 * 24 * 3600 * 1000 = 1,296,000,000 ms after now. That
			// product still fits in an int before it is widened to long.
			Long exectime = System.currentTimeMillis() + 15 * 24 * 3600 * 1000;
			SystemScheduler zcSystemSchedule = SystemScheduler.getInstance();
			zcSystemSchedule.addScheduleInput("FEATURE_ID", "LONG", "" + Feature.CUSTOMERPORTAL.getFeatureId());
			zcSystemSchedule.create("EvalTrialEndingTask", "com.zoho.creator.task.EvalTrialEndingTask", exectime);
		}catch(Exception e) {
			LOGGER.log(Level.SEVERE, e.getMessage(), e);
			return false;
		}
		return true;
	}
	
	/**
	 * Loads the portal's custom pages with their Page_Component and ZCPages rows, optionally
	 * narrowed by page link name and component id. It returns null when the application has no
	 * portal or anything fails.
	 */
	public static DataObject getCustomPortalPagesDobj(String appLinkName, String sharedBy, String pageLinkName, Long pageComponentId) {
		try {
			DataObject portalDOb = getCustomerPortalDobj(appLinkName, sharedBy);
			Long portalId = (Long) portalDOb.getRow("Customer_Portals").get("PORTAL_ID");
			SelectQuery templateQuery = new SelectQueryImpl(new Table("Portal_Pages"));
			templateQuery.addSelectColumn(new Column(null,"*"));
			Criteria criteria = new Criteria(new Column("Portal_Pages","PORTAL_ID"), portalId, 0);
			if ( pageLinkName != null ) {
				criteria = criteria.and(new Criteria(new Column("Portal_Pages","PAGE_LINK_NAME"), pageLinkName, 0));
			}
			
			if ( pageComponentId != null ) {
				criteria = criteria.and(new Criteria(new Column("Portal_Pages","PAGE_COMPONENT_ID"), pageComponentId, 0));
			}
			templateQuery.addJoin(new Join("Portal_Pages","Page_Component", new String[]{"PAGE_COMPONENT_ID"},new String[]{"PAGE_COMPONENT_ID"},1));
			templateQuery.addJoin(new Join("Page_Component","ZCPages", new String[]{"PAGE_COMPONENT_ID"},new String[]{"ZCPAGES_ID"},1));
			templateQuery.setCriteria(criteria);
			if (sharedBy != null ) {
				return ZohoCreatorUtil.getPersistence(sharedBy).get(templateQuery);
			}
			else {
				return ZohoCreatorUtil.getPersistence().get(templateQuery);
			}
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, e.getMessage(), e);
		}
		return null;
	}

	/**
	 * Returns the portal's base URL without the /portal path: the custom domain with a scheme
	 * chosen from PERMISSIONS, or the account default host with https. Any failure is logged and
	 * gives "".
	 */
	public static String getPortalURL(String appLinkName, String sharedBy) {
		String portalURL = "";
		try {
			DataObject dobj = ClientPortalUtil.getCustomerPortalDobj(appLinkName, sharedBy);
			Row portalRow = dobj.getRow("Customer_Portals");

			Long domainId = (Long) portalRow.get("CUSTOM_DOMAIN");
			MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
			ZCAccount account = mmb.getAccount();

			if (domainId != null) {
				DataObject dataObject = ZohoCreatorUtil.getPersistence()
						.get("My_Domains",
								new Criteria(new Column("My_Domains",
										"MY_DOMAIN_ID"), domainId,
										0));
				Row domainRow = dataObject.getRow("My_Domains");
				portalURL = (String) domainRow.get("DOMAIN_NAME");
				// PERMISSIONS is stored as a hex string
				Integer  permissions = Integer.parseInt((String) portalRow.get("PERMISSIONS"),16);
				// For example, PERMISSIONS "c" is 12, and 12 & 8 = 8, so the domain gets https.
				// "4" gives 0, so it gets http.
				boolean isAlwaysSecure = ( permissions & ClientPortalUtil.PERMISSIONS_ISALWAYSSECURE ) == ClientPortalUtil.PERMISSIONS_ISALWAYSSECURE;
				if(isAlwaysSecure){
					portalURL = "https://"+portalURL;
				}else{
					portalURL = "http://"+portalURL;
				}
				
			} else {
				String subdomain = account.getClientSubDomain();
				portalURL = "https://"+subdomain+ClientPortalUtil.DEFAULT_PORTAL_DOMAIN;
			}

		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, e.getMessage(), e);
		}
		return portalURL;
	}

	/**
	 * Adds branding values from the account's UserSettings row into portalProps and returns the
	 * same map. Logo and favicon become download URLs under serverUrl. Errors are logged, and
	 * whatever was added so far stays.
	 */
	public static Map<String,String> getPortalProperties(String sharedBy, String serverUrl, Map<String, String> portalProps) {

		try {
			DataObject userSettingsDO = BusinessUtil.getUserSettings(sharedBy);
			Row userSettingsRow = userSettingsDO.getRow("UserSettings");
			if (userSettingsRow != null) {
				String logoSRC = "";
				String favIconSRC = "";

				String userLogo = (String) userSettingsRow.get("LOGO");
				String favIcon = (String) userSettingsRow.get("FAV_ICON");
				// String.valueOf turns a null IMAGE_URL into the text "null", so it is never ""
				// and never starts with a scheme. In that case logoImageURL is set to "". Only
				// http(s) URLs pass, HTML-attribute encoded.
				String logoImageUrl = String.valueOf(userSettingsRow.get("IMAGE_URL"));

				if (userLogo != null && !"".equals(userLogo)) {
					logoSRC = serverUrl+ "/userhome/" + sharedBy
							+ "/setup/companydetails/downloadLogo?filepath=/"
							+ userSettingsRow.get("LOGO");
					portalProps.put("logohomeSRC", logoSRC);
					portalProps.put("logohomeClass", "rebrandingLogo");
					portalProps.put("logoliveSRC", logoSRC);
				}
				
				if (favIcon != null && !"".equals(favIcon)) {
					favIconSRC = serverUrl+ "/userhome/" + sharedBy
							+ "/setup/companydetails/downloadLogo?filepath=/"
							+ userSettingsRow.get("FAV_ICON");
					portalProps.put("favIcon", favIconSRC);
				}
				if (!"".equals(logoImageUrl)) {
					if(logoImageUrl.startsWith("http://") || logoImageUrl.startsWith("https://")) {
						portalProps.put("logoImageURL", IAMEncoder.encodeHTMLAttribute(logoImageUrl));
					} else {
						portalProps.put("logoImageURL", "");
					}
				}	
				if(userSettingsRow.get("SIGNOUT_URL") != null && !"".equals(String.valueOf(userSettingsRow.get("SIGNOUT_URL"))) ) {
					portalProps.put("signOutURL", String.valueOf(userSettingsRow.get("SIGNOUT_URL")));
				}
				portalProps.put("hideTopBar", String.valueOf(userSettingsRow.get("IS_TOPBAR")));
			}
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, e.getMessage(), e);
		}
		return portalProps;
	}
	
	/**
	 * Loads one custom portal page by link name, joined with its application, owner, portal,
	 * component, ZC page, view and the view's base criteria. The portal row must exist, or the
	 * PORTAL_ID read throws.
	 */
	public static DataObject getAppDetailsForPageLinkName(String appLinkName,String pageLinkName, String sharedBy) throws DataAccessException {

		DataObject dobj = ClientPortalUtil.getCustomerPortalDobj(appLinkName, sharedBy);

		Row portalRow = dobj.getRow("Customer_Portals");
		Long portalId = (Long) portalRow.get("PORTAL_ID");


		Table table = new Table("WebApplication");
		SelectQueryImpl selectQuery = new SelectQueryImpl(table);
		selectQuery.addSelectColumn(new Column(null,"*"));

		String[] baseTableColumns = {"APPLICATION_ID"};
		String[] referencedTableColumns = {"APPLICATION_ID"};
		Join join = new Join("WebApplication", "Customer_Portals", baseTableColumns, referencedTableColumns,
				Join.INNER_JOIN);
		selectQuery.addJoin(join);

		baseTableColumns = new String[] { "APPLICATION_ID" };
		referencedTableColumns = new String[] { "APPLICATION_ID" };
		join = new Join("WebApplication", "Application_Owner", baseTableColumns, referencedTableColumns,
				Join.LEFT_JOIN);
		selectQuery.addJoin(join);

		baseTableColumns = new String[] { "USER_ID" };
		referencedTableColumns = new String[] { "USER_ID" };
		join = new Join("Application_Owner", "MyUsers", baseTableColumns, referencedTableColumns, Join.LEFT_JOIN);
		selectQuery.addJoin(join);

		baseTableColumns = new String[] { "PORTAL_ID" };
		referencedTableColumns = new String[] { "PORTAL_ID" };
		join = new Join("Customer_Portals", "Portal_Pages", baseTableColumns, referencedTableColumns,
				Join.INNER_JOIN);
		selectQuery.addJoin(join);

		baseTableColumns = new String[] { "PAGE_COMPONENT_ID" };
		referencedTableColumns = new String[] { "PAGE_COMPONENT_ID" };
		join = new Join("Portal_Pages", "Page_Component", baseTableColumns, referencedTableColumns,
				Join.INNER_JOIN);
		selectQuery.addJoin(join);

		baseTableColumns = new String[] { "PAGE_COMPONENT_ID" };
		referencedTableColumns = new String[] { "ZCPAGES_ID" };
		join = new Join("Page_Component", "ZCPages", baseTableColumns, referencedTableColumns, Join.LEFT_JOIN);
		selectQuery.addJoin(join);

		baseTableColumns = new String[] { "PAGE_COMPONENT_ID" };
		referencedTableColumns = new String[] { "VIEW_ID" };
		join = new Join("Page_Component", "AppCreator_Views", baseTableColumns, referencedTableColumns, Join.LEFT_JOIN);
		selectQuery.addJoin(join);
		
		baseTableColumns = new String[] { "VIEW_ID" };
		referencedTableColumns = new String[] { "VIEW_ID" };
		join = new Join("AppCreator_Views", "View_To_BaseCriteria", baseTableColumns, referencedTableColumns, Join.LEFT_JOIN);
		selectQuery.addJoin(join);

		Criteria cri = new Criteria(new Column("Portal_Pages", "PAGE_LINK_NAME"), pageLinkName, 0);
		cri = cri.and(new Criteria(new Column("Portal_Pages","PORTAL_ID"), portalId, 0));
		selectQuery.setCriteria(cri);

		DataObject existingDO = ZohoCreatorUtil.getPersistence(sharedBy).get(selectQuery);
		return existingDO;
	}
	/**
	 * Summarises the portal's custom pages as component id, display name, link name and published
	 * flag. Failures are logged and give the entries collected so far.
	 */
	public static List<Map<String, Object>> getCustomPages(String appLinkName, String sharedBy){
		List<Map<String, Object>> customPagesList = new ArrayList<Map<String, Object>>();
		try{
			DataObject portalPagesDobj = ClientPortalUtil.getCustomPortalPagesDobj(appLinkName, sharedBy, null, null);
			Iterator<Row> rows = portalPagesDobj.getRows("Portal_Pages");
			while (rows.hasNext()) {
				Map<String, Object> pageDetails = new HashMap<String, Object>();
				Row portalPageRow = rows.next();
				Row pageComponentRow = portalPagesDobj.getRow("Page_Component", portalPageRow);
				pageDetails.put("pageComponentId", (Long)portalPageRow.get("PAGE_COMPONENT_ID"));
				pageDetails.put("displayName",(String) pageComponentRow.get("DISPLAY_NAME"));
				pageDetails.put("pageLinkName",  (String) portalPageRow.get("PAGE_LINK_NAME"));
				pageDetails.put("isPublished",  ((Boolean) portalPageRow.get("IS_PUBLISH")).booleanValue());
				customPagesList.add(pageDetails);
			}		
		}
		catch(Exception ex){
			LOGGER.log(Level.SEVERE,ex.getMessage(),ex);
		}
		return customPagesList;
	}
	
	/**
	 * Loads the role-6 users of the application whose ZUIDs are in the given page of the registry.
	 * Each becomes a UI record with a login id and a profile id or name. Any failure is logged and
	 * gives null, not an empty array.
	 */
	public static JSONArray getUsersList(List<Long> zuidList, Long appId){
		List<List<String>> userList =  new ArrayList<List<String>>();
		try{
			SelectQuery select = new SelectQueryImpl(new Table("MyAppUsers"));
			select.addSelectColumn(new Column("MyAppUsers", "MYAPPUSER_ID"));
			select.addSelectColumn(new Column("MyAppUsers", "USER_ID"));
			select.addSelectColumn(new Column("MyUsers", "USER_ID"));
			select.addSelectColumn(new Column("MyUsers", "ZUID"));
			select.addSelectColumn(new Column("MyUsers", "USER_NAME"));
			select.addSelectColumn(new Column("MyUsers", "EMAIL_ID"));
			select.addSelectColumn(new Column("MyUsers", "MOBILE_NUMBER"));			
			select.addSelectColumn(new Column("MyUsers", "STATUS"));
			select.addJoin(new Join("MyAppUsers", "MyUsers", new String[] {"USER_ID"}, new String[] { "USER_ID" }, Join.INNER_JOIN));

			Criteria cri = ZCCriteria.get(new Column("MyAppUsers", "APPLICATION_ID"), appId,0);			
			cri = cri.and(ZCCriteria.get(new Column("MyUsers", "ROLE"), "6", 0));
			cri = cri.and(ZCCriteria.get(new Column("MyUsers", "ZUID"),zuidList.toArray(), 8));
			
			select.setCriteria(cri);
			ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(appId);
			ZCAppResource resource = MetaManagerBeanImpl.getInstance().getResource(app.getApplicationId());
			DataObject userListDobj = AppCreatorUtil.getPersistenceLite().get(select);
			JSONArray dataJson = new JSONArray();
			if (!userListDobj.isEmpty()) {
				Iterator<Row> rows = userListDobj.getRows("MyUsers");
				while (rows.hasNext()) {
					Row row = rows.next();
					String emailId = row.getString("EMAIL_ID");
					String mobileNumber = row.getString("MOBILE_NUMBER");

					JSONObject data = new JSONObject();						
					data.put("customer_id", row.get("USER_ID").toString());
					data.put("DT_RowId", row.get("USER_ID").toString());
					data.put("zuid",row.get("ZUID").toString());
					data.put("name", row.get("USER_NAME").toString());
					data.put("emailId", emailId);
					data.put("loginId", CreatorIAMUtil.isValidMobileNumber(mobileNumber) ? formatMobileNumber(mobileNumber): emailId );
					String profileName = resource.getProfileName(Long.parseLong(row.get("USER_ID").toString()));
					
					if (SpaceUtil.isC6Account(AppCreatorUtil.getZohoSpaceId())) {
						Long profileId = resource.getProfileEntity(profileName, 2).getProfileId();
						data.put("profileId", profileId.toString());
					} else {
						data.put("profileName", profileName);
					}
					dataJson.put(data);
				}

			}
			return dataJson;
		}
		catch(Exception e){
			LOGGER.log(Level.SEVERE, "Error in getting Customer list", e);
		}
		return null;
	}
	
	/**
	 * Returns users as positional lists: [user name, email, user id, ZUID, profile name]. The
	 * profile name is null when no resource is given. Status must be non-null, and more than 200
	 * records is cut to 200.
	 */
	public static List<List<String>> getUserList(Long appId, String status, ZCAppResource resource, String filterValue,Integer startIndex, Integer noOfRecords) throws DataAccessException {
		if (noOfRecords > 200) {
			LOGGER.log(Level.SEVERE, "No of records : {0} limit reached, Reducing it to 200", noOfRecords);
			noOfRecords = 200;
		}
		SelectQuery select = new SelectQueryImpl(new Table("MyAppUsers"));
		select.addSelectColumn(Column.getColumn("MyAppUsers", "*"));
		select.addSelectColumn(Column.getColumn("MyUsers", "*"));
		select.addJoin(new Join("MyAppUsers", "MyUsers", new String[] {"USER_ID"}, new String[] { "USER_ID" }, Join.INNER_JOIN));

		Criteria appCri = new Criteria(new Column("MyAppUsers", "APPLICATION_ID"), appId,0);
		Criteria roleCri = new Criteria(new Column("MyUsers", "ROLE"), "6", 0);
		Criteria statusCri = null;
		// "INVITED" is matched against CONFIRMATION_STATUS. Any other value, including "", must
		// equal STATUS exactly.
		if(status.equals("INVITED")){
             statusCri = new Criteria(new Column("MyUsers", "CONFIRMATION_STATUS"), status, 0);
		}else{
		     statusCri = new Criteria(new Column("MyUsers", "STATUS"), status, 0);
		}
		Criteria filterCri = new Criteria(new Column("MyUsers", "USER_NAME"), filterValue, 12);
		filterCri = filterCri.or(new Criteria(new Column("MyUsers", "EMAIL_ID"), filterValue, 12));

		select.setRange(new Range(startIndex, noOfRecords));
		select.addSortColumn(new SortColumn(new Column("MyAppUsers",("MYAPPUSER_ID")), true));
		select.setCriteria(appCri.and(roleCri).and(statusCri).and(filterCri));
		List<List<String>> userList =  new ArrayList<List<String>>();
		DataObject userListDobj = AppCreatorUtil.getPersistenceLite().get(select);
		if (!userListDobj.isEmpty()) {
			Iterator<Row> rows = userListDobj.getRows("MyUsers");
			while (rows.hasNext()) {
				Row row = rows.next();
				List<String> user = new ArrayList<String>();
				user.add(row.get("USER_NAME").toString());
				user.add(row.get("EMAIL_ID").toString());
				user.add(row.get("USER_ID").toString());
				user.add(row.get("ZUID").toString());
				String profileName = null;
				if (resource != null) {
					profileName = resource.getProfileName(Long.parseLong(row.get("USER_ID").toString()));
				}

				user.add(profileName);
				userList.add(user);
			}

		}
		return userList;
	}
    
    /**
     * Counts role-6 users of one application with an exact status and a name or email filter.
     * Query errors are logged and give 0, while errors while closing still throw SQLException.
     */
    public static int getUserCount(Long appId, String status,String filterValue) throws SQLException {
	
		DataSet ds = null;
		Connection con = null;
		int userCount = 0;
		try {
			SelectQuery select = new SelectQueryImpl(new Table("MyAppUsers"));
			select.addSelectColumn(Column.getColumn("MyAppUsers", "USER_ID").count());
			select.addJoin(new Join("MyAppUsers", "MyUsers", new String[] {"USER_ID"}, new String[] { "USER_ID" }, Join.INNER_JOIN));
			Criteria appCri = new Criteria(new Column("MyAppUsers", "APPLICATION_ID"), appId,0);
			Criteria roleCri = new Criteria(new Column("MyUsers", "ROLE"), "6", 0);
			Criteria statusCri = null;
			if(status.equals("INVITED")){
				 statusCri = new Criteria(new Column("MyUsers", "CONFIRMATION_STATUS"), status, 0);
			}else{
				 statusCri = new Criteria(new Column("MyUsers", "STATUS"), status, 0);
			}
			Criteria filterCri = new Criteria(new Column("MyUsers", "USER_NAME"), filterValue, 12);
			filterCri = filterCri.or(new Criteria(new Column("MyUsers", "EMAIL_ID"), filterValue, 12));
			select.setCriteria(appCri.and(roleCri).and(statusCri).and(filterCri));
		    con = RelationalAPI.getInstance().getConnection();
		    ds = RelationalAPI.getInstance().executeQuery(select,con);
			if (ds.next()) {
				userCount = (Integer) ds.getValue(1);
			}
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Problem with getting count from DB ",e);
		} finally {
			if (ds != null) {
				ds.close();
			}
			if (con != null) {
				con.close();
			}
		}
		return userCount;
	}
	
	/**
	 * Counts MyAppUsers rows of non-deleted role-6 users across applications that pass the basic
	 * excludable-app filter. checkPortalUserLimit uses it as current usage.
	 */
	public static int getTotalUserCount() throws SQLException {
		
		DataSet ds = null;
		Connection con = null;
		int userCount = 0;
		try {
			SelectQuery select = new SelectQueryImpl(new Table("MyAppUsers"));
			select.addSelectColumn(Column.getColumn("MyAppUsers", "USER_ID").count());
			select.addJoin(new Join("MyAppUsers", "MyUsers", new String[] {"USER_ID"}, new String[] { "USER_ID" }, Join.INNER_JOIN));
			select.addJoin(new Join("MyAppUsers", "WebApplication", new String[] {"APPLICATION_ID"}, new String[] { "APPLICATION_ID" }, Join.INNER_JOIN));
			Criteria roleCri;
			roleCri = ZCCriteria.get(new Column("MyUsers", "ROLE"), "6", 0).and(ZCCriteria.get(new Column("MyUsers", "STATUS"), "Deleted", 1));
			roleCri = roleCri.and(AppCreatorUtil.filterBasicExcludableAppsCriteria());
			select.setCriteria(roleCri);
			con = RelationalAPI.getInstance().getConnection();
		    ds = RelationalAPI.getInstance().executeQuery(select,con);
			if (ds.next()) {
				userCount = (Integer) ds.getValue(1);
			}			
		}
		catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Problem with getting count from DB ",e);
		} finally {
			if (ds != null) {
				ds.close();
			}
			if (con != null) {
				con.close();
			}
		}
		return userCount;
	}
	
	/**
	 * Returns the larger of the plan's customer limit and the complementary customer usage limit.
	 * A plan limit of -1 is returned as is. If reading fails, count stays 0, so the complementary
	 * value or 0 is returned.
	 */
	public static long getMaxUserLimit() {
		long count = 0;
		long complementaryCount = 0;
		try {
			UpdatePlanBean updBean = UpdatePlanImpl.getInstance();
			ZCAccount account = MetaManagerBeanImpl.getInstance().getAccount();
			count = updBean.getMaxLimit(Limit.CUSTOMERS);
			ZCUsage_Properties zcUsagePropComplementary = account.getPlanDetails().getZCUsageProperty("COMPLEMENTARY_CUSTOMER");
			if(zcUsagePropComplementary != null )
			{
				complementaryCount = zcUsagePropComplementary.getMaxLimit();
			}
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Problem with getting portal user Max-Lmit", e);
		}
		// -1 means unlimited
		return (count == -1) ? -1 : Math.max(count, complementaryCount);
	}
	
	/**
	 * Counts non-deleted role-6 users of the application. An empty or null status, an unknown
	 * profile name, and an empty filter each skip their condition. For example,
	 * getUserCount(appId, null, "", "") counts all of them.
	 */
	public static int getUserCount(Long appId, String status, String permission,String filterValue) throws SQLException {
	
		DataSet ds = null;
		Connection con = null;
		int userCount = 0;
		try {
			SelectQuery select = new SelectQueryImpl(new Table("MyAppUsers"));
			select.addSelectColumn(Column.getColumn("MyAppUsers", "USER_ID").count());
			select.addJoin(new Join("MyAppUsers", "MyUsers", new String[] {"USER_ID"}, new String[] { "USER_ID" }, Join.INNER_JOIN));
			Criteria cri = ZCCriteria.get(new Column("MyAppUsers", "APPLICATION_ID"), appId,0);						
			cri = cri.and(ZCCriteria.get(new Column("MyUsers", "ROLE"), "6", 0)).and(ZCCriteria.get(new Column("MyUsers", "STATUS"),"Deleted", 1));
			if(status != null && !"".equals(status)){
			  if(status.equals("INVITED")){
				cri = cri.and(ZCCriteria.get(new Column("MyUsers", "CONFIRMATION_STATUS"), status, 0));
			   }else{
				cri = cri.and(ZCCriteria.get(new Column("MyUsers", "STATUS"), status, 0));
			 }
			}
			ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(appId);
			ZCAppResource resource = app.getResource();
			Profiles profile = resource.getProfileEntity(permission);
			if (profile != null) {
				cri = cri.and(ZCCriteria.get(new Column("MyAppUsers", "PROFILE_ID"), profile.getProfileId(),0));
			}
			if(filterValue != null && !"".equals(filterValue))
			{
				Criteria filterCri = ZCCriteria.get(new Column("MyUsers", "USER_NAME"), filterValue, 10);
				filterCri = filterCri.or(ZCCriteria.get(new Column("MyUsers", "EMAIL_ID"), filterValue, 10));
				cri = cri.and(filterCri);
			}
			select.setCriteria(cri);
		    con = RelationalAPI.getInstance().getConnection();
		    ds = RelationalAPI.getInstance().executeQuery(select,con);
			if (ds.next()) {
				userCount = (Integer) ds.getValue(1);
			}
			
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Problem with getting count from DB ",e);
		} finally {
			if (ds != null) {
				ds.close();
			}
			if (con != null) {
				con.close();
			}
		}
		
		return userCount;
	}

    /**
     * Returns one page of users as maps with userId, zuid, name, clientName, email, mobileNumber,
     * profileName and status. Filters follow the same rules as the four-argument getUserCount.
     * Failures are logged and return the users gathered so far.
     */
    public static List<Map<String, String>> getUserList(Long applicationId,String status, String permission,String filterCriteria,Integer startFrom,Integer numberOfRecords) throws DataAccessException{

        List<Map<String,String>> userList = new ArrayList<Map<String,String>>();
        try{
        SelectQuery select = new SelectQueryImpl(new Table("MyAppUsers"));
        select.addSelectColumn(new Column("MyAppUsers", "MYAPPUSER_ID"));
        select.addSelectColumn(new Column("MyAppUsers", "USER_ID"));

        select.addSelectColumn(new Column("MyUsers", "USER_ID"));
        select.addSelectColumn(new Column("MyUsers", "ZUID"));
        select.addSelectColumn(new Column("MyUsers", "USER_NAME"));
        select.addSelectColumn(new Column("MyUsers", "NAME"));
        select.addSelectColumn(new Column("MyUsers", "EMAIL_ID"));
        select.addSelectColumn(new Column("MyUsers", "MOBILE_NUMBER"));
        select.addSelectColumn(new Column("MyUsers","STATUS"));

        select.addJoin(new Join("MyAppUsers","MyUsers", new String[] {"USER_ID"}, new String[] {"USER_ID"}, 2));

        Criteria cri = (ZCCriteria.get(new Column("MyAppUsers","APPLICATION_ID"),applicationId,0).and(ZCCriteria.get(new Column("MyUsers","ROLE"), "6", 0)).and(ZCCriteria.get(new Column("MyUsers", "STATUS"), "Deleted", 1)));  //No I18N
        if(status != null && !"".equals(status)) {
        	if(status.equals("INVITED")) {
        		cri = cri.and(ZCCriteria.get(new Column("MyUsers", "CONFIRMATION_STATUS"), status, 0));
        	}
        	else {
        		cri = cri.and(ZCCriteria.get(new Column("MyUsers", "STATUS"), status, 0));
        	}
        }
        ZCAppResource resource = MetaManagerBeanImpl.getInstance().getApplication(applicationId).getResource();
        Profiles profile = resource.getProfileEntity(permission);
        if(profile != null) {
        	cri = cri.and(ZCCriteria.get(new Column("MyAppUsers", "PROFILE_ID"), profile.getProfileId(), 0));
        }
        if(filterCriteria != null && !"".equals(filterCriteria)) {
        	Criteria filterCri = ZCCriteria.get(new Column("MyUsers", "USER_NAME"), filterCriteria, 10);
        	filterCri = filterCri.or(ZCCriteria.get(new Column("MyUsers", "EMAIL_ID"), filterCriteria, 10));
        	filterCri = filterCri.or(ZCCriteria.get(new Column("MyUsers", "NAME"), filterCriteria, 10));
        	// The mobile-number match is added only while the mobile OTP feature is on, and it
        	// uses a different comparator from the name and email matches.
        	if(isMobileOTPFeatureEnabled()) {
        		filterCri = filterCri.or(ZCCriteria.get(new Column("MyUsers", "MOBILE_NUMBER"), filterCriteria, 12));
        	}
        	cri = cri.and(filterCri);
        }
        
        select.setRange(new Range(startFrom, numberOfRecords));
        select.addSortColumn(new SortColumn(new Column("MyAppUsers", "MYAPPUSER_ID"), true));
        select.setCriteria(cri);
        DataObject userListDobj = AppCreatorUtil.getPersistenceLite().get(select);
        if(!userListDobj.isEmpty()){
            Iterator<Row> rows = (Iterator<Row>)userListDobj.getRows("MyUsers");
            while(rows.hasNext()){
                Row row = rows.next();
                Map<String,String> userMap = new HashMap<String,String>();
                userMap.put("userId", row.get("USER_ID").toString());
                userMap.put("zuid", row.get("ZUID").toString());
                userMap.put("name",row.get("USER_NAME").toString());
                // clientName prefers NAME and falls back to USER_NAME.
                String clientName = (row.get("NAME")!=null) ? (String) row.get("NAME") : (String) row.get("USER_NAME");
                userMap.put("clientName", clientName);
                userMap.put("email", row.get("EMAIL_ID").toString());
                userMap.put("mobileNumber", row.getString("MOBILE_NUMBER"));
                String profileName = resource.getProfileName(Long.parseLong(row.get("USER_ID").toString()));
                userMap.put("profileName", profileName);
                userMap.put("status", row.get("STATUS").toString());
                userList.add(userMap);
            }
        }
	}
        catch(Exception e){
            LOGGER.log(Level.SEVERE,"Error in getting Customer list",e);
        }

		return userList;
	}
	
    /**
     * Same query and map shape as getUserList, but without the mobile-number filter, and the
     * profile name is resolved from the share-migration mapping.
     */
    public static List<Map<String, String>> getUserListPreviewC5(Long applicationId,String status, String permission,String filterCriteria,Integer startFrom,Integer numberOfRecords) throws DataAccessException{

        List<Map<String,String>> userList = new ArrayList<Map<String,String>>();
        try{
        SelectQuery select = new SelectQueryImpl(new Table("MyAppUsers"));
        select.addSelectColumn(new Column("MyAppUsers", "MYAPPUSER_ID"));
        select.addSelectColumn(new Column("MyAppUsers", "USER_ID"));

        select.addSelectColumn(new Column("MyUsers", "USER_ID"));
        select.addSelectColumn(new Column("MyUsers", "ZUID"));
        select.addSelectColumn(new Column("MyUsers", "USER_NAME"));
        select.addSelectColumn(new Column("MyUsers", "NAME"));
        select.addSelectColumn(new Column("MyUsers", "EMAIL_ID"));
        select.addSelectColumn(new Column("MyUsers", "MOBILE_NUMBER"));
        select.addSelectColumn(new Column("MyUsers","STATUS"));

        select.addJoin(new Join("MyAppUsers","MyUsers", new String[] {"USER_ID"}, new String[] {"USER_ID"}, 2));

        Criteria cri = (ZCCriteria.get(new Column("MyAppUsers","APPLICATION_ID"),applicationId,0).and(ZCCriteria.get(new Column("MyUsers","ROLE"), "6", 0)).and(ZCCriteria.get(new Column("MyUsers", "STATUS"), "Deleted", 1)));  //No I18N
        if(status != null && !"".equals(status)) {
        	if(status.equals("INVITED")) {
        		cri = cri.and(ZCCriteria.get(new Column("MyUsers", "CONFIRMATION_STATUS"), status, 0));
        	}
        	else {
        		cri = cri.and(ZCCriteria.get(new Column("MyUsers", "STATUS"), status, 0));
        	}
        }
        ZCAppResource resource = MetaManagerBeanImpl.getInstance().getApplication(applicationId).getResource();
        Profiles profile = resource.getProfileEntity(permission);
        if(profile != null) {
        	cri = cri.and(ZCCriteria.get(new Column("MyAppUsers", "PROFILE_ID"), profile.getProfileId(), 0));
        }
        if(filterCriteria != null && !"".equals(filterCriteria)) {
        	Criteria filterCri = ZCCriteria.get(new Column("MyUsers", "USER_NAME"), filterCriteria, 10);
        	filterCri = filterCri.or(ZCCriteria.get(new Column("MyUsers", "EMAIL_ID"), filterCriteria, 10));
        	filterCri = filterCri.or(ZCCriteria.get(new Column("MyUsers", "NAME"), filterCriteria, 10));
        	cri = cri.and(filterCri);
        }
        
        select.setRange(new Range(startFrom, numberOfRecords));
        select.addSortColumn(new SortColumn(new Column("MyAppUsers", "MYAPPUSER_ID"), true));
        select.setCriteria(cri);
        DataObject userListDobj = AppCreatorUtil.getPersistenceLite().get(select);
        if(!userListDobj.isEmpty()){
            Iterator<Row> rows = (Iterator<Row>)userListDobj.getRows("MyUsers");
            while(rows.hasNext()){
                Row row = rows.next();
                Map<String,String> userMap = new HashMap<String,String>();
                userMap.put("userId", row.get("USER_ID").toString());
                userMap.put("zuid", row.get("ZUID").toString());
                userMap.put("name",row.get("USER_NAME").toString());
                String clientName = (row.get("NAME")!=null) ? (String) row.get("NAME") : (String) row.get("USER_NAME");
                userMap.put("clientName", clientName);
                userMap.put("email", row.get("EMAIL_ID").toString());
                userMap.put("mobileNumber", row.getString("MOBILE_NUMBER"));
                
                // Profile name is taken from the intermediate profile mapping
                String profileName = ShareMigrationUtil.getIntermediateProfileName(Long.parseLong(row.get("USER_ID").toString()));
                userMap.put("profileName", profileName);
                userMap.put("status", row.get("STATUS").toString());
                userList.add(userMap);
            }
        }
	}
        catch(Exception e){
            LOGGER.log(Level.SEVERE,"Error in getting Customer list",e);
        }

		return userList;
	}
    
   	/**
   	 * The default is the browser language. An application named by the portalName attribute
   	 * overrides it with its configured language, unless that setting is "browser", "user" or
   	 * "userchoice", in which case the browser language is kept. Errors are logged and the default
   	 * is kept.
   	 */
   	public static String getAppAccessLanguage(HttpServletRequest request) {
		String language = request.getLocale().getLanguage();
		try {
			ZCApplication zcApplication = null;
			if(request.getAttribute("portalName")!= null) {
				MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
				zcApplication = mmb.getApplication(request.getAttribute("portalName").toString());
				if(zcApplication != null){
					language = zcApplication.getLangaugeWithLogin();
					if("browser".equals(language) || "user".equals(language) || "userchoice".equals(language)) {
						language = request.getLocale().getLanguage();
					}
				}
			}
		}
		catch(Exception ex) {
			LOGGER.log(Level.SEVERE, ex.getMessage(), ex);
		}
		return language;
	}
	
	  /**
	   * Returns the translated label for uniqueName when the request's language attribute is a
	   * known language with that entry. Otherwise it returns the message of defaultKey.
	   */
	  public static String getTranslatedValue(String uniqueName, HttpServletRequest request, String defaultKey){
	        String generalLabel = AppCreatorUtil.getMessage(request, defaultKey);
	        String language = (request.getAttribute("language") != null) ? (String)request.getAttribute("language") : null;
	        if(language != null && TranslationUtil.getLanguageMap().containsKey(language)) {
	    		Map<String, String> cassandraMap = Translations.getInstance().getLanguageMap(language);
	    		if(cassandraMap.containsKey(uniqueName)) {
	    			return cassandraMap.get(uniqueName);
	    		}
	        }
	        return generalLabel;
	  }
	  
	  /**
	   * Replaces "{0}", "{1}" and so on with the given values in order. A null value leaves its
	   * placeholder unchanged.
	   */
	  public static String getTranslatedValue(String uniqueName, HttpServletRequest request, String defaultKey, String[] replacingValues) {
		  String message = getTranslatedValue(uniqueName, request, defaultKey);
		  try {
			for(int param=0; param<replacingValues.length; param++) {
				if(replacingValues[param] != null)
					message = message.replace("{" + param + "}", replacingValues[param]);
			}
		  }
		  catch(Exception ex) {
			  LOGGER.log(Level.SEVERE, "Error in formating the message", ex);
		  }
		  return message;
	  }

	/**
	 * Reads the SAML flag from an application property in the cuid account and accepts only the
	 * exact text "true". A null link name or any failure gives false.
	 */
	public static boolean isPortalSAMLAuthEnable(String cuid, String appLinkName) {
		boolean isSamlAuthEnabled = false;
		try {
			if (appLinkName != null) {
				ZohoCreatorBean zohoCreatorBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBeanST", cuid);
				ZCApplication zcApp = zohoCreatorBean.getApplication(appLinkName);
				String samlpro = zcApp.getApplicationPropertyValue(603);
				isSamlAuthEnabled = "true".equals(samlpro);
			}
		}
		catch (Exception ex) {
			LOGGER.log(Level.SEVERE, ex.getMessage(), ex);
		}
		return isSamlAuthEnabled;
	}
	
	/**
	 * Adds or updates SAML sign-in for the portal. It returns "error" when the plan lacks the
	 * feature or on failure, "MFA is Configured" when MFA is enforced, "INVALID_CERTIFICATE" when
	 * no valid certificate is given, and "success" otherwise.
	 */
	public static String setupPortalSAML(String applicationLinkName, String samlLoginDomainName, String samlLogoutDomainName, String samlEntityID, String certificate, String algorithm, String samlActionValue, File certificateFileInput) {

		try {
			if(!ZCPlanMeta.getInstance().isFeatureEnabled(Feature.PORTAL_SAML_AUTHENTICATION)) {
				return "error";
			}
			
			ZCApplication application = MetaManagerBeanImpl.getInstance().getApplication(applicationLinkName);
			
			Customer_Portals portalObj = application.getCustomerPortalEntity();
			
			int portalConfigurations = Math.toIntExact(portalObj.getConfigurations().intValue());
			// The MFA bit of CONFIGURATIONS blocks SAML setup.
			boolean isMFAEnforced = ((portalConfigurations & PortalConstants.Configurations.MFA.getBitValue()) == PortalConstants.Configurations.MFA.getBitValue());
			
			if (isMFAEnforced)
			{
				return "MFA is Configured";
			}
			
			// The certificate string is tried first. If it is not valid, the file is read line by
			// line, each line followed by "\n", and checked again.
			Boolean isCertificate = isValidCertificate(certificate);
			if(!isCertificate) {
				if(certificateFileInput != null) {
					try (BufferedReader bufferedReader = new BufferedReader(new FileReader(certificateFileInput));) {
						String line = "";
						certificate = "";
						while((line = bufferedReader.readLine()) != null) {
							certificate = certificate + line + "\n";
						}
					}
		
				}
				if(!isValidCertificate(certificate)) {
					return "INVALID_CERTIFICATE";
				}
			}
			
			
			Long iamPortalId = portalObj.getIamPortalId();
			
			IAMClientPortal iamClientPortal = IAMIntegratorImpl.getInstance().getClientPortal(iamPortalId, AppCreatorUtil.getZohoSpaceId());
			
			// "add" enables SAML through the settings helper. Any other action value updates the
			// existing IAM configuration directly.
			if("add".equals(samlActionValue)) {
				PortalSettingsHelper.getInstance().enablePortalSAML(portalObj.getPortalId(),application.getApplicationId(), iamPortalId.toString(), samlLoginDomainName, samlLogoutDomainName, samlEntityID, certificate, algorithm);
			} else {
				iamClientPortal.updatePortalSAML(samlLoginDomainName, samlLogoutDomainName, samlEntityID, certificate, algorithm);
			}
			return "success";
		}
		catch (Exception ex) {
			LOGGER.log(Level.SEVERE, "Error while configuring portal SAML configuration" , ex);
		}
		return "error";
	}
	
	/**
	 * Removes SAML from IAM and then deletes the SAML application property, so
	 * isPortalSAMLAuthEnable reports false. An application without a portal still returns
	 * "success".
	 */
	public static String deletePortalSAML(String appLinkName) throws Exception{
		ZCApplication application = MetaManagerBeanImpl.getInstance().getApplication(appLinkName);
		Customer_Portals portalObj = application.getCustomerPortalEntity();
		
		if(portalObj != null) {
			Long portalZid = portalObj.getIamPortalId();
			
			IAMClientPortal iamPortal = IAMIntegrator.getInstance().getClientPortal(portalZid, AppCreatorUtil.getZohoSpaceId());
			iamPortal.deletePortalSAML();
			ApplicationProperties.deleteAppPropertyRow(null, application.getApplicationId(), List.of(Integer.valueOf(603)));
		}
		return "success";
	}
	
	/**
	 * Maps a portal's default DOMAIN to its custom domain URL, with the scheme chosen from the
	 * always-secure bit. Failures, such as a portal without a custom domain, are logged and give
	 * "".
	 */
	public static String getCustomDomainUrlFromDefaultDomain(String portalDomain, String cuid) {
		
		String customDomainUrl = "";
		try {
			
			SelectQuery query = new SelectQueryImpl(new Table("Customer_Portals"));
			query.addSelectColumn(new Column("Customer_Portals","PORTAL_ID"));
			query.addSelectColumn(new Column("Customer_Portals","CUSTOM_DOMAIN"));
			query.addSelectColumn(new Column("Customer_Portals","PERMISSIONS"));
			query.setCriteria(new Criteria(new Column("Customer_Portals","DOMAIN"),portalDomain,0));
			DataObject dobj = ZohoCreatorUtil.getPersistence(cuid).get(query);
			
			Row row = dobj.getRow("Customer_Portals");
			Long customDomainId = (Long) row.get("CUSTOM_DOMAIN");
			Boolean isAlwaysSecure = (Integer.parseInt((String) row.get("PERMISSIONS") , 16) & PERMISSIONS_ISALWAYSSECURE) == PERMISSIONS_ISALWAYSSECURE;

			dobj = ZohoCreatorUtil.getPersistence(cuid).get("My_Domains", new Criteria(new Column("My_Domains", "MY_DOMAIN_ID"),customDomainId,0));
			row = dobj.getRow("My_Domains");
			customDomainUrl = (String) row.get("DOMAIN_NAME");
			customDomainUrl = (isAlwaysSecure ? "https://" : "http://") + customDomainUrl;
		}catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Error in getting custom domain from default domain", e);
		}
		return customDomainUrl;
	}
	
	/**
	 * Returns the portal profile limit as text. It uses the MAX_CX_PORTAL_PROFILE_COUNT usage
	 * property when it is set. Otherwise it uses the highest number of type-2 profiles held by one
	 * application, and "1" when there are none or on any error.
	 */
	public static String getPortalProfileCount(String scopeId) {
		
		try {
			Persistence profilePers = AppCreatorUtil.getPersistence(scopeId);
			SelectQuery zcUsagePropQuery = new SelectQueryImpl(new Table("ZCUsage_Properties"));
			zcUsagePropQuery.addSelectColumn(new Column(null, "*"));
			zcUsagePropQuery.setCriteria(new Criteria(new Column("ZCUsage_Properties", "USAGE_KEY"),(Object)("MAX_CX_PORTAL_PROFILE_COUNT"),0));
			DataObject dobj = profilePers.get(zcUsagePropQuery);
			
			if (dobj!=null && dobj.containsTable("ZCUsage_Properties") && dobj.getFirstRow("ZCUsage_Properties") != null) 
			{
				LOGGER.log(Level.SEVERE, "ClientPortalUtil :: getPortalProfileCount (from ZCUsage_Properties) :: scopeId - " + scopeId + " :: PortalProfileCount - " + dobj.getFirstRow("ZCUsage_Properties").get("MAX_LIMIT"));
				return String.valueOf(dobj.getFirstRow("ZCUsage_Properties").get("MAX_LIMIT"));
			}
			else {
				SelectQuery query = new SelectQueryImpl(new Table("Profiles"));
				Criteria criteria = new Criteria(new Column("Profiles", "TYPE"),(Object)2, 0);
				query.setCriteria(criteria);
				query.addSelectColumn(new Column(null, "*"));
				dobj = profilePers.get(query);
				if(dobj.containsTable("Profiles")) {
					Iterator<Row> iterator = dobj.getRows("Profiles");
					List<Long> appIdList = new ArrayList<Long>();
					while (iterator.hasNext()) {
						Row profileRow = iterator.next();
						appIdList.add((Long) profileRow.get("APPLICATION_ID"));
					}
					// Highest number of portal profiles held by a single application
					int max = 0;
					int curr = 0;
					Long currKey = 0L;
					Set<Long> unique = new HashSet<Long>(appIdList);
					for (Long key : unique) {
						// For example, APPLICATION_IDs [A, A, B] give A a frequency of 2 and B a
						// frequency of 1, so "2" is returned.
						curr = Collections.frequency(appIdList, key);
						if (max < curr) {
							max = curr;
							currKey = key;
						}
					}
					LOGGER.log(Level.SEVERE, "ClientPortalUtil :: getPortalProfileCount (from DB) :: scopeId - " + scopeId + " :: PortalProfileCount - " + max);
					return String.valueOf(max);
				}else {
					LOGGER.log(Level.SEVERE, "ClientPortalUtil :: getPortalProfileCount (from DB) :: scopeId - " + scopeId + " (No Cx Portal Profiles available.) :: PortalProfileCount returned as 1");
					return "1";
				}
			}
			
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Exception while getting PortalProfileCount :: " + e.getMessage(), e);
			return "1";
		}
	}
	
	/**
	 * Returns the first value of the named query parameter, "" for a bare name or no match. For
	 * example, "a=1&b=" gives "" for b, and "a=x=y" gives "x" for a. The logged case is only when
	 * the query lacks the name as a substring.
	 */
	public static String getURIParamValFromURL(String url, String parameterName) throws URISyntaxException {
		URI urlObject = new URI(url);
		String queryString = urlObject.getQuery();
		if (queryString != null && queryString.contains(parameterName)) {
			String[] args = queryString.split("&");
			for (String arg : args) {
				String[] params = arg.split("=");
				if (parameterName.equals(params[0])) {
					return params.length > 1 ? params[1] : "";
				}
			}
		} else {
			LOGGER.log(Level.SEVERE, "Param {0} is not found in the QueryString", parameterName);
		}
		return "";
	}

	/**
	 * Renders the HTML snippet of a portal sign-in, sign-up, reset or confirm-password page. It
	 * builds the IAM frame URLs from request attributes and parameters, then passes localized
	 * labels to the matching FreeMarker template.
	 */
	public static String getClientRegisterSnippet(HttpServletRequest request,int portalType,String appLinkName,boolean isPortalCustomDomain,String clientZAID,String creatorServerName,boolean hasPortalRegistration) throws Exception
	{
		String sharedBy = (String) request.getAttribute("sharedBy");
		PortalSignUpCaptcha portalSignUpCaptcha = PortalSignUpCaptcha.getInstance();
		String cdigest = portalSignUpCaptcha.getCdigest();
		String captchaUrl = portalSignUpCaptcha.getCaptchaUrl();
		String scheme = request.getScheme()!=null ? request.getScheme() : "https";
		String language =  request.getAttribute("language")!=null ? URLEncoder.encode((String) request.getAttribute("language")) : "en";
		String clientRedirectURL = (String) request.getAttribute("clientRedirectURL");

		String redirectServiceUrl = null;
		String cssApacheServer = PropertiesUtil.StaticResource.getCssServer();
		String cssserverPrefix = PropertiesUtil.StaticResource.getIsDevSetup() ? "/creator" : request.getScheme()+"://"+cssApacheServer+"/creator";
		String portalCssUrlDomain = PropertiesUtil.StaticResource.getIsDevSetup() && !ZohoCreatorUtil.IS_ONPREMISE ? "https://"+request.getServerName(): "";
		String zcp_clientsignincss = portalCssUrlDomain + "/" + sharedBy + "/" + appLinkName + "/downloadPortalCustomCss/login";
		String zcp_clientfpcss = portalCssUrlDomain + "/" + sharedBy + "/" + appLinkName + "/downloadPortalCustomCss/reset";
		String zcp_clientConfirmPwdcss = portalCssUrlDomain +"/"+sharedBy+"/"+appLinkName+"/downloadPortalCustomCss/confirmPassword";
		int orgType = SERVICE_CONFIG_SUPPLIER.getIAMOrgType().getType();
		String accountServerName =  IAMProxy.getIAMServerURL();
		String signinServerName = LiveUtil.isPortalMobileRequest(request)? accountServerName :"https://"+creatorServerName;
		String builderServerName = DomainUtil.getRebrandDomainForKey("creatorservername");

		Boolean isRestrictedPortal=request.getAttribute("isRestrictedPortal")!=null? (Boolean)request.getAttribute("isRestrictedPortal"):false;

		Boolean isMobileNumberAllowed=request.getAttribute("isMobileAllowed")!=null? (Boolean)request.getAttribute("isMobileAllowed"):false;

		Boolean isEmailAllowed=request.getAttribute("isEmailAllowed")!=null? (Boolean)request.getAttribute("isEmailAllowed"):true;

		String signupThanksImageUrl = StaticResourceUtil.getResolvedFilePath("app/images/signup-thanks.svg",cssserverPrefix);

		// The service URL to return to after reset is the client redirect path when one is set.
		// Otherwise it is the root of a custom-domain portal, or "/portal/<link>/" on the default
		// host.
		if(clientRedirectURL!=null)
		{
			redirectServiceUrl = scheme+"://"+creatorServerName+clientRedirectURL+"/";
		}
		else if(isPortalCustomDomain)
		{
			redirectServiceUrl = scheme+"://"+creatorServerName+"/";
		}
		else
		{
			redirectServiceUrl = scheme+"://"+creatorServerName+"/"+"portal/"+appLinkName+"/";
		}
		Boolean isHideSignUp = request.getParameter("hideSignUp")!=null && "true".equals(request.getParameter("hideSignUp"));
		String oAuthParams = getQueryParams(request);
		String signInDomain = ZohoCreatorUtil.IS_ONPREMISE ? IAM_URL : signinServerName + "/";
		String forgotPasswordDomain = ZohoCreatorUtil.IS_ONPREMISE ? IAM_URL : "https://" + creatorServerName + "/" ;
		// Requests served on the builder host use the IAM preview sign-in and password paths and
		// later get a frameorigin parameter. All other hosts get dcc=true instead.
		String signInPath = request.getServerName().equalsIgnoreCase(builderServerName) ? "accounts/p/"+clientZAID+"/preview/signin" : "accounts/p/"+clientZAID+"/signin";
		String forgotPassPath = request.getServerName().equalsIgnoreCase(builderServerName) ? "accounts/p/"+clientZAID+"/preview/password" : "accounts/p/"+clientZAID+"/password";
		String serviceURL = (request.getParameter("serviceurl")!=null) ?  String.valueOf(request.getParameter("serviceurl")) : null;
		String login_id = (request.getParameter("login_id")!=null) ?  String.valueOf(request.getParameter("login_id")) : null;
		String idpParam = (request.getParameter("idp")!=null) ?  String.valueOf(request.getParameter("idp")) : null;
		String digestParam = (request.getParameter("digest")!=null) ?  String.valueOf(request.getParameter("digest")) : null;
		String signinFrameUrl = signInDomain+signInPath+"?"+"hide_fp=true&orgtype="+orgType+"&service_language="+language+"&css_url="+zcp_clientsignincss;
		// An explicit serviceurl parameter wins. Otherwise the forgot-password page returns to
		// redirectServiceUrl plus the passed-through query parameters.
		String forgotPassUrl = forgotPasswordDomain+forgotPassPath+"?"+"orgtype="+orgType+"&serviceurl="+(serviceURL!=null ? URLEncoder.encode(serviceURL) : URLEncoder.encode(redirectServiceUrl+oAuthParams))+"&service_language="+language+"&css_url="+zcp_clientfpcss;
		if(login_id!=null)
		{
			signinFrameUrl+="&LOGIN_ID="+URLEncoder.encode(login_id);
			forgotPassUrl+="&LOGIN_ID="+URLEncoder.encode(login_id);
		}
		if(serviceURL!=null)
		{
			signinFrameUrl+="&serviceurl="+URLEncoder.encode(serviceURL);
		}
		if(idpParam != null)
		{
			signinFrameUrl+="&idp="+URLEncoder.encode(idpParam);
		}
		if(digestParam != null)
		{
			forgotPassUrl+="&digest="+URLEncoder.encode(digestParam);
		}
		// Custom domains have root-relative page paths such as "/signup". Default hosts add
		// "/portal/<link>". Both keep the original query parameters from getQueryParams.
		String signupUrl = isPortalCustomDomain ? "/signup"+oAuthParams : "/portal/"+appLinkName+"/signup"+oAuthParams;
		String loginUrl = isPortalCustomDomain ? "/"+oAuthParams : "/portal/"+appLinkName+"/login"+oAuthParams;
		String resetUrl = isPortalCustomDomain ? "/reset"+oAuthParams : "/portal/"+appLinkName+"/reset"+oAuthParams;
		if(request.getServerName().equalsIgnoreCase(builderServerName))
		{
			signinFrameUrl += "&frameorigin=https://"+builderServerName;
			forgotPassUrl += "&frameorigin=https://"+builderServerName;
		}
		else
		{
			signinFrameUrl += "&dcc=true";
			forgotPassUrl += "&dcc=true";
		}
		// The mobile apps get fixed scopes and app names and have sign-up hidden.
		if(LiveUtil.isPortalMobileRequestFromAndroid(request))
		{
			signinFrameUrl += "&scopes=ZohoCreator/creatorapi,ZohoContacts/photoapi&appname=ZohoCreator Android&hide_signup=true";
		}
		else if(LiveUtil.isPortalMobileRequestFromIOS(request))
		{
			signinFrameUrl += "&scopes=ZohoCreator/creatorapi,ZohoContacts/photoapi&hidegooglesignin=true&appname=ZohoCreatorPortal-iOS&hide_signup=true";
		}
		String template = null;
		StringBuilder filePath = new StringBuilder(ConfigUtil.getContextHome())
										.append(File.separator)
										.append("classes")
										.append(File.separator)
										.append("template")
										.append(File.separator)
										.append("portal");
		if(portalType == PAGE_TEMPLATE_SIGNIN)
		{
			// A caller-supplied sign-in frame replaces the built one only when its host is the
			// request host or an IAM host. The accounts portal host is then swapped for the
			// request host, so the frame loads from the portal domain.
			if(request.getParameter("iframeUrl")!=null)
			{
				String frameURL = (String) request.getParameter("iframeUrl");
				if(ClientPortalUtil.isAcceptablePortalIframeUrl(frameURL, request)){
					signinFrameUrl = frameURL;
					signinFrameUrl+="&hide_fp=true&css_url="+zcp_clientsignincss;
					if(getURIParamValFromURL(signinFrameUrl, "servicename").isEmpty()) {
						signinFrameUrl+="&servicename="+SERVICE_CONFIG_SUPPLIER.getIAMOrgType().getServiceName();
					}
					String accountsPortalDomain = new URL(IAMProxy.getClientServerURL()).getHost();
					String frameUrlDomain = new URL(signinFrameUrl).getHost();
					if(accountsPortalDomain.equalsIgnoreCase(frameUrlDomain)) {
						signinFrameUrl = signinFrameUrl.replaceFirst(accountsPortalDomain,request.getServerName());
					}
					// Android browsers other than Firefox get load_iframe=true. Firefox has it
					// removed. The User-Agent header must be present, or toUpperCase throws.
					String userAgent = request.getHeader("User-Agent").toUpperCase();
					if(userAgent.contains("ANDROID") && !userAgent.contains("FIREFOX") && getURIParamValFromURL(signinFrameUrl, "load_iframe").isEmpty()){
						signinFrameUrl+="&load_iframe=true";
					}
					if(userAgent.contains("FIREFOX") && !getURIParamValFromURL(signinFrameUrl, "load_iframe").isEmpty()){
						signinFrameUrl = signinFrameUrl.replace("&load_iframe=true", "");
					}
					if(login_id!=null)
					{
						signinFrameUrl+="&LOGIN_ID="+URLEncoder.encode(login_id);
					}
				}
			}
			Map<String, Object> valuesMap = new HashMap<> ();
			valuesMap.put("signInFrameURL", IAMEncoder.encodeHTMLAttribute(signinFrameUrl));
			valuesMap.put("resetURL", IAMEncoder.encodeHTMLAttribute(resetUrl));
			valuesMap.put("forgotPasswordMessage", (String) getTranslatedValue("Miscellaneous.zc.settings.live.cp.forgotpassword", request, "zc.settings.live.cp.forgotpassword"));
			valuesMap.put("hasPortalRegistration", hasPortalRegistration);
			valuesMap.put("isPortalMobileRequestFromIOS", LiveUtil.isPortalMobileRequestFromIOS(request));
			valuesMap.put("isHideSignUp", isHideSignUp);
			valuesMap.put("dontHaveAccountMessage", (String) getTranslatedValue("Miscellaneous.zc.settings.live.cp.donthaveaccount", request, "zc.settings.live.cp.donthaveaccount"));
			valuesMap.put("signUpURL", IAMEncoder.encodeHTMLAttribute(signupUrl));
			valuesMap.put("signUpMessage", (String) getTranslatedValue("Miscellaneous.zc.cp.signup", request, "zc.cp.signup"));
			template = ContentGenerationUtil.processFreeMarkerTemplate(filePath.toString(),"signInPageTemplate.ftl",valuesMap);
		}
		else if(portalType == PAGE_TEMPLATE_RESET_PASS)
		{
			Map<String, Object> valuesMap = new HashMap<> ();
			valuesMap.put("forgotPassURL", IAMEncoder.encodeHTMLAttribute(forgotPassUrl));
			valuesMap.put("loginURL", IAMEncoder.encodeHTMLAttribute(loginUrl));
			valuesMap.put("backToSignInMessage", (String) getTranslatedValue("Miscellaneous.zc.settings.live.cp.backtosignin", request, "zc.settings.live.cp.backtosignin"));
			template = ContentGenerationUtil.processFreeMarkerTemplate(filePath.toString(),"resetPasswordPageTemplate.ftl",valuesMap);
		}
		else if(portalType == PAGE_TEMPLATE_CONFIRM_PASS)
		{
			Map<String, Object> valuesMap = new HashMap<> ();
			String digest = IAMEncoder.encodeURL(request.getParameter("digest"));
			String serviceurl = IAMEncoder.encodeURL(request.getParameter("serviceurl"));
			String confirmPassUrl =!ZohoCreatorUtil.IS_ONPREMISE  ? "https://"+creatorServerName+"/accounts/p/"+clientZAID+"/pconfirm?orgtype="+orgType+"&digest="+digest+"&service_language="+language+"&serviceurl="+serviceurl : IAM_URL+"accounts/p/"+clientZAID+"/pconfirm?orgtype="+orgType+"&digest="+digest+"&service_language="+language+"&serviceurl="+serviceurl;
			confirmPassUrl+="&css_url="+zcp_clientConfirmPwdcss;
			// The frame height is "215" by default and "290px" when a password policy attribute is
			// present.
			String iframeHeight = "215";
			PasswordPolicy policy = (PasswordPolicy) request.getAttribute("PasswordPolicy");
			if(policy != null) {
				iframeHeight = "290px";
			}
			serviceurl = request.getParameter("serviceurl");
			String serviceurlPath = serviceurl!=null ? new URL(serviceurl).getPath() : "";
			String userAgent = request.getHeader("User-Agent").toUpperCase();
			if(userAgent.contains("ANDROID") && !userAgent.contains("FIREFOX") && serviceurlPath.contains("clientoauth")){
				confirmPassUrl+="&load_iframe=true";
			}
			valuesMap.put("iframeHeight", iframeHeight);
			valuesMap.put("confirmPassUrl", IAMEncoder.encodeHTMLAttribute(confirmPassUrl));
			valuesMap.put("createPasswordTitle", (String) getTranslatedValue("Miscellaneous.zc.settings.live.cp.createpassword", request, "zc.settings.live.cp.createpassword"));
			template = ContentGenerationUtil.processFreeMarkerTemplate(filePath.toString(),"confirmPasswordPageTemplate.ftl",valuesMap);
		}
		else
		{
			// The sign-up login field shows email-or-mobile labels when both are allowed, mobile
			// labels when only mobile is allowed, and email labels otherwise. The mobile success
			// text differs for restricted portals, which need approval.
			String loginIdPlaceholder = (isEmailAllowed && isMobileNumberAllowed) ? (String) getTranslatedValue("Miscellaneous.zc.cp.new.emailormobile.placeholder", request, "zc.cp.new.emailormobile.placeholder") : isMobileNumberAllowed ? (String) getTranslatedValue("Miscellaneous.zc.cp.new.mobilenumber.placeholder", request, "zc.cp.new.mobilenumber.placeholder") : (String) getTranslatedValue("Miscellaneous.zc.settings.live.cp.emailplaceholder", request, "zc.settings.live.cp.emailplaceholder");
			String mobileSignupImgUrl = StaticResourceUtil.getResolvedFilePath("app/images/signup-thanks-mobile.svg",cssserverPrefix);
			String loginIdLabel = (isEmailAllowed && isMobileNumberAllowed) ? (String) getTranslatedValue("Miscellaneous.zc.cp.new.emailormobile", request, "zc.cp.new.emailormobile") : isMobileNumberAllowed ? (String) getTranslatedValue("Miscellaneous.zc.cp.new.mobilenumber", request, "zc.cp.new.mobilenumber") : (String) getTranslatedValue("Miscellaneous.zc.cp.emailaddress", request, "zc.cp.emailaddress");
			Map<String, Object> valuesMap = new HashMap<> ();
			valuesMap.put("signUpMessage", (String) getTranslatedValue("Miscellaneous.zc.cp.signup", request, "zc.cp.signup"));
			valuesMap.put("nameLabel", (String) getTranslatedValue("Miscellaneous.zc.cp.name", request, "zc.cp.name"));
			valuesMap.put("namePlaceHolder", (String) getTranslatedValue("Miscellaneous.zc.settings.live.cp.nameplaceholder", request, "zc.settings.live.cp.nameplaceholder"));
			valuesMap.put("emailAddressLabel", loginIdLabel);
			valuesMap.put("emailPlaceHolder", loginIdPlaceholder);
			valuesMap.put("captchaLabel", (String) getTranslatedValue("Miscellaneous.zc.settings.live.cp.captcha", request, "zc.settings.live.cp.captcha"));
			valuesMap.put("captchaPlaceHolder", (String) getTranslatedValue("Miscellaneous.zc.cp.new.captcha.placeholder", request, "zc.cp.new.captcha.placeholder"));
			valuesMap.put("captchaURL", captchaUrl);
			valuesMap.put("mobileSignUpMessage", (String) getTranslatedValue("Miscellaneous.zc.mobile.signup.signup", request, "zc.mobile.signup.signup"));
			valuesMap.put("alreadyHaveAccountMessage", (String) getTranslatedValue("Miscellaneous.zc.settings.live.cp.alreadyhaveaccount", request, "zc.settings.live.cp.alreadyhaveaccount"));
			valuesMap.put("loginURL", IAMEncoder.encodeHTMLAttribute(loginUrl));
			valuesMap.put("signInMessage", (String) getTranslatedValue("Miscellaneous.zc.settings.live.cp.signin", request, "zc.settings.live.cp.signin"));
			valuesMap.put("cdigestValue", cdigest);
			valuesMap.put("appLinkName", IAMEncoder.encodeHTMLAttribute(appLinkName));
			valuesMap.put("signUpSuccessMessage", (String) getTranslatedValue("Miscellaneous.zc.cp.signupsuccess", request, "zc.cp.signupsuccess"));
			valuesMap.put("thanksImageURL", IAMEncoder.encodeHTMLAttribute(signupThanksImageUrl));
			valuesMap.put("mobileSignupImgUrl", IAMEncoder.encodeHTMLAttribute(mobileSignupImgUrl));
			valuesMap.put("sentMailMessage", (String) getTranslatedValue("Miscellaneous.zc.cp.sentmailmsg", request, "zc.cp.sentmailmsg", new String[]{"<span id=\"succEmailId\"></span>"}));
			valuesMap.put("mobileSuccessMsg", isRestrictedPortal ? (String) getTranslatedValue("Miscellaneous.zc.cp.new.sentforapproval", request, "zc.cp.new.sentforapproval") : (String) getTranslatedValue("Miscellaneous.zc.cp.new.logintoportal", request, "zc.cp.new.logintoportal"));
			valuesMap.put("clicktosignin",	(String) 	getTranslatedValue("Miscellaneous.zc.cp.new.clicktosignin", request, "zc.cp.new.clicktosignin"));
			template = ContentGenerationUtil.processFreeMarkerTemplate(filePath.toString(),"signUpPageTemplate.ftl",valuesMap);
		}

		return template;


	}


	public static boolean isCustomerPortalSSO(String sharedBy,String appLinkName) {
		boolean isCustomerPortalSSOEnabled = false;
		try 
		{
			// A null link name or any lookup failure gives false.
			if(appLinkName!=null)
			{
				ZohoCreatorBean zohoCreatorBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBeanST", sharedBy);
				ZCApplication app =	zohoCreatorBean.getApplication(appLinkName);
				// 610: application property holding the portal SSO flag
				String portalSSO = app.getApplicationPropertyValue(610);
				isCustomerPortalSSOEnabled = "true".equals(portalSSO);
			}
		}
		catch (Exception e) 
		{
			LOGGER.log(Level.SEVERE, e.getMessage(), e);
		}
		return isCustomerPortalSSOEnabled;
	}

	/**
	 * Checks if the custom domain feature is enabled
	 * @return boolean
	 */
	public static boolean isCustomDomainFeatureEnabled() {
		// The result starts as true and changes only when the current plan allows custom domains,
		// in which case the CUSTOM_DOMAIN feature flag decides. A failed check leaves it true.
		boolean isEnabled = true;
		try 
		{
			ZCPlanMeta planMeta = ZCPlanMeta.getInstance();
			int zc_plan = planMeta.getCurrentPlanNo();
			if(AccountProfile.isCustomDomainEnabled(zc_plan))// check if custom domain is allowed in the plan
			{
				isEnabled = planMeta.isFeatureEnabled(Feature.CUSTOM_DOMAIN);
			}
		} 
		catch (Exception e) 
		{
			LOGGER.log(Level.SEVERE, "Exception in checking isCustomDomainFeatureEnabled", e);
		}
		return isEnabled;
	}

	/**
	 * Throws LimitationException when adding requestedEmailCount users would exceed the plan's
	 * portal user limit. Platform client accounts, plans without the limit, and unlimited (-1)
	 * plans skip the check.
	 */
	public static void checkPortalUserLimit(long requestedEmailCount) throws Exception{
		ZCAccount account = MetaManagerBeanImpl.getInstance().getAccount();
		ZCUsers zcuser = PublicUserMetaManagerBeanImpl.getInstance().getZCUsersBySpaceId(account.getZohoSpaceId());
		if(zcuser != null && zcuser.isServiceCreatorClientAccount()) {
			LOGGER.log(Level.INFO, "Creator Platform client account - skipping portal user limit check.");
			return;
		}
		if(AccountProfile.isPortalUserLimitEnabled(ZCPlanMeta.getInstance().getCurrentPlanNo())){
			long maxUserLimit = getMaxUserLimit();
			// -1 means the plan has no portal user limit
			if(maxUserLimit == -1L){
				return;
			}
			long totalUserCount = getTotalUserCount();
			// For example, with limit 100 and 85 users, up to 15 more are allowed. A request for 6
			// is accepted, moves usage from 85% to 91% and crosses 90%, so the usage mail reports
			// "91%". A request for 16 throws.
			long maxExpectedEmailCount = maxUserLimit - totalUserCount;
			double beforeUsagePercent = (totalUserCount*100.0)/maxUserLimit;
			double aftersageInPercent = ((totalUserCount + requestedEmailCount) * 100.0) / maxUserLimit;
			if(requestedEmailCount > maxExpectedEmailCount){
				String errorMessage = "You have reached maximum limit for portal users. You can add upto "+maxUserLimit+" users.";
				LOGGER.log(Level.SEVERE, errorMessage);
				throw new LimitationException(errorMessage);
			}
			if((beforeUsagePercent < 90 && aftersageInPercent >= 90) || (beforeUsagePercent < 95 && aftersageInPercent >= 95) || aftersageInPercent >= 100){
				UsageLimitNotificationUtil.notifyUsageLimitMail(Math.round(aftersageInPercent) + "%", "Customer Portal User", FnBeanEnums.UsageBucket.ACCOUNT.getBucketName());
			}
		}
	}

    /**
     * Returns display values of the portal: application ids and names, subdomain, portal URL,
     * whether the link name must be appended, IAM portal id and self sign-up. The portal must
     * exist, or the row reads throw.
     */
    public static JSONObject getPortalInfo(String sharedBy, String appLinkName) throws DataAccessException, MissingMetaObjectException, Exception{
    	MetaManagerBean mmbi = MetaManagerBeanImpl.getInstance();
        ZCAccount account = mmbi.getAccount();
    	String subdomain = account.getClientSubDomain();
    	JSONObject portalObj = new JSONObject();
    	portalObj.put("sharedBy", sharedBy);
    	SelectQuery customerPortalQuery = new SelectQueryImpl(new Table("Customer_Portals"));
    	customerPortalQuery.addSelectColumn(new Column(null, "*"));
		customerPortalQuery.addJoin(new Join("Customer_Portals", "WebApplication", new String[]{"APPLICATION_ID"}, new String[]{"APPLICATION_ID"}, 1));
    	customerPortalQuery.addJoin(new Join("Customer_Portals", "My_Domains", new String[]{"CUSTOM_DOMAIN"}, new String[]{"MY_DOMAIN_ID"}, 1));
    	Criteria cri = new Criteria(new Column("WebApplication","LINK_NAME"),appLinkName,0);                  
        customerPortalQuery.setCriteria(cri);
        DataObject portalDobj = ZohoCreatorUtil.getPersistence().get(customerPortalQuery);
        Row portalRow = portalDobj.getRow("Customer_Portals");
        Row webAppRow = portalDobj.getRow("WebApplication",portalRow);
        portalObj.put("applicationId", webAppRow.get("APPLICATION_ID"));
        portalObj.put("appDisplayName", webAppRow.get("APPLICATION_NAME"));
        portalObj.put("appLinkName", webAppRow.get("LINK_NAME"));
        // The subdomain is taken from the portal's DOMAIN column when it is set, else from the
        // account.
        subdomain = portalRow.get("DOMAIN") != null ? getSubDomainFromServerName(portalRow.get("DOMAIN").toString()) : subdomain;
        portalObj.put("subdomain", subdomain);
        String portalUrl = "https://"+subdomain+DEFAULT_PORTAL_DOMAIN;
        portalObj.put("appendLinkName", true);
        if(portalRow.get("CUSTOM_DOMAIN") != null){
        	Row domainRow = portalDobj.getRow("My_Domains",portalRow);
            portalUrl = (String)domainRow.get("DOMAIN_NAME");
            Integer permissions = Integer.parseInt((String)portalRow.get("PERMISSIONS"),16);
            // A custom domain under the unique-subdomain pattern is always https, and its URL
            // already identifies the portal, so appendLinkName is false. Other custom domains
            // follow the always-secure bit.
            boolean isAlwaysSecure = portalUrl.endsWith(UNIQ_SUBDOMAIN_PORTAL_DOMAIN) ? true : (permissions & PERMISSIONS_ISALWAYSSECURE) == PERMISSIONS_ISALWAYSSECURE;
            if (isAlwaysSecure) {
            	portalUrl = "https://"+portalUrl;
            }
            else {
            	portalUrl = "http://"+portalUrl;            	
            }
            portalObj.put("appendLinkName", false);
        }
        portalObj.put("portalUrl", portalUrl);
        portalObj.put("IAMPortalId", portalRow.get("IAM_PORTAL_ID"));
        portalObj.put("selfSignup", portalRow.get("SELF_REGISTRATION"));
    	return portalObj;
    }
    
    /**
     * API form of getPortalInfo. It reads through sharedBy's persistence, takes the fallback
     * subdomain from the caller, and also returns PERMISSIONS and whether BASE_TEMPLATE_NUMBER is
     * set.
     */
    public static JSONObject getPortalInfoForApi(String sharedBy, String appLinkName, String subdomain) throws DataAccessException, MissingMetaObjectException, Exception{
    	JSONObject portalObj = new JSONObject();
    	portalObj.put("sharedBy", sharedBy);
    	SelectQuery customerPortalQuery = new SelectQueryImpl(new Table("Customer_Portals"));
    	customerPortalQuery.addSelectColumn(new Column(null, "*"));
		customerPortalQuery.addJoin(new Join("Customer_Portals", "WebApplication", new String[]{"APPLICATION_ID"}, new String[]{"APPLICATION_ID"}, 1));
    	customerPortalQuery.addJoin(new Join("Customer_Portals", "My_Domains", new String[]{"CUSTOM_DOMAIN"}, new String[]{"MY_DOMAIN_ID"}, 1));
    	Criteria cri = ZCCriteria.get(new Column("WebApplication","LINK_NAME"),appLinkName,0);
        customerPortalQuery.setCriteria(cri);
        DataObject portalDobj = ZohoCreatorUtil.getPersistence(sharedBy).get(customerPortalQuery);
        Row portalRow = portalDobj.getRow("Customer_Portals");
        Row webAppRow = portalDobj.getRow("WebApplication",portalRow);
        portalObj.put("applicationId", webAppRow.get("APPLICATION_ID"));
        portalObj.put("appDisplayName", webAppRow.get("APPLICATION_NAME"));
        portalObj.put("appLinkName", webAppRow.get("LINK_NAME"));
        portalObj.put("permissions", portalRow.get("PERMISSIONS"));
        subdomain = portalRow.get("DOMAIN") != null ? getSubDomainFromServerName(portalRow.get("DOMAIN").toString()) : subdomain;
        portalObj.put("subdomain", subdomain);
        String portalUrl = "https://"+subdomain+DEFAULT_PORTAL_DOMAIN;
        portalObj.put("appendLinkName", true);
        if(portalRow.get("CUSTOM_DOMAIN") != null){
        	Row domainRow = portalDobj.getRow("My_Domains",portalRow);
            portalUrl = (String)domainRow.get("DOMAIN_NAME");
            Integer permissions = Integer.parseInt((String)portalRow.get("PERMISSIONS"),16);
            boolean isAlwaysSecure = portalUrl.endsWith(UNIQ_SUBDOMAIN_PORTAL_DOMAIN) ? true : (permissions & PERMISSIONS_ISALWAYSSECURE) == PERMISSIONS_ISALWAYSSECURE;
            if (isAlwaysSecure) {
            	portalUrl = "https://"+portalUrl;
            }
            else {
            	portalUrl = "http://"+portalUrl;            	
            }
            portalObj.put("appendLinkName", false);
        }
        portalObj.put("portalUrl", portalUrl);
        portalObj.put("IAMPortalId", portalRow.get("IAM_PORTAL_ID"));
        portalObj.put("selfSignup", portalRow.get("SELF_REGISTRATION"));
        portalObj.put("isNewPortalBuilder", portalRow.get("BASE_TEMPLATE_NUMBER") instanceof Integer ? true : false);
    	return portalObj;
    }

    /**
     * Finds the application of a portal from its IAM portal id, using the cached persistence. It
     * returns null when no portal matches and throws NumberFormatException for non-numeric input.
     */
    public static ZCApplication getApplicationFromPortalZAID(String portalZAID) throws Exception {
		ZCApplication app = null;
		MetaManagerBean mmbi = MetaManagerBeanImpl.getInstance();
		SelectQuery query = new SelectQueryImpl(new Table("Customer_Portals"));
		query.addSelectColumn(new Column(null, "*"));
		query.setCriteria(ZCCriteria.get(new Column("Customer_Portals", "IAM_PORTAL_ID"), Long.parseLong(portalZAID),
				0));

		DataObject dobj = ZohoCreatorUtil.getCachedPer().get(query);
		Row row = dobj.getRow("Customer_Portals");
		if(row != null){
			Long appID = (Long) row.get("APPLICATION_ID");
			app = mmbi.getApplication(appID);
		}
		return app;
	}

    /**
	 * returns id, secret, redirect uri, scope of the given portal.
	 * 
	 * @param csType
	 * @param zaid
	 * @return
	 */
    public static JSONObject getPortalClient(int csType, String zaid) {
        // Reads the stored OAuth client config of a portal. csType 2 uses the rebranded mobile
        // config name, and 3 or 4 use the SDK one. Any other type keeps an empty name. An absent
        // config or a failure gives an empty JSON object.
        ClientPortalAPI clientPortal = null;
		String configName = "",clientConfig="";
        JSONObject cDetails =new JSONObject();

		try {
			clientPortal = IAMProxy.getInstance().getClientPortalAPI(zaid);
			zaid=zaid != null ? zaid: "";
			switch (csType) {
			case 2:
				configName = "ZOHOCREATOR_REBRANDED_MOBILE_APP_CLIENTID";
				break;
			case 3:
			case 4:
				configName = "ZOHOCREATOR_SDK_CLIENTID";
				break;
			default:
				break;
			}
			clientConfig = clientPortal.getClientPortalConfiguration(zaid, configName);
			if (clientConfig != null) {
				cDetails = new JSONObject(clientConfig);
			} else {
				LOGGER.log(Level.SEVERE,"Portal client not generated");
			}
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Exception occured while getting ClientPortalAPI", e);
		}
		return cDetails;
    }
    
	/**
	 * add new client with the given scopes and return client id, secret, redirect uri and scope of the given portal.
	 * @param csType
	 * @param clientName
	 * @param zaid
	 * @param domain
	 * @param redirectUrl
	 */
    public static JSONObject generatePortalClient(int csType,String clientName,String zaid, String domain,String redirectUrl) {
        // Returns the stored OAuth client config for csType, creating and storing a client first
        // when none exists. The type-to-name mapping is the same as in getPortalClient.
        ClientPortalAPI clientPortal = null;
		String configName = "",clientConfig = "",scope="";
		int type = 10;
        JSONObject clientDetailsJSON = new JSONObject();
        JSONObject cDetails =new JSONObject();
		try {
			clientPortal = IAMProxy.getInstance().getClientPortalAPI(zaid);
			// The domain is passed to IAM without its http or https prefix.
			domain = domain.replaceFirst("^https?://", "");
			switch (csType) {
			case 2:
				configName = "ZOHOCREATOR_REBRANDED_MOBILE_APP_CLIENTID";
				break;
			case 3:
			case 4:
				configName = "ZOHOCREATOR_SDK_CLIENTID";
				break;
			default:
				break;

			}
			scope="ZohoCreator.meta.READ,ZohoCreator.data.READ,ZohoCreator.meta.CREATE,ZohoCreator.data.CREATE,aaaserver.profile.READ,ZohoContacts.contactapi.READ,zohoprofile.userphoto.READ";
			clientConfig = clientPortal.getClientPortalConfiguration(zaid, configName);
			if (clientConfig == null) {

				// The fixed scope list and the comma-separated redirect URLs are split into arrays
				// for the new client, which is registered under the super admin's ZUID.
				String[] scopes = scope.split(",");
				String[] redirectUrls = redirectUrl.split(",");
				String adminZuid = String.valueOf(ZCAccountUsers.getInstance().getSuperAdminZuid());

				VOMap<String> clientDetails = clientPortal.addNewOAuthClient(SERVICE_CONFIG_SUPPLIER.getIAMOrgType().getType() , zaid, adminZuid,
						clientName, domain, null, redirectUrls, scopes, null, type, false,false);
				if (clientDetails != null && !clientDetails.isEmpty()) {
					LOGGER.log(Level.SEVERE,"Client details received for config name {0}",configName);
					Map<String,Object> dataMap=clientDetails.getData();
					if (dataMap != null && dataMap.containsKey("DATA_MAP")) {
						String op = (String) dataMap.get("DATA_MAP");
						clientDetailsJSON = new JSONObject(op);
						clientDetailsJSON.put("redirect_uri",redirectUrl);
						// The client data is returned only when it was saved under the config
						// name, so the next call finds it instead of creating another client.
						boolean isClientIDRegistered = clientPortal.addClientPortalConfiguration(SERVICE_CONFIG_SUPPLIER.getIAMOrgType().getType() , zaid, configName,
								clientDetailsJSON.toString());
						if(isClientIDRegistered){
							cDetails = new JSONObject(clientDetailsJSON.toString());
						}
						LOGGER.log(Level.SEVERE,"client id Added with the config name {0} ::: {1}",new Object[]{configName, isClientIDRegistered});
					}
				}
			} else {
				cDetails = new JSONObject(clientConfig);
			}
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Exception occured while getting ClientPortalAPI", e);
		}
		return cDetails;
    }
    
    /**
     * A certificate passes only when it is a valid string, looks Base64-encoded after literal "\n"
     * sequences become real newlines, and parses as X.509. Every parse error gives false.
     */
    public static boolean isValidCertificate(String publicKey) {
		if(IAMUtil.isValid(publicKey)) {
			publicKey = publicKey.replaceAll("\\\\n", "\n");
			if(IAMUtil.checkIfBase64Encoded(publicKey)) {
				try(ByteArrayInputStream bis = new ByteArrayInputStream(publicKey.getBytes());) {
			        CertificateFactory cf = CertificateFactory.getInstance("X.509");
			        cf.generateCertificate(bis);
			        return true;
			    }
			    catch(Exception e) {
			    	return false;
			    }
			}
		}
		return false;
	}

     /**
     * Update the sender and reply-to email ids in the reset password templates of the portals administered by the given user.
     * @param loginUserEmail
     * @param request
     * @param scopeId
     * @param zuid
     */
    public static void updateAdminEmailIdInCustomerPortal(String loginUserEmail,HttpServletRequest request ,String scopeId,Long zuid) {
        // For each non-excluded portal administered by the given ZUID, the reset-password template
        // is rebuilt with new sender and reply-to values and pushed to IAM under the scope id.
        // Errors are logged with the message only.
        try {
            SelectQuery query = new SelectQueryImpl(new Table("Customer_Portals"));
            query.addSelectColumn(new Column(null, "*"));
            query.addJoin(new Join("Customer_Portals", "WebApplication", new String[] { "APPLICATION_ID" },
                    new String[] { "APPLICATION_ID" }, 2));
            query.addJoin(new Join("Customer_Portals", "MyUsers", new String[] { "ADMINISTRATOR" },
                    new String[] { "USER_ID" }, 2));
            Criteria portalCri = AppCreatorUtil.filterBasicExcludableAppsCriteria();;
            portalCri = portalCri.and(new Criteria(new Column("MyUsers","ZUID"), zuid, 0));
            query.setCriteria(portalCri);
            DataObject dataObject = ZohoCreatorUtil.getPersistence(scopeId).get(query);

            if (!dataObject.isEmpty()) {
                Iterator portalIterator = dataObject.getRows("Customer_Portals");
                while (portalIterator.hasNext()) {
                    Row portalRow = (Row) portalIterator.next();
                    Long webapplicationId = (Long) portalRow.get("APPLICATION_ID");
                    Long portalId = (Long) portalRow.get("IAM_PORTAL_ID");
                    Row webappRow = dataObject.getRow("WebApplication", new Criteria(new Column("WebApplication","APPLICATION_ID"), webapplicationId, 0));

                    String appLinkName = (String) webappRow.get("LINK_NAME");
                    JSONObject contentJson = getEmailTemplateJson(appLinkName, TEMPLATE_RESET_PASS, request);

                    String fromEmail = portalRow.get("FROM_EMAIL") != null ? (String) portalRow.get("FROM_EMAIL") : loginUserEmail;
                    
					boolean isFromEmail = true;
					fromEmail = resolvePortalSenderMail(fromEmail, isFromEmail);
					contentJson.put("sender", fromEmail);

                    String replyToEmail = portalRow.get("REPLYTO_EMAIL") != null ? (String) portalRow.get("REPLYTO_EMAIL") : loginUserEmail;
                    isFromEmail = false;
					replyToEmail = resolvePortalSenderMail(replyToEmail, isFromEmail);
					contentJson.put("replyto", replyToEmail);
                    
                    String subject = contentJson.getString("subject");
                    // There is no ${Portal.APP_NAME} rule here, so that field becomes
                    // ${rebrand.APP_NAME}, unlike in updatePortalEmailNotifications. FULL_NAME
                    // must still be rewritten before the general User prefix.
                    subject = subject.replaceAll("\\{User.FULL_NAME}", "\\{ztpl.DISPLAY_NAME}");
                    subject = subject.replaceAll("\\{Portal.", "\\{rebrand.");
                    subject = subject.replaceAll("\\{Link.", "\\{rebrand.");
                    subject = subject.replaceAll("\\{User.", "\\{ztpl.");
                    subject = subject.replaceAll("\\{OTP.", "\\{ztpl.");

                    String resetPasswordUrl = "${rebrand.PORTAL_URL}/reset?digest=${ztpl.DIGEST}";
                    StringBuilder messageBuilder = replaceLinkFieldValues(new StringBuilder(contentJson.getString("message")));
                    HashMap<String,Object> valueMap = new HashMap<String,Object>();
                    valueMap.put("Link.RESET_PASSWORD_URL",resetPasswordUrl);
                    String message = getValueStr(valueMap,messageBuilder);
                    message = message.replaceAll("\\{User.FULL_NAME}", "\\{ztpl.DISPLAY_NAME}");
                    message = message.replaceAll("\\{Portal.", "\\{rebrand.");
                    message = message.replaceAll("\\{Link.", "\\{rebrand.");
                    message = message.replaceAll("\\{User.", "\\{ztpl.");
                    message = message.replaceAll("\\{OTP.", "\\{ztpl.");
                    contentJson.put("subject",subject);
                    contentJson.put("message",message);
                    CreatorIAMUtil.addEmailTemplate(portalId, AccountsConstants.ClientPortalTemplate.RESET_PASSWORD_MAIL, contentJson, Long.valueOf(scopeId));
                }
            }
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Error while updating email id in IAM "+e.getMessage());
        }

    }
  /**
     * 
     * @param request
     * @param sharedBy
     * @param appLinkName
     * @return fav icon source
     * @throws Exception 
     */
    public static String getFaviconUrl(HttpServletRequest request,String sharedBy, String appLinkName)throws Exception
    {
    	// Prefers the portal's own favicon, then the account logo favicon, and finally the default
    	// favicon for requests on a default or unique-subdomain portal host. It returns "" when
    	// none applies.
    	String serverUrl = request.getScheme()+"://"+DomainUtil.getRebrandDomainForKey("creatorservername");
    	String favIconSRC = getFavIconPath(request,sharedBy,appLinkName);
        if(favIconSRC == "")
        {
            DataObject userSettingsDO = BusinessUtil.getUserSettings(sharedBy);
            Row userSettingsRow = userSettingsDO.getRow("UserSettings");
            if(userSettingsRow != null) {
                String favIcon = (String) userSettingsRow.get("FAV_ICON");
                if(favIcon != null && !"".equals(favIcon)){
                    favIconSRC = serverUrl +"/userhome/" + sharedBy + "/setup/companydetails/downloadLogo?filepath=/" + userSettingsRow.get("FAV_ICON");
                }
            }
            if(favIconSRC == "" && (DomainUtil.isPortalDomain(request.getServerName())) && (request.getServerName().endsWith(ClientPortalUtil.DEFAULT_PORTAL_DOMAIN) || request.getServerName().endsWith(ClientPortalUtil.UNIQ_SUBDOMAIN_PORTAL_DOMAIN))) {
            	favIconSRC = ZohoCreatorUtil.getFavIconPath(request);
            }
        }
        return favIconSRC;
    }

 /**
  * Counts active portal users, across non-excluded applications, whose email domain is one of the
  * account users' domains from getUserEmailDomainsList. Failures are logged and return the count
  * reached so far.
  */
 public static Integer restrictedCustomersCount(String scopeId) throws Exception
 {
  Integer count = 0;
  SelectQuery select = new SelectQueryImpl(new Table("MyAppUsers"));
  select.addSelectColumn(new Column("MyUsers", "USER_ID"));
  select.addSelectColumn(new Column("MyUsers", "EMAIL_ID"));
  select.addJoin(new Join("MyAppUsers", "MyUsers", new String[]{"USER_ID"}, new String[]{"USER_ID"}, 2));
  select.addJoin(new Join("MyAppUsers", "WebApplication", new String[]{"APPLICATION_ID"}, new String[]{"APPLICATION_ID"}, 2));
  
  Criteria roleCri = new Criteria(new Column("MyUsers", "ROLE"), "6", 0);
  roleCri = roleCri.and(ZCCriteria.get(new Column("MyUsers", "STATUS"), "Active", 0));
  
  roleCri = roleCri.and(AppCreatorUtil.filterBasicExcludableAppsCriteria());
  
  select.setCriteria(roleCri);

  try{
   List<String> userDomains = getUserEmailDomainsList();
   DataObject usersdobj = ZohoCreatorUtil.getPersistence(scopeId).get(select);
   Iterator rows = usersdobj.getRows("MyUsers");
   while(rows.hasNext())
   {
    Row row = (Row)rows.next();
    String mail = (String)row.get("EMAIL_ID");
    String domain = ShareUtil.getDomainName(mail);
    if(userDomains.contains(domain))
    {
     count++;
    }   
   }
  }catch(Exception e)
  {
   LOGGER.log(Level.SEVERE, e.getMessage(), e);
  }
  return count;
 }

 /**
  * Reads SELF_REGISTRATION of the application's portal. An application without a portal gives
  * false.
  */
 public static Boolean isPortalSelfSignupAllowed(String appLinkName, String sharedBy) throws Exception
 {
  Boolean isSelfSignupAllowed = false;
  DataObject portalDob = getCustomerPortalDobj(appLinkName, sharedBy);
  if(!portalDob.isEmpty())
  {
   Row row = portalDob.getRow("Customer_Portals");
   isSelfSignupAllowed = (Boolean)row.get("SELF_REGISTRATION");
  }
  return isSelfSignupAllowed;
 }
  
 /**
  * Sets both FROM_EMAIL and REPLYTO_EMAIL to the given address when emailType is either of the two
  * known values and the address is the administrator's or a verified sender. It then re-saves
  * three templates so their sender fields follow.
  */
 public static boolean changeFromAndReplyTo(String email, String emailType, String appLinkName, HttpServletRequest request) throws Exception
 {
  try{
   DataObject dobj = getCustomerPortalDobj(appLinkName, null);
   Row portalRow = dobj.getRow("Customer_Portals");
   Long adminUserId = (Long)portalRow.get("ADMINISTRATOR");
   String adminEmail = ZCAccountUsers.getInstance().getEmailId(adminUserId);
   
   boolean isVerifiedEmail = SenderEmailProcessor.getInstance().isVerifiedSenderEmail(email, true);

   if(("fromEmail".equals(emailType) || "replytoEmail".equals(emailType)) && ((adminEmail != null && adminEmail.equals(email)) || isVerifiedEmail))
   {
    portalRow.set("FROM_EMAIL", email);
    portalRow.set("REPLYTO_EMAIL", email);
    dobj.updateRow(portalRow);
    ZohoCreatorUtil.getPersistence().update(dobj);
    // The DKIM selector of the email's domain, when one is published, is stored on the IAM portal
    // before the templates are re-saved.
    configureEmailDomainSelector(portalRow.getLong("IAM_PORTAL_ID"), email, AppCreatorUtil.getZohoSpaceId());
    Integer[] templateTypes = new Integer[]{TEMPLATE_INVITATION, TEMPLATE_RESET_PASS, TEMPLATE_SEND_APPROVAL};
    for(Integer type : templateTypes)
    {
     JSONObject contentJson = getEmailTemplateJson(appLinkName, type, request);
     updatePortalEmailNotifications(appLinkName, type, (String)contentJson.get("subject"), (String)contentJson.get("message"), (String)AppCreatorUtil.getZohoSpaceId().toString());
    }
    return true;
   }
   else
   {
    // Unknown email type, or the email is neither the admin's nor a verified sender
    return false;
   }
  }catch (Exception e) {
   LOGGER.log(Level.SEVERE,e.getMessage(),e);
   return false;
  }
 }
 
 /**
  * Returns the user id stored in NOTIFY_SIGNUP_TO, or null when the application has no portal.
  */
 public static Long getPortalSignupNotifRecipient(Long appId)
        throws Exception
    {
        Long signupNotifRecipient = null;
        DataObject portalDobj = getCustomerPortalDobj(appId, null);
        if (portalDobj != null && !portalDobj.isEmpty()) {
            Row portalRow = portalDobj.getFirstRow("Customer_Portals");
            signupNotifRecipient = (Long)portalRow.get("NOTIFY_SIGNUP_TO");
        }
        return signupNotifRecipient;
    }

 /**
  * Points the sign-up notification back at the application owner.
  */
 public static void resetPortalSignupNotifRecipient(Long appId)
        throws Exception
    {
        DataObject portalDobj = getCustomerPortalDobj(appId, null);
        if (portalDobj != null && !portalDobj.isEmpty()) {
            LOGGER.log(Level.SEVERE, "Resetting Signup Notification recipient to App Admin");
            Row portalRow = portalDobj.getFirstRow("Customer_Portals");
            portalRow.set("NOTIFY_SIGNUP_TO", MetaManagerBeanImpl.getInstance().getApplication(appId).getResource().getApplicationOwner().getUserId());
            portalDobj.updateRow(portalRow);
            AppCreatorUtil.getPersistence().update(portalDobj);
        }
 }
 
 /**
  * For every portal whose sign-up notices go to one of the given users, the recipient is reset to
  * that application's owner. All changes are saved in one update, and an empty list returns at
  * once.
  */
 public static void resetIfPortalSignupNotifRecipient(List<Long> updatedUserIds)
        throws Exception
    {
        if(updatedUserIds.isEmpty())
        {	
         return ;
        }	
        
        SelectQuery selectQuery = new SelectQueryImpl(new Table("Customer_Portals"));
        selectQuery.addSelectColumn(new Column("Customer_Portals", "PORTAL_ID"));
        selectQuery.addSelectColumn(new Column("Customer_Portals", "APPLICATION_ID"));
        selectQuery.addSelectColumn(new Column("Customer_Portals", "NOTIFY_SIGNUP_TO"));
        selectQuery.addSelectColumn(new Column("WebApplication", "APPLICATION_ID"));
        selectQuery.addSelectColumn(new Column("Application_Owner", "APPLICATION_ID"));
        selectQuery.addSelectColumn(new Column("Application_Owner", "USER_ID"));
        Join join = new Join("Customer_Portals", "WebApplication", new String[] {
            "APPLICATION_ID"
        }, new String[] {
            "APPLICATION_ID"
        }, 1);
        selectQuery.addJoin(join);
        selectQuery.addJoin(new Join("WebApplication", "Application_Owner", new String[] {
            "APPLICATION_ID"
        }, new String[] {
            "APPLICATION_ID"
        }, 1));
        Criteria crit = AppCreatorUtil.filterAllExcludableAppsCriteria();
        crit = crit.and(ZCCriteria.get(new Column("WebApplication", "APP_TYPE"), Integer.valueOf(4), 1)).and(ZCCriteria.get(new Column("Customer_Portals", "NOTIFY_SIGNUP_TO"), updatedUserIds.toArray(), 8));
        selectQuery.setCriteria(crit);
        DataObject portalDobj = AppCreatorUtil.getPersistence().get(selectQuery);
        if (portalDobj != null && !portalDobj.isEmpty()) {
            Iterator<Row> rows = portalDobj.getRows("Customer_Portals");
            while (rows.hasNext()) {
                Row portalRow = rows.next();
                Long appId = (Long)portalRow.get("APPLICATION_ID");
                Row appOwnerRow = portalDobj.getRow("Application_Owner", ZCCriteria.get(new Column("Application_Owner", "APPLICATION_ID"), appId, 0));
                Long appOwnerId = (Long)appOwnerRow.get("USER_ID");
                portalRow.set("NOTIFY_SIGNUP_TO", appOwnerId);
                portalDobj.updateRow(portalRow);
                LOGGER.log(Level.SEVERE, "Resetting Signup Notification recipient to App Admin for appId: {0}", new Object[] {
                    appId
                });
                
            }
            AppCreatorUtil.getPersistence().update(portalDobj);
        }
    }
 
 /**
  * True only when the domain equals the one stored for the application's portal and that domain
  * counts as verified.
  */
 public static boolean isTrustedPortalDomain(String domain, String appLinkName) throws Exception
 {
  ZCApplication zcApplication = MetaManagerBeanImpl.getInstance().getApplication(appLinkName);
  String dbDomainName = ClientPortalUtil.getPortalDomain(zcApplication.getApplicationId()); 
  return ((domain.equals(dbDomainName))) && (ClientPortalUtil.isVerifiedDomain(dbDomainName));
 }
 
 /**
  * Default and unique-subdomain portal hosts always count as verified. A custom domain is verified
  * only when ZID details are mapped to it and mark it verified.
  */
 public static boolean isVerifiedDomain(String domainName) throws Exception
 {
  if(domainName.endsWith(UNIQ_SUBDOMAIN_PORTAL_DOMAIN) || domainName.endsWith(DEFAULT_PORTAL_DOMAIN)) { return true ; }
  
  ZIDDetails zidDetails = PublicUserMetaManagerBeanImpl.getInstance().getZIDDetailsByCustomDomain(domainName);
  
  if(zidDetails != null)
  {
   return zidDetails.isZCCustomDomainVerified(domainName);
  }
  return false;
 }

 /**
  * Accepts a frame URL whose host equals the request host, the IAM host, or the portal accounts
  * host. The portal accounts host is fixed on the "cn" setup and otherwise read from IAM.
  * Malformed URLs are logged and rejected.
  */
 public static boolean isAcceptablePortalIframeUrl(String iframeUrl, HttpServletRequest request)
 {
  try
  {
   String iframeDomain = new URL(iframeUrl).getHost();
   String accountsDomain = new URL(IAMProxy.getIAMServerURL()).getHost();
   String accountsPortalDomain = DataModelConstants.ZC_SETUPNAME.equals("cn") ? "accounts.zohoportal.com.cn" : new URL(IAMProxy.getClientServerURL()).getHost();
   
   if(iframeDomain.equalsIgnoreCase(request.getServerName()) || iframeDomain.equalsIgnoreCase(accountsDomain) ||
     iframeDomain.equalsIgnoreCase(accountsPortalDomain))
   {
    return true;
   }
  }catch(Exception ex)
  {
   LOGGER.log(Level.SEVERE, ex.getMessage(), ex);
  }
  return false;
 }
 
 /**
  * Turns on IAM's own federated login for the portal when the workspace feature is enabled, and
  * records success in an application property. Without the feature it throws.
  */
 public static void enableZohoFederatedLogin(long zaid, long appId, String appName) throws Exception
 {
  long workSpaceId = AppCreatorUtil.getZohoSpaceId();
  ZohoCreatorBean zohoCreatorBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBean", String.valueOf(workSpaceId));

  if(zohoCreatorBean.getIsFeatureEnabled(607))
  {
   String adminZuid = String.valueOf(ZCAccountUsers.getInstance().getSuperAdminZuid());
   String portalDomain = getPortalDomain(appId);
   
   IAMClientPortal portalApi = IAMIntegratorImpl.getInstance().getClientPortal(zaid, workSpaceId);
   boolean isZohoFedEnabled = portalApi.enableZohoAuthFederatedLogin(adminZuid, portalDomain, appName);
   
   if(isZohoFedEnabled)
   {
    ApplicationProperties.addOrUpdateAppProperty(workSpaceId, appId, 1208, "true");
   }
  }
  else
  {
   throw new Exception("Zoho Federated Login Feature Not Enabled For This Account.");
  }
 }
 
 /**
  * Turns that federated login off and records "false" in the same property, again only when the
  * feature is enabled.
  */
 public static void disableZohoFederatedLogin(long zaid, long appId) throws Exception
 {
  long workSpaceId = AppCreatorUtil.getZohoSpaceId();
  ZohoCreatorBean zohoCreatorBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBean", String.valueOf(workSpaceId));

  if(zohoCreatorBean.getIsFeatureEnabled(607))
  {
   IAMClientPortal portalApi = IAMIntegratorImpl.getInstance().getClientPortal(zaid, workSpaceId);
   boolean isZohoFedDisabled = portalApi.disableZohoAuthFederatedLogin();
   
   if(isZohoFedDisabled)
   {
    ApplicationProperties.addOrUpdateAppProperty(workSpaceId, appId, 1208, "false");
   }
  }
  else
  {
   throw new Exception("Zoho Federated Login Feature Not Enabled For This Account.");
  }
 }
 
 /**
  * Passes third-party identity provider credentials to IAM. An application without a portal does
  * nothing.
  */
 public static void enableFederatedLogin(String appLinkName, String clientId, String clientSecret, PortalConstants.AuthenticationMode authenticationMode) throws Exception
 {
  Customer_Portals portalObj = MetaManagerBeanImpl.getInstance().getApplication(appLinkName).getCustomerPortalEntity();
  if(portalObj != null)
  {
   long zaid = portalObj.getIamPortalId();
   IAMClientPortal portalApi = IAMIntegratorImpl.getInstance().getClientPortal(zaid, AppCreatorUtil.getZohoSpaceId());
   portalApi.enableThirdPartyFederation(clientId, clientSecret, authenticationMode);
  }
 }
 
 public static void disableFederatedLogin(String appLinkName, PortalConstants.AuthenticationMode mode) throws Exception
 {
  Customer_Portals portalObj = MetaManagerBeanImpl.getInstance().getApplication(appLinkName).getCustomerPortalEntity();
  if(portalObj != null)
  {
   long zaid = portalObj.getIamPortalId();
   IAMClientPortal portalApi = IAMIntegratorImpl.getInstance().getClientPortal(zaid, AppCreatorUtil.getZohoSpaceId());
   portalApi.disableThirdPartyFederation(mode);
  }
 }
 
 public static boolean isFederatedLoginEnabled(long zaid, long workspaceId) throws Exception
 {
  IAMClientPortal portalApi = IAMIntegratorImpl.getInstance().getClientPortal(zaid, workspaceId);
  // A null or empty list of enabled identity providers gives false.
  return (Boolean) Optional.ofNullable(portalApi.getEnabledFederatedIDPs()).map(enabledIDPs -> !(enabledIDPs.isEmpty())).orElse(false);
 }
 
 /**
  * Works out account and application from a portal URL. On the default portal domain, the
  * subdomain gives the account and the last path segment gives the link name. On a custom domain,
  * the ZID details and the domain's portal give them. Only non-empty values go into the map.
  */
 public static Map<String, String> getAppDetailsFromPortalUrl(String portalUrl) throws Exception
 {
  Map<String, String> details = new HashMap<>();
  URL url = new URL(portalUrl);
  String domain = url.getHost();
  String sharedBy = "";
  String appLinkName = "";
  String sharedByDisp = "";
  String subdomain = "";
  if(domain.endsWith(DEFAULT_PORTAL_DOMAIN))
  {
   subdomain = getSubDomainFromServerName(domain);
   List<String> userDetails = getUserDetailsFromSubDomain(subdomain);
   if(!(userDetails.isEmpty()))
   {
    sharedBy = userDetails.get(0);
    sharedByDisp = userDetails.get(1);
   }
   
   int index = portalUrl.lastIndexOf('/');
   if(index != -1)
   {
    appLinkName = portalUrl.substring(index + 1);
   }
  }
  else
  {
   ZIDDetails zidDetails = PublicUserMetaManagerBeanImpl.getInstance().getZIDDetailsByCustomDomain(domain);
   if(zidDetails != null) 
   {
    sharedBy = String.valueOf(zidDetails.getZid());
    sharedByDisp = zidDetails.getScreenName();
    subdomain = zidDetails.getSubDomain();
    HashMap<String, String> domainDetails = ClientPortalUtil.getDomainDetailsForPortalAccount(domain, sharedBy);
    if(!(domainDetails.isEmpty()))
    { 
     appLinkName = domainDetails.get("portalName");
    }
   }
  }  
  
  if(!("".equals(sharedBy)))
  {
   details.put("sharedBy", sharedBy);
  }
  if(!("".equals(appLinkName)))
  {
   details.put("appLinkName", appLinkName);
  }
  if(!("".equals(sharedByDisp)))
  {
   details.put("sharedByDisp", sharedByDisp);
  }
  if(!("".equals(subdomain)))
  {
   details.put("subdomain", subdomain);
  }
  
  return details;
 }
 
 /**
  * Sets the profile given to new users of the application's portal.
  */
 public static void updateDefaultProfile(Long appId, Long profileId) throws Exception
 {
  UpdateQuery updateQuery = new UpdateQueryImpl("Customer_Portals");
  updateQuery.setCriteria(ZCCriteria.get(new Column("Customer_Portals", "APPLICATION_ID"), appId, 0));
  updateQuery.setUpdateColumn("DEFAULT_PROFILE_ID", profileId);
  AppCreatorUtil.getPersistence().update(updateQuery);
 }
 
 /**
  * Saves a favicon file for the portal. An existing file id is overwritten in place. Otherwise a
  * new file is added and its id is stored in FAV_ICON. The stream is closed by try-with-resources.
  */
 public static void updateFavIcon(ZCApplication app, File favIconFile) throws Exception
 {
  CreatorFileAPI fileAPI = CreatorFileAPI.getInstance();

  try (InputStream istream = new FileInputStream(favIconFile))
  {
  Customer_Portals portalObj = app.getCustomerPortalEntity();
  Long currentIconPath = portalObj.getFavIcon();

  Long iconFileId = 0l;
  if(currentIconPath != null)
  {
   fileAPI.updateFile(currentIconPath, istream, CreatorIAMUtil.getCurrentZuid());
  }
  else
  {
   iconFileId = fileAPI.addFile(istream, favIconFile.getName(), "Portal Favicon", "image/x-icon", "ico", CreatorIAMUtil.getCurrentZuid().longValue(), false);
   UpdateQuery updateQuery = new UpdateQueryImpl("Customer_Portals");
   updateQuery.setCriteria(ZCCriteria.get(new Column("Customer_Portals", "APPLICATION_ID"), app.getApplicationId(), 0));
   updateQuery.setUpdateColumn("FAV_ICON", iconFileId);
   AppCreatorUtil.getPersistence().update(updateQuery);
  }
  }
 }
 
 /**
  * Returns the favicon download URL on the request's host, or "" when the portal has no icon.
  */
 public static String getFavIconPath(HttpServletRequest request, String sharedBy, String appLinkName) throws Exception
 {
  String favIconUrl = "";
  
  ZohoCreatorBean bean = AppCreatorUtil.getZohoCreatorBeanST(sharedBy);
  Customer_Portals portalObj = bean.getApplication(appLinkName).getCustomerPortalEntity();
  
  if(portalObj != null)
  {
   Long currentIconPath = portalObj.getFavIcon();
   if(currentIconPath != null)
   {
    favIconUrl =  request.getScheme() +"://"+ request.getServerName() + "/" + sharedBy + "/" + appLinkName + "/downloadPortalFavIcon";
   }
  }
  return favIconUrl;
 }
 
 /**
  * Deletes the stored icon file and clears FAV_ICON. A portal without an icon is left as it is.
  */
 public static void deleteFavIcon(ZCApplication app) throws Exception
 {
  CreatorFileAPI fileAPI = CreatorFileAPI.getInstance();

  Customer_Portals portalObj = app.getCustomerPortalEntity();
  Long currentIconPath = portalObj.getFavIcon();
  if(currentIconPath != null) 
  {
   fileAPI.deleteFile(currentIconPath);
   
   UpdateQuery updateQuery = new UpdateQueryImpl("Customer_Portals");
   updateQuery.setCriteria(ZCCriteria.get(new Column("Customer_Portals", "APPLICATION_ID"), app.getApplicationId(), 0));
   updateQuery.setUpdateColumn("FAV_ICON", null);
   AppCreatorUtil.getPersistence().update(updateQuery);
  } 
 }
 
 /**
  * Returns the subdomain of the portal's custom domain, or the account subdomain when there is
  * none, and "" when the application has no portal.
  */
 public static String getPortalSubdomain(String appLinkName, String sharedBy) throws Exception
 {
  String subdomain = "";
  ZohoCreatorBean zBean = AppCreatorUtil.getZohoCreatorBeanST(sharedBy);
  ZCApplication app = zBean.getApplication(appLinkName);
  Customer_Portals portalObj = app.getCustomerPortalEntity();
  if(portalObj != null)
  {
   if(portalObj.getCustomDomain() != null)
   {
    DataObject myDomainsDobj = AppCreatorUtil.getReadPersistence(sharedBy).get("My_Domains", ZCCriteria.get(new Column("My_Domains", "MY_DOMAIN_ID"), portalObj.getCustomDomain(), 0));
    Row domainRow = myDomainsDobj.getRow("My_Domains");
    subdomain = getSubDomainFromServerName(((String)domainRow.get("DOMAIN_NAME")));
   }
   else
   {
    subdomain = zBean.getAccount().getClientSubDomain();
   }
  }
  return subdomain;
 }

	/**
	 * Returns the portal host without scheme: the custom domain name, or the account subdomain
	 * plus DEFAULT_PORTAL_DOMAIN. An application without a portal gives "".
	 */
	public static String getPortalDomain(Long applicationId) throws Exception {
		String portalDomain = "";

		ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(applicationId);
		Customer_Portals portalObj = app.getCustomerPortalEntity();
		if (portalObj != null) {
			String domain = "";
			if (portalObj.getCustomDomain() != null) {
				Long domainId = portalObj.getCustomDomain();
				DataObject myDomainDobj = ZohoCreatorUtil.getPersistence().get("My_Domains", ZCCriteria.get(new Column("My_Domains", "MY_DOMAIN_ID"), domainId, 0));
				Row myDomainRow = myDomainDobj.getRow("My_Domains");
				domain = (String) myDomainRow.get("DOMAIN_NAME");
				portalDomain = domain;
			}
			else {
				ZCAccount account = MetaManagerBeanImpl.getInstance().getAccount();
				portalDomain = account.getClientSubDomain() + DEFAULT_PORTAL_DOMAIN;
			}
		}
		return portalDomain;
	}

	/**
	 * Stores portalDomain as the portal's domain. With no domainId, a My_Domains row is created
	 * and its generated id used. Otherwise that row is renamed. The portal row is updated, and a
	 * verified ZCCustomDomain_Urls row is added in the public database.
	 */
	public static void updateDefaultPortalDomain(Long workspaceId, Long applicationId, Long domainId, String portalDomain) throws DataAccessException {
		if (Objects.isNull(domainId)) {
			DataObject dataObject = DataAccess.constructDataObject();
			Row myDomainsRow = new Row("My_Domains");
			myDomainsRow.set("DOMAIN_NAME", portalDomain);
			dataObject.addRow(myDomainsRow);
			AppCreatorUtil.getPersistence().add(dataObject);
			domainId = (Long) myDomainsRow.get("MY_DOMAIN_ID");
		}
		else {
			UpdateQuery updateQuery = new UpdateQueryImpl("My_Domains");
			updateQuery.setUpdateColumn("DOMAIN_NAME", portalDomain);
			updateQuery.setCriteria(ZCCriteria.get(new Column("My_Domains", "MY_DOMAIN_ID"), domainId, 0));
			AppCreatorUtil.getPersistence().update(updateQuery);
		}

		UpdateQuery updateQuery = new UpdateQueryImpl("Customer_Portals");
		updateQuery.setUpdateColumn("DOMAIN", portalDomain);
		updateQuery.setUpdateColumn("CUSTOM_DOMAIN", domainId);
		updateQuery.setCriteria(ZCCriteria.get(new Column("Customer_Portals", "APPLICATION_ID"), applicationId, 0));
		AppCreatorUtil.getPersistence().update(updateQuery);

		PublicUserMetaManagerBean publicUserMetaManagerBean = PublicUserMetaManagerBeanImpl.getInstance();
		Long spaceIdCreatorUserId = publicUserMetaManagerBean.getCreatorUserIdByZid(workspaceId);
		DataObject dataObject = DataAccess.constructDataObject();
		Row zcCustomDomainUrlsRow = new Row("ZCCustomDomain_Urls");
		zcCustomDomainUrlsRow.set("SPACE_ID_CREATOR_USER_ID", spaceIdCreatorUserId);
		zcCustomDomainUrlsRow.set("CUSTOMDOMAIN_URL", portalDomain);
		zcCustomDomainUrlsRow.set("IS_VERIFIED", true);
		zcCustomDomainUrlsRow.set("ZC_ACCOUNT_ID", publicUserMetaManagerBean.getZCAccountID());
		dataObject.addRow(zcCustomDomainUrlsRow);
		PublicUserMetaManagerBeanImpl.getPublicDBWritePersistence().add(dataObject);
	}

	/**
	 * Returns the https URL of the portal: the custom domain root, or the default host with
	 * "/portal/<link>". An application without a portal gives "".
	 */
	public static String getPortalURL(Long applicationId) throws Exception {
		String portalUrl = "";

		ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(applicationId);
		Customer_Portals portalObj = app.getCustomerPortalEntity();
		if (portalObj != null) {
			String domain = "";
			if (portalObj.getCustomDomain() != null) {
				Long domainId = portalObj.getCustomDomain();
				DataObject myDomainDobj = ZohoCreatorUtil.getPersistence().get("My_Domains", ZCCriteria.get(new Column("My_Domains", "MY_DOMAIN_ID"), domainId, 0));
				Row myDomainRow = myDomainDobj.getRow("My_Domains");
				domain = (String) myDomainRow.get("DOMAIN_NAME");
				portalUrl = "https://" + domain;
			}
			else {
				ZCAccount account = MetaManagerBeanImpl.getInstance().getAccount();
				portalUrl = "https://" + account.getClientSubDomain() + DEFAULT_PORTAL_DOMAIN + "/portal/" + app.getApplicationLinkName();
			}
		}
		return portalUrl;
	}

	/**
	 * True for the customerportal home-page editor URL or an isCustomerPortal=true parameter.
	 */
	public static boolean isPageCustomisationEditRequest(HttpServletRequest request) throws Exception {
		return request.getRequestURI().contains("customerportal/editHomePage") || (request.getParameter("isCustomerPortal") != null && Boolean.parseBoolean(request.getParameter("isCustomerPortal")));
	}

	/**
	 * Returns one base URL per portal of the given applications, built the same way as in
	 * getPortalInfo.
	 */
	public static List<String> getSpacePortalUrls(Long[] applicationIds) throws Exception {
		List<String> portalUrls = new ArrayList<String>();
		ZCAccount account = MetaManagerBeanImpl.getInstance().getAccount();
		String subdomain = account.getClientSubDomain();
		SelectQuery customerPortalQuery = new SelectQueryImpl(new Table("Customer_Portals"));
		customerPortalQuery.addSelectColumn(new Column(null, "*"));
		customerPortalQuery.addJoin(new Join("Customer_Portals", "My_Domains", new String[] {
																							"CUSTOM_DOMAIN" },
																							new String[] {
																										"MY_DOMAIN_ID" },
																							1));
		customerPortalQuery.setCriteria(ZCCriteria.get(new Column("Customer_Portals", "APPLICATION_ID"), applicationIds, 8));
		DataObject portalDobj = ZohoCreatorUtil.getPersistence().get(customerPortalQuery);
		Iterator<Row> portalRowItr = portalDobj.getRows("Customer_Portals");
		while (portalRowItr.hasNext()) {
			Row portalRow = portalRowItr.next();
			subdomain = portalRow.get("DOMAIN") != null ? getSubDomainFromServerName(portalRow.get("DOMAIN").toString()) : subdomain;
			String portalUrl = "https://" + subdomain + DEFAULT_PORTAL_DOMAIN;
			if (portalRow.get("CUSTOM_DOMAIN") != null) {
				Row domainRow = portalDobj.getRow("My_Domains", portalRow);
				portalUrl = (String) domainRow.get("DOMAIN_NAME");
				Integer permissions = Integer.parseInt((String) portalRow.get("PERMISSIONS"), 16);

				boolean isAlwaysSecure = portalUrl.endsWith(UNIQ_SUBDOMAIN_PORTAL_DOMAIN) ? true : (permissions & PERMISSIONS_ISALWAYSSECURE) == PERMISSIONS_ISALWAYSSECURE;
				if (isAlwaysSecure) {
					portalUrl = "https://" + portalUrl;
				}
				else {
					portalUrl = "http://" + portalUrl;
				}
			}
			portalUrls.add(portalUrl);
		}
		return portalUrls;
	}

	/**
	 * Builds the context values that portal pages may use: admin email (read in sharedBy's
	 * context), admin screen name, client IP, application name and URI, and the current date and
	 * date-time in the application's format and time zone.
	 */
	public static Map<String, Object> getZohoVariables(HttpServletRequest request, String sharedBy, String appLinkName) throws Exception {
		Map<String, Object> contextMap = new HashMap<String, Object>();
		ZohoCreatorBean zcBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBeanST", sharedBy);
		ZCApplication app = zcBean.getApplication(appLinkName);
		SimpleDateFormat DateFormat = new SimpleDateFormat(app.getDateFormat());
		DateFormat.setTimeZone(TimeZone.getTimeZone(app.getTimeZone()));
		SimpleDateFormat TimeFormat = new SimpleDateFormat(app.getDateFormat() + " HH:mm:ss");
		TimeFormat.setTimeZone(TimeZone.getTimeZone(app.getTimeZone()));
		String sharedByDisp = SpaceUtil.getScreenNameFromZid(sharedBy);
		String appUri = '/' + sharedByDisp + '/' + appLinkName + '/';
		contextMap.put("adminuserid", MangoBean.newBiter(sharedBy).bite(LuckyLambdas.rethrow((LuckyLambdas.ThrowingSupplier) ZCAccountUsers.getInstance()::getSuperAdminEmail)));
		contextMap.put("adminuser", sharedByDisp);
		contextMap.put("ipaddress", request.getRemoteAddr());
		contextMap.put("appname", app.getApplicationName());
		contextMap.put("appuri", appUri);
		contextMap.put("currentdate", DateFormat.format(new Date()));
		contextMap.put("currenttime", TimeFormat.format(new Date()));
		return contextMap;
	}

	/**
	 * Sets both the text and the numeric confirmation status.
	 * User.InvitationStatus.fromStringValue must recognise the text.
	 */
	public static void updateConfirmationStatus(long zuid, String sharedBy, String status) throws Exception {
		UpdateQuery query = new UpdateQueryImpl("MyUsers");
		query.setCriteria(new Criteria(new Column("MyUsers", "ZUID"), zuid, 0));
		query.setUpdateColumn("CONFIRMATION_STATUS", status);
		query.setUpdateColumn("USER_CONFIRMATION_STATUS", User.InvitationStatus.fromStringValue(status).getIntStatus());
		query.setUpdateColumn("MODIFIED_DATETIME", System.currentTimeMillis());
		AppCreatorUtil.getPersistence(sharedBy).update(query);
	}

	/**
	 * Mails one template to several users through IAM invitations. Link markers are turned into
	 * anchors once. For each user the subject and message are filled from that user's values and
	 * written into mailParams before sending.
	 */
	public static void sendPortalInvite(String domainName, String administrator, Long clientZAID, String[] userIds, int templateType, HttpServletRequest request, ZCApplication app) throws Exception {
		JSONObject mailParams = ClientPortalUtil.getEmailTemplateJson(app.getApplicationLinkName(), templateType, request);
		StringBuilder templatemessage = ClientPortalUtil.replaceLinkFieldValues(new StringBuilder(mailParams.get("message").toString()));
		// Keep the unsubstituted subject, since mailParams is overwritten for each user
		String templateSubject = mailParams.get("subject").toString();
		for (String userId : userIds) {
			MyUsers user = ZCAccountUsers.getInstance().getMyUserEntity(Long.valueOf(userId));
			String emailId = user.getEmailId();
			String zuid = user.getZuid().toString();
			String userName = user.getName();
			Map<String, Object> valuesMap = getFieldValueMap(clientZAID, domainName, app.getApplicationLinkName(), app.getApplicationName(), administrator, emailId, userName);
			String subject = ContentGenerationUtil.getInstance().getValueString(valuesMap, templateSubject);
			// getValueStr returns a new string and leaves templatemessage unchanged, so the same
			// anchored template is reused for every user.
			String message = getValueStr(valuesMap, templatemessage);
			mailParams.put("subject", subject);
			mailParams.put("message", message);
			String portalUrl = getPortalURL(app.getApplicationId());

			CreatorIAMUtil.sendPortalInvite(clientZAID.toString(), zuid, emailId, mailParams, templateType, portalUrl);
		}
	}

	/**
	 * Builds a filled IAM template message for one user. In platform accounts whose developer
	 * service is a bookings service, the platform's bookings template is returned instead.
	 */
	public static TemplateMessageProto.TemplateMessage getEmailTemplate(String domainName, String appLinkName, String applicationName, String administrator, Long clientZAID, String emailId, String userName, int templateType, HttpServletRequest request) throws Exception {
		if (AuthUtil.isPlatform()) {
			String sharedBy = AuthUtil.getDeveloperScopeId().toString();
			ZohoCreatorBean zohoCreatorBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBeanST", sharedBy);
			ZCApplication developerApp = zohoCreatorBean.getApplication(appLinkName);
			ZCService zcservice = zohoCreatorBean.getService(developerApp.getApplicationId());
			if (zcservice.isZohoBookings()) {
				TemplateMessageProto.TemplateMessage tm = PlatformUtil.getEmailTemplateForBookings(zcservice, sharedBy, domainName, appLinkName, applicationName, administrator, clientZAID, emailId, userName, request);
				return tm;
			}
		}
		JSONObject mailParams = ClientPortalUtil.getEmailTemplateJson(appLinkName, templateType, request);
		StringBuilder templateMessage = ClientPortalUtil.replaceLinkFieldValues(new StringBuilder(mailParams.get("message").toString()));
		Map<String, Object> valuesMap = getFieldValueMap(clientZAID, domainName, appLinkName, applicationName, administrator, emailId, userName);
		String subject = ContentGenerationUtil.getInstance().getValueString(valuesMap, mailParams.get("subject").toString());
		String message = getValueStr(valuesMap, templateMessage);
		MetaManagerBean mmbi = MetaManagerBeanImpl.getInstance();
		ZCApplication zcApplication = mmbi.getApplication(appLinkName);
		String portalUrl = getPortalURL(zcApplication.getApplicationId());

		return TemplateMessageProto.TemplateMessage.newBuilder().setFrom(mailParams.getString("sender")).setReplyto(mailParams.getString("replyto")).setSubject(subject).setMessage(message).setServiceurl(portalUrl).build();
	}

	/**
	 * Builds the JSON settings of the phone bridge frame. The default bundle service and org come
	 * from the scope id. For bundle-type orgs, both are replaced by the looked-up bundle org. CSS
	 * paths are resolved against the static server prefix.
	 */
	public static String getPBPayLoad(String scopeId, String bundleId) throws Exception {
		JSONObject payLoad = new JSONObject();
		Long bundleOrgId = Long.valueOf(bundleId);
		String bundleServiceName = AccountsConstants.OrgType.ZBSMSORG.getServiceName();
		CreatorOrg currentOrg = SpaceUtil.getCurrentOrgFromCache(Long.valueOf(scopeId));

		if (currentOrg.getCreatorOrgType().equals(OrgConstants.CreatorOrgType.ZOHOONE_BUNDLE)) {
			ZohoOneOrg zoOrg = ZohoOneAPIUtil.getZohoOneOrg(AccountsConstants.ServiceOrgType.CREATOR.getType(), Long.parseLong(scopeId));
			bundleOrgId = zoOrg.getOrgId();
			bundleServiceName = AccountsConstants.OrgType.ONE.getServiceName();
		}

		String cssServerPrefix = PropertiesUtil.StaticResource.getIsDevSetup() ? "/creator" : ("https://" + PropertiesUtil.StaticResource.getCssServer()) + "/creator";
		String pbIframeCssPath = StaticResourceUtil.getResolvedFilePath("common/css/zcp_phonebridge.css", cssServerPrefix);
		String pbIframePopupCssPath = StaticResourceUtil.getResolvedFilePath("common/css/zcp_phonebridgepopup.css", cssServerPrefix);

		payLoad.put("serviceName", "ZohoCreator");
		payLoad.put("serviceId", scopeId);
		payLoad.put("bundleService", bundleServiceName);
		payLoad.put("bundleOrgId", bundleOrgId.toString());
		payLoad.put("smsDomain", LiveUtil.IS_DEVELOPMENT_SETUP ? "https://sms.dev.example" : ("https://" + com.zoho.conf.Configuration.getString("phonebridge.internal.domain")));
		payLoad.put("setupPageCssUrl", new String[] {
														pbIframeCssPath });
		payLoad.put("sdkCssUrl", new String[] {
												pbIframePopupCssPath });

		return payLoad.toString();
	}

	public static Boolean isMobileOTPFeatureEnabled() {
		return FeatureUtil.isFeatureEnabled(557);
	}

	public static String getMobileNumber(Long zuid) throws DataAccessException {
		ZCAccountUsers zcAccountUsers = ZCAccountUsers.getInstance();
		MyUsers user = zcAccountUsers.getMyUserEntity(zcAccountUsers.getUserIdFromZuid(zuid));
		return user.getMobileNumber();
	}

	/**
	 * True when the user's MyUsers row has a mobile number. An unknown ZUID makes the entity
	 * lookup fail.
	 */
	public static Boolean isMobilePortalUser(Long zuid) throws DataAccessException {
		return getMobileNumber(zuid) != null;
	}

	/**
	 * Returns 0 when the user has both a valid email and a valid mobile, 2 for a valid mobile
	 * only, and 1 in every other case, including email only or neither.
	 */
	public static Integer getAvailablePII(CreatorUser user) {
		String emailId = user.getPrimaryEmail();
		String mobileNumber = user.getMobileNumber();
		if (CreatorIAMUtil.isValidEmail(emailId) && CreatorIAMUtil.isValidMobileNumber(mobileNumber)) {
			return 0;
		}
		else if (CreatorIAMUtil.isValidMobileNumber(mobileNumber)) {
			return 2;
		}
		return 1;
	}

	/**
	 * Looks the user up by MOBILE_NUMBER when the input is a valid mobile number, else by
	 * EMAIL_ID, limited to role-6 users of the application. It returns the first match's user id
	 * or null.
	 */
	public static Long getPortalUserId(Long appId, String emailIdOrMobile) throws DataAccessException {
		Boolean isMobile = CreatorIAMUtil.isValidMobileNumber(emailIdOrMobile);

		SelectQuery selectQuery = new SelectQueryImpl(new Table("MyAppUsers"));
		selectQuery.addJoin(new Join("MyAppUsers", "MyUsers", new String[] {
																			"USER_ID" },
																			new String[] {
																						"USER_ID" },
																			2));
		selectQuery.addSelectColumn(new Column("MyAppUsers", "MYAPPUSER_ID"));
		selectQuery.addSelectColumn(new Column("MyAppUsers", "USER_ID"));
		selectQuery.addSelectColumn(new Column("MyUsers", "USER_ID"));

		Column loginIdColumn = isMobile ? new Column("MyUsers", "MOBILE_NUMBER") : new Column("MyUsers", "EMAIL_ID");
		Criteria criteria = ZCCriteria.get(loginIdColumn, emailIdOrMobile, 0);
		criteria = criteria.and(ZCCriteria.get(new Column("MyUsers", "ROLE"), "6", 0));
		criteria = criteria.and(ZCCriteria.get(new Column("MyAppUsers", "APPLICATION_ID"), appId, 0));

		selectQuery.setCriteria(criteria);

		DataObject dobj = AppCreatorUtil.getPersistence().get(selectQuery);
		if (dobj != null && !dobj.isEmpty()) {
			return dobj.getFirstRow("MyUsers").getLong("USER_ID");
		}
		return null;
	}

	public static Phonenumber.PhoneNumber getPhoneNumber(String mobileNumber, Integer defaultCountryCode) throws NumberParseException {
		PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();
		// A null country code gives an empty region, so the number must then carry its own "+"
		// country code to parse.
		String regionCode = defaultCountryCode != null ? phoneUtil.getRegionCodeForCountryCode(defaultCountryCode) : "";
		return phoneUtil.parse(mobileNumber, regionCode);
	}

	public static final String getRegionCode(Integer countryCode) {
		PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();
		return phoneUtil.getRegionCodeForCountryCode(countryCode).toUpperCase();
	}

	/**
	 * Parses without a region, so the input needs a leading "+", or a NumberParseException is
	 * thrown. For example, country code 91 and national number N format as "+91 N".
	 */
	public static final String formatMobileNumber(String mobileNumber) throws NumberParseException {
		PhoneNumberUtil phoneNumberUtil = PhoneNumberUtil.getInstance();
		Phonenumber.PhoneNumber phoneNumber = phoneNumberUtil.parse(mobileNumber, null);

		return "+" + phoneNumber.getCountryCode() + " " + phoneNumber.getNationalNumber();
	}

	/**
	 * Replaces each ${key} with its value from valuesMap. Keys not in the map stay in the text
	 * unchanged.
	 */
	public static String getValueStr(Map<String, Object> valuesMap, StringBuilder templateString) {
		StringSubstitutor sub = new StringSubstitutor(valuesMap);
		return sub.replace(templateString);
	}

	public static Integer getAllowedUserType(ZCApplication app) throws Exception {
		Customer_Portals portalObj = app.getCustomerPortalEntity();
		if (portalObj != null) {
			return portalObj.getAllowedSignupTypes();
		}
		return SIGNUP_TYPE_EMAIL_ONLY;
	}

	/**
	 * Stores the sign-up type, then sets IAM's unconfirmed-primary sign-in mode to "true" for
	 * every type except email-only and to "false" for email-only.
	 */
	public static void updateAllowedUserType(ZCApplication app, Integer userType) throws Exception{
		
		UpdateQuery query=new UpdateQueryImpl("Customer_Portals");
		query.setCriteria(ZCCriteria.get(new Column("Customer_Portals", "APPLICATION_ID"), app.getApplicationId(), 0));
		query.setUpdateColumn("ALLOWED_SIGNUP_TYPES",userType);
		AppCreatorUtil.getPersistence().update(query);
		if(userType!=ClientPortalUtil.SIGNUP_TYPE_EMAIL_ONLY){
			String zaid=app.getCustomerPortalEntity().getIamPortalId().toString();
			IAMProxy.getInstance().getClientPortalAPI(zaid).addClientPortalConfiguration(
					SERVICE_CONFIG_SUPPLIER.getIAMOrgType().getType(), zaid, "allow.unconfirmed.primary.signin.mode", "true");
		}else{
			String zaid=app.getCustomerPortalEntity().getIamPortalId().toString();
			IAMProxy.getInstance().getClientPortalAPI(zaid).addClientPortalConfiguration(
					SERVICE_CONFIG_SUPPLIER.getIAMOrgType().getType(), zaid, "allow.unconfirmed.primary.signin.mode", "false");
		}
		
	}


	/**
	 * A subdomain is taken when it is "public" in any case, or when it matches a screen name or an
	 * account SUBDOMAIN of another ZID in the same account. Rows of sharedBy itself are left out,
	 * so an account can keep its own name.
	 */
	public static boolean checkIfPortalSubDomainIsTaken(String subDomain,String sharedBy) throws ZCLSQLException, DataAccessException {

		if (subDomain.equalsIgnoreCase("public")) {
			return true;
		}
		Long zcaidSurrogateKey = PublicUserMetaManagerBeanImpl.getInstance().getZCAccountID();
		Column creatorUserIdColumn = new Column("Creator_Zids", "CREATOR_USER_ID");
		SelectQuery screenNameSelQuery = new SelectQueryImpl(new Table("Creator_Zids"));
		screenNameSelQuery.addSelectColumn(creatorUserIdColumn.count());
		Join creatorScreenNameJoin = new Join("Creator_Zids", "Creator_ScreenNames", new String[] {"SCREEN_NAME_ID"}, new String []{"SCREEN_NAME_ID"}, Join.INNER_JOIN);
		screenNameSelQuery.addJoin(creatorScreenNameJoin);
		Criteria screenNameCriteria=ZCCriteria.get(new Column("Creator_ScreenNames", "ZC_ACCOUNT_ID"), zcaidSurrogateKey, 0)
				.and(ZCCriteria.get(new Column("Creator_ScreenNames", "SCREEN_NAME"), subDomain, 0));
		screenNameCriteria=screenNameCriteria.and(ZCCriteria.get(new Column("Creator_Zids", "ZC_ACCOUNT_ID"), zcaidSurrogateKey, 0)
				.and(ZCCriteria.get(new Column("Creator_Zids", "ZID"), sharedBy, 1)));
		screenNameSelQuery.setCriteria(screenNameCriteria);
		try (ZCDataSet dataSet = CreatorDataAccess.getDBAccess().getDataSet(screenNameSelQuery)) {
			if (dataSet.next()) {
				Integer rowCount = (Integer)dataSet.getValue(1);
				if (rowCount > 0) {
					return true;
				}
			}

		}
		
		SelectQuery accountPropSelQuery = new SelectQueryImpl(new Table("Creator_Zids"));
		accountPropSelQuery.addSelectColumn(creatorUserIdColumn.count());
		Join accountPropJoin = new Join("Creator_Zids", "Account_Properties", new String[] {"CREATOR_USER_ID"}, new String []{"SPACE_ID_CREATOR_USER_ID"}, Join.INNER_JOIN);
		accountPropSelQuery.addJoin(accountPropJoin);
		Criteria accountPropCriteria=ZCCriteria.get(new Column("Account_Properties", "ZC_ACCOUNT_ID"), zcaidSurrogateKey, 0)
										.and(ZCCriteria.get(new Column("Account_Properties", "SUBDOMAIN"), subDomain, 0));
		accountPropCriteria=accountPropCriteria.and(ZCCriteria.get(new Column("Creator_Zids", "ZC_ACCOUNT_ID"), zcaidSurrogateKey, 0)
								.and(ZCCriteria.get(new Column("Creator_Zids", "ZID"), sharedBy, 1)));
		accountPropSelQuery.setCriteria(accountPropCriteria);
		try (ZCDataSet dataSet = CreatorDataAccess.getDBAccess().getDataSet(accountPropSelQuery)) {
			if (dataSet.next()) {
				Integer rowCount = (Integer)dataSet.getValue(1);
				if (rowCount > 0) {
					return true;
				}
			}
		}
		return false;
	}
	
	/**
	 * Rebuilds the pass-through query string in a fixed order: iframeUrl, hideSignUp, serviceurl,
	 * login_id. Each value is URL-encoded. The first value present takes "?" and the rest take
	 * "&". For example, hideSignUp=true and login_id=x give "?hideSignUp=true&login_id=x".
	 */
	public static String getQueryParams(HttpServletRequest request) throws Exception{
		String oAuthParams = "";
		if(request.getParameter("iframeUrl") != null) {
			oAuthParams += "?iframeUrl=" + IAMEncoder.encodeURL(request.getParameter("iframeUrl"));
		}
		if(request.getParameter("hideSignUp") != null) {
			String seperator = "".equals(oAuthParams) ? "?" : "&";
			oAuthParams += seperator + "hideSignUp=" + IAMEncoder.encodeURL(request.getParameter("hideSignUp"));
		}
		if(request.getParameter("serviceurl") != null) {
			String seperator = "".equals(oAuthParams) ? "?" : "&";
			oAuthParams += seperator + "serviceurl=" + IAMEncoder.encodeURL(request.getParameter("serviceurl"));
		}
		if(request.getParameter("login_id") != null) {
			String seperator = "".equals(oAuthParams) ? "?" : "&";
			oAuthParams += seperator + "login_id=" + IAMEncoder.encodeURL(request.getParameter("login_id"));
		}
		
		return oAuthParams;
	}
	
	/**
	 * Removes throttling rules of an IAM portal from the public database. Throttle rows linked to
	 * the portal or its users are deleted first, then each Resource that no remaining Throttle_Key
	 * references. Failures are logged.
	 */
	public static void portalThrottlingRulesCleanUp(Long iamPortalId) {
		try {
			LOGGER.log(Level.SEVERE, "#THROTTLING :: RULES DELETION FOR IAM_PORTAL_ID : {0}", new Object[] {iamPortalId});
			Persistence persistence = PublicUserMetaManagerBeanImpl.getPublicDBWritePersistence();
			
			SelectQuery selectQuery = new SelectQueryImpl(new Table("Throttle"));
			selectQuery.addSelectColumn(new Column(null, "*"));
		
			selectQuery.addJoin(new Join("Throttle", "Portal_Throttle", new String[] {"THROTTLE_ID"}, new String[] {"THROTTLE_ID"}, Join.LEFT_JOIN));
			selectQuery.addJoin(new Join("Throttle", "Portal_User_Throttle", new String[] {"THROTTLE_ID"}, new String[] {"THROTTLE_ID"}, Join.LEFT_JOIN));
			selectQuery.addJoin(new Join("Throttle", "Throttle_Key", new String[] {"THROTTLE_ID"}, new String[] {"THROTTLE_ID"}, Join.INNER_JOIN));
			selectQuery.addJoin(new Join("Throttle_Key", "Resource", new String[] {"RESOURCE_ID"}, new String[] {"RESOURCE_ID"}, Join.INNER_JOIN));
			selectQuery.setCriteria(ZCCriteria.get(new Column("Portal_Throttle", "IAM_PORTAL_ID"), iamPortalId, 0) //No I18N
									.or(ZCCriteria.get(new Column("Portal_User_Throttle", "IAM_PORTAL_ID"), iamPortalId, 0))); //No I18N
			DataObject throttleDataObject = persistence.get(selectQuery);
			
			if (throttleDataObject == null || throttleDataObject.isEmpty()) {
				return ;
			}
			Iterator<Row> throttleIter = throttleDataObject.getRows("Throttle");
			List<Long> throttleIds = new ArrayList<>();
			while (throttleIter.hasNext()) {
				throttleIds.add((Long) throttleIter.next().get("THROTTLE_ID")); //No I18N
			}
			
			Criteria throttleCriteria = new Criteria(new Column("Throttle", "THROTTLE_ID"), throttleIds.toArray(), //No I18N
					Criteria.IN);
			// Throttle rows are deleted before resources are checked, so keys of the deleted
			// throttles no longer count as references.
			persistence.delete(throttleCriteria);

			Iterator<Row> resourceIter = throttleDataObject.getRows("Resource");
			List<Long> resourceIds = new ArrayList<>();
			while (resourceIter.hasNext()) {
				resourceIds.add((Long) resourceIter.next().get("RESOURCE_ID")); //No I18N
			}
			
			SelectQuery query = new SelectQueryImpl(new Table("Throttle_Key"));
			query.addSelectColumn(new Column(null, "*"));
			query.setCriteria(new Criteria(new Column("Throttle_Key", "RESOURCE_ID"), resourceIds.toArray(), //No I18N
					Criteria.IN));
			DataObject throttleKeyDataObject = persistence.get(query);
			
			// With no key left for any of these resources, all of them are deleted. Otherwise only
			// the resources without a remaining key are deleted.
			if (throttleKeyDataObject.isEmpty()) {
				Criteria resourceCriteria = new Criteria(new Column("Resource", "RESOURCE_ID"), resourceIds.toArray(), //No I18N
						Criteria.IN);
				persistence.delete(resourceCriteria);
			}
			else {
				List<Long> resourcesToBeDeleted = new ArrayList<>();
				for (Long resourceId: resourceIds) {
					Criteria resourceCriteria = new Criteria(new Column("Throttle_Key", "RESOURCE_ID"), resourceId, //No I18N
							Criteria.EQUAL);
					Row throttleKeyRow = throttleKeyDataObject.getRow("Throttle_Key", resourceCriteria);
					if (Objects.isNull(throttleKeyRow)) {
						resourcesToBeDeleted.add(resourceId);	
					}
				}
				
				Criteria resourcesToBeDeletedCriteria = new Criteria(new Column("Resource", "RESOURCE_ID"), //No I18N
						resourcesToBeDeleted.toArray(), Criteria.IN);
				persistence.delete(resourcesToBeDeletedCriteria);
			}
			LOGGER.log(Level.SEVERE, "#THROTTLING :: RULES DELETION COMPLETE FOR PORTAL ID : {0}", new Object[] {iamPortalId});
        } catch (Exception exception) {
                LOGGER.log(Level.SEVERE, "[ACCOUNT DELETION EXCEPTION] - portalThrottlingRulesCleanUp :: {0}", exception); //No I18N
        }
}
	
	/**
	 * Collects theme, font, logo and custom-theme values for the application. When colorType is 2,
	 * customColors are copied; otherwise the preset colour is copied. Empty layout or logo data
	 * leaves those keys out.
	 */
	public static JSONObject getAppLogoDetails(ZCApplication app)  throws Exception{
		JSONObject applicationJSON = new JSONObject();
		applicationJSON.put("APPLINKNAME", app.getApplicationLinkName());
		applicationJSON.put("APPDISPLAYNAME", app.getApplicationName());
		JSONObject layoutAndColor = CustomThemeUtil.getLayoutAndColorDataForDevice(app.getApplicationId(), 1);
		if (layoutAndColor.length() != 0) {
			applicationJSON.put("APPTHEME", layoutAndColor.get("layoutType"));
			if (layoutAndColor.getInt("colorType") == 2) {
				applicationJSON.put("CUSTOMCOLORS", layoutAndColor.get("customColors"));
			} else {
				applicationJSON.put("APPTHEMECOLOR", layoutAndColor.optInt("presetColor"));
			}
		}
		applicationJSON.put("CUSTOMFONTNAME", CustomThemeUtil.getCustomFonts(app, 1));
		JSONObject logoData = CustomThemeUtil.getAppLogoDetails(app, 1);
		if(logoData.length() != 0) {
			applicationJSON.put("LOGOPREFERENCE", logoData.get("logoPreference"));
			applicationJSON.put("LOGOPLACEMENT", logoData.get("logoPlacement"));
		}
		applicationJSON.put("CUSTOMTHEME", app.getUsedThemeEntity() != null);
		return applicationJSON;
	}
	
	

	
	/**
	 * Stores the published DKIM selector of the email's domain on the IAM portal under
	 * "domain_selector_<domain>". A domain without a published record is skipped.
	 */
	public static void configureEmailDomainSelector(Long clientZAID, String emailId, Long spaceId) throws DataAccessException, IAMException, IllegalAccessException {	
		String emailDomain = AuthUtil.getDomainName(emailId);
		JSONObject dkimDetails = ServiceDetailsImpl.getInstance().getPublishedDKIMSelector(emailDomain);
		if (!dkimDetails.optBoolean("isDKIMRecordPublished")) {
			return;
		}
		String configName = Strings.lenientFormat("domain_selector_%s", emailDomain); //No I18N
		String configValue = dkimDetails.optString("selector");
		IAMIntegrator.getInstance().getClientPortal(clientZAID, spaceId).addClientPortalConfiguration(configName, configValue);
	}
	
	/**
	 * Builds the sign-in and forgot-password frame URLs like getClientRegisterSnippet, but always
	 * with dcc=true and no builder-host preview paths. The results are stored HTML-encoded as
	 * request attributes.
	 */
	public static void constructIframeURLsForSignInPage(HttpServletRequest request, String scopeId, String appLinkName) throws Exception {	
		String iamUrl = ZohoCreatorUtil.IS_ONPREMISE ? DataModelConstants.IAM_PORTAL_CONTEXT + '/' : IAMProxy.getClientServerURL() + "/";
		String accountServerName = IAMProxy.getIAMServerURL();
		
		String creatorServerName = AppCreatorUtil.getServerPrefix(request, false);
		String signinServerName = LiveUtil.isPortalMobileRequest(request) ? accountServerName : "https://"+ creatorServerName;
		
		String signInDomain = ZohoCreatorUtil.IS_ONPREMISE ? iamUrl : signinServerName + '/';
		String clientZAID = String.valueOf(request.getAttribute("clientZAID"));
		String signInPath = "accounts/p/" +clientZAID+ "/signin";
		String language = (String) request.getAttribute("language");
		
		String forgotPasswordDomain = ZohoCreatorUtil.IS_ONPREMISE ? iamUrl : "https://"+ creatorServerName + "/";
		String forgotPassPath = "accounts/p/" +clientZAID+ "/password";
		
		String serviceURL = request.getParameter("serviceurl") != null ? String.valueOf(request.getParameter("serviceurl")) : null;
		String redirectServiceUrl = String.valueOf(request.getAttribute("redirectUrl"));
		
		String portalCssUrlDomain = PropertiesUtil.StaticResource.getIsDevSetup().booleanValue() && !ZohoCreatorUtil.IS_ONPREMISE ? "https://"+request.getServerName() : "";
		String zcp_clientsignincss =  portalCssUrlDomain + "/" +scopeId+ "/" +appLinkName+ "/downloadPortalCustomCss" + "/login";
		String zcp_clientfpcss =  portalCssUrlDomain + "/" +scopeId+ "/" +appLinkName+ "/downloadPortalCustomCss" + "/reset";
		
		String oAuthParams = getQueryParams(request);
		int orgType = SERVICE_CONFIG_SUPPLIER.getIAMOrgType().getType();
		String signinFrameUrl = signInDomain + signInPath + "?dcc=true&orgtype=" + orgType + "&hide_fp=true&service_language="+ language + "&css_url=" + zcp_clientsignincss;
		String forgotPassUrl = forgotPasswordDomain + forgotPassPath + "?dcc=true&orgtype=" + orgType + "&serviceurl="+(serviceURL != null ? java.net.URLEncoder.encode(serviceURL) : java.net.URLEncoder.encode(redirectServiceUrl + oAuthParams))+ "&service_language="+ language + "&css_url=" + zcp_clientfpcss;
		String login_id = request.getParameter("login_id") != null ? String.valueOf(request.getParameter("login_id")) : null;
		String idpParam = request.getParameter("idp") != null ? String.valueOf(request.getParameter("idp")) : null;
		String digestParam = request.getParameter("digest") != null ? String.valueOf(request.getParameter("digest")) : null;
		if(login_id != null) {
			signinFrameUrl += "&LOGIN_ID=" + java.net.URLEncoder.encode(login_id);
			forgotPassUrl += "&LOGIN_ID=" + java.net.URLEncoder.encode(login_id);
		}
		if(serviceURL != null) {
			signinFrameUrl += "&serviceurl="+ java.net.URLEncoder.encode(serviceURL);
		}
		if(idpParam != null) {
			signinFrameUrl += "&idp="+ java.net.URLEncoder.encode(idpParam);
		}
		
		if(digestParam != null) {
			forgotPassUrl += "&digest="+ java.net.URLEncoder.encode(digestParam);
		}
		
		if (LiveUtil.isPortalMobileRequestFromAndroid(request)) {
			signinFrameUrl += "&scopes=ZohoCreator/creatorapi,ZohoContacts/photoapi&appname=ZohoCreator Android&hide_signup=true";
		}
		else if (LiveUtil.isPortalMobileRequestFromIOS(request)) {
			signinFrameUrl += "&scopes=ZohoCreator/creatorapi,ZohoContacts/photoapi&hidegooglesignin=true&appname=ZohoCreatorPortal-iOS&hide_signup=true";
		}
		
		if (request.getParameter("iframeUrl") != null) {
			String frameURL = (String) request.getParameter("iframeUrl");
			String userAgent = ((String) request.getHeader("User-Agent")).toUpperCase(); // No I18N
			if (isAcceptablePortalIframeUrl(frameURL, request)) {
				signinFrameUrl = frameURL;
				signinFrameUrl = signinFrameUrl + "&hide_fp=true&css_url=" + zcp_clientsignincss;
				if (getURIParamValFromURL(signinFrameUrl, "servicename").isEmpty()) {
					signinFrameUrl += "&servicename="+SERVICE_CONFIG_SUPPLIER.getIAMOrgType().getServiceName();
				}
				String accountsPortalDomain = new URL(IAMProxy.getClientServerURL()).getHost();						
				String frameUrlDomain = new URL(signinFrameUrl).getHost();						
				if (accountsPortalDomain.equalsIgnoreCase(frameUrlDomain)) {//  No I18N
					signinFrameUrl = signinFrameUrl.replaceFirst(accountsPortalDomain, request.getServerName());
				}
				if (userAgent.contains("ANDROID") && !userAgent.contains("FIREFOX")){
					if (getURIParamValFromURL(signinFrameUrl, "load_iframe").isEmpty()) {
						signinFrameUrl = signinFrameUrl + "&load_iframe=true";
					}
				}
				if (userAgent.contains("FIREFOX") && !getURIParamValFromURL(signinFrameUrl, "load_iframe").isEmpty()) { //No I18N
					signinFrameUrl = signinFrameUrl.replace("&load_iframe=true", "");
				}
				if (login_id != null) {
					signinFrameUrl += "&LOGIN_ID=" + java.net.URLEncoder.encode(login_id);
				}
			}
		}
		request.setAttribute("signinFrameUrl", IAMEncoder.encodeHTMLAttribute(signinFrameUrl));
		request.setAttribute("forgotPassUrl", IAMEncoder.encodeHTMLAttribute(forgotPassUrl));
	}
	
	/**
	 * Returns the ZUID of the application's portal user with this email, read from the cached
	 * persistence, or null when there is none.
	 */
	public static Long getPortalUserZuid(Long appId, String emailId) throws DataAccessException {
		SelectQuery query = new SelectQueryImpl(new Table("MyUsers"));
		query.addJoin(new Join("MyUsers", "MyAppUsers", new String[]{"USER_ID"}, new String[] { "USER_ID" }, Join.INNER_JOIN));
		query.addSelectColumn(new Column("MyUsers", "USER_ID"));
		query.addSelectColumn(new Column("MyUsers", "ZUID"));
		Criteria ct = 
			ZCCriteria.get(new Column("MyUsers", "EMAIL_ID"), emailId, 0).
			and(ZCCriteria.get(new Column("MyAppUsers", "APPLICATION_ID"), appId, 0)).
			and(ZCCriteria.get(new Column("MyUsers", "ROLE"), PortalConstants.ROLE_PORTAL_USERS, 0));
		query.setCriteria(ct);
		DataObject dobj = ZohoCreatorUtil.getCachedPer().get(query);
		if(dobj.containsTable("MyUsers")) {
			Row firstRow = dobj.getFirstRow("MyUsers");
			return (Long)firstRow.getLong("ZUID");
		}
		return null;
	}
	public static boolean isUniqueSubdomainEnabled() {
		return(FeatureUtil.isFeatureEnabled(228));
	}
	
	/**
	 * A null or blank email throws IllegalArgumentException. "Default" turns into the first
	 * ':'-separated part of the platform sender setting for a from address and into "" for a
	 * reply-to. Any other value is returned unchanged.
	 */
	public static String resolvePortalSenderMail(String email, boolean isFromEmail) {
		 Preconditions.checkArgument(email != null && !email.isBlank(), "Email Address is invalid");
		 if(isFromEmail) {
		 	return email.equals("Default") ?  BusinessUtil.getRebrandValForKey("defaultPortalSenderEmailProperties").split(":")[0] : email;
		 }
		 else {
			 return email.equals("Default") ? "" : email;
		 }
	}
	
	/**
	 * Dev and local setups always count, and other setups count only when the feature flag is on.
	 */
	public static boolean isPortalDomainTestingAccount() {
		boolean isLocal = PropertiesUtil.StaticResource.getIsDevSetup() || DataModelConstants.ZC_SETUPNAME.equals("local");  //No I18N
		return isLocal || FeatureUtil.isFeatureEnabled(677);
	}
}
