/*
 * Builds the same grouped patch JSON as the formatted variant but keeps every modifiedTime as raw
 * milliseconds. execute walks the context's tracked patches once and skips transitions. It folds
 * contextual messages and roles into one entry per application, creates parent entries for child
 * patches, and gives grouped patches the latest time in their group. It reads and writes
 * patchData, listData and trackedData on the shared context. Each patch key must already have a
 * patchData entry holding a millisecond modifiedTime and a developer.
 */
package com.zoho.creator.packages.v2.command;

import com.zoho.creator.packages.v2.patchObjects.FormFieldOrderPatch;
import com.zoho.creator.packages.v2.patchObjects.FormFieldPatch;
import com.zoho.creator.packages.v2.patchObjects.Patch;
import com.zoho.creator.packages.v2.sandboxoperations.PatchOperations;
import com.zoho.creator.packages.v2.util.PackageConstants;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.chain.Context;
import org.apache.commons.chain.Filter;
import org.json.JSONObject;

/**
 * The <code>PatchJSONForZFS</code> class is responsible for construction of the
 * Patch JSON with raw modified times.
 *
 */
public class PatchJSONForZFS implements Filter {

	/**
	 * Returns false so the chain continues. Later patches depend on entries that earlier ones
	 * added, so processing order matters.
	 */
	@Override
	public boolean execute(Context context) throws Exception {
		PatchObjectContext patchContext = (PatchObjectContext) context;
		List<Patch> patches = new ArrayList<Patch>();
		patches = patchContext.getTrackedPatches();
		DateFormat simple = new SimpleDateFormat("dd MMM yyyy HH:mm:ss");
		List<String> listData=patchContext.listData;
		String key="";
		for(Patch patch:patches) {
			// Transition patches leave patchData unchanged here.
			if(patch.packageComponentTypes.equals(PackageConstants.PackageComponentTypes.TRANSITION))
				continue;
			key=patch.getComponentType()+"#"+patch.getComponentId();
			String parentKey="";
			boolean isHasKey=false;
			// Contextual messages and roles are grouped under a single application-level entry
			if(patch.packageComponentTypes.equals(PackageConstants.PackageComponentTypes.CONTEXTUALMESSAGES) || patch.packageComponentTypes.equals(PackageConstants.PackageComponentTypes.ROLE)) {
				// All contextual messages (or roles) of one application share this key. The first
				// creates the entry, and later ones can only move its time forward.
				parentKey=patch.getComponentType()+"#"+patch.getZCApplication().getApplicationId();
				if(!patchContext.patchData.has(parentKey)) {
					JSONObject json=new JSONObject();
					json.put("displayName", patch.packageComponentTypes.getStringValue());
					json.put("breadcrumb", patch.getBreadCrumb());
					Long modifiedTime=patchContext.patchData.getJSONObject(key).getLong("modifiedTime");
					String developer=patchContext.patchData.getJSONObject(key).getString("developer");
					json.put("developer", developer);
					// The time stays in milliseconds, so the else branch compares longs directly;
					// this entry keeps no groupedpatch list.
					json.put("modifiedTime", modifiedTime);
					json.put("status", PackageConstants.PatchStatus.MODIFIED.getStringValue());
					patchContext.patchData.put(parentKey, json);
				}
				else {					
					Long currentPatchModifiedTime=patchContext.patchData.getJSONObject(key).getLong("modifiedTime");
					JSONObject json=patchContext.patchData.getJSONObject(parentKey);
					Long prePatchModifiedTime = json.getLong("modifiedTime");
					// Only a strictly newer member replaces the time, developer and status; for
					// example, stored 1000 with current 1500 updates, while current 1000 does not.
					if(currentPatchModifiedTime>prePatchModifiedTime) {
						json.put("modifiedTime", currentPatchModifiedTime);
						json.put("developer", patchContext.patchData.getJSONObject(key).getString("developer"));
						json.put("status", PackageConstants.PatchStatus.MODIFIED.getStringValue());
					}
				}
				continue;
			}
			if(patch.getParentType()!=null) {
				// For a form field, ensure its parent field has an entry with a displayName.
				// Subform fields always use the inline subform's field. Other fields use
				// getParentFieldID only when they are neither section nor system fields and are
				// not deleted.
				if(patch.packageComponentTypes.equals(PackageConstants.PackageComponentTypes.FORMFIELD)) {
					FormFieldPatch fieldPatch=(FormFieldPatch) patch;
					Long id=null;
					if(!fieldPatch.isSectionField() && !fieldPatch.isSystemField()) {
						id=((FormFieldPatch) patch).getParentFieldID(fieldPatch.componentId);
					}
					if(fieldPatch.isSubFormField()) {
						id=fieldPatch.getParentFieldForInlineSubformField();
						String parentKey1=PackageConstants.PackageComponentTypes.FORMFIELD.getIntValue()+"#"+id;
						if(!patchContext.patchData.has(parentKey1)) {
							patchContext.patchData.put(parentKey1, new JSONObject());
							patchContext.patchData.getJSONObject(parentKey1).put("displayName", fieldPatch.getParentFieldName(id));
						}
					}
					else if(id!=null && !patch.status.equals(PackageConstants.PatchStatus.DELETED)) {
						String parentKey1=PackageConstants.PackageComponentTypes.FORMFIELD.getIntValue()+"#"+id;
						if(!patchContext.patchData.has(parentKey1)) {
							patchContext.patchData.put(parentKey1, new JSONObject());
							patchContext.patchData.getJSONObject(parentKey1).put("displayName", fieldPatch.getParentFieldName(id));
						}
					}
				}
				parentKey=patch.getParentType().getIntValue()+"#"+patch.getparentComponentId();
				// Presence is checked in patchData itself, so an entry created for an earlier
				// child of the same parent counts.
				isHasKey=patchContext.patchData.has(parentKey);
				if(patch.packageComponentTypes.equals(PackageConstants.PackageComponentTypes.FORMFIELDORDER)) {
					FormFieldOrderPatch ordePatch=(FormFieldOrderPatch) patch;
					if(ordePatch.isSubformFieldOrder()) {
						// Subform field order patches are skipped entirely.
						continue;
					}
				}
				// With the parent present, only views go on to the grouped handling; every other
				// patch keeps its entry as it is.
				if(isHasKey) {
					if(patch.isFormsGroupedPatches()) {
						continue;
					}
					else if(!patch.isView()){
						continue;
					}
				}
				else {
					// A child whose parent has no entry yet gives that parent an entry holding
					// only a displayName.
					JSONObject patchJSON=new JSONObject();
					patchJSON.put("displayName", patch.getParentComponentDisplayName());
					PatchOperations.getGroupedComponents(patch.getParentType(), patch.getparentComponentId(),listData,patch.status,patch.getZCApplication().getApplicationId());
					patchContext.patchData.put(parentKey, patchJSON);
				}
			}
			if(patch.isPatchHasGroupedComp()) {
				List<String> groupedComponents=new ArrayList<String>();
				// Grouped keys come from the patch itself or, for a child component, from its
				// parent, and the chosen wholePatches list is stored on the patch's entry.
				Map<String, List<String>> groupedpatch=PatchOperations.getGroupedComponents(patch.packageComponentTypes, patch.getComponentId(),listData,patch.status,patch.getZCApplication().getApplicationId());
				groupedComponents=groupedpatch.get("wholePatches");
				if(patch.isChildComponents(  )) {
					groupedpatch=PatchOperations.getGroupedComponents(patch.getParentType(), patch.getparentComponentId(),listData,patch.status,patch.getZCApplication().getApplicationId());
					groupedComponents=groupedpatch.get("wholePatches");
				}
				patchContext.patchData.getJSONObject(key).put("groupedpatch", groupedpatch.get("wholePatches"));
				Long modifiedTime1=null;
				Long modifiedTime2=null;
				String modifiedType="";
				if(groupedComponents!=null && !groupedComponents.isEmpty()) {
					// Find the latest modified component among the grouped ones
					for(String type : groupedComponents) {
						if(modifiedTime1==null) {
							modifiedType=type;
							if(patchContext.patchData.has(type) && patchContext.patchData.getJSONObject(type).has("modifiedTime")) {
								modifiedTime1=patchContext.patchData.getJSONObject(type).getLong("modifiedTime");
							}
							continue;
						}
						if(patchContext.patchData.has(type) && patchContext.patchData.getJSONObject(type).has("modifiedTime")) {
							modifiedTime2=patchContext.patchData.getJSONObject(type).getLong("modifiedTime");
							if(modifiedTime1.compareTo(modifiedTime2)<0) {
								modifiedTime1=modifiedTime2;
								modifiedType=type;
							}
						}
					}
					if(patch.isDevicePatch() || patch.packageComponentTypes.equals(PackageConstants.PackageComponentTypes.FORMBUTTON)){
						// Device patches and form buttons move the newest time, developer and
						// breadcrumb onto the parent, mark it MODIFIED, track it with status NONE
						// and add it to listData.
						patchContext.trackedData.put(parentKey+"#"+PackageConstants.PatchStatus.NONE.getIntValue()+"#"+0);
						patchContext.patchData.getJSONObject(parentKey).put("status",PackageConstants.PatchStatus.MODIFIED.getStringValue());
						patchContext.patchData.getJSONObject(parentKey).put("modifiedTime",modifiedTime1);
						patchContext.patchData.getJSONObject(parentKey).put("developer",patchContext.patchData.getJSONObject(modifiedType).getString("developer"));
						patchContext.patchData.getJSONObject(parentKey).put("breadcrumb",patchContext.patchData.getJSONObject(modifiedType).get("breadcrumb"));
						listData.add(parentKey);
					}
					else {
						// Any other grouped patch shows the newest time of its group, in raw
						// milliseconds.
						patchContext.patchData.getJSONObject(key).put("modifiedTime",modifiedTime1);
					}
				}
			}
		}
		return false;
	}
	
	/**
	 * Returning false reports that this filter did not handle any exception.
	 */
	@Override
	public boolean postprocess(Context arg0, Exception arg1) {
		return false;
	}

}
