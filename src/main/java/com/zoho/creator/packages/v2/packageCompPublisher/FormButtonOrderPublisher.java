/*
 * Computes and applies the order of form buttons. generate walks, per app, the web device config's
 * sections and forms and picks forms that are not deleted and have button patches or a
 * button-order patch. For each such form it builds one order keyed by link name for the package
 * and one keyed by component ID for the app's FORMBUTTONORDER state. A form with an order patch
 * takes its current order directly. Other forms merge added, deleted and unselected-deleted
 * buttons with the previous and development orders through ButtonOrderComputator. install then
 * reorders each form's buttons in the target app from that link-name JSON.
 */
package com.zoho.creator.packages.v2.packageCompPublisher;

import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.edit.util.PopulationUtil;
import com.zoho.creator.packages.v2.Exception.ADLMError;
import com.zoho.creator.packages.v2.Exception.ErrorDetails;
import com.zoho.creator.packages.v2.Exception.GenerationException;
import com.zoho.creator.packages.v2.Exception.InstallationException;
import com.zoho.creator.packages.v2.Logging.ADLMLogUtil;
import com.zoho.creator.packages.v2.packageOperations.ButtonOrderComputator;
import com.zoho.creator.packages.v2.patchMeta.AppMeta;
import com.zoho.creator.packages.v2.patchMeta.DeviceConfigMeta;
import com.zoho.creator.packages.v2.patchMeta.PackageMeta;
import com.zoho.creator.packages.v2.patchObjects.FormButtonPatch;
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

public class FormButtonOrderPublisher implements PackageComponentPublisher {

	private static final Logger LOGGER = Logger.getLogger(FormButtonOrderPublisher.class.getName());

	private static final String TAG = "_FORM_BUT_ORDER_PUB_";

