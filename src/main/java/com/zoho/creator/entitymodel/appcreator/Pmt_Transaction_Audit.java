/*
 * Maps one row of the Pmt_Transaction_Audit table to a Java object with a Long
 * TRANSACTION_AUDIT_ID key and two String columns, RECORD_INFO and TRANSACTION_INFO. Values come
 * in through the copy constructor, the two update methods or readExternal. They go out through
 * get, toString and writeExternal, all keyed by the same three upper-case column names. Identity
 * rests on the id alone: equals, hashCode, the nested key class, getRowWithPK and
 * getPrimaryKeyCriteria read only that field. evaluate tests a column against a value by numeric
 * operator code, and the static factories pass the same codes to BeanPredicate for each named
 * test.
 */
package com.zoho.creator.entitymodel.appcreator;

import com.zoho.creator.entitymodel.BeanPredicate;
import com.zoho.creator.entitymodel.BeanPredicateUtil;
import com.zoho.creator.entitymodel.Entity;
import com.zoho.creator.entitymodel.EntityDataSet;
import com.zoho.creator.entitymodel.EntityRow;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

import org.apache.commons.collections.Predicate;
import org.apache.commons.collections.PredicateUtils;
import org.apache.commons.lang.ArrayUtils;

/**
 * Class to denote the persisted type Pmt_Transaction_Audit
 */

public class Pmt_Transaction_Audit implements Entity, Externalizable {

    static final long serialVersionUID = 204733374L;

    /**
     * Cached result of hashCode, where -1 means not yet computed; no setter resets it, so the id
     * has to be set before the entity is first hashed or placed in a hash-based collection.
     */
    private int hashCode = -1;
    /**
     * Owning data set; writeExternal does not write it, so a deserialized entity has none until
     * setParentDataSet is called.
     */
    private EntityDataSet parentDataSet;
    		
    /**
     * Externalizable needs this public no-argument constructor, which builds the object before
     * readExternal fills the fields.
     */
    public Pmt_Transaction_Audit() {
        hashCode = -1;
    }

    public Pmt_Transaction_Audit(EntityDataSet parentDataSet) {
        this.parentDataSet = parentDataSet;
        hashCode = -1;
    }

    /**
     * Copies the three column values of e into a new entity bound to the given data set; the
     * cached hash is not copied and starts over at -1.
     */
    public Pmt_Transaction_Audit(EntityDataSet parentDataSet, Pmt_Transaction_Audit e) {
        Pmt_Transaction_Audit pmt_Transaction_Audit = (Pmt_Transaction_Audit) e;
        this.parentDataSet = parentDataSet;
        hashCode = -1;
        setTransactionAuditId(pmt_Transaction_Audit.getTransactionAuditId());
        setRecordInfo(pmt_Transaction_Audit.getRecordInfo());
        setTransactionInfo(pmt_Transaction_Audit.getTransactionInfo());
    }

    /**
     * Value key holding just the id, equal only to another key of exactly this class with the same
     * id.
     */
    public static class PmtTransactionAuditEntityKey implements EntityKey {

        private final long transactionAuditId;
        private final int hashCode;

        /**
         * The hash is fixed here with Long.hashCode, so a key for id 42 hashes to 42.
         */
        public PmtTransactionAuditEntityKey(long transactionAuditId) {
            this.transactionAuditId = transactionAuditId;
            hashCode = Long.hashCode(transactionAuditId);
        }

        @Override
        public boolean equals(Object object) {
            if (this == object) {
                return true;
            } else if (object == null || getClass() != object.getClass()) {
                return false;
            } else {
                PmtTransactionAuditEntityKey passedEntityKey = (PmtTransactionAuditEntityKey) object;
                if (transactionAuditId != passedEntityKey.transactionAuditId) {
                    return false;
                }
            }
            return true;
        }

        @Override
        public int hashCode() {
            return hashCode;
        }

        @Override
        public String toString() {
            // Prints the id in brackets, for example [42].
            return "[" + transactionAuditId + "]";
        }
    }
    
