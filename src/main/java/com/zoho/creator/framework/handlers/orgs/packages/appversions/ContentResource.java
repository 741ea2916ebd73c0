/*
 * Returns the diff content of one component within a package's application version. The
 * application name comes from the parent URI segment, the package id from the "packages" segment,
 * and the identifier encodes the component type and id. Access is limited to account admins and
 * environment developers of the application, and this is checked before any other input is parsed.
 * The decoded values and the current space id go to SandboxAction.diffContentFromZFS, whose JSON
 * becomes the response.
 */
package com.zoho.creator.framework.handlers.orgs.packages.appversions;

import com.adventnet.appcreator.security.AppCreatorAuthUtil;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.SecurityUtil;
import com.zoho.creator.edit.util.EnvironmentPermissionUtil;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.packages.v2.Logging.ADLMLogUtil;
import com.zoho.creator.packages.v2.action.SandboxAction;
import com.zoho.iam.rest.ICRESTResourceHandler;
import com.zoho.iam.rest.ICRESTUri;
import com.zoho.iam.rest.exception.ICRESTErrorCode;
import com.zoho.iam.rest.exception.ICRESTException;
import com.zoho.iam.rest.representation.DefaultResourceObject;
import com.zoho.iam.rest.representation.ResourceObject;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

public class ContentResource extends ICRESTResourceHandler
{

    private static final Logger LOGGER = Logger.getLogger(ContentResource.class.getName());

    private static final String FEATURE_TAG = "_VERSION_DIFF_GEN_";

    @Override
    public ResourceObject fetch(ICRESTUri uri, String identifier) throws ICRESTException
    {
        try
        {
            String appName = (String) uri.getParentIdentifier();
            Long prodAppID = MetaManagerBeanImpl.getInstance().getApplication(appName).getApplicationId();
            Long loginUserID = AppCreatorAuthUtil.getUserID(String.valueOf(AppCreatorUtil.getLoginUserZuid()));
            boolean isOperationPermitted = (EnvironmentPermissionUtil.is_Account_Admin(loginUserID)||EnvironmentPermissionUtil.is_Environment_Developer_Of_The_App(prodAppID,loginUserID));

            if (!isOperationPermitted)
            {
              throw new ICRESTException(ICRESTErrorCode.UNAUTHORIZED);
            }
            // Parsed only after the permission check, so a user without access gets UNAUTHORIZED
            // even when this segment is malformed.
            Long packageId = Long.parseLong((String) uri.getResourceIdentifer("packages"));
            // identifier has the form <componentType>-<componentId>
            int index = identifier.indexOf("-");
            // The split is at the first hyphen, so "12-3456" gives type 12 and id 3456. With no
            // hyphen, indexOf returns -1 and substring throws, which ends up as a general error.
            Integer componentType = Integer.parseInt(identifier.substring(0,index));
            Long compId = Long.parseLong(identifier.substring(index+1));
            // The space id comes from the current request's security context rather than from the
            // URI.
            JSONObject json = SandboxAction.diffContentFromZFS(componentType, compId, appName, SecurityUtil.getCurrentSpaceId(),packageId);


            ResourceObject response = new DefaultResourceObject(json);
            return response;

        }
        catch (ICRESTException ex)
        {
            // This path also logs the unauthorized denial raised above, then rethrows it unchanged
            // so its error code is kept.
            LOGGER.log(Level.SEVERE, ADLMLogUtil.ADLMLoggerErrPrefix.CHANGESET+ FEATURE_TAG + "Error Occured", ex);
            throw ex;
        }
        catch (Exception ex)
        {
            
            LOGGER.log(Level.SEVERE, ADLMLogUtil.ADLMLoggerErrPrefix.CHANGESET+ FEATURE_TAG + "Error Occured", ex);

            // Any other exception, including a malformed identifier or package id, is reported to
            // the caller only as a general error.
            throw new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
        }
    }

}
