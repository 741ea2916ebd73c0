/*
 * Saves a form's property page in one request: display name, link name, success message, captcha
 * flag, alignment, label width and an optional email alias. It then forwards to the "formprop"
 * view, with the saved values set as request attributes. execute first stores the alias through
 * addOrUpdateFormAliasMailId, which writes both the user's persistence and the public database,
 * and stops with a plain-text "error :" reply if that call returns a message. It then edits the
 * rows loaded for the form link, lets handleFormDimensions add, change or drop the label-width
 * row, persists everything in one update, and finally records the open-URL and success-message
 * pre-actions. Any exception inside the try block ends in the same plain-text error reply with a
 * null forward.
 */
package com.adventnet.appcreator.action;

import com.adventnet.appcreator.objects.CreatorRequest;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.appcreator.util.CreatorQueryUtil;
import com.adventnet.appcreator.util.FormUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.WritableDataObject;
import com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.actions.DispatchAction;

/**
 * Overrides execute itself and does not call super, so DispatchAction's method-name dispatch is
 * not used and every request runs the same save path.
 */
public class FormProperties extends DispatchAction {
    private static Logger logger = Logger.getLogger(FormProperties.class.getName());

    /**
     * Returns the "formprop" forward on success, or null after writing the error text straight to
     * the response, so a null result means the response is already written.
     */
    public ActionForward execute(ActionMapping mapping, ActionForm form,
                                 HttpServletRequest request,HttpServletResponse response) throws ServletException, IOException {
        PrintWriter out = null;

        String sharedBy = (String)request.getAttribute("sharedBy");
        String sharedByDisp = (String)request.getAttribute("sharedByDisp");
        // Only sent to the view, as the zc_FormEmailId attribute; the alias itself is stored
        // without this suffix.
        String zc_FormEmailId = "@"+CreatorQueryUtil.getEmailDataDomain();
        String errorMsg = null;
        // Both ids are parsed before the try block, so a missing or non-numeric formLinkId or
        // formid throws NumberFormatException out of execute instead of producing the "error :"
        // reply.
        Long formLinkId = Long.valueOf(request.getParameter("formLinkId"));
        Long formid = Long.parseLong(request.getParameter("formid"));
        String formname = null;
        String formLinkName = null;
        String formdesc = null;
        String sucMsg = null;
        String sucMsgType = request.getParameter("sucmsgdisplay");
        AppCreatorUtil.getLoginUserName(request);
        String ipAddress = request.getRemoteAddr();
        String loginZuid = (String) request.getAttribute("loginUser");
        CreatorRequest populateRequest = new CreatorRequest(ipAddress, loginZuid);
        // When sucmsgdisplay is absent the timeout type is assumed, and that makes fadeoutsecs
        // required: new Long of a null or non-numeric value throws before the try block. The
        // default of 2 is kept only for other display types.
        if(sucMsgType == null)
            sucMsgType = "sucmsgtimeout";
        Long sucMsgTimeout = new Long(2l);
        if("sucmsgtimeout".equalsIgnoreCase(sucMsgType))
            sucMsgTimeout = new Long(request.getParameter("fadeoutsecs"));
        boolean captcha = false;
        Integer formAlignment = 1;
        // This only decides whether the view gets cachedropped=true; no cache is dropped because
        // of it here.
        boolean isCached = Boolean.parseBoolean(request.getParameter("dropcache"));
        boolean isJavaGenerationNeeded = false;
        try {
            // Get the Details Table Object
            DataObject appDetails = AppCreatorUtil.getDetailsForFormLinkId(formLinkId,false);
            Row pageCompRow = appDetails.getRow("Page_Component");
            Row formRow = appDetails.getRow("Form");

            String newFname = request.getParameter("editformname");
            request.getParameter("formdesc");
            String newSucMsg = request.getParameter("formsucmsg");
            String newFlabel = request.getParameter("formLinkName");
            String chkFlabel = (String) pageCompRow.get("COMPONENT_NAME");

            String formAliasEmailId = request.getParameter("formAliasEmailId");
            // Runs before any form row is touched, so a clashing alias leaves the form unchanged;
            // a null return means the alias was added, updated or deleted.
            errorMsg = addOrUpdateFormAliasMailId(formAliasEmailId,formLinkId,sharedBy,request);
            if(errorMsg!=null)
            {
                response.setContentType("text");
                response.setCharacterEncoding("UTF-8");
                out = response.getWriter();
                out.print("error :" + errorMsg);
                return null;
            }
            // A changed link name is passed through generateDelugeFormName with the form id, so
            // the stored COMPONENT_NAME may differ from what was typed; an unchanged name skips
            // this.
            if(!chkFlabel.equals(newFlabel))
            {
                newFlabel = AppScriptUtil.generateDelugeFormName(formid,newFlabel);
                isJavaGenerationNeeded = true;
            }
            boolean verifCode = "on".equalsIgnoreCase(request.getParameter("verifcode"));
            pageCompRow.set("DISPLAY_NAME", newFname);
            pageCompRow.set("DESCRIPTION", "");
            pageCompRow.set("COMPONENT_NAME",newFlabel);

            // Each generated-JS task row copies the new link name, and the Html workflow cache
            // entry keyed "WorkFlow" plus its template's WORKFLOW_TEMPLATE_ID is dropped so stale
            // output is not served. For template 42 the key is "WorkFlow42".
            Iterator<Row> genRows = appDetails.getRows("Generatejs_Task");
            while(genRows.hasNext())
            {
                Row genJsRow = genRows.next();
                genJsRow.set("FORM_NAME", newFlabel);
                appDetails.updateRow(genJsRow);
                String workflowKey = "WorkFlow"+appDetails.getRow("Task_Templates", genJsRow).get("WORKFLOW_TEMPLATE_ID");
                AppScriptUtil.dropWorkflowCache("Html", workflowKey);
            }
            // Same as the loop above for the second task table, except that the template row is
            // found by a criteria on TASK_TEMPLATE_ID rather than through the task row.
            Iterator<Row> genRows1 = appDetails.getRows("Generatejs_Task1");
            while(genRows1.hasNext())
            {
                Row genJsRow = genRows1.next();
                genJsRow.set("FORM_NAME", newFlabel);
                appDetails.updateRow(genJsRow);
                Long taskTemplateID = (Long)genJsRow.get("TASK_TEMPLATE_ID");
                Criteria cr = new Criteria(new Column("Task_Templates1", "TASK_TEMPLATE_ID"),taskTemplateID,0);
                String workflowKey = "WorkFlow"+appDetails.getRow("Task_Templates1", cr).get("WORKFLOW_TEMPLATE_ID");
                AppScriptUtil.dropWorkflowCache("Html", workflowKey);
            }
            formRow.set("SUCCESS_MSG", newSucMsg);
            if(verifCode)
                formRow.set("CAPTCHA_OPTION",Boolean.valueOf(true));
            else
                formRow.set("CAPTCHA_OPTION",Boolean.valueOf(false));
            {
                // A missing or non-numeric formAlignment is swallowed, and the default 1 is
                // stored.
                try {
                    formAlignment = Integer.parseInt(request.getParameter("formAlignment"));
                } catch (Exception e) {}
                formRow.set("FORM_ALIGNMENT", formAlignment);
            }
            Long formID = (Long)formRow.get("FORM_ID");
            DataObject formDimensionDO = FormUtil.getFormDimensionDetails(formID);
            formDimensionDO.getRow("Form_Label_Width_Config");
            // The label-width row is edited in its own data object and merged in, so the single
            // update below saves it together with the component and form rows.
            handleFormDimensions(request.getParameter("zc-labelwidthradio"),formDimensionDO,formID,request.getParameter("zc-labelwidth"),request.getParameter("zc-labelwidthunit"),"Form_Label_Width_Config","FORM_ID","LABEL_WIDTH","UNIT_OF_WIDTH");
            appDetails.merge(formDimensionDO);
            appDetails.updateRow(pageCompRow);
            appDetails.updateRow(formRow);
            Hashtable<String, List<DataObject>> varModHash = new Hashtable<String, List<DataObject>>();
            varModHash.put("add", new ArrayList<DataObject>());
            varModHash.put("update", new ArrayList<DataObject>());
            // The add and update lists start empty and are handed to checkFormUnique; the
            // hashtable is not read after this call.
            AppCreatorUtil.checkFormUnique((WritableDataObject) appDetails,varModHash);
            // Values for the view are read back from the object returned by update, so they
            // reflect what was stored, including a generated link name.
            appDetails = AppCreatorUtil.getPersistence().update(appDetails);
            formname = (String) appDetails.getRow("Page_Component").get("DISPLAY_NAME");
            formLinkName = (String) appDetails.getRow("Page_Component").get("COMPONENT_NAME");
            formdesc = (String) appDetails.getRow("Page_Component").get("DESCRIPTION");
            sucMsg = (String) appDetails.getRow("Form").get("SUCCESS_MSG");
            captcha = (Boolean)appDetails.getRow("Form").get("CAPTCHA_OPTION");

            request.setAttribute("appDetails",appDetails);
            request.setAttribute("formLinkId", formLinkId);
            request.setAttribute("formid", formid);
            request.setAttribute("formname", formname);
            request.setAttribute("formdesc", formdesc);
            request.setAttribute("sucMsg", sucMsg);
            request.setAttribute("sucMsgType", sucMsgType);
            request.setAttribute("sucMsgTimeout", sucMsgTimeout);
            request.setAttribute("captcha", captcha);
            request.setAttribute("formLinkName", formLinkName);
            request.setAttribute("zc_FormEmailId", zc_FormEmailId);
            request.setAttribute("formAliasEmailId",formAliasEmailId);
            request.setAttribute("sharedBy",sharedBy);
            request.setAttribute("sharedByDisp",sharedByDisp);
            if(isCached)
                request.setAttribute("cachedropped", "true");
            try
            {
                String openUrlValue = "";
                String type = "";
                // compType picks the open-URL target and also names the parameter that holds its
                // value: compType=otherSite gives type "url", with the value taken from parameter
                // "otherSite". Values other than the three listed fall back to "view"; null or
                // "none" leaves type and value empty.
                String compType = request.getParameter("compType");
                String openin = request.getParameter("openin");
                if (compType != null && !(compType.equals("none")))
                {
                    type = "view";
                    if (compType.equals("frmComponent")) {
                        type = "form";
                    } else if (compType.equals("htmlComponent")) {
                        type = "html";
                    } else if (compType.equals("otherSite")) {
                        type = "url";
                    }
                    openUrlValue = request.getParameter(compType);
                }
                Hashtable<String, String> ht = new Hashtable();
                ht.put("type",type);
                ht.put("value",openUrlValue);
                // openin is sent only when a target was chosen, so a "none" selection omits it.
                if(openin != null && compType != null && !(compType.equals("none")))
                {
                    ht.put("openin", openin);
                }
                Hashtable<String, String> sucPrmMap = new Hashtable<String, String>();
                sucPrmMap.put("type",sucMsgType);
                sucPrmMap.put("timeout",sucMsgTimeout.toString());
                // Uses the raw submitted message and the timeout computed above, not the values
                // read back after the update.
                sucPrmMap.put("value",newSucMsg);
                HashMap preActionsMap = new HashMap();
                preActionsMap.put("openurl", ht);
                preActionsMap.put("successmsg", sucPrmMap);
                AppScriptUtil.addFormPreActions(formid,preActionsMap,populateRequest,false);
            }
            catch (Exception ex)
            {
                // Logged here and rethrown, so the outer catch logs it again and turns it into the
                // error reply; the persistence update above has already run by this point.
                logger.log(Level.SEVERE,"Exception",ex);
                throw ex;
            }
            return mapping.findForward("formprop");
        } catch (Exception ee) {
            logger.log(Level.SEVERE,"Exception",ee);
            errorMsg = ee.getMessage();
            response.setContentType("text");
            response.setCharacterEncoding("UTF-8");
            out = response.getWriter();
            // An exception with a null message yields an empty text response and a null forward.
            if(errorMsg!=null)
                out.print("error :" + errorMsg);
            return null;
        }
    }

