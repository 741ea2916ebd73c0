/*
 * Supplies report rendering data by delegating to a ViewOperation. The static getDao factories
 * build an instance with or without a parent view. getDataMap asks the operation for its map on
 * the first call and then reuses it.
 */
package com.zoho.creator.live.dao;

import com.zoho.creator.live.report.operation.ViewOperation;
import com.zoho.creator.live.request.ViewAttribute;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCView;
import com.zoho.creator.metaobject.instance.ZCForm;

import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

public class ViewDao implements RendererDao{

	private static Logger logger=Logger.getLogger(ViewDao.class.getName());
	private ZCView view=null;
	private ZCView parentView=null;
	private ZCForm form=null;
	private ZCApplication app=null;
	private ViewAttribute viewAttr=null;
	private HttpServletRequest request=null;
	private int viewType=1;
	private DataMap dataMap=null;
	private ViewOperation operation=null;
	
	ViewDao(ViewOperation operation){
		this.operation=operation;
	}

	ViewDao(ViewOperation operation,ZCView parentView){
		this.operation=operation;
		this.parentView=parentView;
	}
	public static ViewDao getDao(ViewOperation operationAPI){
		return new ViewDao(operationAPI);
	}
	public static ViewDao getDao(ViewOperation operationAPI,ZCView parentView){
		return new ViewDao(operationAPI,parentView);
	}
	
	/**
	 * The map is fetched from the operation only while the cached value is null, so later changes
	 * in the operation are not seen.
	 */
	public DataMap getDataMap() throws Exception {
		if(dataMap==null){
			dataMap=operation.getDataMap();
		}
		return dataMap;
	}

}
