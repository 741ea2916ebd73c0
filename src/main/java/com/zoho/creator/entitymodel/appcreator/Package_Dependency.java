/*
 * Holds one Package_Dependency row in memory: two Long ids that together form the primary key, a
 * REMARKS string, and beans for the Package_Components and Unique_Components rows those ids point
 * to. Values arrive through the update methods from a Row or an EntityRow. updateRelations then
 * resolves both ids against the owning EntityDataSet and records the links there. Identity, in
 * equals, hashCode and the nested key class, rests on the two ids alone. Static helpers build
 * BeanPredicates, which evaluate tests against a bean's values, as well as Criteria and Join
 * objects for queries, while writeExternal and readExternal carry the three column values through
 * serialization.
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

public class Package_Dependency
    implements Entity, Externalizable
{
    static final long serialVersionUID = -1647346792L;
    /**
     * Cached result of hashCode; -1 marks it as not yet computed and is also the starting value of
     * the sum.
     */
    private int hashCode = -1;
    /**
     * Data set this bean belongs to; updateRelations looks related entities up in it, so it must
     * be set whenever either id is non-null.
     */
    private EntityDataSet parentDataSet;

    /**
     * Externalizable deserialization creates instances through this constructor, so parentDataSet
     * stays null until setParentDataSet is called.
     */
    public Package_Dependency() {
        hashCode = -1;
    }

    public Package_Dependency(EntityDataSet parentDataSet) {
        this.parentDataSet = parentDataSet;
        hashCode = -1;
    }

    /**
     * Copies only the three column values; the related beans stay null and the hash is recomputed
     * on demand, so call updateRelations against the new data set to relink the copy.
     */
    public Package_Dependency(EntityDataSet parentDataSet, Package_Dependency source) {
        this.parentDataSet = parentDataSet;
        hashCode = -1;
        packageComponentId = source.getPackageComponentId();
        uniqueComponentId = source.getUniqueComponentId();
        remarks = source.getRemarks();
    }

    /**
     * Immutable key over the two ids, used to look an entity up by primary key; its hash is fixed
     * at construction.
     */
    public static class PackageDependencyEntityKey
        implements Entity.EntityKey
    {
        private final int hashcode;
        private final long packageComponentId;
        private final long uniqueComponentId;

        /**
         * Takes values in pkColumns order, package id first; each must be a non-null Long or the
         * cast and unboxing throw. Any count other than two is rejected before anything is read.
         */
        protected PackageDependencyEntityKey(Object... pkColArray) {
            if (pkColArray.length!= 2) {
                throw new RuntimeException("No of primary key columns passed is not equal to the no of primary key columns in the table");
            }
            packageComponentId = ((Long)pkColArray[0]).longValue();
            uniqueComponentId = ((Long)pkColArray[1]).longValue();
            // The hash starts at -1 and adds each id's Long.hashCode; for ids 5 and 7 that is -1 +
            // 5 + 7 = 11, the same value the entity's own hashCode yields for those ids.
            int hashValue = -1;
            hashValue +=Long.hashCode(packageComponentId);
            hashValue +=Long.hashCode(uniqueComponentId);
            hashcode = hashValue;
        }

        public PackageDependencyEntityKey(long packageComponentId, long uniqueComponentId) {
            this.packageComponentId = packageComponentId;
            this.uniqueComponentId = uniqueComponentId;
            int hashValue = -1;
            hashValue +=Long.hashCode(packageComponentId);
            hashValue +=Long.hashCode(uniqueComponentId);
            hashcode = hashValue;
        }

        /**
         * Two keys match only when both primitive ids are equal; order matters, so (5,7) differs
         * from (7,5) even though their hashes are the same.
         */
        public boolean equals(Object object) {
            if (object == null) {
                return false;
            }
            if (this == object) {
                return true;
            }
            if (!(object instanceof PackageDependencyEntityKey)) {
                return false;
            }
            PackageDependencyEntityKey passedEntityKey = ((PackageDependencyEntityKey) object);
            if (packageComponentId!= passedEntityKey.packageComponentId) {
                return false;
            }
            if (uniqueComponentId!= passedEntityKey.uniqueComponentId) {
                return false;
            }
            return true;
        }

        public int hashCode() {
            return hashcode;
        }

        /**
         * Renders the ids in key order, e.g. [5,7].
         */
        public String toString() {
            StringBuilder sb = new StringBuilder();
            String leftBrace = "[";
            String rightBrace = "]";
            String comma = ",";
            sb.append(leftBrace);
            sb.append(packageComponentId);
            sb.append(comma);
            sb.append(uniqueComponentId);
            sb.append(rightBrace);
            return sb.toString();
        }
    }

    /**
     * Returns a fresh bean from the copy constructor, owned by the given data set.
     */
    public Entity getCopy(EntityDataSet parentDataSet) {
        return new Package_Dependency(parentDataSet, this);
    }

    public String getTableNameInDataBase() {
        return "Package_Dependency";
    }

    public EntityDataSet getParentDataSet() {
        return parentDataSet;
    }

    public void setParentDataSet(EntityDataSet parentDataSet) {
        this.parentDataSet = parentDataSet;
    }

    /**
     * Boxes the ids into the varargs constructor of the key class; both ids must be set, since a
     * null id fails when the key unboxes it.
     */
    public Entity.EntityKey getPrimaryKey() {
        Object[] pkValues = { packageComponentId, uniqueComponentId };
        return new PackageDependencyEntityKey((Object[]) pkValues);
    }

    /**
     * Row carrying just the two key columns, enough to identify the stored row; REMARKS is left
     * out.
     */
    public Row getRowWithPK() {
        Row row = new Row("Package_Dependency");
        row.set("PACKAGE_COMPONENT_ID", packageComponentId);
        row.set("UNIQUE_COMPONENT_ID", uniqueComponentId);
        return row;
    }

    /**
     * ANDs one comparison per key column, each passing the same code 0 that
     * packageComponentIdEqual gives BeanPredicate, so it selects the row with both current ids.
     */
    public Criteria getPrimaryKeyCriteria() {
        Criteria pkCriteria = null;
        Predicate[] pkPredicates = new Predicate[2];
        Column PACKAGE_COMPONENT_IDColumn = new Column("Package_Dependency", "PACKAGE_COMPONENT_ID");
        pkCriteria = new Criteria(PACKAGE_COMPONENT_IDColumn, packageComponentId, 0);
        Column UNIQUE_COMPONENT_IDColumn = new Column("Package_Dependency", "UNIQUE_COMPONENT_ID");
        pkCriteria = pkCriteria.and(new Criteria(UNIQUE_COMPONENT_IDColumn, uniqueComponentId, 0));
        return pkCriteria;
    }

    /**
     * Key column names in the order the key class expects its values.
     */
    private static String[] pkColumns = {
        "PACKAGE_COMPONENT_ID",
        "UNIQUE_COMPONENT_ID"
    };
    private Long packageComponentId;
    private Long uniqueComponentId;
    private String remarks;
    /**
     * Related rows filled in by updateRelations; null until then, and neither serialized nor
     * copied.
     */
    private Package_Components packageComponentIdBean;
    private Unique_Components uniqueComponentIdBean;

    /**
     * Returns the static array itself, the same one isPrimaryKey reads.
     */
    public static String[] getPKColumnDetails() {
        return pkColumns;
    }

    /**
     * True only if every given name is a key column, so a subset counts:
     * isPrimaryKey("PACKAGE_COMPONENT_ID") is true, isPrimaryKey("REMARKS") is false, and a call
     * with no names returns true.
     */
    public static boolean isPrimaryKey(String... keyColumns) {
        for (int i = 0; i < keyColumns.length; i++) {
            if (! ArrayUtils.contains(pkColumns, keyColumns[i])) {
                return false;
            }
        }
        return true;
    }

    /**
     * Maps a column name to its getter; an unknown name returns null, which callers can't tell
     * apart from a null column value.
     */
    public Object get(String columnName) {
        if ("PACKAGE_COMPONENT_ID".equals(columnName)) {
            return getPackageComponentId();
        }
        if ("UNIQUE_COMPONENT_ID".equals(columnName)) {
            return getUniqueComponentId();
        }
        if ("REMARKS".equals(columnName)) {
            return getRemarks();
        }
        return null;
    }

    public void setPackageComponentId(Long packageComponentId) {
        this.packageComponentId = packageComponentId;
    }

    public Long getPackageComponentId() {
        return packageComponentId;
    }

    public void setUniqueComponentId(Long uniqueComponentId) {
        this.uniqueComponentId = uniqueComponentId;
    }

    public Long getUniqueComponentId() {
        return uniqueComponentId;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setPackageComponentIdBean(Package_Components packageComponentIdBean) {
        this.packageComponentIdBean = packageComponentIdBean;
    }

    public Package_Components getPackageComponentIdBean() {
        return packageComponentIdBean;
    }

    public void setUniqueComponentIdBean(Unique_Components uniqueComponentIdBean) {
        this.uniqueComponentIdBean = uniqueComponentIdBean;
    }

    public Unique_Components getUniqueComponentIdBean() {
        return uniqueComponentIdBean;
    }

    /**
     * Both equality predicates must hold, so the result matches only a bean whose two ids equal
     * the given pair.
     */
    public static Predicate getPKPredicate(Long packageComponentId, Long uniqueComponentId) {
        return PredicateUtils.allPredicate(new Predicate[] {
            Package_Dependency.packageComponentIdEqual(packageComponentId),
            Package_Dependency.uniqueComponentIdEqual(uniqueComponentId)
        });
    }

    /**
     * A null row is a no-op. The table check runs before any setter, so a mismatched row leaves
     * the bean untouched; otherwise all three columns are overwritten, nulls included.
     */
    public void update(Row row)
        throws DataAccessException, IllegalArgumentException
    {
        if (row == null) {
            return ;
        }
        if (!row.getOriginalTableName().equals(getTableNameInDataBase())) {
            throw new IllegalArgumentException("Tablenames do not match");
        }
        setPackageComponentId(((Long) row.get("PACKAGE_COMPONENT_ID")));
        setUniqueComponentId(((Long) row.get("UNIQUE_COMPONENT_ID")));
        setRemarks(((String) row.get("REMARKS")));
    }

    /**
     * Columns are read by position: 0 is PACKAGE_COMPONENT_ID, 1 is UNIQUE_COMPONENT_ID, 2 is
     * REMARKS.
     */
    public void update(EntityRow row)
        throws SQLException
    {
        if (row != null) {
            if (!row.getTableName().equals(getTableNameInDataBase())) {
                throw new IllegalArgumentException("Table names do not match");
            }
            // With every value present all three are copied as they are; otherwise only the
            // present positions are set, so absent columns keep their earlier values instead of
            // becoming null.
            if (row.allColumnValuesPresent()) {
                setPackageComponentId(((Long) row.get(0)));
                setUniqueComponentId(((Long) row.get(1)));
                setRemarks(((String) row.get(2)));
            }
            else {
                if (row.isColumnValuePresent(0)) {
                    setPackageComponentId(((Long) row.get(0)));
                }
                if (row.isColumnValuePresent(1)) {
                    setUniqueComponentId(((Long) row.get(1)));
                }
                if (row.isColumnValuePresent(2)) {
                    setRemarks(((String) row.get(2)));
                }
            }
        }
    }

    /**
     * Links this bean to its referenced rows in parentDataSet and registers each link through
     * updateRelationIndex under the column name. A null id, or an id with no matching entity in
     * the set, leaves that bean as it was rather than clearing it.
     */
    public void updateRelations() {
        Package_Components packageDependencyFkEntity = null;
        if (packageComponentId!= null) {
            {
                // If the id column is a key of Package_Components the lookup goes by entity key;
                // otherwise it falls back to matching a predicate on that column.
                if (Package_Components.isPrimaryKey("PACKAGE_COMPONENT_ID")) {
                    Package_Components.PackageComponentsEntityKey key = new Package_Components.PackageComponentsEntityKey(packageComponentId);
                    packageDependencyFkEntity = ((Package_Components) parentDataSet.getEntity("Package_Components", key));
                }
                else {
                    BeanPredicate packageDependencyFkPredicate = Package_Components.packageComponentIdEqual(packageComponentId);
                    packageDependencyFkEntity = ((Package_Components) parentDataSet.getEntity(packageDependencyFkPredicate));
                }
            }
        }
        if (packageDependencyFkEntity!= null) {
            setPackageComponentIdBean(packageDependencyFkEntity);
            parentDataSet.updateRelationIndex(packageDependencyFkEntity, this, "PACKAGE_COMPONENT_ID");
        }
        Unique_Components packageDependencyFk1Entity = null;
        if (uniqueComponentId!= null) {
            {
                // Same choice for Unique_Components: key lookup when UNIQUE_COMPONENT_ID is its
                // key, predicate search otherwise.
                if (Unique_Components.isPrimaryKey("UNIQUE_COMPONENT_ID")) {
                    Unique_Components.UniqueComponentsEntityKey key = new Unique_Components.UniqueComponentsEntityKey(uniqueComponentId);
                    packageDependencyFk1Entity = ((Unique_Components) parentDataSet.getEntity("Unique_Components", key));
                }
                else {
                    BeanPredicate packageDependencyFk1Predicate = Unique_Components.uniqueComponentIdEqual(uniqueComponentId);
                    packageDependencyFk1Entity = ((Unique_Components) parentDataSet.getEntity(packageDependencyFk1Predicate));
                }
            }
        }
        if (packageDependencyFk1Entity!= null) {
            setUniqueComponentIdBean(packageDependencyFk1Entity);
            parentDataSet.updateRelationIndex(packageDependencyFk1Entity, this, "UNIQUE_COMPONENT_ID");
        }
    }

    /**
     * Tests one column against value using the operator codes the static factories emit: 0 equal,
     * 1 not equal, 4 to 7 the ordered comparisons, 8 and 9 membership. Codes 10 to 13 are handled
     * only for REMARKS; unknown columns and unlisted codes, such as 2 or 3, return false.
     */
    public boolean evaluate(String columnName, Object value, int relationalOperator) {
        if ("PACKAGE_COMPONENT_ID".equals(columnName)) {
            switch (relationalOperator) {
                case 0:
                    return BeanPredicateUtil.equal(getPackageComponentId(), value);
                case 1:
                    return BeanPredicateUtil.notEqual(getPackageComponentId(), value);
                case 4:
                    // Ordered comparisons cast value to the column's type (Long here, String for
                    // REMARKS) and membership casts it to Collection, so a value of another type
                    // throws ClassCastException.
                    return BeanPredicateUtil.greaterThanOrEqual(getPackageComponentId(), ((Long) value));
                case 5:
                    return BeanPredicateUtil.greaterThan(getPackageComponentId(), ((Long) value));
                case 6:
                    return BeanPredicateUtil.lessThanOrEqual(getPackageComponentId(), ((Long) value));
                case 7:
                    return BeanPredicateUtil.lessThan(getPackageComponentId(), ((Long) value));
                case 8:
                    return BeanPredicateUtil.in(getPackageComponentId(), ((Collection) value));
                case 9:
                    return BeanPredicateUtil.notIn(getPackageComponentId(), ((Collection) value));
            }
        }
        else if ("UNIQUE_COMPONENT_ID".equals(columnName)) {
            switch (relationalOperator) {
                case 0:
                    return BeanPredicateUtil.equal(getUniqueComponentId(), value);
                case 1:
                    return BeanPredicateUtil.notEqual(getUniqueComponentId(), value);
                case 4:
                    return BeanPredicateUtil.greaterThanOrEqual(getUniqueComponentId(), ((Long) value));
                case 5:
                    return BeanPredicateUtil.greaterThan(getUniqueComponentId(), ((Long) value));
                case 6:
                    return BeanPredicateUtil.lessThanOrEqual(getUniqueComponentId(), ((Long) value));
                case 7:
                    return BeanPredicateUtil.lessThan(getUniqueComponentId(), ((Long) value));
                case 8:
                    return BeanPredicateUtil.in(getUniqueComponentId(), ((Collection) value));
                case 9:
                    return BeanPredicateUtil.notIn(getUniqueComponentId(), ((Collection) value));
            }
        }
        else if ("REMARKS".equals(columnName)) {
            switch (relationalOperator) {
                case 0:
                    return BeanPredicateUtil.equal(getRemarks(), value);
                case 1:
                    return BeanPredicateUtil.notEqual(getRemarks(), value);
                case 4:
                    return BeanPredicateUtil.greaterThanOrEqual(getRemarks(), ((String) value));
                case 5:
                    return BeanPredicateUtil.greaterThan(getRemarks(), ((String) value));
                case 6:
                    return BeanPredicateUtil.lessThanOrEqual(getRemarks(), ((String) value));
                case 7:
                    return BeanPredicateUtil.lessThan(getRemarks(), ((String) value));
                case 8:
                    return BeanPredicateUtil.in(getRemarks(), ((Collection) value));
                case 9:
                    return BeanPredicateUtil.notIn(getRemarks(), ((Collection) value));
                // String-only operators: starts with, ends with, contains and does not contain,
                // the same codes the remarks factories below pass.
                case 10:
                    return BeanPredicateUtil.startsWith(getRemarks(), ((String) value));
                case 11:
                    return BeanPredicateUtil.endsWith(getRemarks(), ((String) value));
                case 12:
                    return BeanPredicateUtil.contains(getRemarks(), ((String) value));
                case 13:
                    return BeanPredicateUtil.notContains(getRemarks(), ((String) value));
            }
        }
        return false;
    }

    /**
     * Compares only the two ids, treating two nulls as equal and a null against a value as
     * unequal; REMARKS and the related beans are ignored, matching what hashCode uses.
     */
    public boolean equals(Object object) {
        if (object == null) {
            return false;
        }
        if (this == object) {
            return true;
        }
        if (!(object instanceof Package_Dependency)) {
            return false;
        }
        Package_Dependency passedPackage_Dependency = ((Package_Dependency) object);
        boolean isPassedPackageComponentIdNull = passedPackage_Dependency.getPackageComponentId() == null;
        boolean isThisPackageComponentIdNull = packageComponentId == null;
        if (!isPassedPackageComponentIdNull && !isThisPackageComponentIdNull) {
            if (!passedPackage_Dependency.getPackageComponentId().equals(packageComponentId)) {
                return false;
            }
        }
        else if (isPassedPackageComponentIdNull!= isThisPackageComponentIdNull) {
            return false;
        }
        boolean isPassedUniqueComponentIdNull = passedPackage_Dependency.getUniqueComponentId() == null;
        boolean isThisUniqueComponentIdNull = uniqueComponentId == null;
        if (!isPassedUniqueComponentIdNull && !isThisUniqueComponentIdNull) {
            if (!passedPackage_Dependency.getUniqueComponentId().equals(uniqueComponentId)) {
                return false;
            }
        }
        else if (isPassedUniqueComponentIdNull!= isThisUniqueComponentIdNull) {
            return false;
        }
        return true;
    }

    /**
     * Computed once and cached. It starts from -1 and adds each non-null id's hash, so ids 5 and 7
     * give 11 and two null ids give -1. Setters don't reset the cache, so set the ids before the
     * bean is first hashed or placed in a hash collection.
     */
    public int hashCode() {
        if (hashCode == -1) {
            if (packageComponentId!= null) {
                hashCode += packageComponentId.hashCode();
            }
            if (uniqueComponentId!= null) {
                hashCode += uniqueComponentId.hashCode();
            }
        }
        return hashCode;
    }

    public String toString() {
        String equal = "=";
        String comma = ",";
        StringBuilder sb = new StringBuilder();
        sb.append(getTableNameInDataBase());
        sb.append(equal);
        sb.append("{");
        sb.append("PACKAGE_COMPONENT_ID");
        sb.append(equal);
        sb.append(getPackageComponentId());
        sb.append(comma);
        sb.append("UNIQUE_COMPONENT_ID");
        sb.append(equal);
        sb.append(getUniqueComponentId());
        sb.append(comma);
        sb.append("REMARKS");
        sb.append(equal);
        sb.append(getRemarks());
        sb.append("}");
        return sb.toString();
    }

    /**
     * Writes each column in fixed order as a marker byte, 112 for null and 115 for a value,
     * followed by the value itself; readExternal must read in this same order. Related beans and
     * parentDataSet aren't written.
     */
    public void writeExternal(ObjectOutput out)
        throws IOException
    {
        if (packageComponentId == null) {
            out.writeByte(112);
        }
        else {
            out.writeByte(115);
            out.writeLong(packageComponentId);
        }
        if (uniqueComponentId == null) {
            out.writeByte(112);
        }
        else {
            out.writeByte(115);
            out.writeLong(uniqueComponentId);
        }
        if (remarks == null) {
            out.writeByte(112);
        }
        else {
            out.writeByte(115);
            // writeUTF throws UTFDataFormatException if the encoded remarks exceed 65535 bytes.
            out.writeUTF(remarks);
        }
    }

    /**
     * Any marker other than 112 is taken as present and its value read; a null marker leaves the
     * field as it is, which is null on a bean built by the no-arg constructor.
     */
    public void readExternal(ObjectInput in)
        throws IOException, ClassNotFoundException
    {
        if (in.readByte()!= 112) {
            packageComponentId = in.readLong();
        }
        if (in.readByte()!= 112) {
            uniqueComponentId = in.readLong();
        }
        if (in.readByte()!= 112) {
            remarks = in.readUTF();
        }
    }

    /**
     * Each factory below ties one column to one operator code that evaluate understands; this one
     * uses 0, equality.
     */
    public static BeanPredicate packageComponentIdEqual(Long packageComponentId) {
        return new BeanPredicate("Package_Dependency", "PACKAGE_COMPONENT_ID", packageComponentId, 0);
    }

    public static BeanPredicate packageComponentIdGreaterThanOrEqual(Long packageComponentId) {
        return new BeanPredicate("Package_Dependency", "PACKAGE_COMPONENT_ID", packageComponentId, 4);
    }

    public static BeanPredicate packageComponentIdGreaterThan(Long packageComponentId) {
        return new BeanPredicate("Package_Dependency", "PACKAGE_COMPONENT_ID", packageComponentId, 5);
    }

    /**
     * Membership factories take a list and use codes 8 and 9, which evaluate reads as a
     * Collection.
     */
    public static BeanPredicate packageComponentIdIn(List<Long> packageComponentId) {
        return new BeanPredicate("Package_Dependency", "PACKAGE_COMPONENT_ID", packageComponentId, 8);
    }

    public static BeanPredicate packageComponentIdLessThanOrEqual(Long packageComponentId) {
        return new BeanPredicate("Package_Dependency", "PACKAGE_COMPONENT_ID", packageComponentId, 6);
    }

    public static BeanPredicate packageComponentIdLessThan(Long packageComponentId) {
        return new BeanPredicate("Package_Dependency", "PACKAGE_COMPONENT_ID", packageComponentId, 7);
    }

    public static BeanPredicate packageComponentIdNotEqual(Long packageComponentId) {
        return new BeanPredicate("Package_Dependency", "PACKAGE_COMPONENT_ID", packageComponentId, 1);
    }

    public static BeanPredicate packageComponentIdNotIn(List<Long> packageComponentId) {
        return new BeanPredicate("Package_Dependency", "PACKAGE_COMPONENT_ID", packageComponentId, 9);
    }

    public static BeanPredicate uniqueComponentIdEqual(Long uniqueComponentId) {
        return new BeanPredicate("Package_Dependency", "UNIQUE_COMPONENT_ID", uniqueComponentId, 0);
    }

    public static BeanPredicate uniqueComponentIdGreaterThanOrEqual(Long uniqueComponentId) {
        return new BeanPredicate("Package_Dependency", "UNIQUE_COMPONENT_ID", uniqueComponentId, 4);
    }

    public static BeanPredicate uniqueComponentIdGreaterThan(Long uniqueComponentId) {
        return new BeanPredicate("Package_Dependency", "UNIQUE_COMPONENT_ID", uniqueComponentId, 5);
    }

    public static BeanPredicate uniqueComponentIdIn(List<Long> uniqueComponentId) {
        return new BeanPredicate("Package_Dependency", "UNIQUE_COMPONENT_ID", uniqueComponentId, 8);
    }

    public static BeanPredicate uniqueComponentIdLessThanOrEqual(Long uniqueComponentId) {
        return new BeanPredicate("Package_Dependency", "UNIQUE_COMPONENT_ID", uniqueComponentId, 6);
    }

    public static BeanPredicate uniqueComponentIdLessThan(Long uniqueComponentId) {
        return new BeanPredicate("Package_Dependency", "UNIQUE_COMPONENT_ID", uniqueComponentId, 7);
    }

    public static BeanPredicate uniqueComponentIdNotEqual(Long uniqueComponentId) {
        return new BeanPredicate("Package_Dependency", "UNIQUE_COMPONENT_ID", uniqueComponentId, 1);
    }

    public static BeanPredicate uniqueComponentIdNotIn(List<Long> uniqueComponentId) {
        return new BeanPredicate("Package_Dependency", "UNIQUE_COMPONENT_ID", uniqueComponentId, 9);
    }

    /**
     * Text factories use codes 10 to 13, which evaluate accepts only for REMARKS.
     */
    public static BeanPredicate remarksContains(String remarks) {
        return new BeanPredicate("Package_Dependency", "REMARKS", remarks, 12);
    }

    public static BeanPredicate remarksEndsWith(String remarks) {
        return new BeanPredicate("Package_Dependency", "REMARKS", remarks, 11);
    }

    public static BeanPredicate remarksNotContains(String remarks) {
        return new BeanPredicate("Package_Dependency", "REMARKS", remarks, 13);
    }

    public static BeanPredicate remarksStartsWith(String remarks) {
        return new BeanPredicate("Package_Dependency", "REMARKS", remarks, 10);
    }

    public static BeanPredicate remarksEqual(String remarks) {
        return new BeanPredicate("Package_Dependency", "REMARKS", remarks, 0);
    }

    public static BeanPredicate remarksIn(List<String> remarks) {
        return new BeanPredicate("Package_Dependency", "REMARKS", remarks, 8);
    }

    public static BeanPredicate remarksNotEqual(String remarks) {
        return new BeanPredicate("Package_Dependency", "REMARKS", remarks, 1);
    }

    public static BeanPredicate remarksNotIn(List<String> remarks) {
        return new BeanPredicate("Package_Dependency", "REMARKS", remarks, 9);
    }

    /**
     * Joins Package_Components as the base table to Package_Dependency on PACKAGE_COMPONENT_ID in
     * both, with the caller's join type.
     */
    public static Join getPackageComponentIdJoin(int joinType) {
        String[] baseColumns = {
            "PACKAGE_COMPONENT_ID"
        };
        String[] refColumns = {
            "PACKAGE_COMPONENT_ID"
        };
        return new Join("Package_Components", "Package_Dependency", baseColumns, refColumns, joinType);
    }

    /**
     * Same column pair with the tables swapped, Package_Dependency as base.
     */
    public static Join getReversedPackageComponentIdJoin(int joinType) {
        String[] refColumns = {
            "PACKAGE_COMPONENT_ID"
        };
        String[] baseColumns = {
            "PACKAGE_COMPONENT_ID"
        };
        return new Join("Package_Dependency", "Package_Components", baseColumns, refColumns, joinType);
    }

    /**
     * A null or empty alias gives an unaliased table, so callers may alias either side or neither.
     */
    public static Join getPackageComponentIdJoin(int joinType, String baseTableAlias, String refTableAlias) {
        String[] baseColumns = {
            "PACKAGE_COMPONENT_ID"
        };
        String[] refColumns = {
            "PACKAGE_COMPONENT_ID"
        };
        Table baseTable = null;
        if ((baseTableAlias!= null)&&(!baseTableAlias.isEmpty())) {
            baseTable = new Table("Package_Components", baseTableAlias);
        }
        else {
            baseTable = new Table("Package_Components");
        }
        Table refTable = null;
        if ((refTableAlias!= null)&&(!refTableAlias.isEmpty())) {
            refTable = new Table("Package_Dependency", refTableAlias);
        }
        else {
            refTable = new Table("Package_Dependency");
        }
        return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
    }

    /**
     * Here baseTableAlias applies to Package_Dependency and refTableAlias to Package_Components,
     * the reverse of the unreversed overload.
     */
    public static Join getReversedPackageComponentIdJoin(int joinType, String baseTableAlias, String refTableAlias) {
        String[] refColumns = {
            "PACKAGE_COMPONENT_ID"
        };
        String[] baseColumns = {
            "PACKAGE_COMPONENT_ID"
        };
        Table refTable = null;
        if ((refTableAlias!= null)&&(!refTableAlias.isEmpty())) {
            refTable = new Table("Package_Components", refTableAlias);
        }
        else {
            refTable = new Table("Package_Components");
        }
        Table baseTable = null;
        if ((baseTableAlias!= null)&&(!baseTableAlias.isEmpty())) {
            baseTable = new Table("Package_Dependency", baseTableAlias);
        }
        else {
            baseTable = new Table("Package_Dependency");
        }
        return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
    }

    /**
     * Joins Unique_Components as base to Package_Dependency on UNIQUE_COMPONENT_ID in both.
     */
    public static Join getUniqueComponentIdJoin(int joinType) {
        String[] baseColumns = {
            "UNIQUE_COMPONENT_ID"
        };
        String[] refColumns = {
            "UNIQUE_COMPONENT_ID"
        };
        return new Join("Unique_Components", "Package_Dependency", baseColumns, refColumns, joinType);
    }

    /**
     * Swapped form with Package_Dependency as base.
     */
    public static Join getReversedUniqueComponentIdJoin(int joinType) {
        String[] refColumns = {
            "UNIQUE_COMPONENT_ID"
        };
        String[] baseColumns = {
            "UNIQUE_COMPONENT_ID"
        };
        return new Join("Package_Dependency", "Unique_Components", baseColumns, refColumns, joinType);
    }

    /**
     * Null or empty aliases fall back to plain table names, as in the package component overload.
     */
    public static Join getUniqueComponentIdJoin(int joinType, String baseTableAlias, String refTableAlias) {
        String[] baseColumns = {
            "UNIQUE_COMPONENT_ID"
        };
        String[] refColumns = {
            "UNIQUE_COMPONENT_ID"
        };
        Table baseTable = null;
        if ((baseTableAlias!= null)&&(!baseTableAlias.isEmpty())) {
            baseTable = new Table("Unique_Components", baseTableAlias);
        }
        else {
            baseTable = new Table("Unique_Components");
        }
        Table refTable = null;
        if ((refTableAlias!= null)&&(!refTableAlias.isEmpty())) {
            refTable = new Table("Package_Dependency", refTableAlias);
        }
        else {
            refTable = new Table("Package_Dependency");
        }
        return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
    }

    /**
     * baseTableAlias names Package_Dependency here and refTableAlias names Unique_Components.
     */
    public static Join getReversedUniqueComponentIdJoin(int joinType, String baseTableAlias, String refTableAlias) {
        String[] refColumns = {
            "UNIQUE_COMPONENT_ID"
        };
        String[] baseColumns = {
            "UNIQUE_COMPONENT_ID"
        };
        Table refTable = null;
        if ((refTableAlias!= null)&&(!refTableAlias.isEmpty())) {
            refTable = new Table("Unique_Components", refTableAlias);
        }
        else {
            refTable = new Table("Unique_Components");
        }
        Table baseTable = null;
        if ((baseTableAlias!= null)&&(!baseTableAlias.isEmpty())) {
            baseTable = new Table("Package_Dependency", baseTableAlias);
        }
        else {
            baseTable = new Table("Package_Dependency");
        }
        return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
    }

}
