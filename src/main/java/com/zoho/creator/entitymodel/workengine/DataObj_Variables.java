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
import java.util.Objects;

import org.apache.commons.collections.Predicate;
import org.apache.commons.collections.PredicateUtils;
import org.apache.commons.lang.ArrayUtils;

public class DataObj_Variables implements Entity, Externalizable
{
  static final long serialVersionUID = 1150186265L ;

  private int hashCode = -1;
  private EntityDataSet parentDataSet;

  /**
   * Externalizable needs a public no-argument constructor to rebuild instances before readExternal
   * runs. Such an instance has no parent data set until setParentDataSet is called.
   */
  public DataObj_Variables()
  {
    hashCode = -1;
  }

  public DataObj_Variables(EntityDataSet parentDataSet)
  {
    this.parentDataSet = parentDataSet;
    hashCode = -1;
  }

  /**
   * Cloning purpose
   */
  public DataObj_Variables(EntityDataSet parentDataSet, DataObj_Variables sourceEntity)
  {
    // Only the two key columns are copied. The related Template_Data bean is not copied, and the
    // hash is reset so that it is computed again.
    DataObj_Variables dataObj_Variables = sourceEntity;

    this.parentDataSet = parentDataSet;
    hashCode = -1;

    templateId = dataObj_Variables.getTemplateId();
    variableName = dataObj_Variables.getVariableName();

  }

  @Override
  public Entity getCopy(EntityDataSet parentDataSet)
  {
    return new DataObj_Variables(parentDataSet, this);
  }

  @Override
  public String getTableNameInDataBase()
  {
    return "DataObj_Variables";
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
    // Both values are passed to the key, which needs a non-null templateId and variableName.
    // Calling this while either is null throws.
    Object[] pkValues = new Object[2];
    pkValues[0] = templateId;
    pkValues[1] = variableName;
    return new DataObjVariablesEntityKey(pkValues);
  }

  @Override
  public Row getRowWithPK()
  {
    // Only the key columns are set, which is enough to identify the row.
    Row row = new Row("DataObj_Variables");
    row.set("TEMPLATE_ID", templateId);
    row.set("VARIABLE_NAME", variableName);
    return row;
  }

  @Override
  public Criteria getPrimaryKeyCriteria()
  {
    Criteria pkCriteria = null;
    Predicate[] pkPredicates = new Predicate[2];
    Column TEMPLATE_IDColumn = new Column("DataObj_Variables", "TEMPLATE_ID");
    // Code 0 is the same equality code that templateIdEqual uses. The criteria matches exactly
    // this row's key pair.
    pkCriteria = new Criteria(TEMPLATE_IDColumn, templateId, 0);
    Column VARIABLE_NAMEColumn = new Column("DataObj_Variables", "VARIABLE_NAME");
    pkCriteria = pkCriteria.and(new Criteria(VARIABLE_NAMEColumn, variableName, 0));
    return pkCriteria;
  }

  /**
   * holds PK Columns details of the Table
   */
  private static String[] pkColumns = {"TEMPLATE_ID","VARIABLE_NAME"};// No I18N

  private Long templateId;
  private String variableName;

  /**
   * RelationShip Columns of Template_Data Entity
   */
  private Template_Data templateIdVariableNameBean;


  public static String[] getPKColumnDetails()
  {
    // The shared array is returned, not a copy. Writing into it changes what isPrimaryKey accepts
    // for every caller.
    return pkColumns;
  }

  /**
   * @param keys
   * @return true if the provided keys are primary key columns
   */
  public static boolean isPrimaryKey(String... keys)
  {
    // Returns true when every given name is a key column, even if only one key column is named.
    // For example, isPrimaryKey("TEMPLATE_ID") is true, and a call with no names is also true.
    for (int i = 0; i < keys.length; i++)
    {
      if (! ArrayUtils.contains(pkColumns, keys[i]))
      {
        return false;
      }
    }
    return true;
  }

