/*
 * Converts records between label-keyed JSON used by the caller and the API field names of a
 * Salesforce module. It also builds the SOQL SELECT text for listing, searching, id lookup, report
 * and edit views, and hands it to SalesforceIntegrator. Every operation reads its field mapping,
 * paging range and search values from the moduleQuery given at construction, and reads identifier
 * and field types from its datasource. Read results are reshaped into a JSON array of objects
 * keyed by label, with the identifier kept under its API name. Any exception is caught and turned
 * into a FAILURE response with a generic support message, so callers check status rather than
 * catch.
 */
package com.zoho.creator.iengine.adapter;

import com.zoho.creator.deluge.services.connection.IntegrationUtil;
import com.zoho.creator.iengine.constants.APIConstants;
import com.zoho.creator.iengine.dao.datasource.ZCDataSource;
import com.zoho.creator.iengine.dto.IntegResponseInfo;
import com.zoho.creator.iengine.handler.ResponseHandler;
import com.zoho.creator.iengine.integrator.SalesforceIntegrator;
import com.zoho.creator.iengine.module.manager.ModuleManager;
import com.zoho.creator.iengine.query.ServiceModuleQuery;
import com.zoho.creator.iengine.util.AdapterUtil;
import com.zoho.creator.iengine.util.CommonUtil;

