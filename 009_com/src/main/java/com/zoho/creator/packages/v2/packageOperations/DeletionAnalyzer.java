/*
 * Builds two JSON arrays from the deleted patches in an AppMeta. One holds deletion entries; the
 * other holds renames for deleted components whose link name is still used by another patch.
 * execute first marks the tracked children of each deleted form as skipped and drops the tracked
 * children of each deleted subform field from the deleted-patch map. It then walks component types
 * in PackageConstants.getdeletionOrder(), orders each type's components by their deletion
 * dependencies, and passes every patch to one of two builders that append to the shared arrays.
 * setAppMeta must run before execute, and results are read through the two getters because execute
 * returns null.
 */
package com.zoho.creator.packages.v2.packageOperations;

import com.zoho.creator.cpa.clib.graph.Graph;
import com.zoho.creator.cpa.clib.graph.TopologicalSort;
import com.zoho.creator.cpa.clib.graph.Vertex;
import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.entitymodel.appcreator.Deleted_Component_Parent_Tracking;
import com.zoho.creator.entitymodel.appcreator.Deleted_Component_Tracking;
import com.zoho.creator.entitymodel.appcreator.Published_Component;
import com.zoho.creator.environment.metaobject.ZCDeletedComponentTracking;
import com.zoho.creator.environment.metaobject.ZCPublishedComponent;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.packages.v2.Exception.ADLMError;
import com.zoho.creator.packages.v2.Exception.GenerationException;
import com.zoho.creator.packages.v2.Exception.HandledADLMException;
import com.zoho.creator.packages.v2.Exception.HandledADLMException.ErrorDetails;
import com.zoho.creator.packages.v2.Logging.ADLMLogUtil;
import com.zoho.creator.packages.v2.patchMeta.AppMeta;
import com.zoho.creator.packages.v2.patchObjects.FormFieldPatch;
import com.zoho.creator.packages.v2.patchObjects.FormPatch;
import com.zoho.creator.packages.v2.patchObjects.Patch;
import com.zoho.creator.packages.v2.patchObjects.PortalProfilePatch;
import com.zoho.creator.packages.v2.patchObjects.ProfilePatch;
import com.zoho.creator.packages.v2.patchObjects.RolePatch;
import com.zoho.creator.packages.v2.patchObjects.SectionPatch;
import com.zoho.creator.packages.v2.util.PackageConstants;
import com.zoho.creator.packages.v2.util.PackageConstants.PackageComponentTypes;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Deque;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.function.BiConsumer;
import java.util.function.BiFunction;
import java.util.function.Function;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.Collectors;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Each instance gathers results in mutable fields across one execute run, so a fresh instance is
 * needed for every analysis.
 */
public class DeletionAnalyzer
{
	private static final Logger LOGGER = Logger.getLogger(DeletionAnalyzer.class.getName());
	/**
	 * Appended to the GEN error prefix so that GenerationExceptions raised here can be told apart
	 * in logs.
	 */
	private static final String TAG = "_DEL_ANALYZER_";
	
	/**
	 * Same suffix that deletionWithDependencies appends as a literal to a link name, giving the
	 * temporary name under which a clashing component is renamed and then deleted.
	 */
	public static final String DELETIONSTRING  = "#deleted"; // No I18N
	
	/**
	 * Entries are appended in processing order, so they follow the type order and the per-type
	 * dependency order chosen in execute.
	 */
	JSONArray finalDeletionJSON = new JSONArray();
	JSONArray finalRenameJSON = new JSONArray();
	AppMeta appMeta;
	
	/**
	 * Maps a component type value to the IDs whose deletion entry must not be emitted, because a
	 * deleted parent form already covers them; it is filled at the start of execute.
	 */
	Map<Integer, Set<Long>> patchesToBeSkipped = new HashMap<>();
	
	/**
	 * Creates the set on first use for a type; for example, adding (5, 10L) then (5, 11L) leaves
	 * {5: {10, 11}}, and adding 10L again changes nothing because a set ignores duplicates.
	 */
	BiConsumer<Integer,Long> addPatchesToBeSkipped = (type, compId) -> {
		if(patchesToBeSkipped.containsKey(type))
		{
			patchesToBeSkipped.get(type).add(compId);	
		}
		else
		{
			patchesToBeSkipped.put(type, new HashSet<>(Arrays.asList(compId)));																												
		}
	};
	
	/**
	 * Checks the key first, so a type that was never recorded gives false rather than failing on a
	 * null set.
	 */
	BiFunction<Integer, Long, Boolean> isSkippedPatch = (type, compId) -> patchesToBeSkipped.containsKey(type) && patchesToBeSkipped.get(type).contains(compId);
	
	/**
	 * Only link name and type are set by the constructor; the optional fields use chained setters
	 * that return this, and any left null are left out of the JSON.
	 */
	public class DeletionInputs{
		private String subFormName;
		private String transferToName;
		private String linkName;
		private int componentType;
		private String parentCompName;
		
