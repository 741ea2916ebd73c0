/*
 * Represents one row of the Rules table in memory: a rule id, a workflow template id and the
 * EVALUATE_SEQ flag, plus optional links to the Workflow_Unit and Workflow_Templates entities
 * those ids point at. Values arrive either from a persistence Row or from a positional EntityRow
 * through the update methods. After that, updateRelations resolves the two ids against the parent
 * data set and records the links. The static factories build BeanPredicate filters that use the
 * same operator codes evaluate dispatches on. Identity rests on the rule id alone, both for
 * equals/hashCode and for the nested key class, and externalization writes only the three column
 * values.
 */
package com.zoho.creator.entitymodel.workengine;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.entitymodel.BeanPredicate;
import com.zoho.creator.entitymodel.Entity;
import com.zoho.creator.entitymodel.EntityRow;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.sql.SQLException;
import java.util.List;

import org.apache.commons.collections.Predicate;
import org.apache.commons.collections.PredicateUtils;
import org.apache.commons.lang.ArrayUtils;

/**
 * The primary key column RULE_ID also refers to Workflow_Unit's WORKFLOW_UNIT_ID, as the rule id
 * joins and updateRelations show.
 */
public class Rules implements com.zoho.creator.entitymodel.Entity, Externalizable
{
  static final long serialVersionUID = 1098103179L;
  
  /**
   * Cached hash where -1 marks "not computed yet"; every constructor resets it, so a copy
   * recomputes from its own rule id.
   */
  private int hashCode = -1;
  /**
   * Data set this entity belongs to. updateRelations reads linked entities from it and registers
   * relation indexes in it, so it must be set before that call whenever either id is non-null.
   */
  private com.zoho.creator.entitymodel.EntityDataSet parentDataSet;
  
  public Rules()
  {
    this.hashCode = -1;
  }
  
  public Rules(com.zoho.creator.entitymodel.EntityDataSet parentDataSet)
  {
    this.parentDataSet = parentDataSet;
    this.hashCode = -1;
  }
  
  /**
   * Copies only the three column values; the linked beans are not copied, so call updateRelations
   * on the copy to link it within the new data set.
   */
  public Rules(com.zoho.creator.entitymodel.EntityDataSet parentDataSet, Rules source)
  {
    this.parentDataSet = parentDataSet;
    this.hashCode = -1;
    this.ruleId = source.getRuleId();
    this.workflowTemplateId = source.getWorkflowTemplateId();
    this.evaluateSeq = source.getEvaluateSeq();
  }
  
  /**
   * Lookup key for a Rules entity, equal exactly when the rule ids match; the hash is computed
   * once in the constructor since the id is final.
   */
  public static class RulesEntityKey implements Entity.EntityKey
  {
    private final long ruleId;
    
    public RulesEntityKey(long ruleId)
    {
      this.ruleId = ruleId;
      this.hashCode = Long.hashCode(ruleId);
    }
    
    @Override
    public boolean equals(Object object)
    {
      if (this == object) {
        return true;
      }
      // The getClass comparison means an instance of a subclass with the same id is not equal.
      if ((object == null) || (getClass() != object.getClass())) {
        return false;
      }
      RulesEntityKey passedEntityKey = (RulesEntityKey)object;
      if (this.ruleId != passedEntityKey.ruleId) {
        return false;
      }
      return true;
    }
    
    private final int hashCode;
    
    @Override
    public int hashCode()
    {
      return this.hashCode;
    }
    
    @Override
    public String toString()
    {
      // For example, id 42 prints as [42].
      return "[" + this.ruleId + "]";
    }
  }
  
  public Entity getCopy(com.zoho.creator.entitymodel.EntityDataSet parentDataSet)
  {
    return new Rules(parentDataSet, this);
  }
  
  public String getTableNameInDataBase()
  {
    return "Rules";
  }
  
  public com.zoho.creator.entitymodel.EntityDataSet getParentDataSet()
  {
    return this.parentDataSet;
  }
  
  public void setParentDataSet(com.zoho.creator.entitymodel.EntityDataSet parentDataSet)
  {
    this.parentDataSet = parentDataSet;
  }
  
  /**
   * Requires ruleId to be set; a null id throws NullPointerException when unboxed.
   */
  public Entity.EntityKey getPrimaryKey()
  {
    return new RulesEntityKey(this.ruleId.longValue());
  }
  
