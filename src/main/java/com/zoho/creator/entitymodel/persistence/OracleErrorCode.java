package com.zoho.creator.entitymodel.persistence;

import com.adventnet.ds.query.Column;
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
 * This class is used to hold the data of a row in the database table OracleErrorCode. 
 */
public class OracleErrorCode implements Entity, Externalizable {

   /** The serial version UID used for serialization.
    */
    static final long serialVersionUID = -1871612519l;


    /* The variable to hold the hashcode of this entity.
     */
    private int hashCode = -1;

    /** The parent dataset of this entity.
     */
    private EntityDataSet parentDataSet;

    /** Instantiates the entity without a parent dataset.
     */
    public OracleErrorCode() {
        // Externalizable needs this public no-arg constructor to build the instance before
        // readExternal fills it.
        super();
        hashCode = -1;
    }

    /** Instantiates the entity with the provided parent dataset.
     */
    public OracleErrorCode(EntityDataSet parentDataSet) {
        super();
        this.parentDataSet = parentDataSet;
        hashCode = -1;
    }

    /**
     * Instantiates the entity with the given parent dataset as a copy of the given entity.
     * 
     * @param parentDataSet
     *            The dataset which this entity is part of.
     * @param source
     *            The entity from which the column values are copied.
     */
    public OracleErrorCode(EntityDataSet parentDataSet, OracleErrorCode source) {
        // Only the three column values are copied. erroridBean is not carried over, so call
        // updateRelations on the copy to link it again, and the hash is recomputed lazily.
        this.parentDataSet = parentDataSet;
        hashCode = -1;
        errorid = source.getErrorid();
        errorcode = source.getErrorcode();
        errormessage = source.getErrormessage();
    }

    /** The inner class representing the primary key of this entity. Instances of this class identifies a record in the table.
     */
    public static class OracleErrorCodeEntityKey implements EntityKey {
        /** The hashcode of this entity key.
         */
        private final int hashcode;

        /** The primary key columns of this entity key.
         */
        private final long errorid;
        private final int errorcode;

        /** Instantiates this EntityKey.
         * @param pkColArray The data array containing the primary key columns.
         */
        protected OracleErrorCodeEntityKey(Object... pkColArray) {
            // Exactly two values are required, in the order of pkColumns: ERRORID first, then
            // ERRORCODE.
            if (pkColArray.length != 2) {
                throw new java.lang.RuntimeException("No of primary key columns passed is not equal to the no of primary key columns in the table");
            }
            // The values must be a Long and an Integer. Any other type throws ClassCastException,
            // and a null throws NullPointerException when unboxed.
            this.errorid = ((Long) pkColArray[0]).longValue();
            this.errorcode = ((Integer) pkColArray[1]).intValue();
            // Starts at -1 and adds each key hash. For example, errorid 5 and errorcode 3 give -1
            // + 5 + 3 = 7. This matches the entity's own hashCode for the same non-null key
            // values, and int overflow wraps silently.
            int hashValue = -1;
            hashValue += Long.hashCode(this.errorid);
            hashValue += Integer.hashCode(this.errorcode);
            hashcode = hashValue;
        }

        /** Instantiates this EntityKey.
         */
        public OracleErrorCodeEntityKey(long errorid, int errorcode) {
            this.errorid = errorid;
            this.errorcode = errorcode;
            int hashValue = -1;
            hashValue += Long.hashCode(this.errorid);
            hashValue += Integer.hashCode(this.errorcode);
            hashcode = hashValue;
        }

        /** Returns whether the given object is equal to this EntityKey.
         * @param object The object to be compared.
         * @return true if the passed object is equal to this object else returns false.
         */
        public boolean equals(Object object) {
            // Only another OracleErrorCodeEntityKey with the same errorid and errorcode is equal.
            // An OracleErrorCode entity never equals its key.
            if (object == null) {
                return false;
            } else if (this == object) {
                return true;
            } else if (!(object instanceof OracleErrorCodeEntityKey)) {
                return false;
            } else {
                OracleErrorCodeEntityKey passedEntityKey = (OracleErrorCodeEntityKey) object;
                if (errorid != passedEntityKey.errorid) {
                    return false;
                }
                if (errorcode != passedEntityKey.errorcode) {
                    return false;
                }
            }
            return true;
        }

        /** Returns the hash code of this EntityKey object.
         * @return an integer containing the hash code of this object.
         */
        public int hashCode() {
            return hashcode;
        }

