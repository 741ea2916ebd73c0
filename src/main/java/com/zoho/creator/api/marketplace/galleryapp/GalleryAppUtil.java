/*
 * Installs a gallery application from a .ds script file on disk into the current space and returns
 * the new app's URL. installAppUsingDS checks the space's app limit, reads the script through
 * getAppGalleryFile, hands it to the app population step as a DS import, records ownership and
 * default organisation data through updateEntriesInDB, then builds the URL from the current
 * request with getAppUrl. Each failing step surfaces as GalleryAppInstallationException with its
 * own ErrorCase.
 */
package com.zoho.creator.api.marketplace.galleryapp;

import com.adventnet.appcreator.forms.WorkflowBean;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.ConfigUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.OrgUtil;
import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.iam.security.SecurityUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.Row;
import com.zoho.creator.deluge.populate.PopulateData;
import com.zoho.creator.deluge.util.DelugePopulationUtil;
import com.zoho.creator.edit.application.bean.ApplicationBean;
import com.zoho.creator.edit.util.ServiceUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.home.util.DashboardApiUtil;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;

import java.io.File;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.io.FileUtils;

public class GalleryAppUtil
{
	private static final Logger LOGGER = Logger.getLogger(GalleryAppUtil.class.getName());

	public static String installAppUsingDS(String appUniqueName, long loginZUID) throws Exception
	{
		try 
		{
			// The space id serves as the owner ZUID and as the scope passed to the limit check,
			// the DB updates and the screen-name lookup.
			long scopeId = AppCreatorUtil.getZohoSpaceId();

			Long loginUserId = ZCAccountUsers.getInstance().getUserIdFromZuid(loginZUID);

			// The limit check runs before the file is read, so an over-limit space fails with
			// APP_LIMIT_REACHED even when the .ds file is missing.
			if (isAppLimitReached(String.valueOf(scopeId)))
			{
				throw new GalleryAppInstallationException(GalleryAppInstallationException.ErrorCase.APP_LIMIT_REACHED);
			}

			String entireAppDS = getAppGalleryFile(appUniqueName);

			WorkflowBean workflowBean = new WorkflowBean();

			workflowBean.setScript(entireAppDS); // From .ds file

			workflowBean.setLoginZUID(loginZUID);
			workflowBean.setOwnerZUID(scopeId);
			workflowBean.setCurrentUserZUID(loginZUID);

			workflowBean.setRequestType(PopulateData.ActionContext.IMPORT_DS);

			workflowBean.setFromAppImportDs(true);
			workflowBean.setFromServiceType(ServiceUtil.SERVICE_TYPE_ZOHOCREATOR);

			workflowBean.setDsCompatiblityFlag(true);

			workflowBean.setAutoLinkNameRequired(true);
			workflowBean.setNewWorkflow();

			ApplicationBean appBean = DelugePopulationUtil.populateApp(workflowBean);

			updateEntriesInDB(loginUserId, appBean.getAppID(), scopeId);

			return getAppUrl(appBean.getAppLinkName(), SpaceUtil.getScreenNameFromZid(scopeId));
		}
		catch (Exception e) 
		{
			// Only a message containing the duplicate-name phrase is remapped; a
			// GalleryAppInstallationException thrown above has a message of its class name plus
			// its case, so it never matches and is rethrown unchanged.
			if (e.getMessage() != null && e.getMessage().contains("Application with same name already exist")) 
			{
				throw new GalleryAppInstallationException(GalleryAppInstallationException.ErrorCase.APPNAME_ALREADY_EXIST);
			}
			throw e;
		}

	}

