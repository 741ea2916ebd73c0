/*
 * Works out the order of blueprint workflows on each packaged form when an app is published, and
 * applies that order when the package is installed. generate walks the web device config's
 * sections and forms for every app. For each form it loads the order stored at the last publish,
 * or rebuilds it from the next environment's app when nothing is stored. It gathers added and
 * deleted blueprint patches and passes them to BlueprintOrderComputator. The result keyed by link
 * name is kept on the app meta for installation, and the result keyed by component id is recorded
 * as state for the next publish. install reads the link-name order for each form and reorders the
 * blueprints in the target app.
 */
package com.zoho.creator.packages.v2.packageCompPublisher;

import com.zoho.creator.edit.blueprint.util.BlueprintUtil;
import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.entitymodel.appcreator.Published_Component;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.packages.v2.Exception.ADLMError;
import com.zoho.creator.packages.v2.Exception.ErrorDetails;
import com.zoho.creator.packages.v2.Exception.GenerationException;
import com.zoho.creator.packages.v2.Exception.InstallationException;
import com.zoho.creator.packages.v2.Logging.ADLMLogUtil;
import com.zoho.creator.packages.v2.packageOperations.BlueprintOrderComputator;
import com.zoho.creator.packages.v2.patchMeta.AppMeta;
import com.zoho.creator.packages.v2.patchMeta.DeviceConfigMeta;
import com.zoho.creator.packages.v2.patchMeta.PackageMeta;
import com.zoho.creator.packages.v2.patchObjects.BluePrintWorkflowPatch;
import com.zoho.creator.packages.v2.patchObjects.FormPatch;
import com.zoho.creator.packages.v2.patchObjects.Patch;
import com.zoho.creator.packages.v2.patchObjects.SectionPatch;
import com.zoho.creator.packages.v2.util.PackageConstants;
import com.zoho.creator.packages.v2.util.PackageUtil;

import java.util.ArrayList;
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

public class BlueprintOrderPublisher implements PackageComponentPublisher 
{
	private static final Logger LOGGER = Logger.getLogger( BlueprintOrderPublisher.class.getName());
	/**
	 * Appended to the GEN and INSTALL error prefixes when this publisher throws.
	 */
	private static final String TAG = "_BLUEPRINT_ORDER_PUB_";
	
