/*
 * Turns a packaging request held in a PatchContext into Patch objects, one per component, each
 * carrying a type, id, status, link name and, for installs, script content and metadata. The
 * source depends on the action: incoming sync JSON, the stored package component tables, a patch
 * JSON from the caller, or a version zip file holding "<packageComponentId>.ds" scripts and a
 * METAINFO JSON keyed by type and package component id. INSTALL compares a version with the
 * previously installed one, through grouped maps and fillPatches when isNewStatusLabelingEnabled
 * says so, else through a per-component walk. It can also build sync JSON whose "type-linkname"
 * keys SYNCSERVICE later parses back into patches.
 */
package com.zoho.creator.packages.command;

import com.adventnet.appcreator.bean.ServiceCreatorBean;
import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.creator.file.CreatorFileAPI;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.appcreator.Package_Component_Versions;
import com.zoho.creator.entitymodel.appcreator.Package_Components;
import com.zoho.creator.entitymodel.appcreator.Package_Versions;
import com.zoho.creator.entitymodel.appcreator.Unique_Components;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.metaobject.ZCPackage;
import com.zoho.creator.metaobject.ZCUniqueComponents;
import com.zoho.creator.packages.error.PatchException;
import com.zoho.creator.packages.patch.Patch;
import com.zoho.creator.packages.patch.PatchKey;
import com.zoho.creator.packages.util.AppDetails;
import com.zoho.creator.packages.util.PackageConstants;
import com.zoho.creator.packages.util.PackageUtil;
import com.zoho.creator.packages.util.PackageVersionsConstants;
import com.zoho.creator.platform.metaobject.ZCService;
import com.zoho.creator.pricing.util.FeatureUtil;
import com.zoho.creator.service.util.CommonAppUtil;
import com.zoho.creator.service.util.ServiceCreatorUtils;
import com.zoho.deluge.function.DelugeFunctionUtil;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.Collectors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.apache.commons.chain.Context;
import org.apache.commons.chain.Filter;
import org.apache.commons.collections.IteratorUtils;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A Commons Chain Filter: execute fills the shared PatchContext for the commands after it, and
 * postprocess is called by the chain afterwards with any exception raised further on.
 */
public class ProcessPatch implements Filter {

    private static Logger logger = Logger.getLogger(ProcessPatch.class.getName());

