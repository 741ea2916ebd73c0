/*
 * Runs the reference check and the deletion of blueprint workflows for each target app in a
 * deletion batch. beforeDeleteWithFillReferences finds each blueprint's numeric id from its parent
 * form and link name, fetches its references and stores them on the DeletedComponent. delete
 * removes only blueprints whose isValidated() is true, one at a time. filterReferences reports
 * whether a referencing item is itself queued for deletion under its form, and
 * handleDeleteException builds the error for a blueprint that still has references. Any failure
 * becomes a DeleteComponentException naming the blueprint and its parent form, and the first one
 * stops all remaining items.
 */
package com.zoho.creator.CUDInterface;

import com.zoho.creator.CRUDOperations.DeletionModule.AppLevelDeletionData;
import com.zoho.creator.CRUDOperations.DeletionModule.DeletedComponent;
import com.zoho.creator.CRUDOperations.DeletionModule.DeletionData;
import com.zoho.creator.edit.blueprint.util.BlueprintUtil;
import com.zoho.creator.edit.references.ReferenceConstants;
import com.zoho.creator.edit.references.ReferencesCheckUtil;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.packages.v2.Exception.DeleteComponentException;
import com.zoho.creator.packages.v2.packageOperations.AllDeletedCompKeys;
import com.zoho.creator.packages.v2.util.PackageConstants.CreatorComponentType;

import java.util.HashMap;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

public class BlueprintWorkflowCUDProcessor extends CUDProcessor {   
	
	private static final Logger LOGGER = Logger.getLogger(BlueprintWorkflowCUDProcessor.class.getName());
	
	/**
	 * Both metadata hooks do nothing for blueprints.
	 */
	@Override
	public void addPrimartMeta() {}

	@Override
	public void updateEntireMeta() {}

	/**
	 * The parent link name must resolve to a form of appMeta, because that form's id and the
	 * blueprint link name together give the blueprint id used for the lookup. The query asks for
	 * the blueprint-deletion category in the common response template.
	 */
	public List<HashMap<String, Object>> getBlueprintReferences(ZCApplication appMeta, DeletedComponent deletedBlueprint) throws Exception {
		Long blueprintId = BlueprintUtil.getBlueprintId(appMeta.getForm(deletedBlueprint.getParentLinkName()).getFormId(),
				deletedBlueprint.getComponentLinkName());
		HashMap<String, Object> dataMap = new HashMap<String, Object>();
		dataMap.put("app", appMeta);
		dataMap.put("blueprintId", blueprintId);
		dataMap.put("resource_bundle", null);
		dataMap.put("reference_category", ReferenceConstants.References_Category.BLUEPRINTDELETION);
		dataMap.put("reference_template", ReferenceConstants.REFERENCE_TEMPLATE_TYPE.COMMON_RESPONSE);
		// getReferences returns Object, and the result is cast to a list of maps without a check,
		// so the caller depends on this template yielding that shape.
		List<HashMap<String, Object>> workflowReferences = (List<HashMap<String, Object>>) ReferencesCheckUtil.getReferences(dataMap);
		return workflowReferences;
	}

	@Override
	public void beforeDeleteWithFillReferences(DeletionData appIdVsdeletionData) throws Exception {

		DeletionData deletionData = appIdVsdeletionData;

		for (AppLevelDeletionData appLevelDeletionData : deletionData.getAppLevelDeletionData()) {
			HashMap<CreatorComponentType, List<DeletedComponent>> deletedComponents = appLevelDeletionData.getInputComponents();
			// An app whose input has no blueprint entry, or only an empty list, is skipped without
			// loading its metadata.
			List<DeletedComponent> deletedBlueprints = deletedComponents.get(CreatorComponentType.BLUEPRINT_WORKFLOW);
			if(deletedBlueprints != null && !deletedBlueprints.isEmpty()) {
				// The app metadata is loaded once per app and reused for every blueprint in it,
				// including the display-name lookup in the error path.
				ZCApplication appMeta = MetaManagerBeanImpl.getInstance().getApplication(appLevelDeletionData.getTargetAppId());
				for (DeletedComponent deletedBlueprint : deletedBlueprints) {
					try {
						List<HashMap<String, Object>> workflowReferences = getBlueprintReferences(appMeta, deletedBlueprint);
						// The full, unfiltered reference list is stored on the component itself.
						deletedBlueprint.setReferenceObj(workflowReferences);
					} catch(Exception exception) {
						// The first blueprint whose lookup fails ends the whole loop, so later
						// blueprints and later apps get no references.
						LOGGER.log(Level.SEVERE, "Error occurred in pre-deletion while fetching blueprint references ::: {0}", deletedBlueprint.toString());
						LOGGER.log(Level.SEVERE, "Exception is ", exception);
						String blueprintDisplayName = BlueprintUtil.getBlueprintDisplayName(appMeta.getApplicationId(), deletedBlueprint.getParentLinkName(),
								deletedBlueprint.getComponentLinkName());
						// Passing true adds the parent link name to the error as a FORM component.
						throw createDeleteComponentException(deletedBlueprint, blueprintDisplayName, appLevelDeletionData.getTargetAppId(),true, exception);
					}
				}
			}
		}
	}

