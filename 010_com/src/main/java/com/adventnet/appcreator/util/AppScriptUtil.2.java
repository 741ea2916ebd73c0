package com.adventnet.appcreator.util;
import com.adventnet.appcreator.wel.util.FormFieldDetails;
import com.adventnet.db.persistence.metadata.MetaDataException;
import com.adventnet.db.persistence.metadata.TableDefinition;
import com.adventnet.db.persistence.metadata.UniqueKeyDefinition;
import com.adventnet.db.persistence.metadata.util.MetaDataUtil;
import com.adventnet.ds.query.AlterTableQuery;
import com.adventnet.ds.query.AlterTableQueryImpl;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstructionException;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.QueryConstructor;
import com.adventnet.persistence.Row;
import com.zoho.security.threadlocal.ZSecThreadLocal;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.SortedMap;
import java.util.logging.Level;
import java.util.logging.Logger;

public class AppScriptUtil
{
	private static Logger out = Logger.getLogger (AppScriptUtil.class.getName());
	
	// failureHash collects the operations that undo script-mode changes; successHash collects operations deferred until doLoggedOpn
	public static ThreadLocal failureHash = ZSecThreadLocal.withInitial(Hashtable::new);
	public static ThreadLocal successHash = ZSecThreadLocal.withInitial(Hashtable::new);
	/**
	 * All three values are per thread, so entries queued on one thread are replayed only by
	 * doLoggedOpn on that same thread.
	 */
	public static ThreadLocal scriptMode = ZSecThreadLocal.withInitial(() -> false);

