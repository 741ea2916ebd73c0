/*
 * Counts the patchData entries that should be shown as changes and stores the total in the
 * context's count. Each key is split into component type and id and matched to a Patch from
 * getPatchesMap when one exists. An entry is counted only if it has a status other than NONE. Some
 * grouped kinds are counted once or not at all.
 */
package com.zoho.creator.packages.v2.command;

import com.zoho.creator.packages.v2.patchObjects.Patch;
import com.zoho.creator.packages.v2.util.PackageConstants;

import java.util.Iterator;
import java.util.Map;

import org.apache.commons.chain.Context;
import org.apache.commons.chain.Filter;
import org.json.JSONObject;

/**
 * The <code>PatchJSONCountConstruction</code> class is responsible for counting total patch counts
 *
 */
public class PatchJSONCountConstruction implements Filter{

	@Override
	public boolean execute(Context context) throws Exception {
		PatchObjectContext patchContext=(PatchObjectContext) context;
		Integer count=0;
		Map<String, Patch> patchesMap=patchContext.getPatchesMap();
		Iterator<String> keys = patchContext.patchData.keys();
		JSONObject patchData=patchContext.patchData;
		Long appID=patchContext.getApplicationId();
		String key ="";
		boolean isSettingsCounted=false;
		while(keys.hasNext()) {
			key=keys.next();
			// Every patchData key must have the form type#id with numeric parts; any other key
			// makes parseInt or parseLong throw.
			String[] words=key.split("#");
			Integer componentType=Integer.parseInt(words[0]);
			Long id=Long.parseLong(words[1]);
			JSONObject jsonObject=patchData.getJSONObject(key);
			Patch patch=null;
			if(patchesMap.containsKey(key)) {
				patch=patchesMap.get(key);
			}
			if(jsonObject.has("status")) {
				String status=jsonObject.getString("status");
				if(status.equals(PackageConstants.PatchStatus.NONE.toString())) {
					continue;
				}
				// Date-time and localization settings are counted together once
				if(componentType==PackageConstants.PackageComponentTypes.DATETIMESETTINGS.getIntValue() || componentType==PackageConstants.PackageComponentTypes.LOCALIZATIONSELECTION.getIntValue()) {
					if(!isSettingsCounted) {
						isSettingsCounted=true;
						count++;
					}
				}
				else if(componentType==PackageConstants.PackageComponentTypes.CONTEXTUALMESSAGES.getIntValue() || componentType==PackageConstants.PackageComponentTypes.ROLE.getIntValue() ) {
					// Only the application-level entry, whose id is the application id, is
					// counted; entries for individual messages or roles are not.
					if(id.equals(appID)) {
						count++;
					}
				}
				else if(patch!=null) {
					// && binds tighter than ||, so the skipped cases are order patches whose
					// status is not MODIFIED, and any forms-grouped patch.
					if(patch.isOrderPatches() && !patch.status.equals(PackageConstants.PatchStatus.MODIFIED) || patch.isFormsGroupedPatches()) {
						continue;
					}
					else if(patch.packageComponentTypes.equals(PackageConstants.PackageComponentTypes.FORMFIELD) || patch.packageComponentTypes.equals(PackageConstants.PackageComponentTypes.FORMBUTTON) ) {
						String parentKey=patch.getParentType().getIntValue()+"#"+patch.getparentComponentId();
						// Fields and buttons whose parent patch is deleted are not counted
						// separately.
						if(patchesMap.containsKey(parentKey) && patchesMap.get(parentKey).status.equals(PackageConstants.PatchStatus.DELETED)) {
							continue;
						}
						count++;
					}
					else {
						count++;
					}
				}
				else {
					count++;
				}
			}	
		}
		patchContext.count=count;
		return false;
	}

	@Override
	public boolean postprocess(Context arg0, Exception arg1) {
		return false;
	}

}
