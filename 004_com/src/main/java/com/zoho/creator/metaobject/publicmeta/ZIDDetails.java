/*
 * Loads everything tied to one creator user id in a single joined query rooted at
 * Creator_ScreenNames, and keeps the result in an EntityDataSet. Getters then read single fields
 * from the rows of one entity type each: screen names, zids, spaces, zuid/space mappings, default
 * workspace, domain, custom domain URLs and account properties. Objects can only be made through
 * getInstance, which returns null when the id is null or no screen-name row matches. Most getters
 * return null when their entity type has no row. The Boolean and boolean getters return false
 * instead.
 */
package com.zoho.creator.metaobject.publicmeta;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.entitymodel.EntityDataSet;
import com.zoho.creator.entitymodel.EntityKey;
import com.zoho.creator.entitymodel.appcreator.Account_Properties;
import com.zoho.creator.entitymodel.appcreator.Creator_ScreenNames;
import com.zoho.creator.entitymodel.appcreator.Creator_Zids;
import com.zoho.creator.entitymodel.appcreator.Default_Workspace;
import com.zoho.creator.entitymodel.appcreator.GApps_Domain;
import com.zoho.creator.entitymodel.appcreator.Spaceids;
import com.zoho.creator.entitymodel.appcreator.ZCCustomDomain_Urls;
import com.zoho.creator.entitymodel.appcreator.Zuid_Spaceid_Mapping;
import com.zoho.creator.entitymodel.appcreator.Zuids;
import com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl;
import com.zoho.creator.publicdbtracker.PublicDBUtil;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

public class ZIDDetails {
	
	/**
	 * Set once in the constructor and only read afterwards. Every getter works against this
	 * snapshot rather than querying again.
	 */
	private final EntityDataSet eds;
	private static final Logger LOGGER = Logger.getLogger(ZIDDetails.class.getName());

	private ZIDDetails(EntityDataSet eds) {
		this.eds = eds;
	}
	
	/**
	 * The criteria filters on Creator_Zids.CREATOR_USER_ID, so the id must match that column, not
	 * a screen-name id. fetchAllQueries returning null makes this return null as well.
	 */
	public static ZIDDetails getInstance(Long creatorUserId) throws Exception {
		if(creatorUserId != null) {
			EntityDataSet eds = fetchAllQueries(new Criteria(new Column("Creator_Zids", "CREATOR_USER_ID"), creatorUserId, 0));
			if(eds != null) {
				return new ZIDDetails(eds);
			}
		}
		return null;
	}
	
	public String getScreenName() {
		Creator_ScreenNames creator_ScreenNames = getCreatorScreenNameEntity();
		if(creator_ScreenNames != null) {
			return creator_ScreenNames.getScreenName();
		}
		return null;
	}
	
	/**
	 * Version, status, access status and type all come from the first Spaceids row.
	 */
	public Integer getVersion() {
		Spaceids spaceids = getSpaceidsEntity();
		if(spaceids != null) {
			return spaceids.getVersion();
		}
		return null;
	}
	
	public Long getScreenNameId() {
		Creator_ScreenNames creator_ScreenNames = getCreatorScreenNameEntity();
		if(creator_ScreenNames != null) {
			return creator_ScreenNames.getScreenNameId();
		}
		return null;
	}

	public Long getZid() {
		Creator_Zids creator_Zids = getCreatorZidsEntity();
		if(creator_Zids != null) {
			return creator_Zids.getZid();
		}
		return null;
	}

	public Integer getStatus() {
		Spaceids spaceids = getSpaceidsEntity();
		if(spaceids != null) {
			return spaceids.getStatus();
		}
		return null;
	}

	public Integer getAccessStatus() {
		Spaceids spaceids = getSpaceidsEntity();
		if(spaceids != null) {
			return spaceids.getAccessStatus();
		}
		return null;
	}

	public Integer getType() {
		Spaceids spaceids = getSpaceidsEntity();
		if(spaceids != null) {
			return spaceids.getType();
		}
		return null;
	}

	/**
	 * True when the stored flag is set or the access status is anything but 1, 6 or 7. For
	 * example, status 2 with the flag false gives true, and status 6 with the flag false gives
	 * false. Without a Spaceids row the result is false.
	 */
	public boolean getIsMarkedForDeleted() {
		Spaceids spaceids = getSpaceidsEntity();
		if(spaceids != null) {
			Integer accessStatus = spaceids.getAccessStatus();
			return spaceids.getIsMarkedForDeleted() || (accessStatus != 1 && accessStatus != 6 && accessStatus != 7);
		}
		return false;
	}

	/**
	 * The mapping row carries both a zuid-side and a space-side creator user id. The two getters
	 * below expose them separately.
	 */
	public Long getZuidCreatorUserId() {
		Zuid_Spaceid_Mapping zuid_Spaceid_Mapping = getZuidSpaceidMappingEntity();
		if(zuid_Spaceid_Mapping != null) {
			return zuid_Spaceid_Mapping.getZuidCreatorUserId();
		}
		return null;
	}

