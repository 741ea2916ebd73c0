/*
 * Builds and renders pre-validation data for deploying application packages. loadFromZFS reads the
 * zipped version archive of each application in a package and fills caller-supplied maps: a
 * PreValidateMeta and a RenameHolder per application ID, plus sets of component IDs to skip in the
 * data loss, no-duplicate and permission checks. constructPrevalidateMeta turns one prevalidation
 * JSON into a PreValidateMeta. constructResponse later walks the per-application metas, resolves
 * display names against application metadata and assembles one JSON response grouped by check
 * category and application link name. The remaining helpers look up report, link and display names
 * for fields.
 */
package com.zoho.creator.packages.v2.util;

import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.creator.cda.access.db.CDACriteria;
import com.zoho.creator.file.CreatorFileAPI;
import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.edit.util.PopulationUtil;
import com.zoho.creator.entitymodel.appcreator.Published_Component;
import com.zoho.creator.environment.metaobject.ZCPublishedComponent;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.metaobject.ZCView;
import com.zoho.creator.metaobject.ZCViewField;
import com.zoho.creator.packages.v2.action.PreValidatorAction;
import com.zoho.creator.packages.v2.patchMeta.ComponentPreVal;
import com.zoho.creator.packages.v2.patchMeta.PreValidateMeta;
import com.zoho.creator.packages.v2.patchMeta.RenameHolder;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.json.JSONArray;
import org.json.JSONObject;

public class PreValidationUtil {

    private static final Logger LOGGER = Logger.getLogger(PreValidationUtil.class.getName());

    /**
     * Splits at the last '#', replaces the part before it with its renamed value if the map has
     * one, and keeps the suffix unchanged. For example "Orders#12" with the map {"Orders" →
     * "Sales"} gives "Sales#12", while an unmapped name comes back as it was. A name without '#'
     * makes lastIndexOf return -1, and substring(0, -1) then throws
     * StringIndexOutOfBoundsException.
     */
    public static String resolveComponentName(String compName, Map<String, String> upToDateCompRenameMap) {
        String name = compName.substring(0, compName.lastIndexOf("#"));
        StringBuilder sb = new StringBuilder();
        sb.append(upToDateCompRenameMap.getOrDefault(name, name));
        sb.append("#");
        sb.append(compName.substring(compName.lastIndexOf("#") + 1, compName.length()));
        return sb.toString();
    }
    
    /**
     * Each section of the input is optional, and a missing key is simply skipped, so an empty JSON
     * gives an empty PreValidateMeta. Data loss field and form arrays both go through addDataLoss.
     * Permission arrays carry their category name so that PreValidateMeta can tell profiles from
     * roles.
     */
    public static PreValidateMeta constructPrevalidateMeta(JSONObject prevalJSON) throws Exception {

        PreValidateMeta preValMeta = new PreValidateMeta();
        JSONArray noDuplicateJson = prevalJSON.optJSONArray(PrevalidationConstants.NODUPLCATES);
        JSONArray postPublishJson = prevalJSON.optJSONArray(PrevalidationConstants.POSTPUBLISH);
        JSONObject dataLossJson = prevalJSON.optJSONObject(PrevalidationConstants.DATALOSS);
        JSONObject permissionJson = prevalJSON.optJSONObject(PrevalidationConstants.PERMISSIONS);

        if (noDuplicateJson != null) {
            preValMeta.addNoDuplicates(noDuplicateJson);
        }
        if (postPublishJson != null) {
            preValMeta.addPostPublish(postPublishJson);
        }
        if (dataLossJson != null) {
            JSONArray fieldArray = dataLossJson.optJSONArray(PrevalidationConstants.FIELDS);
            JSONArray formArray = dataLossJson.optJSONArray(PrevalidationConstants.FORMS);
            if (fieldArray != null) {
                preValMeta.addDataLoss(fieldArray);
            }
            if (formArray != null) {
                preValMeta.addDataLoss(formArray);
            }
        }
        if (permissionJson != null) {
            JSONArray profileArray = permissionJson.optJSONArray(PrevalidationConstants.PROFILES);
            JSONArray roleArray = permissionJson.optJSONArray(PrevalidationConstants.ROLES);
            if (profileArray != null) {
                preValMeta.addPermission(profileArray, PrevalidationConstants.PROFILES);
            }
            if (roleArray != null) {
                preValMeta.addPermission(roleArray, PrevalidationConstants.ROLES);
            }
        }
        return preValMeta;
    }
    
