/*
 * Maps one row of the ColumnDetails table to a Java object with twelve column fields, keyed by
 * COLUMN_ID. Rows come in through the two update methods: by column name from a Row, or by
 * position 0 to 11 from an EntityRow. The same field order is used by toString and by the
 * serialized form that writeExternal writes and readExternal reads back. Once the bean sits in an
 * EntityDataSet, updateRelations finds the TableDetails entity matching TABLE_ID and links it both
 * on the bean and in the data set's relation index. Static factories build BeanPredicate filters
 * and Join descriptors, and evaluate tests the bean's own values against the operation codes those
 * filters carry.
 */
package com.zoho.creator.entitymodel.metapersistence;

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
 * This is Bean class for table ColumnDetails
 */
public class ColumnDetails implements Entity, Externalizable
{
    /**
     * Java serialization checks this value when a stream is read back against this class. With
     * Externalizable, the field contents themselves are handled only by writeExternal and
     * readExternal.
     */
    static final long serialVersionUID = 1909917961L;

    /**
     * Cached result of hashCode(); -1 means not computed yet. It is not written by writeExternal,
     * so a deserialized bean starts again at -1 and recomputes the hash from the restored
     * columnId.
     */
    private int hashCode = -1;
    /**
     * Data set that owns this bean. updateRelations uses it to look up the referenced TableDetails
     * and to record the relation, so it must be set before that call whenever tableId is non-null.
     */
    private EntityDataSet parentDataSet;

    /**
     * Externalizable needs a public no-argument constructor. Deserialization creates the bean
     * through it and then calls readExternal, so any field the stream marks as absent stays null.
     * parentDataSet stays null until setParentDataSet is called.
     */
    public ColumnDetails()
    {
        hashCode = -1;
    }

    /**
     * Creates an empty bean attached to a data set. The column fields stay null until an update
     * call or the setters fill them.
     */
    public ColumnDetails(EntityDataSet passedParentDataSet)
    {
        parentDataSet = passedParentDataSet;
        hashCode = -1;
    }

    /**
     * Copies the twelve column values from createFromObj into a new bean owned by
     * passedParentDataSet. The linked tableIdBean is not copied, so the copy has no TableDetails
     * link until updateRelations runs against its new data set. The cached hash restarts at -1.
     */
    public ColumnDetails(EntityDataSet passedParentDataSet, ColumnDetails createFromObj)
    {
        parentDataSet = passedParentDataSet;
        hashCode = -1;
        columnId = createFromObj.getColumnId();
        tableId = createFromObj.getTableId();
        columnName = createFromObj.getColumnName();
        dataType = createFromObj.getDataType();
        isnullable = createFromObj.getIsnullable();
        isunique = createFromObj.getIsunique();
        generatorName = createFromObj.getGeneratorName();
        nameColumn = createFromObj.getNameColumn();
        columnDesc = createFromObj.getColumnDesc();
        defaultValue = createFromObj.getDefaultValue();
        maxSize = createFromObj.getMaxSize();
        displayName = createFromObj.getDisplayName();
    }

    /**
     * Value key for the data set's entity lookups, built from COLUMN_ID alone. Two keys are equal
     * only when both are exactly this class and hold the same id. The hash is fixed at
     * construction and never changes afterwards.
     */
    public static class ColumnDetailsEntityKey implements EntityKey
    {
        private final int hashCode;
        private final long columnId;

        /**
         * Takes a primitive long, so a caller holding a Long must pass a non-null value; unboxing
         * null throws NullPointerException. Example: id 42 gives Long.hashCode(42) = 42.
         */
        public ColumnDetailsEntityKey(long columnId)
        {
            this.columnId = columnId;
            this.hashCode = Long.hashCode(columnId);
        }

        @Override
        public boolean equals(Object passedObj)
        {
            if (this == passedObj)
            {
                return true;
            }
            // Uses getClass rather than instanceof, so a subclass key with the same id is not
            // equal to this one.
            if (passedObj == null || getClass() != passedObj.getClass())
            {
                return false;
            }

            ColumnDetailsEntityKey passedEntityKey = (ColumnDetailsEntityKey) passedObj;
            if (columnId != passedEntityKey.columnId)
            {
                return false;
            }

            return true;
        }

        @Override
        public int hashCode()
        {
            return hashCode;
        }

        @Override
        public String toString()
        {
            // Example: id 42 prints as [42].
            return "[" + columnId + "]";
        }
    }

    /**
     * Returns a fresh bean built by the copy constructor, so the copy carries the column values
     * but not the TableDetails link.
     */
    @Override
    public Entity getCopy(EntityDataSet passedParentDataSet)
    {
        return new ColumnDetails(passedParentDataSet, this);
    }

    /**
     * The literal table name that both update methods compare against the incoming row's table
     * name, and that toString prints first.
     */
    @Override
    public String getTableNameInDataBase()
    {
        return "ColumnDetails";
    }

    @Override
    public EntityDataSet getParentDataSet()
    {
        return parentDataSet;
    }

    @Override
    public void setParentDataSet(EntityDataSet passedParentDataSet)
    {
        this.parentDataSet = passedParentDataSet;
    }

    /**
     * Builds a new key from columnId on each call. A null columnId is unboxed to long and throws
     * NullPointerException, so the id must be set first.
     */
    @Override
    public EntityKey getPrimaryKey()
    {
        return new ColumnDetailsEntityKey(columnId);
    }

    /**
     * Returns a Row of table ColumnDetails that carries only COLUMN_ID, which is enough to
     * identify this bean's database row.
     */
    @Override
    public Row getRowWithPK()
    {
        Row row = new Row("ColumnDetails");
        row.set("COLUMN_ID", this.columnId);
        return row;
    }

    /**
     * Builds a Criteria that compares COLUMN_ID with this bean's columnId using operator code 0.
     * The BeanPredicate factories below pair the same code with equality.
     */
    @Override
    public Criteria getPrimaryKeyCriteria()
    {
        Criteria pkCriteria = null;
        Column COLUMN_IDColumn = new Column("ColumnDetails", "COLUMN_ID");
        pkCriteria = new Criteria(COLUMN_IDColumn, this.columnId, 0);
        return pkCriteria;
    }

    /**
     * Names of the primary-key columns. COLUMN_ID is the only one, matching getRowWithPK,
     * getPrimaryKeyCriteria and ColumnDetailsEntityKey.
     */
    private static String[] pkColumns = {"COLUMN_ID"};

    private Long columnId;
    private Long tableId;
    private String columnName;
    private String dataType;
    private Boolean isnullable;
    private Boolean isunique;
    private String generatorName;
    private String nameColumn;
    private String columnDesc;
    private String defaultValue;
    private Integer maxSize;
    private String displayName;

    /**
     * TableDetails bean referenced by tableId, filled by updateRelations when the data set holds a
     * matching entity. It is not part of equals, hashCode, toString or the serialized form.
     */
    private TableDetails tableIdBean;

    /**
     * Returns the static array itself, not a copy.
     */
    public static String[] getPKColumnDetails()
    {
        return pkColumns;
    }

    /**
     * Returns true only when every given name is in pkColumns. Examples: ("COLUMN_ID") gives true;
     * ("COLUMN_ID", "TABLE_ID") gives false at the second name; a call with no arguments gives
     * true because the loop never runs. updateRelations calls the TableDetails counterpart of this
     * method to choose how to find the referenced table.
     */
    public static boolean isPrimaryKey(String... Columns)
    {
        for (int i = 0; i < Columns.length; i++)
        {
            if (!ArrayUtils.contains(pkColumns, Columns[i]))
            {
                return false;
            }
        }
        return true;
    }