        /** Returns the string representation of the primary key columns of this EntityKey object.
         * @return a string containing the primary key column values.
         */
        public String toString() {
            // The format is "[errorid,errorcode]", for example "[5,3]".
            StringBuilder sb = new StringBuilder();
            String leftBrace = "[";
            String rightBrace = "]";
            String comma = ",";
            sb.append(leftBrace);
            sb.append(errorid);
            sb.append(comma);
            sb.append(errorcode);
            sb.append(rightBrace);
            return sb.toString();
        }
    }

    /** Returns a copy of this entity belonging to the given parent dataset.
     * @return Returns a copy of this entity.
     */
    public Entity getCopy(EntityDataSet parentDataSet) {
        return  new OracleErrorCode(parentDataSet,this);
    }

    /** Returns the table name of this entity in database.
     * @return Returns the table name of this entity in database.
     */
    public String getTableNameInDataBase() {
        // update(Row) and update(EntityRow) compare the incoming table name against this value.
        return "OracleErrorCode";
    }

    /** Returns the parent dataset of this entity.
     * @return The parent dataset of this entity.
     */
    public EntityDataSet getParentDataSet() {
        return parentDataSet;
    }

    /** Sets the parent dataset of this entity.
     * @param parentDataSet The parent dataset to be updated.
     */
    public void setParentDataSet(EntityDataSet parentDataSet) {
        this.parentDataSet = parentDataSet;
    }

    /** Returns the EntityKey of this entity.
     * @return Returns the EntityKey of this entity.
     */
    public EntityKey getPrimaryKey() {
        // Both key fields must be non-null here, because the key constructor unboxes them and a
        // null throws NullPointerException.
        Object[] pkValues = {errorid,errorcode};
        return new OracleErrorCodeEntityKey(pkValues);
    }

    /** Returns the entity as a Row object containing only the primary key columns.
     * @return Returns the entity as a Row object containing only the primary key columns.
     */
    public  Row getRowWithPK() {
        // Only the two key columns are set, which is enough to identify the record and nothing
        // more.
        Row row = new Row("OracleErrorCode");
        row.set("ERRORID", this.errorid);
        row.set("ERRORCODE", this.errorcode);
        return row;
    }


    /** Returns the primary key criteria of this entity.
     * @return Returns the primary key criteria of this entity.
     */
    public  com.adventnet.ds.query.Criteria getPrimaryKeyCriteria() {
        com.adventnet.ds.query.Criteria pkCriteria = null;
        Predicate[] pkPredicates = new Predicate[2];
        Column ERRORIDColumn = new Column("OracleErrorCode", "ERRORID");
        // 0 is the equality operator code, the same code erroridEqual uses.
        pkCriteria = new com.adventnet.ds.query.Criteria(ERRORIDColumn, this.errorid, 0);
        Column ERRORCODEColumn = new Column("OracleErrorCode", "ERRORCODE");
        // Both columns are ANDed, so the criteria matches only the full composite key.
        pkCriteria = pkCriteria.and(new com.adventnet.ds.query.Criteria(ERRORCODEColumn, this.errorcode, 0));
        return pkCriteria;
    }

   /** The list of all the columnnames in this entity's primary key.
    */
    private static String[] pkColumns = {



        "ERRORID", 
        "ERRORCODE"
    };
    

    /** This variable is to hold the ERRORID column value.
    */
    private  Long errorid ;

    /** This variable is to hold the ERRORCODE column value.
    */
    private  Integer errorcode ;

    /** This variable is to hold the ERRORMESSAGE column value.
    */
    private  String errormessage ;

    /** This variable is to hold the errorid reference bean.
    */
    private  AdventNetErrorCode erroridBean ;

    /** Primary key columns of this entity.
    */
    public static String[] getPKColumnDetails() {
        // The internal array is returned as is, so changes made by a caller also change what
        // isPrimaryKey accepts.
        return pkColumns;
    }

    /** Retuns true if the given keys array is the primary keys of this entity.
    * @param keys is the list of columns to be checked.
    * @return boolean value denoting whether the given list of columns matches with the primary keys of this entity.
    */
    public static boolean isPrimaryKey(String... keys) {
        // Returns true when every given name is a key column, so a single key column, repeated
        // names or an empty argument list all return true. Order does not matter.
        for (int i = 0; i < keys.length; i++) {
            if (!ArrayUtils.contains(pkColumns, keys[i])) {
                return false;
            }
        }

        return true;
    }

