/*
 * Maps one row of the My_Shared_Components table, which pairs a user id with a page component id,
 * to an in-memory entity that lives inside an EntityDataSet. Values come in from a persistence Row
 * or an EntityRow through update, and go back out as primary-key rows, criteria, field lookups and
 * a compact Externalizable form. The two ids form a composite key, and the nested key class hashes
 * them the same way as the entity itself, so both agree on equal values. After the ids are set and
 * a parent dataset is attached, updateRelations resolves the referenced Page_Component and MyUsers
 * entities from that dataset. Static factories build bean predicates and query joins on the two
 * columns.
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

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.sql.SQLException;
import java.util.Collection;
import java.util.List;

import org.apache.commons.collections.Predicate;
import org.apache.commons.collections.PredicateUtils;
import org.apache.commons.lang.ArrayUtils;

/**
 * The public no-argument constructor is required by Externalizable, because deserialization
 * creates an empty instance and then fills it through readExternal.
 */
public class My_Shared_Components implements Entity, Externalizable {

    static final long serialVersionUID = -326956815L;
    private int hashCode=-1;                //-1 marks the hash code as not yet computed
    private EntityDataSet parentDataSet;    //To hold the parentDataSet
    
    public My_Shared_Components()
    {
        hashCode=-1;
    }
    
    public My_Shared_Components(EntityDataSet parentDataSet)
    {
        this.parentDataSet=parentDataSet;
        hashCode=-1;
    }
    
    /**
     * Copies only the two id values into the new instance; the resolved Page_Component and MyUsers
     * beans are not carried over, so updateRelations must run again against the new parent dataset
     * to relink them.
     */
    public My_Shared_Components(EntityDataSet parentDataSet,My_Shared_Components e)
    {
        this.parentDataSet=parentDataSet;
        hashCode=-1;
        this.userId = e.getUserId();
        this.pageComponentId = e.getPageComponentId();
    }

    /**
     * Produces a detached copy bound to the given dataset, using the copy constructor, so the same
     * row can live in another dataset without sharing the relation beans.
     */
    @Override
    public Entity getCopy(EntityDataSet parentDataSet)
    {
        return new My_Shared_Components(parentDataSet,this);
    }
    
    @Override
    public String getTableNameInDataBase() {
        return "My_Shared_Components";
    }
    
    /**
     * Value key for the composite primary key. Two keys are equal only when both longs match, and
     * the hash is -1 plus the Long hashes of both ids. For example, userId 5 and pageComponentId 7
     * give -1 + 5 + 7 = 11, which is the same value the entity's own hashCode yields for those
     * ids.
     */
    public static class MySharedComponentsEntityKey implements EntityKey {

        private final int hashcode;
         private final long userId;
         private final long pageComponentId;

        //Builds the key from the primary key values in column order
        protected MySharedComponentsEntityKey(Object... pkColArray)
        {
            // The values must arrive in pkColumns order, USER_ID first and then PAGE_COMPONENT_ID;
            // any other count is rejected before casting.
            if(pkColArray.length != 2)
            {
                throw new RuntimeException("No of primary key columns passed is not equal to the no of primary key columns in the table");
            }
            // Each element must be a Long; a null element fails when it is unboxed into the
            // primitive field, and any other type fails the cast.
            this.userId = (Long)pkColArray[0];
            this.pageComponentId = (Long)pkColArray[1];
            int hashValue = -1;
            hashValue += Long.hashCode(this.userId);
            hashValue += Long.hashCode(this.pageComponentId);
            this.hashcode = hashValue;
        }
        
        /**
         * Typed form of the varargs constructor above; it uses the same hash formula, so keys
         * built either way compare and hash equally.
         */
        public MySharedComponentsEntityKey(long userId, long pageComponentId) {
            this.userId = userId;
            this.pageComponentId = pageComponentId;
            int hashValue = -1;
            hashValue += Long.hashCode(userId);
            hashValue += Long.hashCode(pageComponentId);
            this.hashcode = hashValue;
        }
        