    /**
     * Maps each field's LABEL_NAME to its type name; a repeated label keeps the last field's type.
     * A null formRow covers every Form_Component row in dob.
     */
    public static HashMap getFormComponentTypesAsHash(DataObject dob,Row formRow, boolean isCache, List ignoreTypeList, boolean addSubFormDetails, boolean setSubFormAsCol) throws DataAccessException
    {   
        HashMap formDetailsHash = new HashMap();

        Iterator<Row> formCompList = null;
        if(formRow != null)
        {
            formCompList = dob.getRows("Form_Component", formRow);
        } 
        else 
        {
            formCompList = dob.getRows("Form_Component");
        }                      

        Row formComp = null;
        Row numRow = null;
        while (formCompList.hasNext()) 
        {
            formComp = formCompList.next();
            Integer type = (Integer) formComp.get("COMPONENT_TYPE"); 
            // The ignore list is checked against the field's own type, before a type 12/13 field
            // is resolved to its referenced component; the list must not be null.
            if(ignoreTypeList.contains(type)){
                continue;
            }
            String compName = (String) formComp.get("LABEL_NAME");
            boolean isMultiSelect = false;
            boolean isSubForm = false;
            Long refFormID = null;
            if(type.intValue()==13)
            {
                isMultiSelect = true;
                if(isSubformField(formComp,dob))
                {
                    isSubForm = true;
                    if(!addSubFormDetails){
                        continue;
                    }
                }
            }
           
            // Types 12 and 13 take their type from the referenced component; a Form_Select_Option
            // row must exist, or fmSelOptRow is null.
            if(type.intValue() == 12 || type.intValue() == 13) 
            {
                Criteria cr =new Criteria(new Column("Form_Select_Option", "FORM_COMPONENT_ID"), (Long)formComp.get("FORM_COMPONENT_ID"), 0);
                Row fmSelOptRow = dob.getRow("Form_Select_Option", cr);
                Row refComp = new Row("Form_Component");
                refComp.set("FORM_COMPONENT_ID", (Long)fmSelOptRow.get("REF_FORM_COMPONENT_ID"));
                
                List compTableList = new ArrayList();
                compTableList.add("Form_Component");
                compTableList.add("Form_Number_Field");
                
                List optCompTableList = new ArrayList();
                optCompTableList.add("Form_Number_Field");
                
                // Form_Number_Field is fetched as optional, so numRow may be null for a
                // non-numeric referenced component.
                DataObject tempDob = AppCreatorUtil.getPersistence().get(compTableList,optCompTableList,QueryConstructor.formCriteria(refComp));  
                
                refComp = tempDob.getFirstRow("Form_Component");
                 
                type = (Integer) refComp.get("COMPONENT_TYPE"); 
                refFormID = (Long) refComp.get("FORM_ID");
                formComp = refComp;                
                numRow = tempDob.getRow("Form_Number_Field", formComp);
                // A referenced script field takes its type from EXP_DATATYPE and skips the number
                // handling below; multi-select still comes from the outer type 13.
                if(type.intValue() == 15) 
        		{
                    tempDob=AppCreatorUtil.getPersistence().get("Form_Script_Field", refComp);
                    Row scriptRow = tempDob.getRow("Form_Script_Field");
                    String datatype = DataModelConstants.getDataType((String)scriptRow.get("EXP_DATATYPE")); 
					if(isMultiSelect )
					{
						// A subform shown as a column maps to "collection_" plus the referenced
						// form's ID, e.g. FORM_ID 42 gives "collection_42".
						String listType = isSubForm && setSubFormAsCol ? "collection_"+refFormID : getListTypeFromElement(datatype);
                        formDetailsHash.put(compName, listType);
					} 
					else 
					{
						formDetailsHash.put(compName, datatype);
					}
                    continue;
				}
            } 
            else if(type.intValue() == 15) 
            {
                Criteria cr =new Criteria(new Column("Form_Script_Field", "FORM_COMPONENT_ID"), (Long)formComp.get("FORM_COMPONENT_ID"), 0);
                Row scriptRow = dob.getRow("Form_Script_Field", cr);
                String dtype = null;
                if(scriptRow != null) 
                {
                    dtype = (String)scriptRow.get("EXP_DATATYPE"); 
                } 
                else 
                { 
                    cr =new Criteria(new Column("Form_Script_Workflow", "FORM_COMPONENT_ID"), (Long)formComp.get("FORM_COMPONENT_ID"), 0);
                    Row scriptWFRow = dob.getRow("Form_Script_Workflow", cr);
                    dtype = (String)scriptWFRow.get("EXP_DATATYPE"); 
                }                 
                formDetailsHash.put(compName, DataModelConstants.getDataType(dtype));
                continue;
            } 
            else 
            {               
                numRow = dob.getRow("Form_Number_Field", formComp);
            }
            
            int decimalPlace = -1;
            if(numRow != null) 
            {
                decimalPlace = (Integer) numRow.get("DECIMAL_LENGTH"); 
                String dtype = (String)numRow.get("DISPLAY_TYPE");
                
		        // Bumps the decimal length so decimal-style fields get a positive value even with
		        // zero places: DECIMAL_LENGTH 2 gives 3, and 0 with CURRENCY gives 1.
		        if(decimalPlace > 0 || dtype.equals("DECIMAL") || dtype.equals("CURRENCY") || dtype.equals("PERCENTAGE") )
                {
                    decimalPlace = decimalPlace + 1;
                }							
            }
            String datatype = DataModelConstants.getGenericType(type, decimalPlace);
            if(isMultiSelect )
            {
                String listType = isSubForm && setSubFormAsCol ? "collection_"+refFormID : getListTypeFromElement(datatype);
                formDetailsHash.put(compName, listType);
            } else {
                formDetailsHash.put(compName, datatype);
            }
        }
        return formDetailsHash;
    }

	/* includeForm if set to true also fetches the Form and Page_Component tables along with Form_Component.
	*/
    public static DataObject getRefFormComponents(DataObject dob,boolean includeForm, boolean isCache) throws DataAccessException
    {
		List<Long> refFrmCompIdList = new ArrayList<>();

        Iterator<Row> formSOList = dob.getRows("Form_Select_Option");

        while (formSOList.hasNext()) 
        {
            Row fmSelOptRow=formSOList.next();

			refFrmCompIdList.add( (Long)fmSelOptRow.get("REF_FORM_COMPONENT_ID"));
        }

		DataObject refFCDobj =null;

		// With no Form_Select_Option rows nothing is fetched and null is returned rather than an
		// empty DataObject.
		if(refFrmCompIdList.size() >0)
		{
			List<String> tableNames=new ArrayList<>(2);

			if(includeForm)
			{
				tableNames.add("Form");
				tableNames.add("Page_Component");
			}

			tableNames.add("Form_Component");

			Criteria cr =new Criteria(new Column("Form_Component", "FORM_COMPONENT_ID"), AppCreatorUtil.getPrimitiveLongArray(refFrmCompIdList), 8);
			if (isCache) {
				refFCDobj=AppCreatorUtil.getCachedPer().get(tableNames,cr) ;
			}
			else {
				refFCDobj=AppCreatorUtil.getPersistence().get(tableNames,cr) ;
			}
		}

		return refFCDobj;
    }

