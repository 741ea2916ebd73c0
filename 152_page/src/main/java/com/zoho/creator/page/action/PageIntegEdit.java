/*
 * Serves the JSON lists that a page-integration editor needs: spreadsheet workbooks, their
 * worksheets and single-cell named ranges, and project portals and their projects. Each list is
 * fetched with the auth headers of a stored connection. The framework fills a PageIntegBean
 * through getModel, and the list actions read the resource id, worksheet name and portal id from
 * it, while connectionId comes straight from the request. Each action writes a JSON reply of a
 * status and a data array; a remote reply starting with "error" becomes the status. getOrgId
 * stands apart and reads a portal name through a support service rather than a stored connection.
 */
package com.zoho.creator.page.action;

import com.opensymphony.xwork2.ModelDriven;
import com.zoho.creator.config.util.PropertiesUtil;
import com.zoho.creator.connections.ConnectionInterfaceImpl;
import com.zoho.creator.deluge.services.integration.internal.ZohoSupport;
import com.zoho.creator.edit.action.ApplicationEditBean;
import com.zoho.creator.iengine.dao.connection.ZCConnection;
import com.zoho.creator.iengine.resource.service.ZohoProjectsAPI;
import com.zoho.creator.page.bean.PageIntegBean;
import com.zoho.creator.page.util.PagesUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

public class PageIntegEdit extends ApplicationEditBean implements ModelDriven<PageIntegBean> {
    
    private static Logger logger = Logger.getLogger(PageIntegEdit.class.getName());
    /**
     * Set by getModel for each request; the list actions read their inputs from it, so getModel
     * must run before them, or the null access is caught and logged like any other failure.
     */
    PageIntegBean bean = null;

    @Override
    public PageIntegBean getModel() {
        // A fresh bean on every call, so values never carry over from an earlier model.
        bean = new PageIntegBean();
        return bean;
    }
    
    public void getSpreadSheetList() throws Exception {
        JSONObject resultData = new JSONObject();
        JSONArray resultant = new JSONArray();
        try {
            // A missing or non-numeric connectionId throws here; the catch logs it and the reply
            // is an empty JSON object, since neither status nor data has been set yet.
            Long connectionId = Long.parseLong(request.getParameter("connectionId"));
            StringBuilder urlString = new StringBuilder(PropertiesUtil.ZCProperties.getHttpsServiceUrl("integrationSheetUrl") + "/api/v2/workbooks?method=workbook.list");
            // The stored connection supplies the auth headers; the sheet service calls are sent as
            // POST, unlike the Projects calls further down.
            String urlResponse = PagesUtil.getHttpPostResponse(urlString.toString(), ZCConnection.getInstance(connectionId, getAppId()).getAuthInfo().getHeaderMap());
            // Error replies are spotted by a case-insensitive "error" prefix and passed through as
            // the status text, with data still sent as an empty array.
            if (urlResponse.toLowerCase().startsWith("error")) {
                resultData.put("status", urlResponse);
            } else {
                JSONObject resultJSON = new JSONObject(urlResponse);
                // A reply without workbooks still counts as SUCCESS, with an empty list.
                if (resultJSON.has("workbooks")) {
                    JSONArray sheetslist = resultJSON.getJSONArray("workbooks");
                    for (int i = 0; i < sheetslist.length(); i++) {
                        JSONObject temp = sheetslist.getJSONObject(i);
                        JSONObject params = new JSONObject();
                        // Each workbook becomes a name/id pair, taking the id from resource_id so
                        // it can be sent back as the bean's resource id.
                        params.put("name", temp.get("workbook_name").toString());
                        params.put("id", temp.get("resource_id").toString());
                        resultant.put(params);
                    }
                }
                resultData.put("status", "SUCCESS");
            }
            resultData.put("data", resultant);
        } catch (Exception e) {
            logger.log(Level.SEVERE, e.getMessage(), e);
        }
        // Reached even after a caught exception, so the client always receives JSON, though
        // possibly without status or data.
        response.setContentType("application/json");
        response.getWriter().print(resultData);
    }
    
