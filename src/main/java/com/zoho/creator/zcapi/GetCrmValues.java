/*
 * Fetches records from the CRM REST API for a form field bound to a CRM module, and writes the
 * JSON reply to the servlet response. The field is found by the "id" parameter. Its numeric module
 * type becomes a module link name, which in turn becomes a v2 URL for one record, a search or a
 * listing. Validation failures are answered with a JSON object holding an "error" key. A caught
 * exception is only logged, so no body is written and the method still returns null.
 */
package com.zoho.creator.zcapi;

import com.adventnet.appcreator.integration.util.ZohoIntegrationUtil;
import com.adventnet.iam.IAMUtil;
import com.zoho.creator.iengine.httpclient.HttpClientException;
import com.zoho.creator.iengine.httpclient.HttpClientFactory;
import com.zoho.creator.iengine.httpclient.HttpClientResponse;
import com.zoho.creator.integration.IntegrationUtil;
import com.zoho.creator.ipaas.util.ConnectionUtil;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.zcapi.v2.actions.ApiActionBean;

import java.io.Closeable;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

public class GetCrmValues extends ApiActionBean{

	private static Logger logger = Logger.getLogger(GetCrmValues.class.getName());
	public String getValues() throws Exception{ 
		HttpClientResponse httpResp = null;
		try
		{
			
			JSONObject outResp = new JSONObject();
			
			MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
			
			// A missing id gives null and the form component error below; a non-numeric id throws
			// NumberFormatException, which the generic catch only logs.
			Long formcompId = request.getParameter("id") != null ? Long.parseLong(request.getParameter("id")):null;
			
			
			if(formcompId != null){
				
				ZCFormField formField = (ZCFormField) (Object) mmb.getFormField(formcompId);
				int type = formField.getComponentType().getIntValue();
				
				// Only component types 25, 26 and 12 go on to the CRM call; any other type gets
				// the form component error.
				if(type == 25 || type==26 || type == 12){
					
					
					String module = null;
					int moduleType=0;				
					if(type == 12){
						// Type 12 keeps its module number under MODULE_TYPE in the integration
						// entity; when that is absent, moduleType stays 0, module stays null and
						// the module error is written.
						Object usermodule = formField.getFormIntegFieldEntity().get("MODULE_TYPE");
						if(usermodule != null){
							moduleType = Integer.parseInt(usermodule.toString());
						}						
					}else{
						moduleType = formField.getFormExternalFieldEntity().getExternalModule().intValue();
					}
						if(moduleType != 0){
							module = ZohoIntegrationUtil.getCRMLinkName(moduleType);
						}
						if (module != null) {							
							Map<String,String> params = new HashMap<String, String>();
							
							boolean isParam = request.getParameter("isParam") != null ? Boolean.parseBoolean(request.getParameter("isParam")):false;
							String word =  request.getParameter("word")!= null ?request.getParameter("word"):"";
							
							// A few link names are respelled for the v2 path, e.g. SalesOrders
							// becomes Sales_Orders, giving .../crm/v2/Sales_Orders; other names
							// pass through unchanged.
							switch (module) {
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
							default:
								break;
							}
							String urlString = ZohoIntegrationUtil.ZOHOCRM_URL + "/crm/v2/"+module;
							logger.log(Level.SEVERE, "L68 UrlString~~>"+urlString);
							long crmRecId = request.getParameter("crmRecId")!= null ? Long.parseLong(request.getParameter("crmRecId"))  : 0;
							
								// A record id takes precedence over isParam, and in that case no
								// query parameters are sent, so params stays empty.
								if(crmRecId != 0 ){									
									urlString = urlString + "/" + crmRecId;									
								}else if(isParam){
									
	
									// A non-empty word switches to the search endpoint,
									// .../crm/v2/<module>/search; with an empty word the listing
									// endpoint gets the forwarded parameters instead.
									if(!"".equals(word)){
									urlString = urlString +"/search";
									}
									Enumeration<String> reqparams = request.getParameterNames();
									while (reqparams.hasMoreElements()) {
										String key = reqparams.nextElement();
										// Every other parameter, including word itself, is
										// forwarded as a query parameter; only id, isParam and
										// crmRecId are dropped, compared without case.
										if( ! ("id".equalsIgnoreCase(key) || "isParam".equalsIgnoreCase(key) || "crmRecId".equalsIgnoreCase(key))){
											params.put(key,request.getParameter(key));
										}
									}
							}
							IntegrationUtil.logExternalFieldDetails(1, moduleType, 5);
							
							String ticket = "Zoho-oauthtoken "+IAMUtil.getCurrentTicket();
							HttpClientFactory requestObj = HttpClientFactory.getInstance(urlString, HttpClientFactory.HttpMethod.GET,params);
							Map<String, String> headers = new HashMap<String, String>();
							headers.put("Authorization", ticket);
							headers.put("X-ZOHO-SERVICE", "creator/integration");
							String orgId = "";
							// A failure to read the org ID is logged and swallowed; orgId then
							// stays empty and the X-CRM-ORG header is left out.
							try {
								orgId = ConnectionUtil.getOrgIDforCRM();
							} catch (Exception ex) {
								logger.log(Level.SEVERE, "::::Exception occurred While Populating SOID:::: {0}",ex.getMessage());
							}
							if (!orgId.isEmpty()) {
								logger.log(Level.SEVERE, "::::PASSING ORG_ID to CRM GetCrmValues:::: {0}", orgId);
								headers.put("X-CRM-ORG", orgId);
							}
							requestObj.setProxy(false);
							requestObj.setHeaders(headers);
							httpResp = requestObj.execute();
							String responseString = httpResp.getResponse();
							// The body must parse as a JSON object; otherwise the constructor
							// throws, the error is only logged and nothing is written.
							outResp = new JSONObject(responseString);
							
						}else{
							outResp.put("error","Provide With Valid ZohoCRM Module");
						}
					}
					else{
						outResp.put("error","Provide With Valid Form Component");
					}
				}
			else
			{
				outResp.put("error","Provide With Valid Form Component");
			}

			OutputStream outstream = response.getOutputStream();
			response.setContentType("application/json");
			outstream.write(outResp.toString().getBytes());
			outstream.close();
		}
		
		catch(HttpClientException hce)
		{
			logger.log(Level.SEVERE, hce.getMessage(),hce);
		}
		catch (Exception e) 
        {
            logger.log(Level.SEVERE, "Ex - "+e.getMessage());
        } finally {
            HttpClientFactory.closeResource(new Closeable[]{httpResp});
        }	
		return null;
	}	
}
