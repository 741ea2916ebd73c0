/*
 * Holds one row of the BeanInterceptorProperties table as an in-memory entity owned by an
 * EntityDataSet. The row has an id, a link to a BeanInterceptor row, and a property/value string
 * pair. Rows come in through the two update methods, from a persistence Row or a positional
 * EntityRow; updateRelations then links the object to its parent BeanInterceptor in the same data
 * set. Identity, equality and hashing all rest on BEAN_INCP_PROP_ID alone, which getPrimaryKey,
 * getPrimaryKeyCriteria and getRowWithPK also use. Static factories build BeanPredicates whose
 * operator codes match the cases in evaluate, static helpers build query joins to BeanInterceptor
 * on BEAN_INCP_ID, and the Externalizable methods move only the four column values.
 */
package com.zoho.creator.entitymodel.persistence;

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
import java.util.List;

import org.apache.commons.collections.Predicate;
import org.apache.commons.collections.PredicateUtils;
import org.apache.commons.lang.ArrayUtils;

@SuppressWarnings(value = { "serial" })
public class BeanInterceptorProperties implements Entity, Externalizable {

    // Externalizable streams still record this UID and check it against the class on read; the
    // field data itself comes only from writeExternal.
    static final long serialVersionUID = -824266166L;

    // Java deserialization calls this public no-arg constructor for an Externalizable before
    // readExternal, and it sets the -1 hash sentinel so hashCode can compute lazily.
    public BeanInterceptorProperties() {

        hashCode=-1;
    }

    // The data set given here is the one updateRelations later uses for lookups, so it must not be
    // null if relations are to be resolved.
    public BeanInterceptorProperties(EntityDataSet parentDataSet) {
        
        this.parentDataSet = parentDataSet;
        hashCode = -1;
    }
    
    // Copies only the four column values; the linked BeanInterceptor is not carried over, and the
    // hash is reset to -1 so the copy computes its own.
    public BeanInterceptorProperties(EntityDataSet parentDataSet, BeanInterceptorProperties e) {
        
        this.parentDataSet = parentDataSet;
        hashCode = -1;
        beanIncpPropId = e.getBeanIncpPropId();
        beanIncpId = e.getBeanIncpId();
        property = e.getProperty();
        value = e.getValue();
        
    }
    
    // Owning data set, used by updateRelations for entity lookups and relation-index updates; it
    // is not written by writeExternal.
    private EntityDataSet parentDataSet;

	// Immutable lookup key for the data set's entity map: the hash is fixed in the constructor,
	// and equals requires the exact same key class, so a key of another entity type holding the
	// same number never matches.
	public static class BeanInterceptorPropertiesEntityKey implements EntityKey {
    
        private final long beanIncpPropId;
        private final int hashCode;
            
        public BeanInterceptorPropertiesEntityKey(long beanIncpPropId) {
            
            this.beanIncpPropId = beanIncpPropId;
            // The id cannot change after construction, so hashing it once here stays correct for
            // the key's lifetime.
            hashCode = Long.hashCode(beanIncpPropId);
        }
        
        public boolean equals(Object o) {
            if(this == o) {
				return true;
            }
            
            if(o == null || getClass() != o.getClass()) {
                return false;
            }
            
            BeanInterceptorPropertiesEntityKey that = (BeanInterceptorPropertiesEntityKey)o;
            
            if(beanIncpPropId != that.beanIncpPropId) {
                return false;
            }
            
            return true;
        }

        public int hashCode() {
            return hashCode;
        }
        
        public String toString() {
            // Prints the id in brackets, so an id of 42 gives [42].
            return "[" + beanIncpPropId + "]";
        }
    }

    

	// The Long id is unboxed into the key's long, so it must be set first; a null id throws
	// NullPointerException here.
	public EntityKey getPrimaryKey() {
        
        return new BeanInterceptorPropertiesEntityKey(beanIncpPropId);
    }
	
	// The copy belongs to the data set passed in, not to this object's data set.
	public Entity getCopy(EntityDataSet parentDataSet) {
        
        return new BeanInterceptorProperties(parentDataSet, this);
    }

