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

import org.apache.commons.collections.Predicate;
import org.apache.commons.collections.PredicateUtils;
import org.apache.commons.lang.ArrayUtils;

public class String_Variables implements Entity, Externalizable{
    /**
     * Externalizable still checks this value, so changing it makes previously serialized beans
     * unreadable.
     */
    static final long serialVersionUID = 1592590741;
    /**
     * -1 is the "not yet computed" sentinel read by hashCode(). Every constructor resets it, and
     * copies do not carry it over.
     */
    private int hashCode = -1;
    private EntityDataSet parentDataSet;
    /**
     * Default constructor.
     */
    public String_Variables() {
        // Externalizable requires a public no-argument constructor to rebuild the object before
        // readExternal runs.
        hashCode = -1;
    }
    /**
     * Constructor that creates bean with parent entity data set.
     * @param parentDataSet EntityDataSet that contains this entity
     */
    public String_Variables(EntityDataSet parentDataSet){
        this.parentDataSet=parentDataSet;
        hashCode = -1;
    }
    /**
     * Copy constructor that creates a copy with the parent entity data set
     * @param parentDataSet Target entity data set
     * @param source Source entity Entity
     */
    public String_Variables(EntityDataSet parentDataSet, String_Variables source){
        this.parentDataSet=parentDataSet;
        hashCode = -1;
        // Only the three column values are copied. Foreign bean references are not carried over
        // and must be rebuilt with updateRelations against the new parent set.
        this.stringExpressionId=source.getStringExpressionId();
        this.relvarId=source.getRelvarId();
        this.attributeName=source.getAttributeName();
    }
    /**
     * Class that holds Entity Key for String_Variables entity
     */
    public static class StringVariablesEntityKey implements Entity.EntityKey {
        private final int hashCode;
        private final long stringExpressionId;
        /**
         * Constructor that accepts all fields
         */
        public StringVariablesEntityKey(long stringExpressionId) {
            this.stringExpressionId = stringExpressionId;
            // The field is final, so the hash is computed once, at construction.
            hashCode = Long.hashCode(stringExpressionId);
        }

        /**
        * Overrides equals and checks if the passed Entity Key has fields with same values
        * @param object Entity Key object to be compared
        * @return true if the passed object is instance of String_Variables.StringVariablesEntityKey
        * and have same values for each field.
        */
        @Override
        public boolean equals(Object object) {
            if (this == object) {
                return true;
            }
            // getClass() is used instead of instanceof, so a subclass key is never equal to this
            // key.
            if (object == null || getClass() != object.getClass()) {
                return false;
            }
            StringVariablesEntityKey passedEntityKey = (StringVariablesEntityKey) object;
            if (stringExpressionId != passedEntityKey.stringExpressionId) {
                return false;
            }
            return true;
        }
        
        /**
         * Method to calculate hash code.
         */
        @Override
        public int hashCode() {
            return hashCode;
        }

        /**
         * Overrides toString method
         * @return String Entity Key string
         */
        @Override
        public String toString() {          
            return "["+stringExpressionId+"]";
        }
    }

    /**
     * Creates and returns a copied instance of this Entity object with specified EntityDataSet
     * @param parentDataSet Target EntityDataSet that contains the entity
     * @return Entity Entity object copied from this object
     */
    @Override
    public Entity getCopy(EntityDataSet parentDataSet){
        return new String_Variables(parentDataSet,this);
    }
  
    /**
     * Returns table name for this Entity
     * @return String table name
     */
    @Override
    public String getTableNameInDataBase() {
        return "String_Variables";
    }
    
    /**
     * Returns parent entity data set
     * @return EntityDataSet Parent entity data set
     */
    @Override
    public EntityDataSet getParentDataSet() {
        return parentDataSet;
    }
    /**
     * Set specified EntityDataSet as parent entity data set
     * @param parentDataSet EntityDataSet Target EntityDataSet to be set
     */
    @Override
    public void setParentDataSet(EntityDataSet parentDataSet) {
        this.parentDataSet = parentDataSet;
    }
        
    /**
     * Returns String_Variables.StringVariablesEntityKey instance for this Entity
     * @return String_Variables.StringVariablesEntityKey EntityKey instance
     */
    @Override
    public EntityKey getPrimaryKey() {
        // stringExpressionId is unboxed to long here, so calling this while it is null throws
        // NullPointerException.
        return new StringVariablesEntityKey(stringExpressionId);
    }
    /**
     * Returns Row object with all the primary key column values set
     * @return Row Row object with primary key values
     */
    @Override
    public Row getRowWithPK(){
        Row row = new Row("String_Variables");
        row.set("STRING_EXPRESSION_ID",stringExpressionId);
        return row;
    }

