/*
 * Checks whether deploying package changes would push feature usage past plan limits, and builds a
 * JSON report of the limits that would be exceeded. The chain entry point execute counts added and
 * deleted patches per limit for each app in the validator context. It keys those counts by the
 * app's deployable-environment app id and passes the net counts to an ADLMLimitValidator through
 * the private validateAndConstructResponse. The public overload does the same for stored
 * stacked-version summaries of given packages, checked against production, and tags each app with
 * its version number. validateLimitsForNewDevZone instead compares the full component summaries of
 * a target and a client version and checks only the growth.
 */
package com.zoho.creator.packages.v2.command;

import com.adventnet.appcreator.util.FormAIUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.google.gson.annotations.SerializedName;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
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

import java.util.Arrays;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.chain.Context;
import org.apache.commons.chain.Filter;
import org.json.JSONArray;
import org.json.JSONObject;

public class FeatureLimitValidator implements Filter{

    private static final Logger LOGGER = Logger.getLogger(FeatureLimitValidator.class.getName());

    /**
     * Appended after the operation error prefix in the log message written when package-level
     * validation throws.
     */
    private static final String FEATURE_TAG = "_LIMIT_VAL_";

    /**
     * Mutable tally of added, deleted and modified components for one limit. The SerializedName
     * annotations give Gson the short keys add, del and mod. Counts start at zero and the
     * increment methods accept any int, including negatives.
     */
    public static class ChangesCount {
        @SerializedName("add")
        private int addedCount;

        @SerializedName("del")
        private int deletedCount;

        @SerializedName("mod")
        private int modifiedCount;

        /**
         * Returns a fresh zeroed tally on every call, so map entries created through
         * computeIfAbsent never share counts.
         */
        public static ChangesCount getInstance(){
            return new ChangesCount();
        }

        public void incrementAddedCount(){
            incrementAddedCount(1);
        }
        public void incrementDeletedCount(){
            incrementDeletedCount(1);
        }
        public void incrementModifiedCount(){
            incrementModifiedCount(1);
        }
        /**
         * The by-amount increments let a whole summary tally be copied into a per-limit entry in
         * one step; the no-argument forms add exactly one.
         */
        public void incrementAddedCount(int by){
            addedCount += by;
        }
        public void incrementDeletedCount(int by){
            deletedCount += by;
        }
        public void incrementModifiedCount(int by){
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
         * Net effect on usage, computed as additions minus deletions; modified counts play no
         * part. Example: 3 added and 1 deleted gives 2, while 1 added and 4 deleted gives -3,
         * which lowers projected usage. The subtraction is done in int and then widened to long.
         */
        public long getNetChangeCount(){
            return addedCount - deletedCount;
        }
        /**
         * Adds all three counts of another tally into this one, merging per-subtype tallies into a
         * single per-limit total. The argument is dereferenced, so it must not be null.
         */
        public void sum(ChangesCount changesCount){
            addedCount += changesCount.getAddedCount();
            deletedCount += changesCount.getDeletedCount();
            modifiedCount += changesCount.getModifiedCount();
        }
    }

    /**
     * Utility Class to keep track mapping of AppId & Version
     */
    private static class AppVersion {

        /**
         * Key part used for validator registration and for the app name in the output.
         */
        private final Long appId;
        /**
         * Null on the stage path, where execute never knows a version; set from VERSION_NO on the
         * package path.
         */
        private final String version;

        private AppVersion(Long appId, String version) {
            this.appId = appId;
            this.version = version;
        }
        /**
         * Version-less key, as execute stores it. Under equals it matches only another key with
         * the same app id and a null version.
         */
        static AppVersion getInstance(Long appId){
            return new AppVersion(appId, null);
        }
        static AppVersion getInstance(Long appId, String version){
            return new AppVersion(appId, version);
        }
        Long getAppId() {
            return appId;
        }

        String getVersion() {
            return version;
        }
        /**
         * Compares both fields with Objects.equals, so two null versions count as equal. Any
         * non-AppVersion argument, including null, gives false.
         */
        @Override
        public boolean equals(Object obj) {
            if(obj instanceof AppVersion){
                AppVersion av = (AppVersion) obj;
                return Objects.equals(appId, av.appId) && Objects.equals(version, av.version);
            }
            return false;
        }

        @Override
        public int hashCode() {
            // Consistent with equals, since equal keys share the app id and the version hash.
            // appId is dereferenced here, so keys must carry a non-null app id; a null version
            // adds 0.
            return appId.hashCode() + ((version != null) ? version.hashCode() : 0);
        }
    }

