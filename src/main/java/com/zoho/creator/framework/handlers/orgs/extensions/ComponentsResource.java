/*
 * Lists the components of an extension's application in one REST fetch. The extension id from the
 * URI is mapped to its application id. Then, for every constant of the ExtensionComponent enum,
 * the matching component handler's fetchAll result for that application is wrapped in a one-key
 * JSON object. Any failure is logged and reported as a general error.
 */
package com.zoho.creator.framework.handlers.orgs.extensions;

import com.zoho.creator.extension.components.ExtensionComponent;
import com.zoho.creator.extension.constants.ExtensionConstants;
import com.zoho.creator.extension.util.ExtensionUtil;
import com.zoho.iam.rest.ICRESTResourceHandler;
import com.zoho.iam.rest.ICRESTUri;
import com.zoho.iam.rest.exception.ICRESTErrorCode;
import com.zoho.iam.rest.exception.ICRESTException;
import com.zoho.iam.rest.representation.DefaultResourceObject;
import com.zoho.iam.rest.representation.ResourceObject;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

public class ComponentsResource extends ICRESTResourceHandler
{
  
  private static final Logger LOGGER = Logger.getLogger(ComponentsResource.class.getName());
  
  public List<ResourceObject> fetchAll(ICRESTUri uri) throws ICRESTException
  {
    try
    {
      Long extensionId = Long.parseLong(uri.getResourceIdentifer("extensions").toString());
      Long applicationId = ExtensionUtil.getApplicationIdForExtension(extensionId);

      List<ResourceObject> response = new ArrayList<>();
      // values() walks the constants in declaration order, so the response has exactly one
      // resource object per constant, in that order.
      for (ExtensionConstants.ExtensionComponent component : ExtensionConstants.ExtensionComponent.values())
      {
        // The key is the lower-cased constant name, so a constant named FORMS would yield the key
        // "forms".
        ExtensionComponent extensionComponent = ExtensionComponent.getInstance(component);
        JSONObject componentJSON = new JSONObject()
          .put(component.name().toLowerCase(), extensionComponent.fetchAll(applicationId));
        response.add(new DefaultResourceObject(componentJSON));
      }
      return response;
    }
    catch (Exception e)
    {
      LOGGER.log(Level.SEVERE, "Exception during fetching extension components ", e);
      throw new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
    }
  }
  
}
