/*
 * Holds one row of the Public_Application_Access table as a Java object with six nullable column
 * fields, and converts it to and from the persistence layer's Row, EntityRow and Criteria types.
 * Rows come in through the two update overloads and go out through get, toString, getRowWithPK and
 * getPrimaryKeyCriteria. They cross streams through writeExternal and readExternal, which must
 * keep the same field order. Identity rests on PUBLIC_APP_ACCESS_ID alone: equals, hashCode, the
 * nested key class and getPKPredicate all use only that column. Filtering uses shared integer
 * operation codes: the static factories build BeanPredicate objects carrying a code, and evaluate
 * applies the same codes to this object's fields through BeanPredicateUtil.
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
import java.util.Collection;
import java.util.List;

import org.apache.commons.collections.Predicate;
import org.apache.commons.collections.PredicateUtils;
import org.apache.commons.lang.ArrayUtils;

/**
 * Implements Externalizable, so Java serialization calls writeExternal and readExternal instead of
 * writing the fields itself. It needs the public no-argument constructor below to create the
 * instance before readExternal fills it.
 */
public class Public_Application_Access implements Entity,Externalizable{

    /**
     * Written into the stream's class descriptor; a reader whose class declares a different value
     * rejects the stream, even though the field data itself comes from writeExternal.
     */
    static final long serialVersionUID =-1619674123L;


    /**
     * Leaves every column field null and the parent dataset unset. readExternal relies on this,
     * because it does not assign fields that the stream marks as absent.
     */
    public Public_Application_Access(){
        hashCode = -1;
    }

    /**
     * Attaches the new, empty entity to a dataset; column fields stay null until they are set or
     * filled by an update call.
     */
    public Public_Application_Access(EntityDataSet parentDataSet){
        this.parentDataSet=parentDataSet;
        hashCode = -1;
    }

    /**
     * Copies the six column values from other into a new entity owned by parentDataSet. The other
     * entity's parent and cached hash are not taken, and the hash cache restarts at -1 so it is
     * computed from the copied id. Strings and boxed numbers are immutable, so sharing the
     * references does not couple the two objects.
     */
    public Public_Application_Access(EntityDataSet parentDataSet,Public_Application_Access other){
        this.parentDataSet=parentDataSet;
        hashCode = -1;
        Public_Application_Access source =(Public_Application_Access)other;
        this.publicAppAccessId = source.getPublicAppAccessId();
        this.applicationId = source.getApplicationId();
        this.ownerName = source.getOwnerName();
        this.applicationName = source.getApplicationName();
        this.linkName = source.getLinkName();
        this.status = source.getStatus();
    }


    /**
     * Primary key of the <code>Public_Application_Access</code> table,
     * with equals, hashCode and toString overridden.
     */


    public static class PublicApplicationAccessEntityKey implements Entity.EntityKey{

        /**
         * Computed once in the constructor with Long.hashCode, which folds the high 32 bits of the
         * id into the low 32; for id 5 it is 5.
         */
        private final int hashCode;
        private final long publicAppAccessId;


        /**
         * Takes a primitive long, so getPrimaryKey unboxes the entity's Long id here, and a null
         * id throws NullPointerException before the key exists.
         */
        public PublicApplicationAccessEntityKey(long publicAppAccessId){
            this.publicAppAccessId = publicAppAccessId;
            hashCode = Long.hashCode(publicAppAccessId);
        }

        @Override
        public boolean equals(Object object) {
            if(this == object)
                return true;
            // Requires exactly the same class, not just a subclass, so a key of another
            // Entity.EntityKey type never equals this one even when it holds the same number.
            if(object == null || getClass() != object.getClass())
                return false;
            PublicApplicationAccessEntityKey passedEntityKey = (PublicApplicationAccessEntityKey)object;
            if(this.publicAppAccessId != passedEntityKey.publicAppAccessId)
                return false;
            return true;
        }


        @Override
        public int hashCode() {
            return hashCode;
        }

        @Override
        public String toString(){
            // Prints the id in brackets, for example [5].
            return "["+publicAppAccessId+"]";
        }
    }


    /**
     * return the copy of the object
     * @return Returns Entity
     */
    public Entity getCopy(EntityDataSet parentDataSet){
        // Delegates to the copying constructor, so the copy has the same column values but belongs
        // to the given dataset and starts with a fresh hash cache.
        return new Public_Application_Access(parentDataSet,this);
    }

    /**
     * Used for getting the Table name in the ZCQLDataBase<BR>
     * Entity objects names may not be exactly the same as the table names in database
     * @return String
     */
    public String getTableNameInDataBase()
    {
        return "Public_Application_Access";
    }

