/*
 * Works out which components each patch of a development application depends on before the patches
 * move to the next environment. setFeatureDependency walks the patches: deleted ones get a
 * DependencyHolder filled from published reference rows, and the rest go through fillDependency to
 * the SandboxOperations handler for their component type. setADLMDependency then adds links
 * between patches: overlapping sections, deleted section fields, deleted profiles and pages that
 * point at deleted extension configurations. In the CHANGESET flow, dependencies are also written
 * into each patch's dependent JSON, as "type#id" strings grouped under production app link names.
 * addToADLMDependency reads the patch's DependencyHolder, which setFeatureDependency attaches, so
 * that holder must already be on the patch.
 */
package com.zoho.creator.packages.v2.util;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.edit.util.FormsBluePrintUtil;
import com.zoho.creator.entitymodel.appcreator.Application_Section;
import com.zoho.creator.entitymodel.appcreator.Published_Component;
import com.zoho.creator.environment.metaobject.ADLMMetaHolder;
import com.zoho.creator.environment.metaobject.PublishedComponentDetailsMeta;
import com.zoho.creator.environment.metaobject.ZCDeletedComponentTracking;
import com.zoho.creator.environment.metaobject.ZCPublishedComponent;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.packages.v2.packageOperations.RenameAnalyzer;
import com.zoho.creator.packages.v2.patchObjects.FormFieldPatch;
import com.zoho.creator.packages.v2.patchObjects.Patch;
import com.zoho.creator.packages.v2.sandboxoperations.SandboxOperations;
import com.zoho.creator.packages.v2.sandboxoperations.SectionOperation;
import com.zoho.creator.packages.v2.util.PackageConstants.CreatorComponentType;
import com.zoho.creator.packages.v2.util.PackageConstants.Dependency;
import com.zoho.creator.packages.v2.util.PackageConstants.DependencyFillFlow;
import com.zoho.creator.packages.v2.util.PackageConstants.PatchStatus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.BiConsumer;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.collections.CollectionUtils;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holds only static helpers; the logger is the only field.
 */
public class DependencyInjectionUtil {
	private static Logger logger = Logger.getLogger(DependencyInjectionUtil.class.getName());

