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
 * Bean class for the table Integration_Service_Meta.
 * In the Table Integration_Service_Meta only one column -
 * SERVICE_META_ID is declared as PK column.
 */
public class Integration_Service_Meta implements Entity, Externalizable {
	/**
	 * Unique identifier for the serialized object. 
	 */
    static final long serialVersionUID = 1197177262l;

    /**
     * -1 means not computed yet; hashCode fills it lazily from SERVICE_META_ID.
     */
    private int hashCode = -1;
    private EntityDataSet parentDataSet;

    /**
     * Creates a new Integration_Service_Meta with no PK column values.
     */
    public  Integration_Service_Meta (){
        // -1 marks the hash as not yet computed.
        this.hashCode = -1;
    }

    /**
     * Creates a new Integration_Service_Meta with no PK column values.
     *
     * @param parentDataSet
     *              the data set to which this entity belongs
     */
    public  Integration_Service_Meta (EntityDataSet parentDataSet){
        // The bean keeps this data set as its parent; updateRelations resolves CONNECTION_ID
        // through it.
        this.parentDataSet = parentDataSet;
        this.hashCode = -1;
    }

    /**
     * Creates a new Integration_Service_Meta that is a copy of another bean.
     *
     * @param parentDataSet
     * 				  the data set to which this entity belong.
     * @param source
     *              the Integration_Service_Meta bean from which this bean will copy the data.
     */
    public Integration_Service_Meta (EntityDataSet parentDataSet, Integration_Service_Meta source){
        this.parentDataSet = parentDataSet;
        this.hashCode = -1;
        // Only the four column values are copied. The related connectionIdBean and the cached hash
        // are not, so the copy must run updateRelations in its own data set. A null source fails
        // with a NullPointerException.
        this.serviceMetaId = source.getServiceMetaId ();
        this.serviceName = source.getServiceName ();
        this.connectionId = source.getConnectionId ();
        this.serviceMeta = source.getServiceMeta ();
    }

    /**
     * This class encapsulates the PK columns of the table
     * Integration_Service_Meta.
     */
    public static class IntegrationServiceMetaEntityKey implements Entity.EntityKey {
        private final long serviceMetaId;
        private final int hashCode;

        public IntegrationServiceMetaEntityKey (long serviceMetaId){
            this.serviceMetaId = serviceMetaId;
            // Long.hashCode folds the high 32 bits into the low 32 bits. Worked number: an id of 5
            // hashes to 5, so the key's hash matches the plain id for small values.
            this.hashCode = Long.hashCode (this.serviceMetaId);
        }

        @Override
        public boolean equals(Object object) {
            if (this == object) {
                return true;
            } else if(object == null || getClass() != object.getClass()) {
                return false;
            } else {
                IntegrationServiceMetaEntityKey passedEntityKey = (IntegrationServiceMetaEntityKey) object;
                if(this.serviceMetaId != passedEntityKey.serviceMetaId) {
                    return false;
                }
                return true;
            }
        }

        @Override
        public int hashCode() {
            return this.hashCode;
        }

        @Override
        public String toString() {
            return "["+this.serviceMetaId+"]";
        }
    }

    public Entity getCopy(EntityDataSet dataSet) {
        // The copy takes the given data set as its parent, not this bean's.
        return new Integration_Service_Meta(dataSet, this);
    }

    /**
     * The implementation identifies the entity identification as Table name in the database.
     *
     * @return the String representing the table name in database
     */
    public String getTableNameInDataBase() {
        return "Integration_Service_Meta";
    }

    /**
     * The implementation returns the parent data set to which this entity belongs.
     *
     * @return the EntityDataSet
     */
    public EntityDataSet getParentDataSet() {
        return parentDataSet;
    }

    public void setParentDataSet(EntityDataSet parentDataSet) {
        this.parentDataSet = parentDataSet;
    }

    public Entity.EntityKey getPrimaryKey() {
        // The key holds a primitive long, so a null SERVICE_META_ID fails here on unboxing with a
        // NullPointerException. The id must be set before the bean is keyed.
        return new IntegrationServiceMetaEntityKey(this.serviceMetaId);
    }
    
    /**
     * The implementation returns Row object created with primary key of the entity.
     *
     * @return the Row with PK columns
     */
    public com.adventnet.persistence.Row getRowWithPK() {
        com.adventnet.persistence.Row row = new com.adventnet.persistence.Row("Integration_Service_Meta");
        // The id is put into the row as it is held, so a null id is set as null.
        row.set("SERVICE_META_ID", this.serviceMetaId);
        return row;
    }

    /**
     * The implementation returns Criteria object by comparing PK Columns with values.
     *
     * @return the Criteria for PK column
     */
    public Criteria getPrimaryKeyCriteria() {
        Criteria pkCriteria = null;
        Column SERVICE_META_IDColumn =  new Column("Integration_Service_Meta", "SERVICE_META_ID");
        // The code 0 is the same one the predicate factories in this class use for equality. A
        // null SERVICE_META_ID is passed through as the value.
        pkCriteria =  new Criteria(SERVICE_META_IDColumn, this.serviceMetaId, 0);
        return pkCriteria;
    }

    private static String[] pkColumns =  {"SERVICE_META_ID"};

