/*
 * Loads one creator user's account metadata with a single joined query and answers read-only
 * questions from that in-memory snapshot. getInstance runs fetchAllQueries, and, only when the
 * result holds a Zuids entity, also runs fetchSharedWorkSpaces to collect the user's workspace
 * ids. The query starts at the screen-name table and joins zid, zuid, space id, mapping, default
 * workspace, domain, custom domain URL and account property tables. Each public getter reads the
 * first entity of one type from the loaded set and returns null, false or Boolean.FALSE when that
 * type is absent. No method writes back to the database or changes the set after construction.
 */
package com.zoho.creator.metaobject.publicmeta;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.creator.cda.access.db.CDACriteria;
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

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

public class ZIDDetails {

	private static final Logger LOGGER = Logger.getLogger(ZIDDetails.class.getName());
	
	/**
	 * Joined rows grouped by entity type; every getter reads from here, so values reflect the
	 * moment getInstance ran.
	 */
	private EntityDataSet eds;
	/**
	 * Space ids from User_Workspaces; null when the loaded set had no Zuids entity, because the
	 * lookup is then skipped.
	 */
	private Set<Long> workSpaces;
	
	/**
	 * Stores both references as given, without copying them.
	 */
	protected ZIDDetails(EntityDataSet eds,Set<Long> workSpaces) throws Exception {
		this.eds = eds;
		this.workSpaces=workSpaces;
	}
	
	/**
	 * Returns null for a null id or when fetchAllQueries finds no Creator_ScreenNames row for the
	 * id. Otherwise getWorkspaceids will later yield null for a user without a Zuids row, and a
	 * possibly empty set for one with it.
	 */
	public static ZIDDetails getInstance(Long creatorUserId) throws Exception {
		if (creatorUserId != null) {
			EntityDataSet eds = fetchAllQueries(new Criteria(new Column("Creator_Zids", "CREATOR_USER_ID"), creatorUserId, QueryConstants.EQUAL));
			if (eds != null) {
				if(eds.hasEntityType("Zuids"))
				{
					Set<Long> workspaces=fetchSharedWorkSpaces(creatorUserId);
					return new ZIDDetails(eds,workspaces);
				}
				else
				{
					return new ZIDDetails(eds,null);
				}
			}
			return null;
		} else {
			return null;
		}
	}

	public String getScreenName() {
		Creator_ScreenNames creator_ScreenNames = getCreatorScreenNameEntity();
		if (creator_ScreenNames != null) {
			return creator_ScreenNames.getScreenName();
		} else {
			return null;
		}
	}

	public Long getScreenNameId() {
		Creator_ScreenNames creator_ScreenNames = getCreatorScreenNameEntity();
		if (creator_ScreenNames != null) {
			return creator_ScreenNames.getScreenNameId();
		} else {
			return null;
		}
	}

	public Long getZid() {
		Creator_Zids creator_Zids = getCreatorZidsEntity();
		if (creator_Zids != null) {
			return creator_Zids.getZid();
		} else {
			return null;
		}
	}

	

	public Integer getStatus() {
		Spaceids spaceids = getSpaceidsEntity();
		if (spaceids != null) {
			return spaceids.getStatus();
		} else {
			return null;
		}
	}

	public Integer getAccessStatus() {
		Spaceids spaceids = getSpaceidsEntity();
		if (spaceids != null) {
			return spaceids.getAccessStatus();
		} else {
			return null;
		}
	}

	public Integer getType() {
		Spaceids spaceids = getSpaceidsEntity();
		if (spaceids != null) {
			return spaceids.getType();
		} else {
			return null;
		}
	}

	/**
	 * True when the delete flag is set, or when the access status is anything other than 1 or 5.
	 * For example, flag false with status 3 gives true, and flag false with status 5 gives false.
	 * Because of short-circuiting, the status is read only when the flag is false.
	 */
	public boolean getIsMarkedForDeleted() {
		Spaceids spaceids = getSpaceidsEntity();
		if (spaceids != null) {
			return spaceids.getIsMarkedForDeleted()
					|| (getAccessStatus().intValue() != 1 && getAccessStatus().intValue() != 5);
		} else {
			return false;
		}
	}

	/**
	 * Reads the same first mapping entity as getSpaceIdCreatorUserId, so the two values come from
	 * one row.
	 */
	public Long getZuidCreatorUserId() {
		Zuid_Spaceid_Mapping zuid_Spaceid_Mapping = getZuidSpaceidMappingEntity();
		if (zuid_Spaceid_Mapping != null) {
			return zuid_Spaceid_Mapping.getZuidCreatorUserId();
		} else {
			return null;
		}
	}

	public Long getSpaceIdCreatorUserId() {
		Zuid_Spaceid_Mapping zuid_Spaceid_Mapping = getZuidSpaceidMappingEntity();
		if (zuid_Spaceid_Mapping != null) {
			return zuid_Spaceid_Mapping.getSpaceIdCreatorUserId();
		} else {
			return null;
		}
	}

