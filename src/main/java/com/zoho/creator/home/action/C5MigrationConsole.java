/*
 * Serves the migration console pages and their AJAX calls for moving an account onto the newer
 * model. It reads per-account usage modes through FeatureUtil and writes them back through
 * AdminToolsImpl or UpdatePlanImpl. showConsole and showSharingConsole put JSON arrays of apps and
 * a status code on the value stack for a page to render and always return "success", even after an
 * error. The void actions write JSON to the response, send a mail, log, or only change stored
 * modes. The modes read under ids 63 and 64 drive every status code: updateC5Prop sets both to 1,
 * and showConsole and checkMigrationStatus set mode 62 to 3 once both read 3.
 */
package com.zoho.creator.home.action;

import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.ConfigUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.SendMailUtil;
import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.iam.xss.IAMEncoder;
import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.appcreator.admintools.bean.AdminTools;
import com.zoho.appcreator.admintools.bean.AdminToolsImpl;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.authorization.migration.oldsharemigration.ShareMigrationUtil;
import com.zoho.creator.authorization.user.CreatorUser;
import com.zoho.creator.authorization.util.CreatorIAMUtil;
import com.zoho.creator.edit.util.AppIconUtil;
import com.zoho.creator.edit.util.PopulationUtil;
import com.zoho.creator.edit.util.SandboxUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.appcreator.Application_Properties;
import com.zoho.creator.entitymodel.appcreator.MyUsers;
import com.zoho.creator.entitymodel.appcreator.WebApplication;
import com.zoho.creator.home.dashboard.ApplicationInfo;
import com.zoho.creator.home.dashboard.DashboardApps;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCAccount;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.creator.pricing.UpdatePlanBean;
import com.zoho.creator.pricing.UpdatePlanImpl;
import com.zoho.creator.pricing.util.FeatureUtil;

import freemarker.cache.FileTemplateLoader;
import freemarker.core.Environment;
import freemarker.template.Configuration;
import freemarker.template.Template;
import freemarker.template.TemplateDirectiveBody;
import freemarker.template.TemplateDirectiveModel;
import freemarker.template.TemplateException;
import freemarker.template.TemplateModel;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Action class whose public methods are request handlers; they rely on request, response,
 * getSharedBy and the value stack supplied by the parent page class.
 */
public class C5MigrationConsole extends HomePage {

    /**
     * Static logger used by showConsole, showSharingConsole and contactSupportForDeluge; the other
     * methods log through the inherited logger instead.
     */
    private static Logger out = Logger.getLogger(C5MigrationConsole.class.getName());