  /**
   * The row carries only RULE_ID, which is enough to identify the record.
   */
  public com.adventnet.persistence.Row getRowWithPK()
  {
    com.adventnet.persistence.Row row = new com.adventnet.persistence.Row("Rules");
    row.set("RULE_ID", this.ruleId);
    return row;
  }
  
  /**
   * Builds a criteria on Rules.RULE_ID with this entity's current id as the value.
   */
  public Criteria getPrimaryKeyCriteria()
  {
    Criteria pkCriteria = null;
    Column RULE_IDColumn = new Column("Rules", "RULE_ID");
    pkCriteria = new Criteria(RULE_IDColumn, this.ruleId, 0);
    return pkCriteria;
  }
  
  private static String[] pkColumns = { "RULE_ID" };
  
  /**
   * Returns the shared static array itself, not a copy, so writing into it changes what
   * isPrimaryKey accepts.
   */
  public static String[] getPKColumnDetails()
  {
    return pkColumns;
  }
  
  /**
   * True only if every name given is a primary key column: ("RULE_ID") gives true and ("RULE_ID",
   * "EVALUATE_SEQ") gives false. No arguments gives true because the loop never runs.
   */
  public static boolean isPrimaryKey(String... args)
  {
    for (int i = 0; i < args.length; i++)
    {
      if (!ArrayUtils.contains(pkColumns, args[i])) {
        return false;
      }
    }
    return true;
  }
  
  /**
   * An unknown column name also yields null, so a null result does not tell a missing column from
   * an unset value.
   */
  public Object get(String columnName)
  {
    if ("RULE_ID".equals(columnName)) {
      return getRuleId();
    }
    if ("WORKFLOW_TEMPLATE_ID".equals(columnName)) {
      return getWorkflowTemplateId();
    }
    if ("EVALUATE_SEQ".equals(columnName)) {
      return getEvaluateSeq();
    }
    return null;
  }
  
  /**
   * Column values are boxed so null can mean "no value"; the writeExternal markers and the partial
   * EntityRow update both depend on that.
   */
  private Long ruleId;
  private Long workflowTemplateId;
  private Boolean evaluateSeq;
  /**
   * Linked entities filled by updateRelations; they are neither externalized nor copied by the
   * copy constructor.
   */
  private Workflow_Unit ruleIdBean;
  private Workflow_Templates workflowTemplateIdBean;
  
  public void setRuleId(Long ruleId)
  {
    this.ruleId = ruleId;
  }
  
  public Long getRuleId()
  {
    return this.ruleId;
  }
  
  public void setWorkflowTemplateId(Long workflowTemplateId)
  {
    this.workflowTemplateId = workflowTemplateId;
  }
  
  public Long getWorkflowTemplateId()
  {
    return this.workflowTemplateId;
  }
  
  public void setEvaluateSeq(Boolean evaluateSeq)
  {
    this.evaluateSeq = evaluateSeq;
  }
  
  public Boolean getEvaluateSeq()
  {
    return this.evaluateSeq;
  }
  
  public void setRuleIdBean(Workflow_Unit ruleIdBean)
  {
    this.ruleIdBean = ruleIdBean;
  }
  
  public Workflow_Unit getRuleIdBean()
  {
    return this.ruleIdBean;
  }
  
  public void setWorkflowTemplateIdBean(Workflow_Templates workflowTemplateIdBean)
  {
    this.workflowTemplateIdBean = workflowTemplateIdBean;
  }
  
  public Workflow_Templates getWorkflowTemplateIdBean()
  {
    return this.workflowTemplateIdBean;
  }
  
  /**
   * allPredicate over a single predicate is satisfied exactly when that predicate is.
   */
  public static Predicate getPKPredicate(Long ruleId)
  {
    return PredicateUtils.allPredicate(new Predicate[] { ruleIdEqual(ruleId) });
  }
  
  public void update(com.adventnet.persistence.Row row)
    throws DataAccessException, IllegalArgumentException
  {
    // A null row is a no-op and leaves all fields as they were.
    if (row == null) {
      return;
    }
    if (!row.getOriginalTableName().equals(getTableNameInDataBase())) {
      throw new IllegalArgumentException("Tablenames do not match");
    }
    // The casts need RULE_ID and WORKFLOW_TEMPLATE_ID to hold Long and EVALUATE_SEQ to hold
    // Boolean; any other type raises ClassCastException.
    setRuleId((Long)row.get("RULE_ID"));
    setWorkflowTemplateId((Long)row.get("WORKFLOW_TEMPLATE_ID"));
    setEvaluateSeq((Boolean)row.get("EVALUATE_SEQ"));
  }
  
