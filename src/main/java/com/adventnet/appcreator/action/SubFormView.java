/*
 * Struts action that lists the sub-form views attached to one subview component for the "success"
 * page. It builds a single select that joins SubView_Components to Sub_Form_Views,
 * AppCreator_Views, Page_Component, Sub_Form_Field and Form_Component. It then walks the returned
 * DataObject, pairing each view's component name with the label of the form that its sub-form
 * field refers to. The list and a few request values are stored as request attributes. On any
 * failure it sets an error attribute and logs a detailed entry, and it returns the same forward
 * either way.
 */
package com.adventnet.appcreator.action;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.CreatorExceptionTag;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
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

public class SubFormView extends DispatchAction {

    /**
     * Entries go to the logger named after LiveViewHeader, not this class.
     */
    private static Logger logger = Logger.getLogger(LiveViewHeader.class.getName());

    public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response)
            throws ServletException, IOException {
        try {
            String sharedBy = (String) request.getAttribute("sharedBy");
            String sharedByDisp = (String) request.getAttribute("sharedByDisp");
            String appOwner = (String) request.getAttribute("appOwner");
            String timeZone = (String) request.getAttribute("timeZone");
            String loginUser = (String) request.getAttribute("loginUser");
            String appLinkName = request.getParameter("appLinkName");
            String viewLinkName = request.getParameter("viewLinkName");
            // A missing or non-numeric subviewCompID or recLinkID throws NumberFormatException
            // here, which the outer catch turns into the "Data Fetch" error.
            Long subviewCompID = Long.parseLong(request.getParameter("subviewCompID"));
            Long recLinkID = Long.parseLong(request.getParameter("recLinkID"));
            List subFormViewsList = new ArrayList();
            SelectQuery subFormQuery = new SelectQueryImpl(new Table("SubView_Components"));
            subFormQuery.addSelectColumn(new Column(null, "*"));
            Criteria cr = new Criteria(new Column("SubView_Components", "SUBVIEW_COMPONENT_ID"), subviewCompID, 0);
            subFormQuery.setCriteria(cr);
            subFormQuery.addJoin(new Join("SubView_Components", "Sub_Form_Views", new String[]{"SUBVIEW_COMPONENT_ID"}, new String[]{"SUBVIEW_COMPONENT_ID"}, 1));
            subFormQuery.addJoin(new Join("Sub_Form_Views", "AppCreator_Views", new String[]{"VIEW_ID"}, new String[]{"VIEW_ID"}, 2));
            // The view's VIEW_ID is matched to PAGE_COMPONENT_ID, so the Page_Component row
            // supplies the view's COMPONENT_NAME used as linkName.
            subFormQuery.addJoin(new Join("AppCreator_Views", "Page_Component", new String[]{"VIEW_ID"}, new String[]{"PAGE_COMPONENT_ID"}, 2));
            // Sub_Form_Field is reached through the sub-form component, and its
            // REF_FORM_COMPONENT_ID then leads to the referenced form whose LABEL_NAME becomes
            // lookUpName.
            subFormQuery.addJoin(new Join("Sub_Form_Views", "Sub_Form_Field", new String[]{"SUBFORM_COMPONENT_ID"}, new String[]{"FORM_COMPONENT_ID"}, 2));
            subFormQuery.addJoin(new Join("Sub_Form_Field", "Form_Component", new String[]{"REF_FORM_COMPONENT_ID"}, new String[]{"FORM_COMPONENT_ID"}, 2));
            
            DataObject viewDetails = AppCreatorUtil.getPersistence().get(subFormQuery);
            Row subviewCompRow = viewDetails.getRow("SubView_Components");
            // Iterates the Sub_Form_Views rows linked to the subview component row; each
            // getRow(table, row) below follows the next join from the given row, in the same order
            // the joins were added.
            Iterator itrSFView = viewDetails.getRows("Sub_Form_Views", subviewCompRow);
            while (itrSFView.hasNext()) {
                HashMap subFormViewsPropsMap = new HashMap();
                Row sfViewRow = (Row) itrSFView.next();
                Row appViewRow = viewDetails.getRow("AppCreator_Views", sfViewRow);
                Row pageCompRow = viewDetails.getRow("Page_Component", appViewRow);
                Row sfFieldRow = viewDetails.getRow("Sub_Form_Field", sfViewRow);
                Row refFormCompRow = viewDetails.getRow("Form_Component", sfFieldRow);
                String linkName = (String) pageCompRow.get("COMPONENT_NAME");
                String lookUpName = (String) refFormCompRow.get("LABEL_NAME");
                // These two keys are what the forwarded page reads from each map in
                // subFormViewsList.
                subFormViewsPropsMap.put("linkName", linkName);
                subFormViewsPropsMap.put("lookUpName", lookUpName);
                subFormViewsList.add(subFormViewsPropsMap);
            }
            // These attributes are set only on success; after a failure subFormViewsList is absent
            // and ZC_ERROR is set instead.
            request.setAttribute("subFormViewsList", subFormViewsList);
            request.setAttribute("sharedBy", sharedBy);
            request.setAttribute("sharedByDisp", sharedByDisp);
            request.setAttribute("appLinkName", appLinkName);
            request.setAttribute("recLinkID", recLinkID);
            request.setAttribute("refTableName", request.getParameter("refTableName"));
        } catch (Exception excp) {
            String tableErr = AppCreatorUtil.getTrace(excp);
            String errorMsg = "Data Fetch";
            // The MySQL join-limit message anywhere in the trace maps to "Too many tables"; every
            // other failure keeps "Data Fetch".
            if (tableErr.indexOf("Too many tables; MySQL can only use 61 tables in a join") != -1) {
                errorMsg = "Too many tables";
            }
            request.setAttribute("ZC_ERROR", errorMsg);
            String loginUser = (String) request.getAttribute("loginUser");
            // Values are read from request attributes, not parameters, so viewLinkName,
            // formLinkName and appLinkName show null unless an earlier component stored them.
            String mailMsg = "\n ********************************************";
            mailMsg += "\n \t\tModule : VIEW\t\t";
            mailMsg += "\n ********************************************";
            mailMsg += "\n loginUser = " + loginUser;
            mailMsg += "\n sharedBy = " + request.getAttribute("sharedBy");
            mailMsg += "\n appOwner = " + request.getAttribute("appOwner");
            mailMsg += "\n User Mail ID : " + request.getAttribute("loginUserEmailID");
            mailMsg += "\n appLinkName = " + request.getAttribute("appLinkName");
            mailMsg += "\n viewLinkName = " + request.getAttribute("viewLinkName");
            mailMsg += "\n formLinkName = " + request.getAttribute("formLinkName");
            mailMsg += "\n Request URI = " + request.getRequestURI();
            logger.log(Level.SEVERE, CreatorExceptionTag.VIEW_FETCHING_FAILED.toString()+"[Live View] View Fetching Failed" + mailMsg, excp);
        }
        // Returned on both paths; the page tells success from failure by the presence of ZC_ERROR.
        return mapping.findForward("success");
    }

}
