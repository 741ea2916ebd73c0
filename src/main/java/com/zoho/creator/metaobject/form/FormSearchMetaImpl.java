/*
 * Loads every search layout of one form, together with the layout components joined on layout id,
 * into one EntityDataSet at construction, then serves all reads from it. Instances come only from
 * getInstance, and each call runs the query again.
 */
package com.zoho.creator.metaobject.form;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.cda.access.db.CDACriteria;
import com.zoho.creator.entitymodel.BeanPredicate;
import com.zoho.creator.entitymodel.EntityConstructionException;
import com.zoho.creator.entitymodel.EntityDataSet;
import com.zoho.creator.entitymodel.appcreator.Search_Layout;
import com.zoho.creator.entitymodel.appcreator.Search_Layout_Component;

import java.util.Iterator;

public class FormSearchMetaImpl implements FormSearchMeta {

	/**
	 * Holds both Search_Layout and Search_Layout_Component entities filled by the single joined
	 * query.
	 */
	EntityDataSet eds;

	/**
	 * DataAccessException and runtime exceptions pass through unchanged. Any other exception, such
	 * as EntityConstructionException, is wrapped in a RuntimeException, so callers need to declare
	 * only DataAccessException.
	 */
	static FormSearchMetaImpl getInstance(Long formId) throws DataAccessException {
		try {
			return new FormSearchMetaImpl(formId);
		}catch(Exception e) {
			if(e instanceof DataAccessException) {
				throw (DataAccessException)e;
			}else if(e instanceof RuntimeException) {
				throw (RuntimeException)e;
			}
			throw new RuntimeException(e);
		}
	}

	private FormSearchMetaImpl(Long formId) throws DataAccessException, EntityConstructionException {
		eds=fetchAllQueries(formId);
	}

	private EntityDataSet fetchAllQueries(Long formId) throws DataAccessException, EntityConstructionException {
		EntityDataSet eds = new EntityDataSet();
		SelectQuery searchLayOutQuery=new SelectQueryImpl(Table.getTable("Search_Layout"));	
		searchLayOutQuery.addSelectColumn(new Column(null,"*"));
		searchLayOutQuery.setCriteria(CDACriteria.get(new Column("Search_Layout", "FORM_ID"),formId,0));
		// Joining components onto their layouts lets one fill call load both entity types.
		searchLayOutQuery.addJoin(Search_Layout_Component.getLayoutIdJoin(1));
		eds.fill(searchLayOutQuery);
		return eds;
	}

	@Override
	public Iterator<Search_Layout> getSearchLayoutEntities() {
		return eds.getEntities("Search_Layout");
	}

	@Override
	public Iterator<Search_Layout_Component> getSearchLayoutComponentEntities() {
		return eds.getEntities("Search_Layout_Component");
	}

	@Override
	public Iterator<Search_Layout_Component> getSearchLayoutComponentEntities(Long layoutId) {
		
		// Filters the already loaded components by layout id without running another query.
		return eds.getEntities(Search_Layout_Component.layoutIdEqual(layoutId));
	}

	@Override
	public Iterator<Search_Layout_Component> getSearchLayoutComponentEntities(BeanPredicate predicate) {
		// Searches the whole set, so the predicate must match Search_Layout_Component entities for
		// the element type to hold.
		return eds.getEntities(predicate);
	}

}
