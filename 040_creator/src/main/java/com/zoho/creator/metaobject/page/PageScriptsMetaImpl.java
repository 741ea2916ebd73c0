/*
 * Loads, once at construction, every script row for one page together with its joined page rows
 * into a single entity dataset. All later lookups are answered from that in-memory set without
 * further queries. The flag passed at construction decides whether script ids are joined to
 * Workflow_Page or to Html_Page rows, so which page rows are present depends on it. Lookups by id,
 * by name or by predicate all search the same shared dataset.
 */
package com.zoho.creator.metaobject.page;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.zoho.creator.cda.access.db.CDACriteria;
import com.zoho.creator.entitymodel.BeanPredicate;
import com.zoho.creator.entitymodel.EntityConstructionException;
import com.zoho.creator.entitymodel.EntityDataSet;
import com.zoho.creator.entitymodel.appcreator.Html_Page;
import com.zoho.creator.entitymodel.appcreator.Page_Component;
import com.zoho.creator.entitymodel.appcreator.Page_Script;
import com.zoho.creator.entitymodel.appcreator.Workflow_Page;

import java.util.Iterator;

public class PageScriptsMetaImpl implements PageScriptsMeta {

	private EntityDataSet eds;
	
	/**
	 * Package-private factory. Each call runs the queries again and returns a separate snapshot of
	 * the page's scripts.
	 */
	static PageScriptsMeta getInstance(Long pageId,Boolean isNewPopulation) {
		return new PageScriptsMetaImpl(pageId,isNewPopulation);
	}
	
	private PageScriptsMetaImpl(Long pageId,Boolean isNewPopulation) {
		eds = fetchAllQueries(pageId,isNewPopulation);
	}
	
	private EntityDataSet fetchAllQueries(Long pageId,Boolean isNewPopulation){
		EntityDataSet eds = new EntityDataSet();
		SelectQuery selectQuery;
		try {
			// The Boolean is unboxed here, so a null flag throws NullPointerException. Both
			// branches query the same table with the same pageId filter on ZCPAGES_ID and differ
			// only in which page table SCRIPT_ID is joined to.
			if(isNewPopulation)
			{
				selectQuery = new SelectQueryImpl(new Table("Page_Script"));
				selectQuery.addJoin(new Join("Page_Script", "Workflow_Page",
						new String[] { "SCRIPT_ID" }, new String[] { "WORKFLOW_PAGE_ID" }, 1));
				selectQuery.addJoin(Workflow_Page.getReversedWorkflowPageIdJoin(2));
				selectQuery.addSelectColumn(new Column(null, "*"));
				selectQuery.setCriteria(CDACriteria.get(new Column("Page_Script", "ZCPAGES_ID"), pageId, 0));
			}else {
				selectQuery = new SelectQueryImpl(new Table("Page_Script"));
				selectQuery.addJoin(new Join("Page_Script", "Html_Page",
						new String[] { "SCRIPT_ID" }, new String[] { "HTML_PAGE_ID" }, 1));
				selectQuery.addJoin(Html_Page.getReversedHtmlPageIdJoin(2));
				selectQuery.addSelectColumn(new Column(null, "*"));
				selectQuery.setCriteria(CDACriteria.get(new Column("Page_Script", "ZCPAGES_ID"), pageId, 0));
			}
			// Filling may raise the checked EntityConstructionException. It is wrapped in an
			// unchecked exception so the private constructor and the factory need no throws
			// clause.
			eds.fill(selectQuery);
		}catch(EntityConstructionException e) {
			throw new RuntimeException(e);
		}
		return eds;
	}
	
	@Override
	public Page_Script getPageScriptEntity(Long scriptId) {
		return (Page_Script) eds.getEntity(Page_Script.scriptIdEqual(scriptId));
	}
	@Override
	public Iterator<Page_Script> getPageScriptEntity() {
		return  (Iterator<Page_Script>) eds.getEntities("Page_Script");
	}

	@Override
	public Iterator<Workflow_Page> getWorkFlowPageIterator() {
		return  (Iterator<Workflow_Page>) eds.getEntities("Workflow_Page");
	}
	
	@Override
	public Iterator<Html_Page> getHtmlPageEntities() {
		return eds.getEntities("Html_Page");
	}
	
	@Override
	public Iterator<Workflow_Page> getWorkFlowPageIterator(BeanPredicate predicate) {
		// The predicate is tested against the whole dataset, not only Workflow_Page rows, so it
		// must match only Workflow_Page entities for the cast to hold.
		return  (Iterator<Workflow_Page>) eds.getEntities(predicate);
	}

	@Override
	public Page_Component getScriptPageComponent(Long pageComponentId) {
		return (Page_Component) eds.getEntity(Page_Component.pageComponentIdEqual(pageComponentId));
	}

	@Override
	public Page_Component getScriptPageComponent(String componentName) {
		return (Page_Component) eds.getEntity(Page_Component.componentNameEqual(componentName));
	}

	@Override
	public Iterator<Page_Component> getPageComponentEntities() {
		return eds.getEntities("Page_Component");
	}
	
}
