/*
 * Counts the usage-limited components (Zia and prediction fields, widgets, roles, profiles, portal
 * profiles) that a deployment would add or delete per app, checks them with ADLMLimitValidator and
 * builds a JSON report from its result map. There are two ways in. The chain filter counts patches
 * from a ValidatorContext against STAGE limits, and the static method counts a stacked version
 * summary for given package ids against PRODUCTION limits. Both fill a map from AppVersion to
 * per-limit ChangesCount and pass it, with the validator, to the private
 * validateAndConstructResponse. That method runs validate and shapes the results into accountLevel
 * and appLevel sections. Each call builds its own map and validator, so counts from separate calls
 * never mix.
 */
package com.zoho.creator.packages.v2.command;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.drew.lang.annotations.NotNull;
import com.drew.lang.annotations.Nullable;
import com.google.gson.annotations.SerializedName;
import com.zoho.creator.cda.access.db.CDACriteria;
import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.environment.metaobject.AppEnvironmentsMeta;
import com.zoho.creator.environment.metaobject.EnvironmentsMetaImpl;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.packages.v2.Logging.ADLMLogUtil;
import com.zoho.creator.packages.v2.patchObjects.Patch;
import com.zoho.creator.packages.v2.util.PackageConstants;
import com.zoho.creator.pricing.Limit;
import com.zoho.creator.pricing.usagelimit.adlm.ADLMLimit;
import com.zoho.creator.pricing.usagelimit.adlm.ADLMLimitValidator;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.chain.Context;
import org.apache.commons.chain.Filter;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Runs as a commons-chain Filter.
 */
public class FeatureLimitValidator implements Filter {
    private static final Logger LOGGER = Logger.getLogger(FeatureLimitValidator.class.getName());
    private static final String FEATURE_TAG = "_LIMIT_VAL_";

    /**
     * Tally of component changes for one limit, which Gson writes under the keys add, del and mod.
     * The counters start at zero and take any increment, including a negative one, with no bounds
     * check.
     */
    public static class ChangesCount {

        @SerializedName("add") private int addedCount;
        @SerializedName("del") private int deletedCount;
        @SerializedName("mod") private int modifiedCount;

        public static ChangesCount getInstance() {
            return new ChangesCount();
        }

        public void incrementAddedCount() {
            incrementAddedCount(1);
        }

        public void incrementDeletedCount() {
            incrementDeletedCount(1);
        }

        public void incrementModifiedCount() {
            incrementModifiedCount(1);
        }

        public void incrementAddedCount(int by) {
            addedCount += by;
        }

        public void incrementDeletedCount(int by) {
            deletedCount += by;
        }

        public void incrementModifiedCount(int by) {
            modifiedCount += by;
        }

        public int getAddedCount() {
            return addedCount;
        }

        public int getDeletedCount() {
            return deletedCount;
        }

        public int getModifiedCount() {
            return modifiedCount;
        }

        /**
         * Net growth in usage is added minus deleted, and modified changes are left out. For
         * example, 3 added and 1 deleted give 2, and 1 added and 4 deleted give -3. The
         * subtraction is done in int before the result is widened to long.
         */
        public long getNetChangeCount() {
            return addedCount - deletedCount;
        }

        /**
         * Adds another tally's three counters into this one, which merges the per-subtype counts
         * of one component type into a single total. The argument must not be null.
         */
        public void sum(ChangesCount changesCount) {
            addedCount += changesCount.getAddedCount();
            deletedCount += changesCount.getDeletedCount();
            modifiedCount += changesCount.getModifiedCount();
        }
    }

    /**
     * Key of the appsLimitCount map: an app id plus an optional version number. The chain filter
     * stores keys with a null version, and the package path stores the VERSION_NO read from
     * Deployment_App_Version.
     */
    private static class AppVersion {

        @NotNull
        private final Long appId;

        @Nullable
        private final String version;

        private AppVersion(Long appId, String version) {
            this.appId = appId;
            this.version = version;
        }

        static AppVersion getInstance(Long appId) {
            return new AppVersion(appId, null);
        }

        static AppVersion getInstance(Long appId, String version) {
            return new AppVersion(appId, version);
        }

        Long getAppId() {
            return appId;
        }

