/*
 * Moves the application's older workflow pages to the newer page format. For each workflow page
 * entity it loads the page metadata and skips pages already flagged as new. For each remaining
 * page it fills a PageMigrationBean with link names, page and entity tables and the scope id, then
 * passes it to the PageDataBean found through BeanUtil. The time taken per page and in total is
 * logged.
 */
package com.zoho.creator.migration.command;

import com.adventnet.mfw.bean.BeanUtil;
import com.zoho.creator.entitymodel.appcreator.Workflow_Page;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCPage;
import com.zoho.creator.migration.runner.CreatorFiveMigrationBean;
import com.zoho.creator.page.bean.PageDataBean;
import com.zoho.creator.page.bean.PageMigrationBean;

import java.util.List;
import java.util.logging.Level;

public class PageMigration implements ModuleMigration
{

	@Override
	public boolean execute(CreatorFiveMigrationBean.ApplicationContext context) throws Exception
	{
		long startTime=System.currentTimeMillis();
		ZCApplication app=context.getApplication();
		LOGGER.log(Level.INFO,"PAGES Migration started :: "+app.getApplicationName()+" ===> "+startTime);
		List<Workflow_Page> htmlPages=app.getWorkflowPageEntitiesList();
		for(Workflow_Page htmlPage:htmlPages)
		{
			ZCPage pageMeta= app.getZCPage(htmlPage.getWorkflowPageId());
			// Only pages not yet marked as new pages are migrated, so running this again skips
			// pages already converted.
			if(!pageMeta.isNewPages())
			{
				long pageTime=System.currentTimeMillis();
				LOGGER.log(Level.INFO,"PAGE Migration started for :: "+pageMeta.getLinkName());
				PageMigrationBean migBean=new PageMigrationBean();
				migBean.setAppLinkName(app.getApplicationLinkName());
				migBean.setPageLinkName(pageMeta.getLinkName());
				migBean.setPage(pageMeta);
				migBean.setPageEntity(pageMeta.getHtmlPageTable());
				migBean.setWorkflowPageEntity(pageMeta.getWorkflowPageTable());
				// The scope id is passed as its string form, for example 12345 becomes "12345".
				migBean.setSharedBy(context.getScopeId()+"");
				migBean.setIsMigratedPage(Boolean.FALSE);
				// The bean is looked up again for every page that is migrated.
				PageDataBean pageDataBean = (PageDataBean) BeanUtil.lookup("PageDataBean");
				pageDataBean.handlePageMigration(migBean);
				LOGGER.log(Level.INFO,"PAGE Migration for :: "+pageMeta.getLinkName()+"ended & time taken ::"+(System.currentTimeMillis()-pageTime));
			}
		}
		LOGGER.log(Level.INFO,"PAGES Migration Ended :: "+context.getApplication().getApplicationName()+" ===> "+(System.currentTimeMillis()-startTime));
		// Returning false lets the chain go on to the next migration command.
		return false;
	}

}
