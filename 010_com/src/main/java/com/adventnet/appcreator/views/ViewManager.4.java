package com.adventnet.appcreator.views;

import com.adventnet.appcreator.alias.SymbolAliasImpl;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.GetRow;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

public class ViewManager {

	/**
	 * Keys are aggregate codes: 1 sum, 2 average, 6 min, 7 max. Any other key is ignored, and a
	 * null value leaves any flag already in viewDetailsMap unchanged.
	 */
	public static void addAggregateToMap(HashMap aggregateMap , Hashtable viewDetailsMap){
		Iterator<Integer> propMap = aggregateMap.keySet().iterator();
		while(propMap.hasNext()){
			switch(propMap.next()){
			case 1 : if(aggregateMap.get(1) != null)viewDetailsMap.put("isSumReq",aggregateMap.get(1));
			break;		
			case 2 : if(aggregateMap.get(2) != null)viewDetailsMap.put("isAvgReq",aggregateMap.get(2));
			break;		
			case 6 : if(aggregateMap.get(6) != null)viewDetailsMap.put("isMinReq",aggregateMap.get(6));
			break;
			case 7 : if(aggregateMap.get(7) != null)viewDetailsMap.put("isMaxReq",aggregateMap.get(7));
			
			}
		}
	}	
	
	/**
	 * Walks the criteria tree depth first. Each leaf adds one TABLE_NAME/COLUMN_NAME entry to
	 * tablesInCrit, in left-to-right order. Duplicate tables are not filtered here.
	 */
	public static void correctCriteriaAlias(HashMap correctCriteriaAlias , Criteria viewCriteria , List tablesInCrit){
		if(viewCriteria == null){
			// no need to do anything
		}
		else{
			Criteria leftCt = viewCriteria.getLeftCriteria();
			Criteria rightCt = viewCriteria.getRightCriteria();
			if( leftCt != null && rightCt != null ){
				correctCriteriaAlias(correctCriteriaAlias,leftCt,tablesInCrit);
				correctCriteriaAlias(correctCriteriaAlias,rightCt,tablesInCrit);
			}
			else if(leftCt != null){
				correctCriteriaAlias(correctCriteriaAlias,leftCt,tablesInCrit);
			}
			else{
				Column col = viewCriteria.getColumn();
				
				// The alias is remapped before it is recorded below, so tablesInCrit holds the
				// corrected alias rather than the one the criteria was built with.
				if(col != null && correctCriteriaAlias.get(col.getTableAlias()) != null) col.setTableAlias((String)correctCriteriaAlias.get(col.getTableAlias()));
				
				HashMap tableDetails = new HashMap ();
				tableDetails.put("TABLE_NAME",col.getTableAlias());
				tableDetails.put("COLUMN_NAME",col.getColumnName());
				
				tablesInCrit.add(tableDetails);	
			}
		}
	}	
	
