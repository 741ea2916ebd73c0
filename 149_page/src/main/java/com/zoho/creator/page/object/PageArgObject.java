/*
 * Gives callers a manager that adds, deletes or renames one page argument, choosing between two
 * strategies from a flag on the argument bean. Both inner managers read the page and argument name
 * from the enclosing object's argBean and pass them to a PageDataBean looked up through BeanUtil
 * on every call. getDataManager builds a fresh enclosing object for each request and sets argBean
 * before returning the manager.
 */
package com.zoho.creator.page.object;

import com.adventnet.mfw.bean.BeanUtil;
import com.zoho.creator.page.bean.PageArgsBean;
import com.zoho.creator.page.bean.PageDataBean;

public class PageArgObject {
	
	/**
	 * Set by getDataManager and read by both inner managers through their enclosing instance, so
	 * each manager acts on the bean it was created for.
	 */
	PageArgsBean argBean; 
	
	PageArgManager argManager;
	
	public interface PageArgManager 
	{
		public Boolean addArg() throws Exception;
		
		public Boolean deleteArg() throws Exception;

		public boolean renameArg() throws Exception;
	}

	/**
	 * Used when the bean's new-population flag is false; addArg passes no parameter type, and
	 * renameArg returns true without calling PageDataBean.
	 */
	class PageArgDBPopulationManager implements PageArgManager
	{

		@Override
		public Boolean addArg() throws Exception {
			PageDataBean pageDataBean = (PageDataBean) BeanUtil.lookup("PageDataBean");
			return pageDataBean.addArguments(argBean.getPage(),argBean.getArgName());
		}

		@Override
		public Boolean deleteArg() throws Exception {
			PageDataBean pageDataBean = (PageDataBean) BeanUtil.lookup("PageDataBean");
			return pageDataBean.deleteArgument(argBean.getPage(),argBean.getArgName());
		}

		@Override
		public boolean renameArg() throws Exception {
			return true;
		}
		
		
		
	}
	
	/**
	 * Used when the new-population flag is true; unlike the other manager it passes the parameter
	 * type when adding, and renames by parameter id.
	 */
	class PageArgFilePopulationManager implements PageArgManager
	{

		@Override
		public Boolean addArg() throws Exception {
			PageDataBean pageDataBean = (PageDataBean) BeanUtil.lookup("PageDataBean");
			return pageDataBean.addNewPageArg(argBean.getPage(), argBean.getArgName(),argBean.getParamType());
		}

		@Override
		public Boolean deleteArg() throws Exception {
			PageDataBean pageDataBean = (PageDataBean) BeanUtil.lookup("PageDataBean");
			return pageDataBean.deleteArgument(argBean.getPage(), argBean.getArgName());
		}

		@Override
		public boolean renameArg() throws Exception {
			PageDataBean pageDataBean = (PageDataBean) BeanUtil.lookup("PageDataBean");
			return pageDataBean.updateArgument(argBean.getPage(), argBean.getParamId(), argBean.getArgName());
		}
		
	}
	
	public static PageArgManager getDataManager(PageArgsBean argBean)
	{
		PageArgObject argObject = new PageArgObject();
		argObject.argBean = argBean;
		// The Boolean is unboxed here, so a null flag throws NullPointerException; true selects
		// the file-based manager and false selects the DB-based one.
		argObject.argManager = argBean.getIsNewPopulation().booleanValue() ? argObject.new PageArgFilePopulationManager() : argObject.new PageArgDBPopulationManager(); 
		return argObject.argManager;
	}
}