    /**
     * Gives the PK column details of Integration_Service_Meta.
     * 
     * @return the PK column details of Integration_Service_Meta
     */
    public static String[] getPKColumnDetails() {
        // The shared array itself is returned, not a copy. Writing into it changes what
        // isPrimaryKey accepts for every caller.
        return pkColumns;
    }

    /**
     * Checks whether the column passed is a PK column.
     *
     * @param columnDetails
     * 		  the columns to be checked as PK columns.
     * @return true if the columns are PK columns, false otherwise.
     */
    public static boolean isPrimaryKey(String ... columnDetails) {
        for(int i=0; i<columnDetails.length; ++i) {
            // Names are matched exactly and case-sensitively against pkColumns. Every name passed
            // must be a PK column, and an empty argument list returns true.
            if(ArrayUtils.contains(pkColumns, columnDetails[i])==false) {
                return false;
            }
        }
        return true;
    }

    private Long serviceMetaId;
    private String serviceName;
    private Long connectionId;
    private String serviceMeta;
    /**
     * Filled only by updateRelations or setConnectionIdBean. It is not kept in step with
     * connectionId when that value is set directly.
     */
    private Connection_Details connectionIdBean;

    /**
     * Gets the value of the column passed.
     *
     * @param columnDetail
     * 		  the name of the column in table Integration_Service_Meta.
     * @return The value corresponding to the column passed, or null for an unknown column.
     */
    public Object get(String columnDetail) {
        if("SERVICE_META_ID".equals(columnDetail)) {
            return getServiceMetaId();
        } else if("SERVICE_NAME".equals(columnDetail)) {
            return getServiceName();
        } else if("CONNECTION_ID".equals(columnDetail)) {
            return getConnectionId();
        } else if("SERVICE_META".equals(columnDetail)) {
            return getServiceMeta();
        }
            // An unknown column name returns null, the same as a known column whose value is null.
            return null;
    }

    /**
     * Sets the value for the PK Column SERVICE_META_ID.
     *
     * @param serviceMetaId
     * 		the value for PK column.
     */
    public void setServiceMetaId(Long serviceMetaId) {
        this.serviceMetaId = serviceMetaId;
    }

    /**
     * Gets the value of PK Column SERVICE_META_ID.
     * 
     * @return The value corresponding to PK column
     */
    public Long getServiceMetaId() {
        return serviceMetaId;
    }

    /**
     * Sets the value for the Column SERVICE_NAME.
     *
     * @param serviceName
     * 		the value for the column.
     */
    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    /**
     * Gets the value of Column SERVICE_NAME.
     * 
     * @return The value corresponding to the column
     */
    public String getServiceName() {
        return serviceName;
    }

    /**
     * Sets the value for the Column CONNECTION_ID.
     *
     * @param connectionId
     * 		the value for the column.
     */
    public void setConnectionId(Long connectionId) {
        this.connectionId = connectionId;
    }

    /**
     * Gets the value of Column CONNECTION_ID.
     * 
     * @return The value corresponding to the column
     */
    public Long getConnectionId() {
        return connectionId;
    }

    /**
     * Sets the value for the Column SERVICE_META.
     *
     * @param serviceMeta
     * 		the value for the column.
     */
    public void setServiceMeta(String serviceMeta) {
        this.serviceMeta = serviceMeta;
    }

    /**
     * Gets the value of Column SERVICE_META.
     * 
     * @return The value corresponding to the column
     */
    public String getServiceMeta() {
        return serviceMeta;
    }

    /**
     * Sets the related/referred entity.
     *
     * @param connectionIdBean
     *              the related entity of type Connection_Details
     */
    public void setConnectionIdBean(Connection_Details connectionIdBean) {
        this.connectionIdBean = connectionIdBean;
    }

    /**
     * Gets the related/referred entity.
     * 
     * @return The related entity for the column.
     */
    public Connection_Details getConnectionIdBean() {
        return connectionIdBean;
    }

    /**
     * Generates Predicate definition for equal condition comparing PK columns
     *
     * @param serviceMetaId
     *              the serviceMetaId to query
     * @return the Predicate to use to as query condition
     */
    public static Predicate getPKPredicate(java.lang.Long serviceMetaId) {
        // With a single PK column, the AND has one member and matches exactly what
        // serviceMetaIdEqual matches.
        return PredicateUtils.allPredicate(new Predicate[]{serviceMetaIdEqual(serviceMetaId)});
    }

    /**
     * Updates the Integration_Service_Meta with the values corresponding to the columns from
     * row passed.
     *
     * @param row
     * 		the Row having the values to be used to update 
     * 		the Integration_Service_Meta bean
     * @throws IllegalArgumentException
     * 		If it has been passed the row corresponding to the table
     * 		other than Integration_Service_Meta.
     */
    public void update(Row row) throws DataAccessException, IllegalArgumentException {
        if(row== null) {
            return;
        } else if(!row.getOriginalTableName().equals(getTableNameInDataBase())) {
            throw new IllegalArgumentException("Tablenames do not match");
        }
        // Every column is overwritten from the row. A value of a different Java type fails here
        // with a ClassCastException, possibly after earlier columns were already set.
        setServiceMetaId((java.lang.Long) row.get("SERVICE_META_ID"));
        setServiceName((java.lang.String) row.get("SERVICE_NAME"));
        setConnectionId((java.lang.Long) row.get("CONNECTION_ID"));
        setServiceMeta((java.lang.String) row.get("SERVICE_META"));
    }

