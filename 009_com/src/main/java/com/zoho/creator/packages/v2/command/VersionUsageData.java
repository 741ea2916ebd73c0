/*
 * Builds, for each app in the package being versioned, a change count per component and a JSON
 * record of what changed, then stores both on that app's AppMeta. Each selected patch is first
 * counted by component type and sub type according to whether it was added, deleted or modified.
 * It is then placed in the JSON under its component type's number. Components that belong to a
 * form are nested under the form that owns them, reached through their view or report when needed;
 * settings-like types keep one status, and standalone ones are keyed by sub type and id. Any
 * failure for an app is logged and rethrown as a generation exception carrying that app's version
 * number, which ends the loop over the remaining apps.
 */
package com.zoho.creator.packages.v2.command;

import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.packages.v2.Exception.ADLMError;
import com.zoho.creator.packages.v2.Exception.GenerationException;
import com.zoho.creator.packages.v2.Exception.HandledADLMException.ErrorDetails;
import com.zoho.creator.packages.v2.Logging.ADLMLogUtil;
import com.zoho.creator.packages.v2.chain.ADLMChainCommand;
import com.zoho.creator.packages.v2.command.FeatureLimitValidator.ChangesCount;
import com.zoho.creator.packages.v2.patchMeta.AppMeta;
import com.zoho.creator.packages.v2.patchMeta.PackageMeta;
import com.zoho.creator.packages.v2.patchObjects.BluePrintWorkflowPatch;
import com.zoho.creator.packages.v2.patchObjects.Patch;
import com.zoho.creator.packages.v2.patchObjects.ScheduleWorkflowPatch;
import com.zoho.creator.packages.v2.util.PackageConstants.PackageComponentTypes;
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

public class VersionUsageData implements ADLMChainCommand {

	private static Logger logger = Logger.getLogger(ListingFormat.class.getName());
	private static final String FEATURE_TAG = "_VERSION_USAGEDATA_";
	
