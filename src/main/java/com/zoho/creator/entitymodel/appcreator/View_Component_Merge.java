/*
 * Maps one row of the View_Component_Merge table, identified by the pair of primary and merge view
 * component ids, to an in-memory entity that also carries a separator, a display order and a
 * trailing space. Rows come in through update(Row) or update(EntityRow). updateRelations then
 * links each id to the matching View_Component held by the same parent EntityDataSet and records
 * both links in that data set's relation index. The key methods (getPrimaryKey, getRowWithPK,
 * getPrimaryKeyCriteria, getPKPredicate) expose the same two-column key for in-memory lookup,
 * persistence rows, queries and predicates. evaluate and the static BeanPredicate factories share
 * one set of numeric operation codes. writeExternal and readExternal stream the five columns in a
 * fixed order, and the static Join builders connect this table to View_Component through either id
 * column.
 */
package com.zoho.creator.entitymodel.appcreator;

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

import java.sql.SQLException;

import org.apache.commons.collections.Predicate;
import org.apache.commons.collections.PredicateUtils;
import org.apache.commons.lang.ArrayUtils;

/**
 * Equality and hashing depend only on the two id columns, so two instances with the same ids but a
 * different separator, display order or trailing space are equal and hash alike. The parent data
 * set and the two View_Component references are neither compared nor serialized.
 */
public class View_Component_Merge implements Entity,java.io.Externalizable
{
    /**
     * Java serialization checks this version number for Externalizable classes too, even though
     * the field data itself is written by writeExternal and read by readExternal below.
     */
    static final long serialVersionUID = -1993884112L;
    /**
     * -1 marks the hash as not yet computed. hashCode() fills it in from the two ids on the first
     * call and returns the stored value while it differs from -1.
     */
    private int hashCode=-1;
    /**
     * Externalizable needs this public no-argument constructor: the instance is created this way
     * before readExternal fills it. The parent data set stays null until setParentDataSet is
     * called.
     */
    public View_Component_Merge()
    {
        this.hashCode=-1;
    }
    /**
     * Creates an empty entity attached to a data set. updateRelations needs that data set to
     * resolve the View_Component references.
     */
    public View_Component_Merge(EntityDataSet parentDataSet)
    {
        this.parentDataSet = parentDataSet;
        this.hashCode=-1;
    }
    /**
     * Copies the five column values from source, sharing the immutable wrapper objects. It does
     * not copy source's two View_Component references or its cached hash. The copy therefore
     * starts with null beans and computes its own hash; call updateRelations against the new data
     * set to link the beans again.
     */
    public View_Component_Merge(EntityDataSet parentDataSet,View_Component_Merge source)
    {
        this.parentDataSet = parentDataSet;
        this.hashCode=-1;
        this.primaryViewComponentId=source.getPrimaryViewComponentId();
        this.mergeViewComponentId=source.getMergeViewComponentId();
        this.separator=source.getSeparator();
        this.displayOrder=source.getDisplayOrder();
        this.trailingSpace=source.getTrailingSpace();
    }
    /**
     * Delegates to the copy constructor, so the copy belongs to the given data set rather than
     * this entity's data set.
     */
    @Override
    public Entity getCopy(EntityDataSet parentDataSet)
    {
        return new View_Component_Merge(parentDataSet,this);
    }
    /**
     * update(Row) and update(EntityRow) compare incoming rows against this name, and toString
     * prints it first.
     */
    @Override
    public String getTableNameInDataBase()
    {
        return "View_Component_Merge";
    }
    /**
     * This data set owns the entity. updateRelations looks up View_Component entities in it and
     * registers relation indexes with it, so it must be set before that call whenever an id is
     * non-null.
     */
    private EntityDataSet parentDataSet;

    /**
     * Returns the  {@link EntityDataSet} object to 
     * which this object is associated with. 
     * 
     * @return {@link EntityDataSet}<br>
     * The EntityDataSet associated with
     * this object
     */
    @Override
    public  EntityDataSet getParentDataSet()
    {
        return this.parentDataSet;
    }
    @Override
    public void setParentDataSet(EntityDataSet parentDataSet)
    {
        this.parentDataSet=parentDataSet;
    }
    /**
     * Immutable lookup key for the two id columns. Its hash is built the same way as the entity's
     * hashCode: start at -1 and add each id's Long hash. So for ids 5 and 7 both give -1 + 5 + 7 =
     * 11, and a key can find the entity it was taken from.
     */
    public static class ViewComponentMergeEntityKey implements EntityKey
    {
        private final int hashcode;
        private final long primaryViewComponentId;
        private final long mergeViewComponentId;
        /**
         * Takes the key values by position, primary id first and merge id second, as getPrimaryKey
         * passes them. Any count other than two throws. Each element must be a Long, and a null
         * element fails when it is unboxed into the primitive field.
         */
        protected ViewComponentMergeEntityKey(Object... pkColArray)
        {
            if(pkColArray.length != 2)
            {
                throw new RuntimeException("No of primary key columns passed is not equal to the no of primary key columns in the table");
            }
            this.primaryViewComponentId = (Long)pkColArray[0];
            this.mergeViewComponentId = (Long)pkColArray[1];
            // Long.hashCode folds the high and low 32 bits together, so small positive ids hash to
            // themselves. Any int overflow in the sum wraps around; that changes only the hash
            // value, never equality.
            int hashValue=-1;
            hashValue += java.lang.Long.hashCode(primaryViewComponentId);
            hashValue += java.lang.Long.hashCode(mergeViewComponentId);
            this.hashcode = hashValue;
        }
        /**
         * For callers that already hold primitive ids. It gives the same hash and the same
         * equality as the varargs form for the same pair.
         */
        public ViewComponentMergeEntityKey(long primaryViewComponentId, long mergeViewComponentId){
            this.primaryViewComponentId = primaryViewComponentId;
            this.mergeViewComponentId = mergeViewComponentId;
            int hashValue=-1;
            hashValue += java.lang.Long.hashCode(primaryViewComponentId);
            hashValue += java.lang.Long.hashCode(mergeViewComponentId);
            this.hashcode = hashValue;
        }
        /**
         * Compares the two primitive longs directly. Once a key is built it holds no nulls, so no
         * null handling is needed for its fields.
         */
        @Override
        public boolean equals(Object object)
        {
            if(object == null)
            {
                return false;
            }
            if(this==object)
            {
                return true;
            }
            if (! (object instanceof ViewComponentMergeEntityKey ) )
            {
                return false;
            }
            ViewComponentMergeEntityKey passedEntityKey = (ViewComponentMergeEntityKey)object;
            if(this.primaryViewComponentId != passedEntityKey.primaryViewComponentId)
            {
                return false;
            }
            if(this.mergeViewComponentId != passedEntityKey.mergeViewComponentId)
            {
                return false;
            }
            return true;
        }
        /**
         * Returns the hash fixed at construction. It stays consistent with equals because both
         * depend on the same two ids.
         */
        @Override
        public int hashCode()
        {
            return this.hashcode;
        }
        /**
         * Formats the key as [primary,merge]; for example, ids 5 and 7 give [5,7].
         */
        @Override
        public String toString()
        {
            StringBuilder sb = new StringBuilder();
            String leftBrace="[";
            String rightBrace="]";
            String comma=",";
            sb.append(leftBrace);
            sb.append(primaryViewComponentId);
            sb.append(comma);
            sb.append(mergeViewComponentId);
            sb.append(rightBrace);
            return sb.toString();
        }
    }