        @Override
        public boolean equals(Object object) {
            if (object == null) {
                return false;
            }
            if (this == object) {
                return true;
            }
            if (!(object instanceof MySharedComponentsEntityKey)) {
                return false;
            }
            MySharedComponentsEntityKey passedEntityKey = (MySharedComponentsEntityKey) object;
            if(this.userId != passedEntityKey.userId){
                    return false;
            }if(this.pageComponentId != passedEntityKey.pageComponentId){
                    return false;
            }
            return true;
        }
        /**
         * The hash is computed once in the constructor; this is possible because both fields are
         * final.
         */
        public int hashCode() {
            return hashcode;
        }
        
        /**
         * Renders the ids in key order, e.g. userId 5 and pageComponentId 7 give "[5,7]".
         */
        public String toString()
        {
             StringBuilder sb = new StringBuilder();
             String leftBrace = "[";
             String rightBrace = "]";
             String comma = ",";
             sb.append(leftBrace);
             sb.append(this.userId);
             sb.append(comma);
             sb.append(this.pageComponentId);
             sb.append(rightBrace);
             return sb.toString();
        }       
    }

    @Override
    public EntityDataSet getParentDataSet() {
        return parentDataSet;
    }

    @Override
    public void setParentDataSet(EntityDataSet parentDataSet) {
        this.parentDataSet = parentDataSet;
    }

    /**
     * Boxes the current ids into a two-element array in column order. Both ids must be non-null at
     * this point, since the key constructor unboxes them.
     */
    @Override
    public EntityKey getPrimaryKey() {
        Object[] pkValues = new Object[2];
        pkValues[0] = userId;
        pkValues[1] = pageComponentId;
        return new MySharedComponentsEntityKey(pkValues);
    }

    /**
     * Builds a Row that carries only the two key columns, naming the columns the same way
     * update(Row) reads them.
     */
    @Override
    public Row getRowWithPK() {
        Row row = new Row(getTableNameInDataBase());
        row.set("USER_ID",userId);
        row.set("PAGE_COMPONENT_ID",pageComponentId);
        return row;
    }
    
    /**
     * Joins two column conditions with AND, one for each key column, using comparator code 0,
     * which is the code this class's predicates use for equality.
     */
    @Override
    public Criteria getPrimaryKeyCriteria() 
    {
            
        Criteria pkCriteria = null;
        Predicate[] pkPredicates = new Predicate[2];
        Column USER_IDColumn = new Column(getTableNameInDataBase(), "USER_ID");
        pkCriteria = new Criteria(USER_IDColumn, userId, 0);
        Column PAGE_COMPONENT_IDColumn = new Column(getTableNameInDataBase(), "PAGE_COMPONENT_ID");
        pkCriteria = pkCriteria.and(new Criteria(PAGE_COMPONENT_IDColumn, pageComponentId, 0));
        return pkCriteria;
    }
    
    /**
     * Ordered list of key column names. The order matches the positional indices used by
     * update(EntityRow) and the argument order of the key constructors.
     */
    private static String[] pkColumns = {"USER_ID","PAGE_COMPONENT_ID",};
    private Long userId;
    private Long pageComponentId;
    private Page_Component pageComponentIdBean;
    private MyUsers userIdBean;
    
    /**
     * Returns the shared static array itself rather than a copy, so any change a caller makes
     * would also be seen by isPrimaryKey.
     */
    public static String[] getPKColumnDetails()
    {
        return pkColumns;
    }

    /**
     * Returns true only if every given name is a key column; a single non-key name returns false,
     * and calling with no names returns true because the loop never runs.
     */
    public static boolean isPrimaryKey(String ... keys)
    {
        for(int i=0; i<keys.length; i++)
        {
            if(! ArrayUtils.contains(pkColumns, keys[i]))
            {
                return false;
            }
        }
        return true;
    }
    
