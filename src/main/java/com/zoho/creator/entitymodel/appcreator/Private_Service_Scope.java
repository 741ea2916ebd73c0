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
 * Bean for one row of Private_Service_Scope, with SCOPE_ID as its only primary key column and
 * VERSION_ID referring to Private_Service_Version. Equality, hashing and the entity key all rest
 * on scopeId alone. serialVersionUID is still checked when a stream is read, even though
 * writeExternal decides the layout, so changing it makes older streams unreadable.
 */
public class Private_Service_Scope implements com.zoho.creator.entitymodel.Entity, Externalizable
{
    // for implementing Serializable
    static final long serialVersionUID = -1559775430L;
    



    /**
     * -1 is the value before the hash is first computed; see hashCode.
     */
    private int hashCode=-1;
    
    /**
     * Not written by writeExternal, so a deserialized entity has no dataset until setParentDataSet
     * is called. updateRelations needs it.
     */
    private EntityDataSet parentDataSet;

    public Private_Service_Scope()
    {
        // Externalizable deserialization builds instances through this public no-arg constructor
        // before readExternal fills the fields.
        this.hashCode = -1;
    }
    
    public Private_Service_Scope(EntityDataSet parentDataSet)
    {
        this.parentDataSet = parentDataSet;
        this.hashCode = -1;
    }
    
    /**
     * Copies only the four column values. versionIdBean is not carried over, and the hash cache
     * starts again at -1.
     */
    public Private_Service_Scope(EntityDataSet parentDataSet, Private_Service_Scope entity)
    {
        this.parentDataSet = parentDataSet;
        this.hashCode = -1;
        scopeId = entity.getScopeId();
        versionId = entity.getVersionId();
        scopeDisplayName = entity.getScopeDisplayName();
        scopeValue = entity.getScopeValue();
        
    }

    public static class PrivateServiceScopeEntityKey implements EntityKey
    {
        private final long scopeId;
        
        private final int hashCode;
        
        /**
         * The key holds a primitive long, so building it from a null Long fails with a
         * NullPointerException during unboxing. The hash is fixed at construction because the id
         * is final; for id 5 it is 5.
         */
        public PrivateServiceScopeEntityKey(long scopeId){
            this.scopeId = scopeId;
            hashCode = Long.hashCode(scopeId);
        }
        @Override
        public boolean equals(Object passedObject) {
            if (this == passedObject) {
                return true;
            }
            // This uses getClass rather than instanceof, so a subclass key never equals this one
            // even when the id matches.
            if (passedObject == null || getClass() != passedObject.getClass()) {
                return false;
            }
            Private_Service_Scope.PrivateServiceScopeEntityKey passedEntityKey = (Private_Service_Scope.PrivateServiceScopeEntityKey)passedObject;
            if(this.scopeId != passedEntityKey.scopeId) {
                return false;
            } 
            return true;
        }
        
        @Override
        public int hashCode() {
            return hashCode;
        }
        
        @Override
        public String toString(){
            StringBuilder sb=new StringBuilder();
            sb.append("[");
            sb.append(scopeId);
            sb.append("]");
            return sb.toString();
        }
    }
    
    /**
     * To get a copy of this entity bound to the given dataset
     */
    @Override
    public com.zoho.creator.entitymodel.Entity getCopy(com.zoho.creator.entitymodel.EntityDataSet parentDataSet){
        // The copy has no versionIdBean until updateRelations runs against the new dataset.
        return new Private_Service_Scope(parentDataSet, this);
    }

    /**
     * Returns the table name of this Bean in the database
     * @return String
     */
    @Override
    public String getTableNameInDataBase()
    {
        return "Private_Service_Scope";
    }
    
    /**
     * Get the entitydataset containing this entity
     */
    @Override
    public EntityDataSet getParentDataSet() {
        return parentDataSet;
    }
    
    /**
     * Set the entitydataset to this entity
     */
    @Override
    public void setParentDataSet(EntityDataSet parentDataSet) {
        this.parentDataSet=parentDataSet;
    }

    /**
     * To get the primarykey of the entity
     * @return EntityKey
     */
    @Override
    public EntityKey getPrimaryKey()
    {
        // scopeId is unboxed here, so it must be set first; a null scopeId throws
        // NullPointerException.
        return new Private_Service_Scope.PrivateServiceScopeEntityKey(scopeId);
        
    }

    /**
     * Returns the primary key column attributes derived from the Bean
     * @return Row
     */
    @Override
    public Row getRowWithPK()
    {
        Row row = new Row("Private_Service_Scope");
        row.set("SCOPE_ID",scopeId);
        return row;
    }
    