	private static String getAppGalleryFile(String fileName) throws GalleryAppInstallationException 
	{
		// Resolves <conf dir>/appdeck/<fileName>.ds, e.g. appUniqueName "crm" reads appdeck/crm.ds
		// under the conf dir; a missing file and a read failure both become ISSUE_IN_DS.
		String dsPath = ConfigUtil.getCreatorConfDir() + File.separator + "appdeck" + File.separator;
		File dsFile = new File(dsPath + fileName + ".ds");

		if (!dsFile.exists())
		{
			LOGGER.log(Level.SEVERE, "[ONPREMISE_GALLERY_APP_INSTALLATION] Gallery app file not exist - " + fileName);
			throw new GalleryAppInstallationException(GalleryAppInstallationException.ErrorCase.ISSUE_IN_DS);
		}

		try
		{
			return FileUtils.readFileToString(dsFile.getAbsoluteFile());
		}
		catch (Exception e) 
		{
			LOGGER.log(Level.SEVERE, "[ONPREMISE_GALLERY_APP_INSTALLATION] Error While reading ds file : ", e);
			throw new GalleryAppInstallationException(GalleryAppInstallationException.ErrorCase.ISSUE_IN_DS);
		}
	}

	private static void updateEntriesInDB(Long loginUserId, Long appId, Long scopeId) throws GalleryAppInstallationException 
	{
		try
		{
			Persistence persistence = ZohoCreatorUtil.getPersistence();
			Criteria criteria = new Criteria(new Column("Application_Owner", "APPLICATION_ID"), appId, 0);
			DataObject applicationOwnerDobj = persistence.get("Application_Owner", criteria);

			// The owner row is added only when none exists for the app, so a repeated call does
			// not duplicate it; the OrgUtil and feature steps below run every time.
			if (applicationOwnerDobj.isEmpty()) 
			{
				Row applicationOwnerRow = new Row("Application_Owner");
				applicationOwnerRow.set("APPLICATION_ID", appId);
				applicationOwnerRow.set("USER_ID", loginUserId);
				applicationOwnerDobj.addRow(applicationOwnerRow);
				persistence.update(applicationOwnerDobj);
			}

			OrgUtil.populateDefaultTeamsAndRoles(appId, loginUserId, null, "" + scopeId);
			OrgUtil.addAppUser(loginUserId, appId, "", "CEO", "Administrator", "Active", "" + scopeId);
			OrgUtil.addUsersToReport(-102L, appId, "" + scopeId);
            ZohoCreatorUtil.generateCreator5ForApplication(appId, scopeId);
            BusinessUtil.updateAppBetaFeature(appId, scopeId);
		} 
		catch (Exception e) 
		{
			// Any failure here, including in the OrgUtil calls, is logged and reported with the
			// same ISSUE_IN_DS case used for script file problems.
			LOGGER.log(Level.SEVERE, "[ONPREMISE_GALLERY_APP_INSTALLATION] Error while entering DB entries :", e);
			throw new GalleryAppInstallationException(GalleryAppInstallationException.ErrorCase.ISSUE_IN_DS);
		}
	}

	private static String getAppUrl(String appLinkName, String screenName) 
	{
		return SecurityUtil.getCurrentRequest().getScheme() + "://" + DataModelConstants.CREATOR_APP_LIVEDOMAIN + "/" + screenName + "/" + appLinkName;
	}

	private static boolean isAppLimitReached(String scopeId) throws Exception
	{
		// Any non-empty result from the dashboard limit check counts as the limit being reached.
		return !DashboardApiUtil.isAppLimitReached(SecurityUtil.getCurrentRequest(), scopeId, false).isEmpty();
	}

	public static String getGeneralError() 
	{
		// Joins two localized messages, both resolved for the current request, with a newline.
		return  AppCreatorUtil.getMessage(SecurityUtil.getCurrentRequest(), "zc.marketplace.builder.erroroccurred")+"\n"+
				AppCreatorUtil.getMessage(SecurityUtil.getCurrentRequest(), "zc.marketplace.builder.contactsupport");

	}

	/**
	 * Whether the user with this ZUID may create applications (the create-app permission).
	 */
	public static boolean isLoginUserAllowedToCreateC5App(long loginZUID) throws Exception {
		ZCAccountUsers zcAccountUsers = ZCAccountUsers.getInstance();
		// The permission is checked by internal user id, so the ZUID is mapped to it first.
		Long loginUserId = zcAccountUsers.getUserIdFromZuid(loginZUID);
		return zcAccountUsers.isCreateAppPermitted(loginUserId);
	}
}