    /**
     * Looks a value up by its uppercase database column name. An unknown name returns null, the
     * same as a known column whose value is null, so a null result does not tell the two cases
     * apart.
     */
    @Override
    public Object get(String column)
    {
        if ("COLUMN_ID".equals(column))
        {
            return getColumnId();
        }
        if ("TABLE_ID".equals(column))
        {
            return getTableId();
        }
        if ("COLUMN_NAME".equals(column))
        {
            return getColumnName();
        }
        if ("DATA_TYPE".equals(column))
        {
            return getDataType();
        }
        if ("ISNULLABLE".equals(column))
        {
            return getIsnullable();
        }
        if ("ISUNIQUE".equals(column))
        {
            return getIsunique();
        }
        if ("GENERATOR_NAME".equals(column))
        {
            return getGeneratorName();
        }
        if ("NAME_COLUMN".equals(column))
        {
            return getNameColumn();
        }
        if ("COLUMN_DESC".equals(column))
        {
            return getColumnDesc();
        }
        if ("DEFAULT_VALUE".equals(column))
        {
            return getDefaultValue();
        }
        if ("MAX_SIZE".equals(column))
        {
            return getMaxSize();
        }
        if ("DISPLAY_NAME".equals(column))
        {
            return getDisplayName();
        }
        return null;
    }

    public void setColumnId(Long columnId)
    {
        this.columnId = columnId;
    }

    public Long getColumnId()
    {
        return columnId;
    }

    /**
     * Changes only the id. tableIdBean keeps its previous link, and the data set's relation index
     * is untouched, until updateRelations runs again.
     */
    public void setTableId(Long tableId)
    {
        this.tableId = tableId;
    }

    public Long getTableId()
    {
        return tableId;
    }

    public void setColumnName(String columnName)
    {
        this.columnName = columnName;
    }

    public String getColumnName()
    {
        return columnName;
    }

    public void setDataType(String dataType)
    {
        this.dataType = dataType;
    }

    public String getDataType()
    {
        return dataType;
    }

    public void setIsnullable(Boolean isnullable)
    {
        this.isnullable = isnullable;
    }

    public Boolean getIsnullable()
    {
        return isnullable;
    }

    public void setIsunique(Boolean isunique)
    {
        this.isunique = isunique;
    }

    public Boolean getIsunique()
    {
        return isunique;
    }

    public void setGeneratorName(String generatorName)
    {
        this.generatorName = generatorName;
    }

    public String getGeneratorName()
    {
        return generatorName;
    }

    public void setNameColumn(String nameColumn)
    {
        this.nameColumn = nameColumn;
    }

    public String getNameColumn()
    {
        return nameColumn;
    }

    public void setColumnDesc(String columnDesc)
    {
        this.columnDesc = columnDesc;
    }

    public String getColumnDesc()
    {
        return columnDesc;
    }

    public void setDefaultValue(String defaultValue)
    {
        this.defaultValue = defaultValue;
    }

    public String getDefaultValue()
    {
        return defaultValue;
    }

    public void setMaxSize(Integer maxSize)
    {
        this.maxSize = maxSize;
    }

    public Integer getMaxSize()
    {
        return maxSize;
    }

    public void setDisplayName(String displayName)
    {
        this.displayName = displayName;
    }

    public String getDisplayName()
    {
        return displayName;
    }

    /**
     * Normally set by updateRelations. Setting it here changes neither tableId nor the data set's
     * relation index.
     */
    public void setTableIdBean(TableDetails tableIdBean)
    {
        this.tableIdBean = tableIdBean;
    }

    public TableDetails getTableIdBean()
    {
        return tableIdBean;
    }

    /**
     * Wraps the single COLUMN_ID equality predicate in an all-of predicate; with one member, the
     * result agrees with that member alone. BeanPredicate must be a commons-collections Predicate,
     * since it is stored in a Predicate array.
     */
    public static Predicate getPKPredicate(Long columnId)
    {
        return PredicateUtils.allPredicate(new Predicate[] { ColumnDetails.columnIdEqual(columnId) });
    }

    /**
     * Loads every column by name from a persistence Row. A null row leaves the bean unchanged. A
     * row from another table throws IllegalArgumentException before any field changes. Each value
     * is cast to its field's type, so a row holding a Long under MAX_SIZE throws
     * ClassCastException after the ten columns before it have already been set.
     */
    @Override
    public void update(Row row) throws DataAccessException, IllegalArgumentException
    {
        if (row == null)
        {
            return;
        }
        // The comparison is an exact, case-sensitive String.equals against "ColumnDetails". A null
        // original table name throws NullPointerException here.
        if (!row.getOriginalTableName().equals(getTableNameInDataBase()))
        {
            throw new IllegalArgumentException("Tablenames do not match");
        }
        setColumnId((Long) row.get("COLUMN_ID"));
        setTableId((Long) row.get("TABLE_ID"));
        setColumnName((String) row.get("COLUMN_NAME"));
        setDataType((String) row.get("DATA_TYPE"));
        setIsnullable((Boolean) row.get("ISNULLABLE"));
        setIsunique((Boolean) row.get("ISUNIQUE"));
        setGeneratorName((String) row.get("GENERATOR_NAME"));
        setNameColumn((String) row.get("NAME_COLUMN"));
        setColumnDesc((String) row.get("COLUMN_DESC"));
        setDefaultValue((String) row.get("DEFAULT_VALUE"));
        setMaxSize((Integer) row.get("MAX_SIZE"));
        setDisplayName((String) row.get("DISPLAY_NAME"));

    }

    /**
     * Loads columns by position from an EntityRow; positions 0 to 11 follow the field order from
     * COLUMN_ID through DISPLAY_NAME. When the row reports all values present, every field is
     * overwritten. Otherwise only the positions the row reports as present are written, and the
     * other fields keep their current values.
     */
    @Override
    public void update(EntityRow row) throws SQLException
    {
        if (row == null)
        {
            return;
        }
        // EntityRow gives its name through getTableName. The check is an exact, case-sensitive
        // match against "ColumnDetails" and throws before any field is touched.
        if (!row.getTableName().equals(getTableNameInDataBase()))
        {
            throw new IllegalArgumentException("Table names do not match");
        }
        if (row.allColumnValuesPresent())
        {
            setColumnId((Long) row.get(0));
            setTableId((Long) row.get(1));
            setColumnName((String) row.get(2));
            setDataType((String) row.get(3));
            setIsnullable((Boolean) row.get(4));
            setIsunique((Boolean) row.get(5));
            setGeneratorName((String) row.get(6));
            setNameColumn((String) row.get(7));
            setColumnDesc((String) row.get(8));
            setDefaultValue((String) row.get(9));
            setMaxSize((Integer) row.get(10));
            setDisplayName((String) row.get(11));

        }
        else
        {
            // Example: a row with only positions 0 and 2 present updates columnId and columnName
            // and leaves tableId, dataType and the rest as they were.
            if (row.isColumnValuePresent(0))
            {
                setColumnId((Long) row.get(0));
            }
            if (row.isColumnValuePresent(1))
            {
                setTableId((Long) row.get(1));
            }
            if (row.isColumnValuePresent(2))
            {
                setColumnName((String) row.get(2));
            }
            if (row.isColumnValuePresent(3))
            {
                setDataType((String) row.get(3));
            }
            if (row.isColumnValuePresent(4))
            {
                setIsnullable((Boolean) row.get(4));
            }
            if (row.isColumnValuePresent(5))
            {
                setIsunique((Boolean) row.get(5));
            }
            if (row.isColumnValuePresent(6))
            {
                setGeneratorName((String) row.get(6));
            }
            if (row.isColumnValuePresent(7))
            {
                setNameColumn((String) row.get(7));
            }
            if (row.isColumnValuePresent(8))
            {
                setColumnDesc((String) row.get(8));
            }
            if (row.isColumnValuePresent(9))
            {
                setDefaultValue((String) row.get(9));
            }
            if (row.isColumnValuePresent(10))
            {
                setMaxSize((Integer) row.get(10));
            }
            if (row.isColumnValuePresent(11))
            {
                setDisplayName((String) row.get(11));
            }

        }
    }