    /**
     * Both id fields must be non-null, because the key constructor unboxes them into primitive
     * longs. Each call builds a new key object, so callers compare keys with equals, not by
     * identity.
     */
    @Override
    public EntityKey getPrimaryKey()
    {
        EntityKey primaryKey = null;
        Object pkValues[] = new Object[2];
        pkValues[0] = this.primaryViewComponentId;
        pkValues[1] = this.mergeViewComponentId;
        primaryKey = new ViewComponentMergeEntityKey(pkValues);
        return primaryKey;
    }
    /**
     * Builds a Row that holds only the two key columns and leaves separator, display order and
     * trailing space unset. It is meant for persistence calls that find the record by key alone.
     */
    @Override
    public Row getRowWithPK()
    {
        Row row = new Row("View_Component_Merge");
        row.set("PRIMARY_VIEW_COMPONENT_ID",this.primaryViewComponentId);
        row.set("MERGE_VIEW_COMPONENT_ID",this.mergeViewComponentId);
        return row;
    }
    /**
     * Returns PRIMARY_VIEW_COMPONENT_ID = primary AND MERGE_VIEW_COMPONENT_ID = merge. Both parts
     * use operation code 0, the same code this class's equality predicates pass.
     */
    @Override
    public Criteria getPrimaryKeyCriteria()
    {
        Criteria pkCriteria = null;;
        Predicate predicates[] = new Predicate[2];

        Column PRIMARY_VIEW_COMPONENT_IDCol = new Column( "View_Component_Merge","PRIMARY_VIEW_COMPONENT_ID");
        pkCriteria = new Criteria(PRIMARY_VIEW_COMPONENT_IDCol,this.primaryViewComponentId,0);
        Column MERGE_VIEW_COMPONENT_IDCol = new Column( "View_Component_Merge","MERGE_VIEW_COMPONENT_ID");
        pkCriteria=pkCriteria.and(new Criteria(MERGE_VIEW_COMPONENT_IDCol,this.mergeViewComponentId,0));

        return pkCriteria;
    }

    //########### Column Variables ################//

    private static String[] pkColumns = {
        "PRIMARY_VIEW_COMPONENT_ID",
        "MERGE_VIEW_COMPONENT_ID"
    };//No I18N

    /**
     * The five fields hold the columns in the order update(EntityRow) reads them: 0 is the primary
     * id, 1 the merge id, 2 the separator, 3 the display order and 4 the trailing space. All are
     * nullable wrappers.
     */
    private Long primaryViewComponentId;

    private Long mergeViewComponentId;

    private String separator;

    private Integer displayOrder;

    private Integer trailingSpace;

    //########### Getter Methods ################//

    /**
     * Returns the names of the primary key columns.
     * 
     * @return String[]<br>
     * Primary key column names
     */
    public static String[] getPKColumnDetails()
    {
        // Returns the static array itself rather than a copy, so every caller shares the same
        // array.
        return pkColumns;
    }
    /**
     * Returns true only when every given name is one of the two key columns; the names need not
     * cover the whole key. isPrimaryKey("MERGE_VIEW_COMPONENT_ID") is true,
     * isPrimaryKey("MERGE_VIEW_COMPONENT_ID", "SEPARATOR") is false, and a call with no names
     * returns true because the loop never runs. Matching is exact and case-sensitive.
     */
    public static boolean isPrimaryKey(String... columnNames) {
        for (int i = 0; i < columnNames.length; i++)
        {
            if ((!ArrayUtils.contains(pkColumns, columnNames[i]))) {
                return false;
            }
        }
        return true;
    }
    /**
     * Looks up a column value by its exact upper-case database name. An unknown name returns null,
     * which a caller cannot tell apart from a known column whose value is null.
     */
    @Override
    public Object get(String columnName)
    {
        if ("PRIMARY_VIEW_COMPONENT_ID".equals(columnName)) {
            return getPrimaryViewComponentId();
        }
        else if ("MERGE_VIEW_COMPONENT_ID".equals(columnName)) {
            return getMergeViewComponentId();
        }
        else if ("SEPARATOR".equals(columnName)) {
            return getSeparator();
        }
        else if ("DISPLAY_ORDER".equals(columnName)) {
            return getDisplayOrder();
        }
        else if ("TRAILING_SPACE".equals(columnName)) {
            return getTrailingSpace();
        }
        return null;
    }

    /**
     * This method is a setter method for PRIMARY_VIEW_COMPONENT_ID 
     *
     * @param primaryViewComponentId
     * Primary view component Id
     */
    public void setPrimaryViewComponentId(Long primaryViewComponentId)
    {
        // Changing the id here does not relink primaryViewComponentIdBean. Call updateRelations to
        // resolve the matching View_Component again.
        this.primaryViewComponentId=primaryViewComponentId;
    }

    /**
     * This method is a getter method for PRIMARY_VIEW_COMPONENT_ID 
     * 
     * @return Long<br>
     * Primary view component Id
     */
    public Long getPrimaryViewComponentId()
    {
        return this.primaryViewComponentId;
    }
    /**
     * This method is a setter method for MERGE_VIEW_COMPONENT_ID 
     *
     * @param mergeViewComponentId
     * Merge view component Id
     */
    public void setMergeViewComponentId(Long mergeViewComponentId)
    {
        // As with the primary id, a new merge id takes effect on mergeViewComponentIdBean only
        // after updateRelations runs again.
        this.mergeViewComponentId=mergeViewComponentId;
    }

