/*
 * Declares the migration operations offered per account, per application and per form, plus a
 * nested ApplicationContext that carries one application's user scope id and application id
 * through those calls. ApplicationContext extends a commons-chain ContextBase, so besides its own
 * fields it can hold arbitrary keyed values. Its fields cache the ZCApplication and the
 * MetaManagerBean and load either again when it is missing. The first constructor takes a loaded
 * application and reads the id from it, while the second takes only an id and tries to load the
 * application at once. invalidateZCAppObject drops the cached application so that the next
 * getApplication call fetches it again by the stored id.
 */
package com.zoho.creator.migration.runner;

import com.adventnet.appcreator.forms.WorkflowBean;
import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;

import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.chain.impl.ContextBase;

public interface CreatorFiveMigrationBean {
	/**
	 * Deprecated account-wide entry point; the overloads below work on one application, given as
	 * an ApplicationContext, a user scope id or an ApplicationMigration with a client scope id.
	 */
	@Deprecated
	public void runMigrationForAccount() throws Exception;

	public void runMigrationForApp(ApplicationContext pAppContext)throws Exception;

	public void runMigrationForApp(Long userScopeId)throws Exception;

	public void runSectionMigrationForApp(ApplicationContext pAppContext)throws Exception;

	public void runSectionMigrationForApp(Long userScopeId)throws Exception;
	
	public void runMigrationForApp(ApplicationMigration pAppMigration, Long clientScopeId)throws Exception;

	public void deleteMigratedContentForAccount() throws Exception;

	public void deleteMigratedContentForApp(Long clientScopeId) throws Exception;

	public void doC5EnabledMigration() throws Exception;
	
	public void doC5DisabledMigration() throws Exception;

	public void updateCustomAction(String appLinkName, Long clientScopeId)throws Exception;

	public void migrateAutomation(String appLinkName, String formLinkName, String logType, int type)throws Exception;

	public void migrateAutomation(String appLinkName, Long clientScopeId, String formLinkName, int type)throws Exception;

	public void migrateZFSScope(String appLinkName, Long clientScopeId, String logType, String field, int type) throws Exception;

	public void reverWorkflowMigration(String appLinkName, String logType, int type)throws Exception;

	public void deleteApplicationProperties(String appLinkName, String logType, int type)throws Exception;
	
	public void newPopulationScriptMigration(String appLinkName, Long scopeId)throws Exception;
	
	public void workflowMigration(String appLinkName, Long clientScopeId)throws Exception;
	
	public void workflowV2Migration(String appLinkName, Long clientScopeId)throws Exception;
	
	public void workflowV2Migration(Long clientScopeId) throws Exception;
	
	public void updateStatusAndReschedule(Long appId, String migStatus, Long scheduleId, boolean isReScheduleNeeded, boolean isReqFromC5MigConsole) throws Exception;
	
	public Long workflowV2ManualMigration(String configStr, Long scopeId) throws Exception;
	
	public Long workflowV2ManualMigrationNew(String appLinkName, Long appID) throws Exception;
	
	public Long workflowV2MigrationPlatformApp(Long scopeId) throws Exception;
	
	public Long workflowV2MigrationForForm(String configStr, Long scopeId, Long appID) throws Exception;

	public void delugeScriptMigrationForForm(String configStr, Long scopeId, Long appId) throws Exception;

	public void addOrupdateWFV2FeatureProperty(int updateInProgress,int updateCompleted) throws Exception;
	
	public void preoncommitMigration(String appLinkName, String logStatus) throws Exception;
	
	public void preoncommitMigration(String appLinkName, Long clientscopeid) throws Exception;
	
	public void workflowV2Migration(String configStr, Long scopeId, Long appID) throws Exception;

	public void wfV2StatusUpdate(Long scopeId, String clientScopeName, Long appID) throws Exception;

	public void importMigratedWfInTargetApp(Long sourceScopeId, String targetScopeName, Long targetScopeId, List<WorkflowBean> appWorkflowsDefList, Map<String, Map<String, Object>> wfSeqAndTimeDetails) throws Exception;
	
	public StringBuffer emailTaskMoveZfsToColumn(String type, String appLinkName, Long clientScopeId)throws Exception;

	public StringBuffer emailTaskMoveZfsToColumn(String appLinkName, Long clientScopeId, Long appId) throws Exception;

	StringBuffer emailTaskMoveZfsToColumnForAccount(String type) throws DataAccessException;


	class ApplicationContext extends ContextBase{
		private static final long serialVersionUID = 2739356415987274122L;
		/**
		 * The logger is named after ApplicationMigration, not this class, so records from this
		 * context appear under that logger's name.
		 */
		private static final Logger LOGGER = Logger.getLogger(ApplicationMigration.class.getName());
		private Long applicationId;
	    private ZCApplication app;
	    private MetaManagerBean mmb;
	    
	    private Long scopeId;
	    
		/**
		 * appObject must not be null, since its id is read here; mmb stays null until getMMB first
		 * creates it.
		 */
		public ApplicationContext(Long appUSerScopeId, ZCApplication appObject)
		{
			scopeId = appUSerScopeId;
			app = appObject;
			// Keeping the id apart from the object lets getApplication reload the application
			// after invalidateZCAppObject has cleared it.
			applicationId = app.getApplicationId();
		}
	    
	    /**
	     * Lookup failures are only logged, never thrown. If the lookup throws, app stays null and
	     * later getApplication() calls look the given id up again.
	     */
	    public ApplicationContext(Long appUSerScopeId, Long appId)
	    {
	    	scopeId = appUSerScopeId;
	    	applicationId = appId;
	    	try
	    	{
	    		mmb = MetaManagerBeanImpl.getInstance();
	    		app = mmb.getApplication(appId);
	    	}
	    	catch(Exception e)
	    	{
	    		LOGGER.log(Level.SEVERE, e.getMessage(), e);
	    	}
	    }
	    
	    
	    /**
	     * Returns the cached application, or fetches it by applicationId when none is cached. Any
	     * failure is logged and null is returned, including a null from getMMB, whose
	     * NullPointerException the catch also takes. Callers must therefore handle null, and the
	     * next call simply tries again.
	     */
	    public ZCApplication getApplication()
	    {
	    	if(app == null)
	    	{
	    		try
	    		{
	    			app = getMMB().getApplication(applicationId);
	    		}
	    		catch(Exception e)
	    		{
	    			LOGGER.log(Level.SEVERE, e.getMessage(), e);
	    		}
	    	}
	    	return app;
    	}
    	/**
    	 * Gets the MetaManagerBean singleton on first use and caches it. If getInstance throws,
    	 * the error is logged, null is returned and the next call retries.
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
					LOGGER.log(Level.SEVERE,"Exception in creating MMB ::"+e.getMessage(),e);
				}
	    	}
	    	return mmb;
	    }
    	/**
    	 * After this the next getApplication call reads the application afresh through the
    	 * MetaManagerBean, using the unchanged applicationId.
    	 */
    	public void invalidateZCAppObject()
	    {
	    	 app = null;
	    }
    	
    	/**
    	 * Set only by the constructors; there is no setter, so the scope id is fixed for the
    	 * context's lifetime.
    	 */
    	public Long getScopeId()
	    {
    	 return scopeId;
    	}
	    
	}
	

}
