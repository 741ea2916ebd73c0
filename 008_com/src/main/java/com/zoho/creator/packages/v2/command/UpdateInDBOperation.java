/*
 * Records a finished install in the database as a commons-chain Filter step that reads a
 * SandboxInstallerContext. It first inserts one Installed_Package row for the target environment
 * and deployment package, and reads back its generated ID. Then, for each application in the
 * deployment package, it inserts or updates the Installed_Application row keyed by the target app
 * ID so that the row points at that new package. Any database failure is logged and rethrown as an
 * ADLM exception, which stops the rest of the loop.
 */
package com.zoho.creator.packages.v2.command;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.packages.v2.Exception.ADLMError;
import com.zoho.creator.packages.v2.Exception.ErrorDetails;
import com.zoho.creator.packages.v2.Exception.GenerationException;
import com.zoho.creator.packages.v2.Exception.UnHandledADLMException;
import com.zoho.creator.packages.v2.Logging.ADLMLogUtil;
import com.zoho.creator.packages.v2.installation.AppVersionBean;
import com.zoho.creator.packages.v2.installation.InstallJob;
import com.zoho.creator.packages.v2.installation.TargetEnvironment;
import com.zoho.creator.packages.v2.sandboxinstall.SandboxInstallerContext;

import java.util.LinkedHashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.chain.Context;
import org.apache.commons.chain.Filter;

public class UpdateInDBOperation implements Filter 
{
	private static Logger logger = Logger.getLogger(UpdateInDBOperation.class.getName());
	private static final String TAG = "_DB_UPDATE_";

	@Override
	public boolean execute(Context context) throws Exception 
	{
		// The cast means this step can only run in a chain whose context is a
		// SandboxInstallerContext.
		SandboxInstallerContext sandboxInstallerContext= (SandboxInstallerContext)context;
		InstallJob installJob=sandboxInstallerContext.getInstallJob();
		Long loginUserZUID=installJob.getParentInstallBatch().getLoginUserZUID();
		// The resolved user ID is written as CREATED_BY on the package row and as INSTALLED_BY on
		// every application row.
		Long loginUserId=AppCreatorUtil.getCurrentUserId(loginUserZUID);
		
		Persistence persistence=AppCreatorUtil.getPersistence();
		
		Long installedPackageID=null;
		try {
			DataObject dataObject=DataAccess.constructDataObject();
			Row deployedPackageRow=new Row("Installed_Package");
			deployedPackageRow.set("ENVIRONMENT_ID", ((TargetEnvironment)sandboxInstallerContext.getTargetHost()).getEnvironmentId());
			deployedPackageRow.set("DEPLOYMENT_PACKAGE_ID", installJob.getDeploymentPackage().getDeploymentPackageId());
			deployedPackageRow.set("DEVELOPER_SCOPE", sandboxInstallerContext.getDeveloperScopeId());
			deployedPackageRow.set("CREATED_DATETIME", System.currentTimeMillis());
			deployedPackageRow.set("CREATED_BY", loginUserId);
			dataObject.addRow(deployedPackageRow);
			persistence.add(dataObject);
			// The ID is read from the row only after persistence.add, because the row is built
			// without INSTALLED_PACKAGE_ID.
			installedPackageID=(Long)deployedPackageRow.get("INSTALLED_PACKAGE_ID");
		} catch (DataAccessException e) {
			logger.log(Level.SEVERE,"AppIENGINE :: UpdateInDBOperation",e);
			throw UnHandledADLMException.getInstance(e);
		}
		// This effectively final copy lets the lambda below capture the package ID.
		Long installedPackageIDfinal=installedPackageID;
		LinkedHashMap<Long, AppVersionBean> appIdVsAppVersionBean = installJob.getDeploymentPackage().getAppIdVsApplicationVersionBean();	
		// Apps are visited in the LinkedHashMap's insertion order, and each is written with its
		// own update. If one app fails, the exception leaves forEach, and the apps already written
		// stay written.
		appIdVsAppVersionBean.forEach((appId,appVersionBean) -> {
			Long targetAppId = installJob.getTargetAppId(appId);
			try 
			{
				SelectQuery selectQuery = new SelectQueryImpl(new Table("Installed_Application"));
				selectQuery.addSelectColumn(new Column("Installed_Application", "*"));
				Criteria criteria = ZCCriteria.get(new Column("Installed_Application", "APPLICATION_ID"), targetAppId, 0);
				selectQuery.setCriteria(criteria);
				DataObject dobj = persistence.get(selectQuery);
				// A null row means this target app has no Installed_Application record yet, so the
				// insert branch builds one.
				Row resultRow = dobj.getRow("Installed_Application");
				if (resultRow == null) {
					resultRow = new Row("Installed_Application");
					resultRow.set("APPLICATION_ID", targetAppId);
					resultRow.set("DEVELOPER_APPLICATION_ID", appId);
					resultRow.set("VERSION_NO", appVersionBean.getAppVersionNumber()); //version from appVersion bean
					resultRow.set("INSTALLED_PACKAGE_ID", installedPackageIDfinal);
					// INSTALLATION_SOURCE and DEVELOPER_APPLICATION_ID are set only on insert. The
					// update branch keeps whatever the existing row holds.
					resultRow.set("INSTALLATION_SOURCE", 1);
					resultRow.set("INSTALLED_DATETIME", System.currentTimeMillis());
					resultRow.set("INSTALLED_BY", loginUserId);
					dobj.addRow(resultRow);
				}
				else {
					resultRow.set("VERSION_NO", appVersionBean.getAppVersionNumber()); //version from appVersion bean
					resultRow.set("INSTALLED_DATETIME", System.currentTimeMillis());
					resultRow.set("INSTALLED_PACKAGE_ID", installedPackageIDfinal);
					resultRow.set("INSTALLED_BY", loginUserId);
					dobj.updateRow(resultRow);
				}
				// A single update call persists either the added row or the modified row held in
				// dobj.
				persistence.update(dobj);
			}
			catch(DataAccessException e1) 
			{				
				logger.log(Level.SEVERE,e1.getMessage(),e1);
				// The error carries the version number so the failure can be tied to the app
				// version being installed.
				ErrorDetails errorDetails=ErrorDetails.getInstance().setVersionNo(appVersionBean.getAppVersionNumber());
				throw GenerationException.getInstance(ADLMLogUtil.ADLMLoggerErrPrefix.INSTALL+TAG, e1,targetAppId,ADLMError.GENERATION,errorDetails);
			}							
		});		
		// Returning false lets the chain go on to its next command.
		return false;
	}

	@Override
	public boolean postprocess(Context arg0, Exception arg1) {
		// Returning false leaves any exception from the chain unhandled, so it still propagates.
		return false;
	}



}