  public void update(EntityRow row)
    throws SQLException
  {
    if (row != null)
    {
      if (!row.getTableName().equals(getTableNameInDataBase())) {
        throw new IllegalArgumentException("Table names do not match");
      }
      // Positions 0, 1 and 2 are RULE_ID, WORKFLOW_TEMPLATE_ID and EVALUATE_SEQ, the same order
      // used by get and toString.
      if (row.allColumnValuesPresent())
      {
        setRuleId((Long)row.get(0));
        setWorkflowTemplateId((Long)row.get(1));
        setEvaluateSeq((Boolean)row.get(2));
      }
      else
      {
        // With a partial row, only the present columns overwrite. For example, a row holding just
        // position 2 changes evaluateSeq and keeps both current ids.
        if (row.isColumnValuePresent(0)) {
          setRuleId((Long)row.get(0));
        }
        if (row.isColumnValuePresent(1)) {
          setWorkflowTemplateId((Long)row.get(1));
        }
        if (row.isColumnValuePresent(2)) {
          setEvaluateSeq((Boolean)row.get(2));
        }
      }
    }
  }
  
  /**
   * Resolves each non-null foreign id to its entity in the parent data set, stores it in the bean
   * field and registers the link under the column name. If an id is null or no entity is found,
   * the bean field keeps its earlier value rather than being cleared.
   */
  public void updateRelations()
  {
    Workflow_Unit rulesFkEntity = null;
    if (this.ruleId != null)
    {
      // When Workflow_Unit reports WORKFLOW_UNIT_ID as its primary key, the lookup goes by key;
      // otherwise it falls back to a predicate search on that column. The same choice is made
      // below for Workflow_Templates.
      if (Workflow_Unit.isPrimaryKey(new String[] { "WORKFLOW_UNIT_ID" }))
      {
        Workflow_Unit.WorkflowUnitEntityKey key = new Workflow_Unit.WorkflowUnitEntityKey(this.ruleId.longValue());
        rulesFkEntity = (Workflow_Unit)this.parentDataSet.getEntity("Workflow_Unit", key);
      }
      else
      {
        BeanPredicate rulesFkPredicate = Workflow_Unit.workflowUnitIdEqual(this.ruleId);
        rulesFkEntity = (Workflow_Unit)this.parentDataSet.getEntity(rulesFkPredicate);
      }
    }
    if (rulesFkEntity != null)
    {
      setRuleIdBean(rulesFkEntity);
      // The column name tells the data set which foreign key of this entity the link belongs to.
      this.parentDataSet.updateRelationIndex(rulesFkEntity, this, "RULE_ID");
    }
    Workflow_Templates rulesFk1Entity = null;
    if (this.workflowTemplateId != null)
    {
      if (Workflow_Templates.isPrimaryKey(new String[] { "WORKFLOW_TEMPLATE_ID" }))
      {
        Workflow_Templates.WorkflowTemplatesEntityKey key = new Workflow_Templates.WorkflowTemplatesEntityKey(this.workflowTemplateId.longValue());
        rulesFk1Entity = (Workflow_Templates)this.parentDataSet.getEntity("Workflow_Templates", key);
      }
      else
      {
        BeanPredicate rulesFk1Predicate = Workflow_Templates.workflowTemplateIdEqual(this.workflowTemplateId);
        rulesFk1Entity = (Workflow_Templates)this.parentDataSet.getEntity(rulesFk1Predicate);
      }
    }
    if (rulesFk1Entity != null)
    {
      setWorkflowTemplateIdBean(rulesFk1Entity);
      this.parentDataSet.updateRelationIndex(rulesFk1Entity, this, "WORKFLOW_TEMPLATE_ID");
    }
  }
  
