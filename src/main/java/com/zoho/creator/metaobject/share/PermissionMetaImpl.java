/*
 * Loads one profile and its component and field permission rows into an in-memory entity set when
 * constructed, plus function and action rows on the platform server, then serves every getter from
 * that set. Keyed getters build composite keys from the stored profile id and the requested id, so
 * they can find only this profile's rows. The has methods report whether any row of a table was
 * loaded. getApplicationId is read from the profile row rather than stored.
 */
package com.zoho.creator.metaobject.share;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.zoho.creator.config.util.PropertiesUtil;
import com.zoho.creator.entitymodel.EntityConstructionException;
import com.zoho.creator.entitymodel.EntityDataSet;
import com.zoho.creator.entitymodel.appcreator.Profile_Action;
import com.zoho.creator.entitymodel.appcreator.Profile_Components;
import com.zoho.creator.entitymodel.appcreator.Profile_Fields;
import com.zoho.creator.entitymodel.appcreator.Profile_Function;
import com.zoho.creator.entitymodel.appcreator.Profiles;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class PermissionMetaImpl implements PermissionMeta {
	
	private Long profileId;
	/**
	 * Filled once by the constructor and only read afterwards; nothing here reloads it.
	 */
	private EntityDataSet entityDataSet;
	
	protected PermissionMetaImpl(Long profileId)
	{
		this.profileId = profileId;
		this.entityDataSet = fetchAllQueries(profileId);
	}

	/**
	 * Static because it depends only on the profile id. Every query filters on PROFILE_ID with the
	 * same comparator, and all of them are filled in one call. A construction failure is rethrown
	 * unchecked, so the constructor throws instead of returning an object.
	 */
	private static EntityDataSet fetchAllQueries(Long profileId) {
		EntityDataSet permissionDataSet=new EntityDataSet();
		List<SelectQuery> selectQueryList=new ArrayList<SelectQuery>();
		SelectQuery selectQuery=null;
		Criteria criteria=null;
		
		selectQuery= new SelectQueryImpl(Table.getTable("Profiles"));
		selectQuery.addSelectColumn(new Column("Profiles", "*"));
		criteria=new Criteria(new Column("Profiles", "PROFILE_ID"), profileId, 0);
		selectQuery.setCriteria(criteria);
		selectQueryList.add(selectQuery);
		
		selectQuery= new SelectQueryImpl(Table.getTable("Profile_Components"));
		selectQuery.addSelectColumn(new Column("Profile_Components", "*"));
		criteria=new Criteria(new Column("Profile_Components", "PROFILE_ID"), profileId, 0);
		selectQuery.setCriteria(criteria);
		selectQueryList.add(selectQuery);
		
		selectQuery= new SelectQueryImpl(Table.getTable("Profile_Fields"));
		selectQuery.addSelectColumn(new Column("Profile_Fields", "*"));
		criteria=new Criteria(new Column("Profile_Fields", "PROFILE_ID"), profileId, 0);
		selectQuery.setCriteria(criteria);
		selectQueryList.add(selectQuery);
		
		// Function and action permissions are loaded only on the platform server
		if(PropertiesUtil.ZCProperties.isPlatformServer()) {
			// On any other server the list holds three queries instead of five.
			selectQuery= new SelectQueryImpl(Table.getTable("Profile_Function"));
			selectQuery.addSelectColumn(new Column("Profile_Function", "*"));
			criteria=new Criteria(new Column("Profile_Function", "PROFILE_ID"), profileId, 0);
			selectQuery.setCriteria(criteria);
			selectQueryList.add(selectQuery);
			
			selectQuery= new SelectQueryImpl(Table.getTable("Profile_Action"));
			selectQuery.addSelectColumn(new Column("Profile_Action", "*"));
			criteria=new Criteria(new Column("Profile_Action", "PROFILE_ID"), profileId, 0);
			selectQuery.setCriteria(criteria);
			selectQueryList.add(selectQuery);
		}
		
		try {
			permissionDataSet.fill(selectQueryList);
		} catch (EntityConstructionException e) {
			throw new RuntimeException(e);
		}
		
		return permissionDataSet;
	}
	
	@Override
	public Long getApplicationId() {
		// Reads the application id from the loaded Profiles row, so it relies on getProfilesEntity
		// finding that row.
		return getProfilesEntity().getApplicationId();
	}

	@Override
	public Long getProfileId() {
		return profileId;
	}
	
	@Override
	public Profiles getProfilesEntity() {
		// Takes the first Profiles row without calling hasNext, so it expects the row for
		// profileId to have been loaded.
		return (Profiles) entityDataSet.getEntities("Profiles").next();
	}

	@Override
	public Boolean hasProfileComponentEntities() {
		// True when at least one component permission row was loaded for the profile; only the
		// iterator's first step is checked.
		return entityDataSet.getEntities("Profile_Components").hasNext();
	}

	@Override
	public Iterator<Profile_Components> getProfileComponentEntities() {
		return entityDataSet.getEntities("Profile_Components");
	}

	@Override
	public Profile_Components getProfileComponentEntity(Long componentId) {
		// The key pairs the stored profileId with componentId. For example, profile 5 and
		// component 20 match only the row keyed (5, 20). A null componentId returns null.
		return componentId!=null ?
				(Profile_Components) entityDataSet.getEntity("Profile_Components", new Profile_Components.ProfileComponentsEntityKey(profileId, componentId))
				: null;
	}

	@Override
	public Boolean hasProfileFieldsEntities() {
		return entityDataSet.getEntities("Profile_Fields").hasNext();
	}

	@Override
	public Iterator<Profile_Fields> getProfileFieldsEntities() {
		return entityDataSet.getEntities("Profile_Fields");
	}

	@Override
	public Profile_Fields getProfileFieldsEntity(Long fieldId) {
		return fieldId!=null?
				(Profile_Fields) entityDataSet.getEntity("Profile_Fields", new Profile_Fields.ProfileFieldsEntityKey(profileId, fieldId)) 
				: null;
	}
	
	@Override
	public Iterator<Profile_Fields> getProfileFieldEntities(Long pageComponentId) {
		// Filters field rows by page component through a predicate rather than a key, so several
		// rows can come back. pageComponentId is passed on as given, without the null guard the
		// keyed getters use.
		return entityDataSet.getEntities(Profile_Fields.pageComponentIdEqual(pageComponentId));
	}
	
	@Override
	public Boolean hasProfileFunctionEntities() {
		return entityDataSet.getEntities("Profile_Function").hasNext();
	}

	@Override
	public Iterator<Profile_Function> getProfileFunctionEntities() {
		return entityDataSet.getEntities("Profile_Function");
	}

	@Override
	public Profile_Function getProfileFunctionEntity(Long functionId) {
		// Same composite-key lookup for function rows, which are in the set only when the
		// platform-server branch added the Profile_Function query.
		return functionId!=null ?
				(Profile_Function) entityDataSet.getEntity("Profile_Function", new Profile_Function.ProfileFunctionEntityKey(profileId, functionId))
				: null;
	}

	@Override
	public Boolean hasProfileActionEntities() {
		return entityDataSet.getEntities("Profile_Action").hasNext();
	}

	@Override
	public Iterator<Profile_Action> getProfileActionEntities() {
		return entityDataSet.getEntities("Profile_Action");
	}

	@Override
	public Profile_Action getProfileActionEntity(Long actionId) {
		// Action rows follow the same rule: they are keyed by (profileId, actionId) and are
		// present only after the platform-server branch loaded them.
		return actionId!=null ?
				(Profile_Action) entityDataSet.getEntity("Profile_Action", new Profile_Action.ProfileActionEntityKey(profileId, actionId))
				: null;
	}
}