    public String showConsole() {
        try {
            // Starts at 0, so a super admin check that fails leaves the page with status 0 and
            // none of the app arrays.
            int migrationStatus = 0;
            ZohoCreatorBean zohoCreatorBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBeanST", getSharedBy());
            String superAdminEmail = zohoCreatorBean.getSuperAdminEmail();
            int consoleUsage = FeatureUtil.getUsageMode(62);
            int wfMigrationStatus = FeatureUtil.getUsageMode(63);
            int shareMigrationStatus = FeatureUtil.getUsageMode(64);
            boolean isCreator5 = ZohoCreatorUtil.isAccountCreator5();
            // The email must match the space's super admin and mode 62 must be nonzero, so a super
            // admin whose mode 62 is 0 is treated like any other user.
            boolean isSuperAdmin = superAdminEmail.equals(getLoginUserEmail()) && consoleUsage != 0;
            addToValueStack("isSuperAdmin", isSuperAdmin);
            if (isSuperAdmin) {
                // Each visit by the super admin records mode 62 as 2 unless it has already reached
                // 3, the value written once both migrations finish.
                if (consoleUsage != 3) {
                    AdminToolsImpl.getInstance(AppCreatorUtil.getZohoSpaceId().toString()).updateUserProperty(getSharedBy(), 62, 2);
                }
                JSONArray respObj = new JSONArray();
                // A missing or non-numeric loginUser attribute throws here, the outer catch logs
                // it, and the page gets no migrationStatus at all.
                Long loginUserZuid = Long.parseLong((String) request.getAttribute("loginUser"));
                String sharedBy = (String) request.getAttribute("sharedBy");
                MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
                // The account user id for zuid -100 is used below to find share tab components
                // granted to that user.
                Long publicUserId = ZCAccountUsers.getInstance().getUserIdFromZuid(-100l);
                List<ApplicationInfo> ownedApps = DashboardApps.getInstance(loginUserZuid, sharedBy).getOwnedAppsAlphaOrder();
                for(ApplicationInfo app : ownedApps) {
                    // Converts the app's scope screen name to a zid so that only apps living in
                    // the current space (sharedBy) are listed.
                    String appOwnerScopeId = String.valueOf(SpaceUtil.getZidFromScreenName(app.getAppScopeName()));
                    if(sharedBy.equals(appOwnerScopeId)) {
                        int appType = app.getAppType();
                        int appStatus = app.getAppStatus();
                        // Leaves out app types 4 and 6, apps that are deleted, disabled or
                        // private-publish clones, and platform apps. The later public-share and
                        // payment scans still walk the unfiltered ownedApps.
                        if (appType != 4 && appType != 6 && appStatus != DataModelConstants.WebApplicationStatus.DELETED.getIntValue() && appStatus != DataModelConstants.WebApplicationStatus.DISABLE.getIntValue() && appStatus != DataModelConstants.WebApplicationStatus.PRIVATEPUBLISH_CLONED_APP.getIntValue() && !ZohoCreatorUtil.isPlatformApp(app.getAppId())) {
                            JSONObject zcApp = new JSONObject();
                            zcApp.put("appId", String.valueOf(app.getAppId()));
                            zcApp.put("appLinkName", app.getAppLinkName());
                            // Display name and icon value are HTML-encoded before going into the
                            // JSON, while theme and type are passed through unchanged.
                            zcApp.put("appDisplayName", IAMEncoder.encodeHTML(app.getAppName()));
                            zcApp.put("app_icon_value",IAMEncoder.encodeHTML(app.getAppIconValue()));
                            zcApp.put("app_icon_theme", app.getAppIconTheme());
                            zcApp.put("app_icon_type",app.getAppIconType());
                            respObj.put(zcApp);
                        }
                    }
                }
                addToValueStack("ownedApps", respObj);
                // Maps the two modes to a status. Both 0 gives 0, either at 2 gives 0 with
                // errorOccured, both 3 gives 2 and stores mode 62 as 3, and any other mix gives 1.
                // For example, wf 3 and share 1 falls to the last branch and yields 1.
                if (wfMigrationStatus == 0 && shareMigrationStatus == 0) {
                    migrationStatus = 0;
                } else if (wfMigrationStatus == 2 || shareMigrationStatus == 2) {
                    migrationStatus = 0;
                    addToValueStack("errorOccured", true);
                } else if (wfMigrationStatus == 3 && shareMigrationStatus == 3) {
                    migrationStatus = 2;
                    AdminToolsImpl.getInstance(AppCreatorUtil.getZohoSpaceId().toString()).updateUserProperty(getSharedBy(), 62, 3);
                } else {
                    migrationStatus = 1;
                }
                // Outside Creator 5, every result except 1 collapses to 0, even though mode 62 may
                // already have been set to 3 above. Inside Creator 5, every result except 1
                // becomes 2. For example, wf 2 on a Creator 5 account gives 2 with errorOccured
                // still true.
                if (!isCreator5) {
                    if (migrationStatus != 1) {
                        migrationStatus = 0;
                    }
                }
                else if (migrationStatus != 1) {
                    migrationStatus = 2; 
                }
                // Only status 2 triggers the three pending-item scans. Any non-empty result raises
                // the status to 3, and if all three are empty it stays 2.
                if (migrationStatus == 2) {
                    JSONArray oldShareAppArray = new JSONArray();
                    List<WebApplication> applist = ShareMigrationUtil.getOldShareApps();
                    for (WebApplication app : applist) {
                        JSONObject zcApp = new JSONObject();
                        zcApp.put("appId", String.valueOf(app.getApplicationId()));
                        zcApp.put("appLinkName", app.getLinkName());
                        zcApp.put("appDisplayName", IAMEncoder.encodeHTML(app.getApplicationName()));
                        // Reads the app's Application_Properties child rows through APPLICATION_ID
                        // to build its icon details.
                        Iterator<Application_Properties> appProps = app.getChildEntities("Application_Properties", new String[]{"APPLICATION_ID"});
                        // With no property rows the icon is derived from the app name: an alphabet
                        // icon, its default colour and type "3". A failure there is logged and the
                        // app is still added without icon keys.
                        if (!appProps.hasNext()) {
                            try {
                                String defIconValue = ZohoCreatorUtil.getAlphabetIcon(app.getApplicationName());
                                zcApp.put("app_icon_value", defIconValue);
                                zcApp.put("app_icon_theme", ZohoCreatorUtil.getDefaultIconColor(defIconValue));
                                zcApp.put("app_icon_type", "3");
                            }
                            catch (Exception exception) {
                                logger.log(Level.SEVERE, "Exception setting icon details {0}", exception);
                            }
                        } else {
                            while (appProps.hasNext()) {
                                Application_Properties appProp = appProps.next();
                                // Only property ids 15, 16 and 17 are copied, to icon type, value
                                // and theme respectively. Other ids are ignored, so an app whose
                                // rows hold none of them gets no icon keys.
                                switch (appProp.getProperty()) {
                                    case 15:
                                        zcApp.put("app_icon_type", appProp.getValue());
                                        break;
                                    case 16:
                                        // The stored icon value is reformatted with the app's link
                                        // name before use, unlike the type and theme, which are
                                        // copied raw.
                                        zcApp.put("app_icon_value", AppIconUtil.getFormattedAppIconValue(appProp.getValue(), app.getLinkName()));
                                        break;
                                    case 17:
                                        zcApp.put("app_icon_theme", appProp.getValue());
                                        break;
                                }
                            }
                        }
                        oldShareAppArray.put(zcApp);
                    }
                    addToValueStack("oldShareAppArray", oldShareAppArray);
                    JSONArray publicShareComponents = new JSONArray();
                    for (ApplicationInfo app : ownedApps) {
                        // Lists the share tab components of this app granted to publicUserId. Only
                        // apps with at least one such component are reported, each with the
                        // encoded display names of those components.
                        ArrayList<Long> shareComponents = ShareMigrationUtil.getShareTabComponentsOfUser(publicUserId, app.getAppId());
                        if (!shareComponents.isEmpty()) {
                            JSONObject zcApp = new JSONObject();
                            zcApp.put("appId", String.valueOf(app.getAppId()));
                            zcApp.put("appLinkName", app.getAppLinkName());
                            zcApp.put("appDisplayName", IAMEncoder.encodeHTML(app.getAppName()));
                            zcApp.put("app_icon_value",IAMEncoder.encodeHTML(app.getAppIconValue()));
                            zcApp.put("app_icon_theme", app.getAppIconTheme());
                            zcApp.put("app_icon_type",app.getAppIconType());
                            JSONArray compArray = new JSONArray();
                            for (Long pageCompId : shareComponents) {
                                compArray.put(IAMEncoder.encodeHTML(AppCreatorUtil.getPageCompDisplayName(pageCompId)));
                            }
                            zcApp.put("compArray", compArray);
                            publicShareComponents.put(zcApp);
                        }
                    }
                    addToValueStack("publicShareComponents", publicShareComponents);
                    // Payment scan over all owned apps. Per-app failures are absorbed inside
                    // getOldPaymentApps, so only an exception outside its loop would reach the
                    // outer catch.
                    JSONArray oldPaymentAppComponents = getOldPaymentApps(mmb, ownedApps);
                    addToValueStack("oldPaymentApps", oldPaymentAppComponents);
                    if (oldShareAppArray.length() > 0 || publicShareComponents.length() > 0 || oldPaymentAppComponents.length() > 0) {
                        migrationStatus=3;
                    }
                }
            }
            // Skipped when anything above throws, so after an error the page sees whatever values
            // were pushed before the failure.
            addToValueStack("migrationStatus", migrationStatus);
        } catch (Exception e) {
            out.log(Level.SEVERE, e.getMessage(), e);
        }
        return "success";
    }
    
