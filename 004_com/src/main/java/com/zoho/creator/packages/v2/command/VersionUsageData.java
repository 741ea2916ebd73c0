/*
 * Builds, for each app in the package being versioned, a count of changes by type and a nested
 * JSON record of the selected patches, and stores both on that app's AppMeta. executeCmd walks
 * each app's selected patches once. A first switch counts added, deleted and modified patches by
 * component type and subtype. A second switch files each patch into the JSON according to its
 * component type. Form-level components are grouped under the form's component type, form subtype
 * and parent form id, app-level settings keep one status per type, and the other listed types are
 * keyed by subtype and id.
 */
package com.zoho.creator.packages.v2.command;

import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.packages.v2.Exception.ADLMError;
import com.zoho.creator.packages.v2.Exception.GenerationException;
import com.zoho.creator.packages.v2.Exception.HandledADLMException;
import com.zoho.creator.packages.v2.Logging.ADLMLogUtil;
import com.zoho.creator.packages.v2.chain.ADLMChainCommand;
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

/**
 * Chain command run with a CreateVersionContext; it reads each app's selected patches and writes
 * its results back through setComponentUsageCountMap and setVersionData.
 */
public class VersionUsageData implements ADLMChainCommand {
	private static Logger logger = Logger.getLogger(ListingFormat.class.getName());
	/**
	 * Tag placed after the GEN prefix, both in the log line and in the GenerationException raised
	 * on failure.
	 */
	private static final String FEATURE_TAG = "_VERSION_USAGEDATA_";
	@Override
	public boolean executeCmd(Context context) throws Exception {
		// The cast assumes the chain was started with a CreateVersionContext; any other Context
		// fails here before any app is touched.
		CreateVersionContext mainContext = (CreateVersionContext) context;
		PackageMeta packageMeta = mainContext.getPackageMeta();
		Iterator<AppMeta> appMetaIterator = packageMeta.getAppMetas().iterator();
		while (appMetaIterator.hasNext()) {
			AppMeta appMeta = appMetaIterator.next();
			try {
				JSONObject finalJSON = new JSONObject();
				// Keyed by component type, then by String.valueOf(subType), so a null subtype is
				// counted under the key "null".
				Map<CreatorComponentType, Map<String, FeatureLimitValidator.ChangesCount>> compType_Vs_subType_Vs_count = new EnumMap<>(
                        CreatorComponentType.class);
				// Snapshot list of the same patches that patchMap holds; patchMap is kept for key
				// lookups of the parent view, report and form patches.
				List<Patch> patches = appMeta.getSelectedPatchesMap().values().stream().collect(Collectors.toList());
            	Map<String,Patch> patchMap = appMeta.getSelectedPatchesMap();
            	for(Patch patch :patches){
            		// Only ADDED, DELETED and MODIFIED patches are counted; other statuses fall to
            		// the default but still reach the JSON switch below. The first hit for a type
            		// or subtype creates the inner map and its ChangesCount through
            		// computeIfAbsent.
            		switch (patch.getStatus()) {
                    case ADDED:
                        compType_Vs_subType_Vs_count
                                .computeIfAbsent(patch.creatorComponentType, __ -> new HashMap<>())
                                .computeIfAbsent(String.valueOf(patch.getSubType()),
                                        __ -> FeatureLimitValidator.ChangesCount.getInstance()).incrementAddedCount();
                        break;
                    case DELETED:
                        compType_Vs_subType_Vs_count
                                .computeIfAbsent(patch.creatorComponentType, __ -> new HashMap<>())
                                .computeIfAbsent(String.valueOf(patch.getSubType()),
                                        __ -> FeatureLimitValidator.ChangesCount.getInstance())
                                .incrementDeletedCount();
                        break;
                    case MODIFIED:
                        compType_Vs_subType_Vs_count
                                .computeIfAbsent(patch.creatorComponentType, __ -> new HashMap<>())
                                .computeIfAbsent(String.valueOf(patch.getSubType()),
                                        __ -> FeatureLimitValidator.ChangesCount.getInstance())
                                .incrementModifiedCount();
                        break;
                    default:
                    	break;
            		}
            			// Type and id become string JSON keys, while the component status stays an
            			// Integer value.
            			String currentType = Integer.toString(patch.creatorComponentType.getIntValue());
            			String currentId = Long.toString(patch.getComponentId());
            			Integer currentStatus = patch.getStatus().getIntValue();	
						// Component types not listed in any case below are counted above but left
						// out of the version JSON.
						switch (patch.creatorComponentType) {
						case FORMFIELD :
						case FORMBUTTON :
						case REPORT :
						case VIEW :
						case FORMBUTTONORDER :
						case FORMRECORDSUMMARY :
						case FORMFIELDORDER :
						case FORMWORKFLOW :
						case SCHEDULE_WORKFLOW :
						case BLUEPRINT_WORKFLOW :
						case REPORT_WORKFLOW :
						case PAYMENT_WORKFLOW :
						case APPROVAL_WORKFLOW :
						case FORMMOBILECONFIGURATION:
						case FORMTABLETCONFIGURATION:
						case VIEWMOBILECONFIGURATION:
						case VIEWTABLETCONFIGURATION:
						case REPORTMOBILECONFIGURATION:
						case REPORTTABLETCONFIGURATION:
						case CONTEXTUALMESSAGES:
						case DATASHARINGRULE:
						case BLUEPRINT_ORDER:  
							// custom schedules are listed by id only, outside the form tree
							if(patch.creatorComponentType.equals(CreatorComponentType.SCHEDULE_WORKFLOW)){
								ScheduleWorkflowPatch scheduelePatch = (ScheduleWorkflowPatch) patch;
								if(scheduelePatch.isCustomSchedule()){
									JSONArray array = new JSONArray();
									// Append to the id array already stored for this type, or
									// start a new one for the first custom schedule.
									if (finalJSON.has(currentType)) {
										array = finalJSON.getJSONArray(currentType);
				            		}
									array.put(currentId);					            		
			            			finalJSON.put(currentType, array);
									// This break leaves the outer switch, so a custom schedule
									// never enters the form tree; non-custom schedules go on to
									// the form path.
									break;
								}
							}
							// Per-component leaf; blueprint workflow and subform field order
							// patches may add keys to it before it is filed.
							JSONObject statusJSON = new JSONObject().put("status",currentStatus);	
		            		JSONObject wholeFormJSON = new JSONObject();
		            		JSONObject formSubTypeJSON = new JSONObject();
		            		String parentCompType = Integer.toString(CreatorComponentType.FORM.getIntValue());
		            		// The parent status defaults to NONE and is replaced only when the
		            		// parent form itself is among the selected patches.
		            		String parentStatus	= Integer.toString(PatchStatus.NONE.getIntValue());
		            		Long parentID = patch.getparentComponentId();
		            		Integer subType = patch.getSubType();
		            		CreatorComponentType pType = CreatorComponentType.FORM;
		            		// Device configuration patches hang off a view or report, so the form
		            		// is one level higher. The parent view or report patch is taken from
		            		// patchMap under "type#id" or built with Patch.getInstance, and its
		            		// own parent id replaces parentID.
		            		if(patch.isViewAndReportDevice()){
		            			Integer parentType = patch.getParentType().getIntValue();
		            			Patch viewPatch;
		            			if(patchMap.containsKey(parentType+"#"+parentID)){
										viewPatch = patchMap.get(parentType+"#"+parentID);
								}else {
										viewPatch = Patch.getInstance(parentType, parentID);
							}
		            			parentID = viewPatch.getparentComponentId();
		            		}
		            		if(patch.creatorComponentType.equals(CreatorComponentType.BLUEPRINT_WORKFLOW)){
		            			BluePrintWorkflowPatch workFlowPatch = (BluePrintWorkflowPatch)patch;
		            			// Transitions are attached under the TRANSITION type key only when
		            			// the transition JSON is non-empty.
		            			if(workFlowPatch.getTransitionJSON().length() != 0)
		            				statusJSON.put(Integer.toString(CreatorComponentType.TRANSITION.getIntValue()),workFlowPatch.getTransitionJSON());
		            		}
		            		if(patch.creatorComponentType.equals(CreatorComponentType.FORMFIELDORDER)){
		            			FormFieldOrderPatch orderPatch = (FormFieldOrderPatch)patch;
		            			// For a subform field order, the tree is keyed by the subform's
		            			// parent form id, while the patch's own parent id is recorded as
		            			// parentFormFieldId.
		            			if(orderPatch.isSubformFieldOrder()){
		            				parentID = orderPatch.getSubFormParentFormID();
		            				Long  deletedParentId = orderPatch.getparentComponentId();
		            				// A deleted order patch records parentFormFieldId only when it
		            				// differs from the subform's parent form id; any other status
		            				// always records it.
		            				if(patch.getStatus().equals(PatchStatus.DELETED)){
		            					if(!deletedParentId.equals(parentID)){
		            						statusJSON.put("parentFormFieldId", deletedParentId.toString());
		            					}
		            				}
		            				else{
		            					statusJSON.put("parentFormFieldId", deletedParentId.toString());
		            				}	
		            			}
		            		}
		            		
		            		Patch formPatch;
		            				// If the parent form is not selected, a fresh instance is
		            				// built and given this patch's ZCApplication before its
		            				// subtype is read below.
		            				if(patchMap.containsKey(pType.getIntValue()+"#"+parentID)){
		            					formPatch = patchMap.get(pType.getIntValue()+"#"+parentID);
		            					parentStatus = Integer.toString(formPatch.getStatus().getIntValue());
		            				}
		            				else{
		            					formPatch = Patch.getInstance(pType.getIntValue(), parentID);
		            					formPatch.setZCApplication(patch.getZCApplication());
		            				}
	            			
		            		// The form subtype is the second level of the tree: finalJSON[FORM
		            		// type][form subtype][form id].
		            		String formSubType = formPatch.getSubType().toString();
		            		
		            		String parentIDStr = Long.toString(parentID);
		            		
		            		// There are three merge paths: the FORM key exists and already has
		            		// this form subtype, it exists without it, or it is absent. Each path
		            		// ends with the form-id entry holding this component and the parent
		            		// status.
		            		if(finalJSON.has(parentCompType)){
		            			formSubTypeJSON = finalJSON.getJSONObject(parentCompType);
		            			if(formSubTypeJSON.has(formSubType)){
		            				wholeFormJSON = formSubTypeJSON.getJSONObject(formSubType);
		            				// An existing form entry is merged into its per-type object,
		            				// so sibling components of the same form are kept.
		            				if(wholeFormJSON.has(parentIDStr)){
		            					JSONObject eachFormCompJSON = wholeFormJSON.getJSONObject(parentIDStr);
		            					JSONObject subTypeJSON = new JSONObject();	
		            					if(eachFormCompJSON.has(currentType)){
		            						subTypeJSON = eachFormCompJSON.getJSONObject(currentType);
		            					}
		            					// With a subtype, the leaf sits one level deeper. For
		            					// example, FORMFIELD id 501 of subtype 2 on form 10 ends
		            					// at ["10"][FORMFIELD type]["2"]["501"] = {status};
		            					// without a subtype it would be ["10"][FORMFIELD
		            					// type]["501"].
		            					if( subType != null){
											if(subTypeJSON.has(subType.toString())){
												subTypeJSON.getJSONObject(subType.toString()).put(currentId,statusJSON);
											}
											else{
												subTypeJSON.put( subType.toString(),new JSONObject().put(currentId,statusJSON));
											}
											eachFormCompJSON.put(currentType,subTypeJSON);
			            				}
			            				else if( eachFormCompJSON.has(currentType) ){
			            					eachFormCompJSON.getJSONObject(currentType).put(currentId,statusJSON);
			            				}
			            				else{
			            					eachFormCompJSON.put(currentType,new JSONObject().put(currentId,statusJSON));
			            				}
		            					// Rewritten on every merge, but every patch filed under
		            					// the same form id looks up the same form patch, so the
		            					// value does not change.
		            					eachFormCompJSON.put("status",parentStatus);
		            				}
		            				else{
		            					JSONObject eachFormCompJSON = new JSONObject();
		            					JSONObject subTypeJSON = null;
		            					if( subType != null){
											subTypeJSON  = new JSONObject();
											subTypeJSON.put( subType.toString(),new JSONObject().put(currentId,statusJSON));
			            				}
		            					if(subTypeJSON != null){
		            						eachFormCompJSON.put( currentType, subTypeJSON);
			            				}
			            				else {
			            					eachFormCompJSON.put( currentType,new JSONObject().put(currentId,statusJSON));
			            				}
			        					eachFormCompJSON.put("status", parentStatus);
			        					wholeFormJSON.put(parentIDStr,eachFormCompJSON);
		            				}
		            			}
		            			else{
		            				if(subType != null){
		            					JSONObject subTypeJSON = new JSONObject();
		            					subTypeJSON.put(subType.toString(),new JSONObject().put(currentId,statusJSON));
		            					wholeFormJSON.put(parentIDStr,new JSONObject().put( currentType, subTypeJSON).put("status", parentStatus));
		            				}else{
		            					wholeFormJSON.put(parentIDStr,new JSONObject().put( currentType,new JSONObject().put(currentId, statusJSON)).put("status", parentStatus));
		            				}
		            			}
		        			}
		            		else{
		            			JSONObject eachFormCompJSON = new JSONObject();
		            			if(subType != null){
		            				JSONObject subTypeJSON = new JSONObject();
		            				subTypeJSON.put(subType.toString(),new JSONObject().put(currentId, statusJSON));
		            				eachFormCompJSON.put( currentType, subTypeJSON);
		            			}
		            			else{
		            				eachFormCompJSON.put( currentType,new JSONObject().put(currentId, statusJSON));
		            			}
		            				eachFormCompJSON.put("status", parentStatus);
		            				wholeFormJSON.put(parentIDStr,eachFormCompJSON);
		            		}
		            		// Write back objects that may be new; for entries already present,
		            		// this puts the same instances again.
		            		formSubTypeJSON.put(formSubType, wholeFormJSON);
		            		finalJSON.put(parentCompType, formSubTypeJSON);
		            		break;

						case SECTIONORDERMOBILE:
						case SECTIONORDERTABLET:
						case SECTIONORDERWEB:
						case THEMEMOBILE:
						case THEMETABLET:
						case THEMEWEB:
						case DATETIMESETTINGS:
						case ICON:
						case LOCALIZATIONSELECTION:
						case ROLE_STATUS:
							// App-level settings keep a single status per type, so a later patch
							// of the same type overwrites the earlier one.
							finalJSON.put(currentType, new JSONObject().put("status",currentStatus));
							break;
						case SECTION :
						case MOBILESECTION :
						case TABLETSECTION :
						case LOCALIZATIONADDITION :
						case WIDGET :
						case PAGE :
						case PAGEMOBILECONFIGURATION:
						case PAGETABLETCONFIGURATION:
						case FUNCTION :
						case CONNECTION :
						case ROLE :
						case USER_PROFILE :
						case PORTAL_PROFILE :
						case PAGEPANELPRESET :
							// These components collect under their own type key, grouped by
							// subtype when one is set and otherwise keyed directly by id.
							JSONObject jsonObject = new JSONObject();
							if(finalJSON.has(currentType))
								jsonObject = finalJSON.getJSONObject(currentType);
							if(patch.getSubType() != null){
            					String subTypeStr = patch.getSubType().toString();
            					JSONObject subTypeJSON = new JSONObject();
            					if(jsonObject.has(subTypeStr))
            						jsonObject.getJSONObject(subTypeStr).put(currentId,new JSONObject().put("status",currentStatus));
            					else
            						{subTypeJSON.put(currentId, new JSONObject().put("status",currentStatus));
            						jsonObject.put(subTypeStr, subTypeJSON);

            					}
            				}
							else{
								jsonObject.put(currentId, new JSONObject().put("status", currentStatus));
            				}
            				finalJSON.put(currentType, jsonObject);
            				break;
							default:
								break;
						}
					
				}
                // Both results are set only after every patch of this app was processed without
                // error.
                appMeta.setComponentUsageCountMap(compType_Vs_subType_Vs_count);
				appMeta.setVersionData(finalJSON);
			}catch(Exception e){
				// Only the exception message is passed as the log parameter; the full cause
				// travels in the GenerationException thrown below.
				logger.log(Level.SEVERE,
						ADLMLogUtil.ADLMLoggerErrPrefix.GEN+FEATURE_TAG+"Error while creating Version Storage Data", e.getMessage());
				HandledADLMException.ErrorDetails errorDetails = HandledADLMException.ErrorDetails.getInstance()
				.setVersionNo(appMeta.getVersionNo());
				// Rethrowing ends the loop, so apps after the failing one are not processed.
				throw GenerationException.getInstance(
						ADLMLogUtil.ADLMLoggerErrPrefix.GEN + FEATURE_TAG, e,
						EnvironmentUtil.getNextEnvironmentApp(
								appMeta.getApplicationId()),
						ADLMError.GENERATION, errorDetails);
			}
				
		}
		
		// Reached only after every app has been processed.
		return false;
	}

}
