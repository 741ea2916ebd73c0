/*
 * Builds, for each app in a package, the blueprint order every form should have in the next
 * environment, and later applies such orders to a target app. generate walks the forms of each
 * app's web device sections and takes each form's previous order from the state maintenance file.
 * When that file holds no order but blueprints were published, it rebuilds the previous order from
 * the next environment app. It passes added, deleted and unselected-deleted blueprints with that
 * order to BlueprintOrderComputator and stores the results on the AppMeta. install takes orders
 * keyed by form link name and reorders each form's blueprints in the target app.
 */
package com.zoho.creator.packages.v2.packageCompPublisher;

import com.zoho.creator.edit.blueprint.util.BlueprintUtil;
import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.entitymodel.appcreator.Published_Component;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.packages.v2.Exception.ADLMError;
import com.zoho.creator.packages.v2.Exception.GenerationException;
import com.zoho.creator.packages.v2.Exception.HandledADLMException;
import com.zoho.creator.packages.v2.Exception.InstallationException;
import com.zoho.creator.packages.v2.Logging.ADLMLogUtil;
import com.zoho.creator.packages.v2.packageOperations.BlueprintOrderComputator;
import com.zoho.creator.packages.v2.patchMeta.AppMeta;
import com.zoho.creator.packages.v2.patchMeta.DeviceConfigMeta;
import com.zoho.creator.packages.v2.patchMeta.PackageMeta;
import com.zoho.creator.packages.v2.patchObjects.BluePrintWorkflowPatch;
import com.zoho.creator.packages.v2.patchObjects.FormPatch;
import com.zoho.creator.packages.v2.patchObjects.SectionPatch;
import com.zoho.creator.packages.v2.util.PackageConstants;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.Collectors;

import org.json.JSONObject;

/**
 * Blueprint order generation & installation class.
 * Computes the previous state order vs the current state for all the blueprints of a form and performs the install.
 */
public class BlueprintOrderPublisher implements PackageComponentPublisher 
{

	private static final Logger LOGGER = Logger.getLogger(BlueprintOrderPublisher.class.getName());
	/**
	 * Appended to the GEN or INSTALL error prefix so errors raised here carry this publisher's
	 * tag.
	 */
	private static final String TAG = "_BLUEPRINT_ORDER_PUB_";
	/**
     * constructor
     */
	public BlueprintOrderPublisher (){
		
	}
	
