/*
 * Maps one row of the Sliding_Throttle_Rule table to a Java object with six nullable column
 * fields, identified by the three key columns KEY_ID, DURATION and DURATION_UNIT. Values come in
 * through the two update methods, one reading a Row by column name and one reading an EntityRow by
 * position 0 to 5. They go out through getRowWithPK, getPrimaryKeyCriteria and the marker-tagged
 * stream of writeExternal and readExternal. updateRelations looks up KEY_ID in the parent dataset
 * to attach a Throttle_Key. The predicate factories and evaluate share operator codes 0, 1 and 4
 * to 9, and the join builders pair KEY_ID across both tables.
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
import com.zoho.creator.entitymodel.EntityRow;

import java.sql.SQLException;
import java.util.Collection;
import java.util.List;

import org.apache.commons.collections.Predicate;
import org.apache.commons.collections.PredicateUtils;
import org.apache.commons.lang.ArrayUtils;

/**
 * Externalizable needs the public no-argument constructor below, because deserialization creates
 * an empty instance and then calls readExternal on it.
 */
public class Sliding_Throttle_Rule implements com.zoho.creator.entitymodel.Entity,java.io.Externalizable {

    /**
     * Fixed stream version identifier for Java serialization of this class.
     */
    static final long serialVersionUID = -1845165172L;
    /**
     * Cache for hashCode(), where -1 means "not computed yet". Only the constructors set it to -1,
     * so the setters and update methods leave an already computed value in place.
     */
    private int hashCode = -1;
    /**
     * Dataset this entity belongs to. It is null after the no-argument constructor and must be set
     * before updateRelations runs with a non-null keyId.
     */
    private com.zoho.creator.entitymodel.EntityDataSet parentDataSet;
    /**
     * Creates a new Sliding_Throttle_Rule instance with parent dataSet as null
     */
    public Sliding_Throttle_Rule()  {
        // Starts with every column null and no parent dataset, which is the state readExternal
        // expects to fill.
        hashCode = -1;
    }

    /**
     * Creates a new Sliding_Throttle_Rule instance with specified dataSet
     * @param   parentDataSet dataSet in which this entity belongs to
     */
    public Sliding_Throttle_Rule(com.zoho.creator.entitymodel.EntityDataSet parentDataSet)  {
        // All columns stay null. Only the dataset link and the unset hash marker are initialised.
        this.parentDataSet = parentDataSet;
        hashCode = -1;
    }

    /**
     * Creates a new Sliding_Throttle_Rule instance with specified dataSet and
     * given Sliding_Throttle_Rule instance
     * @param   parentDataSet dataSet to which this entity belongs
     * @param   sliding_Throttle_Rule instance to be copied in the new instance
     */
    public Sliding_Throttle_Rule(com.zoho.creator.entitymodel.EntityDataSet parentDataSet,Sliding_Throttle_Rule sliding_Throttle_Rule)  {
        // Resets the hash cache so the copy computes its own hash from the copied key fields.
        this.parentDataSet = parentDataSet;
        hashCode = -1;
        // Copies the six column values by reference; Long and Integer are immutable, so the two
        // instances cannot affect each other through them. keyIdBean is not copied, so the copy
        // has no Throttle_Key until updateRelations runs on it.
        this.keyId = sliding_Throttle_Rule.getKeyId();
        this.duration = sliding_Throttle_Rule.getDuration();
        this.durationUnit = sliding_Throttle_Rule.getDurationUnit();
        this.threshold = sliding_Throttle_Rule.getThreshold();
        this.createdDatetime = sliding_Throttle_Rule.getCreatedDatetime();
        this.modifiedDatetime = sliding_Throttle_Rule.getModifiedDatetime();
    }

    /**
     * Immutable value for the three key columns, used as a map-style key. It holds primitives, so
     * a key can never carry a null column. Its equals and hashCode depend only on the three
     * values.
     */
    public static class SlidingThrottleRuleEntityKey implements com.zoho.creator.entitymodel.Entity.EntityKey {

        /**
         * Computed once in the constructor, because every field is final and cannot change.
         */
        private final int hashcode;
        private final long keyId;
        private final int duration;
        private final int durationUnit;

        /**
         * Constructor to be used internally
         */
        protected SlidingThrottleRuleEntityKey(Object... pkColArray)  {
            // Checks the count before any cast, so a short array never reaches the index reads
            // below.
            if(pkColArray.length != 3 ){
                throw new RuntimeException("No of primary key columns passed is not equal to the no of primary key columns in the table");
            }
            this.keyId = ((Long)pkColArray[0]).longValue();
            this.duration = ((Integer)pkColArray[1]).intValue();
            this.durationUnit = ((Integer)pkColArray[2]).intValue();

            // Adds each column hash onto -1, with int overflow simply wrapping. For keyId 5,
            // duration 10 and unit 2 this gives -1+5+10+2 = 16. The entity's own hashCode() yields
            // the same number for the same non-null values.
            int hashValue = -1;
            hashValue = hashValue + Long.hashCode(keyId);
            hashValue = hashValue + Integer.hashCode(duration);
            hashValue = hashValue + Integer.hashCode(durationUnit);
            hashcode = hashValue;
        }

        /**
         *
         * @param keyId primitive long instance
         * @param duration primitive int instance
         * @param durationUnit primitive int instance
         */
        public SlidingThrottleRuleEntityKey(long keyId,int duration,int durationUnit)  {
            // Same hash rule as the varargs constructor, but with no count or type checks, since
            // the parameters are already typed primitives.
            this.keyId = keyId;
            this.duration = duration;
            this.durationUnit = durationUnit;

            int hashValue = -1;
            hashValue = hashValue + Long.hashCode(keyId);
            hashValue = hashValue + Integer.hashCode(duration);
            hashValue = hashValue + Integer.hashCode(durationUnit);
            hashcode = hashValue;
        }

