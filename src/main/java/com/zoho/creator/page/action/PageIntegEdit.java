/*
 * Serves JSON lists for page integrations: spreadsheet workbooks, worksheets and single-cell named
 * ranges, project portals and projects, and the connections of a service. Most handlers read a
 * connection id from the request, take that connection's auth headers, call the remote API,
 * reshape the reply into an object with "status" and "data", and print it to the response.
 * getModel creates the bean that the framework fills with request values (resource id, worksheet
 * name, portal id), so the handlers that read the bean rely on getModel having run for the same
 * request. Exceptions are logged, not rethrown, so the client receives whatever had been put into
 * the result before the failure.
 */
package com.zoho.creator.page.action;

import com.adventnet.appcreator.util.SpaceUtil;
import com.opensymphony.xwork2.ModelDriven;
import com.zoho.creator.config.util.PropertiesUtil;
import com.zoho.creator.deluge.services.integration.internal.ZohoSupport;
import com.zoho.creator.edit.action.ApplicationEditBean;
import com.zoho.creator.iengine.constants.Connections;
import com.zoho.creator.iengine.constants.IntegrationContext;
import com.zoho.creator.iengine.dao.connection.ZCConnection;
import com.zoho.creator.iengine.dao.connection.ZCConnections;
import com.zoho.creator.iengine.dao.service.ZCIntegService;
import com.zoho.creator.iengine.resource.ZohoProjectsAPI;
import com.zoho.creator.page.bean.PageIntegBean;
import com.zoho.creator.page.util.PageIntegrationUtil;
import com.zoho.creator.page.util.PagesUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

public class PageIntegEdit extends ApplicationEditBean implements ModelDriven<PageIntegBean>
{

  private static Logger logger = Logger.getLogger(PageIntegEdit.class.getName());
  /**
   * Holds the request values for the current action; it stays null until getModel is called.
   */
  PageIntegBean bean = null;

  @Override
  public PageIntegBean getModel()
  {
    // A new bean on each call, replacing any earlier one, so values never carry over from another
    // request.
    bean = new PageIntegBean();
    return bean;
  }

  public void getSpreadSheetList() throws Exception
  {
    JSONObject resultData = new JSONObject();
    JSONArray resultant = new JSONArray();
    try
    {   
      // A missing or non-numeric connectionId throws here, and the catch below leaves the response
      // as an empty JSON object.
      Long connectionId = Long.parseLong(request.getParameter("connectionId"));

      StringBuilder urlString = new StringBuilder(PropertiesUtil.ZCProperties.getHttpsServiceUrl("integrationSheetUrl")+"/api/v2/workbooks?method=workbook.list");
      
      // The request is sent as a POST with the chosen connection's auth headers, so only workbooks
      // visible to that connection are listed.
      String urlResponse = PagesUtil.getHttpPostResponse(urlString.toString(),ZCConnection.getInstance(connectionId, getAppId()).getAuthInfo().getHeaderMap());
      // Any reply starting with "error", in any letter case, is passed through as the status text,
      // and data stays an empty array.
      if (urlResponse.toLowerCase().startsWith("error")) //No I18N
      {
        resultData.put("status", urlResponse); //No I18N
      }
      else
      {
        JSONObject resultJSON = new JSONObject(urlResponse);
        // A reply without "workbooks" still reports SUCCESS, with an empty data array.
        if (resultJSON.has("workbooks")) //No I18N   
        {
          JSONArray sheetslist = resultJSON.getJSONArray("workbooks"); //No I18N
          for(int i = 0; i < sheetslist.length(); i++)
          {
            JSONObject temp = sheetslist.getJSONObject(i);  
            JSONObject params = new JSONObject();
            // For example {"workbook_name":"Budget","resource_id":"r1"} becomes
            // {"name":"Budget","id":"r1"}, the id that later worksheet and named-range calls send
            // as the resource id.
            params.put("name", temp.get("workbook_name").toString());
            params.put("id", temp.get("resource_id").toString());
            resultant.put(params);
          }          
        }        
        resultData.put("status", "SUCCESS"); //No I18N
      }     
      resultData.put("data", resultant); //No I18N
    }
    catch (Exception e) 
    {
      logger.log(Level.SEVERE, e.getMessage(), e);
    }
    response.setContentType("application/json"); //No I18N
    response.getWriter().print(resultData);
  }
  
