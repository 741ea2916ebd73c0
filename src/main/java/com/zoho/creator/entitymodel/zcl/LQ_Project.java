/*
 * Holds one row of the LQ_Project table as a bean: five column values, an optional linked
 * ZCL_Dataspace bean, and the EntityDataSet that owns it. Column values come in through the two
 * update methods, and updateRelations then uses the loaded ZCL_DATASPACE_ID to find and link the
 * parent dataspace in the same data set, so it must run after an update. In-memory filtering pairs
 * the static BeanPredicate factories with evaluate, which share the same numeric operator codes.
 * Identity (equals, hashCode, entity key, criteria) rests only on PROJECT_ID, and
 * writeExternal/readExternal move the five column values through a null-marker byte format.
 */
package com.zoho.creator.entitymodel.zcl;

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
import org.apache.commons.lang3.ArrayUtils;

public class LQ_Project implements Entity, Externalizable {

    /**
     * Fixed stream version for this Externalizable class; changing it makes previously serialized
     * instances unreadable.
     */
    static final long serialVersionUID = 1259987001L;
    /**
     * -1 means "not yet computed"; hashCode() adds the project id's hash onto this starting value
     * and keeps the result here.
     */
    private int hashCode = -1;
    /**
     * Owning data set; updateRelations looks up related entities through it. It is not written by
     * writeExternal, so a deserialized bean has none until setParentDataSet is called.
     */
    private EntityDataSet parentDataSet;

    /**
     * Externalizable needs a public no-arg constructor; readExternal fills the fields afterwards
     * and leaves absent values null.
     */
    public LQ_Project() {
        hashCode = -1;
    }

    public LQ_Project(EntityDataSet parentDataSet) {
        this.parentDataSet = parentDataSet;
        this.hashCode = -1;
    }

    /**
     * Copies only the five column values into a bean attached to the given data set; the linked
     * dataspace bean and the cached hash are not carried over, so updateRelations must be run
     * again on the copy.
     */
    public LQ_Project(EntityDataSet parentDataSet, LQ_Project source) {
        this.parentDataSet = parentDataSet;
        this.hashCode = -1;
        this.projectId = source.getProjectId();
        this.zclDataspaceId = source.getZclDataspaceId();
        this.lqAppId = source.getLqAppId();
        this.name = source.getName();
        this.defaultUploadType = source.getDefaultUploadType();
    }

    /**
     * Hashable key made from PROJECT_ID alone; the data set's getEntity takes keys like this.
     */
    public static class LQProjectEntityKey implements Entity.EntityKey {
        private final int hashCode;
        private final long projectId;

        public LQProjectEntityKey(long projectId) {
            this.projectId = projectId;
            // The hash is computed once, since the key is immutable; for project id 42 it is 42.
            this.hashCode = Long.hashCode(projectId);
        }

        @Override
        public boolean equals(Object object) {
            if (this == object) {
                return true;
            }
            // Requires the exact same class, so a subclass key with the same id is not equal.
            if (object == null || getClass() != object.getClass()) {
                return false;
            }
            LQProjectEntityKey passedEntityKey = (LQProjectEntityKey)object;
            if (this.projectId != passedEntityKey.projectId) {
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            return this.hashCode;
        }

        @Override
        public String toString() {
            // Prints only the id inside brackets, e.g. "[42]".
            return "[" + this.projectId + "]";
        }
    }

    @Override
    public Entity getCopy(EntityDataSet parentDataSet) {
        // Delegates to the copy constructor, so the copy has the same column values but no linked
        // dataspace bean.
        return new LQ_Project(parentDataSet, this);
    }

    @Override
    public String getTableNameInDataBase() {
        return "LQ_Project";
    }

    @Override
    public EntityDataSet getParentDataSet() {
        return this.parentDataSet;
    }

    @Override
    public void setParentDataSet(EntityDataSet parentDataSet) {
        this.parentDataSet = parentDataSet;
    }

    @Override
    public Entity.EntityKey getPrimaryKey() {
        // The constructor takes a primitive long, so unboxing a null projectId here throws a
        // NullPointerException; the id must be set first.
        return new LQProjectEntityKey(this.projectId);
    }

