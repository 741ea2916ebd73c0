/*
 * Maps one OD_Version_Info database row, made of a two-part key (ziaModelVersionId,
 * objectSequenceNumber) plus an object name and file count, to a Java bean, and back again. Values
 * come in through update(Row) or update(EntityRow) and go out through get, getRowWithPK, toString
 * and the Externalizable stream. Key handling stays consistent across ODVersionInfoEntityKey,
 * getPrimaryKeyCriteria, getPKPredicate, equals and hashCode, which all use only the two key
 * columns. updateRelations must run after the key is set and parentDataSet is assigned, because it
 * looks up the linked Zia_Model_Version in that data set. The static BeanPredicate factories and
 * evaluate share one set of operator codes, so in-memory filtering matches the query helpers.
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

import org.apache.commons.collections.Predicate;
import org.apache.commons.collections.PredicateUtils;
import org.apache.commons.lang.ArrayUtils;

public class OD_Version_Info implements Entity,Externalizable{
    /**
     * Java serialization checks this value when reading a stream, even though the field layout is
     * written by writeExternal and readExternal.
     */
    static final long serialVersionUID = -666873813L;
    /**
     * A value of -1 marks the hash as not yet computed; hashCode() fills it on first use, and the
     * constructors set it back to -1.
     */
    private int hashCode=-1;
    /**
     * The data set that owns this entity; updateRelations looks up the parent row here, so it must
     * be set before that call.
     */
    private EntityDataSet parentDataSet;
    
    /**
     * Public no-argument constructor that Externalizable needs to create the instance before
     * readExternal fills it; parentDataSet stays null until setParentDataSet is called.
     */
    public OD_Version_Info() {
        this.hashCode=-1;
    }
    public OD_Version_Info(EntityDataSet parentDataSet) {
        this.parentDataSet=parentDataSet;
        this.hashCode=-1;
    }
    /**
     * Copy constructor used by getCopy: it copies only the four column values into an entity bound
     * to the given data set, so the resolved ziaModelVersionIdBean is not carried over and
     * updateRelations must run again on the copy.
     */
    public OD_Version_Info(EntityDataSet parentDataSet,OD_Version_Info e) {
        this.parentDataSet=parentDataSet;
        this.hashCode=-1;
        this.setZiaModelVersionId(e.getZiaModelVersionId());
        this.setObjectSequenceNumber(e.getObjectSequenceNumber());
        this.setObjectName(e.getObjectName());
        this.setObjectFileCount(e.getObjectFileCount());
    }
    /**
     * Immutable value key for the two-column primary key, used to index and look up entities; its
     * hash is computed once in the constructor.
     */
    public static class ODVersionInfoEntityKey implements Entity.EntityKey {
        private final long ziaModelVersionId;
        private final int objectSequenceNumber;
        private final int hashcode;
        /**
         * Varargs form used by getPrimaryKey; exactly two values are needed, in column order, as a
         * Long then an Integer, and a wrong count throws RuntimeException before any cast.
         */
        protected ODVersionInfoEntityKey(Object... pkColArray) {
            if(pkColArray.length != 2) {
                throw new RuntimeException("No of primary key columns passed is not equal to the no of primary key columns in the table");
            }
            this.ziaModelVersionId = (Long) pkColArray[0];
            this.objectSequenceNumber = (Integer) pkColArray[1];
            // Seeding the hash at -1 and adding each part gives the same number that the entity's
            // hashCode() reaches for equal key values; for key (42, 3) this is -1 + 42 + 3 = 44.
            int tempHash = -1;
            tempHash += Long.hashCode(ziaModelVersionId);
            tempHash += Integer.hashCode(objectSequenceNumber);
            this.hashcode = tempHash;
        }
        public ODVersionInfoEntityKey(long ziaModelVersionId,int objectSequenceNumber) {
            this.ziaModelVersionId=ziaModelVersionId;
            this.objectSequenceNumber=objectSequenceNumber;
            int tempHash = -1;
            tempHash += Long.hashCode(ziaModelVersionId);
            tempHash += Integer.hashCode(objectSequenceNumber);
            this.hashcode = tempHash;
        }
 
        /**
         * Two keys are equal only when both primitive parts match, so key (42, 3) differs from key
         * (42, 4) even though both belong to version 42.
         */
        public boolean equals(Object o) {
            if(o == null) {
                return false;
            }
            if(this == o) {
                return true;
            }
            if(!(o instanceof ODVersionInfoEntityKey)) {
                return false;
            }
            ODVersionInfoEntityKey temp = (ODVersionInfoEntityKey) o;
            if( this.ziaModelVersionId != temp.ziaModelVersionId) {
                return false;
            }
            
            if( this.objectSequenceNumber != temp.objectSequenceNumber) {
                return false;
            }
            
            return true;
        }
 
        public int hashCode() {
            return this.hashcode;
        }
        
        /**
         * Renders the key as "[ziaModelVersionId,objectSequenceNumber]", e.g. "[42,3]" for key
         * (42, 3).
         */
        public String toString() {
            StringBuilder stringBuilder = new StringBuilder();
            String leftSqureBracket = "[";
            String comma = ",";
            String rightSqureBracket ="]";
            stringBuilder.append(leftSqureBracket);
            stringBuilder.append(ziaModelVersionId);
            stringBuilder.append(comma);
            stringBuilder.append(objectSequenceNumber);
            stringBuilder.append(rightSqureBracket);
            return stringBuilder.toString();
        }
    }
    /**
     * Returns a new entity of the same values bound to the given data set; see the copy
     * constructor for what is left out.
     */
    @Override
    public Entity getCopy(EntityDataSet parentDataSet){
        return new OD_Version_Info(parentDataSet,this);
    }
    @Override
    public String getTableNameInDataBase(){
        return "OD_Version_Info";
    }
    @Override
    public EntityDataSet getParentDataSet() {
        return parentDataSet;
    }
    public void setParentDataSet(EntityDataSet parentDataSet) {
        this.parentDataSet=parentDataSet;
    }
    /**
     * Boxes the current key fields into an array and passes it through the varargs key
     * constructor, which unboxes them into primitives, so both key fields need values first.
     */
    @Override
    public Entity.EntityKey getPrimaryKey() {
        Object[] pkValues=new Object[] { this.ziaModelVersionId, this.objectSequenceNumber};
        return new ODVersionInfoEntityKey(pkValues);
    }
    /**
     * Builds a Row holding only the two key columns, which is enough to identify the stored row;
     * OBJECT_NAME and OBJECT_FILE_COUNT are left out.
     */
    @Override
    public Row getRowWithPK(){
        Row row=new Row("OD_Version_Info");
        row.set("ZIA_MODEL_VERSION_ID", ziaModelVersionId);
        row.set("OBJECT_SEQUENCE_NUMBER", objectSequenceNumber);
        return row;
    }
    @Override
    public Criteria getPrimaryKeyCriteria(){
        Criteria criteria=null;
        Predicate[] pkCriterias=new Predicate[2];
        Column zia_model_version_idcolumn=new Column("OD_Version_Info", "ZIA_MODEL_VERSION_ID");
        criteria=new Criteria(zia_model_version_idcolumn,this.ziaModelVersionId,0);
        Column object_sequence_numbercolumn=new Column("OD_Version_Info", "OBJECT_SEQUENCE_NUMBER");
        criteria=criteria.and(new Criteria(object_sequence_numbercolumn,this.objectSequenceNumber,0));
        return criteria;
    }
    /**
     * Key column names in key order; this order matches the varargs key constructor and
     * getPrimaryKey.
     */
    private static String[] pkColumns={ "ZIA_MODEL_VERSION_ID","OBJECT_SEQUENCE_NUMBER"};
    /**
     * Returns the shared static array itself rather than a copy, so writing into it changes what
     * isPrimaryKey checks.
     */
    public static String[] getPKColumnDetails(){
        return pkColumns;
    }
    /**
     * Returns true when every given name is one of the key columns, with case-sensitive matching.
     * It tests membership, not the full key: isPrimaryKey("ZIA_MODEL_VERSION_ID") is true,
     * isPrimaryKey("OBJECT_NAME") is false, and a call with no names is also true.
     */
    public static boolean isPrimaryKey(String... columnNames ) {
        for(int i=0;i<columnNames.length;i++){
            if(!ArrayUtils.contains(pkColumns,columnNames[i])) {
                return false;
            }
        }
        return true;
    }
    /**
     * Reads a column value by its database column name; null comes back both for a column that is
     * not set and for an unknown name, so callers cannot tell the two apart.
     */
    public Object get(String propName) {
        if("ZIA_MODEL_VERSION_ID".equals(propName)) {
            return getZiaModelVersionId();
        }
        if("OBJECT_SEQUENCE_NUMBER".equals(propName)) {
            return getObjectSequenceNumber();
        }
        if("OBJECT_NAME".equals(propName)) {
            return getObjectName();
        }
        if("OBJECT_FILE_COUNT".equals(propName)) {
            return getObjectFileCount();
        }
        return null;
    }
    private Long ziaModelVersionId;
    private Integer objectSequenceNumber;
    private String objectName;
    private Integer objectFileCount;
    /**
     * Resolved parent row for ziaModelVersionId, filled only by updateRelations or the setter; it
     * is not serialized or copied.
     */
    private Zia_Model_Version ziaModelVersionIdBean;
    public void setZiaModelVersionId(Long ziaModelVersionId){
        this.ziaModelVersionId=ziaModelVersionId;
    }
    public Long getZiaModelVersionId(){
        return ziaModelVersionId;
    }
    public void setObjectSequenceNumber(Integer objectSequenceNumber){
        this.objectSequenceNumber=objectSequenceNumber;
    }
    public Integer getObjectSequenceNumber(){
        return objectSequenceNumber;
    }
    public void setObjectName(String objectName){
        this.objectName=objectName;
    }
    public String getObjectName(){
        return objectName;
    }
    public void setObjectFileCount(Integer objectFileCount){
        this.objectFileCount=objectFileCount;
    }
    public Integer getObjectFileCount(){
        return objectFileCount;
    }
    public void setZiaModelVersionIdBean(Zia_Model_Version ziaModelVersionIdBean){
        this.ziaModelVersionIdBean=ziaModelVersionIdBean;
    }
    public Zia_Model_Version getZiaModelVersionIdBean(){
        return ziaModelVersionIdBean;
    }
    /**
     * Combines the two Equal predicates with commons-collections allPredicate, so a bean matches
     * only when both key values are equal.
     */
    public static Predicate getPKPredicate(Long ziaModelVersionId,Integer objectSequenceNumber ) {
        return  PredicateUtils.allPredicate(new Predicate[] {
            ziaModelVersionIdEqual(ziaModelVersionId),
            objectSequenceNumberEqual(objectSequenceNumber)
        });
    }
    /**
     * Fills all four columns from a persistence Row looked up by column name; a null row does
     * nothing, and a row from another table throws before any field changes. The cached hashCode
     * is not reset here.
     */
    @Override
    public void update(Row row)throws DataAccessException ,IllegalArgumentException{
        if(row == null) {
            return;
        }
        String tableName=row.getOriginalTableName();
        if(!tableName.equals(getTableNameInDataBase())) {
            throw new IllegalArgumentException("Tablenames do not match");
        }
        this.setZiaModelVersionId((Long)row.get("ZIA_MODEL_VERSION_ID"));
        this.setObjectSequenceNumber((Integer)row.get("OBJECT_SEQUENCE_NUMBER"));
        this.setObjectName((String)row.get("OBJECT_NAME"));
        this.setObjectFileCount((Integer)row.get("OBJECT_FILE_COUNT"));
    }
    /**
     * Fills columns from an EntityRow by position, where 0 to 3 are ZIA_MODEL_VERSION_ID,
     * OBJECT_SEQUENCE_NUMBER, OBJECT_NAME and OBJECT_FILE_COUNT. When only some values are
     * present, only those fields are overwritten, so a partial row keeps the other current values.
     */
    @Override   
    public void update(EntityRow row) throws SQLException {
        if(row != null) {       
            if(!row.getTableName().equals(getTableNameInDataBase())) {
                throw new IllegalArgumentException("Table names do not match");
            }
            if(row.allColumnValuesPresent()) {
                this.setZiaModelVersionId((Long) row.get(0));
                this.setObjectSequenceNumber((Integer) row.get(1));
                this.setObjectName((String) row.get(2));
                this.setObjectFileCount((Integer) row.get(3));
            } 
            else {
                if(row.isColumnValuePresent(0)) {
                    this.setZiaModelVersionId((Long) row.get(0));
                }
                if(row.isColumnValuePresent(1)) {
                    this.setObjectSequenceNumber((Integer) row.get(1));
                }
                if(row.isColumnValuePresent(2)) {
                    this.setObjectName((String) row.get(2));
                }
                if(row.isColumnValuePresent(3)) {
                    this.setObjectFileCount((Integer) row.get(3));
                }
            }
        }
    }

    /**
     * Links this row to its parent Zia_Model_Version in parentDataSet and registers the link in
     * the data set's relation index. If the key is null or no parent is found, nothing changes and
     * any earlier bean stays in place.
     */
    @Override
    public void updateRelations() {
        Zia_Model_Version ziaModelVersionIdBean0=null;
        if( ziaModelVersionId !=null ) {
            // When ZIA_MODEL_VERSION_ID is a key column of Zia_Model_Version, the parent is
            // fetched directly by key; otherwise the data set is searched with an equality
            // predicate on that column.
            if( Zia_Model_Version.isPrimaryKey("ZIA_MODEL_VERSION_ID")) {
                Zia_Model_Version.ZiaModelVersionEntityKey ziaModelVersionIdKey=new Zia_Model_Version.ZiaModelVersionEntityKey(ziaModelVersionId);
                ziaModelVersionIdBean0=(Zia_Model_Version)parentDataSet.getEntity("Zia_Model_Version",ziaModelVersionIdKey);
            }
            else {
                BeanPredicate ziaModelVersionIdPredicate=Zia_Model_Version.ziaModelVersionIdEqual(ziaModelVersionId);
                ziaModelVersionIdBean0=(Zia_Model_Version)parentDataSet.getEntity(ziaModelVersionIdPredicate);
            }
        }
        if( ziaModelVersionIdBean0 !=null){
            setZiaModelVersionIdBean(ziaModelVersionIdBean0);
            parentDataSet.updateRelationIndex(ziaModelVersionIdBean0, this, "ZIA_MODEL_VERSION_ID");
        }
    }

    /**
     * Tests one column against a value in memory, using the same operator codes as the predicate
     * factories: 0 equal, 1 not equal, 4 >=, 5 >, 6 <=, 7 <, 8 in, 9 not in. OBJECT_NAME also
     * accepts 10 starts with, 11 ends with, 12 contains and 13 not contains. Any other column or
     * code returns false. The value is cast to the column type or to Collection for 8 and 9, so a
     * value of another type throws ClassCastException.
     */
    public boolean evaluate(String column,Object valueToBeEvaluated,int operator) {
        if("ZIA_MODEL_VERSION_ID".equals(column)) {
            switch(operator) {
                case 0:
                    return BeanPredicateUtil.equal(this.getZiaModelVersionId(), valueToBeEvaluated);
                case 1:
                    return BeanPredicateUtil.notEqual(this.getZiaModelVersionId(), valueToBeEvaluated);
                case 4:
                    return BeanPredicateUtil.greaterThanOrEqual(this.getZiaModelVersionId(), (Long) valueToBeEvaluated);
                case 5:
                    return BeanPredicateUtil.greaterThan(this.getZiaModelVersionId(), (Long) valueToBeEvaluated);
                case 6:
                    return BeanPredicateUtil.lessThanOrEqual(this.getZiaModelVersionId(), (Long) valueToBeEvaluated);
                case 7:
                    return BeanPredicateUtil.lessThan(this.getZiaModelVersionId(), (Long) valueToBeEvaluated);
                case 8:
                    return BeanPredicateUtil.in(this.getZiaModelVersionId(), (Collection) valueToBeEvaluated);
                case 9:
                    return BeanPredicateUtil.notIn(this.getZiaModelVersionId(), (Collection) valueToBeEvaluated);
                default:
                    return false;
            }
        }
        else if("OBJECT_SEQUENCE_NUMBER".equals(column)) {
            switch(operator) {
                case 0:
                    return BeanPredicateUtil.equal(this.getObjectSequenceNumber(), valueToBeEvaluated);
                case 1:
                    return BeanPredicateUtil.notEqual(this.getObjectSequenceNumber(), valueToBeEvaluated);
                case 4:
                    return BeanPredicateUtil.greaterThanOrEqual(this.getObjectSequenceNumber(), (Integer) valueToBeEvaluated);
                case 5:
                    return BeanPredicateUtil.greaterThan(this.getObjectSequenceNumber(), (Integer) valueToBeEvaluated);
                case 6:
                    return BeanPredicateUtil.lessThanOrEqual(this.getObjectSequenceNumber(), (Integer) valueToBeEvaluated);
                case 7:
                    return BeanPredicateUtil.lessThan(this.getObjectSequenceNumber(), (Integer) valueToBeEvaluated);
                case 8:
                    return BeanPredicateUtil.in(this.getObjectSequenceNumber(), (Collection) valueToBeEvaluated);
                case 9:
                    return BeanPredicateUtil.notIn(this.getObjectSequenceNumber(), (Collection) valueToBeEvaluated);
                default:
                    return false;
            }
        }
        else if("OBJECT_NAME".equals(column)) {
            switch(operator) {
                case 0:
                    return BeanPredicateUtil.equal(this.getObjectName(), valueToBeEvaluated);
                case 1:
                    return BeanPredicateUtil.notEqual(this.getObjectName(), valueToBeEvaluated);
                case 4:
                    return BeanPredicateUtil.greaterThanOrEqual(this.getObjectName(), (String) valueToBeEvaluated);
                case 5:
                    return BeanPredicateUtil.greaterThan(this.getObjectName(), (String) valueToBeEvaluated);
                case 6:
                    return BeanPredicateUtil.lessThanOrEqual(this.getObjectName(), (String) valueToBeEvaluated);
                case 7:
                    return BeanPredicateUtil.lessThan(this.getObjectName(), (String) valueToBeEvaluated);
                case 8:
                    return BeanPredicateUtil.in(this.getObjectName(), (Collection) valueToBeEvaluated);
                case 9:
                    return BeanPredicateUtil.notIn(this.getObjectName(), (Collection) valueToBeEvaluated);
                case 10:
                    return BeanPredicateUtil.startsWith(this.getObjectName(), (String) valueToBeEvaluated);
                case 11:
                    return BeanPredicateUtil.endsWith(this.getObjectName(), (String) valueToBeEvaluated);
                case 12:
                    return BeanPredicateUtil.contains(this.getObjectName(), (String) valueToBeEvaluated);
                case 13:
                    return BeanPredicateUtil.notContains(this.getObjectName(), (String) valueToBeEvaluated);
                default:
                    return false;
            }
        }
        else if("OBJECT_FILE_COUNT".equals(column)) {
            switch(operator) {
                case 0:
                    return BeanPredicateUtil.equal(this.getObjectFileCount(), valueToBeEvaluated);
                case 1:
                    return BeanPredicateUtil.notEqual(this.getObjectFileCount(), valueToBeEvaluated);
                case 4:
                    return BeanPredicateUtil.greaterThanOrEqual(this.getObjectFileCount(), (Integer) valueToBeEvaluated);
                case 5:
                    return BeanPredicateUtil.greaterThan(this.getObjectFileCount(), (Integer) valueToBeEvaluated);
                case 6:
                    return BeanPredicateUtil.lessThanOrEqual(this.getObjectFileCount(), (Integer) valueToBeEvaluated);
                case 7:
                    return BeanPredicateUtil.lessThan(this.getObjectFileCount(), (Integer) valueToBeEvaluated);
                case 8:
                    return BeanPredicateUtil.in(this.getObjectFileCount(), (Collection) valueToBeEvaluated);
                case 9:
                    return BeanPredicateUtil.notIn(this.getObjectFileCount(), (Collection) valueToBeEvaluated);
                default:
                    return false;
            }
        }
        return false;
    }
    /**
     * Equality uses only the two key columns, so rows that differ only in name or file count are
     * equal. A pair of nulls in the same field counts as a match, while null against a value does
     * not.
     */
    public boolean equals(Object o) {
        if(o == null) {
            return false;
        }
        if(this == o) {
            return true;
        }
        if(!(o instanceof OD_Version_Info)) {
            return false;
        }
        OD_Version_Info temp = (OD_Version_Info) o;
        // Null on both sides skips the equals call; null on only one side makes the rows unequal.
        boolean passedNull = temp.getZiaModelVersionId() == null;
        boolean thisNull = this.ziaModelVersionId == null;
        if(!passedNull && !thisNull){
            if(!temp.getZiaModelVersionId().equals(this.ziaModelVersionId)) {
                return false;
            }
        }
        else {
            if(passedNull != thisNull) {
                return false;
            }
        }
        passedNull = temp.getObjectSequenceNumber() == null;
        thisNull = this.objectSequenceNumber == null;
        if(!passedNull && !thisNull){
            if(!temp.getObjectSequenceNumber().equals(this.objectSequenceNumber)) {
                return false;
            }
        }
        else {
            if(passedNull != thisNull) {
                return false;
            }
        }
        return true;
    }
    /**
     * Adds the key fields' hashes to the -1 seed and caches the sum, so for equal key values it
     * matches ODVersionInfoEntityKey's hash, e.g. 44 for (42, 3). A null key field adds nothing.
     * The cached value reflects the key fields as they were on the first call.
     */
    public int hashCode() {
        if(this.hashCode == -1) {
            if(this.ziaModelVersionId != null) {
                this.hashCode += this.ziaModelVersionId.hashCode();
            }
            if(this.objectSequenceNumber != null) {
                this.hashCode += this.objectSequenceNumber.hashCode();
            }
        }
        return this.hashCode;
    }
    /**
     * Produces e.g.
     * "OD_Version_Info={ZIA_MODEL_VERSION_ID=42,OBJECT_SEQUENCE_NUMBER=3,OBJECT_NAME=null,OBJECT_FILE_COUNT=null}",
     * where unset columns print as null.
     */
    public String toString() {
        String equal="=",comma=",";
        StringBuilder buff=new StringBuilder();
        buff.append(this.getTableNameInDataBase());
        buff.append(equal);
        buff.append("{");
        buff.append("ZIA_MODEL_VERSION_ID");
        buff.append(equal);
        buff.append(getZiaModelVersionId());
        buff.append(comma);
        buff.append("OBJECT_SEQUENCE_NUMBER");
        buff.append(equal);
        buff.append(getObjectSequenceNumber());
        buff.append(comma);
        buff.append("OBJECT_NAME");
        buff.append(equal);
        buff.append(getObjectName());
        buff.append(comma);
        buff.append("OBJECT_FILE_COUNT");
        buff.append(equal);
        buff.append(getObjectFileCount());
        buff.append("}");
        return buff.toString();
    }
    /**
     * Writes the four columns in fixed order, each as a marker byte, 'p' for null or 's' for a
     * value, followed by the value when present. readExternal must read in this same order and
     * with the same types. writeUTF throws UTFDataFormatException when objectName encodes to more
     * than 65535 bytes.
     */
    public void writeExternal(ObjectOutput out) throws IOException {
        if(this.ziaModelVersionId == null) {
            out.writeByte('p');
        }
        else {
            out.writeByte('s');
            out.writeLong(this.ziaModelVersionId);
        }
        if(this.objectSequenceNumber == null) {
            out.writeByte('p');
        }
        else {
            out.writeByte('s');
            out.writeInt(this.objectSequenceNumber);
        }
        if(this.objectName == null) {
            out.writeByte('p');
        }
        else {
            out.writeByte('s');
            out.writeUTF(this.objectName);
        }
        if(this.objectFileCount == null) {
            out.writeByte('p');
        }
        else {
            out.writeByte('s');
            out.writeInt(this.objectFileCount);
        }
    }
    /**
     * Reads the stream in the order writeExternal wrote it. Any marker other than 'p' is taken as
     * a present value, and a null field is left untouched. parentDataSet and the resolved bean are
     * not in the stream, so setParentDataSet and updateRelations are needed before relation
     * lookups.
     */
    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
        byte is_null_ziaModelVersionId = in.readByte();
        if(is_null_ziaModelVersionId != 'p') {
            this.ziaModelVersionId = in.readLong();
        }
        byte is_null_objectSequenceNumber = in.readByte();
        if(is_null_objectSequenceNumber != 'p') {
            this.objectSequenceNumber = in.readInt();
        }
        byte is_null_objectName = in.readByte();
        if(is_null_objectName != 'p') {
            this.objectName = in.readUTF();
        }
        byte is_null_objectFileCount = in.readByte();
        if(is_null_objectFileCount != 'p') {
            this.objectFileCount = in.readInt();
        }
    }
    /**
     * Equality predicate on ZIA_MODEL_VERSION_ID with operator code 0; the factories below differ
     * only in column and code, matching the cases in evaluate.
     */
    public static BeanPredicate ziaModelVersionIdEqual(Long ziaModelVersionId)
    {
        return new BeanPredicate("OD_Version_Info","ZIA_MODEL_VERSION_ID",ziaModelVersionId,0);
    }
    public static BeanPredicate ziaModelVersionIdGreaterThanOrEqual(Long ziaModelVersionId)
    {
        return new BeanPredicate("OD_Version_Info","ZIA_MODEL_VERSION_ID",ziaModelVersionId,4);
    }
    public static BeanPredicate ziaModelVersionIdGreaterThan(Long ziaModelVersionId)
    {
        return new BeanPredicate("OD_Version_Info","ZIA_MODEL_VERSION_ID",ziaModelVersionId,5);
    }
    /**
     * Code 8 (in) takes a List of candidate values, which evaluate reads as a Collection.
     */
    public static BeanPredicate ziaModelVersionIdIn(List<Long> ziaModelVersionId)
    {
        return new BeanPredicate("OD_Version_Info","ZIA_MODEL_VERSION_ID",ziaModelVersionId,8);
    }
    public static BeanPredicate ziaModelVersionIdLessThanOrEqual(Long ziaModelVersionId)
    {
        return new BeanPredicate("OD_Version_Info","ZIA_MODEL_VERSION_ID",ziaModelVersionId,6);
    }
    public static BeanPredicate ziaModelVersionIdLessThan(Long ziaModelVersionId)
    {
        return new BeanPredicate("OD_Version_Info","ZIA_MODEL_VERSION_ID",ziaModelVersionId,7);
    }
    public static BeanPredicate ziaModelVersionIdNotEqual(Long ziaModelVersionId)
    {
        return new BeanPredicate("OD_Version_Info","ZIA_MODEL_VERSION_ID",ziaModelVersionId,1);
    }
    public static BeanPredicate ziaModelVersionIdNotIn(List<Long> ziaModelVersionId)
    {
        return new BeanPredicate("OD_Version_Info","ZIA_MODEL_VERSION_ID",ziaModelVersionId,9);
    }
    /**
     * Factories for OBJECT_SEQUENCE_NUMBER, using the same codes as the ZIA_MODEL_VERSION_ID
     * factories above.
     */
    public static BeanPredicate objectSequenceNumberEqual(Integer objectSequenceNumber)
    {
        return new BeanPredicate("OD_Version_Info","OBJECT_SEQUENCE_NUMBER",objectSequenceNumber,0);
    }
    public static BeanPredicate objectSequenceNumberGreaterThanOrEqual(Integer objectSequenceNumber)
    {
        return new BeanPredicate("OD_Version_Info","OBJECT_SEQUENCE_NUMBER",objectSequenceNumber,4);
    }
    public static BeanPredicate objectSequenceNumberGreaterThan(Integer objectSequenceNumber)
    {
        return new BeanPredicate("OD_Version_Info","OBJECT_SEQUENCE_NUMBER",objectSequenceNumber,5);
    }
    public static BeanPredicate objectSequenceNumberIn(List<Integer> objectSequenceNumber)
    {
        return new BeanPredicate("OD_Version_Info","OBJECT_SEQUENCE_NUMBER",objectSequenceNumber,8);
    }
    public static BeanPredicate objectSequenceNumberLessThanOrEqual(Integer objectSequenceNumber)
    {
        return new BeanPredicate("OD_Version_Info","OBJECT_SEQUENCE_NUMBER",objectSequenceNumber,6);
    }
    public static BeanPredicate objectSequenceNumberLessThan(Integer objectSequenceNumber)
    {
        return new BeanPredicate("OD_Version_Info","OBJECT_SEQUENCE_NUMBER",objectSequenceNumber,7);
    }
    public static BeanPredicate objectSequenceNumberNotEqual(Integer objectSequenceNumber)
    {
        return new BeanPredicate("OD_Version_Info","OBJECT_SEQUENCE_NUMBER",objectSequenceNumber,1);
    }
    public static BeanPredicate objectSequenceNumberNotIn(List<Integer> objectSequenceNumber)
    {
        return new BeanPredicate("OD_Version_Info","OBJECT_SEQUENCE_NUMBER",objectSequenceNumber,9);
    }
    /**
     * The text-match codes 10 to 13 exist only for OBJECT_NAME, because evaluate handles them only
     * for that column and returns false for them on any other column.
     */
    public static BeanPredicate objectNameContains(String objectName)
    {
        return new BeanPredicate("OD_Version_Info","OBJECT_NAME",objectName,12);
    }
    public static BeanPredicate objectNameEndsWith(String objectName)
    {
        return new BeanPredicate("OD_Version_Info","OBJECT_NAME",objectName,11);
    }
    public static BeanPredicate objectNameNotContains(String objectName)
    {
        return new BeanPredicate("OD_Version_Info","OBJECT_NAME",objectName,13);
    }
    public static BeanPredicate objectNameStartsWith(String objectName)
    {
        return new BeanPredicate("OD_Version_Info","OBJECT_NAME",objectName,10);
    }
    public static BeanPredicate objectNameEqual(String objectName)
    {
        return new BeanPredicate("OD_Version_Info","OBJECT_NAME",objectName,0);
    }
    public static BeanPredicate objectNameIn(List<String> objectName)
    {
        return new BeanPredicate("OD_Version_Info","OBJECT_NAME",objectName,8);
    }
    public static BeanPredicate objectNameNotEqual(String objectName)
    {
        return new BeanPredicate("OD_Version_Info","OBJECT_NAME",objectName,1);
    }
    public static BeanPredicate objectNameNotIn(List<String> objectName)
    {
        return new BeanPredicate("OD_Version_Info","OBJECT_NAME",objectName,9);
    }
    /**
     * Factories for OBJECT_FILE_COUNT, using the numeric codes 0, 1 and 4 to 9.
     */
    public static BeanPredicate objectFileCountEqual(Integer objectFileCount)
    {
        return new BeanPredicate("OD_Version_Info","OBJECT_FILE_COUNT",objectFileCount,0);
    }
    public static BeanPredicate objectFileCountGreaterThanOrEqual(Integer objectFileCount)
    {
        return new BeanPredicate("OD_Version_Info","OBJECT_FILE_COUNT",objectFileCount,4);
    }
    public static BeanPredicate objectFileCountGreaterThan(Integer objectFileCount)
    {
        return new BeanPredicate("OD_Version_Info","OBJECT_FILE_COUNT",objectFileCount,5);
    }
    public static BeanPredicate objectFileCountIn(List<Integer> objectFileCount)
    {
        return new BeanPredicate("OD_Version_Info","OBJECT_FILE_COUNT",objectFileCount,8);
    }
    public static BeanPredicate objectFileCountLessThanOrEqual(Integer objectFileCount)
    {
        return new BeanPredicate("OD_Version_Info","OBJECT_FILE_COUNT",objectFileCount,6);
    }
    public static BeanPredicate objectFileCountLessThan(Integer objectFileCount)
    {
        return new BeanPredicate("OD_Version_Info","OBJECT_FILE_COUNT",objectFileCount,7);
    }
    public static BeanPredicate objectFileCountNotEqual(Integer objectFileCount)
    {
        return new BeanPredicate("OD_Version_Info","OBJECT_FILE_COUNT",objectFileCount,1);
    }
    public static BeanPredicate objectFileCountNotIn(List<Integer> objectFileCount)
    {
        return new BeanPredicate("OD_Version_Info","OBJECT_FILE_COUNT",objectFileCount,9);
    }
    /**
     * Join from Zia_Model_Version as the source to OD_Version_Info as the referred table, matching
     * ZIA_MODEL_VERSION_ID on both sides; joinType is passed through unchanged.
     */
    public static Join getZiaModelVersionIdJoin(int joinType)
    {
        String[] sourceFields ={"ZIA_MODEL_VERSION_ID"};
        String[] referredFields ={"ZIA_MODEL_VERSION_ID"};
        Join join=new Join("Zia_Model_Version","OD_Version_Info",sourceFields,referredFields,joinType);
        return join;
    }
    /**
     * Same column pairing with the roles swapped, so OD_Version_Info is the source and
     * Zia_Model_Version the referred table.
     */
    public static Join getReversedZiaModelVersionIdJoin(int joinType)
    {
        String[] sourceFields =new String[]{ "ZIA_MODEL_VERSION_ID"};
        String[] referredFields =new String[]{ "ZIA_MODEL_VERSION_ID"};
        Join join=new Join("OD_Version_Info","Zia_Model_Version",sourceFields,referredFields,joinType);
        return join;
    }
    /**
     * Aliased form of the forward join: a null or empty alias leaves that table unaliased, and
     * sourceTableAlias applies to Zia_Model_Version while referredTableAlias applies to
     * OD_Version_Info.
     */
    public static Join getZiaModelVersionIdJoin(int joinType,String sourceTableAlias,String referredTableAlias)
    {
        String[] sourceFields ={"ZIA_MODEL_VERSION_ID"};
        String[] referredFields ={"ZIA_MODEL_VERSION_ID"};
        Table sourceTable =null;
        if(sourceTableAlias !=null && !sourceTableAlias.isEmpty()) {
            sourceTable=new Table("Zia_Model_Version",sourceTableAlias);
        }
        else {
            sourceTable=new Table("Zia_Model_Version"); 
        }
        Table referredTable =null;
        if(referredTableAlias !=null && !referredTableAlias.isEmpty()) {
            referredTable=new Table("OD_Version_Info",referredTableAlias);
        }
        else {
            referredTable=new Table("OD_Version_Info"); 
        }
        Join join=new Join(sourceTable,referredTable,sourceFields,referredFields,joinType);
        return join;
    }
    /**
     * Aliased reversed join: here sourceTableAlias names OD_Version_Info and referredTableAlias
     * names Zia_Model_Version, the opposite of the forward form, and a null or empty alias again
     * leaves the table unaliased.
     */
    public static Join getReversedZiaModelVersionIdJoin(int joinType,String sourceTableAlias,String referredTableAlias)
    {
        String[] sourceFields = new String[]{"ZIA_MODEL_VERSION_ID"};
        String[] referredFields = new String[]{"ZIA_MODEL_VERSION_ID"};
        Table referredTable =null;
        if(referredTableAlias != null && !referredTableAlias.isEmpty()) {
            referredTable=new Table("Zia_Model_Version",referredTableAlias);
        }
        else {
            referredTable=new Table("Zia_Model_Version"); 
        }
        Table sourceTable =null;
        if(sourceTableAlias != null && !sourceTableAlias.isEmpty()) {
            sourceTable=new Table("OD_Version_Info",sourceTableAlias);
        }
        else {
            sourceTable=new Table("OD_Version_Info"); 
        }
        Join join = new Join(sourceTable,referredTable,sourceFields,referredFields,joinType);
        return join;
    }


}
