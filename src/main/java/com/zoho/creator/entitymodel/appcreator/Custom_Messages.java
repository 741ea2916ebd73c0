/*
 * Holds one record of the Custom_Messages table as a mutable object with eleven nullable column
 * fields, keyed by the single column MESSAGE_ID, and tied to an owning EntityDataSet. Values come
 * in from a persistence Row by column name, or from an EntityRow by column position, through the
 * two update methods. They are read back generically through get, or tested in memory through
 * evaluate, whose numeric operator codes match those the static BeanPredicate factories store.
 * Once the foreign-key columns are filled, updateRelations resolves FORM_ID, CREATED_BY and
 * MODIFIED_BY against entities in the parent data set, so the data set must be attached first. The
 * static Join builders describe the same three links for queries, and writeExternal and
 * readExternal stream the column values in one fixed order with a one-byte null marker per field.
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
import java.sql.Timestamp;
import java.util.Collection;
import java.util.List;

import org.apache.commons.collections.Predicate;
import org.apache.commons.collections.PredicateUtils;
import org.apache.commons.lang.ArrayUtils;

/**
 * This class represents entity object for table : Custom_Messages
 * Primary key columns are : MESSAGE_ID
 */

public class Custom_Messages implements Entity,Externalizable{
    /**
     * Stream class version checked when instances are read back through Java serialization;
     * changing it stops previously written streams from being read into this class.
     */
    static final long serialVersionUID = 2024640614L;
    /**
     * Cached entity hash, where -1 means not yet computed; every constructor resets it to -1, and
     * hashCode fills it from messageId on first use.
     */
    private int hashCode = -1 ;

    /**
     * Data set this entity belongs to; updateRelations reads referenced entities from it and
     * registers links in it, and writeExternal does not write it, so a streamed-in instance has
     * none until setParentDataSet is called.
     */
    private EntityDataSet parentDataSet;

    /**
     * Constructor with no arguments
     */
    public Custom_Messages(){
        // Leaves every column null and parentDataSet unset; Externalizable rebuilds instances
        // through this public no-argument constructor before calling readExternal.
        hashCode = -1 ;
    }

    /**
     * Constructor with parent dataset
     * @param parentDataSet obj
     */
    public Custom_Messages(EntityDataSet parentDataSet){
        // Column fields stay null here; fill them with one of the update methods or the setters.
        this.parentDataSet = parentDataSet;
        hashCode = -1 ;
    }

    /**
     * constrcutor to copy
     * @param srcEntity obj
     */
    public Custom_Messages(EntityDataSet parentDataSet, Custom_Messages srcEntity){
        // Copies the eleven column values from srcEntity but not its relation beans, so the copy's
        // beans stay null until updateRelations runs on it; the Timestamp fields hold the same
        // Timestamp objects as the source, so mutating one shows in both.
        this.parentDataSet = parentDataSet;
        hashCode = -1 ;
        messageId = srcEntity.getMessageId();
        fileId = srcEntity.getFileId();
        applyToAllReports = srcEntity.getApplyToAllReports();
        createdTime = srcEntity.getCreatedTime();
        modifiedTime = srcEntity.getModifiedTime();
        formId = srcEntity.getFormId();
        createdBy = srcEntity.getCreatedBy();
        modifiedBy = srcEntity.getModifiedBy();
        createdDatetime = srcEntity.getCreatedDatetime();
        modifiedDatetime = srcEntity.getModifiedDatetime();
        linkName = srcEntity.getLinkName();
    }

    /**
     * Class to denote the Entity key of this table.
     */
    public static class CustomMessagesEntityKey implements EntityKey{
        /**
         * Primitive long, so a key always holds a concrete id, and two keys built from the same id
         * behave as the same key in hash-based collections.
         */
        private final long messageId;
        /**
         * Computed once in the constructor, e.g. messageId 5 gives Long.hashCode(5) = 5; it
         * depends only on messageId, as equals does, so equal keys share a hash.
         */
        private final int hashCode ;

        public CustomMessagesEntityKey(long messageId){
            this.messageId=messageId;
            hashCode = Long.hashCode(messageId);
        }

        /**
         * Checks the passed object equality with current object
         * @param obj
         * @return true if both are same, false otherwise
         */
        @Override
        public boolean equals(Object obj) {
            // Identity shortcut when a key is compared with itself.
            if (this == obj) {
                return true;
            }

            // Uses an exact class comparison instead of instanceof, so null or any other class,
            // including a subclass, gives false.
            if (obj == null || getClass() != obj.getClass()) {
                return false;
            }

            CustomMessagesEntityKey passedEntityKey=(CustomMessagesEntityKey)obj;

            // Keys are equal exactly when their message ids match; no other state takes part.
            if (this.messageId != passedEntityKey.messageId){
                return false;
            }

            return true;
        }

        /**
         * Returns the calculated hashcode of the current object
         * @return
         */
        @Override
        public int hashCode() {
            return hashCode;
        }

        /**
         * Returns a string repersentation of the current object
         * @return
         */
        @Override
        public String toString() {
            // Renders only the id in brackets, e.g. a key for 42 prints as [42].
            return "["+messageId+"]";
        }
    }

    /**
     * This api used to get copy of the current object
     * @return
     */

    @Override
    public Entity getCopy(EntityDataSet dataSet){
        // Delegates to the copy constructor, so the result belongs to dataSet rather than this
        // entity's data set and starts with an empty hash cache and no relation beans.
        return new Custom_Messages(dataSet, this);
    }

    /**
     * This method used to get table name
     * @return table name
     */

    @Override
    public String getTableNameInDataBase(){
        // Matches the table literal used in getRowWithPK, in every BeanPredicate and Join built
        // here, and in the table checks of both update methods.
        return "Custom_Messages";
    }

    /**
     * This method used to get associated Data set
     * @return dataset
     */

    @Override
    public EntityDataSet getParentDataSet(){
        return this.parentDataSet;
    }

    /**
     * This method used to set parent data set
     * @param parentdataSet obj
     */

    @Override
    public void setParentDataSet(EntityDataSet parentdataSet){
        // Must be set before updateRelations whenever any of FORM_ID, CREATED_BY or MODIFIED_BY is
        // non-null, because that method calls into this data set.
        this.parentDataSet=parentdataSet;
    }

    /**
     * This method used to get primary key of this table
     * @return primarykey
     */

    @Override
    public EntityKey getPrimaryKey(){
        // Unboxes messageId into the key's primitive long, so messageId must be non-null here; a
        // new key is built on each call, which works because keys compare by value.
        return new CustomMessagesEntityKey(messageId);
    }

    /**
     * This Api used to get a row holding the primary key of this entity.
     * @return row
     */

    public Row getRowWithPK(){
        // Only the primary-key column is set, so the row identifies this record without carrying
        // any other column value.
        Row  row = new Row("Custom_Messages");
        row.set("MESSAGE_ID",messageId);
        return row;
    }

    /**
     * This Api used to get primary key criteria.
     * @return PK
     */

    public Criteria getPrimaryKeyCriteria(){
        Criteria pkCriteria = null;
        Column MESSAGE_IDColumn = new Column("Custom_Messages","MESSAGE_ID");
        // Single-column condition on MESSAGE_ID with this entity's messageId, using comparison
        // code 0, the same code that evaluate treats as equality.
        pkCriteria = new Criteria(MESSAGE_IDColumn , messageId, 0);
        return pkCriteria;
    }

    /*Primary key columns*/

    private static String[] pkColumns={"MESSAGE_ID"};

    /*column variables*/

    private Long messageId ;
    /**
     * Columns use wrapper types so null can represent an absent or SQL NULL value; get, both
     * update methods, evaluate, toString and the stream methods all handle them in this same
     * order, which is also the EntityRow position order from MESSAGE_ID at 0 to LINK_NAME at 10.
     */
    private Long fileId ;
    private Boolean applyToAllReports ;
    /**
     * Timestamp columns support the ordering codes in evaluate with Timestamp values and are
     * streamed with writeObject instead of a primitive write.
     */
    private Timestamp createdTime ;
    private Timestamp modifiedTime ;
    private Long formId ;
    private Long createdBy ;
    private Long modifiedBy ;
    /**
     * CREATED_DATETIME and MODIFIED_DATETIME are held as Long rather than Timestamp, so evaluate
     * compares them numerically and writeExternal writes them with writeLong.
     */
    private Long createdDatetime ;
    private Long modifiedDatetime ;
    /**
     * The only text column, and the only one whose evaluate branch accepts the codes 10 to 13.
     */
    private String linkName ;

