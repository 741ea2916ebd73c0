/*
 * Represents one row of the Form_Select_Workflow table in memory, holding four nullable columns (a
 * form component id, a workflow id and two flags) and linking them to the related Form_Select and
 * Workflow_Templates entities. Values come in from a database Row or a positional EntityRow
 * through update, and updateRelations then resolves both foreign ids against the shared parent
 * data set and records the reverse links there. Equality, hashing and the nested key class all
 * depend on formComponentId alone, which acts as the single primary key. Static factories build
 * BeanPredicates and Joins whose operator codes and column pairs match what evaluate and the
 * relation lookup use. Externalizable support writes and reads the four columns in a fixed order
 * with a marker byte before each.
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
import com.zoho.creator.entitymodel.workengine.Workflow_Templates;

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

public class Form_Select_Workflow implements Entity, Externalizable
  {
    static final long serialVersionUID = 1198834619L;
    /**
     * Cached hash; -1 means not yet computed from formComponentId.
     */
    private int hashCode = -1;
    /**
     * Data set that owns this entity; updateRelations looks up related entities in it and must not
     * be null when it runs with a non-null id.
     */
    private EntityDataSet parentDataSet;

    /**
     * Public no-argument constructor, which Externalizable needs to create the instance before
     * readExternal fills its fields.
     */
    public Form_Select_Workflow()
    {
      this.hashCode = -1;
    }

    public Form_Select_Workflow(EntityDataSet parentDataSet)
    {
      this.parentDataSet = parentDataSet;
      this.hashCode = -1;
    }

    /**
     * Copies only the four column values from the source; the relation beans are left null and the
     * hash is reset, so the copy must run updateRelations against its new data set to regain its
     * links.
     */
    public Form_Select_Workflow(EntityDataSet parentDataSet, Form_Select_Workflow formSelectWorkflow)
    {
      this.parentDataSet = parentDataSet;
      this.hashCode = -1;
      this.formComponentId = formSelectWorkflow.getFormComponentId();
      this.workflowId = formSelectWorkflow.getWorkflowId();
      this.isDynamic = formSelectWorkflow.getIsDynamic();
      this.hasLiveVariable = formSelectWorkflow.getHasLiveVariable();
    }

    /**
     * Lookup key for this entity, built from formComponentId alone; the hash is computed once in
     * the constructor, so for id 7 hashCode is 7 and toString gives "[7]".
     */
    public static class FormSelectWorkflowEntityKey implements Entity.EntityKey
    {
      private final int hashCode;
      private final long formComponentId;

      public FormSelectWorkflowEntityKey(long formComponentId)
      {
        this.formComponentId = formComponentId;
        this.hashCode = Long.hashCode(formComponentId);
      }

      @Override
      public boolean equals(Object object)
      {
        if (this == object)
        {
          return true;
        }
        // Requires the exact same class, so a subclass key with the same id is not equal.
        if ((object == null) || (getClass() != object.getClass()))
        {
          return false;
        }
        FormSelectWorkflowEntityKey passedEntityKey = (FormSelectWorkflowEntityKey) object;
        if (this.formComponentId != passedEntityKey.formComponentId)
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
        return "[" + formComponentId + "]";
      }
    }

    @Override
    public Entity getCopy(EntityDataSet parentDataSet)
    {
      return new Form_Select_Workflow(parentDataSet, this);
    }

    @Override
    public String getTableNameInDataBase()
    {
      return "Form_Select_Workflow";
    }

    @Override
    public EntityDataSet getParentDataSet()
    {
      return this.parentDataSet;
    }

    @Override
    public void setParentDataSet(EntityDataSet parentDataSet)
    {
      this.parentDataSet = parentDataSet;
    }

    /**
     * The Long id is unboxed into the key's long constructor, so this needs formComponentId to be
     * set; a null id fails with a NullPointerException.
     */
    @Override
    public Entity.EntityKey getPrimaryKey()
    {
      return new FormSelectWorkflowEntityKey(this.formComponentId);
    }

    @Override
    public Row getRowWithPK()
    {
      // Row carrying only the primary key column, enough to identify this record without its other
      // values.
      Row row = new Row("Form_Select_Workflow");
      row.set("FORM_COMPONENT_ID", this.formComponentId);
      return row;
    }

    @Override
    public Criteria getPrimaryKeyCriteria()
    {
      Criteria pkCriteria = null;
      Column FORM_COMPONENT_IDColumn = new Column("Form_Select_Workflow", "FORM_COMPONENT_ID");
      // Operator 0 is the same code that evaluate treats as equality, so the criteria matches the
      // row whose FORM_COMPONENT_ID equals this id.
      pkCriteria = new Criteria(FORM_COMPONENT_IDColumn, this.formComponentId, 0);
      return pkCriteria;
    }

    /**
     * Shared array that getPKColumnDetails hands out directly; callers must not modify it, since
     * isPrimaryKey reads the same array.
     */
    private static String[] pkColumns = {"FORM_COMPONENT_ID"};
    private Long formComponentId;
    private Long workflowId;
    private Boolean isDynamic;
    private Boolean hasLiveVariable;
    /**
     * Related entities filled by updateRelations; they are not part of equals, toString or
     * serialization.
     */
    private Form_Select formComponentIdBean;
    private Workflow_Templates workflowIdBean;

    public static String[] getPKColumnDetails()
    {
      return pkColumns;
    }

    /**
     * Returns true only when every given name is in pkColumns, e.g. ("FORM_COMPONENT_ID") is true
     * and ("FORM_COMPONENT_ID", "WORKFLOW_ID") is false; with no arguments the loop never runs and
     * the result is true.
     */
    public static boolean isPrimaryKey(String... keys) {
      for(int i = 0;i<keys.length;i++)
      {
        if (!ArrayUtils.contains(pkColumns, keys[i]))
        {
          return false;
        }
      }
      return true;
    }

    /**
     * Maps a column name to its getter; an unknown name returns null, which callers cannot tell
     * apart from a column whose value is null.
     */
    @Override
    public Object get(String columnName)
    {
      if ("FORM_COMPONENT_ID".equals(columnName))
      {
        return getFormComponentId();
      }
      else if ("WORKFLOW_ID".equals(columnName))
      {
        return getWorkflowId();
      }
      else if ("IS_DYNAMIC".equals(columnName))
      {
        return getIsDynamic();
      }
      else if ("HAS_LIVE_VARIABLE".equals(columnName))
      {
        return getHasLiveVariable();
      }
      return null;
    }

    public void setFormComponentId(Long formComponentId)
    {
      this.formComponentId = formComponentId;
    }

    public Long getFormComponentId()
    {
      return this.formComponentId;
    }

    public void setWorkflowId(Long workflowId)
    {
      this.workflowId = workflowId;
    }

    public Long getWorkflowId()
    {
      return this.workflowId;
    }

    public void setIsDynamic(Boolean isDynamic)
    {
      this.isDynamic = isDynamic;
    }

    public Boolean getIsDynamic()
    {
      return this.isDynamic;
    }

    public void setHasLiveVariable(Boolean hasLiveVariable)
    {
      this.hasLiveVariable = hasLiveVariable;
    }

    public Boolean getHasLiveVariable()
    {
      return this.hasLiveVariable;
    }

    public void setFormComponentIdBean(Form_Select formComponentIdBean)
    {
      this.formComponentIdBean = formComponentIdBean;
    }

    public Form_Select getFormComponentIdBean()
    {
      return this.formComponentIdBean;
    }

    public void setWorkflowIdBean(Workflow_Templates workflowIdBean)
    {
      this.workflowIdBean = workflowIdBean;
    }

    public Workflow_Templates getWorkflowIdBean()
    {
      return this.workflowIdBean;
    }

    /**
     * The all-of composite needs every listed predicate to hold; with one key column it amounts to
     * the equality test on formComponentId.
     */
    public static Predicate getPKPredicate(Long formComponentId)
    {
      return PredicateUtils.allPredicate(new Predicate[]{formComponentIdEqual(formComponentId)});
    }

    /**
     * A null row is ignored; a row from another table is rejected before any field is touched, so
     * a mismatch never leaves the entity half updated.
     */
    @Override
    public void update(Row row) throws DataAccessException, IllegalArgumentException
    {
      if (row == null)
      {
        return;
      }
      if (!row.getOriginalTableName().equals(getTableNameInDataBase()))
      {
        throw new IllegalArgumentException("Tablenames do not match");
      }
      // Columns are read by name and cast directly, so a value of another type fails with
      // ClassCastException partway through the four setters.
      setFormComponentId((Long) row.get("FORM_COMPONENT_ID"));
      setWorkflowId((Long) row.get("WORKFLOW_ID"));
      setIsDynamic((Boolean) row.get("IS_DYNAMIC"));
      setHasLiveVariable((Boolean) row.get("HAS_LIVE_VARIABLE"));
    }

    /**
     * Columns are read by position in the order FORM_COMPONENT_ID, WORKFLOW_ID, IS_DYNAMIC,
     * HAS_LIVE_VARIABLE, which must match the layout of the incoming EntityRow.
     */
    @Override
    public void update(EntityRow row) throws SQLException
    {
      if (row == null)
      {
        return;
      }
      if (!row.getTableName().equals(getTableNameInDataBase()))
      {
        throw new IllegalArgumentException("Table names do not match");
      }
      // When every column is present all four are copied; otherwise only the present ones are, so
      // a partial row overwrites just those fields and the rest keep their earlier values.
      if (row.allColumnValuesPresent())
      {
        setFormComponentId((Long) row.get(0));
	setWorkflowId((Long) row.get(1));
	setIsDynamic((Boolean) row.get(2));
	setHasLiveVariable((Boolean) row.get(3));
      }
      else
      {
        if (row.isColumnValuePresent(0))
        {
          setFormComponentId((Long) row.get(0));
        }
        if (row.isColumnValuePresent(1))
        {
          setWorkflowId((Long) row.get(1));
        }
        if (row.isColumnValuePresent(2))
        {
          setIsDynamic((Boolean) row.get(2));
        }
        if (row.isColumnValuePresent(3))
        {
          setHasLiveVariable((Boolean) row.get(3));
        }
      }
    }

    /**
     * Resolves each foreign id to its entity in the parent data set, stores it as the matching
     * bean and registers the link in the data set's relation index under the local column name.
     */
    @Override
    public void updateRelations()
    {
      Form_Select formSelectWorkflowFk1Entity = null;
      // A null id skips the lookup; if no entity is found the setter is not called, so an earlier
      // bean stays in place.
      if (this.formComponentId != null)
      {
        // When the referenced column is the other table's primary key, a direct key lookup is
        // used; otherwise the code falls back to matching entities with an equality predicate.
        if (Form_Select.isPrimaryKey("FORM_COMPONENT_ID"))
        {
          Form_Select.FormSelectEntityKey key = new Form_Select.FormSelectEntityKey(this.formComponentId);
          formSelectWorkflowFk1Entity = (Form_Select) parentDataSet.getEntity("Form_Select", key);
        }
        else
        {
          BeanPredicate formSelectWorkflowFk1Predicate = Form_Select.formComponentIdEqual(this.formComponentId);
          formSelectWorkflowFk1Entity = (Form_Select) parentDataSet.getEntity(formSelectWorkflowFk1Predicate);
        }
      }
      if (formSelectWorkflowFk1Entity != null)
      {
        setFormComponentIdBean(formSelectWorkflowFk1Entity);
        parentDataSet.updateRelationIndex(formSelectWorkflowFk1Entity, this, "FORM_COMPONENT_ID");
      }
      Workflow_Templates formSelectWorkflowFk2Entity = null;
      if (this.workflowId != null)
      {
        // WORKFLOW_ID refers to WORKFLOW_TEMPLATE_ID of Workflow_Templates, so that column, not
        // WORKFLOW_ID, decides whether a key lookup is possible.
        if (Workflow_Templates.isPrimaryKey("WORKFLOW_TEMPLATE_ID"))
        {
          Workflow_Templates.WorkflowTemplatesEntityKey key = new Workflow_Templates.WorkflowTemplatesEntityKey(this.workflowId);
          formSelectWorkflowFk2Entity = (Workflow_Templates) parentDataSet.getEntity("Workflow_Templates", key);
        }
        else
        {
          BeanPredicate formSelectWorkflowFk2Predicate = Workflow_Templates.workflowTemplateIdEqual(this.workflowId);
          formSelectWorkflowFk2Entity = (Workflow_Templates) parentDataSet.getEntity(formSelectWorkflowFk2Predicate);
        }
      }
      if (formSelectWorkflowFk2Entity != null)
      {
        setWorkflowIdBean(formSelectWorkflowFk2Entity);
        parentDataSet.updateRelationIndex(formSelectWorkflowFk2Entity, this, "WORKFLOW_ID");
      }
    }

    /**
     * Tests one column against a value with an operator code: 0 equal, 1 not equal, 4 greater or
     * equal, 5 greater, 6 less or equal, 7 less, 8 in, 9 not in; unknown columns and unsupported
     * codes give false.
     */
    @Override
    public boolean evaluate(String columnName, Object value, int operator)
    {
      if ("FORM_COMPONENT_ID".equals(columnName))
      {
        switch (operator)
        {
          case 0:
            return BeanPredicateUtil.equal(getFormComponentId(), value);
          case 1:
            return BeanPredicateUtil.notEqual(getFormComponentId(), value);
          case 4:
            // The range operators cast value to Long and the set operators cast it to Collection,
            // so a value of another type fails with ClassCastException instead of returning false.
            return BeanPredicateUtil.greaterThanOrEqual(getFormComponentId(), (Long) value);
          case 5:
            return BeanPredicateUtil.greaterThan(getFormComponentId(), (Long) value);
          case 6:
            return BeanPredicateUtil.lessThanOrEqual(getFormComponentId(), (Long) value);
          case 7:
            return BeanPredicateUtil.lessThan(getFormComponentId(), (Long) value);
          case 8:
            return BeanPredicateUtil.in(getFormComponentId(), (Collection) value);
          case 9:
            return BeanPredicateUtil.notIn(getFormComponentId(), (Collection) value);
          default:
            return false;
        }
      }
      else if ("WORKFLOW_ID".equals(columnName))
      {
        switch (operator)
        {
          case 0:
            return BeanPredicateUtil.equal(getWorkflowId(), value);
          case 1:
            return BeanPredicateUtil.notEqual(getWorkflowId(), value);
          case 4:
            return BeanPredicateUtil.greaterThanOrEqual(getWorkflowId(), (Long) value);
          case 5:
            return BeanPredicateUtil.greaterThan(getWorkflowId(), (Long) value);
          case 6:
            return BeanPredicateUtil.lessThanOrEqual(getWorkflowId(), (Long) value);
          case 7:
            return BeanPredicateUtil.lessThan(getWorkflowId(), (Long) value);
          case 8:
            return BeanPredicateUtil.in(getWorkflowId(), (Collection) value);
          case 9:
            return BeanPredicateUtil.notIn(getWorkflowId(), (Collection) value);
          default:
            return false;
        }
      }
      else if ("IS_DYNAMIC".equals(columnName))
      {
        // The two flag columns accept only equality and set operators; a range code such as 5
        // falls to the default and yields false.
        switch (operator)
        {
          case 0:
            return BeanPredicateUtil.equal(getIsDynamic(), value);
          case 1:
            return BeanPredicateUtil.notEqual(getIsDynamic(), value);
          case 8:
            return BeanPredicateUtil.in(getIsDynamic(), (Collection) value);
          case 9:
            return BeanPredicateUtil.notIn(getIsDynamic(), (Collection) value);
          default:
            return false;
        }
      }
      else if ("HAS_LIVE_VARIABLE".equals(columnName))
      {
        switch (operator)
        {
          case 0:
            return BeanPredicateUtil.equal(getHasLiveVariable(), value);
          case 1:
            return BeanPredicateUtil.notEqual(getHasLiveVariable(), value);
          case 8:
            return BeanPredicateUtil.in(getHasLiveVariable(), (Collection) value);
          case 9:
            return BeanPredicateUtil.notIn(getHasLiveVariable(), (Collection) value);
          default:
            return false;
        }
      }
      else
        return false;
    }

    /**
     * Identity rests on formComponentId alone: two entities with the same id are equal whatever
     * their other columns hold, and two entities with null ids are also equal.
     */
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
      if (!(object instanceof Form_Select_Workflow))
      {
        return false;
      }
      Form_Select_Workflow passedForm_Select_Workflow = (Form_Select_Workflow) object;
      boolean isPassedFormComponentIdNull = passedForm_Select_Workflow.getFormComponentId() == null;
      boolean isThisFormComponentIdNull = this.formComponentId == null;
      if ((!isPassedFormComponentIdNull) && (!isThisFormComponentIdNull))
      {
        if (!passedForm_Select_Workflow.getFormComponentId().equals(this.formComponentId))
        {
          return false;
        }
      }
      else if (isPassedFormComponentIdNull != isThisFormComponentIdNull)
      {
        return false;
      }
      return true;
    }

    /**
     * Computed once from the id and cached, e.g. id 42 gives -1 + 42 = 41; while the id is null
     * the result stays -1.
     */
    @Override
    public int hashCode()
    {
      if ((this.hashCode == -1) && (this.formComponentId != null))
      {
        this.hashCode += this.formComponentId.hashCode();
      }
      return this.hashCode;
    }

    /**
     * Produces, for example,
     * Form_Select_Workflow={FORM_COMPONENT_ID=5,WORKFLOW_ID=null,IS_DYNAMIC=true,HAS_LIVE_VARIABLE=false}.
     */
    @Override
    public String toString()
    {
      String equal = "=";
      String comma = ",";
      StringBuilder sb = new StringBuilder();
      sb.append(getTableNameInDataBase());
      sb.append(equal);
      sb.append("{");
      sb.append("FORM_COMPONENT_ID");
      sb.append(equal);
      sb.append(getFormComponentId());
      sb.append(comma);
      sb.append("WORKFLOW_ID");
      sb.append(equal);
      sb.append(getWorkflowId());
      sb.append(comma);
      sb.append("IS_DYNAMIC");
      sb.append(equal);
      sb.append(getIsDynamic());
      sb.append(comma);
      sb.append("HAS_LIVE_VARIABLE");
      sb.append(equal);
      sb.append(getHasLiveVariable());
      sb.append("}");
      return sb.toString();
    }

    /**
     * Each column is written as a marker byte, 112 for null and 115 followed by the value
     * otherwise; the column order here must stay in step with readExternal.
     */
    @Override
    public void writeExternal(ObjectOutput out) throws IOException
    {
      if (this.formComponentId == null)
      {
        out.writeByte(112);
      }
      else
      {
        out.writeByte(115);
        out.writeLong(this.formComponentId);
      }
      if (this.workflowId == null)
      {
        out.writeByte(112);
      }
      else
      {
        out.writeByte(115);
        out.writeLong(this.workflowId);
      }
      if (this.isDynamic == null)
      {
        out.writeByte(112);
      }
      else
      {
        out.writeByte(115);
        out.writeBoolean(this.isDynamic);
      }
      if (this.hasLiveVariable == null)
      {
        out.writeByte(112);
      }
      else
      {
        out.writeByte(115);
        out.writeBoolean(this.hasLiveVariable);
      }
    }

    /**
     * Any marker other than 112 is taken to mean a value follows; a null column is skipped and
     * keeps its current value. The parent data set and relation beans are not restored, so
     * setParentDataSet and updateRelations are needed afterwards.
     */
    @Override
    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException
    {
      if (in.readByte() != 112)
      {
        this.formComponentId = in.readLong();
      }
      if (in.readByte() != 112)
      {
        this.workflowId = in.readLong();
      }
      if (in.readByte() != 112)
      {
        this.isDynamic = in.readBoolean();
      }
      if (in.readByte() != 112)
      {
        this.hasLiveVariable = in.readBoolean();
      }
    }

    /**
     * Each factory from here on builds a BeanPredicate from table, column, value and an operator
     * code taken from the same set that evaluate switches on, so a predicate and an in-memory
     * evaluate call agree on meaning.
     */
    public static BeanPredicate formComponentIdEqual(Long formComponentId)
    {
      return new BeanPredicate("Form_Select_Workflow", "FORM_COMPONENT_ID", formComponentId, 0);
    }

    public static BeanPredicate formComponentIdGreaterThanOrEqual(Long formComponentId)
    {
      return new BeanPredicate("Form_Select_Workflow", "FORM_COMPONENT_ID", formComponentId, 4);
    }

    public static BeanPredicate formComponentIdGreaterThan(Long formComponentId)
    {
      return new BeanPredicate("Form_Select_Workflow", "FORM_COMPONENT_ID", formComponentId, 5);
    }

    /**
     * Code 8 makes BeanPredicateUtil.in test membership in the given list; code 9 in the NotIn
     * variant negates it.
     */
    public static BeanPredicate formComponentIdIn(List<Long> formComponentId)
    {
      return new BeanPredicate("Form_Select_Workflow", "FORM_COMPONENT_ID", formComponentId, 8);
    }

    public static BeanPredicate formComponentIdLessThanOrEqual(Long formComponentId)
    {
      return new BeanPredicate("Form_Select_Workflow", "FORM_COMPONENT_ID", formComponentId, 6);
    }

    public static BeanPredicate formComponentIdLessThan(Long formComponentId)
    {
      return new BeanPredicate("Form_Select_Workflow", "FORM_COMPONENT_ID", formComponentId, 7);
    }

    public static BeanPredicate formComponentIdNotEqual(Long formComponentId)
    {
      return new BeanPredicate("Form_Select_Workflow", "FORM_COMPONENT_ID", formComponentId, 1);
    }

    public static BeanPredicate formComponentIdNotIn(List<Long> formComponentId)
    {
      return new BeanPredicate("Form_Select_Workflow", "FORM_COMPONENT_ID", formComponentId, 9);
    }

    public static BeanPredicate workflowIdEqual(Long workflowId)
    {
      return new BeanPredicate("Form_Select_Workflow", "WORKFLOW_ID", workflowId, 0);
    }

    public static BeanPredicate workflowIdGreaterThanOrEqual(Long workflowId)
    {
      return new BeanPredicate("Form_Select_Workflow", "WORKFLOW_ID", workflowId, 4);
    }

    public static BeanPredicate workflowIdGreaterThan(Long workflowId)
    {
      return new BeanPredicate("Form_Select_Workflow", "WORKFLOW_ID", workflowId, 5);
    }

    public static BeanPredicate workflowIdIn(List<Long> workflowId)
    {
      return new BeanPredicate("Form_Select_Workflow", "WORKFLOW_ID", workflowId, 8);
    }

    public static BeanPredicate workflowIdLessThanOrEqual(Long workflowId)
    {
      return new BeanPredicate("Form_Select_Workflow", "WORKFLOW_ID", workflowId, 6);
    }

    public static BeanPredicate workflowIdLessThan(Long workflowId)
    {
      return new BeanPredicate("Form_Select_Workflow", "WORKFLOW_ID", workflowId, 7);
    }

    public static BeanPredicate workflowIdNotEqual(Long workflowId)
    {
      return new BeanPredicate("Form_Select_Workflow", "WORKFLOW_ID", workflowId, 1);
    }

    public static BeanPredicate workflowIdNotIn(List<Long> workflowId)
    {
      return new BeanPredicate("Form_Select_Workflow", "WORKFLOW_ID", workflowId, 9);
    }

    /**
     * The flag columns only get equal, not-equal and set factories, matching the operators
     * evaluate supports for them.
     */
    public static BeanPredicate isDynamicEqual(Boolean isDynamic)
    {
      return new BeanPredicate("Form_Select_Workflow", "IS_DYNAMIC", isDynamic, 0);
    }

    public static BeanPredicate isDynamicIn(List<Boolean> isDynamic)
    {
      return new BeanPredicate("Form_Select_Workflow", "IS_DYNAMIC", isDynamic, 8);
    }

    public static BeanPredicate isDynamicNotEqual(Boolean isDynamic)
    {
      return new BeanPredicate("Form_Select_Workflow", "IS_DYNAMIC", isDynamic, 1);
    }

    public static BeanPredicate isDynamicNotIn(List<Boolean> isDynamic)
    {
      return new BeanPredicate("Form_Select_Workflow", "IS_DYNAMIC", isDynamic, 9);
    }

    public static BeanPredicate hasLiveVariableEqual(Boolean hasLiveVariable)
    {
      return new BeanPredicate("Form_Select_Workflow", "HAS_LIVE_VARIABLE", hasLiveVariable, 0);
    }

    public static BeanPredicate hasLiveVariableIn(List<Boolean> hasLiveVariable)
    {
      return new BeanPredicate("Form_Select_Workflow", "HAS_LIVE_VARIABLE", hasLiveVariable, 8);
    }

    public static BeanPredicate hasLiveVariableNotEqual(Boolean hasLiveVariable)
    {
      return new BeanPredicate("Form_Select_Workflow", "HAS_LIVE_VARIABLE", hasLiveVariable, 1);
    }

    public static BeanPredicate hasLiveVariableNotIn(List<Boolean> hasLiveVariable)
    {
      return new BeanPredicate("Form_Select_Workflow", "HAS_LIVE_VARIABLE", hasLiveVariable, 9);
    }

    /**
     * Join with Form_Select as base and this table as reference, matched on FORM_COMPONENT_ID in
     * both tables.
     */
    public static Join getFormComponentIdJoin(int joinType)
    {
      String[] baseColumns = {"FORM_COMPONENT_ID"};
      String[] refColumns = {"FORM_COMPONENT_ID"};
      return new Join("Form_Select", "Form_Select_Workflow", baseColumns, refColumns, joinType);
    }

    /**
     * Same column pairing with the base and reference tables swapped, for queries that start from
     * this table.
     */
    public static Join getReversedFormComponentIdJoin(int joinType)
    {
      String[] refColumns = {"FORM_COMPONENT_ID"};
      String[] baseColumns = {"FORM_COMPONENT_ID"};
      return new Join("Form_Select_Workflow", "Form_Select", baseColumns, refColumns, joinType);
    }

    /**
     * A null or empty alias falls back to the plain table name, so passing "" behaves like the
     * no-alias overload.
     */
    public static Join getFormComponentIdJoin(int joinType, String baseTableAlias, String refTableAlias)
    {
      String[] baseColumns = {"FORM_COMPONENT_ID"};
      String[] refColumns = {"FORM_COMPONENT_ID"};
      Table baseTable = ((baseTableAlias == null) || (baseTableAlias.isEmpty())) ? new Table("Form_Select") :new Table("Form_Select", baseTableAlias);
      Table refTable = ((refTableAlias == null) || (refTableAlias.isEmpty())) ? new Table("Form_Select_Workflow") : new Table("Form_Select_Workflow", refTableAlias);
      return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
    }

    /**
     * Here the base alias applies to this table and the reference alias to Form_Select, the
     * reverse of the non-reversed overload.
     */
    public static Join getReversedFormComponentIdJoin(int joinType, String baseTableAlias, String refTableAlias)
    {
      String[] refColumns = {"FORM_COMPONENT_ID"};
      String[] baseColumns = {"FORM_COMPONENT_ID"};
      Table refTable = ((refTableAlias == null) || (refTableAlias.isEmpty())) ? new Table("Form_Select") : new Table("Form_Select", refTableAlias);
      Table baseTable = ((baseTableAlias == null) || (baseTableAlias.isEmpty())) ? new Table("Form_Select_Workflow") : new Table("Form_Select_Workflow", baseTableAlias);
      return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
    }

    /**
     * Links Workflow_Templates.WORKFLOW_TEMPLATE_ID to this table's WORKFLOW_ID; the column names
     * differ, so the arrays cannot be swapped.
     */
    public static Join getWorkflowIdJoin(int joinType)
    {
      String[] baseColumns = {"WORKFLOW_TEMPLATE_ID"};
      String[] refColumns = {"WORKFLOW_ID"};
      return new Join("Workflow_Templates", "Form_Select_Workflow", baseColumns, refColumns, joinType);
    }

    /**
     * Reversed form: this table is the base and WORKFLOW_ID is matched against
     * WORKFLOW_TEMPLATE_ID.
     */
    public static Join getReversedWorkflowIdJoin(int joinType)
    {
      String[] refColumns = {"WORKFLOW_TEMPLATE_ID"};
      String[] baseColumns = {"WORKFLOW_ID"};
      return new Join("Form_Select_Workflow", "Workflow_Templates", baseColumns, refColumns, joinType);
    }

    /**
     * Aliases follow the same null-or-empty fallback, with the base alias on Workflow_Templates
     * and the reference alias on this table.
     */
    public static Join getWorkflowIdJoin(int joinType, String baseTableAlias, String refTableAlias)
    {
      String[] baseColumns = {"WORKFLOW_TEMPLATE_ID"};
      String[] refColumns = {"WORKFLOW_ID"};
      Table baseTable = ((baseTableAlias == null) || (baseTableAlias.isEmpty())) ? new Table("Workflow_Templates") : new Table("Workflow_Templates", baseTableAlias);
      Table refTable = ((refTableAlias == null) || (refTableAlias.isEmpty())) ? new Table("Form_Select_Workflow") : new Table("Form_Select_Workflow", refTableAlias);
      return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
    }

    /**
     * The base alias names this table and the reference alias names Workflow_Templates, with the
     * column arrays swapped to match.
     */
    public static Join getReversedWorkflowIdJoin(int joinType, String baseTableAlias, String refTableAlias)
    {
      String[] refColumns = {"WORKFLOW_TEMPLATE_ID"};
      String[] baseColumns = {"WORKFLOW_ID"};
      Table refTable = ((refTableAlias == null) || (refTableAlias.isEmpty())) ? new Table("Workflow_Templates") : new Table("Workflow_Templates", refTableAlias);
      Table baseTable = ((baseTableAlias == null) || (baseTableAlias.isEmpty())) ? new Table("Form_Select_Workflow") : new Table("Form_Select_Workflow", baseTableAlias);
      return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
    }

}
