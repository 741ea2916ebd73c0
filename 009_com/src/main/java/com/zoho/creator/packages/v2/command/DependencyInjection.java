/*
 * Works as a chain filter that decides, for each tracked package patch, which other components
 * must be deployed with it, and writes that list into the context's patchData as the patch's
 * "dependents" JSON. Deleted patches are matched to the components that reference them in
 * Published_Component_Reference. Other patches are passed to the sandbox operation for their
 * component type. The resulting per-app maps are flattened by addToDependency into arrays of
 * "type#id" keyed by production app link name. IP-address and location fields are merged into
 * their parent form. Sections whose changed child components overlap are linked to each other in
 * both directions.
 */
package com.zoho.creator.packages.v2.command;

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
import com.zoho.creator.cda.access.db.CDACriteria;
import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.entitymodel.appcreator.Application_Section;
import com.zoho.creator.entitymodel.appcreator.Published_Component;
import com.zoho.creator.environment.metaobject.ZCPublishedComponent;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.packages.v2.packageOperations.RenameAnalyzer;
import com.zoho.creator.packages.v2.patchObjects.FormFieldPatch;
import com.zoho.creator.packages.v2.patchObjects.FormPatch;
import com.zoho.creator.packages.v2.patchObjects.Patch;
import com.zoho.creator.packages.v2.sandboxoperations.SandboxOperations;
import com.zoho.creator.packages.v2.sandboxoperations.SectionOperation;
import com.zoho.creator.packages.v2.util.DependencyHolder;
import com.zoho.creator.packages.v2.util.PackageConstants;
import com.zoho.creator.packages.v2.util.PackageConstants.Dependency;
import com.zoho.creator.packages.v2.util.PackageConstants.FormFieldTypes;
import com.zoho.creator.packages.v2.util.PackageConstants.PackageComponentTypes;
import com.zoho.creator.packages.v2.util.PackageConstants.PatchStatus;
import com.zoho.creator.packages.v2.util.PublishedComponentProperty;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.Collectors;

import org.apache.commons.chain.Context;
import org.apache.commons.chain.Filter;
import org.apache.commons.collections.CollectionUtils;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Chain filter that has no fields of its own: all state arrives through the PatchObjectContext and
 * is written back into it and into the patches.
 */
public class DependencyInjection implements Filter {
	private static Logger logger = Logger.getLogger(DependencyInjection.class.getName());

