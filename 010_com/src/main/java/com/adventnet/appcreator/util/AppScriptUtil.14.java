package com.adventnet.appcreator.util;
import com.adventnet.appcreator.applogs.AppLogsEnums;
import com.adventnet.appcreator.applogs.AppLogsUtil;
import com.adventnet.appcreator.objects.CreatorRequest;
import com.adventnet.appcreator.wel.execute.ClientInterfaceImpl;
import com.adventnet.appcreator.wel.execute.ExecuteWorkFlow;
import com.adventnet.appcreator.wel.util.OperatorConstants;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.workengine.error.exception.WorkEngineException;
import com.adventnet.zoho.platform.util.Util;
import com.zoho.creator.connections.ConnectionInterfaceImpl;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;
import javax.servlet.http.HttpServletRequest;

public class AppScriptUtil {
	private static Logger                 out                       = Logger.getLogger( AppScriptUtil.class.getName() );

	/**
	 * Each entry of formFieldsList is itself a list of field maps. Every field with a label is
	 * written into workflowTempHash under that label, converted to a Java value by its delugeType.
	 */
	public static void  setWorkFlowTemplateValues(HashMap workflowTempHash,List formFieldsList,String dateFormat)
	{
		for(int eachColumn = 0;eachColumn<formFieldsList.size();eachColumn++){

			List fieldsList = (List)formFieldsList.get(eachColumn);
			// The fallback reads index 1, so formFieldsList needs at least two entries whenever an
			// entry is empty.
			fieldsList = fieldsList.isEmpty()? (List)formFieldsList.get(1): fieldsList; // an empty field list falls back to the fields at index 1

			for(int j=0; j< fieldsList.size();j++){
				Map map=(Map)fieldsList.get(j);
				String lableName = (String)(map.get("labelName"));
				String value = (String)(map.get("defaultValue"));
				Object convertValue = null;
				String delugeType = (String)map.get("delugeType");

				// Fields without a label are skipped. Fields with a null or empty default are
				// stored unconverted, so the label is still present in the map.
				if(lableName != null && value != null && !value.equals("")){
					// delugeType is read only in this branch and must be non-null here.
					if (delugeType.equalsIgnoreCase(DataModelConstants.NUMBER_TYPE) || delugeType.equalsIgnoreCase("BIGINT")) {
						// A modType of 18 keeps the text unconverted even for numeric types.
						if(map.get("modType")!=null && (Integer) map.get("modType")== 18) {
							convertValue = value;
						}
						else {
							// A non-integral value such as "12.5" throws NumberFormatException,
							// which stops the whole loop.
							convertValue = new Long(value.toString());
						}

					} else if (delugeType.equalsIgnoreCase(DataModelConstants.DECIMAL_TYPE) || delugeType.equalsIgnoreCase("DECIMAL")) {
						convertValue = new Double(value.toString());
					} else if (delugeType.equalsIgnoreCase(DataModelConstants.BOOLEAN_TYPE) || delugeType.equalsIgnoreCase("BOOLEAN")) {
						// Boolean.valueOf gives true only for "true" in any case. Any other text
						// becomes false.
						convertValue = Boolean.valueOf(value.toString());
					} else if (delugeType.equalsIgnoreCase(DataModelConstants.DATETIME_TYPE) || delugeType.equalsIgnoreCase("TIMESTAMP")) {
						// A colon is taken to mean the value carries a time part, so it is parsed
						// as date and time. Otherwise it is parsed as a date only.
						if(value.contains(":")){
							convertValue = DateTimeUtil.getDateAndTimeObject(value, dateFormat);
						}else{
							convertValue = DateTimeUtil.getDateObject(value, dateFormat);
						}
					} else if (delugeType.equalsIgnoreCase(DataModelConstants.STRING_TYPE) || delugeType.equalsIgnoreCase("STRING")) {
						convertValue = value;
					}
					// For an unmatched delugeType, convertValue is still null, so the label is
					// stored with a null value.
					workflowTempHash.put(lableName,convertValue);
				} else if (lableName != null && (value == null || value.equals(""))) {
					workflowTempHash.put(lableName, value);
				}
			}
		}
	}

