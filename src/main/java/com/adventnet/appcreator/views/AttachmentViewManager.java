/*
 * Assembles the data behind a form's view by running persistence queries that join the form's
 * table through relation tables to the tables that its select components point at.
 * getMappingSelectComponent adds the joins, columns and view metadata for one select component,
 * going one level deeper when the referenced component is itself a select. It may instead fetch
 * the component with its own query and store the result under "dataobjects" in relationTableList.
 * getActualDataObjectForPage(SelectQuery, ...) later runs the view query and merges those stored
 * results in, while the Long-form overload does the whole job for a form in one pass.
 * getRelTableBetweenTables finds one- or two-hop relation paths through getRelationships, and the
 * remaining helpers collect table names from criteria and sort specs and build sort columns from
 * the aliases recorded in fcVsAliasMapping.
 */
package com.adventnet.appcreator.views;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.PersistenceUtil;
import com.adventnet.appcreator.util.ZohoCreatorException;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.Range;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

public class AttachmentViewManager {
	/**
	 * Messages are logged under ViewManager's class name, not this class's.
	 */
	private static Logger out = Logger.getLogger(ViewManager.class.getName());

	/*
	 * Checks whether the component is a select component and, if so, adds the referenced
	 * component id and its form id to details.
	 */

	public static Boolean getSelectCompDetails(DataObject dobj,Long fci, List details)throws DataAccessException,Exception{

			// Returns true as soon as a Form_Select row exists for fci, even when the option or
			// component row is missing. In that case details gets fewer than two entries. The
			// entries, when present, are the referenced component id and then its form id, and
			// callers read them by index 0 and 1.
			Row selTypeRow = dobj.getRow("Form_Select",new Criteria(new Column("Form_Select","FORM_COMPONENT_ID"),fci, QueryConstants.EQUAL));
			if(selTypeRow != null){
				Row refFciRow = dobj.getRow("Form_Select_Option",new Criteria(new Column("Form_Select_Option","FORM_COMPONENT_ID"),fci,QueryConstants.EQUAL));

				if(refFciRow != null){
					Long refFci = (Long)refFciRow.get("REF_FORM_COMPONENT_ID");
					details.add(refFci);		

					Criteria compTableCrit = new Criteria(new Column("Form_Component","FORM_COMPONENT_ID"), refFci, QueryConstants.EQUAL);				
					Row fiRow = dobj.getRow("Form_Component", compTableCrit);
					if(fiRow != null) {
						Long newfi = (Long)fiRow.get("FORM_ID");
						details.add(newfi);
					}
				}
				return true;
			}
		return false;
	}

	/*
	 * Adds the joins and columns for a select component to the query and records its view metadata
	 */