    /**
     * Updates the Integration_Service_Meta with the values corresponding to the columns from
     * EntityRow passed.
     *
     * @param row
     * 		the EntityRow with the row objects having the values to be
     * 		used to update the Integration_Service_Meta bean
     * @throws IllegalArgumentException
     * 		If it has been passed the row corresponding to a table
     * 		other than Integration_Service_Meta.
     */
    public void update(EntityRow row) throws SQLException {
        if(row!= null) {
            if(!row.getTableName().equals(getTableNameInDataBase())) {
                throw new IllegalArgumentException("Table names do not match");
            }
            // Index positions follow the column order SERVICE_META_ID, SERVICE_NAME,
            // CONNECTION_ID, SERVICE_META. Reordering the table's columns means changing both
            // branches.
            if(row.allColumnValuesPresent()) {
                setServiceMetaId((java.lang.Long) row.get(0));
                setServiceName((java.lang.String) row.get(1));
                setConnectionId((java.lang.Long) row.get(2));
                setServiceMeta((java.lang.String) row.get(3));
            } else {
                // For a partial row, only the columns it carries are overwritten; the other fields
                // keep their current values.
                if(row.isColumnValuePresent(0)) {
                    setServiceMetaId((java.lang.Long) row.get(0));
                }
                if(row.isColumnValuePresent(1)) {
                    setServiceName((java.lang.String) row.get(1));
                }
                if(row.isColumnValuePresent(2)) {
                    setConnectionId((java.lang.Long) row.get(2));
                }
                if(row.isColumnValuePresent(3)) {
                    setServiceMeta((java.lang.String) row.get(3));
                }
            }
        }
    }

    /**
     * Updates the related entities for the entity.
     */
    public void updateRelations() {
        Connection_Details integrationServiceMetaFk1Entity =null;
        if(this.connectionId !=null) {
            // When CONNECTION_ID is the primary key of Connection_Details, the related bean is
            // fetched by key. Otherwise the data set is searched with an equality predicate on
            // that column. parentDataSet must be non-null whenever connectionId is set.
            if(Connection_Details.isPrimaryKey("CONNECTION_ID") == true) {
                Connection_Details.ConnectionDetailsEntityKey key = new Connection_Details.ConnectionDetailsEntityKey(this.connectionId);
                integrationServiceMetaFk1Entity = (Connection_Details) this.parentDataSet.getEntity("Connection_Details", key);
            } else {
                BeanPredicate integrationServiceMetaFk1Predicate = Connection_Details.connectionIdEqual(this.connectionId);
                integrationServiceMetaFk1Entity = (Connection_Details) this.parentDataSet.getEntity(integrationServiceMetaFk1Predicate);
            }
        }
        // The related bean and the relation index are touched only when a match is found. With no
        // match, or with a null connectionId, any connectionIdBean set earlier stays as it was.
        if (integrationServiceMetaFk1Entity != null) {
            this.setConnectionIdBean(integrationServiceMetaFk1Entity);
            this.parentDataSet.updateRelationIndex(integrationServiceMetaFk1Entity, this, "CONNECTION_ID");
        }
    }

