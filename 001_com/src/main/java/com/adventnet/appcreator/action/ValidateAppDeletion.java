/*
 * Checks whether an application can be deleted and writes plain text that lists where its parts
 * are still referred to; an empty body means no reference was found. Outside the new population
 * mode it first asks the workflow layer about each of the app's workflows. Then, for each form of
 * the app, it looks for select-option fields whose reference points at one of that form's
 * components, reached through a join chain up to their WebApplication. Both findings are numbered,
 * put under localized headings, prefixed with a failure message when any exist, and HTML-encoded
 * into the response.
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
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;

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

/**
 * Overrides execute, so every request runs this check directly instead of dispatching by a method
 * parameter.
 */
public class ValidateAppDeletion extends DispatchAction {

	private static Logger logger = Logger.getLogger(ValidateAppDeletion.class.getName());
	
	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		
		try {
			// A missing or non-numeric appid throws NumberFormatException here, which the outer
			// catch turns into the generic error reply.
			Long appid = Long.parseLong(request.getParameter("appid"));
			request.getParameter("applink");
			
			// Collects the workflow-reference report; if it is still empty at the end and no field
			// references were found, no failure heading is added.
			String err = "";
			SelectQuery selectQuery ;
			if(BusinessUtil.isNewPopulation())
			 {
				selectQuery = new SelectQueryImpl(new Table("Application_Functions"));
				selectQuery.addSelectColumn(new Column(null, "*"));
				Criteria ct = new Criteria(new Column("Application_Functions","APPLICATION_ID"),appid,0);
				selectQuery.setCriteria(ct);
			}
			 else
			 {
			selectQuery = new SelectQueryImpl(new Table("Application_Workflows"));
			selectQuery.addSelectColumn(new Column(null, "*"));
			Criteria ct = new Criteria(new Column("Application_Workflows","APPLICATION_ID"),appid,0);
			selectQuery.setCriteria(ct);
			 }
			// Workflow references are gathered only outside the new population mode, where the
			// Application_Workflows query built above is run against the cached persistence.
			if(!BusinessUtil.isNewPopulation())
			{
				DataObject dataObject = AppCreatorUtil.getCachedPer().get(selectQuery);
				Iterator iter = dataObject.getRows("Application_Workflows");
				while(iter.hasNext())
				{						
					// A fresh list for each workflow keeps that workflow's problems numbered from
					// 1 under its own heading.
					List problemList  = new ArrayList();	
					Row appWorkflowsRow = (Row)iter.next();	
					Long workflowID = (Long)appWorkflowsRow.get("WORKFLOW_ID");
					// The returned table's 'retFormatList' entry, when present, holds the places
					// that refer to this workflow; a missing entry counts as no problems.
					Hashtable returnMsg = WELUtil.deleteWorkflowAccess(appid,workflowID, false);
					if(returnMsg.get("retFormatList")!=null) {
						problemList.addAll((List)returnMsg.get("retFormatList"));
					   }
					if(problemList.size()!=0)
					{
						String wfName = CommonUtil.getAppWorkflowName(appid, workflowID);
						err = err+"\n\nThe function '"+wfName+"' is referred in following place\n\n";
						// Example: two problems 'A' and 'B' append "1.A\n2.B\n" after the heading
						// that names the function.
						for(int i=0;i<problemList.size();i++)
						{
							err = err + (i+1)+"."+problemList.get(i)+"\n";			
						}
					}	
				}
			}
			
			selectQuery = new SelectQueryImpl(new Table("Form_Select_Option"));
			
			selectQuery.addSelectColumn(new Column(null, "*"));
			// Each form of the app is checked on its own; an app with no forms skips the loop and
			// leaves referredFields empty.
			List formidList = AppCreatorUtil.getFormIdsForAppId(appid);
			int len = formidList.size();
			List referredFields = new ArrayList();
			for(int i=0;i<len;i++) {
				Long fid = (Long)formidList.get(i);
				// Loads every component of this form so their ids can be matched against
				// REF_FORM_COMPONENT_ID, and so dataObj can later supply the referenced
				// component's display name.
				selectQuery = new SelectQueryImpl(new Table("Form_Component"));
				selectQuery.addSelectColumn(new Column(null, "*"));
				Criteria c = new Criteria(new Column("Form_Component","FORM_ID"),fid,0);
				selectQuery.setCriteria(c);
				DataObject dataObj = AppCreatorUtil.getCachedPer().get(selectQuery);
				List<Long> formCompList = new ArrayList();
				Iterator iterforid = dataObj.getRows("Form_Component");
				while(iterforid.hasNext()){
				Row row = (Row)iterforid.next();
				formCompList.add((Long)row.get("FORM_COMPONENT_ID"));
				}
				selectQuery = new SelectQueryImpl(new Table("Form_Select_Option"));
				selectQuery.addSelectColumn(new Column(null, "*"));
				// Matches select options whose reference points at any of this form's components,
				// with further conditions that compare the owning WebApplication's APPLICATION_ID
				// with appid and its STATUS with the DELETED status value.
				Criteria criteria = new Criteria(new Column("Form_Select_Option","REF_FORM_COMPONENT_ID"),AppCreatorUtil.getPrimitiveLongArray(formCompList),8);
				criteria=criteria.and(new Criteria(new Column("WebApplication","APPLICATION_ID"),appid,1));
				criteria=criteria.and(ZCCriteria.get(new Column("WebApplication","STATUS"),Integer.valueOf(DataModelConstants.WebApplicationStatus.DELETED.getIntValue()),1));

				selectQuery.setCriteria(criteria);
				String[] baseTableColumns = {"FORM_COMPONENT_ID"};
				String[] referencedTableColumns = {"FORM_COMPONENT_ID"};
				// The joins climb from each select option through Form_Component, Form,
				// Page_Component, Application_Page, Tab_Layout and Layout to WebApplication so
				// that the WebApplication conditions can apply; Form.FORM_ID joins
				// Page_Component.PAGE_COMPONENT_ID, so a form id doubles as its page component id.
				Join join = new Join("Form_Select_Option","Form_Component",baseTableColumns,referencedTableColumns,2);
				selectQuery.addJoin(join);
				baseTableColumns = new String[]{"FORM_ID"};
				referencedTableColumns = new  String[]{"FORM_ID"};
				join = new Join("Form_Component","Form",baseTableColumns,referencedTableColumns,2);
				selectQuery.addJoin(join);
				baseTableColumns = new String[]{"FORM_ID"};
				referencedTableColumns = new  String[]{"PAGE_COMPONENT_ID"};
				join = new Join("Form","Page_Component",baseTableColumns,referencedTableColumns,2);
				selectQuery.addJoin(join);
				baseTableColumns = new String[]{"PAGE_ID"};
				referencedTableColumns = new  String[]{"PAGE_ID"};
				join = new Join("Page_Component","Application_Page",baseTableColumns,referencedTableColumns,2);
				selectQuery.addJoin(join);
				baseTableColumns = new String[]{"PAGE_ID"};
				referencedTableColumns = new  String[]{"PAGE_ID"};
				join = new Join("Application_Page","Tab_Layout",baseTableColumns,referencedTableColumns,2);
				selectQuery.addJoin(join);
				baseTableColumns = new String[]{"LAYOUT_ID"};
				referencedTableColumns = new  String[]{"LAYOUT_ID"};
				join = new Join("Tab_Layout","Layout",baseTableColumns,referencedTableColumns,2);
				selectQuery.addJoin(join);
				baseTableColumns = new String[]{"LAYOUT_ID"};
				referencedTableColumns = new  String[]{"LAYOUT_ID"};
				join = new Join("Layout","WebApplication",baseTableColumns,referencedTableColumns,2);
				selectQuery.addJoin(join);
				DataObject dobj = AppCreatorUtil.getCachedPer().get(selectQuery);
				// Each Form_Component row here is a field that holds a matching select option; its
				// FORM_ID also serves as the page component id used to find the referring form's
				// display name and owning app.
				Iterator iter1 = dobj.getRows("Form_Component");
				while(iter1.hasNext()){			
					Row row = (Row)iter1.next();	
					Object fi=row.get("FORM_ID");
					Object focid=row.get("FORM_COMPONENT_ID");
					Row formRow = dobj.getRow("Page_Component",new Criteria(new Column("Page_Component","PAGE_COMPONENT_ID"),fi,0));
					Long refAppId = AppCreatorUtil.getAppIdForPageCompId((Long) fi);
					String appName = AppCreatorUtil.getAppName(refAppId);
					Object formName=formRow.get("DISPLAY_NAME");	
					// Finds this component's select option to learn which component of the current
					// form it refers to, then reads that component's name from dataObj, which
					// holds the current form's components.
					Row formselectrow = dobj.getRow("Form_Select_Option",new Criteria(new Column("Form_Select_Option","FORM_COMPONENT_ID"),focid,0));
					Object cn=formselectrow.get("REF_FORM_COMPONENT_ID");
					Row r = dataObj.getRow("Form_Component", new Criteria(new Column("Form_Component","FORM_COMPONENT_ID"),cn,0));
					Object compname=r.get("DISPLAY_NAME");
					Object columnName=row.get("DISPLAY_NAME");
					// Message arguments in order: referenced field name, referring field name,
					// referring form name, referring app name.
					String[] args= {""+compname, ""+columnName, ""+formName, ""+appName};
					String referField = AppCreatorUtil.getMessage(AppCreatorUtil.getLocale(request),"zc.home.referField",args);
					referredFields.add(referField);
				}		
			}
		
			StringBuffer buff = new StringBuffer();
			if(referredFields.size()>0) {
				if(!buff.toString().equals("")) {
					buff.append("\n");
				}
				String importedField = AppCreatorUtil.getMessage(AppCreatorUtil.getLocale(request),"zc.home.importedfields");

				// Field references go under the localized imported-fields heading and are numbered
				// from 1, the same way as the workflow problems.
				buff.append("\n\n"+importedField+"\n\n");
				for(int i=0;i<referredFields.size();i++) {
					buff.append(((i+1)+"."+referredFields.get(i)+"\n"));
				}
			}
			// The final text is the workflow report followed by the field report; the localized
			// failure message is prefixed only when at least one of them is non-empty.
			err = err + buff.toString();
			if(!err.equals("")) {
				err = AppCreatorUtil.getMessage(AppCreatorUtil.getLocale(request),"zc.home.formdeletefailed")+err;
			}
			PrintWriter out = response.getWriter();
			response.setContentType("text");
			response.setCharacterEncoding("UTF-8");
			// The report is HTML-encoded and written as UTF-8 text.
			out.print(IAMEncoder.encodeHTML(err));
		}catch(Exception exp) {
			// Any exception writes a JavaScript-encoded generic error message instead of a report,
			// then logs the request's value table together with the exception.
			PrintWriter out = response.getWriter();
			response.setContentType("text");
			response.setCharacterEncoding("UTF-8");
			out.print(IAMEncoder.encodeJavaScript(AppCreatorUtil.getMessage(AppCreatorUtil.getLocale(request),"zc.htmlview.erralert1msg")));
			String message = AppCreatorUtil.getValueTable(request)+"";			
			logger.log(Level.SEVERE,CreatorExceptionTag.APP_DELETION_VALIDATION_ISSUE.toString()+" :: [Delete App] Error in validating app Deletion "+message,exp);
		}
		
		// Returning null tells Struts to follow no forward, so the text already written is the
		// whole reply.
		return null;
	}	
}