	public static Boolean getMappingSelectComponent(DataObject dobj,List aliasList,String tableName,String tableNameAlias,Long fi,Long fci,Long msc,String dn,SelectQuery viewQuery,SelectQuery actualQuery,Hashtable relationTableList,List viewMetaData,Hashtable tableNameAliasMapping,Hashtable tableRelMapping,Boolean isThirdFormRef,String firstRelTableName,Boolean createNewDobj,List tablesInCrit,Criteria dataFetchCrit,int fetchOption,Range range,Boolean needSeparateDobj,Hashtable fcVsAliasMapping)throws DataAccessException,Exception{

		// A form's data table is named "t_" plus the form id. The first use of that table keeps
		// the plain name as its alias, and later uses are aliased as fci_msc, for example fci 101
		// and msc 55 give "101_55".
		String selCompTableName="t_"+fi;
		String refTableNameAlias;
		SelectQuery query = viewQuery;

		refTableNameAlias = selCompTableName;
		if(relationTableList.get(selCompTableName) != null){
			refTableNameAlias = fci+"_"+msc;
		}else{
			relationTableList.put(selCompTableName,"added");
		}
		// Keyed by the referenced component id. getSortColumn looks it up there to sort on the
		// same alias the joins use.
		fcVsAliasMapping.put(fci, refTableNameAlias);

		String relTableName = null;
		Criteria relTableCrit = new Criteria(new Column("Form_Select_Option","FORM_COMPONENT_ID"),msc,QueryConstants.EQUAL);
		// The relation table is looked up by the select component msc, first in the DataObject
		// passed in and then through a fresh fetch, from which the first Form_Select_Option row is
		// taken.
		Row relTableRow = dobj.getRow("Form_Select_Option",relTableCrit);
		if(relTableRow == null){
			DataObject tempDobj = AppCreatorUtil.getRelTableObject(relTableCrit);
			relTableRow =  tempDobj.getRow("Form_Select_Option");
		}

		if(relTableRow != null)
			relTableName = (String)relTableRow.get("TABLE_NAME");

		// Without a relation table no join can be built, so the query is left untouched. The alias
		// recorded above stays in the maps.
		if(relTableName == null)
			return false;

		// Falls back to the display name when dobj has no Form_Component row for fci, and
		// refCompType then stays 0.
		String colName = dn;
		int refCompType = 0;		
		Criteria compTableCrit = new Criteria(new Column("Form_Component","FORM_COMPONENT_ID"), fci, QueryConstants.EQUAL);

		Row compTableRow = dobj.getRow("Form_Component",compTableCrit);
		if(compTableRow != null){
			colName = (String)compTableRow.get("COLUMN_NAME");
			refCompType = (Integer)compTableRow.get("COMPONENT_TYPE");
		}

		String relTableNameAlias = relTableName;
		// A relation table that is already joined needs a fresh alias, taken from the shared
		// "aliascount" counter. That counter must already hold an Integer, or unboxing throws. For
		// example, count 2 and table "r_x" give "r_x_alias3", and 3 is stored back.
		if(relationTableList.get(relTableName) != null){
			int aliasCount = (Integer)tableNameAliasMapping.get("aliascount");
			aliasCount++;
			relTableNameAlias = relTableName+"_alias"+aliasCount;
			tableNameAliasMapping.put("aliascount", aliasCount);
		}

		SelectQuery sepQuery = null;
		// When the two flags differ and a separate fetch is wanted, the component gets its own
		// query. That query is rooted at tableName and selects only its PK, so the columns and
		// joins below go there instead of the view query. At the first level this happens only if
		// neither the next referenced form's table nor this alias appears in the criteria tables.
		// Otherwise needSeparateDobj is cleared and the component joins the view query.
		if(!(createNewDobj == isThirdFormRef) && needSeparateDobj){
			List details = new ArrayList();
			if(isThirdFormRef || (getSelectCompDetails(dobj, fci, details) && !(tablesInCrit.contains("t_"+details.get(1))) && !tablesInCrit.contains(refTableNameAlias))){
				Table t = new Table(tableName);
				query = new SelectQueryImpl(t);
				query.addSelectColumn(new Column(tableName, tableName+"_PK"));
				tableNameAlias = tableName;
			}else{
				needSeparateDobj = false;
			}
		}

		// The referenced display column is selected unless the component type is 12 or 13 or no
		// column name is known.
		if(colName != null && (refCompType != 12 && refCompType != 13)){
			Column viewRefField = new Column(refTableNameAlias, colName);
			query.addSelectColumn(viewRefField);
		}
		// The key columns of the referenced table and of the relation table are selected so the
		// rows of the two left joins below can be tied together after the fetch.
		query.addSelectColumn(new Column(refTableNameAlias, selCompTableName+"_PK"));
		query.addSelectColumn(new Column(refTableNameAlias,"RECORD_LINK_ID"));
		query.addSelectColumn(new Column(relTableNameAlias, selCompTableName+"_PK"));
		query.addSelectColumn(new Column(relTableNameAlias, tableName+"_PK"));
		
		// These entries let later calls detect tables that are already joined and pick a fresh
		// alias, and they let callers map real table names to the aliases used here.
		relationTableList.put(selCompTableName+"_PK","added");
		relationTableList.put(relTableName,"added");
		tableNameAliasMapping.put(tableName, tableNameAlias);
		tableNameAliasMapping.put(relTableName,relTableNameAlias);
		tableNameAliasMapping.put(selCompTableName, refTableNameAlias);

		// Both joins are LEFT joins, so records with no selection still come back. The chain runs
		// tableName to the relation table on tableName_PK, then the relation table to t_fi on
		// t_fi_PK.
		Join relJoin = new Join(tableName, relTableName, new String[]{tableName+"_PK"}, new String[]{tableName+"_PK"}, tableNameAlias,relTableNameAlias,Join.LEFT_JOIN);
		query.addJoin(relJoin);

		Join refJoin = new Join(relTableName, selCompTableName , new String[]{selCompTableName+"_PK"},new String[]{selCompTableName+"_PK"}, relTableNameAlias, refTableNameAlias,Join.LEFT_JOIN);
		query.addJoin(refJoin);

		// Holds relation table, its alias, base table and base alias, in that order, keyed by the
		// referenced table alias.
		String[] map = new String[4];
		map[0] = relTableName;
		map[1] = relTableNameAlias;
		map[2] = tableName;
		map[3] = tableNameAlias;
		tableRelMapping.put(refTableNameAlias, map);

		int parentCompType = -1;
		// At the first level, when the referenced component is itself a select, the method
		// recurses once with isThirdFormRef true. In that call t_fi becomes the base table,
		// refTableNameAlias its alias, the next referenced component the fci and this fci the msc.
		// The nested call records the metadata, so this level returns early. Since the nested call
		// never recurses, the depth is at most two.
		if(!isThirdFormRef){
			List details = new ArrayList();
			if(getSelectCompDetails(dobj, fci, details)){
				Long refFci = (Long)details.get(0);
				Long newfi = (Long)details.get(1);
				String nextRefTable = "t_"+newfi;

				// If the next table is filtered on, everything must stay in the view query, so
				// both fetch flags are cleared. Otherwise the next level is fetched separately.
				if(tablesInCrit.contains(nextRefTable)){
					createNewDobj = false;
					needSeparateDobj = false;
				}
				else{
					needSeparateDobj = true;
				}
				getMappingSelectComponent(dobj, aliasList, selCompTableName, refTableNameAlias, newfi, refFci, fci, dn, query,actualQuery, relationTableList, viewMetaData,tableNameAliasMapping,tableRelMapping,true,relTableNameAlias,createNewDobj,tablesInCrit,dataFetchCrit,fetchOption,range,needSeparateDobj,fcVsAliasMapping);
				return true;
			}	
		}
		else{
			// this is for getting the parent comp type 
			Criteria secondLevelQueryCrit = new Criteria(new Column("Form_Component","FORM_COMPONENT_ID"), msc, QueryConstants.EQUAL);
			Row secLevelRow = dobj.getRow("Form_Component",secondLevelQueryCrit);
			if(secLevelRow != null){
				parentCompType = (Integer)secLevelRow.get("COMPONENT_TYPE");
			}
		}
		
		// With fetch option 3 the caller's data criteria are applied only to a separately fetched
		// query, never to the shared view query here.
		if(fetchOption == 3)
		{
			if(needSeparateDobj && (createNewDobj && dataFetchCrit != null))
				query.setCriteria(dataFetchCrit);
		}
		
		// A separately fetched result is appended to the "dataobjects" list kept inside
		// relationTableList, creating the list on first use, for getActualDataObjectForPage to
		// merge.
		if(needSeparateDobj && (createNewDobj || isThirdFormRef)){
			DataObject refdobj = AppCreatorUtil.getCachedPer().get(query);

			if(refdobj != null){

				List dbObjList =(List)relationTableList.get("dataobjects");
				if(dbObjList == null){
					dbObjList = new ArrayList();
					relationTableList.put("dataobjects", dbObjList);	
				}
				dbObjList.add(refdobj);

			}	
		}else{
			// Each component joined into the view query counts toward a limit, and the 32nd one
			// throws. "picklistcount" must be seeded with an Integer beforehand.
			int picklistCount = (Integer)tableNameAliasMapping.get("picklistcount");
			picklistCount++;
			tableNameAliasMapping.put("picklistcount", picklistCount);
			if(picklistCount > 31)
				throw new ZohoCreatorException("You have too many picklist/multiselect components!");
		}

		// One metadata entry per select component lets the view read its column through
		// refTableNameAlias and colName. Second-level entries also carry the base table and the
		// first relation alias.
		Hashtable hash = new Hashtable();
		hash.put("displayname", dn);
		hash.put("tablenamealias", refTableNameAlias);
		hash.put("colname",colName);
		hash.put("reftablename",selCompTableName);
		hash.put("fctype", refCompType);
		hash.put("formCompID", fci);
		hash.put("parentcomptype", parentCompType);
		if(isThirdFormRef){
			hash.put("tablename", tableName);
			hash.put("firstRelTableNameAlias", firstRelTableName);
		}
		hash.put("reltable", relTableNameAlias);

		viewMetaData.add(hash);

		return true;
	}

