/*
 * Deletes function components in two phases for each app in a deletion request. The pre-delete
 * phase looks up every function's references and stores them on its component. The delete phase
 * refuses any component not marked validated, splits its link name into namespace and name,
 * resolves the function id and removes it through the Deluge utility. Failures are logged and
 * rethrown as DeleteComponentException, which stops processing of the remaining functions. Adding
 * and updating primary meta do nothing here.
 */
package com.zoho.creator.CUDInterface;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.CRUDOperations.DeletionModule.AppLevelDeletionData;
import com.zoho.creator.CRUDOperations.DeletionModule.DeletedComponent;
import com.zoho.creator.CRUDOperations.DeletionModule.DeletionData;
import com.zoho.creator.deluge.util.DelugePopulationUtil;
import com.zoho.creator.edit.references.ReferenceConstants;
import com.zoho.creator.edit.references.ReferencesCheckUtil;
import com.zoho.creator.edit.util.WorkflowUtil;
import com.zoho.creator.entitymodel.appcreator.Custom_Workflow;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.packages.v2.Exception.DeleteComponentException;
import com.zoho.creator.packages.v2.packageOperations.AllDeletedCompKeys;
import com.zoho.creator.packages.v2.util.PackageConstants;
import com.zoho.creator.packages.v2.util.PackageConstants.CreatorComponentType;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.logging.Level;
import java.util.logging.Logger;

public class FunctionCUDProcessor extends CUDProcessor{
	private static final Logger LOGGER = Logger.getLogger(FunctionCUDProcessor.class.getName());

	@Override
	public void addPrimartMeta() {
		
	}


	@Override
	public void updateEntireMeta() {
		
	}


	/**
	 * Builds the request map that ReferencesCheckUtil reads: the function id resolved from the
	 * link name within the app, the function-deletion category, the common response template and
	 * the given bundle, with the current app not excluded. The result is cast to a list of
	 * reference maps without a check.
	 */
	public List<HashMap<String, Object>> getFunctionReferences(ZCApplication appMeta, DeletedComponent deletedFunction, ResourceBundle resource_bundle) throws Exception {
		HashMap<String, Object> dataMap = new HashMap<String, Object>();
		dataMap.put("app", appMeta);
		dataMap.put("functionId", WorkflowUtil.getFunctionIdFromLinkName(appMeta.getApplicationId(), deletedFunction.getComponentLinkName()));
		dataMap.put("isExcludeCurrentApp", false);
		dataMap.put("reference_category", ReferenceConstants.References_Category.FUNCTIONDELETION);
		dataMap.put("reference_template", ReferenceConstants.REFERENCE_TEMPLATE_TYPE.COMMON_RESPONSE);
		dataMap.put("resource_bundle", resource_bundle);
		return (List<HashMap<String, Object>>) ReferencesCheckUtil.getReferences(dataMap);
	}
	
	/**
	 * Apps whose input has no FUNCTION list, or an empty one, are skipped before the app meta is
	 * loaded. Meta is loaded once per app and shared by all its functions. A null resource bundle
	 * is passed for the reference lookup.
	 */
	@Override
	public void beforeDeleteWithFillReferences(DeletionData appIdVsdeletionData) throws Exception {
		List<AppLevelDeletionData> deletionDataArr = appIdVsdeletionData.getAppLevelDeletionData();
		for (AppLevelDeletionData appLevelData : deletionDataArr) {
			HashMap<CreatorComponentType, List<DeletedComponent>> deletedComponents = appLevelData.getInputComponents();
			CreatorComponentType type = PackageConstants.CreatorComponentType.FUNCTION;
			List<DeletedComponent> deletedFunctions = deletedComponents.get(type);
			if (deletedFunctions == null || deletedFunctions.isEmpty()) {
				continue;
			}
			ZCApplication appMeta = MetaManagerBeanImpl.getInstance().getApplication(appLevelData.getTargetAppId());
			for (DeletedComponent deletedFunction : deletedFunctions ) {
				try {
					List<HashMap<String, Object>> workflowReferences = this.getFunctionReferences(appMeta, deletedFunction, null);
					// The stored references are what later filtering and handleDeleteException
					// work from.
					deletedFunction.setReferenceObj(workflowReferences);
				} catch (Exception exception) {
					LOGGER.log(Level.SEVERE, "Error occurred in pre-deletion while fetching function references ::: {0}", deletedFunction.toString());
					LOGGER.log(Level.SEVERE, "Exception is ", exception);
					// One failed lookup aborts the whole pre-delete run, leaving later functions
					// without references.
					throw this.createDeleteComponentException(deletedFunction, deletedFunction.getComponentLinkName(), appLevelData.getTargetAppId(), false, exception);
				}
			}
		}
	}

	@Override
	public boolean filterReferences(HashMap<String, Object> refComp, Long appId, HashMap<Long, AllDeletedCompKeys> allDeletedComps) throws Exception {
		String completeFunctionName;
		// Builds the qualified name the deletion map is keyed by: namespace "util" and name "calc"
		// give "util.calc", while the "Default" namespace gives just "calc". A null namespace is
		// not equal to "Default", so it would give "null.calc".
		if(!"Default".equals(refComp.get("function_name_space"))) {
			String namespace = (String) refComp.get("function_name_space");
			completeFunctionName = namespace + "." + refComp.get("function_name");
		} else {
			completeFunctionName = (String) refComp.get("function_name");
		}
		// Matches on type and name only, with no parent component, using the shared CUDProcessor
		// helper.
		return checkForReferenceEntryInDelMapWithoutParent(appId, CreatorComponentType.FUNCTION, completeFunctionName, allDeletedComps);
	}
	
