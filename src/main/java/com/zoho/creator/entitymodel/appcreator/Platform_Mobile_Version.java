/*
 * Holds one row of the Platform_Mobile_Version table as five nullable column values, with
 * VERSION_ID as the key. Values come in from persistence rows through the two update methods and
 * go out by column name through get. evaluate compares them for filtering using numeric operator
 * codes, and the static BeanPredicate builders at the end use the same codes. Identity rests on
 * VERSION_ID alone: equals, hashCode, the nested key class, the primary-key Row and the Criteria
 * all derive from it. Serialization writes and reads the five values in a fixed order, with a
 * marker byte before each; the parent data set is not carried.
 */
package com.zoho.creator.entitymodel.appcreator;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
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
 * Implements Entity so a data set can copy, key, update and filter instances. Externalizable needs
 * the public no-argument constructor below, which deserialization calls before readExternal.
 */
public class Platform_Mobile_Version implements Entity, Externalizable {
    static final long serialVersionUID = 500117875L;
    private EntityDataSet parentDataSet;
    /**
     * Cache for hashCode(), where -1 means not yet computed. Every constructor sets it to -1, and
     * writeExternal does not write it, so a deserialized copy recomputes it.
     */
    private int hashCode = -1;
    /**
     * A single-element array of primary-key column names, consulted by isPrimaryKey and returned
     * by getPKColumnDetails.
     */
    private static String[] pkColumns = new String[]{"VERSION_ID"};

    private Long versionId;
    private String versionName;
    private Integer mobilePlatform;
    private String versionDescription;
    private Long versionCreationDateTime;

    /**
     * Used for deserialization, after which readExternal fills the column fields. parentDataSet
     * stays null until setParentDataSet is called.
     */
    public Platform_Mobile_Version() {
        this.hashCode = -1;
    }

    public Platform_Mobile_Version(EntityDataSet parentAppCreators) {
        this.parentDataSet = parentAppCreators;
        this.hashCode = -1;
    }

    /**
     * Copies the five column values from another instance into one owned by a different data set.
     * The cached hash is not copied, so it is recomputed from versionId on first use.
     * passedAppCreator must be non-null or the first getter call throws NullPointerException.
     */
    public Platform_Mobile_Version(EntityDataSet parentAppCreators, Platform_Mobile_Version passedAppCreator) {
        this.parentDataSet = parentAppCreators;
        this.hashCode = -1;
        this.versionId = passedAppCreator.getVersionId();
        this.versionName = passedAppCreator.getVersionName();
        this.mobilePlatform = passedAppCreator.getMobilePlatform();
        this.versionDescription = passedAppCreator.getVersionDescription();
        this.versionCreationDateTime = passedAppCreator.getVersionCreationDateTime();
    }

    /**
     * Hashable primary-key value holding versionId as a primitive long, so it can never hold null.
     * Equality and hash come only from that number. Example: the key for versionId 42 has hash
     * Long.hashCode(42) = 42 and prints as [42].
     */
    public static class PlatformMobileVersionEntityKey implements Entity.EntityKey {

        private final long versionId;
        /**
         * Computed once in the constructor, because versionId is final and the hash cannot change
         * afterwards.
         */
        private final int hashCode;

        public PlatformMobileVersionEntityKey(long passedVersionId) {
            this.versionId = passedVersionId;
            this.hashCode = Long.hashCode(passedVersionId);
        }

        @Override
        public boolean equals(Object passedEntityKey) {
            if (this == passedEntityKey) {
                return true;
            }
            // Requires an exact class match, so an instance of a subclass with the same id is not
            // equal to this key.
            if (passedEntityKey == null || getClass() != passedEntityKey.getClass()) {
                return false;
            }
            PlatformMobileVersionEntityKey entityKeyToBeChecked = (PlatformMobileVersionEntityKey) passedEntityKey;
            if (versionId != entityKeyToBeChecked.versionId) {
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            return hashCode;
        }

        @Override
        public String toString() {
            return "[" + versionId + "]";
        }
    }

