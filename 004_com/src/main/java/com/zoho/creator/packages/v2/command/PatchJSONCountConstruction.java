/*
 * Turns the patchData built by the construction step into display form and counts the visible
 * patches. For each "type#id" entry it formats the numeric modifiedTime as "dd MMM yyyy HH:mm:ss"
 * and takes the status from patchesMap, or NONE when the key is absent. For every entry carrying a
 * non-NONE status it appends "key#statusInt#flag" to trackedPatchesWithStatusAndIsVisible, with
 * flag 1 for shown and 0 for hidden. Shown entries add to count, which is stored on the context at
 * the end. Because the times become strings, nothing after this step can read them as numbers.
 */
package com.zoho.creator.packages.v2.command;

import com.zoho.creator.packages.v2.patchObjects.FormFieldPatch;
import com.zoho.creator.packages.v2.patchObjects.Patch;
import com.zoho.creator.packages.v2.util.PackageConstants;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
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
	@Override
	public boolean execute(Context context) throws Exception 
	{
		long startingMillis = System.currentTimeMillis();
		LOGGER.log(Level.SEVERE, "PatchJson Construction Starts here {0}",startingMillis);
		PatchObjectContext patchContext = (PatchObjectContext)context;
		Integer count = 0;
		
		Map<String, Patch> patchesMap=patchContext.getPatchesMap();
		Iterator<String> keys = patchContext.patchData.keys();
		JSONObject patchData = patchContext.patchData;
		Long appID = patchContext.getApplicationId();
		// SimpleDateFormat uses the JVM's default time zone and locale, so a time of 0 reads as 01
		// Jan 1970 00:00:00 only under UTC.
		DateFormat simple = new SimpleDateFormat("dd MMM yyyy HH:mm:ss");
		JSONArray trackedPatchesWithStatusAndIsVisible = patchContext.trackedPatchesWithStatusAndIsVisible;
		
		boolean bothSettingsAvailable = false;
		// Here both settings patches are looked up by application id, as "type#appId", rather than
		// by the component-type map the construction step uses.
		if(patchesMap.containsKey(PackageConstants.CreatorComponentType.LOCALIZATIONSELECTION.getIntValue()+"#"+patchContext.getApplicationId()) &&
				patchesMap.containsKey(PackageConstants.CreatorComponentType.DATETIMESETTINGS.getIntValue()+"#"+patchContext.getApplicationId())
				) {
			bothSettingsAvailable = true;
		}
		
		while(keys.hasNext())
		{
			String patchKey = keys.next();
			// Keys must be "int#long"; parseInt and parseLong throw NumberFormatException
			// otherwise, and any segment past the second is ignored.
			String words[] = patchKey.split("#");
			Integer componentType = Integer.parseInt(words[0]);
			Long id = Long.parseLong(words[1]) ;
			JSONObject jsonObject = patchData.getJSONObject(patchKey);
			if(jsonObject.has("modifiedTime")) 
			{
				Date date = new Date(jsonObject.optLong("modifiedTime"));
				String time = simple.format(date);
				jsonObject.put("modifiedTime", time);
			}
			Patch patch = null;
			PackageConstants.PatchStatus patchStatus = null;
			if (patchesMap.containsKey(patchKey))
			{
				patch = patchesMap.get(patchKey);
				patchStatus = patch.getStatus();
			}
			else
			{
				patchStatus = PackageConstants.PatchStatus.NONE;
			}
			// Entries without a status, such as placeholder parents holding only a displayName,
			// are neither tracked nor counted, and neither are entries whose status equals NONE's
			// toString().
			if (jsonObject.has("status")) 
			{
				String jsonStatus = jsonObject.getString("status");
				if (jsonStatus.equals(PackageConstants.PatchStatus.NONE.toString())) 
				{
				}
				else
				{
					/* When both localization selection and date-time settings are present, the localization
					 * selection patch is tracked as hidden and not counted.
					 */
					if(bothSettingsAvailable && componentType == PackageConstants.CreatorComponentType.LOCALIZATIONSELECTION.getIntValue()) {
						// Under both settings the localization entry is hidden, since the
						// date-time entry already groups it.
						trackedPatchesWithStatusAndIsVisible.put(patchKey+"#"+patchStatus.getIntValue()+"#"+0);
					}
					else if(componentType == PackageConstants.CreatorComponentType.CONTEXTUALMESSAGES.getIntValue() || componentType == PackageConstants.CreatorComponentType.ROLE.getIntValue())
					{ 
						// Only the application-level entry (id equal to the app id) is counted;
						// role or contextual-message entries with any other id are hidden.
						if(id.equals(appID)) 
						{
							count++;
						}
						else 
						{
							trackedPatchesWithStatusAndIsVisible.put(patchKey+"#"+patchStatus.getIntValue()+"#"+0);
						}
					}
					else
					{
						if(patch != null)
						{
							//if patch model is orderpatch , but patch in patchdata is not modified ,then set order patch to view None
							if(patch.isOrderPatches() && !jsonStatus.equals(PackageConstants.PatchStatus.MODIFIED.getStringValue()) || patch.isFormsGroupedPatches())
							{
								// Order patches whose entry is not MODIFIED, and forms-grouped
								// patches, are hidden; an order entry still reading ADDED is one
								// example.
								trackedPatchesWithStatusAndIsVisible.put(patchKey+"#"+patchStatus.getIntValue()+"#"+0);
								continue;
							}
							//inline Field shall not be shown if its parent is deleted
							if(patch.creatorComponentType.equals(PackageConstants.CreatorComponentType.FORMFIELD) || patch.creatorComponentType.equals(PackageConstants.CreatorComponentType.FORMBUTTON))
							{
								String parentKey = patch.getParentType().getIntValue()+"#"+patch.getparentComponentId();
								// Under a deleted parent, non-system fields are still shown and
								// counted, system fields are skipped, and buttons are hidden.
								if(patchesMap.containsKey(parentKey) && patchesMap.get(parentKey).status.equals(PackageConstants.PatchStatus.DELETED))
								{
									if(patch.creatorComponentType.equals(PackageConstants.CreatorComponentType.FORMFIELD)) 
									{
										FormFieldPatch formFieldPatch = (FormFieldPatch)patch;
										if(formFieldPatch.isSystemField())
										{
											//system fields are neither tracked nor counted
										}
										else
										{
											trackedPatchesWithStatusAndIsVisible.put(patchKey+"#"+patchStatus.getIntValue()+"#"+1);
											count++;
										}
										
									}
									else
									{
										trackedPatchesWithStatusAndIsVisible.put(patchKey+"#"+patchStatus.getIntValue()+"#"+0);
									}
									continue;
								}
							}
						}
						// The default is shown and counted; entries missing from patchesMap (patch
						// null, status NONE) also end up here.
						trackedPatchesWithStatusAndIsVisible.put(patchKey+"#"+patchStatus.getIntValue()+"#"+1);
						count++;
					}
				}
			}
		}
		patchContext.count = count;
		patchContext.trackedPatchesWithStatusAndIsVisible = trackedPatchesWithStatusAndIsVisible;
		LOGGER.log(Level.SEVERE, "PatchJsonCount Construction Ends here {0}",System.currentTimeMillis());
		LOGGER.log(Level.SEVERE, "PatchJsonCount Construction Time Taken {0}",(System.currentTimeMillis()-startingMillis));
		return false;
	}

	@Override
	public boolean postprocess(Context context, Exception exception) {
		return false;
	}

}