    /*relations*/

    private Form formIdBean;
    /**
     * Relation beans for FORM_ID, CREATED_BY and MODIFIED_BY are filled only by updateRelations or
     * the bean setters; update, the copy constructor and the stream methods neither set nor write
     * them.
     */
    private MyUsers createdByBean;
    private MyUsers modifiedByBean;

    /**
     * Api to get details of columns that form PK
     * @return String[]
     */

    public static String[] getPKColumnDetails(){
        // Returns the shared static array itself, so a caller that writes into it changes what
        // isPrimaryKey accepts for every caller.
        return pkColumns;
    }

    /**
     * Api to check the supplied column names are primary colum.
     * @return true if the columns are PK.
     */

    public static boolean isPrimaryKey( String... columns ) {
        // Each supplied name is checked on its own against pkColumns, so ("MESSAGE_ID") and
        // ("MESSAGE_ID","MESSAGE_ID") both give true, ("FORM_ID") gives false, and an empty
        // argument list gives true because the loop never runs.
        for (int i = 0; i < columns.length; i++) {
            if (!ArrayUtils.contains(pkColumns, columns[i])) {
                return false;
            }
        }
        return true;
    }

    /**
     * Generic method to get any column value in the entity object
     * @return object
     */

    public Object get(String colName){
        // Names are matched exactly and case-sensitively by calling equals on the constant, so a
        // null colName fails every test without throwing.
        if ("MESSAGE_ID".equals(colName)){
            return getMessageId();
        }
        else if ("FILE_ID".equals(colName)){
            return getFileId();
        }
        else if ("APPLY_TO_ALL_REPORTS".equals(colName)){
            return getApplyToAllReports();
        }
        else if ("CREATED_TIME".equals(colName)){
            return getCreatedTime();
        }
        else if ("MODIFIED_TIME".equals(colName)){
            return getModifiedTime();
        }
        else if ("FORM_ID".equals(colName)){
            return getFormId();
        }
        else if ("CREATED_BY".equals(colName)){
            return getCreatedBy();
        }
        else if ("MODIFIED_BY".equals(colName)){
            return getModifiedBy();
        }
        else if ("CREATED_DATETIME".equals(colName)){
            return getCreatedDatetime();
        }
        else if ("MODIFIED_DATETIME".equals(colName)){
            return getModifiedDatetime();
        }
        else if ("LINK_NAME".equals(colName)){
            return getLinkName();
        }
        // Unknown or null column names return null, which a caller cannot tell apart from a column
        // whose value is null.
        return null;
    }

    /*Read and write Api for - MESSAGE_ID*/
    public void setMessageId(Long messageId){
        // Setters store the value as given with no checks, so passing null clears a column; none
        // of them touch the relation beans or the cached hash.
        this.messageId  = messageId;
    }

    public Long getMessageId(){
        return messageId;
    }

    /*Read and write Api for - FILE_ID*/
    public void setFileId(Long fileId){
        this.fileId  = fileId;
    }

    public Long getFileId(){
        return fileId;
    }

    /*Read and write Api for - APPLY_TO_ALL_REPORTS*/
    public void setApplyToAllReports(Boolean applyToAllReports){
        this.applyToAllReports  = applyToAllReports;
    }

    public Boolean getApplyToAllReports(){
        return applyToAllReports;
    }

    /*Read and write Api for - CREATED_TIME*/
    public void setCreatedTime(Timestamp createdTime){
        this.createdTime  = createdTime;
    }

    public Timestamp getCreatedTime(){
        return createdTime;
    }

    /*Read and write Api for - MODIFIED_TIME*/
    public void setModifiedTime(Timestamp modifiedTime){
        this.modifiedTime  = modifiedTime;
    }

    public Timestamp getModifiedTime(){
        return modifiedTime;
    }

    /*Read and write Api for - FORM_ID*/
    public void setFormId(Long formId){
        // Changing formId does not update formIdBean; the bean keeps its previous entity until
        // updateRelations finds a Form for the new value.
        this.formId  = formId;
    }

    public Long getFormId(){
        return formId;
    }

    /*Read and write Api for - CREATED_BY*/
    public void setCreatedBy(Long createdBy){
        this.createdBy  = createdBy;
    }

    public Long getCreatedBy(){
        return createdBy;
    }

    /*Read and write Api for - MODIFIED_BY*/
    public void setModifiedBy(Long modifiedBy){
        this.modifiedBy  = modifiedBy;
    }

    public Long getModifiedBy(){
        return modifiedBy;
    }

    /*Read and write Api for - CREATED_DATETIME*/
    public void setCreatedDatetime(Long createdDatetime){
        this.createdDatetime  = createdDatetime;
    }

    public Long getCreatedDatetime(){
        return createdDatetime;
    }

    /*Read and write Api for - MODIFIED_DATETIME*/
    public void setModifiedDatetime(Long modifiedDatetime){
        this.modifiedDatetime  = modifiedDatetime;
    }

    public Long getModifiedDatetime(){
        return modifiedDatetime;
    }

    /*Read and write Api for - LINK_NAME*/
    public void setLinkName(String linkName){
        this.linkName  = linkName;
    }

    public String getLinkName(){
        return linkName;
    }

    /**
     * Sets the bean directly without changing formId or the data set's relation index;
     * updateRelations sets the bean and registers it in one step.
     */
    public void setFormIdBean(Form formId){
        this.formIdBean=formId;
    }

    public Form getFormIdBean(){
        return this.formIdBean;
    }

    /**
     * Direct setter with the same scope as setFormIdBean: createdBy and the data set's index are
     * left alone.
     */
    public void setCreatedByBean(MyUsers createdBy){
        this.createdByBean=createdBy;
    }

    public MyUsers getCreatedByBean(){
        return this.createdByBean;
    }

    /**
     * Direct setter; modifiedBy and the data set's index are left alone.
     */
    public void setModifiedByBean(MyUsers modifiedBy){
        this.modifiedByBean=modifiedBy;
    }

    public MyUsers getModifiedByBean(){
        return this.modifiedByBean;
    }

    /*Methods to generate predicate based on the PKColumn Values*/

    public static Predicate getPKPredicate(Long messageId){
        // Wraps the single messageIdEqual predicate in an all-of predicate; with a one-column key
        // the conjunction has one member, so it matches exactly what messageIdEqual matches.
        return PredicateUtils.allPredicate(new Predicate[]{messageIdEqual(messageId)});
    }

    /**
     * This method used to update this entity using passed Row
     * @param row object
     * @exception com.adventnet.persistence.DataAccessException
     * @exception java.lang.IllegalArgumentException
     */

    public void update(Row row)  throws DataAccessException  ,IllegalArgumentException {
        // A null row is ignored and leaves every field as it was.
        if ( row == null ){
            return;
        }
        // getOriginalTableName must equal "Custom_Messages" exactly; a row from another table
        // throws before any field changes.
        if (!row.getOriginalTableName().equals(getTableNameInDataBase())){
            throw new IllegalArgumentException("Tablenames do not match");
        }
        // Every column is assigned, nulls included, so this is a full overwrite; each value is
        // cast to the column's Java type, so e.g. an Integer in FILE_ID throws ClassCastException
        // after MESSAGE_ID has already been set.
        setMessageId((Long) row.get("MESSAGE_ID"));
        setFileId((Long) row.get("FILE_ID"));
        setApplyToAllReports((Boolean) row.get("APPLY_TO_ALL_REPORTS"));
        setCreatedTime((Timestamp) row.get("CREATED_TIME"));
        setModifiedTime((Timestamp) row.get("MODIFIED_TIME"));
        setFormId((Long) row.get("FORM_ID"));
        setCreatedBy((Long) row.get("CREATED_BY"));
        setModifiedBy((Long) row.get("MODIFIED_BY"));
        setCreatedDatetime((Long) row.get("CREATED_DATETIME"));
        setModifiedDatetime((Long) row.get("MODIFIED_DATETIME"));
        setLinkName((String) row.get("LINK_NAME"));
    }