		DeletionInputs(String linkName, int componentType){
			this.linkName = linkName;
			this.componentType = componentType;
		}
		
		public String getSubFormName() {
			return subFormName;
		}
		public DeletionInputs setSubFormName(String subFormName) {
			this.subFormName = subFormName;
			return this;
		}
		public String getTransferToName() {
			return transferToName;
		}
		public DeletionInputs setTransferToName(String transferToName) {
			this.transferToName = transferToName;
			return this;
		}
		public String getLinkName() {
			return linkName;
		}
		public void setLinkName(String linkName) {
			this.linkName = linkName;
		}
		public int getComponentType() {
			return componentType;
		}
		public void setComponentType(int componentType) {
			this.componentType = componentType;
		}
		public String getParentCompName() {
			return parentCompName;
		}
		public DeletionInputs setParentCompName(String parentCompName) {
			this.parentCompName = parentCompName;
			return this;
		} 
	}
	
	/**
	 * Renames fields as it writes them: parentCompName becomes "formLinkName" and subFormName
	 * becomes "subFormLinkName". For example, link "qty", type t and parent "Orders" give
	 * {"linkName":"qty","componentType":t,"formLinkName":"Orders"}.
	 */
	Function<DeletionInputs, JSONObject> constructDeleteJson =  (input) -> {
		
		JSONObject deletionJson = new JSONObject().put("linkName", input.getLinkName()).put("componentType", input.getComponentType());
		
		if(Objects.nonNull(input.parentCompName))
		{
			deletionJson.put("formLinkName", input.parentCompName); 
		}
		if(Objects.nonNull(input.subFormName))
		{
			deletionJson.put("subFormLinkName", input.subFormName); 
		}
		if(Objects.nonNull(input.transferToName))
		{
			deletionJson.put("transferToName", input.transferToName);
		}
		return deletionJson;
	};
	
	/**
	 * Returns a new instance on each call, so results from separate runs never mix.
	 */
	public static DeletionAnalyzer getInstance()
	{
		return new DeletionAnalyzer();
	}
	