    /**
     * Display names serve as the JSON keys of the exceeded-limit responses. The map covers every
     * limit that execute and the package path can record, and EnumMap keeps lookups by ordinal.
     */
    private static final EnumMap<Limit, String> LIMIT_DISPLAY_NAME_MAP = new EnumMap<>(Limit.class);
    static {
        LIMIT_DISPLAY_NAME_MAP.put(Limit.ZIA_FIELDS, "Zia Field");
        LIMIT_DISPLAY_NAME_MAP.put(Limit.PREDICTION_FIELDS, "Prediction Field");
        LIMIT_DISPLAY_NAME_MAP.put(Limit.CUSTOM_AI_MODELER, "Custom Model AI Field");
        LIMIT_DISPLAY_NAME_MAP.put(Limit.READYTOUSE_AI_MODELER, "Ready to use AI Field");
        LIMIT_DISPLAY_NAME_MAP.put(Limit.WIDGETS, "Widget");
        LIMIT_DISPLAY_NAME_MAP.put(Limit.ROLES, "Role");
        LIMIT_DISPLAY_NAME_MAP.put(Limit.PROFILES, "Profile");
        LIMIT_DISPLAY_NAME_MAP.put(Limit.PORTAL_PROFILES, "Portal Profile");
    }

    @Override
    public boolean execute(Context context) throws Exception {
        // Start time, used for the elapsed-time log at the end.
        long startingMillis = System.currentTimeMillis();
        LOGGER.log(Level.SEVERE,"FeatureLimitValidator Starts here {0}", startingMillis);
        ValidatorContext mainContext = (ValidatorContext)context;
        if(!mainContext.getMaxComponentLimitReached() &&
                !mainContext.hasMissingPatches() &&
                !mainContext.hasNoDuplicateError() &&
                !mainContext.getMaxComponentLimitReachedForMPRevision()){ // No need to run the validation, when any one of these error is present.
            // The STAGE environment type is passed because the app ids registered below are those
            // of the deployable environment.
            ADLMLimitValidator adlmLimitValidator = new ADLMLimitValidator(EnvironmentUtil.EnvironmentType.STAGE);
            // <AppVersion, Limit_vs_ChangesCount>
            HashMap<AppVersion, EnumMap<Limit, ChangesCount>> appsLimitCount = new HashMap<>();

            // One pass per app name in inputSet. The patch list for that name comes from
            // selectedPatches and is iterated directly, so each inputSet key needs a non-null
            // entry there.
            for(Map.Entry<String, JSONObject> list : mainContext.inputSet.entrySet()){
                // Created fresh per app, so counts from one app never leak into another app's
                // entry.
                EnumMap<Limit, ChangesCount> limitNetChangesCount = new EnumMap<>(Limit.class);
                String appName = list.getKey();
                LOGGER.log(Level.SEVERE, "Iterating patches for app :: {0}", appName);
                List<Patch> selectedPatches = mainContext.selectedPatches.get(appName);
                for(Patch currentPatch : selectedPatches){
                    // Only form fields, widgets, roles, user profiles and portal profiles affect a
                    // limit; every other component type falls to default and is ignored.
                    switch (currentPatch.getCreatorComponentType()) {
                        case FORMFIELD:
                            Integer subType = currentPatch.getSubType();
                            // With the AI property on, a form field counts toward the custom-model
                            // or ready-to-use AI limit; otherwise it counts toward the Zia or
                            // prediction limit. The else-if chains mean a field counts toward at
                            // most one limit.
                            if(FormAIUtil.isAIPropertyEnabled()){
                                if (PackageConstants.FormFieldTypes.isCustomModelAIField(subType)) {
                                    trackLimit(Limit.CUSTOM_AI_MODELER, currentPatch.getStatus(), limitNetChangesCount);
                                } else if (PackageConstants.FormFieldTypes.isReadyToUseModelAIField(subType)) {
                                    trackLimit(Limit.READYTOUSE_AI_MODELER, currentPatch.getStatus(), limitNetChangesCount);
                                }
                            }else{
                                if (PackageConstants.FormFieldTypes.isZiaField(subType)) {
                                    trackLimit(Limit.ZIA_FIELDS, currentPatch.getStatus(), limitNetChangesCount);
                                } else if (subType != null && PackageConstants.FormFieldTypes.PREDICTION_FIELD.getIntValue() == subType) {
                                    trackLimit(Limit.PREDICTION_FIELDS, currentPatch.getStatus(), limitNetChangesCount);
                                }
                            }
                            break;

                        case WIDGET:
                            trackLimit(Limit.WIDGETS, currentPatch.getStatus(), limitNetChangesCount);
                            break;
                        case ROLE:
                            trackLimit(Limit.ROLES, currentPatch.getStatus(), limitNetChangesCount);
                            break;
                        case USER_PROFILE:
                            trackLimit(Limit.PROFILES, currentPatch.getStatus(), limitNetChangesCount);
                            break;
                        case PORTAL_PROFILE:
                            trackLimit(Limit.PORTAL_PROFILES, currentPatch.getStatus(), limitNetChangesCount);
                            break;
                        default:
                            break;
                    }
                }
                // Only apps with at least one add or delete get an entry. The id chain goes from
                // the app by name, to its base app id, to its environments meta, to the app id of
                // the deployable environment, and that id becomes a version-less key.
                if(!limitNetChangesCount.isEmpty()){
                    LOGGER.log(Level.SEVERE, "Adding limit details to ADLMLimitValidator");
                    ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(appName);
                    Long prodAppId = EnvironmentUtil.getBaseAppID(app.getApplicationId());
                    AppEnvironmentsMeta appEnvironmentsMeta = MetaManagerBeanImpl.getInstance().getAppEnvironmentsMeta(prodAppId);
                    Long stageAppId = appEnvironmentsMeta.getAppIdForEnvironment(EnvironmentsMetaImpl.getInstance().getDeployableEnvironment());
                    appsLimitCount.put(AppVersion.getInstance(stageAppId), limitNetChangesCount);
                }
            }
            // Null comes back when no app recorded changes or the validator reports nothing; the
            // context's limit-exceeded JSON is then left untouched.
            JSONObject response = validateAndConstructResponse(adlmLimitValidator, appsLimitCount);
            if(response != null){
                mainContext.setLimitExceededJSON(response);
            }
        }
        LOGGER.log(Level.SEVERE,"FeatureLimitValidator Ends here {0}", System.currentTimeMillis());
        LOGGER.log(Level.SEVERE,"FeatureLimitValidator Time Taken {0}", System.currentTimeMillis()-startingMillis);
        // Returning false tells the Commons Chain to continue with the next command, even when
        // limits are exceeded; the outcome is only recorded in the context.
        return false;
    }

