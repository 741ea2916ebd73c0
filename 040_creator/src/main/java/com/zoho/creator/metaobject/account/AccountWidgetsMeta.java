/*
 * Declares two lookups by the same widget id: one for a widget entity and one for its
 * internal-widget entity.
 */
package com.zoho.creator.metaobject.account;

import com.zoho.creator.entitymodel.appcreator.Internal_Widget;
import com.zoho.creator.entitymodel.appcreator.Widget;

public interface AccountWidgetsMeta {
    public Widget getWidgetEntity (Long widgetId);
    
    public Internal_Widget getInternalWidgetEntity(Long widgetId);
}
