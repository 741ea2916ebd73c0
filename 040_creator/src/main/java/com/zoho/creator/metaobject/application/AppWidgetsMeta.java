/*
 * Read access to an application's widget rows, either all of them or those matching a
 * caller-supplied BeanPredicate.
 */
package com.zoho.creator.metaobject.application;

import com.zoho.creator.entitymodel.BeanPredicate;
import com.zoho.creator.entitymodel.appcreator.Application_Widgets;

import java.util.Iterator;

public interface AppWidgetsMeta {

	Iterator<Application_Widgets> getWidgetsEntities();

	Iterator<Application_Widgets> getWidgetsEntities(BeanPredicate predicate);

	Application_Widgets getWidgetEntity(BeanPredicate predicate);

}