	// Both update methods compare the incoming row's table name with this string, and toString
	// prints it first.
	public String getTableNameInDataBase() {
        
        return "BeanInterceptorProperties";
    }
    
    public EntityDataSet getParentDataSet() {
        
        return parentDataSet;
    }
    
    public void setParentDataSet(EntityDataSet parentDataSet) {
        
        this.parentDataSet = parentDataSet;
    }
    
    // Builds a persistence Row that carries only the primary-key column, which is enough to
    // identify this row without its other values.
    public com.adventnet.persistence.Row getRowWithPK() {
        
        com.adventnet.persistence.Row row = new com.adventnet.persistence.Row("BeanInterceptorProperties");
        row.set("BEAN_INCP_PROP_ID", beanIncpPropId);
        return row;
    }
    
    // Builds query criteria on the BEAN_INCP_PROP_ID column from this object's current id, for
    // locating the same row in a database query.
    public com.adventnet.ds.query.Criteria getPrimaryKeyCriteria() {
        
        com.adventnet.ds.query.Criteria pkCriteria = null;
        
        com.adventnet.ds.query.Column BEAN_INCP_PROP_IDColumn = new com.adventnet.ds.query.Column("BeanInterceptorProperties", "BEAN_INCP_PROP_ID");
        pkCriteria = new com.adventnet.ds.query.Criteria(BEAN_INCP_PROP_IDColumn, beanIncpPropId, 0);
        
        return pkCriteria;
    }
    
	// Single-column primary key, read by isPrimaryKey and getPKColumnDetails.
	private static String[] pkColumns = {"BEAN_INCP_PROP_ID"};
    
	// These fields are in the same order the EntityRow update reads them by index: 0 id, 1
	// interceptor id, 2 property, 3 value.
	private Long beanIncpPropId;
    private Long beanIncpId;
    private String property;
    private String value;
    
	// -1 means not computed yet; hashCode fills it on the first call made while the id is present.
	private int hashCode;
	
    // Parent BeanInterceptor resolved by updateRelations; it is not compared, copied or
    // serialized.
    private BeanInterceptor beanIncpIdBean;
    
    // Returns the shared static array itself, so a caller must not change it, or isPrimaryKey
    // answers change for every caller.
    public static String[] getPKColumnDetails() {

        return pkColumns;
    }

    // True only when every given name is a primary-key column: ("BEAN_INCP_PROP_ID") gives true,
    // adding "BEAN_INCP_ID" gives false, and a call with no names gives true because the loop
    // never runs.
    public static boolean isPrimaryKey(String... propertyIDs) {
        
        for(int i = 0; i < propertyIDs.length; i++) {
            if(!ArrayUtils.contains(pkColumns, propertyIDs[i])) {
                return false;
            }
        }
        return true;
    }
    
    // Looks a field up by its column name; any other name, including null, returns null, which
    // looks the same as a column that holds null.
    public Object get(String property) {
        if("BEAN_INCP_PROP_ID".equals(property)) {
            return getBeanIncpPropId();
        }
        else if("BEAN_INCP_ID".equals(property)) {
            return getBeanIncpId();
        }
        else if("PROPERTY".equals(property)) {
            return getProperty();
        }
        else if("VALUE".equals(property)) {
            return getValue();
        }
        return null;
    }
    
    // Changing the id after hashCode has cached a value leaves that cached hash in place, so set
    // the id before the object goes into hash-based collections.
    public void setBeanIncpPropId(Long beanIncpPropId) {
        
        this.beanIncpPropId = beanIncpPropId;
    }
    
    public Long getBeanIncpPropId() {
        
        return this.beanIncpPropId;
    }
    
    public void setBeanIncpId(Long beanIncpId) {
        
        this.beanIncpId = beanIncpId;
    }
    
    public Long getBeanIncpId() {
        
        return this.beanIncpId;
    }
    
    public void setProperty(String property) {
        
        this.property = property;
    }
    
    public String getProperty() {
        
        return this.property;
    }
    
    public void setValue(String value) {
        
        this.value = value;
    }
    