    /**
     * Used for obtaing the parent dataset of this object<BR>
     * Every entity object will belong to a dataset
     * @return
     */
    public EntityDataSet getParentDataSet()
    {
        return parentDataSet;
    }

    /**
     * Sets the parent dataset
     * @param parentDataSet
     */
    public void setParentDataSet(EntityDataSet parentDataSet){
        // Changes only the owner; column values and the cached hash stay as they were.
        this.parentDataSet=parentDataSet;
    }

    /**
     * Used to get the primary key of the Entity
     * @return Returns Entity.EntityKey
     */
    @Override
    public Entity.EntityKey getPrimaryKey() {
        // Builds a new key on each call from the current id. Keys from two entities with the same
        // id are equal, and a null id fails while unboxing.
        return new PublicApplicationAccessEntityKey(publicAppAccessId);
    }

    /**
     * Returns a Row of this table holding only the primary-key column, set from this entity's id;
     * the other five columns are not put into it.
     */
    public Row getRowWithPK(){
        Row row = new Row("Public_Application_Access");
        row.set("PUBLIC_APP_ACCESS_ID", this.publicAppAccessId);
        return row;
    }
    /**
     * <code> getPrimaryKeyCriteria()</code>
     * @return <code> Criteria</code>representing the primary key's condition
     */
    public Criteria getPrimaryKeyCriteria() {
        Criteria pkCriteria = null;
        // Builds a new Column and Criteria on each call with comparator code 0, so criteria built
        // earlier do not follow later changes to the id.
        Column PUBLIC_APP_ACCESS_IDColumn =  new Column("Public_Application_Access", "PUBLIC_APP_ACCESS_ID");
        pkCriteria = new Criteria(PUBLIC_APP_ACCESS_IDColumn ,this.publicAppAccessId, 0);

        return pkCriteria;
    }


    /**
     * Column fields in table order: get, the indices 0 to 5 in update(EntityRow), toString and the
     * serialized stream all follow the order id, application id, owner name, application name,
     * link name, status. Each field may be null.
     */
    private Long publicAppAccessId;
    private Long applicationId;
    private String ownerName;
    private String applicationName;
    private String linkName;
    private Integer status;
    /**
     * Owning dataset. It is not part of equals, hashCode, toString or the serialized form, so a
     * deserialized entity has none until setParentDataSet is called.
     */
    private EntityDataSet parentDataSet;
    /**
     * Cached hash, where -1 means not yet computed; hashCode adds the id's hash to it once and
     * keeps the result.
     */
    private int hashCode=-1;



    /**
     * To obtain the primary key columns of the table
     * @return
     */

    public static String[] getPKColumnDetails() {
        // Returns the shared static array itself, so writing into it changes what isPrimaryKey
        // accepts for every caller.
        return pkColumns;
    }

    /**
     * To check that whether the passed columns list represents the primary key or not
     * @return
     */

    public static boolean isPrimaryKey(String...arguments){
        // Each given name must be one of the key columns, compared with equals and so
        // case-sensitive. Duplicates pass, and a call with no names returns true because the loop
        // never runs. For example, isPrimaryKey("PUBLIC_APP_ACCESS_ID") is true, while
        // isPrimaryKey("PUBLIC_APP_ACCESS_ID", "STATUS") is false.
        for(int i=0;i<arguments.length;i++){
            if(!ArrayUtils.contains(pkColumns, arguments[i])){
                return false;
            }
        }
        return true;
    }
    /**
     * Declared after the methods that read it, which works because static initialisation runs
     * before any static method of the class is called.
     */
    private static String[] pkColumns = {"PUBLIC_APP_ACCESS_ID"};

    /**
     * Used to get the value of a column, based on the passed column name<BR>
     * Returns null if the column name is not known.
     *
     * @return Object
     */
    public Object get(String columnName) {
        // Matches the upper-case column name exactly. A null or unknown name falls through to
        // null, which callers cannot tell apart from a known column whose value is null.
        if("PUBLIC_APP_ACCESS_ID".equals(columnName)){
            return getPublicAppAccessId();
        }
        else if("APPLICATION_ID".equals(columnName)){
            return getApplicationId();
        }
        else if("OWNER_NAME".equals(columnName)){
            return getOwnerName();
        }
        else if("APPLICATION_NAME".equals(columnName)){
            return getApplicationName();
        }
        else if("LINK_NAME".equals(columnName)){
            return getLinkName();
        }
        else if("STATUS".equals(columnName)){
            return getStatus();
        }
        return null;

    }

    public void setPublicAppAccessId(Long publicAppAccessId)
    {
        this.publicAppAccessId=publicAppAccessId;
    }