	@Override
	public boolean execute(Context context) throws Exception {
		// The chain must supply a PatchObjectContext; any other Context fails this cast with a
		// ClassCastException.
		PatchObjectContext mainContext =  (PatchObjectContext )context;
		Long devAppID = mainContext.getApplicationId();		
		List<Patch> patches = mainContext.getTrackedPatches();
		HashMap<PackageComponentTypes, List<Patch>> componentWisePatches = mainContext.getComponentWisePatches();	
		
		// Published-component metadata for the development app stands for the state already
		// published. The deleted, form-field and section branches all compare against it.
		ZCPublishedComponent zcPubComp = MetaManagerBeanImpl.getInstance().getPublishedComponents(devAppID);
		SandboxOperations sandboxOperations = SandboxOperations.getInstance();
		// Dependents of IP-address and location fields, keyed by parent form "type#id", held until
		// that form's own patch is reached later in the loop.
		HashMap<String, JSONObject> pendingDependenciesAddition = new HashMap<>();
		
		for (Patch patch : patches) {
			PackageComponentTypes packageComponentType = patch.packageComponentTypes;
			// Same "componentType#componentId" format used for patchData keys and dependency
			// entries.
			String patchKey = patch.getComponentType()+"#"+patch.getComponentId();
				
			if (patch.getStatus().equals(PatchStatus.DELETED)) {
				// The holder is filled only by the query below. If that query throws, the holder
				// is still attached with whatever was collected before the failure.
				DependencyHolder dependencyHolderObj = DependencyHolder.getInstance(devAppID, patch.componentId);
				dependencyHolderObj.modifiedApps = mainContext.getModifiedApps();
				try {
					Published_Component pub = zcPubComp.getPublishedComponentEntity(patch.componentId, patch.getComponentType());
					SelectQuery query1 = new SelectQueryImpl(new Table("Published_Component_Reference"));
					query1.addSelectColumn(new Column("Published_Component_Reference","REF_PUBLISHED_COMPONENT_ID"));
					query1.addSelectColumn(new Column("Published_Component","PUBLISHED_COMPONENT_ID"));
					query1.addSelectColumn(new Column("Published_Component","COMPONENT_ID"));
					query1.addSelectColumn(new Column("Published_Component","APPLICATION_ID"));
					query1.addSelectColumn(new Column("Published_Component","COMPONENT_TYPE"));
					// Selects reference rows that point at the deleted component's published id.
					// The join below brings in the referring Published_Component, so each row
					// gives the component that depends on the deleted one.
					Criteria crit1 = CDACriteria.get(Column.getColumn("Published_Component_Reference", "REF_PUBLISHED_COMPONENT_ID"), pub.getPublishedComponentId(), 0);
					query1.setCriteria(crit1);
					query1.addJoin(new Join("Published_Component_Reference", "Published_Component", new String[] {"PUBLISHED_COMPONENT_ID"}, new String[] {"PUBLISHED_COMPONENT_ID"}, 2));
					DataObject dob1 = DataAccess.get(query1);
					Iterator<Row> published_comp_ref = dob1.getRows("Published_Component");
					while(published_comp_ref.hasNext())
					{
						Row published_comp_ref_row = published_comp_ref.next();
						Long compid = (Long) published_comp_ref_row.get("COMPONENT_ID");
						Integer compType = (Integer) published_comp_ref_row.get("COMPONENT_TYPE");
						Long appID = (Long) published_comp_ref_row.get("APPLICATION_ID");
						PackageComponentTypes ptype = PackageComponentTypes.fromValue(compType);	
						dependencyHolderObj.addDeletionDependencyComponent(appID, ptype, compid);
					}
				} catch (Exception e) {
					// A failed lookup is logged and not rethrown, so the deleted patch continues
					// with a partial or empty deletion list.
					logger.log(Level.SEVERE, "DELETION_DEPENDENCY NOT AVAILABLE::PATCH_COMPONENT_TYPE::: {0} :: PATCH_COMPONENTID:::{1}"
							, new Object[]{patch.packageComponentTypes, patch.componentId});
					logger.log(Level.SEVERE, e.getMessage());
				}
				patch.setDependencyHolder(dependencyHolderObj);
			} else {
				// Non-deleted patches get their dependencies from the operation registered for
				// their component type. This call must run before the block below, which reads
				// patch.dependencyHolder.
				sandboxOperations.operationsObject.get(packageComponentType).fillDependency(devAppID, patch, mainContext.getModifiedApps(),false);
				if(patch.packageComponentTypes.equals(PackageComponentTypes.FORMFIELD) && patch.status.equals(PackageConstants.PatchStatus.MODIFIED))
				{					
					FormFieldPatch formFieldPatch = (FormFieldPatch) patch;
					ZCFormField formField = MetaManagerBeanImpl.getInstance().getFormField(patch.componentId);
					boolean devEncrypted = formField.isEncrypted();
					boolean pubEncrypted = zcPubComp.isGivenPropertyEnabled(patch.componentId, PublishedComponentProperty.PCProperty.FIELDENCRYPTION, patch.packageComponentTypes);
					// Compares the development field with its published copy. If encryption
					// differs, the subtype differs, or the published field is a formula field,
					// every published dependent of the field is marked unreflective.
					boolean encryptionStatusChanged = devEncrypted != pubEncrypted;
					Published_Component pub_comp = zcPubComp.getPublishedComponentEntity(patch.componentId, patch.packageComponentTypes.getIntValue());
					FormFieldTypes currentType = FormFieldTypes.fromValue(pub_comp.getSubType());
					boolean typeChanged = formFieldPatch.getFormFieldSubType() != currentType.getIntValue();
					boolean formulaFieldMod = currentType.equals(FormFieldTypes.FORMULA_FIELD);
					if(encryptionStatusChanged || typeChanged || formulaFieldMod)									
					{
						Iterator<Published_Component> published_comp_ref = zcPubComp.getDeletionDepedencyFromComponentIdAndType(patch.componentId, patch.packageComponentTypes.getIntValue());
						while(published_comp_ref.hasNext())
						{
							Published_Component publishedComponents = published_comp_ref.next();
							Long compId= publishedComponents.getComponentId();
							PackageComponentTypes pType = PackageComponentTypes.fromValue(publishedComponents.getComponentType());								
							patch.dependencyHolder.addUnReflectiveComponent(devAppID, pType, compId);							
						}		
					}
				}
			}
			
			// The dependency map is nested as dependency kind → app id → component type → ids.
			// Each leaf id becomes one "type#id" entry under the dependent app's production link
			// name.
			for (Map.Entry<Dependency, HashMap<Long, HashMap<PackageComponentTypes, Set<Long>>>> dependentMap : patch
					.getDependencyHolder().getDependencyMap().entrySet()) {
				Map<Long, HashMap<PackageComponentTypes, Set<Long>>> set = dependentMap.getValue();

				if (!set.isEmpty()) {
					for (Map.Entry<Long, HashMap<PackageComponentTypes, Set<Long>>> entry : set.entrySet()) {
						Long dependentAppID = entry.getKey();
						String devAppName = MetaManagerBeanImpl.getInstance().getApplication(dependentAppID).getApplicationLinkName();
						// The dependent app's development link name is mapped to its production
						// counterpart, so entries are keyed by the production name.
						String productionAppName = EnvironmentUtil.getProductionAppLinkName(devAppName);

						Map<PackageComponentTypes, Set<Long>> mAP = entry.getValue();
						for (Map.Entry<PackageComponentTypes, Set<Long>> entry1 : mAP.entrySet()) {
							Set<Long> list = entry1.getValue();									
							Iterator<Long> dependentIter = list.iterator();
							int type = entry1.getKey().getIntValue();
							while (dependentIter.hasNext()) {
								Long id = dependentIter.next();
								addToDependency(patch, type, id, productionAppName);									
							}
						}
					}
				}
			}
			
			if(patch.packageComponentTypes.equals(PackageConstants.PackageComponentTypes.FORMFIELD)) {
				FormFieldPatch ffp = (FormFieldPatch) patch;
				// These fields do not get their own dependents entry; the continue statements skip
				// the write at the end of the loop. Their dependents join those of the parent form
				// instead.
				if(ffp.isIPAdressField() || ffp.isLocationField()) {	
					String parentFormPatchKey = PackageComponentTypes.FORM.getIntValue()+"#"+ffp.getparentComponentId();
					// If the form's entry already has "dependents" (for example because the form
					// patch came earlier in this loop), the field's list is merged straight in.
					// Otherwise it is stashed, and merged with any earlier stash for the same
					// form.
					if(mainContext.patchData.has(parentFormPatchKey) && mainContext.patchData.getJSONObject(parentFormPatchKey).has("dependents")) {
						JSONObject addedDependencies = addDependencies(patch.dependentJSON,mainContext.patchData.getJSONObject(parentFormPatchKey).getJSONObject("dependents"), mainContext.getModifiedApps());
						mainContext.patchData.getJSONObject(parentFormPatchKey).put("dependents", addedDependencies);
						continue;
					} else {
						pendingDependenciesAddition.put(parentFormPatchKey, pendingDependenciesAddition.containsKey(parentFormPatchKey) ? addDependencies(patch.dependentJSON, pendingDependenciesAddition.get(parentFormPatchKey), mainContext.getModifiedApps()) : patch.dependentJSON);
						continue;
					}					
				} 				
			}
			
			if(patch.packageComponentTypes.equals(PackageComponentTypes.FORM) && patch.status.equals(PatchStatus.DELETED)) {
				FormPatch currentFormPatch = (FormPatch) patch;
				if(currentFormPatch.isIntegrationForm()) {
					// Collects every added integration form. Errors are logged and treated as not
					// an integration form, so one failing patch does not stop the filter.
					List<FormPatch> addedFormPatches = patches.stream().filter(patch1 -> patch1.status.equals(PatchStatus.ADDED) && patch1.packageComponentTypes.equals(PackageComponentTypes.FORM)).map(FormPatch.class::cast).filter(patch1 -> {
						try {
							return patch1.isIntegrationForm();
						}
						catch(Exception e1) {
							logger.log(Level.SEVERE,e1.getMessage(),e1);
						}
						return false;
					}).collect(Collectors.toList());
					for(FormPatch addedFormPatch : addedFormPatches) {
						ZCForm form = MetaManagerBeanImpl.getInstance().getForm(addedFormPatch.getComponentId());
						ZCApplication stageAPP = MetaManagerBeanImpl.getInstance().getApplication(EnvironmentUtil.getNextEnvironmentApp(devAppID));
						// The stage form is found by the deleted patch's old link name. An added
						// form that shares its service module id is made dependent on the deleted
						// form.
						ZCForm stageForm = stageAPP.getForm(patch.getOldLinkName());
						if(form.getServiceModuleId().equals(stageForm.getServiceModuleId())) {
							addToDependency(addedFormPatch,patch.getComponentType(),patch.getComponentId(),EnvironmentUtil.getProductionAppLinkName(MetaManagerBeanImpl.getInstance().getApplication(devAppID).getApplicationLinkName()));
						}
					}
				}
			}
			
			// Applies dependents stashed by IP-address or location fields processed before this
			// form.
			if(pendingDependenciesAddition.containsKey(patchKey)) {
				patch.dependentJSON = addDependencies(patch.dependentJSON, pendingDependenciesAddition.get(patchKey), mainContext.getModifiedApps());
			}
			
			// Assumes patchData already holds an entry for every tracked patch's key; a missing
			// key makes getJSONObject throw.
			mainContext.patchData.getJSONObject(patchKey).put("dependents", patch.dependentJSON);
			
		}
		
		// RenameAnalyzer is a shared instance, so its three fields must be set before execute. It
		// runs after all dependents have been written to patchData.
		RenameAnalyzer renameAnalyzer = RenameAnalyzer.getInstance();
		renameAnalyzer.renamePatchesMap = mainContext.getLinkNameChangedPatches();
		renameAnalyzer.targetAppCompLinkNames = mainContext.getTargetAppCompLinkNames();
		renameAnalyzer.operation = RenameAnalyzer.Operation.DEPENDENCY_INJECTION;
		renameAnalyzer.execute();
		
		List<Patch> sectionPatchList = componentWisePatches.get(PackageComponentTypes.SECTION);
		// Cross-section links need at least two section patches; with zero or one the block is
		// skipped.
		if(sectionPatchList != null && sectionPatchList.size() >= 2) 
		{
			HashMap<Patch, Set<String>> sectionPatch_Vs_addedOrRemovedComps = new HashMap<>();
			ZCApplication devApp = MetaManagerBeanImpl.getInstance().getApplication(devAppID);
			for(Patch sectionPatch : sectionPatchList)
			{
				// Builds, for each section, the set of child link names that the change affects.
				// Added sections use all development children; modified sections use the symmetric
				// difference of development and published children; deleted sections use their
				// published children.
				if(sectionPatch.getStatus().equals(PackageConstants.PatchStatus.ADDED)) 
				{
					Set<String> devSectionCompLinkNames = getSectionChildCompLinkNames(devApp, sectionPatch.getLinkName());					
					sectionPatch_Vs_addedOrRemovedComps.put(sectionPatch, devSectionCompLinkNames);
				}
				else if(sectionPatch.getStatus().equals(PackageConstants.PatchStatus.MODIFIED)) 
				{
					Set<String> devSectionCompLinkNames = getSectionChildCompLinkNames(devApp, sectionPatch.getLinkName());
					Set<String> stageSectionCompLinkNames = getSectionChildCompLinkNames(zcPubComp, sectionPatch);
					// Example: development children {A,B} and published children {B,C} give {A,C},
					// the components moved in or out.
					sectionPatch_Vs_addedOrRemovedComps.put(sectionPatch, new HashSet<>(CollectionUtils.disjunction(devSectionCompLinkNames, stageSectionCompLinkNames)));
				}
				else //DELETED
				{
					Set<String> stageSectionCompLinkNames = getSectionChildCompLinkNames(zcPubComp, sectionPatch);
					sectionPatch_Vs_addedOrRemovedComps.put(sectionPatch, stageSectionCompLinkNames);
				}
			}
			
			// nextIndex stays one past the outer section's position, so each unordered pair is
			// checked once and a section is never compared with itself.
			int nextIndex = 1;
			for(Patch sectionPatch : sectionPatchList)
			{
				for(int i = nextIndex; i < sectionPatchList.size(); i ++)
				{
					// Example: section S1 gains form X and deleted section S2 held X. The
					// intersection {X} has size 1, so S1 and S2 each get the other as a dependent.
					int commonComponents = CollectionUtils.intersection(sectionPatch_Vs_addedOrRemovedComps.get(sectionPatch), sectionPatch_Vs_addedOrRemovedComps.get(sectionPatchList.get(i))).size();
					if(commonComponents > 0)
					{
						Patch sectionPatch2 = sectionPatchList.get(i);
						addToDependency(sectionPatch, sectionPatch2.getComponentType(), sectionPatch2.getComponentId(), EnvironmentUtil.getProductionAppLinkName(sectionPatch2.appLinkName));
						addToDependency(sectionPatch2, sectionPatch.getComponentType(), sectionPatch.getComponentId(), EnvironmentUtil.getProductionAppLinkName(sectionPatch.appLinkName));
					}					
				}
				nextIndex++;
			}
		}
		
		mainContext.setTrackedPatches(patches);
		// Returning false lets the chain carry on to the next command.
		return false;
	}

