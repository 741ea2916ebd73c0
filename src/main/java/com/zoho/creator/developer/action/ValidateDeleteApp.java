/*
 * Checks whether an application can be deleted by collecting the outside dependencies on it and
 * writing the findings as plain text to the response. For each function of the app, it asks the
 * workflow layer where that function is still referenced. It then searches for fields in other,
 * non-deleted applications whose options point at this app's form fields. Both findings go into
 * one string; an empty response means nothing blocks the deletion, and a non-empty one starts with
 * the localized deletion-failed heading.
 */
package com.zoho.creator.developer.action;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.CreatorExceptionTag;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.wel.util.CommonUtil;
import com.adventnet.appcreator.wel.util.WELUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.iam.xss.IAMEncoder;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.creator.cda.access.db.CDACriteria;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

public class ValidateDeleteApp extends DashboardBean{
	
	private static Logger logger=Logger.getLogger(ValidateDeleteApp.class.getName());
	
	/**
	 * Takes the application from the link name in the request and always returns null, because the
	 * answer is written straight to the response; any exception in the try, including a failed
	 * application lookup, is answered with a generic encoded error message instead.
	 */
	public Object validateAppDeletion() throws IOException {
		try {
			String appLinkName = request.getParameter("appLinkName");
			MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
			ZCApplication zcapp =  mmb.getApplication(appLinkName);
			Long appid = zcapp.getApplicationId();
			String err = "";
			//To check whether the fuctions or references in other app functions in the Application.
			SelectQuery selectQuery = new SelectQueryImpl(new Table("Application_Workflows"));
			selectQuery.addSelectColumn(new Column(null,"*"));
			Criteria ct = null;
			ct = new Criteria(new Column("Application_Workflows", "APPLICATION_ID"),appid, QueryConstants.EQUAL);
			selectQuery.setCriteria(ct);
			DataObject dataObject = AppCreatorUtil.getCachedPer().get(selectQuery); //sql query execution
			Iterator iter = dataObject.getRows("Application_Workflows");
			while (iter.hasNext()) {
				List problemList = new ArrayList();
				Row appWorkflowsRow = (Row)iter.next();
				Long workflowID = (Long)appWorkflowsRow.get("WORKFLOW_ID");
				// Only the "retFormatList" entry of the returned table is read here, as a list of
				// reference descriptions; the false argument is passed through unchanged.
				Hashtable returnMsg = WELUtil.deleteWorkflowAccess(appid, workflowID, false); //getting the returnMSg for return messages and print the problems
				if(returnMsg.get("retFormatList") != null) {
					problemList.addAll((List) returnMsg.get("retFormatList"));
				}
				// Functions with no references add nothing; otherwise a block headed by the
				// function name is appended, with numbering restarted at 1, so two references
				// print as "1.first" and "2.second".
				if(problemList.size() != 0) {
					String wfName =  CommonUtil.getAppWorkflowName(appid, workflowID);
					err = err + "\n\nThe function '"+ wfName + "' is referred in following place\n\n";
					for(int i=0; i<problemList.size(); i++) {
						err = err + (i+1) + "." + (String)problemList.get(i) + "\n";
					}
				}
			}
			
			//To check the fields of this app's forms referred by fields in other apps.
			 selectQuery = new SelectQueryImpl(new Table("Form_Select_Option"));
			selectQuery.addSelectColumn(new Column(null,"*"));
			// Each form is handled on its own: its components are loaded first so their ids can
			// feed the IN filter below, and that same result object is reused later to turn a
			// referenced id back into its display name.
			List formidList = AppCreatorUtil.getFormIdsForAppId(appid);
			int len = formidList.size();
			List referredFields = new ArrayList();
			for(int i=0;i<len;i++) {
				Long fid = (Long)formidList.get(i);
				 selectQuery = new SelectQueryImpl(new Table("Form_Component"));
				selectQuery.addSelectColumn(new Column(null,"*"));
				Criteria c = new Criteria(new Column("Form_Component","FORM_ID"),fid,QueryConstants.EQUAL);
				selectQuery.setCriteria(c);
				DataObject dataobj = AppCreatorUtil.getCachedPer().get(selectQuery); //sql query execution
				List<Long> formCompList = new ArrayList<Long>();
				Iterator iterforid = dataobj.getRows("Form_Component");
				while(iterforid.hasNext()) {
					Row row = (Row)iterforid.next();
					formCompList.add((Long)row.get("FORM_COMPONENT_ID"));
				}
				selectQuery = new SelectQueryImpl(new Table("Form_Select_Option"));
				selectQuery.addSelectColumn(new Column(null,"*"));
				// Selects option rows whose referenced component belongs to this form and whose
				// owning application is different from this one and not marked deleted; the
				// WebApplication columns in these conditions are reachable only through the join
				// chain added below.
				Criteria criteria = new Criteria(new Column("Form_Select_Option","REF_FORM_COMPONENT_ID"), (Object)AppCreatorUtil.getPrimitiveLongArray(formCompList),QueryConstants.IN);
				criteria = criteria.and(new Criteria(new Column("WebApplication","APPLICATION_ID"), appid , QueryConstants.NOT_EQUAL));
				criteria = criteria.and(CDACriteria.get(new Column("WebApplication","STATUS"), DataModelConstants.WebApplicationStatus.DELETED.getIntValue(), QueryConstants.NOT_EQUAL));
				selectQuery.setCriteria(criteria);
				String [] baseTableColumns= {"FORM_COMPONENT_ID"};
				String [] referencedTableColumns = {"FORM_COMPONENT_ID"};
				// The joins walk from the option's component to its form, then to the page
				// component (form id matched against PAGE_COMPONENT_ID), page, tab layout, layout
				// and finally the web application.
				Join join= new Join("Form_Select_Option","Form_Component",baseTableColumns,referencedTableColumns,2);
				selectQuery.addJoin(join);
				baseTableColumns = new String[]{"FORM_ID"};
				referencedTableColumns = new String[]{"FORM_ID"};
				join = new Join("Form_Component", "Form", baseTableColumns, referencedTableColumns, 2);
				selectQuery.addJoin(join);
				baseTableColumns = new String[]{"FORM_ID"};
				referencedTableColumns = new String[]{"PAGE_COMPONENT_ID"};
				join = new Join("Form","Page_Component",baseTableColumns,referencedTableColumns,2);
				selectQuery.addJoin(join);
				baseTableColumns = new String[]{"PAGE_ID"};
				referencedTableColumns = new String[]{"PAGE_ID"};
				join = new Join("Page_Component","Application_Page",baseTableColumns,referencedTableColumns,2);
				selectQuery.addJoin(join);
				baseTableColumns = new String[]{"PAGE_ID"};
				referencedTableColumns = new String[]{"PAGE_ID"};
				join = new Join("Application_Page","Tab_Layout",baseTableColumns,referencedTableColumns,2);
				selectQuery.addJoin(join);
				baseTableColumns = new String[]{"LAYOUT_ID"};
				referencedTableColumns = new String[]{"LAYOUT_ID"};
				join = new Join("Tab_Layout","Layout",baseTableColumns,referencedTableColumns,2);
				selectQuery.addJoin(join);
				baseTableColumns = new String[]{"LAYOUT_ID"};
				referencedTableColumns = new String[]{"LAYOUT_ID"};
				join = new Join("Layout","WebApplication",baseTableColumns,referencedTableColumns,2);
				selectQuery.addJoin(join);
				DataObject dobj = AppCreatorUtil.getCachedPer().get(selectQuery); //sql query execution
				// Each returned Form_Component row is a referring field in another application;
				// its page component row gives the form's display name, and its option row gives
				// the referenced id, which is looked up among this form's components loaded above.
				Iterator iter1 = dobj.getRows("Form_Component");
				while(iter1.hasNext()) {
					Row row = (Row)iter1.next();
					Object formId = row.get("FORM_ID");
					Object focid = row.get("FORM_COMPONENT_ID");
					Row formRow = dobj.getRow("Page_Component",new Criteria(new Column("Page_Component","PAGE_COMPONENT_ID"), formId, QueryConstants.EQUAL));
					Long refAppId = AppCreatorUtil.getAppIdForPageCompId((Long)formId);
					String appName = AppCreatorUtil.getAppName(refAppId);
					Object formName = formRow.get("DISPLAY_NAME");
					Row formselectrow = dobj.getRow("Form_Select_Option",new Criteria(new Column("Form_Select_Option","FORM_COMPONENT_ID"),focid,QueryConstants.EQUAL));
					Object cn = formselectrow.get("REF_FORM_COMPONENT_ID");
					Row r = dataobj.getRow("Form_Component",new Criteria(new Column("Form_Component","FORM_COMPONENT_ID"),cn,QueryConstants.EQUAL));
					Object compname = r.get("DISPLAY_NAME");
					Object columnName = row.get("DISPLAY_NAME");
					// Arguments are ordered as referenced field, referring field, referring form
					// and referring application, each stringified by concatenation so a null
					// prints as "null".
					String[] args = {compname+"", columnName+"", formName+"", appName+""};
					String referField = AppCreatorUtil.getMessage(AppCreatorUtil.getLocale(request),"zc.home.referField",args);
					referredFields.add(referField);
				}
			}
			// referredFields gathers results across all forms, so this section is written once,
			// under the imported-fields heading, with one running numbering.
			StringBuffer buff = new StringBuffer();
			if(referredFields.size()>0) {
				if(!buff.toString().equals("")){
					buff.append("\n");
				}	
				String importedField = AppCreatorUtil.getMessage(AppCreatorUtil.getLocale(request),"zc.home.importedfields");
				buff.append("\n\n"+importedField+"\n\n");
				for(int i=0 ; i < referredFields.size() ; i++){
					buff.append(i+1+"."+referredFields.get(i)+"\n");
				}
			}
			err = err + buff.toString();
			// The heading is added only when some problem was found, so a clean application yields
			// an empty body.
			if (!(err.equals(""))) {
				err = AppCreatorUtil.getMessage(AppCreatorUtil.getLocale(request),"zc.home.formdeletefailed")+err;
			}
			PrintWriter out = response.getWriter();
			response.setContentType("text/plain");
			response.setCharacterEncoding("UTF-8");
			out.print(err);
		} catch (Exception exp) {
				PrintWriter out = response.getWriter();
				response.setContentType("text/plain");
				response.setCharacterEncoding("UTF-8");
				out.print(IAMEncoder.encodeJavaScript(AppCreatorUtil.getMessage(AppCreatorUtil.getLocale(request),"zc.htmlview.erralert1msg")));
				// The log entry carries the request's values to help trace which deletion check
				// failed.
				String message = String.valueOf(AppCreatorUtil.getValueTable(request));
				logger.log(Level.SEVERE, CreatorExceptionTag.ERROR_VALIDATING_APP_DELETION + " Error in validating app Deletion " +message, exp);
		}
		return null;
	}

}
