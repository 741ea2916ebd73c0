/*
 * Lists, reads, adds and removes the applications that take part in environments, as a REST
 * resource handler. Each public method first turns the login user's zuid into an internal user ID
 * and checks permissions. It then hands the work to EnvironmentUtil, CreateEnvAppUtil and the
 * SandboxBean obtained through BeanUtil. Reads build a list of field keys from the URI, defaulting
 * to link name and app name. Writes validate the selected apps and their associated apps before
 * anything is added or removed. Exceptions other than ICRESTException are logged with the API
 * error prefix and FEATURE_TAG and reported as GENERAL_ERROR.
 */
package com.zoho.creator.framework.handlers.orgs;

import com.adventnet.appcreator.security.AppCreatorAuthUtil;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.mfw.bean.BeanUtil;
import com.zoho.creator.authz.internal.helper.AppUserHelperImpl;
import com.zoho.creator.authz.internal.processor.ApplicationAdminProcessorImpl;
import com.zoho.creator.authz.user.AppUser;
import com.zoho.creator.edit.util.EnvironmentPermissionUtil;
import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.environment.EnvironmentAppsDictionaryImpl;
import com.zoho.creator.environment.metaobject.EnvDependentAppsMetaImpl;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.packages.v2.Logging.ADLMLogUtil;
import com.zoho.creator.packages.v2.bean.SandboxBean;
import com.zoho.creator.packages.v2.util.CreateEnvAppUtil;
import com.zoho.iam.rest.ICRESTResourceHandler;
import com.zoho.iam.rest.ICRESTUri;
import com.zoho.iam.rest.exception.ICRESTErrorCode;
import com.zoho.iam.rest.exception.ICRESTException;
import com.zoho.iam.rest.representation.DefaultResourceObject;
import com.zoho.iam.rest.representation.ResourceObject;
import com.zoho.iam.rest.representation.WriteResourceObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.Collectors;

import org.json.JSONArray;
import org.json.JSONObject;

public class EnvironmentAppsResource extends ICRESTResourceHandler {
    private static final Logger LOGGER = Logger.getLogger(EnvironmentAppsResource.class.getName());
    /**
     * Appended after the ADLM API error prefix in every warning this class logs.
     */
    private static final String FEATURE_TAG = "_ENV_APPS_";
    /**
     * Request-body key whose value selects the write flow: VALIDATE, ADD or REMOVE.
     */
    private static final String ACTION = "action";
    private static final String VALIDATE = "validate";
    private static final String ADD = "add";
    private static final String REMOVE = "remove";
    /**
     * Request-body key, read only for REMOVE, holding the environment under which the listed apps
     * are grouped for removal.
     */
    private static final String RETAIN_ENVIRONMENT = "retainEnvironment";

    /**
     * Returns one resource per JSON object that EnvironmentUtil.getEnvironmentApps yields for the
     * chosen keys. The flag passed to it stays fixed for this endpoint.
     */
    public List<ResourceObject> fetchAll(ICRESTUri restURI) throws ICRESTException {
        try {
            Long loginUserID = AppCreatorAuthUtil.getUserID(String.valueOf(AppCreatorUtil.getLoginUserZuid()));
            Boolean isAppAdminInAnyApp = ApplicationAdminProcessorImpl.getInstance().isApplicationAdminForAnyApp(loginUserID);

            // Account admins, admins of at least one app and environment developers may read. The
            // checks short-circuit left to right, and anyone else gets UNAUTHORIZED.
            boolean isPermitted = EnvironmentPermissionUtil.is_Account_Admin(loginUserID) || isAppAdminInAnyApp || EnvironmentPermissionUtil.is_Environment_Developer(loginUserID);
            if(!isPermitted) {
                throw new ICRESTException(ICRESTErrorCode.UNAUTHORIZED);
            }

            List<ResourceObject>  appresources = new ArrayList<>();
            List<EnvironmentUtil.EnvironmentKeys> keys = new ArrayList<>();

            // With no fields parameter only link name and app name are returned. Otherwise each
            // requested field name is mapped through getEnvironmentKey, in request order.
            if(restURI.getFields() == null) {
                keys.add(EnvironmentUtil.EnvironmentKeys.APPLINKNAME);
                keys.add(EnvironmentUtil.EnvironmentKeys.APPNAME);
            } else {
                for (String field : restURI.getFields()) {
                    keys.add(EnvironmentUtil.EnvironmentKeys.getEnvironmentKey(field));
                }
            }

            for (JSONObject obj : EnvironmentUtil.getEnvironmentApps(keys, true)) {
                ResourceObject envObj = new DefaultResourceObject(obj);
                appresources.add(envObj);
            }
            return appresources;

        } catch (ICRESTException e) {
            // Rethrown as is so that UNAUTHORIZED is not turned into GENERAL_ERROR by the broader
            // catch below.
            throw e;
        } catch (Exception e) {
            LOGGER.log(Level.WARNING, ADLMLogUtil.ADLMLoggerErrPrefix.API + FEATURE_TAG + "Exception ", e);
            throw new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
        }
    }

