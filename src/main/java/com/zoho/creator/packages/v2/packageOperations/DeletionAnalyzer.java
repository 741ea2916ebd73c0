/*
 * Turns the deleted-component patches held in an AppMeta into two JSON arrays, one of delete
 * instructions and one of rename instructions, and records a key for each deleted component in an
 * AllDeletedCompKeys. setAppMeta must be called before execute, which runs in three passes:
 * children of deleted forms are either dropped from the deleted set or marked to be renamed
 * without a delete entry of their own; children of deleted subform fields are dropped; then each
 * remaining deleted patch, taken type by type in getdeletionOrder, goes through
 * generateRenameandDeleteJSON and is recorded under a parent-qualified key. Results accumulate in
 * instance fields and are read back through the getters, so one instance serves one run. A failure
 * in the last pass is logged and rethrown as a GenerationException carrying ErrorDetails for the
 * patch being processed.
 */
package com.zoho.creator.packages.v2.packageOperations;

import com.zoho.creator.entitymodel.appcreator.Deleted_Component_Parent_Tracking;
import com.zoho.creator.entitymodel.appcreator.Deleted_Component_Tracking;
import com.zoho.creator.entitymodel.appcreator.Published_Component;
import com.zoho.creator.environment.metaobject.ZCDeletedComponentTracking;
import com.zoho.creator.environment.metaobject.ZCPublishedComponent;
import com.zoho.creator.packages.v2.Exception.ADLMError;
import com.zoho.creator.packages.v2.Exception.ErrorDetails;
import com.zoho.creator.packages.v2.Exception.ErrorDetails.ErrorComponent;
import com.zoho.creator.packages.v2.Exception.GenerationException;
import com.zoho.creator.packages.v2.Logging.ADLMLogUtil.ADLMLoggerErrPrefix;
import com.zoho.creator.packages.v2.patchMeta.AppMeta;
import com.zoho.creator.packages.v2.patchMeta.DeviceConfigMeta;
import com.zoho.creator.packages.v2.patchObjects.FormFieldPatch;
import com.zoho.creator.packages.v2.patchObjects.FormPatch;
import com.zoho.creator.packages.v2.patchObjects.Patch;
import com.zoho.creator.packages.v2.patchObjects.PortalProfilePatch;
import com.zoho.creator.packages.v2.patchObjects.ProfilePatch;
import com.zoho.creator.packages.v2.patchObjects.RolePatch;
import com.zoho.creator.packages.v2.patchObjects.SectionPatch;
import com.zoho.creator.packages.v2.util.PackageConstants.CreatorComponentType;
import com.zoho.creator.packages.v2.util.PackageConstants.DeviceType;
import com.zoho.creator.packages.v2.util.PackageConstants.PatchStatus;

import static com.zoho.creator.edit.util.EnvironmentUtil.getNextEnvironmentApp;
import static com.zoho.creator.packages.v2.util.PackageConstants.compWithParent;
import static com.zoho.creator.packages.v2.util.PackageConstants.getdeletionOrder;
import static com.zoho.creator.packages.v2.util.PackageConstants.renameNotNeededComps;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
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

public class DeletionAnalyzer {
	
	private static final Logger LOGGER = Logger.getLogger(DeletionAnalyzer.class.getName());
	/**
	 * Appended to the GEN error prefix in each GenerationException raised here.
	 */
	private final static String TAG = "_DEL_ANALYZER_";
	
	/**
	 * Marker that getUniqueLinkName places between the original link name and its random numeric
	 * suffix.
	 */
	public final static String DELETIONSTRING = "#del";
	
	/**
	 * Delete instructions built by constructDeleteJson, appended in processing order; patches
	 * listed in patchesToSkipDeletion get none.
	 */
	JSONArray finalDeletionJSON = new JSONArray();
	
	/**
	 * Keys of each component treated as deleted, filled through addToAllDeletedComponents,
	 * including components removed by skipRenameAndDelete whose type is in getdeletionOrder.
	 */
	AllDeletedCompKeys appLevelDelComps = new AllDeletedCompKeys();
	
	/**
	 * Rename instructions from RenameAnalyzer, one per patch handled in execute's last pass,
	 * whether or not that patch also gets a delete entry.
	 */
	JSONArray finalRenameJSON = new JSONArray();
	
	/**
	 * Source of deleted patches, tracking rows and published metadata; execute reads it and also
	 * removes entries from its deleted-patch map.
	 */
	AppMeta appMeta;
	
	/**
	 * Component type value mapped to ids that execute's first pass marks as children of a deleted
	 * form whose type is outside renameNotNeededComps; these are renamed in the last pass but get
	 * no delete entry.
	 */
	Map<Integer,Set<Long>> patchesToSkipDeletion = new HashMap<>();
	
	/**
	 * Splits a key built by getFinalUniqueKey: for types in compWithParent,
	 * 'Employee-Address#City' is stored as component 'Address#City' under parent 'Employee'; other
	 * types are stored under the whole key. Only the first two '-'-separated parts are read.
	 */
	private void addToAllDeletedComponents(String compkey, CreatorComponentType type) {
		
		if(compWithParent.contains(type)) {
			
			String parentLinkName = compkey.split("-")[0];
			
			String compLinkName = compkey.split("-")[1];
			
			appLevelDelComps.putDeletedCompsWithParent(type, compLinkName, parentLinkName);
		}
		else {
			appLevelDelComps.putDeletedCompsWithoutParent(type,compkey);
		}
	}
	
	/**
	 * Acts only for FORM: in every per-type map of components with parents, the entry held under
	 * the form's old link name is moved to compkey, so the children stay attached to the parent
	 * under its new name. Other types leave the maps untouched.
	 */
	private void updateParentLinkName(String compkey,CreatorComponentType type,String oldLinkName) {
		
		if(type.equals(CreatorComponentType.FORM)) {//parent is form has adjusted for forms to get the name
			appLevelDelComps.getDeletedCompsWithParent().forEach((compType,valueMap)->
			{
				if(valueMap.containsKey(oldLinkName)) {
					valueMap.put(compkey, valueMap.remove(oldLinkName));
				}
			});
		}
	}
	
