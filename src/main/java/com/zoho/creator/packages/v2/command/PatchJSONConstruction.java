/*
 * Builds the patch JSON for a chain context. Each patch from the duplicate map is written into
 * patchData under its patch key, then linked to related entries. Contextual messages, roles and
 * app variables are gathered under one synthetic parent entry per type and application. View and
 * report patches take on their device keys, and ordered components get an "orderpatch" link.
 * Application-settings types are merged under a single date-time-settings key, and the context's
 * allPatches map is rewritten to match.
 */
package com.zoho.creator.packages.v2.command;

import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.packages.v2.patchObjects.FormFieldPatch;
import com.zoho.creator.packages.v2.patchObjects.Patch;
import com.zoho.creator.packages.v2.patchObjects.ReportPatch;
import com.zoho.creator.packages.v2.patchObjects.ViewPatch;
import com.zoho.creator.packages.v2.sandboxoperations.SandboxOperations;
import com.zoho.creator.packages.v2.util.PackageConstants;
import com.zoho.creator.packages.v2.util.PackageUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.chain.Context;
import org.apache.commons.chain.Filter;
import org.json.JSONArray;
import org.json.JSONObject;

public class PatchJSONConstruction implements Filter
{

	private static final Logger LOGGER = Logger.getLogger(PatchJSONConstruction.class.getName());

