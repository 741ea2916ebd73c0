/*
 * Builds the deletion list and the matching rename list for deleted components of an app, from the
 * deleted patches held in an AppMeta. execute first marks the children of deleted forms as skipped
 * and drops the patches of components under deleted subform base fields. It then walks component
 * types in the package deletion order and sorts each type's patches by their mutual deletion
 * dependencies. Each patch then goes to one of two emitters, depending on whether a live component
 * of the same kind already uses its link name. Callers must call setAppMeta before execute and
 * read the results through the two getters.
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
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.packages.v2.Exception.ADLMError;
import com.zoho.creator.packages.v2.Exception.GenerationException;
import com.zoho.creator.packages.v2.Exception.HandledADLMException;
import com.zoho.creator.packages.v2.Logging.ADLMLogUtil;
import com.zoho.creator.packages.v2.patchMeta.AppMeta;
import com.zoho.creator.packages.v2.patchMeta.DeviceConfigMeta;
import com.zoho.creator.packages.v2.patchObjects.FormFieldPatch;
import com.zoho.creator.packages.v2.patchObjects.FormPatch;
import com.zoho.creator.packages.v2.patchObjects.Patch;
import com.zoho.creator.packages.v2.patchObjects.PortalProfilePatch;
import com.zoho.creator.packages.v2.patchObjects.ProfilePatch;
import com.zoho.creator.packages.v2.patchObjects.RolePatch;
import com.zoho.creator.packages.v2.patchObjects.SectionPatch;
import com.zoho.creator.packages.v2.util.PackageConstants;
import com.zoho.creator.packages.v2.util.PackageConstants.CreatorComponentType;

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

public class DeletionAnalyzer{

	private static final Logger LOGGER=Logger.getLogger(DeletionAnalyzer.class.getName());
	/**
	 * Appended to the generation error prefix of every GenerationException raised in this class,
	 * so those errors can be traced to deletion analysis.
	 */
	private static final String TAG="_DEL_ANALYZER_";
	/**
	 * Suffix added to a link name when a live component of the same kind keeps the old name; for
	 * example "orders" is emitted for deletion as "orders#deleted".
	 */
	public static final String DELETIONSTRING="#deleted";


	/**
	 * Deletion entries in the order the patches are processed, built by constructDeleteJson; it is
	 * filled by execute and read back through getFinalDeletionJSON.
	 */
	JSONArray finalDeletionJSON = new JSONArray();
	/**
	 * Rename entries, one per patch that goes through deletionWithDependencies; each maps the
	 * plain link name to the suffixed one.
	 */
	JSONArray finalRenameJSON = new JSONArray();

	/**
	 * Source of every deleted patch, tracking row and published-component lookup used here;
	 * execute dereferences it at once, so it must be set first.
	 */
	AppMeta appMeta;

	/**
	 * Component ids whose deletion entry must not be emitted, keyed by the integer component type;
	 * execute fills it before any entry is built.
	 */
	Map<Integer,Set<Long>> patchesToBeSkipped = new HashMap<Integer,Set<Long>>();
	
	/**
	 * Adds one id under its type and creates the set on first use; because the ids sit in a set,
	 * marking the same id twice leaves a single entry.
	 */
	BiConsumer<Integer, Long> addPatchesToBeSkipped = (type,compId) ->{
		if(patchesToBeSkipped.containsKey(type)) {
			patchesToBeSkipped.get(type).add(compId);
		}else {
			Set<Long> list = new HashSet<Long>(Arrays.asList(compId));
			patchesToBeSkipped.put(type, list);
		}
	};
	
	/**
	 * True only when the type has a set and that set holds the id; for a type that was never
	 * marked the result is false, with no null lookup.
	 */
	BiFunction<Integer, Long, Boolean> isSkippedPatch =(type,compId) ->{
		return patchesToBeSkipped.containsKey(type) && patchesToBeSkipped.get(type).contains(compId);
	};
	
	/**
	 * Carries the inputs for one deletion entry; it is a non-static inner class, so it can only be
	 * created through an instance of the analyzer.
	 */
	public class DeletionInputs {
		private String subFormName;
		private String transferToName;
		private String linkName;
		private int componentType;
		private String parentCompName;
		
		/**
		 * Link name and component type are always written to the entry; the other three fields
		 * stay null unless set.
		 */
		DeletionInputs(String linkName,int componentType){
			this.linkName=linkName;
			this.componentType=componentType;
		}
		public String getSubFormName() {
			return subFormName;
		}
		/**
		 * The optional setters return this, so one expression can chain them while building the
		 * input passed to constructDeleteJson.
		 */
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
		 * Turns a DeletionInputs into one JSON deletion entry; optional keys are written only when
		 * their value is non-null, so an entry without a parent form carries no formLinkName key
		 * at all.
		 */
		Function<DeletionInputs, JSONObject> constructDeleteJson=  input ->{
			JSONObject deletionJson= new JSONObject();
			deletionJson.put("linkName", input.getLinkName());						//No I18N
			deletionJson.put("componentType", input.getComponentType());					//No I18N
			// Reads the fields directly rather than through the getters, which works because
			// DeletionInputs is an inner class of this analyzer.
			if(Objects.nonNull(input.parentCompName)) {
				deletionJson.put("formLinkName", input.parentCompName);					//No I18N
			}
			if(Objects.nonNull(input.subFormName)) {
				deletionJson.put("subFormLinkName", input.subFormName);					//No I18N
			}
			if(Objects.nonNull(input.transferToName)) {
				deletionJson.put("transferToName", input.transferToName);				//No I18N
			}
			
			return deletionJson;
		};
	
	
	/**
	 * Hands back a fresh analyzer each time, so the output arrays and skip marks of one run never
	 * carry over to another.
	 */
	public static DeletionAnalyzer getInstance() {
		return new DeletionAnalyzer();
	}

	/**
	 * The result is always null; callers read the outcome from getFinalDeletionJSON and
	 * getFinalRenameJSON after the call returns.
	 */
	public JSONObject execute() throws Exception{
		//Child components of deleted forms are skipped
		Collection<Patch> formPatches=((HashMap<Long,Patch>)appMeta.getDeletedPatchesMap().getOrDefault(PackageConstants.CreatorComponentType.FORM, new HashMap<Long,Patch>())).values();
		// Runs before the main loop so that, by the time entries are built, every tracked child of
		// a deleted form is already marked as skipped.
		Iterator<Patch> formPatchIterator= formPatches.iterator();
		while(formPatchIterator.hasNext()) {
			Patch formPatch=formPatchIterator.next();
			ZCDeletedComponentTracking delComps=appMeta.getDeletedComponentMeta();
			// Each parent-tracking row links the form's id to a deletion-tracking row, and that
			// row supplies the child's type and id.
			Iterator<Deleted_Component_Parent_Tracking> childComps=delComps.getDeletedComponentParentTrackingEntityWithParentID(formPatch.getComponentId());
			while (childComps.hasNext()) {
				Deleted_Component_Parent_Tracking childRow=childComps.next();
				Deleted_Component_Tracking delEntry=delComps.getDeletedComponentTrackingEntityWithPK(childRow.getDeletedComponentTrackingId());
				addPatchesToBeSkipped.accept(delEntry.getComponentType(), delEntry.getComponentId());
			}
		}
		//Remove the Formfield patches if parent part of subform is deleted.
		if(appMeta.getDeletedPatchesMap().containsKey(PackageConstants.CreatorComponentType.FORMFIELD)) {
			// Iterates a copy because the loop below removes entries from the maps inside
			// getDeletedPatchesMap, which may include the very FORMFIELD map being walked;
			// changing a HashMap during its own forEach would throw.
			HashMap<Long, Patch> fieldPatches=new HashMap<Long, Patch>( appMeta.getDeletedPatchesMap().get(PackageConstants.CreatorComponentType.FORMFIELD));
			try {
			fieldPatches.forEach((fieldCompId,patch) ->{
				//Lambdas can't throw checked exceptions, so failures are rethrown unchecked
				Patch failedPatch=patch;
				try {
					// Every patch in the FORMFIELD map is cast to FormFieldPatch; only subform
					// base fields have tracked children to remove.
					if(((FormFieldPatch)patch).is_SubForm_BaseField()) {
						ZCDeletedComponentTracking delComps=appMeta.getDeletedComponentMeta();
						Iterator<Deleted_Component_Parent_Tracking> childComps=delComps.getDeletedComponentParentTrackingEntityWithParentID(patch.getComponentId());
						while (childComps.hasNext()) {
							Deleted_Component_Parent_Tracking childRow=childComps.next();
							Deleted_Component_Tracking delEntry=delComps.getDeletedComponentTrackingEntityWithPK(childRow.getDeletedComponentTrackingId());
							// Removes each tracked child's patch from the map of its own type, so
							// those subform children never reach the dependency graph or the
							// output.
							appMeta.getDeletedPatchesMap().get(CreatorComponentType.fromValue(delEntry.getComponentType())).remove(delEntry.getComponentId());
						}
					}
				}catch(Exception ex) {
					// Builds error details naming the failing patch and its parent; if the parent
					// name lookup throws, it is logged and the component is reported without a
					// parent.
					try {
						HandledADLMException.ErrorDetails errorDetails=HandledADLMException.ErrorDetails.getInstance();
						errorDetails.setVersionNo(appMeta.getVersionNo());
						String parentCompName=null;
						try {
							parentCompName=failedPatch.getParentComponentName();
						} catch (Exception e) {
							LOGGER.log(Level.SEVERE,"Exception in fetching parent details",e);
						}
						if(parentCompName!=null) {
							errorDetails.setParent( new HandledADLMException.ErrorComponent(true, parentCompName, failedPatch.getParentComponentDisplayName(), failedPatch.getParentType()));
						}
						errorDetails.setComponent(new HandledADLMException.ErrorComponent(parentCompName==null,failedPatch.getLinkName(), failedPatch.getDisplayName(), CreatorComponentType.fromValue(failedPatch.getComponentType())));
						throw GenerationException.getInstance(ADLMLogUtil.ADLMLoggerErrPrefix.GEN+TAG, ex, EnvironmentUtil.getNextEnvironmentApp(appMeta.getApplicationId()), ADLMError.DELETION_CONSTRUCTION,errorDetails);
					}catch (Exception e1) {
						// The GenerationException is caught just above, so it is wrapped in a
						// RuntimeException to leave the lambda; if building the details itself
						// failed, the original exception is wrapped instead.
						throw new RuntimeException(e1 instanceof GenerationException ? e1 : ex);
					}
				}
			});
			} catch (RuntimeException re) {
				// Unwraps the GenerationException carried out of the lambda so callers get the
				// checked exception; any other runtime failure is rethrown as is.
				if(re.getCause() instanceof GenerationException) {
					throw (GenerationException) re.getCause();
				}
				throw re;
			}
		}
		
		
		
		// Types are handled one after another in this fixed order, so every patch of one type is
		// emitted before any patch of the next.
		Iterator<PackageConstants.CreatorComponentType> deletionOrderIter=PackageConstants.getdeletionOrder().iterator();
		//errorPatch variable declared for exception handling purpose
		Patch errorPatch=null;
		try {
			ZCPublishedComponent pcMeta=appMeta.getZcPub();
			while(deletionOrderIter.hasNext()) {
				PackageConstants.CreatorComponentType type=deletionOrderIter.next();
				// Reset for each type, so the error details name the patch being processed; if the
				// failure happens before any patch of the type is taken, it stays null.
				errorPatch=null;

				// Types with no deleted patches have no map here, so the null and empty checks
				// skip them.
				HashMap<Long, Patch> deletionPatches=(HashMap<Long, Patch>) appMeta.getDeletedPatchesMap().get(type);

				if(deletionPatches!=null && !deletionPatches.isEmpty()) {
					List<Long> compList=new ArrayList<Long>(deletionPatches.keySet());
					// A single patch needs no ordering and keeps the key order of the map.
					if(compList.size()>1) { //Construct Dependency Graph only if size > 1 as at least 2 elements
						Graph<Long> dependancyGraph=new Graph<Long>(true);
						Iterator<Long> deletetioKeyItr=compList.iterator(); 
						while(deletetioKeyItr.hasNext()) {
							Long compId=deletetioKeyItr.next();
							// Returns the published-component rows that compId depends on for
							// deletion, restricted to ids in compList, so edges never point
							// outside this type's patches.
							Iterator<Published_Component> depItr=pcMeta.getDeletionDepedencyFromComponentsList(compId,type.getIntValue(),compList);
							while(depItr.hasNext()) {
								Published_Component row=depItr.next();
								// Adds a directed edge from the component to each of its
								// dependencies; a component with no dependencies adds no edge.
								dependancyGraph.addEdge(compId, row.getComponentId());
							}
						}
						TopologicalSort<Long> topSortHandle=new TopologicalSort<Long>();
						// The ids are read from the deque in its own order and then reversed; for
						// example, if topSort yields [A, B], the order becomes [B, A].
						Deque<Vertex<Long>> deque=topSortHandle.topSort(dependancyGraph);
						List<Long> dependantOrder=deque.stream().map(v -> v.getId()).collect(Collectors.toList());
						Collections.reverse(dependantOrder);
						//Components not in the dependency graph are appended at the end
						for(Long compId:compList) {
							if(!dependantOrder.contains(compId)) {
								dependantOrder.add(compId);
							}
						}
						// With compList [A, B, C], a single edge A to B, and C never added to the
						// graph, the final order could be [B, A, C].
						compList=dependantOrder;
					}
					
					Iterator<Long> sortedPatchesItr=compList.iterator();
					while(sortedPatchesItr.hasNext()) {
						Patch deletionPatch=deletionPatches.get(sortedPatchesItr.next());
						errorPatch=deletionPatch;
						// When no live component of this kind has the same link name, the plain
						// name is deleted; otherwise the suffixed name is deleted and a rename
						// entry is added.
						if(!hasAnotherCompWithSameName(deletionPatch)) {
							deletionWithoutDependencies(deletionPatch);
						}
						else {
							//If there is another component of same patchcomp type with the same linkname,
							//Then pushdeletions and if the new component contains Old comp renamed then push renames
							deletionWithDependencies(deletionPatch);

						}
					}
				}
			}
		}catch(Exception ex) {
			// Any failure in graph building, sorting or entry construction ends up here, including
			// runtime exceptions raised inside hasAnotherCompWithSameName.
			LOGGER.log(Level.SEVERE, "Exception in Deletion Analyzer",ex);
			HandledADLMException.ErrorDetails errorDetails=HandledADLMException.ErrorDetails.getInstance();
			errorDetails.setVersionNo(appMeta.getVersionNo());
			String parentCompName=null;
			try {
				// A null errorPatch makes this call throw, which is caught and logged, leaving
				// parentCompName null.
				parentCompName=errorPatch.getParentComponentName();
			} catch (Exception e) {
				LOGGER.log(Level.SEVERE,"Exception in fetching parent details",e);
			}
			if(parentCompName!=null) {
				errorDetails.setParent( new HandledADLMException.ErrorComponent(true, parentCompName, errorPatch.getParentComponentDisplayName(), errorPatch.getParentType()));
			}
			// With no patch known, the error carries only the version number and, where present,
			// the parent.
			if(errorPatch!=null) {
				errorDetails.setComponent(new HandledADLMException.ErrorComponent(parentCompName==null,errorPatch.getLinkName(), errorPatch.getDisplayName(), CreatorComponentType.fromValue(errorPatch.getComponentType())));
			}

			throw GenerationException.getInstance(ADLMLogUtil.ADLMLoggerErrPrefix.GEN+TAG, ex, EnvironmentUtil.getNextEnvironmentApp(appMeta.getApplicationId()), ADLMError.DELETION_CONSTRUCTION,errorDetails);
		}
		// All output lives in the two instance arrays, so there is nothing to return.
		return null;

	}

	/**
	 * Emits a deletion entry under the suffixed name and always records a rename from the plain
	 * link name to the suffixed one, even when the deletion entry itself is skipped.
	 */
	private void deletionWithDependencies(Patch deletionPatch) throws Exception {
		RenameAnalyzer renameAnalyser = new RenameAnalyzer() ;
		//parent form name is needed for child components such as form buttons and fields.
		//Match the parent form based on parent component id.
		if(deletionPatch.getComponentType() == PackageConstants.CreatorComponentType.FORMBUTTON.getIntValue() ||
				deletionPatch.getComponentType() == PackageConstants.CreatorComponentType.FORMFIELD.getIntValue() ||
				deletionPatch.getComponentType() == PackageConstants.CreatorComponentType.FORMRECORDSUMMARY.getIntValue() ||
				deletionPatch.getComponentType() == PackageConstants.CreatorComponentType.CONTEXTUALMESSAGES.getIntValue() ||
				deletionPatch.getComponentType() == PackageConstants.CreatorComponentType.DATASHARINGRULE.getIntValue() ||
				deletionPatch.getComponentType() == PackageConstants.CreatorComponentType.APPROVAL_WORKFLOW.getIntValue() ||
				deletionPatch.getComponentType() == PackageConstants.CreatorComponentType.BLUEPRINT_WORKFLOW.getIntValue()) {
			ZCPublishedComponent zcpub=appMeta.getZcPub();
			// For child components, the parent form's link name comes from the published FORM
			// record found by the parent component id and is given to the rename analyzer.
			String parentName =zcpub.getPublishedComponentEntity(deletionPatch.getparentComponentId(), CreatorComponentType.FORM.getIntValue()).getLinkName();
			renameAnalyser.setParentFormName(parentName);
			String subFormName = null ;
			if(deletionPatch.getComponentType() == CreatorComponentType.FORMFIELD.getIntValue()) {
				FormFieldPatch fieldPatch = (FormFieldPatch) deletionPatch ;
				// For a subform subfield, the rename analyzer gets the subform field's published
				// link name, while the deletion entry gets that field's label from the current
				// form field metadata.
				if(fieldPatch.isSubForm_SubField()) {
					String subFormNameForRename = zcpub.getPublishedComponentEntity(fieldPatch.getParentFieldID_For_Subform_SubField(), CreatorComponentType.FORMFIELD.getIntValue()).getLinkName();
					renameAnalyser.setSubFormName(subFormNameForRename);
					subFormName = MetaManagerBeanImpl.getInstance().getFormField(fieldPatch.getParentFieldID_For_Subform_SubField()).getLabelName();
				}
			}
			// Skip marks come from execute, so children of deleted forms get no deletion entry
			// here; the rename entry below is still added.
			if(!isSkippedPatch.apply(deletionPatch.getComponentType(), deletionPatch.getComponentId())) {
				finalDeletionJSON.put(constructDeleteJson.apply(new DeletionInputs(deletionPatch.getLinkName()+DELETIONSTRING, deletionPatch.getComponentType())
							.setParentCompName(deletionPatch.getParentComponentName())
							.setSubFormName(subFormName)));
			}
		}

		else {
			if(!isSkippedPatch.apply(deletionPatch.getComponentType(), deletionPatch.getComponentId())) {
				String transferToName=null;

				// Roles, user profiles and portal profiles carry a transfer target, read from the
				// mapped component name of their own patch type; for every other type,
				// transferToName stays null and the key is left out.
				if(deletionPatch.getComponentType()==PackageConstants.CreatorComponentType.ROLE.getIntValue() ||
						deletionPatch.getComponentType()==PackageConstants.CreatorComponentType.USER_PROFILE.getIntValue()||
						deletionPatch.getComponentType()==PackageConstants.CreatorComponentType.PORTAL_PROFILE.getIntValue()) {
					if(deletionPatch.getComponentType()==PackageConstants.CreatorComponentType.ROLE.getIntValue()) {
						transferToName=((RolePatch)deletionPatch).getToMappedCompName();
					}else if(deletionPatch.getComponentType()==PackageConstants.CreatorComponentType.USER_PROFILE.getIntValue()) {
						transferToName=((ProfilePatch)deletionPatch).getToMappedCompName();
					}else if(deletionPatch.getComponentType()==PackageConstants.CreatorComponentType.PORTAL_PROFILE.getIntValue()) {
						transferToName=((PortalProfilePatch)deletionPatch).getToMappedCompName();
					}
				}
				finalDeletionJSON.put(constructDeleteJson.apply(new DeletionInputs(deletionPatch.getLinkName()+DELETIONSTRING, deletionPatch.getComponentType())
						.setTransferToName(transferToName)));
			}
		}
		// Runs for every patch that reaches this method, whatever its type or skip state.
		finalRenameJSON.put(renameAnalyser.renameJSONConstruction(deletionPatch.getLinkName() , deletionPatch.getLinkName()+DELETIONSTRING, deletionPatch.getComponentType()));

	}

	/**
	 * Emits a deletion entry under the plain link name; skipped patches produce nothing at all.
	 */
	private void deletionWithoutDependencies(Patch deletionPatch) throws Exception {
		if(!isSkippedPatch.apply(deletionPatch.getComponentType(), deletionPatch.getComponentId())) {
			if (deletionPatch.getComponentType() == PackageConstants.CreatorComponentType.FORMBUTTON.getIntValue() ||
					deletionPatch.getComponentType() == PackageConstants.CreatorComponentType.FORMFIELD.getIntValue() ||
					deletionPatch.getComponentType() == PackageConstants.CreatorComponentType.FORMRECORDSUMMARY.getIntValue() ||
					deletionPatch.getComponentType() == PackageConstants.CreatorComponentType.CONTEXTUALMESSAGES.getIntValue() ||
					deletionPatch.getComponentType() == PackageConstants.CreatorComponentType.DATASHARINGRULE.getIntValue() ||
					deletionPatch.getComponentType() == PackageConstants.CreatorComponentType.APPROVAL_WORKFLOW.getIntValue() ||
					deletionPatch.getComponentType() == PackageConstants.CreatorComponentType.BLUEPRINT_WORKFLOW.getIntValue()) {
				String subFormName = null ;
				if (deletionPatch.getComponentType() == CreatorComponentType.FORMFIELD.getIntValue()) {
					FormFieldPatch fieldPatch = (FormFieldPatch) deletionPatch;
					if (fieldPatch.isSubForm_SubField()) {
						Long parentId = fieldPatch.getParentFieldID_For_Subform_SubField();
						// When the parent subform field is itself tracked as deleted, its link
						// name comes from the published component record; otherwise the label
						// comes from the current form field metadata.
						if(appMeta.getDeletedComponentMeta().getDeletedComponentTrackingEntity(parentId, CreatorComponentType.FORMFIELD.getIntValue())!=null ) {
							subFormName = appMeta.getZcPub().getPublishedComponentEntity(parentId, CreatorComponentType.FORMFIELD.getIntValue()).getLinkName();
						}else {
							subFormName = MetaManagerBeanImpl.getInstance().getFormField( fieldPatch.getParentFieldID_For_Subform_SubField()).getLabelName();
						}
					}
				}
				// Child components carry the parent form name from the patch and, for subform
				// subfields, the subform name found above.
				finalDeletionJSON.put(constructDeleteJson.apply(new DeletionInputs(deletionPatch.getLinkName(), deletionPatch.getComponentType())
						.setParentCompName(deletionPatch.getParentComponentName())
						.setSubFormName(subFormName)));

			} else {
				String transferToName=null;
				if(deletionPatch.getComponentType()==PackageConstants.CreatorComponentType.ROLE.getIntValue() ||
						deletionPatch.getComponentType()==PackageConstants.CreatorComponentType.USER_PROFILE.getIntValue()||
						deletionPatch.getComponentType()==PackageConstants.CreatorComponentType.PORTAL_PROFILE.getIntValue()) {
					if(deletionPatch.getComponentType()==PackageConstants.CreatorComponentType.ROLE.getIntValue()) {
						transferToName=((RolePatch)deletionPatch).getToMappedCompName();
					}else if(deletionPatch.getComponentType()==PackageConstants.CreatorComponentType.USER_PROFILE.getIntValue()) {
						transferToName=((ProfilePatch)deletionPatch).getToMappedCompName();
					}else if(deletionPatch.getComponentType()==PackageConstants.CreatorComponentType.PORTAL_PROFILE.getIntValue()) {
						transferToName=((PortalProfilePatch)deletionPatch).getToMappedCompName();
					}
				}
				// Same transfer handling as in deletionWithDependencies, but without the deletion
				// suffix.
				finalDeletionJSON.put(constructDeleteJson.apply(new DeletionInputs(deletionPatch.getLinkName(), deletionPatch.getComponentType())
						.setTransferToName(transferToName)));
			}
		}
	}

	/**
	 * Holds entries only after execute has run; the live array is returned, so changes made by the
	 * caller show up in this analyzer.
	 */
	public JSONArray getFinalDeletionJSON() {
		return finalDeletionJSON;
	}

	/**
	 * Filled only through deletionWithDependencies; it stays empty when no deleted component
	 * shares a name with a live one.
	 */
	public JSONArray getFinalRenameJSON() {
		return finalRenameJSON;
	}

	/**
	 * Must be called before execute, since every lookup in this class goes through appMeta.
	 */
	public void setAppMeta(AppMeta appMeta) {
		this.appMeta = appMeta;
	}
	/**
	 * Checks whether another component of the same type has the same link name
	 * @param delPatch
	 * @return
	 * @throws Exception 
	 */
	private boolean hasAnotherCompWithSameName(Patch delPatch) throws Exception {
		// Candidates of the same kind are gathered into patchesList by component type; parentId is
		// set only for kinds that must also match on parent component id.
		List<Patch> patchesList=new ArrayList<>();
		Long parentId=null;
			// Types not listed here gather no candidates, so the method returns false for them.
			switch(delPatch.creatorComponentType) {
			case FORM:
			case VIEW:
			case REPORT:
			case PAGE:
				// Forms, views, reports and pages are all matched against every component listed
				// in the web sections, without checking the type.
				if(appMeta.getDeivceConfigMetas().containsKey(PackageConstants.DeviceType.WEB.getIntValue())) {
					appMeta.getDeivceConfigMetas().get(PackageConstants.DeviceType.WEB.getIntValue()).getSectionsList()
					.forEach(sectionPatch -> {
						patchesList.addAll(((SectionPatch)sectionPatch).getSectionComponentsList());
					});
				}
				break;
			case FORMWORKFLOW:
			case REPORT_WORKFLOW:
			case SCHEDULE_WORKFLOW:
			case PAYMENT_WORKFLOW:
				if(appMeta.getWorkflowDsMeta()!=null) {
					patchesList.addAll(appMeta.getWorkflowDsMeta().getFormWorkflows());
					patchesList.addAll(appMeta.getWorkflowDsMeta().getReportWorkflows());
					patchesList.addAll(appMeta.getWorkflowDsMeta().getPaymentWorkflows());
					patchesList.addAll(appMeta.getWorkflowDsMeta().getScheduleWorkflows());
				}
				break;
			case APPROVAL_WORKFLOW:
				if(appMeta.getWorkflowDsMeta()!=null) {
					// Approval workflows, blueprints and data sharing rules are scoped to the
					// parent: a candidate named "approve" under parent 11 does not match a deleted
					// "approve" under parent 10.
					parentId=delPatch.getparentComponentId();
					patchesList.addAll(appMeta.getWorkflowDsMeta().getApprovalWorkflows());
				}
				break;
			case BLUEPRINT_WORKFLOW:
				if(appMeta.getWorkflowDsMeta()!=null) {
					parentId=delPatch.getparentComponentId();
					// Blueprints and sections marked DELETED are filtered out, so a deleted one
					// can never count as a live component with the same name.
					patchesList.addAll(appMeta.getWorkflowDsMeta().getBlueprints().stream().filter(bpPatch -> !bpPatch.getStatus().equals(PackageConstants.PatchStatus.DELETED)).collect(Collectors.toList()));
				}
				break;
			case FUNCTION:
				if(appMeta.getWorkflowDsMeta()!=null) {
					patchesList.addAll(appMeta.getWorkflowDsMeta().getAppFunctions());
				}
				break;
			case CONTEXTUALMESSAGES:
				// Contextual messages are already grouped by parent id, so no parentId filter is
				// needed for them.
				if(appMeta.getContextualMessages().containsKey(delPatch.getparentComponentId())) {
					patchesList.addAll(appMeta.getContextualMessages().get(delPatch.getparentComponentId()));
				}
				break;
			case DATASHARINGRULE:
				if(appMeta.getPermissionDsMeta()!=null) {
					parentId=delPatch.getparentComponentId();
					patchesList.addAll(appMeta.getPermissionDsMeta().getDataSharingRules());
				}
				break;
			case FORMBUTTON:
				if(appMeta.getDeivceConfigMetas().containsKey(PackageConstants.DeviceType.WEB.getIntValue())) {
					for(Patch secPatch:appMeta.getDeivceConfigMetas().get(PackageConstants.DeviceType.WEB.getIntValue()).getSectionsList()) {
						// Finds the FORM in a web section whose id equals the deleted button's
						// parent id; only that form's buttons that are not marked DELETED become
						// candidates.
						Optional<Patch> secCompPatch= ((SectionPatch)secPatch).getSectionComponentsList()
								.stream().filter(eachCompPatch -> {
			                       try{
			                            return eachCompPatch.getComponentType() == PackageConstants.CreatorComponentType.FORM.getIntValue() &&
			                                    eachCompPatch.componentId.equals(delPatch.getparentComponentId());
			                       }catch(Exception e){
			                    	   //Exceptions cannot be thrown inside stream, so wrapping around with HandledADLMException
			                    	   try {
			                    		   HandledADLMException.ErrorDetails errorDetails=HandledADLMException.ErrorDetails.getInstance();
										   errorDetails.setVersionNo(appMeta.getVersionNo());
										   String parentCompName=null;
										   try {
											   parentCompName=eachCompPatch.getParentComponentName();
										   } catch (Exception ex) {
											   LOGGER.log(Level.SEVERE,"Exception in fetching parent details",ex);
										   }
										   if(parentCompName!=null) {
											   errorDetails.setParent( new HandledADLMException.ErrorComponent(true, parentCompName, eachCompPatch.getParentComponentDisplayName(), eachCompPatch.getParentType()));
										   }
										   errorDetails.setComponent(new HandledADLMException.ErrorComponent(parentCompName==null,eachCompPatch.getLinkName(), eachCompPatch.getDisplayName(), CreatorComponentType.fromValue(eachCompPatch.getComponentType())));
			                    		   throw GenerationException.getInstance(ADLMLogUtil.ADLMLoggerErrPrefix.GEN+TAG, e, EnvironmentUtil.getNextEnvironmentApp(appMeta.getApplicationId()), ADLMError.DELETION_CONSTRUCTION,errorDetails);
			                    	   }catch (Exception e1) {
											// The GenerationException thrown just above lands in
											// this catch, so what leaves the filter is a
											// RuntimeException wrapping the original exception e;
											// execute's outer catch then turns it into a
											// GenerationException.
											throw new RuntimeException(e);
									   }
			                    	   
			                       }
			                    }).findFirst();
						if(secCompPatch.isPresent()) {
							patchesList.addAll(((FormPatch)secCompPatch.get()).getFormButtons().stream().filter(buttonPatch -> !buttonPatch.getStatus().equals(PackageConstants.PatchStatus.DELETED)).collect(Collectors.toList()));
							break;//Break outer sectionLoop
						}
					}
				}
				break;
			case FORMFIELD:
				if(appMeta.getDeivceConfigMetas().containsKey(PackageConstants.DeviceType.WEB.getIntValue())) {
					for(Patch secPatch:appMeta.getDeivceConfigMetas().get(PackageConstants.DeviceType.WEB.getIntValue()).getSectionsList()) {
						Optional<Patch> secCompPatch= ((SectionPatch)secPatch).getSectionComponentsList()
								.stream().filter(eachCompPatch -> {
		                           try{
		                        	   return eachCompPatch.getComponentType() == PackageConstants.CreatorComponentType.FORM.getIntValue() &&
                                              eachCompPatch.componentId.equals(delPatch.getparentComponentId());
		                           }catch(Exception e){
		            	    	       //Exceptions cannot be thrown inside stream, so wrapping around with HandledADLMException
		                    	   	   try {
		                    	   		    HandledADLMException.ErrorDetails errorDetails=HandledADLMException.ErrorDetails.getInstance();
		                    			    errorDetails.setVersionNo(appMeta.getVersionNo());
		                    			    String parentCompName=null;
		                    		 		try {
		                    					  parentCompName=eachCompPatch.getParentComponentName();
		                    			    	} catch (Exception ex) {
		                    	    				LOGGER.log(Level.SEVERE,"Exception in fetching parent details",ex);
		                    				  }
		                    			      if(parentCompName!=null) {
		                    				      errorDetails.setParent( new HandledADLMException.ErrorComponent(true, parentCompName, eachCompPatch.getParentComponentDisplayName(), eachCompPatch.getParentType()));
		                    	  			  }
		                    	    		  errorDetails.setComponent(new HandledADLMException.ErrorComponent(parentCompName==null,eachCompPatch.getLinkName(), eachCompPatch.getDisplayName(), CreatorComponentType.fromValue(eachCompPatch.getComponentType())));
		                        		 	  throw GenerationException.getInstance(ADLMLogUtil.ADLMLoggerErrPrefix.GEN+TAG, e, EnvironmentUtil.getNextEnvironmentApp(appMeta.getApplicationId()), ADLMError.DELETION_CONSTRUCTION,errorDetails);
		                    	   	   }catch (Exception e1) {
											throw new RuntimeException(e);
									   }  
		                           }
		                        }).findFirst();
						if(secCompPatch.isPresent()) {
							// For a subform subfield, candidates are the sibling subfields of its
							// parent subform field, found in the form's field map; if that field
							// is absent, there are no candidates.
							if(((FormFieldPatch)delPatch).isSubForm_SubField()) {
								Long parentFieldId=((FormFieldPatch)delPatch).getParentFieldID_For_Subform_SubField();
								FormFieldPatch parentFieldPatch=(FormFieldPatch) ((FormPatch)secCompPatch.get()).getFormFieldsMap().get(parentFieldId);
								if(parentFieldPatch!=null) {
									patchesList.addAll(parentFieldPatch.get_Subform_Sub_Fields());
								}
							}else {
								patchesList.addAll(((FormPatch)secCompPatch.get()).getFormFields());
							}
							break; //Break outer sectionLoop
						}
					}
				}
				break;
			case FORMRECORDSUMMARY:
				if(appMeta.getDeivceConfigMetas().containsKey(PackageConstants.DeviceType.WEB.getIntValue())) {
					for(Patch secPatch:appMeta.getDeivceConfigMetas().get(PackageConstants.DeviceType.WEB.getIntValue()).getSectionsList()) {
						Optional<Patch> secCompPatch= ((SectionPatch)secPatch).getSectionComponentsList()
								.stream().filter(eachCompPatch -> {
			                     try{
			                          return eachCompPatch.getComponentType() == PackageConstants.CreatorComponentType.FORM.getIntValue() &&
			                                  eachCompPatch.componentId.equals(delPatch.getparentComponentId());
			                     }catch(Exception e){
		            	    	       //Exceptions cannot be thrown inside stream, so wrapping around with HandledADLMException
			                    	   try {
			                    	   		HandledADLMException.ErrorDetails errorDetails=HandledADLMException.ErrorDetails.getInstance();
											errorDetails.setVersionNo(appMeta.getVersionNo());
											String parentCompName=null;
											try {
												parentCompName=eachCompPatch.getParentComponentName();
											} catch (Exception ex) {
												LOGGER.log(Level.SEVERE,"Exception in fetching parent details",ex);
											}
											if(parentCompName!=null) {
												errorDetails.setParent( new HandledADLMException.ErrorComponent(true, parentCompName, eachCompPatch.getParentComponentDisplayName(), eachCompPatch.getParentType()));
											}
											errorDetails.setComponent(new HandledADLMException.ErrorComponent(parentCompName==null,eachCompPatch.getLinkName(), eachCompPatch.getDisplayName(), CreatorComponentType.fromValue(eachCompPatch.getComponentType())));
											throw GenerationException.getInstance(ADLMLogUtil.ADLMLoggerErrPrefix.GEN+TAG, e, EnvironmentUtil.getNextEnvironmentApp(appMeta.getApplicationId()), ADLMError.DELETION_CONSTRUCTION,errorDetails);
			                    	   }catch (Exception e1) {
											throw new RuntimeException(e);
									   }  
			                     }
			            }).findFirst();
						if(secCompPatch.isPresent()) {
							patchesList.addAll(((FormPatch)secCompPatch.get()).getFormRecordSummaries());
							break; //Break outer sectionLoop
						}
					}
				}
				break;
			case LOCALIZATIONADDITION:
				// Language patches are compared by link name alone.
				patchesList.addAll(appMeta.getLanguagePatches());
				break;
			case SECTION:
				if(appMeta.getDeivceConfigMetas().containsKey(PackageConstants.DeviceType.WEB.getIntValue())) {
					// Each device type checks only its own device's sections, skipping any marked
					// DELETED.
					patchesList.addAll(appMeta.getDeivceConfigMetas().get(PackageConstants.DeviceType.WEB.getIntValue()).getSectionsList().stream().filter(sectionPatch -> !sectionPatch.getStatus().equals(PackageConstants.PatchStatus.DELETED)).collect(Collectors.toList()));
				}
				break;
			case TABLETSECTION:
				if(appMeta.getDeivceConfigMetas().containsKey(PackageConstants.DeviceType.TABLET.getIntValue())) {
					patchesList.addAll(appMeta.getDeivceConfigMetas().get(PackageConstants.DeviceType.TABLET.getIntValue()).getSectionsList().stream().filter(sectionPatch -> !sectionPatch.getStatus().equals(PackageConstants.PatchStatus.DELETED)).collect(Collectors.toList()));
				}
				break;
			case MOBILESECTION:
				if(appMeta.getDeivceConfigMetas().containsKey(PackageConstants.DeviceType.MOBILE.getIntValue())) {
					patchesList.addAll(appMeta.getDeivceConfigMetas().get(PackageConstants.DeviceType.MOBILE.getIntValue()).getSectionsList().stream().filter(sectionPatch -> !sectionPatch.getStatus().equals(PackageConstants.PatchStatus.DELETED)).collect(Collectors.toList()));
				}
				break;
			case PORTAL_PROFILE:
				if(appMeta.getPermissionDsMeta()!=null) {
					patchesList.addAll(appMeta.getPermissionDsMeta().getPortalProfiles());
				}
				break;
			case ROLE:
				if(appMeta.getPermissionDsMeta()!=null) {
					patchesList.addAll(appMeta.getPermissionDsMeta().getRoles());
				}
				break;
			case USER_PROFILE:
				if(appMeta.getPermissionDsMeta()!=null) {
					patchesList.addAll(appMeta.getPermissionDsMeta().getUserProfiles());
				}
				break;
			case WIDGET:
				if(appMeta.getPreDsEntryPatches().containsKey(PackageConstants.CreatorComponentType.WIDGET)) {
					patchesList.addAll(appMeta.getPreDsEntryPatches().get(PackageConstants.CreatorComponentType.WIDGET));
				}
				break;
			case PAGEPANELPRESET:
				// Presets are added only when the list is non-empty; control then falls into the
				// default case, which ends the switch.
				if(!appMeta.getPagePresets().isEmpty()) {		//If there are any entries to check for name deletion, search
					patchesList.addAll(appMeta.getPagePresets());
				}
			default:
				break;
			}
        // Returns true at the first candidate whose status is not RELATED and whose link name
        // equals the deleted patch's, with the parent id also required to match when parentId is
        // set.
        for (Patch patch : patchesList) {
            Boolean resp = !patch.status.equals(PackageConstants.PatchStatus.RELATED) && patch.getLinkName().equals(delPatch.getLinkName());
            if (parentId!=null) {
                resp = resp && (patch.getparentComponentId().equals(parentId));
            }
            if (resp) return true;
        }
		return false;
	}

}