  public void getWorkSheetList() throws Exception
  {
    JSONObject resultData = new JSONObject();
    JSONArray resultant = new JSONArray();
    try
    {   
      Long connectionId = Long.parseLong(request.getParameter("connectionId"));

      // The resource id is taken from the bean, which is the workbook picked from the workbook
      // list.
      StringBuilder urlString = new StringBuilder(PropertiesUtil.ZCProperties.getHttpsServiceUrl("integrationSheetUrl")+"/api/v2/"+bean.getResourceId() +"?method=worksheet.list");
      
      String urlResponse = PagesUtil.getHttpPostResponse(urlString.toString(),ZCConnection.getInstance(connectionId, getAppId()).getAuthInfo().getHeaderMap());
            
      if (urlResponse.toLowerCase().startsWith("error")) //No I18N
      {
        resultData.put("status", urlResponse); //No I18N
      }
      else
      {
        JSONObject resultJSON = new JSONObject(urlResponse);
        if (resultJSON.has("worksheet_names")) //No I18N
        {
          JSONArray sheetNames = resultJSON.getJSONArray("worksheet_names"); //No I18N
          
          for(int i = 0; i < sheetNames.length(); i++)
          {
            JSONObject temp = sheetNames.getJSONObject(i);
            if (temp.has("worksheet_name")) // No Ii18N
            {
              // Data here is a flat array of worksheet names rather than name/id objects, and
              // entries without "worksheet_name" are skipped.
              resultant.put(temp.get("worksheet_name").toString()); //No I18N
            }
          }          
          // Unlike the workbook list, SUCCESS is set only when "worksheet_names" is present;
          // otherwise the response carries data alone.
          resultData.put("status", "SUCCESS"); //No I18N  
        }
      }     
      resultData.put("data", resultant); //No I18N
    }
    catch (Exception e) 
    {
      logger.log(Level.SEVERE, e.getMessage(), e);
    }
    response.setContentType("application/json"); //No I18N
    response.getWriter().print(resultData);
  }
  
  public void getNamedRanges() throws Exception
  {
    JSONObject resultData = new JSONObject();
    JSONArray resultant = new JSONArray();
    try
    {   
      Long connectionId = Long.parseLong(request.getParameter("connectionId"));
      
      StringBuilder urlString = new StringBuilder(PropertiesUtil.ZCProperties.getHttpsServiceUrl("integrationSheetUrl")+"/api/v2/"+bean.getResourceId() +"?method=namedrange.list"); 
      
      String urlResponse = PagesUtil.getHttpPostResponse(urlString.toString(),ZCConnection.getInstance(connectionId, getAppId()).getAuthInfo().getHeaderMap());

      if (urlResponse.toLowerCase().startsWith("error")) //No I18N
      {
        resultData.put("status", urlResponse); //No I18N
      }
      else
      {
        JSONObject resultJSON = new JSONObject(urlResponse);
        if (resultJSON.has("namedranges")) //No I18N
        {   
          JSONArray sheetslist = resultJSON.getJSONArray("namedranges"); //No I18N
          for(int i = 0; i < sheetslist.length(); i++)
          {
            JSONObject temp = sheetslist.getJSONObject(i);  
            JSONObject params = new JSONObject();
            // A range such as "A1:A1" splits into two equal parts; a range without a colon yields
            // one element, so reading index 1 throws, and the catch leaves an empty result.
            String[] rangeArray = temp.get("range").toString().split(":"); //No I18N
            // Keeps only ranges on the selected worksheet that cover a single cell: "C4:C4" is
            // kept, while "C4:D9" or a range on another sheet is dropped.
            if (bean.getWorksheetName().equals(temp.get("worksheet_name").toString()) && rangeArray[0].equals(rangeArray[1])) //No I18N
            {
              params.put("name", temp.get("name_of_range").toString()); //No I18N
              // The range name serves as both label and id, because the reply has no other
              // identifier for a range.
              params.put("id", temp.get("name_of_range").toString()); //No I18N
              resultant.put(params);
            }
          }          
        }
        resultData.put("status", "SUCCESS"); //No I18N
      }     
      resultData.put("data", resultant); //No I18N
    }
    catch (Exception e) 
    {
      logger.log(Level.SEVERE, e.getMessage(), e);
    }
    response.setContentType("application/json"); //No I18N
    response.getWriter().print(resultData);
  }
  