    /**
     * This method is a getter method for MERGE_VIEW_COMPONENT_ID 
     * 
     * @return Long<br>
     * Merge view component Id
     */
    public Long getMergeViewComponentId()
    {
        return this.mergeViewComponentId;
    }
    /**
     * This method is a setter method for SEPARATOR 
     *
     * @param separator
     * Seperator for the merge column
     */
    public void setSeparator(String separator)
    {
        this.separator=separator;
    }

    /**
     * This method is a getter method for SEPARATOR 
     * 
     * @return String<br>
     * Seperator for the merge column
     */
    public String getSeparator()
    {
        return this.separator;
    }
    /**
     * This method is a setter method for DISPLAY_ORDER 
     *
     * @param displayOrder
     * Merge column display order in view
     */
    public void setDisplayOrder(Integer displayOrder)
    {
        this.displayOrder=displayOrder;
    }

    /**
     * This method is a getter method for DISPLAY_ORDER 
     * 
     * @return Integer<br>
     * Merge column display order in view
     */
    public Integer getDisplayOrder()
    {
        return this.displayOrder;
    }
    /**
     * This method is a setter method for TRAILING_SPACE 
     *
     * @param trailingSpace
     * Trailing Space for the merge column
     */
    public void setTrailingSpace(Integer trailingSpace)
    {
        this.trailingSpace=trailingSpace;
    }

    /**
     * This method is a getter method for TRAILING_SPACE 
     * 
     * @return Integer<br>
     * Trailing Space for the merge column
     */
    public Integer getTrailingSpace()
    {
        return this.trailingSpace;
    }
    /**
     * Holds the resolved View_Component whose VIEW_COMPONENT_ID equals primaryViewComponentId.
     * Only updateRelations or the setter assigns it, so it stays null until then.
     */
    private View_Component primaryViewComponentIdBean;

    /**
     * This method is a setter method for Foreign Key Bean field. 
     * 
     * @param primaryViewComponentIdBean 
     * Represents View_Component bean
     */
    public void setPrimaryViewComponentIdBean(View_Component primaryViewComponentIdBean)
    {
        this.primaryViewComponentIdBean = primaryViewComponentIdBean;
    }

    /**
     * This method is a getter method of Foreign Key Bean field.
     * 
     * @return primaryViewComponentIdBean 
     * Represents View_Component bean
     * @see com.zoho.creator.entitymodel.appcreator.View_Component
     */
    public View_Component getPrimaryViewComponentIdBean()
    {
        return this.primaryViewComponentIdBean;
    }
    /**
     * Holds the resolved View_Component for mergeViewComponentId. It is filled independently of
     * the primary reference, so one can be set while the other is null.
     */
    private View_Component mergeViewComponentIdBean;

    /**
     * This method is a setter method for Foreign Key Bean field. 
     * 
     * @param mergeViewComponentIdBean 
     * Represents View_Component bean
     */
    public void setMergeViewComponentIdBean(View_Component mergeViewComponentIdBean)
    {
        this.mergeViewComponentIdBean = mergeViewComponentIdBean;
    }

    /**
     * This method is a getter method of Foreign Key Bean field.
     * 
     * @return mergeViewComponentIdBean 
     * Represents View_Component bean
     * @see com.zoho.creator.entitymodel.appcreator.View_Component
     */
    public View_Component getMergeViewComponentIdBean()
    {
        return this.mergeViewComponentIdBean;
    }

    /**
     * Returns composite predicate with all the primary keys.
     *
     * @param primaryViewComponentId
     * Primary view component Id
     * @param mergeViewComponentId
     * Merge view component Id
     */
    public static Predicate getPKPredicate(Long primaryViewComponentId,Long mergeViewComponentId)
    {
        // Combines the two equality predicates with allPredicate, so an object matches only when
        // both ids equal the given values. For example, getPKPredicate(5L, 7L) matches the entity
        // keyed [5,7] but not [5,8].
        return PredicateUtils.allPredicate(new Predicate[] {primaryViewComponentIdEqual(primaryViewComponentId),mergeViewComponentIdEqual(mergeViewComponentId)});
    }
    /**
     * This method is used to update the bean fields using the given
     * {@link com.adventnet.persistence.Row Row} object
     * @param row
     * reference to {@link com.adventnet.persistence.Row Row} representing the
data
     * in the View_Component_Merge Table in the associated database
     * @throws DataAccessException
     *           if any of the values specified in the row do not conform to
the data type that is set for the mapped cloumns in the table
     * @throws IllegalArgumentException
     *           if tableName in the specified row and the mapped table do not
match 
     */
    @Override
    public void update(Row row) throws DataAccessException, IllegalArgumentException
    {
        // A null row is ignored, and every field keeps its value.
        if(row == null)
        {
            return;
        }
        // Rejects rows from any other table before touching a field, so a row for the wrong table
        // leaves the entity unchanged.
        if(!row.getOriginalTableName().equals(getTableNameInDataBase()))
        {
            throw new IllegalArgumentException("Tablenames do not match");        
        }
        // Overwrites every column, setting null where the row holds no value. Each value must
        // already have the cast type. Otherwise a ClassCastException is thrown after the earlier
        // setters have already run.
        setPrimaryViewComponentId((Long) row.get("PRIMARY_VIEW_COMPONENT_ID"));
        setMergeViewComponentId((Long) row.get("MERGE_VIEW_COMPONENT_ID"));
        setSeparator((String) row.get("SEPARATOR"));
        setDisplayOrder((Integer) row.get("DISPLAY_ORDER"));
        setTrailingSpace((Integer) row.get("TRAILING_SPACE"));
    }

