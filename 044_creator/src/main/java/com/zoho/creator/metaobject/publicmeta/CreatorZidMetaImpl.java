/*
 * Loads, in one joined query, the account records tied to a creator user id and serves them from
 * an in-memory entity set. The constructor runs the query once and stores the result in the final
 * field, and every getter reads only that field. Single-entity getters return the first entity of
 * their type or null. The custom-domain lookup builds its key from the Spaceids entity, so it
 * depends on that entity being loaded too.
 */
package com.zoho.creator.metaobject.publicmeta;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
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
import com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl;
import com.zoho.creator.publicdbtracker.PublicDBUtil;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.logging.Logger;

public class CreatorZidMetaImpl implements CreatorZidMeta
{
	/**
	 * Null when the query returned no Creator_ScreenNames entity; every accessor checks this
	 * before reading.
	 */
	private final EntityDataSet eds;
	private static final Logger LOGGER = Logger.getLogger(CreatorZidMetaImpl.class.getName());

	protected CreatorZidMetaImpl(Long creatorUserId)
	{
		eds = fetchAllQueries(creatorUserId);
	}

	/**
	 * Roots the query at Creator_ScreenNames, joins each related table, filters on
	 * Creator_Zids.CREATOR_USER_ID and returns the filled set only when a screen-name entity is
	 * present, otherwise null.
	 */
	private static EntityDataSet fetchAllQueries(Long creatorUserId)
	{
		SelectQuery selectQuery = new SelectQueryImpl(new Table("Creator_ScreenNames"));

		selectQuery.addSelectColumn(new Column(null, "*"));

		selectQuery.addJoin(Creator_Zids.getScreenNameIdJoin(2));

		selectQuery.addJoin(Zuids.getCreatorUserIdJoin(1));

		selectQuery.addJoin(Spaceids.getCreatorUserIdJoin(1));

		selectQuery.addJoin(Zuid_Spaceid_Mapping.getZuidCreatorUserIdJoin(1));

		selectQuery.addJoin(Default_Workspace.getZuidCreatorUserIdJoin(1));

		// Joins Zuid_Spaceid_Mapping a second time with the extra arguments null and "SpaceId", so
		// links on both its zuid side and its space-id side are loaded.
		selectQuery.addJoin(Zuid_Spaceid_Mapping.getSpaceIdCreatorUserIdJoin(1, null, "SpaceId"));

		selectQuery.addJoin(GApps_Domain.getSpaceIdCreatorUserIdJoin(1));

		selectQuery.addJoin(ZCCustomDomain_Urls.getSpaceIdCreatorUserIdJoin(1));

		selectQuery.addJoin(Account_Properties.getSpaceIdCreatorUserIdJoin(1));

		selectQuery.setCriteria(ZCCriteria.get(Column.getColumn("Creator_Zids", "CREATOR_USER_ID"), creatorUserId, 0));

		EntityDataSet eds = new EntityDataSet();

      try {
            // The transaction type's ordinal is shifted up by one before being passed, so ordinal
            // 0 becomes 1.
            eds.fill(selectQuery, PublicDBUtil.getTransactionType().ordinal()+1);
      } catch (EntityConstructionException e) {
          // Fill failures are rethrown unchecked, so the constructor fails instead of keeping a
          // partly filled set.
          throw new RuntimeException(e);
      }
		if (eds.hasEntityType("Creator_ScreenNames"))
		{
			return eds;
		}
		else
		{
			return null;
		}

	}

	@Override
	public Creator_ScreenNames getCreatorScreenNameEntity()
	{
		// When several entities of the type are loaded, only the first from the iterator is
		// returned; the getters below follow the same pattern.
		if (eds != null)
		{
			Iterator<Creator_ScreenNames> itr = eds.getEntities("Creator_ScreenNames");
			if (itr.hasNext())
			{
				return itr.next();
			}
		}
		return null;
	}

	@Override
	public Creator_Zids getCreatorZidsEntity()
	{
		if (eds != null)
		{
			Iterator<Creator_Zids> itr = eds.getEntities("Creator_Zids");
			if (itr.hasNext())
			{
				return itr.next();
			}
		}
		return null;
	}

	@Override
	public Spaceids getSpaceidsEntity()
	{
		if (eds != null)
		{
			Iterator<Spaceids> itr = eds.getEntities("Spaceids");
			if (itr.hasNext())
			{
				return itr.next();
			}
		}
		return null;
	}