	/**
	 * Registers an id under its type value, creating the set with the first id seen for that type;
	 * a repeated id collapses in the set.
	 */
	BiConsumer<Integer,Long> addPatchesToSkipDeletion = (type,compId) -> {
		if(patchesToSkipDeletion.containsKey(type)) {
			patchesToSkipDeletion.get(type).add(compId);
		}
		else {
			patchesToSkipDeletion.put(type, new HashSet<>(Arrays.asList(compId)));
		}
	};
	
	//bifunction
	BiFunction<Integer, Long, Boolean> isDeletionSkippedPatch = (type,compId)->{
    		// True only when the type has an entry and that entry holds the id; a type never
    		// registered answers false.
    		return (patchesToSkipDeletion.containsKey(type) && patchesToSkipDeletion.get(type).contains(compId));
	    };
	
	/**
	 * Inputs for one delete instruction: link name and component type are fixed at construction,
	 * the three optional names are set by chained setters that return this, and unset ones stay
	 * null so constructDeleteJson leaves them out. Being an inner class, it is created from an
	 * analyzer instance.
	 */
	public class DeletionInputs{
		private String subFormName;
	    private String transferToName;
	    private String  linkName;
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
	 * Always writes linkName and componentType, and adds formLinkName, subFormLinkName and
	 * transferToName only when non-null; a subform subfield therefore yields four keys, a role
	 * with a transfer target three, and a plain form two.
	 */
	Function<DeletionInputs,JSONObject> constructDeleteJson = input ->{
			JSONObject deletionJson = new JSONObject()
					.put("linkName", 
							input.getLinkName())
					.put("componentType", 
							input.getComponentType());
			if(Objects.nonNull(input.parentCompName)) {
				deletionJson.put("formLinkName", input.parentCompName);
			}
			if(Objects.nonNull(input.subFormName)) {
				deletionJson.put("subFormLinkName", input.subFormName);
			}
			if(Objects.nonNull(input.transferToName)) {
				deletionJson.put("transferToName", input.transferToName);
			}
			return deletionJson;
		};
	
	/**
	 * Returns a new analyzer on every call, since results pile up in instance fields.
	 */
	public static DeletionAnalyzer getInstance() {
		return new DeletionAnalyzer();
	}
	