    /**
     * Looks up a column value by its exact database column name; any other name, including null or
     * a different case, gives null.
     */
    @Override
    public Object get(String columnName)
    {
        if("USER_ID".equals(columnName))
        {
                return this.getUserId();
        }
        if("PAGE_COMPONENT_ID".equals(columnName))
        {
                return this.getPageComponentId();
        }
        return null;
    }

    public void setUserId(Long userId)
    {
        this.userId  = userId;
    }

    public Long getUserId()
    {
        return userId;
    }

    public void setPageComponentId(Long pageComponentId)
    {
        this.pageComponentId  = pageComponentId;
    }

    public Long getPageComponentId()
    {
        return pageComponentId;
    }

    public void setPageComponentIdBean(Page_Component pageComponentIdBean)
    {
        this.pageComponentIdBean  = pageComponentIdBean;
    }

    public Page_Component getPageComponentIdBean()
    {
        return pageComponentIdBean;
    }

    public void setUserIdBean(MyUsers userIdBean)
    {
        this.userIdBean  = userIdBean;
    }

    public MyUsers getUserIdBean()
    {
        return userIdBean;
    }

    /**
     * Combines the two equality predicates, so an entity matches only when both ids are equal to
     * the given values.
     */
    public static Predicate getPKPredicate( Long userId,  Long pageComponentId)
    {
        return PredicateUtils.allPredicate( new Predicate[]{userIdEqual(userId), pageComponentIdEqual(pageComponentId), });
    }

    /**
     * A null row is ignored. A row from another table is rejected before any field changes, so a
     * failed call leaves the entity as it was.
     */
    @Override
    public void update(Row row) throws DataAccessException, IllegalArgumentException {
        if(row == null){
                        return;
        }        
        if(! row.getOriginalTableName().equals(this.getTableNameInDataBase()))
        {
                throw new IllegalArgumentException("Tablenames do not match");
        }
        // Both values are read unconditionally, so a column that is absent or null in the row sets
        // the field to null; a non-Long value throws ClassCastException.
        this.setUserId((Long) row.get("USER_ID"));
        this.setPageComponentId((Long) row.get("PAGE_COMPONENT_ID"));
    }

    /**
     * Reads values by position, where index 0 is USER_ID and index 1 is PAGE_COMPONENT_ID,
     * matching pkColumns.
     */
    @Override
    public void update(EntityRow row) throws SQLException {
        if(row != null)
        {
            if(! row.getTableName().equals(this.getTableNameInDataBase()))
            {
                throw new IllegalArgumentException("Table names do not match");
            }
            // When only some columns are present, only those fields are overwritten and the others
            // keep their earlier values, so partial rows act as patches.
            if(row.allColumnValuesPresent())
            {
                this.setUserId((Long)row.get(0));
                this.setPageComponentId((Long)row.get(1));
            }
            else
            {
                if(row.isColumnValuePresent(0))
                {
                    this.setUserId((Long)row.get(0));
                }
                if(row.isColumnValuePresent(1))
                {
                    this.setPageComponentId((Long)row.get(1));
                }
                
            }
        }
    }