    public static FormFieldDetails getRefFormComponentTypesAsHash(DataObject dob,Row formRow) throws DataAccessException
    {
    		return getRefFormComponentTypesAsHash(dob,formRow,false);
    }

    public static FormFieldDetails getRefFormComponentTypesAsHash(DataObject dob,Row formRow,boolean isCache) throws DataAccessException
    {
		return getRefFormComponentTypesAsHash(dob,null,formRow,isCache);
    }

    /**
     * Only type 12 and 13 fields are included. innerDetailsHash maps "<label>-ctype" to the
     * referenced component's type, e.g. "Country-ctype". With refDataObject the lookup stays in
     * memory; otherwise each field costs two fetches.
     */
    public static FormFieldDetails getRefFormComponentTypesAsHash(DataObject dob,DataObject refDataObject, Row formRow,boolean isCache) throws DataAccessException
    {
        HashMap formDetailsHash = new HashMap();
        HashMap innerDetailsHash = new HashMap();       

        Iterator<Row> formCompList = dob.getRows("Form_Component", formRow);

        Row formComp = null;
        Row numRow = null;
        DataObject tempDob = null;
        Row refComp = null;
        while (formCompList.hasNext()) 
        {
            formComp = formCompList.next();
            Integer type = (Integer) formComp.get("COMPONENT_TYPE");            
            String compName = (String) formComp.get("LABEL_NAME");           
            boolean isMultiSelect = false;
            if(type.intValue()==13)
            {
                isMultiSelect = true;
            }
            if(type.intValue() != 12 && type.intValue() != 13) 
            {
                continue;
            }
			refComp=null;
			tempDob = null;

			Criteria cr =new Criteria(new Column("Form_Select_Option", "FORM_COMPONENT_ID"), (Long)formComp.get("FORM_COMPONENT_ID"), 0);

			// The Form_Select_Option row is read from dob, while the referenced component comes
			// from refDataObject.
			if (refDataObject != null) {
				Row fmSelOptRow = dob.getRow("Form_Select_Option", cr);
				refComp = refDataObject.getRow("Form_Component",fmSelOptRow);
			}
			else
			{
				if (isCache) {
					tempDob=AppCreatorUtil.getCachedPer().get("Form_Select_Option", cr);

				}
				else {
					tempDob=AppCreatorUtil.getPersistence().get("Form_Select_Option", cr);
				}

				Row fmSelOptRow = tempDob.getRow("Form_Select_Option", cr);
				refComp = new Row("Form_Component");
				refComp.set("FORM_COMPONENT_ID", (Long)fmSelOptRow.get("REF_FORM_COMPONENT_ID"));

				tempDob=null;

				if (isCache) {
					tempDob = AppCreatorUtil.getCachedPer().get("Form_Component", refComp);

				}
				else {
					tempDob = AppCreatorUtil.getPersistence().get("Form_Component", refComp);
				}

				refComp = tempDob.getFirstRow("Form_Component");


			}

			type = (Integer) refComp.get("COMPONENT_TYPE");
			innerDetailsHash.put(compName+"-ctype", type);

			String datatype=null;

			if(type.intValue() == 15)
			{

				tempDob=null;

                // The population mode decides whether the expression type is read from
                // Form_Script_Workflow or Form_Script_Field.
                if(BusinessUtil.isNewPopulation()){
                    if(isCache){
                        tempDob=AppCreatorUtil.getCachedPer().get("Form_Script_Workflow", refComp);
                    }else{
                        tempDob=AppCreatorUtil.getPersistence().get("Form_Script_Workflow", refComp);
                    }

                    Row scriptRow = tempDob.getRow("Form_Script_Workflow");
                    datatype = DataModelConstants.getDataType((String)scriptRow.get("EXP_DATATYPE"));
                } else {
                    if(isCache){
                        tempDob=AppCreatorUtil.getCachedPer().get("Form_Script_Field", refComp);
                    }
                    else{
                        tempDob=AppCreatorUtil.getPersistence().get("Form_Script_Field", refComp);
                    }

                    Row scriptRow = tempDob.getRow("Form_Script_Field");
                    datatype = DataModelConstants.getDataType((String)scriptRow.get("EXP_DATATYPE"));
                }
			}
			else if(type.intValue() == 5 || type.intValue() == 7 || type.intValue() == 6)
			{
				tempDob=null;
				// formComp is repointed so the number row is looked up for the referenced
				// component.
				formComp = refComp;

				if (isCache) {
					tempDob = AppCreatorUtil.getCachedPer().get("Form_Number_Field",refComp);
				}
				else {
					tempDob = AppCreatorUtil.getPersistence().get("Form_Number_Field",refComp);
				}

				numRow = tempDob.getRow("Form_Number_Field", formComp);
				// Unlike getFormComponentTypesAsHash, the raw DECIMAL_LENGTH is passed with no +1,
				// so a length of 2 gives 2 here but 3 there.
				int decimalPlace = -1;
				if(numRow != null) {
					decimalPlace = (Integer) numRow.get("DECIMAL_LENGTH");
				}
				datatype = DataModelConstants.getGenericType(type, decimalPlace);

			}
			else {
				datatype = DataModelConstants.getGenericType(type, -1);
			}

			if(isMultiSelect )
			{
				formDetailsHash.put(compName,getListTypeFromElement(datatype));
			} else {
				formDetailsHash.put(compName,datatype);
			}
        }

		FormFieldDetails fieldDetails = new FormFieldDetails();
        fieldDetails.setFieldDetails(formDetailsHash);
        fieldDetails.setInnerFieldDetails(innerDetailsHash);

        return fieldDetails;
    }