    /**
     * This method used to update row with EntityRow
     * @param row
     * @exception java.sql.SQLException
     */

    public void update(EntityRow row) throws SQLException {
        // A null row is ignored and leaves every field as it was.
        if ( row == null) {
            return;
        }

        // Compares getTableName with "Custom_Messages" and throws IllegalArgumentException on a
        // mismatch before any field changes.
        if (!row.getTableName().equals(getTableNameInDataBase())) {
            throw new IllegalArgumentException("Table names do not match");
        }
        // With every column present, all eleven fields are overwritten by position, so the
        // EntityRow must follow the field order: 0 is MESSAGE_ID, 5 is FORM_ID, 10 is LINK_NAME.
        if (row.allColumnValuesPresent()) {
            setMessageId((Long) row.get(0));
            setFileId((Long) row.get(1));
            setApplyToAllReports((Boolean) row.get(2));
            setCreatedTime((Timestamp) row.get(3));
            setModifiedTime((Timestamp) row.get(4));
            setFormId((Long) row.get(5));
            setCreatedBy((Long) row.get(6));
            setModifiedBy((Long) row.get(7));
            setCreatedDatetime((Long) row.get(8));
            setModifiedDatetime((Long) row.get(9));
            setLinkName((String) row.get(10));
        }
        else{
            // A partial row updates only the positions it reports as present; e.g. a row carrying
            // only positions 0 and 10 sets messageId and linkName and keeps the current formId,
            // createdBy and all other values.
            if(row.isColumnValuePresent(0)){
                setMessageId((Long) row.get(0));
            }
            if(row.isColumnValuePresent(1)){
                setFileId((Long) row.get(1));
            }
            if(row.isColumnValuePresent(2)){
                setApplyToAllReports((Boolean) row.get(2));
            }
            if(row.isColumnValuePresent(3)){
                setCreatedTime((Timestamp) row.get(3));
            }
            if(row.isColumnValuePresent(4)){
                setModifiedTime((Timestamp) row.get(4));
            }
            if(row.isColumnValuePresent(5)){
                setFormId((Long) row.get(5));
            }
            if(row.isColumnValuePresent(6)){
                setCreatedBy((Long) row.get(6));
            }
            if(row.isColumnValuePresent(7)){
                setModifiedBy((Long) row.get(7));
            }
            if(row.isColumnValuePresent(8)){
                setCreatedDatetime((Long) row.get(8));
            }
            if(row.isColumnValuePresent(9)){
                setModifiedDatetime((Long) row.get(9));
            }
            if(row.isColumnValuePresent(10)){
                setLinkName((String) row.get(10));
            }

        }
    }

    /* Method to set the relations for those columns which has foriegn key refernce.*/
    public void updateRelations(){
        // Each of the three blocks resolves one foreign-key column to an entity already held in
        // parentDataSet; a null column skips the lookup, and a lookup that finds nothing leaves
        // the existing bean and index unchanged rather than clearing them.
        Form customMessagesFkEntity= null;
        if(formId!=null){
            // Form.isPrimaryKey("FORM_ID") decides how to search: if FORM_ID is Form's key, a
            // direct lookup by table name and key is made, otherwise the data set is searched with
            // an equality predicate on Form's FORM_ID.
            if(Form.isPrimaryKey("FORM_ID")){
                Form.FormEntityKey entityKey =  new Form.FormEntityKey (formId);
                customMessagesFkEntity = (Form) parentDataSet.getEntity("Form" , entityKey );
            }
            else{
                BeanPredicate customMessagesFkPredicate= null;
                customMessagesFkPredicate = Form.formIdEqual(formId);
                customMessagesFkEntity = (Form) parentDataSet.getEntity(customMessagesFkPredicate);
            }
        }
        if(customMessagesFkEntity!=null){
            setFormIdBean(customMessagesFkEntity);
            // Registers the found Form and this entity with the data set under the column name
            // FORM_ID, after the bean is set.
            parentDataSet.updateRelationIndex(customMessagesFkEntity,this,"FORM_ID");
        }
        MyUsers customMessagesFk2Entity= null;
        if(createdBy!=null){
            // Both user columns point at the USER_ID column of MyUsers, and the same
            // key-or-predicate choice as for Form is made, here with MyUsers.isPrimaryKey.
            if(MyUsers.isPrimaryKey("USER_ID")){
                MyUsers.MyUsersEntityKey entityKey =  new MyUsers.MyUsersEntityKey (createdBy);
                customMessagesFk2Entity = (MyUsers) parentDataSet.getEntity("MyUsers" , entityKey );
            }
            else{
                BeanPredicate customMessagesFk2Predicate= null;
                customMessagesFk2Predicate = MyUsers.userIdEqual(createdBy);
                customMessagesFk2Entity = (MyUsers) parentDataSet.getEntity(customMessagesFk2Predicate);
            }
        }
        if(customMessagesFk2Entity!=null){
            setCreatedByBean(customMessagesFk2Entity);
            // The column name CREATED_BY keeps this link distinct from the MODIFIED_BY link, which
            // may refer to the same MyUsers entity.
            parentDataSet.updateRelationIndex(customMessagesFk2Entity,this,"CREATED_BY");
        }
        MyUsers customMessagesFk3Entity= null;
        if(modifiedBy!=null){
            // Same lookup as for CREATED_BY, driven by modifiedBy; when both columns hold the same
            // id, both lookups use that id.
            if(MyUsers.isPrimaryKey("USER_ID")){
                MyUsers.MyUsersEntityKey entityKey =  new MyUsers.MyUsersEntityKey (modifiedBy);
                customMessagesFk3Entity = (MyUsers) parentDataSet.getEntity("MyUsers" , entityKey );
            }
            else{
                BeanPredicate customMessagesFk3Predicate= null;
                customMessagesFk3Predicate = MyUsers.userIdEqual(modifiedBy);
                customMessagesFk3Entity = (MyUsers) parentDataSet.getEntity(customMessagesFk3Predicate);
            }
        }
        if(customMessagesFk3Entity!=null){
            setModifiedByBean(customMessagesFk3Entity);
            // Registered under MODIFIED_BY, the third and last link this method maintains.
            parentDataSet.updateRelationIndex(customMessagesFk3Entity,this,"MODIFIED_BY");
        }
    }

    /**
     * This method used to evaluate the given condition using this entities field values
     * @param columnName,value and operator
     * @return boolean
     */