        /**
         * Two keys are equal only when all three primitive values match. The instanceof test also
         * accepts subclass instances.
         */
        @Override
        public boolean equals(Object object) {
            if (object == null) { 
                return false;
            }
            if (this == object) {
                return true;
            }
            if (!(object instanceof SlidingThrottleRuleEntityKey)) {
                return false;
            }
            
            SlidingThrottleRuleEntityKey passedEntityKey = (SlidingThrottleRuleEntityKey)object;
            if(keyId != passedEntityKey.keyId){
                return false;
            }
            if(duration != passedEntityKey.duration){
                return false;
            }
            if(durationUnit != passedEntityKey.durationUnit){
                return false;
            }

            return true;
        }

        /**
         * Returns the value computed at construction, so repeated calls cost nothing.
         */
        @Override
        public int hashCode() {
            return hashcode;
        }

        /**
         * Renders the key in pkColumns order, for example "[5,10,2]" for keyId 5, duration 10 and
         * unit 2.
         */
        @Override
        public String toString() {
            StringBuilder sb = new StringBuilder ();
            String leftBrace = "[";
            String rightBrace = "]";
            String comma = ",";
            sb.append(leftBrace);
            sb.append(keyId);
            sb.append(comma);
            sb.append(duration);
            sb.append(comma);
            sb.append(durationUnit);
            sb.append(rightBrace);
            return sb.toString();
        }

    }

    /**
     * Gets a copy of the entity instance only with immediate values of this instance.
     * Relations of this entity instance will not be added in the copied entity.
     * @param dataSet indicates the dataSet to which the copied entity belongs to
     */
    @Override
    public com.zoho.creator.entitymodel.Entity getCopy(com.zoho.creator.entitymodel.EntityDataSet dataSet) {
        // Delegates to the copy constructor, so the copy has the same column values, the given
        // dataset and no keyIdBean.
        return new Sliding_Throttle_Rule(dataSet,this);
    }

    /**
     * Returns the table name of this entity in database
     */
    @Override
    public String getTableNameInDataBase() {
        // Both update methods compare incoming rows against this name and reject any other table.
        return "Sliding_Throttle_Rule";
    }

    @Override 
    public com.zoho.creator.entitymodel.EntityDataSet getParentDataSet(){
        return parentDataSet;
    }

    @Override
    public void setParentDataSet(com.zoho.creator.entitymodel.EntityDataSet dataSet){
        parentDataSet = dataSet;
    }

    @Override
    public Entity.EntityKey getPrimaryKey() {
        // The array holds the boxed fields in pkColumns order. If any key field is null, the key
        // constructor throws NullPointerException while unboxing it, so all three must be set
        // before this call.
        Object[] pkValues = new Object[3];
        pkValues[0] = keyId;
        pkValues[1] = duration;
        pkValues[2] = durationUnit;
        return new SlidingThrottleRuleEntityKey(pkValues);
    }

    @Override
    public Row getRowWithPK() {
        // Fills only the three key columns. THRESHOLD and the two datetime columns are left out of
        // this row.
        Row row = new Row("Sliding_Throttle_Rule");
        row.set("KEY_ID", this.keyId);
        row.set("DURATION", this.duration);
        row.set("DURATION_UNIT", this.durationUnit);
        return row;
    }

    @Override
    public Criteria getPrimaryKeyCriteria() {
        // Builds equality on each key column with comparator code 0, the same code the *Equal
        // predicate factories use, and ANDs the three together.
        Predicate[] pkPredicates = new Predicate[3];
        Column KEY_IDColumn = new Column("Sliding_Throttle_Rule", "KEY_ID");
        Criteria pkCriteria = null;
        // The first condition seeds the chain. Each and() returns the combined criteria, which is
        // reassigned so no condition is dropped.
        pkCriteria = new Criteria(KEY_IDColumn, this.keyId , 0);
        Column DURATIONColumn = new Column("Sliding_Throttle_Rule", "DURATION");
        pkCriteria = pkCriteria.and(new Criteria(DURATIONColumn, this.duration , 0));
        Column DURATION_UNITColumn = new Column("Sliding_Throttle_Rule", "DURATION_UNIT");
        pkCriteria = pkCriteria.and(new Criteria(DURATION_UNITColumn, this.durationUnit , 0));
        return pkCriteria;
    }

    /**
     * Key column names, in the order used by the key constructor, getRowWithPK and isPrimaryKey.
     * getPKColumnDetails hands out this same array, not a copy, so any change a caller makes to it
     * also changes isPrimaryKey.
     */
    private static String[] pkColumns = {"KEY_ID","DURATION","DURATION_UNIT"};
    /**
     * Column values are boxed so that null can mean "not set". The key columns may therefore be
     * null until a row is loaded.
     */
    private Long keyId;
    private Integer duration;
    private Integer durationUnit;
    private Integer threshold;
    private Long createdDatetime;
    private Long modifiedDatetime;
    /**
     * Referenced Throttle_Key for KEY_ID. Only updateRelations or the setter fill it, and update,
     * copying and serialization all leave it untouched.
     */
    private Throttle_Key keyIdBean;

    public static String[] getPKColumnDetails() {
        return pkColumns;
    }

    /**
    * Method which specifies whether the given column is primary key columnName or not
    * @param columns names of the columns to be checked
    * @return true if columns are primary key columns, otherwise false
    */
    public static boolean isPrimaryKey(String... columns){
        // Returns false at the first name not found among the three key columns, with exact,
        // case-sensitive matching. It checks membership, not completeness: "KEY_ID" alone returns
        // true, ("KEY_ID","THRESHOLD") returns false, and an empty argument list returns true.
        for ( int i = 0; i < columns.length; i++ ) {
            if (!ArrayUtils.contains(pkColumns, columns[i] ) ) {
                return false;
            }
        }
        return true;
    }

