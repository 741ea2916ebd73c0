/*
 * Fills one EntityDataSet with the Widget table joined to Internal_Widget when the object is
 * built. Both entity lookups are then served from that cached set by widget id, without further
 * queries. Results reflect the data at construction.
 */
package com.zoho.creator.metaobject.account;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.zoho.creator.entitymodel.EntityConstructionException;
import com.zoho.creator.entitymodel.EntityDataSet;
import com.zoho.creator.entitymodel.EntityKey;
import com.zoho.creator.entitymodel.appcreator.Internal_Widget;
import com.zoho.creator.entitymodel.appcreator.Widget;

public class AccountWidgetsMetaImpl implements AccountWidgetsMeta {

    /**
     * Runs before the constructor body, and a failure propagates out as the constructor's
     * EntityConstructionException.
     */
    private final EntityDataSet eds = fetchAllQueries();
    
    AccountWidgetsMetaImpl() throws EntityConstructionException {
    }

    private EntityDataSet fetchAllQueries () throws EntityConstructionException {
        EntityDataSet eds = new EntityDataSet();
        SelectQuery selectQuery = new SelectQueryImpl(new Table("Widget"));
	    selectQuery.addJoin(Internal_Widget.getWidgetIdJoin(1));
        selectQuery.addSelectColumn(new Column(null, "*")); //No I18N
        eds.fill(selectQuery);
        return eds;
    }
    
    @Override
	public Widget getWidgetEntity(Long widgetId) {
		// Builds a one-element key from the widget id and casts what the data set holds under
		// Widget.
		return (Widget) eds.getEntity("Widget", new EntityKey(new Object[]{widgetId})); //No I18N
	}

	@Override
	public Internal_Widget getInternalWidgetEntity(Long widgetId) {
		// Uses the same one-element widget-id key, looked up under Internal_Widget instead.
		return (Internal_Widget) eds.getEntity("Internal_Widget", new EntityKey(new Object[]{widgetId}));//No I18N
	}

}
