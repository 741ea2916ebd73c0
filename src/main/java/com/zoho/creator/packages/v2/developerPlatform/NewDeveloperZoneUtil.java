/*
 * Installs a developer's deployed application into a client scope and records the installation.
 * importAppForClient fetches deployment version data through the developer scope's SandboxBean and
 * imports the zipped data-source bytes with the client scope as owner. It then calls
 * addInstalledAppDBEntries, which writes linked Installed_Package and Installed_Application rows
 * through the current transaction's persistence. The two small checks classify an application or a
 * scope for callers.
 */
package com.zoho.creator.packages.v2.developerPlatform;

import com.adventnet.appcreator.forms.WorkflowBean;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.Row;
import com.zoho.creator.deluge.ds.api.restore.DSImportAPI;
import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.environment.metaobject.EnvironmentsMeta;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.packages.v2.Logging.LogDBNotifier;
import com.zoho.creator.packages.v2.bean.SandboxBean;
import com.zoho.creator.packages.v2.util.ServiceADLMUtil;

import java.util.HashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

public class NewDeveloperZoneUtil {

	private static Logger logger = Logger.getLogger(NewDeveloperZoneUtil.class.getName());

	public static void importAppForClient(Long clientScopeId, Long devScopeId,String prodAppLinkName, Long targetEnvId, Long loginuserZuid) throws Throwable {
		// The bean is looked up by the developer scope id, so the version data comes from the
		// developer side, while the import below is owned by the client scope.
		SandboxBean sdxBean = (SandboxBean) BeanUtil.lookup("SandboxBean", devScopeId.toString());
		HashMap resp = sdxBean.getDepAppVerData(prodAppLinkName, targetEnvId);
		// Besides the zip bytes under "Full_App_DS.zip", the response supplies "pckgId",
		// "versionNo" and "devAppId", which are cast and passed on below. A missing key yields
		// null.
		byte[] fullAppDs = (byte[]) resp.get("Full_App_DS.zip");
		WorkflowBean wfBean = new WorkflowBean();
		wfBean.setLoginZUID(loginuserZuid);
		// The owner is the client scope, and loginuserZuid is set separately as the login user.
		wfBean.setOwnerZUID(clientScopeId);
		wfBean.setDsCompatiblityFlag(true);
		wfBean.setFromAppImportDs(true);
		wfBean.setAutoLinkNameRequired(true);
		DSImportAPI<byte[]> api = DSImportAPI.getInstance(DSImportAPI.DSFileType.ZIP_FILE, wfBean);
		api.execute(fullAppDs);

		// Runs only after the import returns, because addInstalledAppDBEntries looks the
		// application up by prodAppLinkName and needs the imported app to exist.
		addInstalledAppDBEntries(devScopeId, prodAppLinkName, (Long) resp.get("pckgId"), (String) resp.get("versionNo"), (Long) resp.get("devAppId"), loginuserZuid);
	}

	/**
	 * True when the application is a C6 managed app (see ServiceADLMUtil); false for null.
	 */
	public static boolean isC6ManagedApp(ZCApplication zcApp) throws Exception {
		return zcApp != null && ServiceADLMUtil.isC6ManagedApp(zcApp.getApplicationId());
	}

	public static boolean isDeveloperPlatform(Long scopeId) throws Exception {
	    // space type 8 denotes the developer platform
	    return SpaceUtil.getSpaceType(scopeId) == 8;
	}

    /**
     * Adds App installation entry to the DeveloperZone
     * @throws Exception
     */
    public static void addInstalledAppDBEntries(Long devScopeId, String appLinkName, Long devPkgID, String versionNo, Long devAppId, Long loginuserZuid) throws Exception {
    	try {
        	DataObject dataObject = DataAccess.constructDataObject();
        	// A single timestamp is taken so the package creation time and the application install
        	// time are identical.
        	Long finalInstalledTime = System.currentTimeMillis();
            MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
        	EnvironmentsMeta envMeta = mmb.getEnvironments();
        	// The installation rows are tied to the production environment, not to the targetEnvId
        	// used when fetching the version data.
        	Long environmentID = envMeta.getProductionEnvironment().getEnvironmnetID();
        	Long loginuserid = AppCreatorUtil.getCurrentUserId(loginuserZuid);
        	Persistence persistence = LogDBNotifier.PersistenceContext.CURRENT_TRANSACTION.getPersistence();
        	Row deployedPackageRow = new Row("Installed_Package");
        	deployedPackageRow.set("ENVIRONMENT_ID", environmentID);
    		deployedPackageRow.set("DEPLOYMENT_PACKAGE_ID", devPkgID);
    		deployedPackageRow.set("DEVELOPER_SCOPE", devScopeId);
    		deployedPackageRow.set("CREATED_DATETIME", finalInstalledTime);
    		deployedPackageRow.set("CREATED_BY", loginuserid);
    		dataObject.addRow(deployedPackageRow);
    		Long targetAppId = mmb.getApplication(appLinkName).getApplicationId();
    		Row insAppRow = new Row("Installed_Application");
    		insAppRow.set("APPLICATION_ID", targetAppId);
    		insAppRow.set("DEVELOPER_APPLICATION_ID", devAppId);
    		insAppRow.set("VERSION_NO", versionNo);
    		// The package row's INSTALLED_PACKAGE_ID is read while both rows sit in the same data
    		// object. One persistence.add then stores the package row and the application row that
    		// references it.
    		insAppRow.set("INSTALLED_PACKAGE_ID", deployedPackageRow.get("INSTALLED_PACKAGE_ID"));
    		insAppRow.set("INSTALLATION_SOURCE", EnvironmentUtil.InstallationSource.CUSTOM_SOLUTION.getIntVal());
    		insAppRow.set("INSTALLED_DATETIME", finalInstalledTime);
    		insAppRow.set("INSTALLED_BY", loginuserid);
    		dataObject.addRow(insAppRow);
    		persistence.add(dataObject);
    	} catch(Exception e) {
    		logger.log(Level.SEVERE,"Error while adding Installed App Entries", e);
    		throw e;
    	}
    }

}