	/**
	 * Returns null when the view query yields no DataObject. Otherwise the view result and every
	 * DataObject under "dataobjects" are merged into a new DataObject, so the cached result is not
	 * merged into directly.
	 */
	public static DataObject getActualDataObjectForPage(SelectQuery viewQuery,String tableName,int fetchOption, Hashtable relationTableList) throws DataAccessException,Exception{

		DataObject viewdataObject = null;
		try {
			viewdataObject = AppCreatorUtil.getCachedPer().get(viewQuery);
		} catch (DataAccessException oo) {

			// The failure is logged here and rethrown wrapped in a new DataAccessException.
			out.log(Level.SEVERE, "Exception", oo);
			throw new DataAccessException(oo);
		}
		if(viewdataObject == null)
			return null;

		List dataObjectList = (List)relationTableList.get("dataobjects");
		if(dataObjectList != null){
			DataObject temp =AppCreatorUtil.getPersistence().constructDataObject();
			temp.merge(viewdataObject);
			for(int i=0;i<dataObjectList.size();i++){

				temp.merge((DataObject)dataObjectList.get(i));					  
			}
			viewdataObject = temp;
		}

		return viewdataObject;
	}

	/**
	 * Loads every component of the form with its select, option, referenced component (aliased
	 * FORM_COMPONENT_REFERENCE) and that component's Form row. Each select then adds two left
	 * joins to a query over tableName, and the results are merged.
	 */
	public static DataObject getActualDataObjectForPage(Long formid,String tableName, Criteria criteria,String sharedBy)throws DataAccessException,Exception{

		List dbObjList = null;
		Table table = new Table("Form_Component");
		SelectQueryImpl selectQuery = new SelectQueryImpl(table);
		selectQuery.addSelectColumn(new Column(null,"*"));  

		Join join1 = new Join("Form_Component","Form_Select",new String[] {"FORM_COMPONENT_ID"},new String[] {"FORM_COMPONENT_ID"},Join.LEFT_JOIN);
		selectQuery.addJoin(join1);

		Join join2 = new Join("Form_Select","Form_Select_Option",new String[] {"FORM_COMPONENT_ID"},new String[] {"FORM_COMPONENT_ID"},Join.LEFT_JOIN);
		selectQuery.addJoin(join2);

		Join join3 = new Join("Form_Select_Option","Form_Component",new String[]{"REF_FORM_COMPONENT_ID"},new String[] {"FORM_COMPONENT_ID"},"Form_Select_Option","FORM_COMPONENT_REFERENCE",Join.LEFT_JOIN);
		selectQuery.addJoin(join3);

		Join join4 = new Join("Form_Component","Form",new String[]{"FORM_ID"},new String[]{"FORM_ID"},"FORM_COMPONENT_REFERENCE","Form",Join.LEFT_JOIN);
		selectQuery.addJoin(join4);

		Criteria c = new Criteria(new Column("Form_Component","FORM_ID"),formid,QueryConstants.EQUAL);

		selectQuery.setCriteria(c);
		DataObject dataObject = AppCreatorUtil.getCachedPer().get(selectQuery);
		Iterator iter = dataObject.getRows("Form_Component");

		Table viewTable = new Table(tableName);
		SelectQuery query = new SelectQueryImpl(viewTable);
		query.addSelectColumn(new Column(null,"*"));

		int picklistCount=0;
		int compType = 0;

		// Ids of select components whose referenced table is aliased in the form's path
		// configuration, which decides which joins use an fcid-prefixed alias.
		List aliasList = getAliasedLookupFields(formid);
		List tempList = new ArrayList();

		List refTableAliasList = new ArrayList();
		Hashtable aliasMapping = new Hashtable();

		while(iter.hasNext()){
			Row formcompRow = (Row)iter.next();
			Long fcid = (Long)formcompRow.get("FORM_COMPONENT_ID");
			compType = (Integer)formcompRow.get("COMPONENT_TYPE");

			Row row = dataObject.getRow("Form_Select",formcompRow);
			if(row != null){	
				// Counts every select component, including those fetched separately, so it decides
				// when type 12 components move to separate queries.
				picklistCount++;
				Row relTableRow = dataObject.getRow("Form_Select_Option",row);
				Row fcRow = dataObject.getRow("FORM_COMPONENT_REFERENCE", relTableRow);
				String relTableName = (String)relTableRow.get("TABLE_NAME");
				Row fRow = dataObject.getRow("Form", fcRow);
				String refTableName = (String)fRow.get("TABLE_NAME");

				String relTableNameAlias = relTableName;
				if(tempList.contains(relTableName)){
					continue;
				}

				// For example, component 101 referencing "t_7" joins it as "101_t_7" when 101 is
				// in aliasList, and as plain "t_7" otherwise.
				String refTableAlias = fcid+"_"+refTableName;
				if(!aliasList.contains(fcid)){
					refTableAlias = refTableName;
				}else{
					refTableAliasList.add(refTableAlias);
					aliasMapping.put(refTableAlias, refTableName);
				}

				Join j1 = new Join(tableName, relTableName, new String[]{tableName+"_PK"}, new String[]{tableName+"_PK"}, tableName,relTableNameAlias,Join.LEFT_JOIN);
				Join j2 = new Join(relTableName, refTableName , new String[]{refTableName+"_PK"},new String[]{refTableName+"_PK"}, relTableNameAlias, refTableAlias,Join.LEFT_JOIN);

				/* Component type 13, and type 12 beyond 30 picklists, are fetched with a separate query and merged afterwards */
				if(compType == 13 || (compType == 12 && picklistCount > 30)){
					// Uses the same two joins and the caller's criteria, but on its own query, so
					// the result is merged later instead of joined.
					SelectQuery mergeViewQuery = new SelectQueryImpl(new Table(tableName));
					mergeViewQuery.addSelectColumn(new Column(null,"*"));
					mergeViewQuery.addJoin(j1);
					mergeViewQuery.addJoin(j2);

					mergeViewQuery.setCriteria(criteria);
					DataObject mergeDobj = null;

					mergeDobj = AppCreatorUtil.getCachedPer().get(mergeViewQuery);
					if(mergeDobj != null){
						if(dbObjList == null){
							dbObjList = new ArrayList();
						}
						dbObjList.add(mergeDobj); 
					}
				}
				else{
					query.addJoin(j1);
					query.addJoin(j2);
				}						

			}
		}

		if(criteria != null)
			query.setCriteria(criteria);

		// Merging into a newly constructed DataObject adds the separate results there rather than
		// to the object returned by the cached fetch.
		DataObject returnDobj1 = AppCreatorUtil.getCachedPer().get(query);
		DataObject returnDobj = AppCreatorUtil.getPersistence().constructDataObject();
		returnDobj.merge(returnDobj1);
		if(dbObjList != null){
			for(int i=0;i<dbObjList.size();i++){

				returnDobj.merge((DataObject)dbObjList.get(i));
			}

		}

		//copy the rows of aliased tables under their actual table names, if not already present
		Iterator it = refTableAliasList.iterator();
		while(it.hasNext())
		{
			String tempTableAlias = (String)it.next();
			// Rows that come back under an alias table name are copied into rows named after the
			// real table. findRow skips a copy that is already present, so one referenced record
			// reached through two aliases appears once.
			Iterator tempRowItr = returnDobj.getRows(tempTableAlias);
			while(tempRowItr.hasNext())
			{
				Row tempRow = (Row)tempRowItr.next();
				List cols = tempRow.getColumns();
				Iterator it1 = cols.iterator();
				Row newRow = new Row((String)aliasMapping.get(tempTableAlias));
				while (it1.hasNext())
				{	
					String colName = (String)it1.next();
					Object val = tempRow.get(colName);
					newRow.set(colName,val);
				}
				if (returnDobj.findRow(newRow) == null)
				{
					returnDobj.addRow(newRow);
				}
			}
		}

		return returnDobj;

	}

