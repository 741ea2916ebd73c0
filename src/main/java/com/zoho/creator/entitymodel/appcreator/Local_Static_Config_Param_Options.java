/*
 * Holds one row of the Local_Static_Config_Param_Options table in memory, keyed by the pair
 * LOCAL_PARAM_ID and VALUE, with DISPLAY_NAME as a plain data column. A bean is filled from a Row
 * or EntityRow through update. updateRelations then finds its Local_Static_Param owner in the
 * parent EntityDataSet and records the link. Identity (equals, hashCode and the nested key class)
 * rests only on the two key columns. Static factories build BeanPredicates and Joins for the
 * table, and evaluate interprets the same operator codes that those factories pass.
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
import java.util.Objects;

import org.apache.commons.collections.Predicate;
import org.apache.commons.collections.PredicateUtils;
import org.apache.commons.lang.ArrayUtils;

public class Local_Static_Config_Param_Options implements Entity, Externalizable {
    
    static final long serialVersionUID = 65450936L;
    /**
     * Cached hash; -1 means not yet computed. It is filled on the first hashCode call and then
     * reused, so key columns should be set before the bean is first hashed, for example before it
     * goes into a hash-based collection.
     */
    private int hashCode = -1;
    /**
     * Dataset this bean belongs to; updateRelations looks up the owning Local_Static_Param here,
     * so it must be set before that call whenever localParamId is non-null.
     */
    private EntityDataSet parentDataSet;
    
    /**
     * Public no-argument constructor, which Externalizable needs in order to rebuild the bean
     * before readExternal fills its fields; the bean has no dataset until setParentDataSet is
     * called.
     */
    public Local_Static_Config_Param_Options() {
        this.hashCode = -1;
    }
    
    
    /**
     * Attaches the bean to a dataset; all column fields stay null until update or the setters fill
     * them.
     */
    public Local_Static_Config_Param_Options(EntityDataSet parentDataSet) {
        this.parentDataSet = parentDataSet;
        this.hashCode = -1;
    }
    
    
    /**
     * Copies only the three column values; localParamIdBean is not copied, so the copy must run
     * updateRelations against its new dataset to regain its owner link.
     */
    public Local_Static_Config_Param_Options(EntityDataSet parentDataSet,Local_Static_Config_Param_Options e) {
        this.parentDataSet = parentDataSet;
        this.hashCode = -1;
        this.localParamId = e.getLocalParamId();
        this.value = e.getValue();
        this.displayName = e.getDisplayName();
    }
    
    
    /**
     * Immutable value pair identifying a row by (LOCAL_PARAM_ID, VALUE); its hash is computed once
     * in the constructor.
     */
    public static class LocalStaticConfigParamOptionsEntityKey implements EntityKey {
        
        private final long localParamId;
        private final String value;
        private final int hashcode;
        
        
        /**
         * Used by getPrimaryKey; expects exactly two elements in pkColumns order, a Long then a
         * String. A null first element fails on unboxing, and a null second element fails in
         * value.hashCode().
         */
        protected LocalStaticConfigParamOptionsEntityKey(Object... pkColArray) {
            if (pkColArray.length != 2) {
                throw new RuntimeException("No of primary key columns passed is not equal to the no of primary key columns in the table");
            }
            this.localParamId = (Long) pkColArray[0];
            this.value = (String) pkColArray[1];
            // Hash is -1 plus both component hashes; for localParamId 5 and value "a" that is -1 +
            // 5 + 97 = 101, the same number the bean's own hashCode gives for those values.
            int hashValue = -1;
            hashValue += Long.hashCode(localParamId);
            hashValue += value.hashCode();
            hashcode = hashValue;
        }
        
        
        /**
         * Builds lookup keys directly from values; it produces the same hash as the varargs
         * constructor, so keys made either way compare equal and hash alike.
         */
        public LocalStaticConfigParamOptionsEntityKey(long localParamId, String value) {
            this.localParamId = localParamId;
            this.value = value;
            int hashValue = -1;
            hashValue += Long.hashCode(localParamId);
            hashValue += value.hashCode();
            hashcode = hashValue;
        }
        
        
        @Override
        public boolean equals(Object object) {
            if (object == null) {
                return false;
            }
            if (this == object) {
                return true;
            }
            if (!(object instanceof LocalStaticConfigParamOptionsEntityKey)) {
                return false;
            }
            LocalStaticConfigParamOptionsEntityKey passedEntityKey = (LocalStaticConfigParamOptionsEntityKey) object;
            // The id is a primitive long and is compared with !=; the value goes through
            // Objects.equals, so two null values would count as equal.
            if (localParamId != passedEntityKey.localParamId) {
                return false;
            }
            if (!Objects.equals(value, passedEntityKey.value)) {
                return false;
            }
            return true;
        }
        
        
        @Override
        public int hashCode() {
            return hashcode;
        }
        
        
        /**
         * Renders as [localParamId,value], for example [5,a].
         */
        @Override
        public String toString() {
            StringBuilder sb = new StringBuilder();
            String leftBrace = "[";
            String rightBrace = "]";
            String comma = ",";
            sb.append(leftBrace).append(localParamId).append(comma).append(value).append(rightBrace);
            return sb.toString();
        }
    }
    
    
    /**
     * Delegates to the copy constructor, so the returned entity carries the column values but no
     * resolved owner bean.
     */
    @Override
    public Entity getCopy(EntityDataSet dataSet) {
        return new Local_Static_Config_Param_Options(dataSet, this);
    }
    
    
    @Override
    public String getTableNameInDataBase() {
        return "Local_Static_Config_Param_Options";
    }
    
    
    @Override
    public EntityDataSet getParentDataSet() {
        return this.parentDataSet;
    }
    
    
    @Override
    public void setParentDataSet(EntityDataSet parentDataSet) {
        this.parentDataSet = parentDataSet;
    }
    
    
    /**
     * Boxes the current key fields into the array form the key constructor expects; a null
     * localParamId or value makes that constructor fail.
     */
    public EntityKey getPrimaryKey() {
        Object[] pkValues = {localParamId,value};
        return new LocalStaticConfigParamOptionsEntityKey(pkValues);
    }
    
    
    /**
     * Row carrying only the two key columns, enough to identify the database row without
     * DISPLAY_NAME.
     */
    public Row getRowWithPK() {
        Row row = new Row("Local_Static_Config_Param_Options");
        row.set("LOCAL_PARAM_ID", localParamId);
        row.set("VALUE", value);
        return row;
    }
    
    
    /**
     * ANDs one criterion per key column, each with operator 0, which matches the operator used for
     * equality predicates elsewhere in this class.
     */
    public Criteria getPrimaryKeyCriteria() {
        Criteria pkCriteria = null;
        Predicate[] pkPredicates = new Predicate[2];
        Column LOCAL_PARAM_IDColumn = new Column("Local_Static_Config_Param_Options", "LOCAL_PARAM_ID");
        pkCriteria = new Criteria(LOCAL_PARAM_IDColumn, localParamId, 0);
        Column VALUEColumn = new Column("Local_Static_Config_Param_Options", "VALUE");
        pkCriteria = pkCriteria.and(new Criteria(VALUEColumn, value, 0));
        return pkCriteria;
    }
    
    
    /**
     * Key column names in the same order the key constructor reads its arguments.
     */
    private static String[] pkColumns = {"LOCAL_PARAM_ID", "VALUE"};
    
    /**
     * Returns the shared array itself, so a caller that changes it also changes what isPrimaryKey
     * accepts.
     */
    public static String[] getPKColumnDetails() {
        return pkColumns;
    }
    
    
    /**
     * True only if every given name is a key column, compared case-sensitively; ("VALUE") gives
     * true, ("VALUE","DISPLAY_NAME") gives false, and no arguments at all gives true.
     */
    public static boolean isPrimaryKey(String... keys) {
        for (int i = 0; i < keys.length; i++) {
            if (!ArrayUtils.contains(pkColumns, keys[i])) {
                return false;
            }
        }
        return true;
    }
    
    
    /**
     * Boxed column values; null means the column was never set or came back null.
     */
    private Long localParamId;
    private String value;
    private String displayName;
    /**
     * Owning Local_Static_Param resolved by updateRelations; it is not part of equals, hashCode or
     * the serialized form.
     */
    private Local_Static_Param localParamIdBean;
    /**
     * Maps a column name to its getter; any name other than the three columns, including null,
     * yields null.
     */
    public Object get(String columnName) {
        if ("LOCAL_PARAM_ID".equals(columnName)) {
            return getLocalParamId();
        }
        if ("VALUE".equals(columnName)) {
            return getValue();
        }
        if ("DISPLAY_NAME".equals(columnName)) {
            return getDisplayName();
        }
        return null;
    }
    
    
    
    public void setLocalParamId(Long localParamId) {
        this.localParamId = localParamId;
    }
    
    
    public Long getLocalParamId() {
        return localParamId;
    }
    
    
    public void setValue(String value) {
        this.value = value;
    }
    
    
    public String getValue() {
        return value;
    }
    
    
    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }
    
    
    public String getDisplayName() {
        return displayName;
    }
    
    
    
    public void setLocalParamIdBean(Local_Static_Param localParamIdBean) {
        this.localParamIdBean = localParamIdBean;
    }
    
    
    public Local_Static_Param getLocalParamIdBean() {
        return localParamIdBean;
    }
    
    /**
     * Combines the two equality predicates with allPredicate, so a bean matches only when both key
     * columns match.
     */
    public static Predicate getPKPredicate(Long localParamId,String value){
        return PredicateUtils.allPredicate(new Predicate[]{localParamIdEqual(localParamId), valueEqual(value)});
    }
    
    /**
     * A null row is ignored. Otherwise the table name must match, and all three columns are
     * overwritten, including with null when the row lacks a value.
     */
    public void update(Row row) throws DataAccessException,IllegalArgumentException {
        if (row == null) {
            return;
        }
        if (!row.getOriginalTableName().equals(getTableNameInDataBase())) {
            throw new IllegalArgumentException("Tablenames do not match");
        }
        setLocalParamId((Long)row.get("LOCAL_PARAM_ID"));
        setValue((String)row.get("VALUE"));
        setDisplayName((String)row.get("DISPLAY_NAME"));
    }
    
    /**
     * Reads columns by position: 0 is LOCAL_PARAM_ID, 1 is VALUE and 2 is DISPLAY_NAME. For a
     * partial row only the present positions are copied, so columns that are absent keep their
     * previous values.
     */
    public void update(EntityRow row) throws SQLException {
        if (row != null) {
            if (!row.getTableName().equals(getTableNameInDataBase())) {
                throw new IllegalArgumentException("Table names do not match");
            }
            if (row.allColumnValuesPresent()) {
                setLocalParamId((Long)row.get(0));
                setValue((String)row.get(1));
                setDisplayName((String)row.get(2));
            } else {
                if (row.isColumnValuePresent(0))
                setLocalParamId((Long)row.get(0));
                if (row.isColumnValuePresent(1))
                setValue((String)row.get(1));
                if (row.isColumnValuePresent(2))
                setDisplayName((String)row.get(2));
            }
        }
    }
    /**
     * Finds the owner through a direct key lookup when LOCAL_PARAM_ID is Local_Static_Param's
     * primary key, and otherwise through an equality predicate on that column. When nothing is
     * found, or the id is null, the previous localParamIdBean is left unchanged and no relation
     * index entry is made.
     */
    public void updateRelations() {
        Local_Static_Param localStaticConfigParamOptionsFkEntity = null;
        if(localParamId != null){
            if (Local_Static_Param.isPrimaryKey("LOCAL_PARAM_ID")) {
                Local_Static_Param.LocalStaticParamEntityKey key = new Local_Static_Param.LocalStaticParamEntityKey(localParamId);
                localStaticConfigParamOptionsFkEntity= (Local_Static_Param) parentDataSet.getEntity("Local_Static_Param", key);
            }else {
                BeanPredicate localStaticConfigParamOptionsFkPredicate = Local_Static_Param.localParamIdEqual(localParamId);
                localStaticConfigParamOptionsFkEntity= (Local_Static_Param) parentDataSet.getEntity(localStaticConfigParamOptionsFkPredicate);
            }
        }
        if(localStaticConfigParamOptionsFkEntity != null){
            setLocalParamIdBean(localStaticConfigParamOptionsFkEntity);
            // Records the owner-to-child link under the column name, so the dataset can find this
            // option from its Local_Static_Param.
            parentDataSet.updateRelationIndex(localStaticConfigParamOptionsFkEntity,this,"LOCAL_PARAM_ID");
        }
    }
    
    /**
     * Operator codes match the predicate factories below: 0 equal, 1 not equal, 4 at least, 5
     * greater, 6 at most, 7 less, 8 in, 9 not in. The string columns also accept 10 starts with,
     * 11 ends with, 12 contains and 13 not contains. Any other code or column name returns false.
     */
    public boolean evaluate(String columnName, Object value, int operator) {
        if ("LOCAL_PARAM_ID".equals(columnName)) {
            switch (operator) {
                case 0:
                return BeanPredicateUtil.equal(getLocalParamId(),value);
                
                case 1:
                return BeanPredicateUtil.notEqual(getLocalParamId(),value);
                
                case 4:
                // Range operators cast the operand to Long, so a value of another type throws
                // ClassCastException; codes 8 and 9 need a Collection instead.
                return BeanPredicateUtil.greaterThanOrEqual(getLocalParamId(),(Long)value);
                
                case 5:
                return BeanPredicateUtil.greaterThan(getLocalParamId(),(Long)value);
                
                case 6:
                return BeanPredicateUtil.lessThanOrEqual(getLocalParamId(),(Long)value);
                
                case 7:
                return BeanPredicateUtil.lessThan(getLocalParamId(),(Long)value);
                
                case 8:
                return BeanPredicateUtil.in(getLocalParamId(), (Collection)value);
                
                case 9:
                return BeanPredicateUtil.notIn(getLocalParamId(), (Collection)value);
                
            }
        } else if ("VALUE".equals(columnName)) {
            switch (operator) {
                case 0:
                return BeanPredicateUtil.equal(getValue(),value);
                
                case 1:
                return BeanPredicateUtil.notEqual(getValue(),value);
                
                case 4:
                // Comparisons on VALUE cast the operand to String, and the in and not-in codes
                // expect a Collection of strings.
                return BeanPredicateUtil.greaterThanOrEqual(getValue(),(String)value);
                
                case 5:
                return BeanPredicateUtil.greaterThan(getValue(),(String)value);
                
                case 6:
                return BeanPredicateUtil.lessThanOrEqual(getValue(),(String)value);
                
                case 7:
                return BeanPredicateUtil.lessThan(getValue(),(String)value);
                
                case 8:
                return BeanPredicateUtil.in(getValue(), (Collection)value);
                
                case 9:
                return BeanPredicateUtil.notIn(getValue(), (Collection)value);
                
                case 10:
                return BeanPredicateUtil.startsWith(getValue(), (String)value);
                
                case 11:
                return BeanPredicateUtil.endsWith(getValue(), (String)value);
                
                case 12:
                return BeanPredicateUtil.contains(getValue(), (String)value);
                
                case 13:
                return BeanPredicateUtil.notContains(getValue(), (String)value);
                
            }
        }  else if ("DISPLAY_NAME".equals(columnName)) {
            switch (operator) {
                case 0:
                return BeanPredicateUtil.equal(getDisplayName(),value);
                
                case 1:
                return BeanPredicateUtil.notEqual(getDisplayName(),value);
                
                // DISPLAY_NAME supports the same operator set as VALUE, with the same casts on the
                // operand.
                case 4:
                return BeanPredicateUtil.greaterThanOrEqual(getDisplayName(),(String)value);
                
                case 5:
                return BeanPredicateUtil.greaterThan(getDisplayName(),(String)value);
                
                case 6:
                return BeanPredicateUtil.lessThanOrEqual(getDisplayName(),(String)value);
                
                case 7:
                return BeanPredicateUtil.lessThan(getDisplayName(),(String)value);
                
                case 8:
                return BeanPredicateUtil.in(getDisplayName(), (Collection)value);
                
                case 9:
                return BeanPredicateUtil.notIn(getDisplayName(), (Collection)value);
                
                case 10:
                return BeanPredicateUtil.startsWith(getDisplayName(), (String)value);
                
                case 11:
                return BeanPredicateUtil.endsWith(getDisplayName(), (String)value);
                
                case 12:
                return BeanPredicateUtil.contains(getDisplayName(), (String)value);
                
                case 13:
                return BeanPredicateUtil.notContains(getDisplayName(), (String)value);
                
            }
        }
        return false;
    }
    
    /**
     * Equality uses only LOCAL_PARAM_ID and VALUE, treating null as equal to null; DISPLAY_NAME
     * and the owner bean are ignored, which keeps equals consistent with hashCode.
     */
    @Override
    public boolean equals(Object object) {
        if (object == null) {
            return false;
        }
        if (this == object) {
            return true;
        }
        if (object instanceof Local_Static_Config_Param_Options) {
            Local_Static_Config_Param_Options passedLocal_Static_Config_Param_Options = (Local_Static_Config_Param_Options) object;
            boolean isPassedLocalParamIdNull = passedLocal_Static_Config_Param_Options.getLocalParamId() == null; 
            boolean isThisLocalParamIdNull = this.localParamId == null; 
            if (isPassedLocalParamIdNull != true && isThisLocalParamIdNull != true) { 
                if (!passedLocal_Static_Config_Param_Options.getLocalParamId().equals(this.localParamId)) {
                    return false;
                }
            } else {
                if (isPassedLocalParamIdNull != isThisLocalParamIdNull) {
                    return false;
                }
            }
            boolean isPassedValueNull = passedLocal_Static_Config_Param_Options.getValue() == null; 
            boolean isThisValueNull = this.value == null; 
            if (isPassedValueNull != true && isThisValueNull != true) { 
                if (!passedLocal_Static_Config_Param_Options.getValue().equals(this.value)) {
                    return false;
                }
            } else {
                if (isPassedValueNull != isThisValueNull) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }
    
    /**
     * Adds the non-null key hashes to the -1 seed; id 5 and value "a" give 101. When both keys are
     * null the result stays -1, so the computation runs again on each call.
     */
    @Override
    public int hashCode() {
        if (hashCode == -1) {
            if (this.localParamId != null) {
                hashCode += this.localParamId.hashCode();
            }
            if (this.value != null) {
                hashCode += this.value.hashCode();
            }
        }
        return hashCode;
    }
    
    /**
     * Produces, for example,
     * Local_Static_Config_Param_Options={LOCAL_PARAM_ID=5,VALUE=a,DISPLAY_NAME=null}.
     */
    @Override
    public String toString() {
        String equal = "=";
        String comma = ",";
        StringBuilder sb = new StringBuilder();
        sb.append(this.getTableNameInDataBase()).append(equal).append("{");
        sb.append("LOCAL_PARAM_ID").append(equal).append(this.getLocalParamId());
        sb.append(comma).append("VALUE").append(equal).append(this.getValue());
        sb.append(comma).append("DISPLAY_NAME").append(equal).append(this.getDisplayName());
        sb.append("}");
        return sb.toString();
    }
    
    
    /**
     * Writes each field in a fixed order as a flag byte, 'p' for null or 's' followed by the
     * value. readExternal must read in the same order, and writeUTF rejects strings whose encoded
     * form exceeds 65535 bytes.
     */
    @Override
    public void writeExternal(ObjectOutput out) throws IOException {
        if (localParamId == null) {
            out.writeByte('p');
        } else {
            out.writeByte('s');
            out.writeLong((long) localParamId);
        }
        if (value == null) {
            out.writeByte('p');
        } else {
            out.writeByte('s');
            out.writeUTF((String) value);
        }
        if (displayName == null) {
            out.writeByte('p');
        } else {
            out.writeByte('s');
            out.writeUTF((String) displayName);
        }
    }
    
    
    /**
     * Any flag other than 'p' means a value follows; for a null flag the field keeps its current
     * value, which is null on a freshly built bean. parentDataSet and localParamIdBean are not
     * restored, so they must be set again afterwards.
     */
    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
        if (in.readByte() != 'p') {
            localParamId = (Long) in.readLong();
        }
        if (in.readByte() != 'p') {
            value = (String) in.readUTF();
        }
        if (in.readByte() != 'p') {
            displayName = (String) in.readUTF();
        }
    }
    
    
    /**
     * Each factory pairs this table and a column with an operand and the operator code that
     * evaluate handles in the matching case; this one uses 0, equality.
     */
    public static BeanPredicate localParamIdEqual(Long localParamId){
        return new BeanPredicate("Local_Static_Config_Param_Options","LOCAL_PARAM_ID",localParamId,0);
    }
    
    
    public static BeanPredicate localParamIdGreaterThanOrEqual(Long localParamId){
        return new BeanPredicate("Local_Static_Config_Param_Options","LOCAL_PARAM_ID",localParamId,4);
    }
    
    
    public static BeanPredicate localParamIdGreaterThan(Long localParamId){
        return new BeanPredicate("Local_Static_Config_Param_Options","LOCAL_PARAM_ID",localParamId,5);
    }
    
    
    /**
     * The in and not-in factories take a List as operand, matching the Collection cast in evaluate
     * for codes 8 and 9.
     */
    public static BeanPredicate localParamIdIn(List<Long> localParamId){
        return new BeanPredicate("Local_Static_Config_Param_Options","LOCAL_PARAM_ID",localParamId,8);
    }
    
    
    public static BeanPredicate localParamIdLessThanOrEqual(Long localParamId){
        return new BeanPredicate("Local_Static_Config_Param_Options","LOCAL_PARAM_ID",localParamId,6);
    }
    
    
    public static BeanPredicate localParamIdLessThan(Long localParamId){
        return new BeanPredicate("Local_Static_Config_Param_Options","LOCAL_PARAM_ID",localParamId,7);
    }
    
    
    public static BeanPredicate localParamIdNotEqual(Long localParamId){
        return new BeanPredicate("Local_Static_Config_Param_Options","LOCAL_PARAM_ID",localParamId,1);
    }
    
    
    public static BeanPredicate localParamIdNotIn(List<Long> localParamId){
        return new BeanPredicate("Local_Static_Config_Param_Options","LOCAL_PARAM_ID",localParamId,9);
    }
    
    
    /**
     * The VALUE factories include the string-only codes 10 to 13, which evaluate supports for
     * VALUE and DISPLAY_NAME but not for LOCAL_PARAM_ID.
     */
    public static BeanPredicate valueContains(String value){
        return new BeanPredicate("Local_Static_Config_Param_Options","VALUE",value,12);
    }
    
    
    public static BeanPredicate valueEndsWith(String value){
        return new BeanPredicate("Local_Static_Config_Param_Options","VALUE",value,11);
    }
    
    
    public static BeanPredicate valueNotContains(String value){
        return new BeanPredicate("Local_Static_Config_Param_Options","VALUE",value,13);
    }
    
    
    public static BeanPredicate valueStartsWith(String value){
        return new BeanPredicate("Local_Static_Config_Param_Options","VALUE",value,10);
    }
    
    
    public static BeanPredicate valueEqual(String value){
        return new BeanPredicate("Local_Static_Config_Param_Options","VALUE",value,0);
    }
    
    
    public static BeanPredicate valueIn(List<String> value){
        return new BeanPredicate("Local_Static_Config_Param_Options","VALUE",value,8);
    }
    
    
    public static BeanPredicate valueNotEqual(String value){
        return new BeanPredicate("Local_Static_Config_Param_Options","VALUE",value,1);
    }
    
    
    public static BeanPredicate valueNotIn(List<String> value){
        return new BeanPredicate("Local_Static_Config_Param_Options","VALUE",value,9);
    }
    
    
    /**
     * The DISPLAY_NAME factories mirror the VALUE ones code for code, although DISPLAY_NAME is not
     * a key column.
     */
    public static BeanPredicate displayNameContains(String displayName){
        return new BeanPredicate("Local_Static_Config_Param_Options","DISPLAY_NAME",displayName,12);
    }
    
    
    public static BeanPredicate displayNameEndsWith(String displayName){
        return new BeanPredicate("Local_Static_Config_Param_Options","DISPLAY_NAME",displayName,11);
    }
    
    
    public static BeanPredicate displayNameNotContains(String displayName){
        return new BeanPredicate("Local_Static_Config_Param_Options","DISPLAY_NAME",displayName,13);
    }
    
    
    public static BeanPredicate displayNameStartsWith(String displayName){
        return new BeanPredicate("Local_Static_Config_Param_Options","DISPLAY_NAME",displayName,10);
    }
    
    
    public static BeanPredicate displayNameEqual(String displayName){
        return new BeanPredicate("Local_Static_Config_Param_Options","DISPLAY_NAME",displayName,0);
    }
    
    
    public static BeanPredicate displayNameIn(List<String> displayName){
        return new BeanPredicate("Local_Static_Config_Param_Options","DISPLAY_NAME",displayName,8);
    }
    
    
    public static BeanPredicate displayNameNotEqual(String displayName){
        return new BeanPredicate("Local_Static_Config_Param_Options","DISPLAY_NAME",displayName,1);
    }
    
    
    public static BeanPredicate displayNameNotIn(List<String> displayName){
        return new BeanPredicate("Local_Static_Config_Param_Options","DISPLAY_NAME",displayName,9);
    }
    
    
    
    /**
     * Join with Local_Static_Param as base table and this table as referenced table, matching
     * LOCAL_PARAM_ID on both sides; joinType is passed through unchanged.
     */
    public static Join getLocalParamIdJoin(int joinType){
        String[] baseColumns = {"LOCAL_PARAM_ID"};
        String[] refColumns = {"LOCAL_PARAM_ID"};
        return (new Join("Local_Static_Param", "Local_Static_Config_Param_Options", baseColumns, refColumns, joinType));
    }
    
    /**
     * Same column pairing with the tables swapped, so this table is the base and
     * Local_Static_Param the referenced side.
     */
    public static Join getReversedLocalParamIdJoin(int joinType){
        String[] refColumns = {"LOCAL_PARAM_ID"};
        String[] baseColumns = {"LOCAL_PARAM_ID"};
        return (new Join("Local_Static_Config_Param_Options", "Local_Static_Param", baseColumns, refColumns, joinType));
    }
    
    
    
    /**
     * A null or empty alias means the table is used under its plain name; baseTableAlias applies
     * to Local_Static_Param and refTableAlias to this table.
     */
    public static Join getLocalParamIdJoin(int joinType,String baseTableAlias,String refTableAlias){
        String[] baseColumns = {"LOCAL_PARAM_ID"};
        String[] refColumns = {"LOCAL_PARAM_ID"};
        Table baseTable = null;
        if(baseTableAlias != null && !baseTableAlias.isEmpty()){
            baseTable = new Table("Local_Static_Param",baseTableAlias);
        }else{
            baseTable = new Table("Local_Static_Param");
        }
        Table refTable = null;
        if(refTableAlias != null && !refTableAlias.isEmpty()){
            refTable = new Table("Local_Static_Config_Param_Options",refTableAlias);
        }else{
            refTable = new Table("Local_Static_Config_Param_Options");
        }
        return (new Join(baseTable,  refTable, baseColumns, refColumns, joinType));
    }
    
    /**
     * In the reversed form the roles swap: baseTableAlias names this table and refTableAlias names
     * Local_Static_Param, each falling back to the plain table name when null or empty.
     */
    public static Join getReversedLocalParamIdJoin(int joinType,String baseTableAlias,String refTableAlias){
        String[] refColumns = {"LOCAL_PARAM_ID"};
        String[] baseColumns = {"LOCAL_PARAM_ID"};
        Table refTable = null;
        if(refTableAlias != null && !refTableAlias.isEmpty()){
            refTable = new Table("Local_Static_Param",refTableAlias);
        }else{
            refTable = new Table("Local_Static_Param");
        }
        Table baseTable = null;
        if(baseTableAlias != null && !baseTableAlias.isEmpty()){
            baseTable = new Table("Local_Static_Config_Param_Options",baseTableAlias);
        }else{
            baseTable = new Table("Local_Static_Config_Param_Options");
        }
        return (new Join(baseTable,  refTable, baseColumns, refColumns, joinType));
    }
    
    
    
    
}
