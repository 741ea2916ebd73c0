/*
 * Serves the installed-extension REST resource, with listing, updating and deleting. Listing wraps
 * each JSON object from InstalledExtensionUtil as a resource. Update builds an install bean from
 * the request body and marketplace data, checks it against the published marketplace version, runs
 * the installer, then returns the stored update time. Delete removes the record and reports an
 * uninstall status only when removal succeeds. Listing and update failures become a general REST
 * error with a retry message, while delete logs and returns a boolean instead.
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
import com.zoho.creator.zcapi.errorhandler.exception.APIV2Exception;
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
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

public class InstalledExtensionsResource extends ICRESTResourceHandler {
	
	private static final Logger LOGGER = Logger.getLogger(InstalledExtensionsResource.class.getName());
	
	@Override
	public List<ResourceObject> fetchAll(ICRESTUri restURI) throws ICRESTException {
		// Any exception from the lookup or a non-JSONObject element ends in GENERAL_ERROR; an
		// empty installed list yields an empty response list.
		try {
			List< ResourceObject  > resourceObjects = new ArrayList<>();
			List<JSONObject> installedExtensions = InstalledExtensionUtil.getAllInstalledExtensions();
			Iterator resulItr = installedExtensions.iterator();
			while(resulItr.hasNext()){
				JSONObject extensions = (JSONObject)resulItr.next();
				resourceObjects.add(new DefaultResourceObject(extensions));
			}
			return resourceObjects;
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE,"Error occurred while fetching all Extensions",e);
			ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
			icrestException.setCustomErrorMessage("Something went wrong. Please retry.");
			throw icrestException;
		}
	}
	
	/**
	 * The body must hold extension_uuid, portal_id and extension_mp_version. A string version is
	 * kept as sent; a number is read as a double, so 2 becomes "2.0". It must match the marketplace
	 * version string.
	 */
	@Override
	public WriteResourceObject update(ICRESTUri uri, String identifier, ResourceObject resourceObject) throws ICRESTException {
		
		WriteResourceObject writeResourceObject=new WriteResourceObject(uri);

		try{
			ExtensionInstallBean extensionBean=new ExtensionInstallBean();
			
			JSONObject extensionDetails = resourceObject.toJSONObject();
			// A non-numeric identifier throws NumberFormatException, which reaches the generic
			// catch and becomes GENERAL_ERROR.
			Long extensionId = Long.valueOf(identifier); 
			extensionBean.setExtensionId(extensionId);
			extensionBean.setAppUUID(extensionDetails.getString("extension_uuid"));

			extensionBean.setPortalId(extensionDetails.getLong("portal_id"));
			Object mpVersion = extensionDetails.get("extension_mp_version");
			extensionBean.setVersion(mpVersion instanceof String ? (String) mpVersion : String.valueOf(extensionDetails.getDouble("extension_mp_version")));
			extensionBean.setOriginDC(ExtensionUtil.getOriginDCFromMarketplace(extensionBean.getAppUUID()));
			ExtensionUtil.loadExtensionDetails(extensionBean);
			// Validation runs after the bean is filled and before the installer, so a rejected
			// version never reaches updateExtension.
			validateExtensionUpdate(extensionBean);
			
			ExtensionInstaller installer = new ExtensionInstaller();
			installer.updateExtension(extensionBean);
			
			// The timestamp is read after the update so the response reflects the row the
			// installer just wrote, if the lookup succeeds.
			String updatedDateTime = getUpdatedDateTime(extensionId);
			writeResourceObject.addCustomProperty("extension_updated_datetime",updatedDateTime);
		}catch(ICRESTException ie){
			LOGGER.log(Level.SEVERE,"Error occurred while updating extension",ie);
			throw ie;
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE,"Error occurred while updating extension",e);
			ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
			icrestException.setCustomErrorMessage("Something went wrong. Please retry.");
			throw icrestException;
		}
		return writeResourceObject;
	}
	
	private String getUpdatedDateTime(Long extensionId){
		// Fallback text uses the server's default time zone and an abbreviated month, day, year,
		// comma and 12-hour time with AM/PM, unlike the account time-zone conversion below.
		Date date = new Date(); SimpleDateFormat formatter = new SimpleDateFormat("MMM dd yyyy , hh:mm aa");
		try{
			SelectQuery extensionSelection = new SelectQueryImpl(new Table("Installed_Extension"));
			extensionSelection.addSelectColumn(Column.getColumn("Installed_Extension", "EXTENSION_ID"));
			extensionSelection.addSelectColumn(Column.getColumn("Installed_Extension","UPDATED_DATETIME"));
			extensionSelection
					.setCriteria(ZCCriteria.get(Column.getColumn("Installed_Extension", "EXTENSION_ID"),
							extensionId, 0));
			// Any exception in the query, row read or conversion is caught below, so update still
			// returns a timestamp instead of failing after the install already ran.
			DataObject extensionDO =  AppCreatorUtil.getPersistenceLite().get(extensionSelection);
			Long updatedDateTime =  extensionDO.getRow("Installed_Extension").getLong("UPDATED_DATETIME");
			return InstalledExtensionUtil.convertToAccountsTimeZone(updatedDateTime);
		}catch(Exception e){
			LOGGER.log(Level.SEVERE,"Error occurred while fetching updated time",e);
			return formatter.format(date);
		}
	}

	private void validateExtensionUpdate(ExtensionInstallBean extensionBean) throws Exception {
		JSONObject extensionDetail = ExtensionUtil.getExtensionDetailsFromMarketplace(extensionBean.getAppUUID());
		String mpVersion = InstalledExtensionUtil.getMarketPlaceVersion(extensionDetail);
		// Both conditions must hold: the marketplace entry is published and its version equals the
		// bean's, ignoring case. A numeric 2 in the body becomes "2.0" and matches a marketplace
		// "2.0", while a string "2" does not.
		if(!(extensionDetail.getBoolean("isPublished") && mpVersion.equalsIgnoreCase(extensionBean.getVersion()))) {
			throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.INVALID_VERSION);
		}
	}

	@Override
	public boolean delete(ICRESTUri restURI, String extensionId) {
		Boolean result = false;
		try{
			// Details are read before deletion so the extension_uuid is still available for the
			// status report afterwards.
			JSONObject extension = InstalledExtensionUtil.getExtensionDetail(Long.valueOf(extensionId));
			result = InstalledExtensionUtil.deleteInstalledExtension(Long.valueOf(extensionId));
			// The uninstall status is sent only when deletion reports true.
			if(result){
				DeveloperUtil.sendExtensionInstallStatus(SecurityUtil.getCurrentSpaceId(), extension
	        		.getString("extension_uuid"), 
	        		DeveloperUtil.constructDataForInstallAPI(com.adventnet.iam.security.SecurityUtil.getCurrentRequest()
	        		, "uninstall"));
				restURI.getRESTRepresentation().setMessage("Extension has been deleted successfully");
			}
		}catch(Exception e){
			// If the status call or message setting fails after a successful delete, result stays
			// true; an invalid id or failed lookup leaves it false.
			LOGGER.log(Level.SEVERE,e.getMessage(),e);
		}
		return result;
	}
}
