/*
 * Collects pre-validation data for installing a deployment package and builds the pre-validation
 * response from it. loadFromZFS and loadUsingOnPremPreValJSON fill caller-owned maps keyed by
 * target app ID. They store a PreValidateMeta, a RenameHolder, and named sets of component IDs to
 * skip. The sets come from patch entries with status ADDED and from disabled no-duplicate field
 * lists. constructResponse then walks the PreValidateMeta map and resolves names against
 * application meta. It runs the no-duplicate and max-length checks through PreValidatorAction and
 * groups results per app link name. The remaining helpers resolve component, field and report
 * names for those steps.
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
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.edit.util.PopulationUtil;
import com.zoho.creator.entitymodel.appcreator.Published_Component;
import com.zoho.creator.environment.metaobject.ZCPublishedComponent;
import com.zoho.creator.file.CreatorFileAPI;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCView;
import com.zoho.creator.metaobject.ZCViewField;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.packages.v2.action.PreValidatorAction;
import com.zoho.creator.packages.v2.patchMeta.ComponentPreVal;
import com.zoho.creator.packages.v2.patchMeta.PreValidateMeta;
import com.zoho.creator.packages.v2.patchMeta.RenameHolder;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.json.JSONArray;
import org.json.JSONObject;

public class PreValidationUtil 
{

	private static final Logger LOGGER = Logger.getLogger(PreValidationUtil.class.getName());
	/**
	 * Splits compName at its last '#', maps the prefix through the rename map, and keeps the
	 * suffix unchanged. Example: "Orders#12" with {Orders→Sales} gives "Sales#12", and with no
	 * entry for "Orders" it stays "Orders#12". compName must contain '#'; otherwise lastIndexOf
	 * returns -1 and substring throws StringIndexOutOfBoundsException.
	 */
	public static String resolveComponentName(String compName, Map<String, String> upToDateCompRenameMap)
	{
		String name = compName.substring(0,compName.lastIndexOf("#"));

		StringBuilder sb = new StringBuilder();
		sb.append(upToDateCompRenameMap.getOrDefault(name, name));
		// Splitting at the last '#' keeps a prefix that itself contains '#' whole: "a#b#3" splits
		// into "a#b" and "3".
		sb.append("#").append(compName.substring(compName.lastIndexOf("#")+1,compName.length()));

		return sb.toString();

	}

	/**
	 * Every section is optional: opt* returns null for an absent key, and that section is skipped.
	 * Keys are matched exactly, so "maxLength" is camel case while the others are lower case. The
	 * data-loss "fields" and "forms" arrays both go through addDataLoss. The permission arrays
	 * pass their own key name so the meta can tell profiles from roles.
	 */
	public static PreValidateMeta constructPrevalidateMeta(JSONObject prevalJSON) throws Exception
	{
		PreValidateMeta preValMeta = new PreValidateMeta();
		JSONArray noDuplicateJson  = prevalJSON.optJSONArray("noduplicates");
		JSONArray maxLengthJson    = prevalJSON.optJSONArray("maxLength");
		JSONArray postPublishJson  = prevalJSON.optJSONArray("postpublish");
		JSONObject dataLossJson    = prevalJSON.optJSONObject("dataloss");
		JSONObject permissionJson  = prevalJSON.optJSONObject("permission");

		if(noDuplicateJson != null)
		{
			preValMeta.addNoDuplicates(noDuplicateJson);
		}
		if(maxLengthJson != null)
		{
			preValMeta.addMaxLength(maxLengthJson);
		}
		if(postPublishJson != null)
		{
			preValMeta.addPostPublish(postPublishJson);
		}
		if(dataLossJson != null)
		{
			JSONArray fieldArray = dataLossJson.optJSONArray("fields");
			JSONArray formArray  = dataLossJson.optJSONArray("forms");			
			if(fieldArray != null)
			{
				preValMeta.addDataLoss(fieldArray);
			}
			if(formArray != null)
			{
				preValMeta.addDataLoss(formArray);
			}
		}

		if(permissionJson != null)
		{
			JSONArray profileArray = permissionJson.optJSONArray("profiles");
			JSONArray roleArray = permissionJson.optJSONArray("roles");

			if(profileArray != null)
			{
				preValMeta.addPermission(profileArray,"profiles");
			}
			if(roleArray != null)
			{
				preValMeta.addPermission(roleArray,"roles");
			}
		}
		return preValMeta;
	}

	/**
	 * Reads every Deployment_App_Version row of the package. For each row it opens the zip at
	 * ZFS_FILE_PATH and merges its prevalidation, rename and changeset data into the three caller
	 * maps. The maps may already hold data from earlier calls, because skip sets for a target app
	 * are taken from globalAddedComponents and extended rather than replaced.
	 */
	public static void loadFromZFS(  Long packageID, 
			Map<Long,PreValidateMeta> appNameVSPrevalidateMeta, 
			Map<Long, RenameHolder> appRenameMap, 
			Map<Long, Map<String, HashSet<Long>>> globalAddedComponents, HashMap<Long, Long> developerVsClientAppId ) throws Exception
	{ 
		SelectQuery fetchVersion = new SelectQueryImpl(new Table("Deployment_App_Version"));
		fetchVersion.addSelectColumn(new Column("Deployment_App_Version","*"));
		Criteria criteria = ZCCriteria.get(new Column("Deployment_App_Version","DEPLOYMENT_PACKAGE_ID"),packageID,0);
		fetchVersion.setCriteria(criteria);
		DataObject dataObject = PopulationUtil.getPersistence().get(fetchVersion);
		Iterator<Row> dataRows = dataObject.getRows("Deployment_App_Version");
		while(dataRows.hasNext())
		{
			Row dataRec = dataRows.next();
			Long developerAppId = (Long) dataRec.get("APPLICATION_ID");
			// With a developer-to-client map, results are keyed by the client app ID. A developer
			// app missing from that map gives a null targetAppId, which is then used as the key.
			// Without the map, the developer app ID is the key.
			Long targetAppId = developerVsClientAppId != null ? developerVsClientAppId.get(developerAppId) : developerAppId;
			// getOrDefault hands back fresh empty containers when nothing is stored yet. They are
			// only written back at the end of the loop body, so the puts after the changeset loop
			// are what keep them.
			Map<String,HashSet<Long>> componentsToBeSkippedMap = globalAddedComponents.getOrDefault(targetAppId, new HashMap<>());

			HashSet<Long> dataLosscomponentsToBeSkipped = componentsToBeSkippedMap.getOrDefault("dataLossToBeSkipped", new HashSet<Long>());
			HashSet<Long> noDuplicatecomponentsToBeSkipped = componentsToBeSkippedMap.getOrDefault("noDuplicateToBeSkipped", new HashSet<Long>());			
			HashSet<Long> permissionscomponentsToBeSkipped = componentsToBeSkippedMap.getOrDefault("permissionsToBeSkipped", new HashSet<Long>());	
			
			HashSet<Long> addedFields = componentsToBeSkippedMap.getOrDefault("addedfields", new HashSet<Long>());	
			
			String filePath = (String) dataRec.get("ZFS_FILE_PATH");
			JSONObject jsonPatches = new JSONObject();

			try (InputStream inputStream = CreatorFileAPI.getInstance().getFile(filePath);
					ZipInputStream zis = new ZipInputStream(inputStream)) 
			{
				for(ZipEntry entry = zis.getNextEntry(); entry != null; entry = zis.getNextEntry()) 
				{

					if (!entry.isDirectory()) 
					{
						String name =  entry.getName();
						// Each entry is read fully into memory in 1024-byte chunks. read returns
						// -1 at the end of the current entry, not the end of the zip, so the loop
						// stops per entry.
						byte[] buffer = new byte[1024];
						ByteArrayOutputStream bos = new ByteArrayOutputStream();
						int size;
						while ((size = zis.read(buffer, 0, buffer.length)) != -1) {
							bos.write(buffer, 0, size);
						}

						// ByteArrayOutputStream.toString decodes with the platform default
						// charset.
						String content = bos.toString();

						// Entry names are matched exactly. Entries with other names are read and
						// then ignored.
						switch(name)
						{
						case "Prevalidation_File" :
							JSONObject preValJSON = new JSONObject(content);
							// appLinkName is added only to a non-empty prevalidation JSON. It is
							// taken from the base app of the developer app, not from targetAppId.
							if(preValJSON.length() != 0)
							{
								preValJSON.put("appLinkName", MetaManagerBeanImpl.getInstance().getApplication(EnvironmentUtil.getBaseAppID(developerAppId)).getApplicationLinkName());										
							}
							PreValidateMeta preValMeta = constructPrevalidateMeta(preValJSON);
							// put replaces any meta already stored for this target app, so a later
							// row for the same app overrides an earlier one. The same holds for
							// renames.
							appNameVSPrevalidateMeta.put(targetAppId, preValMeta);
							JSONArray disabledFields = preValJSON.optJSONArray("disabledNoDuplicateFields");
							if(disabledFields != null) {
								for(int i = 0; i < disabledFields.length(); i++) {
									// getLong throws if an element is not numeric, and that aborts
									// the load through the catch below.
									noDuplicatecomponentsToBeSkipped.add(disabledFields.getLong(i));
								}
							}
							break;

						case "Summary_File_Changeset" :
							jsonPatches = new JSONObject(content);
							// Only the "patchData" object is kept; getJSONObject throws when it is
							// absent.
							jsonPatches = jsonPatches.getJSONObject("patchData");
							break;

						case "Installation_Action_Rename":
							JSONArray renameJSON = new JSONArray(content);
							RenameHolder preValRename = new RenameHolder(renameJSON);
							appRenameMap.put(targetAppId, preValRename);
							break;

						}
					}
					zis.closeEntry();
				}
			}
			catch(Exception e)
			{
				// Any read or parse failure in this block aborts the whole load. Data already put
				// into the caller maps for earlier rows stays there.
				LOGGER.log(Level.SEVERE, "Exception while fetching version meta from ZFS :::"+e.getMessage(), e);
				throw DFSErrorHandlingUtil.logDFSExceptionAndReturnException(e);
			}

			// When the zip had no changeset entry, jsonPatches is still the empty object and this
			// loop does nothing.
			Iterator<String> patchJsonIterator = jsonPatches.keys();

			//Loading Changeset Information
			while(patchJsonIterator.hasNext()){
				String key = patchJsonIterator.next();
				// Keys have the form "<type value>#<component ID>". For "5#42", fromValue(5) gives
				// the type and 42 the ID. A key without '#' makes indexOf return -1, and substring
				// throws.
				int index = key.indexOf("#");
				PackageConstants.CreatorComponentType componentType = PackageConstants.CreatorComponentType.fromValue(Integer.parseInt(key.substring(0, index)));
				Long componentId = Long.parseLong(key.substring(index+1));

				JSONObject componentJson = jsonPatches.getJSONObject(key);
				if(componentJson.has("status"))
				{
					PackageConstants.PatchStatus status = PackageConstants.PatchStatus.fromValue(componentJson.getString("status"));
					// Only components added by the package are recorded. Modified, deleted or
					// status-less entries do not affect the skip sets.
					if(PackageConstants.PatchStatus.ADDED.equals(status))
					{
						// Added forms go straight to the data-loss skip set, and added fields are
						// collected separately. Added roles and user or portal profiles go to the
						// permission skip set; other types are ignored.
						switch(componentType)
						{
						case FORM :
							dataLosscomponentsToBeSkipped.add(componentId);
							break;
						case FORMFIELD:
							addedFields.add(componentId);
							break;
						case ROLE:
						case USER_PROFILE:
						case PORTAL_PROFILE:
							permissionscomponentsToBeSkipped.add(componentId);
							break;	
						}
					}
				}
			}
			// Added fields join the data-loss skip set as well, so that set ends up holding both
			// added forms and added fields. addedFields is also kept on its own under
			// "addedfields".
			dataLosscomponentsToBeSkipped.addAll(addedFields);
			componentsToBeSkippedMap.put("dataLossToBeSkipped", dataLosscomponentsToBeSkipped);
			componentsToBeSkippedMap.put("noDuplicateToBeSkipped", noDuplicatecomponentsToBeSkipped);
			componentsToBeSkippedMap.put("permissionsToBeSkipped", permissionscomponentsToBeSkipped);
			componentsToBeSkippedMap.put("addedfields", addedFields);

			globalAddedComponents.put(targetAppId, componentsToBeSkippedMap);

		}

	}


	/**
	 * Produces the same map entries as loadFromZFS from a supplied JSON instead of a database row
	 * and zip file. Here there is one app, "appIdForOnPremInstall", and the package ID as a string
	 * selects the entry in packageIdVsZipFilePathMap. That entry's value names the block in
	 * versionDetails. Missing required keys make get* throw JSONException.
	 */
	public static void loadUsingOnPremPreValJSON(  Long packageID, 
			Map<Long,PreValidateMeta> appNameVSPrevalidateMeta, 
			Map<Long, RenameHolder> appRenameMap, 
			Map<Long, Map<String, HashSet<Long>>> globalAddedComponents, JSONObject onPremPreValJSON ) throws Exception
	{ 
		Long appID = onPremPreValJSON.getLong("appIdForOnPremInstall");
		JSONObject packageIdVsZipFilePathMap = onPremPreValJSON.getJSONObject("packageIdVsZipFilePathMap");
		JSONObject zipFileDetails = onPremPreValJSON.getJSONObject("versionDetails").getJSONObject(packageIdVsZipFilePathMap.getString(packageID.toString()));

		Map<String,HashSet<Long>> componentsToBeSkippedMap = globalAddedComponents.getOrDefault(appID, new HashMap<>());

		HashSet<Long> dataLosscomponentsToBeSkipped = componentsToBeSkippedMap.getOrDefault("dataLossToBeSkipped", new HashSet<Long>());
		HashSet<Long> noDuplicatecomponentsToBeSkipped = componentsToBeSkippedMap.getOrDefault("noDuplicateToBeSkipped", new HashSet<Long>());			
		HashSet<Long> permissionscomponentsToBeSkipped = componentsToBeSkippedMap.getOrDefault("permissionsToBeSkipped", new HashSet<Long>());	
		
		HashSet<Long> addedFields = componentsToBeSkippedMap.getOrDefault("addedfields", new HashSet<Long>());	

		// Each of the three sections is optional here, unlike loadFromZFS, where a changeset entry
		// without "patchData" fails.
		if(zipFileDetails.has("jsonpatches"))
		{
			JSONObject jsonPatches = zipFileDetails.getJSONObject("jsonpatches");

			Iterator<String> patchJsonIterator = jsonPatches.keys();

			//Loading Changeset Information
			while(patchJsonIterator.hasNext()){
				String key = patchJsonIterator.next();
				int index = key.indexOf("#");
				PackageConstants.CreatorComponentType componentType = PackageConstants.CreatorComponentType.fromValue(Integer.parseInt(key.substring(0, index)));
				Long componentId = Long.parseLong(key.substring(index+1));

				JSONObject componentJson = jsonPatches.getJSONObject(key);
				if(componentJson.has("status"))
				{
					PackageConstants.PatchStatus status = PackageConstants.PatchStatus.fromValue(componentJson.getString("status"));
					if(PackageConstants.PatchStatus.ADDED.equals(status))
					{
						switch(componentType)
						{
						case FORM :
							dataLosscomponentsToBeSkipped.add(componentId);
							break;
						case FORMFIELD:
							addedFields.add(componentId);
							break;
						case ROLE:
						case USER_PROFILE:
						case PORTAL_PROFILE:
							permissionscomponentsToBeSkipped.add(componentId);
							break;
						}
					}
				}
			}
		}

		if(zipFileDetails.has("renameJSON")) 
		{
			JSONArray renameJSON = zipFileDetails.getJSONArray("renameJSON");
			RenameHolder preValRename = new RenameHolder(renameJSON);
			appRenameMap.put(appID, preValRename);
		}

		if(zipFileDetails.has("preValFile"))
		{
			JSONObject preValJSON = zipFileDetails.getJSONObject("preValFile");
			if(!preValJSON.isEmpty())
			{
				// The link name comes from appID itself, with no base-app lookup as in
				// loadFromZFS.
				preValJSON.put("appLinkName", MetaManagerBeanImpl.getInstance().getApplication(appID).getApplicationLinkName());										
			}
			PreValidateMeta preValMeta = constructPrevalidateMeta(preValJSON);
			appNameVSPrevalidateMeta.put(appID, preValMeta);
			JSONArray disabledFields = preValJSON.optJSONArray("disabledNoDuplicateFields");
			if(disabledFields != null) {
				for(int i = 0; i < disabledFields.length(); i++) {
					noDuplicatecomponentsToBeSkipped.add(disabledFields.getLong(i));
				}
			}
		}
		
		// As in loadFromZFS, added fields are folded into the data-loss skip set before the sets
		// are stored back under appID.
		dataLosscomponentsToBeSkipped.addAll(addedFields);
		componentsToBeSkippedMap.put("dataLossToBeSkipped", dataLosscomponentsToBeSkipped);
		componentsToBeSkippedMap.put("noDuplicateToBeSkipped", noDuplicatecomponentsToBeSkipped);
		componentsToBeSkippedMap.put("permissionsToBeSkipped", permissionscomponentsToBeSkipped);
		componentsToBeSkippedMap.put("addedfields", addedFields);
		globalAddedComponents.put(appID, componentsToBeSkippedMap);
	}


	/*
	 * This method constructs the response for field prevalidation
	 */
	private static JSONArray fieldJSONConstructor(HashSet<ComponentPreVal> fieldJSON, ZCApplication zcapp) throws Exception
	{
		// Builds one JSON object per field with form, optional subform and field names looked up
		// in zcapp. Nothing is caught here, so a failed lookup propagates to constructResponse.
		// Output order follows the HashSet's iteration order.
		JSONArray fieldArray = new JSONArray();
		for(ComponentPreVal eachField : fieldJSON)
		{
			JSONObject obj = new JSONObject();
			ZCForm form = zcapp.getForm(eachField.formLinkName);
			obj.put("formlinkname", eachField.formLinkName);
			obj.put("form", form.getDisplayName());
			if(eachField.subformLinkName != null) 
			{
				ZCFormField subFormField = form.getFormField(eachField.subformLinkName);
				obj.put("subform", form.getFormField(eachField.subformLinkName).getDisplayName());
				obj.put("subformlinkname", eachField.subformLinkName);
				// Subform fields live on the subform's referenced form, so later field lookups
				// switch to that form.
				form = subFormField.getRefForm();
			}

			obj.put("fieldlinkname", eachField.fieldLinkName);
			obj.put("field",form.getFormField(eachField.fieldLinkName).getDisplayName());
			// Both "report" and "reportlinkname" receive the report link name.
			obj.put("report", eachField.reportLinkName);
			obj.put("reportlinkname", eachField.reportLinkName);
	
			// currentMaxLength is written only when set, so only max-length entries normally carry
			// it.
			if(eachField.getCurrentMaxLength() != null) 
			{
				obj.put("currentMaxLength", eachField.getCurrentMaxLength());
			}
			fieldArray.put(obj);
		}
		return fieldArray;
	}


	public static void setLinkNames(JSONObject object,ComponentPreVal field) {
		// Link names are written as stored, with no lookup in application meta. subformlinkname is
		// omitted for fields outside a subform.
		object.put("formlinkname", field.formLinkName);
		object.put("fieldlinkname", field.fieldLinkName);
		if(field.subformLinkName != null) 
		{
			object.put("subformlinkname", field.subformLinkName);
		}
	}

	public static void setDisplayNames(JSONObject object,ComponentPreVal field) {
		// All three keys are always put. With org.json, putting a null value removes the key, so a
		// field outside a subform gets no "subform".
		object.put("form", field.getFormDisplayName());
		object.put("subform", field.getSubFormDisplayName());
		object.put("field", field.getDisplayName());
	}

	private static JSONArray fieldJSONConstructorForPostPublish(HashSet<ComponentPreVal> fieldJSON, ZCApplication zcapp) throws Exception
	{
		// Entries with status MODIFIED take names from the current app meta and fall back to
		// stored names when a lookup returns null. ADDED entries use stored display names. Any
		// other status gets only type and link names.
		JSONArray fieldArray = new JSONArray();
		for(ComponentPreVal eachField : fieldJSON)
		{
			JSONObject obj = new JSONObject();			
			obj.put("type",eachField.getType());
			if(eachField.getStatus().equals(PackageConstants.PatchStatus.MODIFIED))
			{			
				try
				{
					ZCForm form = zcapp.getForm(eachField.formLinkName);					
					obj.put("form", form.getDisplayName());

					if(eachField.subformLinkName != null) 
					{
						ZCFormField subFormField = form.getFormField(eachField.subformLinkName);
						if(subFormField!= null)
						{
							obj.put("subform", form.getFormField(eachField.subformLinkName).getDisplayName());
							// The form switches to the subform's referenced form only when the
							// subform exists; otherwise the field is looked up on the parent form.
							form = subFormField.getRefForm();												
						}
						else
						{
							obj.put("subform",eachField.getSubFormDisplayName());
						}				
					}
					else
					{
						obj.put("subform", eachField.getSubFormDisplayName());
					}

					if(form.getFormField(eachField.fieldLinkName) != null)
					{
						obj.put("field", form.getFormField(eachField.fieldLinkName).getDisplayName());
					}
					else
					{
						obj.put("field",eachField.getDisplayName());
					}
				}
				catch(MissingMetaObjectException e) 
				{
					//Meta is missing in the target app, so the stored names are used
					setDisplayNames(obj,eachField);
					// This path adds the entry itself and continues, so the shared tail below does
					// not add it a second time.
					setLinkNames(obj,eachField);	
					fieldArray.put(obj);
					
					continue;
				}
			}
			else if(eachField.getStatus().equals(PackageConstants.PatchStatus.ADDED))
			{
				setDisplayNames(obj,eachField);
			}

			setLinkNames(obj,eachField);					
			fieldArray.put(obj);
		}
		return fieldArray;
	}	
	
	/**
	 * Builds the final response. In the SERVERVALIDATION context, components are resolved in the
	 * next environment's app. App display and link names still come from the app resolved first,
	 * and every section is keyed by that link name.
	 */
	public static JSONObject constructResponse(Map<Long,PreValidateMeta> finalPreValMeta, PrevalidationConstants.PreValContext contxt) throws Exception
	{
		Long startingMilliSec = System.currentTimeMillis();
		LOGGER.log(Level.SEVERE,"Prevalidation Response Construction Starts here {0}", new Object[] {startingMilliSec});
		// forEach takes a BiConsumer, which cannot throw checked exceptions, so JSON failures are
		// rethrown as RuntimeException. Each entry pairs a deleted component with the one it is
		// mapped to.
		Function<Map<ComponentPreVal, ComponentPreVal>,JSONArray>  permissionConstrcutor = permissionMap -> {
			JSONArray permissionArray = new JSONArray();

			permissionMap.forEach((deleted,mapped) -> {
				JSONObject obj1 = new JSONObject();
				try
				{
					obj1.put("mapped", mapped.getComponentName());
					obj1.put("deleted", deleted.getComponentName());
					permissionArray.put(obj1);
				}
				catch(Exception e)
				{
					throw new RuntimeException(e);
				}
			});
			return permissionArray;
		};

		JSONObject noDuplicates = new JSONObject();
		JSONObject maxLength = new JSONObject();
		JSONObject postPublish = new JSONObject();
		JSONObject permission = new JSONObject();
		JSONObject dataLoss = new JSONObject(); 
		MetaManagerBeanImpl mmb = (MetaManagerBeanImpl) MetaManagerBeanImpl.getInstance();
		for(Map.Entry<Long,PreValidateMeta> each : finalPreValMeta.entrySet())
		{
			JSONObject tempJSONVar = new JSONObject();
			Long appID =  each.getKey();
			PreValidateMeta appPreVal = each.getValue();
			Long targetAppID;
			// For a non-client install the key is resolved to its base app through
			// EnvironmentUtil; for a client install the key is used directly.
			if(!appPreVal.isClientInstall()) {
				targetAppID = EnvironmentUtil.getBaseAppID(appID);
			}
			else {
				targetAppID =  appID;
			}
			ZCApplication nextEnvZCAppObj = mmb.getApplication(targetAppID);
			String productionAppDisplayName = nextEnvZCAppObj.getApplicationDisplayName();

			String productionAppLinkName = nextEnvZCAppObj.getApplicationLinkName();

			if(contxt.equals(PrevalidationConstants.PreValContext.SERVERVALIDATION))
			{
				targetAppID = EnvironmentUtil.getNextEnvironmentApp(appID);
				nextEnvZCAppObj = mmb.getApplication(targetAppID);
			}

			if(!appPreVal.dataLossForm.isEmpty()) 
			{
				JSONArray formArray = new JSONArray();
				for(ComponentPreVal eachForm : appPreVal.dataLossForm)
				{
					JSONObject obj = new JSONObject();
					// Data-loss forms are looked up by link name in the app chosen above, which
					// depends on the context.
					ZCForm form = nextEnvZCAppObj.getForm(eachForm.formLinkName);
					obj.put("form", form.getDisplayName());
					obj.put("formlinkname", eachForm.formLinkName);
					formArray.put(obj);
				}
				tempJSONVar.put("forms", formArray);
			}

			// Plain and subform entries are merged into one set, so entries that ComponentPreVal
			// counts as equal collapse to one.
			HashSet<ComponentPreVal> fields = new HashSet<>();
			fields.addAll(appPreVal.dataLossField);
			fields.addAll(appPreVal.dataLossSubForm);
			JSONArray fieldArray = fieldJSONConstructor(fields,nextEnvZCAppObj);
			if(fieldArray.length() != 0) 
			{
				tempJSONVar.put("fields", fieldArray);
			}
			// appdisplayname is added only when the section has content, so apps with nothing to
			// report leave no key.
			if(tempJSONVar.length() != 0)
			{
				tempJSONVar.put("appdisplayname", productionAppDisplayName);
				dataLoss.put(productionAppLinkName, tempJSONVar);
			}

			// tempJSONVar is replaced before each section so one section's keys never appear in
			// another's output.
			tempJSONVar = new JSONObject();
			if(!appPreVal.profiles.isEmpty()) 
			{
				tempJSONVar.put("profiles", permissionConstrcutor.apply(appPreVal.profiles));
			}

			if(!appPreVal.roles.isEmpty())
			{
				tempJSONVar.put("roles", permissionConstrcutor.apply(appPreVal.roles));
			}
			if(tempJSONVar.length() != 0) 
			{
				tempJSONVar.put("appdisplayname", productionAppDisplayName);
				permission.put(productionAppLinkName, tempJSONVar);
			}


			tempJSONVar = new JSONObject();
			fields = new HashSet<ComponentPreVal>();
			fields.addAll(appPreVal.postPublishField);
			fields.addAll(appPreVal.postPublishSubForm);
			fieldArray = fieldJSONConstructorForPostPublish(fields,nextEnvZCAppObj);
			if(fieldArray.length() != 0) 
			{
				tempJSONVar.put("fields", fieldArray);
			}
			if(tempJSONVar.length() != 0) 
			{
				tempJSONVar.put("appdisplayname", productionAppDisplayName);
				postPublish.put(productionAppLinkName, tempJSONVar);
			}

			tempJSONVar = new JSONObject();
			fields = new HashSet<ComponentPreVal>();
			fields.addAll(appPreVal.noDuplicatesfield);
			fields.addAll(appPreVal.noDuplicatesSubForm);
			fieldArray = fieldJSONConstructor(fields, nextEnvZCAppObj);
			PreValidatorAction preValidatorAction = PreValidatorAction.getInstance();
			// The check receives the link name of nextEnvZCAppObj, which differs from
			// productionAppLinkName in SERVERVALIDATION. Its result is stored under the production
			// link name.
			JSONArray noDuplicateResponse = preValidatorAction.noDuplicateValidation(fieldArray, nextEnvZCAppObj.getApplicationLinkName());
			if(noDuplicateResponse.length() != 0 ) 
			{
				tempJSONVar.put("fields", noDuplicateResponse);
				// Only the noduplicates and maxLength sections also carry "applinkname".
				tempJSONVar.put("applinkname", productionAppLinkName);
				tempJSONVar.put("appdisplayname", productionAppDisplayName);
				noDuplicates.put(productionAppLinkName, tempJSONVar);
			}

			tempJSONVar = new JSONObject();
			fields = new HashSet<ComponentPreVal>();
			fields.addAll(appPreVal.maxLengthfield);
			fields.addAll(appPreVal.maxLenthSubForm);
			fieldArray = fieldJSONConstructor(fields,nextEnvZCAppObj);
			JSONArray maxLengthResponse = preValidatorAction.maxLengthValidation(fieldArray, nextEnvZCAppObj.getApplicationLinkName());
			if(maxLengthResponse.length() != 0 ) 
			{
				tempJSONVar.put("fields", maxLengthResponse);
				tempJSONVar.put("applinkname", productionAppLinkName);
				tempJSONVar.put("appdisplayname", productionAppDisplayName);
				maxLength.put(productionAppLinkName, tempJSONVar);
			}

		}

		// Top-level sections are added only when non-empty, so an empty input map gives an empty
		// JSON object.
		JSONObject responseObj = new JSONObject();
		if(dataLoss.length() > 0 ) 
		{
			responseObj.put("dataloss", dataLoss);
		}
		if(permission.length() > 0) 
		{
			responseObj.put("permission", permission);
		}
		if(postPublish.length() > 0) 
		{
			responseObj.put("postpublish",postPublish);
		}
		if(noDuplicates.length() > 0) 
		{
			responseObj.put("noduplicates", noDuplicates);
		}
		if(maxLength.length() > 0) 
		{
			responseObj.put("maxLength",maxLength);
		}
		LOGGER.log(Level.SEVERE,"Prevalidation Response Construction Ends here {0}", new Object[] {System.currentTimeMillis()});
		LOGGER.log(Level.SEVERE,"Prevalidation Response Construction Time Taken {0}", new Object[] {(System.currentTimeMillis() - startingMilliSec )});
		return responseObj;
	}
	/**
	 * This method returns a Map of
	 * Key: Field label name present on a report (subform fields as subformLabelName#fieldLabelName).
	 * Value : Report link name.
	 */
	public static HashMap<String, String> checkAndAnalyseReportFields(String appLName, String frmLName, Set<String> fieldLNames) 
			throws Exception {
		// Scans every report of the form. Reports with a base criteria, system reports and custom
		// action columns are skipped. A subform field is keyed as subform label plus '#' plus
		// field label, for example "Items#Qty". When a field appears on several reports, put
		// overwrites, so the last report visited wins.
		ZohoCreatorBean zcBean = AppCreatorUtil.getZohoCreatorBean();
		ZCApplication zcapp = zcBean.getApplication(appLName);
		ZCForm zcform = zcapp.getForm(frmLName);
		HashMap<String, String> toRet = new HashMap<String, String>();
		List<Long> viewIdList = zcform.getViewIdsList();
		Iterator<Long> viewIdsIterator = viewIdList.iterator();
		while(viewIdsIterator.hasNext()) {
			Long eachViewId = viewIdsIterator.next();
			ZCView view = MetaManagerBeanImpl.getInstance().getView(eachViewId);

			if((view.getBaseCriteriaEntity() != null) || (view.isSystemComponent())) {
				//Reports with a base criteria and system reports are skipped.
				continue;
			}
			else {
				Iterator<ZCViewField> fields = view.getViewFields().iterator();
				while(fields.hasNext()) {
					ZCViewField eachField = fields.next();
					if(eachField.isCustomAction()) {
						continue;
					}
					String fieldLableName = eachField.getFormComponentLabelName();
					ZCFormField field = eachField.getFormField();
					// A field on an inline subform is qualified by its parent subform field's
					// label, so it is told apart from a same-named field on the main form.
					if(field.getForm().isInlineSubForm()) {
						ZCFormField subFormField = field.getParentFieldForInlineSubformField();
						fieldLableName = subFormField.getLabelName() + "#" + fieldLableName;
					}
					if(fieldLNames.contains(fieldLableName)) {
						toRet.put(fieldLableName, view.getLinkName());
					}
				}
			}
		}
		return toRet;
	}
	
	public static String getParentFieldLinkNameForPrevalidation(Long id,Long appID,PackageConstants.CreatorComponentType componentType,ZCPublishedComponent zcPub) throws Exception
	{
		String linkName = null;
		// The published component entity comes first; its link name is used when one exists for
		// this ID and type.
		Published_Component pub = zcPub.getPublishedComponentEntity(id, Integer.valueOf(componentType.getIntValue()));
		if(pub != null)
		{
			linkName = pub.getLinkName();
		}
		else
		{
			//Not a published component, so the form field meta is used
			ZCFormField zcformfield = (ZCFormField) MetaManagerBeanImpl.getInstance().getFormField(id);
			// Without a published component, the result is the form field's label name, and the
			// cast requires the meta at this ID to be a ZCFormField.
			linkName = zcformfield.getLabelName();
		}
		return linkName;
	}
	
	public static String getParentFieldDisplayNameForPrevalidation(Long id,Long appID,PackageConstants.CreatorComponentType componentType,ZCPublishedComponent zcPub) throws Exception
	{
		String displayName = null;
		// Mirrors the link-name lookup above but returns display names, from the published entity
		// when present or else from the form field.
		Published_Component pub = zcPub.getPublishedComponentEntity(id, Integer.valueOf(componentType.getIntValue()));
		if(pub != null)
		{
			displayName = pub.getDisplayName();
		}
		else
		{
			//Not a published component, so the form field meta is used
			ZCFormField zcformfield = (ZCFormField) MetaManagerBeanImpl.getInstance().getFormField(id);
			displayName = zcformfield.getDisplayName();
		}
		return displayName;
	}

}