    /**
     * Builds the list of apps still on the old share model for the sharing console. Each entry
     * carries its owner, whether the super admin owns it and whether migration has already been
     * started for it.
     */
    public String showSharingConsole() {
        try {
            ZohoCreatorBean zohoCreatorBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBeanST", getSharedBy());
            String superAdminEmail = zohoCreatorBean.getSuperAdminEmail();
            // Unlike showConsole, this check ignores mode 62 and needs only the email match plus a
            // positive count of old share apps.
            Boolean isSuperAdmin = superAdminEmail.equals(getLoginUserEmail());
            Boolean isShareMigrationConsoleEnabled = isSuperAdmin && ShareMigrationUtil.fetchOldShareAppsCount().intValue() > 0;
            addToValueStack("isShareMigrationConsoleEnabled", isShareMigrationConsoleEnabled);
            if (isShareMigrationConsoleEnabled) {
                MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
                ZCAccount zcAccount = mmb.getAccount();
                // Owner user ids keyed by app link name, used below to resolve each app's owner
                // email.
                Map<String, Long> appOwners = zcAccount.getProductionAppsOwnerMap();
                JSONArray oldShareAppArray = new JSONArray();
                List<WebApplication> applist = ShareMigrationUtil.getOldShareApps();
                for (WebApplication app : applist) {
                    JSONObject zcApp = new JSONObject();
                    zcApp.put("appId", String.valueOf(app.getApplicationId()));
                    // Lets the page mark apps whose migration has already been initiated.
                    boolean inProgress = ShareMigrationUtil.isMigrationInitiated(app.getApplicationId());
                    zcApp.put("inProgress", inProgress);
                    zcApp.put("appLinkName", app.getLinkName());
                    Long ownerUserId = appOwners.get(app.getLinkName());
                    MyUsers user = ZCAccountUsers.getInstance().getMyUserEntity(ownerUserId);
                    String ownerEmail = user.getEmailId();
                    zcApp.put("appOwner", ownerEmail);
                    // True only when the owner's email equals the super admin email exactly.
                    zcApp.put("isOwner", ownerEmail.equals(superAdminEmail));
                    zcApp.put("appDisplayName", IAMEncoder.encodeHTML(app.getApplicationName()));
                    Iterator<Application_Properties> appProps = app.getChildEntities("Application_Properties", new String[]{"APPLICATION_ID"});
                    // Same icon rules as in showConsole: an alphabet icon with type "3" when there
                    // are no property rows, otherwise property ids 15, 16 and 17 set type, value
                    // and theme.
                    if (!appProps.hasNext()) {
                        try {
                            String defIconValue = ZohoCreatorUtil.getAlphabetIcon(app.getApplicationName());
                            zcApp.put("app_icon_value", defIconValue);
                            zcApp.put("app_icon_theme", ZohoCreatorUtil.getDefaultIconColor(defIconValue));
                            zcApp.put("app_icon_type", "3");
                        }
                        catch (Exception exception) {
                            logger.log(Level.SEVERE, "Exception setting icon details {0}", exception);
                        }
                    } else {
                        while (appProps.hasNext()) {
                            Application_Properties appProp = appProps.next();
                            switch (appProp.getProperty()) {
                                case 15:
                                    zcApp.put("app_icon_type", appProp.getValue());
                                    break;
                                case 16:
                                    zcApp.put("app_icon_value", AppIconUtil.getFormattedAppIconValue(appProp.getValue(), app.getLinkName()));
                                    break;
                                case 17:
                                    zcApp.put("app_icon_theme", appProp.getValue());
                                    break;
                            }
                        }
                    }
                    oldShareAppArray.put(zcApp);
                }
                addToValueStack("oldShareAppArray", oldShareAppArray);
            }
        }
        catch (Exception e) {
            out.log(Level.SEVERE, e.getMessage(), e);
        }
        return "success";
    }

