/*
 * Gathers pre-validation data for a deployment package and turns it into a JSON report grouped by
 * application. loadFromZFS reads each application version's zip archive from the file store. It
 * fills caller-supplied maps with a PreValidateMeta (built by constructPrevalidateMeta), rename
 * data and sets of component IDs to skip. constructResponse then walks the per-app meta, resolves
 * display names against the target application, and runs the duplicate and max-length checks
 * through PreValidatorAction. The remaining helpers rewrite renamed component names, find report
 * views that show given fields, and look up parent field names.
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
	 * Splits compName at its last '#', maps the part before it through the rename map and keeps
	 * the suffix. For example, "Orders#12" with {Orders -> Sales} gives "Sales#12", and a name
	 * missing from the map stays unchanged. compName must contain '#': with none, lastIndexOf
	 * returns -1 and substring(0, -1) throws StringIndexOutOfBoundsException.
	 */
	public static String resolveComponentName(String compName, Map<String, String> upToDateCompRenameMap) {

	    String name = compName.substring(0,compName.lastIndexOf("#"));
	    StringBuilder sb = new StringBuilder();

	    sb.append(upToDateCompRenameMap.getOrDefault(name, name));
	    sb.append("#");
	    sb.append(compName.substring(compName.lastIndexOf("#") + 1,compName.length()));

	    return sb.toString();
	}
	
	/**
	 * Copies up to five optional sections of the pre-validation JSON into a new PreValidateMeta,
	 * and an absent key simply leaves that part empty, so {} yields an empty meta. Both the
	 * "fields" and "forms" arrays of "dataloss" go through addDataLoss, while permission arrays
	 * are passed with the tag "profiles" or "roles" so the meta can tell them apart.
	 */
	public static PreValidateMeta constructPrevalidateMeta(JSONObject prevalJSON) throws Exception{
        	PreValidateMeta preValMeta = new PreValidateMeta();
    		
    		JSONArray noDuplicateJson = prevalJSON.optJSONArray("noduplicates");
    		JSONArray maxLengthJson = prevalJSON.optJSONArray("maxLength");
    		JSONArray postPublishJson = prevalJSON.optJSONArray("postpublish");
    		JSONObject dataLossJson = prevalJSON.optJSONObject("dataloss");
    		JSONObject permissionJson = prevalJSON.optJSONObject("permission");
    		
        	if(noDuplicateJson!=null) {
        		preValMeta.addNoDuplicates(noDuplicateJson);
        	}
        	if(maxLengthJson!=null) {   		
        		preValMeta.addMaxLength(maxLengthJson);
        	}
        	if(postPublishJson!=null) {
        		preValMeta.addPostPublish(postPublishJson);
        	}
        	if(dataLossJson!=null) {
        		JSONArray fieldArray = dataLossJson.optJSONArray("fields");
        		JSONArray formArray = dataLossJson.optJSONArray("forms");
        		if(fieldArray!=null) {
        			preValMeta.addDataLoss(fieldArray);
        		}
        		if(formArray!=null) {
        			preValMeta.addDataLoss(formArray);
        		}
        	}
        	if(permissionJson!=null) {
        		JSONArray profileArray = permissionJson.optJSONArray("profiles");
        		JSONArray roleArray = permissionJson.optJSONArray("roles");
        		if(profileArray!=null) {
        			preValMeta.addPermission(profileArray, "profiles");
        		}
        		if(roleArray!=null) {
        			preValMeta.addPermission(roleArray, "roles");
        		}
        		
        	}
        	
		return preValMeta;
	
	}
	
	/**
	 * For every Deployment_App_Version row of the package, this reads the zip at ZFS_FILE_PATH and
	 * writes results into the three caller maps, keyed by APPLICATION_ID. Skip sets already
	 * present for an app are reused and extended rather than replaced, so repeated calls
	 * accumulate IDs.
	 */
	public static void loadFromZFS(Long packageID,Map<Long,PreValidateMeta> appNameVSPrevalidateMeta,Map<Long,RenameHolder> appRenameMap,Map<Long,Map<String,HashSet<Long>>> globalAddedComponents) throws Exception{
	    
	    SelectQuery fetchVersion = new SelectQueryImpl(new Table("Deployment_App_Version"));
	    fetchVersion.addSelectColumn(new Column("Deployment_App_Version", "*"));
	    Criteria criteria=ZCCriteria.get(new Column("Deployment_App_Version", "DEPLOYMENT_PACKAGE_ID"),packageID,0);
	    fetchVersion.setCriteria(criteria);
	    DataObject dataObject = PopulationUtil.getPersistence().get(fetchVersion);
	    Iterator<Row> dataRows=dataObject.getRows("Deployment_App_Version");
	    while (dataRows.hasNext()) {
	    	Row dataRec=dataRows.next();
	    	Long appID=(Long)dataRec.get("APPLICATION_ID");
	    	// getOrDefault returns a new map and new sets that are not stored yet, so the puts at
	    	// the end of the loop body are what make additions visible to the caller.
	    	Map<String,HashSet<Long>> componentsToBeSkippedMap=globalAddedComponents.getOrDefault(appID, new HashMap<>());  
			HashSet<Long> dataLosscomponentsToBeSkipped=componentsToBeSkippedMap.getOrDefault("dataLossToBeSkipped", new HashSet<>());
			HashSet<Long> noDuplicatecomponentsToBeSkipped=componentsToBeSkippedMap.getOrDefault("noDuplicateToBeSkipped", new HashSet<>()); 
			HashSet<Long> permissionscomponentsToBeSkipped=componentsToBeSkippedMap.getOrDefault("permissionsToBeSkipped", new HashSet<>()); 
			HashSet<Long> addedFields=componentsToBeSkippedMap.getOrDefault("addedfields", new HashSet<>()); 
	    	String filePath = (String)dataRec.get("ZFS_FILE_PATH");
	    	// Starts empty so that, when the archive has no changeset entry or reading fails, the
	    	// patch loop below does nothing and the skip sets are still stored.
	    	JSONObject jsonPatches = new JSONObject();
	    	
	    	// try-with-resources closes both streams. Any exception, such as a missing file or
	    	// malformed JSON, is only logged, and processing continues with whatever entries were
	    	// read before it.
	    	try (InputStream inputStream = CreatorFileAPI.getInstance().getFile(filePath); ZipInputStream zis = new ZipInputStream(inputStream)) {
	    		
	    		for(ZipEntry entry=zis.getNextEntry();entry!=null;entry=zis.getNextEntry()) {
	    			
	    			if(!entry.isDirectory()) {
	    				String name = entry.getName();
	    				// Reads the current entry fully in 1024-byte chunks, and read returns -1
	    				// at the end of this entry, not the end of the archive.
	    				byte[] buffer = new byte[1024];
	    				ByteArrayOutputStream bos = new ByteArrayOutputStream();
	    				int size;
	    				while ((size = zis.read(buffer, 0, buffer.length)) != -1) {
	    					bos.write(buffer, 0, size);
	    				}
	    				// Decodes with the platform default charset.
	    				String content = bos.toString();

	    				// Entries are matched by exact name, and any other entry is read and
	    				// ignored.
	    				switch (name) {
	    					case "Summary_File_Changeset":
	    						jsonPatches = new JSONObject(content).getJSONObject("patchData");
	    						break;
	    					case "Installation_Action_Rename":
	    						JSONArray renameJSON = new JSONArray(content);

	    						RenameHolder preValRename = new RenameHolder(renameJSON);
	    						appRenameMap.put(appID, preValRename);
	    						break;      

	    					case "Prevalidation_File":
	    						JSONObject preValJSON = new JSONObject(content);
	    						// The link name of the base application is added only when the
	    						// file has content, so an empty pre-validation file stays empty.
	    						if(preValJSON.length()!=0) {
	    							preValJSON.put("appLinkName",MetaManagerBeanImpl.getInstance().getApplication(EnvironmentUtil.getBaseAppID(appID)).getApplicationLinkName());
	    						}
	    						PreValidateMeta preValMeta = constructPrevalidateMeta(preValJSON);
	    						appNameVSPrevalidateMeta.put(appID, preValMeta);
	    						// IDs listed under disabledNoDuplicateFields join the no-duplicate
	    						// skip set for this app.
	    						JSONArray disabledFields=preValJSON.optJSONArray("disabledNoDuplicateFields");
	    						if(disabledFields!=null) {
	    							for(int i=0; i<disabledFields.length(); i++) {
	    								noDuplicatecomponentsToBeSkipped.add(disabledFields.getLong(i));
    								}
	    						}	
	    						break;
	    					default:
    							break;
	    					
	    				}
	    			}
	    			zis.closeEntry();
	    		}
	    		
	    	}catch(Exception e) {
	    		LOGGER.log(Level.SEVERE,"Exception while fetching version meta from ZFS :::"+e.getMessage(),e);
		    }
	    	
	    	// Each key has the form "<type code>#<component id>". For example, "3#1001" is split
	    	// at the first '#' into type code 3 for fromValue and ID 1001.
	    	Iterator<String> patchJsonIterator =jsonPatches.keys();
	    	while(patchJsonIterator.hasNext()) {
	    		String key = patchJsonIterator.next();
	    		int index = key.indexOf("#");
	    		PackageConstants.CreatorComponentType componentType = PackageConstants.CreatorComponentType.fromValue(Integer.parseInt(key.substring(0, index)));
	    		Long componentId = Long.parseLong(key.substring(index+1));
	    		
	    		JSONObject componentJson = jsonPatches.getJSONObject(key);
	    		
	    		// Only components whose status is ADDED are recorded. Forms go to the data-loss
	    		// skip set, form fields go to addedFields, and roles and both profile types go to
	    		// the permission skip set. Every other type or status is ignored.
	    		if(componentJson.has("status")) {
	    			
	    			PackageConstants.PatchStatus status = PackageConstants.PatchStatus.fromValue(componentJson.getString("status"));
	    			if(PackageConstants.PatchStatus.ADDED.equals(status)) {
	    				
	    				switch (componentType) {
	    				case FORM:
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
	    				default:
	    					break;
	    				}
	    				
	    			}
	    			
	    		}
	    	}
	    	
	    	// Added fields are also data-loss skips, so after this line the data-loss set contains
	    	// every ID in addedFields.
	    	dataLosscomponentsToBeSkipped.addAll(addedFields);
	    	componentsToBeSkippedMap.put("dataLossToBeSkipped", dataLosscomponentsToBeSkipped);
	    	componentsToBeSkippedMap.put("noDuplicateToBeSkipped", noDuplicatecomponentsToBeSkipped);
	    	componentsToBeSkippedMap.put("permissionsToBeSkipped", permissionscomponentsToBeSkipped);
	    	componentsToBeSkippedMap.put("addedfields", addedFields);
	    	globalAddedComponents.put(appID,componentsToBeSkippedMap);
	    }
	    
	}
	
	
	/**
	 * Builds one JSON object per entry with link and display names resolved in zcapp. For a
	 * subform field, the field's display name is taken from the subform's referenced form rather
	 * than the parent form. The report link name fills both "report" and "reportlinkname".
	 * currentMaxLength is written only when it is non-null.
	 */
	private static JSONArray fieldJSONConstructor(HashSet<ComponentPreVal> fieldJSON,ZCApplication zcapp) throws Exception {
		JSONArray fieldArray = new JSONArray();
		for(ComponentPreVal eachField:fieldJSON) {
			JSONObject obj = new JSONObject();
			ZCForm form=zcapp.getForm(eachField.formLinkName);
			obj.put("formlinkname",eachField.formLinkName);
			obj.put("form", form.getDisplayName());
			if(eachField.subformLinkName!=null) {
				ZCFormField subFormField=form.getFormField(eachField.subformLinkName);
				obj.put("subform", form.getFormField(eachField.subformLinkName).getDisplayName());
				obj.put("subformlinkname", eachField.subformLinkName);
				form=subFormField.getRefForm();
			}				
			obj.put("fieldlinkname", eachField.fieldLinkName);
			obj.put("field", form.getFormField(eachField.fieldLinkName).getDisplayName());
			obj.put("report",eachField.reportLinkName);
			obj.put("reportlinkname",eachField.reportLinkName);
			if(eachField.getCurrentMaxLength()!=null) {
				obj.put("currentMaxLength", eachField.getCurrentMaxLength());
			}
			fieldArray.put(obj);
		}
		return fieldArray;
	}
	
	/**
	 * Resolves names according to status. For MODIFIED, form, subform and field display names come
	 * from zcapp. For ADDED, they come from the ComponentPreVal itself rather than from the app.
	 * Any other status gets only type and link names. subformlinkname is written only when
	 * present.
	 */
	private static JSONArray fieldJSONConstructorForPostPublish(HashSet<ComponentPreVal> fieldJSON,ZCApplication zcapp) throws Exception {
		JSONArray fieldArray = new JSONArray();
		for(ComponentPreVal eachField:fieldJSON) {
			JSONObject obj = new JSONObject();
			obj.put("type", eachField.getType());
			if(eachField.getStatus().equals(PackageConstants.PatchStatus.MODIFIED)) {
				ZCForm form=zcapp.getForm(eachField.formLinkName);			
				obj.put("form", form.getDisplayName());
				if(eachField.subformLinkName!=null) {
					ZCFormField subFormField=form.getFormField(eachField.subformLinkName);
					obj.put("subform", form.getFormField(eachField.subformLinkName).getDisplayName());
					form=subFormField.getRefForm();
				}
				obj.put("field", form.getFormField(eachField.fieldLinkName).getDisplayName());
			}else if(eachField.getStatus().equals(PackageConstants.PatchStatus.ADDED)) {
				obj.put("form", eachField.getFormDisplayName());
				obj.put("subform", eachField.getSubFormDisplayName());
				obj.put("field", eachField.getDisplayName());
			}
			obj.put("formlinkname",eachField.formLinkName);	
			obj.put("fieldlinkname", eachField.fieldLinkName);
			if(eachField.subformLinkName!=null) {
				obj.put("subformlinkname", eachField.subformLinkName);
			}
			fieldArray.put(obj);
		}
		return fieldArray;
	}
	
	/**
	 * Builds up to five per-app sections (dataloss, permission, postpublish, noduplicates,
	 * maxLength), each keyed by the base application's link name. An app entry is added to a
	 * section only when it has content, and a section reaches the response only when it has at
	 * least one app.
	 */
	public static JSONObject constructResponse(Map<Long, PreValidateMeta> finalPreValMeta, PrevalidationConstants.PreValContext contxt) throws Exception {
	    
	    // Start time is logged and later subtracted to report the construction time, all at SEVERE
	    // level.
	    Long startingMilliSec = System.currentTimeMillis();
	    LOGGER.log(Level.SEVERE, "Prevalidation Response Construction Starts here {0}", new Object[]{startingMilliSec});

		// Turns each deleted-to-mapped component pair into {"mapped", "deleted"}. The checked
		// exception from JSONObject.put is wrapped in RuntimeException because the forEach lambda
		// cannot throw checked exceptions.
		Function<Map<ComponentPreVal,ComponentPreVal>,JSONArray> permissionConstrcutor = (permissionMap) -> {
	    	JSONArray permissionArray=new JSONArray();
			permissionMap.forEach((deleted,mapped) -> {
				JSONObject obj1= new JSONObject();
				try {
					obj1.put("mapped", mapped.getComponentName());
					obj1.put("deleted", deleted.getComponentName());
					permissionArray.put(obj1);
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
			});
			return permissionArray;
		};
		
	    JSONObject noDuplicates=new JSONObject();
	    JSONObject maxLength=new JSONObject();
	    JSONObject postPublish=new JSONObject();
	    JSONObject permission=new JSONObject();
	    JSONObject dataLoss=new JSONObject();
	    
	    MetaManagerBeanImpl mmb=(MetaManagerBeanImpl) MetaManagerBeanImpl.getInstance();
	    
	    for(Map.Entry<Long,PreValidateMeta> each:finalPreValMeta.entrySet()) {
	    	JSONObject tempJSONVar=new JSONObject();
	    	Long appID=each.getKey();
	    	PreValidateMeta appPreVal=each.getValue();
	    	// Display and link names in the response always come from the base app. Only in the
	    	// SERVERVALIDATION context are the components themselves resolved in the
	    	// next-environment app.
	    	Long targetAppID=EnvironmentUtil.getBaseAppID(appID);
	    	ZCApplication nextEnvZCAppObj =mmb.getApplication(targetAppID);
	    	String productionAppDisplayName = nextEnvZCAppObj.getApplicationDisplayName();
	    	String productionAppLinkName = nextEnvZCAppObj.getApplicationLinkName();
	    	if(contxt.equals(PrevalidationConstants.PreValContext.SERVERVALIDATION)) {
	    		targetAppID=EnvironmentUtil.getNextEnvironmentApp(appID);
	    		nextEnvZCAppObj=mmb.getApplication(targetAppID);
	    	}
	    	
	    	if(!appPreVal.dataLossForm.isEmpty()) {
	    		JSONArray formArray=new JSONArray();
	    		for(ComponentPreVal eachForm:appPreVal.dataLossForm) {
	    			JSONObject obj = new JSONObject();
	    			ZCForm form = nextEnvZCAppObj.getForm(eachForm.formLinkName);
	    			obj.put("form",form.getDisplayName());
					obj.put("formlinkname", eachForm.formLinkName);
	    			formArray.put(obj);
	    		}
	    		tempJSONVar.put("forms", formArray);
	    	}
	    	
	    	// Fields and subform fields are merged into one HashSet, so entries that are equal
	    	// under ComponentPreVal's equality collapse into one row.
	    	HashSet<ComponentPreVal> fields=new HashSet<ComponentPreVal>();
	    	fields.addAll(appPreVal.dataLossField);
	    	fields.addAll(appPreVal.dataLossSubForm);
	    	
	    	JSONArray fieldArray = fieldJSONConstructor(fields,nextEnvZCAppObj);
	    	if(fieldArray.length()!=0) {
	    		tempJSONVar.put("fields", fieldArray);
	    	}
	    	if(tempJSONVar.length()!=0) { 
	    		tempJSONVar.put("appdisplayname",productionAppDisplayName);
				dataLoss.put(productionAppLinkName, tempJSONVar);
			}
	    	
	    	// tempJSONVar is replaced before each section so keys from the previous section do not
	    	// carry over.
	    	tempJSONVar=new JSONObject();
        	if(!appPreVal.profiles.isEmpty()) {
        		tempJSONVar.put("profiles", permissionConstrcutor.apply(appPreVal.profiles));
        	}
        	if(!appPreVal.roles.isEmpty()) {
        		tempJSONVar.put("roles", permissionConstrcutor.apply(appPreVal.roles));
        	}
        	if(tempJSONVar.length()!=0) { 
        		tempJSONVar.put("appdisplayname",productionAppDisplayName);
        		permission.put(productionAppLinkName, tempJSONVar);
        	}
        	
        	tempJSONVar=new JSONObject();
        	fields=new HashSet<ComponentPreVal>();
        	fields.addAll(appPreVal.postPublishField);
        	fields.addAll(appPreVal.postPublishSubForm);
        	
        	fieldArray = fieldJSONConstructorForPostPublish(fields,nextEnvZCAppObj);
        	if(fieldArray.length()!=0) {
        		tempJSONVar.put("fields", fieldArray);
        	}
        	if(tempJSONVar.length()!=0) { 
        		tempJSONVar.put("appdisplayname",productionAppDisplayName);
        		postPublish.put(productionAppLinkName, tempJSONVar);
        	}
        	
        	tempJSONVar=new JSONObject();
        	fields=new HashSet<ComponentPreVal>();
        	fields.addAll(appPreVal.noDuplicatesfield);
        	fields.addAll(appPreVal.noDuplicatesSubForm);
        	
        	// The field rows are not returned as they are. They are passed, with the target app's
        	// link name, to noDuplicateValidation, and only its non-empty result is reported.
        	// Unlike the data-loss section, this entry also carries "applinkname".
        	fieldArray = fieldJSONConstructor(fields,nextEnvZCAppObj);
	    	
        	PreValidatorAction preValidatorAction = PreValidatorAction.getInstance();
        	
        	JSONArray noDuplicateResponse = preValidatorAction.noDuplicateValidation(fieldArray, nextEnvZCAppObj.getApplicationLinkName());
        	
        	if(noDuplicateResponse.length()!=0) {
        		tempJSONVar.put("fields",noDuplicateResponse);
        		tempJSONVar.put("applinkname", productionAppLinkName);
        		tempJSONVar.put("appdisplayname", productionAppDisplayName);
        		noDuplicates.put(productionAppLinkName,tempJSONVar);
        	}
        	
        	tempJSONVar=new JSONObject();
        	fields=new HashSet<ComponentPreVal>();
        	fields.addAll(appPreVal.maxLengthfield);
        	fields.addAll(appPreVal.maxLenthSubForm);
        	
        	// Same flow as the no-duplicate section, but the max-length field and subform sets are
        	// run through maxLengthValidation.
        	fieldArray = fieldJSONConstructor(fields,nextEnvZCAppObj);
        	
        	JSONArray maxLengthResponse = preValidatorAction.maxLengthValidation(fieldArray,nextEnvZCAppObj.getApplicationLinkName());
        	
        	if(maxLengthResponse.length()!=0) {
        		tempJSONVar.put("fields",maxLengthResponse);
        		tempJSONVar.put("applinkname", productionAppLinkName);
        		tempJSONVar.put("appdisplayname", productionAppDisplayName);
        		maxLength.put(productionAppLinkName,tempJSONVar);
        		
        	}

	    }

	    // An empty input map, or apps with nothing to report, yields an empty JSON object.
	    JSONObject responseObj = new JSONObject();
      
	    
	    if(dataLoss.length()>0) {
			responseObj.put("dataloss", dataLoss);
		}
		if(permission.length()>0) {
			responseObj.put("permission", permission);
		}
	    if(postPublish.length()>0) {
			responseObj.put("postpublish", postPublish);
		}
		if(noDuplicates.length()>0) {
			responseObj.put("noduplicates", noDuplicates);
		}
		if(maxLength.length()>0) {
			responseObj.put("maxLength", maxLength);
		}
		
		LOGGER.log(Level.SEVERE, "Prevalidation Response Construction Ends here {0}", new Object[]{System.currentTimeMillis()});	
		LOGGER.log(Level.SEVERE, "Prevalidation Response Construction Time Taken {0}",new Object[]{(System.currentTimeMillis()-startingMilliSec)});

	    return responseObj;
	  
	}
	
	
	/**
	 * Maps each requested field label to the link name of a report that shows it. Only views of
	 * the form with no base criteria and a non-zero page ID are scanned, and custom-action columns
	 * are skipped. When several views show the same field, the last one scanned wins. An empty
	 * fieldLNames set returns an empty map.
	 */
	public static HashMap<String,String> checkAndAnalyseReportFields(String appLName,String frmLName,Set<String> fieldLNames) throws Exception {
			
			ZohoCreatorBean zcBean = AppCreatorUtil.getZohoCreatorBean();
			ZCApplication zcapp = zcBean.getApplication(appLName);
			ZCForm zcform = zcapp.getForm(frmLName);
			HashMap<String, String> toRet = new HashMap<String,String>();
			
			for (Long eachViewId : zcform.getViewIdsList()) {
				ZCView view = MetaManagerBeanImpl.getInstance().getView(eachViewId);
				if(view.getBaseCriteriaEntity() == null && view.getPageId() != 0) {
					Iterator<ZCViewField> fields = view.getViewFields().iterator();
					while(fields.hasNext()){
						ZCViewField eachField=fields.next();

						if(eachField.isCustomAction()) {
							continue;
						}
						String fieldLableName = eachField.getFormComponentLabelName();
						ZCFormField field = eachField.getFormField();
						
						// Inline subform fields are matched under "subformLabel#fieldLabel", so
						// callers must pass subform fields in that form to get a match.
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
	
	
	/**
	 * Prefers the published-component entry for this ID and type, and otherwise falls back to the
	 * label name of the live form field with that ID.
	 */
	public static String getParentFieldLinkNameForPrevalidation(Long id,Long appID,PackageConstants.CreatorComponentType componentType,ZCPublishedComponent zcPub) throws Exception {
		String linkName = null;
		Published_Component pub =zcPub.getPublishedComponentEntity(id, componentType.getIntValue());
		
		if(pub != null) {
			linkName = pub.getLinkName();
		}
		else {
			ZCFormField zcformfield = (ZCFormField) MetaManagerBeanImpl.getInstance().getFormField(id);
			linkName = zcformfield.getLabelName();
		}
		
		return linkName;
	}
	
	/**
	 * Same lookup order as the link-name variant above, returning the display name instead.
	 */
	public static String getParentFieldDisplayNameForPrevalidation(Long id,Long appID,PackageConstants.CreatorComponentType componentType,ZCPublishedComponent zcPub) throws Exception {
		String displayName = null;
		Published_Component pub =zcPub.getPublishedComponentEntity(id, componentType.getIntValue());
		
		if(pub!= null) {
			displayName = pub.getDisplayName();
		}
		else {
			ZCFormField zcformfield = (ZCFormField) MetaManagerBeanImpl.getInstance().getFormField(id);
			displayName = zcformfield.getDisplayName();
		}
		
		return displayName;
	}
}
