/*
 * Schedules an upgrade of every client of a solution in one target environment. create resolves
 * the environment link name from the body against the development app id in the URL, then passes
 * the resulting app id to SolutionClientsUtil.scheduleAllClientUpgrade. A ServiceCreatorException
 * is converted by its own toICRESTException; any other error is logged and reported as
 * GENERAL_ERROR.
 */
package com.zoho.creator.devzone.icrest.handlers.orgs.solutions;

import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.service.exception.ServiceCreatorException;
import com.zoho.creator.solution.util.SolutionClientsUtil;
import com.zoho.iam.rest.ICRESTResourceHandler;
import com.zoho.iam.rest.ICRESTUri;
import com.zoho.iam.rest.exception.ICRESTErrorCode;
import com.zoho.iam.rest.exception.ICRESTException;
import com.zoho.iam.rest.representation.ResourceObject;
import com.zoho.iam.rest.representation.WriteResourceObject;

import java.util.logging.Level;
import java.util.logging.Logger;

public class ClientVersionsResource extends ICRESTResourceHandler { 
  
  private static final Logger LOGGER = Logger.getLogger(ClientVersionsResource.class.getName());
  
  private static final String TARGET_ENVIRONMENT = "target_environment";
  
  @Override
  public WriteResourceObject create (ICRESTUri resourceUri, ResourceObject resourceObject) throws ICRESTException {
    try {
      long developmentAppId = Long.parseLong(resourceUri.getParentIdentifier().toString());
      // The body value is turned to text and treated as an environment link name, not as a numeric
      // app id.
      String targetEnvLinkName = resourceObject.get(TARGET_ENVIRONMENT).toString();
      long targetAppId = EnvironmentUtil.getAppIdFromEnvLinkName(developmentAppId, targetEnvLinkName);
      SolutionClientsUtil.scheduleAllClientUpgrade(targetAppId);
    } 
    catch (ServiceCreatorException sce) {
      throw sce.toICRESTException();
    } 
    catch (Exception e) {
      LOGGER.log(Level.SEVERE, "[ZCP][DEVELOPER ZONE] Error during all client publish", e);
      throw new ICRESTException(ICRESTErrorCode.GENERAL_ERROR, e);
    }
    // This line is reached only after scheduling returns without an exception.
    return new WriteResourceObject(resourceUri);
  }
}