    /**
     * This method is used to update the bean fields using the given
     * {@link EntityRow}
     * @param row
     * reference to {@link EntityRow} representing the data
     * in the View_Component_Merge Table.
     * @throws SQLException
     *           if any of the values specified in the row do not conform to
the data type that is set for the mapped cloumns in the table
     */
    @Override
    public void update(EntityRow row) throws SQLException
    {
        // A null row is ignored here too.
        if(row == null) {
            return;
        }
        // A row from another table throws the unchecked IllegalArgumentException before any field
        // changes.
        if(!row.getTableName().equals(getTableNameInDataBase())) {
            throw new IllegalArgumentException("Table names do not match");        
        }
        // When every column is present, all five positions are copied in one pass. Otherwise only
        // the positions the row marks present are copied. A partial row that carries only position
        // 3, for example, changes displayOrder and keeps the other four fields.
        if(row.allColumnValuesPresent()) {
            setPrimaryViewComponentId((Long) row.get(0));
            setMergeViewComponentId((Long) row.get(1));
            setSeparator((String) row.get(2));
            setDisplayOrder((Integer) row.get(3));
            setTrailingSpace((Integer) row.get(4));
        }
        else {
            if(row.isColumnValuePresent(0)) {
                setPrimaryViewComponentId((Long) row.get(0));
            }
            if(row.isColumnValuePresent(1)) {
                setMergeViewComponentId((Long) row.get(1));
            }
            if(row.isColumnValuePresent(2)) {
                setSeparator((String) row.get(2));
            }
            if(row.isColumnValuePresent(3)) {
                setDisplayOrder((Integer) row.get(3));
            }
            if(row.isColumnValuePresent(4)) {
                setTrailingSpace((Integer) row.get(4));
            }
        }
    }
    /**
     * This method is used to update all the relations entities of the current bean
     * 
     */
    @Override
    public void updateRelations()
    {
        //-------------- relation entity for primaryViewComponentId -----------//
        View_Component viewComponentMergeFk1Entity = null;
        // Resolves the View_Component for the primary id; a null id skips the lookup. If
        // View_Component reports VIEW_COMPONENT_ID as a key column, the lookup goes through the
        // data set by entity key. Otherwise it goes by an equality predicate on that column.
        if(this.primaryViewComponentId != null) {
            if(View_Component.isPrimaryKey("VIEW_COMPONENT_ID")){
                View_Component.ViewComponentEntityKey viewComponentViewComponentMergeFk1Key = new View_Component.ViewComponentEntityKey(this.primaryViewComponentId);
                viewComponentMergeFk1Entity = (View_Component)this.parentDataSet.getEntity("View_Component",viewComponentViewComponentMergeFk1Key);
            }
            else {
                //-------------- foreignkey predicate -----------//
                BeanPredicate viewComponentMergeFk1Predicate = View_Component.viewComponentIdEqual(this.primaryViewComponentId);
                viewComponentMergeFk1Entity = (View_Component)this.parentDataSet.getEntity(viewComponentMergeFk1Predicate);
            }
        }
        // If no match is found, the existing bean reference is left as it was, not cleared. On a
        // match the relation is also recorded in the data set's index under this entity's
        // PRIMARY_VIEW_COMPONENT_ID column.
        if(viewComponentMergeFk1Entity!=null) {
            this.setPrimaryViewComponentIdBean(viewComponentMergeFk1Entity);
            //-------------- primary or unique index -----------//
            this.parentDataSet.updateRelationIndex(viewComponentMergeFk1Entity,this,"PRIMARY_VIEW_COMPONENT_ID");
        }
        //-------------- relation entity for mergeViewComponentId -----------//
        View_Component viewComponentMergeFk2Entity = null;
        // Resolves the merge id the same way but independently, so one reference can be linked
        // while the other stays unresolved.
        if(this.mergeViewComponentId != null) {
            if(View_Component.isPrimaryKey("VIEW_COMPONENT_ID")){
                View_Component.ViewComponentEntityKey viewComponentViewComponentMergeFk2Key = new View_Component.ViewComponentEntityKey(this.mergeViewComponentId);
                viewComponentMergeFk2Entity = (View_Component)this.parentDataSet.getEntity("View_Component",viewComponentViewComponentMergeFk2Key);
            }
            else {
                //-------------- foreignkey predicate -----------//
                BeanPredicate viewComponentMergeFk2Predicate = View_Component.viewComponentIdEqual(this.mergeViewComponentId);
                viewComponentMergeFk2Entity = (View_Component)this.parentDataSet.getEntity(viewComponentMergeFk2Predicate);
            }
        }
        // Indexing under MERGE_VIEW_COMPONENT_ID keeps this relation apart from the primary one in
        // the data set, even when both ids point at the same component.
        if(viewComponentMergeFk2Entity!=null) {
            this.setMergeViewComponentIdBean(viewComponentMergeFk2Entity);
            //-------------- primary or unique index -----------//
            this.parentDataSet.updateRelationIndex(viewComponentMergeFk2Entity,this,"MERGE_VIEW_COMPONENT_ID");
        }
    }