    /** A generic method called while reading every column value from this entity.
     * @param columnName the name of the column whose value is returned
     * @return an object containing this entity's column value.
     */
    public Object get(String columnName) {
        // An unknown column name returns null, the same as a column whose value is null.
        if ("ERRORID".equals(columnName)) {
            return getErrorid();
        } else if ("ERRORCODE".equals(columnName)) {
            return getErrorcode();
        } else if ("ERRORMESSAGE".equals(columnName)) {
            return getErrormessage();
        }
        return null;
    }

    /** Sets the given value in the entity's column.
     * @param errorid value to be set.
     */
    public void setErrorid(Long errorid) {
        this.errorid = errorid;
    }

    /** Returns the errorid column value.
     * @return  the errorid column value.
     */
    public Long getErrorid() {
        return this.errorid;
    }

    /** Sets the given value in the entity's column.
     * @param errorcode value to be set.
     */
    public void setErrorcode(Integer errorcode) {
        this.errorcode = errorcode;
    }

    /** Returns the errorcode column value.
     * @return  the errorcode column value.
     */
    public Integer getErrorcode() {
        return this.errorcode;
    }

    /** Sets the given value in the entity's column.
     * @param errormessage value to be set.
     */
    public void setErrormessage(String errormessage) {
        this.errormessage = errormessage;
    }

    /** Returns the errormessage column value.
     * @return  the errormessage column value.
     */
    public String getErrormessage() {
        return this.errormessage;
    }

    /** Sets the given reference bean value in this entity.
     * @param erroridBean value to set.
     */
    public void setErroridBean(AdventNetErrorCode erroridBean) {
        this.erroridBean = erroridBean;
    }

    /** Returns the errorid reference bean.
     * @return  the errorid reference bean.
     */
    public AdventNetErrorCode getErroridBean() {
        return this.erroridBean;
    }

    /** Returns the bean predicate for primary key columns.
     * @return Returns the bean predicate for primary key columns.
     */
    public static Predicate getPKPredicate(Long errorid, Integer errorcode) {
        // Both predicates must match, so this selects by the full two-column key.
        return PredicateUtils.allPredicate(new Predicate[] {erroridEqual(errorid),errorcodeEqual(errorcode)});
    }

    /**
     * Updates this entity with data from a Row. A null row is ignored.
     * 
     * @param row
     *            The Row to be used to update this entity.
     * @throws IllegalArgumentException
     *             If the passed row does not belong to this entity's table.
     * @throws DataAccessException
     *             If any persistence-related exception occurs.
     */
    public void update(Row row) throws DataAccessException, IllegalArgumentException {
        // A null row is a no-op. The table is matched on the original table name, so an aliased
        // row of this table is still accepted.
        if (row == null) {
            return;
        }
        if (!row.getOriginalTableName().equals(this.getTableNameInDataBase())) {
            throw new IllegalArgumentException("Tablenames do not match");
        }
        // The row values must be a Long, an Integer and a String, or the casts throw
        // ClassCastException. A column absent from the row sets the field to whatever row.get
        // returns for it.
        setErrorid((Long) row.get("ERRORID"));
        setErrorcode((Integer) row.get("ERRORCODE"));
        setErrormessage((String) row.get("ERRORMESSAGE"));
    }

    public void update(EntityRow row) throws SQLException {
        if (row == null) {
            return;
        }
        if (!row.getTableName().equals(this.getTableNameInDataBase())) {
            throw new IllegalArgumentException("Table names do not match");
        }
        // Positions 0, 1 and 2 map to ERRORID, ERRORCODE and ERRORMESSAGE. If columns are missing
        // from a partial row, the current values of those fields are kept.
        if(row.allColumnValuesPresent()) {
            setErrorid((Long)row.get(0));
            setErrorcode((Integer)row.get(1));
            setErrormessage((String)row.get(2));
        }
        else {
            if(row.isColumnValuePresent(0)) {
                setErrorid((Long)row.get(0));
            }
            if(row.isColumnValuePresent(1)) {
                setErrorcode((Integer)row.get(1));
            }
            if(row.isColumnValuePresent(2)) {
                setErrormessage((String)row.get(2));
            }
        }

    }

