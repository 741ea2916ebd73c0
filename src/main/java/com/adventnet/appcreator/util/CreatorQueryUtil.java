/*
 * Reads server settings as lazily cached flags and proxy values, and builds persistence queries
 * over form, page and scheduler metadata. getZCPropValue turns an empty setting into null, and
 * most getters read their setting once into a static field that later calls reuse; some treat a
 * missing setting as true, others as false. Key lookups build a template row holding only key
 * values and let the data object find a match, while the join helpers wrap the Join constructor.
 * The remaining methods run joined select queries through the cached persistence to relate form
 * components to relation tables, aliased tables, scheduled or form events, and workflow-affected
 * fields.
 */
package com.adventnet.appcreator.util;

import com.adventnet.db.persistence.metadata.MetaDataException;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.lang.StringUtils;

public class CreatorQueryUtil {
		
	private static Logger out = Logger.getLogger(CreatorQueryUtil.class.getName());
	
	public static final String REL_TABLE_NAME = "rel_table_name";
	public static final String REF_TABLE_NAME = "ref_table_name"; 
	public static final String REF_COLUMN_NAME = "ref_column_name";
	public static final String RECORD_LINK_ID = "RECORD_LINK_ID";
	
	/**
	 * Null means not read yet; each getter fills its field on first call and returns it
	 * afterwards, so later changes to a setting are not seen by these getters.
	 */
	private static Boolean allowRecordAudit = null;
	private static String webDataProxyServer = null;
	private static String webDataProxyUserName = null;
	private static Integer webDataProxyPortNo = null;
	private static String webDataProxyPassWord = null;
	private static Boolean sendDiffMail = null;
	private static Boolean recordAuditEnabled = null;
	private static Boolean approvalProcess = null;
	private static Boolean useNewScheduleCode = null;
	private static Boolean useNewStringExprFetchCode  = null;
	private static Boolean antisamyFilterForView = null;
	private static Boolean executeCommentedShareCode = null;
	
	/**
	 * Folding "" into null lets every caller treat an empty setting and an absent one the same
	 * way.
	 */
	public static String getZCPropValue(String propName) {
		String value =  ServerSettings.getProperty(propName);
                if( "".equals( value ) )
                    value = null;
                return value;
	}
	
	public static Boolean getRecordAudit() {
		if(allowRecordAudit == null) {
			String allowRecordAuditStr =  getZCPropValue("recordAudit");
			// Unset means true; otherwise Boolean.parseBoolean decides, so "TRUE" gives true and
			// "yes" gives false.
			allowRecordAudit =  ( allowRecordAuditStr == null ) ? true : Boolean.parseBoolean(allowRecordAuditStr);
		}
		return allowRecordAudit;
	}


	public static String getWebDataProxyServer() {
		if(webDataProxyServer == null){
		webDataProxyServer =  getZCPropValue("webDataProxyServer");
		// Unset becomes "", which is non-null, so the setting is read only once instead of on
		// every call.
		webDataProxyServer = webDataProxyServer == null ? "" : webDataProxyServer;
		}
		return webDataProxyServer;
	}
	
	public static String getWebDataProxyUserName() {
		if(webDataProxyUserName == null){
		webDataProxyUserName =  getZCPropValue("webDataProxyUserName");
		webDataProxyUserName = webDataProxyUserName == null ? "" : webDataProxyUserName;
		}
		return webDataProxyUserName;
	}

	public static Integer getWebDataProxyPortNo() {
		if(webDataProxyPortNo == null){
		String webDataProxyPortNoStr =  getZCPropValue("webDataProxyPortNo");
		webDataProxyPortNoStr = webDataProxyPortNoStr == null ? "" : webDataProxyPortNoStr;
		// Digit-only strings are parsed and anything else becomes -1, e.g. "8080" gives 8080 and
		// "80a" gives -1.
		webDataProxyPortNo = StringUtils.isNumeric(webDataProxyPortNoStr) ? Integer.parseInt(webDataProxyPortNoStr) : -1;
		}
  		return webDataProxyPortNo;
  	}

  	public static String getWebDataProxyPassWord(){
  		if( webDataProxyPassWord == null )
  		{ 
  			webDataProxyPassWord = getZCPropValue("webDataProxyPassWord");
  			webDataProxyPassWord= webDataProxyPassWord == null ? "" : webDataProxyPassWord ;
  		}
  		return webDataProxyPassWord; 
  	}