    /**
     * Sends a plain-text mail from the logged-in user to the support address asking for help with
     * the population migration. It writes nothing to the response, and failures are only logged.
     */
    public void contactSupportForDeluge() {
        try {
            String loginUserEmail = (String) request.getAttribute("loginUserEmail");
            String sharedBy = (String) request.getAttribute("sharedBy");
            String subject = "New population Migration";
            String msg = "\n";
            // The body records the requester's email and scope name from request attributes,
            // followed by the fixed help request line.
            msg += "User emailID::    " + loginUserEmail + "\nScope name::   " + sharedBy + "\n\nwrote :  ";
            msg += "Need help in migrating to New population\n";                
            SendMailUtil.sendUserNotificationMails(loginUserEmail, DataModelConstants.SUPPORT_EMAILID, subject, msg, null, null, "TEXT", "Notification", null, "", "", false);
        } catch (Exception e) {
            out.log(Level.SEVERE, e.getMessage(), e);
        }
    }

    /**
     * Switches the account forward by setting modes 63 and 64 to 1 and then mode 500 to 3. Several
     * exits return with no response body.
     */
    public void updateC5Prop() {
        response.setContentType(ZohoCreatorUtil.ResponseContentTypes.APPLICATION_JSON_UTF8);
        try {
            JSONObject responseObj = new JSONObject();
            String userName = getSharedBy();
            Long scopeID = AppCreatorUtil.getZohoSpaceId();
            AdminTools adminToolObj = AdminToolsImpl.getInstance(String.valueOf(scopeID));
            // Left at -100 when there is no current user, and compared with the space owner's zuid
            // as it stands.
            Long loginUserZuid = -100l;
            CreatorUser currentUser = CreatorIAMUtil.getCurrentUser();
            if (currentUser != null) {
                loginUserZuid = currentUser.getZuid();
            }
            logger.severe(" switchC5Property method :: ScopeId is " + scopeID + " -- userName is " + getSharedBy() + " -- loginUserZuid is " + loginUserZuid);
            Long spaceOwnerZuid = MetaManagerBeanImpl.getInstance().getSuperAdminZuid();
            
            // Only the space owner may switch. Anyone else gets a noPermission error in JSON with
            // a localized message.
            if (!spaceOwnerZuid.equals(loginUserZuid)) {
                responseObj.put("error", getText("zc.appedit.pagehead.nopermissiontoswitch"));
                responseObj.put("errorType", "noPermission");
                response.getWriter().write(String.valueOf(responseObj));
                return;
            } else {
                // Any app with a sandbox blocks the switch. The response then carries a
                // sandboxDependency error and an HTML popup listing those apps.
                List<Map<String, String>> sandBoxes = SandboxUtil.getAppsHavingSandbox(String.valueOf(scopeID));
                if (!sandBoxes.isEmpty()) {
                    responseObj.put("error", "Sandbox Apps");
                    responseObj.put("errorType", "sandboxDependency");
                    String popupHtml = "";
                    try {
                        // This local writer shadows the static logger field named out inside this
                        // block and collects the rendered popup.
                        Writer out = new StringWriter();
                        Configuration configuration = new Configuration();
                        // Templates are loaded from classes/template/simple under the context
                        // home, and switchPopup.ftl is rendered with whitespace stripping turned
                        // on.
                        FileTemplateLoader templateLoader = new FileTemplateLoader(new File(ConfigUtil.getContextHome() + File.separator + "classes" + File.separator + "template" + File.separator + "simple" + File.separator));
                        configuration.setTemplateLoader(templateLoader);
                        configuration.setWhitespaceStripping(true);
                        Template template = configuration.getTemplate("switchPopup.ftl");
                        Map<String, Object> dataMap = new HashMap<String, Object>();
                        Locale currentLocal = request.getLocale();
                        dataMap.put("sandboxApps", sandBoxes);
                        dataMap.put("userName", userName);
                        // Tells the template to render the forward-switch variant of the popup.
                        dataMap.put("isForwardSwitch", true);
                        
                        // Registers an i18n directive for the template. It takes the "key"
                        // parameter, looks it up in the MessageResources bundle for the request's
                        // locale, writes the message and then renders any nested body after it.
                        configuration.setSharedVariable("i18n", new TemplateDirectiveModel() {
                            @Override
                            public void execute(Environment env, Map map, TemplateModel[] args, TemplateDirectiveBody body) throws TemplateException, IOException {
                                String name = String.valueOf(map.get("key"));
                                ResourceBundle bundle = ResourceBundle.getBundle("MessageResources", currentLocal);
                                String message = PopulationUtil.getMessage(bundle, name, null);
                                Writer out = env.getOut();
                                out.write(message);
                                if (body != null) {
                                    body.render(out);
                                }
        
                            }
                        });
        
                        template.process(dataMap, out);
                        popupHtml = out.toString();
                    }
                    catch (Exception e) {
                        logger.log(Level.SEVERE, e.getMessage(), e);
                    }
                    responseObj.put("htmlContent", popupHtml);
                    response.getWriter().write(String.valueOf(responseObj));
                    return;
                }
                boolean isSuccess = false;
                int wfMigrationStatus = FeatureUtil.getUsageMode(63);
                // If mode 63 is already 1, the method returns without writing anything, so a
                // repeated request gets an empty response.
                if (wfMigrationStatus == 1) {
                    return;
                }
                // Mode 63 is written first. If that write reports failure, the method stops before
                // touching mode 64 and writes no response.
                isSuccess = adminToolObj.updateUserProperty(userName, 63, 1);
                if (!isSuccess) {
                    return;
                }
                else {
                    try {
                        int userMigrationStatus = FeatureUtil.getUsageMode(64);
                        // Mode 64 is only written when it is not already 1. Otherwise isSuccess
                        // keeps the true result from the mode 63 write.
                        if (userMigrationStatus != 1) {
                            isSuccess = adminToolObj.updateUserProperty(userName, 64, 1);
                        }
                        if (!isSuccess) {
                            return;
                        }
                        else {
                            // Mode 500 is set to 3 only after both migration modes are set, and
                            // its result is not checked before success is reported.
                            adminToolObj.updateUserProperty(userName, 500, 3);
                            responseObj.put("success", "Successfully switched !");
                            response.getWriter().write(String.valueOf(responseObj));
                            return;
                        }
                    } catch (Exception e) {
                        responseObj.put("error", "Sandbox Apps");
                        responseObj.put("errorType", "migrationError");
                        response.getWriter().write(String.valueOf(responseObj));
                        logger.log(Level.SEVERE, "Exception while scheduling workflow migration::: " + e.getMessage(), e);
                        isSuccess = adminToolObj.updateUserProperty(userName, 63, 2);
                    }
                }
            }
        } catch (Exception e) {
            logger.log(Level.SEVERE, "Exception ::: " + e.getMessage(), e);
            // If an error escapes the inner handling, the plain text "error" is written even
            // though the content type was already set to JSON.
            try {
                response.getWriter().write("error");
            }
            catch (IOException e1) {
                logger.log(Level.SEVERE, "Writing error ::: " + e.getMessage(), e);
            }
        }
    }