  /**
   * Returns Criteria object that can be used to query for this Entity
   * @return Criteria based on primary key
   */
    @Override
    public Criteria getPrimaryKeyCriteria() {
        Criteria pkCriteria=null;
        Column STRING_EXPRESSION_IDColumn= new Column("String_Variables","STRING_EXPRESSION_ID");
        // Comparison code 0 is the same value stringExpressionIdEqual passes for an equality test.
        pkCriteria = new Criteria(STRING_EXPRESSION_IDColumn,stringExpressionId,0);
        return pkCriteria;
    }

    private Long stringExpressionId;

    private Long relvarId;

    private String attributeName;

    // foreign bean reference
    private String_Expressions stringExpressionIdBean;
    // foreign bean reference
    private Relvars relvarIdBean;

    /**
     * Primary key columns of this entity.
     */
    private static String[] pkColumns= {"STRING_EXPRESSION_ID"};

    /**
     * Returns primary columns of String_Variables entity represented as String[].
     * @return String[] primary key columns
     */
    public static String[] getPKColumnDetails(){
        // This returns the shared static array itself. Writing into it changes the result of
        // isPrimaryKey for every caller.
        return pkColumns;
    }
    /**
     * Returns whether primary key or not.
     * @param columns column details which need to be checked with
     * @return true if all column specified is primary key
     */
    public static boolean isPrimaryKey(String ... columns){
        // This tests that each given column belongs to the key, not that every key column was
        // given. With no arguments the loop never runs and the result is true.
        for(int counter =0; counter<columns.length; counter++){
            if(!ArrayUtils.contains(pkColumns, columns[counter])) return false;
        }
        return true;
    }
    /**
     * Gets value for the column represented by specified String
     * @param columnName Name of the column to be retrieved
     * @return Object value for the specified column name
     */
    @Override
    public Object get(String columnName) {
        if ("STRING_EXPRESSION_ID".equals(columnName)) {
            return getStringExpressionId();
        } else if ("RELVAR_ID".equals(columnName)) {
            return getRelvarId();
        } else if ("ATTRIBUTE_NAME".equals(columnName)) {
            return getAttributeName();
        }
        // An unknown column name also returns null, which cannot be told apart from a column whose
        // value is null.
        return null;
    }

    /**
     * Set or Update STRING_EXPRESSION_ID value for this bean
     * @param stringExpressionId STRING_EXPRESSION_ID value to be set or updated
     */
    public void setStringExpressionId(Long stringExpressionId) {
        this.stringExpressionId = stringExpressionId;
    }

    /**
     * Returns stringExpressionId value of this bean
     * @return Long stringExpressionId value
     */
    public Long getStringExpressionId() {
        return stringExpressionId;
    }

    /**
     * Set or Update RELVAR_ID value for this bean
     * @param relvarId RELVAR_ID value to be set or updated
     */
    public void setRelvarId(Long relvarId) {
        // Setting an id does not update the matching foreign bean reference; call updateRelations
        // afterwards to resolve it again.
        this.relvarId = relvarId;
    }

    /**
     * Returns relvarId value of this bean
     * @return Long relvarId value
     */
    public Long getRelvarId() {
        return relvarId;
    }

    /**
     * Set or Update ATTRIBUTE_NAME value for this bean
     * @param attributeName ATTRIBUTE_NAME value to be set or updated
     */
    public void setAttributeName(String attributeName) {
        this.attributeName = attributeName;
    }

    /**
     * Returns attributeName value of this bean
     * @return String attributeName value
     */
    public String getAttributeName() {
        return attributeName;
    }

    /**
     * Set or Update String_Expressions foreign bean reference of this bean
     * @param stringExpressionIdBean String_Expressions bean reference to be set or updated
     */
    public void setStringExpressionIdBean(String_Expressions stringExpressionIdBean) {
        this.stringExpressionIdBean = stringExpressionIdBean;
    }

    /**
     * Returns String_Expressions foreign bean reference of this bean
     * @return String_Expressions 
     */
    public String_Expressions getStringExpressionIdBean() {
        return stringExpressionIdBean;
    }