	/**
	 * Fills a DependencyHolder for every patch and, in the CHANGESET flow, copies its result into
	 * patchData under the patch's "type#id" key. In that flow, patchData must already hold an
	 * object for each key, because getJSONObject throws otherwise. Errors on the deleted-patch
	 * path are logged and skipped, but errors from fillDependency on other patches propagate to
	 * the caller.
	 */
	public static void setFeatureDependency(Long devAppID, List<Patch> patches, JSONArray modifiedApps, DependencyFillFlow depFillFlow, JSONObject patchData, ADLMMetaHolder metaHolder) throws Exception {
		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		ZCPublishedComponent zcPub = metaHolder.getPublishedComponentMeta(devAppID);
		String appName = EnvironmentUtil.getProductionAppLinkName(mmb.getApplication(devAppID).getApplicationLinkName());
		ZCApplication stageAPP = mmb.getApplication(EnvironmentUtil.getNextEnvironmentApp(devAppID));
		// One input object is reused for all patches; only the patch and production link name are
		// reset per iteration, so anything else set on it carries over between patches.
		FillDependencyInputObject fillDepInput = new FillDependencyInputObject();
		fillDepInput.setAppId(devAppID);
		fillDepInput.setComponentPatchList(patches);
		fillDepInput.setDependencyFillFlow(depFillFlow);
		fillDepInput.setTargetApp(stageAPP);
		// Called once before the loop, so whatever it prepares is shared by every patch.
		fillDepInput.setDeviceTypeVsAppMenuVisibleComponentsMap();

		SandboxOperations sandboxOperations = new SandboxOperations();

		for (Patch patch : patches) {
			long startingMillis = System.currentTimeMillis();
			// For a component type of 3 and id 42, this gives "3#42", the key looked up in
			// patchData below.
			String patchKey = patch.getComponentType() + "#" + patch.getComponentId();
			if (patch.getStatus().equals(PatchStatus.DELETED)) {
				DependencyHolder dependencyHolderObj = DependencyHolder.getInstance(devAppID, patch.getComponentId());
				dependencyHolderObj.modifiedApps = modifiedApps;
				dependencyHolderObj.depFillFlow = depFillFlow;
				dependencyHolderObj.setADLMMetaHolder(metaHolder);
				try {
					getAndFillDeletionDependencies(patch, zcPub, dependencyHolderObj);
					// With the new blueprint property off, deleting the system field "Blueprint"
					// also runs the type-specific fillDependency, on top of the reference-based
					// deletion dependencies.
					if (patch.getStatus().equals(PatchStatus.DELETED) && patch.getCreatorComponentType().equals(CreatorComponentType.FORMFIELD)) {
						if (!FormsBluePrintUtil.isNewBluePrintPropertyEnabledForApp(devAppID)) {
							FormFieldPatch ffPatch = (FormFieldPatch) patch;
							if (ffPatch.isSystemField() && ffPatch.getLinkName().equals("Blueprint")) {
								fillDepInput.setProductionAppLinkName(appName);
								fillDepInput.setPatch(patch);
								DependencyInjectionUtil.fillDependency(fillDepInput, modifiedApps, metaHolder, sandboxOperations);
							}
						}

					}
				}
				catch (Exception e) {
					// getAndFillDeletionDependencies catches its own errors, so this catch mainly
					// sees failures from the blueprint branch; the patch still gets its holder
					// below.
					logger.log(Level.SEVERE, "DELETION_DEPENDENCY NOT AVAILABLE::PATCH_COMPONENT_TYPE::: {0} :: PATCH_COMPONENTID:::{1}", new Object[] { patch.getCreatorComponentType(), patch.getComponentId() });
					logger.log(Level.SEVERE, e.getMessage());
				}

				// Runs after any fillDependency call above, so the holder created at the top of
				// this branch is the one the patch keeps.
				patch.setDependencyHolder(dependencyHolderObj);
			}
			else {
				fillDepInput.setProductionAppLinkName(appName);
				fillDepInput.setPatch(patch);

				DependencyInjectionUtil.fillDependency(fillDepInput, modifiedApps, metaHolder, sandboxOperations);
			}

			// The conversion appends to the patch's dependent JSON, so it must run only once per
			// patch to avoid repeated entries.
			if (depFillFlow.equals(DependencyFillFlow.CHANGESET)) {
				DependencyInjectionUtil.dependencyMapToJSONConversion(patch);
				patchData.getJSONObject(patchKey).put("dependents", patch.getDependentJSON());
			}

			logger.log(Level.INFO, "Fill Dependency Time Taken {0} for Component:::{1}", new Object[] { System.currentTimeMillis() - startingMillis, patch.getPatchKey() });
		}

	}

