package com.adventnet.appcreator.wel.util;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.wel.exception.PathValidationException;
import com.adventnet.appcreator.wel.welobj.IteratorTask;
import com.adventnet.db.persistence.metadata.ForeignKeyDefinition;
import com.adventnet.db.persistence.metadata.MetaDataException;
import com.adventnet.db.persistence.metadata.util.MetaDataUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.logging.Level;
import java.util.logging.Logger;

public class WELUtil
{
    /**
     * Key in returnHash for a path id, or for a list of ids from a composite key.
     */
    public static final Integer PATHID = 1;
    private static Logger logger = Logger.getLogger(WELUtil.class.getName());

    /**
     * Key in returnHash whose value says why no path was found.
     */
    public static final Integer REASON_FOR_PATHFAILURE = 1000;

    public static final Integer NOPATHEXISTS = 1001;

    
    /**
     * Decides whether a value of destTableName can be reached through the user path named
     * pathName, starting from the iterator task tables or the workflow context tables. With
     * oneToOneCheck, every hop must also join on a unique key or primary key.
     */
    public static boolean checkIfValIsDeterminable(DataObject dataObject, String pathName, String destTableName, HashMap workflowContextHash, List iteratorTaskList, boolean oneToOneCheck) throws DataAccessException, MetaDataException, PathValidationException
    {
        List tableList = new ArrayList();
        tableList.add("Path_Definition");
        tableList.add("Rename_Table_In_Path");
        tableList.add("Tables_In_Path");
        tableList.add("Path_For_Relvar");

        Criteria cr = new Criteria(new Column("Path_Definition", "PATH_NAME"), pathName, 0);
        Row pathRow = dataObject.getRow("Path_Definition", cr);
        DataObject userPathObject = null;
        try
        {
            userPathObject = dataObject.getDataObject(tableList, pathRow);
        }
        catch(DataAccessException da)
        {
            logger.log(Level.SEVERE, "Error for pathdefinition " + pathName, da);
        }
        // Sorted by SEQUENCE_ID, so firstKey and lastKey are the two ends of the path. A repeated
        // SEQUENCE_ID keeps only the last row read.
        SortedMap renameTableAliasMap = Collections.synchronizedSortedMap( new TreeMap() );
        Iterator tableAliasItr = userPathObject.getRows("Rename_Table_In_Path");
        while(tableAliasItr.hasNext())
        {
            Row tableAliasRow = (Row) tableAliasItr.next();
            renameTableAliasMap.put(tableAliasRow.get("SEQUENCE_ID"), tableAliasRow);
        }

        // Drops aliases from the end until the last one names destTableName, so the path ends at
        // the destination. If none names it, the map empties and every later lookup fails.
        while(renameTableAliasMap.size() > 0)
        {
            Object key = renameTableAliasMap.lastKey();
            Row aliasRow = (Row) renameTableAliasMap.get(key);
            if (destTableName.equals((String) aliasRow.get("TABLE_NAME")))
            {
                break;
            }
            renameTableAliasMap.remove(key);
        }

        boolean doesPathExists = false;

        // Iterator tasks are scanned from the end of the list backwards.
        for ( int i = iteratorTaskList.size()-1, j = 0; i >= 0 ; --i, ++j )
        {
            IteratorTask  iteratTask = (IteratorTask) iteratorTaskList.get( i );
            List iteratTaskContextList = iteratTask.getIteratorTaskList();

            for( int k = 0; k < iteratTaskContextList.size(); ++k )
            {
                String tableName = (String) iteratTaskContextList.get( k );
                if ( destTableName.equals( tableName ) )
                {
                    return true;
                }
                // Both user-path helpers shrink the shared alias map in place, and entries removed
                // while testing one table are not restored for the next. With oneToOneCheck, this
                // call first trims the map so it starts at tableName, and the one-to-one test
                // below then walks from there.
                if( !doesPathExists &&  oneToOneCheck)
                {
                    doesPathExists = doesUserPathExist(renameTableAliasMap, tableName);
                }
                boolean pathExists = false;

                if ( oneToOneCheck)
                {
                    pathExists = doesOneToOneUserPathExist ( userPathObject, renameTableAliasMap, tableName );
                }
                else
                {
                    pathExists = doesUserPathExist ( renameTableAliasMap, tableName );
                }

                if ( pathExists )
                {
                    return true;
                }
                // The user path reaches this table but not one-to-one, so the answer is false at
                // once and no other table is tried.
                if( doesPathExists )
                {
                    return false;
                }

            }
        }

        List tableNamesList = new ArrayList();
        Iterator iterator = workflowContextHash.keySet().iterator();

        while(iterator.hasNext())
        {
            String tableName = (String) iterator.next();
            tableNamesList.add(tableName);
        }
        if ( tableNamesList.contains(destTableName) )
        {
            return true;
        }
        boolean pathExists = false;
        List pkList = MetadataUtil.getPKListForTable(destTableName);

        int size = pkList.size();

        if ( oneToOneCheck)
        {
            for ( int i =0; i< tableNamesList.size(); ++i)
            {
                if ( doesOneToOneUserPathExist (  userPathObject, renameTableAliasMap, (String)tableNamesList.get(i) ) )
                {
                    return true;
                }
            }
        }
        else
        {
            for ( int i =0; i< tableNamesList.size(); ++i)
            {
                if ( doesUserPathExist ( renameTableAliasMap, (String)tableNamesList.get(i) ) )
                {
                    return true;
                }
            }
        }
        return pathExists;
    }