	/**
	 * Builds per-app blueprint order JSONs from the package meta. A failure in any app stops
	 * processing of the remaining apps, because the catch rethrows.
	 */
	@Override
	public void generate(JSONObject inputJson) throws Exception {
		
		// The package meta must be stored under "packageMeta" as a PackageMeta object; a missing
		// key or another type throws here, before any app is processed.
		PackageMeta pgMeta = (PackageMeta) inputJson.get("packageMeta");

		for(AppMeta appMeta : pgMeta.getAppMetas())
		{
			// Remembers the last form visited so the catch can name it in the error. If the
			// failure happens before any form is reached, it stays null and only the version
			// number is reported.
			FormPatch errorPatch = null;

			try {
				JSONObject blueprintOrderJSON = new JSONObject();
				JSONObject bpOrderStateJson = new JSONObject();
			// Only the web device config is read. When it is absent, both JSONs stay empty but are
			// still stored on the app meta below.
			DeviceConfigMeta deviceConfigMeta = appMeta.getDeivceConfigMetas().get(PackageConstants.DeviceType.WEB.getIntValue());

			if(deviceConfigMeta != null)
			{
				List<Patch> formPatches = new ArrayList<>();
				deviceConfigMeta.getSectionsList().forEach(section ->{
					formPatches.addAll(((SectionPatch) section).getFormsList());
				});
				
				// Selects the non-deleted forms that carry blueprint patches or an order patch,
				// which is the same test the main loop uses to skip forms. Stored state is fetched
				// only for these forms.
				Set<Long> formIds = formPatches.stream().filter(form -> form.getStatus() != (PackageConstants.PatchStatus.DELETED) && (!((FormPatch) form).getBluePrints().isEmpty() || ((FormPatch) form).getBluePrintOrderPatch() != null)).map(form -> form.getComponentId()).collect(Collectors.toSet());
				
				JSONObject previousVerData = PackageUtil.getStateMaintenanceData(appMeta.getApplicationId(), formIds, PackageConstants.CreatorComponentType.BLUEPRINT_ORDER.getIntValue());
				List<Long> formIDs = appMeta.getZcPub().getPublishedComponentIdsFromComponentType(PackageConstants.CreatorComponentType.FORM);
						
				List<Long> bluePrintComponentIds = appMeta.getZcPub().getPublishedComponentIdsFromComponentType(PackageConstants.CreatorComponentType.BLUEPRINT_WORKFLOW);
				
				// No stored state yet: build the previous order from the next environment's app
				if(!bluePrintComponentIds.isEmpty() && previousVerData.length() == 0)
				{
					ZCApplication stageApp = MetaManagerBeanImpl.getInstance().getApplication(EnvironmentUtil.getNextEnvironmentApp(appMeta.getApplicationId()));
					
					// Rebuilds the previous order for every published form, not just those in the
					// package. Each form is looked up by link name in the next environment's app.
					for(Long formID : formIDs)
					{
						Published_Component formPublishedComp = appMeta.getZcPub().getPublishedComponentEntity(formID, PackageConstants.CreatorComponentType.FORM.getIntValue());
						
						ZCForm form = stageApp.getForm(formPublishedComp.getLinkName());
						JSONObject bpOrderWithLinkNames = BlueprintUtil.generateBlueprintOrder(form.getFormId());
						
						Set<String> linkNameSet = bpOrderWithLinkNames.keySet();
						JSONObject bpOrderKeyAsIDs = new JSONObject();
						for(String linkName : linkNameSet)
						{
							Published_Component pubComp = appMeta.getZcPub().getPublishedComponentEntity(linkName, PackageConstants.CreatorComponentType.BLUEPRINT_WORKFLOW.getIntValue());
							// Link-name keys are rewritten to published blueprint component ids so
							// the rebuilt data has the same shape as stored state, which
							// createBPPositionMap parses with Long.parseLong.
							bpOrderKeyAsIDs.put(pubComp.getComponentId().toString(), bpOrderWithLinkNames.get(linkName));
						}
						previousVerData.put(formPublishedComp.getComponentId().toString(), bpOrderKeyAsIDs);
					}
					
				}
					
				if(deviceConfigMeta != null)
				{
					for(Object sectionObj : deviceConfigMeta.getSectionsList())
					{
						SectionPatch section = (SectionPatch) sectionObj;
						for(Object formObj : section.getFormsList())
						{
							FormPatch formPatch = (FormPatch) formObj;
							// Set before the skip test, so an error names the form being handled
							// even if that form would have been skipped.
							errorPatch = formPatch;
						

						if(formPatch.getStatus() == PackageConstants.PatchStatus.DELETED || (formPatch.getBluePrints().isEmpty() && formPatch.getBluePrintOrderPatch() == null))
						{
							continue;
						}
						
						// An explicit order patch means the development app's current order is
						// taken as is, with no merging. Nothing is written for the form if that
						// order is empty.
						if(formPatch.getBluePrintOrderPatch() != null)
						{
							// With the true flag the order is keyed by component id and goes into
							// state. The one-argument call below is keyed by link name, as the
							// rebuild step above shows.
							JSONObject bpOrderAsIDs = BlueprintUtil.generateBlueprintOrder(formPatch.getComponentId(), true);
							if(bpOrderAsIDs.length() > 0)
							{
								blueprintOrderJSON.put(formPatch.getLinkName(),BlueprintUtil.generateBlueprintOrder(formPatch.getComponentId()));	
								bpOrderStateJson.put(formPatch.getComponentId().toString(), bpOrderAsIDs);
							}

							continue;						
						}
								
						// Turns an id-to-position JSON into a map; for example {"101":1,"102":2}
						// becomes {101=1, 102=2}. A non-numeric key or a non-Integer value becomes
						// a GenerationException. It is wrapped in RuntimeException because the
						// lambda cannot throw checked exceptions, and the outer catch wraps it
						// again.
						Function<JSONObject, Map<Long, Integer>> createBPPositionMap = (bluePrintOrderJSON) ->{
							
							Map<Long, Integer> bluePrintOrderMap = new HashMap<Long, Integer>();
							Iterator<String> bluePrintIDs = bluePrintOrderJSON.keys();
							bluePrintIDs.forEachRemaining(bluePrintID -> {
								try 
								{
									bluePrintOrderMap.put(Long.parseLong(bluePrintID), (Integer) bluePrintOrderJSON.get(bluePrintID));
								}
								catch(Exception e) {
									LOGGER.log(Level.SEVERE, e.getMessage(),e);
									
									try {
		                        ErrorDetails errorDetails = ErrorDetails.getInstance();
		                        errorDetails.setVersionNo(appMeta.getVersionNo());
		                        String parentCompName = null;
								try {
									parentCompName = formPatch.getImmediateParentComponentLinkName();
								} catch (Exception ex) {
									LOGGER.log(Level.SEVERE, "Exception in fetching parent details", ex);
								}
		                        if (parentCompName != null) {
		                            errorDetails.setParent(new ErrorDetails.ErrorComponent(true, parentCompName, formPatch.getImmediateParentComponentDisplayName(), formPatch.getParentType()));
		                        }
		                        errorDetails.setComponent(new ErrorDetails.ErrorComponent(parentCompName == null, formPatch.getLinkName(), formPatch.getDisplayName(),
		                                PackageConstants.CreatorComponentType.fromValue(formPatch.getComponentType())));

		                        throw GenerationException.getInstance(ADLMLogUtil.ADLMLoggerErrPrefix.GEN + TAG, e, EnvironmentUtil.getNextEnvironmentApp(appMeta.getApplicationId()), ADLMError.ORDER_CONSTRUCTION, errorDetails);
									}
									catch(Exception ex2) {
										throw new RuntimeException(ex2);
									}
								}
							});
							return bluePrintOrderMap;
						};
							

						// When there is no stored or rebuilt entry for the form, the previous
						// order is empty.
						Map<Long, Integer> previousStateOrder = previousVerData.has(formPatch.getComponentId().toString()) ?
								createBPPositionMap.apply(previousVerData.getJSONObject(formPatch.getComponentId().toString())) : new HashMap<Long, Integer>();
								
						
						Map<Long, Integer> addedSelectedPatches = new HashMap<>();
						Map<Long, Integer> deletedSelectedPatches = new HashMap<>();
				
						BlueprintOrderComputator bluePrintOC = new BlueprintOrderComputator(appMeta,formPatch.getComponentId());
		
		
						// An added patch contributes its own sequence number. A deleted patch
						// contributes its previous position, which is null if it was not in the
						// previous order. Other statuses are ignored, and an exception here is
						// only logged, so that patch is left out.
						formPatch.getBluePrints().stream().forEach((patch)->{
		

							if(patch.getStatus().getStringValue().equals(PackageConstants.PatchStatus.ADDED.getStringValue()))
							{
								try 
								{
									addedSelectedPatches.put(patch.getComponentId(), ((BluePrintWorkflowPatch)patch).getSequenceNo());
								}catch(Exception e)
								{
									LOGGER.log(Level.SEVERE, e.getMessage());
								}
								
							}
							else if(patch.getStatus().getStringValue().equals(PackageConstants.PatchStatus.DELETED.getStringValue()))
							{
								try 
								{
									deletedSelectedPatches.put(patch.getComponentId(), previousStateOrder.get(patch.getComponentId()));
								}catch(Exception e)
								{
									LOGGER.log(Level.SEVERE, e.getMessage());
								}
								
							}
						});
		
						Map<Long, Integer> deletedUnselectedComps = new HashMap<>();
						if(previousVerData.has(formPatch.getComponentId().toString()))
						{
							// Picks out unselected keys of the shape "<blueprint workflow
							// type>#<digits>#3#0" or "...#1". The second segment is the component
							// id, and only ids present in the previous order are kept, together
							// with their old position.
							String regex = "^" +PackageConstants.CreatorComponentType.BLUEPRINT_WORKFLOW.getIntValue()+"#[0-9]*#3#[01]$";
		
							Iterator<String> deletedUnselectedIterator = appMeta.unSelectedPatches.stream().filter(eachKey -> eachKey.matches(regex)).collect(Collectors.toList()).iterator();

							while(deletedUnselectedIterator.hasNext())
							{
								Long compId = Long.parseLong(deletedUnselectedIterator.next().toString().split("#")[1]);
								if(previousStateOrder.containsKey(compId))
									deletedUnselectedComps.put(compId, previousStateOrder.get(compId));
							}
						}
				
						// If the form itself is tracked as deleted, the development order is
						// empty, so the computation relies only on the previous order and the
						// patch maps.
						if(appMeta.getDeletedComponentMeta().getDeletedComponentTrackingEntity(formPatch.getComponentId(), PackageConstants.CreatorComponentType.FORM.getIntValue()) != null)
						{
							bluePrintOC.setDevelopmentAppOrder(new HashMap<>());
						}
						else
						{
							bluePrintOC.setDevelopmentAppOrder(createBPPositionMap.apply(BlueprintUtil.generateBlueprintOrder(formPatch.getComponentId(), true)));
						}
						bluePrintOC.setAddedSelectedComps(addedSelectedPatches);
						bluePrintOC.setDeletedSelectedComps(deletedSelectedPatches);
						bluePrintOC.setDeletedUnSelectedComps(deletedUnselectedComps);
						bluePrintOC.setPreviousStateOrder(previousStateOrder);
						
						// Must run after all five setters and before either final JSON is read.
						bluePrintOC.executeComputation();
						
						// The link-name order is used at install time, and the id order becomes
						// the stored state for the next publish.
						blueprintOrderJSON.put(formPatch.getLinkName(), bluePrintOC.getFinalLinkNameOrderJSON());
						bpOrderStateJson.put(formPatch.getComponentId().toString(), bluePrintOC.getFinalCompIDOrderJSON());

						}
					}
				}
			}
		
			// Stored even when empty, so every app with a web config gets an order JSON and a
			// state entry.
			appMeta.setBlueprintOrderJSON(blueprintOrderJSON);
			appMeta.addToOverallStateJson(PackageConstants.CreatorComponentType.BLUEPRINT_ORDER, bpOrderStateJson);
				}
			catch (Exception e) {
					// Also catches the RuntimeException thrown from createBPPositionMap and
					// rethrows it as a GenerationException. If errorPatch is null, the parent
					// lookup fails inside its own try and no component is attached.
					LOGGER.log(Level.SEVERE, "Error occured in Bluprint Order Construction :: {0}", e);

					ErrorDetails errorDetails = ErrorDetails.getInstance();
					errorDetails.setVersionNo(appMeta.getVersionNo());
					String parentCompName = null;
					try {
						parentCompName = errorPatch.getImmediateParentComponentLinkName();
					} catch (Exception ex) {
						LOGGER.log(Level.SEVERE, "Exception in fetching parent details", ex);
					}
					if (parentCompName != null) {
						errorDetails.setParent(new ErrorDetails.ErrorComponent(true, parentCompName, errorPatch.getImmediateParentComponentDisplayName(), errorPatch.getParentType()));
					}
					if (errorPatch != null) {
						errorDetails.setComponent(new ErrorDetails.ErrorComponent(parentCompName == null, errorPatch.getLinkName(), errorPatch.getDisplayName(),
								PackageConstants.CreatorComponentType.fromValue(errorPatch.getComponentType())));
					}

					throw GenerationException.getInstance(ADLMLogUtil.ADLMLoggerErrPrefix.GEN + TAG, e, EnvironmentUtil.getNextEnvironmentApp(appMeta.getApplicationId()), ADLMError.ORDER_CONSTRUCTION, errorDetails);


				}
		}
	}

