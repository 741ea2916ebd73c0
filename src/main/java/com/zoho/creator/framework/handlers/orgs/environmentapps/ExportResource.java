/*
 * Exports an environment app of a production app as a downloadable .ds file. Only account admins
 * may call it. The environment app link name is derived from the production app link name in the
 * parent URI plus the environment link name. The export runs through the Deluge export API as a
 * plain file for the current space.
 */
package com.zoho.creator.framework.handlers.orgs.environmentapps;

import com.adventnet.appcreator.security.AppCreatorAuthUtil;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.SpaceUtil;
import com.zoho.creator.deluge.ds.api.backup.DSExportAPI;
import com.zoho.creator.deluge.util.DSUtil;
import com.zoho.creator.edit.util.EnvironmentPermissionUtil;
import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.iam.rest.ICRESTResourceHandler;
import com.zoho.iam.rest.ICRESTUri;
import com.zoho.iam.rest.exception.ICRESTErrorCode;
import com.zoho.iam.rest.exception.ICRESTException;
import com.zoho.iam.rest.representation.DownloadableResourceObject;
import com.zoho.iam.rest.representation.ResourceObject;

import java.io.InputStream;
import java.util.logging.Level;
import java.util.logging.Logger;

public class ExportResource extends ICRESTResourceHandler {

	private static final Logger LOGGER = Logger.getLogger(ExportResource.class.getName());

	private static final String FEATURE_TAG = "Export An App Resource_";

	@Override
	public ResourceObject fetch(ICRESTUri uri, String environmentLinkName) throws ICRESTException {
		try {
			String productionAppLinkName = (String) uri.getParentIdentifier();
			Long loginUserID = AppCreatorAuthUtil.getUserID(String.valueOf(AppCreatorUtil.getLoginUserZuid()));
			// Unlike the other environment handlers, this one does not admit app admins or
			// environment developers, only account admins.
			boolean isOperationPermitted = EnvironmentPermissionUtil.is_Account_Admin(loginUserID);
			if (!isOperationPermitted) {
				LOGGER.log(Level.SEVERE, "{0}Error Occurred Unauthorized Access by user {1}", new Object[] { FEATURE_TAG, loginUserID });
				throw new ICRESTException(ICRESTErrorCode.UNAUTHORIZED);
			}
			DSExportAPI exportAPI = DSUtil.getDSExportAPIObj(DSExportAPI.DSFileType.PLAIN_FILE);
			exportAPI.initExportParam(AppCreatorUtil.getZohoSpaceId(), loginUserID,
					EnvironmentUtil.getEnvironmentAppLinkName(productionAppLinkName, environmentLinkName))
					.setSharedByDisp(SpaceUtil.getScreenNameFromZid(AppCreatorUtil.getZohoSpaceId()));
			// The whole export is read into memory before the response is built.
			// Try-with-resources closes the stream even when the application name lookup fails.
			try (InputStream inputStream = exportAPI.execute()) {
				byte[] bytes = inputStream.readAllBytes();
				String appName = MetaManagerBeanImpl.getInstance().getApplication(productionAppLinkName)
						.getApplicationName();
				// The file name joins the application name and the environment link name with a
				// hyphen, passes the result through the DS file name helpers, and appends .ds.
				String fileName = DSUtil.encodeExportFileName(DSUtil.getFileName(appName + "-" + environmentLinkName)) + ".ds";
				return new DownloadableResourceObject(fileName, "application/octet-stream", bytes);
			}
		} catch (ICRESTException e) {
			LOGGER.log(Level.SEVERE, "{0}Error Occurred", new Object[] { FEATURE_TAG });
			throw e;
		} catch (Exception ex) {
			LOGGER.log(Level.SEVERE, "{0}General Error Occurred", new Object[] { FEATURE_TAG });
			throw new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
		}
	}
}