	@Override
	public void delete(DeletionData deletionData) throws Exception {

		// Both locals are reassigned for each app that has blueprints and are not reset between
		// apps.
		ZCApplication appMeta = null;
		List<DeletedComponent> deletedBlueprints = null;

		for (AppLevelDeletionData appLevelDeletionData : deletionData.getAppLevelDeletionData()) {
			HashMap<CreatorComponentType, List<DeletedComponent>> deletedComponents = appLevelDeletionData.getInputComponents();
			// containsKey alone is not enough, because a key can map to null or to an empty list;
			// both cases are skipped below.
			if (deletedComponents.containsKey(CreatorComponentType.BLUEPRINT_WORKFLOW)) {

				deletedBlueprints = deletedComponents.get(CreatorComponentType.BLUEPRINT_WORKFLOW);

				if (deletedBlueprints == null || deletedBlueprints.isEmpty()) {
					continue;
				}

				appMeta = MetaManagerBeanImpl.getInstance().getApplication(appLevelDeletionData.getTargetAppId());

				for (DeletedComponent deletedBlueprint : deletedBlueprints) {
					// Validation runs right before each delete rather than for the whole list
					// first. If a later blueprint is not validated, the ones before it in the list
					// are already deleted when the exception is thrown.
					validateBlueprint(deletedBlueprint, appMeta);
					try {
						// The blueprint is addressed by target app id, parent form link name and
						// its own link name, not by the id used in the reference lookup.
						BlueprintUtil.deleteBlueprint(appLevelDeletionData.getTargetAppId(), deletedBlueprint.getParentLinkName(),
								deletedBlueprint.getComponentLinkName());
					} catch(Exception exception) {
						LOGGER.log(Level.SEVERE, "Error occurred while deleting blueprint workflow with workflow link name ::: {0}", new Object[]{deletedBlueprint.getComponentLinkName()});
						LOGGER.log(Level.SEVERE, "Exception thrown while deleting blueprint workflow", exception);
						String blueprintDisplayName = BlueprintUtil.getBlueprintDisplayName(appMeta.getApplicationId(), deletedBlueprint.getParentLinkName(),
								deletedBlueprint.getComponentLinkName());
						throw createDeleteComponentException(deletedBlueprint, blueprintDisplayName, appLevelDeletionData.getTargetAppId(),true, exception);
					}
				}
			}
		}
	}

	/**
	 * The referencing item's type, form and name are read from the CreatorComponentType,
	 * form_link_name and workflow_link_name keys. For example, with form_link_name "Orders" and
	 * workflow_link_name "wf1", the result is true only when the target app's with-parent keys for
	 * that type map "Orders" to a set containing "wf1".
	 */
	@Override
	public boolean filterReferences(HashMap<String, Object> refComp, Long appId, HashMap<Long, AllDeletedCompKeys> allDeletedComps) throws Exception {
		
		return checkForReferenceEntryInDelMapWithFormAsParent((CreatorComponentType) refComp.get("CreatorComponentType"),
				(String) refComp.get("form_link_name"), (String) refComp.get("workflow_link_name"), appId, allDeletedComps);
	}

	/**
	 * The contents of filteredReferences are not read. The result always carries the same fixed
	 * message plus the blueprint's display name and form, and it is returned for the caller to
	 * throw.
	 */
	@Override
	public DeleteComponentException handleDeleteException(DeletedComponent delComp, AppLevelDeletionData delData,
			List<HashMap<String, Object>> filteredReferences) throws Exception {
		
		String blueprintDisplayName = BlueprintUtil.getBlueprintDisplayName(delData.getTargetAppId(), delComp.getParentLinkName(),
				delComp.getComponentLinkName());
		Exception exception = new Exception("References found while deleting a blueprint workflow");
		return createDeleteComponentException(delComp, blueprintDisplayName, delData.getTargetAppId(),true, exception);
	}
	
	/**
	 * Does nothing when the component is validated. Otherwise it logs the component and throws
	 * with the app id taken from appMeta.
	 */
	public void validateBlueprint(DeletedComponent blueprint, ZCApplication appMeta) throws Exception {
		if(blueprint.isValidated() == false) {
			LOGGER.log(Level.SEVERE, "Delete process called without pre-delete process for ::: "+blueprint.toString());
			Exception exception = new Exception("Delete process called without pre-delete process");
			String blueprintDisplayName = BlueprintUtil.getBlueprintDisplayName(appMeta.getApplicationId(), blueprint.getParentLinkName(),
					blueprint.getComponentLinkName());
			throw createDeleteComponentException(blueprint, blueprintDisplayName, appMeta.getApplicationId(),true, exception);
		}
	}
}