  /**
   * Returns the support portal name, "ERROR-2" when the reply carries an error, or "" when any
   * step throws.
   */
  public static String getOrgId()
  {
    String orgName = "";
    try
    {
      ZohoSupport zs = new ZohoSupport(new HashMap<>(), new HashMap<>());
      String urlResponse = (String)zs.getPortals();
      JSONObject resultJSON = new JSONObject(urlResponse);
      // Collects the row's fields as label-to-value pairs so that the portal name can be looked up
      // by label.
      JSONObject org = new JSONObject();
      
      JSONObject org1;
      if(resultJSON.getJSONObject("response").has("error"))
      {
        orgName = "ERROR-2";
      }
      else
      {
        org1 = resultJSON.getJSONObject("response").getJSONObject("result").getJSONObject("Portals").getJSONObject("SupportPortals"); //No I18N
        JSONArray listOfRows = org1.getJSONObject("row").getJSONArray("fl"); //No I18N
        for(int i = 0; i < listOfRows.length(); i++)
        {
          // A row such as [{"val":"Portal Name","content":"Help"}] becomes {"Portal Name":"Help"}.
          org.put(listOfRows.getJSONObject(i).get("val").toString(), listOfRows.getJSONObject(i).get("content")); //No I18N
        }
        // If no field is labelled "Portal Name", get throws and the method returns "".
        orgName = org.get("Portal Name").toString(); 
      }
    }
    catch(Exception e)
    {
      logger.log(Level.SEVERE, e.getMessage(), e);
    }  
    return orgName;
  }
  
  public void getConnections() throws Exception
  {
    JSONObject resultData = new JSONObject();
    try
    {
      Long serviceId = Long.parseLong(request.getParameter("serviceId"));
      ZCIntegService integService = ZCIntegService.getInstance(ZCIntegService.ProvisionType.PUBLIC, serviceId);
      // Any service whose link name differs from the projects service is treated as the sheet
      // service.
      Connections.SystemService systemService = integService.getServiceLinkName().equals(Connections.SystemService.ZOHOPROJECTS.getServiceLinkName()) ? Connections.SystemService.ZOHOPROJECTS : Connections.SystemService.ZOHOSHEET;
      // The system connection for that service is created before connections are listed.
      PageIntegrationUtil.createSystemConnection(systemService);
      
      // Status is set before the fetch, so if the fetch throws the response still reports SUCCESS
      // but has no data.
      resultData.put("status", "SUCCESS"); //No I18N
      ZCConnections zcConnections;
      
      // C6 accounts with an app id list only that application's connections; otherwise the
      // unscoped instance is used.
      if (SpaceUtil.isC6Account() && getAppId() != null)
      {
        zcConnections = ZCConnections.getInstance(getAppId());
      }
      else
      {
        zcConnections = ZCConnections.getInstance();
      }
      // Only connections for this service that are usable in page tasks are returned, grouped by
      // type.
      resultData.put("data", zcConnections.fetchByServiceGroupByType(serviceId, IntegrationContext.TaskService.PAGE)); //No I18N
    }
    catch (Exception e)
    {
      logger.log(Level.SEVERE, e.getMessage(), e);
    }
    response.setContentType("application/json");
    response.getWriter().print(resultData);
  }
  
