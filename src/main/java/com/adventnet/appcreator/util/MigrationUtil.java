/*
 * Performs schema and metadata chores for the application builder's data store: it drops
 * TableDetails tables that no Form or Form_Select_Option row names, adds audit columns to form
 * tables, edits ConstituentTable rows of a personality, and builds AlterTableQuery objects from
 * column and foreign-key definitions. clearTables relies on getUnwantedTables and dropTables
 * working as a pair, with dropTables shrinking the shared list on every pass. copyTable and
 * executeQuery both open their own RelationalAPI connection and pass their SQL through
 * getDBSpecificSQL before running it. All members are static; the logger is the only shared state.
 */
package com.adventnet.appcreator.util;

import com.adventnet.db.api.RelationalAPI;
import com.adventnet.db.persistence.metadata.ColumnDefinition;
import com.adventnet.db.persistence.metadata.ForeignKeyColumnDefinition;
import com.adventnet.db.persistence.metadata.ForeignKeyDefinition;
import com.adventnet.db.persistence.metadata.MetaDataException;
import com.adventnet.db.persistence.metadata.PrimaryKeyDefinition;
import com.adventnet.db.persistence.metadata.TableDefinition;
import com.adventnet.db.persistence.metadata.UniqueValueGeneration;
import com.adventnet.db.persistence.metadata.util.MetaDataUtil;
import com.adventnet.ds.query.AlterTableQuery;
import com.adventnet.ds.query.AlterTableQueryImpl;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.PersistenceInitializer;
import com.adventnet.persistence.Row;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

public class MigrationUtil{
   /**
    * Only lastModifiedMigration writes to this logger, when it reports a failure.
    */
   private static java.util.logging.Logger out = java.util.logging.Logger.getLogger(MigrationUtil.class.getName());
   /**
    * Returns the failure messages from the last pass only. Example: five unwanted tables, and the
    * first pass drops three (count goes from 5 to 2). If the second pass drops none, usize 2
    * equals count 2, and the two messages are returned. An empty list of unwanted tables returns
    * an empty list after one pass.
    */
   public static List clearTables() throws Exception {
      long time = System.currentTimeMillis();
          List dropTableList = getUnwantedTables();
          // count holds the size before the pass, so comparing it with the size after the pass
          // tells whether that pass dropped anything.
          int count = dropTableList.size();
		time = System.currentTimeMillis();
		   // retry until every table is dropped or a pass makes no progress
		   while(true){
		// dropTables removes dropped names from dropTableList and returns the failure messages
		List undropped = dropTables(dropTableList);
		int usize = dropTableList.size();
		if (usize == 0 ||  usize == count) return undropped;
		count = usize;
		   }
    }

 /**
  * Changes the caller's list in place, so the caller can see what remains. Each failure is
  * reported as "name : message". A null or empty list gives an empty result.
  */
 private static List dropTables(List dropTableList)
    {
        List<String> undropped=new ArrayList<String>();
        if (dropTableList !=null && dropTableList.size() > 0)
        {
            // The loop runs from the end because remove(i) shifts only later indices, and those
            // have already been visited. Since getUnwantedTables sorts by TABLE_ORDER, tables
            // later in that order are attempted first.
            for (int i= dropTableList.size()-1;i>=0;i--)
            {
                String tname=(String)dropTableList.get(i);
                try
                {
                    AppCreatorUtil.getPersistence().dropTable(tname);
                    // The name is removed only after dropTable succeeds. A failed name stays in
                    // the list for the next pass in clearTables.
                    dropTableList.remove(i);
                }
                catch(Exception exp)
                {
                     undropped.add(tname + " : " + exp.getMessage());
                }
            }
        }
        return undropped;
    }
    
