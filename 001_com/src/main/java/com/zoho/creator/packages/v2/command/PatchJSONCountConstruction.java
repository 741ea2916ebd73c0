/*
 * Walks every entry of the shared patchData object and decides, for each one, whether it is shown
 * to the user and counted. Each key that is processed is appended to
 * trackedPatchesWithStatusAndIsVisible as "key#statusInt#flag", where flag "1" means visible. The
 * visible total is stored in the context's count. Entries whose JSON has no status, or whose
 * status is NONE, are skipped entirely.
 */
package com.zoho.creator.packages.v2.command;

import com.zoho.creator.packages.v2.patchObjects.FormFieldPatch;
import com.zoho.creator.packages.v2.patchObjects.Patch;
import com.zoho.creator.packages.v2.util.PackageConstants;
import com.zoho.creator.packages.v2.util.PackageConstants.CreatorComponentType;
import com.zoho.creator.packages.v2.util.PackageConstants.PatchStatus;

import java.util.Iterator;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.chain.Context;
import org.apache.commons.chain.Filter;
import org.json.JSONArray;
import org.json.JSONObject;

public class PatchJSONCountConstruction implements Filter{
	private static final Logger LOGGER = Logger.getLogger(PatchJSONCountConstruction.class.getName());
	public boolean execute(Context context) throws Exception {
		long startingMillis = System.currentTimeMillis();
		LOGGER.log(Level.SEVERE, "PatchJson Construction Starts here {0}", startingMillis);
		
		PatchObjectContext patchContext = (PatchObjectContext) context;
		Integer count = 0;
		Map<String,Patch> patchesMap = patchContext.getPatchesMap();
		Iterator<String> keys = patchContext.patchData.keys();
		JSONObject patchData = patchContext.patchData;
		Long appID = patchContext.getApplicationId();
		JSONArray trackedPatchesWithStatusAndIsVisible = patchContext.trackedPatchesWithStatusAndIsVisible;

		boolean bothSettingsAvailable = false;
		// This check uses the keys "type#applicationId" in patchesMap, unlike the component-wise
		// map used in PatchJSONConstruction.
		if(patchesMap.containsKey(PackageConstants.CreatorComponentType.LOCALIZATIONSELECTION.getIntValue()+"#"+patchContext.getApplicationId()) && patchesMap.containsKey(PackageConstants.CreatorComponentType.DATETIMESETTINGS.getIntValue()+"#"+patchContext.getApplicationId())) {
			bothSettingsAvailable = true;
		}
		
		while (keys.hasNext()) {
			String patchKey = keys.next();
			// Keys must have the form "type#id" with numeric parts; any other key makes parseInt
			// or parseLong throw, which aborts the whole pass.
			String[] words = patchKey.split("#");

			Integer componentType = Integer.parseInt(words[0]);
			Long id = Long.parseLong(words[1]);

			JSONObject jsonObject = patchData.getJSONObject(patchKey);
			Patch patch = null;
			PatchStatus patchStatus = null;
			
			if (patchesMap.containsKey(patchKey)) {
				patch = patchesMap.get(patchKey);
				patchStatus = patch.getStatus();
			}else {
				// Entries with no patch of their own, such as the grouped summaries, carry status
				// NONE in their tracked string.
				patchStatus = PackageConstants.PatchStatus.NONE;
			}		
			
			if(jsonObject.has("status")){
				String jsonStatus = jsonObject.getString("status");
				if(!jsonStatus.equals(PackageConstants.PatchStatus.NONE.toString())) {
					// When both settings are present, localization is shown through the date-time
					// entry, so its own row is hidden and not counted.
					if(bothSettingsAvailable && componentType == CreatorComponentType.LOCALIZATIONSELECTION.getIntValue()) {
						trackedPatchesWithStatusAndIsVisible.put(patchKey + "#" + patchStatus.getIntValue() + "#" + "0");
					}
					else if( componentType == CreatorComponentType.CONTEXTUALMESSAGES.getIntValue() || componentType == CreatorComponentType.ROLE.getIntValue() || componentType == CreatorComponentType.APPVARIABLES.getIntValue() ) {
						// For the grouped types, only the summary entry whose id is the
						// application id is counted, and it gets no tracked row. The individual
						// patches are hidden rows.
						if(id.equals(appID)) {
							count++;
						}else {
							trackedPatchesWithStatusAndIsVisible.put(patchKey + "#" + patchStatus.getIntValue() + "#" + "0");
						}					
					}
					else if(patch != null && ((patch.isOrderPatches() && !jsonStatus.equals(PackageConstants.PatchStatus.MODIFIED.getStringValue())) || patch.isFormsGroupedPatches() )) {
						trackedPatchesWithStatusAndIsVisible.put(patchKey + "#" + patchStatus.getIntValue() + "#" + "0");
					}
					else if(patch != null && (patch.getCreatorComponentType().equals(CreatorComponentType.FORMFIELD) || patch.getCreatorComponentType().equals(CreatorComponentType.FORMBUTTON))) {
						// The parent key is built from the patch's parent type and immediate
						// parent id, for example "formType#formId".
						String localizationPatchKey = patch.getParentType().getIntValue() + "#" + patch.getImmediateParentComponentId();
						if(patchesMap.containsKey(localizationPatchKey) && patchesMap.get(localizationPatchKey).getStatus().equals(PackageConstants.PatchStatus.DELETED)) {
							if(patch.getCreatorComponentType().equals(CreatorComponentType.FORMFIELD) ) {
								FormFieldPatch fieldPatch = (FormFieldPatch)patch;
								// Under a deleted parent, user fields stay visible and are
								// counted, system fields are neither tracked nor counted, and
								// buttons are hidden.
								if(fieldPatch.isSystemField()) {
									// DO NOTHING
								}else {
									trackedPatchesWithStatusAndIsVisible.put(patchKey + "#" + patchStatus.getIntValue() + "#" + "1");
									count++;
								}
							}else {
								trackedPatchesWithStatusAndIsVisible.put(patchKey + "#" + patchStatus.getIntValue() + "#" + "0");
							}
						}else {
							trackedPatchesWithStatusAndIsVisible.put(patchKey + "#" + patchStatus.getIntValue() + "#" + "1");
							count++;
						}
					}
					else {
						// Any other processed entry is visible and counted, so count equals the
						// "1" rows plus the counted summary entries.
						trackedPatchesWithStatusAndIsVisible.put(patchKey + "#" + patchStatus.getIntValue() + "#" + "1");
						count++;		
					}
				}
				
			}
		}
		
		// The total is stored on the shared context for the commands that run later.
		patchContext.count = count;
		patchContext.trackedPatchesWithStatusAndIsVisible=trackedPatchesWithStatusAndIsVisible;
		
		LOGGER.log(Level.SEVERE, "PatchJsonCount Construction Ends here {0}", System.currentTimeMillis());
		LOGGER.log(Level.SEVERE, "PatchJsonCount Construction Time Taken {0}", System.currentTimeMillis() - startingMillis);
		return false;
		
	}
	public boolean postprocess(Context context, Exception handled) {
		return false;
	}
}