    /**
     * Set or Update Relvars foreign bean reference of this bean
     * @param relvarIdBean Relvars bean reference to be set or updated
     */
    public void setRelvarIdBean(Relvars relvarIdBean) {
        this.relvarIdBean = relvarIdBean;
    }

    /**
     * Returns Relvars foreign bean reference of this bean
     * @return Relvars 
     */
    public Relvars getRelvarIdBean() {
        return relvarIdBean;
    }

                
    /**
     * Get Predicates for all columns in Primary Key.
     * @param stringExpressionId Value for String_Variables.stringExpressionId
     */
    public static Predicate getPKPredicate(Long stringExpressionId){
        // With one key column, the "all" predicate wraps a single equality test. More key columns
        // would be added to this array.
        return PredicateUtils.allPredicate(new Predicate[]{stringExpressionIdEqual(stringExpressionId)});
    }

    /**
     * Update the String_Variables with specified Row
     * @param row Row containing single String_Variables data.
     * @throws IllegalArgumentException If table name of Row does not match
     * table represented by this entity.
     */
    @Override
    public void update(Row row) throws DataAccessException,IllegalArgumentException{
        // A null row is ignored and leaves the bean unchanged.
        if(row==null){
            return;
        }
        // The row's original table name is compared, not an alias. A row from another table is
        // rejected before any field changes.
        if(!row.getOriginalTableName().equals(getTableNameInDataBase())){
            throw new IllegalArgumentException("Tablenames do not match");
        }
        // The casts require Long, Long and String values in these columns; any other type throws
        // ClassCastException. All three fields are overwritten.
        setStringExpressionId((Long) row.get("STRING_EXPRESSION_ID"));
        setRelvarId((Long) row.get("RELVAR_ID"));
        setAttributeName((String) row.get("ATTRIBUTE_NAME"));
    }

    /**
     * Update this entity with the values specified in the passed EntityRow
     * @param row EntityRow object to update this entity
     * @throws SQLException When unable to get entity values from passed EntityRow object
     */

    @Override
    public void update(EntityRow row) throws SQLException {
        if(row != null) {
            if (!row.getTableName().equals(getTableNameInDataBase())) {
                throw new IllegalArgumentException("Table names do not match");
            }
            // Positions 0, 1 and 2 are STRING_EXPRESSION_ID, RELVAR_ID and ATTRIBUTE_NAME, in that
            // order. Reordering the columns in the row layout breaks this mapping.
            if (row.allColumnValuesPresent()) {
                setStringExpressionId((Long)row.get(0));
                setRelvarId((Long)row.get(1));
                setAttributeName((String)row.get(2));
            } else {
                // For a partial row, only columns marked present are overwritten; absent columns
                // keep their current bean values.
                if (row.isColumnValuePresent(0)) {
                    setStringExpressionId((Long)row.get(0));
                }
                if (row.isColumnValuePresent(1)) {
                    setRelvarId((Long)row.get(1));
                }
                if (row.isColumnValuePresent(2)) {
                    setAttributeName((String)row.get(2));
                }
            }
        }
    }

    /**
     * Updates all the foreign key bean reference if there is any.
     */
    @Override
    public void updateRelations() {
        // STRING_EXPRESSION_ID references String_Expressions (STRING_EXPRESSION_ID)
        String_Expressions stringVariablesFkEntity=null;
        // A null id skips the lookup. When the referenced column is the primary key of
        // String_Expressions, the lookup is by entity key; otherwise it is by predicate.
        // parentDataSet must be set first, or this throws NullPointerException.
        if(stringExpressionId!=null){
            if(String_Expressions.isPrimaryKey("STRING_EXPRESSION_ID")){
                String_Expressions.StringExpressionsEntityKey key =  new String_Expressions.StringExpressionsEntityKey(stringExpressionId);
                stringVariablesFkEntity = (String_Expressions)parentDataSet.getEntity("String_Expressions", key);
            }else{
                BeanPredicate stringVariablesFkPredicate = String_Expressions.stringExpressionIdEqual(stringExpressionId);
                stringVariablesFkEntity = (String_Expressions)parentDataSet.getEntity(stringVariablesFkPredicate);
            }
        }if(stringVariablesFkEntity!=null){
            // The reference is replaced only when a match is found. If the id is null or nothing
            // matches, the bean reference set earlier is left in place, and so is the relation
            // index.
            setStringExpressionIdBean(stringVariablesFkEntity);
            parentDataSet.updateRelationIndex(stringVariablesFkEntity, this,"STRING_EXPRESSION_ID");
        }
        // RELVAR_ID references Relvars (RELVAR_ID)
        Relvars stringVariablesFk1Entity=null;
        // The same lookup as above, for Relvars by RELVAR_ID.
        if(relvarId!=null){
            if(Relvars.isPrimaryKey("RELVAR_ID")){
                Relvars.RelvarsEntityKey key =  new Relvars.RelvarsEntityKey(relvarId);
                stringVariablesFk1Entity = (Relvars)parentDataSet.getEntity("Relvars", key);
            }else{
                BeanPredicate stringVariablesFk1Predicate = Relvars.relvarIdEqual(relvarId);
                stringVariablesFk1Entity = (Relvars)parentDataSet.getEntity(stringVariablesFk1Predicate);
            }
        }if(stringVariablesFk1Entity!=null){
            // As above, an unmatched or null relvarId leaves the previous Relvars reference
            // untouched.
            setRelvarIdBean(stringVariablesFk1Entity);
            parentDataSet.updateRelationIndex(stringVariablesFk1Entity, this,"RELVAR_ID");
        }
    }

