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
import com.zoho.creator.entitymodel.EntityKey;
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
 * This class represents the row in the database table Prompt_Action. It contains methods for common operations.
 */
public class Prompt_Action implements Entity, Externalizable {
    /**
     * Version UID for serialization and de-serialization.
     */
    static final long serialVersionUID = -234932611L;
    /**
     * The parent instance of DataSet to which this entity belongs.
     */
    private EntityDataSet parentDataSet;
    /**
     * Cached hash code of this entity, computed lazily from the primary key on the first call to hashCode().
     */
    private int hashCode = -1;
    /**
     * This is null constructor.
     */
    public Prompt_Action(){
        this.hashCode = -1;
    }

    /**
     * This is constructor with parent dataset as parameter. It sets the parent dataset instance within this entity.
     * @param parentDataSet This is the dataset instance to which the entity is associated.
     */
    public Prompt_Action(EntityDataSet parentDataSet){
        this.parentDataSet = parentDataSet;
        this.hashCode = -1;
    }

    /**
     * This is a copy constructor which takes the source entity as parameter.
     * This copies the fields of the passed entity and sets the given parent dataset on the new entity.
     * @param entity This is the source entity.
     */
    public Prompt_Action(EntityDataSet parentDataSet, Prompt_Action entity){
        // The copy starts without a WebApplication bean; updateRelations rebuilds it against the
        // new parent dataset.
        this.parentDataSet = parentDataSet;
        this.hashCode = -1;
        actionId = entity.getActionId();
        applicationId = entity.getApplicationId();
        actionType = entity.getActionType();
    }

    /**
     * The copy belongs to the dataset passed in, not to this entity's parent.
     */
    public Entity getCopy(EntityDataSet parentDataSet){
        return new Prompt_Action(parentDataSet, this);
    }

    /**
     * This returns the table name in the database, to which this entity corresponds.
     * @return This returns the table name in the database, to which this entity corresponds.
     */
    public String getTableNameInDataBase(){
        return "Prompt_Action";
    }

