/*
 * Serves the hybrid deployment REST resource: create, list and search, fetch, patch by operation
 * code, and delete, each backed by HDUtil. Every write or read of a single deployment ends by
 * reloading it and serialising it through getResourceObject. That serialisation lists only
 * associated applications that are in the caller's edit-mode accessible set. Listing puts a
 * summary entry with the count of accessible production apps ahead of the deployments. REST
 * exceptions are logged and rethrown unchanged; other exceptions are logged and replaced with a
 * generic retry message.
 */
package com.zoho.creator.framework.handlers.orgs;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.zoho.creator.entitymodel.appcreator.WebApplication;
import com.zoho.creator.hybriddeployment.HDUtil;
import com.zoho.creator.hybriddeployment.HybridDeploymnet;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.creator.ml.consumer.accountmodels.AIModelAPIResource;
import com.zoho.creator.packages.v2.util.HybridUtil;
import com.zoho.iam.rest.ICRESTResourceHandler;
import com.zoho.iam.rest.ICRESTUri;
import com.zoho.iam.rest.exception.ICRESTErrorCode;
import com.zoho.iam.rest.exception.ICRESTException;
import com.zoho.iam.rest.representation.DefaultResourceObject;
import com.zoho.iam.rest.representation.ResourceObject;
import com.zoho.iam.rest.representation.WriteResourceObject;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

public class HybridDeploymentsResource  extends ICRESTResourceHandler{

	private static final Logger LOGGER = Logger.getLogger(HybridDeploymentsResource.class.getName());
	
	/**
	 * Also the key patch uses to read the deployment ID from the URI path.
	 */
	public static final String RESOURCE_HYBRID_DEPLOYMENTS = "hybriddeployments";
	
    private static final String HD_ID = "hd_id";
    private static final String HD_NAME = "hd_name";
    private static final String HD_HOST_NAME = "hd_host_name";
    private static final String HD_OPERATING_SYSTEM = "hd_operating_system";
    private static final String HD_CREATION_TIME = "hd_creation_time";
    private static final String HD_UPDATED_TIME = "hd_updated_time";
    private static final String HD_CREATED_BY = "hd_created_by";
    private static final String HD_MODIFIED_BY = "hd_modified_by";
    private static final String HD_ASSOCIATED_APPLICATIONS = "hd_associated_applications";
    private static final String REFERENCE_ERROR = "reference_error";
    
    private static final String TOTAL_APPS_COUNT = "total_apps_count";
    private static final String OPERATION = "operation";
    /**
     * Operation codes compared with the integer "operation" value in the patch body; any other
     * value is rejected as UNSUPPORTED_OPERATION.
     */
    private static final int RENAME_OPERATION = 1;
    private static final int APPLICATION_ASSOCIATE_OPERATION = 2;
                                private static final int APPLICATION_DISSOCIATE_OPERATION = 3;
                                private static final int APPLICATION_HAS_UN_SUPPORTED_COMPONENTS = 4;
    private static final String APPLICATION_ID = "application_id";
    
	@Override
	public WriteResourceObject create(ICRESTUri restURI, ResourceObject resourceObject) throws ICRESTException
	{		
		WriteResourceObject writeResourceObject = null;
		try 
		{
				String hdName          = resourceObject.get(HD_NAME).toString();
				String hdHostName      = resourceObject.get(HD_HOST_NAME).toString();
				// The OS arrives as an integer code that is parsed and mapped through
				// HDOperatingSystem.getInstance; a non-numeric value ends as GENERAL_ERROR.
				HDUtil.HDOperatingSystem hdOperatingSystem = HDUtil.HDOperatingSystem.getInstance(Integer.parseInt(resourceObject.get(HD_OPERATING_SYSTEM).toString()));
				
				Long deploymentID = HDUtil.createDeploymnet(hdName, hdOperatingSystem, hdHostName);
				
				writeResourceObject = new WriteResourceObject(restURI, deploymentID);
				// The deployment is reloaded by its new ID so the response shows stored values
				// rather than the request's input.
				HybridDeploymnet hybridDeploymnet = HDUtil.getHybridDeploymnet(deploymentID);
				DateFormat accountDateFormat = AIModelAPIResource.getAccountDateFormat();
				
				Set<Long> dashboardApps = HDUtil.getEditModeAccessibleApps();
				
				ResourceObject resourceObj = new DefaultResourceObject(getResourceObject(hybridDeploymnet, accountDateFormat,dashboardApps));
				
				writeResourceObject.setResourceObject(resourceObj);
		}
		catch(ICRESTException e) 
		{			
			LOGGER.log(Level.SEVERE, e.getMessage(),e);
			throw e;
		}
        catch(Exception e) 
        {
        	LOGGER.log(Level.SEVERE, e.getMessage(),e);
			throw new ICRESTException(ICRESTErrorCode.GENERAL_ERROR).setCustomErrorMessage("Something went wrong. Please retry.");
		}
		
		return writeResourceObject;
	}