    /**
     * Evaluates the column value using the operator and comparison object.
     * @param columnName String column name to be evaluated
     * @param value Object implicit value to be evaluated
     * @param operator integer operation to be performed.
     * @return boolean true if the column value matching epression is true
     */
    @Override
    public boolean evaluate(String columnName, Object value, int operator) {
        // Operator codes match the predicate factories below. 0 is equal, 1 is not equal, 4 is >=,
        // 5 is >, 6 is <=, 7 is <, 8 is in and 9 is not in. Codes 10 to 13 (starts with, ends
        // with, contains, not contains) apply only to ATTRIBUTE_NAME. An unknown column or an
        // unlisted code falls through and returns false. The value is cast to Long, String or
        // Collection as the operator needs, so a value of another type throws ClassCastException.
        if ("STRING_EXPRESSION_ID".equals(columnName)) {
            switch (operator) {
                case 0:
                    return BeanPredicateUtil.equal(getStringExpressionId(), value);
                case 1:
                    return BeanPredicateUtil.notEqual(getStringExpressionId(), value);
                case 4:
                    return BeanPredicateUtil.greaterThanOrEqual(getStringExpressionId(), (Long) value);
                case 5:
                    return BeanPredicateUtil.greaterThan(getStringExpressionId(), (Long) value);
                case 6:
                    return BeanPredicateUtil.lessThanOrEqual(getStringExpressionId(), (Long) value);
                case 7:
                    return BeanPredicateUtil.lessThan(getStringExpressionId(), (Long) value);
                case 8:
                    return BeanPredicateUtil.in(getStringExpressionId(), (Collection) value);
                case 9:
                    return BeanPredicateUtil.notIn(getStringExpressionId(), (Collection) value);
                default:
                    break;
            }
        } else if ("RELVAR_ID".equals(columnName)) {
            switch (operator) {
                case 0:
                    return BeanPredicateUtil.equal(getRelvarId(), value);
                case 1:
                    return BeanPredicateUtil.notEqual(getRelvarId(), value);
                case 4:
                    return BeanPredicateUtil.greaterThanOrEqual(getRelvarId(), (Long) value);
                case 5:
                    return BeanPredicateUtil.greaterThan(getRelvarId(), (Long) value);
                case 6:
                    return BeanPredicateUtil.lessThanOrEqual(getRelvarId(), (Long) value);
                case 7:
                    return BeanPredicateUtil.lessThan(getRelvarId(), (Long) value);
                case 8:
                    return BeanPredicateUtil.in(getRelvarId(), (Collection) value);
                case 9:
                    return BeanPredicateUtil.notIn(getRelvarId(), (Collection) value);
                default:
                    break;
            }
        } else if ("ATTRIBUTE_NAME".equals(columnName)) {
            switch (operator) {
                case 0:
                    return BeanPredicateUtil.equal(getAttributeName(), value);
                case 1:
                    return BeanPredicateUtil.notEqual(getAttributeName(), value);
                case 4:
                    return BeanPredicateUtil.greaterThanOrEqual(getAttributeName(), (String) value);
                case 5:
                    return BeanPredicateUtil.greaterThan(getAttributeName(), (String) value);
                case 6:
                    return BeanPredicateUtil.lessThanOrEqual(getAttributeName(), (String) value);
                case 7:
                    return BeanPredicateUtil.lessThan(getAttributeName(), (String) value);
                case 8:
                    return BeanPredicateUtil.in(getAttributeName(), (Collection) value);
                case 9:
                    return BeanPredicateUtil.notIn(getAttributeName(), (Collection) value);
                case 10:
                    return BeanPredicateUtil.startsWith(getAttributeName(), (String) value);
                case 11:
                    return BeanPredicateUtil.endsWith(getAttributeName(), (String) value);
                case 12:
                    return BeanPredicateUtil.contains(getAttributeName(), (String) value);
                case 13:
                    return BeanPredicateUtil.notContains(getAttributeName(), (String) value);
                default:
                    break;
            }
        }
        // Reached for an unknown column or an unsupported operator, and for codes 2 and 3, which
        // no column handles.
        return false;
    }