	/**
	 * Adds dependencies between patches that no single patch's handler can see. The four maps go
	 * to the RenameAnalyzer singleton, which is executed before any dependency is added. Lists
	 * missing from componentWisePatches are treated as having no patches of that type.
	 */
	public static void setADLMDependency(Long devAppID, List<Patch> patches, JSONArray modifiedApps, DependencyFillFlow depFillFlow, HashMap<CreatorComponentType, List<Patch>> componentWisePatches, HashMap<CreatorComponentType, Map<Long, List<Patch>>> renamePatchesMap, HashMap<CreatorComponentType, Map<Long, Map<String, Patch>>> targetAppCompLinkNamesForSameParentGroup, HashMap<CreatorComponentType, Map<String, Patch>> targetAppCompLinkNames, ZCPublishedComponent zcPub, ZCDeletedComponentTracking zcDeletedCompTracking)
			throws Exception {
		long startingMillis = System.currentTimeMillis();
		logger.log(Level.INFO, "ADLM Fill Dependency Starts here:::{0}", new Object[] { startingMillis });
		RenameAnalyzer renameAnalyzer = RenameAnalyzer.getInstance();
		renameAnalyzer.renamePatchesMap = renamePatchesMap;
		renameAnalyzer.targetAppCompLinkNames = targetAppCompLinkNames;
		renameAnalyzer.targetAppCompLinkNames_SameParentGroup = targetAppCompLinkNamesForSameParentGroup;
		// CHANGESET selects the changeset injection mode; every other flow selects validation.
		renameAnalyzer.operation = depFillFlow.equals(PackageConstants.DependencyFillFlow.CHANGESET) ? RenameAnalyzer.Operation.CHANGESET_DEPENDENCY_INJECTION : RenameAnalyzer.Operation.VALIDATION_DEPENDENCY_INJECTION;
		renameAnalyzer.execute();

		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();

		List<Patch> sectionPatchList = componentWisePatches.get(CreatorComponentType.SECTION);
		List<Patch> sectionFieldsPatchList = componentWisePatches.get(CreatorComponentType.FORMFIELD);

		ZCApplication devApp = mmb.getApplication(devAppID);
		String productionAppLinkName = EnvironmentUtil.getProductionAppLinkName(devApp.getApplicationLinkName());

		// Sections whose added or removed child components overlap depend on each other
		if (sectionPatchList != null && sectionPatchList.size() >= 2) {
			// Each section maps to the child link names it gains or loses. ADDED uses the
			// development children, MODIFIED uses the symmetric difference of development and
			// published children, and any other status uses the published children. For example,
			// dev {a,b,c} and published {b,c,d} give {a,d}.
			HashMap<Patch, Set<String>> sectionPatch_Vs_addedOrRemovedComps = new HashMap<>();
			for (Patch sectionPatch : sectionPatchList) {
				if (sectionPatch.getStatus().equals(PatchStatus.ADDED)) {
					Set<String> devSectionCompLinkNames = getSectionChildCompLinkNames(devApp, sectionPatch.getLinkName());
					sectionPatch_Vs_addedOrRemovedComps.put(sectionPatch, devSectionCompLinkNames);
				}
				else if (sectionPatch.getStatus().equals(PatchStatus.MODIFIED)) {
					Set<String> devSectionCompLinkNames = getSectionChildCompLinkNames(devApp, sectionPatch.getLinkName());
					Set<String> stageSectionCompLinkNames = getSectionChildCompLinkNames(zcPub, sectionPatch);
					sectionPatch_Vs_addedOrRemovedComps.put(sectionPatch, new HashSet<>(CollectionUtils.disjunction(devSectionCompLinkNames, stageSectionCompLinkNames)));
				}
				else {
					Set<String> stageSectionCompLinkNames = getSectionChildCompLinkNames(zcPub, sectionPatch);
					sectionPatch_Vs_addedOrRemovedComps.put(sectionPatch, stageSectionCompLinkNames);
				}
			}

			// Each pair of sections is compared once; with three sections the pairs are (0,1),
			// (0,2) and (1,2). This relies on the for-each order matching list indexes.
			int nextIndex = 1;
			for (Patch sectionPatch : sectionPatchList) {
				for (int i = nextIndex; i < sectionPatchList.size(); i++) {
					int commonComponents = CollectionUtils.intersection(sectionPatch_Vs_addedOrRemovedComps.get(sectionPatch), sectionPatch_Vs_addedOrRemovedComps.get(sectionPatchList.get(i))).size();
					if (commonComponents > 0) {
						Patch sectionPatch2 = sectionPatchList.get(i);
						// The dependency is recorded in both directions, so either section pulls
						// in the other.
						DependencyInjectionUtil.addToADLMDependency(sectionPatch, sectionPatch2.getComponentType(), sectionPatch2.getComponentId(), productionAppLinkName, depFillFlow);
						DependencyInjectionUtil.addToADLMDependency(sectionPatch2, sectionPatch.getComponentType(), sectionPatch.getComponentId(), productionAppLinkName, depFillFlow);
					}
				}
				nextIndex++;
			}
		}

		// A deleted section field whose section still holds live fields of the form depends on the form's field order
		if (sectionFieldsPatchList != null) {
			for (Patch patch : sectionFieldsPatchList) {
				// The cast assumes every FORMFIELD patch is a FormFieldPatch.
				FormFieldPatch ffPatch = (FormFieldPatch) patch;
				if (patch.isDeletedPatch() && ffPatch.isSectionField()) {
					Long parentFormID = ffPatch.getImmediateParentComponentId();
					// Skips the check when the parent form itself is deleted.
					if (!zcDeletedCompTracking.isComponentDeleted(parentFormID, CreatorComponentType.FORM.getIntValue())) {
						ZCForm form = patch.getZCApplication().getForm(ffPatch.getImmediateParentComponentId());
						Iterator<Published_Component> dependency = zcPub.getDeletionDepedencyFromComponentIdAndType(patch.getComponentId(), patch.getComponentType());
						while (dependency.hasNext()) {
							Published_Component dep = dependency.next();
							if (dep.getComponentType() == CreatorComponentType.FORMFIELD.getIntValue() && !zcDeletedCompTracking.isComponentDeleted(dep.getComponentId(), dep.getComponentType())) {
								// One published dependent that is an undeleted field still present
								// in the development form is enough; break then stops the scan, so
								// the form-field-order dependency is added at most once per patch.
								if (form.getFormField(dep.getComponentId()) != null) {
									addToADLMDependency(patch, CreatorComponentType.FORMFIELDORDER.getIntValue(), ffPatch.getImmediateParentComponentId(), productionAppLinkName, depFillFlow);
									break;
								}
							}
						}
					}

				}
			}
		}

		// A deleted profile depends on the component its data is transferred to when that target
		// is not yet published. Because a BiConsumer cannot throw checked exceptions, failures are
		// rethrown unchecked and abort the whole method.
		BiConsumer<List<Patch>, CreatorComponentType> fillProfileDependency = (patchList, creatorComponentType) -> {
			if (patchList != null) {
				for (Patch profilePatch : patchList) {
					if (profilePatch.getStatus().equals(PatchStatus.DELETED)) {
						try {
							Long deletedTransferCompID = profilePatch.getDeletedComponentMeta().getDeletedTransferTrackingID(profilePatch.getComponentId(), profilePatch.getComponentType());
							if (!profilePatch.getZCPublishedComponentMeta().isComponentPublished(deletedTransferCompID, creatorComponentType.getIntValue())) {
								DependencyInjectionUtil.addToADLMDependency(profilePatch, creatorComponentType.getIntValue(), deletedTransferCompID, productionAppLinkName, depFillFlow);
							}
						}
						catch (Exception e) {
							logger.log(Level.SEVERE, e.toString());
							throw new RuntimeException(e);
						}

					}
				}
			}
		};

		fillProfileDependency.accept(componentWisePatches.get(CreatorComponentType.USER_PROFILE), CreatorComponentType.USER_PROFILE);
		fillProfileDependency.accept(componentWisePatches.get(CreatorComponentType.PORTAL_PROFILE), CreatorComponentType.PORTAL_PROFILE);

		// Modified or deleted pages that reference a deleted extension configuration depend on it
		if (zcDeletedCompTracking.getDeletedComponentTrackingEntitiesByType(CreatorComponentType.EXTENSION_CONFIGURATION.getIntValue()).hasNext()) {
			List<Patch> modifiedAndDeletedPagePatches = new ArrayList<>();
			List<Patch> deletedExtensionConfigPatches = new ArrayList<>();
			for (Patch patch : patches) {
				if (patch.getCreatorComponentType().equals(CreatorComponentType.PAGE)) {
					if (patch.getStatus().equals(PatchStatus.MODIFIED) || patch.getStatus().equals(PatchStatus.DELETED)) {
						modifiedAndDeletedPagePatches.add(patch);
					}
				}
				if (patch.getCreatorComponentType().equals(CreatorComponentType.EXTENSION_CONFIGURATION) && patch.getStatus().equals(PatchStatus.DELETED)) {
					deletedExtensionConfigPatches.add(patch);
				}
			}
			PublishedComponentDetailsMeta publishedComponentDetailsMeta = zcPub.getPublishedComponentDetailsMeta();
			for (Patch pagePatch : modifiedAndDeletedPagePatches) {
				Long pagePubCompId = zcPub.getPublishedComponentEntity(pagePatch.getComponentId(), pagePatch.getComponentType()).getPublishedComponentId();
				// Pages and extension configurations are matched by published component id, not
				// component id, because the reference entries are stored by published id.
				List<Long> referencedComponentList = publishedComponentDetailsMeta.getPublishedComponentReferenceEntriesFromPublishedCompID(pagePubCompId);
				for (Patch dependentExtensionPatch : deletedExtensionConfigPatches) {
					Long extConfigPubCompId = zcPub.getPublishedComponentEntity(dependentExtensionPatch.getComponentId(), dependentExtensionPatch.getComponentType()).getPublishedComponentId();
					if (referencedComponentList.contains(extConfigPubCompId)) {
						DependencyInjectionUtil.addToADLMDependency(pagePatch, CreatorComponentType.EXTENSION_CONFIGURATION.getIntValue(), dependentExtensionPatch.getComponentId(), productionAppLinkName, depFillFlow);
					}
				}
			}
		}

		// Logs the elapsed time, including the RenameAnalyzer run.
		logger.log(Level.INFO, "ADLM Fill Dependency Time Taken:::{0}", new Object[] { System.currentTimeMillis() - startingMillis });
	}

