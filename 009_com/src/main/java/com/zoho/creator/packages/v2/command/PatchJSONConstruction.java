/*
 * Rewrites the display JSON of tracked patches as one step of an Apache Commons Chain. The step
 * casts the context to PatchObjectContext and walks its tracked patches. It turns each patch's
 * epoch-millisecond modifiedTime in patchData into a "dd MMM yyyy HH:mm:ss" string. It also builds
 * group entries: one per application for contextual messages and roles, one per parent component,
 * and a placeholder entry for the parent of a form field. Along the way it may add parent keys to
 * listData and device or parent markers to trackedData, which the shared context passes on to
 * later chain steps.
 */
package com.zoho.creator.packages.v2.command;

import com.zoho.creator.packages.v2.patchObjects.FormFieldOrderPatch;
import com.zoho.creator.packages.v2.patchObjects.FormFieldPatch;
import com.zoho.creator.packages.v2.patchObjects.Patch;
import com.zoho.creator.packages.v2.sandboxoperations.PatchOperations;
import com.zoho.creator.packages.v2.util.PackageConstants;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.chain.Context;
import org.apache.commons.chain.Filter;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The <code>PatchJSONConstruction</code> class is responsible for construction of the
 * Patch JSON with formatted modified times.
 *
 */
public class PatchJSONConstruction implements Filter {
	
	private static final Logger LOGGER = Logger.getLogger(PatchJSONConstruction.class.getName());

