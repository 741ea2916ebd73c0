/*
 * Runs the pre-delete step of a sandbox install. For each app in the deployment package that has a
 * delete action, it reads the "delInput" entries and collects the link names of the app-variable
 * entries. It then passes that list and the app's target id to the app-variable operations. Those
 * operations also receive an AppVariablesHolder, stored under the app-variables module key in the
 * publish context's post-process data and created on first use. Any failure becomes an
 * InstallationException whose error details describe the entry being read when it failed.
 */
package com.zoho.creator.packages.v2.sandboxinstall;

import com.zoho.creator.packages.v2.Exception.ADLMError;
import com.zoho.creator.packages.v2.Exception.ErrorDetails;
import com.zoho.creator.packages.v2.Exception.InstallationException;
import com.zoho.creator.packages.v2.Logging.ADLMLogUtil;
import com.zoho.creator.packages.v2.chain.ADLMChainCommand;
import com.zoho.creator.packages.v2.installation.AppVersionBean;
import com.zoho.creator.packages.v2.installation.InstallJob;
import com.zoho.creator.packages.v2.installation.postProcess.AppVariablesHolder;
import com.zoho.creator.packages.v2.newInstaller.ADLMPublishContext;
import com.zoho.creator.packages.v2.sandboxoperations.AppVariableOperations;
import com.zoho.creator.packages.v2.sandboxoperations.SandboxOperations;
import com.zoho.creator.packages.v2.util.NewPackageModelConstants;
import com.zoho.creator.packages.v2.util.PackageConstants;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.chain.Context;
import org.json.JSONArray;
import org.json.JSONObject;

public class PreDeleteAction implements ADLMChainCommand {
	
	private static Logger logger = Logger.getLogger(PreDeleteAction.class.getName()); 
	private static final String FEATURE_TAG = "_PRE_DELETE_ACTION_";
	
	public PreDeleteAction() {

	}
	@Override
	public boolean executeCmd(Context sandboxInstallerContext) throws Exception {
		
		// The chain context must be an ADLMPublishContext, or this cast fails with a
		// ClassCastException.
		ADLMPublishContext metaContext = (ADLMPublishContext) sandboxInstallerContext;
		SandboxOperations sandboxOperations = new SandboxOperations();
		
		InstallJob installJob = metaContext.getInstallJob();
		// Iteration follows the map's insertion order, so an exception for one app leaves every
		// later app unprocessed.
		LinkedHashMap<Long, AppVersionBean> appIdVsAppVersionBean = installJob.getDeploymentPackage().getAppIdVsApplicationVersionBean();
		
		appIdVsAppVersionBean.forEach((appId, appVersionBean) ->  {
			if (appVersionBean.hasDeleteAction()) {
				Long targetAppId = installJob.getTargetAppId(appId);
				com.zoho.creator.packages.v2.util.PackageConstants.CreatorComponentType packageComponent = null;
				JSONObject errorJson = new JSONObject();
				try {
					JSONObject deletedPatches = appVersionBean.getDeleteActionn();
					JSONArray deletedPatchJsonArray = deletedPatches.getJSONArray("delInput");
					
					List<String> Variables = new ArrayList<>(); 
					for (int index = 0; index < deletedPatchJsonArray.length(); index++) {
						JSONObject deletedJson = deletedPatchJsonArray.getJSONObject(index);
						// errorJson keeps the entry read most recently. If predelete fails, the
						// catch block reports the last entry of the list. If the failure comes
						// before the loop, errorJson stays empty and every name falls back to an
						// empty string.
						errorJson = deletedJson;
						int componentType = deletedJson.getInt("componentType");
						// Like errorJson, this keeps the type of the last entry parsed, and stays
						// null if nothing was parsed.
						packageComponent = PackageConstants.CreatorComponentType.fromValue(componentType);
						// Only app-variable entries are gathered. For example, entries named "a"
						// (app variables) and "b" (form) give the list ["a"].
						if(PackageConstants.CreatorComponentType.APPVARIABLES.equals(packageComponent)) {
							Variables.add(deletedJson.getString("linkName"));
						}
					}				
					// predelete runs at most once per app, and not at all when no app-variable
					// entry exists.
					if(Variables.isEmpty() == false) {
						AppVariableOperations avOps = (AppVariableOperations) sandboxOperations.getOperation(PackageConstants.CreatorComponentType.APPVARIABLES);
						AppVariablesHolder apv = (AppVariablesHolder) metaContext.getPostProcessCollection().getPostProcessData().computeIfAbsent(NewPackageModelConstants.ADLMPostProcessModules.APPVARIABLES, __ -> new AppVariablesHolder());
						avOps.predelete(targetAppId, Variables,apv);
					}
				}catch(Exception ex) {
					ADLMError error = ADLMError.DELETION_INSTALL;
					// A message containing "FormModuleReferences Found" selects the more specific
					// error code.
					if(ex.getMessage() != null && ex.getMessage().contains("FormModuleReferences Found")) {
						error = ADLMError.DELETION_INSTALL_NEW;
					}
					logger.log(Level.SEVERE, ADLMLogUtil.ADLMLoggerErrPrefix.INSTALL+FEATURE_TAG+"Error thrown at delete Action", ex.getMessage());
					String subformLinkName = errorJson.has("subFormLinkName") ? errorJson.getString("subFormLinkName") :  "";
					String parentFormLinkName = errorJson.has("formLinkName") ? errorJson.getString("formLinkName") :  ""; 
					String componentName = errorJson.has("linkName") ? errorJson.getString("linkName") :  "";
					ErrorDetails errorDetails = ErrorDetails.getInstance();
					// A subform is recorded only when a parent form name is present. The component
					// itself is always recorded, even with an empty name.
					if(!parentFormLinkName.equals("")) {
						if(!subformLinkName.equals("")) {
							errorDetails.setSubform(new ErrorDetails.ErrorComponent(false, subformLinkName, subformLinkName, packageComponent));
						}
						errorDetails.setParent(new ErrorDetails.ErrorComponent(true, parentFormLinkName, parentFormLinkName, PackageConstants.CreatorComponentType.FORM));
					}
					errorDetails.setComponent(new ErrorDetails.ErrorComponent(false, componentName, componentName, packageComponent));
					// Thrown inside the lambda, this leaves both forEach and executeCmd.
					throw InstallationException.getInstance(ADLMLogUtil.ADLMLoggerErrPrefix.INSTALL+FEATURE_TAG, ex, targetAppId, error, errorDetails);
				}
			}
		});
		// Reached only when every app with a delete action was handled without an exception.
		return false;
	}
}