	/**
	 * This method collects the relationships of a table and its related tables into entry.
	 * @param baseTableName
	 * @param endTableName
	 * @param entry
	 * @return
	 */
	public static Boolean getRelationships(String baseTableName, String endTableName, Hashtable entry) throws DataAccessException{
		
		// entry carries "level" (1 or 2) and, for each table reached, a list of the table it was
		// reached from and the relation table. The base-table null check comes after "level" is
		// read, so entry must already hold it.
		Integer level = (Integer)entry.get("level");
		
		if(baseTableName == null || endTableName == null || entry == null){
			return false;
		}

		Table tab = new Table("Form_Select_Option");
		SelectQueryImpl query = new SelectQueryImpl(tab);
		query.addSelectColumn(new Column(null,"*"));

		Join j1 = new Join("Form_Select_Option", "Form_Component", new String[]{"REF_FORM_COMPONENT_ID"}, new String[]{"FORM_COMPONENT_ID"}, Join.LEFT_JOIN);
		query.addJoin(j1);

		Join j2 = new Join("Form_Select_Option", "Form_Component", new String[]{"FORM_COMPONENT_ID"}, new String[]{"FORM_COMPONENT_ID"}, "Form_Select_Option", "FORM_COMPONENT_ALIAS", Join.LEFT_JOIN);
		query.addJoin(j2);

		Join j3 = new Join("Form_Component", "Form", new String[]{"FORM_ID"}, new String[]{"FORM_ID"}, Join.LEFT_JOIN);
		query.addJoin(j3);

		Join j4 = new Join("Form_Component", "Form", new String[]{"FORM_ID"}, new String[]{"FORM_ID"}, "FORM_COMPONENT_ALIAS", "FORM_TABLE_ALIAS", Join.LEFT_JOIN);
		query.addJoin(j4);

		// The criteria pick options whose owning component belongs to baseTableName's form. The
		// unaliased join yields the form table each option references.
		Column col = new Column("FORM_TABLE_ALIAS", "TABLE_NAME");
		Criteria c = new Criteria(col, baseTableName, QueryConstants.EQUAL);
		query.setCriteria(c);

		DataObject dobj = AppCreatorUtil.getCachedPer().get(query);
		Iterator it = dobj.getRows("Form_Select_Option");
		List<String> tables = new ArrayList<String>();
		String tableName;
		while(it.hasNext()) {
			Row row = (Row)it.next();
			if (row != null)
			{
				String relTableName = (String)row.get("TABLE_NAME");

				Row row1 = dobj.getRow("Form_Component", row);
				if(row1 != null)
				{
					Row row2 = dobj.getRow("Form", row1);
					if(row2 != null)
					{
						tableName = (String)row2.get("TABLE_NAME");
						tables.add(tableName);
						List l = new ArrayList();
						l.add(baseTableName);
						l.add(relTableName);
						// At level 1 a later option that reaches the same table overwrites the
						// earlier path. At level 2 a path already recorded is kept.
						if(level.intValue() == 1 || entry.get(tableName) == null)
							entry.put(tableName, l);
					}
				}	
			}
		}

		// Returns true as soon as endTableName is reached directly from baseTableName.
		for(int i = 0; i < tables.size(); i++)
		{
			if(endTableName.equals(	tables.get(i)) )
			{
				return true;
			}
		}
		
		// Searches stop at two hops, and a second-level miss returns false.
		if(level.intValue() == 2)
		{
			return false;
		}
		// Sets level to 2 before searching from every table one hop away. level therefore reads 2
		// after any search that did not end at the first hop, and this path returns true whether
		// or not the target was found.
		entry.put("level",2);
		
		for(int j=0; j<tables.size(); j++)
		{
			getRelationships(tables.get(j),endTableName, entry);
		}
		return true;
	}