  	public static Boolean isSendDiffMail() {
  		if(sendDiffMail==null){
  			String value=getZCPropValue("sendDiffMail");
  			// Strict opt-in: only the exact string "true" enables it, so unset or "True" both give
  			// false.
  			sendDiffMail= value!=null && "true".equals(value)?true:false;
  		}
		return sendDiffMail;
 	}

 	public static Boolean isRecordAuditEnabled() {
 		if(recordAuditEnabled==null){
 			String value=getZCPropValue("recordAuditEnabled");
 			// Opposite default to sendDiffMail: unset enables it, and any value other than exactly
 			// "true" disables it.
 			recordAuditEnabled= value==null||"true".equals(value)?true:false;
 		}
		return recordAuditEnabled;
 	}
 	
 	public static Boolean isApprovalProcessEnabled() {
 		if(approvalProcess==null){
 			String value=getZCPropValue("approvalProcess");
 			// Same rule as recordAuditEnabled: unset means enabled.
 			approvalProcess= value==null||"true".equals(value)?true:false;
 		}
		return approvalProcess;
 	}
 	
 	public static Boolean useNewScheduleCode() {
 		if(useNewScheduleCode==null){
 			String value=getZCPropValue("useNewScheduleCode");
 			// Unset means enabled; "false" or any other text disables it.
 			useNewScheduleCode= value==null||"true".equals(value)?true:false;
 		}
		return useNewScheduleCode;
 	}
 	
 	public static Boolean useFGCacheUserObject() {
	  // Constant; no setting is consulted.
	  return true;
	 }
 	
 	public static Boolean useNewStringExprFetchCode() {
 		if(useNewStringExprFetchCode == null){
 			String value = getZCPropValue("useNewStringExprFetchCode");
 			// Unset or exactly "true" enables it; value is non-null on the right side because of
 			// the short-circuit.
 			useNewStringExprFetchCode = value == null || value.equals("true"); //no i18n
 		}
		return useNewStringExprFetchCode;
 	}
 	
 	public static Boolean antisamyFilterForView() {
 		if(antisamyFilterForView == null){
 			String value = getZCPropValue("antisamyFilterForView");
 			// Same default-on rule as useNewStringExprFetchCode.
 			antisamyFilterForView = value == null || value.equals("true"); //no i18n
 		}
		return antisamyFilterForView;
 	}
 	
 	public static Boolean executeCommentedShareCode() {
 		if(executeCommentedShareCode == null){
 			String value = getZCPropValue("executeCommentedShareCode");
 			// Default-off: only the exact string "true" enables it.
 			executeCommentedShareCode = "true".equals(value)?true:false;
 		}
 		return executeCommentedShareCode;
 	}
 	
	/**
	 * True when dataObj already holds a row of tableName whose pkColName equals value.
	 */
	public static Boolean checkPkCondition(DataObject dataObj, String tableName,String pkColName, Object value) throws DataAccessException{
		return getRowBasedOnPk(dataObj, tableName, pkColName, value) != null;		
	}

	/**
	 * Builds a row carrying only the key value and lets findRow match it against dataObj's rows; a
	 * null result means no match.
	 */
	public static Row getRowBasedOnPk(DataObject dataObj,String tableName,String pkColName,Object value) throws DataAccessException{
		Row row = new Row(tableName);
		row.set(pkColName, value);
		Row findRow  = dataObj.findRow(row);
		return findRow;
	}
	
	/**
	 * Composite-key form: names and values are paired by index, so values must be at least as long
	 * as pkColNames or an ArrayIndexOutOfBoundsException follows; extra values are ignored.
	 */
	public static Row getRowBasedOnPk(DataObject dataObj,String tableName,String []pkColNames,Object[] values) throws DataAccessException{
		Row row = new Row(tableName);
		for(int i=0; i<pkColNames.length; i++) 
			row.set(pkColNames[i],values[i]);
		Row rowObtained = dataObj.findRow(row);
		return rowObtained;
	}
	
	/**
	 * Single-column join; joinType is a Join constant such as Join.INNER_JOIN.
	 */
	public static Join getJoin(String baseTable, String refTable,String baseCol, String refCol, int joinType){
		return new Join(baseTable, refTable, new String[] {baseCol}, new String[] {refCol}, joinType);
	}