	public static void setAdminAndLoginDetails(Hashtable workflowTempHash, CreatorRequest cr){
		// Fills the same keys from the values carried by the creator request.
		setAdminAndLoginDetails(workflowTempHash, cr.getSharedByDisp(), cr.getSharedByEmailID(), cr.getLoginZuid(), cr.getLoginUserEmailID(),cr.getIpAddress());
	}
	/*
	 * Demo accounts get the demo account's name and mail ID, unless an auth token key is present.*/
	public static void setAdminAndLoginDetails(Map workflowTempHash, String adminUserDisp, String adminMailID, String loginUserDisp, String loginMailID, String ipAddress)  {
		if((!workflowTempHash.containsKey("key-authtoken")) && Util.isDemoAccount(adminUserDisp) && !adminUserDisp.contains("-org")){
			adminUserDisp=AppCreatorHttpRequest.DEMO_ACCOUNT_NAME;
			loginUserDisp=AppCreatorHttpRequest.DEMO_ACCOUNT_NAME;
			adminMailID = AppCreatorHttpRequest.DEMO_EMAILID;
			loginMailID = AppCreatorHttpRequest.DEMO_EMAILID;
		}
		// adminUserDisp is stored with no null check. When the map is a Hashtable it must be
		// non-null, because Hashtable rejects null values.
		workflowTempHash.put(OperatorConstants.MICKEY_ADMIN, adminUserDisp);
		if(adminMailID != null){
			workflowTempHash.put(OperatorConstants.MICKEY_ADMINMAILID, adminMailID);
		}
		if(loginUserDisp != null){
			workflowTempHash.put(OperatorConstants.MICKEY_USER,loginUserDisp);
		}
		if(loginMailID != null){
			workflowTempHash.put(OperatorConstants.MICKEY_USERMAILID,loginMailID);
		}
		if(ipAddress != null){
			workflowTempHash.put("System.ipaddress",ipAddress);

		}
	}
	
	public static HashMap calculateOnUpdate(Long appId, DataObject formObject, DataObject dataObject,Row tableRow, List colList, List relTableList, String adminUser, String adminMailID, String loginUser, String loginMailID, String ipAddress,ClientInterfaceImpl clientObject, List wfInstanceList,Hashtable formHash,Hashtable formMulValHash,HttpServletRequest request) throws DataAccessException,WorkEngineException {

		// These request attributes supply the display names. The adminUser and loginUser
		// parameters are only passed through.
		String loginUserDisp = (String)request.getAttribute("loginUserDisp");
		String adminUserDisp = (String)request.getAttribute("sharedByDisp");
		return calculateOnUpdate(appId, formObject, dataObject, tableRow, colList, relTableList, adminUser, adminMailID, loginUser, loginMailID, ipAddress, clientObject, wfInstanceList, formHash, formMulValHash, adminUserDisp, loginUserDisp);
	}	
	