	/**
	 * Returning false leaves any exception raised in the chain unhandled.
	 */
	@Override
	public boolean postprocess(Context context, Exception exception) {
		return false;
	}

	
	/**
	 * Merges two dependents objects into a new one. Only app keys listed in modifiedApps are kept,
	 * and apps whose merged array is empty are omitted. Example: dep1 {"a":["3#1"]}, dep2
	 * {"a":["3#1","3#2"],"b":["4#5"]}, modifiedApps ["a"] → {"a":["3#1","3#2"]}.
	 */
	private JSONObject addDependencies(JSONObject dep1, JSONObject dep2, JSONArray modifiedApps) {
		
		JSONObject res = new JSONObject();
		  
		for (int i = 0 ; i < modifiedApps.length() ; i ++)
    	{
			JSONArray dep = new JSONArray();
    		String curModApp = modifiedApps.getString(i);
    		if(dep1.has(curModApp)) 
			{	
				// When only dep1 has the app, its array object itself is placed in the result
				// rather than a copy.
				dep = dep1.getJSONArray(curModApp);	
			}
			if(dep2.has(curModApp)) 
			{
				dep = concatArrayWithNoDuplicates(dep, dep2.getJSONArray(curModApp));
			}
			if(dep.length() !=0 ) 
			{
				res.put(curModApp, dep);
			}	
    	}
		return res;
	}

