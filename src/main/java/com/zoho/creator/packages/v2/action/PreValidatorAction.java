/*
 * Checks components against an environment's app and builds pre-validation metadata across a
 * sequence of packages. The JSON entry points send each component to FormUtil or
 * FormPopulationUtil and keep only the components that fail. The install path loads each package's
 * metadata and rename maps, and maps the package's component names back to their earliest names
 * using renames accumulated from earlier packages. It then folds that package's own renames into
 * the accumulated maps, so package order matters. A final pass collapses permission remapping
 * chains, drops components listed in per-app skip sets, and prunes entries that depend on forms,
 * fields or subform fields already reported for data loss.
 */
package com.zoho.creator.packages.v2.action;

import com.adventnet.appcreator.util.FormUtil;
import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.edit.util.FormPopulationUtil;
import com.zoho.creator.packages.v2.patchMeta.ComponentPreVal;
import com.zoho.creator.packages.v2.patchMeta.PreValidateMeta;
import com.zoho.creator.packages.v2.patchMeta.RenameHolder;
import com.zoho.creator.packages.v2.util.PreValidationUtil;
import com.zoho.creator.packages.v2.util.PrevalidationConstants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.function.BiFunction;
import java.util.function.Consumer;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.Collectors;

import org.json.JSONArray;
import org.json.JSONObject;

public class PreValidatorAction {

	private static final Logger LOGGER = Logger.getLogger(PreValidatorAction.class.getName());

	/**
	 * Returns a new instance on each call; instances hold no state of their own.
	 */
	public static PreValidatorAction getInstance() {

		return new PreValidatorAction();
	}

	/**
	 * Expects inputJson keyed by check type, each value an object from production app name to an
	 * array of component objects. Only the keys "noduplicates" and "maxLength" run a check, and
	 * other keys or non-array app values add nothing. The result has the same shape but holds only
	 * failing components, and it omits apps and keys with no failures, so an all-passing input
	 * yields an empty object.
	 */
	public JSONObject preValidation(JSONObject inputJson,String envLinkName) throws Exception{

		JSONObject responseJSON = new JSONObject();

		for(String key : inputJson.keySet()){

			JSONObject compJSON = inputJson.getJSONObject(key);

			Iterator<String> appNames = compJSON.keys();

			JSONObject eachOprJson = new JSONObject();
			while(appNames.hasNext()) {

				JSONArray tempAppJsonArray = new JSONArray();

				String prodAppName = appNames.next();
				// Each production app name is mapped to its link name in the environment named by
				// envLinkName, and the checks run against that app.
				String targetLinkName = EnvironmentUtil.getEnvironmentAppLinkName(prodAppName, envLinkName);

				if(compJSON.get(prodAppName) instanceof JSONArray) {
					JSONArray fieldArray = compJSON.getJSONArray(prodAppName);
					for(int index = 0; index < fieldArray.length(); index++) {
						JSONObject eachComp = fieldArray.getJSONObject(index);
						if(key.equals("noduplicates")) {
							// A false result from the no-duplicates check marks the component as
							// failing, so it is kept.
							if(!FormUtil.noduplicateValidation(targetLinkName, eachComp)) {
								tempAppJsonArray.put(eachComp);
							}
						}
						else if(key.equals("maxLength")) {
							JSONObject result = FormPopulationUtil.validateFieldMaxLengthForPublish(targetLinkName,eachComp);
							// org.json's getBoolean throws when isValidMaxLength is absent, which
							// aborts the whole call rather than skipping the component.
							if(!result.getBoolean("isValidMaxLength")){
								tempAppJsonArray.put(eachComp);
							}
						}
					}

					if(tempAppJsonArray.length() != 0) {
						eachOprJson.put(prodAppName, tempAppJsonArray);
					}
				}
			}

			if(eachOprJson.length() > 0) {
				responseJSON.put(key, eachOprJson);
			}
		}

		return responseJSON;

	}

	/**
	 * Runs the no-duplicates check for one app's array against appLinkName as given and returns
	 * the failing components in input order; an empty input gives an empty array.
	 */
	public JSONArray noDuplicateValidation(JSONArray noduplicareArray,String appLinkName) throws Exception{

		JSONArray tempAppJsonArray = new JSONArray();

		for(int index = 0; index < noduplicareArray.length(); index++) {

			JSONObject eachComp = noduplicareArray.getJSONObject(index);
			if(!FormUtil.noduplicateValidation(appLinkName, eachComp)) {
				tempAppJsonArray.put(eachComp);
			}
		}

		return tempAppJsonArray;
	}