    /**
     * Records mode 62 as 2, the same value showConsole stores on each visit until migration
     * completes.
     */
    public void upgradeLater() {
        try {
            String userName = getSharedBy();
            Long scopeID = AppCreatorUtil.getZohoSpaceId();
            AdminToolsImpl.getInstance(String.valueOf(scopeID)).updateUserProperty(userName, 62, 2);
        } catch (Exception e) {
            logger.log(Level.SEVERE, "Exception ::: " + e.getMessage(), e);
        }
    }

    /**
     * Only logs the scope id of the interaction and stores nothing.
     */
    public void hideDeprecatedPlanPopup() {
        Long scopeID = AppCreatorUtil.getZohoSpaceId();
        logger.log(Level.SEVERE, "PLAN DEPRECATION BANNER - INTERACTED {0}", scopeID);
    }

    /**
     * Polled status check that writes JSON {"status": n} using the same mode rules as showConsole.
     * The codes differ, though: an error is reported as 4 instead of 0 with a flag, and there is
     * no Creator 5 adjustment.
     */
    public void checkMigrationStatus(){
        try {
                JSONObject statusJSON = new JSONObject();
                PrintWriter out = response.getWriter();
                int wfMigrationStatus = FeatureUtil.getUsageMode(63);
                int shareMigrationStatus = FeatureUtil.getUsageMode(64);
                if (wfMigrationStatus == 0 && shareMigrationStatus == 0) {
                    statusJSON.put("status", 0);
                } else if (wfMigrationStatus == 2 || shareMigrationStatus == 2) {
                    statusJSON.put("status", 4);
                } else if (wfMigrationStatus == 3 && shareMigrationStatus == 3) {
                    // Once both modes read 3, mode 62 is stored as 3 here too, so whichever of the
                    // two checks runs first records completion.
                    String userName = getSharedBy();
                    Long scopeID = AppCreatorUtil.getZohoSpaceId();
                    AdminToolsImpl.getInstance(String.valueOf(scopeID)).updateUserProperty(userName, 62, 3);
                    statusJSON.put("status", 2);
                } else {
                    statusJSON.put("status", 1);
                }
                // The content type is set after the writer was obtained but before anything is
                // printed.
                response.setContentType("application/json;charset=utf-8");
                out.print(statusJSON);
        } catch (Exception e) {
            logger.log(Level.SEVERE, "Exception ::: " + e.getMessage(), e);
        }
    }
   