    public String getValue() {
        
        return this.value;
    }
    
    public void setBeanIncpIdBean(BeanInterceptor beanIncpIdBean) {
        
        this.beanIncpIdBean = beanIncpIdBean;
    }
    
    public BeanInterceptor getBeanIncpIdBean() {
        
        return this.beanIncpIdBean;
    }
    
    // Wraps the single equal-on-id BeanPredicate in a Commons Collections all-of predicate, so the
    // result can be combined with other Predicates.
    public static Predicate getPKPredicate(Long beanIncpPropId) {
        
        return PredicateUtils.allPredicate(new Predicate[]{beanIncpPropIdEqual(beanIncpPropId)});
    }
    // A null row is ignored, and a row from another table throws IllegalArgumentException; each
    // value is cast, so a non-Long id or non-String text throws ClassCastException.
    public void update(com.adventnet.persistence.Row row) throws com.adventnet.persistence.DataAccessException, java.lang.IllegalArgumentException {
            
        if(row==null) {
            return;
        }
        
        if(!row.getOriginalTableName().equals(getTableNameInDataBase())) {
            throw new java.lang.IllegalArgumentException("Tablenames do not match");
        }
        
        setBeanIncpPropId((Long)row.get("BEAN_INCP_PROP_ID"));
        setBeanIncpId((Long)row.get("BEAN_INCP_ID"));
        setProperty((String)row.get("PROPERTY"));
        setValue((String)row.get("VALUE"));
    }
    
    // Reads columns by position rather than by name, so the EntityRow's columns must be in the
    // order id, interceptor id, property, value.
    public void update(EntityRow row) throws SQLException {
        
        if(row == null) {
            return;
        }
        
        if(!row.getTableName().equals(getTableNameInDataBase())) {
            throw new IllegalArgumentException("Table names do not match");
        }

        // When the row carries every column, all four fields are copied at once. Otherwise only
        // present columns are copied and absent ones keep their current values; a row holding only
        // index 3, for example, changes value and leaves the id alone.
        if(row.allColumnValuesPresent()) {
            setBeanIncpPropId((Long)row.get(0));
            setBeanIncpId((Long)row.get(1));
            setProperty((String)row.get(2));
            setValue((String)row.get(3));
            
        }
        else {
            if(row.isColumnValuePresent(0)) {
                setBeanIncpPropId((Long)row.get(0));
            }
            if(row.isColumnValuePresent(1)) {
                setBeanIncpId((Long)row.get(1));
            }
            if(row.isColumnValuePresent(2)) {
                setProperty((String)row.get(2));
            }
            if(row.isColumnValuePresent(3)) {
                setValue((String)row.get(3));
            }
        }
    }
    
    // Call this after the fields are filled, because it reads beanIncpId to find the parent
    // BeanInterceptor in parentDataSet.
    public void updateRelations() {
        
        BeanInterceptor beaninterceptorpropertiesFkEntity = null;
        
        // With no interceptor id nothing is looked up, and any existing link is left as it is.
        if(beanIncpId != null) {
            // If BEAN_INCP_ID is BeanInterceptor's primary key, a direct key lookup works;
            // otherwise the data set is searched with a BeanInterceptor equal predicate.
            if(BeanInterceptor.isPrimaryKey("BEAN_INCP_ID")) {
                BeanInterceptor.BeanInterceptorEntityKey key = new BeanInterceptor.BeanInterceptorEntityKey(beanIncpId);
                beaninterceptorpropertiesFkEntity = (BeanInterceptor)parentDataSet.getEntity("BeanInterceptor", key);
            }
            else {
                BeanPredicate beaninterceptorpropertiesFkPredicate = BeanInterceptor.beanIncpIdEqual(beanIncpId);
                beaninterceptorpropertiesFkEntity = (BeanInterceptor)parentDataSet.getEntity(beaninterceptorpropertiesFkPredicate);
            }
        }
        // A missing parent leaves beanIncpIdBean unchanged; a found parent is stored and
        // registered in the data set's relation index under BEAN_INCP_ID.
        if(beaninterceptorpropertiesFkEntity != null) {
            setBeanIncpIdBean(beaninterceptorpropertiesFkEntity);
            parentDataSet.updateRelationIndex(beaninterceptorpropertiesFkEntity, this, "BEAN_INCP_ID");
        }
    }
    