    /**
     * Checks whether the Integration_Service_Meta bean has the value corresponding to the column
     * satisfies the condition with the value passed using the condition
     * passed.
     *
     *
     * @param columnName
     *              the name of the column of Integration_Service_Meta which is used in condition.
     * @param object
     *              the object that represents the value to be compared with columnvalue.
     * @param comparator
     *              the condition used to evaluate.
     *
     * @return boolean true if the comparison is satisfied using the passed object and full filters the condition specified
     *          false otherwise
     */
    public boolean evaluate(String columnName, Object object, int comparator) {
        if("SERVICE_META_ID".equals(columnName)) {
            // Comparator codes used throughout this class are 0 equal, 1 not equal, 4 greater or
            // equal, 5 greater, 6 less or equal, 7 less, 8 in and 9 not in. The string columns
            // also take 10 starts with, 11 ends with, 12 contains and 13 does not contain. For the
            // range codes, the argument must be the column's own type. Codes 8 and 9 need a
            // Collection; a value of the wrong type fails with a ClassCastException.
            switch (comparator) {
                case 0:
                    return BeanPredicateUtil.equal(this.getServiceMetaId(), object);
                case 1:
                    return BeanPredicateUtil.notEqual(this.getServiceMetaId(), object);
                case 4:
                    return BeanPredicateUtil.greaterThanOrEqual(this.getServiceMetaId(), (java.lang.Long)object);
                case 5:
                    return BeanPredicateUtil.greaterThan(this.getServiceMetaId(), (java.lang.Long)object);
                case 6:
                    return BeanPredicateUtil.lessThanOrEqual(this.getServiceMetaId(), (java.lang.Long)object);
                case 7:
                    return BeanPredicateUtil.lessThan(this.getServiceMetaId(), (java.lang.Long)object);
                case 8:
                    return BeanPredicateUtil.in(this.getServiceMetaId(), (Collection) object);
                case 9:
                    return BeanPredicateUtil.notIn(this.getServiceMetaId(), (Collection) object);
                // An unsupported code falls out of the switch to the false at the end. This
                // includes 2, 3, and 10 to 13 on the Long columns.
                default:
            }
        } else if("SERVICE_NAME".equals(columnName)) {
            switch (comparator) {
                case 0:
                    return BeanPredicateUtil.equal(this.getServiceName(), object);
                case 1:
                    return BeanPredicateUtil.notEqual(this.getServiceName(), object);
                case 4:
                    return BeanPredicateUtil.greaterThanOrEqual(this.getServiceName(), (java.lang.String)object);
                case 5:
                    return BeanPredicateUtil.greaterThan(this.getServiceName(), (java.lang.String)object);
                case 6:
                    return BeanPredicateUtil.lessThanOrEqual(this.getServiceName(), (java.lang.String)object);
                case 7:
                    return BeanPredicateUtil.lessThan(this.getServiceName(), (java.lang.String)object);
                case 8:
                    return BeanPredicateUtil.in(this.getServiceName(), (Collection) object);
                case 9:
                    return BeanPredicateUtil.notIn(this.getServiceName(), (Collection) object);
                case 10:
                    return BeanPredicateUtil.startsWith(this.getServiceName(), (java.lang.String)object);
                case 11:
                    return BeanPredicateUtil.endsWith(this.getServiceName(), (java.lang.String)object);
                case 12:
                    return BeanPredicateUtil.contains(this.getServiceName(), (java.lang.String)object);
                case 13:
                    return BeanPredicateUtil.notContains(this.getServiceName(), (java.lang.String)object);
                default:
            }
        } else if("CONNECTION_ID".equals(columnName)) {
            switch (comparator) {
                case 0:
                    return BeanPredicateUtil.equal(this.getConnectionId(), object);
                case 1:
                    return BeanPredicateUtil.notEqual(this.getConnectionId(), object);
                case 4:
                    return BeanPredicateUtil.greaterThanOrEqual(this.getConnectionId(), (java.lang.Long)object);
                case 5:
                    return BeanPredicateUtil.greaterThan(this.getConnectionId(), (java.lang.Long)object);
                case 6:
                    return BeanPredicateUtil.lessThanOrEqual(this.getConnectionId(), (java.lang.Long)object);
                case 7:
                    return BeanPredicateUtil.lessThan(this.getConnectionId(), (java.lang.Long)object);
                case 8:
                    return BeanPredicateUtil.in(this.getConnectionId(), (Collection) object);
                case 9:
                    return BeanPredicateUtil.notIn(this.getConnectionId(), (Collection) object);
                default:
            }
        } else if("SERVICE_META".equals(columnName)) {
            switch (comparator) {
                case 0:
                    return BeanPredicateUtil.equal(this.getServiceMeta(), object);
                case 1:
                    return BeanPredicateUtil.notEqual(this.getServiceMeta(), object);
                case 4:
                    return BeanPredicateUtil.greaterThanOrEqual(this.getServiceMeta(), (java.lang.String)object);
                case 5:
                    return BeanPredicateUtil.greaterThan(this.getServiceMeta(), (java.lang.String)object);
                case 6:
                    return BeanPredicateUtil.lessThanOrEqual(this.getServiceMeta(), (java.lang.String)object);
                case 7:
                    return BeanPredicateUtil.lessThan(this.getServiceMeta(), (java.lang.String)object);
                case 8:
                    return BeanPredicateUtil.in(this.getServiceMeta(), (Collection) object);
                case 9:
                    return BeanPredicateUtil.notIn(this.getServiceMeta(), (Collection) object);
                case 10:
                    return BeanPredicateUtil.startsWith(this.getServiceMeta(), (java.lang.String)object);
                case 11:
                    return BeanPredicateUtil.endsWith(this.getServiceMeta(), (java.lang.String)object);
                case 12:
                    return BeanPredicateUtil.contains(this.getServiceMeta(), (java.lang.String)object);
                case 13:
                    return BeanPredicateUtil.notContains(this.getServiceMeta(), (java.lang.String)object);
                default:
            }
        }
        // An unknown column name or an unsupported comparator yields false rather than an error.
        return false;
    }

    /**
     * Compares the specified object with the Integration_Service_Meta bean.  
     * The result is true if the object is an instance of
     * Integration_Service_Meta and all the PK column values are equal.
     *
     * @param object
     * 		The object to compare with the bean.
     * @return true if this object is the equivalent to the passed object,
     * false otherwise.
     */
    public boolean equals(Object object) {
        if(object == null){
            return false;
        } else if(this == object) {
            return true;
        } else if(!(object instanceof Integration_Service_Meta)) {
            return false;
        }
        // Identity is the primary key alone: SERVICE_NAME, CONNECTION_ID and SERVICE_META are
        // ignored. Two beans that both have a null SERVICE_META_ID are equal, and a null id never
        // equals a non-null one.
        Integration_Service_Meta passedIntegration_Service_Meta = (Integration_Service_Meta)object;
        boolean isPassedServiceMetaIdNull = (passedIntegration_Service_Meta.getServiceMetaId() == null);
        boolean isThisServiceMetaIdNull = (this.serviceMetaId == null);
        if(!isPassedServiceMetaIdNull && !isThisServiceMetaIdNull) {
            if(!(passedIntegration_Service_Meta.getServiceMetaId().equals(this.serviceMetaId))) {
                return false;
            }
        }
        else if(isPassedServiceMetaIdNull != isThisServiceMetaIdNull) {
            return false;
        }
        return true;
    }