	/**
	 * Returns the space-side creator id from the default workspace row joined on the zuid side.
	 */
	public Long getDefaultWorkspaceCreatorUserId() {
		Default_Workspace default_Workspace = getDefaultWorkspaceEntity();
		if (default_Workspace != null) {
			return default_Workspace.getSpaceIdCreatorUserId();
		} else {
			return null;
		}
	}

	public String getDomainName() {
		GApps_Domain gApps_Domain = getGAppsDomainEntity();
		if (gApps_Domain != null) {
			return gApps_Domain.getDomainName();
		} else {
			return null;
		}
	}

	public Integer getDomainType() {
		GApps_Domain gApps_Domain = getGAppsDomainEntity();
		if (gApps_Domain != null) {
			return gApps_Domain.getDomainType();
		} else {
			return null;
		}
	}

	public Integer getDomainStatus() {
		GApps_Domain gApps_Domain = getGAppsDomainEntity();
		if (gApps_Domain != null) {
			return gApps_Domain.getStatus();
		} 
		return null;
	}

	/**
	 * Falls back to Boolean.FALSE, not null, when no account properties row was loaded, as do the
	 * other two boolean property getters.
	 */
	public Boolean getIsOrg() {
		Account_Properties account_Properties=getAccountPropertiesEntities();
		if(account_Properties != null) {
			return account_Properties.getIsOrg();
		}
		return Boolean.FALSE;
	}

	public Boolean getIsMigratedAccount() {
		Account_Properties account_Properties=getAccountPropertiesEntities();
		if(account_Properties != null) {
			return account_Properties.getIsMigratedAccount();
		}
		return Boolean.FALSE;
	}

	public Boolean getIsServiceorg() {
		Account_Properties account_Properties=getAccountPropertiesEntities();
		if(account_Properties != null) {
			return account_Properties.getIsServiceorg();
		}
		return Boolean.FALSE;
	}

	/**
	 * Unlike the boolean getters, the string property getters return null when no account
	 * properties row exists.
	 */
	public String getSubDomain() {
		Account_Properties account_Properties=getAccountPropertiesEntities();
		if(account_Properties != null) {
			return account_Properties.getSubdomain();
		}
		return null;
	}

	public String getAccountName() {
		Account_Properties account_Properties=getAccountPropertiesEntities();
		if(account_Properties != null) {
			return account_Properties.getAccountName();
		}
		return null;
	}
	
	public String getZuidVsPlan() {
		Account_Properties account_Properties=getAccountPropertiesEntities();
		if(account_Properties != null) {
			return account_Properties.getZuidVsPlan();
		}
		return null;
	}

	/**
	 * Answers from the preloaded set, with no query: the key pairs the space's creator user id
	 * with the given domain name. For example, a space id 42 with "x.example" looks up the key
	 * (42, "x.example"). It returns false for a null name, a missing Spaceids entity or an
	 * unmatched key, and logs at SEVERE both when the entity is found and when it is not.
	 */
	public boolean isZCCustomDomainVerified(String domainName) {
		if(domainName != null && getSpaceidsEntity() != null) {
			EntityKey entityKey = new EntityKey(new Object[]{getSpaceidsEntity().getCreatorUserId(), domainName});
			ZCCustomDomain_Urls customDomainUrl = (ZCCustomDomain_Urls) eds.getEntity("ZCCustomDomain_Urls", entityKey);
			if(customDomainUrl != null) {
				LOGGER.log(Level.SEVERE,"DomainName found in the eds");
				return customDomainUrl.getIsVerified();
			} else {
				LOGGER.log(Level.SEVERE,"[PAGE UNDER CONSTRUCTION ISSUE] Domain::{0}:::not found in the eds",domainName);
			}

		}
		return false;
	}
	
	/**
	 * The single-entity lookups below share this shape: null when the set is null or lacks the
	 * type, otherwise the first entity the iterator yields, even if more exist.
	 */
	private Creator_ScreenNames getCreatorScreenNameEntity() {
		if(eds != null) {
			Iterator<Creator_ScreenNames> itr = eds.getEntities("Creator_ScreenNames");
			if (itr.hasNext()) {
				return itr.next();
			}
		}
		return null;
		
	}
	
	private Creator_Zids getCreatorZidsEntity() {
		if(eds != null) {
			Iterator<Creator_Zids> itr = eds.getEntities("Creator_Zids");
			if (itr.hasNext()) {
				return itr.next();
			}
		}
		return null;
	}
	
	
	private Spaceids getSpaceidsEntity() {
		if(eds != null) {
			Iterator<Spaceids> itr = eds.getEntities("Spaceids");
			if (itr.hasNext()) {
				return itr.next();
			}
		}
		return null;
	}
	
	private Zuid_Spaceid_Mapping getZuidSpaceidMappingEntity() {
		if(eds != null) {
			Iterator<Zuid_Spaceid_Mapping> itr = eds.getEntities("Zuid_Spaceid_Mapping");
			if (itr.hasNext()) {
				return itr.next();
			}
		}
		
		return null;
		
	}
	