	/**
	 * Works like the maxLength branch of preValidation for a single app, with targetLinkName used
	 * as given rather than resolved from an environment.
	 */
	public JSONArray maxLengthValidation(JSONArray maxLengthArray,String targetLinkName) throws Exception{
		JSONArray tempAppJsonArray = new JSONArray();

		for(int index = 0; index < maxLengthArray.length(); index++) {
			JSONObject eachComp = maxLengthArray.getJSONObject(index);
			JSONObject result = FormPopulationUtil.validateFieldMaxLengthForPublish(targetLinkName,eachComp);
			if(!result.getBoolean("isValidMaxLength")){
				tempAppJsonArray.put(eachComp);
			}
		}

		return tempAppJsonArray;
	}

	/**
	 * Runs the install path with no on-premise JSON and no developer-to-client app map, so
	 * metadata comes from PreValidationUtil.loadFromZFS and no app is flagged as a client install.
	 * The result is then shaped for the CREATEVERSION context.
	 */
	public JSONObject installPreValidationAction(List<Long> packageIDs) throws Exception{

		Map<Long, PreValidateMeta> interMediateMeta = installPreValidationAction(packageIDs,null,null);

		//Construct Response
		JSONObject responseObj = PreValidationUtil.constructResponse(interMediateMeta,PrevalidationConstants.PreValContext.CREATEVERSION);
		return responseObj;
	}