    /**
     * Returns a localized "alias already exists" message when the clash query finds a row,
     * otherwise null. A non-empty alias is inserted or updated in both the per-user persistence
     * for sharedBy and the public database. A null or empty alias removes the link's alias from
     * both.
     */
    public static String addOrUpdateFormAliasMailId(String formAliasEmailId,Long formLinkId,String sharedBy,HttpServletRequest request) throws DataAccessException
    {
        String errorMsg = null;
        if(formAliasEmailId!=null && !formAliasEmailId.equals(""))
        {
            SelectQuery publicFormQuery = new SelectQueryImpl(new Table("FormEmailAlias"));
            publicFormQuery.addSelectColumn(new Column("FormEmailAlias", "*"));
            // The clash check runs on the public read database: the alias criterion is ANDed with
            // the user criterion ORed with the link criterion, and any row found counts as a
            // clash.
            Criteria aliasCriteria = new Criteria(new Column("FormEmailAlias", "ALIAS_EMAIL_ID"),formAliasEmailId,0);
            Criteria userNameCriteria = new Criteria(new Column("FormEmailAlias", "USER_ZUID"),sharedBy,1);
            Criteria formLinkIdCriteria = userNameCriteria.or(new Criteria(new Column("FormEmailAlias", "FORM_LINK_ID"),formLinkId,1));
            Criteria publicQueryCriteria = aliasCriteria.and(formLinkIdCriteria);
            publicFormQuery.setCriteria(publicQueryCriteria);
            DataObject publicDobj = PublicUserMetaManagerBeanImpl.getPublicDBReadPersistence().get(publicFormQuery);
            Row publicAliasRow = publicDobj.getRow("FormEmailAlias");
            // With no clash, the per-user store decides between insert and update by whether this
            // link already has an alias row there.
            if(publicAliasRow==null)
            {
                SelectQuery formQuery = new SelectQueryImpl(new Table("FormEmailAlias"));
                formQuery.addSelectColumn(new Column("FormEmailAlias", "*"));
                Criteria selectQueryCriteria1 = new Criteria(new Column("FormEmailAlias", "FORM_LINK_ID"),formLinkId,0);
                formQuery.setCriteria(selectQueryCriteria1);
                Persistence per = AppCreatorUtil.getPersistence(sharedBy);
                DataObject dobj = per.get(formQuery);
                Row aliasRow = dobj.getRow("FormEmailAlias");
                if(aliasRow==null)
                {
                    Row addAliasRow =new Row("FormEmailAlias");
                    addAliasRow.set("FORM_LINK_ID", formLinkId);
                    addAliasRow.set("USER_ZUID",sharedBy);
                    addAliasRow.set("ALIAS_EMAIL_ID",formAliasEmailId);
                    dobj.addRow(addAliasRow);
                    per.add(dobj);
                    // The public-side insert reuses formQuery only to obtain a data object to add
                    // to; the new public row carries STATUS 1, which the per-user row does not.
                    DataObject dobj1 = PublicUserMetaManagerBeanImpl.getPublicDBReadPersistence().get(formQuery);
                    Row addPublicAliasRow = new Row("FormEmailAlias");
                    addPublicAliasRow.set("FORM_LINK_ID", formLinkId);
                    addPublicAliasRow.set("USER_ZUID",sharedBy);
                    addPublicAliasRow.set("ALIAS_EMAIL_ID",formAliasEmailId);
                    addPublicAliasRow.set("STATUS", 1);
                    dobj1.addRow(addPublicAliasRow);
                    PublicUserMetaManagerBeanImpl.getPublicDBRequiresWritePersistence().add(dobj1);
                }
                else
                {
                    // One UpdateQuery, filtered by user and link, is applied first to the per-user
                    // store and then to the public database, so both hold the new alias.
                    UpdateQuery s=new UpdateQueryImpl("FormEmailAlias");
                    Criteria updateUserNameCriteria = new Criteria(new Column("FormEmailAlias", "USER_ZUID"),sharedBy,0);
                    Criteria updateQueryCriteria = updateUserNameCriteria.and(new Criteria(new Column("FormEmailAlias", "FORM_LINK_ID"),formLinkId,0));
                    s.setCriteria(updateQueryCriteria);
                    s.setUpdateColumn("ALIAS_EMAIL_ID",formAliasEmailId);
                    per.update(s);
                    PublicUserMetaManagerBeanImpl.getPublicDBRequiresWritePersistence().update(s);
                }
            }
            else
            {
                errorMsg = AppCreatorUtil.getMessage(AppCreatorUtil.getLocale(request),"zc.formedit.aliasalreadyexits");
                return errorMsg;
            }
        }
        else
        {
            // The per-user delete uses the no-argument getPersistence, unlike the sharedBy one
            // used above, and filters by link only; the public delete adds the user criterion.
            Criteria delCriteria = new Criteria(new Column("FormEmailAlias", "FORM_LINK_ID"),formLinkId,0);
            AppCreatorUtil.getPersistence().delete(delCriteria);
            Criteria publicDelCriteria = delCriteria.and(new Column("FormEmailAlias", "USER_ZUID"), sharedBy, 0);
            PublicUserMetaManagerBeanImpl.getPublicDBRequiresWritePersistence().delete(publicDelCriteria);
        }
        return errorMsg;
    }

