/*
 * Maps one row of the Pattern_DataObj_Vars table to a Java object with seven nullable column
 * fields, whose primary key is the single PATTERN_EXPR_ID column. Values arrive from persistence
 * rows through the two update methods, are read back by column name through get and evaluate, and
 * leave again through toString and the hand-written Externalizable stream. After the column fields
 * are filled, updateRelations uses the shared parent dataset to find the Pattern_Expressions,
 * Template_Data and Path_Definition entities that the foreign-key columns point to, and records
 * each link in the dataset's relation index. Static helpers build key lookups, in-memory
 * BeanPredicate filters and query Join objects for each column and each of the three relations.
 */
package com.zoho.creator.entitymodel.workengine;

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
 * <pre>
 * Entity Class for the PATTERN_DATAOBJ_VARS DB table.
 * </pre>
 */
public class Pattern_DataObj_Vars implements Entity, Externalizable
{
  /**
   * Externalizable bypasses default field serialization, but the stream still carries this class
   * identifier, so changing it makes previously written streams unreadable by this class.
   */
  static final long serialVersionUID = -952165447L;

  /**
   * Uses -1 to mean "not yet computed"; hashCode() fills it lazily from patternExprId, and every
   * constructor resets it so a copy never inherits a stale value.
   */
  private int hashCode = -1;
  /**
   * The dataset this entity belongs to; updateRelations looks up referenced entities through it
   * and dereferences it without a null check, so it must be set before that call whenever any
   * foreign-key column is non-null.
   */
  private EntityDataSet parentDataSet;
  /**
   * A public no-argument constructor is required by Externalizable, because deserialization
   * creates the instance with it before calling readExternal; the parent dataset stays null until
   * setParentDataSet is called.
   */
  public Pattern_DataObj_Vars()
  {
    hashCode = -1;
  }

  /**
   * <pre>
   * C'tor used to instantiate Entity and inject parent dataset into Entity
   * @param ds the parent dataset
   * </pre>
   */
  public Pattern_DataObj_Vars(EntityDataSet ds)
  {
    this.parentDataSet = ds;
    hashCode = -1;
  }

  /**
   * <pre>
   * C'tor that creates an Entity from a bean and injects the parent dataset into the new Entity.
   * @param ds         the parent dataset
   * @param obj        a bean that the newly created entity will be based on.
   * </pre>
   */
  public Pattern_DataObj_Vars(EntityDataSet ds, Pattern_DataObj_Vars obj)
  {
    // Copies only the seven column values through the setters; the three related-entity fields are
    // left null, so the copy needs its own updateRelations call in the new dataset before those
    // links exist again.
    Pattern_DataObj_Vars pattern_dataobj_vars = (Pattern_DataObj_Vars) obj;
    this.parentDataSet = ds;
    hashCode = -1;
    setPatternExprId(pattern_dataobj_vars.getPatternExprId());
    setTemplateId(pattern_dataobj_vars.getTemplateId());
    setVariableName(pattern_dataobj_vars.getVariableName());
    setTableName(pattern_dataobj_vars.getTableName());
    setTableArrayIndex(pattern_dataobj_vars.getTableArrayIndex());
    setColumnName(pattern_dataobj_vars.getColumnName());
    setPathId(pattern_dataobj_vars.getPathId());
  }

  /**
   * <pre>
   * Key identifying unique instances of this Entity inside the parent dataset.
   * </pre>
   */
  public static class PatternDataObjVarsEntityKey implements EntityKey
  {
    /**
     * Cached once in the constructor because the key is immutable, which keeps repeated map
     * lookups in the dataset cheap.
     */
    private final int hashCode;
    private final long patternExprId;

    /**
     * Takes a primitive long, so callers passing a null Long through auto-unboxing get a
     * NullPointerException before the key exists.
     */
    public PatternDataObjVarsEntityKey(long patternExprId)
    {
      this.patternExprId = patternExprId;
      this.hashCode = Long.hashCode(patternExprId);
    }

    @Override
    public boolean equals(Object object)
    {
      // Uses an exact class comparison rather than instanceof, so a key of any subclass never
      // equals a key of this class even with the same id.
      if (this == object)
        return true;
      else if (object == null || getClass() != object.getClass())
        return false;
      else{
      PatternDataObjVarsEntityKey passedEntityKey = (PatternDataObjVarsEntityKey) object;
      if (this.patternExprId != passedEntityKey.patternExprId)
        return false;
      return true;
      }
    }

    @Override
    public int hashCode()
    {
      return this.hashCode;
    }

    @Override
    public String toString()
    {
      // Produces the id in square brackets, for example 42 becomes "[42]".
      return '[' + java.lang.String.valueOf(patternExprId) + ']';
    }
  }

  /**
   * Creates a detached copy bound to newDataSet through the copy constructor; relation fields are
   * not carried over.
   */
  @Override
  public Entity getCopy(EntityDataSet newDataSet)
  {
    return new Pattern_DataObj_Vars(newDataSet, this);
  }

  @Override
  public String getTableNameInDataBase()
  {
    return "Pattern_DataObj_Vars";
  }

  @Override
  public EntityDataSet getParentDataSet()
  {
    return this.parentDataSet;
  }

  @Override
  public void setParentDataSet(EntityDataSet parentDatasetObj)
  {
    this.parentDataSet = parentDatasetObj;
  }

  /**
   * Unboxes patternExprId into the key's long constructor, so calling this while the id is still
   * null throws NullPointerException.
   */
  @Override
  public EntityKey getPrimaryKey()
  {
    return new PatternDataObjVarsEntityKey(this.patternExprId);
  }

  @Override
  public Row getRowWithPK()
  {
    // Builds a row that carries only the primary-key column, enough to identify the stored row
    // without the other six values.
    Row row = new Row("Pattern_DataObj_Vars");
    row.set("PATTERN_EXPR_ID", this.patternExprId);
    return row;
  }

  @Override
  public Criteria getPrimaryKeyCriteria()
  {
    Criteria pkCriteria = null;
    Column PATTERN_EXPR_IDColumn = new Column("Pattern_DataObj_Vars", "PATTERN_EXPR_ID");
    // Comparison code 0 is the same code this class passes to BeanPredicate for equality, so the
    // criteria select the row whose PATTERN_EXPR_ID equals this entity's id.
    pkCriteria = new Criteria(PATTERN_EXPR_IDColumn, this.patternExprId, 0);
    return pkCriteria;
  }