    /**
     * Marks mode 64 as 3 and, when mode 63 already reads 3, mode 62 as well. Both are written in
     * one updateFeature call through the plan bean.
     */
    public static void updateUserMigrationStatus(Long scopeId, String userName) {
        try {
            Map<Integer, Integer> c5MigrationProps = new HashMap<Integer, Integer>();
            c5MigrationProps.put(64, 3);
            if (FeatureUtil.getUsageMode(63) == 3) {
                c5MigrationProps.put(62, 3);
            }
            UpdatePlanBean updateFeatures = UpdatePlanImpl.getInstance();
            updateFeatures.updateFeature(c5MigrationProps);
        } catch (Exception e) {
            logger.log(Level.SEVERE, "Exception while updating user migration status ::: " + e.getMessage(), e);
        }
    }
    
    /**
     * Collects owned apps that have forms with rows in Pmt_Form_Config, giving each app's icon
     * details and the display and link names of those forms.
     */
    private static JSONArray getOldPaymentApps(MetaManagerBean mmb, List<ApplicationInfo> ownedApps) throws Exception {
        JSONArray oldPaypalApps = new JSONArray();
        for (ApplicationInfo app : ownedApps) {
            Long appId = app.getAppId();
            // Errors are caught per app, including those thrown by getC4PaymentForms, so one
            // failing app is logged and the scan moves on to the next.
            try {
                ZCApplication zcapp = mmb.getApplication(appId);
                List<Long> forms = zcapp.getFormIds();
                // Apps with a null form list are skipped. Only apps with at least one matching
                // form are added.
                if (forms != null) {
                    ArrayList<Long> paypalForms = getC4PaymentForms(forms.toArray());
                    if (paypalForms.size() > 0) {
                        JSONObject zcApp = new JSONObject();
                        zcApp.put("appId", String.valueOf(app.getAppId()));
                        zcApp.put("appLinkName", app.getAppLinkName());
                        zcApp.put("appDisplayName", IAMEncoder.encodeHTML(app.getAppName()));
                        zcApp.put("app_icon_value", IAMEncoder.encodeHTML(app.getAppIconValue()));
                        zcApp.put("app_icon_theme", app.getAppIconTheme());
                        zcApp.put("app_icon_type", app.getAppIconType());
                        JSONArray formArray = new JSONArray();
                        // Each FORM_ID returned adds one entry, so a form with several config rows
                        // produces repeated entries in formArray.
                        for(Long formId : paypalForms) {
                            JSONObject formDetails = new JSONObject();
                            formDetails.put("formDispName", IAMEncoder.encodeHTML(AppCreatorUtil.getPageCompDisplayName(formId)));
                            formDetails.put("formLinkName", AppCreatorUtil.getPageCompName(formId));
                            formArray.put(formDetails);
                        }
                        zcApp.put("formArray", formArray);
                        oldPaypalApps.put(zcApp);
                    }
                }
            } catch(Exception exception) {
                logger.log(Level.SEVERE, " Exception in getOldPaymentApps {0} {1} ", new Object[] { appId, exception});
            }
        }
        return oldPaypalApps;
    }

