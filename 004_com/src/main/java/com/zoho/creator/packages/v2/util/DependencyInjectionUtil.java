/*
 * Attaches dependency information to package patches. Deleted patches get the components that
 * reference their published record, read from the published reference table. Other patches get a
 * holder and are passed to a per-type sandbox operation. In the changeset flow, each holder's
 * dependency map is flattened into the patch's dependentJSON as "type#id" strings grouped by
 * production app link name. setADLMDependency runs the rename analyzer, links sections that share
 * added or removed children, and links deleted section fields to their parent form's field order.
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
import com.zoho.creator.entitymodel.appcreator.Application_Section;
import com.zoho.creator.entitymodel.appcreator.Published_Component;
import com.zoho.creator.environment.metaobject.ZCDeletedComponentTracking;
import com.zoho.creator.environment.metaobject.ZCPublishedComponent;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.packages.v2.packageOperations.RenameAnalyzer;
import com.zoho.creator.packages.v2.packageOperations.RenameAnalyzer.Operation;
import com.zoho.creator.packages.v2.patchObjects.FormFieldPatch;
import com.zoho.creator.packages.v2.patchObjects.Patch;
import com.zoho.creator.packages.v2.sandboxoperations.SandboxOperations;
import com.zoho.creator.packages.v2.sandboxoperations.SectionOperation;
import com.zoho.creator.packages.v2.util.PackageConstants.CreatorComponentType;
import com.zoho.creator.packages.v2.util.PackageConstants.Dependency;
import com.zoho.creator.packages.v2.util.PackageConstants.DependencyFillFlow;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.collections.CollectionUtils;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Only static helpers; the logger is the single piece of shared state.
 */
public class DependencyInjectionUtil
{
	
	private static Logger logger = Logger.getLogger(DependencyInjectionUtil.class.getName());
	
