package com.zoho.creator.metaobject.page;

import com.zoho.commons.ds.collection.Pair;
import com.zoho.creator.entitymodel.appcreator.Page_Widget;
import com.zoho.creator.metaobject.account.AccountWidgetsMeta.WidgetParamDataType;

import java.util.Iterator;

/**
 * Widgets placed on one page and the values given to their parameters.
 */
public interface PageWidgetMeta {

	public Iterator<Page_Widget> getPageWidgetEntities();

	public Page_Widget getPageWidgetEntity(Long pageWidgetId);

	/** Data type and value of a widget parameter, by proxy parameter id. */
	public Pair<WidgetParamDataType, Object> getWidgetParamValue(Long proxyParamId);
}