  /**
   * The single primary-key column; getPKColumnDetails hands out this same array, so callers must
   * not write into it or isPrimaryKey would change its answers.
   */
  private static String[] pkColumns =
  { "PATTERN_EXPR_ID" };
  /**
   * The seven column fields are boxed types so a SQL NULL stays distinguishable from zero; every
   * method that walks the columns keeps the order PATTERN_EXPR_ID, TEMPLATE_ID, VARIABLE_NAME,
   * TABLE_NAME, TABLE_ARRAY_INDEX, COLUMN_NAME, PATH_ID.
   */
  private Long patternExprId;
  private Long templateId;
  private String variableName;
  private String tableName;
  private Integer tableArrayIndex;
  private String columnName;
  private Long pathId;

  /**
   * Resolved referenced entities, filled only by updateRelations (or the setters) and never
   * serialized or copied; they stay null until a matching entity is found.
   */
  private Pattern_Expressions patternExprIdBean;
  private Template_Data templateIdVariableNameBean;
  private Path_Definition pathIdBean;

  public static String[] getPKColumnDetails()
  {
    return pkColumns;
  }

  /**
   * Answers whether every given column belongs to the key; for example ("PATTERN_EXPR_ID") gives
   * true, ("PATTERN_EXPR_ID", "PATH_ID") gives false, and an empty argument list gives true
   * because the loop never runs.
   */
  public static boolean isPrimaryKey(String... columns)
  {
    for (int i = 0; i < columns.length; i++)
    {
      if (!ArrayUtils.contains(pkColumns, columns[i]))
        return false;
    }
    return true;
  }

  /**
   * Matches the exact upper-case database column name; any other spelling or an unknown column
   * falls through to null, which a caller cannot tell apart from a column whose value is null.
   */
  public Object get(String columnName)
  {
    if ("PATTERN_EXPR_ID".equals(columnName))
      return getPatternExprId();
    if ("TEMPLATE_ID".equals(columnName))
      return getTemplateId();
    if ("VARIABLE_NAME".equals(columnName))
      return getVariableName();
    if ("TABLE_NAME".equals(columnName))
      return getTableName();
    if ("TABLE_ARRAY_INDEX".equals(columnName))
      return getTableArrayIndex();
    if ("COLUMN_NAME".equals(columnName))
      return getColumnName();
    if ("PATH_ID".equals(columnName))
      return getPathId();
    return null;
  }

  public void setPatternExprId(Long patternExprId)
  {
    this.patternExprId = patternExprId;
  }

  public Long getPatternExprId()
  {
    return this.patternExprId;
  }

  public void setTemplateId(Long templateId)
  {
    this.templateId = templateId;
  }

  public Long getTemplateId()
  {
    return this.templateId;
  }

  public void setVariableName(String variableName)
  {
    this.variableName = variableName;
  }

  public String getVariableName()
  {
    return this.variableName;
  }

  public void setTableName(String tableName)
  {
    this.tableName = tableName;
  }

  public String getTableName()
  {
    return this.tableName;
  }

  public void setTableArrayIndex(Integer tableArrayIndex)
  {
    this.tableArrayIndex = tableArrayIndex;
  }

  public Integer getTableArrayIndex()
  {
    return this.tableArrayIndex;
  }

  public void setColumnName(String columnName)
  {
    this.columnName = columnName;
  }

  public String getColumnName()
  {
    return this.columnName;
  }

  public void setPathId(Long pathId)
  {
    this.pathId = pathId;
  }

  public Long getPathId()
  {
    return this.pathId;
  }

  public void setPatternExprIdBean(Pattern_Expressions bean)
  {
    this.patternExprIdBean = bean;
  }

  public Pattern_Expressions getPatternExprIdBean()
  {
    return this.patternExprIdBean;
  }

  public void setTemplateIdVariableNameBean(Template_Data bean)
  {
    this.templateIdVariableNameBean = bean;
  }

  public Template_Data getTemplateIdVariableNameBean()
  {
    return this.templateIdVariableNameBean;
  }

  public void setPathIdBean(Path_Definition bean)
  {
    this.pathIdBean = bean;
  }

  public Path_Definition getPathIdBean()
  {
    return this.pathIdBean;
  }

  /**
   * Wraps the single key predicate in a Commons Collections all-predicate so callers get a generic
   * Predicate with the same shape as composite-key entities.
   */
  public static Predicate getPKPredicate(Long patternExprId)
  {
    return PredicateUtils.allPredicate(new Predicate[]
    { patternExprIdEqual(patternExprId) });
  }

  @Override
  public void update(Row row) throws DataAccessException, IllegalArgumentException
  {
    // A null row is ignored rather than rejected, leaving every field as it was.
    if (row == null)
      return;
    // Rejects rows from another table before any field is touched, so a mismatched row never
    // half-updates the entity.
    if (!(row.getOriginalTableName().equals(getTableNameInDataBase())))
      throw new IllegalArgumentException("Tablenames do not match");
    // Overwrites all seven fields, including with null when the row holds null; a value of another
    // Java type throws ClassCastException partway through, leaving the earlier fields already
    // changed.
    setPatternExprId((Long) row.get("PATTERN_EXPR_ID"));
    setTemplateId((Long) row.get("TEMPLATE_ID"));
    setVariableName((String) row.get("VARIABLE_NAME"));
    setTableName((String) row.get("TABLE_NAME"));
    setTableArrayIndex((Integer) row.get("TABLE_ARRAY_INDEX"));
    setColumnName((String) row.get("COLUMN_NAME"));
    setPathId((Long) row.get("PATH_ID"));
  }

  @Override
  public void update(EntityRow row) throws SQLException
  {
    if (row == null)
      return;
    // Like the Row overload, a null row is a no-op and a foreign table name throws before any
    // field changes.
    if (!(row.getTableName().equals(getTableNameInDataBase())))
      throw new IllegalArgumentException("Table names do not match");
    // Positional indexes 0 to 6 follow the fixed column order, so index 4 is TABLE_ARRAY_INDEX and
    // must hold an Integer.
    if (row.allColumnValuesPresent())
    {
      setPatternExprId((Long) row.get(0));
      setTemplateId((Long) row.get(1));
      setVariableName((String) row.get(2));
      setTableName((String) row.get(3));
      setTableArrayIndex((Integer) row.get(4));
      setColumnName((String) row.get(5));
      setPathId((Long) row.get(6));
    }
    else
    {
      // For a partial row only the columns actually present are assigned; for example a row
      // carrying just columns 0 and 6 updates patternExprId and pathId and keeps the other five
      // values unchanged.
      if(row.isColumnValuePresent(0))
        setPatternExprId((Long) row.get(0));
      if(row.isColumnValuePresent(1))
        setTemplateId((Long) row.get(1));
      if(row.isColumnValuePresent(2))
        setVariableName((String) row.get(2));
      if(row.isColumnValuePresent(3))
        setTableName((String) row.get(3));
      if(row.isColumnValuePresent(4))
        setTableArrayIndex((Integer) row.get(4));
      if(row.isColumnValuePresent(5))
        setColumnName((String) row.get(5));
      if(row.isColumnValuePresent(6))
        setPathId((Long) row.get(6));
    }
  }

