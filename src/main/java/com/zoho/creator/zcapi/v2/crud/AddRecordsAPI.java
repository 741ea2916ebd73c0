/*
 * Handles an add-records request for one form. prepare looks up the form named by formlinkname and
 * reads the request data, which is either one object or an array of 1 to 200 records. It builds
 * one FormRecordContext per non-empty record under a single shared LiveUpdateContext. configure
 * copies request options onto that main context and gives it an iterator over the record contexts,
 * so prepare must run first. getResponse turns each record context's outcome into a JSON result,
 * optionally adding combined lookup values or a hosted payment page URL.
 */
package com.zoho.creator.zcapi.v2.crud;

import com.adventnet.appcreator.util.DateTimeUtil;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.creator.cassandra.common.CassandraOperations;
import com.zoho.creator.chain.liveupdate.DelugeRulePredicate;
import com.zoho.creator.chain.liveupdate.context.FormRecordContext;
import com.zoho.creator.chain.liveupdate.context.LiveUpdateContext;
import com.zoho.creator.cpa.field.FormField;
import com.zoho.creator.cpa.field.FormFieldSet;
import com.zoho.creator.cpa.interfaces.Record;
import com.zoho.creator.cpa.interfaces.RecordSet;
import com.zoho.creator.cpa.manager.QueryManager;
import com.zoho.creator.cpa.operator.BasicFieldOperator;
import com.zoho.creator.cpa.query.RecordQuery;
import com.zoho.creator.cpa.query.criteria.FieldCriteria;
import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.appcreator.App_Workflows;
import com.zoho.creator.entitymodel.appcreator.Payment_Config;
import com.zoho.creator.iengine.constants.ConnectionConstants;
import com.zoho.creator.iengine.constants.Connections;
import com.zoho.creator.iengine.constants.PaymentConstants;
import com.zoho.creator.iengine.dao.connection.ZCConnection;
import com.zoho.creator.iengine.dto.payment.TransactionInfo;
import com.zoho.creator.iengine.dto.payment.TransactionRequestInfo;
import com.zoho.creator.iengine.exception.ResourceException;
import com.zoho.creator.iengine.handler.ResponseHandler;
import com.zoho.creator.iengine.integrator.zohocheckout.PaymentPageIntegrator;
import com.zoho.creator.live.transformers.FormBaseRecords;
import com.zoho.creator.live.util.LiveUtil;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCDBFormField;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.pricing.util.FeatureUtil;
import com.zoho.creator.zcapi.errorhandler.exception.APIV2Exception;
import com.zoho.creator.zcapi.framework.bean.ApiContext;
import com.zoho.creator.zcapi.parser.ApiRecordIterator;
import com.zoho.creator.zcapi.parser.JsonRecordIterator;
import com.zoho.creator.zcapi.v2.ApiResponseParser;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;
import java.util.logging.Level;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Overrides the validate, prepare, configure and getResponse hooks of UpsertService for the ADD
 * action, filling the inherited zcForm, mainContext and formRecordContexts.
 */
class AddRecordsAPI extends UpsertService
{
	/**
	 * Set in prepare when the request data is a JSONArray. getResponse reads it to choose between
	 * a wrapped success object and the bare first result.
	 */
	private boolean isBulkOperation;
	AddRecordsAPI(ApiContext apiContext) 
	{
		super(apiContext);
		
	}
	@Override
	protected void validate() throws Exception 
	{
		// After the parent's checks, formlinkname is passed to the inherited null check as the one
		// extra required key.
		super.validate();
		Set<Object> keysToValidate = new HashSet<Object>();
		keysToValidate.add("formlinkname");
		throwExceptionIfNull(keysToValidate);
	}
	