    @Override
    public Row getRowWithPK() {
        // Carries only the key column; the other columns are left unset on the row.
        Row row = new Row("LQ_Project");
        row.set("PROJECT_ID", this.projectId);
        return row;
    }

    @Override
    public Criteria getPrimaryKeyCriteria() {
        Criteria pkCriteria = null;
        Column PROJECT_IDColumn = new Column("LQ_Project", "PROJECT_ID");
        // Matches the single PROJECT_ID column against this bean's id, using comparison code 0.
        pkCriteria = new Criteria(PROJECT_IDColumn, this.projectId, 0);
        return pkCriteria;
    }

    /**
     * Single-column primary key; isPrimaryKey and getPKColumnDetails both read this array.
     */
    private static String[] pkColumns = {"PROJECT_ID"};
    private Long projectId;
    private Long zclDataspaceId;
    private String lqAppId;
    private String name;
    private Integer defaultUploadType;
    /**
     * Linked parent dataspace, filled only by updateRelations; it takes no part in equals,
     * hashCode, toString or serialization.
     */
    private ZCL_Dataspace zclDataspaceIdBean;

    public static String[] getPKColumnDetails() {
        return pkColumns;
    }

    /**
     * Returns true only when every given name is in pkColumns, e.g. ("PROJECT_ID") gives true but
     * ("PROJECT_ID", "NAME") gives false. With no arguments the loop never runs and the result is
     * true.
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
     * Resolves a database column name to its getter; an unknown name and a null column value both
     * give null, so callers cannot tell them apart.
     */
    public Object get(String columnName) {
        if ("PROJECT_ID".equals(columnName)) {
            return this.getProjectId();
        }
        if ("ZCL_DATASPACE_ID".equals(columnName)) {
            return this.getZclDataspaceId();
        }
        if ("LQ_APP_ID".equals(columnName)) {
            return this.getLqAppId();
        }
        if ("NAME".equals(columnName)) {
            return this.getName();
        }
        if ("DEFAULT_UPLOAD_TYPE".equals(columnName)) {
            return this.getDefaultUploadType();
        }
        return null;
    }

    public void setProjectId(Long projectId) {
        this.projectId = projectId;
    }

    public Long getProjectId() {
        return this.projectId;
    }

    public void setZclDataspaceId(Long zclDataspaceId) {
        this.zclDataspaceId = zclDataspaceId;
    }

    public Long getZclDataspaceId() {
        return this.zclDataspaceId;
    }

    public void setLqAppId(String lqAppId) {
        this.lqAppId = lqAppId;
    }

    public String getLqAppId() {
        return this.lqAppId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return this.name;
    }

    public void setDefaultUploadType(Integer defaultUploadType) {
        this.defaultUploadType = defaultUploadType;
    }

    public Integer getDefaultUploadType() {
        return this.defaultUploadType;
    }

    public void setZclDataspaceIdBean(ZCL_Dataspace zclDataspaceIdBean) {
        this.zclDataspaceIdBean = zclDataspaceIdBean;
    }

    public ZCL_Dataspace getZclDataspaceIdBean() {
        return this.zclDataspaceIdBean;
    }

    public static Predicate getPKPredicate(Long projectId) {
        // Wraps the one id predicate in an all-of predicate, so the result matches only when that
        // predicate matches.
        return PredicateUtils.allPredicate(new Predicate[] {projectIdEqual(projectId)});
    }

    /**
     * A null row is ignored and leaves the bean unchanged. A row from another table is rejected
     * before any field changes, so a mismatch never leaves the bean half-updated.
     */
    public void update(Row row) throws DataAccessException, IllegalArgumentException {
        if (row == null) {
            return;
        }
        String tabName = row.getOriginalTableName();
        if (!tabName.equals(getTableNameInDataBase())) {
            throw new IllegalArgumentException("Tablenames do not match");
        }
        // Each value is cast to its column's Java type, so a row holding a different type throws
        // ClassCastException; every column is overwritten, and absent ones become null.
        this.setProjectId((Long)row.get("PROJECT_ID"));
        this.setZclDataspaceId((Long)row.get("ZCL_DATASPACE_ID"));
        this.setLqAppId((String)row.get("LQ_APP_ID"));
        this.setName((String)row.get("NAME"));
        this.setDefaultUploadType((Integer)row.get("DEFAULT_UPLOAD_TYPE"));
    }