        String getVersion() {
            return version;
        }

        /**
         * Two keys match only when both app id and version match, with two null versions counting
         * as equal, so one app with different versions gets separate entries.
         */
        @Override
        public boolean equals(Object obj) {
            if(obj instanceof AppVersion) {
                AppVersion av = (AppVersion) obj;
                return Objects.equals(appId, av.appId) && Objects.equals(version, av.version);
            }
            return false;
        }

        /**
         * Matches equals. appId must be non-null because its hashCode is called directly, while a
         * null version adds zero.
         */
        @Override
        public int hashCode() {
            return appId.hashCode() + (version != null ? version.hashCode() : 0);
        }

    }

    /**
     * Display labels used as JSON keys under accountLevel and appLevel, one for each of the six
     * limits this class counts.
     */
    private static final EnumMap<Limit, String> LIMIT_DISPLAY_NAME_MAP = new EnumMap<>(Limit.class);

    static {
        LIMIT_DISPLAY_NAME_MAP.put(Limit.ZIA_FIELDS,"Zia Field");
        LIMIT_DISPLAY_NAME_MAP.put(Limit.PREDICTION_FIELDS,"Prediction Field");
        LIMIT_DISPLAY_NAME_MAP.put(Limit.WIDGETS,"Widget");
        LIMIT_DISPLAY_NAME_MAP.put(Limit.ROLES,"Role");
        LIMIT_DISPLAY_NAME_MAP.put(Limit.PROFILES,"Profile");
        LIMIT_DISPLAY_NAME_MAP.put(Limit.PORTAL_PROFILES,"Portal Profile");
    }

    /**
     * Chain entry point. It counts only when the context reports no max-component-limit hit, no
     * missing patches and false from hasNoDuplicateError, and otherwise leaves the context
     * untouched. Any excess is reported only through setLimitExceededJSON.
     */
    @Override
    public boolean execute(Context context) throws Exception {

        // The chain must pass a ValidatorContext here; any other Context type fails with
        // ClassCastException.
        ValidatorContext mainContext = (ValidatorContext) context;

        if(!mainContext.getMaxComponentLimitReached() && !mainContext.hasMissingPatches() && !mainContext.hasNoDuplicateError()) {

            // One STAGE validator collects the limit details of every app in the input before the
            // single validate call made below.
            ADLMLimitValidator adlmLimitValidator = new ADLMLimitValidator(EnvironmentUtil.EnvironmentType.STAGE);

            //For response construction
            HashMap<AppVersion,EnumMap<Limit,ChangesCount>> appsLimitCount = new HashMap<>();

            // inputSet keys are app names. Each app gets its own tally map, which is dropped when
            // no patch counted toward a tracked limit.
            for (Map.Entry<String,JSONObject> inputEntry : mainContext.inputSet.entrySet()) {

                EnumMap<Limit,ChangesCount> limitNetChangesCount = new EnumMap<>(Limit.class);

                String appName = inputEntry.getKey();
                LOGGER.log(Level.SEVERE, "Iterating patches for app :: {0}",appName);
                // selectedPatches must hold a list for every app name in inputSet.
                List<Patch> selectedPatches = mainContext.selectedPatches.get(appName);

                for(Patch currentPatch : selectedPatches) {

                    // Each patch maps to at most one limit. Other component types, and form fields
                    // that are neither Zia nor prediction fields, are ignored.
                    switch(currentPatch.packageComponentTypes) {

                        case FORMFIELD :
                            Integer subType = currentPatch.getSubType();
                            // The Zia check comes first, so a subtype it accepts is never counted
                            // as a prediction field. The null check below guards the unboxing in
                            // the int comparison.
                            if(PackageConstants.FormFieldTypes.isZiaField(subType)) {
                                trackLimit(Limit.ZIA_FIELDS,currentPatch.getStatus(),limitNetChangesCount);
                            }
                            else if(subType != null && PackageConstants.FormFieldTypes.PREDICTION_FIELD.getIntValue() == subType) {
                                trackLimit(Limit.PREDICTION_FIELDS,currentPatch.getStatus(),limitNetChangesCount);
                            }
                            break;
                        case WIDGET :
                            trackLimit(Limit.WIDGETS,currentPatch.getStatus(),limitNetChangesCount);
                            break;
                        case ROLE :
                            trackLimit(Limit.ROLES,currentPatch.getStatus(),limitNetChangesCount);
                            break;
                        case USER_PROFILE :
                            trackLimit(Limit.PROFILES,currentPatch.getStatus(),limitNetChangesCount);
                            break;
                        case PORTAL_PROFILE :
                            trackLimit(Limit.PORTAL_PROFILES,currentPatch.getStatus(),limitNetChangesCount);
                            break;
                        default :
                            break;
                    }
                }

                // Resolves the app's id in the deployable environment in four steps: app name, to
                // application id, to its base app id, to that base app's environment metadata, to
                // the app id for the deployable environment. The limit details and the report key
                // both use this stage id.
                if(!limitNetChangesCount.isEmpty()) {
                    LOGGER.log(Level.SEVERE,"Adding limit details to ADLMLimitValidator");
                    ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(appName);
                    Long prodAppId = EnvironmentUtil.getBaseAppID(app.getApplicationId());
                    AppEnvironmentsMeta appEnvironmentsMeta = MetaManagerBeanImpl.getInstance().getAppEnvironmentsMeta(prodAppId);
                    Long stageAppId = appEnvironmentsMeta.getAppIdForEnvironment(EnvironmentsMetaImpl.getInstance().getDeployableEnvironment());
                    // The validator gets only the net change per limit, so 2 widgets added and 1
                    // deleted give +1. The full tally stays in appsLimitCount for the report.
                    limitNetChangesCount.forEach((limit,changesCount) -> adlmLimitValidator.addLimitDetails(limit,stageAppId,changesCount.getNetChangeCount()));
                    // The key has no version, so entries from this path carry no version in the
                    // report.
                    appsLimitCount.put(AppVersion.getInstance(stageAppId),limitNetChangesCount);
                }
            }

            // The response is null when no app had tracked changes or the validator returns no
            // results, and the context's limit-exceeded JSON is then left as it was.
            JSONObject response = validateAndConstructResponse(adlmLimitValidator,appsLimitCount);
            if(response != null) {
                mainContext.setLimitExceededJSON(response);
            }
        }

        // Always false, which in commons-chain lets the next command run whether or not limits
        // were exceeded.
        return false;
    }

