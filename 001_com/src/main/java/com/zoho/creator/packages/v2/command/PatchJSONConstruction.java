/*
 * Builds the per-patch JSON that the chain step stores in the shared PatchObjectContext's
 * patchData. Each patch is written under its own patch key. Contextual message, role and app
 * variable patches are also folded into one group entry per component type and application. A
 * date-time settings patch is linked to its localization selection patch when both types are
 * present. Views and reports that are not deleted get their device patch keys appended.
 */
package com.zoho.creator.packages.v2.command;

import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.packages.v2.patchObjects.Patch;
import com.zoho.creator.packages.v2.patchObjects.ReportPatch;
import com.zoho.creator.packages.v2.patchObjects.ViewPatch;
import com.zoho.creator.packages.v2.util.PackageConstants;
import com.zoho.creator.packages.v2.util.PackageConstants.CreatorComponentType;
import com.zoho.creator.packages.v2.util.PackageConstants.PatchStatus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.chain.Context;
import org.apache.commons.chain.Filter;
import org.json.JSONArray;
import org.json.JSONObject;

public class PatchJSONConstruction implements Filter {

	private static final Logger LOGGER = Logger.getLogger(PatchJSONConstruction.class.getName());

	@Override
	public boolean execute(Context context) throws Exception {
		long startingMillis = System.currentTimeMillis();
		PatchObjectContext patchContext = (PatchObjectContext) context;
		// The loop walks values from getPatchesMapDuplicate, while localization lookups and
		// device-key checks below use getPatchesMap.
		List<Patch> patches = new ArrayList<Patch>(patchContext.getPatchesMapDuplicate().values());
		JSONObject patchData = patchContext.patchData;
		patchContext.getComponentWisePatches();
		LOGGER.log(Level.SEVERE, "ADLM Tracked data::PATCHES:::{0}", new Object[] { patchContext.listData.toString() });

		boolean bothSettingsAvailable = false;
		Long prePatchModifiedTime = 0L;
		Map<String, Long> groupModifiedTimes = new HashMap<String, Long>();
		// True only when the component-wise map holds both date-time settings and localization
		// selection; it gates the pairing branch further down.
		if (patchContext.getComponentWisePatches().containsKey(PackageConstants.CreatorComponentType.DATETIMESETTINGS) && patchContext.getComponentWisePatches().containsKey(PackageConstants.CreatorComponentType.LOCALIZATIONSELECTION)) {
			bothSettingsAvailable = true;
		}

		for (Patch patch : patches) {
			// Every patch gets its own entry first, so the grouping and device steps below can add
			// to entries that already exist.
			patchData.put(patch.getPatchKey(), patch.getPatchJSON());

			if (patch.getCreatorComponentType().equals(CreatorComponentType.CONTEXTUALMESSAGES) || patch.getCreatorComponentType().equals(CreatorComponentType.ROLE) || patch.getCreatorComponentType().equals(CreatorComponentType.APPVARIABLES)) {
				// The group key joins the component type and the application id with "#", so all
				// patches of one such type in one application share one entry.
				String parentType = patch.getComponentType() + "#" + patch.getZCApplication().getApplicationId();

				// The first patch of a group creates the entry with its own developer, time and
				// key; the status comes from getComponentStatus, not from the patch.
				if (!patchData.has(parentType)) {
					JSONObject json = new JSONObject();
					json.put("displayName", patch.getCreatorComponentType().getStringValue());

					json.put("groupedpatch", new JSONArray().put(patch.getPatchKey()));
					json.put("breadcrumb", patch.getBreadCrumb());
					json.put("developer", patch.getModifiedByName());
					json.put("modifiedTime", patch.getDateTime());
					String status = getComponentStatus(patch.getCreatorComponentType(), patch.getZCApplication(), patchContext);
					json.put("status", status);
					patchData.put(parentType, json);
					// Each group keeps its own latest time, starting with that of its first
					// patch.
					prePatchModifiedTime = patch.getModifiedTimeLong();
					groupModifiedTimes.put(parentType, prePatchModifiedTime);
				} else {
					Long currentPatchModifiedTime = patch.getModifiedTimeLong();
					JSONObject json = patchData.getJSONObject(parentType);
					prePatchModifiedTime = groupModifiedTimes.get(parentType);
					// A strictly newer patch takes over developer and modifiedTime; on equal times
					// the values already kept stay.
					if (currentPatchModifiedTime > prePatchModifiedTime) {
						groupModifiedTimes.put(parentType, currentPatchModifiedTime);
						json.put("modifiedTime", patch.getDateTime());
						json.put("developer", patch.getModifiedByName());
					}
					JSONArray groupdPatch = (JSONArray) json.get("groupedpatch");
					groupdPatch.put(patch.getPatchKey());
				}
			} else {
				if (bothSettingsAvailable && patch.getCreatorComponentType().equals(PackageConstants.CreatorComponentType.DATETIMESETTINGS)) {
					// The localization patch is looked up under the same component id as this
					// date-time settings patch.
					String localizationPatchKey = PackageConstants.CreatorComponentType.LOCALIZATIONSELECTION.getIntValue() + "#" + patch.getComponentId();
					Patch localizationPatch = patchContext.getPatchesMap().get(localizationPatchKey);
					Long modifiedTime = localizationPatch.getModifiedTimeLong();
					Long dateTimeSettingsModifiedTime = patch.getModifiedTimeLong();
					// Only a strictly later localization time replaces modifiedTime; for example,
					// localization 2000 against date-time 1500 writes 2000, while 1500 against
					// 2000 keeps the entry as it was.
					if (modifiedTime > dateTimeSettingsModifiedTime) {
						patchData.getJSONObject(patch.getPatchKey()).put("modifiedTime", modifiedTime);
					}

					// This sets groupedpatch to a new array holding only the localization key,
					// rather than appending to one.
					patchData.getJSONObject(patch.getPatchKey()).put("groupedpatch", new JSONArray().put(PackageConstants.CreatorComponentType.LOCALIZATIONSELECTION.getIntValue() + "#" + patch.getComponentId()));
				}


				// VIEW patches are cast to ViewPatch and every other view type to ReportPatch to
				// read their device keys.
				if (patch.isView() && !patch.getStatus().equals(PatchStatus.DELETED)) {
					List<String> keys;
					if (patch.getCreatorComponentType().equals(PackageConstants.CreatorComponentType.VIEW)) {
						ViewPatch viewPatch = (ViewPatch) patch;
						keys = viewPatch.getViewDevicePatches();
					} else {
						ReportPatch reportPatch = (ReportPatch) patch;
						keys = reportPatch.getReportDevicePatches();
					}
					for (String deviceKey : keys) {
						// Only device keys absent from getPatchesMap are appended and tracked, as
						// key, "#", the MODIFIED int value, "#" and "0".
						if (!patchContext.getPatchesMap().containsKey(deviceKey)) {
							JSONArray array = patchData.getJSONObject(patch.getPatchKey()).getJSONArray("groupedpatch");
							array.put(deviceKey);
							patchContext.trackedPatchesWithStatusAndIsVisible.put(deviceKey + "#" + PatchStatus.MODIFIED.getIntValue() + "#" + "0");
						}
					}

				}
			}
		}
		LOGGER.log(Level.INFO, "ADLM Tracked Patchdata JSON::PATCHES:::{0}", new Object[] { patchData.toString() });
		LOGGER.log(Level.SEVERE, "PatchJson Construction Time Taken {0}", System.currentTimeMillis() - startingMillis);

		// Returning false lets the chain go on to its next command.
		return false;
	}