    // Dispatches on column name, then on the operator code. The codes match the static factories
    // below: 0 equal, 1 not equal, 4 to 7 the range tests, 8 and 9 in and not in, 10 to 13 the
    // text tests. An unknown column or code, including 2 and 3, gives false.
    public boolean evaluate(String columnName, Object value, int operator) {
        
        if("BEAN_INCP_PROP_ID".equals(columnName)) {
            switch(operator) {
                case 0:
                    return BeanPredicateUtil.equal(getBeanIncpPropId(), value);
                    
                case 1:
                    return BeanPredicateUtil.notEqual(getBeanIncpPropId(), value);
                    
                // The range codes cast the value to Long, so passing another type throws
                // ClassCastException; codes 8 and 9 cast it to a Collection instead.
                case 4:
                    return BeanPredicateUtil.greaterThanOrEqual(getBeanIncpPropId(), (Long)value);
                    
                case 5:
                    return BeanPredicateUtil.greaterThan(getBeanIncpPropId(), (Long)value);
                    
                case 6:
                    return BeanPredicateUtil.lessThanOrEqual(getBeanIncpPropId(), (Long)value);
                    
                case 7:
                    return BeanPredicateUtil.lessThan(getBeanIncpPropId(), (Long)value);
                    
                case 8:
                    return BeanPredicateUtil.in(getBeanIncpPropId(), (java.util.Collection)value);
                    
                case 9:
                    return BeanPredicateUtil.notIn(getBeanIncpPropId(), (java.util.Collection)value);
                    
                default:
                    return false;
            }
        }
        
        else if("BEAN_INCP_ID".equals(columnName)) {
            switch(operator) {
                case 0:
                    return BeanPredicateUtil.equal(getBeanIncpId(), value);
                    
                case 1:
                    return BeanPredicateUtil.notEqual(getBeanIncpId(), value);
                    
                case 4:
                    return BeanPredicateUtil.greaterThanOrEqual(getBeanIncpId(), (Long)value);
                    
                case 5:
                    return BeanPredicateUtil.greaterThan(getBeanIncpId(), (Long)value);
                    
                case 6:
                    return BeanPredicateUtil.lessThanOrEqual(getBeanIncpId(), (Long)value);
                    
                case 7:
                    return BeanPredicateUtil.lessThan(getBeanIncpId(), (Long)value);
                    
                case 8:
                    return BeanPredicateUtil.in(getBeanIncpId(), (java.util.Collection)value);
                    
                case 9:
                    return BeanPredicateUtil.notIn(getBeanIncpId(), (java.util.Collection)value);
                    
                default:
                    return false;
            }
        }
        
        else if("PROPERTY".equals(columnName)) {
            switch(operator) {
                case 0:
                    return BeanPredicateUtil.equal(getProperty(), value);
                    
                case 1:
                    return BeanPredicateUtil.notEqual(getProperty(), value);
                    
                case 4:
                    return BeanPredicateUtil.greaterThanOrEqual(getProperty(), (String)value);
                    
                case 5:
                    return BeanPredicateUtil.greaterThan(getProperty(), (String)value);
                    
                case 6:
                    return BeanPredicateUtil.lessThanOrEqual(getProperty(), (String)value);
                    
                case 7:
                    return BeanPredicateUtil.lessThan(getProperty(), (String)value);
                    
                case 8:
                    return BeanPredicateUtil.in(getProperty(), (java.util.Collection)value);
                    
                case 9:
                    return BeanPredicateUtil.notIn(getProperty(), (java.util.Collection)value);
                    
                // Codes 10 to 13 are handled only for the two String columns; on the Long columns
                // they fall through to default and give false.
                case 10:
                    return BeanPredicateUtil.startsWith(getProperty(), (String)value);
                    
                case 11:
                    return BeanPredicateUtil.endsWith(getProperty(), (String)value);
                    
                case 12:
                    return BeanPredicateUtil.contains(getProperty(), (String)value);
                    
                case 13:
                    return BeanPredicateUtil.notContains(getProperty(), (String)value);
                    
                default:
                    return false;
            }
        }
        
        else if("VALUE".equals(columnName)) {
            switch(operator) {
                case 0:
                    return BeanPredicateUtil.equal(getValue(), value);
                    
                case 1:
                    return BeanPredicateUtil.notEqual(getValue(), value);
                    
                case 4:
                    return BeanPredicateUtil.greaterThanOrEqual(getValue(), (String)value);
                    
                case 5:
                    return BeanPredicateUtil.greaterThan(getValue(), (String)value);
                    
                case 6:
                    return BeanPredicateUtil.lessThanOrEqual(getValue(), (String)value);
                    
                case 7:
                    return BeanPredicateUtil.lessThan(getValue(), (String)value);
                    
                case 8:
                    return BeanPredicateUtil.in(getValue(), (java.util.Collection)value);
                    
                case 9:
                    return BeanPredicateUtil.notIn(getValue(), (java.util.Collection)value);
                    
                case 10:
                    return BeanPredicateUtil.startsWith(getValue(), (String)value);
                    
                case 11:
                    return BeanPredicateUtil.endsWith(getValue(), (String)value);
                    
                case 12:
                    return BeanPredicateUtil.contains(getValue(), (String)value);
                    
                case 13:
                    return BeanPredicateUtil.notContains(getValue(), (String)value);
                    
                default:
                    return false;
            }
        }
        
        return false;
    }
    