    /**
     * Queries every Deployment_App_Version row of the package and mutates the three maps passed in
     * rather than returning a result. globalAddedComponents may already hold skip sets for an
     * application. These are reused and extended, not replaced.
     */
    public static void loadFromZFS(Long packageID, Map<Long, PreValidateMeta> appNameVSPrevalidateMeta, Map<Long, RenameHolder> appRenameMap,
            Map<Long, Map<String, HashSet<Long>>> globalAddedComponents) throws Exception {

        SelectQuery fetchVersion = new SelectQueryImpl(new Table("Deployment_App_Version"));
        fetchVersion.addSelectColumn(new Column("Deployment_App_Version", "*"));
        Criteria criteria = CDACriteria.get(new Column("Deployment_App_Version", "DEPLOYMENT_PACKAGE_ID"), packageID, 0);
        fetchVersion.setCriteria(criteria);
        DataObject dataObject = PopulationUtil.getPersistence().get(fetchVersion);

        Iterator<Row> dataRows = dataObject.getRows("Deployment_App_Version");
        while (dataRows.hasNext()) {

            Row dataRec = dataRows.next();
            Long appID = (Long) dataRec.get("APPLICATION_ID");

            // When the application has no entry yet, a fresh map is used. It only becomes visible
            // to the caller through the put at the end of the loop.
            Map<String, HashSet<Long>> componentsToBeSkippedMap = globalAddedComponents.getOrDefault(appID, new HashMap<>());

            // The getOrDefault calls do not store their defaults, so the new sets created here are
            // written back after the patches are scanned.
            HashSet<Long> dataLosscomponentsToBeSkipped = componentsToBeSkippedMap.getOrDefault(PrevalidationConstants.DATALOSSTOBESKIPPED,
                    new HashSet<>());
            HashSet<Long> noDuplicatecomponentsToBeSkipped = componentsToBeSkippedMap.getOrDefault(PrevalidationConstants.NODUPLICATETOBESKIPPED,
                    new HashSet<>());
            HashSet<Long> permissionscomponentsToBeSkipped = componentsToBeSkippedMap.getOrDefault(PrevalidationConstants.PERMISSIONSTOBESKIPPED,
                    new HashSet<>());
            HashSet<Long> addedFields = componentsToBeSkippedMap.getOrDefault(PrevalidationConstants.ADDEDFIELDS,
                    new HashSet<>());

            String filePath = (String) dataRec.get("ZFS_FILE_PATH");
            JSONObject jsonPatches = new JSONObject();

            // Try-with-resources closes both streams. Any exception while reading or parsing the
            // archive is only logged, and the loop then goes on with whatever was gathered. In
            // that case jsonPatches may stay empty, yet the application's skip sets are still
            // stored below.
            try (InputStream inputStream = CreatorFileAPI.getInstance().getFile(filePath);
                    ZipInputStream zis = new ZipInputStream(inputStream);) {
                ZipEntry entry = zis.getNextEntry();
                while (entry != null) {
                    if (!entry.isDirectory()) {
                        String name = entry.getName();
                        String content;
                        int size;
                        // Reads the whole current entry into memory in 1024-byte chunks. The read
                        // returns -1 at the end of the current entry, not at the end of the
                        // archive.
                        byte[] buffer = new byte[1024];
                        ByteArrayOutputStream bos = new ByteArrayOutputStream();
                        while ((size = zis.read(buffer, 0, buffer.length)) != -1) {
                            bos.write(buffer, 0, size);
                        }
                        // ByteArrayOutputStream.toString decodes with the platform default
                        // charset.
                        content = bos.toString();
                        // Entries are matched by exact name, and any other entry is ignored.
                        switch (name) {
                            case "Summary_File_Changeset":
                                JSONObject changesetJSON = new JSONObject(content);
                                // getJSONObject throws if "patchData" is missing. That aborts the
                                // rest of this archive through the catch below.
                                jsonPatches = changesetJSON.getJSONObject("patchData");
                                break;
                            case "Installation_Action_Rename":
                                JSONArray renameJSON = new JSONArray(content);
                                RenameHolder preValRename = new RenameHolder(renameJSON);
                                appRenameMap.put(appID, preValRename);
                                break;
                            case "Prevalidation_File":
                                JSONObject preValJSON = new JSONObject(content);
                                // The base application's link name is attached only when the
                                // prevalidation JSON is non-empty.
                                if (preValJSON.length() != 0) {
                                    preValJSON.put(PrevalidationConstants.APPLINK_NAME,
                                            MetaManagerBeanImpl.getInstance()
                                                    .getApplication(EnvironmentUtil.getBaseAppID(appID.longValue()))
                                                    .getApplicationLinkName());
                                }

                                // A meta is stored even for an empty JSON, so an application whose
                                // archive has this entry always gets a possibly empty
                                // PreValidateMeta.
                                PreValidateMeta preValMeta = PreValidationUtil.constructPrevalidateMeta(preValJSON);
                                appNameVSPrevalidateMeta.put(appID, preValMeta);

                                // IDs listed under the disabled no-duplicate key are added to the
                                // no-duplicate skip set.
                                JSONArray disabledFields = preValJSON.optJSONArray(PrevalidationConstants.DISABLEDNNODUPLICATEFIELDS);
                                if (disabledFields != null) {
                                    for (int i = 0; i < disabledFields.length(); i++) {
                                        noDuplicatecomponentsToBeSkipped.add(disabledFields.getLong(i));
                                    }
                                }
                                break;
                            default :
                                break;
                        }
                    }
                    // closeEntry is called before getNextEntry, so the stream is positioned at the
                    // next entry's header.
                    zis.closeEntry();

                    entry = zis.getNextEntry();
                }
            }catch (Exception e) {
                LOGGER.log(Level.SEVERE, "Exception while fetching version meta from ZFS :::" + e.getMessage(), e);
            }

            // Keys are "<type code>#<component id>"; for example "3#1234" gives the type from
            // fromValue(3) and ID 1234. A key without '#' makes substring(0, -1) throw, and
            // because this loop is outside the try block, the exception leaves loadFromZFS.
            Iterator<String> patchJsonIterator = jsonPatches.keys();
            while (patchJsonIterator.hasNext()) {
                String key = patchJsonIterator.next();
                int index = key.indexOf("#");
                PackageConstants.PackageComponentTypes componentType = PackageConstants.PackageComponentTypes.fromValue(Integer.parseInt(key.substring(0, index)));
                Long componentId = Long.parseLong(key.substring(index + 1));
                JSONObject componentJson = jsonPatches.getJSONObject(key);

                // Only patches whose status is ADDED are recorded. Forms go to the data loss skip
                // set, fields to addedFields, and roles and profiles to the permission skip set.
                // Other component types and statuses are ignored.
                if (componentJson.has(PrevalidationConstants.STATUS)) {
                    PackageConstants.PatchStatus status = PackageConstants.PatchStatus.fromValue(componentJson.getString(PrevalidationConstants.STATUS));
                    if (PackageConstants.PatchStatus.ADDED.equals(status)) {
                        switch (componentType) {
                            case FORM :
                                dataLosscomponentsToBeSkipped.add(componentId);
                                break;
                            case FORMFIELD :
                                addedFields.add(componentId);
                                break;
                            case ROLE :
                            case USER_PROFILE :
                            case PORTAL_PROFILE :
                                permissionscomponentsToBeSkipped.add(componentId);
                                break;
                            default :
                                break;
                        }
                    }
                }
            }
            // Added fields also join the data loss skip set, so that set covers added forms and
            // added fields, while ADDEDFIELDS keeps the fields alone.
            dataLosscomponentsToBeSkipped.addAll(addedFields);

            // These puts are needed because sets obtained through getOrDefault defaults are not
            // yet in the map.
            componentsToBeSkippedMap.put(PrevalidationConstants.DATALOSSTOBESKIPPED, dataLosscomponentsToBeSkipped);
            componentsToBeSkippedMap.put(PrevalidationConstants.NODUPLICATETOBESKIPPED, noDuplicatecomponentsToBeSkipped);
            componentsToBeSkippedMap.put(PrevalidationConstants.PERMISSIONSTOBESKIPPED, permissionscomponentsToBeSkipped);
            componentsToBeSkippedMap.put(PrevalidationConstants.ADDEDFIELDS, addedFields);
            globalAddedComponents.put(appID, componentsToBeSkippedMap);
        }
    }
 