	/**
	 * Returns null when it succeeds; callers read the results from the getters. The two cleanup
	 * passes have to run before the last one, because removing a patch from appMeta's deleted map
	 * or marking it skipped is what decides what the last pass emits for it.
	 */
	public JSONObject execute() throws Exception {
		
    	// An absent FORM entry gives an empty collection, and the first pass then does nothing.
    	Collection<Patch> formPatches = ((HashMap<Long,Patch>)appMeta.getDeletedPatchesMap().getOrDefault(CreatorComponentType.FORM, new HashMap<>())).values();
    	
    	Iterator<Patch> formPatchIterator = formPatches.iterator();
    	
    	while(formPatchIterator.hasNext()) {
    		Patch formPatch = formPatchIterator.next();
    		
			ZCDeletedComponentTracking delComps = appMeta.getDeletedComponentMeta();
    		
    		// Tracking rows of components recorded as deleted with this form as their parent.
    		Iterator<Deleted_Component_Parent_Tracking> childComps = delComps.getDeletedComponentParentTrackingEntityWithParentID(formPatch.getComponentId());
    		
    		while(childComps.hasNext()) {
    			
    			Deleted_Component_Parent_Tracking childRow = childComps.next();
    			
    			Deleted_Component_Tracking delEntry = delComps.getDeletedComponentTrackingEntityWithPK(childRow.getDeletedComponentTrackingId());
    			
				// The tracking entry's stored type value picks the map in which the child's
				// deleted patch is looked up.
				CreatorComponentType childType = CreatorComponentType.fromValue(delEntry.getComponentType().intValue());
				
				// Types in renameNotNeededComps are taken out of the deleted set but still
				// recorded as deleted; any other child type is still renamed in the last pass but
				// gets no delete entry.
				if(renameNotNeededComps.contains(childType)) {
					Patch deletedChildPatch = ((HashMap<Long,Patch>)appMeta.
			    			getDeletedPatchesMap().
			    			get(childType)).
			    			get(delEntry.getComponentId());
					skipRenameAndDelete(deletedChildPatch);
				}
				else {
					addPatchesToSkipDeletion.accept(delEntry.getComponentType(), delEntry.getComponentId());	
				}
    		}
    	}
    	
    	// Second pass, run only when field deletions exist.
    	if(appMeta.getDeletedPatchesMap().containsKey(CreatorComponentType.FORMFIELD)) {
        	
        	// Iterates a copy so that removals skipRenameAndDelete requests from appMeta during
        	// the loop do not act on the map being walked.
        	HashMap<Long,Patch> fieldPatches = new HashMap<>((HashMap<Long,Patch>)appMeta.getDeletedPatchesMap().get(CreatorComponentType.FORMFIELD));
        	
        	fieldPatches.forEach((compId,patch)->{
        		Patch fieldErrorPatch = patch;
        		try {
	        		if(((FormFieldPatch)patch).is_SubForm_BaseField()) {
	        			//child components of a deleted subform are neither renamed nor deleted separately
	        			ZCDeletedComponentTracking delCompTrackingMeta = appMeta.getDeletedComponentMeta();
	        			
	    	    		// Unlike the form pass, every tracked child of the subform goes to
	    	    		// skipRenameAndDelete, with no renameNotNeededComps check.
	    	    		Iterator<Deleted_Component_Parent_Tracking> fieldChildComps = delCompTrackingMeta.getDeletedComponentParentTrackingEntityWithParentID(patch.getComponentId());
	    	    		
	    	    		while(fieldChildComps.hasNext()) {
	    	    			
	    	    			Deleted_Component_Parent_Tracking fieldChildRow = fieldChildComps.next();
	    	    			
	    	    			Deleted_Component_Tracking childDeletionEntry = delCompTrackingMeta.getDeletedComponentTrackingEntityWithPK(fieldChildRow.getDeletedComponentTrackingId());
	    	    			
	    	    			CreatorComponentType fieldChildType = CreatorComponentType.fromValue(childDeletionEntry.getComponentType().intValue());
	    	    			
	    					Patch fieldDeletedChildPatch = ((HashMap<Long,Patch>)appMeta.
	    				    			getDeletedPatchesMap().
	    				    			get(fieldChildType)).
	    				    			get(childDeletionEntry.getComponentId());
	    					
    	    				skipRenameAndDelete(fieldDeletedChildPatch);
	    	    		}
	    	    		
	        		}
	        		} catch (Exception e1) {
	        			
	        		// The forEach lambda cannot throw checked exceptions, so error details are
	        		// assembled here and the failure leaves the lambda unchecked, as a
	        		// RuntimeException wrapping the original cause.
	        		try {
						ErrorDetails fieldErrorDetails = ErrorDetails.getInstance();
						fieldErrorDetails.setVersionNo(appMeta.getVersionNo());
						String parentCompName = null;
						try {
							parentCompName = fieldErrorPatch.getImmediateParentComponentLinkName();
						} catch (Exception ex1) {
							LOGGER.log(Level.SEVERE, "Exception in fetching parent details",ex1);
						}
						// The parent is reported only when its link name could be read; the
						// component's first flag is true only when no parent name was found.
						if(parentCompName != null) {
							fieldErrorDetails.setParent(new ErrorComponent(true, parentCompName, fieldErrorPatch.getImmediateParentComponentDisplayName(), fieldErrorPatch.getParentType()));
						}
							fieldErrorDetails.setComponent(new ErrorComponent(parentCompName == null, fieldErrorPatch.getLinkName(), fieldErrorPatch.getDisplayName(), CreatorComponentType.fromValue(fieldErrorPatch.getComponentType().intValue())));
						
	                //throw exception
					throw GenerationException.getInstance(ADLMLoggerErrPrefix.GEN + TAG, e1, 
                                                         getNextEnvironmentApp(appMeta.getApplicationId()), 
                                                         ADLMError.DELETION_CONSTRUCTION, 
                                                         fieldErrorDetails);
					}
					catch (Exception ex2) {
						throw new RuntimeException(e1);
					}
	        	}
        	});	
    	}
    	
    	// Third pass: types are visited in getdeletionOrder's order, so delete and rename entries
    	// appear in that order; deleted patches of types outside it produce nothing here.
    	Iterator<CreatorComponentType> deletionOrderIter = getdeletionOrder().iterator();

		// Last patch handed to generateRenameandDeleteJSON, kept so the catch block can describe
		// the component that failed.
		Patch errorPatch = null;
        try {
			while(deletionOrderIter.hasNext()) {
				
				CreatorComponentType type = deletionOrderIter.next();
				
				HashMap<Long,Patch> deletionPatches = (HashMap<Long,Patch>)appMeta.getDeletedPatchesMap().get(type);
				
				if(deletionPatches != null && !deletionPatches.isEmpty()) {
					
					// Keys are copied into a list before iterating; within one type the order
					// follows the HashMap's iteration, not component id.
					List<Long> compList = new ArrayList<>(deletionPatches.keySet());
					
					Iterator<Long> sortedPatchesItr = compList.iterator();
					
					while(sortedPatchesItr.hasNext()) {
						
						Patch deletionPatch = deletionPatches.get(sortedPatchesItr.next());

						// Set before the work on the patch so an exception is attributed to it.
						errorPatch = deletionPatch;
						
						generateRenameandDeleteJSON(deletionPatch);
						
						// Recorded under the new link name, whereas skipRenameAndDelete records
						// its patches under the old one.
						String compKey = getFinalUniqueKey(deletionPatch, deletionPatch.getNewLinkNameforDeletedCompoennt());
						
						addToAllDeletedComponents(compKey, type);
					}
				}
			}
			return null;
		}
        catch(Exception ex) {
        	// Any failure is logged, described through errorPatch's parent and own names, and
        	// rethrown as a GenerationException for the app of the next environment.
        	LOGGER.log(Level.SEVERE, "Exception in Deletion Analyzer",ex);
			ErrorDetails errorDetails = ErrorDetails.getInstance();
			errorDetails.setVersionNo(appMeta.getVersionNo());
			String parentCompName = null;
			try {
				parentCompName = errorPatch.getImmediateParentComponentLinkName();
			} catch (Exception e) {
				LOGGER.log(Level.SEVERE, "Exception in fetching parent details",e);
			}
			if(parentCompName != null) {
				errorDetails.setParent(new ErrorComponent(true, parentCompName, errorPatch.getImmediateParentComponentDisplayName(), errorPatch.getParentType()));
			}
			errorDetails.setComponent(new ErrorComponent(parentCompName == null, errorPatch.getLinkName(), errorPatch.getDisplayName(), CreatorComponentType.fromValue(errorPatch.getComponentType().intValue())));

            //throw exception
			throw GenerationException.getInstance(ADLMLoggerErrPrefix.GEN + TAG, ex, 
                                                 getNextEnvironmentApp(appMeta.getApplicationId()), 
                                                 ADLMError.DELETION_CONSTRUCTION, 
                                                 errorDetails);
			}
	}

