/*
 * Maps each sub-view component of one view to its view component, loading all pairs in the
 * constructor that getInstance calls. Lookups and the values listing then read only that in-memory
 * map.
 */
package com.zoho.creator.metaobject.view;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.zoho.commons.db.rdbms.ZCDataSet;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.cda.CreatorDataAccess;
import com.zoho.creator.entitymodel.appcreator.SubView_Components;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class SubViewComponentsMetaImpl implements SubViewComponentsMeta {
	
	/**
	 * Key is SUBVIEW_COMPONENT_ID and value is VIEW_COMPONENT_ID, filled only by the constructor.
	 */
	private Map<Long,Long> subViewComponentsMap = new HashMap<Long, Long>();
	
	static SubViewComponentsMetaImpl getInstance(Long viewId) throws Exception {
		return new SubViewComponentsMetaImpl(viewId);
	}
	
	private SubViewComponentsMetaImpl(Long viewId) throws Exception {
		SelectQuery selectQuery = new SelectQueryImpl(new Table("Sub_View"));
		// The inner join keeps only sub-views that have components. A view with none leaves the
		// map empty.
		selectQuery.addJoin(SubView_Components.getSubviewIdJoin(Join.INNER_JOIN));	
		selectQuery.addSelectColumn(new Column("SubView_Components", "SUBVIEW_COMPONENT_ID"));
		selectQuery.addSelectColumn(new Column("SubView_Components", "VIEW_COMPONENT_ID"));
		selectQuery.setCriteria(ZCCriteria.get(new Column("Sub_View", "VIEW_ID"), viewId, 0));
		try (ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
			while (zcDataSet.next()) {
				// Indexes 1 and 2 follow the select order. A repeated sub-view component ID keeps
				// the last row's view component ID.
				subViewComponentsMap.put((Long) zcDataSet.getValue(1), (Long) zcDataSet.getValue(2));
			}
		}
	}

	@Override
	public Long getViewComponentId(Long subviewComponentId) {
		// Returns null for an ID not loaded for this view.
		return subViewComponentsMap.get(subviewComponentId);
	}

	@Override
	public Collection<Long> getAllViewComponents() {
		// A read-only view over the map's values, so it can hold duplicates when several sub-view
		// components point to one view component.
		return Collections.unmodifiableCollection(subViewComponentsMap.values());
	}

}