    /**
     * For each component, looks up its form in the given application. When a subform link name is
     * set, it records the subform field's display name and then switches to the referenced form,
     * so the field lookup happens inside the subform. REPORT and REPORTLINKNAME both receive
     * reportLinkName. Array order follows HashSet iteration and is not stable.
     */
    private static JSONArray fieldJSONConstructor(HashSet<ComponentPreVal> fieldJSON,ZCApplication zcapp) throws Exception {
        JSONArray fieldArray = new JSONArray();
        for (ComponentPreVal eachField : fieldJSON) {
            JSONObject obj = new JSONObject();
            ZCForm form = zcapp.getForm(eachField.formLinkName);
            obj.put(PrevalidationConstants.FORMLINKNAME, eachField.formLinkName);
            obj.put(PrevalidationConstants.FORM, form.getDisplayName());

            if (eachField.subformLinkName != null) {
                ZCFormField subFormField = form.getFormField(eachField.subformLinkName);
                obj.put(PrevalidationConstants.SUBFORM, form.getFormField(eachField.subformLinkName).getDisplayName());
                obj.put(PrevalidationConstants.SUBFORMLINKNAME, eachField.subformLinkName);
                form = subFormField.getRefForm();
            }

            obj.put(PrevalidationConstants.FIELDLINKNAME, eachField.fieldLinkName);
            obj.put(PrevalidationConstants.FIELD, form.getFormField(eachField.fieldLinkName).getDisplayName());
            obj.put(PrevalidationConstants.REPORT, eachField.reportLinkName);
            obj.put(PrevalidationConstants.REPORTLINKNAME, eachField.reportLinkName);
            fieldArray.put(obj);
        }
        return fieldArray;
    }