    /**
     * Resolves TABLE_ID to a TableDetails entity in parentDataSet. When tableId is null, nothing
     * is looked up and nothing changes. When no entity is found, tableIdBean keeps whatever it
     * held before and the relation index is not touched.
     */
    @Override
    public void updateRelations()
    {

        TableDetails columndetailsFk1Entity = null;
        if (tableId != null)
        {
            // Chooses the lookup. When TABLE_ID is TableDetails' primary key, a keyed lookup by
            // TableDetailsEntityKey is used. Otherwise the data set is searched with an equality
            // predicate on TABLE_ID.
            if (TableDetails.isPrimaryKey("TABLE_ID"))
            {
                TableDetails.TableDetailsEntityKey entityKey = new TableDetails.TableDetailsEntityKey(tableId);
                // Dereferences parentDataSet, so a bean created without a data set throws
                // NullPointerException here. The cast assumes the data set files "TableDetails"
                // entities as TableDetails beans.
                columndetailsFk1Entity = (TableDetails) parentDataSet.getEntity("TableDetails", entityKey);
            }
            else
            {
                // The predicate comes from TableDetails, so it filters TableDetails entities on
                // their own TABLE_ID column, not on this class's column.
                BeanPredicate columndetailsFk1Predicate = TableDetails.tableIdEqual(tableId);
                columndetailsFk1Entity = (TableDetails) parentDataSet.getEntity(columndetailsFk1Predicate);
            }
        }
        if (columndetailsFk1Entity != null)
        {
            setTableIdBean(columndetailsFk1Entity);
            // Records the link under the TABLE_ID column name, with the referenced TableDetails
            // first and this bean second.
            parentDataSet.updateRelationIndex(columndetailsFk1Entity, this, "TABLE_ID");
        }

    }

