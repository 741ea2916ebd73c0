/*
 * Maps one row of the Tables_In_Path table, keyed by four columns (PATH_ID, TABLE_ALIAS_ID,
 * ATTRIBUTE_ORDER, ATTRIBUTE_NAME), to an in-memory entity held by an EntityDataSet. Values come
 * in through the update methods from a persistence Row or an EntityRow. They go back out as a Row,
 * a Criteria, an EntityKey or an Externalizable byte stream. updateRelations then resolves PATH_ID
 * to a Path_Definition and TABLE_ALIAS_ID to a Rename_Table_In_Path through the parent data set,
 * so the data set must be set before that call. The static factories build BeanPredicate filters
 * using the same operator codes that evaluate dispatches on, and the Join builders link this table
 * to its two referenced tables.
 */
package com.zoho.creator.entitymodel.workengine;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.Row;
import com.zoho.creator.entitymodel.BeanPredicate;
import com.zoho.creator.entitymodel.BeanPredicateUtil;
import com.zoho.creator.entitymodel.Entity;
import com.zoho.creator.entitymodel.EntityDataSet;
import com.zoho.creator.entitymodel.EntityRow;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.sql.SQLException;
import java.util.Collection;
import java.util.List;
import java.util.Objects;

import org.apache.commons.collections.Predicate;
import org.apache.commons.collections.PredicateUtils;
import org.apache.commons.lang.ArrayUtils;

/**
 * Entity whose identity is made only of the four key fields; equals, hashCode and the key class
 * all ignore the parent data set and the two relation beans.
 */
public class Tables_In_Path implements Entity, Externalizable
{
    /**
     * Serialization id for this class; the actual stream layout of the fields is set by
     * writeExternal and readExternal, which must stay in step with each other.
     */
    static final long serialVersionUID = -278777583L;
    /**
     * Cache for hashCode, where -1 means not yet computed; it is also the starting value of the
     * sum, so the first computed hash is -1 plus the hash codes of the non-null key fields.
     */
    private int hashCode = -1;
    /**
     * Data set this entity belongs to; updateRelations looks up referenced entities in it and
     * records the links there. writeExternal does not write it, so a deserialized entity has none
     * until setParentDataSet is called.
     */
    private EntityDataSet parentDataSet;

    /**
     * No-argument constructor that Externalizable needs to create the instance before readExternal
     * fills it; all key fields start null.
     */
    public Tables_In_Path(){
    }

    public Tables_In_Path(EntityDataSet parentDataSet)
    {
        this.parentDataSet = parentDataSet;
    }

    /**
     * Copies only the four key values from that; the relation beans stay null and the hash cache
     * starts again at -1, so the copy computes its hash from its own fields.
     */
    public Tables_In_Path(EntityDataSet parentDataSet, Tables_In_Path that)
    {
        this.parentDataSet = parentDataSet;
        Tables_In_Path passedTables_In_Path = (Tables_In_Path) that; 
        this.pathId = passedTables_In_Path.getPathId();
        this.tableAliasId = passedTables_In_Path.getTableAliasId();
        this.attributeOrder = passedTables_In_Path.getAttributeOrder();
        this.attributeName = passedTables_In_Path.getAttributeName();
    }

    /**
     * Returns a copy bound to the given data set; because the relation beans are not copied,
     * updateRelations has to run on the copy to link it to its referenced entities.
     */
    public Entity getCopy(EntityDataSet parentDataSet)
    {
        return new Tables_In_Path(parentDataSet,this);
    }

    /**
     * Table name that both update methods compare with the incoming row's table name before
     * copying any values.
     */
    public String getTableNameInDataBase()
    {
        return "Tables_In_Path"; //No I18N
    }

    public EntityDataSet getParentDataSet()
    {
        return this.parentDataSet;
    }

    public void setParentDataSet(EntityDataSet parentDataSet)
    {
        this.parentDataSet = parentDataSet;
    }

    /**
     * Immutable four-part key built by getPrimaryKey. Its hash is computed once in the
     * constructor, and for the same non-null values it equals the hash of the entity itself.
     */
    public static class TablesInPathEntityKey implements EntityKey
    {
        private final long pathId;

        private final long tableAliasId;

        private final int attributeOrder;

        private final String attributeName;

        private final int hashcode;

        /**
         * Takes the values in pkColumns order. Any count other than four throws, a value of the
         * wrong type throws ClassCastException, and a null among the first three throws
         * NullPointerException when it is unboxed into the primitive fields.
         */
        protected TablesInPathEntityKey(Object... pkColArray)
        {
            
            if (pkColArray.length != 4)
            {
                throw new RuntimeException("No of primary key columns passed is not equal to the no of primary key columns in the table");
            }
                this.pathId = (Long) pkColArray[0];
                this.tableAliasId = (Long) pkColArray[1];
                this.attributeOrder = (Integer) pkColArray[2];
                this.attributeName = (String) pkColArray[3];
            // The hash starts at -1 and adds each part; for pathId 5, tableAliasId 7,
            // attributeOrder 2 and name "a" (hash 97) the result is -1+5+7+2+97 = 110.
            int hashValue = -1;
                hashValue += Long.valueOf(pathId).hashCode();
                hashValue += Long.valueOf(tableAliasId).hashCode();
                hashValue += Integer.valueOf(attributeOrder).hashCode();
                // A null attributeName throws NullPointerException here, so every key needs all
                // four parts to be non-null.
                hashValue +=  attributeName.hashCode();
            hashcode = hashValue;
        }