  @Override
  public void updateRelations()
  {
    // Resolves the three foreign keys independently, each in the same two steps: find the
    // referenced entity in the parent dataset, then store it and register the link in the relation
    // index.
    Pattern_Expressions patternDataobjVarsFkEntity = null;
    if (this.patternExprId != null)
    {
      // When PATTERN_EXPR_ID is the referenced entity's primary key the lookup uses a direct key,
      // otherwise it falls back to a predicate search over the dataset.
      if (Pattern_Expressions.isPrimaryKey(new String[]
      { "PATTERN_EXPR_ID" }))
      {
        Pattern_Expressions.PatternExpressionsEntityKey key = new Pattern_Expressions.PatternExpressionsEntityKey(this.patternExprId);
        patternDataobjVarsFkEntity = (Pattern_Expressions) this.parentDataSet.getEntity("Pattern_Expressions", key);
      }
      else
      {
        BeanPredicate patternDataobjVarsFkPredicate = Pattern_Expressions.patternExprIdEqual(this.patternExprId);
        patternDataobjVarsFkEntity = (Pattern_Expressions) this.parentDataSet.getEntity(patternDataobjVarsFkPredicate);
      }
    }
    // When no referenced entity is found the previously stored bean is left as is rather than
    // cleared, and nothing is added to the relation index.
    if (patternDataobjVarsFkEntity != null)
    {
      setPatternExprIdBean(patternDataobjVarsFkEntity);
      // Registers this entity under the referenced one with the linking column names, so the
      // dataset can later navigate from the referenced entity back to its dependents.
      this.parentDataSet.updateRelationIndex(patternDataobjVarsFkEntity, this, new String[]
      { "PATTERN_EXPR_ID" });
    }

    Template_Data patternDataobjVarsFk1Entity = null;
    // The Template_Data link is a composite key, so it is resolved only when both TEMPLATE_ID and
    // VARIABLE_NAME are non-null; one null part skips the lookup entirely.
    if ((this.templateId != null) && (this.variableName != null))
    {
      if (Template_Data.isPrimaryKey(new String[]
      { "TEMPLATE_ID", "VARIABLE_NAME" }))
      {
        // The key takes both parts in column order, id first and variable name second, matching
        // the order used in the join and relation-index column arrays.
        Template_Data.TemplateDataEntityKey key = new Template_Data.TemplateDataEntityKey(this.templateId.longValue(), this.variableName);
        patternDataobjVarsFk1Entity = (Template_Data) this.parentDataSet.getEntity("Template_Data", key);
      }
      else
      {
        // Without a key match, both equality predicates must hold at once, so only a Template_Data
        // row with the same id and the same variable name is found.
        BeanPredicate patternDataobjVarsFk1Predicate = BeanPredicate.allPredicate(new BeanPredicate[]
        { Template_Data.templateIdEqual(this.templateId), Template_Data.variableNameEqual(this.variableName) });

        patternDataobjVarsFk1Entity = (Template_Data) this.parentDataSet.getEntity(patternDataobjVarsFk1Predicate);
      }
    }
    if (patternDataobjVarsFk1Entity != null)
    {
      setTemplateIdVariableNameBean(patternDataobjVarsFk1Entity);
      this.parentDataSet.updateRelationIndex(patternDataobjVarsFk1Entity, this, new String[]
      { "TEMPLATE_ID", "VARIABLE_NAME" });
    }

    Path_Definition patternDataobjVarsFk2Entity = null;
    // A null PATH_ID skips the Path_Definition lookup, so no path bean is set for rows without a
    // path.
    if (this.pathId != null)
    {
      if (Path_Definition.isPrimaryKey(new String[]
      { "PATH_ID" }))
      {
        Path_Definition.PathDefinitionEntityKey key = new Path_Definition.PathDefinitionEntityKey(this.pathId);
        patternDataobjVarsFk2Entity = (Path_Definition) this.parentDataSet.getEntity("Path_Definition", key);
      }
      else
      {
        BeanPredicate patternDataobjVarsFk2Predicate = Path_Definition.pathIdEqual(this.pathId);
        patternDataobjVarsFk2Entity = (Path_Definition) this.parentDataSet.getEntity(patternDataobjVarsFk2Predicate);
      }
    }
    if (patternDataobjVarsFk2Entity != null)
    {
      setPathIdBean(patternDataobjVarsFk2Entity);
      this.parentDataSet.updateRelationIndex(patternDataobjVarsFk2Entity, this, new String[]
      { "PATH_ID" });
    }
  }

