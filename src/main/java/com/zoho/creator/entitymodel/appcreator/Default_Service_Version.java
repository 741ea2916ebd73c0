/*
 * Maps one row of the Default_Service_Version table, keyed by SERVICE_ID and holding a VERSION_ID,
 * to an in-memory entity. Rows are loaded through either update overload, after which
 * updateRelations resolves both ids against the owning EntityDataSet to attach the related
 * Integration_Service and Service_Version beans and register the links. Static factories build
 * BeanPredicate filters and Join objects over the same two columns, and evaluate answers those
 * predicates against an instance with the same numeric operator codes. Identity (equals, hashCode,
 * the entity key) depends on SERVICE_ID alone, and Externalizable streams the two ids in a fixed
 * order.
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

public class Default_Service_Version implements Entity, Externalizable {

    static final long serialVersionUID = -742102788l;

    /**
     * Cached hash; -1 means not yet computed, so a fresh or copied instance always starts here.
     */
    private int hashCode = -1;

    /**
     * Owning data set, used by updateRelations to look up related entities; not written by
     * writeExternal.
     */
    private EntityDataSet parentDataSet;

    public Default_Service_Version() {
        hashCode = -1;
    }

    public Default_Service_Version(EntityDataSet parentDataSet) {
        this.parentDataSet = parentDataSet;
        hashCode = -1;
    }


    /**
     * Copies only the two ids; the related beans and the cached hash are not carried over, so the
     * copy needs its own updateRelations call.
     */
    public Default_Service_Version(EntityDataSet parentDataSet, Default_Service_Version e) {
        this.parentDataSet = parentDataSet;
        hashCode = -1;
        this.serviceId = e.getServiceId();
        this.versionId = e.getVersionId();
    }

    /**
     * Lookup key holding the primitive SERVICE_ID; equality compares only that value and the hash
     * is precomputed from it.
     */
    public static class DefaultServiceVersionEntityKey implements Entity.EntityKey {
        private final long serviceId;
        private final int hashCode;

        public DefaultServiceVersionEntityKey(long serviceId) {
            this.serviceId = serviceId;
            this.hashCode = Long.hashCode(serviceId);
        }

        @Override
        public boolean equals(Object object) {
            if (this == object) {
                return true;
            }
            if (object == null || getClass() != object.getClass()) {
                return false;
            }
            DefaultServiceVersionEntityKey passedEntityKey = (DefaultServiceVersionEntityKey) object;
            if (serviceId != (passedEntityKey.serviceId)) {
                return false;
            }
            return true;
        }

        public int hashCode() {
            return hashCode;
        }

        public String toString() {
            return "[" + serviceId + "]";
        }
    }

    @Override
    public Entity getCopy(EntityDataSet parentDataSet) {
        return new Default_Service_Version(parentDataSet, this);
    }

    @Override
    public String getTableNameInDataBase() {
        return "Default_Service_Version";
    }

    public EntityDataSet getParentDataSet() {
        return parentDataSet;
    }

    public void setParentDataSet(EntityDataSet parentDataSet) {
        this.parentDataSet = parentDataSet;
    }

    /**
     * Unboxes serviceId into the key's primitive long, so calling this before SERVICE_ID is set
     * throws NullPointerException.
     */
    public EntityKey getPrimaryKey() {
        return new DefaultServiceVersionEntityKey(serviceId);
    }

    public Row getRowWithPK() {
        Row row = new Row("Default_Service_Version");
        row.set("SERVICE_ID", serviceId);
        return row;
    }

    /**
     * Operator code 0 is the same code serviceIdEqual and evaluate treat as equality, so this
     * matches rows with this SERVICE_ID.
     */
    public Criteria getPrimaryKeyCriteria() {
        Criteria pkCriteria = null;
        Column SERVICE_IDColumn = new Column("Default_Service_Version", "SERVICE_ID");
        pkCriteria = new Criteria(SERVICE_IDColumn, serviceId, 0);
        return pkCriteria;
    }

    /**
     * Single-column primary key; getPKColumnDetails hands out this very array, so a caller writing
     * into it changes what isPrimaryKey accepts.
     */
    private static String[] pkColumns = {
        "SERVICE_ID"
    };


    private Long serviceId;
    private Long versionId;

    private Integration_Service serviceIdBean;
    private Service_Version versionIdBean;

    public static String[] getPKColumnDetails() {
        return pkColumns;
    }

    /**
     * True only when every given name is a key column; with no arguments the loop never runs and
     * the result is true, and repeated names such as SERVICE_ID, SERVICE_ID still pass.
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
     * Returns null both for an unset column and for any name other than SERVICE_ID or VERSION_ID,
     * so the two cases cannot be told apart.
     */
    public Object get(String columnName) {
        if ("SERVICE_ID".equals(columnName)) {
            return getServiceId();
        }
        if ("VERSION_ID".equals(columnName)) {
            return getVersionId();
        }
        return null;
    }