    /**
     * Drops aliases from the front until the first one names originTableName. Returns true when
     * such an alias remains and leaves the map starting at it. An empty map gives false.
     */
    private static boolean doesUserPathExist( SortedMap renameTableAliasMap, String originTableName )
    {
        while( renameTableAliasMap.size() > 0 )
        {
            Object key = renameTableAliasMap.firstKey();
            Row aliasRow = (Row) renameTableAliasMap.get(key);
            if ( originTableName.equals( (String) aliasRow.get("TABLE_NAME"))  )
            {
                break;
            }
            renameTableAliasMap.remove(key);
        }
        if ( renameTableAliasMap.size() > 0 )
        {
             return true;
        }
        else
        {
            return false;
        }
    }

    /**
     * True only when the path runs from originTableName to the last alias and every hop joins on a
     * unique key or primary key of its right-hand table. Afterwards the map holds at most the
     * final alias row.
     */
    private static boolean doesOneToOneUserPathExist( DataObject userPathObject, SortedMap renameTableAliasMap, String originTableName ) throws MetaDataException, DataAccessException
    {
        while(renameTableAliasMap.size() > 0)
        {
            Object key = renameTableAliasMap.firstKey();
            Row aliasRow = (Row) renameTableAliasMap.get(key);
            if (originTableName.equals((String) aliasRow.get("TABLE_NAME")))
            {
                break;
            }
            renameTableAliasMap.remove(key);
        }
        if (renameTableAliasMap.size() > 0)
        {
            String originTableAlias = (String) ((Row)renameTableAliasMap.get( renameTableAliasMap.firstKey() )).get("TABLE_ALIAS");
            String destTableAlias = (String)((Row)renameTableAliasMap.get( renameTableAliasMap.lastKey() )).get("TABLE_ALIAS");
            // Each pass pairs the first alias with the next one by SEQUENCE_ID and drops the
            // first. For keys 1, 2 and 3 the hops are (1,2) and (2,3), and the loop stops when one
            // entry is left.
            while ( renameTableAliasMap.size() > 0 && ( ! renameTableAliasMap.firstKey().equals (renameTableAliasMap.lastKey() ) ) )
            {
                Object key = renameTableAliasMap.firstKey();
                Row renameTableAliasRow = (Row) renameTableAliasMap.remove(key);
                Object secondKey = renameTableAliasMap.firstKey();
                Row nextRenameTableAliasRow = (Row) renameTableAliasMap.get(secondKey);
                
                String leftTableName = (String) renameTableAliasRow.get("TABLE_NAME") ;
                String leftTableAlias = (String) renameTableAliasRow.get("TABLE_ALIAS") ;
                Object leftTableAliasID = renameTableAliasRow.get("TABLE_ALIAS_ID") ;

                String rightTableName = (String) nextRenameTableAliasRow.get("TABLE_NAME") ;
                String rightTableAlias = (String) nextRenameTableAliasRow.get("TABLE_ALIAS") ;
                Object rightTableAliasID = nextRenameTableAliasRow.get("TABLE_ALIAS_ID") ;
                
                // Left-side hop attributes are read with ATTRIBUTE_ORDER 0 and right-side ones
                // with ATTRIBUTE_ORDER 1.
                Criteria leftCriteria = new Criteria( new Column( "Tables_In_Path", "TABLE_ALIAS_ID"), leftTableAliasID, 0 );
                leftCriteria = leftCriteria.and( new Criteria( new Column( "Tables_In_Path", "ATTRIBUTE_ORDER"), Integer.valueOf(0), 0));
                
                Criteria rightCriteria = new Criteria( new Column( "Tables_In_Path", "TABLE_ALIAS_ID"), rightTableAliasID, 0 );
                rightCriteria = rightCriteria.and( new Criteria( new Column( "Tables_In_Path", "ATTRIBUTE_ORDER"), Integer.valueOf(1), 0));
                
                Iterator leftAttributesItr = userPathObject.getRows("Tables_In_Path", leftCriteria);
                Iterator rightAttributesItr = userPathObject.getRows("Tables_In_Path", rightCriteria);
                
                List leftAttribList = new ArrayList();
                List rightAttribList = new ArrayList();
                
                while( leftAttributesItr.hasNext() )
                {
                    leftAttribList.add(((Row)leftAttributesItr.next()).get("ATTRIBUTE_NAME"));
                }
                while( rightAttributesItr.hasNext() )
                {
                    rightAttribList.add(((Row)rightAttributesItr.next()).get("ATTRIBUTE_NAME"));
                }
                
                // Throws MetaDataException when no foreign key covers the attributes, and that
                // exception leaves the whole check.
                Hashtable matchingHash = getMatchingAttributes(leftTableName, rightTableName, leftAttribList, rightAttribList);
                
                List leftJoinAttribs = (List)matchingHash.get( leftTableName );
                List rightJoinAttribs = (List)matchingHash.get( rightTableName );

                // A hop fails only when the right-side join columns pass neither containsUnique
                // nor containsPK.
                if ( !( MetadataUtil.containsUnique( rightTableName, rightJoinAttribs ) ) )
                {
                    if ( !MetadataUtil.containsPK ( rightTableName, rightJoinAttribs ) )
                    {
                        return false;
                    }
                }
            }
            return true;
        }
        else
        {
            return false;
        }
    }