    public Long getPublicAppAccessId(){
        return publicAppAccessId;
    }

    public void setApplicationId(Long applicationId)
    {
        this.applicationId=applicationId;
    }

    public Long getApplicationId(){
        return applicationId;
    }

    public void setOwnerName(String ownerName)
    {
        this.ownerName=ownerName;
    }

    public String getOwnerName(){
        return ownerName;
    }

    public void setApplicationName(String applicationName)
    {
        this.applicationName=applicationName;
    }

    public String getApplicationName(){
        return applicationName;
    }

    public void setLinkName(String linkName)
    {
        this.linkName=linkName;
    }

    public String getLinkName(){
        return linkName;
    }

    public void setStatus(Integer status)
    {
        this.status=status;
    }

    public Integer getStatus(){
        return status;
    }


    /**
     * Wraps the id-equality predicate in an all-of predicate. The array has one element, matching
     * the one entry in pkColumns, so the result accepts what publicAppAccessIdEqual accepts.
     */
    public static Predicate getPKPredicate(Long publicAppAccessId) {
        return PredicateUtils.allPredicate(new Predicate[]{publicAppAccessIdEqual(publicAppAccessId)});
    }

    public void update(EntityRow row)throws SQLException{
        // The table-name check runs only for a non-null row. A null row skips it, and the method
        // then does nothing, leaving every field as it was.
        if(row!=null&&!row.getTableName().equals(getTableNameInDataBase())){
            throw new IllegalArgumentException("Table names do not match");
        }
        if(row != null){
            // When every column is present, all six fields are overwritten by position, null
            // values included. Indices 0 to 5 must follow the table's column order; a row with
            // another order would set the wrong fields or throw ClassCastException.
            if(row.allColumnValuesPresent()){
                this.setPublicAppAccessId((Long)row.get(0));
                this.setApplicationId((Long)row.get(1));
                this.setOwnerName((String)row.get(2));
                this.setApplicationName((String)row.get(3));
                this.setLinkName((String)row.get(4));
                this.setStatus((Integer)row.get(5));
            }
            else{
                // For a partial row, only the columns the row reports as present are copied, and
                // absent columns keep their current values; a row carrying only index 5 changes
                // only status.
                if(row.isColumnValuePresent(0))
                {
                    this.setPublicAppAccessId((Long)row.get(0));
                }
                if(row.isColumnValuePresent(1))
                {
                    this.setApplicationId((Long)row.get(1));
                }
                if(row.isColumnValuePresent(2))
                {
                    this.setOwnerName((String)row.get(2));
                }
                if(row.isColumnValuePresent(3))
                {
                    this.setApplicationName((String)row.get(3));
                }
                if(row.isColumnValuePresent(4))
                {
                    this.setLinkName((String)row.get(4));
                }
                if(row.isColumnValuePresent(5))
                {
                    this.setStatus((Integer)row.get(5));
                }
            }
        }
    }

    /**
     * Unlike the EntityRow overload, a null row returns before the table check, and the table is
     * compared through getOriginalTableName. Columns are looked up by name rather than position,
     * and all six fields are overwritten with whatever row.get returns for each.
     */
    @Override
    public void update(Row row) throws DataAccessException,IllegalArgumentException{
        if(row==null){
            return;
        }
        if(!row.getOriginalTableName().equals(getTableNameInDataBase())){
            throw new IllegalArgumentException("Tablenames do not match");
        }

        this.setPublicAppAccessId((Long)row.get("PUBLIC_APP_ACCESS_ID"));
        this.setApplicationId((Long)row.get("APPLICATION_ID"));
        this.setOwnerName((String)row.get("OWNER_NAME"));
        this.setApplicationName((String)row.get("APPLICATION_NAME"));
        this.setLinkName((String)row.get("LINK_NAME"));
        this.setStatus((Integer)row.get("STATUS"));

    }

    public void updateRelations(){
    }

