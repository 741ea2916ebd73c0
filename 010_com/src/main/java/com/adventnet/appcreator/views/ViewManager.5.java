package com.adventnet.appcreator.views;

import com.adventnet.appcreator.alias.SymbolAliasImpl;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.PersistenceUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.Range;
import com.adventnet.ds.query.SelectQuery;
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
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

public class ViewManager
{
   private static Logger out = Logger.getLogger(ViewManager.class.getName());  
   
  /**
   * For each criteria entry whose table is in nullPathTableList and not yet a table alias in
   * viewQuery, reads that table's rename path from the NView and joins the path's tables into
   * viewQuery. Entries without TABLE_NAME are skipped. Entries that are handled are rewritten in
   * place: TABLE_NAME becomes the path's last alias, and corruptedAliasName maps the old name to
   * it.
   */
  public static void fillTablesForNullPathIds(String tableName, Long formId,SelectQuery viewQuery,List nullPathTableList, List tablesInCrit,HashMap corruptedAliasName, HashMap relVarMap)throws Exception
  {
    for( int i=0; i<tablesInCrit.size(); i++)
    {
      Boolean isCritTableAvialble = Boolean.FALSE;
      HashMap cirtTableDetails = (HashMap)tablesInCrit.get(i);
      String tableInCriteria=null;
      String columnInCriteria= null;
      if(cirtTableDetails.get("TABLE_NAME") != null)
      {
           tableInCriteria = (String)cirtTableDetails.get("TABLE_NAME");
           columnInCriteria = (String)cirtTableDetails.get("COLUMN_NAME");

           // The key is a fresh map, so the lookup in relVarMap relies on HashMap equality by
           // content. It only hits if relVarMap was keyed with the same two entries, "tablename"
           // and "columnname".
           HashMap colHash = new HashMap();
           colHash.put("tablename",tableInCriteria);
           colHash.put("columnname",columnInCriteria);

           Long relVarId = (Long)relVarMap.get(colHash);

           List tableList = viewQuery.getTableList();
           List tablesInQuery = new ArrayList();

           // Collects aliases, not table names, so the contains checks below compare against the
           // aliases already in the query.
           for(int j=0; j<tableList.size(); j++)
           {
                Table table = (Table)tableList.get(j);
                String tableInQuery = table.getTableAlias();
                tablesInQuery.add(tableInQuery);
           }

           if(!tablesInQuery.contains(tableInCriteria)&& nullPathTableList.contains(tableInCriteria))
           {
              String nViewName = AppCreatorUtil.getNViewName(formId);
              SymbolAliasImpl symbImpl = new  SymbolAliasImpl();

              String labelName = symbImpl.getSymbolNameFromNView(nViewName,tableInCriteria,columnInCriteria,DataAccess.constructDataObject());

              Hashtable infoHash = new Hashtable();
              symbImpl.getTableColFromNView(nViewName,labelName,DataAccess.constructDataObject(),0,infoHash);

               DataObject pathDobj =  (DataObject)infoHash.get("pathobject");

                Iterator tableDeltailItr = pathDobj.getRows("Rename_Table_In_Path");
                Object pathID = null;
                HashMap tables = new HashMap();
                HashMap tableAlias = new HashMap();
                // SEQUENCE_ID is parsed into an Integer key. The later get(int) calls autobox to
                // Integer, so they match these keys. pathID ends up as the PATH_ID of the last row
                // iterated.
                while (tableDeltailItr.hasNext())
                {
                   Row renameTableRow = (Row)tableDeltailItr.next();
                   pathID = renameTableRow.get("PATH_ID");
                   tables.put(Integer.parseInt( ""+renameTableRow.get("SEQUENCE_ID")), renameTableRow.get("TABLE_NAME"));
                   tableAlias.put(Integer.parseInt(""+renameTableRow.get("SEQUENCE_ID")), renameTableRow.get("TABLE_ALIAS"));

                }
                // Takes the alias stored under key size-1 as the final one. This relies on
                // SEQUENCE_ID running 0..n-1 without gaps. For example, three rows with ids 0, 1,
                // 2 read key 2.
                String tableAliasName = (String)tableAlias.get(tableAlias.size()-1);
                // Links the path to the relVar in the path DataObject. relVarId may be null if the
                // column lookup above missed.
                Row PathForRelVar = new Row("Path_For_Relvar");
                PathForRelVar.set("PATH_ID", pathID);
                PathForRelVar.set("RELVAR_ID", relVarId);
                pathDobj.addRow(PathForRelVar);

                // Recorded before any join is added, so the rename is visible to callers even when
                // the alias is already in the query.
                corruptedAliasName.put(tableInCriteria,tableAliasName);
                cirtTableDetails.put("TABLE_NAME",tableAliasName);

                if(!tablesInQuery.contains(tableAliasName))
                {
                    String baseTableName= tableName;
                    String relTableName=null;
                    String refTableName=null;
                    String baseTableAlias= tableName;
                    String relTableAlias=null;
                    String refTableAlias=null;

                    // A five-step path is base(0) -> rel(1) -> ref(2) -> lookup rel(3) -> lookup
                    // ref(4).
                    if(tables.size()==5)
                    {
                       relTableName = (String)tables.get(1);
                       refTableName = (String)tables.get(2);
                       String lookupRelTableName = (String)tables.get(3);
                       String lookupRefTableName = (String)tables.get(4);

                       relTableAlias = (String)tableAlias.get(1);
                       refTableAlias = (String)tableAlias.get(2);
                       String lookupRelTableAlias = (String)tableAlias.get(3);
                       String lookupRefTableAlias = (String)tableAlias.get(4);
                       
                       Boolean isTableAlreadyPresent = Boolean.FALSE;

                       // If the ref table is already an alias in the query, the base -> rel -> ref
                       // joins are skipped, but the lookup joins are still added.
                       for(int j=0; j<tableList.size(); j++)
                       {
                           Table tab = (Table)tableList.get(j);
                           String tableInQuery = tab.getTableAlias();
                           if(refTableName.equals(tableInQuery))
                           {
                             isTableAlreadyPresent = Boolean.TRUE;
                             break;
                           }
                       }

                       if(!isTableAlreadyPresent && relTableName!=null)
                       {
                            tableList.add(new Table(relTableName));
                            // The base-to-rel join is on the base table's _PK column, while
                            // rel-to-ref joins on the ref table's _PK column. For example, base
                            // "t_emp" joins rel on "t_emp_PK".
                            Join jn1 = new Join(baseTableName,relTableName, new String[]{baseTableName+"_PK"},new String[]{baseTableName+"_PK"},baseTableAlias,relTableAlias,1);
                            viewQuery.addJoin(jn1);


                            tableList.add(new Table(refTableName));
                            Join jn2 = new Join(relTableName,refTableName,new String[]{refTableName+"_PK"},new String[]{refTableName+"_PK"},relTableAlias,refTableAlias,1);
                            viewQuery.addJoin(jn2);
                       }
                            if(lookupRelTableName != null)
                            {
                                tableList.add(new Table(lookupRelTableName));
                                Join jn3 = new Join(refTableName,lookupRelTableName,new String[]{refTableName+"_PK"},new String[]{refTableName+"_PK"},refTableAlias,lookupRelTableAlias,1);
                                viewQuery.addJoin(jn3);


                                tableList.add(new Table(lookupRefTableName));
                                Join jn4 = new Join(lookupRelTableName,lookupRefTableName,new String[]{lookupRefTableName+"_PK"},new String[]{lookupRefTableName+"_PK"},lookupRelTableAlias,lookupRefTableAlias,1);
                                viewQuery.addJoin(jn4);
                            }
                    }
                    else if(tables.size()==3)
                    {
                        relTableName = (String)tables.get(1);
                        refTableName = (String)tables.get(2);

                        relTableAlias = (String)tableAlias.get(1);
                        refTableAlias = (String)tableAlias.get(2);


                        tableList.add(new Table(relTableName));
                        Join jn1 = new Join(tableName,relTableName, new String[]{tableName+"_PK"},new String[]{tableName+"_PK"},tableName,relTableAlias,1);
                        viewQuery.addJoin(jn1);

                        tableList.add(new Table(refTableName));
                        Join jn2 = new Join(relTableName,refTableName,new String[]{refTableName+"_PK"},new String[]{refTableName+"_PK"},relTableAlias,refTableAlias,1);
                        viewQuery.addJoin(jn2);
                    }

                }

           }

      }
    }
  }