    /**
     * Picks the master and base tables, then returns the first base-to-master foreign key whose
     * columns include all the base-side attributes. The result maps the base table to the
     * foreign-key columns and the master table to the referenced columns. An empty attribute list
     * matches the first foreign key.
     */
    private static Hashtable getMatchingAttributes(String leftTableName, String rightTableName, List leftAttribList, List rightAttribList) throws MetaDataException
    {
        String masterTableName = MetaDataUtil.getMasterTableName( leftTableName, rightTableName );
        String baseTableName = ( leftTableName.equals ( masterTableName ) ? rightTableName : leftTableName );
        List attributes = ( leftTableName.equals ( masterTableName ) ? rightAttribList : leftAttribList );
        List foreignKeyList = MetaDataUtil.getForeignKeys( masterTableName, baseTableName);

        for ( int i =0; i< foreignKeyList.size(); ++i)
        {
            ForeignKeyDefinition fkd = (ForeignKeyDefinition) foreignKeyList.get( i );
            List originalAttribList = fkd.getFkColumns() ;
            if ( isSubList ( originalAttribList, attributes ) )
            {
                Hashtable returnHash = new Hashtable();
                returnHash.put( baseTableName, fkd.getFkColumns() );
                returnHash.put( masterTableName, fkd.getFkRefColumns() );
                return returnHash;
            }
        }
        throw new MetaDataException( "Unable to do a key based join between the tables "+leftTableName+" and "+ rightTableName+ " with the given attributes "+attributes);
    }