    /**
     * Writes the type for every entry. A MODIFIED entry takes its form, subform and field display
     * names from the application, resolving the field inside the subform's referenced form. An
     * ADDED entry takes those names from the ComponentPreVal itself. Any other status carries only
     * the type and the link names. SUBFORMLINKNAME is written only when a subform is set.
     */
    private static JSONArray fieldJSONConstructorForPostPublish(HashSet<ComponentPreVal> fieldJSON,ZCApplication zcapp) throws Exception{
        JSONArray fieldArray = new JSONArray();
        for (ComponentPreVal eachField : fieldJSON) {
            JSONObject obj = new JSONObject();
            obj.put(PrevalidationConstants.TYPE, eachField.getType());
            if (eachField.getStatus().equals(PackageConstants.PatchStatus.MODIFIED)) {
                ZCForm form = zcapp.getForm(eachField.formLinkName);
                obj.put(PrevalidationConstants.FORM, form.getDisplayName());

                if (eachField.subformLinkName != null) {
                    ZCFormField subFormField = form.getFormField(eachField.subformLinkName);
                    obj.put(PrevalidationConstants.SUBFORM, form.getFormField(eachField.subformLinkName).getDisplayName());
                    form = subFormField.getRefForm();
                }

                obj.put(PrevalidationConstants.FIELD, form.getFormField(eachField.fieldLinkName).getDisplayName());
            } else if (eachField.getStatus().equals(PackageConstants.PatchStatus.ADDED)) {
                obj.put(PrevalidationConstants.FORM, eachField.getFormDisplayName());
                obj.put(PrevalidationConstants.SUBFORM, eachField.getSubFormDisplayName());
                obj.put(PrevalidationConstants.FIELD, eachField.getDisplayName());
            }

            obj.put(PrevalidationConstants.FORMLINKNAME, eachField.formLinkName);
            obj.put(PrevalidationConstants.FIELDLINKNAME, eachField.fieldLinkName);
            if (eachField.subformLinkName != null) {
                obj.put(PrevalidationConstants.SUBFORMLINKNAME, eachField.subformLinkName);
            }
            fieldArray.put(obj);
        }
        return fieldArray;
    }