	public JSONObject execute() throws Exception
	{
		// The empty-map default makes the loop run zero times when no forms were deleted.
		Collection<Patch> formPatches = appMeta.getDeletedPatchesMap().getOrDefault(PackageConstants.PackageComponentTypes.FORM, new HashMap<>()).values();
		
		Iterator<Patch> formPatchIterator = formPatches.iterator();
		while(formPatchIterator.hasNext())
		{
			Patch formPatch = formPatchIterator.next();
			ZCDeletedComponentTracking delComps = MetaManagerBeanImpl.getInstance().getDeletedComponentTracking(appMeta.getApplicationId());
			
			// Every tracked child of a deleted form goes into the skip set, so no separate
			// deletion entry is written for it. deletionWithDependencies still adds a rename entry
			// for such children.
			Iterator<Deleted_Component_Parent_Tracking> childComps = delComps.getDeletedComponentParentTrackingEntityWithParentID(formPatch.getComponentId());
			while(childComps.hasNext()) {
				Deleted_Component_Parent_Tracking childRow = childComps.next();
				Deleted_Component_Tracking delEntry = delComps.getDeletedComponentTrackingEntityWithPK(childRow.getDeletedComponentTrackingId());
				addPatchesToBeSkipped.accept(delEntry.getComponentType(), delEntry.getComponentId());
			}
		}
		
		// Copying the FORMFIELD map keeps the loop off the live map, because removal below can
		// drop FORMFIELD entries from it and would otherwise break iteration.
		if(appMeta.getDeletedPatchesMap().containsKey(PackageConstants.PackageComponentTypes.FORMFIELD))
		{
			HashMap<Long,Patch> fieldPatches = new HashMap<>(appMeta.getDeletedPatchesMap().get(PackageConstants.PackageComponentTypes.FORMFIELD));
			fieldPatches.forEach((compId, patch) -> {
				Patch errorPatch = patch;
				try 
				{
					// Only subform fields are processed; the cast assumes every FORMFIELD entry is
					// a FormFieldPatch.
					if(((FormFieldPatch) patch).isSubForm()) {
						ZCDeletedComponentTracking delComps = MetaManagerBeanImpl.getInstance().getDeletedComponentTracking(appMeta.getApplicationId());
						
						Iterator<Deleted_Component_Parent_Tracking> childComps = delComps.getDeletedComponentParentTrackingEntityWithParentID(patch.getComponentId());
						while(childComps.hasNext()) {
							Deleted_Component_Parent_Tracking childRow = childComps.next();
							Deleted_Component_Tracking delEntry = delComps.getDeletedComponentTrackingEntityWithPK(childRow.getDeletedComponentTrackingId());
							// Unlike a form's children, a subform's children are removed from the
							// deleted-patch map outright, so they get neither a deletion nor a
							// rename entry. If no map exists for the child's type, the null
							// dereference lands in the catch below.
							appMeta.getDeletedPatchesMap().get(PackageComponentTypes.fromValue(delEntry.getComponentType())).remove(delEntry.getComponentId());
						}
					}
				}
				catch(Exception e)
				{
					// A forEach lambda cannot throw checked exceptions. The GenerationException
					// built here is therefore caught by the inner catch, and what leaves the loop
					// is a RuntimeException wrapping the original cause.
					try
					{
						ErrorDetails errorDetails = ErrorDetails.getInstance();
						errorDetails.setVersionNo(appMeta.getVersionNo());

						String parentCompName = null;
						try {
							// If the parent lookup fails, it is logged and treated as having no
							// parent, so the component is reported as top-level.
							parentCompName = errorPatch.getParentComponentName();
						}catch(Exception ex) {
							LOGGER.log(Level.SEVERE, "Exception in fetching parent details", ex);
						}
						if(parentCompName != null) {
							errorDetails.setParent(new HandledADLMException.ErrorComponent(true, parentCompName, errorPatch.getParentComponentDisplayName(), errorPatch.getParentType()));
						}
						errorDetails.setComponent(new HandledADLMException.ErrorComponent(parentCompName == null, errorPatch.getLinkName(), errorPatch.getDisplayName(), PackageComponentTypes.fromValue(errorPatch.getComponentType())));

						throw GenerationException.getInstance(ADLMLogUtil.ADLMLoggerErrPrefix.GEN+TAG,e, EnvironmentUtil.getNextEnvironmentApp(appMeta.getApplicationId()), ADLMError.DELETION_CONSTRUCTION, errorDetails);
					}
					catch (Exception exp) 
					{
						throw new RuntimeException(e);
					}
				}
			});
		}
	
		// Types that are absent or empty in the deleted-patch map are passed over; the others are
		// processed fully, one type after another, in this fixed order.
		Iterator<PackageComponentTypes> deletionOrderIter = PackageConstants.getdeletionOrder().iterator();
		// Holds the patch last given to a builder so that the catch can name the component that
		// failed; it stays null if the failure comes before any dispatch.
		Patch errorPatch = null;
		try
		{
			while (deletionOrderIter.hasNext()) 
			{
				PackageComponentTypes type = deletionOrderIter.next();
				HashMap<Long,Patch> deletionPatches = appMeta.getDeletedPatchesMap().get(type);
				if(deletionPatches!= null && !deletionPatches.isEmpty()) 
				{
					List<Long> compList = new ArrayList<Long>(deletionPatches.keySet());
					// A single component needs no ordering, so the graph is built only when there
					// are two or more.
					if (compList.size()>1)
					{
						Graph<Long> dependancyGraph = new Graph<>(true);
						Iterator<Long> deletetioKeyItr = compList.iterator();
						while(deletetioKeyItr.hasNext())
						{
							Long compId =deletetioKeyItr.next();
							MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
							ZCPublishedComponent pcMeta = mmb.getPublishedComponents(appMeta.getApplicationId());
							// Dependencies are looked up only among the components deleted in this
							// same type, and each one found becomes an edge from the current
							// component to it.
							Iterator<Published_Component> depItr = pcMeta.getDeletionDepedencyFromComponentsList(compId, type.getIntValue(), compList);
							
							while (depItr.hasNext())
							{
								Published_Component row = depItr.next();
								dependancyGraph.addEdge(compId,row.getComponentId());
							}
						}
						TopologicalSort<Long> topSortHandle = new TopologicalSort<>();
						Deque<Vertex<Long>> deque = topSortHandle.topSort(dependancyGraph);
						// Only components that appear in some edge are vertices in the graph, so
						// components with no dependencies are missing from the sorted result.
						List<Long> dependantOrder = deque.stream().map(v -> v.getId()).collect(Collectors.toList());
						
						// The reversed sorted order comes first, then every missing component is
						// appended in its original key order. For example, with [A, B, C] and a
						// single edge A to B, a sort result of [A, B] reverses to [B, A] and
						// becomes [B, A, C].
						Collections.reverse(dependantOrder);
						for (Long compId: compList) 
						{
							if (!dependantOrder.contains(compId))
							{
								dependantOrder.add(compId);
							}
						}
						compList=dependantOrder;	
					}
					Iterator<Long> sortedPatchesItr = compList.iterator();
					while (sortedPatchesItr.hasNext())
					{
						Patch deletionPatch = deletionPatches.get(sortedPatchesItr.next());
						errorPatch = deletionPatch;
						// A patch whose link name is not used by another patch is deleted under
						// its own name; otherwise it goes through the rename-then-delete path.
						if(!hasAnotherCompWithSameName(deletionPatch)) 
						{
							deletionWithoutDependencies(deletionPatch);
						}
						else
						{
							deletionWithDependencies(deletionPatch);
						}
					}
				}
			}
		}	
		catch (Exception ex)
		{
			LOGGER.log(Level.SEVERE, "Exception in Deletion Analyzer", ex);

			ErrorDetails errorDetails = ErrorDetails.getInstance();
			errorDetails.setVersionNo(appMeta.getVersionNo());

			String parentCompName = null;
			// When errorPatch is null, this call throws, and the exception is logged and handled
			// as a missing parent; the null check below then leaves the component unset.
			try {
				parentCompName = errorPatch.getParentComponentName();
			}catch(Exception e) {
				LOGGER.log(Level.SEVERE, "Exception in fetching parent details", e);
			}
			if(parentCompName != null) {
				errorDetails.setParent(new HandledADLMException.ErrorComponent(true, parentCompName, errorPatch.getParentComponentDisplayName(), errorPatch.getParentType()));
			}
			if(errorPatch != null) {
				errorDetails.setComponent(new HandledADLMException.ErrorComponent(parentCompName == null, errorPatch.getLinkName(), errorPatch.getDisplayName(), PackageComponentTypes.fromValue(errorPatch.getComponentType())));
			}

			throw GenerationException.getInstance(ADLMLogUtil.ADLMLoggerErrPrefix.GEN+TAG,ex, EnvironmentUtil.getNextEnvironmentApp(appMeta.getApplicationId()), ADLMError.DELETION_CONSTRUCTION, errorDetails);
		}
		
		// Results are exposed only through getFinalDeletionJSON and getFinalRenameJSON.
		return null;
	}
	