    /**
     * Generic over table and column names; execute passes the label-width table and columns. A
     * non-"auto" choice with a non-empty width writes the row; anything else removes an existing
     * row.
     */
    private static void handleFormDimensions(String checkStr,DataObject formDimensionDO,Long formID,String width,String unitOfWidth,String tableName,String formIDColName,String widthColName,String unitColName) throws Exception {
        Row configRow = formDimensionDO.getRow(tableName);
        // Example: radio "custom", width "150", unit "1" stores LABEL_WIDTH 150 and UNIT_OF_WIDTH
        // 1, while radio "auto" or an empty width deletes the row. A non-numeric width or unit, or
        // a null unit alongside a width, throws NumberFormatException, which reaches execute's
        // catch as the error reply.
        if(!"auto".equals(checkStr) && !"".equals(width) && width!=null){
            // Without an existing row, a new one is added first and then filled and updated like
            // an existing one.
            if(configRow == null)
            {
                configRow = new Row(tableName);
                formDimensionDO.addRow(configRow);
            }
            configRow.set(formIDColName,formID);
            configRow.set(widthColName,Integer.parseInt(width));
            configRow.set(unitColName,Integer.parseInt(unitOfWidth));
            formDimensionDO.updateRow(configRow);
        }
        else if(configRow != null)
        {
            formDimensionDO.deleteRow(configRow);
        }
    }
}