    /**
     * Applies an operation code to the named column's current value, using the same codes the
     * static factories pass to BeanPredicate: 0 equal, 1 not equal, 4 greater or equal, 5 greater,
     * 6 less or equal, 7 less, 8 in, 9 not in. The three text columns also take 10 starts with, 11
     * ends with, 12 contains and 13 not contains. An unknown field name, or any code without a
     * case, leaves the result false.
     */
    public boolean evaluate(String fieldName,Object value,int operation){
        boolean returnVal = false;
        if("PUBLIC_APP_ACCESS_ID".equals(fieldName))
        {
            switch(operation)
            {
                // The equality cases pass value uncast, while the ordering and collection cases
                // cast it to the column's type, so a value of the wrong type throws
                // ClassCastException only for those codes.
                case 0:
                    returnVal=  BeanPredicateUtil.equal(getPublicAppAccessId(),value);
                    break;
                case 1:
                    returnVal=  BeanPredicateUtil.notEqual(getPublicAppAccessId(),value);
                    break;
                case 4:
                    returnVal=  BeanPredicateUtil.greaterThanOrEqual(getPublicAppAccessId(),(Long)value);
                    break;
                case 5:
                    returnVal=  BeanPredicateUtil.greaterThan(getPublicAppAccessId(),(Long)value);
                    break;
                case 6:
                    returnVal=  BeanPredicateUtil.lessThanOrEqual(getPublicAppAccessId(),(Long)value);
                    break;
                case 7:
                    returnVal=  BeanPredicateUtil.lessThan(getPublicAppAccessId(),(Long)value);
                    break;
                // Codes 8 and 9 expect value to be a collection. With generics erased, only the
                // cast to Collection itself is checked here, not the element type.
                case 8:
                    returnVal=  BeanPredicateUtil.in(getPublicAppAccessId(),(Collection <Long> )value);
                    break;
                case 9:
                    returnVal=  BeanPredicateUtil.notIn(getPublicAppAccessId(),(Collection <Long> )value);
                    break;
            }
        }
        else if("APPLICATION_ID".equals(fieldName))
        {
            switch(operation)
            {
                case 0:
                    returnVal=  BeanPredicateUtil.equal(getApplicationId(),value);
                    break;
                case 1:
                    returnVal=  BeanPredicateUtil.notEqual(getApplicationId(),value);
                    break;
                case 4:
                    returnVal=  BeanPredicateUtil.greaterThanOrEqual(getApplicationId(),(Long)value);
                    break;
                case 5:
                    returnVal=  BeanPredicateUtil.greaterThan(getApplicationId(),(Long)value);
                    break;
                case 6:
                    returnVal=  BeanPredicateUtil.lessThanOrEqual(getApplicationId(),(Long)value);
                    break;
                case 7:
                    returnVal=  BeanPredicateUtil.lessThan(getApplicationId(),(Long)value);
                    break;
                case 8:
                    returnVal=  BeanPredicateUtil.in(getApplicationId(),(Collection <Long> )value);
                    break;
                case 9:
                    returnVal=  BeanPredicateUtil.notIn(getApplicationId(),(Collection <Long> )value);
                    break;
            }
        }
        else if("OWNER_NAME".equals(fieldName))
        {
            // Text columns add the four substring codes 10 to 13; for example, code 10 with value
            // "ab" is routed to startsWith on the owner name.
            switch(operation)
            {
                case 0:
                    returnVal=  BeanPredicateUtil.equal(getOwnerName(),value);
                    break;
                case 1:
                    returnVal=  BeanPredicateUtil.notEqual(getOwnerName(),value);
                    break;
                case 4:
                    returnVal=  BeanPredicateUtil.greaterThanOrEqual(getOwnerName(),(String)value);
                    break;
                case 5:
                    returnVal=  BeanPredicateUtil.greaterThan(getOwnerName(),(String)value);
                    break;
                case 6:
                    returnVal=  BeanPredicateUtil.lessThanOrEqual(getOwnerName(),(String)value);
                    break;
                case 7:
                    returnVal=  BeanPredicateUtil.lessThan(getOwnerName(),(String)value);
                    break;
                case 8:
                    returnVal=  BeanPredicateUtil.in(getOwnerName(),(Collection <String> )value);
                    break;
                case 9:
                    returnVal=  BeanPredicateUtil.notIn(getOwnerName(),(Collection <String> )value);
                    break;
                case 10:
                    returnVal=  BeanPredicateUtil.startsWith(getOwnerName(),(String)value);
                    break;
                case 11:
                    returnVal=  BeanPredicateUtil.endsWith(getOwnerName(),(String)value);
                    break;
                case 12:
                    returnVal=  BeanPredicateUtil.contains(getOwnerName(),(String)value);
                    break;
                case 13:
                    returnVal=  BeanPredicateUtil.notContains(getOwnerName(),(String)value);
                    break;

            }
        }
        else if("APPLICATION_NAME".equals(fieldName))
        {
            switch(operation)
            {
                case 0:
                    returnVal=  BeanPredicateUtil.equal(getApplicationName(),value);
                    break;
                case 1:
                    returnVal=  BeanPredicateUtil.notEqual(getApplicationName(),value);
                    break;
                case 4:
                    returnVal=  BeanPredicateUtil.greaterThanOrEqual(getApplicationName(),(String)value);
                    break;
                case 5:
                    returnVal=  BeanPredicateUtil.greaterThan(getApplicationName(),(String)value);
                    break;
                case 6:
                    returnVal=  BeanPredicateUtil.lessThanOrEqual(getApplicationName(),(String)value);
                    break;
                case 7:
                    returnVal=  BeanPredicateUtil.lessThan(getApplicationName(),(String)value);
                    break;
                case 8:
                    returnVal=  BeanPredicateUtil.in(getApplicationName(),(Collection <String> )value);
                    break;
                case 9:
                    returnVal=  BeanPredicateUtil.notIn(getApplicationName(),(Collection <String> )value);
                    break;
                case 10:
                    returnVal=  BeanPredicateUtil.startsWith(getApplicationName(),(String)value);
                    break;
                case 11:
                    returnVal=  BeanPredicateUtil.endsWith(getApplicationName(),(String)value);
                    break;
                case 12:
                    returnVal=  BeanPredicateUtil.contains(getApplicationName(),(String)value);
                    break;
                case 13:
                    returnVal=  BeanPredicateUtil.notContains(getApplicationName(),(String)value);
                    break;

            }
        }
        else if("LINK_NAME".equals(fieldName))
        {
            switch(operation)
            {
                case 0:
                    returnVal=  BeanPredicateUtil.equal(getLinkName(),value);
                    break;
                case 1:
                    returnVal=  BeanPredicateUtil.notEqual(getLinkName(),value);
                    break;
                case 4:
                    returnVal=  BeanPredicateUtil.greaterThanOrEqual(getLinkName(),(String)value);
                    break;
                case 5:
                    returnVal=  BeanPredicateUtil.greaterThan(getLinkName(),(String)value);
                    break;
                case 6:
                    returnVal=  BeanPredicateUtil.lessThanOrEqual(getLinkName(),(String)value);
                    break;
                case 7:
                    returnVal=  BeanPredicateUtil.lessThan(getLinkName(),(String)value);
                    break;
                case 8:
                    returnVal=  BeanPredicateUtil.in(getLinkName(),(Collection <String> )value);
                    break;
                case 9:
                    returnVal=  BeanPredicateUtil.notIn(getLinkName(),(Collection <String> )value);
                    break;
                case 10:
                    returnVal=  BeanPredicateUtil.startsWith(getLinkName(),(String)value);
                    break;
                case 11:
                    returnVal=  BeanPredicateUtil.endsWith(getLinkName(),(String)value);
                    break;
                case 12:
                    returnVal=  BeanPredicateUtil.contains(getLinkName(),(String)value);
                    break;
                case 13:
                    returnVal=  BeanPredicateUtil.notContains(getLinkName(),(String)value);
                    break;

            }
        }
        else if("STATUS".equals(fieldName))
        {
            // Status is numeric, so like the id columns it has no substring codes; codes 10 to 13
            // match no case and return false.
            switch(operation)
            {
                case 0:
                    returnVal=  BeanPredicateUtil.equal(getStatus(),value);
                    break;
                case 1:
                    returnVal=  BeanPredicateUtil.notEqual(getStatus(),value);
                    break;
                case 4:
                    returnVal=  BeanPredicateUtil.greaterThanOrEqual(getStatus(),(Integer)value);
                    break;
                case 5:
                    returnVal=  BeanPredicateUtil.greaterThan(getStatus(),(Integer)value);
                    break;
                case 6:
                    returnVal=  BeanPredicateUtil.lessThanOrEqual(getStatus(),(Integer)value);
                    break;
                case 7:
                    returnVal=  BeanPredicateUtil.lessThan(getStatus(),(Integer)value);
                    break;
                case 8:
                    returnVal=  BeanPredicateUtil.in(getStatus(),(Collection <Integer> )value);
                    break;
                case 9:
                    returnVal=  BeanPredicateUtil.notIn(getStatus(),(Collection <Integer> )value);
                    break;

            }
        }

        return returnVal;
    }

