/*
 * Loads the owner, profile, role, group and edit-support rows of one application into a single
 * in-memory entity set, then answers every lookup from that set without going back to the
 * database. The constructor runs all five queries through one fill call, so the set is populated
 * before any getter can be used, and it is never refreshed afterwards. Single-row getters take the
 * first loaded row or null. Keyed and predicate getters search the same set, and the predicate
 * variants reject predicates aimed at any other table.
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
	 * Filled once in the constructor and only read afterwards; every getter below searches this
	 * set rather than the database.
	 */
	private EntityDataSet entityDataSet;

	protected AppResourceMetaImpl(Long applicationId)
	{
		this.applicationId = applicationId;
		this.entityDataSet = fetchAllQueries(applicationId);
	}

	/**
	 * Builds one select per table, each restricted to the given application id, and hands them all
	 * to a single fill, so the set holds every table the getters read. A construction failure is
	 * rethrown unchecked, so the constructor throws instead of returning an object.
	 */
	private EntityDataSet fetchAllQueries(Long applicationId) {
		EntityDataSet eds = new EntityDataSet();
		List<SelectQuery> selectQueryList=new ArrayList<SelectQuery>();
		SelectQuery selectQuery=null;
		selectQuery=new SelectQueryImpl(new Table("Application_Owner"));
		selectQuery.addSelectColumn(new Column("Application_Owner", "*"));
		selectQuery.setCriteria(ZCCriteria.get(new Column("Application_Owner", "APPLICATION_ID"),applicationId,0));
		selectQueryList.add(selectQuery);

		selectQuery=new SelectQueryImpl(new Table("Profiles"));
		selectQuery.addSelectColumn(new Column("Profiles", "*"));
		selectQuery.setCriteria(ZCCriteria.get(new Column("Profiles", "APPLICATION_ID"),applicationId,0));
		selectQueryList.add(selectQuery);

		selectQuery=new SelectQueryImpl(new Table("Roles"));
		selectQuery.addSelectColumn(new Column("Roles", "*"));
		selectQuery.setCriteria(ZCCriteria.get(new Column("Roles", "APPLICATION_ID"),applicationId,0));
		selectQueryList.add(selectQuery);

		// Only groups of type 3 and 4 are loaded for the application
		selectQuery=new SelectQueryImpl(new Table("MyAppGroup"));
		selectQuery.addSelectColumn(new Column("MyAppGroup", "*"));
		// The join brings in the ZC_Groups table so its TYPE column can be filtered in the
		// criteria below; only MyAppGroup columns are selected.
		selectQuery.addJoin(MyAppGroup.getReversedZcGroupIdJoin(2));
		Criteria criteria=ZCCriteria.get(new Column("MyAppGroup", "APPLICATION_ID"),applicationId,0);
		criteria=criteria.and(ZCCriteria.get(new Column("ZC_Groups", "TYPE"),new Integer[] {3, 4},8));
		selectQuery.setCriteria(criteria);
		selectQueryList.add(selectQuery);	

		selectQuery=new SelectQueryImpl(new Table("Edit_Support_Application"));
		selectQuery.addSelectColumn(new Column("Edit_Support_Application", "*"));
		selectQuery.setCriteria(ZCCriteria.get(new Column("Edit_Support_Application", "APPLICATION_ID"),applicationId,0));
		selectQueryList.add(selectQuery);
		
		try {
			eds.fill(selectQueryList);
		} catch (EntityConstructionException e) {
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
		return roleId != null ? (Roles) entityDataSet.getEntity("Roles",
				new Roles.RolesEntityKey(roleId)) : null;
	}

	@Override
	public Roles getRoleEntity(String roleName) {
		// Matches by name through the Roles name predicate over loaded rows only; a null name
		// returns null.
		return roleName != null ? (Roles) entityDataSet.getEntity(Roles.nameEqual(roleName)) : null;
	}

	@Override
	public Iterator<Roles> getRoleEntities(BeanPredicate beanPredicate) {
		// The predicate must target the Roles table; any other table name raises a
		// RuntimeException, and a null predicate fails on the getTableName call.
		if(!beanPredicate.getTableName().equals("Roles")){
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
		return profileId != null ?  (Profiles) entityDataSet.getEntity("Profiles",
				new Profiles.ProfilesEntityKey(profileId)) : null;
	}

	@Override
	public Profiles getProfileEntity(String profileName) {
		return profileName != null ? (Profiles) entityDataSet.getEntity(Profiles.nameEqual(profileName)) : null;
	}

	@Override
	public Iterator<Profiles> getProfileEntities(BeanPredicate beanPredicate) {
		if(!beanPredicate.getTableName().equals("Profiles")){
			throw new RuntimeException("Only Bean Predicate to Profiles table are supported. ");
		}
		return entityDataSet.getEntities(beanPredicate);
	}

	@Override
	public Edit_Support_Application getEditSupportApplicationEntity() {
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
		// Only MyAppGroup predicates are accepted, and the rows they can match are limited to the
		// group types loaded in fetchAllQueries.
		if(!beanPredicate.getTableName().equals("MyAppGroup")){
			throw new RuntimeException("Only Bean Predicate to MyAppGroup table are supported. ");
		}
		return entityDataSet.getEntities(beanPredicate);
	}

}
