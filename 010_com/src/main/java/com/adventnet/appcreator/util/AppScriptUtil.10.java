package com.adventnet.appcreator.util;
import com.adventnet.appcreator.forms.WorkflowBean;
import com.adventnet.appcreator.gensrc.GenerateForm;
import com.adventnet.appcreator.objects.CreatorRequest;
import com.adventnet.appcreator.populate.PopulateException;
import com.adventnet.appcreator.scheduler.utils.CommonScheduleUtil;
import com.adventnet.db.persistence.metadata.ForeignKeyDefinition;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.Range;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.QueryConstructor;
import com.adventnet.persistence.Row;
import com.zoho.creator.edit.application.bean.ApplicationBean;
import com.zoho.security.threadlocal.ZSecThreadLocal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class AppScriptUtil {
	/**
	 * Defaults to false on each thread. populateAppForInstall sets it to true and does not set it
	 * back.
	 */
	public static ThreadLocal isScriptImport = ZSecThreadLocal.withInitial(() -> false);
    
    public static DataObject getFormData(Long formID,List fieldNames,Integer startRange)throws DataAccessException{
      String ref = "REF_";
      SelectQuery query = new SelectQueryImpl(new Table("Form"));
      query.addSelectColumn(new Column(null,"*"));
      String[] baseCols1 = {"FORM_ID"};
      String[] refCols1 = {"FORM_ID"};
      Join j1 = new Join("Form","Form_Component",baseCols1,refCols1,1);
      query.addJoin(j1);
      String[] baseCols2 = {"FORM_COMPONENT_ID"};
      String[] refCols2 = {"FORM_COMPONENT_ID"};
      Join j2 = new Join("Form_Component","Form_Select_Option",baseCols2,refCols2,1);
      query.addJoin(j2);
      String[] baseCols3 = {"REF_FORM_COMPONENT_ID"};
      String[] refCols3 = {"FORM_COMPONENT_ID"};
      // Form_Component is already joined under its own name, so the component that an option
      // refers to is joined again under the REF_ prefix. The REF_Form join below does the same for
      // Form.
      Join j3 = new Join("Form_Select_Option","Form_Component",baseCols3,refCols3,"Form_Select_Option",ref+"Form_Component",1);
      query.addJoin(j3);
      String[] baseCols4 = {"FORM_ID"};
      String[] refCols4 = {"FORM_ID"};
      Join j4 = new Join("Form_Component","Form",baseCols4,refCols4,ref+"Form_Component",ref+"Form",1);
      query.addJoin(j4);
      Criteria cr = new Criteria(new Column("Form","FORM_ID"),formID,0);
      // Only components whose LABEL_NAME is in fieldNames are matched.
      cr = cr.and(new Criteria(new Column("Form_Component","LABEL_NAME"),fieldNames.toArray(),8));
      query.setCriteria(cr);
      DataObject dataObject = AppCreatorUtil.getCachedPer().get(query);
      Row formRow = dataObject.getRow("Form");
      List tableList = new ArrayList();
      tableList.add(formRow.get("TABLE_NAME"));
      List aliasList = new ArrayList();
      List<Map<String,String>> multiSelFieldsJoinDetails = new ArrayList();
      Iterator<Row> itr = dataObject.getRows("Form_Select_Option");
      while(itr.hasNext()){
        Row row = itr.next();
        Row formCompRow = new Row("Form_Component");
        formCompRow.set("FORM_COMPONENT_ID",row.get("FORM_COMPONENT_ID"));
        formCompRow = dataObject.findRow(formCompRow);
        // Type 13 components are kept out of tableList. Their rel and ref tables are read by the
        // separate queries after the main fetch, keyed on the prime table's primary keys.
        if((Integer)formCompRow.get("COMPONENT_TYPE")==13)
        {
            Map<String,String> map = new HashMap<>();
            // The rows are read back through the REF_ aliases set up by the join in the query
            // above.
            Row refComponent = dataObject.getRow(ref+"Form_Component",row);
            Row refForm = dataObject.getRow(ref+"Form",refComponent);
            map.put("reltable",(String)row.get("TABLE_NAME"));
            map.put("reftable",(String)refForm.get("TABLE_NAME"));
            multiSelFieldsJoinDetails.add(map);
        }
        else
        {
            String relTable = (String)row.get("TABLE_NAME");
            tableList.add(relTable);
            Row refComponent = dataObject.getRow(ref+"Form_Component",row);
            Row refForm = dataObject.getRow(ref+"Form",refComponent);
            String refTable = (String)refForm.get("TABLE_NAME");
            // A table may appear only once under its own name in the generated query. A second
            // reference to the same table is kept in aliasList and joined again later under an
            // alias.
            if(!tableList.contains(refTable)){
              tableList.add(refTable);
            }
            else{
              Hashtable returnHash = new Hashtable();
              returnHash.put("reltable",relTable);
              returnHash.put("reftable",refTable);
              aliasList.add(returnHash);
            }
        }
        }
      List optlist = new ArrayList();
      optlist.addAll(tableList);
      SelectQuery dataQuery = QueryConstructor.get(tableList,optlist,(Criteria)null);
      for(int i=0;i<aliasList.size();i++){
        Hashtable returnHash = (Hashtable)aliasList.get(i);
        String relTable = (String)returnHash.get("reltable");
        String refTable = (String)returnHash.get("reftable");
        ForeignKeyDefinition fkd = QueryConstructor.getSuitableFK(relTable,refTable);
        // The index prefix keeps aliases distinct when one table is referenced several times. For
        // example, index 0 and table "Emp" give "0als_Emp", and index 2 gives "2als_Emp".
        String refTableAlias = i+"als_"+refTable;
        returnHash.put("reftablealias",refTableAlias);
        // Only the first column of the foreign key is joined, so each relTable-to-refTable link is
        // taken to be a single-column key.
        String[] baseCols = {(String)fkd.getFkColumns().get(0)};
        String[] refCols = {(String)fkd.getFkRefColumns().get(0)};
        Join j = new Join(relTable,refTable,baseCols,refCols,relTable,refTableAlias,1);
        dataQuery.addJoin(j);
        dataQuery.addSelectColumn(new Column(refTableAlias,"*"));
      }
      // With a start offset, at most 500 rows are read, beginning at startRange. With null, every
      // matching row is returned.
      if(startRange!=null){
        dataQuery.setRange(new Range(startRange,500));
      }
      com.adventnet.persistence.DataObject returnObject = AppCreatorUtil.getPersistence().get(dataQuery);
      // Rows fetched under an alias are copied into rows of the real table name, so callers read
      // them as refTable rows. findRow skips rows already present, so a record reached through
      // both the plain and the aliased join appears only once.
      for(int i=0;i<aliasList.size();i++){
        Hashtable returnHash = (Hashtable)aliasList.get(i);
        String refTable = (String)returnHash.get("reftable");
        String refTableAlias = (String)returnHash.get("reftablealias");
        itr = returnObject.getRows(refTableAlias);
        while(itr.hasNext()){
          Row origRow = new Row(refTable);
          Row row = itr.next();
          origRow.setAll(row.getValues());
          if(returnObject.findRow(origRow)==null){
            returnObject.addRow(origRow);
          }
        }
      }
      // These follow-up queries use only the prime rows of the fetched page, so a ranged call
      // returns linked rows for that page alone. The second query then reads every row of
      // refTable, unfiltered, and merges it in.
      if(multiSelFieldsJoinDetails.size()>0)
      {
        List<Long> pkValues = new ArrayList<>();
        String primeTable = (String)formRow.get("TABLE_NAME");
        // The primary key column is the table name plus "_PK", so a table "Orders" gives
        // "Orders_PK". The same pattern names refTablePK below.
        String primeTablePK = primeTable+"_PK";
        Iterator<Row> iter = returnObject.getRows(primeTable);
        while(iter.hasNext())
        {
          pkValues.add((Long)iter.next().get(primeTablePK));
        }
        for(Map<String,String> map:multiSelFieldsJoinDetails)
        {
          String relTable = map.get("reltable");
          String refTable = map.get("reftable");
          String refTablePK = refTable+"_PK";
          SelectQuery selQuery = new SelectQueryImpl(new Table(relTable));
          selQuery.addSelectColumn(new Column(null,"*"));
          selQuery.addJoin(new Join(relTable,refTable, new String[]{refTablePK},new String[]{refTablePK},1));
          selQuery.setCriteria(new Criteria(new Column(relTable,primeTablePK), pkValues.toArray(),8));
          DataObject dataObj = AppCreatorUtil.getPersistence().get(selQuery);
          selQuery = new SelectQueryImpl(new Table(refTable));
          selQuery.addSelectColumn(new Column(null,"*"));
          dataObj.merge(AppCreatorUtil.getPersistence().get(selQuery));
          returnObject.merge(dataObj);
        }
      }
      return returnObject;
    }

    /**
     * Builds the script expression for one form component and workflow, passing no value for the
     * last argument.
     */
    public static String generateFormulaExpressions(Long formComponentID,Long workflowID,String formName) throws DataAccessException{
      GenerateForm generateForm = new GenerateForm();
      String expression = generateForm.generateScriptFormCompWorkflow(formComponentID,workflowID,formName,null);
      return expression;
    }

	/*
	 *Populate App in the given server for installing the App. 
	 */
	public static List populateAppForInstall(String appContent,String loginUser,String workSpaceOwner,boolean restoreData,CreatorRequest populateRequest) throws Exception
	{
		isScriptImport.set(true);
		appTables.set(new AppTables());
		tlFormRowsHash.set(new Hashtable());
		
		return populateAppInNew(appContent, loginUser, workSpaceOwner, restoreData, populateRequest);
	}
	
	/**
	 * loginUser and workSpaceOwnerZUID must be numeric, because Long.valueOf throws
	 * NumberFormatException otherwise. populateRequest must not be null.
	 */
	public static List populateAppInNew(String appContent,String loginUser,String workSpaceOwnerZUID,boolean restoreData,CreatorRequest populateRequest) throws Exception
	{
		WorkflowBean wfBean = new WorkflowBean();
		 wfBean.setLoginZUID(Long.valueOf(loginUser));
		wfBean.setOwnerZUID(Long.valueOf(workSpaceOwnerZUID));
		wfBean.setScript(appContent);
		wfBean.setIpAddress(populateRequest.getIpAddress());
		return populateAppInNew(wfBean);
	}
	
	
	 /**
	  * Returns four strings in a fixed order: app link name, owner ZUID, app ID, login ZUID.
	  * String concatenation turns a null value into "null".
	  */
	 public static List populateAppInNew(WorkflowBean wfBean) throws Exception
	{
		
		ApplicationBean appBean = com.zoho.creator.deluge.util.DelugePopulationUtil.populateApp(wfBean);
		ArrayList infoList = new ArrayList();
		infoList.add(appBean.getAppLinkName());
		infoList.add(""+appBean.getOwnerZUID());
		infoList.add(""+appBean.getAppID());
		infoList.add(""+wfBean.getLoginZUID());
		return infoList;
	}
	    
    /**
     * Passes no excluded form. The message prefix is placed before the field in any
     * PopulateException raised.
     */
    public static void validateFormCompTypeChange(Long excludedPage,Row pageComponentRow,Row formComponentRow ) throws DataAccessException,PopulateException {
        validateFormComponentOpn(excludedPage,null,pageComponentRow,formComponentRow,"Cannot change the type of Field : ");
    }

    public static String validateFormDeletion(Long formid) throws DataAccessException
    {
      StringBuffer returnStr = new StringBuffer();
      List<String> actionList = new ArrayList<String>();
      List<String> scheduleList = new ArrayList<String>();
      List<String> fnList = new ArrayList<String>();
      List<String> htmlList = new ArrayList<String>();
      Criteria formcr =new Criteria(new Column("Form","FORM_ID"),formid,0);
      DataObject formObject = AppCreatorUtil.getCachedPer().get("Form",formcr);
      int formType = (Integer) formObject.getFirstValue("Form","FORM_TYPE");
      // Only forms with FORM_TYPE 0 or 1 are checked. Any other type returns an empty string,
      // which means no blocking references were found.
      if(formType<=1)
      { 
        SelectQuery sql = new SelectQueryImpl(new Table("Workflow_Forms"));
        Criteria cr = new Criteria(new Column("Workflow_Forms","FORM_ID"), formid, 0);
        // Only workflows whose HAS_FIELD_REFERENCE is false are examined here.
        cr = cr.and(new Criteria(new Column("Workflow_Forms","HAS_FIELD_REFERENCE"), false, 0));
        sql.setCriteria(cr);
        sql.addSelectColumn(new Column(null,"*"));
        DataObject dobj = AppCreatorUtil.getCachedPer().get(sql);
        Iterator itr = dobj.getRows("Workflow_Forms");
        while(itr.hasNext()){
          Row refRow = (Row)itr.next();
          Long workflowID = (Long)refRow.get("WORKFLOW_ID");
          Criteria crFA = new Criteria(new Column("FormAction","WORKFLOW_ID"),workflowID,0);
          Row rowFA = AppCreatorUtil.getCachedPer().get("FormAction",crFA).getRow("FormAction");
          if(rowFA!=null)
          {
            Long refFormID = (Long)rowFA.get("FORM_ID");
            // References owned by the form being deleted are skipped, so only workflows attached
            // to other forms are reported.
            if(!refFormID.equals(formid))
            {
              String actStr = DataModelConstants.getFormActionString((Integer) rowFA.get("EVENT"));
              // The owning form's ID is used as the PAGE_COMPONENT_ID key to get its display name.
              // If no such row exists, the reference is left out of the list.
              Criteria formCR =new Criteria(new Column("Page_Component","PAGE_COMPONENT_ID"),refFormID,0);
              DataObject formDO = AppCreatorUtil.getCachedPer().get("Page_Component",formCR);
              Row actionFormRow = formDO.getRow("Page_Component");
              if(actionFormRow!=null)
              {
                actStr = "'"+actionFormRow.get("DISPLAY_NAME")+"' --> "+actStr;
                actionList.add(actStr);
              }
            }
          }
          Criteria crFCA = new Criteria(new Column("FormCompAction","WORKFLOW_ID"),workflowID,0);
          Row rowFCA = AppCreatorUtil.getCachedPer().get("FormCompAction",crFCA).getRow("FormCompAction");
          if(rowFCA!=null)
          {
            Long refFormCompID = (Long)rowFCA.get("FORM_COMPONENT_ID");
            Criteria crFC = new Criteria(new Column("Form_Component","FORM_COMPONENT_ID"),refFormCompID,0);
            Row rowFC = AppCreatorUtil.getCachedPer().get("Form_Component",crFC).getRow("Form_Component");
            if(rowFC!=null)
            {
              Long refFormID = (Long)rowFC.get("FORM_ID");
              if(!refFormID.equals(formid))
              {
                String actStr = rowFC.get("DISPLAY_NAME")+" --> "+DataModelConstants.getFormCompActionString((Integer) rowFCA.get("TYPE"));
                Criteria formCR =new Criteria(new Column("Page_Component","PAGE_COMPONENT_ID"),refFormID,0);
                DataObject formDO = AppCreatorUtil.getCachedPer().get("Page_Component",formCR);
                Row actionFormRow = formDO.getRow("Page_Component");
                if(actionFormRow!=null)
                {
                  actStr = "'"+actionFormRow.get("DISPLAY_NAME")+"' --> "+actStr;
                  actionList.add(actStr);
                }
              }
            }
          }
          Criteria crFBA = new Criteria(new Column("Form_Button_WFlow","WORKFLOW_ID"),workflowID,0);
          Row rowFBA = AppCreatorUtil.getCachedPer().get("Form_Button_WFlow",crFBA).getRow("Form_Button_WFlow");
          if(rowFBA!=null)
          {
            Long buttonID = (Long)rowFBA.get("BUTTON_ID");
            Criteria crFB = new Criteria(new Column("Form_Button","BUTTON_ID"),buttonID,0);
            Row rowFB = AppCreatorUtil.getCachedPer().get("Form_Button",crFB).getRow("Form_Button");
            if(rowFB!=null)
            {
              Long refFormID = (Long)rowFB.get("FORM_ID");
              if(!refFormID.equals(formid))
              {
                String actStr = rowFB.get("DISPLAY_NAME")+" --> "+DataModelConstants.getFormActionString((Integer) rowFBA.get("EVENT"));
                Criteria formCR =new Criteria(new Column("Page_Component","PAGE_COMPONENT_ID"),refFormID,0);
                DataObject formDO = AppCreatorUtil.getCachedPer().get("Page_Component",formCR);
                Row actionFormRow = formDO.getRow("Page_Component");
                if(actionFormRow!=null)
                {
                  actStr = "'"+actionFormRow.get("DISPLAY_NAME")+"' --> "+actStr;
                  actionList.add(actStr);
                }
              }
            }
          }
          Criteria crFSA = new Criteria(new Column("ZC_Form_Event","WORKFLOW_ID"),workflowID,0);
          Row rowFSA = AppCreatorUtil.getCachedPer().get("ZC_Form_Event",crFSA).getRow("ZC_Form_Event");
          if(rowFSA!=null)
          {
            Criteria crFS = new Criteria(new Column("ZC_Event","EVENT_ID"),rowFSA.get("EVENT_ID"),0);
            Row rowFS = AppCreatorUtil.getCachedPer().get("ZC_Event",crFS).getRow("ZC_Event");
            if(rowFS!=null)
            {
              String actStr = rowFS.get("EVENT_NAME")+" ( "+CommonScheduleUtil.getScheduleTypeString((Integer)rowFS.get("TYPE"))+" ) ";
              scheduleList.add(actStr);
            }
          }
          Criteria crCSA = new Criteria(new Column("ZC_Custom_Event","WORKFLOW_ID"),workflowID,0);
          Row rowCSA = AppCreatorUtil.getCachedPer().get("ZC_Custom_Event",crCSA).getRow("ZC_Custom_Event");
          if(rowCSA!=null)
          {
            Criteria crCS = new Criteria(new Column("ZC_Event","EVENT_ID"),rowCSA.get("EVENT_ID"),0);
            Row rowCS = AppCreatorUtil.getCachedPer().get("ZC_Event",crCS).getRow("ZC_Event");
            if(rowCS!=null)
            {
              String actStr = rowCS.get("EVENT_NAME")+" ( "+CommonScheduleUtil.getScheduleTypeString((Integer)rowCS.get("TYPE"))+" ) ";
              scheduleList.add(actStr);
            }
          }
          Criteria crFN = new Criteria(new Column("Application_Workflows","WORKFLOW_ID"),workflowID,0);
          Row rowFN = AppCreatorUtil.getCachedPer().get("Application_Workflows",crFN).getRow("Application_Workflows");
          if(rowFN!=null)
          {
            // The workflow ID is used directly as the WORKFLOW_TEMPLATE_ID key.
            Criteria crWFTemp = new Criteria(new Column("Workflow_Templates","WORKFLOW_TEMPLATE_ID"),workflowID,0);
            Row rowWFTemp = AppCreatorUtil.getCachedPer().get("Workflow_Templates",crWFTemp).getRow("Workflow_Templates");
            if(rowWFTemp!=null)
            {
              String actStr = rowWFTemp.get("WORKFLOW_NAME")+"()";
              Criteria crWFPath = new Criteria(new Column("Workflow_Path","PATH_ID"),rowWFTemp.get("PATH_ID"),0);
              Row rowWFPath = AppCreatorUtil.getCachedPer().get("Workflow_Path",crWFPath).getRow("Workflow_Path");
              // A non-empty path becomes a dotted prefix, so path "lib" and name "calc" give
              // "lib.calc()".
              if(rowWFPath!=null && !rowWFPath.get("PATH").equals(""))
              {
                actStr = rowWFPath.get("PATH")+"."+actStr;
              }
              fnList.add(actStr);
            }
          }
          Criteria crHP = new Criteria(new Column("Html_Page","WORKFLOW_ID"),workflowID,0);
          Row rowHP = AppCreatorUtil.getCachedPer().get("Html_Page",crHP).getRow("Html_Page");
          if(rowHP!=null)
          {
            Criteria crPC = new Criteria(new Column("Page_Component","PAGE_COMPONENT_ID"),rowHP.get("HTML_PAGE_ID"),0);
            Row rowPC = AppCreatorUtil.getCachedPer().get("Page_Component",crPC).getRow("Page_Component");
            if(rowPC!=null)
            {
              Long applicationID = AppCreatorUtil.getAppIdForPageId((Long)rowPC.get("PAGE_ID"));
              String actStr = "'"+rowPC.get("DISPLAY_NAME")+"' in the application '"+AppCreatorUtil.getAppName(applicationID)+"'";
              htmlList.add(actStr);
            }
          }
        }
        // Each non-empty section is numbered from 1 and separated from the previous section by a
        // blank line. For example, one action gives "Script Actions:\n\n1. 'Orders' -->
        // <event>\n".
        if(actionList.size()>0)
        {
          if(!returnStr.toString().equals(""))
          {
            returnStr.append("\n");
          }
          returnStr.append("Script Actions:\n\n");
          for(int i=1;i<=actionList.size();i++)
          {
            returnStr.append(i+". "+actionList.get(i-1)+"\n");
          }
        }
        if(scheduleList.size()>0)
        {
          if(!returnStr.toString().equals(""))
          {
            returnStr.append("\n");
          }
          returnStr.append("Schedules (In Action Script):\n\n");
          for(int i=1;i<=scheduleList.size();i++)
          {
            returnStr.append(i+". "+scheduleList.get(i-1)+"\n");
          }
        }
        if(fnList.size()>0)
        {
          if(!returnStr.toString().equals(""))
          {
            returnStr.append("\n");
          }
          returnStr.append("Functions:\n\n");
          for(int i=1;i<=fnList.size();i++)
          {
            returnStr.append(i+". "+fnList.get(i-1)+"\n");
          }
        }
        if(htmlList.size()>0)
        {
          if(!returnStr.toString().equals(""))
          {
            returnStr.append("\n");
          }
          returnStr.append("Html Page:\n\n");
          for(int i=1;i<=htmlList.size();i++)
          {
            returnStr.append(i+". "+htmlList.get(i-1)+"\n");
          }
        }
      }
      return returnStr.toString();
    } 

    public static void validateFormComponentDeletion(Long excludedPage,Long excludeForm,Row pageComponentRow,Row formComponentRow) throws DataAccessException,PopulateException
    {
        // The message prefix is placed before the field in any PopulateException raised.
        validateFormComponentOpn(excludedPage,excludeForm,pageComponentRow,formComponentRow,"Cannot delete Field : ");
    }
    
    public static ThreadLocal tlFormRowsHash = ZSecThreadLocal.withInitial(Hashtable::new);
    
    public static ThreadLocal<AppTables>appTables = ZSecThreadLocal.withInitial(AppTables::new);
	  
}