  // operator codes: 0 equal, 1 not equal, 4 >=, 5 >, 6 <=, 7 <, 8 in, 9 not in,
  // 10 starts with, 11 ends with, 12 contains, 13 not contains
  @SuppressWarnings("unchecked")
  public boolean evaluate(String columnName, Object value, int operation)
  {
    // Dispatches first on the exact column name and then on the operator code, delegating the
    // comparison to BeanPredicateUtil with the current field value; numeric columns accept codes
    // 0, 1 and 4 to 9, and string columns also accept 10 to 13.
    if ("PATTERN_EXPR_ID".equals(columnName))
    {
      switch (operation)
      {
        case 0:
          // Equality codes pass the argument uncast, so any object type may be compared; the
          // ordering and collection codes below cast and throw ClassCastException on a mismatched
          // type.
          return BeanPredicateUtil.equal(this.getPatternExprId(), value);
        case 1:
          return BeanPredicateUtil.notEqual(this.getPatternExprId(), value);
        case 4:
          return BeanPredicateUtil.greaterThanOrEqual(this.getPatternExprId(), (Long) value);
        case 5:
          return BeanPredicateUtil.greaterThan(this.getPatternExprId(), (Long) value);
        case 6:
          return BeanPredicateUtil.lessThanOrEqual(this.getPatternExprId(), (Long) value);
        case 7:
          return BeanPredicateUtil.lessThan(this.getPatternExprId(), (Long) value);
        case 8:
         // Codes 8 and 9 expect the value to be a collection of the column's element type; the
         // unchecked cast is why the method suppresses unchecked warnings.
         return BeanPredicateUtil.in(this.getPatternExprId(), (Collection<Long>)value);
        case 9:
         return BeanPredicateUtil.notIn(this.getPatternExprId(), (Collection<Long>)value);
      }
    }
    else if ("TEMPLATE_ID".equals(columnName))
    {
      switch (operation)
      {
        case 0:
          return BeanPredicateUtil.equal(this.getTemplateId(), value);
        case 1:
          return BeanPredicateUtil.notEqual(this.getTemplateId(), value);
        case 4:
          return BeanPredicateUtil.greaterThanOrEqual(this.getTemplateId(), (Long) value);
        case 5:
          return BeanPredicateUtil.greaterThan(this.getTemplateId(), (Long) value);
        case 6:
          return BeanPredicateUtil.lessThanOrEqual(this.getTemplateId(), (Long) value);
        case 7:
          return BeanPredicateUtil.lessThan(this.getTemplateId(), (Long) value);
        case 8:
         return BeanPredicateUtil.in(this.getTemplateId(), (Collection<Long>)value);
        case 9:
         return BeanPredicateUtil.notIn(this.getTemplateId(), (Collection<Long>)value);
      }
    }
    else if ("VARIABLE_NAME".equals(columnName))
    {
      // String columns additionally support the text operators; for example
      // evaluate("VARIABLE_NAME", "x", 10) delegates to startsWith with the stored name and "x".
      switch (operation)
      {
        case 0:
          return BeanPredicateUtil.equal(this.getVariableName(), value);
        case 1:
          return BeanPredicateUtil.notEqual(this.getVariableName(), value);
        case 4:
          return BeanPredicateUtil.greaterThanOrEqual(this.getVariableName(), (String) value);
        case 5:
          return BeanPredicateUtil.greaterThan(this.getVariableName(), (String) value);
        case 6:
          return BeanPredicateUtil.lessThanOrEqual(this.getVariableName(), (String) value);
        case 7:
          return BeanPredicateUtil.lessThan(this.getVariableName(), (String) value);
        case 8:
         return BeanPredicateUtil.in(this.getVariableName(), (Collection<String>)value);
        case 9:
         return BeanPredicateUtil.notIn(this.getVariableName(), (Collection<String>)value);
        case 10:
         return BeanPredicateUtil.startsWith(this.getVariableName(), (String)value);
        case 11:
         return BeanPredicateUtil.endsWith(this.getVariableName(), (String)value);
        case 12:
         return BeanPredicateUtil.contains(this.getVariableName(), (String)value);
        case 13:
         return BeanPredicateUtil.notContains(this.getVariableName(), (String)value);
      }
    }
    else if ("TABLE_NAME".equals(columnName))
    {
      switch (operation)
      {
        case 0:
          return BeanPredicateUtil.equal(this.getTableName(), value);
        case 1:
          return BeanPredicateUtil.notEqual(this.getTableName(), value);
        case 4:
          return BeanPredicateUtil.greaterThanOrEqual(this.getTableName(), (String) value);
        case 5:
          return BeanPredicateUtil.greaterThan(this.getTableName(), (String) value);
        case 6:
          return BeanPredicateUtil.lessThanOrEqual(this.getTableName(), (String) value);
        case 7:
          return BeanPredicateUtil.lessThan(this.getTableName(), (String) value);
        case 8:
         return BeanPredicateUtil.in(this.getTableName(), (Collection<String>)value);
        case 9:
         return BeanPredicateUtil.notIn(this.getTableName(), (Collection<String>)value);
        case 10:
         return BeanPredicateUtil.startsWith(this.getTableName(), (String)value);
        case 11:
         return BeanPredicateUtil.endsWith(this.getTableName(), (String)value);
        case 12:
         return BeanPredicateUtil.contains(this.getTableName(), (String)value);
        case 13:
         return BeanPredicateUtil.notContains(this.getTableName(), (String)value);
      }
    }
    else if ("TABLE_ARRAY_INDEX".equals(columnName))
    {
      switch (operation)
      {
        case 0:
          return BeanPredicateUtil.equal(this.getTableArrayIndex(), value);
        case 1:
          return BeanPredicateUtil.notEqual(this.getTableArrayIndex(), value);
        case 4:
          return BeanPredicateUtil.greaterThanOrEqual(this.getTableArrayIndex(), (Integer) value);
        case 5:
          return BeanPredicateUtil.greaterThan(this.getTableArrayIndex(), (Integer) value);
        case 6:
          return BeanPredicateUtil.lessThanOrEqual(this.getTableArrayIndex(), (Integer) value);
        case 7:
          return BeanPredicateUtil.lessThan(this.getTableArrayIndex(), (Integer) value);
        case 8:
         return BeanPredicateUtil.in(this.getTableArrayIndex(), (Collection<Integer>)value);
        case 9:
         return BeanPredicateUtil.notIn(this.getTableArrayIndex(), (Collection<Integer>)value);
      }
    }
    else if ("COLUMN_NAME".equals(columnName))
    {
      switch (operation)
      {
        case 0:
          return BeanPredicateUtil.equal(this.getColumnName(), value);
        case 1:
          return BeanPredicateUtil.notEqual(this.getColumnName(), value);
        case 4:
          return BeanPredicateUtil.greaterThanOrEqual(this.getColumnName(), (String) value);
        case 5:
          return BeanPredicateUtil.greaterThan(this.getColumnName(), (String) value);
        case 6:
          return BeanPredicateUtil.lessThanOrEqual(this.getColumnName(), (String) value);
        case 7:
          return BeanPredicateUtil.lessThan(this.getColumnName(), (String) value);
        case 8:
         return BeanPredicateUtil.in(this.getColumnName(), (Collection<String>)value);
        case 9:
         return BeanPredicateUtil.notIn(this.getColumnName(), (Collection<String>)value);
        case 10:
         return BeanPredicateUtil.startsWith(this.getColumnName(), (String)value);
        case 11:
         return BeanPredicateUtil.endsWith(this.getColumnName(), (String)value);
        case 12:
         return BeanPredicateUtil.contains(this.getColumnName(), (String)value);
        case 13:
         return BeanPredicateUtil.notContains(this.getColumnName(), (String)value);
      }
    }
    else if ("PATH_ID".equals(columnName))
    {
      switch (operation)
      {
        case 0:
          return BeanPredicateUtil.equal(this.getPathId(), value);
        case 1:
          return BeanPredicateUtil.notEqual(this.getPathId(), value);
        case 4:
          return BeanPredicateUtil.greaterThanOrEqual(this.getPathId(), (Long) value);
        case 5:
          return BeanPredicateUtil.greaterThan(this.getPathId(), (Long) value);
        case 6:
          return BeanPredicateUtil.lessThanOrEqual(this.getPathId(), (Long) value);
        case 7:
          return BeanPredicateUtil.lessThan(this.getPathId(), (Long) value);
        case 8:
         return BeanPredicateUtil.in(this.getPathId(), (Collection<Long>)value);
        case 9:
         return BeanPredicateUtil.notIn(this.getPathId(), (Collection<Long>)value);
      }
    }
    // Reached for an unknown column name or for an operator code the column does not support, such
    // as 2, 3, or 12 on TABLE_ARRAY_INDEX, and always answers false.
    return false;
  }