	/**
	 * metaMap must hold the published meta for devAppID, since zcPub is dereferenced for deleted
	 * patches. One input object and one SandboxOperations are reused across the whole loop, with
	 * only the patch and the production link name reset for each non-deleted patch.
	 */
	public static void setFeatureDependency(Long devAppID, List<Patch> patches, JSONArray modifiedApps, DependencyFillFlow depFillFlow, JSONObject patchData, Map<Long, ZCPublishedComponent> metaMap) throws Exception
	{
		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		ZCPublishedComponent zcPub = metaMap.get(devAppID);
		String appName = EnvironmentUtil.getProductionAppLinkName(mmb.getApplication(devAppID).getApplicationLinkName());
		// The target app is the next environment's copy of the dev app, set once for every patch.
		ZCApplication stageAPP = mmb.getApplication(EnvironmentUtil.getNextEnvironmentApp(devAppID.longValue()));
		FillDependencyInputObject fillDepInput = new FillDependencyInputObject();
		fillDepInput.setAppId(devAppID);
		fillDepInput.setComponentPatchList(patches);
		fillDepInput.setDependencyFillFlow(depFillFlow);
		fillDepInput.setTargetApp(stageAPP);
		SandboxOperations sandboxOperations = new SandboxOperations();
		for(Patch patch : patches)
		{
			long startingMillis = System.currentTimeMillis();
			// Key format matches addToDependency, e.g. type 2 and id 42 give "2#42". In the
			// changeset flow patchData must already contain this key, because org.json's
			// getJSONObject throws when it is absent.
			String patchKey = patch.getComponentType() + "#" +patch.getComponentId();
			if(patch.getStatus().equals(PackageConstants.PatchStatus.DELETED))
			{
				// Holders for deleted patches are built from only the app and component id, unlike
				// the typed holder in fillDependency.
				DependencyHolder dependencyHolderObj = DependencyHolder.getInstance(devAppID, patch.componentId);
				dependencyHolderObj.modifiedApps = modifiedApps;
				dependencyHolderObj.depFillFlow = depFillFlow;
				try
				{
					Published_Component pub = zcPub.getPublishedComponentEntity(patch.componentId, patch.getComponentType());
					SelectQuery query1 = new SelectQueryImpl(new Table("Published_Component_Reference"));
					query1.addSelectColumn(new Column("Published_Component_Reference", "REF_PUBLISHED_COMPONENT_ID"));
					query1.addSelectColumn(new Column("Published_Component", "PUBLISHED_COMPONENT_ID"));
					query1.addSelectColumn(new Column("Published_Component", "COMPONENT_ID"));
					query1.addSelectColumn(new Column("Published_Component", "APPLICATION_ID"));
					query1.addSelectColumn(new Column("Published_Component", "COMPONENT_TYPE"));
					// Selects reference rows whose REF_PUBLISHED_COMPONENT_ID points at the
					// deleted component's published record. The join then adds the referencing
					// component's id, app and type.
					Criteria crit1 = ZCCriteria.get(Column.getColumn("Published_Component_Reference", "REF_PUBLISHED_COMPONENT_ID"), pub.getPublishedComponentId(), 0);
					query1.setCriteria(crit1);
					query1.addJoin(new Join("Published_Component_Reference", "Published_Component",
                                                new String[] { "PUBLISHED_COMPONENT_ID" }, new String[] { "PUBLISHED_COMPONENT_ID" }, 2));
					DataObject dob1 = DataAccess.get(query1);
					Iterator<Row> published_comp_ref = dob1.getRows("Published_Component");
					// Each referencing component is recorded under its own application id, so
					// deletion dependencies can span several apps.
					while (published_comp_ref.hasNext())
					{
						Row published_comp_ref_row = published_comp_ref.next();
						Long compid = (Long) published_comp_ref_row.get("COMPONENT_ID");
						Integer compType = (Integer) published_comp_ref_row.get("COMPONENT_TYPE");
						Long appID = (Long) published_comp_ref_row.get("APPLICATION_ID");
						PackageConstants.CreatorComponentType ptype = PackageConstants.CreatorComponentType.fromValue(compType.intValue());
						dependencyHolderObj.addDeletionDependencyComponent(appID, ptype, compid);
					}
				}
				catch(Exception e)
				{
					logger.log(Level.SEVERE, "DELETION_DEPENDENCY NOT AVAILABLE::PATCH_COMPONENT_TYPE::: {0} :: PATCH_COMPONENTID:::{1}", new Object[]{patch.creatorComponentType, patch.componentId});
					logger.log(Level.SEVERE, e.getMessage());
				}
				patch.setDependencyHolder(dependencyHolderObj);
			}
			else
			{
				fillDepInput.setProductionAppLinkName(appName);
				fillDepInput.setPatch(patch);
				fillDependency(fillDepInput, modifiedApps, metaMap, sandboxOperations);
			}
			// Only the changeset flow writes JSON; other flows keep the dependencies solely in the
			// holder.
			if(depFillFlow.equals(PackageConstants.DependencyFillFlow.CHANGESET))
			{
				// The conversion appends to dependentJSON without checking for existing entries,
				// so it runs once per patch here.
				dependencyMapToJSONConversion(patch);
				patchData.getJSONObject(patchKey).put("dependents", patch.dependentJSON); 
			}
			logger.log(Level.INFO,"Fill Dependency Time Taken {0} for Component:::{1}", new Object[]{System.currentTimeMillis()-startingMillis, patch.getPatchKey()});
		}
	}
	
