/*
 * Handles page-parameter edits in a page builder. Each action resolves the application and page
 * from the link names bound into argBean, hands the add, rename, delete or bulk add to a manager
 * or bean, and writes a JSON status reply. The framework fills argBean through getModel, and every
 * action calls initArgBean before touching the manager. After a successful change, the page is
 * recorded as a draft update and its modified time is stamped for packaging. The add, rename and
 * bulk-add replies carry the refreshed parameter list from getParamList.
 */
package com.zoho.creator.page.action;

import com.adventnet.mfw.bean.BeanUtil;
import com.opensymphony.xwork2.ModelDriven;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.page.PageParam;
import com.zoho.creator.packages.util.AppUpdateManager;
import com.zoho.creator.packages.util.PackageConstants;
import com.zoho.creator.page.bean.PageArgsBean;
import com.zoho.creator.page.bean.PageDataBean;
import com.zoho.creator.page.bean.PageDraftBeanImpl;
import com.zoho.creator.page.dao.PageDraftDAO;
import com.zoho.creator.page.object.PageArgObject;
import com.zoho.creator.page.util.PageVariablesUtil;

import java.io.IOException;
import java.util.Iterator;
import java.util.logging.Level;

import org.json.JSONArray;
import org.json.JSONObject;

public class PageArgsEdit extends PageArgsBean implements ModelDriven<PageArgsBean>{

	/**
	 * Model object handed to the framework through ModelDriven; it holds the request-bound app and
	 * page link names, and initArgBean adds the resolved page and application to it.
	 */
	PageArgsBean argBean;
	
	/**
	 * Creates a new PageArgsBean on each call and replaces any earlier one, so nothing from a
	 * previous model carries over.
	 */
	@Override
	public PageArgsBean getModel() {
		argBean = new PageArgsBean();
		return argBean;
	}
	
	/**
	 * Looks up the application by argBean's app link name and the page within it by page link
	 * name, then stores both on argBean. If the application lookup returns null, the call on app
	 * throws, and the actions report the general alert.
	 */
	public void initArgBean() throws Exception
	{
		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		ZCApplication app = mmb.getApplication(argBean.getAppLinkName());
		
		argBean.setPage(app.getZCPage(argBean.getPageLinkName()));
		argBean.setApp(app);
	}
	
	/**
	 * Builds one JSON object per page parameter, in the iteration order of the page's parameter
	 * map. It re-runs initArgBean first, so it also works when called on its own.
	 */
	public JSONArray getParamList() throws Exception
	{
		initArgBean();
		JSONArray params = new JSONArray();
		Iterator<PageParam> itr = argBean.getPage().getPageParams().values().iterator();
		while(itr.hasNext())
		{
			PageParam param = itr.next();
			JSONObject paramObj = new JSONObject();
			
			paramObj.put("seqId", param.getSequenceId());
			paramObj.put("paramName", param.getParamName());
			paramObj.put("type", PageVariablesUtil.getDataTypeName(param.getDataType()));
			paramObj.put("typeId", param.getDataType());
			// The id is concatenated into a string, so the client receives it as text rather than
			// as a number.
			paramObj.put("paramId",""+param.getParamId());
			params.put(paramObj);
		}
		return params;
	}
	
	/**
	 * A false result from the manager is reported with the name-exists message key, and in that
	 * case the draft is not tracked and no time is stamped.
	 */
	public void addArg()
	{
		JSONObject resultObj = new JSONObject();
		try
		{
			initArgBean();
			PageArgObject.PageArgManager argDataManager = PageArgObject.getDataManager(argBean);
	        boolean result = argDataManager.addArg();
	        if(result) {
	        	// Only a successful change marks the page's draft as updated and stamps the page
	        	// component as modified within its application.
	        	PageDraftDAO pageDraftDAO = new PageDraftDAO();
	        	pageDraftDAO.setPage(argBean.getPage());
	        	PageDraftBeanImpl.trackPageUpdate(pageDraftDAO);
	        	
	        	AppUpdateManager.getInstance(argBean.getApp().getApplicationId()).updateModifiedTime(PackageConstants.PackageComponentType.PAGEC5,argBean.getPage().getPageId(),PackageConstants.PackageComponentStatus.MODIFIED.toString());
	        	resultObj.put("status",result);
	        	resultObj.put("statusMessage","Param added successfully");//No I18N
	        	resultObj.put("params",getParamList());
	        } else {
	        	resultObj.put("status",result);
	        	resultObj.put("statusMessage","zcpage.builder.editor.tab.variables.name.exists");//No I18N
	        }
		}
		catch(Exception e)
		{
			// Any failure, including one in initArgBean or getParamList, overwrites status with
			// false. For example, if getParamList throws after status was set to true, the reply
			// ends with status false and the general alert key.
			logger.log(Level.SEVERE,e.getMessage(),e);
			resultObj.put("status",Boolean.FALSE);
			resultObj.put("statusMessage","zc.page.builder.panelconfig.generalalert");//No I18N
		}
		finally
		{
			// The finally block writes whatever reply was built, whatever the outcome; a failure
			// to write is only logged.
			try
			{
				response.setContentType("application/json");
				response.getWriter().print(resultObj);
			}
			catch (IOException e)
			{
				logger.log(Level.SEVERE,e.getMessage(),e);
			}
		}
	}
	