    @Override
    public boolean postprocess(Context context, Exception exception){
        // Returning false means this filter does not claim to have handled an exception thrown
        // later in the chain.
        return false;
    }

    /**
     * Counts one patch: ADDED adds one and DELETED adds one deletion, creating the limit's entry
     * on first use. Any other status creates no entry, so an app whose tracked patches are only
     * modifications ends with an empty map and is skipped by execute.
     */
    private static void trackLimit(Limit limit, PackageConstants.PatchStatus patchStatus, Map<Limit, ChangesCount> limitCountMap){
        if(PackageConstants.PatchStatus.ADDED.equals(patchStatus)){
            ChangesCount changesCount = limitCountMap.computeIfAbsent(limit, __ -> ChangesCount.getInstance());
            changesCount.incrementAddedCount();
        }else if(PackageConstants.PatchStatus.DELETED.equals(patchStatus)){
            ChangesCount changesCount = limitCountMap.computeIfAbsent(limit, __ -> ChangesCount.getInstance());
            changesCount.incrementDeletedCount();
        }
    }


    /**
     * Merges a summary tally into the per-limit map. Null is ignored, for example when the summary
     * has no prediction entry. Only positive added and deleted counts are copied, and modified
     * counts are dropped. An entry is created only when one count is positive, so an all-zero
     * summed tally leaves the map unchanged.
     */
    private static void trackLimit(Limit limit, ChangesCount changesCount, Map<Limit, ChangesCount> limitCountMap){
        if(changesCount == null){
            return;
        }
        if(changesCount.getAddedCount() > 0){
            limitCountMap.computeIfAbsent(limit, __ -> ChangesCount.getInstance()).incrementAddedCount(changesCount.getAddedCount());
        }
        if(changesCount.getDeletedCount() > 0){
            limitCountMap.computeIfAbsent(limit, __ -> ChangesCount.getInstance()).incrementDeletedCount(changesCount.getDeletedCount());
        }
    }