    /**
     * To get the Criteria for the primary key column attributes derived from the Bean
     * @return Criteria
     */
    @Override
    public Criteria getPrimaryKeyCriteria(){
        // Operator 0 is the same equal code that scopeIdEqual uses. A null scopeId goes into the
        // criteria unchanged.
        Criteria pkCriteria=null;
            
            Column SCOPE_IDColumn = new Column("Private_Service_Scope", "SCOPE_ID");
            pkCriteria = new Criteria(SCOPE_IDColumn, scopeId, 0);
            return pkCriteria;
    }

    private static String[] pkColumns = {"SCOPE_ID"};

    private Long scopeId;

    private Long versionId;

    private String scopeDisplayName;

    private String scopeValue;

    /**
     * Set only by updateRelations or setVersionIdBean. It is left out of equals, hashCode,
     * toString, get and serialization.
     */
    private Private_Service_Version versionIdBean ;

    
    /**
     * Returns the primary key columns of this Bean
     * @return String[]
     */
    public static String[] getPKColumnDetails()
    {
        // Returns the shared static array itself. Changing an element changes what isPrimaryKey
        // accepts for every caller.
        return pkColumns;
    }
    
    /**
     * Returns true if all the given <code>columns</code> are pk columns of this Bean.
     * @return boolean
     */
    public static boolean isPrimaryKey(String... columns){
        // An empty argument list returns true. Matching is case-sensitive.
        for (int i=0;i<columns.length;i++) {
            if (!ArrayUtils.contains(pkColumns,columns[i])) {
                return false;
            }
        }
        return true;
    }

    /**
     * Bean objects may be treated like a field-value map using the <code>get(String columnName)</code> method 
     * Returns the value of the field corresponding to the column 
     */
    @Override
    public Object get(String columnName)
    {
        Object returnObject = null;
        
        // Column names are matched case-sensitively. An unknown name returns null, which cannot be
        // told apart from a column whose value is null.
        if("SCOPE_ID".equals(columnName))
        {
            returnObject = getScopeId();
        }
        else if("VERSION_ID".equals(columnName))
        {
            returnObject = getVersionId();
        }
        else if("SCOPE_DISPLAY_NAME".equals(columnName))
        {
            returnObject = getScopeDisplayName();
        }
        else if("SCOPE_VALUE".equals(columnName))
        {
            returnObject = getScopeValue();
        }
        else
        {
            returnObject = null;
        }
        
        
        return returnObject;
    }
    
	public void setScopeId(Long scopeId)
    {
        this.scopeId = scopeId;
    }
    
    /**
    Returns the value of the Field Column - SCOPE_ID
    @return Long 
    */
    public Long getScopeId()
    {
        return this.scopeId;
    }
    
	public void setVersionId(Long versionId)
    {
        this.versionId = versionId;
    }
    
    /**
    Returns the value of the Field Column - VERSION_ID
    @return Long 
    */
    public Long getVersionId()
    {
        return this.versionId;
    }
    
	public void setScopeDisplayName(String scopeDisplayName)
    {
        this.scopeDisplayName = scopeDisplayName;
    }
    
    /**
    Returns the value of the Field Column - SCOPE_DISPLAY_NAME
    @return String 
    */
    public String getScopeDisplayName()
    {
        return this.scopeDisplayName;
    }
    
	public void setScopeValue(String scopeValue)
    {
        this.scopeValue = scopeValue;
    }
    
    /**
    Returns the value of the Field Column - SCOPE_VALUE
    @return String 
    */
    public String getScopeValue()
    {
        return this.scopeValue;
    }

    public void setVersionIdBean(Private_Service_Version versionId)
    {
        this.versionIdBean = versionId;
    }
    
    public Private_Service_Version getVersionIdBean()
    {
        return this.versionIdBean;
    }
    
    /**
     * Returns a Predicate with the pk fields of this Bean.
     * @return Predicate
     */
    public static org.apache.commons.collections.Predicate getPKPredicate(Long scopeId) {
        // allPredicate over a one-element array matches exactly when scopeIdEqual does.
        Predicate scopeIdEqualCriteria = scopeIdEqual(scopeId);
        org.apache.commons.collections.Predicate predicate = PredicateUtils.allPredicate( new Predicate[] { scopeIdEqualCriteria} );
        return predicate;
    }
    /**
     * Updates this Bean with the values present in the Row object.
     * 
     * @param   row   Row - Row object containing the database records
     * @throws  IllegalArgumentException if Row is not of the type of specific Bean object
     */
    @Override
    public void update(Row row) throws DataAccessException, IllegalArgumentException
    {
        // A null row leaves the bean unchanged. Otherwise all four columns are copied, so a null
        // in the row clears the field. A column holding another type fails its cast with
        // ClassCastException.
        if (row!=null) {
            if(!row.getOriginalTableName().equals(this.getTableNameInDataBase())){
                throw new IllegalArgumentException("Tablenames do not match");
            }
            setScopeId((Long)row.get("SCOPE_ID"));
            setVersionId((Long)row.get("VERSION_ID"));
            setScopeDisplayName((String)row.get("SCOPE_DISPLAY_NAME"));
            setScopeValue((String)row.get("SCOPE_VALUE"));
            
        }
    }
    