    /**
     * Tests one column of this bean against val using an operation code. The codes match the
     * static factories below: 0 equal, 1 notEqual, 4 to 7 the ordering comparisons, 8 and 9 in and
     * notIn, and, for String columns only, 10 to 13 startsWith, endsWith, contains and
     * notContains. An unknown column falls through to false. So does a code a column has no case
     * for: 2 and 3 for every column, and 4 to 7 and 10 to 13 for the Boolean columns.
     */
    @Override
    public boolean evaluate(String attr, Object val, int OPERATION)
    {
        // For codes 0 and 1, val is passed uncast. For 4 to 7 it is cast to Long, and for 8 and 9
        // to Collection, so a val of the wrong type throws ClassCastException instead of returning
        // false. Example: with columnId 42, evaluate("COLUMN_ID", 40L, 5) calls
        // BeanPredicateUtil.greaterThan(42, 40); passing the Integer 40 instead throws
        // ClassCastException.
        if ("COLUMN_ID".equals(attr))
        {
            switch (OPERATION)
            {
            case 0:
                return BeanPredicateUtil.equal(getColumnId(), val);

            case 1:
                return BeanPredicateUtil.notEqual(getColumnId(), val);

            case 4:
                return BeanPredicateUtil.greaterThanOrEqual(getColumnId(), (Long) val);

            case 5:
                return BeanPredicateUtil.greaterThan(getColumnId(), (Long) val);

            case 6:
                return BeanPredicateUtil.lessThanOrEqual(getColumnId(), (Long) val);

            case 7:
                return BeanPredicateUtil.lessThan(getColumnId(), (Long) val);

            case 8:
                return BeanPredicateUtil.in(getColumnId(), (Collection) val);

            case 9:
                return BeanPredicateUtil.notIn(getColumnId(), (Collection) val);
            }
        }
        else if ("TABLE_ID".equals(attr))
        {
            switch (OPERATION)
            {
            case 0:
                return BeanPredicateUtil.equal(getTableId(), val);

            case 1:
                return BeanPredicateUtil.notEqual(getTableId(), val);

            case 4:
                return BeanPredicateUtil.greaterThanOrEqual(getTableId(), (Long) val);

            case 5:
                return BeanPredicateUtil.greaterThan(getTableId(), (Long) val);

            case 6:
                return BeanPredicateUtil.lessThanOrEqual(getTableId(), (Long) val);

            case 7:
                return BeanPredicateUtil.lessThan(getTableId(), (Long) val);

            case 8:
                return BeanPredicateUtil.in(getTableId(), (Collection) val);

            case 9:
                return BeanPredicateUtil.notIn(getTableId(), (Collection) val);
            }
        }
        else if ("COLUMN_NAME".equals(attr))
        {
            // String columns also accept codes 10 to 13, with val cast to String.
            switch (OPERATION)
            {
            case 0:
                return BeanPredicateUtil.equal(getColumnName(), val);

            case 1:
                return BeanPredicateUtil.notEqual(getColumnName(), val);

            case 4:
                return BeanPredicateUtil.greaterThanOrEqual(getColumnName(), (String) val);

            case 5:
                return BeanPredicateUtil.greaterThan(getColumnName(), (String) val);

            case 6:
                return BeanPredicateUtil.lessThanOrEqual(getColumnName(), (String) val);

            case 7:
                return BeanPredicateUtil.lessThan(getColumnName(), (String) val);

            case 8:
                return BeanPredicateUtil.in(getColumnName(), (Collection) val);

            case 9:
                return BeanPredicateUtil.notIn(getColumnName(), (Collection) val);

            case 10:
                return BeanPredicateUtil.startsWith(getColumnName(), (String) val);

            case 11:
                return BeanPredicateUtil.endsWith(getColumnName(), (String) val);

            case 12:
                return BeanPredicateUtil.contains(getColumnName(), (String) val);

            case 13:
                return BeanPredicateUtil.notContains(getColumnName(), (String) val);
            }
        }
        else if ("DATA_TYPE".equals(attr))
        {
            switch (OPERATION)
            {
            case 0:
                return BeanPredicateUtil.equal(getDataType(), val);

            case 1:
                return BeanPredicateUtil.notEqual(getDataType(), val);

            case 4:
                return BeanPredicateUtil.greaterThanOrEqual(getDataType(), (String) val);

            case 5:
                return BeanPredicateUtil.greaterThan(getDataType(), (String) val);

            case 6:
                return BeanPredicateUtil.lessThanOrEqual(getDataType(), (String) val);

            case 7:
                return BeanPredicateUtil.lessThan(getDataType(), (String) val);

            case 8:
                return BeanPredicateUtil.in(getDataType(), (Collection) val);

            case 9:
                return BeanPredicateUtil.notIn(getDataType(), (Collection) val);

            case 10:
                return BeanPredicateUtil.startsWith(getDataType(), (String) val);

            case 11:
                return BeanPredicateUtil.endsWith(getDataType(), (String) val);

            case 12:
                return BeanPredicateUtil.contains(getDataType(), (String) val);

            case 13:
                return BeanPredicateUtil.notContains(getDataType(), (String) val);
            }
        }
        else if ("ISNULLABLE".equals(attr))
        {
            // Boolean columns have cases only for 0, 1, 8 and 9. For example,
            // evaluate("ISNULLABLE", true, 4) returns false without comparing anything.
            switch (OPERATION)
            {
            case 0:
                return BeanPredicateUtil.equal(getIsnullable(), val);

            case 1:
                return BeanPredicateUtil.notEqual(getIsnullable(), val);

            case 8:
                return BeanPredicateUtil.in(getIsnullable(), (Collection) val);

            case 9:
                return BeanPredicateUtil.notIn(getIsnullable(), (Collection) val);
            }
        }
        else if ("ISUNIQUE".equals(attr))
        {
            switch (OPERATION)
            {
            case 0:
                return BeanPredicateUtil.equal(getIsunique(), val);

            case 1:
                return BeanPredicateUtil.notEqual(getIsunique(), val);

            case 8:
                return BeanPredicateUtil.in(getIsunique(), (Collection) val);

            case 9:
                return BeanPredicateUtil.notIn(getIsunique(), (Collection) val);
            }
        }
        else if ("GENERATOR_NAME".equals(attr))
        {
            switch (OPERATION)
            {
            case 0:
                return BeanPredicateUtil.equal(getGeneratorName(), val);

            case 1:
                return BeanPredicateUtil.notEqual(getGeneratorName(), val);

            case 4:
                return BeanPredicateUtil.greaterThanOrEqual(getGeneratorName(), (String) val);

            case 5:
                return BeanPredicateUtil.greaterThan(getGeneratorName(), (String) val);

            case 6:
                return BeanPredicateUtil.lessThanOrEqual(getGeneratorName(), (String) val);

            case 7:
                return BeanPredicateUtil.lessThan(getGeneratorName(), (String) val);

            case 8:
                return BeanPredicateUtil.in(getGeneratorName(), (Collection) val);

            case 9:
                return BeanPredicateUtil.notIn(getGeneratorName(), (Collection) val);

            case 10:
                return BeanPredicateUtil.startsWith(getGeneratorName(), (String) val);

            case 11:
                return BeanPredicateUtil.endsWith(getGeneratorName(), (String) val);

            case 12:
                return BeanPredicateUtil.contains(getGeneratorName(), (String) val);

            case 13:
                return BeanPredicateUtil.notContains(getGeneratorName(), (String) val);
            }
        }
        else if ("NAME_COLUMN".equals(attr))
        {
            switch (OPERATION)
            {
            case 0:
                return BeanPredicateUtil.equal(getNameColumn(), val);

            case 1:
                return BeanPredicateUtil.notEqual(getNameColumn(), val);

            case 4:
                return BeanPredicateUtil.greaterThanOrEqual(getNameColumn(), (String) val);

            case 5:
                return BeanPredicateUtil.greaterThan(getNameColumn(), (String) val);

            case 6:
                return BeanPredicateUtil.lessThanOrEqual(getNameColumn(), (String) val);

            case 7:
                return BeanPredicateUtil.lessThan(getNameColumn(), (String) val);

            case 8:
                return BeanPredicateUtil.in(getNameColumn(), (Collection) val);

            case 9:
                return BeanPredicateUtil.notIn(getNameColumn(), (Collection) val);

            case 10:
                return BeanPredicateUtil.startsWith(getNameColumn(), (String) val);

            case 11:
                return BeanPredicateUtil.endsWith(getNameColumn(), (String) val);

            case 12:
                return BeanPredicateUtil.contains(getNameColumn(), (String) val);

            case 13:
                return BeanPredicateUtil.notContains(getNameColumn(), (String) val);
            }
        }
        else if ("COLUMN_DESC".equals(attr))
        {
            switch (OPERATION)
            {
            case 0:
                return BeanPredicateUtil.equal(getColumnDesc(), val);

            case 1:
                return BeanPredicateUtil.notEqual(getColumnDesc(), val);

            case 4:
                return BeanPredicateUtil.greaterThanOrEqual(getColumnDesc(), (String) val);

            case 5:
                return BeanPredicateUtil.greaterThan(getColumnDesc(), (String) val);

            case 6:
                return BeanPredicateUtil.lessThanOrEqual(getColumnDesc(), (String) val);

            case 7:
                return BeanPredicateUtil.lessThan(getColumnDesc(), (String) val);

            case 8:
                return BeanPredicateUtil.in(getColumnDesc(), (Collection) val);

            case 9:
                return BeanPredicateUtil.notIn(getColumnDesc(), (Collection) val);

            case 10:
                return BeanPredicateUtil.startsWith(getColumnDesc(), (String) val);

            case 11:
                return BeanPredicateUtil.endsWith(getColumnDesc(), (String) val);

            case 12:
                return BeanPredicateUtil.contains(getColumnDesc(), (String) val);

            case 13:
                return BeanPredicateUtil.notContains(getColumnDesc(), (String) val);
            }
        }
        else if ("DEFAULT_VALUE".equals(attr))
        {
            switch (OPERATION)
            {
            case 0:
                return BeanPredicateUtil.equal(getDefaultValue(), val);

            case 1:
                return BeanPredicateUtil.notEqual(getDefaultValue(), val);

            case 4:
                return BeanPredicateUtil.greaterThanOrEqual(getDefaultValue(), (String) val);

            case 5:
                return BeanPredicateUtil.greaterThan(getDefaultValue(), (String) val);

            case 6:
                return BeanPredicateUtil.lessThanOrEqual(getDefaultValue(), (String) val);

            case 7:
                return BeanPredicateUtil.lessThan(getDefaultValue(), (String) val);

            case 8:
                return BeanPredicateUtil.in(getDefaultValue(), (Collection) val);

            case 9:
                return BeanPredicateUtil.notIn(getDefaultValue(), (Collection) val);

            case 10:
                return BeanPredicateUtil.startsWith(getDefaultValue(), (String) val);

            case 11:
                return BeanPredicateUtil.endsWith(getDefaultValue(), (String) val);

            case 12:
                return BeanPredicateUtil.contains(getDefaultValue(), (String) val);

            case 13:
                return BeanPredicateUtil.notContains(getDefaultValue(), (String) val);
            }
        }
        else if ("MAX_SIZE".equals(attr))
        {
            // MAX_SIZE is an Integer, so the ordering codes cast val to Integer. A Long such as
            // 10L throws ClassCastException.
            switch (OPERATION)
            {
            case 0:
                return BeanPredicateUtil.equal(getMaxSize(), val);

            case 1:
                return BeanPredicateUtil.notEqual(getMaxSize(), val);

            case 4:
                return BeanPredicateUtil.greaterThanOrEqual(getMaxSize(), (Integer) val);

            case 5:
                return BeanPredicateUtil.greaterThan(getMaxSize(), (Integer) val);

            case 6:
                return BeanPredicateUtil.lessThanOrEqual(getMaxSize(), (Integer) val);

            case 7:
                return BeanPredicateUtil.lessThan(getMaxSize(), (Integer) val);

            case 8:
                return BeanPredicateUtil.in(getMaxSize(), (Collection) val);

            case 9:
                return BeanPredicateUtil.notIn(getMaxSize(), (Collection) val);
            }
        }
        else if ("DISPLAY_NAME".equals(attr))
        {
            switch (OPERATION)
            {
            case 0:
                return BeanPredicateUtil.equal(getDisplayName(), val);

            case 1:
                return BeanPredicateUtil.notEqual(getDisplayName(), val);

            case 4:
                return BeanPredicateUtil.greaterThanOrEqual(getDisplayName(), (String) val);

            case 5:
                return BeanPredicateUtil.greaterThan(getDisplayName(), (String) val);

            case 6:
                return BeanPredicateUtil.lessThanOrEqual(getDisplayName(), (String) val);

            case 7:
                return BeanPredicateUtil.lessThan(getDisplayName(), (String) val);

            case 8:
                return BeanPredicateUtil.in(getDisplayName(), (Collection) val);

            case 9:
                return BeanPredicateUtil.notIn(getDisplayName(), (Collection) val);

            case 10:
                return BeanPredicateUtil.startsWith(getDisplayName(), (String) val);

            case 11:
                return BeanPredicateUtil.endsWith(getDisplayName(), (String) val);

            case 12:
                return BeanPredicateUtil.contains(getDisplayName(), (String) val);

            case 13:
                return BeanPredicateUtil.notContains(getDisplayName(), (String) val);
            }
        }

        // Reached for an unknown attr, or for a code that a known attr has no case for. Every case
        // returns directly, so the switches need neither breaks nor a default.
        return false;
    }