	/**
	 * Appends a rename entry from the patch's current link name to its new deleted link name, and
	 * a delete entry under the new name unless the patch is in patchesToSkipDeletion. For types
	 * with a parent, rename entries start from published parent and subform names, while delete
	 * entries start from the patch's own root and parent names; both then pass through
	 * getLatestParentName or getLatestSubformName where applicable.
	 */
	private void generateRenameandDeleteJSON(Patch deletionPatch) throws Exception {
		
		// A new RenameAnalyzer per patch, so parent and subform names set for one child are not
		// carried into the next.
		RenameAnalyzer renameAnalyser = new RenameAnalyzer();
		
		String newLinkName = deletionPatch.getNewLinkNameforDeletedCompoennt();
				
		String transferToName = null, subFormNameForDeletion = null, parentNameforDeletion = null;
		
		// Only types in compWithParent need a parent form name; the other branch handles
		// stand-alone components.
		if(compWithParent.contains(deletionPatch.creatorComponentType)) {
			
			ZCPublishedComponent zcpub = appMeta.getZcPub();
			// Published link name of the root form, looked up by the patch's root component id.
			String parentNameForRename = zcpub.getPublishedComponentEntity(deletionPatch.getRootComponentId(), CreatorComponentType.FORM.getIntValue()).getLinkName();
			
			parentNameForRename = getLatestParentName(deletionPatch, parentNameForRename);
			
			renameAnalyser.setParentFormName(parentNameForRename);
			
			// Delete entries start from the patch's root link name instead; when the parent form
			// is itself deleted, both names become that form's new link name.
			parentNameforDeletion = getLatestParentName(deletionPatch, deletionPatch.getRootComponentLinkName());
			
			if(deletionPatch.getComponentType().intValue() == CreatorComponentType.FORMFIELD.getIntValue()) {
				FormFieldPatch fieldPatch = (FormFieldPatch)deletionPatch;
				// Only subform subfields need a subform name; other fields carry just the form
				// name.
				if(fieldPatch.isSubForm_SubField()){
					String subFormNameForRename = zcpub.getPublishedComponentEntity(fieldPatch.getImmediateParentComponentId(),CreatorComponentType.FORMFIELD.getIntValue()).getLinkName();
					renameAnalyser.setSubFormName(subFormNameForRename);
					
					subFormNameForDeletion = fieldPatch.getImmediateParentComponentLinkName();
					
					subFormNameForDeletion = getLatestSubformName(fieldPatch, subFormNameForDeletion);
				}
			}
		}
		else {
			// Transfer targets are read only for roles, user profiles and portal profiles that
			// will get a delete entry, each from the matching patch class's mapped component name.
			if(!isDeletionSkippedPatch.apply(deletionPatch.getComponentType(),deletionPatch.getComponentId())) {
				if(deletionPatch.getComponentType().intValue() == CreatorComponentType.ROLE.getIntValue()|| 
						deletionPatch.getComponentType().intValue() == 
						CreatorComponentType.USER_PROFILE.getIntValue() || 
						deletionPatch.getComponentType().intValue() == CreatorComponentType.PORTAL_PROFILE.getIntValue()) {
					
					if(deletionPatch.getComponentType().intValue() == CreatorComponentType.ROLE.getIntValue()) {
						transferToName = ((RolePatch)deletionPatch).getToMappedCompName();
					}
					else if(deletionPatch.getComponentType().intValue() == CreatorComponentType.USER_PROFILE.getIntValue()) {
						transferToName = ((ProfilePatch)deletionPatch).getToMappedCompName();
					}
					else if(deletionPatch.getComponentType().intValue() == CreatorComponentType.PORTAL_PROFILE.getIntValue()) {
						transferToName = ((PortalProfilePatch)deletionPatch).getToMappedCompName();
					}
					
				}
			}
		}
		
		// Skipped patches still reach the rename step below.
		if(!isDeletionSkippedPatch.apply(deletionPatch.getComponentType(),deletionPatch.getComponentId())) {
			finalDeletionJSON.put(constructDeleteJson.apply(
					new DeletionInputs(newLinkName, 
										deletionPatch.getComponentType().intValue())
					.setParentCompName(parentNameforDeletion)
					.setSubFormName(subFormNameForDeletion)
					.setTransferToName(transferToName)));
		}
		
		// The rename entry is added in every case, from the existing link name to newLinkName.
		finalRenameJSON.put(renameAnalyser.renameJSONConstruction(deletionPatch.getLinkName(), newLinkName, deletionPatch.getComponentType().intValue()));
	}
	
	/**
	 * Appends DELETIONSTRING and a random number from 0 to 99 to the link name, so names under 43
	 * characters grow by 5 or 6 characters. Longer names are cut so the suffix replaces their tail
	 * and the length stays the same: a 50-character name with key 7 keeps its first 45 characters
	 * and ends in '#del7', still 50 long.
	 */
	@SuppressWarnings("unused")
	private String getUniqueLinkName(Patch deletionPatch) throws Exception {
		
		SecureRandom random = new SecureRandom();
		int Key = random.nextInt(100);
		String linkNameKey = String.valueOf(Key);

		String linkName = deletionPatch.getLinkName();
		
		String newLinkName;
		
		if(linkName.length() < 43) {
			newLinkName = linkName + DELETIONSTRING + linkNameKey;
		}
		else {
			newLinkName = 
					linkName.substring(0,linkName.length()- linkNameKey.length() - DELETIONSTRING.length())+ 
					DELETIONSTRING + linkNameKey;
		}
		return newLinkName;
	}