    /**
     * Returning false tells the chain that an exception passed in is not handled here.
     */
    @Override
    public boolean postprocess(Context context, Exception exception) {
        return false;
    }

    /**
     * Counts one patch by its status: ADDED raises the added count and DELETED the deleted count.
     * Any other status leaves the map untouched, so a limit gets an entry only once an added or
     * deleted patch of its kind appears.
     */
    private static void trackLimit(Limit limit, PackageConstants.PatchStatus patchStatus, Map<Limit,ChangesCount> limitCountMap) {
        if(PackageConstants.PatchStatus.ADDED.equals(patchStatus)) {
            ChangesCount changesCount = limitCountMap.computeIfAbsent(limit, __ -> ChangesCount.getInstance());
            changesCount.incrementAddedCount();
        }
        else if(PackageConstants.PatchStatus.DELETED.equals(patchStatus)) {
            ChangesCount changesCount = limitCountMap.computeIfAbsent(limit, __ -> ChangesCount.getInstance());
            changesCount.incrementDeletedCount();
        }
    }

    /**
     * Merges a summed tally into limitCountMap, skipping a null tally, which means no such subtype
     * was in the summary. Only a non-zero added or deleted count creates or raises the limit's
     * entry. A tally with only modified changes therefore adds nothing, and the modified count is
     * never carried over.
     */
    private static void trackLimit(Limit limit, ChangesCount changesCount, Map<Limit,ChangesCount> limitCountMap) {

        if(changesCount == null) {
            return;
        }

        if(changesCount.getAddedCount() > 0) {
            limitCountMap.computeIfAbsent(limit, __ -> ChangesCount.getInstance())
                    .incrementAddedCount(changesCount.getAddedCount());
            changesCount.incrementAddedCount();
        }

        if(changesCount.getDeletedCount() > 0) {
            limitCountMap.computeIfAbsent(limit, __ -> ChangesCount.getInstance())
                    .incrementDeletedCount(changesCount.getDeletedCount());
        }
    }