  public void getPortals() throws Exception
  {
    JSONObject resultData = new JSONObject();
    JSONArray resultant = new JSONArray();
    try
    {   
      Long connectionId = Long.parseLong(request.getParameter("connectionId"));
      Map<String, String> headerMap = ZCConnection.getInstance(connectionId, getAppId()).getAuthInfo().getHeaderMap();
      // This extra header goes with the connection's auth headers on the projects API calls.
      headerMap.put("X-ZOHO-FROMSERVICE", "CREATOR");
      // Listing all portals needs no path values, hence the empty argument array; this is a GET,
      // unlike the spreadsheet calls.
      String urlResponse = PagesUtil.getHttpResponse(ZohoProjectsAPI.FETCH_ALL_PORTALS.get(new String[0]), headerMap);
      if (urlResponse.toLowerCase().startsWith("error")) //No I18N
      {
        resultData.put("status", urlResponse); //No I18N
      }
      else
      {
        JSONObject resultJSON = new JSONObject(urlResponse);
        if (resultJSON.has("portals")) //No I18N   
        {
          JSONArray listOfPortals = resultJSON.getJSONArray("portals"); //No I18N
          for(int i = 0; i < listOfPortals.length(); i++)
          {
            JSONObject portal = new JSONObject();
            JSONObject curPortal = listOfPortals.getJSONObject(i);
            // Appending "" turns numeric ids and names into strings, so clients always get string
            // values.
            portal.put("name", curPortal.get("name") + "");
            portal.put("id", curPortal.get("id") + "");
            resultant.put(portal);
          }
        }
        resultData.put("status", "SUCCESS"); //No I18N
      }
      resultData.put("data", resultant); //No I18N
    }
    catch (Exception e)
    {
      logger.log(Level.SEVERE, e.getMessage(), e);
    }
    response.setContentType("application/json");
    response.getWriter().print(resultData);
  }
  
  public void getProjects() throws Exception
  {
    JSONObject resultData = new JSONObject();
    JSONArray resultant = new JSONArray();
    try
    {   
      Long connectionId = Long.parseLong(request.getParameter("connectionId"));
      Map<String, String> headerMap = ZCConnection.getInstance(connectionId, getAppId()).getAuthInfo().getHeaderMap();
      headerMap.put("X-ZOHO-FROMSERVICE", "CREATOR");
      // The portal id from the bean fills the URL template, so projects are listed for the portal
      // chosen from getPortals.
      String urlResponse = PagesUtil.getHttpResponse(ZohoProjectsAPI.FETCH_ALL_PROJECTS.get(new String[]{bean.getPortalId()}), headerMap);
      if (urlResponse.toLowerCase().startsWith("error")) //No I18N
      {
        resultData.put("status", urlResponse); //No I18N
      }
      else
      {
        JSONObject resultJSON = new JSONObject(urlResponse);
        if (resultJSON.has("projects")) //No I18N
        {
          JSONArray listOfProjects = resultJSON.getJSONArray("projects"); //No I18N
          for(int i = 0; i < listOfProjects.length(); i++)
          {
            JSONObject project = new JSONObject();
            JSONObject curProject = listOfProjects.getJSONObject(i);
            project.put("name", curProject.get("name") + "");
            project.put("id", curProject.get("id") + "");
            resultant.put(project); 
          }          
          // As with worksheets, SUCCESS is set only when "projects" is present.
          resultData.put("status", "SUCCESS"); //No I18N  
        }
      }     
      resultData.put("data", resultant); //No I18N
    }
    catch (Exception e) 
    {
      logger.log(Level.SEVERE, e.getMessage(), e);
    }
    // The content type and body are written even after an exception, so the client always receives
    // a JSON object.
    response.setContentType("application/json"); //No I18N
    response.getWriter().print(resultData);
  }
}