    /**
     * gets the value of the column indicated by the columnName in this instance
     * @param columnName name of the column whose value is to be obtained
     * @return object containing the value indicated by the passed columnName, this method returns null if this entity doesn't contain the given column
     */
    public Object get(String columnName) {
        // Column names match exactly and case-sensitively. For an unknown or null name the result
        // is null, the same as for a known column whose value is unset.
        if("KEY_ID".equals(columnName)) {
            return getKeyId();
        }
        if("DURATION".equals(columnName)) {
            return getDuration();
        }
        if("DURATION_UNIT".equals(columnName)) {
            return getDurationUnit();
        }
        if("THRESHOLD".equals(columnName)) {
            return getThreshold();
        }
        if("CREATED_DATETIME".equals(columnName)) {
            return getCreatedDatetime();
        }
        if("MODIFIED_DATETIME".equals(columnName)) {
            return getModifiedDatetime();
        }
        return null;
    }

    /**
     * sets the value passed in the associated column of this table
     * @param keyId Long instance to be set
     */
    public void setKeyId(Long keyId) {
        this.keyId = keyId;
    }

    /**
     * gets the value stored in the associated column of this table
     * @return Long instance
     */
    public Long getKeyId() {
        return keyId;
    }

    /**
     * sets the value passed in the associated column of this table
     * @param duration Integer instance to be set
     */
    public void setDuration(Integer duration) {
        this.duration = duration;
    }

    /**
     * gets the value stored in the associated column of this table
     * @return Integer instance
     */
    public Integer getDuration() {
        return duration;
    }

    /**
     * sets the value passed in the associated column of this table
     * @param durationUnit Integer instance to be set
     */
    public void setDurationUnit(Integer durationUnit) {
        this.durationUnit = durationUnit;
    }

    /**
     * gets the value stored in the associated column of this table
     * @return Integer instance
     */
    public Integer getDurationUnit() {
        return durationUnit;
    }

    /**
     * sets the value passed in the associated column of this table
     * @param threshold Integer instance to be set
     */
    public void setThreshold(Integer threshold) {
        this.threshold = threshold;
    }

    /**
     * gets the value stored in the associated column of this table
     * @return Integer instance
     */
    public Integer getThreshold() {
        return threshold;
    }

    /**
     * sets the value passed in the associated column of this table
     * @param createdDatetime Long instance to be set
     */
    public void setCreatedDatetime(Long createdDatetime) {
        this.createdDatetime = createdDatetime;
    }

    /**
     * gets the value stored in the associated column of this table
     * @return Long instance
     */
    public Long getCreatedDatetime() {
        return createdDatetime;
    }

    /**
     * sets the value passed in the associated column of this table
     * @param modifiedDatetime Long instance to be set
     */
    public void setModifiedDatetime(Long modifiedDatetime) {
        this.modifiedDatetime = modifiedDatetime;
    }

    /**
     * gets the value stored in the associated column of this table
     * @return Long instance
     */
    public Long getModifiedDatetime() {
        return modifiedDatetime;
    }

    /**
     * sets the value passed in the associated column of this table
     * @param keyIdBean Throttle_Key instance to be set
     */
    public void setKeyIdBean(Throttle_Key keyIdBean) {
        this.keyIdBean = keyIdBean;
    }

    /**
     * gets the value associated with this column
     * @return Throttle_Key instance
     */
    public Throttle_Key getKeyIdBean() {
        return keyIdBean;
    }

    /**
     * Combines equality predicates on the three key columns with allPredicate, so it is satisfied
     * only when all three match. Null arguments are passed on to the predicates unchanged.
     */
    public static Predicate getPKPredicate(Long keyId , Integer duration , Integer durationUnit) {
        return PredicateUtils.allPredicate( new Predicate[] {keyIdEqual( keyId ),durationEqual( duration ),durationUnitEqual( durationUnit )} );
    } 

    /**
     * updates the entity from the values in row
     * @param row Row instance containing the values of all the columns of the table corresponding to entity
     * @throws DataAccessException if there is any error while accessing database
     * @throws IllegalArgumentException if the table name of the passed Row instance doesn't match
     */
    public void update(Row row) throws DataAccessException,IllegalArgumentException{
        // A null row is ignored and leaves every field unchanged.
        if(row == null ){
            return;
        }
        // Rejects rows from any other table before any field is written, so a mismatch never
        // leaves the entity half updated.
        if(!(row.getOriginalTableName().equals(getTableNameInDataBase()))){
            throw new IllegalArgumentException("Tablenames do not match");
        }
        // Writes all six columns from the row, casting each to the field's wrapper type. A value
        // of another type throws ClassCastException partway through, and fields already set by
        // then stay set. The hash cache and keyIdBean are not refreshed.
        this.setKeyId(((Long) row.get("KEY_ID")));
        this.setDuration(((Integer) row.get("DURATION")));
        this.setDurationUnit(((Integer) row.get("DURATION_UNIT")));
        this.setThreshold(((Integer) row.get("THRESHOLD")));
        this.setCreatedDatetime(((Long) row.get("CREATED_DATETIME")));
        this.setModifiedDatetime(((Long) row.get("MODIFIED_DATETIME")));
    }

    /**
     * updates the entity instance from an array of objects of different data types
     * @param row EntityRow instance containing the object array to be updated
     * @throws SQLException for any discrepancies in the value being passed for the column to be set
     */
    public void update(EntityRow row) throws SQLException{
        // Positions 0 to 5 follow the column order KEY_ID, DURATION, DURATION_UNIT, THRESHOLD,
        // CREATED_DATETIME, MODIFIED_DATETIME. A null row is ignored.
        if( row == null ){
            return;
        }
        // Throws the unchecked IllegalArgumentException, although only SQLException is declared.
        if( !row.getTableName().equals(getTableNameInDataBase()) ){
            throw new IllegalArgumentException("Table names do not match");
        }
        // Fast path: when every position holds a value, all six fields are assigned and the
        // per-position checks are skipped.
        if( row.allColumnValuesPresent() ){
            this.setKeyId(((Long) row.get(0)));
            this.setDuration(((Integer) row.get(1)));
            this.setDurationUnit(((Integer) row.get(2)));
            this.setThreshold(((Integer) row.get(3)));
            this.setCreatedDatetime(((Long) row.get(4)));
            this.setModifiedDatetime(((Long) row.get(5)));
            return;
        }
        // Partial rows: only positions reported present are written, and the other fields keep
        // their current values. A row with only position 3 changes threshold alone.
        if( row.isColumnValuePresent(0) ){
            this.setKeyId(((Long) row.get(0)));
        }
        if( row.isColumnValuePresent(1) ){
            this.setDuration(((Integer) row.get(1)));
        }
        if( row.isColumnValuePresent(2) ){
            this.setDurationUnit(((Integer) row.get(2)));
        }
        if( row.isColumnValuePresent(3) ){
            this.setThreshold(((Integer) row.get(3)));
        }
        if( row.isColumnValuePresent(4) ){
            this.setCreatedDatetime(((Long) row.get(4)));
        }
        if( row.isColumnValuePresent(5) ){
            this.setModifiedDatetime(((Long) row.get(5)));
        }
    }