    @Override
    public ResourceObject fetch(ICRESTUri restURI, String identifier) throws ICRESTException {
        try {
            Long loginUserID = AppCreatorAuthUtil.getUserID(String.valueOf(AppCreatorUtil.getLoginUserZuid()));
            Boolean isAppAdminInAnyApp = ApplicationAdminProcessorImpl.getInstance().isApplicationAdminForAnyApp(loginUserID);

            boolean isPermitted = EnvironmentPermissionUtil.is_Account_Admin(loginUserID) || isAppAdminInAnyApp || EnvironmentPermissionUtil.is_Environment_Developer(loginUserID);
            if(!isPermitted) {
                throw new ICRESTException(ICRESTErrorCode.UNAUTHORIZED);
            }

            List<EnvironmentUtil.EnvironmentKeys> keys = new ArrayList<>();

            if(restURI.getFields() == null) {
                keys.add(EnvironmentUtil.EnvironmentKeys.APPLINKNAME);
                keys.add(EnvironmentUtil.EnvironmentKeys.APPNAME);
            } else {
                for (String field : restURI.getFields()) {
                    keys.add(EnvironmentUtil.EnvironmentKeys.getEnvironmentKey(field));
                }
            }

            // Runs after the permission check, so an unpermitted caller gets UNAUTHORIZED even for
            // an unknown app. A permitted caller asking for an app without environments gets
            // RESOURCE_NOT_FOUND.
            boolean isEnvEnabledApp = EnvironmentUtil.isEnvironmentEnabledForApp(identifier);
            if(!isEnvEnabledApp) {
                throw new ICRESTException(ICRESTErrorCode.RESOURCE_NOT_FOUND);
            }
            JSONObject obj =  EnvironmentUtil.getEnvironmentAppJSON(identifier, keys);
            ResourceObject envObj = new DefaultResourceObject(obj);
            return envObj;

        } catch (ICRESTException e) {
            throw e;
        } catch (Exception e) {
            LOGGER.log(Level.WARNING, ADLMLogUtil.ADLMLoggerErrPrefix.API + FEATURE_TAG + "Exception ", e);
            throw new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
        }
    }