    /**
     * Links this entity to its referenced Page_Component and MyUsers entities in the parent
     * dataset. The parent dataset must be set whenever either id is non-null. A reference that is
     * not found leaves the existing bean untouched rather than clearing it.
     */
    @Override
    public void updateRelations() {
                        
            Page_Component mySharedComponentsFkEntity = null;  
            // A null id skips the lookup, so no bean is assigned and no relation index is recorded
            // for that column.
            if(this.pageComponentId != null)
            {
                // Uses a direct key lookup when PAGE_COMPONENT_ID is the referenced table's whole
                // key; otherwise it falls back to a predicate match against the dataset.
                if(Page_Component.isPrimaryKey("PAGE_COMPONENT_ID"))
                {
                    Page_Component.PageComponentEntityKey key = new Page_Component.PageComponentEntityKey(pageComponentId);
                    mySharedComponentsFkEntity = (Page_Component)parentDataSet.getEntity("Page_Component", key);  
                }
                else
                {
                    BeanPredicate mySharedComponentsFkPredicate = Page_Component.pageComponentIdEqual(pageComponentId);
                    mySharedComponentsFkEntity = (Page_Component)parentDataSet.getEntity(mySharedComponentsFkPredicate);  
                }
            }
            // Records the link in the dataset's relation index under the column name, in addition
            // to storing the bean on this entity.
            if(mySharedComponentsFkEntity != null)
            {
                this.setPageComponentIdBean(mySharedComponentsFkEntity);
                parentDataSet.updateRelationIndex(mySharedComponentsFkEntity,this,"PAGE_COMPONENT_ID");
            }
                        
            // The same lookup pattern as above, applied to the USER_ID reference into MyUsers.
            MyUsers mySharedComponentsFk1Entity = null;  
            if(this.userId != null)
            {
                if(MyUsers.isPrimaryKey("USER_ID"))
                {
                    MyUsers.MyUsersEntityKey key = new MyUsers.MyUsersEntityKey(userId);
                    mySharedComponentsFk1Entity = (MyUsers)parentDataSet.getEntity("MyUsers", key);  
                }
                else
                {
                    BeanPredicate mySharedComponentsFk1Predicate = MyUsers.userIdEqual(userId);
                    mySharedComponentsFk1Entity = (MyUsers)parentDataSet.getEntity(mySharedComponentsFk1Predicate);  
                }
            }
            if(mySharedComponentsFk1Entity != null)
            {
                this.setUserIdBean(mySharedComponentsFk1Entity);
                parentDataSet.updateRelationIndex(mySharedComponentsFk1Entity,this,"USER_ID");
            }
            
    }

    /**
     * Evaluates a single-column condition against this entity's current values. Operator codes: 0
     * equal, 1 not equal, 4 at least, 5 greater, 6 at most, 7 less, 8 in collection, 9 not in
     * collection. Codes 4 to 7 need a Long value and codes 8 and 9 need a Collection; any other
     * value type throws ClassCastException.
     */
    @Override
    public boolean evaluate(String columnName, Object value, int operator) {
        if("USER_ID".equals(columnName))
        {
            switch(operator)
            {
                case 0 :
                    return BeanPredicateUtil.equal(this.getUserId(),value);
                case 1 :
                    return BeanPredicateUtil.notEqual(this.getUserId(),value);
                case 4 :
                    return BeanPredicateUtil.greaterThanOrEqual(this.getUserId(),(Long)value);
                case 5 :
                    return BeanPredicateUtil.greaterThan(this.getUserId(),(Long)value);
                case 6 :
                    return BeanPredicateUtil.lessThanOrEqual(this.getUserId(),(Long)value);
                case 7 :
                    return BeanPredicateUtil.lessThan(this.getUserId(),(Long)value);
                case 8 :
                    return BeanPredicateUtil.in(this.getUserId(),(Collection)value);
                case 9 :
                    return BeanPredicateUtil.notIn(this.getUserId(),(Collection)value);
            }
        }
        if("PAGE_COMPONENT_ID".equals(columnName))
        {
            switch(operator)
            {
                case 0 :
                    return BeanPredicateUtil.equal(this.getPageComponentId(),value);
                case 1 :
                    return BeanPredicateUtil.notEqual(this.getPageComponentId(),value);
                case 4 :
                    return BeanPredicateUtil.greaterThanOrEqual(this.getPageComponentId(),(Long)value);
                case 5 :
                    return BeanPredicateUtil.greaterThan(this.getPageComponentId(),(Long)value);
                case 6 :
                    return BeanPredicateUtil.lessThanOrEqual(this.getPageComponentId(),(Long)value);
                case 7 :
                    return BeanPredicateUtil.lessThan(this.getPageComponentId(),(Long)value);
                case 8 :
                    return BeanPredicateUtil.in(this.getPageComponentId(),(Collection)value);
                case 9 :
                    return BeanPredicateUtil.notIn(this.getPageComponentId(),(Collection)value);
            }
        }
        // An unknown column or an operator code outside the handled set, such as 2 or 3, falls
        // through to false.
        return false;
    }
    
