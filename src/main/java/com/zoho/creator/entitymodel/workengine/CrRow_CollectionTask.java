/*
 * Maps one row of the CrRow_CollectionTask table onto a mutable object with six column values.
 * Four of them, TASK_TEMPLATE_ID, TEMPLATE_ID, VARIABLE_NAME and ATTRIBUTE_NAME, form the primary
 * key. Values come in through the setters, through update from a persistence Row or a positional
 * EntityRow, through readExternal, or through the copy constructor. They go out through get,
 * toString, writeExternal and the key helpers getPrimaryKey, getRowWithPK and
 * getPrimaryKeyCriteria. The owning EntityDataSet is shared state: updateRelations reads the
 * reference columns to look up the Task_Templates, Collection_Variables and Expressions entities
 * in it and stores them in the bean fields, so those columns must be filled first. Equality and
 * hashing use only the four key columns, and static factories build single-column BeanPredicate
 * filters and Join objects toward the three referenced tables.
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
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Objects;

import org.apache.commons.collections.Predicate;
import org.apache.commons.collections.PredicateUtils;
import org.apache.commons.lang.ArrayUtils;

public class CrRow_CollectionTask implements Entity, Externalizable
{
  /**
   * Java serialization checks this value when reading a stream; the column contents themselves are
   * written only by writeExternal and read back only by readExternal.
   */
  static final long serialVersionUID = 395389475L;
  
  /**
   * Owning data set that updateRelations uses for every lookup and relation-index update; it stays
   * null after the no-argument constructor until setParentDataSet is called.
   */
  private EntityDataSet parentDataSet;
  /**
   * Cache for hashCode(), where -1 means not yet computed; every constructor resets it to -1, so
   * each new instance or copy computes its own sum on first use.
   */
  private int hashCode = -1;
  
  /**
   * Public no-argument constructor needed by Externalizable: deserialization creates the instance
   * here and then fills the columns through readExternal, with parentDataSet still null.
   */
  public CrRow_CollectionTask()
  {
    this.hashCode = -1;
  }
  
  public CrRow_CollectionTask(EntityDataSet parentDataSet)
  {
    this.parentDataSet = parentDataSet;
    this.hashCode = -1;
  }
  
  /**
   * Copies the six column values from the source but not its three relation beans, so the copy has
   * no links until updateRelations runs against its own data set. The boxed numbers and strings
   * are shared as references to immutable objects.
   */
  public CrRow_CollectionTask(EntityDataSet parentDataSet, CrRow_CollectionTask crRow_CollectionTask)
  {
    this.parentDataSet = parentDataSet;
    this.hashCode = -1;
    this.taskTemplateId = crRow_CollectionTask.getTaskTemplateId();
    this.templateId = crRow_CollectionTask.getTemplateId();
    this.variableName = crRow_CollectionTask.getVariableName();
    this.attributeName = crRow_CollectionTask.getAttributeName();
    this.expressionId = crRow_CollectionTask.getExpressionId();
    this.sequenceNumber = crRow_CollectionTask.getSequenceNumber();
  }
  
  /**
   * The copy is bound to the data set passed in, which need not be the one this object belongs to.
   */
  public Entity getCopy(EntityDataSet parentDataSet)
  {
    return new CrRow_CollectionTask(parentDataSet, this);
  }
  
  /**
   * Both update methods check incoming rows against this name, and getRowWithPK and
   * getPrimaryKeyCriteria build on it; the predicate and join factories repeat the same literal,
   * so renaming the table means changing all of them.
   */
  public String getTableNameInDataBase()
  {
    return "CrRow_CollectionTask";
  }
  
  public EntityDataSet getParentDataSet()
  {
    return this.parentDataSet;
  }
  
  public void setParentDataSet(EntityDataSet parentDataSet)
  {
    this.parentDataSet = parentDataSet;
  }
  
  /**
   * Packs the key fields in pkColumns order for the key constructor, which unboxes the ids and
   * hashes the strings, so any null key field makes this call throw NullPointerException.
   */
  public Entity.EntityKey getPrimaryKey()
  {
    Object[] pkValues = new Object[4];
    pkValues[0] = this.taskTemplateId;
    pkValues[1] = this.templateId;
    pkValues[2] = this.variableName;
    pkValues[3] = this.attributeName;
    return new CrRowCollectionTaskEntityKey(pkValues);
  }
  
  /**
   * Fills only the four key columns. EXPRESSION_ID and SEQUENCE_NUMBER stay unset, so the Row
   * identifies the stored record without carrying its other values.
   */
  public Row getRowWithPK()
  {
    Row crrowCollectiontaskRowWithPK = new Row(getTableNameInDataBase());
    crrowCollectiontaskRowWithPK.set("TASK_TEMPLATE_ID", this.taskTemplateId);
    crrowCollectiontaskRowWithPK.set("TEMPLATE_ID", this.templateId);
    crrowCollectiontaskRowWithPK.set("VARIABLE_NAME", this.variableName);
    crrowCollectiontaskRowWithPK.set("ATTRIBUTE_NAME", this.attributeName);
    return crrowCollectiontaskRowWithPK;
  }
  
  /**
   * Builds one criterion per key column from this object's current values and ANDs them, so the
   * result selects at most the single row with this full key.
   */
  public Criteria getPrimaryKeyCriteria()
  {
    Criteria primaryKeyCriteria = null;
    Predicate[] predicateArray = new Predicate[4];
    Column crrowCollectiontaskColumn = new Column(getTableNameInDataBase(), "TASK_TEMPLATE_ID");
    Criteria crrowCollectiontaskCriteria = new Criteria(crrowCollectiontaskColumn, this.taskTemplateId, 0);
    // The first criterion seeds the chain; and() returns the combined criteria, which is
    // reassigned each time so the final value holds all four conditions.
    primaryKeyCriteria = crrowCollectiontaskCriteria;
    Column crrowCollectiontaskColumn2 = new Column(getTableNameInDataBase(), "TEMPLATE_ID");
    Criteria crrowCollectiontaskCriteria2 = new Criteria(crrowCollectiontaskColumn2, this.templateId, 0);
    primaryKeyCriteria = primaryKeyCriteria.and(crrowCollectiontaskCriteria2);
    Column crrowCollectiontaskColumn3 = new Column(getTableNameInDataBase(), "VARIABLE_NAME");
    Criteria crrowCollectiontaskCriteria3 = new Criteria(crrowCollectiontaskColumn3, this.variableName, 0);
    primaryKeyCriteria = primaryKeyCriteria.and(crrowCollectiontaskCriteria3);
    Column crrowCollectiontaskColumn4 = new Column(getTableNameInDataBase(), "ATTRIBUTE_NAME");
    Criteria crrowCollectiontaskCriteria4 = new Criteria(crrowCollectiontaskColumn4, this.attributeName, 0);
    primaryKeyCriteria = primaryKeyCriteria.and(crrowCollectiontaskCriteria4);
    return primaryKeyCriteria;
  }
  
  /**
   * Immutable key over the four primary-key columns, with the hash computed once in the
   * constructor. Both constructors use the same sum, so keys built either way compare and hash
   * alike.
   */
  public static class CrRowCollectionTaskEntityKey implements Entity.EntityKey
  {
    private final long taskTemplateId;
    private final long templateId;
    private final String variableName;
    private final String attributeName;
    private final int hashcode;
    
    /**
     * Expects values in pkColumns order, as getPrimaryKey supplies them. A count other than four
     * throws RuntimeException, a wrong element type fails its cast, and a null element throws when
     * it is unboxed or hashed.
     */
    protected CrRowCollectionTaskEntityKey(Object... pkColArray)
    {
      if (pkColArray.length != 4) {
        throw new RuntimeException("No of primary key columns passed is not equal to the no of primary key columns in the table");
      }
      this.taskTemplateId = ((Long)pkColArray[0]).longValue();
      this.templateId = ((Long)pkColArray[1]).longValue();
      this.variableName = ((String)pkColArray[2]);
      this.attributeName = ((String)pkColArray[3]);
      // The hash is -1 plus the hash of each part; for ids 5 and 7 with names "a" and "b" it is -1
      // + 5 + 7 + 97 + 98 = 206.
      int hashValue = -1;
      hashValue += Long.hashCode(this.taskTemplateId);
      hashValue += Long.hashCode(this.templateId);
      hashValue += this.variableName.hashCode();
      hashValue += this.attributeName.hashCode();
      this.hashcode = hashValue;
    }
    
    /**
     * For callers that already hold primitive ids; both strings must be non-null because their
     * hashCode is taken here.
     */
    public CrRowCollectionTaskEntityKey(long taskTemplateId, long templateId, String variableName, String attributeName)
    {
      this.taskTemplateId = taskTemplateId;
      this.templateId = templateId;
      this.variableName = variableName;
      this.attributeName = attributeName;
      int hashValue = -1;
      hashValue += Long.hashCode(this.taskTemplateId);
      hashValue += Long.hashCode(this.templateId);
      hashValue += this.variableName.hashCode();
      hashValue += this.attributeName.hashCode();
      this.hashcode = hashValue;
    }
    
    /**
     * Compares the ids as primitives and the names with Objects.equals. The cached hash is not
     * compared, since equal fields always produce equal sums.
     */
    public boolean equals(Object object)
    {
      if (object == null) {
        return false;
      }
      if (this == object) {
        return true;
      }
      if (!(object instanceof CrRowCollectionTaskEntityKey)) {
        return false;
      }
      CrRowCollectionTaskEntityKey passedEntityKey = (CrRowCollectionTaskEntityKey)object;
      if (this.taskTemplateId != passedEntityKey.taskTemplateId) {
        return false;
      }
      if (this.templateId != passedEntityKey.templateId) {
        return false;
      }
      if (!Objects.equals(this.variableName, passedEntityKey.variableName)) {
        return false;
      }
      if (!Objects.equals(this.attributeName, passedEntityKey.attributeName)) {
        return false;
      }
      return true;
    }
    
    public int hashCode()
    {
      return this.hashcode;
    }
    
    /**
     * Prints the values in key order inside brackets, for example [5,7,a,b] for the key used in
     * the hash example above.
     */
    public String toString()
    {
      StringBuilder sb = new StringBuilder();
      String leftBrace = "[";
      String rightBrace = "]";
      String comma = ",";
      sb.append(leftBrace);
      sb.append(Long.valueOf(this.taskTemplateId));
      sb.append(comma);
      sb.append(Long.valueOf(this.templateId));
      sb.append(comma);
      sb.append(this.variableName);
      sb.append(comma);
      sb.append(this.attributeName);
      sb.append(rightBrace);
      return sb.toString();
    }
  }
  
  /**
   * Key column names, in the order shared by getPrimaryKey, the key constructor and getRowWithPK;
   * isPrimaryKey tests names for membership in this array.
   */
  private static String[] pkColumns = { "TASK_TEMPLATE_ID", "TEMPLATE_ID", "VARIABLE_NAME", "ATTRIBUTE_NAME" };
  /**
   * Column values are boxed so that null can mean no value; get, evaluate, equals and toString all
   * read these fields through their getters or directly.
   */
  private Long taskTemplateId;
  private Long templateId;
  
  /**
   * Returns the static array itself rather than a copy, so a caller that writes into it changes
   * what isPrimaryKey accepts for every instance.
   */
  public static String[] getPKColumnDetails()
  {
    return pkColumns;
  }
  
  /**
   * True when each given name is some key column, not only when the full key is given:
   * ("TEMPLATE_ID") gives true, ("TEMPLATE_ID", "EXPRESSION_ID") gives false, and an empty call
   * gives true. Matching uses equals, so it is case-sensitive.
   */
  public static boolean isPrimaryKey(String... keys)
  {
    for (int i = 0; i < keys.length; i++) {
      if (!ArrayUtils.contains(pkColumns, keys[i])) {
        return false;
      }
    }
    return true;
  }
  
  /**
   * Dispatches on the exact upper-case column name. An unknown name returns null, which cannot be
   * told apart from a known column whose value is null.
   */
  public Object get(String columnName)
  {
    if ("TASK_TEMPLATE_ID".equals(columnName)) {
      return getTaskTemplateId();
    }
    if ("TEMPLATE_ID".equals(columnName)) {
      return getTemplateId();
    }
    if ("VARIABLE_NAME".equals(columnName)) {
      return getVariableName();
    }
    if ("ATTRIBUTE_NAME".equals(columnName)) {
      return getAttributeName();
    }
    if ("EXPRESSION_ID".equals(columnName)) {
      return getExpressionId();
    }
    if ("SEQUENCE_NUMBER".equals(columnName)) {
      return getSequenceNumber();
    }
    return null;
  }
  
  public void setTaskTemplateId(Long taskTemplateId)
  {
    this.taskTemplateId = taskTemplateId;
  }
  
  public Long getTaskTemplateId()
  {
    return this.taskTemplateId;
  }
  
  private String variableName;
  private String attributeName;
  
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
  
  public void setAttributeName(String attributeName)
  {
    this.attributeName = attributeName;
  }
  
  public String getAttributeName()
  {
    return this.attributeName;
  }
  
  private Long expressionId;
  
  public void setExpressionId(Long expressionId)
  {
    this.expressionId = expressionId;
  }
  
  public Long getExpressionId()
  {
    return this.expressionId;
  }
  
  private Integer sequenceNumber;
  
  public void setSequenceNumber(Integer sequenceNumber)
  {
    this.sequenceNumber = sequenceNumber;
  }
  
  public Integer getSequenceNumber()
  {
    return this.sequenceNumber;
  }
  
  /**
   * Task_Templates entity referenced by TASK_TEMPLATE_ID, filled only by updateRelations;
   * setTaskTemplateId neither clears nor refreshes it.
   */
  private Task_Templates taskTemplateIdBean;
  
  public void setTaskTemplateIdBean(Task_Templates taskTemplateIdBean)
  {
    this.taskTemplateIdBean = taskTemplateIdBean;
  }
  
  public Task_Templates getTaskTemplateIdBean()
  {
    return this.taskTemplateIdBean;
  }
  
  /**
   * Entity referenced by the composite pair TEMPLATE_ID plus VARIABLE_NAME, resolved by
   * updateRelations only when both parts are non-null.
   */
  private Collection_Variables templateIdVariableNameBean;
  
  public void setTemplateIdVariableNameBean(Collection_Variables templateIdVariableNameBean)
  {
    this.templateIdVariableNameBean = templateIdVariableNameBean;
  }
  
  public Collection_Variables getTemplateIdVariableNameBean()
  {
    return this.templateIdVariableNameBean;
  }
  
  /**
   * Expressions entity referenced by EXPRESSION_ID, filled by updateRelations when that id is
   * non-null and found in the data set.
   */
  private Expressions expressionIdBean;
  
  public void setExpressionIdBean(Expressions expressionIdBean)
  {
    this.expressionIdBean = expressionIdBean;
  }
  
  public Expressions getExpressionIdBean()
  {
    return this.expressionIdBean;
  }
  
  /**
   * Combines the four equality predicates with commons-collections allPredicate, so an object
   * passes only when all four key values match. Each argument goes to its predicate unchanged,
   * including null.
   */
  public static Predicate getPKPredicate(Long taskTemplateId, Long templateId, String variableName, String attributeName)
  {
    ArrayList<Predicate> predicateList = new ArrayList<Predicate>();
    predicateList.add(taskTemplateIdEqual(taskTemplateId));
    predicateList.add(templateIdEqual(templateId));
    predicateList.add(variableNameEqual(variableName));
    predicateList.add(attributeNameEqual(attributeName));
    return PredicateUtils.allPredicate(predicateList.toArray(new Predicate[predicateList.size()]));
  }
  
  /**
   * A null row is ignored, and a row from another table is rejected before any field changes.
   * After that all six columns are assigned from row.get, so a null value clears the field. A
   * value of another Java type fails its cast partway, and the setters already run stay applied.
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
    setTaskTemplateId((Long)row.get("TASK_TEMPLATE_ID"));
    setTemplateId((Long)row.get("TEMPLATE_ID"));
    setVariableName((String)row.get("VARIABLE_NAME"));
    setAttributeName((String)row.get("ATTRIBUTE_NAME"));
    setExpressionId((Long)row.get("EXPRESSION_ID"));
    setSequenceNumber((Integer)row.get("SEQUENCE_NUMBER"));
  }
  
  /**
   * Reads values by position: 0 TASK_TEMPLATE_ID, 1 TEMPLATE_ID, 2 VARIABLE_NAME, 3
   * ATTRIBUTE_NAME, 4 EXPRESSION_ID, 5 SEQUENCE_NUMBER, the same order used by get and toString.
   */
  public void update(EntityRow row)
    throws SQLException
  {
    if (row != null) {
      if (!row.getTableName().equals(getTableNameInDataBase())) {
        throw new IllegalArgumentException("Table names do not match");
      }
      // When every column is present, all six fields are assigned. Otherwise only present
      // positions are copied and the rest keep their current values, so a partial row patches an
      // existing object instead of blanking it.
      if (row.allColumnValuesPresent())
      {
        setTaskTemplateId((Long)row.get(0));
        setTemplateId((Long)row.get(1));
        setVariableName((String)row.get(2));
        setAttributeName((String)row.get(3));
        setExpressionId((Long)row.get(4));
        setSequenceNumber((Integer)row.get(5));
      }
      else
      {
        if (row.isColumnValuePresent(0)) {
          setTaskTemplateId((Long)row.get(0));
        }
        if (row.isColumnValuePresent(1)) {
          setTemplateId((Long)row.get(1));
        }
        if (row.isColumnValuePresent(2)) {
          setVariableName((String)row.get(2));
        }
        if (row.isColumnValuePresent(3)) {
          setAttributeName((String)row.get(3));
        }
        if (row.isColumnValuePresent(4)) {
          setExpressionId((Long)row.get(4));
        }
        if (row.isColumnValuePresent(5)) {
          setSequenceNumber((Integer)row.get(5));
        }
      }
    }
  }
  
  /**
   * Resolves each of the three references on its own. parentDataSet must be set whenever a
   * reference column is non-null, because the lookups call it directly. A reference that is not
   * found leaves its bean field and the relation index unchanged, including any bean set earlier.
   */
  public void updateRelations()
  {
    Task_Templates crrowCollectiontaskFkEntity = null;
    if (this.taskTemplateId != null) {
      // If TASK_TEMPLATE_ID is a key column of Task_Templates, the lookup goes through a key
      // object; otherwise it falls back to a predicate search over the data set.
      if (Task_Templates.isPrimaryKey(new String[] { "TASK_TEMPLATE_ID" }))
      {
        Task_Templates.TaskTemplatesEntityKey key = new Task_Templates.TaskTemplatesEntityKey(this.taskTemplateId.longValue());
        crrowCollectiontaskFkEntity = (Task_Templates)this.parentDataSet.getEntity("Task_Templates", key);
      }
      else
      {
        BeanPredicate crrowCollectiontaskFkPredicate = Task_Templates.taskTemplateIdEqual(this.taskTemplateId);
        crrowCollectiontaskFkEntity = (Task_Templates)this.parentDataSet.getEntity(crrowCollectiontaskFkPredicate);
      }
    }
    if (crrowCollectiontaskFkEntity != null)
    {
      setTaskTemplateIdBean(crrowCollectiontaskFkEntity);
      // Hands the found entity, this object and the linking column names to the data set's
      // relation index; the bean is set first, so both records agree when this call runs.
      this.parentDataSet.updateRelationIndex(crrowCollectiontaskFkEntity, this, new String[] { "TASK_TEMPLATE_ID" });
    }
    Collection_Variables crrowCollectiontaskFk1Entity = null;
    // The composite reference is resolved only when both parts are non-null, so a row with just
    // one of them set gets no Collection_Variables link.
    if ((this.templateId != null) && (this.variableName != null)) {
      if (Collection_Variables.isPrimaryKey(new String[] { "TEMPLATE_ID", "VARIABLE_NAME" }))
      {
        Collection_Variables.CollectionVariablesEntityKey key = new Collection_Variables.CollectionVariablesEntityKey(this.templateId.longValue(), this.variableName);
        crrowCollectiontaskFk1Entity = (Collection_Variables)this.parentDataSet.getEntity("Collection_Variables", key);
      }
      else
      {
        // Both column predicates are ANDed, so the search needs the full composite reference to
        // match and not either column alone.
        BeanPredicate[] beanpredicatearr = { Collection_Variables.templateIdEqual(this.templateId), Collection_Variables.variableNameEqual(this.variableName) };
        BeanPredicate crrowCollectiontaskFk1Predicate = BeanPredicate.allPredicate(beanpredicatearr);
        crrowCollectiontaskFk1Entity = (Collection_Variables)this.parentDataSet.getEntity(crrowCollectiontaskFk1Predicate);
      }
    }
    if (crrowCollectiontaskFk1Entity != null)
    {
      setTemplateIdVariableNameBean(crrowCollectiontaskFk1Entity);
      this.parentDataSet.updateRelationIndex(crrowCollectiontaskFk1Entity, this, new String[] { "TEMPLATE_ID", "VARIABLE_NAME" });
    }
    Expressions crrowCollectiontaskFk2Entity = null;
    // Same pattern for EXPRESSION_ID: a key lookup when it is a key of Expressions, a predicate
    // search otherwise, and nothing when the id is null.
    if (this.expressionId != null) {
      if (Expressions.isPrimaryKey(new String[] { "EXPRESSION_ID" }))
      {
        Expressions.ExpressionsEntityKey key = new Expressions.ExpressionsEntityKey(this.expressionId.longValue());
        crrowCollectiontaskFk2Entity = (Expressions)this.parentDataSet.getEntity("Expressions", key);
      }
      else
      {
        BeanPredicate crrowCollectiontaskFk2Predicate = Expressions.expressionIdEqual(this.expressionId);
        crrowCollectiontaskFk2Entity = (Expressions)this.parentDataSet.getEntity(crrowCollectiontaskFk2Predicate);
      }
    }
    if (crrowCollectiontaskFk2Entity != null)
    {
      setExpressionIdBean(crrowCollectiontaskFk2Entity);
      this.parentDataSet.updateRelationIndex(crrowCollectiontaskFk2Entity, this, new String[] { "EXPRESSION_ID" });
    }
  }
  
  /**
   * Tests one column against a value by switching on the column name and then on a comparator
   * code: 0 equal, 1 notEqual, 4 greaterThanOrEqual, 5 greaterThan, 6 lessThanOrEqual, 7 lessThan,
   * 8 in, 9 notIn. An unknown column or code returns false.
   */
  public boolean evaluate(String columnName, Object value, int comparatorConstant)
  {
    // The ordered comparisons cast value to Long, so an Integer or String there throws
    // ClassCastException. Equal and notEqual accept any Object, and in and notIn need a
    // Collection.
    if ("TASK_TEMPLATE_ID".equals(columnName)) {
      switch (comparatorConstant)
      {
      case 0: 
        return BeanPredicateUtil.equal(getTaskTemplateId(), value);
      case 6: 
        return BeanPredicateUtil.lessThanOrEqual(getTaskTemplateId(), (Long)value);
      case 1: 
        return BeanPredicateUtil.notEqual(getTaskTemplateId(), value);
      case 7: 
        return BeanPredicateUtil.lessThan(getTaskTemplateId(), (Long)value);
      case 5: 
        return BeanPredicateUtil.greaterThan(getTaskTemplateId(), (Long)value);
      case 9: 
        return BeanPredicateUtil.notIn(getTaskTemplateId(), (Collection)value);
      case 4: 
        return BeanPredicateUtil.greaterThanOrEqual(getTaskTemplateId(), (Long)value);
      case 8: 
        return BeanPredicateUtil.in(getTaskTemplateId(), (Collection)value);
      }
    } else if ("TEMPLATE_ID".equals(columnName)) {
      switch (comparatorConstant)
      {
      case 0: 
        return BeanPredicateUtil.equal(getTemplateId(), value);
      case 6: 
        return BeanPredicateUtil.lessThanOrEqual(getTemplateId(), (Long)value);
      case 1: 
        return BeanPredicateUtil.notEqual(getTemplateId(), value);
      case 7: 
        return BeanPredicateUtil.lessThan(getTemplateId(), (Long)value);
      case 5: 
        return BeanPredicateUtil.greaterThan(getTemplateId(), (Long)value);
      case 9: 
        return BeanPredicateUtil.notIn(getTemplateId(), (Collection)value);
      case 4: 
        return BeanPredicateUtil.greaterThanOrEqual(getTemplateId(), (Long)value);
      case 8: 
        return BeanPredicateUtil.in(getTemplateId(), (Collection)value);
      }
    } else if ("VARIABLE_NAME".equals(columnName)) {
      // String columns also handle 10 startsWith, 11 endsWith, 12 contains and 13 notContains.
      // Code 3 breaks out of the switch and falls through to the final false, like any other
      // unsupported code.
      switch (comparatorConstant)
      {
      case 3: 
        break;
      case 0: 
        return BeanPredicateUtil.equal(getVariableName(), value);
      case 6: 
        return BeanPredicateUtil.lessThanOrEqual(getVariableName(), (String)value);
      case 1: 
        return BeanPredicateUtil.notEqual(getVariableName(), value);
      case 7: 
        return BeanPredicateUtil.lessThan(getVariableName(), (String)value);
      case 5: 
        return BeanPredicateUtil.greaterThan(getVariableName(), (String)value);
      case 9: 
        return BeanPredicateUtil.notIn(getVariableName(), (Collection)value);
      case 4: 
        return BeanPredicateUtil.greaterThanOrEqual(getVariableName(), (String)value);
      case 8: 
        return BeanPredicateUtil.in(getVariableName(), (Collection)value);
      case 12: 
        return BeanPredicateUtil.contains(getVariableName(), (String)value);
      case 10: 
        return BeanPredicateUtil.startsWith(getVariableName(), (String)value);
      case 13: 
        return BeanPredicateUtil.notContains(getVariableName(), (String)value);
      case 11: 
        return BeanPredicateUtil.endsWith(getVariableName(), (String)value);
      }
    } else if ("ATTRIBUTE_NAME".equals(columnName)) {
      switch (comparatorConstant)
      {
      case 3: 
        break;
      case 0: 
        return BeanPredicateUtil.equal(getAttributeName(), value);
      case 6: 
        return BeanPredicateUtil.lessThanOrEqual(getAttributeName(), (String)value);
      case 1: 
        return BeanPredicateUtil.notEqual(getAttributeName(), value);
      case 7: 
        return BeanPredicateUtil.lessThan(getAttributeName(), (String)value);
      case 5: 
        return BeanPredicateUtil.greaterThan(getAttributeName(), (String)value);
      case 9: 
        return BeanPredicateUtil.notIn(getAttributeName(), (Collection)value);
      case 4: 
        return BeanPredicateUtil.greaterThanOrEqual(getAttributeName(), (String)value);
      case 8: 
        return BeanPredicateUtil.in(getAttributeName(), (Collection)value);
      case 12: 
        return BeanPredicateUtil.contains(getAttributeName(), (String)value);
      case 10: 
        return BeanPredicateUtil.startsWith(getAttributeName(), (String)value);
      case 13: 
        return BeanPredicateUtil.notContains(getAttributeName(), (String)value);
      case 11: 
        return BeanPredicateUtil.endsWith(getAttributeName(), (String)value);
      }
    } else if ("EXPRESSION_ID".equals(columnName)) {
      switch (comparatorConstant)
      {
      case 0: 
        return BeanPredicateUtil.equal(getExpressionId(), value);
      case 6: 
        return BeanPredicateUtil.lessThanOrEqual(getExpressionId(), (Long)value);
      case 1: 
        return BeanPredicateUtil.notEqual(getExpressionId(), value);
      case 7: 
        return BeanPredicateUtil.lessThan(getExpressionId(), (Long)value);
      case 5: 
        return BeanPredicateUtil.greaterThan(getExpressionId(), (Long)value);
      case 9: 
        return BeanPredicateUtil.notIn(getExpressionId(), (Collection)value);
      case 4: 
        return BeanPredicateUtil.greaterThanOrEqual(getExpressionId(), (Long)value);
      case 8: 
        return BeanPredicateUtil.in(getExpressionId(), (Collection)value);
      }
    } else if ("SEQUENCE_NUMBER".equals(columnName)) {
      // This column is an Integer, so the ordered comparisons cast value to Integer; passing a
      // Long for 4 to 7 throws ClassCastException.
      switch (comparatorConstant)
      {
      case 0: 
        return BeanPredicateUtil.equal(getSequenceNumber(), value);
      case 6: 
        return BeanPredicateUtil.lessThanOrEqual(getSequenceNumber(), (Integer)value);
      case 1: 
        return BeanPredicateUtil.notEqual(getSequenceNumber(), value);
      case 7: 
        return BeanPredicateUtil.lessThan(getSequenceNumber(), (Integer)value);
      case 5: 
        return BeanPredicateUtil.greaterThan(getSequenceNumber(), (Integer)value);
      case 9: 
        return BeanPredicateUtil.notIn(getSequenceNumber(), (Collection)value);
      case 4: 
        return BeanPredicateUtil.greaterThanOrEqual(getSequenceNumber(), (Integer)value);
      case 8: 
        return BeanPredicateUtil.in(getSequenceNumber(), (Collection)value);
      }
    }
    // Reached for unknown column names, for codes with no matching case, and for the break on code
    // 3.
    return false;
  }
  
  /**
   * Compares only the four key columns, so two objects that differ only in EXPRESSION_ID or
   * SEQUENCE_NUMBER are equal. For each column, two nulls count as a match and a single null as a
   * mismatch.
   */
  public boolean equals(Object object)
  {
    if (object == null) {
      return false;
    }
    if (this == object) {
      return true;
    }
    if (!(object instanceof CrRow_CollectionTask)) {
      return false;
    }
    CrRow_CollectionTask passedCrRow_CollectionTask = (CrRow_CollectionTask)object;
    boolean isPassedTaskTemplateIdNull = passedCrRow_CollectionTask.getTaskTemplateId() == null;
    boolean isThisTaskTemplateIdNull = this.taskTemplateId == null;
    if ((!isPassedTaskTemplateIdNull) && (!isThisTaskTemplateIdNull))
    {
      if (!((Long)passedCrRow_CollectionTask.getTaskTemplateId()).equals((Long)this.taskTemplateId)) {
        return false;
      }
    }
    else if (isPassedTaskTemplateIdNull != isThisTaskTemplateIdNull) {
      return false;
    }
    boolean isPassedTemplateIdNull = passedCrRow_CollectionTask.getTemplateId() == null;
    boolean isThisTemplateIdNull = this.templateId == null;
    if ((!isPassedTemplateIdNull) && (!isThisTemplateIdNull))
    {
      if (!((Long)passedCrRow_CollectionTask.getTemplateId()).equals((Long)this.templateId)) {
        return false;
      }
    }
    else if (isPassedTemplateIdNull != isThisTemplateIdNull) {
      return false;
    }
    boolean isPassedVariableNameNull = passedCrRow_CollectionTask.getVariableName() == null;
    boolean isThisVariableNameNull = this.variableName == null;
    if ((!isPassedVariableNameNull) && (!isThisVariableNameNull))
    {
      if (!((String)passedCrRow_CollectionTask.getVariableName()).equals((String)this.variableName)) {
        return false;
      }
    }
    else if (isPassedVariableNameNull != isThisVariableNameNull) {
      return false;
    }
    boolean isPassedAttributeNameNull = passedCrRow_CollectionTask.getAttributeName() == null;
    boolean isThisAttributeNameNull = this.attributeName == null;
    if ((!isPassedAttributeNameNull) && (!isThisAttributeNameNull))
    {
      if (!((String)passedCrRow_CollectionTask.getAttributeName()).equals((String)this.attributeName)) {
        return false;
      }
    }
    else if (isPassedAttributeNameNull != isThisAttributeNameNull) {
      return false;
    }
    return true;
  }
  
  /**
   * On first call, adds the hashes of the non-null key columns to the starting -1 and stores the
   * sum. With values 5, 7, "a" and "b" this gives 206, the same as CrRowCollectionTaskEntityKey
   * for that key. Once stored, the value does not change when key fields are set later.
   */
  public int hashCode()
  {
    if (this.hashCode == -1)
    {
      if (this.taskTemplateId != null) {
        this.hashCode += this.taskTemplateId.hashCode();
      }
      if (this.templateId != null) {
        this.hashCode += this.templateId.hashCode();
      }
      if (this.variableName != null) {
        this.hashCode += this.variableName.hashCode();
      }
      if (this.attributeName != null) {
        this.hashCode += this.attributeName.hashCode();
      }
    }
    return this.hashCode;
  }
  
  /**
   * Lists all six columns in get order and prints null for unset ones, e.g.
   * CrRow_CollectionTask={TASK_TEMPLATE_ID=5,TEMPLATE_ID=7,VARIABLE_NAME=a,ATTRIBUTE_NAME=b,EXPRESSION_ID=null,SEQUENCE_NUMBER=3}.
   */
  public String toString()
  {
    String equal = "=";
    String comma = ",";
    StringBuilder sb = new StringBuilder();
    sb.append(getTableNameInDataBase());
    sb.append(equal);
    sb.append("{");
    sb.append("TASK_TEMPLATE_ID");
    sb.append(equal);
    sb.append(getTaskTemplateId());
    sb.append(comma);
    sb.append("TEMPLATE_ID");
    sb.append(equal);
    sb.append(getTemplateId());
    sb.append(comma);
    sb.append("VARIABLE_NAME");
    sb.append(equal);
    sb.append(getVariableName());
    sb.append(comma);
    sb.append("ATTRIBUTE_NAME");
    sb.append(equal);
    sb.append(getAttributeName());
    sb.append(comma);
    sb.append("EXPRESSION_ID");
    sb.append(equal);
    sb.append(getExpressionId());
    sb.append(comma);
    sb.append("SEQUENCE_NUMBER");
    sb.append(equal);
    sb.append(getSequenceNumber());
    sb.append("}");
    return sb.toString();
  }
  
  /**
   * Writes the six columns in fixed order, each as a one-byte marker: 112 alone for null, or 115
   * followed by the value. A row with TASK_TEMPLATE_ID 5 and everything else null writes 115, the
   * eight-byte long 5, then five lone 112 bytes. parentDataSet and the relation beans are not
   * written.
   */
  public void writeExternal(ObjectOutput out)
    throws IOException
  {
    if (this.taskTemplateId == null)
    {
      out.writeByte(112);
    }
    else
    {
      out.writeByte(115);
      out.writeLong(this.taskTemplateId.longValue());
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
      // writeUTF stores modified UTF-8 behind a two-byte length, so a name whose encoding is
      // longer than 65535 bytes throws UTFDataFormatException and leaves the stream partly
      // written.
      out.writeUTF(this.variableName);
    }
    if (this.attributeName == null)
    {
      out.writeByte(112);
    }
    else
    {
      out.writeByte(115);
      out.writeUTF(this.attributeName);
    }
    if (this.expressionId == null)
    {
      out.writeByte(112);
    }
    else
    {
      out.writeByte(115);
      out.writeLong(this.expressionId.longValue());
    }
    if (this.sequenceNumber == null)
    {
      out.writeByte(112);
    }
    else
    {
      out.writeByte(115);
      out.writeInt(this.sequenceNumber.intValue());
    }
  }
  
  /**
   * Must read the same order and types that writeExternal writes, or every later column is
   * misaligned. Any marker other than 112 is treated as a present value, and a field whose marker
   * is 112 keeps its current value, which is null on a freshly constructed instance.
   */
  public void readExternal(ObjectInput in)
    throws IOException, ClassNotFoundException
  {
    if (in.readByte() != 112) {
      this.taskTemplateId = Long.valueOf(in.readLong());
    }
    if (in.readByte() != 112) {
      this.templateId = Long.valueOf(in.readLong());
    }
    if (in.readByte() != 112) {
      this.variableName = in.readUTF();
    }
    if (in.readByte() != 112) {
      this.attributeName = in.readUTF();
    }
    if (in.readByte() != 112) {
      this.expressionId = Long.valueOf(in.readLong());
    }
    if (in.readByte() != 112) {
      this.sequenceNumber = Integer.valueOf(in.readInt());
    }
  }
  
  /**
   * Each factory builds a single-column BeanPredicate for this table. Its int is the same code
   * that evaluate switches on, e.g. 4 is the case evaluate handles with greaterThanOrEqual.
   */
  public static BeanPredicate taskTemplateIdEqual(Long taskTemplateId)
  {
    return new BeanPredicate("CrRow_CollectionTask", "TASK_TEMPLATE_ID", taskTemplateId, 0);
  }
  
  public static BeanPredicate taskTemplateIdGreaterThanOrEqual(Long taskTemplateId)
  {
    return new BeanPredicate("CrRow_CollectionTask", "TASK_TEMPLATE_ID", taskTemplateId, 4);
  }
  
  public static BeanPredicate taskTemplateIdGreaterThan(Long taskTemplateId)
  {
    return new BeanPredicate("CrRow_CollectionTask", "TASK_TEMPLATE_ID", taskTemplateId, 5);
  }
  
  /**
   * The in and notIn factories take a List, which evaluate casts to Collection for codes 8 and 9.
   */
  public static BeanPredicate taskTemplateIdIn(List<Long> taskTemplateId)
  {
    return new BeanPredicate("CrRow_CollectionTask", "TASK_TEMPLATE_ID", taskTemplateId, 8);
  }
  
  public static BeanPredicate taskTemplateIdLessThanOrEqual(Long taskTemplateId)
  {
    return new BeanPredicate("CrRow_CollectionTask", "TASK_TEMPLATE_ID", taskTemplateId, 6);
  }
  
  public static BeanPredicate taskTemplateIdLessThan(Long taskTemplateId)
  {
    return new BeanPredicate("CrRow_CollectionTask", "TASK_TEMPLATE_ID", taskTemplateId, 7);
  }
  
  public static BeanPredicate taskTemplateIdNotEqual(Long taskTemplateId)
  {
    return new BeanPredicate("CrRow_CollectionTask", "TASK_TEMPLATE_ID", taskTemplateId, 1);
  }
  
  public static BeanPredicate taskTemplateIdNotIn(List<Long> taskTemplateId)
  {
    return new BeanPredicate("CrRow_CollectionTask", "TASK_TEMPLATE_ID", taskTemplateId, 9);
  }
  
  public static BeanPredicate templateIdEqual(Long templateId)
  {
    return new BeanPredicate("CrRow_CollectionTask", "TEMPLATE_ID", templateId, 0);
  }
  
  public static BeanPredicate templateIdGreaterThanOrEqual(Long templateId)
  {
    return new BeanPredicate("CrRow_CollectionTask", "TEMPLATE_ID", templateId, 4);
  }
  
  public static BeanPredicate templateIdGreaterThan(Long templateId)
  {
    return new BeanPredicate("CrRow_CollectionTask", "TEMPLATE_ID", templateId, 5);
  }
  
  public static BeanPredicate templateIdIn(List<Long> templateId)
  {
    return new BeanPredicate("CrRow_CollectionTask", "TEMPLATE_ID", templateId, 8);
  }
  
  public static BeanPredicate templateIdLessThanOrEqual(Long templateId)
  {
    return new BeanPredicate("CrRow_CollectionTask", "TEMPLATE_ID", templateId, 6);
  }
  
  public static BeanPredicate templateIdLessThan(Long templateId)
  {
    return new BeanPredicate("CrRow_CollectionTask", "TEMPLATE_ID", templateId, 7);
  }
  
  public static BeanPredicate templateIdNotEqual(Long templateId)
  {
    return new BeanPredicate("CrRow_CollectionTask", "TEMPLATE_ID", templateId, 1);
  }
  
  public static BeanPredicate templateIdNotIn(List<Long> templateId)
  {
    return new BeanPredicate("CrRow_CollectionTask", "TEMPLATE_ID", templateId, 9);
  }
  
  /**
   * The text factories (codes 10 to 13) exist only for the two string columns, matching the extra
   * cases evaluate has for them.
   */
  public static BeanPredicate variableNameContains(String variableName)
  {
    return new BeanPredicate("CrRow_CollectionTask", "VARIABLE_NAME", variableName, 12);
  }
  
  public static BeanPredicate variableNameEndsWith(String variableName)
  {
    return new BeanPredicate("CrRow_CollectionTask", "VARIABLE_NAME", variableName, 11);
  }
  
  public static BeanPredicate variableNameNotContains(String variableName)
  {
    return new BeanPredicate("CrRow_CollectionTask", "VARIABLE_NAME", variableName, 13);
  }
  
  public static BeanPredicate variableNameStartsWith(String variableName)
  {
    return new BeanPredicate("CrRow_CollectionTask", "VARIABLE_NAME", variableName, 10);
  }
  
  public static BeanPredicate variableNameEqual(String variableName)
  {
    return new BeanPredicate("CrRow_CollectionTask", "VARIABLE_NAME", variableName, 0);
  }
  
  public static BeanPredicate variableNameIn(List<String> variableName)
  {
    return new BeanPredicate("CrRow_CollectionTask", "VARIABLE_NAME", variableName, 8);
  }
  
  public static BeanPredicate variableNameNotEqual(String variableName)
  {
    return new BeanPredicate("CrRow_CollectionTask", "VARIABLE_NAME", variableName, 1);
  }
  
  public static BeanPredicate variableNameNotIn(List<String> variableName)
  {
    return new BeanPredicate("CrRow_CollectionTask", "VARIABLE_NAME", variableName, 9);
  }
  
  public static BeanPredicate attributeNameContains(String attributeName)
  {
    return new BeanPredicate("CrRow_CollectionTask", "ATTRIBUTE_NAME", attributeName, 12);
  }
  
  public static BeanPredicate attributeNameEndsWith(String attributeName)
  {
    return new BeanPredicate("CrRow_CollectionTask", "ATTRIBUTE_NAME", attributeName, 11);
  }
  
  public static BeanPredicate attributeNameNotContains(String attributeName)
  {
    return new BeanPredicate("CrRow_CollectionTask", "ATTRIBUTE_NAME", attributeName, 13);
  }
  
  public static BeanPredicate attributeNameStartsWith(String attributeName)
  {
    return new BeanPredicate("CrRow_CollectionTask", "ATTRIBUTE_NAME", attributeName, 10);
  }
  
  public static BeanPredicate attributeNameEqual(String attributeName)
  {
    return new BeanPredicate("CrRow_CollectionTask", "ATTRIBUTE_NAME", attributeName, 0);
  }
  
  public static BeanPredicate attributeNameIn(List<String> attributeName)
  {
    return new BeanPredicate("CrRow_CollectionTask", "ATTRIBUTE_NAME", attributeName, 8);
  }
  
  public static BeanPredicate attributeNameNotEqual(String attributeName)
  {
    return new BeanPredicate("CrRow_CollectionTask", "ATTRIBUTE_NAME", attributeName, 1);
  }
  
  public static BeanPredicate attributeNameNotIn(List<String> attributeName)
  {
    return new BeanPredicate("CrRow_CollectionTask", "ATTRIBUTE_NAME", attributeName, 9);
  }
  
  public static BeanPredicate expressionIdEqual(Long expressionId)
  {
    return new BeanPredicate("CrRow_CollectionTask", "EXPRESSION_ID", expressionId, 0);
  }
  
  public static BeanPredicate expressionIdGreaterThanOrEqual(Long expressionId)
  {
    return new BeanPredicate("CrRow_CollectionTask", "EXPRESSION_ID", expressionId, 4);
  }
  
  public static BeanPredicate expressionIdGreaterThan(Long expressionId)
  {
    return new BeanPredicate("CrRow_CollectionTask", "EXPRESSION_ID", expressionId, 5);
  }
  
  public static BeanPredicate expressionIdIn(List<Long> expressionId)
  {
    return new BeanPredicate("CrRow_CollectionTask", "EXPRESSION_ID", expressionId, 8);
  }
  
  public static BeanPredicate expressionIdLessThanOrEqual(Long expressionId)
  {
    return new BeanPredicate("CrRow_CollectionTask", "EXPRESSION_ID", expressionId, 6);
  }
  
  public static BeanPredicate expressionIdLessThan(Long expressionId)
  {
    return new BeanPredicate("CrRow_CollectionTask", "EXPRESSION_ID", expressionId, 7);
  }
  
  public static BeanPredicate expressionIdNotEqual(Long expressionId)
  {
    return new BeanPredicate("CrRow_CollectionTask", "EXPRESSION_ID", expressionId, 1);
  }
  
  public static BeanPredicate expressionIdNotIn(List<Long> expressionId)
  {
    return new BeanPredicate("CrRow_CollectionTask", "EXPRESSION_ID", expressionId, 9);
  }
  
  /**
   * The sequence factories take Integer, matching the Integer casts evaluate applies to this
   * column.
   */
  public static BeanPredicate sequenceNumberEqual(Integer sequenceNumber)
  {
    return new BeanPredicate("CrRow_CollectionTask", "SEQUENCE_NUMBER", sequenceNumber, 0);
  }
  
  public static BeanPredicate sequenceNumberGreaterThanOrEqual(Integer sequenceNumber)
  {
    return new BeanPredicate("CrRow_CollectionTask", "SEQUENCE_NUMBER", sequenceNumber, 4);
  }
  
  public static BeanPredicate sequenceNumberGreaterThan(Integer sequenceNumber)
  {
    return new BeanPredicate("CrRow_CollectionTask", "SEQUENCE_NUMBER", sequenceNumber, 5);
  }
  
  public static BeanPredicate sequenceNumberIn(List<Integer> sequenceNumber)
  {
    return new BeanPredicate("CrRow_CollectionTask", "SEQUENCE_NUMBER", sequenceNumber, 8);
  }
  
  public static BeanPredicate sequenceNumberLessThanOrEqual(Integer sequenceNumber)
  {
    return new BeanPredicate("CrRow_CollectionTask", "SEQUENCE_NUMBER", sequenceNumber, 6);
  }
  
  public static BeanPredicate sequenceNumberLessThan(Integer sequenceNumber)
  {
    return new BeanPredicate("CrRow_CollectionTask", "SEQUENCE_NUMBER", sequenceNumber, 7);
  }
  
  public static BeanPredicate sequenceNumberNotEqual(Integer sequenceNumber)
  {
    return new BeanPredicate("CrRow_CollectionTask", "SEQUENCE_NUMBER", sequenceNumber, 1);
  }
  
  public static BeanPredicate sequenceNumberNotIn(List<Integer> sequenceNumber)
  {
    return new BeanPredicate("CrRow_CollectionTask", "SEQUENCE_NUMBER", sequenceNumber, 9);
  }
  
  /**
   * Task_Templates is the base table and this table the referencing one, joined on
   * TASK_TEMPLATE_ID; joinType is passed to Join unchanged.
   */
  public static Join getTaskTemplateIdJoin(int joinType)
  {
    String[] baseColumns = { "TASK_TEMPLATE_ID" };
    String[] refColumns = { "TASK_TEMPLATE_ID" };
    return new Join("Task_Templates", "CrRow_CollectionTask", baseColumns, refColumns, joinType);
  }
  
  /**
   * Swaps the roles, making this table the base and Task_Templates the referenced side, with the
   * same single join column.
   */
  public static Join getReversedTaskTemplateIdJoin(int joinType)
  {
    String[] refColumns = { "TASK_TEMPLATE_ID" };
    String[] baseColumns = { "TASK_TEMPLATE_ID" };
    return new Join("CrRow_CollectionTask", "Task_Templates", baseColumns, refColumns, joinType);
  }
  
  /**
   * A null or empty alias leaves that side unaliased, so (type, "t", null) aliases Task_Templates
   * as t and keeps CrRow_CollectionTask plain.
   */
  public static Join getTaskTemplateIdJoin(int joinType, String baseTableAlias, String refTableAlias)
  {
    String[] baseColumns = { "TASK_TEMPLATE_ID" };
    String[] refColumns = { "TASK_TEMPLATE_ID" };
    Table baseTable = (baseTableAlias == null) || (baseTableAlias.isEmpty()) ? new Table("Task_Templates") : new Table("Task_Templates", baseTableAlias);
    Table refTable = (refTableAlias == null) || (refTableAlias.isEmpty()) ? new Table("CrRow_CollectionTask") : new Table("CrRow_CollectionTask", refTableAlias);
    return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
  }
  
  /**
   * The alias parameters follow the reversed roles: baseTableAlias names CrRow_CollectionTask and
   * refTableAlias names Task_Templates.
   */
  public static Join getReversedTaskTemplateIdJoin(int joinType, String baseTableAlias, String refTableAlias)
  {
    String[] refColumns = { "TASK_TEMPLATE_ID" };
    String[] baseColumns = { "TASK_TEMPLATE_ID" };
    Table refTable = (refTableAlias == null) || (refTableAlias.isEmpty()) ? new Table("Task_Templates") : new Table("Task_Templates", refTableAlias);
    Table baseTable = (baseTableAlias == null) || (baseTableAlias.isEmpty()) ? new Table("CrRow_CollectionTask") : new Table("CrRow_CollectionTask", baseTableAlias);
    return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
  }
  
  /**
   * Composite join on TEMPLATE_ID and VARIABLE_NAME, with Collection_Variables as base; both
   * column arrays list the same two columns in the same order.
   */
  public static Join getTemplateIdVariableNameJoin(int joinType)
  {
    String[] baseColumns = { "TEMPLATE_ID", "VARIABLE_NAME" };
    String[] refColumns = { "TEMPLATE_ID", "VARIABLE_NAME" };
    return new Join("Collection_Variables", "CrRow_CollectionTask", baseColumns, refColumns, joinType);
  }
  
  public static Join getReversedTemplateIdVariableNameJoin(int joinType)
  {
    String[] refColumns = { "TEMPLATE_ID", "VARIABLE_NAME" };
    String[] baseColumns = { "TEMPLATE_ID", "VARIABLE_NAME" };
    return new Join("CrRow_CollectionTask", "Collection_Variables", baseColumns, refColumns, joinType);
  }
  
  /**
   * Adds aliases to the composite join, with the same rule that a null or empty alias leaves its
   * table unaliased.
   */
  public static Join getTemplateIdVariableNameJoin(int joinType, String baseTableAlias, String refTableAlias)
  {
    String[] baseColumns = { "TEMPLATE_ID", "VARIABLE_NAME" };
    String[] refColumns = { "TEMPLATE_ID", "VARIABLE_NAME" };
    Table baseTable = (baseTableAlias == null) || (baseTableAlias.isEmpty()) ? new Table("Collection_Variables") : new Table("Collection_Variables", baseTableAlias);
    Table refTable = (refTableAlias == null) || (refTableAlias.isEmpty()) ? new Table("CrRow_CollectionTask") : new Table("CrRow_CollectionTask", refTableAlias);
    return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
  }
  
  /**
   * Reversed composite join: baseTableAlias applies to CrRow_CollectionTask and refTableAlias to
   * Collection_Variables.
   */
  public static Join getReversedTemplateIdVariableNameJoin(int joinType, String baseTableAlias, String refTableAlias)
  {
    String[] refColumns = { "TEMPLATE_ID", "VARIABLE_NAME" };
    String[] baseColumns = { "TEMPLATE_ID", "VARIABLE_NAME" };
    Table refTable = (refTableAlias == null) || (refTableAlias.isEmpty()) ? new Table("Collection_Variables") : new Table("Collection_Variables", refTableAlias);
    Table baseTable = (baseTableAlias == null) || (baseTableAlias.isEmpty()) ? new Table("CrRow_CollectionTask") : new Table("CrRow_CollectionTask", baseTableAlias);
    return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
  }
  
  /**
   * Joins Expressions as base to this table on EXPRESSION_ID; rows with a null EXPRESSION_ID have
   * no partner in the referenced table.
   */
  public static Join getExpressionIdJoin(int joinType)
  {
    String[] baseColumns = { "EXPRESSION_ID" };
    String[] refColumns = { "EXPRESSION_ID" };
    return new Join("Expressions", "CrRow_CollectionTask", baseColumns, refColumns, joinType);
  }
  
  public static Join getReversedExpressionIdJoin(int joinType)
  {
    String[] refColumns = { "EXPRESSION_ID" };
    String[] baseColumns = { "EXPRESSION_ID" };
    return new Join("CrRow_CollectionTask", "Expressions", baseColumns, refColumns, joinType);
  }
  
  /**
   * Aliased form of the Expressions join; an empty string is treated the same as a null alias.
   */
  public static Join getExpressionIdJoin(int joinType, String baseTableAlias, String refTableAlias)
  {
    String[] baseColumns = { "EXPRESSION_ID" };
    String[] refColumns = { "EXPRESSION_ID" };
    Table baseTable = (baseTableAlias == null) || (baseTableAlias.isEmpty()) ? new Table("Expressions") : new Table("Expressions", baseTableAlias);
    Table refTable = (refTableAlias == null) || (refTableAlias.isEmpty()) ? new Table("CrRow_CollectionTask") : new Table("CrRow_CollectionTask", refTableAlias);
    return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
  }
  
  /**
   * Reversed aliased form: baseTableAlias names CrRow_CollectionTask and refTableAlias names
   * Expressions.
   */
  public static Join getReversedExpressionIdJoin(int joinType, String baseTableAlias, String refTableAlias)
  {
    String[] refColumns = { "EXPRESSION_ID" };
    String[] baseColumns = { "EXPRESSION_ID" };
    Table refTable = (refTableAlias == null) || (refTableAlias.isEmpty()) ? new Table("Expressions") : new Table("Expressions", refTableAlias);
    Table baseTable = (baseTableAlias == null) || (baseTableAlias.isEmpty()) ? new Table("CrRow_CollectionTask") : new Table("CrRow_CollectionTask", baseTableAlias);
    return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
  }
}