  /**
   * Operator ids match the factories below: 0 equal, 1 not equal, 4 greater or equal, 5 greater, 6
   * less or equal, 7 less, 8 in, 9 not in. Any other operator, or a column not listed, returns
   * false.
   */
  public boolean evaluate(String columnName, Object value, int operatorId)
  {
    if ("RULE_ID".equals(columnName)) {
      switch (operatorId)
      {
      case 0: 
        return com.zoho.creator.entitymodel.BeanPredicateUtil.equal(getRuleId(), value);
      case 1: 
        return com.zoho.creator.entitymodel.BeanPredicateUtil.notEqual(getRuleId(), value);
      case 4: 
        // Ordering operators cast value to Long and operators 8 and 9 cast it to a Collection, so
        // a value of another type throws ClassCastException instead of returning false.
        return com.zoho.creator.entitymodel.BeanPredicateUtil.greaterThanOrEqual(getRuleId(), (Long)value);
      case 5: 
        return com.zoho.creator.entitymodel.BeanPredicateUtil.greaterThan(getRuleId(), (Long)value);
      case 6: 
        return com.zoho.creator.entitymodel.BeanPredicateUtil.lessThanOrEqual(getRuleId(), (Long)value);
      case 7: 
        return com.zoho.creator.entitymodel.BeanPredicateUtil.lessThan(getRuleId(), (Long)value);
      case 8: 
        return com.zoho.creator.entitymodel.BeanPredicateUtil.in(getRuleId(), (java.util.Collection)value);
      case 9: 
        return com.zoho.creator.entitymodel.BeanPredicateUtil.notIn(getRuleId(), (java.util.Collection)value);
      }
    } else if ("WORKFLOW_TEMPLATE_ID".equals(columnName)) {
      switch (operatorId)
      {
      case 0: 
        return com.zoho.creator.entitymodel.BeanPredicateUtil.equal(getWorkflowTemplateId(), value);
      case 1: 
        return com.zoho.creator.entitymodel.BeanPredicateUtil.notEqual(getWorkflowTemplateId(), value);
      case 4: 
        return com.zoho.creator.entitymodel.BeanPredicateUtil.greaterThanOrEqual(getWorkflowTemplateId(), (Long)value);
      case 5: 
        return com.zoho.creator.entitymodel.BeanPredicateUtil.greaterThan(getWorkflowTemplateId(), (Long)value);
      case 6: 
        return com.zoho.creator.entitymodel.BeanPredicateUtil.lessThanOrEqual(getWorkflowTemplateId(), (Long)value);
      case 7: 
        return com.zoho.creator.entitymodel.BeanPredicateUtil.lessThan(getWorkflowTemplateId(), (Long)value);
      case 8: 
        return com.zoho.creator.entitymodel.BeanPredicateUtil.in(getWorkflowTemplateId(), (java.util.Collection)value);
      case 9: 
        return com.zoho.creator.entitymodel.BeanPredicateUtil.notIn(getWorkflowTemplateId(), (java.util.Collection)value);
      }
    } else if ("EVALUATE_SEQ".equals(columnName)) {
      // EVALUATE_SEQ supports only equality and membership; ordering operators fall through to the
      // final false.
      switch (operatorId)
      {
      case 0: 
        return com.zoho.creator.entitymodel.BeanPredicateUtil.equal(getEvaluateSeq(), value);
      case 1: 
        return com.zoho.creator.entitymodel.BeanPredicateUtil.notEqual(getEvaluateSeq(), value);
      case 8: 
        return com.zoho.creator.entitymodel.BeanPredicateUtil.in(getEvaluateSeq(), (java.util.Collection)value);
      case 9: 
        return com.zoho.creator.entitymodel.BeanPredicateUtil.notIn(getEvaluateSeq(), (java.util.Collection)value);
      }
    }
    return false;
  }
  
  /**
   * Only the rule id is compared. Two Rules with equal ids, or with both ids null, are equal
   * whatever their other fields hold.
   */
  public boolean equals(Object object)
  {
    if (object == null) {
      return false;
    }
    if (this == object) {
      return true;
    }
    if (!(object instanceof Rules)) {
      return false;
    }
    Rules passedRules = (Rules)object;
    boolean isPassedRuleIdNull = passedRules.getRuleId() == null;
    boolean isThisRuleIdNull = this.ruleId == null;
    if ((!isPassedRuleIdNull) && (!isThisRuleIdNull))
    {
      if (!passedRules.getRuleId().equals(this.ruleId)) {
        return false;
      }
    }
    else if (isPassedRuleIdNull != isThisRuleIdNull) {
      return false;
    }
    return true;
  }
  