	/**
	 * Builds a deletion entry that targets linkName + "#deleted" and always appends a rename entry
	 * from the original name to that name, even when the patch is in the skip set. For example, a
	 * field "status" yields the rename "status" to "status#deleted" and a deletion of
	 * "status#deleted".
	 */
	private void deletionWithDependencies(Patch deletionPatch) throws Exception
	{
		RenameAnalyzer renameAnalyser = new RenameAnalyzer();
		// These seven types live under a form, so the parent form's link name is looked up from
		// published components by the patch's parent ID and given to the rename builder.
		if(deletionPatch.getComponentType() == PackageConstants.PackageComponentTypes.FORMBUTTON.getIntValue() ||
				deletionPatch.getComponentType() == PackageConstants.PackageComponentTypes.FORMFIELD.getIntValue() ||
				deletionPatch.getComponentType() == PackageConstants.PackageComponentTypes.FORMRECORDSUMMARY.getIntValue() ||
				deletionPatch.getComponentType() == PackageConstants.PackageComponentTypes.CONTEXTUALMESSAGES.getIntValue() ||
				deletionPatch.getComponentType() == PackageConstants.PackageComponentTypes.DATASHARINGRULE.getIntValue() ||
				deletionPatch.getComponentType() == PackageConstants.PackageComponentTypes.APPROVAL_WORKFLOW.getIntValue() ||
				deletionPatch.getComponentType() == PackageConstants.PackageComponentTypes.BLUEPRINT_WORKFLOW.getIntValue())
		{
			ZCPublishedComponent zcpub = MetaManagerBeanImpl.getInstance().getPublishedComponents(deletionPatch.getZCApplication().getApplicationId());
			String parentName = zcpub.getPublishedComponentEntity(deletionPatch.getparentComponentId(),PackageComponentTypes.FORM.getIntValue()).getLinkName();
			renameAnalyser.setParentFormName(parentName);
			
			String subFormName = null;
			if (deletionPatch.getComponentType() == PackageConstants.PackageComponentTypes.FORMFIELD.getIntValue()) 
			{
				FormFieldPatch fieldPatch = (FormFieldPatch) deletionPatch;
				if (fieldPatch.isSubFormField())
				{
					// The rename is told the subform field's link name, while the deletion entry
					// below gets that field's label name from getFormField.
					String subFormNameForRename = zcpub.getPublishedComponentEntity(fieldPatch.getParentFieldForInlineSubformField(),PackageComponentTypes.FORMFIELD.getIntValue()).getLinkName();
					
					renameAnalyser.setSubFormName(subFormNameForRename);
					
					subFormName = MetaManagerBeanImpl.getInstance().getFormField(fieldPatch.getParentFieldForInlineSubformField()).getLabelName();  
				}
			}
			// The skip check guards only the deletion entry; the rename entry further down is
			// still added.
			if(!isSkippedPatch.apply(deletionPatch.getComponentType(),deletionPatch.getComponentId())) {
				finalDeletionJSON.put(constructDeleteJson.apply(new DeletionInputs(deletionPatch.getLinkName()+"#deleted",deletionPatch.getComponentType()).setParentCompName(deletionPatch.getParentComponentName()).setSubFormName(subFormName)));
			}
		}
		else
		{
			if(!isSkippedPatch.apply(deletionPatch.getComponentType(),deletionPatch.getComponentId())) {
				String transferToName=null;
				// Only roles, user profiles and portal profiles carry a transfer target, read
				// through a cast to their own patch class. Every other type leaves it null, so no
				// "transferToName" key is written.
				if(deletionPatch.getComponentType() == (PackageConstants.PackageComponentTypes.ROLE.getIntValue()) || deletionPatch.getComponentType() == (PackageConstants.PackageComponentTypes.USER_PROFILE.getIntValue())|| 
				   deletionPatch.getComponentType() == (PackageConstants.PackageComponentTypes.PORTAL_PROFILE.getIntValue()))
				{
					if(deletionPatch.getComponentType() == (PackageConstants.PackageComponentTypes.ROLE.getIntValue()))
					{
						transferToName = ((RolePatch) deletionPatch).getToMappedCompName();										
					}
					else if(deletionPatch.getComponentType() == (PackageConstants.PackageComponentTypes.USER_PROFILE.getIntValue()))
					{
						transferToName = ((ProfilePatch) deletionPatch).getToMappedCompName();										
					}
					else if(deletionPatch.getComponentType() == (PackageConstants.PackageComponentTypes.PORTAL_PROFILE.getIntValue()))
					{
						transferToName = ((PortalProfilePatch) deletionPatch).getToMappedCompName();										
					}
				}
				finalDeletionJSON.put(constructDeleteJson.apply(new DeletionInputs(deletionPatch.getLinkName()+"#deleted",deletionPatch.getComponentType()).setTransferToName(transferToName)));
			}
		}
		// Runs for every patch that reaches this method, whether or not it was skipped or sent
		// down the form-child branch.
		finalRenameJSON.put(renameAnalyser.renameJSONConstruction(deletionPatch.getLinkName(),deletionPatch.getLinkName()+"#deleted",deletionPatch.getComponentType()));
	}
	