    /**
     * updates the relations of this instance associated with entities by considering parentDataSet which is a collection of all entities
     */
    public void updateRelations(){
        // Stays null when keyId is null or no match is found. In that case keyIdBean keeps its
        // previous value instead of being cleared.
        Throttle_Key slidingThrottleRuleFk1Entity = null;
        if( keyId != null ){
            // When KEY_ID alone is Throttle_Key's key, the method looks it up directly by key.
            // Otherwise it searches with a KEY_ID equality predicate. Both paths read
            // parentDataSet, which must be non-null at this point.
            if( com.zoho.creator.entitymodel.appcreator.Throttle_Key.isPrimaryKey( "KEY_ID" ) ){
                Throttle_Key.ThrottleKeyEntityKey key = new Throttle_Key.ThrottleKeyEntityKey(keyId);
                slidingThrottleRuleFk1Entity = ((Throttle_Key)parentDataSet.getEntity("Throttle_Key", (com.zoho.creator.entitymodel.Entity.EntityKey) key ));
            }
            else{
                BeanPredicate slidingThrottleRuleFk1Predicate = com.zoho.creator.entitymodel.appcreator.Throttle_Key.keyIdEqual(keyId);
                slidingThrottleRuleFk1Entity = ((Throttle_Key)parentDataSet.getEntity(slidingThrottleRuleFk1Predicate));
            }
        }
        if( slidingThrottleRuleFk1Entity != null ){
            // Links in both directions: the bean is stored here, and the dataset records this
            // entity against the found Throttle_Key under KEY_ID.
            this.setKeyIdBean(slidingThrottleRuleFk1Entity);
            parentDataSet.updateRelationIndex(slidingThrottleRuleFk1Entity, this, "KEY_ID");
        }
    }

