/*
 * Creates, edits or deletes custom functions attached to a view, choosing the branch from the
 * "operation" request parameter: absent means create, "edit" means edit and "delete" means delete.
 * The create and edit branches check the display name with alreadyDisplayNameExist, resolve the
 * workflow template with getWorkflowidforFunction, collect new and changed rows in one DataObject
 * and save it with a single update. Validation failures are written to the response as numbered
 * plain-text lines, and nothing is saved. DataAccessException and any other exception are logged
 * and turned into a 500 if the response is not yet committed, and execute always returns null, so
 * Struts never forwards.
 */
package com.adventnet.appcreator.action;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.appcreator.util.ViewUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.iam.xss.IAMEncoder;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.QueryConstructor;
import com.adventnet.persistence.Row;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Enumeration;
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

public class AddFunction extends DispatchAction {
	
	/**
	 * Logger used by execute for both the data-access and the general failure paths.
	 */
	private static final Logger LOGGER = Logger.getLogger(AddFunction.class.getName());
	private static Logger logger = Logger.getLogger(AddFunction.class.getName());
	
    /**
     * Overrides DispatchAction's own execute, so Struts does not dispatch to a method named by a
     * request parameter; the operation string is checked by hand below.
     */
    public ActionForward execute(ActionMapping mapping , ActionForm form , HttpServletRequest request , HttpServletResponse response)
    	throws ServletException,IOException 
		{   		
    		try
			{
    			String sharedDetailID = request.getParameter("sharedBy");
    			// A missing or non-numeric viewid makes Long.valueOf throw, which the generic
    			// catch turns into a 500.
    			Long viewid = Long.valueOf(request.getParameter("viewid"));
    			String operation = request.getParameter("operation");
    			String viewFunctionRow=request.getParameter("fnForEachRow");
    		        String viewFunctionRowEdit=request.getParameter("fnForEachRowEdit");
    			String viewFunctionGroup=request.getParameter("fnViewHeader");
    			// Execution type is 0 unless fnExecType, once trimmed, equals "single" exactly
    			// (case-sensitive), in which case it is 1; the edit branch relies on 1 to require
    			// argument mappings.
    			int execType=0;
    			String execTypefromReq = request.getParameter("fnExecType");
                String successmsg = request.getParameter("successmsg");
				if(execTypefromReq != null && execTypefromReq.trim().equals("single")){
					execType =1;
				}
    			// A request without an operation is the create path.
    			if(operation == null)
    			{
    				List errorList = new ArrayList();
    				Long application_id = Long.valueOf(request.getParameter("application_id"));
					String namespace = request.getParameter("namespace");
					String fnName = request.getParameter("fnName");
					String displayname = request.getParameter("displayname");                
					String headerName=request.getParameter("headername");
					Enumeration<String> pNames = request.getParameterNames();
					// Resolved before the name check; if no template matches, workflowRow is null,
					// the lookup throws, and the request ends as a 500.
					Long workflowid = getWorkflowidforFunction(application_id, namespace, fnName);
					// Empty DataObject that collects every new row so all of them are written
					// together by the single update below.
					DataObject dataObject = AppCreatorUtil.getPersistence().constructDataObject();
					
					// A null function id means no row is excluded, because the function does not
					// exist yet.
					if(!alreadyDisplayNameExist(displayname, null, viewid) )
					{
						int lastSeq=0;
						// Components are sorted by SEQUENCE_NUMBER descending, so the first row
						// holds the highest number; for sequences 1, 2 and 5, lastSeq becomes 5
						// and a new header gets 6, and for a view with no components it stays 0.
						SelectQuery viewCompQuery = new SelectQueryImpl(new Table("View_Component"));
						viewCompQuery.addSelectColumn(new Column("View_Component", "*"));

						Criteria viewCompCrit = new Criteria(new Column("View_Component", "VIEW_ID"), viewid, QueryConstants.EQUAL);
						viewCompQuery.setCriteria(viewCompCrit);
						viewCompQuery.addSortColumn(new SortColumn(new Column("View_Component", "SEQUENCE_NUMBER"), false));

						DataObject viewCompDobj = AppCreatorUtil.getCachedPer().get(viewCompQuery);

						Row viewCompRow =  viewCompDobj.getFirstRow("View_Component");
						if(viewCompRow!=null)
						{
							lastSeq=((Integer)viewCompRow.get("SEQUENCE_NUMBER")).intValue();
						}
						
						Row functionRow = new Row("View_Function");
						functionRow.set("VIEW_ID", viewid);
						functionRow.set("WORKFLOW_ID", workflowid);
						functionRow.set("DISPLAY_NAME", displayname);
						// The function's own SEQUENCE_ID comes from a separate counter and is
						// independent of component numbering.
						functionRow.set("SEQUENCE_ID", Integer.valueOf(AppScriptUtil.getNextSequenceNumberforFunctionConfiguration(viewid)) );
						functionRow.set("EXECUTION_TYPE",execType);
                        functionRow.set("SUCCESS_MSG",successmsg);
						functionRow.set("VIEW_COMPONENT_ID", null);
						// When fnForEachRow is "true", a View_Component header is created for the
						// function and the function row takes that component's VIEW_COMPONENT_ID,
						// read after the row is added to the DataObject.
						if(viewFunctionRow.equalsIgnoreCase("true")){
							Row newViewCompRow = new Row("View_Component");
							newViewCompRow.set("DISPLAY_NAME",headerName);
							newViewCompRow.set("VIEW_ID",viewid);
							lastSeq++;
							newViewCompRow.set("SEQUENCE_NUMBER",Integer.valueOf(lastSeq));
							dataObject.addRow(newViewCompRow);
							functionRow.set("VIEW_COMPONENT_ID",newViewCompRow.get("VIEW_COMPONENT_ID"));
						}
						// fnViewHeader set to "true" registers the function as a group (header)
						// action.
						if(viewFunctionGroup.equalsIgnoreCase("true")){
							Row groupConfigRow= new Row("CustomAction_Group_Config");
							groupConfigRow.set("FUNCTION_ID",functionRow.get("FUNCTION_ID"));	
							dataObject.addRow(groupConfigRow);
						}
						
						//row config is common for both view and edit, to distinguish between having rows in View/Edit just set a field in view_function
						if(viewFunctionRow.equalsIgnoreCase("true")){
							Row rowConfigRow= new Row("CustomAction_Row_Config");
							rowConfigRow.set("FUNCTION_ID",functionRow.get("FUNCTION_ID"));	
							dataObject.addRow(rowConfigRow);
						}
						if(viewFunctionRowEdit.equalsIgnoreCase("true")){
							// row config is not added here; the record menu flag marks the selection for the Edit View
							functionRow.set("SHOW_IN_RECORD_MENU", Boolean.valueOf(true));
						}			
						// The function row joins the DataObject after the config rows that copy
						// its FUNCTION_ID.
						dataObject.addRow(functionRow);
					
						// Every parameter named like "label@2" maps argument sequence 2 to the
						// form component id in its value; for "amount@2"=1234 one
						// View_Fn_Seq_Config row and one Fn_Seq_Component_Config row with
						// component 1234 are added, and a non-numeric value makes Long.valueOf
						// throw.
						while(pNames.hasMoreElements())
						{
							String labelname=(String)pNames.nextElement();
							if(labelname.indexOf("@")!=-1)
							{
								String fcid = request.getParameter(labelname);
								String[] label_seq= labelname.split("@");
								// A name such as "x@" splits into a single element and is skipped,
								// while "@3" splits into an empty label and "3" and is used.
								if(label_seq.length >1)
								{
									Row configRow = new Row("View_Fn_Seq_Config");
									configRow.set("FUNCTION_ID", functionRow.get("FUNCTION_ID") );
									configRow.set("SEQUENCE_ID", label_seq[1] );
									dataObject.addRow(configRow);

									Row fcConfigRow = new Row("Fn_Seq_Component_Config");
									fcConfigRow.set("FUNCTION_ID", functionRow.get("FUNCTION_ID") );
									fcConfigRow.set("SEQUENCE_ID", label_seq[1] );
									fcConfigRow.set("FORM_COMPONENT_ID", Long.valueOf(fcid)  );
									dataObject.addRow(fcConfigRow);
								}
							}
						}
					}
					else
					{
						// The duplicate name is HTML-encoded before being placed between the two
						// localized message parts.
						errorList.add(AppCreatorUtil.getMessage(AppCreatorUtil.getLocale(request),"zc.alertmsg.alreadyyouhave1")+"("+IAMEncoder.encodeHTML(displayname)+") "+AppCreatorUtil.getMessage(AppCreatorUtil.getLocale(request),"zc.alertmsg.alreadyyouhave2")+".");
					}
					// The update happens only when no error was collected; otherwise the client
					// receives lines such as "1) ..." and the DataObject is discarded.
					if(errorList.size() < 1)
					{
						AppCreatorUtil.getPersistence().update(dataObject);
					}
					else
					{
						PrintWriter out = response.getWriter();
						response.setContentType("text");
						response.setCharacterEncoding("UTF-8");
						out.println(AppCreatorUtil.getMessage(AppCreatorUtil.getLocale(request),"zc.alertmsg.followingerror")+":\n");
						for(int i=0;i<errorList.size();i++)
						{
							String error = (String)errorList.get(i);
							out.println(i+1+") "+error);
						}
					}
				}
    			else if(operation.equalsIgnoreCase("edit"))
    			{
    				List errorList = new ArrayList();
    				Long application_id = Long.valueOf(request.getParameter("application_id"));
					// functionid and viewcompid must both be numeric, or Long.valueOf throws and
					// the request ends as a 500.
					Long function_id = Long.valueOf(request.getParameter("functionid"));
					Long viewcompid = Long.valueOf(request.getParameter("viewcompid"));
					String namespace = request.getParameter("namespace");
					String fnName = request.getParameter("fnName");
					String displayname = request.getParameter("displayname");
					String headerName=request.getParameter("headername");
					Enumeration<String> pNames = request.getParameterNames();
					Long workflowid = getWorkflowidforFunction(application_id, namespace, fnName);
		
					// Loads the function together with the View_Component row linked through
					// VIEW_COMPONENT_ID, so the header can be removed, added or renamed in the
					// same DataObject.
					SelectQuery sql = new SelectQueryImpl(new Table("View_Function"));
					sql.addSelectColumn(new Column(null, "*"));
					
					Join joinfn = new Join("View_Function","View_Component", new String[] {"VIEW_COMPONENT_ID"},new String[] {"VIEW_COMPONENT_ID"}, 1);
					sql.addJoin(joinfn);
					
					sql.setCriteria(new Criteria(new Column("View_Function","FUNCTION_ID"), function_id, QueryConstants.EQUAL));
					DataObject dataObject = AppCreatorUtil.getPersistence().get(sql);	
					
					// Passing the function's own id excludes it, so keeping the current name is
					// not reported as a duplicate.
					if(!alreadyDisplayNameExist(displayname, function_id, viewid) )
					{
						Row functionRow=dataObject.getRow("View_Function");
						Row viewCompRow=dataObject.getRow("View_Component");
						// Unticking row display deletes the existing header component and clears
						// the link; ticking it either creates a header numbered one past the
						// view's last component or renames and re-points the existing one.
						if(!viewFunctionRow.equalsIgnoreCase("true") && viewCompRow!=null){
							dataObject.deleteRowIgnoreFK(viewCompRow);
							functionRow.set("VIEW_COMPONENT_ID",null);
						}
						else if(viewFunctionRow.equalsIgnoreCase("true")){
							if(viewCompRow==null){
								viewCompRow=new Row("View_Component");
								viewCompRow.set("DISPLAY_NAME",headerName);
								viewCompRow.set("SEQUENCE_NUMBER",Integer.valueOf(AppCreatorUtil.getLastViewCompSeqNumber(viewid)+1));
								viewCompRow.set("VIEW_ID",viewid);
								dataObject.addRow(viewCompRow);
								functionRow.set("VIEW_COMPONENT_ID",viewCompRow.get("VIEW_COMPONENT_ID"));
							}
							else{
								viewCompRow.set("DISPLAY_NAME",headerName);
								viewCompRow.set("VIEW_ID",viewid);
								dataObject.updateRow(viewCompRow);
							}
						}
						functionRow.set("VIEW_ID", viewid);
						functionRow.set("WORKFLOW_ID", workflowid);						
						functionRow.set("DISPLAY_NAME", displayname);
						// STATUS is reset to 0 on every successful edit.
						functionRow.set("STATUS", Integer.valueOf(0));
						functionRow.set("EXECUTION_TYPE",execType);
                        functionRow.set("SUCCESS_MSG",successmsg);
						// Reset to false first so that an edit without fnForEachRowEdit clears a
						// previously set record-menu flag.
						functionRow.set("SHOW_IN_RECORD_MENU", Boolean.valueOf(false));
						if(viewFunctionRowEdit.equalsIgnoreCase("true")){
							functionRow.set("SHOW_IN_RECORD_MENU", Boolean.valueOf(true));
						}					
						dataObject.updateRow(functionRow);


						// These config rows are only queued in the DataObject; the old rows for
						// this function are deleted directly further down, before the update
						// inserts the new ones, so the new rows replace the old.
						if(viewFunctionGroup.equalsIgnoreCase("true")){
							Row groupConfigRow= new Row("CustomAction_Group_Config");
							groupConfigRow.set("FUNCTION_ID",functionRow.get("FUNCTION_ID"));	
							dataObject.addRow(groupConfigRow);
						}
						if(viewFunctionRow.equalsIgnoreCase("true")){
							Row rowConfigRow= new Row("CustomAction_Row_Config");
							rowConfigRow.set("FUNCTION_ID",functionRow.get("FUNCTION_ID"));	
							dataObject.addRow(rowConfigRow);
						}


						// Tracks whether at least one argument mapping arrived, which
						// single-execution functions require.
						boolean hasArgument = false;
						while(pNames.hasMoreElements())
						{
							String labelname=(String)pNames.nextElement();
							if(labelname.indexOf("@")!=-1)
							{
								String fcid = request.getParameter(labelname);
								String[] label_seq= labelname.split("@");
								if(label_seq.length >1)
								{
									hasArgument = true;
									Row configRow = new Row("View_Fn_Seq_Config");
									configRow.set("FUNCTION_ID", functionRow.get("FUNCTION_ID") );
									configRow.set("SEQUENCE_ID", label_seq[1] );
									dataObject.addRow(configRow);

									Row fcConfigRow = new Row("Fn_Seq_Component_Config");
									fcConfigRow.set("FUNCTION_ID", functionRow.get("FUNCTION_ID") );
									fcConfigRow.set("SEQUENCE_ID", label_seq[1] );
									fcConfigRow.set("FORM_COMPONENT_ID", Long.valueOf(fcid)  );
									dataObject.addRow(fcConfigRow);
								}
							}
						}
						// For a single-execution function without mappings the edit is rejected,
						// and neither the deletes below nor the update run.
						if(!hasArgument && execType == 1){
							errorList.add(AppCreatorUtil.getMessage(AppCreatorUtil.getLocale(request),"zc.viewedit.pleaseselectfunction"));
						}
						else
						{
							// These deletes go straight to persistence rather than through the
							// DataObject, so they take effect before the update at the end of the
							// branch.
							Criteria delCriteria = new Criteria(new Column("View_Fn_Seq_Config", "FUNCTION_ID"), function_id, QueryConstants.EQUAL);
							DataObject testdataObject = AppCreatorUtil.getPersistence().get("View_Fn_Seq_Config", delCriteria);
							AppCreatorUtil.getPersistence().delete(delCriteria);
							testdataObject = AppCreatorUtil.getPersistence().get("View_Fn_Seq_Config", delCriteria);
							delCriteria = new Criteria(new Column("CustomAction_Group_Config", "FUNCTION_ID"), function_id, QueryConstants.EQUAL);
							AppCreatorUtil.getPersistence().delete(delCriteria);
							delCriteria = new Criteria(new Column("CustomAction_Row_Config", "FUNCTION_ID"), function_id, QueryConstants.EQUAL);
							AppCreatorUtil.getPersistence().delete(delCriteria);
						}
					}
					else
					{
						// Same duplicate-name message as in the create branch.
						errorList.add(AppCreatorUtil.getMessage(AppCreatorUtil.getLocale(request),"zc.alertmsg.alreadyyouhave1")+"("+IAMEncoder.encodeHTML(displayname)+") "+AppCreatorUtil.getMessage(AppCreatorUtil.getLocale(request),"zc.alertmsg.alreadyyouhave2")+".");
					}
					// Nothing from the edit is saved unless the error list is empty.
					if(errorList.size() < 1)
					{
						AppCreatorUtil.getPersistence().update(dataObject);
					}
					else
					{
						PrintWriter out = response.getWriter();
						response.setContentType("text");
						response.setCharacterEncoding("UTF-8");
						out.println(AppCreatorUtil.getMessage(AppCreatorUtil.getLocale(request),"zc.alertmsg.followingerror")+":\n");
						for(int i=0;i<errorList.size();i++)
						{
							String error = (String)errorList.get(i);
							out.println(i+1+") "+error);
						}
					}
    			}
    			
    			else if(operation.equalsIgnoreCase("delete"))
    			{
    				// deletegroup carries one or more function ids, matched with an IN criteria.
    				if( request.getParameterValues("deletegroup") != null)
					{
						String[] functionId = request.getParameterValues("deletegroup");
						Criteria delCriteria = new Criteria(new Column("View_Function", "FUNCTION_ID"), functionId, QueryConstants.IN);
						DataObject viewFunctionDobj = AppCreatorUtil.getPersistence().get("View_Function", delCriteria);
						
						// The rows are copied into a list first, and deletion walks that list
						// rather than the live iterator of the DataObject being modified.
						Iterator functionRows = viewFunctionDobj.getRows("View_Function");
						List functionRowList = new ArrayList();
						while(functionRows.hasNext())
						{
							functionRowList.add(functionRows.next());
						}
						for(int i=0;i<functionRowList.size();i++)
						{
						Row functionRow = (Row)functionRowList.get(i);
						Object viewCompId = functionRow.get("VIEW_COMPONENT_ID");
						// A header component is deleted immediately, and
						// ViewUtil.sortViewCompSeqNum runs on the view after each such deletion.
						if(viewCompId!=null)
						{
							Criteria viewCompDelCrit = new Criteria(new Column("View_Component", "VIEW_COMPONENT_ID"), viewCompId, QueryConstants.EQUAL);
							AppCreatorUtil.getPersistence().delete(viewCompDelCrit);
							ViewUtil.sortViewCompSeqNum(viewid);
						}
						
						// Function rows are only marked deleted here and are removed by the single
						// update after the loop.
						viewFunctionDobj.deleteRow(functionRow);
						}
						AppCreatorUtil.getPersistence().update(viewFunctionDobj);
					}
					else
					{
						// Without any deletegroup value, only a localized message is written and
						// nothing is deleted.
						PrintWriter out = response.getWriter();
						response.setContentType("text");
						response.setCharacterEncoding("UTF-8");
						out.println(AppCreatorUtil.getMessage(AppCreatorUtil.getLocale(request),"zc.alertmsg.deleterecord"));
					}
				}
			}
    		catch(DataAccessException da)
    		{
    			// Logged with the full stack trace; sendError is skipped once the response is
    			// committed, for example after error text was already written.
    			LOGGER.log(Level.SEVERE,"Exception",da);
    			if(!response.isCommitted())
    			{
    				response.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
    			}
    		}
    		catch(Exception e)
    		{
    			LOGGER.log(Level.SEVERE,"Exception",e);
    			if(!response.isCommitted())
    			{
    				response.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
    			}
    		}
    		return null;
    	}
    /**
     * Returns true when another function in the same view already has this display name after
     * trimming; a non-null functionid excludes that function from the match, and a null
     * displayname throws on trim.
     */
    public boolean alreadyDisplayNameExist(String displayname,Long functionid,Long viewid)   throws DataAccessException
	{
		List tableList=new ArrayList();
		int seq_no=0;
		tableList.add("View_Function");
		
		SelectQuery query = QueryConstructor.get(tableList,(Criteria)null);

		Criteria cr=new Criteria(new Column("View_Function","DISPLAY_NAME"),displayname.trim(),QueryConstants.EQUAL);
		cr=cr.and(new Criteria(new Column("View_Function","VIEW_ID"),viewid,QueryConstants.EQUAL));
		if(functionid!=null)
		{
			cr=cr.and(new Criteria(new Column("View_Function","FUNCTION_ID"),functionid,QueryConstants.NOT_EQUAL));
		}
		query.setCriteria(cr);
		
		// The lookup goes through the cached persistence, and any returned View_Function row
		// counts as a conflict.
		DataObject dataObject= AppCreatorUtil.getCachedPer().get(query);	
		Row functionRow=dataObject.getRow("View_Function");	
	
		if(functionRow!=null)
		{
			return true;
		}
		return false;
	}
    /**
     * Finds the Workflow_Templates row whose WORKFLOW_NAME equals fName, restricted to the
     * application's workflows and to the Workflow_Path whose PATH equals nameSpace, and returns
     * its WORKFLOW_TEMPLATE_ID; the row is read without a null check.
     */
    public Long getWorkflowidforFunction(long appID, String nameSpace, String fName) 	throws DataAccessException
    {
    	List tableList = new ArrayList();
		tableList.add("Application_Workflows");
		tableList.add("Workflow_Templates");
		tableList.add("Workflow_Path"); 
		
		Criteria cr =new Criteria(new Column("Application_Workflows", "APPLICATION_ID"), Long.valueOf(appID) ,QueryConstants.EQUAL);		
		cr=cr.and(new Criteria(new Column("Workflow_Path", "PATH"), nameSpace ,QueryConstants.EQUAL));
		cr=cr.and(new Criteria(new Column("Workflow_Templates", "WORKFLOW_NAME"),fName ,QueryConstants.EQUAL));
						
		DataObject dataObject= AppCreatorUtil.getCachedPer().get(tableList, cr);
		
		// When several templates match, only the one row returned by getRow is used.
		Row workflowRow=dataObject.getRow("Workflow_Templates");
		
		return (Long)workflowRow.get("WORKFLOW_TEMPLATE_ID");
    }
}
