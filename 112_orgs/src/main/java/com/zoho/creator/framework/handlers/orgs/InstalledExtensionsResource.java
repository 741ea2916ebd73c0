/*
 * Exposes the current space's installed extensions as a REST resource. It can list all of them,
 * update one to a marketplace version, or delete one. Listing and updating hand the real work to
 * InstalledExtensionUtil, ExtensionUtil and ExtensionInstaller, and turn any failure into a
 * GENERAL_ERROR with a retry message. After an update, the stored UPDATED_DATETIME is read back so
 * the caller sees the new timestamp. Deletion instead reports success as a boolean and notifies
 * the developer side of the uninstall only after a successful delete.
 */
package com.zoho.creator.framework.handlers.orgs;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.SecurityUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataObject;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.developer.util.DeveloperUtil;
import com.zoho.creator.extension.install.ExtensionInstaller;
import com.zoho.creator.extension.install.bean.ExtensionInstallBean;
import com.zoho.creator.extension.util.ExtensionUtil;
import com.zoho.creator.extension.util.InstalledExtensionUtil;
import com.zoho.iam.rest.ICRESTResourceHandler;
import com.zoho.iam.rest.ICRESTUri;
import com.zoho.iam.rest.exception.ICRESTErrorCode;
import com.zoho.iam.rest.exception.ICRESTException;
import com.zoho.iam.rest.representation.DefaultResourceObject;
import com.zoho.iam.rest.representation.ResourceObject;
import com.zoho.iam.rest.representation.WriteResourceObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

public class InstalledExtensionsResource extends ICRESTResourceHandler {

    private static final Logger LOGGER = Logger.getLogger(InstalledExtensionsResource.class.getName());

    @Override
    public List<ResourceObject> fetchAll(ICRESTUri restURI) throws ICRESTException {
        try {
            List<ResourceObject> resourceObjects = new ArrayList<>();
            // Each JSON object from the utility becomes one resource unchanged; an empty list
            // gives an empty response, not an error.
            List<JSONObject> installedExtensions   = InstalledExtensionUtil.getAllInstalledExtensions();
            for (JSONObject extensions : installedExtensions) {
                resourceObjects.add(new DefaultResourceObject(extensions));
            }
            return resourceObjects;
        }catch (Exception e){
            // The cause is only logged; the client receives a freshly built GENERAL_ERROR carrying
            // the fixed retry message.
            LOGGER.log(Level.SEVERE,"Error occurred while fetching all Extensions",e);
            ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
            icrestException.setCustomErrorMessage("Something went wrong. Please retry.");
            throw icrestException;
        }
    }

    @Override
    public WriteResourceObject update(ICRESTUri uri, String identifier, ResourceObject resourceObject) throws ICRESTException {
        WriteResourceObject writeResourceObject = new WriteResourceObject(uri);
        try {
            ExtensionInstallBean extensionBean = new ExtensionInstallBean();
            JSONObject extensionDetails  = resourceObject.toJSONObject();
            // A non-numeric identifier throws NumberFormatException here and ends as the generic
            // error below.
            Long extensionId = Long.valueOf(identifier);
            extensionBean.setExtensionId(extensionId);
            // The body must hold extension_uuid, portal_id and extension_mp_version; a missing key
            // makes the JSON getter throw.
            extensionBean.setAppUUID(extensionDetails.getString("extension_uuid"));
            extensionBean.setPortalId(extensionDetails.getLong("portal_id"));
            // The version is read as a double and then turned into text, so a body value of 2
            // becomes "2.0" while 1.5 stays "1.5".
            extensionBean.setVersion(String.valueOf(extensionDetails.getDouble("extension_mp_version")));
            // Fills the rest of the bean from the stored extension before the installer runs, so
            // updateExtension receives a complete bean.
            ExtensionUtil.loadExtensionDetails(extensionBean);
            ExtensionInstaller installer = new ExtensionInstaller();
            installer.updateExtension(extensionBean);
            // Read after the update so the response carries the timestamp the update stored.
            String updatedDateTime = getUpdatedDateTime(extensionId);
            writeResourceObject.addCustomProperty("extension_updated_datetime",updatedDateTime);
            return writeResourceObject;
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Error occurred while updating extension", e);
            ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
            icrestException.setCustomErrorMessage("Something went wrong. Please retry.");
            throw icrestException;
        }
    }

    /**
     * Reads the extension row's UPDATED_DATETIME and converts it to the account's time zone
     * through InstalledExtensionUtil. If the query, a missing row or the conversion throws, it
     * falls back to the current server time as month, day, year and then 12-hour time with an
     * AM/PM marker.
     */
    private String getUpdatedDateTime(Long extensionId){
        Date date = new Date();
        SimpleDateFormat formatter = new SimpleDateFormat("MMM dd yyyy , hh:mm aa");
        try {
            SelectQuery extensionSelection = new SelectQueryImpl(new Table("Installed_Extension"));
            extensionSelection.addSelectColumn(Column.getColumn("Installed_Extension", "EXTENSION_ID"));
            extensionSelection.addSelectColumn(Column.getColumn("Installed_Extension", "UPDATED_DATETIME"));
            extensionSelection.setCriteria(ZCCriteria.get(Column.getColumn("Installed_Extension", "EXTENSION_ID"), extensionId, 0));
            DataObject extensionDO = AppCreatorUtil.getPersistenceLite().get(extensionSelection);
            Long updatedDateTime = extensionDO.getRow("Installed_Extension").getLong("UPDATED_DATETIME");
            return InstalledExtensionUtil.convertToAccountsTimeZone(updatedDateTime);
        }catch (Exception e){
            LOGGER.log(Level.SEVERE, "Error occurred while fetching updated time", e);
            return formatter.format(date);
        }
    }
    
	@Override
	public boolean delete(ICRESTUri restURI, String extensionId) {
		// Stays false unless the delete call returns true; exceptions are logged and swallowed, so
		// the client only sees the boolean.
		Boolean result = Boolean.FALSE;
		try {
			// The details are read before the delete, and their extension_uuid is what the
			// uninstall notification sends afterwards.
			JSONObject extension = InstalledExtensionUtil.getExtensionDetail(Long.valueOf(extensionId));
			result = InstalledExtensionUtil.deleteInstalledExtension(Long.valueOf(extensionId));
			if (result) {
				// Runs only after a successful delete; if this notification throws, result is
				// already true and the method still returns true.
				DeveloperUtil.sendExtensionInstallStatus(SecurityUtil.getCurrentSpaceId(), extension.getString("extension_uuid"),
						DeveloperUtil.constructDataForInstallAPI(com.adventnet.iam.security.SecurityUtil.getCurrentRequest(), "uninstall"));
				restURI.getRESTRepresentation().setMessage("Extension has been deleted successfully");
			}
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, e.getMessage(), e);
		}
		return result;
	}
}
