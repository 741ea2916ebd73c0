/*
 * Maps every subview component of one view to its view component id. The map is loaded once at
 * construction from Sub_View joined to SubView_Components and filtered by the view's VIEW_ID.
 * Lookups and the value collection are then served from memory.
 */
package com.zoho.creator.metaobject.view;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.zoho.creator.cda.access.db.CDACriteria;
import com.zoho.creator.cda.access.db.CreatorDataAccess;
import com.zoho.creator.cda.access.db.ZCDataSet;
import com.zoho.creator.entitymodel.appcreator.SubView_Components;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class SubViewComponentsMetaImpl implements SubViewComponentsMeta {

	/**
	 * Keys are SUBVIEW_COMPONENT_ID values and values are VIEW_COMPONENT_ID; a repeated key keeps
	 * the value of the last row read.
	 */
	private Map<Long,Long> subViewComponentsMap = new HashMap<Long,Long>();

	static SubViewComponentsMetaImpl getInstance(Long viewId) throws Exception {
		return new SubViewComponentsMetaImpl(viewId);
	}
	
	private SubViewComponentsMetaImpl(Long viewId) throws Exception {
		SelectQuery selectQuery = new SelectQueryImpl(new Table("Sub_View"));
		selectQuery.addJoin(SubView_Components.getSubviewIdJoin(2));
		selectQuery.addSelectColumn(new Column("SubView_Components","SUBVIEW_COMPONENT_ID"));
		selectQuery.addSelectColumn(new Column("SubView_Components","VIEW_COMPONENT_ID"));
		selectQuery
				.setCriteria(CDACriteria.get(new Column("Sub_View",
						"VIEW_ID"), viewId, 0));
		try(ZCDataSet zcDataSet = CreatorDataAccess.getZCDataSet(selectQuery)){
			while(zcDataSet.next()) {
				subViewComponentsMap.put((Long)zcDataSet.getValue(1), (Long)zcDataSet.getValue(2));
			}
		}
	}

	@Override
	public Long getViewComponentId(Long subviewComponentId) {
		// Returns null when the id was not among the loaded rows.
		return subViewComponentsMap.get(subviewComponentId);
	}

	@Override
	public Collection<Long> getAllViewComponents() {
		// Read-only view of the map values in HashMap order; a view component shared by several
		// subview components appears once per entry.
		return Collections.unmodifiableCollection(subViewComponentsMap.values());
	}

}
