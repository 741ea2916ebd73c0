/*
 * Holds one row of the Generate_NameSpace_Alias table as a bean that links a Workflow_Task, by
 * TASK_TEMPLATE_ID, to a NameSpace_Alias, by ALIAS_ID. Values arrive through either update
 * overload, and updateRelations then finds the referenced beans in the same EntityDataSet and
 * records the links in its relation index. Identity rests on taskTemplateId alone: equals,
 * hashCode, the primary key object and the primary key criteria all use only that column. Static
 * factories build BeanPredicate filters, whose operator codes match those that evaluate
 * understands, and Join objects to each referenced table; writeExternal and readExternal carry the
 * two ids across serialization.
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

public class Generate_NameSpace_Alias
implements Entity,Externalizable
{
	  /**
	   * Cached hash, where -1 means not yet computed; see hashCode for how it is filled.
	   */
	  private int hashCode = -1;
	
	  /**
	   * The data set this bean belongs to; updateRelations dereferences it, so it must be set
	   * before that call.
	   */
	  private EntityDataSet parentDataSet;
	  static final long serialVersionUID = -330600914L;
	  
	  /**
	   * Externalizable needs a public no-argument constructor so readExternal can fill a fresh
	   * instance; parentDataSet stays null until setParentDataSet is called.
	   */
	  public Generate_NameSpace_Alias()
	  {
	    this.hashCode = -1;
	  }
	  
	  public Generate_NameSpace_Alias(EntityDataSet passedDataSet)
	  {
	    this.parentDataSet = passedDataSet;
	    this.hashCode = -1;
	  }
	  
	  /**
	   * Copies only the two id values; the resolved related beans are not carried over, so
	   * updateRelations must run again on the copy to fill them.
	   */
	  public Generate_NameSpace_Alias(EntityDataSet passedDataSet, Generate_NameSpace_Alias entityBean)
	  {
	    this.parentDataSet = passedDataSet;
	    this.hashCode = -1;
	    
	
	    this.taskTemplateId = entityBean.getTaskTemplateId();
	    this.aliasId = entityBean.getAliasId();
	  }
	  
	  /**
	   * Lookup key for the data set, built from the single primary key column; two keys are equal
	   * exactly when their ids match.
	   */
	  public static class GenerateNameSpaceAliasEntityKey
	    implements Entity.EntityKey
	  {
		    private final long taskTemplateId;
	    private final int hashCode;
	    
	    public GenerateNameSpaceAliasEntityKey(long passedTaskTemplateId)
	    {
	      this.taskTemplateId = passedTaskTemplateId;
	      // Hash is fixed at construction because the id is final, e.g. id 5 gives
	      // Long.hashCode(5) = 5.
	      this.hashCode = Long.hashCode(passedTaskTemplateId);
	    }
	    
	    public boolean equals(Object object)
	    {
	      if (this == object) {
	        return true;
	      }
	      if ((object == null) || (getClass() != object.getClass())) {
	        return false;
	      }
	      GenerateNameSpaceAliasEntityKey passedEntityKey = (GenerateNameSpaceAliasEntityKey)object;
	      if (this.taskTemplateId != passedEntityKey.taskTemplateId) {
	        return false;
	      }

	      return true;
	    }
	    public int hashCode()
	    {
	      return this.hashCode;
	    }
	    
	    public String toString()
	    {
	      return "[" + this.taskTemplateId + "]";
	    }
	  }
	  
	  /**
	   * Builds the copy through the copying constructor, so the result belongs to passedDataSet,
	   * has the same ids and has no related beans.
	   */
	  public Entity getCopy(EntityDataSet passedDataSet)
	  {
		 return new Generate_NameSpace_Alias(passedDataSet, this);
	  }
	  
	  public String getTableNameInDataBase()
	  {
	    return "Generate_NameSpace_Alias";
	  }
	  
	  public EntityDataSet getParentDataSet()
	  {
	    return this.parentDataSet;
	  }
	  
	  public void setParentDataSet(EntityDataSet passedDataSet)
	  {
	    this.parentDataSet = passedDataSet;
	  }
	  
	  public Entity.EntityKey getPrimaryKey()
	  {
	    // The key takes a primitive long, so unboxing a null taskTemplateId here throws
	    // NullPointerException; the id must be set first.
	    return new GenerateNameSpaceAliasEntityKey(this.taskTemplateId);
	  }
	  
	  public Row getRowWithPK()
	  {
	    Row row = new Row("Generate_NameSpace_Alias");
	    row.set("TASK_TEMPLATE_ID", this.taskTemplateId);
	    return row;
	  }
	  
	  public Criteria getPrimaryKeyCriteria()
	  {
	    Criteria pkCriteria = null;
	    
	    Column TASK_TEMPLATE_IDColumn = new Column("Generate_NameSpace_Alias", "TASK_TEMPLATE_ID");
	    // Matches rows on TASK_TEMPLATE_ID using comparison code 0, the same code evaluate sends
	    // to BeanPredicateUtil.equal.
	    pkCriteria = new Criteria(TASK_TEMPLATE_IDColumn, this.taskTemplateId, 0);
	    
	    return pkCriteria;
	  }
	  
	  
	  /**
	   * The only primary key column; getPKColumnDetails hands out this same array instance, so a
	   * caller that writes into it changes it for every later caller.
	   */
	  private static String[] pkColumns = { "TASK_TEMPLATE_ID" };
	  
	  public static String[] getPKColumnDetails()
	  {
	    return pkColumns;
	  }
	  
	  /**
	   * True only if every given name is a primary key column: ("TASK_TEMPLATE_ID") gives true,
	   * ("TASK_TEMPLATE_ID", "ALIAS_ID") gives false at the second name, and no names at all gives
	   * true.
	   */
	  public static boolean isPrimaryKey(String... columnNames)
	  {
	    for (int i = 0; i < columnNames.length; i++) {
	      if (!ArrayUtils.contains(pkColumns, columnNames[i])) {
	        return false;
	      }
	    }
	    return true;
	  }

	  
	              /**
	               * Both ids are nullable Longs; null means the column value has not been set, and
	               * writeExternal and equals treat that case on its own.
	               */
	              private Long taskTemplateId;
	  
	              private Long aliasId;
	  
	              /**
	               * Related beans are filled only by updateRelations or the setters below, never
	               * by the update methods.
	               */
	              private Workflow_Task taskTemplateIdBean;
	              private NameSpace_Alias aliasIdBean;
	  
	  
	  /**
	   * Maps a column name to its getter; an unknown name and a null column value both give null,
	   * so callers cannot tell them apart.
	   */
	  public Object get(String columnName)
	  {
	    if ("TASK_TEMPLATE_ID".equals(columnName)) {
	      return getTaskTemplateId();
	    }
	    if ("ALIAS_ID".equals(columnName)) {
		      return getAliasId();
		    }
	    return null;
	  }
	  
	  public void setTaskTemplateId(Long columnValue)
	  {
	    this.taskTemplateId = columnValue;
	  }
	  
	  public Long getTaskTemplateId()
	  {
	    return this.taskTemplateId;
	  }
	  
	  public void setAliasId(Long columnValue)
	  {
	    this.aliasId = columnValue;
	  }
	  
	  public Long getAliasId()
	  {
	    return this.aliasId;
	  }
	  
	  
	  public void setTaskTemplateIdBean(Workflow_Task bean)
	  {
	    this.taskTemplateIdBean = bean;
	  }
	  
	  public Workflow_Task getTaskTemplateIdBean()
	  {
	    return this.taskTemplateIdBean;
	  }
	  public void setAliasIdBean(NameSpace_Alias bean)
	  {
	    this.aliasIdBean = bean;
	  }
	  
	  public NameSpace_Alias getAliasIdBean()
	  {
	    return this.aliasIdBean;
	  }
	  
	  
	  /**
	   * Wraps the single equality predicate in an all-of predicate, so it matches a bean only when
	   * its TASK_TEMPLATE_ID equals the given id.
	   */
	  public static Predicate getPKPredicate(Long passedTaskTemplateId)
	  {
	    return PredicateUtils.allPredicate(new Predicate[] { taskTemplateIdEqual(passedTaskTemplateId) });
	  }

	  
	  /**
	   * Copies both columns from a database Row; a null row is ignored, and a row from another
	   * table is rejected before any field changes.
	   */
	  public void update(Row passedRow)
	    throws DataAccessException, IllegalArgumentException
	  {
	    if (passedRow == null) {
	      return;
	    }
	    if (!passedRow.getOriginalTableName().equals(getTableNameInDataBase())) {
	      throw new IllegalArgumentException("Tablenames do not match");
	    }
	    // Both setters always run, so a column the row holds as null overwrites the current value;
	    // each value is cast to Long, so any other stored type throws ClassCastException.
	    setTaskTemplateId((Long)passedRow.get("TASK_TEMPLATE_ID"));
	    setAliasId((Long)passedRow.get("ALIAS_ID"));
	  }
	  
	  /**
	   * Fills fields from an EntityRow by position, where index 0 is TASK_TEMPLATE_ID and index 1
	   * is ALIAS_ID; callers must keep that column order.
	   */
	  public void update(EntityRow entityRow)
	    throws SQLException
	  {
	    if (entityRow == null) {
	      return;
	    }
	    if (!entityRow.getTableName().equals(getTableNameInDataBase())) {
	      throw new IllegalArgumentException("Table names do not match");
	    }
	    // With every column present, both fields are overwritten in one step.
	    if (entityRow.allColumnValuesPresent())
	    {
	    	setTaskTemplateId((Long)entityRow.get(0));
	
	    	setAliasId((Long)entityRow.get(1));
	    }
	    else
	    {
	      // With a partial row, only the columns marked present are written and the rest keep
	      // their old values, which allows a partial update.
	      if (entityRow.isColumnValuePresent(0)) {
	    	  setTaskTemplateId((Long)entityRow.get(0));
	      }
	      if (entityRow.isColumnValuePresent(1)) {
		    	  setAliasId((Long)entityRow.get(1));
		      }
	     
	    }
	  }
	 
	
	  /**
	   * Resolves both foreign keys against parentDataSet and stores the found beans; when an id is
	   * null or nothing matches, the old related bean is left in place and no index entry is made.
	   */
	  public void updateRelations()
	  {
		  
		 Workflow_Task generateNamespaceAliasFk1Entity = null;
		 if (taskTemplateId != null)
		 {
			 // If TASK_TEMPLATE_ID is Workflow_Task's primary key, a keyed lookup by class simple
			 // name is used; otherwise the data set is searched with an equality predicate on that
			 // column.
			 if (Workflow_Task.isPrimaryKey(new String[] { "TASK_TEMPLATE_ID" }))
			 {
				 Workflow_Task.WorkflowTaskEntityKey generateNamespaceAliasFk1EntityKey = new Workflow_Task.WorkflowTaskEntityKey(taskTemplateId);
				 generateNamespaceAliasFk1Entity = (Workflow_Task)parentDataSet.getEntity(Workflow_Task.class.getSimpleName(), generateNamespaceAliasFk1EntityKey);
			 }
			 else
			 {
				 BeanPredicate generateNamespaceAliasFk1Predicate = Workflow_Task.taskTemplateIdEqual(taskTemplateId);
				 generateNamespaceAliasFk1Entity = (Workflow_Task)parentDataSet.getEntity(generateNamespaceAliasFk1Predicate);
			 }
		 }
		 if (generateNamespaceAliasFk1Entity != null)
		 {
		    setTaskTemplateIdBean(generateNamespaceAliasFk1Entity);
		    // Records in the data set that the found Workflow_Task is referenced by this bean
		    // through TASK_TEMPLATE_ID.
		    parentDataSet.updateRelationIndex(generateNamespaceAliasFk1Entity, this, "TASK_TEMPLATE_ID");
		 }
		 
		 // Same lookup as above for the second foreign key, against NameSpace_Alias by ALIAS_ID.
		 NameSpace_Alias generateNamespaceAliasFk2Entity = null;
		 if (aliasId != null)
		 {
			 if (NameSpace_Alias.isPrimaryKey(new String[] { "ALIAS_ID" }))
			 {
				 NameSpace_Alias.NameSpaceAliasEntityKey generateNamespaceAliasFk2EntityKey = new NameSpace_Alias.NameSpaceAliasEntityKey(aliasId);
				 generateNamespaceAliasFk2Entity = (NameSpace_Alias)parentDataSet.getEntity(NameSpace_Alias.class.getSimpleName(), generateNamespaceAliasFk2EntityKey);
			 }
			 else
			 {
				 BeanPredicate generateNamespaceAliasFk2Predicate = NameSpace_Alias.aliasIdEqual(aliasId);
				 generateNamespaceAliasFk2Entity = (NameSpace_Alias)parentDataSet.getEntity(generateNamespaceAliasFk2Predicate);
			 }
		 }
		 if (generateNamespaceAliasFk2Entity != null)
		 {
		    setAliasIdBean(generateNamespaceAliasFk2Entity);
		    parentDataSet.updateRelationIndex(generateNamespaceAliasFk2Entity, this, "ALIAS_ID");
		 }
	  }
	    
	
	  /**
	   * Tests one column against a value in memory. Codes 8 and 9 need a Collection, codes 4 to 7
	   * need a Long (other types throw ClassCastException), and codes 0 and 1 take any object.
	   */
	  public boolean evaluate(String fieldName, Object value, int operator)
	  {
	    if ("TASK_TEMPLATE_ID".equals(fieldName)) {
	      switch (operator)
	      {
	    	 
	        case 8: 
	          return BeanPredicateUtil.in(getTaskTemplateId(), (Collection)value);
	        case 9: 
	          return BeanPredicateUtil.notIn(getTaskTemplateId(), (Collection)value);
	        case 4: 
	          return BeanPredicateUtil.greaterThanOrEqual(getTaskTemplateId(), (Long)value);
	        case 5: 
	          return BeanPredicateUtil.greaterThan(getTaskTemplateId(), (Long)value);
	        case 6: 
	          return BeanPredicateUtil.lessThanOrEqual(getTaskTemplateId(), (Long)value);
	        case 7: 
	          return BeanPredicateUtil.lessThan(getTaskTemplateId(), (Long)value);
	        case 0: 
	          return BeanPredicateUtil.equal(getTaskTemplateId(), value);
	        case 1: 
	          return BeanPredicateUtil.notEqual(getTaskTemplateId(), value);
	
	      }
	    }
	    // A TASK_TEMPLATE_ID field with an unlisted operator falls out of its switch, fails this
	    // name test and ends at return false.
	    if ("ALIAS_ID".equals(fieldName)) {
		      switch (operator)
		      {
		    	 
		        case 8: 
		          return BeanPredicateUtil.in(getAliasId(), (Collection)value);
		        case 9: 
		          return BeanPredicateUtil.notIn(getAliasId(), (Collection)value);
		        case 4: 
		          return BeanPredicateUtil.greaterThanOrEqual(getAliasId(), (Long)value);
		        case 5: 
		          return BeanPredicateUtil.greaterThan(getAliasId(), (Long)value);
		        case 6: 
		          return BeanPredicateUtil.lessThanOrEqual(getAliasId(), (Long)value);
		        case 7: 
		          return BeanPredicateUtil.lessThan(getAliasId(), (Long)value);
		        case 0: 
		          return BeanPredicateUtil.equal(getAliasId(), value);
		        case 1: 
		          return BeanPredicateUtil.notEqual(getAliasId(), value);
	
		      }
	    }
	    // Unknown field names and unknown operator codes both give false.
	    return false;
	  }
	  
	  /**
	   * Equality compares only taskTemplateId and ignores aliasId, so beans with the same task id
	   * but different aliases are equal.
	   */
	  public boolean equals(Object object)
	  {
	    if (object == null) {
	      return false;
	    }
	    if (this == object) {
	      return true;
	    }
	    if (!(object instanceof Generate_NameSpace_Alias)) {
	      return false;
	    }
	    Generate_NameSpace_Alias passedGenerate_NameSpace_Alias = (Generate_NameSpace_Alias)object;
	    
	    // Two null ids count as equal; one null and one set count as different.
	    boolean isPassedTaskTemplateIdNull = passedGenerate_NameSpace_Alias.getTaskTemplateId() == null;
	    boolean isThisTaskTemplateIdNull = this.taskTemplateId == null;
	    if ((!isPassedTaskTemplateIdNull) && (!isThisTaskTemplateIdNull))
	    {
	      if (!passedGenerate_NameSpace_Alias.getTaskTemplateId().equals(this.taskTemplateId)) {
	        return false;
	      }
	    }
	    else if (isPassedTaskTemplateIdNull != isThisTaskTemplateIdNull)
	    {
	      return false;
	    }
	    return true;
	  }
	  
	  /**
	   * Starts from -1 and adds the id's hash, so id 5 gives -1 + 5 = 4, while a key for the same
	   * id hashes to 5.
	   */
	  public int hashCode()
	  {
	    // Once computed, the value is kept, so later changes to taskTemplateId do not alter it. A
	    // null id returns -1 and is tried again on the next call; an id whose hash is 0 also
	    // leaves -1 and is recomputed each time with the same result.
	    if ((this.hashCode == -1) && (this.taskTemplateId != null)) {
	      this.hashCode += this.taskTemplateId.hashCode();
	    }
	    return this.hashCode;
	  }
	  
	  /**
	   * Renders, for example, Generate_NameSpace_Alias={TASK_TEMPLATE_ID=5,ALIAS_ID=null}; null
	   * ids print as null.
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
	    
	    sb.append("ALIAS_ID");
	    sb.append(equal);
	    sb.append(getAliasId());
	    sb.append("}");
	    
	    return sb.toString();
	  }
	  
	  /**
	   * Each id is written as a marker byte, 112 for null or 115 followed by the 8-byte long. Id 5
	   * with a null alias gives 1 + 8 + 1 = 10 bytes, and any record takes 2 to 18 bytes.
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
	   
	    
	    if (this.aliasId == null)
	    {
	      out.writeByte(112);
	    }
	    else
	    {
	      out.writeByte(115);
	      out.writeLong(this.aliasId.longValue());
	    }
	  }
	  
	  /**
	   * Reads in the same field order as writeExternal. Any marker other than 112 means a long
	   * follows; on 112 the field is left untouched, so a reused instance keeps its earlier value.
	   */
	  public void readExternal(ObjectInput in)
	    throws IOException, ClassNotFoundException
	  {
	    if (in.readByte() != 112) {
	      this.taskTemplateId = Long.valueOf(in.readLong());
	    }
	   
	   
	    if (in.readByte() != 112) {
		      this.aliasId = Long.valueOf(in.readLong());
		    }
	  }
	  
	  
	  /**
	   * Each factory pairs this table and column with an operator code that evaluate handles the
	   * same way: 0 equal, 1 not equal, 4 and 5 greater or equal and greater, 6 and 7 less or
	   * equal and less, 8 in, 9 not in.
	   */
	  public static BeanPredicate taskTemplateIdEqual(Long passedTaskTemplateId)
	  {
	    return new BeanPredicate("Generate_NameSpace_Alias", "TASK_TEMPLATE_ID", passedTaskTemplateId, 0);
	  }
	  
	  public static BeanPredicate taskTemplateIdGreaterThanOrEqual(Long passedTaskTemplateId)
	  {
	    return new BeanPredicate("Generate_NameSpace_Alias", "TASK_TEMPLATE_ID", passedTaskTemplateId, 4);
	  }
	  
	  public static BeanPredicate taskTemplateIdGreaterThan(Long passedTaskTemplateId)
	  {
	    return new BeanPredicate("Generate_NameSpace_Alias", "TASK_TEMPLATE_ID", passedTaskTemplateId, 5);
	  }
	  
	  /**
	   * The in and not-in forms take a list, which evaluate then reads as a Collection.
	   */
	  public static BeanPredicate taskTemplateIdIn(List<Long> passedTaskTemplateId)
	  {
	    return new BeanPredicate("Generate_NameSpace_Alias", "TASK_TEMPLATE_ID", passedTaskTemplateId, 8);
	  }
	  
	  public static BeanPredicate taskTemplateIdLessThanOrEqual(Long passedTaskTemplateId)
	  {
	    return new BeanPredicate("Generate_NameSpace_Alias", "TASK_TEMPLATE_ID", passedTaskTemplateId, 6);
	  }
	  
	  public static BeanPredicate taskTemplateIdLessThan(Long passedTaskTemplateId)
	  {
	    return new BeanPredicate("Generate_NameSpace_Alias", "TASK_TEMPLATE_ID", passedTaskTemplateId, 7);
	  }
	  
	  public static BeanPredicate taskTemplateIdNotEqual(Long passedTaskTemplateId)
	  {
	    return new BeanPredicate("Generate_NameSpace_Alias", "TASK_TEMPLATE_ID", passedTaskTemplateId, 1);
	  }
	  
	  public static BeanPredicate taskTemplateIdNotIn(List<Long> passedTaskTemplateId)
	  {
	    return new BeanPredicate("Generate_NameSpace_Alias", "TASK_TEMPLATE_ID", passedTaskTemplateId, 9);
	  }
		 /**
		  * ALIAS_ID versions of the factories above, with the same operator codes.
		  */
		 public static BeanPredicate aliasIdEqual(Long passedAliasId)
		  {
		    return new BeanPredicate("Generate_NameSpace_Alias", "ALIAS_ID", passedAliasId, 0);
		  }
		  
		  public static BeanPredicate aliasIdGreaterThanOrEqual(Long passedAliasId)
		  {
		    return new BeanPredicate("Generate_NameSpace_Alias", "ALIAS_ID", passedAliasId, 4);
		  }
		  
		  public static BeanPredicate aliasIdGreaterThan(Long passedAliasId)
		  {
		    return new BeanPredicate("Generate_NameSpace_Alias", "ALIAS_ID", passedAliasId, 5);
		  }
		  
		  public static BeanPredicate aliasIdIn(List<Long> passedAliasId)
		  {
		    return new BeanPredicate("Generate_NameSpace_Alias", "ALIAS_ID", passedAliasId, 8);
		  }
		  
		  public static BeanPredicate aliasIdLessThanOrEqual(Long passedAliasId)
		  {
		    return new BeanPredicate("Generate_NameSpace_Alias", "ALIAS_ID", passedAliasId, 6);
		  }
		  
		  public static BeanPredicate aliasIdLessThan(Long passedAliasId)
		  {
		    return new BeanPredicate("Generate_NameSpace_Alias", "ALIAS_ID", passedAliasId, 7);
		  }
		  
		  public static BeanPredicate aliasIdNotEqual(Long passedAliasId)
		  {
		    return new BeanPredicate("Generate_NameSpace_Alias", "ALIAS_ID", passedAliasId, 1);
		  }
		  
		  public static BeanPredicate aliasIdNotIn(List<Long> passedAliasId)
		  {
		    return new BeanPredicate("Generate_NameSpace_Alias", "ALIAS_ID", passedAliasId, 9);
		  }
	
	
	
	
	  /**
	   * Joins Workflow_Task as the base table to this table as the reference table, with
	   * TASK_TEMPLATE_ID on both sides; joinType is passed through unchanged.
	   */
	  public static Join getTaskTemplateIdJoin(int joinType)
	  {
	    String[] baseTableColumns = { "TASK_TEMPLATE_ID" };
	    String[] referenceTableColumns = { "TASK_TEMPLATE_ID" };
	    Join generateNamespaceAliasFk1Join = new Join("Workflow_Task", "Generate_NameSpace_Alias", baseTableColumns, referenceTableColumns, joinType);
	    return generateNamespaceAliasFk1Join;
	  }
	  
	  /**
	   * Swaps the table roles of getTaskTemplateIdJoin, so this table is the base and
	   * Workflow_Task the reference, on the same column.
	   */
	  public static Join getReversedTaskTemplateIdJoin(int joinType)
	  {
	    String[] referenceTableColumns = { "TASK_TEMPLATE_ID" };
	    String[] baseTableColumns = { "TASK_TEMPLATE_ID" };
	    Join reversedGenerateNamespaceAliasFk1Join = new Join("Generate_NameSpace_Alias", "Workflow_Task", baseTableColumns, referenceTableColumns, joinType);
	    return reversedGenerateNamespaceAliasFk1Join;
	  }
	  
	  /**
	   * Same join as the one-argument form, but each table can carry an alias; a null or empty
	   * alias leaves that table unaliased.
	   */
	  public static Join getTaskTemplateIdJoin(int joinType, String baseTableAlias, String referenceTableAlias)
	  {
	    String[] baseTableColumns = { "TASK_TEMPLATE_ID" };
	    String[] referenceTableColumns = { "TASK_TEMPLATE_ID" };
	    Table baseTable;
	    if ((baseTableAlias != null) && (!baseTableAlias.isEmpty())) {
	      baseTable = new Table("Workflow_Task", baseTableAlias);
	    } else {
	      baseTable = new Table("Workflow_Task");
	    }
	    Table referenceTable;
	    if ((referenceTableAlias != null) && (!referenceTableAlias.isEmpty())) {
	      referenceTable = new Table("Generate_NameSpace_Alias", referenceTableAlias);
	    } else {
	      referenceTable = new Table("Generate_NameSpace_Alias");
	    }
	    Join generateNamespaceAliasFk1Join = new Join(baseTable, referenceTable, baseTableColumns, referenceTableColumns, joinType);
	    return generateNamespaceAliasFk1Join;
	  }
	  
	  /**
	   * Reversed form with aliases: baseTableAlias applies to this table and referenceTableAlias
	   * to Workflow_Task.
	   */
	  public static Join getReversedTaskTemplateIdJoin(int joinType, String baseTableAlias, String referenceTableAlias)
	  {
	    String[] referenceTableColumns = { "TASK_TEMPLATE_ID" };
	    String[] baseTableColumns = { "TASK_TEMPLATE_ID" };
	    Table referenceTable;
	    if ((referenceTableAlias != null) && (!referenceTableAlias.isEmpty())) {
	      referenceTable = new Table("Workflow_Task", referenceTableAlias);
	    } else {
	      referenceTable = new Table("Workflow_Task");
	    }
	    Table baseTable;
	    if ((baseTableAlias != null) && (!baseTableAlias.isEmpty())) {
	      baseTable = new Table("Generate_NameSpace_Alias", baseTableAlias);
	    } else {
	      baseTable = new Table("Generate_NameSpace_Alias");
	    }
	    Join reversedGenerateNamespaceAliasFk1Join = new Join(baseTable, referenceTable, baseTableColumns, referenceTableColumns, joinType);
	    return reversedGenerateNamespaceAliasFk1Join;
	  }
	  
	  
	  
	  /**
	   * Joins NameSpace_Alias as the base table to this table as the reference table, on ALIAS_ID
	   * in both tables.
	   */
	  public static Join getAliasIdJoin(int joinType)
	  {
	    String[] baseTableColumns = { "ALIAS_ID" };
	    String[] referenceTableColumns = { "ALIAS_ID" };
	    Join generateNamespaceAliasFk2Join = new Join("NameSpace_Alias", "Generate_NameSpace_Alias", baseTableColumns, referenceTableColumns, joinType);
	    return generateNamespaceAliasFk2Join;
	  }
	  
	  /**
	   * Swaps the roles so this table is the base and NameSpace_Alias the reference.
	   */
	  public static Join getReversedAliasIdJoin(int joinType)
	  {
	    String[] referenceTableColumns = { "ALIAS_ID" };
	    String[] baseTableColumns = { "ALIAS_ID" };
	    Join reversedGenerateNamespaceAliasFk2Join = new Join("Generate_NameSpace_Alias", "NameSpace_Alias", baseTableColumns, referenceTableColumns, joinType);
	    return reversedGenerateNamespaceAliasFk2Join;
	  }
	  
	  /**
	   * Aliased form of getAliasIdJoin; a null or empty alias means the plain table name is used.
	   */
	  public static Join getAliasIdJoin(int joinType, String baseTableAlias, String referenceTableAlias)
	  {
	    String[] baseTableColumns = { "ALIAS_ID" };
	    String[] referenceTableColumns = { "ALIAS_ID" };
	    Table baseTable;
	    if ((baseTableAlias != null) && (!baseTableAlias.isEmpty())) {
	      baseTable = new Table("NameSpace_Alias", baseTableAlias);
	    } else {
	      baseTable = new Table("NameSpace_Alias");
	    }
	    Table referenceTable;
	    if ((referenceTableAlias != null) && (!referenceTableAlias.isEmpty())) {
	      referenceTable = new Table("Generate_NameSpace_Alias", referenceTableAlias);
	    } else {
	      referenceTable = new Table("Generate_NameSpace_Alias");
	    }
	    Join generateNamespaceAliasFk2Join = new Join(baseTable, referenceTable, baseTableColumns, referenceTableColumns, joinType);
	    return generateNamespaceAliasFk2Join;
	  }
	  
	  /**
	   * Reversed aliased form: baseTableAlias names this table and referenceTableAlias names
	   * NameSpace_Alias.
	   */
	  public static Join getReversedAliasIdJoin(int joinType, String baseTableAlias, String referenceTableAlias)
	  {
	    String[] referenceTableColumns = { "ALIAS_ID" };
	    String[] baseTableColumns = { "ALIAS_ID" };
	    Table referenceTable;
	    if ((referenceTableAlias != null) && (!referenceTableAlias.isEmpty())) {
	      referenceTable = new Table("NameSpace_Alias", referenceTableAlias);
	    } else {
	      referenceTable = new Table("NameSpace_Alias");
	    }
	    Table baseTable;
	    if ((baseTableAlias != null) && (!baseTableAlias.isEmpty())) {
	      baseTable = new Table("Generate_NameSpace_Alias", baseTableAlias);
	    } else {
	      baseTable = new Table("Generate_NameSpace_Alias");
	    }
	    Join reversedGenerateNamespaceAliasFk2Join = new Join(baseTable, referenceTable, baseTableColumns, referenceTableColumns, joinType);
	    return reversedGenerateNamespaceAliasFk2Join;
	  }
	  
	
}