//SETTERS


    public void setServiceId(Long serviceId) {
        this.serviceId = serviceId;
    }


    public void setVersionId(Long versionId) {
        this.versionId = versionId;
    }


//GETTERS


    public Long getServiceId() {
        return serviceId;
    }


    public Long getVersionId() {
        return versionId;
    }


//RELATED BEANS


    public void setServiceIdBean(Integration_Service serviceIdBean) {
        this.serviceIdBean = serviceIdBean;
    }

    public Integration_Service getServiceIdBean() {
        return serviceIdBean;
    }


    public void setVersionIdBean(Service_Version versionIdBean) {
        this.versionIdBean = versionIdBean;
    }

    public Service_Version getVersionIdBean() {
        return versionIdBean;
    }



    /**
     * The single equality predicate is wrapped in an all-of predicate, which matches exactly when
     * SERVICE_ID equals the given value.
     */
    public static Predicate getPKPredicate(Long serviceId) {
        return PredicateUtils.allPredicate(new Predicate[]{serviceIdEqual(serviceId)});
    }

    /**
     * A null row is ignored; a row from another table is rejected before any field changes, and
     * both values are cast to Long, so a non-Long value throws ClassCastException after earlier
     * setters may already have run.
     */
    public void update(Row row) throws DataAccessException, IllegalArgumentException {
        if (row == null) {
            return;
        }
        if (!row.getOriginalTableName().equals(getTableNameInDataBase())) {
            throw new IllegalArgumentException("Tablenames do not match");
        }
        this.setServiceId((Long) row.get("SERVICE_ID"));
        this.setVersionId((Long) row.get("VERSION_ID"));

    }

    /**
     * Position 0 is SERVICE_ID and position 1 is VERSION_ID; when the row is partial only the
     * present positions overwrite fields, so a row carrying just VERSION_ID keeps the current
     * SERVICE_ID.
     */
    public void update(EntityRow row) throws SQLException {
        if (row != null) {
            if (!row.getTableName().equals(getTableNameInDataBase())) {
                throw new IllegalArgumentException("Table names do not match");
            }
            if (row.allColumnValuesPresent()) {
                this.setServiceId((Long) row.get(0));
                this.setVersionId((Long) row.get(1));
            } else {
                if (row.isColumnValuePresent(0)) {
                    this.setServiceId((Long) row.get(0));
                }
                if (row.isColumnValuePresent(1)) {
                    this.setVersionId((Long) row.get(1));
                }
            }
        }
    }

    /**
     * Needs parentDataSet to be set whenever an id is non-null. Each id is resolved by primary-key
     * lookup when the referenced entity reports that column as its key, otherwise by an equality
     * predicate. A missing match leaves the existing bean untouched rather than clearing it.
     */
    public void updateRelations() {
        Integration_Service defaultServiceVersionFkEntity = null;
        if (serviceId != null) {
            if (Integration_Service.isPrimaryKey("SERVICE_ID")) {
                Integration_Service.IntegrationServiceEntityKey key = new Integration_Service.IntegrationServiceEntityKey(serviceId);
                defaultServiceVersionFkEntity = (Integration_Service) this.parentDataSet.getEntity("Integration_Service", key);
            } else {
                BeanPredicate defaultServiceVersionFkPredicate = Integration_Service.serviceIdEqual(serviceId);
                defaultServiceVersionFkEntity = (Integration_Service) this.parentDataSet.getEntity(defaultServiceVersionFkPredicate);
            }
        }
        if (defaultServiceVersionFkEntity != null) {
            this.setServiceIdBean(defaultServiceVersionFkEntity);
            // Records the link under the column name so the data set can find this entity from the
            // referenced one.
            this.parentDataSet.updateRelationIndex(defaultServiceVersionFkEntity, this, "SERVICE_ID");
        }
        Service_Version defaultServiceVersionFk1Entity = null;
        if (versionId != null) {
            if (Service_Version.isPrimaryKey("VERSION_ID")) {
                Service_Version.ServiceVersionEntityKey key = new Service_Version.ServiceVersionEntityKey(versionId);
                defaultServiceVersionFk1Entity = (Service_Version) this.parentDataSet.getEntity("Service_Version", key);
            } else {
                BeanPredicate defaultServiceVersionFk1Predicate = Service_Version.versionIdEqual(versionId);
                defaultServiceVersionFk1Entity = (Service_Version) this.parentDataSet.getEntity(defaultServiceVersionFk1Predicate);
            }
        }
        if (defaultServiceVersionFk1Entity != null) {
            this.setVersionIdBean(defaultServiceVersionFk1Entity);
            // Same registration as for SERVICE_ID, keyed by VERSION_ID.
            this.parentDataSet.updateRelationIndex(defaultServiceVersionFk1Entity, this, "VERSION_ID");
        }
    }

    /**
     * Operator codes match the predicate factories below: 0 equal, 1 not equal, 4 greater or
     * equal, 5 greater, 6 less or equal, 7 less, 8 in, 9 not in. Ordering operators cast the value
     * to Long and 8 and 9 cast it to Collection. An unknown column or an unlisted code such as 2
     * falls through to false.
     */
    public boolean evaluate(String columnName, Object value, int operator) {
        if ("SERVICE_ID".equals(columnName)) {
            switch (operator) {
                case 0:
                    return BeanPredicateUtil.equal(this.getServiceId(), value);
                case 1:
                    return BeanPredicateUtil.notEqual(this.getServiceId(), value);
                case 4:
                    return BeanPredicateUtil.greaterThanOrEqual(this.getServiceId(), (Long) value);
                case 5:
                    return BeanPredicateUtil.greaterThan(this.getServiceId(), (Long) value);
                case 6:
                    return BeanPredicateUtil.lessThanOrEqual(this.getServiceId(), (Long) value);
                case 7:
                    return BeanPredicateUtil.lessThan(this.getServiceId(), (Long) value);
                case 8:
                    return BeanPredicateUtil.in(this.getServiceId(), (Collection) value);
                case 9:
                    return BeanPredicateUtil.notIn(this.getServiceId(), (Collection) value);
            }
        } else if ("VERSION_ID".equals(columnName)) {
            switch (operator) {
                case 0:
                    return BeanPredicateUtil.equal(this.getVersionId(), value);
                case 1:
                    return BeanPredicateUtil.notEqual(this.getVersionId(), value);
                case 4:
                    return BeanPredicateUtil.greaterThanOrEqual(this.getVersionId(), (Long) value);
                case 5:
                    return BeanPredicateUtil.greaterThan(this.getVersionId(), (Long) value);
                case 6:
                    return BeanPredicateUtil.lessThanOrEqual(this.getVersionId(), (Long) value);
                case 7:
                    return BeanPredicateUtil.lessThan(this.getVersionId(), (Long) value);
                case 8:
                    return BeanPredicateUtil.in(this.getVersionId(), (Collection) value);
                case 9:
                    return BeanPredicateUtil.notIn(this.getVersionId(), (Collection) value);
            }
        }
        return false;
    }

    /**
     * Compares SERVICE_ID only, matching the entity key; two instances with null SERVICE_ID are
     * equal whatever their VERSION_ID.
     */
    @Override
    public boolean equals(Object object) {
        if (object == null) {
            return false;
        }
        if (this == object) {
            return true;
        }

        if (!(object instanceof Default_Service_Version)) {
            return false;
        }
        Default_Service_Version passedDefault_Service_Version = (Default_Service_Version) object;

        boolean isPassedServiceIdNull = passedDefault_Service_Version.getServiceId() == null;
        boolean isThisServiceIdNull = serviceId == null;
        if (isPassedServiceIdNull || isThisServiceIdNull) {
            if (isPassedServiceIdNull != isThisServiceIdNull) {
                return false;
            }
        } else if (!passedDefault_Service_Version.getServiceId().equals(serviceId)) {
            return false;
        }
        return true;

    }

    /**
     * Computed on first call and then returned from the field. With SERVICE_ID 5 the Long hash 5
     * is added to -1, giving 4; with a null SERVICE_ID the result stays -1 and is recomputed each
     * call, as it is for SERVICE_ID 0, whose hash of 0 leaves -1.
     */
    @Override
    public int hashCode() {
        if (hashCode == -1) {
            if (serviceId != null) {
                hashCode += serviceId.hashCode();
            }
        }
        return hashCode;
    }

    /**
     * For SERVICE_ID 5 and no version this yields
     * Default_Service_Version={SERVICE_ID=5,VERSION_ID=null}.
     */
    @Override
    public String toString() {
        String equal = "=";
        String comma = ",";
        StringBuilder sb = new StringBuilder();
        sb.append(getTableNameInDataBase()).append(equal);
        sb.append("{");
        // column - SERVICE_ID
        sb.append("SERVICE_ID").append(equal).append(getServiceId());
        sb.append(comma);
        // column - VERSION_ID
        sb.append("VERSION_ID").append(equal).append(getVersionId());
        sb.append("}");
        return sb.toString();
    }

    /**
     * Each id is written as a marker byte, 'p' for null or 's' followed by the 8-byte long;
     * readExternal must read in the same order, SERVICE_ID then VERSION_ID.
     */
    @Override
    public void writeExternal(ObjectOutput out) throws IOException {
        if (serviceId == null) {
            out.writeByte('p');
        } else {
            out.writeByte('s');
            out.writeLong(this.serviceId);
        }

        if (versionId == null) {
            out.writeByte('p');
        } else {
            out.writeByte('s');
            out.writeLong(this.versionId);
        }

    }

    @Override
    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
        // Any byte other than 'p' is taken as a present value; for a null marker the field keeps
        // whatever value it already had.
        if (in.readByte() != 'p') {
            this.serviceId = in.readLong();
        }

        if (in.readByte() != 'p') {
            this.versionId = in.readLong();
        }

    }