	private static void getTableListFromDeluge(List tableList, List pathIds, HashMap tableDetails,HashMap tableAliasDetails,HashMap tableAliasNameVsPathObj, String baseTableName, List aliasList, HashMap corruptedAliasName,DataObject weDobj) throws DataAccessException{
		
		// Works on a copy so the caller's list is left intact. Names are removed from the copy
		// once a path resolves them, leaving only the unresolved ones for the second pass.
		List tableListClone = new ArrayList(tableList);
		
				
		for(int i=0 ; i<pathIds.size() ; i++){
			Criteria singlePathCrit = new Criteria(new Column("Rename_Table_In_Path","PATH_ID"),(Object)pathIds.get(i),0);
			Iterator tableDeltailItr = weDobj.getRows("Rename_Table_In_Path",singlePathCrit);
			
			HashMap tables = new HashMap();
			HashMap tableAlias = new HashMap();
			while(tableDeltailItr.hasNext()){
				Row renameTableRow = (Row) tableDeltailItr.next();
				tables.put(Integer.parseInt(""+renameTableRow.get("SEQUENCE_ID")),renameTableRow.get("TABLE_NAME"));
				tableAlias.put(Integer.parseInt(""+renameTableRow.get("SEQUENCE_ID")),renameTableRow.get("TABLE_ALIAS"));
			}
			
			// Takes the alias at the highest sequence as the path's end table. This assumes
			// SEQUENCE_ID runs 0..n-1 without gaps; for sequences 0,1,2 the size is 3 and key 2 is
			// read.
			String endTableName = (String)tableAlias.get(tableAlias.size()-1);
			
			if(tableListClone.contains(endTableName))
			{
				tableDetails.put(endTableName,tables);
				tableAliasDetails.put(endTableName,tableAlias);
				tableListClone.remove(endTableName);
			}
		}
		
		for(int i = 0; i<tableListClone.size(); i++) {
			
			String endTableName = (String)tableListClone.get(i);
			
			if(!tableAliasNameVsPathObj.containsKey(endTableName))
			{
				// Strips everything before the first "t_", so "123_t_orders" gives "t_orders".
				// This throws if the name has no "t_".
				String refTableNameInCrit = endTableName.substring(endTableName.indexOf("t_"));
				Table tab = new Table("Form_Select_Option");
				SelectQueryImpl query = new SelectQueryImpl(tab);
				query.addSelectColumn(new Column(null, "*"));
				
				Join j1 = new Join("Form_Select_Option", "Form_Component", new String[]{"REF_FORM_COMPONENT_ID"}, new String[]{"FORM_COMPONENT_ID"}, 1);
				query.addJoin(j1);
				Join j2 = new Join("Form_Select_Option", "Form_Component", new String[]{"FORM_COMPONENT_ID"}, new String[]{"FORM_COMPONENT_ID"}, "Form_Select_Option", "FORM_COMPONENT_ALIAS", 1);
				query.addJoin(j2);
				Join j3 = new Join("Form_Component", "Form", new String[]{"FORM_ID"}, new String[]{"FORM_ID"}, 1);
				query.addJoin(j3);
				Join j4 = new Join("Form_Component", "Form", new String[]{"FORM_ID"}, new String[]{"FORM_ID"}, "FORM_COMPONENT_ALIAS", "FORM_TABLE_ALIAS", 1);
				query.addJoin(j4);

				Criteria relationCrit = new Criteria(new Column("FORM_TABLE_ALIAS", "TABLE_NAME"), baseTableName, 0);
				query.setCriteria(relationCrit);
				
				DataObject dobj = AppCreatorUtil.getCachedPer().get(query);
				Iterator fsoItr = dobj.getRows("Form_Select_Option");
				
				while(fsoItr.hasNext())
				{
					Row fsoRow = (Row)fsoItr.next();
					if(fsoRow != null)
					{
						String relTableName = (String)fsoRow.get("TABLE_NAME");
						Row refFcRow = GetRow.formComponent(dobj, fsoRow);
						if(refFcRow != null)
						{
							Row refFormRow = GetRow.form(dobj, refFcRow);
							if(refFormRow != null)
							{
								String refTableName =(String)refFormRow.get("TABLE_NAME");
								if(refTableNameInCrit.equals(refTableName)) {
									
									String refTableAlias = refTableName;
									if(aliasList.contains(fsoRow.get("FORM_COMPONENT_ID")))
									{
										// A component listed in aliasList gets an alias prefixed
										// with its id, so two references to the same table stay
										// distinct, e.g. "45_t_orders".
										refTableAlias = fsoRow.get("FORM_COMPONENT_ID" ) + "_" + refTableName;
									}
									
									if(endTableName.equals(refTableAlias))
									{
										HashMap tables = new HashMap();
										HashMap tableAlias = new HashMap();	
										
										// This builds the same 0/1/2 layout as a three-step path:
										// base table, relation table, referenced table.
										tables.put(0,baseTableName);
										tables.put(1,relTableName);
										tables.put(2,refTableName);
											
										tableAlias.put(0,baseTableName);
										tableAlias.put(1,relTableName);
										tableAlias.put(2,refTableAlias);
									
										tableDetails.put(endTableName,tables);
										tableAliasDetails.put(endTableName,tableAlias);
										// Only the first matching select option is used.
										break;
									}
								}
							}
						}
					}
				}
			}else {
				DataObject pathDobj = (DataObject) tableAliasNameVsPathObj.get(endTableName);
				
				Iterator tableDeltailItr = pathDobj.getRows("Rename_Table_In_Path");
				
				HashMap tables = new HashMap();
				HashMap tableAlias = new HashMap();
				while(tableDeltailItr.hasNext()){
					Row renameTableRow = (Row) tableDeltailItr.next();
					tables.put(Integer.parseInt(""+renameTableRow.get("SEQUENCE_ID")),renameTableRow.get("TABLE_NAME"));
					tableAlias.put(Integer.parseInt(""+renameTableRow.get("SEQUENCE_ID")),renameTableRow.get("TABLE_ALIAS"));
				}
				
				tableDetails.put(endTableName,tables);
				tableAliasDetails.put(endTableName,tableAlias);
				
				
			}
		}
	}
		