     public boolean evaluate(String columnName,Object value,int operator){
        // Operator codes are 0 equal, 1 not equal, 4 at least, 5 greater, 6 at most, 7 less, 8 in,
        // 9 not in, plus 10 to 13 for LINK_NAME only; a code the matched column has no case for,
        // such as 2 or 3, falls out of the switch and yields false. For example, with formId 12,
        // evaluate("FORM_ID", 10L, 5) calls greaterThan with 12 and 10.
        if ("MESSAGE_ID".equals(columnName)){
            switch(operator){
                case 0:
                    // Equality and inequality pass value uncast, while codes 4 to 7 cast it to
                    // Long and codes 8 and 9 to Collection, so a wrong value type for those codes
                    // throws ClassCastException.
                    return BeanPredicateUtil.equal(getMessageId(),value);
                case 1:
                    return BeanPredicateUtil.notEqual(getMessageId(),value);
                case 4:
                    return BeanPredicateUtil.greaterThanOrEqual(getMessageId(),(Long)value);
                case 5:
                    return BeanPredicateUtil.greaterThan(getMessageId(),(Long)value);
                case 6:
                    return BeanPredicateUtil.lessThanOrEqual(getMessageId(),(Long)value);
                case 7:
                    return BeanPredicateUtil.lessThan(getMessageId(),(Long)value);
                case 8:
                    return BeanPredicateUtil.in(getMessageId(),(Collection)value);
                case 9:
                    return BeanPredicateUtil.notIn(getMessageId(),(Collection)value);
            }
        }
        else if ("FILE_ID".equals(columnName)){
            // Same Long code set as MESSAGE_ID, applied to fileId.
            switch(operator){
                case 0:
                    return BeanPredicateUtil.equal(getFileId(),value);
                case 1:
                    return BeanPredicateUtil.notEqual(getFileId(),value);
                case 4:
                    return BeanPredicateUtil.greaterThanOrEqual(getFileId(),(Long)value);
                case 5:
                    return BeanPredicateUtil.greaterThan(getFileId(),(Long)value);
                case 6:
                    return BeanPredicateUtil.lessThanOrEqual(getFileId(),(Long)value);
                case 7:
                    return BeanPredicateUtil.lessThan(getFileId(),(Long)value);
                case 8:
                    return BeanPredicateUtil.in(getFileId(),(Collection)value);
                case 9:
                    return BeanPredicateUtil.notIn(getFileId(),(Collection)value);
            }
        }
        else if ("APPLY_TO_ALL_REPORTS".equals(columnName)){
            // Boolean column with no ordering or text cases, so e.g. operator 4 here returns false
            // instead of throwing.
            switch(operator){
                case 0:
                    return BeanPredicateUtil.equal(getApplyToAllReports(),value);
                case 1:
                    return BeanPredicateUtil.notEqual(getApplyToAllReports(),value);
                case 8:
                    return BeanPredicateUtil.in(getApplyToAllReports(),(Collection)value);
                case 9:
                    return BeanPredicateUtil.notIn(getApplyToAllReports(),(Collection)value);
            }
        }
        else if ("CREATED_TIME".equals(columnName)){
            // Ordering codes here cast value to Timestamp, so a Long or Date passed with codes 4
            // to 7 throws ClassCastException.
            switch(operator){
                case 0:
                    return BeanPredicateUtil.equal(getCreatedTime(),value);
                case 1:
                    return BeanPredicateUtil.notEqual(getCreatedTime(),value);
                case 4:
                    return BeanPredicateUtil.greaterThanOrEqual(getCreatedTime(),(Timestamp)value);
                case 5:
                    return BeanPredicateUtil.greaterThan(getCreatedTime(),(Timestamp)value);
                case 6:
                    return BeanPredicateUtil.lessThanOrEqual(getCreatedTime(),(Timestamp)value);
                case 7:
                    return BeanPredicateUtil.lessThan(getCreatedTime(),(Timestamp)value);
                case 8:
                    return BeanPredicateUtil.in(getCreatedTime(),(Collection)value);
                case 9:
                    return BeanPredicateUtil.notIn(getCreatedTime(),(Collection)value);
            }
        }
        else if ("MODIFIED_TIME".equals(columnName)){
            // Same Timestamp code set as CREATED_TIME, applied to modifiedTime.
            switch(operator){
                case 0:
                    return BeanPredicateUtil.equal(getModifiedTime(),value);
                case 1:
                    return BeanPredicateUtil.notEqual(getModifiedTime(),value);
                case 4:
                    return BeanPredicateUtil.greaterThanOrEqual(getModifiedTime(),(Timestamp)value);
                case 5:
                    return BeanPredicateUtil.greaterThan(getModifiedTime(),(Timestamp)value);
                case 6:
                    return BeanPredicateUtil.lessThanOrEqual(getModifiedTime(),(Timestamp)value);
                case 7:
                    return BeanPredicateUtil.lessThan(getModifiedTime(),(Timestamp)value);
                case 8:
                    return BeanPredicateUtil.in(getModifiedTime(),(Collection)value);
                case 9:
                    return BeanPredicateUtil.notIn(getModifiedTime(),(Collection)value);
            }
        }
        else if ("FORM_ID".equals(columnName)){
            // Compares the stored formId value only; the linked Form bean plays no part.
            switch(operator){
                case 0:
                    return BeanPredicateUtil.equal(getFormId(),value);
                case 1:
                    return BeanPredicateUtil.notEqual(getFormId(),value);
                case 4:
                    return BeanPredicateUtil.greaterThanOrEqual(getFormId(),(Long)value);
                case 5:
                    return BeanPredicateUtil.greaterThan(getFormId(),(Long)value);
                case 6:
                    return BeanPredicateUtil.lessThanOrEqual(getFormId(),(Long)value);
                case 7:
                    return BeanPredicateUtil.lessThan(getFormId(),(Long)value);
                case 8:
                    return BeanPredicateUtil.in(getFormId(),(Collection)value);
                case 9:
                    return BeanPredicateUtil.notIn(getFormId(),(Collection)value);
            }
        }
        else if ("CREATED_BY".equals(columnName)){
            // Compares the stored user id value in createdBy, not the linked MyUsers bean.
            switch(operator){
                case 0:
                    return BeanPredicateUtil.equal(getCreatedBy(),value);
                case 1:
                    return BeanPredicateUtil.notEqual(getCreatedBy(),value);
                case 4:
                    return BeanPredicateUtil.greaterThanOrEqual(getCreatedBy(),(Long)value);
                case 5:
                    return BeanPredicateUtil.greaterThan(getCreatedBy(),(Long)value);
                case 6:
                    return BeanPredicateUtil.lessThanOrEqual(getCreatedBy(),(Long)value);
                case 7:
                    return BeanPredicateUtil.lessThan(getCreatedBy(),(Long)value);
                case 8:
                    return BeanPredicateUtil.in(getCreatedBy(),(Collection)value);
                case 9:
                    return BeanPredicateUtil.notIn(getCreatedBy(),(Collection)value);
            }
        }
        else if ("MODIFIED_BY".equals(columnName)){
            // Compares the stored user id value in modifiedBy, not the linked MyUsers bean.
            switch(operator){
                case 0:
                    return BeanPredicateUtil.equal(getModifiedBy(),value);
                case 1:
                    return BeanPredicateUtil.notEqual(getModifiedBy(),value);
                case 4:
                    return BeanPredicateUtil.greaterThanOrEqual(getModifiedBy(),(Long)value);
                case 5:
                    return BeanPredicateUtil.greaterThan(getModifiedBy(),(Long)value);
                case 6:
                    return BeanPredicateUtil.lessThanOrEqual(getModifiedBy(),(Long)value);
                case 7:
                    return BeanPredicateUtil.lessThan(getModifiedBy(),(Long)value);
                case 8:
                    return BeanPredicateUtil.in(getModifiedBy(),(Collection)value);
                case 9:
                    return BeanPredicateUtil.notIn(getModifiedBy(),(Collection)value);
            }
        }
        else if ("CREATED_DATETIME".equals(columnName)){
            // Numeric comparison on the Long value, not on a Timestamp.
            switch(operator){
                case 0:
                    return BeanPredicateUtil.equal(getCreatedDatetime(),value);
                case 1:
                    return BeanPredicateUtil.notEqual(getCreatedDatetime(),value);
                case 4:
                    return BeanPredicateUtil.greaterThanOrEqual(getCreatedDatetime(),(Long)value);
                case 5:
                    return BeanPredicateUtil.greaterThan(getCreatedDatetime(),(Long)value);
                case 6:
                    return BeanPredicateUtil.lessThanOrEqual(getCreatedDatetime(),(Long)value);
                case 7:
                    return BeanPredicateUtil.lessThan(getCreatedDatetime(),(Long)value);
                case 8:
                    return BeanPredicateUtil.in(getCreatedDatetime(),(Collection)value);
                case 9:
                    return BeanPredicateUtil.notIn(getCreatedDatetime(),(Collection)value);
            }
        }
        else if ("MODIFIED_DATETIME".equals(columnName)){
            // Same numeric handling as CREATED_DATETIME.
            switch(operator){
                case 0:
                    return BeanPredicateUtil.equal(getModifiedDatetime(),value);
                case 1:
                    return BeanPredicateUtil.notEqual(getModifiedDatetime(),value);
                case 4:
                    return BeanPredicateUtil.greaterThanOrEqual(getModifiedDatetime(),(Long)value);
                case 5:
                    return BeanPredicateUtil.greaterThan(getModifiedDatetime(),(Long)value);
                case 6:
                    return BeanPredicateUtil.lessThanOrEqual(getModifiedDatetime(),(Long)value);
                case 7:
                    return BeanPredicateUtil.lessThan(getModifiedDatetime(),(Long)value);
                case 8:
                    return BeanPredicateUtil.in(getModifiedDatetime(),(Collection)value);
                case 9:
                    return BeanPredicateUtil.notIn(getModifiedDatetime(),(Collection)value);
            }
        }
        else if ("LINK_NAME".equals(columnName)){
            // LINK_NAME adds code 10 starts with, 11 ends with, 12 contains and 13 does not
            // contain, each casting value to String; these are the codes the linkName text
            // factories store.
            switch(operator){
                case 0:
                    return BeanPredicateUtil.equal(getLinkName(),value);
                case 1:
                    return BeanPredicateUtil.notEqual(getLinkName(),value);
                case 4:
                    return BeanPredicateUtil.greaterThanOrEqual(getLinkName(),(String)value);
                case 5:
                    return BeanPredicateUtil.greaterThan(getLinkName(),(String)value);
                case 6:
                    return BeanPredicateUtil.lessThanOrEqual(getLinkName(),(String)value);
                case 7:
                    return BeanPredicateUtil.lessThan(getLinkName(),(String)value);
                case 8:
                    return BeanPredicateUtil.in(getLinkName(),(Collection)value);
                case 9:
                    return BeanPredicateUtil.notIn(getLinkName(),(Collection)value);
                case 10:
                    return BeanPredicateUtil.startsWith(getLinkName(),(String)value);
                case 11:
                    return BeanPredicateUtil.endsWith(getLinkName(),(String)value);
                case 12:
                    return BeanPredicateUtil.contains(getLinkName(),(String)value);
                case 13:
                    return BeanPredicateUtil.notContains(getLinkName(),(String)value);
            }
        }
        // Reached for an unknown or null column name and for any operator the matched column has
        // no case for.
        return false;
    }
    /**
     * This method used to check weather given obj is equal to current entity
     * @param obj obj
     * @return boolean
     */