  /**
   * Returns Value for Column for the given Column Name
   *
   * @param columnName
   * @return Object
   */
  @Override
  public Object get(String columnName)
  {
    if ("TEMPLATE_ID".equals(columnName))
    {
      return getTemplateId();
    }
    if ("VARIABLE_NAME".equals(columnName))
    {
      return getVariableName();
    }
    return null;
  }

  public void setTemplateId(Long templateId)
  {
    this.templateId = templateId;
  }

  public Long getTemplateId()
  {
    return templateId;
  }

  public void setVariableName(String variableName)
  {
    this.variableName = variableName;
  }

  public String getVariableName()
  {
    return variableName;
  }

  public void setTemplateIdVariableNameBean(Template_Data templateIdVariableNameBean)
  {
    this.templateIdVariableNameBean = templateIdVariableNameBean;
  }

  public Template_Data getTemplateIdVariableNameBean()
  {
    return templateIdVariableNameBean;
  }

  public static Predicate getPKPredicate(Long templateId, String variableName)
  {
    // Matches an entity only when both key columns equal the given values.
    return PredicateUtils.allPredicate(new Predicate[]{
            templateIdEqual(templateId)
            , variableNameEqual(variableName)
    });
  }

  /**
   * Updates the Entity from Database Row
   *
   * @throws IllegalArgumentException if tableName of the row, and tableName of this Entity not match
   * @param row the Database Row
   */
  @Override
  public void update(Row row) throws DataAccessException, IllegalArgumentException
  {
    // A null row is ignored and leaves the entity unchanged.
    if (row == null)
    {
      return;
    }

    // The row must come from DataObj_Variables. The values are then cast, so TEMPLATE_ID must hold
    // a Long and VARIABLE_NAME a String.
    if (!row.getOriginalTableName().equals(getTableNameInDataBase()))
    {
      throw new IllegalArgumentException("Tablenames do not match");
    }
    setTemplateId((Long) row.get("TEMPLATE_ID"));
    setVariableName((String) row.get("VARIABLE_NAME"));
  }

  /**
   * Updates the Entity from EntityRow
   *
   * @throws IllegalArgumentException if tableName of the row, and tableName of this Entity not match
   * @param row the EntityRow
   */
  @Override
  public void update(EntityRow row) throws SQLException
  {
    if (row == null)
    {
      return;
    }
    if (! row.getTableName().equals(getTableNameInDataBase()))
    {
      throw new IllegalArgumentException("Table names do not match");
    }
    // For a partial row, only the columns it carries are copied, so fields that are absent keep
    // their current values. Index 0 is TEMPLATE_ID and index 1 is VARIABLE_NAME, matching
    // pkColumns.
    if (row.allColumnValuesPresent())
    {
      setTemplateId((Long) row.get(0));
      setVariableName((String) row.get(1));
    }
    else
    {
      if (row.isColumnValuePresent(0))
      {
        setTemplateId((Long) row.get(0));
      }
      if (row.isColumnValuePresent(1))
      {
        setVariableName((String) row.get(1));
      }
    }
  }