    /**
     * Tests one column against value using the operation codes the BeanPredicate factories below
     * pass: 0 equal, 1 not equal, 4 >=, 5 >, 6 <=, 7 <, 8 in and 9 not in. For SEPARATOR only, 10
     * is starts with, 11 ends with, 12 contains and 13 not contains. Codes 2 and 3, any other
     * code, and any unknown column name return false. For the ordering codes value must have the
     * column's type, and for 8 and 9 it must be a Collection; otherwise the cast throws
     * ClassCastException.
     */
    @Override
    public boolean evaluate(String criteria, Object value, int operation)
    {
        // The equality and inequality codes pass value without a cast, so a value of the wrong
        // type simply fails to match instead of throwing.
        if("PRIMARY_VIEW_COMPONENT_ID".equals(criteria)) {
            switch(operation) {
                case 0 :
                    return BeanPredicateUtil.equal(getPrimaryViewComponentId(),value);
                case 1 :
                    return BeanPredicateUtil.notEqual(getPrimaryViewComponentId(),value);
                case 4 :
                    return BeanPredicateUtil.greaterThanOrEqual(getPrimaryViewComponentId(),(Long)value);
                case 5 :
                    return BeanPredicateUtil.greaterThan(getPrimaryViewComponentId(),(Long)value);
                case 6 :
                    return BeanPredicateUtil.lessThanOrEqual(getPrimaryViewComponentId(),(Long)value);
                case 7 :
                    return BeanPredicateUtil.lessThan(getPrimaryViewComponentId(),(Long)value);
                case 8 :
                    return BeanPredicateUtil.in(getPrimaryViewComponentId(),(java.util.Collection)value);
                case 9 :
                    return BeanPredicateUtil.notIn(getPrimaryViewComponentId(),(java.util.Collection)value);
            default :
                return false;
            }
        }
        else if("MERGE_VIEW_COMPONENT_ID".equals(criteria)) {
            switch(operation) {
                case 0 :
                    return BeanPredicateUtil.equal(getMergeViewComponentId(),value);
                case 1 :
                    return BeanPredicateUtil.notEqual(getMergeViewComponentId(),value);
                case 4 :
                    return BeanPredicateUtil.greaterThanOrEqual(getMergeViewComponentId(),(Long)value);
                case 5 :
                    return BeanPredicateUtil.greaterThan(getMergeViewComponentId(),(Long)value);
                case 6 :
                    return BeanPredicateUtil.lessThanOrEqual(getMergeViewComponentId(),(Long)value);
                case 7 :
                    return BeanPredicateUtil.lessThan(getMergeViewComponentId(),(Long)value);
                case 8 :
                    return BeanPredicateUtil.in(getMergeViewComponentId(),(java.util.Collection)value);
                case 9 :
                    return BeanPredicateUtil.notIn(getMergeViewComponentId(),(java.util.Collection)value);
            default :
                return false;
            }
        }
        else if("SEPARATOR".equals(criteria)) {
            switch(operation) {
                case 0 :
                    return BeanPredicateUtil.equal(getSeparator(),value);
                case 1 :
                    return BeanPredicateUtil.notEqual(getSeparator(),value);
                case 4 :
                    return BeanPredicateUtil.greaterThanOrEqual(getSeparator(),(String)value);
                case 5 :
                    return BeanPredicateUtil.greaterThan(getSeparator(),(String)value);
                case 6 :
                    return BeanPredicateUtil.lessThanOrEqual(getSeparator(),(String)value);
                case 7 :
                    return BeanPredicateUtil.lessThan(getSeparator(),(String)value);
                case 8 :
                    return BeanPredicateUtil.in(getSeparator(),(java.util.Collection)value);
                case 9 :
                    return BeanPredicateUtil.notIn(getSeparator(),(java.util.Collection)value);
                // The text-matching codes are handled only for SEPARATOR. The same codes on a
                // numeric column fall to default and return false.
                case 10 :
                    return BeanPredicateUtil.startsWith(getSeparator(),(String)value);
                case 11 :
                    return BeanPredicateUtil.endsWith(getSeparator(),(String)value);
                case 12 :
                    return BeanPredicateUtil.contains(getSeparator(),(String)value);
                case 13 :
                    return BeanPredicateUtil.notContains(getSeparator(),(String)value);
            default :
                return false;
            }
        }
        else if("DISPLAY_ORDER".equals(criteria)) {
            // DISPLAY_ORDER and TRAILING_SPACE compare as Integer, so an ordering test against a
            // Long value throws ClassCastException rather than widening.
            switch(operation) {
                case 0 :
                    return BeanPredicateUtil.equal(getDisplayOrder(),value);
                case 1 :
                    return BeanPredicateUtil.notEqual(getDisplayOrder(),value);
                case 4 :
                    return BeanPredicateUtil.greaterThanOrEqual(getDisplayOrder(),(Integer)value);
                case 5 :
                    return BeanPredicateUtil.greaterThan(getDisplayOrder(),(Integer)value);
                case 6 :
                    return BeanPredicateUtil.lessThanOrEqual(getDisplayOrder(),(Integer)value);
                case 7 :
                    return BeanPredicateUtil.lessThan(getDisplayOrder(),(Integer)value);
                case 8 :
                    return BeanPredicateUtil.in(getDisplayOrder(),(java.util.Collection)value);
                case 9 :
                    return BeanPredicateUtil.notIn(getDisplayOrder(),(java.util.Collection)value);
            default :
                return false;
            }
        }
        else if("TRAILING_SPACE".equals(criteria)) {
            switch(operation) {
                case 0 :
                    return BeanPredicateUtil.equal(getTrailingSpace(),value);
                case 1 :
                    return BeanPredicateUtil.notEqual(getTrailingSpace(),value);
                case 4 :
                    return BeanPredicateUtil.greaterThanOrEqual(getTrailingSpace(),(Integer)value);
                case 5 :
                    return BeanPredicateUtil.greaterThan(getTrailingSpace(),(Integer)value);
                case 6 :
                    return BeanPredicateUtil.lessThanOrEqual(getTrailingSpace(),(Integer)value);
                case 7 :
                    return BeanPredicateUtil.lessThan(getTrailingSpace(),(Integer)value);
                case 8 :
                    return BeanPredicateUtil.in(getTrailingSpace(),(java.util.Collection)value);
                case 9 :
                    return BeanPredicateUtil.notIn(getTrailingSpace(),(java.util.Collection)value);
            default :
                return false;
            }
        }
        return false;
    }

    /**
     * Compares only the two ids. Each pair matches when both sides are null, or when both are
     * non-null and equal by Long.equals. For example, ids (5, null) equal (5, null) but not (5,
     * 7).
     */
    @Override
    public boolean equals(Object object)
    {
        if(object == null)
        {
            return false;
        }
        if(this==object)
        {
            return true;
        }
        if (! (object instanceof View_Component_Merge ) )
        {
            return false;
        }
        View_Component_Merge passedView_Component_Merge = (View_Component_Merge)object;
        boolean isPassedPrimaryViewComponentIdNull = (passedView_Component_Merge.getPrimaryViewComponentId() == null);
        boolean isThisPrimaryViewComponentIdNull = (this.primaryViewComponentId == null);
        if((!isPassedPrimaryViewComponentIdNull) && (!isThisPrimaryViewComponentIdNull))
        {
            if(!(passedView_Component_Merge.getPrimaryViewComponentId().equals(this.primaryViewComponentId)))
            {
                return false;
            }
        }
        else{
            // Here at least one side is null, so the ids differ exactly when one side is null and
            // the other is not.
            if(isPassedPrimaryViewComponentIdNull != isThisPrimaryViewComponentIdNull)
            {
                return false;
            }
        }
        boolean isPassedMergeViewComponentIdNull = (passedView_Component_Merge.getMergeViewComponentId() == null);
        boolean isThisMergeViewComponentIdNull = (this.mergeViewComponentId == null);
        if((!isPassedMergeViewComponentIdNull) && (!isThisMergeViewComponentIdNull))
        {
            if(!(passedView_Component_Merge.getMergeViewComponentId().equals(this.mergeViewComponentId)))
            {
                return false;
            }
        }
        else{
            if(isPassedMergeViewComponentIdNull != isThisMergeViewComponentIdNull)
            {
                return false;
            }
        }
        return true;
    }

    /**
     * Starts from -1 and adds the Long hash of each non-null id, skipping nulls. Ids 5 and 7 give
     * -1 + 5 + 7 = 11, the same as new ViewComponentMergeEntityKey(5, 7). The sum is stored in the
     * hashCode field and returned directly on later calls.
     */
    @Override
    public int hashCode()
    {
        if(this.hashCode==-1)
        {
            if(this.primaryViewComponentId!=null)
            {

                this.hashCode+=this.primaryViewComponentId.hashCode();
            }
            if(this.mergeViewComponentId!=null)
            {

                this.hashCode+=this.mergeViewComponentId.hashCode();
            }
        }
        return this.hashCode;
    }