	@Override
	public Zuids getZuidsEntity()
	{
		if (eds != null)
		{
			Iterator<Zuids> itr = eds.getEntities("Zuids");
			if (itr.hasNext())
			{
				return itr.next();
			}
		}
		return null;
	}

	@Override
	public Zuid_Spaceid_Mapping getZuidSpaceidMappingEntity()
	{
		if (eds != null)
		{
			Iterator<Zuid_Spaceid_Mapping> itr = eds.getEntities("Zuid_Spaceid_Mapping");
			if (itr.hasNext())
			{
				return itr.next();
			}
		}
		return null;
	}

	@Override
	public Default_Workspace getDefaultWorkspaceEntity()
	{
		if (eds != null)
		{
			Iterator<Default_Workspace> itr = eds.getEntities("Default_Workspace");
			if (itr.hasNext())
			{
				return itr.next();
			}
		}
		return null;
	}

	@Override
	public GApps_Domain getGAppsDomainEntity()
	{
		if (eds != null)
		{
			Iterator<GApps_Domain> itr = eds.getEntities("GApps_Domain");
			if (itr.hasNext())
			{
				return itr.next();
			}
		}
		return null;
	}

	@Override
	public Account_Properties getAccountPropertiesEntities()
	{
		if (eds != null)
		{
			Iterator<Account_Properties> itr = eds.getEntities("Account_Properties");
			if (itr.hasNext())
			{
				return itr.next();
			}
		}
		return null;
	}

	@Override
	public Iterator<ZCCustomDomain_Urls> getZCCustomDomainURLEntities()
	{
		// Returns the iterator itself rather than one entity, and null only when nothing was
		// loaded.
		if (eds != null)
		{
			return eds.getEntities("ZCCustomDomain_Urls");
		}
		return null;

	}

	@Override
	public ZCCustomDomain_Urls getZCCustomDomainURLEntity(String customDomainName)
	{
		if (eds != null)
		{

			// Without a Spaceids entity no key can be built, so the result is null even when
			// custom-domain rows were loaded.
			Spaceids spaceids = getSpaceidsEntity();
			if (spaceids == null)
			{
				return null;
			}
			// Key order is creator user id then domain name; for example, id 42 and
			// "apps.example.com" give the key {42, "apps.example.com"}.
			EntityKey entityKey = new EntityKey(new Object[] { spaceids.getCreatorUserId(), customDomainName });

			return (ZCCustomDomain_Urls) eds.getEntity("ZCCustomDomain_Urls", entityKey);
		}
		return null;

	}

	@Override
	public Boolean isZuid()
	{
		// True only when the set exists and holds at least one Zuids entity; the boxed result is
		// never null.
		return eds != null && eds.getEntities("Zuids").hasNext();
	}

	@Override
	public Boolean isSpaceId()
	{
		return eds != null && eds.getEntities("Spaceids").hasNext();
	}

	/**
	 * Queries User_Workspaces for rows whose USER_ID equals the given id and collects their
	 * SPACE_ID values. Duplicates collapse in the set, and no matching rows give an empty set.
	 * Persistence exceptions propagate to the caller.
	 */
	private static Set<Long> fetchSharedWorkSpaces(Long creatorUserId) throws Exception
	{
		Set<Long> spaceIds = new HashSet<Long>();

		SelectQuery userWorkSpacesSelectQuery = new SelectQueryImpl(new Table("User_Workspaces"));

		userWorkSpacesSelectQuery.addSelectColumn(new Column("User_Workspaces", "USER_ID"));

		userWorkSpacesSelectQuery.addSelectColumn(new Column("User_Workspaces", "SPACE_ID"));

		Criteria criteria = ZCCriteria.get(new Column("User_Workspaces", "USER_ID"), creatorUserId, 0);

		userWorkSpacesSelectQuery.setCriteria(criteria);

		DataObject dataObject = PublicUserMetaManagerBeanImpl.getPublicDBReadPersistence().get(userWorkSpacesSelectQuery);
		
		if (!dataObject.isEmpty())
		{
			Iterator<Row> spaceIdRows = dataObject.getRows("User_Workspaces");

			while (spaceIdRows.hasNext())
			{

				Row spaceIdRow = spaceIdRows.next();

				// The value is cast to Long; a null column value would be stored once as a null
				// element.
				Long spaceId = (Long) spaceIdRow.get("SPACE_ID");

				spaceIds.add(spaceId);
			}
		}

		return spaceIds;
	}
}