	/**
	 * Works like deletionWithDependencies but keeps the original link name and adds no rename. It
	 * does nothing for skipped patches and takes the parent name straight from the patch instead
	 * of from published components.
	 */
	private void deletionWithoutDependencies(Patch deletionPatch) throws Exception
	{
		if(!isSkippedPatch.apply(deletionPatch.getComponentType(),deletionPatch.getComponentId())) {
			
			if(deletionPatch.getComponentType() == PackageConstants.PackageComponentTypes.FORMBUTTON.getIntValue() ||
					deletionPatch.getComponentType() == PackageConstants.PackageComponentTypes.FORMFIELD.getIntValue() ||
					deletionPatch.getComponentType() == PackageConstants.PackageComponentTypes.FORMRECORDSUMMARY.getIntValue() ||
					deletionPatch.getComponentType() == PackageConstants.PackageComponentTypes.CONTEXTUALMESSAGES.getIntValue() ||
					deletionPatch.getComponentType() == PackageConstants.PackageComponentTypes.DATASHARINGRULE.getIntValue() ||
					deletionPatch.getComponentType() == PackageConstants.PackageComponentTypes.APPROVAL_WORKFLOW.getIntValue() ||
					deletionPatch.getComponentType() == PackageConstants.PackageComponentTypes.BLUEPRINT_WORKFLOW.getIntValue())
			{
				String subFormName = null;
				if (deletionPatch.getComponentType() == PackageConstants.PackageComponentTypes.FORMFIELD.getIntValue())
				{
					FormFieldPatch fieldPatch = (FormFieldPatch) deletionPatch;
					if (fieldPatch.isSubFormField())
					{
						// For a field inside a subform, the deletion entry names the subform by
						// its parent field's label name.
						subFormName = MetaManagerBeanImpl.getInstance().getFormField(fieldPatch.getParentFieldForInlineSubformField()).getLabelName();
					}
				}
				finalDeletionJSON.put(constructDeleteJson.apply(new DeletionInputs(deletionPatch.getLinkName(),deletionPatch.getComponentType()).setParentCompName(deletionPatch.getParentComponentName()).setSubFormName(subFormName)));
			}
			else
			{
				String transferToName=null;
				if(deletionPatch.getComponentType() == (PackageConstants.PackageComponentTypes.ROLE.getIntValue()) || deletionPatch.getComponentType() == (PackageConstants.PackageComponentTypes.USER_PROFILE.getIntValue())|| 
						deletionPatch.getComponentType() == (PackageConstants.PackageComponentTypes.PORTAL_PROFILE.getIntValue()))
				{
					if(deletionPatch.getComponentType() == (PackageConstants.PackageComponentTypes.ROLE.getIntValue()))
					{
						transferToName = ((RolePatch) deletionPatch).getToMappedCompName();										
					}
					else if(deletionPatch.getComponentType() == (PackageConstants.PackageComponentTypes.USER_PROFILE.getIntValue()))
					{
						transferToName = ((ProfilePatch) deletionPatch).getToMappedCompName();										
					}
					else if(deletionPatch.getComponentType() == (PackageConstants.PackageComponentTypes.PORTAL_PROFILE.getIntValue()))
					{
						transferToName = ((PortalProfilePatch) deletionPatch).getToMappedCompName();										
					}
				}
				finalDeletionJSON.put(constructDeleteJson.apply(new DeletionInputs(deletionPatch.getLinkName(),deletionPatch.getComponentType()).setTransferToName(transferToName)));
			}
		}
	}
	
