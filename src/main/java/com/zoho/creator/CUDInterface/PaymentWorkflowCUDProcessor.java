/*
 * Deletes payment workflows during a component deletion run. delete walks every app's
 * PAYMENT_WORKFLOW components, requires each to be marked validated, and asks the PopulationBean
 * to remove it by app id and link name, passing the post-process data held by the deletion data's
 * PpQ. Errors name the workflow by the name stored in the app's workflow details rather than by
 * its link name. The pre-delete step gathers nothing. filterReferences checks a reference's
 * workflow link name within the given app, and handleDeleteException returns null.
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
import com.zoho.creator.packages.v2.util.PackageConstants;
import com.zoho.creator.packages.v2.util.PackageConstants.CreatorComponentType;

import java.util.HashMap;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

public class PaymentWorkflowCUDProcessor extends CUDProcessor {
	private static final Logger LOGGER = Logger.getLogger(PaymentWorkflowCUDProcessor.class.getName());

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
		List<AppLevelDeletionData> deletionDataArr = deletionData.getAppLevelDeletionData();
		for (AppLevelDeletionData appLevelData : deletionDataArr) {
			HashMap<CreatorComponentType, List<DeletedComponent>> deletedComponents = appLevelData.getInputComponents();
			if (deletedComponents.containsKey(CreatorComponentType.PAYMENT_WORKFLOW)) {
				List<DeletedComponent> deletedPaymentWorkflows = deletedComponents.get(CreatorComponentType.PAYMENT_WORKFLOW);
				// A PAYMENT_WORKFLOW key with a null or empty list skips the app before the bean
				// or metadata is fetched.
				if (deletedPaymentWorkflows == null || deletedPaymentWorkflows.isEmpty()) {
					continue;
				}
				// The bean and the app metadata are fetched once per app and reused for each of
				// its workflows.
				PopulationBean workflowPopulationBean = PopulationBeanImpl.getInstance();
				ZCApplication appMeta = MetaManagerBeanImpl.getInstance().getApplication(appLevelData.getTargetAppId());
				for (DeletedComponent deletedPaymentWorkflow : deletedPaymentWorkflows) {
					// Validation sits outside the try, so its DeleteComponentException reaches the
					// caller without being wrapped a second time.
					validatePaymentWorkflow(deletedPaymentWorkflow, appMeta);
					try {
						// Every workflow in the run is given the same post-process data object
						// from deletionData.
						workflowPopulationBean.deletePaymentWorkflow(appLevelData.getTargetAppId(), deletedPaymentWorkflow.getComponentLinkName(), deletionData.getPpQ().getPostProcessData());
					} catch (Exception exception) {
						LOGGER.log(Level.SEVERE, "Error occurred while deleting payment workflow with workflow link name ::: {0}", 
								new Object[] {deletedPaymentWorkflow.getComponentLinkName()});
						LOGGER.log(Level.SEVERE, "Exception thrown while deleting payment workflow", exception);
			            // The workflow entity is looked up by link name so the exception can carry
			            // App_Workflows.getName.
			            App_Workflows appWorkflow = appMeta.getAppWorkflowDetails().getWorkflowEntity(deletedPaymentWorkflow.getComponentLinkName());
			            throw this.createDeleteComponentException(deletedPaymentWorkflow, appWorkflow.getName(), appLevelData.getTargetAppId(), false, exception);
					}
				}
			}
		}
	}

	@Override
	public boolean filterReferences(HashMap<String, Object> refComp, Long appId, HashMap<Long, AllDeletedCompKeys> allDeletedComps) throws Exception {
		PackageConstants.CreatorComponentType type = (PackageConstants.CreatorComponentType) refComp.get("CreatorComponentType");
		// Matches by the appId argument, the reference's own component type and its
		// workflow_link_name.
		return checkForReferenceEntryInDelMapWithoutParent(appId, type, (String) refComp.get("workflow_link_name"), allDeletedComps);
	}

	@Override
	public DeleteComponentException handleDeleteException(DeletedComponent delComp, AppLevelDeletionData delData, List<HashMap<String, Object>> filteredReferences) throws Exception {
		// No exception object is built here; callers receive null.
		return null;
	}
	
	/**
	 * Throws unless the workflow was marked validated, using the workflow's stored name from
	 * appMeta in the exception.
	 */
	public void validatePaymentWorkflow(DeletedComponent paymentWorkflow, ZCApplication appMeta) throws Exception {
		if (!paymentWorkflow.isValidated()) {
			LOGGER.log(Level.SEVERE, "Delete process called without pre-delete process for ::: " + paymentWorkflow.toString());
			Exception exception = new Exception("Delete process called without pre-delete process");
            App_Workflows appWorkflow = appMeta.getAppWorkflowDetails().getWorkflowEntity(paymentWorkflow.getComponentLinkName());
            throw createDeleteComponentException(paymentWorkflow, appWorkflow.getName(), appMeta.getApplicationId(), false, exception);
		}
	}
	
}