	/**
	 * Blue print order construction
	 * Calls the compute method of BlueprintOrderComputator to calculate the order.
	 * Passes the following details
	 * Previous state order (in simple terms the maintenance file has the details of the previous version)
	 * Selected newly added Bluepring metas in the current snapshot
	 * Selected deleted Bluepring metas in the current snapshot
	 * The deleted, unselected blueprints
	 * 
	 */
	public void generate(JSONObject inputJSON) throws Exception 
	{		
		// The package meta travels as a Java object inside the JSON, so it is cast rather than
		// parsed.
		PackageMeta pgMeta = (PackageMeta) inputJSON.get("packageMeta");
		
		Iterator<AppMeta> appMetaIterator = pgMeta.getAppMetas().iterator();
		while(appMetaIterator.hasNext()) 
		{
			AppMeta appMeta = appMetaIterator.next();
			// Holds the form being processed so the outer catch can report which form failed; it
			// stays null if the failure comes before any form is reached.
			FormPatch errorPatch = null;
			try
			{
				// Three results are built per app: blueprintOrderJSON keyed by form link name for
				// installation, bpOrderStateJson keyed by form component ID for forms handled in
				// this run only, and previousVersionJson, which starts as the stored orders and
				// ends as the overall order of all forms.
				JSONObject blueprintOrderJSON = new JSONObject();
				JSONObject stateMaintenanceFile = appMeta.getStateMaintenanceFile();
				// A null file gives an empty previous order; otherwise the Blueprint_Order section
				// maps each form component ID to an object of blueprint component ID to position.
				JSONObject previousVersionJson = (stateMaintenanceFile==null)?new JSONObject():stateMaintenanceFile.getJSONObject("Blueprint_Order");
				JSONObject bpOrderStateJson = new JSONObject();
				// Only the web device configuration is searched for forms; without it no form
				// order is computed, but the empty results are still stored below.
				DeviceConfigMeta deviceConfigMeta = appMeta.getDeivceConfigMetas().get(PackageConstants.DeviceType.WEB.getIntValue());
				List<Long> formIDs = appMeta.getZcPub().getPublishedComponentIdsFromComponentType(PackageConstants.CreatorComponentType.FORM);
				List<Long> bluePrintComponentIds = appMeta.getZcPub().getPublishedComponentIdsFromComponentType(PackageConstants.CreatorComponentType.BLUEPRINT_WORKFLOW);
				// With published blueprints but no stored order, each published form is looked up
				// by link name in the next environment app and its live order is used as the
				// previous order.
				if(!bluePrintComponentIds.isEmpty() && previousVersionJson.length() == 0){
					ZCApplication stageApp = MetaManagerBeanImpl.getInstance().getApplication(EnvironmentUtil.getNextEnvironmentApp(appMeta.getApplicationId()));
					for (Long formID : formIDs) {
						Published_Component formPublishedComp = appMeta.getZcPub().getPublishedComponentEntity(formID, PackageConstants.CreatorComponentType.FORM.getIntValue());
						ZCForm form = stageApp.getForm(formPublishedComp.getLinkName());
						JSONObject bpOrderWithLinkNames = BlueprintUtil.generateBlueprintOrder(form.getFormId());
						Set<String> linkNameSet = bpOrderWithLinkNames.keySet();
						JSONObject bpOrderKeyAsIDs = new JSONObject();
						for(String linkName:linkNameSet){
							Published_Component pubComp = appMeta.getZcPub().getPublishedComponentEntity(linkName, PackageConstants.CreatorComponentType.BLUEPRINT_WORKFLOW.getIntValue());
							// Keys are turned from blueprint link names into published component
							// IDs so this rebuilt order matches the ID-keyed layout of the stored
							// file.
							bpOrderKeyAsIDs.put(pubComp.getComponentId().toString(), bpOrderWithLinkNames.get(linkName));
						}
						previousVersionJson.put(formPublishedComp.getComponentId().toString(), bpOrderKeyAsIDs);
					}
				}
				if(deviceConfigMeta != null)
				{
					for(SectionPatch section : deviceConfigMeta.getSectionsList()) 
					{
						for(FormPatch formPatch :section.getFormsList()) 
						{
							errorPatch = formPatch;
							// Deleted forms are skipped, and so are forms with neither blueprint
							// patches nor an order patch.
							if(formPatch.getStatus() != PackageConstants.PatchStatus.DELETED && (!formPatch.getBluePrints().isEmpty() || formPatch.getBluePrintOrderPatch()!=null)) 
							{											
								// With an order patch the form's current order is taken as is and
								// no computation runs; an empty order leaves all three results
								// untouched for this form.
								if(formPatch.getBluePrintOrderPatch()!=null) {
									JSONObject bpOrderAsIDs = BlueprintUtil.generateBlueprintOrder(formPatch.getComponentId(),true);
									if(bpOrderAsIDs.length() >0) {
										blueprintOrderJSON.put(formPatch.getLinkName(), BlueprintUtil.generateBlueprintOrder(formPatch.getComponentId()));
										bpOrderStateJson.put(formPatch.getComponentId().toString(), bpOrderAsIDs);
										previousVersionJson.put(formPatch.getComponentId().toString(), bpOrderAsIDs);
									}
									continue;
								}
								// Turns an order object such as {"123":2} into the map {123=2}; a
								// key that is not a number or a value that is not an Integer is
								// logged and rethrown as a GenerationException wrapped in a
								// RuntimeException, because the lambda cannot throw checked
								// exceptions.
								Function<JSONObject,Map<Long,Integer>> createBPPositionMap = bluePrintOrderJSON->{
									Map<Long,Integer> bluePrintOrderMap = new HashMap<Long,Integer>();
									Iterator<String> bluePrintIDs = bluePrintOrderJSON.keys();
									bluePrintIDs.forEachRemaining((bluePrintID)->{
										try {
											bluePrintOrderMap.put(Long.parseLong(bluePrintID),(Integer) bluePrintOrderJSON.get(bluePrintID));
										}catch(Exception e) {
											LOGGER.log(Level.SEVERE,e.getMessage(),e);
											try {
												HandledADLMException.ErrorDetails errorDetails = HandledADLMException.ErrorDetails.getInstance();
												errorDetails.setVersionNo(appMeta.getVersionNo());
												String parentName = null;
												try {
													parentName = formPatch.getParentComponentName();
												}
												catch(Exception e2) {
													LOGGER.log(Level.SEVERE,"Exception in fetching parent details",e2);
												}
												if(parentName != null) {
													errorDetails.setParent(new HandledADLMException.ErrorComponent(true, parentName, formPatch.getParentComponentDisplayName(), formPatch.getParentType()));
												}
												errorDetails.setComponent(new HandledADLMException.ErrorComponent(parentName == null, formPatch.getLinkName(), formPatch.getDisplayName(), PackageConstants.CreatorComponentType.fromValue(formPatch.getComponentType())));
												throw GenerationException.getInstance(ADLMLogUtil.ADLMLoggerErrPrefix.GEN+TAG,
														e,
														EnvironmentUtil.getNextEnvironmentApp(appMeta.getApplicationId()),
														ADLMError.ORDER_CONSTRUCTION, errorDetails);
											}catch(Exception ex) {
												throw new RuntimeException(ex);												
											}
										}
									});
									return bluePrintOrderMap;
								};
								// A form with no stored order gets an empty map, so none of its
								// blueprints has a previous position.
								Map<Long,Integer> previousStateOrder = previousVersionJson.has(formPatch.getComponentId().toString())?createBPPositionMap.apply(previousVersionJson.getJSONObject(formPatch.getComponentId().toString())):new HashMap<Long,Integer>();
								Map<Long,Integer> addedSelectedPatches = new HashMap<Long,Integer>(); 
								Map<Long,Integer> deletedSelectedPatches = new HashMap<Long,Integer>();
								BlueprintOrderComputator bluePrintOC = new BlueprintOrderComputator(appMeta, formPatch.getComponentId());
								// Added patches give their sequence number as position, and
								// deleted ones give their previous position, which is null when
								// the blueprint was absent before. Other statuses are ignored, and
								// a failure on one patch is only logged.
								formPatch.getBluePrints().stream().forEach(patch -> {
									if(patch.getStatus().getStringValue().equals(PackageConstants.PatchStatus.ADDED.getStringValue())) {
										try {
											addedSelectedPatches.put(patch.getComponentId(), ((BluePrintWorkflowPatch)patch).getSequenceNo() );
										}catch(Exception e) {
											LOGGER.log(Level.SEVERE,e.getMessage());
										}
									}else if(patch.getStatus().getStringValue().equals(PackageConstants.PatchStatus.DELETED.getStringValue())){
										try {
											deletedSelectedPatches.put(patch.getComponentId(),previousStateOrder.get(patch.getComponentId()));
										}catch(Exception e) {
											LOGGER.log(Level.SEVERE,e.getMessage());
										}										
									}
								});
								Map<Long,Integer> deletedUnselectedComps = new HashMap<Long,Integer>();
								if(previousVersionJson.has(formPatch.getComponentId().toString())) {
									// Unselected patch keys are split on "#": the pattern accepts
									// blueprint workflow keys whose third part is 3 and whose last
									// part is 0 or 1, and the second part is read as the ID. With
									// blueprint type value T, "T#55#3#0" gives ID 55 mapped to its
									// previous position.
									String regex = "^"+ PackageConstants.CreatorComponentType.BLUEPRINT_WORKFLOW.getIntValue()+"#[0-9]*#3#[01]$";
									Iterator<String> deletedUnselectedIterator = appMeta.unSelectedPatches.stream().filter(eachKey->eachKey.matches(regex)).collect(Collectors.toList()).iterator();
									while(deletedUnselectedIterator.hasNext()) {
										Long compId = Long.parseLong(deletedUnselectedIterator.next().toString().split("#")[1]);
										deletedUnselectedComps.put(compId, previousStateOrder.get(compId));
									}
								}
								
								// A form found in the deleted component tracking gets an empty
								// development order; otherwise the form's current order from the
								// two-argument call is turned into a position map.
								if(appMeta.getDeletedComponentMeta().getDeletedComponentTrackingEntity(formPatch.getComponentId(), PackageConstants.CreatorComponentType.FORM.getIntValue())!=null){
									bluePrintOC.setDevelopmentAppOrder(new HashMap<>());
								}else{
									bluePrintOC.setDevelopmentAppOrder(createBPPositionMap.apply(BlueprintUtil.generateBlueprintOrder(formPatch.getComponentId(),true)));
								}
								bluePrintOC.setAddedSelectedComps(addedSelectedPatches);
								bluePrintOC.setDeletedSelectedComps(deletedSelectedPatches);
								bluePrintOC.setDeletedUnSelectedComps(deletedUnselectedComps);
								bluePrintOC.setPreviousStateOrder(previousStateOrder);
								// All inputs are set before the computation runs; its results are
								// then read as a link-name order for installation and an ID order
								// for state.
								bluePrintOC.executeComputation();
								blueprintOrderJSON.put(formPatch.getLinkName(), bluePrintOC.getFinalLinkNameOrderJSON());
								bpOrderStateJson.put(formPatch.getComponentId().toString(), bluePrintOC.getFinalCompIDOrderJSON());
								// Writing back here keeps previousVersionJson holding the latest
								// order of every form, including forms not handled in this run.
								previousVersionJson.put(formPatch.getComponentId().toString(), bluePrintOC.getFinalCompIDOrderJSON());
							}
						}
					}
				}
				// Each app's results are stored even when empty.
				appMeta.setBlueprintOrderJSON(blueprintOrderJSON);
				appMeta.addToOverallStateJson(PackageConstants.CreatorComponentType.BLUEPRINT_ORDER,bpOrderStateJson);
				appMeta.setOverallBlueprintOrder(previousVersionJson);
			}catch(Exception e)
			{
				// Any failure ends generation: it is rethrown as a GenerationException naming the
				// next environment app and, when known, the form and its parent.
				LOGGER.log(Level.SEVERE,"Error occured in Bluprint Order Construction :: {0}",e);
				HandledADLMException.ErrorDetails errorDetails = HandledADLMException.ErrorDetails.getInstance();
				errorDetails.setVersionNo(appMeta.getVersionNo());
				String parentCompName = null;
				try {
					parentCompName = errorPatch.getParentComponentName();
				}
				catch(Exception ex) {
					LOGGER.log(Level.SEVERE,"Exception in fetching parent details",ex);
				}
				if(parentCompName != null) {
					errorDetails.setParent(new HandledADLMException.ErrorComponent(true, parentCompName, errorPatch.getParentComponentDisplayName(), errorPatch.getParentType()));
				}
				// No form may have been reached yet when the failure happened
				if(errorPatch != null) {
					errorDetails.setComponent(new HandledADLMException.ErrorComponent(parentCompName == null, errorPatch.getLinkName(), errorPatch.getDisplayName(), PackageConstants.CreatorComponentType.fromValue(errorPatch.getComponentType())));
				}
				throw GenerationException.getInstance(ADLMLogUtil.ADLMLoggerErrPrefix.GEN+TAG,
						e,
						EnvironmentUtil.getNextEnvironmentApp(appMeta.getApplicationId()),
						ADLMError.ORDER_CONSTRUCTION, errorDetails);
			}
		}
	}

