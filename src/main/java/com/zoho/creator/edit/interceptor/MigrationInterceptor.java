/*
 * Runs a one-time data migration, before the action, for the application named by "appLinkName" in
 * the ActionContext, and then continues the chain. Application properties decide whether to run
 * it: 555 (already migrated), 550 (failed before) or 500 (created on the new server) each cause a
 * skip. A failed migration sets property 550 to "true", so later requests stop retrying, and logs
 * request details. Migration errors are caught and logged, so the action still runs after a failed
 * migration.
 */
package com.zoho.creator.edit.interceptor;

import com.adventnet.appcreator.util.ApplicationProperties;
import com.adventnet.appcreator.util.CreatorExceptionTag;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.persistence.DataAccessException;
import com.opensymphony.xwork2.ActionContext;
import com.opensymphony.xwork2.ActionInvocation;
import com.opensymphony.xwork2.interceptor.Interceptor;
import com.zoho.creator.live.util.LiveUtil;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.migration.runner.CreatorFiveMigration;
import com.zoho.creator.migration.runner.CreatorFiveMigrationBean;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang3.StringUtils;
import org.apache.struts2.ServletActionContext;

public class MigrationInterceptor implements Interceptor{
	private static final long serialVersionUID = -4583276904646572075L;

	private static final Logger LOGGER = Logger.getLogger(MigrationInterceptor.class.getName());
	
	private static final String FROM_ADDRESS = DataModelConstants.EXCP_MAIL_FROM_ADDR;
	
	private static final String TO_ADDRESS = DataModelConstants.PRESALES_CC_EMAILS;
	
	private static final String CC_ADDRESS = null;
	
	private static final String ERROR_MAIL_SUBJECT = "EXCEPTION IN MIGRATION INTERCEPTOR";
	
	/**
	 * The string "true" is compared against the property values and written as the failure flag.
	 */
	private static final String TRUE_STRING = Boolean.TRUE.toString();
	
	
	@Override
	public void destroy() {
		
	}

	@Override
	public void init() {
		
	}

	@Override
	public String intercept(ActionInvocation invocationArg) throws Exception {
		
		HttpServletRequest request = ServletActionContext.getRequest();
		
		String sharedBy = (String) request.getAttribute("sharedBy");
		
		// Read from the ActionContext, not from the request attributes that supply sharedBy.
		String appLinkName = (String) ActionContext.getContext().get("appLinkName");
		
		if(shouldMigrationBeRun(invocationArg)){
			
			if(StringUtils.isNotEmpty(appLinkName)){
				MetaManagerBean MMB = MetaManagerBeanImpl.getInstance();
				ZCApplication zcApplication = MMB.getApplication(appLinkName);
				
				try {
					LOGGER.log(Level.INFO, "From MigrationInterceptor :: SharedBy is "+sharedBy+" .. Scope ID from MMB is " + MMB.getZohoSpaceId());
				} catch (DataAccessException exception) {
					LOGGER.log(Level.SEVERE, exception.getMessage(), exception);
				}
				
				if(shoudMigrationBeRunForApplication(zcApplication)){
					CreatorFiveMigrationBean creatorFiveMigrationBean = null;
					
					try {
						creatorFiveMigrationBean = CreatorFiveMigration.getInstance();
					} catch (Exception exception) {
						LOGGER.log(Level.SEVERE, "Exception while creating Migration Bean ::: "+exception.getMessage(), exception);
					}
					
					if(null != creatorFiveMigrationBean){
						try {
							LOGGER.log(Level.SEVERE, "From MigrationInterceptor :: Going to start migration for application " +appLinkName);

							long startTime = System.currentTimeMillis();
							
							// Runs synchronously, so the request waits for the whole migration.
							// The elapsed time logged afterwards is in milliseconds.
							creatorFiveMigrationBean.runMigrationForApp(zcApplication.getApplicationId());
							
							LOGGER.log(Level.SEVERE, "From MigrationInterceptor :: Finished migration for application " +appLinkName+" .. Time taken for app migration is "+(System.currentTimeMillis() - startTime));

						} catch (Exception exception) {
							// Recording the failure flag makes shoudMigrationBeRunForApplication
							// return false on later requests.
							LOGGER.log(Level.SEVERE, "From MigrationInterceptor :: Some error occured while migrating application ");
							
							// 550: migration-failed application property
							ApplicationProperties.addOrUpdateAppProperty(MMB.getZohoSpaceId(), zcApplication.getApplicationId(), 
									550, TRUE_STRING);
							
							// The detailed report with user, scope and URL is logged only outside
							// development setups, tagged so it can be found in the logs.
							if( !LiveUtil.IS_DEVELOPMENT_SETUP ){
								StringBuilder sb = new StringBuilder(2000);
							
								sb.append("\n ********************************************");
								sb.append("\n \t\tModule : C5   Migration\t\t");
								sb.append("\n ********************************************");
								sb.append("\n loginUser = ").append((String)request.getAttribute("loginUser"));
								sb.append("\n sharedByDisp = ").append(request.getAttribute("sharedByDisp"));
								sb.append("\n sharedBy = ").append(request.getAttribute("sharedBy"));
								sb.append("\n appLinkName = " + appLinkName);
								sb.append("\n Request URL = " + request.getRequestURL());
								sb.append("\n Request URI = " + request.getRequestURI());
								
								LOGGER.log(Level.SEVERE, CreatorExceptionTag.EXCEPTION_IN_MIGRATION_INTERCEPTOR.toString() + sb, exception );
							}
						}
					}else{
						LOGGER.severe("Migration bean is null.. ");
					}
				}
				
			}else{
				LOGGER.log(Level.SEVERE, "From MigrationInterceptor :: appLinkName is empty .. ");
			}
			
		}
		return invocationArg.invoke();
	}


	/**
	 * Returns true for every invocation, so only the appLinkName and application-property checks
	 * gate the migration.
	 */
	private boolean shouldMigrationBeRun(ActionInvocation invocationArg) {
		return true;
	}

	private boolean shoudMigrationBeRunForApplication(ZCApplication zcApplication) {

		// Property ids: 500 = created in Creator 5, 550 = migration failed, 555 = already migrated
		Boolean isC5App = TRUE_STRING.equals(zcApplication.getApplicationPropertyValue(500));
		
		Boolean isMigrationFailed = TRUE_STRING.equals(zcApplication.getApplicationPropertyValue(550));
		
		Boolean isMigratedApp =  TRUE_STRING.equals(zcApplication.getApplicationPropertyValue(555));
		
		if(isMigratedApp){
			LOGGER.info("Migration has already been run for the application "+zcApplication.getApplicationLinkName() + " . Hence, skipping interceptor migration..");
			return false;
		}
		
		if(isMigrationFailed){
			LOGGER.info("Migration has failed for the application "+zcApplication.getApplicationLinkName()+ " . Hence, not migrating again..");
			return false;
		}
		
		if(isC5App){
			LOGGER.info("The application "+zcApplication.getApplicationLinkName()+ " was created in a Creator 5 server... Hence, not running migration..");
			return false;
		}
		
		return true;
	}

}