    public boolean equals (Object obj){
        // Equality depends on messageId alone; e.g. two entities with messageId 3 but different
        // LINK_NAME or FORM_ID values are equal, and the parent data set is not compared either.
        if (obj == null){
            return false;
        }
        if (this == obj){
            return true;
        }
        // Uses instanceof rather than an exact class check, so an instance of a subclass can
        // compare equal to this one.
        if (!(obj instanceof Custom_Messages)){
            return false;
        }
        // Cast to Custom_Messages object
        Custom_Messages passedCustom_Messages=(Custom_Messages) obj;

        // The two flags sort out the null cases: one null and one non-null gives false, both null
        // falls through to true, and both non-null are compared with Long.equals.
        boolean isPassedMessageIdNull = passedCustom_Messages.getMessageId() == null?true:false;
        boolean isThisMessageIdNull = this.messageId == null?true:false;
        if((isPassedMessageIdNull&&!isThisMessageIdNull)||(!isPassedMessageIdNull&&isThisMessageIdNull)){
            return false;
        }
        else if(!isPassedMessageIdNull&&!isThisMessageIdNull){
            if(!(passedCustom_Messages.getMessageId().equals(messageId))){
                return false;
            }

        }

        return true;
    }

    /**
     * This method used to get hashcode of this entity
     * @return hashcode
     */

    public int hashCode(){
        // An empty cache is marked by -1; with messageId 5 the stored hash becomes -1 + 5 = 4, and
        // with a null messageId nothing is added and -1 is returned on each call. Equal entities
        // share a messageId and so share a hash, as equals requires.
        if (this.hashCode == -1){
            if (messageId != null){
                this.hashCode = this.hashCode + messageId.hashCode();
            }
        }
        return this.hashCode;
    }

    /**
     * This method used to get string representation
     * @return string representation
     */

    public String toString(){
        // Produces TABLE={COLUMN=value,...} in field order, with null columns printed as null,
        // e.g. Custom_Messages={MESSAGE_ID=7,FILE_ID=null,...,LINK_NAME=abc}.
        String equal = "=";
        String comma = ",";
        StringBuilder sb = new StringBuilder();
        sb.append(getTableNameInDataBase());
        sb.append(equal);
        sb.append("{");
        sb.append("MESSAGE_ID");
        sb.append(equal);
        sb.append(getMessageId());
        sb.append(comma);
        sb.append("FILE_ID");
        sb.append(equal);
        sb.append(getFileId());
        sb.append(comma);
        sb.append("APPLY_TO_ALL_REPORTS");
        sb.append(equal);
        sb.append(getApplyToAllReports());
        sb.append(comma);
        sb.append("CREATED_TIME");
        sb.append(equal);
        sb.append(getCreatedTime());
        sb.append(comma);
        sb.append("MODIFIED_TIME");
        sb.append(equal);
        sb.append(getModifiedTime());
        sb.append(comma);
        sb.append("FORM_ID");
        sb.append(equal);
        sb.append(getFormId());
        sb.append(comma);
        sb.append("CREATED_BY");
        sb.append(equal);
        sb.append(getCreatedBy());
        sb.append(comma);
        sb.append("MODIFIED_BY");
        sb.append(equal);
        sb.append(getModifiedBy());
        sb.append(comma);
        sb.append("CREATED_DATETIME");
        sb.append(equal);
        sb.append(getCreatedDatetime());
        sb.append(comma);
        sb.append("MODIFIED_DATETIME");
        sb.append(equal);
        sb.append(getModifiedDatetime());
        sb.append(comma);
        sb.append("LINK_NAME");
        sb.append(equal);
        sb.append(getLinkName());
        sb.append("}");
        return sb.toString();
    }

    /**
     * Each column is written in field order as a marker byte, 'p' for null or 's' followed by the
     * value; e.g. messageId 7 and fileId null start the stream with 's', the eight bytes of 7,
     * then 'p'. readExternal reads in exactly this order with the matching read methods, so
     * adding, removing or reordering a column must change both together. Relation beans,
     * parentDataSet and the hash cache are not written.
     */
    public void writeExternal(ObjectOutput out) throws IOException{
        if (messageId == null){
            out.writeByte('p');
        }
        else{
            out.writeByte('s');
            out.writeLong(messageId);
        }
        if (fileId == null){
            out.writeByte('p');
        }
        else{
            out.writeByte('s');
            out.writeLong(fileId);
        }
        if (applyToAllReports == null){
            out.writeByte('p');
        }
        else{
            out.writeByte('s');
            // The Boolean is unboxed and written as a single boolean value.
            out.writeBoolean(applyToAllReports);
        }
        if (createdTime == null){
            out.writeByte('p');
        }
        else{
            out.writeByte('s');
            // Timestamps go through writeObject, so they are stored as serialized objects, unlike
            // the primitive writes used for the Long columns.
            out.writeObject(createdTime);
        }
        if (modifiedTime == null){
            out.writeByte('p');
        }
        else{
            out.writeByte('s');
            out.writeObject(modifiedTime);
        }
        if (formId == null){
            out.writeByte('p');
        }
        else{
            out.writeByte('s');
            out.writeLong(formId);
        }
        if (createdBy == null){
            out.writeByte('p');
        }
        else{
            out.writeByte('s');
            out.writeLong(createdBy);
        }
        if (modifiedBy == null){
            out.writeByte('p');
        }
        else{
            out.writeByte('s');
            out.writeLong(modifiedBy);
        }
        if (createdDatetime == null){
            out.writeByte('p');
        }
        else{
            out.writeByte('s');
            out.writeLong(createdDatetime);
        }
        if (modifiedDatetime == null){
            out.writeByte('p');
        }
        else{
            out.writeByte('s');
            out.writeLong(modifiedDatetime);
        }
        if (linkName == null){
            out.writeByte('p');
        }
        else{
            out.writeByte('s');
            // writeUTF uses modified UTF-8 and throws UTFDataFormatException when the encoded text
            // exceeds 65535 bytes.
            out.writeUTF(linkName);
        }
    }

