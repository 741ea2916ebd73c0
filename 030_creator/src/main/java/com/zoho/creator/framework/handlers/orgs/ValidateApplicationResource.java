/*
 * Checks whether an application, found by its link name, can be deleted, and returns the
 * validator's JSON as the resource. Apps with environments enabled are validated through
 * CreateEnvAppUtil and all others through DashboardApiUtil. An ICRESTException is logged and
 * passed through; any other failure becomes UNSUPPORTED_OPERATION.
 */
package com.zoho.creator.framework.handlers.orgs;

import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.home.util.DashboardApiUtil;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.packages.v2.util.CreateEnvAppUtil;
import com.zoho.iam.rest.ICRESTResourceHandler;
import com.zoho.iam.rest.ICRESTUri;
import com.zoho.iam.rest.exception.ICRESTErrorCode;
import com.zoho.iam.rest.exception.ICRESTException;
import com.zoho.iam.rest.representation.DefaultResourceObject;
import com.zoho.iam.rest.representation.ResourceObject;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

public class ValidateApplicationResource extends ICRESTResourceHandler{
    
    private static final Logger LOGGER = Logger.getLogger(ValidateApplicationResource.class.getName());
    
    
    @Override
    public ResourceObject fetch(ICRESTUri uri, String app_link_name) throws ICRESTException {
        try
        {
            MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
            ZCApplication app = mmb.getApplication(app_link_name);
            Long appId = app.getApplicationId();
            boolean isEnvEnabledForApp = EnvironmentUtil.isEnvironmentEnabledForApp(appId);
            // The environment flag of the app's id decides which validator runs; each returns a
            // JSONObject or null.
            JSONObject appRefDep = isEnvEnabledForApp ? CreateEnvAppUtil.validateAppDeletion(appId) : DashboardApiUtil.getAppReferencesForDeletion(appId);
            
            // A null result from either validator is returned as a null resource rather than as an
            // empty object.
            if(appRefDep == null)
            {
                return null;
            }
            
            return new DefaultResourceObject(appRefDep);
        }
        catch(ICRESTException iex)
        {
            LOGGER.log(Level.SEVERE, "Exception occured in WebAppsResource ::VALIDATE APPLICATION ", iex);
            throw iex;
        }
        catch(Exception ex){
            LOGGER.log(Level.SEVERE, "Exception occured in WebAppsResource ::VALIDATE APPLICATION ", ex);
            throw new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION);
        }
        
    }
 
}