    /**
     * This method retrieves the parent instance of the DataSet to which this entity belongs.
     * @return This method retrieves the parent instance of the DataSet to which this entity belongs.
     */
    public EntityDataSet getParentDataSet(){
        return parentDataSet;
    }
    /**
     * This method sets the parent instance of the DataSet to which this entity belongs.
     * @param parentDataSet This is the parent instance of the DataSet to which this entity belongs.
     */
    public void setParentDataSet(EntityDataSet parentDataSet){
        this.parentDataSet = parentDataSet;
    }
    /**
     * This method retrieves the primary key field(s) in the entity class.
     * @return This method retrieves the primary key field(s) in the entity class. In case of composite primary key the value is returned only as an instance of first field.
     */
    public EntityKey getPrimaryKey(){
        // The key wraps actionId alone, null included.
        Object pkValue = actionId;
        return new com.zoho.creator.entitymodel.EntityKey(pkValue);
    }
    /**
     * This method retrieves a Row instance for this entity containing the primary key column(s).
     * @return This method retrieves a Row instance for this entity containing the primary key column(s).
     */
    public Row getRowWithPK(){
        // The row carries only ACTION_ID; the other columns are left unset.
        Row row = new Row("Prompt_Action");
        row.set("ACTION_ID", actionId);
        return row;
    }
    /**
     * This method retrieves the primary key criteria generated for only this entity.
     * @return This method retrieves primary key criteria generated for only this entity.
     */
    public Criteria getPrimaryKeyCriteria(){
        Criteria pkCriteria = null;
        Column ACTION_IDColumn = new Column("Prompt_Action", "ACTION_ID");
        // Operator 0 is equality, the same code actionIdEqual uses; a null actionId goes into the
        // criteria unchanged.
        pkCriteria = new Criteria(ACTION_IDColumn, this.actionId, 0);
        return pkCriteria;
    }
    /**
     * This is the array of primary key column(s).
     */
    private static String[] pkColumns = {"ACTION_ID"};
    /**
     * This method retrieves the array of the column(s) in the primary key.
     * @return This method retrieves the array of the column(s) in the primary key.
     */
    public static String[] getPKColumnDetails(){
        // Returns the shared static array itself, so writing into it changes what isPrimaryKey
        // checks for every caller.
        return pkColumns;
    }
    /**
     * This method verifies that the column(s) passed are primary key fields.
     * @param arr This is the list of column names to be verified for primary key.
     * @return This method returns true in case every column passed as parameter is a primary key field. If not, then it returns false.
     */
    public static boolean isPrimaryKey(String ...arr){
        // An empty argument list returns true, since no name fails the check; a null element
        // returns false.
        for(int i = 0; i < arr.length; i++){
            if(!ArrayUtils.contains(pkColumns, arr[i])){
                return false;
            }
        }
        return true;
    }
    /**
     * This method retrieves the Field value in this entity corresponding to the column name passed as parameter in this method.
     * @param columnName This is the column name for which the value is to be retrieved.
     * @return This method retrieves the Field value in this entity corresponding to the column name passed as parameter in this method.
     */
    public Object get(String columnName){
        // An unknown column name returns null, the same result as a known column whose value is
        // null.
        if("ACTION_ID".equals(columnName))
        {
            return getActionId();
        }
        else if("APPLICATION_ID".equals(columnName))
        {
            return getApplicationId();
        }
        else if("ACTION_TYPE".equals(columnName))
        {
            return getActionType();
        }
        else
        {
            return null;
        }
    }
    /**
     * This is the field mapped to the column ACTION_ID. 
     */
    private Long actionId;
    /**
     * This is the field mapped to the column APPLICATION_ID. 
     */
    private Long applicationId;
    /**
     * This is the field mapped to the column ACTION_TYPE. 
     */
    private Integer actionType;
    /**
     * This is the instance of WebApplication mapped to this entity through the foreign key APPLICATION_ID. 
     */
    private WebApplication applicationIdBean;
    /**
     * This method sets the value to actionId field.
     * This is the setter method associated with the field actionId - ACTION_ID. 
     * @param actionId This is the value to which actionId is to be set.
     */
    public void setActionId(Long actionId){
        this.actionId = actionId;
    }
    /**
     * This method retrieves the actionId field.
     * This is the getter method associated with the field actionId - ACTION_ID. 
     * @return This method returns the value of actionId.
     */
    public Long getActionId(){
        return actionId;
    }
    /**
     * This method sets the value to applicationId field.
     * This is the setter method associated with the field applicationId - APPLICATION_ID. 
     * @param applicationId This is the value to which applicationId is to be set.
     */
    public void setApplicationId(Long applicationId){
        this.applicationId = applicationId;
    }
    /**
     * This method retrieves the applicationId field.
     * This is the getter method associated with the field applicationId - APPLICATION_ID. 
     * @return This method returns the value of applicationId.
     */
    public Long getApplicationId(){
        return applicationId;
    }
    /**
     * This method sets the value to actionType field.
     * This is the setter method associated with the field actionType - ACTION_TYPE. 
     * @param actionType This is the value to which actionType is to be set.
     */
    public void setActionType(Integer actionType){
        this.actionType = actionType;
    }
    /**
     * This method retrieves the actionType field.
     * This is the getter method associated with the field actionType - ACTION_TYPE. 
     * @return This method returns the value of actionType.
     */
    public Integer getActionType(){
        return actionType;
    }
    /**
     * This method sets the WebApplication instance mapped to this entity by the foreign key ApplicationId.
     * @param applicationIdBean This is the reference to the WebApplication bean which is to be associated with this entity.
     */
    public void setApplicationIdBean(WebApplication applicationIdBean){
        this.applicationIdBean = applicationIdBean;
    }
    /**
     * This method retrieves the WebApplication instance mapped to this entity by the foreign key ApplicationId.
     * @return The WebApplicationBean associated with this entity.
     */
    public WebApplication getApplicationIdBean(){
        return applicationIdBean;
    }
    /**
     * This method returns the predicate to retrieve the instance of this entity by primary key.
     * @param actionId This is the column value for the primary key field.
     * @return This method returns the predicates for the primary key field.
     */
    public static Predicate getPKPredicate(final Long actionId){
        // With a single key column the all-predicate wraps just one test, so it matches exactly
        // when actionIdEqual does.
        return PredicateUtils.allPredicate(new Predicate[]{actionIdEqual(actionId)});
        
    }
    /**
     * This method updates the values of the entity using the row instance passed.
     * @param row This is the Row instance to be used to update the entity.
     * @throws IllegalArgumentException This is thrown when the Table name in row is not the same as that of the entity.
     * @throws DataAccessException This is thrown when there is a problem in updating the fields
     * @see com.adventnet.persistence.DataAccessException
     */
    public void update(Row row) throws DataAccessException, IllegalArgumentException{
        // A null row leaves the entity unchanged. Otherwise all three columns are copied, so a
        // null value in the row clears the field. The casts throw ClassCastException if the row
        // holds a value of another type for a column.
        if(row == null){
            return;
        }
        if(!row.getOriginalTableName().equals(getTableNameInDataBase())){
            throw new IllegalArgumentException("Tablenames do not match");
        }
        //Update primary key values
        setActionId((Long)row.get("ACTION_ID"));
        //Update non key values
        setApplicationId((Long)row.get("APPLICATION_ID"));
        setActionType((Integer)row.get("ACTION_TYPE"));
        
    }
    /**
     * This method updates the values of the entity using the Entity instance passed.
     * @param row This is the row instance to be used to update the entity.
     * @throws SQLException This is thrown when there is a problem in updating the fields
     * @see java.sql.SQLException
     */
    public void update(EntityRow row) throws SQLException{
        if(row == null){
            return;
        }
        // The mismatch throws IllegalArgumentException, an unchecked exception, although only
        // SQLException is declared.
        if(!row.getTableName().equals(getTableNameInDataBase())){
            throw new IllegalArgumentException("Table names do not match");
        }
        // Positions 0, 1 and 2 stand for ACTION_ID, APPLICATION_ID and ACTION_TYPE, the same order
        // toString and the stream format use. When every column is present, all three fields are
        // overwritten, with null where the row holds null. Otherwise only the columns marked
        // present are set and the rest keep their current values.
        if(row.allColumnValuesPresent()){
            //Update primary key
            setActionId((Long)row.get(0));
            //Update non-key values
            setApplicationId((Long)row.get(1));
            setActionType((Integer)row.get(2));
        }
        else{
            //update primary key
            if(row.isColumnValuePresent(0)){
                setActionId((Long)row.get(0));
            }
            //update non-key values
            if(row.isColumnValuePresent(1)){
                setApplicationId((Long)row.get(1));
            }
            if(row.isColumnValuePresent(2)){
                setActionType((Integer)row.get(2));
            }
        }
    }
    /**
     * This method updates the relations for the foreign key fields of this entity.
     */
    public void updateRelations(){
        // parentDataSet must be set whenever applicationId is non-null, since it is used without a
        // check. If WebApplication has APPLICATION_ID as its primary key, the lookup goes by
        // entity key; otherwise it falls back to a predicate search on that column.
        WebApplication promptActionFkEntity = null;
        if(applicationId != null){
            if(WebApplication.isPrimaryKey("APPLICATION_ID")){
                EntityKey key = new com.zoho.creator.entitymodel.EntityKey(applicationId);
                promptActionFkEntity = (WebApplication)parentDataSet.getEntity("WebApplication", key);
            }
            else{
                BeanPredicate promptActionFkPredicate = WebApplication.applicationIdEqual(applicationId);
                promptActionFkEntity = (WebApplication)parentDataSet.getEntity(promptActionFkPredicate);
            }
        }
        // When no WebApplication is found, or applicationId is null, any bean set earlier is left
        // as it is and the relation index is not touched.
        if(promptActionFkEntity != null){
            setApplicationIdBean(promptActionFkEntity);
            parentDataSet.updateRelationIndex( promptActionFkEntity, this, "APPLICATION_ID");
        }
    }
    /**
     * This method verifies the passed column name, operator and value with the value present in this entity.
     * @param columnName This is the column name to be verified.
     * @param value This is the column value used along with columnName for verification.
     * @param operator This is the operator for the check.
     * @return This method returns true in case the comparison succeeds or it returns false.
     */
    public boolean evaluate(String columnName, Object value, int operator){
        // Operator codes: 0 equal, 1 not equal, 4 greater or equal, 5 greater, 6 less or equal, 7
        // less, 8 in, 9 not in. Any other code, including 2 and 3, evaluates to false, as does an
        // unknown column. The range operators cast value to the field's type and the in operators
        // cast it to Collection, so a value of the wrong type throws ClassCastException rather
        // than returning false.
        if("ACTION_ID".equals(columnName))
        {
            switch (operator){
                case 0 :
                {
                    return BeanPredicateUtil.equal(getActionId(), value);
                }
                case 1 :
                {
                    return BeanPredicateUtil.notEqual(getActionId(), value);
                }
                case 4 :
                {
                    return BeanPredicateUtil.greaterThanOrEqual(getActionId(), (Long)value);
                }
                case 5 :
                {
                    return BeanPredicateUtil.greaterThan(getActionId(), (Long)value);
                }
                case 6 :
                {
                    return BeanPredicateUtil.lessThanOrEqual(getActionId(), (Long)value);
                }
                case 7 :
                {
                    return BeanPredicateUtil.lessThan(getActionId(), (Long)value);
                }
                case 8 :
                {
                    return BeanPredicateUtil.in(getActionId(), (Collection)value);
                }
                case 9 :
                {
                    return BeanPredicateUtil.notIn(getActionId(), (Collection)value);
                }
                default:
                {
                    return false;
                }
            }
        }
        else if("APPLICATION_ID".equals(columnName))
        {
            switch (operator){
                case 0 :
                {
                    return BeanPredicateUtil.equal(getApplicationId(), value);
                }
                case 1 :
                {
                    return BeanPredicateUtil.notEqual(getApplicationId(), value);
                }
                case 4 :
                {
                    return BeanPredicateUtil.greaterThanOrEqual(getApplicationId(), (Long)value);
                }
                case 5 :
                {
                    return BeanPredicateUtil.greaterThan(getApplicationId(), (Long)value);
                }
                case 6 :
                {
                    return BeanPredicateUtil.lessThanOrEqual(getApplicationId(), (Long)value);
                }
                case 7 :
                {
                    return BeanPredicateUtil.lessThan(getApplicationId(), (Long)value);
                }
                case 8 :
                {
                    return BeanPredicateUtil.in(getApplicationId(), (Collection)value);
                }
                case 9 :
                {
                    return BeanPredicateUtil.notIn(getApplicationId(), (Collection)value);
                }
                default:
                {
                    return false;
                }
            }
        }
        // Both earlier branches return on every path, so this plain if acts like the else-if chain
        // above.
        if("ACTION_TYPE".equals(columnName))
        {
            switch (operator){
                case 0 :
                {
                    return BeanPredicateUtil.equal(getActionType(), value);
                }
                case 1 :
                {
                    return BeanPredicateUtil.notEqual(getActionType(), value);
                }
                case 4 :
                {
                    // Here the range casts are to Integer, so a Long value throws
                    // ClassCastException even when the numbers could be compared.
                    return BeanPredicateUtil.greaterThanOrEqual(getActionType(), (Integer)value);
                }
                case 5 :
                {
                    return BeanPredicateUtil.greaterThan(getActionType(), (Integer)value);
                }
                case 6 :
                {
                    return BeanPredicateUtil.lessThanOrEqual(getActionType(), (Integer)value);
                }
                case 7 :
                {
                    return BeanPredicateUtil.lessThan(getActionType(), (Integer)value);
                }
                case 8 :
                {
                    return BeanPredicateUtil.in(getActionType(), (Collection)value);
                }
                case 9 :
                {
                    return BeanPredicateUtil.notIn(getActionType(), (Collection)value);
                }
                default:
                {
                    return false;
                }
            }
        }
        return false;
    }
    /**
     * This method checks whether the object passed as parameter and this object are equal or not.
     * @param object This is the object to be check for equality.
     */
    public boolean equals(Object object){
        if(object == null){
            return false;
        }
        if(this == object){
            return true;
        }
        if(!(object instanceof Prompt_Action)){
            return false;
        }
        
        Prompt_Action passedPrompt_Action = (Prompt_Action)object;
        
        boolean isPassedActionIdNull = passedPrompt_Action.getActionId() == null;
        boolean isThisActionIdNull = this.actionId == null;

        // Only ACTION_ID takes part in equality. Two entities with the same key are equal whatever
        // their APPLICATION_ID and ACTION_TYPE, and two entities whose keys are both null are
        // equal too, which matches hashCode returning -1 for both.
        if((!isPassedActionIdNull && !isThisActionIdNull)) {
            if(!passedPrompt_Action.getActionId().equals(this.actionId)) {
                return false;
            }
        }
        else if(isPassedActionIdNull != isThisActionIdNull) {
            return false;
        }
        return true;    }
    /**
     * This method returns the hashcode generated for this entity.
     * @return This method returns the hashcode generated for this entity.
     */
    public int hashCode(){
        // The cache starts at -1 and the key's hash is added to it, so the result is
        // actionId.hashCode() - 1; for actionId 5 that gives 4. A null actionId returns -1 without
        // caching, so a key set later still counts. Once a non-null key has been hashed, later
        // setActionId calls no longer change the value. An actionId whose hash is 0 yields -1
        // again and is recomputed on each call with the same result.
        if(hashCode == -1 && this.actionId != null){
            //Calculate the hashcode from the values present in key columns
            hashCode += this.actionId.hashCode();

        }
        return hashCode;
    }
    /**
     * This method returns the string representation of this entity instance.
     * @return This method returns the string representation of this entity instance.
     */
    public String toString(){
        // Example output: Prompt_Action={ACTION_ID=5,APPLICATION_ID=7,ACTION_TYPE=null}. Null
        // fields print as null.
        String equal = "=";
        String comma = ",";
        StringBuilder sb = new StringBuilder();
        sb.append(getTableNameInDataBase());
        sb.append(equal);
        sb.append("{");
        sb.append("ACTION_ID");
        sb.append(equal);
        sb.append(getActionId());
        sb.append(comma);
        sb.append("APPLICATION_ID");
        sb.append(equal);
        sb.append(getApplicationId());
        sb.append(comma);
        sb.append("ACTION_TYPE");
        sb.append(equal);
        sb.append(getActionType());
        sb.append("}");
        return sb.toString();
    }