    /**
     * Equality rests on columnId alone. Two beans with the same id are equal whatever their other
     * columns hold, and two beans whose ids are both null are equal. It uses instanceof, so a
     * subclass instance with the same id counts as equal, unlike ColumnDetailsEntityKey.
     */
    @Override
    public boolean equals(Object obj)
    {
        if (obj == null)
        {
            return false;
        }

        if (this == obj)
        {
            return true;
        }

        if (!(obj instanceof ColumnDetails))
        {
            return false;
        }
        ColumnDetails passedColumnDetails = (ColumnDetails) obj;

        boolean isPassedColumnIdNull = passedColumnDetails.getColumnId() == null;
        boolean isThisColumnIdNull = this.columnId == null;

        // When either id is null, the beans are equal only if both ids are null. This branch keeps
        // equals from being called on a null id.
        if (isPassedColumnIdNull || isThisColumnIdNull)
        {
            if (isPassedColumnIdNull != isThisColumnIdNull)
            {
                return false;
            }
        }
        else
        {
            if (!passedColumnDetails.getColumnId().equals(this.columnId))
            {
                return false;
            }
        }

        return true;
    }

    /**
     * Computes the hash lazily from columnId and keeps it in the field. Example: columnId 42 gives
     * -1 + 42 = 41. A null columnId leaves -1, which is returned on every call. An id whose hash
     * is 0, such as 0L, also leaves -1, so the addition repeats on each call but the result stays
     * -1.
     */
    @Override
    public int hashCode()
    {
        if (this.hashCode == -1)
        {
            if (this.columnId != null)
            {
                this.hashCode += this.columnId.hashCode();
            }

        }
        return this.hashCode;
    }

    /**
     * Prints the table name and then all twelve columns in position order, e.g.
     * ColumnDetails={COLUMN_ID=42,TABLE_ID=7,COLUMN_NAME=null,...}. Null values print as null, and
     * tableIdBean and parentDataSet are left out.
     */
    @Override
    public String toString()
    {
        final String EQUAL = "=";
        final String COMMA = ",";
        StringBuilder sb = new StringBuilder();
        sb.append(this.getTableNameInDataBase());
        sb.append(EQUAL);
        sb.append("{");

        sb.append("COLUMN_ID");
        sb.append(EQUAL);
        sb.append(this.getColumnId());

        sb.append(COMMA);
        sb.append("TABLE_ID");
        sb.append(EQUAL);
        sb.append(this.getTableId());

        sb.append(COMMA);
        sb.append("COLUMN_NAME");
        sb.append(EQUAL);
        sb.append(this.getColumnName());

        sb.append(COMMA);
        sb.append("DATA_TYPE");
        sb.append(EQUAL);
        sb.append(this.getDataType());

        sb.append(COMMA);
        sb.append("ISNULLABLE");
        sb.append(EQUAL);
        sb.append(this.getIsnullable());

        sb.append(COMMA);
        sb.append("ISUNIQUE");
        sb.append(EQUAL);
        sb.append(this.getIsunique());

        sb.append(COMMA);
        sb.append("GENERATOR_NAME");
        sb.append(EQUAL);
        sb.append(this.getGeneratorName());

        sb.append(COMMA);
        sb.append("NAME_COLUMN");
        sb.append(EQUAL);
        sb.append(this.getNameColumn());

        sb.append(COMMA);
        sb.append("COLUMN_DESC");
        sb.append(EQUAL);
        sb.append(this.getColumnDesc());

        sb.append(COMMA);
        sb.append("DEFAULT_VALUE");
        sb.append(EQUAL);
        sb.append(this.getDefaultValue());

        sb.append(COMMA);
        sb.append("MAX_SIZE");
        sb.append(EQUAL);
        sb.append(this.getMaxSize());

        sb.append(COMMA);
        sb.append("DISPLAY_NAME");
        sb.append(EQUAL);
        sb.append(this.getDisplayName());

        sb.append("}");
        return sb.toString();
    }

    /**
     * Writes the twelve columns in position order, each as a marker byte: 'p' when the field is
     * null, or 's' followed by the value as a long, UTF string, boolean or int. Example: columnId
     * 7 with everything else null writes 's', eight bytes for 7, then eleven 'p' bytes, 20 bytes
     * in all. readExternal must read the fields in exactly this order and with the same types.
     */
    @Override
    public void writeExternal(ObjectOutput out) throws IOException
    {
        if (columnId == null)
        {
            out.writeByte('p');
        }
        else
        {
            out.writeByte('s');
            out.writeLong(this.columnId);
        }

        if (tableId == null)
        {
            out.writeByte('p');
        }
        else
        {
            out.writeByte('s');
            out.writeLong(this.tableId);
        }

        if (columnName == null)
        {
            out.writeByte('p');
        }
        else
        {
            out.writeByte('s');
            // writeUTF limits the encoded string to 65535 bytes and throws UTFDataFormatException
            // beyond that. The same limit applies to every String column written below.
            out.writeUTF(this.columnName);
        }

        if (dataType == null)
        {
            out.writeByte('p');
        }
        else
        {
            out.writeByte('s');
            out.writeUTF(this.dataType);
        }

        if (isnullable == null)
        {
            out.writeByte('p');
        }
        else
        {
            out.writeByte('s');
            out.writeBoolean(this.isnullable);
        }

        if (isunique == null)
        {
            out.writeByte('p');
        }
        else
        {
            out.writeByte('s');
            out.writeBoolean(this.isunique);
        }

        if (generatorName == null)
        {
            out.writeByte('p');
        }
        else
        {
            out.writeByte('s');
            out.writeUTF(this.generatorName);
        }

        if (nameColumn == null)
        {
            out.writeByte('p');
        }
        else
        {
            out.writeByte('s');
            out.writeUTF(this.nameColumn);
        }

        if (columnDesc == null)
        {
            out.writeByte('p');
        }
        else
        {
            out.writeByte('s');
            out.writeUTF(this.columnDesc);
        }

        if (defaultValue == null)
        {
            out.writeByte('p');
        }
        else
        {
            out.writeByte('s');
            out.writeUTF(this.defaultValue);
        }

        if (maxSize == null)
        {
            out.writeByte('p');
        }
        else
        {
            out.writeByte('s');
            out.writeInt(this.maxSize);
        }

        if (displayName == null)
        {
            out.writeByte('p');
        }
        else
        {
            out.writeByte('s');
            out.writeUTF(this.displayName);
        }

    }

