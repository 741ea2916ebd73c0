package com.adventnet.appcreator.util;
import com.adventnet.appcreator.security.AppCreatorAuthUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.util.QueryUtil;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.WritableDataObject;
import com.adventnet.workengine.configuration.WorkFlowStructure;
import com.adventnet.workengine.util.WorkEngineUtil;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

// Persistence helper methods: column names, view components, view and form metadata,
// and form fields, read through the cached persistence wrapper.
public class PersistenceUtil {
	
	private static Logger out = Logger.getLogger(PersistenceUtil.class.getName());
	
	public static  String getColumnName(Long formCompID) throws DataAccessException {
		SelectQuery sq = new SelectQueryImpl(new Table("Form_Component"));
		Column cc = new Column(null , "*");
		sq.addSelectColumn(cc);
		Join join3 = new Join("Form_Component","Form_Select",new String[]{"FORM_COMPONENT_ID"},new String[]{"FORM_COMPONENT_ID"},1);
		sq.addJoin(join3);
		Join join4 = new Join("Form_Select","Form_Select_Option",new String[]{"FORM_COMPONENT_ID"},new String[]{"FORM_COMPONENT_ID"},1);
		sq.addJoin(join4);
		Criteria ct = new Criteria(new Column ("Form_Component","FORM_COMPONENT_ID"), formCompID,0);
		sq.setCriteria(ct);
		DataObject theResult = CachedPersistenceWrapper.get(sq);
		String colName = null;
		// If the component has a select option, its column name comes from the referenced
		// component rather than from the component itself.
		if(theResult.containsTable("Form_Select_Option"))
		{
			Long refCmpId = (Long) theResult.getRow("Form_Select_Option").get("REF_FORM_COMPONENT_ID");
			SelectQuery refsq = new SelectQueryImpl(new Table("Form_Component"));
			Column refcc = new Column(null , "*");
			refsq.addSelectColumn(refcc);
			Criteria refct = new Criteria(new Column ("Form_Component","FORM_COMPONENT_ID"), refCmpId,0);
			refsq.setCriteria(refct);
			DataObject reftheResult = CachedPersistenceWrapper.get(refsq);
			colName = (String) reftheResult.getRow("Form_Component").get("COLUMN_NAME");
		}
		else
		{
			// The caller must pass an existing component ID; the row is read without a null check.
			colName = (String) theResult.getRow("Form_Component").get("COLUMN_NAME");
		}
		return colName;
	}
	
