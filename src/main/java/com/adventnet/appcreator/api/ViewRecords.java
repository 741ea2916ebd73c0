/*
 * Answers a Struts request by writing one form's records as CSV, XML or JSON straight to the
 * response. Request parameters and attributes are read and defaulted, then the owner, application
 * and form are checked in turn, and the limit is bounded. Viewing is allowed for a public
 * application, an admin login, or, in an org, the super admin or an application developer. The
 * comma-separated criteria string is split into name/operator/value terms, each checked against
 * the form's components, before ApiUtil builds the final criteria and fetches the rows. Every
 * problem lands in errList under a numeric code, and errList, successMsg and headerHtbl together
 * drive the rendered output.
 */
package com.adventnet.appcreator.api;

import com.adventnet.appcreator.api.bean.ApiBean;
import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.creator.chain.context.BaseContext;
import com.zoho.creator.chain.liveupdate.util.CommonUtil;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.StringTokenizer;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * This action class is used to view the records of a table in the database using zoho Creator API
 *
 */
public class ViewRecords extends Action {

	/**
	 * Receives every exception this action catches and logs at SEVERE.
	 */
	private static final Logger LOGGER = Logger.getLogger(ViewRecords.class.getName());
	/**
	 * Always returns null, so all output is written through the response writer obtained below.
	 */
	public ActionForward execute (ActionMapping mapping, ActionForm actionForm , HttpServletRequest request, HttpServletResponse response) throws IOException , ServletException {

        request.getParameterNames();
		String finalOutput = "";

		// Must run before getWriter, because the servlet API applies a character encoding only if
		// it is set before the writer is obtained.
		response.setCharacterEncoding("UTF-8");
		PrintWriter pw =response.getWriter();

		request.getParameter("apikey");
        String appOwner = (String) request.getAttribute("sharedBy");
        String appOwnerDisp = (String) request.getAttribute("sharedByDisp");
		String appLinkName = request.getParameter("applinkname");
		String formName = request.getParameter("formname");
		String type = request.getParameter("type");
		String criteria = request.getParameter("criteria");
		String relOperator = request.getParameter("reloperator");
		String limit = request.getParameter("limit");
		String startIndex =request.getParameter("startindex");

		// With no paging parameters, the view starts at record 1 and returns at most 1000 records.
		if(startIndex == null){
			startIndex = "1";
		}

		if(limit==null){
			limit = "1000";
		}

		// A start past the limit resets both values to the defaults, e.g. startindex=50 with
		// limit=20 becomes start 1 with limit 1000.
		if(Integer.parseInt(startIndex) > Integer.parseInt(limit)){
			limit = "1000";
			startIndex = "1";
		}
		String tableName=null;
		// errList maps Integer codes to messages, so a second put under the same code replaces the
		// earlier message and each code appears at most once.
		Hashtable successMsg = new Hashtable();
		Hashtable headerHtbl = null;
		Hashtable statusDesc = new Hashtable();
		Hashtable errList = new Hashtable();
		String loginUser = null;
		boolean isValidOwner = false;
		boolean isValidApp = false;
		boolean isAllowed = false;
		boolean isValidKey = false;
		boolean raw = "true".equals(request.getParameter("raw"));
		BaseContext baseContext = CommonUtil.getBaseContextFromRequest(request);
		loginUser = baseContext.getLoginUserZuid();
		// Starts true so that, when no owner can be found at all, the owner check below is skipped
		// and validation continues.
		isValidOwner = true;
		// Without a sharedBy attribute, the logged-in user's ZUID stands in as the application
		// owner.
		if(appOwner == null){
			appOwner = loginUser;
		}
		// Both missing-parameter errors can be recorded together.
		if(appLinkName == null)  {
			errList.put(2833, "[application name] parameter is not available in the request");
		}
		if(formName == null)  {
			errList.put(2834, "[form name] parameter is not avalilable in the request");
		}
		// Checks run in order only when both names are given: owner first, then application, then
		// the form, and the form only once the application is found.
		if(appLinkName != null && formName != null)  {
			ApiBean apiBean = null;
			apiBean = ApiUtil.getApiBean();
			if(appOwner != null) {
				isValidOwner = ApiUtil.isAppOwnerValid(appOwner);
				if(!isValidOwner)	{
					errList.put(2892, "Specified application name is not valid.Provide a correct one." );
				}
			}
			if(isValidOwner)	{
				if(appLinkName != null)	{
					// Any exception from the presence check counts as an absent application and
					// reuses code 2892, the same code as an invalid owner.
					try {
						if(!apiBean.isAppPresent(appLinkName)) {
							errList.put(2892, "Specified application name is not valid.Provide a correct one." );
							isValidApp = false;
						}
						else {
							isValidApp = true;
						}
					}
					catch(Exception appNameExp) {
						isValidApp = false;
						errList.put(2892, "Specified application name is not valid.Provide a correct one." );
					}
				}
				try	{
					if(isValidApp && (formName != null)) {
						if(!apiBean.isFormPresent(appLinkName, formName))	{
							errList.put(2893, "Specified form name is not valid. Provide a correct one." );
						}
					}
				}
				catch(Exception e)  {
					errList.put(2893, "Specified form name is not valid. Provide a correct one." );
				}
			}
		}
		// Runs even when earlier checks failed, e.g. limit=6000 adds 2915 alongside any other
		// errors.
		if(Integer.parseInt(limit) > 5000){
			errList.put(2915,"Limit Should not exceed 5000");
		}
		if(errList.size() <= 0)	{
			Long addFid = null;
			DataObject dobj = null;
			Long appId =null;
			try {
				ApiBean apiBean = ApiUtil.getApiBean();
				// dobj holds the Form row and its Form_Component rows, which the criteria loop
				// later uses to resolve field labels.
				dobj = ApiUtil.getFormAndFcDetailsDataObject(appOwner, appLinkName, formName, false);
				Row newRow = dobj.getRow("Form");
				if(newRow !=null) {
					addFid = (Long)newRow.get("FORM_ID");
					tableName = (String)newRow.get("TABLE_NAME");
				}
                // Finds the application's row by link name to get APPLICATION_ID for the
                // permission checks; appId stays null if no row matches.
                DataObject dob =  apiBean.getFormViewDetails(appLinkName,null);
                Criteria appCri = new Criteria(new Column("WebApplication","LINK_NAME"),appLinkName,0);
                Row appRow = dob.getRow("WebApplication",appCri);
                if(appRow!=null){
                	appId = (Long) appRow.get("APPLICATION_ID");
                }
				if(apiBean.isAppPublic(appId)){
					isAllowed=true;
				}
				// For a non-public application, an admin login grants access, but in an org that
				// result is overwritten by the super-admin comparison and then the developer
				// check.
				if(loginUser!=null && !isAllowed){
					isAllowed = baseContext.isAdminLogin();
					if(baseContext.getIsOrg()){
						try {
							ZohoCreatorBean zohoCreatorBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBeanST");
							String adminZuid = String.valueOf(zohoCreatorBean.getSuperAdminZuid());
							isAllowed = adminZuid.equals(baseContext.getLoginUserZuid());
							if(!isAllowed) {
								isAllowed = zohoCreatorBean.isDeveloper(appId,baseContext.getLoginUserId());
							}
						}
						catch(Exception e) {
							LOGGER.log(Level.SEVERE, "Exception", e);
						}
					}
				}
			}
			catch (DataAccessException e) {
                LOGGER.log(Level.SEVERE, "Exception", e);
			}
			statusDesc.put("errors", new ArrayList());
			if(isAllowed)	{
				StringBuffer buff = new StringBuffer();
				// A null criteria yields no tokens, so the loop is skipped; "Age>=18,Name=\"Bob\""
				// yields two terms.
				StringTokenizer st = new StringTokenizer(criteria == null ? "" : criteria,",");
				String name= "";
				String compOper = "";
				int operator = -1;
				Long id = null;
				int cmpType=-1;
				Long delfcId = null;
				String dbColName = "";
				String value = "";
				String dbRefColName = "";
				int i = -1;
				// Operators are tried in this order so that two-character ones win over their
				// one-character prefixes: "Age>=18" must not match ">" and leave "=18" as the
				// value. indexOf > 0 requires a non-empty name before the operator, and a token
				// with no recognized operator keeps the name, value and operator of the previous
				// token.
				while(st.hasMoreTokens())	{
					String critString = st.nextToken();
					if(critString.indexOf("!=") > 0)	{
						i = critString.indexOf("!=");
						if(i > 0)	{
							name = critString.substring(0,i).trim();
							value = critString.substring(i+2,critString.length()).trim() ;

							// One leading and one trailing double quote are removed, so "\"Bob\""
							// becomes Bob; the value can still contain commas only if the
							// tokenizer did not split it.
							if(value.startsWith("\""))	{
								value = value.substring(1,value.length());
							}
							if(value.endsWith("\"")){
								value = value.substring(0,value.length()-1);
							}
							compOper = "NotEqual";
							operator = ApiUtil.getConstant(compOper);
						}
					}
					else if(critString.indexOf("<=") > 0)	{
						i = critString.indexOf("<=");
						if(i > 0)	{
							name = critString.substring(0,i).trim();
							value = critString.substring(i+2,critString.length()).trim();
							if(value.startsWith("\""))	{
								value = value.substring(1,value.length());
							}
							if(value.endsWith("\"")){
								value = value.substring(0,value.length()-1);
							}
							compOper = "LessThanOrEqual";
							operator = ApiUtil.getConstant(compOper);
						}
					}
					else if(critString.indexOf(">=") > 0)	{
						i = critString.indexOf(">=");
						if(i > 0)	{
							name = critString.substring(0,i).trim();
							value = critString.substring(i+2,critString.length()).trim();
							if(value.startsWith("\"")){
								value = value.substring(1,value.length());
							}
							if(value.endsWith("\"")){
								value = value.substring(0,value.length()-1);
							}
							compOper = "GreaterThanOrEqual";
							operator = ApiUtil.getConstant(compOper);
						}
					}
					else if(critString.indexOf("<") > 0) {
						i = critString.indexOf("<");
						if(i > 0)	{
							name = critString.substring(0,i).trim();
							value = critString.substring(i+1,critString.length()).trim();
							if(value.startsWith("\"")){
								value = value.substring(1,value.length());
							}
							if(value.endsWith("\"")){
								value = value.substring(0,value.length()-1);
							}
							compOper = "LessThan";
							operator = ApiUtil.getConstant(compOper);
						}
					}
					else if(critString.indexOf(">") > 0)	{
						i = critString.indexOf(">");
						if(i > 0)	{
							name = critString.substring(0,i).trim();
							value = critString.substring(i+1,critString.length()).trim() ;
							if(value.startsWith("\"")){
								value = value.substring(1,value.length());
							}
							if(value.endsWith("\"")){
								value = value.substring(0,value.length()-1);
							}
							compOper = "GreaterThan";
							operator = ApiUtil.getConstant(compOper);
						}
					}
					else if(critString.indexOf("=") > 0)	{
						i = critString.indexOf("=");
						if(i > 0)	{
							name = critString.substring(0,i).trim();
                            value = critString.substring(i+1,critString.length()).trim();
							if(value.startsWith("\"")){
								value = value.substring(1,value.length());
							}
							if(value.endsWith("\"")){
								value = value.substring(0,value.length()-1);
							}
							compOper = "Equals";
							operator = ApiUtil.getConstant(compOper);
						}
					}

					try {
						// Re-reads the form's table and id on every token; id is needed below to
						// load the full form details for lookup fields.
						Row row1 = dobj.getRow("Form");
						if(row1!=null) {
							tableName = (String)row1.get("TABLE_NAME");
							id = (Long)row1.get("FORM_ID");
						}
						// Fields are matched by their label, not their column name, so an unknown
						// label records 2900.
						Criteria crit = new Criteria(new Column("Form_Component", "LABEL_NAME"), name , 0 );
						Row lbRow = dobj.getRow("Form_Component", crit);
						if(lbRow == null)  {
							errList.put(2900, "Invalid column name \""+name+"\"specified");
						}
						else	{
							cmpType = ((Integer)lbRow.get("COMPONENT_TYPE")).intValue();
							delfcId = (Long)lbRow.get("FORM_COMPONENT_ID");
							dbColName = (String)lbRow.get("COLUMN_NAME");
						}
					}
					catch (DataAccessException e) {
                        LOGGER.log(Level.SEVERE, "Exception", e);
					}
					// Any error so far, including one from an earlier token, skips the remaining
					// checks for this term.
					if(errList.size() <= 0)	{
							if(!ApiUtil.isValidOperator(cmpType, compOper)) {
								errList.put(2901,"Invalid operator \"" + compOper + "\" specified for "+ name) ;
							}
							// component types that reference a field of another form
							if(errList.size() <= 0 && (cmpType == 13 || cmpType == 12)) {
								// Follows Form_Select_Option to the referenced component and its
								// form, then switches tableName and dbColName to that table and
								// column. The value must be one of ApiUtil's possible values for
								// the field, and any failure along the way, such as a missing row,
								// records 2902.
								try {
									ApiBean bean = ApiUtil.getApiBean();
									DataObject fcDobj = bean.getFormDetails(id, true, true, false);
									Criteria ccl = new Criteria(new Column("Form_Select_Option","FORM_COMPONENT_ID"), delfcId, 0);
									Row fsRow = fcDobj.getRow("Form_Select_Option",ccl);
									Long refFcId =(Long) fsRow.get("REF_FORM_COMPONENT_ID");

									Criteria cclt = new Criteria(new Column("Form_Component","FORM_COMPONENT_ID"), refFcId, 0);
									Row refFcRow = fcDobj.getRow("Form_Component",cclt);
									dbRefColName = (String)refFcRow.get("COLUMN_NAME");

									Row refFormRow = fcDobj.getRow("Form",refFcRow);
									String refTableName = (String)refFormRow.get("TABLE_NAME");
									tableName = refTableName;
									dbColName = dbRefColName;

									List possVal1 = new ArrayList();
									possVal1 = ApiUtil.getPossibleValues(appOwner,delfcId , name);
									if(!possVal1.contains(value)) {
										errList.put(2902,"Invalid column value \"" + value+"\"specified");
									}
                                }	catch(Exception exp){
                                    LOGGER.log(Level.SEVERE, "Exception", exp);
                                    errList.put(2902,"Invalid column value \"" + value+"\"specified");
								}
							}
						}
					}
				// After all tokens pass, the final Criteria is built from the whole raw criteria
				// string, relOperator and type; buff receives text that is later passed to getMsg
				// as the values.
				if(errList.size() <= 0)	{
					Criteria dataCriteria = ApiUtil.getFinalCriteria(appOwner,dobj,relOperator ,criteria,errList,buff,type);
					try {
						if(dataCriteria !=null)	{
							// viewRecords receives statusDesc, whose errors list was set empty
							// above, and returns the header table the renderers use; the paging
							// strings are parsed again here.
							headerHtbl = ApiUtil.viewRecords(appOwner, appLinkName,formName ,dataCriteria,statusDesc,Integer.parseInt(startIndex),Integer.parseInt(limit));

							String values ="";
							values = buff.toString();
		        			successMsg = ApiUtil.getMsg("view", formName, values ,statusDesc, errList,successMsg);
						}
						else	{
							errList.put(2906, "API does not allow Delete with Invalid or Null Criteria. Please check your criteria. ");
						}
					}
					catch(Exception e)  {
                        LOGGER.log(Level.SEVERE, "Exception", e);
					}
				}
			}
			else	{
				errList.put(2898, "Permission Denied To View Record(s).");
			}
		}
		// The format match ignores case; a type other than csv, xml or json writes no body.
		if(type.equalsIgnoreCase("csv")) {
			finalOutput = finalOutput + ApiUtil.getViewCSVResponse(errList, successMsg, headerHtbl);
			response.setHeader("Content-disposition","attachment;filename=\"Result.csv\"");
			pw.println(finalOutput);
		}
		else if(type.equalsIgnoreCase("xml")) {
			// Wraps the rendered body in a UTF-8 XML declaration and a single response element.
			response.setContentType("text/xml");
			finalOutput = "<?xml version=\"1.0\" encoding=\"UTF-8\" ?>\n";
			finalOutput = finalOutput + "<response>";
			finalOutput = finalOutput + ApiUtil.getViewXMLResponse(errList, successMsg, headerHtbl);
			finalOutput = finalOutput + "</response>";
			response.setHeader("Content-disposition","attachment;filename=\"Result.xml\"");
			pw.println(finalOutput);
		}
		else if (type.equalsIgnoreCase("json")){
			String m="";
			finalOutput="";
			// Unless raw=true, the JSON is prefixed with a JavaScript variable named after the
			// display owner, e.g. "var zohodemo =  {...}", while raw=true emits the bare JSON.
			m="var zoho"+appOwnerDisp+" =  ";
			if(!raw) {
				finalOutput = m + ApiUtil.getViewJsonResponse(successMsg, headerHtbl, errList);
			}
			else {
					finalOutput = ApiUtil.getViewJsonResponse(successMsg , headerHtbl , errList);
				}
			response.setHeader("Content-disposition","attachment;filename=\"Result.json\"");
			pw.println(finalOutput);
		}
		// Returning null tells Struts not to forward, because the response has already been
		// written.
		return null;
	}
}
