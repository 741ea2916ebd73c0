/*
 * Declares queries that return web application contexts or application ids, either for every
 * production app of a creator version or only for the apps an app maintainer can reach.
 */
package com.zoho.creator.authz.helper;

import com.zoho.commons.exception.sql.ZCLSQLException;
import com.zoho.creator.authz.internal.context.webapp.WebApplicationContext;
import com.zoho.creator.authz.workspace.Workspace;

import java.util.List;

public interface WebApplicationHelper {

	List<WebApplicationContext> getAllProductionAppContexts(Workspace.CreatorVersion creatorVersion) throws ZCLSQLException;

	List<WebApplicationContext> getAppMaintainerProductionAppContexts(long userId, boolean includeWorkspaceApps,
			Workspace.CreatorVersion creatorVersion) throws ZCLSQLException;
	
	/**
	 * Takes the same filters as the context query above but returns only application ids.
	 */
	List<Long> getAppMaintainerProductionAppIds(long userId, boolean includeWorkspaceApps, Workspace.CreatorVersion creatorVersion) throws ZCLSQLException;

	List<Long> getAllApplicationIds() throws ZCLSQLException;

}