    /**
     * The result is every TABLE_NAME in TableDetails for the app-creator id, sorted by
     * TABLE_ORDER, that is missing from the names collected out of Form and Form_Select_Option. It
     * reads through getCachedPer, not through getPersistence.
     */
    public static List getUnwantedTables() throws Exception
    {
    	Table table = new Table("TableDetails");
		SelectQueryImpl selectQuery = new SelectQueryImpl(table);
		selectQuery.addSelectColumn(new Column(null, "*"));
		selectQuery.addSortColumn(new SortColumn("TableDetails","TABLE_ORDER",true));
		Criteria crit1 =  new Criteria(new Column("TableDetails","APPL_ID"),AppCreatorUtil.getAppcreatorGenId(),0);
		selectQuery.setCriteria(crit1);	
		DataObject dObj1 =  AppCreatorUtil.getCachedPer().get(selectQuery);
		
		Iterator iter1 = dObj1.getRows("TableDetails");
		List dropTableList = new ArrayList();
		List tableDetailsTable = new ArrayList();
		while(iter1.hasNext())
		{
			Row tdRow = (Row)iter1.next();
			String tableName = (String)tdRow.get("TABLE_NAME");
			tableDetailsTable.add(tableName);
		}
		
		// No criteria are set, so a table named by a form of any application counts as referenced.
		Table table1 = new Table("Form");
		SelectQueryImpl selQry1 = new SelectQueryImpl(table1);
		selQry1.addSelectColumn(new Column(null, "*"));
		DataObject formObj =  AppCreatorUtil.getCachedPer().get(selQry1);
		
		Iterator iter2 = formObj.getRows("Form");
		List formTable = new ArrayList();
		while(iter2.hasNext())
		{
			Row tdRow = (Row)iter2.next();
			String tableName = (String)tdRow.get("TABLE_NAME");
			formTable.add(tableName);
		}
		
		
		
		// Select-option table names go into the same list, so they are kept too.
		Table table2 = new Table("Form_Select_Option");
		SelectQueryImpl selQry2 = new SelectQueryImpl(table2);
		selQry2.addSelectColumn(new Column(null, "*"));
		DataObject formSelObj =  AppCreatorUtil.getCachedPer().get(selQry2);
		
		Iterator iter3 = formSelObj.getRows("Form_Select_Option");
		while(iter3.hasNext())
		{
			Row tdRow = (Row)iter3.next();
			String tableName = (String)tdRow.get("TABLE_NAME");
			formTable.add(tableName);
		}
		
		// Each TableDetails name is checked against the combined list with contains. Example:
		// TableDetails {A, B, C}, Form {A}, Form_Select_Option {C} gives [B].
		int size = tableDetailsTable.size();
		for(int i=0;i<size;i++)
		{
			Object obj = tableDetailsTable.get(i);
			if(!formTable.contains(obj))
			{
				dropTableList.add(obj);
			}
		}
		
		return dropTableList;
    }
    
    
    /**
     * For each WebApplication joined with User_Applications, adds ADDED_USER, ADDED_TIME,
     * MODIFIED_USER and MODIFIED_TIME to every form table of that application. The columns default
     * to the application's user and its CREATION_DATE. It returns "success" or "failure". After an
     * exception the alterations already applied stay in place, and the remaining tables and
     * applications are skipped.
     */
    public static String lastModifiedMigration()
    {
    	String status = "";
    	// get the application id 
		Table table = new Table("WebApplication");
		SelectQueryImpl selectQuery = new SelectQueryImpl(table);
		selectQuery.addSelectColumn(new Column(null, "*"));
		
		String[] baseTableColumns =  {"APPLICATION_ID"};
		String[] referencedTableColumns = {"APPLICATION_ID"};
			
		Join join = new Join("WebApplication",  "User_Applications", baseTableColumns, referencedTableColumns, 2);
		selectQuery.addJoin(join);
				
		try
		{
			DataObject dObj1 =  AppCreatorUtil.getPersistence().get(selectQuery);
			Iterator iter1 = dObj1.getRows("WebApplication");
			while(iter1.hasNext())
			{
				Row row = (Row)iter1.next();
				Long appId = (Long)row.get("APPLICATION_ID");
				Timestamp time = (Timestamp)row.get("CREATION_DATE");
				// The matching User_Applications row is looked up in the same joined DataObject.
				// If none is found, userID stays null and null becomes the default of both user
				// columns.
				Row userAppRow = dObj1.getRow("User_Applications",new Criteria(new Column("User_Applications","APPLICATION_ID"),appId,0));
				Long userID = null;
				if(userAppRow != null)
				{
					userID = (Long)userAppRow.get("USER_ID");
				}
				
				
				List formIds = AppCreatorUtil.getFormIdsForAppId(appId);
				if(formIds.size() > 0)
				{
					for(int i=0;i<formIds.size();i++)
					{
						Long formId = (Long)formIds.get(i);
						Table table1 = new Table("Form");
						SelectQueryImpl selQry = new SelectQueryImpl(table1);
						selQry.addSelectColumn(new Column(null, "*"));
						Criteria crit1 =  new Criteria(new Column("Form","FORM_ID"),formId,0);
						selQry.setCriteria(crit1);
						DataObject dObj2 =  AppCreatorUtil.getPersistence().get(selQry);
						Iterator iter2 = dObj2.getRows("Form");
						while(iter2.hasNext())
						{
							Row formrow = (Row)iter2.next();
							String tableName = (String)formrow.get("TABLE_NAME").toString();
							
							// All four queries use operation type 1, the same type addColumn uses.
							// Each one is built before any of them is applied.
							AlterTableQuery alQuery1 = new AlterTableQueryImpl(tableName,"ADDED_USER",1);	
							alQuery1.setDataType("BIGINT");
							alQuery1.setDefaultValue(userID);
							
							AlterTableQuery alQuery2 = new AlterTableQueryImpl(tableName,"ADDED_TIME",1);	
							alQuery2.setDataType("DATETIME");
							alQuery2.setDefaultValue(time);
							
							AlterTableQuery alQuery3 = new AlterTableQueryImpl(tableName,"MODIFIED_USER",1);	
							alQuery3.setDataType("BIGINT");
							alQuery3.setDefaultValue(userID);
							
							AlterTableQuery alQuery4 = new AlterTableQueryImpl(tableName,"MODIFIED_TIME",1);	
							alQuery4.setDataType("DATETIME");
							alQuery4.setDefaultValue(time);
							
							// The queries are applied in order. If one throws, the rest for this
							// table are not run, and control jumps to the catch.
							AppCreatorUtil.getPersistence().alterTable(alQuery1);
							AppCreatorUtil.getPersistence().alterTable(alQuery2);
							AppCreatorUtil.getPersistence().alterTable(alQuery3);
							AppCreatorUtil.getPersistence().alterTable(alQuery4);
						}
					}
				
				}
			}
			
			status = "success";
			
		}
		catch(Exception exp)
		{
			out.log(Level.SEVERE,"Exception",exp);
			status = "failure";
		}
		
		return status;
    }
    