	/**
	 * Builds delete entries from original link names, without renaming. The listed child types
	 * (buttons, fields, record summaries, contextual messages, data sharing rules, and approval,
	 * blueprint and batch workflows) get the root form's link name and, for subform subfields, the
	 * subform name; all other types get their link name and, for roles and profiles, the transfer
	 * target. Patches in patchesToSkipDeletion are ignored.
	 */
	@SuppressWarnings("unused")
	private void deletionWithoutDependencies(Patch deletionPatch) throws Exception {
		if(!isDeletionSkippedPatch.apply(deletionPatch.getComponentType(),deletionPatch.getComponentId())) {
			// Types outside this list are treated as stand-alone and get no form name.
			if(deletionPatch.getComponentType().intValue() != CreatorComponentType.FORMBUTTON.getIntValue()
					&& deletionPatch.getComponentType().intValue() != CreatorComponentType.FORMFIELD.getIntValue()
					&& deletionPatch.getComponentType().intValue() != CreatorComponentType.FORMRECORDSUMMARY.getIntValue()
					&& deletionPatch.getComponentType().intValue() != CreatorComponentType.CONTEXTUALMESSAGES.getIntValue()
					&& deletionPatch.getComponentType().intValue() != CreatorComponentType.DATASHARINGRULE.getIntValue()
					&& deletionPatch.getComponentType().intValue() != CreatorComponentType.APPROVAL_WORKFLOW.getIntValue()
					&& deletionPatch.getComponentType().intValue() != CreatorComponentType.BLUEPRINT_WORKFLOW.getIntValue()
					&& deletionPatch.getComponentType().intValue() != CreatorComponentType.BATCH_WORKFLOW.getIntValue()) {
	
				String transferToName = null;
	
				if(deletionPatch.getComponentType().intValue() == CreatorComponentType.ROLE.getIntValue()|| 
						deletionPatch.getComponentType().intValue() == CreatorComponentType.USER_PROFILE.getIntValue() || 
						deletionPatch.getComponentType().intValue() == CreatorComponentType.PORTAL_PROFILE.getIntValue()) {
					
					if(deletionPatch.getComponentType().intValue() == CreatorComponentType.ROLE.getIntValue()) {
						transferToName = ((RolePatch)deletionPatch).getToMappedCompName();
					}
					else if(deletionPatch.getComponentType().intValue() == CreatorComponentType.USER_PROFILE.getIntValue()) {
						transferToName = ((ProfilePatch)deletionPatch).getToMappedCompName();
					}
					else if(deletionPatch.getComponentType().intValue() == CreatorComponentType.PORTAL_PROFILE.getIntValue()) {
						transferToName = ((PortalProfilePatch)deletionPatch).getToMappedCompName();
					}
				}
				
				finalDeletionJSON.put(constructDeleteJson.apply(
										new DeletionInputs(deletionPatch.getLinkName(), 
														deletionPatch.getComponentType().intValue())
										.setTransferToName(transferToName)));
					
			}
			else {

				// Stays null unless the field lives inside a subform.
				String subFormName = null;
				
				if(deletionPatch.getComponentType().intValue() == CreatorComponentType.FORMFIELD.getIntValue()){
					FormFieldPatch fieldPatch = (FormFieldPatch)deletionPatch;
					if(fieldPatch.isSubForm_SubField()){
						subFormName = fieldPatch.getImmediateParentComponentLinkName();
					}
				}
				
				finalDeletionJSON.put(constructDeleteJson.apply(
						new DeletionInputs(deletionPatch.getLinkName(), 
						deletionPatch.getComponentType().intValue())
						.setParentCompName(deletionPatch.getRootComponentLinkName())
						.setSubFormName(subFormName)));
			}
		}
	}

	/**
	 * Meaningful only after execute; the live array is returned, so the caller and this analyzer
	 * share later additions.
	 */
	public JSONArray getFinalDeletionJSON() {
		return finalDeletionJSON;
	}

	public AllDeletedCompKeys getAllDeletedComps() {
		return appLevelDelComps;
	}

	public JSONArray getFinalRenameJSON() {
		return finalRenameJSON;
	}

	/**
	 * Must be called before execute; every step reads from or removes entries in this object.
	 */
	public void setAppMeta(AppMeta appMeta) {
		this.appMeta = appMeta;
	}