    /**
     * Updates the foreign key relation indexes for this entity. This method does
     * not call the updateRelations() of the dependent entities.
     */
    public void updateRelations() {
        // When errorid is non-null, parentDataSet must be set, or this throws
        // NullPointerException. If nothing matches, erroridBean keeps whatever value it had before
        // and no relation index is updated.
        AdventNetErrorCode oracleerrorcodeFkEntity = null;
            if(this.errorid!=null) {
            // A lookup by entity key is used when ERRORID is the referenced table's primary key.
            // Otherwise the dataset is searched with an equality predicate on ERRORID.
            if(AdventNetErrorCode.isPrimaryKey( "ERRORID")) {
                AdventNetErrorCode.AdventNetErrorCodeEntityKey key = new AdventNetErrorCode.AdventNetErrorCodeEntityKey(this.errorid);
                oracleerrorcodeFkEntity = (AdventNetErrorCode) parentDataSet.getEntity("AdventNetErrorCode",key);
            }
            else {
                BeanPredicate oracleerrorcodeFkPredicate = AdventNetErrorCode.erroridEqual(this.errorid);
                oracleerrorcodeFkEntity = (AdventNetErrorCode) parentDataSet.getEntity(oracleerrorcodeFkPredicate);
            }
        }
        if(oracleerrorcodeFkEntity!=null) {
            setErroridBean(oracleerrorcodeFkEntity);
            parentDataSet.updateRelationIndex(oracleerrorcodeFkEntity,this,"ERRORID");
        }

    }

    /** Evaluates a criteria on this entity and returns a boolean value.
     * @param columnName is the column on which the predicate is applied.
     * @param value is the value to be evaluated against this entity's column value.
     * @param operator is the type of predicate applied on the column.
     * @return boolean value denoting whether the condition with the passed arguments is true or false.
     */
    public boolean evaluate(String columnName, Object value, int operator) {
        // The operator codes are the same ones the predicate factories below use. 0 is equal, 1
        // not equal, 4 >=, 5 >, 6 <=, 7 <, 8 in, 9 not in, and 10 to 13 are the string matches,
        // which apply to ERRORMESSAGE only. Any other code, or an unknown column, returns false.
        // For the ordering operators the value must be the column's type, and for 8 and 9 it must
        // be a Collection, or a ClassCastException is thrown.
        if ("ERRORID".equals(columnName)) {
            switch (operator) {
                case 0:
                    return BeanPredicateUtil.equal(getErrorid(),value);
                case 1:
                    return BeanPredicateUtil.notEqual(getErrorid(),value);
                case 4:
                    return BeanPredicateUtil.greaterThanOrEqual(getErrorid(),(Long)value);
                case 5:
                    return BeanPredicateUtil.greaterThan(getErrorid(),(Long)value);
                case 6:
                    return BeanPredicateUtil.lessThanOrEqual(getErrorid(),(Long)value);
                case 7:
                    return BeanPredicateUtil.lessThan(getErrorid(),(Long)value);
                case 8:
                    return BeanPredicateUtil.in(getErrorid(),(Collection)value);
                case 9:
                    return BeanPredicateUtil.notIn(getErrorid(),(Collection)value);
                default:
                    return false;
            }
        }
        else if ("ERRORCODE".equals(columnName)) {
            switch (operator) {
                case 0:
                    return BeanPredicateUtil.equal(getErrorcode(),value);
                case 1:
                    return BeanPredicateUtil.notEqual(getErrorcode(),value);
                case 4:
                    return BeanPredicateUtil.greaterThanOrEqual(getErrorcode(),(Integer)value);
                case 5:
                    return BeanPredicateUtil.greaterThan(getErrorcode(),(Integer)value);
                case 6:
                    return BeanPredicateUtil.lessThanOrEqual(getErrorcode(),(Integer)value);
                case 7:
                    return BeanPredicateUtil.lessThan(getErrorcode(),(Integer)value);
                case 8:
                    return BeanPredicateUtil.in(getErrorcode(),(Collection)value);
                case 9:
                    return BeanPredicateUtil.notIn(getErrorcode(),(Collection)value);
                default:
                    return false;
            }
        }
        else if ("ERRORMESSAGE".equals(columnName)) {
            switch (operator) {
                case 0:
                    return BeanPredicateUtil.equal(getErrormessage(),value);
                case 1:
                    return BeanPredicateUtil.notEqual(getErrormessage(),value);
                case 4:
                    return BeanPredicateUtil.greaterThanOrEqual(getErrormessage(),(String)value);
                case 5:
                    return BeanPredicateUtil.greaterThan(getErrormessage(),(String)value);
                case 6:
                    return BeanPredicateUtil.lessThanOrEqual(getErrormessage(),(String)value);
                case 7:
                    return BeanPredicateUtil.lessThan(getErrormessage(),(String)value);
                case 8:
                    return BeanPredicateUtil.in(getErrormessage(),(Collection)value);
                case 9:
                    return BeanPredicateUtil.notIn(getErrormessage(),(Collection)value);
                case 10:
                    return BeanPredicateUtil.startsWith(getErrormessage(),(String)value);
                case 11:
                    return BeanPredicateUtil.endsWith(getErrormessage(),(String)value);
                case 12:
                    return BeanPredicateUtil.contains(getErrormessage(),(String)value);
                case 13:
                    return BeanPredicateUtil.notContains(getErrormessage(),(String)value);
                default:
                    return false;
            }
        }

        return false;
    }