    public boolean execute(Context context) throws Exception 
	{
        long startingMillis = System.currentTimeMillis();
		PatchObjectContext patchContext = (PatchObjectContext) context;
		// Iteration follows the duplicate map's value order, and that order decides ties in the
		// time comparisons below.
		List<Patch> patches = new ArrayList<Patch>(patchContext.getPatchesMapDuplicate().values());
		JSONObject patchData = patchContext.patchData;
		patchContext.getComponentWisePatches();

        LOGGER.log(Level.SEVERE, "ADLM Tracked data::PATCHES:::{0}", new Object[] { patchContext.listData.toString() });
		Long prePatchModifiedTime = 0L;
		// Holds the newest modified time per synthetic parent key as a long, because the parent
		// JSON stores only the formatted date string.
		Map<String, Long> groupModifiedTimes = new HashMap<String, Long>();
		List<Patch> patchesToGroup = new ArrayList<Patch>();
		Patch applicationSettingsLatestModifiedPatch = null;
		Long latestModifiedTimeOfPatchToBeGrouped = 0L;


		for (Patch patch : patches) 
		{
			// Every patch is stored before it is grouped, so later lookups by patch key, such as
			// the groupedpatch read below, find an entry.
			patchData.put(patch.getPatchKey(), patch.getPatchJSON());

			if (!patch.getCreatorComponentType().equals(PackageConstants.CreatorComponentType.CONTEXTUALMESSAGES)
					&& !patch.getCreatorComponentType().equals(PackageConstants.CreatorComponentType.ROLE)
					&& !patch.getCreatorComponentType().equals(PackageConstants.CreatorComponentType.APPVARIABLES)) 
			{
				// Tracks the newest application-settings patch with a strict comparison from 0. On
				// equal times the patch seen first is kept, and a patch with a time of 0 or less
				// is never chosen.
				if (PackageUtil.getApplicationSettingsCompTypesToGroup().contains(patch.getCreatorComponentType())) {
					patchesToGroup.add(patch);
					if (patch.getModifiedTimeLong().compareTo(latestModifiedTimeOfPatchToBeGrouped) > 0) {
						latestModifiedTimeOfPatchToBeGrouped = patch.getModifiedTimeLong();
						applicationSettingsLatestModifiedPatch = patch;
					}
				}

				// Deleted views and reports take no device keys.
				if (patch.isView()&& !patch.getStatus().equals(PackageConstants.PatchStatus.DELETED)) {
					List<String> keys;
					if (patch.getCreatorComponentType().equals(PackageConstants.CreatorComponentType.VIEW)) {
						ViewPatch viewPatch = (ViewPatch) patch;
						keys = viewPatch.getViewDevicePatches();
					} else {
						ReportPatch reportPatch = (ReportPatch) patch;
						keys = reportPatch.getReportDevicePatches();
					}
					for (String deviceKey : keys) {
						// A device key that is already its own patch in the patch map is skipped.
						// Any other key is appended to the parent's groupedpatch array and tracked
						// as "key#<modified int>#0".
						if (!patchContext.getPatchesMap().containsKey(deviceKey)) {
							JSONArray array = patchData.getJSONObject(patch.getPatchKey()).getJSONArray("groupedpatch");
							array.put(deviceKey);
							patchContext.trackedPatchesWithStatusAndIsVisible.put(deviceKey+"#"+PackageConstants.PatchStatus.MODIFIED.getIntValue()+"#0");
						}
					}
				}

				if(!patch.isNoneStatusPatch())
				{
					if(PackageConstants.hasAssociatedOrderComponent(patch.getCreatorComponentType()))
					{
						switch(patch.getCreatorComponentType())
						{
							case FORMFIELD:
								FormFieldPatch formFieldPatch = (FormFieldPatch)patch;
								// For a subform subfield, the order key comes from the parent form
								// field's patch, found under "<FORMFIELD int>#<parent id>", for
								// example "<FORMFIELD int>#42" for parent 42. No link is added
								// when the parent is absent or deleted.
								if(formFieldPatch.isSubForm_SubField())
								{
									String ffKey=PackageConstants.CreatorComponentType.FORMFIELD.getIntValue()+"#"+formFieldPatch.getImmediateParentComponentId();
									if(patchContext.getPatchesMapDuplicate().containsKey(ffKey))
									{
										if(!patchContext.getPatchesMapDuplicate().get(ffKey).isDeletedPatch())
										{
											Patch parentPatch=patchContext.getPatchesMapDuplicate().get(ffKey);
											FormFieldPatch fieldPatch = (FormFieldPatch)parentPatch;
											String orderKey=fieldPatch.getFieldOrderPatch();
											putOrderKeyIntoPatchJSON(patch, patchContext, orderKey);
										}
									}
								}
								else if(!formFieldPatch.isListingSystemFields())
								{
									String orderKey=patch.getOrderComponentType().getIntValue()+"#"+patch.getOrderComponentId();
									putOrderKeyIntoPatchJSON(patch, patchContext, orderKey);
								}
								break;

							case FORMBUTTON:
							case BLUEPRINT_WORKFLOW:
							case BATCH_WORKFLOW:
							case SECTION:
							case MOBILESECTION:
							case TABLETSECTION:
								String orderKey=patch.getOrderComponentType().getIntValue()+"#"+patch.getOrderComponentId();
								putOrderKeyIntoPatchJSON(patch, patchContext, orderKey);
								break;
								
							default:
								break;
						}
					}					
				}				
			}
			else
			{
				// One synthetic parent per component type and application, for example
				// "<type>#1001" for application 1001.
				String parentType = patch.getComponentType() + "#" + patch.getZCApplication().getApplicationId();
				if(!patchData.has(parentType))
				{
					JSONObject json = new JSONObject();
					// The first patch of a group creates the parent entry with a status from
					// getComponentStatus and seeds the group's time.
					json = createPatchJSON(patch.getCreatorComponentType().getStringValue(),getComponentStatus(patch.getCreatorComponentType(), patch.getZCApplication(), patchContext),patch.getModifiedByName(), patch.getDateTime(), patch.getBreadCrumb(), parentType, new JSONArray().put(patch.getPatchKey()));
					patchData.put(parentType, json);
					prePatchModifiedTime = patch.getModifiedTimeLong();
					groupModifiedTimes.put(parentType, prePatchModifiedTime);
				}
				else
				{
					Long currentPatchModifiedTime = patch.getModifiedTimeLong();
					JSONObject json = patchData.getJSONObject(parentType);
					prePatchModifiedTime = groupModifiedTimes.get(parentType);
					// Developer and time are replaced only when this patch is strictly newer than
					// the group's latest recorded time.
					if(currentPatchModifiedTime > prePatchModifiedTime)
					{
						groupModifiedTimes.put(parentType, currentPatchModifiedTime);
						json.put("modifiedTime",patch.getDateTime());
						json.put("developer",patch.getModifiedByName());
					}
					((JSONArray)json.get("groupedpatch")).put(patch.getPatchKey());
				}
				// Lets the child entry point back to its synthetic parent.
				patch.getPatchJSON().put("parentType",parentType);
			}
		}
		
		// Merging happens with two or more settings patches, or with a single newest one that is
		// an extension configuration.
		if(patchesToGroup.size() > 1 || (applicationSettingsLatestModifiedPatch != null && applicationSettingsLatestModifiedPatch.getCreatorComponentType().equals(PackageConstants.CreatorComponentType.EXTENSION_CONFIGURATION))) 
		{
			ZCApplication zcApplication = applicationSettingsLatestModifiedPatch.getZCApplication();
			// Same format as applicationSettingsPatchKey below, so the head entry's parentType is
			// its own key.
			String parentType = PackageConstants.CreatorComponentType.DATETIMESETTINGS.getIntValue() + "#" + zcApplication.getApplicationId();
			Patch dateTimeSettingsPatch = null;
			JSONArray groupedPatches = new JSONArray();
			for (Patch patchToGroup : patchesToGroup)
			{
				// The date-time-settings patch is not listed as a child; it becomes the group head
				// instead.
				if (!patchToGroup.getCreatorComponentType().equals(PackageConstants.CreatorComponentType.DATETIMESETTINGS)) 
				{
					patchToGroup.getPatchJSON().put("parentType", parentType);
					groupedPatches.put(patchToGroup.getCreatorComponentType().getIntValue() + "#" + patchToGroup.getComponentId());
				} 
				else
				{
					dateTimeSettingsPatch = patchToGroup;
				}
			}
			// Every settings type is dropped from allPatches and replaced by one
			// date-time-settings key, so later steps see a single entry.
			for (PackageConstants.CreatorComponentType componentType : PackageUtil.getApplicationSettingsCompTypesToGroup()) 
			{
				patchContext.getAllPatches().remove(componentType);
			}
			String applicationSettingsPatchKey = PackageConstants.CreatorComponentType.DATETIMESETTINGS.getIntValue() + "#"+ zcApplication.getApplicationId();
			patchContext.getAllPatches().put(PackageConstants.CreatorComponentType.DATETIMESETTINGS,Arrays.asList(applicationSettingsPatchKey));
			if (dateTimeSettingsPatch != null) 
			{
				// The existing date-time entry becomes the head. Its status is forced to modified
				// and its developer is left unchanged.
				patchData.getJSONObject(dateTimeSettingsPatch.getPatchKey()).put("groupedpatch", groupedPatches);
				patchData.getJSONObject(dateTimeSettingsPatch.getPatchKey()).put("parentType", parentType);
				patchData.getJSONObject(dateTimeSettingsPatch.getPatchKey()).put("status",PackageConstants.PatchStatus.MODIFIED.getStringValue());
				// Its time moves forward only when a grouped patch is strictly newer than it.
				if (latestModifiedTimeOfPatchToBeGrouped.compareTo(dateTimeSettingsPatch.getModifiedTimeLong()) > 0) 
				{
					patchData.getJSONObject(dateTimeSettingsPatch.getPatchKey()).put("modifiedTime", applicationSettingsLatestModifiedPatch.getDateTime());
				}
			} 
			else 
			{
				// Without a date-time patch, a new "Application Settings" entry is attributed to
				// the newest grouped patch. Its breadcrumb key is absent, because org.json drops
				// null values.
				JSONObject applicationSettingsPatchJSON = createPatchJSON("Application Settings",PackageConstants.PatchStatus.MODIFIED.getStringValue(), applicationSettingsLatestModifiedPatch.getModifiedByName(),applicationSettingsLatestModifiedPatch.getDateTime(), null, parentType,groupedPatches);
				patchData.put(applicationSettingsPatchKey, applicationSettingsPatchJSON);
			}
		}
		LOGGER.log(Level.INFO, "ADLM Tracked Patchdata JSON::PATCHES:::{0}", new Object[] { patchData.toString() });
		LOGGER.log(Level.SEVERE, "PatchJson Construction Time Taken {0}",new Object[] { System.currentTimeMillis()-startingMillis });
        // Returning false lets the chain go on to the next command.
        return false;
    }

