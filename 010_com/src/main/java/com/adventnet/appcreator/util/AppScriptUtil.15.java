package com.adventnet.appcreator.util;
import com.adventnet.db.persistence.metadata.ForeignKeyDefinition;
import com.adventnet.db.persistence.metadata.MetaDataException;
import com.adventnet.db.persistence.metadata.util.MetaDataUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Helpers that list a form's views and rewrite stored workflow scripts and tasks when a field is
 * renamed.
 */
public class AppScriptUtil {
	private static Logger out = Logger.getLogger(AppScriptUtil.class.getName());
	
	
	/**
	 * This Method used to get All view Ids for the corresponding formId and order as sequence order.
	 * @param formid
	 */
	public static List getViewIdsList(Long formid) {
		// Each entry is [viewId, name, pageId, sequence, displayName]; an empty list when the form
		// has no views, null when the read fails.
		Table table = new Table("Sub_View");
		SelectQueryImpl selectQuery = new SelectQueryImpl(table);
		selectQuery.addSelectColumn(new Column(null, "*"));
		
		String[] baseTableColumns = { "VIEW_ID" };
        String[] referencedTableColumns = { "PAGE_COMPONENT_ID" };
        /*
         * Specify the join type as inner
         */
        Join join = new Join("Sub_View", "Page_Component", baseTableColumns, referencedTableColumns, Join.INNER_JOIN);
        selectQuery.addJoin(join);
		selectQuery.setCriteria(new Criteria(new Column("Sub_View", "FORM_ID"), formid, QueryConstants.EQUAL));
		selectQuery.addSortColumn(new SortColumn("Page_Component", "SEQUENCE_NUMBER", true));
		try {
			DataObject dobj = CachedPersistenceWrapper.get(selectQuery);
			Iterator iter = dobj.getRows("Page_Component");
			List<List> vlist = new ArrayList<List>();
			while (iter.hasNext()) {
				Row row = (Row) iter.next();
				Long viewid = (Long) row.get("PAGE_COMPONENT_ID");
				String vname = (String) row.get("COMPONENT_NAME");
				String dispname = (String) row.get("DISPLAY_NAME");
				Long pageid = (Long) row.get("PAGE_ID");
				// SEQUENCE_NUMBER is unboxed to int, so it must not be null.
				int seq_no = (Integer) row.get("SEQUENCE_NUMBER");
				List list = new ArrayList();
				list.add(viewid);
				list.add(vname);
				list.add(pageid);
				list.add(seq_no);
				list.add(dispname);
				vlist.add(list);
			}
			return vlist;
		} catch (DataAccessException dae) {
			out.log(Level.SEVERE, "Exception", dae);
			return null;
		}
	}
	/**
	 * This Method used to get All view Ids for the corresponding formId and order as sequence order,
	 * together with the e-mail ids of the users each view is shared with.
	 * 
	 * @param formid
	 */
	public static List getViewIdsList(Long formid,String appOwner) {
		// Each entry is [viewId, name, pageId, sequence, displayName, e-mail list]; null when the
		// read fails.
		Table table = new Table("Sub_View");
		SelectQueryImpl selectQuery = new SelectQueryImpl(table);
		selectQuery.addSelectColumn(new Column(null, "*"));
		
		String[] baseTableColumns = { "VIEW_ID" };
        String[] referencedTableColumns = { "PAGE_COMPONENT_ID" };
        /*
         * Specify the join type as inner
         */
        Join join = new Join("Sub_View", "Page_Component", baseTableColumns, referencedTableColumns, Join.INNER_JOIN);
        selectQuery.addJoin(join);
		// Left joins keep views that are shared with nobody; their e-mail list comes out empty.
		Join join1 = new Join("Page_Component", "My_Shared_Components", 
		                                new String[] {"PAGE_COMPONENT_ID"}, 
		                                new String[] {"PAGE_COMPONENT_ID"}, 
		                                Join.LEFT_JOIN);		
		selectQuery.addJoin(join1);
		Join join2 = new Join("My_Shared_Components", "MyUsers", 
                                new String[] {"USER_ID"}, 
                                new String[] {"USER_ID"}, 
                                Join.LEFT_JOIN);		
		selectQuery.addJoin(join2);
		// Left join so unmapped views remain; a mapped view has a row here and is skipped below.
		Join join3 = new Join("Sub_View", "ZCComp_Vs_ReportsTable", 
                                    baseTableColumns, 
                                    new String[] {"PAGE_COMPONENT_ID"}, 
                                    Join.LEFT_JOIN);
		selectQuery.addJoin(join3);
		selectQuery.setCriteria(new Criteria(new Column("Sub_View", "FORM_ID"), formid, QueryConstants.EQUAL));
		selectQuery.addSortColumn(new SortColumn("Page_Component", "SEQUENCE_NUMBER", true));
		try {
			DataObject dobj = CachedPersistenceWrapper.get(selectQuery, appOwner);
			Iterator iter = dobj.getRows("Page_Component");
			List<List> vlist = new ArrayList<List>();
			while (iter.hasNext()) {
				Row row = (Row) iter.next();
				Long viewid = (Long) row.get("PAGE_COMPONENT_ID");
				// views that are mapped to a reports table are skipped
				Row zcCompVsReportrow = dobj.getRow("ZCComp_Vs_ReportsTable", new Criteria(new Column("ZCComp_Vs_ReportsTable","PAGE_COMPONENT_ID"),viewid, QueryConstants.EQUAL));
				if(zcCompVsReportrow != null){
				    continue;
				}	
				String vname = (String) row.get("COMPONENT_NAME");
				String dispname = (String) row.get("DISPLAY_NAME");
				Long pageid = (Long) row.get("PAGE_ID");
				int seq_no = (Integer) row.get("SEQUENCE_NUMBER");
				List<String> userList= new ArrayList<String>();
				Iterator<Row> myItr = dobj.getRows("My_Shared_Components",row);
				while(myItr.hasNext()){
					Row myRow = myItr.next();
					Row myUser = dobj.getRow("MyUsers",myRow);
					userList.add((String) myUser.get("EMAIL_ID"));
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
		} catch (DataAccessException dae) {
			out.log(Level.SEVERE, "Exception", dae);
			return null;
		}
	}
	
	
	/**
	 * Finds multi-select subform fields of other forms whose select options point at a component
	 * of formID, then renames oldName to newName in the generate-JS tasks of each such parent
	 * form. Does nothing when no field matches.
	 */
	public static void modifySubFormGenerateJSTask(Long formID,String oldName,String newName) throws DataAccessException{
		String main = "Main_";
		com.adventnet.ds.query.SelectQuery sq = new SelectQueryImpl(new Table("Form_Component"));
		sq.addSelectColumn(new Column(null,"*"));
		Table baseTable = new Table("Form_Component");
		Table refTable = new Table("Form_Select_Option");
		String [] baseCols = new String[]{"FORM_COMPONENT_ID"};
		String [] refCols = new String[]{"REF_FORM_COMPONENT_ID"};
		Join join = new Join(baseTable,refTable,baseCols,refCols,Join.INNER_JOIN);
		sq.addJoin(join);
		baseTable = new Table("Form_Select_Option");
		// The alias lets Form_Component appear twice in one query: the unaliased copy holds
		// formID's components, and the Main_ copy holds the referring fields.
		refTable = new Table("Form_Component",main+"Form_Component");
		baseCols = new String[]{"FORM_COMPONENT_ID"};
		refCols = new String[]{"FORM_COMPONENT_ID"};
		join = new Join(baseTable,refTable,baseCols,refCols,Join.INNER_JOIN);
		sq.addJoin(join);
		baseTable = new Table("Form_Component",main+"Form_Component");
		refTable = new Table("Form_Multi_Select");
		baseCols = new String[]{"FORM_COMPONENT_ID"};
		refCols = new String[]{"FORM_COMPONENT_ID"};
		join = new Join(baseTable,refTable,baseCols,refCols,Join.INNER_JOIN);
		sq.addJoin(join);
		
		Criteria cr1 = new Criteria(new Column("Form_Component","FORM_ID"), formID, QueryConstants.EQUAL);
		Criteria cr3 = new Criteria(new Column("Form_Multi_Select","DISPLAY_TYPE"), DataModelConstants.getMulSelSubFormTypeList(), QueryConstants.IN);
		sq.setCriteria(cr1.and(cr3));
		DataObject dataObj = AppCreatorUtil.getPersistence().get(sq);
		if(!dataObj.isEmpty()){
			// A set, so a parent form that refers to formID through several fields is processed
			// once.
			Set<Long> formIDs = new HashSet<Long>();
			Iterator <Row> iter = dataObj.getRows(main+"Form_Component");
			while(iter.hasNext()){
				formIDs.add((Long)iter.next().get("FORM_ID"));
			}
			Iterator <Long> iter1 = formIDs.iterator();
			while(iter1.hasNext()){
				modifyGenerateJSTaskForTheCorrespondingForm(iter1.next(),dataObj,oldName,newName);
			}
			
		}
		
	}
	
	/**
	 * Collects the form's workflow IDs from form actions, component actions and subform component
	 * actions. It then renames SUB_FORM_FIELD_NAME in tasks whose FIELD_NAME is one of the
	 * referring subform labels.
	 */
	private static void modifyGenerateJSTaskForTheCorrespondingForm(Long formID,DataObject dataObject,String oldName,String newName) throws DataAccessException{
		String main = "Main_";
		Criteria cr = new Criteria(new Column(main+"Form_Component","FORM_ID"), formID, QueryConstants.EQUAL);
		List<String> subFormLabelNameList = new ArrayList<String>();
		Iterator<Row> iter = dataObject.getRows(main+"Form_Component",cr);
		while(iter.hasNext()){
		    subFormLabelNameList.add((String)iter.next().get("LABEL_NAME"));		    
		}
		
		cr = new Criteria(new Column("Form_Component","FORM_ID"), formID, QueryConstants.EQUAL);
		DataObject formDO = AppCreatorUtil.getPersistence().get("Form_Component", cr);
		List<Long> formCmpIDList = new ArrayList<Long>();
		Iterator<Row> iter1 = formDO.getRows("Form_Component");
		while(iter1.hasNext()){
			formCmpIDList.add((Long)iter1.next().get("FORM_COMPONENT_ID"));
		}
		
		List<Long> workFlowIDList = new ArrayList<Long>();
		Integer [] formActTypeArr = new Integer[]{3,14};
		cr = new Criteria(new Column("FormAction","FORM_ID"), formID, QueryConstants.EQUAL);
		cr = cr.and(new Criteria(new Column("FormAction","EVENT"), formActTypeArr, QueryConstants.IN));
		DataObject formActionDO = AppCreatorUtil.getPersistence().get("FormAction", cr);
		Iterator<Row> iter2 = formActionDO.getRows("FormAction");
		while(iter2.hasNext()){
			workFlowIDList.add((Long)iter2.next().get("WORKFLOW_ID"));
		}
		
		Integer [] formCmpActTypeArr = new Integer[]{11,23,24};
		cr = new Criteria(new Column("FormCompAction","FORM_COMPONENT_ID"), formCmpIDList.toArray(), QueryConstants.IN);
		cr = cr.and(new Column("FormCompAction","TYPE"), formCmpActTypeArr, QueryConstants.IN);
		DataObject formCompActionDO = AppCreatorUtil.getPersistence().get("FormCompAction", cr);
		Iterator<Row> iter3 = formCompActionDO.getRows("FormCompAction");
		while(iter3.hasNext()){
			workFlowIDList.add((Long)iter3.next().get("WORKFLOW_ID"));
		}
		
		cr = new Criteria(new Column("SubFormComp_CompAction","SUB_FORM_COMPONENT_ID"), formCmpIDList.toArray(), QueryConstants.IN);
		cr = cr.and(new Column("SubFormComp_CompAction","TYPE"), Integer.valueOf(21), QueryConstants.EQUAL);
		DataObject subFormCompActionDO = AppCreatorUtil.getPersistence().get("SubFormComp_CompAction", cr);
		Iterator<Row> iter4 = subFormCompActionDO.getRows("SubFormComp_CompAction");
		while(iter4.hasNext()){
			workFlowIDList.add((Long)iter4.next().get("WORKFLOW_ID"));
		}
		
		com.adventnet.ds.query.SelectQuery sq = new SelectQueryImpl(new Table("Task_Templates"));
		sq.addSelectColumn(new Column(null,"*"));
		Table baseTable = new Table("Task_Templates");
		Table refTable = new Table("Generatejs_Task");
		String[] baseCols = new String[] {"TASK_TEMPLATE_ID"};
		String[] refCols = new String[] {"TASK_TEMPLATE_ID"};
		Join join = new Join(baseTable,refTable,baseCols,refCols,Join.INNER_JOIN);
		sq.addJoin(join);
		cr = new Criteria(new Column("Task_Templates","WORKFLOW_TEMPLATE_ID"), workFlowIDList.toArray(), QueryConstants.IN);
		cr = cr.and(new Criteria(new Column("Generatejs_Task","FIELD_NAME"), subFormLabelNameList.toArray(), QueryConstants.IN));
		cr = cr.and(new Criteria(new Column("Generatejs_Task","SUB_FORM_FIELD_NAME"),oldName,QueryConstants.EQUAL));
		sq.setCriteria(cr);
		DataObject taskDataObj = AppCreatorUtil.getPersistence().get(sq);
		Iterator<Row> iter5 = taskDataObj.getRows("Generatejs_Task");
		while(iter5.hasNext()){
			Row row = iter5.next();
			row.set("SUB_FORM_FIELD_NAME", newName);
			taskDataObj.updateRow(row);
		}
		// Persisted before the cache drop, so a reload of the workflow sees the new name.
		AppCreatorUtil.getPersistence().update(taskDataObj);
		
		Set<Long> dropWorkFlowIDSet = new HashSet<Long>();
		// Only workflows that actually held a renamed task lose their cache entry.
		Iterator<Row> iter6 = taskDataObj.getRows("Task_Templates");
		while(iter6.hasNext()){
			dropWorkFlowIDSet.add((Long)iter6.next().get("WORKFLOW_TEMPLATE_ID"));
		}
		
		Iterator<Long> iter7 = dropWorkFlowIDSet.iterator();
        while(iter7.hasNext())
        {	    
    		String workflowKey = "WorkFlow"+iter7.next();
    		dropWorkflowCache("Html", workflowKey);
        }
		
	}
	
	/**
	 * Only queues the changes: the renamed copies go into returnHash's "add" list and the in-place
	 * edits into its "update" list, and both lists must already exist.
	 * persistModifyTemplateVariable writes them.
	 */
	public static void modifyTemplateVariable(Hashtable returnHash, Long formID,String oldFieldName,String newFieldName) throws DataAccessException,MetaDataException{	   
	    
	    List workflowIDList = getVariableBasedWorkflowIDs(formID);
        
		List<String> masterTableList = new ArrayList<String>();
		masterTableList.add("Template_Data");
		masterTableList.add("Template_Variables");
		masterTableList.add("Update_Template_Vars");
		masterTableList.add("Out_Template_Vars");
		masterTableList.add("DataObj_Variables"); 
		List<ForeignKeyDefinition> fkDefinitions = new ArrayList<ForeignKeyDefinition>();
		Hashtable<String,ForeignKeyDefinition> slaveTableFkHash = new Hashtable<String,ForeignKeyDefinition>();
		
		for(int i = 0  ; i < masterTableList.size(); i++)	
		{
		    // Slave tables of these master tables are fetched as optional tables, so Template_Data
		    // rows without dependants are still returned.
		    if(MetaDataUtil.getReferringForeignKeyDefinitions(masterTableList.get(i)) != null){
		        fkDefinitions.addAll(MetaDataUtil.getReferringForeignKeyDefinitions(masterTableList.get(i)));
		    }
			
		}
		
		List queryTableList = new ArrayList();
		queryTableList.add("Template_Data");
		List queryOptTableList = new ArrayList();
		for(int i = 0; i < fkDefinitions.size(); i++){
			//Ignoring This FK
			if(!"Iter_DataObj_Task_FK3".equals(fkDefinitions.get(i).getName())){
				queryOptTableList.add(fkDefinitions.get(i).getSlaveTableName());
				// Keyed by slave table, so if one slave table refers to several master tables,
				// only the foreign key listed last is kept.
				slaveTableFkHash.put(fkDefinitions.get(i).getSlaveTableName(), fkDefinitions.get(i));
			}
		}
		queryTableList.addAll(queryOptTableList);
		// Tables in this list keep their rows and get the new name in their foreign key column;
		// tables in the next list get new rows instead.
		List<String> handledFkList = new ArrayList<String>();
		handledFkList.add("Integral_Template_Vars");
		handledFkList.add("Decimal_Template_Vars");
		handledFkList.add("String_Template_Vars");	
		handledFkList.add("Time_Template_Vars");
		handledFkList.add("Boolean_Template_Vars");
		handledFkList.add("Pattern_Template_Vars");
		handledFkList.add("Null_Template_Vars");
		handledFkList.add("Map_Template_Vars");
		handledFkList.add("List_Template_Vars");
		handledFkList.add("DataObj_Var_Tables");
		handledFkList.add("Iter_DataObj_Task");
		handledFkList.add("DataObj_Expr_Var");
		handledFkList.add("String_DataObj_Vars");
		handledFkList.add("Integral_DataObj_Vars");
		handledFkList.add("Decimal_DataObj_Vars");
		handledFkList.add("Boolean_DataObj_Vars");
		handledFkList.add("Time_DataObj_Vars");
		handledFkList.add("List_DataObj_Vars");
		handledFkList.add("NView_DataObj_Vars");
		
		List<String> handledPkList = new ArrayList<String>();
		handledPkList.add("Template_Data");
		handledPkList.add("Template_Variables");
		handledPkList.add("Update_Template_Vars");
		handledPkList.add("Out_Template_Vars");
		handledPkList.add("List_Variables");
		handledPkList.add("DataObj_Variables");
		handledPkList.add("NView_Variables");
		
		List<String> handledTotal = new ArrayList<String>();
		handledTotal.addAll(handledFkList);
		handledTotal.addAll(handledPkList);
		
		com.adventnet.ds.query.Criteria queryCr = new com.adventnet.ds.query.Criteria(new Column("Template_Data", "TEMPLATE_ID"), workflowIDList.toArray(), QueryConstants.IN);
		queryCr = queryCr.and(new com.adventnet.ds.query.Criteria(new Column("Template_Data", "VARIABLE_NAME"), oldFieldName, QueryConstants.EQUAL));	
		DataObject workflowObject = AppCreatorUtil.getPersistence().get(queryTableList, queryOptTableList, queryCr);
		List jsTableList = new ArrayList();
		jsTableList.add("Task_Templates");
		jsTableList.add("Generatejs_Task");
		handledTotal.addAll(jsTableList);
		
		com.adventnet.ds.query.Criteria jsCr = new com.adventnet.ds.query.Criteria(new Column("Task_Templates", "WORKFLOW_TEMPLATE_ID"), workflowIDList.toArray(), QueryConstants.IN);
		jsCr = jsCr.and(new com.adventnet.ds.query.Criteria(new Column("Generatejs_Task", "FIELD_NAME"), oldFieldName, QueryConstants.EQUAL));	
		workflowObject.merge(AppCreatorUtil.getPersistence().get(jsTableList, jsCr));
		workflowObject.set("Generatejs_Task", "FIELD_NAME", newFieldName);
		
		// Any fetched table outside the handled lists stops the rename here, before returnHash is
		// touched, so nothing is queued for a script that cannot be rewritten in full.
		if (!handledTotal.containsAll(workflowObject.getTableNames())) {throw new DataAccessException("Unhandled table/feature encountered in script when trying to refactor the script for deluge field rename" + ":" + "handledTables" + ":" + handledTotal + "<->:" + "fetchedTables" + ":" +workflowObject.getTableNames());  }
		DataObject addObject = DataAccess.constructDataObject();
		for(int i = 0; i < handledTotal.size(); i++){
		    String tableName = handledTotal.get(i);
			if(!jsTableList.contains(tableName)){	
				Iterator<Row> tableItr = workflowObject.getRows(tableName);
				while(tableItr.hasNext()){
					Row oldRow = tableItr.next();
					Row newRow = new Row(tableName);				
					newRow.setAll(oldRow.getValues());
					if(tableName  == "Template_Data"){
						newRow.set("VARIABLE_NAME", newFieldName);
					}
					else{
						ForeignKeyDefinition  fkd = slaveTableFkHash.get(tableName);
						// Every fetched table other than Template_Data must be a slave table
						// recorded in slaveTableFkHash, and the second column of its foreign key
						// is taken to hold the variable name; if either does not hold, this line
						// throws.
						newRow.set((String)fkd.getFkColumns().get(1),newFieldName);
					}
					// Rows of key tables are added as new copies while the old rows stay in
					// workflowObject; rows of the other tables are rewritten in place and go out
					// with the update.
					if(handledPkList.contains(tableName)){
						addObject.addRow(newRow);
					}
					else{
						workflowObject.updateRow(newRow);
					}	
				}
			}
		}
		List addList = (List)returnHash.get("add");
		addList.add(addObject);
		List updateList = (List)returnHash.get("update");
		updateList.add(workflowObject);		
		
		// Caches are dropped for every variable-based workflow of the form, whether it matched or
		// not, and before the queued changes are persisted.
		for(int i = 0; i < workflowIDList.size(); i++){			
			String workflowKey = "WorkFlow"+workflowIDList.get(i);
			dropWorkflowCache("Html", workflowKey);
		}
	}
	
	public static void modifyPreCommitSendMailTask(Long formID,String oldFieldName,String newFieldName) throws DataAccessException,MetaDataException{
		SelectQuery query = (SelectQuery)new SelectQueryImpl(new Table("FormPreAction"));
		query.addSelectColumn(new Column(null, "*")); 
		Criteria cr=new Criteria(new Column("FormPreAction", "FORM_ID" ), formID, QueryConstants.EQUAL);
		cr=cr.and(new Criteria(new Column("FormPreAction", "EVENT"),Integer.valueOf(22), QueryConstants.EQUAL));
		query.setCriteria(cr);
		
		DataObject dobj=AppCreatorUtil.getPersistence().get(query);
		// Only one FormPreAction row with this event is read for the form.
		Row formPreRow = dobj.getRow("FormPreAction");
		if(formPreRow != null){
			// A null CONTENT becomes the text "null\n", which holds no placeholder, so nothing is
			// written.
			String xmlString = (String)formPreRow.get("CONTENT") + "\n";
			String toBeReplaced = "<%="+oldFieldName+"%>";
			// Both the plain and the input-prefixed placeholder become the plain form. With old
			// name Name and new name FullName, "<%=input.Name%>" turns into "<%=FullName%>".
			if(xmlString.contains(toBeReplaced) || xmlString.contains("<%=input."+oldFieldName+"%>")){			
				xmlString = xmlString.replace(toBeReplaced, "<%="+newFieldName+"%>");
				xmlString = xmlString.replace("<%=input."+oldFieldName+"%>", "<%="+newFieldName+"%>");
				formPreRow.set("CONTENT", xmlString);
				dobj.updateRow(formPreRow);
				AppCreatorUtil.getPersistence().update(dobj);
				
			}
		}
		
	}
	/**
	 * Does nothing unless the "add" list is non-empty, even if "update" has entries, and both keys
	 * must be present. All additions run first, so the renamed master rows exist before the
	 * updated dependants point at the new name.
	 */
	public static void persistModifyTemplateVariable(Hashtable<String,List<DataObject>> varModHash)throws DataAccessException,Exception{
		if(varModHash.get("add").size() > 0)
		{
			for(int i = 0 ;i<varModHash.get("add").size();i++){
				AppCreatorUtil.getPersistence().add(varModHash.get("add").get(i));				
			}
			for(int i = 0 ;i<varModHash.get("update").size();i++){
				DataObject updateObject = varModHash.get("update").get(i);
				// Cloned before the update so the old Template_Data rows can be removed from a
				// separate copy afterwards.
				DataObject deleteObject = (DataObject)updateObject.clone();
				AppCreatorUtil.getPersistence().update(updateObject);
				// the old Template_Data rows are removed once the renamed copies have been added
				Iterator<Row> itr = updateObject.getRows("Template_Data");
				while(itr.hasNext()){					
					deleteObject.deleteRowIgnoreFK(itr.next());					
				}
				AppCreatorUtil.getPersistence().update(deleteObject);
			}
			
		}
		
		
		
	}
	
	/**
	 * The form's Page_Component row must be present. For a main form named Orders the result
	 * starts "<form><name>Orders</name><mainform>true</mainform>", followed by the variables XML.
	 */
	public static String getFormXml(DataObject formObject, boolean mainForm) throws DataAccessException{
        Row pageComponentRow = formObject.getRow("Page_Component");
        String formName = (String)pageComponentRow.get("COMPONENT_NAME");
        if(mainForm){
        	
        	return "<form>"+"<name>"+formName+"</name>"+"<mainform>"+"true"+"</mainform>"+getVariablesXml(formObject)+"</form>";
        }else{
        	return "<form>"+"<name>"+formName+"</name>"+getVariablesXml(formObject)+"</form>";
        }
    }
	
	

	/**
	 * Parses each string as a Long and keeps the first occurrence in input order: ["5","7","5"]
	 * gives [5, 7]. A non-numeric entry throws NumberFormatException.
	 */
	public static List getUniqueFormIDFromNview(List<String> nviewList){
		List formIDList = new ArrayList();
		for(int i=0;i<nviewList.size();i++){
			if(formIDList.indexOf(Long.parseLong(nviewList.get(i))) == -1)
			{
				
			   formIDList.add(Long.parseLong(nviewList.get(i)));
			}
			
		}
		return formIDList;
	}
	

	/**
	 * Needs the form's Form row to look up the form ID.
	 */
	public static String getVariablesXml(DataObject formObject) throws DataAccessException{
		Row formRow = formObject.getRow("Form");
		Long formID = (Long)formRow.get("FORM_ID");
		Hashtable aliasHash = AppScriptUtil.getAliasedLookupHash(formID);
		return getVariablesXml(formObject,aliasHash);
	}
	
}