  /**
   * Computed lazily as ruleId.hashCode() - 1 and then kept; for example, rule id 5 gives -1 + 5 =
   * 4. With a null id it returns -1 without caching. Once cached, a later setRuleId does not
   * change it, so set the id before the entity goes into a hash-based collection.
   */
  public int hashCode()
  {
    if ((this.hashCode == -1) && 
      (this.ruleId != null)) {
      this.hashCode += this.ruleId.hashCode();
    }
    return this.hashCode;
  }
  
  /**
   * For example: Rules={RULE_ID=7,WORKFLOW_TEMPLATE_ID=null,EVALUATE_SEQ=true}.
   */
  public String toString()
  {
    String equal = "=";
    String comma = ",";
    StringBuilder sb = new StringBuilder();
    sb.append(getTableNameInDataBase()).append(equal).append("{");
    sb.append("RULE_ID").append(equal).append(getRuleId()).append(comma);
    sb.append("WORKFLOW_TEMPLATE_ID").append(equal).append(getWorkflowTemplateId()).append(comma);
    sb.append("EVALUATE_SEQ").append(equal).append(getEvaluateSeq());
    sb.append("}");
    return sb.toString();
  }
  
  /**
   * Each field is written in a fixed order as a marker byte, followed by its value only when
   * non-null. For rule id 7, a null template id and flag true, the stream is a byte, long 7, a
   * byte, a byte, then boolean true: 12 bytes.
   */
  public void writeExternal(ObjectOutput out)
    throws IOException
  {
    if (this.ruleId == null)
    {
      out.writeByte(112);
    }
    else
    {
      out.writeByte(115);
      out.writeLong(this.ruleId.longValue());
    }
    if (this.workflowTemplateId == null)
    {
      out.writeByte(112);
    }
    else
    {
      out.writeByte(115);
      out.writeLong(this.workflowTemplateId.longValue());
    }
    if (this.evaluateSeq == null)
    {
      out.writeByte(112);
    }
    else
    {
      out.writeByte(115);
      out.writeBoolean(this.evaluateSeq.booleanValue());
    }
  }
  
  /**
   * Reads the fields in the same order as writeExternal, and any marker other than 112 is taken to
   * mean a value follows. A field whose marker says null is left untouched, which is null on an
   * instance from the no-arg constructor. The parent data set and beans are not restored, so set
   * the data set and call updateRelations afterwards.
   */
  public void readExternal(ObjectInput in)
    throws IOException, ClassNotFoundException
  {
    if (in.readByte() != 112) {
      this.ruleId = Long.valueOf(in.readLong());
    }
    if (in.readByte() != 112) {
      this.workflowTemplateId = Long.valueOf(in.readLong());
    }
    if (in.readByte() != 112) {
      this.evaluateSeq = Boolean.valueOf(in.readBoolean());
    }
  }
  
  /**
   * Each factory fixes the table and column and passes the operator id that evaluate uses for the
   * same comparison.
   */
  public static com.zoho.creator.entitymodel.BeanPredicate ruleIdEqual(Long ruleId)
  {
    return new com.zoho.creator.entitymodel.BeanPredicate("Rules", "RULE_ID", ruleId, 0);
  }
  
  public static com.zoho.creator.entitymodel.BeanPredicate ruleIdGreaterThanOrEqual(Long ruleId)
  {
    return new com.zoho.creator.entitymodel.BeanPredicate("Rules", "RULE_ID", ruleId, 4);
  }
  
  public static com.zoho.creator.entitymodel.BeanPredicate ruleIdGreaterThan(Long ruleId)
  {
    return new com.zoho.creator.entitymodel.BeanPredicate("Rules", "RULE_ID", ruleId, 5);
  }
  
  /**
   * The list is passed whole as the value; evaluate treats it as a Collection for operators 8 and
   * 9.
   */
  public static com.zoho.creator.entitymodel.BeanPredicate ruleIdIn(List<Long> ruleId)
  {
    return new com.zoho.creator.entitymodel.BeanPredicate("Rules", "RULE_ID", ruleId, 8);
  }
  
  public static com.zoho.creator.entitymodel.BeanPredicate ruleIdLessThanOrEqual(Long ruleId)
  {
    return new com.zoho.creator.entitymodel.BeanPredicate("Rules", "RULE_ID", ruleId, 6);
  }
  
  public static com.zoho.creator.entitymodel.BeanPredicate ruleIdLessThan(Long ruleId)
  {
    return new com.zoho.creator.entitymodel.BeanPredicate("Rules", "RULE_ID", ruleId, 7);
  }
  