    public void getWorkSheetList() throws Exception {
        JSONObject resultData = new JSONObject();
        JSONArray resultant = new JSONArray();
        try {
            Long connectionId = Long.parseLong(request.getParameter("connectionId"));
            // The resource id from the bean picks the workbook, normally one chosen from the
            // workbook list.
            StringBuilder urlString = new StringBuilder(PropertiesUtil.ZCProperties.getHttpsServiceUrl("integrationSheetUrl") + "/api/v2/" + bean.getResourceId() + "?method=worksheet.list");
            String urlResponse = PagesUtil.getHttpPostResponse(urlString.toString(), ZCConnection.getInstance(connectionId, getAppId()).getAuthInfo().getHeaderMap());
            if (urlResponse.toLowerCase().startsWith("error")) {
                resultData.put("status", urlResponse);
            } else {
                JSONObject resultJSON = new JSONObject(urlResponse);
                if (resultJSON.has("worksheet_names")) {
                    JSONArray sheetNames = resultJSON.getJSONArray("worksheet_names");
                    for (int i = 0; i < sheetNames.length(); i++) {
                        JSONObject temp = sheetNames.getJSONObject(i);
                        // Entries without worksheet_name are skipped, and data here is a plain
                        // array of names rather than name/id objects.
                        if(temp.has("worksheet_name")){
                            resultant.put(temp.get("worksheet_name").toString());
                        }
                    }
                    // Unlike the workbook list, status is set only when worksheet_names is
                    // present, so a reply without it returns data alone.
                    resultData.put("status", "SUCCESS");
                }
            }
            resultData.put("data", resultant);
        } catch (Exception e) {
            logger.log(Level.SEVERE, e.getMessage(), e);
        }
        response.setContentType("application/json");
        response.getWriter().print(resultData);
    }
    
    public void getNamedRanges() throws Exception {
        JSONObject resultData = new JSONObject();
        JSONArray resultant = new JSONArray();
        try {
            Long connectionId = Long.parseLong(request.getParameter("connectionId"));
            StringBuilder urlString = new StringBuilder(PropertiesUtil.ZCProperties.getHttpsServiceUrl("integrationSheetUrl") + "/api/v2/" + bean.getResourceId() + "?method=namedrange.list");
            String urlResponse = PagesUtil.getHttpPostResponse(urlString.toString(), ZCConnection.getInstance(connectionId, getAppId()).getAuthInfo().getHeaderMap());
            if (urlResponse.toLowerCase().startsWith("error")) {
                resultData.put("status", urlResponse);
            } else {
                JSONObject resultJSON = new JSONObject(urlResponse);
                if (resultJSON.has("namedranges")) {
                    JSONArray sheetslist = resultJSON.getJSONArray("namedranges");
                    for (int i = 0; i < sheetslist.length(); i++) {
                        JSONObject temp = sheetslist.getJSONObject(i);
                        JSONObject params = new JSONObject();
                        // The range is split on its colon: "A1:A1" gives two equal parts and is
                        // kept, while "A1:B5" is dropped, so only single-cell ranges on the chosen
                        // worksheet are listed. A range with no colon makes rangeArray[1] throw,
                        // which ends the loop in the catch.
                        String[] rangeArray = temp.get("range").toString().split(":");
                        if (bean.getWorksheetName().equals(temp.get("worksheet_name").toString()) && rangeArray[0].equals(rangeArray[1])) {
                            // The range's own name serves as both label and id.
                            params.put("name", temp.get("name_of_range").toString());
                            params.put("id", temp.get("name_of_range").toString());
                            resultant.put(params);
                        }
                    }
                }
                resultData.put("status", "SUCCESS");
            }
            resultData.put("data", resultant);
        } catch (Exception e) {
            logger.log(Level.SEVERE, e.getMessage(), e);
        }
        response.setContentType("application/json");
        response.getWriter().print(resultData);
    }
    