	@Override
	public long count(ICRESTUri restURI) throws ICRESTException {
		// Always reports zero, whatever deployments exist.
		return 0;
	}

	@Override
	public List<ResourceObject> fetchAll(ICRESTUri restURI) throws ICRESTException {
		// fetchAll and search share one path, which uses only the URI's start index and page size.
		return fetchHybridDeployments(restURI);
	}


	@Override
	public List<ResourceObject> search(ICRESTUri restURI) throws ICRESTException {
		return fetchHybridDeployments(restURI);
	}

	/**
	 * Returns the summary entry first, then one entry per deployment in the requested page, so
	 * three deployments on the page give a list of four.
	 */
	private List<ResourceObject> fetchHybridDeployments(ICRESTUri restURI) throws ICRESTException 
	{
		List<ResourceObject> resourceObjList = new ArrayList<>();
		try
		{
			// The first entry holds the number of production apps the user can edit
			ResourceObject resourceObj = new DefaultResourceObject(getProductionApps());
			
			resourceObjList.add(resourceObj);
			
			DateFormat accountDateFormat  = AIModelAPIResource.getAccountDateFormat();
			
			Set<Long> filterApps = null;
			Set<Long> editableApps = HDUtil.getEditModeAccessibleApps();
			// Account and super admins get a null filter, and everyone else gets their edit-mode
			// accessible apps passed to the deployment lookup.
			if(isCurrentUserDeveloper()) {
				filterApps = editableApps;
			}
			
			List<HybridDeploymnet> hybridDeploymnets = HDUtil.getAccountDeployments(restURI.getStartIndex(), restURI.getPerPage(),filterApps);
			if(!hybridDeploymnets.isEmpty())
			{
				for(HybridDeploymnet hybridDeploymnet : hybridDeploymnets)
				{
					// The editable-app set filters the associated-app list for admins too, even
					// though their deployment lookup had no filter.
					resourceObj = new DefaultResourceObject(getResourceObject(hybridDeploymnet,accountDateFormat,editableApps));
					resourceObjList.add(resourceObj);				
				}				
			}
			
		}
		catch(ICRESTException e) 
		{			
			LOGGER.log(Level.SEVERE, e.getMessage(),e);
			throw e;
		}
        catch(Exception e) 
        {
        	LOGGER.log(Level.SEVERE, e.getMessage(),e);
			throw new ICRESTException(ICRESTErrorCode.GENERAL_ERROR).setCustomErrorMessage("Something went wrong. Please retry.");
		}		
		return resourceObjList;
	}
	
	@Override
   public ResourceObject fetch(ICRESTUri uri, String identifier) throws ICRESTException
	{
		ResourceObject resourceObj = new DefaultResourceObject();
		try 
		{
			Set<Long> dashboardApps = HDUtil.getEditModeAccessibleApps();
			Long deploymentID = Long.valueOf(identifier);
			// Logged at SEVERE on every fetch, not only on failure.
			LOGGER.log(Level.SEVERE, "FETCH HYBRID DEPLOYMENT FOR DEPLOYMENT ID {0}", deploymentID.toString());
			DateFormat accountDateFormat  = AIModelAPIResource.getAccountDateFormat();
			
			HybridDeploymnet hybridDeploymnet = HDUtil.getHybridDeploymnet(deploymentID);
			resourceObj = new DefaultResourceObject(getResourceObject(hybridDeploymnet,accountDateFormat,dashboardApps));
		}
		catch(ICRESTException e) 
		{			
			LOGGER.log(Level.SEVERE, e.getMessage(),e);
			throw e;
		}
        catch(Exception e) 
        {
        	LOGGER.log(Level.SEVERE, e.getMessage(),e);
			throw new ICRESTException(ICRESTErrorCode.GENERAL_ERROR).setCustomErrorMessage("Something went wrong. Please retry.");
		}
		return resourceObj;
	}
	
