/*
 * Creates a new version of an extension and can also sync the extension across data centres. The
 * order matters: resolve the backing app id, check its tracked status, refuse when there is
 * nothing to publish, create and sync the version through ServiceCreatorBean, and only then run
 * the optional multi-DC sync. The new version number and the multi-DC outcome are returned as
 * custom properties on the write response.
 */
package com.zoho.creator.framework.handlers.orgs.extensions;

import com.adventnet.appcreator.bean.ServiceCreatorBean;
import com.adventnet.mfw.bean.BeanUtil;
import com.zoho.creator.edit.util.ExtensionADLMUtil;
import com.zoho.creator.edit.util.ExtensionADLMUtil.TrackedStatus;
import com.zoho.creator.extension.util.ExtensionUtil;
import com.zoho.iam.rest.ICRESTResourceHandler;
import com.zoho.iam.rest.ICRESTUri;
import com.zoho.iam.rest.exception.ICRESTErrorCode;
import com.zoho.iam.rest.exception.ICRESTException;
import com.zoho.iam.rest.representation.ResourceObject;
import com.zoho.iam.rest.representation.WriteResourceObject;

import java.util.logging.Level;
import java.util.logging.Logger;

public class VersionsResource extends ICRESTResourceHandler {
	private static final Logger LOGGER = Logger.getLogger(VersionsResource.class.getName());

	@Override
	public WriteResourceObject create(ICRESTUri uri, ResourceObject resourceObject) throws ICRESTException {
		try {
			WriteResourceObject responseJSON = new WriteResourceObject(uri);
			Long extensionId = Long.parseLong(uri.getResourceIdentifer("extensions").toString());
			// description and version_name are both required; a failure reading them ends in the
			// generic creation error below.
			String description = resourceObject.get("description").toString();
			String versionName = resourceObject.get("version_name").toString();
			Long appId = ExtensionUtil.getApplicationIdForExtension(extensionId);
			TrackedStatus trackedStatus = ExtensionADLMUtil.getTrackedStatus(appId);
			// Publishing is refused before any version is created, with the status name used as
			// the error message.
			if(trackedStatus.equals(TrackedStatus.NO_COMPONENTS_AVAILABLE) || trackedStatus.equals(TrackedStatus.NO_CHANGES_AVAILABLE)){
				throw new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION).setCustomErrorMessage(trackedStatus.toString());
			}
			ServiceCreatorBean devSCBean = (ServiceCreatorBean) BeanUtil.lookup("ServiceCreatorBean");
			String versionNo = devSCBean.createAndSyncExtensionVersion(extensionId, appId, versionName, description);
			// Read only after the version exists, so a failure here or in the sync still leaves
			// the version created.
			boolean isMultiDCEnabled = resourceObject.getBoolean("is_multi_dc_enabled");
			if(isMultiDCEnabled){
				// The reported flag is the sync result: a false request stays false, and a true
				// request becomes whatever the sync returns.
				isMultiDCEnabled = ExtensionUtil.syncExtensionAcrossDC(appId);
			}
			// addCustomProperty returns the response object, so the reassignment keeps the chained
			// result.
			responseJSON = responseJSON.addCustomProperty("is_multi_dc_enabled", isMultiDCEnabled);
			return responseJSON.addCustomProperty("version_no", versionNo);
		}
		catch (ICRESTException icrestException) {
			throw icrestException;
		}
		catch (Exception e) {
			LOGGER.log(Level.SEVERE, "[ZCP][CREATOR_EXTENSIONS] Exception during extension publish",e);
			throw new ICRESTException(ICRESTErrorCode.GENERAL_ERROR).setCustomErrorMessage("Error while creating new version.");
		}

	}
}
