package com.zoho.creator.api;
import com.adventnet.appcreator.forms.CompositeData;
import com.adventnet.appcreator.forms.RecordActionForm;
import com.adventnet.appcreator.integration.util.ZohoIntegrationUtil;
import com.adventnet.appcreator.util.CreatorInstrumentManager;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.DateTimeUtil;
import com.adventnet.appcreator.util.ZuidVsPlanNew;
import com.adventnet.iam.IAMUtil;
import com.adventnet.iam.security.IAMSecurityException;
import com.adventnet.iam.security.SecurityUtil;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.Row;
import com.adventnet.workengine.executionlimit.ExecutionLimit;
import com.adventnet.workengine.executionlimit.TaskDetails;
import com.adventnet.workengine.util.WorkEngineUtil;
import com.zoho.creator.chain.context.BaseContext;
import com.zoho.creator.chain.liveupdate.util.CommonUtil;
import com.zoho.creator.deluge.execute.CreatorUserExecutionDetailsImpl;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.iengine.httpclient.HttpClientException;
import com.zoho.creator.iengine.httpclient.HttpClientFactory;
import com.zoho.creator.iengine.httpclient.HttpClientResponse;
import com.zoho.creator.integration.IntegrationUtil;
import com.zoho.creator.ipaas.util.ConnectionUtil;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCUsers;
import com.zoho.creator.metaobject.ZCView;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.metaobject.view.ViewMetaImpl;
import com.zoho.deluge.limitation.UserExecutionDetails;

