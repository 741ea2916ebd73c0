/*
 * Chain step that migrates pages during patch processing for applications where isCreator5App
 * holds. For each workflow page entity it looks up the ZCPage, and for pages not yet on the new
 * model it builds a PageMigrationBean and hands it to PageDataBean.handlePageMigration. Other
 * applications pass through unchanged.
 */
package com.zoho.creator.packages.command;

import com.adventnet.mfw.bean.BeanUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.appcreator.Workflow_Page;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCPage;
import com.zoho.creator.page.bean.PageDataBean;
import com.zoho.creator.page.bean.PageMigrationBean;

import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.chain.Context;
import org.apache.commons.chain.Filter;

public class AppConfig implements Filter 
{
	private static Logger logger = Logger.getLogger(AppConfig.class.getName());
	
	    @Override
	    public boolean execute(Context paramContext) throws Exception
	    {
	    	PatchContext mainContext = (PatchContext) paramContext;
	    	ZCApplication app = mainContext.getZCApplication();
	    	
			
				boolean isCreator5App = ZohoCreatorUtil.isCreator5App(app);
				// Elapsed times for each page and for the whole run are logged in milliseconds.
				if(isCreator5App)
				{
					long startTime = System.currentTimeMillis();
					logger.log(Level.INFO, "PAGES Migration started :: " + app.getApplicationName()+ " ===> " + startTime);
					List<Workflow_Page> htmlPages = app.getWorkflowPageEntitiesList();
					for(Workflow_Page htmlPage : htmlPages)
					{
						ZCPage pageMeta = app.getZCPage(htmlPage.getWorkflowPageId());
						// Only pages not yet on the new page model are migrated
						if(!pageMeta.isNewPages())
						{
						long pageTime = System.currentTimeMillis();
						logger.log(Level.INFO, "PAGE Migration started for :: {0} ",  pageMeta.getLinkName());
						// No exception is caught here, so a failing page migration propagates out
						// of execute and the remaining pages are not migrated.
						PageMigrationBean migBean = new PageMigrationBean();
						migBean.setAppLinkName(app.getApplicationLinkName());
						migBean.setPageLinkName(pageMeta.getLinkName());
						migBean.setPage(pageMeta);
						migBean.setPageEntity(pageMeta.getHtmlPageTable());
						migBean.setWorkflowPageEntity(pageMeta.getWorkflowPageTable());
						migBean.setSharedBy(mainContext.getSharedBy());
						// The bean carries both the HTML page table and the workflow page table
						// plus the sharing user, and is flagged as not yet migrated.
						migBean.setIsMigratedPage(false);
						// PageDataBean is looked up through BeanUtil once per migrated page.
						PageDataBean  pageDataBean =  (PageDataBean)BeanUtil.lookup("PageDataBean");
						pageDataBean.handlePageMigration(migBean);
						logger.log(Level.INFO, "PAGE Migration for :: {0} ended & time taken ::{1}", new Object[]{pageMeta.getLinkName(),(System.currentTimeMillis() - pageTime)});
						}
					}
					logger.log(Level.INFO, "PAGES Migration Ended :: {0} ===> {1}", new Object[]{app.getApplicationName(),(System.currentTimeMillis() - startTime)});
				}
	    	
	    	// Returning false lets the chain continue.
	    	return false;
		}

		public boolean postprocess(Context paramContext, Exception paramException) 
		{
			return false;
		}


}