    /**
     * Compares the two ids with null-safe equality. Two entities with both ids null are equal, and
     * the parent dataset and related beans are ignored, so copies in different datasets compare
     * equal.
     */
    @Override
    public boolean equals(Object object) {
        if (object == null) {
            return false;
        }
        if (this == object) {
            return true;
        }
        if (!(object instanceof My_Shared_Components)) {
            return false;
        }
        My_Shared_Components passedMy_Shared_Components = (My_Shared_Components) object;
        // Reads the other object's id through its getter but reads this object's id from the
        // field; both refer to the same value here.
        boolean isPassedUserIdNull = passedMy_Shared_Components.getUserId() == null;
        boolean isThisUserIdNull = this.userId == null;
        if(!isPassedUserIdNull && !isThisUserIdNull)
        {
            if(! passedMy_Shared_Components.getUserId().equals(this.userId))
            {
                return false;
            }
        }
        else if(isPassedUserIdNull != isThisUserIdNull)    //Only one of the two values is null
        {
            return false;
        }
        boolean isPassedPageComponentIdNull = passedMy_Shared_Components.getPageComponentId() == null;
        boolean isThisPageComponentIdNull = this.pageComponentId == null;
        if(!isPassedPageComponentIdNull && !isThisPageComponentIdNull)
        {
            if(! passedMy_Shared_Components.getPageComponentId().equals(this.pageComponentId))
            {
                return false;
            }
        }
        else if(isPassedPageComponentIdNull != isThisPageComponentIdNull)    //Only one of the two values is null
        {
            return false;
        }
        return true;
    }
    
    
    /**
     * Caches the sum -1 + hash(userId) + hash(pageComponentId), skipping null ids, so ids 5 and 7
     * give 11, matching MySharedComponentsEntityKey. If the sum happens to be -1, for example when
     * both ids are null, it is recomputed on each call and gives the same result every time.
     */
    @Override
    public int hashCode() {
        if(hashCode==-1) //Not yet computed
        {
            if(this.userId != null)
            {
                hashCode+=userId.hashCode();
            }
            if(this.pageComponentId != null)
            {
                hashCode+=pageComponentId.hashCode();
            }
        }
        return hashCode;
    }
    
    /**
     * Produces the table name followed by both columns, e.g.
     * "My_Shared_Components={USER_ID=5,PAGE_COMPONENT_ID=7}"; a null id prints as "null".
     */
    @Override
    public String toString()
    {
        String equal = "=";
        String comma = ",";
        StringBuilder sb = new StringBuilder();
        sb.append(getTableNameInDataBase());
        sb.append(equal);
        sb.append("{");
        sb.append("USER_ID");
        sb.append(equal);
        sb.append(this.getUserId());
        sb.append(comma);
        sb.append("PAGE_COMPONENT_ID");
        sb.append(equal);
        sb.append(this.getPageComponentId());
        sb.append("}");
        return sb.toString();
    }

    ////Externalizable implementations
    @Override
    public void writeExternal(ObjectOutput out) throws IOException {
        // Writes each id as a one-byte marker followed by its value: 'p' marks a null id with no
        // value after it, and 's' is followed by the 8-byte long. Ids 5 and null are written as
        // 's', 5, 'p'. The field order must stay in step with readExternal.
        if(this.userId == null)
        {
            out.writeByte('p');
        }
        else
        {
            out.writeByte('s');
            out.writeLong(userId);
        }
        if(this.pageComponentId == null)
        {
            out.writeByte('p');
        }
        else
        {
            out.writeByte('s');
            out.writeLong(pageComponentId);
        }
    }

    @Override
    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
        // Any marker other than 'p' is taken to mean that a long follows. A null id leaves the
        // field at its default null, and the parent dataset and beans are not restored, so the
        // caller must reattach them.
        if(in.readByte() != 'p')
        {
            this.userId = (Long) in.readLong();
        }