    /**
     * Registers every app and limit net change with the validator, runs it, and converts its
     * result map into JSON. The output has accountLevel and appLevel objects keyed by display
     * name, each holding a limit block and an apps array. Null is returned when there are no
     * changes or the result map is empty.
     */
    private static JSONObject validateAndConstructResponse(ADLMLimitValidator adlmLimitValidator, HashMap<AppVersion, EnumMap<Limit, ChangesCount>> appsLimitCount) throws Exception {
        if(appsLimitCount.isEmpty()){
            return null;
        }
        for(Map.Entry<AppVersion, EnumMap<Limit, ChangesCount>> appVersion_vs_limit_vs_changesCount : appsLimitCount.entrySet()){
            AppVersion appVersion = appVersion_vs_limit_vs_changesCount.getKey();
            EnumMap<Limit, ChangesCount> limit_vs_changesCount = appVersion_vs_limit_vs_changesCount.getValue();

            // The value passed is the net change, which can be negative when deletions outnumber
            // additions.
            limit_vs_changesCount.forEach((limit, changesCount) -> adlmLimitValidator.addLimitDetails(limit, appVersion.getAppId(), changesCount.getNetChangeCount()));
        }
        JSONObject toReturn = null;
        // validate must run after every addLimitDetails call and before getResultMap is read.
        adlmLimitValidator.validate();
        Map<Limit, ADLMLimit> resultMap = adlmLimitValidator.getResultMap();
        if(!resultMap.isEmpty()){
            toReturn = new JSONObject();
            JSONObject accountLevel = new JSONObject();
            JSONObject appLevel = new JSONObject();
            for(Map.Entry<Limit, ADLMLimit> res : resultMap.entrySet()){
                JSONArray appsArray;
                Limit limit = res.getKey();
                ADLMLimit adlmLimit = res.getValue();
                LOGGER.log(Level.SEVERE, "Validating limit :: {0}", limit.getLimitName());
                List<Map<String, Long>> resultList = adlmLimit.getResultList();
                // A null result list, or a null entry inside it, is skipped and contributes
                // nothing to the output.
                if(resultList != null){
                    for(Map<String, Long> result : resultList){
                        if(result != null){
                            // Account-level limits get one shared entry per limit. The first
                            // result creates the limit block and apps array, and later results for
                            // the same limit reuse the block through has.
                            if(adlmLimit.isAccountLevelLimit()){
                                // account level limit
                                if(accountLevel.has(LIMIT_DISPLAY_NAME_MAP.get(limit))){
                                    appsArray = accountLevel.getJSONObject(LIMIT_DISPLAY_NAME_MAP.get(limit)).getJSONArray("apps");
                                }else{
                                    JSONObject limitNameJson = new JSONObject();
                                    JSONObject limitJson = new JSONObject();
                                    limitJson.put("maxLimit", result.get("maxcount"));
                                    limitJson.put("currentUsage", result.get("currentcount"));
                                    limitJson.put("exceededUsage", result.get("currentcount"));     // starting with currentCount and later on adding the netChanges of that limit for the respective apps
                                    limitNameJson.put("limit", limitJson);
                                    appsArray = new JSONArray();
                                    limitNameJson.put("apps", appsArray);
                                    accountLevel.put(LIMIT_DISPLAY_NAME_MAP.get(limit), limitNameJson);
                                }
                                // Every app that tracked this limit is appended, and its net
                                // change is added to exceededUsage. Example: currentcount 18, app
                                // A with 3 added and 1 deleted, and app B with 2 added gives
                                // exceededUsage 18 + 2 + 2 = 22.
                                for(Map.Entry<AppVersion, EnumMap<Limit, ChangesCount>> appversion_limit_Changescount_Map : appsLimitCount.entrySet()){
                                    for(Limit limitInMap : appversion_limit_Changescount_Map.getValue().keySet()) {
                                        if (limit.equals(limitInMap)) {
                                            Long appId = appversion_limit_Changescount_Map.getKey().getAppId();
                                            // The display name is read from the base app, because
                                            // the registered id may belong to the deployable
                                            // environment.
                                            Long prodAppId = EnvironmentUtil.getBaseAppID(appId);
                                            ZCApplication zcApp = MetaManagerBeanImpl.getInstance().getApplication(prodAppId);
                                            JSONObject app = new JSONObject();
                                            app.put("appName", zcApp.getApplicationDisplayName());
                                            // putOpt leaves out the version key when the version
                                            // is null, as it is for keys stored by execute.
                                            app.putOpt("version", appversion_limit_Changescount_Map.getKey().getVersion());
                                            ChangesCount changesCount = appversion_limit_Changescount_Map.getValue().get(limit);
                                            app.put("addedCount", changesCount.getAddedCount());
                                            app.put("deletedCount", changesCount.getDeletedCount());
                                            appsArray.put(app);
                                            JSONObject limitJson = accountLevel.getJSONObject(LIMIT_DISPLAY_NAME_MAP.get(limit)).getJSONObject("limit");
                                            limitJson.put("exceededUsage", limitJson.getLong("exceededUsage") + changesCount.getNetChangeCount());
                                        }
                                    }
                                }

                            }else{
                                // App level limit
                                Long appId = result.get("appid");
                                // App-level limits add one app entry per result; the result's
                                // appid both resolves the display name and finds the app's tally.
                                Long prodAppId = EnvironmentUtil.getBaseAppID(appId);
                                ZCApplication zcApp = MetaManagerBeanImpl.getInstance().getApplication(prodAppId);
                                // The limit block here holds only maxLimit, because usage differs
                                // per app and is written into each app entry instead.
                                if(appLevel.has(LIMIT_DISPLAY_NAME_MAP.get(limit))){
                                    appsArray = appLevel.getJSONObject(LIMIT_DISPLAY_NAME_MAP.get(limit)).getJSONArray("apps");
                                } else{
                                    JSONObject limitNameJson = new JSONObject();
                                    JSONObject limitJson = new JSONObject();
                                    limitJson.put("maxLimit", result.get("maxcount"));
                                    limitNameJson.put("limit", limitJson);
                                    appsArray = new JSONArray();
                                    limitNameJson.put("apps", appsArray);
                                    appLevel.put(LIMIT_DISPLAY_NAME_MAP.get(limit), limitNameJson);
                                }
                                JSONObject app = new JSONObject();
                                app.put("appName", zcApp.getApplicationDisplayName());
                                // The lookup key carries no version, so it matches entries stored
                                // without one, which is how execute stores them.
                                ChangesCount changesCount = appsLimitCount.get(AppVersion.getInstance(appId)).get(limit);
                                app.put("addedCount", changesCount.getAddedCount());
                                app.put("deletedCount", changesCount.getDeletedCount());
                                app.put("currentUsage", result.get("currentcount"));
                                // Projected usage for this app is the current count plus the net
                                // change. Example: currentcount 4 with 2 added and 0 deleted gives
                                // 6.
                                app.put("exceededUsage", result.get("currentcount") + changesCount.getNetChangeCount());
                                appsArray.put(app);
                            }
                        }
                    }
                }
            }
            // Both objects are always present in a non-null response, even when one of them is
            // empty.
            toReturn.put("accountLevel", accountLevel);
            toReturn.put("appLevel", appLevel);
        }
        return toReturn;
    }

