/*
 * For each application in the package, builds two section-order maps keyed by device type name:
 * one of section link names, stored with setSectionorderJSON, and one of component ids, stored
 * with setOverallSectionOrder. The id map starts as the Section_Order object of the application's
 * previous state file, or empty when there is none. When a device has a SectionOrderPatch, its
 * order is copied from the development app. Otherwise its ADDED and DELETED section patches, the
 * previous order and the unselected deleted sections go to SectionOrderComputator, whose results
 * are stored. A device with neither keeps its previous id entry and gets no link-name entry.
 */
package com.zoho.creator.packages.v2.command;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.edit.util.SectionUtil;
import com.zoho.creator.packages.v2.Exception.ADLMError;
import com.zoho.creator.packages.v2.Exception.GenerationException;
import com.zoho.creator.packages.v2.Exception.HandledADLMException;
import com.zoho.creator.packages.v2.Logging.ADLMLogUtil;
import com.zoho.creator.packages.v2.packageOperations.SectionOrderComputator;
import com.zoho.creator.packages.v2.patchMeta.AppMeta;
import com.zoho.creator.packages.v2.patchMeta.DeviceConfigMeta;
import com.zoho.creator.packages.v2.patchObjects.SectionOrderPatch;
import com.zoho.creator.packages.v2.patchObjects.SectionPatch;
import com.zoho.creator.packages.v2.util.PackageConstants;
import com.zoho.creator.packages.v2.util.PackageUtil;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.Collectors;

import org.apache.commons.chain.Command;
import org.apache.commons.chain.Context;
import org.json.JSONObject;

/**************************************************************************************
 * Description     :
 * This is the command implementation for building the section order construction
 * 
 **************************************************************************************/
public class SectionOrderJSONConstruction implements Command
{
	private static final Logger LOGGER = Logger.getLogger(SectionOrderJSONConstruction.class.getName());
	private static final String TAG = "_SECTION_ORDER_CONST_";