import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SalesforceAdapter implements ModuleManager      
{
	private static Logger logger = Logger.getLogger(SalesforceAdapter.class.getName());
	/**
	 * Pattern handed to AdapterUtil in both directions; only fields of type 10 are converted with
	 * it.
	 */
	private static final String SALESFORCE_DATE_FORMAT = "yyyy-MM-dd";
	/**
	 * Operator for number, date and type 7 fields, whose search values go unquoted inside
	 * parentheses.
	 */
	private static final String IN = "IN";
	/**
	 * Operator for all other field types, wrapped as '%value%' for a substring match.
	 */
	private static final String LIKE = "LIKE";
	private ServiceModuleQuery moduleQuery;
	/**
	 * Taken once from moduleQuery; fieldValueTransformation falls back to AdapterUtil when it is
	 * null, but the query methods dereference it directly.
	 */
	private ZCDataSource datasource;
	
	public SalesforceAdapter(ServiceModuleQuery moduleQuery)
	{
		this.moduleQuery = moduleQuery;
		this.datasource = this.moduleQuery.getDatasource();
	}
	
	@Override
	public IntegResponseInfo addRecord(JSONObject paramObj) throws Exception            
	{
		// Each incoming label key is replaced by its API name here. For example, {"Label":"x"}
		// becomes {"api_name":"x"}.
		JSONObject actualDataJsonObj = new JSONObject();
		IntegResponseInfo responseInfo = new IntegResponseInfo();
		try
		{
			Iterator paramObjIter = paramObj.keys();
			while (paramObjIter.hasNext())
			{
				String labelName = (String) paramObjIter.next();
				String apiLinkName = moduleQuery.getApiLinkNameForLabelName(labelName);
				if(CommonUtil.isNotEmpty(paramObj.get(labelName)))
				{
					// The value is stored before transforming because fieldValueTransformation
					// reads it back from actualDataJsonObj under apiLinkName and overwrites it in
					// place.
					actualDataJsonObj.put(apiLinkName, paramObj.get(labelName));
					if(moduleQuery.isValueTransformationNeeded())
					{ 
						fieldValueTransformation(apiLinkName , actualDataJsonObj , true);	
					}
				}
				else 
				{
					// Empty values are sent as an explicit JSON null rather than left out.
					actualDataJsonObj.put(apiLinkName, JSONObject.NULL);
				}
				
			}
			SalesforceIntegrator salesforceIntegrator = SalesforceIntegrator.getInstance(moduleQuery);            
			responseInfo = salesforceIntegrator.createModuleRecord(actualDataJsonObj);
			logger.log(Level.SEVERE, "SALESFORCE ADD RECORD LOG :::  {0}  :::  ", new Object[] { responseInfo.getLogInfo().toString() }); 
		}
		catch (Exception e)
		{
			logger.log(Level.SEVERE, "SALESFORCE ADD RECORD FAILED  :::  " + e.getMessage() + "  :::  ", e);
			responseInfo.setResponseStatus(ResponseHandler.ResponseStatus.FAILURE);
			responseInfo.setMessage(IntegrationUtil.ERROR_MESSAGE_CONTACT_SUPPORT);
		}
		return responseInfo;
	}
	
	@Override
	public IntegResponseInfo updateRecord(JSONObject paramObj) throws Exception          
	{
		// Same label-to-API mapping and forward transformation as addRecord; only the integrator
		// call differs.
		JSONObject actualDataJsonObj = new JSONObject();
		IntegResponseInfo responseInfo = new IntegResponseInfo();
		try
		{
			Iterator paramObjIter = paramObj.keys();
			while (paramObjIter.hasNext())
			{
				String labelName = (String) paramObjIter.next();
				String apiLinkName = moduleQuery.getApiLinkNameForLabelName(labelName);
				if(CommonUtil.isNotEmpty(paramObj.get(labelName)))
				{
					actualDataJsonObj.put(apiLinkName, paramObj.get(labelName));
					if(moduleQuery.isValueTransformationNeeded())
					{ 
						fieldValueTransformation(apiLinkName , actualDataJsonObj , true);	
					}
				}
				else 
				{
					actualDataJsonObj.put(apiLinkName, JSONObject.NULL);
				}
			}
			SalesforceIntegrator salesforceIntegrator = SalesforceIntegrator.getInstance(moduleQuery);             
			responseInfo = salesforceIntegrator.updateModuleRecord(actualDataJsonObj);
			logger.log(Level.SEVERE, "SALESFORCE UPDATE RECORD LOG :::  {0}  :::  ", new Object[] { responseInfo.getLogInfo().toString() }); 
		}
		catch (Exception e)
		{
			logger.log(Level.SEVERE, "SALESFORCE UPDATE RECORD FAILED  :::  " + e.getMessage() + "  :::  ", e);
			responseInfo.setResponseStatus(ResponseHandler.ResponseStatus.FAILURE);
			responseInfo.setMessage(IntegrationUtil.ERROR_MESSAGE_CONTACT_SUPPORT);
		}
		return responseInfo;
	}
	@Override
	public IntegResponseInfo getRecords() throws Exception               
	{
		// Paging comes from moduleQuery's range. For example, fields [Name, Phone], identifier Id,
		// 20 objects from index 40 give "SELECT Name,Phone,Id FROM Module LIMIT 20 OFFSET 40".
		IntegResponseInfo responseInfo = new IntegResponseInfo();
		try 
		{
			List<String> reqApiLinkNames = moduleQuery.getApiLinkNames();
			// The identifier is appended last so every formatted record also carries it. The add
			// acts on the list returned by getApiLinkNames.
			reqApiLinkNames.add(datasource.getIdentifierField().getApiLinkName());     
			String columnList = String.join(",", reqApiLinkNames);
			String query = "SELECT "+columnList+" FROM "+moduleQuery.getModuleApiLinkName()+" LIMIT "+moduleQuery.getRange().getNumOfObjects()+" OFFSET "+moduleQuery.getRange().getStartIndex();      
			SalesforceIntegrator salesforceIntegrator = SalesforceIntegrator.getInstance(moduleQuery);
			responseInfo = salesforceIntegrator.fetchModuleRecords(query);
			// The return value is unused because getFormatterResponse rewrites responseInfo's
			// status and data in place.
			getFormatterResponse(responseInfo,reqApiLinkNames);
		}
		catch (Exception e) 
		{
			responseInfo.setResponseStatus(ResponseHandler.ResponseStatus.FAILURE);
			responseInfo.setMessage(IntegrationUtil.ERROR_MESSAGE_CONTACT_SUPPORT);
			logger.log(Level.SEVERE, "SALESFORCE GET RECORDS FAILED  :::  " + e.getMessage() + "  :::  ", e);
		}
		return responseInfo;
	}
	@Override
	public IntegResponseInfo searchRecords() throws Exception            
	{   
		IntegResponseInfo responseInfo = new IntegResponseInfo();
		try 
		{
			List<String> reqApiLinkNames = moduleQuery.getApiLinkNames();
			reqApiLinkNames.add(datasource.getIdentifierField().getApiLinkName());
			String columnList = String.join(",", reqApiLinkNames);
			// Each entry supplies "labelName" and "value". A missing value reads as "" through
			// optString, so that entry is skipped.
			JSONArray searchValues = moduleQuery.getSearchValues();
			StringBuilder criteriaBuilder = new StringBuilder();
			String conditionalOperator = "AND";
			
			for(int i=0; i<searchValues.length(); i++) 
			{
				JSONObject dispFieldMeta = searchValues.getJSONObject(i);
				String labelName = dispFieldMeta.optString("labelName");
				String searchValue = dispFieldMeta.optString("value");
				String apiLinkName = moduleQuery.getApiLinkNameForLabelName(labelName);
				if(!"".equals(searchValue)) 
				{
					// The field type picks the operator and wrapping through
					// criteriaMetaForFieldType.
					int fieldType = datasource.getFieldForApiLinkName(apiLinkName).getFieldType();  
					JSONObject criteriaMeta = criteriaMetaForFieldType(fieldType);
					criteriaBuilder.append(apiLinkName);
					criteriaBuilder.append(" ");
					criteriaBuilder.append(criteriaMeta.optString(APIConstants.Common.CRITERIA_OPERATOR.getKey()));
					criteriaBuilder.append(" ");
					String criteriaOpening = criteriaMeta.optString(APIConstants.Common.CRITERIA_OPENING.getKey());
					criteriaBuilder.append(criteriaOpening);
					// Quoted LIKE values are escaped, so O'Neil becomes Name LIKE '%O\'Neil%'.
					// Unquoted IN lists must pass checkUnquotedSoqlValues, so "5,7" becomes Amount
					// IN (5,7). A rejected value throws, and the whole search returns FAILURE.
					criteriaBuilder.append(criteriaOpening.endsWith("'") ? escapeSoqlValue(searchValue) : checkUnquotedSoqlValues(searchValue));
					criteriaBuilder.append(criteriaMeta.optString(APIConstants.Common.CRITERIA_CLOSING.getKey()));
					criteriaBuilder.append(" ");
					criteriaBuilder.append(conditionalOperator);
					criteriaBuilder.append(" ");
				}
			}
			// drop the trailing conditional operator, if any criteria was added
			int lastOperatorIndex = criteriaBuilder.lastIndexOf(conditionalOperator);
			// Every criterion ends with " AND ", so the last match is always that trailing
			// operator even when a value itself contains AND. "Name LIKE '%a%' AND " is cut to
			// "Name LIKE '%a%' ".
			if(lastOperatorIndex >= 0)
			{
				criteriaBuilder.delete(lastOperatorIndex, criteriaBuilder.length());
			}
			
			String criteria = criteriaBuilder.toString(); 
			String query = "SELECT "+columnList+" FROM "+moduleQuery.getModuleApiLinkName();
			// With no non-empty values there is no WHERE clause, and the search pages through the
			// whole module like getRecords.
			if(!criteria.isEmpty()) 
			{
				query += " WHERE "+criteria;
			}
			query += " LIMIT "+moduleQuery.getRange().getNumOfObjects()+" OFFSET "+moduleQuery.getRange().getStartIndex();
			 
			SalesforceIntegrator salesforceIntegrator = SalesforceIntegrator.getInstance(moduleQuery);
			responseInfo = salesforceIntegrator.searchModuleRecords(query);
			getFormatterResponse(responseInfo,reqApiLinkNames);
		}
		catch (Exception e) 
		{
			responseInfo.setResponseStatus(ResponseHandler.ResponseStatus.FAILURE);
			responseInfo.setMessage(IntegrationUtil.ERROR_MESSAGE_CONTACT_SUPPORT);
			logger.log(Level.SEVERE, "SALESFORCE GET RECORDS FAILED  :::  " + e.getMessage() + "  :::  ", e);
		}
		return responseInfo;
	}
	@Override
	public IntegResponseInfo getRecordsForIds() throws Exception                 
	{
		// No LIMIT or OFFSET here; the query returns as many rows as ids are listed.
		IntegResponseInfo responseInfo = new IntegResponseInfo();
		try 
		{
			List<String> reqApiLinkNames = moduleQuery.getApiLinkNames();
			String primaryId  = datasource.getIdentifierField().getApiLinkName();
			reqApiLinkNames.add(primaryId);
			String columnList = String.join(",", reqApiLinkNames);
			List<String> ids = moduleQuery.getRecordIds();
			String criteriaStr = primaryId +" in (";
			// The loop stops one short so the last id can close the list without a trailing comma.
			// Ids [a1, b2] give "Id in ('a1', 'b2')". An empty id list makes ids.get(-1) throw,
			// which is caught and reported as FAILURE.
			for (int i = 0; i < ids.size()-1; i++) 
			{
				criteriaStr = criteriaStr+"'"+escapeSoqlValue(ids.get(i)) + "'" + ", ";
			}
			criteriaStr = criteriaStr +"'"+escapeSoqlValue(ids.get(ids.size()-1))+"')";
			String query = "SELECT "+columnList+" FROM "+moduleQuery.getModuleApiLinkName()  ;
			query += " WHERE "+criteriaStr;
			SalesforceIntegrator salesforceIntegrator = SalesforceIntegrator.getInstance(moduleQuery);
			responseInfo = salesforceIntegrator.fetchModuleRecords(query);
			getFormatterResponse(responseInfo,reqApiLinkNames);
		}
		catch (Exception e) 
		{
			responseInfo.setResponseStatus(ResponseHandler.ResponseStatus.FAILURE);
			responseInfo.setMessage(IntegrationUtil.ERROR_MESSAGE_CONTACT_SUPPORT);
			logger.log(Level.SEVERE, "SALESFORCE GET RECORDS FOR IDS FAILED  :::  " + e.getMessage() + "  :::  ", e);
		}
		return responseInfo;
	}
	@Override
	public IntegResponseInfo getRecordsForReport() throws Exception   
	{
		// Starts empty so both the non-success path and the catch block return "[]" as data.
		JSONArray recordsForReport = new JSONArray();
		IntegResponseInfo responseInfo = new IntegResponseInfo();
		try 
		{
			String primaryId  = datasource.getIdentifierField().getApiLinkName();
			List<String> requiredApiLinkNames = moduleQuery.getApiLinkNames();
			requiredApiLinkNames.add(primaryId);
			String columnList = String.join(",", requiredApiLinkNames);
			String query = "SELECT " + columnList + " FROM " + moduleQuery.getModuleApiLinkName();
			query += " LIMIT " + moduleQuery.getRange().getNumOfObjects() + " OFFSET " + moduleQuery.getRange().getStartIndex();
			SalesforceIntegrator salesforceIntegrator = SalesforceIntegrator.getInstance(moduleQuery);
			responseInfo = salesforceIntegrator.fetchModuleRecords(query);
			if(responseInfo.getResponseStatus() == ResponseHandler.ResponseStatus.SUCCESS)
			{
				// Reshapes records the same way getFormatterResponse does, but inline.
				JSONObject response = new JSONObject(responseInfo.getData());
				JSONArray apiRecordsArray = response.getJSONArray("records");
				
				for(int i=0 ; i < apiRecordsArray.length() ; i++)
				{
					JSONObject recordObj = apiRecordsArray.getJSONObject(i);
					JSONObject recForReport = new JSONObject();
					for(String apiLinkName : requiredApiLinkNames)
					{
						// JSONObject.get throws when a requested field is missing from a returned
						// record, which fails the whole call.
						Object valForFieldName = recordObj.get(apiLinkName);
						// The identifier keeps its API name as the key; every other field is
						// mapped back to its label.
						String fieldLabelName = primaryId.equals(apiLinkName) ? primaryId : moduleQuery.getLabelNameForApiLinkName(apiLinkName);
						if(CommonUtil.isNotEmpty(valForFieldName))
						{
							recForReport.put(fieldLabelName , valForFieldName.toString());
							if(moduleQuery.isValueTransformationNeeded())
							{
								 // The identifier value is never transformed.
								 if(!fieldLabelName.equals(primaryId))
 								 {
									fieldValueTransformation(fieldLabelName, recForReport, false);
 								 }
	 
							}
						}
						else 
						{
							recForReport.put(fieldLabelName , JSONObject.NULL);
						}
					}
					recordsForReport.put(recForReport);
				}
				responseInfo.setResponseStatus(ResponseHandler.ResponseStatus.SUCCESS);
			}
			else 
			{
				logger.log(Level.SEVERE, "SALESFORCE GET RECORDS FOR REPORT FAILED  :::  {0}  :::  ", new Object[] { responseInfo.getLogInfo().toString() }); 
			}
			// Runs on both branches, so a non-success integrator response leaves its status but
			// replaces its data with "[]".
			responseInfo.setData(recordsForReport.toString());
		}
		catch (Exception e) 
		{
			responseInfo.setResponseStatus(ResponseHandler.ResponseStatus.FAILURE);
			responseInfo.setData(recordsForReport.toString());
			responseInfo.setMessage(IntegrationUtil.ERROR_MESSAGE_CONTACT_SUPPORT);
			logger.log(Level.SEVERE, "SALESFORCE GET RECORDS FOR REPORT FAILED  :::  " + e.getMessage() + "  :::  ", e);
		}
		return responseInfo;
	}
	
	@Override
	public IntegResponseInfo getRecordForEdit() throws Exception      
	{
		JSONArray recordsForReport = new JSONArray();
		IntegResponseInfo responseInfo = new IntegResponseInfo();
		// Read before the try block so the catch can log which record failed.
		String recordLinkId = moduleQuery.getRecordLinkId();
		
		try 
		{
			String primaryId = datasource.getIdentifierField().getApiLinkName();
			List<String> requiredApiLinkNames = moduleQuery.getApiLinkNames();
			requiredApiLinkNames.add(primaryId);
			String columnList = String.join(",", requiredApiLinkNames);
			// A single equality criterion on the identifier, for example Id = 'a1'. The result is
			// still a JSON array, normally of one record.
			String criteriaStr = primaryId +" = '"+escapeSoqlValue(recordLinkId)+"'";
			String query = "SELECT "+columnList+" FROM "+moduleQuery.getModuleApiLinkName();
			query += " WHERE "+criteriaStr;
			SalesforceIntegrator salesforceIntegrator = SalesforceIntegrator.getInstance(moduleQuery);
			
			responseInfo = salesforceIntegrator.fetchModuleRecords(query);
			if(responseInfo.getResponseStatus() == ResponseHandler.ResponseStatus.SUCCESS)
			{
				JSONObject response = new JSONObject(responseInfo.getData());
				JSONArray apiRecordsArray = response.getJSONArray("records");
				
				for(int i=0 ; i < apiRecordsArray.length() ; i++)
				{
					JSONObject recordObj = apiRecordsArray.getJSONObject(i);
					JSONObject recForReport = new JSONObject();
					for(String apiLinkName : requiredApiLinkNames)
					{
						Object valForFieldName = recordObj.get(apiLinkName);
						String fieldLabelName = primaryId.equals(apiLinkName) ? primaryId : moduleQuery.getLabelNameForApiLinkName(apiLinkName);
						if(CommonUtil.isNotEmpty(valForFieldName))
						{
							recForReport.put(fieldLabelName , valForFieldName.toString());
							if(moduleQuery.isValueTransformationNeeded())
							{
								if(!fieldLabelName.equals(primaryId))
								{
									fieldValueTransformation(fieldLabelName, recForReport, false);
								}
	 
							}
						}
						else 
						{
							recForReport.put(fieldLabelName , JSONObject.NULL);
						}
					}
					recordsForReport.put(recForReport);
				}
				responseInfo.setResponseStatus(ResponseHandler.ResponseStatus.SUCCESS);
			}
			else 
			{
				logger.log(Level.SEVERE, "SALESFORCE GET RECORD FOR EDIT FAILED FOR ID :::  {0} ::::: {1}  :::  ", new Object[] { recordLinkId, responseInfo.getLogInfo().toString() });
			}
			responseInfo.setData(recordsForReport.toString());
		}
		catch (Exception e)  
		{
			responseInfo.setResponseStatus(ResponseHandler.ResponseStatus.FAILURE);
			responseInfo.setData(recordsForReport.toString());
			responseInfo.setMessage(IntegrationUtil.ERROR_MESSAGE_CONTACT_SUPPORT);
			logger.log(Level.SEVERE, "SALESFORCE GET RECORD FOR EDIT FAILED FOR ID ::: {0} ::::: {1}  ", new Object[] { recordLinkId, e.getMessage() });
			logger.log(Level.SEVERE, "SALESFORCE GET RECORD FOR EDIT FAILED : EXCEPTION TRACE :: ", e); 
		}
		return responseInfo;
	}
	
	// escapes backslashes and single quotes for use inside a SOQL literal
	private static String escapeSoqlValue(String value)
	{
		// Backslashes are doubled first. If quotes were escaped first, the added backslash would
		// be doubled too, giving a\\'b for a'b and ending the literal early. In this order, a'b
		// becomes a\'b.
		return value == null ? null : value.replace("\\", "\\\\").replace("'", "\\'");
	}
	
	// accepts only comma separated number / date literals for use inside an unquoted SOQL list
	private static String checkUnquotedSoqlValues(String value)
	{
		// The -1 limit keeps trailing empty elements, so "5," yields an empty element that fails
		// the pattern and throws. Spaces around elements are trimmed, so "10, 20" passes, while
		// "10 OR x" is rejected because of its inner spaces.
		for(String element : value.split(",", -1))
		{
			if(!element.trim().matches("[A-Za-z0-9_.:+\\-]+"))
			{
				throw new IllegalArgumentException("Invalid search value for field : " + value);
			}
		}
		return value;
	}
	
	/**
	 * linkName is an API name when isForwardMapping is true and a label otherwise. The value is
	 * read from paramObj under that key and rewritten in place. Forward mapping changes only type
	 * 10 dates; reverse mapping changes type 5 numbers and type 10 dates. Other types are left as
	 * they are.
	 */
	private void fieldValueTransformation(String linkName , JSONObject paramObj , boolean isForwardMapping) throws Exception
	{
         if(linkName == null || linkName.isEmpty()) 
 		 {
         	throw new JSONException("Field Identifier is Empty / Null :  "+linkName);
         }
         else 
         {
        	 String apiLinkName = isForwardMapping ? linkName : moduleQuery.getApiLinkNameForLabelName(linkName);
        	 // Without a datasource, the field type is looked up through AdapterUtil instead.
        	 int fieldType = datasource != null ? datasource.getFieldForApiLinkName(apiLinkName).getFieldType() :   AdapterUtil.getFieldType(moduleQuery, apiLinkName);
        	 String valFromTable = paramObj.get(linkName).toString();
        	 if(isForwardMapping) 
        	 {
 				switch (fieldType) 
 				{
 			       case 10 : // date field
 			        	String sfFormattedDateStr = AdapterUtil.convertDateStrToFormat(valFromTable, moduleQuery.getApplicationId(), SALESFORCE_DATE_FORMAT);
 			        	paramObj.put(linkName, sfFormattedDateStr);
 			        	break;
 			  
 				}
        	 }
        	 else 
        	 {
 				switch (fieldType) 
 				{ 
 			      case 5: // number field: drop the fractional part
 			    	  
 			    	    // Truncates at the first dot without rounding, so "12.75" becomes "12" and
 			    	    // "-3.5" becomes "-3".
 			    	    String parsedNumberValue =  valFromTable.contains(".") ? valFromTable.substring(0 , (valFromTable.indexOf(".")) ) : valFromTable ;
 			    	    paramObj.put(linkName, parsedNumberValue);
 			    	    break;
     			  case 10 : // date field
      			        	String creatorFormatterDateStr = AdapterUtil.convertDateStrToCreatorFormat(valFromTable, SALESFORCE_DATE_FORMAT, moduleQuery.getApplicationId());
      			        	paramObj.put(linkName, creatorFormatterDateStr);
      			        	break;
     			  
     			}
        	 }
         }
	}
	
	/**
	 * Parses the integrator's raw {"records":[...]} data and replaces it with an array of
	 * label-keyed objects, mutating and returning the same responseInfo. On non-success it only
	 * logs and sets data to "[]". JSON errors, such as a requested field missing from a record,
	 * propagate to the caller's catch block.
	 */
	private IntegResponseInfo getFormatterResponse(IntegResponseInfo responseInfo , List<String> requiredApiLinkNames) throws JSONException , Exception   
	{
		String primaryId = datasource.getIdentifierField().getApiLinkName();
		JSONArray recordsForReport = new JSONArray();
		if(responseInfo.getResponseStatus() == ResponseHandler.ResponseStatus.SUCCESS)
		{
			JSONObject responseObj = new JSONObject(responseInfo.getData());
			JSONArray apiRecordsArray = responseObj.getJSONArray("records");
			for(int i=0 ; i < apiRecordsArray.length() ; i++)
			{
				JSONObject recordObj = apiRecordsArray.getJSONObject(i);
				JSONObject recForReport = new JSONObject();
				for(String apiLinkName : requiredApiLinkNames)
				{
					Object valForFieldName = recordObj.get(apiLinkName);
					String fieldLabelName = primaryId.equals(apiLinkName) ? primaryId : moduleQuery.getLabelNameForApiLinkName(apiLinkName);
					if(CommonUtil.isNotEmpty(valForFieldName))
					{
						recForReport.put(fieldLabelName , valForFieldName.toString());
						if(moduleQuery.isValueTransformationNeeded())
						{ 
							if(!primaryId.equals(apiLinkName))
							{
								fieldValueTransformation(fieldLabelName, recForReport, false);  
							}
						}
					}
					else 
					{
						recForReport.put(fieldLabelName , JSONObject.NULL);
					}
					 
				}
				recordsForReport.put(recForReport);
			}
			responseInfo.setResponseStatus(ResponseHandler.ResponseStatus.SUCCESS);
		}
		else 
		{
			logger.log(Level.SEVERE, "SALESFORCE GET RECORDS FAILED  :::  {0}  :::  ", new Object[] { responseInfo.getLogInfo().toString() }); 
		}
		responseInfo.setData(recordsForReport.toString());
		return responseInfo;
	}
	
	@Override
	public JSONObject criteriaMetaForFieldType(int fieldType) throws JSONException {
		JSONObject criteriaMeta = new JSONObject();
		switch (fieldType) {
		case 10:
		case 5:
		case 7:
			criteriaMeta.put(APIConstants.Common.CRITERIA_OPERATOR.getKey(), IN);
			criteriaMeta.put(APIConstants.Common.CRITERIA_OPENING.getKey(), "(");
			criteriaMeta.put(APIConstants.Common.CRITERIA_CLOSING.getKey(), ")");
			break;
		default:
			criteriaMeta.put(APIConstants.Common.CRITERIA_OPERATOR.getKey(), LIKE);
			criteriaMeta.put(APIConstants.Common.CRITERIA_OPENING.getKey(), "'%");
			criteriaMeta.put(APIConstants.Common.CRITERIA_CLOSING.getKey(), "%'");
			break;
		}
		return criteriaMeta;
	}
	
}