	public static  DataObject getViewComponents(List viewIDList, boolean editMode, String loginName) throws DataAccessException  {
		DataObject returnDOB = DataAccess.constructDataObject();
		// For a null or empty list, an empty object is returned before any user-view lookup.
		if(viewIDList == null || viewIDList.size() <= 0 )
		{
			return returnDOB;
		}
		DataObject viewDetails = getViewPersonality(viewIDList);
		returnDOB.merge(viewDetails);
		if(editMode)
		{
			// In edit mode only, the form component headers for the subview components are merged
			// in.
			List critIDList  = new ArrayList();
			Iterator its = viewDetails.getRows("SubView_Components");
			while(its.hasNext())
			{
				Row viewCompRow = (Row)its.next();
				Long formComponentID = (Long)viewCompRow.get("FORM_COMPONENT_ID" );
				critIDList.add(formComponentID);
			}
			DataObject tempObject = PersistenceUtil.getFormComponentHeaders(critIDList);
			returnDOB.merge(tempObject);
			
			//get criteria details
			int size = (int)viewDetails.size("View_To_Criteria");
			// A size of -1 is treated as zero so that a missing criteria table does not make the
			// array size negative or wrong.
			if(size == -1)
			{
				size=0;
			}
			int basesize = (int)viewDetails.size("View_To_BaseCriteria");
			if(basesize == -1)
			{
				basesize = 0;
			}
			size += basesize;
			Long[] expressionIDs = null;
			if(size>0)
			{
				// The array holds the View_To_Criteria IDs first, then the View_To_BaseCriteria
				// IDs. For example, 2 criteria and 1 base criterion give a length of 3 with the
				// base ID at index 2.
				expressionIDs = new Long[size];
				int i = 0;
				Iterator it = viewDetails.getRows("View_To_Criteria");
				while(it.hasNext())
				{
					Row viewRow = (Row) it.next();
					if(viewRow!=null)
					{
						Long criteriaID = (Long) viewRow.get("CRITERIA_EXPRESSION_ID");
						expressionIDs[i] = criteriaID;
						i++;
					}
				}
				Iterator it1 = viewDetails.getRows("View_To_BaseCriteria");
				while(it1.hasNext())
				{
					Row viewRow = (Row) it1.next();
					if(viewRow!=null)
					{
						Long criteriaID = (Long) viewRow.get("CRITERIA_EXPRESSION_ID");
						expressionIDs[i] = criteriaID;
						i++;
					}
				}
			}
		
			try
			{
				if(expressionIDs!= null && expressionIDs.length > 0)
				{
					WorkFlowStructure wfc = (WorkFlowStructure) WorkEngineUtil.loadExpression(expressionIDs);
					DataObject expressionDO = wfc.mergeAll();
					returnDOB.merge(expressionDO);
				}	
			}
			catch(Exception io)
			{
				out.log(Level.SEVERE,"Exception",io);
			}
		}
		Long userID = null;
		if(loginName!=null)
		{
			userID = AppCreatorAuthUtil.getUserID(loginName);
		}
		// A null login name, or one with no user ID, falls back to the public user, so the
		// user-view rows always come from one user.
		if(userID ==null)
		{
			userID = AppCreatorAuthUtil.getPublicUserID();
		}
		Criteria ct = new Criteria(new Column ("User_View_Comps","USER_ID"), userID,0);
		ct = ct.and(new Criteria(new Column ("User_View_Comps","VIEW_ID"), AppCreatorUtil.getPrimitiveLongArray(viewIDList),8));
		
		DataObject userView = null;
			userView = AppCreatorUtil.getPersistence().get("User_View_Comps",ct);
	
		returnDOB.merge(userView);
		return returnDOB;
	}
	
	public static  DataObject getViews(Long viewID) throws DataAccessException {
		
		SelectQuery viewQuery = new SelectQueryImpl(new Table("View_Details"));
		Column cc = new Column("View_Details" , "*");
		Criteria cct = new Criteria(new Column ("View_Details","VIEW_ID"), viewID,0);
		viewQuery.addSelectColumn(cc);
		viewQuery.setCriteria(cct);
		
		DataObject theResult = CachedPersistenceWrapper.get(viewQuery);
		
		
		// Uses the view's row to find its stored query; the view must exist, because the row is
		// not null-checked.
		Row firstRow = (Row)theResult.getRow("View_Details");
		Long queryID = (Long)firstRow.get("QUERY_ID");
		
		// The data returned comes from the view's stored query, not from View_Details itself.
		SelectQuery query = QueryUtil.getSelectQuery(queryID);
		DataObject returnDOB = CachedPersistenceWrapper.get(query);
		return returnDOB;
	}
	
	public static  DataObject getView(Long selectQueryID) throws DataAccessException {
		
		// Unlike getViews, this takes the query ID directly, with no View_Details lookup.
		SelectQuery query = QueryUtil.getSelectQuery(selectQueryID);
		DataObject returnDOB = CachedPersistenceWrapper.get(query);
		return returnDOB;
	}
	
	public static DataObject mergeMetaData(DataObject returnDOB) throws DataAccessException
	{
		// By default, relationship tables are included.
		return mergeMetaData(returnDOB,true);
	}
	