    /**
     * Changes alias name for the columns involved in the SearchCriteria
     */
    public static void changeAliasForSearchCriteria(SelectQuery viewQuery,Criteria criteria,HashMap tableNameAliasMapping){
           // Walks the criteria tree and replaces each leaf column's table alias with its mapped
           // alias, changing the Criteria in place. A null criteria does nothing. Aliases missing
           // from the map are left unchanged.
           viewQuery.getTableList();

            if(criteria != null){

                Criteria leftCt = criteria.getLeftCriteria();
                Criteria rightCt = criteria.getRightCriteria();

                String tableAlias=null ;

                if(leftCt!=null && rightCt!= null){

                    changeAliasForSearchCriteria(viewQuery,leftCt,tableNameAliasMapping);
                    changeAliasForSearchCriteria(viewQuery,rightCt,tableNameAliasMapping);

                }else if(leftCt != null){	

                    changeAliasForSearchCriteria(viewQuery,leftCt,tableNameAliasMapping);

                }else{

                    Column col = criteria.getColumn();
                    if(col!=null){

                        tableAlias = col.getTableAlias();							

                        col.getColumnName();

                        if(tableNameAliasMapping.get(tableAlias)!= null){
                            // Replace the column's table alias with the mapped one
                            tableAlias = (String)tableNameAliasMapping.get(tableAlias);
                            criteria.getColumn().setTableAlias(tableAlias);
                        }
                    }
                }
            }
   }
    /**
     * Fills the tables and joins needed for the tables referred to in the criteria.
     */
  public static void fillTablesForCriteria(SelectQuery viewQuery,Criteria criteria,String tableName,Hashtable tableNameAliasMapping,boolean ignoreSelectColumns,List aliasList)throws Exception
  {
      // Gathers the criteria's tables first, then delegates to the list-based overload.
      List tablesInCrit = new ArrayList();
      ViewManager.getTableListInCriteria(criteria, tablesInCrit);
      fillTablesForCriteria(viewQuery, criteria, tableName, tableNameAliasMapping, tablesInCrit, ignoreSelectColumns, aliasList);
  }