  /**
   * Looks up the referenced Template_Data Entity in the parent EntityDataSet,
   * links it to this Entity and updates the relation index of the data set.
   */
  @Override
  public void updateRelations()
  {
    Template_Data dataobjVarFkEntity = null;
    // Both key parts are needed to find the referenced Template_Data. If either is null, or no
    // match is found, the current bean and the relation index are left as they are. parentDataSet
    // must be set before this is called with both parts present.
    if ((templateId != null) && (variableName != null))
    {
      // If TEMPLATE_ID and VARIABLE_NAME are Template_Data's primary key, a direct key lookup is
      // used. Otherwise the data set is searched with an equality predicate on both columns.
      if (Template_Data.isPrimaryKey("TEMPLATE_ID", "VARIABLE_NAME"))
      {
        Template_Data.TemplateDataEntityKey key = new Template_Data.TemplateDataEntityKey(templateId.longValue(), variableName);
        dataobjVarFkEntity = (Template_Data) parentDataSet.getEntity("Template_Data", key);
      }
      else
      {
        BeanPredicate dataobjVarFkPredicate = BeanPredicate.allPredicate(new BeanPredicate[]{
                Template_Data.templateIdEqual(templateId)
                ,Template_Data.variableNameEqual(variableName)
        });
        dataobjVarFkEntity = (Template_Data) parentDataSet.getEntity(dataobjVarFkPredicate);
      }
    }
    if (dataobjVarFkEntity != null)
    {
      setTemplateIdVariableNameBean(dataobjVarFkEntity);
      parentDataSet.updateRelationIndex(dataobjVarFkEntity, this, "TEMPLATE_ID", "VARIABLE_NAME");
    }
  }

  /**
   * Method Evaluates Bean Predicate
   *
   * @param columnName
   * @param value to be compared
   * @param comparator
   */
  @Override
  public boolean evaluate(String columnName, Object value, int comparator)
  {
    // Comparator codes: 0 equal, 1 not equal, 4 greater or equal, 5 greater, 6 less or equal, 7
    // less, 8 in, 9 not in. For text only: 10 starts with, 11 ends with, 12 contains, 13 not
    // contains. A code not listed for a column, or an unknown column name, yields false. value
    // must match the cast for its code: a Collection for 8 and 9, otherwise Long or String.
    if ("TEMPLATE_ID".equals(columnName))
    {
      switch (comparator)
      {
      case 0  : return BeanPredicateUtil.equal(getTemplateId(), value);
      case 1  : return BeanPredicateUtil.notEqual(getTemplateId(), value);
      case 8  : return BeanPredicateUtil.in(getTemplateId(), (Collection)value);
      case 9  : return BeanPredicateUtil.notIn(getTemplateId(), (Collection)value);
      case 4  : return BeanPredicateUtil.greaterThanOrEqual(getTemplateId(), (Long)value);
      case 5  : return BeanPredicateUtil.greaterThan(getTemplateId(), (Long)value);
      case 6  : return BeanPredicateUtil.lessThanOrEqual(getTemplateId(), (Long)value);
      case 7  : return BeanPredicateUtil.lessThan(getTemplateId(), (Long)value);
      }
    }
    else if ("VARIABLE_NAME".equals(columnName))
    {
      switch (comparator)
      {
      case 0  : return BeanPredicateUtil.equal(getVariableName(), value);
      case 1  : return BeanPredicateUtil.notEqual(getVariableName(), value);
      case 12 : return BeanPredicateUtil.contains(getVariableName(), (String)value);
      case 13 : return BeanPredicateUtil.notContains(getVariableName(), (String)value);
      case 10 : return BeanPredicateUtil.startsWith(getVariableName(), (String)value);
      case 11 : return BeanPredicateUtil.endsWith(getVariableName(), (String)value);
      case 8  : return BeanPredicateUtil.in(getVariableName(), (Collection)value);
      case 9  : return BeanPredicateUtil.notIn(getVariableName(), (Collection)value);
      case 4  : return BeanPredicateUtil.greaterThanOrEqual(getVariableName(), (String)value);
      case 5  : return BeanPredicateUtil.greaterThan(getVariableName(), (String)value);
      case 6  : return BeanPredicateUtil.lessThanOrEqual(getVariableName(), (String)value);
      case 7  : return BeanPredicateUtil.lessThan(getVariableName(), (String)value);
      }
    }
    return false;
  }