    /**
     * For ids 5 and 7, separator null, display order 1 and trailing space 0, this builds
     * View_Component_Merge={PRIMARY_VIEW_COMPONENT_ID=5,MERGE_VIEW_COMPONENT_ID=7,SEPARATOR=null,DISPLAY_ORDER=1,TRAILING_SPACE=0}.
     * Null fields print as the text null.
     */
    @Override
    public String toString()
    {
        String equal="=";
        String comma=",";
        StringBuilder sb = new StringBuilder();
        sb.append(getTableNameInDataBase());
        sb.append(equal);
        sb.append("{");
        sb.append("PRIMARY_VIEW_COMPONENT_ID");
        sb.append(equal);
        sb.append(this.getPrimaryViewComponentId());
        sb.append(comma);
        sb.append("MERGE_VIEW_COMPONENT_ID");
        sb.append(equal);
        sb.append(this.getMergeViewComponentId());
        sb.append(comma);
        sb.append("SEPARATOR");
        sb.append(equal);
        sb.append(this.getSeparator());
        sb.append(comma);
        sb.append("DISPLAY_ORDER");
        sb.append(equal);
        sb.append(this.getDisplayOrder());
        sb.append(comma);
        sb.append("TRAILING_SPACE");
        sb.append(equal);
        sb.append(this.getTrailingSpace());
        sb.append("}");

        return sb.toString();
    }

    //------------Externalizable----------//
    public void writeExternal(java.io.ObjectOutput out) throws java.io.IOException
    {

        // Writes the five columns in fixed order, each as a marker byte followed by the value only
        // when it is non-null; a 'p' marker on its own stands for null. readExternal must read in
        // exactly this order, so adding, removing or reordering a field changes both methods
        // together. The parent data set, the two View_Component references and the cached hash are
        // not written.
        if(this.primaryViewComponentId == null)
        {
            out.writeByte((int)'p');
        }
        else
        {
            out.writeByte((int)'s');
            out.writeLong(this.primaryViewComponentId);
        }
        if(this.mergeViewComponentId == null)
        {
            out.writeByte((int)'p');
        }
        else
        {
            out.writeByte((int)'s');
            out.writeLong(this.mergeViewComponentId);
        }
        if(this.separator == null)
        {
            out.writeByte((int)'p');
        }
        else
        {
            out.writeByte((int)'s');
            // writeUTF throws UTFDataFormatException if the modified UTF-8 form of the separator
            // exceeds 65535 bytes.
            out.writeUTF(this.separator);
        }
        if(this.displayOrder == null)
        {
            out.writeByte((int)'p');
        }
        else
        {
            out.writeByte((int)'s');
            // Auto-unboxing writes the display order as a plain four-byte int, the width readInt
            // expects back.
            out.writeInt(this.displayOrder);
        }
        if(this.trailingSpace == null)
        {
            out.writeByte((int)'p');
        }
        else
        {
            out.writeByte((int)'s');
            out.writeInt(this.trailingSpace);
        }
    }

    /**
     * Reads back the layout writeExternal produces. Any marker other than 'p' is followed by a
     * value of that field's type. A 'p' leaves the field untouched, which on an instance made by
     * the no-argument constructor means null. After reading, the parent data set and
     * View_Component references stay unset until setParentDataSet and updateRelations are called.
     */
    public void readExternal(java.io.ObjectInput input) throws java.io.IOException,ClassNotFoundException
    {
        if((int)input.readByte() != (int)('p'))
        {
            this.primaryViewComponentId =
                 (Long)input.readLong();
        }
        if((int)input.readByte() != (int)('p'))
        {
            this.mergeViewComponentId =
                 (Long)input.readLong();
        }
        if((int)input.readByte() != (int)('p'))
        {
            this.separator =
                 (String)input.readUTF();
        }
        if((int)input.readByte() != (int)('p'))
        {
            this.displayOrder =
                 (Integer)input.readInt();
        }
        if((int)input.readByte() != (int)('p'))
        {
            this.trailingSpace =
                 (Integer)input.readInt();
        }
    }

    /**
     * Each factory below builds a BeanPredicate on one column of this table with a fixed operation
     * code. primaryViewComponentIdEqual(5L) uses code 0, the code evaluate maps to an equality
     * test of primaryViewComponentId against 5.
     */
    public static BeanPredicate primaryViewComponentIdEqual(Long primaryViewComponentId)
    {
        return new  BeanPredicate("View_Component_Merge","PRIMARY_VIEW_COMPONENT_ID",primaryViewComponentId,0);
    }

    public static BeanPredicate primaryViewComponentIdGreaterThanOrEqual(Long primaryViewComponentId)
    {
        return new  BeanPredicate("View_Component_Merge","PRIMARY_VIEW_COMPONENT_ID",primaryViewComponentId,4);
    }

    public static BeanPredicate primaryViewComponentIdGreaterThan(Long primaryViewComponentId)
    {
        return new  BeanPredicate("View_Component_Merge","PRIMARY_VIEW_COMPONENT_ID",primaryViewComponentId,5);
    }

    /**
     * The In and NotIn factories pass the list itself as the value with codes 8 and 9, which
     * evaluate reads as a Collection.
     */
    public static BeanPredicate primaryViewComponentIdIn(java.util.List<Long> primaryViewComponentId)
    {
        return new  BeanPredicate("View_Component_Merge","PRIMARY_VIEW_COMPONENT_ID",primaryViewComponentId,8);
    }

    public static BeanPredicate primaryViewComponentIdLessThanOrEqual(Long primaryViewComponentId)
    {
        return new  BeanPredicate("View_Component_Merge","PRIMARY_VIEW_COMPONENT_ID",primaryViewComponentId,6);
    }

    public static BeanPredicate primaryViewComponentIdLessThan(Long primaryViewComponentId)
    {
        return new  BeanPredicate("View_Component_Merge","PRIMARY_VIEW_COMPONENT_ID",primaryViewComponentId,7);
    }

    public static BeanPredicate primaryViewComponentIdNotEqual(Long primaryViewComponentId)
    {
        return new  BeanPredicate("View_Component_Merge","PRIMARY_VIEW_COMPONENT_ID",primaryViewComponentId,1);
    }

    public static BeanPredicate primaryViewComponentIdNotIn(java.util.List<Long> primaryViewComponentId)
    {
        return new  BeanPredicate("View_Component_Merge","PRIMARY_VIEW_COMPONENT_ID",primaryViewComponentId,9);
    }

