/*
 * Static helpers behind sandbox change-set requests. Most of them turn an application link name
 * into its production app, then into its development-environment app ID, through
 * MetaManagerBeanImpl. tracker computes the tracked patches for that development app and adds a
 * SHA-256 code over the patch list. serverValidation merges per-app patch selections into a
 * ValidatorContext and runs the app validator. diffContentFromZFS and patchesFromZFS read stored
 * diff and change-set files for a deployment package's version of the development app, and
 * getPatchFromPatches picks a patch by component ID and type.
 */
package com.zoho.creator.packages.v2.action;

import com.adventnet.appcreator.security.AppCreatorAuthUtil;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.CreatorIAMUtil;
import com.zoho.creator.chain.context.BaseContext;
import com.zoho.creator.chain.liveupdate.util.CommonUtil;
import com.zoho.creator.edit.action.ApplicationEditBean;
import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.environment.metaobject.AppEnvironmentsMeta;
import com.zoho.creator.environment.metaobject.DeploymentAppVersion;
import com.zoho.creator.environment.metaobject.DeploymentPackageMeta;
import com.zoho.creator.environment.metaobject.EnvironmentsMeta;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.packages.v2.command.PatchObjectContext;
import com.zoho.creator.packages.v2.command.ValidatorContext;
import com.zoho.creator.packages.v2.packageOperations.ADLMTracker;
import com.zoho.creator.packages.v2.packageOperations.Validator;
import com.zoho.creator.packages.v2.patchObjects.Patch;
import com.zoho.creator.packages.v2.util.ADLMToolsFactory;
import com.zoho.creator.packages.v2.util.AppVersionUtil;
import com.zoho.creator.packages.v2.util.PackageConstants;
import com.zoho.creator.packages.v2.util.ValidateSecurityCode;

import java.io.PrintWriter;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.Collectors;

import org.json.JSONArray;
import org.json.JSONObject;

public class SandboxAction extends ApplicationEditBean {

    private static final Logger LOGGER = Logger
        .getLogger(SandboxAction.class.getName());

    /**
     * The response body is a plain status string: "scheduled" on success, or
     * "Version_Number_Less_Than_Previous" or "error" when an exception is caught.
     */
    public void createNewVersion() {
        PrintWriter out = null;
        try {
            boolean isSchedule = true;
            response.setContentType("text/html");
            response.setCharacterEncoding("UTF-8");
            out = response.getWriter();
            // The result is not kept. An exception from this user lookup lands in the catch block,
            // which writes an error string instead of "scheduled".
            Long.valueOf(CreatorIAMUtil.getCurrentUser().getZUID());
            if (isSchedule) {
                out.print("scheduled");
            }
        }
        catch (Exception e) {
            String appLinkName = getAppLinkName();
            BaseContext baseContext = CommonUtil.getBaseContextFromRequest(request);
            String developerSharedBy = baseContext.getSharedBy();
            logger.log(Level.SEVERE, "ERROR IN SANDBOX PUBLISH FOR --  sandboxCreateVersion" + developerSharedBy + " for application -- " + appLinkName + " ENDED At -- " + System.currentTimeMillis());
            logger.log(Level.SEVERE, e.getMessage(), e);
            // The null check comes first so that an exception without a message falls through to
            // the generic "error" reply.
            if (e.getMessage() != null && e.getMessage().equals("Version_Number_Less_Than_Previous")) {
                out.print("Version_Number_Less_Than_Previous");
            }
            else {
                out.print("error");
            }
        }
    }

    /**
     * The input needs "applinkname" and a "modifiedapps" array. The result carries the name,
     * count, listing, data, patch list and its security code.
     */
    public static JSONObject tracker(final JSONObject trackerInput) throws Exception {

        final String appName = trackerInput.getString("applinkname");
        JSONArray modifiedApps = new JSONArray();
        modifiedApps = (JSONArray) trackerInput.get("modifiedapps");
        AppCreatorAuthUtil.getUserID(String.valueOf(AppCreatorUtil.getLoginUserZuid()));
        MetaManagerBean MMB = MetaManagerBeanImpl.getInstance();
        ZCApplication prodApp = MMB.getApplication(appName);
        EnvironmentsMeta envMeta = MMB.getEnvironments();
        // The production app's environment metadata gives the ID of its copy in the development
        // environment, and tracking runs on that copy.
        AppEnvironmentsMeta appEnvMeta = MMB.getAppEnvironmentsMeta(prodApp.getApplicationId());
        Long developmentAppID = appEnvMeta.getAppIdForEnvironment(envMeta.getDevelopmentEnvironment());
        ZCApplication zcapp = MMB.getApplication(developmentAppID);
        PatchObjectContext patchContext = new PatchObjectContext();
        patchContext.setZCApplication(zcapp);
        patchContext.setModifiedApps(modifiedApps);
        ADLMTracker tracker = (ADLMTracker) ADLMToolsFactory.getTracker(PackageConstants.TrackerMode.ADLM);
        tracker.setPatchObjectContext(patchContext);
        // track() fills count, patchData and trackedData on patchContext, so it has to run before
        // those fields are read into the result below.
        tracker.track();
        JSONObject json = tracker.ListFormat(developmentAppID);
        JSONObject result = new JSONObject();
        result.put("applinkname", appName);
        result.put("count", patchContext.count);
        result.put("listing", json);
        result.put("data", patchContext.patchData);
        result.put("patchlist", patchContext.trackedData);
        // security code over the tracked patch list, keyed by the deployable environment
        Long environmentId = MetaManagerBeanImpl.getInstance().getEnvironments().getDeployableEnvironment().getEnvironmnetID();
        // The key joins the deployable environment ID with "#patchlist". For example, ID 42 gives
        // "42#patchlist".
        String key = (new StringBuilder()).append(environmentId).append("#").append("patchlist").toString();
        // The code is computed over the exact string form of trackedData, so any change in that
        // list or its order yields a different value.
        ValidateSecurityCode validate = ValidateSecurityCode.getInstance(patchContext.trackedData.toString(), key);
        validate.setDefaultEncrypt();
        result.put("patchlistcode", validate.getSHA256());
        return result;
    }