	/**
	 * Answers whether any candidate component has the deleted patch's link name. Each type picks
	 * its candidate list from appMeta; for approval, blueprint and batch workflows and data
	 * sharing rules the match must also share the deleted patch's immediate parent. Candidates
	 * with RELATED status never match, and a type with no case here has no candidates and yields
	 * false.
	 */
	private boolean hasAnotherCompWithSameName(Patch delPatch) throws Exception {
		
					
		List<Patch> patchesList = new ArrayList<>();
		Long parentId = null;

		switch (delPatch.getCreatorComponentType()) {
			// Every component of every web section, of any type, is a candidate for these
			// top-level types.
			case FORM,VIEW,REPORT,PAGE -> {
				if(appMeta.getDeivceConfigMetas().containsKey(DeviceType.WEB.getIntValue())) {
					((DeviceConfigMeta) appMeta.
					getDeivceConfigMetas().
					get(DeviceType.WEB.getIntValue())).
					getSectionsList().
					forEach(secPatch -> {
						// Each section's component list is added whole, with no status filter.
						patchesList.addAll(((SectionPatch) secPatch).getSectionComponentsList());
					});
				}
			}
			// All four workflow kinds share one name pool, so a form workflow can clash with a
			// schedule workflow of the same name.
			case FORMWORKFLOW,REPORT_WORKFLOW,SCHEDULE_WORKFLOW,PAYMENT_WORKFLOW -> {
				if(appMeta.getWorkflowDsMeta() != null) {
					patchesList.addAll(appMeta.getWorkflowDsMeta().getFormWorkflows());					
					patchesList.addAll(appMeta.getWorkflowDsMeta().getReportWorkflows());					
					patchesList.addAll(appMeta.getWorkflowDsMeta().getPaymentWorkflows());					
					patchesList.addAll(appMeta.getWorkflowDsMeta().getScheduleWorkflows());					
				}
			}
			// Approval workflows are compared only within the same immediate parent.
			case APPROVAL_WORKFLOW -> {
				if(appMeta.getWorkflowDsMeta() != null) {
					
					parentId = delPatch.getImmediateParentComponentId(); 
					
					patchesList.addAll(appMeta.getWorkflowDsMeta().getApprovalWorkflows());
				}
			}
            // Blueprints and batch workflows already marked DELETED are left out of the
            // candidates.
            case BLUEPRINT_WORKFLOW -> {
				if(appMeta.getWorkflowDsMeta() != null) {
					parentId = delPatch.getImmediateParentComponentId(); 
					patchesList.addAll(appMeta.getWorkflowDsMeta().getBlueprints().stream().filter(bpPatch -> ! bpPatch.getStatus().equals(PatchStatus.DELETED)).collect(Collectors.toList()));
				}
            }
            case BATCH_WORKFLOW -> {
				if(appMeta.getWorkflowDsMeta() != null) {
					parentId = delPatch.getImmediateParentComponentId(); 
					patchesList.addAll(appMeta.getWorkflowDsMeta().getBatchWorkflows().stream().filter(bpPatch -> ! bpPatch.getStatus().equals(PatchStatus.DELETED)).collect(Collectors.toList()));
				}
            }
			case FUNCTION -> {
				if(appMeta.getWorkflowDsMeta() != null) {
					patchesList.addAll(appMeta.getWorkflowDsMeta().getAppFunctions());
				}
			}
			// Candidates are the contextual messages stored under the same immediate parent id;
			// parentId stays unset because that list is already per parent.
			case CONTEXTUALMESSAGES -> {
				if (appMeta.getContextualMessages().containsKey(delPatch.getImmediateParentComponentId())) {
					patchesList.addAll((Collection) appMeta.getContextualMessages().get(delPatch.getImmediateParentComponentId()));
				}
			}
			
			case APPVARIABLES -> {
				if(appMeta.hasAppVariablesPatch()) {
					patchesList.addAll(appMeta.getAppVariables());
				}
			}
			case DATASHARINGRULE -> {
				if(appMeta.getPermissionDsMeta() != null) {
					parentId = delPatch.getImmediateParentComponentId(); 
					patchesList.addAll(appMeta.getPermissionDsMeta().getDataSharingRules());
				}
			}
            // Scans web sections for the form whose id is the button's immediate parent; the break
            // ends the section loop at the first section holding that form, and its non-deleted
            // buttons become the candidates.
            case FORMBUTTON -> {
            	if(appMeta.getDeivceConfigMetas().containsKey(DeviceType.WEB.getIntValue())) {
					Iterator iterator = ((DeviceConfigMeta) appMeta.getDeivceConfigMetas().get(DeviceType.WEB.getIntValue())).getSectionsList().iterator();
					while(iterator.hasNext()) {
	        			Patch secPatch = (Patch)iterator.next();
            			Optional<Patch> secCompPatch = ((SectionPatch)secPatch).getSectionComponentsList().stream().filter(eachCompPatch ->{
            				try {
            					return eachCompPatch.getComponentType().intValue() == CreatorComponentType.FORM.getIntValue()
            							&& eachCompPatch.getComponentId().equals(delPatch.getImmediateParentComponentId());
            			} catch (Exception e) {
            	        			
            				// The stream filter cannot throw checked exceptions, so a failed
            				// lookup leaves as a RuntimeException holding the original cause.
            				try {
								ErrorDetails errorDetails = ErrorDetails.getInstance();
								errorDetails.setVersionNo(appMeta.getVersionNo());
								String parentCompName = null;
								try {
									parentCompName = eachCompPatch.getImmediateParentComponentLinkName();
								} catch (Exception ex) {
									LOGGER.log(Level.SEVERE, "Exception in fetching parent details",ex);
								}
								if(parentCompName != null) {
									errorDetails.setParent(new ErrorComponent(true, parentCompName, eachCompPatch.getImmediateParentComponentDisplayName(), eachCompPatch.getParentType()));
								}
								errorDetails.setComponent(new ErrorComponent(parentCompName == null, eachCompPatch.getLinkName(), eachCompPatch.getDisplayName(), CreatorComponentType.fromValue(eachCompPatch.getComponentType().intValue())));
								
                                //throw exception
								throw GenerationException.getInstance(ADLMLoggerErrPrefix.GEN + TAG, e, 
                                                                     getNextEnvironmentApp(appMeta.getApplicationId()), 
                                                                     ADLMError.DELETION_CONSTRUCTION, 
                                                                     errorDetails);
                            } 
							catch (Exception e1) {
								throw new RuntimeException(e);
							}
    		                }
	                	}).findFirst();
	            			
            			if(secCompPatch.isPresent()) {
			                    	
            				patchesList.addAll(((FormPatch)secCompPatch.get()).getFormButtons().stream().filter(buttonPatch -> ! buttonPatch.getStatus().equals(PatchStatus.DELETED)).collect(Collectors.toList()));
			                   	break;
            			}
            		}
                    	
            	}
            }
            // Fields find their form by root component id rather than by immediate parent, because
            // a subform subfield's immediate parent is its subform field.
            case FORMFIELD -> {
            	if(appMeta.getDeivceConfigMetas().containsKey(DeviceType.WEB.getIntValue())) {
					Iterator iterator = ((DeviceConfigMeta) appMeta.getDeivceConfigMetas().get(DeviceType.WEB.getIntValue())).getSectionsList().iterator();
					while(iterator.hasNext()) {
	        			Patch secPatch = (Patch)iterator.next();
            			Optional<Patch> secCompPatch = ((SectionPatch)secPatch).getSectionComponentsList().stream().filter(eachCompPatch ->{
            				try {
            					return eachCompPatch.getComponentType().intValue() == CreatorComponentType.FORM.getIntValue()
            							&& eachCompPatch.getComponentId().equals(delPatch.getRootComponentId());
            			} catch (Exception e) {
            	        			
            				try {
								ErrorDetails errorDetails = ErrorDetails.getInstance();
								errorDetails.setVersionNo(appMeta.getVersionNo());
								String parentCompName = null;
								try {
									parentCompName = eachCompPatch.getImmediateParentComponentLinkName();
								} catch (Exception ex) {
									LOGGER.log(Level.SEVERE, "Exception in fetching parent details",ex);
								}
								if(parentCompName != null) {
									errorDetails.setParent(new ErrorComponent(true, parentCompName, eachCompPatch.getImmediateParentComponentDisplayName(), eachCompPatch.getParentType()));
								}
								errorDetails.setComponent(new ErrorComponent(parentCompName == null, eachCompPatch.getLinkName(), eachCompPatch.getDisplayName(), CreatorComponentType.fromValue(eachCompPatch.getComponentType().intValue())));
								
                                //throw exception
								throw GenerationException.getInstance(ADLMLoggerErrPrefix.GEN + TAG, e, 
                                                                     getNextEnvironmentApp(appMeta.getApplicationId()), 
                                                                     ADLMError.DELETION_CONSTRUCTION, 
                                                                     errorDetails);
                            } 
							catch (Exception e1) {
								throw new RuntimeException(e);
							}
    		                }
	                	}).findFirst();
	            			
            			if(secCompPatch.isPresent()) {
	            			/*
	            			 * if field is subformsub field check if another field within the same subform has the same link name
	            			 */

		                    if(((FormFieldPatch)delPatch).isSubForm_SubField()){
		                    	Long parentFieldId = ((FormFieldPatch)delPatch).getImmediateParentComponentId();
           						// The subform base field is looked up in the form's field map; if
           						// it is absent no siblings are added and the answer is false.
           						FormFieldPatch parentFieldPatch = (FormFieldPatch) ((FormPatch)secCompPatch.get()).getFormFieldsMap().get(parentFieldId);
           						if(parentFieldPatch != null) {
	           						patchesList.addAll(parentFieldPatch.get_Subform_Sub_Fields());
           						}
		                   	}
		                    	//else add all the fields in form
		                    else {
		                    // Hidden fields count as candidates too.
		                    patchesList.addAll(((FormPatch)secCompPatch.get()).getFormFieldsIncludingHiddenFields());
			                   }
	            			break;
            			}
            		}
            	}
            }
            // Record summaries locate their form by root component id, like fields.
            case FORMRECORDSUMMARY -> {
            	if(appMeta.getDeivceConfigMetas().containsKey(DeviceType.WEB.getIntValue())) {
					Iterator iterator = ((DeviceConfigMeta) appMeta.getDeivceConfigMetas().get(DeviceType.WEB.getIntValue())).getSectionsList().iterator();
					while(iterator.hasNext()) {
	        			Patch secPatch = (Patch)iterator.next();
            			Optional<Patch> secCompPatch = ((SectionPatch)secPatch).getSectionComponentsList().stream().filter(eachCompPatch ->{
            				try {
            					return eachCompPatch.getComponentType().intValue() == CreatorComponentType.FORM.getIntValue()
            							&& eachCompPatch.getComponentId().equals(delPatch.getRootComponentId());
            			} catch (Exception e) {
            	        			
            				try {
								ErrorDetails errorDetails = ErrorDetails.getInstance();
								errorDetails.setVersionNo(appMeta.getVersionNo());
								String parentCompName = null;
								try {
									parentCompName = eachCompPatch.getImmediateParentComponentLinkName();
								} catch (Exception ex) {
									LOGGER.log(Level.SEVERE, "Exception in fetching parent details",ex);
								}
								if(parentCompName != null) {
									errorDetails.setParent(new ErrorComponent(true, parentCompName, eachCompPatch.getImmediateParentComponentDisplayName(), eachCompPatch.getParentType()));
								}
								errorDetails.setComponent(new ErrorComponent(parentCompName == null, eachCompPatch.getLinkName(), eachCompPatch.getDisplayName(), CreatorComponentType.fromValue(eachCompPatch.getComponentType().intValue())));
								
                                //throw exception
								throw GenerationException.getInstance(ADLMLoggerErrPrefix.GEN + TAG, e, 
                                                                     getNextEnvironmentApp(appMeta.getApplicationId()), 
                                                                     ADLMError.DELETION_CONSTRUCTION, 
                                                                     errorDetails);
                            } 
							catch (Exception e1) {
								throw new RuntimeException(e);
							}
    		                }
	                	}).findFirst();
	            			
            			if(secCompPatch.isPresent()) {
	            			 patchesList.addAll(((FormPatch)secCompPatch.get()).getFormRecordSummaries());
	            			break;
            			}
            		}
            	}
            }
                // Every language patch is a candidate for localization additions.
                case LOCALIZATIONADDITION -> 
                    patchesList.addAll(appMeta.getLanguagePatches());
                // Each section type draws from its own device's section list (web, tablet or
                // mobile), skipping DELETED sections; a device with no config contributes nothing.
                case SECTION -> {
                    if(appMeta.getDeivceConfigMetas().containsKey(DeviceType.WEB.getIntValue())) {
                        patchesList.addAll(((DeviceConfigMeta) appMeta.
                                getDeivceConfigMetas().
                                get(DeviceType.WEB.getIntValue())).
                                getSectionsList().
                                stream().filter(secPatch -> ! secPatch.getStatus().equals(PatchStatus.DELETED)).
                                        collect(Collectors.toList()));
                    }
                }
                case TABLETSECTION -> {
                    if(appMeta.getDeivceConfigMetas().containsKey(DeviceType.TABLET.getIntValue())) {
                        patchesList.addAll(((DeviceConfigMeta) appMeta.
                                getDeivceConfigMetas().
                                get(DeviceType.TABLET.getIntValue())).
                                getSectionsList().
                                stream().filter(secPatch -> ! secPatch.getStatus().equals(PatchStatus.DELETED)).
                                        collect(Collectors.toList()));
                    }
                }
                case MOBILESECTION -> {
                    if(appMeta.getDeivceConfigMetas().containsKey(DeviceType.MOBILE.getIntValue())) {
                        patchesList.addAll(((DeviceConfigMeta) appMeta.
                                getDeivceConfigMetas().
                                get(DeviceType.MOBILE.getIntValue())).
                                getSectionsList().
                                stream().filter(secPatch -> ! secPatch.getStatus().equals(PatchStatus.DELETED)).
                                        collect(Collectors.toList()));
                    }
                }
                case PORTAL_PROFILE -> {
                    if(appMeta.getPermissionDsMeta() != null) {
                        patchesList.addAll(appMeta.getPermissionDsMeta().getPortalProfiles());
                    }
                }
                case ROLE -> {
                    if(appMeta.getPermissionDsMeta() != null) {
                        patchesList.addAll(appMeta.getPermissionDsMeta().getRoles());
                    }
                }
                case USER_PROFILE -> {
                    if(appMeta.getPermissionDsMeta() != null) {
                        patchesList.addAll(appMeta.getPermissionDsMeta().getUserProfiles());
                    }
                }
                // Widgets come from the pre-DS entry patches, when any exist.
                case WIDGET -> {
                    if(appMeta.getPreDsEntryPatches().containsKey(CreatorComponentType.WIDGET)) {
                        patchesList.addAll((Collection) appMeta.getPreDsEntryPatches().get(CreatorComponentType.WIDGET));
                    }
                }
                case PAGEPANELPRESET -> {
                	if(!appMeta.getPagePresets().isEmpty()) {
                		patchesList.addAll(appMeta.getPagePresets());
                	}
                }
                default -> {
                }
		}
		
		// A candidate matches when it is not RELATED and has the same link name; when parentId is
		// set it must also have that immediate parent. A data sharing rule 'R1' under form id 10
		// is not matched by another 'R1' under form id 11.
		for (Patch patch : patchesList) {
			
			Boolean resp = (! patch.getStatus().equals(PatchStatus.RELATED))
							&& patch.getLinkName().equals(delPatch.getLinkName());
			
			if(parentId != null) {
				resp = resp && patch.getImmediateParentComponentId().equals(parentId);
			}
			if(resp) {
				return true;	
			}
		}
		
		return false;
	}