    /**
     * Overrides equals and checks if the passed object is instance and also
     * have same values for all the fields.
     * @param object Object to be compared
     * @return boolean true if the passed object has same values for all fields
     */
    @Override
    public boolean equals(Object object) {
        // Equality uses only stringExpressionId, matching hashCode. Two beans with the same key
        // are equal even if relvarId or attributeName differ. Two beans whose keys are both null
        // are also equal.
        boolean isPassedStringExpressionIdNull = false;
        boolean isThisStringExpressionIdNull = false;
        if (object == null) {
            return false;
        }
        if (this == object) {
            return true;
        }
        if (!(object instanceof String_Variables)) {
            return false;
        }
        String_Variables passedString_Variables = (String_Variables) object;
        isPassedStringExpressionIdNull = (passedString_Variables.getStringExpressionId() == null);
        isThisStringExpressionIdNull = (stringExpressionId == null);
        if ((!isPassedStringExpressionIdNull) && (!isThisStringExpressionIdNull)) {
            if (!passedString_Variables.getStringExpressionId().equals(stringExpressionId)) {
                return false;
            }
        } else if (isPassedStringExpressionIdNull != isThisStringExpressionIdNull) {
            return false;
        }
        return true;
    }
  /**
   * Hash code derived from the primary key, cached after the first computation.
   */
  @Override
  public int hashCode() {
    // The value -1 marks "not computed yet", so the key's hash is added to -1. For
    // stringExpressionId 5, Long.hashCode gives 5 and the cached value is 4. A null key leaves -1,
    // and so does key 0 (−1 + 0). Those cases are recomputed on every call and still return -1.
    // Any other key is cached for good: later calls to setStringExpressionId do not reset it. Set
    // the key before the bean is first hashed or stored in a hashed collection.
    if (hashCode == -1) {
      if (stringExpressionId != null) hashCode += stringExpressionId.hashCode();
    }
    return hashCode;
  }
  /**
   * Overrides toString method
   * @return String bean string
   */
  @Override
  public String toString() {
        // Example output:
        // String_Variables={STRING_EXPRESSION_ID=5,RELVAR_ID=7,ATTRIBUTE_NAME=null}. Null values
        // print as "null".
        String equal = "=";
        String comma = ",";
        StringBuilder sb = new StringBuilder();
        sb.append(getTableNameInDataBase());
        sb.append(equal);
        sb.append("{");
        String STRING_EXPRESSION_ID = "STRING_EXPRESSION_ID";
        sb.append(STRING_EXPRESSION_ID);
        sb.append(equal);
        sb.append(getStringExpressionId());
        sb.append(comma);
        String RELVAR_ID = "RELVAR_ID";
        sb.append(RELVAR_ID);
        sb.append(equal);
        sb.append(getRelvarId());
        sb.append(comma);
        String ATTRIBUTE_NAME = "ATTRIBUTE_NAME";
        sb.append(ATTRIBUTE_NAME);
        sb.append(equal);
        sb.append(getAttributeName());
        sb.append("}");
        return sb.toString();
  }
  /**
   * Method to customise serialization implementation.
   * @param out ObjectOutput
   * @throws IOException
   */
 public void writeExternal(ObjectOutput out) throws IOException {

     // Each field is written as a marker byte followed by its value. 'p' means null and nothing
     // follows; 's' is followed by the value. The field order here must match readExternal
     // exactly, or every later field is read from the wrong bytes.
     if(stringExpressionId == null) {
       out.writeByte('p');
     } else {
       out.writeByte('s');
       out.writeLong(stringExpressionId);

     }
     if(relvarId == null) {
       out.writeByte('p');
     } else {
       out.writeByte('s');
       out.writeLong(relvarId);

     }
     if(attributeName == null) {
       out.writeByte('p');
     } else {
       out.writeByte('s');
       // writeUTF throws UTFDataFormatException when the modified UTF-8 form of attributeName is
       // longer than 65535 bytes.
       out.writeUTF(attributeName);

     }
 }
   /**
    * Method to customise deserialization implementation.
    * @param in ObjectInput
    * @throws IOException
    * @throws ClassNotFoundException
    */
 public void readExternal(ObjectInput in) throws IOException,ClassNotFoundException {

     // Only 'p' is treated as null; any other marker byte means a value follows. A field read as
     // 'p' keeps whatever the instance already holds, which is null on a freshly constructed bean.
     // The parent data set and the foreign bean references are not serialized, so they are null
     // after reading.
     if( in.readByte() != 'p') {
       stringExpressionId = in.readLong();
     }
     if( in.readByte() != 'p') {
       relvarId = in.readLong();
     }
     if( in.readByte() != 'p') {
       attributeName = in.readUTF();
     }
 }