    /**
     * Builds one response per call from the per-application metas. The dataLoss, permission,
     * postPublish and noDuplicates objects each collect one entry per application keyed by the
     * production link name. A category is added to responseObj only once some application has
     * contributed to it, so an empty map gives an empty JSON object.
     */
    public static JSONObject constructResponse(Map<Long, PreValidateMeta> finalPreValMeta, PrevalidationConstants.PreValContext contxt) throws Exception {

        // Turns a deleted-to-mapped component map into an array of {mapped, deleted} name pairs. A
        // checked JSON exception is wrapped in RuntimeException because the forEach lambda cannot
        // throw checked exceptions.
        Function<Map<ComponentPreVal, ComponentPreVal>, JSONArray> permissionConstrcutor = permissionMap->{
            JSONArray permissionArray = new JSONArray();
            permissionMap.forEach((deleted,mapped)->{
                JSONObject obj = new JSONObject();
                try {
                    obj.put(PrevalidationConstants.MAPPED, mapped.getComponentName());
                    obj.put(PrevalidationConstants.DELETED, deleted.getComponentName());
                    permissionArray.put(obj);
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }


            });
            return permissionArray;
        };

        JSONObject responseObj = new JSONObject();
        JSONObject noDuplicates = new JSONObject();
        JSONObject postPublish = new JSONObject();
        JSONObject permission = new JSONObject();
        JSONObject dataLoss = new JSONObject();
        MetaManagerBeanImpl mmb = (MetaManagerBeanImpl) MetaManagerBeanImpl.getInstance();

        for (Map.Entry<Long, PreValidateMeta> each : finalPreValMeta.entrySet()) {

            JSONObject tempJSONVar = new JSONObject();
            Long appID = each.getKey();
            PreValidateMeta appPreVal = each.getValue();
            // Display and link names always come from the base application, so the response keys
            // do not depend on the context. Only in SERVERVALIDATION are the component lookups
            // below switched to the next environment's application.
            Long targetAppID = EnvironmentUtil.getBaseAppID(appID);
            ZCApplication nextEnvZCAppObj = mmb.getApplication(targetAppID);
            String productionAppDisplayName = nextEnvZCAppObj.getApplicationDisplayName();
            String productionAppLinkName = nextEnvZCAppObj.getApplicationLinkName();
            if (contxt.equals(PrevalidationConstants.PreValContext.SERVERVALIDATION)) {

                targetAppID = EnvironmentUtil.getNextEnvironmentApp(appID);
                nextEnvZCAppObj = mmb.getApplication(targetAppID);

            }

            // Resolves each data loss form's display name from the lookup application.
            if (!appPreVal.dataLossForm.isEmpty()) {
                JSONArray formArray = new JSONArray();
                for (ComponentPreVal eachForm : appPreVal.dataLossForm) {
                    JSONObject obj = new JSONObject();
                    ZCForm form = nextEnvZCAppObj.getForm(eachForm.formLinkName);
                    obj.put(PrevalidationConstants.FORM, form.getDisplayName());
                    obj.put(PrevalidationConstants.FORMLINKNAME, eachForm.formLinkName);
                    formArray.put(obj);
                }
                tempJSONVar.put(PrevalidationConstants.FORMS, formArray);

            }
            // Field and subform entries are merged into one set before rendering, so equal
            // ComponentPreVal objects appear only once.
            HashSet<ComponentPreVal> fields = new HashSet<>();
            fields.addAll(appPreVal.dataLossField);
            fields.addAll(appPreVal.dataLossSubForm);
            JSONArray fieldArray = fieldJSONConstructor(fields,nextEnvZCAppObj);
            if (fieldArray.length() != 0) {
                tempJSONVar.put(PrevalidationConstants.FIELDS, fieldArray);
            }
            // APPDISPLAYNAME is added only after the emptiness check, because adding it first
            // would make every section look non-empty.
            if (tempJSONVar.length() != 0) {
                tempJSONVar.put(PrevalidationConstants.APPDISPLAYNAME, productionAppDisplayName);
                dataLoss.put(productionAppLinkName, tempJSONVar);
                // This put repeats for each application but stores the same dataLoss object each
                // time, so later applications only extend it.
                responseObj.put(PrevalidationConstants.DATALOSS, dataLoss);
            }

            tempJSONVar = new JSONObject();
            if (!appPreVal.profiles.isEmpty()) {

                tempJSONVar.put(PrevalidationConstants.PROFILES, permissionConstrcutor.apply(appPreVal.profiles));
            }

            if (!appPreVal.roles.isEmpty()) {
                tempJSONVar.put(PrevalidationConstants.ROLES, permissionConstrcutor.apply(appPreVal.roles));

            }
            if (tempJSONVar.length() != 0) {
                tempJSONVar.put(PrevalidationConstants.APPDISPLAYNAME, productionAppDisplayName);
                permission.put(productionAppLinkName, tempJSONVar);
                responseObj.put(PrevalidationConstants.PERMISSIONS, permission);
            }
            
            tempJSONVar = new JSONObject();
            fields = new HashSet<>();
            fields.addAll(appPreVal.postPublishField);
            fields.addAll(appPreVal.postPublishSubForm);
            fieldArray = fieldJSONConstructorForPostPublish(fields,nextEnvZCAppObj);
            if (fieldArray.length() != 0) {
                tempJSONVar.put(PrevalidationConstants.FIELDS, fieldArray);
            }
            if (tempJSONVar.length() != 0) {
                tempJSONVar.put(PrevalidationConstants.APPDISPLAYNAME, productionAppDisplayName);
                postPublish.put(productionAppLinkName, tempJSONVar);
                responseObj.put(PrevalidationConstants.POSTPUBLISH, postPublish);
            }

            tempJSONVar = new JSONObject();
            fields = new HashSet<>();
            fields.addAll(appPreVal.noDuplicatesfield);
            fields.addAll(appPreVal.noDuplicatesSubForm);
            // The no-duplicate fields are rendered first and then checked by PreValidatorAction
            // against the lookup application's link name. Only that action's result is reported,
            // together with the production application's link and display names.
            fieldArray = fieldJSONConstructor(fields,nextEnvZCAppObj);
            PreValidatorAction preValidatorAction = PreValidatorAction.getInstance();
            JSONArray noDuplicateResponse = preValidatorAction.noDuplicateValidation(fieldArray, nextEnvZCAppObj.getApplicationLinkName());
            if (noDuplicateResponse.length() != 0) {
                tempJSONVar.put(PrevalidationConstants.FIELDS, noDuplicateResponse);
                tempJSONVar.put(PrevalidationConstants.APPLINKNAME, productionAppLinkName);
                tempJSONVar.put(PrevalidationConstants.APPDISPLAYNAME, productionAppDisplayName);
                noDuplicates.put(productionAppLinkName, tempJSONVar);
                responseObj.put(PrevalidationConstants.NODUPLCATES, noDuplicates);
            }
        }

        return responseObj;
    }
    