	public Long getSpaceIdCreatorUserId() {
		Zuid_Spaceid_Mapping zuid_Spaceid_Mapping = getZuidSpaceidMappingEntity();
		if(zuid_Spaceid_Mapping != null) {
			return zuid_Spaceid_Mapping.getSpaceIdCreatorUserId();
		}
		return null;
	}

	/**
	 * The value returned is the workspace row's space-id creator user id, not the zuid side used
	 * to join it.
	 */
	public Long getDefaultWorkspaceCreatorUserId() {
		Default_Workspace default_Workspace = getDefaultWorkspaceEntity();
		if(default_Workspace != null) {
			return default_Workspace.getSpaceIdCreatorUserId();
		}
		return null;
	}

	public String getDomainName() {
		GApps_Domain gApps_Domain = getGAppsDomainEntity();
		if(gApps_Domain != null) {
			return gApps_Domain.getDomainName();
		}
		return null;
	}

	public Integer getDomainType() {
		GApps_Domain gApps_Domain = getGAppsDomainEntity();
		if(gApps_Domain != null) {
			return gApps_Domain.getDomainType();
		}
		return null;
	}

	public Integer getDomainStatus() {
		GApps_Domain gApps_Domain = getGAppsDomainEntity();
		if(gApps_Domain != null) {
			return gApps_Domain.getStatus();
		}
		return null;
	}

	/**
	 * Account flags default to false, not null, when no Account_Properties row was loaded. The
	 * string getters below default to null.
	 */
	public Boolean getIsOrg() {
		Account_Properties account_Properties = getAccountPropertiesEntities();
		if(account_Properties != null) {
			return account_Properties.getIsOrg();
		}
		return false;
	}

	public Boolean getIsMigratedAccount() {
		Account_Properties account_Properties = getAccountPropertiesEntities();
		if(account_Properties != null) {
			return account_Properties.getIsMigratedAccount();
		}
		return false;
	}
	
	public Boolean getIsServiceorg() {
		Account_Properties account_Properties = getAccountPropertiesEntities();
		if(account_Properties != null) {
			return account_Properties.getIsServiceorg();
		}
		return false;
	}
	
	public String getSubDomain() {
		Account_Properties account_Properties = getAccountPropertiesEntities();
		if(account_Properties != null) {
			return account_Properties.getSubdomain();
		}
		return null;
	}
	
	public String getAccountName() {
		Account_Properties account_Properties = getAccountPropertiesEntities();
		if(account_Properties != null) {
			return account_Properties.getAccountName();
		}
		return null;
	}
	
	public String getZuidVsPlan() {
		Account_Properties account_Properties = getAccountPropertiesEntities();
		if(account_Properties != null) {
			return account_Properties.getZuidVsPlan();
		}
		return null;
	}
	
	/**
	 * The custom domain row is found by a composite key of the space's creator user id and the
	 * domain name, so a domain verified for another space is not found here. Returns false when
	 * the domain is null, there is no Spaceids row, or no URL row matches. Both the found and
	 * not-found cases are logged.
	 */
	public boolean isZCCustomDomainVerified(String domainName) {
		if(domainName != null && getSpaceidsEntity() != null) {
			EntityKey entityKey = new EntityKey(new Object[] {getSpaceidsEntity().getCreatorUserId(),domainName});
			ZCCustomDomain_Urls  customDomainUrl = (ZCCustomDomain_Urls) eds.getEntity("ZCCustomDomain_Urls",entityKey);		
			if(customDomainUrl != null) {
				LOGGER.log(Level.SEVERE, "DomainName found in the eds");
				return customDomainUrl.getIsVerified();
			}
			else {
				LOGGER.log(Level.SEVERE, "[PAGE UNDER CONSTRUCTION ISSUE] Domain::{0}:::not found in the eds",  domainName);
			}
		}
		return false;
	}
	
	/**
	 * Each private helper returns the first element its iterator yields and ignores the rest. With
	 * several rows of one type, which one wins depends on the data set's iteration order. Each
	 * returns null when the data set is null or holds no rows of that type.
	 */
	private Creator_ScreenNames getCreatorScreenNameEntity() {
		if(eds != null) {
			Iterator<Creator_ScreenNames> itr = eds.getEntities("Creator_ScreenNames");
			while (itr.hasNext()) {
				Creator_ScreenNames creator_ScreenNames = itr.next();
				return creator_ScreenNames;
			}
		}
		return null;
	}
	
	private Creator_Zids getCreatorZidsEntity() {
		if(eds != null) {
			Iterator<Creator_Zids> itr = eds.getEntities("Creator_Zids");
			while (itr.hasNext()) {
				Creator_Zids creator_Zids = itr.next();
				return creator_Zids;
			}
		}
		return null;
	}

	private Spaceids getSpaceidsEntity() {
		if(eds != null) {
			Iterator<Spaceids> itr = eds.getEntities("Spaceids");
			while (itr.hasNext()) {
				Spaceids spaceids = itr.next();
				return spaceids;
			}
		}
		return null;
	}