	@Override
	protected void prepare() throws Exception
	{
		super.prepare();		
		action= FormRecordContext.Action.ADD;
	
		// The form is resolved by link name inside the current application, and every record in
		// the request is added to this one form.
		zcForm= zcApp.getForm((String) apiContext.get("formlinkname"));
		Object dataObj=(Object) apiContext.get("data_object");
		// For example, a single JSON object gives false and an array of two objects gives true,
		// even though both go through the same iterator.
		isBulkOperation=dataObj instanceof JSONArray;
		// The multipart flag is true only when the key is present and true, so a missing key
		// counts as false instead of unboxing null.
		ApiRecordIterator dataItr= new JsonRecordIterator(zcApp.getApplicationLinkName(),zcForm.getLinkName(), dataObj,"add",false,baseContext,null,(String)apiContext.get("geo_location"),apiContext.get("is_multipart_request")!=null&&(boolean)apiContext.get("is_multipart_request"));
		
		// at most 200 records can be added in one request
		if(dataItr.getArrayLength()>200)
		{
			throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.ADD_RECORD_LIMIT_EXCEEDED);
		}
		// Together with the limit check above, this means only 1 to 200 entries are accepted.
		if(dataItr.getArrayLength()==0) 
		{
			LOGGER.log(Level.SEVERE, "::: data array in the request body is empty ::: ");
			throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.BODY_DATA_PARSING_ERROR);
		}
		
		
		Map<String,Object> paramMap=(Map<String,Object>)apiContext.get("parameter_map");
		// Created once and shared by every record context below, so locale, time zone and date
		// format are the same for all records in the request.
		mainContext= new LiveUpdateContext(paramMap,baseContext,zcForm,FormRecordContext.Action.ADD,(String)apiContext.get("private_key"));
		
		while(dataItr.hasNext())
		{
			Map<String,Object> htablesMap= dataItr.next();
			// Empty maps are skipped, so formRecordContexts can hold fewer entries than the array,
			// and the response has one entry per kept record, not per input entry.
			if(htablesMap.isEmpty()){
				continue;
			}
			FormRecordContext recordContext= new FormRecordContext(mainContext,null);
			Hashtable valueTable=(Hashtable) htablesMap.get("htbl");
			// Each value table gets the main context's locale, time zone and date format so every
			// record carries the same formatting settings.
			valueTable.put("locale", mainContext.getLocale());
			valueTable.put("timeZone", mainContext.getTimeZone());
			valueTable.put("dateFormat", mainContext.getDateFormat());
			recordContext.setValueTable(valueTable);
			recordContext.setMultiValueTable((Hashtable)htablesMap.get("mulhtbl"));
			recordContext.setErrorValueTable((Hashtable)htablesMap.get("errortbl"));
			formRecordContexts.add(recordContext);
		}
					
	}
	@Override
	protected void configure() throws Exception 
	{
		// Reads mainContext, which exists only after prepare has run, so calling configure first
		// fails with a NullPointerException.
		if(apiContext.get("geo_location")!=null) 
		{
			mainContext.setLatlon((String) apiContext.get("geo_location"));
		}
		if(apiContext.get("draft_id")!=null) 
		{
			mainContext.setDraftId((String) apiContext.get("draft_id"));
		}
		// Child form settings are copied only when formAccessType is 5 and childFormAccessType is
		// present. That value is parsed from a String, so a non-numeric value throws
		// NumberFormatException.
		if(formAccessType==5)
		{
			if(apiContext.get("childFormAccessType")!=null) 
			{
				mainContext.setChildFormAccessType(Integer.parseInt((String) apiContext.get("childFormAccessType")));
				mainContext.setChildFormLinkName((String) apiContext.get("childFormLinkName"));
				mainContext.setChildAppLinkName((String) apiContext.get("childAppLinkName"));
				mainContext.setChildFormPrivateLink((String) apiContext.get("childFormPrivateLink"));			
			}
		}
		mainContext.setViewLinkName((String) apiContext.get("viewlinkname"));
		mainContext.setFormAccessType(formAccessType);
		// The iterator is taken after prepare has filled formRecordContexts, so it covers every
		// kept record.
		mainContext.setRecordContextIterator(formRecordContexts.iterator());
		// Access type 7 also runs the inherited blueprintDuringConfiguration step.
		if(7==formAccessType)
		{
			blueprintDuringConfiguration();
		}
		
	}
	@Override
	protected Object getResponse() throws Exception 
	{
		JSONArray responseArr= new JSONArray();
		JSONArray responseFields = (JSONArray)apiContext.get("response_fields");
		for(FormRecordContext recordContext : formRecordContexts)
		{		
			JSONObject resultObj= new JSONObject();
			// Optional boolean flags default to false when absent. When the parser returns false,
			// resultObj is added as the parser filled it, with no data and no code 3000.
			boolean flag= ApiResponseParser.getInstance().commonResponseFromRecordContext(recordContext, (Locale)apiContext.get("locale"), resultObj, apiContext.get("is_need_tasks")!=null&&(boolean)apiContext.get("is_need_tasks"),apiContext.get("is_need_success_message")!=null&&(boolean)apiContext.get("is_need_success_message"),(String)apiContext.get("zcversion"));
			
			if(flag)
			{
				// Third-party forms get only code 3000 and no data object.
				if(!zcForm.isThirdpartyForm())
				{
					JSONObject updatedValues = new JSONObject();
					// Requested response fields are fetched only when the list is non-empty;
					// otherwise data starts as an empty object.
					if(responseFields!=null && responseFields.length()>0)
					{
						updatedValues = getUpdatedValues((Long)recordContext.getRecordLinkId(), responseFields);
					}
					// For access type 5 the ID is overwritten with the lookup value, and combined
					// lookup values are added. Otherwise ID is the record link id as a string, for
					// example 123 becomes "123".
					if(formAccessType == 5)
					{
						getCombinedValue((Long)recordContext.getRecordLinkId(), updatedValues);
					}
					else
					{
						updatedValues.put("ID", ""+recordContext.getRecordLinkId());
					}
					resultObj.put("data", updatedValues);
					
					// A payment URL is looked up only for v2 mobile agents on C5 payment forms in
					// Creator 5 apps. The key is left out when no URL results.
					if(baseContext.isV2CreatorMobileAgent() && zcForm.isC5PaymentForm() && ZohoCreatorUtil.isCreator5App(mainContext.getApplication()))
					{
						String paymentUrl = getPaymentURL(recordContext);
						if(paymentUrl != null)
						{
							resultObj.put("payment_url", paymentUrl);
						}
					}
				}
				resultObj.put("code", 3000);
			}
			
				responseArr.put(resultObj);
		}
		// The array holds one entry per record context, so it is empty only when every input
		// record map was empty, and then null is returned.
		if(!responseArr.isEmpty())
		{
			if(isBulkOperation)
			{
				JSONObject responseObj= getSuccessResponse();
				responseObj.put("result", responseArr);
				return responseObj;
			}
			else
			{
				return responseArr.get(0);
			}
		}
		return null;
	}
	/**
	 * Builds the lookup value shown by a child field that points at this form. The child app, form
	 * and field come from apiContext; when that field is a subform and childSubformField is given,
	 * the subform's field is used instead.
	 */
	private void getCombinedValue(Long recLinkId,JSONObject responseDataObj) throws Exception
	{
		String combinedValue="";
		ZCApplication childAppMeta = MetaManagerBeanImpl.getInstance().getApplication((String)apiContext.get("childAppLinkName"));
		ZCFormField ffield = childAppMeta.getForm((String)apiContext.get("childFormLinkName")).getFormField((String)apiContext.get("childFieldLabelName"));		
		if(ffield.isSubForm() && apiContext.get("childSubformField") != null )
		{
			ffield  = ffield.getRefForm().getFormField((String)apiContext.get("childSubformField"));	
		}
		String lookupTemplate = ffield.getCombinedLookupTemplate();
		List<Long> formCompIds = new ArrayList<Long>();
		List<Object> combinedValueList = new ArrayList<Object>();
		// Queries this form for the record whose ID equals recLinkId, selecting only the combined
		// lookup's component fields.
		RecordQuery recordQuery= RecordQuery.getInstance(zcForm.getFormId());
		Iterator<ZCFormField> lookupFieldItr = ffield.getCombinedLookupFormFields();
		while(lookupFieldItr.hasNext())
		{
			ZCFormField ff = lookupFieldItr.next();
			formCompIds.add(ff.getFormComponentId());
		}
		FormFieldSet formFieldSet= FormFieldSet.getInstance(formCompIds.toArray(new Long[formCompIds.size()]));
		FormField field= FormField.getInstance(zcForm.getFormField("ID").getFormComponentId());
		FieldCriteria fieldCriteria= new FieldCriteria(field,recLinkId,BasicFieldOperator.EQUAL);
		recordQuery.addSelectField(formFieldSet);
		recordQuery.setCriteria(fieldCriteria);
		RecordSet recSet = QueryManager.getInstance().getRecordSet(recordQuery);
		Iterator<Optional<Record>> recItr=recSet.getRecords();
		// Only the first returned record is used. With none, ID and individual_field_value are not
		// written and combinedlookupvalue stays an empty string.
		if(recItr.hasNext())
		{
			Optional<Record> optRecord= recItr.next();
			if(optRecord.isPresent()) 
			{
				Record rec= optRecord.get();
				Object lookupValue = rec.getValue(ffield.getRefFormComponentId());
				// ID becomes the value of the referenced component, or an empty string when that
				// value is null.
				responseDataObj.put("ID", lookupValue != null ?  lookupValue.toString() : "");
				JSONObject separateValues = new JSONObject();
    			Iterator<ZCFormField> lookupFldItr = ffield.getCombinedLookupFormFields();
    			while(lookupFldItr.hasNext())
    			{
    				  ZCFormField ff = lookupFldItr.next();
                      Object value=rec.getDisplayValue(ff.getFormComponentId());	
                      if(value != null)
                      {
                          // Values of component type 10 are reformatted from dd-MMM-yyyy, and type
                          // 22 from dd-MMM-yyyy HH:mm:ss, into the child app's date format plus
                          // 24-hour or 12-hour time.
                          if(ff.getComponentType().getIntValue() == 10)
                          {
                              value = DateTimeUtil.getConvertedTimeFromTo("dd-MMM-yyyy",value.toString(), childAppMeta.getDateFormat());
                          }
                          else if(ff.getComponentType().getIntValue() == 22)
                          {                                                   
                              value = DateTimeUtil.getConvertedTimeFromTo("dd-MMM-yyyy HH:mm:ss", value.toString(), childAppMeta.getDateFormat() + (childAppMeta.is24HourFormat() ? " HH:mm:ss" : " hh:mm:ss a"));
                          }
                          else
                          {
                              value = value.toString();
                          }
                      }
                      else
                      {
                          // Null values become empty strings so each template position still lines
                          // up with its field.
                          value = "";
                      }
    				combinedValueList.add(value);
    				// Composite components are keyed as group label plus "." plus field label;
    				// other fields use their own label.
    				separateValues.put(ff.isCompositeComponent() ? ff.getGroupField().getLabelName() + "." + ff.getLabelName() : ff.getLabelName(), value);
    			}
    			{
    		        responseDataObj.put("individual_field_value", separateValues);
    			}
				if(combinedValueList.size()>0)
				{
					Object [] valueArray= combinedValueList.toArray(new Object [combinedValueList.size()]);
			        // Placeholders are filled in lookup-field order, for example template "{0} -
			        // {1}" with values "Ann" and "42" gives "Ann - 42".
			        MessageFormat combinedLookupFormat= new MessageFormat(lookupTemplate);
			         combinedValue=combinedLookupFormat.format(valueArray);
				}
			}
		}
		responseDataObj.put("combinedlookupvalue",combinedValue);
	}	
	
	/**
	 * For third part integration payment url 
	 *  
	 * @param recordContext
	 * @return urlString
	 * @throws Exception 
	 */
	private String getPaymentURL(FormRecordContext recordContext) throws Exception 
	{
		// Scans the form's payment configs and skips any without a connection, with a disabled
		// connection, whose criteria fail for this record, or whose workflow status is not 1. The
		// first config that passes is used and the loop stops after it whatever the outcome, so
		// null is returned when no config qualifies or the hosted page is not created
		// successfully.
		LOGGER.log(Level.SEVERE, "::: Payment Response Construction Starts :::");
		
	    String urlString = null;

	    // These locals take the record's own main context and form, not the fields of this class.
	    LiveUpdateContext mainContext = recordContext.getMainContext();
	    
	    ZCForm zcForm = mainContext.getForm();
	    
		Iterator<Payment_Config> pmtConfigs = zcForm.getPaymentConfigEntities();
		while(pmtConfigs.hasNext())
		{
			Payment_Config pmtConfig = pmtConfigs.next();
			Long connectionId = pmtConfig.getPaymentConnectionId();
			if(connectionId == null)
			{
				continue;
			}
			Boolean isActive = ZCConnection.getInstance(connectionId).isEnabled();
			if(isActive == false)
			{
				continue;
			}
			Long criteriaId = pmtConfig.getCriteriaId();
			
			DelugeRulePredicate predicate=new DelugeRulePredicate(criteriaId);
			boolean criteriaFlag = predicate.evaluate(recordContext);
			if(criteriaFlag == false)
			{
				continue;
			}
			Long workflowId = pmtConfig.getWorkflowId();
			App_Workflows workflow = zcForm.getApplication().getWorkflowtEntity(workflowId);
			if(workflow.getStatus().intValue() != 1)
			{
				continue;
			}
			Long recLinkID = (Long)recordContext.getRecordLinkId();
			
			// The saved record is loaded by link id so the payment field's value can be read by
			// its label.
			FormBaseRecords formBaseRecords = new FormBaseRecords(zcForm,Arrays.asList(new String[] {""+recLinkID}));
			Map<String,Object> recordObj = (Map<String,Object>) formBaseRecords.getAllRecordsMap().get(""+recLinkID);
			Long formCompId = pmtConfig.getFormComponentId();
			
			ZCFormField field = zcForm.getFormField(formCompId);
			Object pmtFieldVal = recordObj.get(field.getLabelName());

			// An empty value fails. A currency field must also match the checkout connection's
			// currency code, or the request fails, and its amount must be above 0. A decimal
			// number is parsed as a double and other numbers as an int, and both must be positive.
			boolean validate = !pmtFieldVal.toString().equals("");
			if(validate && field.getComponentType()==ZCDBFormField.ComponentType.CURRENCY)
			{
				ZCConnection systemConnection = ZCConnection.getInstance(Connections.SystemService.ZOHOCHECKOUT);
				JSONObject confParam = systemConnection != null ? systemConnection.getConfigParams() : null;
				String baseCurrency = confParam != null ? confParam.optString(ConnectionConstants.ConfigParam.CURRENCY_CODE.getKey()) : "";

				int checkoutCurrency = ZCDBFormField.CurrencyTypes.fromScriptValue(baseCurrency).getIntValue();
				if(checkoutCurrency != field.getFormCurrencyEntity().getCurrencyType().intValue())
				{
					throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.PAYMENT_ERROR.setDescription(LiveUtil.getMessage(mainContext.getLocale(),"zc.payment.currencyvalidation")));
				}
				validate = Double.parseDouble(pmtFieldVal.toString()) > 0;
			}
			else if(validate && field.getComponentType() == ZCDBFormField.ComponentType.NUMBER && field.getGenericComponentType() == ZCDBFormField.ComponentType.DECIMAL)
			{
				validate = Double.parseDouble(pmtFieldVal.toString()) > 0;
			}
			else if(validate && field.getComponentType()==ZCDBFormField.ComponentType.NUMBER)
			{
				validate = Integer.parseInt(pmtFieldVal.toString()) > 0;
			}
			if(!validate) 
			{
				throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.PAYMENT_ERROR.setDescription(LiveUtil.getMessage(mainContext.getLocale(),"zc.payment.currencyvalidation")));
			}
			
			// The gateway receives one item named after the workflow, with the field value as
			// amount and quantity 1.
			JSONArray items = new JSONArray();
			JSONObject item = new JSONObject();
			item.put("name", workflow.getName());
			item.put("amount", pmtFieldVal);
			item.put("description", "item");
			item.put("quantity",1);
			items.put(item);

			String appUrl = apiContext.get("scheme")+"://"+apiContext.get("server_name")+"/"+mainContext.getSharedByDisp()+"/"+mainContext.getApplication().getApplicationLinkName();
			boolean isEnvironmentApp = EnvironmentUtil.isEnvironmentApp(mainContext.getApplication().getApplicationLinkName());
			EnvironmentUtil.EnvironmentType environmentType = null;
			if(isEnvironmentApp)
			{
				environmentType = EnvironmentUtil.getEnvironmentType(mainContext.getApplication().getApplicationLinkName());
				if(environmentType == EnvironmentUtil.EnvironmentType.DEVELOPMENT || environmentType == EnvironmentUtil.EnvironmentType.STAGE)
				{
					appUrl = apiContext.get("scheme")+"://"+apiContext.get("server_name")+"/"+mainContext.getSharedByDisp();
					appUrl += "/environment/" + environmentType.name().toLowerCase() + "/" + EnvironmentUtil.getProductionAppLinkName(mainContext.getApplication().getApplicationLinkName());	
				}		
			}
			String refererUrl = appUrl;

			// The referer points back to the report when a view link name was given, otherwise to
			// the form.
			if(StringUtils.isNotBlank(mainContext.getViewLinkName()))
			{
				refererUrl += "#Report:"+mainContext.getViewLinkName();
			}
			else
			{
				refererUrl += "#Form:"+mainContext.getForm().getLinkName();
			}
			
			CassandraOperations cassandraOPObj = CassandraOperations.getInstance();
			// Callback details are stored and the returned UUID becomes the sessionId in the
			// callback URL, for example appUrl/paymentCallBack?sessionId=<uuid>.
			UUID uuid = cassandraOPObj.savePaymentCallBackDetails(Long.parseLong(mainContext.getSharedBy()),pmtConfig.getFormId(),pmtConfig.getPaymentConfigId(), recLinkID,refererUrl);
			String callBackUrl = appUrl+"/paymentCallBack?sessionId="+uuid;
			JSONObject pmtMeta = new JSONObject(pmtConfig.getPaymentConfig());
			String pmtType = String.valueOf(pmtMeta.get("paymentType"));
			String paymentPageId = String.valueOf(pmtConfig.getCheckoutPaymentPageId());
			try
			{
				TransactionRequestInfo transactionRequestInfo = new TransactionRequestInfo();
				transactionRequestInfo.setPaymentType(pmtType);
				transactionRequestInfo.setPaymentPageId(paymentPageId);
				transactionRequestInfo.setCallBackUrl(callBackUrl);
				transactionRequestInfo.setRefererUrl(refererUrl);
				transactionRequestInfo.setItemsArray(items);
				// A hosted page title is set only when the feature check passes or the app is an
				// environment app; environment apps get " | " plus the environment name appended.
				if(FeatureUtil.isFeatureEnabled(940) || isEnvironmentApp)
				{
					String hostedPageTitle = workflow.getName();
					if(environmentType != null)
					{
						hostedPageTitle = hostedPageTitle+" | "+environmentType.getStringValue();
					}
					transactionRequestInfo.setHostedPageTitle(hostedPageTitle);
				}
				TransactionInfo transactionInfo = PaymentPageIntegrator.getInstance().createHostedPage(transactionRequestInfo);
				// On success, a payment history row links the record's primary key to the hosted
				// page id with INITIATED status, is persisted, and the page URL becomes the
				// result.
				if(transactionInfo.getResponseStatus() == ResponseHandler.ResponseStatus.SUCCESS)
				{
					String phTableName = zcForm.getPaymentHistoryTable();
					Row phRow = new Row(phTableName);
					Long pkColValue = (Long) recordContext.getUpdatedRow().get(zcForm.getPKColumnName());
					phRow.set(phTableName+"_PK", pkColValue);
					phRow.set("HOSTED_PAGE_ID", transactionInfo.getDecryptedHostedPageId());
					phRow.set("STATUS", PaymentConstants.HostedPageStatusVsDisplayStatus.INITIATED.getKey());
					DataObject dob=DataAccess.constructDataObject();
					dob.addRow(phRow);
					ZohoCreatorUtil.getPersistence().update(dob);
					urlString = transactionInfo.getHostedPageUrl();
				}
			}
			catch(ResourceException resourceException)
			{
				// Gateway resource errors are rethrown as PAYMENT_ERROR carrying the gateway's
				// error response text.
				throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.PAYMENT_ERROR.setDescription("Error in redirecting to Payment Gateway : "+resourceException.getErrorResponse()));
			}
			// Ends the scan after the first qualifying config, so at most one hosted page is
			// created per record.
			break;
		}
		
		LOGGER.log(Level.SEVERE, "::: Payment Response Construction Ends ::: ");
		
		return urlString;	    	
	}
	
}