	@Override
	public boolean execute(Context context) throws Exception {
		PatchObjectContext patchContext = (PatchObjectContext) context;
		List<Patch> patches = new ArrayList<Patch>();
		patches = patchContext.getTrackedPatches();
		// Whole-second pattern in the default time zone and locale; any string written with it
		// loses its milliseconds when parsed back.
		DateFormat simple = new SimpleDateFormat("dd MMM yyyy HH:mm:ss");
		List<String> listData=patchContext.listData;
		String key="";
		// Exact millisecond times of the application-level groups created in this run, keyed by
		// group key, so comparisons don't depend on the formatted strings.
		Map<String, Long> groupTimes=new HashMap<String, Long>();
		LOGGER.log(Level.SEVERE, "ADLM Tracked data::PATCHES:::{0}",new Object[]{listData.toString()});

		for(Patch patch:patches) {
			// Key shape is "componentType#componentId", which must match the keys already present
			// in patchData, since several getJSONObject(key) calls below expect that entry to
			// exist.
			key=patch.getComponentType()+"#"+patch.getComponentId();
			String parentKey="";
			boolean isHasKey=false;
			// Contextual messages and roles are grouped under a single application-level entry
			if(patch.packageComponentTypes.equals(PackageConstants.PackageComponentTypes.CONTEXTUALMESSAGES) || patch.packageComponentTypes.equals(PackageConstants.PackageComponentTypes.ROLE)) {
				// One group per component type and application, so every role patch of an
				// application lands in the same entry.
				parentKey=patch.getComponentType()+"#"+patch.getZCApplication().getApplicationId();
				if(!patchContext.patchData.has(parentKey)) {
					JSONObject json=new JSONObject();
					JSONArray groupedpatch=new JSONArray();
					groupedpatch.put(key);
					json.put("displayName", patch.packageComponentTypes.getStringValue());
					json.put("groupedpatch", groupedpatch);
					json.put("breadcrumb", patch.getBreadCrumb());
					// The patch's own entry still holds a numeric time here, because this branch
					// always continues before the formatting at the end of the loop.
					Long modifiedTime=patchContext.patchData.getJSONObject(key).getLong("modifiedTime");
					Date date= new Date(modifiedTime);
					String time =simple.format(date);
					String developer=patchContext.patchData.getJSONObject(key).getString("developer");
					json.put("developer", developer);
					json.put("modifiedTime", time);
					json.put("status", PackageConstants.PatchStatus.MODIFIED.getStringValue());
					patchContext.patchData.put(parentKey, json);
					groupTimes.put(parentKey, modifiedTime);
				}
				else {
					Long currentPatchModifiedTime=patchContext.patchData.getJSONObject(key).getLong("modifiedTime");
					JSONObject json=patchContext.patchData.getJSONObject(parentKey);
					// The group time was stored formatted; the exact time kept in groupTimes is
					// used when present, else it is parsed back without milliseconds.
					String modifiedTime= json.getString("modifiedTime");
					Date date=simple.parse(modifiedTime);
					// Example: if the group's exact time ends in 123 ms, the formatted string
					// parses back with 000 ms, so the stored long is preferred for the comparison.
					Long prePatchModifiedTime=groupTimes.containsKey(parentKey) ? groupTimes.get(parentKey) : date.getTime();
					// Only a strictly newer patch replaces the group's time and developer; an
					// equal time keeps the first one seen.
					if(currentPatchModifiedTime>prePatchModifiedTime) {
						groupTimes.put(parentKey, currentPatchModifiedTime);
						date=new Date(currentPatchModifiedTime);
						String time =simple.format(date);
						json.put("modifiedTime", time);
						json.put("developer", patchContext.patchData.getJSONObject(key).getString("developer"));
						json.put("status", PackageConstants.PatchStatus.MODIFIED.getStringValue());
					}
					// Every member key is appended whether or not it changed the group time.
					JSONArray groupedList=(JSONArray)json.get("groupedpatch");
					groupedList.put(key);

				}
				// Grouped types never get their own entry formatted.
				continue;
			}
			if(patch.getParentType()!=null) {
				if(patch.packageComponentTypes.equals(PackageConstants.PackageComponentTypes.FORMFIELD)) {
					FormFieldPatch fieldPatch=(FormFieldPatch) patch;
					Long id=null;
					// Section and system fields are given no parent field id.
					if(!fieldPatch.isSectionField() && !fieldPatch.isSystemField()) {
						id=((FormFieldPatch) patch).getParentFieldID(fieldPatch.componentId);
					}
					// For inline subform fields the id is replaced by the subform parent, and a
					// placeholder is made even for deleted patches.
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
						// Creates the parent field's entry only once; it carries just a
						// displayName.
						if(!patchContext.patchData.has(parentKey1)) {
							patchContext.patchData.put(parentKey1, new JSONObject());
							patchContext.patchData.getJSONObject(parentKey1).put("displayName", fieldPatch.getParentFieldName(id));
						}
					}
				}
				// Parent key uses the parent type's integer value and so has the same shape as the
				// component keys in listData.
				parentKey=patch.getParentType().getIntValue()+"#"+patch.getparentComponentId();
				isHasKey=patchContext.listData.contains(parentKey);

			
				if(patch.packageComponentTypes.equals(PackageConstants.PackageComponentTypes.BLUEPRINT_ORDER) && patch.status.equals(PackageConstants.PatchStatus.ADDED) ) {
					// Added blueprint order keys are appended to the parent's existing group list.
					patchContext.patchData.optJSONObject(parentKey).optJSONArray("groupedpatch").put(patch.getPatchKey());
				}
				if(patch.packageComponentTypes.equals(PackageConstants.PackageComponentTypes.FORMFIELDORDER)) {
					FormFieldOrderPatch ordePatch=(FormFieldOrderPatch) patch;
					// Subform field orders are skipped entirely, so their own modifiedTime is left
					// unformatted.
					if(ordePatch.isSubformFieldOrder()) {
						continue;
					}
				}
				// The parent is itself a tracked patch: grouped form patches are skipped, and
				// non-view patches just get their time formatted; views fall through to grouping.
				if(isHasKey) {
					if(patch.isFormsGroupedPatches()) {
						continue;
					}
					else if(!patch.isView()){
						Date date= new Date(patch.modifiedTimeLong);
						String time =simple.format(date);
						patchContext.patchData.getJSONObject(key).put("modifiedTime", time);
						continue;
					}
				}
				else {
					// The parent is not tracked, so a synthetic entry is built from
					// PatchOperations' "wholePatches" list for the parent.
					JSONObject patchJSON=new JSONObject();
					patchJSON.put("displayName", patch.getParentComponentDisplayName());
					Map<String, List<String>> groupedpatch=PatchOperations.getGroupedComponents(patch.getParentType(), patch.getparentComponentId(),listData,patch.status,patch.getZCApplication().getApplicationId());
					patchJSON.put("groupedpatch", groupedpatch.get("wholePatches"));
					patchContext.patchData.put(parentKey, patchJSON);
				}
			}
			if(patch.isPatchHasGroupedComp()) {
				List<String> groupedComponents=new ArrayList<String>();
				Map<String, List<String>> groupedpatch=PatchOperations.getGroupedComponents(patch.packageComponentTypes, patch.getComponentId(),listData,patch.status,patch.getZCApplication().getApplicationId());
				groupedComponents=groupedpatch.get("wholePatches");
				// Child components show their parent's group instead of their own.
				if(patch.isChildComponents(  )) {
					groupedpatch=PatchOperations.getGroupedComponents(patch.getParentType(), patch.getparentComponentId(),listData,patch.status,patch.getZCApplication().getApplicationId());
					groupedComponents=groupedpatch.get("wholePatches");
				}
				patchContext.patchData.getJSONObject(key).put("groupedpatch", groupedpatch.get("wholePatches"));
				Long modifiedTime1 =null;
				Long modifiedTime2 =null;
				String modifiedType="";
				if(groupedComponents!=null && !groupedComponents.isEmpty()) {
					// Find the latest modified component among the grouped ones
					for(String type : groupedComponents) {
						// The first grouped key that has a time seeds the search; keys without a
						// time are passed over.
						if(modifiedTime1==null) {
							modifiedType=type;
							if(patchContext.patchData.has(type) && patchContext.patchData.getJSONObject(type).has("modifiedTime")) {
								modifiedTime1=readModifiedTime(patchContext.patchData.getJSONObject(type), simple);
							}
							continue;
						}
						if(patchContext.patchData.has(type) && patchContext.patchData.getJSONObject(type).has("modifiedTime")) {
							modifiedTime2=readModifiedTime(patchContext.patchData.getJSONObject(type), simple);
							if(modifiedTime1.compareTo(modifiedTime2)<0) {
								modifiedTime1=modifiedTime2;
								modifiedType=type;
							}
						}
					}
					// Latest time among the grouped components, which are read through
					// readModifiedTime because entries handled earlier in the loop already hold
					// strings.
					Date date= new Date(modifiedTime1);
					String time =simple.format(date);
					// Device and form-button patches mark their parent as modified, stamped with
					// the newest component's time, developer and breadcrumb, and record the parent
					// in listData.
					if(patch.isDevicePatch() || patch.packageComponentTypes.equals(PackageConstants.PackageComponentTypes.FORMBUTTON)){
						patchContext.trackedData.put(parentKey+"#"+PackageConstants.PatchStatus.NONE.getIntValue()+"#"+0);
						patchContext.patchData.getJSONObject(parentKey).put("status",PackageConstants.PatchStatus.MODIFIED.getStringValue());
						patchContext.patchData.getJSONObject(parentKey).put("modifiedTime",time);
						patchContext.patchData.getJSONObject(parentKey).put("developer",patchContext.patchData.getJSONObject(modifiedType).getString("developer"));
						patchContext.patchData.getJSONObject(parentKey).put("breadcrumb",patchContext.patchData.getJSONObject(modifiedType).get("breadcrumb"));
						listData.add(parentKey);
						continue;
					}
					else {
						// A non-deleted view marks each untracked sibling in its group as modified
						// in trackedData, then still formats its own time below.
						if(patch.isView() && !patch.status.equals(PackageConstants.PatchStatus.DELETED)) {
							for(String deviceKey : groupedpatch.get("wholePatches")) {
								if(!patch.getPatchKey().equals(deviceKey) && !listData.contains(deviceKey)) {
									patchContext.trackedData.put(deviceKey+"#"+PackageConstants.PatchStatus.MODIFIED.getIntValue()+"#"+0);
								}
							}
						}
						else {
							// Other grouped patches show the newest time in the group instead of
							// their own.
							patchContext.patchData.getJSONObject(key).put("modifiedTime",time);
							continue;
						}
					}
				}
			}
			// Default path: the patch's own epoch time is formatted into its entry.
			Date date= new Date(patch.modifiedTimeLong);
			String time =simple.format(date);
			patchContext.patchData.getJSONObject(key).put("modifiedTime", time);
		}
		LOGGER.log(Level.INFO, "ADLM Tracked Patchdata JSON::PATCHES:::{0}",new Object[]{patchContext.patchData });
		// In Commons Chain, false lets the chain go on to the next command.
		return false;
	}

	/**
	 * Returns a numeric modifiedTime directly; if getLong throws because the value is already a
	 * formatted string, it is parsed back with the same pattern, to whole-second precision.
	 */
	private static Long readModifiedTime(JSONObject json, DateFormat format) throws ParseException {
		try {
			return json.getLong("modifiedTime");
		} catch (JSONException e) {
			return format.parse(json.getString("modifiedTime")).getTime();
		}
	}

	/**
	 * Returning false leaves any exception from execute unhandled by this filter.
	 */
	@Override
	public boolean postprocess(Context arg0, Exception arg1) {
		return false;
	}

}
