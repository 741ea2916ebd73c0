/*
 * Gives read access to one integration service module and the rows that describe it: operations,
 * fields, select and lookup field details, field options and select-field options. A view either
 * wraps an EntityDataSet prepared elsewhere or loads one itself from a service module id. When it
 * loads, four queries, each restricted to that module id, are filled into a single EntityDataSet.
 * Accessors then pull rows by table name, by predicate or by primary key. Only the predicate
 * lookup for a single field tests for a match first and returns null when there is none.
 */
package com.zoho.creator.metaobject.ipaas.datasource;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.entitymodel.BeanPredicate;
import com.zoho.creator.entitymodel.EntityConstructionException;
import com.zoho.creator.entitymodel.EntityDataSet;
import com.zoho.creator.entitymodel.EntityKey;
import com.zoho.creator.entitymodel.appcreator.Integration_Module_Field_Option;
import com.zoho.creator.entitymodel.appcreator.Integration_Module_Lookup_Field;
import com.zoho.creator.entitymodel.appcreator.Integration_Module_Select_Field;
import com.zoho.creator.entitymodel.appcreator.Integration_Module_Select_Field_Option;
import com.zoho.creator.entitymodel.appcreator.Integration_Service_Module;
import com.zoho.creator.entitymodel.appcreator.Integration_Service_Module_Field;
import com.zoho.creator.entitymodel.appcreator.Integration_Service_Module_Operation;
import com.zoho.creator.metaobject.MetaException;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class DatasourceMetaImpl implements DatasourceMeta {

	/**
	 * All rows for the module; set only by a constructor and only read afterwards.
	 */
	private EntityDataSet eds;
	
	/**
	 * Wraps rows already loaded by the caller; nothing here checks that they belong to a single
	 * module.
	 */
	public DatasourceMetaImpl(EntityDataSet eds) {
		this.eds = eds;
	}
	
	/**
	 * Runs the queries at once, so a load failure surfaces here as MetaException rather than on
	 * first access.
	 */
	public DatasourceMetaImpl(Long serviceModuleId) throws MetaException {
		this.eds = fetchAllQueries(serviceModuleId);
	}
	
	/**
	 * Builds the module-scoped queries and fills them in one call; an EntityConstructionException
	 * from the fill is rethrown as MetaException, so callers handle a single exception type.
	 */
	private static EntityDataSet fetchAllQueries(Long serviceModuleId) throws MetaException {
		EntityDataSet entityDataSet = new EntityDataSet();
		List<SelectQuery> selectQueryList = new ArrayList<>();
		
		SelectQuery selectQuery = new SelectQueryImpl(new Table("Integration_Service_Module"));
		selectQuery.addSelectColumn(new Column("Integration_Service_Module","*"));
		selectQuery.addSelectColumn(new Column("Integration_Service_Module_Operation","*"));
		selectQuery.addJoin(Integration_Service_Module_Operation.getServiceModuleIdJoin(1));
		selectQuery.setCriteria(ZCCriteria.get(Column.getColumn("Integration_Service_Module","SERVICE_MODULE_ID"), serviceModuleId, 0));
		selectQueryList.add(selectQuery);

		// Field rows together with their select-field and lookup-field extension rows, both joined
		// on the module field id.
		selectQuery = new SelectQueryImpl(new Table("Integration_Service_Module_Field"));
		selectQuery.addSelectColumn(new Column("Integration_Module_Select_Field","*"));
		selectQuery.addSelectColumn(new Column("Integration_Module_Lookup_Field","*"));
		selectQuery.addSelectColumn(new Column("Integration_Service_Module_Field","*"));
		selectQuery.addJoin(Integration_Module_Select_Field.getModuleFieldIdJoin(1));
		selectQuery.addJoin(Integration_Module_Lookup_Field.getModuleFieldIdJoin(1));
		selectQuery.setCriteria(ZCCriteria.get(Column.getColumn("Integration_Service_Module_Field","SERVICE_MODULE_ID"), serviceModuleId, 0));
		selectQueryList.add(selectQuery);

		// Field options come from a separate query that selects only the option columns; the field
		// table is there to apply the module filter.
		selectQuery = new SelectQueryImpl(new Table("Integration_Service_Module_Field"));
		selectQuery.addSelectColumn(new Column("Integration_Module_Field_Option","*"));
		selectQuery.addJoin(Integration_Module_Field_Option.getModuleFieldIdJoin(2));
		selectQuery.setCriteria(ZCCriteria.get(Column.getColumn("Integration_Service_Module_Field","SERVICE_MODULE_ID"), serviceModuleId, 0));
		selectQueryList.add(selectQuery);

		// Select-field options are reached through the select-field join, again filtered on the
		// field's module id.
		selectQuery = new SelectQueryImpl(new Table("Integration_Service_Module_Field"));
		selectQuery.addSelectColumn(new Column("Integration_Module_Select_Field_Option","*"));
		selectQuery.addJoin(Integration_Module_Select_Field.getModuleFieldIdJoin(2));
		selectQuery.addJoin(Integration_Module_Select_Field_Option.getModuleFieldIdJoin(2));
		selectQuery.setCriteria(ZCCriteria.get(Column.getColumn("Integration_Service_Module_Field","SERVICE_MODULE_ID"), serviceModuleId, 0));
		selectQueryList.add(selectQuery);
		try {
			entityDataSet.fill(selectQueryList);
		} catch (EntityConstructionException e) {
			throw new MetaException(e);
		}
		return entityDataSet;
	}

	public Integration_Service_Module getDatasourceEntity() {
		// Assumes the module row exists, since next is called without hasNext.
		return (Integration_Service_Module)eds.getEntities("Integration_Service_Module").next();
	}

	public Iterator<Integration_Service_Module_Operation> getModuleOperationEntities() {
		return eds.getEntities("Integration_Service_Module_Operation");
	}

	public Iterator<Integration_Service_Module_Field> getFieldEntities() {
		return eds.getEntities("Integration_Service_Module_Field");
	}

	@Override
	public Iterator<Integration_Service_Module_Field> getFieldEntities(BeanPredicate predicate) {
		// The predicate decides which table is read, so the element type holds only if the caller
		// passes a predicate on Integration_Service_Module_Field.
		return eds.getEntities(predicate);
	}

	@Override
	public Integration_Service_Module_Field getFieldEntity(BeanPredicate predicate) {
		// Returns the first match in the set's iteration order, or null when nothing matches.
		Iterator<Integration_Service_Module_Field> fieldItr = eds.getEntities(predicate);
		if(fieldItr.hasNext()) {
			return fieldItr.next();
		}
		return null;
	}

	@Override
	public Integration_Service_Module_Field getFieldEntity(Long moduleFieldId) {
		// Looks the field up by a one-value key built from the module field id.
		return (Integration_Service_Module_Field)eds.getEntity("Integration_Service_Module_Field", new EntityKey(new Object[]{moduleFieldId}));
	}

	@Override
	public Integration_Module_Lookup_Field getLookupFieldEntity(Long moduleFieldId) {
		return (Integration_Module_Lookup_Field)eds.getEntity("Integration_Module_Lookup_Field", new EntityKey(new Object[]{moduleFieldId}));
	}

	@Override
	public Integration_Module_Select_Field_Option getFieldOptionEntity(Long optionId) {
		// Reads the select-field option table, not Integration_Module_Field_Option, keyed by the
		// option id.
		return (Integration_Module_Select_Field_Option)eds.getEntity("Integration_Module_Select_Field_Option", new EntityKey(new Object[]{optionId}));
	}
	
}
