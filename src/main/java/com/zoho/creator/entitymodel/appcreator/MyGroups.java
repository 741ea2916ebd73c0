/*
 * Holds one row of the MyGroups table, whose only column, GROUP_ID, is also its key. It converts
 * that row to and from persistence rows, a primary-key object, serialized bytes and in-memory
 * predicates. Values come in through update, from a Row by column name or from an EntityRow at
 * position 0. They go out through get, getGroupId or writeExternal, and readExternal reads back
 * the same flag-then-value layout. Because the id is the only field, equals, hashCode and every
 * key method depend on it alone.
 */
package com.zoho.creator.entitymodel.appcreator;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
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
import java.util.List;

import org.apache.commons.collections.Predicate;
import org.apache.commons.collections.PredicateUtils;
import org.apache.commons.lang.ArrayUtils;

@SuppressWarnings("unused")
public class MyGroups implements Entity, Externalizable
{
    static final long serialVersionUID = 190725684L;

    /**hashCode acts as a flag which indicates whether the hashCode is calculated or not*/
    private int hashCode = -1;

     /**parentDataSet is the EntityDataSet which has the reference for MyGroups entity*/
    private EntityDataSet parentDataSet;
    
    /**
     * Externalizable needs a public no-arg constructor to create the object before readExternal
     * runs; parentDataSet stays null here.
     */
    public MyGroups(){
        hashCode = -1;
    }

    public MyGroups(EntityDataSet parentDataSet){
        this.parentDataSet = parentDataSet;
        hashCode = -1;
    }
    
    /**
     * Copies the id from the given entity and attaches the copy to the dataset passed in, not to
     * the source's dataset.
     */
    public MyGroups(EntityDataSet parentDataSet, MyGroups entity){
        this.parentDataSet = parentDataSet;
        hashCode = -1;
        this.groupId = entity.getGroupId();
    }
    
    
    /**
     * Immutable key storing the id as a primitive long, with its hash computed once in the
     * constructor.
     */
    public static class MyGroupsEntityKey implements EntityKey{
        private final int hashCode;
        private final long groupId;
        public MyGroupsEntityKey( long groupId){
            this.groupId =groupId;
            hashCode = Long.hashCode(groupId);
        }
        
        @Override
        public boolean equals(Object obj)
        {
            if(this == obj)
            {
                return true;
            }
            // Using getClass instead of instanceof means only another MyGroupsEntityKey can
            // compare equal.
            if(obj == null || getClass() != obj.getClass())
            {
                return false;
            }
            MyGroupsEntityKey passedEntityKey = (MyGroupsEntityKey) obj;
            if(this.groupId != passedEntityKey.groupId )
            {
                return false;
            }
            return true;
        }
        @Override
        public int hashCode()
        {
            return hashCode;
        }
        @Override
        public String toString()
        {
            return "["+groupId+"]";
        }

    }    
    
    @Override
    public Entity getCopy(EntityDataSet parentDataSet){
        // Copies this entity into the given dataset through the copying constructor.
        return new MyGroups(parentDataSet, this);
    }
    
    public String getTableNameInDataBase(){
        return "MyGroups";
    } 

    @Override
    public EntityDataSet getParentDataSet()
    {
        return parentDataSet;
    }
    
    @Override
    public void setParentDataSet(EntityDataSet parentDataSet)
    {
        this.parentDataSet = parentDataSet;
    }
    
    /**
     * Unboxes groupId into the key's long parameter, so a null id throws NullPointerException
     * here.
     */
    public EntityKey getPrimaryKey(){
        return new MyGroupsEntityKey(groupId);
    }
    
    public Row getRowWithPK(){
        Row row = new Row("MyGroups");
        row.set("GROUP_ID", this.groupId);
        return row;
    }
    
    public Criteria getPrimaryKeyCriteria(){
        Criteria pkCriteria = null;
        Column GROUP_IDColumn = new Column("MyGroups","GROUP_ID");
        pkCriteria = new Criteria( GROUP_IDColumn, this.groupId, 0);
        return pkCriteria;
    }
    