	/* Query = entity1 --> entity2 --> entity3 --> entity4
	 * entity1 - parent table name
	 * entity4 - child table name
	 * 
	 */
	public static String getRelTableBetweenTables(List tableList, String baseTableName, String tableName) throws DataAccessException{
		
		// Example: if t_1 reaches t_2 through r_a and t_2 reaches t_3 through r_b, the entry ends
		// as {level 2, t_2:[t_1,r_a], t_3:[t_2,r_b]}. tableList becomes t_1, r_a, t_2, r_b, t_3,
		// and r_a is returned. If the target is not found, null is returned and tableList is
		// unchanged.
		Hashtable entry = new Hashtable();
		String relTableName = null;
		entry.put("level",1);
		getRelationships(baseTableName,tableName,entry);
		Integer level = (Integer)entry.get("level");

		switch(level.intValue())
		{
		case 1: //parentTable --> relTable --> childTable
				List l = (ArrayList)entry.get(tableName);
				if(l!=null)
				{
					relTableName = (String)l.get(1);
					((ArrayList)tableList).ensureCapacity(3);
					// The path is inserted at indexes 0 to 2, so tableList is expected to start
					// empty for the path to sit at the front.
					tableList.add(0,baseTableName);
					tableList.add(1,relTableName);
					tableList.add(2,tableName);
				}
				break;

		case 2: //parentTable --> relTable1 --> parentTable1 --> relTable2 --> childTable
				((ArrayList)tableList).ensureCapacity(5);
				List l1 = (ArrayList)entry.get(tableName);
				String baseTable = null;
				if(l1 != null)
				{
					String relTableName1 = (String)l1.get(1);
					baseTable = (String)l1.get(0);
					List l2 = (ArrayList)entry.get(baseTable);
					if(l2 != null)
					{
						relTableName = (String)l2.get(1);
						tableList.add(0,baseTableName);
						tableList.add(1,relTableName);
						tableList.add(2,baseTable);
						tableList.add(3,relTableName1);
						tableList.add(4,tableName);
					}
				}
				break;
		}
		return relTableName;
	}