	/**
	 * Follows the same flow as addArg but calls the manager's rename; on success the status is the
	 * literal true rather than the result variable.
	 */
	public void renameArg()
	{
		JSONObject resultObj = new JSONObject();
		try
		{
			initArgBean();
			PageArgObject.PageArgManager argDataManager = PageArgObject.getDataManager(argBean);
	        boolean result = argDataManager.renameArg();
	        
	        if(result) {
	        	PageDraftDAO pageDraftDAO = new PageDraftDAO();
	        	pageDraftDAO.setPage(argBean.getPage());
	        	PageDraftBeanImpl.trackPageUpdate(pageDraftDAO);
	        	
	        	AppUpdateManager.getInstance(argBean.getApp().getApplicationId()).updateModifiedTime(PackageConstants.PackageComponentType.PAGEC5,argBean.getPage().getPageId(),PackageConstants.PackageComponentStatus.MODIFIED.toString());
	        	resultObj.put("status",Boolean.TRUE);
	        	resultObj.put("statusMessage","Param renamed successfully");//No I18N
	        	resultObj.put("params",getParamList());
	        } else {
	        	resultObj.put("status",result);
	        	resultObj.put("statusMessage","zcpage.builder.editor.tab.variables.name.exists");//No I18N
	        }
		}
		catch(Exception e)
		{
			logger.log(Level.SEVERE,e.getMessage(),e);
			resultObj.put("status",Boolean.FALSE);
			resultObj.put("statusMessage","zc.page.builder.panelconfig.generalalert");//No I18N
		}
		finally
		{
			try
			{
				response.setContentType("application/json");
				response.getWriter().print(resultObj);
			}
			catch (IOException e)
			{
				logger.log(Level.SEVERE,e.getMessage(),e);
			}
		}
	}
	
	/**
	 * Writes a JSON reply only when an exception occurs, so a successful delete leaves the body
	 * empty. The manager's delete result is not checked, so draft tracking and the time stamp
	 * follow whenever the delete call returns.
	 */
	public void deleteArg()
	{
		try
		{
			initArgBean();
			PageArgObject.PageArgManager argDataManager = PageArgObject.getDataManager(argBean);
	        argDataManager.deleteArg();
	        
	        PageDraftDAO pageDraftDAO = new PageDraftDAO();
        	pageDraftDAO.setPage(argBean.getPage());
        	PageDraftBeanImpl.trackPageUpdate(pageDraftDAO);
        	AppUpdateManager.getInstance(argBean.getApp().getApplicationId()).updateModifiedTime(PackageConstants.PackageComponentType.PAGEC5,argBean.getPage().getPageId(),PackageConstants.PackageComponentStatus.MODIFIED.toString());
		}
		catch(Exception e)
		{
			logger.log(Level.SEVERE,e.getMessage(),e);
			try
			{
				JSONObject resultObj = new JSONObject();
				resultObj.put("status",Boolean.FALSE);
				resultObj.put("statusMessage","zc.page.builder.panelconfig.generalalert");//No I18N
				response.setContentType("application/json");
				response.getWriter().print(resultObj);
			}
			catch (IOException ioe)
			{
				logger.log(Level.SEVERE,ioe.getMessage(),ioe);
			}
		}
	}

	/**
	 * Adds several parameters at once from the argsList request parameter, parsed as a JSON array.
	 * Malformed or missing JSON throws and produces the general alert reply.
	 */
	public void addPageArgs() {
		JSONObject resultObj = new JSONObject();
		try 
		{
			initArgBean();
			JSONArray paramArray = new JSONArray(request.getParameter("argsList")); // No I18N
			// PageDataBean is fetched from the bean registry by name and cast. If bulkAddPageArgs
			// returns false, the reply uses the same name-exists key as a single add.
			PageDataBean pageDataBean = (PageDataBean)BeanUtil.lookup("PageDataBean"); // No I18N
			boolean result = pageDataBean.bulkAddPageArgs(argBean.getPage(), paramArray);
			if(result) {
	        	PageDraftDAO pageDraftDAO = new PageDraftDAO();
	        	pageDraftDAO.setPage(argBean.getPage());
	        	PageDraftBeanImpl.trackPageUpdate(pageDraftDAO);
	        	
	        	AppUpdateManager.getInstance(argBean.getApp().getApplicationId()).updateModifiedTime(PackageConstants.PackageComponentType.PAGEC5,argBean.getPage().getPageId(),PackageConstants.PackageComponentStatus.MODIFIED.toString());
	        	resultObj.put("status",result);
	        	resultObj.put("statusMessage","Param added successfully");//No I18N
	        	resultObj.put("params",getParamList());
	        } else {
	        	resultObj.put("status",result);
	        	resultObj.put("statusMessage","zcpage.builder.editor.tab.variables.name.exists");//No I18N
	        }
		} 
        catch(Exception e)
		{
			logger.log(Level.SEVERE,e.getMessage(),e);
			resultObj.put("status",Boolean.FALSE);
			resultObj.put("statusMessage","zc.page.builder.panelconfig.generalalert");//No I18N
		}
		finally
		{
			try
			{
				response.setContentType("application/json");
				response.getWriter().print(resultObj);
			}
			catch (IOException e)
			{
				logger.log(Level.SEVERE,e.getMessage(),e);
			}
		}
	}
}
