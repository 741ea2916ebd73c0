/*
 * Schedules the restore of a backup into a new application with the requested display name; the
 * backup is named by the parent segment of the request URI. A display name already used in the
 * current space is refused with custom code 704. Otherwise the logged-in user's ZUID, when there
 * is one, and the backup id go to a bean looked up by name. REST errors are logged and rethrown
 * unchanged, and any other failure is logged and reported as a general error.
 */
package com.zoho.creator.framework.handlers.orgs.backup;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.CreatorIAMUtil;
import com.adventnet.mfw.bean.BeanUtil;
import com.zoho.creator.dmo.bean.BackupRestoreBean;
import com.zoho.creator.home.action.HomePage;
import com.zoho.iam.rest.ICRESTResourceHandler;
import com.zoho.iam.rest.ICRESTUri;
import com.zoho.iam.rest.exception.ICRESTErrorCode;
import com.zoho.iam.rest.exception.ICRESTException;
import com.zoho.iam.rest.representation.ResourceObject;
import com.zoho.iam.rest.representation.WriteResourceObject;

import java.util.Objects;
import java.util.logging.Level;
import java.util.logging.Logger;

public class RestoreBackupResource extends ICRESTResourceHandler {
	
	private static final Logger LOGGER = Logger.getLogger(RestoreBackupResource.class.getName());
	
	public WriteResourceObject create(ICRESTUri uri, ResourceObject resourceObject) throws ICRESTException {
		
		String newAppDispName = (String)resourceObject.get("newAppDispName");
		// Parsed before the try block, so a non-numeric parent identifier throws
		// NumberFormatException that is neither logged nor wrapped here.
		Long backupId = Long.parseLong(uri.getParentIdentifier().toString());
		// Stays null when there is no current user, and is passed on as null.
		Long loginUserZuid = null;
		
		try {
			
			// Built in advance but thrown only for a duplicate name, where it carries
			// UNSUPPORTED_OPERATION plus the custom code and message.
			ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION);
			
			if(HomePage.getApplicationStatus(newAppDispName, AppCreatorUtil.getZohoSpaceId().toString())) {
				
				icrestException.setCustomErrorCode("704");
				icrestException.setCustomErrorMessage("AppDisplayName already exists");
				throw icrestException;
				
			}
			
			if(Objects.nonNull(CreatorIAMUtil.getCurrentUser())) {
				loginUserZuid = CreatorIAMUtil.getCurrentUser().getZUID();
			}
			
			BackupRestoreBean brBean = (BackupRestoreBean)BeanUtil.lookup("BackupRestoreBean-RT");
			
			// Only schedules the restore, so the response comes back without waiting for the
			// restore to finish.
			brBean.scheduleRestore(newAppDispName, loginUserZuid, backupId);
			// The written resource is identified by the backup id, not by the new application.
			WriteResourceObject writeResourceObject = new WriteResourceObject(uri, backupId); 

			return writeResourceObject;
			
		} catch (ICRESTException icrestException) {
			LOGGER.log(Level.SEVERE,"Exception in restoring backup", icrestException);
			throw icrestException;
			
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE,"Exception in restoring backup", e);
			throw new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
		}
		
	}

}