    /**
     * Returns the Portal Name field, "ERROR-2" when the reply reports an error, or an empty string
     * when any step throws, including a missing key along the nested path.
     */
    public static String getOrgId() {
		String orgName = "";
		try {
			ZohoSupport zs = new ZohoSupport(new HashMap<>(), new HashMap<>(), new ConnectionInterfaceImpl());
			String urlResponse = (String) zs.getPortals();
			JSONObject resultJSON = new JSONObject(urlResponse);
			JSONObject org1 = new JSONObject();
			if (resultJSON.getJSONObject("response").has("error")) {
				orgName = "ERROR-2";
			} else {
				JSONObject rows = (resultJSON.getJSONObject("response").getJSONObject("result").getJSONObject("Portals").getJSONObject("SupportPortals"));
                JSONArray listOfRows = rows.getJSONObject("row").getJSONArray("fl");
				for (int i = 0; i < listOfRows.length(); i++) {
					// The fl array holds val/content pairs; folding them into one object keyed by
					// val lets Portal Name be looked up directly, and a repeated val keeps the
					// later content.
					org1.put(listOfRows.getJSONObject(i).get("val").toString(),
							listOfRows.getJSONObject(i).get("content"));
				}
				orgName = org1.get("Portal Name").toString();
			}

		} catch (Exception e) {
			logger.log(Level.SEVERE, e.getMessage(), e);
		}
		return orgName;
	}

	public void getPortals() throws Exception {
		JSONObject resultData = new JSONObject();
		JSONArray resultant = new JSONArray();
		try {
			Long connectionId = Long.parseLong(request.getParameter("connectionId"));
			Map<String, String> headerMap = ZCConnection.getInstance(connectionId, getAppId()).getAuthInfo().getHeaderMap();
			// Adds a marker header on top of the connection's auth headers; these Projects calls
			// are sent as GET.
			headerMap.put("X-ZOHO-FROMSERVICE", "CREATOR");
			String urlResponse = PagesUtil.getHttpResponse(ZohoProjectsAPI.FETCH_ALL_PORTALS.get(), headerMap);
			if (urlResponse.toLowerCase().startsWith("error")) {
				resultData.put("status", urlResponse);
			} else {
				JSONObject resultJSON = new JSONObject(urlResponse);
				if (resultJSON.has("portals")) {
					JSONArray listOfPortals = resultJSON.getJSONArray("portals");
					for (int i = 0; i < listOfPortals.length(); i++) {
						JSONObject portal = new JSONObject();
						JSONObject curPortal = listOfPortals.getJSONObject(i);
						// Appending an empty string turns any value, numeric ids included, into
						// text.
						portal.put("name", curPortal.get("name") + "");
						portal.put("id", curPortal.get("id") + "");
						resultant.put(portal);
					}
				}
				// As with workbooks, SUCCESS is set even when the reply has no portals key.
				resultData.put("status", "SUCCESS");
			}
			resultData.put("data", resultant);
		} catch (Exception e) {
			logger.log(Level.SEVERE, e.getMessage(), e);
		}
		response.setContentType("application/json");
		response.getWriter().print(resultData);
	}

	public void getProjects() throws Exception {
		JSONObject resultData = new JSONObject();
		JSONArray resultant = new JSONArray();
		try {
			Long connectionId = Long.parseLong(request.getParameter("connectionId"));
			Map<String, String> headerMap = ZCConnection.getInstance(connectionId, getAppId()).getAuthInfo().getHeaderMap();
			headerMap.put("X-ZOHO-FROMSERVICE", "CREATOR");
			// The portal id from the bean selects whose projects are fetched, normally an id taken
			// from the portal list.
			String urlResponse = PagesUtil.getHttpResponse(ZohoProjectsAPI.FETCH_ALL_PROJECTS.get(bean.getPortalId()),
					headerMap);
			if (urlResponse.toLowerCase().startsWith("error")) {
				resultData.put("status", urlResponse);
			} else {
				JSONObject resultJSON = new JSONObject(urlResponse);
				if (resultJSON.has("projects")) {
					JSONArray listOfProjects = (JSONArray) resultJSON.getJSONArray("projects");
					for (int i = 0; i < listOfProjects.length(); i++) {
						JSONObject project = new JSONObject();
						JSONObject curProject = listOfProjects.getJSONObject(i);
						project.put("name", curProject.get("name") + "");
						project.put("id", curProject.get("id") + "");
						resultant.put(project);
					}
					// Status is set only when projects is present, matching the worksheet list
					// rather than the portal list.
					resultData.put("status", "SUCCESS");
				}
			}
			resultData.put("data", resultant);
		} catch (Exception e) {
			logger.log(Level.SEVERE, e.getMessage(), e);
		}
		response.setContentType("application/json");
		response.getWriter().print(resultData);
	}
}