    /**
     * Returns null when appsLimitCount is empty, without calling validate, or when the result map
     * is empty. Otherwise both accountLevel and appLevel are present, possibly empty, and each
     * maps a display name to an object with limit and apps.
     */
    @Nullable
    private static JSONObject validateAndConstructResponse(ADLMLimitValidator adlmLimitValidator, HashMap<AppVersion,EnumMap<Limit,ChangesCount>> appsLimitCount) throws Exception {

        if(appsLimitCount.isEmpty()) {
            return null;
        }

        JSONObject toReturn = null;
        adlmLimitValidator.validate();
        Map<Limit, ADLMLimit> resultMap = adlmLimitValidator.getResultMap();

        if(!resultMap.isEmpty()) {
            toReturn = new JSONObject();
            JSONObject accountLevel = new JSONObject();
            JSONObject appLevel = new JSONObject();

            for(Map.Entry<Limit,ADLMLimit> res : resultMap.entrySet()) {

                Limit limit = res.getKey();
                ADLMLimit adlmLimit = res.getValue();

                LOGGER.log(Level.SEVERE,"Validating limit :: {0}", limit.getLimitName());

                List<Map<String,Long>> resultList = adlmLimit.getResultList();

                if(resultList != null) {
                    for (Map<String, Long> result : resultList) {

                        if (result != null) {

                            // Account-level limits get one shared usage block covering all apps.
                            // App-level limits get a block per limit, with an entry per app
                            // carrying its own usage.
                            if (adlmLimit.isAccountLevelLimit()) {

                                JSONArray appsArray;
                                // The first result for a limit creates its block, taking maxLimit
                                // and currentUsage from that result and starting exceededUsage at
                                // the current count. Later results reuse the existing apps array.
                                if (accountLevel.has(LIMIT_DISPLAY_NAME_MAP.get(limit))) {
                                    appsArray = accountLevel.getJSONObject(LIMIT_DISPLAY_NAME_MAP.get(limit)).getJSONArray("apps");
                                }
                                else {
                                    JSONObject limitNameJson = new JSONObject();
                                    JSONObject limitJson = new JSONObject();
                                    limitJson.put("maxLimit", result.get("maxcount"));
                                    limitJson.put("currentUsage", result.get("currentcount"));
                                    limitJson.put("exceededUsage", result.get("currentcount"));
                                    limitNameJson.put("limit",limitJson);
                                    appsArray = new JSONArray();
                                    limitNameJson.put("apps",appsArray);
                                    accountLevel.put(LIMIT_DISPLAY_NAME_MAP.get(limit),limitNameJson);
                                }

                                // Lists every app whose tally includes this limit and adds its net
                                // change to exceededUsage. For example, with currentcount 8, app A
                                // adding 3 and app B adding 1 and deleting 2, exceededUsage
                                // becomes 8 + 3 - 1 = 10.
                                for (Map.Entry<AppVersion,EnumMap<Limit, ChangesCount> > appVersionLimitCount : appsLimitCount.entrySet()) {
                                    for (Limit limitInMap : appVersionLimitCount.getValue().keySet()) {
                                        if (limit.equals(limitInMap)) {

                                            Long appId = appVersionLimitCount.getKey().getAppId();
                                            // The display name is read from the base app of the
                                            // stored app id.
                                            ZCApplication zcApp = MetaManagerBeanImpl.getInstance().getApplication(EnvironmentUtil.getBaseAppID(appId));
                                            JSONObject app = new JSONObject();
                                            app.put("appName", zcApp.getApplicationDisplayName());
                                            // putOpt leaves out the version when it is null, which
                                            // is the case for every entry from the chain filter.
                                            app.putOpt("version",appVersionLimitCount.getKey().getVersion());

                                            ChangesCount changesCount = appVersionLimitCount.getValue().get(limit);
                                            app.put("addedCount", changesCount.getAddedCount());
                                            app.put("deletedCount", changesCount.getDeletedCount());
                                            appsArray.put(app);

                                            JSONObject limitJson = accountLevel.getJSONObject(LIMIT_DISPLAY_NAME_MAP.get(limit)).getJSONObject("limit");
                                            limitJson.put("exceededUsage", limitJson.getLong("exceededUsage") + changesCount.getNetChangeCount());
                                        }
                                    }
                                }
                            } else {

                                // For app-level limits each result names its own app through
                                // appid, and only that app is listed.
                                Long appId = result.get("appid");
                                ZCApplication zcApp = MetaManagerBeanImpl.getInstance().getApplication(EnvironmentUtil.getBaseAppID(appId));

                                JSONArray appsArray;
                                if (appLevel.has(LIMIT_DISPLAY_NAME_MAP.get(limit))) {
                                    appsArray = appLevel.getJSONObject(LIMIT_DISPLAY_NAME_MAP.get(limit)).getJSONArray("apps");
                                }
                                else {
                                    JSONObject limitNameJson = new JSONObject();
                                    JSONObject limitJson = new JSONObject();
                                    limitJson.put("maxLimit", result.get("maxcount"));
                                    // Only maxLimit goes in the shared block here; usage is
                                    // reported per app below.
                                    limitNameJson.put("limit",limitJson);
                                    appsArray = new JSONArray();
                                    limitNameJson.put("apps",appsArray);
                                    appLevel.put(LIMIT_DISPLAY_NAME_MAP.get(limit),limitNameJson);
                                }

                                JSONObject app = new JSONObject();
                                app.put("appName", zcApp.getApplicationDisplayName());

                                // The lookup key carries no version, so it finds only entries
                                // stored with a null version, as the chain filter stores them.
                                ChangesCount changesCount = appsLimitCount.get(AppVersion.getInstance(appId)).get(limit);
                                app.put("addedCount", changesCount.getAddedCount());
                                app.put("deletedCount", changesCount.getDeletedCount());
                                app.put("currentUsage", result.get("currentcount"));
                                // Projected usage is the current count plus the net change, so 5
                                // in use with 3 added and 1 deleted gives 7.
                                app.put("exceededUsage", result.get("currentcount") + changesCount.getNetChangeCount());
                                appsArray.put(app);
                            }
                        }
                    }
                }
            }

            // Both sections are written even when one of them holds no limits.
            toReturn.put("accountLevel",accountLevel);
            toReturn.put("appLevel",appLevel);
        }

        return toReturn;
    }