	public static  DataObject mergeMetaData(DataObject returnDOB, boolean addRelationshipTables) throws DataAccessException {

		DataObject finalObject = DataAccess.constructDataObject();
		
		List s = new ArrayList();
		List s1 = new ArrayList();
		Iterator its = returnDOB.getRows("Form_Select");
		while(its.hasNext())
		{
			Row theRow = (Row)its.next();
			int type = ((Integer)theRow.get("SELECT_TYPE")).intValue();
			// only select types 1, 4 and 5 are merged; type 1 is always taken
			if(type == 1 || type == 4 || type == 5 )
			{
				Object retObj = returnDOB.getRow("Form_Select_Option",theRow);
				// Select rows with no matching option row are skipped.
				if(retObj != null)
				{
					// Type 1 options are always kept; types 4 and 5 are kept only when
					// relationship tables are requested.
					if(type == 1 || addRelationshipTables){
						s.add(retObj);
						}
				}
			}
			
		}
		mergeMetaDataForUserDefinedList(finalObject, s, addRelationshipTables);
		mergeMetaDataForImportList(finalObject, s1);

		return finalObject;
	}

	private static void mergeMetaDataForUserDefinedList ( DataObject finalObject, List s, boolean addRelationshipTables) throws DataAccessException {
	
		List tableNameList = new ArrayList();
		List refFormCompIdList = new ArrayList();
		// Does nothing for an empty option list.
		if(s.size()>0)
		{
			Iterator iks = s.iterator();
			List newList  = new ArrayList();
			
			while(iks.hasNext())
			{	
				Row selectOptionRow = (Row)iks.next();
				String tableName = (String) selectOptionRow.get("TABLE_NAME");
				// Option table names are collected only when relationship tables are requested;
				// referenced table names are always added below.
				if(addRelationshipTables)
					tableNameList.add(tableName);

				//Referenced form component, used below to find the referenced table
				Long refFormComponentID = (Long) selectOptionRow.get("REF_FORM_COMPONENT_ID");
				refFormCompIdList.add(refFormComponentID);

				newList.add((Long)selectOptionRow.get("FORM_COMPONENT_ID"));
			}

				SelectQuery selectQuery = new SelectQueryImpl(new Table("Page_Component"));
				selectQuery.addSelectColumn(new Column(null, "*"));
				
				String[] baseTableColumn3 = {"PAGE_COMPONENT_ID"};
				String[] referencedTableColumn3 = {"FORM_ID"};
				// A page component's ID is joined to a form ID here, so a form page component and
				// its form share the same ID value; getFormFields relies on the same link.
				Join join3 = new Join("Page_Component","Form",baseTableColumn3,referencedTableColumn3, 2);
				selectQuery.addJoin(join3);		

				String[] baseTableColumn4 = {"FORM_ID"};
				String[] referencedTableColumn4 = {"FORM_ID"};
				Join join4 = new Join("Form","Form_Component",baseTableColumn4,referencedTableColumn4, 2);
				selectQuery.addJoin(join4);		

				Criteria ct = new Criteria(new Column("Form_Component","FORM_COMPONENT_ID"), AppCreatorUtil.getPrimitiveLongArray(refFormCompIdList), 8);
				selectQuery.setCriteria(ct);
				DataObject resultantObject = CachedPersistenceWrapper.get(selectQuery);
				finalObject.merge(resultantObject);


				List formIDList = new ArrayList();
				Iterator k = resultantObject.getRows("Form");
				while(k.hasNext())
				{
					Row ig = (Row)k.next();
					formIDList.add(ig.get("FORM_ID"));
				}

			//Get Form components of referenced table usingFormId
				SelectQuery selectQuery2 = new SelectQueryImpl(new Table("Form_Component"));
				selectQuery2.addSelectColumn(new Column("Form_Component", "*"));
				Criteria cts = new Criteria(new Column("Form_Component","FORM_ID"),AppCreatorUtil.getPrimitiveLongArray(formIDList), 8);
				selectQuery2.setCriteria(cts);

				DataObject resultantObject1 = CachedPersistenceWrapper.get(selectQuery2);
				finalObject.merge(resultantObject1);

			//Get Referenced Table name
				Iterator it = refFormCompIdList.iterator();
				while(it.hasNext())
				{
					Long refFormCompId = (Long)it.next();
					// Each referenced component and its form must be present in resultantObject;
					// the rows are dereferenced without a null check.
					Row r = resultantObject.getRow("Form_Component", new Criteria(new Column("Form_Component", "FORM_COMPONENT_ID"), refFormCompId, 0));
					Row r1 = resultantObject.getRow("Form", new Criteria(new Column("Form", "FORM_ID"), r.get("FORM_ID"), 0));
					tableNameList.add(r1.get("TABLE_NAME"));

				}

				int i = 4;
		}
	}

