/*
 * Counts the patchData entries to be shown and records each entry in
 * trackedPatchesWithStatusAndIsVisible as componentType#id#status#visible. It walks every key of
 * the context's patchData and takes the status from getPatchesMap, or NONE when absent. Entries
 * without a JSON status, or whose status equals NONE, are skipped. Some entries are recorded
 * hidden (0) and not counted: application-settings members when a DATETIMESETTINGS entry exists,
 * certain order and form-grouped patches, and individual contextual messages, roles and app
 * variables. The count and the list go back into the context.
 */
package com.zoho.creator.packages.v2.command;

import com.zoho.creator.packages.v2.patchObjects.FormButtonPatch;
import com.zoho.creator.packages.v2.patchObjects.FormFieldPatch;
import com.zoho.creator.packages.v2.patchObjects.Patch;
import com.zoho.creator.packages.v2.util.PackageConstants;

import java.util.Iterator;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.chain.Context;
import org.apache.commons.chain.Filter;
import org.json.JSONArray;
import org.json.JSONObject;

public class PatchJSONCountConstruction implements Filter
{

	private static final Logger LOGGER = Logger.getLogger(PatchJSONCountConstruction.class.getName());

    public boolean execute(Context context) throws Exception 
	{
        long startingMillis = System.currentTimeMillis();
		LOGGER.log(Level.SEVERE, "PatchJson Construction Starts here {0}",new Object[] { startingMillis });
		PatchObjectContext patchContext = (PatchObjectContext) context;
		Integer count=0;
		Map<String, Patch> patchesMap = patchContext.getPatchesMap();
		Iterator<String> keys = patchContext.patchData.keys();
		JSONObject patchData = patchContext.patchData;
		Long appID = patchContext.getApplicationId();
		// True when getAllPatches holds a DATETIMESETTINGS entry, as it does after
		// PatchJSONConstruction merges application-settings patches.
		boolean hasDateTimeSettingsPatch = Boolean.FALSE;
		if (patchContext.getAllPatches().containsKey(PackageConstants.CreatorComponentType.DATETIMESETTINGS))
		{
			hasDateTimeSettingsPatch = Boolean.TRUE;
		}

		JSONArray trackedPatchesWithStatusAndIsVisible=patchContext.trackedPatchesWithStatusAndIsVisible; // driver format: componentType#componentID#status#isVisible

		while(keys.hasNext())
		{
			String patchKey = keys.next();
			// Keys are type#id, e.g. "12#345" gives type 12 and id 345. A key without two numeric
			// parts throws from parseInt, parseLong or the array index.
			String []words = patchKey.split("#");
			Integer componentType = Integer.parseInt(words[0]);
			Long id = Long.parseLong(words[1]);
			JSONObject jsonObject = patchData.getJSONObject(patchKey);
			Patch patch=null;
			PackageConstants.PatchStatus patchStatus=null;
			// Keys absent from getPatchesMap have no Patch and are recorded with status NONE.
			if(patchesMap.containsKey(patchKey))
			{
			patch=patchesMap.get(patchKey);
			patchStatus=patch.getStatus();
			}
			else
			{
			patchStatus=PackageConstants.PatchStatus.NONE;
			}
			if(jsonObject.has("status"))
			{	
				String jsonStatus = jsonObject.getString("status");
				if(!jsonStatus.equals(PackageConstants.PatchStatus.NONE.toString()))
				{
					// When a merged settings entry exists, localization selection and extension
					// configuration are recorded hidden and not counted.
					if (hasDateTimeSettingsPatch&& (componentType == PackageConstants.CreatorComponentType.LOCALIZATIONSELECTION.getIntValue()|| componentType == PackageConstants.CreatorComponentType.EXTENSION_CONFIGURATION.getIntValue()))
					{
						trackedPatchesWithStatusAndIsVisible.put(patchKey+"#"+patchStatus.getIntValue()+"#0");
					}
					else if(componentType!=PackageConstants.CreatorComponentType.CONTEXTUALMESSAGES.getIntValue() && componentType!=PackageConstants.CreatorComponentType.ROLE.getIntValue() && componentType!=PackageConstants.CreatorComponentType.APPVARIABLES.getIntValue()) 
					{
						// Order patches whose JSON status is not MODIFIED, and forms-grouped
						// patches, are recorded hidden and not counted.
						if(patch!=null &&((patch.isOrderPatches() && !jsonStatus.equals(PackageConstants.PatchStatus.MODIFIED.getStringValue())) || patch.isFormsGroupedPatches()))
						{
							trackedPatchesWithStatusAndIsVisible.put(patchKey+"#"+patchStatus.getIntValue()+"#0");
						}
						else
						{
							// For a form field or button whose parent patch is deleted, non-system
							// fields and stateless buttons are visible and counted. System fields
							// and other buttons are then neither recorded nor counted. If the
							// parent is missing from the map or not deleted, the item is visible
							// and counted.
							if(patch!=null&&(patch.getCreatorComponentType().equals(PackageConstants.CreatorComponentType.FORMFIELD)||patch.getCreatorComponentType().equals(PackageConstants.CreatorComponentType.FORMBUTTON)))
							{
							String parentKey=patch.getParentType().getIntValue()+"#"+patch.getImmediateParentComponentId();
							if(patchesMap.containsKey(parentKey))
							{
							Patch parentPatch=patchesMap.get(parentKey);
							if(parentPatch.getStatus().equals(PackageConstants.PatchStatus.DELETED))
							{
							if(patch.getCreatorComponentType().equals(PackageConstants.CreatorComponentType.FORMFIELD)){
							FormFieldPatch fieldPatch=(FormFieldPatch)patch;
							if(fieldPatch.isSystemField())
							{
							// pass this field;
							}
							else
							{
							trackedPatchesWithStatusAndIsVisible.put(patchKey+"#"+patchStatus.getIntValue()+"#1");
							count++;
							}
							}
							if(patch.getCreatorComponentType().equals(PackageConstants.CreatorComponentType.FORMBUTTON)){
							FormButtonPatch formButtonPatch=(FormButtonPatch)patch;
							if(formButtonPatch.isStatelessFormButton())
							{
							trackedPatchesWithStatusAndIsVisible.put(patchKey+"#"+patchStatus.getIntValue()+"#1");
							count++;
							}
							}
							}
							else
							{
							trackedPatchesWithStatusAndIsVisible.put(patchKey+"#"+patchStatus.getIntValue()+"#1");
							count++;
							}
							}
							else
							{
							trackedPatchesWithStatusAndIsVisible.put(patchKey+"#"+patchStatus.getIntValue()+"#1");
							count++;
							}
							}
							else
							{
							trackedPatchesWithStatusAndIsVisible.put(patchKey+"#"+patchStatus.getIntValue()+"#1");
							count++;
							}
						}
					}
					else
					{
						// Contextual messages, roles and app variables: only the per-application
						// parent entry, whose id part is the application id, is counted, and it is
						// not recorded. Individual items are recorded hidden.
						if(id.equals(appID))
						{
							count++;
						}
						else
						{
							trackedPatchesWithStatusAndIsVisible.put(patchKey+"#"+patchStatus.getIntValue()+"#0");
						}
					}
				}
			}
		}
		// E.g. two visible fields plus one application-level role group give a count of 3.
		patchContext.count = count;
		patchContext.trackedPatchesWithStatusAndIsVisible=trackedPatchesWithStatusAndIsVisible;
		LOGGER.log(Level.SEVERE, "PatchJsonCount Construction Ends here {0}",new Object[] { System.currentTimeMillis() });
		LOGGER.log(Level.SEVERE, "PatchJsonCount Construction Time Taken {0}",new Object[] { System.currentTimeMillis()-startingMillis });
        return false;
    }
	
	@Override
	public boolean postprocess(Context context, Exception exception) {
		// Returning false leaves any passed exception unhandled.
		return false;
	}
}