	@Override
	public void generate(JSONObject inputJson) throws Exception {
		PackageMeta pgMeta = (PackageMeta) inputJson.get("packageMeta");
		Iterator<AppMeta> appMetaIterator = pgMeta.getAppMetas().iterator();
		while (appMetaIterator.hasNext()) {
			AppMeta appMeta = appMetaIterator.next();
			// Holds the form being processed, so the error details can name the form that failed.
			Patch errorPatch = null;
			try {
				JSONObject formButtonOrderJSON = new JSONObject();
				JSONObject formButtonOrderStateJson = new JSONObject();
				// Only the WEB device config is used; if it is missing, empty order and state
				// objects are still stored for the app.
				DeviceConfigMeta deviceConfigMeta = (DeviceConfigMeta) appMeta.getDeivceConfigMetas()
						.get(PackageConstants.DeviceType.WEB.getIntValue());
				if (deviceConfigMeta != null) {
					List<Patch> formPatches = new ArrayList<Patch>();
					deviceConfigMeta.getSectionsList()
							.forEach(section -> formPatches.addAll(((SectionPatch) section).getStatelessFormsList()));
					// This uses the same filter as the loop below, so the previous state is
					// fetched only for forms that will be ordered.
					Set<Long> formIds = formPatches.stream()
							.filter(form -> form.getStatus() != PackageConstants.PatchStatus.DELETED
									&& (!((FormPatch) form).getFormButtons().isEmpty()
											|| ((FormPatch) form).getFormButtonOrderPatch() != null))
							.map(form -> form.getComponentId()).collect(Collectors.toSet());
					JSONObject previousVerData = PackageUtil.getStateMaintenanceData(appMeta.getApplicationId(),
							formIds, PackageConstants.CreatorComponentType.FORMBUTTONORDER.getIntValue());
					for (Object section : deviceConfigMeta.getSectionsList()) {
						for (Object formEntry : ((SectionPatch) section).getStatelessFormsList()) {
							FormPatch formPatch = (FormPatch) formEntry;
							errorPatch = formPatch;
							if (formPatch.getStatus() != PackageConstants.PatchStatus.DELETED
									&& (!formPatch.getFormButtons().isEmpty()
											|| formPatch.getFormButtonOrderPatch() != null)) {
								if (formPatch.getFormButtonOrderPatch() != null) {
									// The call with true yields component-ID keys; these are
									// stored as state and parsed as Long by
									// createButtonPositionMap. The call without the flag gives the
									// link-name form written to the package.
									JSONObject formButtonOrderAsIDs = PopulationUtil
											.generateButtonOrder(formPatch.getComponentId(), true);
									if (formButtonOrderAsIDs.length() > 0) {
										formButtonOrderJSON.put(formPatch.getLinkName(),
												PopulationUtil.generateButtonOrder(formPatch.getComponentId()));
										formButtonOrderStateJson.put(formPatch.getComponentId().toString(),
												formButtonOrderAsIDs);
									}
									// An explicit order patch skips the merge computation.
									continue;
								}
								// Turns an ID-keyed order such as {"501":2} into 501→2. A bad key
								// or a non-Integer value is rethrown and ends up in the outer
								// catch.
								Function<JSONObject, Map<Long, Integer>> createButtonPositionMap = fieldOrderJson -> {
									Map<Long, Integer> fieldOrderMap = new HashMap<>();
									Iterator<String> fieldIDs = fieldOrderJson.keys();
									fieldIDs.forEachRemaining(fieldId -> {
										try {
											fieldOrderMap.put(Long.parseLong(fieldId),
													(Integer) fieldOrderJson.get(fieldId));
										} catch (Exception e) {
											LOGGER.log(Level.SEVERE, e.getMessage(), e);
											throw new RuntimeException(e);
										}
									});
									return fieldOrderMap;
								};
								Map<Long, Integer> previousStateOrder = previousVerData
										.has(formPatch.getComponentId().toString())
												? createButtonPositionMap.apply(
														previousVerData.getJSONObject(formPatch.getComponentId().toString()))
												: new HashMap<>();
								Map<Long, Integer> addedSelectedPatches = new HashMap<>();
								Map<Long, Integer> deletedSelectedPatches = new HashMap<>();
								ButtonOrderComputator formButtonOC = new ButtonOrderComputator(appMeta,
										formPatch.getComponentId());
								// Added buttons take their own sequence number. Deleted ones take
								// their previous position, which is null if the button had no
								// saved state.
								formPatch.getFormButtons().stream().forEach(patch -> {
									if (patch.getStatus().getStringValue()
											.equals(PackageConstants.PatchStatus.ADDED.getStringValue())) {
										try {
											addedSelectedPatches.put(patch.getComponentId(),
													((FormButtonPatch) patch).getSequenceNo());
										} catch (Exception e) {
											LOGGER.log(Level.SEVERE, e.getMessage());
										}
									} else if (patch.getStatus().getStringValue()
											.equals(PackageConstants.PatchStatus.DELETED.getStringValue())) {
										try {
											deletedSelectedPatches.put(patch.getComponentId(),
													previousStateOrder.get(patch.getComponentId()));
										} catch (Exception e) {
											LOGGER.log(Level.SEVERE, e.getMessage());
										}
									}
								});
								Map<Long, Integer> deletedUnselectedComps = new HashMap<>();
								if (previousVerData.has(formPatch.getComponentId().toString())) {
									// keys of deleted, unselected form buttons: <type>#<componentId>#3#<0|1>
									String regex = "^" + PackageConstants.CreatorComponentType.FORMBUTTON.getIntValue()
											+ "#[0-9]*#3#[01]$";
									Iterator iterator = appMeta.unSelectedPatches.stream()
											.filter(eachKey -> eachKey.matches(regex)).collect(Collectors.toList())
											.iterator();
									while (iterator.hasNext()) {
										// The second #-separated part is the component ID. Only
										// buttons that had a previous position are kept, so they
										// can be removed from that order.
										Long compId = Long.parseLong(iterator.next().toString().split("#")[1]);
										if (previousStateOrder.containsKey(compId)) {
											deletedUnselectedComps.put(compId, previousStateOrder.get(compId));
										}
									}
								}
								// A form tracked as deleted has no development order, so an empty
								// map is passed instead of reading its current buttons.
								if (appMeta.getDeletedComponentMeta().getDeletedComponentTrackingEntity(
										formPatch.getComponentId(),
										PackageConstants.CreatorComponentType.FORM.getIntValue()) != null) {
									formButtonOC.setDevelopmentAppOrder(new HashMap<>());
								} else {
									formButtonOC.setDevelopmentAppOrder(createButtonPositionMap
											.apply(PopulationUtil.generateButtonOrder(formPatch.getComponentId(), true)));
								}

								formButtonOC.setAddedSelectedComps(addedSelectedPatches);
								formButtonOC.setDeletedSelectedComps(deletedSelectedPatches);
								formButtonOC.setDeletedUnSelectedComps(deletedUnselectedComps);
								formButtonOC.setPreviousStateOrder(previousStateOrder);
								// Every input must be set before this call, because the
								// computation reads all five maps.
								formButtonOC.executeComputation();
								formButtonOrderJSON.put(formPatch.getLinkName(),
										formButtonOC.getFinalLinkNameOrderJSON());
								formButtonOrderStateJson.put(formPatch.getComponentId().toString(),
										formButtonOC.getFinalCompIDOrderJSON());
							}
						}
					}
				}
				// Set for every app, even when no form qualified, so each app has a
				// FORMBUTTONORDER entry.
				appMeta.setFormButtonOrderJSON(formButtonOrderJSON);
				appMeta.addToOverallStateJson(PackageConstants.CreatorComponentType.FORMBUTTONORDER,
						formButtonOrderStateJson);
			} catch (Exception e) {
				LOGGER.log(Level.SEVERE, "Error occured in Form Button Order Construction :: {0}", e);
				ErrorDetails errorDetails = ErrorDetails.getInstance().setVersionNo(appMeta.getVersionNo())
						.setParent(new ErrorDetails.ErrorComponent(true,
								errorPatch != null ? errorPatch.getLinkName() : null, null,
								PackageConstants.CreatorComponentType.FORM))
						.setComponent(new ErrorDetails.ErrorComponent(false, null, null,
								PackageConstants.CreatorComponentType.FORMBUTTONORDER));
				throw GenerationException.getInstance(ADLMLogUtil.ADLMLoggerErrPrefix.GEN + TAG, e,
						EnvironmentUtil.getNextEnvironmentApp(appMeta.getApplicationId().longValue()),
						ADLMError.ORDER_CONSTRUCTION, errorDetails);
			}
		}
	}