    /**
     * Two entities are equal when both ids are null or both are equal Longs. The other five
     * columns and the parent dataset are ignored, so two entities with id 5 but different names
     * are equal. The instanceof test lets a subclass instance compare equal to this class.
     */
    @Override
    public boolean equals(Object object)
    {
        if( object == null)
        {
            return false;
        }
        if( this == object )
        {
            return true;
        }
        if (!(object instanceof Public_Application_Access))
        {
            return false;
        }
        Public_Application_Access passedPublic_Application_Access = (Public_Application_Access)object;
        boolean isPassedPublicAppAccessIdNull = passedPublic_Application_Access.getPublicAppAccessId() == null;
        boolean isThisPublicAppAccessIdNull = publicAppAccessId == null;
        if(isPassedPublicAppAccessIdNull||isThisPublicAppAccessIdNull){
            if(isPassedPublicAppAccessIdNull != isThisPublicAppAccessIdNull)
            {
                return false;
            }
        }
        else if(!passedPublic_Application_Access.getPublicAppAccessId().equals(this.publicAppAccessId))
        {
            return false;
        }
        return true;
    }


    /**
     * Starts from the cached -1 and adds the id's hash once, so id 5 gives -1 + 5 = 4, which later
     * calls return without recomputing. A null id returns -1, which fits equals treating all
     * null-id entities as equal. An id of 0 also yields -1, so the sum is redone on each call with
     * the same outcome.
     */
    @Override
    public int hashCode()
    {
        if(hashCode==-1 && publicAppAccessId != null){
            hashCode += publicAppAccessId.hashCode();
        }
        return hashCode;
    }