	/**
	 * Expects "JsonData" mapping form link names to blueprint orders, and "targetAppID" holding a
	 * Long.
	 */
	@Override
	public void install(JSONObject inputJson) throws Exception {
		
		
		JSONObject bluePrintOrderJSON = inputJson.getJSONObject("JsonData");
		 Iterator<String> formLinkNamesItr = bluePrintOrderJSON.keys();
		 // Declared outside the try so the error can name the form being reordered. It is null if
		 // the failure comes before the first key is read.
		 String formLinkName = null;

		try {
			// An empty order JSON makes install a no-op.
			if(bluePrintOrderJSON.length() > 0)
			{
				while(formLinkNamesItr.hasNext())
				{
					formLinkName = formLinkNamesItr.next();
					// The cast requires a Long, so an Integer value throws ClassCastException.
					// That exception is reported through the catch below.
					Long id = (Long) inputJson.get("targetAppID");
					BlueprintUtil.reOrderBlueprints(id,formLinkName,bluePrintOrderJSON.getJSONObject(formLinkName));
				}
			}
		} catch (Exception ex) {

			LOGGER.log(Level.SEVERE, "Error occurred in Blueprint Order Installation :: {0}", ex);
			// The form is reported as the parent and the blueprint order as the component, because
			// the order has no link name of its own.
			ErrorDetails errorDetails = ErrorDetails.getInstance().setParent(new ErrorDetails.ErrorComponent(true,formLinkName,null,PackageConstants.CreatorComponentType.FORM)).setComponent(new ErrorDetails.ErrorComponent(false,null,null,PackageConstants.CreatorComponentType.BLUEPRINT_ORDER));

			throw InstallationException.getInstance(ADLMLogUtil.ADLMLoggerErrPrefix.INSTALL + TAG, ex, inputJson.getLong("targetAppID"), ADLMError.COMPONENT_ORDER_INSTALL, errorDetails);

		}
	}

	

}