//USING PREDICATES

    public static BeanPredicate serviceIdEqual(Long serviceId) {

        return new BeanPredicate("Default_Service_Version", "SERVICE_ID", serviceId, 0);

    }

    /**
     * Greater-or-equal filter, code 4.
     */
    public static BeanPredicate serviceIdGreaterThanOrEqual(Long serviceId) {

        return new BeanPredicate("Default_Service_Version", "SERVICE_ID", serviceId, 4);

    }

    /**
     * Greater-than filter, code 5.
     */
    public static BeanPredicate serviceIdGreaterThan(Long serviceId) {

        return new BeanPredicate("Default_Service_Version", "SERVICE_ID", serviceId, 5);

    }

    /**
     * Membership filter, code 8; evaluate reads the value as a Collection.
     */
    public static BeanPredicate serviceIdIn(List<Long> serviceId) {

        return new BeanPredicate("Default_Service_Version", "SERVICE_ID", serviceId, 8);

    }

    /**
     * Less-or-equal filter, code 6.
     */
    public static BeanPredicate serviceIdLessThanOrEqual(Long serviceId) {

        return new BeanPredicate("Default_Service_Version", "SERVICE_ID", serviceId, 6);

    }

    /**
     * Less-than filter, code 7.
     */
    public static BeanPredicate serviceIdLessThan(Long serviceId) {

        return new BeanPredicate("Default_Service_Version", "SERVICE_ID", serviceId, 7);

    }

    /**
     * Not-equal filter, code 1.
     */
    public static BeanPredicate serviceIdNotEqual(Long serviceId) {

        return new BeanPredicate("Default_Service_Version", "SERVICE_ID", serviceId, 1);

    }

    /**
     * Exclusion filter, code 9; evaluate reads the value as a Collection.
     */
    public static BeanPredicate serviceIdNotIn(List<Long> serviceId) {

        return new BeanPredicate("Default_Service_Version", "SERVICE_ID", serviceId, 9);

    }

    /**
     * VERSION_ID filters follow, using the same operator codes as the SERVICE_ID set.
     */
    public static BeanPredicate versionIdEqual(Long versionId) {

        return new BeanPredicate("Default_Service_Version", "VERSION_ID", versionId, 0);

    }

    public static BeanPredicate versionIdGreaterThanOrEqual(Long versionId) {

        return new BeanPredicate("Default_Service_Version", "VERSION_ID", versionId, 4);

    }

    public static BeanPredicate versionIdGreaterThan(Long versionId) {

        return new BeanPredicate("Default_Service_Version", "VERSION_ID", versionId, 5);

    }

    /**
     * Membership filter, code 8.
     */
    public static BeanPredicate versionIdIn(List<Long> versionId) {

        return new BeanPredicate("Default_Service_Version", "VERSION_ID", versionId, 8);

    }

    public static BeanPredicate versionIdLessThanOrEqual(Long versionId) {

        return new BeanPredicate("Default_Service_Version", "VERSION_ID", versionId, 6);

    }

    public static BeanPredicate versionIdLessThan(Long versionId) {

        return new BeanPredicate("Default_Service_Version", "VERSION_ID", versionId, 7);

    }

    public static BeanPredicate versionIdNotEqual(Long versionId) {

        return new BeanPredicate("Default_Service_Version", "VERSION_ID", versionId, 1);

    }

    /**
     * Exclusion filter, code 9.
     */
    public static BeanPredicate versionIdNotIn(List<Long> versionId) {

        return new BeanPredicate("Default_Service_Version", "VERSION_ID", versionId, 9);

    }


