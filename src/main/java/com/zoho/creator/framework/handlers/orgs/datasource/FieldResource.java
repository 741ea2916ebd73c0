/*
 * Exposes the fields of the data source named by the parent "datasource" path segment. fetchAll
 * returns each field's complete JSON, or an empty list when the data source reports no fields
 * available. fetch returns one field's link name with its options. Any failure is logged and
 * returned as GENERAL_ERROR.
 */
package com.zoho.creator.framework.handlers.orgs.datasource;

import com.zoho.creator.entitymodel.appcreator.Integration_Service_Module_Field;
import com.zoho.creator.iengine.dao.datasource.ZCDataSource;
import com.zoho.creator.iengine.dao.datasource.ZCDataSourceField;
import com.zoho.iam.rest.ICRESTResourceHandler;
import com.zoho.iam.rest.ICRESTUri;
import com.zoho.iam.rest.exception.ICRESTErrorCode;
import com.zoho.iam.rest.exception.ICRESTException;
import com.zoho.iam.rest.representation.DefaultResourceObject;
import com.zoho.iam.rest.representation.ResourceObject;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

public class FieldResource extends ICRESTResourceHandler
{
	private static final Logger LOGGER = Logger.getLogger(ReferencesResource.class.getName());

	public List<ResourceObject> fetchAll(ICRESTUri uri) throws ICRESTException
	{
		List<ResourceObject> resultObjList = new ArrayList<ResourceObject>();
		
		String datasourceLinkName = (String) uri.getResourceIdentifer("datasource");
		
		try 
		{
			ZCDataSource datasource = ZCDataSource.getInstance(datasourceLinkName);
			
			// When fields are not available the empty list is returned, not an error.
			if (datasource.isFieldsAvailable()) 
			{
				JSONArray fields = new JSONArray();
				// Fields are first gathered into a JSONArray, then each element is wrapped as its
				// own resource, in the order getFields yields them.
				for (ZCDataSourceField field : datasource.getFields())
				{
					fields.put(field.getCompleteJSON());
				}
				for(int i = 0; i < fields.length(); i++)
				{
					resultObjList.add(new DefaultResourceObject(fields.getJSONObject(i)));
				}
			}
			
			return resultObjList;
		} 
		catch (Exception exception) 
		{
			LOGGER.log(Level.SEVERE, "Error occured while fetching fields", exception);
			ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
			throw icrestException;
		}
	}
	
	@Override
	public ResourceObject fetch(ICRESTUri uri, String fieldLinkName) throws ICRESTException
	{
		String datasourceLinkName = (String) uri.getResourceIdentifer("datasource");
		ZCDataSource datasource;
		try 
		{
			datasource = ZCDataSource.getInstance(datasourceLinkName);
			ZCDataSourceField datasourceField = datasource.getFieldForLinkName(fieldLinkName);
			JSONObject fieldInfo= new JSONObject();
			// The link name is the requested one echoed back; only the options come from the
			// looked-up field.
			fieldInfo.put("linkName", fieldLinkName);
			fieldInfo.put("option", datasourceField.getFieldOptions());
			return new DefaultResourceObject(fieldInfo);
		} 
		catch (Exception exception) 
		{
			LOGGER.log(Level.SEVERE, "Error occured while fetching field options", exception);
			ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
			throw icrestException;
		}
	}
}
