/*
 * Loads one profile's permission data into one EntityDataSet when constructed: the profile row,
 * its component and field rows, and on a platform server its function and action rows. All getters
 * then read that in-memory set. Per-item lookups build a two-part key of this object's profileId
 * followed by the item id. The has methods report whether any row of a table was loaded.
 * getApplicationId reads through the loaded profile row, so that row must exist.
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
import com.zoho.creator.entitymodel.EntityKey;
import com.zoho.creator.entitymodel.appcreator.Profile_Action;
import com.zoho.creator.entitymodel.appcreator.Profile_Components;
import com.zoho.creator.entitymodel.appcreator.Profile_Fields;
import com.zoho.creator.entitymodel.appcreator.Profile_Function;
import com.zoho.creator.entitymodel.appcreator.Profiles;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class PermissionMetaImpl implements PermissionMeta {

	/**
	 * Also the first part of every composite key used by the per-item lookups below.
	 */
	private Long profileId;
	private EntityDataSet entityDataSet;
	
	protected PermissionMetaImpl(Long profileId) {
		this.profileId = profileId;
		entityDataSet = fetchAllQueries(profileId);
	}

	/**
	 * Static, so it depends only on its argument; every query filters its table by PROFILE_ID
	 * against profileId.
	 */
	private static EntityDataSet fetchAllQueries(Long profileId) {
		EntityDataSet permissionDataSet = new EntityDataSet();
		List<SelectQuery> selectQueryList = new ArrayList<SelectQuery>();
	
		SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("Profiles"));
		selectQuery.addSelectColumn(new Column("Profiles", "*"));
		Criteria criteria = new Criteria(new Column("Profiles", "PROFILE_ID"), profileId, 0);
		selectQuery.setCriteria(criteria);
		selectQueryList.add(selectQuery);

		selectQuery = new SelectQueryImpl(Table.getTable("Profile_Components"));
		selectQuery.addSelectColumn(new Column("Profile_Components", "*"));
		criteria = new Criteria(new Column("Profile_Components", "PROFILE_ID"), profileId, 0);
		selectQuery.setCriteria(criteria);
		selectQueryList.add(selectQuery);

		selectQuery = new SelectQueryImpl(Table.getTable("Profile_Fields"));
		selectQuery.addSelectColumn(new Column("Profile_Fields", "*"));
		criteria = new Criteria(new Column("Profile_Fields", "PROFILE_ID"), profileId, 0);
		selectQuery.setCriteria(criteria);
		selectQueryList.add(selectQuery);

		// Function and action rows are fetched only on a platform server; elsewhere no rows for
		// those tables are loaded, so their has and get methods have nothing loaded to report.
		if(PropertiesUtil.ZCProperties.isPlatformServer()) {
			selectQuery = new SelectQueryImpl(Table.getTable("Profile_Function"));
			selectQuery.addSelectColumn(new Column("Profile_Function", "*"));
			criteria = new Criteria(new Column("Profile_Function", "PROFILE_ID"), profileId, 0);
			selectQuery.setCriteria(criteria);
			selectQueryList.add(selectQuery);

			selectQuery = new SelectQueryImpl(Table.getTable("Profile_Action"));
			selectQuery.addSelectColumn(new Column("Profile_Action", "*"));
			criteria = new Criteria(new Column("Profile_Action", "PROFILE_ID"), profileId, 0);
			selectQuery.setCriteria(criteria);
			selectQueryList.add(selectQuery);
		}

		try {
			permissionDataSet.fill(selectQueryList);
		} catch (EntityConstructionException e) {
			// Failures reach callers of the constructor as an unchecked RuntimeException.
			throw new RuntimeException(e);
		}
		return permissionDataSet; 
	}

	@Override
	public Long getApplicationId() {
		// Reads through getProfilesEntity, so it carries the same need for a loaded profile row.
		return getProfilesEntity().getApplicationId();
	}

	@Override
	public Long getProfileId() {
		return profileId;
	}

	@Override
	public Profiles getProfilesEntity() {
		// Takes the first Profiles row without checking hasNext; the PROFILE_ID filter loads the
		// row for this profileId, which must exist.
		return (Profiles) entityDataSet.getEntities("Profiles").next();
	}

	@Override
	public Boolean hasProfileComponentEntities() {
		// True when at least one component row was loaded for this profile.
		return entityDataSet.getEntities("Profile_Components").hasNext();
	}

	@Override
	public Iterator<Profile_Components> getProfileComponentEntities() {
		return entityDataSet.getEntities("Profile_Components");
	}

	@Override
	public Profile_Components getProfileComponentEntity(Long componentId) {
		// Key order is profileId then componentId; a null componentId returns null without a
		// lookup.
		return componentId!=null ? (Profile_Components) entityDataSet.getEntity("Profile_Components", new EntityKey(new Object[]{profileId, componentId})) : null;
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
		return fieldId!=null ? (Profile_Fields) entityDataSet.getEntity("Profile_Fields", new EntityKey(new Object[]{profileId, fieldId})) : null;
	}

	@Override
	public Iterator<Profile_Fields> getProfileFieldEntities(Long pageComponentId) {
		// Matches field rows by page component id through a predicate rather than by key, so
		// several rows can come back.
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
		// Same key shape as the component lookup: profileId, then functionId.
		return functionId!=null ? (Profile_Function) entityDataSet.getEntity("Profile_Function", new EntityKey(new Object[]{profileId, functionId})) : null;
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
		// Key is profileId then actionId; on a non-platform server no action rows were loaded to
		// match.
		return actionId!=null ? (Profile_Action) entityDataSet.getEntity("Profile_Action", new EntityKey(new Object[]{profileId, actionId})) : null;
	}
}