        /**
         * Typed form of the constructor above, with no count check or casts; a null attributeName
         * still throws when the hash is built.
         */
        public TablesInPathEntityKey(long pathId,long tableAliasId,int attributeOrder,String attributeName)
        {
            
            this.pathId = pathId;
            this.tableAliasId = tableAliasId;
            this.attributeOrder = attributeOrder;
            this.attributeName = attributeName;
            int hashValue = -1;
            hashValue += Long.valueOf(pathId).hashCode();
                hashValue += Long.valueOf(tableAliasId).hashCode();
                hashValue += Integer.valueOf(attributeOrder).hashCode();
                hashValue +=  attributeName.hashCode();
            hashcode = hashValue;
        }

        /**
         * Compares the three numbers by value and the name with Objects.equals. Keys with equal
         * parts are equal, and because the hash is built from the same parts they also hash alike.
         */
        @Override
        public boolean equals(Object object)
        {
            if (object == null)
            {
                return false; 
            }
            if (this == object) 
            {
                return true;
            }
            if (!(object instanceof TablesInPathEntityKey))
            {
                return false;
            }
            TablesInPathEntityKey passedEntityKey = (TablesInPathEntityKey) object; 

            if (this.pathId != passedEntityKey.pathId)
            {
                return false;
            }
            if (this.tableAliasId != passedEntityKey.tableAliasId)
            {
                return false;
            }
            if (this.attributeOrder != passedEntityKey.attributeOrder)
            {
                return false;
            }
            if (!(Objects.equals(attributeName, passedEntityKey.attributeName))){
            	return false;
            }
            return true;
        }

        @Override
        public int hashCode()
        {
            return hashcode;
        }

        /**
         * Lists the parts in key order inside brackets, for example [5,7,2,a].
         */
        @Override
        public String toString()
        {
            StringBuilder sb = new StringBuilder();
            final String d_left = "[";
            final String d_right = "]";
            final String d_com = ",";
            sb.append(d_left);
                sb.append(pathId).append(d_com);
                sb.append(tableAliasId).append(d_com);
                sb.append(attributeOrder).append(d_com);
                sb.append(attributeName);
            sb.append(d_right);
            return sb.toString();
        }
    }

    /**
     * Boxes the current key fields into a TablesInPathEntityKey; if any field is null the key
     * constructor throws NullPointerException, so all four must be set first.
     */
    public Entity.EntityKey getPrimaryKey()
    {
        Object[] pkValues = { pathId,tableAliasId,attributeOrder,attributeName };
        return new TablesInPathEntityKey(pkValues);
    }

    /**
     * Builds a Row that carries only the four key columns, under the same names as in pkColumns.
     */
    public Row getRowWithPK()
    {
        Row row = new Row("Tables_In_Path"); //No I18N
        row.set("PATH_ID",pathId); //No I18N
        row.set("TABLE_ALIAS_ID",tableAliasId); //No I18N
        row.set("ATTRIBUTE_ORDER",attributeOrder); //No I18N
        row.set("ATTRIBUTE_NAME",attributeName); //No I18N
        return row;
    }

    /**
     * Starts from a criterion on PATH_ID and ANDs in one criterion for each remaining key column.
     * The result therefore selects only the row with this entity's full key. Each block replaces
     * pkCriteria with the combined criterion.
     */
    public Criteria getPrimaryKeyCriteria()
    {
        Criteria pkCriteria=null;
        Predicate[] pkPredicates = new Predicate[4];

        {       
            Column PATH_IDColumn = new Column("Tables_In_Path","PATH_ID"); //No I18N
            pkCriteria = new Criteria(PATH_IDColumn,pathId,0);
        }
        {
            Column TABLE_ALIAS_IDColumn = new Column("Tables_In_Path","TABLE_ALIAS_ID"); //No I18N
            pkCriteria = pkCriteria.and(new Criteria(TABLE_ALIAS_IDColumn,tableAliasId,0));
        }
        {
            Column ATTRIBUTE_ORDERColumn = new Column("Tables_In_Path","ATTRIBUTE_ORDER"); //No I18N
            pkCriteria = pkCriteria.and(new Criteria(ATTRIBUTE_ORDERColumn,attributeOrder,0));
        }
        {
            Column ATTRIBUTE_NAMEColumn = new Column("Tables_In_Path","ATTRIBUTE_NAME"); //No I18N
            pkCriteria = pkCriteria.and(new Criteria(ATTRIBUTE_NAMEColumn,attributeName,0));
        }
        return pkCriteria;
    }

    /**
     * Key column names, in the order used throughout the class: the key constructor arguments,
     * EntityRow positions 0 to 3 in update, and the stream layout.
     */
    private static String[] pkColumns =  { "PATH_ID", "TABLE_ALIAS_ID", "ATTRIBUTE_ORDER", "ATTRIBUTE_NAME"}; //No I18N
    /**
     * The four key values, all null at first. hashCode skips null ones, writeExternal marks them
     * as absent, and equals treats two nulls as a match.
     */
    private Long pathId;
    private Long tableAliasId;
    private Integer attributeOrder;
    private String attributeName;

