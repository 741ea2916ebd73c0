package com.zoho.creator.environment.metaobject;

import java.util.List;
import java.util.Map;

/**
 * One deployed application version. The index-backed methods read the version archive on first use
 * and may throw.
 */
public interface DeploymentAppVersion {
	Long getAppVersionId();
	Long getApplicationId();
	Long getPackageId();
	String getFilePath();
	String getVersion();
	boolean hasFullDS();
	Integer getTotalComponents();
	Map<String, Boolean> getIndex() throws Exception;
	boolean hasInstallation_DS() throws Exception;
	boolean hasInstallation_JSON() throws Exception;
	boolean hasInstallation_Action_Rename() throws Exception;
	boolean hasInstallation_Action_Delete() throws Exception;
	boolean hasDependency() throws Exception;
	List<Long> getDependentApps();
}
