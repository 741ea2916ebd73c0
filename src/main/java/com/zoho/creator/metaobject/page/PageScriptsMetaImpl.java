/*
 * Loads the scripts of one page and their linked page entities into an EntityDataSet when the
 * instance is created, then serves entities from it by type, by id or name, or by predicate. Which
 * page table is joined depends on isNewPopulation: Workflow_Page when true, Html_Page otherwise.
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

public class PageScriptsMetaImpl implements PageScriptsMeta
{
	private final EntityDataSet eds;

	/**
	 * The only way to create an instance from outside, since the constructor is private; each call
	 * runs a fresh query.
	 */
	static PageScriptsMeta getInstance(Long pageId, Boolean isNewPopulation)
	{
		return new PageScriptsMetaImpl(pageId, isNewPopulation);
	}

	private PageScriptsMetaImpl(Long pageId, Boolean isNewPopulation)
	{
		eds = fetchAllQueries(pageId, isNewPopulation);
	}

	private EntityDataSet fetchAllQueries(Long pageId, Boolean isNewPopulation)
	{
		EntityDataSet eds = new EntityDataSet();

		try
		{
			// Both branches read Page_Script rows for this page id and differ only in which page
			// table they join through SCRIPT_ID.
			if (isNewPopulation)
			{
				SelectQuery selectQuery = new SelectQueryImpl(new Table("Page_Script"));

				// Script ids are matched to workflow page ids, so each script pulls in its
				// Workflow_Page row; a second join built by Workflow_Page extends from there.
				selectQuery.addJoin(new Join("Page_Script", "Workflow_Page", new String[]{"SCRIPT_ID"}, new String[]{"WORKFLOW_PAGE_ID" }, 1));
				selectQuery.addJoin(Workflow_Page.getReversedWorkflowPageIdJoin(2));

				selectQuery.addSelectColumn(new Column(null, "*"));
				selectQuery.setCriteria(ZCCriteria.get(new Column("Page_Script", "ZCPAGES_ID"), pageId, 0));

				eds.fill(selectQuery);
			}
			else
			{
				SelectQuery selectQuery = new SelectQueryImpl(new Table("Page_Script"));

				// Same shape as the branch above, but linking scripts to Html_Page rows by id.
				selectQuery.addJoin(new Join("Page_Script", "Html_Page", new String[]{"SCRIPT_ID" }, new String[]{ "HTML_PAGE_ID"}, 1));
				selectQuery.addJoin(Html_Page.getReversedHtmlPageIdJoin(2));

				selectQuery.addSelectColumn(new Column(null, "*"));
				selectQuery.setCriteria(ZCCriteria.get(new Column("Page_Script", "ZCPAGES_ID"), pageId, 0));

				eds.fill(selectQuery);
			}

		}
		catch (EntityConstructionException e)
		{
			// A failure to build entities is rethrown unchecked, so the constructor and
			// getInstance fail rather than return a partial data set.
			throw new RuntimeException(e);
		}
		return eds;
	}

	@Override
	public Page_Script getPageScriptEntity(Long scriptId)
	{
		// Finds the script with the given id by predicate match over the loaded entities.
		return (Page_Script) eds.getEntity(Page_Script.scriptIdEqual(scriptId));
	}

	@Override
	public Iterator<Page_Script> getPageScriptEntity()
	{
		return eds.getEntities("Page_Script");
	}

	@Override
	public Iterator<Workflow_Page> getWorkFlowPageIterator()
	{
		return eds.getEntities("Workflow_Page");
	}

	@Override
	public Iterator<Html_Page> getHtmlPageEntities()
	{
		return eds.getEntities("Html_Page");
		
	}

	@Override
	public Iterator<Workflow_Page> getWorkFlowPageIterator(BeanPredicate predicate)
	{
		// Returns all loaded entities matching the caller's predicate, where getEntity returns
		// only one.
		return eds.getEntities(predicate);
	}

	@Override
	public Page_Component getScriptPageComponent(Long pageComponentId)
	{
		// Searches the loaded set by component id; the overload below does the same by component
		// name.
		return (Page_Component) eds.getEntity(Page_Component.pageComponentIdEqual(pageComponentId));
	}

	@Override
	public Page_Component getScriptPageComponent(String componentName)
	{
		return (Page_Component) eds.getEntity(Page_Component.componentNameEqual(componentName));
	}

	@Override
	public Iterator<Page_Component> getPageComponentEntities()
	{
		return eds.getEntities("Page_Component");
	}
}