	/**
	 *This method will build section order json against the selected patches 
	 */
	@Override
	public boolean execute(Context context) throws Exception 
	{
		// The context must be a CreateVersionContext, or the cast throws ClassCastException before
		// any app is processed.
		CreateVersionContext mainContext = ((CreateVersionContext) context);
		Iterator<AppMeta> appMetaIterator = mainContext.getPackageMeta().getAppMetas().iterator();/* 01 */
		while(appMetaIterator.hasNext())
		{
			 final AppMeta appMeta = appMetaIterator.next();
			 
			 /* 01.01 */
			 try
			 {
				 // The link-name map is rebuilt for each app. The id map is edited in place, so
				 // device types that are not touched keep their previous-state entries. When a
				 // state file exists, it must hold a Section_Order object, or getJSONObject throws
				 // and the app fails.
				 JSONObject sectionOrderJSON = new JSONObject();
				 /* 01.01.01 */JSONObject previousStateJobject = appMeta.getStateMaintenanceFile();
				 
				 /* 01.01.02 */JSONObject previousVersionJson = previousStateJobject == null ? new JSONObject() : previousStateJobject.getJSONObject("Section_Order");
				 /* 01.01.03 */Iterator<DeviceConfigMeta> deviceMetaIterator = appMeta.getDeivceConfigMetas().values().iterator();
				 while (deviceMetaIterator.hasNext())//01.01.03
				 {
					 DeviceConfigMeta deviceMeta = deviceMetaIterator.next();
					 // A non-null section order patch means the whole order for this device is
					 // taken from the development app as it is now, with no merge.
					 SectionOrderPatch patch = deviceMeta.getSectionOrderPatch();
					 /* 01.01.03.01 */if (patch != null)
					 {
						 /* 01.01.03.01.01 */sectionOrderJSON.put(deviceMeta.getDeviceType().name(),SectionUtil.getSectionNamesWithSeqNumber(appMeta.getApplicationId(),deviceMeta.getDeviceType().getIntValue()));
						 // This replaces any previous-state entry for the device with the current
						 // development ids and sequence numbers.
						 previousVersionJson.put(deviceMeta.getDeviceType().name(),SectionUtil.getSectionIdsWithSeqNumber(appMeta.getApplicationId(),deviceMeta.getDeviceType().getIntValue()));
					 }
					 /* 01.01.03.02 */else
					 {
						 // Both maps go from a section's component id to its sequence number.
						 // Section patches with any status other than ADDED or DELETED are
						 // ignored.
						 Map<Long,Integer> addedSelectedPatches = new HashMap<>();
						 Map<Long,Integer> deletedSelectedPatches = new HashMap<>();
						 /* 01.01.03.02.01 */deviceMeta.getSectionsList().stream().forEach(eachPatch->{
							
							 if(eachPatch.getStatus().getStringValue().equals(PackageConstants.PatchStatus.ADDED.getStringValue()))
							 {
								 try 
								 {
									// The cast to SectionPatch happens inside the try, so a patch
									// that cannot be read is only logged and left out rather than
									// failing the app.
									addedSelectedPatches.put(eachPatch.getComponentId(),((SectionPatch)eachPatch).getSequenceNo());
								} 
								catch (Exception e) 
								{
									LOGGER.log(Level.SEVERE, e.getMessage());
								}
							 }
							 else if(eachPatch.getStatus().getStringValue().equals(PackageConstants.PatchStatus.DELETED.getStringValue()))
							 {
								 try 
								 {
									deletedSelectedPatches.put(eachPatch.getComponentId(),((SectionPatch)eachPatch).getSequenceNo());
								 } 
								 catch (Exception e) 
								 {
									LOGGER.log(Level.SEVERE, e.getMessage());
								 }
							 }						 
						 });
						 // When no section was added or deleted, nothing is computed for this
						 // device, and its previous-state id entry stays as it was.
						 if (!addedSelectedPatches.isEmpty() || !deletedSelectedPatches.isEmpty())//01.01.03.02.02
						 {
							 /* 01.01.03.02.02.01 */final SectionOrderComputator sectionOC = new SectionOrderComputator(appMeta, deviceMeta.getDeviceType().getIntValue());
							 
							 /* 01.01.03.02.02.02 */Map<Long, Integer> previousStateOrder = new HashMap<>();
							 /* 01.01.03.02.02.03 */final Map<Long, Integer> deletedUnselectedComps = new HashMap<>();
							 // The section component type for this device is the first field of
							 // the unselected-patch keys matched below.
							 final int componentType = PackageUtil.getSectionTypeForDevice(deviceMeta.getDeviceType().getIntValue()).getIntValue();
							 
							 /* 01.01.03.02.02.04 */final Type type = new TypeToken<Map<Long, Integer>>(){}.getType();
							 /* 01.01.03.02.02.05 */if (previousVersionJson.has(deviceMeta.getDeviceType().name()))
							 {
								 // Gson parses the stored JSON object into Map<Long, Integer>,
								 // turning its string keys into Long component ids.
								 previousStateOrder = new Gson().fromJson(previousVersionJson.getJSONObject(deviceMeta.getDeviceType().name()).toString(),type);
								 
								 /* 01.01.03.02.02.05.01 */final String regex = "^"+ componentType + "#[0-9]*#deleted#[01]$";
								 // This picks unselected patch keys of the form type#id#deleted#0
								 // or type#id#deleted#1. For example, if componentType were 5, the
								 // key "5#1234#deleted#1" matches and yields id 1234.
								 Iterator deletedUnselectedIterator = appMeta.unSelectedPatches.stream().filter(eachKey -> eachKey.matches(regex)).collect(Collectors.toList()).iterator();
								 while (deletedUnselectedIterator.hasNext())//01.01.03.02.02.05.03
								 {
									 /* 01.01.03.02.02.05.03.01 */ final Long compId = Long.parseLong(deletedUnselectedIterator.next().toString().split("#")[1]);
									 // The stored sequence is null when the id is missing from the
									 // previous order, and HashMap keeps the null value.
									 deletedUnselectedComps.put(compId, previousStateOrder.get(compId));
								 }
							 }

							 /* 01.01.03.02.02.06 */final HashMap<Long, Integer> developmentAppOrder = new Gson().fromJson(SectionUtil.getSectionIdsWithSeqNumber(appMeta.getApplicationId(),deviceMeta.getDeviceType().getIntValue()).toString(),type);

							 // developmentAppOrder is the development app's current id-to-sequence
							 // map, parsed with the same type. All five inputs are set on this
							 // per-device computator before executeComputation runs.
							 sectionOC.setDevelopmentAppOrder(developmentAppOrder);
							 sectionOC.setAddedSelectedComps(addedSelectedPatches);
							 sectionOC.setDeletedSelectedComps(deletedSelectedPatches);
							 sectionOC.setDeletedUnSelectedComps(deletedUnselectedComps);
							 sectionOC.setPreviousStateOrder(previousStateOrder);
							 
							 //Computate the orders
							 sectionOC.executeComputation();
								 
							 //construct the link names json and component Id's json
							 sectionOrderJSON.put(deviceMeta.getDeviceType().name(), sectionOC.getFinalLinkNameOrderJSON());
							 // The link-name result and the id result are both stored under the
							 // same device type name.
							 previousVersionJson.put(deviceMeta.getDeviceType().name(), sectionOC.getFinalCompIDOrderJSON());
						 }
					 }
			 	 }
				 /* 01.01.04 */appMeta.setSectionorderJSON(sectionOrderJSON);
				 /* 01.01.05 */appMeta.setOverallSectionOrder(previousVersionJson);
			 }
			 catch(Exception e)
			 {
				 LOGGER.log(Level.SEVERE,"Error occured in Section Order Construction :: {0}",e);
				 HandledADLMException.ErrorDetails errorDetails = HandledADLMException.ErrorDetails.getInstance().setVersionNo(appMeta.getVersionNo());
				 // The exception carries the app's version number and its next-environment app.
				 // Throwing it out of the loop means later apps are not processed.
				 throw GenerationException.getInstance(ADLMLogUtil.ADLMLoggerErrPrefix.GEN+TAG, e, EnvironmentUtil.getNextEnvironmentApp(appMeta.getApplicationId()),ADLMError.ORDER_CONSTRUCTION,errorDetails);
			 }
		}
		// Returning false tells Commons Chain to continue with the next command.
		return false;
	}

}