	/**
	 * Packages are processed in list order, and each one sees the rename maps accumulated from the
	 * packages before it. interMediateMeta and globalRenameMap are keyed by app ID and persist
	 * across packages. globalAddedCompList is filled by the loader and read afterwards by
	 * getFinalPrevalMetaResponse. The returned LinkedHashMap keeps the order in which apps first
	 * received metadata.
	 */
	public Map<Long, PreValidateMeta> installPreValidationAction(List<Long> packageIDs,JSONObject onPremPremValJSON,HashMap<Long,Long> developerVsClientAppId) throws Exception{

		Map<Long, PreValidateMeta> interMediateMeta = new LinkedHashMap<>();

		// For each app, maps a component's current link name to its earliest known link name
		// across all packages seen so far.
		Map<Long, RenameHolder> globalRenameMap = new LinkedHashMap<>();

		Map<Long, Map<String,HashSet<Long>>> globalAddedCompList = new LinkedHashMap<>();

		for (Long packageID : packageIDs) {


			Map<Long, PreValidateMeta> appNameVSPrevalidateMeta = new LinkedHashMap<>();
			Map<Long, RenameHolder> appRenameMap = new LinkedHashMap<>(); //rename holder
			// A null onPremPremValJSON selects the ZFS loader, which receives the
			// developer-to-client map. Otherwise the on-premise JSON is the source and that map is
			// not passed on.
			if (onPremPremValJSON == null) {
				PreValidationUtil.loadFromZFS(packageID, appNameVSPrevalidateMeta, appRenameMap,globalAddedCompList, developerVsClientAppId);
			} else {
				PreValidationUtil.loadUsingOnPremPreValJSON(packageID, appNameVSPrevalidateMeta, appRenameMap,globalAddedCompList, onPremPremValJSON);
			}

			// The union also covers apps that have only renames in this package, and apps added to
			// globalAddedCompList by earlier packages.
			Set<Long> appIDsSet = new HashSet<>();
			appIDsSet.addAll(appNameVSPrevalidateMeta.keySet());
			appIDsSet.addAll(appRenameMap.keySet());
			appIDsSet.addAll(globalAddedCompList.keySet());

			for (Long appID : appIDsSet) {

				// These defaults are fresh objects. The meta is stored only when this package has
				// metadata for the app, and the rename holder only when it has renames.
				PreValidateMeta appIntermediateMeta = interMediateMeta.getOrDefault(appID, new PreValidateMeta());
				RenameHolder appRenameGlobal = globalRenameMap.getOrDefault(appID, new RenameHolder());
				PreValidateMeta appPreValMeta = appNameVSPrevalidateMeta.getOrDefault(appID, null);
				RenameHolder renameList = appRenameMap.getOrDefault(appID, null);

				// Either the on-premise JSON or the developer-to-client map marks the app as a
				// client install.
				if(onPremPremValJSON != null || developerVsClientAppId != null) {
					appIntermediateMeta.setIsClientInstall();
				}

				// When the app has this entry, this is the same set held in globalAddedCompList,
				// so mergeNoduplicateFieldData removing an ID here changes what the final pass
				// skips.
				HashSet<Long> noDuplicatecomponentsToBeSkipped = globalAddedCompList.get(appID).getOrDefault("noDuplicateToBeSkipped", new HashSet<>());
				
				// Metadata is merged before this package's renames are folded in below. Its names
				// are therefore mapped back only through renames from earlier packages, since this
				// package's metadata already uses its own current names.
				if (appPreValMeta != null) {

					if (!appPreValMeta.roles.isEmpty()) {
						appIntermediateMeta.roles
								.putAll(mergePermission(appRenameGlobal.renameRoleList, appPreValMeta.roles));
					}
					if (!appPreValMeta.profiles.isEmpty()) {
						appIntermediateMeta.profiles
								.putAll(mergePermission(appRenameGlobal.renameProfileList, appPreValMeta.profiles));
					}
					if (!appPreValMeta.noDuplicatesfield.isEmpty()) {
						appIntermediateMeta.noDuplicatesfield
								.addAll(mergeNoduplicateFieldData(appRenameGlobal.renameFieldList,
										appPreValMeta.noDuplicatesfield, appRenameGlobal.renameFormList,noDuplicatecomponentsToBeSkipped));
					}
					if (!appPreValMeta.noDuplicatesSubForm.isEmpty()) {
						// Subform entries are mapped through the subform-field rename map, with
						// the field map as their parent level.
						appIntermediateMeta.noDuplicatesSubForm
								.addAll(mergeNoduplicateFieldData(appRenameGlobal.renameSubformFieldList,
										appPreValMeta.noDuplicatesSubForm, appRenameGlobal.renameFieldList,noDuplicatecomponentsToBeSkipped));
						
					}
					if (!appPreValMeta.postPublishField.isEmpty()) {
						// mergeFieldDataPP removes any accumulated entry with the same component
						// ID from this set before the result is added back. A re-reported
						// component therefore replaces the old one but keeps its earlier status
						// and type.
						appIntermediateMeta.postPublishField.addAll(
								mergeFieldDataPP(appPreValMeta.postPublishField, appIntermediateMeta.postPublishField,
										appRenameGlobal.renameFieldList, appRenameGlobal.renameFormList));
					}
					if (!appPreValMeta.postPublishSubForm.isEmpty()) {
						appIntermediateMeta.postPublishSubForm.addAll(mergeFieldDataPP(appPreValMeta.postPublishSubForm,
								appIntermediateMeta.postPublishSubForm, appRenameGlobal.renameSubformFieldList,
								appRenameGlobal.renameFieldList));
					}
					if (!appPreValMeta.dataLossForm.isEmpty()) {
						// Form entries need only the form map, because a form has no parent level.
						appIntermediateMeta.dataLossForm
								.addAll(mergeFormData(appRenameGlobal.renameFormList, appPreValMeta.dataLossForm));
					}
					if (!appPreValMeta.dataLossField.isEmpty()) {
						appIntermediateMeta.dataLossField.addAll(mergeFieldData(appRenameGlobal.renameFieldList,
								appPreValMeta.dataLossField, appRenameGlobal.renameFormList));
					}
					if (!appPreValMeta.dataLossSubForm.isEmpty()) {
						appIntermediateMeta.dataLossSubForm
								.addAll(mergeFieldData(appRenameGlobal.renameSubformFieldList,
										appPreValMeta.dataLossSubForm, appRenameGlobal.renameFieldList));
					}
					if (!appPreValMeta.maxLengthfield.isEmpty()) {
						appIntermediateMeta.maxLengthfield.addAll(
								mergeFieldDataPP(appPreValMeta.maxLengthfield, appIntermediateMeta.maxLengthfield,
										appRenameGlobal.renameFieldList, appRenameGlobal.renameFormList));
					}
					if (!appPreValMeta.maxLenthSubForm.isEmpty()) {
						appIntermediateMeta.maxLenthSubForm.addAll(mergeFieldDataPP(appPreValMeta.maxLenthSubForm,
								appIntermediateMeta.maxLenthSubForm, appRenameGlobal.renameSubformFieldList,
								appRenameGlobal.renameFieldList));
					}


					interMediateMeta.put(appID, appIntermediateMeta);
					appNameVSPrevalidateMeta.put(appID, appPreValMeta);
				}

				if (renameList != null) {

					// Form renames go first because they rekey the accumulated field and
					// subform-field maps, whose '#'-prefixed keys the field and subform-field
					// merges then look up.
					mergeRenameSingleLayer(renameList.renameFormList, appRenameGlobal.renameFormList,
							appRenameGlobal.renameFieldList, appRenameGlobal.renameSubformFieldList);

					mergeRenameDoubleLayer(renameList.renameFieldList, appRenameGlobal.renameFieldList,
							appRenameGlobal.renameSubformFieldList, appRenameGlobal.renameFormList);

					mergeRenameTripleLayer(renameList.renameSubformFieldList, appRenameGlobal.renameSubformFieldList,
							appRenameGlobal.renameFieldList, appRenameGlobal.renameFormList);

					// Profiles and roles have no children, so empty throwaway maps absorb the
					// child updates.
					mergeRenameSingleLayer(renameList.renameProfileList, appRenameGlobal.renameProfileList,
							new LinkedHashMap<>(), new LinkedHashMap<>());

					mergeRenameSingleLayer(renameList.renameRoleList, appRenameGlobal.renameRoleList,
							new LinkedHashMap<>(), new LinkedHashMap<>());

					appRenameMap.put(appID, renameList);
					globalRenameMap.put(appID, appRenameGlobal);
				}
			} //end of appIDs set loop

		} //end of packageIDs loop

		getFinalPrevalMetaResponse(globalAddedCompList, interMediateMeta);

		return interMediateMeta;
	}