    /**
     * Lists the table name and every column in table order, printing null for unset values, for
     * example
     * Public_Application_Access={PUBLIC_APP_ACCESS_ID=5,APPLICATION_ID=7,OWNER_NAME=null,APPLICATION_NAME=null,LINK_NAME=null,STATUS=1}.
     */
    public String toString()
    {
        String equal ="=";
        String comma=",";
        StringBuilder sb = new StringBuilder();
        sb.append(getTableNameInDataBase());
        sb.append(equal);
        sb.append("{");
        sb.append("PUBLIC_APP_ACCESS_ID");
        sb.append(equal);
        sb.append(getPublicAppAccessId());
        sb.append(comma);
        sb.append("APPLICATION_ID");
        sb.append(equal);
        sb.append(getApplicationId());
        sb.append(comma);
        sb.append("OWNER_NAME");
        sb.append(equal);
        sb.append(getOwnerName());
        sb.append(comma);
        sb.append("APPLICATION_NAME");
        sb.append(equal);
        sb.append(getApplicationName());
        sb.append(comma);
        sb.append("LINK_NAME");
        sb.append(equal);
        sb.append(getLinkName());
        sb.append(comma);
        sb.append("STATUS");
        sb.append(equal);
        sb.append(getStatus());
        sb.append("}");
        return sb.toString();
    }

    /**
     * Writes the six column fields in table order, each preceded by a marker byte. A null field
     * writes 'p' with nothing after it; any other field writes 's' followed by the value: a long
     * for the two ids, modified UTF-8 for the strings and an int for status. readExternal must
     * read in exactly this order. The parent dataset and cached hash are not written.
     */
    @Override
    public void writeExternal(ObjectOutput out) throws IOException {

        if(this.publicAppAccessId == null){
            out.writeByte('p');
        }
        else{
            out.writeByte('s');
            out.writeLong(this.publicAppAccessId);
        }

        if(this.applicationId == null){
            out.writeByte('p');
        }
        else{
            out.writeByte('s');
            out.writeLong(this.applicationId);
        }

        if(this.ownerName == null){
            out.writeByte('p');
        }
        else{
            out.writeByte('s');
            // writeUTF throws UTFDataFormatException for strings whose encoded form exceeds 65535
            // bytes, which limits the size of the text columns in this form.
            out.writeUTF(this.ownerName);
        }

        if(this.applicationName == null){
            out.writeByte('p');
        }
        else{
            out.writeByte('s');
            out.writeUTF(this.applicationName);
        }

        if(this.linkName == null){
            out.writeByte('p');
        }
        else{
            out.writeByte('s');
            out.writeUTF(this.linkName);
        }

        if(this.status == null){
            out.writeByte('p');
        }
        else{
            out.writeByte('s');
            out.writeInt(this.status);
        }

    }

    /**
     * Reverses writeExternal field by field, treating any marker other than 'p' as a sign that a
     * value follows. A 'p' leaves the field untouched: on a fresh instance from the no-argument
     * constructor it stays null, but on an object that already holds values the old value remains.
     */
    @Override
    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {

        if(in.readByte()!='p'){
            this.publicAppAccessId = in.readLong();
        }

        if(in.readByte()!='p'){
            this.applicationId = in.readLong();
        }

        if(in.readByte()!='p'){
            this.ownerName = in.readUTF();
        }

        if(in.readByte()!='p'){
            this.applicationName = in.readUTF();
        }

        if(in.readByte()!='p'){
            this.linkName = in.readUTF();
        }

        if(in.readByte()!='p'){
            this.status = in.readInt();
        }
    }

    /**
     * Each factory builds a BeanPredicate naming this table, a column and a value, with the same
     * operation codes that evaluate handles; for example, publicAppAccessIdEqual(5L) carries code
     * 0, the code for which evaluate calls BeanPredicateUtil.equal.
     */
    public static BeanPredicate publicAppAccessIdEqual(Long  publicAppAccessId) {
        return new BeanPredicate("Public_Application_Access","PUBLIC_APP_ACCESS_ID", publicAppAccessId, 0);
    }

