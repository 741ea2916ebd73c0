/*
 * Fetches one page of external CRM records for a form field and turns them into a JSON array for
 * display. getData builds a CRM v2 URL from serType and modType (active users, a starts_with
 * search, an id lookup, or a sorted listing), sends a GET carrying forwarded client-IP headers and
 * an org header, and reads the whole body as text. getDataListForModule then maps each record to
 * an id plus display fields and stores the batch size in searchCounter. getCount and isSaturated
 * report that size, so they only mean something after getData has run.
 */
package com.zoho.creator.live.form;

import com.adventnet.appcreator.integration.util.ZohoIntegrationUtil;
import com.adventnet.iam.IAMUtil;
import com.adventnet.iam.security.SecurityUtil;
import com.zoho.creator.iengine.httpclient.HttpClientException;
import com.zoho.creator.iengine.httpclient.HttpClientFactory;
import com.zoho.creator.iengine.httpclient.HttpClientResponse;
import com.zoho.creator.integration.IntegrationUtil;
import com.zoho.creator.ipaas.util.ConnectionUtil;
import com.zoho.creator.metaobject.instance.ZCFormField;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang.StringUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ExternalRecord extends RelatedRecord
{
	/**
	 * Number of records in the last parsed response; set only in getDataListForModule and read by
	 * getCount and isSaturated.
	 */
	int searchCounter = 0;
	/**
	 * Records the caller already holds; getData turns it into the next 200-record page number.
	 */
	int noOfRecsInCache = 0;
	int serType,modType;
	String searchTerm;
	String inputId;
	private static final Logger LOGGER = Logger.getLogger(ExternalRecord.class.getName());
	
	ExternalRecord(ZCFormField field,int serType,int modType)
	{
		super(field);
		this.serType = serType;
		this.modType = modType;
	}
	ExternalRecord(ZCFormField field,int serType,int modType,String searchTerm,int noOfRecsInCache)
	{
		super(field);
		this.serType = serType;
		this.modType = modType;
		this.searchTerm = searchTerm;
		this.noOfRecsInCache = noOfRecsInCache;
	}
	/**
	 * Used when a search term or a set of record ids is supplied; noOfRecsInCache stays 0 here, so
	 * 0/200+1 gives page 1.
	 */
	public ExternalRecord(ZCFormField field,int serType,int modType,String searchTerm,String inputId)
	{
		super(field);
		this.serType = serType;
		this.modType = modType;
		this.searchTerm = searchTerm;
		this.inputId = inputId;
	}
	
	@Override
	public JSONArray getData() throws Exception
	{
		String userTicket = IAMUtil.getCurrentTicket();
		// The page is one past the number of full pages already cached: 450 cached records gives
		// 450/200 = 2, so page 3 is requested, and that page also holds records 401 to 450.
		int page = (noOfRecsInCache/200)+1;
		int perPage = 200;
		IntegrationUtil.logExternalFieldDetails(serType, modType, 3);
		String urlString = ZohoIntegrationUtil.ZOHOCRM_URL;
		// Only serType 1 builds a CRM request path; serType 3 switches to the SDPOD base URL, and
		// any other value keeps the bare CRM base URL. Parsing later handles only serType 1, so
		// other types produce an empty array.
		switch(serType){
		case 1:{
			//Zoho CRM Record Selection
			if(modType == 18)
			{
				//Zoho CRM Active Users
				urlString += "/crm/v2/users?type=ActiveUsers&ticket="+userTicket+"&per_page="+perPage+"&page="+page;
			}
			else
			{
				String linkName = getModifiedModuleLinkName();
				if(StringUtils.isNotBlank(searchTerm))
				{
					String searchCriteria = "";
					// Parentheses are backslash-escaped because parentheses group the criteria
					// built below, so A(B) becomes A\(B\); the escaped text replaces the
					// searchTerm field itself.
					searchTerm = searchTerm.replaceAll("\\(", "\\\\(").replaceAll("\\)", "\\\\)");
					if(modType == 1 || modType == 4)
					{
						// For modType 1 and 4 the term may match either the last or the first
						// name; the whole criteria string is URL-encoded.
						searchCriteria = URLEncoder.encode("((Last_Name:starts_with:"+searchTerm+")OR(First_Name:starts_with:"+searchTerm+"))", "UTF-8");
					}
					else
					{
						// Other modules match on their display field from getSearchKey; an
						// unlisted modType gives an empty field name here.
						searchCriteria = URLEncoder.encode(getSearchKey(modType)+":starts_with:"+searchTerm, "UTF-8");
					}
					urlString += "/crm/v2/"+linkName+"/search?ticket="+userTicket+"&criteria="+searchCriteria+"&page="+page+"&per_page="+perPage;
				}
				else if(StringUtils.isNotBlank(inputId))
				{
					/**
					 * Fetch only the records with the given ids from CRM
					 **/
					urlString += "/crm/v2/"+linkName+"?ticket="+userTicket+"&ids="+URLEncoder.encode(inputId, "UTF-8");
				}
				else
				{
					// With neither a search term nor ids, records are listed in ascending order of
					// the same display field used for searching.
					String sortKey = getSearchKey(modType);
					urlString += "/crm/v2/"+linkName+"?ticket="+userTicket+"&per_page="+perPage+"&page="+page+"&sort_by="+URLEncoder.encode(sortKey, "UTF-8")+"&sort_order=asc";
				}
			}
			break;
		}
		case 3:{
			urlString = ZohoIntegrationUtil.SDPOD_URL;
			break;
		}
		}
		HttpClientResponse httpResp = null;
		InputStream inputStream = null;
		StringBuilder strBuilder = new StringBuilder();
		try
		{
			HttpClientFactory httpClient = HttpClientFactory.getInstance(urlString, HttpClientFactory.HttpMethod.GET);
			HttpServletRequest request = SecurityUtil.getCurrentRequest();
			Map<String, String> requestHeaders = new HashMap<String, String>();
			// Outside a servlet request no IP headers are sent; inside one, the incoming
			// REMOTE_USER_IP header is forwarded along with a signature generated from the
			// request.
			if(request != null){

				requestHeaders.put("REMOTE_USER_IP", request.getHeader("REMOTE_USER_IP"));
				requestHeaders.put("Z-SIGNED_REMOTE_USER_IP", IAMUtil.generateRemoteUserIPSignature(request));
			}
			// The service header, and the org header when one is found, are added only when the
			// URL contains a /crm/v2 path.
			if(urlString.contains("/crm/v2"))// No I18N
			{
				LOGGER.log(Level.SEVERE, "CRM INTERNAL URL DEBUG :: sending headers"); //No I18N
				requestHeaders.put("X-ZOHO-SERVICE", "creator/integration");
				String soid = "";
				try
				{
					soid = ConnectionUtil.getOrgIDforCRM();
				}
				catch(Exception ex)
				{
					LOGGER.log(Level.SEVERE, "::::Exception occurred While Populating SOID:::: {0}",ex.getMessage()); //No I18N
				}
				if(!soid.isEmpty())
				{
					LOGGER.log(Level.SEVERE, "::::PASSING ORG_ID to CRM ER :::: {0}",soid); //No I18N
					requestHeaders.put("X-CRM-ORG", soid);
				}
				httpClient.setProxy(false);
			}
			httpClient.setHeaders(requestHeaders);
			httpClient.setProxy(false);
			httpResp = httpClient.execute();
			// Any status other than 200 returns an empty array without reading the body, so a
			// failed call looks the same as no results.
			if(httpResp.getStatusCode() != 200)
			{
				LOGGER.log(Level.SEVERE,"C4 CRM Field :: CRM Response code :: {0}",httpResp.getStatusCode());
				return new JSONArray();
			}
			inputStream = httpResp.getResponseStream();
			String line = "";
			BufferedReader reader = new BufferedReader(new InputStreamReader( inputStream , "UTF-8" )); //No I18N
			// Lines are rejoined with newlines and trimmed afterwards; the body must be a single
			// JSON object for the parse below.
			while ((line = reader.readLine()) !=null){
			    strBuilder.append(line).append("\n");
			}
			reader.close();
		}
		catch(HttpClientException hce)
		{
			LOGGER.log(Level.SEVERE, hce.getMessage(), hce);
			throw hce;
		} 
		finally 
		{
			HttpClientFactory.closeResource(new Closeable[]{httpResp, inputStream});
		}
		String jsonResponse = strBuilder.toString().trim();
		JSONObject response = new JSONObject(jsonResponse);
		return getDataListForModule(response);
	}
	@Override
	protected int getCount()
	{
		return searchCounter;
	}
	@Override
	protected boolean isSaturated()
	{
		return searchCounter <= 199;
	}
	/**
	 * Maps the three CRM link names that lack an underscore to their underscored form, so
	 * SalesOrders becomes Sales_Orders; any other name passes through unchanged.
	 */
	private String getModifiedModuleLinkName() throws JSONException 
	{
		String moduleLinkName = ZohoIntegrationUtil.getCRMLinkName(modType);
		JSONObject modules = new JSONObject();
		modules.put("PriceBooks", "Price_Books");
		modules.put("PurchaseOrders", "Purchase_Orders");
		modules.put("SalesOrders", "Sales_Orders");

		return (modules.has(moduleLinkName)) ? modules.optString(moduleLinkName) : moduleLinkName;
	}
	private JSONArray getDataListForModule(JSONObject response) throws JSONException
	{
		JSONArray extRecords = new JSONArray();
		// The record array is read from the first top-level key, whatever it is named, whose value
		// is an array.
		String data = "";
		Iterator<?> keys = response.keys();
		while(keys.hasNext())
		{
			String k = keys.next().toString();
			if(response.optJSONArray(k) != null)
			{
				data = k;
				break;
			}
		}
		if(serType == 1)//CRM
		{
			// Active users keep id and email, both required through getString, and full_name,
			// which becomes an empty string when absent.
			if(modType == 18)
			{
				String userID = "",userName = "",emailID = "";
				JSONArray records = new JSONArray(response.get(data).toString());
				searchCounter = records.length();
				LOGGER.log(Level.SEVERE, "CRM USERS RESPONSE RECORD COUNT :: {0}", searchCounter);
				for(int i=0;i < searchCounter;i++)
				{
					JSONObject userObj = new JSONObject(records.get(i).toString());
					JSONObject user = new JSONObject();
					userID = userObj.getString("id");
					userName = userObj.optString("full_name");
					emailID = userObj.getString("email");
					user.put("id", userID);
					user.put("UserName", userName);
					user.put("EmailID", emailID);
					extRecords.put(user);
				}
			}
			else
			{
				JSONArray records = new JSONArray(response.get(data).toString());
				searchCounter = records.length();
				LOGGER.log(Level.SEVERE, "CRM RESPONSE RECORD COUNT :: {0}", searchCounter);
				String key = getSearchKey(modType);
				for(int i=0;i<searchCounter;i++)
				{
					String firstName = "",lastName = "",salutation = "",value = "";
					JSONObject resultObject = new JSONObject();
					JSONObject moduleObject = records.getJSONObject(i);
					// Person-style records join salutation, first name and the Last_Name key with
					// single spaces; null parts become empty, so no salutation with First_Name Ann
					// and Last_Name Lee gives " Ann Lee".
					if(modType == 1 || modType == 4)
					{
						salutation = moduleObject.isNull("Salutation") ? "" : moduleObject.optString("Salutation");
						firstName = moduleObject.isNull("First_Name") ? "" : moduleObject.optString("First_Name");
						lastName = moduleObject.optString(key);
						value = salutation + " "+firstName + " "+lastName;
					}
					else
					{
						value = moduleObject.optString(key);
					}
					// Every record must carry an id, or get throws JSONException and the whole
					// batch fails.
					String pkValue = moduleObject.get("id").toString();
					resultObject.put("id", pkValue);
					resultObject.put("text", value);
					extRecords.put(resultObject);
				}
			}
		}
		return extRecords;			
	}
	/**
	 * Returns the field used to search, sort and display a module's records; any modType not
	 * listed returns an empty string.
	 */
	private String getSearchKey(int modType) 
	{
		String key = "";
		switch(modType)
		{
			case 1:
			case 4:
				key = "Last_Name";
				break;
			case 2://Accounts
				key = "Account_Name";
				break;
			case 3://Deals
				key = "Deal_Name";
				break;
			case 5://Campaigns
				key = "Campaign_Name";
				break;
			case 8:
			case 12:
			case 14:
			case 15:
			case 16:
				//Modules displayed by their subject
				key = "Subject";
				break;
			case 9://Solutions
				key = "Solution_Title";
				break;
			case 10://Products
				key = "Product_Name";
				break;
			case 11://Price Books
				key = "Price_Book_Name";
				break;
			case 13://Vendors
				key = "Vendor_Name";
				break;
			default:
				key = "";
				break;
		}
		return key;
	}
}