    /**
     * Reads the stacked version summary (package, then app, then component type, then subtype
     * string, then tally) and loads the version rows of the given packages. It builds per-app,
     * per-version limit tallies and validates them against production. Null is returned for an
     * empty summary, for no exceeded limits, or when any exception is caught and logged.
     */
    public static JSONObject validateAndConstructResponse(List<Long> packageIds) throws Exception {
        try {
            Map<Long, Map<Long, Map<PackageConstants.CreatorComponentType, Map<String, ChangesCount>>>> stackedVersionSummary = StackedVersionsSummary.fetchStackedVersionSummary();
            if(stackedVersionSummary.isEmpty()){
                return null;
            }
            // One query loads the Deployment_App_Version rows filtered on DEPLOYMENT_PACKAGE_ID
            // against the given ids. Per-app version rows are later picked from this DataObject in
            // memory.
            SelectQuery selectQuery = new SelectQueryImpl(new Table("Deployment_App_Version"));
            selectQuery.addSelectColumn(new Column("Deployment_App_Version", "DEPLOYMENT_APP_VERSION_ID"));
            selectQuery.addSelectColumn(new Column("Deployment_App_Version", "APPLICATION_ID"));
            selectQuery.addSelectColumn(new Column("Deployment_App_Version", "DEPLOYMENT_PACKAGE_ID"));
            selectQuery.addSelectColumn(new Column("Deployment_App_Version", "VERSION_NO"));
            selectQuery.setCriteria(ZCCriteria.get(Column.getColumn("Deployment_App_Version", "DEPLOYMENT_PACKAGE_ID"), packageIds.toArray(), 8));
            DataObject dataObject = DataAccess.get(selectQuery);

            ADLMLimitValidator adlmLimitValidator = new ADLMLimitValidator(EnvironmentUtil.EnvironmentType.PRODUCTION);
            HashMap<AppVersion, EnumMap<Limit, ChangesCount>> appversion_limit_Changescount = new HashMap<>();

            // <Long packageId, <Long appId, <CreatorComponentType, <String subType_or_componentType, ChangesCount>>>>
            for(Map.Entry<Long, Map<Long, Map<PackageConstants.CreatorComponentType, Map<String, ChangesCount>>>> svsEntry : stackedVersionSummary.entrySet()){
                Long curPackageId = svsEntry.getKey();
                // The summary can hold packages outside the request; only ids present in
                // packageIds are processed.
                if(!packageIds.contains(curPackageId)){
                    continue;
                }
                for(Map.Entry<Long, Map<PackageConstants.CreatorComponentType, Map<String, ChangesCount>>> appsEntry : svsEntry.getValue().entrySet()){
                    Long curAppId = appsEntry.getKey();

                    // Fresh per app, so each app and version key owns its own tallies.
                    EnumMap<Limit, ChangesCount> limit_changescount_Map = new EnumMap<>(Limit.class);
                    Map<PackageConstants.CreatorComponentType, Map<String, ChangesCount>> type_subtype_changescount_Map = appsEntry.getValue();

                    if(type_subtype_changescount_Map.containsKey(PackageConstants.CreatorComponentType.FORMFIELD)) {
                        Map<String, ChangesCount> formfieldsubtype_changescount_Map = type_subtype_changescount_Map.get(PackageConstants.CreatorComponentType.FORMFIELD);

                        if(FormAIUtil.isAIPropertyEnabled()) {
                            for(Map.Entry<String, ChangesCount> subType_vs_changesCount : formfieldsubtype_changescount_Map.entrySet()) {
                                // Subtype keys are strings. A non-numeric key throws
                                // NumberFormatException, which the catch below turns into a null
                                // result.
                                int subType = Integer.parseInt(subType_vs_changesCount.getKey());
                                if (PackageConstants.FormFieldTypes.isCustomModelAIField(subType)) {
                                    trackLimit(Limit.CUSTOM_AI_MODELER, subType_vs_changesCount.getValue(), limit_changescount_Map);
                                } else {
                                    if (PackageConstants.FormFieldTypes.isReadyToUseModelAIField(subType)) {
                                        trackLimit(Limit.READYTOUSE_AI_MODELER, subType_vs_changesCount.getValue(), limit_changescount_Map);
                                    }
                                }
                            }
                        }
                        else{
                            // Outside AI mode, the tallies of every Zia subtype are summed into
                            // one Zia entry. Example: one subtype with 2 added and another with 1
                            // added and 1 deleted gives 3 added and 1 deleted.
                            ChangesCount summedZiaChanges = ChangesCount.getInstance();
                            List<Integer> ziaFieldTypeInts = PackageConstants.FormFieldTypes.getZiaFieldTypeInts();
                            formfieldsubtype_changescount_Map.keySet().stream()
                                    .filter(s -> ziaFieldTypeInts.stream().anyMatch(subTypeInt -> s.equals(String.valueOf(subTypeInt))))
                                    .forEach(subType -> summedZiaChanges.sum(formfieldsubtype_changescount_Map.get(subType)));
                            trackLimit(Limit.ZIA_FIELDS, summedZiaChanges, limit_changescount_Map);

                            // The prediction entry is looked up by its int value as a string; when
                            // it is absent, the null is ignored by trackLimit.
                            ChangesCount predictionChanges = formfieldsubtype_changescount_Map.get(String.valueOf(PackageConstants.FormFieldTypes.PREDICTION_FIELD.getIntValue()));
                            trackLimit(Limit.PREDICTION_FIELDS, predictionChanges, limit_changescount_Map);
                        }
                    }
                    // All widget subtypes are summed into one widget tally. Only form fields and
                    // widgets are read in this path; other component types in the summary never
                    // reach the validator.
                    if(type_subtype_changescount_Map.containsKey(PackageConstants.CreatorComponentType.WIDGET)){
                        ChangesCount summedWidgetChanges = ChangesCount.getInstance();
                        type_subtype_changescount_Map.get(PackageConstants.CreatorComponentType.WIDGET).values().forEach(summedWidgetChanges::sum);
                        trackLimit(Limit.WIDGETS, summedWidgetChanges, limit_changescount_Map);
                    }

                    // The version row is picked from the preloaded DataObject by package and app
                    // id, and its VERSION_NO goes into the key so account-level output can show
                    // it.
                    if(!limit_changescount_Map.isEmpty()){
                        Criteria versionCriteria = ZCCriteria.get(new Column("Deployment_App_Version", "DEPLOYMENT_PACKAGE_ID"), curPackageId, 0);
                        versionCriteria = versionCriteria.and(ZCCriteria.get(new Column("Deployment_App_Version", "APPLICATION_ID"), curAppId, 0));
                        Row versionRow = dataObject.getRow("Deployment_App_Version", versionCriteria);
                        String versionNo = (String) versionRow.get("VERSION_NO");
                        appversion_limit_Changescount.put(AppVersion.getInstance(curAppId, versionNo), limit_changescount_Map);
                    }
                }
            }
            // The final check runs on the PRODUCTION-typed validator built above.
            return validateAndConstructResponse(adlmLimitValidator, appversion_limit_Changescount);
        }catch (Exception e){
            // The exception is logged at SEVERE with the operation prefix and tag and is not
            // rethrown, so the caller sees only null.
            LOGGER.log(Level.SEVERE, ADLMLogUtil.ADLMLoggerErrPrefix.OPR + FEATURE_TAG + "Error in ADLM Feature Limit Validation", e);
        }
        return null;
    }

