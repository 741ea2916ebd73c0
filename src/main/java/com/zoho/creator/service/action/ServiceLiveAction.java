/*
 * Handles the live client requests of a service app: portal and custom domain mapping and
 * verification, subscription pages and payment calls, Deluge function and webhook runs, per-client
 * custom functions, sender email verification, calendar sync notifications and branding. Handlers
 * read the app, scope and login from the thread-local AuthUtil.variables. They reach the service,
 * its clients, plans and subscriptions through a ServiceCreatorBean looked up under the developer
 * scope. Void handlers write JSON or text to the inherited response and mostly turn exceptions
 * into error replies. String handlers push page data with addToValueStack and return a Struts
 * result name. Domain verification state is shared through app property 605.
 */
package com.zoho.creator.service.action;

import com.adventnet.appcreator.bean.ServiceCreatorBean;
import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.forms.WorkflowBean;
import com.adventnet.appcreator.objects.CreatorRequest;
import com.adventnet.appcreator.populate.ConstrainedPopulation;
import com.adventnet.appcreator.security.AppCreatorAuthUtil;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.ApplicationProperties;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.CreatorEncryptAgent;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.SendMailUtil;
import com.adventnet.appcreator.util.UserAgentParser;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.iam.IAMProxy;
import com.adventnet.iam.IAMUtil;
import com.adventnet.iam.ServiceOrg;
import com.adventnet.iam.ServiceOrgAPI;
import com.adventnet.iam.security.SecurityUtil;
import com.adventnet.iam.security.UploadedFileItem;
import com.adventnet.iam.xss.IAMEncoder;
import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.Row;
import com.adventnet.sas.ds.SASThreadLocal;
import com.opensymphony.xwork2.ActionContext;
import com.zoho.accounts.AccountsConstants;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.authorization.Variables;
import com.zoho.creator.authorization.account.deletion.util.ADConstants;
import com.zoho.creator.authorization.account.deletion.util.ADHandlerUtil;
import com.zoho.creator.authorization.account.deletion.util.ADReminderUtil;
import com.zoho.creator.authorization.user.CreatorUser;
import com.zoho.creator.authorization.util.AuthUtil;
import com.zoho.creator.authorization.util.CreatorIAMUtil;
import com.zoho.creator.config.util.PropertiesUtil;
import com.zoho.creator.deluge.util.DelugeScriptHandler;
import com.zoho.creator.deluge.util.DelugeUtil;
import com.zoho.creator.edit.action.ApplicationEditSupport;
import com.zoho.creator.edit.util.ClientPortalUtil;
import com.zoho.creator.edit.util.DomainVerificationUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.appcreator.Account;
import com.zoho.creator.entitymodel.appcreator.Custom_Workflow;
import com.zoho.creator.entitymodel.appcreator.Plan_Limit;
import com.zoho.creator.entitymodel.appcreator.Profiles;
import com.zoho.creator.entitymodel.appcreator.Service_Account;
import com.zoho.creator.entitymodel.appcreator.Service_Account_Contact;
import com.zoho.creator.entitymodel.appcreator.Service_Addon;
import com.zoho.creator.entitymodel.appcreator.Service_Limit;
import com.zoho.creator.entitymodel.appcreator.Service_Plan;
import com.zoho.creator.entitymodel.appcreator.Subscriptions;
import com.zoho.creator.iengine.constants.Connections;
import com.zoho.creator.iengine.dao.connection.ZCConnection;
import com.zoho.creator.iengine.dao.service.ZCIntegService;
import com.zoho.creator.iengine.dto.connection.ConnectionInfo;
import com.zoho.creator.iengine.dto.payment.PaymentPageInfo;
import com.zoho.creator.iengine.exception.ResourceException;
import com.zoho.creator.iengine.factory.IEClientFactory;
import com.zoho.creator.iengine.handler.ResponseHandler;
import com.zoho.creator.iengine.httpclient.HttpClientException;
import com.zoho.creator.iengine.httpclient.HttpClientFactory;
import com.zoho.creator.iengine.httpclient.HttpClientResponse;
import com.zoho.creator.iengine.integrator.zohocheckout.GatewayIntegrator;
import com.zoho.creator.iengine.integrator.zohocheckout.PaymentPageIntegrator;
import com.zoho.creator.iengine.integrator.zohocheckout.PaymentSettingIntegrator;
import com.zoho.creator.ipaas.creatorutil.CommonUtil;
import com.zoho.creator.ipaas.util.ConnectionUtil;
import com.zoho.creator.ipaas.util.EnvironmentUtil;
import com.zoho.creator.live.action.LiveContext;
import com.zoho.creator.live.exception.app.AppNotAccessibleException;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.PublicUserMetaManagerBean;
import com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCAppResource;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.publicmeta.ZIDDetails;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.creator.operation.emailmanagement.SenderEmailProcessor;
import com.zoho.creator.packages.util.AppUpdateManager;
import com.zoho.creator.packages.util.PackageConstants;
import com.zoho.creator.platform.metaobject.ZCService;
import com.zoho.creator.platform.metaobject.ZCServiceClients;
import com.zoho.creator.platform.metaobject.ZCServicePlan;
import com.zoho.creator.platform.metaobject.ZCServiceSettings;
import com.zoho.creator.pricing.Limit;
import com.zoho.creator.pricing.MailTemplate;
import com.zoho.creator.pricing.UpdatePlanImpl;
import com.zoho.creator.pricing.meta.AddOn;
import com.zoho.creator.pricing.usagelimit.UsageLimit;
import com.zoho.creator.pricing.util.FeatureStatusUtil;
import com.zoho.creator.pricing.wrapper.ZCPlanMeta;
import com.zoho.creator.scheduler.system.SystemScheduler;
import com.zoho.creator.service.deluge.ZCPScriptProcessor;
import com.zoho.creator.service.deluge.dto.ZCPAPIFunctionInfo;
import com.zoho.creator.service.deluge.dto.ZCPCreatorFunctionInfo;
import com.zoho.creator.service.deluge.util.ZCPScriptConstants;
import com.zoho.creator.service.exception.ServiceCreatorException;
import com.zoho.creator.service.pricing.ZCPNonZohoSubscriptionEmulator;
import com.zoho.creator.service.pricing.ZCPSubscriptionEmulator;
import com.zoho.creator.service.template.EmailTemplate;
import com.zoho.creator.service.util.PlatformUtil;
import com.zoho.creator.service.util.ServiceAPIsUtil;
import com.zoho.creator.service.util.ServiceConstants;
import com.zoho.creator.service.util.ServiceCreatorUtils;
import com.zoho.creator.service.util.ServicePaymentAPIUtil;
import com.zoho.creator.service.util.ServicePaymentUtil;
import com.zoho.creator.service.util.ServiceTemplateUtil;
import com.zoho.creator.util.CoreUtils;
import com.zoho.deluge.execute.Resultant;
import com.zoho.instrument.ma.FeatureTracker;
import com.zoho.instrument.ma.TrackerData;
import com.zoho.instrument.ma.TrackerDataStore;
import com.zoho.resource.util.RESTUtil;
import com.zoho.zcpi.pricing.constants.PricingConstants;
import com.zoho.zohoone.ZohoOneUtil;
import com.zoho.zohoone.vo.ZohoOneOrg;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.net.URLDecoder;
import java.security.SecureRandom;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.servlet.ServletInputStream;
import javax.servlet.http.HttpServletRequest;