    /**
     * Evaluates this instance against the core conditon by considering columnName
     * @param columnName name of the column whose value is to be evaluated with core condition
     * @param value value to compare the column value with
     * @param operator comparison operator code
     */
    public boolean evaluate(String columnName,Object value,int operator){
        // Checks this instance's column value against value using the shared operator codes: 0
        // equal, 1 not equal, 4 to 7 ordered comparisons, 8 in and 9 not in. Codes 0 and 1 pass
        // value unchanged. Codes 4 to 7 cast it to the column's wrapper type, so an Integer given
        // for KEY_ID throws ClassCastException. Codes 8 and 9 need a Collection. Any other code,
        // including 2 and 3, returns false.
        if("KEY_ID".equals(columnName)){
            switch(operator){
                // For example, evaluate("KEY_ID", 5L, 0) returns the result of
                // BeanPredicateUtil.equal(getKeyId(), 5L).
                case 0:
                    return BeanPredicateUtil.equal(getKeyId(), value);

                case 1:
                    return BeanPredicateUtil.notEqual(getKeyId(), value);

                case 4:
                    return BeanPredicateUtil.greaterThanOrEqual(getKeyId(), ((Long)value));

                case 5:
                    return BeanPredicateUtil.greaterThan(getKeyId(), ((Long)value));

                case 6:
                    return BeanPredicateUtil.lessThanOrEqual(getKeyId(), ((Long)value));

                case 7:
                    return BeanPredicateUtil.lessThan(getKeyId(), ((Long)value));

                case 8:
                    return BeanPredicateUtil.in(getKeyId(), ((Collection)value));
                case 9:
                    return BeanPredicateUtil.notIn(getKeyId(), ((Collection)value));
                default:
                    return false;
            }
        }
        else if("DURATION".equals(columnName)){
            switch(operator){
                case 0:
                    return BeanPredicateUtil.equal(getDuration(), value);

                case 1:
                    return BeanPredicateUtil.notEqual(getDuration(), value);

                case 4:
                    return BeanPredicateUtil.greaterThanOrEqual(getDuration(), ((Integer)value));

                case 5:
                    return BeanPredicateUtil.greaterThan(getDuration(), ((Integer)value));

                case 6:
                    return BeanPredicateUtil.lessThanOrEqual(getDuration(), ((Integer)value));

                case 7:
                    return BeanPredicateUtil.lessThan(getDuration(), ((Integer)value));

                case 8:
                    return BeanPredicateUtil.in(getDuration(), ((Collection)value));
                case 9:
                    return BeanPredicateUtil.notIn(getDuration(), ((Collection)value));
                default:
                    return false;
            }
        }
        else if("DURATION_UNIT".equals(columnName)){
            switch(operator){
                case 0:
                    return BeanPredicateUtil.equal(getDurationUnit(), value);

                case 1:
                    return BeanPredicateUtil.notEqual(getDurationUnit(), value);

                case 4:
                    return BeanPredicateUtil.greaterThanOrEqual(getDurationUnit(), ((Integer)value));

                case 5:
                    return BeanPredicateUtil.greaterThan(getDurationUnit(), ((Integer)value));

                case 6:
                    return BeanPredicateUtil.lessThanOrEqual(getDurationUnit(), ((Integer)value));

                case 7:
                    return BeanPredicateUtil.lessThan(getDurationUnit(), ((Integer)value));

                case 8:
                    return BeanPredicateUtil.in(getDurationUnit(), ((Collection)value));
                case 9:
                    return BeanPredicateUtil.notIn(getDurationUnit(), ((Collection)value));
                default:
                    return false;
            }
        }
        else if("THRESHOLD".equals(columnName)){
            // THRESHOLD follows the same Integer casting as DURATION. For example,
            // evaluate("THRESHOLD", 50, 7) calls BeanPredicateUtil.lessThan(getThreshold(), 50).
            switch(operator){
                case 0:
                    return BeanPredicateUtil.equal(getThreshold(), value);

                case 1:
                    return BeanPredicateUtil.notEqual(getThreshold(), value);

                case 4:
                    return BeanPredicateUtil.greaterThanOrEqual(getThreshold(), ((Integer)value));

                case 5:
                    return BeanPredicateUtil.greaterThan(getThreshold(), ((Integer)value));

                case 6:
                    return BeanPredicateUtil.lessThanOrEqual(getThreshold(), ((Integer)value));

                case 7:
                    return BeanPredicateUtil.lessThan(getThreshold(), ((Integer)value));

                case 8:
                    return BeanPredicateUtil.in(getThreshold(), ((Collection)value));
                case 9:
                    return BeanPredicateUtil.notIn(getThreshold(), ((Collection)value));
                default:
                    return false;
            }
        }
        else if("CREATED_DATETIME".equals(columnName)){
            // The two datetime columns are Long, like KEY_ID, so codes 4 to 7 need a Long value.
            switch(operator){
                case 0:
                    return BeanPredicateUtil.equal(getCreatedDatetime(), value);

                case 1:
                    return BeanPredicateUtil.notEqual(getCreatedDatetime(), value);

                case 4:
                    return BeanPredicateUtil.greaterThanOrEqual(getCreatedDatetime(), ((Long)value));

                case 5:
                    return BeanPredicateUtil.greaterThan(getCreatedDatetime(), ((Long)value));

                case 6:
                    return BeanPredicateUtil.lessThanOrEqual(getCreatedDatetime(), ((Long)value));

                case 7:
                    return BeanPredicateUtil.lessThan(getCreatedDatetime(), ((Long)value));

                case 8:
                    return BeanPredicateUtil.in(getCreatedDatetime(), ((Collection)value));
                case 9:
                    return BeanPredicateUtil.notIn(getCreatedDatetime(), ((Collection)value));
                default:
                    return false;
            }
        }
        else if("MODIFIED_DATETIME".equals(columnName)){
            switch(operator){
                case 0:
                    return BeanPredicateUtil.equal(getModifiedDatetime(), value);

                case 1:
                    return BeanPredicateUtil.notEqual(getModifiedDatetime(), value);

                case 4:
                    return BeanPredicateUtil.greaterThanOrEqual(getModifiedDatetime(), ((Long)value));

                case 5:
                    return BeanPredicateUtil.greaterThan(getModifiedDatetime(), ((Long)value));

                case 6:
                    return BeanPredicateUtil.lessThanOrEqual(getModifiedDatetime(), ((Long)value));

                case 7:
                    return BeanPredicateUtil.lessThan(getModifiedDatetime(), ((Long)value));

                case 8:
                    return BeanPredicateUtil.in(getModifiedDatetime(), ((Collection)value));
                case 9:
                    return BeanPredicateUtil.notIn(getModifiedDatetime(), ((Collection)value));
                default:
                    return false;
            }
        }
        // A column name matching none of the six branches, including null, evaluates to false
        // rather than throwing.
        return false;
    }

    /**
     * compares this entity with passed object
     * @param object instance of object class to be compared with the entity
     * @return True if the given object is an instance of this class and its primary key columns are equal to the respective column values of this instance 
     */
    public boolean equals(Object object) {
        // Identity is the three key columns only. Two instances with the same key but different
        // threshold or datetimes are equal, which matches hashCode and lets the entity act as a
        // set or map key.
        if (object == null) { 
            return false;
        }
        if (this == object) {
            return true;
        }
        if (!(object instanceof Sliding_Throttle_Rule)) {
            return false;
        }
        
        Sliding_Throttle_Rule passedSliding_Throttle_Rule = (Sliding_Throttle_Rule)object;
        // Null-safe comparison: both null counts as a match, exactly one null is a mismatch, and
        // otherwise the values are compared with equals(). The same pattern repeats for duration
        // and durationUnit.
        boolean isPassedKeyIdNull = ((passedSliding_Throttle_Rule.getKeyId() == null) ? true : false);
        boolean isThisKeyIdNull = ((keyId == null) ? true : false);
        if( isPassedKeyIdNull || isThisKeyIdNull ){
            if( isPassedKeyIdNull != isThisKeyIdNull ){
                return false;
            }
        }
        else if(!passedSliding_Throttle_Rule.getKeyId().equals(keyId)){
            return false;
        }
        boolean isPassedDurationNull = ((passedSliding_Throttle_Rule.getDuration() == null) ? true : false);
        boolean isThisDurationNull = ((duration == null) ? true : false);
        if( isPassedDurationNull || isThisDurationNull ){
            if( isPassedDurationNull != isThisDurationNull ){
                return false;
            }
        }
        else if(!passedSliding_Throttle_Rule.getDuration().equals(duration)){
            return false;
        }
        boolean isPassedDurationUnitNull = ((passedSliding_Throttle_Rule.getDurationUnit() == null) ? true : false);
        boolean isThisDurationUnitNull = ((durationUnit == null) ? true : false);
        if( isPassedDurationUnitNull || isThisDurationUnitNull ){
            if( isPassedDurationUnitNull != isThisDurationUnitNull ){
                return false;
            }
        }
        else if(!passedSliding_Throttle_Rule.getDurationUnit().equals(durationUnit)){
            return false;
        }

        return true;
    }