    /**
     * First it finds the TABLE_ID and CONSTRAINT_ID for the named table and foreign key by joining
     * TableDetails to ConstraintDefinition. It then finds the ConstituentTable row of the named
     * personality that has those two ids, sets TABLEINDEX on it, and saves the change with update.
     * Each lookup must return a row, because the results are dereferenced directly.
     */
    public static void updateTableIndexInPersonality(String personalityName ,String  tableName,String fkName ,int tableIndex) throws DataAccessException {
    	Table t = new Table("TableDetails");
    	SelectQuery query = new SelectQueryImpl(t);
    	Column c = new  Column(null,"*");
    	query.addSelectColumn(c);
    	String[] baseTableColumns =  {"TABLE_ID"};
    	String[] refTableColumns = {"TABLE_ID"};
    	Join pcJoin  = new Join("TableDetails", "ConstraintDefinition", baseTableColumns, refTableColumns, 2);
    	query.addJoin(pcJoin);
    	Criteria cts = new Criteria(new Column("TableDetails","TABLE_NAME"),tableName,0);
    	cts =  cts.and(new Criteria(new Column("ConstraintDefinition","CONSTRAINT_NAME"),fkName,0));
    	query.setCriteria(cts);
    	DataObject  dob1 = AppCreatorUtil.getPersistence().get(query);
    	Row tableRow = dob1.getRow("TableDetails");
    	Row consrtRow = dob1.getRow("ConstraintDefinition");
	    Table t1 = new Table("PersonalityConfiguration");
	    SelectQuery query1 = new SelectQueryImpl(t1);
	    c = new  Column(null,"*");
	    query1.addSelectColumn(c);
	    String[] baseTableColumns1 =  {"PERSONALITYID"};
	    String[] refTableColumns1 = {"PERSONALITYID"};
	    Join pcJoin1  = new Join("PersonalityConfiguration", "ConstituentTable", baseTableColumns1, refTableColumns1, 2);
	    query1.addJoin(pcJoin1);
	    Criteria cts1 =  new Criteria(new Column("PersonalityConfiguration","PERSONALITYNAME"),personalityName,0);
	    cts1 =  cts1.and(new Criteria(new Column("ConstituentTable","TABLEID"),tableRow.get("TABLE_ID"),0));
	    cts1 =  cts1.and(new Criteria(new Column("ConstituentTable","FKCONSTRAINT_ID"),consrtRow.get("CONSTRAINT_ID"),0));
	    query1.setCriteria(cts1);
	    DataObject dob2 = AppCreatorUtil.getPersistence().get(query1);
	    Row constituentTableRow = dob2.getRow("ConstituentTable");
	    constituentTableRow.set("TABLEINDEX",tableIndex);
	    dob2.updateRow(constituentTableRow);
	    AppCreatorUtil.getPersistence().update(dob2);
    }
    