    /**
     * Returns an integer which corresponds to this object
     * This integer will be a hashcode generated from the PK column values
     *
     * @return int  a hash code for this object.
     */
    public int hashCode() {
        // The hash is cached in the field and computed only while it still holds -1. Once it holds
        // any other value it is returned unchanged, even if SERVICE_META_ID is set later, so the
        // id should be set before the bean goes into a hashed collection. Worked number: an id of
        // 5 has Long hash 5, and -1 + 5 leaves 4 cached. With a null id the field stays -1 and
        // every call returns -1.
        if(this.hashCode == -1) {
            if(this.serviceMetaId != null) {
                this.hashCode+= serviceMetaId.hashCode();
            }
        }
        return this.hashCode;
    }

    /**
     * Returns a string representing the state of the Integration_Service_Meta.
     *
     * @return the string representing the state of the Integration_Service_Meta.
     */
    public String toString() {
        final String equal = "=";
        final String comma = ",";
        StringBuilder sb = new StringBuilder();
        // Null values are printed as the text null, and SERVICE_META is printed in full.
        sb.append(this.getTableNameInDataBase())
		    .append(equal)
		    .append("{");
		sb.append("SERVICE_META_ID")
		    .append(equal)
		    .append(this.getServiceMetaId())
		    .append(comma);
		sb.append("SERVICE_NAME")
		    .append(equal)
		    .append(this.getServiceName())
		    .append(comma);
		sb.append("CONNECTION_ID")
		    .append(equal)
		    .append(this.getConnectionId())
		    .append(comma);
		sb.append("SERVICE_META")
		    .append(equal)
		    .append(this.getServiceMeta());
		sb.append("}");
        return sb.toString();
    }

    /**
     * Saves the state of this object in the stream
     *
     * @param oos
     * 		ObjectOutput stream to write into.
     * @throws IOException
     * 		If an I/O error occurs while writing stream header.
     */
    public void writeExternal(ObjectOutput oos) throws IOException {
        // Each column is written as a one-byte marker followed by its value only when present: 'p'
        // for null, 's' for a value. The order is SERVICE_META_ID, SERVICE_NAME, CONNECTION_ID,
        // SERVICE_META, and readExternal must follow exactly this order and these encodings.
        // writeUTF fails with UTFDataFormatException when a string encodes to more than 65535
        // bytes, which bounds SERVICE_NAME and SERVICE_META here.
        if(this.serviceMetaId == null) {
            oos.writeByte('p');
        } else {
            oos.writeByte('s');
            oos.writeLong(this.serviceMetaId);
        }
        if(this.serviceName == null) {
            oos.writeByte('p');
        } else {
            oos.writeByte('s');
            oos.writeUTF(this.serviceName);
        }
        if(this.connectionId == null) {
            oos.writeByte('p');
        } else {
            oos.writeByte('s');
            oos.writeLong(this.connectionId);
        }
        if(this.serviceMeta == null) {
            oos.writeByte('p');
        } else {
            oos.writeByte('s');
            oos.writeUTF(this.serviceMeta);
        }
    }

    /**
     * Restores the state of this object from the external context.
     *
     * @param ois
     * 		ObjectInput stream read from.
     * @exception IOException if an I/O error occurs while
     * 		reading stream header.
     * @exception ClassNotFoundException if the class for an object
     * being restored cannot be found.
     */
    public void readExternal(ObjectInput ois) throws IOException, ClassNotFoundException {
        // Any marker other than 'p' is taken as a present value, so only 'p' means null. Fields
        // whose marker is 'p' are left as they are, not cleared. parentDataSet, connectionIdBean
        // and the cached hash are never written, so a restored bean has no data set or related
        // bean until they are set.
        if(ois.readByte() != 'p') {
            this.serviceMetaId = ois.readLong();
        }
        if(ois.readByte() != 'p') {
            this.serviceName = ois.readUTF();
        }
        if(ois.readByte() != 'p') {
            this.connectionId = ois.readLong();
        }
        if(ois.readByte() != 'p') {
            this.serviceMeta = ois.readUTF();
        }
    }

    /**
     * Creates a predicate matching beans whose SERVICE_META_ID is equal to the value.
     *
     * @param serviceMetaId
     * 		the value to compare with.
     * @return BeanPredicate
     *          the predicate to be used.
     */
    public static BeanPredicate serviceMetaIdEqual(java.lang.Long serviceMetaId) {
        return new BeanPredicate("Integration_Service_Meta", "SERVICE_META_ID", serviceMetaId, 0);
    }

    /**
     * Creates a predicate matching beans whose SERVICE_META_ID is greater than or equal to the value.
     *
     * @param serviceMetaId
     * 		the value to compare with.
     * @return BeanPredicate
     *          the predicate to be used.
     */
    public static BeanPredicate serviceMetaIdGreaterThanOrEqual(java.lang.Long serviceMetaId) {
        return new BeanPredicate("Integration_Service_Meta", "SERVICE_META_ID", serviceMetaId, 4);
    }

