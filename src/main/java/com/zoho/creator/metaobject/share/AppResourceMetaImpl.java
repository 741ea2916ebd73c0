/*
 * Loads the rows of one application from five tables (owner, profiles, roles, group links and edit
 * support) in a single batch. All later lookups are answered from that in-memory EntityDataSet.
 * The constructor runs fetchAllQueries once and the getters only read the filled set, so an
 * instance reflects the data as it was at construction. Single-row getters return the first entity
 * or null. Id and name getters return null for a null argument without a lookup. Predicate getters
 * accept only predicates on their own table.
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
	private EntityDataSet entityDataSet;

	/**
	 * A load failure reaches the caller as a RuntimeException wrapping the
	 * EntityConstructionException, so this constructor declares no checked exception.
	 */
	protected AppResourceMetaImpl(Long applicationId) {
		this.applicationId = applicationId;
		this.entityDataSet = fetchAllQueries(applicationId);
	}

	private EntityDataSet fetchAllQueries(Long applicationId) {
		EntityDataSet eds = new EntityDataSet();
		// All five queries are collected first and run through one fill call. If fill throws, no
		// instance is created.
		List<SelectQuery> selectQueryList = new ArrayList<>();
		SelectQuery selectQuery;
		selectQuery = new SelectQueryImpl(new Table("Application_Owner"));
		selectQuery.addSelectColumn(new Column("Application_Owner", "*"));
		selectQuery.setCriteria(
				ZCCriteria.get(new Column("Application_Owner", "APPLICATION_ID"), applicationId, 0));
		selectQueryList.add(selectQuery);
		selectQuery = new SelectQueryImpl(new Table("Profiles"));
		selectQuery.addSelectColumn(new Column("Profiles", "*"));
		selectQuery.setCriteria(
				ZCCriteria.get(new Column("Profiles", "APPLICATION_ID"), applicationId, 0));
		selectQueryList.add(selectQuery);
		selectQuery = new SelectQueryImpl(new Table("Roles"));
		selectQuery.addSelectColumn(new Column("Roles", "*"));
		selectQuery.setCriteria(
				ZCCriteria.get(new Column("Roles", "APPLICATION_ID"), applicationId, 0));
		selectQueryList.add(selectQuery);
		selectQuery = new SelectQueryImpl(new Table("MyAppGroup"));
		selectQuery.addSelectColumn(new Column("MyAppGroup", "*"));
		// The join to ZC_Groups is needed for the TYPE condition below, which checks
		// ZC_Groups.TYPE against the array {3, 4} with operator code 8. Only MyAppGroup columns
		// are selected, so no ZC_Groups entities end up in the set.
		selectQuery.addJoin(MyAppGroup.getReversedZcGroupIdJoin(2));
		Criteria criteria = ZCCriteria.get(new Column("MyAppGroup", "APPLICATION_ID"), applicationId,
				0);
		criteria = criteria.and(ZCCriteria.get(new Column("ZC_Groups", "TYPE"), new Integer[] { 3, 4 },
				8));
		selectQuery.setCriteria(criteria);
		selectQueryList.add(selectQuery);
		selectQuery = new SelectQueryImpl(new Table("Edit_Support_Application"));
		selectQuery.addSelectColumn(new Column("Edit_Support_Application", "*"));
		selectQuery
				.setCriteria(ZCCriteria.get(new Column("Edit_Support_Application", "APPLICATION_ID"),
						applicationId, 0));
		selectQueryList.add(selectQuery);
		try {
			eds.fill(selectQueryList);
			return eds;
		} catch (EntityConstructionException e) {
			throw new RuntimeException(e);
		}
	}

	@Override
	public Long getApplicationId() {
		return this.applicationId;
	}

	@Override
	public Application_Owner getApplicationOwnerEntity() {
		Iterator<Application_Owner> iterator = this.entityDataSet.getEntities("Application_Owner");
		// Returns the first owner row found, or null when the application has none.
		if (iterator.hasNext()) {
			return iterator.next();
		}
		return null;
	}

	@Override
	public Iterator<Roles> getRoleEntities() {
		return this.entityDataSet.getEntities("Roles");
	}

	@Override
	public Roles getRoleEntity(Long roleId) {
		// Builds a one-column EntityKey from the id. A null id short-circuits to null before any
		// key is built.
		return roleId != null ? (Roles) this.entityDataSet.getEntity("Roles", new EntityKey(new Object[] { roleId })) : null;
	}

	@Override
	public Roles getRoleEntity(String roleName) {
		// Matches by name through the Roles.nameEqual predicate over the loaded rows only.
		return roleName != null ? (Roles) this.entityDataSet.getEntity(Roles.nameEqual(roleName)) : null;
	}

	@Override
	public Iterator<Roles> getRoleEntities(BeanPredicate beanPredicate) {
		// Rejects predicates whose table is not Roles, so the returned iterator matches its Roles
		// type. A null predicate fails here with NullPointerException on getTableName.
		if (!beanPredicate.getTableName().equals("Roles")) {
			throw new RuntimeException("Only Bean Predicate to Roles table are supported. ");
		}
		return this.entityDataSet.getEntities(beanPredicate);
	}

	@Override
	public Iterator<Profiles> getProfileEntities() {
		return this.entityDataSet.getEntities("Profiles");
	}

	@Override
	public Profiles getProfileEntity(Long profileId) {
		return profileId != null ? (Profiles) this.entityDataSet.getEntity("Profiles", new EntityKey(new Object[] { profileId })) : null;
	}

	@Override
	public Profiles getProfileEntity(String profileName) {
		return profileName != null ? (Profiles) this.entityDataSet.getEntity(Profiles.nameEqual(profileName)) : null;
	}

	@Override
	public Iterator<Profiles> getProfileEntities(BeanPredicate beanPredicate) {
		// Same table guard as for roles, here limited to Profiles predicates.
		if (!beanPredicate.getTableName().equals("Profiles")) {
			throw new RuntimeException("Only Bean Predicate to Profiles table are supported. ");
		}
		return this.entityDataSet.getEntities(beanPredicate);
	}

	@Override
	public Edit_Support_Application getEditSupportApplicationEntity() {
		// Same first-or-null rule as the owner getter.
		Iterator<Edit_Support_Application> iterator = this.entityDataSet.getEntities("Edit_Support_Application");
		if (iterator.hasNext()) {
			return iterator.next();
		}
		return null;
	}

	@Override
	public Iterator<MyAppGroup> getMyAppGroupEntities() {
		// Holds only the MyAppGroup rows whose joined group TYPE passed the filter built in
		// fetchAllQueries.
		return this.entityDataSet.getEntities("MyAppGroup");
	}

	@Override
	public Iterator<MyAppGroup> getMyAppGroupEntities(BeanPredicate beanPredicate) {
		// Same table guard, limited to MyAppGroup predicates, so these too see only the
		// TYPE-filtered rows.
		if (!beanPredicate.getTableName().equals("MyAppGroup")) {
			throw new RuntimeException("Only Bean Predicate to MyAppGroup table are supported. ");
		}
		return this.entityDataSet.getEntities(beanPredicate);
	}

}