    /**
     * Returns a hash code computed from the primary key columns and cached on first use
     */
    public int hashCode() {
        // Computes only while the cache still holds -1, adding the hash of each non-null key field
        // onto it. For keyId 5, duration 10 and unit 2 this gives 16, the same as
        // SlidingThrottleRuleEntityKey(5,10,2).hashCode(). With every key field null the result
        // stays -1, so each call repeats the check and returns -1.
        if(hashCode == -1){
            if(keyId!=null){
                hashCode += keyId.hashCode();
            }
            if(duration!=null){
                hashCode += duration.hashCode();
            }
            if(durationUnit!=null){
                hashCode += durationUnit.hashCode();
            }
        }
        return hashCode;
    }

    /**
     * Gets a string that represents that contents of this entity instance in human readable format
     */
    public String toString() {
        // Includes every column, with unset ones printed as null, for example
        // "Sliding_Throttle_Rule={KEY_ID=5,DURATION=10,DURATION_UNIT=2,THRESHOLD=null,CREATED_DATETIME=null,MODIFIED_DATETIME=null}".
        String EQUAL = "=";
        String comma = ",";
        StringBuilder sb = new StringBuilder ();
        sb.append( getTableNameInDataBase() ).append( EQUAL ).append("{");
        sb.append("KEY_ID").append(EQUAL).append(getKeyId()).append(comma);
        sb.append("DURATION").append(EQUAL).append(getDuration()).append(comma);
        sb.append("DURATION_UNIT").append(EQUAL).append(getDurationUnit()).append(comma);
        sb.append("THRESHOLD").append(EQUAL).append(getThreshold()).append(comma);
        sb.append("CREATED_DATETIME").append(EQUAL).append(getCreatedDatetime()).append(comma);
        sb.append("MODIFIED_DATETIME").append(EQUAL).append(getModifiedDatetime());
        sb.append("}");
        return sb.toString();
    }

    /**
     * Writes each column value to the stream, preceded by 'p' for null or 's' for a present value
     */
    public void writeExternal(java.io.ObjectOutput out) throws java.io.IOException{
        // Writes the fields in a fixed order that readExternal must mirror exactly. Each field is
        // a one-byte marker followed, when present, by 8 bytes for a Long or 4 for an Integer. A
        // fully populated entity takes 6+3×8+3×4 = 42 bytes, and an empty one takes 6.
        // parentDataSet, keyIdBean and the hash cache are not written.
        if(keyId == null){
            out.writeByte('p');
        }
        else{
            out.writeByte('s');
            out.writeLong( keyId.longValue() );
        }
        if(duration == null){
            out.writeByte('p');
        }
        else{
            out.writeByte('s');
            out.writeInt( duration.intValue() );
        }
        if(durationUnit == null){
            out.writeByte('p');
        }
        else{
            out.writeByte('s');
            out.writeInt( durationUnit.intValue() );
        }
        if(threshold == null){
            out.writeByte('p');
        }
        else{
            out.writeByte('s');
            out.writeInt( threshold.intValue() );
        }
        if(createdDatetime == null){
            out.writeByte('p');
        }
        else{
            out.writeByte('s');
            out.writeLong( createdDatetime.longValue() );
        }
        if(modifiedDatetime == null){
            out.writeByte('p');
        }
        else{
            out.writeByte('s');
            out.writeLong( modifiedDatetime.longValue() );
        }
    }

    /**
     * Reads the column values written by writeExternal; a 'p' marker leaves the column unset
     */
    public void readExternal(java.io.ObjectInput in) throws java.io.IOException, ClassNotFoundException{
            // Reads in the same order as writeExternal. Any marker other than 'p' is treated as
            // present, not only 's'. A 'p' marker leaves that field as it was, which is null on an
            // instance made by the no-argument constructor.
            if(in.readByte() != 'p'){
                keyId = in.readLong();
            }
            if(in.readByte() != 'p'){
                duration = in.readInt();
            }
            if(in.readByte() != 'p'){
                durationUnit = in.readInt();
            }
            if(in.readByte() != 'p'){
                threshold = in.readInt();
            }
            if(in.readByte() != 'p'){
                createdDatetime = in.readLong();
            }
            if(in.readByte() != 'p'){
                modifiedDatetime = in.readLong();
            }
    }

    /**
     * Each factory below builds a BeanPredicate on one column with a fixed operator code, the same
     * codes that evaluate switches on: 0 Equal, 1 NotEqual, 4 GreaterThanOrEqual, 5 GreaterThan, 6
     * LessThanOrEqual, 7 LessThan, 8 In and 9 NotIn.
     */
    public static BeanPredicate keyIdEqual(Long keyId) {
        return new BeanPredicate( "Sliding_Throttle_Rule", "KEY_ID" , keyId , 0 );
    }

    public static BeanPredicate keyIdGreaterThanOrEqual(Long keyId) {
        return new BeanPredicate( "Sliding_Throttle_Rule", "KEY_ID" , keyId , 4 );
    }

    public static BeanPredicate keyIdGreaterThan(Long keyId) {
        return new BeanPredicate( "Sliding_Throttle_Rule", "KEY_ID" , keyId , 5 );
    }

    /**
     * In and NotIn take a List of the column's type as the value, matching the Collection cast
     * evaluate applies for codes 8 and 9.
     */
    public static BeanPredicate keyIdIn(List<Long> keyId) {
        return new BeanPredicate( "Sliding_Throttle_Rule", "KEY_ID" , keyId , 8 );
    }

    public static BeanPredicate keyIdLessThanOrEqual(Long keyId) {
        return new BeanPredicate( "Sliding_Throttle_Rule", "KEY_ID" , keyId , 6 );
    }

    public static BeanPredicate keyIdLessThan(Long keyId) {
        return new BeanPredicate( "Sliding_Throttle_Rule", "KEY_ID" , keyId , 7 );
    }

    public static BeanPredicate keyIdNotEqual(Long keyId) {
        return new BeanPredicate( "Sliding_Throttle_Rule", "KEY_ID" , keyId , 1 );
    }