    /**
     * Creates a predicate matching beans whose SERVICE_META_ID is greater than the value.
     *
     * @param serviceMetaId
     * 		the value to compare with.
     * @return BeanPredicate
     *          the predicate to be used.
     */
    public static BeanPredicate serviceMetaIdGreaterThan(java.lang.Long serviceMetaId) {
        return new BeanPredicate("Integration_Service_Meta", "SERVICE_META_ID", serviceMetaId, 5);
    }

    /**
     * Creates a predicate matching beans whose SERVICE_META_ID is in the list.
     *
     * @param serviceMetaId
     * 		the values to compare with.
     * @return BeanPredicate
     *          the predicate to be used.
     */
    public static BeanPredicate serviceMetaIdIn(List<java.lang.Long> serviceMetaId) {
        return new BeanPredicate("Integration_Service_Meta", "SERVICE_META_ID", serviceMetaId, 8);
    }

    /**
     * Creates a predicate matching beans whose SERVICE_META_ID is less than or equal to the value.
     *
     * @param serviceMetaId
     * 		the value to compare with.
     * @return BeanPredicate
     *          the predicate to be used.
     */
    public static BeanPredicate serviceMetaIdLessThanOrEqual(java.lang.Long serviceMetaId) {
        return new BeanPredicate("Integration_Service_Meta", "SERVICE_META_ID", serviceMetaId, 6);
    }

    /**
     * Creates a predicate matching beans whose SERVICE_META_ID is less than the value.
     *
     * @param serviceMetaId
     * 		the value to compare with.
     * @return BeanPredicate
     *          the predicate to be used.
     */
    public static BeanPredicate serviceMetaIdLessThan(java.lang.Long serviceMetaId) {
        return new BeanPredicate("Integration_Service_Meta", "SERVICE_META_ID", serviceMetaId, 7);
    }

    /**
     * Creates a predicate matching beans whose SERVICE_META_ID is not equal to the value.
     *
     * @param serviceMetaId
     * 		the value to compare with.
     * @return BeanPredicate
     *          the predicate to be used.
     */
    public static BeanPredicate serviceMetaIdNotEqual(java.lang.Long serviceMetaId) {
        return new BeanPredicate("Integration_Service_Meta", "SERVICE_META_ID", serviceMetaId, 1);
    }

    /**
     * Creates a predicate matching beans whose SERVICE_META_ID is not in the list.
     *
     * @param serviceMetaId
     * 		the values to compare with.
     * @return BeanPredicate
     *          the predicate to be used.
     */
    public static BeanPredicate serviceMetaIdNotIn(List<java.lang.Long> serviceMetaId) {
        return new BeanPredicate("Integration_Service_Meta", "SERVICE_META_ID", serviceMetaId, 9);
    }

    /**
     * Creates a predicate matching beans whose SERVICE_NAME contains the value.
     *
     * @param serviceName
     * 		the value to compare with.
     * @return BeanPredicate
     *          the predicate to be used.
     */
    public static BeanPredicate serviceNameContains(java.lang.String serviceName) {
        return new BeanPredicate("Integration_Service_Meta", "SERVICE_NAME", serviceName, 12);
    }

    /**
     * Creates a predicate matching beans whose SERVICE_NAME ends with the value.
     *
     * @param serviceName
     * 		the value to compare with.
     * @return BeanPredicate
     *          the predicate to be used.
     */
    public static BeanPredicate serviceNameEndsWith(java.lang.String serviceName) {
        return new BeanPredicate("Integration_Service_Meta", "SERVICE_NAME", serviceName, 11);
    }

    /**
     * Creates a predicate matching beans whose SERVICE_NAME does not contain the value.
     *
     * @param serviceName
     * 		the value to compare with.
     * @return BeanPredicate
     *          the predicate to be used.
     */
    public static BeanPredicate serviceNameNotContains(java.lang.String serviceName) {
        return new BeanPredicate("Integration_Service_Meta", "SERVICE_NAME", serviceName, 13);
    }

    /**
     * Creates a predicate matching beans whose SERVICE_NAME starts with the value.
     *
     * @param serviceName
     * 		the value to compare with.
     * @return BeanPredicate
     *          the predicate to be used.
     */
    public static BeanPredicate serviceNameStartsWith(java.lang.String serviceName) {
        return new BeanPredicate("Integration_Service_Meta", "SERVICE_NAME", serviceName, 10);
    }

    /**
     * Creates a predicate matching beans whose SERVICE_NAME is equal to the value.
     *
     * @param serviceName
     * 		the value to compare with.
     * @return BeanPredicate
     *          the predicate to be used.
     */
    public static BeanPredicate serviceNameEqual(java.lang.String serviceName) {
        return new BeanPredicate("Integration_Service_Meta", "SERVICE_NAME", serviceName, 0);
    }

    /**
     * Creates a predicate matching beans whose SERVICE_NAME is in the list.
     *
     * @param serviceName
     * 		the values to compare with.
     * @return BeanPredicate
     *          the predicate to be used.
     */
    public static BeanPredicate serviceNameIn(List<java.lang.String> serviceName) {
        return new BeanPredicate("Integration_Service_Meta", "SERVICE_NAME", serviceName, 8);
    }

    /**
     * Creates a predicate matching beans whose SERVICE_NAME is not equal to the value.
     *
     * @param serviceName
     * 		the value to compare with.
     * @return BeanPredicate
     *          the predicate to be used.
     */
    public static BeanPredicate serviceNameNotEqual(java.lang.String serviceName) {
        return new BeanPredicate("Integration_Service_Meta", "SERVICE_NAME", serviceName, 1);
    }