	/**
	 * Runs every on-update script whose field was affected by this update. The returned map holds
	 * "errorMessage" only if a script failed with a non-WorkEngine exception. A later failure
	 * overwrites an earlier message.
	 */
	public static HashMap calculateOnUpdate(Long appId, DataObject formObject, DataObject dataObject,Row tableRow, List colList, List relTableList, String adminUser, String adminMailID, String loginUser, String loginMailID, String ipAddress,ClientInterfaceImpl clientObject, List wfInstanceList,Hashtable formHash,Hashtable formMulValHash,String adminUserDisp, String loginUserDisp) throws DataAccessException,WorkEngineException {
		HashMap returnMap = new HashMap();
		// The first primary-key column of the updated row is the record id, bound to "this" for
		// each script.
		Long pk=(Long)tableRow.get((String)tableRow.getPKColumns().get(0));
		Criteria actionCr = new Criteria(new Column("FormCompAction","TYPE"),10,0);
		Iterator<Row> itr = formObject.getRows("FormCompAction",actionCr);
		while(itr.hasNext()) {
			Row formCompAction=itr.next();
			Row formCompRow = formObject.getRow("Form_Component",formCompAction);
			Row formSelectRow = formObject.getRow("Form_Select",formCompRow);
			Row formSelectRowOption = null;
			if(formSelectRow!=null){
				formSelectRowOption=formObject.getRow("Form_Select_Option",formSelectRow);
			}
			Row formRow=formObject.getRow("Form");
			Long formID=null;
			if(formRow!=null){
				formID=(Long)formRow.get("FORM_ID");
			}
			boolean doOnupdate = false;
			// Fields backed by a select option are matched on the related table name. All other
			// fields are matched on their column name.
			if(formSelectRow!=null&&formSelectRowOption!=null){
				String relTableName=(String)formSelectRowOption.get("TABLE_NAME");
				if(relTableList.contains(relTableName)) {
					doOnupdate=true;
				}
			}
			else{
				String colName = (String)formCompRow.get("COLUMN_NAME");
				// A component with no column name never triggers its script.
				if(colName!= null && colList.contains(colName)) {
					doOnupdate = true;
				}
			}
			if(doOnupdate){
				String fieldName=(String)formCompRow.get("DISPLAY_NAME");
				String componentName=(String)formCompRow.get("LABEL_NAME");
				ExecuteWorkFlow exec=null;
				Hashtable workflowTempHash = new Hashtable();
				String formName = "this";
				workflowTempHash.put("this", pk);

				AppScriptUtil.setAdminAndLoginDetails(workflowTempHash, adminUserDisp, adminMailID, loginUserDisp, loginMailID, ipAddress);
				String errorMsg="";
				String appLinkName=null;
				String dateFormat=null;
				String timeZone=null;
				String jarPath=null;

				String screenName=adminUserDisp;
				try{
					// The same client object is reused across iterations, so the component id and
					// script type are reset before every start.
					clientObject.setFormComponentId((Long)formCompAction.get("FORM_COMPONENT_ID"));
					clientObject.setActionScriptType(10);
					exec=new ExecuteWorkFlow();
					exec.start("appcreatorgen",(Long)formCompAction.get("WORKFLOW_ID"),workflowTempHash,clientObject,true,true,new ConnectionInterfaceImpl(clientObject.getAppId()));
				}
				catch(WorkEngineException e){
					HashMap ErrorMap = new HashMap();
					AppLogsUtil.formFieldActionLog(appId, (Long) formObject.getRow("Page_Component").get("PAGE_COMPONENT_ID"), (Long) formCompRow.get("FORM_COMPONENT_ID"), AppLogsEnums.ActionType.FORM_COMPONENT_ON_UPDATE, e, ErrorMap);
					throw e;
				} catch(Exception e){
					returnMap.put("errorMessage", "Error at on update script for the field <b>"+"\""+fieldName+"\""+"</b>.<br><br>"+"Note: We are working on giving more meaningful error messages on script failures");				
					out.log(Level.SEVERE, "Exception", e);
				}finally{ 
					List wfInstance = new ArrayList();
					if ( exec != null){
						// Entry layout, in order: print log map, 0L, event type 10, field name,
						// error text. errorMsg is never changed here, so the error text is always
						// empty.
						wfInstance.add(exec.getMessage().getPrintLogMap());//1	
						wfInstance.add(0L);//2
						wfInstance.add(10);//3 Form on update event
						wfInstance.add(fieldName);//4
						wfInstance.add(errorMsg);//5
						wfInstanceList.add(wfInstance);

					}				
				}			
			}
		}	
		return returnMap;

	}	
	/**
	 * Collects workflow ids from form events, component actions, script fields, select workflows,
	 * button workflows, and subform actions of components of type 13. Duplicates are kept.
	 */
	public static List getVariableBasedWorkflowIDs(Long formID) throws DataAccessException{
		List tableList = new ArrayList();
		List workflowIDList = new ArrayList();
		tableList.add("Form");
		tableList.add("Form_Component");	
		tableList.add("FormAction");
		tableList.add("FormCompAction");
		tableList.add("Form_Script_Field");
		tableList.add("Form_Button");
		tableList.add("Form_Button_WFlow");
		tableList.add("Form_Select");
		tableList.add("Form_Select_Workflow");
		List optTableList = new ArrayList();
		optTableList.add("Form_Component");	
		optTableList.add("FormAction");
		optTableList.add("FormCompAction");
		optTableList.add("Form_Script_Field");
		optTableList.add("Form_Button");
		optTableList.add("Form_Button_WFlow");
		optTableList.add("Form_Select");
		optTableList.add("Form_Select_Workflow");
		Criteria cr = new Criteria(new Column("Form","FORM_ID"),formID,0);
		DataObject dataObject = AppCreatorUtil.getPersistence().get(tableList,optTableList,cr);

		Iterator<Row> itr=dataObject.getRows("FormAction");
		while(itr.hasNext()){
			Row formActionRow = itr.next();
			// Only form event scripts of events 1, 3, 12, 14 and 16 are included
			if((Integer)formActionRow.get("EVENT")==3 || (Integer)formActionRow.get("EVENT")==1 || (Integer)formActionRow.get("EVENT")==14 || (Integer)formActionRow.get("EVENT")==12 || (Integer)formActionRow.get("EVENT")==16){
				
				workflowIDList.add(formActionRow.get("WORKFLOW_ID"));
			}	
		}
		itr=dataObject.getRows("FormCompAction");
		while(itr.hasNext()){
			Row formCompActionRow = itr.next();
			if(((Integer)formCompActionRow.get("TYPE"))==11 || ((Integer)formCompActionRow.get("TYPE"))==23 || ((Integer)formCompActionRow.get("TYPE"))==24){
				workflowIDList.add(formCompActionRow.get("WORKFLOW_ID"));
			}
		}
		itr=dataObject.getRows("Form_Script_Field");
		while(itr.hasNext()){
			Row formScriptRow = itr.next();
			workflowIDList.add(formScriptRow.get("WORKFLOW_ID"));		
		}
		itr=dataObject.getRows("Form_Select_Workflow");
		while(itr.hasNext()){
			Row formScriptRow = itr.next();
			workflowIDList.add(formScriptRow.get("WORKFLOW_ID"));		
		}
		itr=dataObject.getRows("Form_Button_WFlow");
		while(itr.hasNext()){
			Row formScriptRow = itr.next();
			workflowIDList.add(formScriptRow.get("WORKFLOW_ID"));		
		}
		cr=new Criteria(new Column("Form_Component","COMPONENT_TYPE"),Integer.valueOf(13),0);
		List<Long> mulSelCmpList=new ArrayList<Long>();
		itr=dataObject.getRows("Form_Component",cr);
		while(itr.hasNext()){
			mulSelCmpList.add((Long)itr.next().get("FORM_COMPONENT_ID"));
		}
		// The ids of all type 13 components are matched as a set against SUB_FORM_COMPONENT_ID.
		cr=new Criteria(new Column("SubFormComp_CompAction","SUB_FORM_COMPONENT_ID"),mulSelCmpList.toArray(),8);
		DataObject dataObject2 = AppCreatorUtil.getPersistence().get("SubFormComp_CompAction",cr);
		itr=dataObject2.getRows("SubFormComp_CompAction");
		while(itr.hasNext()){
			workflowIDList.add(itr.next().get("WORKFLOW_ID"));		
		}
		return workflowIDList;

	}
	