    public boolean equals(Object object){
        if(object == null) {
            return false;
        }
        else if (this == object) {
            return true;
        }
        else if (!(object instanceof OracleErrorCode)){
            return false;
        }
        else  {
            // Equality uses only the primary key columns ERRORID and ERRORCODE, and errormessage
            // is ignored. Two nulls in the same column count as equal, while a null against a
            // value does not.
            OracleErrorCode passedOracleErrorCode = (OracleErrorCode) object;
            boolean isPassedErroridNull = passedOracleErrorCode.getErrorid()==null;
            boolean isThisErroridNull = this.errorid == null;
            if(!isPassedErroridNull && !isThisErroridNull) {
                if(!passedOracleErrorCode.getErrorid().equals(this.errorid)) {
                    return false;
                }
            }
            else if(isPassedErroridNull != isThisErroridNull) {
                return false;
            }

            boolean isPassedErrorcodeNull = passedOracleErrorCode.getErrorcode()==null;
            boolean isThisErrorcodeNull = this.errorcode == null;
            if(!isPassedErrorcodeNull && !isThisErrorcodeNull) {
                if(!passedOracleErrorCode.getErrorcode().equals(this.errorcode)) {
                    return false;
                }
            }
            else if(isPassedErrorcodeNull != isThisErrorcodeNull) {
                return false;
            }

        }
        return true;
    }
    public int hashCode(){
        // -1 marks "not yet computed". The result is cached and the setters never clear it, so it
        // reflects the key fields as they were on the first call. A sum that itself equals -1 is
        // recomputed on every call and gives the same value each time. For example, errorid 0 and
        // errorcode 0 give -1 + 0 + 0 = -1.
        if(hashCode==-1){
            if(this.errorid!=null) {
                // Starting at -1 and adding each non-null key hash gives the same value as
                // OracleErrorCodeEntityKey for the same key. For example, errorid 5 and errorcode
                // 3 give -1 + 5 + 3 = 7. The int sum wraps silently on overflow.
                hashCode = hashCode + errorid.hashCode();
            }
            if(this.errorcode!=null) {
                hashCode = hashCode + errorcode.hashCode();
            }
        }
        return hashCode;
    }

    public String toString(){
        String equal = "=";
        String comma = ",";
        StringBuilder sb = new StringBuilder();
        // The format is "OracleErrorCode={ERRORID=5,ERRORCODE=3,ERRORMESSAGE=null}", and null
        // fields print as "null".
        sb.append(getTableNameInDataBase());
        sb.append(equal);
        sb.append("{");
        sb.append("ERRORID");
        sb.append(equal);
        sb.append(getErrorid());
        sb.append(comma);
        sb.append("ERRORCODE");
        sb.append(equal);
        sb.append(getErrorcode());
        sb.append(comma);
        sb.append("ERRORMESSAGE");
        sb.append(equal);
        sb.append(getErrormessage());
        sb.append("}");
        return sb.toString();
    }