  public static void fillTablesForCriteria(SelectQuery viewQuery,Criteria criteria,String tableName,Hashtable tableNameAliasMapping,List tablesInCrit,List aliasList)throws Exception
  {
      fillTablesForCriteria(viewQuery, criteria, tableName, tableNameAliasMapping, tablesInCrit, false, aliasList);
  }
  public static void fillTablesForCriteria(SelectQuery viewQuery,Criteria criteria,String tableName,Hashtable tableNameAliasMapping,List tablesInCrit,boolean ignoreSelectColumns,List aliasList)throws Exception
  {
      // A null criteria adds nothing, even if tablesInCrit is non-empty.
      if(criteria == null) {
          return;
      }
      fillTablesForCriteria(viewQuery, tableName, tableNameAliasMapping, tablesInCrit, ignoreSelectColumns, aliasList);
  }
  
  /**
   * Adds a select column and relation joins for each criteria table that is not already covered by
   * viewQuery. Covered means its name matches a query table's name or that table's mapped alias,
   * or it is itself a key in tableNameAliasMapping.
   */
  public static void fillTablesForCriteria(SelectQuery viewQuery,String tableName, Hashtable tableNameAliasMapping, List tablesInCrit, boolean ignoreSelectColumns,List aliasList) throws Exception
  {
    List tableList = viewQuery.getTableList();

    for( int i=0; i<tablesInCrit.size(); i++)
    {
        HashMap tableDetails = null;
        String tableInCriteria = null;
        // Entries may be either a HashMap carrying TABLE_NAME or a plain String. A String makes
        // the cast fail and is used directly. Either way a name must result, or the equals call
        // below throws NullPointerException.
        try
        {
            tableDetails = (HashMap)tablesInCrit.get(i);
        }
        catch(Exception exp)
        {
            tableInCriteria = (String)tablesInCrit.get(i);
        }
  
        if(tableInCriteria == null && tableDetails != null) {
            tableInCriteria = (String)tableDetails.get("TABLE_NAME");
        }

        Boolean fl = Boolean.FALSE;

        for( int j=0; j<tableList.size(); j++)
        {
          Table tab = (Table)tableList.get(j);
          String tabName = tab.getTableName();

          String tableAlias = (String)tableNameAliasMapping.get(tabName);

          if(tableInCriteria.equals(tabName))
          {
            fl = Boolean.TRUE;
            break;
          }else if(tableInCriteria.equals(tableAlias))
          {
            fl = Boolean.TRUE;
            break;
          }
        }
        // the table in the criteria may itself be a key of the alias mapping
        if(!fl && tableNameAliasMapping.get(tableInCriteria)!=null) {
                    fl = Boolean.TRUE;
        }

        if(!fl)
        {
          if(!ignoreSelectColumns){
            // The "*" column uses the full criteria name, before it is trimmed below.
            viewQuery.addSelectColumn(new Column(tableInCriteria,"*"));
          }
          // relation table
          List tabListArr = new ArrayList();
          HashMap aliasTableMap = new HashMap();
          // Keeps the text from the last "t_" on, so "x_t_emp" becomes "t_emp". A name without
          // "t_" makes lastIndexOf return -1, and substring then throws.
          tableInCriteria = tableInCriteria.substring(tableInCriteria.lastIndexOf("t_"));
          // tabListArr and aliasTableMap are output parameters filled by this call. Their size and
          // entries decide which joins follow.
          String relTable = getRelTableBetweenTables(tabListArr, tableName, tableInCriteria, aliasList, aliasTableMap);
          if(tabListArr.size()==5)
          {
            Boolean isTableAlreadyPresent = false;
            // Unlike fillTablesForNullPathIds, presence here is checked by table name, not alias.
            for( int j=0; j<tableList.size(); j++)
            {
              Table tab = (Table)tableList.get(j);
              String tabName = tab.getTableName();
              if(((String)tabListArr.get(2)).equals(tabName))
              {
                isTableAlreadyPresent = true;
                break;
              }
            }

           if(!isTableAlreadyPresent && tabListArr.get(1)!= null)
            {
               tableList.add(new Table((String)tabListArr.get(1)));
               // These joins carry no aliases, so the real table names are used on both sides.
               Join jn1 = new Join(tableName,(String)tabListArr.get(1), new String[]{tableName+"_PK"},new String[]{tableName+"_PK"},1);
               viewQuery.addJoin(jn1);

              tableList.add(new Table((String)tabListArr.get(2)));
              Join jn2 = new Join((String)tabListArr.get(1),(String)tabListArr.get(2),new String[]{(String)tabListArr.get(2)+"_PK"},new String[]{(String)tabListArr.get(2)+"_PK"},1);
              viewQuery.addJoin(jn2);

            }

            if(tabListArr.get(3)!= null)
            {
              tableList.add(new Table((String)tabListArr.get(3)));
              Join jn3 = new Join((String)tabListArr.get(2),(String)tabListArr.get(3),new String[]{(String)tabListArr.get(2)+"_PK"},new String[]{(String)tabListArr.get(2)+"_PK"},1);
              viewQuery.addJoin(jn3);

              tableList.add(new Table((String)tabListArr.get(4)));
              Join jn4 = new Join((String)tabListArr.get(3),(String)tabListArr.get(4),new String[]{(String)tabListArr.get(4)+"_PK"},new String[]{(String)tabListArr.get(4)+"_PK"},1);
              viewQuery.addJoin(jn4);                  
            }
          }
          else if(tabListArr.size()==3 && relTable != null)
          {
              tableList.add(new Table(tableInCriteria));
              Join jn1 = new Join(tableName,relTable,new String[]{tableName+"_PK"},new String[]{tableName+"_PK"},1);
              viewQuery.addJoin(jn1);

              Join jn2 = null;
              // When the trimmed name is an alias, the join targets the mapped real table and
              // keeps tableInCriteria as its alias.
              if(aliasTableMap.containsKey(tableInCriteria))
              {
                  String refTable = (String)aliasTableMap.get(tableInCriteria);
                  jn2 = new Join(relTable,refTable,new String[]{refTable+"_PK"},new String[]{refTable+"_PK"}, relTable, tableInCriteria, 1);

              }
              else
              {
                  jn2 = new Join(relTable,tableInCriteria,new String[]{tableInCriteria+"_PK"},new String[]{tableInCriteria+"_PK"},1);

              }
              viewQuery.addJoin(jn2);
          }
        }
      }
  }