    /**
     * Creates a predicate matching beans whose SERVICE_NAME is not in the list.
     *
     * @param serviceName
     * 		the values to compare with.
     * @return BeanPredicate
     *          the predicate to be used.
     */
    public static BeanPredicate serviceNameNotIn(List<java.lang.String> serviceName) {
        return new BeanPredicate("Integration_Service_Meta", "SERVICE_NAME", serviceName, 9);
    }

    /**
     * Creates a predicate matching beans whose CONNECTION_ID is equal to the value.
     *
     * @param connectionId
     * 		the value to compare with.
     * @return BeanPredicate
     *          the predicate to be used.
     */
    public static BeanPredicate connectionIdEqual(java.lang.Long connectionId) {
        return new BeanPredicate("Integration_Service_Meta", "CONNECTION_ID", connectionId, 0);
    }

    /**
     * Creates a predicate matching beans whose CONNECTION_ID is greater than or equal to the value.
     *
     * @param connectionId
     * 		the value to compare with.
     * @return BeanPredicate
     *          the predicate to be used.
     */
    public static BeanPredicate connectionIdGreaterThanOrEqual(java.lang.Long connectionId) {
        return new BeanPredicate("Integration_Service_Meta", "CONNECTION_ID", connectionId, 4);
    }

    /**
     * Creates a predicate matching beans whose CONNECTION_ID is greater than the value.
     *
     * @param connectionId
     * 		the value to compare with.
     * @return BeanPredicate
     *          the predicate to be used.
     */
    public static BeanPredicate connectionIdGreaterThan(java.lang.Long connectionId) {
        return new BeanPredicate("Integration_Service_Meta", "CONNECTION_ID", connectionId, 5);
    }

    /**
     * Creates a predicate matching beans whose CONNECTION_ID is in the list.
     *
     * @param connectionId
     * 		the values to compare with.
     * @return BeanPredicate
     *          the predicate to be used.
     */
    public static BeanPredicate connectionIdIn(List<java.lang.Long> connectionId) {
        return new BeanPredicate("Integration_Service_Meta", "CONNECTION_ID", connectionId, 8);
    }

    /**
     * Creates a predicate matching beans whose CONNECTION_ID is less than or equal to the value.
     *
     * @param connectionId
     * 		the value to compare with.
     * @return BeanPredicate
     *          the predicate to be used.
     */
    public static BeanPredicate connectionIdLessThanOrEqual(java.lang.Long connectionId) {
        return new BeanPredicate("Integration_Service_Meta", "CONNECTION_ID", connectionId, 6);
    }

    /**
     * Creates a predicate matching beans whose CONNECTION_ID is less than the value.
     *
     * @param connectionId
     * 		the value to compare with.
     * @return BeanPredicate
     *          the predicate to be used.
     */
    public static BeanPredicate connectionIdLessThan(java.lang.Long connectionId) {
        return new BeanPredicate("Integration_Service_Meta", "CONNECTION_ID", connectionId, 7);
    }

    /**
     * Creates a predicate matching beans whose CONNECTION_ID is not equal to the value.
     *
     * @param connectionId
     * 		the value to compare with.
     * @return BeanPredicate
     *          the predicate to be used.
     */
    public static BeanPredicate connectionIdNotEqual(java.lang.Long connectionId) {
        return new BeanPredicate("Integration_Service_Meta", "CONNECTION_ID", connectionId, 1);
    }

    /**
     * Creates a predicate matching beans whose CONNECTION_ID is not in the list.
     *
     * @param connectionId
     * 		the values to compare with.
     * @return BeanPredicate
     *          the predicate to be used.
     */
    public static BeanPredicate connectionIdNotIn(List<java.lang.Long> connectionId) {
        return new BeanPredicate("Integration_Service_Meta", "CONNECTION_ID", connectionId, 9);
    }

    /**
     * Creates a predicate matching beans whose SERVICE_META contains the value.
     *
     * @param serviceMeta
     * 		the value to compare with.
     * @return BeanPredicate
     *          the predicate to be used.
     */
    public static BeanPredicate serviceMetaContains(java.lang.String serviceMeta) {
        return new BeanPredicate("Integration_Service_Meta", "SERVICE_META", serviceMeta, 12);
    }

    /**
     * Creates a predicate matching beans whose SERVICE_META ends with the value.
     *
     * @param serviceMeta
     * 		the value to compare with.
     * @return BeanPredicate
     *          the predicate to be used.
     */
    public static BeanPredicate serviceMetaEndsWith(java.lang.String serviceMeta) {
        return new BeanPredicate("Integration_Service_Meta", "SERVICE_META", serviceMeta, 11);
    }

    /**
     * Creates a predicate matching beans whose SERVICE_META does not contain the value.
     *
     * @param serviceMeta
     * 		the value to compare with.
     * @return BeanPredicate
     *          the predicate to be used.
     */
    public static BeanPredicate serviceMetaNotContains(java.lang.String serviceMeta) {
        return new BeanPredicate("Integration_Service_Meta", "SERVICE_META", serviceMeta, 13);
    }