  /**
   * Identity is the primary key alone: two instances with the same PATTERN_EXPR_ID are equal even
   * if all other columns differ.
   */
  @Override
  public boolean equals(Object object)
  {
    if (object == null)
      return false;
    else if (this == object)
      return true;
    else if (!(object instanceof Pattern_DataObj_Vars))
      return false;
    Pattern_DataObj_Vars passedPattern_DataObj_Vars = (Pattern_DataObj_Vars) object;
    boolean isPassedPatternExprIdNull = passedPattern_DataObj_Vars.getPatternExprId() == null;
    boolean isThisPatternExprIdNull = this.patternExprId == null;
    // Two instances whose ids are both null count as equal, while one null and one non-null id are
    // unequal.
    if ((isPassedPatternExprIdNull) || (isThisPatternExprIdNull))
    {
      if (isPassedPatternExprIdNull != isThisPatternExprIdNull)
        return false;
    }
    else if (!(passedPattern_DataObj_Vars.getPatternExprId().equals(this.patternExprId)))
      return false;

    return true;
  }

  /**
   * Stays consistent with equals because both depend only on patternExprId.
   */
  @Override
  public int hashCode()
  {
    // Computes the hash once from -1 plus the id's hash; for an id of 10 the result is 9, and a
    // null id returns -1 without caching anything. The cached value does not follow later changes
    // to the id, so the id must be set before the entity is placed in a hashed collection.
    if ((this.hashCode == -1) && (this.patternExprId != null))
    {
      this.hashCode += this.patternExprId.hashCode();
    }
    return this.hashCode;
  }

  @Override
  public String toString()
  {
    // Produces one line such as
    // Pattern_DataObj_Vars={PATTERN_EXPR_ID=5,TEMPLATE_ID=null,...,PATH_ID=7}, with null columns
    // printed as the text null.
    String equal = "=";
    String comma = ",";

    StringBuilder sb = new StringBuilder();
    sb.append(getTableNameInDataBase()).append(equal);
    sb.append("{");
    sb.append("PATTERN_EXPR_ID").append(equal);
    sb.append(getPatternExprId());
    sb.append(comma);
    sb.append("TEMPLATE_ID").append(equal);
    sb.append(getTemplateId());
    sb.append(comma);
    sb.append("VARIABLE_NAME").append(equal);
    sb.append(getVariableName());
    sb.append(comma);
    sb.append("TABLE_NAME").append(equal);
    sb.append(getTableName());
    sb.append(comma);
    sb.append("TABLE_ARRAY_INDEX").append(equal);
    sb.append(getTableArrayIndex());
    sb.append(comma);
    sb.append("COLUMN_NAME").append(equal);
    sb.append(getColumnName());
    sb.append(comma);
    sb.append("PATH_ID").append(equal);
    sb.append(getPathId());
    sb.append("}");
    return sb.toString();
  }

  /**
   * Writes the seven columns in fixed order, each as a marker byte followed by the value only when
   * it is present; readExternal must read in exactly the same order and types or every later field
   * is misread.
   */
  @Override
  public void writeExternal(ObjectOutput out) throws IOException
  {
    // A null field writes only the marker byte 112 and no value, which is how nulls survive the
    // round trip without a separate bitmap.
    if (this.patternExprId == null)
    {
      out.writeByte(112);
    }
    else
    {
      out.writeByte(115);
      out.writeLong(this.patternExprId.longValue());
    }
    if (this.templateId == null)
    {
      out.writeByte(112);
    }
    else
    {
      out.writeByte(115);
      out.writeLong(this.templateId.longValue());
    }
    if (this.variableName == null)
    {
      out.writeByte(112);
    }
    else
    {
      out.writeByte(115);
      // writeUTF uses the modified UTF-8 encoding with a two-byte length prefix, so a string whose
      // encoding exceeds 65535 bytes makes this throw UTFDataFormatException.
      out.writeUTF(this.variableName);
    }
    if (this.tableName == null)
    {
      out.writeByte(112);
    }
    else
    {
      out.writeByte(115);
      out.writeUTF(this.tableName);
    }
    if (this.tableArrayIndex == null)
    {
      out.writeByte(112);
    }
    else
    {
      out.writeByte(115);
      // The array index is written as a four-byte int, unlike the id columns, which are written as
      // eight-byte longs.
      out.writeInt(this.tableArrayIndex.intValue());
    }
    if (this.columnName == null)
    {
      out.writeByte(112);
    }
    else
    {
      out.writeByte(115);
      out.writeUTF(this.columnName);
    }
    if (this.pathId == null)
    {
      out.writeByte(112);
    }
    else
    {
      out.writeByte(115);
      out.writeLong(this.pathId.longValue());
    }
  }

  /**
   * Rebuilds the columns in the order writeExternal used; the parent dataset and the related beans
   * are not in the stream and stay null until set again.
   */
  @Override
  public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException
  {
    // Any marker other than 112 is taken to mean a value follows; fields whose marker is 112 keep
    // the null set by the no-argument constructor.
    if (in.readByte() != 112)
      this.patternExprId = Long.valueOf(in.readLong());
    if (in.readByte() != 112)
      this.templateId = Long.valueOf(in.readLong());
    if (in.readByte() != 112)
      this.variableName = in.readUTF();
    if (in.readByte() != 112)
      this.tableName = in.readUTF();
    if (in.readByte() != 112)
      this.tableArrayIndex = Integer.valueOf(in.readInt());
    if (in.readByte() != 112)
      this.columnName = in.readUTF();
    if (in.readByte() != 112)
      this.pathId = Long.valueOf(in.readLong());
  }

  /**
   * Each factory below binds this table, one column, a value and the same operator codes that
   * evaluate understands, so the predicate can test entities of this class in memory.
   */
  public static BeanPredicate patternExprIdEqual(Long val)
  {
    return new BeanPredicate("Pattern_DataObj_Vars", "PATTERN_EXPR_ID", val, 0);
  }