    /**
     * The table id comes from the metadata definition, not from a query. It fetches the
     * personality and constituent rows that match, then deletes only the ConstituentTable row. The
     * PersonalityConfiguration row stays.
     */
    public static void  removeTableFromPersonality(String  personalityName , String  tableName)throws DataAccessException ,MetaDataException
    {
    	Long  tableID = MetaDataUtil.getTableDefinitionByName(tableName).getTableID();
    	Criteria  cr = new Criteria(new Column("PersonalityConfiguration","PERSONALITYNAME"),personalityName,0);
    	cr = cr.and(new Criteria(new Column("ConstituentTable","TABLEID"),tableID,0));
    	List tableList = new ArrayList();
    	tableList.add("PersonalityConfiguration");
    	tableList.add("ConstituentTable");
    	DataObject dataObject = AppCreatorUtil.getPersistence().get(tableList,cr);
    	Row consRow = dataObject.getRow("ConstituentTable");
    	dataObject.deleteRow(consRow);
        AppCreatorUtil.getPersistence().update(dataObject);	
    }
    
    /**
     * Uses the same TableDetails and ConstraintDefinition lookup as updateTableIndexInPersonality.
     * It then inserts a new ConstituentTable row with MANDATORY 0 for the named personality.
     */
    public static void  addIntoPersonality (String personalityName,String tableName ,String fkName ,int  tableIndex)throws DataAccessException {
       Table t = new Table("TableDetails");
       SelectQuery query = new SelectQueryImpl(t);
       Column c = new  Column(null,"*");
       query.addSelectColumn(c);
       String[] baseTableColumns =  {"TABLE_ID"};
       String[] refTableColumns = {"TABLE_ID"};
       Join pcJoin  = new Join("TableDetails", "ConstraintDefinition", baseTableColumns, refTableColumns, 2);
       query.addJoin(pcJoin);
       Criteria cts = new Criteria(new Column("TableDetails","TABLE_NAME"),tableName,0);
       cts =  cts.and(new Criteria(new Column("ConstraintDefinition","CONSTRAINT_NAME"),fkName,0));
       query.setCriteria(cts);
       DataObject dob1 = AppCreatorUtil.getPersistence().get(query);
       Row tableRow = dob1.getRow("TableDetails");
       Row consrtRow = dob1.getRow("ConstraintDefinition");
       Table t1 = new Table ("PersonalityConfiguration");
       SelectQuery query1 = new SelectQueryImpl(t1);
       c = new  Column(null,"*");
       query1.addSelectColumn (c);
       Criteria cts1 =  new Criteria(new Column("PersonalityConfiguration","PERSONALITYNAME"),personalityName,0);
       query1.setCriteria(cts1);
       DataObject dob2=AppCreatorUtil.getPersistence().get(query1);
       Row perRow=dob2.getRow("PersonalityConfiguration"); 
       // The new row goes into a fresh DataObject, so add persists only this row and none of the
       // fetched ones.
       DataObject dobj = AppCreatorUtil.getPersistence().constructDataObject();
       Row pRow = new Row("ConstituentTable");
       pRow.set("TABLEID",tableRow.get("TABLE_ID"));
       pRow.set("FKCONSTRAINT_ID",consrtRow.get("CONSTRAINT_ID"));
       pRow.set("MANDATORY",0);
       pRow.set("PERSONALITYID",perRow.get("PERSONALITYID"));
       pRow.set("TABLEINDEX",tableIndex);
       dobj.addRow(pRow);
       AppCreatorUtil.getPersistence().add(dobj);
    }
    
