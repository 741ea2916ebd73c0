/*
 * Turns the PackageMeta filled by earlier steps into a DeploymentPackageBean and stores it on the
 * CreateVersionContext. Package-wide flags (DS, rename, deletion, pre-DS, post-DS and JSON) are
 * copied from PackageMeta first. Each AppMeta then yields an AppVersionBean linked to the package
 * bean. It holds the app's version number, its dependent app IDs and an index of which
 * installation files exist. It also holds the matching DS zip entity, installation JSON, rename
 * and delete actions, and a revert state JSON. An exception for any app is wrapped in a
 * GenerationException with that app's version number, and the context then receives no new bean.
 */
package com.zoho.creator.packages.v2.command;

import com.zoho.creator.deluge.dszip.DSZipMetaEntity;
import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.packages.v2.Exception.ADLMError;
import com.zoho.creator.packages.v2.Exception.ErrorDetails;
import com.zoho.creator.packages.v2.Exception.GenerationException;
import com.zoho.creator.packages.v2.Logging.ADLMLogUtil;
import com.zoho.creator.packages.v2.chain.ADLMChainCommand;
import com.zoho.creator.packages.v2.installation.AppVersionBean;
import com.zoho.creator.packages.v2.installation.DeploymentPackageBean;
import com.zoho.creator.packages.v2.patchMeta.AppMeta;
import com.zoho.creator.packages.v2.patchMeta.PackageMeta;
import com.zoho.creator.packages.v2.util.PatchDSUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.chain.Context;
import org.json.JSONObject;

public class DeploymentPackageGenerator implements ADLMChainCommand {

	private static Logger logger = Logger.getLogger(DeploymentPackageGenerator.class.getName());
	private static final String FEATURE_TAG ="_DeploymentPackageGeneration_";

	@Override
	public boolean executeCmd(Context context) throws Exception {
		CreateVersionContext 	  mainContext      	    = (CreateVersionContext) context;
		PackageMeta        		  packageMetaObject  		= mainContext.getPackageMeta();
		Iterator<AppMeta>         appMetaIterator    		= packageMetaObject.getAppMetas().iterator();
		// The package-level flags are taken from PackageMeta totals, not from the per-app values
		// computed in the loop below.
		DeploymentPackageBean 	  deploymentPackageBean     = DeploymentPackageBean.getInstance(Boolean.TRUE); 
		deploymentPackageBean.setHasDS(packageMetaObject.hasDSChanges());
		deploymentPackageBean.setRenameAction(packageMetaObject.hasRenamePatches());
		deploymentPackageBean.setDeletedPatch(packageMetaObject.hasDeletionPatches());
        deploymentPackageBean.setHasPreDSAction(packageMetaObject.hasPreDsEntryPatches());
        deploymentPackageBean.setHasPostDSAction(packageMetaObject.hasPostDsPatches());
        deploymentPackageBean.setHasJsonAction(packageMetaObject.hasJsonPatches());
		while (appMetaIterator.hasNext()) {
			AppMeta appMeta = appMetaIterator.next();
			try {
			        // The application is loaded for every app, although only its link name is
			        // used, to name the DS zip file; a failed lookup goes to the catch below.
			        ZCApplication zcapp = MetaManagerBeanImpl.getInstance().getApplication(appMeta.getApplicationId());
				AppVersionBean 		  appVersionBean  = AppVersionBean.getInstance(deploymentPackageBean);
				appVersionBean.setDependentAppIds(appMeta.getOtherDependentAppIds());
				appVersionBean.setAppVersionNumber(appMeta.getVersionNo());
				// DS installation is present when PatchDSUtil.calculateTaskActualCode returns a
				// value above zero. A result of 0 or less means no DS file, and no DS zip entity
				// is attached.
				Boolean hasInstallation_DS        = PatchDSUtil.calculateTaskActualCode(appMeta)>0;
				//@formatter:off
				//Check for all JSON patches of the app.
				Boolean hasInstallation_JSON      =  appMeta.hasSectionorderJSON() 		||
	         		 							 	 appMeta.hasSectionJSON() 			 	||
	         		 							 	 appMeta.hasFormFieldOrderJSON() 		||
	         		 							 	 appMeta.hasFormButtonOrderJSON()		||
	         		 							 	 appMeta.hasGeneralSettingsJSON() 		||
	         		 							 	 appMeta.hasIconJSON() 					||
	         		 							 	 appMeta.hasThemeJSON()					||
	         		 							 	 appMeta.hasWidgetJSON()				|| 
	         		 							 	 appMeta.hasReportJson()   				||
	         		 							 	 appMeta.hasCloudFuncJson()				||
	         		 							 	 appMeta.hasBlueprintOrderJSON() 		||
	         		 							 	 appMeta.hasBatchWfOrderJSON();
				//@formatter:on
				Map<String,Boolean> filesJSON = new HashMap<String,Boolean>(); 
				// The index maps the four installation file names to whether this app version
				// carries each one. For example, an app with only a deletion JSON gets
				// Installation_Action_Delete true and the other three false.
				filesJSON.put("Installation_DS",hasInstallation_DS);
				filesJSON.put("Installation_JSON",hasInstallation_JSON);
				filesJSON.put("Installation_Action_Rename",appMeta.hasRenameJSON());
				filesJSON.put("Installation_Action_Delete",appMeta.hasDeletionJSON());
				appVersionBean.setIndexFile(filesJSON);
				if(hasInstallation_DS) {
					DSZipMetaEntity dSZipMetaEntity = appMeta.getdSZipMetaEntity();
					// The DS zip meta file is named after the application's link name.
					dSZipMetaEntity.setDsZipMetaFileName(zcapp.getApplicationLinkName());
					appVersionBean.setDsZipMetaEntity(dSZipMetaEntity);
				}
				if(hasInstallation_JSON) {
					JSONObject installation_JSON = ZIPCreation.getINSTALLATION_JSON (appMeta);
					appVersionBean.setAppJsonPatchEntity(installation_JSON);
				}
				if(appMeta.hasRenameJSON()) {
					appVersionBean.setRenameAction(appMeta.getRenameJSON());
				}
				if(appMeta.hasDeletionJSON()) {
					appVersionBean.setDeleteAction(appMeta.getDeletionJSON());
				}
				// Unlike the optional parts above, the revert state JSON is set for every app.
				appVersionBean.setRevertStateJson(ZIPCreation.getStateMaintenanceJson (appMeta));
				deploymentPackageBean.addAppIdVsApplicationVersionBean(appMeta.getApplicationId(),appVersionBean);
			}	
			catch (Exception e) {
				logger.log(Level.SEVERE,ADLMLogUtil.ADLMLoggerErrPrefix.GEN+FEATURE_TAG+"Error occured in DeploymentPackageGeneration",e);
				ErrorDetails errorDetails = ErrorDetails.getInstance().setVersionNo(appMeta.getVersionNo());
				throw GenerationException.getInstance(ADLMLogUtil.ADLMLoggerErrPrefix.GEN + FEATURE_TAG, e, EnvironmentUtil.getNextEnvironmentApp(appMeta.getApplicationId()),ADLMError.GENERATION, errorDetails);
			}
		}
		// Reached only when every app succeeded, because any failure throws out of the loop.
		mainContext.setDeploymentPackageBean(deploymentPackageBean);
		return false;
	}
}