import java.io.ByteArrayInputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringWriter;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.xml.XMLConstants;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import org.json.JSONArray;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class ApiUtil { 

	private static Logger logger = Logger.getLogger(ApiUtil.class.getName());

	/**
	 * This method used to get value based on the field type.
	 * @param value
	 * @param field
	 * @return valueObject
	 * @throws Exception
	 */
	private static Object getValueObject(String value, ZCFormField field) throws Exception{
		if(value != null && !"".equals(value)){
			Object valueObject = value;
			int compType = field.getComponentType().getIntValue();
			if(field.isLookupField()) {
				if(field.isMultiSelectField() && field.getRefFormField().getComponentType().getIntValue() == 5) {
					String[] valuesArray = value.split(",");
					ArrayList<Long> multiSelVals = new ArrayList<Long>();
					for(String val : valuesArray) {
						multiSelVals.add(Long.parseLong(val));
					}
					return multiSelVals;
				}
			}
			if(field.isLookupField() && !field.isMultiSelectField()) {
				field = field.getRefFormField();
				compType = field.getComponentType().getIntValue();
			}
			if(compType == 5 || compType == 7 || compType == 6) {
				int decimalLength = field.getDecimalLength();
				if(decimalLength > 0){
					valueObject = new BigDecimal(value);		
				}else{
					valueObject = Long.valueOf(value);
				}
			} else if(compType == 10 || compType == 22) {
				String dateFormat = field.getForm().getApplication() != null ? field.getForm().getApplication().getDateFormat() : "dd-MMM-yyyy";
				valueObject = compType == 22 ? DateTimeUtil.getDateAndTimeObject(value,dateFormat) : DateTimeUtil.getDateObject(value,dateFormat);
			} else if(compType == 13) {
				try {
					JSONArray valueArray = new JSONArray(value);
					List arrayList = new ArrayList(valueArray.length());
					for(int i =0; i <valueArray.length(); i++){
						Object obj=valueArray.get(i);
						if(obj instanceof JSONObject){
							arrayList.add(valueArray.getJSONObject(i));

						}else{
							arrayList.add(valueArray.get(i));

						}
					}
					valueObject = arrayList;
				} catch (Exception e) {
					logger.log(Level.SEVERE, "form Meta : Multiselect Type convertsion Error",e.getStackTrace());
				} 
			}
			return valueObject;
		}
		return null;
	}
	
	
	
	/**
	 * This method is used to check the add allowed option for multiple level subform.
	 * @param newForm
	 * @param formField
	 * @param baseContext
	 * @return
	 * @throws DataAccessException
	 */
	public static boolean isAddAllowed(ZCForm newForm,String formField,BaseContext baseContext) throws DataAccessException {
		if( newForm != null ) {
			ZCFormField ffield = null;
			try {
				ffield = newForm.getFormField(formField);
			} catch (MissingMetaObjectException e) {
				return false;
			}
			if( ffield != null){
				if(ffield.isLookupField()) {
					return( ffield.getFormSelectPropertiesEntity()!=null ? ffield.getFormSelectPropertiesEntity().getPickAddedValue():false);
				}
			}
		}
		return false;
	}
	
	/**
	 * This method is used to check whether the origin form of a lookup is shared with the login user
	 * and allows adding values at every lookup level.
	 * @param request
	 * @param baseContext
	 * @param zc_lookupcount
	 * @param permission
	 * @return
	 * @throws Exception
	 */
	
	public static JSONObject isOriginShared(HttpServletRequest request, BaseContext baseContext, int zc_lookupcount, ViewMetaImpl.Permission permission) throws Exception {
		JSONObject errorObject = new JSONObject();
		if( zc_lookupcount > 0 ) {
			int formAccessType = (request.getParameter("formAccessType") != null ? Integer.parseInt(request.getParameter("formAccessType")) : 1);
			String viewLinkName = request.getParameter("viewLinkName");
			ZCView  view = null;
			MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
			ZCApplication app = mmb.getApplication(request.getParameter("zc_childappname_1"));
			ZCForm newForm = app.getForm(request.getParameter("zc_childformname_1"));
			
			if( !baseContext.getSharedBy().equals(baseContext.getLoginUserZuid())) {
				Long pageCompId = newForm.getFormId();
				if((formAccessType == 5 || formAccessType == 6 ) && viewLinkName != null && !"".equals(viewLinkName)) {
					view = app.getView(viewLinkName);
					if(view.getBaseForm().getFormId() != pageCompId) {
						errorObject.put("code", 2911);
						errorObject.put("message", "No Access.");
						return errorObject;
					}else{
						pageCompId = view.getViewId();
					}
				}
				boolean isShared = CommonUtil.isPageComponentShared(pageCompId,baseContext.getLoginUserZuid(),baseContext.getLoginUserMailId(),baseContext.getAdminUserMailId(),app.getApplicationId(),baseContext.getSharedBy());
				if(isShared && (formAccessType == 5 || formAccessType == 6) && view != null){
					JSONObject errorObj = ApiUtil.getPermissionError(baseContext, view,permission);
					isShared = (errorObj.length() == 0);
				}
				if( !isShared ) {
					errorObject.put("code", 2911);
					errorObject.put("message", "No Access.");
					return errorObject;
				}
			}
			
			if(isAddAllowed(newForm,request.getParameter("zc_childlabelname_1"),baseContext)) {
				for( int i = zc_lookupcount ; i > 1 ; i-- ) {
					app = mmb.getApplication(request.getParameter("zc_childappname_"+i));
					newForm = app.getForm(request.getParameter("zc_childformname_"+i));
					if( !isAddAllowed(newForm,request.getParameter("zc_childlabelname_"+i),baseContext)) {
						errorObject.put("code", 2911);
						errorObject.put("message", "No Access.");
						return errorObject;
					}
				}
			}else {
				errorObject.put("code", 2911);
				errorObject.put("message", "No Access.");
				return errorObject;
			}
			
			
		} else {
			errorObject.put("code", 2911);
			errorObject.put("message", "No Access.");
		}
		return errorObject;
	}
	
	/**
	 * This method is used to get value from CRM
	 * @param columnName
	 * @param key
	 * @param serType
	 * @param modType
	 * @param formCompId
	 * @param field
	 * @return
	 */
	public static HashMap getValuesFromCRM(String columnName,String key,int serType,int modType, Long formCompId, ZCFormField field){
		HashMap columnValues = new HashMap();
		
		try {
			String userTicket = IAMUtil.getCurrentTicket();
			String tokenType = IAMUtil.getCurrentTokenType().name();
			String result ="";
			if ("OAUTHTOKEN".equalsIgnoreCase(tokenType)) {
				userTicket = "Zoho-oauthtoken "+userTicket;
				result = ApiUtil.getZohoDataFromRecordIDOauth(userTicket, serType, modType, columnName);
				logger.log(Level.SEVERE, "result ~~>{0,e}", new Object[]{result});
				JSONObject opresultArraydata = new JSONObject(result);
				JSONArray opresultArray = opresultArraydata.getJSONArray("data");
				if (opresultArray.length() > 0) {
					JSONObject opresult = opresultArray.getJSONObject(0);
					String id = opresult.get("id").toString();
					columnValues.put(field.getExternalLinkFormComponent().
					getLabelName(),id);
				}
			} else {
				result = ApiUtil.getZohoDataFromRecordID(userTicket, serType, modType, columnName);
				DocumentBuilder docBuilder = SecurityUtil.getDocumentBuilder();
				InputStream xmlShareDetails = new ByteArrayInputStream(result.getBytes("UTF-8"));
				Document xmlDoc = docBuilder.parse(xmlShareDetails);
				xmlDoc.getDocumentElement().normalize();
				columnValues = ZohoIntegrationUtil.getColumnValuesForModule(modType,xmlDoc,key,columnName,formCompId);
			}
	  	}catch(Exception e){
	  		logger.log(Level.SEVERE, "Exception" , e); 	
	    }
		return columnValues;				
	}

	public static String getViewDisplayType(int type) {
		switch (type) {
			case 1:
				return "table";
			case 2:
				return "calendar";
			case 3:
				return "flat";
			case 4:
				return "sheet";
			case 5:
				return "chart";
		}
		return "";
	}
	
	public static void updateCompositedata(Map valueTable,ZCForm form,String status,Row tableRow,boolean isSubFormField) throws Exception {
		RecordActionForm fInfo = (RecordActionForm) valueTable.get("ZCGridActionForm");
		if (fInfo != null) {
			if( form != null ) {
				Collection compositeFields = form.getCompositeFields();
				Iterator<ZCFormField> compositeFieldsItr = compositeFields.iterator();
				while (compositeFieldsItr.hasNext()) {
					ZCFormField field = compositeFieldsItr.next();
					CompositeData cd = fInfo.getCF(field.getLabelName());
					if(!cd.getRecordMap().isEmpty()){
						if (status.equals("edit") && tableRow != null) {
							cd.setCD("recID",""+tableRow.get(field.getColumnName()));
						}
						cd.setCD("status", status);
						if(isSubFormField) {
							valueTable.put(field.getLabelName(), cd);
							fInfo.getAllCompositeFieldDetails().remove(field.getLabelName());
						}
					}
				}
			}
		}
	}
	public static String getZohoDataFromRecordIDOauth(String userTicket,int serviceType,int moduleType,String colName) throws IOException{
		
        HttpClientResponse httpResp = null;
		try{
			
			int actionTypeInt = 4;
			IntegrationUtil.logExternalFieldDetails(serviceType,moduleType,actionTypeInt);
			String module = ZohoIntegrationUtil.getCRMLinkName(moduleType);
			
			switch(module){
				
			   case "SalesOrders":
				   module = "Sales_Orders";
				   
				   break;
			    case "PurchaseOrders":
					   module = "Purchase_Orders";
					   
					   break;
			    case "PriceBooks":
					   module = "Price_Books";
					   
					   break;
			    case "Users":
				   module = "users";
				   
				   break;        
             	}
		
			
			String urlString = ZohoIntegrationUtil.ZOHOCRM_URL+"/crm/v2/"+module+"/"+colName;
			logger.log(Level.SEVERE,"L2832 UrlString~~>{0,e}",new Object[]{urlString});
                        HttpClientFactory requestObj = HttpClientFactory.getInstance(urlString,HttpClientFactory.HttpMethod.GET);
			Map<String,String> headers = new HashMap<>();
			headers.put("Authorization", userTicket);
			
			headers.put("X-ZOHO-SERVICE","creator/integration");
			String orgId="";
			try{
				orgId=ConnectionUtil.getOrgIDforCRM();
			}
                        catch(Exception ex){
                            logger.log(Level.SEVERE, "::::Exception occurred While Populating SOID:::: {0}", ex.getMessage());
						}
            if(!orgId.isEmpty()){
                logger.log(Level.SEVERE, "::::PASSING ORG_ID to CRM ApiUtil1 :::: {0}", orgId);
				headers.put("X-CRM-ORG",orgId);
			}
					
			requestObj.setProxy(false);
			requestObj.setHeaders(headers);	
			
			httpResp = requestObj.execute();
			return httpResp.getResponse();
			
		 }catch (HttpClientException hce) {
			logger.log(Level.SEVERE, hce.getMessage(), hce);
			return "";
		}catch(Exception e){
			logger.log(Level.SEVERE, "L2818" + e.getMessage());
			return "";
		} 
		finally {
			HttpClientFactory.closeResource(new Closeable[]{httpResp});
		}
}	
	
	

	public static String getZohoDataFromRecordID(String userTicket,int serviceType,int moduleType,String colName)throws IOException {
		String urlString = extAPIURLFromRecordID(userTicket,serviceType,moduleType,colName);
		HttpClientResponse httpResp = null;
		try {
			IntegrationUtil.logExternalFieldDetails(serviceType,moduleType,4);
			HttpClientFactory httpClient = HttpClientFactory.getInstance(urlString, HttpClientFactory.HttpMethod.GET);
			Map<String, String> requestHeaders = new HashMap<>();
			
			if(urlString.contains("/crm/internal")){
				logger.log(Level.SEVERE, "CRM INTERNAL URL DEBUG :: api util");
				requestHeaders.put("X-ZOHO-SERVICE", "creator/integration");
				httpClient.setHeaders(requestHeaders);
				String orgId="";
				try{
					orgId=ConnectionUtil.getOrgIDforCRM();
				}
                            
                                catch(Exception ex){
                                    logger.log(Level.SEVERE, "::::Exception occurred While Populating SOID:::: {0}", ex.getMessage());
								}
                if(!orgId.isEmpty()){
                    logger.log(Level.SEVERE, "::::PASSING ORG_ID to CRM ApiUtil2 :::: {0}", orgId);
					requestHeaders.put("X-CRM-ORG",orgId);
				}
						
				httpClient.setProxy(false);
			}
			
			httpResp = httpClient.execute();
			return httpResp.getResponse();
			
		} catch (HttpClientException hce) {
			logger.log(Level.SEVERE, hce.getMessage(), hce);
			return "";
		} finally {
			HttpClientFactory.closeResource(new Closeable[]{httpResp});
		}
	}
	
	public static String extAPIURLFromRecordID(String userTicket,int serviceType,int moduleType,String colName) {
		switch(serviceType) {
		case 1 :
			String linkName = ZohoIntegrationUtil.getCRMLinkName(moduleType);
			String urlString;
			if(moduleType==18){
			     urlString = ZohoIntegrationUtil.ZOHOCRM_URL+"/crm/internal/xml/Users/getActiveUsers?scope=crmapi&authtoken="+userTicket;
			}else{
				 urlString = ZohoIntegrationUtil.ZOHOCRM_URL+"/crm/internal/xml/"+linkName+"/getRecordById?scope=crmapi&authtoken="+userTicket+"&id="+colName;
			}
			return urlString;
		case 3 :
			 urlString = ZohoIntegrationUtil.SDPOD_URL ;
			return urlString;
		
		}
		return "";
	}


	public static String handleIAMSecurityException(HttpServletRequest request, HttpServletResponse response, String errorMsg) throws Exception{
		
		String format = request.getParameter("type") != null ? request.getParameter("type") : "json";
		IAMSecurityException ex = (IAMSecurityException) request.getAttribute(IAMSecurityException.class.getName());
		String apiUrl = ex.getUri();
		if( "/showXml.do".equals(apiUrl)){
			format = "xml";
		}
		if(request.getAttribute("Portal_is_InActive") != null){
			errorMsg = "Portal is down for maintenance.";
		}
	
		String responseString = "";
		if( "xml".equals(format)){
			response.setCharacterEncoding("UTF-8");
			response.setContentType("text/xml");
			DocumentBuilder documentBuilder = SecurityUtil.getDocumentBuilder();
			Document document = documentBuilder.newDocument();
			Element rootElement = document.createElement("response");
			document.appendChild(rootElement);
			
			Element code = document.createElement("code");
			code.appendChild(document.createTextNode(Integer.toString(2945)));
			rootElement.appendChild(code);
			
			Element message = document.createElement("message");
			message.appendChild(document.createTextNode(errorMsg));
			rootElement.appendChild(message);
			
			// Block external DTD and stylesheet access during the transform
			TransformerFactory transformerFactory = TransformerFactory.newInstance();
			transformerFactory.setAttribute(XMLConstants.ACCESS_EXTERNAL_DTD, "");
			transformerFactory.setAttribute(XMLConstants.ACCESS_EXTERNAL_STYLESHEET, "");
			Transformer transformer = transformerFactory.newTransformer();
			DOMSource domSource = new DOMSource(document);
			StringWriter responseStr = new StringWriter();
			transformer.transform(domSource, new StreamResult(responseStr));	
			responseString = responseStr.toString();
		}else if( "csv".equals(format)){
			responseString = "code,message\n"+2945+","+errorMsg;
			response.setContentType("text");
		}else {
			response.setContentType("text"); 
			JSONObject responseObj = new JSONObject();
			responseObj.put("code", 2945);
			responseObj.put("message", errorMsg);
			responseString = responseObj.toString();
		}
		return responseString;
	}
	/**
	 * This method is used to increment the developer API usage count for the request's scope.
	 *
	 * @param request
	 * @return boolean which inidcates wheather user has reached developer API usage limit.
	 */
	public static boolean isDeveloperAPILimitReached(HttpServletRequest request) {
		boolean flag = false;
		UserExecutionDetails userExecutionDetails = CreatorUserExecutionDetailsImpl.getInstance();
		try {
			if (ApiUtil.getDeveloperAPIs().contains(request.getRequestURI())) {
				Long scopeID = Long.valueOf((String) request.getAttribute("sharedBy"));
				CreatorInstrumentManager.getInstance().setCustomFields( request, scopeID, null, null);
				ZuidVsPlanNew zuidVsPlanNew = ZuidVsPlanNew.getInstanceForSpaceId(scopeID);
				ZCUsers scopeUser = PublicUserMetaManagerBeanImpl.getInstance().getZCUsersBySpaceId(scopeID);
				if(!zuidVsPlanNew.isPresent() && scopeUser.isCreatorAccount()) {
					boolean isCreatorAgentRequest = DataModelConstants.CreatorAgentsUserAgent.USERAGENTS.contains(request.getHeader("User-Agent")) || 
							DataModelConstants.CreatorAgentsUserAgent.USERAGENTS.contains(request.getHeader("AGENT-TYPE")) ||
							"sheetapp".equals(request.getHeader("User-Agent"));
						if(!isCreatorAgentRequest) {
							ExecutionLimit developerAPILimit = new ExecutionLimit(Integer.valueOf(1));
							flag = developerAPILimit.checkAndIncrementTaskLimit(userExecutionDetails,WorkEngineUtil.ResettingLimit.DEV_API);
							developerAPILimit.persistTaskExecLimit();
							if (flag) {
								String appNameORID = null;
								JSONObject appJSON=ZohoCreatorUtil.getAppLinkNameOrID(request);
								if(appJSON.has("applicationID")) {
								    appNameORID = (((Long)appJSON.get("applicationID")).toString());
								}else if(appJSON.has("appLinkName")) {
									appNameORID = (appJSON.getString("appLinkName"));
								}
								TaskDetails taskDetails = developerAPILimit.getTaskDetails(userExecutionDetails,WorkEngineUtil.ResettingLimit.DEV_API);
								logger.log(Level.SEVERE, "[Developer API USAGE Limit] - SCOPEID : {0} MAX-LIMIT : {1} OVER-COUNT : {2}  : APP_LINKNAME_OR_ID : {3}", new Object[]{scopeID, taskDetails.getMaxCount(), taskDetails.getOvrCount(), appNameORID});
							}
						} 
					}
				}
			} catch (Exception ex) {
				logger.log(Level.SEVERE, "Exception while increasing limit  for Creator API :: " + request.getRequestURI(), ex);
			}
		return flag;
	}


}