  public static DataObject getActualDataObjectForPage(SelectQuery viewQuery, Criteria dataFetchCrit, String tableName, Hashtable relationTableList) throws DataAccessException, Exception
  {
    return getActualDataObjectForPage(viewQuery, dataFetchCrit, tableName, relationTableList, true);
  }

  /**
   * Runs viewQuery, then merges in the results of any "subQueryList" and
   * "mergeViewQueriesWithOutCrit" queries held in relationTableList. Returns null only when the
   * main fetch yields null.
   */
  public static DataObject getActualDataObjectForPage(SelectQuery viewQuery, Criteria dataFetchCrit, String tableName, Hashtable relationTableList,boolean getFromCache) throws DataAccessException, Exception
  {
   DataObject viewdataObject = null;
   try
   {
       viewdataObject = AppCreatorUtil.getPersistence().get(viewQuery);
   }catch(DataAccessException oo)
   {
       out.log(Level.SEVERE,"Exception",oo);
       throw new DataAccessException(oo);
   }

   if (viewdataObject == null)
   {
       out.log(Level.SEVERE, "View not fetched : Something Terrible  happened !!");
       return null;
   }
   List TablesAssociatedForView =null;
          TablesAssociatedForView = (List)relationTableList.get("TablesAssociatedForView") ;
          
          out.log(Level.INFO, "\n\n\nRel Table List " + relationTableList);

          // Stored back into relationTableList so the caller's Hashtable carries the list of
          // tables found below.
          if(TablesAssociatedForView == null)
          {
                TablesAssociatedForView = new ArrayList();

                relationTableList.put("TablesAssociatedForView",TablesAssociatedForView);
          }



            List queriesList = (List)relationTableList.get("subQueryList") ;

              if(queriesList!=null)
              {
                  // Merging into a new object seeded with the main result gives one combined
                  // DataObject.
                  DataObject temp = DataAccess.constructDataObject();
                  temp.merge(viewdataObject);

                  for(int i =0;i<queriesList.size();i++)
                  {
                      // Cloned so that setting dataFetchCrit changes only this run's copy, not the
                      // query held in subQueryList.
                      SelectQuery query = (SelectQuery) ((SelectQuery)queriesList.get(i)).clone();
                      query.setCriteria(dataFetchCrit);

                      DataObject mergeDataObj = AppCreatorUtil.getPersistence().get (query);

                      temp.merge(mergeDataObj);


                      List tempTableNames=null;
                      try
                      {
                          tempTableNames = mergeDataObj.getTableNames();
                      }catch(DataAccessException e)
                      {
                          out.log(Level.INFO, e.getMessage(), e);
                      }
                      if(tempTableNames != null)
                      {
                          int l=tempTableNames.size();
                          for(int k=0;k<l;k++)
                          {
                              String tempTableName = (String)tempTableNames.get(k);
                              // Table names starting with "rel" are not recorded, and each name is
                              // added at most once.
                              if(!tempTableName.startsWith("rel")&& !TablesAssociatedForView.contains(tempTableName))
                              {
                                TablesAssociatedForView.add(tempTableName);
                              }
                          }
                      }



                  }
                  viewdataObject = temp;
              }

             // These queries run exactly as stored; dataFetchCrit is not applied to them.
             HashMap newQueriesList = (HashMap)relationTableList.get("mergeViewQueriesWithOutCrit") ;

              if(newQueriesList!=null)
              {
                  DataObject temp = DataAccess.constructDataObject();
                  temp.merge(viewdataObject);

                  Iterator subQueryItr = newQueriesList.keySet().iterator();

                  while(subQueryItr.hasNext())
                  {
                      String tableAlias = (String)subQueryItr.next();
                      SelectQuery query =  (SelectQuery) newQueriesList.get(tableAlias);

                      DataObject mergeDataObj = AppCreatorUtil.getPersistence().get (query);

                      temp.merge(mergeDataObj);


                      List tempTableNames=null;
                      try
                      {
                          tempTableNames = mergeDataObj.getTableNames();
                      }catch(DataAccessException e)
                      {
                          out.log(Level.INFO, e.getMessage(), e);
                      }
                      if(tempTableNames != null)
                      {
                          int l=tempTableNames.size();
                          for(int k=0;k<l;k++)
                          {
                              String tempTableName = (String)tempTableNames.get(k);
                              if(!tempTableName.startsWith("rel")&& !TablesAssociatedForView.contains(tempTableName))
                              {
                                TablesAssociatedForView.add(tempTableName);
                              }
                          }
                      }



                  }

                  viewdataObject = temp;

              }


    return viewdataObject;
  }
    public static Integer getTotalRecordsInView(SelectQuery viewQuery,String tableName) throws Exception
    {
        // The methods below only time and log the matching PersistenceUtil call.
        long startTime = System.currentTimeMillis();
        Integer totalRows = PersistenceUtil.getRowCountInView(viewQuery,tableName);
        AppCreatorUtil.logTime(startTime, System.currentTimeMillis(), "PersistenceUtil.getRowCountInView", "Time taken to get the row count");
        return totalRows;
    }