    // Two objects are equal when their ids are equal or both null; property, value and interceptor
    // id are ignored, and subclasses pass the instanceof check.
    public boolean equals(Object object) {
        
        if(object == null) {
            return false;
        }
        if(this == object) {
            return true;
        }
        if(!(object instanceof BeanInterceptorProperties)) {
            return false;
        }
        
        BeanInterceptorProperties passedBeanInterceptorProperties = (BeanInterceptorProperties)object;
        
        {
            // Both ids null counts as equal; exactly one null counts as different.
            boolean isPassedBeanIncpPropIdNull = (passedBeanInterceptorProperties.getBeanIncpPropId() == null);
            boolean isThisBeanIncpPropIdNull = (beanIncpPropId == null);
            
            if(isPassedBeanIncpPropIdNull || isThisBeanIncpPropIdNull) {
                if(isPassedBeanIncpPropIdNull != isThisBeanIncpPropIdNull) {
                    return false;
                }
            }
            else if(!passedBeanInterceptorProperties.getBeanIncpPropId().equals(beanIncpPropId)) {
                return false;
            }
        }
        return true;
    }
    
    // Lazily adds the id's hash to the -1 sentinel and keeps the sum, so id 5 gives -1 + 5 = 4. A
    // null id returns -1 without caching, so setting the id later still yields a hash; an id whose
    // hash is 0 also leaves -1 and is simply recomputed on each call.
    public int hashCode() {
        
        if(hashCode == -1  && beanIncpPropId != null) {
            hashCode += beanIncpPropId.hashCode();
        }
        return hashCode;
    }
    
	// Produces text such as
	// BeanInterceptorProperties={BEAN_INCP_PROP_ID=7,BEAN_INCP_ID=3,PROPERTY=p,VALUE=null}; null
	// fields print as null.
	public String toString() {
        
        String equal = "=";
        String comma = ",";
        
        StringBuilder sb = new StringBuilder();
        sb.append(getTableNameInDataBase());
        sb.append(equal);
        
        sb.append("{");
        {
            sb.append("BEAN_INCP_PROP_ID");
            sb.append(equal);
            sb.append(getBeanIncpPropId());
            sb.append(comma);
        }
        {
            sb.append("BEAN_INCP_ID");
            sb.append(equal);
            sb.append(getBeanIncpId());
            sb.append(comma);
        }
        {
            sb.append("PROPERTY");
            sb.append(equal);
            sb.append(getProperty());
            sb.append(comma);
        }
        {
            sb.append("VALUE");
            sb.append(equal);
            sb.append(getValue());
        }
        sb.append("}");
        return sb.toString();
    }
    