	private static void mergeMetaDataForImportList ( DataObject finalObject, List s1) throws DataAccessException {
	
		List tableNameList = new ArrayList();
		if(s1.size()>0)
		{
			Iterator iks = s1.iterator();
			List newList  = new ArrayList();
			
			while(iks.hasNext())
			{	
				Row selectOptionRow = (Row)iks.next();
				String tableName = (String) selectOptionRow.get("TABLE_NAME");
				tableNameList.add(tableName);

				Long refFormComponentID = (Long) selectOptionRow.get("REF_FORM_COMPONENT_ID");
				String theTableName = TableGenerationUtil.getTableNameForFormComponent(refFormComponentID);
				tableNameList.add(theTableName);
				

				newList.add((Long)selectOptionRow.get("FORM_COMPONENT_ID"));
			}

			// Joins each select to its option, the referenced component and that component's form
			// in one query.
			SelectQuery selectQuery = new SelectQueryImpl(new Table("Form_Select"));
			selectQuery.addSelectColumn(new Column(null, "*"));
			
			String[] baseTableColumns = {"FORM_COMPONENT_ID"};
			String[] referencedTableColumns = {"FORM_COMPONENT_ID"};
			Join join = new Join("Form_Select","Form_Select_Option", baseTableColumns, referencedTableColumns,2);
			selectQuery.addJoin(join);

			String[] baseTableColumns1 = {"REF_FORM_COMPONENT_ID"};
			String[] referencedTableColumns1 = {"FORM_COMPONENT_ID"};
			Join join1 = new Join("Form_Select_Option","Form_Component", baseTableColumns1, referencedTableColumns1,2);
			selectQuery.addJoin(join1);

			String[] baseTableColumns2 = {"FORM_ID"};
			String[] referencedTableColumns2 = {"FORM_ID"};
			Join join2 = new Join("Form_Component","Form", baseTableColumns2, referencedTableColumns2,2);
			selectQuery.addJoin(join2);

			Criteria ct = new Criteria(new Column("Form_Select","FORM_COMPONENT_ID"), AppCreatorUtil.getPrimitiveLongArray(newList), 8);
			selectQuery.setCriteria(ct);
			DataObject resultantObject = CachedPersistenceWrapper.get(selectQuery);
			finalObject.merge(resultantObject);

		}
	}

