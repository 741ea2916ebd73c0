/*
 * Serves the records of a view as an XML download for an API request, building on the request
 * handling of LiveViewHeader. execute runs the superclass first, which leaves the view query,
 * metadata and access result in request attributes. It can then narrow that query with a caller
 * criteria string after replaceCriteria substitutes user placeholders. After owner, application
 * and access checks, it fetches the page of record keys once and passes them in batches to
 * getXMLData, which writes one record element per row. Validation failures become an errorlist
 * inside response via writeErrorSnippet, while other exceptions are only logged.
 */
package com.adventnet.appcreator.api;

import com.adventnet.appcreator.action.LiveViewHeader;
import com.adventnet.appcreator.api.bean.ApiBean;
import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.FormUtil;
import com.adventnet.appcreator.views.ViewManager;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Range;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.PersistenceInitializer;
import com.zoho.creator.chain.context.BaseContext;
import com.zoho.creator.chain.liveupdate.util.CommonUtil;
import com.zoho.creator.criteriabuilder.object.CriteriaObject;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.xml.stream.XMLOutputFactory;
import javax.xml.stream.XMLStreamWriter;

import org.apache.commons.lang.StringUtils;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.json.JSONObject;

/**
 * Returns null from execute on every path, so Struts forwards nowhere and the body written to the
 * response is the whole reply.
 */
public class ShowXML extends LiveViewHeader {
    /**
     * Receives severe-level notes for large limit values and key counts, and any exception
     * swallowed in execute or replaceCriteria.
     */
    private static final Logger LOGGER = Logger.getLogger(ShowXML.class.getName());