  public static BeanPredicate patternExprIdGreaterThanOrEqual(Long val)
  {
    return new BeanPredicate("Pattern_DataObj_Vars", "PATTERN_EXPR_ID", val, 4);
  }

  public static BeanPredicate patternExprIdGreaterThan(Long val)
  {
    return new BeanPredicate("Pattern_DataObj_Vars", "PATTERN_EXPR_ID", val, 5);
  }

  /**
   * The In and NotIn factories take a list and use codes 8 and 9, matching the collection casts in
   * evaluate.
   */
  public static BeanPredicate patternExprIdIn(List<Long> val)
  {
    return new BeanPredicate("Pattern_DataObj_Vars", "PATTERN_EXPR_ID", val, 8);
  }

  public static BeanPredicate patternExprIdLessThanOrEqual(Long val)
  {
    return new BeanPredicate("Pattern_DataObj_Vars", "PATTERN_EXPR_ID", val, 6);
  }

  public static BeanPredicate patternExprIdLessThan(Long val)
  {
    return new BeanPredicate("Pattern_DataObj_Vars", "PATTERN_EXPR_ID", val, 7);
  }

  public static BeanPredicate patternExprIdNotEqual(Long val)
  {
    return new BeanPredicate("Pattern_DataObj_Vars", "PATTERN_EXPR_ID", val, 1);
  }

  public static BeanPredicate patternExprIdNotIn(List<Long> val)
  {
    return new BeanPredicate("Pattern_DataObj_Vars", "PATTERN_EXPR_ID", val, 9);
  }

  /**
   * TEMPLATE_ID factories follow the same code mapping: 0 equal, 1 not equal, 4 and 5 the
   * greater-than pair, 6 and 7 the less-than pair.
   */
  public static BeanPredicate templateIdEqual(Long val)
  {
    return new BeanPredicate("Pattern_DataObj_Vars", "TEMPLATE_ID", val, 0);
  }

  public static BeanPredicate templateIdGreaterThanOrEqual(Long val)
  {
    return new BeanPredicate("Pattern_DataObj_Vars", "TEMPLATE_ID", val, 4);
  }

  public static BeanPredicate templateIdGreaterThan(Long val)
  {
    return new BeanPredicate("Pattern_DataObj_Vars", "TEMPLATE_ID", val, 5);
  }

  public static BeanPredicate templateIdIn(List<Long> val)
  {
    return new BeanPredicate("Pattern_DataObj_Vars", "TEMPLATE_ID", val, 8);
  }

  public static BeanPredicate templateIdLessThanOrEqual(Long val)
  {
    return new BeanPredicate("Pattern_DataObj_Vars", "TEMPLATE_ID", val, 6);
  }

  public static BeanPredicate templateIdLessThan(Long val)
  {
    return new BeanPredicate("Pattern_DataObj_Vars", "TEMPLATE_ID", val, 7);
  }

  public static BeanPredicate templateIdNotEqual(Long val)
  {
    return new BeanPredicate("Pattern_DataObj_Vars", "TEMPLATE_ID", val, 1);
  }

  public static BeanPredicate templateIdNotIn(List<Long> val)
  {
    return new BeanPredicate("Pattern_DataObj_Vars", "TEMPLATE_ID", val, 9);
  }

  /**
   * Only the string columns get the text factories, with codes 10 to 13 for starts-with,
   * ends-with, contains and not-contains.
   */
  public static BeanPredicate variableNameContains(String val)
  {
    return new BeanPredicate("Pattern_DataObj_Vars", "VARIABLE_NAME", val, 12);
  }

  public static BeanPredicate variableNameEndsWith(String val)
  {
    return new BeanPredicate("Pattern_DataObj_Vars", "VARIABLE_NAME", val, 11);
  }

  public static BeanPredicate variableNameNotContains(String val)
  {
    return new BeanPredicate("Pattern_DataObj_Vars", "VARIABLE_NAME", val, 13);
  }

  public static BeanPredicate variableNameStartsWith(String val)
  {
    return new BeanPredicate("Pattern_DataObj_Vars", "VARIABLE_NAME", val, 10);
  }

  public static BeanPredicate variableNameEqual(String val)
  {
    return new BeanPredicate("Pattern_DataObj_Vars", "VARIABLE_NAME", val, 0);
  }

  public static BeanPredicate variableNameIn(List<String> val)
  {
    return new BeanPredicate("Pattern_DataObj_Vars", "VARIABLE_NAME", val, 8);
  }

  public static BeanPredicate variableNameNotEqual(String val)
  {
    return new BeanPredicate("Pattern_DataObj_Vars", "VARIABLE_NAME", val, 1);
  }

  public static BeanPredicate variableNameNotIn(List<String> val)
  {
    return new BeanPredicate("Pattern_DataObj_Vars", "VARIABLE_NAME", val, 9);
  }

  public static BeanPredicate tableNameContains(String val)
  {
    return new BeanPredicate("Pattern_DataObj_Vars", "TABLE_NAME", val, 12);
  }

  public static BeanPredicate tableNameEndsWith(String val)
  {
    return new BeanPredicate("Pattern_DataObj_Vars", "TABLE_NAME", val, 11);
  }

  public static BeanPredicate tableNameNotContains(String val)
  {
    return new BeanPredicate("Pattern_DataObj_Vars", "TABLE_NAME", val, 13);
  }

  public static BeanPredicate tableNameStartsWith(String val)
  {
    return new BeanPredicate("Pattern_DataObj_Vars", "TABLE_NAME", val, 10);
  }

  public static BeanPredicate tableNameEqual(String val)
  {
    return new BeanPredicate("Pattern_DataObj_Vars", "TABLE_NAME", val, 0);
  }

  public static BeanPredicate tableNameIn(List<String> val)
  {
    return new BeanPredicate("Pattern_DataObj_Vars", "TABLE_NAME", val, 8);
  }

  public static BeanPredicate tableNameNotEqual(String val)
  {
    return new BeanPredicate("Pattern_DataObj_Vars", "TABLE_NAME", val, 1);
  }

  public static BeanPredicate tableNameNotIn(List<String> val)
  {
    return new BeanPredicate("Pattern_DataObj_Vars", "TABLE_NAME", val, 9);
  }

  /**
   * TABLE_ARRAY_INDEX predicates take Integer values, matching the Integer casts evaluate applies
   * for this column.
   */
  public static BeanPredicate tableArrayIndexEqual(Integer val)
  {
    return new BeanPredicate("Pattern_DataObj_Vars", "TABLE_ARRAY_INDEX", val, 0);
  }

