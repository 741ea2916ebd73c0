/*
 * Loads and serves the stored metadata for one integration service module: the module row with its
 * operations, its fields with select and lookup details, plain field options and select-field
 * options. The module-id constructor builds four select queries, each filtered on
 * SERVICE_MODULE_ID, and loads them all into one EntityDataSet with a single fill call. The other
 * constructor wraps a data set the caller already filled. Every getter reads only from that shared
 * data set and never queries again, so lookups see just what was loaded when the object was built.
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
	 * The only state; it is set once by a constructor, and every getter reads from it.
	 */
	private EntityDataSet eds;
	
	/**
	 * Wraps an already filled data set; the getters assume it holds the tables they name.
	 */
	public DatasourceMetaImpl(EntityDataSet eds) {
		this.eds = eds;
	}
	
	/**
	 * Loads everything for the module at once; a fill failure reaches the caller as a
	 * MetaException.
	 */
	public DatasourceMetaImpl(Long serviceModuleId) throws MetaException {
		eds = fetchAllQueries(serviceModuleId);
	}
	/**
	 * Every query is restricted to the given module id, so any entity found in the resulting set
	 * belongs to that module.
	 */
	private static EntityDataSet fetchAllQueries(Long serviceModuleId) throws MetaException {
		EntityDataSet entityDataSet = new EntityDataSet();
		List<SelectQuery> selectQueryList = new ArrayList<SelectQuery>();
		// First query: the module row plus its operations, joined on the service module id.
		SelectQuery selectQuery = new SelectQueryImpl(new Table("Integration_Service_Module"));
				selectQuery.addSelectColumn(new Column("Integration_Service_Module","*"));
				selectQuery.addSelectColumn(new Column("Integration_Service_Module_Operation","*"));
				selectQuery.addJoin(Integration_Service_Module_Operation.getServiceModuleIdJoin(1));
				selectQuery.setCriteria(ZCCriteria.get(Column.getColumn("Integration_Service_Module","SERVICE_MODULE_ID"),serviceModuleId,0));
			selectQueryList.add(selectQuery);
			
		// Second query: fields with their select-field and lookup-field rows joined, which is what
		// lets the lookup-field getter below find entries.
		selectQuery = new SelectQueryImpl(new Table("Integration_Service_Module_Field"));
				selectQuery.addSelectColumn(new Column("Integration_Module_Select_Field","*"));
				selectQuery.addSelectColumn(new Column("Integration_Module_Lookup_Field","*"));
				selectQuery.addSelectColumn(new Column("Integration_Service_Module_Field","*"));
				selectQuery.addJoin(Integration_Module_Select_Field.getModuleFieldIdJoin(1));
				selectQuery.addJoin(Integration_Module_Lookup_Field.getModuleFieldIdJoin(1));
				selectQuery.setCriteria(ZCCriteria.get(Column.getColumn("Integration_Service_Module_Field","SERVICE_MODULE_ID"),serviceModuleId,0));
			selectQueryList.add(selectQuery);
			
		// Third query starts from the field table only to filter by module, and it selects just
		// the field option columns.
		selectQuery = new SelectQueryImpl(new Table("Integration_Service_Module_Field"));
				selectQuery.addSelectColumn(new Column("Integration_Module_Field_Option","*"));
				selectQuery.addJoin(Integration_Module_Field_Option.getModuleFieldIdJoin(2));
				selectQuery.setCriteria(ZCCriteria.get(Column.getColumn("Integration_Service_Module_Field","SERVICE_MODULE_ID"),serviceModuleId,0));
			selectQueryList.add(selectQuery);
			
		// Fourth query reaches select-field options through the select-field table, so both joins
		// are needed, and it selects only the option columns.
		selectQuery = new SelectQueryImpl(new Table("Integration_Service_Module_Field"));
				selectQuery.addSelectColumn(new Column("Integration_Module_Select_Field_Option","*"));
				selectQuery.addJoin(Integration_Module_Select_Field.getModuleFieldIdJoin(2));
				selectQuery.addJoin(Integration_Module_Select_Field_Option.getModuleFieldIdJoin(2));
				selectQuery.setCriteria(ZCCriteria.get(Column.getColumn("Integration_Service_Module_Field","SERVICE_MODULE_ID"),serviceModuleId,0));
			selectQueryList.add(selectQuery);
			
		try {
			// All four queries go into one fill; a construction failure is wrapped so that its
			// cause is kept.
			entityDataSet.fill(selectQueryList);
		} catch (EntityConstructionException e) {
			throw new MetaException(e);
		}
		return entityDataSet;
	}

	@Override
	public Integration_Service_Module getDatasourceEntity() {
		// Takes the first module row without checking; on an empty set, Iterator.next throws
		// NoSuchElementException.
		return (Integration_Service_Module)eds.getEntities("Integration_Service_Module").next();
	}

	@Override
	public Iterator<Integration_Service_Module_Operation> getModuleOperationEntities() {
		return eds.getEntities("Integration_Service_Module_Operation");
	}

	@Override
	public Iterator<Integration_Service_Module_Field> getFieldEntities() {
		return eds.getEntities("Integration_Service_Module_Field");
	}

	@Override
	public Iterator<Integration_Service_Module_Field> getFieldEntities(BeanPredicate predicate) {
		// The table is chosen by the predicate, so the typed result holds only if the predicate
		// targets field entities.
		return eds.getEntities(predicate);
	}

	@Override
	public Integration_Service_Module_Field getFieldEntity(BeanPredicate predicate) {
		// Returns the first match or null; if several fields match, the data set's iteration order
		// decides which one is returned.
		Iterator<Integration_Service_Module_Field> fieldItr = eds.getEntities(predicate);
		if (fieldItr.hasNext())
		{
			return fieldItr.next();
		} 
		return null;
	}

	@Override
	public Integration_Service_Module_Field getFieldEntity(Long moduleFieldId) {
		return (Integration_Service_Module_Field)eds.getEntity("Integration_Service_Module_Field", new Integration_Service_Module_Field.IntegrationServiceModuleFieldEntityKey(moduleFieldId));
	}

	@Override
	public Integration_Module_Lookup_Field getLookupFieldEntity(Long moduleFieldId) {
		// Only fields that had a lookup row joined in the second query can be found here.
		return (Integration_Module_Lookup_Field)eds.getEntity("Integration_Module_Lookup_Field", new Integration_Module_Lookup_Field.IntegrationModuleLookupFieldEntityKey(moduleFieldId));
	}

	@Override
	public Integration_Module_Select_Field_Option getFieldOptionEntity(Long optionId) {
		// Looks up options from the fourth query by option id, not by field id.
		return (Integration_Module_Select_Field_Option)eds.getEntity("Integration_Module_Select_Field_Option", new Integration_Module_Select_Field_Option.IntegrationModuleSelectFieldOptionEntityKey(optionId));
	}
}
