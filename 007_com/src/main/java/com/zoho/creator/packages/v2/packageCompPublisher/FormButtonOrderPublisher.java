/*
 * Builds the web form button order to ship for each application in a package, and later applies
 * such an order to a target app. generate walks the stateless forms in each web section and
 * fetches the previously recorded button positions for all qualifying forms in one call. For each
 * such form it either takes the current development order as it stands or has
 * ButtonOrderComputator merge the added, deleted and previous positions. The results are kept in
 * two JSON objects, one keyed by form link name and one by form component id, and both are stored
 * on the AppMeta. install reads the link-name keyed positions from JsonData and reorders one
 * form's buttons at a time.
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
import com.zoho.creator.packages.v2.util.ADLMPublishUtil;
import com.zoho.creator.packages.v2.util.PackageConstants;
import com.zoho.creator.packages.v2.util.PackageUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.Collectors;

import org.json.JSONObject;

public class FormButtonOrderPublisher implements PackageComponentPublisher {

	private static final Logger LOGGER = Logger.getLogger(FormButtonOrderPublisher.class.getName());

	private static final String TAG = "_FORM_BUT_ORDER_PUB_";

	public FormButtonOrderPublisher() {
		super();
	}

	@Override
	public void generate(JSONObject inputJson) throws Exception {
		// Any failure inside one app's try block is rethrown as a GenerationException, so apps
		// later in the list are not processed.
		PackageMeta pgMeta = (PackageMeta) inputJson.get("packageMeta");
		for (AppMeta appMeta : pgMeta.getAppMetas()) {
			// Holds the last form touched so the error details can name it; it stays null if the
			// failure comes before any form is reached.
			Patch errorPatch = null;
			try {
				JSONObject formButtonOrderJSON = new JSONObject();
				JSONObject formButtonOrderStateJson = new JSONObject();
				// Only the WEB device config is read; when it is absent, empty order objects are
				// still stored for the app.
				DeviceConfigMeta deviceConfigMeta = (DeviceConfigMeta) appMeta.getDeivceConfigMetas()
						.get(PackageConstants.DeviceType.WEB.getIntValue());
				if (deviceConfigMeta != null) {
					List<Patch> formPatches = new ArrayList<>();
					deviceConfigMeta.getSectionsList().forEach(section -> {
						formPatches.addAll(((SectionPatch) section).getStatelessFormsList());
					});
					// Uses the same test as the per-form check below, so the state lookup covers
					// exactly the forms that get processed: not deleted, and with button patches
					// or a button order patch.
					Set<Long> formIds = formPatches.stream()
							.filter(form -> form.getStatus() != PackageConstants.PatchStatus.DELETED
									&& (!((FormPatch) form).getFormButtons().isEmpty()
											|| ((FormPatch) form).getFormButtonOrderPatch() != null))
							.map(form -> (form).getComponentId()).collect(Collectors.toSet());
					// Previous order per form component id, each an object of button id to
					// position; it serves as the computator's base and supplies positions for
					// deleted buttons.
					JSONObject previousVerData = PackageUtil.getStateMaintenanceData(appMeta.getApplicationId(), formIds,
							PackageConstants.CreatorComponentType.FORMBUTTONORDER.getIntValue());
					for (Object sectionObj : deviceConfigMeta.getSectionsList()) {
						SectionPatch section = (SectionPatch) sectionObj;
						for (Object formObj : section.getStatelessFormsList()) {
							FormPatch formPatch = (FormPatch) formObj;
							errorPatch = formPatch;
							if (formPatch.getStatus() != PackageConstants.PatchStatus.DELETED
									&& (!formPatch.getFormButtons().isEmpty()
											|| formPatch.getFormButtonOrderPatch() != null)) {
								boolean isComputationNeededForFormButton = formPatch.getFormButtonOrderPatch() == null;
								if (!isComputationNeededForFormButton) {
									// The id-keyed order is fetched first for the selection and
									// emptiness checks; the link-name form is fetched only when it
									// is emitted.
									JSONObject formButtonOrderAsIDs = PopulationUtil.generateButtonOrder(formPatch.getComponentId(), true);
									// The current order is shipped directly only when the order
									// patch is modified, or added with every button selected; any
									// other order patch falls through to computation.
									if (formPatch.getFormButtonOrderPatch().isModifiedPatch() || (formPatch.getFormButtonOrderPatch().isAddedPatch() && ADLMPublishUtil.isAllFieldSelected(formButtonOrderAsIDs, appMeta, PackageConstants.CreatorComponentType.FORMBUTTON))) {
										// An empty current order emits nothing and does not
										// trigger computation either.
										if (!formButtonOrderAsIDs.isEmpty()) {
											formButtonOrderJSON.put(formPatch.getLinkName(), PopulationUtil.generateButtonOrder(formPatch.getComponentId()));
											formButtonOrderStateJson.put(formPatch.getComponentId()
													.toString(), formButtonOrderAsIDs);
										}
									} else {
										isComputationNeededForFormButton = true;
									}
								}

								if (isComputationNeededForFormButton) {
									// Turns an object of id strings to Integer positions into a
									// map, e.g. {"12":1,"15":2} gives {12=1, 15=2}; a non-numeric
									// key or a non-Integer value throws and fails the whole app.
									Function<JSONObject, Map<Long, Integer>> createButtonPositionMap = fieldOrderJson -> {
										Map<Long, Integer> fieldOrderMap = new HashMap<>();
										Iterator<String> fieldIDs = fieldOrderJson.keys();
										fieldIDs.forEachRemaining(fieldId -> {
											try {
												fieldOrderMap.put(Long.parseLong(fieldId), (Integer) fieldOrderJson.get(fieldId));
											} catch (Exception e1) {
												LOGGER.log(Level.SEVERE, e1.getMessage(), e1);
												throw new RuntimeException(e1);
											}
										});
										return fieldOrderMap;
									};

									Map<Long, Integer> previousStateOrder = previousVerData.has(formPatch.getComponentId()
											.toString()) ? createButtonPositionMap.apply(previousVerData.getJSONObject(formPatch.getComponentId()
													.toString())) : new HashMap<>();
									Map<Long, Integer> addedSelectedPatches = new HashMap<>();
									Map<Long, Integer> deletedSelectedPatches = new HashMap<>();

									ButtonOrderComputator formButtonOC = new ButtonOrderComputator(appMeta, formPatch.getComponentId());
									// Added buttons carry their own sequence number, and deleted
									// ones take their prior position, which is null when they had
									// none; errors are logged and that button is skipped.
									formPatch.getFormButtons().stream().forEach(patch -> {
										if (patch.getStatus().getStringValue().equals(PackageConstants.PatchStatus.ADDED.getStringValue())) {
											try {
												addedSelectedPatches.put(patch.getComponentId(), ((FormButtonPatch)patch).getSequenceNo());
											} catch (Exception e1) {
												LOGGER.log(Level.SEVERE, e1.getMessage());
											}
										} else if (patch.getStatus().getStringValue().equals(PackageConstants.PatchStatus.DELETED.getStringValue())) {
											try {
												deletedSelectedPatches.put(patch.getComponentId(), previousStateOrder.get(patch.getComponentId()));
											} catch (Exception e1) {
												LOGGER.log(Level.SEVERE, e1.getMessage());
											}
										}
									});
									Map<Long, Integer> deletedUnselectedComps = new HashMap<>();
									if (previousVerData.has(formPatch.getComponentId()
											.toString())) {
										// keys of unselected deleted form buttons: <type>#<componentId>#3#<0|1>
										String regex = "^" + PackageConstants.CreatorComponentType.FORMBUTTON.getIntValue() + "#[0-9]*#3#[01]$";
										Predicate<String> condition = eachKey -> (eachKey.matches(regex));

										Iterator deletedUnselectedIterator = appMeta.unSelectedPatches.stream()
												.filter(condition)
												.collect(Collectors.toList())
												.iterator();
										while (deletedUnselectedIterator.hasNext()) {
											Long compId = Long.parseLong(deletedUnselectedIterator.next().toString().split("#")[1]);
											// Only deleted unselected buttons that held a previous
											// position are passed on.
											if (previousStateOrder.containsKey(compId)) {
												deletedUnselectedComps.put(compId, previousStateOrder.get(compId));
											}
										}
									}
									// When the form itself is tracked as deleted, the computator
									// gets an empty development order.
									if (appMeta.getDeletedComponentMeta()
											.getDeletedComponentTrackingEntity(formPatch.getComponentId(), PackageConstants.CreatorComponentType.FORM.getIntValue()) != null) {
										formButtonOC.setDevelopmentAppOrder(new HashMap<Long, Integer>());
									} else {
										formButtonOC.setDevelopmentAppOrder(createButtonPositionMap.apply(PopulationUtil.generateButtonOrder(formPatch.getComponentId(), true)));
									}
									formButtonOC.setAddedSelectedComps(addedSelectedPatches);
									formButtonOC.setDeletedSelectedComps(deletedSelectedPatches);
									formButtonOC.setDeletedUnSelectedComps(deletedUnselectedComps);
									formButtonOC.setPreviousStateOrder(previousStateOrder);
									// Must run after all the setters; the final orders read below
									// exist only after this call.
									formButtonOC.executeComputation();

									formButtonOrderJSON.put(formPatch.getLinkName(), formButtonOC.getFinalLinkNameOrderJSON());
									formButtonOrderStateJson.put(formPatch.getComponentId()
											.toString(), formButtonOC.getFinalCompIDOrderJSON());
								}
							}
						}
					}
				}
				// Set even when no form qualified, so each app ends up with an order object,
				// possibly empty.
				appMeta.setFormButtonOrderJSON(formButtonOrderJSON);
				appMeta.addToOverallStateJson(PackageConstants.CreatorComponentType.FORMBUTTONORDER, formButtonOrderStateJson);
			} catch (Exception e) {
				LOGGER.log(Level.SEVERE, "Error occured in Form Button Order Construction :: {0}", e);
				// The parent form name comes from errorPatch, so it is null when the failure
				// happened before any form.
				ErrorDetails errorDetails = ErrorDetails.getInstance()
						.setVersionNo(appMeta.getVersionNo())
						.setParent(new ErrorDetails.ErrorComponent(true, errorPatch != null ? errorPatch.getLinkName() : null, null, PackageConstants.CreatorComponentType.FORM))
						.setComponent(new ErrorDetails.ErrorComponent(false, null, null, PackageConstants.CreatorComponentType.FORMBUTTONORDER));
				throw GenerationException.getInstance(ADLMLogUtil.ADLMLoggerErrPrefix.GEN + TAG, e, EnvironmentUtil.getNextEnvironmentApp(appMeta.getApplicationId().longValue()), ADLMError.ORDER_CONSTRUCTION, errorDetails);
			}
		}
	}

	@Override
	public void install(JSONObject inputJson) throws Exception {
		JSONObject buttonOrderJson = inputJson.getJSONObject("JsonData");
		// JsonData maps a form link name to that form's button positions object.
		Iterator<String> formLinkNamesItr = buttonOrderJson.keys();
		String formLinkName = null;
		try {
			if (buttonOrderJson.length() > 0) {
				while (formLinkNamesItr.hasNext()) {
					// Kept outside the loop so the error details can name the form that failed.
					formLinkName = formLinkNamesItr.next();
					JSONObject paramJson = new JSONObject()
							.put("targetAppID", (Object) inputJson.get("targetAppID"))
							.put("zuid", (Object) inputJson.get("zuid"))
							.put("formLinkName", formLinkName)
							.put("buttonPositions", buttonOrderJson.getJSONObject(formLinkName));
					// Each form is reordered separately; an exception here stops the remaining
					// forms from being processed.
					PopulationUtil.reorderFormButtons(paramJson);
				}
			}
		} catch (Exception ex) {
			LOGGER.log(Level.SEVERE, "Error occurred in Form Button Order Installation :: {0}", ex);
			ErrorDetails errorDetails = ErrorDetails.getInstance()
					.setParent(new ErrorDetails.ErrorComponent(true, formLinkName, formLinkName, PackageConstants.CreatorComponentType.FORM))
					.setComponent(new ErrorDetails.ErrorComponent(false, null, null, PackageConstants.CreatorComponentType.FORMBUTTONORDER));
			// The target app id is read again here, so a missing targetAppID throws its own
			// exception in place of this one.
			throw InstallationException.getInstance(ADLMLogUtil.ADLMLoggerErrPrefix.INSTALL + TAG, ex, Long.valueOf(inputJson.getLong("targetAppID")), ADLMError.COMPONENT_ORDER_INSTALL, errorDetails);
		}
	}
}