    /**
     * The merge id factories use the same codes as the primary id ones: 0 equal, 1 not equal, 4
     * and 5 greater, 6 and 7 less, 8 and 9 membership.
     */
    public static BeanPredicate mergeViewComponentIdEqual(Long mergeViewComponentId)
    {
        return new  BeanPredicate("View_Component_Merge","MERGE_VIEW_COMPONENT_ID",mergeViewComponentId,0);
    }

    public static BeanPredicate mergeViewComponentIdGreaterThanOrEqual(Long mergeViewComponentId)
    {
        return new  BeanPredicate("View_Component_Merge","MERGE_VIEW_COMPONENT_ID",mergeViewComponentId,4);
    }

    public static BeanPredicate mergeViewComponentIdGreaterThan(Long mergeViewComponentId)
    {
        return new  BeanPredicate("View_Component_Merge","MERGE_VIEW_COMPONENT_ID",mergeViewComponentId,5);
    }

    public static BeanPredicate mergeViewComponentIdIn(java.util.List<Long> mergeViewComponentId)
    {
        return new  BeanPredicate("View_Component_Merge","MERGE_VIEW_COMPONENT_ID",mergeViewComponentId,8);
    }

    public static BeanPredicate mergeViewComponentIdLessThanOrEqual(Long mergeViewComponentId)
    {
        return new  BeanPredicate("View_Component_Merge","MERGE_VIEW_COMPONENT_ID",mergeViewComponentId,6);
    }

    public static BeanPredicate mergeViewComponentIdLessThan(Long mergeViewComponentId)
    {
        return new  BeanPredicate("View_Component_Merge","MERGE_VIEW_COMPONENT_ID",mergeViewComponentId,7);
    }

    public static BeanPredicate mergeViewComponentIdNotEqual(Long mergeViewComponentId)
    {
        return new  BeanPredicate("View_Component_Merge","MERGE_VIEW_COMPONENT_ID",mergeViewComponentId,1);
    }

    public static BeanPredicate mergeViewComponentIdNotIn(java.util.List<Long> mergeViewComponentId)
    {
        return new  BeanPredicate("View_Component_Merge","MERGE_VIEW_COMPONENT_ID",mergeViewComponentId,9);
    }

    /**
     * Only SEPARATOR, the one String column, gets the text predicates with codes 10 to 13.
     */
    public static BeanPredicate separatorContains(String separator)
    {
        return new  BeanPredicate("View_Component_Merge","SEPARATOR",separator,12);
    }

    public static BeanPredicate separatorEndsWith(String separator)
    {
        return new  BeanPredicate("View_Component_Merge","SEPARATOR",separator,11);
    }

    public static BeanPredicate separatorNotContains(String separator)
    {
        return new  BeanPredicate("View_Component_Merge","SEPARATOR",separator,13);
    }

    public static BeanPredicate separatorStartsWith(String separator)
    {
        return new  BeanPredicate("View_Component_Merge","SEPARATOR",separator,10);
    }

    public static BeanPredicate separatorEqual(String separator)
    {
        return new  BeanPredicate("View_Component_Merge","SEPARATOR",separator,0);
    }

    public static BeanPredicate separatorIn(java.util.List<String> separator)
    {
        return new  BeanPredicate("View_Component_Merge","SEPARATOR",separator,8);
    }

    public static BeanPredicate separatorNotEqual(String separator)
    {
        return new  BeanPredicate("View_Component_Merge","SEPARATOR",separator,1);
    }

    public static BeanPredicate separatorNotIn(java.util.List<String> separator)
    {
        return new  BeanPredicate("View_Component_Merge","SEPARATOR",separator,9);
    }

    /**
     * DISPLAY_ORDER predicates carry an Integer value, matching the Integer cast evaluate applies
     * for the ordering codes.
     */
    public static BeanPredicate displayOrderEqual(Integer displayOrder)
    {
        return new  BeanPredicate("View_Component_Merge","DISPLAY_ORDER",displayOrder,0);
    }

    public static BeanPredicate displayOrderGreaterThanOrEqual(Integer displayOrder)
    {
        return new  BeanPredicate("View_Component_Merge","DISPLAY_ORDER",displayOrder,4);
    }

    public static BeanPredicate displayOrderGreaterThan(Integer displayOrder)
    {
        return new  BeanPredicate("View_Component_Merge","DISPLAY_ORDER",displayOrder,5);
    }

    public static BeanPredicate displayOrderIn(java.util.List<Integer> displayOrder)
    {
        return new  BeanPredicate("View_Component_Merge","DISPLAY_ORDER",displayOrder,8);
    }

    public static BeanPredicate displayOrderLessThanOrEqual(Integer displayOrder)
    {
        return new  BeanPredicate("View_Component_Merge","DISPLAY_ORDER",displayOrder,6);
    }

    public static BeanPredicate displayOrderLessThan(Integer displayOrder)
    {
        return new  BeanPredicate("View_Component_Merge","DISPLAY_ORDER",displayOrder,7);
    }

    public static BeanPredicate displayOrderNotEqual(Integer displayOrder)
    {
        return new  BeanPredicate("View_Component_Merge","DISPLAY_ORDER",displayOrder,1);
    }

    public static BeanPredicate displayOrderNotIn(java.util.List<Integer> displayOrder)
    {
        return new  BeanPredicate("View_Component_Merge","DISPLAY_ORDER",displayOrder,9);
    }

    /**
     * TRAILING_SPACE predicates mirror the DISPLAY_ORDER set, with the same codes and Integer
     * values.
     */
    public static BeanPredicate trailingSpaceEqual(Integer trailingSpace)
    {
        return new  BeanPredicate("View_Component_Merge","TRAILING_SPACE",trailingSpace,0);
    }

    public static BeanPredicate trailingSpaceGreaterThanOrEqual(Integer trailingSpace)
    {
        return new  BeanPredicate("View_Component_Merge","TRAILING_SPACE",trailingSpace,4);
    }

    public static BeanPredicate trailingSpaceGreaterThan(Integer trailingSpace)
    {
        return new  BeanPredicate("View_Component_Merge","TRAILING_SPACE",trailingSpace,5);
    }

    public static BeanPredicate trailingSpaceIn(java.util.List<Integer> trailingSpace)
    {
        return new  BeanPredicate("View_Component_Merge","TRAILING_SPACE",trailingSpace,8);
    }

