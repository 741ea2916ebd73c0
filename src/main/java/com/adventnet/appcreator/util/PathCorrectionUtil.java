/*
 * Rewrites stored path definitions so that their renamed-table sequences and aliases fit a form's
 * select-option links. correctPath loads the requested paths with their Rename_Table_In_Path and
 * Tables_In_Path rows and picks out two sets of path ids from those rows. When either set is
 * non-empty, it prepends two table steps to the paths in the first set, then prefixes aliases in
 * both sets with a form component id. Every edit is made on the one pathObject, which is written
 * back through persistence, and its state before and after is logged. Callers get the data object
 * plus a map from old to new table aliases.
 */
package com.adventnet.appcreator.util;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

public class PathCorrectionUtil
{
	private static Logger logger =Logger.getLogger(PathCorrectionUtil.class.getName());
	/**
	 * critPathIdList must be non-null; its elements are the PATH_ID values to load. The result has
	 * "pathobject", the loaded and possibly corrected DataObject, and "alias", which maps each
	 * rewritten sequence-4 alias to its new value and is empty when nothing was corrected.
	 */
	@SuppressWarnings("rawtypes")
	public static HashMap correctPath(Long formId,String tableName,List critPathIdList)throws DataAccessException
	{
		SelectQuery query = new SelectQueryImpl(new Table("Path_Definition"));
		query.addSelectColumn(new Column(null, "*"));
		Criteria cr = new Criteria(new Column("Path_Definition", "PATH_ID"),critPathIdList.toArray(),8);
		query.setCriteria(cr);

		Table baseTable = new Table("Path_Definition");
		Table refTable  = new Table("Rename_Table_In_Path");
		String []baseCols = {"PATH_ID"};
		String []refCols = {"PATH_ID"};
		// Both child tables are joined on PATH_ID so that this one DataObject carries every row
		// the helpers later read, edit and add; the helpers never query paths again.
		Join join = new Join(baseTable,refTable,baseCols,refCols,2);
		query.addJoin(join);

		baseTable = new Table("Path_Definition");
		refTable  = new Table("Tables_In_Path");
		baseCols = new String[]{"PATH_ID"};
		refCols = new String[]{"PATH_ID"};
		join = new Join(baseTable,refTable,baseCols,refCols,2);
		query.addJoin(join);

		DataObject pathObject = AppCreatorUtil.getPersistence().get(query);

		// Both lists are taken from the unmodified rows before any change, so each path is judged
		// on its original sequences.
		List fiveLevelCorList = getFiveLevelCorList(pathObject);
		List threeLevelCorList = getThreeLevelCorList(pathObject,tableName);


		HashMap tableNewAlias = new HashMap(); 
		// Nothing further is loaded, written or logged unless at least one path needs correction;
		// otherwise the query result is returned as fetched.
		if((!threeLevelCorList.isEmpty()) || (!fiveLevelCorList.isEmpty()))
		{
			// The snapshot is taken before any edit because pathObject is changed in place.
			String pathObjStr1 = pathObject.toString();

			DataObject formDataObject = getFormDataObject(formId);
			if (!threeLevelCorList.isEmpty())
			{
				correctThreeLevelPath(formId,formDataObject,pathObject,threeLevelCorList);
				// Three-level paths join the five-level list because after the shift by two they
				// have the layout correctFiveLevelPath reads: the old sequence 1 row is now at 3,
				// the old sequence 2 row is at 4, and the new link table sits at 1.
				fiveLevelCorList.addAll(threeLevelCorList);
			}
			// Always true inside this block, since the list already holds any three-level ids, so
			// the update runs whenever a correction was made.
			if (!fiveLevelCorList.isEmpty())
			{
				correctFiveLevelPath(formDataObject,pathObject,fiveLevelCorList,tableNewAlias);
				AppCreatorUtil.getPersistence().update(pathObject);
			}
			String pathObjStr2 = pathObject.toString();

			String message = "\n******PATH OBJECT BEFORE CORRECTION*******\n"+pathObjStr1;
			message += "\n\n******PATH OBJECT AFTER CORRECTION*****\n"+pathObjStr2;
			message+="\n******END******\n";
			// The text from getExceptionMessage is appended to the before/after dump, and the
			// whole is logged at SEVERE with a new Exception so that a stack trace comes with it.
			message = message +  AppCreatorUtil.getExceptionMessage("PathCorrection", message, DataModelConstants.EXCEPTION_MAILID,"For Path Correction Monitering","For Path Correction Monitering", new Exception("For Path Correction Monitering"), null);
			logger.log(Level.SEVERE,CreatorExceptionTag.PATH_CORRECTION+ "PathCorrection"+message, new Exception("For Path Correction Monitering"));
			
		}
		HashMap returnHash = new HashMap();
		returnHash.put("pathobject", pathObject);
		returnHash.put("alias", tableNewAlias);
		return returnHash;
	}

