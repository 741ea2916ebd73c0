/*
 * Publishes a new version of an extension through a REST create call. The extension id comes from
 * the "extensions" URI segment, and the version name and description come from the request body.
 * The extension is mapped to its application, and the request is refused when that application's
 * tracked status reports no components or no changes. Otherwise a looked-up ServiceCreatorBean
 * creates and syncs the version, and the returned version number is sent back as "version_no".
 */
package com.zoho.creator.framework.handlers.orgs.extensions;

import com.adventnet.appcreator.bean.ServiceCreatorBean;
import com.adventnet.mfw.bean.BeanUtil;
import com.zoho.creator.edit.util.ExtensionADLMUtil;
import com.zoho.creator.extension.util.ExtensionUtil;
import com.zoho.iam.rest.ICRESTResourceHandler;
import com.zoho.iam.rest.ICRESTUri;
import com.zoho.iam.rest.exception.ICRESTErrorCode;
import com.zoho.iam.rest.exception.ICRESTException;
import com.zoho.iam.rest.representation.ResourceObject;
import com.zoho.iam.rest.representation.WriteResourceObject;

import java.util.logging.Level;
import java.util.logging.Logger;

public class VersionsResource extends ICRESTResourceHandler
{
  private static final Logger LOGGER = Logger.getLogger(VersionsResource.class.getName());

  public WriteResourceObject create(ICRESTUri uri, ResourceObject resourceObject) throws ICRESTException
  {
    try
    {
      WriteResourceObject responseJSON = new WriteResourceObject(uri);

      // The segment must be numeric; otherwise NumberFormatException reaches the generic catch and
      // is reported as a general error.
      Long extensionId = Long.parseLong(uri.getResourceIdentifer("extensions").toString());
      String description = resourceObject.get("description").toString();
      String versionName = resourceObject.get("version_name").toString();

      Long appId = ExtensionUtil.getApplicationIdForExtension(extensionId);

      ExtensionADLMUtil.TrackedStatus trackedStatus = ExtensionADLMUtil.getTrackedStatus(appId);
      // Only these two statuses block publishing, and the status name becomes the error message;
      // any other status lets the request go on.
      if (trackedStatus.equals(ExtensionADLMUtil.TrackedStatus.NO_COMPONENTS_AVAILABLE) || trackedStatus.equals(ExtensionADLMUtil.TrackedStatus.NO_CHANGES_AVAILABLE))
      {
        throw new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION).setCustomErrorMessage(trackedStatus.toString());
      }

      ServiceCreatorBean devSCBean = (ServiceCreatorBean) BeanUtil.lookup("ServiceCreatorBean");

      String versionNo = devSCBean.createAndSyncExtensionVersion(extensionId, appId, versionName, description);

      return responseJSON.addCustomProperty("version_no", versionNo);
    }
    catch (ICRESTException icrestException)
    {
      // Rethrown unchanged so the unsupported-operation error raised above is not replaced by the
      // general error below.
      throw icrestException;
    }
    catch (Exception e)
    {
      LOGGER.log(Level.SEVERE, "[ZCP][CREATOR_EXTENSIONS] Exception during extension publish", e);
      throw new ICRESTException(ICRESTErrorCode.GENERAL_ERROR).setCustomErrorMessage("Error while creating new version.");
    }
  }
}