	/**
	 * Variant that also passes table aliases, for queries that name a table by alias.
	 */
	public static Join getJoin(String baseTable, String baseTableAlias, String refTable, String refTableAlias, String baseCol, String refCol, int joinType){
		return new Join(baseTable, refTable, new String[] { baseCol }, new String[] { refCol }, baseTableAlias, refTableAlias, joinType);
  }
	
	// maps each form component id to its relation table and the table and column of the referenced field
	public static Map<Long,Map<String,String>> getRefCompsDetails(DataObject formDO) throws Exception{
		Map<Long,Map<String,String>> returnMap = new HashMap<>();
		List<Long> refFormCompIds = new ArrayList<>();
		// First pass collects each referenced component id so its field metadata can be fetched
		// before the result map is built.
		Iterator<Row> iter = formDO.getRows("Form_Select_Option");
		while(iter.hasNext()){
			refFormCompIds.add((Long)iter.next().get("REF_FORM_COMPONENT_ID"));
		}
		Map<Long,ZCFormField> refFormFieldsMap = new HashMap<>();
		for(Long refFormCompId : refFormCompIds){
			// A repeated referenced id is fetched again and simply overwrites the same map entry.
			refFormFieldsMap.put(refFormCompId, MetaManagerBeanImpl.getInstance().getFormField(refFormCompId));
		}
		Iterator<Row> iter1 = formDO.getRows("Form_Select_Option");
		while(iter1.hasNext()){
			Row formSelectOptionRow = iter1.next();
			Map<String,String> valueMap = new HashMap<>();
			valueMap.put(REL_TABLE_NAME,(String)formSelectOptionRow.get("TABLE_NAME"));
			// Looks up the referenced field's metadata, whose table and column go into the value
			// map beside this row's relation table.
			ZCFormField refFormField = refFormFieldsMap.get((Long)formSelectOptionRow.get("REF_FORM_COMPONENT_ID"));
			valueMap.put(REF_TABLE_NAME,refFormField.getTableName());
			valueMap.put(REF_COLUMN_NAME, refFormField.getColumnName());
			// Keyed by FORM_COMPONENT_ID; if two rows share an id, the later row's map wins.
			returnMap.put((Long)formSelectOptionRow.get("FORM_COMPONENT_ID"), valueMap);
		}
		return returnMap;
	}