    // FOR RELATIONAL BEAN

    private Path_Definition pathIdBean;
    /**
     * Referenced entities, set by updateRelations when a match is found in the parent data set;
     * they take no part in equality, copying or serialization.
     */
    private Rename_Table_In_Path tableAliasIdBean;

    /**
     * Key column names in key order, as used by isPrimaryKey.
     */
    public static String[] getPKColumnDetails()
    {
        return pkColumns;
    }

    /**
     * Returns true when every given name is a key column, so it checks membership rather than
     * completeness. ("PATH_ID") gives true, ("PATH_ID","X") gives false, and calling it with no
     * arguments gives true because the loop never runs.
     */
    public static boolean isPrimaryKey(String... keys)
    {
        for (int i=0; i<keys.length; i++)
        {
            if (!ArrayUtils.contains(pkColumns, keys[i]))
            {
                return false;
            }
        }
        return true;
    }

    /**
     * Maps a column name to its getter. An unknown name returns null, the same result as a known
     * column whose value is unset.
     */
    public Object get(String columnName)
    {
        if ("PATH_ID".equals(columnName)) //No I18N
        {
            return getPathId();
        }
        if ("TABLE_ALIAS_ID".equals(columnName)) //No I18N
        {
            return getTableAliasId();
        }
        if ("ATTRIBUTE_ORDER".equals(columnName)) //No I18N
        {
            return getAttributeOrder();
        }
        if ("ATTRIBUTE_NAME".equals(columnName)) //No I18N
        {
            return getAttributeName();
        }
        return null;
    }

    /**
     * The setters do not reset the cached hash and do not touch the relation beans, so after
     * changing PATH_ID or TABLE_ALIAS_ID the beans stay as they were until updateRelations runs
     * again.
     */
    public void setPathId(Long pathId)
    {
        this.pathId = pathId;
    }

    public Long getPathId()
    {
        return this.pathId;
    }

    public void setTableAliasId(Long tableAliasId)
    {
        this.tableAliasId = tableAliasId;
    }

    public Long getTableAliasId()
    {
        return this.tableAliasId;
    }

    public void setAttributeOrder(Integer attributeOrder)
    {
        this.attributeOrder = attributeOrder;
    }

    public Integer getAttributeOrder()
    {
        return this.attributeOrder;
    }

    public void setAttributeName(String attributeName)
    {
        this.attributeName = attributeName;
    }

    public String getAttributeName()
    {
        return this.attributeName;
    }

    /**
     * Normally set by updateRelations; a direct call stores the bean with no check that its
     * PATH_ID matches pathId.
     */
    public void setPathIdBean(Path_Definition pathIdBean)
    {
        this.pathIdBean = pathIdBean;
    }

    public Path_Definition getPathIdBean()
    {
        return this.pathIdBean;
    }

    public void setTableAliasIdBean(Rename_Table_In_Path tableAliasIdBean)
    {
        this.tableAliasIdBean = tableAliasIdBean;
    }

    public Rename_Table_In_Path getTableAliasIdBean()
    {
        return this.tableAliasIdBean;
    }

    /**
     * Joins four equality predicates with PredicateUtils.allPredicate, so an entity passes only
     * when all four of its key values match.
     */
    public static Predicate getPKPredicate(Long pathId,Long tableAliasId,Integer attributeOrder,String attributeName)
    {
        Predicate pkPredicate = PredicateUtils.allPredicate(new Predicate[] { pathIdEqual(pathId),tableAliasIdEqual(tableAliasId),attributeOrderEqual(attributeOrder),attributeNameEqual(attributeName) } );
        return pkPredicate;
    }

    /**
     * A null row is ignored, and a row from another table throws. Otherwise all four columns are
     * copied, with casts that throw ClassCastException if the row holds other types. The cached
     * hash is not reset here.
     */
    public void update(Row row) throws DataAccessException,IllegalArgumentException
    {
        if (row == null)
        {
            return;
        }
        if (!row.getOriginalTableName().equals(getTableNameInDataBase()))
        {
            throw new IllegalArgumentException("Tablenames do not match");
        }
        setPathId( (Long) row.get("PATH_ID") );
        setTableAliasId( (Long) row.get("TABLE_ALIAS_ID") );
        setAttributeOrder( (Integer) row.get("ATTRIBUTE_ORDER") );
        setAttributeName( (String) row.get("ATTRIBUTE_NAME") );
    }

    /**
     * Positions 0 to 3 follow pkColumns order. If every value is present, all four are copied
     * together. Otherwise only the positions that are present overwrite their field, and the other
     * fields keep their earlier values.
     */
    public void update(EntityRow row) throws SQLException
    {
        if (row == null)
        {
            return;
        }
        if (!row.getTableName().equals(getTableNameInDataBase()))
        {
            throw new IllegalArgumentException("Table names do not match");
        }
        if (row.allColumnValuesPresent())
        {
            setPathId( (Long) row.get(0) );
            setTableAliasId( (Long) row.get(1) );
            setAttributeOrder( (Integer) row.get(2) );
            setAttributeName( (String) row.get(3) );
            return;
        }
        if (row.isColumnValuePresent(0))
        {
            setPathId( (Long) row.get(0) );
        }
        if (row.isColumnValuePresent(1))
        {
            setTableAliasId( (Long) row.get(1) );
        }
        if (row.isColumnValuePresent(2))
        {
            setAttributeOrder( (Integer) row.get(2) );
        }
        if (row.isColumnValuePresent(3))
        {
            setAttributeName( (String) row.get(3) );
        }
    }