	public static void  fillTablesForCriteriaFromDeluge(SelectQuery viewQuery,String tableName,List tablesInCrit, List aliasList, List critPathIdList,HashMap tableAliasNameVsPathObj, HashMap corruptedAliasName,DataObject wePathDobj) throws DataAccessException{
		
		// This pass collects the distinct criteria aliases that the query does not join yet.
		List tableList = viewQuery.getTableList();
		List missedTablesFromQuery = new ArrayList();
		
		for(int i=0;i<tablesInCrit.size();i++) {
			Boolean isCritTableAvialble = Boolean.FALSE;
			HashMap tableDetails = (HashMap)tablesInCrit.get(i);
			String tableInCriteria = null;
			if(tableDetails.get("TABLE_NAME") != null){
				tableInCriteria = (String)tableDetails.get("TABLE_NAME");
			}	
			for(int j=0;j<tableList.size();j++) {
				Table table = (Table)tableList.get(j);
				String tableInQuery = table.getTableAlias();				
				if(tableInCriteria.equals(tableInQuery)) {
					isCritTableAvialble = Boolean.TRUE;
					break;
				}
			}
			if(!isCritTableAvialble && !(missedTablesFromQuery.contains(tableInCriteria))) {
				missedTablesFromQuery.add(tableInCriteria);
			}
		}
		if(missedTablesFromQuery.size()>0 ){
			HashMap tableDetails = new HashMap();
			HashMap tableAliasDetails = new HashMap();
			 
			// Deluge lookup runs only when there are path ids or stored path objects. Without
			// them, tableDetails stays empty for every missed table.
			if(critPathIdList.size() > 0 || tableAliasNameVsPathObj.size() >0){
				getTableListFromDeluge(missedTablesFromQuery,critPathIdList,tableDetails,tableAliasDetails,tableAliasNameVsPathObj,tableName, aliasList, corruptedAliasName,wePathDobj);
			}
				
			for(int i=0;i<missedTablesFromQuery.size();i++) {
				HashMap tables = (HashMap)tableDetails.get(missedTablesFromQuery.get(i));
				HashMap tableAlias = (HashMap)tableAliasDetails.get(missedTablesFromQuery.get(i));
				
				// Re-read on every pass, because earlier iterations append tables. This keeps a
				// chain added for one missed table from being added again for another.
				tableList = viewQuery.getTableList();
				List tableAliasList = new ArrayList();
				for(int j=0;j<tableList.size();j++) {
					Table tab = (Table)tableList.get(j);
					String tableInQuery = tab.getTableAlias();
					tableAliasList.add(tableInQuery);
				}
				String baseTableName = tableName;
				String relTableName = null;
				String refTableName = null;
				String baseTableAlias = tableName;
				String relTableAlias = null;
				String refTableAlias = null;
				// A five-entry path is base, relation, reference, then a lookup relation and
				// lookup reference off the reference table. Paths of any other size than 5 or 3
				// add nothing.
				if(tables.size() == 5) {
					relTableName = (String)tables.get(1);
					refTableName = (String)tables.get(2);
					String lookupRelTableName = (String)tables.get(3);
					String lookupRefTableName = (String)tables.get(4);
					relTableAlias = (String)tableAlias.get(1);
					refTableAlias = (String)tableAlias.get(2);
					String lookupRelTableAlias = (String)tableAlias.get(3);
					String lookupRefTableAlias = (String)tableAlias.get(4);
					
					Boolean isTableAlreadyPresent = tableAliasList.contains(refTableAlias)?Boolean.TRUE:Boolean.FALSE;
					if(!isTableAlreadyPresent && relTableName != null){
						tableList.add(new Table(relTableName));
						// The base-to-relation join uses the base table's _PK column. The
						// relation-to-reference join uses the reference table's _PK column on both
						// sides.
						Join jn1 = new Join(baseTableName,relTableName,new String[]{baseTableName+"_PK"},new String[]{baseTableName+"_PK"}, baseTableAlias, relTableAlias,1);
						viewQuery.addJoin(jn1);
						tableList.add(new Table(refTableName));
						Join jn2 = new Join(relTableName,refTableName,new String[]{refTableName+"_PK"},new String[]{refTableName+"_PK"}, relTableAlias, refTableAlias,1);
						viewQuery.addJoin(jn2);
					}
					
					// The lookup joins are not guarded by isTableAlreadyPresent, so they are added
					// whenever a lookup relation exists.
					if(lookupRelTableName != null){
						tableList.add(new Table(lookupRelTableName));
						Join jn3 = new Join(refTableName,lookupRelTableName,new String[]{refTableName+"_PK"},new String[]{refTableName+"_PK"}, refTableAlias, lookupRelTableAlias,1);
						viewQuery.addJoin(jn3);
						tableList.add(new Table(lookupRefTableName));
						Join jn4 = new Join(lookupRelTableName,lookupRefTableName,new String[]{lookupRefTableName+"_PK"},new String[]{lookupRefTableName+"_PK"}, lookupRelTableAlias, lookupRefTableAlias,1);
						viewQuery.addJoin(jn4);
					}
				} else if(tables.size() == 3) {
					relTableName = (String)tables.get(1);
					refTableName = (String)tables.get(2);
					relTableAlias = (String)tableAlias.get(1);
					refTableAlias = (String)tableAlias.get(2);
					
					Boolean isTableAlreadyPresent = tableAliasList.contains(refTableAlias)?Boolean.TRUE:Boolean.FALSE;
					if(!isTableAlreadyPresent){
						tableList.add(new Table(relTableName));
						Join jn1 = new Join(tableName,relTableName,new String[]{tableName+"_PK"},new String[]{tableName+"_PK"}, tableName, relTableAlias,1);
						viewQuery.addJoin(jn1);
						tableList.add(new Table(refTableName));
						Join jn2 = new Join(relTableName,refTableName,new String[]{refTableName+"_PK"},new String[]{refTableName+"_PK"}, relTableAlias, refTableAlias,1);
						viewQuery.addJoin(jn2);
					}
					
				}
			}
		}
	}
	
