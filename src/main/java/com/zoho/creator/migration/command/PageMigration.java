/*
 * Migrates the HTML pages of one application. For each workflow page entity it loads the ZCPage
 * metadata and skips pages already flagged as new pages. For the rest it fills a PageMigrationBean
 * with the app and page link names, the page object, its HTML and workflow page tables, and the
 * scope id as sharer. It then passes the bean to the PageDataBean service looked up by name. Start
 * and end times are logged per page and for the whole run, and the method always returns false.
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
	public boolean execute(CreatorFiveMigrationBean.ApplicationContext migrationContext) throws Exception {
		long startTime = System.currentTimeMillis();
		ZCApplication app = migrationContext.getApplication();
		LOGGER.log(Level.INFO, "PAGES Migration started :: "+app.getApplicationName()+" ===> "+ startTime);
		List<Workflow_Page> htmlPages = app.getWorkflowPageEntitiesList();
		for   (Workflow_Page htmlPage : htmlPages) 
		{
			ZCPage pageMeta = app.getZCPage(htmlPage.getWorkflowPageId());
			boolean isNewPageEnabled = pageMeta.isNewPages();
			// Only pages not yet on the new page model are migrated, so pages that are already
			// converted are not touched again.
			if(!isNewPageEnabled) 
			{
				long pageTime = System.currentTimeMillis();
				LOGGER.log(Level.INFO, "PAGE Migration started for :: "+pageMeta.getLinkName());
				PageMigrationBean migBean = new PageMigrationBean();
				migBean.setAppLinkName(app.getApplicationLinkName());
				migBean.setPageLinkName(pageMeta.getLinkName());
				migBean.setPage(pageMeta);
				migBean.setPageEntity(pageMeta.getHtmlPageTable());
				migBean.setWorkflowPageEntity(pageMeta.getWorkflowPageTable());
				// The scope id is passed as a string by concatenating it with an empty string.
				migBean.setSharedBy(""+migrationContext.getScopeId());
				migBean.setIsMigratedPage(false);
				// The service is looked up again on every loop pass, through BeanUtil by the name
				// "PageDataBean", and cast to its concrete type.
				com.zoho.creator.page.bean.PageDataBean pageDataBean = (com.zoho.creator.page.bean.PageDataBean)BeanUtil.lookup("PageDataBean");
				pageDataBean.handlePageMigration(migBean);
				LOGGER.log(Level.INFO, "PAGE Migration for :: "+pageMeta.getLinkName()+ "ended & time taken ::"+ (System.currentTimeMillis()-pageTime));
			}
		}
		LOGGER.log(Level.INFO, "PAGES Migration Ended :: "+migrationContext.getApplication().getApplicationName()+" ===> "+ (System.currentTimeMillis()-startTime));		
		
		
		// Returns false regardless of how many pages were migrated; errors from
		// handlePageMigration propagate out of the loop and stop later pages.
		return false;
	}

}