	/**
	 * For each path, reads the table at sequence 0 and fetches the form's select-option link whose
	 * referenced form uses that table. It then shifts the path's rename rows up by two and fills
	 * sequences 0 and 1 with the form table and the link table. The shift must come first, because
	 * addFirstLevelPath adds rows at 0 and 1 and looks up the old first row at its new sequence 2.
	 */
	private static void correctThreeLevelPath(Long formID, DataObject formDataObject, 
		DataObject pathObject, List threeLevelCorList) throws DataAccessException
	{
		for(Object pathID : threeLevelCorList.toArray())
		{
			Criteria pathIDCR = new Criteria(new Column("Rename_Table_In_Path", "PATH_ID"),pathID,0);
			Criteria seqCR = new Criteria(new Column("Rename_Table_In_Path","SEQUENCE_ID"),0,0);
			Criteria cr = pathIDCR.and(seqCR);
			String refTableName = (String)pathObject.getRow("Rename_Table_In_Path",cr).get("TABLE_NAME");
			DataObject dataObject = getFormsCompANDRefCompDetails(new Long[]{formID},false,2,refTableName,null);
			moveRenameTableInPathSeq(pathObject,pathID);
			addFirstLevelPath(pathObject,pathID,dataObject,refTableName);
		}		
	}
	
	
	/**
	 * Uses only the first Form and Form_Select_Option TABLE_NAME values in dataObj. Adds row0
	 * (form table, sequence 0), row1 (link table, sequence 1) and four Tables_In_Path rows:
	 * tableName_PK on row0 at order 0 and on row1 at order 1, and refTableName_PK on row1 at order
	 * 0 and on row2 at order 1. For example, with form table T and ref table R, T_PK ties
	 * sequences 0 and 1, and R_PK ties sequences 1 and 2.
	 */
	private static void addFirstLevelPath(DataObject pathObject, Object pathID, DataObject dataObj,
		String refTableName) throws DataAccessException
	{
		String tableName = (String)dataObj.getFirstValue("Form", "TABLE_NAME");
		String relTableName = (String)dataObj.getFirstValue("Form_Select_Option", "TABLE_NAME");

		Row row0 = new Row("Rename_Table_In_Path");
		row0.set("PATH_ID",pathID);
		row0.set("SEQUENCE_ID",0);
		row0.set("TABLE_NAME",tableName);
		row0.set("TABLE_ALIAS",tableName);
		pathObject.addRow(row0);

		Row row1 = new Row("Rename_Table_In_Path");
		row1.set("PATH_ID",pathID);
		row1.set("SEQUENCE_ID",1);
		row1.set("TABLE_NAME",relTableName);
		row1.set("TABLE_ALIAS",relTableName);
		pathObject.addRow(row1);

		Row trow1_0 = new Row("Tables_In_Path");
		trow1_0.set("PATH_ID",pathID);
		// TABLE_ALIAS_ID is never set on row0 here; it is read back from the row after addRow.
		trow1_0.set("TABLE_ALIAS_ID",row0.get("TABLE_ALIAS_ID"));
		trow1_0.set("ATTRIBUTE_ORDER",0);
		trow1_0.set("ATTRIBUTE_NAME",tableName+"_PK");
		pathObject.addRow(trow1_0);

		Row trow1_1 = new Row("Tables_In_Path");
		trow1_1.set("PATH_ID",pathID);
		trow1_1.set("TABLE_ALIAS_ID",row1.get("TABLE_ALIAS_ID"));
		trow1_1.set("ATTRIBUTE_ORDER",1);
		trow1_1.set("ATTRIBUTE_NAME",tableName+"_PK");
		pathObject.addRow(trow1_1);

		Row trow2_0 = new Row("Tables_In_Path");
		trow2_0.set("PATH_ID",pathID);
		trow2_0.set("TABLE_ALIAS_ID",row1.get("TABLE_ALIAS_ID"));
		trow2_0.set("ATTRIBUTE_ORDER",0);
		trow2_0.set("ATTRIBUTE_NAME",refTableName+"_PK");
		pathObject.addRow(trow2_0);

		Criteria pathIDCR = new Criteria(new Column("Rename_Table_In_Path", "PATH_ID"),pathID,0);
		Criteria seqCR = new Criteria(new Column("Rename_Table_In_Path","SEQUENCE_ID"),2,0);
		Criteria cr = pathIDCR.and(seqCR);
		// Sequence 2 now holds the path's original first row, moved there by
		// moveRenameTableInPathSeq.
		Row row2 = pathObject.getRow("Rename_Table_In_Path",cr);

		Row trow2_1 = new Row("Tables_In_Path");
		trow2_1.set("PATH_ID",pathID);
		trow2_1.set("TABLE_ALIAS_ID",row2.get("TABLE_ALIAS_ID"));
		trow2_1.set("ATTRIBUTE_ORDER",1);
		trow2_1.set("ATTRIBUTE_NAME",refTableName+"_PK");
		pathObject.addRow(trow2_1);
	}
	
	
	/**
	 * Adds 2 to SEQUENCE_ID on every rename row of the path, so 0, 1, 2 become 2, 3, 4 and
	 * sequences 0 and 1 are freed; the cast expects the value to be an Integer.
	 */
	private static void moveRenameTableInPathSeq(DataObject pathObject,Object pathID) throws DataAccessException
	{
		Criteria pathIDCR = new Criteria(new Column("Rename_Table_In_Path", "PATH_ID"),pathID,0);
		Iterator iter = pathObject.getRows("Rename_Table_In_Path",pathIDCR);			
		while(iter.hasNext())
		{
			Row row = (Row)iter.next();
			int seqid=(Integer)row.get("SEQUENCE_ID");
			row.set("SEQUENCE_ID",seqid+2);
			pathObject.updateRow(row);
		}
	}