    /**
     * True when every element of subList occurs in masterList. Order and repeats are ignored, and
     * an empty subList gives true.
     */
    private static boolean isSubList( List masterList, List subList )
    {
        for (int i=0; i< subList.size(); ++i )
        {
            if ( !masterList.contains( subList.get(i) ) )
            {
                return false;
            }
        }
        return true;
    }

    /**
     * Metadata-path version of the check. returnHash carries results out under PATHID and
     * REASON_FOR_PATHFAILURE.
     */
    public static boolean checkIfValIsDeterminable(String originTableName, HashMap workflowContextHash, List iteratorTaskList, boolean oneToOneCheck, Hashtable returnHash) throws DataAccessException, MetaDataException, PathValidationException
    {
        boolean doesPathExists = false;

        for ( int i = iteratorTaskList.size()-1, j = 0; i >= 0 ; --i, ++j )
        {
            IteratorTask  iteratTask = (IteratorTask) iteratorTaskList.get( i );
            List iteratTaskContextList = iteratTask.getIteratorTaskList();

            for( int k = 0; k < iteratTaskContextList.size(); ++k )
            {
                String tableName = (String) iteratTaskContextList.get( k );
                if ( originTableName.equals( tableName ) )
                {
                    return true;
                }
                if( !doesPathExists &&  oneToOneCheck)
                {
                    doesPathExists = doesPathExist(originTableName, tableName, returnHash);
                }
                boolean pathExists = false;

                if ( oneToOneCheck)
                {
                    pathExists = doesOneToOnePathExist ( originTableName, tableName, returnHash );
                }
                else
                {
                    pathExists = doesPathExist ( originTableName, tableName, returnHash );
                }

                if ( pathExists )
                {
                    return true;
                }
                if( doesPathExists )
                {
                    return false;
                }

            }
        }

        List tableNamesList = new ArrayList();
        Iterator iterator = workflowContextHash.keySet().iterator();

        while(iterator.hasNext())
        {
            String tableName = (String) iterator.next();
            tableNamesList.add(tableName);
        }
        if ( tableNamesList.contains(originTableName) )
        {
            return true;
        }
        boolean pathExists = false;
        List pkList = MetadataUtil.getPKListForTable(originTableName);

        int size = pkList.size();

        if ( oneToOneCheck)
        {
            // A composite primary key needs each of its columns to lead to a determinable table.
            if ( size > 1 )
            {
                if (  checkIfOneToOnePathExists( size, originTableName, workflowContextHash, iteratorTaskList, returnHash ) )
                {
                    return true;
                }
                else
                {
                    returnHash.clear();
                }
            }
            else
            {
                for ( int i =0; i< tableNamesList.size(); ++i)
                {
                    if ( doesOneToOnePathExist (  originTableName,  (String)tableNamesList.get(i), returnHash ) )
                    {
                        return true;
                    }
                    else
                    {
                        // Cleared so that the next candidate table starts with an empty result
                        // hash.
                        returnHash.clear();
                    }
                }
            }
        }
        else
        {
            for ( int i =0; i< tableNamesList.size(); ++i)
            {
                if ( doesPathExist ( originTableName, (String)tableNamesList.get(i), returnHash ) )
                {
                    return true;
                }
                else
                {
                    returnHash.clear();
                }
            }
        }
        return false;
    }