	/**
	 * The rename analyzer is configured and executed first; section and section-field analysis
	 * follows. Each patch passed to addToADLMDependency must already have a dependencyHolder.
	 */
	public static void setADLMDependency(Long devAppID, List<Patch> patches, JSONArray modifiedApps, DependencyFillFlow depFillFlow, 
										 HashMap<CreatorComponentType, List<Patch>> componentWisePatches, HashMap<CreatorComponentType, Map<Long, List<Patch>>> renamePatchesMap, 
										 HashMap<CreatorComponentType, Map<String, Patch>> targetAppCompLinkNames, ZCPublishedComponent zcPub, ZCDeletedComponentTracking zcDeletedCompTracking) throws Exception
	{
		long startingMillis = System.currentTimeMillis();
		logger.log(Level.INFO, "ADLM Fill Dependency Starts here:::{0}", new Object[]{Long.valueOf(startingMillis)});
		RenameAnalyzer renameAnalyzer = RenameAnalyzer.getInstance();
		renameAnalyzer.renamePatchesMap = renamePatchesMap;
		renameAnalyzer.targetAppCompLinkNames = targetAppCompLinkNames;
		// Changeset flow selects the changeset injection operation; every other flow selects
		// validation.
		renameAnalyzer.operation = depFillFlow.equals(PackageConstants.DependencyFillFlow.CHANGESET) ? Operation.CHANGESET_DEPENDENCY_INJECTION : Operation.VALIDATION_DEPENDENCY_INJECTION;
		renameAnalyzer.execute();
		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		List<Patch> sectionPatchList = componentWisePatches.get(CreatorComponentType.SECTION);
		List<Patch> sectionFieldsPatchList = componentWisePatches.get(CreatorComponentType.FORMFIELD);
		ZCApplication devApp = mmb.getApplication(devAppID);
		String productionAppLinkName = EnvironmentUtil.getProductionAppLinkName(devApp.getApplicationLinkName());
		// At least two section patches are needed to form a pair.
		if(sectionPatchList!=null && sectionPatchList.size()>=2)
		{
			HashMap<Patch, Set<String>> sectionPatch_Vs_addedOrRemovedComps = new HashMap<>();
			for(Patch sectionPatch : sectionPatchList) 
			{
				// Builds each section's changed-children set. Added sections contribute all dev
				// children, and modified sections contribute the symmetric difference of dev and
				// published children. Any other status contributes the published children.
				if(sectionPatch.getStatus().equals(PackageConstants.PatchStatus.ADDED))
				{
					Set<String> devSectionCompLinkNames = getSectionChildCompLinkNames(devApp, sectionPatch.getLinkName());
					sectionPatch_Vs_addedOrRemovedComps.put(sectionPatch, devSectionCompLinkNames);
				}
				else if(sectionPatch.getStatus().equals(PackageConstants.PatchStatus.MODIFIED))
				{
					Set<String> devSectionCompLinkNames = getSectionChildCompLinkNames(devApp, sectionPatch.getLinkName());
					Set<String> stageSectionCompLinkNames = getSectionChildCompLinkNames(zcPub, sectionPatch);
					// Example: dev children {a,b,c} and published {b,d} give {a,c,d}, meaning a
					// and c were added and d was removed.
					sectionPatch_Vs_addedOrRemovedComps.put(sectionPatch, new HashSet<String>(CollectionUtils.disjunction(devSectionCompLinkNames, stageSectionCompLinkNames)));
				}
				else
				{
					Set<String> stageSectionCompLinkNames = getSectionChildCompLinkNames(zcPub, sectionPatch);
					sectionPatch_Vs_addedOrRemovedComps.put(sectionPatch, stageSectionCompLinkNames);
				}
			}
			// Sections sharing added or removed child components depend on each other.
			int nextIndex = 1;
			for(Patch sectionPatch : sectionPatchList) 
			{
				// Starting at nextIndex compares each section only with later ones. For three
				// sections the pairs are (0,1), (0,2) and (1,2), each compared exactly once.
				for(int i=nextIndex; i<sectionPatchList.size(); i++)
				{
					int commonComponents = CollectionUtils.intersection(sectionPatch_Vs_addedOrRemovedComps.get(sectionPatch), sectionPatch_Vs_addedOrRemovedComps.get(sectionPatchList.get(i))).size();
					if(commonComponents>0)
					{
						Patch sectionPatch2 = sectionPatchList.get(i);
						// The link is recorded in both directions, so either section pulls in the
						// other.
						addToADLMDependency(sectionPatch, sectionPatch2.getComponentType(), sectionPatch2.getComponentId(), productionAppLinkName, depFillFlow);
						addToADLMDependency(sectionPatch2, sectionPatch.getComponentType(), sectionPatch.getComponentId(), productionAppLinkName, depFillFlow);
					}
				}
				nextIndex++;
			}
		}
		if(sectionFieldsPatchList != null)
		{
			for(Patch patch : sectionFieldsPatchList)
			{
				FormFieldPatch ffPatch = (FormFieldPatch) patch;
				// Only deleted fields that belong to a section are considered.
				if(patch.isDeletedPatch() && ffPatch.isSectionField())
				{
					Long parentFormID = ffPatch.getparentComponentId();
					// When the parent form is itself deleted, no field-order dependency is added.
					if(!zcDeletedCompTracking.isComponentDeleted(parentFormID, CreatorComponentType.FORM.getIntValue()))
					{
						ZCForm form = patch.getZCApplication().getForm(ffPatch.getparentComponentId());
						Iterator<Published_Component> dependency = zcPub.getDeletionDepedencyFromComponentIdAndType(patch.getComponentId(), patch.getComponentType());
						while(dependency.hasNext())
						{
							Published_Component dep = dependency.next();
							// The published deletion dependencies of the deleted field are scanned
							// for one that is a live form field still present in the form. The
							// first match adds a dependency on the form's field order, and break
							// stops further additions.
							if(dep.getComponentType().intValue() == CreatorComponentType.FORMFIELD.getIntValue() && !zcDeletedCompTracking.isComponentDeleted(dep.getComponentId(), dep.getComponentType()) && form.getFormField(dep.getComponentId()) != null)
							{
								addToADLMDependency(patch, CreatorComponentType.FORMFIELDORDER.getIntValue(), ffPatch.getparentComponentId(), productionAppLinkName, depFillFlow);
								break;
							}
						}
					}
				}
			}
		}	
		logger.log(Level.INFO, "ADLM Fill Dependency Time Taken:::{0}", new Object[]{Long.valueOf(System.currentTimeMillis() - startingMillis)});
	}
	