    /**
     * Positional form of update: indexes 0 to 4 follow the column order PROJECT_ID,
     * ZCL_DATASPACE_ID, LQ_APP_ID, NAME, DEFAULT_UPLOAD_TYPE, the same order toString and
     * writeExternal use.
     */
    public void update(EntityRow row) throws SQLException {
        if (row == null) {
            return;
        }
        String tabName = row.getTableName();
        if (!tabName.equals(getTableNameInDataBase())) {
            throw new IllegalArgumentException("Table names do not match");
        }
        // When the row holds every column, all five are copied without checking each index.
        if (row.allColumnValuesPresent()) {
            this.setProjectId((Long)row.get(0));
            this.setZclDataspaceId((Long)row.get(1));
            this.setLqAppId((String)row.get(2));
            this.setName((String)row.get(3));
            this.setDefaultUploadType((Integer)row.get(4));
        }
        else {
            // In a partial row only the present indexes are copied, so missing columns keep their
            // old values rather than becoming null.
            if (row.isColumnValuePresent(0)) {
                this.setProjectId((Long)row.get(0));
            }
            if (row.isColumnValuePresent(1)) {
                this.setZclDataspaceId((Long)row.get(1));
            }
            if (row.isColumnValuePresent(2)) {
                this.setLqAppId((String)row.get(2));
            }
            if (row.isColumnValuePresent(3)) {
                this.setName((String)row.get(3));
            }
            if (row.isColumnValuePresent(4)) {
                this.setDefaultUploadType((Integer)row.get(4));
            }
        }
    }

    @Override
    public void updateRelations() {
        ZCL_Dataspace lqProjectFk1Entity = null;
        if (this.zclDataspaceId != null) {
            // If ZCL_Dataspace reports ZCL_DATASPACE_ID as its key, a direct key lookup is used;
            // otherwise the data set is searched with an equality predicate on that column.
            if (ZCL_Dataspace.isPrimaryKey("ZCL_DATASPACE_ID")) {
                ZCL_Dataspace.ZCLDataspaceEntityKey key = new ZCL_Dataspace.ZCLDataspaceEntityKey(this.zclDataspaceId);
                // parentDataSet is dereferenced here, so a bean with a dataspace id but no data
                // set throws a NullPointerException.
                lqProjectFk1Entity = (ZCL_Dataspace)this.parentDataSet.getEntity("ZCL_Dataspace", key);
            }

            else {
                BeanPredicate lqProjectFk1Predicate = ZCL_Dataspace.zclDataspaceIdEqual(this.zclDataspaceId);
                lqProjectFk1Entity = (ZCL_Dataspace)this.parentDataSet.getEntity(lqProjectFk1Predicate);
            }
        }
        if (lqProjectFk1Entity != null) {
            this.setZclDataspaceIdBean(lqProjectFk1Entity);
            // Records in the data set that this project points at the found dataspace through
            // ZCL_DATASPACE_ID, besides storing the bean on this object.
            this.parentDataSet.updateRelationIndex(lqProjectFk1Entity, this, "ZCL_DATASPACE_ID");
        }

    }

