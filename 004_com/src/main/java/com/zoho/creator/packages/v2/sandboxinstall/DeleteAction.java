/*
 * Applies the delete actions recorded in a deployment package to the target applications during a
 * sandbox install. Each delete JSON of each application is tagged with the target app id, the
 * target user's zuid and the post-process collection. It is then passed, by its componentType, to
 * the matching sandbox operation's delete. The first failure stops all remaining deletes and is
 * rethrown as an InstallationException naming the failing component.
 */
package com.zoho.creator.packages.v2.sandboxinstall;

import com.zoho.creator.packages.v2.Exception.ADLMError;
import com.zoho.creator.packages.v2.Exception.HandledADLMException;
import com.zoho.creator.packages.v2.Exception.InstallationException;
import com.zoho.creator.packages.v2.Logging.ADLMLogUtil;
import com.zoho.creator.packages.v2.chain.ADLMChainCommand;
import com.zoho.creator.packages.v2.installation.AppVersionBean;
import com.zoho.creator.packages.v2.installation.InstallJob;
import com.zoho.creator.packages.v2.newInstaller.ADLMPublishContext;
import com.zoho.creator.packages.v2.sandboxoperations.SandboxOperations;
import com.zoho.creator.packages.v2.util.PackageConstants;

import java.util.LinkedHashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.chain.Context;
import org.json.JSONArray;
import org.json.JSONObject;

public class DeleteAction implements ADLMChainCommand {

	private static Logger logger = Logger.getLogger(DeleteAction.class.getName());
	private static final String FEATURE_TAG = "_DELETE_ACTION_";
	
	@Override
	public boolean executeCmd(Context sandboxInstallerContext) throws Exception {
		ADLMPublishContext metaContext = (ADLMPublishContext) sandboxInstallerContext;
		SandboxOperations sandboxOperation = new SandboxOperations();
		InstallJob installJob=metaContext.getInstallJob();
		Long targetUserZuid = metaContext.getTargetHost().getTargetScopeId();

		// The map is a LinkedHashMap, so applications are processed in the package's insertion
		// order.
		LinkedHashMap<Long,AppVersionBean> appIdVsAppVersionBean=installJob.getDeploymentPackage().getAppIdVsApplicationVersionBean();
		appIdVsAppVersionBean.forEach((appId,appVersionBean)->{
			if(appVersionBean.hasDeleteAction()){
				// The source app id is mapped to the installed target app id, which is used both
				// in each delete JSON and in the thrown exception.
				Long targetAppId=installJob.getTargetAppId(appId);
				
				PackageConstants.CreatorComponentType packageComponent = null;
				// Holds the delete JSON currently being processed so the catch block can read its
				// names; if the failure happens before any entry is reached, it stays empty and
				// every reported name becomes "".
				JSONObject errorJson = new JSONObject();
				try{
		
					//appVersionBean object used to get the delete object
					if(appVersionBean.hasDeleteAction())
					{
						JSONArray deletedPatchJsonArray=appVersionBean.getDeleteActionn();
						for(int index=0;index<deletedPatchJsonArray.length();index++){
							
							JSONObject deletedJson=deletedPatchJsonArray.getJSONObject(index);
							errorJson = deletedJson;
							// The keys are written into the JSON object taken from the bean's
							// array, so they stay in that array after the call.
							deletedJson.put("targetAppID",targetAppId);
							deletedJson.put("zuid",targetUserZuid.toString());
							deletedJson.put("PostProcessQueue", metaContext.getPostProcessCollection());
							
							int componentType=deletedJson.getInt("componentType");
							// Kept outside the loop so the catch block can report the type of the
							// last entry whose type was read.
							packageComponent=PackageConstants.CreatorComponentType.fromValue(componentType);
							sandboxOperation.getOperation(packageComponent).delete(deletedJson);
						}
					}
				}catch(Exception ex){
					ADLMError error = ADLMError.DELETION_INSTALL;
					// A message containing "FormModuleReferences Found" selects
					// DELETION_INSTALL_NEW; any other failure, including a null message, keeps
					// DELETION_INSTALL.
					if(ex.getMessage() != null && ex.getMessage().contains("FormModuleReferences Found"))
					{
						error = ADLMError.DELETION_INSTALL_NEW;
					}
					
					logger.log(Level.SEVERE,
							ADLMLogUtil.ADLMLoggerErrPrefix.INSTALL + FEATURE_TAG + "Error thrown at delete Action", ex.getMessage());
					
					String subformLinkName = errorJson.has("subFormLinkName")?errorJson.getString("subFormLinkName"):"";
					String parentFormLinkName = errorJson.has("formLinkName")?errorJson.getString("formLinkName"):"";
					String componentName = errorJson.has("linkName")?errorJson.getString("linkName"):"";
					
					HandledADLMException.ErrorDetails errorDetails = HandledADLMException.ErrorDetails.getInstance();
					// A subform is recorded only when a parent form link name is also present.
					if(!parentFormLinkName.equals(""))
					{
						if(!subformLinkName.equals(""))
							errorDetails.setSubform(new HandledADLMException.ErrorComponent(false,subformLinkName,subformLinkName,packageComponent));
						errorDetails.setParent(new HandledADLMException.ErrorComponent(true,parentFormLinkName,parentFormLinkName,PackageConstants.CreatorComponentType.FORM));
					}
					errorDetails.setComponent(new HandledADLMException.ErrorComponent(false,componentName,componentName,packageComponent));
					
					// The exception leaves the forEach, so applications after this one are not
					// processed.
					throw InstallationException.getInstance(ADLMLogUtil.ADLMLoggerErrPrefix.INSTALL + FEATURE_TAG,ex,targetAppId,error,errorDetails);
				}
			}
		});
		// Returns false whatever was deleted.
		return false;
	}
}