    /**
     * Returns a map from field label name to report link name for the form's reports that pass the
     * filter below. Only labels in fieldLNames are kept. Inline subform fields are keyed as
     * "subformLabel#fieldLabel", for example "Items#Qty". When a field appears in several reports,
     * the later report overwrites the earlier one, so each field maps to a single report.
     */
    public static HashMap<String, String> checkAndAnalyseReportFields(String appLName,
			String frmLName, Set<String> fieldLNames) throws Exception {
		ZohoCreatorBean zcBean = AppCreatorUtil.getZohoCreatorBean();
    	ZCApplication zcapp = zcBean.getApplication(appLName);
    	ZCForm zcform = zcapp.getForm(frmLName);
    	HashMap<String,String> toRet = new HashMap<>();
    	for (Long eachViewId : zcform.getViewIdsList()) {
    		ZCView view = MetaManagerBeanImpl.getInstance().getView(eachViewId);
    		// only reports without base criteria that belong to a page are analysed
    		if(view.getBaseCriteriaEntity() != null || view.getPageId().longValue() == 0L){
    			continue;
    		}
    		Iterator <ZCViewField> fields = view.getViewFields().iterator();
    		while(fields.hasNext()) {
    				ZCViewField eachField = fields.next();
    				String fieldLableName = eachField.getFormComponentLabelName();
    				ZCFormField field = eachField.getFormField();
    				// Fields of an inline subform are prefixed with their parent field's label so
    				// they can match subform entries in fieldLNames.
    				if(field.getForm().isInlineSubForm()){
    					ZCFormField subFormField = field.getParentFieldForInlineSubformField();
                        fieldLableName = subFormField.getLabelName() + "#" + fieldLableName;
    				}
    			if(fieldLNames.contains(fieldLableName))
    				{
    				toRet.put(fieldLableName, view.getLinkName());
    				}
    		}
    	}
		return toRet;
	}