    @Override
    public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
        // These flags are set before super.execute runs, so the superclass sees an API export
        // rather than a live view.
        request.setAttribute("isViewLiveMode", false);
        request.setAttribute("isFromExport", true);
        request.setAttribute("isApi", true);
        // The encoding is set before getWriter is called, because a servlet writer takes its
        // charset when it is first obtained.
        response.setCharacterEncoding("UTF-8");
        response.setContentType(ZohoCreatorUtil.ResponseContentTypes.APPLICATION_XML_UTF8);
        try {
            PrintWriter pw = response.getWriter();
            XMLOutputFactory xmlOutFact = XMLOutputFactory.newInstance();
            // One StAX writer wraps the response writer; getXMLData also writes record tags
            // straight to the same PrintWriter, so both must stay on this one pw.
            XMLStreamWriter writer = xmlOutFact.createXMLStreamWriter(pw);
            // An absent attribute counts as no permission error.
            boolean hasPermissionError = request.getAttribute("ZCAPIPERMISSIONERROR") != null ? (Boolean)request.getAttribute("ZCAPIPERMISSIONERROR"): false;
            // Checked before super.execute, so a denied caller gets only the 2898 error and no
            // view processing happens.
            if(hasPermissionError) {
                writer.writeStartDocument("UTF-8", "1.0");
                writer.writeStartElement("response");
                writeErrorSnippet(writer, 2898, "Permission Denied To View Record(s).");
                writer.writeEndElement();
                return null;
            }
            // Every value read below from request attributes or viewPropsMap is taken after the
            // superclass has run.
            super.execute(mapping, form, request, response);
            String access = (String) request.getAttribute("result");
            String loginUser = null;
            HashMap viewPropsMap =  (HashMap) request.getAttribute("viewPropsMap");
            HashMap viewParamsMap =  (HashMap) request.getAttribute("viewParamsMap");
            String viewLinkName = (String)viewPropsMap.get("viewLinkName");
            // The download file name is the view link name plus .xml.
            response.setHeader("Content-disposition", "attachment;filename=\""+viewLinkName+".xml\"");
            boolean isMobile = (request.getParameter("isMobile") != null) ? Boolean.valueOf(request.getParameter("isMobile")).booleanValue(): false;
            String privateLinkName = request.getParameter("viewPrivateLink");
            request.getParameter("fromService");
            // Without parameters, limit is 0 and startIndex is 1; a non-numeric value throws
            // NumberFormatException, which the outer catch only logs, leaving an empty body.
            int limit=0,startIndex=1;
            String limitStr = request.getParameter("limit");
            String startIndexStr = request.getParameter("startindex");
            if(limitStr != null){
                limit = Integer.parseInt(limitStr);
                // Caps the page size, e.g. limit=2500 becomes 1000.
                if(limit > 1000){
                    limit = 1000;
                }
            }
            if(startIndexStr != null){
                startIndex = Integer.parseInt(startIndexStr);
            }
            if(limit > 10000){
                LOGGER.log(Level.SEVERE,"ShowXML.java - Limit parameter SIZE greater than to 10000 :::: {0}", limit);
            } else if(limit > 5000) {
                LOGGER.log(Level.SEVERE,"ShowXML.java - Limit parameter SIZE greater than to 5000 :::: {0}", limit);
            } else if(limit > 1000) {
                LOGGER.log(Level.SEVERE,"ShowXML.java - Limit parameter SIZE greater than to 1000 :::: {0}", limit);
            } else if(limit > 500) {
                LOGGER.log(Level.SEVERE,"ShowXML.java - Limit parameter SIZE greater than to 500 :::: {0}", limit);
            } else if(limit > 200) {
                LOGGER.log(Level.SEVERE,"ShowXML.java - Limit parameter SIZE greater than to 200 :::: {0}", limit);
            }
            // This range picks the page of primary keys fetched by getPKListForView below.
            Range range = new Range(startIndex, limit);
            
            Long viewID = (Long)viewPropsMap.get("viewID");
            Long formID = (Long)viewPropsMap.get("viewFormID");
            String sharedBy  =  (String) request.getAttribute("sharedBy");
            String sharedByDisp = (String) request.getAttribute("sharedByDisp");
            String timeZone  = (String) request.getAttribute("timeZone");
            String dateFormat = (String) request.getAttribute("dateFormat");
            String viewFormName = (String)viewPropsMap.get("viewFormName");
            String baseTableName= (String)viewPropsMap.get("baseTableName");
            String appLinkName = (String) request.getAttribute("appLinkName");
            List viewCompPropsList = (List) request.getAttribute("viewCompPropsList");
            HashMap mergeCompHashMap = (HashMap)request.getAttribute("mergeCompMap");
            DataObject viewDetailsDO = (DataObject)request.getAttribute("viewDetailsDO");
            DataObject formDetailsDO = (DataObject)request.getAttribute("formDetailsDO");
            SelectQuery viewQuery = (SelectQuery)request.getAttribute("viewQuery");
            Hashtable relationTableList = (Hashtable)request.getAttribute("relationTableList");
            List viewMetaData = (List)request.getAttribute("viewMetaData");
            List refCompList = (List)request.getAttribute("refCompList");
            String criteria = request.getParameter("criteria");
            List orderByList = (List)viewPropsMap.get("orderByList");
            boolean isDRESitesRequest = ZohoCreatorUtil.isDRESitesRequest(request);
            Boolean.parseBoolean(request.getParameter("formatUploadFields"));
            
            // With no private link parameter on a DRE sites request, a private link for privileged
            // users is looked up from the app, the view and the login user's zuid.
            if(StringUtils.isEmpty(privateLinkName) && isDRESitesRequest){
                privateLinkName = ZohoCreatorUtil.getPrivateLinkForPrivilegedUsers(appLinkName, viewLinkName, AppCreatorUtil.getLoginUserZuid(request));
            }
            
            // statusDesc carries an errors list that the older criteria parser can fill while
            // parsing.
            Hashtable statusDesc = new Hashtable();
            ArrayList errors = new ArrayList();
            statusDesc.put("errors",errors);
            ZohoCreatorBean zcBean = (ZohoCreatorBean)BeanUtil.lookup("ZohoCreatorBean");
            // Feature check 53 selects between the CriteriaObject parser and ApiUtil's parser, and
            // also changes hidden-column slot handling in getXMLData.
            boolean isNewReportQuery = zcBean.getIsFeatureEnabled(53);
            
            // The query is changed only when the caller passes a criteria parameter.
            if (criteria != null) {
                MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
                ZCApplication app = mmb.getApplication(appLinkName);
                ZCForm fm = app.getForm(viewFormName);
                app.getView(viewLinkName);
                StringBuffer buff = new StringBuffer();
                DataObject fdobj = ApiUtil.getFormAndFcDetailsDataObject(sharedBy, appLinkName, viewFormName, false);
                Criteria newCri = null;
                String loginUserEmail = (String)request.getAttribute("loginUserEmail");
                // isNewForm decides whether replaceCriteria substitutes a numeric user id or a
                // user name.
                boolean isNewForm = FormUtil.isNewForm(viewID, true) || FormUtil.isMigratedForm(viewID, true);
                if (isNewReportQuery) {
                    criteria = replaceCriteria(criteria, ZCAccountUsers.getInstance(), loginUserEmail, isNewForm);
                    ZCForm zform = mmb.getForm(formID);
                    CriteriaObject cr = new CriteriaObject(criteria, zform);
                    newCri = cr.getMickeyCriteria();
                } else {
                    criteria = replaceCriteria(criteria, ZCAccountUsers.getInstance(), loginUserEmail, isNewForm);
                    newCri = ApiUtil.parseAndGetCriteriaObject(sharedBy,fdobj, criteria, statusDesc, buff,"xml",fm);
                }
                // Either parser can yield null; the response element is not open yet, so this path
                // writes the document start itself before the 2921 error.
                if(newCri==null){
                    writer.writeStartDocument("UTF-8", "1.0");
                    writer.writeStartElement("response");
                    writeErrorSnippet(writer,2921,"Invalid criteria specified.");
                    writer.writeEndElement();
                    return null;
                }
                // The caller's criteria is ANDed onto the view's own criteria, so it can only
                // narrow the view; the change is made on the shared viewQuery used for both key
                // and data fetching.
                Criteria viewCriteria = viewQuery.getCriteria();
                if(viewCriteria!=null){
                    viewCriteria=viewCriteria.and(newCri);
                } else {
                    viewCriteria = newCri;
                }
                viewQuery.setCriteria(viewCriteria);
            }
            // From here on the response element is open, so each early error only writes its
            // errorlist and closes response.
            writer.writeStartDocument("UTF-8", "1.0");
            writer.writeStartElement("response");
            BaseContext baseContext = CommonUtil.getBaseContextFromRequest(request);
            loginUser = baseContext.getLoginUserZuid();
            // With no owner attribute, the login user's zuid stands in as the owner.
            if(loginUser!=null){
                if(sharedBy == null ){
                    sharedBy = loginUser;
                }
            }
            if(sharedBy == null) {
                writeErrorSnippet(writer,2832,"[application owner] parameter is not available in the request");
                writer.writeEndElement();
                return null;
            }
            
            if(appLinkName == null) {
                writeErrorSnippet(writer,2833,"[application name] parameter is not available in the request");
                writer.writeEndElement();
                return null;
            }
            // An unknown application and any exception during the lookup both give error 2892.
            if(sharedBy != null && appLinkName != null){
                try{
                    ApiBean apiBean = ApiUtil.getApiBean();
                    if(!apiBean.isAppPresent(appLinkName)){
                        writeErrorSnippet(writer,2892,"Specified application name is not valid.Provide a correct one.");
                        writer.writeEndElement();
                        return null;
                    }                    
                }
                catch( Exception appNameExp){
                    writeErrorSnippet(writer,2892,"Specified application name is not valid.Provide a correct one.");
                    writer.writeEndElement();
                    return null;
                }
            }
            // access holds the result string left by the superclass; any other value, including
            // null, lets export go ahead.
            if("noapplication".equals(access)){
                writeErrorSnippet(writer,2892,"Specified application name is not valid.Provide a correct one.");
                writer.writeEndElement();
                return null;
            }
            else if("nopage".equals(access)){
                writeErrorSnippet(writer,2894,"Specified view name is not valid. Provide a correct one.");
                writer.writeEndElement();
                return null;
            }
            else if("noaccess".equals(access)){
                writeErrorSnippet(writer,2898,"Permission Denied To View Record(s).");
                writer.writeEndElement();
                return null;
            }            
            // Keys for the whole requested page are fetched once; pkList may be null, which counts
            // as zero records.
            List pkList =  ViewManager.getPKListForView( viewQuery, range, baseTableName);
            int pkListsize = pkList != null ? pkList.size() : 0;
            if(pkListsize > 10000) {
                LOGGER.log(Level.SEVERE,"ShowXML.java - PK LIST SIZE greater than 10000 :::: {0}", pkListsize);
            } else if(pkListsize > 5000) {
                LOGGER.log(Level.SEVERE,"ShowXML.java - PK LIST SIZE greater than 5000 :::: {0}", pkListsize);
            } else if(pkListsize > 1000) {
                LOGGER.log(Level.SEVERE,"ShowXML.java - PK LIST SIZE greater than 1000 :::: {0}", pkListsize);
            } else if(pkListsize > 500) {
                LOGGER.log(Level.SEVERE,"ShowXML.java - PK LIST SIZE greater than 500 :::: {0}", pkListsize);
            } else if(pkListsize > 200) {
                LOGGER.log(Level.SEVERE,"ShowXML.java - PK LIST SIZE greater than 200 :::: {0}", pkListsize);
            }
            // Keys are buffered and flushed every div entries, e.g. 2500 keys flush at indexes 999
            // and 1999, and the last 500 go out after the loop.
            List pkListCopy = new ArrayList();
            int div = 1000;
            writer.writeStartElement("records");
            // Writing empty text closes the pending records start tag, so the raw record tags that
            // getXMLData writes to pw come after it.
            writer.writeCharacters("");
            // Fetch and write the records in batches of div primary keys
            for (int ii=0;ii<pkListsize;ii++) {
                pkListCopy.add(pkList.get(ii));
                if((ii+1)%div==0){                
                    getXMLData(viewQuery, viewDetailsDO, relationTableList, viewMetaData, refCompList, viewID, baseTableName, pkListCopy, dateFormat, timeZone, request, viewCompPropsList,privateLinkName, mergeCompHashMap, orderByList, isNewReportQuery, sharedBy, sharedByDisp, appLinkName, viewLinkName,writer, pw);
                    // Clearing reuses the same list for the next batch, after getXMLData has used
                    // it.
                    pkListCopy.clear();
                }
            }
            // Writes the last partial batch, or the only batch when there are fewer than div keys.
            if(pkListCopy.size()>0){
                getXMLData(viewQuery, viewDetailsDO, relationTableList, viewMetaData, refCompList, viewID, baseTableName, pkListCopy, dateFormat, timeZone, request, viewCompPropsList,privateLinkName, mergeCompHashMap, orderByList, isNewReportQuery, sharedBy, sharedByDisp, appLinkName, viewLinkName,writer, pw);                
            }
            // Closes records and then response.
            writer.writeEndElement();
            writer.writeEndElement();
        } catch (Exception excp) {
            LOGGER.log(Level.SEVERE, excp.getMessage(), excp);
        }
        return null;
    }

    /**
     * Loads row values for one batch of keys through ViewManager.getActualDataForView and streams
     * them as record elements. Each row's first slot is the record id, and later slots are read in
     * column order by a moving index. Visible columns become column elements named by label, and
     * upload, currency and image fields get special value formatting.
     */
    private static void getXMLData(SelectQuery viewQuery, DataObject viewDetailsDO, Hashtable relationTableList, List viewMetaData, List refCompList, Long viewID, String baseTableName, List pkList, String dateFormat, String timeZone,HttpServletRequest request, List viewCompPropsList,String privateLinkName, HashMap mergeCompHashMap, List orderByList, boolean isNewReportQuery, String sharedBy,String sharedByDisp,String appLinkName,String viewLinkName, XMLStreamWriter writer, PrintWriter pw) throws Exception{
        boolean formatUploadFields = Boolean.parseBoolean(request.getParameter("formatUploadFields"));
        boolean isMobile = (request.getParameter("isMobile") != null) ? Boolean.valueOf(request.getParameter("isMobile")).booleanValue(): false;
        String fromService = request.getParameter("fromService");
        // The returned table's masterList holds one list per row.
        Hashtable viewDataVals =  ViewManager.getActualDataForView(viewQuery, viewDetailsDO, relationTableList, viewMetaData, refCompList, viewID, baseTableName, pkList, dateFormat, timeZone, request, viewCompPropsList, false, -1, -1, privateLinkName, true, mergeCompHashMap, true, orderByList, new HashMap());
        List masterList = (List)viewDataVals.get("masterList");
        // The loop starts at 1, so entry 0 of masterList is never written as a record.
        for (int i=1;i<masterList.size();i++) {
            List rowList = (List) masterList.get(i);
            if(rowList.size()>0){
                // The record id goes into a single-quoted attribute written raw to pw, outside the
                // StAX writer.
                pw.write("<record id='"+rowList.get(0).toString()+"'>");
            }
            // Slot 0 is the record id, so column values start at slot 1.
            int valueCount = 1;
            for (int compPropsCount = 0 ; compPropsCount < viewCompPropsList.size() ; compPropsCount++) {
                HashMap compPropsMap = (HashMap) viewCompPropsList.get(compPropsCount);
                boolean isMergeColumn = (compPropsMap.get("IS_TO_BE_MERGED") != null)?((Boolean)compPropsMap.get("IS_TO_BE_MERGED")).booleanValue():false;
                // Type 2 components and merged columns produce no column element and use no value
                // slot.
                if(((Integer)compPropsMap.get("VIEW_COMP_TYPE")).intValue() != 2 && !isMergeColumn){
                    // A hidden, ungrouped column is left out; its slot is skipped only in the
                    // older query mode, so in the newer mode the row carries no slot for it.
                    if((Boolean)compPropsMap.get("IS_HIDDEN") && !(Boolean)compPropsMap.get("IS_GROUPED")){
                        if(!isNewReportQuery){
                            valueCount++;
                        }
                        continue;
                    }
                    // DELUGE_NAME is used when both it and MAPPING_SELECT_COMPONENT_ID are set;
                    // otherwise LABEL_NAME is used.
                    String labelName = ((compPropsMap.get("MAPPING_SELECT_COMPONENT_ID") != null) && compPropsMap.get("DELUGE_NAME")!= null)? (String)compPropsMap.get("DELUGE_NAME") : (String)compPropsMap.get("LABEL_NAME");
                    Integer type = (Integer)compPropsMap.get("COMPONENT_TYPE");
                    // Subform components are forced to type 13, which reaches the generic branch
                    // and writes the value's toString.
                    boolean isSubFormComp = compPropsMap.get("ISFORMCOMPSUBFORM") != null ? (Boolean)compPropsMap.get("ISFORMCOMPSUBFORM") : false;
                    if(isSubFormComp){
                        type = 13;
                    }
                    // For a row [id, a, b1, b2, c] with columns text, type 25, text, the reads are
                    // a, then b1 with b2 skipped, then c at slot 4.
                    Object val = rowList.get(valueCount);
                    // This type takes up two value slots in the row
                    if(type == 25 ){
                        valueCount++;
                    }
                    writer.writeStartElement("column");
                    writer.writeAttribute("name", labelName);
                    // Types 18, 137 and 138 share one metadata object, which always reports
                    // fieldType 18.
                    if(type == 18 || type == 137 || type == 138){
                        String value = val != null ? (String)val.toString() : "";
                        JSONObject fieldMeta = new JSONObject();
                        fieldMeta.put("value", value);
                        fieldMeta.put("scopeName", sharedByDisp);
                        fieldMeta.put("recordID", rowList.get(0));
                        fieldMeta.put("appLinkName", appLinkName);
                        fieldMeta.put("fieldLinkName", labelName);
                        fieldMeta.put("componentLinkName", viewLinkName);
                        fieldMeta.put("privateLink", privateLinkName);
                        fieldMeta.put("scheme", request.getScheme());
                        fieldMeta.put("serverName", request.getServerName());
                        fieldMeta.put("fieldType", 18);
                        // With formatUploadFields the helper builds the value; otherwise only type
                        // 18 is rewritten as a URL, and 137 or 138 keep the raw value.
                        if(formatUploadFields){
                            value = ZohoCreatorUtil.formatOldAPIUploadField(fieldMeta);
                        } else if(type == 18){
                            // The file URL always uses http, the configured files location, the
                            // stored path and the owner.
                            value = "http://"+request.getServerName()+PersistenceInitializer.getConfigurationValue("ZohoCreatorFilesLocation")+"?filepath=/"+value+"&sharedBy="+sharedBy;
                            // With a non-empty private link, a download path is used instead,
                            // built from the owner display name, app, view, record id and field,
                            // with the private link appended.
                            if(privateLinkName != null && !"".equals(privateLinkName)){
                                value = "http://"+request.getServerName()+"/"+sharedByDisp+"/"+appLinkName+"/"+viewLinkName+"/"+rowList.get(0)+"/"+labelName+"/download/"+value+"&privatelink="+privateLinkName;
                            }
                        }
                        writer.writeStartElement("value");
                        writer.writeCData(value);
                        writer.writeEndElement();
                    } else if(type == 6) {
                        // NUMBER_FORMAT 0 means locale-based formatting; any other value formats
                        // with a currency symbol.
                        int currencyFormat = (Integer) compPropsMap.get("NUMBER_FORMAT");
                        String dispVal = "";
                        // A null or blank amount still gives a value element, with empty CDATA.
                        if (val != null && val.toString().trim().length() > 0) {
                            if(currencyFormat != 0){
                                dispVal = ZohoCreatorUtil.getFormattedCurrencyWithSymbol(val.toString(), currencyFormat, compPropsMap.get("CURRENCY_TYPE").toString(), (Integer) compPropsMap.get("DECIMAL_LENGTH"));
                            }
                            else{
                                dispVal = AppCreatorUtil.currencyFormatByLocale(request.getLocale(), val.toString(), (Integer) compPropsMap.get("DECIMAL_LENGTH"), compPropsMap.get("CURRENCY_TYPE").toString());
                            }                                                                                  
                        }
                        writer.writeStartElement("value");
                        writer.writeCData(dispVal);
                        writer.writeEndElement();
                    } else if ((type == 20) && val != null && val.toString().trim().length() > 0  && (isMobile || "ZohoCRM".equals(fromService))) {
                        String valString = (String)val;
                        String imageUrlStr = ((String)AppCreatorUtil.parseImgString(valString).get("imgsource")).trim();
                        // When parseImgString finds no source, the URL is cut from the text after
                        // src = " up to the next quote.
                        if (imageUrlStr.isEmpty()){
                            String srcKey = "src = \"";
                            String suffixValue = valString.substring(valString.indexOf(srcKey)+srcKey.length());
                            imageUrlStr = suffixValue.substring(0, suffixValue.indexOf("\""));
                        }
                        // For that service, the image URL inside the markup is prefixed with
                        // scheme and host and the whole markup is written; mobile callers get only
                        // the URL.
                        if("ZohoCRM".equals(fromService)){
                            valString = valString.replace(imageUrlStr, request.getScheme()+"://"+request.getServerName()+imageUrlStr);
                            writer.writeStartElement("value");
                            writer.writeCData(valString);
                            writer.writeEndElement();
                        }else{
                            writer.writeStartElement("value");
                            writer.writeCData(imageUrlStr);
                            writer.writeEndElement();
                        }
                    } else if(val != null) {
                        writer.writeStartElement("value");
                        writer.writeCData(val.toString());
                        writer.writeEndElement();
                    }                    
                    writer.writeEndElement();
                    // Each written column uses one slot, on top of the extra slot used by type 25.
                    valueCount++;
                }
            }
            // Closes the record only when an opening tag was written for it.
            if(rowList.size()>0){
                pw.write("</record>");
            }
        }
    }
    /**
     * Replaces admin-user and login-user placeholders in a criteria string with quoted values from
     * the account-user lookup. Any exception is logged and the string is returned as far as it was
     * replaced.
     */
    private static String replaceCriteria(String criteria, ZCAccountUsers zcAccountUsers, String loginUserEmail, boolean isNewForm){
        try{
            if (criteria.contains("zoho.adminuserid") || criteria.contains("zoho.adminuser")) {
                String emailID = zcAccountUsers.getSuperAdminEmail();
                // The id form is replaced first because the shorter placeholder is its prefix; in
                // the other order the id placeholder would become a quoted value followed by a
                // stray id.
                if (criteria.contains("zoho.adminuserid")) {                     
                    criteria = criteria.replaceAll("zoho.adminuserid", '"'+emailID+'"');
                }
                if (criteria.contains("zoho.adminuser")) {
                    Long userId = zcAccountUsers.getUserIdFromEmailid(emailID);
                    // New or migrated forms compare against the numeric user id, other forms
                    // against the user name.
                    String userVal = isNewForm ? userId.toString() : zcAccountUsers.getUserName(userId);
                    criteria = criteria.replaceAll("zoho.adminuser", '"'+userVal+'"');
                }
            }
            // The login-user id placeholder becomes the login email in quotes, and the name
            // placeholder is resolved through that email.
            if (criteria.contains("zoho.loginuserid") || criteria.contains("zoho.loginuser")) {
                if (criteria.contains("zoho.loginuserid")) {
                    criteria = criteria.replaceAll("zoho.loginuserid", '"'+loginUserEmail+'"');
                }
                if (criteria.contains("zoho.loginuser")) {
                    Long userId = zcAccountUsers.getUserIdFromEmailid(loginUserEmail);
                    String userVal = isNewForm ? userId.toString() : zcAccountUsers.getUserName(userId);
                    criteria = criteria.replaceAll("zoho.loginuser", '"'+userVal+'"');
                }
            }
        } catch(Exception e){
            LOGGER.log(Level.SEVERE,e.getMessage(),e);
        }
        return criteria;
    }
    /**
     * Builds the XML declaration and the opening response tag as plain text.
     */
    private static String getXmlStartSnippet(){
        StringBuffer finalOutput = new StringBuffer();
        finalOutput = finalOutput.append("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>\n");
        finalOutput = finalOutput.append("<response>");
        return finalOutput.toString();
    }
    /**
     * Gives the closing response tag that pairs with getXmlStartSnippet.
     */
    private static String getXmlEndSnippet(){
        StringBuffer finalOutput = new StringBuffer();
        finalOutput = finalOutput.append("</response>");
        return finalOutput.toString();
    }
    /**
     * Builds the same errorlist markup as writeErrorSnippet, but as a string, with the message
     * escaped by hand in the same steps.
     */
    private static String getErrorSnippet(int code,String description){
        StringBuffer finalOutput = new StringBuffer();
        finalOutput.append("<errorlist>");
        finalOutput.append("<error>");
        
        String msg = description;
        msg = msg.replace("<","&lt;");
        msg = msg.replace(">","&gt;");
        // The steps run in order, so a slash first becomes a backslash and slash and then a space
        // and slash, e.g. a/b turns into a /b; any backslash already in the text also becomes a
        // space.
        msg = msg.replace("/","\\/");
        msg = msg.replace("\\"," ");
        msg = msg.replace("\"","&quot;");
        
        finalOutput.append("<code>");
        finalOutput.append(code);
        finalOutput.append("</code>");
        finalOutput.append("<message>");
        finalOutput.append(msg);
        finalOutput.append("</message>");
        finalOutput.append("</error>");
        finalOutput.append("</errorlist>");
        return finalOutput.toString();
    }
    /**
     * Writes errorlist, error, code and message as nested elements and closes all of them, leaving
     * the caller's response element open for the caller to close.
     */
    private static void writeErrorSnippet(XMLStreamWriter writer, int code, String description) throws Exception{
        writer.writeStartElement("errorlist");
        writer.writeStartElement("error");
        
        String msg = description;
        msg = msg.replace("<","&lt;");
        msg = msg.replace(">","&gt;");
        // Same replacement order as getErrorSnippet, so a/b comes out as a /b.
        msg = msg.replace("/","\\/");
        msg = msg.replace("\\"," ");
        msg = msg.replace("\"","&quot;");
        
        writer.writeStartElement("code");
        writer.writeCharacters(code+"");
        writer.writeEndElement();
        writer.writeStartElement("message");
        writer.writeCharacters(msg);
        writer.writeEndElement();
        writer.writeEndElement();
        writer.writeEndElement();
    }    
    
}