	/**
	 * Matching ignores case; any unrecognised type falls back to the string list type, and a null
	 * argument throws NullPointerException.
	 */
	public static String getListTypeFromElement(String elementType){
		if(elementType.equalsIgnoreCase(DataModelConstants.STRING_TYPE))
		{
			return DataModelConstants.STRING_LIST_TYPE;
		}
		else if(elementType.equalsIgnoreCase(DataModelConstants.NUMBER_TYPE))
		{
			return DataModelConstants.NUMBER_LIST_TYPE;
		}
		else if(elementType.equalsIgnoreCase(DataModelConstants.DECIMAL_TYPE))
		{
			return DataModelConstants.DECIMAL_LIST_TYPE;
		}
		else if(elementType.equalsIgnoreCase(DataModelConstants.DATETIME_TYPE))
		{
			return DataModelConstants.DATETIME_LIST_TYPE;
		}
		else if(elementType.equalsIgnoreCase(DataModelConstants.BOOLEAN_TYPE))
		{
			return DataModelConstants.BOOLEAN_LIST_TYPE;
		}
		else
		{
			return DataModelConstants.STRING_LIST_TYPE;
		}
	}

	public static HashMap getFormComponentTypesAsHashForFormula(DataObject dob,Row formRow) throws DataAccessException
	{
		// Types 15 and 26 are left out of the map.
		List ignoreTypeList = new ArrayList();
		ignoreTypeList.add(15);

		ignoreTypeList.add(26);

		return getFormComponentTypesAsHash(dob,formRow,false,ignoreTypeList);
	}

	public static void createColumn( AlterTableQuery  alQuery) throws DataAccessException, SQLException
	{
		if(((Boolean)scriptMode.get()).booleanValue())
		{
			alterQueryST(alQuery);

			// The undo entry is recorded only after alterQueryST returns, so a failed alteration
			// leaves nothing to undo.
			Hashtable logHash = new Hashtable();
			logHash.put("operation", "deletecolumn");
			logHash.put("orgingaloperation", "addcolumn");
			logHash.put("tablename", alQuery.getTableName());
			logHash.put("columnname", alQuery.getColumnName());
			Hashtable failureHash = (Hashtable)AppScriptUtil.failureHash.get();
			// Keying by size() gives 0, 1, 2… in call order, which doLoggedOpn relies on for
			// replay order; removing an entry would make the next put overwrite an existing key.
			failureHash.put(failureHash.size(), logHash);
		}
		else
		{
			AppCreatorUtil.getPersistence().alterTable(alQuery);
		}
	}