	/**
	 * For each path, finds the link table at sequence 1 and looks up its Form_Select_Option row in
	 * formDataObject to get FORM_COMPONENT_ID. It then prefixes that id and an underscore to the
	 * aliases at sequences 3 and 4. Only the sequence-4 change is recorded, keyed by the old
	 * alias, so a later path with the same old alias overwrites the entry. Example: component id
	 * 12 and alias X_Y give 12_X_Y, with the entry X_Y to 12_X_Y.
	 */
	private static void correctFiveLevelPath(DataObject formDataObject,DataObject pathObject,
		List fiveLevelCorList,HashMap tableNewAlias) throws DataAccessException
	{		
		for(Object pathID : fiveLevelCorList.toArray())
		{
			Criteria pathIDCR = new Criteria(new Column("Rename_Table_In_Path", "PATH_ID"),pathID,0);
			Criteria seqCR = new Criteria(new Column("Rename_Table_In_Path","SEQUENCE_ID"),1,0);
			Criteria cr = pathIDCR.and(seqCR);
			String relTableName = (String)pathObject.getRow("Rename_Table_In_Path",cr).get("TABLE_NAME"); 

			cr = new Criteria(new Column("Form_Select_Option", "TABLE_NAME"),relTableName,0);
			Long formCompID = (Long)formDataObject.getRow("Form_Select_Option",cr).get("FORM_COMPONENT_ID");
			
			Criteria relSeqCR = new Criteria(new Column("Rename_Table_In_Path","SEQUENCE_ID"),3,0);
			cr = pathIDCR.and(relSeqCR);

			Row relRow = pathObject.getRow("Rename_Table_In_Path",cr);
			String relAlias = (String) relRow.get("TABLE_ALIAS");
			// The prefix adds one underscore part, so an alias that once split into three parts no
			// longer passes the test in getFiveLevelCorList.
			relAlias = formCompID+"_"+relAlias;
			relRow.set("TABLE_ALIAS",relAlias);
			pathObject.updateRow(relRow);
			
			Criteria tSeqCR = new Criteria(new Column("Rename_Table_In_Path","SEQUENCE_ID"),4,0);
			cr = pathIDCR.and(tSeqCR);

			Row t_Row = pathObject.getRow("Rename_Table_In_Path",cr);
			String t_Alias = (String) t_Row.get("TABLE_ALIAS");
			String t_Alias_new = formCompID+"_"+t_Alias;
			t_Row.set("TABLE_ALIAS",t_Alias_new);
			pathObject.updateRow(t_Row);

			tableNewAlias.put(t_Alias,t_Alias_new);			
		}
	}

