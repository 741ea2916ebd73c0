/*
 * Deletes form workflows of each target app in a deletion batch by link name through the
 * population bean, after checking that each one is marked validated. No references are gathered
 * beforehand, and handleDeleteException returns null. filterReferences tests whether a referencing
 * workflow is queued for deletion in the target app with no parent level. Failures become
 * DeleteComponentException values that carry the workflow's display name and no parent component.
 */
package com.zoho.creator.CUDInterface;

import com.zoho.creator.CRUDOperations.DeletionModule.AppLevelDeletionData;
import com.zoho.creator.CRUDOperations.DeletionModule.DeletedComponent;
import com.zoho.creator.CRUDOperations.DeletionModule.DeletionData;
import com.zoho.creator.edit.bean.PopulationBean;
import com.zoho.creator.edit.bean.PopulationBeanImpl;
import com.zoho.creator.entitymodel.appcreator.App_Workflows;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.packages.v2.Exception.DeleteComponentException;
import com.zoho.creator.packages.v2.packageOperations.AllDeletedCompKeys;
import com.zoho.creator.packages.v2.util.PackageConstants.CreatorComponentType;

import java.util.HashMap;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

public class FormWorkflowCUDProcessor extends CUDProcessor{

	private static final Logger LOGGER = Logger.getLogger(FormWorkflowCUDProcessor.class.getName());

	@Override
	public void addPrimartMeta() {

	}

	@Override
	public void updateEntireMeta() {

	}

	@Override
	public void beforeDeleteWithFillReferences(DeletionData appIdVsdeletionData) throws Exception {

	}

	@Override
	public void delete(DeletionData deletionData) throws Exception {

		List<DeletedComponent> deletedFormWorkflows = null;
		PopulationBean workflowPopulationBean = null;
		ZCApplication appMeta = null;
		for (AppLevelDeletionData appLevelDeletionData : deletionData.getAppLevelDeletionData()) {
			HashMap<CreatorComponentType, List<DeletedComponent>> deletedComponents = appLevelDeletionData.getInputComponents();
			if (deletedComponents.containsKey(CreatorComponentType.FORMWORKFLOW)) {

				// A key mapped to null or to an empty list is skipped before any bean or metadata
				// lookup.
				deletedFormWorkflows = deletedComponents.get(CreatorComponentType.FORMWORKFLOW);
				if (deletedFormWorkflows == null || deletedFormWorkflows.isEmpty()) {
					continue;
				}
				// The bean and the app metadata are fetched once per app that has workflows and
				// reused for each workflow in it.
				workflowPopulationBean = PopulationBeanImpl.getInstance();
				appMeta = MetaManagerBeanImpl.getInstance().getApplication(appLevelDeletionData.getTargetAppId());

				for (DeletedComponent deletedFormWorkflow : deletedFormWorkflows) {
					// Validation runs just before each delete, so an unvalidated workflow later in
					// the list stops the loop after the earlier ones are already deleted.
					validateFormWorkflow(deletedFormWorkflow, appMeta);
					try {
						// The workflow is keyed by app id and link name only; unlike a blueprint,
						// it needs no parent form name.
						workflowPopulationBean.deleteAppWorkflow(appLevelDeletionData.getTargetAppId(), deletedFormWorkflow.getComponentLinkName());
					} catch (Exception exception) {
						LOGGER.log(Level.SEVERE, "Error occurred while deleting form workflow with workflow link name ::: {0}", new Object[]{deletedFormWorkflow.getComponentLinkName()});
						LOGGER.log(Level.SEVERE, "Exception thrown while deleting form workflow", exception);
						// The display name comes from the app metadata's workflow entity for this
						// link name. Passing false leaves the parent out of the error.
						App_Workflows appWorkFlow = appMeta.getAppWorkflowDetails().getWorkflowEntity(deletedFormWorkflow.getComponentLinkName());
						throw createDeleteComponentException(deletedFormWorkflow, appWorkFlow.getName(), appLevelDeletionData.getTargetAppId(), false, exception);
					}
				}
			}
		}
	}

	@Override
	public boolean filterReferences(HashMap<String, Object> refComp, Long appId, HashMap<Long, AllDeletedCompKeys> allDeletedComps) throws Exception {

		// The name is read from workflow_link_name and any form name is ignored. For example, type
		// X with "wf1" is true only when the target app's flat keys for X contain "wf1".
		CreatorComponentType  type = (CreatorComponentType) refComp.get("CreatorComponentType");
		return checkForReferenceEntryInDelMapWithoutParent(appId,type ,(String) refComp.get("workflow_link_name"),  allDeletedComps);
	}

	@Override
	public DeleteComponentException handleDeleteException(DeletedComponent delComp, AppLevelDeletionData delData, List<HashMap<String, Object>> filteredReferences) throws Exception {
		return null;
	}
	
	/**
	 * Does nothing for a validated workflow. Otherwise it logs the component and throws with the
	 * workflow's display name from app metadata and no parent.
	 */
	public void validateFormWorkflow(DeletedComponent formWorkflow, ZCApplication appMeta) throws Exception {
		if(formWorkflow.isValidated() == false) {
			LOGGER.log(Level.SEVERE, "Delete process called without pre-delete process for ::: "+formWorkflow.toString());
			Exception exception = new Exception("Delete process called without pre-delete process");
			App_Workflows appWorkflow = appMeta.getAppWorkflowDetails().getWorkflowEntity(formWorkflow.getComponentLinkName());
			throw createDeleteComponentException(formWorkflow, appWorkflow.getName(), appMeta.getApplicationId(),false, exception);
		}
	}

}
