/*
 * Loads every row tied to one creator user id with a single joined select rooted at
 * Creator_ScreenNames, once, when the object is built, and keeps the filled dataset. Each getter
 * then reads that dataset: most return the first entity of their type or null, and the
 * custom-domain getters give an iterator or a keyed lookup. If the query finds no
 * Creator_ScreenNames row, the dataset is null, so every getter returns null and both checks
 * return false.
 */
package com.zoho.creator.metaobject.publicmeta;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.entitymodel.EntityConstructionException;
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
import com.zoho.creator.publicdbtracker.PublicDBUtil;

import java.util.Iterator;
import java.util.logging.Logger;

public class CreatorZidMetaImpl implements CreatorZidMeta {
	
	/**
	 * Null when no screen-name row matched. It is the only state, filled in the constructor and
	 * read by every getter.
	 */
	private final EntityDataSet eds;
	private static final Logger LOGGER = Logger.getLogger(CreatorZidMetaImpl.class.getName()); 
	/**
	 * The query runs eagerly here, so a failed load surfaces as a RuntimeException from
	 * construction rather than from a later getter.
	 */
	protected CreatorZidMetaImpl(Long creatorUserId) {
		this.eds = fetchAllQueries(creatorUserId);
	}

	private static EntityDataSet fetchAllQueries(Long creatorUserId) {

		SelectQuery selectQuery = new SelectQueryImpl(new Table("Creator_ScreenNames"));
		selectQuery.addSelectColumn(new Column(null, "*"));
		// Creator_Zids is joined through the screen-name id, and the following joins hang off
		// creator user id columns, so one query brings back every related table.
		selectQuery.addJoin(Creator_Zids.getScreenNameIdJoin(2));
		selectQuery.addJoin(Zuids.getCreatorUserIdJoin(1));
		selectQuery.addJoin(Spaceids.getCreatorUserIdJoin(1));
		selectQuery.addJoin(Zuid_Spaceid_Mapping.getZuidCreatorUserIdJoin(1));
		selectQuery.addJoin(Default_Workspace.getZuidCreatorUserIdJoin(1));
		// Zuid_Spaceid_Mapping is joined a second time, through the space-id side, with "SpaceId"
		// passed as the extra name argument.
		selectQuery.addJoin(Zuid_Spaceid_Mapping.getSpaceIdCreatorUserIdJoin(1, null,
				"SpaceId"));
		selectQuery.addJoin(GApps_Domain.getSpaceIdCreatorUserIdJoin(1));
		selectQuery.addJoin(ZCCustomDomain_Urls.getSpaceIdCreatorUserIdJoin(1));
		selectQuery.addJoin(Account_Properties.getSpaceIdCreatorUserIdJoin(1));
		// The filter is on the Creator_Zids column, so only rows reached from that user's
		// Creator_Zids entries are returned.
		selectQuery.setCriteria(
				ZCCriteria.get(Column.getColumn("Creator_Zids", "CREATOR_USER_ID"), creatorUserId, 0));

		EntityDataSet eds = new EntityDataSet();
		try {
			// The fill mode comes from the current transaction type's ordinal. The checked
			// EntityConstructionException is rethrown unchecked so the constructor needs no throws
			// clause.
			eds.fill(selectQuery, PublicDBUtil.getTransactionType().ordinal() + 1);
		} catch (EntityConstructionException e) {
			throw new RuntimeException(e);
		}
		// Without a screen-name row the whole result is discarded, and getters treat the user as
		// absent.
		if (eds.hasEntityType("Creator_ScreenNames")) {
			return eds;
		}
		return null;
	}

	@Override
	public Creator_ScreenNames getCreatorScreenNameEntity() {
		if (eds != null) {
			// Only the first entity is returned; any further rows of this type are ignored.
			Iterator<Creator_ScreenNames> itr = eds.getEntities("Creator_ScreenNames");
			if (itr.hasNext()) {
				return itr.next();
			}
		}
		return null;
	}

	@Override
	public Creator_Zids getCreatorZidsEntity() {
		if (eds != null) {
			Iterator<Creator_Zids> itr = eds.getEntities("Creator_Zids");
			if (itr.hasNext()) {
				return itr.next();
			}
		}
		return null;
	}

	@Override
	public Spaceids getSpaceidsEntity() {
		if (eds != null) {
			Iterator<Spaceids> itr = eds.getEntities("Spaceids");
			if (itr.hasNext()) {
				return itr.next();
			}
		}
		return null;
	}

	@Override
	public Zuids getZuidsEntity() {
		if (eds != null) {
			Iterator<Zuids> itr = eds.getEntities("Zuids");
			if (itr.hasNext()) {
				return itr.next();
			}
		}
		return null;
	}

	@Override
	public Zuid_Spaceid_Mapping getZuidSpaceidMappingEntity() {
		if (eds != null) {
			Iterator<Zuid_Spaceid_Mapping> itr = eds.getEntities("Zuid_Spaceid_Mapping");
			if (itr.hasNext()) {
				return itr.next();
			}
		}
		return null;
	}

	@Override
	public Default_Workspace getDefaultWorkspaceEntity() {
		if (eds != null) {
			Iterator<Default_Workspace> itr = eds.getEntities("Default_Workspace");
			if (itr.hasNext()) {
				return itr.next();
			}
		}
		return null;
	}

	@Override
	public GApps_Domain getGAppsDomainEntity() {
		if (eds != null) {
			Iterator<GApps_Domain> itr = eds.getEntities("GApps_Domain");
			if (itr.hasNext()) {
				return itr.next();
			}
		}
		return null;
	}

	@Override
	public Account_Properties getAccountPropertiesEntities() {
		if (eds != null) {
			Iterator<Account_Properties> itr = eds.getEntities("Account_Properties");
			if (itr.hasNext()) {
				return itr.next();
			}
		}
		return null;
	}

	@Override
	public Iterator<ZCCustomDomain_Urls> getZCCustomDomainURLEntities() {
		if (eds != null) {
			// Unlike the single-row getters, this exposes every custom-domain row, since a space
			// may have several.
			return eds.getEntities("ZCCustomDomain_Urls");
		}
		return null;
	}

	@Override
	public ZCCustomDomain_Urls getZCCustomDomainURLEntity(String customDomainName) {
		if (eds != null) {
			// This needs a Spaceids row. Without one there is no key to look up.
			Spaceids spaceids = this.getSpaceidsEntity();
			if (spaceids == null) {
				return null;
			}
			// The key is the Spaceids creator user id followed by the domain name. For example,
			// user 42 and "portal" give the key [42, "portal"], which must match the entity's key
			// columns in that order.
			EntityKey entityKey = new EntityKey(new Object[] {spaceids.getCreatorUserId(), customDomainName});
			return (ZCCustomDomain_Urls) eds.getEntity("ZCCustomDomain_Urls", entityKey);
		}
		return null;
	}
	
	@Override
	public Boolean isZuid() {		
		// True only when the join produced at least one Zuids row for this user. isSpaceId below
		// works the same way for Spaceids.
		return eds != null && eds.getEntities("Zuids").hasNext();
	}
	
	@Override
	public Boolean isSpaceId() {
		return eds != null && eds.getEntities("Spaceids").hasNext();	
	}
	
}