//USING JOIN WITHOUT ALIAS


    public static Join getServiceIdJoin(int joinType) {
        String[] baseColumns = {
            "SERVICE_ID"
        };

        String[] refColumns = {
            "SERVICE_ID"
        };
        return new Join("Integration_Service", "Default_Service_Version", baseColumns, refColumns, joinType);
    }

    /**
     * Same column pair with the tables swapped, so this table is the base.
     */
    public static Join getReversedServiceIdJoin(int joinType) {
        String[] refColumns = {
            "SERVICE_ID"
        };

        String[] baseColumns = {
            "SERVICE_ID"
        };
        return new Join("Default_Service_Version", "Integration_Service", baseColumns, refColumns, joinType);
    }


//USING JOIN WITH ALIAS

    public static Join getServiceIdJoin(int joinType, String baseTableAlias, String refTableAlias) {
        String[] baseColumns = {
            "SERVICE_ID"
        };

        String[] refColumns = {
            "SERVICE_ID"
        };
        Table baseTable = baseTableAlias == null || baseTableAlias.isEmpty() ? new Table("Integration_Service") : new Table("Integration_Service", baseTableAlias);
        Table refTable = refTableAlias == null || refTableAlias.isEmpty() ? new Table("Default_Service_Version") : new Table("Default_Service_Version", refTableAlias);
        return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
    }

    /**
     * The ref alias applies to Integration_Service and the base alias to this table, the reverse
     * of getServiceIdJoin.
     */
    public static Join getReversedServiceIdJoin(int joinType, String baseTableAlias, String refTableAlias) {
        String[] refColumns = {
            "SERVICE_ID"
        };

        String[] baseColumns = {
            "SERVICE_ID"
        };
        Table refTable = refTableAlias == null || refTableAlias.isEmpty() ? new Table("Integration_Service") : new Table("Integration_Service", refTableAlias);
        Table baseTable = baseTableAlias == null || baseTableAlias.isEmpty() ? new Table("Default_Service_Version") : new Table("Default_Service_Version", baseTableAlias);
        return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
    }