	public static DataObject getFormMetaDataForSelect(List fcIDList) throws DataAccessException
	{
		SelectQuery query = new SelectQueryImpl(new Table("Form_Select_Option"));
		query.addSelectColumn(new Column(null, "*"));
		String[] formIDs = {"FORM_ID"};
		String[] fcIDs = {"FORM_ID"};
		String [] formCompIDs = {"REF_FORM_COMPONENT_ID"};
		String[] refFormCompIDs = {"FORM_COMPONENT_ID"};
		// Follows each option to its referenced component and that component's form.
		Join jn1 = new Join("Form_Select_Option", "Form_Component",
				formCompIDs, refFormCompIDs, 1);
		Join jn = new Join("Form_Component", "Form", fcIDs, formIDs,
				1);
		query.addJoin(jn1);
		query.addJoin(jn);

				
		Criteria ct = new Criteria(new Column(
				"Form_Select_Option", "FORM_COMPONENT_ID"), AppCreatorUtil.getPrimitiveLongArray(fcIDList), 8);
		query.setCriteria(ct);
		// Read through the cached persistence from AppCreatorUtil rather than
		// CachedPersistenceWrapper.
		DataObject toReturn = AppCreatorUtil.getCachedPer().get(query);
		return toReturn;
	}
	
	
	public static DataObject getFormMetaDataForNumberField(List fcIDList) throws DataAccessException
	{
		 SelectQuery query = new SelectQueryImpl(new Table("Form_Number_Field"));
		 query.addSelectColumn(new Column("Form_Number_Field", "*"));		
		Criteria ct = new Criteria(new Column(
				"Form_Number_Field", "FORM_COMPONENT_ID"), AppCreatorUtil.getPrimitiveLongArray(fcIDList), 8);
		query.setCriteria(ct);
		DataObject toReturn = AppCreatorUtil.getCachedPer().get(query);
		return toReturn;
	}
	
	
	public static DataObject getFormMetaData(Long appid, boolean editMode) throws DataAccessException 
	{
		DataObject formComponentDetails = getFormComponentHeaders(appid,false);

	DataObject formCompDetails = DataAccess.constructDataObject();
	List s = new ArrayList();
	List cidList = new ArrayList();
	List formulaList = new ArrayList();
     // Outside edit mode no component rows are copied and all three ID lists stay empty, so the
     // select, number-field and formula lookups below run with empty lists.
     if(editMode) {
	Iterator its = formComponentDetails.getRows("Form_Component");
	while(its.hasNext())
	{
		Row nextRow = (Row)its.next();
		formCompDetails.addRow(nextRow);
		int compType = (int)((Integer)nextRow.get("COMPONENT_TYPE")).intValue();
		// component types 12/13 are select components, 5/6/7 number fields, 15 formulas
		if(compType == 12 || compType == 13 )
			s.add(nextRow.get("FORM_COMPONENT_ID"));
		else if(compType == 5 || compType == 6 || compType == 7)
				cidList.add(nextRow.get("FORM_COMPONENT_ID"));
		else if(compType == 15)
			formulaList.add(nextRow.get("FORM_COMPONENT_ID"));
	

	}
     }
     
	Iterator itss = formComponentDetails.getRows("Page_Component");
	while(itss.hasNext())
	{
		Row theRow = (Row)itss.next();
		Row theFormRow = (Row)formComponentDetails.getRow("Form",theRow);
		// A page component is kept only with its matching Form row, so pages without a form are
		// dropped.
		if(theFormRow!=null)
		{
			formCompDetails.addRow(theRow);
			formCompDetails.addRow(theFormRow);
		}
	}
	
	DataObject toReturn = getFormMetaDataForSelect(s);	
	DataObject toReturn1 = getFormMetaDataForNumberField(cidList);
	formCompDetails.merge(toReturn);
	formCompDetails.merge(toReturn1);
	
	SelectQuery query = new SelectQueryImpl(new Table("Form_Script_Field"));
	 query.addSelectColumn(new Column(null, "*"));		
	Criteria ct = new Criteria(new Column("Form_Script_Field", "FORM_COMPONENT_ID"), AppCreatorUtil.getPrimitiveLongArray(formulaList), 8);
	query.setCriteria(ct);
	DataObject formulaDetails = AppCreatorUtil.getCachedPer().get(query);	
	
	SelectQuery query1 = new SelectQueryImpl(new Table("Form_Select"));
	query1.addSelectColumn(new Column(null, "*"));			
	// This query has no criteria, so every Form_Select row is loaded, not just those of this
	// application.
	DataObject formSelect = AppCreatorUtil.getCachedPer().get(query1);
	
	formCompDetails.merge(formulaDetails);
	formCompDetails.merge(formSelect);
	
	
	return formCompDetails;
    }
	