    /**
     * Reads back what writeExternal wrote, field by field in the same order. Any marker byte other
     * than 'p' is taken to mean a value follows. A 'p' leaves the field as it was, which is null
     * on a freshly constructed bean. parentDataSet, tableIdBean and the hash are not restored, so
     * the bean gets a TableDetails link only after updateRelations runs.
     */
    @Override
    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException
    {
        // Each check consumes one marker byte. Reading must stay in step with writeExternal, since
        // one extra or missing read shifts every later field.
        if (in.readByte() != 'p')
        {
            columnId = in.readLong();
        }

        if (in.readByte() != 'p')
        {
            tableId = in.readLong();
        }

        if (in.readByte() != 'p')
        {
            columnName = in.readUTF();
        }

        if (in.readByte() != 'p')
        {
            dataType = in.readUTF();
        }

        if (in.readByte() != 'p')
        {
            isnullable = in.readBoolean();
        }

        if (in.readByte() != 'p')
        {
            isunique = in.readBoolean();
        }

        if (in.readByte() != 'p')
        {
            generatorName = in.readUTF();
        }

        if (in.readByte() != 'p')
        {
            nameColumn = in.readUTF();
        }

        if (in.readByte() != 'p')
        {
            columnDesc = in.readUTF();
        }

        if (in.readByte() != 'p')
        {
            defaultValue = in.readUTF();
        }

        if (in.readByte() != 'p')
        {
            // Read as a primitive int and boxed to Integer, matching writeInt in writeExternal.
            maxSize = in.readInt();
        }

        if (in.readByte() != 'p')
        {
            displayName = in.readUTF();
        }

    }

    /**
     * Factories for BeanPredicate filters, one per column and operation. Each records the table
     * name, the column name, the given value and the operation code that evaluate switches on.
     * Example: columnIdGreaterThan(40L) carries code 5, which evaluate routes to
     * BeanPredicateUtil.greaterThan for COLUMN_ID.
     */
    public static BeanPredicate columnIdEqual(Long columnId)
    {
        return new BeanPredicate("ColumnDetails", "COLUMN_ID", columnId, 0);
    }

    public static BeanPredicate columnIdGreaterThanOrEqual(Long columnId)
    {
        return new BeanPredicate("ColumnDetails", "COLUMN_ID", columnId, 4);
    }

    public static BeanPredicate columnIdGreaterThan(Long columnId)
    {
        return new BeanPredicate("ColumnDetails", "COLUMN_ID", columnId, 5);
    }

    /**
     * The In and NotIn variants take a List, which evaluate reads as a Collection under codes 8
     * and 9.
     */
    public static BeanPredicate columnIdIn(List<Long> columnId)
    {
        return new BeanPredicate("ColumnDetails", "COLUMN_ID", columnId, 8);
    }

    public static BeanPredicate columnIdLessThanOrEqual(Long columnId)
    {
        return new BeanPredicate("ColumnDetails", "COLUMN_ID", columnId, 6);
    }

    public static BeanPredicate columnIdLessThan(Long columnId)
    {
        return new BeanPredicate("ColumnDetails", "COLUMN_ID", columnId, 7);
    }

    public static BeanPredicate columnIdNotEqual(Long columnId)
    {
        return new BeanPredicate("ColumnDetails", "COLUMN_ID", columnId, 1);
    }

    public static BeanPredicate columnIdNotIn(List<Long> columnId)
    {
        return new BeanPredicate("ColumnDetails", "COLUMN_ID", columnId, 9);
    }

    /**
     * TABLE_ID filters carry Long values, so the ordering codes match the Long cast in evaluate.
     */
    public static BeanPredicate tableIdEqual(Long tableId)
    {
        return new BeanPredicate("ColumnDetails", "TABLE_ID", tableId, 0);
    }

    public static BeanPredicate tableIdGreaterThanOrEqual(Long tableId)
    {
        return new BeanPredicate("ColumnDetails", "TABLE_ID", tableId, 4);
    }

    public static BeanPredicate tableIdGreaterThan(Long tableId)
    {
        return new BeanPredicate("ColumnDetails", "TABLE_ID", tableId, 5);
    }

    public static BeanPredicate tableIdIn(List<Long> tableId)
    {
        return new BeanPredicate("ColumnDetails", "TABLE_ID", tableId, 8);
    }

    public static BeanPredicate tableIdLessThanOrEqual(Long tableId)
    {
        return new BeanPredicate("ColumnDetails", "TABLE_ID", tableId, 6);
    }

    public static BeanPredicate tableIdLessThan(Long tableId)
    {
        return new BeanPredicate("ColumnDetails", "TABLE_ID", tableId, 7);
    }

    public static BeanPredicate tableIdNotEqual(Long tableId)
    {
        return new BeanPredicate("ColumnDetails", "TABLE_ID", tableId, 1);
    }

    public static BeanPredicate tableIdNotIn(List<Long> tableId)
    {
        return new BeanPredicate("ColumnDetails", "TABLE_ID", tableId, 9);
    }

    /**
     * The String-column factories also cover codes 10 to 13. The non-String columns have no such
     * factories, matching evaluate, which has no such cases for them.
     */
    public static BeanPredicate columnNameContains(String columnName)
    {
        return new BeanPredicate("ColumnDetails", "COLUMN_NAME", columnName, 12);
    }

    public static BeanPredicate columnNameEndsWith(String columnName)
    {
        return new BeanPredicate("ColumnDetails", "COLUMN_NAME", columnName, 11);
    }

    public static BeanPredicate columnNameNotContains(String columnName)
    {
        return new BeanPredicate("ColumnDetails", "COLUMN_NAME", columnName, 13);
    }

    public static BeanPredicate columnNameStartsWith(String columnName)
    {
        return new BeanPredicate("ColumnDetails", "COLUMN_NAME", columnName, 10);
    }

    public static BeanPredicate columnNameEqual(String columnName)
    {
        return new BeanPredicate("ColumnDetails", "COLUMN_NAME", columnName, 0);
    }

    public static BeanPredicate columnNameIn(List<String> columnName)
    {
        return new BeanPredicate("ColumnDetails", "COLUMN_NAME", columnName, 8);
    }

    public static BeanPredicate columnNameNotEqual(String columnName)
    {
        return new BeanPredicate("ColumnDetails", "COLUMN_NAME", columnName, 1);
    }

    public static BeanPredicate columnNameNotIn(List<String> columnName)
    {
        return new BeanPredicate("ColumnDetails", "COLUMN_NAME", columnName, 9);
    }

    public static BeanPredicate dataTypeContains(String dataType)
    {
        return new BeanPredicate("ColumnDetails", "DATA_TYPE", dataType, 12);
    }