	/**
	 * Appends "depCompType#depCompId" to the host patch's array for the given app, creating the
	 * array if absent. It does not check for an existing entry, so a repeated call adds the same
	 * key again.
	 */
	public static void addToDependency(Patch hostPatch, int depCompType, Long depCompId, String depAppProdLinkName) throws Exception 
	{
			JSONArray depList= new JSONArray();
			String key = depCompType+"#"+depCompId;
			if(hostPatch.dependentJSON.has(depAppProdLinkName)) {
				// The existing value must be a JSONArray, or this cast throws.
				depList = (JSONArray) hostPatch.dependentJSON.get(depAppProdLinkName);
			}

			depList.put(key);
			hostPatch.dependentJSON.put(depAppProdLinkName,depList);		
		}
	
	/**
	 * Keeps arr1 in order, including any repeats it already holds, then appends each arr2 item not
	 * yet present. A repeat within arr2 is therefore added only once.
	 */
	private JSONArray concatArrayWithNoDuplicates(JSONArray arr1, JSONArray arr2) {
		ArrayList<Object> list = new ArrayList<>();
		for (int i = 0; i < arr1.length(); i++) {
			list.add(arr1.get(i));
		}
		for (int i = 0; i < arr2.length(); i++) {
			if (!list.contains(arr2.get(i))) {
				list.add(arr2.get(i));
			}
		}
		return new JSONArray(list);
	}
	