   /**
    * Inner-joins WebApplication, Layout, Tab_Layout, Application_Page and Page_Component, then
    * filters on the page component id, so only the application whose layout chain reaches that
    * component is fetched.
    */
   public static Row getWebAppRowForPageCompId(Long pageCompID) throws DataAccessException {
    SelectQueryImpl selectQuery = new SelectQueryImpl(new Table("WebApplication")); //no I18N
    selectQuery.addSelectColumn(new Column("WebApplication", "*")); //no I18N

    String baseCols[] = {"LAYOUT_ID"};
    String refCols[] = {"LAYOUT_ID"};
    Join join = new Join("WebApplication", "Layout", baseCols, baseCols, Join.INNER_JOIN); //no I18N
    selectQuery.addJoin(join);

    baseCols = new String[]{"LAYOUT_ID"}; //no I18N
    refCols = new String[]{"LAYOUT_ID"}; //no I18N
    join = new Join("Layout", "Tab_Layout", baseCols, refCols, Join.INNER_JOIN); //no I18N
    selectQuery.addJoin(join);

    baseCols = new String[]{"PAGE_ID"}; //no I18N
    refCols = new String[]{"PAGE_ID"}; //no I18N
    join = new Join("Tab_Layout", "Application_Page", baseCols, refCols, Join.INNER_JOIN); //no I18N
    selectQuery.addJoin(join);

    baseCols = new String[]{"PAGE_ID"}; //no I18N
    refCols = new String[]{"PAGE_ID"}; //no I18N
    join = new Join("Application_Page", "Page_Component", baseCols, refCols, Join.INNER_JOIN); //no I18N
    selectQuery.addJoin(join);

    selectQuery.setCriteria(new Criteria(new Column("Page_Component", "PAGE_COMPONENT_ID"), pageCompID, QueryConstants.EQUAL)); //no I18N

    // Runs through the cached persistence layer, like the other queries in this class.
    DataObject dobj = AppCreatorUtil.getCachedPer().get(selectQuery);
    return dobj.getRow("WebApplication"); //no I18N
  }
	//This method returns the Form Components which refer a superdo table with path containing table alias
	public static Set<Long> getAliasFormCompIDs(DataObject formDO) throws DataAccessException, MetaDataException{
		Row formRow = formDO.getRow("FORM_COMPONENT_ID");
		Long formID = (Long)formRow.get("FORM_ID");
		// Joins Form_To_SuperDO, Paths_In_SuperDO, Path_Definition, Rename_Table_In_Path and
		// Tables_In_Path for this form, selecting only Rename_Table_In_Path columns, so the result
		// holds the renamed tables along the form's paths.
		SelectQuery sq = new SelectQueryImpl(new Table("Form_To_SuperDO"));
		sq.addSelectColumn(new Column("Rename_Table_In_Path","*"));
		Criteria ct = new Criteria(new Column("Form_To_SuperDO","FORM_ID"),formID,QueryConstants.EQUAL);
		sq.setCriteria(ct);
		String[] baseCol = {"NVIEW_ID"};
		String[] refCol = {"NVIEW_ID"};
		Join join = new Join("Form_To_SuperDO","Paths_In_SuperDO",baseCol,refCol,Join.INNER_JOIN);
		sq.addJoin(join);
		baseCol = new String[] {"PATH_ID"};
		refCol = new String[] {"PATH_ID"};
		join = new Join("Paths_In_SuperDO","Path_Definition",baseCol,refCol,Join.INNER_JOIN);
		sq.addJoin(join);
		baseCol = new String[] {"PATH_ID"};
		refCol = new String[] {"PATH_ID"};
		join = new Join("Path_Definition","Rename_Table_In_Path",baseCol,refCol,Join.INNER_JOIN);
		sq.addJoin(join);
		baseCol = new String[] {"TABLE_ALIAS_ID"};
		refCol = new String[] {"TABLE_ALIAS_ID"};
		join = new Join("Rename_Table_In_Path","Tables_In_Path",baseCol,refCol,Join.INNER_JOIN);
		sq.addJoin(join);
		DataObject dataObj = AppCreatorUtil.getCachedPer().get(sq);
		Criteria relTableCr = new Criteria(new Column("Rename_Table_In_Path","SEQUENCE_ID"),1,QueryConstants.EQUAL);
		dataObj.getRows("Rename_Table_In_Path",relTableCr);
		Set<String> relTables = new HashSet<String>();
		// Collects TABLE_NAME of each fetched Rename_Table_In_Path row into a set for fast
		// membership tests.
		Iterator<Row> iter = dataObj.getRows("Rename_Table_In_Path");
		while(iter.hasNext()){
			relTables.add((String)iter.next().get("TABLE_NAME"));
		}
		Set<Long> aliasComps = new HashSet<Long>();
		Iterator <Row> iter1 = formDO.getRows("Form_Select_Option");
		while(iter1.hasNext()){
			Row formSelOptRow = iter1.next();
			// A select-option component counts as aliased when its relation table is one of those
			// renamed tables.
			if(relTables.contains((String)formSelOptRow.get("TABLE_NAME"))){
				aliasComps.add((Long)formSelOptRow.get("FORM_COMPONENT_ID"));
			}
		}
		return aliasComps;
	}
	/**
	 * Finds data events touched by the given form components in two ways: schedules whose DATE or
	 * LAPSE_TIME_FIELD is one of the ids, reached through the scheduler sequence and component
	 * tables, and form events whose criteria mention the ids.
	 */
	public static Set<Long> getAffectedScheduleEventID(Set<Long> formCompIDs)throws DataAccessException{
		Set<Long> eventIDs = new HashSet<Long>();
		SelectQuery query = new SelectQueryImpl(new Table("ZC_Scheduler_CDate"));
		Criteria cr1 = new Criteria(new Column("ZC_Scheduler_CDate", "DATE"), formCompIDs.toArray(), QueryConstants.IN);
		Criteria cr2 = new Criteria(new Column("ZC_Scheduler_CDate", "LAPSE_TIME_FIELD"), formCompIDs.toArray(), QueryConstants.IN);
		// A scheduler date row matches if either its DATE or its LAPSE_TIME_FIELD column holds one
		// of the ids.
		query.setCriteria(cr1.or(cr2));
		Table baseTable = new Table("ZC_Scheduler_CDate");
		Table refTable = new Table("ZC_Scheduler_Comp_SeqNo");
		String[] baseCols = { "COMPONENT_ID", "SEQNO_OPERATOR" };
		String[] refCols = { "COMPONENT_ID", "SEQNO_OPERATOR" };
		// Two-column join, so a date row links only to the sequence row with the same COMPONENT_ID
		// and SEQNO_OPERATOR.
		Join join = new Join(baseTable, refTable, baseCols, refCols,Join.INNER_JOIN);
		query.addJoin(join);
		baseTable = new Table("ZC_Scheduler_Comp_SeqNo");
		refTable = new Table("ZC_Scheduler_Components");
		baseCols = new String[] { "COMPONENT_ID" };
		refCols = new String[] { "COMPONENT_ID" };
		join = new Join(baseTable, refTable, baseCols, refCols,Join.INNER_JOIN);
		query.addJoin(join);
		// Only scheduler component columns are selected; their COMPONENT_ID values are then
		// matched against ZC_Data_Event.
		query.addSelectColumn(new Column("ZC_Scheduler_Components", "*"));
		DataObject dataObject = AppCreatorUtil.getCachedPer().get(query);
		List<Long> componentIDList = new ArrayList<Long>();
		Iterator<Row> iter = dataObject.getRows("ZC_Scheduler_Components");
		while (iter.hasNext()) {
			componentIDList.add(((Long) iter.next().get("COMPONENT_ID")));
		}		
		// Skipped when no scheduler component matched, so no IN criterion is built from an empty
		// list.
		if(componentIDList.size() > 0){
			query = new SelectQueryImpl(new Table("ZC_Data_Event"));
			query.addSelectColumn(new Column("ZC_Data_Event", "DEVENT_ID"));

			Criteria comCr1 = new Criteria(new Column("ZC_Data_Event", "START_DATE"), componentIDList.toArray(),QueryConstants.IN);
			Criteria comCr2 = new Criteria(new Column("ZC_Data_Event", "END_DATE"), componentIDList.toArray(),QueryConstants.IN);
			Criteria comCr3 = new Criteria(new Column("ZC_Data_Event", "IS_RECURRING"), componentIDList.toArray(),QueryConstants.IN);
			// An event qualifies if START_DATE, END_DATE or IS_RECURRING holds any of the
			// component ids.
			query.setCriteria(comCr1.or(comCr2).or(comCr3));
			DataObject zcDataEventDO = AppCreatorUtil.getCachedPer().get(query);
			Iterator<Row> iter1 = zcDataEventDO.getRows("ZC_Data_Event");
			while (iter1.hasNext()) {
				eventIDs.add(((Long) iter1.next().get("DEVENT_ID")));
			}
		}
		// Guards the criteria lookup so no IN criterion is built from an empty id set.
		if(formCompIDs.size() > 0)
		{
			query = new SelectQueryImpl(new Table("Criteria_Components"));
			query.addSelectColumn(new Column(null, "*"));
			Criteria critComp=new Criteria(new Column("Criteria_Components", "FORM_COMPONENT_ID"), formCompIDs.toArray(),QueryConstants.IN);
			query.setCriteria(critComp);
			baseTable = new Table("Criteria_Components");
			refTable = new Table("ZC_Form_Event");
			baseCols = new String[] { "BOOLEAN_EXPRESSION_ID" };
			// BOOLEAN_EXPRESSION_ID is matched to ZC_Form_Event.CRITERIA_EXPRESSION_ID, linking
			// each criteria component to the form events that use that expression.
			refCols = new String[] { "CRITERIA_EXPRESSION_ID" };
			join = new Join(baseTable, refTable, baseCols, refCols, Join.INNER_JOIN);
			query.addJoin(join);
			DataObject zcFormEventDO = AppCreatorUtil.getCachedPer().get(query);
			Iterator zcFormEventIter = zcFormEventDO.getRows("ZC_Form_Event");
			while (zcFormEventIter.hasNext()) {
				Row zcFormEventRow = (Row) zcFormEventIter.next();
				Long eventId = (Long) zcFormEventRow.get("DEVENT_ID");
				if (!(eventIDs.contains(eventId))) {
					eventIDs.add(eventId);
				}
			}
		}	
	return eventIDs;
	}
	