    /**
     * Each case reads its inputs from the context and adds Patch objects, patch keys or flags back
     * to it. The install cases turn any failure that is not a PatchException into PatchException
     * INTERNAL_ERROR. Every path that completes returns false.
     */
    @Override
    @SuppressWarnings ({"null", "UseSpecificCatch"})
    public boolean execute(Context context) throws PatchException, Exception{
        // The chain must hand in a PatchContext; any other Context type fails here with a
        // ClassCastException before any case runs.
        PatchContext mainContext = (PatchContext) context;
        switch(mainContext.getAction()){
            // Rebuilds patches from the sync JSON made by INSTALL, in which each component entry
            // is keyed "type-linkname" and holds componentId, status, content and componentJson,
            // plus an optional rename pair.
            case SYNCSERVICE: {
                logger.log(Level.SEVERE, "executing {0}", getClass().getName());
                Long compId = null;
                JSONObject syncData = mainContext.getSyncJsonData();
                Integer compType;
                String compLinkName;
                // Iteration follows the JSONObject's key order, so patches are added to the
                // context in that order and not in the order INSTALL wrote them.
                Iterator<String> keys = syncData.keys();
                while(keys.hasNext()) {
                    String key = keys.next();
                    // This flag is set again for every key, including the metadata keys that are
                    // skipped below, so it is already set before the first patch is built.
                    AppScriptUtil.isPackagePublish.set(true);
                    if (key.equals("package_details")) {
                        // The package details are wrapped again under "package_details", giving
                        // later commands the same shape INSTALL stores through
                        // setPackageDetailsJSON.
                        mainContext.setPackageDetailsJSON(new JSONObject().put("package_details", (JSONObject) syncData.get(key)));
                    } else if (key.equals("previousVersionId") || key.equals("versionDescription")) {
                        // These two keys hold version metadata written next to the component
                        // entries. They are not components, so no patch is built for them.
                        continue;
                    } else {
                        JSONObject value = (JSONObject) syncData.get(key);
                        // The key is split at its first hyphen, so a link name that itself holds
                        // hyphens stays whole. For example, "7-order-form" gives compType 7 and
                        // compLinkName "order-form". A key with no hyphen makes indexOf return -1
                        // and substring throw.
                        int index = key.indexOf("-");
                        compType = Integer.parseInt(key.substring(0, index));
                        compLinkName = key.substring(index + 1);
                        // For the type codes in this list the patch is keyed by the application id
                        // from the context. For every other type it is keyed by the componentId
                        // stored in the entry.
                        if (compType == 0 || compType == 32 || compType == 34 || (compType >= 36 && compType <= 40) || compType == 42 || compType == 43 || compType == 47 || compType == 49 || compType == 45){
                            compId = mainContext.getApplicationId();
                        } else {
                            // The entry's componentId is cast straight to Long. If the JSON holds
                            // a value that fits in an Integer, this cast throws a
                            // ClassCastException.
                            compId = (Long) value.get("componentId");
                        }
                        Patch patch = Patch.getInstance(compType, compId);
                        patch.setComponentName(compLinkName);
                        //For rename patches
                        if(value.has("OldLinkName")) {
                            // Both names are read together, so an entry with OldLinkName but no
                            // NewLinkName throws here.
                            patch.setOldLinkName(value.get("OldLinkName").toString());
                            patch.setNewLinkName(value.get("NewLinkName").toString());
                        }
                        String status = (String) value.get("status");
                        // The status text is normalised to one upper-case letter followed by lower
                        // case, so "MODIFIED" and "modified" both become "Modified" before
                        // fromValue maps it. An empty status makes substring throw.
                        status = status.substring(0, 1).toUpperCase() + status.substring(1).toLowerCase();
                        patch.setStatus(PackageConstants.PackageComponentStatus.fromValue(status));
                        // The content is stored as text whatever JSON type it has. The
                        // componentJson is parsed again from its string form, so the patch holds
                        // its own JSONObject and not the one inside syncData.
                        patch.setContent((value.get("content")).toString());
                        patch.setComponentJson(new JSONObject(value.get("componentJson").toString()));
                        patch.setMainContext(mainContext);
                        mainContext.addPatch(patch);
                    }
                }
                break;
            }
            // Lists every package component with a status for the sandbox create-version screen.
            // Components whose stored status is NONE are checked again against the unique
            // component so that later deletions and edits show up.
            case SHOWSANDBOXCREATEVERSION: {
                ZCApplication zcapp = mainContext.getZCApplication();
                // The unique-component registry of the application is loaded once and used to
                // resolve each package component's type and real component id.
                ZCUniqueComponents zcuniqueComponents = MetaManagerBeanImpl.getInstance().getUniqueComponents(zcapp.getApplicationId());
                ZCPackage zcpackage = mainContext.getZCPackage();
                Iterator<Package_Components> packageComponents = zcpackage.getPackageComponents();
                while(packageComponents.hasNext()){
                    Package_Components packageComponent = packageComponents.next();
                    // Each package component points to one unique component. The type and
                    // component id taken from it choose the Patch subclass and its identity.
                    Unique_Components uniqueComponent = zcuniqueComponents.getUniqueComponentsEntity(packageComponent.getUniqueComponentId());
                    int componentType = uniqueComponent.getType();
                    long componentId = uniqueComponent.getComponentId();
                    Patch patch = Patch.getInstance(componentType, componentId);
                    PackageConstants.PackageComponentStatus packageComponentStatus = PackageConstants.PackageComponentStatus.fromValue(packageComponent.getStatus());
                    // The released flag comes from the stored package status before the
                    // adjustments below. So a NONE component that is later shown as DELETED or
                    // MODIFIED is still marked released.
                    patch.setIsReleased(packageComponentStatus.equals(PackageConstants.PackageComponentStatus.NONE));
                    // Only components already released (stored status NONE) are checked again.
                    // ADDED, MODIFIED or DELETED package statuses are used exactly as stored.
                    if (packageComponent.getStatus().equals(PackageConstants.PackageComponentStatus.NONE.getStringValue())) {
                        if (uniqueComponent.getStatus().equals(PackageConstants.PackageComponentStatus.DELETED.getStringValue())) {
                            String latestVersion = zcpackage.getLatestVersion();
                            Package_Versions latestpkgVersion = zcpackage.getPackageVersionEntity(latestVersion);
                            Long latestpackageVersionId = latestpkgVersion.getPackageVersionId();
                            Package_Component_Versions pkgcompversion = zcpackage.getPackageComponentVersionEntity(packageComponent.getPackageComponentId(), latestpackageVersionId);
                            // A component that is gone but has no record in the latest version, or
                            // is already DELETED there, has nothing released left to remove, so no
                            // patch is listed for it.
                            if (pkgcompversion == null || pkgcompversion.getStatus().equals(PackageConstants.PackageComponentStatus.DELETED.getStringValue())) {
                                continue;
                            }
                            // The deleted component can no longer be looked up live, so its
                            // display name is read from the "displayName" held in its
                            // moreInformation JSON.
                            String moreInfo = uniqueComponent.getMoreInformation();
                            JSONObject jsonObj = new JSONObject(moreInfo);
                            String displayName = (String) jsonObj.get("displayName");
                            patch.setDisplayName(displayName);
                            packageComponentStatus = PackageConstants.PackageComponentStatus.DELETED;
                        } else if (uniqueComponent.getModifiedDate().compareTo(packageComponent.getAddedDate()) > 0) {
                            packageComponentStatus = PackageConstants.PackageComponentStatus.MODIFIED;
                        }
                    }
                    patch.setStatus(packageComponentStatus);
                    patch.setMainContext(mainContext);
                    mainContext.addPatch(patch);
                }
                break;
            }
            // Checks the caller's patch JSON, whose keys are "type#componentId", records every key
            // it keeps and adds a patch for each entry whose status is not NONE.
            case VALIDATE : {
                ZCApplication zcapp = mainContext.getZCApplication();
                ZCPackage zcpackage = mainContext.getZCPackage();
                ZCUniqueComponents zcuniqueComponents = MetaManagerBeanImpl.getInstance().getUniqueComponents(zcapp.getApplicationId());
                JSONObject patchJson = mainContext.getPatchJSON();
                Iterator<String> patchJsonIterator = patchJson.keys();
                while(patchJsonIterator.hasNext()) {
                    String key = patchJsonIterator.next();
                    // Example: the key "12#88001" gives componentType 12 and componentId 88001. A
                    // key with no "#" makes substring throw.
                    int index = key.indexOf("#");
                    Integer componentType = Integer.parseInt(key.substring(0, index));
                    String compId = key.substring(index + 1);
                    Long componentId = Long.parseLong(compId);
                    JSONObject componentJson = patchJson.getJSONObject(key);
                    Patch patch = Patch.getInstance(componentType, componentId);
                    PackageConstants.PackageComponentStatus packageComponentStatus = PackageConstants.PackageComponentStatus.fromValue(componentJson.getInt("status"));
                    // Form-field deletions are checked only when a package exists. A field with no
                    // record in the latest version, or already DELETED there, was never released,
                    // so the key is dropped entirely.
                    if(zcpackage != null && PackageUtil.isFormFieldType(componentType) && packageComponentStatus.equals(PackageConstants.PackageComponentStatus.DELETED)) {
                        Unique_Components uniqueComponent = zcuniqueComponents.getUniqueComponentsEntity(componentId, componentType);
                        Package_Components packageComponent = zcpackage.getPackageComponentsEntity(uniqueComponent.getUniqueComponentId());
                        String latestVersion = zcpackage.getLatestVersion();
                        Package_Versions latestpkgVersion = zcpackage.getPackageVersionEntity(latestVersion);
                        Long latestpackageVersionId = latestpkgVersion.getPackageVersionId();
                        Package_Component_Versions pkgcompversion = zcpackage.getPackageComponentVersionEntity(packageComponent.getPackageComponentId(), latestpackageVersionId);
                        if(pkgcompversion == null  || pkgcompversion.getStatus().equals(PackageConstants.PackageComponentStatus.DELETED.getStringValue())) {
                            continue;
                        }
                    }
                    patch.setStatus(packageComponentStatus);
                    // The key is recorded before the NONE check, so NONE entries are still counted
                    // as validated keys even though no patch is added for them.
                    mainContext.addPatchKey(PatchKey.get(key));
                    if(packageComponentStatus.equals(PackageConstants.PackageComponentStatus.NONE)) {
                        continue;
                    }
                    // markDeleted follows the JSON status, so only DELETED entries are marked.
                    patch.markDeleted(packageComponentStatus.equals(PackageConstants.PackageComponentStatus.DELETED));
                    patch.setMainContext(mainContext);
                    mainContext.addPatch(patch);
                    // Keys for MODIFIED and DELETED patches are also collected separately. ADDED
                    // entries become patches but are not in this second set.
                    if(patch.getPackageComponentStatus().equals(PackageConstants.PackageComponentStatus.MODIFIED) || patch.getPackageComponentStatus().equals(PackageConstants.PackageComponentStatus.DELETED)) {
                        mainContext.addModifiedPatchKey(PatchKey.get(key));
                    }
                }
                break;
            }
            // Builds the component list for the version screen. Changes to form fields, form
            // buttons and form payments are folded into a MODIFIED status on their parent form.
            // Patches are then sorted into production-environment-config, pure-deluge and
            // app-script groups, which decide what may be released together.
            case SHOWCOMPONENTS : {
                // Collects one FORM patch key per form whose child components changed. contains is
                // checked before each add, so a form appears at most once.
                List<PatchKey> modifiedFormPatchKeys = new ArrayList<>();
                ZCApplication zcapp = mainContext.getZCApplication();
                ZCUniqueComponents zcuniqueComponents = MetaManagerBeanImpl.getInstance().getUniqueComponents(zcapp.getApplicationId());
                ZCPackage zcpackage = mainContext.getZCPackage();
                Iterator<Package_Components> packageComponents = zcpackage.getPackageComponents();
                // These two lists hold the patches of the two special groups so their statuses can
                // be lowered or removed together after classification.
                List<Patch> productionEnvConfigPatches = new ArrayList<>();
                List<Patch> pureDelugePatches = new ArrayList<>();
                String latestVersion = zcpackage.getLatestVersion();
                Package_Versions latestpkgVersion = zcpackage.getPackageVersionEntity(latestVersion);
                InputStream packageFileInputStream = null;
                ZipInputStream ziss = null;
                JSONObject patchJson2 = new JSONObject();
                Map<Long, String> patchesMap = new HashMap<>();
                // Only with feature flag 864 is the latest version's file read. The scripts and
                // METAINFO taken from it feed the pure-deluge check of MODIFIED patches. With the
                // flag off, both stay empty.
                if (FeatureUtil.isFeatureEnabled(864)) {
                    try {
                        // The latest version's zip is fetched from the file store of the current
                        // space id.
                        packageFileInputStream = CreatorFileAPI.getInstance(SpaceUtil.zfsToConnect(AppCreatorUtil.getZohoSpaceId().toString())).getFile(latestpkgVersion.getFilePath());
                        ziss = new ZipInputStream(packageFileInputStream);
                        ZipEntry entry = null;
                        String content2 = null;
                        while ((entry = ziss.getNextEntry()) != null) {
                            String name = entry.getName();
                            // The reader wraps the zip stream for one entry and is never closed,
                            // because closing it would close the zip stream and end the loop.
                            // readLine returns null at the end of the current entry, since
                            // ZipInputStream reports end of stream there.
                            BufferedReader br = new BufferedReader(new InputStreamReader(ziss));
                            if (name.endsWith(".ds")) {
                                StringBuffer nb = new StringBuffer();
                                String ss = null;
                                // The lines are joined with "\n" after each one, so line endings
                                // become "\n" and a trailing newline is always added. For example,
                                // "a\r\nb" is stored as "a\nb\n".
                                while ((ss = br.readLine()) != null) {
                                    nb.append(ss);
                                    nb.append("\n");
                                }
                                content2 = nb.toString();
                                // The entry name minus its three-character ".ds" suffix is the
                                // package component id. For example, "4521.ds" gives 4521. A name
                                // that is not a number throws and ends the read through the catch
                                // below.
                                Long packageComponentId = Long.parseLong(name.substring(0, name.length() - 3));
                                patchesMap.put(packageComponentId, content2);
                            } else if (name.contains("METAINFO")) {
                                StringBuffer nb = new StringBuffer();
                                String ss = null;
                                while ((ss = br.readLine()) != null) {
                                    nb.append(ss);
                                    nb.append("\n");
                                }
                                content2 = nb.toString();
                                patchJson2 = new JSONObject(content2);
                            }
                        }
                    } catch (Exception ex) {
                        logger.log(Level.SEVERE, ex.getMessage(), ex);
                    } finally {
                        AppCreatorUtil.closeResource(ziss, packageFileInputStream);
                    }
                }
                while(packageComponents.hasNext()){
                    Package_Components packageComponent = packageComponents.next();
                    logger.log(Level.INFO, "Select Version Components" + packageComponent.getUniqueComponentId() + "::" + packageComponent.getPackageComponentId());
                    Unique_Components uniqueComponent = zcuniqueComponents.getUniqueComponentsEntity(packageComponent.getUniqueComponentId());
                    int componentType = uniqueComponent.getType();
                    long componentId = uniqueComponent.getComponentId();
                    JSONObject componentJson = null;
                    // The METAINFO JSON is keyed by component type and package component id, not
                    // by the live component id. A component missing from it keeps a null
                    // componentJson.
                    if (patchJson2.has(PatchKey.get(componentType + "#" + packageComponent.getPackageComponentId()).toString())) {
                        componentJson = patchJson2.getJSONObject(PatchKey.get(componentType + "#" + packageComponent.getPackageComponentId()).toString());
                    }
                    Patch patch = Patch.getInstance(componentType, componentId);
                    PackageConstants.PackageComponentStatus packageComponentStatus = PackageConstants.PackageComponentStatus.fromValue(packageComponent.getStatus());
                    // Only released components are checked again here. The lookups use the latest
                    // version's id, read once before the loop.
                    if (packageComponent.getStatus().equals(PackageConstants.PackageComponentStatus.NONE.getStringValue())) {
                        if (uniqueComponent.getStatus().equals(PackageConstants.PackageComponentStatus.DELETED.getStringValue())) {
                            Long latestpackageVersionId = latestpkgVersion.getPackageVersionId();
                            Package_Component_Versions pkgcompversion = zcpackage.getPackageComponentVersionEntity(packageComponent.getPackageComponentId(), latestpackageVersionId);
                            // The component is gone and was never released as present in the
                            // latest version, or that version already deletes it, so it is left
                            // out of the list.
                            if (pkgcompversion == null || pkgcompversion.getStatus().equals(PackageConstants.PackageComponentStatus.DELETED.getStringValue())) {
                                continue;
                            }
                            packageComponentStatus = PackageConstants.PackageComponentStatus.DELETED;
                            String moreInfo = uniqueComponent.getMoreInformation();
                            JSONObject jsonObj = new JSONObject(moreInfo);
                            String displayName = (String) jsonObj.get("displayName");
                            patch.setDisplayName(displayName);
                            // markDeleted is set here so the form-field and form-button branches
                            // below know to read the parent form id from moreInformation, since a
                            // live lookup would fail.
                            patch.markDeleted(true);
                        } else if (uniqueComponent.getModifiedDate().compareTo(packageComponent.getAddedDate()) > 0) {
                            Long latestpackageVersionId = latestpkgVersion.getPackageVersionId();
                            Package_Component_Versions pkgcompversion = zcpackage.getPackageComponentVersionEntity(packageComponent.getPackageComponentId(), latestpackageVersionId);
                            // A released component edited after being added is MODIFIED only if
                            // the latest version still ships it. If the latest version lacks it or
                            // deletes it, the edit counts as ADDED.
                            if (pkgcompversion != null && !pkgcompversion.getStatus().equals(PackageConstants.PackageComponentStatus.DELETED.getStringValue())) {
                                packageComponentStatus = PackageConstants.PackageComponentStatus.MODIFIED;
                            } else {
                                packageComponentStatus = PackageConstants.PackageComponentStatus.ADDED;
                            }
                        }
                        logger.log(Level.INFO, "Packagecomponent None case :: packagecomponentId ::: " + packageComponent.getPackageComponentId() + ":: status:::" + packageComponentStatus);
                    }
                    //For optimization if formFieldComponent is there. We will send form as modified.
                    if(PackageUtil.isFormFieldType(componentType) && !packageComponentStatus.equals(PackageConstants.PackageComponentStatus.NONE)) {
                        Long formId = null;
                        // A deleted field no longer exists, so its form id comes from
                        // "parentFormId" in moreInformation. A live field is asked for its form id
                        // directly. Either way the field itself gets no patch; only the form key
                        // is recorded.
                        if(patch.isMarkedDeleted()) {
                            String moreInfo = uniqueComponent.getMoreInformation();
                            JSONObject jsonObj = new JSONObject(moreInfo);
                            formId = Long.parseLong(jsonObj.get("parentFormId").toString());
                        } else {
                            ZCFormField zcformfield = MetaManagerBeanImpl.getInstance().getFormField(uniqueComponent.getComponentId());
                            formId = zcformfield.getFormId();
                        }
                        PatchKey patchkey = PatchKey.get(PackageConstants.PackageComponentType.FORM.getIntValue(), formId);
                        if(!modifiedFormPatchKeys.contains(patchkey)) {
                            modifiedFormPatchKeys.add(patchkey);
                        }
                        continue;
                    }
                    //For formButtons whose status is not NONE.
                    else if(componentType == PackageConstants.PackageComponentType.FORMBUTTON.getIntValue() && !packageComponentStatus.equals(PackageConstants.PackageComponentStatus.NONE)) {
                        Long formId = null;
                        // As with fields, a deleted button's form comes from moreInformation. A
                        // live button's FORM_ID is read from the cached Form_Button row whose
                        // BUTTON_ID matches.
                        if(patch.isMarkedDeleted()) {
                            String moreInfo = uniqueComponent.getMoreInformation();
                            JSONObject jsonObj = new JSONObject(moreInfo);
                            formId = Long.parseLong(jsonObj.get("parentFormId").toString());
                        } else {
                            Criteria criteria = new Criteria(new Column("Form_Button", "BUTTON_ID"), uniqueComponent.getComponentId(), 0);
                            Row buttonRow = AppCreatorUtil.getCachedPer().get("Form_Button", criteria).getRow("Form_Button");
                            formId = (Long)buttonRow.get("FORM_ID");
                        }
                        PatchKey patchkey = PatchKey.get(PackageConstants.PackageComponentType.FORM.getIntValue(), formId);
                        if(!modifiedFormPatchKeys.contains(patchkey)) {
                            modifiedFormPatchKeys.add(patchkey);
                        }
                        continue;
                    }
                    else if(componentType == PackageConstants.PackageComponentType.FORMPAYMENT.getIntValue() && !packageComponentStatus.equals(PackageConstants.PackageComponentStatus.NONE)) {
                        // For a form payment component, the component id itself is used as the
                        // form id of the FORM key.
                        Long formId = uniqueComponent.getComponentId();
                        PatchKey patchkey = PatchKey.get(PackageConstants.PackageComponentType.FORM.getIntValue(), formId);
                        if(!modifiedFormPatchKeys.contains(patchkey)) {
                            modifiedFormPatchKeys.add(patchkey);
                        }
                        continue;
                    }
                    // Unlike the sandbox listing, the released flag here uses the adjusted status.
                    // A component just re-labelled MODIFIED, ADDED or DELETED is therefore not
                    // marked released.
                    patch.setIsReleased(packageComponentStatus.equals(PackageConstants.PackageComponentStatus.NONE));
                    patch.setStatus(packageComponentStatus);
                    patch.setMainContext(mainContext);
                    // When another component pulled this one into the package, a patch for that
                    // including component is attached so that later steps can show the link.
                    if (packageComponent.getIncludedBy() != null) {
                        Unique_Components inlcudedByUniqueComponent = zcuniqueComponents.getUniqueComponentsEntity(packageComponent.getIncludedByBean().getUniqueComponentId());
                        Patch includedByPatch = Patch.getInstance(inlcudedByUniqueComponent.getType(), inlcudedByUniqueComponent.getComponentId());
                        patch.setIncludedByPatch(includedByPatch);
                    }
                    // The pure-deluge check runs only for MODIFIED patches with flag 864 on. It
                    // gets the METAINFO entry and the scripts read from the latest version, which
                    // may be empty if the read failed.
                    if (packageComponentStatus.equals(PackageConstants.PackageComponentStatus.MODIFIED) && FeatureUtil.isFeatureEnabled(864)) {
                        patch.setIsPureDelugePatch(CommonAppUtil.isPureDelugePatch(zcapp, patch, componentJson, packageComponent, patchesMap));
                    }
                    patch.setAddedBy(packageComponent.getAddedBy());
                    mainContext.addPatch(patch);
                }
                // This second pass sees the context's whole patch list, so form patches get their
                // folded-in child changes only after every package component has been processed.
                for(Patch patch : mainContext.getPatches()){
                    //Handling of optimized form components
                    if(patch.getComponentType().intValue() == PackageConstants.PackageComponentType.FORM.getIntValue() && patch.getPackageComponentStatus().equals(PackageConstants.PackageComponentStatus.NONE) && modifiedFormPatchKeys.contains(PatchKey.get(PackageConstants.PackageComponentType.FORM.getIntValue(), patch.getComponentId()))) {
                        patch.setStatus(PackageConstants.PackageComponentStatus.MODIFIED);
                    }

                    // Every non-NONE patch falls into exactly one group. Env-config types are
                    // checked first, so an env-config patch flagged pure-deluge still counts as
                    // env-config.
                    if (!patch.getPackageComponentStatus().equals(PackageConstants.PackageComponentStatus.NONE)) {
                        if (PackageConstants.PLATFORM_PRODUCTION_ENV_CONFIG_PATCHES.contains(patch.getComponentType())) {
                            productionEnvConfigPatches.add(patch);
                            mainContext.hasProductionEnvConfigPatches = true;
                        } else if (patch.getIsPureDelugePatch()) {
                            pureDelugePatches.add(patch);
                            mainContext.hasPureDelugePatches = true;
                        } else {
                            mainContext.hasAppDSPatches = true;
                        }
                    }
                }
                // When app-script changes are mixed with env-config or pure-deluge changes, the
                // special ones cannot go out in the same version. Example: one changed form plus
                // one MODIFIED env-config patch makes the env-config patch NONE.
                if (mainContext.hasAppDSPatches && (mainContext.hasProductionEnvConfigPatches || mainContext.hasPureDelugePatches)) {
                    for (Patch patch : productionEnvConfigPatches) {
                        // Modified or deleted env-config patches stay listed but become NONE. Any
                        // other status, such as ADDED, removes the patch from the context.
                        if (patch.getPackageComponentStatus().equals(PackageConstants.PackageComponentStatus.MODIFIED) || patch.getPackageComponentStatus().equals(PackageConstants.PackageComponentStatus.DELETED)) {
                            patch.setStatus(PackageConstants.PackageComponentStatus.NONE);
                        } else {
                            mainContext.removePatch(patch);
                        }
                    }
                    for (Patch patch : pureDelugePatches) {
                        if (patch.getPackageComponentStatus().equals(PackageConstants.PackageComponentStatus.MODIFIED)) {
                            patch.setStatus(PackageConstants.PackageComponentStatus.NONE);
                        } else if (!patch.getComponentType().equals(PackageConstants.PackageComponentType.SCHEDULEC5.getIntValue())) {
                            mainContext.removePatch(patch);
                        }
                    }
                }
                // The env-config list is stored whether or not it was changed above, so callers
                // can see which patches belonged to that group.
                mainContext.setProductionEnvConfigPatches(productionEnvConfigPatches);
                mainContext.setIsDisplayNameNeeded(true);
                break;
            }
            // Lists the components of one stored version, taken only from that version's METAINFO,
            // without checking live components.
            case SHOWVERSIONCOMPONENTS: {
                ZCPackage zcpackage = mainContext.getZCPackage();
                Package_Versions packageVersion = zcpackage.getPackageVersionEntity(mainContext.getVersionId());
                ZCUniqueComponents zcuniqueComponents = MetaManagerBeanImpl.getInstance().getUniqueComponents(mainContext.getApplicationId());
                InputStream packageFileInputStream = null;
                ZipInputStream ziss = null;
                try {
                    // The version file is read from the developer space's file store, using the
                    // version chosen through getVersionId.
                    packageFileInputStream = CreatorFileAPI.getInstance(SpaceUtil.zfsToConnect(mainContext.getDeveloperSpaceId().toString())).getFile(packageVersion.getFilePath());
                    ziss = new ZipInputStream(packageFileInputStream);
                    ZipEntry entry = null;
                    String content = null;
                    while((entry = ziss.getNextEntry()) != null){
                        int sz = (int)entry.getSize();
                        String name = entry.getName();
                        BufferedReader br = new BufferedReader(new InputStreamReader(ziss));
                        if(!name.endsWith(".ds")){
                            // Only an entry named exactly "METAINFO.txt" is read here. ".ds"
                            // scripts and other entries are skipped.
                            if(name.equals("METAINFO.txt")){
                                StringBuffer nb = new StringBuffer();
                                String ss = null;
                                while( (ss = br.readLine()) != null){
                                    nb.append(ss);
                                    nb.append("\n");
                                }
                                content = nb.toString();
                            }
                        }
                    }
                    // If no entry had that name, content is still null when it is parsed. The
                    // exception is caught below and only logged, so the action ends with no
                    // patches from this file.
                    JSONObject patchJson = new JSONObject(content);
                    Iterator<String> patchJsonIterator = patchJson.keys();
                    while(patchJsonIterator.hasNext()) {
                        String key = patchJsonIterator.next();
                        int index = key.indexOf("#");
                        Integer componentType = Integer.parseInt(key.substring(0, index));
                        // Keys are "type#packageComponentId". For example, "5#4521" gives type 5
                        // and package component 4521, which is then mapped through the package
                        // component to its unique component and live component id.
                        Long packageComponentId = Long.parseLong(key.substring(index + 1));
                        Package_Components packageComponent = zcpackage.getPackageComponentsEntity(packageComponentId, true);
                        Unique_Components uniqueComponent = zcuniqueComponents.getUniqueComponentsEntity(packageComponent.getUniqueComponentId());
                        JSONObject componentJson = patchJson.getJSONObject(key);
                        Patch patch = Patch.getInstance(componentType, uniqueComponent.getComponentId());
                        // The status and display name come straight from the stored METAINFO
                        // entry. String.valueOf turns a missing value into "null" only if get
                        // returns it; a missing "displayName" key throws instead.
                        patch.setStatus(PackageConstants.PackageComponentStatus.fromValue(componentJson.getInt("status")));
                        patch.setDisplayName(String.valueOf(componentJson.get("displayName")));
                        // The version file keeps no per-component author, so each listed patch is
                        // attributed to the logged-in user.
                        patch.setAddedBy(mainContext.getLoginUserId());
                        patch.setMainContext(mainContext);
                        mainContext.addPatch(patch);
                    }
                }
                catch(Exception ex) {
                    logger.log(Level.SEVERE, ex.getMessage(), ex);
                }finally {
                    AppCreatorUtil.closeResource(ziss, packageFileInputStream);
                }
                break;
            }
            // Both create-version actions build patches from the caller's "type#componentId" patch
            // JSON and name them. If a released version exists, they also load its scripts and
            // METAINFO so later steps can compare against it.
            case CREATEVERSION :
            case SANDBOXCREATEVERSION : {
                ZCApplication zcapp = mainContext.getZCApplication();
                ZCPackage zcpackage = mainContext.getZCPackage();
                ZCUniqueComponents zcuniqueComponents = MetaManagerBeanImpl.getInstance().getUniqueComponents(zcapp.getApplicationId());
                JSONObject patchJson = mainContext.getPatchJSON();
                Iterator iter = patchJson.keys();
                while(iter.hasNext()) {
                    String key = (String)iter.next();
                    int index = key.indexOf("#");
                    Integer componentType = Integer.parseInt(key.substring(0, index));
                    String compId = key.substring(index + 1);
                    Long componentId = Long.parseLong(compId);
                    JSONObject componentJson = patchJson.getJSONObject(key);
                    Patch patch = Patch.getInstance(componentType, componentId);
                    PackageConstants.PackageComponentStatus packageComponentStatus = PackageConstants.PackageComponentStatus.fromValue(componentJson.getInt("status"));
                    // The unique component is looked up by both component id and type, because the
                    // key carries the live component id rather than the package component id.
                    Unique_Components uniqueComponent = zcuniqueComponents.getUniqueComponentsEntity(componentId, componentType);
                    logger.log(Level.SEVERE, "Create Version componentType --{0} componentId--{1} packageComponentStatus--{2}", new Object[]{componentType, componentId, packageComponentStatus});
                    // A patch counts as deleted when the request says DELETED or when the stored
                    // unique component is already DELETED, even if the request sent another
                    // status.
                    if (packageComponentStatus.equals(PackageConstants.PackageComponentStatus.DELETED)) {
                        patch.markDeleted(true);
                    } else if (PackageConstants.PackageComponentStatus.DELETED.getStringValue().equals(uniqueComponent.getStatus())) {
                        patch.markDeleted(true);
                    }
                    Package_Components packageComponent = zcpackage.getPackageComponentsEntity(uniqueComponent.getUniqueComponentId());
                    // A deleted form field or form button with no record in the latest version, or
                    // already DELETED there, was never released, so it is skipped and never
                    // reaches the context.
                    if((PackageUtil.isFormFieldType(componentType) || componentType == PackageConstants.PackageComponentType.FORMBUTTON.getIntValue()) && packageComponentStatus.equals(PackageConstants.PackageComponentStatus.DELETED)) {
                        String latestVersion = zcpackage.getLatestVersion();
                        Package_Versions latestpkgVersion = zcpackage.getPackageVersionEntity(latestVersion);
                        Long latestpackageVersionId = latestpkgVersion.getPackageVersionId();
                        Package_Component_Versions pkgcompversion = zcpackage.getPackageComponentVersionEntity(packageComponent.getPackageComponentId(), latestpackageVersionId);
                        if(pkgcompversion == null  || pkgcompversion.getStatus().equals(PackageConstants.PackageComponentStatus.DELETED.getStringValue())) {
                            continue;
                        }
                    }
                    patch.setStatus(packageComponentStatus);
                    // A live component gets its current name when it has a real change or when
                    // this is the first version "0.0". Otherwise, for deleted or unchanged
                    // components, the name released in the latest version is used.
                    if (!patch.isMarkedDeleted() && (!patch.getPackageComponentStatus().equals(PackageConstants.PackageComponentStatus.NONE) || mainContext.getVersion().equals("0.0"))) {
                        String componentName = PackageUtil.getComponentName(componentType, componentId, zcapp);
                        patch.setComponentName(componentName);
                    } else {
                        String latestVersion = zcpackage.getLatestVersion();
                        Package_Versions latestpkgVersion = zcpackage.getPackageVersionEntity(latestVersion);
                        Long latestpackageVersionId = latestpkgVersion.getPackageVersionId();
                        Package_Component_Versions pkgcompversion = zcpackage.getPackageComponentVersionEntity(packageComponent.getPackageComponentId(), latestpackageVersionId);
                        // With no record in the latest version there is no released name to use,
                        // so the component is logged and left out of the version.
                        if (pkgcompversion == null) {
                            logger.log(Level.SEVERE, "Package_Component_Versions null for package version id :: {0} package component id :: {1} unique_component_id :: {2}", new Object[]{latestpackageVersionId, packageComponent.getPackageComponentId(), uniqueComponent.getUniqueComponentId()});
                            continue;
                        }
                        patch.setComponentName(pkgcompversion.getLinkName());
                    }
                    // The package component id is stored on the patch because the version file
                    // names scripts by this id, not by the live component id.
                    patch.setPackageComponentId(packageComponent.getPackageComponentId());
                    patch.setMainContext(mainContext);
                    mainContext.addPatch(patch);
                }
                // A package that has a latest version gets it checked, so create-version can
                // compare new content with what was last released.
                if (zcpackage.getLatestVersion() != null) {
                    Package_Versions packageVersion = zcpackage.getPackageVersionEntity(zcpackage.getLatestVersion());
                    // A latest version with one of these three status texts only sets the
                    // C4Deprecated flag, and its file is not read.
                    if (Arrays.asList(new String[]{"C4Deprecated", "Published to Marketplace C4", "Waiting for Approval C4"}).contains(packageVersion.getStatus())) {
                        mainContext.setC4Deprecated(true);   
                    } else {
                        logger.log(Level.INFO, "Create Version previousversion -- sharedBy--" + mainContext.getSharedBy()+" filePath--"+packageVersion.getFilePath());
                        InputStream packageFileInputStream =
                        null;
                        JSONObject patchJson2 = new JSONObject();
                        ZipInputStream ziss2 = null;
                        try {
                            // The previous file is read from the file store of the space returned
                            // by getSharedBy, unlike the install cases, which use the developer
                            // space.
                            packageFileInputStream = CreatorFileAPI.getInstance(SpaceUtil.zfsToConnect(mainContext.getSharedBy())).getFile(packageVersion.getFilePath());
                            ziss2 = new ZipInputStream(packageFileInputStream);
                            ZipEntry entry = null;
                            Map<Long, String> previousVersionPatchesMap = new HashMap<>();
                            String content = null;
                            // Same layout as the install reads: ".ds" entries keyed by package
                            // component id, and the last entry whose name contains "METAINFO"
                            // becomes the JSON.
                            while ((entry = ziss2.getNextEntry()) != null) {
                                String name = entry.getName();
                                BufferedReader br = new BufferedReader(new InputStreamReader(ziss2));
                                if (name.endsWith(".ds")) {
                                    StringBuffer nb = new StringBuffer();
                                    String ss = null;
                                    while ((ss = br.readLine()) != null) {
                                        nb.append(ss);
                                        nb.append("\n");
                                    }
                                    content = nb.toString();
                                    Long packageComponentId = Long.parseLong(name.substring(0, name.length() - 3));
                                    previousVersionPatchesMap.put(packageComponentId, content);
                                } else {
                                    if (name.contains("METAINFO")) {
                                        StringBuffer nb = new StringBuffer();
                                        String ss = null;
                                        while ((ss = br.readLine()) != null) {
                                            nb.append(ss);
                                            nb.append("\n");
                                        }
                                        content = nb.toString();
                                        patchJson2 = new JSONObject(content);
                                    }
                                }
                            }
                            // Both are stored only after the whole file was read. A failure leaves
                            // the context without them and fails the action.
                            mainContext.setPreviousVersionPatchesMap(previousVersionPatchesMap);
                            mainContext.setPreviousVersionPatchJson(patchJson2);
                        } catch (Exception ex) {
                            logger.log(Level.SEVERE, ex.getMessage(), ex);
                            throw new PatchException(PatchException.ErrorCode.INTERNAL_ERROR);
                        } finally {
                            // closeResource may itself throw. That failure is also turned into
                            // INTERNAL_ERROR, and because it happens inside finally it replaces
                            // any exception already thrown.
                            try {
                                AppCreatorUtil.closeResource(ziss2, packageFileInputStream);
                            } catch (Exception e) {
                                throw new PatchException(PatchException.ErrorCode.INTERNAL_ERROR);
                            }
                        }
                    }
                }
                mainContext.setIsDisplayNameNeeded(true);
                break;
            }
            // Installs a version: it reads the version zip from the developer space, labels each
            // component as ADDED, MODIFIED, DELETED or NONE against the previous installed
            // version, adds the patches, and, when sync applies, builds the sync JSON that
            // SYNCSERVICE later reads.
            case INSTALL: {
                    JSONObject syncJsonData = new JSONObject();
                    JSONObject syncJsonValue = new JSONObject();
                    AppScriptUtil.isPackagePublish.set(true);
                    ZCPackage zcpackage = mainContext.getZCPackage();
                    String devScopeId = mainContext.getDeveloperSpaceId().toString();
                    String appLinkName = mainContext.getZCApplication().getApplicationLinkName();
                    // The value of isOnlyPrepareChangeSet is passed as the third input of the
                    // sync-enabled check.
                    boolean isBookingsAllClientPublish = mainContext.isOnlyPrepareChangeSet();
                    int modifiedComponentCount = 0, addedComponentCount = 0;
                    boolean isServiceClientAccount = mainContext.getIsPlatformClient();
                    // Sync JSON is built only when the developer space and app are sync-enabled
                    // and the client account is not a platform client. The result is fixed for the
                    // whole install.
                    final Boolean isSyncNeeded = PackageConstants.SyncEnabledApps.isSyncEnabled(devScopeId, appLinkName, isBookingsAllClientPublish) && !isServiceClientAccount;
                    Package_Versions packageVersion = zcpackage.getPackageVersionEntity(mainContext.getVersionId());
                    logger.log(Level.SEVERE, "package id in install -- " + mainContext.getZCPackage().getPackageEntity().getPackageId() + " Package version id-- " + packageVersion.getPackageVersionId() + " developer-- " + mainContext.getDeveloperSpaceId() + " file path -- " + packageVersion.getFilePath());
                    InputStream packageFileInputStream = null;
                    ZipInputStream ziss = null;
                    try {
                        // The current version's file comes from the developer space. The
                        // name-based rules below sort its entries into scripts, METAINFO and
                        // package details.
                        packageFileInputStream = CreatorFileAPI.getInstance(SpaceUtil.zfsToConnect(devScopeId)).getFile(packageVersion.getFilePath());
                        ziss = new ZipInputStream(packageFileInputStream);
                        ZipEntry entry = null;
                        JSONObject patchJson = new JSONObject();
                        JSONObject packageDetailsJSON = new JSONObject();
                        Map<Long, String> patchesMap = new HashMap<>();
                        String content = null;
                        while ((entry = ziss.getNextEntry()) != null) {
                            String name = entry.getName();
                            BufferedReader br = new BufferedReader(new InputStreamReader(ziss));
                            if (name.endsWith(".ds")) {
                                StringBuffer nb = new StringBuffer();
                                String ss = null;
                                while ((ss = br.readLine()) != null) {
                                    nb.append(ss);
                                    nb.append("\n");
                                }
                                content = nb.toString();
                                Long packageComponentId = Long.parseLong(name.substring(0, name.length() - 3));
                                patchesMap.put(packageComponentId, content);
                            } else {
                                if (name.contains("METAINFO")) {
                                    StringBuffer nb = new StringBuffer();
                                    String ss = null;
                                    while ((ss = br.readLine()) != null) {
                                        nb.append(ss);
                                        nb.append("\n");
                                    }
                                    content = nb.toString();
                                    patchJson = new JSONObject(content);
                                } else if (name.contains("PACKAGE_DETAILS")) {
                                    StringBuffer nb = new StringBuffer();
                                    String ss = null;
                                    while ((ss = br.readLine()) != null) {
                                        nb.append(ss);
                                        nb.append("\n");
                                    }
                                    packageDetailsJSON = new JSONObject(nb.toString());
                                }
                            }
                        }
                        // This iterator over the script ids is used only by the legacy labeling
                        // branch. The new branch works from the component version tables.
                        Iterator<Long> patchIterator = patchesMap.keySet().iterator();
                        ZCUniqueComponents zcuniqueComponents = mainContext.getZCUniqueComponents();
                        // The running weightage sum starts at zero. Only a sum above zero replaces
                        // the package details with a weightage entry.
                        Long totalWeightage = 0L;
                        Long execTime = System.currentTimeMillis();
                        // The new labeling groups components by comparing whole version tables.
                        // The legacy branch walks intermediate versions for each script found in
                        // the zip.
                        if (isNewStatusLabelingEnabled(mainContext)) {
                            logger.log(Level.SEVERE, "Start of new patch status labeling - {0}", execTime);

                            HashMap<Long, Package_Component_Versions> packageComponentVersionMap = new HashMap<>();
                            HashMap<Long, Package_Component_Versions> prevPackageComponentVersionMap = new HashMap<>();
                            HashMap<Long, Package_Component_Versions> remainingPrevPkgCompVerMap = new HashMap<>();

                            Package_Versions prevPackageVersion = null;

                            if (mainContext.getPreviousVersionId() != null) {
                                prevPackageVersion = zcpackage.getPackageVersionEntity(mainContext.getPreviousVersionId());
                                // The previous version must be older by creation date. Equal or
                                // newer dates throw a RuntimeException, which the outer catch
                                // turns into PatchException INTERNAL_ERROR.
                                if (packageVersion.getCreationDate().after(prevPackageVersion.getCreationDate())) {
                                    // Merge the previous version's scripts and meta for components missing in this version
                                    try (InputStream packageFileInputStream2 = CreatorFileAPI.getInstance(SpaceUtil.zfsToConnect(devScopeId)).getFile(prevPackageVersion.getFilePath());
                                            ZipInputStream ziss2 = new ZipInputStream(packageFileInputStream2)) {
                                        ZipEntry entry2;
                                        String content2 = null;
                                        JSONObject patchJson2 = null;
                                        while ((entry2 = ziss2.getNextEntry()) != null) {
                                            String name = entry2.getName();
                                            BufferedReader br = new BufferedReader(new InputStreamReader(ziss2));
                                            if (name.endsWith(".ds")) {
                                                StringBuffer nb = new StringBuffer();
                                                String ss = null;
                                                while ((ss = br.readLine()) != null) {
                                                    nb.append(ss);
                                                    nb.append("\n");
                                                }
                                                content2 = nb.toString();
                                                Long packageComponentId = Long.parseLong(name.substring(0, name.length() - 3));
                                                // The current version's script wins, and the
                                                // previous script only fills a gap. For example, if
                                                // both files hold "4521.ds", the current text is
                                                // kept, and "4600.ds" found only in the previous
                                                // file is added.
                                                if (!patchesMap.containsKey(packageComponentId)) {
                                                    patchesMap.put(packageComponentId, content2);
                                                }
                                            } else {
                                                if (name.contains("METAINFO")) {
                                                    StringBuffer nb = new StringBuffer();
                                                    String ss = null;
                                                    while ((ss = br.readLine()) != null) {
                                                        nb.append(ss);
                                                        nb.append("\n");
                                                    }
                                                    content2 = nb.toString();
                                                    patchJson2 = new JSONObject(content2);
                                                }
                                            }
                                        }
                                        // METAINFO entries are merged the same way, with existing
                                        // keys kept. If the previous file had no METAINFO,
                                        // patchJson2 is still null and this call throws into the
                                        // catch below.
                                        Iterator<String> keys = patchJson2.keys();
                                        while (keys.hasNext()) {
                                            String key = keys.next();
                                            if (!patchJson.has(key)) {
                                                patchJson.put(key, patchJson2.getJSONObject(key));
                                            }
                                        }
                                    } catch (Exception e) {
                                        logger.log(Level.SEVERE, "[NEW STATUS LABELING] Exception while fetching previous version meta from ZFS :::" + e.getMessage(), e);
                                    }
                                } else {
                                    logger.log(Level.SEVERE, "Cannot install same or lower versions, prevVersionId - {0}, versionIDToInstall - {1}", new String[]{mainContext.getPreviousVersionId().toString(), mainContext.getVersionId().toString()});
                                    throw new RuntimeException("Connot install same or lower versions");
                                }
                            }

                            // Group the components as added, deleted, modified or released between the previous and the current version
                            Iterator<Package_Component_Versions> packageComponentVersionItr = zcpackage.getPackageComponentVersionEntities(mainContext.getVersionId());
                            // With no previous version the empty iterator leaves both previous
                            // maps empty, so every non-deleted component of this version is
                            // treated as ADDED.
                            Iterator<Package_Component_Versions> prevPackageComponentVersionItr = IteratorUtils.emptyIterator();
                            packageComponentVersionItr.forEachRemaining((pcv) -> packageComponentVersionMap.put(pcv.getPackageComponentId(), pcv));
                            if (mainContext.getPreviousVersionId() != null) {
                                prevPackageComponentVersionItr = zcpackage.getPackageComponentVersionEntities(mainContext.getPreviousVersionId());
                            }
                            // remainingPrevPkgCompVerMap starts as a copy of the previous map.
                            // Each match below removes an id, so what is left are components that
                            // this version no longer lists.
                            prevPackageComponentVersionItr.forEachRemaining((pcv) -> {
                                prevPackageComponentVersionMap.put(pcv.getPackageComponentId(), pcv);
                                remainingPrevPkgCompVerMap.put(pcv.getPackageComponentId(), pcv);
                            });

                            HashMap<Long, Package_Component_Versions> delPkgCompVersionMap = new HashMap<>();
                            HashMap<Long, Package_Component_Versions> addedPkgCompVersionMap = new HashMap<>();
                            HashMap<Long, Package_Component_Versions> modedPkgCompVersionMap = new HashMap<>();
                            HashMap<Long, Package_Component_Versions> releasedPkgCompVersionMap = new HashMap<>();

                            // Example of the grouping: previous DELETED and current ADDED gives
                            // added. Previous NONE and current MODIFIED gives modified. Current
                            // DELETED gives deleted. Current NONE gives released. An id found only
                            // in the current table and not DELETED gives added.
                            for (Iterator<Long> pkgComponentIdItr = packageComponentVersionMap.keySet().iterator(); pkgComponentIdItr.hasNext(); ) {
                                Long pkgComponentId = pkgComponentIdItr.next();
                                Package_Component_Versions packageComponentVersion = packageComponentVersionMap.get(pkgComponentId);
                                if (prevPackageComponentVersionMap.containsKey(pkgComponentId)) {
                                    Package_Component_Versions prevPackageComponentVersion = prevPackageComponentVersionMap.get(pkgComponentId);
                                    // When the component was deleted in the previous version, any
                                    // current status other than DELETED brings it back as added.
                                    // Both DELETED puts it in no group at all.
                                    if (PackageConstants.PackageComponentStatus.fromValue(prevPackageComponentVersion.getStatus()).equals(PackageConstants.PackageComponentStatus.DELETED)) {
                                        if (!PackageConstants.PackageComponentStatus.fromValue(packageComponentVersion.getStatus()).equals(PackageConstants.PackageComponentStatus.DELETED)) {
                                            addedPkgCompVersionMap.put(pkgComponentId, packageComponentVersion);
                                        }
                                    } else if (PackageConstants.PackageComponentStatus.fromValue(packageComponentVersion.getStatus()).equals(PackageConstants.PackageComponentStatus.ADDED) || PackageConstants.PackageComponentStatus.fromValue(packageComponentVersion.getStatus()).equals(PackageConstants.PackageComponentStatus.MODIFIED)) {
                                        modedPkgCompVersionMap.put(pkgComponentId, packageComponentVersion);
                                    } else if (PackageConstants.PackageComponentStatus.fromValue(packageComponentVersion.getStatus()).equals(PackageConstants.PackageComponentStatus.DELETED)) {
                                        delPkgCompVersionMap.put(pkgComponentId, packageComponentVersion);
                                    } else {
                                        releasedPkgCompVersionMap.put(pkgComponentId, packageComponentVersion);
                                    }
                                    // The id is matched, so it is no longer a candidate for the
                                    // deleted-by-absence check below.
                                    remainingPrevPkgCompVerMap.remove(pkgComponentId);
                                } else {
                                    if (!PackageConstants.PackageComponentStatus.fromValue(packageComponentVersion.getStatus()).equals(PackageConstants.PackageComponentStatus.DELETED)) {
                                        addedPkgCompVersionMap.put(pkgComponentId, packageComponentVersion);
                                    }
                                }
                            }
                            // Ids found only in the previous version were dropped from this
                            // version. The ones not already DELETED there are grouped as deleted.
                            for (Iterator<Long> remainingPkgComponentIdItr = remainingPrevPkgCompVerMap.keySet().iterator(); remainingPkgComponentIdItr.hasNext(); ) {
                                Long pkgComponentId = remainingPkgComponentIdItr.next();
                                Package_Component_Versions remainingPrevPkgCompVersion = remainingPrevPkgCompVerMap.get(pkgComponentId);
                                if (!PackageConstants.PackageComponentStatus.fromValue(remainingPrevPkgCompVersion.getStatus()).equals(PackageConstants.PackageComponentStatus.DELETED)) {
                                    delPkgCompVersionMap.put(pkgComponentId, remainingPrevPkgCompVersion);
                                }
                            }

                            // Released components changed in any intermediate version are labelled as modified
                            if (mainContext.getPreviousVersionId() != null) {
                                prevPackageVersion = zcpackage.getPackageVersionEntity(mainContext.getPreviousVersionId());
                                // Every version created between the previous and the current one
                                // is scanned, so an edit made in any of them is not hidden by the
                                // current table showing NONE.
                                Iterator<Package_Versions> packageVersions = zcpackage.getPackageVersionsBetween(prevPackageVersion.getCreationDate(), packageVersion.getCreationDate());
                                while (packageVersions.hasNext()) {
                                    Package_Versions pkgVersion = packageVersions.next();
                                    Iterator<Package_Component_Versions> changedPkgCompVersions = zcpackage.getChangedPackageComponentVersions(pkgVersion.getPackageVersionId());

                                    while (changedPkgCompVersions.hasNext()) {
                                        Long pkgComponentId = changedPkgCompVersions.next().getPackageComponentId();
                                        if (releasedPkgCompVersionMap.containsKey(pkgComponentId)) {
                                            releasedPkgCompVersionMap.remove(pkgComponentId);
                                            // The moved entry takes the current version's record,
                                            // which fillPatches uses for the new link name of
                                            // MODIFIED patches.
                                            modedPkgCompVersionMap.put(pkgComponentId, packageComponentVersionMap.get(pkgComponentId));
                                        }
                                    }
                                }
                            }

                            // Both are put on the context before fillPatches, because fillPatches
                            // reads the package details and METAINFO from there and not from these
                            // locals.
                            mainContext.setPackageDetailsJSON(packageDetailsJSON);
                            mainContext.setPatchJSON(patchJson);
                            // Groups are filled in the order added, deleted, released, modified,
                            // which is the order their patches enter the context. Each call
                            // returns how many ids it looped over, skipped ones included.
                            addedComponentCount = fillPatches(addedPkgCompVersionMap, packageComponentVersionMap, prevPackageComponentVersionMap, mainContext, patchesMap, PackageConstants.PackageComponentStatus.ADDED, totalWeightage, syncJsonData);
                            int deletedComponentCount = fillPatches(delPkgCompVersionMap, packageComponentVersionMap, prevPackageComponentVersionMap, mainContext, patchesMap, PackageConstants.PackageComponentStatus.DELETED, totalWeightage, syncJsonData);
                            fillPatches(releasedPkgCompVersionMap, packageComponentVersionMap, prevPackageComponentVersionMap, mainContext, patchesMap, PackageConstants.PackageComponentStatus.NONE, totalWeightage, syncJsonData);
                            modifiedComponentCount = fillPatches(modedPkgCompVersionMap, packageComponentVersionMap, prevPackageComponentVersionMap, mainContext, patchesMap, PackageConstants.PackageComponentStatus.MODIFIED, totalWeightage, syncJsonData);

                            logger.log(Level.SEVERE, "[NEW STATUS LABELING] Count of newly added components {0}", addedComponentCount);
                            logger.log(Level.SEVERE, "[NEW STATUS LABELING] Count of modified components {0}", modifiedComponentCount);
                            logger.log(Level.SEVERE, "[NEW STATUS LABELING] Count of deleted components {0}", deletedComponentCount);

                            // The weightage entry replaces the package details only when the
                            // running total is above zero.
                            if (mainContext.isService() && totalWeightage > 0L) {
                                mainContext.setPackageDetailsJSON(new JSONObject().put("package_details", new JSONObject().put("weightage", totalWeightage)));
                                if (isSyncNeeded) {
                                    syncJsonData.put("package_details", new JSONObject().put("weightage", totalWeightage));
                                }
                            }

                            if (isSyncNeeded) {
                                // The description is built once from the version names, for
                                // example "versions  1.2to version 1.4", and is added even when no
                                // component entry was written.
                                String syncVersionDescription = getVersionDescForSync(mainContext.getVersionId(), mainContext.getPreviousVersionId(), zcpackage);
                                syncJsonData.put("versionDescription", syncVersionDescription);
                            }
                            logger.log(Level.SEVERE, "END of new patch status labeling - {0}", System.currentTimeMillis());
                            logger.log(Level.SEVERE, "new patch status labeling, total time taken- {0}", (System.currentTimeMillis() - execTime));

                        } else {
                            // Component ids of reports that take the lazy route. After the loop
                            // they are used to pick the phone and tablet report patches with the
                            // same component id.
                            List<Long> lazyReportIds = new ArrayList<>();
                            while (patchIterator.hasNext()) {
                                Long packageComponentId = patchIterator.next();
                                Package_Components packageComponent = mainContext.getZCPackage().getPackageComponentsEntity(packageComponentId, true);
                                Unique_Components uniqueComponent = zcuniqueComponents.getUniqueComponentsEntity(packageComponent.getUniqueComponentId());
                                Integer componentType = uniqueComponent.getType();
                                Long componentId = uniqueComponent.getComponentId();
                                // Profiles are skipped when the share module differs between client and developer
                                if (componentType.equals(PackageConstants.PackageComponentType.PROFILE.getIntValue())) {
                                    boolean clientNewShare = mainContext.getZCAccount().isNewShareModuleEnabled(); //client
                                    ZohoCreatorBean zcBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBean", devScopeId); //dev
                                    boolean devNewShare = zcBean.isNewShareModuleEnabled();
                                    // Example: client on the new share module and developer not,
                                    // or the other way round, skips the profile. Equal settings on
                                    // both sides let it through.
                                    if (clientNewShare && !devNewShare) {
                                        continue;
                                    } else if (!clientNewShare && devNewShare) {
                                        continue;
                                    }
                                }
                                Patch patch = Patch.getInstance(componentType, componentId);
                                content = patchesMap.get(packageComponentId);
                                patch.setContent(content);
                                patch.setMainContext(mainContext);
                                // A report script containing "view =" is added to the lazy report
                                // patches as well as the normal patches.
                                if (componentType.equals(PackageConstants.PackageComponentType.REPORT.getIntValue()) && content.contains("view =")) {
                                    mainContext.addLazyReportPatch(patch);
                                    lazyReportIds.add(componentId);
                                }

                                // getJSONObject throws when METAINFO has no entry for this
                                // component. The outer catch then fails the install with
                                // INTERNAL_ERROR.
                                JSONObject componentJson = patchJson.getJSONObject(PatchKey.get(componentType + "#" + packageComponentId).toString());
                                String componentName;
                                // A component that existed in the previous version stays NONE
                                // unless an intermediate version changed it.
                                PackageConstants.PackageComponentStatus status = PackageConstants.PackageComponentStatus.NONE;
                                if (mainContext.getPreviousVersionId() != null) {
                                    Package_Component_Versions packageComponentVersion = zcpackage.getPackageComponentVersionEntity(packageComponentId, mainContext.getPreviousVersionId());
                                    if (packageComponentVersion != null) {
                                        componentName = packageComponentVersion.getLinkName();
                                        Package_Versions prevPackageVersion = zcpackage.getPackageVersionEntity(mainContext.getPreviousVersionId());
                                        // Platform clients walk the DEFAULT-type versions between
                                        // the two creation dates. Others use the intermediate list
                                        // from getIntermediateVersionsNew.
                                        Iterator<Package_Versions> packageVersions = isServiceClientAccount ? zcpackage.getPackageVersions(PackageVersionsConstants.PackageVersionsType.DEFAULT.typeVal, prevPackageVersion.getCreationDate(), packageVersion.getCreationDate()) : PackageUtil.getIntermediateVersionsNew(zcpackage, prevPackageVersion.getPackageVersionId(), packageVersion.getPackageVersionId());
                                        while (packageVersions.hasNext()) {
                                            Package_Versions pkgVersion = packageVersions.next();
                                            // The walk stops at the first version that is not
                                            // newer than the previous one. Among the newer ones,
                                            // the first that has a record for this component
                                            // decides the status, and versions without a record
                                            // are passed over.
                                            if (pkgVersion.getCreationDate().compareTo(prevPackageVersion.getCreationDate()) > 0) {
                                                Long versionId = pkgVersion.getPackageVersionId();
                                                Package_Component_Versions pkgComponentVersion = zcpackage.getPackageComponentVersionEntity(packageComponentId, versionId);
                                                if (pkgComponentVersion != null) {
                                                    String versionStatus = pkgComponentVersion.getStatus();
                                                    // MODIFIED adds one to the modified count. For the
                                                    // listed types, a link name different from the
                                                    // previous one is recorded as a rename.
                                                    if (PackageConstants.PackageComponentStatus.MODIFIED.getStringValue().equals(versionStatus)) {
                                                        //Link name change for some component types.
                                                        status = PackageConstants.PackageComponentStatus.MODIFIED;
                                                        modifiedComponentCount++;
                                                        if (componentType.equals(PackageConstants.PackageComponentType.FORM.getIntValue()) || PackageUtil.isFormFieldType(componentType) || componentType.equals(PackageConstants.PackageComponentType.SECTION.getIntValue()) || componentType.equals(PackageConstants.PackageComponentType.SECTIONC5.getIntValue()) || componentType.equals(PackageConstants.PackageComponentType.MOBILE_SECTION.getIntValue()) || componentType.equals(PackageConstants.PackageComponentType.TABLET_SECTION.getIntValue()) || componentType.equals(PackageConstants.PackageComponentType.REPORT.getIntValue()) || componentType.equals(PackageConstants.PackageComponentType.PAGE.getIntValue()) || componentType.equals(PackageConstants.PackageComponentType.FUNCTION.getIntValue()) || componentType.equals(PackageConstants.PackageComponentType.SCHEDULECUSTOM.getIntValue()) || componentType.equals(PackageConstants.PackageComponentType.SCHEDULEFORM.getIntValue()) || componentType.equals(PackageConstants.PackageComponentType.PROFILE.getIntValue()) || componentType.equals(PackageConstants.PackageComponentType.FORMBUTTON.getIntValue()) || componentType.equals(PackageConstants.PackageComponentType.FORMRECORDSUMMARY.getIntValue()) || componentType.equals(PackageConstants.PackageComponentType.PAGEC5.getIntValue()) || componentType.equals(PackageConstants.PackageComponentType.FORMWORKFLOWC5.getIntValue()) || componentType.equals(PackageConstants.PackageComponentType.SCHEDULEC5.getIntValue()) || componentType.equals(PackageConstants.PackageComponentType.FEATURE.getIntValue()) || componentType.equals(PackageConstants.PackageComponentType.PLAN.getIntValue())) {
                                                            // Example: previous link name "orders" and
                                                            // intermediate name "sales_orders" give old "orders"
                                                            // and new "sales_orders". Both breaks leave the
                                                            // version walk.
                                                            if (!pkgComponentVersion.getLinkName().equals(componentName)) {
                                                                patch.setNewLinkName(pkgComponentVersion.getLinkName());
                                                                patch.setOldLinkName(componentName);
                                                                break;
                                                            }
                                                        }
                                                        break;
                                                    } else if (PackageConstants.PackageComponentStatus.DELETED.getStringValue().equals(versionStatus)) {
                                                        status = PackageConstants.PackageComponentStatus.DELETED;
                                                        break;
                                                    } else if (PackageConstants.PackageComponentStatus.ADDED.getStringValue().equals(versionStatus)) {
                                                        status = PackageConstants.PackageComponentStatus.MODIFIED;
                                                        ++modifiedComponentCount;
                                                        break;
                                                    }
                                                }
                                            } else {
                                                break;
                                            }
                                        }
                                    } else {
                                        // With a previous version but no record of the component
                                        // in it, the current record decides. DELETED skips the
                                        // component, and any other status makes it ADDED under its
                                        // current link name.
                                        packageComponentVersion = zcpackage.getPackageComponentVersionEntity(packageComponentId, mainContext.getVersionId());
                                        if (PackageConstants.PackageComponentStatus.fromValue(packageComponentVersion.getStatus()).equals(PackageConstants.PackageComponentStatus.DELETED)) {
                                            continue;
                                        }
                                        status = PackageConstants.PackageComponentStatus.ADDED;
                                        addedComponentCount++;
                                        componentName = packageComponentVersion.getLinkName();
                                    }
                                } else {
                                    Package_Component_Versions packageComponentVersion = zcpackage.getPackageComponentVersionEntity(packageComponentId, mainContext.getVersionId());
                                    if (PackageConstants.PackageComponentStatus.fromValue(packageComponentVersion.getStatus()).equals(PackageConstants.PackageComponentStatus.DELETED)) {
                                        continue;
                                    }
                                    status = PackageConstants.PackageComponentStatus.ADDED;
                                    addedComponentCount++;
                                    componentName = packageComponentVersion.getLinkName();
                                }
                                patch.setComponentName(componentName);
                                patch.setStatus(status);
                                // The patch enters the context before its componentJson is set.
                                // The same object is kept either way, so later readers see the
                                // JSON.
                                mainContext.addPatch(patch);
                                patch.setComponentJson(componentJson);
                                String prevVersionName;
                                // Only changed components go into the sync JSON. NONE patches
                                // never produce an entry.
                                if (isSyncNeeded && status != PackageConstants.PackageComponentStatus.NONE) {
                                    syncJsonValue = new JSONObject();
                                    syncJsonValue.put("componentId", componentId);
                                    syncJsonValue.put("status", status);
                                    if ((status == PackageConstants.PackageComponentStatus.MODIFIED) && patch.getNewLinkName() != null) {
                                        syncJsonValue.put("NewLinkName", patch.getNewLinkName());
                                        syncJsonValue.put("OldLinkName", patch.getOldLinkName());
                                    }
                                    //Handling of form and section link names for app components
                                    if (componentJson.has("formId")) {
                                        // The form id in componentJson is resolved to the form's
                                        // current link name, and the section ids below to section
                                        // link names.
                                        componentJson.put("formLinkName", CPAImplUtil.MMB.getForm((Long) componentJson.get("formId")).getFormLinkName());
                                    }
                                    if (componentJson.has("sectionId")) {
                                        Long sectionid = Long.parseLong(componentJson.get("sectionId").toString());
                                        componentJson.put("sectionLinkName", ZohoCreatorUtil.getSectionLinkName(sectionid));
                                    }
                                    if (componentJson.has("tabletSectionId")) {
                                        Long sectionid = Long.parseLong(componentJson.get("tabletSectionId").toString());
                                        componentJson.put("tabletSectionLinkName", ZohoCreatorUtil.getSectionLinkName(sectionid));
                                    }
                                    if (componentJson.has("phoneSectionId")) {
                                        Long sectionid = Long.parseLong(componentJson.get("phoneSectionId").toString());
                                        componentJson.put("phoneSectionLinkName", ZohoCreatorUtil.getSectionLinkName(sectionid));
                                    }
                                    // For a modified subform field, the label-to-link-name map in
                                    // moreInformation becomes an array. For example,
                                    // {"Qty":"qty_new"} becomes
                                    // [{"formComponentLabel":"Qty","newFormCompLinkName":"qty_new"}].
                                    if ((status == PackageConstants.PackageComponentStatus.MODIFIED) && componentType.equals(PackageConstants.PackageComponentType.FORMSUBFORMFIELD.getIntValue())) {
                                        ZCUniqueComponents zcu = mainContext.getZCUniqueComponents();
                                        String moreInfo = zcu.getUniqueComponentsEntity(componentId, componentType).getMoreInformation();
                                        if (moreInfo != null) {
                                            JSONObject json = new JSONObject(moreInfo);
                                            if (json.has("fieldLinkNameChnages")) {
                                                JSONObject json2 = new JSONObject(json.get("fieldLinkNameChnages").toString());
                                                Iterator<String> keys = json2.keys();
                                                JSONArray subFormModifiedLinkNameArray = new JSONArray();
                                                while (keys.hasNext()) {
                                                    String key = keys.next();
                                                    JSONObject subFormModifiedLinkName = new JSONObject();
                                                    subFormModifiedLinkName.put("formComponentLabel", key);
                                                    subFormModifiedLinkName.put("newFormCompLinkName", json2.get(key).toString());
                                                    subFormModifiedLinkNameArray.put(subFormModifiedLinkName);
                                                }
                                                componentJson.put("fieldLinkNameChnages", subFormModifiedLinkNameArray);

                                            }
                                        }
                                    }
                                    syncJsonValue.put("componentJson", componentJson);
                                    syncJsonValue.put("content", content);
                                    // The key is the type, a hyphen and the link name, for example
                                    // "7-orders". SYNCSERVICE splits it back at the first hyphen.
                                    syncJsonData.put(componentType + "-" + componentName.toString(), syncJsonValue);
                                    syncJsonData.put("previousVersionId", mainContext.getPreviousVersionId());
                                    // This builds the same description as getVersionDescForSync,
                                    // rewritten for each changed component. The last write is
                                    // kept.
                                    prevVersionName = zcpackage.getNextPackageVersion(mainContext.getPreviousVersionId());
                                    String curVersionName = zcpackage.getPackageVersion(mainContext.getVersionId());
                                    String syncVersionDescription = null;
                                    if (curVersionName.equals(prevVersionName)) {
                                        syncVersionDescription = "version " + " " + curVersionName;
                                    } else {
                                        syncVersionDescription = "versions " + " " + prevVersionName + "to" + " " + "version" + " " + curVersionName;
                                    }
                                    syncJsonData.put("versionDescription", syncVersionDescription);
                                }
                                // Sum up the component weightage
                                if (mainContext.isService() && PackageConstants.PackageWeightage.patchList.contains(patch.getComponentType()) && packageDetailsJSON.has("component_details")) {
                                    JSONObject componentDetails = packageDetailsJSON.getJSONObject("component_details");
                                    // The weight is read under "type#packageComponentId", for
                                    // example "12#4521". A missing key makes getInt throw and
                                    // fails the install.
                                    totalWeightage += componentDetails.getInt(patch.getComponentType() + "#" + packageComponentId);
                                }

                                // Only ADDED or MODIFIED workflow-type patches get a modified
                                // time. The threshold value is compared in milliseconds.
                                if (PackageConstants.ALL_WORKFLOW_TYPES.contains(patch.getComponentType()) && (PackageConstants.PackageComponentStatus.ADDED.getStringValue().equals(patch.getPackageComponentStatus().getStringValue()) || PackageConstants.PackageComponentStatus.MODIFIED.getStringValue().equals(patch.getPackageComponentStatus().getStringValue()))) {
                                    // A component edited before the threshold keeps its own edit
                                    // time. One edited after it, in a version created before it,
                                    // takes the creation time of the version named by getVersion.
                                    // An edit time exactly equal to the threshold sets nothing.
                                    if (uniqueComponent.getModifiedDate().getTime() < DelugeFunctionUtil.crm_integ_task_sign_modified_date) {
                                        patch.setWorkflowModifiedTime(uniqueComponent.getModifiedDate().getTime());
                                    } else if (uniqueComponent.getModifiedDate().getTime() > DelugeFunctionUtil.crm_integ_task_sign_modified_date && packageVersion.getCreationDate().getTime() < DelugeFunctionUtil.crm_integ_task_sign_modified_date) {
                                        patch.setWorkflowModifiedTime(zcpackage.getPackageVersionEntity(mainContext.getVersion()).getCreationDate().getTime());
                                    }
                                }
                            }

                            // Phone and tablet report patches that share a component id with a
                            // lazy report are added as lazy patches too.
                            List<Patch> result = mainContext.getPatches().stream().filter(patch11 -> patch11.getPackageComponentType().equals(PackageConstants.PackageComponentType.PHONE_REPORT) || patch11.getPackageComponentType().equals(PackageConstants.PackageComponentType.TABLET_REPORT)).collect(Collectors.toList());
                            result.forEach(eachDevicePatch -> {
                                if (lazyReportIds.contains(eachDevicePatch.getComponentId())) {
                                    mainContext.addLazyPatch(eachDevicePatch);
                                }
                            });

                            logger.log(Level.SEVERE, "[SYNC PROCESS] Count of newly added components {0}", addedComponentCount);
                            logger.log(Level.SEVERE, "[SYNC PROCESS] Count of modified components {0}", modifiedComponentCount);
                            if (mainContext.isService() && totalWeightage > 0L) {
                                mainContext.setPackageDetailsJSON(new JSONObject().put("package_details", new JSONObject().put("weightage", totalWeightage)));
                                if (isSyncNeeded) {
                                    syncJsonData.put("package_details", new JSONObject().put("weightage", totalWeightage));
                                }
                            }
                            // Components deleted in some intermediate version but present in the
                            // previous version also need DELETED patches. This step is skipped
                            // when production env config patches were flagged.
                            if (mainContext.getPreviousVersionId() != null && !mainContext.hasProductionEnvConfigPatches) {
                                JSONObject patchJson2 = new JSONObject();
                                Map<Long, String> patchesMap2 = new HashMap<>();
                                boolean versionDetailsAlreadyFetched = false;

                                Long previousVersionId = mainContext.getPreviousVersionId();
                                Long currentVersionId = mainContext.getVersionId();
                                ArrayList<Package_Versions> packageVersionsList = PackageUtil.getIntermediateVersions(zcpackage, previousVersionId, currentVersionId);
                                // The loop's update step resets versionDetailsAlreadyFetched, so
                                // each intermediate version's file is read at most once and only
                                // if one of its deletions applies.
                                for (Iterator<Package_Versions> packageVersionsIterator = packageVersionsList.iterator(); packageVersionsIterator.hasNext(); versionDetailsAlreadyFetched = false) {
                                    Package_Versions packageVersions = packageVersionsIterator.next();
                                    for (Iterator<Package_Component_Versions> packageComponentVersionsIterator = zcpackage.getDeletedPackageComponentVersions(packageVersions.getPackageVersionId()); packageComponentVersionsIterator.hasNext(); ) {
                                        Package_Component_Versions packageComponentVersion = packageComponentVersionsIterator.next();
                                        Long packageComponentId = packageComponentVersion.getPackageComponentId();
                                        Package_Component_Versions previousPackageCompVersion = zcpackage.getPackageComponentVersionEntity(packageComponentId, previousVersionId);
                                        if (previousPackageCompVersion != null) {
                                            // The file is read lazily. patchesMap2 and patchJson2
                                            // are shared across versions, so a later version's
                                            // read replaces or adds entries.
                                            if (!versionDetailsAlreadyFetched) {
                                                InputStream packageFileInputStream2 = CreatorFileAPI.getInstance(SpaceUtil.zfsToConnect(devScopeId)).getFile(packageVersions.getFilePath());
                                                ZipInputStream ziss2 = new ZipInputStream(packageFileInputStream2);
                                                try {
                                                ZipEntry entry2 = null;
                                                String content2 = null;

                                                while ((entry2 = ziss2.getNextEntry()) != null) {
                                                    String name = entry2.getName();
                                                    BufferedReader br = new BufferedReader(new InputStreamReader(ziss2));
                                                    if (name.endsWith(".ds")) {
                                                        StringBuffer nb = new StringBuffer();
                                                        String ss = null;
                                                        while ((ss = br.readLine()) != null) {
                                                            nb.append(ss);
                                                            nb.append("\n");
                                                        }
                                                        content2 = nb.toString();
                                                        Long packageComponentId2 = Long.parseLong(name.substring(0, name.length() - 3));
                                                        patchesMap2.put(packageComponentId2, content2);
                                                    } else {
                                                        if (name.contains("METAINFO")) {
                                                            StringBuffer nb = new StringBuffer();
                                                            String ss = null;
                                                            while ((ss = br.readLine()) != null) {
                                                                nb.append(ss);
                                                                nb.append("\n");
                                                            }
                                                            content2 = nb.toString();
                                                            patchJson2 = new JSONObject(content2);
                                                        }
                                                    }
                                                }
                                                } finally {
                                                    AppCreatorUtil.closeResource(ziss2, packageFileInputStream2);
                                                }
                                                versionDetailsAlreadyFetched = true;
                                            }
                                            Long uniqueComponentId = zcpackage.getPackageComponentsEntity(packageComponentId, true).getUniqueComponentId();
                                            Long componentId = zcuniqueComponents.getUniqueComponentsEntity(uniqueComponentId).getComponentId();
                                            int componentType = zcuniqueComponents.getUniqueComponentsEntity(uniqueComponentId).getType();
                                            JSONObject componentJson = patchJson2.getJSONObject(PatchKey.get(componentType + "#" + packageComponentId).toString());
                                            String content2 = patchesMap2.get(packageComponentId);
                                            Patch patch = Patch.getInstance(componentType, componentId);
                                            patch.setMainContext(mainContext);
                                            patch.setContent(content2);
                                            patch.setComponentName(packageComponentVersion.getLinkName());
                                            // The patch is named by the link name the client still
                                            // has. If the name changed between the previous
                                            // version and the deleting one, the previous name is
                                            // used.
                                            if (!previousPackageCompVersion.getLinkName().equals(packageComponentVersion.getLinkName())) {
                                                patch.setComponentName(previousPackageCompVersion.getLinkName());
                                            }
                                            patch.setStatus(PackageConstants.PackageComponentStatus.DELETED);
                                            patch.setComponentJson(componentJson);
                                            mainContext.addPatch(patch);
                                            if (isSyncNeeded) {
                                                syncJsonValue = new JSONObject();
                                                syncJsonValue.put("componentId", componentId);
                                                syncJsonValue.put("status", PackageConstants.PackageComponentStatus.DELETED);
                                                syncJsonValue.put("componentJson", componentJson);
                                                // For deletions the script text is parsed as a JSON
                                                // object before it is sent. Text that is not JSON
                                                // throws here and fails the install.
                                                syncJsonValue.put("content", new JSONObject(content2));
                                                if (componentJson.has("formId")) {
                                                    componentJson.put("formLinkName", CPAImplUtil.MMB.getForm((Long) componentJson.get("formId")).getFormLinkName());
                                                }
                                                if (componentJson.has("sectionId")) {
                                                    // The section link name is read straight from the
                                                    // Application_Section table. A missing row leaves
                                                    // componentJson without sectionLinkName.
                                                    SelectQuery query = new SelectQueryImpl(new Table("Application_Section"));
                                                    query.setCriteria(new Criteria(new Column("Application_Section", "SECTION_ID"), (Long) componentJson.get("sectionId"), 0));
                                                    query.addSelectColumn(new Column(null, "*"));
                                                    DataObject dataObject = ZohoCreatorUtil.getPersistence().get(query);
                                                    Row sectionRow = dataObject.getRow("Application_Section");
                                                    if (sectionRow != null) {
                                                        componentJson.put("sectionLinkName", sectionRow.get("SECTION_LINK_NAME"));
                                                    }
                                                }
                                                // The entry is keyed by type and the deleting
                                                // version's link name, not by the name chosen for
                                                // the patch above.
                                                syncJsonData.put(PatchKey.get(componentType + "-" + packageComponentVersion.getLinkName()).toString(), syncJsonValue);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        // The sync JSON is stored only when sync applies. Otherwise the context
                        // keeps whatever it held before.
                        if (isSyncNeeded) {
                            mainContext.setSyncJsonData(syncJsonData);
                        }
                        AppDetails appDetails = new AppDetails(mainContext.getZCApplication());
                        mainContext.setAppDetails(appDetails);
                    } catch (Exception ex) {
                        logger.log(Level.SEVERE, "Processing Patch :::" + ex.getMessage(), ex);
                        if (ex instanceof PatchException) {
                            throw ex;
                        }
                        throw new PatchException(PatchException.ErrorCode.INTERNAL_ERROR);
                    } finally {
                        // A failure while closing the zip streams also fails the install, even
                        // when processing succeeded.
                        try {
                            AppCreatorUtil.closeResource(ziss, packageFileInputStream);
                        } catch (Exception e) {
                            logger.log(Level.SEVERE, e.getMessage(), e);
                            throw new PatchException(PatchException.ErrorCode.INTERNAL_ERROR);
                        }
                    }
                break;
            }
            // Installs only API components: API scripts of the version that are not deleted are
            // added as ADDED patches, with no comparison to earlier versions.
            case NONDSCOMPONENTS_INSTALL : {
                AppScriptUtil.isPackagePublish.set(true);
                ZCPackage zcpackage = mainContext.getZCPackage();
                ZCUniqueComponents uniqueComponents = mainContext.getZCUniqueComponents();
                Package_Versions packageVersion = zcpackage.getPackageVersionEntity(mainContext.getVersionId());
                logger.log(Level.SEVERE,"package id in install -- {0} Package version id-- {1} developer-- {2} file path -- {3}", new Object[]{mainContext.getZCPackage().getPackageEntity().getPackageId(), packageVersion.getPackageVersionId(), mainContext.getDeveloperSpaceId(), packageVersion.getFilePath()});
                InputStream packageFileInputStream = null;
                ZipInputStream ziss = null;
                try {
                    packageFileInputStream = CreatorFileAPI.getInstance(SpaceUtil.zfsToConnect(mainContext.getDeveloperSpaceId().toString())).getFile(packageVersion.getFilePath());
                    ziss = new ZipInputStream(packageFileInputStream);
                    ZipEntry entry = null;
                    JSONObject patchJson = new JSONObject();
                    Map<Long, String> patchesMap = new HashMap<>();
                    String content = null;
                    while((entry = ziss.getNextEntry()) != null){
                        String name = entry.getName();
                        BufferedReader br = new BufferedReader(new InputStreamReader(ziss));
                        if(name.endsWith(".ds")){
                            StringBuffer nb = new StringBuffer();
                            String ss = null;
                            Long packageComponentId = Long.parseLong(name.substring(0, name.length() - 3));
                            Package_Components packageComponents = zcpackage.getPackageComponentsEntity(packageComponentId, true);
                            Unique_Components uc = uniqueComponents.getUniqueComponentsEntity(packageComponents.getUniqueComponentId());
                            // Only API-type components whose unique component is not DELETED are
                            // read. Other ".ds" entries are left unread, which getNextEntry
                            // allows.
                            if (uc.getType().equals(PackageConstants.PackageComponentType.API.getIntValue()) && !uc.getStatus().equals(PackageConstants.PackageComponentStatus.DELETED.getStringValue())) {
                                while((ss = br.readLine()) != null){
                                    nb.append(ss);
                                    nb.append("\n");
                                }
                                content = nb.toString();
                                patchesMap.put(packageComponentId, content);
                            }
                            
                        }
                        else{
                            if(name.contains("METAINFO")){
                                StringBuffer nb = new StringBuffer();
                                String ss = null;
                                while((ss = br.readLine()) != null){
                                    nb.append(ss);
                                    nb.append("\n");
                                }
                                content = nb.toString();
                                patchJson = new JSONObject(content);
                            }
                        }
                    }
                    Iterator<Long> patchIterator = patchesMap.keySet().iterator();
                    ZCUniqueComponents zcuniqueComponents = mainContext.getZCUniqueComponents();
                    while(patchIterator.hasNext()){
                        Long packageComponentId = patchIterator.next();
                        Package_Components packageComponent = mainContext.getZCPackage().getPackageComponentsEntity(packageComponentId, true);
                        Unique_Components uniqueComponent = zcuniqueComponents.getUniqueComponentsEntity(packageComponent.getUniqueComponentId());
                        Integer componentType = uniqueComponent.getType();
                        Long componentId = uniqueComponent.getComponentId();
                        Patch patch = Patch.getInstance(componentType, componentId);
                        content = patchesMap.get(packageComponentId);
                        patch.setContent(content);
                        patch.setMainContext(mainContext);
                        JSONObject componentJson = patchJson.getJSONObject(PatchKey.get(componentType + "#" + packageComponentId).toString());
                        Package_Component_Versions packageComponentVersion = zcpackage.getPackageComponentVersionEntity(packageComponentId, mainContext.getVersionId());
                        String componentName = packageComponentVersion.getLinkName();
                        patch.setComponentName(componentName);
                        // Every API patch is labelled ADDED, named by its link name in this
                        // version.
                        patch.setStatus(PackageConstants.PackageComponentStatus.ADDED);
                        mainContext.addPatch(patch);
                        patch.setComponentJson(componentJson);
                    }
                    AppDetails appDetails = new AppDetails(mainContext.getZCApplication());
                    mainContext.setAppDetails(appDetails);
                } catch(Exception ex) {
                    logger.log(Level.SEVERE, "Processing Patch :::", ex);
                    if(ex instanceof PatchException) {
                        throw ex;
                    }
                    throw new PatchException(PatchException.ErrorCode.INTERNAL_ERROR);
                } finally {
                    try {
                        AppCreatorUtil.closeResource(ziss, packageFileInputStream);
                    } catch(Exception e) {
                        logger.log(Level.SEVERE, e.getMessage(), e);
                        throw new PatchException(PatchException.ErrorCode.INTERNAL_ERROR);
                    }
                }
                break;
            }
            // Re-applies only the profile components of a version, labelling each MODIFIED unless
            // it already reports DELETED, and logs the time taken.
            case PROFILES_INSTALL: {
                long beforeInstallProcessStart = System.currentTimeMillis();
                AppScriptUtil.isPackagePublish.set(true);
                ZCPackage zcpackage = mainContext.getZCPackage();
                Package_Versions packageVersion = zcpackage.getPackageVersionEntity(mainContext.getVersionId());
                logger.log(Level.SEVERE,"package id in install -- " + mainContext.getZCPackage().getPackageEntity().getPackageId() + " Package version id-- "+packageVersion.getPackageVersionId()+" developer-- "+mainContext.getDeveloperSpaceId()+" file path -- "+packageVersion.getFilePath());
                InputStream packageFileInputStream = null;
                ZipInputStream ziss = null;
                try {
                    packageFileInputStream = CreatorFileAPI.getInstance(SpaceUtil.zfsToConnect(mainContext.getDeveloperSpaceId().toString())).getFile(packageVersion.getFilePath());
                    ziss = new ZipInputStream(packageFileInputStream);
                    int limit = 0;
                    ZipEntry entry = null;
                    JSONObject patchJson = new JSONObject();
                    Map<Long, String> patchesMap = new HashMap<>();
                    String content = null;
                    // getNextEntry runs before the limit is checked, so at most 2001 entries are
                    // handled, with limit 0 to 2000. Entries after that are ignored.
                    while((entry = ziss.getNextEntry()) != null && limit <= 2000){
                        String name = entry.getName();
                        BufferedReader br = new BufferedReader(new InputStreamReader(ziss));
                        if(name.endsWith(".ds")){
                            StringBuffer nb = new StringBuffer();
                            String ss = null;
                            while((ss = br.readLine()) != null){
                                nb.append(ss);
                                nb.append("\n");
                            }
                            content = nb.toString();
                            Long packageComponentId = Long.parseLong(name.substring(0, name.length() - 3));
                            patchesMap.put(packageComponentId, content);
                        }
                        else{
                            if(name.contains("METAINFO")){
                                StringBuffer nb = new StringBuffer();
                                String ss = null;
                                while((ss = br.readLine()) != null){
                                    nb.append(ss);
                                    nb.append("\n");
                                }
                                content = nb.toString();
                                patchJson = new JSONObject(content);
                            }
                        }
                        limit++;
                    }
                    logger.log(Level.INFO, "Installing patchJson ::::" + patchJson);
                    Iterator<Long> patchIterator = patchesMap.keySet().iterator();
                    ZCUniqueComponents zcuniqueComponents = mainContext.getZCUniqueComponents();
                    while(patchIterator.hasNext()){
                        Long packageComponentId = patchIterator.next();
                        Package_Components packageComponent = mainContext.getZCPackage().getPackageComponentsEntity(packageComponentId, true);
                        Unique_Components uniqueComponent = zcuniqueComponents.getUniqueComponentsEntity(packageComponent.getUniqueComponentId());
                        Integer componentType = uniqueComponent.getType();
                        // Scripts of other types are read but get no patch.
                        if (componentType.equals(PackageConstants.PackageComponentType.PROFILE.getIntValue())) {
                            Long componentId = uniqueComponent.getComponentId();
                            Patch patch = Patch.getInstance(componentType, componentId);
                            content = patchesMap.get(packageComponentId);
                            patch.setContent(content);
                            patch.setMainContext(mainContext);
                            JSONObject componentJson = patchJson.getJSONObject(PatchKey.get(componentType + "#" + packageComponentId).toString());
                            Package_Component_Versions packageComponentVersion = zcpackage.getPackageComponentVersionEntity(packageComponentId, mainContext.getVersionId());
                            patch.setComponentName(packageComponentVersion.getLinkName());
                            // A patch that already reports DELETED keeps that status. Every other
                            // profile is forced to MODIFIED.
                            if (!PackageConstants.PackageComponentStatus.DELETED.equals(patch.getPackageComponentStatus())) {
                                patch.setStatus(PackageConstants.PackageComponentStatus.MODIFIED);
                            }
                            mainContext.addPatch(patch);
                            patch.setComponentJson(componentJson);
                        }
                    }
                    AppDetails appDetails = new AppDetails(mainContext.getZCApplication());
                    mainContext.setAppDetails(appDetails);
                } catch(Exception ex) {
                    logger.log(Level.SEVERE, ex.getMessage(), ex);
                    if(ex instanceof PatchException) {
                        throw ex;
                    }
                    throw new PatchException(PatchException.ErrorCode.INTERNAL_ERROR);
                } finally {
                    try {
                        AppCreatorUtil.closeResource(ziss, packageFileInputStream);
                    } catch(Exception e) {
                        logger.log(Level.SEVERE, e.getMessage(), e);
                        throw new PatchException(PatchException.ErrorCode.INTERNAL_ERROR);
                    }
                }
                logger.log(Level.INFO, "Total time taken for Process Patch :::" + (System.currentTimeMillis() - beforeInstallProcessStart));
                break;
            }
            // Loads the whole app script of the version through the developer space's
            // ZohoCreatorBean and stores it on the context. No patches are built.
            case ENTIREAPPDSINSTALL :
                try {
                    ZCPackage zcpackage = mainContext.getZCPackage();
                    Package_Versions packageVersion = zcpackage.getPackageVersionEntity(mainContext.getVersionId());
                    ZohoCreatorBean zcBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBean",mainContext.getDeveloperSpaceId().toString());
                    mainContext.setEntireAppDS(zcBean.getEntireAppDsScript(packageVersion.getFilePath()));
                    // break sits inside the try, so a successful load never runs the catch. Errors
                    // are logged and rethrown unchanged, not wrapped in PatchException.
                    break;
                } catch (Exception e) {
                    logger.log(Level.SEVERE, "Error while processing entire app ds", e);
                    throw e;
                }
            default:
                break;
        }
        //return true lets the chain stop processing the current command 
        //and run postprocess for all the visited commands, return false lets the chain continue invoking other commands.
        return false;
    }

    /**
     * Builds the version range text for sync. The start name is the version after the previous
     * one, and the end name is the version being installed.
     */
    private String getVersionDescForSync(Long versionId, Long prevVersionId, ZCPackage zcpackage) throws DataAccessException {
        String prevVersionName = zcpackage.getNextPackageVersion(prevVersionId);
        String curVersionName = zcpackage.getPackageVersion(versionId);

        // Example: next-after-previous "1.4" and current "1.4" give "version  1.4". Names "1.2"
        // and "1.4" give "versions  1.2to version 1.4".
        if(curVersionName.equals(prevVersionName)) {
            return "version " + " " + curVersionName;
        }
        return "versions " + " " + prevVersionName + "to" + " " + "version" + " " + curVersionName;
    }

    @Override
    @SuppressWarnings("UseSpecificCatch")
    public boolean postprocess(Context context, Exception exception){
        logger.log(Level.INFO, "executing postprocess in "+getClass().getName());
        return false;
    }

    /**
     * Adds one patch for each package component id in pkgCompVersionMap with the given status. The
     * name comes from the previous-version map unless the status is ADDED. Sync entries and lazy
     * report links are added as for legacy install. Returns the number of ids looped over.
     */
    private int fillPatches(Map pkgCompVersionMap, Map packageComponentVersionMap, Map prevPackageComponentVersionMap, PatchContext mainContext, Map patchesMap, PackageConstants.PackageComponentStatus status, Long totalWeightage, JSONObject syncJsonData) throws Exception {
        Iterator<Long> PkgCompVersions = pkgCompVersionMap.keySet().iterator();
        String devScopeId = mainContext.getDeveloperSpaceId().toString();
        String appLinkName = mainContext.getZCApplication().getApplicationLinkName();
        String componentName = null, content;
        int componentCount = 0;
        JSONObject packageDetailsJSON = mainContext.getPackageDetailsJSON();
        Patch patch;
        ZCPackage zcPackage = mainContext.getZCPackage();
        ZCUniqueComponents zcuniqueComponents = mainContext.getZCUniqueComponents();
        Package_Versions packageVersion = zcPackage.getPackageVersionEntity(mainContext.getVersionId());
        JSONObject patchJson = mainContext.getPatchJSON();
        JSONObject componentJson, syncJsonValue;
        Boolean isSyncNeeded;
        while (PkgCompVersions.hasNext()) {
            // The count goes up before any skip, so components skipped below as env-config or
            // profile mismatches are still counted.
            componentCount++;
            componentName = null;
            Long packageComponentId = PkgCompVersions.next();
            Package_Components packageComponent = mainContext.getZCPackage().getPackageComponentsEntity(packageComponentId, true);
            Unique_Components uniqueComponent = zcuniqueComponents.getUniqueComponentsEntity(packageComponent.getUniqueComponentId());
            Integer componentType = uniqueComponent.getType();
            Long componentId = uniqueComponent.getComponentId();
            Package_Component_Versions prevPkgComponentVersion = (Package_Component_Versions) prevPackageComponentVersionMap.get(packageComponentId);
            // Clients that are not platform clients, outside a common publish, keep every type.
            // Otherwise env-config types are skipped. Non-NONE statuses of non-env-config types
            // set CommonAppUtil.isCacheInvalid.
            if ((!mainContext.getIsPlatformClient() && !ServiceCreatorUtils.isCommonPublish.get()) || !PackageConstants.PLATFORM_PRODUCTION_ENV_CONFIG_PATCHES.contains(componentType)) {
                if (!status.equals(PackageConstants.PackageComponentStatus.NONE) && !PackageConstants.PLATFORM_PRODUCTION_ENV_CONFIG_PATCHES.contains(componentType)) {
                    CommonAppUtil.isCacheInvalid.set(true);
                }
            } else {
                continue;
            }
            // As in the legacy path, a profile is skipped when exactly one of the client and
            // developer spaces has the new share module enabled.
            if (componentType.equals(PackageConstants.PackageComponentType.PROFILE.getIntValue())) {
                boolean clientNewShare = mainContext.getZCAccount().isNewShareModuleEnabled(); //client
                ZohoCreatorBean zcBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBean", devScopeId); //dev
                boolean devNewShare = zcBean.isNewShareModuleEnabled();
                if (clientNewShare && !devNewShare) {
                    continue;
                } else if (!clientNewShare && devNewShare) {
                    continue;
                }
            }
            patch = Patch.getInstance(componentType, componentId);
            content = (String) patchesMap.get(packageComponentId);
            patch.setContent(content);
            patch.setMainContext(mainContext);
            // Lazy reports are found by the same "view =" test, which also needs a script in
            // patchesMap. A null content here throws.
            if (componentType.equals(PackageConstants.PackageComponentType.REPORT.getIntValue()) && content.contains("view =")) {
                mainContext.addLazyReportPatch(patch);
            }
            // The METAINFO key uses the package component id. After the merge in execute, entries
            // from the previous version count too.
            componentJson = patchJson.getJSONObject(PatchKey.get(componentType + "#" + packageComponentId).toString());
            Package_Component_Versions packageComponentVersion = (Package_Component_Versions) packageComponentVersionMap.get(packageComponentId);
            // ADDED ids may have no previous record, so they take the current name.
            // Deleted-by-absence ids have no current record, so the other statuses take the
            // previous name.
            componentName = !status.equals(PackageConstants.PackageComponentStatus.ADDED) ? prevPkgComponentVersion.getLinkName() : packageComponentVersion.getLinkName();
            // For the listed types a link name change between the previous and current records is
            // recorded as a rename pair. The list here does not include PLAN, unlike the legacy
            // walk.
            if (status.equals(PackageConstants.PackageComponentStatus.MODIFIED)) {
                if (componentType.equals(PackageConstants.PackageComponentType.FORM.getIntValue()) || PackageUtil.isFormFieldType(componentType) || componentType.equals(PackageConstants.PackageComponentType.SECTION.getIntValue()) || componentType.equals(PackageConstants.PackageComponentType.SECTIONC5.getIntValue()) || componentType.equals(PackageConstants.PackageComponentType.MOBILE_SECTION.getIntValue()) || componentType.equals(PackageConstants.PackageComponentType.TABLET_SECTION.getIntValue()) || componentType.equals(PackageConstants.PackageComponentType.REPORT.getIntValue()) || componentType.equals(PackageConstants.PackageComponentType.PAGE.getIntValue()) || componentType.equals(PackageConstants.PackageComponentType.FUNCTION.getIntValue()) || componentType.equals(PackageConstants.PackageComponentType.SCHEDULECUSTOM.getIntValue()) || componentType.equals(PackageConstants.PackageComponentType.SCHEDULEFORM.getIntValue()) || componentType.equals(PackageConstants.PackageComponentType.PROFILE.getIntValue()) || componentType.equals(PackageConstants.PackageComponentType.FORMBUTTON.getIntValue()) || componentType.equals(PackageConstants.PackageComponentType.FORMRECORDSUMMARY.getIntValue()) || componentType.equals(PackageConstants.PackageComponentType.PAGEC5.getIntValue()) || componentType.equals(PackageConstants.PackageComponentType.FORMWORKFLOWC5.getIntValue()) || componentType.equals(PackageConstants.PackageComponentType.SCHEDULEC5.getIntValue()) || componentType.equals(PackageConstants.PackageComponentType.FEATURE.getIntValue())) {
                    if (!packageComponentVersion.getLinkName().equals(componentName)) {
                        patch.setNewLinkName(packageComponentVersion.getLinkName());
                        patch.setOldLinkName(componentName);
                    }
                }
            }
            patch.setComponentName(componentName);
            patch.setStatus(status);
            mainContext.addPatch(patch);
            patch.setComponentJson(componentJson);
            // The same sync test as in execute is worked out again for each component from the
            // context.
            isSyncNeeded = PackageConstants.SyncEnabledApps.isSyncEnabled(devScopeId, appLinkName, mainContext.isOnlyPrepareChangeSet()) && !mainContext.getIsPlatformClient();
            if (isSyncNeeded && status != PackageConstants.PackageComponentStatus.NONE) {
                syncJsonValue = new JSONObject();
                syncJsonValue.put("componentId", componentId);
                syncJsonValue.put("status", status);
                if (status == PackageConstants.PackageComponentStatus.MODIFIED && patch.getNewLinkName() != null) {
                    syncJsonValue.put("NewLinkName", patch.getNewLinkName());
                    syncJsonValue.put("OldLinkName", patch.getOldLinkName());
                }
                //Handling of form and section link names for app components
                if (componentJson.has("formId")) {
                    componentJson.put("formLinkName", CPAImplUtil.MMB.getForm((Long) componentJson.get("formId")).getFormLinkName());
                }
                if (componentJson.has("sectionId")) {
                    Long sectionid = Long.parseLong(componentJson.get("sectionId").toString());
                    componentJson.put("sectionLinkName", ZohoCreatorUtil.getSectionLinkName(sectionid));
                }
                if (componentJson.has("tabletSectionId")) {
                    Long sectionid = Long.parseLong(componentJson.get("tabletSectionId").toString());
                    componentJson.put("tabletSectionLinkName", ZohoCreatorUtil.getSectionLinkName(sectionid));
                }
                if (componentJson.has("phoneSectionId")) {
                    Long sectionid = Long.parseLong(componentJson.get("phoneSectionId").toString());
                    componentJson.put("phoneSectionLinkName", ZohoCreatorUtil.getSectionLinkName(sectionid));
                }
                if ((status == PackageConstants.PackageComponentStatus.MODIFIED) && componentType.equals(PackageConstants.PackageComponentType.FORMSUBFORMFIELD.getIntValue())) {
                    ZCUniqueComponents zcu = mainContext.getZCUniqueComponents();
                    String moreInfo = zcu.getUniqueComponentsEntity(componentId, componentType).getMoreInformation();
                    if (moreInfo != null) {
                        JSONObject json = new JSONObject(moreInfo);
                        if (json.has("fieldLinkNameChnages")) {
                            JSONObject json2 = new JSONObject(json.get("fieldLinkNameChnages").toString());
                            Iterator<String> keys = json2.keys();
                            JSONArray subFormModifiedLinkNameArray = new JSONArray();
                            while (keys.hasNext()) {
                                String key = keys.next();
                                JSONObject subFormModifiedLinkName = new JSONObject();
                                subFormModifiedLinkName.put("formComponentLabel", key);
                                subFormModifiedLinkName.put("newFormCompLinkName", json2.get(key).toString());
                                subFormModifiedLinkNameArray.put(subFormModifiedLinkName);
                            }
                            componentJson.put("fieldLinkNameChnages", subFormModifiedLinkNameArray);

                        }
                    }
                }
                syncJsonValue.put("componentJson", componentJson);
                syncJsonValue.put("content", content);
                // The key is the type, a hyphen and the chosen link name, the same format that
                // SYNCSERVICE parses.
                syncJsonData.put(componentType + "-" + componentName.toString(), syncJsonValue);
                syncJsonData.put("previousVersionId", mainContext.getPreviousVersionId());
            }

            if (mainContext.isService() && PackageConstants.PackageWeightage.patchList.contains(patch.getComponentType()) && packageDetailsJSON.has("component_details")) {
                // Sum up the component weightage
                JSONObject componentDetails = packageDetailsJSON.getJSONObject("component_details");
                // totalWeightage is a Long parameter, so += rebinds only this method's local copy.
                totalWeightage += componentDetails.getInt(patch.getComponentType() + "#" + packageComponentId);
            }

            // Same workflow time rule as the legacy path, against the same threshold.
            if (PackageConstants.ALL_WORKFLOW_TYPES.contains(patch.getComponentType()) && (PackageConstants.PackageComponentStatus.ADDED.getStringValue().equals(patch.getPackageComponentStatus().getStringValue()) || PackageConstants.PackageComponentStatus.MODIFIED.getStringValue().equals(patch.getPackageComponentStatus().getStringValue()))) {
                if (uniqueComponent.getModifiedDate().getTime() < DelugeFunctionUtil.crm_integ_task_sign_modified_date) {
                    patch.setWorkflowModifiedTime(uniqueComponent.getModifiedDate().getTime());
                } else if (uniqueComponent.getModifiedDate().getTime() > DelugeFunctionUtil.crm_integ_task_sign_modified_date && packageVersion.getCreationDate().getTime() < DelugeFunctionUtil.crm_integ_task_sign_modified_date) {
                    patch.setWorkflowModifiedTime(zcPackage.getPackageVersionEntity(mainContext.getVersion()).getCreationDate().getTime());
                }
            }
        }

        // Runs after each call over all patches so far. Device report patches whose component id
        // matches any lazy report patch are added as lazy patches.
        List<Patch> result = mainContext.getPatches().stream().filter(patch1 -> patch1.getPackageComponentType().equals(PackageConstants.PackageComponentType.PHONE_REPORT) || patch1.getPackageComponentType().equals(PackageConstants.PackageComponentType.TABLET_REPORT)).collect(Collectors.toList());
        List<Long> lazyReportIds = mainContext.getLazyReportPatches().stream().map(eachPatch -> eachPatch.getComponentId()).collect(Collectors.toList());
        result.forEach(eachDevicePatch -> {
            if (lazyReportIds.contains(eachDevicePatch.getComponentId())) {
                mainContext.addLazyPatch(eachDevicePatch);
            }
        });

        // The count includes skipped ids, so it can be larger than the number of patches added.
        return componentCount;
    }

    /**
     * Decides whether INSTALL uses grouped labeling. It is chosen for a common publish, for
     * platform clients whose service is a Zoho service or has common deluge on with flag 863, and
     * otherwise by flag 864.
     */
    private boolean isNewStatusLabelingEnabled(PatchContext mainContext) throws Exception {
        if (ServiceCreatorUtils.isCommonPublish.get()) {
            return true;
        } else if (mainContext.getIsPlatformClient()) {
            // For platform clients the developer space's ServiceCreatorBean is asked for the
            // service behind the package's application.
            ServiceCreatorBean devSCBean = (ServiceCreatorBean) BeanUtil.lookup("ServiceCreatorBean", mainContext.getDeveloperSpaceId().toString());
            ZCService zcService = devSCBean.getService(mainContext.getZCPackage().getApplicationId());
            if (zcService.isZohoService() || (FeatureUtil.isFeatureEnabled(863) && devSCBean.isCommonDelugeForDevEnabled())) {
                return true;
            }
        }
        // When the platform client checks do not decide, the result falls back to flag 864, as for
        // every other account.
        return FeatureUtil.isFeatureEnabled(864);
    }

}