	/**
	 * Builds the JSON for one deployment. The ID goes out as a string, the OS as its integer code,
	 * and both times are formatted with the account date format. The creator and modifier IDs are
	 * resolved to user names. Example: a deployment associated with apps 11, 12 and 13, given
	 * dashboardApps {12}, yields hd_associated_applications ["12"].
	 */
	public static JSONObject getResourceObject(HybridDeploymnet hybridDeploymnet, DateFormat accountDateFormat, Set<Long> dashboardApps) throws Exception
	{
		JSONObject hybridDeploymentObj = new JSONObject();
		
		hybridDeploymentObj.put(HD_ID, hybridDeploymnet.getDeploymentID().toString());
    	hybridDeploymentObj.put(HD_NAME, hybridDeploymnet.getDeploymentName());
    	hybridDeploymentObj.put(HD_HOST_NAME, hybridDeploymnet.getHostName());
    	hybridDeploymentObj.put(HD_OPERATING_SYSTEM, hybridDeploymnet.getOperatingSystem().getIntValue());
    	hybridDeploymentObj.put(HD_CREATION_TIME, accountDateFormat.format(new Date(hybridDeploymnet.getCreationTime())));
    	hybridDeploymentObj.put(HD_UPDATED_TIME, accountDateFormat.format(new Date(hybridDeploymnet.getUpdatedTime())));
    	hybridDeploymentObj.put(HD_CREATED_BY, ZCAccountUsers.getInstance().getUserName(hybridDeploymnet.getCreatedBy()));
    	hybridDeploymentObj.put(HD_MODIFIED_BY, ZCAccountUsers.getInstance().getUserName(hybridDeploymnet.getModifiedBy()));
    	JSONArray associatedApplications = new JSONArray();
    	for(ZCApplication associatedApplication : hybridDeploymnet.getAssociatedApplications()) {
    		if(dashboardApps.contains(associatedApplication.getApplicationId())) {
    			associatedApplications.put(associatedApplication.getApplicationId().toString());
    		}
    	}
    	
    	hybridDeploymentObj.put(HD_ASSOCIATED_APPLICATIONS, associatedApplications);
		
		return hybridDeploymentObj;
	}
	
	private static JSONObject getProductionApps() throws Exception{
		
		int dashboardAppsCount = getDashboardAppsCount();
		JSONObject hybridDeploymentObj = new JSONObject();
		// The fixed hd_id of 0 sets this summary entry apart from the deployment entries that
		// follow it in the list.
		hybridDeploymentObj.put(HD_ID, 0);
		hybridDeploymentObj.put(TOTAL_APPS_COUNT, dashboardAppsCount );
		return hybridDeploymentObj;
			
	}
	
