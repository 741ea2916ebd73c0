/*
 * Declares the migration operations that runners call on a whole account, a single application, a
 * form or a named action. Many operations identify their target either by numeric application id
 * or by link name. A nested context object carries an application's scope id and id between
 * migration steps. It resolves the application and its metadata manager lazily and keeps them
 * until invalidated.
 */
package com.zoho.creator.migration.runner;

import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.chain.impl.ContextBase;

/**
 * Several operations are overloaded, so the same migration can be requested with an
 * ApplicationContext, a bare application id, or link names, depending on what the caller already
 * holds.
 */
public interface CreatorFiveMigrationBean {
	
	@Deprecated
	public void runMigrationForAccount() throws Exception;
	
	public void runMigrationForApp(ApplicationContext context) throws Exception;
	
	public void runMigrationForApp(Long applicationId) throws Exception;
	
	public void runSectionMigrationForApp(ApplicationContext context) throws Exception;
	
	public void runSectionMigrationForApp(Long applicationId) throws Exception;
	
	public void runMigrationForApp(ApplicationMigration migration,
			Long applicationId) throws Exception;

	public void deleteMigratedContentForAccount() throws Exception;

	public void deleteMigratedContentForApp(Long applicationId) throws Exception;

	public void doC5EnabledMigration() throws Exception; 

	public void doC5DisabledMigration() throws Exception;

	public void updateCustomAction(String actionLinkName, Long applicationId) throws Exception;
	
	public void migrateAutomation(String moduleName, String automationName, String applicationLinkName, int type) throws Exception;
	
	public void migrateAutomation(String actionLinkName, Long applicationId, String moduleName, int type) throws Exception;
	
	public void migrateZFSScope(String moduleName, Long applicationId, String columnName, String runContext, int type) throws Exception;
	
	public void reverWorkflowMigration(String moduleName, String automationName, int type) throws Exception;
	
	public void deleteApplicationProperties(String applicationLinkName, String deleteProperties, int type) throws Exception;
	
	public void newPopulationScriptMigration(String actionId, Long applicationId) throws Exception;
	
	public void workflowMigration(String linkName, Long applicationId) throws Exception;
	
	public void workflowV2Migration(String linkName, Long applicationId) throws Exception;
	
	public void workflowV2Migration(Long applicationId) throws Exception;
	
	public Long workflowV2ManualMigration(String linkName, Long applicationId) throws Exception;
	
	public Long workflowV2ManualMigrationNew(String linkName, Long applicationId) throws Exception;
	
	public void addOrupdateWFV2FeatureProperty(int featureProperty, int value) throws Exception;
	
	public void workflowV2Migration(String linkName, Long applicationId, Long ownerId) throws Exception;
	
	public void updateStatusAndReschedule(Long applicationId, String linkName, Long ownerId, boolean updateLink, boolean reschedule) throws Exception;
	
	public void delugeScriptMigrationForForm(String actionLinkName, Long applicationId, Long formId) throws Exception;
	
	public void preoncommitMigration(String actionLinkName, Long applicationId) throws Exception;
	
	public void preoncommitMigration(String formLinkName, String applicationLinkName) throws Exception;
	
	public StringBuffer emailTaskMoveZfsToColumn(String formLinkName, String applicationLinkName, Long applicationId) throws Exception;
	
	public StringBuffer emailTaskMoveZfsToColumn(String formLinkName, Long applicationId, Long formId) throws Exception;
	
	public StringBuffer emailTaskMoveZfsToColumnForAccount(String formLinkName) throws DataAccessException;
	
	/**
	 * Extends the commons-chain ContextBase, so the context can also be passed through chain
	 * commands. Its id, application and manager are held in ordinary fields rather than as map
	 * entries.
	 */
	public static class ApplicationContext extends ContextBase {

		private static final long serialVersionUID = 2739356415987274122L;

		private static final Logger LOGGER = Logger.getLogger(ApplicationMigration.class.getName());
		
		private Long applicationId;
		private ZCApplication app;
		private MetaManagerBean mmb;
		private Long scopeId;
		
		/**
		 * The application must be non-null, because its id is read at once. A null argument throws
		 * NullPointerException here. The metadata manager is left null until getMMB first resolves
		 * it.
		 */
		public ApplicationContext(Long scopeId, ZCApplication application)
		{
			this.scopeId = scopeId;
			this.app = application;
			this.applicationId = app.getApplicationId();
		}
		
		/**
		 * Lookup failures are only logged: the context is still built, with the application left
		 * null and the id kept for a later lookup.
		 */
		public ApplicationContext(Long scopeId, Long applicationId)
		{
			this.scopeId = scopeId;
			this.applicationId = applicationId;
			try
			{
				// If getInstance throws, mmb stays null and getMMB will try to obtain it again
				// later.
				this.mmb = MetaManagerBeanImpl.getInstance();
				app = this.mmb.getApplication(applicationId);
			}
			catch (Exception e)
			{
				LOGGER.log(Level.SEVERE, e.getMessage(), e);
			}
		}
			
		/**
		 * Returns the cached application, fetching it by the stored id only when the cache is
		 * empty. A failed fetch is logged and null is returned, and the next call tries again. For
		 * example, if getMMB returns null, the call on it raises a NullPointerException. That
		 * exception is caught here, and the method returns null.
		 */
		public ZCApplication getApplication() {

			if(app == null)
			{
				try {
					app = getMMB().getApplication(this.applicationId);
				} catch (Exception e) {
					LOGGER.log(Level.SEVERE, e.getMessage(), e);
				}
			}
			
			return app;
		}
		
		/**
		 * Resolves the manager once and caches it. If getInstance throws, the failure is logged
		 * and null is returned, so callers must handle a null result.
		 */
		public MetaManagerBean getMMB()
		{
			if(mmb == null)
			{
				try 
				{
					mmb = MetaManagerBeanImpl.getInstance();
				} 
				catch (Exception e) 
				{
					LOGGER.log(Level.SEVERE, "Exception in creating MMB ::" + e.getMessage(), e);
				}
			}
			
			return mmb;
		}
		
		/**
		 * Clears only the cached application, keeping applicationId. The next getApplication call
		 * then reloads current metadata instead of reusing the stale object.
		 */
		public void invalidateZCAppObject() {
			
			this.app = null;
		}

		public Long getScopeId() {

			return scopeId;
		}
	}
}