    public static BeanPredicate trailingSpaceLessThanOrEqual(Integer trailingSpace)
    {
        return new  BeanPredicate("View_Component_Merge","TRAILING_SPACE",trailingSpace,6);
    }

    public static BeanPredicate trailingSpaceLessThan(Integer trailingSpace)
    {
        return new  BeanPredicate("View_Component_Merge","TRAILING_SPACE",trailingSpace,7);
    }

    public static BeanPredicate trailingSpaceNotEqual(Integer trailingSpace)
    {
        return new  BeanPredicate("View_Component_Merge","TRAILING_SPACE",trailingSpace,1);
    }

    public static BeanPredicate trailingSpaceNotIn(java.util.List<Integer> trailingSpace)
    {
        return new  BeanPredicate("View_Component_Merge","TRAILING_SPACE",trailingSpace,9);
    }


    /**
     * Joins View_Component as the base table to this table as the referencing one, matching
     * VIEW_COMPONENT_ID with PRIMARY_VIEW_COMPONENT_ID. joinType is passed through to Join
     * unchanged.
     */
    public static Join getPrimaryViewComponentIdJoin(int joinType)
    {
        String[] baseColumns = new String[] {"VIEW_COMPONENT_ID"};

        String[] refColumns = new String[] {"PRIMARY_VIEW_COMPONENT_ID"};

        return new Join("View_Component","View_Component_Merge", baseColumns, refColumns, joinType);

    }

    /**
     * Uses the same column pair with the tables swapped, so this table is the base and
     * View_Component is the referenced side.
     */
    public static Join getReversedPrimaryViewComponentIdJoin(int joinType)
    {
        String[] refColumns = new String[] {"VIEW_COMPONENT_ID"};
        String[] baseColumns = new String[] {"PRIMARY_VIEW_COMPONENT_ID"};

        return new Join("View_Component_Merge","View_Component", baseColumns, refColumns, joinType);

    }
    /**
     * A null or empty alias leaves that table unaliased. With aliases, one query can join
     * View_Component twice, once for each id column, without the table names clashing.
     */
    public static Join getPrimaryViewComponentIdJoin(int joinType, String baseTableAlias, String refTableAlias)
    {
        String[] baseColumns = new String[] {"VIEW_COMPONENT_ID"};

        String[] refColumns = new String[] {"PRIMARY_VIEW_COMPONENT_ID"};

        Table baseTable = null;
        if(baseTableAlias != null && !baseTableAlias.isEmpty()) {
            baseTable = new Table("View_Component",baseTableAlias);
        }
        else {
            baseTable = new Table("View_Component");
        }
        Table refTable = null;
        if(refTableAlias != null && !refTableAlias.isEmpty()) {
            refTable = new Table("View_Component_Merge",refTableAlias);
        }
        else {
            refTable = new Table("View_Component_Merge");
        }
        return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
    }

    /**
     * Here baseTableAlias applies to View_Component_Merge and refTableAlias to View_Component, the
     * reverse of the non-reversed alias method.
     */
    public static Join getReversedPrimaryViewComponentIdJoin(int joinType, String baseTableAlias, String refTableAlias)
    {
        String[] refColumns = new String[] {"VIEW_COMPONENT_ID"};
        String[] baseColumns = new String[] {"PRIMARY_VIEW_COMPONENT_ID"};

        Table refTable = null;
        if(refTableAlias != null && !refTableAlias.isEmpty()) {
            refTable = new Table("View_Component",refTableAlias);
        }
        else {
            refTable = new Table("View_Component");
        }
        Table baseTable = null;
        if(baseTableAlias != null && !baseTableAlias.isEmpty()) {
            baseTable = new Table("View_Component_Merge",baseTableAlias);
        }
        else {
            baseTable = new Table("View_Component_Merge");
        }

        return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
    }

    /**
     * Like the primary id join, but matches VIEW_COMPONENT_ID against MERGE_VIEW_COMPONENT_ID,
     * linking each row to the View_Component named by its merge id.
     */
    public static Join getMergeViewComponentIdJoin(int joinType)
    {
        String[] baseColumns = new String[] {"VIEW_COMPONENT_ID"};

        String[] refColumns = new String[] {"MERGE_VIEW_COMPONENT_ID"};

        return new Join("View_Component","View_Component_Merge", baseColumns, refColumns, joinType);

    }

    /**
     * Reversed merge join: this table is the base and View_Component the referenced side, on the
     * same column pair.
     */
    public static Join getReversedMergeViewComponentIdJoin(int joinType)
    {
        String[] refColumns = new String[] {"VIEW_COMPONENT_ID"};
        String[] baseColumns = new String[] {"MERGE_VIEW_COMPONENT_ID"};

        return new Join("View_Component_Merge","View_Component", baseColumns, refColumns, joinType);

    }
    /**
     * Applies the same null-or-empty alias rule as the aliased primary join, with View_Component
     * as the base table.
     */
    public static Join getMergeViewComponentIdJoin(int joinType, String baseTableAlias, String refTableAlias)
    {
        String[] baseColumns = new String[] {"VIEW_COMPONENT_ID"};

        String[] refColumns = new String[] {"MERGE_VIEW_COMPONENT_ID"};

        Table baseTable = null;
        if(baseTableAlias != null && !baseTableAlias.isEmpty()) {
            baseTable = new Table("View_Component",baseTableAlias);
        }
        else {
            baseTable = new Table("View_Component");
        }
        Table refTable = null;
        if(refTableAlias != null && !refTableAlias.isEmpty()) {
            refTable = new Table("View_Component_Merge",refTableAlias);
        }
        else {
            refTable = new Table("View_Component_Merge");
        }
        return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
    }

    /**
     * baseTableAlias applies to View_Component_Merge and refTableAlias to View_Component, matching
     * the reversed primary alias method.
     */
    public static Join getReversedMergeViewComponentIdJoin(int joinType, String baseTableAlias, String refTableAlias)
    {
        String[] refColumns = new String[] {"VIEW_COMPONENT_ID"};
        String[] baseColumns = new String[] {"MERGE_VIEW_COMPONENT_ID"};

        Table refTable = null;
        if(refTableAlias != null && !refTableAlias.isEmpty()) {
            refTable = new Table("View_Component",refTableAlias);
        }
        else {
            refTable = new Table("View_Component");
        }
        Table baseTable = null;
        if(baseTableAlias != null && !baseTableAlias.isEmpty()) {
            baseTable = new Table("View_Component_Merge",baseTableAlias);
        }
        else {
            baseTable = new Table("View_Component_Merge");
        }

        return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
    }

}
