/*
 * Declares the write side of restoring an application. Widgets are unpacked from a zip into a map
 * keyed by String. Profiles, roles, hierarchies, sharing rules, visibility restrictions, users and
 * shared details are recreated under a target app id. Other steps set the owner and default roles,
 * mark managed components from a DOM Document, and apply later fix-ups such as record counts,
 * reports, schedules, domain restriction and field lengths. ZCApplication and ZCTransObject are
 * type parameters bound by each implementation. Every method throws Exception, so each restore
 * step can fail on its own.
 */
package com.zoho.creator.dmo.adapter;

import com.zoho.creator.cpa.clib.CompositeMap;
import com.zoho.creator.dmo.util.AppBackupRestoreEnums;
import com.zoho.creator.dmo.util.AppUserDetail;
import com.zoho.creator.dmo.util.ApplicationWidget;
import com.zoho.creator.dmo.util.Profile;
import com.zoho.creator.dmo.util.RestrictVisibility;
import com.zoho.creator.dmo.util.Role;
import com.zoho.creator.dmo.util.RoleHierarchy;
import com.zoho.creator.dmo.util.SharedDetail;
import com.zoho.creator.dmo.util.SharingRule;

import java.util.List;
import java.util.Map;
import java.util.zip.ZipInputStream;

import org.w3c.dom.Document;

public interface RestoreAdapter<ZCApplication, ZCTransObject> {
	/**
	 * The map returned here has the exact type deleteWidgets takes, so one call's result can be
	 * handed straight to the other.
	 */
	public Map<String, ApplicationWidget> restoreWidgets(ZipInputStream zipIn) throws Exception;
	
	public void deleteWidgets(Map<String, ApplicationWidget> widgetsMap) throws Exception;
	
	public void restoreProfiles(List<Profile> profiles,Long appId) throws Exception;
	
	public void restoreRoles(List<Role> roles,Long appId) throws Exception;
	
	public void restoreRoleHierarchies(List<RoleHierarchy> roleHierarchies,Long appId) throws Exception;
	
	/**
	 * Like restoreSharingRules, this takes an AppProximity value and a String-to-Long
	 * applicationMap besides the target app id.
	 */
	public void restoreRestrictVisibilities(List<RestrictVisibility> restrictVisibilities,Long appId, AppBackupRestoreEnums.AppProximity appProximity , Map<String, Long> applicationMap) throws Exception;
	
	public void restoreSharingRules(List<SharingRule> sharingRules,Long appId, AppBackupRestoreEnums.AppProximity appProximity, Map<String, Long> applicationMap) throws Exception;
	
	/**
	 * Takes an account id as well as the app id; configureAppOwner and markManagedComponents take
	 * one too.
	 */
	public void populateDefaultRolesAndProfiles(Long appId,Long accountId) throws Exception;
	
	public void configureAppOwner(Long appId,ZCApplication application,Long accountId,boolean isRestoredInSameAccount) throws Exception;
	
	public void markManagedComponents(ZCApplication application,Document managedComponentsDoc,Long accountId) throws Exception;
	
	public void uploadZohoCloudData(String directoryPath) throws Exception;
	
	public void addUsersToReport(Long reportId) throws Exception;
	
	/**
	 * Takes a Long-to-Long appRoles map; restoreSharedDetails takes a Long-to-Long userMap in the
	 * same position.
	 */
	public void restoreAppUserDetails(List<AppUserDetail> appUserDetails,Map<Long,Long> appRoles, Long applicationId, Map<String, Long> applicationMap) throws Exception;
	
	public void restoreSharedDetails(List<SharedDetail> sharedDetails,Map<Long,Long> userMap, Long applicationId, Map<String, Long> applicationMap) throws Exception;
	
	public void updateRecordCount(Long applicationId,boolean hasProperties) throws Exception;
	
	public void configureReports(Long applicationId) throws Exception;
	
	public void configureUserSchedules(Long applicationId) throws Exception;
	
	public void enableDomainRestrictionForApp(Long applicationId, String verifiedDomainName) throws Exception;
	
	public void correctFieldMaxLength(Long applicationId, CompositeMap<String, String, Integer> fieldVsMaxLength) throws Exception;
	
	public void processAddOns(ZCTransObject transObj) throws Exception;
	
	/**
	 * The version numbers and isAppBackedUp are wrapper types, so null is a possible argument
	 * distinct from zero or false.
	 */
	public String reserveSpaceForNewScopeId(Long applicationId,Long targetCustomerAccId, Integer majorVersion, Integer minorVersion, Boolean isAppBackedUp) throws Exception;
}