    public static BeanPredicate dataTypeEndsWith(String dataType)
    {
        return new BeanPredicate("ColumnDetails", "DATA_TYPE", dataType, 11);
    }

    public static BeanPredicate dataTypeNotContains(String dataType)
    {
        return new BeanPredicate("ColumnDetails", "DATA_TYPE", dataType, 13);
    }

    public static BeanPredicate dataTypeStartsWith(String dataType)
    {
        return new BeanPredicate("ColumnDetails", "DATA_TYPE", dataType, 10);
    }

    public static BeanPredicate dataTypeEqual(String dataType)
    {
        return new BeanPredicate("ColumnDetails", "DATA_TYPE", dataType, 0);
    }

    public static BeanPredicate dataTypeIn(List<String> dataType)
    {
        return new BeanPredicate("ColumnDetails", "DATA_TYPE", dataType, 8);
    }

    public static BeanPredicate dataTypeNotEqual(String dataType)
    {
        return new BeanPredicate("ColumnDetails", "DATA_TYPE", dataType, 1);
    }

    public static BeanPredicate dataTypeNotIn(List<String> dataType)
    {
        return new BeanPredicate("ColumnDetails", "DATA_TYPE", dataType, 9);
    }

    /**
     * ISNULLABLE and ISUNIQUE get only Equal, In, NotEqual and NotIn factories, the four codes
     * evaluate accepts for Boolean columns.
     */
    public static BeanPredicate isnullableEqual(Boolean isnullable)
    {
        return new BeanPredicate("ColumnDetails", "ISNULLABLE", isnullable, 0);
    }

    public static BeanPredicate isnullableIn(List<Boolean> isnullable)
    {
        return new BeanPredicate("ColumnDetails", "ISNULLABLE", isnullable, 8);
    }

    public static BeanPredicate isnullableNotEqual(Boolean isnullable)
    {
        return new BeanPredicate("ColumnDetails", "ISNULLABLE", isnullable, 1);
    }

    public static BeanPredicate isnullableNotIn(List<Boolean> isnullable)
    {
        return new BeanPredicate("ColumnDetails", "ISNULLABLE", isnullable, 9);
    }

    public static BeanPredicate isuniqueEqual(Boolean isunique)
    {
        return new BeanPredicate("ColumnDetails", "ISUNIQUE", isunique, 0);
    }

    public static BeanPredicate isuniqueIn(List<Boolean> isunique)
    {
        return new BeanPredicate("ColumnDetails", "ISUNIQUE", isunique, 8);
    }

    public static BeanPredicate isuniqueNotEqual(Boolean isunique)
    {
        return new BeanPredicate("ColumnDetails", "ISUNIQUE", isunique, 1);
    }

    public static BeanPredicate isuniqueNotIn(List<Boolean> isunique)
    {
        return new BeanPredicate("ColumnDetails", "ISUNIQUE", isunique, 9);
    }

    public static BeanPredicate generatorNameContains(String generatorName)
    {
        return new BeanPredicate("ColumnDetails", "GENERATOR_NAME", generatorName, 12);
    }

    public static BeanPredicate generatorNameEndsWith(String generatorName)
    {
        return new BeanPredicate("ColumnDetails", "GENERATOR_NAME", generatorName, 11);
    }

    public static BeanPredicate generatorNameNotContains(String generatorName)
    {
        return new BeanPredicate("ColumnDetails", "GENERATOR_NAME", generatorName, 13);
    }

    public static BeanPredicate generatorNameStartsWith(String generatorName)
    {
        return new BeanPredicate("ColumnDetails", "GENERATOR_NAME", generatorName, 10);
    }

    public static BeanPredicate generatorNameEqual(String generatorName)
    {
        return new BeanPredicate("ColumnDetails", "GENERATOR_NAME", generatorName, 0);
    }

    public static BeanPredicate generatorNameIn(List<String> generatorName)
    {
        return new BeanPredicate("ColumnDetails", "GENERATOR_NAME", generatorName, 8);
    }

    public static BeanPredicate generatorNameNotEqual(String generatorName)
    {
        return new BeanPredicate("ColumnDetails", "GENERATOR_NAME", generatorName, 1);
    }

    public static BeanPredicate generatorNameNotIn(List<String> generatorName)
    {
        return new BeanPredicate("ColumnDetails", "GENERATOR_NAME", generatorName, 9);
    }

    public static BeanPredicate nameColumnContains(String nameColumn)
    {
        return new BeanPredicate("ColumnDetails", "NAME_COLUMN", nameColumn, 12);
    }

    public static BeanPredicate nameColumnEndsWith(String nameColumn)
    {
        return new BeanPredicate("ColumnDetails", "NAME_COLUMN", nameColumn, 11);
    }

    public static BeanPredicate nameColumnNotContains(String nameColumn)
    {
        return new BeanPredicate("ColumnDetails", "NAME_COLUMN", nameColumn, 13);
    }

    public static BeanPredicate nameColumnStartsWith(String nameColumn)
    {
        return new BeanPredicate("ColumnDetails", "NAME_COLUMN", nameColumn, 10);
    }

    public static BeanPredicate nameColumnEqual(String nameColumn)
    {
        return new BeanPredicate("ColumnDetails", "NAME_COLUMN", nameColumn, 0);
    }

    public static BeanPredicate nameColumnIn(List<String> nameColumn)
    {
        return new BeanPredicate("ColumnDetails", "NAME_COLUMN", nameColumn, 8);
    }

    public static BeanPredicate nameColumnNotEqual(String nameColumn)
    {
        return new BeanPredicate("ColumnDetails", "NAME_COLUMN", nameColumn, 1);
    }

    public static BeanPredicate nameColumnNotIn(List<String> nameColumn)
    {
        return new BeanPredicate("ColumnDetails", "NAME_COLUMN", nameColumn, 9);
    }

    public static BeanPredicate columnDescContains(String columnDesc)
    {
        return new BeanPredicate("ColumnDetails", "COLUMN_DESC", columnDesc, 12);
    }

    public static BeanPredicate columnDescEndsWith(String columnDesc)
    {
        return new BeanPredicate("ColumnDetails", "COLUMN_DESC", columnDesc, 11);
    }

    public static BeanPredicate columnDescNotContains(String columnDesc)
    {
        return new BeanPredicate("ColumnDetails", "COLUMN_DESC", columnDesc, 13);
    }

    public static BeanPredicate columnDescStartsWith(String columnDesc)
    {
        return new BeanPredicate("ColumnDetails", "COLUMN_DESC", columnDesc, 10);
    }

    public static BeanPredicate columnDescEqual(String columnDesc)
    {
        return new BeanPredicate("ColumnDetails", "COLUMN_DESC", columnDesc, 0);
    }

    public static BeanPredicate columnDescIn(List<String> columnDesc)
    {
        return new BeanPredicate("ColumnDetails", "COLUMN_DESC", columnDesc, 8);
    }

    public static BeanPredicate columnDescNotEqual(String columnDesc)
    {
        return new BeanPredicate("ColumnDetails", "COLUMN_DESC", columnDesc, 1);
    }

    public static BeanPredicate columnDescNotIn(List<String> columnDesc)
    {
        return new BeanPredicate("ColumnDetails", "COLUMN_DESC", columnDesc, 9);
    }