    /**
     * The same static array is returned by getPKColumnDetails, so changing its contents changes
     * what isPrimaryKey accepts.
     */
    private static String[] pkColumns = { "GROUP_ID" };
    public static String[] getPKColumnDetails(){
        return pkColumns;
    }
    
    /**
     * True only when every name is "GROUP_ID": ("GROUP_ID") gives true, ("GROUP_ID","X") gives
     * false, and no arguments gives true.
     */
    public static boolean isPrimaryKey(String... names){
        for(int i=0;i < names.length;i++){
            if(!ArrayUtils.contains(pkColumns, names[i])){
                return false;    
            }
        }
        return true;
    }
    
    private Long groupId ;
    /**
     * Any column name other than GROUP_ID returns null, which cannot be told apart from a null id.
     */
    public Object get(String columnName)
    {
        if("GROUP_ID".equals(columnName))
        {
            return getGroupId();
        }
        return null;
    }
    public void setGroupId(Long groupId)
    {
        this.groupId = groupId;
    }
    public Long getGroupId()
    {
        return this.groupId;
    }
    
    public static Predicate getPKPredicate(Long groupId) 
    {
        // Wraps the single equality predicate in an all-of predicate, the same form used when a
        // key has several columns.
        return PredicateUtils.allPredicate(new Predicate[]{ groupIdEqual( groupId) });
    }
    
    /**
     * A null row is ignored, and a row from another table throws. Otherwise groupId is
     * overwritten, with null if the column is absent or null.
     */
    public void update(Row row) throws DataAccessException , IllegalArgumentException
    {
        if(row == null)
        {
            return;
        }
        if(!row.getOriginalTableName().equals(getTableNameInDataBase()))
        {
            throw new IllegalArgumentException("Tablenames do not match");
        }
        this.setGroupId((Long)row.get("GROUP_ID"));
    }
    
    public void update(EntityRow row) throws SQLException
    {
        if(row != null)
        {
            if(!row.getTableName().equals(getTableNameInDataBase()))
            {
                throw new IllegalArgumentException("Table names do not match");
            }
            // With a full row or with position 0 marked present, groupId is replaced; otherwise it
            // keeps its current value.
            if(row.allColumnValuesPresent())
            {
                this.setGroupId((Long)row.get(0));
            }
            else
            {
                if(row.isColumnValuePresent(0)){
                    this.setGroupId((Long)row.get(0));
                }
            }
        }
    }
    
    public void updateRelations(){
    }

    /** Operators: 0 equal, 1 not equal, 4 >=, 5 >, 6 <=, 7 <, 8 in, 9 not in */
    public boolean evaluate(String propertyName, Object expectedValue, int operator) {
        // Only GROUP_ID with operators 0, 1 and 4 to 9 is handled. Any other name or code falls
        // through to false, and a wrongly typed expectedValue throws ClassCastException.
        if("GROUP_ID".equals(propertyName))
        {
            switch(operator){
                case 0 : 
                    return BeanPredicateUtil.equal( getGroupId() , expectedValue);
                case 1 : 
                    return BeanPredicateUtil.notEqual( getGroupId() , expectedValue);
                case 4 : 
                    return BeanPredicateUtil.greaterThanOrEqual( getGroupId() , (java.lang.Long)expectedValue);
                case 5 : 
                    return BeanPredicateUtil.greaterThan( getGroupId() , (java.lang.Long)expectedValue);
                case 6 : 
                    return BeanPredicateUtil.lessThanOrEqual( getGroupId() , (java.lang.Long)expectedValue);
                case 7 : 
                    return BeanPredicateUtil.lessThan( getGroupId() , (java.lang.Long)expectedValue);
                case 8 : 
                    return BeanPredicateUtil.in( getGroupId() , (java.util.Collection)expectedValue);
                case 9 : 
                    return BeanPredicateUtil.notIn( getGroupId() , (java.util.Collection)expectedValue);
            }
        }
        return false;
    }
    