	/**
	 * Returns the live array, so changes made by a caller show up in later reads.
	 */
	public JSONArray getFinalDeletionJSON()
	{
		return finalDeletionJSON;
	}
	
	public JSONArray getFinalRenameJSON()
	{
		return finalRenameJSON;
	}
	
	/**
	 * Must be called before execute, whose first statement dereferences appMeta.
	 */
	public void setAppMeta(AppMeta appMeta)
	{
		this.appMeta = appMeta;
	}
	
	/**
	 * Collects the current patches that could share a name with the deleted one, chosen by its
	 * type. It returns true when any of them has a status other than RELATED and the same link
	 * name, and, for data sharing rules and approval or blueprint workflows, also the same parent
	 * ID.
	 */
	private boolean hasAnotherCompWithSameName(Patch delPatch) throws Exception
	{
		List<Patch> patchesList = new ArrayList<>();
		Long parentId = null;
		switch (delPatch.packageComponentTypes)
		{
			case CONTEXTUALMESSAGES: 
				{
					if (appMeta.getContextualMessages().containsKey(delPatch.getparentComponentId()))
					{
						patchesList.addAll(appMeta.getContextualMessages().get(delPatch.getparentComponentId()));
					}
					break;
				}
			case FORMFIELD:
				{
					
					// Fields are found through the web sections only; with no web configuration,
					// or when the parent form is in no section, the list stays empty and the
					// result is false.
					if (appMeta.getDeivceConfigMetas().containsKey(PackageConstants.DeviceType.WEB.getIntValue()))
					{
						Iterator<Patch> iterator = appMeta.getDeivceConfigMetas().get(PackageConstants.DeviceType.WEB.getIntValue()).getSectionsList().iterator();
						while (iterator.hasNext())
						{
							Patch secPatch = iterator.next();
							Optional<Patch> secCompPatch = ((SectionPatch)secPatch).getSectionComponentsList().stream().filter(eachCompPatch -> {
								try 
								{
									// Finds the section component that is the deleted field's
									// parent form; checked exceptions are wrapped the same way as
									// in execute because the filter is a lambda.
									return eachCompPatch.getComponentType()== PackageComponentTypes.FORM.getIntValue() && eachCompPatch.componentId.equals(delPatch.getparentComponentId());
								} catch (Exception e) {
									try
									{
										ErrorDetails errorDetails = ErrorDetails.getInstance();
										errorDetails.setVersionNo(appMeta.getVersionNo());
										
										String parentCompName = null;
										try {
											parentCompName = eachCompPatch.getParentComponentName();
										}catch(Exception ex) {
											LOGGER.log(Level.SEVERE, "Exception in fetching parent details", ex);
										}
										if(parentCompName != null) {
											errorDetails.setParent(new HandledADLMException.ErrorComponent(true, parentCompName, eachCompPatch.getParentComponentDisplayName(), eachCompPatch.getParentType()));
										}
										errorDetails.setComponent(new HandledADLMException.ErrorComponent(parentCompName == null, eachCompPatch.getLinkName(), eachCompPatch.getDisplayName(), PackageComponentTypes.fromValue(eachCompPatch.getComponentType())));

										throw GenerationException.getInstance(ADLMLogUtil.ADLMLoggerErrPrefix.GEN+TAG,e, EnvironmentUtil.getNextEnvironmentApp(appMeta.getApplicationId()), ADLMError.DELETION_CONSTRUCTION, errorDetails);
									}catch(Exception e1) {
										throw new RuntimeException(e);
									}
								}
							}).findFirst();
							if (secCompPatch.isPresent()) 	// Found with this section
							{
								// A subform field is compared only against the other fields of its
								// parent subform field, and a top-level field only against the
								// form's own fields.
								if (((FormFieldPatch)delPatch).isSubFormField())	// subform field 
								{
									Long parentFieldId = ((FormFieldPatch)delPatch).getParentFieldForInlineSubformField();
									FormFieldPatch parentFieldPatch = ((FormPatch)secCompPatch.get()).getFormFieldsMap().get(parentFieldId);
									
									if (parentFieldPatch != null)
									{
										patchesList.addAll(parentFieldPatch.getSubformFields());
									}
								}
								else	//	formDeatails
								{
									patchesList.addAll(((FormPatch)secCompPatch.get()).getFormFields());
								}
								// Leaves the section loop at the first section that holds the
								// parent form, so later sections are not searched.
								break;
							}
						}
					}
					break;
				}
				case FORMBUTTON: 
				{
					if (appMeta.getDeivceConfigMetas().containsKey(PackageConstants.DeviceType.WEB.getIntValue())) 
					{
						Iterator<Patch> iterator = appMeta.getDeivceConfigMetas().get(PackageConstants.DeviceType.WEB.getIntValue()).getSectionsList().iterator();
						while (iterator.hasNext())
						{
							Patch secPatch = iterator.next();
							Optional<Patch> secCompPatch = ((SectionPatch)secPatch).getSectionComponentsList().stream().filter(eachCompPatch -> {
								try 
								{
									return eachCompPatch.getComponentType() == PackageComponentTypes.FORM.getIntValue() && eachCompPatch.componentId.equals(delPatch.getparentComponentId());
								} catch (Exception e) {
									try
									{
										ErrorDetails errorDetails = ErrorDetails.getInstance();
										errorDetails.setVersionNo(appMeta.getVersionNo());
										
										String parentCompName = null;
										try {
											parentCompName = eachCompPatch.getParentComponentName();
										}catch(Exception ex) {
											LOGGER.log(Level.SEVERE, "Exception in fetching parent details", ex);
										}
										if(parentCompName != null) {
											errorDetails.setParent(new HandledADLMException.ErrorComponent(true, parentCompName, eachCompPatch.getParentComponentDisplayName(), eachCompPatch.getParentType()));
										}
										errorDetails.setComponent(new HandledADLMException.ErrorComponent(parentCompName == null, eachCompPatch.getLinkName(), eachCompPatch.getDisplayName(), PackageComponentTypes.fromValue(eachCompPatch.getComponentType())));
									
										throw GenerationException.getInstance(ADLMLogUtil.ADLMLoggerErrPrefix.GEN+TAG,e, EnvironmentUtil.getNextEnvironmentApp(appMeta.getApplicationId()), ADLMError.DELETION_CONSTRUCTION, errorDetails);
									}catch(Exception e1) {
										throw new RuntimeException(e);
									}
								}
							}).findFirst();
							if(secCompPatch.isPresent()) {
								// Only the buttons of the first matching web form are candidates;
								// the break then ends the section scan.
								patchesList.addAll(((FormPatch)secCompPatch.get()).getFormButtons());
								break;
							}
						}
					}
					break;
				}
				case FORMRECORDSUMMARY: {
					if (appMeta.getDeivceConfigMetas().containsKey(PackageConstants.DeviceType.WEB.getIntValue()))
					{
						Iterator<Patch> iterator = appMeta.getDeivceConfigMetas().get(PackageConstants.DeviceType.WEB.getIntValue()).getSectionsList().iterator();
						while (iterator.hasNext()) 
						{
							Patch secPatch = iterator.next();
							Optional<Patch> secCompPatch = ((SectionPatch)secPatch).getSectionComponentsList().stream().filter(eachCompPatch -> {
								try 
								{
									return eachCompPatch.getComponentType() == PackageComponentTypes.FORM.getIntValue() && eachCompPatch.componentId.equals(delPatch.getparentComponentId());
								} catch (Exception e) {
									try
									{
										ErrorDetails errorDetails = ErrorDetails.getInstance();
										errorDetails.setVersionNo(appMeta.getVersionNo());
										
										String parentCompName = null;
										try {
											parentCompName = eachCompPatch.getParentComponentName();
										}catch(Exception ex) {
											LOGGER.log(Level.SEVERE, "Exception in fetching parent details", ex);
										}
										if(parentCompName != null) {
											errorDetails.setParent(new HandledADLMException.ErrorComponent(true, parentCompName, eachCompPatch.getParentComponentDisplayName(), eachCompPatch.getParentType()));
										}
										errorDetails.setComponent(new HandledADLMException.ErrorComponent(parentCompName == null, eachCompPatch.getLinkName(), eachCompPatch.getDisplayName(), PackageComponentTypes.fromValue(eachCompPatch.getComponentType())));
									
										throw GenerationException.getInstance(ADLMLogUtil.ADLMLoggerErrPrefix.GEN+TAG,e, EnvironmentUtil.getNextEnvironmentApp(appMeta.getApplicationId()), ADLMError.DELETION_CONSTRUCTION, errorDetails);
									}catch(Exception e1) {
										throw new RuntimeException(e);
									}
								}
							}).findFirst();
							if (secCompPatch.isPresent())
							{
								// Record summaries are compared only within the parent form, which
								// is found in the same way as for fields and buttons.
								patchesList.addAll(((FormPatch)secCompPatch.get()).getFormRecordSummaries());
								break;
							}
						}
					}
					break;
				}
				case FUNCTION: 
				{
					if (appMeta.getWorkflowDsMeta()!= null) 
					{
						patchesList.addAll(appMeta.getWorkflowDsMeta().getAppFunctions());
					}
					break;
				}
				case ROLE:
				{
					if (appMeta.getPermissionDsMeta() != null) 
					{
						patchesList.addAll(appMeta.getPermissionDsMeta().getRoles());
					}
					break;
				}
				case USER_PROFILE:
				{
					if (appMeta.getPermissionDsMeta() != null) 
					{
						patchesList.addAll(appMeta.getPermissionDsMeta().getUserProfiles());
					}
					break;
				}
				case PORTAL_PROFILE:
				{
					if (appMeta.getPermissionDsMeta() != null) 
					{
						patchesList.addAll(appMeta.getPermissionDsMeta().getPortalProfiles());
					}
					break;
				}
				case BLUEPRINT_WORKFLOW:
				{
					if(appMeta.getWorkflowDsMeta() != null) {
						// Setting parentId limits the match to blueprints under the same parent,
						// so a same-named blueprint elsewhere does not count.
						parentId = delPatch.getparentComponentId();
						patchesList.addAll(appMeta.getWorkflowDsMeta().getBlueprints());
					}
					break;
				}
				case APPROVAL_WORKFLOW:
				{
					if(appMeta.getWorkflowDsMeta() != null) {
						parentId = delPatch.getparentComponentId();
						patchesList.addAll(appMeta.getWorkflowDsMeta().getApprovalWorkflows());
					}
					break;
				}
				// These four workflow kinds share one pool of candidates, so a name clash with any
				// of them counts regardless of which kind was deleted.
				case FORMWORKFLOW:
				case PAYMENT_WORKFLOW:
				case SCHEDULE_WORKFLOW:
				case REPORT_WORKFLOW:
				{
					if(appMeta.getWorkflowDsMeta() != null) {
						patchesList.addAll(appMeta.getWorkflowDsMeta().getFormWorkflows());
						patchesList.addAll(appMeta.getWorkflowDsMeta().getReportWorkflows());
						patchesList.addAll(appMeta.getWorkflowDsMeta().getPaymentWorkflows());
						patchesList.addAll(appMeta.getWorkflowDsMeta().getScheduleWorkflows());
					}
					break;
				}
				case LOCALIZATIONADDITION:
				{
					patchesList.addAll(appMeta.getLanguagePatches());
					break;
				}
				case WIDGET : 
				{
					// The key comes from the PackageComponentType enum in the util
					// PackageConstants class rather than the v2 one used elsewhere in this method.
					if (appMeta.getPreDsEntryPatches().containsKey(com.zoho.creator.packages.util.PackageConstants.PackageComponentType.WIDGET))
					{
						patchesList.addAll(appMeta.getPreDsEntryPatches().get(com.zoho.creator.packages.util.PackageConstants.PackageComponentType.WIDGET));
					}
					break;
				}
				case PAGE:
				case REPORT:
				case VIEW:
				case FORM:
				{
					// Pages, reports, views and forms are all compared against every web section
					// component, so a clash across these kinds counts.
					if (appMeta.getDeivceConfigMetas().containsKey(PackageConstants.DeviceType.WEB.getIntValue()))
					{
						appMeta.getDeivceConfigMetas().get(PackageConstants.DeviceType.WEB.getIntValue()).getSectionsList().forEach(secPatch -> {
							patchesList.addAll(((SectionPatch)secPatch).getSectionComponentsList());
						});
					}
					break;
				}
				case TABLETSECTION : 
				{
					// Tablet and mobile sections are compared only with sections of their own
					// device configuration.
					if (appMeta.getDeivceConfigMetas().containsKey(PackageConstants.DeviceType.TABLET.getIntValue()))
					{
						patchesList.addAll((appMeta.getDeivceConfigMetas().get(PackageConstants.DeviceType.TABLET.getIntValue()).getSectionsList()));
					}
					break;
				}
				case MOBILESECTION : 
				{
					if (appMeta.getDeivceConfigMetas().containsKey(PackageConstants.DeviceType.MOBILE.getIntValue()))
					{
						patchesList.addAll((appMeta.getDeivceConfigMetas().get(PackageConstants.DeviceType.MOBILE.getIntValue()).getSectionsList()));
					}
					break;
				}
				case SECTION:
				{
					if(appMeta.getDeivceConfigMetas().containsKey(PackageConstants.DeviceType.WEB.getIntValue()))
					{
						patchesList.addAll((appMeta.getDeivceConfigMetas().get(PackageConstants.DeviceType.WEB.getIntValue()).getSectionsList()));	
					}
					break;
				}
				case DATASHARINGRULE:
				{
					if(appMeta.getPermissionDsMeta() != null)
					{
						// Data sharing rules are compared only with rules under the same parent,
						// as with workflows above.
						parentId = delPatch.getparentComponentId();
						patchesList.addAll(appMeta.getPermissionDsMeta().getDataSharingRules());
					}
					break;
				}
			// Unlisted types leave the list empty, so they always take the path with no rename.
			default:
				break;
		}

		for (Patch patch :patchesList)
		{
			// RELATED patches are left out of the comparison, so only patches with another status
			// can cause a rename.
			Boolean resp = (!(patch.status.equals(PackageConstants.PatchStatus.RELATED)) && patch.getLinkName().equals(delPatch.getLinkName()));
			if(parentId != null)
			{
				// parentId is non-null only for the three parent-scoped types set above.
				resp  = resp && patch.getparentComponentId().equals(parentId);
			}
			if(resp)
			{
				return(true);
			}
		}
		return false;
	}
}