    // Each field is preceded by a marker byte: 112 for null, 115 for a present value.
    @Override
    public void writeExternal(ObjectOutput out) throws IOException {

        // The Long fields are unboxed only after the null check, so a null never reaches
        // writeLong.
        if(beanIncpPropId == null) {
            out.writeByte(112);
        }
        else {
            out.writeByte(115);
            out.writeLong(beanIncpPropId);
        }
        
        if(beanIncpId == null) {
            out.writeByte(112);
        }
        else {
            out.writeByte(115);
            out.writeLong(beanIncpId);
        }
        
        if(property == null) {
            out.writeByte(112);
        }
        else {
            // writeUTF throws UTFDataFormatException when a string's modified UTF-8 form is longer
            // than 65535 bytes.
            out.writeByte(115);
            out.writeUTF(property);
        }
        
        if(value == null) {
            out.writeByte(112);
        }
        else {
            out.writeByte(115);
            out.writeUTF(value);
        }
        
    }

    // Reads the fields in exactly the order writeExternal wrote them, and treats any marker other
    // than 112 as present. A 112 leaves the field untouched, which is null on the freshly
    // constructed object. parentDataSet and the interceptor link stay null until setParentDataSet
    // and updateRelations are called.
    @Override
    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {

        byte bit;
        bit = in.readByte();
        if(bit != 112) {
            beanIncpPropId = in.readLong();
        }
        
        bit = in.readByte();
        if(bit != 112) {
            beanIncpId = in.readLong();
        }
        
        bit = in.readByte();
        if(bit != 112) {
            property = in.readUTF();
        }
        
        bit = in.readByte();
        if(bit != 112) {
            value = in.readUTF();
        }
        
    }
    
    // Each factory pairs a value with this table, one column and the operator code that evaluate
    // handles for it; 0 here is the equal case.
    public static BeanPredicate beanIncpPropIdEqual(Long beanIncpPropId) {
        
        return new BeanPredicate("BeanInterceptorProperties", "BEAN_INCP_PROP_ID", beanIncpPropId, 0);
    }
    
    public static BeanPredicate beanIncpPropIdGreaterThanOrEqual(Long beanIncpPropId) {
        
        return new BeanPredicate("BeanInterceptorProperties", "BEAN_INCP_PROP_ID", beanIncpPropId, 4);
    }
    
    public static BeanPredicate beanIncpPropIdGreaterThan(Long beanIncpPropId) {
        
        return new BeanPredicate("BeanInterceptorProperties", "BEAN_INCP_PROP_ID", beanIncpPropId, 5);
    }
    
    // The list variants use codes 8 and 9, for which evaluate casts the value to a Collection.
    public static BeanPredicate beanIncpPropIdIn(List<Long> beanIncpPropId) {
        
        return new BeanPredicate("BeanInterceptorProperties", "BEAN_INCP_PROP_ID", beanIncpPropId, 8);
    }
    
    public static BeanPredicate beanIncpPropIdLessThanOrEqual(Long beanIncpPropId) {
        
        return new BeanPredicate("BeanInterceptorProperties", "BEAN_INCP_PROP_ID", beanIncpPropId, 6);
    }
    
    public static BeanPredicate beanIncpPropIdLessThan(Long beanIncpPropId) {
        
        return new BeanPredicate("BeanInterceptorProperties", "BEAN_INCP_PROP_ID", beanIncpPropId, 7);
    }
    
    public static BeanPredicate beanIncpPropIdNotEqual(Long beanIncpPropId) {
        
        return new BeanPredicate("BeanInterceptorProperties", "BEAN_INCP_PROP_ID", beanIncpPropId, 1);
    }
    
    public static BeanPredicate beanIncpPropIdNotIn(List<Long> beanIncpPropId) {
        
        return new BeanPredicate("BeanInterceptorProperties", "BEAN_INCP_PROP_ID", beanIncpPropId, 9);
    }
    