    /**
     * Gets Limit value and by summing up all the components counts for the application.
     * @param fulAppComponentSummary : JSONObject that contains component and their subTypes counts.
     * @return HashMap that contains each limit and the corresponding respective total entities count.
     */
    public static HashMap<Limit, Integer> getLimitVsCountMapFromComponentSummary(JSONObject fulAppComponentSummary) throws Exception {
        // The summary is keyed by component-type int as a string, then by subtype string, with an
        // integer count. Form-field subtypes count only when they are custom-model or ready-to-use
        // AI fields, and counts accumulate across subtypes through getOrDefault. When both checks
        // match, the later ready-to-use assignment wins.
        HashMap<Limit, Integer> limitVsCurrentCountMap = new HashMap<>();

        if(fulAppComponentSummary.has(String.valueOf(PackageConstants.CreatorComponentType.FORMFIELD.getIntValue()))){
            JSONObject formFieldLimitObj = fulAppComponentSummary.getJSONObject(String.valueOf(PackageConstants.CreatorComponentType.FORMFIELD.getIntValue()));
            Set<String> formFieldSubTypeList = formFieldLimitObj.keySet();
            for(String subTypeString: formFieldSubTypeList){
                Integer subType = Integer.parseInt(subTypeString);
                Limit limit = null;
                if(PackageConstants.FormFieldTypes.isCustomModelAIField(subType)){
                    limit = Limit.CUSTOM_AI_MODELER;
                }
                if(PackageConstants.FormFieldTypes.isReadyToUseModelAIField(subType)){
                    limit = Limit.READYTOUSE_AI_MODELER;
                }
                // Add here If any other subType has a pricing difference.
                if(limit != null) {
                    limitVsCurrentCountMap.put(limit, limitVsCurrentCountMap.getOrDefault(limit, 0) + formFieldLimitObj.getInt(subTypeString));
                }
            }
        }
        // For these four types, the counts of all subtypes are summed into one total per type.
        // Types missing from the summary get no entry at all, rather than a zero.
        List<PackageConstants.CreatorComponentType> compTypesWithoutSubTypePricingDifference = Arrays.asList(PackageConstants.CreatorComponentType.WIDGET, PackageConstants.CreatorComponentType.ROLE, PackageConstants.CreatorComponentType.USER_PROFILE, PackageConstants.CreatorComponentType.PORTAL_PROFILE);
        for(PackageConstants.CreatorComponentType compType: compTypesWithoutSubTypePricingDifference){
            if(fulAppComponentSummary.has(String.valueOf(compType.getIntValue()))){
                Limit limit = null;
                JSONObject compLimitObj = fulAppComponentSummary.getJSONObject(String.valueOf(compType.getIntValue()));
                int totalCompCount = 0;
                for(String subType: compLimitObj.keySet()){
                    totalCompCount += compLimitObj.getInt(subType);
                }
                switch (compType){
                    case WIDGET:
                        limit = Limit.WIDGETS;
                        break;
                    case ROLE:
                        limit = Limit.ROLES;
                        break;
                    case USER_PROFILE:
                        limit = Limit.PROFILES;
                        break;
                    case PORTAL_PROFILE:
                        limit = Limit.PORTAL_PROFILES;
                        break;
                    case CONNECTION:
                        limit = Limit.CONNECTIONS;
                        break;
                    default:
                        break;
                }
                // Each listed type maps to a distinct limit, so put never overwrites another
                // type's total.
                limitVsCurrentCountMap.put(limit, totalCompCount);
            }
        }
        return limitVsCurrentCountMap;
    }