	private Zuid_Spaceid_Mapping getZuidSpaceidMappingEntity() {
		if(eds != null) {
			Iterator<Zuid_Spaceid_Mapping> itr = eds.getEntities("Zuid_Spaceid_Mapping");
			while (itr.hasNext()) {
				Zuid_Spaceid_Mapping zuid_Spaceid_Mapping = itr.next();
				return zuid_Spaceid_Mapping;
			}
		}
		return null;
	}

	private Default_Workspace getDefaultWorkspaceEntity() {
		if(eds != null) {
			Iterator<Default_Workspace> itr = eds.getEntities("Default_Workspace");
			while (itr.hasNext()) {
				Default_Workspace default_Workspace = itr.next();
				return default_Workspace;
			}
		}
		return null;
	}

	private GApps_Domain getGAppsDomainEntity() {
		if(eds != null) {
			Iterator<GApps_Domain> itr = eds.getEntities("GApps_Domain");
			while (itr.hasNext()) {
				GApps_Domain gApps_Domain = itr.next();
				return gApps_Domain;
			}
		}
		return null;
	}
	
	private Account_Properties getAccountPropertiesEntities() {
		if(eds != null) {
			Iterator<Account_Properties> itr = eds.getEntities("Account_Properties");
			while (itr.hasNext()) {
				Account_Properties account_Properties = itr.next();
				return account_Properties;
			}
		}
		return null;
	}

	/**
	 * Reports whether any Zuids row was loaded. No getter reads fields from that type.
	 */
	public Boolean isZuid() {
		return eds.getEntities("Zuids").hasNext();
	}

	/**
	 * Counts the account as a space when at least one Spaceids row was joined in.
	 */
	public Boolean isSpaceId() {
		return eds.getEntities("Spaceids").hasNext();
	}

	/**
	 * Selects every column of Creator_ScreenNames and attaches the joins, so one round trip fills
	 * all entity types the getters read. Zuid_Spaceid_Mapping is joined twice, the second time
	 * under the alias "SpaceId" on its space-side creator user id. The domain, custom URL and
	 * account-property tables also join on a space-side creator user id.
	 */
	private static EntityDataSet fetchAllQueries(Criteria criteria) throws Exception {

		SelectQuery userSelectQuery = new SelectQueryImpl(new Table("Creator_ScreenNames"));
		userSelectQuery.addSelectColumn(new Column(null, "*"));
		Join[] userJoins = {
			Creator_Zids.getScreenNameIdJoin(1),
			Zuids.getCreatorUserIdJoin(1),
			Spaceids.getCreatorUserIdJoin(1),
			Zuid_Spaceid_Mapping.getZuidCreatorUserIdJoin(1),
			Default_Workspace.getZuidCreatorUserIdJoin(1),
			Zuid_Spaceid_Mapping.getSpaceIdCreatorUserIdJoin(1, null, "SpaceId"),
			GApps_Domain.getSpaceIdCreatorUserIdJoin(1),
			ZCCustomDomain_Urls.getSpaceIdCreatorUserIdJoin(1),
			Account_Properties.getSpaceIdCreatorUserIdJoin(1)
		};
		// Joins are added in array order.
		for (Join joins : userJoins) {
			userSelectQuery.addJoin(joins);
		}
		userSelectQuery.setCriteria(criteria);

		EntityDataSet eds = new EntityDataSet();
		// The fill argument is taken from the current public-DB transaction type's ordinal.
		eds.fill(userSelectQuery, (PublicDBUtil.getTransactionType().ordinal() + 1));
		// Because the query is rooted at Creator_ScreenNames, this type being absent means no row
		// matched at all. Returning null then lets getInstance return null.
		if(eds.hasEntityType("Creator_ScreenNames")) {
			return eds;
		}
		return null;
	}
	
	/**
	 * Collects the SPACE_ID of each User_Workspaces row whose USER_ID equals the given id, using
	 * the public-DB read persistence. The set drops duplicate space ids. An empty result gives an
	 * empty set, not null.
	 */
	private static Set<Long> fetchSharedWorkSpaces(Long creatorUserId) throws Exception {
		Set<Long> spaceIds = new HashSet<Long>();
		SelectQuery userWorkSpacesSelectQuery = new SelectQueryImpl(new Table("User_Workspaces"));
		userWorkSpacesSelectQuery.addSelectColumn(new Column("User_Workspaces", "USER_ID"));
		userWorkSpacesSelectQuery.addSelectColumn(new Column("User_Workspaces", "SPACE_ID"));
		Criteria criteria = ZCCriteria.get(new Column("User_Workspaces", "USER_ID"), creatorUserId, 0);
		userWorkSpacesSelectQuery.setCriteria(criteria);
		DataObject dataObject = PublicUserMetaManagerBeanImpl.getPublicDBReadPersistence().get(userWorkSpacesSelectQuery);
		if(!dataObject.isEmpty()) {
			Iterator<Row> spaceIdRows = dataObject.getRows("User_Workspaces");
			while (spaceIdRows.hasNext()) {
				Row spaceIdRow = spaceIdRows.next();
				Long spaceId = (Long) spaceIdRow.get("SPACE_ID");
				spaceIds.add(spaceId);
			}
		}
		return spaceIds;
	}

}