	/**
	 * Prefers the published component entry for this ID and type and returns its link name.
	 * Without such an entry it falls back to the label name of the form field with that ID.
	 */
	public static String getParentFieldLinkNameForPrevalidation(Long id, Long appID, PackageConstants.PackageComponentTypes componentType) throws Exception {
		String linkName = null;
		ZCPublishedComponent zcPub = MetaManagerBeanImpl.getInstance().getPublishedComponents(appID);
		Published_Component pub = zcPub.getPublishedComponentEntity(id, componentType.getIntValue());
		if(pub != null) {
			linkName = pub.getLinkName();
		}
		else {
			ZCFormField zcformfield=MetaManagerBeanImpl.getInstance().getFormField(id);
			linkName=zcformfield.getLabelName();
		}
		return linkName;
	}

	/**
	 * Same lookup as for the link name, but returns the published component's display name, or the
	 * form field's display name as the fallback.
	 */
	public static String getParentFieldDisplayNameForPrevalidation(Long id, Long appID, PackageConstants.PackageComponentTypes componentType) throws Exception {
		String displayName = null;
		ZCPublishedComponent zcPub = MetaManagerBeanImpl.getInstance().getPublishedComponents(appID);
		Published_Component pub = zcPub.getPublishedComponentEntity(id, componentType.getIntValue());
		if(pub != null) {
			displayName = pub.getDisplayName();
		}
		else {
			ZCFormField zcformfield=MetaManagerBeanImpl.getInstance().getFormField(id);
			displayName=zcformfield.getDisplayName();
		}
		return displayName;
	}
}