    /**
     * Resolves each foreign key separately against parentDataSet, which must be set whenever that
     * key is non-null. A null key or no match leaves the current bean unchanged. A match sets the
     * bean and records the link in the data set's relation index under the column name.
     */
    public void updateRelations()
    {
        
        {       
            Path_Definition tablesInPathFkEntity = null;
            if (pathId != null)
            {
                // If PATH_ID is a key column of Path_Definition, the lookup uses its key class.
                // Otherwise it searches the data set with an equality predicate on that column.
                if(Path_Definition.isPrimaryKey("PATH_ID")){ //No I18N
                    Path_Definition.PathDefinitionEntityKey key = new Path_Definition.PathDefinitionEntityKey(pathId);
                    tablesInPathFkEntity = (Path_Definition) parentDataSet.getEntity("Path_Definition",key); //No I18N
                }
                else {
                    BeanPredicate tablesInPathFkPredicate = Path_Definition.pathIdEqual(pathId);
                    tablesInPathFkEntity = (Path_Definition) parentDataSet.getEntity(tablesInPathFkPredicate);
                }
            }
            if (tablesInPathFkEntity != null)
            {
                setPathIdBean(tablesInPathFkEntity);
                parentDataSet.updateRelationIndex(tablesInPathFkEntity,this,"PATH_ID"); //No I18N
            }
        }
        {       
            Rename_Table_In_Path tablesInPathFk1Entity = null;
            if (tableAliasId != null)
            {
                // Same choice for Rename_Table_In_Path: a key lookup if TABLE_ALIAS_ID is its key
                // column, otherwise a predicate search.
                if(Rename_Table_In_Path.isPrimaryKey("TABLE_ALIAS_ID")){ //No I18N
                    Rename_Table_In_Path.RenameTableInPathEntityKey key = new Rename_Table_In_Path.RenameTableInPathEntityKey(tableAliasId);
                    tablesInPathFk1Entity = (Rename_Table_In_Path) parentDataSet.getEntity("Rename_Table_In_Path",key); //No I18N
                }
                else {
                    BeanPredicate tablesInPathFk1Predicate = Rename_Table_In_Path.tableAliasIdEqual(tableAliasId);
                    tablesInPathFk1Entity = (Rename_Table_In_Path) parentDataSet.getEntity(tablesInPathFk1Predicate);
                }
            }
            if (tablesInPathFk1Entity != null)
            {
                setTableAliasIdBean(tablesInPathFk1Entity);
                parentDataSet.updateRelationIndex(tablesInPathFk1Entity,this,"TABLE_ALIAS_ID"); //No I18N
            }
        }
    }

    /**
     * Dispatches first on the column, then on the operator code: 0 equal, 1 not equal, 4 and 5
     * greater-or-equal and greater, 6 and 7 less-or-equal and less, 8 and 9 in and not in a
     * Collection. Codes 2 and 3, any other unlisted code and any unknown column return false. The
     * value is cast to the column's type, so a mismatched type throws ClassCastException.
     */
    public boolean evaluate(String columnName,Object value,int operator)
    {
        if ("PATH_ID".equals(columnName)) //No I18N
        {
            switch(operator){
                case 0:
                    return BeanPredicateUtil.equal(getPathId(),value);
                case 1:
                    return BeanPredicateUtil.notEqual(getPathId(),value);
                case 4:
                    return BeanPredicateUtil.greaterThanOrEqual(getPathId(),(Long) value);
                case 5:
                    return BeanPredicateUtil.greaterThan(getPathId(),(Long) value);
                case 6:
                    return BeanPredicateUtil.lessThanOrEqual(getPathId(),(Long) value);
                case 7:
                    return BeanPredicateUtil.lessThan(getPathId(),(Long) value);
                case 8:
                    return BeanPredicateUtil.in(getPathId(),(Collection) value);
                case 9:
                    return BeanPredicateUtil.notIn(getPathId(),(Collection) value);
                default:
                    return false;
            }
        }
        if ("TABLE_ALIAS_ID".equals(columnName)) //No I18N
        {
            switch(operator){
                case 0:
                    return BeanPredicateUtil.equal(getTableAliasId(),value);
                case 1:
                    return BeanPredicateUtil.notEqual(getTableAliasId(),value);
                case 4:
                    return BeanPredicateUtil.greaterThanOrEqual(getTableAliasId(),(Long) value);
                case 5:
                    return BeanPredicateUtil.greaterThan(getTableAliasId(),(Long) value);
                case 6:
                    return BeanPredicateUtil.lessThanOrEqual(getTableAliasId(),(Long) value);
                case 7:
                    return BeanPredicateUtil.lessThan(getTableAliasId(),(Long) value);
                case 8:
                    return BeanPredicateUtil.in(getTableAliasId(),(Collection) value);
                case 9:
                    return BeanPredicateUtil.notIn(getTableAliasId(),(Collection) value);
                default:
                    return false;
            }
        }
        if ("ATTRIBUTE_ORDER".equals(columnName)) //No I18N
        {
            switch(operator){
                case 0:
                    return BeanPredicateUtil.equal(getAttributeOrder(),value);
                case 1:
                    return BeanPredicateUtil.notEqual(getAttributeOrder(),value);
                case 4:
                    return BeanPredicateUtil.greaterThanOrEqual(getAttributeOrder(),(Integer) value);
                case 5:
                    return BeanPredicateUtil.greaterThan(getAttributeOrder(),(Integer) value);
                case 6:
                    return BeanPredicateUtil.lessThanOrEqual(getAttributeOrder(),(Integer) value);
                case 7:
                    return BeanPredicateUtil.lessThan(getAttributeOrder(),(Integer) value);
                case 8:
                    return BeanPredicateUtil.in(getAttributeOrder(),(Collection) value);
                case 9:
                    return BeanPredicateUtil.notIn(getAttributeOrder(),(Collection) value);
                default:
                    return false;
            }
        }
        if ("ATTRIBUTE_NAME".equals(columnName)) //No I18N
        {
            switch(operator){
                case 0:
                    return BeanPredicateUtil.equal(getAttributeName(),value);
                case 1:
                    return BeanPredicateUtil.notEqual(getAttributeName(),value);
                case 4:
                    return BeanPredicateUtil.greaterThanOrEqual(getAttributeName(),(String) value);
                case 5:
                    return BeanPredicateUtil.greaterThan(getAttributeName(),(String) value);
                case 6:
                    return BeanPredicateUtil.lessThanOrEqual(getAttributeName(),(String) value);
                case 7:
                    return BeanPredicateUtil.lessThan(getAttributeName(),(String) value);
                case 8:
                    return BeanPredicateUtil.in(getAttributeName(),(Collection) value);
                case 9:
                    return BeanPredicateUtil.notIn(getAttributeName(),(Collection) value);
                // The string codes 10 to 13 (starts with, ends with, contains, not contains) are
                // handled only for ATTRIBUTE_NAME. On the numeric columns these codes reach
                // default and return false.
                case 10:
                    return BeanPredicateUtil.startsWith(getAttributeName(),(String) value);
                case 11:
                    return BeanPredicateUtil.endsWith(getAttributeName(),(String) value);
                case 12:
                    return BeanPredicateUtil.contains(getAttributeName(),(String) value);
                case 13:
                    return BeanPredicateUtil.notContains(getAttributeName(),(String) value);
                default:
                    return false;
            }
        }
        return false;
    }

