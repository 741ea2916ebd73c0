package com.zoho.creator.api;
import com.adventnet.appcreator.forms.CompositeData;
import com.adventnet.appcreator.forms.RecordActionForm;
import com.adventnet.appcreator.integration.util.ZohoIntegrationUtil;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.GAppsIntegrationUtil;
import com.adventnet.appcreator.util.ShareUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.iam.IAMUtil;
import com.adventnet.iam.security.SecurityUtil;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.creator.chain.context.BaseContext;
import com.zoho.creator.chain.liveupdate.util.CommonUtil;
import com.zoho.creator.iengine.httpclient.HttpClientException;
import com.zoho.creator.iengine.httpclient.HttpClientFactory;
import com.zoho.creator.iengine.httpclient.HttpClientResponse;
import com.zoho.creator.integration.IntegrationUtil;
import com.zoho.creator.ipaas.util.ConnectionUtil;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCView;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.metaobject.view.ViewMetaImpl;

import java.io.ByteArrayInputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.xml.parsers.DocumentBuilder;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;

public class ApiUtil {
    private static Logger logger = Logger.getLogger(ApiUtil.class.getName());

    public static JSONObject getFormViewListJSON(ZCApplication application, BaseContext baseContext, boolean addHiddenCrit) throws JSONException {
        JSONObject result = new JSONObject();
        JSONObject formViewList = new JSONObject();
        JSONArray sections = new JSONArray();
        String success = "false";
        if (application != null) {
            try {
                boolean flag = false;
                boolean isMainUser = false;
                boolean isAllowed = false;
                boolean individualCheck = true;
                DataObject pageCompDO = null;
                DataObject zc_customActionSharedObject = null;
                Long loginUserId = 0L;
                List<String> userGroupList = new ArrayList<String>();
                List<Long> zohoGroup = new ArrayList<Long>();
                Criteria criteria = new Criteria(new Column("WebApplication", "APPLICATION_ID"), application.getApplicationId(), 0);
                SelectQuery query = new SelectQueryImpl(new Table("WebApplication"));
                if (addHiddenCrit) {
                    // The hidden filter is on Application_Page, a table that is reached only
                    // through the joins added below.
                    criteria = criteria.and(new Criteria(new Column("Application_Page", "IS_HIDDEN"), false, 0));
                }
                query.setCriteria(criteria);
                Join webAppTab_layoutJoin = new Join("WebApplication", "Tab_Layout", new String[] { "LAYOUT_ID" }, new String[] { "LAYOUT_ID" }, 1);
                query.addJoin(webAppTab_layoutJoin);
                Join tab_layoutApp_pageJoin = new Join("Tab_Layout", "Application_Page", new String[] { "PAGE_ID" }, new String[] { "PAGE_ID" }, 1);
                query.addJoin(tab_layoutApp_pageJoin);
                Join app_pagePage_compJoin = new Join("Application_Page", "Page_Component", new String[] { "PAGE_ID" }, new String[] { "PAGE_ID" }, 1);
                query.addJoin(app_pagePage_compJoin);
                // Views, forms and HTML pages are all joined on PAGE_COMPONENT_ID, so a
                // component's id is also its view, form or HTML page id. Which of the three rows
                // exists decides the component type below.
                Join page_compApp_viewsJoin = new Join("Page_Component", "AppCreator_Views", new String[] { "PAGE_COMPONENT_ID" }, new String[] { "VIEW_ID" }, 1);
                query.addJoin(page_compApp_viewsJoin);
                Join page_compFormJoin = new Join("Page_Component", "Form", new String[] { "PAGE_COMPONENT_ID" }, new String[] { "FORM_ID" }, 1);
                query.addJoin(page_compFormJoin);
                Join page_compHtmlJoin = new Join("Page_Component", "Html_Page", new String[] { "PAGE_COMPONENT_ID" }, new String[] { "HTML_PAGE_ID" }, 1);
                query.addJoin(page_compHtmlJoin);
                query.addSelectColumn(new Column(null, "*"));
                pageCompDO = AppCreatorUtil.getCachedPer().get(query);
                // Admins and application developers see every component and skip all sharing
                // lookups.
                isMainUser = !baseContext.isAdminLogin() ? baseContext.isApplicationDeveloper(application.getApplicationId()).booleanValue() : true;
                if (!isMainUser) {
                    userGroupList = GAppsIntegrationUtil.getUserGroupListFromGApps();
                    zohoGroup = ShareUtil.getGroupList(Long.parseLong(baseContext.getLoginUserZuid()));
                    Iterator<Row> itrComp2 = pageCompDO.getRows("Page_Component");
                    List<Long> pageCompList = new ArrayList<Long>();
                    while(itrComp2.hasNext()){
                        Row compRow = itrComp2.next();
                        Long pageComponentId = (Long) compRow.get("PAGE_COMPONENT_ID");
                        pageCompList.add(pageComponentId);
                    }
                    // Sharing rows for all components are loaded once here, so the per-component
                    // checks below only search this object in memory.
                    zc_customActionSharedObject = CommonUtil.getSharedDetailsObject(pageCompList);
                    Long loginUserZuid = Long.parseLong(baseContext.getLoginUserZuid());
                    Criteria crit1 = new Criteria(new Column("MyUsers", "ZUID"), loginUserZuid, 0);
                    Row myUsersRow = zc_customActionSharedObject.getRow("MyUsers", crit1);
                    Row userSharedRow = zc_customActionSharedObject.getRow("My_Shared_Components", myUsersRow);
                    // With no MyUsers row the id stays 0.
                    loginUserId = myUsersRow != null && myUsersRow.get("USER_ID") != null ? (Long) myUsersRow.get("USER_ID") : 0;
                    // Without an individual share row for this user, the per-component individual
                    // lookup is skipped and only group shares can grant access.
                    if (userSharedRow == null) {
                        individualCheck = false;
                    }
                }
                Iterator<Row> itrPage = pageCompDO.getRows("Application_Page");
                while (itrPage.hasNext()) {
                    Row appPage = itrPage.next();
                    JSONObject section = new JSONObject();
                    JSONArray components = new JSONArray();
                    // Reset for every page; a page where no component is visible is left out of
                    // the result.
                    flag = false;
                    Iterator<Row> itrComp = pageCompDO.getRows("Page_Component", appPage);
                    while (itrComp.hasNext()) {
                        Row compRow = itrComp.next();
                        Long compPageCompId = (Long) compRow.get("PAGE_COMPONENT_ID");
                        JSONObject compObj = new JSONObject();
                        isAllowed = false;
                        if (!isMainUser) {
                            if (individualCheck) {
                                Criteria crit1 = new Criteria(new Column("My_Shared_Components", "USER_ID"), loginUserId, 0);
                                Criteria crit2 = new Criteria(new Column("My_Shared_Components", "PAGE_COMPONENT_ID"), compPageCompId, 0);
                                zc_customActionSharedObject.getRows("My_Shared_Components");
                                Row userSharedRow2 = zc_customActionSharedObject.getRow("My_Shared_Components", crit1.and(crit2));
                                if (userSharedRow2 != null) {
                                    isAllowed = true;
                                }
                            }
                            if (!isAllowed) {
                                Criteria crit3 = new Criteria(new Column("Group_Shared_Components", "PAGE_COMPONENT_ID"), compPageCompId, 0);
                                Iterator<Row> groupRowItr = zc_customActionSharedObject.getRows("Group_Shared_Components", crit3);
                                List<String> zohoSharedGroup = new ArrayList<String>();
                                List<String> googleSharedGroup = new ArrayList<String>();
                                while (groupRowItr.hasNext()) {
                                    Row groupRow = groupRowItr.next();
                                    Row zohoGroupRow = zc_customActionSharedObject.getRow("Zoho_Groups", groupRow);
                                    if (zohoGroupRow != null) {
                                        zohoSharedGroup.add((String) zohoGroupRow.get("ZOHO_GROUP_ID"));
                                    }
                                    Row googleGroupRow = zc_customActionSharedObject.getRow("Google_Groups", groupRow);
                                    if (googleGroupRow != null) {
                                        googleSharedGroup.add((String) googleGroupRow.get("GOOGLE_GROUP_ID"));
                                    }
                                }
                                if (zohoSharedGroup.size() > 0 && zohoGroup.size() > 0) {
                                    for (int listIndex = 0; listIndex < zohoSharedGroup.size(); listIndex++) {
                                        // Shared Zoho group ids are kept as strings and turned
                                        // into Long to match the user's group list; a non-numeric
                                        // id throws and ends the listing.
                                        if (zohoGroup.contains(Long.valueOf(zohoSharedGroup.get(listIndex)))) {
                                            isAllowed = true;
                                            break;
                                        }
                                    }
                                }
                                // Google groups are consulted only when Zoho groups did not
                                // already grant access, and only if the Google group list is
                                // non-null.
                                if (!isAllowed && googleSharedGroup.size() > 0 && userGroupList != null) {
                                    for (int listIndex = 0; listIndex < googleSharedGroup.size(); listIndex++) {
                                        if (userGroupList.contains(googleSharedGroup.get(listIndex))) {
                                            isAllowed = true;
                                            break;
                                        }
                                    }
                                }
                            }
                        }
                        if (isMainUser || isAllowed) {
                            String type = null;
                            Long link_id_val = null;
                            Row formRow = pageCompDO.getRow("Form", compRow);
                            Row viewRow = pageCompDO.getRow("AppCreator_Views", compRow);
                            Row reportRow = pageCompDO.getRow("Html_Page", compRow);
                            if (formRow != null) {
                                type = "form";
                                link_id_val = (Long) formRow.get("FORM_LINK_ID");
                            } else if (viewRow != null) {
                                type = "view";
                                link_id_val = (Long) viewRow.get("VIEW_LINK_ID");
                                compObj.put("displaytype", getViewDisplayType(((Integer) viewRow.get("VIEW_TYPE")).intValue()));
                            } else if (reportRow != null) {
                                type = "html";
                                link_id_val = (Long) reportRow.get("HTML_PAGE_ID");
                            }
                            // When the component has no form, view or HTML row, type stays null
                            // and org.json drops the "type" key instead of writing null.
                            compObj.put("type", type);
                            compObj.put("displayname", compRow.get("DISPLAY_NAME"));
                            compObj.put("componentname", compRow.get("COMPONENT_NAME"));
                            compObj.put("sequencenumber", compRow.get("SEQUENCE_NUMBER"));
                            compObj.put("componentid", compRow.get("PAGE_COMPONENT_ID"));
                            components.put(compObj);
                            flag = true;
                            // Becomes "true" as soon as any single component is visible to the
                            // user; an exception later on still keeps it.
                            success = "true";
                        }
                    }
                    
                    if (flag) {
                        section.put("displayname", appPage.get("PAGE_NAME"));
                        section.put("linkname", appPage.get("PAGE_LINK_NAME"));
                        section.put("ishidden", appPage.get("IS_HIDDEN"));
                        section.put("sectionid", appPage.get("PAGE_ID"));
                        section.put("modifiedtime", appPage.get("MODIFICATION_DATE"));
                        section.put("components", components);
                        sections.put(section);
                    }
                }
            } catch (Exception e) {
                logger.log(Level.SEVERE, "Exception", e);
            }
        }
        formViewList.put("sections", sections);
        // The sections are stored under the key "true" or "false", so a caller must read whichever
        // key matches the outcome. Sections are present even on failure.
        result.put(success, formViewList);
        return result;
    }