    public static BeanPredicate keyIdNotIn(List<Long> keyId) {
        return new BeanPredicate( "Sliding_Throttle_Rule", "KEY_ID" , keyId , 9 );
    }

    /**
     * The DURATION factories take Integer, matching the Integer casts in evaluate for that column.
     */
    public static BeanPredicate durationEqual(Integer duration) {
        return new BeanPredicate( "Sliding_Throttle_Rule", "DURATION" , duration , 0 );
    }

    public static BeanPredicate durationGreaterThanOrEqual(Integer duration) {
        return new BeanPredicate( "Sliding_Throttle_Rule", "DURATION" , duration , 4 );
    }

    public static BeanPredicate durationGreaterThan(Integer duration) {
        return new BeanPredicate( "Sliding_Throttle_Rule", "DURATION" , duration , 5 );
    }

    public static BeanPredicate durationIn(List<Integer> duration) {
        return new BeanPredicate( "Sliding_Throttle_Rule", "DURATION" , duration , 8 );
    }

    public static BeanPredicate durationLessThanOrEqual(Integer duration) {
        return new BeanPredicate( "Sliding_Throttle_Rule", "DURATION" , duration , 6 );
    }

    public static BeanPredicate durationLessThan(Integer duration) {
        return new BeanPredicate( "Sliding_Throttle_Rule", "DURATION" , duration , 7 );
    }

    public static BeanPredicate durationNotEqual(Integer duration) {
        return new BeanPredicate( "Sliding_Throttle_Rule", "DURATION" , duration , 1 );
    }

    public static BeanPredicate durationNotIn(List<Integer> duration) {
        return new BeanPredicate( "Sliding_Throttle_Rule", "DURATION" , duration , 9 );
    }

    /**
     * DURATION_UNIT is the third key column. Its Equal factory is the last part of getPKPredicate.
     */
    public static BeanPredicate durationUnitEqual(Integer durationUnit) {
        return new BeanPredicate( "Sliding_Throttle_Rule", "DURATION_UNIT" , durationUnit , 0 );
    }

    public static BeanPredicate durationUnitGreaterThanOrEqual(Integer durationUnit) {
        return new BeanPredicate( "Sliding_Throttle_Rule", "DURATION_UNIT" , durationUnit , 4 );
    }

    public static BeanPredicate durationUnitGreaterThan(Integer durationUnit) {
        return new BeanPredicate( "Sliding_Throttle_Rule", "DURATION_UNIT" , durationUnit , 5 );
    }

    public static BeanPredicate durationUnitIn(List<Integer> durationUnit) {
        return new BeanPredicate( "Sliding_Throttle_Rule", "DURATION_UNIT" , durationUnit , 8 );
    }

    public static BeanPredicate durationUnitLessThanOrEqual(Integer durationUnit) {
        return new BeanPredicate( "Sliding_Throttle_Rule", "DURATION_UNIT" , durationUnit , 6 );
    }

    public static BeanPredicate durationUnitLessThan(Integer durationUnit) {
        return new BeanPredicate( "Sliding_Throttle_Rule", "DURATION_UNIT" , durationUnit , 7 );
    }

    public static BeanPredicate durationUnitNotEqual(Integer durationUnit) {
        return new BeanPredicate( "Sliding_Throttle_Rule", "DURATION_UNIT" , durationUnit , 1 );
    }

    public static BeanPredicate durationUnitNotIn(List<Integer> durationUnit) {
        return new BeanPredicate( "Sliding_Throttle_Rule", "DURATION_UNIT" , durationUnit , 9 );
    }

    /**
     * THRESHOLD is not a key column, so predicates on it may match several rules that share one
     * key prefix.
     */
    public static BeanPredicate thresholdEqual(Integer threshold) {
        return new BeanPredicate( "Sliding_Throttle_Rule", "THRESHOLD" , threshold , 0 );
    }

    public static BeanPredicate thresholdGreaterThanOrEqual(Integer threshold) {
        return new BeanPredicate( "Sliding_Throttle_Rule", "THRESHOLD" , threshold , 4 );
    }

    public static BeanPredicate thresholdGreaterThan(Integer threshold) {
        return new BeanPredicate( "Sliding_Throttle_Rule", "THRESHOLD" , threshold , 5 );
    }

    public static BeanPredicate thresholdIn(List<Integer> threshold) {
        return new BeanPredicate( "Sliding_Throttle_Rule", "THRESHOLD" , threshold , 8 );
    }

    public static BeanPredicate thresholdLessThanOrEqual(Integer threshold) {
        return new BeanPredicate( "Sliding_Throttle_Rule", "THRESHOLD" , threshold , 6 );
    }

    public static BeanPredicate thresholdLessThan(Integer threshold) {
        return new BeanPredicate( "Sliding_Throttle_Rule", "THRESHOLD" , threshold , 7 );
    }

    public static BeanPredicate thresholdNotEqual(Integer threshold) {
        return new BeanPredicate( "Sliding_Throttle_Rule", "THRESHOLD" , threshold , 1 );
    }

    public static BeanPredicate thresholdNotIn(List<Integer> threshold) {
        return new BeanPredicate( "Sliding_Throttle_Rule", "THRESHOLD" , threshold , 9 );
    }

    /**
     * CREATED_DATETIME factories take Long values, as the column is stored as a Long.
     */
    public static BeanPredicate createdDatetimeEqual(Long createdDatetime) {
        return new BeanPredicate( "Sliding_Throttle_Rule", "CREATED_DATETIME" , createdDatetime , 0 );
    }

    public static BeanPredicate createdDatetimeGreaterThanOrEqual(Long createdDatetime) {
        return new BeanPredicate( "Sliding_Throttle_Rule", "CREATED_DATETIME" , createdDatetime , 4 );
    }

    public static BeanPredicate createdDatetimeGreaterThan(Long createdDatetime) {
        return new BeanPredicate( "Sliding_Throttle_Rule", "CREATED_DATETIME" , createdDatetime , 5 );
    }

