/*
 * Maps one row of the Zia_OCR_Date_Field table to an in-memory entity held by an EntityDataSet.
 * The row is keyed by ZIA_OCR_FIELD_ID and carries a DATE_FORMAT integer. Rows come in through the
 * two update methods, and updateRelations then links the entity to its Zia_OCR_Field parent in the
 * same data set. evaluate, together with the static BeanPredicate factories, filters entities in
 * memory using one shared set of operator codes. Identity rests on the id alone, while
 * writeExternal and readExternal stream both columns in a fixed order, each preceded by a null
 * marker.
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

public class Zia_OCR_Date_Field
implements Entity,
Externalizable {
    static final long serialVersionUID = 207970923L;
    /**
     * Cached hash, where -1 means not yet computed; see hashCode for how it is filled.
     */
    private int hashCode = -1;
    private EntityDataSet parentDataSet;
    /**
     * Single-column key list that isPrimaryKey checks and getPKColumnDetails hands out.
     */
    private static String[] pkColumns = new String[]{"ZIA_OCR_FIELD_ID"};
    private Long ziaOcrFieldId;
    private Integer dateFormat;
    /**
     * Parent Zia_OCR_Field set by updateRelations; it is not copied, compared, printed or
     * serialized by this class.
     */
    private Zia_OCR_Field ziaOcrFieldIdBean;

    public Zia_OCR_Date_Field() {
        this.hashCode = -1;
    }

    public Zia_OCR_Date_Field(EntityDataSet parentDataSet) {
        this.parentDataSet = parentDataSet;
        this.hashCode = -1;
    }

    /**
     * Copies only the two column values into the new entity, leaving the parent bean unset until
     * updateRelations runs against the new data set.
     */
    public Zia_OCR_Date_Field(EntityDataSet parentDataSet, Zia_OCR_Date_Field entity) {
        Zia_OCR_Date_Field ziaOcrDateField = entity;
        this.parentDataSet = parentDataSet;
        this.hashCode = -1;
        this.ziaOcrFieldId = ziaOcrDateField.getZiaOcrFieldId();
        this.dateFormat = ziaOcrDateField.getDateFormat();
    }

    @Override
    public Entity getCopy(EntityDataSet parentDataSet) {
        return new Zia_OCR_Date_Field(parentDataSet, this);
    }

    @Override
    public String getTableNameInDataBase() {
        return "Zia_OCR_Date_Field";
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
        // Needs ziaOcrFieldId to be set, because the key takes a primitive long and unboxing a
        // null Long throws NullPointerException.
        return new ZiaOCRDateFieldEntityKey(this.ziaOcrFieldId);
    }

    @Override
    public Row getRowWithPK() {
        Row pKRow = new Row(this.getTableNameInDataBase());
        pKRow.set("ZIA_OCR_FIELD_ID", (Object)this.ziaOcrFieldId);
        return pKRow;
    }

    @Override
    public Criteria getPrimaryKeyCriteria() {
        Criteria pkCriteria = null;
        Column tempColumn = new Column(this.getTableNameInDataBase(), "ZIA_OCR_FIELD_ID");
        // Builds a criterion on the key column with comparator code 0, the same code the equality
        // predicates below pass to BeanPredicate.
        pkCriteria = new Criteria(tempColumn, (Object)this.ziaOcrFieldId, 0);
        return pkCriteria;
    }

    /**
     * Returns the shared static array itself, so any change a caller makes to it also changes what
     * isPrimaryKey accepts.
     */
    public static String[] getPKColumnDetails() {
        return pkColumns;
    }

    /**
     * True only when every given name is a key column, for example ("ZIA_OCR_FIELD_ID") gives true
     * and ("ZIA_OCR_FIELD_ID", "DATE_FORMAT") gives false; an empty argument list gives true.
     */
    public static boolean isPrimaryKey(String ... columnNames) {
        for (int i = 0; i < columnNames.length; ++i) {
            if (ArrayUtils.contains((Object[])pkColumns, (Object)columnNames[i])) continue;
            return false;
        }
        return true;
    }

    @Override
    public Object get(String colName) {
        if ("ZIA_OCR_FIELD_ID".equals(colName)) {
            return this.getZiaOcrFieldId();
        }
        if ("DATE_FORMAT".equals(colName)) {
            return this.getDateFormat();
        }
        return null;
    }

    public void setZiaOcrFieldId(Long ziaOcrFieldId) {
        this.ziaOcrFieldId = ziaOcrFieldId;
    }

    public Long getZiaOcrFieldId() {
        return this.ziaOcrFieldId;
    }

    public void setDateFormat(Integer dateFormat) {
        this.dateFormat = dateFormat;
    }

    public Integer getDateFormat() {
        return this.dateFormat;
    }

    public void setZiaOcrFieldIdBean(Zia_OCR_Field ziaOcrFieldIdBean) {
        this.ziaOcrFieldIdBean = ziaOcrFieldIdBean;
    }

    public Zia_OCR_Field getZiaOcrFieldIdBean() {
        return this.ziaOcrFieldIdBean;
    }

    public static Predicate getPKPredicate(Long ziaOcrFieldId) {
        // Wraps the single equality predicate in an all-of predicate, so matching depends on the
        // id alone.
        return PredicateUtils.allPredicate(new Predicate[]{Zia_OCR_Date_Field.ziaOcrFieldIdEqual(ziaOcrFieldId)});
    }

    @Override
    public void update(Row row) throws DataAccessException, IllegalArgumentException {
        // A null row is ignored, leaving both fields unchanged.
        if (row == null) {
            return;
        }
        // Rejects rows from other tables before any field is touched, so a mismatch leaves the
        // entity as it was.
        if (!row.getOriginalTableName().equals(this.getTableNameInDataBase())) {
            throw new IllegalArgumentException("Tablenames do not match");
        }
        // The casts throw ClassCastException if the row holds a type other than Long or Integer
        // for these columns; a missing value simply sets null.
        this.setZiaOcrFieldId((Long)row.get("ZIA_OCR_FIELD_ID"));
        this.setDateFormat((Integer)row.get("DATE_FORMAT"));
    }

    @Override
    public void update(EntityRow entityRow) throws SQLException {
        if (entityRow == null) {
            return;
        }
        if (!entityRow.getTableName().equals(this.getTableNameInDataBase())) {
            throw new IllegalArgumentException("Table names do not match");
        }
        // Index 0 is the id and index 1 is the date format. When only some values are present, the
        // absent ones keep their current values instead of being cleared.
        if (entityRow.allColumnValuesPresent()) {
            this.setZiaOcrFieldId((Long)entityRow.get(0));
            this.setDateFormat((Integer)entityRow.get(1));
        } else {
            if (entityRow.isColumnValuePresent(0)) {
                this.setZiaOcrFieldId((Long)entityRow.get(0));
            }
            if (entityRow.isColumnValuePresent(1)) {
                this.setDateFormat((Integer)entityRow.get(1));
            }
        }
    }

    @Override
    public void updateRelations() {
        // Resolves the parent only when an id is set, and uses parentDataSet, so that must not be
        // null at this point.
        Zia_OCR_Field ziaOcrDateFieldFk1Entity = null;
        if (this.ziaOcrFieldId != null) {
            // Uses a direct key lookup when ZIA_OCR_FIELD_ID is the parent's primary key, and
            // otherwise scans the data set with an equality predicate on that column.
            if (Zia_OCR_Field.isPrimaryKey(new String[]{"ZIA_OCR_FIELD_ID"})) {
                Zia_OCR_Field.ZiaOCRFieldEntityKey key = new Zia_OCR_Field.ZiaOCRFieldEntityKey(this.ziaOcrFieldId);
                ziaOcrDateFieldFk1Entity = (Zia_OCR_Field)this.parentDataSet.getEntity("Zia_OCR_Field", key);
            } else {
                BeanPredicate ziaOcrDateFieldFk1Predicate = Zia_OCR_Field.ziaOcrFieldIdEqual(this.ziaOcrFieldId);
                ziaOcrDateFieldFk1Entity = (Zia_OCR_Field)this.parentDataSet.getEntity(ziaOcrDateFieldFk1Predicate);
            }
        }
        // When no parent is found, the existing bean and relation index are left as they are
        // rather than cleared.
        if (ziaOcrDateFieldFk1Entity != null) {
            this.setZiaOcrFieldIdBean(ziaOcrDateFieldFk1Entity);
            this.parentDataSet.updateRelationIndex(ziaOcrDateFieldFk1Entity, this, "ZIA_OCR_FIELD_ID");
        }
    }

    @Override
    public boolean evaluate(String columnName, Object value, int operatorConstant) {
        if ("ZIA_OCR_FIELD_ID".equals(columnName)) {
            switch (operatorConstant) {
                case 0: {
                    return BeanPredicateUtil.equal(this.getZiaOcrFieldId(), value);
                }
                case 1: {
                    return BeanPredicateUtil.notEqual(this.getZiaOcrFieldId(), value);
                }
                case 4: {
                    // Ordered comparisons cast value to the column's type, so a value of another
                    // type throws ClassCastException; codes 8 and 9 need a Collection.
                    return BeanPredicateUtil.greaterThanOrEqual(this.getZiaOcrFieldId(), (Long)value);
                }
                case 5: {
                    return BeanPredicateUtil.greaterThan(this.getZiaOcrFieldId(), (Long)value);
                }
                case 6: {
                    return BeanPredicateUtil.lessThanOrEqual(this.getZiaOcrFieldId(), (Long)value);
                }
                case 7: {
                    return BeanPredicateUtil.lessThan(this.getZiaOcrFieldId(), (Long)value);
                }
                case 8: {
                    return BeanPredicateUtil.in(this.getZiaOcrFieldId(), (Collection)value);
                }
                case 9: {
                    return BeanPredicateUtil.notIn(this.getZiaOcrFieldId(), (Collection)value);
                }
            }
        } else if ("DATE_FORMAT".equals(columnName)) {
            switch (operatorConstant) {
                case 0: {
                    return BeanPredicateUtil.equal(this.getDateFormat(), value);
                }
                case 1: {
                    return BeanPredicateUtil.notEqual(this.getDateFormat(), value);
                }
                case 4: {
                    return BeanPredicateUtil.greaterThanOrEqual(this.getDateFormat(), (Integer)value);
                }
                case 5: {
                    return BeanPredicateUtil.greaterThan(this.getDateFormat(), (Integer)value);
                }
                case 6: {
                    return BeanPredicateUtil.lessThanOrEqual(this.getDateFormat(), (Integer)value);
                }
                case 7: {
                    return BeanPredicateUtil.lessThan(this.getDateFormat(), (Integer)value);
                }
                case 8: {
                    return BeanPredicateUtil.in(this.getDateFormat(), (Collection)value);
                }
                case 9: {
                    return BeanPredicateUtil.notIn(this.getDateFormat(), (Collection)value);
                }
            }
        }
        // An unknown column, or an operator code not listed above such as 2 or 3, yields false
        // rather than an exception.
        return false;
    }

    @Override
    public boolean equals(Object object) {
        Zia_OCR_Date_Field ziaOcrDateField = null;
        if (object == null) {
            return false;
        }
        if (this == object) {
            return true;
        }
        if (!(object instanceof Zia_OCR_Date_Field)) {
            return false;
        }
        ziaOcrDateField = (Zia_OCR_Date_Field)object;
        boolean isZiaOcrFieldIdNull = ziaOcrDateField.getZiaOcrFieldId() == null;
        boolean isThisZiaOcrFieldIdNull = this.ziaOcrFieldId == null;
        // Two null ids count as equal, a single null id counts as unequal, and otherwise the Long
        // values are compared; DATE_FORMAT plays no part.
        if (!(isZiaOcrFieldIdNull || isThisZiaOcrFieldIdNull ? isZiaOcrFieldIdNull == isThisZiaOcrFieldIdNull : ziaOcrDateField.getZiaOcrFieldId().equals((Object)this.ziaOcrFieldId))) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Computed once from a non-null id and then kept, with the result being -1 plus the Long
        // hash. For example, id 5 hashes to 5 and gives 4. A null id returns -1 and is retried on
        // the next call, and id 0 also stays at -1.
        if (this.hashCode == -1 && this.ziaOcrFieldId != null) {
            this.hashCode += this.ziaOcrFieldId.hashCode();
        }
        return this.hashCode;
    }

    @Override
    public String toString() {
        // Produces, for example, Zia_OCR_Date_Field={ZIA_OCR_FIELD_ID=7,DATE_FORMAT=null}.
        String equal = "=";
        String comma = ",";
        StringBuilder sb = new StringBuilder();
        sb.append(this.getTableNameInDataBase());
        sb.append(equal);
        sb.append("{");
        sb.append("ZIA_OCR_FIELD_ID");
        sb.append(equal);
        sb.append(this.getZiaOcrFieldId());
        sb.append(comma);
        sb.append("DATE_FORMAT");
        sb.append(equal);
        sb.append(this.getDateFormat());
        sb.append("}");
        return sb.toString();
    }

    @Override
    public void writeExternal(ObjectOutput out) throws IOException {
        // Each column is written as a marker byte, 112 for null or 115 followed by the value,
        // always with the id first so that readExternal can read in the same order.
        if (this.ziaOcrFieldId == null) {
            out.writeByte(112);
        } else {
            out.writeByte(115);
            out.writeLong(this.ziaOcrFieldId);
        }
        if (this.dateFormat == null) {
            out.writeByte(112);
        } else {
            out.writeByte(115);
            out.writeInt(this.dateFormat);
        }
    }

    @Override
    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
        // Any marker other than 112 means a value follows. A 112 marker leaves the field
        // untouched, which is null on an object built by the no-arg constructor.
        if (in.readByte() != 112) {
            this.ziaOcrFieldId = in.readLong();
        }
        if (in.readByte() != 112) {
            this.dateFormat = in.readInt();
        }
    }

    /**
     * These factories pair each column with an operator code that evaluate handles: 0 equal, 1 not
     * equal, 4 at least, 5 greater, 6 at most, 7 less, 8 in, 9 not in.
     */
    public static BeanPredicate ziaOcrFieldIdEqual(Long ziaOcrFieldId) {
        return new BeanPredicate("Zia_OCR_Date_Field", "ZIA_OCR_FIELD_ID", (Object)ziaOcrFieldId, 0);
    }

    public static BeanPredicate ziaOcrFieldIdGreaterThanOrEqual(Long ziaOcrFieldId) {
        return new BeanPredicate("Zia_OCR_Date_Field", "ZIA_OCR_FIELD_ID", (Object)ziaOcrFieldId, 4);
    }

    public static BeanPredicate ziaOcrFieldIdGreaterThan(Long ziaOcrFieldId) {
        return new BeanPredicate("Zia_OCR_Date_Field", "ZIA_OCR_FIELD_ID", (Object)ziaOcrFieldId, 5);
    }

    /**
     * The list is passed as the predicate value, matching the Collection that evaluate expects for
     * code 8.
     */
    public static BeanPredicate ziaOcrFieldIdIn(List<Long> ziaOcrFieldId) {
        return new BeanPredicate("Zia_OCR_Date_Field", "ZIA_OCR_FIELD_ID", ziaOcrFieldId, 8);
    }

    public static BeanPredicate ziaOcrFieldIdLessThanOrEqual(Long ziaOcrFieldId) {
        return new BeanPredicate("Zia_OCR_Date_Field", "ZIA_OCR_FIELD_ID", (Object)ziaOcrFieldId, 6);
    }

    public static BeanPredicate ziaOcrFieldIdLessThan(Long ziaOcrFieldId) {
        return new BeanPredicate("Zia_OCR_Date_Field", "ZIA_OCR_FIELD_ID", (Object)ziaOcrFieldId, 7);
    }

    public static BeanPredicate ziaOcrFieldIdNotEqual(Long ziaOcrFieldId) {
        return new BeanPredicate("Zia_OCR_Date_Field", "ZIA_OCR_FIELD_ID", (Object)ziaOcrFieldId, 1);
    }

    public static BeanPredicate ziaOcrFieldIdNotIn(List<Long> ziaOcrFieldId) {
        return new BeanPredicate("Zia_OCR_Date_Field", "ZIA_OCR_FIELD_ID", ziaOcrFieldId, 9);
    }

    public static BeanPredicate dateFormatEqual(Integer dateFormat) {
        return new BeanPredicate("Zia_OCR_Date_Field", "DATE_FORMAT", (Object)dateFormat, 0);
    }

    public static BeanPredicate dateFormatGreaterThanOrEqual(Integer dateFormat) {
        return new BeanPredicate("Zia_OCR_Date_Field", "DATE_FORMAT", (Object)dateFormat, 4);
    }

    public static BeanPredicate dateFormatGreaterThan(Integer dateFormat) {
        return new BeanPredicate("Zia_OCR_Date_Field", "DATE_FORMAT", (Object)dateFormat, 5);
    }

    public static BeanPredicate dateFormatIn(List<Integer> dateFormat) {
        return new BeanPredicate("Zia_OCR_Date_Field", "DATE_FORMAT", dateFormat, 8);
    }

    public static BeanPredicate dateFormatLessThanOrEqual(Integer dateFormat) {
        return new BeanPredicate("Zia_OCR_Date_Field", "DATE_FORMAT", (Object)dateFormat, 6);
    }

    public static BeanPredicate dateFormatLessThan(Integer dateFormat) {
        return new BeanPredicate("Zia_OCR_Date_Field", "DATE_FORMAT", (Object)dateFormat, 7);
    }

    public static BeanPredicate dateFormatNotEqual(Integer dateFormat) {
        return new BeanPredicate("Zia_OCR_Date_Field", "DATE_FORMAT", (Object)dateFormat, 1);
    }

    public static BeanPredicate dateFormatNotIn(List<Integer> dateFormat) {
        return new BeanPredicate("Zia_OCR_Date_Field", "DATE_FORMAT", dateFormat, 9);
    }

    /**
     * Joins Zia_OCR_Field as the base table to Zia_OCR_Date_Field on the shared ZIA_OCR_FIELD_ID
     * column; the reversed form swaps which table is the base.
     */
    public static Join getZiaOcrFieldIdJoin(int joinType) {
        String[] baseColumns = new String[]{"ZIA_OCR_FIELD_ID"};
        String[] refColumns = new String[]{"ZIA_OCR_FIELD_ID"};
        Join join = new Join("Zia_OCR_Field", "Zia_OCR_Date_Field", baseColumns, refColumns, joinType);
        return join;
    }

    public static Join getReversedZiaOcrFieldIdJoin(int joinType) {
        String[] refColumns = new String[]{"ZIA_OCR_FIELD_ID"};
        String[] baseColumns = new String[]{"ZIA_OCR_FIELD_ID"};
        Join join = new Join("Zia_OCR_Date_Field", "Zia_OCR_Field", baseColumns, refColumns, joinType);
        return join;
    }

    public static Join getZiaOcrFieldIdJoin(int joinType, String baseTableAlias, String refTableAlias) {
        String[] baseColumns = new String[]{"ZIA_OCR_FIELD_ID"};
        String[] refColumns = new String[]{"ZIA_OCR_FIELD_ID"};
        // A null or empty alias falls back to the plain table name, so callers may pass null for
        // either side.
        Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty() ? new Table("Zia_OCR_Field", baseTableAlias) : new Table("Zia_OCR_Field");
        Table refTable = refTableAlias != null && !refTableAlias.isEmpty() ? new Table("Zia_OCR_Date_Field", refTableAlias) : new Table("Zia_OCR_Date_Field");
        Join join = new Join(baseTable, refTable, baseColumns, refColumns, joinType);
        return join;
    }

    public static Join getReversedZiaOcrFieldIdJoin(int joinType, String baseTableAlias, String refTableAlias) {
        String[] refColumns = new String[]{"ZIA_OCR_FIELD_ID"};
        String[] baseColumns = new String[]{"ZIA_OCR_FIELD_ID"};
        // Here the date-field table is the base and Zia_OCR_Field is the referenced side, each
        // aliased only when a non-empty alias is given.
        Table refTable = refTableAlias != null && !refTableAlias.isEmpty() ? new Table("Zia_OCR_Field", refTableAlias) : new Table("Zia_OCR_Field");
        Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty() ? new Table("Zia_OCR_Date_Field", baseTableAlias) : new Table("Zia_OCR_Date_Field");
        Join join = new Join(baseTable, refTable, baseColumns, refColumns, joinType);
        return join;
    }

    /**
     * Immutable lookup key used by the data set. It holds the id as a primitive long, so it can
     * never carry a null.
     */
    public static class ZiaOCRDateFieldEntityKey
    implements Entity.EntityKey {
        private final int hashCode;
        private final long ziaOcrFieldId;

        public ZiaOCRDateFieldEntityKey(long ziaOcrFieldId) {
            this.ziaOcrFieldId = ziaOcrFieldId;
            // The hash is fixed at construction from the long value, so equal ids always give
            // equal hashes.
            this.hashCode = Long.hashCode(ziaOcrFieldId);
        }

        @Override
        public boolean equals(Object object) {
            ZiaOCRDateFieldEntityKey passedEntityKey = null;
            if (this == object) {
                return true;
            }
            // The exact class must match, so a key of any other class, including a subclass, is
            // never equal to this one.
            if (object == null || this.getClass() != object.getClass()) {
                return false;
            }
            passedEntityKey = (ZiaOCRDateFieldEntityKey)object;
            // Keys are equal exactly when their long ids are equal.
            if (this.ziaOcrFieldId != passedEntityKey.ziaOcrFieldId) {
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
            // Prints the id in brackets, for example [42].
            return "[" + this.ziaOcrFieldId + "]";
        }
    }
}