	/**
	 * Walks the criteria tree depth first. Each node without a left child adds its column's table
	 * alias, and duplicates are kept.
	 */
	public static void getTableListInCriteria(Criteria ct, List tableList){
		
		if(ct!= null){
			Criteria leftCt = ct.getLeftCriteria();
			Criteria rightCt = ct.getRightCriteria();
			String tableAlias = null;
			if((leftCt != null) && (rightCt != null)){
				getTableListInCriteria(leftCt, tableList);
			   	getTableListInCriteria(rightCt, tableList);
			   	
			}else if(leftCt != null){
			  	getTableListInCriteria(leftCt,tableList);
			     
			}else if(leftCt == null){
				Column col = ct.getColumn();
				if(col != null)
				{
					tableAlias = col.getTableAlias();
			    	tableList.add(tableAlias);
				}
			}
		}
	}

	/**
	 * Loads the form's path configuration and takes each renamed table at sequence 2 whose alias
	 * differs from its name.
	 */
	public static List getAliasedLookupFields(Long formID)throws DataAccessException{
			
		List tableList = new ArrayList();
		tableList.add("Form_To_SuperDO");
		tableList.add("NviewConfiguration");
		tableList.add("Paths_In_SuperDO");
		tableList.add("Path_Definition");
		tableList.add("Rename_Table_In_Path");

		Criteria cr = new Criteria(new Column("Form_To_SuperDO", "FORM_ID"),formID,QueryConstants.EQUAL);
		cr = cr.and(new Criteria(new Column("Rename_Table_In_Path","SEQUENCE_ID"),2,QueryConstants.EQUAL));

		DataObject dataObject = AppCreatorUtil.getCachedPer().get(tableList,cr);

		Iterator<Row> itr = dataObject.getRows("Rename_Table_In_Path");
		List returnList = new ArrayList();
		while(itr.hasNext()){
			Row row = itr.next();
			String tableName = (String)row.get("TABLE_NAME");
			String tableNameAlias = (String)row.get("TABLE_ALIAS");
			if(!tableName.equals(tableNameAlias)){
				// The component id is the part of the alias before the first "_", for example
				// "101_t_7" gives 101. An unparseable prefix is logged and skipped.
				String formCompID = tableNameAlias.substring(0,tableNameAlias.indexOf("_"));
				try{
					returnList.add(Long.parseLong(formCompID));
				}catch(Exception e){
					out.log(Level.SEVERE, "Exception", e);
				}
			}
		}

		return returnList;
	}
	
	
	
	
	/**
	 * Adds one table name per usable sort spec. For a select component that is the referenced
	 * component's table, otherwise the component's own table. When this list is passed as
	 * tablesInCrit to getMappingSelectComponent, those components are joined rather than fetched
	 * separately.
	 */
	public static void fillTablesForSortColumn(List sortHashList, List tablesInCrit) throws DataAccessException
	{
		for(int sortOrder=0;sortOrder<sortHashList.size();sortOrder++){
			
			Hashtable sortVals = (Hashtable)sortHashList.get(sortOrder);
			
			if(sortVals != null){
				Long formCId = null;
				boolean boolIsAsc = true;
				String isAsc1 = (String)sortVals.get("isasc");
				// formcompid is read only when "isasc" is present and not "undefined", so other
				// specs are ignored.
				if(isAsc1 != null && !isAsc1.equalsIgnoreCase("undefined")){
					boolIsAsc = (Boolean.valueOf(isAsc1)).booleanValue();
					try{
						formCId = Long.valueOf((String)sortVals.get("formcompid"));
					}catch(Exception e){
						 
					}
				}
				
				if(formCId != null){
					String columnName = null;
					String tname = null;
					int type = 0;
					DataObject formComp = PersistenceUtil.getFormComponent(formCId);
					type = -1;
					if(AppCreatorUtil.containsRow(formComp, "Form_Select","FORM_COMPONENT_ID",formCId)){
						Row formSelectOption = formComp.getRow("Form_Select_Option");
						Long refFormCompID = (Long)formSelectOption.get("REF_FORM_COMPONENT_ID");
						DataObject refFormComp = PersistenceUtil.getFormComponent(refFormCompID);
						tname = PersistenceUtil.getTableName(refFormCompID);
						Row refFormCompRow = refFormComp.getRow("Form_Component");
						columnName = (String)refFormCompRow.get("COLUMN_NAME");
					}
					else{
						tname = PersistenceUtil.getTableName(formCId);
						Row formCompRow = formComp.getRow("Form_Component");
						columnName = (String) formCompRow.get("COLUMN_NAME");
					    type = (Integer)formCompRow.get("COMPONENT_TYPE");
					}
					if(tname != null)
						tablesInCrit.add(tname);
				}
				
			}
			
		}
		
	}
	
