/*
 * Reads an application's user record, the users holding a role, and a user's favourite components
 * from the database. The first two lookups check a cache first via getFromCache; on a miss they
 * query and store the result with putToCache. The invalidate methods drop those cached entries.
 * Favourites are never cached and are queried on every call.
 */
package com.zoho.creator.metaobject.zcaccount.bean;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstructionException;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.ZCDataSet;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.commons.exception.sql.ZCLSQLException;
import com.zoho.creator.cda.CreatorDataAccess;
import com.zoho.creator.entitymodel.appcreator.Favourite_Page_Component;
import com.zoho.creator.entitymodel.appcreator.Favourite_System_Component;
import com.zoho.creator.entitymodel.appcreator.MyAppUsers;
import com.zoho.creator.functionbean.favouritecomponents.FavouriteComponent;
import com.zoho.creator.metaobject.application.AppComponentsMeta;
import com.zoho.creator.metaprovider.MetaDataProvider;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.Set;

public class AppUsersMetaBeanImpl extends AppUsersMetaBean 
{

	@Override
	public Optional<MyAppUsers> getMyAppUsersEntity(Long appId, Long userId) throws DataAccessException 
	{
		if((appId == null) || (userId == null))
		{
			return Optional.empty();
		}
		
		@SuppressWarnings("unchecked")
		Optional<MyAppUsers> optionalMyAppUsers = (Optional<MyAppUsers>) getFromCache(appId, userId);
		// A null from the cache means a miss, while a cached Optional.empty records that no row
		// exists, so a missing app and user pair is not queried again until invalidated.
		if(optionalMyAppUsers == null)
		{
			optionalMyAppUsers = Optional.empty();
			
			SelectQuery selectQuery = new SelectQueryImpl(new Table("MyAppUsers"));
			selectQuery.addSelectColumn(new Column(null, "*"));
			
			Criteria criteria = ZCCriteria.get(new Column("MyAppUsers", "APPLICATION_ID"), appId, 0)
								.and(ZCCriteria.get(new Column("MyAppUsers", "USER_ID"), userId, 0));
			selectQuery.setCriteria(criteria);
			
			DataObject dataObject = CreatorDataAccess.getDBAccess().getDataObject(selectQuery);
			
			// Only the first MyAppUsers row in the data object is copied into the entity.
			Row row = dataObject.getRow("MyAppUsers");
			if(row != null)
			{
				MyAppUsers myAppUsers = new MyAppUsers();
				myAppUsers.update(row);
				optionalMyAppUsers = Optional.of(myAppUsers);
			}
			
			// The empty Optional is cached as well, which is what lets the null check above tell a
			// known absence from a miss.
			putToCache(appId, userId, optionalMyAppUsers);
		}
		return optionalMyAppUsers;
	}

	@Override
	public Set<Long> getUsersInRole(Long roleId) throws QueryConstructionException, SQLException 
	{
		if(roleId != null)
		{
			@SuppressWarnings("unchecked")
			Set<Long> roleUsers = (Set<Long>)getFromCache(roleId);
			if(roleUsers == null)
			{
				SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("MyAppUsers"));
				selectQuery.addSelectColumn(Column.getColumn("MyAppUsers","USER_ID"));
				Criteria roleCriteria = ZCCriteria.get(new Column("MyAppUsers","ROLE_ID"),roleId , 0);
				selectQuery.setCriteria(roleCriteria);
				
				// The query selects only USER_ID, so the first column of each result row is the
				// user ID gathered into the set.
				roleUsers = getFirstIndexValueCollectionForQuery(selectQuery);
				putToCache(roleId, roleUsers);
			}
			return roleUsers;
		}
		else
		{
			// A null role returns an empty immutable set and caches nothing.
			return Set.of();
		}
	}

	@Override
	public List<FavouriteComponent> getFavouriteComponents(Long userId, Long applicationId) throws ZCLSQLException 
	{
		SelectQuery selectQuery = new SelectQueryImpl(new Table("User_Favourite_Components"));
		selectQuery.addSelectColumn(new Column("User_Favourite_Components","*"));
		Criteria userIdCriteria = ZCCriteria.get(new Column("User_Favourite_Components","USER_ID"),userId , 0);
		Criteria applicationIdCriteria = ZCCriteria.get(new Column("User_Favourite_Components","APPLICATION_ID"),applicationId , 0);
		// Both joins are added so that each favourite row carries either a page component ID or a
		// system component ID.
		selectQuery.addJoin(Favourite_Page_Component.getFavouriteComponentIdJoin(1));
		selectQuery.addJoin(Favourite_System_Component.getFavouriteComponentIdJoin(1));
		// Ascending sort means the returned list keeps the stored SEQUENCE_NUMBER order, for
		// example 1, 2, 3.
		selectQuery.addSortColumn(new SortColumn("User_Favourite_Components","SEQUENCE_NUMBER", true));
		selectQuery.setCriteria(userIdCriteria.and(applicationIdCriteria));
		
		List<FavouriteComponent> favouriteComponents = new ArrayList<>();
		// Try-with-resources closes the data set even when reading a row throws.
		try(ZCDataSet dataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery))
		{
			while(dataSet.next())
			{
				Long componentId = (Long)dataSet.getValue("PAGE_COMPONENT_ID");
				// A row with a page component ID becomes a page favourite; any other row is taken
				// as a system favourite.
				if(componentId != null)
				{
					favouriteComponents.add(new FavouriteComponent(componentId,AppComponentsMeta.ComponentType.PAGE_COMPONENT));
				}
				else
				{
					componentId = (Long)dataSet.getValue("SYSTEM_COMPONENT_ID");
					favouriteComponents.add(new FavouriteComponent(componentId, AppComponentsMeta.ComponentType.SYSTEM_COMPONENT));
				}
			}
		}
		
		return favouriteComponents;
	}

	@Override
	public void invalidateAppUserCache(Long applicationId, Long userId) 
	{
		if(applicationId != null && userId != null)
		{
			invalidateCache(applicationId, userId);
			// After the cached entry is dropped, the application's user-modified time is updated
			// through the metadata provider.
			MetaDataProvider.getInstance().updateAppUserModifiedTime(applicationId);
		}
		
	}

	@Override
	public void invalidateRoleCache(Long roleId) 
	{
		// Unlike the app-user invalidation, this updates no modified time.
		if(roleId != null)
		{
			invalidateCache(roleId);
		}
		
	}

}