	/**
	 * Rekeys each child whose parent prefix equals the renamed parent's old name, keeping the
	 * child's value. The prefix is the text before the first '#' when isFirstLayer is set, and
	 * before the last '#' otherwise, so every child key must contain a '#'. Example: renaming
	 * Orders to Sales turns key Orders#Amount, value Orders#Amount, into key Sales#Amount with the
	 * same value.
	 */
	private void updateChildren(Map.Entry<String, String> eachComp, Map<String, String> childNewVsOld, boolean isFirstLayer) {
		String parentOld = eachComp.getKey();
		String parentNew = eachComp.getValue();

		// Iterates a copy because the loop adds and removes keys in childNewVsOld.
		for (Map.Entry<String, String> eachChild : new LinkedHashMap<>(childNewVsOld).entrySet()) {

			String childNew = eachChild.getKey();
			String childOld = eachChild.getValue();
			String name = "";

			if (isFirstLayer) {
				name += childNew.substring(0, childNew.indexOf("#"));
			} else {
				name += childNew.substring(0, childNew.lastIndexOf("#"));
			}
			if (parentOld.equals(name)) {
				StringBuilder sb = new StringBuilder();
				sb.append(parentNew);
				sb.append("#");
				if (isFirstLayer) {
					sb.append(childNew.substring(childNew.indexOf("#") + 1, childNew.length()));
				} else {
					sb.append(childNew.substring(childNew.lastIndexOf("#") + 1, childNew.length()));
				}
				childNewVsOld.put(sb.toString(), childOld);
				childNewVsOld.remove(childNew);
			}
		}

	}

	/**
	 * renameMap maps old to new link names for one package, while currentNewVsOldLinkname maps
	 * current names to earliest names. When the old name is already a current name, the chain is
	 * collapsed. Example: with Form2 to Form1 stored and a rename of Form2 to Form3, the entry
	 * becomes Form3 to Form1. A null or empty renameMap changes nothing.
	 */
	private void mergeRenameSingleLayer(Map<String, String> renameMap, Map<String, String> currentNewVsOldLinkname,
			Map<String, String> childNewVsOld, Map<String, String> grandChildrenNewVsOld) {


		if(renameMap == null || renameMap.isEmpty()) {
			return;
		}

		for (Map.Entry<String, String> eachComp : renameMap.entrySet()) {
			String oldLinkName = eachComp.getKey();
			String newLinkName = eachComp.getValue();

			if (currentNewVsOldLinkname.containsKey(oldLinkName)) {
				String oldestLinkName = currentNewVsOldLinkname.get(oldLinkName);
				currentNewVsOldLinkname.put(newLinkName, oldestLinkName);
				currentNewVsOldLinkname.remove(oldLinkName);
			} else {
				currentNewVsOldLinkname.put(newLinkName, oldLinkName);
			}

			// Both child maps use the first-layer prefix, since field and subform-field keys both
			// begin with the form name.
			updateChildren(eachComp, childNewVsOld, true);
			updateChildren(eachComp, grandChildrenNewVsOld, true);

		}

	}

	/**
	 * Works like the single-layer merge, but an old name not yet tracked is first passed through
	 * PreValidationUtil.resolveComponentName with the form map before it is stored. Subform-field
	 * keys are rekeyed on the prefix before their last '#'. Unlike the single-layer merge,
	 * renameMap must not be null.
	 */
	private void mergeRenameDoubleLayer(Map<String, String> renameMap, Map<String, String> currentNewVsOldLinkname,
			Map<String, String> childNewVsOld, Map<String, String> parentNewVsOld) {

		for (Map.Entry<String, String> eachComp : renameMap.entrySet()) {
			String oldLinkName = eachComp.getKey();
			String newLinkName = eachComp.getValue();

			if (currentNewVsOldLinkname.containsKey(oldLinkName)) {
				String oldestLinkName = currentNewVsOldLinkname.get(oldLinkName);
				currentNewVsOldLinkname.put(newLinkName, oldestLinkName);
				currentNewVsOldLinkname.remove(oldLinkName);

			} else {
				oldLinkName = PreValidationUtil.resolveComponentName(oldLinkName, parentNewVsOld);
				currentNewVsOldLinkname.put(newLinkName, oldLinkName);
			}

			updateChildren(eachComp, childNewVsOld, false);
		}
	}