	/**
	 * Expects the context to be a CreateVersionContext, and returns false on every path that does
	 * not throw.
	 */
	@Override
	public boolean executeCmd(Context context) throws Exception {
		
		 CreateVersionContext mainContext = (CreateVersionContext) context;
		 PackageMeta packageMeta = mainContext.getPackageMeta();
		 for (Iterator<AppMeta> appMetaIterator = packageMeta.getAppMetas().iterator(); appMetaIterator.hasNext();) {
			 AppMeta appMeta = appMetaIterator.next();
			 try {
			
				JSONObject finalJSON = new JSONObject();
				// Keyed by component type, then by sub type as a string; a patch with no sub type
				// is counted under "null", because String.valueOf turns a null Integer into that
				// text.
				Map<PackageComponentTypes,Map<String,ChangesCount>> compType_Vs_subType_Vs_count = new EnumMap<>(PackageComponentTypes.class);
				// The list of the map's values drives the iteration, while the map itself serves
				// lookups of parent views and forms by "type#id" keys.
				List<Patch> patches = appMeta.getSelectedPatchesMap().values().stream().collect(Collectors.toList());
				Map<String,Patch> patchMap = appMeta.getSelectedPatchesMap();
				for(Patch patch : patches) {
					
					// Only ADDED, DELETED and MODIFIED change the counts; a patch with any other
					// status skips the count but is still written to the JSON below. Example: two
					// added FUNCTION patches and one deleted FUNCTION patch, all with sub type 3,
					// leave added 2 and deleted 1 under FUNCTION -> "3".
					switch (patch.getStatus()) {
					case ADDED:
						compType_Vs_subType_Vs_count.computeIfAbsent(patch.packageComponentTypes, __ -> new HashMap<>()).computeIfAbsent(String.valueOf(patch.getSubType()), __ -> ChangesCount.getInstance()).incrementAddedCount();
						break;
					case DELETED:
						compType_Vs_subType_Vs_count.computeIfAbsent(patch.packageComponentTypes, __ -> new HashMap<>()).computeIfAbsent(String.valueOf(patch.getSubType()), __ -> ChangesCount.getInstance()).incrementDeletedCount();
						break; 
					case MODIFIED: 
						compType_Vs_subType_Vs_count.computeIfAbsent(patch.packageComponentTypes, __ -> new HashMap<>()).computeIfAbsent(String.valueOf(patch.getSubType()), __ -> ChangesCount.getInstance()).incrementModifiedCount();
						break;
					}
					
					String currentType = Integer.toString(patch.packageComponentTypes.getIntValue());
					String currentId = Long.toString(patch.getComponentId());
					// Status is stored as its integer value, so every {"status": n} leaf built
					// from currentStatus holds a number.
					Integer currentStatus = patch.getStatus().getIntValue();
					
					// A type matched by none of the cases below is still counted above but leaves
					// no entry in the version JSON.
					switch (patch.packageComponentTypes) {
				    
					// Form-level components are grouped under their parent form: FORM type -> form sub type -> form id
					case FORMFIELD:
					case FORMBUTTON:
					case REPORT:
					case VIEW:
					case FORMBUTTONORDER:
					case FORMRECORDSUMMARY:
					case FORMFIELDORDER:
					case FORMWORKFLOW:
					case SCHEDULE_WORKFLOW:
					case BLUEPRINT_WORKFLOW:
					case REPORT_WORKFLOW:
					case PAYMENT_WORKFLOW:
				 	case APPROVAL_WORKFLOW:				
					case FORMMOBILECONFIGURATION:
					case FORMTABLETCONFIGURATION:
					case VIEWMOBILECONFIGURATION:
					case VIEWTABLETCONFIGURATION:
					case REPORTMOBILECONFIGURATION:
					case REPORTTABLETCONFIGURATION:
					case CONTEXTUALMESSAGES:
					case DATASHARINGRULE:
					case BLUEPRINT_ORDER:{
						if(patch.packageComponentTypes.equals(PackageComponentTypes.SCHEDULE_WORKFLOW)) {

							ScheduleWorkflowPatch scheduelePatch =(ScheduleWorkflowPatch) patch;
							// A custom schedule is listed by id in an array under its own type,
							// and the break leaves the switch without nesting it under a form.
							if(scheduelePatch.isCustomSchedule()) {
								JSONArray array = new JSONArray();
								if(finalJSON.has(currentType)) {
									array = finalJSON.getJSONArray(currentType);
								}
								array.put(currentId);	
								finalJSON.put(currentType, array);
								break;
							}
						}

						// statusJSON is the leaf stored for this component; parentStatus stays
						// NONE unless the owning form has a selected patch of its own.
						JSONObject statusJSON = new JSONObject().put("status", currentStatus);
						JSONObject wholeFormJSON = new JSONObject();
						JSONObject formSubTypeJSON = new JSONObject();
						String parentCompType = Integer.toString(PackageComponentTypes.FORM.getIntValue());
						String parentStatus = Integer.toString(PatchStatus.NONE.getIntValue());
						Long parentID = patch.getparentComponentId();
						Integer subType = patch.getSubType();
						PackageComponentTypes pType = PackageComponentTypes.FORM;
						// Device configurations of views and reports point at the view or report,
						// so the form id is read from that parent's own parent. The parent comes
						// from its selected patch if there is one, or else from a fresh instance
						// built from type and id.
						if(patch.isViewAndReportDevice()) {
							Integer parentType = patch.getParentType().getIntValue();
							Patch viewPatch;
							if(patchMap.containsKey(parentType+"#"+parentID)) {
								viewPatch = patchMap.get(parentType+"#"+parentID);
							}else {
								viewPatch = Patch.getInstance(parentType, parentID);
							}
							parentID = viewPatch.getparentComponentId();
						}
						if(patch.packageComponentTypes.equals(PackageComponentTypes.BLUEPRINT_WORKFLOW)) {

							BluePrintWorkflowPatch workFlowPatch =(BluePrintWorkflowPatch)patch;
							// A blueprint with transitions carries them inside its leaf under the
							// TRANSITION type's number; an empty transition object adds nothing.
							if(workFlowPatch.getTransitionJSON().length()!=0) {
								statusJSON.put(Integer.toString(PackageComponentTypes.TRANSITION.getIntValue()), workFlowPatch.getTransitionJSON());
							}
						}
						Patch formPatch;
						// A selected form patch supplies both its sub type and its status;
						// otherwise a fresh form instance, given this patch's application,
						// supplies the sub type.
						if(patchMap.containsKey(pType.getIntValue()+"#"+parentID)) {

							formPatch = patchMap.get(pType.getIntValue()+"#"+parentID);
							parentStatus = Integer.toString(formPatch.getStatus().getIntValue());
						}else {
							formPatch = Patch.getInstance(pType.getIntValue(), parentID);
							formPatch.setZCApplication(patch.getZCApplication());
						}
						String formSubType = formPatch.getSubType().toString();
						String parentIDStr = Long.toString(parentID);
						// Resulting shape: FORM number -> form sub type -> form id -> component
						// type -> optional sub type -> component id -> leaf. Each level already
						// present is reused, so patches of one form merge; the branches differ
						// only in which levels must be created. Example: field 55 modified under
						// form 10 adds ["10"][FORMFIELD number]["55"] = {"status": MODIFIED
						// number}.
						if(finalJSON.has(parentCompType)) {
							formSubTypeJSON= finalJSON.getJSONObject(parentCompType);
							if(formSubTypeJSON.has(formSubType))
							{
								wholeFormJSON= formSubTypeJSON.getJSONObject(formSubType);
								if(wholeFormJSON.has(parentIDStr)) 
								{
									JSONObject eachFormCompJSON =  wholeFormJSON.getJSONObject(parentIDStr);
									JSONObject subTypeJSON = new JSONObject();
									if(eachFormCompJSON.has(currentType))
									{
										subTypeJSON =  eachFormCompJSON.getJSONObject(currentType);
									}
									if(subType != null) 
									{
										if(subTypeJSON.has(subType.toString())) 
										{
											subTypeJSON.getJSONObject(subType.toString()).put(currentId, statusJSON);
										}
										else 
										{
											subTypeJSON.put(subType.toString(), new JSONObject().put(currentId, statusJSON));
										}
										// Written back because subTypeJSON may be new; when it
										// came from the entry, this put stores the same object
										// again.
										eachFormCompJSON.put(currentType, subTypeJSON);	
									}
									else if(eachFormCompJSON.has(currentType)) {
										eachFormCompJSON.getJSONObject(currentType).put(currentId, statusJSON);
									}
									else {
										eachFormCompJSON.put(currentType, new JSONObject().put(currentId, statusJSON));	
									}
								}else
								{
									JSONObject eachFormCompJSON =  new JSONObject();
									JSONObject subTypeJSON = null;
									if(subType != null) 
									{
										subTypeJSON = new JSONObject();
										subTypeJSON.put(subType.toString(), new JSONObject().put(currentId, statusJSON));	
									}
									if(subTypeJSON != null) 
									{
										eachFormCompJSON.put(currentType,subTypeJSON);
									}
									else 
									{
										eachFormCompJSON.put(currentType, new JSONObject().put(currentId, statusJSON));	
									}
									wholeFormJSON.put(parentIDStr, eachFormCompJSON);
								}
							}else {

								if(subType != null) {
									JSONObject subTypeJSON = new JSONObject();
									subTypeJSON.put(subType.toString(), new JSONObject().put(currentId, statusJSON));	
									wholeFormJSON.put(parentIDStr, new JSONObject().put(currentType,subTypeJSON));
								}
								else 
								{
									wholeFormJSON.put(parentIDStr, new JSONObject().put(currentType, new JSONObject().put(currentId, statusJSON)));
								}

							}

						}
						else {

							// No FORM entry exists yet, so all three outer levels start empty and
							// are filled here.
							JSONObject eachFormCompJSON =  new JSONObject();
							if(subType != null) 
							{
								JSONObject subTypeJSON = new JSONObject();
								subTypeJSON.put(subType.toString(), new JSONObject().put(currentId, statusJSON));
								eachFormCompJSON.put(currentType,subTypeJSON);
							}
							else 
							{
								eachFormCompJSON.put(currentType, new JSONObject().put(currentId, statusJSON));
							}
							wholeFormJSON.put(parentIDStr, eachFormCompJSON);
						}

						// The "status" key sits beside the form ids and takes the status of the
						// form that owns the current patch, so the last patch processed under this
						// form sub type sets it.
						wholeFormJSON.put("status", parentStatus);
						// These puts attach any level created above; for levels that already
						// existed, they store the same object again.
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
					case SIGNINSETTINGS:
					case ICON:
					case APPICON:
					case LOCALIZATIONSELECTION:
					case ROLE_STATUS:{
						// One status per type: a later patch of the same type replaces the earlier
						// entry, and component ids are not kept.
						finalJSON.put(currentType, new JSONObject().put("status", currentStatus));
						break;
					}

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
					case PORTAL_PROFILE:{
						// Standalone components collect under their type as sub type -> id ->
						// leaf, or id -> leaf when there is no sub type, and merge with earlier
						// patches of the same type.
						JSONObject jsonObject = new JSONObject();	
						if(finalJSON.has(currentType)) {
							jsonObject = finalJSON.getJSONObject(currentType);
						}
						if(patch.getSubType() != null) {

							String subType = patch.getSubType().toString();
							JSONObject subTypeJSON = new JSONObject();

							if(jsonObject.has(subType)) {						
								jsonObject.getJSONObject(subType).put(currentId,new JSONObject().put("status",currentStatus));
							}
							else {
								subTypeJSON.put(currentId, new JSONObject().put("status",currentStatus));	
								jsonObject.put(subType, subTypeJSON);
							}
						}else {
							jsonObject.put(currentId, new JSONObject().put("status",currentStatus));	
						}
						finalJSON.put(currentType,jsonObject);

						break;
					}

					}


				}
				// Both results are stored only after every patch of the app has been processed, so
				// a failure stores neither for this app.
				appMeta.setComponentUsageCountMap(compType_Vs_subType_Vs_count);
				appMeta.setVersionData(finalJSON);
			} catch (Exception e) {

				logger.log(Level.SEVERE, (new StringBuilder()).append(ADLMLogUtil.ADLMLoggerErrPrefix.GEN).append(FEATURE_TAG).append("Error while creating Version Storage Data").toString(), e);
				
				// The error records the failing app's version number and the app id that
				// EnvironmentUtil.getNextEnvironmentApp returns for it; throwing here skips the
				// remaining apps.
				ErrorDetails errorDetails = ErrorDetails.getInstance().setVersionNo(appMeta.getVersionNo());
				throw GenerationException.getInstance(ADLMLogUtil.ADLMLoggerErrPrefix.GEN + FEATURE_TAG,e,EnvironmentUtil.getNextEnvironmentApp( appMeta.getApplicationId()), ADLMError.GENERATION,errorDetails);
			}
		 }
		return false;
	}

}
