/*
 * A REST handler for installed extensions. fetchAll returns each installed extension as a
 * resource. update builds an install bean from the path identifier and the request body, loads the
 * extension's details through the API server, runs the installer's update, and then returns the
 * stored update time. delete removes the extension's record and, if that succeeds, reports an
 * uninstall status. fetchAll and update log every failure and turn it into GENERAL_ERROR with a
 * retry message, while delete logs failures and returns false.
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

public class InstalledExtensionsResource extends ICRESTResourceHandler
{
	private static final Logger LOGGER = Logger.getLogger(InstalledExtensionsResource.class.getName());
	public InstalledExtensionsResource() {
	}

	@Override
	public List<ResourceObject> fetchAll(ICRESTUri restURI) throws ICRESTException {
		try 
		{
			// Each JSON object from the utility is wrapped as it is, in the same order; an empty
			// list gives an empty result.
			List<ResourceObject> resourceObjects= new ArrayList<>();
			List<JSONObject> installedExtensions = InstalledExtensionUtil.getAllInstalledExtensions();
			for ( JSONObject extensions : installedExtensions )
			{
				JSONObject extensionObject = extensions;
				resourceObjects.add(new DefaultResourceObject(extensionObject));	
			}
			return resourceObjects;
		}
		catch(Exception e)
		{
			// Any failure, including one from the utility, is logged with its stack trace and
			// replaced by a generic error, so internal details do not reach the client.
			LOGGER.log(Level.SEVERE,"Error occurred while fetching all Extensions",e);
			ICRESTException  icrestException = new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
			icrestException.setCustomErrorMessage("Something went wrong. Please retry.");
			throw icrestException;
		}
	}
	
	@Override
	public WriteResourceObject update(ICRESTUri uri, String identifier, ResourceObject resourceObject)
			throws ICRESTException {

		WriteResourceObject writeResourceObject = new WriteResourceObject(uri);

		try 
		{		
			ExtensionInstallBean extensionBean = new ExtensionInstallBean();
			JSONObject extensionDetails = resourceObject.toJSONObject();
			// The identifier must parse as a long; otherwise the NumberFormatException falls to
			// the catch and becomes GENERAL_ERROR. A missing extension_uuid, portal_id or
			// extension_mp_version key takes the same path through a JSONException.
			Long extensionId  = Long.valueOf(identifier);

			extensionBean.setExtensionId(extensionId);
			extensionBean.setAppUUID(extensionDetails.getString("extension_uuid"));
			extensionBean.setPortalId(extensionDetails.getLong("portal_id"));
			// A version sent as a string is kept as it is; a number is read as a double.
			Object mpVersion = extensionDetails.get("extension_mp_version");
			// For example, the string "1.5" stays "1.5", while the JSON number 2 is read by
			// getDouble and becomes "2.0".
			extensionBean.setVersion(mpVersion instanceof String ? (String) mpVersion : String.valueOf(extensionDetails.getDouble("extension_mp_version")));

			// This runs before the installer, so the bean that updateExtension receives has
			// already been passed through loadExtensionDetails with the current register's API
			// server URL.
			ExtensionUtil.loadExtensionDetails(uri.getCurrentMetaRegister().getAPIServerURL(), extensionBean);
			
			ExtensionInstaller installer = new ExtensionInstaller();
			installer.updateExtension(extensionBean);
			
			// The timestamp is read only after updateExtension returns without throwing; a failed
			// update never reaches this line.
			String updatedDateTime = getUpdatedDateTime(extensionId); 		
			writeResourceObject.addCustomProperty("extension_updated_datetime",updatedDateTime);
		}
		catch (Exception e )
		{
			LOGGER.log(Level.SEVERE,"Error occurred while updating extension",e);
			ICRESTException  icrestException = new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
			icrestException.setCustomErrorMessage("Something went wrong. Please retry.");
			throw icrestException;
		}
		return writeResourceObject;
	}
	
	/**
	 * Selects EXTENSION_ID and UPDATED_DATETIME for this id and converts the stored long through
	 * convertToAccountsTimeZone. If the query fails or no row is found (getRow then yields null
	 * and the call throws), it falls back to the formatted local time.
	 */
	private String getUpdatedDateTime(Long extensionId) {
		Date date= new Date();
		// The pattern uses a 12-hour clock with an AM/PM marker, so 15:07 prints as "03:07 PM".
		// The date is taken on entry, so the fallback shows the call time, not the failure time.
		SimpleDateFormat formatter = new SimpleDateFormat("MMM dd yyyy , hh:mm aa");
		try
		{
			SelectQuery extensionSelection = new SelectQueryImpl(new Table("Installed_Extension"));
			extensionSelection.addSelectColumn(Column.getColumn("Installed_Extension", "EXTENSION_ID"));
			extensionSelection.addSelectColumn(Column.getColumn("Installed_Extension", "UPDATED_DATETIME"));

			extensionSelection.setCriteria(ZCCriteria.get(Column.getColumn("Installed_Extension","EXTENSION_ID"),extensionId,0));

			DataObject extensionDO = AppCreatorUtil.getPersistenceLite().get(extensionSelection);
			Long updatedDateTime = extensionDO.getRow("Installed_Extension").getLong("UPDATED_DATETIME");
			
			return InstalledExtensionUtil.convertToAccountsTimeZone(updatedDateTime);
		}
		catch(Exception e)
		{
			LOGGER.log(Level.SEVERE,"Error occurred while fetching updated time",e);
			return formatter.format(date);
		}
	}


	@Override
	public boolean delete(ICRESTUri restURI, String extensionId) 
	{
		Boolean result = false;
		try
		{
						
			// The details are read before deletion because the uuid is still needed for the status
			// report after the record is gone.
			JSONObject extension = InstalledExtensionUtil.getExtensionDetail(Long.valueOf(extensionId));
			result = InstalledExtensionUtil.deleteInstalledExtension(Long.valueOf(extensionId));
			
			// The status report and success message happen only when deletion returns true;
			// otherwise false is returned with no message. Exceptions are logged, not rethrown, so
			// they also yield false.
			if(result)
			{
				// The status is sent for the current space, with data built from the current
				// request and the "uninstall" action.
				DeveloperUtil.sendExtensionInstallStatus(SecurityUtil.getCurrentSpaceId(), extension.getString("extension_uuid"), DeveloperUtil.constructDataForInstallAPI(com.adventnet.iam.security.SecurityUtil.getCurrentRequest(), "uninstall"));
				restURI.getRESTRepresentation().setMessage("Extension has been deleted successfully");
			}
			
		} 
		catch (Exception e)
		{
			LOGGER.log(Level.SEVERE, e.getMessage() , e);
		}
		
		return result;
		
	}

}