	public static void fillTableListForNull(List tablesInCrit,List nullPathTableList,Long formId,HashMap relVarMap,SelectQuery viewQuery,DataObject wePathDobj,HashMap corruptedAliasName, List critPathIdList) throws Exception{
		for(int i=0;i<tablesInCrit.size();i++) {
			Boolean isCritTableAvialble = Boolean.FALSE;
			HashMap cirtTableDetails = (HashMap)tablesInCrit.get(i);
			String tableInCriteria = null;
			String columnInCriteria = null;
			if(cirtTableDetails.get("TABLE_NAME") != null){
				tableInCriteria = (String)cirtTableDetails.get("TABLE_NAME");
				columnInCriteria = (String)cirtTableDetails.get("COLUMN_NAME");
				HashMap colHash = new HashMap();
				colHash.put("tablename",tableInCriteria);
				colHash.put("columnname",columnInCriteria);
				// This lookup works because HashMap keys compare by content: a map with the same
				// tablename and columnname finds the stored entry.
				Long relVarId = (Long)relVarMap.get(colHash);
				
				List tableList = viewQuery.getTableList();
				List tablesInQuery = new ArrayList();
				for(int j=0;j<tableList.size();j++) {
					Table table = (Table)tableList.get(j);
					String tableInQuery = table.getTableAlias();
					tablesInQuery.add(tableInQuery);
				}
				if(nullPathTableList.contains(tableInCriteria) && relVarId != null) {
					String nViewName = AppCreatorUtil.getNViewName(formId);
					SymbolAliasImpl symbImpl = new SymbolAliasImpl();
					
					String labelName = symbImpl.getSymbolNameFromNView(nViewName, tableInCriteria, columnInCriteria,DataAccess.constructDataObject());
					Hashtable infoHash = new Hashtable();
					symbImpl.getTableColFromNView(nViewName, labelName,DataAccess.constructDataObject(), 0, infoHash);
					DataObject pathDobj = (DataObject)infoHash.get("pathobject");
					// The path rows are merged into wePathDobj because the pathID added to
					// critPathIdList below is later looked up there by PATH_ID.
					wePathDobj.merge(pathDobj);
					Iterator tableDeltailItr = pathDobj.getRows("Rename_Table_In_Path");
					Object pathID=null;
					HashMap tables = new HashMap();
					HashMap tableAlias = new HashMap();
					while(tableDeltailItr.hasNext()){
						Row renameTableRow = (Row) tableDeltailItr.next();
						// Keeps the PATH_ID of the last row. All rows of one path object are
						// expected to share it.
						pathID = renameTableRow.get("PATH_ID");
						tables.put(Integer.parseInt(""+renameTableRow.get("SEQUENCE_ID")),renameTableRow.get("TABLE_NAME"));
						tableAlias.put(Integer.parseInt(""+renameTableRow.get("SEQUENCE_ID")),renameTableRow.get("TABLE_ALIAS"));
					}
					String tableAliasName = (String)tableAlias.get(tableAlias.size()-1);
					// Links the resolved path to the relation variable and persists the link.
					// After that, the path is reached through the relvar instead of being resolved
					// again from the view.
					Row PathForRelVar = new Row("Path_For_Relvar");
					PathForRelVar.set("PATH_ID", pathID);
					PathForRelVar.set("RELVAR_ID", relVarId);
					pathDobj.addRow(PathForRelVar);
					AppCreatorUtil.getPersistence().update(pathDobj);
					critPathIdList.add(pathID);
					// Maps the criteria's table name to the alias that ends the resolved path.
					corruptedAliasName.put(tableInCriteria,tableAliasName);
				}
			}
		}		
	}	
}