        if(in.readByte() != 'p')
        {
            this.pageComponentId = (Long) in.readLong();
        }
    }

    /**
     * Each factory wraps the table name, the column and the value with an operator code that
     * evaluate understands; this one uses code 0 for equality.
     */
    public static BeanPredicate userIdEqual(Long userId)
    {
        return new BeanPredicate("My_Shared_Components","USER_ID",userId,0);
    }

    public static BeanPredicate userIdGreaterThanOrEqual(Long userId)
    {
        return new BeanPredicate("My_Shared_Components","USER_ID",userId,4);
    }

    public static BeanPredicate userIdGreaterThan(Long userId)
    {
        return new BeanPredicate("My_Shared_Components","USER_ID",userId,5);
    }

    /**
     * Codes 8 and 9 take a list of ids, and evaluate treats it as a Collection for membership
     * tests.
     */
    public static BeanPredicate userIdIn(List<Long> userId)
    {
        return new BeanPredicate("My_Shared_Components","USER_ID",userId,8);
    }

    public static BeanPredicate userIdLessThanOrEqual(Long userId)
    {
        return new BeanPredicate("My_Shared_Components","USER_ID",userId,6);
    }

    public static BeanPredicate userIdLessThan(Long userId)
    {
        return new BeanPredicate("My_Shared_Components","USER_ID",userId,7);
    }

    public static BeanPredicate userIdNotEqual(Long userId)
    {
        return new BeanPredicate("My_Shared_Components","USER_ID",userId,1);
    }

    public static BeanPredicate userIdNotIn(List<Long> userId)
    {
        return new BeanPredicate("My_Shared_Components","USER_ID",userId,9);
    }

    public static BeanPredicate pageComponentIdEqual(Long pageComponentId)
    {
        return new BeanPredicate("My_Shared_Components","PAGE_COMPONENT_ID",pageComponentId,0);
    }

    public static BeanPredicate pageComponentIdGreaterThanOrEqual(Long pageComponentId)
    {
        return new BeanPredicate("My_Shared_Components","PAGE_COMPONENT_ID",pageComponentId,4);
    }

    public static BeanPredicate pageComponentIdGreaterThan(Long pageComponentId)
    {
        return new BeanPredicate("My_Shared_Components","PAGE_COMPONENT_ID",pageComponentId,5);
    }

    public static BeanPredicate pageComponentIdIn(List<Long> pageComponentId)
    {
        return new BeanPredicate("My_Shared_Components","PAGE_COMPONENT_ID",pageComponentId,8);
    }

    public static BeanPredicate pageComponentIdLessThanOrEqual(Long pageComponentId)
    {
        return new BeanPredicate("My_Shared_Components","PAGE_COMPONENT_ID",pageComponentId,6);
    }

    public static BeanPredicate pageComponentIdLessThan(Long pageComponentId)
    {
        return new BeanPredicate("My_Shared_Components","PAGE_COMPONENT_ID",pageComponentId,7);
    }

    public static BeanPredicate pageComponentIdNotEqual(Long pageComponentId)
    {
        return new BeanPredicate("My_Shared_Components","PAGE_COMPONENT_ID",pageComponentId,1);
    }

    public static BeanPredicate pageComponentIdNotIn(List<Long> pageComponentId)
    {
        return new BeanPredicate("My_Shared_Components","PAGE_COMPONENT_ID",pageComponentId,9);
    }


    /**
     * Builds a join with Page_Component as the base table and My_Shared_Components as the
     * referencing table, matched on PAGE_COMPONENT_ID; the join type is passed through unchanged.
     */
    public static Join getPageComponentIdJoin( int joinType )
    {    
        String[] baseColumns = {"PAGE_COMPONENT_ID"};
        String[] refColumns = {"PAGE_COMPONENT_ID"};
        return new Join("Page_Component", "My_Shared_Components",baseColumns, refColumns, joinType);    
    }

    /**
     * Swaps the roles of the two tables, so My_Shared_Components becomes the base table and
     * Page_Component the referenced one, for queries that start from this table.
     */
    public static Join getReversedPageComponentIdJoin( int joinType )
    {    
        String[] refColumns = {"PAGE_COMPONENT_ID"};
        String[] baseColumns = {"PAGE_COMPONENT_ID"};
        return new Join("My_Shared_Components","Page_Component",baseColumns, refColumns, joinType);    
    }

    public static Join getPageComponentIdJoin( int joinType, String baseTableAlias, String refTableAlias )
    {    
        String[] baseColumns = {"PAGE_COMPONENT_ID"};
        String[] refColumns = {"PAGE_COMPONENT_ID"};
        // A null or empty alias means the table is used under its own name; any other value is
        // applied as the alias.
        Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty()) ? new Table("Page_Component", baseTableAlias) : new Table("Page_Component");
        Table refTable = (refTableAlias != null && !refTableAlias.isEmpty()) ? new Table("My_Shared_Components", refTableAlias) : new Table("My_Shared_Components");
        return new Join(baseTable, refTable,baseColumns, refColumns, joinType);    
    }

    /**
     * The reversed form with aliases: here baseTableAlias applies to My_Shared_Components and
     * refTableAlias applies to Page_Component.
     */
    public static Join getReversedPageComponentIdJoin( int joinType, String baseTableAlias, String refTableAlias )
    {    
        String[] refColumns = {"PAGE_COMPONENT_ID"};
        String[] baseColumns = {"PAGE_COMPONENT_ID"};
        Table refTable = (refTableAlias != null && !refTableAlias.isEmpty()) ? new Table("Page_Component", refTableAlias) : new Table("Page_Component");
        Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty()) ? new Table("My_Shared_Components", baseTableAlias) : new Table("My_Shared_Components");
        return new Join(baseTable, refTable,baseColumns, refColumns, joinType);    
    }

    /**
     * The same join pattern on USER_ID, with MyUsers as the base table and My_Shared_Components as
     * the referencing table.
     */
    public static Join getUserIdJoin( int joinType )
    {    
        String[] baseColumns = {"USER_ID"};
        String[] refColumns = {"USER_ID"};
        return new Join("MyUsers", "My_Shared_Components",baseColumns, refColumns, joinType);    
    }

    public static Join getReversedUserIdJoin( int joinType )
    {    
        String[] refColumns = {"USER_ID"};
        String[] baseColumns = {"USER_ID"};
        return new Join("My_Shared_Components","MyUsers",baseColumns, refColumns, joinType);    
    }

    /**
     * Aliases follow the same rule as in the Page_Component joins, where a null or empty string
     * gives the unaliased table.
     */
    public static Join getUserIdJoin( int joinType, String baseTableAlias, String refTableAlias )
    {    
        String[] baseColumns = {"USER_ID"};
        String[] refColumns = {"USER_ID"};
        Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty()) ? new Table("MyUsers", baseTableAlias) : new Table("MyUsers");
        Table refTable = (refTableAlias != null && !refTableAlias.isEmpty()) ? new Table("My_Shared_Components", refTableAlias) : new Table("My_Shared_Components");
        return new Join(baseTable, refTable,baseColumns, refColumns, joinType);    
    }

    /**
     * In the reversed form, baseTableAlias names My_Shared_Components and refTableAlias names
     * MyUsers.
     */
    public static Join getReversedUserIdJoin( int joinType, String baseTableAlias, String refTableAlias )
    {    
        String[] refColumns = {"USER_ID"};
        String[] baseColumns = {"USER_ID"};
        Table refTable = (refTableAlias != null && !refTableAlias.isEmpty()) ? new Table("MyUsers", refTableAlias) : new Table("MyUsers");
        Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty()) ? new Table("My_Shared_Components", baseTableAlias) : new Table("My_Shared_Components");
        return new Join(baseTable, refTable,baseColumns, refColumns, joinType);    
    }
}