    /**
     * Batch add or remove of apps; every object in the list must carry the same action. Unlike the
     * reads, environment developers are not admitted here, only account admins or admins of any
     * app.
     */
    public List<WriteResourceObject> createAll(ICRESTUri uri, List<ResourceObject> resourceObjects) throws ICRESTException {
        try {
            Long loginUserID = AppCreatorAuthUtil.getUserID(String.valueOf(AppCreatorUtil.getLoginUserZuid()));
            boolean isAccountAdmin = EnvironmentPermissionUtil.is_Account_Admin(loginUserID);
            boolean isPermitted = isAccountAdmin || ApplicationAdminProcessorImpl.getInstance().isApplicationAdminForAnyApp(loginUserID);

            if(isPermitted) {
                Map<String, Set<String>> appLinkNameVsAssociatedAppLinkNames = new HashMap<>();
                Map<String, Map<String, Set<String>>> envToBeRetained_Vs_appLinkName_Vs_associatedAppLinkNames = new HashMap<>();
                String action = null;
                for (ResourceObject resourceObject : resourceObjects) {
                    // The first object fixes the action for the whole batch. If it has no action,
                    // String.valueOf yields "null", which matches neither flow and ends in
                    // UNAUTHORIZED.
                    if(action == null){
                        action = String.valueOf((Object) resourceObject.get(ACTION));
                    } else if(!action.equals(resourceObject.get(ACTION))){
                        throw new UnsupportedOperationException("Combining actions is not supported");
                    }

                    String appLinkName = (String) resourceObject.get("applinkname");
                    JSONArray associatedAppLinkNamesArr = (JSONArray) resourceObject.get("associatedAppLinkNames");
                    Set<String> associatedAppLinkNames;
                    // Removals are grouped by the environment to retain, then by app. Additions
                    // use one flat map. In both cases repeated applinkname entries merge: {a,[b]}
                    // and {a,[c]} give a -> {b, c}.
                    if(REMOVE.equals(action)){
                        String envLinkName = (String) resourceObject.get(RETAIN_ENVIRONMENT);
                        associatedAppLinkNames = envToBeRetained_Vs_appLinkName_Vs_associatedAppLinkNames.computeIfAbsent(envLinkName,
                                __ -> new HashMap<String, Set<String>>()).computeIfAbsent(appLinkName, __ -> new HashSet<>());
                    } else{
                        associatedAppLinkNames = appLinkNameVsAssociatedAppLinkNames.computeIfAbsent(appLinkName, __ -> new HashSet<>());
                    }

                    // Without an associatedAppLinkNames array the app is still registered, with an
                    // empty set.
                    if(associatedAppLinkNamesArr != null){
                        for (Object associatedAppLinkName : associatedAppLinkNamesArr) {
                            associatedAppLinkNames.add((String) associatedAppLinkName);
                        }
                    }
                }

                if(ADD.equals(action)){
                    // This is a live view of the map's keys, so it is copied before any associated
                    // names are added to it.
                    Set<String> selectedAppLinkNames = appLinkNameVsAssociatedAppLinkNames.keySet();
                    // Flattens every app's associated names into one set; duplicates and the link
                    // back to each selecting app are dropped.
                    Set<String> associatedAppLinkNames = appLinkNameVsAssociatedAppLinkNames.values().stream().flatMap(Collection::stream).collect(Collectors.toSet());
                    // Any exception from validation stops the request before addAppsToEnvironment
                    // runs. The returned nested ID lists are passed on unchanged.
                    List<List<Long>>  isolatedAppIdsSetInImportOrder = CreateEnvAppUtil.validateAppAddition(selectedAppLinkNames, associatedAppLinkNames, loginUserID);
                    SandboxBean sandboxBean = (SandboxBean) BeanUtil.lookup("SandboxBean");
                    // Receives the zuid as a Long, not the internal user ID used for the
                    // permission checks.
                    EnvironmentUtil.EnvCreationInitiationStatus envCreationInitiationStatus = sandboxBean.addAppsToEnvironment(isolatedAppIdsSetInImportOrder, Long.valueOf(AppCreatorUtil.getLoginUserZuid()), true);
                    List<WriteResourceObject> resourceList = new ArrayList<>();
                    Set<String> selectedAndAssociatedAppLinkNames = new HashSet<>(selectedAppLinkNames);
                    selectedAndAssociatedAppLinkNames.addAll(associatedAppLinkNames);
                    // The response covers selected and associated apps alike. It holds one write
                    // object per returned app, each carrying the same isDevCreationInitiated
                    // value.
                    Map<String, JSONObject> appVsJson = EnvironmentUtil.getEnvironmentApps(selectedAndAssociatedAppLinkNames, EnvironmentUtil.EnvironmentKeys.getAllKeys());
                    for (Map.Entry<String, JSONObject> entry : appVsJson.entrySet()) {
                        JSONObject result = entry.getValue();
                        result.put("isDevCreationInitiated", envCreationInitiationStatus.getIntValue());
                        ResourceObject resObj = new DefaultResourceObject(result);
                        WriteResourceObject writeResObj = new WriteResourceObject(uri);
                        writeResObj.setResourceObject(resObj);
                        resourceList.add(writeResObj);
                    }
                    return resourceList;
                }

                // Order: validate, then translate names to IDs using the dictionary from
                // validation, then remove in the database. The non-reversible operations and the
                // email run only after the database removal returned without exception.
                if(REMOVE.equals(action)){
                    EnvDependentAppsMetaImpl envDependentAppsMeta = CreateEnvAppUtil.validateAppRemoval(envToBeRetained_Vs_appLinkName_Vs_associatedAppLinkNames, loginUserID);

                    EnvironmentAppsDictionaryImpl envAppDictionary = envDependentAppsMeta.getEnvAppDictionary();
                    // Display names are loaded into the dictionary before it is passed to removal
                    // and to the email.
                    envAppDictionary.includeDisplayName();
                    Map<String, Set<Long>> envToBeRetained_vs_appIdsToBeRemoved = transformAppLinkNamesToIds(envToBeRetained_Vs_appLinkName_Vs_associatedAppLinkNames, envAppDictionary);

                    SandboxBean sandboxBean = (SandboxBean) BeanUtil.lookup("SandboxBean");

                    CreateEnvAppUtil.EnvRemovedAppDetails envRemovedAppDetails = sandboxBean.removeAppsFromEnvironment_DB(envToBeRetained_vs_appIdsToBeRemoved, envAppDictionary);
                    envRemovedAppDetails.processNonReversibleOperations();
                    CreateEnvAppUtil.sendAppsRemovedFromEnvEmail(envAppDictionary, envToBeRetained_Vs_appLinkName_Vs_associatedAppLinkNames, envRemovedAppDetails);
                    // Returns a single write object with no resource body, however many apps were
                    // removed.
                    return List.of(new WriteResourceObject(uri));
                }
            }

            // Reached when permission fails and also when the action is neither add nor remove.
            // This includes validate, a missing action and an empty object list, where action
            // stays null.
            throw new ICRESTException(ICRESTErrorCode.UNAUTHORIZED);
        } catch (ICRESTException e) {
            throw e;
        } catch (Exception e) {
            LOGGER.log(Level.WARNING, ADLMLogUtil.ADLMLoggerErrPrefix.API + FEATURE_TAG + "Exception ", e);
            throw new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
        }
    }