	public static void createTable( TableDefinition td) throws DataAccessException, SQLException
	{
		if(((Boolean)scriptMode.get()).booleanValue())
		{
			createTableST(td);
			// The undo entry is recorded only after createTableST returns, so a failed creation
			// leaves nothing to undo.
			Hashtable logHash = new Hashtable();
			logHash.put("operation", "deletetable");
			logHash.put("orgingaloperation", "addtable");
			logHash.put("tablename", td.getTableName());
			Hashtable failureHash = (Hashtable)AppScriptUtil.failureHash.get();
			failureHash.put(failureHash.size(), logHash);
		}
		else
		{
			AppCreatorUtil.getPersistence().createTable("appcreatorgen",td);
		}
	}

    public static void handleColumnDeletion( String tableName, String columnName)throws DataAccessException, SQLException, QueryConstructionException
	{
		// A null table name does nothing in either mode.
		if(tableName != null)
		{
			// In script mode the drop is queued for doLoggedOpn; otherwise it runs at once.
			if(((Boolean)scriptMode.get()).booleanValue())
			{
				Hashtable logHash = new Hashtable();
				logHash.put("operation", "deletecolumn");
				logHash.put("tablename", tableName);
				logHash.put("columnname", columnName);
				Hashtable successHash = (Hashtable)AppScriptUtil.successHash.get();
				successHash.put(successHash.size(), logHash);
			}
			else
			{
				handleBulkColumnDeletion(tableName, new String[]{columnName});
			}
		}
	}

	public static void handleBulkColumnDeletion( String tableName, String[] columnNames)throws DataAccessException, SQLException, QueryConstructionException
	{
		TableDefinition td = null;
		try {
			td = MetaDataUtil.getTableDefinitionByName(tableName);
		}
		catch(MetaDataException e) {
			out.log(Level.SEVERE, "Problem in getting TableDefinition for Unique key ",e.getMessage());
		}
		// Each column's "<column>_UK" constraint is dropped in its own alter, and a failure is
		// only logged; all columns are then removed in one alter.
		for(String columnName : columnNames){
			try {
				if(td != null) {
					UniqueKeyDefinition unqKeyDef = td.getUniqueKeyDefinitionByName(columnName +"_UK");
					if(unqKeyDef != null) {
						AlterTableQuery delUniqQuery = new AlterTableQueryImpl(tableName, 5);
						delUniqQuery.setConstraintName(columnName+ "_UK");
						AppCreatorUtil.getPersistence().alterTable(delUniqQuery);
					}
				}
				else {
					AlterTableQuery delUniqQuery = new AlterTableQueryImpl(tableName, 5);
					delUniqQuery.setConstraintName(columnName+ "_UK");
					AppCreatorUtil.getPersistence().alterTable(delUniqQuery);
				}
			}
			catch(DataAccessException dae) {
				out.log(Level.SEVERE, "Problem in deleting Unique key "+ dae.getMessage());
			}
		}
		AlterTableQuery alQuery = new AlterTableQueryImpl(tableName);
		for(String columnName : columnNames){
			alQuery.removeColumn(columnName, true);
		}
		AppCreatorUtil.getPersistence().alterTable(alQuery);
	}

	public static void logUniqueColumnDefn( String tablename, String constraintname, List uniquecols,  AlterTableQuery  alQuery) throws DataAccessException, SQLException
	{
		if(((Boolean)scriptMode.get()).booleanValue())
		{
			Hashtable logHash = new Hashtable();

			if(alQuery.getOperationType() == 5)
			{
				logHash.put("operation", "deleteuniquedefn");
			}
			else if(alQuery.getOperationType() == 4)
			{
				logHash.put("operation", "adduniquedefn");
			}

			logHash.put("constraintname", constraintname);
			logHash.put("uniquecols", uniquecols);
			logHash.put("tablename", tablename);
			// The entry is recorded before alterTable runs, so it stays in failureHash even if the
			// alteration throws.
			Hashtable failureHash = (Hashtable)AppScriptUtil.failureHash.get();
			failureHash.put(failureHash.size(), logHash);
			AppCreatorUtil.getPersistence().alterTable(alQuery);
		}
		else
		{
			AppCreatorUtil.getPersistence().alterTable(alQuery);
		}
	}