    public static BeanPredicate beanIncpIdEqual(Long beanIncpId) {
        
        return new BeanPredicate("BeanInterceptorProperties", "BEAN_INCP_ID", beanIncpId, 0);
    }
    
    public static BeanPredicate beanIncpIdGreaterThanOrEqual(Long beanIncpId) {
        
        return new BeanPredicate("BeanInterceptorProperties", "BEAN_INCP_ID", beanIncpId, 4);
    }
    
    public static BeanPredicate beanIncpIdGreaterThan(Long beanIncpId) {
        
        return new BeanPredicate("BeanInterceptorProperties", "BEAN_INCP_ID", beanIncpId, 5);
    }
    
    public static BeanPredicate beanIncpIdIn(List<Long> beanIncpId) {
        
        return new BeanPredicate("BeanInterceptorProperties", "BEAN_INCP_ID", beanIncpId, 8);
    }
    
    public static BeanPredicate beanIncpIdLessThanOrEqual(Long beanIncpId) {
        
        return new BeanPredicate("BeanInterceptorProperties", "BEAN_INCP_ID", beanIncpId, 6);
    }
    
    public static BeanPredicate beanIncpIdLessThan(Long beanIncpId) {
        
        return new BeanPredicate("BeanInterceptorProperties", "BEAN_INCP_ID", beanIncpId, 7);
    }
    
    public static BeanPredicate beanIncpIdNotEqual(Long beanIncpId) {
        
        return new BeanPredicate("BeanInterceptorProperties", "BEAN_INCP_ID", beanIncpId, 1);
    }
    
    public static BeanPredicate beanIncpIdNotIn(List<Long> beanIncpId) {
        
        return new BeanPredicate("BeanInterceptorProperties", "BEAN_INCP_ID", beanIncpId, 9);
    }
    
    // The text factories for PROPERTY and VALUE use codes 10 to 13, which evaluate handles only
    // for these String columns.
    public static BeanPredicate propertyContains(String property) {
        
        return new BeanPredicate("BeanInterceptorProperties", "PROPERTY", property, 12);
    }
    
    public static BeanPredicate propertyEndsWith(String property) {
        
        return new BeanPredicate("BeanInterceptorProperties", "PROPERTY", property, 11);
    }
    
    public static BeanPredicate propertyNotContains(String property) {
        
        return new BeanPredicate("BeanInterceptorProperties", "PROPERTY", property, 13);
    }
    
    public static BeanPredicate propertyStartsWith(String property) {
        
        return new BeanPredicate("BeanInterceptorProperties", "PROPERTY", property, 10);
    }
    
    public static BeanPredicate propertyEqual(String property) {
        
        return new BeanPredicate("BeanInterceptorProperties", "PROPERTY", property, 0);
    }
    
    public static BeanPredicate propertyIn(List<String> property) {
        
        return new BeanPredicate("BeanInterceptorProperties", "PROPERTY", property, 8);
    }
    
    public static BeanPredicate propertyNotEqual(String property) {
        
        return new BeanPredicate("BeanInterceptorProperties", "PROPERTY", property, 1);
    }
    
    public static BeanPredicate propertyNotIn(List<String> property) {
        
        return new BeanPredicate("BeanInterceptorProperties", "PROPERTY", property, 9);
    }
    
    public static BeanPredicate valueContains(String value) {
        
        return new BeanPredicate("BeanInterceptorProperties", "VALUE", value, 12);
    }
    
    public static BeanPredicate valueEndsWith(String value) {
        
        return new BeanPredicate("BeanInterceptorProperties", "VALUE", value, 11);
    }
    
    public static BeanPredicate valueNotContains(String value) {
        
        return new BeanPredicate("BeanInterceptorProperties", "VALUE", value, 13);
    }
    
    public static BeanPredicate valueStartsWith(String value) {
        
        return new BeanPredicate("BeanInterceptorProperties", "VALUE", value, 10);
    }
    
    public static BeanPredicate valueEqual(String value) {
        
        return new BeanPredicate("BeanInterceptorProperties", "VALUE", value, 0);
    }
    
    public static BeanPredicate valueIn(List<String> value) {
        
        return new BeanPredicate("BeanInterceptorProperties", "VALUE", value, 8);
    }
    
