/*
 * Exposes account details for one row id by delegating to the entity getters of
 * CreatorZidMetaImpl, which receives the id at construction. Every accessor fetches a single
 * entity, reads one field from it, and falls back when that entity is absent: null for object
 * values and false for boolean ones, including the Boolean getters. The nested classes only hold
 * int codes, and one of them is checked against the Spaceids status.
 */
package com.zoho.creator.metaobject.publicmeta;

import com.zoho.creator.entitymodel.appcreator.Account_Properties;
import com.zoho.creator.entitymodel.appcreator.Creator_ScreenNames;
import com.zoho.creator.entitymodel.appcreator.Creator_Zids;
import com.zoho.creator.entitymodel.appcreator.Default_Workspace;
import com.zoho.creator.entitymodel.appcreator.GApps_Domain;
import com.zoho.creator.entitymodel.appcreator.Spaceids;
import com.zoho.creator.entitymodel.appcreator.ZCCustomDomain_Urls;
import com.zoho.creator.entitymodel.appcreator.Zuid_Spaceid_Mapping;

import java.util.logging.Logger;

public class ZIDDetails extends CreatorZidMetaImpl {

	private static final Logger LOGGER = Logger.getLogger(ZIDDetails.class.getName());
	
	/**
	 * Codes for the Spaceids status; getIsWorkspaceCreated treats only 1 as created, so 0 and any
	 * other value read as false.
	 */
	public static class WorkspaceCreationStatus {
		public static final int NO_SPACE = 0;
		public static final int WORKSPACE_CREATED = 1;
	}

	public static class AccountType {
		public static final int CREATOR_ACCOUNT = 1;
		public static final int CRM_HIDDEN_ACCOUNT = 2;
		public static final int CONNECT_HIDDEN_ACCOUNT = 3;
		public static final int SITES_HIDDEN_ACCOUNT = 4;
		public static final int SPOD_HIDDEN_ACCOUNT = 5;
		public static final int SUPPORT_HIDDEN_ACCOUNT = 6;
		public static final int CRM_PLATFORM_HIDDEN_ACCOUNT = 7;
		public static final int CREATOR_DEVELOPER_ACCOUNT = 8;
		public static final int CRM_SANDBOX_HIDDEN_ACCOUNT = 9;
		public static final int CREATOR_PLATFORM_CLIENT_ACCOUNT = 10;
		public static final int CREATOR_PLATFORM_JEEVES_ACCOUNT = 11;
		public static final int CREATOR_PLATFORM_BOOKINGS_ACCOUNT = 12;
		public static final int SERVICE_CREATOR_DEVELOPER_ACCOUNT = 13;
		public static final int CREATOR_PLATFORM_EXTENSION_ACCOUNT = 14;
		public static final int CREATOR_SOLUTIONS_PAYROLL_CLIENT_ACCOUNT = 15;
		public static final int CREATOR_SOLUTIONS_PROCUREMENT_CLIENT_ACCOUNT = 16;
		public static final int CREATOR_DCM_MOCK_ACCOUNT = 17;
	}
	
	/**
	 * Access-status codes; getIsMarkedForDeleted compares against the literals 1, 6 and 7, which
	 * equal SPACE_ACTIVE, DELETION_INITIATED and SKIPPED_FROM_DELETION.
	 */
	public static class AccountStatus {
		public static final int SPACE_ACTIVE = 1;
		public static final int IAM_DELETED = 2;
		public static final int SUPER_ADMIN_CHANGED = 3;
		public static final int ADMIN_TOOL_ZSM_REMOVED = 4;
		public static final int INACTIVE_MARKED_FOR_DELETED = 5;
		public static final int DELETION_INITIATED = 6;
		public static final int SKIPPED_FROM_DELETION = 7;
	}
	
	
	/**
	 * Private so that getInstance is the only way in; it builds a fresh object per call and caches
	 * nothing here, so two calls with the same id give distinct instances.
	 */
	private ZIDDetails(Long rowid) {
		super(rowid);
	}
	
	public static ZIDDetails getInstance(Long rowid) {
		return new ZIDDetails(rowid);
	}

	@Deprecated
	public boolean getIsWorkspaceCreated() {
		Spaceids spaceids = getSpaceidsEntity();
		if(spaceids != null) {
			// intValue() unboxes the status, so a Spaceids row with a null status throws
			// NullPointerException instead of returning false.
			return (spaceids.getStatus().intValue() == WorkspaceCreationStatus.WORKSPACE_CREATED);
		}
		return false;
	}

	@Deprecated
	public String getScreenName() {
		Creator_ScreenNames creator_ScreenNames = getCreatorScreenNameEntity();
		if(creator_ScreenNames != null) {
			return creator_ScreenNames.getScreenName();
		}
		return null;
	}

	@Deprecated
	public Integer getVersion() {
		Spaceids spaceids = getSpaceidsEntity();
		if(spaceids != null) {
			return spaceids.getVersion();
		}
		return null;
	}

	@Deprecated
	public Long getScreenNameId() {
		Creator_ScreenNames creator_ScreenNames = getCreatorScreenNameEntity();
		if(creator_ScreenNames != null) {
			return creator_ScreenNames.getScreenNameId();
		}
		return null;
	}