	/**
	 * Appends "type#id" under the given app link name in hostPatch.dependentJSON, creating the
	 * array on first use. Example: type 3, id 7, app "sales" gives {"sales":["3#7"]}. Duplicates
	 * are not filtered.
	 */
	public static void addToDependency(Patch hostPatch, int depCompType, Long depCompId, String depAppProdLinkName) throws Exception
	{
		JSONArray depList = new JSONArray();
		String key = depCompType + "#" + depCompId;
		if(hostPatch.dependentJSON.has(depAppProdLinkName))
		{
			// The existing array is mutated in place, so the put that follows only rebinds the
			// same array.
			depList = (JSONArray)hostPatch.dependentJSON.get(depAppProdLinkName);
		}
		depList.put(key);
		hostPatch.dependentJSON.put(depAppProdLinkName, depList);
	}
	
	/**
	 * The component is always stored in the holder as unreflective under the host patch's own
	 * application id. depAppProdLinkName is used only for the changeset JSON.
	 */
	public static void addToADLMDependency(Patch hostPatch, int depCompType, Long depCompId, String depAppProdLinkName, DependencyFillFlow depFillFlow) throws Exception
	{
		hostPatch.dependencyHolder.addUnReflectiveComponent(hostPatch.getZCApplication().getApplicationId(), CreatorComponentType.fromValue(depCompType), depCompId);
		if(depFillFlow.equals(DependencyFillFlow.CHANGESET))
		{
			addToDependency(hostPatch, depCompType, depCompId, depAppProdLinkName);
		}
	}
	
	/**
	 * Dev-side children come from the section's web entity through SectionOperation. A missing
	 * "comp_link_name" becomes the string "null" through String.valueOf.
	 */
	private static Set<String> getSectionChildCompLinkNames(ZCApplication zcApp, String linkName) throws DataAccessException 
	{
        Application_Section stageSection = zcApp.getApplicationSectionWebEntity(linkName);
        List<Map<String, Object>> secCompArray = SectionOperation.getCompArray(zcApp, stageSection);
        Set<String> sectionCompLinkNames = new HashSet<>();
        secCompArray.forEach(secComp -> sectionCompLinkNames.add(String.valueOf(secComp.get("comp_link_name"))));
        return sectionCompLinkNames;
    }
	