	/**
	 * For subform fields, an old name not yet tracked is first resolved through the field map. The
	 * part before its last '#' is then resolved again through the form map, and the last segment
	 * is appended. The result is stored as the earliest name; these names have no children to
	 * rekey.
	 */
	private void mergeRenameTripleLayer(Map<String, String> renameMap, Map<String, String> currentNewVsOldLinkname,
			Map<String, String> parentNewVsOld, Map<String, String> grandParentNewVsOld) {

		for (Map.Entry<String, String> eachComp : renameMap.entrySet()) {
			String oldLinkName = eachComp.getKey();
			String newLinkName = eachComp.getValue();

			if (currentNewVsOldLinkname.containsKey(oldLinkName)) {
				String oldestLinkName = currentNewVsOldLinkname.get(oldLinkName);
				currentNewVsOldLinkname.put(newLinkName, oldestLinkName);
				currentNewVsOldLinkname.remove(oldLinkName);
			} else {
				StringBuilder sb = new StringBuilder();
				String intermediateName = PreValidationUtil.resolveComponentName(oldLinkName,
						parentNewVsOld);
				String temp = PreValidationUtil.resolveComponentName(
						intermediateName.substring(0, intermediateName.lastIndexOf("#")), 
						grandParentNewVsOld);
				sb.append(temp);
				sb.append("#");
				sb.append(intermediateName.substring(intermediateName.lastIndexOf("#") + 1,
						intermediateName.length()));
				currentNewVsOldLinkname.put(newLinkName, sb.toString());
			}
		}
	}

	/**
	 * Replaces each form's name with its earliest name when it was renamed. This changes the
	 * passed components in place, and the returned set holds the same objects.
	 */
	private HashSet<ComponentPreVal> mergeFormData(Map<String, String> newVSOldLinkname,
			HashSet<ComponentPreVal> formDataLoss) {

		HashSet<ComponentPreVal> intermediateList = new HashSet<>();

		for (ComponentPreVal eachDL : formDataLoss) {
			eachDL.updateCompName(
					newVSOldLinkname.getOrDefault(eachDL.getComponentName(), eachDL.getComponentName()));
			intermediateList.add(eachDL);
		}
		return intermediateList;
	}

	/**
	 * A renamed component takes its earliest name, which is then passed through
	 * resolveComponentName with the parent-level map. A component that was not renamed has its
	 * current name resolved the same way. Either way the component is added to intermediateList.
	 */
	private void updateComponentName(HashSet<ComponentPreVal> intermediateList,
			Map<String, String> newVSOldLinkname, Map<String, String> appFormRenameGlobal,
			ComponentPreVal preValMeta) {
		if (newVSOldLinkname.containsKey(preValMeta.getComponentName())) {
			preValMeta.updateCompName(PreValidationUtil.resolveComponentName(
					newVSOldLinkname.get(preValMeta.getComponentName()), appFormRenameGlobal)); 
			intermediateList.add(preValMeta);
		}
		else {
			preValMeta.updateCompName(PreValidationUtil.resolveComponentName(
					preValMeta.getComponentName(), appFormRenameGlobal)); 
			intermediateList.add(preValMeta);
		}
	}

	private HashSet<ComponentPreVal> mergeFieldDataPP(HashSet<ComponentPreVal> postPublishFields,
			HashSet<ComponentPreVal> interMediate,Map<String, String> newVSOldLinkname, Map<String, String> appFormRenameGlobal) {

		HashSet<ComponentPreVal> intermediateList = new HashSet<>();
		for (ComponentPreVal eachPP : postPublishFields) {
			// Matches by component ID only, so a re-reported component is found even when its name
			// has changed.
			Optional<ComponentPreVal> existingPrevalMeta = interMediate.stream().filter(
					comp -> (eachPP.componentId.equals(comp.getComponentID()))).findAny();
			if (existingPrevalMeta.isPresent()) {
				ComponentPreVal prevalMeta = existingPrevalMeta.get();
				eachPP.setStatus(prevalMeta.getStatus());
				eachPP.setType(prevalMeta.getType());
				// Removing the old entry from the caller's accumulated set lets the returned,
				// renamed entry take its place when the caller adds the result back.
				interMediate.remove(prevalMeta);
			}

			updateComponentName(intermediateList, newVSOldLinkname, appFormRenameGlobal, eachPP);

		}

		return intermediateList;
	}