    /**
     * Each field is written as one marker byte, 'p' for null or 's' followed by the value.
     * readExternal reads the fields in this same order, so the order and the markers must change
     * together in both methods. writeUTF throws UTFDataFormatException when the encoded message is
     * longer than 65535 bytes.
     */
    public  void writeExternal( ObjectOutput out ) throws IOException {
        if(this.errorid == null) {
            out.writeByte('p');
        }
        else {
            out.writeByte('s');
            out.writeLong(this.errorid);
        }

        if(this.errorcode == null) {
            out.writeByte('p');
        }
        else {
            out.writeByte('s');
            out.writeInt(this.errorcode);
        }

        if(this.errormessage == null) {
            out.writeByte('p');
        }
        else {
            out.writeByte('s');
            out.writeUTF(this.errormessage);
        }

    }
    /**
     * Any marker other than 'p' is read as a present value. On a 'p' the field is left untouched,
     * so it stays null only on a freshly built instance. parentDataSet, erroridBean and the cached
     * hash are not part of the stream.
     */
    public void readExternal(ObjectInput in) throws IOException,ClassNotFoundException {
        if(in.readByte() !='p') {
            this.errorid = in.readLong();
        }

        if(in.readByte() !='p') {
            this.errorcode = in.readInt();
        }

        if(in.readByte() !='p') {
            this.errormessage = in.readUTF();
        }

    }

    /** This method creates a predicate for EQUALS operation on the ERRORID column.
    * @param errorid value to be used to create the predicate.
    * @return a BeanPredicate for EQUALS of the given value.
    */
    public static BeanPredicate erroridEqual(Long errorid) {
        return new BeanPredicate("OracleErrorCode","ERRORID",errorid,0);
    }

    /** This method creates a predicate for GREATER_EQUAL operation on the ERRORID column.
    * @param errorid value to be used to create the predicate.
    * @return a BeanPredicate for GREATER_EQUAL of the given value.
    */
    public static BeanPredicate erroridGreaterThanOrEqual(Long errorid) {
        return new BeanPredicate("OracleErrorCode","ERRORID",errorid,4);
    }

    /** This method creates a predicate for GREATER_THAN operation on the ERRORID column.
    * @param errorid value to be used to create the predicate.
    * @return a BeanPredicate for GREATER_THAN of the given value.
    */
    public static BeanPredicate erroridGreaterThan(Long errorid) {
        return new BeanPredicate("OracleErrorCode","ERRORID",errorid,5);
    }

    /** This method creates a predicate for IN operation on the ERRORID column.
    * @param errorid value to be used to create the predicate.
    * @return a BeanPredicate for IN of the given value.
    */
    public static BeanPredicate erroridIn(List<Long> errorid) {
        return new BeanPredicate("OracleErrorCode","ERRORID",errorid,8);
    }

    /** This method creates a predicate for LESS_EQUAL operation on the ERRORID column.
    * @param errorid value to be used to create the predicate.
    * @return a BeanPredicate for LESS_EQUAL of the given value.
    */
    public static BeanPredicate erroridLessThanOrEqual(Long errorid) {
        return new BeanPredicate("OracleErrorCode","ERRORID",errorid,6);
    }

    /** This method creates a predicate for LESS_THAN operation on the ERRORID column.
    * @param errorid value to be used to create the predicate.
    * @return a BeanPredicate for LESS_THAN of the given value.
    */
    public static BeanPredicate erroridLessThan(Long errorid) {
        return new BeanPredicate("OracleErrorCode","ERRORID",errorid,7);
    }

    /** This method creates a predicate for NOT_EQUAL operation on the ERRORID column.
    * @param errorid value to be used to create the predicate.
    * @return a BeanPredicate for NOT_EQUAL of the given value.
    */
    public static BeanPredicate erroridNotEqual(Long errorid) {
        return new BeanPredicate("OracleErrorCode","ERRORID",errorid,1);
    }

    /** This method creates a predicate for NOT_IN operation on the ERRORID column.
    * @param errorid value to be used to create the predicate.
    * @return a BeanPredicate for NOT_IN of the given value.
    */
    public static BeanPredicate erroridNotIn(List<Long> errorid) {
        return new BeanPredicate("OracleErrorCode","ERRORID",errorid,9);
    }

    /** This method creates a predicate for EQUALS operation on the ERRORCODE column.
    * @param errorcode value to be used to create the predicate.
    * @return a BeanPredicate for EQUALS of the given value.
    */
    public static BeanPredicate errorcodeEqual(Integer errorcode) {
        return new BeanPredicate("OracleErrorCode","ERRORCODE",errorcode,0);
    }