    /**
     * Updates this bean with the values present in the EntityRow object.
     * @throws SQLException 
     */
    @Override
    public void update(EntityRow row) throws SQLException{
        // Values are read by position: 0 SCOPE_ID, 1 VERSION_ID, 2 SCOPE_DISPLAY_NAME, 3
        // SCOPE_VALUE. A full row overwrites all four fields, nulls included. A partial row
        // overwrites only the columns it holds and leaves the other fields as they were. A null
        // row is ignored.
        if (row!=null) {
            if(!row.getTableName().equals(this.getTableNameInDataBase())){
                throw new IllegalArgumentException("Table names do not match");
            }
            if(row.allColumnValuesPresent()){
                setScopeId((Long)row.get(0));
                setVersionId((Long)row.get(1));
                setScopeDisplayName((String)row.get(2));
                setScopeValue((String)row.get(3));
            }
            else{
                if(row.isColumnValuePresent(0)){
                    setScopeId((Long)row.get(0));
                }
                if(row.isColumnValuePresent(1)){
                    setVersionId((Long)row.get(1));
                }
                if(row.isColumnValuePresent(2)){
                    setScopeDisplayName((String)row.get(2));
                }
                if(row.isColumnValuePresent(3)){
                    setScopeValue((String)row.get(3));
                }
            }
            
        }
    }
    
    
    /**
     * To update the foreignkey Bean references of the entity from the datasets in the EntityDataSet
     */
    @Override
    public void updateRelations(){
        // parentDataSet must be set whenever versionId is not null. If Private_Service_Version has
        // VERSION_ID as its primary key, the lookup goes by key; otherwise it goes by predicate.
        // If nothing is found, versionIdBean and the relation index are left untouched, so any
        // earlier link stays.
        Private_Service_Version privateServiceScopeFkEntity=null;
        if(this.versionId!=null){

            if(Private_Service_Version.isPrimaryKey("VERSION_ID")){
                Private_Service_Version.PrivateServiceVersionEntityKey key=new Private_Service_Version.PrivateServiceVersionEntityKey(this.versionId);
                privateServiceScopeFkEntity=(Private_Service_Version)parentDataSet.getEntity("Private_Service_Version",key);
            }
            else{
                BeanPredicate privateServiceScopeFkPredicate = Private_Service_Version.versionIdEqual(this.versionId);
                privateServiceScopeFkEntity=(Private_Service_Version)parentDataSet.getEntity(privateServiceScopeFkPredicate);
            }
        }
        if(privateServiceScopeFkEntity!=null){
            setVersionIdBean(privateServiceScopeFkEntity);
            // Registers the link with the dataset under the VERSION_ID column, in addition to
            // setting it on this bean.
            parentDataSet.updateRelationIndex(privateServiceScopeFkEntity,this,"VERSION_ID");
        }
    }
    