	/**
	 * Builds the key that addToAllDeletedComponents splits: for types in compWithParent, the
	 * latest parent form name and '-' are prefixed, and subform subfields also get the latest
	 * subform name and '#'. Field 'City' in subform 'Address' of form 'Employee' gives
	 * 'Employee-Address#City'; other types return newLinkName unchanged.
	 */
	private String getFinalUniqueKey(Patch delPatch, String newLinkName) throws Exception {
		if(compWithParent.contains(delPatch.getCreatorComponentType())) {
			if(delPatch.getComponentType().equals(CreatorComponentType.FORMFIELD.getIntValue()) &&
	  				   ((FormFieldPatch)delPatch).isSubForm_SubField()) {
	  			String subFormName = delPatch.getImmediateParentComponentLinkName();
	  			subFormName = getLatestSubformName((FormFieldPatch)delPatch, subFormName);
	  			newLinkName = subFormName + "#" + newLinkName;
	  		}
			String parentLinkName = delPatch.getRootComponentLinkName();
			parentLinkName = getLatestParentName(delPatch,parentLinkName);
			newLinkName = parentLinkName + "-" +newLinkName;
		}
		return newLinkName;
	}

	// a deleted parent form resolves to its renamed link name; an unselected one to its published link name
	private String getLatestParentName(Patch delPatch, String currentName) throws Exception {
		// A null name comes back null; a parent that is selected and not deleted keeps the name
		// passed in.
		if(Objects.nonNull(currentName)) {
			Long parentComponentId = delPatch.getRootComponentId();
			if(appMeta.getDeletedPatchesMap().containsKey(CreatorComponentType.FORM) && 
					((HashMap<Long, Patch>)appMeta.getDeletedPatchesMap().get(CreatorComponentType.FORM)).containsKey(parentComponentId)) {
				currentName = ((HashMap<Long, Patch>)appMeta.getDeletedPatchesMap().get(CreatorComponentType.FORM)).get(parentComponentId).getNewLinkNameforDeletedCompoennt();
			}
			else if(!appMeta.getSelectedPatchesMap().containsKey(CreatorComponentType.FORM.getIntValue()+ "#" + parentComponentId)) {
				Published_Component pubComp = appMeta.
													getADLMMetaHolder().
													getPublishedComponentMeta(appMeta.getApplicationId()).
													getPublishedComponentEntity(parentComponentId, CreatorComponentType.FORM.getIntValue());
				currentName = pubComp.getLinkName();
			}
		}
		return currentName;
	}
	
