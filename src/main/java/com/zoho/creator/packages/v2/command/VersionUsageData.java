/*
 * For each app in the package being versioned, walks the app's selected patches and builds two
 * results that are stored back on the AppMeta: a count of added, deleted and modified patches per
 * component type and subtype, and a nested JSON of changed component ids with their status codes.
 * Form-level components are nested under their parent form, keyed by form type code, form subtype
 * and form id. Custom schedules, settings-like components and id-keyed components sit at the top
 * level under their own type code. A failure on any app is logged and rethrown as a
 * GenerationException, which stops processing of the remaining apps.
 */
package com.zoho.creator.packages.v2.command;

import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.packages.v2.Exception.ADLMError;
import com.zoho.creator.packages.v2.Exception.ErrorDetails;
import com.zoho.creator.packages.v2.Exception.GenerationException;
import com.zoho.creator.packages.v2.Logging.ADLMLogUtil;
import com.zoho.creator.packages.v2.chain.ADLMChainCommand;
import com.zoho.creator.packages.v2.command.FeatureLimitValidator.ChangesCount;
import com.zoho.creator.packages.v2.patchMeta.AppMeta;
import com.zoho.creator.packages.v2.patchMeta.PackageMeta;
import com.zoho.creator.packages.v2.patchObjects.BluePrintWorkflowPatch;
import com.zoho.creator.packages.v2.patchObjects.FormFieldOrderPatch;
import com.zoho.creator.packages.v2.patchObjects.Patch;
import com.zoho.creator.packages.v2.patchObjects.ScheduleWorkflowPatch;
import com.zoho.creator.packages.v2.util.PackageConstants.CreatorComponentType;
import com.zoho.creator.packages.v2.util.PackageConstants.PatchStatus;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.Collectors;

import org.apache.commons.chain.Context;
import org.json.JSONArray;
import org.json.JSONObject;

public class VersionUsageData implements ADLMChainCommand{

	private static Logger logger = Logger.getLogger(VersionUsageData.class.getName());
	/**
	 * Prefixed to both the log line and the exception message so failures from this step can be
	 * told apart.
	 */
	private static final String FEATURE_TAG = "_VERSION_USAGEDATA_";