    /**
     * Tests one column of this bean against a value for in-memory filtering. Operator 0 is equal,
     * 1 not equal, 4 to 7 are >=, >, <= and <, 8 and 9 are in and not in a Collection, and 10 to
     * 13 (starts with, ends with, contains, not contains) exist only for the two String columns.
     * Any other operator or column name falls through to false.
     */
    public boolean evaluate(String columnName, Object value, int operator) {
        if ("PROJECT_ID".equals(columnName)) {
            switch (operator) {
                case 0:
                    return BeanPredicateUtil.equal(this.getProjectId(), value);
                case 1:
                    return BeanPredicateUtil.notEqual(this.getProjectId(), value);
                case 4:
                    // Range operators cast the value to the column type, so passing, say, an
                    // Integer for PROJECT_ID throws ClassCastException, while equal and notEqual
                    // take any Object.
                    return BeanPredicateUtil.greaterThanOrEqual(this.getProjectId(), (Long)value);
                case 5:
                    return BeanPredicateUtil.greaterThan(this.getProjectId(), (Long)value);
                case 6:
                    return BeanPredicateUtil.lessThanOrEqual(this.getProjectId(), (Long)value);
                case 7:
                    return BeanPredicateUtil.lessThan(this.getProjectId(), (Long)value);
                case 8:
                    // The in and not-in cases cast the value to Collection, so a single value here
                    // throws ClassCastException.
                    return BeanPredicateUtil.in(this.getProjectId(), (Collection)value);
                case 9:
                    return BeanPredicateUtil.notIn(this.getProjectId(), (Collection)value);
            }

        }
        else if ("ZCL_DATASPACE_ID".equals(columnName)) {
            switch (operator) {
                case 0:
                    return BeanPredicateUtil.equal(this.getZclDataspaceId(), value);
                case 1:
                    return BeanPredicateUtil.notEqual(this.getZclDataspaceId(), value);
                case 4:
                    return BeanPredicateUtil.greaterThanOrEqual(this.getZclDataspaceId(), (Long)value);
                case 5:
                    return BeanPredicateUtil.greaterThan(this.getZclDataspaceId(), (Long)value);
                case 6:
                    return BeanPredicateUtil.lessThanOrEqual(this.getZclDataspaceId(), (Long)value);
                case 7:
                    return BeanPredicateUtil.lessThan(this.getZclDataspaceId(), (Long)value);
                case 8:
                    return BeanPredicateUtil.in(this.getZclDataspaceId(), (Collection)value);
                case 9:
                    return BeanPredicateUtil.notIn(this.getZclDataspaceId(), (Collection)value);
            }

        }
        else if ("LQ_APP_ID".equals(columnName)) {
            switch (operator) {
                case 0:
                    return BeanPredicateUtil.equal(this.getLqAppId(), value);
                case 1:
                    return BeanPredicateUtil.notEqual(this.getLqAppId(), value);
                case 4:
                    return BeanPredicateUtil.greaterThanOrEqual(this.getLqAppId(), (String)value);
                case 5:
                    return BeanPredicateUtil.greaterThan(this.getLqAppId(), (String)value);
                case 6:
                    return BeanPredicateUtil.lessThanOrEqual(this.getLqAppId(), (String)value);
                case 7:
                    return BeanPredicateUtil.lessThan(this.getLqAppId(), (String)value);
                case 8:
                    return BeanPredicateUtil.in(this.getLqAppId(), (Collection)value);
                case 9:
                    return BeanPredicateUtil.notIn(this.getLqAppId(), (Collection)value);
                case 10:
                    // The text operators exist only for LQ_APP_ID and NAME; sending 10 to 13 for a
                    // numeric column gives false.
                    return BeanPredicateUtil.startsWith(this.getLqAppId(), (String)value);
                case 11:
                    return BeanPredicateUtil.endsWith(this.getLqAppId(), (String)value);
                case 12:
                    return BeanPredicateUtil.contains(this.getLqAppId(), (String)value);
                case 13:
                    return BeanPredicateUtil.notContains(this.getLqAppId(), (String)value);
            }

        }
        else if ("NAME".equals(columnName)) {
            switch (operator) {
                case 0:
                    return BeanPredicateUtil.equal(this.getName(), value);
                case 1:
                    return BeanPredicateUtil.notEqual(this.getName(), value);
                case 4:
                    return BeanPredicateUtil.greaterThanOrEqual(this.getName(), (String)value);
                case 5:
                    return BeanPredicateUtil.greaterThan(this.getName(), (String)value);
                case 6:
                    return BeanPredicateUtil.lessThanOrEqual(this.getName(), (String)value);
                case 7:
                    return BeanPredicateUtil.lessThan(this.getName(), (String)value);
                case 8:
                    return BeanPredicateUtil.in(this.getName(), (Collection)value);
                case 9:
                    return BeanPredicateUtil.notIn(this.getName(), (Collection)value);
                case 10:
                    return BeanPredicateUtil.startsWith(this.getName(), (String)value);
                case 11:
                    return BeanPredicateUtil.endsWith(this.getName(), (String)value);
                case 12:
                    return BeanPredicateUtil.contains(this.getName(), (String)value);
                case 13:
                    return BeanPredicateUtil.notContains(this.getName(), (String)value);
            }

        }
        else if ("DEFAULT_UPLOAD_TYPE".equals(columnName)) {
            switch (operator) {
                case 0:
                    return BeanPredicateUtil.equal(this.getDefaultUploadType(), value);
                case 1:
                    return BeanPredicateUtil.notEqual(this.getDefaultUploadType(), value);
                case 4:
                    return BeanPredicateUtil.greaterThanOrEqual(this.getDefaultUploadType(), (Integer)value);
                case 5:
                    return BeanPredicateUtil.greaterThan(this.getDefaultUploadType(), (Integer)value);
                case 6:
                    return BeanPredicateUtil.lessThanOrEqual(this.getDefaultUploadType(), (Integer)value);
                case 7:
                    return BeanPredicateUtil.lessThan(this.getDefaultUploadType(), (Integer)value);
                case 8:
                    return BeanPredicateUtil.in(this.getDefaultUploadType(), (Collection)value);
                case 9:
                    return BeanPredicateUtil.notIn(this.getDefaultUploadType(), (Collection)value);
            }

        }
        // Reached for an unknown column or an operator the chosen column has no case for.
        return false;
    }

