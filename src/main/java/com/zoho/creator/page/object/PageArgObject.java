/*
 * Wraps a page-argument bean in a manager whose add, delete and rename calls each look up the
 * PageDataBean service and pass it the bean's page with its argument name, type or id.
 * getDataManager builds the outer object, stores the bean in its field, and only then creates the
 * inner manager, which reads that field on every call.
 */
package com.zoho.creator.page.object;

import com.adventnet.mfw.bean.BeanUtil;
import com.zoho.creator.page.bean.PageArgsBean;
import com.zoho.creator.page.bean.PageDataBean;

public class PageArgObject
{
	public static interface PageArgManager
	{
		public Boolean addArg()throws Exception; 
	
		public Boolean deleteArg()throws Exception; 
	
		public boolean renameArg()throws Exception; 
	}
	
	PageArgsBean argBean;
	
	class PageArgFilePopulationManager implements PageArgManager
	{
		public Boolean addArg()throws Exception
		{
			PageDataBean pageDataBean = (PageDataBean) BeanUtil.lookup("PageDataBean");
			return pageDataBean.addNewPageArg(argBean.getPage(),argBean.getArgName(),argBean.getParamType());
		}
	
		public Boolean deleteArg() throws Exception
		{
			PageDataBean pageDataBean = (PageDataBean) BeanUtil.lookup("PageDataBean");
			return pageDataBean.deleteArgument(argBean.getPage(),argBean.getArgName());
		}
	
		public boolean renameArg() throws Exception
		{
			PageDataBean pageDataBean = (PageDataBean) BeanUtil.lookup("PageDataBean");
			return pageDataBean.updateArgument(argBean.getPage(),argBean.getParamId(),argBean.getArgName());
		}
	}
	
	PageArgManager argManager;
	
	public static PageArgManager getDataManager(PageArgsBean argBean)
	{
		PageArgObject argObject = new PageArgObject();
		
		argObject.argBean = argBean;
		// The inner class is non-static, so it is created through argObject and reads the argBean
		// assigned just above.
		argObject.argManager = argObject.new PageArgFilePopulationManager();
		return argObject.argManager;
	}
}