    /**
     * Writes the field values of this Prompt_Action Entity to the byte-stream.
     */
    public void writeExternal(ObjectOutput out) throws IOException{
        // Each field is written as a marker byte: 112 marks null with nothing after it, and 115 is
        // followed by the value. Fields go out in the order ACTION_ID, APPLICATION_ID,
        // ACTION_TYPE, and readExternal must read them in that same order. With all three set the
        // record is 23 bytes: 3 markers, two 8-byte longs and one 4-byte int. With all null it is
        // 3 bytes. The parent dataset and the related WebApplication bean are not written.
        if(this.actionId == null) {
            out.writeByte(112);
        }
        else {
            out.writeByte(115);
            out.writeLong(this.actionId);
        }
        if(this.applicationId == null) {
            out.writeByte(112);
        }
        else {
            out.writeByte(115);
            out.writeLong(this.applicationId);
        }
        if(this.actionType == null) {
            out.writeByte(112);
        }
        else {
            out.writeByte(115);
            out.writeInt(this.actionType);
        }
    }

    /**
     * Reads the field values from the byte-stream to this Prompt_Action Entity instance
     */
    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException{
        // Any marker other than 112 is taken as a present value, so only 112 is checked. A null
        // marker leaves the field at null, the state of an instance made by the public no-arg
        // constructor that Externalizable uses before calling this. The cached hash code stays -1,
        // so it is rebuilt from the key just read.
        if(in.readByte() != 112) {
            this.actionId = in.readLong();
        }
        if(in.readByte() != 112) {
            this.applicationId = in.readLong();
        }
        if(in.readByte() != 112) {
            this.actionType = in.readInt();
        }
    }
    /**
     * This returns the BeanPredicate query to retrieve Prompt_Action instances where actionId is equal to the value passed as parameter.
     */
    public static BeanPredicate actionIdEqual(Long actionId){
        // The last argument is the operator code, the same numbering evaluate switches on: 0
        // equal, 1 not equal, 4 to 7 the range tests, 8 in, 9 not in.
        return new BeanPredicate("Prompt_Action", "ACTION_ID" , actionId, 0);
    }