    /**
     * To evaluate the values of the column in the parameter with the values in the bean field according
     * to the operator
     * @param String columnName
     * @param Object value
     * @param int operator
     * @return boolean
     */
    @Override
    public boolean evaluate(String columnName, Object value, int operator)
    {
        // operator codes: 0 equal, 1 not equal, 4-7 comparisons, 8/9 in/not in, 10-13 string matching
        if("SCOPE_ID".equals(columnName))
        {
            // No column handles codes 2 and 3, and the Long columns also have no case for 10 to
            // 13. Those codes, like an unknown column name, end in false. The comparison and
            // matching codes cast value to Long or String, and 8 and 9 cast it to Collection, so a
            // value of another type throws ClassCastException instead of returning false.
            switch(operator)
            {
                case 0 : return BeanPredicateUtil.equal(getScopeId(), value); 

                case 1 : return BeanPredicateUtil.notEqual(getScopeId(), value); 

                case 4 : return BeanPredicateUtil.greaterThanOrEqual(getScopeId(), (Long) value); 

                case 5 : return BeanPredicateUtil.greaterThan(getScopeId(), (Long) value); 

                case 6 : return BeanPredicateUtil.lessThanOrEqual(getScopeId(), (Long) value); 

                case 7 : return BeanPredicateUtil.lessThan(getScopeId(), (Long) value); 

                case 8 : return BeanPredicateUtil.in(getScopeId(), (Collection) value); 

                case 9 : return BeanPredicateUtil.notIn(getScopeId(), (Collection) value); 

            }
        }
        else if("VERSION_ID".equals(columnName))
        {
            switch(operator)
            {
                case 0 : return BeanPredicateUtil.equal(getVersionId(), value); 

                case 1 : return BeanPredicateUtil.notEqual(getVersionId(), value); 

                case 4 : return BeanPredicateUtil.greaterThanOrEqual(getVersionId(), (Long) value); 

                case 5 : return BeanPredicateUtil.greaterThan(getVersionId(), (Long) value); 

                case 6 : return BeanPredicateUtil.lessThanOrEqual(getVersionId(), (Long) value); 

                case 7 : return BeanPredicateUtil.lessThan(getVersionId(), (Long) value); 

                case 8 : return BeanPredicateUtil.in(getVersionId(), (Collection) value); 

                case 9 : return BeanPredicateUtil.notIn(getVersionId(), (Collection) value); 

            }
        }
        else if("SCOPE_DISPLAY_NAME".equals(columnName))
        {
            switch(operator)
            {
                case 0 : return BeanPredicateUtil.equal(getScopeDisplayName(), value); 

                case 1 : return BeanPredicateUtil.notEqual(getScopeDisplayName(), value); 

                case 4 : return BeanPredicateUtil.greaterThanOrEqual(getScopeDisplayName(), (String) value); 

                case 5 : return BeanPredicateUtil.greaterThan(getScopeDisplayName(), (String) value); 

                case 6 : return BeanPredicateUtil.lessThanOrEqual(getScopeDisplayName(), (String) value); 

                case 7 : return BeanPredicateUtil.lessThan(getScopeDisplayName(), (String) value); 

                case 8 : return BeanPredicateUtil.in(getScopeDisplayName(), (Collection) value); 

                case 9 : return BeanPredicateUtil.notIn(getScopeDisplayName(), (Collection) value); 

                case 10 : return BeanPredicateUtil.startsWith(getScopeDisplayName(), (String) value); 

                case 11 : return BeanPredicateUtil.endsWith(getScopeDisplayName(), (String) value); 

                case 12 : return BeanPredicateUtil.contains(getScopeDisplayName(), (String) value); 

                case 13 : return BeanPredicateUtil.notContains(getScopeDisplayName(), (String) value); 

            }
        }
        else if("SCOPE_VALUE".equals(columnName))
        {
            switch(operator)
            {
                case 0 : return BeanPredicateUtil.equal(getScopeValue(), value); 

                case 1 : return BeanPredicateUtil.notEqual(getScopeValue(), value); 

                case 4 : return BeanPredicateUtil.greaterThanOrEqual(getScopeValue(), (String) value); 

                case 5 : return BeanPredicateUtil.greaterThan(getScopeValue(), (String) value); 

                case 6 : return BeanPredicateUtil.lessThanOrEqual(getScopeValue(), (String) value); 

                case 7 : return BeanPredicateUtil.lessThan(getScopeValue(), (String) value); 

                case 8 : return BeanPredicateUtil.in(getScopeValue(), (Collection) value); 

                case 9 : return BeanPredicateUtil.notIn(getScopeValue(), (Collection) value); 

                case 10 : return BeanPredicateUtil.startsWith(getScopeValue(), (String) value); 

                case 11 : return BeanPredicateUtil.endsWith(getScopeValue(), (String) value); 

                case 12 : return BeanPredicateUtil.contains(getScopeValue(), (String) value); 

                case 13 : return BeanPredicateUtil.notContains(getScopeValue(), (String) value); 

            }
        }
        // Reached for an unknown column, or for a code the column's switch has no case for.
        return false;
    }

    /**
     *   To check whether the object is equal to another
     * @param Object passedObject
     * @return boolean
     */
    @Override
    public boolean equals(Object passedObject)
    {
        // Entities are equal only by scopeId. VERSION_ID, the two name fields and versionIdBean
        // take no part. Two entities whose scopeId is null count as equal. The instanceof test
        // admits subclasses, unlike the getClass test in the key class.
        if(passedObject==null) 
        {
            return false;
        }
        if(this==passedObject)
        {
            return true;
        }
        if(!(passedObject instanceof Private_Service_Scope))
        {
            return false;
        }
        Private_Service_Scope passedPrivate_Service_Scope = (Private_Service_Scope) passedObject;
        
        
        
        boolean isPassedScopeIdNull = passedPrivate_Service_Scope.getScopeId() == null;
        boolean isThisScopeIdNull = this.scopeId == null;
        if(!isPassedScopeIdNull && !isThisScopeIdNull)
        {
            if(!passedPrivate_Service_Scope.getScopeId().equals(this.scopeId))
            {
                return false;
            }
                
        }
        else if(isPassedScopeIdNull != isThisScopeIdNull)
        {
            return false;
        }
        
        
        return true;
    }

    /**
     * To get the hascode for the current object
     * @return int
     */
    @Override
    public int hashCode()
    {
        // The result is -1 plus the hash of scopeId. scopeId 5 gives 4, scopeId 1 gives 0, and
        // scopeId 0 gives -1 again, so that value is recomputed on every call with the same
        // result. A null scopeId yields -1, which agrees with equals treating two null ids as
        // equal.
        if((this.hashCode == -1) && (scopeId != null))
        {
            this.hashCode = this.hashCode + scopeId.hashCode();
        }
        return this.hashCode;
    }

