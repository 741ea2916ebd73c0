/*
 * Holds one row of the Form_Date_Field table in memory: a FORM_COMPONENT_ID key plus seven
 * nullable column values. Values arrive by column name through update(Row) or by position through
 * update(EntityRow). updateRelations then looks up the Form_Component with the same id in the
 * parent data set and records the link there. evaluate tests one column against a value using
 * numeric operator codes, and the static factory methods build BeanPredicate objects with those
 * same codes. Identity (equals, hashCode, keys, criteria) rests on formComponentId alone, and the
 * Externalizable methods stream the eight column values in one fixed order.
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

/**
 * Raw types are suppressed because evaluate casts operands to the raw Collection type and
 * getPKPredicate builds a raw Predicate array.
 */
@SuppressWarnings("rawtypes")
public class Form_Date_Field
    implements Entity, Externalizable
{

    /**
     * Even for an Externalizable class, deserialization compares this id with the one in the
     * stream, so changing it makes previously written objects unreadable.
     */
    @SuppressWarnings("hiding")
    static final long serialVersionUID = 2145354096L;
    /**
     * Cached hash; -1 means not yet computed. hashCode fills it lazily from formComponentId, and
     * setFormComponentId leaves it as it is, so set the id before the first hashCode call.
     */
    private int hashCode;
    /**
     * updateRelations dereferences this without a null check whenever formComponentId is non-null.
     * Beans built with the no-arg constructor or by readExternal need setParentDataSet first.
     */
    private EntityDataSet parentDataSet;

    /**
     * Externalizable requires a public no-arg constructor: deserialization creates the instance
     * through it and then calls readExternal.
     */
    public Form_Date_Field() {
        this.hashCode = -1;
    }

    public Form_Date_Field(EntityDataSet entityDataSet) {
        this.hashCode = -1;
        this.parentDataSet = entityDataSet;
    }

    /**
     * Copies the eight column values into a bean owned by the given data set. formComponentIdBean
     * is not copied and the hash cache restarts at -1, so the copy needs its own updateRelations
     * call to regain the link. The copied values are immutable wrappers and strings, so sharing
     * their references between copies is harmless.
     */
    public Form_Date_Field(EntityDataSet entityDataSet, Form_Date_Field form_Date_Field) {
        this.hashCode = -1;
        this.parentDataSet = entityDataSet;
        this.formComponentId = form_Date_Field.getFormComponentId();
        this.defaultValue = form_Date_Field.getDefaultValue();
        this.format = form_Date_Field.getFormat();
        this.workWeek = form_Date_Field.getWorkWeek();
        this.whstart = form_Date_Field.getWhstart();
        this.whend = form_Date_Field.getWhend();
        this.displayOption = form_Date_Field.getDisplayOption();
        this.timeInterval = form_Date_Field.getTimeInterval();
    }

    /**
     * Value-type key for looking beans up in a data set by FORM_COMPONENT_ID. It holds a primitive
     * long, so two keys built from the same id are equal even though getPrimaryKey creates a new
     * key on every call.
     */
    public static class FormDateFieldEntityKey
        implements EntityKey
    {

        private final int hashCode;
        private final long formComponentId;

        /**
         * Both fields are final, so the hash is computed once here; for example, id 42 gives
         * Long.hashCode(42) = 42.
         */
        public FormDateFieldEntityKey(long formComponentId) {
            this.formComponentId = formComponentId;
            this.hashCode = Long.hashCode(formComponentId);
        }

        /**
         * getClass() is compared rather than instanceof, so an instance of any subclass never
         * equals a FormDateFieldEntityKey.
         */
        public boolean equals(Object object) {
            if (this == object) {
                return true;
            }
            if ((object == null)||(getClass() != object.getClass())) {
                return false;
            }
            FormDateFieldEntityKey passedEntityKey = ((FormDateFieldEntityKey) object);
            if (this.formComponentId!= passedEntityKey.formComponentId) {
                return false;
            }
            return true;
        }

        public int hashCode() {
            return this.hashCode;
        }

        /**
         * Prints the id in brackets; id 42 gives "[42]".
         */
        public String toString() {
            return ("[" + this.formComponentId + "]");
        }

    }

    /**
     * Builds the copy through the copy constructor and attaches it to the given data set; the
     * original keeps its own parent and related bean.
     */
    public Entity getCopy(EntityDataSet entityDataSet) {
        return new Form_Date_Field(entityDataSet, this);
    }

    /**
     * Both update methods compare the incoming row's table name with this string and throw on a
     * mismatch, so it must stay equal to the table literal used throughout this class.
     */
    public String getTableNameInDataBase() {
        return "Form_Date_Field";
    }

    public EntityDataSet getParentDataSet() {
        return this.parentDataSet;
    }

    /**
     * Beans created by the no-arg constructor or by readExternal have no parent until this is
     * called.
     */
    public void setParentDataSet(EntityDataSet parentDataSet) {
        this.parentDataSet = parentDataSet;
    }

    /**
     * The key constructor takes a primitive long, so calling this while formComponentId is null
     * throws NullPointerException during unboxing.
     */
    public EntityKey getPrimaryKey() {
        return new FormDateFieldEntityKey(this.formComponentId);
    }

    /**
     * Only the primary key column is set on the new Row; the other seven columns are left unset.
     */
    public Row getRowWithPK() {
        Row row = new Row("Form_Date_Field");
        row.set("FORM_COMPONENT_ID", this.formComponentId);
        return row;
    }

    /**
     * Uses operator code 0, the same code the equal predicate factories pass, on the
     * table-qualified key column.
     */
    public Criteria getPrimaryKeyCriteria() {
        Criteria pkCriteria = null;
        Column FORM_COMPONENT_IDColumn = new Column("Form_Date_Field", "FORM_COMPONENT_ID");
        pkCriteria = new Criteria(FORM_COMPONENT_IDColumn, this.formComponentId, 0);
        return pkCriteria;
    }

    /**
     * getPKColumnDetails returns this array itself rather than a copy, so every caller shares the
     * one instance that isPrimaryKey reads.
     */
    private static String[] pkColumns = new String[]{"FORM_COMPONENT_ID"};
    /**
     * The primary key, and also the foreign key matched against Form_Component in updateRelations
     * and in the join builders.
     */
    private Long formComponentId;
    private String defaultValue;
    private Integer format;
    private String workWeek;
    private String whstart;
    private String whend;
    private Integer displayOption;
    private Integer timeInterval;
    /**
     * Filled only by updateRelations or its setter. It is left out of equals, toString, the copy
     * constructor and serialization.
     */
    private Form_Component formComponentIdBean;

    public static String[] getPKColumnDetails() {
        return pkColumns;
    }

    /**
     * Returns true only when every name passed is a key column. With no arguments the loop never
     * runs, so the result is true. For example, ("FORM_COMPONENT_ID") returns true, while
     * ("FORM_COMPONENT_ID", "FORMAT") returns false at the second name. A null array throws on its
     * length.
     */
    public static boolean isPrimaryKey(String... columnNames) {
        for (int i = 0; (i<columnNames.length); i = (i + 1)) {
            if (!ArrayUtils.contains(pkColumns, columnNames[i])) {
                return false;
            }
        }
        return true;
    }

    /**
     * Matches names exactly and case-sensitively. An unknown or null name returns null, which
     * callers cannot tell apart from a column whose value is null. The related Form_Component bean
     * cannot be reached through this method.
     */
    public Object get(String columnName) {
        if ("FORM_COMPONENT_ID".equals(columnName)) {
            return getFormComponentId();
        }
        if ("DEFAULT_VALUE".equals(columnName)) {
            return getDefaultValue();
        }
        if ("FORMAT".equals(columnName)) {
            return getFormat();
        }
        if ("WORK_WEEK".equals(columnName)) {
            return getWorkWeek();
        }
        if ("WHSTART".equals(columnName)) {
            return getWhstart();
        }
        if ("WHEND".equals(columnName)) {
            return getWhend();
        }
        if ("DISPLAY_OPTION".equals(columnName)) {
            return getDisplayOption();
        }
        if ("TIME_INTERVAL".equals(columnName)) {
            return getTimeInterval();
        }
        return null;
    }

    public void setFormComponentId(Long formComponentId) {
        this.formComponentId = formComponentId;
    }

    public Long getFormComponentId() {
        return this.formComponentId;
    }

    public void setDefaultValue(String defaultValue) {
        this.defaultValue = defaultValue;
    }

    public String getDefaultValue() {
        return this.defaultValue;
    }

    public void setFormat(Integer format) {
        this.format = format;
    }

    public Integer getFormat() {
        return this.format;
    }

    public void setWorkWeek(String workWeek) {
        this.workWeek = workWeek;
    }

    public String getWorkWeek() {
        return this.workWeek;
    }

    public void setWhstart(String whstart) {
        this.whstart = whstart;
    }

    public String getWhstart() {
        return this.whstart;
    }

    public void setWhend(String whend) {
        this.whend = whend;
    }

    public String getWhend() {
        return this.whend;
    }

    public void setDisplayOption(Integer displayOption) {
        this.displayOption = displayOption;
    }

    public Integer getDisplayOption() {
        return this.displayOption;
    }

    public void setTimeInterval(Integer timeInterval) {
        this.timeInterval = timeInterval;
    }

    public Integer getTimeInterval() {
        return this.timeInterval;
    }

    /**
     * The parameter name differs from the field, but the argument is the related Form_Component
     * bean, not the id.
     */
    public void setFormComponentIdBean(Form_Component formComponentId) {
        this.formComponentIdBean = formComponentId;
    }

    public Form_Component getFormComponentIdBean() {
        return this.formComponentIdBean;
    }

    /**
     * Wraps the single id predicate in an all-of predicate, so the result matches exactly what
     * formComponentIdEqual matches.
     */
    public static Predicate getPKPredicate(Long formComponentId) {
        return PredicateUtils.allPredicate(new Predicate[]{formComponentIdEqual(formComponentId)});
    }

    /**
     * Reads the columns by name. Each of the eight fields is overwritten with whatever the row
     * holds for its column, including null. A value of the wrong type throws ClassCastException
     * part-way through, leaving the fields before it already updated. A null row is ignored.
     */
    public void update(Row row)
        throws DataAccessException, IllegalArgumentException
    {
        if (row == null) {
            return ;
        }
        // The check runs before any setter, so a row from another table leaves the bean unchanged.
        if (!row.getOriginalTableName().equals(getTableNameInDataBase())) {
            throw new IllegalArgumentException("Tablenames do not match");
        }
        setFormComponentId(((Long) row.get("FORM_COMPONENT_ID")));
        setDefaultValue(((String) row.get("DEFAULT_VALUE")));
        setFormat(((Integer) row.get("FORMAT")));
        setWorkWeek(((String) row.get("WORK_WEEK")));
        setWhstart(((String) row.get("WHSTART")));
        setWhend(((String) row.get("WHEND")));
        setDisplayOption(((Integer) row.get("DISPLAY_OPTION")));
        setTimeInterval(((Integer) row.get("TIME_INTERVAL")));
    }

    /**
     * Reads the columns by position. Indexes 0 to 7 follow the order FORM_COMPONENT_ID,
     * DEFAULT_VALUE, FORMAT, WORK_WEEK, WHSTART, WHEND, DISPLAY_OPTION, TIME_INTERVAL, which is
     * also the order used by toString and writeExternal. A null entityRow is ignored. A table
     * mismatch throws the unchecked IllegalArgumentException even though only SQLException is
     * declared.
     */
    public void update(EntityRow entityRow)
        throws SQLException
    {
        if (entityRow != null) {
            if (!entityRow.getTableName().equals(getTableNameInDataBase())) {
                throw new IllegalArgumentException("Table names do not match");
            }
            // When every column is present, all eight are assigned without checking each index.
            // Otherwise this is a partial update: if only positions 0 and 2 are present, the id
            // and format change and the other six fields keep their earlier values.
            boolean isAllColumnValuesPresent = entityRow.allColumnValuesPresent();
            if (isAllColumnValuesPresent) {
                setFormComponentId(((Long) entityRow.get(0)));
                setDefaultValue(((String) entityRow.get(1)));
                setFormat(((Integer) entityRow.get(2)));
                setWorkWeek(((String) entityRow.get(3)));
                setWhstart(((String) entityRow.get(4)));
                setWhend(((String) entityRow.get(5)));
                setDisplayOption(((Integer) entityRow.get(6)));
                setTimeInterval(((Integer) entityRow.get(7)));
            } else {
                if (entityRow.isColumnValuePresent(0)) {
                    setFormComponentId(((Long) entityRow.get(0)));
                }
                if (entityRow.isColumnValuePresent(1)) {
                    setDefaultValue(((String) entityRow.get(1)));
                }
                if (entityRow.isColumnValuePresent(2)) {
                    setFormat(((Integer) entityRow.get(2)));
                }
                if (entityRow.isColumnValuePresent(3)) {
                    setWorkWeek(((String) entityRow.get(3)));
                }
                if (entityRow.isColumnValuePresent(4)) {
                    setWhstart(((String) entityRow.get(4)));
                }
                if (entityRow.isColumnValuePresent(5)) {
                    setWhend(((String) entityRow.get(5)));
                }
                if (entityRow.isColumnValuePresent(6)) {
                    setDisplayOption(((Integer) entityRow.get(6)));
                }
                if (entityRow.isColumnValuePresent(7)) {
                    setTimeInterval(((Integer) entityRow.get(7)));
                }
            }
        }
    }

    /**
     * Resolves the foreign key to its Form_Component. With a null id nothing is looked up. If no
     * component is found, any bean linked earlier stays in place and no relation index is touched.
     */
    public void updateRelations() {
        Form_Component formDateFieldFkEntity = null;
        if (this.formComponentId!= null) {
            // If FORM_COMPONENT_ID is Form_Component's primary key, the component is fetched
            // directly by key. Otherwise the data set is searched with an equality predicate on
            // that column.
            if (Form_Component.isPrimaryKey("FORM_COMPONENT_ID")) {
                Form_Component.FormComponentEntityKey key = new Form_Component.FormComponentEntityKey(this.formComponentId);
                formDateFieldFkEntity = ((Form_Component)parentDataSet.getEntity("Form_Component", key));
            } else {
                BeanPredicate formDateFieldFkPredicate = Form_Component.formComponentIdEqual(this.formComponentId);
                formDateFieldFkEntity = ((Form_Component)(parentDataSet.getEntity(formDateFieldFkPredicate)));
            }
        }
        if (formDateFieldFkEntity != null) {
            this.setFormComponentIdBean(formDateFieldFkEntity);
            // Passes the found component, this bean and the linking column name to the parent data
            // set, which records the relation under that column.
            parentDataSet.updateRelationIndex(formDateFieldFkEntity, this, "FORM_COMPONENT_ID");
        }
    }

    // Operators: 0 equal, 1 not equal, 4 >=, 5 >, 6 <=, 7 <, 8 in, 9 not in,
    // 10 starts with, 11 ends with, 12 contains, 13 not contains
    public boolean evaluate(String columnName, Object value, int relationalOperator) {
        // Chooses a branch by column name, then by operator code. Any pair not handled reaches the
        // final return false: an unknown column, codes 2 and 3, codes above 13, or a text operator
        // on a numeric column. For example, evaluate("FORMAT", 3, 5) takes the FORMAT branch and
        // calls greaterThan(getFormat(), 3). Equal and not-equal accept any Object, but the
        // ordering and membership cases cast the value, so an operand of the wrong type throws
        // ClassCastException.
        if ("FORM_COMPONENT_ID".equals(columnName)) {
                switch (relationalOperator) {
                    case 0:
                         return BeanPredicateUtil.equal(getFormComponentId(), value);
                    case 1:
                         return BeanPredicateUtil.notEqual(getFormComponentId(), value);
                    // The text operators 10 to 13 are not applied to this Long column. break
                    // leaves the switch, and evaluate returns false.
                    case 12:
                        break;
                    case 13:
                        break;
                    case 10:
                        break;
                    case 11:
                        break;
                    case 4:
                         return BeanPredicateUtil.greaterThanOrEqual(getFormComponentId(), ((Long) value));
                    case 5:
                         return BeanPredicateUtil.greaterThan(getFormComponentId(), ((Long) value));
                    case 6:
                         return BeanPredicateUtil.lessThanOrEqual(getFormComponentId(), ((Long) value));
                    case 7:
                         return BeanPredicateUtil.lessThan(getFormComponentId(), ((Long) value));
                    case 8:
                         return BeanPredicateUtil.in(getFormComponentId(), ((Collection) value));
                    case 9:
                         return BeanPredicateUtil.notIn(getFormComponentId(), ((Collection) value));
                }
        } else if ("DEFAULT_VALUE".equals(columnName)) {
                // String column, so all twelve codes apply. Codes 4 to 7 use BeanPredicateUtil's
                // string overloads, and 8 and 9 expect a Collection operand.
                switch (relationalOperator) {
                    case 0:
                         return BeanPredicateUtil.equal(getDefaultValue(), value);
                    case 1:
                         return BeanPredicateUtil.notEqual(getDefaultValue(), value);
                    case 12:
                         return BeanPredicateUtil.contains(getDefaultValue(), ((String) value));
                    case 13:
                         return BeanPredicateUtil.notContains(getDefaultValue(), ((String) value));
                    case 10:
                         return BeanPredicateUtil.startsWith(getDefaultValue(), ((String) value));
                    case 11:
                         return BeanPredicateUtil.endsWith(getDefaultValue(), ((String) value));
                    case 4:
                         return BeanPredicateUtil.greaterThanOrEqual(getDefaultValue(), ((String) value));
                    case 5:
                         return BeanPredicateUtil.greaterThan(getDefaultValue(), ((String) value));
                    case 6:
                         return BeanPredicateUtil.lessThanOrEqual(getDefaultValue(), ((String) value));
                    case 7:
                         return BeanPredicateUtil.lessThan(getDefaultValue(), ((String) value));
                    case 8:
                         return BeanPredicateUtil.in(getDefaultValue(), ((Collection) value));
                    case 9:
                         return BeanPredicateUtil.notIn(getDefaultValue(), ((Collection) value));
                }
        } else if ("FORMAT".equals(columnName)) {
                // Integer column: only equality, ordering and membership are handled, and the text
                // codes break through to false.
                switch (relationalOperator) {
                    case 0:
                         return BeanPredicateUtil.equal(getFormat(), value);
                    case 1:
                         return BeanPredicateUtil.notEqual(getFormat(), value);
                    case 12:
                        break;
                    case 13:
                        break;
                    case 10:
                        break;
                    case 11:
                        break;
                    case 4:
                         return BeanPredicateUtil.greaterThanOrEqual(getFormat(), ((Integer) value));
                    case 5:
                         return BeanPredicateUtil.greaterThan(getFormat(), ((Integer) value));
                    case 6:
                         return BeanPredicateUtil.lessThanOrEqual(getFormat(), ((Integer) value));
                    case 7:
                         return BeanPredicateUtil.lessThan(getFormat(), ((Integer) value));
                    case 8:
                         return BeanPredicateUtil.in(getFormat(), ((Collection) value));
                    case 9:
                         return BeanPredicateUtil.notIn(getFormat(), ((Collection) value));
                }
        } else if ("WORK_WEEK".equals(columnName)) {
                // Same twelve-operator string handling as DEFAULT_VALUE, applied to WORK_WEEK.
                switch (relationalOperator) {
                    case 0:
                         return BeanPredicateUtil.equal(getWorkWeek(), value);
                    case 1:
                         return BeanPredicateUtil.notEqual(getWorkWeek(), value);
                    case 12:
                         return BeanPredicateUtil.contains(getWorkWeek(), ((String) value));
                    case 13:
                         return BeanPredicateUtil.notContains(getWorkWeek(), ((String) value));
                    case 10:
                         return BeanPredicateUtil.startsWith(getWorkWeek(), ((String) value));
                    case 11:
                         return BeanPredicateUtil.endsWith(getWorkWeek(), ((String) value));
                    case 4:
                         return BeanPredicateUtil.greaterThanOrEqual(getWorkWeek(), ((String) value));
                    case 5:
                         return BeanPredicateUtil.greaterThan(getWorkWeek(), ((String) value));
                    case 6:
                         return BeanPredicateUtil.lessThanOrEqual(getWorkWeek(), ((String) value));
                    case 7:
                         return BeanPredicateUtil.lessThan(getWorkWeek(), ((String) value));
                    case 8:
                         return BeanPredicateUtil.in(getWorkWeek(), ((Collection) value));
                    case 9:
                         return BeanPredicateUtil.notIn(getWorkWeek(), ((Collection) value));
                }
        } else if ("WHSTART".equals(columnName)) {
                // Same string handling, applied to WHSTART; the ordering codes compare strings,
                // not parsed values.
                switch (relationalOperator) {
                    case 0:
                         return BeanPredicateUtil.equal(getWhstart(), value);
                    case 1:
                         return BeanPredicateUtil.notEqual(getWhstart(), value);
                    case 12:
                         return BeanPredicateUtil.contains(getWhstart(), ((String) value));
                    case 13:
                         return BeanPredicateUtil.notContains(getWhstart(), ((String) value));
                    case 10:
                         return BeanPredicateUtil.startsWith(getWhstart(), ((String) value));
                    case 11:
                         return BeanPredicateUtil.endsWith(getWhstart(), ((String) value));
                    case 4:
                         return BeanPredicateUtil.greaterThanOrEqual(getWhstart(), ((String) value));
                    case 5:
                         return BeanPredicateUtil.greaterThan(getWhstart(), ((String) value));
                    case 6:
                         return BeanPredicateUtil.lessThanOrEqual(getWhstart(), ((String) value));
                    case 7:
                         return BeanPredicateUtil.lessThan(getWhstart(), ((String) value));
                    case 8:
                         return BeanPredicateUtil.in(getWhstart(), ((Collection) value));
                    case 9:
                         return BeanPredicateUtil.notIn(getWhstart(), ((Collection) value));
                }
        } else if ("WHEND".equals(columnName)) {
                // Same string handling, applied to WHEND.
                switch (relationalOperator) {
                    case 0:
                         return BeanPredicateUtil.equal(getWhend(), value);
                    case 1:
                         return BeanPredicateUtil.notEqual(getWhend(), value);
                    case 12:
                         return BeanPredicateUtil.contains(getWhend(), ((String) value));
                    case 13:
                         return BeanPredicateUtil.notContains(getWhend(), ((String) value));
                    case 10:
                         return BeanPredicateUtil.startsWith(getWhend(), ((String) value));
                    case 11:
                         return BeanPredicateUtil.endsWith(getWhend(), ((String) value));
                    case 4:
                         return BeanPredicateUtil.greaterThanOrEqual(getWhend(), ((String) value));
                    case 5:
                         return BeanPredicateUtil.greaterThan(getWhend(), ((String) value));
                    case 6:
                         return BeanPredicateUtil.lessThanOrEqual(getWhend(), ((String) value));
                    case 7:
                         return BeanPredicateUtil.lessThan(getWhend(), ((String) value));
                    case 8:
                         return BeanPredicateUtil.in(getWhend(), ((Collection) value));
                    case 9:
                         return BeanPredicateUtil.notIn(getWhend(), ((Collection) value));
                }
        } else if ("DISPLAY_OPTION".equals(columnName)) {
                // Integer handling like FORMAT; codes 10 to 13 fall through to false.
                switch (relationalOperator) {
                    case 0:
                         return BeanPredicateUtil.equal(getDisplayOption(), value);
                    case 1:
                         return BeanPredicateUtil.notEqual(getDisplayOption(), value);
                    case 12:
                        break;
                    case 13:
                        break;
                    case 10:
                        break;
                    case 11:
                        break;
                    case 4:
                         return BeanPredicateUtil.greaterThanOrEqual(getDisplayOption(), ((Integer) value));
                    case 5:
                         return BeanPredicateUtil.greaterThan(getDisplayOption(), ((Integer) value));
                    case 6:
                         return BeanPredicateUtil.lessThanOrEqual(getDisplayOption(), ((Integer) value));
                    case 7:
                         return BeanPredicateUtil.lessThan(getDisplayOption(), ((Integer) value));
                    case 8:
                         return BeanPredicateUtil.in(getDisplayOption(), ((Collection) value));
                    case 9:
                         return BeanPredicateUtil.notIn(getDisplayOption(), ((Collection) value));
                }
        } else if ("TIME_INTERVAL".equals(columnName)) {
                // Integer handling like FORMAT, applied to TIME_INTERVAL.
                switch (relationalOperator) {
                    case 0:
                         return BeanPredicateUtil.equal(getTimeInterval(), value);
                    case 1:
                         return BeanPredicateUtil.notEqual(getTimeInterval(), value);
                    case 12:
                        break;
                    case 13:
                        break;
                    case 10:
                        break;
                    case 11:
                        break;
                    case 4:
                         return BeanPredicateUtil.greaterThanOrEqual(getTimeInterval(), ((Integer) value));
                    case 5:
                         return BeanPredicateUtil.greaterThan(getTimeInterval(), ((Integer) value));
                    case 6:
                         return BeanPredicateUtil.lessThanOrEqual(getTimeInterval(), ((Integer) value));
                    case 7:
                         return BeanPredicateUtil.lessThan(getTimeInterval(), ((Integer) value));
                    case 8:
                         return BeanPredicateUtil.in(getTimeInterval(), ((Collection) value));
                    case 9:
                         return BeanPredicateUtil.notIn(getTimeInterval(), ((Collection) value));
                }
        }
        // Reached by every column and operator pair that no case above returned for.
        return false;
    }

    /**
     * Only formComponentId is compared. Beans with id 42 but different formats are equal, and two
     * beans that both have a null id are also equal. instanceof is used, so a subclass instance
     * can equal a Form_Date_Field.
     */
    public boolean equals(Object object) {
        if (object == null) {
            return false;
        }
        if (this == object) {
            return true;
        }
        if (!(object instanceof Form_Date_Field)) {
            return false;
        }
        Form_Date_Field passedForm_Date_Field = ((Form_Date_Field) object);
        boolean isPassedFormComponentIdNull = (passedForm_Date_Field.getFormComponentId() == null);
        boolean isThisFormComponentIdNull = (this.formComponentId == null);
        if ((!isPassedFormComponentIdNull)&&(!isThisFormComponentIdNull)) {
            if (!passedForm_Date_Field.getFormComponentId().equals(this.formComponentId)) {
                return false;
            }
        } else {
            if (isPassedFormComponentIdNull!= isThisFormComponentIdNull) {
                return false;
            }
        }
        return true;
    }

    /**
     * Consistent with equals because it also uses only the id. For id 42, the first call stores -1
     * + 42 = 41 and later calls return that cached value. With a null id the result stays -1. Id 0
     * also yields -1, so it is recomputed on every call with the same result.
     */
    public int hashCode() {
        if ((this.hashCode == -1)&&(this.formComponentId!= null)) {
            this.hashCode = (this.hashCode + this.formComponentId.hashCode());
        }
        return this.hashCode;
    }

    /**
     * Builds text such as
     * "Form_Date_Field={FORM_COMPONENT_ID=42,DEFAULT_VALUE=null,...,TIME_INTERVAL=15}". Null
     * fields print as "null" through StringBuilder.append(Object).
     */
    public String toString() {
        final String equal = "=";
        final String comma = ",";
        StringBuilder sb = new StringBuilder();
        sb.append(getTableNameInDataBase());
        sb.append(equal);
        sb.append("{");
        sb.append("FORM_COMPONENT_ID");
        sb.append(equal);
        sb.append(getFormComponentId());
        sb.append(comma);
        sb.append("DEFAULT_VALUE");
        sb.append(equal);
        sb.append(getDefaultValue());
        sb.append(comma);
        sb.append("FORMAT");
        sb.append(equal);
        sb.append(getFormat());
        sb.append(comma);
        sb.append("WORK_WEEK");
        sb.append(equal);
        sb.append(getWorkWeek());
        sb.append(comma);
        sb.append("WHSTART");
        sb.append(equal);
        sb.append(getWhstart());
        sb.append(comma);
        sb.append("WHEND");
        sb.append(equal);
        sb.append(getWhend());
        sb.append(comma);
        sb.append("DISPLAY_OPTION");
        sb.append(equal);
        sb.append(getDisplayOption());
        sb.append(comma);
        sb.append("TIME_INTERVAL");
        sb.append(equal);
        sb.append(getTimeInterval());
        sb.append("}");
        return sb.toString();
    }

    // Each field is preceded by a marker byte: 'p' for null, 's' when a value follows
    public void writeExternal(ObjectOutput out)
        throws IOException
    {
        // Fields are written in the same order that readExternal reads them, so any field added or
        // reordered must change both methods together. writeUTF throws UTFDataFormatException for
        // a string longer than 65535 bytes in its encoded form.
        if (formComponentId == null) {
            out.writeByte((byte) 'p');
        } else {
            out.writeByte((byte) 's');
            out.writeLong(formComponentId);
        }
        if (defaultValue == null) {
            out.writeByte((byte) 'p');
        } else {
            out.writeByte((byte) 's');
            out.writeUTF(defaultValue);
        }
        if (format == null) {
            out.writeByte((byte) 'p');
        } else {
            out.writeByte((byte) 's');
            out.writeInt(format);
        }
        if (workWeek == null) {
            out.writeByte((byte) 'p');
        } else {
            out.writeByte((byte) 's');
            out.writeUTF(workWeek);
        }
        if (whstart == null) {
            out.writeByte((byte) 'p');
        } else {
            out.writeByte((byte) 's');
            out.writeUTF(whstart);
        }
        if (whend == null) {
            out.writeByte((byte) 'p');
        } else {
            out.writeByte((byte) 's');
            out.writeUTF(whend);
        }
        if (displayOption == null) {
            out.writeByte((byte) 'p');
        } else {
            out.writeByte((byte) 's');
            out.writeInt(displayOption);
        }
        if (timeInterval == null) {
            out.writeByte((byte) 'p');
        } else {
            out.writeByte((byte) 's');
            out.writeInt(timeInterval);
        }
    }

    /**
     * Reads back the fields in writeExternal's order. Any marker byte other than 'p' is taken to
     * mean a value follows. A field marked 'p' is not assigned and keeps the null it got from the
     * no-arg constructor. parentDataSet and formComponentIdBean are not restored, so call
     * setParentDataSet and then updateRelations to relink the bean.
     */
    public void readExternal(ObjectInput in)
        throws IOException, ClassNotFoundException
    {
        if (((byte) in.readByte())!= 'p') {
            formComponentId = in.readLong();
        }
        if (((byte) in.readByte())!= 'p') {
            defaultValue = in.readUTF();
        }
        if (((byte) in.readByte())!= 'p') {
            format = in.readInt();
        }
        if (((byte) in.readByte())!= 'p') {
            workWeek = in.readUTF();
        }
        if (((byte) in.readByte())!= 'p') {
            whstart = in.readUTF();
        }
        if (((byte) in.readByte())!= 'p') {
            whend = in.readUTF();
        }
        if (((byte) in.readByte())!= 'p') {
            displayOption = in.readInt();
        }
        if (((byte) in.readByte())!= 'p') {
            timeInterval = in.readInt();
        }
    }

    /**
     * Each factory below packs the table name, the column, the operand and one of the operator
     * codes that evaluate switches on. The In and NotIn variants take a List, which satisfies the
     * Collection cast in evaluate's membership cases.
     */
    public static BeanPredicate formComponentIdEqual(Long formComponentId) {
        return new BeanPredicate("Form_Date_Field", "FORM_COMPONENT_ID", formComponentId, 0);
    }

    public static BeanPredicate formComponentIdGreaterThanOrEqual(Long formComponentId) {
        return new BeanPredicate("Form_Date_Field", "FORM_COMPONENT_ID", formComponentId, 4);
    }

    public static BeanPredicate formComponentIdGreaterThan(Long formComponentId) {
        return new BeanPredicate("Form_Date_Field", "FORM_COMPONENT_ID", formComponentId, 5);
    }

    public static BeanPredicate formComponentIdIn(List<Long> formComponentId) {
        return new BeanPredicate("Form_Date_Field", "FORM_COMPONENT_ID", formComponentId, 8);
    }

    public static BeanPredicate formComponentIdLessThanOrEqual(Long formComponentId) {
        return new BeanPredicate("Form_Date_Field", "FORM_COMPONENT_ID", formComponentId, 6);
    }

    public static BeanPredicate formComponentIdLessThan(Long formComponentId) {
        return new BeanPredicate("Form_Date_Field", "FORM_COMPONENT_ID", formComponentId, 7);
    }

    public static BeanPredicate formComponentIdNotEqual(Long formComponentId) {
        return new BeanPredicate("Form_Date_Field", "FORM_COMPONENT_ID", formComponentId, 1);
    }

    public static BeanPredicate formComponentIdNotIn(List<Long> formComponentId) {
        return new BeanPredicate("Form_Date_Field", "FORM_COMPONENT_ID", formComponentId, 9);
    }

    /**
     * Only the string columns get contains, startsWith and endsWith factories, matching the
     * columns where evaluate handles codes 10 to 13.
     */
    public static BeanPredicate defaultValueContains(String defaultValue) {
        return new BeanPredicate("Form_Date_Field", "DEFAULT_VALUE", defaultValue, 12);
    }

    public static BeanPredicate defaultValueEndsWith(String defaultValue) {
        return new BeanPredicate("Form_Date_Field", "DEFAULT_VALUE", defaultValue, 11);
    }

    public static BeanPredicate defaultValueNotContains(String defaultValue) {
        return new BeanPredicate("Form_Date_Field", "DEFAULT_VALUE", defaultValue, 13);
    }

    public static BeanPredicate defaultValueStartsWith(String defaultValue) {
        return new BeanPredicate("Form_Date_Field", "DEFAULT_VALUE", defaultValue, 10);
    }

    public static BeanPredicate defaultValueEqual(String defaultValue) {
        return new BeanPredicate("Form_Date_Field", "DEFAULT_VALUE", defaultValue, 0);
    }

    public static BeanPredicate defaultValueIn(List<String> defaultValue) {
        return new BeanPredicate("Form_Date_Field", "DEFAULT_VALUE", defaultValue, 8);
    }

    public static BeanPredicate defaultValueNotEqual(String defaultValue) {
        return new BeanPredicate("Form_Date_Field", "DEFAULT_VALUE", defaultValue, 1);
    }

    public static BeanPredicate defaultValueNotIn(List<String> defaultValue) {
        return new BeanPredicate("Form_Date_Field", "DEFAULT_VALUE", defaultValue, 9);
    }

    /**
     * Integer columns offer equality, ordering and membership factories, using codes 0, 1 and 4 to
     * 9.
     */
    public static BeanPredicate formatEqual(Integer format) {
        return new BeanPredicate("Form_Date_Field", "FORMAT", format, 0);
    }

    public static BeanPredicate formatGreaterThanOrEqual(Integer format) {
        return new BeanPredicate("Form_Date_Field", "FORMAT", format, 4);
    }

    public static BeanPredicate formatGreaterThan(Integer format) {
        return new BeanPredicate("Form_Date_Field", "FORMAT", format, 5);
    }

    public static BeanPredicate formatIn(List<Integer> format) {
        return new BeanPredicate("Form_Date_Field", "FORMAT", format, 8);
    }

    public static BeanPredicate formatLessThanOrEqual(Integer format) {
        return new BeanPredicate("Form_Date_Field", "FORMAT", format, 6);
    }

    public static BeanPredicate formatLessThan(Integer format) {
        return new BeanPredicate("Form_Date_Field", "FORMAT", format, 7);
    }

    public static BeanPredicate formatNotEqual(Integer format) {
        return new BeanPredicate("Form_Date_Field", "FORMAT", format, 1);
    }

    public static BeanPredicate formatNotIn(List<Integer> format) {
        return new BeanPredicate("Form_Date_Field", "FORMAT", format, 9);
    }

    /**
     * The argument may be null; it is stored as given, and how null is compared is left to
     * BeanPredicate and BeanPredicateUtil.
     */
    public static BeanPredicate workWeekContains(String workWeek) {
        return new BeanPredicate("Form_Date_Field", "WORK_WEEK", workWeek, 12);
    }

    public static BeanPredicate workWeekEndsWith(String workWeek) {
        return new BeanPredicate("Form_Date_Field", "WORK_WEEK", workWeek, 11);
    }

    public static BeanPredicate workWeekNotContains(String workWeek) {
        return new BeanPredicate("Form_Date_Field", "WORK_WEEK", workWeek, 13);
    }

    public static BeanPredicate workWeekStartsWith(String workWeek) {
        return new BeanPredicate("Form_Date_Field", "WORK_WEEK", workWeek, 10);
    }

    public static BeanPredicate workWeekEqual(String workWeek) {
        return new BeanPredicate("Form_Date_Field", "WORK_WEEK", workWeek, 0);
    }

    public static BeanPredicate workWeekIn(List<String> workWeek) {
        return new BeanPredicate("Form_Date_Field", "WORK_WEEK", workWeek, 8);
    }

    public static BeanPredicate workWeekNotEqual(String workWeek) {
        return new BeanPredicate("Form_Date_Field", "WORK_WEEK", workWeek, 1);
    }

    public static BeanPredicate workWeekNotIn(List<String> workWeek) {
        return new BeanPredicate("Form_Date_Field", "WORK_WEEK", workWeek, 9);
    }

    public static BeanPredicate whstartContains(String whstart) {
        return new BeanPredicate("Form_Date_Field", "WHSTART", whstart, 12);
    }

    public static BeanPredicate whstartEndsWith(String whstart) {
        return new BeanPredicate("Form_Date_Field", "WHSTART", whstart, 11);
    }

    public static BeanPredicate whstartNotContains(String whstart) {
        return new BeanPredicate("Form_Date_Field", "WHSTART", whstart, 13);
    }

    public static BeanPredicate whstartStartsWith(String whstart) {
        return new BeanPredicate("Form_Date_Field", "WHSTART", whstart, 10);
    }

    public static BeanPredicate whstartEqual(String whstart) {
        return new BeanPredicate("Form_Date_Field", "WHSTART", whstart, 0);
    }

    public static BeanPredicate whstartIn(List<String> whstart) {
        return new BeanPredicate("Form_Date_Field", "WHSTART", whstart, 8);
    }

    public static BeanPredicate whstartNotEqual(String whstart) {
        return new BeanPredicate("Form_Date_Field", "WHSTART", whstart, 1);
    }

    public static BeanPredicate whstartNotIn(List<String> whstart) {
        return new BeanPredicate("Form_Date_Field", "WHSTART", whstart, 9);
    }

    public static BeanPredicate whendContains(String whend) {
        return new BeanPredicate("Form_Date_Field", "WHEND", whend, 12);
    }

    public static BeanPredicate whendEndsWith(String whend) {
        return new BeanPredicate("Form_Date_Field", "WHEND", whend, 11);
    }

    public static BeanPredicate whendNotContains(String whend) {
        return new BeanPredicate("Form_Date_Field", "WHEND", whend, 13);
    }

    public static BeanPredicate whendStartsWith(String whend) {
        return new BeanPredicate("Form_Date_Field", "WHEND", whend, 10);
    }

    public static BeanPredicate whendEqual(String whend) {
        return new BeanPredicate("Form_Date_Field", "WHEND", whend, 0);
    }

    public static BeanPredicate whendIn(List<String> whend) {
        return new BeanPredicate("Form_Date_Field", "WHEND", whend, 8);
    }

    public static BeanPredicate whendNotEqual(String whend) {
        return new BeanPredicate("Form_Date_Field", "WHEND", whend, 1);
    }

    public static BeanPredicate whendNotIn(List<String> whend) {
        return new BeanPredicate("Form_Date_Field", "WHEND", whend, 9);
    }

    /**
     * Codes match evaluate's DISPLAY_OPTION cases: 0 equal, 4 and 5 greater, 6 and 7 less, 8 and 9
     * membership, 1 not equal.
     */
    public static BeanPredicate displayOptionEqual(Integer displayOption) {
        return new BeanPredicate("Form_Date_Field", "DISPLAY_OPTION", displayOption, 0);
    }

    public static BeanPredicate displayOptionGreaterThanOrEqual(Integer displayOption) {
        return new BeanPredicate("Form_Date_Field", "DISPLAY_OPTION", displayOption, 4);
    }

    public static BeanPredicate displayOptionGreaterThan(Integer displayOption) {
        return new BeanPredicate("Form_Date_Field", "DISPLAY_OPTION", displayOption, 5);
    }

    public static BeanPredicate displayOptionIn(List<Integer> displayOption) {
        return new BeanPredicate("Form_Date_Field", "DISPLAY_OPTION", displayOption, 8);
    }

    public static BeanPredicate displayOptionLessThanOrEqual(Integer displayOption) {
        return new BeanPredicate("Form_Date_Field", "DISPLAY_OPTION", displayOption, 6);
    }

    public static BeanPredicate displayOptionLessThan(Integer displayOption) {
        return new BeanPredicate("Form_Date_Field", "DISPLAY_OPTION", displayOption, 7);
    }

    public static BeanPredicate displayOptionNotEqual(Integer displayOption) {
        return new BeanPredicate("Form_Date_Field", "DISPLAY_OPTION", displayOption, 1);
    }

    public static BeanPredicate displayOptionNotIn(List<Integer> displayOption) {
        return new BeanPredicate("Form_Date_Field", "DISPLAY_OPTION", displayOption, 9);
    }

    /**
     * Same code layout as the other Integer columns, applied to TIME_INTERVAL.
     */
    public static BeanPredicate timeIntervalEqual(Integer timeInterval) {
        return new BeanPredicate("Form_Date_Field", "TIME_INTERVAL", timeInterval, 0);
    }

    public static BeanPredicate timeIntervalGreaterThanOrEqual(Integer timeInterval) {
        return new BeanPredicate("Form_Date_Field", "TIME_INTERVAL", timeInterval, 4);
    }

    public static BeanPredicate timeIntervalGreaterThan(Integer timeInterval) {
        return new BeanPredicate("Form_Date_Field", "TIME_INTERVAL", timeInterval, 5);
    }

    public static BeanPredicate timeIntervalIn(List<Integer> timeInterval) {
        return new BeanPredicate("Form_Date_Field", "TIME_INTERVAL", timeInterval, 8);
    }

    public static BeanPredicate timeIntervalLessThanOrEqual(Integer timeInterval) {
        return new BeanPredicate("Form_Date_Field", "TIME_INTERVAL", timeInterval, 6);
    }

    public static BeanPredicate timeIntervalLessThan(Integer timeInterval) {
        return new BeanPredicate("Form_Date_Field", "TIME_INTERVAL", timeInterval, 7);
    }

    public static BeanPredicate timeIntervalNotEqual(Integer timeInterval) {
        return new BeanPredicate("Form_Date_Field", "TIME_INTERVAL", timeInterval, 1);
    }

    public static BeanPredicate timeIntervalNotIn(List<Integer> timeInterval) {
        return new BeanPredicate("Form_Date_Field", "TIME_INTERVAL", timeInterval, 9);
    }

    /**
     * Joins Form_Component as the base table to Form_Date_Field on FORM_COMPONENT_ID in both
     * tables. joinType is passed to Join without any check.
     */
    public static Join getFormComponentIdJoin(int joinType) {
        String[] baseColumns = new String[]{"FORM_COMPONENT_ID"};
        String[] refColumns = new String[]{"FORM_COMPONENT_ID"};
        return new Join("Form_Component", "Form_Date_Field", baseColumns, refColumns, joinType);
    }

    /**
     * The column arrays hold the same single name as above; only the table roles are swapped, with
     * Form_Date_Field as the base.
     */
    public static Join getReversedFormComponentIdJoin(int joinType) {
        String[] refColumns = new String[]{"FORM_COMPONENT_ID"};
        String[] baseColumns = new String[]{"FORM_COMPONENT_ID"};
        return new Join("Form_Date_Field", "Form_Component", baseColumns, refColumns, joinType);
    }

    /**
     * A null or empty alias leaves that table unaliased. For example, baseAlias "fc" with refAlias
     * "" gives Table("Form_Component", "fc") joined to plain Table("Form_Date_Field").
     */
    public static Join getFormComponentIdJoin(int joinType, String baseAlias, String refAlias) {
        String[] baseColumns = new String[]{"FORM_COMPONENT_ID"};
        String[] refColumns = new String[]{"FORM_COMPONENT_ID"};
        Table baseTable;
        if ((baseAlias!= null)&&(!baseAlias.isEmpty())) {
            baseTable = new Table("Form_Component", baseAlias);
        } else {
            baseTable = new Table("Form_Component");
        }
        Table refTable;
        if ((refAlias!= null)&&(!refAlias.isEmpty())) {
            refTable = new Table("Form_Date_Field", refAlias);
        } else {
            refTable = new Table("Form_Date_Field");
        }
        return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
    }

    /**
     * The aliases follow the role, not the table: here refAlias names Form_Component and baseAlias
     * names Form_Date_Field, the reverse of the non-reversed overload.
     */
    public static Join getReversedFormComponentIdJoin(int joinType, String baseAlias, String refAlias) {
        String[] refColumns = new String[]{"FORM_COMPONENT_ID"};
        String[] baseColumns = new String[]{"FORM_COMPONENT_ID"};
        Table refTable;
        if ((refAlias!= null)&&(!refAlias.isEmpty())) {
            refTable = new Table("Form_Component", refAlias);
        } else {
            refTable = new Table("Form_Component");
        }
        Table baseTable;
        if ((baseAlias!= null)&&(!baseAlias.isEmpty())) {
            baseTable = new Table("Form_Date_Field", baseAlias);
        } else {
            baseTable = new Table("Form_Date_Field");
        }
        // baseColumns and refColumns hold the same name, so the join condition matches the
        // non-reversed one; only the base and reference tables differ.
        return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
    }

}
