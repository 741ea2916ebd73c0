/*
 * Builds and applies the order of blueprint workflows within each form. generate walks the web
 * device config's sections and forms for each app and picks the forms that are not deleted and
 * have blueprint patches or an order patch. For each one it either takes the development app's
 * current order as is, or merges the previous state with the added and deleted patches through
 * BlueprintOrderComputator. It stores the result twice: keyed by form link name for install, and
 * keyed by component ids as state data for the next version. install replays each form's order on
 * the target app, and both methods wrap any failure in an exception carrying ErrorDetails.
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
import com.zoho.creator.packages.v2.Logging.ADLMLogUtil.ADLMLoggerErrPrefix;
import com.zoho.creator.packages.v2.packageOperations.BlueprintOrderComputator;
import com.zoho.creator.packages.v2.patchMeta.AppMeta;
import com.zoho.creator.packages.v2.patchMeta.DeviceConfigMeta;
import com.zoho.creator.packages.v2.patchMeta.PackageMeta;
import com.zoho.creator.packages.v2.patchObjects.BluePrintWorkflowPatch;
import com.zoho.creator.packages.v2.patchObjects.FormPatch;
import com.zoho.creator.packages.v2.patchObjects.Patch;
import com.zoho.creator.packages.v2.patchObjects.SectionPatch;
import com.zoho.creator.packages.v2.util.ADLMPublishUtil;
import com.zoho.creator.packages.v2.util.PackageConstants;
import com.zoho.creator.packages.v2.util.PackageConstants.CreatorComponentType;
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
	private static final Logger LOGGER = Logger.getLogger(BlueprintOrderPublisher.class.getName());
	/**
	 * Appended to the logger error prefixes of both the generation and the installation
	 * exceptions.
	 */
	private static final String TAG = "_BLUEPRINT_ORDER_PUB_";
		
	@Override
	public void generate(final JSONObject inputJson) throws Exception
	{
		PackageMeta pgMeta = (PackageMeta) inputJson.get("packageMeta");
		Iterator<AppMeta> appMetaIterator = pgMeta.getAppMetas().iterator();
		
		while (appMetaIterator.hasNext())
		{
			AppMeta appMeta = appMetaIterator.next();
			
			// Holds the form patch being processed so the catch block can name it; it stays null
			// if the failure happens before the form loop, for example during the state lookup.
			FormPatch errorPatch = null;
			try
			{
				JSONObject blueprintOrderJSON = new JSONObject();
				JSONObject bpOrderStateJson = new JSONObject();

				// Only the web config is read; if it is absent, empty order and state JSONs are
				// still stored at the end.
				DeviceConfigMeta deviceConfigMeta = appMeta.getDeivceConfigMetas().get(PackageConstants.DeviceType.WEB.getIntValue());
				if(deviceConfigMeta != null)
				{
					List<Patch> formPatches = new ArrayList<>(); 
					deviceConfigMeta.getSectionsList().forEach(
							section1 -> formPatches.addAll(((SectionPatch)section1).getFormsList()));
					
					// Uses the same filter as the form loop below, so the state lookup covers
					// exactly the forms whose order will be produced.
					Set<Long> formIds = formPatches.stream()
						.filter(form1 -> form1.getStatus() != PackageConstants.PatchStatus.DELETED 
											  && (!((FormPatch)form1).getBluePrints().isEmpty() || ((FormPatch)form1).getBluePrintOrderPatch() != null))
						.map(form1 -> form1.getComponentId())
						.collect(Collectors.toSet());
					
					// Maps a form component id string to a JSON of blueprint component id to
					// position, as read back when previousStateOrder is built.
					JSONObject previousVerData = PackageUtil.getStateMaintenanceData(appMeta.getApplicationId(), formIds, CreatorComponentType.BLUEPRINT_ORDER.getIntValue());
					List<Long> formIDs = appMeta.getZcPub().getPublishedComponentIdsFromComponentType(CreatorComponentType.FORM);
					
					List<Long> bluePrintComponentIds = appMeta.getZcPub().getPublishedComponentIdsFromComponentType(CreatorComponentType.BLUEPRINT_WORKFLOW);
					// With blueprints published but no stored state, the previous order is rebuilt
					// from the next environment app. Each published form's order there is keyed by
					// blueprint link names, so every key is swapped for the matching published
					// blueprint component id.
					if (!bluePrintComponentIds.isEmpty() && previousVerData.length() == 0)
					{
						ZCApplication stageApp = MetaManagerBeanImpl.getInstance().getApplication(EnvironmentUtil.getNextEnvironmentApp(appMeta.getApplicationId().longValue()));
						for (Long formID : formIDs)
						{
							Published_Component formPublishedComp = (appMeta.getZcPub().getPublishedComponentEntity(formID, CreatorComponentType.FORM.getIntValue()));
							ZCForm form = stageApp.getForm(formPublishedComp.getLinkName());
							JSONObject bpOrderWithLinkNames = (JSONObject)BlueprintUtil.generateBlueprintOrder(form.getFormId());
							Set<String> linkNameSet = bpOrderWithLinkNames.keySet();
							JSONObject bpOrderKeyAsIDs = new JSONObject();
							for(String linkName :linkNameSet)
							{
								Published_Component pubComp = (appMeta.getZcPub().getPublishedComponentEntity(linkName, CreatorComponentType.BLUEPRINT_WORKFLOW.getIntValue()));
								bpOrderKeyAsIDs.put(pubComp.getComponentId().toString(), bpOrderWithLinkNames.get(linkName));
							}
							
							previousVerData.put(formPublishedComp.getComponentId().toString(), bpOrderKeyAsIDs);
						}
					}
					if (deviceConfigMeta != null)
					{
						for (Iterator sectionIterator = deviceConfigMeta.getSectionsList().iterator(); sectionIterator.hasNext();)
						{
							SectionPatch section = (SectionPatch) sectionIterator.next();
							for (Iterator formsIterator = section.getFormsList().iterator(); formsIterator.hasNext();)
							{
								FormPatch formPatch = (FormPatch) formsIterator.next(); 
								// Set before any work on this form, so a failure in the steps
								// below is reported against it.
								errorPatch = formPatch;
								if (formPatch.getStatus() != PackageConstants.PatchStatus.DELETED && (!formPatch.getBluePrints().isEmpty() || formPatch.getBluePrintOrderPatch() != null))
								{
									// No order patch means the order is always computed. With one,
									// the development order is used directly only when the order
									// patch is modified, or is added with every blueprint selected
									// per isAllFieldSelected; every other case falls back to
									// computation.
									boolean isComputationNeededForBlueprint = formPatch.getBluePrintOrderPatch() == null;
									if (!isComputationNeededForBlueprint)
									{
										JSONObject bpOrderAsIDs = (JSONObject) BlueprintUtil.generateBlueprintOrder(formPatch.getComponentId(), true);
										if(!formPatch.getBluePrintOrderPatch().isModifiedPatch() && (!formPatch.getBluePrintOrderPatch().isAddedPatch()|| !ADLMPublishUtil.isAllFieldSelected(bpOrderAsIDs, appMeta, CreatorComponentType.BLUEPRINT_WORKFLOW)))
										{
											isComputationNeededForBlueprint = true;
										}
										else if(!bpOrderAsIDs.isEmpty()) //patch only with non empty order
										{
											// The one-argument call gives the order keyed by link
											// names for install; the call with true gives it keyed
											// by ids for the state data.
											blueprintOrderJSON.put(formPatch.getLinkName(), (JSONObject) BlueprintUtil.generateBlueprintOrder(formPatch.getComponentId()));
											bpOrderStateJson.put(formPatch.getComponentId().toString(), bpOrderAsIDs);
										}
									}
									if (isComputationNeededForBlueprint)
									{
										// Turns an id-keyed order JSON into a map, e.g. {"123":2}
										// becomes 123 → 2. A key that is not a long or a value
										// that is not an Integer raises a GenerationException,
										// wrapped in a RuntimeException because the lambda cannot
										// throw checked exceptions; the outer catch then wraps it
										// again.
										Function<JSONObject, Map<Long, Integer>> createBPPositionMap = (bluePrintOrderJSON) -> {
											Map<Long, Integer> bluePrintOrderMap = new HashMap<>();
											Iterator<String> bluePrintIDs = bluePrintOrderJSON.keys();
											bluePrintIDs.forEachRemaining(bluePrintID ->
											{
												try
												{
													bluePrintOrderMap.put(Long.parseLong(bluePrintID), (Integer) bluePrintOrderJSON.get(bluePrintID));
												}
												catch (Exception e1)
												{
													LOGGER.log(Level.SEVERE, e1.getMessage(), e1);
													try
													{
														ErrorDetails errorDetails1 = ErrorDetails.getInstance();
														errorDetails1.setVersionNo(appMeta.getVersionNo());
														String parentCompName1 = null;
														try	
														{
															parentCompName1 = formPatch.getImmediateParentComponentLinkName();
														}
														catch (Exception ex1)
														{
															LOGGER.log(Level.SEVERE, "Exception in fetching parent details", ex1);
														}
														if (parentCompName1 != null)
														{
															errorDetails1.setParent(new ErrorDetails.ErrorComponent(true, parentCompName1,
																	formPatch.getImmediateParentComponentDisplayName(), formPatch.getParentType()));
														}
														
														errorDetails1.setComponent(new ErrorDetails.ErrorComponent(parentCompName1 == null, formPatch.getLinkName(),
																formPatch.getDisplayName(), CreatorComponentType.fromValue(formPatch.getComponentType())));
														
														throw GenerationException.getInstance(ADLMLoggerErrPrefix.GEN + TAG, 
																														e1, EnvironmentUtil.getNextEnvironmentApp(appMeta.getApplicationId().longValue()),
																														ADLMError.ORDER_CONSTRUCTION, errorDetails1);
													}
													catch (Exception e11)
													{
														throw new RuntimeException(e11);
													}
												}
											});
											return bluePrintOrderMap;
										};
										
										// Empty when no previous state exists for this form, so
										// the computation starts without any earlier positions.
										Map<Long, Integer> previousStateOrder = previousVerData.has(formPatch.getComponentId().toString())
																														? createBPPositionMap.apply(previousVerData.getJSONObject(formPatch.getComponentId().toString()))
																													    :new HashMap<>();
										Map<Long, Integer> addedSelectedPatches = new HashMap<>();
										Map<Long, Integer> deletedSelectedPatches = new HashMap<>();
										BlueprintOrderComputator bluePrintOC = new BlueprintOrderComputator(appMeta,formPatch.getComponentId());
										// Added blueprints record their sequence number and
										// deleted ones their previous position. Patches with any
										// other status are ignored.
										formPatch.getBluePrints().stream()
										.forEach(patch ->
										{
											if (patch.getStatus().getStringValue().equals(PackageConstants.PatchStatus.ADDED.getStringValue()))
											{
												try
												{
													addedSelectedPatches.put(patch.getComponentId(), ((BluePrintWorkflowPatch)patch).getSequenceNo());
												}
												catch (Exception e1)
												{
													LOGGER.log(Level.SEVERE, e1.getMessage());
												}
											}
											else if (patch.getStatus().getStringValue().equals(PackageConstants.PatchStatus.DELETED.getStringValue()))
											{
												try
												{
													// get returns null when the blueprint had no
													// previous position, and HashMap stores that null as
													// the value.
													deletedSelectedPatches.put(patch.getComponentId(), previousStateOrder.get(patch.getComponentId()));
												}
												catch (Exception e1)
												{
													LOGGER.log(Level.SEVERE, e1.getMessage());
												}
											}
										});
										Map<Long, Integer> deletedUnselectedComps = new HashMap<>();
										if(previousVerData.has(formPatch.getComponentId().toString()))
										{
											// Matches unselected patch keys of the shape
											// "<blueprint type>#<digits>#3#0" or "...#1". The
											// second segment is parsed as the blueprint id, e.g. a
											// key with 55 there gives id 55, and it is kept with
											// its old position only if the previous state has it.
											String regex = "^" + CreatorComponentType.BLUEPRINT_WORKFLOW.getIntValue() + "#[0-9]*#3#[01]$";
											for (Iterator deletedUnselectedIterator = appMeta.unSelectedPatches.stream()												 
																								  .filter(eachKey -> eachKey.matches(regex))
																								  .collect(Collectors.toList()).iterator(); deletedUnselectedIterator.hasNext();)
											{
												Long compId = Long.parseLong(deletedUnselectedIterator.next().toString().split("#")[1]);
											    if(previousStateOrder.containsKey(compId))
											    {
											    	deletedUnselectedComps.put(compId, previousStateOrder.get(compId));
											    }
											}
										}
											
										if(appMeta.getDeletedComponentMeta().getDeletedComponentTrackingEntity(formPatch.getComponentId(),
										CreatorComponentType.FORM.getIntValue())!= null)//Handling : form is deleted and added in same version : bp ids for the form are different
										{
											// The computator gets no development positions,
											// leaving only the previous state and the patch maps
											// to work from.
											bluePrintOC.setDevelopmentAppOrder(new HashMap<>());
										}
										else
										{
											bluePrintOC.setDevelopmentAppOrder(createBPPositionMap.apply((JSONObject) BlueprintUtil.generateBlueprintOrder(formPatch.getComponentId(), true)));
										}
										bluePrintOC.setAddedSelectedComps(addedSelectedPatches);
										bluePrintOC.setDeletedSelectedComps(deletedSelectedPatches);
										bluePrintOC.setDeletedUnSelectedComps(deletedUnselectedComps);
										bluePrintOC.setPreviousStateOrder(previousStateOrder);
										// Must run after every setter above and before the final
										// orders are read below.
										bluePrintOC.executeComputation();
	
										blueprintOrderJSON.put(formPatch.getLinkName(), bluePrintOC.getFinalLinkNameOrderJSON());
										bpOrderStateJson.put(formPatch.getComponentId().toString(), bluePrintOC.getFinalCompIDOrderJSON());
									}
								}
							}
						}
					}
				}
				// Stored even when empty, so every app gets an order JSON and a state entry.
				appMeta.setBlueprintOrderJSON(blueprintOrderJSON);
				appMeta.addToOverallStateJson(PackageConstants.CreatorComponentType.BLUEPRINT_ORDER, bpOrderStateJson);
			}
			catch (Exception e)
			{
				// Catches every failure in this app, including the RuntimeException thrown from
				// the position-map lambda, and rethrows it as a GenerationException tied to the
				// next environment app.
				LOGGER.log(Level.SEVERE, "Error occured in Bluprint Order Construction :: {0}",e);
				ErrorDetails errorDetails = ErrorDetails.getInstance();
				errorDetails.setVersionNo(appMeta.getVersionNo());
				String parentCompName = null;
				try	
				{
					// With errorPatch still null, this call throws, the throw is caught and
					// logged, parentCompName stays null, and no component is set below.
					parentCompName = errorPatch.getImmediateParentComponentLinkName();
				}
				catch (Exception ex)
				{
					LOGGER.log(Level.SEVERE, "Exception in fetching parent details", ex);
				}
				if (parentCompName != null)
				{
					errorDetails.setParent(new ErrorDetails.ErrorComponent(true, parentCompName,
							errorPatch.getImmediateParentComponentDisplayName(), errorPatch.getParentType()));
				}
				if (errorPatch != null)
				{
					errorDetails.setComponent(new ErrorDetails.ErrorComponent(parentCompName == null, errorPatch.getLinkName(),
							errorPatch.getDisplayName(), CreatorComponentType.fromValue(errorPatch.getComponentType())));
				}
				throw GenerationException.getInstance(ADLMLoggerErrPrefix.GEN + TAG, e, EnvironmentUtil.getNextEnvironmentApp(appMeta.getApplicationId().longValue()),
																ADLMError.ORDER_CONSTRUCTION, errorDetails);
			}
		}
	}
	
	@Override
	public void install(final JSONObject inputJson) throws Exception
	{ 
		// Expected to map each form link name to its order JSON, as generate stored under the
		// form's link name.
		JSONObject bluePrintOrderJSON = inputJson.getJSONObject("JsonData");
		Iterator<String> formLinkNamesItr = bluePrintOrderJSON.keys();
		// Declared outside the loop so the error details name the form whose reorder failed; it is
		// null if the failure happens before the first key.
		String formLinkName = null;
		try
		{
			if (bluePrintOrderJSON.length() > 0)
			{
				while (formLinkNamesItr.hasNext())
				{
					formLinkName = formLinkNamesItr.next();
					// The cast needs targetAppID to be stored as a Long object; any other type
					// throws a ClassCastException, which is caught below.
					Long id = (Long) inputJson.get("targetAppID");
					BlueprintUtil.reOrderBlueprints(id, formLinkName, bluePrintOrderJSON.getJSONObject(formLinkName));
				}
			}
		}
		catch (Exception ex)
		{
			LOGGER.log(Level.SEVERE, "Error occurred in Blueprint Order Installation :: {0}", ex);
			ErrorDetails errorDetails = ErrorDetails.getInstance().setParent(new ErrorDetails.ErrorComponent(true, formLinkName,
																				formLinkName, CreatorComponentType.FORM))
																.setComponent(new ErrorDetails.ErrorComponent(false, null,
																		null, CreatorComponentType.BLUEPRINT_ORDER));
			// getLong here converts any numeric value, so reporting works even when the cast above
			// was what failed.
			throw InstallationException.getInstance(ADLMLoggerErrPrefix.INSTALL + TAG, ex, inputJson.getLong("targetAppID"),
																		ADLMError.COMPONENT_ORDER_INSTALL, errorDetails);
		}
	}
}