    @Override
    public Entity getCopy(EntityDataSet parentDataSet) {
        return new Pmt_Transaction_Audit(parentDataSet, this);
    }

    @Override
    public String getTableNameInDataBase() {
        return "Pmt_Transaction_Audit";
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
     * The key constructor takes a primitive long, so the Long id is unboxed and calling this while
     * the id is null throws NullPointerException.
     */
    @Override
    public EntityKey getPrimaryKey() {
        return new PmtTransactionAuditEntityKey(transactionAuditId);
    }
    
    /**
     * Builds a row holding only the key column, enough to locate this record without its other
     * values.
     */
    @Override
    public com.adventnet.persistence.Row getRowWithPK() {
		com.adventnet.persistence.Row row = new com.adventnet.persistence.Row("Pmt_Transaction_Audit");
		row.set("TRANSACTION_AUDIT_ID", this.transactionAuditId);
		return row;
	}
    
	/**
	 * Builds a query criteria on the TRANSACTION_AUDIT_ID column for this entity's id, the single
	 * key column listed in pkColumns.
	 */
	@Override
	public com.adventnet.ds.query.Criteria getPrimaryKeyCriteria() {
		com.adventnet.ds.query.Criteria pkCriteria = null;
		com.adventnet.ds.query.Column TRANSACTION_AUDIT_IDColumn = new com.adventnet.ds.query.Column("Pmt_Transaction_Audit", "TRANSACTION_AUDIT_ID");
		pkCriteria = new com.adventnet.ds.query.Criteria(TRANSACTION_AUDIT_IDColumn, this.transactionAuditId, 0);
		return pkCriteria;
	}

    /**
     * Single key column; getPKColumnDetails hands out this array itself, so a caller writing into
     * it changes what isPrimaryKey accepts.
     */
    private static String[] pkColumns = {"TRANSACTION_AUDIT_ID"};
    private Long transactionAuditId;
    private String recordInfo;
    private String transactionInfo;
    
    public static String[] getPKColumnDetails(){
        return pkColumns;
    }
    
    /**
     * True only when every given name is a key column, compared case-sensitively by
     * ArrayUtils.contains; with no arguments the loop never runs and the result is true, and a
     * repeated name such as ("TRANSACTION_AUDIT_ID", "TRANSACTION_AUDIT_ID") is also true.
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
     * Looks a column up by its exact upper-case database name; any other name, including a
     * lower-case spelling or null, returns null.
     */
    @Override
    public Object get(String columnName) {

        if("TRANSACTION_AUDIT_ID".equals(columnName)){
            return getTransactionAuditId();
        }
        if("RECORD_INFO".equals(columnName)){
            return getRecordInfo();
        }
        if("TRANSACTION_INFO".equals(columnName)){
            return getTransactionInfo();
        }
        
        return null;
    }
    
    public void setTransactionAuditId(Long transactionAuditId) {
        this.transactionAuditId = transactionAuditId;
    }

    public Long getTransactionAuditId() {
        return transactionAuditId;
    }

    public void setRecordInfo(String recordInfo) {
        this.recordInfo = recordInfo;
    }

    public String getRecordInfo() {
        return recordInfo;
    }

    public void setTransactionInfo(String transactionInfo) {
        this.transactionInfo = transactionInfo;
    }

    public String getTransactionInfo() {
        return transactionInfo;
    }
    
    /**
     * Wraps the single id-equality predicate in an all-of predicate, so the result matches exactly
     * when the id matches.
     */
    public static Predicate getPKPredicate(Long transactionAuditId) {
        return (PredicateUtils.allPredicate(new Predicate[]{transactionAuditIdEqual(transactionAuditId)}));
    }
    
    /**
     * A null row leaves the entity unchanged, and a row from another table is rejected before any
     * field is touched.
     */
    @Override
    public void update(com.adventnet.persistence.Row row) throws com.adventnet.persistence.DataAccessException, IllegalArgumentException {
    
        if(row == null) {
            return;
        }
        if(! row.getOriginalTableName().equals(getTableNameInDataBase())) {
            throw new IllegalArgumentException("Tablenames do not match");
        }
        
        // Each value is cast to its column's Java type, so a value of another type throws
        // ClassCastException after the earlier columns have already been set.
        setTransactionAuditId((Long) row.get("TRANSACTION_AUDIT_ID"));
        setRecordInfo((String) row.get("RECORD_INFO"));
        setTransactionInfo((String) row.get("TRANSACTION_INFO"));
    }

    /**
     * Positions 0, 1 and 2 stand for TRANSACTION_AUDIT_ID, RECORD_INFO and TRANSACTION_INFO. When
     * every column value is present all three are copied; otherwise only the present ones are, so
     * a row carrying just position 1 changes RECORD_INFO and keeps the stored id and
     * TRANSACTION_INFO.
     */
    @Override
    public void update(EntityRow row) throws java.sql.SQLException {
        if (row != null) {
            if (!row.getTableName().equals(getTableNameInDataBase())) {
                throw new IllegalArgumentException("Table names do not match");
            } else if (row.allColumnValuesPresent()) {
                this.setTransactionAuditId((Long) row.get(0));
                this.setRecordInfo((String) row.get(1));
                this.setTransactionInfo((String) row.get(2));
            } else {
                if (row.isColumnValuePresent(0)) {
                    this.setTransactionAuditId((Long) row.get(0));
            }
            if (row.isColumnValuePresent(1)) {
                this.setRecordInfo((String) row.get(1));
            }
            if (row.isColumnValuePresent(2)) {
                this.setTransactionInfo((String) row.get(2));
            }
        }
    }
    }
    
    /**
     * Left empty; none of this class's fields refer to another entity.
     */
    @Override
    public void updateRelations() {
        
    }

    /**
     * Operator codes: 0 equal, 1 not equal, 4 at least, 5 greater, 6 at most, 7 less, 8 in and 9
     * not in a collection; the two String columns also take 10 starts with, 11 ends with, 12
     * contains and 13 does not contain. A code with no case, such as 2, 3 or 10 on the id, returns
     * false, and so does an unknown column name.
     */
    @Override
    public boolean evaluate(String columnName, Object value, int operator) {

        if("TRANSACTION_AUDIT_ID".equals(columnName)) {
            switch (operator) {
                case 0:
                    return BeanPredicateUtil.equal(getTransactionAuditId(), value);
                
                case 1:
                    return BeanPredicateUtil.notEqual(getTransactionAuditId(), value);
                
                case 4:
                    // Ordering codes cast value to Long, so passing an Integer such as 5 throws
                    // ClassCastException instead of comparing.
                    return BeanPredicateUtil.greaterThanOrEqual(getTransactionAuditId(), (Long) value);
                
                case 5:
                    return BeanPredicateUtil.greaterThan(getTransactionAuditId(), (Long) value);
                
                case 6:
                    return BeanPredicateUtil.lessThanOrEqual(getTransactionAuditId(), (Long) value);
                
                case 7:
                    return BeanPredicateUtil.lessThan(getTransactionAuditId(), (Long) value);
                
                case 8:
                    // Codes 8 and 9 need value to be a Collection of candidate ids.
                    return BeanPredicateUtil.in(getTransactionAuditId(), (java.util.Collection) value);
                
                case 9:
                    return BeanPredicateUtil.notIn(getTransactionAuditId(), (java.util.Collection) value);
                }
                return false;
            }
        
        if("RECORD_INFO".equals(columnName)) {
            switch (operator) {
                case 0:
                    return BeanPredicateUtil.equal(getRecordInfo(), value);
                
                case 1:
                    return BeanPredicateUtil.notEqual(getRecordInfo(), value);
                
                case 4:
                    // String ordering codes cast value to String, so a non-String argument throws
                    // ClassCastException.
                    return BeanPredicateUtil.greaterThanOrEqual(getRecordInfo(), (String) value);
                
                case 5:
                    return BeanPredicateUtil.greaterThan(getRecordInfo(), (String) value);
                
                case 6:
                    return BeanPredicateUtil.lessThanOrEqual(getRecordInfo(), (String) value);
                
                case 7:
                    return BeanPredicateUtil.lessThan(getRecordInfo(), (String) value);
                
                case 8:
                    return BeanPredicateUtil.in(getRecordInfo(), (java.util.Collection) value);
                
                case 9:
                    return BeanPredicateUtil.notIn(getRecordInfo(), (java.util.Collection) value);
                
                case 10:
                    return BeanPredicateUtil.startsWith(getRecordInfo(), (String) value);
                
                case 11:
                    return BeanPredicateUtil.endsWith(getRecordInfo(), (String) value);
                
                case 12:
                    return BeanPredicateUtil.contains(getRecordInfo(), (String) value);
                
                case 13:
                    return BeanPredicateUtil.notContains(getRecordInfo(), (String) value);
                }
                return false;
            }
        
        if("TRANSACTION_INFO".equals(columnName)) {
            switch (operator) {
                case 0:
                    return BeanPredicateUtil.equal(getTransactionInfo(), value);
                
                case 1:
                    return BeanPredicateUtil.notEqual(getTransactionInfo(), value);
                
                case 4:
                    return BeanPredicateUtil.greaterThanOrEqual(getTransactionInfo(), (String) value);
                
                case 5:
                    return BeanPredicateUtil.greaterThan(getTransactionInfo(), (String) value);
                
                case 6:
                    return BeanPredicateUtil.lessThanOrEqual(getTransactionInfo(), (String) value);
                
                case 7:
                    return BeanPredicateUtil.lessThan(getTransactionInfo(), (String) value);
                
                case 8:
                    return BeanPredicateUtil.in(getTransactionInfo(), (java.util.Collection) value);
                
                case 9:
                    return BeanPredicateUtil.notIn(getTransactionInfo(), (java.util.Collection) value);
                
                case 10:
                    return BeanPredicateUtil.startsWith(getTransactionInfo(), (String) value);
                
                case 11:
                    return BeanPredicateUtil.endsWith(getTransactionInfo(), (String) value);
                
                case 12:
                    return BeanPredicateUtil.contains(getTransactionInfo(), (String) value);
                
                case 13:
                    return BeanPredicateUtil.notContains(getTransactionInfo(), (String) value);
                }
                return false;
            }
        
        return false;
    }

    /**
     * Two entities are equal when both ids are null or both ids are equal; RECORD_INFO and
     * TRANSACTION_INFO are ignored, and the instanceof test lets a subclass instance compare
     * equal.
     */
    @Override
    public boolean equals(Object object) {
    		if(object == null) {
    			return false;
    		}
    		
        if (this == object) {
            return true;
        } 
        
        if (!(object instanceof Pmt_Transaction_Audit)) {
            return false;
        }
        
        Pmt_Transaction_Audit passedPmt_Transaction_Audit = (Pmt_Transaction_Audit)object;
        
        boolean isPassedTransactionAuditIdNull = passedPmt_Transaction_Audit.getTransactionAuditId() == null;
        boolean isThisTransactionAuditIdNull = this.transactionAuditId == null;
    
        // If exactly one side's id is null the entities differ; if both are null, control falls
        // through to true.
        if(isPassedTransactionAuditIdNull || isThisTransactionAuditIdNull) {
            if(isPassedTransactionAuditIdNull != isThisTransactionAuditIdNull) {
                return false;
            }
        }
        else 
        {
            if(! passedPmt_Transaction_Audit.getTransactionAuditId().equals(this.transactionAuditId)) {
                return false;
            }
        }
        
        return true;
    }

    /**
     * Starts from the -1 marker and adds the id's hash, so id 10 yields -1 + 10 = 9, which is then
     * kept. With a null id the result stays -1 and is recomputed on every call, as it is for id 0,
     * whose hash of 0 leaves -1.
     */
    @Override
    public int hashCode() {
        if(hashCode == -1){
            
            if(transactionAuditId != null) {
            hashCode += transactionAuditId.hashCode();
            }
        }
        return hashCode;
    }

    /**
     * Produces, for example,
     * Pmt_Transaction_Audit={TRANSACTION_AUDIT_ID=7,RECORD_INFO=a,TRANSACTION_INFO=null}; a null
     * value is appended as the text null.
     */
    @Override
    public String toString() {
        String equal = "=";
        String comma = ",";
        StringBuilder sb = new StringBuilder();
        sb.append(getTableNameInDataBase());
        sb.append(equal);
        sb.append("{");
        sb.append("TRANSACTION_AUDIT_ID");
        sb.append(equal);
        sb.append(getTransactionAuditId());
        sb.append(comma);
        sb.append("RECORD_INFO");
        sb.append(equal);
        sb.append(getRecordInfo());
        sb.append(comma);
        sb.append("TRANSACTION_INFO");
        sb.append(equal);
        sb.append(getTransactionInfo());
        sb.append("}");
        return sb.toString();
    }

    /**
     * Writes the columns in fixed order, each as a marker byte 'p' for null or 's' followed by the
     * value via writeLong or writeUTF. The cached hash and the parent data set are not written.
     * writeUTF throws UTFDataFormatException when a string's modified UTF-8 form exceeds 65535
     * bytes.
     */
    @Override
    public void writeExternal(ObjectOutput out) throws IOException {
        
        if(transactionAuditId==null) {
            out.writeByte('p');
        } else { 
            out.writeByte('s');
            out.writeLong(transactionAuditId);
        }
        if(recordInfo==null) {
            out.writeByte('p');
        } else { 
            out.writeByte('s');
            out.writeUTF(recordInfo);
        }
        if(transactionInfo==null) {
            out.writeByte('p');
        } else { 
            out.writeByte('s');
            out.writeUTF(transactionInfo);
        }
    }

    /**
     * Reads the three markers in the order writeExternal wrote them. Any byte other than 'p' means
     * a value follows. A field whose marker is 'p' keeps its current value rather than being set
     * to null; after the no-argument constructor that value is null.
     */
    @Override
    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
        
        if(in.readByte() != 'p') {
            transactionAuditId = in.readLong();
        }
        if(in.readByte() != 'p') {
            recordInfo = in.readUTF();
        }
        if(in.readByte() != 'p') {
            transactionInfo = in.readUTF();
        }
    }
    /**
     * Each factory below pairs the table and a column name with a value and the operator code that
     * evaluate maps to the test named by the method, for example 4 for at-least.
     */
    public static BeanPredicate transactionAuditIdEqual(Long transactionAuditId) {
        return new BeanPredicate("Pmt_Transaction_Audit", "TRANSACTION_AUDIT_ID", transactionAuditId, 0);
    }
    public static BeanPredicate transactionAuditIdGreaterThanOrEqual(Long transactionAuditId) {
        return new BeanPredicate("Pmt_Transaction_Audit", "TRANSACTION_AUDIT_ID", transactionAuditId, 4);
    }
    public static BeanPredicate transactionAuditIdGreaterThan(Long transactionAuditId) {
        return new BeanPredicate("Pmt_Transaction_Audit", "TRANSACTION_AUDIT_ID", transactionAuditId, 5);
    }
    /**
     * In and not-in take a List of candidate ids, which evaluate reads as a Collection.
     */
    public static BeanPredicate transactionAuditIdIn(java.util.List<Long> transactionAuditId) {
        return new BeanPredicate("Pmt_Transaction_Audit", "TRANSACTION_AUDIT_ID", transactionAuditId, 8);
    }
    public static BeanPredicate transactionAuditIdLessThanOrEqual(Long transactionAuditId) {
        return new BeanPredicate("Pmt_Transaction_Audit", "TRANSACTION_AUDIT_ID", transactionAuditId, 6);
    }
    public static BeanPredicate transactionAuditIdLessThan(Long transactionAuditId) {
        return new BeanPredicate("Pmt_Transaction_Audit", "TRANSACTION_AUDIT_ID", transactionAuditId, 7);
    }
    public static BeanPredicate transactionAuditIdNotEqual(Long transactionAuditId) {
        return new BeanPredicate("Pmt_Transaction_Audit", "TRANSACTION_AUDIT_ID", transactionAuditId, 1);
    }
    public static BeanPredicate transactionAuditIdNotIn(java.util.List<Long> transactionAuditId) {
        return new BeanPredicate("Pmt_Transaction_Audit", "TRANSACTION_AUDIT_ID", transactionAuditId, 9);
    }
    /**
     * Only the String columns have these factories, carrying codes 10 to 13, which evaluate does
     * not accept for the id column.
     */
    public static BeanPredicate recordInfoContains(String recordInfo) {
        return new BeanPredicate("Pmt_Transaction_Audit", "RECORD_INFO", recordInfo, 12);
    }
    public static BeanPredicate recordInfoEndsWith(String recordInfo) {
        return new BeanPredicate("Pmt_Transaction_Audit", "RECORD_INFO", recordInfo, 11);
    }
    public static BeanPredicate recordInfoNotContains(String recordInfo) {
        return new BeanPredicate("Pmt_Transaction_Audit", "RECORD_INFO", recordInfo, 13);
    }
    public static BeanPredicate recordInfoStartsWith(String recordInfo) {
        return new BeanPredicate("Pmt_Transaction_Audit", "RECORD_INFO", recordInfo, 10);
    }
    public static BeanPredicate recordInfoEqual(String recordInfo) {
        return new BeanPredicate("Pmt_Transaction_Audit", "RECORD_INFO", recordInfo, 0);
    }
    public static BeanPredicate recordInfoIn(java.util.List<String> recordInfo) {
        return new BeanPredicate("Pmt_Transaction_Audit", "RECORD_INFO", recordInfo, 8);
    }
    public static BeanPredicate recordInfoNotEqual(String recordInfo) {
        return new BeanPredicate("Pmt_Transaction_Audit", "RECORD_INFO", recordInfo, 1);
    }
    public static BeanPredicate recordInfoNotIn(java.util.List<String> recordInfo) {
        return new BeanPredicate("Pmt_Transaction_Audit", "RECORD_INFO", recordInfo, 9);
    }
    /**
     * Same operator codes as the RECORD_INFO factories, aimed at the TRANSACTION_INFO column.
     */
    public static BeanPredicate transactionInfoContains(String transactionInfo) {
        return new BeanPredicate("Pmt_Transaction_Audit", "TRANSACTION_INFO", transactionInfo, 12);
    }
    public static BeanPredicate transactionInfoEndsWith(String transactionInfo) {
        return new BeanPredicate("Pmt_Transaction_Audit", "TRANSACTION_INFO", transactionInfo, 11);
    }
    public static BeanPredicate transactionInfoNotContains(String transactionInfo) {
        return new BeanPredicate("Pmt_Transaction_Audit", "TRANSACTION_INFO", transactionInfo, 13);
    }
    public static BeanPredicate transactionInfoStartsWith(String transactionInfo) {
        return new BeanPredicate("Pmt_Transaction_Audit", "TRANSACTION_INFO", transactionInfo, 10);
    }
    public static BeanPredicate transactionInfoEqual(String transactionInfo) {
        return new BeanPredicate("Pmt_Transaction_Audit", "TRANSACTION_INFO", transactionInfo, 0);
    }
    public static BeanPredicate transactionInfoIn(java.util.List<String> transactionInfo) {
        return new BeanPredicate("Pmt_Transaction_Audit", "TRANSACTION_INFO", transactionInfo, 8);
    }
    public static BeanPredicate transactionInfoNotEqual(String transactionInfo) {
        return new BeanPredicate("Pmt_Transaction_Audit", "TRANSACTION_INFO", transactionInfo, 1);
    }
    public static BeanPredicate transactionInfoNotIn(java.util.List<String> transactionInfo) {
        return new BeanPredicate("Pmt_Transaction_Audit", "TRANSACTION_INFO", transactionInfo, 9);
    }
    }