  /**
   * Factory methods returning BeanPredicate instances for the columns of this bean.
   */

    //This method is for getting BeanPredicate instance for stringExpressionId EQUAL condition
    public static BeanPredicate stringExpressionIdEqual(Long stringExpressionId){
        return new BeanPredicate("String_Variables", "STRING_EXPRESSION_ID", stringExpressionId,0);
    }

    //This method is for getting BeanPredicate instance for stringExpressionId GREATER_EQUAL condition
    public static BeanPredicate stringExpressionIdGreaterThanOrEqual(Long stringExpressionId){
        return new BeanPredicate("String_Variables", "STRING_EXPRESSION_ID", stringExpressionId,4);
    }

    //This method is for getting BeanPredicate instance for stringExpressionId GREATER_THAN condition
    public static BeanPredicate stringExpressionIdGreaterThan(Long stringExpressionId){
        return new BeanPredicate("String_Variables", "STRING_EXPRESSION_ID", stringExpressionId,5);
    }

    //This method is for getting BeanPredicate instance for stringExpressionId IN condition
    public static BeanPredicate stringExpressionIdIn(List<Long> stringExpressionId){
        return new BeanPredicate("String_Variables", "STRING_EXPRESSION_ID", stringExpressionId,8);
    }

    //This method is for getting BeanPredicate instance for stringExpressionId LESS_EQUAL condition
    public static BeanPredicate stringExpressionIdLessThanOrEqual(Long stringExpressionId){
        return new BeanPredicate("String_Variables", "STRING_EXPRESSION_ID", stringExpressionId,6);
    }

    //This method is for getting BeanPredicate instance for stringExpressionId LESS_THAN condition
    public static BeanPredicate stringExpressionIdLessThan(Long stringExpressionId){
        return new BeanPredicate("String_Variables", "STRING_EXPRESSION_ID", stringExpressionId,7);
    }

    //This method is for getting BeanPredicate instance for stringExpressionId NOT EQUAL condition
    public static BeanPredicate stringExpressionIdNotEqual(Long stringExpressionId){
        return new BeanPredicate("String_Variables", "STRING_EXPRESSION_ID", stringExpressionId,1);
    }

    //This method is for getting BeanPredicate instance for stringExpressionId NOT_IN condition
    public static BeanPredicate stringExpressionIdNotIn(List<Long> stringExpressionId){
        return new BeanPredicate("String_Variables", "STRING_EXPRESSION_ID", stringExpressionId,9);
    }

    //This method is for getting BeanPredicate instance for relvarId EQUAL condition
    public static BeanPredicate relvarIdEqual(Long relvarId){
        return new BeanPredicate("String_Variables", "RELVAR_ID", relvarId,0);
    }

    //This method is for getting BeanPredicate instance for relvarId GREATER_EQUAL condition
    public static BeanPredicate relvarIdGreaterThanOrEqual(Long relvarId){
        return new BeanPredicate("String_Variables", "RELVAR_ID", relvarId,4);
    }

    //This method is for getting BeanPredicate instance for relvarId GREATER_THAN condition
    public static BeanPredicate relvarIdGreaterThan(Long relvarId){
        return new BeanPredicate("String_Variables", "RELVAR_ID", relvarId,5);
    }

    //This method is for getting BeanPredicate instance for relvarId IN condition
    public static BeanPredicate relvarIdIn(List<Long> relvarId){
        return new BeanPredicate("String_Variables", "RELVAR_ID", relvarId,8);
    }