	/**
	 * Keeps the dependent JSON in the form {productionLinkName: ["type#id", ...]}. For example,
	 * type 5 and id 9 under "crm" appends "5#9" to the "crm" array, creating the array if needed.
	 * Duplicate keys are not filtered.
	 */
	public static void addToDependency(Patch hostPatch, int depCompType, Long depCompId, String depAppProdLinkName) throws Exception {
		JSONArray depList = new JSONArray();
		String key = depCompType + "#" + depCompId;
		if (hostPatch.getDependentJSON().has(depAppProdLinkName)) {
			// The existing array is appended to in place, so putting it back under the same key
			// leaves a single array.
			depList = (JSONArray) hostPatch.getDependentJSON().get(depAppProdLinkName);
		}
		depList.put(key);
		hostPatch.getDependentJSON().put(depAppProdLinkName, depList);
	}

	/**
	 * Always records the dependent in the host patch's holder, under the host patch's own
	 * application id. The JSON entry is written only for CHANGESET. The host patch must already
	 * have a DependencyHolder.
	 */
	public static void addToADLMDependency(Patch hostPatch, int depCompType, Long depCompId, String depAppProdLinkName, DependencyFillFlow depFillFlow) throws Exception {
		hostPatch.getDependencyHolder().addUnReflectiveComponent(hostPatch.getZCApplication().getApplicationId(), CreatorComponentType.fromValue(depCompType), depCompId);
		if (depFillFlow.equals(PackageConstants.DependencyFillFlow.CHANGESET)) {
			addToDependency(hostPatch, depCompType, depCompId, depAppProdLinkName);
		}

		logger.log(Level.INFO, "addToADLMDependency method::HostPatch{0}::DependentComponent::{1}::", new Object[] { hostPatch.getComponentType() + "#" + hostPatch.getComponentId(), depCompType + "#" + depCompId });
	}