    /**
     * Returns the String representation of this class object
     * @return String
     */
    @Override
    public String toString()
    {
        // Output looks like
        // Private_Service_Scope={SCOPE_ID=5,VERSION_ID=null,SCOPE_DISPLAY_NAME=null,SCOPE_VALUE=null}.
        // Null fields print as the word null, and versionIdBean is not shown.
        String equal = "=";
        String comma = ",";

        StringBuilder sb = new StringBuilder();
        String tableName = this.getTableNameInDataBase();
        sb.append(tableName);
        sb.append(equal);
        sb.append("{");
        sb.append("SCOPE_ID");
        sb.append(equal);
        sb.append(this.getScopeId());
        sb.append(comma);
        sb.append("VERSION_ID");
        sb.append(equal);
        sb.append(this.getVersionId());
        sb.append(comma);
        sb.append("SCOPE_DISPLAY_NAME");
        sb.append(equal);
        sb.append(this.getScopeDisplayName());
        sb.append(comma);
        sb.append("SCOPE_VALUE");
        sb.append(equal);
        sb.append(this.getScopeValue());
        sb.append("}");

        return sb.toString();
    }

    /**
     * Each field is written as a marker byte and then its value. 'p' means null with nothing after
     * it, and 's' means the value follows. The field order is SCOPE_ID, VERSION_ID,
     * SCOPE_DISPLAY_NAME, SCOPE_VALUE, and it must match readExternal, or every later field is
     * read from the wrong bytes. parentDataSet, versionIdBean and the cached hash are not written.
     * Example: scopeId 5 with the rest null gives 's', eight bytes holding 5, then 'p', 'p', 'p',
     * which is 12 bytes in all.
     */
    @Override
    public void writeExternal(ObjectOutput out) throws IOException {
        if(scopeId == null){
            out.writeByte((byte)'p');
        }
        else{
            out.writeByte((byte)'s');
            out.writeLong(scopeId);
        }
        if(versionId == null){
            out.writeByte((byte)'p');
        }
        else{
            out.writeByte((byte)'s');
            out.writeLong(versionId);
        }
        if(scopeDisplayName == null){
            out.writeByte((byte)'p');
        }
        else{
            out.writeByte((byte)'s');
            // writeUTF puts a two-byte length before the modified UTF-8 bytes. A string whose
            // encoded form is longer than 65535 bytes makes it throw UTFDataFormatException.
            out.writeUTF(scopeDisplayName);
        }
        if(scopeValue == null){
            out.writeByte((byte)'p');
        }
        else{
            out.writeByte((byte)'s');
            out.writeUTF(scopeValue);
        }
    }
    /**
     * Reads in the order writeExternal wrote. Any marker other than 'p' is taken to mean a value
     * follows. A field marked 'p' is left untouched, so it stays null on the fresh instance from
     * the no-arg constructor, and the hash cache stays at -1.
     */
    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
        if(in.readByte()!='p'){
            scopeId = in.readLong();
        }
        if(in.readByte()!='p'){
            versionId = in.readLong();
        }
        if(in.readByte()!='p'){
            scopeDisplayName = in.readUTF();
        }
        if(in.readByte()!='p'){
            scopeValue = in.readUTF();
        }
    }
    

    /**
     *To get the BeanPredicate for the field scopeId,using EQUAL operator
     * @param Long scopeIdValue
     * @return BeanPredicate
     */
    public static BeanPredicate scopeIdEqual(Long scopeIdValue)
    {
        // The last argument is the operator code that evaluate switches on: 0 equal, 1 not equal,
        // 4 greater or equal, 5 greater, 6 less or equal, 7 less, 8 in, 9 not in, 10 starts with,
        // 11 ends with, 12 contains, 13 not contains.
        return new BeanPredicate("Private_Service_Scope", "SCOPE_ID", scopeIdValue, 0);
    }


    /**
     *To get the BeanPredicate for the field scopeId,using GREATER_EQUAL operator
     * @param Long scopeIdValue
     * @return BeanPredicate
     */
    public static BeanPredicate scopeIdGreaterThanOrEqual(Long scopeIdValue)
    {
        return new BeanPredicate("Private_Service_Scope", "SCOPE_ID", scopeIdValue, 4);
    }


    /**
     *To get the BeanPredicate for the field scopeId,using GREATER_THAN operator
     * @param Long scopeIdValue
     * @return BeanPredicate
     */
    public static BeanPredicate scopeIdGreaterThan(Long scopeIdValue)
    {
        return new BeanPredicate("Private_Service_Scope", "SCOPE_ID", scopeIdValue, 5);
    }


    /**
     *To get the BeanPredicate for the field scopeId,using IN operator
     * @param List<Long> scopeIdValue
     * @return BeanPredicate
     */
    public static BeanPredicate scopeIdIn(List<Long> scopeIdValue)
    {
        return new BeanPredicate("Private_Service_Scope", "SCOPE_ID", scopeIdValue, 8);
    }


    /**
     *To get the BeanPredicate for the field scopeId,using LESS_EQUAL operator
     * @param Long scopeIdValue
     * @return BeanPredicate
     */
    public static BeanPredicate scopeIdLessThanOrEqual(Long scopeIdValue)
    {
        return new BeanPredicate("Private_Service_Scope", "SCOPE_ID", scopeIdValue, 6);
    }


    /**
     *To get the BeanPredicate for the field scopeId,using LESS_THAN operator
     * @param Long scopeIdValue
     * @return BeanPredicate
     */
    public static BeanPredicate scopeIdLessThan(Long scopeIdValue)
    {
        return new BeanPredicate("Private_Service_Scope", "SCOPE_ID", scopeIdValue, 7);
    }


    /**
     *To get the BeanPredicate for the field scopeId,using NOT_EQUAL operator
     * @param Long scopeIdValue
     * @return BeanPredicate
     */
    public static BeanPredicate scopeIdNotEqual(Long scopeIdValue)
    {
        return new BeanPredicate("Private_Service_Scope", "SCOPE_ID", scopeIdValue, 1);
    }


    /**
     *To get the BeanPredicate for the field scopeId,using NOT_IN operator
     * @param List<Long> scopeIdValue
     * @return BeanPredicate
     */
    public static BeanPredicate scopeIdNotIn(List<Long> scopeIdValue)
    {
        return new BeanPredicate("Private_Service_Scope", "SCOPE_ID", scopeIdValue, 9);
    }


    /**
     *To get the BeanPredicate for the field versionId,using EQUAL operator
     * @param Long versionIdValue
     * @return BeanPredicate
     */
    public static BeanPredicate versionIdEqual(Long versionIdValue)
    {
        return new BeanPredicate("Private_Service_Scope", "VERSION_ID", versionIdValue, 0);
    }


    /**
     *To get the BeanPredicate for the field versionId,using GREATER_EQUAL operator
     * @param Long versionIdValue
     * @return BeanPredicate
     */
    public static BeanPredicate versionIdGreaterThanOrEqual(Long versionIdValue)
    {
        return new BeanPredicate("Private_Service_Scope", "VERSION_ID", versionIdValue, 4);
    }


    /**
     *To get the BeanPredicate for the field versionId,using GREATER_THAN operator
     * @param Long versionIdValue
     * @return BeanPredicate
     */
    public static BeanPredicate versionIdGreaterThan(Long versionIdValue)
    {
        return new BeanPredicate("Private_Service_Scope", "VERSION_ID", versionIdValue, 5);
    }


    /**
     *To get the BeanPredicate for the field versionId,using IN operator
     * @param List<Long> versionIdValue
     * @return BeanPredicate
     */
    public static BeanPredicate versionIdIn(List<Long> versionIdValue)
    {
        return new BeanPredicate("Private_Service_Scope", "VERSION_ID", versionIdValue, 8);
    }


    /**
     *To get the BeanPredicate for the field versionId,using LESS_EQUAL operator
     * @param Long versionIdValue
     * @return BeanPredicate
     */
    public static BeanPredicate versionIdLessThanOrEqual(Long versionIdValue)
    {
        return new BeanPredicate("Private_Service_Scope", "VERSION_ID", versionIdValue, 6);
    }


    /**
     *To get the BeanPredicate for the field versionId,using LESS_THAN operator
     * @param Long versionIdValue
     * @return BeanPredicate
     */
    public static BeanPredicate versionIdLessThan(Long versionIdValue)
    {
        return new BeanPredicate("Private_Service_Scope", "VERSION_ID", versionIdValue, 7);
    }


    /**
     *To get the BeanPredicate for the field versionId,using NOT_EQUAL operator
     * @param Long versionIdValue
     * @return BeanPredicate
     */
    public static BeanPredicate versionIdNotEqual(Long versionIdValue)
    {
        return new BeanPredicate("Private_Service_Scope", "VERSION_ID", versionIdValue, 1);
    }


    /**
     *To get the BeanPredicate for the field versionId,using NOT_IN operator
     * @param List<Long> versionIdValue
     * @return BeanPredicate
     */
    public static BeanPredicate versionIdNotIn(List<Long> versionIdValue)
    {
        return new BeanPredicate("Private_Service_Scope", "VERSION_ID", versionIdValue, 9);
    }


    /**
     *To get the BeanPredicate for the field scopeDisplayName,using CONTAINS operator
     * @param String scopeDisplayNameValue
     * @return BeanPredicate
     */
    public static BeanPredicate scopeDisplayNameContains(String scopeDisplayNameValue)
    {
        return new BeanPredicate("Private_Service_Scope", "SCOPE_DISPLAY_NAME", scopeDisplayNameValue, 12);
    }


    /**
     *To get the BeanPredicate for the field scopeDisplayName,using ENDS_WITH operator
     * @param String scopeDisplayNameValue
     * @return BeanPredicate
     */
    public static BeanPredicate scopeDisplayNameEndsWith(String scopeDisplayNameValue)
    {
        return new BeanPredicate("Private_Service_Scope", "SCOPE_DISPLAY_NAME", scopeDisplayNameValue, 11);
    }


    /**
     *To get the BeanPredicate for the field scopeDisplayName,using NOT_CONTAINS operator
     * @param String scopeDisplayNameValue
     * @return BeanPredicate
     */
    public static BeanPredicate scopeDisplayNameNotContains(String scopeDisplayNameValue)
    {
        return new BeanPredicate("Private_Service_Scope", "SCOPE_DISPLAY_NAME", scopeDisplayNameValue, 13);
    }


    /**
     *To get the BeanPredicate for the field scopeDisplayName,using BEGINS_WITH operator
     * @param String scopeDisplayNameValue
     * @return BeanPredicate
     */
    public static BeanPredicate scopeDisplayNameStartsWith(String scopeDisplayNameValue)
    {
        return new BeanPredicate("Private_Service_Scope", "SCOPE_DISPLAY_NAME", scopeDisplayNameValue, 10);
    }


    /**
     *To get the BeanPredicate for the field scopeDisplayName,using EQUAL operator
     * @param String scopeDisplayNameValue
     * @return BeanPredicate
     */
    public static BeanPredicate scopeDisplayNameEqual(String scopeDisplayNameValue)
    {
        return new BeanPredicate("Private_Service_Scope", "SCOPE_DISPLAY_NAME", scopeDisplayNameValue, 0);
    }


    /**
     *To get the BeanPredicate for the field scopeDisplayName,using IN operator
     * @param List<String> scopeDisplayNameValue
     * @return BeanPredicate
     */
    public static BeanPredicate scopeDisplayNameIn(List<String> scopeDisplayNameValue)
    {
        return new BeanPredicate("Private_Service_Scope", "SCOPE_DISPLAY_NAME", scopeDisplayNameValue, 8);
    }


    /**
     *To get the BeanPredicate for the field scopeDisplayName,using NOT_EQUAL operator
     * @param String scopeDisplayNameValue
     * @return BeanPredicate
     */
    public static BeanPredicate scopeDisplayNameNotEqual(String scopeDisplayNameValue)
    {
        return new BeanPredicate("Private_Service_Scope", "SCOPE_DISPLAY_NAME", scopeDisplayNameValue, 1);
    }


    /**
     *To get the BeanPredicate for the field scopeDisplayName,using NOT_IN operator
     * @param List<String> scopeDisplayNameValue
     * @return BeanPredicate
     */
    public static BeanPredicate scopeDisplayNameNotIn(List<String> scopeDisplayNameValue)
    {
        return new BeanPredicate("Private_Service_Scope", "SCOPE_DISPLAY_NAME", scopeDisplayNameValue, 9);
    }


    /**
     *To get the BeanPredicate for the field scopeValue,using CONTAINS operator
     * @param String scopeValueValue
     * @return BeanPredicate
     */
    public static BeanPredicate scopeValueContains(String scopeValueValue)
    {
        return new BeanPredicate("Private_Service_Scope", "SCOPE_VALUE", scopeValueValue, 12);
    }


    /**
     *To get the BeanPredicate for the field scopeValue,using ENDS_WITH operator
     * @param String scopeValueValue
     * @return BeanPredicate
     */
    public static BeanPredicate scopeValueEndsWith(String scopeValueValue)
    {
        return new BeanPredicate("Private_Service_Scope", "SCOPE_VALUE", scopeValueValue, 11);
    }


    /**
     *To get the BeanPredicate for the field scopeValue,using NOT_CONTAINS operator
     * @param String scopeValueValue
     * @return BeanPredicate
     */
    public static BeanPredicate scopeValueNotContains(String scopeValueValue)
    {
        return new BeanPredicate("Private_Service_Scope", "SCOPE_VALUE", scopeValueValue, 13);
    }


    /**
     *To get the BeanPredicate for the field scopeValue,using BEGINS_WITH operator
     * @param String scopeValueValue
     * @return BeanPredicate
     */
    public static BeanPredicate scopeValueStartsWith(String scopeValueValue)
    {
        return new BeanPredicate("Private_Service_Scope", "SCOPE_VALUE", scopeValueValue, 10);
    }


    /**
     *To get the BeanPredicate for the field scopeValue,using EQUAL operator
     * @param String scopeValueValue
     * @return BeanPredicate
     */
    public static BeanPredicate scopeValueEqual(String scopeValueValue)
    {
        return new BeanPredicate("Private_Service_Scope", "SCOPE_VALUE", scopeValueValue, 0);
    }


    /**
     *To get the BeanPredicate for the field scopeValue,using IN operator
     * @param List<String> scopeValueValue
     * @return BeanPredicate
     */
    public static BeanPredicate scopeValueIn(List<String> scopeValueValue)
    {
        return new BeanPredicate("Private_Service_Scope", "SCOPE_VALUE", scopeValueValue, 8);
    }


    /**
     *To get the BeanPredicate for the field scopeValue,using NOT_EQUAL operator
     * @param String scopeValueValue
     * @return BeanPredicate
     */
    public static BeanPredicate scopeValueNotEqual(String scopeValueValue)
    {
        return new BeanPredicate("Private_Service_Scope", "SCOPE_VALUE", scopeValueValue, 1);
    }


    /**
     *To get the BeanPredicate for the field scopeValue,using NOT_IN operator
     * @param List<String> scopeValueValue
     * @return BeanPredicate
     */
    public static BeanPredicate scopeValueNotIn(List<String> scopeValueValue)
    {
        return new BeanPredicate("Private_Service_Scope", "SCOPE_VALUE", scopeValueValue, 9);
    }


    /**
     * To get the join object based on the foreignkey field versionId of this Bean
     * @param joinType required - int
     * @return Join
     */
    public static Join getVersionIdJoin(int joinType)
    {
        String[] baseCols = {"VERSION_ID"};
        String[] refCols = {"VERSION_ID"};
        // Private_Service_Version is the base table and this table the referenced one, joined on
        // VERSION_ID on both sides. The reversed form swaps the two tables.
        Join versionIdJoin = new Join("Private_Service_Version", "Private_Service_Scope", baseCols, refCols, joinType);
        return versionIdJoin;
    }


    /**
     * To get the join object based on the foreignkey field versionId of this Bean
     * @param joinType required - int
     * @return Join
     */
    public static Join getReversedVersionIdJoin(int joinType)
    {
        // Both column arrays hold VERSION_ID, so swapping their names has no effect. Only the
        // table order differs from getVersionIdJoin.
        String[] refCols = {"VERSION_ID"};
        String[] baseCols = {"VERSION_ID"};
        Join versionIdJoin = new Join("Private_Service_Scope", "Private_Service_Version", baseCols, refCols, joinType);
        return versionIdJoin;
    }


    /**
     * To get the join object based on the foreignkey field versionId of this Bean
     * @param joinType required - int
     * @param baseTAlias required - String
     * @param refTAlias required - String
     * @return Join
     */
    public static Join getVersionIdJoin(int joinType,String baseTAlias,String refTAlias)
    {

        String[] baseCols={"VERSION_ID"};
        String[] refCols = {"VERSION_ID"};
        Table baseTable;
        // A null or empty alias falls back to the plain table name.
        if(baseTAlias!=null && !baseTAlias.isEmpty()){
            baseTable=new Table("Private_Service_Version", baseTAlias);
        }
        else{
            baseTable=new Table("Private_Service_Version");
        }
        Table refTable;
        if(refTAlias!=null && !refTAlias.isEmpty()){
            refTable=new Table("Private_Service_Scope", refTAlias);
        }
        else{
             refTable=new Table("Private_Service_Scope");
        }
        Join versionIdJoin = new Join(baseTable, refTable ,baseCols, refCols, joinType);
        return versionIdJoin;
    }


    /**
     * To get the join object based on the foreignkey field versionId of this Bean
     * @param joinType required - int
     * @param baseTAlias required - String
     * @param referredTAlias required - String
     * @return Join
     */
    public static Join getReversedVersionIdJoin(int joinType,String baseTAlias,String referredTAlias)
    {

        String[] refCols={"VERSION_ID"};
        String[] baseCols = {"VERSION_ID"};
        Table referredTable;
        // A null or empty alias falls back to the plain table name. Here this table is the base
        // and Private_Service_Version the referred one.
        if(referredTAlias!=null && !referredTAlias.isEmpty()){
            referredTable=new Table("Private_Service_Version", referredTAlias);
        }
        else{
            referredTable=new Table("Private_Service_Version");
        }
        Table baseTable;
        if(baseTAlias!=null && !baseTAlias.isEmpty()){
            baseTable=new Table("Private_Service_Scope", baseTAlias);
        }
        else{
             baseTable=new Table("Private_Service_Scope");
        }
        Join versionIdJoin = new Join(baseTable, referredTable ,baseCols, refCols, joinType);
        return versionIdJoin;
    }
}