    /**
     * This returns the BeanPredicate query to retrieve Prompt_Action instances where actionId is greater than or equal to the value passed as parameter.
     */
    public static BeanPredicate actionIdGreaterThanOrEqual(Long actionId){
        return new BeanPredicate("Prompt_Action", "ACTION_ID" , actionId, 4);
    }

    /**
     * This returns the BeanPredicate query to retrieve Prompt_Action instances where actionId is greater than the value passed as parameter.
     */
    public static BeanPredicate actionIdGreaterThan(Long actionId){
        return new BeanPredicate("Prompt_Action", "ACTION_ID" , actionId, 5);
    }

    /**
     * This returns the BeanPredicate query to retrieve Prompt_Action instances where actionId is included in the values passed as parameter.
     */
    public static BeanPredicate actionIdIn(List<Long> actionId){
        // The list itself is the value for code 8, so each element must be a Long to compare with
        // ACTION_ID.
        return new BeanPredicate("Prompt_Action", "ACTION_ID" , actionId, 8);
    }

    /**
     * This returns the BeanPredicate query to retrieve Prompt_Action instances where actionId is less than or equal to the value passed as parameter.
     */
    public static BeanPredicate actionIdLessThanOrEqual(Long actionId){
        return new BeanPredicate("Prompt_Action", "ACTION_ID" , actionId, 6);
    }