	@Deprecated
	public Long getZid() {
		Creator_Zids creator_Zids = getCreatorZidsEntity();
		if(creator_Zids != null) {
			return creator_Zids.getZid();
		}
		return null;
	}

	@Deprecated
	public Integer getStatus() {
		Spaceids spaceids = getSpaceidsEntity();
		if(spaceids != null) {
			return spaceids.getStatus();
		}
		return null;
	}

	@Deprecated
	public Integer getAccessStatus() {
		Spaceids spaceids = getSpaceidsEntity();
		if(spaceids != null) {
			return spaceids.getAccessStatus();
		}
		return null;
	}

	@Deprecated
	public Integer getType() {
		Spaceids spaceids = getSpaceidsEntity();
		if(spaceids != null) {
			return spaceids.getType();
		}
		return null;
	}

	@Deprecated
	public boolean getIsMarkedForDeleted() {
		Spaceids spaceids = getSpaceidsEntity();
		if(spaceids != null) {
			// Unboxed before the flag is checked, so a null access status throws even when the row
			// is flagged as marked for deletion.
			int accessStatus = spaceids.getAccessStatus();
			// True if flagged, or if the access status is anything other than 1, 6 or 7. Example:
			// flag false with status 2 gives true; flag false with status 6 gives false; flag true
			// gives true for any status.
			return (spaceids.getIsMarkedForDeleted() || (accessStatus != 1 && accessStatus != 6 && accessStatus != 7));
		}
		return false;
	}

	@Deprecated
	public Long getZuidCreatorUserId() {
		Zuid_Spaceid_Mapping zuid_Spaceid_Mapping = getZuidSpaceidMappingEntity();
		if(zuid_Spaceid_Mapping != null) {
			return zuid_Spaceid_Mapping.getZuidCreatorUserId();
		}
		return null;
	}

	@Deprecated
	public Long getSpaceIdCreatorUserId() {
		Zuid_Spaceid_Mapping zuid_Spaceid_Mapping = getZuidSpaceidMappingEntity();
		if(zuid_Spaceid_Mapping != null) {
			return zuid_Spaceid_Mapping.getSpaceIdCreatorUserId();
		}
		return null;
	}

	@Deprecated
	public Long getDefaultWorkspaceCreatorUserId() {
		// Reads the space-id creator user id from the Default_Workspace entity, not from
		// Zuid_Spaceid_Mapping as getSpaceIdCreatorUserId does.
		Default_Workspace default_Workspace = getDefaultWorkspaceEntity();
		if(default_Workspace != null) {
			return default_Workspace.getSpaceIdCreatorUserId();
		}
		return null;
	}

	@Deprecated
	public String getDomainName() {
		GApps_Domain gApps_Domain = getGAppsDomainEntity();
		if(gApps_Domain != null) {
			return gApps_Domain.getDomainName();
		}
		return null;
	}

	@Deprecated
	public Integer getDomainType() {
		GApps_Domain gApps_Domain = getGAppsDomainEntity();
		if(gApps_Domain != null) {
			return gApps_Domain.getDomainType();
		}
		return null;
	}

	@Deprecated
	public Integer getDomainStatus() {
		GApps_Domain gApps_Domain = getGAppsDomainEntity();
		if(gApps_Domain != null) {
			return gApps_Domain.getStatus();
		}
		return null;
	}

	@Deprecated
	public Boolean getIsOrg() {
		// Unlike the String and Integer getters, the Boolean ones in this group return false
		// rather than null when no Account_Properties entity exists.
		Account_Properties account_Properties = getAccountPropertiesEntities();
		if(account_Properties != null) {
			return account_Properties.getIsOrg();
		}
		return false;
	}

	@Deprecated
	public Boolean getIsMigratedAccount() {
		Account_Properties account_Properties = getAccountPropertiesEntities();
		if(account_Properties != null) {
			return account_Properties.getIsMigratedAccount();
		}
		return false;
	}

	@Deprecated
	public Boolean getIsServiceorg() {
		Account_Properties account_Properties = getAccountPropertiesEntities();
		if(account_Properties != null) {
			return account_Properties.getIsServiceorg();
		}
		return false;
	}

	@Deprecated
	public String getSubDomain() {
		Account_Properties account_Properties = getAccountPropertiesEntities();
		if(account_Properties != null) {
			return account_Properties.getSubdomain();
		}
		return null;
	}

	@Deprecated
	public String getAccountName() {
		Account_Properties account_Properties = getAccountPropertiesEntities();
		if(account_Properties != null) {
			return account_Properties.getAccountName();
		}
		return null;
	}

	@Deprecated
	public String getZuidVsPlan() {
		Account_Properties account_Properties = getAccountPropertiesEntities();
		if(account_Properties != null) {
			return account_Properties.getZuidVsPlan();
		}
		return null;
	}

	@Deprecated
	public boolean isZCCustomDomainVerified(String customUrl) {
		// The entity is looked up per custom URL, so the result only reflects that one URL; an
		// unknown URL yields false.
		ZCCustomDomain_Urls zCCustomDomain_Urls = getZCCustomDomainURLEntity(customUrl);
		if(zCCustomDomain_Urls != null) {
			return zCCustomDomain_Urls.getIsVerified();
		}
		return false;
	}
}