	/**
	 * Links only when the order key is in the patch map, not the duplicate map, and that patch is
	 * modified.
	 */
	private static void putOrderKeyIntoPatchJSON(Patch patch, PatchObjectContext patchContext, String orderKey) throws Exception 
	{
		if(patchContext.getPatchesMap().containsKey(orderKey) && patchContext.getPatchesMap().get(orderKey).isModifiedPatch())
		{
			patch.getPatchJSON().put("orderpatch", orderKey);
		}
	}

	@Override
	public boolean postprocess(Context context, Exception exception) {
		return false;
	}
	
	/**
	 * Returns DELETED when the application's current metadata has no components of this type.
	 * Otherwise it returns ADDED when none are published, and MODIFIED when both lists are
	 * non-empty.
	 */
	public String getComponentStatus(PackageConstants.CreatorComponentType compType, ZCApplication app, PatchObjectContext patchContext) throws Exception
	{
			List<Long> patchList = null;
			SandboxOperations sandboxOperations = new SandboxOperations();
			patchList = sandboxOperations.getOperation(compType).getMetaData(app).getComponentIDList();
			List<Long> publishedComp = patchContext.getADLMMetaHolder().getPublishedComponentMeta(app.getApplicationId()).getPublishedComponentIdsFromComponentType(compType);

			if (patchList.isEmpty()) {
				return PackageConstants.PatchStatus.DELETED.getStringValue();
			} else if (publishedComp.isEmpty()) {
				return PackageConstants.PatchStatus.ADDED.getStringValue();
			}
			return PackageConstants.PatchStatus.MODIFIED.getStringValue();
	}

	/**
	 * groupedPatches is stored as passed, so callers may hand in an array that already holds the
	 * first child key.
	 */
	private JSONObject createPatchJSON(String displayName,String status,String developer,String modifiedTime,String[] breadCrumb,String parentType,JSONArray groupedPatches)
	{
		JSONObject patchJSON = new JSONObject();
		patchJSON.put("displayName",displayName);
		patchJSON.put("status",status);
		patchJSON.put("developer",developer);
		patchJSON.put("modifiedTime",modifiedTime);
		patchJSON.put("breadcrumb",breadCrumb);
		patchJSON.put("parentType",parentType);
		patchJSON.put("groupedpatch",groupedPatches);
		return patchJSON;
	}
}