    /**
     * Equality is decided by groupId alone: two null ids are equal, one null id is unequal, and
     * otherwise Long.equals decides.
     */
    @Override
    public boolean equals(Object object)
    {
        if(object == null)
        {
            return false;
        }
        if(this == object)
        {
            return true;
        }
        if(!(object instanceof MyGroups ))
        {
            return false;
        }
        MyGroups passedMyGroups = (MyGroups ) object;

        boolean isPassedGroupIdNull = (passedMyGroups.getGroupId() == null);
        boolean isThisGroupIdNull = (groupId == null);

        if(isPassedGroupIdNull || isThisGroupIdNull)
        {
            if(isPassedGroupIdNull != isThisGroupIdNull)
            {
                return false;
            }
        }
        else
        {
            if(!passedMyGroups.getGroupId().equals(this.groupId))
            {
                return false;
            }
        }

        return true;
    }

    /**
     * Lazily computed, with -1 meaning not yet computed: id 10 gives -1 + 10 = 9, which is then
     * cached. A null id leaves -1, so the check repeats on every call.
     */
    @Override
    public int hashCode()
    {
        if(hashCode==-1 )
        {
            if( groupId!= null)
            {
                hashCode += groupId.hashCode();
            }
        }
        return hashCode;
    }

    @Override
    public String toString()
    {
        String equal="=";
        String comma=",";
        StringBuilder sb = new StringBuilder();
        // Id 3 gives "MyGroups={GROUP_ID=3}", and a null id gives "MyGroups={GROUP_ID=null}".
        sb.append(getTableNameInDataBase())
            .append(equal)
            .append("{")
            .append("GROUP_ID")
            .append(equal)
            .append(getGroupId())
            .append("}");
        return sb.toString();
    }
    
    /**
     * Writes the flag 'p' for a null id, or 's' followed by the long value. readExternal expects
     * exactly this layout.
     */
    public void writeExternal(ObjectOutput out) throws IOException
    {
        if(this.groupId == null)
        {
            out.writeByte('p');
        }
        else
        {
            out.writeByte('s');
            out.writeLong(this.groupId);
        }
    }
    
    /**
     * Any flag other than 'p' means a long follows. For 'p' the field keeps its current value,
     * which is null on a fresh instance.
     */
    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException
    {
        byte groupIdFlag;
        groupIdFlag = in.readByte();
        if(groupIdFlag != 'p')
        {
            this.groupId = in.readLong();
        }
    }

    /**
     * Each factory builds a BeanPredicate from table, column, value and an operator code, using
     * the same codes evaluate switches on, for example 0 for equal and 9 for not in.
     */
    public static BeanPredicate groupIdEqual(Long groupId){ 
        return new BeanPredicate("MyGroups","GROUP_ID", groupId, 0);
    }
    
    public static BeanPredicate groupIdGreaterThanOrEqual(Long groupId){ 
        return new BeanPredicate("MyGroups","GROUP_ID", groupId, 4);
    }
    
    public static BeanPredicate groupIdGreaterThan(Long groupId){ 
        return new BeanPredicate("MyGroups","GROUP_ID", groupId, 5);
    }
    
    public static BeanPredicate groupIdIn(List<Long> groupId){ 
        return new BeanPredicate("MyGroups","GROUP_ID", groupId, 8);
    }
    
    
    public static BeanPredicate groupIdLessThanOrEqual(Long groupId){ 
        return new BeanPredicate("MyGroups","GROUP_ID", groupId, 6);
    }
    
    public static BeanPredicate groupIdLessThan(Long groupId){ 
        return new BeanPredicate("MyGroups","GROUP_ID", groupId, 7);
    }
    
    public static BeanPredicate groupIdNotEqual(Long groupId){ 
        return new BeanPredicate("MyGroups","GROUP_ID", groupId, 1);
    }
    
    public static BeanPredicate groupIdNotIn(List<Long> groupId){ 
        return new BeanPredicate("MyGroups","GROUP_ID", groupId, 9);
    }
    
}