	@Override
	public boolean postprocess(Context context, Exception exception) {
		// Returns false, so an exception passed in is not reported as handled.
		return false;
	}

	/**
	 * Picks the context list for the type: an empty list gives DELETED; otherwise ADDED when the
	 * application has no published components of that type, else MODIFIED.
	 */
	public String getComponentStatus(CreatorComponentType compType, ZCApplication app, PatchObjectContext patchContext) throws Exception {
		List<Long> patchList = null;
		if (compType.equals(PackageConstants.CreatorComponentType.CONTEXTUALMESSAGES)) {
			patchList = patchContext.contxtMsgPatches;
		}
		if (compType.equals(PackageConstants.CreatorComponentType.ROLE)) {
			patchList = patchContext.rolePatches;
		}
		if (compType.equals(PackageConstants.CreatorComponentType.APPVARIABLES)) {
			patchList = patchContext.appVarPatches;
		}
		List<Long> publishedComp = patchContext.getADLMMetaHolder().getPublishedComponentMeta(app.getApplicationId()).getPublishedComponentIdsFromComponentType(compType);
		if (patchList.isEmpty()) {
			return PackageConstants.PatchStatus.DELETED.getStringValue();
		} else {
			if (publishedComp.isEmpty()) {
				return PackageConstants.PatchStatus.ADDED.getStringValue();
			} else {
				return PackageConstants.PatchStatus.MODIFIED.getStringValue();
			}
		}
	}

	/**
	 * Walks statuses in order: a MODIFIED patch, or ADDED and DELETED following each other in
	 * either order, returns MODIFIED at once. Otherwise the last patch's status is returned, or
	 * null for an empty list. For example, ADDED, ADDED gives ADDED, and DELETED, ADDED gives
	 * MODIFIED.
	 */
	public PatchStatus getStatusforCombinedPatch(List<Patch> patchlist) {
		PatchStatus currStatus = null;
		for (Patch patch : patchlist) {
			if (patch.status == PatchStatus.MODIFIED || (patch.status == PatchStatus.ADDED && currStatus == PatchStatus.DELETED) || (patch.status == PatchStatus.DELETED && currStatus == PatchStatus.ADDED)) {
				return PatchStatus.MODIFIED;
			} else {
				currStatus = patch.status;
				continue;
			}
		}
		return currStatus;
	}

}