    /**
     * Equality rests only on the project id: two beans with null ids are equal, a null and a
     * non-null id are not, and all other columns and the data set are ignored. This matches
     * hashCode, which also uses only the id.
     */
    public boolean equals(final Object object) {
        if (object == null) {
            return false;
        }
        if (this == object) {
            return true;
        }
        if (!(object instanceof LQ_Project)) {
            return false;
        }
        LQ_Project passedLQ_Project = (LQ_Project)object;
        boolean isPassedProjectIdNull = passedLQ_Project.getProjectId() == null;
        boolean isThisProjectIdNull = this.projectId == null;
        if (isPassedProjectIdNull || isThisProjectIdNull) {
            if (isPassedProjectIdNull != isThisProjectIdNull) {
                return false;
            }
        }
        else if (!passedLQ_Project.getProjectId().equals(this.projectId)) {
            return false;
        }

        return true;
    }

    /**
     * Computed lazily on the first call: starting from -1 it adds the id's hash, so project id 5
     * gives -1 + 5 = 4, which is then stored and returned by later calls. With a null id nothing
     * is added and -1 is returned and left to be computed again.
     */
    public int hashCode() {
        if (this.hashCode == -1) {
            if (this.projectId != null) {
                this.hashCode += this.projectId.hashCode();
            }

        }
        return this.hashCode;
    }

    @Override
    public String toString() {
        // Builds text like
        // LQ_Project={PROJECT_ID=5,ZCL_DATASPACE_ID=7,LQ_APP_ID=a,NAME=b,DEFAULT_UPLOAD_TYPE=1},
        // with null printed for unset columns.
        String equal = "=";
        String comma = ",";
        final StringBuilder sb = new StringBuilder();
        sb.append(this.getTableNameInDataBase());
        sb.append(equal);
        sb.append("{");
        sb.append("PROJECT_ID");
        sb.append(equal);
        sb.append(this.getProjectId());
        sb.append(comma);
        sb.append("ZCL_DATASPACE_ID");
        sb.append(equal);
        sb.append(this.getZclDataspaceId());
        sb.append(comma);
        sb.append("LQ_APP_ID");
        sb.append(equal);
        sb.append(this.getLqAppId());
        sb.append(comma);
        sb.append("NAME");
        sb.append(equal);
        sb.append(this.getName());
        sb.append(comma);
        sb.append("DEFAULT_UPLOAD_TYPE");
        sb.append(equal);
        sb.append(this.getDefaultUploadType());
        sb.append("}");
        return sb.toString();
    }