    /**
     * Creates a predicate matching beans whose SERVICE_META starts with the value.
     *
     * @param serviceMeta
     * 		the value to compare with.
     * @return BeanPredicate
     *          the predicate to be used.
     */
    public static BeanPredicate serviceMetaStartsWith(java.lang.String serviceMeta) {
        return new BeanPredicate("Integration_Service_Meta", "SERVICE_META", serviceMeta, 10);
    }

    /**
     * Creates a predicate matching beans whose SERVICE_META is equal to the value.
     *
     * @param serviceMeta
     * 		the value to compare with.
     * @return BeanPredicate
     *          the predicate to be used.
     */
    public static BeanPredicate serviceMetaEqual(java.lang.String serviceMeta) {
        return new BeanPredicate("Integration_Service_Meta", "SERVICE_META", serviceMeta, 0);
    }

    /**
     * Creates a predicate matching beans whose SERVICE_META is in the list.
     *
     * @param serviceMeta
     * 		the values to compare with.
     * @return BeanPredicate
     *          the predicate to be used.
     */
    public static BeanPredicate serviceMetaIn(List<java.lang.String> serviceMeta) {
        return new BeanPredicate("Integration_Service_Meta", "SERVICE_META", serviceMeta, 8);
    }

    /**
     * Creates a predicate matching beans whose SERVICE_META is not equal to the value.
     *
     * @param serviceMeta
     * 		the value to compare with.
     * @return BeanPredicate
     *          the predicate to be used.
     */
    public static BeanPredicate serviceMetaNotEqual(java.lang.String serviceMeta) {
        return new BeanPredicate("Integration_Service_Meta", "SERVICE_META", serviceMeta, 1);
    }

    /**
     * Creates a predicate matching beans whose SERVICE_META is not in the list.
     *
     * @param serviceMeta
     * 		the values to compare with.
     * @return BeanPredicate
     *          the predicate to be used.
     */
    public static BeanPredicate serviceMetaNotIn(List<java.lang.String> serviceMeta) {
        return new BeanPredicate("Integration_Service_Meta", "SERVICE_META", serviceMeta, 9);
    }

    /**
     * Generates table reference to apply join between base Connection_Details referred table Integration_Service_Meta.
     *
     * @param joinType
     *              the join type to apply
     * @return Join for table Connection_Details and Join Columns
     */
    public static Join getConnectionIdJoin(int joinType) {
        String[] baseColumns = {"CONNECTION_ID"};
        String[] refColumns = {"CONNECTION_ID"};
        // Connection_Details is the base table and Integration_Service_Meta the referred one. Both
        // sides join on CONNECTION_ID.
        return new Join("Connection_Details", "Integration_Service_Meta", baseColumns, refColumns, joinType);
    }

	/**
	 * Generates table reference to apply join on Connection_Details referred of base
	 * Table Integration_Service_Meta by its references.
	 *
	 * @param joinType
	 *            the type of join
	 * @return Join for table Connection_Details and its Join Columns
	 */
	public static Join getReversedConnectionIdJoin(int joinType) {
		String[] baseColumns = { "CONNECTION_ID" };
		String[] refColumns = { "CONNECTION_ID" };
		// Same columns as getConnectionIdJoin with the table roles swapped, so
		// Integration_Service_Meta becomes the base table.
		return new Join("Integration_Service_Meta", "Connection_Details", baseColumns, refColumns, joinType);
	}

	/**
	 * Generates table reference to apply join Connection_Details referred of base
	 * Table Integration_Service_Meta by its references.
	 *
	 * @param joinType
	 *            the type of the join
	 * @param base
	 *            the string that can be used alias for the base Table
	 * @param referred
	 *            the string that can be used alias for the referred Table
	 * @return Join for table Connection_Details and its Join Columns
	 */
	public static Join getConnectionIdJoin(int joinType, String base, String referred) {
		String[] baseColumns = { "CONNECTION_ID" };
		String[] refColumns = { "CONNECTION_ID" };
		// A null or empty alias leaves the table unaliased. Here base names the Connection_Details
		// side and referred names the Integration_Service_Meta side.
		Table baseTable = ((base == null) || base.isEmpty()) ? new Table("Connection_Details")
				: new Table("Connection_Details", base);
		Table refTable = ((referred == null) || referred.isEmpty()) ? new Table("Integration_Service_Meta")
				: new Table("Integration_Service_Meta", referred);
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}

	/**
	 * Generates table reference to apply join Connection_Details referred of base
	 * Table Integration_Service_Meta by its references.
	 *
	 * @param joinType
	 *            the type of the join
	 * @param base
	 *            the string that can be used alias for the base Table
	 * @param referred
	 *            the string that can be used alias for the referred Table
	 * @return Join for table Connection_Details and its Join Columns
	 */
	public static Join getReversedConnectionIdJoin(int joinType, String base, String referred) {
		String[] refColumns = { "CONNECTION_ID" };
		String[] baseColumns = { "CONNECTION_ID" };
		// In the reversed form the roles swap: referred is the alias for Connection_Details and
		// base is the alias for Integration_Service_Meta.
		Table refTable = ((referred == null) || referred.isEmpty()) ? new Table("Connection_Details")
				: new Table("Connection_Details", referred);
		Table baseTable = ((base == null) || base.isEmpty()) ? new Table("Integration_Service_Meta")
				: new Table("Integration_Service_Meta", base);
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}
}
