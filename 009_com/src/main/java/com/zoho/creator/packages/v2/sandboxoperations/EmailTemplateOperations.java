/*
 * Exposes an application's email templates to package sandbox operations, where only listing and
 * install do work. getComponentsList reads the Service_Template rows of the service tied to the
 * application, and install hands the JSON to EmailTemplatePatch. rename and delete do nothing, and
 * getMetaData and getDiffContent return null, so callers get no tracking data or diff for this
 * type.
 */
package com.zoho.creator.packages.v2.sandboxoperations;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.creator.cda.access.db.CDACriteria;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.packages.v2.util.PackageConstants;
import com.zoho.creator.platform.metaobject.ZCService;
import com.zoho.creator.service.patches.EmailTemplatePatch;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class EmailTemplateOperations extends PatchOperations{

	@Override
	public void rename(JSONObject jsonObj) throws Exception
	{
		
	}

	@Override
	public void delete(JSONObject jsonObj) throws Exception
	{
		
	}
	
	@Override
	public List<Long> getComponentsList(PackageConstants.PackageComponentTypes packageComponentType, ZCApplication app) throws Exception
	{
		
		List<Long> list = new ArrayList<Long>();
		// The service is looked up by the application id, and its service id is the only filter of
		// the query.
		ZCService zcservice = (ZCService) MetaManagerBeanImpl.getInstance().getService(app.getApplicationId());
		SelectQuery  sq = new SelectQueryImpl(new Table("Service_Template"));
		sq.addSelectColumn(new Column("Service_Template", "SERVICE_TEMPLATE_ID"));
		sq.addSelectColumn(new Column("Service_Template", "SERVICE_ID"));
		sq.setCriteria(CDACriteria.get(new Column("Service_Template", "SERVICE_ID"), zcservice.getServiceId(),0));
		// Read without the cache. The result keeps only SERVICE_TEMPLATE_ID values in row order
		// and is empty when the service has no templates.
		DataObject dataObject= ZohoCreatorUtil.getPersistence().get(sq);
		Iterator<Row> rows = dataObject.getRows("Service_Template");
		while (rows.hasNext()) 
		{
			Row row = (Row) rows.next();
			Long id =(Long) row.get("SERVICE_TEMPLATE_ID");
			list.add(id);
			
		}
		return list;
	}
	
	@Override
	public List<TrackingMetaObject> getMetaData(PackageConstants.PackageComponentTypes packageComponentType, ZCApplication app) throws Exception
	{
		
		return null;
	}
	
	@Override
	public Map<String, String> getDiffContent(JSONObject json) throws Exception 
	{

		return null;
	}
	
	public void install(Long appId,String jsonString) throws Exception 
	{
		// The JSON string is passed unparsed, together with the application id.
		EmailTemplatePatch.install(appId, jsonString);
		
	}

}