    /**
     * Builds an operation type 2 query from a column definition but does not run it; the caller
     * must apply it. Allowed values are copied only when useAllowedValues is true. Unlike
     * addColumn, it does not copy the unique flag or unique value generation.
     */
    public static AlterTableQuery modifyColumn( ColumnDefinition cd, boolean  useAllowedValues )
    { 
    	AlterTableQuery  alQuery = new AlterTableQueryImpl(cd.getTableName(),cd.getColumnName(),2);
    	alQuery.setNullable(cd.isNullable());
    	if (useAllowedValues) alQuery.setAllowedValues(cd.getAllowedValues());
    	       alQuery.setDataType(cd.getDataType()); 
    	       alQuery.setDefaultValue(cd.getDefaultValue());
                  alQuery.setDescription(cd.getDescription());
                  alQuery.setDisplayName(cd.getDisplayName());
    	       alQuery.setMaxLength(cd.getMaxLength());
    	       return alQuery;
    }
    
    /**
     * Builds an operation type 1 query but does not run it. It copies every attribute modifyColumn
     * copies, and always copies allowed values, the unique flag and unique value generation.
     */
    public static AlterTableQuery addColumn( ColumnDefinition cd)
    { 
    	AlterTableQuery  alQuery = new AlterTableQueryImpl(cd.getTableName(),cd.getColumnName(), 1);
    	alQuery.setNullable(cd.isNullable());
		alQuery.setUnique(cd.isUnique());
    	alQuery.setAllowedValues(cd.getAllowedValues());
    	       alQuery.setDataType(cd.getDataType()); 
    	       alQuery.setDefaultValue(cd.getDefaultValue());
                  alQuery.setDescription(cd.getDescription());
                  alQuery.setDisplayName(cd.getDisplayName());
    	       alQuery.setMaxLength(cd.getMaxLength());
			
			   alQuery.setUniqueValueGeneration(cd.getUniqueValueGeneration());
    	       return alQuery;
    }
    
	/**
	 * Builds a definition only; no table is created here. Columns, description and primary key are
	 * carried over, and the display name is set to the new name. Generator names and the primary
	 * key name keep the part from their last "." or "_" and take the new table name as prefix.
	 * Example: new name Orders_Copy turns generator Orders.ORDER_ID into Orders_Copy.ORDER_ID, and
	 * Orders_PK into Orders_Copy_PK. Each name must contain that separator, or substring receives
	 * -1 and throws.
	 */
	public static TableDefinition duplicateTable(String oldTableName, String newTableName) throws Exception{
		TableDefinition tabDef = (TableDefinition) MetaDataUtil.getTableDefinitionByName(oldTableName);
		TableDefinition newTabDef = new TableDefinition();
		newTabDef.setTableName(newTableName);
		newTabDef.setDescription(tabDef.getDescription());
		newTabDef.setDisplayName(newTableName);
		List columnList = tabDef.getColumnList();
		Iterator columnIterator = columnList.iterator();
		while(columnIterator.hasNext()){
			ColumnDefinition columnDef = (ColumnDefinition)columnIterator.next();
			UniqueValueGeneration uvg = columnDef.getUniqueValueGeneration();
			if(uvg != null){
				String uvgName = uvg.getGeneratorName();
				uvgName = newTableName + uvgName.substring(uvgName.lastIndexOf("."));
				uvg.setGeneratorName(uvgName);
				columnDef.setUniqueValueGeneration(uvg);
			}
			newTabDef.addColumnDefinition(columnDef);
		}
		PrimaryKeyDefinition pkDef = tabDef.getPrimaryKey();
		String pkCon = pkDef.getName();
		pkCon = newTableName + pkCon.substring(pkCon.lastIndexOf("_"));
		pkDef.setName(pkCon);
		newTabDef.setPrimaryKey(pkDef);
		
		
		return newTabDef;
	}
	
	/**
	 * Runs "insert into `dest` Select * from `src`". The two tables must have columns in a
	 * compatible order, because the select uses *.
	 */
	public static void copyTable(String sourceTable, String destinationTable) throws SQLException{
		String sql = "insert into" + " " +  "`" + destinationTable + "`" + " " + "Select" + " " +  "*" + " "  +  "from" + " "  + "`" + sourceTable + "`";
		Connection conn = null;
        RelationalAPI relapi = null;
        PreparedStatement pstmt = null;
        relapi = RelationalAPI.getInstance();
        try{
            conn = relapi.getConnection();
			sql =  getDBSpecificSQL(sql);
            pstmt = conn.prepareStatement(sql);
			pstmt.execute();
		}finally{
			// The nested try makes the connection close even if closing the statement throws.
			try{
				if(pstmt != null) pstmt.close();
			}finally{
				if(conn != null) conn.close();
			}
		}
	}
	