    /**
     * Only the last reachable context table is tested for uniqueness and, on success, added to
     * returnList. HashMap key order is not defined, so which table comes last does not follow
     * insertion order.
     */
    public static boolean checkIfValIsUniquelyDeterminableInArguments(String originTableName,  List colList, HashMap workflowContextHash, List argContextList, List returnList, Hashtable returnHash) throws Exception
    {
        List reachableTables = new ArrayList();
        List tableNamesList = new ArrayList();
        Iterator iterator = workflowContextHash.keySet().iterator();

        while(iterator.hasNext())
        {
            String tableName = (String) iterator.next();
            tableNamesList.add(tableName);
        }
        List pkList = MetadataUtil.getPKListForTable(originTableName);
        int size = pkList.size();

        for ( int i =0; i< tableNamesList.size(); ++i)
        {
            if ( doesPathExist ( originTableName, (String)tableNamesList.get(i), returnHash ) )
            {
                reachableTables.add((String)tableNamesList.get(i));
            }
        }

        if ( !reachableTables.isEmpty() )
        {
            if ( isDeterminableUniquely ( (String)reachableTables.get(reachableTables.size()-1), originTableName, colList ) )
            {
                returnList.add((String)reachableTables.get(reachableTables.size()-1));
                return true;
            }
            else
            {
                return false;
            }
        }

        return false;
    }

    /**
     * Uses the path row under the lowest key of getPathBasedOnLength and follows its pointers in
     * PATH_INDEX order. Only columns that link through every pointer are kept, then colList is
     * added, and the result is true when those columns cover a whole unique key or the primary key
     * of the destination. Example: the first pointer refers to [ID] and the second maps ID to
     * OWNER_ID, so [OWNER_ID] is carried. With colList [TYPE] this covers the key [OWNER_ID,
     * TYPE].
     */
    private static boolean isDeterminableUniquely( String sourceTableName, String destinationTableName, List colList ) throws Exception
    {
        SortedMap tempMap = getPathBasedOnLength( sourceTableName, destinationTableName );

        SortedMap pathRowMap = Collections.synchronizedSortedMap( new TreeMap() );

        // SortedMap.firstKey throws NoSuchElementException when no path was found.
        Integer key = (Integer) tempMap.firstKey();
        Row pathRow = (Row) tempMap.remove( key );

        Criteria cr = new Criteria( new Column( "Pointers_In_Path", "PATH_ID" ), (Long) pathRow.get( "PATH_ID" ), 0 );
        DataObject dataObject = AppCreatorUtil.getPersistence().get( "Pointers_In_Path", cr );

        Iterator itr = dataObject.getRows("Pointers_In_Path");
        SortedMap pointersInPathMap = Collections.synchronizedSortedMap(new TreeMap());

        while(itr.hasNext())
        {
            Row row = (Row) itr.next();
            pointersInPathMap.put(row.get("PATH_INDEX"), row);
        }
        List destColList = new ArrayList();
        // Follow the pointers in path order, carrying the referenced columns along
        int pointerCount = pointersInPathMap.size();
        for(int i=0;i<pointerCount;i++)
        {
            if(i==0)
            {
                Object firstKey = pointersInPathMap.firstKey();
                Row pointersInPathRow = (Row)pointersInPathMap.remove(firstKey);
                Criteria cr2 = new Criteria( new Column( "Pointer_Fk_Attributes", "POINTER_ID" ), pointersInPathRow.get( "POINTER_ID" ), 0 );
                dataObject = AppCreatorUtil.getPersistence().get( "Pointer_Fk_Attributes", cr2 );
                Iterator itr2 = dataObject.getRows("Pointer_Fk_Attributes");
                destColList = new ArrayList();
                while(itr2.hasNext())
                {
                    Row row = (Row)itr2.next();
                    destColList.add((String)row.get("FK_REF_ATTRIBUTE"));
                }
            }
            else
            {
                Object firstKey = pointersInPathMap.firstKey();
                Row pointersInPathRow = (Row)pointersInPathMap.remove(firstKey);
                Criteria cr2 = new Criteria( new Column( "Pointer_Fk_Attributes", "POINTER_ID" ), pointersInPathRow.get( "POINTER_ID" ), 0 );
                dataObject = AppCreatorUtil.getPersistence().get( "Pointer_Fk_Attributes", cr2 );
                Iterator itr2 = dataObject.getRows("Pointer_Fk_Attributes");
                List tempDestCallList = new ArrayList();
                while(itr2.hasNext())
                {
                    Row row = (Row)itr2.next();
                    String sourceAttrib = (String)row.get("FK_ATTRIBUTE");
                    String destAttrib = (String)row.get("FK_REF_ATTRIBUTE");
                    // Referenced columns whose foreign-key column was not carried from the earlier
                    // pointer are dropped here.
                    if(destColList.contains(sourceAttrib))
                    {
                        tempDestCallList.add(destAttrib);
                    }
                }
                destColList = tempDestCallList;                
            }
        }
        // An empty chain gives false before colList is added, so colList by itself never satisfies
        // a key.
        if(!destColList.isEmpty())
            destColList.addAll(colList);
        else
            return false;
        
        List uniqueList = MetadataUtil.getUniqueKeyListForTable( destinationTableName );
        uniqueList.add( MetadataUtil.getPKListForTable ( destinationTableName ) );

        for ( int i =0; i< uniqueList.size(); ++i)
        {
            List tempUniqueList = (List)uniqueList.get(i);
            int j;
            // j counts how many leading key columns are present, and reaching the key size means
            // all of them are. An empty key list matches at once.
            for ( j =0; (j< tempUniqueList.size()) && (destColList.contains(tempUniqueList.get(j)) ); ++j)
            {
            }
            if(j == tempUniqueList.size())
                return true;
        }
        
        return false;
    }

