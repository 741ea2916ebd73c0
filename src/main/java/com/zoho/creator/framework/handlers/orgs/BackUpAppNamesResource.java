/*
 * Returns the names of backed-up applications obtained from the backup client, each wrapped as a
 * resource object holding a single app_name field.
 */
package com.zoho.creator.framework.handlers.orgs;

import com.zoho.creator.dmo.client.BackupClientApi;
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

public class BackUpAppNamesResource extends ICRESTResourceHandler {
	private static final Logger LOGGER = Logger.getLogger(BackUpAppNamesResource.class.getName());

	@Override
	public List<ResourceObject> fetchAll(ICRESTUri uri) throws ICRESTException {
		try {
			List<String> backedUpAppNames = BackupClientApi.getInstance().getBackupAppNames();

			return backupAppNamesToResourceObjects(backedUpAppNames);
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "[C6_BACKUP] Exception while getting backedup app names list: ", e);
			throw new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
		} 
	}


	/**
	 * Keeps the input order, one resource object per name; an empty list gives an empty result.
	 */
	private List<ResourceObject> backupAppNamesToResourceObjects(List<String> backupAppNames) {
		List<ResourceObject> resourceObjects = new ArrayList<ResourceObject>();

		for(String backupAppName : backupAppNames) {
			JSONObject backupAppsResourceJSON = new JSONObject();

			backupAppsResourceJSON.put("app_name", backupAppName);
			
			ResourceObject resourceObject = new DefaultResourceObject(backupAppsResourceJSON);
			resourceObjects.add(resourceObject);
		}
		
		return resourceObjects;
	}
}
