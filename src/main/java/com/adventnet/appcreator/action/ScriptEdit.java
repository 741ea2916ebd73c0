/*
 * Prepares the script editor page, or in API mode returns a view's generated script text. It first
 * works out the application from the request and the ScriptBuilderForm bean, along with the form
 * or view being scripted, and copies names, IDs and the app's form and view lists into the bean
 * and request attributes. For the chosen form it builds form_actions, a list of per-event entries
 * holding the workflow ID linked to each form event or submit button. An installed-app source
 * restriction check can replace the editor with a redirect to another edit page. Any failure
 * during lookup sends the "nopage" forward.
 */
package com.adventnet.appcreator.action;

import com.adventnet.appcreator.forms.ScriptBuilderForm;
import com.adventnet.appcreator.gensrc.GenerateForm;
import com.adventnet.appcreator.gensrc.GenerateView;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.PersistenceUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.zoho.platform.dao.ApplicationDao;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.actions.DispatchAction;

/**
 * Overrides execute directly without calling the superclass, so DispatchAction's method-parameter
 * dispatch is never used and every request takes this one path.
 */
public class ScriptEdit extends DispatchAction {

    private static Logger logger = Logger.getLogger(ScriptEdit.class.getName());

    public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request,
            HttpServletResponse response) throws ServletException, IOException {
        ScriptBuilderForm scriptBuilderForm = (ScriptBuilderForm) form;
        // sharedBy and sharedByDisp come from request attributes rather than parameters, so
        // something earlier in the request chain must set them; sharedBy feeds lookups and
        // sharedByDisp builds redirect URLs and the cookie name.
        String sharedBy = (String) request.getAttribute("sharedBy");
        String sharedByDisp = (String) request.getAttribute("sharedByDisp");
        String viewLinkName = null;
        String appLinkName = null;

        viewLinkName = request.getParameter("viewLinkName");
        appLinkName = request.getParameter("appLinkName");
        boolean allowed = false;
        String loginUserZuid = AppCreatorUtil.getLoginUserZuid(request);
        String loginUserDisp = AppCreatorUtil.getLoginUserName(request);
        if (request.isUserInRole("2")) {
            allowed = true;
        }

        // A missing isApi counts as "false"; later checks compare it case-insensitively, so "TRUE"
        // also selects API mode.
        String isApi = request.getParameter("isApi");
        if (isApi == null) {
            isApi = "false";
        }

        request.setAttribute("type", "script");
        request.setAttribute("loginUser", loginUserZuid);
        // The editor mode cookie is keyed per sharer, e.g. sharedByDisp "jdoe" reads cookie
        // "jdoe_editormode"; only a value matching "freeFlow" in any case switches the bean to
        // free-flow.
        String currentMode = AppScriptUtil.getCookieValue(request, sharedByDisp + "_editormode");
        if (currentMode.equalsIgnoreCase("freeFlow")) {
            scriptBuilderForm.setIsFreeFlow(true);
        }

        HttpSession session = request.getSession();
        session.setAttribute("mode", "SCRIPT");

        Long appID = scriptBuilderForm.getAppID();
        String appName = scriptBuilderForm.getAppName();
        if (appLinkName == null) {
            appLinkName = scriptBuilderForm.getAppLinkName();
        }

        Row formRow = null;
        Row pageCompRow = null;

        // Stays an empty list when the lookup block below is skipped, so the success page still
        // gets a list.
        List form_actions = new ArrayList();
        Long formID = scriptBuilderForm.getFormID();
        Long formLinkID = scriptBuilderForm.getFormLinkID();
        Long viewLinkID = scriptBuilderForm.getViewLinkID();
        try {
            Row appRow = null;
            // The whole lookup block runs only for non-API requests without a viewLinkName
            // parameter; otherwise appID and appName keep the bean's values.
            if (viewLinkName == null && isApi.equalsIgnoreCase("false")) {
                // New-form case: the bean's form IDs become -1, but the request's formID keeps the
                // bean's earlier value; only the application row is loaded here.
                if (scriptBuilderForm.isScriptNewForm() && formLinkID < 0) {
                    scriptBuilderForm.setFormID(new Long(-1));
                    scriptBuilderForm.setFormLinkID(new Long(-1));
                    request.setAttribute("formID", formID);
                    Table table = new Table("WebApplication");
                    SelectQueryImpl selectQuery = new SelectQueryImpl(table);
                    selectQuery.addSelectColumn(new Column(null, "*"));

                    // Looks up the WebApplication row whose LINK_NAME matches appLinkName through
                    // the cached persistence layer; the same query recurs in the new-view and
                    // fallback branches.
                    Criteria c = new Criteria(new Column("WebApplication", "LINK_NAME"), appLinkName, 0);
                    selectQuery.setCriteria(c);

                    DataObject appDetails = AppCreatorUtil.getCachedPer().get(selectQuery);

                    appRow = appDetails.getRow("WebApplication");
                } else if (scriptBuilderForm.isScriptNewView() && viewLinkID < 0) {
                    scriptBuilderForm.setViewID(new Long(-1));
                    scriptBuilderForm.setViewLinkID(new Long(-1));
                    Table table = new Table("WebApplication");
                    SelectQueryImpl selectQuery = new SelectQueryImpl(table);
                    selectQuery.addSelectColumn(new Column(null, "*"));

                    Criteria c = new Criteria(new Column("WebApplication", "LINK_NAME"), appLinkName, 0);
                    selectQuery.setCriteria(c);

                    DataObject appDetails = AppCreatorUtil.getCachedPer().get(selectQuery);

                    appRow = appDetails.getRow("WebApplication");
                } else if (formLinkID > 0) {

                    // get the application, form and page component rows for the form link

                    List<Row> returnList = AppScriptUtil.getAppAndFormForLink(scriptBuilderForm.getFormLinkID());
                    // The helper returns application, form and page-component rows in that order,
                    // and the indexes here depend on it.
                    appRow = returnList.get(0);
                    formRow = returnList.get(1);
                    pageCompRow = returnList.get(2);

                    formID = (Long) formRow.get("FORM_ID");
                    scriptBuilderForm.setFormID(formID);
                    scriptBuilderForm.setFormLinkName((String) pageCompRow.get("COMPONENT_NAME"));
                    scriptBuilderForm.setFormName((String) pageCompRow.get("DISPLAY_NAME"));
                    String formLinkName = scriptBuilderForm.getFormLinkName();
                    String shrinkLinkName = formLinkName;
                    // Names longer than 15 characters are cut for display, e.g. a 20-character
                    // link name becomes its first 15 characters plus "...", 18 characters in all;
                    // the full name is still exposed as formLinkName.
                    if (shrinkLinkName.length() > 15) {
                        shrinkLinkName = shrinkLinkName.substring(0, 15) + "...";
                    }
                    request.setAttribute("shrinkedFormLinkName", shrinkLinkName);
                    request.setAttribute("formLinkName", formLinkName);
                    request.setAttribute("formID", formID);

                    int actionTypeInt = scriptBuilderForm.getActionTypeInt();
                    // A negative action type means none was chosen; otherwise the display name
                    // comes from GenerateForm's shared table, not the local table built further
                    // down.
                    if (actionTypeInt >= 0) {
                        request.setAttribute("actionTypeInt", actionTypeInt);
                        scriptBuilderForm.setActionType(GenerateForm.eventDisplayNameHash.get(actionTypeInt));
                    }
                    if (request.getParameter("formCompID") != null) {
                        // button level script
                        if (actionTypeInt >= 51) {
                            scriptBuilderForm.setButtonID(Long.valueOf(request.getParameter("formCompID")));
                        } else {
                            scriptBuilderForm.setFormCompID(Long.valueOf(request.getParameter("formCompID")));
                        }
                    }

                } else if (viewLinkID > 0) {

                    // get the application, view and page component rows for the view link

                    List<Row> returnList = AppScriptUtil.getAppAndViewForLink(Long.parseLong(request
                            .getParameter("viewLinkID")));
                    appRow = returnList.get(0);
                    Row viewRow = returnList.get(1);
                    pageCompRow = returnList.get(2);

                    Long viewID = (Long) viewRow.get("VIEW_ID");
                    // Maps the view back to its source form, then to that form's link under
                    // sharedBy, so the bean also carries the form link of the view's form.
                    Long FormId = AppCreatorUtil.getFormIDFromViewID(viewID);
                    Long FormLinkId = AppCreatorUtil.getFormLinkId(FormId, sharedBy);

                    scriptBuilderForm.setViewLinkName((String) pageCompRow.get("COMPONENT_NAME"));
                    scriptBuilderForm.setViewID(viewID);
                    scriptBuilderForm.setViewName((String) pageCompRow.get("DISPLAY_NAME"));
                    scriptBuilderForm.setFormLinkID(FormLinkId);
                    viewLinkName = scriptBuilderForm.getViewLinkName();
                    String shrinkLinkName = viewLinkName;
                    if (shrinkLinkName.length() > 15) {
                        shrinkLinkName = shrinkLinkName.substring(0, 15) + "...";
                    }
                    request.setAttribute("shrinkedViewLinkName", shrinkLinkName);
                    request.setAttribute("viewLinkName", viewLinkName);
                    // Page ID, sequence number and the generated view text are exposed only for a
                    // positive view ID.
                    if (viewID > 0) {
                        GenerateView gv = new GenerateView(viewID);
                        request.setAttribute("pageID", pageCompRow.get("PAGE_ID"));
                        request.setAttribute("seqno", pageCompRow.get("SEQUENCE_NUMBER"));
                        request.setAttribute("script", gv.getViewString());
                    }

                } else {

                    // get first formid of the application

                    Table table = new Table("WebApplication");
                    SelectQueryImpl selectQuery = new SelectQueryImpl(table);
                    selectQuery.addSelectColumn(new Column(null, "*"));

                    Criteria c = new Criteria(new Column("WebApplication", "LINK_NAME"), appLinkName, 0);
                    selectQuery.setCriteria(c);

                    DataObject appDetails = AppCreatorUtil.getCachedPer().get(selectQuery);

                    appRow = appDetails.getRow("WebApplication");
                    // Fallback when no form or view was named: each entry of the form list is
                    // itself a list, read here as index 0 form ID, 1 link name, 2 link ID and 4
                    // display name; an application with no forms leaves the bean's form ID at -1.
                    List form_name1 = AppScriptUtil.getFormIdsList((Long) appRow.get("APPLICATION_ID"), true);
                    if (form_name1.size() == 0) {
                        scriptBuilderForm.setFormID(new Long(-1));
                        request.setAttribute("formID", formID);
                    } else {
                        formID = (Long) ((List) form_name1.get(0)).get(0);
                        scriptBuilderForm.setFormID(formID);
                        request.setAttribute("formID", formID);
                        scriptBuilderForm.setFormLinkName((String) ((List) form_name1.get(0)).get(1));
                        scriptBuilderForm.setFormName((String) ((List) form_name1.get(0)).get(4));
                        scriptBuilderForm.setFormLinkID((Long) ((List) form_name1.get(0)).get(2));
                        String formLinkName = scriptBuilderForm.getFormLinkName();
                        String shrinkLinkName = formLinkName;
                        if (shrinkLinkName.length() > 15) {
                            shrinkLinkName = shrinkLinkName.substring(0, 15) + "...";
                        }
                        request.setAttribute("shrinkedFormLinkName", shrinkLinkName);
                    }

                }

                // Each branch above sets appRow, so the application ID, name and link name are
                // always taken from the database row, overwriting the bean and parameter values.
                appID = (Long) appRow.get("APPLICATION_ID");
                appName = (String) appRow.get("APPLICATION_NAME");
                appLinkName = (String) appRow.get("LINK_NAME");

                request.setAttribute("appID", appID);
                scriptBuilderForm.setAppID(appID);
                scriptBuilderForm.setAppLinkName(appLinkName);
                scriptBuilderForm.setAppName(appName);
                if (appID != null) {
                    // The same form-list helper is called again with the resolved appID so the
                    // bean carries every form and view plus their counts.
                    List formsList = AppScriptUtil.getFormIdsList(appID, true);
                    List viewsList = AppScriptUtil.getAllViewList(appID, true, false);
                    scriptBuilderForm.setFormsList(formsList);
                    scriptBuilderForm.setViewsList(viewsList);
                    scriptBuilderForm.setTotalForms(formsList.size());
                    scriptBuilderForm.setTotalViews(viewsList.size());
                }

                // When no form was resolved (new form, new view, or a view branch keeping a
                // negative bean value), the app's first form is used so form details can still be
                // loaded below.
                if (formID < 0) {
                    List tmpFormList = AppScriptUtil.getFormIdsList(appID, true);
                    List tmpFirstForm = (List) tmpFormList.get(0);
                    formID = (Long) tmpFirstForm.get(0);
                    request.setAttribute("formID", formID);
                }

                // A local table mapping event codes to message keys, e.g. 3 to "zc.script.onload"
                // and 1 to "zc.script.validate"; code 51 is not present, so button lookups against
                // it yield null.
                Hashtable eventDisplayNameHash = new Hashtable();
                eventDisplayNameHash.put(1, "zc.script.validate");
                eventDisplayNameHash.put(2, "zc.script.onsuccess");
                eventDisplayNameHash.put(3, "zc.script.onload");
                eventDisplayNameHash.put(12, "zc.script.validate");
                eventDisplayNameHash.put(13, "zc.script.onsuccess");
                eventDisplayNameHash.put(14, "zc.script.onload");
                eventDisplayNameHash.put(15, "zc.script.validate");
                eventDisplayNameHash.put(16, "zc.script.onsuccess");
                eventDisplayNameHash.put(10, "zc.script.onupdate");

                // Loads the form with its related rows into one DataObject; the FormAction,
                // Form_Button, Button_Config and Form_Button_WFlow lookups below all read from it
                // without further queries.
                DataObject dataObject = PersistenceUtil.getFormDetails(formID, true, false, true);

                int formType = (Integer) dataObject.getRow("Form").get("FORM_TYPE");

                int buttonType = DataModelConstants.BUTTON_ON_ADD;
                int eventType = 3;
                String eventString = (String) eventDisplayNameHash.get(eventType);
                Long workflowid = null;
                List tmp_formactions;
                // Form types 0 and 1 get eight fixed entries in the order 3, 1, 2, 14, 12, 13, 15,
                // 16, each a three-item list of event code, message key and workflow ID; code 10
                // is in the table but not listed.
                if (formType <= 1) {
                    // FormType is default
                    form_actions = new ArrayList();

                    for (int i = 0; i < 8; i++) {
                        switch (i) {
                            case 0:
                                eventType = 3;
                                break;
                            case 1:
                                eventType = 1;
                                break;
                            case 2:
                                eventType = 2;
                                break;
                            case 3:
                                eventType = 14;
                                break;
                            case 4:
                                eventType = 12;
                                break;
                            case 5:
                                eventType = 13;
                                break;
                            case 6:
                                eventType = 15;
                                break;
                            case 7:
                                eventType = 16;
                                break;
                        }
                        eventString = (String) eventDisplayNameHash.get(eventType);
                        Criteria cr = new Criteria(new Column("FormAction", "EVENT"), eventType, 0);
                        Row formonLoadActionRow = dataObject.getRow("FormAction", cr);

                        // Defaults to 0 so that an event with no FormAction row still produces an
                        // entry, with workflow ID 0.
                        workflowid = new Long("0");
                        if (formonLoadActionRow != null) {
                            workflowid = (Long) formonLoadActionRow.get("WORKFLOW_ID");

                        }
                        tmp_formactions = new ArrayList();
                        tmp_formactions.add(eventType);
                        tmp_formactions.add(eventString);
                        tmp_formactions.add(workflowid);
                        form_actions.add(tmp_formactions);
                    }
                } else {

                    // FormType is non default
                    scriptBuilderForm.setIsStatelessForm(true);
                    form_actions = new ArrayList();
                    buttonType = DataModelConstants.BUTTON_ON_ADD;
                    eventType = 3;
                    eventString = (String) eventDisplayNameHash.get(eventType);

                    // Form onLoad event
                    Criteria cr = new Criteria(new Column("FormAction", "EVENT"), eventType, 0);
                    Row formonLoadActionRow = dataObject.getRow("FormAction", cr);
                    workflowid = new Long("0");
                    if (formonLoadActionRow != null) {
                        workflowid = (Long) formonLoadActionRow.get("WORKFLOW_ID");
                    }

                    tmp_formactions = new ArrayList();
                    tmp_formactions.add(eventType);
                    tmp_formactions.add(eventString);
                    tmp_formactions.add(workflowid);
                    form_actions.add(tmp_formactions);

                    buttonType = DataModelConstants.BUTTON_ON_ADD;
                    cr = new Criteria(new Column("Form_Button", "FORM_ID"), formID, 0);
                    // Selects this form's buttons whose ACTION_TYPE equals BUTTON_ON_ADD.
                    cr = cr.and(new Criteria(new Column("Form_Button", "ACTION_TYPE"), buttonType, 0));
                    Iterator itr = dataObject.getRows("Form_Button", cr);
                    int butCount = 0;
                    int buttonIntType = 0;
                    String def_but_str = "Submit";
                    while (itr.hasNext()) {
                        butCount++;
                        Row formCustCompRow = (Row) itr.next();
                        // The button's Button_Config row gives its type; without one the type
                        // stays 0.
                        Row buttonConfRow = dataObject.getRow("Button_Config", formCustCompRow);
                        buttonIntType = 0;
                        if (buttonConfRow != null) {
                            buttonIntType = (Integer) buttonConfRow.get("BUTTON_TYPE");
                        }
                        String labelName = (String) formCustCompRow.get("LABEL_NAME");
                        String butDisplayName = (String) formCustCompRow.get("DISPLAY_NAME");
                        String labelName1 = labelName;
                        if (labelName1.length() > 12) {
                            labelName1 = labelName1.substring(0, 10) + "...";
                        }
                        int eventActType = 51;
                        String operationAct = (String) eventDisplayNameHash.get(eventActType);
                        Criteria butCR = new Criteria(new Column("Form_Button_WFlow", "BUTTON_ID"),
                                formCustCompRow.get("BUTTON_ID"), 0);
                        dataObject.getRows("Form_Button_WFlow", butCR);
                        // Narrows the button's workflow rows to event 51 to find the workflow
                        // bound to this button, with 0 when there is none.
                        butCR = butCR.and(new Criteria(new Column("Form_Button_WFlow", "EVENT"), eventActType, 0));
                        Row formonActionRow = dataObject.getRow("Form_Button_WFlow", butCR);

                        workflowid = new Long("0");
                        if (formonActionRow != null) {
                            workflowid = (Long) formonActionRow.get("WORKFLOW_ID");
                        }
                        
                        Long buttonID = (Long) formCustCompRow.get("BUTTON_ID");
                        // Buttons of type 63 get no entry; the others add six-item entries (event
                        // 51, label, workflow ID, button ID, button type, display name), so
                        // form_actions mixes three- and six-item lists.
                        if (buttonIntType != 63) {
                            tmp_formactions = new ArrayList();
                            tmp_formactions.add(eventActType);
                            tmp_formactions.add(labelName);
                            tmp_formactions.add(workflowid);
                            tmp_formactions.add(buttonID);
                            tmp_formactions.add(buttonIntType);
                            tmp_formactions.add(butDisplayName);
                            form_actions.add(tmp_formactions);
                        }
                    }

                    // butCount includes every add button iterated, including type-63 ones that got
                    // no entry.
                    scriptBuilderForm.setTotalButtons(butCount);
                }

                // The restriction check is skipped when the login display name equals the rebrand
                // value "editSupportUserName"; for anyone else a status of -1 lets the editor load
                // normally.
                if (!BusinessUtil.getRebrandValForKey("editSupportUserName").equals(loginUserDisp)) {

                    ApplicationDao dao = ApplicationDao.getInstance();
                    int status = dao.getInstalledAppSourceRestrictionStatus(sharedBy, loginUserZuid, appLinkName);
                    if (status != -1) {
                        request.setAttribute("installedApp_hideSource", true);
                        // Status 1 sets flags to hide the script and show a message, then
                        // redirects to the matching form, view or app edit page; any other status
                        // except -1 goes to the shared-edit page.
                        if (status == 1) {
                            request.setAttribute("installedApp_hideScriptOnly", true);
                            request.setAttribute("installedApp_showHideScriptMsg", true);
                            // The redirect target depends on which raw parameter is present:
                            // formLinkID first, then viewLinkID, and the scriptNewForm or
                            // scriptNewView flag decides between the new-item page and the edit
                            // page.
                            if (request.getParameter("formLinkID") != null) {
                                if (request.getParameter("scriptNewForm") != null
                                        && request.getParameter("scriptNewForm").equalsIgnoreCase("true")) {
                                    return new ActionForward("/newform.do?applink=" + appLinkName + "&sharedBy=" + sharedByDisp);
                                } else {
                                    return new ActionForward("/showFormEdit.do?formLinkId=" + request.getParameter("formLinkID")
                                            + "&sharedBy=" + sharedByDisp);
                                }
                            } else if (request.getParameter("viewLinkID") != null) {
                                if (request.getParameter("scriptNewView") != null
                                        && request.getParameter("scriptNewView").equalsIgnoreCase("true")) {
                                    return new ActionForward("/newView.do?isChart=false&applink=" + appLinkName + "&sharedBy="
                                            + sharedByDisp);
                                } else {
                                    return new ActionForward("/showViewEdit.do?viewLinkId=" + request.getParameter("viewLinkID")
                                            + "&sharedBy=" + sharedByDisp);
                                }
                            } else {
                                return new ActionForward("/editapp.do?&sharedBy=" + sharedByDisp + "&applink=" + appLinkName);
                            }
                        } else {
                            return new ActionForward("/showShareEditNew.do?applink=" + appLinkName + "&sharedBy=" + sharedByDisp);
                        }
                    }
                }
            }
        } catch (Exception ee) {
            // Any exception in lookup, including a missing row or list entry, is logged and ends
            // in the "nopage" forward.
            logger.log(Level.SEVERE, "Exception", ee);
            return mapping.findForward("nopage");
        }
        // API mode needs both isApi=true and a viewLinkName; the lookup block was skipped for
        // these requests, so this path does its own restriction check and view lookup.
        if (isApi.equalsIgnoreCase("true") && viewLinkName != null) {
            try {
                // Same source-restriction rule as above, but any restricted status returns HTTP
                // 403 instead of a redirect.
                if (!BusinessUtil.getRebrandValForKey("editSupportUserName").equals(loginUserDisp)
                        && ApplicationDao.getInstance().getInstalledAppSourceRestrictionStatus(sharedBy, loginUserZuid,
                                appLinkName) != -1) {
                    response.sendError(HttpServletResponse.SC_FORBIDDEN);
                    return null;
                }
                // Resolves the view by link name within the application; index 1 of the result is
                // the view row.
                List<Row> returnList = AppScriptUtil.getAppAndViewForLink(viewLinkName, appLinkName);
                Row viewRow = returnList.get(1);
                Long viewID = (Long) viewRow.get("VIEW_ID");
                GenerateView gv = new GenerateView(viewID);
                String output = gv.getViewString();
                // The encoding is set before getWriter so the writer emits the view text as UTF-8.
                response.setCharacterEncoding("UTF-8");
                PrintWriter out = response.getWriter();
                out.write(output);
                out.close();
            } catch (DataAccessException e) {
                logger.log(Level.SEVERE, "Exception", e);
                response.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
            } catch (Exception e) {
                logger.log(Level.SEVERE, "Exception", e);
                response.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
            }
            // Returning null tells Struts the response is already written, whether with view text
            // or an error status.
            return null;
        }
        request.setAttribute("form_actions", form_actions);

        // Fills the shared edit-page attributes for the application; appID is the bean's value
        // when the lookup block was skipped.
        AppCreatorUtil.setEditPageAttributes(appID, request, true);

        // The page title message takes the rebranded company display name and the application name
        // as its two arguments.
        String titleStr = AppCreatorUtil.getMessage(AppCreatorUtil.getLocale(request), "zc.script.titleMsg", new String[] {
                BusinessUtil.getRebrandValForKey("companyDispName"), appName });
        request.setAttribute("pagetitle", titleStr);

        return mapping.findForward("success");

    }
}