    public static BeanPredicate createdDatetimeIn(List<Long> createdDatetime) {
        return new BeanPredicate( "Sliding_Throttle_Rule", "CREATED_DATETIME" , createdDatetime , 8 );
    }

    public static BeanPredicate createdDatetimeLessThanOrEqual(Long createdDatetime) {
        return new BeanPredicate( "Sliding_Throttle_Rule", "CREATED_DATETIME" , createdDatetime , 6 );
    }

    public static BeanPredicate createdDatetimeLessThan(Long createdDatetime) {
        return new BeanPredicate( "Sliding_Throttle_Rule", "CREATED_DATETIME" , createdDatetime , 7 );
    }

    public static BeanPredicate createdDatetimeNotEqual(Long createdDatetime) {
        return new BeanPredicate( "Sliding_Throttle_Rule", "CREATED_DATETIME" , createdDatetime , 1 );
    }

    public static BeanPredicate createdDatetimeNotIn(List<Long> createdDatetime) {
        return new BeanPredicate( "Sliding_Throttle_Rule", "CREATED_DATETIME" , createdDatetime , 9 );
    }

    /**
     * MODIFIED_DATETIME factories mirror the CREATED_DATETIME set, with the same codes and Long
     * values.
     */
    public static BeanPredicate modifiedDatetimeEqual(Long modifiedDatetime) {
        return new BeanPredicate( "Sliding_Throttle_Rule", "MODIFIED_DATETIME" , modifiedDatetime , 0 );
    }

    public static BeanPredicate modifiedDatetimeGreaterThanOrEqual(Long modifiedDatetime) {
        return new BeanPredicate( "Sliding_Throttle_Rule", "MODIFIED_DATETIME" , modifiedDatetime , 4 );
    }

    public static BeanPredicate modifiedDatetimeGreaterThan(Long modifiedDatetime) {
        return new BeanPredicate( "Sliding_Throttle_Rule", "MODIFIED_DATETIME" , modifiedDatetime , 5 );
    }

    public static BeanPredicate modifiedDatetimeIn(List<Long> modifiedDatetime) {
        return new BeanPredicate( "Sliding_Throttle_Rule", "MODIFIED_DATETIME" , modifiedDatetime , 8 );
    }

    public static BeanPredicate modifiedDatetimeLessThanOrEqual(Long modifiedDatetime) {
        return new BeanPredicate( "Sliding_Throttle_Rule", "MODIFIED_DATETIME" , modifiedDatetime , 6 );
    }

    public static BeanPredicate modifiedDatetimeLessThan(Long modifiedDatetime) {
        return new BeanPredicate( "Sliding_Throttle_Rule", "MODIFIED_DATETIME" , modifiedDatetime , 7 );
    }

    public static BeanPredicate modifiedDatetimeNotEqual(Long modifiedDatetime) {
        return new BeanPredicate( "Sliding_Throttle_Rule", "MODIFIED_DATETIME" , modifiedDatetime , 1 );
    }

    public static BeanPredicate modifiedDatetimeNotIn(List<Long> modifiedDatetime) {
        return new BeanPredicate( "Sliding_Throttle_Rule", "MODIFIED_DATETIME" , modifiedDatetime , 9 );
    }

    /**
     * Joins on KEY_ID in both tables, passing Throttle_Key first and Sliding_Throttle_Rule second.
     * joinType goes to Join unchanged.
     */
    public static Join getKeyIdJoin(int joinType) {
        String[] baseColumns = {"KEY_ID"};
        String[] refColumns = {"KEY_ID"};
        return new Join( "Throttle_Key", "Sliding_Throttle_Rule", baseColumns, refColumns, joinType );
    }

    /**
     * Same KEY_ID pairing as getKeyIdJoin with the table order swapped, so Sliding_Throttle_Rule
     * is passed first.
     */
    public static Join getReversedKeyIdJoin(int joinType) {
        String[] refColumns = {"KEY_ID"};
        String[] baseColumns = {"KEY_ID"};
        return new Join( "Sliding_Throttle_Rule", "Throttle_Key", baseColumns, refColumns, joinType );
    }

    /**
     * A null or empty alias falls back to the plain table name. Here baseTableAlias applies to
     * Throttle_Key and refTableAlias to Sliding_Throttle_Rule.
     */
    public static Join getKeyIdJoin(int joinType,String baseTableAlias,String refTableAlias) {
        String[] baseColumns = {"KEY_ID"};
        String[] refColumns = {"KEY_ID"};
        Table baseTable = null;
        Table refTable = null;
        if ( baseTableAlias == null || baseTableAlias.isEmpty() ) {
            baseTable = new Table( "Throttle_Key" );
        }
        else {
            baseTable = new Table( "Throttle_Key",baseTableAlias );
        }
        if ( refTableAlias == null || refTableAlias.isEmpty() ) {
            refTable = new Table( "Sliding_Throttle_Rule" );
        }
        else {
            refTable = new Table( "Sliding_Throttle_Rule",refTableAlias );
        }
        return new Join( baseTable, refTable, baseColumns, refColumns, joinType );
    }

    /**
     * In the reversed form the aliases swap tables: baseTableAlias applies to
     * Sliding_Throttle_Rule and refTableAlias to Throttle_Key, again ignoring null or empty
     * aliases.
     */
    public static Join getReversedKeyIdJoin(int joinType,String baseTableAlias,String refTableAlias) {
        String[] refColumns = {"KEY_ID"};
        String[] baseColumns = {"KEY_ID"};
        Table refTable = null;
        Table baseTable = null;
        if ( refTableAlias == null || refTableAlias.isEmpty() ) {
            refTable = new Table( "Throttle_Key" );
        }
        else {
            refTable = new Table( "Throttle_Key",refTableAlias );
        }
        if ( baseTableAlias == null || baseTableAlias.isEmpty() ) {
            baseTable = new Table( "Sliding_Throttle_Rule" );
        }
        else {
            baseTable = new Table( "Sliding_Throttle_Rule",baseTableAlias );
        }
        return new Join( baseTable, refTable, baseColumns, refColumns, joinType );
    }

}