    /**
     * The numeric type is turned into a PackageComponentTypes value before the diff file for
     * component compid is read from the package's version of the development app.
     */
    public static JSONObject diffContentFromZFS(final Integer type, final Long compid, final String appName, final Long scopeId,
                                                final Long packageId) throws Exception {
        DeploymentPackageMeta depPackageMeta = MetaManagerBeanImpl
            .getInstance().getDeploymentPackageMeta(packageId);
        Long appID = EnvironmentUtil.getDevelopmentAppID(MetaManagerBeanImpl.getInstance().getApplication(appName).getApplicationId());
        DeploymentAppVersion appVersion = depPackageMeta.getVersion(appID);
        PackageConstants.PackageComponentTypes componentType = PackageConstants.PackageComponentTypes.fromValue(type);
        JSONObject diffJSON = AppVersionUtil.readDiffFile(appVersion, componentType, compid);
        return diffJSON;
    }

    /**
     * Each patchList entry must hold "applinkname", a boolean "allselected" and a "patchlist"
     * array, plus "selectedpatchlist" when allselected is false.
     */
    public static JSONObject serverValidation(final JSONArray patchList, final JSONArray modifiedApps, final String modifiedAppCode) throws Exception {
        JSONObject result = new JSONObject();
        final ValidatorContext validatorContext = new ValidatorContext();
        validatorContext.modifiedApps = modifiedApps;
        boolean isAllSelected = true;
        int size = patchList.length();
        for (int i = 0; i < size; i++) {
            JSONObject list = patchList.getJSONObject(i);
            String appName = (String) list.get("applinkname");
            ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(appName);
            ZCApplication sandboxApp = MetaManagerBeanImpl.getInstance().getApplication(EnvironmentUtil.getDevelopmentAppID(app.getApplicationId().longValue()));
            boolean allSelected = (boolean) list.get("allselected");
            // Entries are keyed by the development app's link name, so a second entry for the same
            // app replaces the first in inputSet.
            validatorContext.inputSet.put(sandboxApp.getApplicationLinkName(), list);
            JSONArray patchData = (JSONArray) list.get("patchlist");
            validatorContext.addToPatchData(patchData);
            // With a partial selection only the chosen patches are added as selected data.
            // Otherwise the full patch list serves as the selection.
            if (!allSelected) {
                JSONArray selectedPatch = (JSONArray) list.get("selectedpatchlist");
                validatorContext.addToSelectedPatchData(selectedPatch, allSelected, sandboxApp);
            }
            else {
                validatorContext.addToSelectedPatchData(patchData, allSelected, sandboxApp);
            }
            // The overall flag stays true only if every entry had allselected true. An empty
            // patchList leaves it true.
            if (!allSelected) {
                isAllSelected = false;
            }
        }
        Validator validator = ADLMToolsFactory.getValidator(Validator.ValidateMode.APPVALIDATOR);
        validator.setIsAllSelected(isAllSelected);
        validatorContext.isAllSelectedTrue = isAllSelected;
        validator.setPatchList(patchList);
        // The validator's own result object replaces the empty one made at the start, and the
        // prevalidation metadata is then added to it.
        result = validator.validate(validatorContext);
        JSONObject json = validator.getPrevalidationJSON();
        result.put("deployprevalidationmeta", json);
        // Logging the full result is guarded so that a failure in toString or logging cannot stop
        // the result from being returned.
        try {
            LOGGER.log(Level.SEVERE, "Changeset Server Validation API::Result:::{0}", new Object[] { result.toString() });
        }
        catch (Exception e) {
            LOGGER.log(Level.SEVERE, e.getMessage());
        }
        return result;
    }

    /**
     * The change-set file must contain "listingFormatJSON" and "patchData". They are returned as
     * {changeset: {listing, data}, applinkname}.
     */
    public static JSONObject patchesFromZFS(final String appName, final Long packageId) throws Exception {
        DeploymentPackageMeta depPackageMeta = MetaManagerBeanImpl
            .getInstance().getDeploymentPackageMeta(packageId);
        Long appID = EnvironmentUtil.getDevelopmentAppID(MetaManagerBeanImpl.getInstance().getApplication(appName).getApplicationId());
        DeploymentAppVersion appVersion = depPackageMeta.getVersion(appID);
        JSONObject listingJSON = AppVersionUtil.readChangeSetFile(appVersion);
        JSONObject jsonPatches = (JSONObject) listingJSON.get("listingFormatJSON");
        JSONObject patchData = (JSONObject) listingJSON.get("patchData");
        JSONObject result = new JSONObject();
        result.put("listing", jsonPatches);
        result.put("data", patchData);
        JSONObject changeset = new JSONObject();
        changeset.put("changeset", result);
        changeset.put("applinkname", appName);
        return changeset;
    }

    /**
     * Returns the first patch in list order whose componentId equals id and whose type matches, or
     * null when none does.
     */
    public static Patch getPatchFromPatches(final Long id, final PackageConstants.PackageComponentTypes type, final List<Patch> patchesList) {
        Patch resultPatch = null;
        List<Patch> result = patchesList.stream()
            .filter(patch -> patch.componentId
                .equals(id) && patch.packageComponentTypes
                    .equals(type))
            .collect(Collectors.toList());

        if (!result.isEmpty()) {
            resultPatch = result.get(0);
        }

        return resultPatch;
    }
}