	/**
	 * Blueprint order installation
	 * gets the form link names and orders and calls BlueprintUtil.reOrderBlueprints for the ordering
	 */
	public void install(JSONObject inputJSON) throws Exception 
	{
		/*
		 * inputJSON contains the following 
		 * 1. JsonData - order details keyed by form link name.
		 * 2. targetAppID - Target application id	
		 */		
		JSONObject bluePrintOrderJSON = inputJSON.getJSONObject("JsonData");
		Iterator<String> formLinkNamesItr = bluePrintOrderJSON.keys();
		// Declared outside the try so the catch can name the form being reordered; it stays null
		// if the failure comes before the first form.
		String formLinkName = null;
		try
		{
			// An empty JsonData does nothing.
			if(bluePrintOrderJSON.length()>0)
			{
				while (formLinkNamesItr.hasNext()) 
				{
					formLinkName = formLinkNamesItr.next();
					// The target app ID must be a Long object in the JSON for this cast.
					Long id = (Long) inputJSON.get("targetAppID");
					// Forms are reordered one at a time in key order, and the first failure stops
					// the forms after it.
					BlueprintUtil.reOrderBlueprints(id, formLinkName, bluePrintOrderJSON.getJSONObject(formLinkName));
				}
			}
		}catch(Exception e)
		{
			LOGGER.log(Level.SEVERE,"Error occurred in Blueprint Order Installation :: {0}",e);
			// The error names the form as parent and the blueprint order as the component.
			HandledADLMException.ErrorDetails errorDetails = HandledADLMException.ErrorDetails.getInstance()
					.setParent(new HandledADLMException.ErrorComponent(true,formLinkName,null,PackageConstants.CreatorComponentType.FORM))
					.setComponent(new HandledADLMException.ErrorComponent(false,null,null,PackageConstants.CreatorComponentType.BLUEPRINT_ORDER));
			throw InstallationException.getInstance(ADLMLogUtil.ADLMLoggerErrPrefix.INSTALL+TAG,
					e,
					(Long)inputJSON.getLong("targetAppID"),
					ADLMError.COMPONENT_ORDER_INSTALL, errorDetails);
			
		}
	}
	
	
}