  public static com.zoho.creator.entitymodel.BeanPredicate ruleIdNotEqual(Long ruleId)
  {
    return new com.zoho.creator.entitymodel.BeanPredicate("Rules", "RULE_ID", ruleId, 1);
  }
  
  public static com.zoho.creator.entitymodel.BeanPredicate ruleIdNotIn(List<Long> ruleId)
  {
    return new com.zoho.creator.entitymodel.BeanPredicate("Rules", "RULE_ID", ruleId, 9);
  }
  
  public static com.zoho.creator.entitymodel.BeanPredicate workflowTemplateIdEqual(Long workflowTemplateId)
  {
    return new com.zoho.creator.entitymodel.BeanPredicate("Rules", "WORKFLOW_TEMPLATE_ID", workflowTemplateId, 0);
  }
  
  public static com.zoho.creator.entitymodel.BeanPredicate workflowTemplateIdGreaterThanOrEqual(Long workflowTemplateId)
  {
    return new com.zoho.creator.entitymodel.BeanPredicate("Rules", "WORKFLOW_TEMPLATE_ID", workflowTemplateId, 4);
  }
  
  public static com.zoho.creator.entitymodel.BeanPredicate workflowTemplateIdGreaterThan(Long workflowTemplateId)
  {
    return new com.zoho.creator.entitymodel.BeanPredicate("Rules", "WORKFLOW_TEMPLATE_ID", workflowTemplateId, 5);
  }
  
  public static com.zoho.creator.entitymodel.BeanPredicate workflowTemplateIdIn(List<Long> workflowTemplateId)
  {
    return new com.zoho.creator.entitymodel.BeanPredicate("Rules", "WORKFLOW_TEMPLATE_ID", workflowTemplateId, 8);
  }
  
  public static com.zoho.creator.entitymodel.BeanPredicate workflowTemplateIdLessThanOrEqual(Long workflowTemplateId)
  {
    return new com.zoho.creator.entitymodel.BeanPredicate("Rules", "WORKFLOW_TEMPLATE_ID", workflowTemplateId, 6);
  }
  
  public static com.zoho.creator.entitymodel.BeanPredicate workflowTemplateIdLessThan(Long workflowTemplateId)
  {
    return new com.zoho.creator.entitymodel.BeanPredicate("Rules", "WORKFLOW_TEMPLATE_ID", workflowTemplateId, 7);
  }
  
  public static com.zoho.creator.entitymodel.BeanPredicate workflowTemplateIdNotEqual(Long workflowTemplateId)
  {
    return new com.zoho.creator.entitymodel.BeanPredicate("Rules", "WORKFLOW_TEMPLATE_ID", workflowTemplateId, 1);
  }
  
  public static com.zoho.creator.entitymodel.BeanPredicate workflowTemplateIdNotIn(List<Long> workflowTemplateId)
  {
    return new com.zoho.creator.entitymodel.BeanPredicate("Rules", "WORKFLOW_TEMPLATE_ID", workflowTemplateId, 9);
  }
  
  public static com.zoho.creator.entitymodel.BeanPredicate evaluateSeqEqual(Boolean evaluateSeq)
  {
    return new com.zoho.creator.entitymodel.BeanPredicate("Rules", "EVALUATE_SEQ", evaluateSeq, 0);
  }
  
  public static com.zoho.creator.entitymodel.BeanPredicate evaluateSeqIn(List<Boolean> evaluateSeq)
  {
    return new com.zoho.creator.entitymodel.BeanPredicate("Rules", "EVALUATE_SEQ", evaluateSeq, 8);
  }
  
  public static com.zoho.creator.entitymodel.BeanPredicate evaluateSeqNotEqual(Boolean evaluateSeq)
  {
    return new com.zoho.creator.entitymodel.BeanPredicate("Rules", "EVALUATE_SEQ", evaluateSeq, 1);
  }
  
  public static com.zoho.creator.entitymodel.BeanPredicate evaluateSeqNotIn(List<Boolean> evaluateSeq)
  {
    return new com.zoho.creator.entitymodel.BeanPredicate("Rules", "EVALUATE_SEQ", evaluateSeq, 9);
  }
  