    /**
     * Validates the limits for the components that the target version adds to the client app.
     * @param targetVersionFullAppComponentSummaryJSON : Component Summary of the last published version that gets deployed to the client.
     * @param clientAppId : The client app the limit details are added for.
     * @param clientVersionFullAppComponentSummaryJSON : Component Summary of the app present in the client.This is nullable for the case, client has not a single zia/ai field and a zia/ai field gets added to the targetVersion.
     * @return JSONObject response that contains the exceeded limit details (account and app-level).
     * @throws Exception If any unexpected scenario raised.
     */
    public static JSONObject validateLimitsForNewDevZone(JSONObject targetVersionFullAppComponentSummaryJSON, Long clientAppId, JSONObject clientVersionFullAppComponentSummaryJSON) throws Exception {
        // Returns an empty object, not null, when nothing is exceeded; callers must test for
        // emptiness.
        JSONObject validationResult = new JSONObject();

        HashMap<Limit, Integer> targetVersionLimitVsCountMap = getLimitVsCountMapFromComponentSummary(targetVersionFullAppComponentSummaryJSON);
        // A null client summary leaves the target counts untouched, so every tracked component in
        // the target is checked as new growth.
        HashMap<Limit, Integer> clientVersionLimitVsCountMap = clientVersionFullAppComponentSummaryJSON != null ? getLimitVsCountMapFromComponentSummary(clientVersionFullAppComponentSummaryJSON) : null;

        if(clientVersionLimitVsCountMap != null){
            for (Limit limit : clientVersionLimitVsCountMap.keySet()) {
                if (targetVersionLimitVsCountMap.containsKey(limit)) {
                    // Only growth over the client is checked. Example: target widgets 7 and client
                    // 5 gives 2 to validate, while target 3 and client 5 drops the limit. Limits
                    // present only in the target are kept in full, and limits present only in the
                    // client are ignored.
                    int finalCount = targetVersionLimitVsCountMap.get(limit) - clientVersionLimitVsCountMap.get(limit);
                    if (finalCount > 0) {
                        targetVersionLimitVsCountMap.put(limit, finalCount);
                    } else {
                        targetVersionLimitVsCountMap.remove(limit); // Here the limit count isn't exceeding because the target version limit counts are lesser than the client version one, so skipping
                    }
                }
            }
        }
        // formats limitVsCurrentCount
        JSONObject accountLevelLimit = new JSONObject();
        JSONObject appLevelLimit = new JSONObject();
        boolean isAnyLimitExceeded = false;

        for(Limit limit: targetVersionLimitVsCountMap.keySet()){
            // Each limit gets its own ADLMLimit object for the client app, fed with the growth
            // count; isLimitExceeded then decides whether it appears in the output.
            ADLMLimit limitObj = ADLMLimit.getLimitObj(limit);
            limitObj.addLimitDetails(clientAppId, targetVersionLimitVsCountMap.get(limit).longValue());
            if(limitObj.isLimitExceeded()){
                isAnyLimitExceeded = true;
                if (limitObj.isAccountLevelLimit()) {
                    // The value written is the growth count, not total usage, keyed by the limit's
                    // display name.
                    accountLevelLimit.put(LIMIT_DISPLAY_NAME_MAP.get(limit), targetVersionLimitVsCountMap.get(limit));
                } else {
                    appLevelLimit.put(LIMIT_DISPLAY_NAME_MAP.get(limit), targetVersionLimitVsCountMap.get(limit));
                }
            }
        }
        // The two level objects are attached only when at least one limit is exceeded, so the
        // empty result means no limit was exceeded.
        if(isAnyLimitExceeded) {
            validationResult.put("accountLevel", accountLevelLimit);
            validationResult.put("appLevel", appLevelLimit);
        }
        return validationResult;
    }
}