	public static DataObject getFormMetaDataForPage(Long appid) throws DataAccessException 
	{
		

		// Unlike getFormMetaData, all component rows are always copied here, whatever the mode.
		DataObject formComponentDetails = getFormComponentHeaders(appid,true);
		WritableDataObject formCompDetails = (WritableDataObject) DataAccess.constructDataObject();
		Iterator its = formComponentDetails.getRows("Form_Component");
		while(its.hasNext())
		{
			Row nextRow = (Row)its.next();			
			formCompDetails.addRow(nextRow);
		}
		
		
		Iterator itss = formComponentDetails.getRows("Page_Component");
		while(itss.hasNext())
		{			
			Row theRow = (Row)itss.next();
			Row theFormRow = (Row)formComponentDetails.getRow("Form",theRow);
			if(theFormRow!=null)
			{
				formCompDetails.addRow(theRow);
				formCompDetails.addRow(theFormRow);
			}
		}
		// Clears the recorded operations so the rows copied in here are not left as pending
		// changes on the returned object.
		formCompDetails.clearOperations();
		return formCompDetails;

	}
	
	
	public static DataObject getFormFields(Long appid) throws DataAccessException 
	{
		 SelectQuery sq = new SelectQueryImpl(new Table("WebApplication"));
		 Column  c = new Column(null,"*");
		 sq.addSelectColumn(c);
		 String [] baseTableColumns = {"LAYOUT_ID"};
		 String [] refTableColumns = {"LAYOUT_ID"};
		 // The join chain runs from the application through its layout, tabs, pages and page
		 // components down to each form's components.
		 Join j = new Join("WebApplication","Layout",baseTableColumns,refTableColumns,2);
		 sq.addJoin(j);
		 baseTableColumns = new String[]{"LAYOUT_ID"};
		 refTableColumns = new String[]{"LAYOUT_ID"};
		 j = new Join ("Layout","Tab_Layout",baseTableColumns,refTableColumns,2);
		 sq.addJoin(j);
		 baseTableColumns = new String[]{"PAGE_ID"};
		 refTableColumns = new String[]{"PAGE_ID"};
		 j = new Join ("Tab_Layout","Application_Page",baseTableColumns,refTableColumns,2);
		 sq.addJoin(j);
		 baseTableColumns = new String[]{"PAGE_ID"};
		 refTableColumns = new String[]{"PAGE_ID"};
		 j = new Join ("Application_Page","Page_Component",baseTableColumns,refTableColumns,2);
		 sq.addJoin(j);
		 baseTableColumns = new String[]{"PAGE_COMPONENT_ID"};
		 refTableColumns = new String[]{"FORM_ID"};
		 j = new Join ("Page_Component","Form",baseTableColumns,refTableColumns,2);
		 sq.addJoin(j);
		 baseTableColumns = new String[]{"FORM_ID"};
		 refTableColumns = new String[]{"FORM_ID"};
		 j = new Join ("Form","Form_Component",baseTableColumns,refTableColumns,2);
		 sq.addJoin(j);	
		 // exclude component types 12, 13, 3 and 9
		 Criteria ct = new Criteria(new Column("WebApplication" , "APPLICATION_ID"),appid,0);
		 ct = ct.and(new Criteria(new Column("Form_Component" , "COMPONENT_TYPE"),Integer.valueOf(12),1));
		 ct = ct.and(new Criteria(new Column("Form_Component" , "COMPONENT_TYPE"),Integer.valueOf(13),1));
		 ct = ct.and(new Criteria(new Column("Form_Component" , "COMPONENT_TYPE"),Integer.valueOf(3),1));
		 ct = ct.and(new Criteria(new Column("Form_Component" , "COMPONENT_TYPE"),Integer.valueOf(9),1));
		 
		 sq.setCriteria(ct);
		
		 DataObject interResult = CachedPersistenceWrapper.get(sq);
		 
		 
		 // Only the Form_Component and Page_Component rows are returned; the application, layout
		 // and form rows are dropped.
		 DataObject newDetails = DataAccess.constructDataObject();
		 Iterator it = interResult.getRows("Form_Component");
		 while(it.hasNext())
		 {
			Row selectRow = (Row)it.next();
			newDetails.addRow(selectRow);
		 }
		 Iterator it1 = interResult.getRows("Page_Component");
		 while(it1.hasNext())
		 {
			 Row formRow = (Row)it1.next();
			 newDetails.addRow(formRow);
		 }		
		 return newDetails;
	}
	
	
}