	private HashSet<ComponentPreVal> mergeFieldData(Map<String, String> newVSOldLinkname,
			HashSet<ComponentPreVal> fieldDataLoss, Map<String, String> appFormRenameGlobal) {

		HashSet<ComponentPreVal> intermediateList = new HashSet<>();

		for (ComponentPreVal eachDL : fieldDataLoss) {
			updateComponentName(intermediateList, newVSOldLinkname, appFormRenameGlobal, eachDL);
		}
		return intermediateList;
	}

	private HashSet<ComponentPreVal> mergeNoduplicateFieldData(Map<String, String> newVSOldLinkname,
			HashSet<ComponentPreVal> noDuplicateFields, Map<String, String> appFormRenameGlobal,HashSet<Long> disabledFields) {

		HashSet<ComponentPreVal> intermediateList = new HashSet<>();

		for (ComponentPreVal eachDL : noDuplicateFields) {
			// Listing a field as no-duplicates removes its ID from the shared skip set. The final
			// pass then keeps it, even if an earlier package marked it skipped, unless it is among
			// the added fields.
			disabledFields.remove(eachDL.componentId);
			updateComponentName(intermediateList, newVSOldLinkname, appFormRenameGlobal, eachDL);
		}
		return intermediateList;
	}

	/**
	 * Builds fresh entries whose deleted and mapped names are mapped back to earliest names,
	 * keeping each component ID. Names with no rename stay as they are.
	 */
	private  Map<ComponentPreVal, ComponentPreVal> mergePermission(Map<String, String> appPermissionRename,
			Map<ComponentPreVal, ComponentPreVal> permissionMap) {

		Map<ComponentPreVal, ComponentPreVal> intermediateList = new LinkedHashMap<>();
		for (Map.Entry<ComponentPreVal, ComponentPreVal> each : permissionMap.entrySet()) {
			String deleted = appPermissionRename.getOrDefault(each.getKey().getComponentName(), each.getKey().getComponentName());
			String mapped = appPermissionRename.getOrDefault(each.getValue().getComponentName(), each.getValue().getComponentName());
			ComponentPreVal deletedComp = new ComponentPreVal(deleted, each.getKey().componentId);
			ComponentPreVal mappedComp = new ComponentPreVal(mapped, each.getValue().componentId);

			intermediateList.put(deletedComp, mappedComp);
		}
		return intermediateList;
	}

	/**
	 * Collapses remapping chains so that each deleted permission points at its final target.
	 * Example: with A to B and B to C, A resolves to C and B is recorded as an intermediate, so
	 * only A to C is returned. Output order follows the HashMap closure, not the input order.
	 */
	private Map<ComponentPreVal, ComponentPreVal> getFinalPermissionMap(
			Map<ComponentPreVal, ComponentPreVal> permissionMap) {

		Map<ComponentPreVal, ComponentPreVal> resolvedPermission = new LinkedHashMap<>();
		HashSet<ComponentPreVal> intermediate = new HashSet<>();
		Map<ComponentPreVal, ComponentPreVal> closure = new HashMap<>();
		for (Map.Entry<ComponentPreVal, ComponentPreVal> each : permissionMap.entrySet()) {
			closure.put(each.getKey(), resolvePermissions(permissionMap, closure, intermediate, each.getKey()));

		}
		for (Map.Entry<ComponentPreVal, ComponentPreVal> each : closure.entrySet()) {
			if (!intermediate.contains(each.getKey())) {
				resolvedPermission.put(each.getKey(), each.getValue());
			}
		}
		return resolvedPermission;
	}

	private ComponentPreVal resolvePermissions(Map<ComponentPreVal, ComponentPreVal> map,
			Map<ComponentPreVal, ComponentPreVal> closure, HashSet<ComponentPreVal> intermediate, ComponentPreVal key) {
		// Memoized results avoid walking a shared chain tail again.
		if (closure.containsKey(key)) {
			return closure.get(key);
		}
		if (map.containsKey(key)) {
			ComponentPreVal finalKey = resolvePermissions(map, closure, intermediate, map.get(key));
			// Uses reference comparison. When the first step already ends the chain, the returned
			// object is that same value and nothing is recorded; otherwise the first step is an
			// intermediate and is dropped from the final map.
			if (finalKey != map.get(key)) {
				intermediate.add(map.get(key));
			}
			closure.put(key, finalKey);
			return closure.get(key);
		}
		// A component that is not a key ends the chain and is its own target.
		return key;
	}

