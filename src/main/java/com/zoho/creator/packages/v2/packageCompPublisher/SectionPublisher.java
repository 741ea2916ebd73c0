/*
 * Collects section page component details for an application's sections and writes them into a
 * target application. generate gathers non-deleted sections from every device configuration and
 * skips RELATED ones. It maps each section's component type to a device: SECTION to web,
 * MOBILESECTION to mobile and any other to tablet. The fetched details are stored as one array per
 * app, and install hands that array to SectionUtil in a single call.
 */
package com.zoho.creator.packages.v2.packageCompPublisher;

import com.zoho.creator.edit.util.SectionUtil;
import com.zoho.creator.packages.v2.patchMeta.AppMeta;
import com.zoho.creator.packages.v2.patchMeta.DeviceConfigMeta;
import com.zoho.creator.packages.v2.patchMeta.PackageMeta;
import com.zoho.creator.packages.v2.patchObjects.Patch;
import com.zoho.creator.packages.v2.patchObjects.SectionPatch;
import com.zoho.creator.packages.v2.util.PackageConstants;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

public class SectionPublisher implements PackageComponentPublisher{
	private static Logger logger =Logger.getLogger(SectionPublisher.class.getName());

	@Override
	public void generate(JSONObject inputJson) throws Exception {
		PackageMeta pgMeta = (PackageMeta)inputJson.get("packageMeta");
		Iterator<AppMeta> appMetaIterator = pgMeta.getAppMetas().iterator();
		while (appMetaIterator.hasNext()) {
			AppMeta appMeta = appMetaIterator.next();
			try {
				JSONArray sectionComponentOrderArray = new JSONArray();
				// Sections of all devices share one list, so the array mixes web, mobile and
				// tablet entries, with the device passed to each lookup.
				Collection<Patch> sectionPatches=new ArrayList<>();
				Iterator<DeviceConfigMeta> deviceMetaIterator = appMeta.getDeivceConfigMetas().values().iterator();
				while (deviceMetaIterator.hasNext()) {
					DeviceConfigMeta deviceMeta = deviceMetaIterator.next();
					sectionPatches.addAll(deviceMeta.getNonDeletedSections());
				}
				Iterator<Patch> sectionIterator = sectionPatches.iterator();
				while (sectionIterator.hasNext()) {
					SectionPatch sectionPatch = (SectionPatch) sectionIterator.next();
					if(sectionPatch.status != PackageConstants.PatchStatus.RELATED) {
						PackageConstants.DeviceType deviceType = sectionPatch.creatorComponentType==PackageConstants.CreatorComponentType.SECTION ? PackageConstants.DeviceType.WEB : sectionPatch.creatorComponentType==PackageConstants.CreatorComponentType.MOBILESECTION ? PackageConstants.DeviceType.MOBILE :PackageConstants.DeviceType.TABLET;
						sectionComponentOrderArray.put(SectionUtil.getSectionPageCompDetails(appMeta.getApplicationId(), sectionPatch.getComponentId(),deviceType.getIntValue()));
					}
				}
				appMeta.setSectionJSON(sectionComponentOrderArray);
			}
			catch(Exception e) {
				logger.log(Level.SEVERE,"Error thrown at SectionPublisher",e);
				throw e;
			}
		}
	}

	/**
	 * zuid and targetAppID are read as longs, and any failure is logged and rethrown unchanged.
	 */
	@Override
	public void install(JSONObject inputJson) throws Exception {
		try {
		JSONArray sectionPageCompArray = inputJson.getJSONArray("JsonData");
		SectionUtil.updateSectionPageCompDetails(inputJson.getLong("zuid"), inputJson.getLong("targetAppID"), sectionPageCompArray);
		}
		catch(Exception ex) {
			logger.log(Level.SEVERE,"Error thrown at SectionPublisher", ex);
			throw ex;
		}
	}
}