//USING JOIN WITHOUT ALIAS


    public static Join getVersionIdJoin(int joinType) {
        String[] baseColumns = {
            "VERSION_ID"
        };

        String[] refColumns = {
            "VERSION_ID"
        };
        return new Join("Service_Version", "Default_Service_Version", baseColumns, refColumns, joinType);
    }

    /**
     * Swapped form with this table as the base.
     */
    public static Join getReversedVersionIdJoin(int joinType) {
        String[] refColumns = {
            "VERSION_ID"
        };

        String[] baseColumns = {
            "VERSION_ID"
        };
        return new Join("Default_Service_Version", "Service_Version", baseColumns, refColumns, joinType);
    }


//USING JOIN WITH ALIAS

    public static Join getVersionIdJoin(int joinType, String baseTableAlias, String refTableAlias) {
        String[] baseColumns = {
            "VERSION_ID"
        };

        String[] refColumns = {
            "VERSION_ID"
        };
        Table baseTable = baseTableAlias == null || baseTableAlias.isEmpty() ? new Table("Service_Version") : new Table("Service_Version", baseTableAlias);
        Table refTable = refTableAlias == null || refTableAlias.isEmpty() ? new Table("Default_Service_Version") : new Table("Default_Service_Version", refTableAlias);
        return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
    }

    /**
     * The base alias goes to this table and the ref alias to Service_Version.
     */
    public static Join getReversedVersionIdJoin(int joinType, String baseTableAlias, String refTableAlias) {
        String[] refColumns = {
            "VERSION_ID"
        };

        String[] baseColumns = {
            "VERSION_ID"
        };
        Table refTable = refTableAlias == null || refTableAlias.isEmpty() ? new Table("Service_Version") : new Table("Service_Version", refTableAlias);
        Table baseTable = baseTableAlias == null || baseTableAlias.isEmpty() ? new Table("Default_Service_Version") : new Table("Default_Service_Version", baseTableAlias);
        return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
    }


}