	/**
	 * Same rules as getLatestParentName, applied to the subform base field named by the immediate
	 * parent id and checked against deleted and selected FORMFIELD patches.
	 */
	private String getLatestSubformName(FormFieldPatch delPatch, String currentName) throws Exception {
		if(Objects.nonNull(currentName)) {
			Long parentComponentId = delPatch.getImmediateParentComponentId();
			if(appMeta.getDeletedPatchesMap().containsKey(CreatorComponentType.FORMFIELD) && 
					((HashMap<Long, Patch>)appMeta.getDeletedPatchesMap().get(CreatorComponentType.FORMFIELD)).containsKey(parentComponentId)) {
				currentName = ((HashMap<Long, Patch>)appMeta.getDeletedPatchesMap().get(CreatorComponentType.FORMFIELD)).get(parentComponentId).getNewLinkNameforDeletedCompoennt();
			}
			else if(!appMeta.getSelectedPatchesMap().containsKey(CreatorComponentType.FORMFIELD.getIntValue()+ "#" + parentComponentId)) {
				Published_Component pubComp = appMeta.
													getADLMMetaHolder().
													getPublishedComponentMeta(appMeta.getApplicationId()).
													getPublishedComponentEntity(parentComponentId, CreatorComponentType.FORMFIELD.getIntValue());
				currentName = pubComp.getLinkName();
			}
		}
		return currentName;
	}

	/**
	 * Takes the patch out of appMeta's deleted components, so execute's last pass never renames or
	 * deletes it, yet records it as deleted under its old link name when its type is in
	 * getdeletionOrder.
	 */
	private void skipRenameAndDelete(Patch deletedPatch) throws Exception {
		appMeta.removeDeletedComponent(deletedPatch.getCreatorComponentType(), deletedPatch.getComponentId());
		if(getdeletionOrder().contains(deletedPatch.getCreatorComponentType())){
			addToAllDeletedComponents(getFinalUniqueKey(deletedPatch, deletedPatch.getOldLinkName()), deletedPatch.getCreatorComponentType());
		}
	}
}
