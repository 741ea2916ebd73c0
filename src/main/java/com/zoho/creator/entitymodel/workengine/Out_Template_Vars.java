/*
 * Maps one row of the Out_Template_Vars table, keyed by the pair template id and variable name, to
 * an in-memory entity owned by an EntityDataSet. Values arrive through update(Row) or
 * update(EntityRow). updateRelations then links the entity to the Template_Variables entity with
 * the same two values and records that link in the parent data set, so parentDataSet must be set
 * before that call. The keys, criteria, predicates and joins built by the helpers all name the
 * same two columns, and serialization writes a marker byte before each field so that null values
 * survive a round trip.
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
import java.util.Objects;

import org.apache.commons.collections.Predicate;
import org.apache.commons.collections.PredicateUtils;
import org.apache.commons.lang.ArrayUtils;

public class Out_Template_Vars implements Entity, Externalizable
{
  static final long serialVersionUID = 1869626932L;
  /**
   * Cached hash where -1 means not yet computed; hashCode() adds the field hashes onto this
   * starting value.
   */
  private int hashCode = -1;
  /**
   * Owning data set: updateRelations looks up the referenced Template_Variables entity here and
   * writes the relation index here.
   */
  private EntityDataSet parentDataSet;
  
  /**
   * Externalizable needs this public no-argument constructor to create the instance before
   * readExternal fills it; parentDataSet stays null until setParentDataSet is called.
   */
  public Out_Template_Vars()
  {
    hashCode = -1;
  }
  
  public Out_Template_Vars(EntityDataSet parentDataSet)
  {
    this.parentDataSet = parentDataSet;
    hashCode = -1;
  }
  
  /**
   * Copies only the two key fields, so the copy has no linked Template_Variables bean until
   * updateRelations runs against the new data set.
   */
  public Out_Template_Vars(EntityDataSet parentDataSet, Out_Template_Vars source)
  {
    this.parentDataSet = parentDataSet;
    hashCode = -1;
    templateId = source.getTemplateId();
    variableName = source.getVariableName();
  }
  
  /**
   * Immutable key whose hash is computed once in the constructor, so it can be used directly as a
   * map key for data-set lookups.
   */
  public static class OutTemplateVarsEntityKey implements Entity.EntityKey
  {
    private final int hashcode;
    private final long templateId;
    private final String variableName;
    
    /**
     * Expects exactly two values in pkColumns order, a Long and then a String; any other count
     * throws, and wrong types throw ClassCastException.
     */
    protected OutTemplateVarsEntityKey(Object... pkColArray)
    {
      if (pkColArray.length != 2) {
        throw new RuntimeException("No of primary key columns passed is not equal to the no of primary key columns in the table");
      }
      templateId = ((Long)pkColArray[0]).longValue();
      variableName = ((String)pkColArray[1]);
      
      // Starts at -1 and adds both field hashes, with int overflow wrapping; for example
      // templateId 5 and variableName "a" give -1 + 5 + 97 = 101. A null variableName throws
      // NullPointerException here.
      int hashValue = -1;
      hashValue += Long.hashCode(templateId);
      hashValue += variableName.hashCode();
      hashcode = hashValue;
    }
    
    /**
     * Computes the same hash as the varargs constructor, but without the argument-count check.
     */
    public OutTemplateVarsEntityKey(long templateId, String variableName)
    {
      this.templateId = templateId;
      this.variableName = variableName;
      
      int hashValue = -1;
      hashValue += Long.hashCode(templateId);
      hashValue += variableName.hashCode();
      hashcode = hashValue;
    }
    
    /**
     * Compares templateId numerically and the names with Objects.equals, so two null names count
     * as equal; the cached hash is not compared.
     */
    public boolean equals(Object object)
    {
      if (object == null) {
        return false;
      }
      if (this == object) {
        return true;
      }
      if (!(object instanceof OutTemplateVarsEntityKey)) {
        return false;
      }
      OutTemplateVarsEntityKey passedEntityKey = (OutTemplateVarsEntityKey)object;
      if (templateId != passedEntityKey.templateId) {
        return false;
      }
      if (!Objects.equals(variableName, passedEntityKey.variableName)) {
        return false;
      }
      return true;
    }
    
    public int hashCode()
    {
      return hashcode;
    }
    
    /**
     * Produces text such as "[5,a]", with the template id first.
     */
    public String toString()
    {
      StringBuilder sb = new StringBuilder();
      String leftBrace = "[";
      String rightBrace = "]";
      String comma = ",";
      sb.append(leftBrace);
      sb.append(templateId);
      sb.append(comma);
      sb.append(variableName);
      sb.append(rightBrace);
      
      return sb.toString();
    }
  }
  
  /**
   * Builds a new instance bound to the given data set through the copy constructor; this entity is
   * left unchanged.
   */
  public Entity getCopy(EntityDataSet parentDataSet)
  {
    return new Out_Template_Vars(parentDataSet, this);
  }
  
  public String getTableNameInDataBase()
  {
    return "Out_Template_Vars";
  }
  
  public EntityDataSet getParentDataSet()
  {
    return parentDataSet;
  }
  
  public void setParentDataSet(EntityDataSet parentDataSet)
  {
    this.parentDataSet = parentDataSet;
  }
  
  /**
   * Boxes the fields in pkColumns order and goes through the varargs key constructor; a null
   * templateId fails its unboxing with NullPointerException.
   */
  public Entity.EntityKey getPrimaryKey()
  {
    Object[] pkValues = { templateId, variableName };
    return (Entity.EntityKey)new OutTemplateVarsEntityKey(pkValues);
  }
  
  /**
   * The returned row carries only the two key columns, which is enough to identify the stored row.
   */
  public Row getRowWithPK()
  {
    Row row = new Row("Out_Template_Vars");
    row.set("TEMPLATE_ID", templateId);
    row.set("VARIABLE_NAME", variableName);
    return row;
  }
  
  /**
   * Builds TEMPLATE_ID = templateId AND VARIABLE_NAME = variableName, using comparator 0 for both,
   * the same code templateIdEqual uses.
   */
  public Criteria getPrimaryKeyCriteria()
  {
    Criteria pkCriteria = null;
    
    Predicate[] pkPredicates = new Predicate[2];
    Column TEMPLATE_IDColumn = new Column("Out_Template_Vars", "TEMPLATE_ID");
    pkCriteria = new Criteria(TEMPLATE_IDColumn, templateId, 0);
    Column VARIABLE_NAMEColumn = new Column("Out_Template_Vars", "VARIABLE_NAME");
    
    pkCriteria = pkCriteria.and(new Criteria(VARIABLE_NAMEColumn, variableName, 0));
    
    return pkCriteria;
  }
  
  /**
   * Order matters: the key constructor and getPrimaryKey read the values in this same order.
   */
  private static String[] pkColumns = { "TEMPLATE_ID", "VARIABLE_NAME" };
  private Long templateId;
  private String variableName;
  /**
   * Referenced Template_Variables entity; it is set only by updateRelations or its setter, and
   * neither writeExternal nor the copy constructor carries it.
   */
  private Template_Variables templateIdVariableNameBean;
  
  public static String[] getPKColumnDetails()
  {
    return pkColumns;
  }
  
  /**
   * Returns true when every given name is one of the two key columns, using a case-sensitive
   * match; a single key column, duplicates such as two TEMPLATE_IDs, or no names at all also
   * return true.
   */
  public static boolean isPrimaryKey(String... names)
  {
    for (int i = 0; i < names.length; i++) {
      if (!ArrayUtils.contains(pkColumns, names[i])) {
        return false;
      }
    }
    return true;
  }
  
  /**
   * Matches column names exactly; any other name, including a lower-case one, returns null.
   */
  public Object get(String columnName)
  {
    if ("TEMPLATE_ID".equals(columnName)) {
      return getTemplateId();
    }
    if ("VARIABLE_NAME".equals(columnName)) {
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
  
  public void setTemplateIdVariableNameBean(Template_Variables templateIdVariableNameBean)
  {
    this.templateIdVariableNameBean = templateIdVariableNameBean;
  }
  
  public Template_Variables getTemplateIdVariableNameBean()
  {
    return templateIdVariableNameBean;
  }
  
  /**
   * Commons Collections allPredicate holds only when both equality predicates hold, so an object
   * matches only on the full key.
   */
  public static Predicate getPKPredicate(Long templateId, String variableName)
  {
    return PredicateUtils.allPredicate(new Predicate[] { templateIdEqual(templateId), variableNameEqual(variableName) });
  }
  
  /**
   * A null row is ignored. The table name must match exactly, and both fields are overwritten even
   * when the row holds null for them.
   */
  public void update(Row row)
    throws DataAccessException, IllegalArgumentException
  {
    if (row == null) {
      return;
    }
    if (!row.getOriginalTableName().equals(getTableNameInDataBase())) {
      throw new IllegalArgumentException("Tablenames do not match");
    }
    setTemplateId((Long)row.get("TEMPLATE_ID"));
    setVariableName((String)row.get("VARIABLE_NAME"));
  }
  
  /**
   * Reads by position: index 0 is TEMPLATE_ID and index 1 is VARIABLE_NAME.
   */
  public void update(EntityRow row)
    throws SQLException
  {
    if (row != null)
    {
      if (!row.getTableName().equals(getTableNameInDataBase())) {
        throw new IllegalArgumentException("Table names do not match");
      }
      // A full row replaces both fields. A partial row overwrites only the columns it holds and
      // keeps the current value of the rest, so partial rows can be merged into an existing
      // entity.
      if (row.allColumnValuesPresent())
      {
        setTemplateId((Long)row.get(0));
        setVariableName((String)row.get(1));
      }
      else
      {
        if (row.isColumnValuePresent(0)) {
          setTemplateId((Long)row.get(0));
        }
        if (row.isColumnValuePresent(1)) {
          setVariableName((String)row.get(1));
        }
      }
    }
  }
  
  /**
   * Links only when both fields are non-null. If no referenced entity is found, any previously set
   * bean is kept rather than cleared, and the index is not touched.
   */
  public void updateRelations()
  {
    Template_Variables outTemplateVarsFk1Entity = null;
    if ((templateId != null) && (variableName != null)) {
      // Uses a direct key lookup when the two columns form the Template_Variables primary key;
      // otherwise it falls back to a predicate search over the data set.
      if (Template_Variables.isPrimaryKey(new String[] { "TEMPLATE_ID", "VARIABLE_NAME" }))
      {
        Template_Variables.TemplateVariablesEntityKey key = new Template_Variables.TemplateVariablesEntityKey(templateId.longValue(), variableName);
        outTemplateVarsFk1Entity = (Template_Variables)parentDataSet.getEntity("Template_Variables", key);
      }
      else
      {
        BeanPredicate outTemplateVarsFk1Predicate = BeanPredicate.allPredicate(new BeanPredicate[] { Template_Variables.templateIdEqual(templateId), 
          Template_Variables.variableNameEqual(variableName) });
        outTemplateVarsFk1Entity = (Template_Variables)parentDataSet.getEntity(outTemplateVarsFk1Predicate);
      }
    }
    if (outTemplateVarsFk1Entity != null)
    {
      setTemplateIdVariableNameBean(outTemplateVarsFk1Entity);
      // Records the relation in the data set under both key columns, with the referenced entity
      // first and this entity second.
      parentDataSet.updateRelationIndex(outTemplateVarsFk1Entity, this, "TEMPLATE_ID", "VARIABLE_NAME");
    }
  }
  
  /**
   * Condition codes are the same ones the static predicate factories below use, for example 4 with
   * greaterThanOrEqual. An unknown column or an unsupported code returns false; string-only codes
   * 10 to 13 on TEMPLATE_ID are an example. A value of the wrong type throws ClassCastException.
   */
  public boolean evaluate(String columnName, Object value, int condition)
  {
    if ("TEMPLATE_ID".equals(columnName)) {
      switch (condition)
      {
      case 0: 
        return BeanPredicateUtil.equal(getTemplateId(), value);
      case 8: 
        return BeanPredicateUtil.in(getTemplateId(), (Collection)value);
      case 5: 
        return BeanPredicateUtil.greaterThan(getTemplateId(), (Long)value);
      case 6: 
        return BeanPredicateUtil.lessThanOrEqual(getTemplateId(), (Long)value);
      case 1: 
        return BeanPredicateUtil.notEqual(getTemplateId(), value);
      case 9: 
        return BeanPredicateUtil.notIn(getTemplateId(), (Collection)value);
      case 4: 
        return BeanPredicateUtil.greaterThanOrEqual(getTemplateId(), (Long)value);
      case 7: 
        return BeanPredicateUtil.lessThan(getTemplateId(), (Long)value);
      }
    } else if ("VARIABLE_NAME".equals(columnName)) {
      switch (condition)
      {
      case 0: 
        return BeanPredicateUtil.equal(getVariableName(), value);
      case 12: 
        return BeanPredicateUtil.contains(getVariableName(), (String)value);
      case 11: 
        return BeanPredicateUtil.endsWith(getVariableName(), (String)value);
      case 8: 
        return BeanPredicateUtil.in(getVariableName(), (Collection)value);
      case 5: 
        return BeanPredicateUtil.greaterThan(getVariableName(), (String)value);
      case 6: 
        return BeanPredicateUtil.lessThanOrEqual(getVariableName(), (String)value);
      case 1: 
        return BeanPredicateUtil.notEqual(getVariableName(), value);
      case 13: 
        return BeanPredicateUtil.notContains(getVariableName(), (String)value);
      case 9: 
        return BeanPredicateUtil.notIn(getVariableName(), (Collection)value);
      case 10: 
        return BeanPredicateUtil.startsWith(getVariableName(), (String)value);
      case 4: 
        return BeanPredicateUtil.greaterThanOrEqual(getVariableName(), (String)value);
      case 7: 
        return BeanPredicateUtil.lessThan(getVariableName(), (String)value);
      }
    }
    return false;
  }
  
  /**
   * Compares both key fields and treats null as equal to null; the linked bean and the parent data
   * set are ignored.
   */
  public boolean equals(Object object)
  {
    if (object == null) {
      return false;
    }
    if (this == object) {
      return true;
    }
    if (!(object instanceof Out_Template_Vars)) {
      return false;
    }
    Out_Template_Vars passedOut_Template_Vars = (Out_Template_Vars)object;
    
    boolean isPassedTemplateIdNull = passedOut_Template_Vars.getTemplateId() == null;
    boolean isThisTemplateIdNull = templateId == null;
    if ((!isPassedTemplateIdNull) && (!isThisTemplateIdNull))
    {
      if (!passedOut_Template_Vars.getTemplateId().equals(templateId)) {
        return false;
      }
    }
    else if (isPassedTemplateIdNull != isThisTemplateIdNull) {
      return false;
    }
    boolean isPassedVariableNameNull = passedOut_Template_Vars.getVariableName() == null;
    boolean isThisVariableNameNull = variableName == null;
    if ((!isPassedVariableNameNull) && (!isThisVariableNameNull))
    {
      if (!passedOut_Template_Vars.getVariableName().equals(variableName)) {
        return false;
      }
    }
    else if (isPassedVariableNameNull != isThisVariableNameNull) {
      return false;
    }
    return true;
  }
  
  /**
   * Computed lazily with the same formula as the key class, so an entity and its key hash alike
   * when both fields are non-null. When both fields are null the result stays -1 and is recomputed
   * on every call.
   */
  public int hashCode()
  {
    if (hashCode == -1)
    {
      if (templateId != null) {
        hashCode += templateId.hashCode();
      }
      if (variableName != null) {
        hashCode += variableName.hashCode();
      }
    }
    return hashCode;
  }
  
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
   * For each field it writes one marker byte, 112 for null or 115 for present, followed by the
   * value only when present. readExternal depends on this field order.
   */
  public void writeExternal(ObjectOutput out)
    throws IOException
  {
    if (templateId == null) {
      out.writeByte(112);
    } else {
      out.writeByte(115);
      out.writeLong(templateId.longValue());
    }
    if (variableName == null) {
      out.writeByte(112);
    } else {
      out.writeByte(115);
      // writeUTF throws UTFDataFormatException when the modified UTF-8 form of the string exceeds
      // 65535 bytes.
      out.writeUTF(variableName);
    }
  }
  
  /**
   * Any marker other than 112 is read as present. On a null marker the field keeps its current
   * value, which is null on a freshly built instance.
   */
  public void readExternal(ObjectInput in)
    throws IOException, ClassNotFoundException
  {
    if (in.readByte() != 112) {
      templateId = Long.valueOf(in.readLong());
    }
    if (in.readByte() != 112) {
      variableName = in.readUTF();
    }
  }
  
  /**
   * These factories build predicates on the Out_Template_Vars columns with the codes that evaluate
   * understands. For example, templateIdGreaterThanOrEqual passes 4, which evaluate maps to
   * greaterThanOrEqual.
   */
  public static BeanPredicate templateIdEqual(Long templateId)
  {
    return new BeanPredicate("Out_Template_Vars", "TEMPLATE_ID", templateId, 0);
  }
  
  public static BeanPredicate templateIdGreaterThanOrEqual(Long templateId)
  {
    return new BeanPredicate("Out_Template_Vars", "TEMPLATE_ID", templateId, 4);
  }
  
  public static BeanPredicate templateIdGreaterThan(Long templateId)
  {
    return new BeanPredicate("Out_Template_Vars", "TEMPLATE_ID", templateId, 5);
  }
  
  /**
   * The In and NotIn variants take a List, which evaluate later reads through a Collection cast.
   */
  public static BeanPredicate templateIdIn(List<Long> templateId)
  {
    return new BeanPredicate("Out_Template_Vars", "TEMPLATE_ID", templateId, 8);
  }
  
  public static BeanPredicate templateIdLessThanOrEqual(Long templateId)
  {
    return new BeanPredicate("Out_Template_Vars", "TEMPLATE_ID", templateId, 6);
  }
  
  public static BeanPredicate templateIdLessThan(Long templateId)
  {
    return new BeanPredicate("Out_Template_Vars", "TEMPLATE_ID", templateId, 7);
  }
  
  public static BeanPredicate templateIdNotEqual(Long templateId)
  {
    return new BeanPredicate("Out_Template_Vars", "TEMPLATE_ID", templateId, 1);
  }
  
  public static BeanPredicate templateIdNotIn(List<Long> templateId)
  {
    return new BeanPredicate("Out_Template_Vars", "TEMPLATE_ID", templateId, 9);
  }
  
  /**
   * Codes 10 to 13 are used only on VARIABLE_NAME; evaluate returns false for them on TEMPLATE_ID.
   */
  public static BeanPredicate variableNameContains(String variableName)
  {
    return new BeanPredicate("Out_Template_Vars", "VARIABLE_NAME", variableName, 12);
  }
  
  public static BeanPredicate variableNameEndsWith(String variableName)
  {
    return new BeanPredicate("Out_Template_Vars", "VARIABLE_NAME", variableName, 11);
  }
  
  public static BeanPredicate variableNameNotContains(String variableName)
  {
    return new BeanPredicate("Out_Template_Vars", "VARIABLE_NAME", variableName, 13);
  }
  
  public static BeanPredicate variableNameStartsWith(String variableName)
  {
    return new BeanPredicate("Out_Template_Vars", "VARIABLE_NAME", variableName, 10);
  }
  
  public static BeanPredicate variableNameEqual(String variableName)
  {
    return new BeanPredicate("Out_Template_Vars", "VARIABLE_NAME", variableName, 0);
  }
  
  public static BeanPredicate variableNameIn(List<String> variableName)
  {
    return new BeanPredicate("Out_Template_Vars", "VARIABLE_NAME", variableName, 8);
  }
  
  public static BeanPredicate variableNameNotEqual(String variableName)
  {
    return new BeanPredicate("Out_Template_Vars", "VARIABLE_NAME", variableName, 1);
  }
  
  public static BeanPredicate variableNameNotIn(List<String> variableName)
  {
    return new BeanPredicate("Out_Template_Vars", "VARIABLE_NAME", variableName, 9);
  }
  
  /**
   * Template_Variables is the base table and Out_Template_Vars the referenced one, with the two
   * key columns paired by position.
   */
  public static Join getTemplateIdVariableNameJoin(int jointype)
  {
    String[] baseColumns = { "TEMPLATE_ID", "VARIABLE_NAME" };
    String[] refColumns = { "TEMPLATE_ID", "VARIABLE_NAME" };
    return new Join("Template_Variables", "Out_Template_Vars", baseColumns, refColumns, jointype);
  }
  
  /**
   * Swaps the two tables relative to the join above; the column pairs are the same.
   */
  public static Join getReversedTemplateIdVariableNameJoin(int jointype)
  {
    String[] refColumns = { "TEMPLATE_ID", "VARIABLE_NAME" };
    String[] baseColumns = { "TEMPLATE_ID", "VARIABLE_NAME" };
    return new Join("Out_Template_Vars", "Template_Variables", baseColumns, refColumns, jointype);
  }
  
  public static Join getTemplateIdVariableNameJoin(int jointype, String baseColAlias, String refAlias)
  {
    String[] baseColumns = { "TEMPLATE_ID", "VARIABLE_NAME" };
    String[] refColumns = { "TEMPLATE_ID", "VARIABLE_NAME" };
    Table baseTable = null;
    // A null or empty alias falls back to the plain table name.
    if ((baseColAlias != null) && (!baseColAlias.isEmpty())) {
      baseTable = new Table("Template_Variables", baseColAlias);
    } else {
      baseTable = new Table("Template_Variables");
    }
    Table refTable = null;
    if ((refAlias != null) && (!refAlias.isEmpty())) {
      refTable = new Table("Out_Template_Vars", refAlias);
    } else {
      refTable = new Table("Out_Template_Vars");
    }
    return new Join(baseTable, refTable, baseColumns, refColumns, jointype);
  }
  
  /**
   * Here refAlias applies to Template_Variables and baseColAlias applies to Out_Template_Vars, the
   * reverse of the aliased forward join.
   */
  public static Join getReversedTemplateIdVariableNameJoin(int jointype, String baseColAlias, String refAlias)
  {
    String[] refColumns = { "TEMPLATE_ID", "VARIABLE_NAME" };
    String[] baseColumns = { "TEMPLATE_ID", "VARIABLE_NAME" };
    Table refTable = null;
    if ((refAlias != null) && (!refAlias.isEmpty())) {
      refTable = new Table("Template_Variables", refAlias);
    } else {
      refTable = new Table("Template_Variables");
    }
    Table baseTable = null;
    if ((baseColAlias != null) && (!baseColAlias.isEmpty())) {
      baseTable = new Table("Out_Template_Vars", baseColAlias);
    } else {
      baseTable = new Table("Out_Template_Vars");
    }
    return new Join(baseTable, refTable, baseColumns, refColumns, jointype);
  }
}