	/**
	 * Returns one list per view: id, component name, page id, view link id, display name. Returns
	 * null on a DataAccessException.
	 */
	public static List getViewList(Long formid)
	{
		Table table = new Table("Form_To_View");
		SelectQueryImpl selectQuery = new SelectQueryImpl(table);
		selectQuery.addSelectColumn(new Column(null, "*"));
		
		String[] baseTableColumns = {"VIEW_ID"};
		String[] referencedTableColumns = {"VIEW_ID"};
		Join join = new Join("Form_To_View", "AppCreator_Views", baseTableColumns, referencedTableColumns,2); 
		selectQuery.addJoin(join);
		
		baseTableColumns= new String[]{"VIEW_ID"};
		referencedTableColumns= new String[]{"PAGE_COMPONENT_ID"};
		join = new Join("AppCreator_Views", "Page_Component", baseTableColumns, referencedTableColumns,2); 
		selectQuery.addJoin(join);
		selectQuery.setCriteria(new Criteria(new Column("Form_To_View","FORM_ID"),formid,0));
		try
		{
			DataObject dobj = CachedPersistenceWrapper.get(selectQuery); // No I18N
			Iterator iter = dobj.getRows("Page_Component");
			List vlist = new ArrayList();
			while(iter.hasNext())
			{
				Row row = (Row) iter.next();
				Long viewid = (Long)row.get("PAGE_COMPONENT_ID");
				String vname = (String) row.get("COMPONENT_NAME");
				String dispname = (String) row.get("DISPLAY_NAME");
				Long pageid = (Long) row.get("PAGE_ID");
				int seq_no=((Integer)row.get("SEQUENCE_NUMBER")).intValue();
				List list = new ArrayList();
				list.add(viewid);
				list.add(vname);
				list.add(pageid);
				Row appView = dobj.getRow("AppCreator_Views",row);
				list.add((Long) appView.get("VIEW_LINK_ID"));
				list.add(dispname);
				vlist.add(list);
			}
			return vlist;
		}
		catch(DataAccessException dae){
			out.log(Level.SEVERE, "Exception", dae);
		}
		return null;
	}	
	/**
	 * Returns the views of the form shared with the user whose ZUID is loginUser, ordered by
	 * ascending sequence number. Each list holds id, name, page id, sequence number, display name,
	 * so the fourth element differs from getViewList. Returns null on a DataAccessException.
	 */
	public static List getSharedViewIdsList(Long formid,String  appOwner,String loginUser){
		Table table = new Table("Sub_View");
		SelectQueryImpl selectQuery = new SelectQueryImpl(table);
		selectQuery.addSelectColumn(new Column(null, "*"));
		String[] baseTableColumns = {"VIEW_ID"};
		String[] referencedTableColumns = {"PAGE_COMPONENT_ID"};
		Join join = new Join("Sub_View", "Page_Component", baseTableColumns, referencedTableColumns,2); 
		selectQuery.addJoin(join);
		Join join1 = new Join("Page_Component", "My_Shared_Components", new String[]{"PAGE_COMPONENT_ID"},new String[]{"PAGE_COMPONENT_ID"},2); 
		selectQuery.addJoin(join1);		
		Join join2 = new Join("My_Shared_Components", "MyUsers", new String[]{"USER_ID"},new String[]{"USER_ID"},2); 
		selectQuery.addJoin(join2);
		// ZCComp_Vs_ReportsTable is joined only so the loop can skip views that have a row in it.
		Join join3 = new Join("Sub_View", "ZCComp_Vs_ReportsTable", baseTableColumns, new String[]{"PAGE_COMPONENT_ID"},1); 
		selectQuery.addJoin(join3);
		Criteria cri = new Criteria(new Column("Sub_View","FORM_ID"),formid,0);
		cri=cri.and(new Criteria(new Column("MyUsers","ZUID"),loginUser,0));
		selectQuery.setCriteria(cri);
		selectQuery.addSortColumn(new SortColumn("Page_Component","SEQUENCE_NUMBER",true));
		try
		{
			// This reads through the owner's persistence instead of CachedPersistenceWrapper.
			DataObject dobj = AppCreatorUtil.getPersistence(appOwner).get(selectQuery); // No I18N
			Iterator iter = dobj.getRows("Page_Component");
			List vlist = new ArrayList();
			while(iter.hasNext())
			{
				Row row = (Row) iter.next();
				Long viewid = (Long)row.get("PAGE_COMPONENT_ID");			
				Row zcCompVsReportrow = dobj.getRow("ZCComp_Vs_ReportsTable", 
						new Criteria(new Column("ZCComp_Vs_ReportsTable","PAGE_COMPONENT_ID"), viewid, 0));
				if(zcCompVsReportrow != null) {
					continue;
				}
				String vname = (String) row.get("COMPONENT_NAME");
				String dispname = (String) row.get("DISPLAY_NAME");
				Long pageid = (Long) row.get("PAGE_ID");
				int seq_no=((Integer)row.get("SEQUENCE_NUMBER")).intValue();
				List list = new ArrayList();
				list.add(viewid);
				list.add(vname);
				list.add(pageid);
				list.add(seq_no);
				list.add(dispname);
				vlist.add(list);
			}
			return vlist;
		}
		catch(DataAccessException dae){
			out.log(Level.SEVERE, dae.getMessage(), dae);
		}
		return null;
	}
	
	
	/**
	 * Returns all views of the form, with the email ids of the users each view is shared with as a
	 * sixth element. A view with no shares gets an empty user list. Returns null on a
	 * DataAccessException.
	 */
	public static List getViewIdsWithUserList(Long formid){
		Table table = new Table("Sub_View");
		SelectQueryImpl selectQuery = new SelectQueryImpl(table);
		selectQuery.addSelectColumn(new Column(null, "*"));
		String[] baseTableColumns = {"VIEW_ID"};
		String[] referencedTableColumns = {"PAGE_COMPONENT_ID"};
		Join join = new Join("Sub_View", "Page_Component", baseTableColumns, referencedTableColumns,2); 
		selectQuery.addJoin(join);
		Join join1 = new Join("Page_Component", "My_Shared_Components", new String[]{"PAGE_COMPONENT_ID"},new String[]{"PAGE_COMPONENT_ID"},1); 
		selectQuery.addJoin(join1);		
		Join join2 = new Join("My_Shared_Components", "MyUsers", new String[]{"USER_ID"},new String[]{"USER_ID"},1); 
		selectQuery.addJoin(join2);
		Join join3 = new Join("Sub_View", "ZCComp_Vs_ReportsTable", baseTableColumns, new String[]{"PAGE_COMPONENT_ID"},1); 
		selectQuery.addJoin(join3);
		selectQuery.setCriteria(new Criteria(new Column("Sub_View","FORM_ID"),formid,0));
		selectQuery.addSortColumn(new SortColumn("Page_Component","SEQUENCE_NUMBER",true));
		try
		{
			DataObject dobj = CachedPersistenceWrapper.get(selectQuery); // No I18N
			Iterator iter = dobj.getRows("Page_Component");
			List vlist = new ArrayList();
			while(iter.hasNext())
			{
				Row row = (Row) iter.next();
				Long viewid = (Long)row.get("PAGE_COMPONENT_ID");			
				Row zcCompVsReportrow = dobj.getRow("ZCComp_Vs_ReportsTable", 
						new Criteria(new Column("ZCComp_Vs_ReportsTable","PAGE_COMPONENT_ID"), viewid, 0));
				if(zcCompVsReportrow != null) {
					continue;
				}
				String vname = (String) row.get("COMPONENT_NAME");
				String dispname = (String) row.get("DISPLAY_NAME");
				Long pageid = (Long) row.get("PAGE_ID");
				int seq_no=((Integer)row.get("SEQUENCE_NUMBER")).intValue();
				List<String> userList = new ArrayList<String>();
				Iterator<Row> myItr =dobj.getRows("My_Shared_Components",row);
				while(myItr.hasNext()){
					Row myRow =(Row)myItr.next();
					Row myUser =dobj.getRow("MyUsers",myRow);
					userList.add((String)myUser.get("EMAIL_ID"));
				}
				List list = new ArrayList();
				list.add(viewid);
				list.add(vname);
				list.add(pageid);
				list.add(seq_no);
				list.add(dispname);
				list.add(userList);
				vlist.add(list);
			}
			return vlist;
		}
		catch(DataAccessException dae){
			out.log(Level.SEVERE, dae.getMessage(), dae);
		}
		return null;
	}
	
	
	
}