	/**
	 * Returns the link names of a section's child components in the given app. A child with no
	 * "comp_link_name" value adds the string "null".
	 */
	private Set<String> getSectionChildCompLinkNames(ZCApplication zcApp, String linkName) throws DataAccessException {
		Application_Section stageSection = zcApp.getApplicationSectionWebEntity(linkName);
		List<Map<String, Object>> secCompArray = SectionOperation.getCompArray(zcApp, stageSection);
		Set<String> sectionCompLinkNames = new HashSet<>();
		secCompArray.forEach(secComp -> sectionCompLinkNames.add(String.valueOf(secComp.get("comp_link_name"))));
		return sectionCompLinkNames;
	}
	
	/**
	 * Returns the link names of a section's children in the published state, read from the
	 * component's published dependents.
	 */
	private Set<String> getSectionChildCompLinkNames(ZCPublishedComponent zcPubComp, Patch sectionPatch) throws Exception {
		Iterator<Published_Component> childComps = zcPubComp.getDeletionDepedencyFromComponentIdAndType(sectionPatch.getComponentId(), sectionPatch.getComponentType());
		Set<String> sectionCompLinkNames = new HashSet<>();
		childComps.forEachRemaining(published_component -> sectionCompLinkNames.add(published_component.getLinkName()));
		return sectionCompLinkNames;
	}
	
}
