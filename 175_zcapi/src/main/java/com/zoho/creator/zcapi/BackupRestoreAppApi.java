/*
 * Exposes two API actions for an application. One builds a full backup of a named app and streams
 * the resulting archive into the HTTP response. The other restores an app under a new display name
 * from a single uploaded backup file. Both read their inputs from the inherited request, resolve a
 * space id from a user's ZUID, and look up a BackupRestoreBean keyed by that space id to do the
 * work. Failures are logged and rethrown to the caller.
 */
package com.zoho.creator.zcapi;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.CreatorIAMUtil;
import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.iam.security.UploadedFileItem;
import com.adventnet.mfw.bean.BeanUtil;
import com.zoho.creator.dmo.backup.BackupAppParams;
import com.zoho.creator.dmo.bean.BackupRestoreBean;
import com.zoho.creator.dmo.download.DownloadAppParams;
import com.zoho.creator.dmo.restore.RestoreAppParams;
import com.zoho.creator.dmo.util.AccountBackupRestoreConstants;
import com.zoho.creator.dmo.util.AppBackupRestoreEnums;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.zcapi.v2.actions.ApiActionBean;

import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

public class BackupRestoreAppApi extends ApiActionBean{
	private static final Logger LOGGER = Logger.getLogger(BackupRestoreAppApi.class.getName());
	
	private static final String APP_LINK_NAME = "appLinkName";
    private static final String NEW_APP_DISPLAY_NAME = "newAppName";
	
	/**
	 * Backup is allowed only when the logged-in user is the scope owner. The owner check runs
	 * before the app name is read, so a non-owner gets IllegalAccessException even for an unknown
	 * app.
	 */
	public void doBackupApp() throws Exception {
		Long zuidOfScopeOwner = AppCreatorUtil.getOwnerZuid();
		Long zuidOfLoginUser =  CreatorIAMUtil.getCurrentUser().getZUID();
		if(!zuidOfLoginUser.equals(zuidOfScopeOwner)) {
			throw new IllegalAccessException("Only the owner of scope can take backup of an app");
		}
		
		String appLinkName = request.getParameter(APP_LINK_NAME);
		ZCApplication zcApp = MetaManagerBeanImpl.getInstance().getApplication(appLinkName);
		if (zcApp == null) {
			throw new IllegalArgumentException("AppName is invalid: "+ appLinkName);
		}
		
		// Backup version 0 and the default retention period are fixed here. The insertion-ordered
		// set passes the types in the order META, DATA, FILES.
		Integer backupVersion = 0;
		Set<AppBackupRestoreEnums.BackupType> backupTypes = new LinkedHashSet<>();
		backupTypes.add(AppBackupRestoreEnums.BackupType.META);
		backupTypes.add(AppBackupRestoreEnums.BackupType.DATA);
		backupTypes.add(AppBackupRestoreEnums.BackupType.FILES);
		
		BackupAppParams params = new BackupAppParams();
		params.setBackupTypes(backupTypes);
		params.setBackupVersion(backupVersion);
		params.setRetentionPeriod(AccountBackupRestoreConstants.DEFAULT_RETENTION_PERIOD);
		params.setAppLinkName(appLinkName);
		// The space id is taken from the scope owner, whom the check above has made equal to the
		// logged-in user.
		Long spaceId = SpaceUtil.getSpaceIdForAdminZuid(zuidOfScopeOwner);
		try {
			BackupRestoreBean brBean = (BackupRestoreBean) BeanUtil.lookup("BackupRestoreBean-ST", spaceId.toString());
			// backupApp returns a file path, which downloadAppBackup uses together with the
			// response output stream, so the archive reaches the client in this same request.
			String filePath = brBean.backupApp(params);

			DownloadAppParams downloadAppParams = new DownloadAppParams();
			downloadAppParams.setBackupMethod(AppBackupRestoreEnums.BackupMethod.V3);
			downloadAppParams.setOutputStream(response.getOutputStream());
			downloadAppParams.setFilePath(filePath);
			brBean.downloadAppBackup(downloadAppParams,response);

		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Error while backup and download app for tools",e);
			throw e;
		}
		
	}
	
	/**
	 * Unlike backup, the space id here comes from the logged-in user, and this method makes no
	 * owner check.
	 */
	public void doRestoreApp() throws Exception {
		String newAppName = request.getParameter(NEW_APP_DISPLAY_NAME);
		ArrayList<UploadedFileItem> uploadedFileItems = (ArrayList<UploadedFileItem>) request.getAttribute("MULTIPART_FORM_REQUEST");
		Long zuidOfLoginUser =  CreatorIAMUtil.getCurrentUser().getZUID();
		Long spaceId = SpaceUtil.getSpaceIdForAdminZuid(zuidOfLoginUser);
		// Exactly one uploaded file is accepted. Zero files, or two or more, fail with
		// IllegalArgumentException before any restore work starts.
		if (uploadedFileItems.size() != 1) {
			throw new IllegalArgumentException("Number of upload files is wrong, should be 1: "+uploadedFileItems.size());
		}
		
		UploadedFileItem appFileItem = uploadedFileItems.get(0);
		// The restore includes user details and first/last names in the users list. The app stream
		// is opened on the uploaded file, and the storage location is set to DISK.
		Set<AppBackupRestoreEnums.Inclusion> inclusions = new HashSet<>();
		inclusions.add(AppBackupRestoreEnums.Inclusion.USER_DETAILS);
		inclusions.add(AppBackupRestoreEnums.Inclusion.FIRST_LAST_NAME_IN_MYUSERS);
		
		RestoreAppParams params = new RestoreAppParams();
		params.setAppInputStream(new FileInputStream(appFileItem.getUploadedFile()));
		params.setStorageLocation(AppBackupRestoreEnums.StorageLocation.DISK);
		params.setNewAppDispName(newAppName);
		params.setInclusions(inclusions);
		
		try {
			BackupRestoreBean brBean = (BackupRestoreBean)BeanUtil.lookup("BackupRestoreBean-NoTransaction",spaceId.toString());
			brBean.restoreApp(params);
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Exception while restoring backup app for tools",e);
			throw e;
		}
		
	}
}