    /**
     * Compares field by field: both null counts as equal, only one null counts as different, and
     * otherwise the boxed values are compared with equals. Only the key fields take part.
     */
    public boolean equals(Object object)
    {
        if (object == null)
        {
            return false; 
        }
        if (this == object) 
        {
            return true;
        }
        if (!(object instanceof Tables_In_Path))
        {
            return false;
        }
        Tables_In_Path passedTables_In_Path = (Tables_In_Path) object; 
        boolean isPassedPathIdNull = passedTables_In_Path.getPathId() == null;
        boolean isThisPathIdNull = this.pathId == null;
        if((!isPassedPathIdNull && !isThisPathIdNull)){
            if(!passedTables_In_Path.getPathId().equals(this.pathId)){
            return false;
            }
        }
        else if(!(isPassedPathIdNull == isThisPathIdNull)){
            return false;
        }
        boolean isPassedTableAliasIdNull = passedTables_In_Path.getTableAliasId() == null;
        boolean isThisTableAliasIdNull = this.tableAliasId == null;
        if((!isPassedTableAliasIdNull && !isThisTableAliasIdNull)){
            if(!passedTables_In_Path.getTableAliasId().equals(this.tableAliasId)){
            return false;
            }
        }
        else if(!(isPassedTableAliasIdNull == isThisTableAliasIdNull)){
            return false;
        }
        boolean isPassedAttributeOrderNull = passedTables_In_Path.getAttributeOrder() == null;
        boolean isThisAttributeOrderNull = this.attributeOrder == null;
        if((!isPassedAttributeOrderNull && !isThisAttributeOrderNull)){
            if(!passedTables_In_Path.getAttributeOrder().equals(this.attributeOrder)){
            return false;
            }
        }
        else if(!(isPassedAttributeOrderNull == isThisAttributeOrderNull)){
            return false;
        }
        boolean isPassedAttributeNameNull = passedTables_In_Path.getAttributeName() == null;
        boolean isThisAttributeNameNull = this.attributeName == null;
        if((!isPassedAttributeNameNull && !isThisAttributeNameNull)){
            if(!passedTables_In_Path.getAttributeName().equals(this.attributeName)){
            return false;
            }
        }
        else if(!(isPassedAttributeNameNull == isThisAttributeNameNull)){
            return false;
        }

        return true;
    }

    /**
     * Adds the hash codes of the non-null key fields to -1 on first use and caches the result;
     * with pathId 1 alone it gives -1+1 = 0. If the sum lands on -1 it is recomputed on each call,
     * which gives the same value. Setters and update do not clear the cache, so the value reflects
     * the fields at the first call. With all four fields set it equals the hash of the matching
     * TablesInPathEntityKey.
     */
    public int hashCode()
    {
        if (this.hashCode == -1)
        {
            if (pathId != null)
            {
                this.hashCode += pathId.hashCode();
            }
            if (tableAliasId != null)
            {
                this.hashCode += tableAliasId.hashCode();
            }
            if (attributeOrder != null)
            {
                this.hashCode += attributeOrder.hashCode();
            }
            if (attributeName != null)
            {
                this.hashCode += attributeName.hashCode();
            }

        }
        return this.hashCode;
    }