	/**
	 * Returns the formula fields of formID whose script workflow is one of the workflows referring
	 * to formCompID; empty when the field belongs to another form or no workflow refers to it.
	 */
	public static Set<Long> getAffectedFormScriptFieldID(Long formID,Long formCompID) throws MissingMetaObjectException,Exception{
		Set<Long> formCompIDs = new HashSet<Long>();
		ZCFormField zcFormField = MetaManagerBeanImpl.getInstance().getFormField(formCompID);
		if(!formID.equals(zcFormField.getFormId())){
			return formCompIDs;
		}
		Set<Long> workFlowIds = zcFormField.getReferingWorkflowIDs();
		if(workFlowIds.isEmpty()){
			return formCompIDs;
		}
		ZCForm zcForm = MetaManagerBeanImpl.getInstance().getForm(formID);
		Iterator<ZCFormField> formulaFields = zcForm.getFormulaFields();
		while(formulaFields.hasNext()){
			ZCFormField formulaField = formulaFields.next();
			Long scriptFieldId = formulaField.getFormComponentId();
			// Formula fields without a script entity are skipped before their workflow id is read.
			if(formulaField.getFormScripFieldEntity()!= null && workFlowIds.contains(formulaField.getFormScripFieldEntity().getWorkflowId())){
				formCompIDs.add(scriptFieldId);
			}
		}
		return formCompIDs;
	}
	/**
	 * Returns field ids related to the given components: the DATE and LAPSE_TIME_FIELD values of
	 * matching scheduler rows, plus given components that appear in a form event workflow's
	 * criteria file.
	 */
	public static Set<Long> getAffectedFormFieldID(Set<Long> formCompIDs) throws DataAccessException{
		
		SelectQuery query = new SelectQueryImpl(new Table("ZC_Scheduler_CDate"));
		query.addSelectColumn(new Column(null, "*"));
		Criteria cr1 = new Criteria(new Column("ZC_Scheduler_CDate", "DATE"), formCompIDs.toArray(), QueryConstants.IN);
		Criteria cr2 = new Criteria(new Column("ZC_Scheduler_CDate", "LAPSE_TIME_FIELD"), formCompIDs.toArray(), QueryConstants.IN);
		query.setCriteria(cr1.or(cr2));
		DataObject dataObject = AppCreatorUtil.getCachedPer().get(query);
		Set<Long> fcList = new HashSet<Long>();
		Row cdateRow = null;
		Iterator<Row> cdateItr = dataObject.getRows("ZC_Scheduler_CDate");
		while (cdateItr.hasNext()) {
			cdateRow = cdateItr.next();
			// Both columns are added even when only one matched, so the result can hold fields
			// outside formCompIDs, and a null column adds null to the set.
			fcList.add((Long) cdateRow.get("DATE"));
			fcList.add((Long) cdateRow.get("LAPSE_TIME_FIELD"));
		}

		query = new SelectQueryImpl(new Table("WF_In_File_ModuleComp"));
		query.addSelectColumn(new Column(null, "*"));
		Criteria cri = new Criteria(new Column("WF_In_File_ModuleComp", "MODULE_COMPONENT_ID"), formCompIDs.toArray(), QueryConstants.IN);
		// Inner join keeps only module-component rows whose FILE_ID is a CRITERIA_FILE_ID of some
		// Form_Event_Workflow.
		Join wfCompJoin = new Join(new Table("WF_In_File_ModuleComp"), new Table("Form_Event_Workflow"), new String[] { "FILE_ID" }, new String[] { "CRITERIA_FILE_ID" },Join.INNER_JOIN);
		query.setCriteria(cri);
		query.addJoin(wfCompJoin);

		DataObject zcFormEventDO = AppCreatorUtil.getCachedPer().get(query);
		Iterator zcFormEventIter = zcFormEventDO.getRows("WF_In_File_ModuleComp");
		while (zcFormEventIter.hasNext()) {
			Row zcFormEventRow = (Row) zcFormEventIter.next();
			// By the criteria this id is one of formCompIDs, so this adds given components that
			// are used in workflow criteria.
			Long componentID = (Long) zcFormEventRow.get("MODULE_COMPONENT_ID");
			if (!(fcList.contains(componentID))) {
				fcList.add(componentID);
			}
		}

		// Logs the whole result set at INFO on every call.
		out.log(Level.INFO,":::fcList:::" + fcList);
	return fcList;
}

	/**
	 * Not cached here; each call asks BusinessUtil for the emailDataDomain rebrand value.
	 */
	public static String getEmailDataDomain() {
		return BusinessUtil.getRebrandValForKey("emailDataDomain");
	}
    
}