    /**
     * Produces an entity bound to another data set by going through the copy constructor, so only
     * column values carry over.
     */
    @Override
    public Entity getCopy(EntityDataSet appCreatorDataSet) {
        return new Platform_Mobile_Version(appCreatorDataSet, this);
    }

    @Override
    public String getTableNameInDataBase() {
        return "Platform_Mobile_Version";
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
     * versionId is unboxed into the key's long parameter, so calling this while versionId is null
     * throws NullPointerException.
     */
    @Override
    public EntityKey getPrimaryKey() {
        PlatformMobileVersionEntityKey entityKey = new PlatformMobileVersionEntityKey(versionId);
        return entityKey;
    }

    /**
     * The Row carries only the key column, enough to identify the record without its other values.
     */
    @Override
    public Row getRowWithPK() {
        Row row = new Row("Platform_Mobile_Version");
        row.set("VERSION_ID", versionId);
        return row;
    }

    @Override
    public Criteria getPrimaryKeyCriteria() {
        Criteria pkCriteria = null;
        Column VERSION_IDColumn = new Column("Platform_Mobile_Version", "VERSION_ID");
        // 0 is the equality comparator
        pkCriteria = new Criteria(VERSION_IDColumn, versionId, 0);
        return pkCriteria;
    }

    /**
     * Returns the pkColumns array itself rather than a copy, so writing into it changes what
     * isPrimaryKey accepts.
     */
    public static String[] getPKColumnDetails() {
        return pkColumns;
    }

    /**
     * True only when every given name appears in pkColumns, compared with equals, so case matters.
     * Example: ("VERSION_ID") gives true, ("VERSION_ID", "VERSION_NAME") gives false, and a call
     * with no arguments gives true because the loop never runs.
     */
    public static boolean isPrimaryKey(String... columns) {
        for (int i = 0; i < columns.length; i++) {
            if (!ArrayUtils.contains(pkColumns, columns[i])) {
                return false;
            }
        }
        return true;
    }

    /**
     * Maps a column name to its getter. An unknown name and a null column value both yield null,
     * so the result alone cannot tell them apart.
     */
    @Override
    public Object get(String columnName) {
        Object value = null;
        if ("VERSION_ID".equals(columnName)) {
            value = this.getVersionId();
        } else if ("VERSION_NAME".equals(columnName)) {
            value = this.getVersionName();
        } else if ("MOBILE_PLATFORM".equals(columnName)) {
            value = this.getMobilePlatform();
        } else if ("VERSION_DESCRIPTION".equals(columnName)) {
            value = this.getVersionDescription();
        } else if ("VERSION_CREATION_DATE_TIME".equals(columnName)) {
            value = this.getVersionCreationDateTime();
        }
        return value;
    }

    /**
     * Left empty, so calling it has no effect on this entity.
     */
    @Override
    public void updateRelations() {
    }

    public void setVersionId(Long passedVersionId) {
        this.versionId = passedVersionId;
    }

    public Long getVersionId() {
        return this.versionId;
    }

    public void setVersionName(String passedVersionName) {
        this.versionName = passedVersionName;
    }

    public String getVersionName() {
        return this.versionName;
    }

    public void setMobilePlatform(Integer passedMobilePlatform) {
        this.mobilePlatform = passedMobilePlatform;
    }

    public Integer getMobilePlatform() {
        return this.mobilePlatform;
    }

    public void setVersionDescription(String passedVersionDescription) {
        this.versionDescription = passedVersionDescription;
    }

    public String getVersionDescription() {
        return this.versionDescription;
    }

    public void setVersionCreationDateTime(Long passedVersionCreationDateTime) {
        this.versionCreationDateTime = passedVersionCreationDateTime;
    }

    public Long getVersionCreationDateTime() {
        return this.versionCreationDateTime;
    }

    /**
     * Wraps the single VERSION_ID equality predicate in an all-of predicate, which matches exactly
     * when that one test does.
     */
    public static Predicate getPKPredicate(Long passedVersionId){
        return PredicateUtils.allPredicate(new Predicate[]{versionIdEqual(passedVersionId)});
    }

    @Override
    public void update(Row row) throws DataAccessException, IllegalArgumentException {
        // A null row leaves the entity unchanged instead of failing.
        if (row == null) {
            return;
        }
        // Refuses rows from another table before any field is touched, so a mismatch leaves all
        // values as they were.
        if (!row.getOriginalTableName().equals(this.getTableNameInDataBase())) {
            throw new IllegalArgumentException("Tablenames do not match");
        }
        // All five columns are overwritten from the row. Each cast throws ClassCastException if
        // the stored value has a different type, and columns set before the failing one keep their
        // new values.
        setVersionId((Long) row.get("VERSION_ID"));
        setVersionName((String) row.get("VERSION_NAME"));
        setMobilePlatform((Integer) row.get("MOBILE_PLATFORM"));
        setVersionDescription((String) row.get("VERSION_DESCRIPTION"));
        setVersionCreationDateTime((Long) row.get("VERSION_CREATION_DATE_TIME"));
    }

    @Override
    public void update(EntityRow row) throws SQLException {
        // Null rows are ignored here too. Indexes 0 to 4 follow the column order VERSION_ID,
        // VERSION_NAME, MOBILE_PLATFORM, VERSION_DESCRIPTION, VERSION_CREATION_DATE_TIME, the same
        // order toString prints.
        if (row == null) {
            return;
        }
        if (!row.getTableName().equals(this.getTableNameInDataBase())) {
            throw new IllegalArgumentException("Table names do not match");
        }
        // When every column is loaded, all five are copied without checking each index.
        if (row.allColumnValuesPresent()) {
            setVersionId((Long) row.get(0));
            setVersionName((String) row.get(1));
            setMobilePlatform((Integer) row.get(2));
            setVersionDescription((String) row.get(3));
            setVersionCreationDateTime((Long) row.get(4));
        } else {
            // For a partial row, only the columns the row carries are copied and the rest keep
            // their current values. Example: a row with only index 1 present changes versionName
            // and leaves versionId and the other three untouched.
            if (row.isColumnValuePresent(0)) {
                setVersionId((Long) row.get(0));
            }
            if (row.isColumnValuePresent(1)) {
                setVersionName((String) row.get(1));
            }
            if (row.isColumnValuePresent(2)) {
                setMobilePlatform((Integer) row.get(2));
            }
            if (row.isColumnValuePresent(3)) {
                setVersionDescription((String) row.get(3));
            }
            if (row.isColumnValuePresent(4)) {
                setVersionCreationDateTime((Long) row.get(4));
            }
        }
    }

    // Operator codes: 0 equal, 1 not equal, 4 >=, 5 >, 6 <=, 7 <, 8 in, 9 not in,
    // 10 starts with, 11 ends with, 12 contains, 13 not contains
    @Override
    public boolean evaluate(String field, Object valueToBeCompared, int category) {
        // Dispatches first on the column, then on the operator code. Codes 0 and 1 pass the raw
        // object. Ordering codes cast it to the column's type and throw ClassCastException on a
        // mismatch. Codes 8 and 9 cast it to a Collection.
        if ("VERSION_ID".equals(field)) {
            switch (category) {
                case 0:
                    return BeanPredicateUtil.equal(getVersionId(), valueToBeCompared);
                case 1:
                    return BeanPredicateUtil.notEqual(getVersionId(), valueToBeCompared);
                case 4:
                    return BeanPredicateUtil.greaterThanOrEqual(getVersionId(), (Long) valueToBeCompared);
                case 5:
                    return BeanPredicateUtil.greaterThan(getVersionId(), (Long) valueToBeCompared);
                case 6:
                    return BeanPredicateUtil.lessThanOrEqual(getVersionId(), (Long) valueToBeCompared);
                case 7:
                    return BeanPredicateUtil.lessThan(getVersionId(), (Long) valueToBeCompared);
                case 8:
                    return BeanPredicateUtil.in(getVersionId(), (Collection) valueToBeCompared);
                case 9:
                    return BeanPredicateUtil.notIn(getVersionId(), (Collection) valueToBeCompared);
                // Numeric columns do not handle codes 10 to 13 or any unlisted code; those break
                // out of the switch and end at the final return false.
                default:
                    break;
            }
        } else if ("VERSION_NAME".equals(field)) {
            switch (category) {
                case 0:
                    return BeanPredicateUtil.equal(getVersionName(), valueToBeCompared);
                case 1:
                    return BeanPredicateUtil.notEqual(getVersionName(), valueToBeCompared);
                case 4:
                    return BeanPredicateUtil.greaterThanOrEqual(getVersionName(), (String) valueToBeCompared);
                case 5:
                    return BeanPredicateUtil.greaterThan(getVersionName(), (String) valueToBeCompared);
                case 6:
                    return BeanPredicateUtil.lessThanOrEqual(getVersionName(), (String) valueToBeCompared);
                case 7:
                    return BeanPredicateUtil.lessThan(getVersionName(), (String) valueToBeCompared);
                case 8:
                    return BeanPredicateUtil.in(getVersionName(), (Collection) valueToBeCompared);
                case 9:
                    return BeanPredicateUtil.notIn(getVersionName(), (Collection) valueToBeCompared);
                // Only the two text columns accept the pattern codes 10 to 13, each taking a
                // String operand.
                case 10:
                    return BeanPredicateUtil.startsWith(getVersionName(), (String) valueToBeCompared);
                case 11:
                    return BeanPredicateUtil.endsWith(getVersionName(), (String) valueToBeCompared);
                case 12:
                    return BeanPredicateUtil.contains(getVersionName(), (String) valueToBeCompared);
                case 13:
                    return BeanPredicateUtil.notContains(getVersionName(), (String) valueToBeCompared);
                default:
                    break;
            }
        } else if ("MOBILE_PLATFORM".equals(field)) {
            switch (category) {
                case 0:
                    return BeanPredicateUtil.equal(getMobilePlatform(), valueToBeCompared);
                case 1:
                    return BeanPredicateUtil.notEqual(getMobilePlatform(), valueToBeCompared);
                case 4:
                    return BeanPredicateUtil.greaterThanOrEqual(getMobilePlatform(), (Integer) valueToBeCompared);
                case 5:
                    return BeanPredicateUtil.greaterThan(getMobilePlatform(), (Integer) valueToBeCompared);
                case 6:
                    return BeanPredicateUtil.lessThanOrEqual(getMobilePlatform(), (Integer) valueToBeCompared);
                case 7:
                    return BeanPredicateUtil.lessThan(getMobilePlatform(), (Integer) valueToBeCompared);
                case 8:
                    return BeanPredicateUtil.in(getMobilePlatform(), (Collection) valueToBeCompared);
                case 9:
                    return BeanPredicateUtil.notIn(getMobilePlatform(), (Collection) valueToBeCompared);
                default:
                    break;
            }
        } else if ("VERSION_DESCRIPTION".equals(field)) {
            switch (category) {
                case 0:
                    return BeanPredicateUtil.equal(getVersionDescription(), valueToBeCompared);
                case 1:
                    return BeanPredicateUtil.notEqual(getVersionDescription(), valueToBeCompared);
                case 4:
                    return BeanPredicateUtil.greaterThanOrEqual(getVersionDescription(), (String) valueToBeCompared);
                case 5:
                    return BeanPredicateUtil.greaterThan(getVersionDescription(), (String) valueToBeCompared);
                case 6:
                    return BeanPredicateUtil.lessThanOrEqual(getVersionDescription(), (String) valueToBeCompared);
                case 7:
                    return BeanPredicateUtil.lessThan(getVersionDescription(), (String) valueToBeCompared);
                case 8:
                    return BeanPredicateUtil.in(getVersionDescription(), (Collection) valueToBeCompared);
                case 9:
                    return BeanPredicateUtil.notIn(getVersionDescription(), (Collection) valueToBeCompared);
                case 10:
                    return BeanPredicateUtil.startsWith(getVersionDescription(), (String) valueToBeCompared);
                case 11:
                    return BeanPredicateUtil.endsWith(getVersionDescription(), (String) valueToBeCompared);
                case 12:
                    return BeanPredicateUtil.contains(getVersionDescription(), (String) valueToBeCompared);
                case 13:
                    return BeanPredicateUtil.notContains(getVersionDescription(), (String) valueToBeCompared);
                default:
                    break;
            }
        } else if ("VERSION_CREATION_DATE_TIME".equals(field)) {
            switch (category) {
                case 0:
                    return BeanPredicateUtil.equal(getVersionCreationDateTime(), valueToBeCompared);
                case 1:
                    return BeanPredicateUtil.notEqual(getVersionCreationDateTime(), valueToBeCompared);
                case 4:
                    return BeanPredicateUtil.greaterThanOrEqual(getVersionCreationDateTime(), (Long) valueToBeCompared);
                case 5:
                    return BeanPredicateUtil.greaterThan(getVersionCreationDateTime(), (Long) valueToBeCompared);
                case 6:
                    return BeanPredicateUtil.lessThanOrEqual(getVersionCreationDateTime(), (Long) valueToBeCompared);
                case 7:
                    return BeanPredicateUtil.lessThan(getVersionCreationDateTime(), (Long) valueToBeCompared);
                case 8:
                    return BeanPredicateUtil.in(getVersionCreationDateTime(), (Collection) valueToBeCompared);
                case 9:
                    return BeanPredicateUtil.notIn(getVersionCreationDateTime(), (Collection) valueToBeCompared);
                default:
                    break;
            }
        }
        // Reached for an unknown field or for a code the field does not support. For example,
        // evaluate("VERSION_ID", 5L, 12) returns false instead of throwing.
        return false;
    }

    @Override
    public boolean equals(Object object) {
        // Identity rests only on versionId. Two instances with the same id but different names are
        // equal, and two instances whose ids are both null are also equal. The instanceof test
        // lets a subclass instance compare equal, which is consistent with hashCode also using
        // only versionId.
        if (object == null) {
            return false;
        }
        if (this == object) {
            return true;
        }
        if (!(object instanceof Platform_Mobile_Version)) {
            return false;
        }
        Platform_Mobile_Version platform_Mobile_Version = (Platform_Mobile_Version) object;
        boolean isPassedVersionIdNull = (platform_Mobile_Version.getVersionId() == null);
        boolean isThisVersionIdNull = (versionId == null);
        // If either id is null, the two are equal only when both are null.
        if (isPassedVersionIdNull || isThisVersionIdNull) {
            if (isPassedVersionIdNull != isThisVersionIdNull) {
                return false;
            }
        } else {
            if (!(platform_Mobile_Version.getVersionId().equals(versionId))) {
                return false;
            }
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Computed lazily as -1 plus the id's hash. Example: versionId 42 gives -1 + 42 = 41. A
        // null id, or an id whose hash is 0, leaves -1, so the check runs again on the next call.
        // Once a value other than -1 is stored it is kept, so a later setVersionId does not change
        // the result.
        if (hashCode == -1) {
            if (versionId != null) {
                hashCode += versionId.hashCode();
            }
        }
        return hashCode;
    }

    @Override
    public String toString() {
        // Builds text such as Platform_Mobile_Version={VERSION_ID=42,VERSION_NAME=null,...} in
        // column order. Null values print as the word null.
        String equal = "=";
        String comma = ",";
        StringBuilder sb = new StringBuilder();
        sb.append(this.getTableNameInDataBase());
        sb.append(equal);
        sb.append("{");
        sb.append("VERSION_ID");
        sb.append(equal);
        sb.append(this.getVersionId());
        sb.append(comma);
        sb.append("VERSION_NAME");
        sb.append(equal);
        sb.append(this.getVersionName());
        sb.append(comma);
        sb.append("MOBILE_PLATFORM");
        sb.append(equal);
        sb.append(this.getMobilePlatform());
        sb.append(comma);
        sb.append("VERSION_DESCRIPTION");
        sb.append(equal);
        sb.append(this.getVersionDescription());
        sb.append(comma);
        sb.append("VERSION_CREATION_DATE_TIME");
        sb.append(equal);
        sb.append(this.getVersionCreationDateTime());
        sb.append("}");
        return sb.toString();
    }

    // Each field is preceded by a marker byte: 'p' for null, 's' for a present value
    @Override
    public void writeExternal(ObjectOutput out) throws IOException {
        // Fields are written in a fixed order that readExternal must follow exactly, so adding or
        // reordering a column means changing both methods. Strings go through writeUTF, which
        // throws UTFDataFormatException when the encoded text exceeds 65535 bytes. parentDataSet
        // and the hash cache are not written.
        if (versionId == null) {
            out.writeByte('p');
        } else {
            out.writeByte('s');
            out.writeLong(versionId.longValue());
        }

        if (versionName == null) {
            out.writeByte('p');
        } else {
            out.writeByte('s');
            out.writeUTF(versionName);
        }

        if (mobilePlatform == null) {
            out.writeByte('p');
        } else {
            out.writeByte('s');
            out.writeInt(mobilePlatform.intValue());
        }

        if (versionDescription == null) {
            out.writeByte('p');
        } else {
            out.writeByte('s');
            out.writeUTF(versionDescription);
        }

        if (versionCreationDateTime == null) {
            out.writeByte('p');
        } else {
            out.writeByte('s');
            out.writeLong(versionCreationDateTime.longValue());
        }

    }

    @Override
    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
        // Reads fields in the same order writeExternal writes them, treating any marker other than
        // 'p' as a present value. Absent fields are left as they were, which is null on an
        // instance made by the no-argument constructor.
        if (in.readByte() != 'p') {
            versionId = Long.valueOf(in.readLong());
        }

        if (in.readByte() != 'p') {
            versionName = in.readUTF();
        }

        if (in.readByte() != 'p') {
            mobilePlatform = Integer.valueOf(in.readInt());
        }

        if (in.readByte() != 'p') {
            versionDescription = in.readUTF();
        }

        if (in.readByte() != 'p') {
            versionCreationDateTime = Long.valueOf(in.readLong());
        }
    }


    /**
     * Static filter builders, each returning a BeanPredicate that names this table, one column,
     * the operand and an operator code from the list above evaluate. The In and NotIn variants
     * take a List. Example: versionIdIn with ids 1 and 2 uses code 8.
     */
    public static BeanPredicate versionIdEqual(Long versionId) {
        return new BeanPredicate("Platform_Mobile_Version", "VERSION_ID", versionId, 0);
    }

    public static BeanPredicate versionIdGreaterThanOrEqual(Long versionId) {
        return new BeanPredicate("Platform_Mobile_Version", "VERSION_ID", versionId, 4);
    }

    public static BeanPredicate versionIdGreaterThan(Long versionId) {
        return new BeanPredicate("Platform_Mobile_Version", "VERSION_ID", versionId, 5);
    }

    public static BeanPredicate versionIdIn(List<Long> versionId) {
        return new BeanPredicate("Platform_Mobile_Version", "VERSION_ID", versionId, 8);
    }

    public static BeanPredicate versionIdLessThanOrEqual(Long versionId) {
        return new BeanPredicate("Platform_Mobile_Version", "VERSION_ID", versionId, 6);
    }

    public static BeanPredicate versionIdLessThan(Long versionId) {
        return new BeanPredicate("Platform_Mobile_Version", "VERSION_ID", versionId, 7);
    }

    public static BeanPredicate versionIdNotEqual(Long versionId) {
        return new BeanPredicate("Platform_Mobile_Version", "VERSION_ID", versionId, 1);
    }

    public static BeanPredicate versionIdNotIn(List<Long> versionId) {
        return new BeanPredicate("Platform_Mobile_Version", "VERSION_ID", versionId, 9);
    }


    /**
     * The VERSION_NAME builders also cover the pattern codes 10 to 13, which evaluate handles only
     * for text columns.
     */
    public static BeanPredicate versionNameContains(String versionName) {
        return new BeanPredicate("Platform_Mobile_Version", "VERSION_NAME", versionName, 12);
    }


    public static BeanPredicate versionNameEndsWith(String versionName) {
        return new BeanPredicate("Platform_Mobile_Version", "VERSION_NAME", versionName, 11);
    }

    public static BeanPredicate versionNameNotContains(String versionName) {
        return new BeanPredicate("Platform_Mobile_Version", "VERSION_NAME", versionName, 13);
    }

    public static BeanPredicate versionNameStartsWith(String versionName) {
        return new BeanPredicate("Platform_Mobile_Version", "VERSION_NAME", versionName, 10);
    }

    public static BeanPredicate versionNameEqual(String versionName) {
        return new BeanPredicate("Platform_Mobile_Version", "VERSION_NAME", versionName, 0);
    }

    public static BeanPredicate versionNameIn(List<String> versionName) {
        return new BeanPredicate("Platform_Mobile_Version", "VERSION_NAME", versionName, 8);
    }

    public static BeanPredicate versionNameNotEqual(String versionName) {
        return new BeanPredicate("Platform_Mobile_Version", "VERSION_NAME", versionName, 1);
    }

    public static BeanPredicate versionNameNotIn(List<String> versionName) {
        return new BeanPredicate("Platform_Mobile_Version", "VERSION_NAME", versionName, 9);
    }


    /**
     * The MOBILE_PLATFORM builders take Integer operands, matching the Integer casts evaluate
     * applies for this column.
     */
    public static BeanPredicate mobilePlatformEqual(Integer mobilePlatform) {
        return new BeanPredicate("Platform_Mobile_Version", "MOBILE_PLATFORM", mobilePlatform, 0);
    }

    public static BeanPredicate mobilePlatformGreaterThanOrEqual(Integer mobilePlatform) {
        return new BeanPredicate("Platform_Mobile_Version", "MOBILE_PLATFORM", mobilePlatform, 4);
    }

    public static BeanPredicate mobilePlatformGreaterThan(Integer mobilePlatform) {
        return new BeanPredicate("Platform_Mobile_Version", "MOBILE_PLATFORM", mobilePlatform, 5);
    }

    public static BeanPredicate mobilePlatformIn(List<Integer> mobilePlatform) {
        return new BeanPredicate("Platform_Mobile_Version", "MOBILE_PLATFORM", mobilePlatform, 8);
    }

    public static BeanPredicate mobilePlatformLessThanOrEqual(Integer mobilePlatform) {
        return new BeanPredicate("Platform_Mobile_Version", "MOBILE_PLATFORM", mobilePlatform, 6);
    }

    public static BeanPredicate mobilePlatformLessThan(Integer mobilePlatform) {
        return new BeanPredicate("Platform_Mobile_Version", "MOBILE_PLATFORM", mobilePlatform, 7);
    }

    public static BeanPredicate mobilePlatformNotEqual(Integer mobilePlatform) {
        return new BeanPredicate("Platform_Mobile_Version", "MOBILE_PLATFORM", mobilePlatform, 1);
    }

    public static BeanPredicate mobilePlatformNotIn(List<Integer> mobilePlatform) {
        return new BeanPredicate("Platform_Mobile_Version", "MOBILE_PLATFORM", mobilePlatform, 9);
    }


    /**
     * The VERSION_DESCRIPTION builders use the same codes as the VERSION_NAME set, including the
     * pattern codes.
     */
    public static BeanPredicate versionDescriptionContains(String versionDescription) {
        return new BeanPredicate("Platform_Mobile_Version", "VERSION_DESCRIPTION", versionDescription, 12);
    }


    public static BeanPredicate versionDescriptionEndsWith(String versionDescription) {
        return new BeanPredicate("Platform_Mobile_Version", "VERSION_DESCRIPTION", versionDescription, 11);
    }

    public static BeanPredicate versionDescriptionNotContains(String versionDescription) {
        return new BeanPredicate("Platform_Mobile_Version", "VERSION_DESCRIPTION", versionDescription, 13);
    }

    public static BeanPredicate versionDescriptionStartsWith(String versionDescription) {
        return new BeanPredicate("Platform_Mobile_Version", "VERSION_DESCRIPTION", versionDescription, 10);
    }

    public static BeanPredicate versionDescriptionEqual(String versionDescription) {
        return new BeanPredicate("Platform_Mobile_Version", "VERSION_DESCRIPTION", versionDescription, 0);
    }

    public static BeanPredicate versionDescriptionIn(List<String> versionDescription) {
        return new BeanPredicate("Platform_Mobile_Version", "VERSION_DESCRIPTION", versionDescription, 8);
    }

    public static BeanPredicate versionDescriptionNotEqual(String versionDescription) {
        return new BeanPredicate("Platform_Mobile_Version", "VERSION_DESCRIPTION", versionDescription, 1);
    }

    public static BeanPredicate versionDescriptionNotIn(List<String> versionDescription) {
        return new BeanPredicate("Platform_Mobile_Version", "VERSION_DESCRIPTION", versionDescription, 9);
    }


    /**
     * The VERSION_CREATION_DATE_TIME builders take Long operands, matching the Long casts evaluate
     * applies for this column.
     */
    public static BeanPredicate versionCreationDateTimeEqual(Long versionCreationDateTime) {
        return new BeanPredicate("Platform_Mobile_Version", "VERSION_CREATION_DATE_TIME", versionCreationDateTime, 0);
    }

    public static BeanPredicate versionCreationDateTimeGreaterThanOrEqual(Long versionCreationDateTime) {
        return new BeanPredicate("Platform_Mobile_Version", "VERSION_CREATION_DATE_TIME", versionCreationDateTime, 4);
    }

    public static BeanPredicate versionCreationDateTimeGreaterThan(Long versionCreationDateTime) {
        return new BeanPredicate("Platform_Mobile_Version", "VERSION_CREATION_DATE_TIME", versionCreationDateTime, 5);
    }

    public static BeanPredicate versionCreationDateTimeIn(List<Long> versionCreationDateTime) {
        return new BeanPredicate("Platform_Mobile_Version", "VERSION_CREATION_DATE_TIME", versionCreationDateTime, 8);
    }

    public static BeanPredicate versionCreationDateTimeLessThanOrEqual(Long versionCreationDateTime) {
        return new BeanPredicate("Platform_Mobile_Version", "VERSION_CREATION_DATE_TIME", versionCreationDateTime, 6);
    }

    public static BeanPredicate versionCreationDateTimeLessThan(Long versionCreationDateTime) {
        return new BeanPredicate("Platform_Mobile_Version", "VERSION_CREATION_DATE_TIME", versionCreationDateTime, 7);
    }

    public static BeanPredicate versionCreationDateTimeNotEqual(Long versionCreationDateTime) {
        return new BeanPredicate("Platform_Mobile_Version", "VERSION_CREATION_DATE_TIME", versionCreationDateTime, 1);
    }

    public static BeanPredicate versionCreationDateTimeNotIn(List<Long> versionCreationDateTime) {
        return new BeanPredicate("Platform_Mobile_Version", "VERSION_CREATION_DATE_TIME", versionCreationDateTime, 9);
    }

}