    /**
     * This returns the BeanPredicate query to retrieve Prompt_Action instances where actionId is less than the value passed as parameter.
     */
    public static BeanPredicate actionIdLessThan(Long actionId){
        return new BeanPredicate("Prompt_Action", "ACTION_ID" , actionId, 7);
    }

    /**
     * This returns the BeanPredicate query to retrieve Prompt_Action instances where actionId is not equal to the value passed as parameter.
     */
    public static BeanPredicate actionIdNotEqual(Long actionId){
        return new BeanPredicate("Prompt_Action", "ACTION_ID" , actionId, 1);
    }

    /**
     * This returns the BeanPredicate query to retrieve Prompt_Action instances where actionId is not included in the values passed as parameter.
     */
    public static BeanPredicate actionIdNotIn(List<Long> actionId){
        return new BeanPredicate("Prompt_Action", "ACTION_ID" , actionId, 9);
    }

    /**
     * This returns the BeanPredicate query to retrieve Prompt_Action instances where applicationId is equal to the value passed as parameter.
     */
    public static BeanPredicate applicationIdEqual(Long applicationId){
        return new BeanPredicate("Prompt_Action", "APPLICATION_ID" , applicationId, 0);
    }

    /**
     * This returns the BeanPredicate query to retrieve Prompt_Action instances where applicationId is greater than or equal to the value passed as parameter.
     */
    public static BeanPredicate applicationIdGreaterThanOrEqual(Long applicationId){
        return new BeanPredicate("Prompt_Action", "APPLICATION_ID" , applicationId, 4);
    }