  /**
   * Returns true if pk column values of passed entity object is equals to pk column values of this entity object
   * @param object
   * @return boolean
   */
  @Override
  public boolean equals(Object object)
  {
    // Equality uses only the two primary key columns. Two nulls in the same column count as equal,
    // and a null never equals a value. The related Template_Data bean and the parent data set are
    // ignored, which keeps equals consistent with hashCode.
    if (object == null)
    {
      return false;
    }
    if (this == object)
    {
      return true;
    }
    if (object instanceof DataObj_Variables)
    {
      DataObj_Variables passedDataObj_Variables = (DataObj_Variables) object;
      boolean isPassedTemplateIdNull = passedDataObj_Variables.getTemplateId() == null;
      boolean isThisTemplateIdNull = templateId == null;

      if (! isPassedTemplateIdNull && ! isThisTemplateIdNull)
      {
        if (! passedDataObj_Variables.getTemplateId().equals(templateId)) return false;
      }
      else
      {
        if (isPassedTemplateIdNull != isThisTemplateIdNull) return false;
      }
      boolean isPassedVariableNameNull = passedDataObj_Variables.getVariableName() == null;
      boolean isThisVariableNameNull = variableName == null;

      if (! isPassedVariableNameNull && ! isThisVariableNameNull)
      {
        if (! passedDataObj_Variables.getVariableName().equals(variableName)) return false;
      }
      else
      {
        if (isPassedVariableNameNull != isThisVariableNameNull) return false;
      }
    }
    else
    {
      return false;
    }

    return true;
  }

  /**
   * Returns the HashCode for the Primary Key Column Values in this Entity Object
   * @return int
   */
  @Override
  public int hashCode()
  {
    // The hash is computed once and cached, starting from -1 and adding the hash of each non-null
    // key column. For example, templateId 5 and variableName "a" give -1 + 5 + 97 = 101, the same
    // value DataObjVariablesEntityKey computes for that pair. A null column adds nothing.
    if (hashCode == -1)
    {
      if (this.templateId != null)
      {
        this.hashCode += this.templateId.hashCode();
      }
      if (this.variableName != null)
      {
        this.hashCode += this.variableName.hashCode();
      }
    }
    return hashCode;
  }

  /**
   * Prints the Column Values
   * @return String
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
    sb.append("TEMPLATE_ID");
    sb.append(equal);
    sb.append(getTemplateId());
    sb.append(comma);
    sb.append("VARIABLE_NAME");
    sb.append(equal);
    sb.append(getVariableName());
    sb.append("}");
    return sb.toString();
  }

  /**
   * Each column is written as a marker byte, 112 for null and 115 for a present value, followed by
   * the value only when present. readExternal reads the columns back in the same order, so the
   * order and markers of the two methods must change together.
   */
  @Override
  public void writeExternal(ObjectOutput out) throws IOException
  {
    if (templateId == null)
    {
      out.writeByte(112);
    }
    else
    {
      out.writeByte(115);
      out.writeLong(templateId);
    }
    if (variableName == null)
    {
      out.writeByte(112);
    }
    else
    {
      out.writeByte(115);
      // writeUTF throws UTFDataFormatException when the modified UTF-8 form of the name is longer
      // than 65535 bytes.
      out.writeUTF(variableName);
    }
  }

  @Override
  public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException
  {
    // Any marker other than 112 is read as "value follows". A null field is left unassigned, so it
    // keeps whatever it held before.
    if (in.readByte() != 112)
    {
      templateId = in.readLong();
    }
    if (in.readByte() != 112)
    {
      variableName = in.readUTF();
    }
  }

  /**
   * Returns Bean Predicate for TEMPLATE_ID Column using EqualTo Comparator with TemplateId
   * @param templateId
   * @return BeanPredicate for TEMPLATE_ID
   */
  public static BeanPredicate templateIdEqual(Long templateId)
  {
    return new BeanPredicate("DataObj_Variables", "TEMPLATE_ID", templateId, 0);
  }

  /**
   * Returns Bean Predicate for TEMPLATE_ID Column using GreaterThanOrEqual Comparator with TemplateId
   * @param templateId
   * @return BeanPredicate for TEMPLATE_ID
   */
  public static BeanPredicate templateIdGreaterThanOrEqual(Long templateId)
  {
    return new BeanPredicate("DataObj_Variables", "TEMPLATE_ID", templateId, 4);
  }