    public static boolean isAddAllowed(ZCForm newForm, String formField, BaseContext baseContext) throws DataAccessException {
        if (newForm != null) {
            ZCFormField ffield = null;
            try {
                ffield = newForm.getFormField(formField);
            } catch (MissingMetaObjectException e) {
                return false;
            }
            // Only lookup fields with the "pick added value" setting can allow adding; a missing
            // field, a non-lookup field or a null form gives false.
            if (ffield != null && ffield.isLookupField()) {
                return ffield.getFormSelectPropertiesEntity() != null ? ffield.getFormSelectPropertiesEntity().getPickAddedValue().booleanValue() : false;
            }
        }
        return false;
    }

    public static JSONObject isOriginShared(HttpServletRequest request, BaseContext baseContext, int zc_lookupcount, ViewMetaImpl.Permission permission) throws Exception {
        JSONObject errorObject = new JSONObject();
        
        // A count of zero or less is treated as a denial, not as "nothing to check".
        if(zc_lookupcount <= 0)
        {
                errorObject.put("code", Integer.valueOf(2911));
                errorObject.put("message", "No Access.");
                return errorObject; 
        }
        
        // Defaults to 1 when absent; a non-numeric value throws NumberFormatException to the
        // caller.
        int formAccessType = request.getParameter("formAccessType") != null ? Integer.parseInt(request.getParameter("formAccessType")) : 1;
        String viewLinkName=request.getParameter("viewLinkName");
        ZCView view=null;
        MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
        ZCApplication app = mmb.getApplication(request.getParameter("zc_childappname_1"));
        ZCForm newForm = app.getForm(request.getParameter("zc_childformname_1"));
        // Sharing is checked only when the logged-in user is not the one who shared; the sharer
        // skips straight to the add-permission checks.
        if (!baseContext.getSharedBy().equals(baseContext.getLoginUserZuid())) {
            Long pageCompId = newForm.getFormId();
            if((formAccessType == 5 || formAccessType == 6) && (viewLinkName != null && !"".equals(viewLinkName))){
                view=app.getView(viewLinkName);
                // A view is accepted only when its base form is the first-level child form;
                // otherwise the request is denied before any sharing lookup.
                if(view.getBaseForm().getFormId() != pageCompId){
                    errorObject.put("code", Integer.valueOf(2911));
                    errorObject.put("message", "No Access.");
                    return errorObject;
                }
                // From here on, sharing is checked against the view's id instead of the form's id.
                pageCompId = view.getViewId();
            }
            boolean isShared = CommonUtil.isPageComponentShared(pageCompId, baseContext.getLoginUserZuid(), baseContext.getLoginUserMailId(), baseContext.getAdminUserMailId(), app.getApplicationId(), baseContext.getSharedBy());
            // For view access (types 5 and 6) sharing alone is not enough: any entry returned by
            // getPermissionError turns the result into a denial.
            if(isShared && (formAccessType == 5 || formAccessType == 6) && view !=null){
                JSONObject errorObj = getPermissionError(baseContext, view, permission);
                isShared = (errorObj.length() == 0) ? true : false;
            }
                
            if (!isShared) {
                errorObject.put("code", Integer.valueOf(2911));
                errorObject.put("message", "No Access.");
                return errorObject;
            }
        }
        // Level 1 is checked first, then levels zc_lookupcount down to 2; every level must allow
        // adding, and the first that does not ends the call with the 2911 error. Only level 1 goes
        // through the sharing check.
        if (isAddAllowed(newForm, request.getParameter("zc_childlabelname_1"), baseContext))//No I18N
         {
        for (int i = zc_lookupcount; i > 1; i--) {
            app = mmb.getApplication(request.getParameter("zc_childappname_" + i));
            newForm = app.getForm(request.getParameter("zc_childformname_" + i));
            if (!isAddAllowed(newForm, request.getParameter("zc_childlabelname_" + i), baseContext)) {
                errorObject.put("code", Integer.valueOf(2911));
                errorObject.put("message", "No Access.");
                return errorObject;
            }
        }
        // An empty object means access is granted; callers tell success from failure by whether
        // "code" is present.
        return errorObject;
        } else {
        errorObject.put("code", Integer.valueOf(2911));
        errorObject.put("message", "No Access.");
        return errorObject;
      }
    }

