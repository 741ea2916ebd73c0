/*
 * Read-only view over the scripts of one page and the page, component and workflow rows loaded
 * with them. Single lookups by id or name return one entity. The plural forms return iterators
 * over every loaded row of that kind, and the predicate form filters the loaded rows.
 */
package com.zoho.creator.metaobject.page;

import com.zoho.creator.entitymodel.BeanPredicate;
import com.zoho.creator.entitymodel.appcreator.Html_Page;
import com.zoho.creator.entitymodel.appcreator.Page_Component;
import com.zoho.creator.entitymodel.appcreator.Page_Script;
import com.zoho.creator.entitymodel.appcreator.Workflow_Page;

import java.util.Iterator;

public interface PageScriptsMeta {
	public Page_Script getPageScriptEntity(Long scriptId);
	
	public Iterator<Page_Script> getPageScriptEntity();
	
	public Iterator<Workflow_Page> getWorkFlowPageIterator();

	public Iterator<Html_Page> getHtmlPageEntities();
	
	public Iterator<Workflow_Page> getWorkFlowPageIterator(BeanPredicate predicate);
	
	public Page_Component getScriptPageComponent(Long pageComponentId);
	public Page_Component getScriptPageComponent(String componentName);
	public Iterator<Page_Component> getPageComponentEntities();
	
}