	/**
	 * Published-side children are the components returned as deletion dependencies of the section,
	 * collected by link name.
	 */
	private static Set<String> getSectionChildCompLinkNames(ZCPublishedComponent zcPubComp, Patch sectionPatch) throws Exception 
	{
        Iterator<Published_Component> childComps = zcPubComp.getDeletionDepedencyFromComponentIdAndType(sectionPatch.getComponentId(), sectionPatch.getComponentType());
        Set<String> sectionCompLinkNames = new HashSet<>();
        childComps.forEachRemaining(published_component -> sectionCompLinkNames.add(published_component.getLinkName()));
        return sectionCompLinkNames;
    }
	
	/**
	 * Builds a typed holder with the device type derived from the component type. It attaches the
	 * holder to the patch before delegating, so the type-specific operation can reach the holder
	 * through the input's patch.
	 */
	public static void fillDependency(FillDependencyInputObject fillDepInput, JSONArray modifiedApps, Map<Long, ZCPublishedComponent> metaMap, SandboxOperations sandboxOperations) throws Exception
	{
		long startingMillis = System.currentTimeMillis();
		CreatorComponentType type = fillDepInput.getPatch().creatorComponentType;
		DependencyHolder dependencyHolderObj = DependencyHolder.getInstance(fillDepInput.getAppId(), fillDepInput.getPatch().componentId, type, PackageConstants.getDeviceType(type).getIntValue());
		dependencyHolderObj.modifiedApps = modifiedApps;
		dependencyHolderObj.depFillFlow = fillDepInput.getDependencyFillFlow();
		dependencyHolderObj.setPublishedCompMetaMap(metaMap);
		fillDepInput.getPatch().setDependencyHolder(dependencyHolderObj);
		// getOperation(type) selects the handler for the patch's component type.
		sandboxOperations.getOperation(type).fillDependency(fillDepInput);
		logger.log(Level.INFO, "Feature Team Fill Dependency Time Taken:::{0} for Component:::{1}", new Object[] { Long.valueOf(System.currentTimeMillis() - startingMillis), fillDepInput.getPatch().getPatchKey() });
	}
	
	/**
	 * Walks the holder's map of Dependency to app id to component type to ids, and emits one
	 * "type#id" entry per id under the production link name of that id's app.
	 */
	public static void dependencyMapToJSONConversion(Patch patch) throws Exception
	{
		for(Map.Entry<Dependency, HashMap<Long, HashMap<CreatorComponentType,Set<Long>>>> dependentMap : patch.getDependencyHolder().getDependencyMap().entrySet())
		{	
			Map<Long,HashMap<CreatorComponentType,Set<Long>>> set = dependentMap.getValue();
			// Dependency kinds with no apps add nothing.
			if(!set.isEmpty())
			{
				for(Map.Entry<Long, HashMap<CreatorComponentType,Set<Long>>> entry : set.entrySet())
				{
					Long dependentAppID = entry.getKey();
					// Each dependent app id is resolved to its dev link name and then mapped to
					// the production name used as the JSON key.
					String devAppName = MetaManagerBeanImpl.getInstance().getApplication(dependentAppID).getApplicationLinkName();
					String productionAppName = EnvironmentUtil.getProductionAppLinkName(devAppName);
					Map<CreatorComponentType, Set<Long>> mAP = entry.getValue();
					for (Map.Entry<CreatorComponentType,Set<Long>> entry1 : mAP.entrySet())
					{
						Set<Long> list = entry1.getValue();
						Iterator<Long> dependentIter = list.iterator();
						int type = entry1.getKey().getIntValue();
						while(dependentIter.hasNext())
						{
							Long id = dependentIter.next();
							addToDependency(patch, type, id, productionAppName);
						}
					}
				}
			}
		}
	}

}