    /**
     * This returns the BeanPredicate query to retrieve Prompt_Action instances where applicationId is greater than the value passed as parameter.
     */
    public static BeanPredicate applicationIdGreaterThan(Long applicationId){
        return new BeanPredicate("Prompt_Action", "APPLICATION_ID" , applicationId, 5);
    }

    /**
     * This returns the BeanPredicate query to retrieve Prompt_Action instances where applicationId is included in the values passed as parameter.
     */
    public static BeanPredicate applicationIdIn(List<Long> applicationId){
        return new BeanPredicate("Prompt_Action", "APPLICATION_ID" , applicationId, 8);
    }

    /**
     * This returns the BeanPredicate query to retrieve Prompt_Action instances where applicationId is less than or equal to the value passed as parameter.
     */
    public static BeanPredicate applicationIdLessThanOrEqual(Long applicationId){
        return new BeanPredicate("Prompt_Action", "APPLICATION_ID" , applicationId, 6);
    }

    /**
     * This returns the BeanPredicate query to retrieve Prompt_Action instances where applicationId is less than the value passed as parameter.
     */
    public static BeanPredicate applicationIdLessThan(Long applicationId){
        return new BeanPredicate("Prompt_Action", "APPLICATION_ID" , applicationId, 7);
    }

    /**
     * This returns the BeanPredicate query to retrieve Prompt_Action instances where applicationId is not equal to the value passed as parameter.
     */
    public static BeanPredicate applicationIdNotEqual(Long applicationId){
        return new BeanPredicate("Prompt_Action", "APPLICATION_ID" , applicationId, 1);
    }