	@Override
	public boolean executeCmd(Context context) throws Exception {
		// The cast happens outside the per-app try block, so a context of another type fails with
		// a plain ClassCastException rather than a GenerationException.
		CreateVersionContext mainContext = ((CreateVersionContext) context);
		PackageMeta packageMeta = mainContext.getPackageMeta();
		Iterator<AppMeta> appMetaIterator = packageMeta.getAppMetas().iterator();
		while (appMetaIterator.hasNext()) 
		{
			AppMeta appMeta = appMetaIterator.next();
			try
			{
				JSONObject finalJSON = new JSONObject();
				
				// Outer key is the component type and inner key is the subtype as a string. A null
				// subtype becomes the key "null" through String.valueOf, so patches without a
				// subtype still get a bucket.
				Map<CreatorComponentType, Map<String, ChangesCount>> compType_Vs_subType_Vs_count = new EnumMap<CreatorComponentType, Map<String, ChangesCount>>(CreatorComponentType.class) ;
				
				// The list is used for iteration, and the map is kept for looking up a parent
				// form's own patch by its "<type code>#<id>" key.
				List<Patch> patches = appMeta.getSelectedPatchesMap().values().stream().collect(Collectors.toList());
				Map<String,Patch> patchMap = appMeta.getSelectedPatchesMap();
				for(Patch patch : patches)
				{
					// Only ADDED, DELETED and MODIFIED patches are counted. Patches with any other
					// status are skipped here but still reach the JSON building below.
					switch (patch.getStatus()) {
					case ADDED:
						compType_Vs_subType_Vs_count.computeIfAbsent(patch.getCreatorComponentType(),__ -> new HashMap<>()).computeIfAbsent(String.valueOf(patch.getSubType()),__ -> ChangesCount.getInstance()).incrementAddedCount();
						break;
					case DELETED:
						compType_Vs_subType_Vs_count.computeIfAbsent(patch.getCreatorComponentType(),__ -> new HashMap<>()).computeIfAbsent(String.valueOf(patch.getSubType()),__ -> ChangesCount.getInstance()).incrementDeletedCount();
						break;
					case MODIFIED:
						compType_Vs_subType_Vs_count.computeIfAbsent(patch.getCreatorComponentType(),__ -> new HashMap<>()).computeIfAbsent(String.valueOf(patch.getSubType()),__ -> ChangesCount.getInstance()).incrementModifiedCount();
						break;
					default:
						break;
					}
					// All JSON keys are strings (type code, id, subtype), while the status stored
					// under "status" is the status's int value.
					String currentType = Integer.toString(patch.getComponentType());
					String currentId = Long.toString(patch.getComponentId());
					Integer currentStatus = patch.getStatus().getIntValue();
					switch(patch.getCreatorComponentType())
					{
						case FORMFIELD : 
						case FORMBUTTON:// Fall Through
						case REPORT:
						case VIEW:
						case FORMBUTTONORDER: // Fall Through
						case FORMRECORDSUMMARY:
						case FORMFIELDORDER:
						case FORMWORKFLOW:					
						case SCHEDULE_WORKFLOW:
						case BLUEPRINT_WORKFLOW:
						case BATCH_WORKFLOW:
						case REPORT_WORKFLOW:
						case PAYMENT_WORKFLOW:
						case APPROVAL_WORKFLOW:
						case FORMMOBILECONFIGURATION : //Fall Through
						case FORMTABLETCONFIGURATION:
						case VIEWMOBILECONFIGURATION : //Fall Through
						case VIEWTABLETCONFIGURATION:
						case REPORTMOBILECONFIGURATION : //Fall Through
						case REPORTTABLETCONFIGURATION:
						case CONTEXTUALMESSAGES:
						case DATASHARINGRULE: // FALL THROUGH	
						case BLUEPRINT_ORDER:
						case BATCHWORKFLOW_ORDER:
						{
							// A custom-schedule workflow is only listed by id in a top-level array
							// under its type code. The break leaves the whole switch, so it never
							// gets nested under a form.
							if(patch.getCreatorComponentType().equals(CreatorComponentType.SCHEDULE_WORKFLOW))
							{
								ScheduleWorkflowPatch scheduelePatch = (ScheduleWorkflowPatch) patch;
								if(scheduelePatch.isCustomSchedule()) 
								{
									JSONArray array = new JSONArray();
									if(finalJSON.has(currentType))
									{
										array = finalJSON.getJSONArray(currentType);
									}
									array.put(currentId);
									finalJSON.put(currentType, array);
									break;
								}
							}
							JSONObject statusJSON = new JSONObject().put("status", currentStatus);
							JSONObject wholeFormJSON = new JSONObject();
							JSONObject formSubTypeJSON = new JSONObject();
							// Defaults for the parent: it is treated as a form with status NONE,
							// unless the form's own patch is selected, in which case its status is
							// used.
							String parentCompType = Integer.toString(CreatorComponentType.FORM.getIntValue());
							String parentStatus = Integer.toString(PatchStatus.NONE.getIntValue());
							// For ordinary form components, the root component id is taken as the
							// owning form.
							Long parentID = patch.getRootComponentId();
							Integer subType = patch.getSubType();
							CreatorComponentType pType = CreatorComponentType.FORM;
							if(patch.getCreatorComponentType().equals(CreatorComponentType.BLUEPRINT_WORKFLOW))
							{
								BluePrintWorkflowPatch workFlowPatch = (BluePrintWorkflowPatch)patch;
								// Transitions are attached under the TRANSITION type code only
								// when the transition JSON is non-empty.
								if(workFlowPatch.getTransitionJSON().length()!=0)
									statusJSON.put(Integer.toString(CreatorComponentType.TRANSITION.getIntValue()), workFlowPatch.getTransitionJSON());
							}
							if(patch.getCreatorComponentType().equals(CreatorComponentType.FORMFIELDORDER)) {
								FormFieldOrderPatch orderPatch = (FormFieldOrderPatch)patch;
								// For subform field order, the parent becomes the subform's parent
								// form, and the immediate parent id is recorded as
								// parentFormFieldId. For a deleted patch it is recorded only when
								// it differs from that form id.
								if(orderPatch.isSubformFieldOrder()) {
									parentID = orderPatch.getSubFormParentFormID();
									Long deletedParentId = orderPatch.getImmediateParentComponentId();
									if(patch.getStatus().equals(PatchStatus.DELETED))
									{
										if(!deletedParentId.equals(parentID))
										{
											statusJSON.put("parentFormFieldId", deletedParentId.toString());
										}
									}
									else
									{
										statusJSON.put("parentFormFieldId", deletedParentId.toString());
									}
								}
							}
							Patch formPatch;
							// Example: for parentID 42, the key is the form type code, then "#",
							// then "42". A hit takes the form's real status into parentStatus.
							if(patchMap.containsKey(pType.getIntValue()+"#"+parentID) ) {
								formPatch = patchMap.get(pType.getIntValue()+"#"+parentID);
								parentStatus = Integer.toString(formPatch.getStatus().getIntValue());
							}
							else{
								// When the form itself was not changed, a fresh form patch is
								// built only to read its subtype below. It is not added to
								// patchMap, and parentStatus stays NONE.
								formPatch = Patch.getInstance(pType.getIntValue(),parentID );
								formPatch.setZCApplication(patch.getZCApplication());
							}
							String formSubType = formPatch.getSubType().toString();
							String parentIDStr = Long.toString(parentID);
							// Target shape is finalJSON[form type][form subtype][form id] =
							// {status, component type: {subtype: {id: statusJSON}}}. The subtype
							// level is left out when the component's subtype is null. Each branch
							// below creates only the levels that are missing.
							if(finalJSON.has(parentCompType)) {
								formSubTypeJSON = finalJSON.getJSONObject(parentCompType);
								if(formSubTypeJSON.has(formSubType)) {
									wholeFormJSON = formSubTypeJSON.getJSONObject(formSubType);
									// The form entry already exists, so the component is merged
									// into it. "status" is rewritten with the same parentStatus
									// each time.
									if(wholeFormJSON.has(parentIDStr)) {
										JSONObject eachFormCompJSON = wholeFormJSON.getJSONObject(parentIDStr);
										JSONObject subTypeJSON = new JSONObject();
										if(eachFormCompJSON.has(currentType)) {
											subTypeJSON = eachFormCompJSON.getJSONObject(currentType);
										}
										if(subType!=null) {
											if(subTypeJSON.has(subType.toString())) {
												subTypeJSON.getJSONObject(subType.toString()).put(currentId, statusJSON);
											}
											else {
												subTypeJSON.put(subType.toString(),new JSONObject().put(currentId, statusJSON));
											}
											eachFormCompJSON.put(currentType, subTypeJSON);
										}
										else {
											if(eachFormCompJSON.has(currentType)) {
												eachFormCompJSON.getJSONObject(currentType).put(currentId, statusJSON);
											}
											else {
												eachFormCompJSON.put(currentType, new JSONObject().put(currentId, statusJSON));
											}
										}
										eachFormCompJSON.put("status", parentStatus);
									}
									else {
										JSONObject eachFormCompJSON = new JSONObject();
										JSONObject subTypeJSON = null;
										if(subType!=null) {
											subTypeJSON = new JSONObject();
											subTypeJSON.put(subType.toString(), new JSONObject().put(currentId, statusJSON));
										}
										
										if(subTypeJSON!=null) {
											eachFormCompJSON.put(currentType, subTypeJSON);
										}
										else {
											eachFormCompJSON.put(currentType, new JSONObject().put(currentId, statusJSON));
										}
										eachFormCompJSON.put("status", parentStatus);
										wholeFormJSON.put(parentIDStr,eachFormCompJSON);
									}
								}
								else {
									if(subType!=null) {
										JSONObject subTypeJSON = new JSONObject();
										subTypeJSON.put(subType.toString(), new JSONObject().put(currentId, statusJSON));
										wholeFormJSON.put(parentIDStr, new JSONObject().put(currentType, subTypeJSON).put("status",parentStatus));
									}
									else {
										wholeFormJSON.put(parentIDStr, new JSONObject().put(currentType, new JSONObject().put(currentId, statusJSON)).put("status",parentStatus));
									}
								}
							}
							else {
								JSONObject eachFormCompJSON = new JSONObject();
								if(subType!=null) {
									JSONObject subTypeJSON = new JSONObject();
									subTypeJSON.put(subType.toString(), new JSONObject().put(currentId, statusJSON));
									eachFormCompJSON.put(currentType, subTypeJSON);
								}
								else {
									eachFormCompJSON.put(currentType, new JSONObject().put(currentId, statusJSON));
								}
								eachFormCompJSON.put("status", parentStatus);
								wholeFormJSON.put(parentIDStr,eachFormCompJSON);
							}
							// Both puts are needed because any level may be a newly created
							// object. Re-putting an existing object just replaces it with itself.
							formSubTypeJSON.put(formSubType, wholeFormJSON);
							finalJSON.put(parentCompType,formSubTypeJSON);
							
							break;
						}
						case SECTIONORDERMOBILE:
						case SECTIONORDERTABLET:
						case SECTIONORDERWEB:
						case THEMEMOBILE:
						case THEMETABLET:
						case THEMEWEB:
						case DATETIMESETTINGS:
						case ICON:
						case LOCALIZATIONSELECTION: //Fall Through
						case ROLE_STATUS:
							// Settings-like components keep one status per type code. A later
							// patch of the same type overwrites the earlier entry.
							finalJSON.put(currentType, new JSONObject().put("status", currentStatus));
							break;
							
						case SECTION:
						case MOBILESECTION:
						case TABLETSECTION:
						case LOCALIZATIONADDITION:
						case WIDGET:
						case PAGE:
						case PAGEMOBILECONFIGURATION:
						case PAGETABLETCONFIGURATION:
						case FUNCTION:
						case CONNECTION:
						case ROLE:
                        case USER_PROFILE:
                        case PORTAL_PROFILE:
                        case PAGEPANELPRESET:
							// Id-keyed components are grouped at the top level under their type
							// code, with an extra subtype level when the patch has a subtype.
							JSONObject jsonObject = new JSONObject();
							if(finalJSON.has(currentType)) {
								jsonObject = finalJSON.getJSONObject(currentType);
							}
							if(patch.getSubType()!=null) {
								String subType = patch.getSubType().toString();
								JSONObject subTypeJSON = new JSONObject();
								if(jsonObject.has(subType)) {
									jsonObject.getJSONObject(subType).put(currentId, new JSONObject().put("status", currentStatus));
								}
								else {
									subTypeJSON.put(currentId, new JSONObject().put("status", currentStatus));
									jsonObject.put(subType, subTypeJSON);
								}
							}
							else {
								jsonObject.put(currentId, new JSONObject().put("status", currentStatus));
							}
							finalJSON.put(currentType, jsonObject);
							break;
						default: 
							break;
					}
				}
				// Both results are stored only after every patch of the app was processed without
				// an exception.
				appMeta.setComponentUsageCountMap(compType_Vs_subType_Vs_count);
				appMeta.setVersionData(finalJSON);
			}
			catch(Exception e){
				// The error is logged, then wrapped together with the app's version number in
				// ErrorDetails and the id returned by EnvironmentUtil.getNextEnvironmentApp.
				logger.log(Level.SEVERE,ADLMLogUtil.ADLMLoggerErrPrefix.GEN+FEATURE_TAG+"Error while creating Version Storage Data",e.getMessage());
				ErrorDetails errorDetails = ErrorDetails.getInstance().setVersionNo(appMeta.getVersionNo());
				throw GenerationException.getInstance(ADLMLogUtil.ADLMLoggerErrPrefix.GEN+FEATURE_TAG,e,EnvironmentUtil.getNextEnvironmentApp(appMeta.getApplicationId()),ADLMError.GENERATION,errorDetails);
			}
		}
		// Reached only when every app succeeded. A failure leaves by exception instead.
		return false;
	}
}