  public static BeanPredicate tableArrayIndexGreaterThanOrEqual(Integer val)
  {
    return new BeanPredicate("Pattern_DataObj_Vars", "TABLE_ARRAY_INDEX", val, 4);
  }

  public static BeanPredicate tableArrayIndexGreaterThan(Integer val)
  {
    return new BeanPredicate("Pattern_DataObj_Vars", "TABLE_ARRAY_INDEX", val, 5);
  }

  public static BeanPredicate tableArrayIndexIn(List<Integer> val)
  {
    return new BeanPredicate("Pattern_DataObj_Vars", "TABLE_ARRAY_INDEX", val, 8);
  }

  public static BeanPredicate tableArrayIndexLessThanOrEqual(Integer val)
  {
    return new BeanPredicate("Pattern_DataObj_Vars", "TABLE_ARRAY_INDEX", val, 6);
  }

  public static BeanPredicate tableArrayIndexLessThan(Integer val)
  {
    return new BeanPredicate("Pattern_DataObj_Vars", "TABLE_ARRAY_INDEX", val, 7);
  }

  public static BeanPredicate tableArrayIndexNotEqual(Integer val)
  {
    return new BeanPredicate("Pattern_DataObj_Vars", "TABLE_ARRAY_INDEX", val, 1);
  }

  public static BeanPredicate tableArrayIndexNotIn(List<Integer> val)
  {
    return new BeanPredicate("Pattern_DataObj_Vars", "TABLE_ARRAY_INDEX", val, 9);
  }

  public static BeanPredicate columnNameContains(String val)
  {
    return new BeanPredicate("Pattern_DataObj_Vars", "COLUMN_NAME", val, 12);
  }

  public static BeanPredicate columnNameEndsWith(String val)
  {
    return new BeanPredicate("Pattern_DataObj_Vars", "COLUMN_NAME", val, 11);
  }

  public static BeanPredicate columnNameNotContains(String val)
  {
    return new BeanPredicate("Pattern_DataObj_Vars", "COLUMN_NAME", val, 13);
  }

  public static BeanPredicate columnNameStartsWith(String val)
  {
    return new BeanPredicate("Pattern_DataObj_Vars", "COLUMN_NAME", val, 10);
  }

  public static BeanPredicate columnNameEqual(String val)
  {
    return new BeanPredicate("Pattern_DataObj_Vars", "COLUMN_NAME", val, 0);
  }

  public static BeanPredicate columnNameIn(List<String> val)
  {
    return new BeanPredicate("Pattern_DataObj_Vars", "COLUMN_NAME", val, 8);
  }

  public static BeanPredicate columnNameNotEqual(String val)
  {
    return new BeanPredicate("Pattern_DataObj_Vars", "COLUMN_NAME", val, 1);
  }

  public static BeanPredicate columnNameNotIn(List<String> val)
  {
    return new BeanPredicate("Pattern_DataObj_Vars", "COLUMN_NAME", val, 9);
  }

  /**
   * The PATH_ID factories mirror the other id columns and use Long values.
   */
  public static BeanPredicate pathIdEqual(Long val)
  {
    return new BeanPredicate("Pattern_DataObj_Vars", "PATH_ID", val, 0);
  }

  public static BeanPredicate pathIdGreaterThanOrEqual(Long val)
  {
    return new BeanPredicate("Pattern_DataObj_Vars", "PATH_ID", val, 4);
  }

  public static BeanPredicate pathIdGreaterThan(Long val)
  {
    return new BeanPredicate("Pattern_DataObj_Vars", "PATH_ID", val, 5);
  }

  public static BeanPredicate pathIdIn(List<Long> val)
  {
    return new BeanPredicate("Pattern_DataObj_Vars", "PATH_ID", val, 8);
  }

  public static BeanPredicate pathIdLessThanOrEqual(Long val)
  {
    return new BeanPredicate("Pattern_DataObj_Vars", "PATH_ID", val, 6);
  }

  public static BeanPredicate pathIdLessThan(Long val)
  {
    return new BeanPredicate("Pattern_DataObj_Vars", "PATH_ID", val, 7);
  }

  public static BeanPredicate pathIdNotEqual(Long val)
  {
    return new BeanPredicate("Pattern_DataObj_Vars", "PATH_ID", val, 1);
  }

  public static BeanPredicate pathIdNotIn(List<Long> val)
  {
    return new BeanPredicate("Pattern_DataObj_Vars", "PATH_ID", val, 9);
  }

  /**
   * Builds a join with Pattern_Expressions as the base table and this table as the referenced one,
   * pairing the PATTERN_EXPR_ID columns by position.
   */
  public static Join getPatternExprIdJoin(int joinType)
  {
    String[] baseColumns =
    { "PATTERN_EXPR_ID" };
    String[] refColumns =
    { "PATTERN_EXPR_ID" };
    return new Join("Pattern_Expressions", "Pattern_DataObj_Vars", baseColumns, refColumns, joinType);
  }

  /**
   * <pre>
   * join that is used to join tables in reverse relationships.
   * </pre>
   * 
   * @param joinType
   * @return Join
   */
  public static Join getReversedPatternExprIdJoin(int joinType)
  {
    // Swaps the two tables so that this table is the base and Pattern_Expressions the referenced
    // side, for queries that start from this table.
    String[] refColumns =
    { "PATTERN_EXPR_ID" };
    String[] baseColumns =
    { "PATTERN_EXPR_ID" };
    return new Join("Pattern_DataObj_Vars", "Pattern_Expressions", baseColumns, refColumns, joinType);
  }

  public static Join getPatternExprIdJoin(int joinType, String baseTableAlias, String referencedTableAlias)
  {
    String[] baseColumns =
    { "PATTERN_EXPR_ID" };
    String[] refColumns =
    { "PATTERN_EXPR_ID" };
    // An alias is applied only when it is non-null and non-empty; otherwise the table is used
    // under its own name, so passing "" behaves like passing null.
    Table baseTable = (baseTableAlias != null) && (!baseTableAlias.isEmpty()) ? new Table("Pattern_Expressions", baseTableAlias) : new Table("Pattern_Expressions");
    Table refTable = (referencedTableAlias != null) && (!referencedTableAlias.isEmpty()) ? new Table("Pattern_DataObj_Vars", referencedTableAlias) : new Table("Pattern_DataObj_Vars");

    return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
  }