    /**
     * This returns the BeanPredicate query to retrieve Prompt_Action instances where applicationId is not included in the values passed as parameter.
     */
    public static BeanPredicate applicationIdNotIn(List<Long> applicationId){
        return new BeanPredicate("Prompt_Action", "APPLICATION_ID" , applicationId, 9);
    }

    /**
     * This returns the BeanPredicate query to retrieve Prompt_Action instances where actionType is equal to the value passed as parameter.
     */
    public static BeanPredicate actionTypeEqual(Integer actionType){
        return new BeanPredicate("Prompt_Action", "ACTION_TYPE" , actionType, 0);
    }

    /**
     * This returns the BeanPredicate query to retrieve Prompt_Action instances where actionType is greater than or equal to the value passed as parameter.
     */
    public static BeanPredicate actionTypeGreaterThanOrEqual(Integer actionType){
        return new BeanPredicate("Prompt_Action", "ACTION_TYPE" , actionType, 4);
    }

    /**
     * This returns the BeanPredicate query to retrieve Prompt_Action instances where actionType is greater than the value passed as parameter.
     */
    public static BeanPredicate actionTypeGreaterThan(Integer actionType){
        return new BeanPredicate("Prompt_Action", "ACTION_TYPE" , actionType, 5);
    }

    /**
     * This returns the BeanPredicate query to retrieve Prompt_Action instances where actionType is included in the values passed as parameter.
     */
    public static BeanPredicate actionTypeIn(List<Integer> actionType){
        return new BeanPredicate("Prompt_Action", "ACTION_TYPE" , actionType, 8);
    }