	/**
	 * Reads the section's children from the development application through its web entity.
	 * String.valueOf turns a missing "comp_link_name" value into the text "null".
	 */
	private static Set<String> getSectionChildCompLinkNames(ZCApplication zcApp, String linkName) throws DataAccessException {

		Application_Section stageSection = zcApp.getApplicationSectionWebEntity(linkName);
		List<Map<String, Object>> secCompArray = SectionOperation.getCompArray(zcApp, stageSection);

		Set<String> sectionCompLinkNames = new HashSet<>();
		secCompArray.forEach(secComp -> sectionCompLinkNames.add(String.valueOf(secComp.get("comp_link_name"))));
		return sectionCompLinkNames;
	}

	/**
	 * Reads the section's published children from the section's deletion dependencies in the
	 * published metadata.
	 */
	private static Set<String> getSectionChildCompLinkNames(ZCPublishedComponent zcPubComp, Patch sectionPatch) throws Exception {
		Iterator<Published_Component> childComps = zcPubComp.getDeletionDepedencyFromComponentIdAndType(sectionPatch.getComponentId(), sectionPatch.getComponentType());
		Set<String> sectionCompLinkNames = new HashSet<>();
		childComps.forEachRemaining(published_component -> sectionCompLinkNames.add(published_component.getLinkName()));
		return sectionCompLinkNames;
	}