	public static void handleColumnRename( AlterTableQuery  alQuery) throws DataAccessException, SQLException
	 	{
		 // In script mode the rename is queued for doLoggedOpn; otherwise it runs at once.
		 if(((Boolean)scriptMode.get()).booleanValue())
		 {
		 	Hashtable	logHash = new Hashtable();
		 	logHash.put("operation", "renamecolumn");
		 	logHash.put("renamequery", alQuery);
		 	Hashtable successHash = (Hashtable)AppScriptUtil.successHash.get();
		 	successHash.put(successHash.size(), logHash);
		 }
		 else
		 {
		 	AppCreatorUtil.getPersistence().alterTable(alQuery);
		 }
	  }

	 /**
	  * Outside script mode this method does nothing; in script mode it only queues the drop.
	  */
	 public static void handleTableDeletion( String tableName)throws DataAccessException, SQLException, MetaDataException
	 {
		 if(((Boolean)scriptMode.get()).booleanValue())
		 {
		 Hashtable	logHash = new Hashtable();
		 logHash.put("operation", "deletetable");
		 logHash.put("tablename", tableName);
		 Hashtable successHash = (Hashtable)AppScriptUtil.successHash.get();
		 successHash.put(successHash.size(), logHash);
		 }
	 }

	 /**
	  * Records to failureHash whatever the script mode.
	  */
	 public static void logPersonalitySync(Long formID, String persName)
	 {
		 Hashtable logHash = new Hashtable();
		 logHash.put("operation", "syncpersonality");
		 logHash.put("personalityname", persName);
		 logHash.put("formid", formID);
		 Hashtable failureHash = (Hashtable)AppScriptUtil.failureHash.get();
		 failureHash.put(failureHash.size(), logHash);
	 }

	public static void logCreateForm_Nview(Long formID, String persName)
	{
		logPersonalitySync(formID, persName);
	}

	public static void logDeleteForm_Nview(Long formID, String persName)
	{
		logPersonalitySync(formID, persName);
	}

	public static void logModifyPickList_Nview(Long formID, String persName)
	{
		logPersonalitySync(formID, persName);
	}

	public static void logCreatePickList_Nview(Long formID, String persName)
	{
		logPersonalitySync(formID, persName);
	}

	public static void logDeletePickList_Nview(Long formID, String persName)
	{
		logPersonalitySync(formID, persName);
	}

	public static void doLoggedOpn()throws DataAccessException, SQLException
	{
		Hashtable successHash = (Hashtable)AppScriptUtil.successHash.get();
		SortedMap sortedHash = AppScriptUtil.sortHash(successHash);
		// Entries are taken in ascending key order, which is the order they were queued; a failing
		// entry is logged and the rest still run.
		while(sortedHash.size() > 0)
		{
			Integer seqNO = (Integer)sortedHash.firstKey();
			Hashtable logHash = (Hashtable)sortedHash.remove(seqNO);
			try
			{
				String opn = (String)logHash.get("operation");
				if(opn.equalsIgnoreCase("deletecolumn"))
				{
					String tableName = (String)logHash.get("tablename");
					String columnName = (String)logHash.get("columnname");
					// Dropping the "<column>_UK" constraint is attempted for every queued column;
					// a DataAccessException is ignored so the column is still dropped.
					try {

		                	AlterTableQuery delUniqQuery = new AlterTableQueryImpl(tableName, 5);
		                	delUniqQuery.setConstraintName(columnName+ "_UK");
		                	AppCreatorUtil.getPersistence().alterTable(delUniqQuery);
		            	} catch(DataAccessException e) {}
					AlterTableQuery alQuery = new AlterTableQueryImpl(tableName, columnName, 3);
					alterQueryST(alQuery);
				}
				else if(opn.equalsIgnoreCase("deletetable"))
				{
					String tableName = (String)logHash.get("tablename");
					dropTableST(tableName);
				}
				else if(opn.equalsIgnoreCase("renamecolumn"))
				{
					AlterTableQuery alQuery = (AlterTableQuery)logHash.get("renamequery");
					alterQueryST(alQuery);

				}
			}
			catch(Exception e)
			{
			     out.log(Level.SEVERE, "Exception", e);
			}
		}
	}

}