    public static BeanPredicate defaultValueContains(String defaultValue)
    {
        return new BeanPredicate("ColumnDetails", "DEFAULT_VALUE", defaultValue, 12);
    }

    public static BeanPredicate defaultValueEndsWith(String defaultValue)
    {
        return new BeanPredicate("ColumnDetails", "DEFAULT_VALUE", defaultValue, 11);
    }

    public static BeanPredicate defaultValueNotContains(String defaultValue)
    {
        return new BeanPredicate("ColumnDetails", "DEFAULT_VALUE", defaultValue, 13);
    }

    public static BeanPredicate defaultValueStartsWith(String defaultValue)
    {
        return new BeanPredicate("ColumnDetails", "DEFAULT_VALUE", defaultValue, 10);
    }

    public static BeanPredicate defaultValueEqual(String defaultValue)
    {
        return new BeanPredicate("ColumnDetails", "DEFAULT_VALUE", defaultValue, 0);
    }

    public static BeanPredicate defaultValueIn(List<String> defaultValue)
    {
        return new BeanPredicate("ColumnDetails", "DEFAULT_VALUE", defaultValue, 8);
    }

    public static BeanPredicate defaultValueNotEqual(String defaultValue)
    {
        return new BeanPredicate("ColumnDetails", "DEFAULT_VALUE", defaultValue, 1);
    }

    public static BeanPredicate defaultValueNotIn(List<String> defaultValue)
    {
        return new BeanPredicate("ColumnDetails", "DEFAULT_VALUE", defaultValue, 9);
    }

    /**
     * The MAX_SIZE factories take Integer, matching the Integer cast evaluate applies for codes 4
     * to 7.
     */
    public static BeanPredicate maxSizeEqual(Integer maxSize)
    {
        return new BeanPredicate("ColumnDetails", "MAX_SIZE", maxSize, 0);
    }

    public static BeanPredicate maxSizeGreaterThanOrEqual(Integer maxSize)
    {
        return new BeanPredicate("ColumnDetails", "MAX_SIZE", maxSize, 4);
    }

    public static BeanPredicate maxSizeGreaterThan(Integer maxSize)
    {
        return new BeanPredicate("ColumnDetails", "MAX_SIZE", maxSize, 5);
    }

    public static BeanPredicate maxSizeIn(List<Integer> maxSize)
    {
        return new BeanPredicate("ColumnDetails", "MAX_SIZE", maxSize, 8);
    }

    public static BeanPredicate maxSizeLessThanOrEqual(Integer maxSize)
    {
        return new BeanPredicate("ColumnDetails", "MAX_SIZE", maxSize, 6);
    }

    public static BeanPredicate maxSizeLessThan(Integer maxSize)
    {
        return new BeanPredicate("ColumnDetails", "MAX_SIZE", maxSize, 7);
    }

    public static BeanPredicate maxSizeNotEqual(Integer maxSize)
    {
        return new BeanPredicate("ColumnDetails", "MAX_SIZE", maxSize, 1);
    }

    public static BeanPredicate maxSizeNotIn(List<Integer> maxSize)
    {
        return new BeanPredicate("ColumnDetails", "MAX_SIZE", maxSize, 9);
    }

    public static BeanPredicate displayNameContains(String displayName)
    {
        return new BeanPredicate("ColumnDetails", "DISPLAY_NAME", displayName, 12);
    }

    public static BeanPredicate displayNameEndsWith(String displayName)
    {
        return new BeanPredicate("ColumnDetails", "DISPLAY_NAME", displayName, 11);
    }

    public static BeanPredicate displayNameNotContains(String displayName)
    {
        return new BeanPredicate("ColumnDetails", "DISPLAY_NAME", displayName, 13);
    }

    public static BeanPredicate displayNameStartsWith(String displayName)
    {
        return new BeanPredicate("ColumnDetails", "DISPLAY_NAME", displayName, 10);
    }

    public static BeanPredicate displayNameEqual(String displayName)
    {
        return new BeanPredicate("ColumnDetails", "DISPLAY_NAME", displayName, 0);
    }

    public static BeanPredicate displayNameIn(List<String> displayName)
    {
        return new BeanPredicate("ColumnDetails", "DISPLAY_NAME", displayName, 8);
    }

    public static BeanPredicate displayNameNotEqual(String displayName)
    {
        return new BeanPredicate("ColumnDetails", "DISPLAY_NAME", displayName, 1);
    }

    public static BeanPredicate displayNameNotIn(List<String> displayName)
    {
        return new BeanPredicate("ColumnDetails", "DISPLAY_NAME", displayName, 9);
    }

    /**
     * Builds a join from TableDetails (base) to ColumnDetails (reference) on TABLE_ID in both
     * tables. type is passed to Join unchanged.
     */
    public static Join getTableIdJoin(int type)
    {
        String[] baseColumns = new String[] { "TABLE_ID" };
        String[] refColumns = new String[] { "TABLE_ID" };
        Join join = new Join("TableDetails", "ColumnDetails", baseColumns, refColumns, type);
        return join;
    }

    /**
     * Same column pair with the roles swapped: ColumnDetails is the base and TableDetails the
     * reference.
     */
    public static Join getReversedTableIdJoin(int type)
    {
        String[] refColumns = new String[] { "TABLE_ID" };
        String[] baseColumns = new String[] { "TABLE_ID" };
        Join join = new Join("ColumnDetails", "TableDetails", baseColumns, refColumns, type);
        return join;
    }

    /**
     * Alias version of getTableIdJoin: baseTableAlias names TableDetails and refTableAlias names
     * ColumnDetails. A null or empty alias gives a Table built from the name alone, so (type,
     * null, "") uses unaliased tables for both sides.
     */
    public static Join getTableIdJoin(int type, String baseTableAlias, String refTableAlias)
    {
        String[] baseColumns = new String[] { "TABLE_ID" };
        String[] refColumns = new String[] { "TABLE_ID" };
        Table baseTable, refTable;
        if (baseTableAlias == null || baseTableAlias.isEmpty())
        {
            baseTable = new Table("TableDetails");
        }
        else
        {
            baseTable = new Table("TableDetails", baseTableAlias);
        }
        if (refTableAlias == null || refTableAlias.isEmpty())
        {
            refTable = new Table("ColumnDetails");
        }
        else
        {
            refTable = new Table("ColumnDetails", refTableAlias);
        }
        Join join = new Join(baseTable, refTable, baseColumns, refColumns, type);
        return join;
    }

    /**
     * In the reversed form, the aliases follow the roles: baseTableAlias names ColumnDetails, now
     * the base, and refTableAlias names TableDetails. Example: aliases ("c", "t") join
     * ColumnDetails as c to TableDetails as t.
     */
    public static Join getReversedTableIdJoin(int type, String baseTableAlias, String refTableAlias)
    {
        String[] refColumns = new String[] { "TABLE_ID" };
        String[] baseColumns = new String[] { "TABLE_ID" };
        Table baseTable, refTable;
        if (refTableAlias == null || refTableAlias.isEmpty())
        {
            refTable = new Table("TableDetails");
        }
        else
        {
            refTable = new Table("TableDetails", refTableAlias);
        }
        if (baseTableAlias == null || baseTableAlias.isEmpty())
        {
            baseTable = new Table("ColumnDetails");
        }
        else
        {
            baseTable = new Table("ColumnDetails", baseTableAlias);
        }
        Join join = new Join(baseTable, refTable, baseColumns, refColumns, type);
        return join;
    }
}
