/*
 * Deletes app variables as part of package component deletion. beforeDeleteWithFillReferences
 * looks up where each variable is referenced and stores that list on the DeletedComponent. delete
 * then removes each variable by link name, and it refuses any component not marked validated. Both
 * passes read only the APPVARIABLES entries of each app's input components. Every error is wrapped
 * by createDeleteException, which names the variable by link name and ties it to the target app.
 * The meta hooks do nothing, and filterReferences always reports false.
 */
package com.zoho.creator.CUDInterface;

import com.zoho.creator.CRUDOperations.DeletionModule.AppLevelDeletionData;
import com.zoho.creator.CRUDOperations.DeletionModule.DeletedComponent;
import com.zoho.creator.CRUDOperations.DeletionModule.DeletionData;
import com.zoho.creator.edit.application.deluge.AppVariableUtil;
import com.zoho.creator.edit.references.ReferenceConstants;
import com.zoho.creator.edit.references.ReferencesCheckUtil;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.packages.v2.Exception.DeleteComponentException;
import com.zoho.creator.packages.v2.Exception.ErrorDetails;
import com.zoho.creator.packages.v2.packageOperations.AllDeletedCompKeys;
import com.zoho.creator.packages.v2.util.PackageConstants;

import java.util.HashMap;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

public class AppVariableCUDProcessor extends CUDProcessor {

	private static final Logger LOGGER = Logger.getLogger(AppVariableCUDProcessor.class.getName());

	public AppVariableCUDProcessor() {
		super();
	}

	/**
	 * Does nothing for app variables.
	 */
	@Override
	public void addPrimartMeta() {

	}

	/**
	 * Does nothing for app variables.
	 */
	@Override
	public void updateEntireMeta() {

	}

	@Override
	public void beforeDeleteWithFillReferences(DeletionData deletionData) throws Exception {

		// Apps are handled in list order, and component types other than APPVARIABLES are ignored
		// in this processor.
		for (AppLevelDeletionData appLevelDeletionData : deletionData.getAppLevelDeletionData()) {
			HashMap<PackageConstants.CreatorComponentType, List<DeletedComponent>> deletedComponents = appLevelDeletionData
					.getInputComponents();
			List<DeletedComponent> deletedVariables = deletedComponents.get(PackageConstants.CreatorComponentType.APPVARIABLES);
			// A missing or empty variable list just skips that app.
			if (deletedVariables == null || deletedVariables.isEmpty()) 
				continue;
			for (DeletedComponent deletedVariable : deletedVariables) {
				List<HashMap<String, Object>> variableReferences;
				try {
					HashMap<String, Object> dataMap = new HashMap<String, Object>();
					// App meta is fetched inside the per-variable try, so a lookup failure is
					// reported against the specific variable being processed.
					ZCApplication appMeta = MetaManagerBeanImpl.getInstance().getApplication(appLevelDeletionData.getTargetAppId());
					dataMap.put("app", appMeta);
					// The reference lookup needs the variable id, resolved here from the app id
					// and the component's link name.
					dataMap.put("variableId", AppVariableUtil.getVarIdFromName(appMeta.getApplicationId(), (deletedVariable.getComponentLinkName())));
					dataMap.put("reference_category", ReferenceConstants.References_Category.VARIABLEDELETION);
					dataMap.put("reference_template", ReferenceConstants.REFERENCE_TEMPLATE_TYPE.COMMON_RESPONSE);
					// The result is cast unchecked to a list of maps, so a different return shape
					// would fail later, where the list is used.
					variableReferences = (List<HashMap<String, Object>>) ReferencesCheckUtil.getReferences(dataMap);
				} catch (Exception exception) {
					LOGGER.log(Level.SEVERE,
							"Error occurred in pre-deletion while fetching App Variable references ::: ", deletedVariable.toString());
					LOGGER.log(Level.SEVERE, "Exception is ", exception);
					// The first failure aborts the whole pass, and later variables and apps get no
					// references set.
					throw createDeleteException(deletedVariable, appLevelDeletionData, exception);
				}	
				deletedVariable.setReferenceObj(variableReferences);
			}
		}
	}

	@Override
	public void delete(DeletionData deletionData) throws Exception {

		for (AppLevelDeletionData appLevelDeletionData : deletionData.getAppLevelDeletionData()) {
			HashMap<PackageConstants.CreatorComponentType, List<DeletedComponent>> deletedComponents = appLevelDeletionData
					.getInputComponents();
			List<DeletedComponent> deletedVariables = deletedComponents.get(PackageConstants.CreatorComponentType.APPVARIABLES);
			if (deletedVariables == null || deletedVariables.isEmpty())
				continue;
			for (DeletedComponent deletedVariable : deletedVariables) {

				// Variables are deleted one by one, so if the third of three variables is
				// unvalidated, the first two are already deleted when this throws.
				if (!deletedVariable.isValidated()) {
					LOGGER.log(Level.SEVERE,
							"Delete process called without pre-delete process for input ::: " + deletedVariable);
					Exception exception = new Exception("Delete process called without pre-delete process");
					throw createDeleteException(deletedVariable, appLevelDeletionData, exception);
				}
				try {
					// Deletion is keyed by target app id and link name, not by the variable id
					// resolved in the pre-delete pass.
					AppVariableUtil.CRUD.deleteVariable_ADLM(appLevelDeletionData.getTargetAppId(),
							deletedVariable.getComponentLinkName());
				} catch (Exception exception) {
					LOGGER.log(Level.SEVERE, "Error occurred while deleting app variable with link name ::: {0}", new Object[] { deletedVariable.getComponentLinkName() });
					throw createDeleteException(deletedVariable, appLevelDeletionData, exception);
				}
			}
		}
	}

	@Override
	public boolean filterReferences(HashMap<String, Object> refComp, Long appId,
			HashMap<Long, AllDeletedCompKeys> allDeletedComps) throws Exception {

		// Always false for app variables, whatever references or deleted components are passed.
		return false;
	}

	@Override
	public DeleteComponentException handleDeleteException(DeletedComponent deletedVariable, AppLevelDeletionData delComps,
			List<HashMap<String, Object>> filteredReferences) throws Exception {

		// Builds the same exception shape as the other failures, with a fixed references-found
		// cause.
		DeleteComponentException deleteException = createDeleteException(deletedVariable, delComps,new Exception("References found while deleting a Component"));
		return deleteException;
	}

	private DeleteComponentException createDeleteException(DeletedComponent deletedVariable,
			AppLevelDeletionData delComps, Exception exception) throws Exception {
		// The link name fills both name positions of the error component.
		ErrorDetails.ErrorComponent errorComponent = new ErrorDetails.ErrorComponent(false, deletedVariable.getComponentLinkName(),
				deletedVariable.getComponentLinkName(), PackageConstants.CreatorComponentType.APPVARIABLES);
		ErrorDetails errorDetails = ErrorDetails.getInstance().setComponent(errorComponent);
		DeleteComponentException deleteException = DeleteComponentException.getInstance(delComps.getTargetAppId(), errorDetails, exception);
		return deleteException;
	}
}