	/**
	 * Loads the form's components together with their select-option rows; correctFiveLevelPath
	 * searches these rows by link table name.
	 */
	private static DataObject getFormDataObject(Long formID ) throws DataAccessException
	{
		SelectQuery query = new SelectQueryImpl(new Table("Form_Component"));
		query.addSelectColumn(new Column(null, "*"));
		Criteria cr = new Criteria(new Column("Form_Component", "FORM_ID"),formID,0);
		query.setCriteria(cr);

		Table baseTable = new Table("Form_Component");
		Table refTable  = new Table("Form_Select_Option");
		String []baseCols = {"FORM_COMPONENT_ID"};
		String []refCols = {"FORM_COMPONENT_ID"};
		Join join = new Join(baseTable,refTable,baseCols,refCols,2);
		query.addJoin(join);
		return AppCreatorUtil.getPersistence().get(query);

	}

	
	/**
	 * Collects the paths whose sequence-3 alias splits on underscores into exactly three parts:
	 * A_B_C qualifies, while A_B and 12_A_B_C do not.
	 */
	@SuppressWarnings("rawtypes")
	private static List getFiveLevelCorList(DataObject pathObject) throws DataAccessException
	{
		List returnList = new ArrayList();
		// The filter uses SEQUENCE_ID only, not PATH_ID, since pathObject already holds just the
		// requested paths.
		Criteria cr = new Criteria(new Column("Rename_Table_In_Path", "SEQUENCE_ID"), 3,0);
		Iterator iter = pathObject.getRows("Rename_Table_In_Path",cr);
		while(iter.hasNext())
		{
			Row row = (Row)iter.next();
			String relTableNameAlias = (String)row.get("TABLE_ALIAS");
			String[] arr = relTableNameAlias.split("_");
			if (arr.length == 3)
			{
				returnList.add(row.get("PATH_ID"));
			}
		}
		return returnList;

	}

	/**
	 * Collects the PATH_ID of every sequence-0 row that meets the TABLE_NAME criterion against
	 * domTableName, in the order getRows returns them.
	 */
	@SuppressWarnings("rawtypes")
	private static List getThreeLevelCorList(DataObject pathObject,String domTableName)throws DataAccessException
	{
		List returnList = new ArrayList();
		Criteria cr = new Criteria(new Column("Rename_Table_In_Path", "TABLE_NAME"), domTableName,1);
		cr = cr.and(new Criteria(new Column("Rename_Table_In_Path","SEQUENCE_ID"),0,0));
		Iterator iter = pathObject.getRows("Rename_Table_In_Path",cr);
		while(iter.hasNext())
		{
			Row row = (Row)iter.next();
			returnList.add(row.get("PATH_ID"));
		}
		return returnList;
	}

	/**
	 * Chains Form to Form_Component to Form_Select_Option, then through REF_FORM_COMPONENT_ID to a
	 * second Form_Component and its Form; the Ref_ aliases keep these second copies apart from the
	 * first. jointype applies to all four joins. A null tableName or colName drops that filter,
	 * and isCachePer picks cached persistence over direct persistence.
	 */
	private static DataObject getFormsCompANDRefCompDetails(Object[] formIDS,boolean isCachePer,int jointype,String tableName,String colName)throws DataAccessException
	{
		String REF = "Ref_";
		SelectQuery query = new SelectQueryImpl(new Table("Form"));
		query.addSelectColumn(new Column(null, "*"));
		Table baseTable = new Table("Form");
		Table refTable  = new Table("Form_Component");
		String []baseCols = {"FORM_ID"};
		String []refCols = {"FORM_ID"};
		Join join = new Join(baseTable,refTable,baseCols,refCols,jointype);
		query.addJoin(join);

		baseTable = new Table("Form_Component");
		refTable  = new Table("Form_Select_Option");
		baseCols = new String[]{"FORM_COMPONENT_ID"};
		refCols = new String[]{"FORM_COMPONENT_ID"};
		join = new Join(baseTable,refTable,baseCols,refCols,jointype);
		query.addJoin(join);

		baseTable = new Table("Form_Select_Option");
		refTable = new Table("Form_Component",REF+"Form_Component");
		baseCols = new String[]{"REF_FORM_COMPONENT_ID"};
		refCols = new String[]{"FORM_COMPONENT_ID"};
		join = new Join(baseTable,refTable,baseCols,refCols,jointype);
		query.addJoin(join);

		baseTable = new Table("Form_Component",REF+"Form_Component");
		refTable = new Table("Form",REF+"Form");
		baseCols = new String[]{"FORM_ID"};
		refCols = new String[]{"FORM_ID"};
		join = new Join(baseTable,refTable,baseCols,refCols,jointype);
		query.addJoin(join);

		// The whole formIDS array is passed as the value list for FORM_ID.
		Criteria cr = new Criteria(new Column("Form", "FORM_ID"),formIDS,8);
		if(tableName!=null)
		{
			cr = cr.and(new Criteria(new Column(REF+"Form","TABLE_NAME"),tableName,0));
		}
		if(colName!=null)
		{
			cr = cr.and(new Criteria(new Column(REF+"Form_Component","COLUMN_NAME"),colName,0));
		}
		query.setCriteria(cr);
		return  isCachePer ? AppCreatorUtil.getCachedPer().get(query) : AppCreatorUtil.getPersistence().get(query);
	}

}