    /**
     * Package path: counts Zia field, prediction field and widget changes per app and version for
     * the given package ids, with a PRODUCTION validator; roles and profiles are not counted here.
     * Returns null when the summary is empty, when no app has counted changes or the validator
     * returns no results, and also when any exception is thrown, which is logged instead.
     */
    @Nullable
    public static JSONObject validateAndConstructResponse(List<Long> packageIds) throws Exception {

        try {

            // The summary nests package id, then app id, then component type, then subtype as a
            // string, then the change tally.
            Map<Long, Map<Long,Map< PackageConstants.PackageComponentTypes, Map<String, ChangesCount> >>> stackedVersionSummary = StackedVersionsSummary.fetchStackedVersionSummary();

            if(stackedVersionSummary.isEmpty()) {
                return null;
            }

            SelectQuery selectQuery = new SelectQueryImpl(new Table("Deployment_App_Version"));
            selectQuery.addSelectColumn(new Column("Deployment_App_Version", "DEPLOYMENT_APP_VERSION_ID"));
            selectQuery.addSelectColumn(new Column("Deployment_App_Version", "APPLICATION_ID"));
            selectQuery.addSelectColumn(new Column("Deployment_App_Version", "DEPLOYMENT_PACKAGE_ID"));
            selectQuery.addSelectColumn(new Column("Deployment_App_Version", "VERSION_NO"));
            // One query loads the version rows of all requested packages, so the loop below reads
            // versions from this DataObject instead of querying once per app.
            selectQuery.setCriteria(CDACriteria.get(Column.getColumn("Deployment_App_Version", "DEPLOYMENT_PACKAGE_ID"), packageIds.toArray(), 8));
            DataObject dataObject = DataAccess.get(selectQuery);

            ADLMLimitValidator adlmLimitValidator = new ADLMLimitValidator(EnvironmentUtil.EnvironmentType.PRODUCTION);

            //For response construction
            HashMap<AppVersion, EnumMap<Limit,ChangesCount> > appsLimitCount = new HashMap<>();

            for(Map.Entry<Long, Map<Long,Map< PackageConstants.PackageComponentTypes, Map<String, ChangesCount> >>> svsEntry : stackedVersionSummary.entrySet()) {

                Long curPackageId = svsEntry.getKey();
                // The summary may hold packages outside the request, and those are skipped.
                if(!packageIds.contains(curPackageId)) {
                    continue;
                }

                for(Map.Entry<Long,Map< PackageConstants.PackageComponentTypes, Map<String, ChangesCount> >> appsEntry : svsEntry.getValue().entrySet()) {

                    Long curAppId = appsEntry.getKey();
                    EnumMap<Limit, ChangesCount> limitChangesMap = new EnumMap<>(Limit.class);

                    Map< PackageConstants.PackageComponentTypes, Map<String, ChangesCount> > changeMap = appsEntry.getValue();

                    if(changeMap.containsKey(PackageConstants.PackageComponentTypes.FORMFIELD)) {
                        Map<String,ChangesCount> formFieldCountMap = changeMap.get(PackageConstants.PackageComponentTypes.FORMFIELD);
                        ChangesCount summedZiaChanges = ChangesCount.getInstance();

                        // Subtype keys are strings, so each Zia subtype int is turned into a
                        // string for the match. All matching subtypes are summed into one Zia
                        // tally.
                        List<Integer> ziaFieldTypeInts = PackageConstants.FormFieldTypes.getZiaFieldTypeInts();
                        formFieldCountMap.keySet().stream()
                                .filter(s ->
                                        ziaFieldTypeInts.stream()
                                                .anyMatch(subTypeInt -> s.equals(String.valueOf(subTypeInt))))
                                .forEach(subType -> summedZiaChanges.sum(formFieldCountMap.get(subType)));

                        trackLimit(Limit.ZIA_FIELDS,summedZiaChanges,limitChangesMap);

                        // A missing prediction-field subtype yields null, which trackLimit skips.
                        ChangesCount predictionChanges = formFieldCountMap.get(String.valueOf(PackageConstants.FormFieldTypes.PREDICTION_FIELD.getIntValue()));
                        trackLimit(Limit.PREDICTION_FIELDS,predictionChanges,limitChangesMap);
                    }

                    // Widgets count toward one limit whatever their subtype, so all subtype
                    // tallies are summed.
                    if(changeMap.containsKey(PackageConstants.PackageComponentTypes.WIDGET)) {
                        ChangesCount summedWidgetChanges = ChangesCount.getInstance();
                        changeMap.get(PackageConstants.PackageComponentTypes.WIDGET).values().forEach(summedWidgetChanges::sum);

                        trackLimit(Limit.WIDGETS,summedWidgetChanges,limitChangesMap);
                    }

                    if(!limitChangesMap.isEmpty()) {

                        Criteria versionCriteria = CDACriteria.get(new Column("Deployment_App_Version", "DEPLOYMENT_PACKAGE_ID"), curPackageId, 0);
                        versionCriteria = versionCriteria.and(CDACriteria.get(new Column("Deployment_App_Version", "APPLICATION_ID"), curAppId, 0));
                        // Expects a row for this package and app among those loaded above; its
                        // VERSION_NO becomes part of the report key.
                        Row versionRow = dataObject.getRow("Deployment_App_Version", versionCriteria);
                        String versionNo = (String) versionRow.get("VERSION_NO");

                        // The key pairs the summary's app id with the version, so the report lists
                        // each app and version separately.
                        appsLimitCount.put(AppVersion.getInstance(curAppId,versionNo), limitChangesMap);
                    }
                }
            }

            // Holds entries only for apps with a non-zero added or deleted count on a counted
            // limit.
            return validateAndConstructResponse(adlmLimitValidator, appsLimitCount);
        }
        catch (Exception e) {
            // Errors are logged with the operation prefix and feature tag and then swallowed, so
            // callers get null both on failure and when there is nothing to report.
            LOGGER.log(Level.SEVERE, ADLMLogUtil.ADLMLoggerErrPrefix.OPR + FEATURE_TAG + "Error in ADLM Feature Limit Validation", e);
            return null;
        }
    }
}