    /**
     * Produces, for example,
     * Tables_In_Path={PATH_ID=5,TABLE_ALIAS_ID=7,ATTRIBUTE_ORDER=2,ATTRIBUTE_NAME=a}, with null
     * fields printed as null.
     */
    public String toString()
    {
        final String d_equal="=";
        final String d_comma =",";
        StringBuilder sb = new StringBuilder();
        sb.append(this.getTableNameInDataBase()).append(d_equal);
        sb.append("{"); //No I18N
        sb.append("PATH_ID"); //No I18N
        sb.append(d_equal).append(this.getPathId());
        sb.append(d_comma);
        sb.append("TABLE_ALIAS_ID"); //No I18N
        sb.append(d_equal).append(this.getTableAliasId());
        sb.append(d_comma);
        sb.append("ATTRIBUTE_ORDER"); //No I18N
        sb.append(d_equal).append(this.getAttributeOrder());
        sb.append(d_comma);
        sb.append("ATTRIBUTE_NAME"); //No I18N
        sb.append(d_equal).append(this.getAttributeName());
        sb.append("}"); //No I18N
        return sb.toString();
    }

    /**
     * Writes the fields in pkColumns order, each after a marker byte: 'p' for null with no value
     * after it, or 's' followed by the value as a long, long, int or modified UTF-8 string.
     * readExternal reads in the same order. writeUTF throws UTFDataFormatException for a name
     * whose encoding is longer than 65535 bytes.
     */
    public void writeExternal(ObjectOutput out) throws IOException
    {
        if (pathId == null)
        {
            out.writeByte('p'); //No I18N
        }
        else
        {
            out.writeByte('s'); //No I18N
            out.writeLong(pathId);
        }
        if (tableAliasId == null)
        {
            out.writeByte('p'); //No I18N
        }
        else
        {
            out.writeByte('s'); //No I18N
            out.writeLong(tableAliasId);
        }
        if (attributeOrder == null)
        {
            out.writeByte('p'); //No I18N
        }
        else
        {
            out.writeByte('s'); //No I18N
            out.writeInt(attributeOrder);
        }
        if (attributeName == null)
        {
            out.writeByte('p'); //No I18N
        }
        else
        {
            out.writeByte('s'); //No I18N
            out.writeUTF(attributeName);
        }
    }

    /**
     * Reads the four marker and value pairs in write order; any byte other than 'p' is taken to
     * mean a value follows. A null marker leaves the field as it is, which is null on an instance
     * made by the no-argument constructor. The parent data set and the beans are not restored.
     */
    public void readExternal(ObjectInput in) throws IOException , ClassNotFoundException
    {
        if (in.readByte()  != 'p') //No I18N
        {
            this.pathId = in.readLong();
        }
        if (in.readByte()  != 'p') //No I18N
        {
            this.tableAliasId = in.readLong();
        }
        if (in.readByte()  != 'p') //No I18N
        {
            this.attributeOrder = in.readInt();
        }
        if (in.readByte()  != 'p') //No I18N
        {
            this.attributeName = in.readUTF();
        }
    }

    /**
     * Each factory wraps the table, the column, the value and the operator code that evaluate
     * dispatches on; code 0 here reaches BeanPredicateUtil.equal.
     */
    public static BeanPredicate pathIdEqual(Long pathId)
    {
        return new BeanPredicate("Tables_In_Path","PATH_ID",pathId,0); //No I18N
    }

    public static BeanPredicate pathIdGreaterThanOrEqual(Long pathId)
    {
        return new BeanPredicate("Tables_In_Path","PATH_ID",pathId,4); //No I18N
    }

    public static BeanPredicate pathIdGreaterThan(Long pathId)
    {
        return new BeanPredicate("Tables_In_Path","PATH_ID",pathId,5); //No I18N
    }

    /**
     * The In and NotIn factories take a List, which evaluate receives as a Collection under codes
     * 8 and 9.
     */
    public static BeanPredicate pathIdIn(List<Long> pathId)
    {
        return new BeanPredicate("Tables_In_Path","PATH_ID",pathId,8); //No I18N
    }

    public static BeanPredicate pathIdLessThanOrEqual(Long pathId)
    {
        return new BeanPredicate("Tables_In_Path","PATH_ID",pathId,6); //No I18N
    }

    public static BeanPredicate pathIdLessThan(Long pathId)
    {
        return new BeanPredicate("Tables_In_Path","PATH_ID",pathId,7); //No I18N
    }

    public static BeanPredicate pathIdNotEqual(Long pathId)
    {
        return new BeanPredicate("Tables_In_Path","PATH_ID",pathId,1); //No I18N
    }

    public static BeanPredicate pathIdNotIn(List<Long> pathId)
    {
        return new BeanPredicate("Tables_In_Path","PATH_ID",pathId,9); //No I18N
    }

    public static BeanPredicate tableAliasIdEqual(Long tableAliasId)
    {
        return new BeanPredicate("Tables_In_Path","TABLE_ALIAS_ID",tableAliasId,0); //No I18N
    }