    public static BeanPredicate publicAppAccessIdGreaterThanOrEqual(Long publicAppAccessId) {
        return new BeanPredicate("Public_Application_Access","PUBLIC_APP_ACCESS_ID", publicAppAccessId, 4);
    }

    public static BeanPredicate publicAppAccessIdGreaterThan(Long publicAppAccessId) {
        return new BeanPredicate("Public_Application_Access","PUBLIC_APP_ACCESS_ID", publicAppAccessId, 5);
    }

    /**
     * The In and NotIn factories take a List and use codes 8 and 9, the codes for which evaluate
     * expects a collection value.
     */
    public static BeanPredicate publicAppAccessIdIn(List<Long> publicAppAccessId) {
        return new BeanPredicate("Public_Application_Access","PUBLIC_APP_ACCESS_ID", publicAppAccessId, 8);
    }

    public static BeanPredicate publicAppAccessIdLessThanOrEqual(Long publicAppAccessId) {
        return new BeanPredicate("Public_Application_Access","PUBLIC_APP_ACCESS_ID", publicAppAccessId, 6);
    }

    public static BeanPredicate publicAppAccessIdLessThan(Long publicAppAccessId) {
        return new BeanPredicate("Public_Application_Access","PUBLIC_APP_ACCESS_ID", publicAppAccessId, 7);
    }

    public static BeanPredicate publicAppAccessIdNotEqual(Long publicAppAccessId) {
        return new BeanPredicate("Public_Application_Access","PUBLIC_APP_ACCESS_ID", publicAppAccessId, 1);
    }

    public static BeanPredicate publicAppAccessIdNotIn(List<Long> publicAppAccessId) {
        return new BeanPredicate("Public_Application_Access","PUBLIC_APP_ACCESS_ID", publicAppAccessId, 9);
    }

    /**
     * The application id factories mirror the id ones, with the ordering codes 4 to 7 and no
     * substring codes.
     */
    public static BeanPredicate applicationIdEqual(Long  applicationId) {
        return new BeanPredicate("Public_Application_Access","APPLICATION_ID", applicationId, 0);
    }

    public static BeanPredicate applicationIdGreaterThanOrEqual(Long applicationId) {
        return new BeanPredicate("Public_Application_Access","APPLICATION_ID", applicationId, 4);
    }

    public static BeanPredicate applicationIdGreaterThan(Long applicationId) {
        return new BeanPredicate("Public_Application_Access","APPLICATION_ID", applicationId, 5);
    }

    public static BeanPredicate applicationIdIn(List<Long> applicationId) {
        return new BeanPredicate("Public_Application_Access","APPLICATION_ID", applicationId, 8);
    }

    public static BeanPredicate applicationIdLessThanOrEqual(Long applicationId) {
        return new BeanPredicate("Public_Application_Access","APPLICATION_ID", applicationId, 6);
    }

    public static BeanPredicate applicationIdLessThan(Long applicationId) {
        return new BeanPredicate("Public_Application_Access","APPLICATION_ID", applicationId, 7);
    }

    public static BeanPredicate applicationIdNotEqual(Long applicationId) {
        return new BeanPredicate("Public_Application_Access","APPLICATION_ID", applicationId, 1);
    }

    public static BeanPredicate applicationIdNotIn(List<Long> applicationId) {
        return new BeanPredicate("Public_Application_Access","APPLICATION_ID", applicationId, 9);
    }

    /**
     * Text-column factories add codes 10 to 13 for starts with, ends with, contains and not
     * contains, matching the extra cases evaluate has for OWNER_NAME, APPLICATION_NAME and
     * LINK_NAME.
     */
    public static BeanPredicate ownerNameContains(String ownerName) {
        return new BeanPredicate("Public_Application_Access","OWNER_NAME",ownerName,12);
    }

    public static BeanPredicate ownerNameEndsWith(String ownerName) {
        return new BeanPredicate("Public_Application_Access","OWNER_NAME",ownerName,11);
    }

    public static BeanPredicate ownerNameNotContains(String ownerName) {
        return new BeanPredicate("Public_Application_Access","OWNER_NAME",ownerName,13);
    }

    public static BeanPredicate ownerNameStartsWith(String ownerName) {
        return new BeanPredicate("Public_Application_Access","OWNER_NAME",ownerName,10);
    }

    public static BeanPredicate ownerNameEqual(String  ownerName) {
        return new BeanPredicate("Public_Application_Access","OWNER_NAME", ownerName, 0);
    }