    //This method is for getting BeanPredicate instance for relvarId LESS_EQUAL condition
    public static BeanPredicate relvarIdLessThanOrEqual(Long relvarId){
        return new BeanPredicate("String_Variables", "RELVAR_ID", relvarId,6);
    }

    //This method is for getting BeanPredicate instance for relvarId LESS_THAN condition
    public static BeanPredicate relvarIdLessThan(Long relvarId){
        return new BeanPredicate("String_Variables", "RELVAR_ID", relvarId,7);
    }

    //This method is for getting BeanPredicate instance for relvarId NOT EQUAL condition
    public static BeanPredicate relvarIdNotEqual(Long relvarId){
        return new BeanPredicate("String_Variables", "RELVAR_ID", relvarId,1);
    }

    //This method is for getting BeanPredicate instance for relvarId NOT_IN condition
    public static BeanPredicate relvarIdNotIn(List<Long> relvarId){
        return new BeanPredicate("String_Variables", "RELVAR_ID", relvarId,9);
    }

    //This method is for getting BeanPredicate instance for attributeName CONTAINS condition
    public static BeanPredicate attributeNameContains(String attributeName){
        return new BeanPredicate("String_Variables", "ATTRIBUTE_NAME", attributeName,12);
    }

    //This method is for getting BeanPredicate instance for attributeName ENDS_WITH condition
    public static BeanPredicate attributeNameEndsWith(String attributeName){
        return new BeanPredicate("String_Variables", "ATTRIBUTE_NAME", attributeName,11);
    }

    //This method is for getting BeanPredicate instance for attributeName NOT_CONTAINS condition
    public static BeanPredicate attributeNameNotContains(String attributeName){
        return new BeanPredicate("String_Variables", "ATTRIBUTE_NAME", attributeName,13);
    }

    //This method is for getting BeanPredicate instance for attributeName STARTS_WITH condition
    public static BeanPredicate attributeNameStartsWith(String attributeName){
        return new BeanPredicate("String_Variables", "ATTRIBUTE_NAME", attributeName,10);
    }

    //This method is for getting BeanPredicate instance for attributeName EQUAL condition
    public static BeanPredicate attributeNameEqual(String attributeName){
        return new BeanPredicate("String_Variables", "ATTRIBUTE_NAME", attributeName,0);
    }

    //This method is for getting BeanPredicate instance for attributeName IN condition
    public static BeanPredicate attributeNameIn(List<String> attributeName){
        return new BeanPredicate("String_Variables", "ATTRIBUTE_NAME", attributeName,8);
    }

    //This method is for getting BeanPredicate instance for attributeName NOT EQUAL condition
    public static BeanPredicate attributeNameNotEqual(String attributeName){
        return new BeanPredicate("String_Variables", "ATTRIBUTE_NAME", attributeName,1);
    }

    //This method is for getting BeanPredicate instance for attributeName NOT_IN condition
    public static BeanPredicate attributeNameNotIn(List<String> attributeName){
        return new BeanPredicate("String_Variables", "ATTRIBUTE_NAME", attributeName,9);
    }

    /**
     * This method Returns the join for this Column with String_Expressions Column
     * @return Join object based on stringExpressionId Column in String_Expressions table
     * @param joinType Type of join like INNER/OUT etc.,
     */

    public static Join getStringExpressionIdJoin(int joinType) {

        String[] baseColumns={"STRING_EXPRESSION_ID"};
        String[] refColumns={"STRING_EXPRESSION_ID"};

        // String_Expressions is the base table and String_Variables the referencing table, both
        // joined on STRING_EXPRESSION_ID.
        return new Join("String_Expressions","String_Variables",baseColumns,refColumns,joinType);
    }
    /**
     * This method Returns the reverse join for this Column with String_Expressions Column
     * @return Join object based on stringExpressionId Column in String_Expressions table
     * @param joinType Type of join like INNER/OUT etc.,
     */

    public static Join getReversedStringExpressionIdJoin(int joinType){
        String[] refColumns={"STRING_EXPRESSION_ID"};
        String[] baseColumns= {"STRING_EXPRESSION_ID"};
        // The reversed form swaps the tables, so String_Variables is the base table.
        return new Join("String_Variables","String_Expressions",baseColumns,refColumns,joinType);
    }
    /**
     * Overloaded method to retrieve the join using additional parameters.
     * @param joinType Type of join
     * @param aliasForBaseTable alias name for String_Expressions in query
     * @param aliasForRefTable alias name for String_Variables in query
     */