    public void readExternal(ObjectInput in)throws IOException,ClassNotFoundException{
        // Any marker other than 'p' counts as present and is followed by a value; a 'p' leaves the
        // field untouched, which is null on an instance built by the no-argument constructor.
        if (in.readByte() != (byte)'p'){
            messageId = in.readLong();
        }
        if (in.readByte() != (byte)'p'){
            fileId = in.readLong();
        }
        if (in.readByte() != (byte)'p'){
            applyToAllReports = in.readBoolean();
        }
        if (in.readByte() != (byte)'p'){
            // readObject can raise ClassNotFoundException, the reason this method declares it; the
            // cast expects the Timestamp written by writeExternal.
            createdTime = (Timestamp) in.readObject();
        }
        if (in.readByte() != (byte)'p'){
            modifiedTime = (Timestamp) in.readObject();
        }
        if (in.readByte() != (byte)'p'){
            formId = in.readLong();
        }
        if (in.readByte() != (byte)'p'){
            createdBy = in.readLong();
        }
        if (in.readByte() != (byte)'p'){
            modifiedBy = in.readLong();
        }
        if (in.readByte() != (byte)'p'){
            createdDatetime = in.readLong();
        }
        if (in.readByte() != (byte)'p'){
            modifiedDatetime = in.readLong();
        }
        if (in.readByte() != (byte)'p'){
            // Reading stops after LINK_NAME, the last of the eleven fields; the hash cache stays
            // at -1 from the constructor, and the relation beans and parentDataSet have to be set
            // again afterwards.
            linkName = in.readUTF();
        }
    }

    /**
     * Each factory stores the table, the column, the value as given and an operator code that
     * evaluate understands, here 0 for equality; a null argument yields a predicate comparing
     * against null.
     */
    public static BeanPredicate messageIdEqual(Long messageId){
        return new BeanPredicate("Custom_Messages","MESSAGE_ID",messageId,0);
    }

    /**
     * Code 4, matched to greaterThanOrEqual in evaluate.
     */
    public static BeanPredicate messageIdGreaterThanOrEqual(Long messageId){
        return new BeanPredicate("Custom_Messages","MESSAGE_ID",messageId,4);
    }

    /**
     * Code 5, matched to greaterThan in evaluate.
     */
    public static BeanPredicate messageIdGreaterThan(Long messageId){
        return new BeanPredicate("Custom_Messages","MESSAGE_ID",messageId,5);
    }

    /**
     * In and not-in variants take a List, which satisfies the Collection cast evaluate applies for
     * codes 8 and 9.
     */
    public static BeanPredicate messageIdIn(List<Long> messageId){
        return new BeanPredicate("Custom_Messages","MESSAGE_ID",messageId,8);
    }

    /**
     * Code 6, matched to lessThanOrEqual in evaluate.
     */
    public static BeanPredicate messageIdLessThanOrEqual(Long messageId){
        return new BeanPredicate("Custom_Messages","MESSAGE_ID",messageId,6);
    }

    /**
     * Code 7, matched to lessThan in evaluate.
     */
    public static BeanPredicate messageIdLessThan(Long messageId){
        return new BeanPredicate("Custom_Messages","MESSAGE_ID",messageId,7);
    }

    /**
     * Code 1, matched to notEqual in evaluate.
     */
    public static BeanPredicate messageIdNotEqual(Long messageId){
        return new BeanPredicate("Custom_Messages","MESSAGE_ID",messageId,1);
    }

    /**
     * Code 9, matched to notIn in evaluate.
     */
    public static BeanPredicate messageIdNotIn(List<Long> messageId){
        return new BeanPredicate("Custom_Messages","MESSAGE_ID",messageId,9);
    }

    /**
     * FILE_ID factories use the same eight codes as the MESSAGE_ID ones.
     */
    public static BeanPredicate fileIdEqual(Long fileId){
        return new BeanPredicate("Custom_Messages","FILE_ID",fileId,0);
    }

    public static BeanPredicate fileIdGreaterThanOrEqual(Long fileId){
        return new BeanPredicate("Custom_Messages","FILE_ID",fileId,4);
    }

    public static BeanPredicate fileIdGreaterThan(Long fileId){
        return new BeanPredicate("Custom_Messages","FILE_ID",fileId,5);
    }

    public static BeanPredicate fileIdIn(List<Long> fileId){
        return new BeanPredicate("Custom_Messages","FILE_ID",fileId,8);
    }

    public static BeanPredicate fileIdLessThanOrEqual(Long fileId){
        return new BeanPredicate("Custom_Messages","FILE_ID",fileId,6);
    }

    public static BeanPredicate fileIdLessThan(Long fileId){
        return new BeanPredicate("Custom_Messages","FILE_ID",fileId,7);
    }

    public static BeanPredicate fileIdNotEqual(Long fileId){
        return new BeanPredicate("Custom_Messages","FILE_ID",fileId,1);
    }

    public static BeanPredicate fileIdNotIn(List<Long> fileId){
        return new BeanPredicate("Custom_Messages","FILE_ID",fileId,9);
    }

    /**
     * APPLY_TO_ALL_REPORTS offers only equal, in, not equal and not in, the four cases evaluate
     * handles for this Boolean column.
     */
    public static BeanPredicate applyToAllReportsEqual(Boolean applyToAllReports){
        return new BeanPredicate("Custom_Messages","APPLY_TO_ALL_REPORTS",applyToAllReports,0);
    }

    public static BeanPredicate applyToAllReportsIn(List<Boolean> applyToAllReports){
        return new BeanPredicate("Custom_Messages","APPLY_TO_ALL_REPORTS",applyToAllReports,8);
    }

    public static BeanPredicate applyToAllReportsNotEqual(Boolean applyToAllReports){
        return new BeanPredicate("Custom_Messages","APPLY_TO_ALL_REPORTS",applyToAllReports,1);
    }

    public static BeanPredicate applyToAllReportsNotIn(List<Boolean> applyToAllReports){
        return new BeanPredicate("Custom_Messages","APPLY_TO_ALL_REPORTS",applyToAllReports,9);
    }

    /**
     * Timestamp factories include the ordering codes 4 to 7, which evaluate supports for both time
     * columns.
     */
    public static BeanPredicate createdTimeEqual(Timestamp createdTime){
        return new BeanPredicate("Custom_Messages","CREATED_TIME",createdTime,0);
    }

    public static BeanPredicate createdTimeGreaterThanOrEqual(Timestamp createdTime){
        return new BeanPredicate("Custom_Messages","CREATED_TIME",createdTime,4);
    }

    public static BeanPredicate createdTimeGreaterThan(Timestamp createdTime){
        return new BeanPredicate("Custom_Messages","CREATED_TIME",createdTime,5);
    }

    public static BeanPredicate createdTimeIn(List<Timestamp> createdTime){
        return new BeanPredicate("Custom_Messages","CREATED_TIME",createdTime,8);
    }

    public static BeanPredicate createdTimeLessThanOrEqual(Timestamp createdTime){
        return new BeanPredicate("Custom_Messages","CREATED_TIME",createdTime,6);
    }

    public static BeanPredicate createdTimeLessThan(Timestamp createdTime){
        return new BeanPredicate("Custom_Messages","CREATED_TIME",createdTime,7);
    }

    public static BeanPredicate createdTimeNotEqual(Timestamp createdTime){
        return new BeanPredicate("Custom_Messages","CREATED_TIME",createdTime,1);
    }

    public static BeanPredicate createdTimeNotIn(List<Timestamp> createdTime){
        return new BeanPredicate("Custom_Messages","CREATED_TIME",createdTime,9);
    }

    public static BeanPredicate modifiedTimeEqual(Timestamp modifiedTime){
        return new BeanPredicate("Custom_Messages","MODIFIED_TIME",modifiedTime,0);
    }

    public static BeanPredicate modifiedTimeGreaterThanOrEqual(Timestamp modifiedTime){
        return new BeanPredicate("Custom_Messages","MODIFIED_TIME",modifiedTime,4);
    }

    public static BeanPredicate modifiedTimeGreaterThan(Timestamp modifiedTime){
        return new BeanPredicate("Custom_Messages","MODIFIED_TIME",modifiedTime,5);
    }

    public static BeanPredicate modifiedTimeIn(List<Timestamp> modifiedTime){
        return new BeanPredicate("Custom_Messages","MODIFIED_TIME",modifiedTime,8);
    }

    public static BeanPredicate modifiedTimeLessThanOrEqual(Timestamp modifiedTime){
        return new BeanPredicate("Custom_Messages","MODIFIED_TIME",modifiedTime,6);
    }