	private Default_Workspace getDefaultWorkspaceEntity() {
		if(eds != null) {
			Iterator<Default_Workspace> itr = eds.getEntities("Default_Workspace");
			if (itr.hasNext()) {
				return itr.next();
			}
		}
		return null;
	}
	
	private GApps_Domain getGAppsDomainEntity() {
		if(eds != null) {
			Iterator<GApps_Domain> ent = eds.getEntities("GApps_Domain"); 
			if (ent.hasNext()) {
				return ent.next();
			}
		}
		return null;
	}

	/**
	 * Source of all six account property getters above.
	 */
	private Account_Properties getAccountPropertiesEntities() {
		if(eds != null) {
			Iterator<Account_Properties> iter =eds.getEntities("Account_Properties");
			if(iter.hasNext()) {
				return iter.next();
			}
		}
		return null;
	}
	
	/**
	 * Returns the stored set itself, so callers that modify it change this object's state.
	 */
	public Set<Long> getWorkspaceids()
	{
		return this.workSpaces;
	}
	
	/**
	 * Presence check on the loaded set; unlike the private lookups it does not test eds for null
	 * first.
	 */
	public Boolean isZuid()
	{
		return eds.getEntities("Zuids").hasNext();
	}
	
	/**
	 * True when the joins produced a Spaceids entity for this user.
	 */
	public Boolean isSpaceId()
	{
		return eds.getEntities("Spaceids").hasNext();
	}
	
	/**
	 * Selects every column from Creator_ScreenNames and all joined tables, with the caller's
	 * criteria on Creator_Zids. Zuid_Spaceid_Mapping is joined twice, the second time with the
	 * alias "SpaceId" from the space id side. The result is null when no row of the base table
	 * matched, so callers treat null as an unknown user.
	 */
	private static EntityDataSet fetchAllQueries(Criteria criteria) throws Exception {
		SelectQuery userSelectQuery = new SelectQueryImpl(new Table("Creator_ScreenNames"));
		userSelectQuery.addSelectColumn(new Column(null, "*"));
		Join[] userJoins = new Join[] { Creator_Zids.getScreenNameIdJoin(1), Zuids.getCreatorUserIdJoin(1),
				Spaceids.getCreatorUserIdJoin(1), Zuid_Spaceid_Mapping.getZuidCreatorUserIdJoin(1),
				Default_Workspace.getZuidCreatorUserIdJoin(1),
				Zuid_Spaceid_Mapping.getSpaceIdCreatorUserIdJoin(1, null, "SpaceId"),
				GApps_Domain.getSpaceIdCreatorUserIdJoin(1), ZCCustomDomain_Urls.getSpaceIdCreatorUserIdJoin(1),
				Account_Properties.getSpaceIdCreatorUserIdJoin(1)};
		// Joins are added in array order.
		for (Join joins : userJoins) {
			userSelectQuery.addJoin(joins);
		}
		userSelectQuery.setCriteria(criteria);

		EntityDataSet eds = new EntityDataSet();
		// The fill level is derived from the current transaction type's ordinal, offset by one.
		eds.fill(userSelectQuery, PublicUserMetaManagerBeanImpl.getTransactionType().ordinal() + 1);
		// Any matched user yields a screen-name entity, since that is the query's base table, so
		// its absence means nothing matched.
		if (eds.hasEntityType("Creator_ScreenNames")) {
			return eds;
		} else {
			return null;
		}
	}
	
	/**
	 * Collects SPACE_ID values from User_Workspaces rows whose USER_ID equals the given id. The
	 * HashSet collapses duplicate space ids, and the result is an empty set, never null, when no
	 * row matches.
	 */
	private static Set<Long> fetchSharedWorkSpaces(Long creatorUserId) throws Exception {
		Set<Long> spaceIds=new HashSet<>();
		SelectQuery userWorkSpacesSelectQuery = new SelectQueryImpl(new Table("User_Workspaces"));
		userWorkSpacesSelectQuery.addSelectColumn(new Column("User_Workspaces", "USER_ID"));
		userWorkSpacesSelectQuery.addSelectColumn(new Column("User_Workspaces", "SPACE_ID"));
		Criteria criteria=CDACriteria.get(new Column("User_Workspaces", "USER_ID"),creatorUserId,QueryConstants.EQUAL);
		userWorkSpacesSelectQuery.setCriteria(criteria);
		DataObject dataObject = PublicUserMetaManagerBeanImpl.getPersistence().get(userWorkSpacesSelectQuery);
		// Skips iteration for an empty result, leaving the set empty.
		if (!dataObject.isEmpty()) {
			Iterator<Row> spaceIdRows = dataObject.getRows("User_Workspaces");
			while (spaceIdRows.hasNext()) {
				Row spaceIdRow = spaceIdRows.next();
				// The column value is cast to Long, so a null SPACE_ID would be added to the set
				// as null.
				Long spaceId = (Long)spaceIdRow.get("SPACE_ID");
				spaceIds.add(spaceId);
			}
		}
		return spaceIds;
	}
}
