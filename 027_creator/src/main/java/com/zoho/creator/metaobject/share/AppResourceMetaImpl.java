/*
 * Loads one application's owner, profile, role, group-link and edit-support rows into a single
 * EntityDataSet when constructed, then serves every lookup from that in-memory set. The
 * constructor runs all five queries through one fill call, so the object reflects the data at
 * construction time and never queries again. Single-row getters return the first loaded row or
 * null. Keyed getters look rows up by primary key or by a name predicate. The predicate getters
 * refuse predicates aimed at any other table.
 */
package com.zoho.creator.metaobject.share;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.entitymodel.BeanPredicate;
import com.zoho.creator.entitymodel.EntityConstructionException;
import com.zoho.creator.entitymodel.EntityDataSet;
import com.zoho.creator.entitymodel.EntityKey;
import com.zoho.creator.entitymodel.appcreator.Application_Owner;
import com.zoho.creator.entitymodel.appcreator.Edit_Support_Application;
import com.zoho.creator.entitymodel.appcreator.MyAppGroup;
import com.zoho.creator.entitymodel.appcreator.Profiles;
import com.zoho.creator.entitymodel.appcreator.Roles;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class AppResourceMetaImpl implements AppResourceMeta {

	private Long applicationId;
	/**
	 * Holds every row fetched in the constructor; all getters read from it and nothing here
	 * changes it afterwards.
	 */
	private EntityDataSet entityDataSet;

	/**
	 * Runs the queries eagerly, so construction does database work and throws a RuntimeException
	 * if the data set cannot be built.
	 */
	protected AppResourceMetaImpl(Long applicationId){
		this.applicationId = applicationId;
		entityDataSet = fetchAllQueries(applicationId);
	}

	private EntityDataSet fetchAllQueries(Long applicationId) {
		EntityDataSet eds = new EntityDataSet();
		// Each query below filters its table by APPLICATION_ID and is collected here so that one
		// fill call loads them all.
		List<SelectQuery> selectQueryList = new ArrayList<SelectQuery>();
		SelectQuery selectQuery = new SelectQueryImpl(new Table("Application_Owner"));
		selectQuery.addSelectColumn(new Column("Application_Owner", "*"));
		selectQuery.setCriteria(ZCCriteria.get( new Column("Application_Owner", "APPLICATION_ID"), applicationId, 0));
		selectQueryList.add(selectQuery);
		selectQuery = new SelectQueryImpl(new Table("Profiles"));
		selectQuery.addSelectColumn(new Column("Profiles", "*"));
		selectQuery.setCriteria(ZCCriteria.get( new Column("Profiles", "APPLICATION_ID"), applicationId, 0));
		selectQueryList.add(selectQuery);
		selectQuery = new SelectQueryImpl(new Table("Roles"));
		selectQuery.addSelectColumn(new Column("Roles", "*"));
		selectQuery.setCriteria(ZCCriteria.get( new Column("Roles", "APPLICATION_ID"), applicationId, 0));
		selectQueryList.add(selectQuery);
		selectQuery = new SelectQueryImpl(new Table("MyAppGroup"));
		selectQuery.addSelectColumn(new Column("MyAppGroup", "*"));
		// The join to Groups serves only the TYPE filter below; only MyAppGroup columns are
		// selected, so no Groups columns are fetched.
		selectQuery.addJoin(MyAppGroup.getReversedGroupIdJoin(2));
		Criteria criteria = ZCCriteria.get( new Column("MyAppGroup", "APPLICATION_ID"), applicationId, 0);
		// Keeps only links whose joined group has one of the two listed TYPE values.
		criteria = criteria.and(ZCCriteria.get(new Column("Groups", "TYPE"), new Integer[]{3, 4}, 8));
		selectQuery.setCriteria(criteria);
		selectQueryList.add(selectQuery);
		selectQuery = new SelectQueryImpl(new Table("Edit_Support_Application"));
		selectQuery.addSelectColumn(new Column("Edit_Support_Application", "*"));
		selectQuery.setCriteria(ZCCriteria.get( new Column("Edit_Support_Application", "APPLICATION_ID"), applicationId, 0));
		selectQueryList.add(selectQuery);
		try {
			eds.fill(selectQueryList);
		} catch (EntityConstructionException e) {
			// The checked failure becomes unchecked, so callers of the constructor see a
			// RuntimeException.
			throw new RuntimeException(e);
		}
		return eds;
	}

	@Override
	public Long getApplicationId() {
		return applicationId;
	}

	@Override
	public Application_Owner getApplicationOwnerEntity() {
		// Returns the first loaded owner row, or null when the application has none; any further
		// rows are ignored.
		Iterator<Application_Owner> iterator = entityDataSet.getEntities("Application_Owner");
		if(iterator.hasNext()) {
			return iterator.next();
		}
		return null;
	}

	@Override
	public Iterator<Roles> getRoleEntities() {
		return entityDataSet.getEntities("Roles");
	}

	@Override
	public Roles getRoleEntity(Long roleId) {
		// Looks up by a single-column key built from roleId; a null id returns null without
		// touching the set.
		return roleId!=null ? (Roles) entityDataSet.getEntity("Roles", new EntityKey(new Object[]{roleId})) : null;
	}

	@Override
	public Roles getRoleEntity(String roleName) {
		// Matches by name through a predicate rather than a key; a null name returns null.
		return roleName!=null ? (Roles) entityDataSet.getEntity(Roles.nameEqual(roleName)) : null;
	}

	@Override
	public Iterator<Roles> getRoleEntities(BeanPredicate beanPredicate) {
		// The set also holds other tables, so a predicate for any other table is refused with a
		// RuntimeException instead of being applied.
		if(!beanPredicate.getTableName().equals("Roles")) {
			throw new RuntimeException("Only Bean Predicate to Roles table are supported. ");
		}
		return entityDataSet.getEntities(beanPredicate);
	}

	@Override
	public Iterator<Profiles> getProfileEntities() {
		return entityDataSet.getEntities("Profiles");
	}

	@Override
	public Profiles getProfileEntity(Long profileId) {
		return profileId!= null ? (Profiles) entityDataSet.getEntity("Profiles", new EntityKey(new Object[]{profileId})) : null;
	}

	@Override
	public Profiles getProfileEntity(String profileName) {
		return profileName!= null ? (Profiles) entityDataSet.getEntity(Profiles.nameEqual(profileName)) : null;
	}

	@Override
	public Iterator<Profiles> getProfileEntities(BeanPredicate beanPredicate) {
		if(!beanPredicate.getTableName().equals("Profiles")) {
			throw new RuntimeException("Only Bean Predicate to Profiles table are supported. ");
		}
		return entityDataSet.getEntities(beanPredicate);
	}
	
	@Override
	public Edit_Support_Application getEditSupportApplicationEntity() {
		// Same first-or-null rule as the owner lookup.
		Iterator<Edit_Support_Application> iterator = entityDataSet.getEntities("Edit_Support_Application");
		if(iterator.hasNext()) {
			return iterator.next();
		}
		return null;
	}

	@Override
	public Iterator<MyAppGroup> getMyAppGroupEntities() {
		return entityDataSet.getEntities("MyAppGroup");
	}

	@Override
	public Iterator<MyAppGroup> getMyAppGroupEntities(BeanPredicate beanPredicate) {
		if(!beanPredicate.getTableName().equals("MyAppGroup")) {
			throw new RuntimeException("Only Bean Predicate to MyAppGroup table are supported. ");
		}
		return entityDataSet.getEntities(beanPredicate);
	}

}