	/**
	 * Runs any statement with execute and discards its result. The same backtick conversion
	 * applies, so any backtick in the text is replaced under postgres, including one inside a
	 * string literal.
	 */
	public static void executeQuery(String sql) throws SQLException{
		Connection conn = null;
        RelationalAPI relapi = null;
        PreparedStatement pstmt = null;
        relapi = RelationalAPI.getInstance();
        try{
            conn = relapi.getConnection();
			sql =  getDBSpecificSQL(sql);
            pstmt = conn.prepareStatement(sql);
			pstmt.execute();
		}finally{
			try{
				if(pstmt != null) pstmt.close();
			}finally{
				if(conn != null) conn.close();
			}
		}
	}
	
	// postgres quotes identifiers with double quotes instead of backticks
	private static String getDBSpecificSQL(String sql){
		// The DBName setting is compared without regard to case.
		if(PersistenceInitializer.getConfigurationValue("DBName").equalsIgnoreCase("postgres")){
			sql = sql.replaceAll("`", "\"");
		}
		return sql;
	}
   
    /**
     * Finds the ColumnDetails row by table id and column name. It adds an AllowedValues row with
     * that COLUMN_ID to the same DataObject and saves it with update. It does not check whether
     * the value already exists.
     */
    public  static void  addAllowedValues(String  tableName,String colName ,String  value)throws DataAccessException ,MetaDataException
    {
    	Criteria  cr = new Criteria(new Column("ColumnDetails","TABLE_ID"),MetaDataUtil.getTableDefinitionByName(tableName).getTableID(),0);
        cr = cr.and(new Criteria(new Column("ColumnDetails","COLUMN_NAME"),colName,0));
        DataObject dataObject = AppCreatorUtil.getPersistence().get("ColumnDetails",cr);
        Row colRow = dataObject.getRow("ColumnDetails");
        Row allowedValuesRow = new Row("AllowedValues");
        allowedValuesRow.set("COLUMN_ID",colRow.get("COLUMN_ID"));
        allowedValuesRow.set("VALUE",value);
        dataObject.addRow(allowedValuesRow);
        AppCreatorUtil.getPersistence().update(dataObject);
    }

	/**
	 * Builds an operation type 6 query but does not run it. The local and referenced lists are
	 * filled in step, so index j pairs a local column with its referenced column. Example: a
	 * single pair CUST_ID to ID gives local [CUST_ID] and refer [ID].
	 */
	public static AlterTableQuery addForeignKey(String tableName, ForeignKeyDefinition fkd) throws DataAccessException, SQLException
	{
		List local = new ArrayList();
		List refer = new ArrayList();
		AlterTableQueryImpl alq = new AlterTableQueryImpl(tableName,6);
		alq.setConstraintName(fkd.getName());
		alq.setFKConstraint(fkd.getConstraints());
		alq.setBidirectional(fkd.isBidirectional());
		alq.setFKMasterTableName(fkd.getMasterTableName());
		List l = fkd.getForeignKeyColumns();
		for(int j=0; j<l.size(); j++)
		{
		   ForeignKeyColumnDefinition fkcd = (ForeignKeyColumnDefinition) l.get(j);
		   local.add(fkcd.getLocalColumnDefinition().getColumnName());					
		   refer.add(fkcd.getReferencedColumnDefinition().getColumnName());			
		}
		
		alq.setFKLocalColumns(local);
		alq.setFKReferenceColumns(refer);
		
		return alq;

	}
	
	/**
	 * Returns the SUBVIEW_COMPONENT_ID that links the view to the form component, or null when no
	 * SubView_Components row matches.
	 */
	public static Long getViewComponentID(Long viewID,Long formComponentID) throws DataAccessException
	{
		
		List tableList = new ArrayList();
		tableList.add("Sub_View");
		tableList.add("SubView_Components");
		
		Criteria cr = new Criteria(new Column("Sub_View","VIEW_ID"),viewID,0);
		cr = cr.and(new Criteria(new Column("SubView_Components","FORM_COMPONENT_ID"),formComponentID,0));
		
		DataObject dob = AppCreatorUtil.getPersistence().get(tableList,cr);
		
		Row subViewComponentRow = dob.getRow("SubView_Components");
		if(subViewComponentRow == null)
			return null;
		return (Long)subViewComponentRow.get("SUBVIEW_COMPONENT_ID");
	}

}