    /**
     * True as soon as any workflow context table has a path to originTableName.
     */
    public static boolean checkIfValIsDeterminableInArguments(String originTableName,  HashMap workflowContextHash, List argContextList, Hashtable returnHash) throws Exception
    {
        List reachableTables = new ArrayList();
        List tableNamesList = new ArrayList();
        Iterator iterator = workflowContextHash.keySet().iterator();

        while(iterator.hasNext())
        {
            String tableName = (String) iterator.next();
            tableNamesList.add(tableName);
        }
        List pkList = MetadataUtil.getPKListForTable(originTableName);
        int size = pkList.size();

        for ( int i =0; i< tableNamesList.size(); ++i)
        {
            if ( doesPathExist ( originTableName, (String)tableNamesList.get(i), returnHash ) )
            {
                reachableTables.add((String)tableNamesList.get(i));
            }
        }

        if ( !reachableTables.isEmpty() )
        {
            return true;
        }

        return false;
    }

    /**
     * For a composite primary key, each key column must reference a table, and each referenced
     * table must itself be one-to-one determinable. Their PATHID values are merged into one list.
     */
    private static boolean checkIfOneToOnePathExists( int size, String originTableName, HashMap workflowContextHash, List iteratorTaskList, Hashtable returnHash ) throws MetaDataException, DataAccessException, PathValidationException
    {
        List pathIDList = new ArrayList();
        List tableNamesList = new ArrayList();
        List pkList = MetadataUtil.getPKListForTable(originTableName);

        for ( int i=0; i < pkList.size(); ++i )
        {
            String refTableName = MetadataUtil.getTableGivenColRefPK( originTableName, (String)pkList.get(i) );
            if (refTableName == null)
            {
                // Records why the check failed when a key column references no table.
                returnHash.put ( REASON_FOR_PATHFAILURE, NOPATHEXISTS );
                return false;
            }
            else
            {
                tableNamesList.add( refTableName );
            }
        }

        for ( int i =0; i< tableNamesList.size(); ++i)
        {
            // A fresh hash per table keeps one table's PATHID and failure entries from mixing into
            // the next.
            Hashtable returnHash2 = new Hashtable();
            if ( !checkIfValIsDeterminable ( (String)tableNamesList.get(i), workflowContextHash, iteratorTaskList, true, returnHash2 ) )
            {
                copyHash ( returnHash2, returnHash );
                return false;
            }
            if ( returnHash2.get( PATHID ) != null )
            {
                // A nested composite key yields a list of ids, so lists are flattened and single
                // ids are appended.
                if ( returnHash2.get( PATHID ) instanceof List )
                {
                    pathIDList.addAll((List)returnHash2.get(PATHID));
                }
                else
                {
                    pathIDList.add(returnHash2.get(PATHID));
                }
            }
        }
        returnHash.put( PATHID, pathIDList );
        return true;
    }

