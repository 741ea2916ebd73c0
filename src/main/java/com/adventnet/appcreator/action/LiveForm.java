/*
 * Prepares a form for display, either empty for adding a record or filled from an existing record.
 * execute reads the form's settings and the user's context from request attributes set earlier. It
 * picks the submit URL and button set from the access type, and loads the record when a recLinkID
 * parameter is given. It then hands a props map to FormUtil to build field details and
 * related-field data. The results go back as request attributes, and control forwards to "success"
 * even after a failure.
 */
package com.adventnet.appcreator.action;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.CreatorExceptionTag;
import com.adventnet.appcreator.util.CreatorQueryUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.DateTimeUtil;
import com.adventnet.appcreator.util.FormUtil;
import com.adventnet.appcreator.views.ViewManager;
import com.adventnet.db.persistence.metadata.util.MetaDataUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.persistence.DataObject;

import java.io.IOException;
import java.util.HashMap;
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

public class LiveForm extends DispatchAction {

    private static Logger logger = Logger.getLogger(LiveForm.class.getName());

    @Override
    public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
        try {

            logger.finest("\n In LiveForm\n" + request.getRequestURI());
            Long pkValue = null;
            // Each attribute read here must already be on the request. secLevel and formAccessType
            // unbox to int, so a missing value throws and ends in the catch below. A recLinkID
            // parameter, when present, must parse as a long.
            Long formID = (Long) request.getAttribute("formID");
            Long recLinkID = (request.getParameter("recLinkID") != null) ? Long.valueOf(Long.parseLong(request.getParameter("recLinkID"))) : null;
            String sharedBy = (String) request.getAttribute("sharedBy");
            String loginUser = (String) request.getAttribute("loginUser");
            String dateFormat = (String) request.getAttribute("dateFormat");
            String formLinkName = (String) request.getAttribute("formLinkName");
            Boolean isMobile = (Boolean)request.getAttribute("isMobile");
            DataObject formDetailsDO = (DataObject) request.getAttribute("formDetailsDO");
            int secLevel = (Integer) request.getAttribute("secLevel");
            int formAccessType = (Integer) request.getAttribute("formAccessType");

            HashMap relFieldsDataMap = new HashMap();
            HashMap relFieldsValueMap = new HashMap();
            String formAction = "";
            // Types 1 and 2 post to an add URL that differs for mobile clients, and 4 posts to the
            // bulk edit URL. Every other value, 3 included, posts to the single-record edit URL.
            // isMobile is unboxed only in the add branch.
            if(formAccessType == 1 || formAccessType == 2) {
                formAction = isMobile ? "/addrecord.do" : "/addRecordValidate.do";
            }
            else if(formAccessType == 4) {
                formAction = "/editbulkrecord.do";
            }
            else {
                formAction = "/editrecord.do";
            }

            // Access types 1 and 2 are add actions, 3 is edit
            int buttonActionType = -1;
            // Type 4 and any unknown type leave the value at -1, which is passed as is to
            // FormUtil.
            if ((formAccessType == 1) || (formAccessType == 2))
                buttonActionType = 1;
            else if (formAccessType == 3)
                buttonActionType = 2;
            List formButtonPropsList = FormUtil.getFormButtonPropsList(request, formDetailsDO, formID, buttonActionType, secLevel);
            HashMap formActionMap = FormUtil.getFormActionsInMap(formDetailsDO, formID);
            HashMap formPropsMap = FormUtil.getFormPropsMap(formDetailsDO, formID);
            boolean showButton = FormUtil.showButton(formDetailsDO, formID);
            String baseTableName = (String) formPropsMap.get("baseTableName");
            int formType =(Integer)formPropsMap.get("formType");

            DataObject recEditDO = AppCreatorUtil.getPersistence().constructDataObject();
            // Without recLinkID, FormUtil receives an empty DataObject and a null pkValue.
            if (recLinkID != null) {

                Criteria recLinkIDCri = new Criteria(new Column(baseTableName, "RECORD_LINK_ID"), recLinkID, 0);
                recEditDO = ViewManager.getActualDataObjectForPage(formID, baseTableName, recLinkIDCri, sharedBy);

		        // The key is read from the first column of the base table's primary key
		        // definition, so for a composite key only that column's value is kept.
		        pkValue = (Long) recEditDO.getRow(baseTableName).get(MetaDataUtil.getTableDefinitionByName(baseTableName).getPrimaryKey().getColumnList().get(0).toString());
            }

            // These entries go into the map before getFieldDetailsList runs, so that call receives
            // them, and the same map is later published to the view.
            formPropsMap.put("formAccessType", formAccessType);
            formPropsMap.put("showButton", showButton);
            formPropsMap.put("formAction", formAction);
            formPropsMap.put("pkValue", pkValue);

            List formFieldsList = FormUtil.getFieldDetailsList(request, formID, formPropsMap, formDetailsDO, recEditDO);
            // The data and value maps are the same objects published as request attributes below,
            // so whatever getDataForRelatedFields places in them reaches the view. The two cache
            // maps are fresh for each request and are not published.
            HashMap<String, HashMap> relFieldsDataAndValueMap = new HashMap<String, HashMap>();
            relFieldsDataAndValueMap.put("data", relFieldsDataMap);
            relFieldsDataAndValueMap.put("value", relFieldsValueMap);
            relFieldsDataAndValueMap.put("dynamicrelcache", new HashMap());
            relFieldsDataAndValueMap.put("relcache", new HashMap());
            FormUtil.getDataForRelatedFields(request, sharedBy, loginUser, formDetailsDO, formID, relFieldsDataAndValueMap, formFieldsList);

            String loadIn=request.getParameter("loadIn");
                if(loadIn!=null){
                    formPropsMap.put("loadIn",loadIn);
                }

            // Prefixing "@" turns the mail domain into an address suffix, e.g. domain d becomes
            // "@d".
            String zc_FormEmailId = "@"+CreatorQueryUtil.getEmailDataDomain();

            formPropsMap.put("zc_FormEmailId", zc_FormEmailId);

            request.setAttribute("uiCalendarDateFormat", DateTimeUtil.getPopupCalendarFormat(dateFormat));
            request.setAttribute("formButtonPropsList", formButtonPropsList);
            request.setAttribute("formFieldDetailsList", formFieldsList);
            request.setAttribute("relFieldsValueMap", relFieldsValueMap);
            request.setAttribute("relFieldsDataMap", relFieldsDataMap);
            request.setAttribute("formActionMap", formActionMap);
            // The same action map is exposed under two names, so both attribute names see
            // identical contents.
            request.setAttribute("fieldInitActionMap", formActionMap);
            request.setAttribute("formPropsMap", formPropsMap);
            logger.finest("\n Leaving LiveForm\n" + request.getRequestURI());
        } catch (Exception excp) {
	            // On any failure the view gets an HTML error message in ZC_ERROR. The user, app
	            // and form context is logged with the exception at SEVERE, and attributes set
	            // before the failure stay on the request.
	            request.setAttribute("ZC_ERROR","<strong>Sorry, we are unable to load the form.</strong><br />Report this problem to "+DataModelConstants.SUPPORT_EMAILID+".");
                String loginUser = (String) request.getAttribute("loginUser");
                String mailMsg = "\n ********************************************";
                mailMsg = mailMsg+"\n \t\tModule : FORM\t\t";
                mailMsg = mailMsg+"\n ********************************************";
                mailMsg = mailMsg+"\n loginUser = " + loginUser;
                mailMsg = mailMsg+"\n sharedBy = " + request.getAttribute("sharedBy");
                mailMsg = mailMsg+"\n appOwner = " + request.getAttribute("appOwner");
                mailMsg = mailMsg+"\n User Mail ID : "+ request.getAttribute("loginUserEmailID");
                mailMsg = mailMsg+"\n appLinkName = " + request.getAttribute("appLinkName");
                mailMsg = mailMsg+"\n formLinkName = " + request.getAttribute("formLinkName");
                mailMsg = mailMsg+"\n Request URI = " + request.getRequestURI();
                logger.log(Level.SEVERE, (CreatorExceptionTag.FORM_FETCHING_FAILED).toString() + "[Live Form] Form Fetching Failed" + mailMsg, excp);

        }

        // Both the normal and the failed path reach this forward, with ZC_ERROR set only after a
        // failure.
        return mapping.findForward("success");

    }

}