  /**
   * Returns Bean Predicate for TEMPLATE_ID Column using GreaterThan Comparator with TemplateId
   * @param templateId
   * @return BeanPredicate for TEMPLATE_ID
   */
  public static BeanPredicate templateIdGreaterThan(Long templateId)
  {
    return new BeanPredicate("DataObj_Variables", "TEMPLATE_ID", templateId, 5);
  }

  /**
   * Returns Bean Predicate for TEMPLATE_ID Column using In Comparator with TemplateId
   * @param templateId
   * @return BeanPredicate for TEMPLATE_ID
   */
  public static BeanPredicate templateIdIn(List<Long> templateId)
  {
    return new BeanPredicate("DataObj_Variables", "TEMPLATE_ID", templateId, 8);
  }

  /**
   * Returns Bean Predicate for TEMPLATE_ID Column using LessThanOrEqual Comparator with TemplateId
   * @param templateId
   * @return BeanPredicate for TEMPLATE_ID
   */
  public static BeanPredicate templateIdLessThanOrEqual(Long templateId)
  {
    return new BeanPredicate("DataObj_Variables", "TEMPLATE_ID", templateId, 6);
  }

  /**
   * Returns Bean Predicate for TEMPLATE_ID Column using LessThan Comparator with TemplateId
   * @param templateId
   * @return BeanPredicate for TEMPLATE_ID
   */
  public static BeanPredicate templateIdLessThan(Long templateId)
  {
    return new BeanPredicate("DataObj_Variables", "TEMPLATE_ID", templateId, 7);
  }

  /**
   * Returns Bean Predicate for TEMPLATE_ID Column using NotEqual Comparator with TemplateId
   * @param templateId
   * @return BeanPredicate for TEMPLATE_ID
   */
  public static BeanPredicate templateIdNotEqual(Long templateId)
  {
    return new BeanPredicate("DataObj_Variables", "TEMPLATE_ID", templateId, 1);
  }

  /**
   * Returns Bean Predicate for TEMPLATE_ID Column using NotIn Comparator with TemplateId
   * @param templateId
   * @return BeanPredicate for TEMPLATE_ID
   */
  public static BeanPredicate templateIdNotIn(List<Long> templateId)
  {
    return new BeanPredicate("DataObj_Variables", "TEMPLATE_ID", templateId, 9);
  }

  /**
   * Returns Bean Predicate for VARIABLE_NAME Column using Contains Comparator with VariableName
   * @param variableName
   * @return BeanPredicate for VARIABLE_NAME
   */
  public static BeanPredicate variableNameContains(String variableName)
  {
    return new BeanPredicate("DataObj_Variables", "VARIABLE_NAME", variableName, 12);
  }

  /**
   * Returns Bean Predicate for VARIABLE_NAME Column using EndsWith Comparator with VariableName
   * @param variableName
   * @return BeanPredicate for VARIABLE_NAME
   */
  public static BeanPredicate variableNameEndsWith(String variableName)
  {
    return new BeanPredicate("DataObj_Variables", "VARIABLE_NAME", variableName, 11);
  }

  /**
   * Returns Bean Predicate for VARIABLE_NAME Column using NotContains Comparator with VariableName
   * @param variableName
   * @return BeanPredicate for VARIABLE_NAME
   */
  public static BeanPredicate variableNameNotContains(String variableName)
  {
    return new BeanPredicate("DataObj_Variables", "VARIABLE_NAME", variableName, 13);
  }

  /**
   * Returns Bean Predicate for VARIABLE_NAME Column using StartsWith Comparator with VariableName
   * @param variableName
   * @return BeanPredicate for VARIABLE_NAME
   */
  public static BeanPredicate variableNameStartsWith(String variableName)
  {
    return new BeanPredicate("DataObj_Variables", "VARIABLE_NAME", variableName, 10);
  }

