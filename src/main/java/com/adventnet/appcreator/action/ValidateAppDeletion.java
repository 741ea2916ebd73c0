/*
 * Checks whether an application can be deleted by collecting the places that still refer to it and
 * writing them as plain text. Outside the new population mode it asks WELUtil, for each workflow
 * of the app, where that workflow is referenced. In every mode it walks each form of the app,
 * finds select-option fields whose REF_FORM_COMPONENT_ID is tied to that form's components, and
 * describes each one with a localized message. Both lists are joined, given a localized failure
 * heading when anything was found, HTML-encoded and written to the response. Any exception
 * produces a localized error alert instead and is logged.
 */
package com.adventnet.appcreator.action;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.CreatorExceptionTag;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.wel.util.CommonUtil;
import com.adventnet.appcreator.wel.util.WELUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.iam.xss.IAMEncoder;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.creator.cda.access.db.CDACriteria;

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

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.actions.DispatchAction;

public class ValidateAppDeletion extends DispatchAction {

    private static Logger logger = Logger.getLogger(ValidateAppDeletion.class.getName());

    @Override
    public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
        try {
            // A missing or non-numeric appid makes parseLong throw NumberFormatException, which
            // lands in the catch block and yields the error alert.
            Long appid = Long.parseLong(request.getParameter("appid"));
            request.getParameter("applink");
            SelectQuery selectQuery = null;
            String err = "";
            if(BusinessUtil.isNewPopulation()) {
                selectQuery = new SelectQueryImpl(new Table("Application_Functions"));//No I18N
                selectQuery.addSelectColumn(new Column(null,"*"));
                Criteria ct = new Criteria(new Column("Application_Functions", "APPLICATION_ID"),appid, 0);//No I18N
                selectQuery.setCriteria(ct);
            } else {
                selectQuery = new SelectQueryImpl(new Table("Application_Workflows"));//No I18N
                selectQuery.addSelectColumn(new Column(null,"*"));//No I18N
                Criteria ct = new Criteria(new Column("Application_Workflows", "APPLICATION_ID"),appid, 0);//No I18N
                selectQuery.setCriteria(ct);
            }
            // Workflow references are gathered only outside the new population mode, so err stays
            // empty up to here in that mode.
            if(!BusinessUtil.isNewPopulation()) {
                DataObject dataObject = AppCreatorUtil.getCachedPer().get(selectQuery);
                // Rows come from the cached persistence, and each row is one workflow of the
                // application.
                Iterator iter = dataObject.getRows("Application_Workflows");//No I18N
                while(iter.hasNext()){
                	// A new list is made for each workflow, so numbering in the message restarts
                	// at 1 for each function.
                	List problemList = new ArrayList();//No I18N

                    Row appWorkflowsRow = (Row)iter.next();
                    Long workflowID = (Long)appWorkflowsRow.get("WORKFLOW_ID");//No I18N
                    // The returned table's "retFormatList" entry, when present, holds one text
                    // entry per place that refers to this workflow.
                    Hashtable returnMsg = WELUtil.deleteWorkflowAccess(appid, workflowID, false);
                    if(returnMsg.get("retFormatList") != null)
            		{
                    	problemList.addAll((List)returnMsg.get("retFormatList"));//No I18N
            		}
                    
                    if(problemList.size() != 0)
            		{
                    	String wfName = CommonUtil.getAppWorkflowName(appid, workflowID);
            			// Example: with two places found for function 'calc', err gains "\n\nThe
            			// function 'calc' is referred in following
            			// place\n\n1.<first>\n2.<second>\n", and blocks for later workflows are
            			// appended after it.
            			err = err+"\n\nThe function '"+wfName+"' is referred in following place\n\n";//No I18N
            			for(int i=0;i<problemList.size();i++){
            				err = err+(i+1)+"."+(String)problemList.get(i)+"\n";//No I18N
            			}
            			
            		}
                }
            }
            selectQuery = new SelectQueryImpl(new Table("Form_Select_Option"));//No I18N
            selectQuery.addSelectColumn(new Column(null,"*"));//No I18N
            // Each form of the app is checked on its own. An app with no forms skips the loop and
            // leaves referredFields empty.
            List formidList = AppCreatorUtil.getFormIdsForAppId(appid);
            int len = formidList.size();
            List referredFields = new ArrayList();
            for(int i =0; i<len; i++){
                Long fid = (Long)formidList.get(i);
                selectQuery = new SelectQueryImpl(new Table("Form_Component"));
                selectQuery.addSelectColumn(new Column(null,"*"));
                Criteria c = new Criteria(new Column("Form_Component", "FORM_ID"),fid, 0);
                selectQuery.setCriteria(c);
                // dataObj holds this form's own components and is used again below to look up the
                // name of the referenced component.
                DataObject dataObj = AppCreatorUtil.getCachedPer().get(selectQuery);
                List<Long> formCompList  = new ArrayList<>();
                Iterator iterforid = dataObj.getRows("Form_Component");
                while(iterforid.hasNext())
                {
                    Row row = (Row)iterforid.next();
                    formCompList.add((Long)row.get("FORM_COMPONENT_ID"));
                }
                //joins
                selectQuery = new SelectQueryImpl(new Table("Form_Select_Option"));
                selectQuery.addSelectColumn(new Column(null,"*"));
                // The form's component ids are passed as one primitive long array against
                // REF_FORM_COMPONENT_ID. The WebApplication criteria then add conditions on
                // APPLICATION_ID and STATUS.
                Criteria criteria = new Criteria(new Column("Form_Select_Option", "REF_FORM_COMPONENT_ID"), AppCreatorUtil.getPrimitiveLongArray(formCompList), 8);
                criteria = criteria.and(new Criteria(new Column("WebApplication", "APPLICATION_ID"), appid, 1));
                criteria = criteria.and((CDACriteria.get(new Column("WebApplication", "STATUS"), DataModelConstants.WebApplicationStatus.DELETED.getIntValue(), 1)));
                selectQuery.setCriteria(criteria);

                String[] baseTableColumns = {"FORM_COMPONENT_ID"};
                String[] referencedTableColumns = {"FORM_COMPONENT_ID"};
                // The joins link each select option to its own component, form, page component,
                // page, tab layout, layout and application. This lets the WebApplication criteria
                // apply and gives access to the referencing form's display name.
                Join join = new Join("Form_Select_Option", "Form_Component",baseTableColumns , referencedTableColumns, 2);
                selectQuery.addJoin(join);

                baseTableColumns = new String[]{ "FORM_ID"};
                referencedTableColumns = new String[]{ "FORM_ID"};
                join = new Join("Form_Component", "Form",baseTableColumns , referencedTableColumns, 2);
                selectQuery.addJoin(join);

                baseTableColumns = new String[]{ "FORM_ID"};
                referencedTableColumns = new String[]{ "PAGE_COMPONENT_ID"};
                // Form.FORM_ID is joined to Page_Component.PAGE_COMPONENT_ID, which is why the
                // form's display name is read from a Page_Component row below.
                join = new Join("Form", "Page_Component",baseTableColumns , referencedTableColumns, 2);
                selectQuery.addJoin(join);

                baseTableColumns = new String[]{ "PAGE_ID"};
                referencedTableColumns = new String[]{ "PAGE_ID"};
                join = new Join("Page_Component", "Application_Page",baseTableColumns , referencedTableColumns, 2);
                selectQuery.addJoin(join);

                baseTableColumns = new String[]{ "PAGE_ID"};
                referencedTableColumns = new String[]{ "PAGE_ID"};
                join = new Join("Application_Page", "Tab_Layout",baseTableColumns , referencedTableColumns, 2);
                selectQuery.addJoin(join);

                baseTableColumns = new String[]{ "LAYOUT_ID"};
                referencedTableColumns = new String[]{ "LAYOUT_ID"};
                join = new Join("Tab_Layout", "Layout",baseTableColumns , referencedTableColumns, 2);
                selectQuery.addJoin(join);

                baseTableColumns = new String[]{ "LAYOUT_ID"};
                referencedTableColumns = new String[]{ "LAYOUT_ID"};
                join = new Join("Layout", "WebApplication",baseTableColumns , referencedTableColumns, 2);
                selectQuery.addJoin(join);

                DataObject dobj = AppCreatorUtil.getCachedPer().get(selectQuery);
                // These Form_Component rows are the referencing fields reached through the first
                // join, not the checked form's own components.
                Iterator iter1 = dobj.getRows("Form_Component");
                while(iter1.hasNext())
                {
                    Row row = (Row)iter1.next();
                    Object formId = row.get("FORM_ID");//No I18N
                    Object focid = row.get("FORM_COMPONENT_ID");//No I18N
                    Row formRow = dobj.getRow("Page_Component",new Criteria(new Column("Page_Component", "PAGE_COMPONENT_ID"),formId, 0));//No I18N
                    Long refAppId = AppCreatorUtil.getAppIdForPageCompId((Long)formId);
                    String appName = AppCreatorUtil.getAppName(refAppId);
                    Object formName = formRow.get("DISPLAY_NAME");//No I18N
                    // Finds the select option owned by this referencing field to read which
                    // component of the checked form it points at.
                    Row formselectrow = dobj.getRow("Form_Select_Option",new Criteria(new Column("Form_Select_Option", "FORM_COMPONENT_ID"),focid, 0));//No I18N
                    Object cn = formselectrow.get("REF_FORM_COMPONENT_ID");//No I18N
                    // Looked up in dataObj, the checked form's own components, to get the
                    // referenced field's display name.
                    Row r = dataObj.getRow("Form_Component",new Criteria(new Column("Form_Component", "FORM_COMPONENT_ID"),cn, 0));//No I18N
                    Object compname = r.get("DISPLAY_NAME");//No I18N
                    Object columnName = row.get("DISPLAY_NAME");//No I18N
                    
                    // The message arguments are, in order: the referenced field, the referencing
                    // field, the referencing form and the referencing application.
                    String args[] = new String[4];
                    args[0] = ""+compname;
                    args[1] = ""+columnName;
                    args[2] = ""+formName;
                    args[3] = ""+appName;
                    String referField = AppCreatorUtil.getMessage(AppCreatorUtil.getLocale(request), "zc.home.referField",args);
                    referredFields.add(referField);
                }
            }
            StringBuffer buff= new StringBuffer();
            if(referredFields.size() > 0) {
                if(!buff.toString().equals("")) {
                    buff.append("\n");
                }
                String importedField = AppCreatorUtil.getMessage(AppCreatorUtil.getLocale(request), "zc.home.importedfields");
                  // Example: two references give the localized heading between blank lines,
                  // followed by "1.<first>\n2.<second>\n".
                  buff.append("\n\n"+importedField+"\n\n");//No I18N
                for(int i=0;i<referredFields.size();i++) {
                    buff.append((i+1)+"."+referredFields.get(i)+"\n");//No I18N
                }
            }
            err += buff.toString();
            // The failure heading is added only when a workflow or field reference was found, so
            // an app without references gets an empty response.
            if(!err.equals("")){
            	err = AppCreatorUtil.getMessage(AppCreatorUtil.getLocale(request), "zc.home.formdeletefailed")+err;
            }
            PrintWriter out = response.getWriter();
            response.setContentType("text");              //No I18N
            response.setCharacterEncoding("UTF-8");
            // The whole message, heading included, is HTML-encoded before it is written.
            out.print(IAMEncoder.encodeHTML(err));
        } catch (Exception exp) {
            PrintWriter out = response.getWriter();
            response.setContentType("text");                                        //No I18N
            response.setCharacterEncoding("UTF-8");
            // On any failure the client gets a JavaScript-encoded localized alert text instead of
            // the reference list.
            out.print(IAMEncoder.encodeJavaScript(AppCreatorUtil.getMessage(AppCreatorUtil.getLocale(request),"zc.htmlview.erralert1msg")));
            // The request's value table goes into the log line next to the exception.
            String message = String.valueOf(AppCreatorUtil.getValueTable(request));
            logger.log(Level.SEVERE, CreatorExceptionTag.APP_DELETION_VALIDATION_ISSUE.toString() + " :: " +"[Delete App] Error in validating app Deletion " + message, exp);
        }
        // Returning null ends Struts processing because the response body has already been written
        // in both branches.
        return null;
    }    
    
}
