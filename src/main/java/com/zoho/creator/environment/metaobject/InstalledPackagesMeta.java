package com.zoho.creator.environment.metaobject;

import java.util.List;

/**
 * This interface provides method to access list of packages installed in a given
 * environment.
 *
 */
public interface InstalledPackagesMeta {

	/**
	 * Get the list of package ids that has been already deployed in the current
	 * environment
	 * 
	 * @return List<Long> of package ids that are available in the current
	 *         environment
	 */
	List<Long> getDeployedPackageIds();
	
	/**
	 * Get the list of package ids that has been already deployed in the current
	 * environment and filtered by developer scope
	 * 
	 * @param devScopeId entityId of the developer scope
	 * @return List<Long> of package ids that are available in the current
	 *         environment
	 */
	List<Long> getDeployedPackageIdsFilteredByDeveloperScope(Long devScopeId);
	
}