	/**
	 * Collects every published component whose reference rows point at this patch's published
	 * component, reading each one's id, type and application from the joined Published_Component
	 * table. Each one becomes a deletion dependency in the holder. Any exception is logged and
	 * swallowed, so the holder may be left partly filled.
	 */
	public static void getAndFillDeletionDependencies(Patch patch, ZCPublishedComponent zcPub, DependencyHolder dependencyHolderObj) {
		try {
			Published_Component pub = zcPub.getPublishedComponentEntity(patch.getComponentId(), patch.getComponentType());
			SelectQuery query1 = new SelectQueryImpl(new Table("Published_Component_Reference"));
			query1.addSelectColumn(new Column("Published_Component_Reference", "REF_PUBLISHED_COMPONENT_ID"));
			query1.addSelectColumn(new Column("Published_Component", "PUBLISHED_COMPONENT_ID"));
			query1.addSelectColumn(new Column("Published_Component", "COMPONENT_ID"));
			query1.addSelectColumn(new Column("Published_Component", "APPLICATION_ID"));
			query1.addSelectColumn(new Column("Published_Component", "COMPONENT_TYPE"));
			// Filters reference rows to those whose referenced id is this patch's published
			// component id.
			Criteria crit1 = ZCCriteria.get(Column.getColumn("Published_Component_Reference", "REF_PUBLISHED_COMPONENT_ID"), pub.getPublishedComponentId(), 0);
			query1.setCriteria(crit1);
			query1.addJoin(new Join("Published_Component_Reference", "Published_Component", new String[] { "PUBLISHED_COMPONENT_ID" }, new String[] { "PUBLISHED_COMPONENT_ID" }, 2));
			DataObject dob1 = DataAccess.get(query1);
			Iterator<Row> published_comp_ref = dob1.getRows("Published_Component");
			while (published_comp_ref.hasNext()) {
				Row published_comp_ref_row = published_comp_ref.next();
				Long compid = (Long) published_comp_ref_row.get("COMPONENT_ID");
				Integer compType = (Integer) published_comp_ref_row.get("COMPONENT_TYPE");
				Long appID = (Long) published_comp_ref_row.get("APPLICATION_ID");
				//ADDING TO DEPENDENCY
				CreatorComponentType ptype = CreatorComponentType.fromValue(compType);
				// App menus only take referencing components that are themselves deleted
				if (patch.getCreatorComponentType().equals(PackageConstants.CreatorComponentType.APPMENUWEB) || patch.getCreatorComponentType().equals(PackageConstants.CreatorComponentType.APPMENUMOBILE) || patch.getCreatorComponentType().equals(PackageConstants.CreatorComponentType.APPMENUTABLET)) {
					// Deletion status is checked in the referencing component's own application,
					// not in the patch's application.
					if (dependencyHolderObj.getADLMMetaHolder().getDeletedComponentMeta(appID).isComponentDeleted(compid, compType)) {
						dependencyHolderObj.addDeletionDependencyComponent(appID, ptype, compid);
					}
				}
				else {
					dependencyHolderObj.addDeletionDependencyComponent(appID, ptype, compid);
				}
			}
		}
		catch (Exception e) {
			logger.log(Level.SEVERE, "DELETION_DEPENDENCY NOT AVAILABLE::PATCH_COMPONENT_TYPE::: {0} :: PATCH_COMPONENTID:::{1}", new Object[] { patch.getCreatorComponentType(), patch.getComponentId() });
			logger.log(Level.SEVERE, e.getMessage());
		}
	}

