/*
 * Builds an in-memory snapshot of one application's authorization settings for migration. The
 * constructor reads the app's profiles from the meta manager and copies each one's id, name, type,
 * users and module permissions into a ProfilesMig. It then takes the report ids from MigrationUtil
 * and copies each report's sharing flags, action flags and users into a ReportsMig. After
 * construction, the lookup methods only scan these two lists. Any exception during loading is
 * logged and dropped, so the lists can be partly filled.
 */
package com.zoho.creator.authorization.migration;

import com.zoho.creator.entitymodel.appcreator.Profiles;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCAppResource;
import com.zoho.creator.metaobject.ZCSharedComponent;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

public class C4ApplicationMig 
{
	private static final Logger LOGGER = Logger.getLogger(C4ApplicationMig.class.getName());
	private Long appId;
	/**
	 * Filled only by the constructor, in the order the profile iterator returns them.
	 */
	private ArrayList<ProfilesMig> profiles = new ArrayList();
	private ArrayList<ReportsMig> visibilityRestrictedReports = new ArrayList();
	public Long getAppId()
	{
		return appId;
	}
	public void setAppId(Long appId)
	{
		this.appId = appId;
	}
	public ArrayList<ProfilesMig> getProfiles()
	{
		return profiles;
	}
	public int getProfileCount()
	{
		return profiles.size();
	}
	public ArrayList<ReportsMig> getVisibilityRestrictedReports() 
	{
		return visibilityRestrictedReports;
	}
	
	/**
	 * All loading happens here, and the object has no method to reload it, so later changes to the
	 * app's metadata are not reflected.
	 */
	public C4ApplicationMig(Long appId) 
	{
		try
		{
			this.appId = appId;
			MetaManagerBean metaManagerBean = MetaManagerBeanImpl.getInstance();
			ZCAppResource zcResource = metaManagerBean.getResource(appId);
			Iterator<Profiles> profilesList = zcResource.getProfileEntities(); 
			while(profilesList.hasNext())
			{
				Profiles profile  = profilesList.next();
				ProfilesMig profileMig = new ProfilesMig();
				profileMig.setProfileId(profile.getProfileId());
				profileMig.setName(profile.getName());
				profileMig.setType(profile.getType());
				profileMig.setUserIds();
				profileMig.setModules(zcResource.getProfilePermissions(profile.getProfileId()),appId,false);
				profiles.add(profileMig);
			}
			// Every id returned here becomes a ReportsMig, even a report shared to all, so the
			// list's name alone does not mean restricted.
			ArrayList<Long> reports = MigrationUtil.getReportIds(appId);
			for (Long reportId : reports) 
			{
				ZCSharedComponent sharedDetails = MetaManagerBeanImpl.getInstance().getComponent(reportId, false);
				ReportsMig report = new ReportsMig();
				report.setPageComponentId(sharedDetails.getPageComponentId());
				report.setAllActionsEnabled(sharedDetails.getIsAllActionsEnabled());
				report.setAddEnabled(sharedDetails.getIsAddEnabled());
				report.setEditEnabled(sharedDetails.getIsEditEnabled());
				report.setDeleteEnabled(sharedDetails.getIsDeleteEnabled());
				report.setBulkEditEnabled(sharedDetails.getIsBulkEditEnabled());
				report.setSharedToAll(sharedDetails.getIsSharedToAll());
				report.setImportChecked(sharedDetails.getIsImportEnabled());
				report.setExportChecked(sharedDetails.getIsExportEnabled());
				report.setUsers(sharedDetails,appId);
				visibilityRestrictedReports.add(report);
			}
		}
		catch (Exception e) 
		{
			LOGGER.log(Level.SEVERE,"Exception in ApplicationMig",e);
		}
	}
	
	/**
	 * Compares ids with equals and returns the first match, or null when no profile has that id.
	 */
	public ProfilesMig getProfile(Long profileId)
	{
		for(int i = 0;i < profiles.size();i++)
		{
			if(profiles.get(i).getProfileId().equals(profileId))
			{
				return profiles.get(i);
			}
		}
		return null;
	}
	
	/**
	 * Returns true only for a listed report that is not shared to all. An id missing from the list
	 * gives false.
	 */
	public boolean isVisibilityRestrictedReport(Long reportId)
	{
		for (ReportsMig report : visibilityRestrictedReports) 
		{
			if(report.getPageComponentId().equals(reportId))
			{
				return !report.isSharedToAll();
			}
		}
		return false;
	}
	
	/**
	 * Returns the first report whose page component id equals reportId, or null.
	 */
	public ReportsMig getReport(Long reportId)
	{
		for (ReportsMig report : visibilityRestrictedReports) 
		{
			if(report.getPageComponentId().equals(reportId))
			{
				return report;
			}
		}
		return null;
	}
	
	/**
	 * The name match is exact and case-sensitive. Returns null if no profile is named "Developer".
	 */
	public ProfilesMig getDeveloperProfile()
	{
		for (ProfilesMig profile : profiles) 
		{
			if(profile.getName().equals("Developer"))
			{
				return profile;
			}
		}
		return null;
	}
}
