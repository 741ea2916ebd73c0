/*
 * Holds one row of the Form_Select table as a mutable bean keyed by FORM_COMPONENT_ID, with seven
 * further nullable option columns. Values come in through the setters, through the two update
 * methods (from a persistence Row or a positional EntityRow) or through readExternal. They go out
 * through the getters, the name-based get, toString and writeExternal. Identity rests on
 * FORM_COMPONENT_ID alone: equals, hashCode, the nested key type, the primary-key row and the
 * primary-key criteria use only that column. The static factories build BeanPredicate filters
 * whose comparator codes match the switch in evaluate, and the join builders link this table to
 * Form_Component through the same column, which updateRelations also follows to attach the owning
 * Form_Component bean through the parent data set.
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
 * Implements Entity so it can live inside an EntityDataSet, and Externalizable so it controls its
 * own binary form; the table name it reports is always Form_Select.
 */
public class Form_Select implements Entity,Externalizable
  {
    /**
     * Cache for hashCode(), where -1 means not yet computed; every constructor resets it, so a
     * copy never inherits the source's cached value.
     */
    private int hashCode = -1;
    /**
     * Data set that owns this entity; updateRelations dereferences it whenever formComponentId is
     * non-null, so it must be set before that call.
     */
    private EntityDataSet parentDataSet = null;

    /**
     * Externalizable deserialization needs this public no-argument constructor; all columns start
     * null and readExternal then fills them.
     */
    public Form_Select()
    {
      hashCode = -1;
    }
    public Form_Select(EntityDataSet passedParentDataSet)
    {
      this.parentDataSet = passedParentDataSet;
      hashCode = -1;
    }

    /**
     * Used by getCopy: copies the eight column values onto a new instance attached to
     * copyParentDataSet; formComponentIdBean is not copied and stays null until updateRelations
     * runs against the new data set.
     */
    public Form_Select(EntityDataSet copyParentDataSet, Form_Select copyObject)
    {
      Form_Select copyForm_Select = (Form_Select)copyObject;
      this.parentDataSet = copyParentDataSet;
      this.hashCode = -1;
      this.formComponentId = copyForm_Select.getFormComponentId();
      this.sortEnabled = copyForm_Select.getSortEnabled();
      this.selectType = copyForm_Select.getSelectType();
      this.defaultValue = copyForm_Select.getDefaultValue();
      this.searchOption = copyForm_Select.getSearchOption();
      this.layout = copyForm_Select.getLayout();
      this.othersOption = copyForm_Select.getOthersOption();
      this.retainOthersOptValue = copyForm_Select.getRetainOthersOptValue();
    }

    /**
     * Checked when a serialized stream is read back; changing it makes streams written under the
     * previous value fail to load with InvalidClassException.
     */
    static final long serialVersionUID = -1508050717L;

    /**
     * Immutable lookup key for a Form_Select inside a data set; two keys are equal exactly when
     * their formComponentId values are equal, and the hash is computed once in the constructor.
     */
    public static class FormSelectEntityKey implements EntityKey
      {
        private final int hashCode;
        private final long formComponentId;
        public FormSelectEntityKey(long passedFormComponentId)
        {
          this.formComponentId = passedFormComponentId;
          // Long.hashCode folds the high and low 32 bits together with XOR, so id 5 gives 5 and id
          // 4294967296 (2^32) gives 1.
          this.hashCode = Long.hashCode(passedFormComponentId);
        }
        public boolean equals(Object passedObject)
        {
          if (this == passedObject)
          {
            return true;
          }
          // Comparing getClass instead of using instanceof means an instance of a subclass never
          // equals a FormSelectEntityKey with the same id.
          if (passedObject == null || getClass() != passedObject.getClass())
          {
            return false;
          }
          FormSelectEntityKey passedEntityKey = (FormSelectEntityKey) passedObject;
          if (this.formComponentId != passedEntityKey.formComponentId)
          {
            return false;
          }
          return true;
        }
        public int hashCode()
        {
          return hashCode;
        }

        public String toString()
        {
          // Prints just the id in brackets, for example [42] for id 42.
          return "[" + formComponentId + "]";
        }
      }

    /**
     * The result belongs to newParentDataSet and carries no related Form_Component bean until
     * updateRelations is called on it.
     */
    public Entity getCopy(EntityDataSet newParentDataSet)
    {
      return new Form_Select(newParentDataSet,this);
    }
    /**
     * The same literal is used by the update table checks, by every BeanPredicate factory and by
     * the join builders, so all of them must change together.
     */
    public String getTableNameInDataBase()
    {
      return "Form_Select";
    }
    public EntityDataSet getParentDataSet()
    {
      return this.parentDataSet;
    }
    public void setParentDataSet(EntityDataSet newParentDataSet)
    {
      this.parentDataSet = newParentDataSet;
    }
    /**
     * Builds a fresh key on every call; formComponentId must be non-null here because it is
     * unboxed into the long constructor parameter, and unboxing a null Long throws
     * NullPointerException.
     */
    public EntityKey getPrimaryKey()
    {
      return new FormSelectEntityKey(formComponentId);
    }

    /**
     * The Row carries only the primary-key column, which is enough to identify the stored row
     * without its other values.
     */
    public Row getRowWithPK()
    {
      Row row = new Row(getTableNameInDataBase());
      row.set("FORM_COMPONENT_ID",formComponentId);
      return row;
    }
    /**
     * Comparator 0 is the code that formComponentIdEqual uses and that evaluate handles with
     * BeanPredicateUtil.equal, so this criteria selects rows whose FORM_COMPONENT_ID equals this
     * bean's id.
     */
    public Criteria getPrimaryKeyCriteria()
    {
      Criteria primaryKeyCriteria = null;
      Column formcomponentid = new Column(getTableNameInDataBase(),"FORM_COMPONENT_ID");
      primaryKeyCriteria = new Criteria(formcomponentid,formComponentId,0);
      return primaryKeyCriteria;
    }
    /**
     * Shared static array that getPKColumnDetails returns as-is and that isPrimaryKey reads; its
     * one entry is the only primary-key column.
     */
    private static String[] pkColumns ={"FORM_COMPONENT_ID"};
    /**
     * Primary-key value; it may be null on a new bean, but getPrimaryKey unboxes it and
     * updateRelations skips the lookup while it is null.
     */
    private Long formComponentId;
    private Boolean sortEnabled;
    private Integer selectType;
    private String defaultValue;
    private Integer searchOption;
    private Integer layout;
    private Integer othersOption;
    private Integer retainOthersOptValue;
    /**
     * Related Form_Component filled in by updateRelations; it takes no part in equals, hashCode,
     * toString, get, the copy constructor or the serialized form.
     */
    private Form_Component formComponentIdBean;
    public static String[] getPKColumnDetails()
    {
      return pkColumns;
    }
    /**
     * Returns true only when every passed name is in pkColumns, and stops at the first miss. For
     * example ("FORM_COMPONENT_ID") gives true, and ("FORM_COMPONENT_ID","LAYOUT") gives false at
     * LAYOUT. A call with no arguments gives true because the loop never runs, and a null array
     * throws NullPointerException on length.
     */
    public static boolean isPrimaryKey(String... columnsWithName)
    {
      boolean isPK = true;
        for (int i = 0; i < columnsWithName.length; i++)
        {
          if(!ArrayUtils.contains(pkColumns, columnsWithName[i]))
          {
            isPK =  false;
            break;
          }
        }
      return isPK;
    }
    /**
     * Looks up a column value by its exact, case-sensitive database name; an unknown name returns
     * null, which callers cannot tell apart from a column whose value is null.
     */
    public Object get(String columnName)
    {
      if("FORM_COMPONENT_ID".equals(columnName))
      {
        return getFormComponentId();
      }
      if("SORT_ENABLED".equals(columnName))
      {
        return getSortEnabled();
      }
      if("SELECT_TYPE".equals(columnName))
      {
        return getSelectType();
      }
      if("DEFAULT_VALUE".equals(columnName))
      {
        return getDefaultValue();
      }
      if("SEARCH_OPTION".equals(columnName))
      {
        return getSearchOption();
      }
      if("LAYOUT".equals(columnName))
      {
        return getLayout();
      }
      if("OTHERS_OPTION".equals(columnName))
      {
        return getOthersOption();
      }
      if("RETAIN_OTHERS_OPT_VALUE".equals(columnName))
      {
        return getRetainOthersOptValue();
      }
      return null;
    }
    public void setFormComponentId(Long passedFormComponentId)
    {
      this.formComponentId = passedFormComponentId;
    }
    public Long getFormComponentId()
    {
      return this.formComponentId;
    }
    public void setSortEnabled(Boolean passedSortEnabled)
    {
      this.sortEnabled = passedSortEnabled;
    }
    public Boolean getSortEnabled()
    {
      return this.sortEnabled;
    }
    public void setSelectType(Integer passedSelectType)
    {
      this.selectType = passedSelectType;
    }
    public Integer getSelectType()
    {
      return this.selectType;
    }
    public void setDefaultValue(String passedDefaultValue)
    {
      this.defaultValue = passedDefaultValue;
    }
    public String getDefaultValue()
    {
      return this.defaultValue;
    }
    public void setSearchOption(Integer passedSearchOption)
    {
      this.searchOption = passedSearchOption;
    }
    public Integer getSearchOption()
    {
      return this.searchOption;
    }
    public void setLayout(Integer passedLayout)
    {
      this.layout = passedLayout;
    }
    public Integer getLayout()
    {
      return this.layout;
    }
    public void setOthersOption(Integer passedOthersOption)
    {
      this.othersOption = passedOthersOption;
    }
    public Integer getOthersOption()
    {
      return this.othersOption;
    }
    public void setRetainOthersOptValue(Integer passedRetainOthersOptValue)
    {
      this.retainOthersOptValue = passedRetainOthersOptValue;
    }
    public Integer getRetainOthersOptValue()
    {
      return this.retainOthersOptValue;
    }
    /**
     * Assigning the bean directly does not touch the data set's relation index; only
     * updateRelations also registers the link there.
     */
    public void setFormComponentIdBean(Form_Component passedBeanObject)
    {
      this.formComponentIdBean = passedBeanObject;
    }
    public Form_Component getFormComponentIdBean()
    {
      return this.formComponentIdBean;
    }
    /**
     * Wraps the single equality predicate in an all-of predicate, which passes exactly when that
     * one predicate passes; the table has one key column, so the array has one element.
     */
    public static Predicate getPKPredicate
    (
    Long formComponentId
    )
    {
      return PredicateUtils.allPredicate(new Predicate[]{formComponentIdEqual(formComponentId)});
    }
    /**
     * Overwrites all eight columns from a persistence Row. A null row is a no-op. A row from
     * another table throws IllegalArgumentException before any field changes. A value of the wrong
     * Java type throws ClassCastException partway through, leaving the columns before it already
     * set.
     */
    public void update(Row row) throws DataAccessException,IllegalArgumentException
    {
      if(row == null)
      {
        return;
      }
      if(!row.getOriginalTableName().equals(getTableNameInDataBase()))
      {
        throw new IllegalArgumentException("Tablenames do not match");
      }
      // Each cast must match the column's Java type: FORM_COMPONENT_ID is Long, SORT_ENABLED
      // Boolean, DEFAULT_VALUE String, and the remaining five Integer.
      setFormComponentId((Long)row.get("FORM_COMPONENT_ID"));
      setSortEnabled((Boolean)row.get("SORT_ENABLED"));
      setSelectType((Integer)row.get("SELECT_TYPE"));
      setDefaultValue((String)row.get("DEFAULT_VALUE"));
      setSearchOption((Integer)row.get("SEARCH_OPTION"));
      setLayout((Integer)row.get("LAYOUT"));
      setOthersOption((Integer)row.get("OTHERS_OPTION"));
      setRetainOthersOptValue((Integer)row.get("RETAIN_OTHERS_OPT_VALUE"));
    }
    /**
     * Indexes 0 to 7 follow the column order FORM_COMPONENT_ID, SORT_ENABLED, SELECT_TYPE,
     * DEFAULT_VALUE, SEARCH_OPTION, LAYOUT, OTHERS_OPTION, RETAIN_OTHERS_OPT_VALUE. The same order
     * is used by get, toString, writeExternal and readExternal, so a column order change touches
     * all of them.
     */
    public void update(EntityRow row) throws SQLException
    {
      if(row == null)
      {
        return;
      }
      if(!row.getTableName().equals(getTableNameInDataBase()))
      {
        throw new IllegalArgumentException("Table names do not match");
      }
      // When every column is present, all eight are overwritten without checking each index.
      if(row.allColumnValuesPresent())
      {
      setFormComponentId((Long)row.get(0));
      setSortEnabled((Boolean)row.get(1));
      setSelectType((Integer)row.get(2));
      setDefaultValue((String)row.get(3));
      setSearchOption((Integer)row.get(4));
      setLayout((Integer)row.get(5));
      setOthersOption((Integer)row.get(6));
      setRetainOthersOptValue((Integer)row.get(7));
      }
      else
      {
      // Partial update: only columns reported present are set and the rest keep their current
      // values, so an EntityRow carrying only index 5 changes only layout.
      if(row.isColumnValuePresent(0))
      {
        setFormComponentId((Long)row.get(0));
      }
      if(row.isColumnValuePresent(1))
      {
        setSortEnabled((Boolean)row.get(1));
      }
      if(row.isColumnValuePresent(2))
      {
        setSelectType((Integer)row.get(2));
      }
      if(row.isColumnValuePresent(3))
      {
        setDefaultValue((String)row.get(3));
      }
      if(row.isColumnValuePresent(4))
      {
        setSearchOption((Integer)row.get(4));
      }
      if(row.isColumnValuePresent(5))
      {
        setLayout((Integer)row.get(5));
      }
      if(row.isColumnValuePresent(6))
      {
        setOthersOption((Integer)row.get(6));
      }
      if(row.isColumnValuePresent(7))
      {
        setRetainOthersOptValue((Integer)row.get(7));
      }
      }
    }
    /**
     * Finds the Form_Component that owns this row and records the link both on this bean and in
     * the data set's relation index. With a null formComponentId, or when no matching entity is
     * found, nothing changes and any bean set earlier stays in place.
     */
    public void updateRelations()
    {
      Form_Component formSelectFkEntity = null;
      if(formComponentId != null)
      {
        // If FORM_COMPONENT_ID is Form_Component's own key column, the entity is fetched directly
        // by type name and key; otherwise the data set is searched with an equality predicate on
        // that column.
        if(Form_Component.isPrimaryKey("FORM_COMPONENT_ID"))
        {
          Form_Component.FormComponentEntityKey key = new Form_Component.FormComponentEntityKey(formComponentId);
          formSelectFkEntity = (Form_Component) this.parentDataSet.getEntity(Form_Component.class.getSimpleName(), key);
        }
        else
        {
          // The predicate comes from Form_Component's own factory, so it filters Form_Component
          // entities rather than Form_Select ones.
          BeanPredicate formSelectFkPredicate = Form_Component.formComponentIdEqual(formComponentId);
          formSelectFkEntity = (Form_Component) this.parentDataSet.getEntity(formSelectFkPredicate);
        }
      }
      if(formSelectFkEntity != null)
      {
        setFormComponentIdBean(formSelectFkEntity);
        // Runs only after the bean is set, and registers this entity against the found
        // Form_Component under the FORM_COMPONENT_ID column in the parent data set's relation
        // index.
        this.parentDataSet.updateRelationIndex(formSelectFkEntity, this,"FORM_COMPONENT_ID" );
      }
    }
    /**
     * Tests one column against a value using a numeric comparator, going by the BeanPredicateUtil
     * call in each case: 0 equal, 1 not equal, 4 greater or equal, 5 greater, 6 less or equal, 7
     * less, 8 in, 9 not in. DEFAULT_VALUE also takes 10 starts with, 11 ends with, 12 contains and
     * 13 not contains. Any other pairing of column and code, and any unknown column, falls through
     * to false.
     */
    public boolean evaluate(String columnName,Object object, int comparator) 
    {
      // Codes 4 to 7 cast the operand to Long, so an Integer operand throws ClassCastException;
      // codes 8 and 9 expect a Collection. For example, with id 7, evaluate("FORM_COMPONENT_ID",
      // 5L, 5) calls BeanPredicateUtil.greaterThan(7L, 5L).
      if("FORM_COMPONENT_ID".equals(columnName))
      {
        switch(comparator)
        {
          case 0:
            return BeanPredicateUtil.equal(this.getFormComponentId(), object);
          case 1:
            return BeanPredicateUtil.notEqual(this.getFormComponentId(), object);
          case 4:
            return BeanPredicateUtil.greaterThanOrEqual(this.getFormComponentId(), (Long)object);
          case 5:
            return BeanPredicateUtil.greaterThan(this.getFormComponentId(), (Long)object);
          case 6:
            return BeanPredicateUtil.lessThanOrEqual(this.getFormComponentId(), (Long)object);
          case 7:
            return BeanPredicateUtil.lessThan(this.getFormComponentId(), (Long)object);
          case 8:
            return BeanPredicateUtil.in(this.getFormComponentId(), (Collection)object);
          case 9:
            return BeanPredicateUtil.notIn(this.getFormComponentId(), (Collection)object);
        }
      }
      else if("SORT_ENABLED".equals(columnName))
      {
        // The Boolean column handles only equality and membership, so codes 4 to 7 and 10 to 13
        // return false instead of comparing.
        switch(comparator)
        {
          case 0:
            return BeanPredicateUtil.equal(this.getSortEnabled(), object);
          case 1:
            return BeanPredicateUtil.notEqual(this.getSortEnabled(), object);
          case 8:
            return BeanPredicateUtil.in(this.getSortEnabled(), (Collection)object);
          case 9:
            return BeanPredicateUtil.notIn(this.getSortEnabled(), (Collection)object);
        }
      }
      else if("SELECT_TYPE".equals(columnName))
      {
        // This Integer column and the four below it cast the operand to Integer for codes 4 to 7,
        // so a Long operand such as 3L throws ClassCastException.
        switch(comparator)
        {
          case 0:
            return BeanPredicateUtil.equal(this.getSelectType(), object);
          case 1:
            return BeanPredicateUtil.notEqual(this.getSelectType(), object);
          case 4:
            return BeanPredicateUtil.greaterThanOrEqual(this.getSelectType(), (Integer)object);
          case 5:
            return BeanPredicateUtil.greaterThan(this.getSelectType(), (Integer)object);
          case 6:
            return BeanPredicateUtil.lessThanOrEqual(this.getSelectType(), (Integer)object);
          case 7:
            return BeanPredicateUtil.lessThan(this.getSelectType(), (Integer)object);
          case 8:
            return BeanPredicateUtil.in(this.getSelectType(), (Collection)object);
          case 9:
            return BeanPredicateUtil.notIn(this.getSelectType(), (Collection)object);
        }
      }
      else if("DEFAULT_VALUE".equals(columnName))
      {
        // DEFAULT_VALUE is the only String column, so it alone accepts codes 10 to 13, each of
        // which casts the operand to String.
        switch(comparator)
        {
          case 0:
            return BeanPredicateUtil.equal(this.getDefaultValue(), object);
          case 1:
            return BeanPredicateUtil.notEqual(this.getDefaultValue(), object);
          case 4:
            return BeanPredicateUtil.greaterThanOrEqual(this.getDefaultValue(), (String)object);
          case 5:
            return BeanPredicateUtil.greaterThan(this.getDefaultValue(), (String)object);
          case 6:
            return BeanPredicateUtil.lessThanOrEqual(this.getDefaultValue(), (String)object);
          case 7:
            return BeanPredicateUtil.lessThan(this.getDefaultValue(), (String)object);
          case 8:
            return BeanPredicateUtil.in(this.getDefaultValue(), (Collection)object);
          case 9:
            return BeanPredicateUtil.notIn(this.getDefaultValue(), (Collection)object);
          case 10:
            return BeanPredicateUtil.startsWith(this.getDefaultValue(), (String)object);
          case 11:
            return BeanPredicateUtil.endsWith(this.getDefaultValue(), (String)object);
          case 12:
            return BeanPredicateUtil.contains(this.getDefaultValue(), (String)object);
          case 13:
            return BeanPredicateUtil.notContains(this.getDefaultValue(), (String)object);
        }
      }
      else if("SEARCH_OPTION".equals(columnName))
      {
        switch(comparator)
        {
          case 0:
            return BeanPredicateUtil.equal(this.getSearchOption(), object);
          case 1:
            return BeanPredicateUtil.notEqual(this.getSearchOption(), object);
          case 4:
            return BeanPredicateUtil.greaterThanOrEqual(this.getSearchOption(), (Integer)object);
          case 5:
            return BeanPredicateUtil.greaterThan(this.getSearchOption(), (Integer)object);
          case 6:
            return BeanPredicateUtil.lessThanOrEqual(this.getSearchOption(), (Integer)object);
          case 7:
            return BeanPredicateUtil.lessThan(this.getSearchOption(), (Integer)object);
          case 8:
            return BeanPredicateUtil.in(this.getSearchOption(), (Collection)object);
          case 9:
            return BeanPredicateUtil.notIn(this.getSearchOption(), (Collection)object);
        }
      }
      else if("LAYOUT".equals(columnName))
      {
        switch(comparator)
        {
          case 0:
            return BeanPredicateUtil.equal(this.getLayout(), object);
          case 1:
            return BeanPredicateUtil.notEqual(this.getLayout(), object);
          case 4:
            return BeanPredicateUtil.greaterThanOrEqual(this.getLayout(), (Integer)object);
          case 5:
            return BeanPredicateUtil.greaterThan(this.getLayout(), (Integer)object);
          case 6:
            return BeanPredicateUtil.lessThanOrEqual(this.getLayout(), (Integer)object);
          case 7:
            return BeanPredicateUtil.lessThan(this.getLayout(), (Integer)object);
          case 8:
            return BeanPredicateUtil.in(this.getLayout(), (Collection)object);
          case 9:
            return BeanPredicateUtil.notIn(this.getLayout(), (Collection)object);
        }
      }
      else if("OTHERS_OPTION".equals(columnName))
      {
        switch(comparator)
        {
          case 0:
            return BeanPredicateUtil.equal(this.getOthersOption(), object);
          case 1:
            return BeanPredicateUtil.notEqual(this.getOthersOption(), object);
          case 4:
            return BeanPredicateUtil.greaterThanOrEqual(this.getOthersOption(), (Integer)object);
          case 5:
            return BeanPredicateUtil.greaterThan(this.getOthersOption(), (Integer)object);
          case 6:
            return BeanPredicateUtil.lessThanOrEqual(this.getOthersOption(), (Integer)object);
          case 7:
            return BeanPredicateUtil.lessThan(this.getOthersOption(), (Integer)object);
          case 8:
            return BeanPredicateUtil.in(this.getOthersOption(), (Collection)object);
          case 9:
            return BeanPredicateUtil.notIn(this.getOthersOption(), (Collection)object);
        }
      }
      else if("RETAIN_OTHERS_OPT_VALUE".equals(columnName))
      {
        switch(comparator)
        {
          case 0:
            return BeanPredicateUtil.equal(this.getRetainOthersOptValue(), object);
          case 1:
            return BeanPredicateUtil.notEqual(this.getRetainOthersOptValue(), object);
          case 4:
            return BeanPredicateUtil.greaterThanOrEqual(this.getRetainOthersOptValue(), (Integer)object);
          case 5:
            return BeanPredicateUtil.greaterThan(this.getRetainOthersOptValue(), (Integer)object);
          case 6:
            return BeanPredicateUtil.lessThanOrEqual(this.getRetainOthersOptValue(), (Integer)object);
          case 7:
            return BeanPredicateUtil.lessThan(this.getRetainOthersOptValue(), (Integer)object);
          case 8:
            return BeanPredicateUtil.in(this.getRetainOthersOptValue(), (Collection)object);
          case 9:
            return BeanPredicateUtil.notIn(this.getRetainOthersOptValue(), (Collection)object);
        }
      }
      // Reached for unknown column names, for codes a column does not handle, and for codes 2 and
      // 3, which no column handles.
      return false;
    }

    /**
     * Compares formComponentId only, as hashCode does: two beans with the same id are equal even
     * when every other column differs, and two beans whose ids are both null are also equal.
     */
    public boolean equals(Object object)
    {
      if(object == null)
      {
        return false;
      }
      if(this == object)
      {
        return true;
      }
      if(!(object instanceof Form_Select))
      {
        return false;
      }
      Form_Select passedForm_Select = (Form_Select) object;
      boolean isPassedFormComponentIdNull = passedForm_Select.getFormComponentId() == null;
      boolean isThisFormComponentIdNull = this.formComponentId == null;
      // When both ids are present they are compared with Long.equals; the else branch rejects the
      // case where exactly one of them is null.
      if(!isPassedFormComponentIdNull && !isThisFormComponentIdNull)
      {
        if(!passedForm_Select.getFormComponentId().equals(this.formComponentId))
        {
          return false;
        }
      }
      else if(isPassedFormComponentIdNull != isThisFormComponentIdNull)
      {
        return false;
      }
      return true;
    }
    /**
     * Computed on first use from the -1 start: id 10 gives -1 + 10 = 9, which is stored and
     * returned by later calls. A null id, or id 0 (whose hash is 0), leaves the field at -1, so
     * the method returns -1 every time. Once a value other than -1 is stored, later calls return
     * it unchanged, even after setFormComponentId.
     */
    public int hashCode()
    {
      if(hashCode == -1)
      {
      if(formComponentId != null)
      {
        hashCode += formComponentId.hashCode();
      }
      }
      return hashCode;
    }
    /**
     * Renders the table name and all eight columns in column order, for example
     * Form_Select={FORM_COMPONENT_ID=12,SORT_ENABLED=true,...,RETAIN_OTHERS_OPT_VALUE=null}; null
     * columns print as the word null and the related bean is left out.
     */
    public String toString()
    {
      String equal = "=" ;
      String comma = ",";
      StringBuilder sb = new StringBuilder();
      sb.append(getTableNameInDataBase());
      sb.append(equal);
      sb.append("{");
      sb.append("FORM_COMPONENT_ID"); 
      sb.append(equal); 
      sb.append(getFormComponentId()); 
      sb.append(comma); 
      sb.append("SORT_ENABLED"); 
      sb.append(equal); 
      sb.append(getSortEnabled()); 
      sb.append(comma); 
      sb.append("SELECT_TYPE"); 
      sb.append(equal); 
      sb.append(getSelectType()); 
      sb.append(comma); 
      sb.append("DEFAULT_VALUE"); 
      sb.append(equal); 
      sb.append(getDefaultValue()); 
      sb.append(comma); 
      sb.append("SEARCH_OPTION"); 
      sb.append(equal); 
      sb.append(getSearchOption()); 
      sb.append(comma); 
      sb.append("LAYOUT"); 
      sb.append(equal); 
      sb.append(getLayout()); 
      sb.append(comma); 
      sb.append("OTHERS_OPTION"); 
      sb.append(equal); 
      sb.append(getOthersOption()); 
      sb.append(comma); 
      sb.append("RETAIN_OTHERS_OPT_VALUE"); 
      sb.append(equal); 
      sb.append(getRetainOthersOptValue());
      sb.append("}");
      return sb.toString();
    }

    /**
     * Writes each column in fixed order as a marker byte, 'p' for null or 's' followed by the
     * value, so nulls survive the round trip. A bean with only formComponentId 12 set writes 's',
     * the 8-byte long 12 and then seven 'p' bytes, 16 bytes in all. readExternal must read the
     * same columns in exactly this order and with the same types.
     */
    public void writeExternal(ObjectOutput out) throws IOException
    {
      if(formComponentId == null)
      {
        out.writeByte('p');
      }
      else
      {
        out.writeByte('s');out.writeLong(formComponentId);
      }
      if(sortEnabled == null)
      {
        out.writeByte('p');
      }
      else
      {
        out.writeByte('s');out.writeBoolean(sortEnabled);
      }
      if(selectType == null)
      {
        out.writeByte('p');
      }
      else
      {
        out.writeByte('s');out.writeInt(selectType);
      }
      if(defaultValue == null)
      {
        out.writeByte('p');
      }
      else
      {
        // writeUTF writes modified UTF-8 behind a two-byte length, so a defaultValue longer than
        // 65535 encoded bytes throws UTFDataFormatException.
        out.writeByte('s');out.writeUTF(defaultValue);
      }
      if(searchOption == null)
      {
        out.writeByte('p');
      }
      else
      {
        out.writeByte('s');out.writeInt(searchOption);
      }
      if(layout == null)
      {
        out.writeByte('p');
      }
      else
      {
        out.writeByte('s');out.writeInt(layout);
      }
      if(othersOption == null)
      {
        out.writeByte('p');
      }
      else
      {
        out.writeByte('s');out.writeInt(othersOption);
      }
      if(retainOthersOptValue == null)
      {
        out.writeByte('p');
      }
      else
      {
        out.writeByte('s');out.writeInt(retainOthersOptValue);
      }
    }
    /**
     * Reads a marker byte before each column, and any marker other than 'p' is taken to mean a
     * value follows. A 'p' leaves the field as it was instead of setting it to null; on an
     * instance built by the no-argument constructor that value is already null. parentDataSet and
     * formComponentIdBean are not in the stream and stay null, so the bean must be given a data
     * set before updateRelations can run.
     */
    public void readExternal(ObjectInput in) throws IOException,ClassNotFoundException
    {
      byte formComponentIdSelectBit =in.readByte() ;
      if(!(formComponentIdSelectBit == 'p'))
      {
        this.formComponentId = in.readLong();
      }
      byte sortEnabledSelectBit =in.readByte() ;
      if(!(sortEnabledSelectBit == 'p'))
      {
        this.sortEnabled = in.readBoolean();
      }
      byte selectTypeSelectBit =in.readByte() ;
      if(!(selectTypeSelectBit == 'p'))
      {
        this.selectType = in.readInt();
      }
      byte defaultValueSelectBit =in.readByte() ;
      if(!(defaultValueSelectBit == 'p'))
      {
        this.defaultValue = in.readUTF();
      }
      byte searchOptionSelectBit =in.readByte() ;
      if(!(searchOptionSelectBit == 'p'))
      {
        this.searchOption = in.readInt();
      }
      byte layoutSelectBit =in.readByte() ;
      if(!(layoutSelectBit == 'p'))
      {
        this.layout = in.readInt();
      }
      byte othersOptionSelectBit =in.readByte() ;
      if(!(othersOptionSelectBit == 'p'))
      {
        this.othersOption = in.readInt();
      }
      byte retainOthersOptValueSelectBit =in.readByte() ;
      if(!(retainOthersOptValueSelectBit == 'p'))
      {
        this.retainOthersOptValue = in.readInt();
      }
    }
    /**
     * Equality filter on FORM_COMPONENT_ID with code 0, which evaluate handles with
     * BeanPredicateUtil.equal; each factory below passes the code for its own comparison in the
     * same way.
     */
    public static BeanPredicate formComponentIdEqual(Long passedFormComponentId)
    {
      return new BeanPredicate ("Form_Select","FORM_COMPONENT_ID",passedFormComponentId,0);
    }
    public static BeanPredicate formComponentIdGreaterThanOrEqual(Long passedFormComponentId)
    {
      return new BeanPredicate  ("Form_Select","FORM_COMPONENT_ID",passedFormComponentId,4);
    }
    public static BeanPredicate formComponentIdGreaterThan(Long passedFormComponentId)
    {
      return new BeanPredicate ("Form_Select","FORM_COMPONENT_ID",passedFormComponentId,5);
    }
    /**
     * The membership factories take a List and use code 8 (in) or code 9 (not in); evaluate later
     * casts that operand to Collection.
     */
    public static BeanPredicate formComponentIdIn(List<Long> passedFormComponentId)
    {
      return new BeanPredicate("Form_Select","FORM_COMPONENT_ID",passedFormComponentId,8);
    }
    public static BeanPredicate formComponentIdLessThanOrEqual(Long passedFormComponentId)
    {
      return new BeanPredicate  ("Form_Select","FORM_COMPONENT_ID",passedFormComponentId,6);
    }
    public static BeanPredicate formComponentIdLessThan(Long passedFormComponentId)
    {
      return new BeanPredicate ("Form_Select","FORM_COMPONENT_ID",passedFormComponentId,7);
    }
    public static BeanPredicate formComponentIdNotEqual(Long passedFormComponentId)
    {
      return new BeanPredicate ("Form_Select","FORM_COMPONENT_ID",passedFormComponentId,1);
    }
    public static BeanPredicate formComponentIdNotIn(List<Long> passedFormComponentId)
    {
      return new BeanPredicate("Form_Select","FORM_COMPONENT_ID",passedFormComponentId,9);
    }
    /**
     * SORT_ENABLED gets only equality and membership factories, matching the four codes evaluate
     * handles for that column.
     */
    public static BeanPredicate sortEnabledEqual(Boolean passedSortEnabled)
    {
      return new BeanPredicate ("Form_Select","SORT_ENABLED",passedSortEnabled,0);
    }
    public static BeanPredicate sortEnabledIn(List<Boolean> passedSortEnabled)
    {
      return new BeanPredicate("Form_Select","SORT_ENABLED",passedSortEnabled,8);
    }
    public static BeanPredicate sortEnabledNotEqual(Boolean passedSortEnabled)
    {
      return new BeanPredicate ("Form_Select","SORT_ENABLED",passedSortEnabled,1);
    }
    public static BeanPredicate sortEnabledNotIn(List<Boolean> passedSortEnabled)
    {
      return new BeanPredicate("Form_Select","SORT_ENABLED",passedSortEnabled,9);
    }
    public static BeanPredicate selectTypeEqual(Integer passedSelectType)
    {
      return new BeanPredicate ("Form_Select","SELECT_TYPE",passedSelectType,0);
    }
    public static BeanPredicate selectTypeGreaterThanOrEqual(Integer passedSelectType)
    {
      return new BeanPredicate  ("Form_Select","SELECT_TYPE",passedSelectType,4);
    }
    public static BeanPredicate selectTypeGreaterThan(Integer passedSelectType)
    {
      return new BeanPredicate ("Form_Select","SELECT_TYPE",passedSelectType,5);
    }
    public static BeanPredicate selectTypeIn(List<Integer> passedSelectType)
    {
      return new BeanPredicate("Form_Select","SELECT_TYPE",passedSelectType,8);
    }
    public static BeanPredicate selectTypeLessThanOrEqual(Integer passedSelectType)
    {
      return new BeanPredicate  ("Form_Select","SELECT_TYPE",passedSelectType,6);
    }
    public static BeanPredicate selectTypeLessThan(Integer passedSelectType)
    {
      return new BeanPredicate ("Form_Select","SELECT_TYPE",passedSelectType,7);
    }
    public static BeanPredicate selectTypeNotEqual(Integer passedSelectType)
    {
      return new BeanPredicate ("Form_Select","SELECT_TYPE",passedSelectType,1);
    }
    public static BeanPredicate selectTypeNotIn(List<Integer> passedSelectType)
    {
      return new BeanPredicate("Form_Select","SELECT_TYPE",passedSelectType,9);
    }
    /**
     * Substring factories exist only for DEFAULT_VALUE: 12 contains, 11 ends with, 13 not contains
     * and 10 starts with, each handled by the String branch of evaluate.
     */
    public static BeanPredicate defaultValueContains(String passedDefaultValue)
    {
      return new BeanPredicate ("Form_Select","DEFAULT_VALUE",passedDefaultValue,12);
    }
    public static BeanPredicate defaultValueEndsWith(String passedDefaultValue)
    {
      return new BeanPredicate ("Form_Select","DEFAULT_VALUE",passedDefaultValue,11);
    }
    public static BeanPredicate defaultValueNotContains(String passedDefaultValue)
    {
      return new BeanPredicate ("Form_Select","DEFAULT_VALUE",passedDefaultValue,13);
    }
    public static BeanPredicate defaultValueStartsWith(String passedDefaultValue)
    {
      return new BeanPredicate ("Form_Select","DEFAULT_VALUE",passedDefaultValue,10);
    }
    public static BeanPredicate defaultValueEqual(String passedDefaultValue)
    {
      return new BeanPredicate ("Form_Select","DEFAULT_VALUE",passedDefaultValue,0);
    }
    public static BeanPredicate defaultValueIn(List<String> passedDefaultValue)
    {
      return new BeanPredicate("Form_Select","DEFAULT_VALUE",passedDefaultValue,8);
    }
    public static BeanPredicate defaultValueNotEqual(String passedDefaultValue)
    {
      return new BeanPredicate ("Form_Select","DEFAULT_VALUE",passedDefaultValue,1);
    }
    public static BeanPredicate defaultValueNotIn(List<String> passedDefaultValue)
    {
      return new BeanPredicate("Form_Select","DEFAULT_VALUE",passedDefaultValue,9);
    }
    public static BeanPredicate searchOptionEqual(Integer passedSearchOption)
    {
      return new BeanPredicate ("Form_Select","SEARCH_OPTION",passedSearchOption,0);
    }
    public static BeanPredicate searchOptionGreaterThanOrEqual(Integer passedSearchOption)
    {
      return new BeanPredicate  ("Form_Select","SEARCH_OPTION",passedSearchOption,4);
    }
    public static BeanPredicate searchOptionGreaterThan(Integer passedSearchOption)
    {
      return new BeanPredicate ("Form_Select","SEARCH_OPTION",passedSearchOption,5);
    }
    public static BeanPredicate searchOptionIn(List<Integer> passedSearchOption)
    {
      return new BeanPredicate("Form_Select","SEARCH_OPTION",passedSearchOption,8);
    }
    public static BeanPredicate searchOptionLessThanOrEqual(Integer passedSearchOption)
    {
      return new BeanPredicate  ("Form_Select","SEARCH_OPTION",passedSearchOption,6);
    }
    public static BeanPredicate searchOptionLessThan(Integer passedSearchOption)
    {
      return new BeanPredicate ("Form_Select","SEARCH_OPTION",passedSearchOption,7);
    }
    public static BeanPredicate searchOptionNotEqual(Integer passedSearchOption)
    {
      return new BeanPredicate ("Form_Select","SEARCH_OPTION",passedSearchOption,1);
    }
    public static BeanPredicate searchOptionNotIn(List<Integer> passedSearchOption)
    {
      return new BeanPredicate("Form_Select","SEARCH_OPTION",passedSearchOption,9);
    }
    public static BeanPredicate layoutEqual(Integer passedLayout)
    {
      return new BeanPredicate ("Form_Select","LAYOUT",passedLayout,0);
    }
    public static BeanPredicate layoutGreaterThanOrEqual(Integer passedLayout)
    {
      return new BeanPredicate  ("Form_Select","LAYOUT",passedLayout,4);
    }
    public static BeanPredicate layoutGreaterThan(Integer passedLayout)
    {
      return new BeanPredicate ("Form_Select","LAYOUT",passedLayout,5);
    }
    public static BeanPredicate layoutIn(List<Integer> passedLayout)
    {
      return new BeanPredicate("Form_Select","LAYOUT",passedLayout,8);
    }
    public static BeanPredicate layoutLessThanOrEqual(Integer passedLayout)
    {
      return new BeanPredicate  ("Form_Select","LAYOUT",passedLayout,6);
    }
    public static BeanPredicate layoutLessThan(Integer passedLayout)
    {
      return new BeanPredicate ("Form_Select","LAYOUT",passedLayout,7);
    }
    public static BeanPredicate layoutNotEqual(Integer passedLayout)
    {
      return new BeanPredicate ("Form_Select","LAYOUT",passedLayout,1);
    }
    public static BeanPredicate layoutNotIn(List<Integer> passedLayout)
    {
      return new BeanPredicate("Form_Select","LAYOUT",passedLayout,9);
    }
    public static BeanPredicate othersOptionEqual(Integer passedOthersOption)
    {
      return new BeanPredicate ("Form_Select","OTHERS_OPTION",passedOthersOption,0);
    }
    public static BeanPredicate othersOptionGreaterThanOrEqual(Integer passedOthersOption)
    {
      return new BeanPredicate  ("Form_Select","OTHERS_OPTION",passedOthersOption,4);
    }
    public static BeanPredicate othersOptionGreaterThan(Integer passedOthersOption)
    {
      return new BeanPredicate ("Form_Select","OTHERS_OPTION",passedOthersOption,5);
    }
    public static BeanPredicate othersOptionIn(List<Integer> passedOthersOption)
    {
      return new BeanPredicate("Form_Select","OTHERS_OPTION",passedOthersOption,8);
    }
    public static BeanPredicate othersOptionLessThanOrEqual(Integer passedOthersOption)
    {
      return new BeanPredicate  ("Form_Select","OTHERS_OPTION",passedOthersOption,6);
    }
    public static BeanPredicate othersOptionLessThan(Integer passedOthersOption)
    {
      return new BeanPredicate ("Form_Select","OTHERS_OPTION",passedOthersOption,7);
    }
    public static BeanPredicate othersOptionNotEqual(Integer passedOthersOption)
    {
      return new BeanPredicate ("Form_Select","OTHERS_OPTION",passedOthersOption,1);
    }
    public static BeanPredicate othersOptionNotIn(List<Integer> passedOthersOption)
    {
      return new BeanPredicate("Form_Select","OTHERS_OPTION",passedOthersOption,9);
    }
    public static BeanPredicate retainOthersOptValueEqual(Integer passedRetainOthersOptValue)
    {
      return new BeanPredicate ("Form_Select","RETAIN_OTHERS_OPT_VALUE",passedRetainOthersOptValue,0);
    }
    public static BeanPredicate retainOthersOptValueGreaterThanOrEqual(Integer passedRetainOthersOptValue)
    {
      return new BeanPredicate  ("Form_Select","RETAIN_OTHERS_OPT_VALUE",passedRetainOthersOptValue,4);
    }
    public static BeanPredicate retainOthersOptValueGreaterThan(Integer passedRetainOthersOptValue)
    {
      return new BeanPredicate ("Form_Select","RETAIN_OTHERS_OPT_VALUE",passedRetainOthersOptValue,5);
    }
    public static BeanPredicate retainOthersOptValueIn(List<Integer> passedRetainOthersOptValue)
    {
      return new BeanPredicate("Form_Select","RETAIN_OTHERS_OPT_VALUE",passedRetainOthersOptValue,8);
    }
    public static BeanPredicate retainOthersOptValueLessThanOrEqual(Integer passedRetainOthersOptValue)
    {
      return new BeanPredicate  ("Form_Select","RETAIN_OTHERS_OPT_VALUE",passedRetainOthersOptValue,6);
    }
    public static BeanPredicate retainOthersOptValueLessThan(Integer passedRetainOthersOptValue)
    {
      return new BeanPredicate ("Form_Select","RETAIN_OTHERS_OPT_VALUE",passedRetainOthersOptValue,7);
    }
    public static BeanPredicate retainOthersOptValueNotEqual(Integer passedRetainOthersOptValue)
    {
      return new BeanPredicate ("Form_Select","RETAIN_OTHERS_OPT_VALUE",passedRetainOthersOptValue,1);
    }
    public static BeanPredicate retainOthersOptValueNotIn(List<Integer> passedRetainOthersOptValue)
    {
      return new BeanPredicate("Form_Select","RETAIN_OTHERS_OPT_VALUE",passedRetainOthersOptValue,9);
    }
    /**
     * Makes Form_Component the base table and Form_Select the referencing table, matched on
     * FORM_COMPONENT_ID on both sides; joinType is passed through unchanged.
     */
    public static Join getFormComponentIdJoin(int joinType)
    {
        String[] baseColumns = {"FORM_COMPONENT_ID"};
        String[] refColumns = {"FORM_COMPONENT_ID"};
        return new Join("Form_Component","Form_Select",baseColumns,refColumns,joinType);
    }
    /**
     * Uses the same column pair with the table roles swapped, so Form_Select is the base table and
     * Form_Component the referenced one.
     */
    public static Join getReversedFormComponentIdJoin(int joinType)
    {
        String[] refColumns = {"FORM_COMPONENT_ID"};
        String[] baseColumns = {"FORM_COMPONENT_ID"};
        return new Join("Form_Select","Form_Component",baseColumns,refColumns,joinType);
    }
    /**
     * A null or empty alias falls back to the plain table name, so getFormComponentIdJoin(t, null,
     * "fs") aliases only Form_Select, as fs.
     */
    public static Join getFormComponentIdJoin(int joinType,String baseTableAlias,String refTableAlias)
    {
        String[] baseColumns = {"FORM_COMPONENT_ID"};
        String[] refColumns = {"FORM_COMPONENT_ID"};
        Table baseTable = null;
        Table refTable = null;
        if(baseTableAlias == null || baseTableAlias.isEmpty())
        {
          baseTable = new Table("Form_Component");
        }
        else
        {
          baseTable = new Table("Form_Component",baseTableAlias);
        }
        if(refTableAlias == null || refTableAlias.isEmpty())
        {
          refTable = new Table("Form_Select");
        }
        else
        {
          refTable = new Table("Form_Select",refTableAlias);
        }
        return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
    }
    /**
     * Here baseTableAlias applies to Form_Select and refTableAlias to Form_Component, the reverse
     * of the roles in the aliased getFormComponentIdJoin, so callers moving between the two must
     * swap their alias arguments.
     */
    public static Join getReversedFormComponentIdJoin(int joinType,String baseTableAlias,String refTableAlias)
    {
        String[] refColumns = {"FORM_COMPONENT_ID"};
        String[] baseColumns = {"FORM_COMPONENT_ID"};
        Table refTable = null;
        Table baseTable = null;
        if(refTableAlias == null || refTableAlias.isEmpty())
        {
          refTable = new Table("Form_Component");
        }
        else
        {
          refTable = new Table("Form_Component",refTableAlias);
        }
        if(baseTableAlias == null || baseTableAlias.isEmpty())
        {
          baseTable = new Table("Form_Select");
        }
        else
        {
          baseTable = new Table("Form_Select",baseTableAlias);
        }
        return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
    }
  }