    @Override
    public void writeExternal(final ObjectOutput out) throws IOException {
        if (this.projectId == null) {
            out.writeByte(112);
        }
        else {
            out.writeByte(115);
            out.writeLong(this.projectId);
        }
        if (this.zclDataspaceId == null) {
            out.writeByte(112);
        }
        else {
            out.writeByte(115);
            out.writeLong(this.zclDataspaceId);
        }
        if (this.lqAppId == null) {
            out.writeByte(112);
        }
        else {
            out.writeByte(115);
            // writeUTF throws UTFDataFormatException if the string's modified UTF-8 form exceeds
            // 65535 bytes, which bounds the length of LQ_APP_ID and NAME on this path.
            out.writeUTF(this.lqAppId);
        }
        if (this.name == null) {
            out.writeByte(112);
        }
        else {
            out.writeByte(115);
            out.writeUTF(this.name);
        }
        if (this.defaultUploadType == null) {
            out.writeByte(112);
        }
        else {
            out.writeByte(115);
            out.writeInt(this.defaultUploadType);
        }
    }

    @Override
    public void readExternal(final ObjectInput in) throws IOException, ClassNotFoundException {
        if (in.readByte() != 112) {
            this.projectId = in.readLong();
        }
        if (in.readByte() != 112) {
            this.zclDataspaceId = in.readLong();
        }
        if (in.readByte() != 112) {
            this.lqAppId = in.readUTF();
        }
        if (in.readByte() != 112) {
            this.name = in.readUTF();
        }
        if (in.readByte() != 112) {
            this.defaultUploadType = in.readInt();
        }
    }

    /**
     * Each factory below builds a BeanPredicate on table LQ_Project for one column, value and
     * operator code, using the same codes that evaluate switches on; this group covers PROJECT_ID.
     */
    public static BeanPredicate projectIdEqual(Long projectId) {
        return new BeanPredicate("LQ_Project", "PROJECT_ID", projectId, 0);
    }

    public static BeanPredicate projectIdGreaterThanOrEqual(Long projectId) {
        return new BeanPredicate("LQ_Project", "PROJECT_ID", projectId, 4);
    }

    public static BeanPredicate projectIdGreaterThan(Long projectId) {
        return new BeanPredicate("LQ_Project", "PROJECT_ID", projectId, 5);
    }

    /**
     * The in and not-in forms take a List, which evaluate reads as a Collection for operators 8
     * and 9.
     */
    public static BeanPredicate projectIdIn(List<Long> projectId) {
        return new BeanPredicate("LQ_Project", "PROJECT_ID", projectId, 8);
    }

    public static BeanPredicate projectIdLessThanOrEqual(Long projectId) {
        return new BeanPredicate("LQ_Project", "PROJECT_ID", projectId, 6);
    }

    public static BeanPredicate projectIdLessThan(Long projectId) {
        return new BeanPredicate("LQ_Project", "PROJECT_ID", projectId, 7);
    }

    public static BeanPredicate projectIdNotEqual(Long projectId) {
        return new BeanPredicate("LQ_Project", "PROJECT_ID", projectId, 1);
    }

    public static BeanPredicate projectIdNotIn(List<Long> projectId) {
        return new BeanPredicate("LQ_Project", "PROJECT_ID", projectId, 9);
    }

    /**
     * Same operator codes applied to ZCL_DATASPACE_ID, the column updateRelations also matches
     * against the dataspace.
     */
    public static BeanPredicate zclDataspaceIdEqual(Long zclDataspaceId) {
        return new BeanPredicate("LQ_Project", "ZCL_DATASPACE_ID", zclDataspaceId, 0);
    }

    public static BeanPredicate zclDataspaceIdGreaterThanOrEqual(Long zclDataspaceId) {
        return new BeanPredicate("LQ_Project", "ZCL_DATASPACE_ID", zclDataspaceId, 4);
    }

    public static BeanPredicate zclDataspaceIdGreaterThan(Long zclDataspaceId) {
        return new BeanPredicate("LQ_Project", "ZCL_DATASPACE_ID", zclDataspaceId, 5);
    }

    public static BeanPredicate zclDataspaceIdIn(List<Long> zclDataspaceId) {
        return new BeanPredicate("LQ_Project", "ZCL_DATASPACE_ID", zclDataspaceId, 8);
    }

    public static BeanPredicate zclDataspaceIdLessThanOrEqual(Long zclDataspaceId) {
        return new BeanPredicate("LQ_Project", "ZCL_DATASPACE_ID", zclDataspaceId, 6);
    }

