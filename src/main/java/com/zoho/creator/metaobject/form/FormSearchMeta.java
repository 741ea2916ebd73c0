/*
 * Read-only view of a form's search layouts and their components, either all of them or filtered
 * by layout id or by a caller-supplied predicate.
 */
package com.zoho.creator.metaobject.form;

import com.zoho.creator.entitymodel.BeanPredicate;
import com.zoho.creator.entitymodel.appcreator.Search_Layout;
import com.zoho.creator.entitymodel.appcreator.Search_Layout_Component;

import java.util.Iterator;

public interface FormSearchMeta {

	public Iterator<Search_Layout> getSearchLayoutEntities();

	public Iterator<Search_Layout_Component> getSearchLayoutComponentEntities();

	public Iterator<Search_Layout_Component> getSearchLayoutComponentEntities(Long layoutId);

	public Iterator<Search_Layout_Component> getSearchLayoutComponentEntities(BeanPredicate predicate);
}