    public static HashMap getValuesFromCRM(String columnName, String key, int serType, int modType, Long formCompId, ZCFormField field) {
        HashMap columnValues = new HashMap();
        try {
            // get CRM data and populate in to ZCFormField.
            String userTicket = IAMUtil.getCurrentTicket();
            String tokenType = IAMUtil.getCurrentTokenType().name();
            Document xmlDoc = null;
            String result = "";
            // OAuth tokens go to the v2 JSON API and need the "Zoho-oauthtoken " scheme prefix;
            // any other token type gets an XML response.
            if("OAUTHTOKEN".equalsIgnoreCase(tokenType)){
            	userTicket = "Zoho-oauthtoken "+userTicket;
            	//getting the API data from the V2 API
            	result = getZohoDataFromRecordIDOauth(userTicket, serType, modType, columnName);
                logger.log(Level.SEVERE, "result ~~>{0,e}", new Object[]{result});
                //converting to JSON to get the id of the first record
                JSONObject opresultArraydata = new JSONObject(result);
                JSONArray opresultArray  = opresultArraydata.getJSONArray("data");
                // Only the first record's id is stored, under the label of the field's external
                // link component; an empty data array leaves the map empty.
                if(opresultArray.length()>0) {
                    JSONObject opresult = opresultArray.getJSONObject(0);
                    String id  = opresult.get("id").toString();
                    columnValues.put(field.getExternalLinkFormComponent().getLabelName(), id);
                }
            } else {
            	//flow for non-OAuth tokens, the response is XML
            	result = getZohoDataFromRecordID(userTicket, serType, modType, columnName);
                DocumentBuilder docBuilder = SecurityUtil.getDocumentBuilder();
                InputStream xmlShareDetails = new ByteArrayInputStream(result.getBytes("UTF-8")); //No I18N
                xmlDoc = docBuilder.parse(xmlShareDetails);
                xmlDoc.getDocumentElement().normalize();
                columnValues = ZohoIntegrationUtil.getColumnValuesForModule(modType, xmlDoc, key, columnName, formCompId);
            }
        } catch (Exception e) {
            logger.log(Level.SEVERE, "Exception", e);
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
        // An unknown view type gives an empty string, not an error.
        return "";
    }
    
    public static void updateCompositedata(Map valueTable, ZCForm form, String status, Row tableRow, boolean isSubFormField) throws Exception {
        RecordActionForm fInfo = (RecordActionForm) valueTable.get("ZCGridActionForm");
        if (fInfo != null && form != null) {
            Iterator<ZCFormField> compositeFieldsItr = form.getCompositeFields().iterator();
            while (compositeFieldsItr.hasNext()) {
                ZCFormField field = compositeFieldsItr.next();
                CompositeData cd = fInfo.getCF(field.getLabelName());
                // Composite fields with an empty record map are left untouched.
                if (!cd.getRecordMap().isEmpty()) {
                    // When editing, the record id comes from this field's column in the existing
                    // table row.
                    if (status.equals("edit") && tableRow != null) {
                        cd.setCD("recID", "" + tableRow.get(field.getColumnName())); // No I18N
                    }
                    cd.setCD("status", status); //No I18N
                    // For a subform, the data moves from the form-level composite details into
                    // valueTable under the field's label, so only one of the two holds it.
                    if (isSubFormField) {
                        valueTable.put(field.getLabelName(), cd);
                        fInfo.getAllCompositeFieldDetails().remove(field.getLabelName());
                    }
                }
            }
        }
    }

    public static String getZohoDataFromRecordIDOauth(String userTicket, int serviceType, int moduleType, String colName) throws IOException {
      HttpClientResponse httpResp = null;
      try
      {
        IntegrationUtil.logExternalFieldDetails(serviceType, moduleType, 4);
        String module = ZohoIntegrationUtil.getCRMLinkName(moduleType);
        // The CRM link names differ from the v2 API module names; names not listed pass through
        // unchanged. A null module name throws here and is caught below, so the call returns "".
        switch (module) {
            case "SalesOrders":
                module = "Sales_Orders";  // NO I18N
                break;
            case "PurchaseOrders":
                module = "Purchase_Orders";  // NO I18N
                break;
            case "PriceBooks":
                module = "Price_Books"; // NO I18N
                break;
            case "Users":
                module = "users"; // NO I18N
                break;
        } 
          
          // colName is appended as the last path segment, after the module name.
          String urlString = ZohoIntegrationUtil.ZOHOCRM_URL + "/crm/v2/" + module + "/" + colName; //No I18N 
          logger.log(Level.SEVERE, "L2832 UrlString~~>{0,e}", new Object[]{urlString});
          HttpClientFactory requestObj = HttpClientFactory.getInstance(urlString, HttpClientFactory.HttpMethod.GET);
          
          Map<String, String> headers = new HashMap();
          headers.put("Authorization", userTicket);
          headers.put("X-ZOHO-SERVICE", "creator/integration"); //No I18N
          String orgId = ""; 
            try { 
                orgId = ConnectionUtil.getOrgIDforCRM(); 
            } catch (Exception ex) {
                logger.log(Level.SEVERE, "::::Exception occurred While Populating SOID:::: {0}", ex.getMessage());
            }
         // When the org id lookup fails, or returns an empty string, the X-CRM-ORG header is left
         // out.
         if (!orgId.isEmpty()) {
            logger.log(Level.SEVERE, "::::PASSING ORG_ID to CRM ApiUtil1 :::: {0}", orgId);
            headers.put("X-CRM-ORG", orgId); //No I18N
          } 
          requestObj.setProxy(false);
          requestObj.setHeaders(headers);
          httpResp = requestObj.execute();
          return httpResp.getResponse();
        }
        catch (HttpClientException hce) {
        logger.log(Level.SEVERE, hce.getMessage(), hce);
        return "";
      }
      catch (Exception e) {
        logger.log(Level.SEVERE, "L2818" + e.getMessage());
      }
      finally {
        // Runs on every path, including when execute was never reached and httpResp is still null.
        HttpClientFactory.closeResource(new Closeable[] { httpResp });
      }
      return "";
    }
    
    public static String getZohoDataFromRecordID(String userTicket, int serviceType, int moduleType, String colName) throws IOException {
        // Built outside the try, so a failure while building the URL is not turned into an empty
        // result.
        String urlString = extAPIURLFromRecordID(userTicket, serviceType, moduleType, colName);
        HttpClientResponse httpResp = null;
        try {
            IntegrationUtil.logExternalFieldDetails(serviceType, moduleType, 4);
            HttpClientFactory httpClient = HttpClientFactory.getInstance(urlString, HttpClientFactory.HttpMethod.GET);
            Map<String, String> requestHeaders = new HashMap();
            // Service and org headers and the no-proxy setting apply only to internal CRM URLs;
            // other URLs are called without extra headers.
            if (urlString.contains("/crm/internal")) {
                logger.log(Level.SEVERE, "CRM INTERNAL URL DEBUG :: api util");
                requestHeaders.put("X-ZOHO-SERVICE", "creator/integration"); // No I18N
                httpClient.setHeaders(requestHeaders);
                String orgId = ""; 
                try { 
                    orgId = ConnectionUtil.getOrgIDforCRM(); 
                } catch (Exception ex) {
                    logger.log(Level.SEVERE, "::::Exception occurred While Populating SOID:::: {0}", ex.getMessage());
                }
                if (!orgId.isEmpty()) {
                    logger.log(Level.SEVERE, "::::PASSING ORG_ID to CRM ApiUtil2 :::: {0}", orgId);
                 requestHeaders.put("X-CRM-ORG", orgId); // No I18N
                }
                httpClient.setProxy(false);
            }
            httpResp = httpClient.execute();
            return httpResp.getResponse();
        } catch (HttpClientException hce) {
            logger.log(Level.SEVERE, hce.getMessage(), hce);
            return "";
        } finally {
            HttpClientFactory.closeResource(new Closeable[] { httpResp });
        }
    }  
}