  /**
   * <pre>
   * join that is used to join tables in reverse relationships.
   * </pre>
   * 
   * @param joinType
   * @param baseTableAlias
   * @param referencedTableAlias
   * @return Join
   */
  public static Join getReversedPatternExprIdJoin(int joinType, String baseTableAlias, String referencedTableAlias)
  {
    String[] refColumns =
    { "PATTERN_EXPR_ID" };
    String[] baseColumns =
    { "PATTERN_EXPR_ID" };
    // In the reversed form baseTableAlias names this table and referencedTableAlias names
    // Pattern_Expressions, the opposite of the forward method's mapping.
    Table refTable = (referencedTableAlias != null) && (!referencedTableAlias.isEmpty()) ? new Table("Pattern_Expressions", referencedTableAlias) : new Table("Pattern_Expressions");
    Table baseTable = (baseTableAlias != null) && (!baseTableAlias.isEmpty()) ? new Table("Pattern_DataObj_Vars", baseTableAlias) : new Table("Pattern_DataObj_Vars");

    return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
  }

  /**
   * The composite relation pairs columns by position, TEMPLATE_ID with TEMPLATE_ID and
   * VARIABLE_NAME with VARIABLE_NAME, so both arrays must keep the same order.
   */
  public static Join getTemplateIdVariableNameJoin(int joinType)
  {
    String[] baseColumns =
    { "TEMPLATE_ID", "VARIABLE_NAME" };
    String[] refColumns =
    { "TEMPLATE_ID", "VARIABLE_NAME" };
    return new Join("Template_Data", "Pattern_DataObj_Vars", baseColumns, refColumns, joinType);
  }

  /**
   * <pre>
   * join that is used to join tables in reverse relationships.
   * </pre>
   * 
   * @param joinType
   * @return Join
   */
  public static Join getReversedTemplateIdVariableNameJoin(int joinType)
  {
    String[] refColumns =
    { "TEMPLATE_ID", "VARIABLE_NAME" };
    String[] baseColumns =
    { "TEMPLATE_ID", "VARIABLE_NAME" };
    return new Join("Pattern_DataObj_Vars", "Template_Data", baseColumns, refColumns, joinType);
  }

  public static Join getTemplateIdVariableNameJoin(int joinType, String baseTableAlias, String referencedTableAlias)
  {
    String[] baseColumns =
    { "TEMPLATE_ID", "VARIABLE_NAME" };
    String[] refColumns =
    { "TEMPLATE_ID", "VARIABLE_NAME" };
    // Aliases follow the same rule as the other joins: Template_Data takes baseTableAlias and this
    // table takes referencedTableAlias.
    Table baseTable = (baseTableAlias != null) && (!baseTableAlias.isEmpty()) ? new Table("Template_Data", baseTableAlias) : new Table("Template_Data");
    Table refTable = (referencedTableAlias != null) && (!referencedTableAlias.isEmpty()) ? new Table("Pattern_DataObj_Vars", referencedTableAlias) : new Table("Pattern_DataObj_Vars");

    return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
  }

  /**
   * <pre>
   * join that is used to join tables in reverse relationships.
   * </pre>
   * 
   * @param joinType
   * @param baseTableAlias
   * @param referencedTableAlias
   * @return Join
   */
  public static Join getReversedTemplateIdVariableNameJoin(int joinType, String baseTableAlias, String referencedTableAlias)
  {
    String[] refColumns =
    { "TEMPLATE_ID", "VARIABLE_NAME" };
    String[] baseColumns =
    { "TEMPLATE_ID", "VARIABLE_NAME" };
    Table refTable = (referencedTableAlias != null) && (!referencedTableAlias.isEmpty()) ? new Table("Template_Data", referencedTableAlias) : new Table("Template_Data");
    Table baseTable = (baseTableAlias != null) && (!baseTableAlias.isEmpty()) ? new Table("Pattern_DataObj_Vars", baseTableAlias) : new Table("Pattern_DataObj_Vars");

    return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
  }

  /**
   * Joins Path_Definition as the base table to this table on PATH_ID; rows with a null PATH_ID
   * have no partner through this join.
   */
  public static Join getPathIdJoin(int joinType)
  {
    String[] baseColumns =
    { "PATH_ID" };
    String[] refColumns =
    { "PATH_ID" };
    return new Join("Path_Definition", "Pattern_DataObj_Vars", baseColumns, refColumns, joinType);
  }

  /**
   * <pre>
   * join that is used to join tables in reverse relationships.
   * </pre>
   * 
   * @param joinType
   * @return Join
   */
  public static Join getReversedPathIdJoin(int joinType)
  {
    String[] refColumns =
    { "PATH_ID" };
    String[] baseColumns =
    { "PATH_ID" };
    return new Join("Pattern_DataObj_Vars", "Path_Definition", baseColumns, refColumns, joinType);
  }

  /**
   * Same alias handling as the other joins: Path_Definition takes baseTableAlias and this table
   * takes referencedTableAlias, each ignored when null or empty.
   */
  public static Join getPathIdJoin(int joinType, String baseTableAlias, String referencedTableAlias)
  {
    String[] baseColumns =
    { "PATH_ID" };
    String[] refColumns =
    { "PATH_ID" };
    Table baseTable = (baseTableAlias != null) && (!baseTableAlias.isEmpty()) ? new Table("Path_Definition", baseTableAlias) : new Table("Path_Definition");
    Table refTable = (referencedTableAlias != null) && (!referencedTableAlias.isEmpty()) ? new Table("Pattern_DataObj_Vars", referencedTableAlias) : new Table("Pattern_DataObj_Vars");

    return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
  }

  /**
   * <pre>
   * join that is used to join tables in reverse relationships.
   * </pre>
   * 
   * @param joinType
   * @param baseTableAlias
   * @param referencedTableAlias
   * @return Join
   */
  public static Join getReversedPathIdJoin(int joinType, String baseTableAlias, String referencedTableAlias)
  {
    String[] refColumns =
    { "PATH_ID" };
    String[] baseColumns =
    { "PATH_ID" };
    // Reversed again: this table becomes the base under baseTableAlias and Path_Definition the
    // referenced side under referencedTableAlias.
    Table refTable = (referencedTableAlias != null) && (!referencedTableAlias.isEmpty()) ? new Table("Path_Definition", referencedTableAlias) : new Table("Path_Definition");
    Table baseTable = (baseTableAlias != null) && (!baseTableAlias.isEmpty()) ? new Table("Pattern_DataObj_Vars", baseTableAlias) : new Table("Pattern_DataObj_Vars");

    return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
  }
}