    /**
     * Copies every entry and overwrites keys already in destHash.
     */
    private static void copyHash( Hashtable sourceHash, Hashtable destHash )
    {
        Object key;
        Iterator keys = sourceHash.keySet().iterator();

        while ( keys.hasNext() )
        {
            key =  keys.next();
            destHash.put( key, sourceHash.get( key ) );
        }
    }

    /**
     * A linked null template variable or null expression takes precedence over the expression
     * table. Numeric and decimal expressions both give DECIMAL, and any table not listed gives
     * BOOLEAN.
     */
    public static String getDataTypeFromRow( DataObject dataObject, Row expressionRow ) throws DataAccessException
    {
        Row nullTemplateRow = dataObject.getRow("Null_Template_Vars", expressionRow );
        if ( ( nullTemplateRow != null ) || ( dataObject.getRow("Null_Expressions", expressionRow) != null ) )
        {
            return "NULLTYPE";
        }
        if ( expressionRow.getTableName().equals("Numeric_Expressions"))
        {
            return "DECIMAL";
        }
        if ( expressionRow.getTableName().equals("Decimal_Expressions"))
        {
            return "DECIMAL";
        }
        if ( expressionRow.getTableName().equals("Integral_Expressions"))
        {
            return "BIGINT";
        }
        if ( expressionRow.getTableName().equals("String_Expressions"))
        {
            return "STRING";
        }
        if ( expressionRow.getTableName().equals("Time_Expressions"))
        {
            return "TIMESTAMP";
        }
        if ( expressionRow.getTableName().equals("List_Expressions"))
        {
            return getListTypeFromElement( (String) expressionRow.get("ELEMENT_TYPE") ); 
        }
        if ( expressionRow.getTableName().equals("Map_Expressions"))
        {
            return "MAP"; 
        }
        if( expressionRow.getTableName().equals("Xml_Node_Expressions"))
        {
            return "XML";
        }
        if( expressionRow.getTableName().equals("DataObj_Expressions"))
        {
            return OperatorConstants.getNViewVariableDatatype();
        }
        return "BOOLEAN";
    }

    /**
     * Expects a List_Variables row matching both TEMPLATE_ID and VARIABLE_NAME of the template
     * row.
     */
    public static String getListDataType( DataObject dataObject, Row templateDataRow ) throws DataAccessException
    {
        Criteria cr = new Criteria(new Column("List_Variables","TEMPLATE_ID"),templateDataRow.get("TEMPLATE_ID"),0 );
        cr = cr.and( new Criteria( new Column("List_Variables", "VARIABLE_NAME"), templateDataRow.get("VARIABLE_NAME"),0 ));
        Row listVariableRow = dataObject.getRow( "List_Variables", cr );
        return getListTypeFromElement( (String) listVariableRow.get("ELEMENT_TYPE") );
    }

}