	@Override
	public WriteResourceObject patch(ICRESTUri restURI, ResourceObject resourceObject) throws ICRESTException
	{
		WriteResourceObject writeResourceObject = null;
		
		try
		{
			// The deployment to change comes from the URI path identifier, not from the request
			// body.
			Long deploymentID = Long.valueOf((String) restURI.getResourceIdentifer(RESOURCE_HYBRID_DEPLOYMENTS));
			int operation = Integer.parseInt(resourceObject.get(OPERATION).toString());
			switch (operation) {
				case RENAME_OPERATION:
					String newDeploymentName = resourceObject.get(HD_NAME).toString();
					HDUtil.renameDeploymnet(deploymentID, newDeploymentName);
					restURI.getRESTRepresentation().setMessage("Model name changed successfully");
					break;
				case APPLICATION_ASSOCIATE_OPERATION:
				        Long associateAppID = Long.valueOf(resourceObject.get(APPLICATION_ID).toString());
					// Validation runs first and throws custom error 534 when the app is
					// unsupported, so the association is never made in that case.
					appHasUnSupportedComponents(associateAppID);
					HDUtil.associateApplication(deploymentID, associateAppID);
					break;
				case APPLICATION_DISSOCIATE_OPERATION:
					Long dissociateAppID = Long.valueOf(resourceObject.get(APPLICATION_ID).toString());
					HDUtil.disassociateApplication(deploymentID, dissociateAppID);
					restURI.getRESTRepresentation().setMessage("Model name changed successfully");
					break;
                                                                                                                                // This operation only validates the app and changes
                                                                                                                                // nothing; on success the response still carries the
                                                                                                                                // deployment's current state.
                                                                                                                                case APPLICATION_HAS_UN_SUPPORTED_COMPONENTS:
                                                                                                                                        Long appID = Long.valueOf(resourceObject.get(APPLICATION_ID).toString());
                                                                                                                                        appHasUnSupportedComponents(appID);
                                                                                                                                        break;
				default:
					throw new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION, "No operation found");
			}
			// Reached only after one of the operation cases above completes without throwing.
			writeResourceObject = new WriteResourceObject(restURI, deploymentID);
			HybridDeploymnet hybridDeploymnet = HDUtil.getHybridDeploymnet(deploymentID);
			DateFormat accountDateFormat = AIModelAPIResource.getAccountDateFormat();
			Set<Long> dashboardApps = HDUtil.getEditModeAccessibleApps();
			ResourceObject resourceObj = new DefaultResourceObject(getResourceObject(hybridDeploymnet, accountDateFormat,dashboardApps));
			writeResourceObject.setResourceObject(resourceObj);
		}
		catch(ICRESTException e) 
		{			
			LOGGER.log(Level.SEVERE, e.getMessage(),e);
			throw e;
		}
        catch(Exception e) 
        {
        	LOGGER.log(Level.SEVERE, e.getMessage(),e);
			// Unlike the other handlers, patch maps non-REST failures to UNSUPPORTED_OPERATION
			// rather than GENERAL_ERROR.
			throw new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION).setCustomErrorMessage("Something went wrong. Please retry.");
		}
		
		return writeResourceObject;
    }
	
	public boolean delete(ICRESTUri restURI, String identifier) throws ICRESTException 
	{		
		Boolean result = Boolean.FALSE;
		try
		{
			
			Long hdID = Long.valueOf(identifier);
			// The success message is set only when the delete helper reports true; the boolean is
			// returned either way.
			result = HDUtil.deleteDeploymnet(hdID);
			if(result) {
				restURI.getRESTRepresentation().setMessage("Hybrid deployment has been deleted successfully.");
			}
		}
		catch(Exception e) 
    	{
    		// Every exception here, whatever its type, is replaced with GENERAL_ERROR.
    		LOGGER.log(Level.SEVERE, e.getMessage(),e);
			throw new ICRESTException(ICRESTErrorCode.GENERAL_ERROR).setCustomErrorMessage("Something went wrong. Please retry.");
		}
		
		return result;
	}
	
	// Throws when an app not yet enabled for hybrid deployment has unsupported components or references
	private static void appHasUnSupportedComponents(Long appID) throws Exception, ICRESTException {
		// Apps already enabled for hybrid deployment skip validation and always pass.
		if(!HDUtil.isAppHybridDeploymentEnabled(appID)) {
			
			// The validation result is attached to the thrown exception under reference_error, so
			// the caller sees which components blocked the app.
			JSONObject unSupportedComponents = HDUtil.validateAssociatedApp(appID);
			
			// The app is rejected if the package validation code is not SUPPORTED, if IS_STAGE_REF
			// is true, or if any of the forms, reports, pages, workflows or connections reference
			// arrays is non-empty.
			if(!unSupportedComponents.get("ADLM_PACKAGE_VALIDATION").equals(HybridUtil.HybridSupportErrorCodes.SUPPORTED.getIntValue()) || unSupportedComponents.getBoolean("IS_STAGE_REF") ||
					unSupportedComponents.getJSONArray("FORMS_REF").length()>0 || unSupportedComponents.getJSONArray("REPORTS_REF").length()>0 || 
					unSupportedComponents.getJSONArray("PAGES_REF").length()>0 || unSupportedComponents.getJSONArray("WORKFLOWS_REF").length()>0 ||
					unSupportedComponents.getJSONArray("CONNECTIONS_REF").length()>0  ) {
				
			
			ICRESTException appValidationExp = new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION);
			
			appValidationExp.setCustomErrorCode("534");
			appValidationExp.setCustomErrorMessage("The application is referred elsewhere");
			appValidationExp.addCustomData(REFERENCE_ERROR, unSupportedComponents);

			throw appValidationExp;
		}
		
	}
		
}
	
	/**
	 * Counts the account's production apps that the current user can open in edit mode. For
	 * example, five production apps with two accessible give 2.
	 */
	private static int getDashboardAppsCount() throws Exception
	{
		int appsCount = 0;
		List<WebApplication> productionApps = MetaManagerBeanImpl.getInstance().getAccount().getProductionApps();
		for(WebApplication productionApp : productionApps) {
			if(!HDUtil.getEditModeAccessibleApp(productionApp.getApplicationId())) {
				continue;
			}
			appsCount++;
		}
		return appsCount;
	}
	
    /**
     * Returns false for account administrators and super admins, and true for every other user.
     */
    private static boolean isCurrentUserDeveloper() throws Exception {
    	String loginUserZuid = AppCreatorUtil.getLoginUserZuid();
    	
		ZCAccountUsers zcAccountUsers = ZCAccountUsers.getInstance();
		Long loginUserId = zcAccountUsers.getUserIdFromZuid(Long.valueOf(loginUserZuid));
		boolean isAdministrator = zcAccountUsers.isAccountAdministrator(loginUserId);
		boolean isSuperAdmin = zcAccountUsers.isSuperAdmin(loginUserId);
		if(isAdministrator || isSuperAdmin) {
			return false;
		}
		return true;
    }
}
