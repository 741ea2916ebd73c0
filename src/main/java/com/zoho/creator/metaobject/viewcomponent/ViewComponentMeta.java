/*
 * Read access to one view component's metadata: the component entity, an optional subview entity,
 * its properties, column width config, linked component, and merge rows. Merge rows can be reached
 * from the side where the component is the primary or the side where it is the merged one.
 */
package com.zoho.creator.metaobject.viewcomponent;

import com.zoho.creator.entitymodel.BeanPredicate;
import com.zoho.creator.entitymodel.appcreator.Linked_View_Components;
import com.zoho.creator.entitymodel.appcreator.SubView_Components;
import com.zoho.creator.entitymodel.appcreator.View_Column_Width_Config;
import com.zoho.creator.entitymodel.appcreator.View_Component;
import com.zoho.creator.entitymodel.appcreator.View_Component_Merge;
import com.zoho.creator.entitymodel.appcreator.View_Component_Properties;

import java.util.Iterator;

public interface ViewComponentMeta
{

	Long getViewComponentId();

	View_Component getViewComponentEntity();

	SubView_Components getSubViewComponentEntity();

	/**
	 * Returns only the properties whose property value matches propertyType.
	 */
	Iterator<View_Component_Properties> getViewComponentProperties( int propertyType );

	Iterator<View_Component_Properties> getViewComponentPropertiesEntities();

	View_Column_Width_Config getColumnWidthConfig();

	Linked_View_Components getLinkedViewComponent();

	/**
	 * The parent side covers merge rows where this component is the primary; the caller's
	 * predicate filters them.
	 */
	Iterator<View_Component_Merge> getParentBasedViewComponentMerge( BeanPredicate predicate );

	/**
	 * The child side covers merge rows where this component is the merged one.
	 */
	Iterator<View_Component_Merge> getChildBasedViewComponentMerge( BeanPredicate predicate );

	Iterator<View_Component_Merge> getSortedParentBasedViewComponentMerge();

	Iterator<View_Component_Merge> getParentViewComponentMerge();
}
