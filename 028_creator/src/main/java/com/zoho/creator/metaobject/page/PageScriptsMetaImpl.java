/*
 * Loads a page's scripts in one query into an EntityDataSet and serves every lookup and iterator
 * from that in-memory set. Page_Script is joined to Workflow_Page and to a further join that
 * Workflow_Page supplies. The set is filled once in the constructor and only read afterwards, so
 * results reflect the database at construction time.
 */
package com.zoho.creator.metaobject.page;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.entitymodel.BeanPredicate;
import com.zoho.creator.entitymodel.EntityConstructionException;
import com.zoho.creator.entitymodel.EntityDataSet;
import com.zoho.creator.entitymodel.appcreator.Html_Page;
import com.zoho.creator.entitymodel.appcreator.Page_Component;
import com.zoho.creator.entitymodel.appcreator.Page_Script;
import com.zoho.creator.entitymodel.appcreator.Workflow_Page;

import java.util.Iterator;

public class PageScriptsMetaImpl implements PageScriptsMeta {
	
	static PageScriptsMeta getInstance(Long pageId) {
		return new PageScriptsMetaImpl(pageId);
	}
	
	private final EntityDataSet eds;
	
	private PageScriptsMetaImpl(Long pageId) {
		// getInstance throws an unchecked RuntimeException if the entities cannot be built.
		this.eds = fetchAllQueries(pageId);
	}
	
	private EntityDataSet fetchAllQueries(Long pageId) {
		EntityDataSet eds = new EntityDataSet();
		try {
			SelectQuery selectQuery = new SelectQueryImpl(new Table("Page_Script"));
			// Each script's SCRIPT_ID is matched to a workflow page's WORKFLOW_PAGE_ID.
			selectQuery.addJoin(new Join("Page_Script", "Workflow_Page", new String[] { "SCRIPT_ID" }, new String[] { "WORKFLOW_PAGE_ID" }, 1));
			selectQuery.addJoin(Workflow_Page.getReversedWorkflowPageIdJoin(2));
			selectQuery.addSelectColumn(new Column(null, "*"));
			// Rows are filtered on Page_Script.ZCPAGES_ID, so the id passed in must match that
			// column.
			selectQuery.setCriteria(ZCCriteria.get(new Column("Page_Script", "ZCPAGES_ID"), pageId, 0));
			eds.fill(selectQuery);
			return eds;
		} catch (EntityConstructionException e) {
			throw new RuntimeException(e);
		}
	}
	
	@Override
	public Page_Script getPageScriptEntity(Long scriptId) {
		return (Page_Script) eds.getEntity(Page_Script.scriptIdEqual(scriptId));
	}
	
	@Override
	public Iterator<Page_Script> getPageScriptEntity() {
		return eds.getEntities("Page_Script");
	}
	
	@Override
	public Iterator<Workflow_Page> getWorkFlowPageIterator() {
		return eds.getEntities("Workflow_Page");
	}
	
	@Override
	public Iterator<Html_Page> getHtmlPageEntities() {
		return eds.getEntities("Html_Page");
	}
	
	@Override
	public Iterator<Workflow_Page> getWorkFlowPageIterator(BeanPredicate predicate) {
		// Filters the whole loaded set by the predicate, not only the Workflow_Page entities.
		return eds.getEntities(predicate);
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