	/**
	 * Applies the per-app skip sets and the dependency pruning to each app's merged metadata in
	 * place. The skip sets come from globalAddedCompList under the keys dataLossToBeSkipped,
	 * noDuplicateToBeSkipped, permissionsToBeSkipped and addedfields, and each defaults to an
	 * empty set.
	 */
	private void getFinalPrevalMetaResponse(Map<Long, Map<String, HashSet<Long>>> globalAddedCompList, Map<Long, PreValidateMeta> interMediateMeta) {
		// Returns a new set without the components whose ID is in excludedIds; the input set is
		// left unchanged.
		BiFunction<HashSet<ComponentPreVal>,HashSet<Long>,HashSet<ComponentPreVal>> filterOutTarget = (components,excludedIds) -> {
			return components.stream()
					.filter(comp -> !(excludedIds.contains(comp.componentId))).collect(Collectors.toCollection(HashSet::new));
		};

		// Returns a new set without the components whose form link name equals the given one.
		BiFunction<HashSet<ComponentPreVal>,String,HashSet<ComponentPreVal>> removeChildren = (components,formLinkName) -> { 	
			return components.stream()
					.filter(comp -> !(comp.formLinkName.equals(formLinkName))).collect(Collectors.toCollection(HashSet::new));
		};
		
		LOGGER.log(Level.INFO,"APP COUNT WITH PREVALIDATION :: {0}",new Object[] {interMediateMeta.size()});

		for (Map.Entry<Long,PreValidateMeta> each: interMediateMeta.entrySet()) {
			Long appID = each.getKey();
			PreValidateMeta prevalMeta = each.getValue();

			Map<String,HashSet<Long>> componentsToBeSkippedMap = globalAddedCompList.getOrDefault(appID,null);
			HashSet<Long> dataLosscomponentsToBeSkipped = componentsToBeSkippedMap.getOrDefault("dataLossToBeSkipped", new HashSet<>());
			HashSet<Long> noDuplicatecomponentsToBeSkipped = componentsToBeSkippedMap.getOrDefault("noDuplicateToBeSkipped", new HashSet<>());
			HashSet<Long> permissionscomponentsToBeSkipped = componentsToBeSkippedMap.getOrDefault("permissionsToBeSkipped", new HashSet<>());
			
			//To potray all the added fields from published app as new fields
			HashSet<Long> addedFields = componentsToBeSkippedMap.getOrDefault("addedfields", new HashSet<>());
			
			// Added fields are thus dropped from both no-duplicates lists below.
			noDuplicatecomponentsToBeSkipped.addAll(addedFields);
			
			if (!prevalMeta.profiles.isEmpty()) {
				List<ComponentPreVal> profilesToBeRemoved = new ArrayList<>();
				// Chains are collapsed before skipping, so skipped IDs are matched against the
				// collapsed keys.
				prevalMeta.profiles = getFinalPermissionMap(prevalMeta.profiles);
				Iterator<ComponentPreVal> profileprevalMeta = prevalMeta.profiles.keySet().iterator();
				while (profileprevalMeta.hasNext()) {
					ComponentPreVal eachPermission = profileprevalMeta.next();
					if (permissionscomponentsToBeSkipped.contains(eachPermission.componentId)) {
						// Matches are collected first and removed after the loop, so the map is
						// not modified while its key set is being iterated.
						profilesToBeRemoved.add(eachPermission);
					}
				}
				for(ComponentPreVal comp : profilesToBeRemoved) {
					prevalMeta.profiles.remove(comp);
				}
			}

			if (!prevalMeta.roles.isEmpty()) {
				List<ComponentPreVal> rolesToBeRemoved = new ArrayList<>();
				prevalMeta.roles = getFinalPermissionMap(prevalMeta.roles);
				Iterator<ComponentPreVal> rolePrevalMeta = prevalMeta.roles.keySet().iterator();
				while (rolePrevalMeta.hasNext()) {
					ComponentPreVal eachPermission = rolePrevalMeta.next();
					if (permissionscomponentsToBeSkipped.contains(eachPermission.componentId)) {
						rolesToBeRemoved.add(eachPermission);
					}
				}
				for(ComponentPreVal comp : rolesToBeRemoved) {
					prevalMeta.roles.remove(comp);
				}
			}
			 				 
			//To remove data loss entries from post publish list
			prevalMeta.postPublishField = filterOutTarget.apply(prevalMeta.postPublishField,(HashSet<Long>) prevalMeta.dataLossField.stream()
					.map((urEntity) -> urEntity.componentId).collect(Collectors.toSet()));
			// Both post-publish filters use the data-loss sets as they stand before the skip
			// filtering below. A component reported for data loss is therefore removed from
			// post-publish even if that data-loss entry is later skipped.
			prevalMeta.postPublishSubForm = filterOutTarget.apply(prevalMeta.postPublishSubForm,(HashSet<Long>) prevalMeta.dataLossSubForm.stream()
					.map((urEntity) -> urEntity.componentId).collect(Collectors.toSet()));

			// Skip filtering runs before the dependency pruning below, so a skipped data-loss form
			// does not prune its fields.
			prevalMeta.dataLossForm = filterOutTarget.apply(prevalMeta.dataLossForm,dataLosscomponentsToBeSkipped);
			prevalMeta.dataLossSubForm = filterOutTarget.apply(prevalMeta.dataLossSubForm,dataLosscomponentsToBeSkipped);
			prevalMeta.dataLossField = filterOutTarget.apply(prevalMeta.dataLossField,dataLosscomponentsToBeSkipped);
			prevalMeta.noDuplicatesfield = filterOutTarget.apply(prevalMeta.noDuplicatesfield,noDuplicatecomponentsToBeSkipped);
			prevalMeta.noDuplicatesSubForm = filterOutTarget.apply(prevalMeta.noDuplicatesSubForm,noDuplicatecomponentsToBeSkipped);
			// Max-length lists are filtered only by added fields, not by the no-duplicates skip
			// set.
			prevalMeta.maxLengthfield = filterOutTarget.apply(prevalMeta.maxLengthfield,addedFields);
			prevalMeta.maxLenthSubForm = filterOutTarget.apply(prevalMeta.maxLenthSubForm,addedFields);

			prevalMeta.profiles.forEach((deleted, mapped) -> {
				if (permissionscomponentsToBeSkipped.contains(deleted.componentId)) {
					prevalMeta.profiles.remove(deleted);
				}
			});
			prevalMeta.roles.forEach((deleted, mapped) -> {
				if (permissionscomponentsToBeSkipped.contains(deleted.componentId)) {
					prevalMeta.roles.remove(deleted);
				}
			});

			//to Remove fields which are dependent on dataloss form
			for (ComponentPreVal form : prevalMeta.dataLossForm) {
				// Each pass replaces the sets, so the entries of every data-loss form are removed
				// in turn.
				prevalMeta.dataLossField = removeChildren.apply(prevalMeta.dataLossField,form.formLinkName);
				prevalMeta.dataLossSubForm = removeChildren.apply(prevalMeta.dataLossSubForm,form.formLinkName);
				prevalMeta.noDuplicatesfield = removeChildren.apply(prevalMeta.noDuplicatesfield,form.formLinkName);
				prevalMeta.noDuplicatesSubForm = removeChildren.apply(prevalMeta.noDuplicatesSubForm,form.formLinkName);
				prevalMeta.maxLengthfield = removeChildren.apply(prevalMeta.maxLengthfield,form.formLinkName);
				prevalMeta.maxLenthSubForm = removeChildren.apply(prevalMeta.maxLenthSubForm,form.formLinkName);
			}

			//To remove the fields which are part of data loss fields
			for (ComponentPreVal eachField: prevalMeta.dataLossField) {
				// A data-loss field is dropped from the field-level no-duplicates and max-length
				// sets, matched by ComponentPreVal's own set equality.
				if (!prevalMeta.noDuplicatesfield.isEmpty() && prevalMeta.noDuplicatesfield.contains(eachField)) {
					prevalMeta.noDuplicatesfield.remove(eachField);
				}
				if (!prevalMeta.maxLengthfield.isEmpty() && prevalMeta.maxLengthfield.contains(eachField)) {
					prevalMeta.maxLengthfield.remove(eachField);
				}
				// Removes subform entries whose parent name equals the data-loss field's component
				// name. It removes through the iterator so the set can change while it is scanned.
				Consumer<Iterator<ComponentPreVal>> removeDelFields = itr1 ->{
						while(itr1.hasNext()) {
							ComponentPreVal subField = itr1.next();
							if (eachField.getComponentName().equals(subField.getParentName())) {
								itr1.remove();
							}
						}
					};
					
				Iterator<ComponentPreVal> itr = prevalMeta.noDuplicatesSubForm.iterator();
				removeDelFields.accept(itr);
				itr = prevalMeta.dataLossSubForm.iterator();
				removeDelFields.accept(itr);
				itr = prevalMeta.maxLenthSubForm.iterator();
				removeDelFields.accept(itr);
			}
			//To remove the subformfields which are part of data loss subform fields
			for (ComponentPreVal eachField : prevalMeta.dataLossSubForm) {
				// Applies the same removal at the subform level; subform entries have no further
				// children to prune.
				if (!prevalMeta.noDuplicatesSubForm.isEmpty() && prevalMeta.noDuplicatesSubForm.contains(eachField)) {
					prevalMeta.noDuplicatesSubForm.remove(eachField);
				}
				if (!prevalMeta.maxLenthSubForm.isEmpty() && prevalMeta.maxLenthSubForm.contains(eachField)) {
					prevalMeta.maxLenthSubForm.remove(eachField);
				}
			}

			interMediateMeta.put(appID, prevalMeta);
		}
	}

}
