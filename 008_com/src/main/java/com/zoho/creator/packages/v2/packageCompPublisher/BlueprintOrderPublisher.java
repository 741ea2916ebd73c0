/*
 * Builds blueprint-order data for each application in a package and later applies it to a target
 * application. During generation, each form's blueprint order is worked out from the previously
 * recorded state, the blueprints added or deleted in the patch, and the current development order,
 * with `BlueprintOrderComputator` doing the merge. Each AppMeta ends up with three JSON results:
 * orders keyed by form link name for installation, orders keyed by component ID for this version's
 * state, and the merged overall order. Installation walks the link-name map and reorders each
 * form's blueprints in the target app.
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

public class BlueprintOrderPublisher implements PackageComponentPublisher
{
	private static final Logger LOGGER = Logger.getLogger(BlueprintOrderPublisher.class.getName());
	
	/**
	 * Appended to the GEN or INSTALL log prefix so errors raised here can be traced to this
	 * publisher.
	 */
	private static final String TAG = "_BLUEPRINT_ORDER_PUB_";

	/**
	 * Handles each AppMeta on its own, and stops at the first failure by throwing a
	 * GenerationException. The input must hold a PackageMeta object under "packageMeta".
	 */
	@Override
	public void generate(JSONObject inputJson) throws Exception
	{
		PackageMeta pgMeta = (PackageMeta) inputJson.get("packageMeta");
		Iterator<AppMeta> appMetaIterator = pgMeta.getAppMetas().iterator();
		
		while(appMetaIterator.hasNext())
		{
			AppMeta appMeta = appMetaIterator.next();
			// Holds the form patch being processed, so the outer catch can name the failing form;
			// it stays null if the failure happens before any form is reached.
			FormPatch errorPatch = null;
			try 
			{
				JSONObject blueprintOrderJSON = new JSONObject();
				JSONObject stateMaintenanceFile = appMeta.getStateMaintenanceFile();
				// When a state file exists it must contain "Blueprint_Order"; otherwise org.json
				// throws, and the outer catch turns that into a GenerationException. With no state
				// file, the order starts empty and may be seeded below.
				JSONObject previousVersionJson = stateMaintenanceFile == null ? new JSONObject() : stateMaintenanceFile.getJSONObject("Blueprint_Order");
				JSONObject bpOrderStateJson = new JSONObject();
				// Only the web device configuration is read for form patches; when it is null, no
				// form orders are computed, but the results are still stored on the AppMeta.
				DeviceConfigMeta deviceConfigMeta = (DeviceConfigMeta) appMeta.getDeivceConfigMetas().get(PackageConstants.DeviceType.WEB.getIntValue());
				List<Long> formIds = appMeta.getZcPub().getPublishedComponentIdsFromComponentType(PackageConstants.CreatorComponentType.FORM);
				List<Long> blueprintCompIds = appMeta.getZcPub().getPublishedComponentIdsFromComponentType(PackageConstants.CreatorComponentType.BLUEPRINT_WORKFLOW);
				
				// Seeds the previous state only when blueprints are published and nothing was
				// recorded before, so later diffs have a baseline taken from the next-environment
				// app.
				if(!blueprintCompIds.isEmpty() && previousVersionJson.length() == 0)
				{
					ZCApplication stageApp = MetaManagerBeanImpl.getInstance().getApplication(EnvironmentUtil.getNextEnvironmentApp(appMeta.getApplicationId()));
					for(Long formID : formIds)
					{
						Published_Component formPublishedComp = appMeta.getZcPub().getPublishedComponentEntity(formID, Integer.valueOf(PackageConstants.CreatorComponentType.FORM.getIntValue()));
						ZCForm form = stageApp.getForm(formPublishedComp.getLinkName());
						// Orders come back keyed by blueprint link name; the loop below rewrites
						// them with published component IDs. For example, {"approve":1} becomes
						// {"<id of approve>":1}.
						JSONObject bpOrderWithLinkNames = BlueprintUtil.generateBlueprintOrder(form.getFormId());
						Set<String> linkNameSet = bpOrderWithLinkNames.keySet();
						JSONObject bpOrderKeyAsIDs = new JSONObject();
						
						for(String linkName:linkNameSet)
						{
							Published_Component pubComp = appMeta.getZcPub().getPublishedComponentEntity(linkName, Integer.valueOf(PackageConstants.CreatorComponentType.BLUEPRINT_WORKFLOW.getIntValue()));
							bpOrderKeyAsIDs.put(pubComp.getComponentId().toString(), bpOrderWithLinkNames.get(linkName));
						}
						
						previousVersionJson.put(formPublishedComp.getComponentId().toString(), bpOrderKeyAsIDs);
					}
				}
				
				if(deviceConfigMeta != null)
				{
					Iterator sectionIterator = deviceConfigMeta.getSectionsList().iterator();
					
					while(sectionIterator.hasNext())
					{
						SectionPatch section = (SectionPatch) sectionIterator.next();
						Iterator formsIterator = section.getFormsList().iterator();
						
						while(formsIterator.hasNext())
						{
							FormPatch formPatch = (FormPatch) formsIterator.next();
							errorPatch = formPatch;
							// Deleted forms are skipped, as are forms with no blueprint changes
							// and no explicit order patch.
							if(formPatch.getStatus() == PackageConstants.PatchStatus.DELETED || (formPatch.getBluePrints().isEmpty() && formPatch.getBluePrintOrderPatch() == null))
							{
								continue;
							}
							
							if(formPatch.getBluePrintOrderPatch() != null)
							{
								// An explicit order patch takes the development app's order as it
								// stands. The ID-keyed form goes to state, and the link-name form
								// goes to installation. An empty order writes nothing for this
								// form.
								JSONObject bpOrderAsIDs = BlueprintUtil.generateBlueprintOrder(formPatch.getComponentId(),true);
								if(bpOrderAsIDs.length() > 0)
								{
									blueprintOrderJSON.put(formPatch.getLinkName(),BlueprintUtil.generateBlueprintOrder(formPatch.getComponentId()));
									bpOrderStateJson.put(formPatch.getComponentId().toString(), bpOrderAsIDs);
									previousVersionJson.put(formPatch.getComponentId().toString(), bpOrderAsIDs);
								}
								
								continue;
							}
							
							// Turns an ID-keyed order JSON into a map, e.g. {"1001":1,"1002":2}
							// gives {1001=1, 1002=2}. Keys must parse as longs and values must be
							// Integer objects; any other entry aborts generation.
							Function<JSONObject,Map<Long,Integer>> createBPPositionMap = bluePrintOrderJSON -> {
								Map<Long,Integer> bluePrintOrderMap = new HashMap<>();
								Iterator<String> bluePrintIDs = bluePrintOrderJSON.keys();
								bluePrintIDs.forEachRemaining(bluePrintID -> {
									try
									{
										bluePrintOrderMap.put(Long.parseLong(bluePrintID), (Integer) bluePrintOrderJSON.get(bluePrintID));
									}
									catch (Exception e)
									{
										LOGGER.log(Level.SEVERE, e.getMessage(), e);
										try
										{
											ErrorDetails errorDetails = ErrorDetails.getInstance();
											errorDetails.setVersionNo(appMeta.getVersionNo());
		
											String parentCompName = null;
		
											try
											{
												parentCompName = formPatch.getImmediateParentComponentLinkName();
											}
											catch (Exception ex)
											{
												LOGGER.log(Level.SEVERE, "Exception in fetching parent details", ex);
											}
		
											if(parentCompName != null)
											{
												errorDetails.setParent(new ErrorDetails.ErrorComponent(true, parentCompName, formPatch.getImmediateParentComponentDisplayName(), formPatch.getParentType()));
											}
		
											errorDetails.setComponent(new ErrorDetails.ErrorComponent(parentCompName == null, formPatch.getLinkName(), formPatch.getDisplayName(), PackageConstants.CreatorComponentType.fromValue(formPatch.getComponentType())));
											throw GenerationException.getInstance(ADLMLogUtil.ADLMLoggerErrPrefix.GEN + TAG, e, EnvironmentUtil.getNextEnvironmentApp(appMeta.getApplicationId()), ADLMError.ORDER_CONSTRUCTION, errorDetails);
										}
										catch (Exception e1)
										{
											// The lambda cannot throw a checked exception, so the
											// GenerationException is wrapped. The outer catch then
											// wraps it again with this form's details.
											throw new RuntimeException(e1);
										}
									}
								});
								return bluePrintOrderMap;
							};
							
							// With no recorded order for this form, the previous state is empty,
							// so deleted blueprints get null positions below.
							Map<Long,Integer> previousStateOrder = previousVersionJson.has(formPatch.getComponentId().toString()) ? createBPPositionMap.apply(previousVersionJson.getJSONObject(formPatch.getComponentId().toString())) : new HashMap<>();
							Map<Long,Integer> addedSelectedPatches = new HashMap<>();
							Map<Long,Integer> deletedSelectedPatches = new HashMap<>();
							BlueprintOrderComputator bluePrintOC = new BlueprintOrderComputator(appMeta,formPatch.getComponentId());
							// Status is compared by string value. Added blueprints keep their
							// patch sequence number, while deleted ones keep their previous
							// position, which may be null. Patches with any other status are
							// ignored.
							formPatch.getBluePrints().stream().forEach(patch -> {
								if(patch.getStatus().getStringValue().equals(PackageConstants.PatchStatus.ADDED.getStringValue()))
								{
									try 
									{
										addedSelectedPatches.put(patch.getComponentId(), ((BluePrintWorkflowPatch) patch).getSequenceNo());
									} 
									catch (Exception e)
									{
										LOGGER.log(Level.SEVERE, e.getMessage());
									}
								}
								else if(patch.getStatus().getStringValue().equals(PackageConstants.PatchStatus.DELETED.getStringValue()))
								{
									try 
									{
										deletedSelectedPatches.put(patch.getComponentId(), previousStateOrder.get(patch.getComponentId()));
									} 
									catch (Exception e) 
									{
										LOGGER.log(Level.SEVERE, e.getMessage());
									}
								}
							});
							
							Map<Long,Integer> deletedUnselectedComps = new HashMap<>();
							
							if(previousVersionJson.has(formPatch.getComponentId().toString()))
							{
								// Matches unselected patch keys of the form `<blueprint
								// type>#<digits>#3#0` or `...#3#1`. The second `#`-separated field
								// is the component ID; for example, "...#1002#3#1" yields 1002.
								// Only IDs present in the previous order are kept.
								String regex = "^" + PackageConstants.CreatorComponentType.BLUEPRINT_WORKFLOW.getIntValue() + "#[0-9]*#3#[01]$";
								Iterator deletedUnselectedIterator = appMeta.unSelectedPatches.stream().filter(eachKey -> eachKey.matches(regex)).collect(Collectors.toList()).iterator();
								while(deletedUnselectedIterator.hasNext())
								{
									Long compId = Long.parseLong(deletedUnselectedIterator.next().toString().split("#")[1]);
									if(previousStateOrder.containsKey(compId))
									{
										deletedUnselectedComps.put(compId, previousStateOrder.get(compId));
									}
								}
							}
							
							// If the form has a deletion-tracking entry, the development order is
							// treated as empty; otherwise the computator gets the live order from
							// the development app.
							if(appMeta.getDeletedComponentMeta().getDeletedComponentTrackingEntity(formPatch.getComponentId(),PackageConstants.CreatorComponentType.FORM.getIntValue()) != null)
							{
								bluePrintOC.setDevelopmentAppOrder(new HashMap<>());
							}
							else
							{
								bluePrintOC.setDevelopmentAppOrder(createBPPositionMap.apply(BlueprintUtil.generateBlueprintOrder(formPatch.getComponentId(),true)));
							}
							
							bluePrintOC.setAddedSelectedComps(addedSelectedPatches);
							bluePrintOC.setDeletedSelectedComps(deletedSelectedPatches);
							bluePrintOC.setDeletedUnSelectedComps(deletedUnselectedComps);
							bluePrintOC.setPreviousStateOrder(previousStateOrder);
							// All four inputs and the development order must be set before the
							// computation runs; the final orders are read only after it.
							bluePrintOC.executeComputation();

							blueprintOrderJSON.put(formPatch.getLinkName(), bluePrintOC.getFinalLinkNameOrderJSON());
							bpOrderStateJson.put(formPatch.getComponentId().toString(), bluePrintOC.getFinalCompIDOrderJSON());
							// Updating the running overall order keeps it current for forms
							// processed later in this same call.
							previousVersionJson.put(formPatch.getComponentId().toString(), bluePrintOC.getFinalCompIDOrderJSON());
						}
					}
				}
				
				// Stores the three results for this app; they are reached only when every form
				// succeeded.
				appMeta.setBlueprintOrderJSON(blueprintOrderJSON);
				appMeta.addToOverallStateJson(PackageConstants.CreatorComponentType.BLUEPRINT_ORDER, bpOrderStateJson);
				appMeta.setOverallBlueprintOrder(previousVersionJson);
			}
			catch (Exception e) 
			{
				LOGGER.log(Level.SEVERE, "Error occured in Bluprint Order Construction :: {0}", e);
				ErrorDetails errorDetails = ErrorDetails.getInstance();
				errorDetails.setVersionNo(appMeta.getVersionNo());

				String parentCompName = null;

				try
				{
					// A null errorPatch throws here and is caught, leaving parentCompName null.
					// The check below then skips the component details.
					parentCompName = errorPatch.getImmediateParentComponentLinkName();
				}
				catch (Exception ex)
				{
					LOGGER.log(Level.SEVERE, "Exception in fetching parent details", ex);
				}

				if(parentCompName != null)
				{
					errorDetails.setParent(new ErrorDetails.ErrorComponent(true, parentCompName, errorPatch.getImmediateParentComponentDisplayName(), errorPatch.getParentType()));
				}

				if(errorPatch != null)
				{
					errorDetails.setComponent(new ErrorDetails.ErrorComponent(parentCompName == null, errorPatch.getLinkName(), errorPatch.getDisplayName(), PackageConstants.CreatorComponentType.fromValue(errorPatch.getComponentType())));
				}
				throw GenerationException.getInstance(ADLMLogUtil.ADLMLoggerErrPrefix.GEN + TAG, e, EnvironmentUtil.getNextEnvironmentApp(appMeta.getApplicationId()), ADLMError.ORDER_CONSTRUCTION, errorDetails);
			}
		}
	}
	
	/**
	 * The "JsonData" entry maps each form link name to its blueprint order, and the orders are
	 * applied one form at a time. A failure stops the loop, so forms already reordered stay
	 * changed.
	 */
	@Override
	public void install(JSONObject inputJson) throws Exception
	{
		JSONObject bluePrintOrderJSON = inputJson.getJSONObject("JsonData");
		Iterator<String> formLinkNamesItr = bluePrintOrderJSON.keys();
		// Kept outside the loop so the error report names the form that failed; it stays null if
		// the failure comes before the first key.
		String formLinkName = null;
		
		try 
		{
			if(bluePrintOrderJSON.length() > 0)
			{
				while(formLinkNamesItr.hasNext())
				{
					formLinkName = formLinkNamesItr.next();
					// The value is cast, not converted, so "targetAppID" must be stored as a Long
					// object. Any other type fails with a ClassCastException, which is reported as
					// an installation error.
					Long id = (Long) inputJson.get("targetAppID");
					BlueprintUtil.reOrderBlueprints(id, formLinkName, bluePrintOrderJSON.getJSONObject(formLinkName));
				}
			}
		}
		catch(Exception ex)
		{
			LOGGER.log(Level.SEVERE, "Error occurred in Blueprint Order Installation :: {0}", ex);
			
			// The failing form is reported as the parent and the blueprint order as the component,
			// which has no link or display name.
			ErrorDetails  errorDetails = ErrorDetails.getInstance()
												   	 .setParent(new ErrorDetails.ErrorComponent(true,formLinkName,null,PackageConstants.CreatorComponentType.FORM))
												   	 .setComponent(new ErrorDetails.ErrorComponent(false,null,null,PackageConstants.CreatorComponentType.BLUEPRINT_ORDER));
			
			throw InstallationException.getInstance(ADLMLogUtil.ADLMLoggerErrPrefix.INSTALL+TAG,ex,inputJson.getLong("targetAppID"),ADLMError.COMPONENT_ORDER_INSTALL,errorDetails);
		}
	}

}
