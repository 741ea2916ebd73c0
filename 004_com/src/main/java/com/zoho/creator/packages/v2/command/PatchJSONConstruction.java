/*
 * Builds the patch-display JSON in the context's patchData from the tracked patches in one pass,
 * with each entry keyed by "type#id". Role and contextual-message patches are folded into one
 * entry per application. Other patches get placeholder parent entries (subform, form, parent
 * field) and lists of grouped patch keys from PatchOperations.getGroupedComponents. listData marks
 * parents that already have an entry; device and form-button patches add their parent to it as the
 * loop runs. Statuses, modified times and developers are rewritten along the way, and hidden
 * "key#status#0" records are appended to trackedPatchesWithStatusAndIsVisible. The code reads
 * modifiedTime as a number, so it has to run before the count step, which turns those times into
 * text.
 */
package com.zoho.creator.packages.v2.command;

import com.zoho.creator.environment.metaobject.ZCDeletedComponentTracking;
import com.zoho.creator.environment.metaobject.ZCPublishedComponent;
import com.zoho.creator.packages.v2.patchObjects.FormFieldOrderPatch;
import com.zoho.creator.packages.v2.patchObjects.FormFieldPatch;
import com.zoho.creator.packages.v2.patchObjects.Patch;
import com.zoho.creator.packages.v2.sandboxoperations.PatchOperations;
import com.zoho.creator.packages.v2.util.PackageConstants;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.chain.Context;
import org.apache.commons.chain.Filter;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A commons-chain Filter that expects a PatchObjectContext whose patchData already holds an entry
 * under each patch key it reads with getJSONObject; org.json throws JSONException when such a key
 * is absent.
 */