    /**
     * This returns the BeanPredicate query to retrieve Prompt_Action instances where actionType is less than or equal to the value passed as parameter.
     */
    public static BeanPredicate actionTypeLessThanOrEqual(Integer actionType){
        return new BeanPredicate("Prompt_Action", "ACTION_TYPE" , actionType, 6);
    }

    /**
     * This returns the BeanPredicate query to retrieve Prompt_Action instances where actionType is less than the value passed as parameter.
     */
    public static BeanPredicate actionTypeLessThan(Integer actionType){
        return new BeanPredicate("Prompt_Action", "ACTION_TYPE" , actionType, 7);
    }

    /**
     * This returns the BeanPredicate query to retrieve Prompt_Action instances where actionType is not equal to the value passed as parameter.
     */
    public static BeanPredicate actionTypeNotEqual(Integer actionType){
        return new BeanPredicate("Prompt_Action", "ACTION_TYPE" , actionType, 1);
    }

    /**
     * This returns the BeanPredicate query to retrieve Prompt_Action instances where actionType is not included in the values passed as parameter.
     */
    public static BeanPredicate actionTypeNotIn(List<Integer> actionType){
        return new BeanPredicate("Prompt_Action", "ACTION_TYPE" , actionType, 9);
    }
    /**
     * This returns the ForeignKey Join instance to join with the entity WebApplication through the field applicationId.
     */
    public static Join getApplicationIdJoin(int joinType){
        // WebApplication is the base table and Prompt_Action the referenced one, joined on
        // APPLICATION_ID on both sides.
        String[] baseColumns = {"APPLICATION_ID"};
        String[] refColumns = {"APPLICATION_ID"};
        return new Join("WebApplication", "Prompt_Action", baseColumns, refColumns, joinType);
    }
    /**
     * This returns the ForeignKey Join instance to join with the entity WebApplication through the field applicationId.
     */
    public static Join getReversedApplicationIdJoin(int joinType){
        // The reversed form swaps the tables: Prompt_Action is the base and WebApplication the
        // referenced one.
        String[] refColumns = {"APPLICATION_ID"};
        String[] baseColumns = {"APPLICATION_ID"};
        return new Join("Prompt_Action", "WebApplication", baseColumns, refColumns, joinType);
    }
    /**
     * This returns the ForeignKey Join instance to join with the entity WebApplication through the field applicationId.
     */
    public static Join getApplicationIdJoin(int joinType, String baseTableAlias, String refTableAlias){
        String[] baseColumns = {"APPLICATION_ID"};
        String[] refColumns = {"APPLICATION_ID"};
        // A null or empty alias falls back to the plain table name with no alias.
        Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty() ? new Table("WebApplication",baseTableAlias) : new Table("WebApplication");
        Table refTable = refTableAlias != null && !refTableAlias.isEmpty() ? new Table("Prompt_Action",refTableAlias) : new Table("Prompt_Action");
        return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
    }
    /**
     * This returns the ForeignKey Join instance to join with the entity WebApplication through the field applicationId.
     */
    public static Join getReversedApplicationIdJoin(int joinType, String baseTableAlias, String refTableAlias){
        String[] refColumns = {"APPLICATION_ID"};
        String[] baseColumns = {"APPLICATION_ID"};
        // Each alias argument goes with its own role, so baseTableAlias names Prompt_Action here
        // and refTableAlias names WebApplication.
        Table refTable = refTableAlias != null && !refTableAlias.isEmpty() ? new Table("WebApplication",refTableAlias) : new Table("WebApplication");
        Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty() ? new Table("Prompt_Action",baseTableAlias) : new Table("Prompt_Action");
        return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
    }

	public static class PromptActionEntityKey extends com.zoho.creator.entitymodel.EntityKey
	{
		public PromptActionEntityKey(Object... keys)
		{
			super(keys);
		}
	}
}