    /** This method creates a predicate for GREATER_EQUAL operation on the ERRORCODE column.
    * @param errorcode value to be used to create the predicate.
    * @return a BeanPredicate for GREATER_EQUAL of the given value.
    */
    public static BeanPredicate errorcodeGreaterThanOrEqual(Integer errorcode) {
        return new BeanPredicate("OracleErrorCode","ERRORCODE",errorcode,4);
    }

    /** This method creates a predicate for GREATER_THAN operation on the ERRORCODE column.
    * @param errorcode value to be used to create the predicate.
    * @return a BeanPredicate for GREATER_THAN of the given value.
    */
    public static BeanPredicate errorcodeGreaterThan(Integer errorcode) {
        return new BeanPredicate("OracleErrorCode","ERRORCODE",errorcode,5);
    }

    /** This method creates a predicate for IN operation on the ERRORCODE column.
    * @param errorcode value to be used to create the predicate.
    * @return a BeanPredicate for IN of the given value.
    */
    public static BeanPredicate errorcodeIn(List<Integer> errorcode) {
        return new BeanPredicate("OracleErrorCode","ERRORCODE",errorcode,8);
    }

    /** This method creates a predicate for LESS_EQUAL operation on the ERRORCODE column.
    * @param errorcode value to be used to create the predicate.
    * @return a BeanPredicate for LESS_EQUAL of the given value.
    */
    public static BeanPredicate errorcodeLessThanOrEqual(Integer errorcode) {
        return new BeanPredicate("OracleErrorCode","ERRORCODE",errorcode,6);
    }

    /** This method creates a predicate for LESS_THAN operation on the ERRORCODE column.
    * @param errorcode value to be used to create the predicate.
    * @return a BeanPredicate for LESS_THAN of the given value.
    */
    public static BeanPredicate errorcodeLessThan(Integer errorcode) {
        return new BeanPredicate("OracleErrorCode","ERRORCODE",errorcode,7);
    }

    /** This method creates a predicate for NOT_EQUAL operation on the ERRORCODE column.
    * @param errorcode value to be used to create the predicate.
    * @return a BeanPredicate for NOT_EQUAL of the given value.
    */
    public static BeanPredicate errorcodeNotEqual(Integer errorcode) {
        return new BeanPredicate("OracleErrorCode","ERRORCODE",errorcode,1);
    }

    /** This method creates a predicate for NOT_IN operation on the ERRORCODE column.
    * @param errorcode value to be used to create the predicate.
    * @return a BeanPredicate for NOT_IN of the given value.
    */
    public static BeanPredicate errorcodeNotIn(List<Integer> errorcode) {
        return new BeanPredicate("OracleErrorCode","ERRORCODE",errorcode,9);
    }

    /** This method creates a predicate for CONTAINS operation on the ERRORMESSAGE column.
    * @param errormessage value to be used to create the predicate.
    * @return a BeanPredicate for CONTAINS of the given value.
    */
    public static BeanPredicate errormessageContains(String errormessage) {
        return new BeanPredicate("OracleErrorCode","ERRORMESSAGE",errormessage,12);
    }

    /** This method creates a predicate for ENDS_WITH operation on the ERRORMESSAGE column.
    * @param errormessage value to be used to create the predicate.
    * @return a BeanPredicate for ENDS_WITH of the given value.
    */
    public static BeanPredicate errormessageEndsWith(String errormessage) {
        return new BeanPredicate("OracleErrorCode","ERRORMESSAGE",errormessage,11);
    }

    /** This method creates a predicate for DOES_NOT_CONTAIN operation on the ERRORMESSAGE column.
    * @param errormessage value to be used to create the predicate.
    * @return a BeanPredicate for DOES_NOT_CONTAIN of the given value.
    */
    public static BeanPredicate errormessageNotContains(String errormessage) {
        return new BeanPredicate("OracleErrorCode","ERRORMESSAGE",errormessage,13);
    }

    /** This method creates a predicate for STARTS_WITH operation on the ERRORMESSAGE column.
    * @param errormessage value to be used to create the predicate.
    * @return a BeanPredicate for STARTS_WITH of the given value.
    */
    public static BeanPredicate errormessageStartsWith(String errormessage) {
        return new BeanPredicate("OracleErrorCode","ERRORMESSAGE",errormessage,10);
    }