    public static BeanPredicate tableAliasIdGreaterThanOrEqual(Long tableAliasId)
    {
        return new BeanPredicate("Tables_In_Path","TABLE_ALIAS_ID",tableAliasId,4); //No I18N
    }

    public static BeanPredicate tableAliasIdGreaterThan(Long tableAliasId)
    {
        return new BeanPredicate("Tables_In_Path","TABLE_ALIAS_ID",tableAliasId,5); //No I18N
    }

    public static BeanPredicate tableAliasIdIn(List<Long> tableAliasId)
    {
        return new BeanPredicate("Tables_In_Path","TABLE_ALIAS_ID",tableAliasId,8); //No I18N
    }

    public static BeanPredicate tableAliasIdLessThanOrEqual(Long tableAliasId)
    {
        return new BeanPredicate("Tables_In_Path","TABLE_ALIAS_ID",tableAliasId,6); //No I18N
    }

    public static BeanPredicate tableAliasIdLessThan(Long tableAliasId)
    {
        return new BeanPredicate("Tables_In_Path","TABLE_ALIAS_ID",tableAliasId,7); //No I18N
    }

    public static BeanPredicate tableAliasIdNotEqual(Long tableAliasId)
    {
        return new BeanPredicate("Tables_In_Path","TABLE_ALIAS_ID",tableAliasId,1); //No I18N
    }

    public static BeanPredicate tableAliasIdNotIn(List<Long> tableAliasId)
    {
        return new BeanPredicate("Tables_In_Path","TABLE_ALIAS_ID",tableAliasId,9); //No I18N
    }

    public static BeanPredicate attributeOrderEqual(Integer attributeOrder)
    {
        return new BeanPredicate("Tables_In_Path","ATTRIBUTE_ORDER",attributeOrder,0); //No I18N
    }

    public static BeanPredicate attributeOrderGreaterThanOrEqual(Integer attributeOrder)
    {
        return new BeanPredicate("Tables_In_Path","ATTRIBUTE_ORDER",attributeOrder,4); //No I18N
    }

    public static BeanPredicate attributeOrderGreaterThan(Integer attributeOrder)
    {
        return new BeanPredicate("Tables_In_Path","ATTRIBUTE_ORDER",attributeOrder,5); //No I18N
    }

    public static BeanPredicate attributeOrderIn(List<Integer> attributeOrder)
    {
        return new BeanPredicate("Tables_In_Path","ATTRIBUTE_ORDER",attributeOrder,8); //No I18N
    }

    public static BeanPredicate attributeOrderLessThanOrEqual(Integer attributeOrder)
    {
        return new BeanPredicate("Tables_In_Path","ATTRIBUTE_ORDER",attributeOrder,6); //No I18N
    }

    public static BeanPredicate attributeOrderLessThan(Integer attributeOrder)
    {
        return new BeanPredicate("Tables_In_Path","ATTRIBUTE_ORDER",attributeOrder,7); //No I18N
    }

    public static BeanPredicate attributeOrderNotEqual(Integer attributeOrder)
    {
        return new BeanPredicate("Tables_In_Path","ATTRIBUTE_ORDER",attributeOrder,1); //No I18N
    }

    public static BeanPredicate attributeOrderNotIn(List<Integer> attributeOrder)
    {
        return new BeanPredicate("Tables_In_Path","ATTRIBUTE_ORDER",attributeOrder,9); //No I18N
    }

    /**
     * Substring predicates, codes 10 to 13, exist only for ATTRIBUTE_NAME, the one column whose
     * evaluate branch handles those codes.
     */
    public static BeanPredicate attributeNameContains(String attributeName)
    {
        return new BeanPredicate("Tables_In_Path","ATTRIBUTE_NAME",attributeName,12); //No I18N
    }

    public static BeanPredicate attributeNameEndsWith(String attributeName)
    {
        return new BeanPredicate("Tables_In_Path","ATTRIBUTE_NAME",attributeName,11); //No I18N
    }

    public static BeanPredicate attributeNameNotContains(String attributeName)
    {
        return new BeanPredicate("Tables_In_Path","ATTRIBUTE_NAME",attributeName,13); //No I18N
    }

    public static BeanPredicate attributeNameStartsWith(String attributeName)
    {
        return new BeanPredicate("Tables_In_Path","ATTRIBUTE_NAME",attributeName,10); //No I18N
    }

    public static BeanPredicate attributeNameEqual(String attributeName)
    {
        return new BeanPredicate("Tables_In_Path","ATTRIBUTE_NAME",attributeName,0); //No I18N
    }

    public static BeanPredicate attributeNameIn(List<String> attributeName)
    {
        return new BeanPredicate("Tables_In_Path","ATTRIBUTE_NAME",attributeName,8); //No I18N
    }

    public static BeanPredicate attributeNameNotEqual(String attributeName)
    {
        return new BeanPredicate("Tables_In_Path","ATTRIBUTE_NAME",attributeName,1); //No I18N
    }

    public static BeanPredicate attributeNameNotIn(List<String> attributeName)
    {
        return new BeanPredicate("Tables_In_Path","ATTRIBUTE_NAME",attributeName,9); //No I18N
    }