    public static BeanPredicate ownerNameIn(List<String> ownerName) {
        return new BeanPredicate("Public_Application_Access","OWNER_NAME", ownerName, 8);
    }

    public static BeanPredicate ownerNameNotEqual(String ownerName) {
        return new BeanPredicate("Public_Application_Access","OWNER_NAME", ownerName, 1);
    }

    public static BeanPredicate ownerNameNotIn(List<String> ownerName) {
        return new BeanPredicate("Public_Application_Access","OWNER_NAME", ownerName, 9);
    }

    public static BeanPredicate applicationNameContains(String applicationName) {
        return new BeanPredicate("Public_Application_Access","APPLICATION_NAME",applicationName,12);
    }

    public static BeanPredicate applicationNameEndsWith(String applicationName) {
        return new BeanPredicate("Public_Application_Access","APPLICATION_NAME",applicationName,11);
    }

    public static BeanPredicate applicationNameNotContains(String applicationName) {
        return new BeanPredicate("Public_Application_Access","APPLICATION_NAME",applicationName,13);
    }

    public static BeanPredicate applicationNameStartsWith(String applicationName) {
        return new BeanPredicate("Public_Application_Access","APPLICATION_NAME",applicationName,10);
    }

    public static BeanPredicate applicationNameEqual(String  applicationName) {
        return new BeanPredicate("Public_Application_Access","APPLICATION_NAME", applicationName, 0);
    }

    public static BeanPredicate applicationNameIn(List<String> applicationName) {
        return new BeanPredicate("Public_Application_Access","APPLICATION_NAME", applicationName, 8);
    }

    public static BeanPredicate applicationNameNotEqual(String applicationName) {
        return new BeanPredicate("Public_Application_Access","APPLICATION_NAME", applicationName, 1);
    }

    public static BeanPredicate applicationNameNotIn(List<String> applicationName) {
        return new BeanPredicate("Public_Application_Access","APPLICATION_NAME", applicationName, 9);
    }

    public static BeanPredicate linkNameContains(String linkName) {
        return new BeanPredicate("Public_Application_Access","LINK_NAME",linkName,12);
    }

    public static BeanPredicate linkNameEndsWith(String linkName) {
        return new BeanPredicate("Public_Application_Access","LINK_NAME",linkName,11);
    }

    public static BeanPredicate linkNameNotContains(String linkName) {
        return new BeanPredicate("Public_Application_Access","LINK_NAME",linkName,13);
    }

    public static BeanPredicate linkNameStartsWith(String linkName) {
        return new BeanPredicate("Public_Application_Access","LINK_NAME",linkName,10);
    }

    public static BeanPredicate linkNameEqual(String  linkName) {
        return new BeanPredicate("Public_Application_Access","LINK_NAME", linkName, 0);
    }

    public static BeanPredicate linkNameIn(List<String> linkName) {
        return new BeanPredicate("Public_Application_Access","LINK_NAME", linkName, 8);
    }

    public static BeanPredicate linkNameNotEqual(String linkName) {
        return new BeanPredicate("Public_Application_Access","LINK_NAME", linkName, 1);
    }

    public static BeanPredicate linkNameNotIn(List<String> linkName) {
        return new BeanPredicate("Public_Application_Access","LINK_NAME", linkName, 9);
    }

    /**
     * Status factories take Integer values, matching the Integer casts that evaluate applies for
     * STATUS.
     */
    public static BeanPredicate statusEqual(Integer  status) {
        return new BeanPredicate("Public_Application_Access","STATUS", status, 0);
    }

    public static BeanPredicate statusGreaterThanOrEqual(Integer status) {
        return new BeanPredicate("Public_Application_Access","STATUS", status, 4);
    }

    public static BeanPredicate statusGreaterThan(Integer status) {
        return new BeanPredicate("Public_Application_Access","STATUS", status, 5);
    }

    public static BeanPredicate statusIn(List<Integer> status) {
        return new BeanPredicate("Public_Application_Access","STATUS", status, 8);
    }

    public static BeanPredicate statusLessThanOrEqual(Integer status) {
        return new BeanPredicate("Public_Application_Access","STATUS", status, 6);
    }

    public static BeanPredicate statusLessThan(Integer status) {
        return new BeanPredicate("Public_Application_Access","STATUS", status, 7);
    }

    public static BeanPredicate statusNotEqual(Integer status) {
        return new BeanPredicate("Public_Application_Access","STATUS", status, 1);
    }

    public static BeanPredicate statusNotIn(List<Integer> status) {
        return new BeanPredicate("Public_Application_Access","STATUS", status, 9);
    }



}