    /**
     * Converts each retained environment's selected and associated link names into one set of app
     * IDs. For example {envX: {a: {b}, c: {}}} becomes {envX: {id(a), id(b), id(c)}}, and a name
     * listed twice adds a single ID.
     */
    private static Map<String, Set<Long>> transformAppLinkNamesToIds(
            Map<String, Map<String, Set<String>>> envToBeRetained_Vs_appLinkName_Vs_associatedAppLinkNames,
            EnvironmentAppsDictionaryImpl envAppsDictionary) {
        Map<String, Set<Long>> envToBeRetained_vs_appIdsToBeRemoved = new HashMap<>();
        for(Map.Entry<String, Map<String, Set<String>>> env_Vs_appLinkName_Vs_associatedAppLinkNamesEntry : envToBeRetained_Vs_appLinkName_Vs_associatedAppLinkNames.entrySet()) {
            Set<Long> appIdsToBeRemoved = new HashSet<>();
            for (Map.Entry<String, Set<String>> selected_Vs_associatedAppLinkNameEntry : env_Vs_appLinkName_Vs_associatedAppLinkNamesEntry.getValue ().entrySet ()) {
                appIdsToBeRemoved.add(envAppsDictionary.getAppId(selected_Vs_associatedAppLinkNameEntry.getKey()));
                for (String associatedAppLinkName : selected_Vs_associatedAppLinkNameEntry.getValue()) {
                    appIdsToBeRemoved.add(envAppsDictionary.getAppId(associatedAppLinkName));
                }
            }
            envToBeRetained_vs_appIdsToBeRemoved.put(env_Vs_appLinkName_Vs_associatedAppLinkNamesEntry.getKey(), appIdsToBeRemoved);
        }
        return envToBeRetained_vs_appIdsToBeRemoved;
    }