    /**
     * Joins Path_Definition as base to this table as reference on PATH_ID, using the given
     * joinType.
     */
    public static Join getPathIdJoin(int joinType)
    {
            String[] baseColumns = { "PATH_ID" }; //No I18N
            String[] refColumns = { "PATH_ID" }; //No I18N
        return new Join("Path_Definition","Tables_In_Path",baseColumns,refColumns,joinType); //No I18N
    }

    /**
     * Same column pair with the roles swapped, so Tables_In_Path is the base table.
     */
    public static Join getReversedPathIdJoin(int joinType)
    {
            String[] refColumns = { "PATH_ID" }; //No I18N
            String[] baseColumns = { "PATH_ID" }; //No I18N
        return new Join("Tables_In_Path","Path_Definition",baseColumns,refColumns,joinType); //No I18N
    }

    /**
     * A null or empty alias falls back to the unaliased table, so either alias can be left out on
     * its own.
     */
    public static Join getPathIdJoin(int joinType,String baseTableAlias,String refTableAlias)
    {
            String[] baseColumns = { "PATH_ID" }; //No I18N
            String[] refColumns = { "PATH_ID" }; //No I18N
            Table baseTable = null;
            if(baseTableAlias != null && ! baseTableAlias.isEmpty()){
                baseTable = new Table("Path_Definition",baseTableAlias); //No I18N
            }
            else {
                baseTable = new Table("Path_Definition"); //No I18N
            }
            Table refTable = null;
            if(refTableAlias != null && ! refTableAlias.isEmpty()){
                refTable = new Table("Tables_In_Path",refTableAlias); //No I18N
            }
            else {
                refTable = new Table("Tables_In_Path"); //No I18N
            }
        return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
    }

    /**
     * The alias parameters follow the swapped roles: baseTableAlias names Tables_In_Path and
     * refTableAlias names Path_Definition.
     */
    public static Join getReversedPathIdJoin(int joinType,String baseTableAlias,String refTableAlias)
    {
            String[] refColumns = { "PATH_ID" }; //No I18N
            String[] baseColumns = { "PATH_ID" }; //No I18N
            Table refTable = null;
            if(refTableAlias != null && ! refTableAlias.isEmpty()){
                refTable = new Table("Path_Definition",refTableAlias); //No I18N
            }
            else {
                refTable = new Table("Path_Definition"); //No I18N
            }
            Table baseTable = null;
            if(baseTableAlias != null && ! baseTableAlias.isEmpty()){
                baseTable = new Table("Tables_In_Path",baseTableAlias); //No I18N
            }
            else {
                baseTable = new Table("Tables_In_Path"); //No I18N
            }
        return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
    }

    /**
     * Joins Rename_Table_In_Path as base to this table as reference on TABLE_ALIAS_ID.
     */
    public static Join getTableAliasIdJoin(int joinType)
    {
            String[] baseColumns = { "TABLE_ALIAS_ID" }; //No I18N
            String[] refColumns = { "TABLE_ALIAS_ID" }; //No I18N
        return new Join("Rename_Table_In_Path","Tables_In_Path",baseColumns,refColumns,joinType); //No I18N
    }

    public static Join getReversedTableAliasIdJoin(int joinType)
    {
            String[] refColumns = { "TABLE_ALIAS_ID" }; //No I18N
            String[] baseColumns = { "TABLE_ALIAS_ID" }; //No I18N
        return new Join("Tables_In_Path","Rename_Table_In_Path",baseColumns,refColumns,joinType); //No I18N
    }

    /**
     * As in the PATH_ID variant, a null or empty alias gives the unaliased table.
     */
    public static Join getTableAliasIdJoin(int joinType,String baseTableAlias,String refTableAlias)
    {
            String[] baseColumns = { "TABLE_ALIAS_ID" }; //No I18N
            String[] refColumns = { "TABLE_ALIAS_ID" }; //No I18N
            Table baseTable = null;
            if(baseTableAlias != null && ! baseTableAlias.isEmpty()){
                baseTable = new Table("Rename_Table_In_Path",baseTableAlias); //No I18N
            }
            else {
                baseTable = new Table("Rename_Table_In_Path"); //No I18N
            }
            Table refTable = null;
            if(refTableAlias != null && ! refTableAlias.isEmpty()){
                refTable = new Table("Tables_In_Path",refTableAlias); //No I18N
            }
            else {
                refTable = new Table("Tables_In_Path"); //No I18N
            }
        return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
    }

    /**
     * baseTableAlias names Tables_In_Path and refTableAlias names Rename_Table_In_Path, matching
     * the swapped roles.
     */
    public static Join getReversedTableAliasIdJoin(int joinType,String baseTableAlias,String refTableAlias)
    {
            String[] refColumns = { "TABLE_ALIAS_ID" }; //No I18N
            String[] baseColumns = { "TABLE_ALIAS_ID" }; //No I18N
            Table refTable = null;
            if(refTableAlias != null && ! refTableAlias.isEmpty()){
                refTable = new Table("Rename_Table_In_Path",refTableAlias); //No I18N
            }
            else {
                refTable = new Table("Rename_Table_In_Path"); //No I18N
            }
            Table baseTable = null;
            if(baseTableAlias != null && ! baseTableAlias.isEmpty()){
                baseTable = new Table("Tables_In_Path",baseTableAlias); //No I18N
            }
            else {
                baseTable = new Table("Tables_In_Path"); //No I18N
            }
        return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
    }

}