	/**
	 * Returns one entry per sort spec, in the same order. A spec that is null or skipped yields a
	 * null entry, so positions stay aligned with sortHashList.
	 */
	public static List getSortColumn(List sortHashList, Hashtable fcVsAliasMapping) throws DataAccessException
	{
		List sortColList = new ArrayList();
		for(int sortOrder=0;sortOrder<sortHashList.size();sortOrder++){
			
			Hashtable sortVals = (Hashtable)sortHashList.get(sortOrder);
			
			SortColumn sortCol = null;
			if(sortVals != null){
				Long formCId = null;
				boolean boolIsAsc = true;
				String isAsc1 = (String)sortVals.get("isasc");
				if(isAsc1 != null && !isAsc1.equalsIgnoreCase("undefined")){
					boolIsAsc = (Boolean.valueOf(isAsc1)).booleanValue();
					try{
						formCId = Long.valueOf((String)sortVals.get("formcompid"));
					}catch(Exception e){  
					}
				}
				
				if(formCId != null){
					String columnName = null;
					String tname = null;
					int type = 0;
					DataObject formComp = PersistenceUtil.getFormComponent(formCId);
					type = -1;
					
					if(AppCreatorUtil.containsRow(formComp, "Form_Select","FORM_COMPONENT_ID",formCId)){
						Row formSelectOption = formComp.getRow("Form_Select_Option");
						Long refFormCompID = (Long)formSelectOption.get("REF_FORM_COMPONENT_ID");
						DataObject refFormComp = PersistenceUtil.getFormComponent(refFormCompID);
						// For a select component the sort uses the alias the view query gave the
						// referenced table, falling back to the real table name when no alias was
						// recorded.
						tname = (String)fcVsAliasMapping.get(refFormCompID);
						if(tname==null)
						{
							tname = PersistenceUtil.getTableName(refFormCompID);
						}
					
						Row refFormCompRow = refFormComp.getRow("Form_Component");
						columnName = (String)refFormCompRow.get("COLUMN_NAME");
					}
					else{
						tname = PersistenceUtil.getTableName(formCId);
						Row formCompRow = formComp.getRow("Form_Component");
						columnName = (String) formCompRow.get("COLUMN_NAME");
					    type = (Integer)formCompRow.get("COMPONENT_TYPE");
					}
				   
					// type stays -1 for select components, so only a non-select component of type
					// 17 sorts on its column name with "_From" appended.
					if (boolIsAsc)
					{
						if(type == 17)
						{
							sortCol = new SortColumn(new Column(tname,columnName+"_From"),true);
						}
						else
						{
							sortCol = new SortColumn(new Column(tname,columnName),true);
						}
				    }
				    else
				    {
				    	if(type == 17)
						{
				    		sortCol = new SortColumn(new Column(tname,columnName+"_From"),false);
						}
				    	else{
				    		sortCol = new SortColumn(new Column(tname,columnName),false);
				    	}
				 
				    }
				}
				
			}
			sortColList.add(sortCol);
		}
		
		return sortColList;
	}
	
}