    public static BeanPredicate modifiedTimeLessThan(Timestamp modifiedTime){
        return new BeanPredicate("Custom_Messages","MODIFIED_TIME",modifiedTime,7);
    }

    public static BeanPredicate modifiedTimeNotEqual(Timestamp modifiedTime){
        return new BeanPredicate("Custom_Messages","MODIFIED_TIME",modifiedTime,1);
    }

    public static BeanPredicate modifiedTimeNotIn(List<Timestamp> modifiedTime){
        return new BeanPredicate("Custom_Messages","MODIFIED_TIME",modifiedTime,9);
    }

    /**
     * Filters Custom_Messages on FORM_ID; updateRelations instead uses Form's own formIdEqual to
     * search Form entities.
     */
    public static BeanPredicate formIdEqual(Long formId){
        return new BeanPredicate("Custom_Messages","FORM_ID",formId,0);
    }

    public static BeanPredicate formIdGreaterThanOrEqual(Long formId){
        return new BeanPredicate("Custom_Messages","FORM_ID",formId,4);
    }

    public static BeanPredicate formIdGreaterThan(Long formId){
        return new BeanPredicate("Custom_Messages","FORM_ID",formId,5);
    }

    public static BeanPredicate formIdIn(List<Long> formId){
        return new BeanPredicate("Custom_Messages","FORM_ID",formId,8);
    }

    public static BeanPredicate formIdLessThanOrEqual(Long formId){
        return new BeanPredicate("Custom_Messages","FORM_ID",formId,6);
    }

    public static BeanPredicate formIdLessThan(Long formId){
        return new BeanPredicate("Custom_Messages","FORM_ID",formId,7);
    }

    public static BeanPredicate formIdNotEqual(Long formId){
        return new BeanPredicate("Custom_Messages","FORM_ID",formId,1);
    }

    public static BeanPredicate formIdNotIn(List<Long> formId){
        return new BeanPredicate("Custom_Messages","FORM_ID",formId,9);
    }

    /**
     * CREATED_BY and MODIFIED_BY factories filter on the stored user id values, not on the linked
     * MyUsers beans.
     */
    public static BeanPredicate createdByEqual(Long createdBy){
        return new BeanPredicate("Custom_Messages","CREATED_BY",createdBy,0);
    }

    public static BeanPredicate createdByGreaterThanOrEqual(Long createdBy){
        return new BeanPredicate("Custom_Messages","CREATED_BY",createdBy,4);
    }

    public static BeanPredicate createdByGreaterThan(Long createdBy){
        return new BeanPredicate("Custom_Messages","CREATED_BY",createdBy,5);
    }

    public static BeanPredicate createdByIn(List<Long> createdBy){
        return new BeanPredicate("Custom_Messages","CREATED_BY",createdBy,8);
    }

    public static BeanPredicate createdByLessThanOrEqual(Long createdBy){
        return new BeanPredicate("Custom_Messages","CREATED_BY",createdBy,6);
    }

    public static BeanPredicate createdByLessThan(Long createdBy){
        return new BeanPredicate("Custom_Messages","CREATED_BY",createdBy,7);
    }

    public static BeanPredicate createdByNotEqual(Long createdBy){
        return new BeanPredicate("Custom_Messages","CREATED_BY",createdBy,1);
    }

    public static BeanPredicate createdByNotIn(List<Long> createdBy){
        return new BeanPredicate("Custom_Messages","CREATED_BY",createdBy,9);
    }

    public static BeanPredicate modifiedByEqual(Long modifiedBy){
        return new BeanPredicate("Custom_Messages","MODIFIED_BY",modifiedBy,0);
    }

    public static BeanPredicate modifiedByGreaterThanOrEqual(Long modifiedBy){
        return new BeanPredicate("Custom_Messages","MODIFIED_BY",modifiedBy,4);
    }

    public static BeanPredicate modifiedByGreaterThan(Long modifiedBy){
        return new BeanPredicate("Custom_Messages","MODIFIED_BY",modifiedBy,5);
    }

    public static BeanPredicate modifiedByIn(List<Long> modifiedBy){
        return new BeanPredicate("Custom_Messages","MODIFIED_BY",modifiedBy,8);
    }

    public static BeanPredicate modifiedByLessThanOrEqual(Long modifiedBy){
        return new BeanPredicate("Custom_Messages","MODIFIED_BY",modifiedBy,6);
    }

    public static BeanPredicate modifiedByLessThan(Long modifiedBy){
        return new BeanPredicate("Custom_Messages","MODIFIED_BY",modifiedBy,7);
    }

    public static BeanPredicate modifiedByNotEqual(Long modifiedBy){
        return new BeanPredicate("Custom_Messages","MODIFIED_BY",modifiedBy,1);
    }

    public static BeanPredicate modifiedByNotIn(List<Long> modifiedBy){
        return new BeanPredicate("Custom_Messages","MODIFIED_BY",modifiedBy,9);
    }

    /**
     * Numeric comparisons on the Long values of CREATED_DATETIME and MODIFIED_DATETIME.
     */
    public static BeanPredicate createdDatetimeEqual(Long createdDatetime){
        return new BeanPredicate("Custom_Messages","CREATED_DATETIME",createdDatetime,0);
    }

    public static BeanPredicate createdDatetimeGreaterThanOrEqual(Long createdDatetime){
        return new BeanPredicate("Custom_Messages","CREATED_DATETIME",createdDatetime,4);
    }

    public static BeanPredicate createdDatetimeGreaterThan(Long createdDatetime){
        return new BeanPredicate("Custom_Messages","CREATED_DATETIME",createdDatetime,5);
    }

    public static BeanPredicate createdDatetimeIn(List<Long> createdDatetime){
        return new BeanPredicate("Custom_Messages","CREATED_DATETIME",createdDatetime,8);
    }

    public static BeanPredicate createdDatetimeLessThanOrEqual(Long createdDatetime){
        return new BeanPredicate("Custom_Messages","CREATED_DATETIME",createdDatetime,6);
    }

    public static BeanPredicate createdDatetimeLessThan(Long createdDatetime){
        return new BeanPredicate("Custom_Messages","CREATED_DATETIME",createdDatetime,7);
    }

    public static BeanPredicate createdDatetimeNotEqual(Long createdDatetime){
        return new BeanPredicate("Custom_Messages","CREATED_DATETIME",createdDatetime,1);
    }

    public static BeanPredicate createdDatetimeNotIn(List<Long> createdDatetime){
        return new BeanPredicate("Custom_Messages","CREATED_DATETIME",createdDatetime,9);
    }

    public static BeanPredicate modifiedDatetimeEqual(Long modifiedDatetime){
        return new BeanPredicate("Custom_Messages","MODIFIED_DATETIME",modifiedDatetime,0);
    }

    public static BeanPredicate modifiedDatetimeGreaterThanOrEqual(Long modifiedDatetime){
        return new BeanPredicate("Custom_Messages","MODIFIED_DATETIME",modifiedDatetime,4);
    }

    public static BeanPredicate modifiedDatetimeGreaterThan(Long modifiedDatetime){
        return new BeanPredicate("Custom_Messages","MODIFIED_DATETIME",modifiedDatetime,5);
    }

    public static BeanPredicate modifiedDatetimeIn(List<Long> modifiedDatetime){
        return new BeanPredicate("Custom_Messages","MODIFIED_DATETIME",modifiedDatetime,8);
    }

    public static BeanPredicate modifiedDatetimeLessThanOrEqual(Long modifiedDatetime){
        return new BeanPredicate("Custom_Messages","MODIFIED_DATETIME",modifiedDatetime,6);
    }

    public static BeanPredicate modifiedDatetimeLessThan(Long modifiedDatetime){
        return new BeanPredicate("Custom_Messages","MODIFIED_DATETIME",modifiedDatetime,7);
    }

    public static BeanPredicate modifiedDatetimeNotEqual(Long modifiedDatetime){
        return new BeanPredicate("Custom_Messages","MODIFIED_DATETIME",modifiedDatetime,1);
    }

    public static BeanPredicate modifiedDatetimeNotIn(List<Long> modifiedDatetime){
        return new BeanPredicate("Custom_Messages","MODIFIED_DATETIME",modifiedDatetime,9);
    }