	@Override
	public void delete(DeletionData appIdVsdeletionData) throws Exception {
		List<AppLevelDeletionData> deletionDataArr = appIdVsdeletionData.getAppLevelDeletionData();
		for (AppLevelDeletionData appLevelData : deletionDataArr) {
			HashMap<CreatorComponentType, List<DeletedComponent>> deletedComponents = appLevelData.getInputComponents();
			if (deletedComponents.containsKey(CreatorComponentType.FUNCTION)) {
				List<DeletedComponent> deletedFunctions = deletedComponents.get(CreatorComponentType.FUNCTION);
				if (deletedFunctions == null || deletedFunctions.isEmpty()) {
					continue;
				}
				ZCApplication appMeta = MetaManagerBeanImpl.getInstance().getApplication(appLevelData.getTargetAppId());
				for (DeletedComponent deletedFunction : deletedFunctions) {
					// Checked before each deletion so unvalidated components never reach
					// deleteFunction.
					validateFunction(deletedFunction, appMeta);
					deleteFunction(deletedFunction, appMeta);
				}
			}
		}
	}

	@Override
	public DeleteComponentException handleDeleteException(DeletedComponent delComp, AppLevelDeletionData delData, List<HashMap<String, Object>> filteredReferences) throws Exception {
	     // Builds and returns the exception rather than throwing it, leaving the caller to decide
	     // when to throw.
	     Exception exception = new Exception("References found while deleting a function");
	     return createDeleteComponentException(delComp,  delComp.getComponentLinkName(), delData.getTargetAppId(), false,  exception);
	}
	
	private void deleteFunction(DeletedComponent deletedFunction, ZCApplication appMeta) throws Exception {
		// Read before the try so the catch block can report the app id.
		Long targetAppId = appMeta.getApplicationId();
		try {
			Map<String, String> functionLinkNameAndNamespaceMap = getFunctionLinkNameAndNamespace(deletedFunction);
			String functionLinkName = functionLinkNameAndNamespaceMap.get("functionLinkName");
			String nameSpace = functionLinkNameAndNamespaceMap.get("namespace");
			Long functionId = getFunctionId(functionLinkName, nameSpace, appMeta);
			DelugePopulationUtil.deleteFunction(functionId, AppCreatorUtil.getOwnerZuid(), targetAppId);
		} catch(Exception exception) {
			LOGGER.log(Level.SEVERE, "Error occurred while deleting function with workflow link name ::: {0}", new Object[] {deletedFunction.getComponentLinkName()});
			LOGGER.log(Level.SEVERE, "Exception thrown while deleting function", exception);
			throw this.createDeleteComponentException(deletedFunction, deletedFunction.getComponentLinkName(), targetAppId, false, exception);
		}
	}
	
	/**
	 * Public so callers can run the same precondition check outside delete.
	 */
	public void validateFunction(DeletedComponent function, ZCApplication appMeta) throws Exception {
		if (!function.isValidated()) {
			LOGGER.log(Level.SEVERE, "Delete process called without pre-delete process for ::: " + function.toString());
			Exception exception = new Exception("Delete process called without pre-delete process");
			throw createDeleteComponentException(function, function.getComponentLinkName(), appMeta.getApplicationId(), false, exception);
		}
	}
	
	/**
	 * Returns a map with keys "functionLinkName" and "namespace"; the namespace value is null when
	 * the link name has no dot.
	 */
	public Map<String, String> getFunctionLinkNameAndNamespace(DeletedComponent function) {
		Map<String, String> functionLinkNameAndNamespaceMap = new HashMap<String, String>();
		String functionLinkName = function.getComponentLinkName();
		String namespace = null;
		// Example: "util.calc" splits into namespace "util" and name "calc". The dot is escaped
		// because split takes a regular expression.
		if( functionLinkName.contains(".")) {
			String[] functionCompleteName = functionLinkName.split("\\.");
			functionLinkName = functionCompleteName[1];
			namespace = functionCompleteName[0];
		}
		functionLinkNameAndNamespaceMap.put("functionLinkName", functionLinkName);
		functionLinkNameAndNamespaceMap.put("namespace", namespace);
		return functionLinkNameAndNamespaceMap;
	}
	
	/**
	 * Looks up the function row by name and namespace in the app meta.
	 */
	public Long getFunctionId(String functionLinkName, String nameSpace, ZCApplication appMeta) throws DataAccessException {
		Custom_Workflow cusWorkflowRow = appMeta.getFunctionRow(functionLinkName, nameSpace);
		// Stays 0 when no row matches, and that 0 is then passed on to the Deluge deletion call.
		Long functionId = 0l;
		if (cusWorkflowRow != null) {
			functionId = cusWorkflowRow.getFunctionId();
		}
		return functionId;
	}
}