    public static BeanPredicate zclDataspaceIdLessThan(Long zclDataspaceId) {
        return new BeanPredicate("LQ_Project", "ZCL_DATASPACE_ID", zclDataspaceId, 7);
    }

    public static BeanPredicate zclDataspaceIdNotEqual(Long zclDataspaceId) {
        return new BeanPredicate("LQ_Project", "ZCL_DATASPACE_ID", zclDataspaceId, 1);
    }

    public static BeanPredicate zclDataspaceIdNotIn(List<Long> zclDataspaceId) {
        return new BeanPredicate("LQ_Project", "ZCL_DATASPACE_ID", zclDataspaceId, 9);
    }

    /**
     * LQ_APP_ID is a String column, so besides the comparison codes it also offers the text
     * operators 10 to 13.
     */
    public static BeanPredicate lqAppIdContains(String lqAppId) {
        return new BeanPredicate("LQ_Project", "LQ_APP_ID", lqAppId, 12);
    }

    public static BeanPredicate lqAppIdEndsWith(String lqAppId) {
        return new BeanPredicate("LQ_Project", "LQ_APP_ID", lqAppId, 11);
    }

    public static BeanPredicate lqAppIdNotContains(String lqAppId) {
        return new BeanPredicate("LQ_Project", "LQ_APP_ID", lqAppId, 13);
    }

    public static BeanPredicate lqAppIdStartsWith(String lqAppId) {
        return new BeanPredicate("LQ_Project", "LQ_APP_ID", lqAppId, 10);
    }

    public static BeanPredicate lqAppIdEqual(String lqAppId) {
        return new BeanPredicate("LQ_Project", "LQ_APP_ID", lqAppId, 0);
    }

    public static BeanPredicate lqAppIdIn(List<String> lqAppId) {
        return new BeanPredicate("LQ_Project", "LQ_APP_ID", lqAppId, 8);
    }

    public static BeanPredicate lqAppIdNotEqual(String lqAppId) {
        return new BeanPredicate("LQ_Project", "LQ_APP_ID", lqAppId, 1);
    }

    public static BeanPredicate lqAppIdNotIn(List<String> lqAppId) {
        return new BeanPredicate("LQ_Project", "LQ_APP_ID", lqAppId, 9);
    }

    /**
     * NAME predicates, with the same text operators as LQ_APP_ID.
     */
    public static BeanPredicate nameContains(String name) {
        return new BeanPredicate("LQ_Project", "NAME", name, 12);
    }

    public static BeanPredicate nameEndsWith(String name) {
        return new BeanPredicate("LQ_Project", "NAME", name, 11);
    }

    public static BeanPredicate nameNotContains(String name) {
        return new BeanPredicate("LQ_Project", "NAME", name, 13);
    }

    public static BeanPredicate nameStartsWith(String name) {
        return new BeanPredicate("LQ_Project", "NAME", name, 10);
    }

    public static BeanPredicate nameEqual(String name) {
        return new BeanPredicate("LQ_Project", "NAME", name, 0);
    }

    public static BeanPredicate nameIn(List<String> name) {
        return new BeanPredicate("LQ_Project", "NAME", name, 8);
    }

    public static BeanPredicate nameNotEqual(String name) {
        return new BeanPredicate("LQ_Project", "NAME", name, 1);
    }

    public static BeanPredicate nameNotIn(List<String> name) {
        return new BeanPredicate("LQ_Project", "NAME", name, 9);
    }

    /**
     * DEFAULT_UPLOAD_TYPE is an Integer column, so only the comparison, in and not-in codes are
     * offered.
     */
    public static BeanPredicate defaultUploadTypeEqual(Integer defaultUploadType) {
        return new BeanPredicate("LQ_Project", "DEFAULT_UPLOAD_TYPE", defaultUploadType, 0);
    }

    public static BeanPredicate defaultUploadTypeGreaterThanOrEqual(Integer defaultUploadType) {
        return new BeanPredicate("LQ_Project", "DEFAULT_UPLOAD_TYPE", defaultUploadType, 4);
    }