    /**
     * Single-app validate or add. Callers must be an account admin or hold APP_ADMIN on this
     * specific app; the app ID is looked up only when the first check fails.
     */
    public WriteResourceObject create(ICRESTUri uri, ResourceObject resourceObject) throws ICRESTException {
        try {
            String zuid = AppCreatorUtil.getLoginUserZuid();
            Long loginUserID = AppCreatorAuthUtil.getUserID(zuid);

            String prodAppLinkName = (String) resourceObject.get("applinkname");

            boolean isAdmin = EnvironmentPermissionUtil.is_Account_Admin(loginUserID) || AppUserHelperImpl.getInstance().isAppMaintainer(MetaManagerBeanImpl.getInstance().getApplicationId(prodAppLinkName), loginUserID, Arrays.asList(AppUser.AppMaintainerPermission.APP_ADMIN));
            if(isAdmin){
                String action = (String) resourceObject.get(ACTION);
                SandboxBean sandboxBean = (SandboxBean) BeanUtil.lookup("SandboxBean");
                // Validate only runs the checks and returns null. A validation exception surfaces
                // as GENERAL_ERROR.
                if(VALIDATE.equals(action)){
                    // Passes null for associated names, while the add flow below passes a set that
                    // may be empty.
                    CreateEnvAppUtil.validateAppAddition(Set.of(prodAppLinkName), null, loginUserID);
                    return null;
                }

                if(ADD.equals(action)){
                    Set<String> appLinkNames = new HashSet<>();
                    appLinkNames.add(prodAppLinkName);

                    Set<String> associatedAppLinkNames = new HashSet<>();
                    JSONArray associatedAppLinkNamesArr = (JSONArray) resourceObject.get("associatedAppLinkNames");
                    if(associatedAppLinkNamesArr != null){
                        for (Object associatedAppLinkName : associatedAppLinkNamesArr) {
                            associatedAppLinkNames.add((String) associatedAppLinkName);
                        }
                    }

                    List<List<Long>> isolatedProdAppIdsInImportOrder = CreateEnvAppUtil.validateAppAddition(appLinkNames, associatedAppLinkNames, loginUserID);
                    EnvironmentUtil.EnvCreationInitiationStatus envCreationInitiationStatus = sandboxBean.addAppsToEnvironment(isolatedProdAppIdsInImportOrder, Long.valueOf(AppCreatorUtil.getLoginUserZuid()), true);
                    // Unlike createAll, the response describes only the selected app, not its
                    // associated apps.
                    Map<String, JSONObject> appVsJson = EnvironmentUtil.getEnvironmentApps(appLinkNames, EnvironmentUtil.EnvironmentKeys.getAllKeys());
                    JSONObject appJSON = appVsJson.get(prodAppLinkName);
                    appJSON.put("isDevCreationInitiated", envCreationInitiationStatus.getIntValue());
                    ResourceObject resObj = new DefaultResourceObject(appJSON);
                    WriteResourceObject writeResObj = new WriteResourceObject(uri);
                    writeResObj.setResourceObject(resObj);
                    return writeResObj;
                }

                if(REMOVE.equals(action)){
                    // Caught by the generic handler, so the caller sees GENERAL_ERROR rather than
                    // this message.
                    throw new UnsupportedOperationException("Remove action is not supported in create method. Use createAll instead");
                }
            }

            // Reached for non-admins and for a missing or unrecognised action.
            throw new ICRESTException(ICRESTErrorCode.UNAUTHORIZED);

        } catch (ICRESTException e) {
            // Unlike the other methods, ICRESTException is logged here before rethrow, so refused
            // calls also appear in the log.
            LOGGER.log(Level.WARNING, ADLMLogUtil.ADLMLoggerErrPrefix.API + FEATURE_TAG + "Exception ", e);
            throw e;
        } catch (Exception e) {
            LOGGER.log(Level.WARNING, ADLMLogUtil.ADLMLoggerErrPrefix.API + FEATURE_TAG + "Exception ", e);
            throw new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
        }
    }
}