	/**
	 * Creates the holder keyed by application, component, type and device type, and attaches it to
	 * the patch before dispatching. This lets the type's handler reach it through
	 * fillDepInput.getPatch(). Exceptions from the handler propagate.
	 */
	public static void fillDependency(FillDependencyInputObject fillDepInput, JSONArray modifiedApps, ADLMMetaHolder adlmMetaHolder, SandboxOperations sandboxOperations) throws Exception {
		long startingMillis = System.currentTimeMillis();
		CreatorComponentType type = fillDepInput.getPatch().getCreatorComponentType();
		// The device type is derived from the component type, so callers pass only the patch.
		DependencyHolder dependencyHolderObj = DependencyHolder.getInstance(fillDepInput.getAppId(), fillDepInput.getPatch().getComponentId(), type, PackageConstants.getDeviceType(type).getIntValue());
		dependencyHolderObj.modifiedApps = modifiedApps;
		dependencyHolderObj.depFillFlow = fillDepInput.getDependencyFillFlow();
		dependencyHolderObj.setADLMMetaHolder(adlmMetaHolder);
		fillDepInput.getPatch().setDependencyHolder(dependencyHolderObj);
		sandboxOperations.getOperation(type).fillDependency(fillDepInput);
		logger.log(Level.INFO, "Feature Team Fill Dependency Time Taken:::{0} for Component:::{1}", new Object[] { System.currentTimeMillis() - startingMillis, fillDepInput.getPatch().getPatchKey() });
	}

	/**
	 * Flattens the holder's nested map, which runs from dependency kind to application id to
	 * component type to ids, into "type#id" entries in the patch's dependent JSON. Each
	 * application id is turned into its production link name through its development link name.
	 * Every id is then appended with addToDependency.
	 */
	public static void dependencyMapToJSONConversion(Patch patch) throws Exception {
		for (Map.Entry<Dependency, HashMap<Long, HashMap<CreatorComponentType, Set<Long>>>> dependentMap : patch.getDependencyHolder().getDependencyMap().entrySet()) {
			Map<Long, HashMap<CreatorComponentType, Set<Long>>> set = dependentMap.getValue();
			// Empty per-kind maps are skipped, so no application lookup is made for them.
			if (!set.isEmpty()) {
				for (Map.Entry<Long, HashMap<CreatorComponentType, Set<Long>>> entry : set.entrySet()) {
					Long dependentAppID = entry.getKey();
					// The application is looked up once per application entry, not once per id.
					String devAppName = MetaManagerBeanImpl.getInstance().getApplication(dependentAppID).getApplicationLinkName();
					String productionAppName = EnvironmentUtil.getProductionAppLinkName(devAppName);
					Map<CreatorComponentType, Set<Long>> mAP = entry.getValue();
					for (Map.Entry<CreatorComponentType, Set<Long>> entry1 : mAP.entrySet()) {
						Set<Long> list = entry1.getValue();
						Iterator<Long> dependentIter = list.iterator();
						int type = entry1.getKey().getIntValue();
						while (dependentIter.hasNext()) {
							Long id = dependentIter.next();
							DependencyInjectionUtil.addToDependency(patch, type, id, productionAppName);
						}
					}
				}
			}
		}
	}

}