    public static BeanPredicate defaultUploadTypeGreaterThan(Integer defaultUploadType) {
        return new BeanPredicate("LQ_Project", "DEFAULT_UPLOAD_TYPE", defaultUploadType, 5);
    }

    public static BeanPredicate defaultUploadTypeIn(List<Integer> defaultUploadType) {
        return new BeanPredicate("LQ_Project", "DEFAULT_UPLOAD_TYPE", defaultUploadType, 8);
    }

    public static BeanPredicate defaultUploadTypeLessThanOrEqual(Integer defaultUploadType) {
        return new BeanPredicate("LQ_Project", "DEFAULT_UPLOAD_TYPE", defaultUploadType, 6);
    }

    public static BeanPredicate defaultUploadTypeLessThan(Integer defaultUploadType) {
        return new BeanPredicate("LQ_Project", "DEFAULT_UPLOAD_TYPE", defaultUploadType, 7);
    }

    public static BeanPredicate defaultUploadTypeNotEqual(Integer defaultUploadType) {
        return new BeanPredicate("LQ_Project", "DEFAULT_UPLOAD_TYPE", defaultUploadType, 1);
    }

    public static BeanPredicate defaultUploadTypeNotIn(List<Integer> defaultUploadType) {
        return new BeanPredicate("LQ_Project", "DEFAULT_UPLOAD_TYPE", defaultUploadType, 9);
    }

    /**
     * Joins with ZCL_Dataspace as the base table and LQ_Project as the referencing table, matched
     * on ZCL_DATASPACE_ID on both sides; the join type is passed through unchanged.
     */
    public static Join getZclDataspaceIdJoin(int joinType) {
        String[] baseColumns = {"ZCL_DATASPACE_ID"};
        String[] refColumns = {"ZCL_DATASPACE_ID"};
        return new Join("ZCL_Dataspace", "LQ_Project", baseColumns, refColumns, joinType);
    }

    /**
     * Same column pairing with the sides swapped: LQ_Project becomes the base and ZCL_Dataspace
     * the referenced table.
     */
    public static Join getReversedZclDataspaceIdJoin(int joinType) {
        String[] refColumns = {"ZCL_DATASPACE_ID"};
        String[] baseColumns = {"ZCL_DATASPACE_ID"};
        return new Join("LQ_Project", "ZCL_Dataspace", baseColumns, refColumns, joinType);
    }

    /**
     * Like the two-table form, but each side gets an alias when one is given; a null or empty
     * alias leaves that table unaliased, so ("d", null) aliases only ZCL_Dataspace.
     */
    public static Join getZclDataspaceIdJoin(int joinType, String baseTableAlias, String refTableAlias) {
        String[] baseColumns = {"ZCL_DATASPACE_ID"};
        String[] refColumns = {"ZCL_DATASPACE_ID"};
        Table baseTable;
        Table refTable;
        if (baseTableAlias == null || baseTableAlias.isEmpty()) {
            baseTable = new Table("ZCL_Dataspace");
        }
        else {
            baseTable = new Table("ZCL_Dataspace", baseTableAlias);
        }
        if (refTableAlias == null || refTableAlias.isEmpty()) {
            refTable = new Table("LQ_Project");
        }
        else {
            refTable = new Table("LQ_Project", refTableAlias);
        }
        return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
    }

    /**
     * Reversed form with aliases: baseTableAlias applies to LQ_Project and refTableAlias to
     * ZCL_Dataspace, with the same null-or-empty rule.
     */
    public static Join getReversedZclDataspaceIdJoin(int joinType, String baseTableAlias, String refTableAlias) {
        String[] refColumns = {"ZCL_DATASPACE_ID"};
        String[] baseColumns = {"ZCL_DATASPACE_ID"};
        Table refTable;
        Table baseTable;
        if (refTableAlias == null || refTableAlias.isEmpty()) {
            refTable = new Table("ZCL_Dataspace");
        }
        else {
            refTable = new Table("ZCL_Dataspace", refTableAlias);
        }
        if (baseTableAlias == null || baseTableAlias.isEmpty()) {
            baseTable = new Table("LQ_Project");
        }
        else {
            baseTable = new Table("LQ_Project", baseTableAlias);
        }
        return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
    }
}