    public static List getPKListForView(SelectQuery viewQuery,Range range,String tableName) throws Exception
    {
        long startTime = System.currentTimeMillis();
        List pkList = PersistenceUtil.getDominantPkList(viewQuery, range, tableName);
        AppCreatorUtil.logTime(startTime, System.currentTimeMillis(), "PersistenceUtil.getDominantPkList", "Time taken to get the pkList");
        return pkList;
    }

    public static HashMap getSumForView(SelectQuery viewQuery,List viewMetaData,String tableName) throws Exception
    {
        long startTime = System.currentTimeMillis();
        HashMap viewSumHash = PersistenceUtil.getSumForView(viewQuery, viewMetaData, tableName);
        AppCreatorUtil.logTime(startTime, System.currentTimeMillis(), "PersistenceUtil.getSumForView", "Time taken to get sum for the view");
        return viewSumHash;
    }

    public static Hashtable getActualDataForView(HttpServletRequest request,List<Long> pkList) throws DataAccessException, Exception
    {
      // Defaults to true when the parameter is absent. A "pdf" fileType forces true regardless.
      boolean exportDisplayData = request.getParameter("exportDisplayData") != null?Boolean.valueOf(request.getParameter("exportDisplayData")).booleanValue():true;
      if("pdf".equals(request.getParameter("fileType")))
      {
          exportDisplayData=true;
      }
        // Every input comes from request attributes. "viewPropsMap" must be set, or the get calls
        // throw NullPointerException. getFromCache is passed as true.
        return getActualDataForView((SelectQuery)request.getAttribute("viewQuery"), (DataObject)request.getAttribute("viewDetailsDO"), (Hashtable)request.getAttribute("relationTableList"), (List)request.getAttribute("viewMetaData"), (List)request.getAttribute("refCompList"), (Long)((HashMap)request.getAttribute("viewPropsMap")).get("viewID"), (String)((HashMap)request.getAttribute("viewPropsMap")).get("baseTableName"), pkList, (String)request.getAttribute("dateFormat"), (String)request.getAttribute("timeZone"), request, (List)request.getAttribute("viewCompPropsList"), true,(HashMap)request.getAttribute("mergeCompMap"),exportDisplayData,(List)((HashMap)request.getAttribute("viewPropsMap")).get("orderByList"),new HashMap());
    }

    public static Hashtable getActualDataForView(SelectQuery viewQuery,DataObject viewDetailsDO,Hashtable relationTableList,List viewMetaData,List refCompList,Long viewId,String tableName,List pkList,String dateFormat,String toTZone,HttpServletRequest request,List viewCompPropsList,boolean getFromCache,HashMap mergeCompMap,boolean displayData,List orderByList,HashMap requestHash)throws DataAccessException, Exception
    {
      // Fills the remaining parameters of the longer overload with fixed values.
      return getActualDataForView(viewQuery,viewDetailsDO,relationTableList,viewMetaData,refCompList,viewId,tableName,pkList,dateFormat,toTZone,request,viewCompPropsList,false,-1,-1,null,getFromCache,mergeCompMap,displayData,orderByList,requestHash);
    }

    
}