    /** This method creates a predicate for EQUALS operation on the ERRORMESSAGE column.
    * @param errormessage value to be used to create the predicate.
    * @return a BeanPredicate for EQUALS of the given value.
    */
    public static BeanPredicate errormessageEqual(String errormessage) {
        return new BeanPredicate("OracleErrorCode","ERRORMESSAGE",errormessage,0);
    }

    /** This method creates a predicate for IN operation on the ERRORMESSAGE column.
    * @param errormessage value to be used to create the predicate.
    * @return a BeanPredicate for IN of the given value.
    */
    public static BeanPredicate errormessageIn(List<String> errormessage) {
        return new BeanPredicate("OracleErrorCode","ERRORMESSAGE",errormessage,8);
    }

    /** This method creates a predicate for NOT_EQUAL operation on the ERRORMESSAGE column.
    * @param errormessage value to be used to create the predicate.
    * @return a BeanPredicate for NOT_EQUAL of the given value.
    */
    public static BeanPredicate errormessageNotEqual(String errormessage) {
        return new BeanPredicate("OracleErrorCode","ERRORMESSAGE",errormessage,1);
    }

    /** This method creates a predicate for NOT_IN operation on the ERRORMESSAGE column.
    * @param errormessage value to be used to create the predicate.
    * @return a BeanPredicate for NOT_IN of the given value.
    */
    public static BeanPredicate errormessageNotIn(List<String> errormessage) {
        return new BeanPredicate("OracleErrorCode","ERRORMESSAGE",errormessage,9);
    }

    /** This method is used to create join of AdventNetErrorCode and OracleErrorCode table on the column ERRORID.
    * @param joinType is the type of join.
    * @return Join object.
    */
    public static Join getErroridJoin(int joinType) {
        // AdventNetErrorCode is the base table and OracleErrorCode the referencing table, joined
        // on ERRORID in both.
        String[] baseColumns = {"ERRORID" };
        String[] refColumns = {"ERRORID" };
        return new Join("AdventNetErrorCode","OracleErrorCode",baseColumns,refColumns,joinType);
    }
    /** This method is used to create join of OracleErrorCode and AdventNetErrorCode table on the column ERRORID.
    * @param joinType is the type of join.
    * @return Join object.
    */
    public static Join getReversedErroridJoin(int joinType) {
        // This is the same column pair as getErroridJoin, with the base and referencing tables
        // swapped.
        String[] refColumns = {"ERRORID" };
        String[] baseColumns = {"ERRORID" };
        return new Join("OracleErrorCode","AdventNetErrorCode",baseColumns,refColumns,joinType);
    }

    /** This method is used to create join of AdventNetErrorCode and OracleErrorCode table on the column ERRORID.
    * @param joinType is the type of join.
    * @param baseTableAlias alias of the base table ,can be passed null.
    * @param refTableAlias alias of the reference table ,can be passed null.
    * @return Join object.
    */
    public static Join getErroridJoin(int joinType, String baseTableAlias,String refTableAlias) {
        String[] baseColumns = {"ERRORID" };
        String[] refColumns = {"ERRORID" };
        // A null or empty alias falls back to the plain table name.
        Table baseTable = baseTableAlias != null && ! baseTableAlias.isEmpty() ? new Table("AdventNetErrorCode",baseTableAlias) : new Table("AdventNetErrorCode");
        Table refTable = refTableAlias != null && ! refTableAlias.isEmpty() ? new Table("OracleErrorCode",refTableAlias) : new Table("OracleErrorCode");
        return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
    }
    /** This method is used to create join of OracleErrorCode and AdventNetErrorCode table on the column ERRORID.
    * @param joinType is the type of join.
    * @param baseTableAlias alias of the base table ,can be passed null.
    * @param refTableAlias alias of the reference table ,can be passed null.
    * @return Join object.
    */
    public static Join getReversedErroridJoin(int joinType, String baseTableAlias,String refTableAlias) {
        String[] refColumns = {"ERRORID" };
        String[] baseColumns = {"ERRORID" };
        // Here the referencing table is AdventNetErrorCode, so refTableAlias applies to it and
        // baseTableAlias applies to OracleErrorCode.
        Table refTable = refTableAlias != null && ! refTableAlias.isEmpty() ? new Table("AdventNetErrorCode",refTableAlias) : new Table("AdventNetErrorCode");
        Table baseTable = baseTableAlias != null && ! baseTableAlias.isEmpty() ? new Table("OracleErrorCode",baseTableAlias) : new Table("OracleErrorCode");
        return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
    }

}