    public static Join getStringExpressionIdJoin(int joinType,String aliasForBaseTable,String aliasForRefTable){
        String[] baseColumns= {"STRING_EXPRESSION_ID"};
        String[] refColumns={"STRING_EXPRESSION_ID"};
        // A null or empty alias falls back to the plain table name.
        Table baseTable=(aliasForBaseTable!=null && ! aliasForBaseTable.isEmpty())? new Table("String_Expressions",aliasForBaseTable) :new Table("String_Expressions");
        Table refTable=(aliasForRefTable!=null && ! aliasForRefTable.isEmpty())? new Table("String_Variables",aliasForRefTable) :new Table("String_Variables");
        return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
    }

    /**
     * Overloaded method to retrieve the reverse join using additional parameters.
     * @param joinType Type of join
     * @param aliasForBaseTable alias name for String_Variables in query
     * @param aliasForRefTable alias name for String_Expressions in query
     */
    public static Join getReversedStringExpressionIdJoin(int joinType,String aliasForBaseTable,String aliasForRefTable){
        String[] refColumns={"STRING_EXPRESSION_ID"};
        String[] baseColumns= {"STRING_EXPRESSION_ID"};
        // Here the base alias belongs to String_Variables and the ref alias to String_Expressions,
        // the reverse of the non-reversed overload.
        Table refTable=(aliasForRefTable!=null && ! aliasForRefTable.isEmpty())? new Table("String_Expressions",aliasForRefTable) :new Table("String_Expressions");
        Table baseTable=(aliasForBaseTable!=null && ! aliasForBaseTable.isEmpty())? new Table("String_Variables",aliasForBaseTable) :new Table("String_Variables");
        return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
    }
    /**
     * This method Returns the join for this Column with Relvars Column
     * @return Join object based on relvarId Column in Relvars table
     * @param joinType Type of join like INNER/OUT etc.,
     */

    public static Join getRelvarIdJoin(int joinType) {

        String[] baseColumns={"RELVAR_ID"};
        String[] refColumns={"RELVAR_ID"};

        // Relvars is the base table and String_Variables the referencing table, both joined on
        // RELVAR_ID.
        return new Join("Relvars","String_Variables",baseColumns,refColumns,joinType);
    }
    /**
     * This method Returns the reverse join for this Column with Relvars Column
     * @return Join object based on relvarId Column in Relvars table
     * @param joinType Type of join like INNER/OUT etc.,
     */

    public static Join getReversedRelvarIdJoin(int joinType){
        String[] refColumns={"RELVAR_ID"};
        String[] baseColumns= {"RELVAR_ID"};
        return new Join("String_Variables","Relvars",baseColumns,refColumns,joinType);
    }
    /**
     * Overloaded method to retrieve the join using additional parameters.
     * @param joinType Type of join
     * @param aliasForBaseTable alias name for Relvars in query
     * @param aliasForRefTable alias name for String_Variables in query
     */

    public static Join getRelvarIdJoin(int joinType,String aliasForBaseTable,String aliasForRefTable){
        String[] baseColumns= {"RELVAR_ID"};
        String[] refColumns={"RELVAR_ID"};
        Table baseTable=(aliasForBaseTable!=null && ! aliasForBaseTable.isEmpty())? new Table("Relvars",aliasForBaseTable) :new Table("Relvars");
        Table refTable=(aliasForRefTable!=null && ! aliasForRefTable.isEmpty())? new Table("String_Variables",aliasForRefTable) :new Table("String_Variables");
        return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
    }

    /**
     * Overloaded method to retrieve the reverse join using additional parameters.
     * @param joinType Type of join
     * @param aliasForBaseTable alias name for String_Variables in query
     * @param aliasForRefTable alias name for Relvars in query
     */
    public static Join getReversedRelvarIdJoin(int joinType,String aliasForBaseTable,String aliasForRefTable){
        String[] refColumns={"RELVAR_ID"};
        String[] baseColumns= {"RELVAR_ID"};
        // The base alias applies to String_Variables and the ref alias to Relvars; a null or empty
        // alias means no alias.
        Table refTable=(aliasForRefTable!=null && ! aliasForRefTable.isEmpty())? new Table("Relvars",aliasForRefTable) :new Table("Relvars");
        Table baseTable=(aliasForBaseTable!=null && ! aliasForBaseTable.isEmpty())? new Table("String_Variables",aliasForBaseTable) :new Table("String_Variables");
        return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
    }
}
