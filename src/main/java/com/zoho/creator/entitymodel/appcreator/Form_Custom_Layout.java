/*
 * Maps one row of the Form_Custom_Layout table, with its LAYOUT_ID primary key and FORM_ID column,
 * to an entity held by an EntityDataSet. Values come in through the two update methods, from a
 * persistence Row or from an EntityRow. updateRelations then asks the parent data set for the
 * Design_Studio_Screen and Form entities those ids point at, and records each link in the set's
 * relation index. Identity (equals, hashCode, the nested key, the primary-key row and criteria)
 * depends on LAYOUT_ID alone. The static factories build BeanPredicates and Joins over the two
 * columns, and evaluate switches on the same operator codes those predicates carry.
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

import org.apache.commons.collections4.Predicate;
import org.apache.commons.collections4.PredicateUtils;
import org.apache.commons.lang3.ArrayUtils;

@SuppressWarnings({"rawtypes", "unchecked"})
public class Form_Custom_Layout implements Entity, Externalizable
{
    // Serialization goes through writeExternal and readExternal, which rely on the public
    // no-argument constructor below to create the instance before reading.
    static final long serialVersionUID = -54779375L;

    // Caches the result of hashCode(); -1 means it has not been worked out yet. Each constructor
    // resets it so that a copy never carries a cached value over.
    private int hashCode = -1;
    private EntityDataSet parentDataSet;

    public Form_Custom_Layout()
    {
        this.hashCode = -1;
    }

    public Form_Custom_Layout(EntityDataSet parentDataSet)
    {
        this.parentDataSet = parentDataSet;
        this.hashCode = -1;
    }

    // Copies only the two ids. The resolved beans are not copied, so a copy needs updateRelations
    // against its new data set before getLayoutIdBean or getFormIdBean return anything.
    public Form_Custom_Layout(EntityDataSet parentDataSet, Form_Custom_Layout source)
    {
        this.parentDataSet = parentDataSet;
        this.hashCode = -1;
        this.layoutId = source.getLayoutId();
        this.formId = source.getFormId();
    }

    // Lookup key for the data set, built from LAYOUT_ID only. Its hash is worked out once in the
    // constructor because the id is final.
    public static class FormCustomLayoutEntityKey implements Entity.EntityKey
    {

        private final long layoutId;

        private final int hashCode;

        public FormCustomLayoutEntityKey(long layoutId)
        {
            this.layoutId = layoutId;
            hashCode = Long.hashCode(layoutId);
        }

        @Override
        public boolean equals(Object object)
        {
            if (this == object)
            {
                return true;
            }
            // Uses an exact class match, so a key of a subclass never equals this key even when
            // the ids match.
            if (object == null || getClass() != object.getClass())
            {
                return false;
            }
            FormCustomLayoutEntityKey passedEntityKey = (FormCustomLayoutEntityKey) object;
            if (layoutId != passedEntityKey.layoutId)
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
            // Prints as the bracketed id, for example "[10]" for layoutId 10.
            return "[" + layoutId + "]";
        }

    }

    @Override
    public Entity getCopy(EntityDataSet parentDataSet)
    {
        // Goes through the copy constructor, so the copy belongs to the passed data set and not to
        // this entity's one.
        return new Form_Custom_Layout(parentDataSet, this);
    }

    @Override
    public String getTableNameInDataBase()
    {
        return "Form_Custom_Layout";
    }

    @Override
    public EntityDataSet getParentDataSet()
    {
        return parentDataSet;
    }

    @Override
    public void setParentDataSet(EntityDataSet parentDataSet)
    {
        this.parentDataSet = parentDataSet;
    }

    @Override
    public Entity.EntityKey getPrimaryKey()
    {
        // The Long field is unboxed into the key's long parameter here, so layoutId must be set
        // before this call.
        return new FormCustomLayoutEntityKey(layoutId);
    }

    @Override
    public Row getRowWithPK()
    {
        Row row = new Row("Form_Custom_Layout");
        row.set("LAYOUT_ID", layoutId);
        return row;
    }

    @Override
    public Criteria getPrimaryKeyCriteria()
    {
        Criteria pkCriteria = null;
        Column LAYOUT_IDColumn = new Column("Form_Custom_Layout", "LAYOUT_ID");
        // Operator 0 is the same code that layoutIdEqual and evaluate treat as equality, so this
        // criteria matches rows whose LAYOUT_ID equals this entity's id.
        pkCriteria = new Criteria(LAYOUT_IDColumn, layoutId, 0);
        return pkCriteria;
    }

    // Lists the primary-key column names that isPrimaryKey checks against. getPKColumnDetails
    // returns the array itself.
    private static String[] pkColumns = { "LAYOUT_ID" };

    private Long layoutId;
    private Long formId;

    // Filled only by updateRelations, or by a direct setter call. It holds the
    // Design_Studio_Screen whose SCREEN_ID equals layoutId.
    private Design_Studio_Screen layoutIdBean;
    // Filled only by updateRelations, or by a direct setter call. It holds the Form whose FORM_ID
    // equals formId.
    private Form formIdBean;

    public static String[] getPKColumnDetails()
    {
        return pkColumns;
    }

    // Returns true only when every given name is a primary-key column. For example, ("LAYOUT_ID")
    // gives true and ("LAYOUT_ID", "FORM_ID") gives false. An empty argument list skips the loop
    // and gives true.
    public static boolean isPrimaryKey(String... keys)
    {
        for (int i = 0; i < keys.length; i++)
        {
            if (!ArrayUtils.contains(pkColumns, keys[i]))
            {
                return false;
            }
        }
        return true;
    }

    @Override
    public Object get(String columnName)
    {
        if ("LAYOUT_ID".equals(columnName))
        {
            return getLayoutId();
        }
        else if ("FORM_ID".equals(columnName))
        {
            return getFormId();
        }
        else
        {
            return null;
        }
    }

    public void setLayoutId(Long layoutId)
    {
        this.layoutId = layoutId;
    }

    public Long getLayoutId()
    {
        return layoutId;
    }

    public void setFormId(Long formId)
    {
        this.formId = formId;
    }

    public Long getFormId()
    {
        return formId;
    }

    public void setLayoutIdBean(Design_Studio_Screen layoutIdBean)
    {
        this.layoutIdBean = layoutIdBean;
    }

    public Design_Studio_Screen getLayoutIdBean()
    {
        return layoutIdBean;
    }

    public void setFormIdBean(Form formIdBean)
    {
        this.formIdBean = formIdBean;
    }

    public Form getFormIdBean()
    {
        return formIdBean;
    }

    public static Predicate getPKPredicate(Long layoutId)
    {
        // Wraps a single condition, so the result matches exactly the entities that layoutIdEqual
        // would match.
        return PredicateUtils.allPredicate(layoutIdEqual(layoutId));
    }

    @Override
    public void update(Row row) throws DataAccessException, IllegalArgumentException
    {
        if (row == null)
        {
            return;
        }
        // A row from any other table is refused before any field changes, so a mismatch leaves the
        // entity as it was.
        if (!row.getOriginalTableName().equals(getTableNameInDataBase()))
        {
            throw new IllegalArgumentException("Tablenames do not match");
        }
        // Both fields are overwritten even when the row holds null for a column. A value that is
        // not a Long fails the cast with a ClassCastException.
        setLayoutId((Long) row.get("LAYOUT_ID"));
        setFormId((Long) row.get("FORM_ID"));
    }

    @Override
    public void update(EntityRow row) throws SQLException
    {
        if (row != null)
        {
            if (!row.getTableName().equals(getTableNameInDataBase()))
            {
                throw new IllegalArgumentException("Table names do not match");
            }
            else
            {
                // Columns are read by position: 0 is LAYOUT_ID and 1 is FORM_ID. A complete row
                // sets both fields directly.
                if (row.allColumnValuesPresent())
                {
                    setLayoutId((Long) row.get(0));
                    setFormId((Long) row.get(1));
                }
                else
                {
                    // In a partial row, only the columns that are present change. An absent column
                    // keeps its current value instead of being cleared to null.
                    if (row.isColumnValuePresent(0))
                    {
                        setLayoutId((Long) row.get(0));
                    }
                    if (row.isColumnValuePresent(1))
                    {
                        setFormId((Long) row.get(1));
                    }
                }
            }
        }
    }

    @Override
    public void updateRelations()
    {
        Design_Studio_Screen formCustomLayoutFkEntity = null;
        // parentDataSet must be set whenever an id is non-null. A null id skips the lookup, and a
        // lookup that finds nothing leaves the current bean in place.
        if (layoutId != null)
        {
            // When SCREEN_ID is the screen table's primary key, the lookup goes by key. Otherwise
            // it falls back to matching with a BeanPredicate.
            if (Design_Studio_Screen.isPrimaryKey("SCREEN_ID"))
            {
                Design_Studio_Screen.DesignStudioScreenEntityKey key = new Design_Studio_Screen.DesignStudioScreenEntityKey(layoutId);
                formCustomLayoutFkEntity = (Design_Studio_Screen) parentDataSet.getEntity("Design_Studio_Screen", key);
            }
            else
            {
                BeanPredicate formCustomLayoutFkPredicate = Design_Studio_Screen.screenIdEqual(layoutId);
                formCustomLayoutFkEntity = (Design_Studio_Screen) parentDataSet.getEntity(formCustomLayoutFkPredicate);
            }
        }
        if (formCustomLayoutFkEntity != null)
        {
            setLayoutIdBean(formCustomLayoutFkEntity);
            // Registers this entity as the one referring to the screen through LAYOUT_ID, so the
            // data set can find it from the screen side.
            parentDataSet.updateRelationIndex(formCustomLayoutFkEntity, this, "LAYOUT_ID");
        }
        Form formCustomLayoutFk2Entity = null;
        if (formId != null)
        {
            // Same choice as above: a key lookup when FORM_ID is the Form primary key, otherwise a
            // predicate match.
            if (Form.isPrimaryKey("FORM_ID"))
            {
                Form.FormEntityKey key = new Form.FormEntityKey(formId);
                formCustomLayoutFk2Entity = (Form) parentDataSet.getEntity("Form", key);
            }
            else
            {
                BeanPredicate formCustomLayoutFk2Predicate = Form.formIdEqual(formId);
                formCustomLayoutFk2Entity = (Form) parentDataSet.getEntity(formCustomLayoutFk2Predicate);
            }
        }
        if (formCustomLayoutFk2Entity != null)
        {
            setFormIdBean(formCustomLayoutFk2Entity);
            parentDataSet.updateRelationIndex(formCustomLayoutFk2Entity, this, "FORM_ID");
        }
    }

    @Override
    public boolean evaluate(String columnName, Object value, int operator)
    {
        if ("LAYOUT_ID".equals(columnName))
        {
            // The codes match the static factories below: 0 equal, 1 not equal, 4 and 5
            // greater-or-equal and greater, 6 and 7 less-or-equal and less, 8 and 9 in and not in.
            // Codes 4 to 7 need a Long value, and 8 and 9 need a Collection, or the cast throws.
            switch (operator)
            {
                case 0:
                    return BeanPredicateUtil.equal(getLayoutId(), value);
                case 1:
                    return BeanPredicateUtil.notEqual(getLayoutId(), value);
                case 4:
                    return BeanPredicateUtil.greaterThanOrEqual(getLayoutId(), (Long) value);
                case 5:
                    return BeanPredicateUtil.greaterThan(getLayoutId(), (Long) value);
                case 6:
                    return BeanPredicateUtil.lessThanOrEqual(getLayoutId(), (Long) value);
                case 7:
                    return BeanPredicateUtil.lessThan(getLayoutId(), (Long) value);
                case 8:
                    return BeanPredicateUtil.in(getLayoutId(), (Collection) value);
                case 9:
                    return BeanPredicateUtil.notIn(getLayoutId(), (Collection) value);
            }
        }
        else if ("FORM_ID".equals(columnName))
        {
            switch (operator)
            {
                case 0:
                    return BeanPredicateUtil.equal(getFormId(), value);
                case 1:
                    return BeanPredicateUtil.notEqual(getFormId(), value);
                case 4:
                    return BeanPredicateUtil.greaterThanOrEqual(getFormId(), (Long) value);
                case 5:
                    return BeanPredicateUtil.greaterThan(getFormId(), (Long) value);
                case 6:
                    return BeanPredicateUtil.lessThanOrEqual(getFormId(), (Long) value);
                case 7:
                    return BeanPredicateUtil.lessThan(getFormId(), (Long) value);
                case 8:
                    return BeanPredicateUtil.in(getFormId(), (Collection) value);
                case 9:
                    return BeanPredicateUtil.notIn(getFormId(), (Collection) value);
            }
        }
        // Reached for an unknown column or an operator code not in the switch, so those cases
        // never match.
        return false;
    }

    @Override
    public boolean equals(Object object)
    {
        if (object == null)
        {
            return false;
        }
        if (this == object)
        {
            return true;
        }
        if (!(object instanceof Form_Custom_Layout))
        {
            return false;
        }
        Form_Custom_Layout passedForm_Custom_Layout = (Form_Custom_Layout) object;
        // Only LAYOUT_ID is compared, and FORM_ID plays no part. Two entities that both have a
        // null LAYOUT_ID count as equal.
        boolean isPassedLayoutIdNull = passedForm_Custom_Layout.getLayoutId() == null;
        boolean isThisLayoutIdNull = this.layoutId == null;
        if (!isPassedLayoutIdNull && !isThisLayoutIdNull)
        {
            if (!passedForm_Custom_Layout.getLayoutId().equals(this.layoutId))
            {
                return false;
            }
        }
        else if (isPassedLayoutIdNull != isThisLayoutIdNull)
        {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode()
    {
        // The value is -1 plus the id's hash. For example, layoutId 10 gives -1 + 10 = 9, which is
        // then kept in the field. A null id leaves -1. The cached value comes from whatever
        // layoutId held on the first call that computed it.
        if (this.hashCode == -1 && layoutId != null)
        {
            this.hashCode += layoutId.hashCode();
        }
        return this.hashCode;
    }

    @Override
    public String toString()
    {
        // For ids 10 and 20, this produces "Form_Custom_Layout={LAYOUT_ID=10,FORM_ID=20}".
        String equal = "=";
        String comma = ",";
        StringBuilder sb = new StringBuilder();
        sb.append(getTableNameInDataBase());
        sb.append(equal);
        sb.append("{");
        sb.append("LAYOUT_ID").append(equal).append(getLayoutId());
        sb.append(comma);
        sb.append("FORM_ID").append(equal).append(getFormId());
        sb.append("}");
        return sb.toString();
    }

    // Writes only the two ids, in the order LAYOUT_ID then FORM_ID. The parent data set and the
    // beans are not written, so after reading, both must be set up again with setParentDataSet and
    // updateRelations.
    @Override
    public void writeExternal(ObjectOutput out) throws IOException
    {
        // 112 marks a null value, 115 a present one
        if (layoutId == null)
        {
            out.writeByte(112);
        }
        else
        {
            out.writeByte(115);
            out.writeLong(layoutId);
        }
        if (formId == null)
        {
            out.writeByte(112);
        }
        else
        {
            out.writeByte(115);
            out.writeLong(formId);
        }
    }

    @Override
    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException
    {
        // Any marker byte other than 112 is taken as a present value, and a long is read after it.
        // The reads follow the same order as writeExternal. A null marker leaves the field at its
        // default of null.
        if (in.readByte() != 112)
        {
            layoutId = in.readLong();
        }
        if (in.readByte() != 112)
        {
            formId = in.readLong();
        }
    }

    // The predicate factories below pass the operator codes that evaluate switches on, and the in
    // and not-in forms take a List as the value.
    public static BeanPredicate layoutIdEqual(Long layoutId)
    {
        return new BeanPredicate("Form_Custom_Layout", "LAYOUT_ID", layoutId, 0);
    }

    public static BeanPredicate layoutIdGreaterThanOrEqual(Long layoutId)
    {
        return new BeanPredicate("Form_Custom_Layout", "LAYOUT_ID", layoutId, 4);
    }

    public static BeanPredicate layoutIdGreaterThan(Long layoutId)
    {
        return new BeanPredicate("Form_Custom_Layout", "LAYOUT_ID", layoutId, 5);
    }

    public static BeanPredicate layoutIdIn(List<Long> layoutId)
    {
        return new BeanPredicate("Form_Custom_Layout", "LAYOUT_ID", layoutId, 8);
    }

    public static BeanPredicate layoutIdLessThanOrEqual(Long layoutId)
    {
        return new BeanPredicate("Form_Custom_Layout", "LAYOUT_ID", layoutId, 6);
    }

    public static BeanPredicate layoutIdLessThan(Long layoutId)
    {
        return new BeanPredicate("Form_Custom_Layout", "LAYOUT_ID", layoutId, 7);
    }

    public static BeanPredicate layoutIdNotEqual(Long layoutId)
    {
        return new BeanPredicate("Form_Custom_Layout", "LAYOUT_ID", layoutId, 1);
    }

    public static BeanPredicate layoutIdNotIn(List<Long> layoutId)
    {
        return new BeanPredicate("Form_Custom_Layout", "LAYOUT_ID", layoutId, 9);
    }

    public static BeanPredicate formIdEqual(Long formId)
    {
        return new BeanPredicate("Form_Custom_Layout", "FORM_ID", formId, 0);
    }

    public static BeanPredicate formIdGreaterThanOrEqual(Long formId)
    {
        return new BeanPredicate("Form_Custom_Layout", "FORM_ID", formId, 4);
    }

    public static BeanPredicate formIdGreaterThan(Long formId)
    {
        return new BeanPredicate("Form_Custom_Layout", "FORM_ID", formId, 5);
    }

    public static BeanPredicate formIdIn(List<Long> formId)
    {
        return new BeanPredicate("Form_Custom_Layout", "FORM_ID", formId, 8);
    }

    public static BeanPredicate formIdLessThanOrEqual(Long formId)
    {
        return new BeanPredicate("Form_Custom_Layout", "FORM_ID", formId, 6);
    }

    public static BeanPredicate formIdLessThan(Long formId)
    {
        return new BeanPredicate("Form_Custom_Layout", "FORM_ID", formId, 7);
    }

    public static BeanPredicate formIdNotEqual(Long formId)
    {
        return new BeanPredicate("Form_Custom_Layout", "FORM_ID", formId, 1);
    }

    public static BeanPredicate formIdNotIn(List<Long> formId)
    {
        return new BeanPredicate("Form_Custom_Layout", "FORM_ID", formId, 9);
    }

    // Joins Design_Studio_Screen.SCREEN_ID as the base side to Form_Custom_Layout.LAYOUT_ID as the
    // referencing side.
    public static Join getLayoutIdJoin(int joinType)
    {
        String[] baseColumns = { "SCREEN_ID" };
        String[] refColumns = { "LAYOUT_ID" };
        return new Join("Design_Studio_Screen", "Form_Custom_Layout", baseColumns, refColumns, joinType);
    }

    // Swaps the sides, so Form_Custom_Layout is the base and LAYOUT_ID is matched to
    // Design_Studio_Screen.SCREEN_ID.
    public static Join getReversedLayoutIdJoin(int joinType)
    {
        String[] refColumns = { "SCREEN_ID" };
        String[] baseColumns = { "LAYOUT_ID" };
        return new Join("Form_Custom_Layout", "Design_Studio_Screen", baseColumns, refColumns, joinType);
    }

    public static Join getLayoutIdJoin(int joinType, String baseTableAlias, String refTableAlias)
    {
        String[] baseColumns = { "SCREEN_ID" };
        String[] refColumns = { "LAYOUT_ID" };
        // A null or empty alias gives a plain table with no alias, and the same rule holds for
        // every aliased join below.
        Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty()) ? new Table("Design_Studio_Screen", baseTableAlias) : new Table("Design_Studio_Screen");
        Table refTable = (refTableAlias != null && !refTableAlias.isEmpty()) ? new Table("Form_Custom_Layout", refTableAlias) : new Table("Form_Custom_Layout");
        return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
    }

    public static Join getReversedLayoutIdJoin(int joinType, String baseTableAlias, String refTableAlias)
    {
        String[] refColumns = { "SCREEN_ID" };
        String[] baseColumns = { "LAYOUT_ID" };
        Table refTable = (refTableAlias != null && !refTableAlias.isEmpty()) ? new Table("Design_Studio_Screen", refTableAlias) : new Table("Design_Studio_Screen");
        Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty()) ? new Table("Form_Custom_Layout", baseTableAlias) : new Table("Form_Custom_Layout");
        return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
    }

    // Both tables name the column FORM_ID. Form is the base side and Form_Custom_Layout is the
    // referencing side.
    public static Join getFormIdJoin(int joinType)
    {
        String[] baseColumns = { "FORM_ID" };
        String[] refColumns = { "FORM_ID" };
        return new Join("Form", "Form_Custom_Layout", baseColumns, refColumns, joinType);
    }

    public static Join getReversedFormIdJoin(int joinType)
    {
        String[] refColumns = { "FORM_ID" };
        String[] baseColumns = { "FORM_ID" };
        // Reversed form, with Form_Custom_Layout as the base side and Form as the referenced side.
        return new Join("Form_Custom_Layout", "Form", baseColumns, refColumns, joinType);
    }

    public static Join getFormIdJoin(int joinType, String baseTableAlias, String refTableAlias)
    {
        String[] baseColumns = { "FORM_ID" };
        String[] refColumns = { "FORM_ID" };
        // Aliases follow the same null-or-empty rule as the layout joins, and the base alias
        // applies to Form.
        Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty()) ? new Table("Form", baseTableAlias) : new Table("Form");
        Table refTable = (refTableAlias != null && !refTableAlias.isEmpty()) ? new Table("Form_Custom_Layout", refTableAlias) : new Table("Form_Custom_Layout");
        return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
    }

    public static Join getReversedFormIdJoin(int joinType, String baseTableAlias, String refTableAlias)
    {
        String[] refColumns = { "FORM_ID" };
        String[] baseColumns = { "FORM_ID" };
        // Here the base alias applies to Form_Custom_Layout and the referenced alias applies to
        // Form, the opposite of getFormIdJoin.
        Table refTable = (refTableAlias != null && !refTableAlias.isEmpty()) ? new Table("Form", refTableAlias) : new Table("Form");
        Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty()) ? new Table("Form_Custom_Layout", baseTableAlias) : new Table("Form_Custom_Layout");
        return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
    }

}