    public static BeanPredicate valueNotEqual(String value) {
        
        return new BeanPredicate("BeanInterceptorProperties", "VALUE", value, 1);
    }
    
    public static BeanPredicate valueNotIn(List<String> value) {
        
        return new BeanPredicate("BeanInterceptorProperties", "VALUE", value, 9);
    }
    
	// Builds a join from BeanInterceptor to this table on BEAN_INCP_ID on both sides, passing
	// jointype through unchanged.
	public static com.adventnet.ds.query.Join getBeanIncpIdJoin(int jointype) {
		
        String[] basecols = {"BEAN_INCP_ID"};
        String[] refcols = {"BEAN_INCP_ID"};
        com.adventnet.ds.query.Join join = new com.adventnet.ds.query.Join("BeanInterceptor", "BeanInterceptorProperties", basecols, refcols, jointype);
        return join;
    }
	
	// Uses the same column pair as getBeanIncpIdJoin with the two tables in reverse order; the
	// column arrays are identical, so table order is the only difference.
	public static com.adventnet.ds.query.Join getReversedBeanIncpIdJoin(int jointype) {
        
        String[] refcols = {"BEAN_INCP_ID"};
        String[] basecols = {"BEAN_INCP_ID"};
        com.adventnet.ds.query.Join join = new com.adventnet.ds.query.Join("BeanInterceptorProperties", "BeanInterceptor", basecols, refcols, jointype);
        return join;
    }
	
	// A null or empty alias falls back to the plain table name, so passing null for the
	// BeanInterceptor alias gives an unaliased BeanInterceptor table.
	public static com.adventnet.ds.query.Join getBeanIncpIdJoin(int jointype, String beaninterceptorAlias, String beaninterceptorpropertiesAlias) {
		
        String[] basecols = {"BEAN_INCP_ID"};
        String[] refcols = {"BEAN_INCP_ID"};
        com.adventnet.ds.query.Table beaninterceptorTable = (beaninterceptorAlias != null && !beaninterceptorAlias.isEmpty()) ?  new com.adventnet.ds.query.Table("BeanInterceptor", beaninterceptorAlias) : new com.adventnet.ds.query.Table("BeanInterceptor");
        com.adventnet.ds.query.Table beaninterceptorpropertiesTable = (beaninterceptorpropertiesAlias != null && !beaninterceptorpropertiesAlias.isEmpty()) ?  new com.adventnet.ds.query.Table("BeanInterceptorProperties", beaninterceptorpropertiesAlias) : new com.adventnet.ds.query.Table("BeanInterceptorProperties");
        com.adventnet.ds.query.Join join = new com.adventnet.ds.query.Join(beaninterceptorTable, beaninterceptorpropertiesTable, basecols, refcols, jointype);
        return join;
    }

	// Takes this table's alias first, matching its place as the first table of the reversed join.
	public static com.adventnet.ds.query.Join getReversedBeanIncpIdJoin(int jointype, String beaninterceptorpropertiesAlias, String beaninterceptorAlias) {
		
        String[] refcols = {"BEAN_INCP_ID"};
        String[] basecols = {"BEAN_INCP_ID"};
        com.adventnet.ds.query.Table beaninterceptorTable = (beaninterceptorAlias != null && !beaninterceptorAlias.isEmpty()) ?  new com.adventnet.ds.query.Table("BeanInterceptor", beaninterceptorAlias) : new com.adventnet.ds.query.Table("BeanInterceptor");
        com.adventnet.ds.query.Table beaninterceptorpropertiesTable = (beaninterceptorpropertiesAlias != null && !beaninterceptorpropertiesAlias.isEmpty()) ?  new com.adventnet.ds.query.Table("BeanInterceptorProperties", beaninterceptorpropertiesAlias) : new com.adventnet.ds.query.Table("BeanInterceptorProperties");
        com.adventnet.ds.query.Join join = new com.adventnet.ds.query.Join(beaninterceptorpropertiesTable, beaninterceptorTable, basecols, refcols, jointype);
        return join;
    }
    
}