public class PatchJSONConstruction implements Filter 
{
	private static final Logger LOGGER = Logger.getLogger(PatchJSONConstruction.class.getName());
	/**
	 * Returns false so the chain goes on to its next command; the cast below throws
	 * ClassCastException for any other context type.
	 */
	@Override
	public boolean execute(Context context) throws Exception 
	{
		long startingMillis = System.currentTimeMillis();
		LOGGER.log(Level.SEVERE, "PatchJson Construction Starts here {0}",startingMillis);
		PatchObjectContext patchContext = (PatchObjectContext)context;
		List<Patch> patches = patchContext.getTrackedPatches();
		JSONObject patchData = patchContext.patchData;
		Map<String, Patch> patchesMap=patchContext.getPatchesMap();
		List<String> listData = patchContext.listData; 
		LOGGER.log(Level.SEVERE, "ADLM Tracked data::PATCHES:::{0}",listData.toString());

		ZCDeletedComponentTracking zcDeletedComp = patchContext.getDeletedComponentMeta();
		ZCPublishedComponent zcPub =patchContext.getZCPublishedComponentMeta();
		
		// The date-time entry absorbs the localization entry only when both component types have
		// tracked patches.
		boolean bothSettingsAvailable = false;
		if(patchContext.getComponentWisePatches().containsKey(PackageConstants.CreatorComponentType.DATETIMESETTINGS) &&
				patchContext.getComponentWisePatches().containsKey(PackageConstants.CreatorComponentType.LOCALIZATIONSELECTION)
				) {
			bothSettingsAvailable = true;
		}
		
		for(Patch patch: patches)
		{
			// Uses the same "componentType#componentId" format as the keys of patchData and
			// patchesMap.
			String key = patch.getComponentType() + "#" +patch.getComponentId();
			// Stays empty unless the patch has a parent type; the device and form-button branch
			// further down reads it as a patchData key.
			String parentKey = "";
			boolean hasParentPatchKey = false;
			
			if(patch.creatorComponentType.equals(PackageConstants.CreatorComponentType.CONTEXTUALMESSAGES) || patch.creatorComponentType.equals(PackageConstants.CreatorComponentType.ROLE)) {
				// All role or all contextual-message patches of one application share a single
				// entry keyed by type and application id, and each patch's own key is appended to
				// its groupedpatch list.
				String parentType  =patch.getComponentType() + "#" + patch.getZCApplication().getApplicationId();
				if(!patchData.has(parentType)) {
					JSONObject json = new JSONObject();
					json.put("displayName", patch.creatorComponentType.getStringValue());
					json.put("groupedpatch", new JSONArray().put(key));
					json.put("breadcrumb",patch.getBreadCrumb());
					json.put("developer", patch.getModifiedByName());
					json.put("modifiedTime", patch.getModifiedTimeLong());
					json.put("status", PackageConstants.PatchStatus.MODIFIED.getStringValue());
					patchData.put(parentType, json);
				}
				else {
					// The shared entry keeps the newest time and that patch's developer: a stored
					// 1000 and a current 1500 give 1500 and the current developer, while a current
					// 900 only appends the key.
					Long currentPatchModifiedTime = patch.getModifiedTimeLong();
					JSONObject json = patchData.getJSONObject(parentType);
					Long prePatchModifiedTime = json.getLong("modifiedTime");
					if(currentPatchModifiedTime > prePatchModifiedTime) {
						json.put("modifiedTime", currentPatchModifiedTime);
						json.put("developer", patch.getModifiedByName());
					}
					((JSONArray) json.get("groupedpatch")).put(key);
				}
			}
			else {

				/* When both localization selection and date-time settings are tracked, the date-time settings patch takes
				 * the later of the two modified times and groups the localization selection patch under it. */
				
				if(bothSettingsAvailable && patch.creatorComponentType.equals(PackageConstants.CreatorComponentType.DATETIMESETTINGS)) {
					// The localization patch is looked up under the date-time patch's component
					// id, so both are expected to share that id.
					String localizationPatchKey=PackageConstants.CreatorComponentType.LOCALIZATIONSELECTION.getIntValue()+"#"+patch.getComponentId();
					Long modifiedTime =patchContext.getPatchesMap().get(localizationPatchKey).modifiedTimeLong;
					if(modifiedTime>patch.modifiedTimeLong) {
						patchData.getJSONObject(patch.getPatchKey()).put("modifiedTime", modifiedTime);
					}
					// groupedpatch is replaced, not appended, so it lists only the localization
					// key.
					patchData.getJSONObject(patch.getPatchKey()).put("groupedpatch", new JSONArray().put(PackageConstants.CreatorComponentType.LOCALIZATIONSELECTION.getIntValue()+"#"+patch.getComponentId()));
				}
				/*Form field patches construction . It shall be added as a parent node under the known form 
				 * */
				if( patch.getParentType()!=null)
				{
					if(patch.creatorComponentType.equals(PackageConstants.CreatorComponentType.FORMFIELD)) {
						FormFieldPatch fieldPatch = ((FormFieldPatch)patch);
						Long id = null;
						// Section and system fields get no parent field id, so they cannot enter
						// the non-deleted branch below.
						if(!fieldPatch.isSectionField()&&!fieldPatch.isSystemField()) id=fieldPatch.getParentFieldID(fieldPatch.componentId);
						if(fieldPatch.isSubForm_SubField()) {
							// parent field key is "FORMFIELD#SUBFORMID"	
							id =fieldPatch.getParentFieldID_For_Subform_SubField();
							// Subform subfields are grouped under the subform's field id instead;
							// the placeholder holds only a displayName.
							String parentKey1 = PackageConstants.CreatorComponentType.FORMFIELD.getIntValue()+"#"+id;
							if(!patchData.has(parentKey1))
							{
								patchData.put(parentKey1,  new JSONObject());
								patchData.getJSONObject(parentKey1).put("displayName",fieldPatch.getParentFieldName(id));
							}
						}
						else if(id!=null &&!patch.status.equals(PackageConstants.PatchStatus.DELETED)) {// ignoring deleted field patches
							// Deleted fields take no part in this branch, so no parent-field
							// placeholder is created for them.
							String parentKey1 = PackageConstants.CreatorComponentType.FORMFIELD.getIntValue()+"#"+id;
							if(!patchData.has(parentKey1))
							{
								patchData.put(parentKey1, new JSONObject().put("displayName", fieldPatch.getParentFieldName(id)));
							}
						}
						else if(fieldPatch.is_SubForm_BaseField() && fieldPatch.status.equals(PackageConstants.PatchStatus.DELETED)) {
							 // A deleted inline subform base field lists the subform's field-order
							 // patch "FORMFIELDORDER#subformId" as grouped; when the id is null
							 // nothing is added.
							 Long subformFieldOrderID = fieldPatch.getSubFormIdforInlineSubformField();
							 if (subformFieldOrderID != null)
							 {
								 patchContext.patchData.getJSONObject(fieldPatch.getPatchKey()).put("groupedpatch", new JSONArray().put(PackageConstants.CreatorComponentType.FORMFIELDORDER.getIntValue()+"#"+subformFieldOrderID));

							 }
						}
					}
					// A parent already in listData has an entry that is counted on its own;
					// listData grows as device and button patches mark their parents.
					parentKey = patch.getParentType().getIntValue()+"#"+patch.getparentComponentId();
					//same parent component may contain many child component ids 
					hasParentPatchKey = patchContext.listData.contains(parentKey);
					if(patch.creatorComponentType.equals(PackageConstants.CreatorComponentType.FORMFIELDORDER)) {
						FormFieldOrderPatch orderPatch = ((FormFieldOrderPatch)patch);
						boolean isSubformFieldOrder = orderPatch.isSubformFieldOrder();
						Long subFormID=orderPatch.getSubFormFormComponenID();
						String subFormKey = PackageConstants.CreatorComponentType.FORMFIELD.getIntValue()+"#"+subFormID;

						// Subform field orders are handled entirely here and, because of the
						// continue, never reach the grouping steps below; deleted ones add
						// nothing.
						if(isSubformFieldOrder) {
							if(!patch.status.equals(PackageConstants.PatchStatus.DELETED)) {
								// The parent form's placeholder is checked only when the subform
								// placeholder is new, and both hold only a displayName.
								if(!patchData.has(subFormKey)) {
									JSONObject patchJSON = new JSONObject();
									patchJSON.put("displayName", orderPatch.getSubformName());
									patchData.put(subFormKey, patchJSON);
									String parentFormKey =PackageConstants.CreatorComponentType.FORM.getIntValue()+"#"+orderPatch.getSubformParentFormID();
									if(!patchData.has(parentFormKey)) {
										patchJSON = new JSONObject();
										patchJSON.put("displayName",orderPatch.getSubformParentName());
										patchData.put(parentFormKey, patchJSON);
									}
								}
								if(patch.status.equals(PackageConstants.PatchStatus.ADDED)) {
										// An order added to an already published subform shows as
										// MODIFIED; otherwise the subform entry's groupedpatch
										// becomes a list holding just this order patch key.
										if(zcPub.isComponentPublished(subFormID,PackageConstants.CreatorComponentType.FORMFIELD.getIntValue())) {
											//an ADDED patch on an already published component is marked as modified
											patchData.getJSONObject(patch.getPatchKey()).put("status", PackageConstants.PatchStatus.MODIFIED.getStringValue());
										}
										else {
											patchData.getJSONObject(subFormKey).put("groupedpatch", new JSONArray().put(patch.getPatchKey()));
										}
								}
							}
							continue;
						}
					}
					// The same rule for other order patches: ADDED against a published parent is
					// shown as MODIFIED.
					if(patch.isOrderPatches() && patch.status.equals(PackageConstants.PatchStatus.ADDED) && zcPub.isComponentPublished(patch.getparentComponentId(), patch.getParentType().getIntValue())) {
							//an ADDED patch on an already published component is marked as modified
							patchData.getJSONObject(patch.getPatchKey()).put("status", PackageConstants.PatchStatus.MODIFIED.getStringValue());
					}
					// Forms-grouped and non-view patches whose parent is already listed stop here;
					// views go on to the grouping step.
					if(hasParentPatchKey)
					{//ORDER patches not for view,But still ,listed under the corresponding form
						if(patch.isFormsGroupedPatches() || !patch.isView()) {
							continue;
						}
					}
					else {
						// Otherwise the parent gets a new entry under parentKey, which replaces
						// any earlier one; its groupedpatch is the "wholePatches" list for the
						// parent.
						JSONObject patchJSON = new JSONObject();
						patchJSON.put("displayName", patch.getParentComponentDisplayName());
						Map<String, List<String>> groupedpatch = PatchOperations.getGroupedComponents(patch.getParentType(), patch.getparentComponentId(), patch.status,patch.getZCApplication().getApplicationId(),zcDeletedComp,patchesMap,patchContext.getZCPublishedComponentMeta());
						patchJSON.put("groupedpatch", groupedpatch.get("wholePatches"));
						
						patchData.put(parentKey, patchJSON);
								
					}
				}
				
				/* For patches with grouped components, collect the grouped components and use the latest
				 * modified time among them.
				 */
				if(patch.isPatchHasGroupedComp()) {
					// Only patches flagged as having grouped components reach this step.
					List<String> groupedComponents = new ArrayList<String>();
					Map<String, List<String>> groupedpatch = PatchOperations.getGroupedComponents(patch.creatorComponentType, patch.getComponentId(), patch.status,patch.getZCApplication().getApplicationId() ,zcDeletedComp,patchesMap,patchContext.getZCPublishedComponentMeta());
					groupedComponents =groupedpatch.get("wholePatches");
					
					/* child components are grouped by their parent component instead */
					if(patch.isChildComponents()) {
						// For child components the parent's grouping replaces the patch's own, and
						// that parent list is also what is written as this patch's groupedpatch.
						groupedpatch = PatchOperations.getGroupedComponents(patch.getParentType(), patch.getparentComponentId(), patch.status,patch.getZCApplication().getApplicationId() ,zcDeletedComp,patchesMap,patchContext.getZCPublishedComponentMeta());
							groupedComponents = groupedpatch.get("wholePatches");
					}
					
					patchData.getJSONObject(key).put("groupedpatch", groupedpatch.get("wholePatches"));
					Long modifiedTime1 = null;
					Long modifiedTime2 = null;
					String modifiedType = "";
					// Finds the newest modifiedTime among the grouped entries, skipping entries
					// without one, so the first entry that has a time seeds the search; [A:100,
					// B:none, C:300] ends with 300 from C, and with no times modifiedTime1 stays
					// null.
					if(groupedComponents != null && !groupedComponents.isEmpty())
					{
						for(String type : groupedComponents)
						{	
							if(modifiedTime1 == null)
							{
								modifiedType = type;
								if(patchData.has(type) && patchData.getJSONObject(type).has("modifiedTime"))
								{
									modifiedTime1 = patchData.getJSONObject(type).getLong("modifiedTime");
								}
								
							}
							else
							{
								if(patchData.has(type) &&patchData.getJSONObject(type).has("modifiedTime"))
								{
									modifiedTime2 = patchData.getJSONObject(type).getLong("modifiedTime");
								
									if(modifiedTime1.compareTo(modifiedTime2) < 0)
									{
										modifiedTime1 = modifiedTime2;
										modifiedType = type;
									}
								}
							}
						}
						
						/*
						 * Device patches and form buttons are shown directly under the parent object, which is marked as modified.
						 * For views that are not deleted, the other grouped patches are tracked as hidden modified patches.
						 * Otherwise the patch itself takes the latest modified time. */ 
						

						if(patch.isDevicePatch() || patch.creatorComponentType.equals(PackageConstants.CreatorComponentType.FORMBUTTON))
						{
							// The newest time and the developer and breadcrumb of the entry it
							// came from move onto the parent, and adding the parent to listData
							// makes later patches under it see hasParentPatchKey as true.
							patchData.getJSONObject(parentKey).put("status", PackageConstants.PatchStatus.MODIFIED.getStringValue()); 
							patchData.getJSONObject(parentKey).put("modifiedTime", modifiedTime1);
							patchData.getJSONObject(parentKey).put("developer", patchData.getJSONObject(modifiedType).getString("developer"));
							patchData.getJSONObject(parentKey).put("breadcrumb", patchData.getJSONObject(modifiedType).get("breadcrumb"));
							listData.add(parentKey);
							
						}
						else if(patch.isView() && !patch.status.equals(PackageConstants.PatchStatus.DELETED))
						{
							// Every grouped key that is neither this view's own nor in listData is
							// recorded hidden as "key#MODIFIED-int#0".
							for(String deviceKey : groupedpatch.get("wholePatches"))
							{
								if(!patch.getPatchKey().equals(deviceKey) && !listData.contains(deviceKey)) 
								{
									patchContext.trackedPatchesWithStatusAndIsVisible.put(deviceKey+"#"+PackageConstants.PatchStatus.MODIFIED.getIntValue()+"#"+0);;
								}
							}
						}
						else
						{
							// Any other patch keeps its own entry but takes the newest grouped
							// time.
							patchData.getJSONObject(key).put("modifiedTime", modifiedTime1);
							
						}
					}
				}
			}
		}
		
		LOGGER.log(Level.INFO, "ADLM Tracked Patchdata JSON::PATCHES:::{0}",patchData.toString());
		LOGGER.log(Level.SEVERE, "PatchJson Construction Ends here {0}",System.currentTimeMillis());
		LOGGER.log(Level.SEVERE, "PatchJson Construction Time Taken {0}",(System.currentTimeMillis()-startingMillis));
		return false;
	}

	@Override
	public boolean postprocess(Context context, Exception exception) {
		// Returning false tells the chain that any exception was not handled here.
		return false;
	}
}