    /**
     * Returns the FORM_ID of every matching config row, so a form with several rows appears more
     * than once. A query failure is logged and thrown on to the caller.
     */
    private static ArrayList<Long> getC4PaymentForms(Object[] formList) throws Exception {
        boolean paymentCount = false;
        ArrayList<Long> paypalForms = new ArrayList<Long>();
        Row paypalRow = null;
        // Selects PMT_CONFIG_ID and FORM_ID from Pmt_Form_Config, filtered on FORM_ID against the
        // given ids with comparator code 8.
        SelectQuery paymentQuery = new SelectQueryImpl(new Table("Pmt_Form_Config"));
        paymentQuery.addSelectColumn(new Column("Pmt_Form_Config", "PMT_CONFIG_ID"));
        paymentQuery.addSelectColumn(new Column("Pmt_Form_Config", "FORM_ID"));
        Criteria criteria = ZCCriteria.get(new Column("Pmt_Form_Config", "FORM_ID"), formList, 8);
        paymentQuery.setCriteria(criteria);
        try {
            DataObject dobj = AppCreatorUtil.getPersistence().get(paymentQuery);
            // A null DataObject yields an empty list, and the caller then skips the app.
            if (dobj != null) {
                Iterator iter = dobj.getRows("Pmt_Form_Config");
                while (iter.hasNext()) {
                    paypalRow = (Row) iter.next();
                    // FORM_ID values are cast to Long in row order, so the caller's form order
                    // follows the query result and not the input array.
                    paypalForms.add((Long)paypalRow.get("FORM_ID"));
                }
            }
        } catch (Exception e) {
            logger.log(Level.SEVERE, " Exception in getC4PaymentCount ", e);
            throw e;
        }
        return paypalForms;
    }
}
