/*
 * REST handler for the solutions the caller can work on in the developer zone. fetchAll builds one
 * object per permitted development app with its name, its id as a string, and whether it is in the
 * client-publish set. fetch maps a development app to the next environment's installed app and
 * returns that app's VERSION_NO as latest_version. It rejects with the 406 code when no installed
 * app exists.
 */
package com.zoho.creator.devzone.icrest.handlers.orgs;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.persistence.Row;
import com.zoho.creator.devzone.helper.PermittedDevZoneApps;
import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.packages.v2.util.PackageUtil;
import com.zoho.iam.rest.ICRESTResourceHandler;
import com.zoho.iam.rest.ICRESTUri;
import com.zoho.iam.rest.exception.ICRESTErrorCode;
import com.zoho.iam.rest.exception.ICRESTException;
import com.zoho.iam.rest.representation.DefaultResourceObject;
import com.zoho.iam.rest.representation.ResourceObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

public class SolutionsResource extends ICRESTResourceHandler
{
    private static final Logger LOGGER = Logger.getLogger(SolutionsResource.class.getName());
    
    private static final String APP_NAME = "app_name";
    private static final String DEVELOPMENT_APP_ID = "development_app_id";
    private static final String IS_UPGRADE_ALL_CLIENTS_ALLOWED = "is_upgrade_all_clients_allowed";
    private static final String LATEST_VERSION = "latest_version";
    
    @Override
    public List<ResourceObject> fetchAll(ICRESTUri uri) throws ICRESTException
    {    
        try 
        {
            List<ResourceObject> solutions = new ArrayList<>();

            // One PermittedDevZoneApps instance supplies both sets, so the publish set is checked
            // against the same snapshot of permissions.
            PermittedDevZoneApps permittedDevZoneApps = new PermittedDevZoneApps();
            Set<Long> permittedApps = permittedDevZoneApps.getDevelopmentAppIds();
            Set<Long> publishToClientPermittedApps = permittedDevZoneApps.getDevelopmentAppIdsWithClientPublishPerm();
            
            for(Long appId : permittedApps)
            {
                DefaultResourceObject solution = new DefaultResourceObject();
                solution.putOpt(APP_NAME, AppCreatorUtil.getAppName(appId));
                // The id is sent as a string, not a number.
                solution.putOpt(DEVELOPMENT_APP_ID, appId.toString());
                // With permitted apps {5, 7} and publish permission on {7}, app 5 gets false and
                // app 7 gets true.
                solution.putOpt(IS_UPGRADE_ALL_CLIENTS_ALLOWED, publishToClientPermittedApps.contains(appId));
                solutions.add(solution);
            }
            return solutions;
        }
        catch (Exception e) 
        {
            LOGGER.log(Level.SEVERE, "[ZCP][DEVELOPER_ZONE] Exception during solutions fetch ",e);
            // Unlike the marketplace handlers, the cause is passed into the ICRESTException as
            // well as logged.
            throw new ICRESTException(ICRESTErrorCode.GENERAL_ERROR,e);
        }
    }
    
    @Override
    public ResourceObject fetch(ICRESTUri uri, String identifier) throws ICRESTException 
    {
    	try 
    	{
    		// A non-numeric identifier throws here and is reported as GENERAL_ERROR by the last
    		// catch.
    		long developmentAppId = Long.parseLong(identifier);
    		
			long stageAppId = EnvironmentUtil.getNextEnvironmentApp(developmentAppId);
			
			Row installedApplication = PackageUtil.getInstalledAppRow(stageAppId);
			if(installedApplication == null)
			{
				// Uses the same 406 code that MarketplaceAppsResource.validateSubmission raises
				// for a missing installed app in the next environment.
				throw new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION).setCustomErrorCode("406");
			}
			
			return new DefaultResourceObject().putOpt(LATEST_VERSION, installedApplication.getString("VERSION_NO"));
		}
		catch (ICRESTException ie) 
		{
			// Rethrown so the 406 code is not replaced by GENERAL_ERROR.
			throw ie;
		}
    	catch (Exception e) 
    	{
    		LOGGER.log(Level.SEVERE, "[ZCP][DEVELOPER_ZONE] Exception during solutions fetch ", e);
    		throw new ICRESTException(ICRESTErrorCode.GENERAL_ERROR,e);
		}
	}
}