  /**
   * Returns Bean Predicate for VARIABLE_NAME Column using EqualTo Comparator with VariableName
   * @param variableName
   * @return BeanPredicate for VARIABLE_NAME
   */
  public static BeanPredicate variableNameEqual(String variableName)
  {
    return new BeanPredicate("DataObj_Variables", "VARIABLE_NAME", variableName, 0);
  }

  /**
   * Returns Bean Predicate for VARIABLE_NAME Column using In Comparator with VariableName
   * @param variableName
   * @return BeanPredicate for VARIABLE_NAME
   */
  public static BeanPredicate variableNameIn(List<String> variableName)
  {
    return new BeanPredicate("DataObj_Variables", "VARIABLE_NAME", variableName, 8);
  }

  /**
   * Returns Bean Predicate for VARIABLE_NAME Column using NotEqual Comparator with VariableName
   * @param variableName
   * @return BeanPredicate for VARIABLE_NAME
   */
  public static BeanPredicate variableNameNotEqual(String variableName)
  {
    return new BeanPredicate("DataObj_Variables", "VARIABLE_NAME", variableName, 1);
  }

  /**
   * Returns Bean Predicate for VARIABLE_NAME Column using NotIn Comparator with VariableName
   * @param variableName
   * @return BeanPredicate for VARIABLE_NAME
   */
  public static BeanPredicate variableNameNotIn(List<String> variableName)
  {
    return new BeanPredicate("DataObj_Variables", "VARIABLE_NAME", variableName, 9);
  }

  /**
   * Returns Join associated with TEMPLATE_ID, VARIABLE_NAME of Template_Data Entity.
   * Use this api if the Base Table and Remote Table Aliases Are not used.
   * Else use the overloaded method that takes table aliases as arguments
   *
   * @param joinType
   * @return join
   */
  public static Join getTemplateIdVariableNameJoin(int joinType)
  {
    String[] baseColumns = {"TEMPLATE_ID", "VARIABLE_NAME"};
    String[] refColumns = {"TEMPLATE_ID", "VARIABLE_NAME"};
    // Template_Data is the base table and DataObj_Variables the referencing table. The base and
    // ref columns are paired by position.
    return new Join("Template_Data", "DataObj_Variables", baseColumns, refColumns, joinType);
  }

  /**
   * Returns Join associated with TEMPLATE_ID, VARIABLE_NAME of Template_Data Entity,
   * using the given table aliases when they are not empty.
   *
   * @return join
   * @param joinType
   */
  public static Join getTemplateIdVariableNameJoin(int joinType, String baseTableAlias, String refTableAlias)
  {
    String[] baseColumns = {"TEMPLATE_ID", "VARIABLE_NAME"};
    String[] refColumns = {"TEMPLATE_ID", "VARIABLE_NAME"};
    Table baseTable = null;
    Table refTable = null;
    // A null or empty alias means the table is used without an alias.
    if (baseTableAlias == null || baseTableAlias.isEmpty())
    {
      baseTable = new Table("Template_Data");
    }
    else
    {
      baseTable = new Table("Template_Data", baseTableAlias);
    }
    if (refTableAlias == null || refTableAlias.isEmpty())
    {
      refTable = new Table("DataObj_Variables");
    }
    else
    {
      refTable = new Table("DataObj_Variables", refTableAlias);
    }
    return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
  }

  /**
   * Returns Join from DataObj_Variables to Template_Data on TEMPLATE_ID, VARIABLE_NAME.
   * Use this api if the Base Table and Remote Table Aliases Are not used.
   * Else use the overloaded method that takes table aliases as arguments
   *
   * @param joinType
   * @return join
   */
  public static Join getReversedTemplateIdVariableNameJoin(int joinType)
  {
    String[] refColumns = {"TEMPLATE_ID", "VARIABLE_NAME"};
    String[] baseColumns = {"TEMPLATE_ID", "VARIABLE_NAME"};
    // Same column pairing as getTemplateIdVariableNameJoin, with the base and referencing tables
    // swapped.
    return new Join("DataObj_Variables", "Template_Data", baseColumns, refColumns, joinType);
  }

