/*
 * Counts how many components the selected patches of all applications would touch, and marks the
 * validator context when that count passes PackageConstants.MAXIMUMCOMPONENTCOUNT. Each patch
 * becomes a key under rules set per component type. Some patches share a key, some count once per
 * application, and some are not counted at all. Keys from every application go into one shared
 * list. The check only records the result and returns false, so the chain moves on to later
 * commands.
 */
package com.zoho.creator.packages.v2.command;

import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.packages.v2.patchObjects.FormButtonPatch;
import com.zoho.creator.packages.v2.patchObjects.FormFieldPatch;
import com.zoho.creator.packages.v2.patchObjects.FormWorkflowPatch;
import com.zoho.creator.packages.v2.patchObjects.Patch;
import com.zoho.creator.packages.v2.util.PackageConstants;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.chain.Context;
import org.apache.commons.chain.Filter;
import org.json.JSONObject;

public class ComponentCountValidator implements Filter {
	
	@Override
	public boolean execute(Context context) throws Exception {
		ValidatorContext mainContext = (ValidatorContext) context;
		List<String> patchKeys=new ArrayList<String>();
		for(Map.Entry<String, JSONObject> list: mainContext.inputSet.entrySet()) {
			String appName=list.getKey();
			// Reset for each application, so date-time and localization patches together add one
			// key per app, not one per patch.
			boolean isSettingsCounted = false;
			// selectedPatches must hold a list for every application in inputSet; a missing entry
			// gives null, and the loop below then throws NullPointerException.
			List<Patch> checkedPatches=mainContext.selectedPatches.get(appName);
			ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(appName);
			for (Patch patch : checkedPatches) {
				
				if (patch.isChildComponents()) {
					String parentKey = "";
					if (!(patch.status.equals(PackageConstants.PatchStatus.DELETED))) {
						if (patch.packageComponentTypes.equals(PackageConstants.PackageComponentTypes.FORMFIELD)) {
							// System fields are not counted; other fields are added without a
							// duplicate check.
							FormFieldPatch fieldPatch=( FormFieldPatch)patch;
							if (!fieldPatch.isSystemField()) {
								patchKeys.add(patch.getPatchKey());
							}
						} else if (patch.packageComponentTypes.equals(PackageConstants.PackageComponentTypes.FORMBUTTON)) {
							FormButtonPatch buttonPatch=( FormButtonPatch)patch;
							if (buttonPatch.isStatelessFormButton()) {
								patchKeys.add(patch.getPatchKey());
							}
						} else if (patch.isDevicePatch()) {
							// Device patches count their parent instead of themselves, so ten
							// device changes on one parent add a single
							// parentType#parentComponentId key.
							parentKey = patch.getParentType().getIntValue() + "#" + patch.getparentComponentId();
							if (!patchKeys.contains(parentKey)) {
								patchKeys.add(parentKey);
							}
						}
					} else {
						parentKey = patch.getParentType().getIntValue() + "#" + patch.getparentComponentId();
						// A deleted child counts only when its parent is not also being deleted;
						// deleting a parent together with three of its children counts only the
						// parent.
						if (!hasPatch(parentKey, checkedPatches)) {
							patchKeys.add(patch.getPatchKey());
						}
					}
				} else {
					if (patch.packageComponentTypes.getIntValue() == PackageConstants.PackageComponentTypes.CONTEXTUALMESSAGES.getIntValue() || patch.packageComponentTypes.getIntValue()==PackageConstants.PackageComponentTypes.ROLE.getIntValue()) {
						// Contextual messages and roles count once per type per application, keyed
						// as type#applicationId, so five role patches in one app add one key.
						String parentKey = patch.packageComponentTypes.getIntValue() + "#" + app.getApplicationId();
						if (!patchKeys.contains(parentKey)) {
							patchKeys.add(parentKey);
						}
					} else if(patch.packageComponentTypes.equals(PackageConstants.PackageComponentTypes.FORMWORKFLOW)) {
						FormWorkflowPatch wfPatch=(FormWorkflowPatch) patch;
						if (!wfPatch.isPreActionWF()) {
							patchKeys.add(patch.getPatchKey());
						}
					}else if(patch.isOrderPatches()) {
						if(patch.status.equals(PackageConstants.PatchStatus.MODIFIED)) { 
							patchKeys.add(patch.getPatchKey()); 
						}
					}
					else if(patch.packageComponentTypes.equals(PackageConstants.PackageComponentTypes.DATETIMESETTINGS) || patch.packageComponentTypes.equals(PackageConstants.PackageComponentTypes.LOCALIZATIONSELECTION)) {
						if(!isSettingsCounted) {
							isSettingsCounted = true;
							patchKeys.add(patch.getPatchKey());
						}
						
					}else {
						if (!patchKeys.contains(patch.getPatchKey())) {
							patchKeys.add(patch.getPatchKey());
						}
					}
				}
			}
		}
		// The test is strictly greater than, so a count equal to the maximum passes.
		if(patchKeys.size()>PackageConstants.MAXIMUMCOMPONENTCOUNT) {
			mainContext.setMaxComponentLimitReached(patchKeys.size());
		}
		return Boolean.FALSE;
	}
	public static boolean hasPatch(String patchKey,List<Patch> patches) {
		boolean hasPatch=false;
		// True only for a patch whose key equals patchKey and whose status is DELETED; a modified
		// patch with the same key gives false.
		hasPatch=patches.stream().anyMatch(patch-> patch.getPatchKey().equals(patchKey) && patch.status.equals(PackageConstants.PatchStatus.DELETED));
		return hasPatch;
	}
	
	public boolean postprocess(Context context, Exception exception) {
		return false;
	}
	
}