	@Override
	public void install(JSONObject inputJson) throws Exception {

		// JsonData maps each form link name to its button positions, in the shape generate writes
		// to formButtonOrderJSON.
		JSONObject buttonOrderJson = inputJson.getJSONObject("JsonData");
		Iterator<String> formLinkNamesItr = buttonOrderJson.keys();
		String formLinkName = null;
		try {
			if (buttonOrderJson.length() > 0) {
				while (formLinkNamesItr.hasNext()) {
					formLinkName = (String) formLinkNamesItr.next();
					// Each form is reordered with its own parameter object that carries the target
					// app, zuid, form link name and positions.
					JSONObject paramJson = new JSONObject().put("targetAppID", inputJson.get("targetAppID"))
							.put("zuid", inputJson.get("zuid")).put("formLinkName", formLinkName)
							.put("buttonPositions", buttonOrderJson.getJSONObject(formLinkName));
					// Forms are reordered one by one; if one fails, the rest are skipped and
					// formLinkName identifies the form that failed.
					PopulationUtil.reorderFormButtons(paramJson);
				}
			}
		} catch (Exception ex) {
			LOGGER.log(Level.SEVERE, "Error occurred in Form Button Order Installation :: {0}", ex);
			ErrorDetails errorDetails = ErrorDetails.getInstance()
					.setParent(new ErrorDetails.ErrorComponent(true, formLinkName, null,
							PackageConstants.CreatorComponentType.FORM))
					.setComponent(new ErrorDetails.ErrorComponent(false, null, null,
							PackageConstants.CreatorComponentType.FORMBUTTONORDER));
			throw InstallationException.getInstance(ADLMLogUtil.ADLMLoggerErrPrefix.INSTALL + TAG, ex,
					Long.valueOf(inputJson.getLong("targetAppID")), ADLMError.COMPONENT_ORDER_INSTALL, errorDetails);
		}
	}
}