    /**
     * The text codes 10 to 13 exist only for LINK_NAME; 12 is contains and 13 is does not contain.
     */
    public static BeanPredicate linkNameContains(String linkName){
        return new BeanPredicate("Custom_Messages","LINK_NAME",linkName,12);
    }

    public static BeanPredicate linkNameEndsWith(String linkName){
        return new BeanPredicate("Custom_Messages","LINK_NAME",linkName,11);
    }

    public static BeanPredicate linkNameNotContains(String linkName){
        return new BeanPredicate("Custom_Messages","LINK_NAME",linkName,13);
    }

    /**
     * Code 10, matched to startsWith in evaluate.
     */
    public static BeanPredicate linkNameStartsWith(String linkName){
        return new BeanPredicate("Custom_Messages","LINK_NAME",linkName,10);
    }

    public static BeanPredicate linkNameEqual(String linkName){
        return new BeanPredicate("Custom_Messages","LINK_NAME",linkName,0);
    }

    public static BeanPredicate linkNameIn(List<String> linkName){
        return new BeanPredicate("Custom_Messages","LINK_NAME",linkName,8);
    }

    public static BeanPredicate linkNameNotEqual(String linkName){
        return new BeanPredicate("Custom_Messages","LINK_NAME",linkName,1);
    }

    public static BeanPredicate linkNameNotIn(List<String> linkName){
        return new BeanPredicate("Custom_Messages","LINK_NAME",linkName,9);
    }

    /*Joins baseon columnname :  Form*/

    public static Join getFormIdJoin(int joinType){
        // Form is the base table and Custom_Messages the referencing table, joined on FORM_ID to
        // FORM_ID; joinType is passed to Join unchanged.
        String[] baseColumns = new String[]{"FORM_ID"};
        String[] refColumns = new String[]{"FORM_ID"};
        Join join = new Join("Form","Custom_Messages",baseColumns,refColumns,joinType);
        return join;
    }

    /**
     * Swaps the roles: Custom_Messages becomes the base table and Form the referencing table,
     * still on FORM_ID.
     */
    public static Join getReversedFormIdJoin(int joinType){
        String[] refColumns = new String[]{"FORM_ID"};
        String[] baseColumns = new String[]{"FORM_ID"};
        Join join = new Join("Custom_Messages","Form",baseColumns,refColumns,joinType);
        return join;
    }

    public static Join getFormIdJoin(int joinType, String baseTableAlias, String refTableAlias){
        String[] baseColumns = new String[]{"FORM_ID"};
        String[] refColumns = new String[]{"FORM_ID"};
        // A null or empty alias falls back to the plain table name, so passing "" behaves like
        // passing null.
        Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty() ? new Table("Form",baseTableAlias) : new Table("Form");
        Table refTable = refTableAlias != null && !refTableAlias.isEmpty() ? new Table("Custom_Messages",refTableAlias) : new Table("Custom_Messages");
        Join join = new Join(baseTable,refTable,baseColumns,refColumns,joinType);
        return join;
    }

    public static Join getReversedFormIdJoin(int joinType, String baseTableAlias, String refTableAlias){
        String[] refColumns = new String[]{"FORM_ID"};
        String[] baseColumns = new String[]{"FORM_ID"};
        // In the reversed variant refTableAlias names the Form table and baseTableAlias the
        // Custom_Messages table, the opposite of the alias roles in getFormIdJoin.
        Table refTable = refTableAlias != null && !refTableAlias.isEmpty() ? new Table("Form",refTableAlias) : new Table("Form");
        Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty() ? new Table("Custom_Messages",baseTableAlias) : new Table("Custom_Messages");
        Join join = new Join(baseTable,refTable,baseColumns,refColumns,joinType);
        return join;
    }

    /*Joins baseon columnname :  CreatedBy*/

    public static Join getCreatedByJoin(int joinType){
        // MyUsers.USER_ID is the base column and Custom_Messages.CREATED_BY the referencing
        // column, the pairing updateRelations also uses for createdBy.
        String[] baseColumns = new String[]{"USER_ID"};
        String[] refColumns = new String[]{"CREATED_BY"};
        Join join = new Join("MyUsers","Custom_Messages",baseColumns,refColumns,joinType);
        return join;
    }

    /**
     * Swaps the roles so Custom_Messages.CREATED_BY is the base column and MyUsers.USER_ID the
     * referenced one.
     */
    public static Join getReversedCreatedByJoin(int joinType){
        String[] refColumns = new String[]{"USER_ID"};
        String[] baseColumns = new String[]{"CREATED_BY"};
        Join join = new Join("Custom_Messages","MyUsers",baseColumns,refColumns,joinType);
        return join;
    }

    public static Join getCreatedByJoin(int joinType, String baseTableAlias, String refTableAlias){
        String[] baseColumns = new String[]{"USER_ID"};
        String[] refColumns = new String[]{"CREATED_BY"};
        // Null or empty aliases fall back to the plain table names.
        Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty() ? new Table("MyUsers",baseTableAlias) : new Table("MyUsers");
        Table refTable = refTableAlias != null && !refTableAlias.isEmpty() ? new Table("Custom_Messages",refTableAlias) : new Table("Custom_Messages");
        Join join = new Join(baseTable,refTable,baseColumns,refColumns,joinType);
        return join;
    }

    public static Join getReversedCreatedByJoin(int joinType, String baseTableAlias, String refTableAlias){
        String[] refColumns = new String[]{"USER_ID"};
        String[] baseColumns = new String[]{"CREATED_BY"};
        // refTableAlias names MyUsers and baseTableAlias names Custom_Messages in this reversed
        // form.
        Table refTable = refTableAlias != null && !refTableAlias.isEmpty() ? new Table("MyUsers",refTableAlias) : new Table("MyUsers");
        Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty() ? new Table("Custom_Messages",baseTableAlias) : new Table("Custom_Messages");
        Join join = new Join(baseTable,refTable,baseColumns,refColumns,joinType);
        return join;
    }

    /*Joins baseon columnname :  ModifiedBy*/

    public static Join getModifiedByJoin(int joinType){
        // Same shape as the CREATED_BY join but on MODIFIED_BY; a query that uses both joins
        // refers to MyUsers twice, so the alias overloads are needed to tell the two copies apart.
        String[] baseColumns = new String[]{"USER_ID"};
        String[] refColumns = new String[]{"MODIFIED_BY"};
        Join join = new Join("MyUsers","Custom_Messages",baseColumns,refColumns,joinType);
        return join;
    }

    /**
     * Swaps the roles so Custom_Messages.MODIFIED_BY is the base column.
     */
    public static Join getReversedModifiedByJoin(int joinType){
        String[] refColumns = new String[]{"USER_ID"};
        String[] baseColumns = new String[]{"MODIFIED_BY"};
        Join join = new Join("Custom_Messages","MyUsers",baseColumns,refColumns,joinType);
        return join;
    }

    public static Join getModifiedByJoin(int joinType, String baseTableAlias, String refTableAlias){
        String[] baseColumns = new String[]{"USER_ID"};
        String[] refColumns = new String[]{"MODIFIED_BY"};
        // Null or empty aliases fall back to the plain table names.
        Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty() ? new Table("MyUsers",baseTableAlias) : new Table("MyUsers");
        Table refTable = refTableAlias != null && !refTableAlias.isEmpty() ? new Table("Custom_Messages",refTableAlias) : new Table("Custom_Messages");
        Join join = new Join(baseTable,refTable,baseColumns,refColumns,joinType);
        return join;
    }

    public static Join getReversedModifiedByJoin(int joinType, String baseTableAlias, String refTableAlias){
        String[] refColumns = new String[]{"USER_ID"};
        String[] baseColumns = new String[]{"MODIFIED_BY"};
        // refTableAlias names MyUsers and baseTableAlias names Custom_Messages in this reversed
        // form.
        Table refTable = refTableAlias != null && !refTableAlias.isEmpty() ? new Table("MyUsers",refTableAlias) : new Table("MyUsers");
        Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty() ? new Table("Custom_Messages",baseTableAlias) : new Table("Custom_Messages");
        Join join = new Join(baseTable,refTable,baseColumns,refColumns,joinType);
        return join;
    }

}