  /**
   * Workflow_Unit is the base table, joined on its WORKFLOW_UNIT_ID to Rules.RULE_ID; joinType is
   * passed straight to Join.
   */
  public static Join getRuleIdJoin(int joinType)
  {
    String[] baseColumns = { "WORKFLOW_UNIT_ID" };
    String[] refColumns = { "RULE_ID" };
    return new Join("Workflow_Unit", "Rules", baseColumns, refColumns, joinType);
  }
  
  /**
   * Uses the same columns as getRuleIdJoin with the base and referenced tables swapped, so Rules
   * is the base.
   */
  public static Join getReversedRuleIdJoin(int joinType)
  {
    String[] refColumns = { "WORKFLOW_UNIT_ID" };
    String[] baseColumns = { "RULE_ID" };
    return new Join("Rules", "Workflow_Unit", baseColumns, refColumns, joinType);
  }
  
  /**
   * A null or empty alias falls back to the plain table name for that side.
   */
  public static Join getRuleIdJoin(int joinType, String baseTableAlias, String refTableAlias)
  {
    String[] baseColumns = { "WORKFLOW_UNIT_ID" };
    String[] refColumns = { "RULE_ID" };
    Table baseTable = (baseTableAlias == null) || (baseTableAlias.isEmpty()) ? new Table("Workflow_Unit") : new Table("Workflow_Unit", baseTableAlias);
    Table refTable = (refTableAlias == null) || (refTableAlias.isEmpty()) ? new Table("Rules") : new Table("Rules", refTableAlias);
    return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
  }
  
  /**
   * Here baseTableAlias applies to Rules and refTableAlias to Workflow_Unit, the reverse of the
   * non-reversed variant.
   */
  public static Join getReversedRuleIdJoin(int joinType, String baseTableAlias, String refTableAlias)
  {
    String[] refColumns = { "WORKFLOW_UNIT_ID" };
    String[] baseColumns = { "RULE_ID" };
    Table refTable = (refTableAlias == null) || (refTableAlias.isEmpty()) ? new Table("Workflow_Unit") : new Table("Workflow_Unit", refTableAlias);
    Table baseTable = (baseTableAlias == null) || (baseTableAlias.isEmpty()) ? new Table("Rules") : new Table("Rules", baseTableAlias);
    return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
  }
  
  /**
   * Both sides use the WORKFLOW_TEMPLATE_ID column, with Workflow_Templates as the base table.
   */
  public static Join getWorkflowTemplateIdJoin(int joinType)
  {
    String[] baseColumns = { "WORKFLOW_TEMPLATE_ID" };
    String[] refColumns = { "WORKFLOW_TEMPLATE_ID" };
    return new Join("Workflow_Templates", "Rules", baseColumns, refColumns, joinType);
  }
  
  public static Join getReversedWorkflowTemplateIdJoin(int joinType)
  {
    String[] refColumns = { "WORKFLOW_TEMPLATE_ID" };
    String[] baseColumns = { "WORKFLOW_TEMPLATE_ID" };
    return new Join("Rules", "Workflow_Templates", baseColumns, refColumns, joinType);
  }
  
  public static Join getWorkflowTemplateIdJoin(int joinType, String baseTableAlias, String refTableAlias)
  {
    String[] baseColumns = { "WORKFLOW_TEMPLATE_ID" };
    String[] refColumns = { "WORKFLOW_TEMPLATE_ID" };
    Table baseTable = (baseTableAlias == null) || (baseTableAlias.isEmpty()) ? new Table("Workflow_Templates") : new Table("Workflow_Templates", baseTableAlias);
    Table refTable = (refTableAlias == null) || (refTableAlias.isEmpty()) ? new Table("Rules") : new Table("Rules", refTableAlias);
    return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
  }
  
  /**
   * Here baseTableAlias applies to Rules and refTableAlias to Workflow_Templates; an empty alias
   * behaves like null.
   */
  public static Join getReversedWorkflowTemplateIdJoin(int joinType, String baseTableAlias, String refTableAlias)
  {
    String[] refColumns = { "WORKFLOW_TEMPLATE_ID" };
    String[] baseColumns = { "WORKFLOW_TEMPLATE_ID" };
    Table refTable = (refTableAlias == null) || (refTableAlias.isEmpty()) ? new Table("Workflow_Templates") : new Table("Workflow_Templates", refTableAlias);
    Table baseTable = (baseTableAlias == null) || (baseTableAlias.isEmpty()) ? new Table("Rules") : new Table("Rules", baseTableAlias);
    return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
  }
}
