/*
 * Builds an application from an imported script and reports the outcome as JSON. The constructor
 * copies the request JSON into a WorkflowBean; getAppDSResponse then runs
 * DelugePopulationUtil.populateApp, patches the new application's persistence rows (service,
 * owner, teams, roles and users) and writes success details into responseJSON. Any Throwable from
 * either step is logged and turned into a failure response carrying a line number and message,
 * read from the exception where its type is known. responseJSON is shared state filled by
 * whichever path runs, so each instance serves one import.
 */
package com.zoho.creator.deluge.populate;

import com.adventnet.appcreator.alias.CriteriaException;
import com.adventnet.appcreator.components.ComponentException;
import com.adventnet.appcreator.forms.WorkflowBean;
import com.adventnet.appcreator.gensrc.GenerationException;
import com.adventnet.appcreator.parser.AppCreatorParserException;
import com.adventnet.appcreator.parser.view.ParseException;
import com.adventnet.appcreator.parser.view.TokenMgrError;
import com.adventnet.appcreator.populate.PopulateException;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.OrgUtil;
import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.appcreator.wel.util.WELParserException;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.Row;
import com.zoho.creator.authorization.util.ShareSettingsUtil;
import com.zoho.creator.deluge.exception.ApplicationException;
import com.zoho.creator.deluge.exception.DSCompatibilityMismatchException;
import com.zoho.creator.deluge.exception.DSGenericValidationException;
import com.zoho.creator.deluge.util.DelugePopulationUtil;
import com.zoho.creator.edit.application.bean.ApplicationBean;
import com.zoho.creator.edit.util.ServiceUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class ImportScriptBeanAPI {

    private WorkflowBean wfBean;

    private JSONObject responseJSON;

    private JSONObject populationJSON;

    /**
     * Upper bound used by validateLimit; a size equal to it still passes.
     */
    private static final long MAX_FILE_SIZE_IN_BYTES = 10000000;

    private static final Logger LOGGER = Logger.getLogger(ImportScriptBeanAPI.class.getName());

    /**
     * Exception types whose line number getErrorJSON reads; the first entry that matches by
     * isInstance wins, so order matters for subclasses.
     */
    private static final List<Class<?>> EXCEPTIONCLASSES = Arrays.asList(CriteriaException.class, GenerationException.class, PopulateException.class, ParseException.class, com.adventnet.appcreator.parser.form.ParseException.class, com.adventnet.appcreator.parser.page.ParseException.class, WELParserException.class, ComponentException.class, ApplicationException.class, com.zoho.workengine.parser.exception.PopulateException.class, AppCreatorParserException.class, com.adventnet.appcreator.parser.expression.ParseException.class, com.adventnet.appcreator.parser.application.ParseException.class);

    /**
     * Error types checked in the same way when the Throwable is not an Exception, since these
     * token errors are not subclasses of Exception.
     */
    private static final List<Class<?>> ERRORCLASSES = Arrays.asList(TokenMgrError.class, com.adventnet.appcreator.parser.page.TokenMgrError.class, com.adventnet.appcreator.parser.form.TokenMgrError.class, com.adventnet.appcreator.parser.expression.TokenMgrError.class, com.adventnet.appcreator.parser.application.TokenMgrError.class);

    /**
     * init works on the parameter, so the field assignment after it is not needed by init; a
     * missing required key throws JSONException before responseJSON exists.
     */
    public ImportScriptBeanAPI(JSONObject populationJSON) throws JSONException {
        init(populationJSON);
        this.populationJSON = populationJSON;
        responseJSON = new JSONObject();
    }

    /**
     * Runs the whole import synchronously and returns the same responseJSON object each time it is
     * called.
     */
    public JSONObject getAppDSResponse() {
        populateApp();
        return responseJSON;
    }

    /**
     * script, scopeID, loginZUID and isDSCompatiblityAccepted are required (get* throws if
     * absent); the rest fall back to defaults, with DSCompatiblityFlag true and the service type
     * Creator.
     */
    private void init(JSONObject populationJSON) throws JSONException {
        wfBean = new WorkflowBean();
        wfBean.setScript(populationJSON.getString("script"));
        wfBean.setOwnerZUID(populationJSON.getLong("scopeID"));
        wfBean.setLoginZUID(populationJSON.getLong("loginZUID"));
        wfBean.setIpAddress(populationJSON.optString("IPAddress"));
        wfBean.setFromAppImportDs(populationJSON.optBoolean("setFromAppImportDS"));
        wfBean.setDsCompatiblityFlag(populationJSON.optBoolean("DSCompatiblityFlag", Boolean.TRUE));
        wfBean.setIsDSCompatiblityUserAccepted(populationJSON.getBoolean("isDSCompatiblityAccepted"));
        wfBean.setFromServiceType(populationJSON.optInt("appDSFromService", ServiceUtil.SERVICE_TYPE_ZOHOCREATOR));
        // requestType must already be a PopulateData.ActionContext object inside the JSON, not a
        // string, or the cast throws ClassCastException.
        wfBean.setRequestType((PopulateData.ActionContext) populationJSON.get("requestType"));
    }

    private void populateApp() {
        // The success response is written only after both population and patching complete, so a
        // failure while patching an already created application still yields a failure response.
        try {
            ApplicationBean applicationBean = DelugePopulationUtil.populateApp(wfBean);
            populateAppPatch(applicationBean);
            handleAppBeanResponse(applicationBean);
        } catch (Throwable ex) {
            LOGGER.log(Level.SEVERE, ex.getMessage(), ex);
            handleBeanError(ex);
        }
    }

    /**
     * Completes the stored application after population: service type, owner row, default teams
     * and roles, the login user as app user, admins for accounts SpaceUtil.isC6Account accepts,
     * report users, and the Creator 5 and beta feature updates. Every exception propagates to
     * populateApp.
     */
    private void populateAppPatch(ApplicationBean applicationBean) throws Exception {
        long appID = applicationBean.getAppID();
        long scopeID = populationJSON.getLong("scopeID");
        String stringScopeID = String.valueOf(scopeID);
        int serviceType = populationJSON.optInt("appDSFromService", ServiceUtil.SERVICE_TYPE_ZOHOCREATOR);
        Persistence persistence = AppCreatorUtil.getPersistence();
        ZCAccountUsers accountUsers = ZCAccountUsers.getInstance();
        // The login ZUID is mapped to the internal user ID that the owner row and org calls use.
        long loginUserID = accountUsers.getUserIdFromZuid(populationJSON.getLong("loginZUID"));
        // The WebApplication SERVICE column is written only for non-Creator services; Creator apps
        // keep whatever populateApp stored.
        if (serviceType != ServiceUtil.SERVICE_TYPE_ZOHOCREATOR) {
            SelectQuery query = new SelectQueryImpl(new Table("WebApplication"));
            query.addSelectColumn(new Column(null, "*"));
            query.setCriteria(new Criteria(new Column("WebApplication", "APPLICATION_ID"), Long.valueOf(appID), 0));
            DataObject webAppDao = persistence.get(query);
            Row webAppRow = webAppDao.getRow("WebApplication");
            webAppRow.set("SERVICE", Integer.valueOf(serviceType));
            webAppDao.updateRow(webAppRow);
            persistence.update(webAppDao);
        }
        Criteria criteria = new Criteria(new Column("Application_Owner", "APPLICATION_ID"), Long.valueOf(appID), 0);
        DataObject applicationOwnerDao = persistence.get("Application_Owner", criteria);
        // The owner row is inserted only when none exists for the application, so a second run
        // adds no duplicate.
        if (applicationOwnerDao.isEmpty()) {
            Row applicationOwnerRow = new Row("Application_Owner");
            applicationOwnerRow.set("APPLICATION_ID", Long.valueOf(appID));
            applicationOwnerRow.set("USER_ID", Long.valueOf(loginUserID));
            applicationOwnerDao.addRow(applicationOwnerRow);
            persistence.update(applicationOwnerDao);
        }
        OrgUtil.populateDefaultTeamsAndRoles(Long.valueOf(appID), Long.valueOf(loginUserID), null, stringScopeID);
        OrgUtil.addAppUser(Long.valueOf(loginUserID), Long.valueOf(appID), "", "CEO", "Administrator", "Active", stringScopeID);
        if (SpaceUtil.isC6Account(Long.valueOf(scopeID))) {
            ShareSettingsUtil.addAdminstoApp(Long.valueOf(appID));
        }
        OrgUtil.addUsersToReport(Long.valueOf(-102L), Long.valueOf(appID), stringScopeID);
        ZohoCreatorUtil.generateCreator5ForApplication(appID, scopeID);
        BusinessUtil.updateAppBetaFeature(appID, scopeID);
    }

    /**
     * errorjson is attached before it is filled; because the response holds a reference to the
     * same object, the later puts still appear in it. Line number defaults to -1 and message to
     * empty until a branch sets them.
     */
    private void handleBeanError(Throwable e) {
        try {
            int lineNumber = -1;
            String errorMessage = "";
            JSONObject errorJSON = new JSONObject();
            responseJSON.put("errorjson", errorJSON);
            responseJSON.put("dserror", true);
            responseJSON.put("status", "failure");
            // Compatibility mismatches carry their own JSON with line number, description and
            // compatibility text, bypassing the reflective lookup.
            if (DSCompatibilityMismatchException.class.isInstance(e)) {
                JSONObject statusJSON = ((DSCompatibilityMismatchException) e).getExceptionMessage();
                lineNumber = statusJSON.optInt("lineno", -1);
                errorMessage = statusJSON.getString("errormsg_desc");
                errorJSON.put("iscompatibilityerror", true);
                errorJSON.put("compatibilitymessage", statusJSON.getString("compatiblity_desc"));
            } else {
                JSONObject errorInfo = getErrorJSON(e);
                if (errorInfo.optBoolean("foundError")) {
                    lineNumber = errorInfo.getInt("lineNumber");
                    errorMessage = e.getMessage();
                } else {
                    // Unrecognised failures get a generic two-part localized message, using the
                    // request locale or "en" when none is given.
                    Locale locale = new Locale(populationJSON.optString("locale", "en"));
                    errorMessage = AppCreatorUtil.getMessage(locale, "zc.script.importerror1") + "\n" + AppCreatorUtil.getMessage(locale, "zc.script.importerror2");
                }
            }
            errorJSON.put("errorlineno", lineNumber);
            errorJSON.put("errormessage", errorMessage);
        } catch (Exception ex) {
            LOGGER.log(Level.SEVERE, ex.getMessage(), ex);
        }
    }

    /**
     * Returns an empty object when no listed type matches, and foundError true with lineNumber
     * when one does.
     */
    private JSONObject getErrorJSON(Throwable e) {
        JSONObject errorInfo = new JSONObject();
        List<Class<?>> comparisionClass;
        if (Exception.class.isInstance(e)) {
            comparisionClass = EXCEPTIONCLASSES;
        } else {
            comparisionClass = ERRORCLASSES;
        }
        try {
            // The line number is read reflectively from the first known parser exception/error type that matches
            for (Class<?> singleClass : comparisionClass) {
                if (singleClass.isInstance(e)) {
                    errorInfo.put("foundError", Boolean.TRUE);
                    // getDeclaredMethod finds only a method declared on that exact class, not an
                    // inherited one.
                    errorInfo.put("lineNumber", singleClass.getDeclaredMethod("getLineNumber").invoke(e, null));
                    break;
                }
            }
        } catch (Exception ee) {
            LOGGER.log(Level.SEVERE, ee.getMessage(), ee);
        }
        return errorInfo;
    }

    private void handleAppBeanResponse(ApplicationBean applicationBean) {
        try {
            JSONObject appDetailsJSON = new JSONObject();
            appDetailsJSON.put("applicationid", applicationBean.getAppID());
            appDetailsJSON.put("applicationdisplayname", applicationBean.getAppName());
            appDetailsJSON.put("applicationlinkname", applicationBean.getAppLinkName());
            responseJSON.put("status", "success");
            responseJSON.put("applicationdetailsjson", appDetailsJSON);
        } catch (Exception ex) {
            LOGGER.log(Level.SEVERE, ex.getMessage(), ex);
        }
    }

    /**
     * Throws DSGenericValidationException when the size is over the limit: 10000001 bytes throws,
     * 10000000 passes.
     */
    public static void validateLimit(long size) {
        if (size > MAX_FILE_SIZE_IN_BYTES) {
            throw new DSGenericValidationException();
        }
    }

    /**
     * Boolean wrapper over validateLimit: 10000001 gives true, 10000000 gives false.
     */
    public static boolean isLimitExceeded(long size) {
        boolean isLimitExceeded = Boolean.FALSE;
        try {
            validateLimit(size);
        } catch (DSGenericValidationException e) {
            isLimitExceeded = Boolean.TRUE;
        }
        return isLimitExceeded;
    }
}