  /**
   * Returns Join from DataObj_Variables to Template_Data on TEMPLATE_ID, VARIABLE_NAME,
   * using the given table aliases when they are not empty.
   *
   * @param joinType
   * @return join
   */
  public static Join getReversedTemplateIdVariableNameJoin(int joinType, String baseTableAlias, String refTableAlias)
  {
    String[] refColumns = {"TEMPLATE_ID", "VARIABLE_NAME"};
    String[] baseColumns = {"TEMPLATE_ID", "VARIABLE_NAME"};
    Table baseTable = null;
    Table refTable = null;
    // Here the reference alias applies to Template_Data and the base alias to DataObj_Variables,
    // the reverse of the non-reversed overload.
    if (refTableAlias == null || refTableAlias.isEmpty())
    {
      refTable = new Table("Template_Data");
    }
    else
    {
      refTable = new Table("Template_Data", refTableAlias);
    }
    if (baseTableAlias == null || baseTableAlias.isEmpty())
    {
      baseTable = new Table("DataObj_Variables");
    }
    else
    {
      baseTable = new Table("DataObj_Variables", baseTableAlias);
    }
    return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
  }

  public static class DataObjVariablesEntityKey implements Entity.EntityKey
  {
    private final long templateId;
    private final String variableName;

    private final int hashcode;

    /**
     * Constructs EntityKey object for DataObj_Variables Entity
     *
     * @param pkColArray primary key column array
     */
    protected DataObjVariablesEntityKey(Object... pkColArray)
    {
      // The array must hold exactly two values in pkColumns order, a non-null Long then a String.
      // A null Long fails when unboxed, and a null name fails when hashed.
      if (pkColArray.length != 2)
      {
        throw new RuntimeException("No of primary key columns passed is not equal to the no of primary key columns in the table");
      }
      this.templateId = (long) (Long) pkColArray[0];
      this.variableName = (String) pkColArray[1];
      int hashValue = -1;
      hashValue += Long.valueOf(templateId).hashCode();
      hashValue += this.variableName.hashCode();
      this.hashcode = hashValue;
    }

    public DataObjVariablesEntityKey(long templateId, String variableName)
    {
      this.templateId = templateId;
      this.variableName = variableName;
      // variableName must not be null, because its hash is taken here. The hash is fixed at
      // construction, so it matches DataObj_Variables.hashCode for the same values. For example, 5
      // and "a" give 101.
      int hashValue = -1;
      hashValue += Long.valueOf(templateId).hashCode();
      hashValue += variableName.hashCode();
      this.hashcode = hashValue;
    }

    /**
     * Checks for the Equality of the two EntityKey Objects
     *
     * @param object
     * @return boolean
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
      if (!(object instanceof DataObjVariablesEntityKey))
      {
        return false;
      }
      DataObjVariablesEntityKey passedEntityKey = (DataObjVariablesEntityKey) object;
      // templateId is a primitive, so == compares the values directly.
      if (this.templateId != passedEntityKey.templateId)
      {
        return false;
      }
      if (! Objects.equals(variableName, passedEntityKey.variableName))
      {
        return false;
      }
      return true;
    }

    /**
     * returns the hashcode
     *
     * @return int
     */
    @Override
    public int hashCode()
    {
      return hashcode;
    }

    @Override
    public String toString()
    {
      StringBuilder sb = new StringBuilder();
      String leftBrace = "[";
      String rightBrace = "]";
      String comma = ",";
      sb.append(leftBrace).append(templateId).append(comma).append(variableName).append(rightBrace);
      return sb.toString();
    }
  }
}