import org.apache.struts2.dispatcher.Parameter;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class ServiceLiveAction extends LiveContext {

    private static Logger logger = Logger.getLogger(ServiceLiveAction.class.getName());
    /**
     * Redirect target that showSubscription fills just before it returns "redirect". It is read
     * back through getLocation and is left unset on every other path.
     */
    private String location;
    /**
     * Template for a new custom function. updateCustomFunction puts the requested name where
     * "<type>" stands, so a name of reminder yields ZBCustomFunction.reminder, which takes map
     * bookingInfo and returns an empty string.
     */
    private static String zbCustomFunction = "string ZBCustomFunction.<type>(map bookingInfo)\n{\n return \"\"; \n}";
    /**
     * Result name that showSubscriptionSummary and showSubscriptionChange return instead of
     * "success" when the service is a creator solution.
     */
    private static final String CUSTOMUI = "customui";

    public String getLocation() {
        return location;
    }

    /**
     * Returns the app's domain verification code, the CNAME target and the HTML file path a client
     * uses to prove ownership of a custom domain. The code is created on the first request and
     * stored, so repeated calls return the same value until verifyDomain replaces it after a
     * successful check.
     */
    public void getDomainVerificationDetails() throws JSONException, IOException {
        PrintWriter out = null;
        try {
            // The link name from the request context is resolved to the ZCApplication because the
            // property store is keyed by numeric application id.
            String appLinkName = AuthUtil.variables.get().getApplication().getAppLinkName();
            MetaManagerBean mmb=MetaManagerBeanImpl.getInstance();
            ZCApplication app=mmb.getApplication(appLinkName);
            // App property 605 holds the domain verification code
            String domainVerificationCode = ApplicationProperties.getAppProperty(null, app.getApplicationId(), 605);
            logger.log(Level.INFO, "[ZCP][INFO] DOMAIN_VERIFICATION_CODE for APPLICATION_ID :: {0} CODE :: {1}", new Object[]{app.getApplicationId(),domainVerificationCode});    
            // With no stored code yet, one is generated with the argument 7 and persisted before
            // answering. verifyDomain later compares against this same value, the one the client
            // was shown.
            if (domainVerificationCode == null) {
                domainVerificationCode = DomainVerificationUtil.getDomainVerificationCode(7);
                logger.log(Level.INFO, "[ZCP][INFO] NEW DOMAIN_VERIFICATION_CODE for APPLICATION_ID :: {0} CODE :: {1}", new Object[]{app.getApplicationId(),domainVerificationCode});    
                ApplicationProperties.addOrUpdateAppProperty(null, app.getApplicationId(), 605, domainVerificationCode);
            }
            // Headers are set only once the code is known; the error branch below writes without
            // them.
            response.setContentType("application/json");
            response.setCharacterEncoding("UTF-8");
            JSONObject responseObj = new JSONObject();
            responseObj.put("verificationCode", domainVerificationCode);    
            responseObj.put("cname", ClientPortalUtil.CNAME_FOR_CREATOR_PLATFORM);
            responseObj.put("htmlPath", DomainVerificationUtil.getHTMLFilePath());
            out = response.getWriter();
            out.print(responseObj.toString());
        } catch (Exception e) {
            // Any failure, including a missing application in the context, yields a fixed error
            // JSON; the cause appears only in the log.
            JSONObject responseObj = new JSONObject();
            responseObj.put("status", "error");
            responseObj.put("message", "Error while fetching domain verification details");
            out = response.getWriter();
            out.print(responseObj.toString());
            logger.log(Level.SEVERE, "[ZCP] GET DOMAIN VERIFICATION DETAILS - ERROR :: " + e.getMessage(), e);
        }
    }

    /**
     * Stores a custom domain for the current app under the client scope, after checking that no
     * one has claimed the lowercased name. Replies with status and message JSON. A missing
     * domainName parameter throws and ends in the error reply.
     */
    public void updateServiceCustomDomain() throws IOException, JSONException {
        response.setContentType("text/json");
        response.setCharacterEncoding("UTF-8");
        PrintWriter out = response.getWriter();
        // This local JSONObject shadows the inherited response field for the rest of the method.
        // That is why the servlet headers and writer are taken before it is declared.
        JSONObject response = new JSONObject();
        try {
            String appLinkName = AuthUtil.variables.get().getApplication().getAppLinkName();
            Long appId = MetaManagerBeanImpl.getInstance().getApplication(appLinkName).getApplicationId();
            // Lowercasing before both the availability check and the write keeps one stored form
            // per name, so ABC.x and abc.x are the same domain.
            String domainName = request.getParameter("domainName").toLowerCase();

            if (!ClientPortalUtil.isDomainAvailable(domainName)) {
                response.put("status", "error");
                response.put("message", "Domain already exists.");
                out.print(response.toString());
                return;
            }
            Long scopeId = AuthUtil.getScopeId();
            // ServiceCreatorUtils does the write, keyed by client scope id and application id;
            // this method only validates and reports.
            ServiceCreatorUtils.updateServiceCustomDomain(scopeId, appId, domainName);
            response.put("status", "success");
            response.put("message", "success");
            out.print(response.toString());
        } catch (Exception e) {
            logger.log(Level.SEVERE, "[ZCP] UPDATE SERVICE CUSTOM DOMAIN - ERROR :: " + e.getMessage(), e);
            response.put("status", "error");
            response.put("message", "Error updating domain");
            out.print(response.toString());
        }
    }

    /**
     * Creates the client portal through a ServiceCreatorBean looked up under the client's own
     * scope and returns its domain. A null domain still counts as success; portalDomainName is
     * then simply absent from the reply.
     */
    public void createPortal() throws JSONException {
        PrintWriter out = null;
        JSONObject responseJson = new JSONObject();
        try {
            response.setContentType("application/json");
            response.setCharacterEncoding("UTF-8");
            out = response.getWriter();
            ServiceCreatorBean clientSCBean = (ServiceCreatorBean) BeanUtil.lookup("ServiceCreatorBean", AuthUtil.getScopeId().toString());
            String domainName = clientSCBean.createPortal();
            if (domainName != null) {
                responseJson.put("portalDomainName", domainName);
            }
            responseJson.put("status", "success");
            responseJson.put("message", "success");
            out.print(responseJson);
        } catch (Exception e) {
            logger.log(Level.SEVERE, "[ZCP] HOME - CREATE PORTAL :: " + e.getMessage(), e);
            responseJson.put("status", "error");
            responseJson.put("message", "Portal configuration failed.");
            out.print(responseJson);
        }
    }

    /**
     * Removes the portal's custom domain for the current app and echoes ClientPortalUtil's reply
     * string as text/html, or "error" if the call throws.
     */
    public void removePortalCustomDomain() {
        PrintWriter out = null;
        try {
            response.setContentType("text/html");
            response.setCharacterEncoding("UTF-8");
            out = response.getWriter();
            String resp = ClientPortalUtil.removePortalCustomDomainForPlatform(AuthUtil.variables.get().getApplication().getAppLinkName());
            out.println(resp);
        } catch (Exception e) {
            logger.log(Level.SEVERE, "[ZCP] REMOVE PORTAL CUSTOM DOMAIN - ERROR :: " + e.getMessage(), e);
            out.println("error");
        }
    }

    /**
     * Marks a client's custom domain as verified. A row that is already verified short-circuits to
     * "success". Otherwise ownership is checked against the code in app property 605, unless the
     * rebrand key domainAutoVerified is true. On success the URL row is flipped to verified and
     * the domain is trusted for the portal's IAM id. Cached lookups keyed by the domain and by the
     * account's space are dropped. Replies are plain "success" or "error".
     */
    public void verifyDomain() {
        PrintWriter out = null;
        try {
            response.setContentType("text/html");
            response.setCharacterEncoding("UTF-8");
            out = response.getWriter();
            boolean isAlreadyVerified = false;
            // Surrogate key of the creator account. Together with the domain name it picks the
            // ZCCustomDomain_Urls row, both in this lookup and in the update below.
            Long zcaidSurrogateKey=PublicUserMetaManagerBeanImpl.getInstance().getZCAccountID();
            SelectQuery select = new SelectQueryImpl(new Table("ZCCustomDomain_Urls"));
            select.addSelectColumn(new Column(null, "*"));
            select.setCriteria(ZCCriteria.get(new Column("ZCCustomDomain_Urls","ZC_ACCOUNT_ID"),zcaidSurrogateKey, 0).and(ZCCriteria.get(new Column("ZCCustomDomain_Urls","CUSTOMDOMAIN_URL"), request.getParameter("domainName"), 0)));
            DataObject dobj = ZohoCreatorUtil.getPersistenceLite().get(select);
            Iterator<Row> customDomainIt = dobj.getRows("ZCCustomDomain_Urls");
            // If any matching row is already verified, the method answers at once and skips the
            // ownership check, the code rotation and the cache work.
            while (customDomainIt.hasNext()) {
                Row r = customDomainIt.next();
                isAlreadyVerified = (Boolean)r.get("IS_VERIFIED");
                if (isAlreadyVerified) {
                    out.print("success");
                    return;
                }
            }
            // The || short-circuits, so when domainAutoVerified parses as true,
            // verifyDomainOwnership is not called and the domain is accepted outright.
            // Boolean.parseBoolean gives false for a null value or anything other than "true"
            // ignoring case, so a missing key falls through to the real check.
            boolean isVerifiedSuccessfully = Boolean.parseBoolean(BusinessUtil.getRebrandValForKey("domainAutoVerified")) || DomainVerificationUtil.verifyDomainOwnership(request.getParameter("domainName"), ApplicationProperties.getAppProperty(null, AuthUtil.variables.get().getApplication().getAppId(), 605));
            if (isVerifiedSuccessfully) {
                // Rotate the verification code once the domain is verified
                ApplicationProperties.addOrUpdateAppProperty(null, AuthUtil.variables.get().getApplication().getAppId(), 605, DomainVerificationUtil.getDomainVerificationCode(7));
                // IS_VERIFIED is written to the public DB through the write persistence, using the
                // same account and domain criteria as the lookup above.
                UpdateQuery updateQuery = new UpdateQueryImpl("ZCCustomDomain_Urls");
                updateQuery.setCriteria(ZCCriteria.get(new Column("ZCCustomDomain_Urls","ZC_ACCOUNT_ID"),zcaidSurrogateKey, 0).and(ZCCriteria.get(new Column("ZCCustomDomain_Urls","CUSTOMDOMAIN_URL"), request.getParameter("domainName"), 0)));
                updateQuery.setUpdateColumn("IS_VERIFIED", true);
                PublicUserMetaManagerBeanImpl.getPublicDBWritePersistence().update(updateQuery);
                // The portal row's IAM_PORTAL_ID identifies the portal whose trusted-domain list
                // gains the verified domain.
                DataObject portalObj=ClientPortalUtil.getCustomerPortalDobj(AuthUtil.variables.get().getApplication().getAppLinkName(),null);
                Row row=portalObj.getRow("Customer_Portals");
                Long clientZAID=(Long) row.get("IAM_PORTAL_ID");
                CoreUtils.getInstance().addTrustedDomain(clientZAID.toString(), request.getParameter("domainName"));
                // Cache entries for this domain are invalidated, then the user and ZID entries of
                // the account's space surrogate key. Domain-based lookups then read the verified
                // state instead of cached values.
                PublicUserMetaManagerBeanImpl.getInstance().invalidateCreatorUserIdForCustomDomain(request.getParameter("domainName"));
                PublicUserMetaManagerBean pMmbi=PublicUserMetaManagerBeanImpl.getInstance();
                Long creator_Space_Surrogate_Key=pMmbi.getCreatorUserIdByZid(MetaManagerBeanImpl.getInstance().getAccount().getZohoSpaceId());
                PublicUserMetaManagerBeanImpl.getInstance().invalidateZCUserForCreatorUserId(creator_Space_Surrogate_Key);
                PublicUserMetaManagerBeanImpl.getInstance().invalidateZidDetailsForCreatorUserId(creator_Space_Surrogate_Key);
                logger.log(Level.SEVERE, "[BOOKINGS_CUSTOM_DOMAIN] VERIFICATION successful for the domain {0}", new Object[]{request.getParameter("domainName")});
                out.print("success");
            } else {
                // Both a failed ownership check and an exception answer "error"; each is logged at
                // SEVERE with the domain name.
                logger.log(Level.SEVERE, "[BOOKINGS_CUSTOM_DOMAIN] VERIFICATION unsuccessful for the domain {0}", new Object[]{request.getParameter("domainName")});
                out.println("error");
            }
        } catch (Exception e) {
            logger.log(Level.SEVERE, "[ZCP] VERIFY DOMAIN - ERROR :: " + e.getMessage(), e);
            logger.log(Level.SEVERE, "[BOOKINGS_CUSTOM_DOMAIN] VERIFICATION unsuccessful for the domain {0}", new Object[]{request.getParameter("domainName")});
            out.println("error");
        }
    }

    /**
     * Struts action for the subscription page. Bookings-type services are sent elsewhere through
     * "redirect" with location set. Other services get page data pushed to the value stack and
     * "success". Only AppNotAccessibleException escapes. Every other failure is logged and still
     * returns "success", carrying whatever values were pushed before it.
     */
    public String showSubscription() throws Exception {
        try {
            ActionContext context = ActionContext.getContext();
            Map<String, Parameter> params = context.getParameters();
            String appLinkName = params.get("appLinkName").getValue();

            // The service, its plans and its client accounts belong to the developer, so the bean
            // is looked up under the developer scope while the client is identified by the current
            // scope.
            ServiceCreatorBean devSCBean = (ServiceCreatorBean) BeanUtil.lookup("ServiceCreatorBean", AuthUtil.getDeveloperScopeId().toString());
            ZCApplication developerApp = devSCBean.getApplication(appLinkName);
            ZCService zcservice = devSCBean.getService(developerApp.getApplicationId());
            ZCServiceClients zcserviceClients = devSCBean.getZCServiceClients(zcservice.getServiceId());
            Variables variables = AuthUtil.variables.get();
            // Access is refused only when the login email is not an account admin for this service
            // and the user is also not the app owner. Either one is enough to view the page.
            if (zcserviceClients.getAccountEntityByAdminEmail(variables.getLogin().getLoginEmail()) == null && !variables.isAppOwner()) {
                throw new AppNotAccessibleException(appLinkName, variables.getLogin().getLoginName());
            }

            // Bookings services do not render this page. When a current org is found, the user
            // goes to that org's subscription URL. Otherwise the user goes to the store's
            // subscription page, carrying the service id and the encrypted client scope as
            // customId.
            if (zcservice.isZohoBookings()) {
                if (ZohoOneUtil.getCurrentZohoOneOrg() != null) {
                    ZohoOneOrg zoOrg = ZohoOneUtil.getCurrentZohoOneOrg();
                    location = ZohoOneUtil.getRedirectURL(zoOrg.getOrgId(), "subscription", "ZohoBookings", null);
                    return "redirect";
                } else {
                    // The client scope id is encrypted with the STOREHANDLER service key before it
                    // goes into the URL, so the store receives it only as customId.
                    String encryptedScopeId = CreatorEncryptAgent.encryptCommonKey(CreatorEncryptAgent.ServiceKey.STOREHANDLER, "ZohoPayments", AuthUtil.getScopeId().toString(), true);
                    location = DataModelConstants.STOREURL + "/html/store/index.html#subscription?serviceId=" + PricingConstants.Service.BOOKINGS.getStoreServiceId() + "&customId=" + encryptedScopeId;
                    return "redirect";
                }
            }

            // serviceType separates STAGE from PRODUCTION setups here and in the other
            // subscription handlers, and is pushed to the page as text.
            ServiceCreatorUtils.ServiceType serviceType = ServiceCreatorUtils.getServiceType(developerApp.getApplicationId(), AuthUtil.getDeveloperScopeId().toString());
            Service_Account serviceAccount = zcserviceClients.getServiceAccountEntityByScopeZaid(AuthUtil.getScopeId());
            // The first entry from getSubscriptionEntities is treated as the active subscription
            // here, as in every subscription handler of this class.
            Subscriptions activeSubscription = zcserviceClients.getSubscriptionEntities(serviceAccount.getServiceAccountId()).next();
            CreatorUser creatorUser = CreatorIAMUtil.getUserByZuid(devSCBean.getSuperAdminZuid());
            // The scope name comes from the action mapping's scopeName parameter, not from the
            // request.
            String scope = (String) context.getActionInvocation().getProxy().getConfig().getParams().get("scopeName");
            String setup = PropertiesUtil.ZCProperties.get("setup");

            addToValueStack("zuid", variables.getLogin().getLoginZuid());
            addToValueStack("loginUserEmail", variables.getLogin().getLoginEmail());
            addToValueStack("scope", scope);
            addToValueStack("csrfParamName", SecurityUtil.getCSRFParamName(request));
            addToValueStack("csrfParamValue", SecurityUtil.getCSRFCookie(request));
            // homeUrl is rebuilt from the request's scheme and server name, so it follows whatever
            // host the client used.
            addToValueStack("homeUrl", request.getScheme() + "://" + request.getServerName());
            addToValueStack("errorBundle", ServiceCreatorException.ErrorCode.getErrorBundle().toString());
            addToValueStack("appName", developerApp.getApplicationName());
            addToValueStack("appLinkName", developerApp.getApplicationLinkName());
            addToValueStack("developerEmail", creatorUser.getPrimaryEmail());
            addToValueStack("activeSetup", setup.toUpperCase());
            addToValueStack("subscriptionStatus", ServiceConstants.SubscriptionStatus.fromValue(activeSubscription.getStatus()).toString());
            addToValueStack("serviceType", serviceType.toString());
            // activeCurrencyType is the first currency that the running setup supports.
            // showSubscriptionSummary overrides it with the payment reply's currency for paid
            // production subscriptions.
            addToValueStack("activeCurrencyType", ServiceConstants.CurrencyType.getSupportedCurrencyTypesBySetup(setup).get(0));
        } catch (Exception e) {
            logger.log(Level.SEVERE, "[ZCP] SHOW SUBSCRIPTION - ERROR :: " + e.getMessage(), e);
            // Rethrown so the framework handles the denial; all other exceptions fall through to
            // "success".
            if (e instanceof AppNotAccessibleException) {
                throw e;
            }
        }
        return "success";
    }

    /**
     * Struts action for the subscription summary. Lapsed subscriptions return early. Otherwise
     * plan, user and add-on figures are pushed, plus next-payment details for paid production
     * subscriptions. The result is CUSTOMUI for creator solutions and "success" for other
     * services. Any exception returns "error" without logging.
     */
    public String showSubscriptionSummary() {
        try {
            ActionContext context = ActionContext.getContext();
            Map<String, Parameter> params = context.getParameters();
            String appLinkName = params.get("appLinkName").getValue();
            ServiceCreatorBean devSCBean = (ServiceCreatorBean) BeanUtil.lookup("ServiceCreatorBean", AuthUtil.getDeveloperScopeId().toString());
            ZCApplication developerApp = devSCBean.getApplication(appLinkName);
            ZCService zcservice = devSCBean.getService(developerApp.getApplicationId());
            ZCServiceClients zcserviceClients = devSCBean.getZCServiceClients(zcservice.getServiceId());
            Service_Account serviceAccount = zcserviceClients.getServiceAccountEntityByScopeZaid(AuthUtil.getScopeId());
            Subscriptions activeSubscription = zcserviceClients.getSubscriptionEntities(serviceAccount.getServiceAccountId()).next();
            ServiceConstants.SubscriptionStatus activeSubscriptionStatus = ServiceConstants.SubscriptionStatus.fromValue(activeSubscription.getStatus());
            ServiceCreatorUtils.ServiceType serviceType = ServiceCreatorUtils.getServiceType(developerApp.getApplicationId(), AuthUtil.getDeveloperScopeId().toString());
            String setup = PropertiesUtil.ZCProperties.get("setup");

            addToValueStack("activeSubscriptionStatus", activeSubscriptionStatus.toString());
            addToValueStack("serviceType", serviceType.toString());

            // Cancelled, expired and trial-expired subscriptions have no active plan to summarise,
            // so the page gets only the status and the service type.
            if (activeSubscriptionStatus.equals(ServiceConstants.SubscriptionStatus.SUBSCRIPTION_CANCELLED) || activeSubscriptionStatus.equals(ServiceConstants.SubscriptionStatus.SUBSCRIPTION_EXPIRED) || activeSubscriptionStatus.equals(ServiceConstants.SubscriptionStatus.TRIAL_EXPIRED)) {
                return "success";
            }

            // Plan data comes from the developer's ZCServicePlan, keyed by the active
            // subscription's plan id.
            ZCServicePlan zcServicePlan = devSCBean.getZCServicePlan(zcservice.getServiceId());
            Service_Plan activeServicePlan = zcServicePlan.getServicePlan(activeSubscription.getServicePlanId());
            // The plan's "User Limit" entry gives the minimum user count and, through its type,
            // whether extra users may be bought.
            Service_Limit serviceUserLimit = zcServicePlan.getServiceLimit("User Limit");
            Plan_Limit planLimit = zcServicePlan.getPlanLimit(activeServicePlan.getServicePlanId(), serviceUserLimit.getServiceLimitId());
            Service_Addon userAddon = zcServicePlan.getUserAddon(activeServicePlan.getServicePlanId());
            // Extra users are the current maximum user limit minus the plan minimum, except that a
            // STAGE service whose plan minimum exceeds 3 shows 0. For example, a max limit of 10
            // and a minimum of 3 give 7. A STAGE service with a minimum of 5 gives 0 whatever the
            // limit.
            Long activeUserAddons = serviceType.equals(ServiceCreatorUtils.ServiceType.STAGE) && planLimit.getMinCount().intValue() > 3 ? 0L : ZCPlanMeta.getInstance().getMaxLimit(Limit.USERS) - planLimit.getMinCount().intValue();

            addToValueStack("serviceType", serviceType.toString());
            addToValueStack("activeSetup", setup.toUpperCase());
            addToValueStack("activeCurrencyType", ServiceConstants.CurrencyType.getSupportedCurrencyTypesBySetup(setup).get(0));
            addToValueStack("activeSubscriptionFrequency", activeSubscription.getPayPeriod().toUpperCase());
            addToValueStack("activePlanName", activeServicePlan.getName());
            addToValueStack("activePlanId", activeServicePlan.getServicePlanId().toString());
            addToValueStack("activePlanMinimumUsers", planLimit.getMinCount());
            addToValueStack("activePlanPremium", activeServicePlan.getPremium());
            addToValueStack("activePlanDiscount", activeServicePlan.getPreciseAnnualDiscount());
            addToValueStack("numberOfEnabledServicePlans", zcServicePlan.getNumberOfEnabledServicePlans());
            // isUserAddonAllowed is true only when the plan limit type is 1.
            addToValueStack("isUserAddonAllowed", planLimit.getType().intValue() == 1);
            // The payment add-on id is sent as a string. It is "-1" when the plan has no user
            // add-on or that add-on has no payment id.
            addToValueStack("activePlanPaymentUserAddonId", (userAddon != null && userAddon.getPaymentAddonId() != null) ? userAddon.getPaymentAddonId().toString() : "-1");

            // Creator solutions subtract complimentary user add-ons from both figures, treating a
            // missing entry as 0. For example, 7 extra users, a max limit of 10 and 2
            // complimentary give activeUserAddons 5 and activeUserCount 8. Other services show 7
            // and 10 unchanged.
            if (zcservice.isCreatorSolution()) {
                Long complimentaryUserAddOn = (Long) UpdatePlanImpl.getInstance().getAddonMap(PricingConstants.AddOnType.COMPLIMENTARY).get(AddOn.USERS.getKey());
                complimentaryUserAddOn = complimentaryUserAddOn == null ? 0 : complimentaryUserAddOn;
                addToValueStack("supportEmail", zcservice.getZCServiceSettings().getServiceBrandingEntity().getEmailId());
                addToValueStack("activeUserAddons", activeUserAddons - complimentaryUserAddOn);
                addToValueStack("activeUserCount", ZCPlanMeta.getInstance().getMaxLimit(Limit.USERS) - complimentaryUserAddOn);
            } else {
                addToValueStack("activeUserAddons", activeUserAddons);
                addToValueStack("activeUserCount", ZCPlanMeta.getInstance().getMaxLimit(Limit.USERS));
            }

            // Next-payment details are fetched from the payment API only for paid production
            // subscriptions; stage and unpaid clients get none of these keys.
            if (activeSubscriptionStatus.equals(ServiceConstants.SubscriptionStatus.PAID_SUBSCRIPTION) && serviceType.equals(ServiceCreatorUtils.ServiceType.PRODUCTION)) {
                JSONObject nextPaymentDetails = ServicePaymentAPIUtil.getSubscription(zcservice.getPaymentServiceId(), AuthUtil.getScopeId().toString(), activeSubscription.getPaymentProfileId(), null);
                // expirydate arrives as epoch milliseconds in text form and is shown in
                // dd-MMM-yyyy form. paymentPending is pushed as null when the payment reply lacks
                // it.
                Date dueDate = new Date(Long.parseLong(nextPaymentDetails.get("expirydate").toString()));
                SimpleDateFormat sf = new SimpleDateFormat("dd-MMM-yyyy");
                String paymentPending = nextPaymentDetails.has("paymentPending") ? nextPaymentDetails.get("paymentPending").toString() : null;

                addToValueStack("paymentPending", paymentPending);
                addToValueStack("NextPaymentAmountDue", nextPaymentDetails.get("recurringDue").toString());
                addToValueStack("subscriptionExpiryDate", sf.format(dueDate));
                // Only the last four card digits are shown, behind a fixed masked prefix. The
                // currency pushed earlier is then replaced by the payment reply's currency,
                // uppercased.
                addToValueStack("lastFourDigits", "**** **** **** " + nextPaymentDetails.get("lastFourDigits").toString());
                addToValueStack("activeCurrencyType", nextPaymentDetails.get("currency").toString().toUpperCase());
                logger.log(Level.SEVERE, "getSubscriptionInfo {0}", nextPaymentDetails);
            }
            return zcservice.isCreatorSolution() ? CUSTOMUI : "success";
        } catch (Exception e) {
            return "error";
        }
    }

    /**
     * Struts action for the plan change page. It pushes the active plan, its status and the
     * visitor's country code, then the plans on offer. Ordinary services get every plan. Creator
     * solutions get a single plan: that of the previous subscription when the current one has
     * lapsed. Returns CUSTOMUI for creator solutions, "success" otherwise, and "error" on any
     * exception.
     */
    public String showSubscriptionChange() {
        try {
            ActionContext context = ActionContext.getContext();
            Map<String, Parameter> params = context.getParameters();
            String appLinkName = params.get("appLinkName").getValue();
            String setup = PropertiesUtil.ZCProperties.get("setup");
            // The country code comes from an IP lookup of the request; "-" is pushed when the
            // lookup returns no COUNTRY_CODE.
            JSONObject ipDetailsObj = BusinessUtil.ipDetailsNewJSON(request, true);
            logger.log(Level.INFO, "IPDETAILS:: {0}", ipDetailsObj);
            String countryCode = ipDetailsObj.has("COUNTRY_CODE") ? ipDetailsObj.get("COUNTRY_CODE").toString() : "-";
            ServiceCreatorBean devSCBean = (ServiceCreatorBean) BeanUtil.lookup("ServiceCreatorBean", AuthUtil.getDeveloperScopeId().toString());
            ZCApplication developerApp = devSCBean.getApplication(appLinkName);
            ZCService zcservice = devSCBean.getService(developerApp.getApplicationId());
            ZCServiceClients zcserviceClients = devSCBean.getZCServiceClients(zcservice.getServiceId());
            ZCServicePlan zcServicePlan = devSCBean.getZCServicePlan(zcservice.getServiceId());
            Service_Account serviceAccount = zcserviceClients.getServiceAccountEntityByScopeZaid(AuthUtil.getScopeId());
            Iterator<Subscriptions> subscriptions = zcserviceClients.getSubscriptionEntities(serviceAccount.getServiceAccountId());
            Subscriptions activeSubscription = subscriptions.next();
            ServiceConstants.SubscriptionStatus activeSubscriptionStatus = ServiceConstants.SubscriptionStatus.fromValue(activeSubscription.getStatus());
            ServiceCreatorUtils.ServiceType serviceType = ServiceCreatorUtils.getServiceType(developerApp.getApplicationId(), AuthUtil.getDeveloperScopeId().toString());

            addToValueStack("activeSetup", setup.toUpperCase());
            addToValueStack("activePlanId", activeSubscription.getServicePlanId().toString());
            addToValueStack("activeSubscriptionStatus", activeSubscriptionStatus.toString());
            addToValueStack("activePlanStatus", zcServicePlan.getServicePlan(activeSubscription.getServicePlanId()).getStatus());
            addToValueStack("serviceType", serviceType.toString());
            addToValueStack("currentCountryCode", countryCode);

            if (zcservice.isCreatorSolution()) {
                // The iterator's second entry is the subscription before the active one. A lapsed
                // creator-solution client is offered that earlier plan, so this path needs at
                // least two subscriptions on record.
                Subscriptions penultimateSubscription = subscriptions.hasNext() ? subscriptions.next() : null;
                // For lapsed subscriptions the plan of the previous subscription is offered
                Service_Plan servicePlan = activeSubscriptionStatus.equals(ServiceConstants.SubscriptionStatus.TRIAL_EXPIRED) || activeSubscriptionStatus.equals(ServiceConstants.SubscriptionStatus.SUBSCRIPTION_CANCELLED) || activeSubscriptionStatus.equals(ServiceConstants.SubscriptionStatus.SUBSCRIPTION_EXPIRED) ? zcServicePlan.getServicePlan(penultimateSubscription.getServicePlanId()) : zcServicePlan.getServicePlan(activeSubscription.getServicePlanId());
                addToValueStack("planList", Collections.singletonList(ServiceCreatorUtils.getPlanMap(zcServicePlan, servicePlan)));
                addToValueStack("IAM_COUNTRY", CreatorIAMUtil.getCurrentUser().getCountry().toUpperCase());
            } else {
                addToValueStack("planList", ServiceCreatorUtils.getPlansList(zcServicePlan));
            }
            return zcservice.isCreatorSolution() ? CUSTOMUI : "success";
        } catch (Exception e) {
            return "error";
        }
    }

    /**
     * Returns the payment API's price quote JSON for a plan, pay period, currency and add-on set.
     * The currency must be supported by the running setup, otherwise the reply is
     * {"result":"failure"}. Exceptions are only logged, leaving the body empty.
     */
    public void calculatePrice() {
        try {
            response.setContentType("application/json");
            response.setCharacterEncoding("UTF-8");
            PrintWriter pw = response.getWriter();
            ServiceCreatorBean devSCBean = (ServiceCreatorBean) BeanUtil.lookup("ServiceCreatorBean", AuthUtil.getDeveloperScopeId().toString());
            ZCApplication developerApp = devSCBean.getApplication(AuthUtil.variables.get().getApplication().getAppLinkName());
            ZCService zcservice = devSCBean.getService(developerApp.getApplicationId());
            ZCServiceClients zcserviceClients = devSCBean.getZCServiceClients(zcservice.getServiceId());
            ZCServicePlan zcservicePlan = devSCBean.getZCServicePlan(zcservice.getServiceId());
            String setup = PropertiesUtil.ZCProperties.get("setup");
            // servicePlanId must parse as a decimal long; a bad value throws before anything is
            // written.
            Service_Plan plan = zcservicePlan.getServicePlan(Long.valueOf(Long.parseLong(request.getParameter("servicePlanId"))));
            String payPeriod = request.getParameter("payPeriod");
            String currency = request.getParameter("currency");
            ServiceConstants.CurrencyType currencyType = ServiceConstants.CurrencyType.fromStringValue(currency);
            // addons is parsed before the currency check, so malformed add-on JSON ends in the
            // catch with an empty body rather than the failure JSON.
            JSONObject addOnJson = new JSONObject(request.getParameter("addons"));
            if (!ServiceConstants.CurrencyType.getSupportedCurrencyTypesBySetup(setup).contains(currencyType)) {
                pw.write(new JSONObject().put("result", "failure").toString());
                return;
            }
            Service_Account serviceAcc = zcserviceClients.getServiceAccountEntityByScopeZaid(AuthUtil.getScopeId());
            Iterator<Subscriptions> subscriptionItr = zcserviceClients.getSubscriptionEntities(serviceAcc.getServiceAccountId());
            Subscriptions activeSubscription = subscriptionItr.hasNext() ? subscriptionItr.next() : null;
            String paymentProfileId = activeSubscription.getPaymentProfileId();
            // The quote is made against the client's existing payment profile: profileId is added
            // to the add-on JSON that goes to the payment API.
            addOnJson.put("profileId", paymentProfileId);
            JSONObject responseJson = ServicePaymentAPIUtil.calculatePrice(zcservice.getPaymentServiceId(), plan.getPaymentPlanId(), payPeriod, AuthUtil.getScopeId().toString(), addOnJson, currency);
            pw.write(responseJson.toString());
        } catch (Exception e) {
            logger.log(Level.SEVERE, "[ZCP] CALCULATE PRICE - ERROR :: " + e.getMessage(), e);
        }
    }

    /**
     * Starts a plan purchase or change. It first validates the currency and checks that the caller
     * is both an account admin and the app owner. It then either modifies a paid subscription
     * directly through the payment API, or returns a token and URLs for the store's payment
     * iframe. Exceptions are only logged.
     */
    public void makePayment() {
        try {
            response.setHeader("Content-disposition", "attachment;filename=\"response.json\"");
            response.setContentType("text/json");
            response.setCharacterEncoding("UTF-8");
            PrintWriter out = response.getWriter();
            ActionContext context = ActionContext.getContext();
            Map<String, Parameter> params = context.getParameters();
            String appLinkName = params.get("appLinkName").getValue();
            String sharedBy = AuthUtil.getScopeId().toString();
            String setup = PropertiesUtil.ZCProperties.get("setup");
            JSONObject result = new JSONObject();
            JSONObject addOnJson = new JSONObject(request.getParameter("addons"));
            Long servicePlanId = Long.parseLong(request.getParameter("servicePlanId"));
            String payPeriod = request.getParameter("payPeriod");
            String currency = request.getParameter("currency");
            String mode = request.getParameter("mode");
            ServiceConstants.CurrencyType currencyType = ServiceConstants.CurrencyType.fromStringValue(currency);
            if (!ServiceConstants.CurrencyType.getSupportedCurrencyTypesBySetup(setup).contains(currencyType)) {
                result.put("result", "failure");
                out.write(result.toString());
                return;
            }
            ServiceCreatorBean devSCBean = (ServiceCreatorBean) BeanUtil.lookup("ServiceCreatorBean", AuthUtil.getDeveloperScopeId().toString());
            ZCApplication developerApp = devSCBean.getApplication(appLinkName);
            ZCService zcservice = devSCBean.getService(developerApp.getApplicationId());
            ZCServicePlan zcservicePlan = devSCBean.getZCServicePlan(zcservice.getServiceId());
            ZCServiceClients zcserviceClients = devSCBean.getZCServiceClients(zcservice.getServiceId());
            Service_Plan plan = zcservicePlan.getServicePlan(servicePlanId);
            Variables variables = AuthUtil.variables.get();
            // This is stricter than showSubscription: paying needs the login email to be an
            // account admin and the user to be the app owner. Failing either gives
            // {"result":"failure"}.
            if (zcserviceClients.getAccountEntityByAdminEmail(variables.getLogin().getLoginEmail()) == null || !variables.isAppOwner()) {
                result.put("result", "failure");
                out.write(result.toString());
                return;
            }
            Long scopeId = variables.getScope().getScopeId();
            Service_Account serviceAcc = zcserviceClients.getServiceAccountEntityByScopeZaid(scopeId);
            Subscriptions currentSubscription = zcserviceClients.getSubscriptionEntities(serviceAcc.getServiceAccountId()).next();
            // A direct modification happens only for a paid subscription whose mode is "downgrade"
            // or whose currency is not INR. For example, a paid client with USD and mode "upgrade"
            // is modified directly. A paid client with INR and mode "upgrade" goes to the iframe
            // as "modify". Any subscription not in PAID_SUBSCRIPTION status goes to the iframe as
            // "purchase".
            if (ServiceConstants.SubscriptionStatus.fromValue(currentSubscription.getStatus()).equals(ServiceConstants.SubscriptionStatus.PAID_SUBSCRIPTION) && (mode.equals("downgrade") || !currencyType.equals(ServiceConstants.CurrencyType.INR))) {
                result = ServicePaymentAPIUtil.modifySubscription(zcservice.getPaymentServiceId(), plan.getPaymentPlanId(), payPeriod, currentSubscription.getPaymentProfileId(), scopeId, addOnJson, currencyType.name());
                out.println(result.toString());
            } else {
                // The store token binds the plan, client scope, pay period, payment profile,
                // add-ons and currency. The reply also carries the store URL and the client scope
                // as customId. successURL is the encoded
                // <scheme>://<server>/service/app/v1/<scopeName>/<appLinkName>/subscription page.
                String token = ServicePaymentAPIUtil.fetchTokenForPayments(zcservice.getPaymentServiceId(), plan.getPaymentPlanId(), Long.parseLong(sharedBy), payPeriod, currentSubscription.getPaymentProfileId(), addOnJson, currency);
                String serverUrl = request.getServerName();
                result.put("serverURL", DataModelConstants.STOREURL).put("token", token).put("customId", sharedBy).put("mode", ServiceConstants.SubscriptionStatus.fromValue(currentSubscription.getStatus().intValue()).equals(ServiceConstants.SubscriptionStatus.PAID_SUBSCRIPTION) ? "modify" : "purchase").put("successURL", IAMEncoder.encodeURL(request.getScheme() + "://" + serverUrl + "/service/app/v1/" + variables.getScope().getScopeName() + "/" + appLinkName + "/subscription")).put("result", "loadIframe");
                out.println(result.toString());
            }
        } catch (Exception e) {
            logger.log(Level.SEVERE, "[ZCP] MAKE PAYMENT - ERROR :: " + e.getMessage(), e);
        }

    }

    /**
     * Returns ServicePaymentUtil's subscription JSON for the current app and client. On failure
     * the reply is {}, since resultJson keeps its initial empty value.
     */
    public void getSubscription() throws IOException {
        response.setContentType("application/json");
        response.setCharacterEncoding("UTF-8");
        PrintWriter out = response.getWriter();
        JSONObject resultJson = new JSONObject();
        try {
            String appLinkName = AuthUtil.variables.get().getApplication().getAppLinkName();
            String developerSpaceId = AuthUtil.getDeveloperScopeId().toString();
            String clientSpaceId = AuthUtil.getScopeId().toString();
            resultJson = ServicePaymentUtil.getSubscription(appLinkName, developerSpaceId, clientSpaceId);
        } catch (Exception e) {
            logger.log(Level.SEVERE, "[ZCP] GET SUBSCRIPTION - ERROR :: " + e.getMessage(), e);
        }
        out.print(resultJson.toString());
    }

    /**
     * Moves the client to the plan whose link name is Free_Plan. Production services cancel
     * through the payment API, while other service types record the cancellation through the
     * emulator. Only account admins who are also app owners may cancel. The reply is plain
     * "success" or "error".
     */
    public void cancelSubscription() throws IOException {
        response.setContentType("text/plain");
        response.setCharacterEncoding("UTF-8");
        PrintWriter out = response.getWriter();
        try {
            String appLinkName = AuthUtil.variables.get().getApplication().getAppLinkName();
            String devScope = AuthUtil.getDeveloperScopeId().toString();
            Long clientScopeId = AuthUtil.getScopeId();
            ServiceCreatorBean devSCBean = (ServiceCreatorBean) BeanUtil.lookup("ServiceCreatorBean", devScope);
            ZCApplication developerApp = devSCBean.getApplication(appLinkName);
            ZCService zcservice = devSCBean.getService(developerApp.getApplicationId());
            ZCServicePlan zcservicePlan = devSCBean.getZCServicePlan(zcservice.getServiceId());
            // The free plan is found by link name; its payment plan id and service plan id are the
            // targets of both cancellation paths below.
            Service_Plan freePlan = zcservicePlan.getServicePlan("Free_Plan");
            ZCServiceClients zcserviceClients = devSCBean.getZCServiceClients(zcservice.getServiceId());
            Service_Account serviceAccount = zcserviceClients.getServiceAccountEntityByScopeZaid(clientScopeId);
            Subscriptions subscription = zcserviceClients.getSubscriptionEntities(serviceAccount.getServiceAccountId()).next();
            Variables variables = AuthUtil.variables.get();
            if (zcserviceClients.getAccountEntityByAdminEmail(variables.getLogin().getLoginEmail()) == null || !variables.isAppOwner()) {
                out.print("error");
                return;
            }
            boolean result;
            ServiceCreatorUtils.ServiceType serviceType = ServiceCreatorUtils.getServiceType(developerApp.getApplicationId(), devScope);
            if (serviceType.equals(ServiceCreatorUtils.ServiceType.PRODUCTION)) {
                result = ServicePaymentAPIUtil.cancelSubscription(subscription.getPaymentProfileId(), freePlan.getPaymentPlanId(), AuthUtil.getScopeId(), devScope);
            } else {
                // The emulated cancellation uses CANCELLED mode, the free plan, the monthly store
                // pay period, an expiry at the current time and the stage flag.
                ZCPSubscriptionEmulator zcpSubscriptionEmulator = new ZCPNonZohoSubscriptionEmulator.Builder(PricingConstants.SubscriptionMode.CANCELLED)
                        .withPlanId(freePlan.getServicePlanId())
                        .withFrequency(PricingConstants.PlanPeriod.MONTHLY_PAYMENT.getStorePayPeriod())
                        .withExpiryDate(new Timestamp(System.currentTimeMillis()).getTime())
                        .withServiceId(zcservice.getServiceId())
                        .withZid(clientScopeId)
                        .withIsStage(true)
                        .build();
                JSONObject jsonObject = zcpSubscriptionEmulator.doSubscription();
                // The emulator reports through its result field; anything other than "success"
                // becomes "error".
                result = jsonObject.getString("result").equals("success");
            }
            out.print(result ? "success" : "error");
        } catch (Exception e) {
            logger.log(Level.SEVERE, "[ZCP] CANCEL SUBSCRIPTION - ERROR :: " + e.getMessage(), e);
            out.print("error");
        }
    }

    /**
     * Replies with the store URL where the client replaces the card on the active subscription's
     * payment profile, identified by the login zuid. Exceptions reply "error".
     */
    public void changeCard() throws IOException {
        PrintWriter out = response.getWriter();
        try {
            response.setContentType("text/plain");
            response.setCharacterEncoding("UTF-8");
            Variables variables = AuthUtil.variables.get();
            String appLinkName = variables.getApplication().getAppLinkName();
            ServiceCreatorBean devSCBean = (ServiceCreatorBean) BeanUtil.lookup("ServiceCreatorBean", AuthUtil.getDeveloperScopeId().toString());
            Long devAppId = devSCBean.getApplication(appLinkName).getApplicationId();
            Long clientZUID = variables.getLogin().getLoginZuid();
            ZCService zcservice = devSCBean.getService(devAppId);
            ZCServiceClients zcserviceClients = devSCBean.getZCServiceClients(zcservice.getServiceId());
            Long scopeId = variables.getScope().getScopeId();
            Service_Account serviceAccount = zcserviceClients.getServiceAccountEntityByScopeZaid(scopeId);
            Subscriptions subscription = zcserviceClients.getSubscriptionEntities(serviceAccount.getServiceAccountId()).next();
            String changeCardUrl = DataModelConstants.STOREURL + "/html/store/creditcard.html?mode=cccd&profileid=" + subscription.getPaymentProfileId() + "&zuid=" + clientZUID.toString();
            out.println(changeCardUrl);
        } catch (Exception e) {
            logger.log(Level.SEVERE, "[ZCP] CHANGE CARD - ERROR :: " + e.getMessage(), e);
            out.println("error");
        }
    }

    /**
     * Runs the app function named in the request context and prints its JSON output. The function
     * id comes from the functionId request attribute, which must hold a Long. Exceptions reply
     * "Error".
     */
    public void executeFunction() {
        PrintWriter out = null;
        try {
            response.setHeader("Content-disposition", "attachment;filename=\"response.json\"");
            response.setContentType("text/json");
            response.setCharacterEncoding("UTF-8");
            out = response.getWriter();
            // The developer scope falls back to the current scope when none is set, and in that
            // case both scope ids given to the processor are the same.
            Long devScopeId = AuthUtil.getDeveloperScopeId() != null ? AuthUtil.getDeveloperScopeId() : AuthUtil.getScopeId();
            Variables variables = AuthUtil.variables.get();
            ZCApplication clientApp = MetaManagerBeanImpl.getInstance().getApplication(variables.getApplication().getAppLinkName());
            ZCPCreatorFunctionInfo zcpCreatorFunctionInfo = new ZCPCreatorFunctionInfo();
            zcpCreatorFunctionInfo.setZcpScriptExecutionType(ZCPScriptConstants.ZCPScriptExecutionType.FUNCTION_EXECUTION);
            zcpCreatorFunctionInfo.setDevScopeId(devScopeId);
            zcpCreatorFunctionInfo.setActiveScopeId(AuthUtil.getScopeId());
            zcpCreatorFunctionInfo.setRequest(SecurityUtil.getCurrentRequest());
            zcpCreatorFunctionInfo.setActiveApplication(clientApp);
            zcpCreatorFunctionInfo.setFunctionName(variables.getApplication().getFunctionName());
            zcpCreatorFunctionInfo.setNameSpace(variables.getApplication().getNamespace());
            zcpCreatorFunctionInfo.setFunctionId((Long) request.getAttribute("functionId"));
            // getProcessedOutput is cast to JSONObject; any other output type throws and the reply
            // becomes "Error".
            JSONObject responseTextJson = (JSONObject) ZCPScriptProcessor.getInstance(zcpCreatorFunctionInfo).execute().getProcessedOutput();
            out.println(responseTextJson);
        } catch (Exception e) {
            logger.log(Level.SEVERE, "[ZCP] EXECUTE FUNCTION - ERROR :: " + e.getMessage(), e);
            out.println("Error");
        }
    }

    /**
     * Runs an app function as a webhook. If the request carries a serviceName attribute, the app's
     * api.CheckIfApiCallAllowed function runs first with data {serviceName}. Its boolean
     * returnvalue decides whether the call may go on. Without the attribute the check is skipped.
     * Replies go through printResponse.
     */
    public void executeApiFunction() {
        try {
            boolean valid = false;
            Long devScopeId = AuthUtil.getDeveloperScopeId() != null ? AuthUtil.getDeveloperScopeId() : AuthUtil.getScopeId();
            Variables variables = AuthUtil.variables.get();
            ZCApplication clientApp = MetaManagerBeanImpl.getInstance().getApplication(variables.getApplication().getAppLinkName());
            ZCPAPIFunctionInfo zcpFunctionInfo = new ZCPAPIFunctionInfo();
            zcpFunctionInfo.setDevScopeId(devScopeId);
            zcpFunctionInfo.setActiveScopeId(AuthUtil.getScopeId());
            zcpFunctionInfo.setRequest(SecurityUtil.getCurrentRequest());
            zcpFunctionInfo.setActiveApplication(clientApp);
            logger.log(Level.SEVERE, "internal service name for zoho bookings serviceapi- {0}", new Object[]{request.getAttribute("serviceName")});
            if (request.getAttribute("serviceName") != null) {
                // Ask the app whether the calling service may use this API
                String service = (String) request.getAttribute("serviceName");
                HashMap<String, Object> paramValueMap = new HashMap<String, Object>();
                HashMap<String, Object> data = new HashMap<String, Object>();
                String ARGS_DATA = "data";
                zcpFunctionInfo.setZcpScriptExecutionType(ZCPScriptConstants.ZCPScriptExecutionType.FUNCTION_EXECUTION_BOOKINGS_PRE_CHECK);
                // The pre-check function is found by name and namespace. An app without it fails
                // here, and the caller gets the wrapped error reply.
                Long functionId = clientApp.getFunctionRow("CheckIfApiCallAllowed", "api").getFunctionId();
                zcpFunctionInfo.setFunctionName("CheckIfApiCallAllowed");
                zcpFunctionInfo.setNameSpace("api");
                zcpFunctionInfo.setFunctionId(functionId);
                data.put("serviceName", service);
                paramValueMap.put(ARGS_DATA, data);
                zcpFunctionInfo.setParamValueMap(paramValueMap);
                JSONObject initialResponse = (JSONObject) ZCPScriptProcessor.getInstance(zcpFunctionInfo).execute().getProcessedOutput();
                valid = initialResponse.getBoolean("returnvalue");
            }
            // valid only matters when serviceName was present. A denied service gets the failure
            // JSON, while requests without the attribute go straight to the webhook run.
            if (request.getAttribute("serviceName") != null && !valid) {
                JSONObject responseTextJson = new JSONObject();
                responseTextJson.put("status", "failure");
                responseTextJson.put("message", "Service does not have valid integeration plan with bookings");
                printResponse(responseTextJson);
            } else {
                // The same info object is reused, so the execution type, name, namespace and id
                // are overwritten for the requested function before the second run.
                zcpFunctionInfo.setZcpScriptExecutionType(ZCPScriptConstants.ZCPScriptExecutionType.WEBHOOK_EXECUTION);
                zcpFunctionInfo.setFunctionName(variables.getApplication().getFunctionName());
                zcpFunctionInfo.setNameSpace(variables.getApplication().getNamespace());
                zcpFunctionInfo.setFunctionId((Long) request.getAttribute("functionId"));
                JSONObject responseTextJson = (JSONObject) ZCPScriptProcessor.getInstance(zcpFunctionInfo).execute().getProcessedOutput();
                printResponse(responseTextJson);
            }
        } catch (Exception e) {
            logger.log(Level.SEVERE, "[ZCP] EXECUTE API FUNCTION - ERROR :: " + e.getMessage(), e);
            printResponse("Error while getting api response.");
        }
    }

    /**
     * Maps a new domain onto the client's portal. A name under a predefined suffix renames the
     * portal's default domain and is verified at once. Any other name gets a new My_Domains row
     * and an unverified public row for verifyDomain. In both cases a previous custom domain is
     * deleted and the new domain is trusted. The org policy follows isAlwaysSecure, and caches for
     * the new name, the default name and the account's space are invalidated.
     */
    public void doPortalDomainMapping() throws Exception {
        JSONObject responseJson = new JSONObject();
        response.setContentType("application/json");
        response.setCharacterEncoding("UTF-8");
        try {
            PrintWriter out = response.getWriter();
            Variables variables = AuthUtil.variables.get();
            // The profile is read from the current scope's copy of the app, so the permission
            // check uses the caller's role in that scope.
            ZohoCreatorBean zcBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBeanST", variables.getScope().getScopeId().toString());
            ZCApplication app = zcBean.getApplication(variables.getApplication().getAppLinkName());
            ZCAppResource zcresource = app.getResource();
            String profileName = zcresource.getProfileName(variables.getLogin().getLoginUserId());
            // For bookings clients only the Admin profile may remap the domain; a user with no
            // profile name passes this check.
            if (PlatformUtil.isBookingsClient(variables.getScope().getScopeId()) && (profileName != null && !profileName.equals("Admin"))) {
                responseJson.put("status", "error");
                responseJson.put("message", "Permission Denied.");
                out.print(responseJson.toString());
                return;
            }
            Long zcaidSurrogateKey=PublicUserMetaManagerBeanImpl.getInstance().getZCAccountID();
            String newdomain = request.getParameter("portalDomainName").toLowerCase();
            // isAlwaysSecure defaults to true when the parameter is absent; any value other than
            // "true" ignoring case turns it off.
            boolean isAlwaysSecure = request.getParameter("isAlwaysSecure") != null ? Boolean.parseBoolean(request.getParameter("isAlwaysSecure")) : true;
            if (!ClientPortalUtil.isDomainAvailable(newdomain)) {
                responseJson.put("status", "error");
                responseJson.put("message", "Domain already exists.");
                out.print(responseJson.toString());
                return;
            }
            ServiceCreatorBean devSCBean = (ServiceCreatorBean) BeanUtil.lookup("ServiceCreatorBean", variables.getServiceCreator().getDeveloperScopeId().toString());
            ZCApplication developerApp = devSCBean.getApplication(variables.getApplication().getAppLinkName());
            ZCService zcservice = devSCBean.getService(developerApp.getApplicationId());
            // The predefined suffixes are the rebrand value platformliveurl as one entry, plus "."
            // and the service branding's customer portal domain when one is set.
            Set<String> predefinedDomainSuffix = new HashSet<>(Arrays.asList(BusinessUtil.getRebrandValForKey("platformliveurl")));
            if (zcservice.getZCServiceSettings().getServiceBrandingEntity().getCustomerPortalDomain() != null) {
                predefinedDomainSuffix.add("." + zcservice.getZCServiceSettings().getServiceBrandingEntity().getCustomerPortalDomain());
            }
            DataObject portalDobj = ClientPortalUtil.getCustomerPortalDobj(variables.getApplication().getAppLinkName(), null);
            Row portalRow = portalDobj.getRow("Customer_Portals");
            String defaultDomainName = portalRow.get("DOMAIN").toString();
            Object customDomainId = portalRow.get("CUSTOM_DOMAIN");
            Long clientZAID=(Long) portalRow.get("IAM_PORTAL_ID");
            DataObject myDomainDobj = ZohoCreatorUtil.getPersistence().get("My_Domains", new Criteria(new Column("My_Domains", "MY_DOMAIN_ID"), customDomainId, 0));
            // The current name is the My_Domains entry behind CUSTOM_DOMAIN, or the portal's
            // default DOMAIN when no custom id is stored.
            String customDomainName = customDomainId != null ? myDomainDobj.getRow("My_Domains").get("DOMAIN_NAME").toString() : defaultDomainName;
            
            // Drop the previously mapped custom domain
            if (!defaultDomainName.equals(customDomainName)) {
                // The old name is removed both from the private My_Domains table and from the
                // public ZCCustomDomain_Urls table, matched by account and domain.
                ZohoCreatorUtil.getPersistence().delete(new Criteria(new Column("My_Domains", "MY_DOMAIN_ID"), customDomainId, 0));
                PublicUserMetaManagerBeanImpl.getPublicDBRequiresWritePersistence().delete(ZCCriteria.get(new Column("ZCCustomDomain_Urls","ZC_ACCOUNT_ID"),zcaidSurrogateKey, 0).and(ZCCriteria.get(new Column("ZCCustomDomain_Urls","CUSTOMDOMAIN_URL"), customDomainName, 0)));
            }
            // The suffix runs from the first dot, so shop.two.three gives .two.three. A name with
            // no dot makes indexOf return -1, substring throws, and the reply is the generic
            // error.
            String newDomainSuffix = newdomain.substring(newdomain.indexOf("."));
            if (predefinedDomainSuffix.contains(newDomainSuffix)) {
                // Subdomain of a predefined suffix: rename the default domain, already verified
                myDomainDobj = ZohoCreatorUtil.getPersistence().get("My_Domains", new Criteria(new Column("My_Domains", "DOMAIN_NAME"), defaultDomainName, 0));
                Row row = myDomainDobj.getRow("My_Domains");
                // The default domain's row is renamed in place, so its MY_DOMAIN_ID becomes the
                // portal's CUSTOM_DOMAIN and DOMAIN takes the new name too. The public row is
                // moved from the default name to the new one and marked verified.
                row.set("DOMAIN_NAME", newdomain);
                myDomainDobj.updateRow(row);
                portalRow.set("DOMAIN", newdomain);
                portalRow.set("CUSTOM_DOMAIN", row.get("MY_DOMAIN_ID"));
                portalDobj.updateRow(portalRow);
                ZohoCreatorUtil.getPersistence().update(myDomainDobj);
                ZohoCreatorUtil.getPersistence().update(portalDobj);   
                UpdateQuery updateQuery = new UpdateQueryImpl("ZCCustomDomain_Urls");
                updateQuery.setCriteria(ZCCriteria.get(new Column("ZCCustomDomain_Urls","ZC_ACCOUNT_ID"),zcaidSurrogateKey, 0).and(ZCCriteria.get(new Column("ZCCustomDomain_Urls","CUSTOMDOMAIN_URL"), defaultDomainName, 0)));
                updateQuery.setUpdateColumn("CUSTOMDOMAIN_URL", newdomain);
                updateQuery.setUpdateColumn("IS_VERIFIED", true);
                PublicUserMetaManagerBeanImpl.getPublicDBWritePersistence().update(updateQuery);
            } else {
                // External domain: add it unverified
                DataObject dobj = DataAccess.constructDataObject();
                Row domainRow = new Row("My_Domains");
                domainRow.set("DOMAIN_NAME", newdomain);
                dobj.addRow(domainRow);
                // CUSTOM_DOMAIN takes the new row's MY_DOMAIN_ID value as it stands before the row
                // is added. The My_Domains add runs before the portal update.
                portalRow.set("CUSTOM_DOMAIN", domainRow.get("MY_DOMAIN_ID"));
                portalDobj.updateRow(portalRow);
                ZohoCreatorUtil.getPersistence().add(dobj);
                ZohoCreatorUtil.getPersistence().update(portalDobj);
                DataObject dataObject= DataAccess.constructDataObject();
                // The public row is owned by the creator user id of the current scope and starts
                // with IS_VERIFIED false; verifyDomain later sets it.
                Long userId=PublicUserMetaManagerBeanImpl.getInstance().getCreatorUserIdByZid(AuthUtil.getScopeId());
                Row row=new Row("ZCCustomDomain_Urls");
                row.set("SPACE_ID_CREATOR_USER_ID",userId);
                row.set("CUSTOMDOMAIN_URL",newdomain);
                row.set("IS_VERIFIED",false);
                row.set("ZC_ACCOUNT_ID",zcaidSurrogateKey);
                dataObject.addRow(row);
                PublicUserMetaManagerBeanImpl.getPublicDBWritePersistence().update(dataObject);
            }
            // Both branches continue here. The new domain is trusted for the portal's IAM id and
            // the org policy is applied with isAlwaysSecure before the caches are dropped.
            CoreUtils.getInstance().addTrustedDomain(clientZAID.toString(), newdomain);
            ClientPortalUtil.setOrRemoveOrgPolicy(portalRow, isAlwaysSecure, newdomain);
            PublicUserMetaManagerBeanImpl.getInstance().invalidateCreatorUserIdForCustomDomain(newdomain);    
            // The default name is invalidated as well, because the predefined branch renamed it.
            PublicUserMetaManagerBeanImpl.getInstance().invalidateCreatorUserIdForCustomDomain(defaultDomainName);
            PublicUserMetaManagerBean pMmbi=PublicUserMetaManagerBeanImpl.getInstance();
            Long creator_Space_Surrogate_Key=pMmbi.getCreatorUserIdByZid(MetaManagerBeanImpl.getInstance().getAccount().getZohoSpaceId());
            PublicUserMetaManagerBeanImpl.getInstance().invalidateZCUserForCreatorUserId(creator_Space_Surrogate_Key);
            PublicUserMetaManagerBeanImpl.getInstance().invalidateZidDetailsForCreatorUserId(creator_Space_Surrogate_Key);
            responseJson.put("status", "success");
            responseJson.put("message", "success");
            out.print(responseJson.toString());
        } catch (Exception e) {
            logger.log(Level.SEVERE, "[ZCP] DO PORTAL DOMAIN MAPPING - ERROR :: " + e.getMessage(), e);
            responseJson.put("status", "error");
            responseJson.put("message", "error");
            // The writer is fetched again here because out is scoped to the try block.
            response.getWriter().print(responseJson.toString());
        }
    }

    /**
     * Configures the payment page for a bookings admin. A super admin may first get a production
     * checkout connection and bot user set up. Then the first enabled payment gateway becomes the
     * default, and a payment page titled pageTitle is created or updated. Its config, with the
     * page id as checkoutPageId, is saved in app property 1612. A generic exception or a
     * non-success page call yields an empty body.
     */
    public void configurePayment() throws IOException {
        JSONObject respJson = new JSONObject();
        try {
            if (CommonUtil.isBookingsAdmin()) {
                ZCConnection checkoutConnection = ZCConnection.getInstance(Connections.SystemService.ZOHOCHECKOUT);
                boolean isSuperAdmin = CommonUtil.isSuperAdminOrAdministrator();
                // The connection is set up only for a super admin, and only when the system
                // checkout connection exists with config params but has no auth details yet.
                if (isSuperAdmin && checkoutConnection != null && checkoutConnection.getConfigParams().length() > 0 && checkoutConnection.getAuthDetails() == null) {
                    Long createdBy = AppCreatorAuthUtil.getUserID(AppCreatorUtil.getLoginUserZuid());
                    ConnectionInfo connectionInfo = new ConnectionInfo();
                    connectionInfo.setConnectionId(checkoutConnection.getConnectionId());
                    connectionInfo.setEnvironmentId(EnvironmentUtil.getProductionEnvironmentId());
                    connectionInfo.setConnectorConfigId(checkoutConnection.getConnectorConfigId());
                    connectionInfo.setIntegService(ZCIntegService.getInstance(ZCIntegService.ProvisionType.PUBLIC, Connections.SystemService.ZOHOCHECKOUT.getServiceLinkName()));
                    connectionInfo.setConfigParams(checkoutConnection.getConfigParams());
                    connectionInfo.setCreatedBy(createdBy);
                    connectionInfo.setOwner(createdBy);
                    ConnectionUtil.createIfNotExist(connectionInfo);
                    logger.log(Level.SEVERE, "CHECKOUT ORG TOKEN POPULATED ");
                    PaymentSettingIntegrator.getInstance().configureBotUser();
                }

                PaymentPageInfo paymentPageInfo = new PaymentPageInfo();
                // This fully qualified Connections class is not the imported one of the same
                // simple name. It lists every payment-category connection with its isEnable flag.
                JSONArray pmtGateways = com.zoho.creator.deluge.services.connection.Connections.getInstance().getAllConnections(ZCIntegService.ServiceCategory.PAYMENT);
                JSONObject activeGateway = new JSONObject();

                // Use the first enabled payment gateway
                for (int i = 0; i < pmtGateways.length(); i++) {
                    JSONObject gateway = (JSONObject) pmtGateways.get(i);
                    // The cast expects isEnable as a Boolean. With no enabled gateway the page
                    // keeps a null gateway.
                    boolean isEnable = (Boolean) gateway.get("isEnable");
                    if (isEnable) {
                        activeGateway = gateway;
                        paymentPageInfo.setPaymentGateway((String) activeGateway.get("connectionLinkName"));
                        break;
                    }
                }

                String pageTitle = request.getParameter("pageTitle");
                logger.log(Level.SEVERE, "configurePayment - pageTitle :: {0}", request.getParameter("pageTitle"));
                paymentPageInfo.setPaymentPageTitle(pageTitle);
                // The page title also serves as the payment workflow name.
                paymentPageInfo.setpaymentWfName(pageTitle);

                logger.log(Level.SEVERE, "configurePayment - {0} :::: {1} ", new Object[]{paymentPageInfo.getPaymentPageTitle(), request.getParameterMap()});

                Long appId = AuthUtil.variables.get().getApplication().getAppId();
                String sharedBy = AuthUtil.getScopeId().toString();
                // App property 1612 holds the payment page configuration
                String appProperty = ApplicationProperties.getAppProperty(Long.parseLong(sharedBy), appId, 1612);
                String paymentPageId = null;
                // A stored config supplies checkoutPageId, which is passed to
                // createUpdatePaymentPage. With no property or an empty one, the id stays null.
                if (appProperty != null && !appProperty.isEmpty()) {
                    JSONObject paymentConfig = new JSONObject(appProperty);
                    paymentPageId = paymentConfig.optString("checkoutPageId", null);
                }

                logger.log(Level.SEVERE, "configurePayment checkoutPageId- " + paymentPageId);
                // The default gateway is set by the connector API link name of the chosen
                // connection before the page is created or updated.
                String gatewayApiName = ZCConnection.getInstance(paymentPageInfo.getPaymentGateway()).getConnector().getApiLinkName();
                GatewayIntegrator.getInstance().makeDefaultGateway(gatewayApiName);
                paymentPageInfo = PaymentPageIntegrator.getInstance().createUpdatePaymentPage(paymentPageInfo, paymentPageId);

                if (paymentPageInfo.getResponseStatus() == ResponseHandler.ResponseStatus.SUCCESS) {
                    String appLinkName = AuthUtil.variables.get().getApplication().getAppLinkName();
                    ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(appLinkName);
                    String checkoutPageId = "" + paymentPageInfo.getPaymentPageId();
                    JSONObject paymentJson = paymentPageInfo.getPaymentConfigJSON();
                    paymentJson.put("checkoutPageId", checkoutPageId);
                    logger.log(Level.SEVERE, "configurePayment - " + paymentJson.toString());
                    // Only a SUCCESS reply persists the config and fills the response.
                    // checkoutPageId is stored as a string, so the next call finds it through
                    // optString.
                    ApplicationProperties.addOrUpdateAppProperty(null, app.getApplicationId(), 1612, paymentJson.toString());
                    respJson.put("status", "success");
                    respJson.put("message", "Payment Page Created Successfully");
                    respJson.put("url", paymentPageInfo.getPaymentPageUrl());
                    respJson.put("form_id", paymentPageInfo.getPaymentPageId());
                }
            } else {
                respJson.put("status", "error");
                respJson.put("PMT_ERROR", "User don't have permission to configure payment connection.");
            }
        } catch (ResourceException resourceException) {
            respJson.put("status", "error");
            respJson.put("PMT_ERROR", resourceException.getErrorResponse());
        } catch (Exception ex) {
            logger.log(Level.SEVERE, "[ZCP] CONFIGURE PAYMENT - ERROR :: " + ex.getMessage(), ex);
        } finally {
            // An empty respJson means there is nothing to report, so neither a body nor a content
            // type is written.
            if (respJson.length() > 0) {
                PrintWriter out = response.getWriter();
                response.setContentType("json");
                out.print(respJson);
            }
        }
    }

    /**
     * Changes a stage client's plan without a real payment. It prices up to three extra users on
     * the target plan and works out what is due now from the change type. The change is then
     * recorded through the non-payment subscription emulator. Replies "success" or "error" as
     * plain text.
     */
    public void changeStagePlan() throws IOException {
        PrintWriter out = response.getWriter();
        response.setContentType("text/plain");
        response.setCharacterEncoding("UTF-8");
        try {
            String appLinkName = ActionContext.getContext().getParameters().get("appLinkName").getValue();
            Long servicePlanId = Long.parseLong(request.getParameter("servicePlanId"));
            Long newSubUsers = request.getParameter("userAddon") != null ? Long.parseLong(request.getParameter("userAddon")) : 0;
            Long devSpaceId = AuthUtil.getDeveloperScopeId();
            Long clientSpaceId = AuthUtil.getScopeId();
            String setup = PropertiesUtil.ZCProperties.get("setup");
            ServiceConstants.CurrencyType activeCurrency = ServiceConstants.CurrencyType.getSupportedCurrencyTypesBySetup(setup).get(0);
            ServiceCreatorBean devSCBean = (ServiceCreatorBean) BeanUtil.lookup("ServiceCreatorBean", devSpaceId.toString());
            ZCApplication zcApplication = devSCBean.getApplication(appLinkName);
            ZCService zcservice = devSCBean.getService(zcApplication.getApplicationId());
            ZCServicePlan zcservicePlan = devSCBean.getZCServicePlan(zcservice.getServiceId());
            ZCServiceClients zcserviceClients = devSCBean.getZCServiceClients(zcservice.getServiceId());
            Service_Account serviceAccount = zcserviceClients.getServiceAccountEntityByScopeZaid(clientSpaceId);
            // The active plan comes from the first subscription entry, the same entry read again
            // as activeSubscripiton below.
            Service_Plan activeServicePlan = zcservicePlan.getServicePlan(zcserviceClients.getSubscriptionEntities(serviceAccount.getServiceAccountId()).next().getServicePlanId());
            Service_Plan targetServicePlan = zcservicePlan.getServicePlan(servicePlanId);
            Service_Addon userAddon = zcservicePlan.getUserAddon(targetServicePlan.getServicePlanId());
            Subscriptions activeSubscripiton = zcserviceClients.getSubscriptionEntities(serviceAccount.getServiceAccountId()).next();
            double dueNow = 0;
            // Stage accounts get at most three additional users
            newSubUsers = newSubUsers > 3 ? 3 : newSubUsers;
            // Despite its name, this holds the current maximum user limit, which pricing uses as
            // the existing user count.
            Long activeUserAddons = ZCPlanMeta.getInstance().getMaxLimit(Limit.USERS);
            // Recurring due is extra users × plan premium × the currency's conversion constant.
            // For example, 2 users at premium 5 with constant 1 give 10.
            Double reccuringDue = newSubUsers * targetServicePlan.getPremium() * activeCurrency.getConversionConstant();
            boolean wasOnTrial = activeSubscripiton.getIsTrail();
            // A client off trial and not on Free_Plan is modifying a subscription; a trial or free
            // client is upgrading for the first time. This choice only feeds
            // getServiceSubscriptionMode; the emulator below is always built with
            // SUBSCRIPTION_MODIFIED.
            PricingConstants.SubscriptionMode subscriptionMode = !wasOnTrial && !activeServicePlan.getLinkName().equals("Free_Plan") ? PricingConstants.SubscriptionMode.SUBSCRIPTION_MODIFIED : PricingConstants.SubscriptionMode.FIRST_TIME_UPGRADE;
            ServiceConstants.ServiceSubscriptionMode serviceSubscriptionMode = ServicePaymentUtil.getServiceSubscriptionMode(subscriptionMode == PricingConstants.SubscriptionMode.SUBSCRIPTION_MODIFIED ? ServicePaymentUtil.SubscriptionMode.MODIFY : ServicePaymentUtil.SubscriptionMode.ADD, activeServicePlan.getServicePlanId(), targetServicePlan.getServicePlanId(), newSubUsers, activeUserAddons);
            // A new subscription pays the whole recurring amount now. An add-on upgrade pays for
            // the added users only: 3 requested against a limit of 1, at premium 5 and constant 1,
            // gives 10. A plan change pays the rise over the current amount: 15 against 10 gives
            // 5, and nothing when the new amount is not higher. Other modes leave 0.
            if (serviceSubscriptionMode.equals(ServiceConstants.ServiceSubscriptionMode.ADD_SUBSCRIPTION)) {
                dueNow = reccuringDue;
            } else if (serviceSubscriptionMode.equals(ServiceConstants.ServiceSubscriptionMode.ADDON_UPGRADE)) {
                dueNow = (newSubUsers - activeUserAddons) * targetServicePlan.getPremium() * activeCurrency.getConversionConstant();
            } else if (serviceSubscriptionMode.equals(ServiceConstants.ServiceSubscriptionMode.CHANGE_PLAN)) {
                dueNow = reccuringDue > activeSubscripiton.getAmount() ? reccuringDue - activeSubscripiton.getAmount() : dueNow;
            }
            // A single add-on entry carries the requested user count under the target plan's user
            // add-on id.
            JSONArray addOnArray = new JSONArray();
            JSONObject addOnObject = new JSONObject();
            addOnObject.put("total", newSubUsers);
            addOnObject.put("id", userAddon.getServiceAddonId());
            addOnArray.put(addOnObject);
            ZCPSubscriptionEmulator zcpSubscriptionEmulator = new ZCPNonZohoSubscriptionEmulator.Builder(PricingConstants.SubscriptionMode.SUBSCRIPTION_MODIFIED)
                    .withDueNow(dueNow)
                    .withRecurringDue(reccuringDue)
                    .withAddonArray(addOnArray)
                    .withPlanId(targetServicePlan.getServicePlanId())
                    .withFrequency(PricingConstants.PlanPeriod.MONTHLY_PAYMENT.getStorePayPeriod())
                    .withExpiryDate(new Timestamp(System.currentTimeMillis()).getTime())
                    .withServiceId(zcservice.getServiceId())
                    .withZid(clientSpaceId)
                    .withIsStage(true)
                    .build();
            JSONObject jsonObject = zcpSubscriptionEmulator.doSubscription();
            // The result value is compared as an Object, so only the exact string "success"
            // counts.
            out.println(jsonObject.get("result").equals("success") ? "success" : "error");
        } catch (Exception ex) {
            out.println("error");
            logger.log(Level.SEVERE, "[ZCP] CHANGE STAGE PLAN - ERROR :: " + ex.getMessage(), ex);
        }
    }

    /**
     * Returns the portal context for the signed-in user: owner account, language, emails, app
     * details and portal domain. These are resolved from the host name, or from an explicit
     * domainName that overrides it. Errors reply with a failure JSON.
     */
    public void getUserInfo() throws JSONException, IOException {
        PrintWriter out = response.getWriter();
        response.setContentType("application/json");
        try {
            String serverName = ((HttpServletRequest) SecurityUtil.CURRENT_REQUEST.get()).getServerName();
            String domainName = request.getParameter("domainName");
            if (domainName != null && !domainName.isEmpty()) {
                serverName = domainName;
            }
            // The subdomain is the text before the first dot, so host one.two.three gives one.
            // Together with the developer zid found by full host name, it picks the developer app.
            String subDomain = serverName.substring(0, serverName.indexOf("."));
            ZIDDetails zidDetails=PublicUserMetaManagerBeanImpl.getInstance().getZIDDetailsByCustomDomain(serverName);
            String devSpaceId = String.valueOf(zidDetails.getZid());
            Long devAppId = ServiceCreatorUtils.getDevAppIdBySubdomain(devSpaceId, subDomain);
            ServiceCreatorBean devSCBean = (ServiceCreatorBean) BeanUtil.lookup("ServiceCreatorBean", devSpaceId);
            ZohoCreatorBean devZCBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBeanST", devSpaceId);
            ZCApplication zcapp = devZCBean.getZCApplication(devAppId);
            ZCService service = devSCBean.getService(devAppId);
            JSONObject responseJson = new JSONObject();
            ZCServiceClients zcserviceClients = devSCBean.getZCServiceClients(service.getServiceId());
            // The contact is looked up by the user's primary email; it drives both the restriction
            // below and the owner lookup.
            Optional<Service_Account_Contact> serviceAccountContact = zcserviceClients.getServiceAccountContact((CreatorIAMUtil.getCurrentUser().getPrimaryEmail()));
            // A user whose primary email ends with the fixed corporate domain is refused only on a
            // bookings service, and only when that user has no service account contact.
            if ((CreatorIAMUtil.getCurrentUser().getPrimaryEmail().endsWith("@vendorcorp.example")) && service.isZohoBookings() && !serviceAccountContact.isPresent()) {
                responseJson.put("status", "failure");
                responseJson.put("message", "ZOHOCORP_RESTRICT");
            } else {
                // isAppOwner is the string "true" when the user is an admin of any account of the
                // service, found by primary email.
                Account account = zcserviceClients.getAccountEntityByAdminEmail(CreatorIAMUtil.getCurrentUser().getPrimaryEmail());
                // The contact's service account leads to the owning account. That account's link
                // name and scope zaid give ownerName, admin_email and the scope used for the
                // portal lookup.
                Long serviceAccountId = serviceAccountContact.get().getServiceAccountId();
                Long accountId = zcserviceClients.getServiceAccountEntity(serviceAccountId).getAccountId();
                String ownerName = zcserviceClients.getAccountEntity(accountId).getLinkName();
                String isAppOwner = account != null ? "true" : "false";
                Long scopeId = zcserviceClients.getAccountEntity(accountId).getScopeZaid();
                responseJson.put("ownerName", ownerName);
                JSONObject firstAppDetail = new JSONObject();
                firstAppDetail.put("linkName", zcapp.getApplicationLinkName());
                firstAppDetail.put("displayName", zcapp.getApplicationName());
                firstAppDetail.put("isAppOwner", isAppOwner);
                responseJson.put("language", CreatorIAMUtil.getCurrentUser().getLanguage());
                responseJson.put("email", CreatorIAMUtil.getCurrentUser().getPrimaryEmail());
                responseJson.put("admin_email", AppCreatorUtil.getEmailFromUserName(scopeId.toString()));
                DataObject portalDobj = ClientPortalUtil.getCustomerPortalDobj(zcapp.getApplicationLinkName(), scopeId.toString());
                // The portal domain is read from the account scope's cached persistence. If the
                // My_Domains row is missing the value is null, and org.json's put with a null
                // value leaves portalDomainName out.
                if (!portalDobj.isEmpty()) {
                    Row row = portalDobj.getRow("Customer_Portals");
                    Long myDomainId = (Long) row.get("CUSTOM_DOMAIN");
                    DataObject myDomainsDobj = ZohoCreatorUtil.getCachedPer(scopeId.toString()).get("My_Domains", ZCCriteria.get(new Column("My_Domains", "MY_DOMAIN_ID"), myDomainId, 0));
                    Row domainRow = myDomainsDobj.getRow("My_Domains");
                    String portalDomainName = domainRow != null ? (String) domainRow.get("DOMAIN_NAME") : null;
                    responseJson.put("portalDomainName", portalDomainName);
                }
                responseJson.put("appDetail", firstAppDetail);
            }
            out.println(responseJson.toString());
        } catch (Exception e) {
            JSONObject responseJson = new JSONObject();
            responseJson.put("status", "failure");
            responseJson.put("message", "Error while fetching details");
            out.println(responseJson.toString());
            logger.log(Level.SEVERE, "[ZCP] GET USER INFO - ERROR :: " + e.getMessage(), e);
        }
    }

    /**
     * Passes actionType, the scope id and the app id to ApplicationEditSupport.appEditSupport.
     * Replies {"status":"enabled"} when it returns true and "revoked" otherwise. Nothing here
     * catches exceptions.
     */
    public void editSupport() throws Exception {
        Long appId = AuthUtil.variables.get().getApplication().getAppId();
        String actionType = request.getParameter("actionType");
        String sharedBy = AuthUtil.variables.get().getScope().getScopeId().toString();
        response.setContentType("application/json");
        response.setCharacterEncoding("UTF-8");
        PrintWriter out = response.getWriter();
        JSONObject result = new JSONObject();
        Boolean isEditSupportEnabled = ApplicationEditSupport.appEditSupport(sharedBy, actionType, appId);
        result.put("status", isEditSupportEnabled ? "enabled" : "revoked");
        out.print(result.toString());
    }

    /**
     * Deletes the current client from the developer's service. For non-bookings services it then
     * mails the client about the deletion and schedules data space creation. A scheduling failure
     * is logged without failing the reply. Errors reply with an errorId taken from
     * ServiceCreatorException, or GENERAL_ERROR.
     */
    public void deletePlatformClient() throws Exception {
        PrintWriter out = response.getWriter();
        response.setContentType("application/json");
        response.setCharacterEncoding("UTF-8");
        JSONObject result = new JSONObject();
        try {
            String appLinkName = AuthUtil.variables.get().getApplication().getAppLinkName();
            Long clientScopeId = AuthUtil.variables.get().getScope().getScopeId();
            String developerScope = AuthUtil.getDeveloperScopeId().toString();
            ServiceCreatorBean devSCBean = (ServiceCreatorBean) BeanUtil.lookup("ServiceCreatorBean", developerScope);
            ZohoCreatorBean devZCBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBeanST", developerScope);
            ZCApplication zcApplication = devSCBean.getApplication(appLinkName);
            ZCService zcService = devSCBean.getService(zcApplication.getApplicationId());
            SelectQuery accountQuery = new SelectQueryImpl(new Table("Account"));
            accountQuery.addSelectColumn(new Column("Account", "*"));
            // The Account row is matched by client scope and the developer's account id. Its name
            // and super admin email are read before the deletion call, so the mail below has them.
            accountQuery.setCriteria(ZCCriteria.get(new Column("Account", "SCOPE_ZAID"), clientScopeId, 0).and(new Column("Account", "ZC_ACCOUNT_ID"), devZCBean.getAccountId(), 0));
            DataObject cliDataObject = ZohoCreatorUtil.getPersistence(developerScope).get(accountQuery);
            String userName = cliDataObject.getFirstRow("Account").get("NAME").toString();
            String clientEmail = cliDataObject.getFirstRow("Account").get("SUPER_ADMIN_EMAIL").toString();
            ServiceCreatorUtils.deletePlatformClient(developerScope, appLinkName, clientScopeId.toString());
            if (!zcService.isZohoBookings()) {
                EmailTemplate emailTemplate = new EmailTemplate(ServiceConstants.EmailTemplateType.ACCOUNT_DELETION, zcService, developerScope);
                emailTemplate.setReceiver(clientEmail);
                String devScreenName = devSCBean.getScreenName(devSCBean.getSuperAdminEmail());
                ServiceTemplateUtil.sendPlatformAccoundDeletionMail(zcService, zcApplication, emailTemplate, userName, devScreenName);
                try {
                    // Scheduling gets its own try, so a failure there stays out of the outer catch
                    // and the deletion still reports success.
                    devSCBean.initDataSpaceCreationSchedules(1, developerScope, zcApplication.getApplicationId(), request.getRemoteAddr());
                } catch (Exception e) {
                    logger.log(Level.SEVERE, "[ZCP] DELETE PLATFORM CLIENT - ERROR IN CREATING REPLACMENT SPACE", e);
                }
            }
            result.put("status", "success");
        } catch (Exception e) {
            logger.log(Level.SEVERE, "[ZCP] DELETE PLATFORM CLIENT - ERROR", e);
            Integer errorId = e instanceof ServiceCreatorException ? ((ServiceCreatorException) e).getErrorCode().getErrorId() : ServiceCreatorException.ErrorCode.GENERAL_ERROR.getErrorId();
            result.put("status", "error");
            result.put("errorId", errorId);
        }
        out.print(result.toString());
    }

    /**
     * Returns the script and signature of a custom function in the ZBCustomFunction namespace. The
     * service app's Common.allowedToUpdateOrExecuteCF function is asked first with action "get"; a
     * Map response whose status is not TRUE means Permission Denied.
     */
    public void getCustomFunction() throws JSONException {
        PrintWriter out = null;
        JSONObject jsonObj = new JSONObject();
        try {
            out = response.getWriter();
            response.setContentType("json");
            String adminScope = AuthUtil.getScopeId().toString();
            ZohoCreatorBean zcBeanClient = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBean", adminScope);
            String appLinkName = zcBeanClient.getApplicationLinkName(AuthUtil.variables.get().getApplication().getAppId());
            String functionName = (String) request.getParameter("functionName");
            ServiceCreatorBean serviceCreatorBean = (ServiceCreatorBean) BeanUtil.lookup("ServiceCreatorBean", adminScope);
            HashMap<String, Object> details = new HashMap<String, Object>();
            details.put("data", new JSONObject().put("functionName", functionName).put("action", "get").toString());
            HashMap<String, Object> baseResult = serviceCreatorBean.callServiceAppFunction(Long.parseLong(adminScope), AuthUtil.variables.get().getApplication().getAppLinkName(), "Common", "allowedToUpdateOrExecuteCF", details);
            // Only a Map response can deny here; a null result or a response of another type lets
            // the request go on.
            if (baseResult != null && baseResult.containsKey("response") && baseResult.get("response") instanceof Map) {
                if (!Boolean.TRUE.equals(((Map) baseResult.get("response")).get("status"))) {
                    jsonObj.put("status", "failure");
                    jsonObj.put("message", "Permission Denied");
                    out.println(jsonObj.toString());
                    return;
                }
            }
            WorkflowBean wfBean = new WorkflowBean();
            wfBean.setAppLinkName(appLinkName);
            wfBean.setAppID(AuthUtil.variables.get().getApplication().getAppId());
            wfBean.setLoginZUID(AuthUtil.variables.get().getLogin().getLoginZuid());
            wfBean.setOwnerZUID(Long.parseLong(adminScope));
            Custom_Workflow workflowRow = zcBeanClient.getApplication(AuthUtil.variables.get().getApplication().getAppId()).getFunctionRow(functionName, "ZBCustomFunction");
            // A missing function is not an error: the reply is status success with an explanatory
            // message.
            if (workflowRow != null) {
                Hashtable<String, Object> functionDetails = DelugeUtil.getCustomFunctionDetailsWithScript(workflowRow.getFunctionId());
                jsonObj.put("status", "success");
                // The stored content is rendered back to editable script using the function's app
                // id and WFFILE_ID. The id, name, return type and params come from the same
                // details table.
                jsonObj.put("script", DelugeScriptHandler.getRenderScriptFromContent((String) functionDetails.get("content"), Long.valueOf(functionDetails.get("appID").toString()), Long.valueOf(functionDetails.get("WFFILE_ID").toString()), true));
                jsonObj.put("functionID", functionDetails.get("functionID"));
                jsonObj.put("completeFunctionName", functionDetails.get("workflowName"));
                jsonObj.put("returnType", functionDetails.get("returnType"));
                Hashtable<String, Object> paramhash = (Hashtable<String, Object>) functionDetails.get("params");
                jsonObj.put("params", new JSONObject(paramhash));
                List<Map<String, Object>> paramDetails = (List<Map<String, Object>>) functionDetails.get("paramDetail");
                JSONArray paramDetailsJson = new JSONArray();
                // Each param detail map becomes one JSON object, in the order the details list
                // holds them.
                for (Map<String, Object> data : paramDetails) {
                    JSONObject obj = new JSONObject(data);
                    paramDetailsJson.put(obj);
                }
                jsonObj.put("paramDetail", paramDetailsJson);

            } else {
                jsonObj.put("status", "success");
                jsonObj.put("message", "There is no such function");
            }
        } catch (Exception e) {
            logger.log(Level.SEVERE, "[ZCP] GET CUSTOM FUNCTION - ERROR :: " + e.getMessage(), e);
            jsonObj = new JSONObject();
            jsonObj.put("status", "failure");
            jsonObj.put("message", e.getMessage());
        }
        // The whole JSON reply is HTML-encoded, so a client has to decode it before parsing.
        out.println(IAMEncoder.encodeHTML(jsonObj.toString()));
    }

    /**
     * Creates or overwrites a custom function in the ZBCustomFunction namespace, after the
     * permission call with action "save". Submitted scripts that read, loop over, insert or delete
     * records are refused. A new function starts from the template, not from the submitted script,
     * and is wired into the execute dispatcher. An existing function is overwritten with the
     * submitted script. The reply holds the stored function's details, HTML-encoded.
     */
    public void updateCustomFunction() throws JSONException {
        PrintWriter out = null;
        JSONObject jsonObj = new JSONObject();
        try {
            out = response.getWriter();
            response.setContentType("json");
            String adminScope = AuthUtil.getScopeId().toString();
            ZohoCreatorBean zcBeanClient = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBean", adminScope);
            String appLinkName = zcBeanClient.getApplicationLinkName(AuthUtil.variables.get().getApplication().getAppId());
            String functionName = (String) request.getParameter("functionName");
            String script = (String) request.getParameter("script");
            ServiceCreatorBean serviceCreatorBean = (ServiceCreatorBean) BeanUtil.lookup("ServiceCreatorBean", adminScope);
            HashMap<String, Object> details = new HashMap<String, Object>();
            details.put("data", new JSONObject().put("functionName", functionName).put("action", "save").toString());
            HashMap<String, Object> baseResult = serviceCreatorBean.callServiceAppFunction(Long.parseLong(adminScope), AuthUtil.variables.get().getApplication().getAppLinkName(), "Common", "allowedToUpdateOrExecuteCF", details);
            if (baseResult != null && baseResult.containsKey("response") && baseResult.get("response") instanceof Map) {
                if (!Boolean.TRUE.equals(((Map) baseResult.get("response")).get("status"))) {
                    jsonObj.put("status", "failure");
                    jsonObj.put("message", "Permission Denied");
                    out.println(jsonObj.toString());
                    return;
                }
            }
            if (script != null) {
                // Reject scripts that fetch, iterate, insert or delete records
                Pattern fetchRegex = Pattern.compile("^(?!\\\".*$)([A-Za-z/_0-9$&+,:;?@#=|'.<>\\-^*()%! ]+\\[.*\\])");
                // These three patterns run against the whole script, so they can match across
                // lines. They catch "for each" followed by a name and bracketed criteria, "insert
                // into" a name and then "[", and any "delete from".
                Pattern foreachRegex = Pattern.compile("for each.*[ ]?[A-Za-z$&+,:;=?@#|'<>.\\-^*()%!]+[ ]?\\[.*\\]");
                Pattern insertRegex = Pattern.compile("insert into [A-Za-z$&+,:;=?@#|'<>.\\-^*()%!/\\n]*[ |\\n]*\\[");
                Pattern deleteRegex = Pattern.compile("delete from [A-Za-z$&+,:;=?@#|'<>.\\-^*()%!/\\n]*");
                Pattern[] regexList = {foreachRegex, insertRegex, deleteRegex};
                // The fetch pattern runs line by line. A line that does not start with a double
                // quote, and begins with name and operator characters followed by [...], is
                // refused. For example, rec = Orders[ID == 1]; matches, while a line opening with
                // a quote does not.
                String[] scriptList = script.split("\n");
                for (String linescript : scriptList) {
                    Matcher matcher = fetchRegex.matcher(linescript);
                    if (matcher.find()) {
                        jsonObj.put("errormessage", "Permission Denied");
                        jsonObj.put("status", "failure");
                        out.println(jsonObj.toString());
                        return;
                    }
                }
                for (Pattern pattern : regexList) {
                    Matcher matcher = pattern.matcher(script);
                    if (matcher.find()) {
                        jsonObj.put("errormessage", "Permission Denied");
                        jsonObj.put("status", "failure");
                        out.println(jsonObj.toString());
                        return;
                    }
                }
            }
            // populateRequest carries the caller's address and login zuid into each population
            // call below.
            CreatorRequest populateRequest = new CreatorRequest(request.getRemoteAddr(), "" + AuthUtil.variables.get().getLogin().getLoginZuid());
            WorkflowBean wfBean = new WorkflowBean();
            wfBean.setAppLinkName(appLinkName);
            wfBean.setAppID(AuthUtil.variables.get().getApplication().getAppId());
            wfBean.setLoginZUID(AuthUtil.variables.get().getLogin().getLoginZuid());
            wfBean.setOwnerZUID(Long.parseLong(adminScope));
            Custom_Workflow workflowRow = zcBeanClient.getApplication(AuthUtil.variables.get().getApplication().getAppId()).getFunctionRow(functionName, "ZBCustomFunction");
            // Names starting with execute are refused. This keeps the dispatcher function named
            // execute, which this method edits below, out of reach of the call.
            if (functionName.startsWith("execute")) {
                jsonObj.put("status", "failure");
                jsonObj.put("message", "Something went wrong");
                out.println(jsonObj.toString());
                return;
            }
            if (workflowRow == null) {
                // Create the function from the template and register it in the "execute" dispatcher
                script = zbCustomFunction;
                // String.replaceAll puts the name in place of each <type> in the template.
                script = script.replaceAll("<type>", functionName);
                wfBean.setScript(script);
                wfBean.setUpdate(false);
                Long functionid = ConstrainedPopulation.populateFunctionToFile((WorkflowBean) wfBean, populateRequest);
                // Each population is followed by an AppUpdateManager record with the function id:
                // ADDED for a new function, MODIFIED for an edited one.
                AppUpdateManager.getInstance(AuthUtil.variables.get().getApplication().getAppId()).updateModifiedTime(PackageConstants.PackageComponentType.FUNCTION, functionid, PackageConstants.PackageComponentStatus.ADDED.getStringValue());
                Custom_Workflow mainWorkflowRow = zcBeanClient.getApplication(AuthUtil.variables.get().getApplication().getAppId()).getFunctionRow("execute", "ZBCustomFunction");
                Hashtable<String, Object> mailfunctionDetails = DelugeUtil.getCustomFunctionDetailsWithScript(mainWorkflowRow.getFunctionId());
                String oldContent = DelugeScriptHandler.getRenderScriptFromContent((String) mailfunctionDetails.get("content"), Long.valueOf(mailfunctionDetails.get("appID").toString()), Long.valueOf(mailfunctionDetails.get("WFFILE_ID").toString()), true);
                // The dispatcher script holds a //<Condition> marker. It is replaced by an else-if
                // branch for this name followed by the marker again, so the next new function can
                // be added the same way. For reminder, the branch calls
                // thisapp.ZBCustomFunction.reminder(details) when functionName is "reminder".
                // Without the marker, the dispatcher is saved unchanged.
                String newContent = oldContent.replace("//<Condition>", "else if(functionName==\"" + functionName + "\")\n\t{\n\t\t response = thisapp.ZBCustomFunction." + functionName + "(details);\n\t}\n//<Condition>");
                wfBean.setScript(newContent);
                Long oldfunctionid = (Long) mainWorkflowRow.getFunctionId();
                wfBean.setFunctionID(oldfunctionid);
                wfBean.setUpdate(true);
                ConstrainedPopulation.populateFunctionToFile((WorkflowBean) wfBean, populateRequest);
                AppUpdateManager.getInstance(AuthUtil.variables.get().getApplication().getAppId()).updateModifiedTime(PackageConstants.PackageComponentType.FUNCTION, oldfunctionid, PackageConstants.PackageComponentStatus.MODIFIED.getStringValue(), mainWorkflowRow.getFunctionId());
                // The row is read again so the reply below describes the function just created.
                workflowRow = zcBeanClient.getApplication(AuthUtil.variables.get().getApplication().getAppId()).getFunctionRow(functionName, "ZBCustomFunction");
            } else {
                // An existing function is replaced by the submitted script, which has passed the
                // filters above whenever it was non-null.
                wfBean.setScript(script);
                wfBean.setFunctionID(workflowRow.getFunctionId());
                wfBean.setUpdate(true);
                ConstrainedPopulation.populateFunctionToFile((WorkflowBean) wfBean, populateRequest);
                AppUpdateManager.getInstance(AuthUtil.variables.get().getApplication().getAppId()).updateModifiedTime(PackageConstants.PackageComponentType.FUNCTION, workflowRow.getFunctionId(), PackageConstants.PackageComponentStatus.MODIFIED.getStringValue(), workflowRow.getFunctionId());
            }
            // The reply re-reads the stored function rather than echoing the input, so it shows
            // the script as rendered from storage.
            Hashtable<String, Object> customfunctionDetails = DelugeUtil.getCustomFunctionDetailsWithScript(workflowRow.getFunctionId());
            jsonObj.put("status", "success");
            jsonObj.put("script", DelugeScriptHandler.getRenderScriptFromContent((String) customfunctionDetails.get("content"), Long.valueOf(customfunctionDetails.get("appID").toString()), Long.valueOf(customfunctionDetails.get("WFFILE_ID").toString()), true));
            jsonObj.put("functionID", customfunctionDetails.get("functionID"));
            jsonObj.put("completeFunctionName", customfunctionDetails.get("workflowName"));
            jsonObj.put("returnType", customfunctionDetails.get("returnType"));
            Hashtable<String, Object> paramhash = (Hashtable<String, Object>) customfunctionDetails.get("params");
            jsonObj.put("params", new JSONObject(paramhash));
            List<Map<String, Object>> paramDetails = (List<Map<String, Object>>) customfunctionDetails.get("paramDetail");
            JSONArray paramDetailsJson = new JSONArray();
            for (Map<String, Object> data : paramDetails) {
                JSONObject obj = new JSONObject(data);
                paramDetailsJson.put(obj);
            }
            jsonObj.put("paramDetail", paramDetailsJson);
            jsonObj.put("status", "success");
        } catch (Exception e) {
            logger.log(Level.SEVERE, "[ZCP] UPDATE CUSTOM FUNCTION - ERROR :: " + e.getMessage(), e);
            jsonObj.put("status", "failure");
            jsonObj.put("errormessage", e.getMessage());
        }
        out.println(IAMEncoder.encodeHTML(jsonObj.toString()));
    }

    /**
     * Runs a ZBCustomFunction function for the client after a permission call to
     * Common.allowedToUpdateOrExecuteCF. The details in the permission response are passed to the
     * function as bookingInfo. Function output reaches only users whose profile exists and whose
     * profile type is not 2; other users get status success alone.
     */
    public void executeCustomFunction() throws Exception {
        PrintWriter out = null;
        JSONObject jsonObj = new JSONObject();
        try {
            out = response.getWriter();
            response.setHeader("Content-disposition", "attachment;filename=\"response.json\"");
            response.setContentType("text/json");
            response.setCharacterEncoding("UTF-8");
            Long appId = AuthUtil.variables.get().getApplication().getAppId();
            String functionName = (String) request.getParameter("functionName");
            String sharedBy = AuthUtil.getScopeId().toString();
            ServiceCreatorBean serviceCreatorBean = (ServiceCreatorBean) BeanUtil.lookup("ServiceCreatorBean", sharedBy);
            String value = (String) request.getParameter("args-data");
            // args-data must be a JSON object. Anything else throws, and the reply is a failure
            // carrying the parse message.
            JSONObject valJsonObj = new JSONObject(value);
            valJsonObj.put("functionName", functionName);
            valJsonObj.put("action", "execute");
            value = valJsonObj.toString();
            HashMap<String, Object> details = new HashMap<String, Object>();
            details.put("data", value);
            HashMap<String, Object> baseResult = serviceCreatorBean.callServiceAppFunction(Long.parseLong(sharedBy), AuthUtil.variables.get().getApplication().getAppLinkName(), "Common", "allowedToUpdateOrExecuteCF", details);
            // Unlike getCustomFunction, a null result, a non-success status or a non-Map response
            // all deny here. The result's message is copied as errormessage when present.
            if (baseResult != null && "success".equals(baseResult.get("status")) && baseResult.containsKey("response") && baseResult.get("response") instanceof Map) {
                if (Boolean.TRUE.equals(((Map) baseResult.get("response")).get("status"))) {
                    HashMap<String, Object> paramMap = new HashMap<String, Object>();
                    paramMap.put("bookingInfo", ((Map) baseResult.get("response")).get("details"));
                    HashMap<String, Object> resp = serviceCreatorBean.callServiceAppFunction(Long.parseLong(sharedBy), AuthUtil.variables.get().getApplication().getAppLinkName(), "ZBCustomFunction", functionName, paramMap);
                    ZCAppResource zcresource = MetaManagerBeanImpl.getInstance().getApplication(appId).getResource();
                    // The caller's profile comes from the login user id in the app's resource; a
                    // user without a profile sees no function output.
                    Profiles profile = zcresource.getProfileEntity(zcresource.getProfileId(AuthUtil.variables.get().getLogin().getLoginUserId()));
                    // infoLogs, the returned value or the errors are copied only when the function
                    // call returned a map. The outer status stays success even when the function
                    // itself failed.
                    if (profile != null && (profile.getType().intValue() != 2 && resp != null)) {
                        if (resp.containsKey("infoLogs")) {
                            jsonObj.put("logMessage", (JSONArray) resp.get("infoLogs"));
                        }
                        if ("success".equals(resp.get("status"))) {
                            if (resp.containsKey("response")) {
                                jsonObj.put("returnvalue", resp.get("response"));
                            }
                        } else {
                            if (resp.containsKey("errors")) {
                                jsonObj.put("errormessage", (JSONArray) resp.get("errors"));
                            }
                        }
                    }
                    jsonObj.put("status", "success");
                } else {
                    jsonObj.put("status", "failure");
                    if (baseResult != null && baseResult.containsKey("message")) {
                        jsonObj.put("errormessage", (String) baseResult.get("message"));
                    }
                }
            } else {
                jsonObj.put("status", "failure");
                if (baseResult != null && baseResult.containsKey("message")) {
                    jsonObj.put("errormessage", (String) baseResult.get("message"));
                }
            }
        } catch (Exception e) {
            logger.log(Level.SEVERE, "[ZCP] EXECUTE CUSTOM FUNCTION - ERROR :: " + e.getMessage(), e);
            jsonObj = new JSONObject();
            jsonObj.put("status", "failure");
            jsonObj.put("errormessage", e.getMessage());
        }
        out.println(jsonObj.toString());
    }

    /**
     * Writes resp as a JSON attachment. A JSONObject already in the standard response format is
     * printed as is. Anything else, strings included, is wrapped, so "Error" becomes
     * {"response":"Error"}. Write failures are only logged.
     */
    private void printResponse(Object resp) {
        try {
            PrintWriter out = response.getWriter();
            response.setHeader("Content-disposition", "attachment;filename=\"response.json\"");
            response.setContentType(ZohoCreatorUtil.ResponseContentTypes.APPLICATION_JSON_UTF8);
            response.setCharacterEncoding("UTF-8");
            if (resp instanceof JSONObject) {
                JSONObject jsonResponse = (JSONObject) resp;
                if (ServiceAPIsUtil.isInStandardResponseFormat(jsonResponse)) {
                    out.print(jsonResponse);
                    return;
                }
            }
            JSONObject resultObject = new JSONObject();
            resultObject.put("response", resp);
            out.print(resultObject);
        } catch (Exception ex) {
            logger.log(Level.SEVERE, "[ZCP] PRINT RESPONSE - ERROR :: " + ex.getMessage(), ex);
        }
    }

    /**
     * Handles sender email addresses according to verificationType. "remove" deletes one by id,
     * "email" mails a six-digit code to a new address, and "otp" checks a submitted code. Adding
     * and checking require the email verification feature and an unreached usage limit, otherwise
     * the reply is "Limit reached". An unknown type, or an otp call without senderEmailId, replies
     * {}.
     */
    public void addVerifyEmailAddress() throws Exception {
        JSONObject respObj = new JSONObject();
        String emailId = (request.getParameter("emailId") != null) ? request.getParameter("emailId") : "";
        String senderEmailId = (request.getParameter("senderEmailId") != null) ? request.getParameter("senderEmailId") : "";
        String otpConfirmationKey = request.getParameter("verifyKey");
        String action = request.getParameter("verificationType");
        PrintWriter out = response.getWriter();
        try {
            // Removal bypasses the feature and usage-limit gate. An empty senderEmailId replies
            // "Empty Email".
            if (action.equals("remove")) {
                SenderEmailProcessor sendEmailObj = SenderEmailProcessor.getInstance();
                if (senderEmailId != null && !"".equals(senderEmailId)) {
                    boolean result = sendEmailObj.removeEmail(Long.parseLong(senderEmailId));
                    respObj.put("result", (result) ? "success" : "failure");
                    respObj.put("message", (result) ? "Removed Successfully" : "error");
                } else {
                    respObj.put("result", "failure");
                    respObj.put("message", "Empty Email");
                }
            } else if (FeatureStatusUtil.isEmailVerificationEnabled() && !UsageLimit.isUsageLimitReached(Limit.EMAIL_VERIFICATION)) {
                if (action.equals("email")) {
                    boolean isValidEmail = IAMUtil.isValidEmailId(emailId);
                    if (isValidEmail) {
                        // Six-digit confirmation code mailed to the address
                        SecureRandom random = new SecureRandom();
                        // nextInt(900000) yields 0 to 899999, so the code always has six digits,
                        // from 100000 to 999999.
                        int encKey = 100000 + random.nextInt(900000);
                        JSONObject resultObj = SenderEmailProcessor.getInstance().addVerifyEmailAddress(emailId, null, String.valueOf(encKey), action);
                        String message = MailTemplate.getMailTempContent("bookings_email_verification_content");
                        String subject = "Request to add new sender email address";
                        // The mail template's {0} takes the address and #CONFIRMATION_KEY takes
                        // the code. Success is judged by whether the processor returned a
                        // sender_email_id.
                        message = message.replace("{0}", emailId).replace("#CONFIRMATION_KEY", "" + encKey);
                        SendMailUtil.sendUserNotificationMails(ServiceConstants.BOOKINGS_NOREPLY_EMAILID, emailId, subject, message, null, null, "HTML", "Notification", null, "", "", true);
                        respObj.put("result", (resultObj.has("sender_email_id")) ? "success" : "failure");
                        respObj.put("sender_email_id", (resultObj.has("sender_email_id")) ? resultObj.get("sender_email_id") : "");
                    } else {
                        // The invalid-address message is localised from MessageResources using the
                        // request locale.
                        ResourceBundle rb = ResourceBundle.getBundle("MessageResources", request.getLocale());
                        respObj.put("result", "failure");
                        respObj.put("message", rb.getString("zc.formedit.settings.verifyemailaddr.entervalidemailid"));
                    }
                } else if (action.equals("otp")) {
                    if (!"".equals(senderEmailId)) {
                        String status = "failure";
                        String respMsg = "";
                        JSONObject resultObj = SenderEmailProcessor.getInstance().addVerifyEmailAddress(null, Long.parseLong(senderEmailId), otpConfirmationKey, action);
                        boolean resendCode = (resultObj.has("resend_code")) ? resultObj.getBoolean("resend_code") : false;
                        // status is the processor's email_verified value as text, or "failure"
                        // when absent. A failed check says either that the code expired and was
                        // regenerated, or how many of 3 attempts remain; attempt_count 1 gives 2.
                        status = (resultObj.has("email_verified")) ? resultObj.get("email_verified").toString() : status;
                        respMsg = (resendCode) ? AppCreatorUtil.getMessage(request, "zc.accountsetup.builder.verifyemail.codeexpiry.regenerate") : AppCreatorUtil.getMessage(request.getLocale(), "zc.accountsetup.builder.verifyemail.wrongcode.attempts", new String[]{"" + (3 - resultObj.getInt("attempt_count"))});
                        respObj.put("message", ("success").equals(status) ? status : respMsg);
                        respObj.put("resendCode", resendCode);
                        respObj.put("result", status);
                    }
                }
            } else {
                respObj.put("result", "failure");
                respObj.put("message", "Limit reached");
            }
        } catch (Exception e) {
            respObj.put("result", "failure");
            respObj.put("message", "failure");
            logger.log(Level.SEVERE, e.getMessage(), e);
        }
        out.print(respObj.toString());
    }

    /**
     * Lists the account's sender addresses from Verified_Email_Address, split by STATUS. "0" goes
     * to unverified_email, "1" goes to verified_email, and any other status is left out. Failures
     * reply with result "failure".
     */
    public void getVerifiedEmailAddress() throws Exception {
        JSONObject respObj = new JSONObject();
        PrintWriter out = response.getWriter();
        try {
            response.setContentType("text/json");
            response.setCharacterEncoding("UTF-8");
            JSONObject senderEmails = new JSONObject();
            JSONArray verifiedEmails = new JSONArray();
            JSONArray unVerifiedEmails = new JSONArray();
            SelectQuery query = new SelectQueryImpl(new Table("Verified_Email_Address"));
            query.addSelectColumn(new Column(null, "*"));
            // The query has no criteria, so every row the cached persistence returns is
            // considered.
            DataObject dataObj = AppCreatorUtil.getCachedPer().get(query);
            Iterator emailItr = dataObj.getRows("Verified_Email_Address");
            while (emailItr.hasNext()) {
                JSONObject emailJson = new JSONObject();
                Row emailRow = (Row) emailItr.next();
                String emailId = (String) emailRow.get("EMAIL_ADDRESS");
                String status = String.valueOf(emailRow.get("STATUS"));
                String sender_email_id = String.valueOf(emailRow.get("VERIFIED_EMAIL_ADDRESS_ID"));
                emailJson.put("email", emailId);
                emailJson.put("sender_email_id", sender_email_id);
                if (status.equals("0")) {
                    unVerifiedEmails.put(emailJson);
                } else if (status.equals("1")) {
                    verifiedEmails.put(emailJson);
                }
            }
            senderEmails.put("verified_email", verifiedEmails);
            senderEmails.put("unverified_email", unVerifiedEmails);
            respObj.put("result", senderEmails);
            respObj.put("message", "success");
        } catch (Exception e) {
            respObj.put("result", "failure");
            respObj.put("message", "failure");
            logger.log(Level.SEVERE, "[ZCP] GET VERIFIED EMAIL ADDRESS - ERROR :: " + e.getMessage(), e);
        }
        out.print(respObj.toString());
    }

    /**
     * Streams the service's logo or favicon for the client. The client's Service_Account is found
     * in the developer's persistence by scope, and its service settings give the branding file
     * path for type appLogo or favIcon. The bytes are sent as a day-cached attachment. Nothing is
     * written when no bytes come back, and errors are only logged.
     */
    public void showLogo() {
        try {
            String type = request.getParameter("type");
            String sharedBy = AuthUtil.getDeveloperScopeId().toString();
            String scopeId = AuthUtil.variables.get().getScope().getScopeId().toString();
            String sharedByDisp = request.getParameter("sharedByDisp");

            SelectQuery serviceAccount = new SelectQueryImpl(new Table("Account"));
            Join join = new Join("Account", "Service_Account", new String[]{"ACCOUNT_ID"}, new String[]{"ACCOUNT_ID"}, 2);
            serviceAccount.addSelectColumn(new Column("Account", "ACCOUNT_ID"));
            serviceAccount.addSelectColumn(new Column("Service_Account", "SERVICE_ACCOUNT_ID"));
            serviceAccount.addSelectColumn(new Column("Service_Account", "SERVICE_ID"));
            serviceAccount.addJoin(join);
            serviceAccount.setCriteria(ZCCriteria.get(new Column("Account", "SCOPE_ZAID"), scopeId, 0));
            DataObject dob = ZohoCreatorUtil.getPersistence(sharedBy).get(serviceAccount);
            Row service_row = dob.getRow("Service_Account");
            Long serviceid = (Long) service_row.get("SERVICE_ID");
            ServiceCreatorBean devSCBean = (ServiceCreatorBean) BeanUtil.lookup("ServiceCreatorBeanST", sharedBy);
            ZCServiceSettings zcserviceSetting = devSCBean.getZCServiceSettings(serviceid);
            // With no branding, or with another type, the path stays empty and the document lookup
            // asks for "/".
            String filePath = "";
            if (zcserviceSetting.getServiceBrandingEntity() != null) {
                if (zcserviceSetting.getServiceBrandingEntity().getLogo() != null && "appLogo".equals(type)) {
                    filePath = zcserviceSetting.getServiceBrandingEntity().getLogo();
                }
                if (zcserviceSetting.getServiceBrandingEntity().getFavicon() != null && "favIcon".equals(type)) {
                    filePath = zcserviceSetting.getServiceBrandingEntity().getFavicon();
                }
            }
            byte[] bytes = null;
            ZohoCreatorBean devZCBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBeanST", sharedBy);
            bytes = devZCBean.getDocumentContent(sharedBy, sharedByDisp, "/" + filePath, false);
            if (bytes != null) {
                response.setContentLength(bytes.length);
                response.setContentType("application/octect");
                // The file name is the path after the first underscore, with runs of characters
                // other than letters, digits, _ and . replaced by one _. For example, 42_my
                // logo!.png becomes my_logo_.png. Without an underscore, indexOf gives -1, so the
                // whole path is used.
                String fName = filePath.substring((filePath.indexOf("_") + 1));
                String pattern = "[^a-zA-Z0-9_.]{1,}";
                fName = fName.replaceAll(pattern, "_");
                // 60 × 60 × 24 = 86400 seconds, one day. This value is used both for max-age and
                // for Expires, which is set to now plus 86400000 ms.
                long CACHE_DURATION_IN_SECOND = 60 * 60 * 24;
                long now = System.currentTimeMillis();
                response.setHeader("Content-disposition", "attachment;filename=" + fName);
                response.setCharacterEncoding("UTF-8");
                response.setHeader("Pragma", "public");
                response.setHeader("Cache-Control", "public,max-age=" + CACHE_DURATION_IN_SECOND);
                response.setDateHeader("Expires", now + CACHE_DURATION_IN_SECOND * 1000);
                OutputStream outi = response.getOutputStream();
                outi.write(bytes);
                outi.close();
            }
        } catch (Exception e) {
            logger.log(Level.SEVERE, "[ZCP] SHOW LOGO - ERROR :: " + e.getMessage(), e);
        }
    }

    /**
     * Returns the bookings invitation details, HTML-encoded, for the service whose app matches the
     * request's subdomain. Errors are only logged and leave the body empty.
     */
    public void getInvitedOrgs() throws Exception {
        try {
            String developerScope = AuthUtil.getDeveloperScopeId().toString();
            ServiceCreatorBean devSCBean = (ServiceCreatorBean) BeanUtil.lookup("ServiceCreatorBean", developerScope);
            Long bookingsAppId = ServiceCreatorUtils.getDevAppIdBySubdomain(developerScope, ClientPortalUtil.getSubDomainFromServerName(request.getServerName()));
            ZCService service = devSCBean.getService(bookingsAppId);
            ZCServiceClients zcserviceClients = devSCBean.getZCServiceClients(service.getServiceId());
            JSONObject allInvitationDetails = ServiceCreatorUtils.getBookingsInvitedOrgDetails(zcserviceClients, request);
            response.getWriter().write(IAMEncoder.encodeHTML(allInvitationDetails.toString()));
        } catch (Exception e) {
            logger.log(Level.SEVERE, "ZB Exception in getInvitedOrgs ::: " + e.getMessage(), e);
        }
    }

    /**
     * Receives calendar change notifications and runs the app's Common.syncCalendars function. The
     * provider is inferred from the URL, body or headers. It decides a type, a per-provider app
     * property used as a running flag, a scheduler task name and a channel id. A notification is
     * dropped when a scheduled task of the same name is pending, and deferred when the flag is
     * true. Otherwise the flag is set, the script runs and the flag is cleared.
     */
    public void notifyBookings() throws IOException, JSONException {
        PrintWriter out = response.getWriter();
        response.setContentType("text/json");
        response.setCharacterEncoding("UTF-8");
        JSONObject jsonObj = new JSONObject();
        JSONObject respObj = new JSONObject();
        int syncProperty = 0;
        String sharedBy = null;
        Long appId = null;
        try {
            appId = AuthUtil.variables.get().getApplication().getAppId();
            sharedBy = AuthUtil.getScopeId().toString();
            // GoogleSync_<scope> stays the task name only when no branch below sets a more
            // specific one, for example a push that lacks the channel id header.
            String taskName = "GoogleSync_" + sharedBy;
            JSONObject bodyObj = new JSONObject();
            try {
                // The body is read as JSON when possible. An empty or non-JSON body is logged at
                // INFO and leaves bodyObj empty, which only matters for the zc_data branch.
                ServletInputStream requestInputStream = request.getInputStream();
                bodyObj = new JSONObject(new JSONTokener(requestInputStream));
            } catch (Exception e) {
                logger.log(Level.INFO, "[ZCP] HANDLE GOOGLE SYNC - ERROR :: " + e.getMessage(), e);
            }
            String channelId = null;
            String calendarType = "";
            String adminMailId = ZCAccountUsers.getInstance().getSuperAdminEmail();
            String loginMailId = AuthUtil.variables.get().getLogin().getLoginEmail();
            Long loginUserZuid = AuthUtil.variables.get().getLogin().getLoginZuid();
            HashMap<String, Object> paramMap = new HashMap<String, Object>();
            // Work out the calendar provider that sent the notification
            if (request.getRequestURL().toString().endsWith("/notifyBookings")) {
                // Requests to the /notifyBookings URL are OUTLOOK_CALENDAR notifications carrying
                // the event in the payload parameter. An empty payload returns at once, with no
                // reply and no flag change.
                String payload = request.getParameter("payload").toString();
                if (payload.equals("")) {
                    return;
                }
                syncProperty = 1301;
                try {
                    if (request.getParameter("email") != null) {
                        String emailId = (String) request.getParameter("email");
                        emailId = URLDecoder.decode(emailId);
                        jsonObj.put("emailId", emailId);
                    }
                    jsonObj.put("payload", payload);
                    jsonObj.put("type", "OUTLOOK_CALENDAR");

                    // Deleted-event notifications run syncCalendars at once and return, skipping
                    // the scheduler check, the running flag and the reply.
                    if (new JSONObject(payload).getString("changeType").equals("deleted")) {
                        Custom_Workflow workflowRow = MetaManagerBeanImpl.getInstance().getApplication(appId).getFunctionRow("syncCalendars", "Common");
                        paramMap.put("args-data", jsonObj);
                        PlatformUtil.executeScript(request,
                                appId,
                                workflowRow.getFunctionId(),
                                sharedBy, loginUserZuid,
                                adminMailId,
                                loginMailId,
                                paramMap, false, false);
                        logger.log(Level.SEVERE, "Outlook Deleted Event Update.");
                        return;
                    }
                    calendarType = "outlook";
                    // subscriptionId identifies the channel, which gives the task name
                    // OutlookSync_<scope>_<subscriptionId>.
                    channelId = new JSONObject(payload).getString("subscriptionId");
                    taskName = "OutlookSync_" + sharedBy + "_" + channelId;
                } catch (Exception e) {
                    logger.log(Level.SEVERE, "[ZCP] NOTIFY BOOKINGS - ERROR OUTLOOK_CALENDAR :: " + e.getMessage(), e);
                }
            } else if (bodyObj.has("zc_data")) {
                jsonObj.put("zc_data", bodyObj.get("zc_data"));
                jsonObj.put("type", "ZOHO_CALENDAR");
                syncProperty = 1304;
                taskName = "ZohoSync_" + sharedBy;
                calendarType = "zoho";
                try {
                    JSONObject zc_data = (JSONObject) bodyObj.get("zc_data");
                    // Payloads wrapped in an "Event Info" array are reduced to their first
                    // element. The channel id is uid when the event has addedEvents but no title,
                    // and caluid otherwise. The channel id also extends the task name.
                    if (zc_data.has("Event Info")) {
                        JSONArray zc_data_array = (JSONArray) zc_data.get("Event Info");
                        zc_data = (JSONObject) zc_data_array.get(0);
                    }
                    if (zc_data.has("uid")) {
                        if (!zc_data.has("title") && zc_data.has("addedEvents")) {
                            channelId = zc_data.get("uid").toString();
                        } else {
                            channelId = zc_data.get("caluid").toString();
                        }
                        taskName = "ZohoSync_" + sharedBy + "_" + channelId;
                    }
                } catch (Exception e) {
                    logger.log(Level.SEVERE, "[ZCP] NOTIFY BOOKINGS - ERROR ZOHO_CALENDAR :: " + e.getMessage(), e);
                }
            } else if (request.getParameter("source") != null && request.getParameter("source").equals("bigin")) {
                jsonObj.put("type", "BIGIN_CALENDAR");
                syncProperty = 1305;
                taskName = "ZohoSync_" + sharedBy + "_" + "bigin";
                calendarType = "bigin";
                logger.log(Level.SEVERE, "[ZCP] NOTIFY BOOKINGS - ZOHO BIGIN :: bodyObj ::: " + bodyObj.toString(), "");
            } else {
                jsonObj.put("type", "GOOGLE_CALENDAR");
                jsonObj.put("X-Goog-Channel-ID", request.getHeader("x-goog-channel-id"));
                jsonObj.put("X-Goog-Channel-Token", request.getHeader("x-goog-channel-token"));
                jsonObj.put("X-Goog-Resource-ID", request.getHeader("x-goog-resource-id"));
                jsonObj.put("X-Goog-Resource-URI", request.getHeader("x-goog-resource-uri"));
                jsonObj.put("X-Goog-Resource-State", request.getHeader("x-goog-resource-state"));
                jsonObj.put("Goog-Message-Number", request.getHeader("x-goog-message-number"));
                syncProperty = 1303;
                if (request.getHeader("x-goog-channel-id") != null) {
                    taskName = "GoogleSync_" + sharedBy + "_" + request.getHeader("x-goog-channel-id");
                    channelId = request.getHeader("x-goog-channel-id") + "-" + request.getHeader("x-goog-resource-id");
                }
                calendarType = "google";
            }
            logger.log(Level.SEVERE, "notifyBookings jsonObj ::: {0} :: syncProperty ::: {1} :: channelId ::: {2}", new Object[]{jsonObj, syncProperty, channelId});
            // Skip if a sync task for this channel is already scheduled
            SelectQuery query = new SelectQueryImpl(new Table("Scheduler_Task_Input"));
            query.addSelectColumn(new Column("Scheduler_Task_Input", "SCHEDULE_ID"));
            query.addSelectColumn(new Column("Scheduler_Task_Input", "TASK_NAME"));
            Criteria criteria = ZCCriteria.get(new Column("Scheduler_Task_Input", "TASK_NAME"), taskName, 0);
            // Rows match by exact task name and by SCHEDULE_TIME compared with the current time
            // using comparator 5. Any match ends the request without a reply body or a flag reset.
            criteria = criteria.and(ZCCriteria.get(new Column("Scheduler_Task_Input", "SCHEDULE_TIME"), new Timestamp(System.currentTimeMillis()), 5));
            query.setCriteria(criteria);
            DataObject dobj = DataAccess.get(query);
            if (dobj.size("Scheduler_Task_Input") > 0) {
                logger.log(Level.SEVERE, "notifyBookings Schedule present So returning.");
                return;
            }

            // A sync is already running: defer this one to a scheduled task
            if (Boolean.parseBoolean(ApplicationProperties.getAppProperty(Long.parseLong(sharedBy), appId, syncProperty))) {
                // The deferred task gets SHAREDBY, NOTIFICATIONID and CALENDARTYPE as string
                // inputs. It runs BookingsCalendarSync at now + 30000 ms, that is 30 s later,
                // under the same task name, so the check above can find it for later
                // notifications.
                SystemScheduler zcSystemSchedule = SystemScheduler.getInstance();
                String varName[] = {"SHAREDBY", "NOTIFICATIONID", "CALENDARTYPE"};
                String varType[] = {"STRING", "STRING", "STRING"};
                Object varValue[] = {sharedBy, channelId, calendarType};
                for (int i = 0; i < varName.length; i++) {
                    zcSystemSchedule.addScheduleInput(varName[i], varType[i], String.valueOf(varValue[i]));
                }
                long execTime = System.currentTimeMillis() + 30000L;
                zcSystemSchedule.create(taskName, "com.zoho.creator.task.BookingsCalendarSync", execTime);
                return;
            }

            Custom_Workflow workflowRow = MetaManagerBeanImpl.getInstance().getApplication(appId).getFunctionRow("syncCalendars", "Common");
            // The flag is set to "true" before the script runs, so a notification arriving during
            // the run takes the deferred path.
            ApplicationProperties.addOrUpdateAppProperty(Long.parseLong(sharedBy), appId, syncProperty, "true");
            paramMap.put("args-data", jsonObj);
            HashMap<String, Object> resp
                    = PlatformUtil.executeScript(request,
                            appId,
                            workflowRow.getFunctionId(),
                            sharedBy,
                            loginUserZuid,
                            adminMailId,
                            loginMailId,
                            paramMap, false, false);
            Resultant resultant = (Resultant) resp.get("Resultant");
            // The reply reports the script's Resultant. An exception leaves respObj empty, so the
            // reply is {}.
            if (resultant.isFailure()) {
                respObj.put("status", "failure");
            } else {
                respObj.put("status", "success");
            }
        } catch (Exception e) {
            logger.log(Level.SEVERE, "[ZCP] NOTIFY BOOKINGS - ERROR :: " + e.getMessage(), e);
        }

        // The flag is reset to "false" after the script run, or after an exception in the block
        // above; the early returns skip this reset. A failure here, such as sharedBy still being
        // null, is only logged.
        try {
            ApplicationProperties.addOrUpdateAppProperty(Long.parseLong(sharedBy), appId, syncProperty, "false");
        } catch (Exception e) {
            logger.log(Level.SEVERE, "[ZCP] NOTIFY BOOKINGS - ERROR :: " + e.getMessage(), e);
        }

        out.print(respObj.toString());
    }

    /**
     * Records a feature usage hit for a bookings client. Tracking must be enabled, and the SAS
     * user id and scope must each be neither 0 nor -1. The login name must not be "-100", the
     * scope needs a creator user, and the client must be a bookings client; otherwise the status
     * is error. The hit carries the feature, an optional sub-feature value, browser, OS, device,
     * plan and remote address.
     */
    public void updateFeatureTracking() throws IOException, JSONException {
        PrintWriter out = response.getWriter();
        response.setContentType("text/json");
        response.setCharacterEncoding("UTF-8");
        JSONObject jsonObj = new JSONObject();
        try {
            String scopeId = AuthUtil.variables.get().getScope().getScopeId().toString();
            AuthUtil.variables.get().getLogin().getLoginZuid();
            if (scopeId != null && FeatureTracker.isTrackingEnabled()) {
                Long sasID = (Long) SASThreadLocal.getUserId();
                String loginName = SASThreadLocal.getLoginName();
                PublicUserMetaManagerBean pmb=PublicUserMetaManagerBeanImpl.getInstance();
                Long creatorUserId=pmb.getCreatorUserIdByZid(Long.valueOf(scopeId));
                Boolean isBookingsClient=PlatformUtil.isBookingsClient(Long.valueOf(scopeId));
                logger.log(Level.SEVERE, "sasID {0} && loginName {1,e} && creatorUserId {2} && isBookingsClient {3} ", new Object[]{sasID.longValue(), loginName, creatorUserId,isBookingsClient});
                if (sasID.longValue() != 0 && sasID.longValue() != -1 && Long.valueOf(scopeId).longValue() != 0 && Long.valueOf(scopeId).longValue() != -1 && !loginName.equals("-100") && creatorUserId!=null && isBookingsClient) {
                    String appLinkName = AuthUtil.variables.get().getApplication().getAppLinkName();
                    String developerScopeId = AuthUtil.getDeveloperScopeId().toString();
                    String featurename = (String) request.getParameter("feature");
                    String subFeature = (String) request.getParameter("subFeature");
                    String subFeatureValue = "";
                    if (request.getParameter("subFeatureValue") != null) {
                        subFeatureValue = (String) request.getParameter("subFeatureValue");
                    }
                    TrackerData data = new TrackerData(featurename, featurename);
                    if (subFeature != null) {
                        data.addParam(subFeature, subFeatureValue);
                    }

                    String userAgent = request.getHeader("User-Agent");
                    String ua = UserAgentParser.getBrowserAndVersion(userAgent);
                    // getBrowserAndVersion returns a name and a version joined by "-", for example
                    // <name>-120, which gives version 120. A value without "-" leaves browser, OS
                    // and device unset.
                    String[] arr = ua.split("-");
                    if (arr.length > 1) {
                        String browser = arr[0];
                        String browserVersion = arr[1];
                        String os = UserAgentParser.getOS(userAgent);
                        String device = UserAgentParser.getDevice(os);
                        data.setBrowser(browser);
                        data.setBrowserVersion(browserVersion);
                        data.setOs(os);
                        data.setDevice(device);
                    }
                    String planName = "";
                    JSONObject subscription = ServicePaymentUtil.getSubscription(appLinkName, developerScopeId, scopeId);
                    // The plan name is the subscription's name, with " Trial" appended when
                    // isTrial is true. Missing keys give an empty name and no suffix.
                    if (subscription.has("name")) {
                        planName = (String) subscription.get("name");
                    }
                    Boolean isTrial = false;
                    if (subscription.has("isTrial")) {
                        isTrial = (Boolean) subscription.get("isTrial");
                    }
                    if (isTrial) {
                        planName = planName + " Trial";
                    }
                    data.setOrgID(Long.valueOf(scopeId));
                    data.setSasID(sasID);
                    data.setZuid(CreatorIAMUtil.getCurrentUser().getZuid());
                    data.setPaymentPlan(planName);
                    data.setRemoteAddress(request.getRemoteAddr());
                    data.hit();
                    TrackerDataStore.addTrackerData(data);
                    jsonObj.put("status", "success");
                } else {
                    jsonObj.put("status", "error");
                }
            } else {
                jsonObj.put("status", "error");
            }
        } catch (Exception e) {
            logger.log(Level.SEVERE, "[ZCP] UPDATE FEATURE TRACKING - ERROR :: ", e);
            jsonObj.put("status", "error");
        }
        out.print(jsonObj.toString());
    }

    /**
     * Updates a bookings org's company name and logo in UserSettings, mirrors them to the IAM
     * service org, and returns a JSON string instead of writing the response. A logo change first
     * removes the old logo file and the IAM logo, then stores the first uploaded file and sends
     * its bytes to IAM. removelogo without files clears LOGO.
     */
    public static String updateBookingsAccountDetails(String scopeId, String scopeName, String companyName, ArrayList<UploadedFileItem> filesList, boolean removelogo, HttpServletRequest request) throws JSONException {
        JSONObject resp = new JSONObject();
        try {
            Persistence persistence = ZohoCreatorUtil.getPersistence(scopeId);
            SelectQuery userSettingsQuery = new SelectQueryImpl(new Table("UserSettings"));
            userSettingsQuery.addSelectColumn(new Column("UserSettings", "*"));
            // The row is selected by USER_ID against "-1" with comparator 1. getRow gives the row
            // updated below, or null when none exists.
            userSettingsQuery.setCriteria(ZCCriteria.get(new Column("UserSettings", "USER_ID"), "-1", 1));
            DataObject dobj = persistence.get(userSettingsQuery);
            Row userSettingsRow = dobj.getRow("UserSettings");

            File logoFile = null;
            String uploadedFileName = null;
            String orgLogoUrl = null;
            List<String> fstorePaths = new ArrayList<>();
            String logoFileName = null;
            ZohoCreatorBean bean = AppCreatorUtil.getZohoCreatorBean(scopeId);

            if (filesList != null || removelogo) {
                // Remove the existing logo before replacing or clearing it
                if (dobj.containsTable("UserSettings")) {
                    Row r = dobj.getRow("UserSettings");
                    if (r != null) {
                        String dummyFile = (String) r.get("LOGO");
                        if (dummyFile != null && dummyFile.length() > 0) {
                            fstorePaths.add("/" + dummyFile);
                            bean.DeleteFilesFromStore(scopeName, fstorePaths);
                            IAMProxy.getInstance().getServiceOrgAPI().deleteServiceOrgLogo(AccountsConstants.OrgType.BOOKINGS.getType(), Long.valueOf(scopeId));
                            orgLogoUrl = "http://creator.zoho.com";
                        }
                    }
                }

                String logoSRC = "";

                if (filesList != null) {
                    // Only the first uploaded file is used.
                    logoFile = filesList.get(0).getUploadedFile();
                    if (logoFile != null) {
                        logoFileName = logoFile.getName();
                    }

                    List logoList = new ArrayList();
                    uploadedFileName = bean.UploadFileToStore(scopeName, logoFile, logoFileName);
                    logoList.add("/" + uploadedFileName);
                    // logoSRC points at this app's DownloadLogo endpoint for the stored path and
                    // is returned as "logo". It stays "" when the logo is only being removed.
                    logoSRC = request.getScheme() + "://" + request.getServerName() + "/DownloadLogo?sharedBy=" + scopeId + "&filepath=/" + uploadedFileName;

                    InputStream is = new FileInputStream(logoFile);
                    ByteArrayOutputStream bytes = new ByteArrayOutputStream();

                    try {
                        // The file is copied into memory in 65536-byte (64 KiB) chunks. Both
                        // streams are closed even on failure, before the bytes go to IAM.
                        byte[] array = new byte[65536];
                        int bytesRead;

                        while ((bytesRead = is.read(array)) != -1) {
                            bytes.write(array, 0, bytesRead);
                        }
                    } finally {
                        RESTUtil.safeClose(bytes);
                        RESTUtil.safeClose(is);
                    }

                    IAMProxy.getInstance().uploadServiceOrgLogo(AccountsConstants.OrgType.BOOKINGS.getType(), Long.valueOf(scopeId), bytes.toByteArray());
                    // The IAM logo URL carries the org type, the scope id and a nocache timestamp,
                    // so each upload produces a new URL.
                    orgLogoUrl = IAMProxy.getContactsServerURL(SecurityUtil.getCurrentRequest().isSecure()) + "/file?ot=" + AccountsConstants.OrgType.BOOKINGS.getType() + "&ID=" + scopeId + "&t=serviceorg&nocache=" + System.currentTimeMillis();
                } else {
                    // An empty name, not null, makes the LOGO column clear below when the logo is
                    // only being removed.
                    uploadedFileName = "";
                }

                resp.put("logo", logoSRC);
            }

            if (userSettingsRow != null) {
                if (companyName != null) {
                    userSettingsRow.set("COMPANY_NAME", companyName);
                }
                // Null fields are left as they were. With neither files nor removelogo, only the
                // company name changes.
                if (uploadedFileName != null) {
                    userSettingsRow.set("LOGO", uploadedFileName);
                }
                if (orgLogoUrl != null) {
                    userSettingsRow.set("IMAGE_URL", orgLogoUrl);
                }
                dobj.updateRow(userSettingsRow);
                persistence.update(dobj);
            } else {
                // With no row yet, a new one is added, and COMPANY_NAME is set even when
                // companyName is null.
                userSettingsRow = new Row("UserSettings");
                userSettingsRow.set("COMPANY_NAME", companyName);
                if (uploadedFileName != null) {
                    userSettingsRow.set("LOGO", uploadedFileName);
                }
                if (orgLogoUrl != null) {
                    userSettingsRow.set("IMAGE_URL", orgLogoUrl);
                }
                DataObject usrSettingsDO = DataAccess.constructDataObject();
                usrSettingsDO.addRow(userSettingsRow);
                persistence.add(usrSettingsDO);
            }
            // The org name is pushed to IAM only when companyName was given and a service org
            // exists.
            if (companyName != null) {
                ServiceOrgAPI serviceOrgApi = IAMProxy.getInstance().getServiceOrgAPI();
                int accountType = AccountsConstants.ServiceOrgType.BOOKINGS.getType();
                ServiceOrg serviceOrg = serviceOrgApi.getServiceOrg(accountType, Long.valueOf(scopeId).longValue());
                if (serviceOrg != null) {
                    serviceOrg.setOrgName(companyName);
                    serviceOrgApi.updateServiceOrgInfo(accountType, Long.valueOf(scopeId), serviceOrg);
                }
            }
            resp.put("status", "success");
        } catch (Exception ex) {
            resp.put("status", "error");
            logger.log(Level.SEVERE, "[ZCP] UPDATE ACCOUNT DETAILS - ERROR :: while updateBookingsAccountDetails " + ex.getMessage(), ex);
        }
        return resp.toString();
    }

    /**
     * Action wrapper for updateBookingsAccountDetails. It reads companyName, removelogo and the
     * scopeName action parameter, and takes uploaded files from the MULTIPART_FORM_REQUEST
     * attribute. It writes the returned JSON HTML-encoded; on an exception the reply is an empty
     * string.
     */
    public void updateAccountDetails() throws JSONException {
        String resp = "";
        PrintWriter out = null;
        try {
            response.setContentType("text/html");
            response.setCharacterEncoding("UTF-8");
            out = response.getWriter();
            String companyName = request.getParameter("companyName");
            String removelogo = request.getParameter("removelogo");
            ActionContext context = ActionContext.getContext();
            Map<String, Parameter> params = context.getParameters();
            String scopeName = params.get("scopeName").getValue();
            // A null scopeName falls back to the context scope name. The scope id is resolved from
            // that name, or from the context when both are null.
            scopeName = scopeName == null ? AuthUtil.variables.get().getScope().getScopeName() : scopeName;
            String scopeId = scopeName != null ? AuthUtil.getScopeId(scopeName).toString() : AuthUtil.getScopeId().toString();
            ArrayList<UploadedFileItem> filesList = null;
            if (request.getAttribute("MULTIPART_FORM_REQUEST") != null) {
                filesList = (ArrayList<UploadedFileItem>) request.getAttribute("MULTIPART_FORM_REQUEST");
            }
            // removelogo counts only when it is the exact string "true".
            resp = ServiceLiveAction.updateBookingsAccountDetails(scopeId, scopeName, companyName, filesList, removelogo != null && removelogo.equals("true"), request);
        } catch (Exception ex) {
            logger.log(Level.SEVERE, "[ZCP] UPDATE ACCOUNT DETAILS - ERROR :: while updateAccountDetails " + ex.getMessage(), ex);
        }
        out.print(IAMEncoder.encodeHTML(resp));
    }

    /**
     * Forwards the JSONString and payload parameters as args-paymentMap to the app's
     * BusinessSetupTab.updatePaymentHistory function. Replies with success or failure from its
     * Resultant; exceptions leave the reply {}.
     */
    public void handleBookingsWebhook() throws IOException, JSONException {
        PrintWriter out = response.getWriter();
        response.setContentType("text/json");
        response.setCharacterEncoding("UTF-8");
        JSONObject jsonObj = new JSONObject();
        JSONObject respObj = new JSONObject();
        try {
            Long appId = AuthUtil.variables.get().getApplication().getAppId();
            Long loginUserZuid = AuthUtil.variables.get().getLogin().getLoginZuid();
            String sharedBy = AuthUtil.getScopeId().toString();
            Custom_Workflow workflowRow = null;
            workflowRow = MetaManagerBeanImpl.getInstance().getApplication(appId).getFunctionRow("updatePaymentHistory", "BusinessSetupTab");
            jsonObj.put("JSONString", (String) request.getParameter("JSONString"));
            jsonObj.put("payload", (String) request.getParameter("payload"));
            logger.log(Level.SEVERE, "bookings webhook params ::: {0}", jsonObj);
            String adminMailId = ZCAccountUsers.getInstance().getSuperAdminEmail();
            String loginMailId = AuthUtil.variables.get().getLogin().getLoginEmail();
            HashMap<String, Object> paramMap = new HashMap<String, Object>();
            paramMap.put("args-paymentMap", jsonObj);
            HashMap<String, Object> resp
                    = PlatformUtil.executeScript(request,
                            appId, workflowRow.getFunctionId(),
                            sharedBy, loginUserZuid,
                            adminMailId,
                            loginMailId,
                            paramMap, false, false);
            Resultant resultant = (Resultant) resp.get("Resultant");
            if (resultant.isFailure()) {
                respObj.put("status", "failure");
            } else {
                respObj.put("status", "success");
            }
        } catch (Exception e) {
            logger.log(Level.SEVERE, "[ZCP] NOTIFY BOOKINGS - ERROR :: " + e.getMessage(), e);
        }
        out.print(respObj.toString());
    }

    /**
     * Asks the integration service's authentication endpoint whether the current user's calendar
     * link is authenticated, and relays the body as is. The call is a GET with the zservice
     * parameter and the current ticket, sending a signed remote IP and the user agent as headers
     * with the proxy off. Any failure relays an empty string.
     */
    public void isOutlookAuthendicated() throws IOException, HttpClientException {
        PrintWriter out = this.response.getWriter();
        this.response.setContentType("text/json");
        this.response.setCharacterEncoding("UTF-8");
        // This local variable shadows the servlet response field, which is why the servlet side is
        // reached through this.response.
        HttpClientResponse response = null;
        String resp = "";
        try {
            String urlString = IEClientFactory.getInstance().getClientProperties().getIntegrationUrl("integrationGadgetsUrl");
            urlString = urlString + "/api/office365/v1/authentication";
            Map<String, String> param = new HashMap<>();
            param.put("zservice", "ZohoBookings");
            param.put("ticket", IAMUtil.getCurrentTicket());
            Map<String, String> header = new HashMap<>();
            String remoteIp = IAMUtil.generateRemoteUserIPSignature(request);
            header.put("Z-SIGNED_REMOTE_USER_IP", remoteIp);
            header.put("Z-UserAgent", IAMUtil.getUserAgent(request));
            logger.log(Level.SEVERE, "isOutlookAuthendicated remoteip -  {0,e} , user agent - {1,e} ", new Object[]{remoteIp, IAMUtil.getUserAgent(request)});
            HttpClientFactory httpClientFactory = HttpClientFactory.getInstance(urlString, HttpClientFactory.HttpMethod.GET, param);
            httpClientFactory.setProxy(false);
            httpClientFactory.setHeaders(header);
            response = httpClientFactory.execute();
            resp = response.getResponse();
            logger.log(Level.SEVERE, "isOutlookAuthendicated Response -  {0,e}:: ", new Object[]{resp});
        } catch (Exception e) {
            logger.log(Level.SEVERE, "Exception while getting auth status : " + e.getMessage(), e);
        } finally {
            // The HTTP response is closed in every case, including when it was never assigned.
            HttpClientFactory.closeResource(new Closeable[]{response});
        }
        out.print(resp);
    }

    /**
     * Reactivates the current space for its super admin when the space's ZID details show access
     * status 6. The account is marked active and an activation mail is sent. Only after the mail
     * is sent is the feature status updated and "success" returned; every failed condition or
     * exception leaves "error". Marking happens before the mail, so a failed mail still leaves the
     * account marked active.
     */
    public void activateAccount() {
        String responseMessage = "error";
        PrintWriter printWriter = null;
        try {
            printWriter = response.getWriter();
            CreatorUser creatorUser=CreatorIAMUtil.getCurrentUser();
            if(creatorUser!=null)
            {
                ZCAccountUsers zcAccountUsers=ZCAccountUsers.getInstance();
                Long loginUserZuid=creatorUser.getZuid();
                Boolean isSuperAdmin=zcAccountUsers.isSuperAdmin(loginUserZuid, true);
                if(isSuperAdmin)
                {
                    Long spaceId=AuthUtil.getScopeId();
                    PublicUserMetaManagerBean pummb=PublicUserMetaManagerBeanImpl.getInstance();
                    Long creatorUserId=pummb.getCreatorUserIdByZid(spaceId);
                    if(creatorUserId!=null)
                    {
                        ZIDDetails zidDetails=pummb.getZIDDetailsByCreatorUserId(creatorUserId);
                        if(zidDetails!=null && zidDetails.isSpaceId())
                        {
                            Integer accessStatus=zidDetails.getAccessStatus();
                            if(accessStatus!=null && accessStatus.equals(6))
                            {
                                Boolean markedAsActive=ADHandlerUtil.markAccountAsActive(spaceId);
                                if(markedAsActive)
                                {
                                    ADReminderUtil adReminderUtil=ADReminderUtil.getInstance(spaceId, Integer.valueOf(12));
                                    Boolean mailSent=adReminderUtil.processMailNotification(creatorUser, ADConstants.EmailStatus.ACTIVATION_SUCCESS_EMAIL, 0L);
                                    if(mailSent)
                                    {
                                        ADHandlerUtil adHandlerUtil=ADHandlerUtil.getInstance(spaceId, Integer.valueOf(12));
                                        adHandlerUtil.updateFeatureStatus(false);
                                        responseMessage="success";
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception exception) {
            logger.log(Level.SEVERE, "[ACCOUNT DELETION] - activateAccount - EXCEPTION :: {0}", exception);
        }
        response.setContentType(ZohoCreatorUtil.ResponseContentTypes.TEXT_HTML_UTF8);
        // The content type is set after all checks, and the writer is closed here, which ends the
        // response.
        printWriter.print(responseMessage);
        printWriter.close();
    }

    /**
     * Extends or restarts the client's trial when ServicePaymentUtil.isExtendTrialValid reports
     * "valid". A client still in trial gets extendTrial on its payment profile. Otherwise a new
     * trial is enabled with the super admin's email and the caller's address. Both use the
     * returned base plan. Replies are plain text.
     */
    public void extendTrialSubscription() throws IOException {
        PrintWriter out = response.getWriter();

        try {
            Long scopeId = AuthUtil.getScopeId();
            Long zuid = AuthUtil.getSuperAdminZuid();
            String emailId = AppCreatorUtil.getEmailFromZuid(zuid);
            String developerSpaceId = AuthUtil.getDeveloperScopeId().toString();
            String appLinkName = AuthUtil.getAppLinkName();
            ServiceCreatorBean devSCBean = (ServiceCreatorBean) BeanUtil.lookup("ServiceCreatorBeanST", AuthUtil.getDeveloperScopeId().toString());
            ZCApplication developerApp = devSCBean.getApplication(AuthUtil.variables.get().getApplication().getAppLinkName());
            ZCService zcservice = devSCBean.getService(developerApp.getApplicationId());
            ZCServiceClients zcserviceClients = devSCBean.getZCServiceClients(zcservice.getServiceId());
            Service_Account serviceAcc = zcserviceClients.getServiceAccountEntityByScopeZaid(AuthUtil.getScopeId());

            logger.log(Level.SEVERE, "bookings extendTrialSubscription params ::: scope - {0}, email {1}, devspaceid - {2} appLinkName - {3} zuid {4} ", new Object[]{scopeId, emailId, developerSpaceId, appLinkName, zuid});
            JSONObject extendTrialResponse = ServicePaymentUtil.isExtendTrialValid(developerSpaceId, scopeId.toString(), serviceAcc.getServiceAccountId());
            logger.log(Level.SEVERE, "bookings validExtendTrialResponse {0} ", new Object[]{extendTrialResponse});
            // status is compared as an Object, so only the exact string "valid" allows the change.
            if (extendTrialResponse.get("status").equals("valid")) {
                Long basePlanId = (Long) extendTrialResponse.get("basePlanId");

                // Extend a running trial, otherwise start a new one
                if ((Boolean) extendTrialResponse.get("InTrial")) {
                    ServicePaymentAPIUtil.extendTrial(zcservice.getPlatformService().getPaymentService(), zuid.toString(), zcservice.getPaymentServiceId(), basePlanId, extendTrialResponse.get("paymentProfileId").toString(), scopeId.toString());
                } else {
                    ServicePaymentAPIUtil.enableTrial(zcservice.getPlatformService().getPaymentService(), scopeId.toString(), emailId, zcservice.getPaymentServiceId(), basePlanId, SecurityUtil.getCurrentRequest().getRemoteAddr());
                }
                out.print("success");
            } else {
                out.print("User is not allowed to extend Trial");
            }

        } catch (Exception e) {
            logger.log(Level.SEVERE, "[ZCP] ExtendTrial - ERROR :: ", e);
            out.print("Error");
        }
    }

}
