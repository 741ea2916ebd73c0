/*
 * Maps one row of the Template_Data table, whose primary key is the pair TEMPLATE_ID and
 * VARIABLE_NAME, to a bean with two more columns, VARIABLE_TYPE and IS_ARRAY. A bean is filled
 * from a persistence Row or an EntityRow through update, then linked to its parent Templates
 * entity through updateRelations, which looks that entity up in the shared parentDataSet. The
 * parent set must be assigned before updateRelations runs. Static factories build BeanPredicate
 * filters and Join objects for queries, while evaluate applies the same operator codes to one bean
 * in memory. Externalizable methods write the four column values, marking each null value with its
 * own byte.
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

/**
 * Entity bean for one Template_Data row; identity rests only on the two primary-key columns, both
 * in equals and hashCode and in TemplateDataEntityKey.
 */
public class Template_Data  implements Entity, Externalizable
{

  static final long serialVersionUID = -2109363965L;
  /**
   * Cached hash, with -1 meaning not yet computed; the setters and update methods do not reset it,
   * so both key fields should hold their final values before the bean is first hashed or put in a
   * hash-based collection.
   */
  private int hashCode;
  private EntityDataSet parentDataSet;

  /**
   * Public no-argument constructor that Externalizable needs to rebuild an instance before
   * readExternal; parentDataSet stays null here, so setParentDataSet must be called before
   * updateRelations.
   */
  public Template_Data()
  {
    this.hashCode = -1;
  }

  public Template_Data(EntityDataSet parentDataSet)
  {
    this.parentDataSet = parentDataSet;
    this.hashCode = -1;
  }

  /**
   * Copies only the four column values into a bean owned by another data set; templateIdBean is
   * not copied, so the parent link has to be rebuilt with updateRelations against the new set.
   */
  public Template_Data(EntityDataSet parentDataSet,Template_Data e)
  {
    this.parentDataSet = parentDataSet;
    this.hashCode = -1;
    this.templateId = e.getTemplateId();
    this.variableName = e.getVariableName();
    this.variableType = e.getVariableType();
    this.isArray = e.getIsArray();
  }

  /**
   * Immutable key for the composite primary key; its hash uses the same formula as the entity's
   * hashCode, so a key and an entity with the same non-null fields hash alike.
   */
  public static class TemplateDataEntityKey implements Entity.EntityKey
  {

    private final long templateId;
    private final String variableName;
    private final int hashcode;

    /**
     * Takes values in pkColumns order, TEMPLATE_ID then VARIABLE_NAME; any count but two throws, a
     * wrong type throws ClassCastException, a null id fails when unboxed and a null name fails at
     * hashCode.
     */
    protected TemplateDataEntityKey(Object ... pkColArray)
    {
      if(pkColArray.length != 2)
      {
        throw new RuntimeException("No of primary key columns passed is not equal to the no of primary key columns in the table");
      }
      this.templateId = (Long)pkColArray[0];
      this.variableName = (String)pkColArray[1];
      // Starts from -1 and adds each part, e.g. id 7 and name "a" (hash 97) give -1 + 7 + 97 =
      // 103.
      int hashValue = -1;
      hashValue += Long.hashCode(this.templateId);
      hashValue += this.variableName.hashCode();
      this.hashcode = hashValue;
    }

    /**
     * Same hash rule as the varargs constructor; variableName must not be null or hashCode throws
     * NullPointerException.
     */
    public TemplateDataEntityKey(long templateId, String variableName)
    {
      this.templateId = templateId;
      this.variableName = variableName;
      int hashValue = -1;
      hashValue += Long.hashCode(templateId);
      hashValue += variableName.hashCode();
      this.hashcode = hashValue;
    }

    /**
     * Keys match when the ids are equal as primitives and the names are equal, two null names
     * counting as equal.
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
      if (!(object instanceof TemplateDataEntityKey))
      {
        return false;
      }
      TemplateDataEntityKey passedEntityKey = (TemplateDataEntityKey) object;
      if(this.templateId != passedEntityKey.templateId)
      {
        return false;
      }
      if(!Objects.equals(this.variableName,passedEntityKey.variableName))
      {
        return false;
      }
      return  true;
    }

    public int hashCode()
    {
      return this.hashcode;
    }

    /**
     * Renders the key as "[id,name]", e.g. "[7,a]".
     */
    public String toString()
    {
      StringBuilder sb = new StringBuilder();
      String leftBrace = "[";
      String rightBrace = "]";
      String comma = ",";
      sb.append(leftBrace);
      sb.append(this.templateId);
      sb.append(comma);
      sb.append(this.variableName);
      sb.append(rightBrace);
      return sb.toString();
    }
  }

  /**
   * Delegates to the copy constructor, so the copy carries column values but no resolved Templates
   * bean.
   */
  public Entity getCopy(EntityDataSet parentDataSet)
  {
    return new Template_Data(parentDataSet,this);
  }

  public String getTableNameInDataBase()
  {
    return "Template_Data";
  }

  public EntityDataSet getParentDataSet()
  {
    return this.parentDataSet;
  }

  public void setParentDataSet(EntityDataSet parentDataSet)
  {
    this.parentDataSet=parentDataSet;
  }

  /**
   * Builds the key through the varargs constructor, so both templateId and variableName must be
   * non-null or construction throws.
   */
  public Entity.EntityKey getPrimaryKey()
  {
    Object[] pkValues={templateId,variableName};
    return new TemplateDataEntityKey(pkValues);
  }

  /**
   * Row holding only the two key columns, enough to identify this record in the table without
   * carrying the other values.
   */
  public Row getRowWithPK()
  {
    Row row = new Row("Template_Data");
    row.set("TEMPLATE_ID",this.templateId);
    row.set("VARIABLE_NAME",this.variableName);
    return row;
  }

  /**
   * Builds TEMPLATE_ID = id AND VARIABLE_NAME = name, using operator code 0, the same code that
   * evaluate and the ...Equal factories treat as equality.
   */
  public Criteria getPrimaryKeyCriteria()
  {
    Criteria pkCriteria = null;
    Predicate[] pkPredicates  = new Predicate[2];
    Column TEMPLATE_IDColumn =
			new Column("Template_Data","TEMPLATE_ID");
    pkCriteria = new Criteria(TEMPLATE_IDColumn,this.templateId,0);
    Column VARIABLE_NAMEColumn =
			new Column("Template_Data","VARIABLE_NAME");
    pkCriteria = pkCriteria.and(new Criteria(VARIABLE_NAMEColumn,this.variableName,0));
    return pkCriteria;
  }

  /**
   * Key column order here must match the argument order of the varargs key constructor and the
   * positions read in update(EntityRow).
   */
  private static String[] pkColumns={"TEMPLATE_ID","VARIABLE_NAME"};

  /**
   * Returns the shared array itself, so a caller that changes an element also changes what
   * isPrimaryKey accepts.
   */
  public static String[] getPKColumnDetails()
  {
    return pkColumns;
  }

  /**
   * True when every given name is one of the key columns, so it checks a subset, not the full key:
   * ("TEMPLATE_ID") gives true, ("TEMPLATE_ID","IS_ARRAY") gives false, and no arguments give
   * true.
   */
  public static boolean isPrimaryKey(String ...keys)
  {
    for(int i=0;i<keys.length;i++)
    {
      if(!ArrayUtils.contains(pkColumns, keys[i]))
      {
        return false;
      }
    }
    return true;
  }

  /**
   * Boxed column values where null means no value; writeExternal and equals both handle null
   * explicitly.
   */
  private Long templateId;
  private String variableName;
  private String variableType;
  private Boolean isArray;
  /**
   * Parent Templates bean resolved by updateRelations; it is neither serialized nor copied by
   * getCopy.
   */
  private Templates templateIdBean;

  /**
   * Column-name lookup; an unknown name returns null, which a caller cannot tell apart from a null
   * column value.
   */
  public Object get(String columnName)
  {
    if("TEMPLATE_ID".equals(columnName))
    {
      return getTemplateId();
    }
    if("VARIABLE_NAME".equals(columnName))
    {
      return getVariableName();
    }
    if("VARIABLE_TYPE".equals(columnName))
    {
      return getVariableType();
    }
    if("IS_ARRAY".equals(columnName))
    {
      return getIsArray();
    }
    return null;
  }

  public void setTemplateId(Long templateId)
  {
    this.templateId = templateId;
  }

  public Long getTemplateId() {
    return templateId;
  }
  public void setVariableName(String variableName)
  {
    this.variableName = variableName;
  }

  public String getVariableName() {
    return variableName;
  }
  public void setVariableType(String variableType)
  {
    this.variableType = variableType;
  }

  public String getVariableType() {
    return variableType;
  }
  public void setIsArray(Boolean isArray)
  {
    this.isArray = isArray;
  }

  public Boolean getIsArray() {
    return isArray;
  }
  public void setTemplateIdBean(Templates obj)
  {
    this.templateIdBean = obj;
  }

  public Templates getTemplateIdBean()
  {
    return this.templateIdBean;
  }

  /**
   * Matches a bean only when both key columns equal the given values, by joining the two Equal
   * predicates with allPredicate.
   */
  public static Predicate getPKPredicate(Long templateId,String variableName)
  {
    return PredicateUtils.allPredicate(new Predicate[]{templateIdEqual(templateId),variableNameEqual(variableName)});
  }

  /**
   * A null row is ignored; a row from another table is rejected before any field is changed, and
   * then all four fields are overwritten from the row by column name.
   */
  public void update(Row row)throws DataAccessException, IllegalArgumentException
  {
    if(row == null)
    {
      return;
    }
    if(!row.getOriginalTableName().equals(getTableNameInDataBase()))
    {
      throw new IllegalArgumentException("Tablenames do not match");
    }
    // Casts assume the row holds a Long, two Strings and a Boolean; any other type throws
    // ClassCastException after the earlier fields are already set.
    this.setTemplateId((Long)row.get("TEMPLATE_ID"));
    this.setVariableName((String)row.get("VARIABLE_NAME"));
    this.setVariableType((String)row.get("VARIABLE_TYPE"));
    this.setIsArray((Boolean)row.get("IS_ARRAY"));
  }

  /**
   * Reads by position 0 to 3 in the order TEMPLATE_ID, VARIABLE_NAME, VARIABLE_TYPE, IS_ARRAY; a
   * null row does nothing, and a mismatched table throws IllegalArgumentException.
   */
  public void update(EntityRow row)throws SQLException
  {
    if(row!=null)
	{
      if(!(row.getTableName().equals(getTableNameInDataBase())))
      {
        throw new IllegalArgumentException("Table names do not match");
      }
      // A complete row overwrites all four fields; a partial row only overwrites columns that are
      // present and keeps the current values of the rest.
      if(row.allColumnValuesPresent())
      {
        this.setTemplateId((Long) row.get(0));
        this.setVariableName((String) row.get(1));
        this.setVariableType((String) row.get(2));
        this.setIsArray((Boolean) row.get(3));
      }
      else
      {
        if(row.isColumnValuePresent(0))
        {
          this.setTemplateId((Long) row.get(0));
        }
        if(row.isColumnValuePresent(1))
        {
          this.setVariableName((String) row.get(1));
        }
        if(row.isColumnValuePresent(2))
        {
          this.setVariableType((String) row.get(2));
        }
        if(row.isColumnValuePresent(3))
        {
          this.setIsArray((Boolean) row.get(3));
        }
      }
	}
  }

  /**
   * Resolves the parent Templates bean for templateId and records the link in the parent set's
   * relation index; a null templateId or a failed lookup leaves templateIdBean unchanged.
   */
  public void updateRelations()
  {
    Templates templateDataFkEntity = null;
    if(this.templateId != null)
    {
      // A direct key lookup is used when TEMPLATE_ID is the whole key of Templates; otherwise the
      // parent is found by an equality predicate on that column.
      if(Templates.isPrimaryKey("TEMPLATE_ID"))
      {
        Templates.TemplatesEntityKey key = new Templates.TemplatesEntityKey(this.templateId.longValue());
        templateDataFkEntity = (Templates) this.parentDataSet.getEntity("Templates", key);
      }
      else
      {
        BeanPredicate templateDataFkPredicate = Templates.templateIdEqual(this.templateId);
        templateDataFkEntity = (Templates) this.parentDataSet.getEntity(templateDataFkPredicate);
      }
    }
    if(templateDataFkEntity != null)
    {
      this.setTemplateIdBean(templateDataFkEntity);
      // Registers this bean under the parent for the TEMPLATE_ID relation, so the parent set can
      // find the children of a Templates entity.
      this.parentDataSet.updateRelationIndex(templateDataFkEntity,this,"TEMPLATE_ID");
    }
  }

  /**
   * Dispatches on column and operator code: 0 equal, 1 not equal, 4 to 7 the four range
   * comparisons, 8 in, 9 not in, and 10 to 13 the text matches on string columns. An unknown
   * column or an unsupported code, such as 10 on TEMPLATE_ID, leaves every switch without a match
   * and returns false.
   */
  public boolean evaluate(String columnName, Object value, int operator)
  {
    if("TEMPLATE_ID".equals(columnName))
    {
      switch(operator)
      {
        case 0:                                  return BeanPredicateUtil.equal(this.getTemplateId(),value);
        case 1:                                  return BeanPredicateUtil.notEqual(this.getTemplateId(),value);
        // Range operators cast value to Long and operators 8 and 9 to Collection, so a value of
        // the wrong type throws ClassCastException instead of returning false.
        case 4:                                  return BeanPredicateUtil.greaterThanOrEqual(this.getTemplateId(),(Long)value);
        case 5:                                  return BeanPredicateUtil.greaterThan(this.getTemplateId(),(Long)value);
        case 6:                                  return BeanPredicateUtil.lessThanOrEqual(this.getTemplateId(),(Long)value);
        case 7:                                  return BeanPredicateUtil.lessThan(this.getTemplateId(),(Long)value);
        case 8:                                  return BeanPredicateUtil.in(this.getTemplateId(),(Collection)value);
        case 9:                                  return BeanPredicateUtil.notIn(this.getTemplateId(),(Collection)value);
      }
    }
    if("VARIABLE_NAME".equals(columnName))
    {
      switch(operator)
      {
        case 0:                                  return BeanPredicateUtil.equal(this.getVariableName(),value);
        case 1:                                  return BeanPredicateUtil.notEqual(this.getVariableName(),value);
        case 4:                                  return BeanPredicateUtil.greaterThanOrEqual(this.getVariableName(),(String)value);
        case 5:                                  return BeanPredicateUtil.greaterThan(this.getVariableName(),(String)value);
        case 6:                                  return BeanPredicateUtil.lessThanOrEqual(this.getVariableName(),(String)value);
        case 7:                                  return BeanPredicateUtil.lessThan(this.getVariableName(),(String)value);
        case 8:                                  return BeanPredicateUtil.in(this.getVariableName(),(Collection)value);
        case 9:                                  return BeanPredicateUtil.notIn(this.getVariableName(),(Collection)value);
        case 10:                                 return BeanPredicateUtil.startsWith(this.getVariableName(),(String)value);
        case 11:                                 return BeanPredicateUtil.endsWith(this.getVariableName(),(String)value);
        case 12:                                 return BeanPredicateUtil.contains(this.getVariableName(),(String)value);
        case 13:                                 return BeanPredicateUtil.notContains(this.getVariableName(),(String)value);
      }
    }
    if("VARIABLE_TYPE".equals(columnName))
    {
      switch(operator)
      {
        case 0:                                  return BeanPredicateUtil.equal(this.getVariableType(),value);
        case 1:                                  return BeanPredicateUtil.notEqual(this.getVariableType(),value);
        case 4:                                  return BeanPredicateUtil.greaterThanOrEqual(this.getVariableType(),(String)value);
        case 5:                                  return BeanPredicateUtil.greaterThan(this.getVariableType(),(String)value);
        case 6:                                  return BeanPredicateUtil.lessThanOrEqual(this.getVariableType(),(String)value);
        case 7:                                  return BeanPredicateUtil.lessThan(this.getVariableType(),(String)value);
        case 8:                                  return BeanPredicateUtil.in(this.getVariableType(),(Collection)value);
        case 9:                                  return BeanPredicateUtil.notIn(this.getVariableType(),(Collection)value);
        case 10:                                 return BeanPredicateUtil.startsWith(this.getVariableType(),(String)value);
        case 11:                                 return BeanPredicateUtil.endsWith(this.getVariableType(),(String)value);
        case 12:                                 return BeanPredicateUtil.contains(this.getVariableType(),(String)value);
        case 13:                                 return BeanPredicateUtil.notContains(this.getVariableType(),(String)value);
      }
    }
    // IS_ARRAY supports only equality and membership codes 0, 1, 8 and 9; range and text codes
    // return false.
    if("IS_ARRAY".equals(columnName))
    {
      switch(operator)
      {
        case 0:                                  return BeanPredicateUtil.equal(this.getIsArray(),value);
        case 1:                                  return BeanPredicateUtil.notEqual(this.getIsArray(),value);
        case 8:                                  return BeanPredicateUtil.in(this.getIsArray(),(Collection)value);
        case 9:                                  return BeanPredicateUtil.notIn(this.getIsArray(),(Collection)value);
      }
    }
    return false;
  }


	/**
	 * Compares only the two key fields, treating two nulls as equal; VARIABLE_TYPE and IS_ARRAY
	 * are ignored, so beans that differ only there are equal.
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
	  if(!(object instanceof Template_Data))
	  {
		return false;
	  }
	  Template_Data passedTemplate_Data = (Template_Data) object;
	  boolean isPassedTemplateIdNull = passedTemplate_Data.getTemplateId() == null;
	  boolean isThisTemplateIdNull   = this.templateId == null;
	  if(isPassedTemplateIdNull || isThisTemplateIdNull)
	  {
		if(isPassedTemplateIdNull != isThisTemplateIdNull)
		{
		  return false;
		}
	  }
	  else if(!passedTemplate_Data.getTemplateId().equals(this.templateId))
	  {
		return false;
	  }
	  boolean isPassedVariableNameNull = passedTemplate_Data.getVariableName() == null;
	  boolean isThisVariableNameNull   = this.variableName == null;
	  if(isPassedVariableNameNull || isThisVariableNameNull)
	  {
		if(isPassedVariableNameNull != isThisVariableNameNull)
		{
		  return false;
		}
	  }
	  else if(!passedTemplate_Data.getVariableName().equals(this.variableName))
	  {
		return false;
	  }
	  return true;
	}

    /**
     * Lazily adds the non-null key hashes to the -1 start, e.g. templateId 5 and a null name give
     * -1 + 5 = 4; a result of -1, as with both keys null, is recomputed on each call and comes out
     * the same.
     */
    public int hashCode()
	{
	  if(this.hashCode == -1)
	  {
	   if(templateId!=null)
	   {
		  hashCode=hashCode+templateId.hashCode();
	   }
	   if(variableName!=null)
	   {
		  hashCode=hashCode+variableName.hashCode();
	   }
	  }
	  return hashCode;
	}

  /**
   * Produces text such as
   * "Template_Data={TEMPLATE_ID=7,VARIABLE_NAME=a,VARIABLE_TYPE=null,IS_ARRAY=true}".
   */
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
    sb.append(this.getTemplateId());
    sb.append(comma);
    sb.append("VARIABLE_NAME");
    sb.append(equal);
    sb.append(this.getVariableName());
    sb.append(comma);
    sb.append("VARIABLE_TYPE");
    sb.append(equal);
    sb.append(this.getVariableType());
    sb.append(comma);
    sb.append("IS_ARRAY");
    sb.append(equal);
    sb.append(this.getIsArray());
    sb.append("}");
    return sb.toString();
  }


	 /**
	  * Writes each field in a fixed order as a marker byte, 'p' for null or 's' followed by the
	  * value; readExternal must read them in the same order, and parentDataSet, templateIdBean and
	  * the cached hash are not written.
	  */
	 public void writeExternal(ObjectOutput out) throws IOException
   {
	 if(this.templateId == null) 
	 {
	   out.writeByte('p');
	 }
	 else
	 {
	   out.writeByte('s');
	   out.writeLong(this.templateId);
	 }
	 if(this.variableName == null) 
	 {
	   out.writeByte('p');
	 }
	 else
	 {
	   out.writeByte('s');
	   // writeUTF throws UTFDataFormatException for a string whose modified UTF-8 form exceeds
	   // 65535 bytes.
	   out.writeUTF(this.variableName);
	 }
	 if(this.variableType == null) 
	 {
	   out.writeByte('p');
	 }
	 else
	 {
	   out.writeByte('s');
	   out.writeUTF(this.variableType);
	 }
	 if(this.isArray == null) 
	 {
	   out.writeByte('p');
	 }
	 else
	 {
	   out.writeByte('s');
	   out.writeBoolean(this.isArray);
	 }
	}

 	/**
 	 * Reads the markers in the order writeExternal wrote them; any byte other than 'p' counts as a
 	 * present value, and a 'p' leaves the field as it was, which is null on an instance built by
 	 * the no-argument constructor.
 	 */
 	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException
	{
	  if(in.readByte() != 'p')
	  {
	   this.templateId = in.readLong();
	  }
	  if(in.readByte() != 'p')
	  {
	   this.variableName = in.readUTF();
	  }
	  if(in.readByte() != 'p')
	  {
	   this.variableType = in.readUTF();
	  }
	  if(in.readByte() != 'p')
	  {
	   this.isArray = in.readBoolean();
	  }
  }

  /**
   * Equality predicate for TEMPLATE_ID; the operator codes in these factories match the ones
   * evaluate handles.
   */
  public static BeanPredicate templateIdEqual(Long templateId)
  {
    return new BeanPredicate("Template_Data", "TEMPLATE_ID", templateId, 0);
  }

  public static BeanPredicate templateIdGreaterThanOrEqual(Long templateId)
  {
    return new BeanPredicate("Template_Data", "TEMPLATE_ID", templateId, 4);
  }

  public static BeanPredicate templateIdGreaterThan(Long templateId)
  {
    return new BeanPredicate("Template_Data", "TEMPLATE_ID", templateId, 5);
  }

  /**
   * Membership predicate with code 8; evaluate casts its value to Collection, so the list is
   * checked as a whole.
   */
  public static BeanPredicate templateIdIn(List<Long> templateId)
  {
    return new BeanPredicate("Template_Data", "TEMPLATE_ID", templateId, 8);
  }

  public static BeanPredicate templateIdLessThanOrEqual(Long templateId)
  {
    return new BeanPredicate("Template_Data", "TEMPLATE_ID", templateId, 6);
  }

  public static BeanPredicate templateIdLessThan(Long templateId)
  {
    return new BeanPredicate("Template_Data", "TEMPLATE_ID", templateId, 7);
  }

  public static BeanPredicate templateIdNotEqual(Long templateId)
  {
    return new BeanPredicate("Template_Data", "TEMPLATE_ID", templateId, 1);
  }

  public static BeanPredicate templateIdNotIn(List<Long> templateId)
  {
    return new BeanPredicate("Template_Data", "TEMPLATE_ID", templateId, 9);
  }

  /**
   * Text predicates on VARIABLE_NAME use codes 10 to 13, which evaluate supports only for the two
   * string columns.
   */
  public static BeanPredicate variableNameContains(String variableName)
  {
    return new BeanPredicate("Template_Data", "VARIABLE_NAME", variableName, 12);
  }

  public static BeanPredicate variableNameEndsWith(String variableName)
  {
    return new BeanPredicate("Template_Data", "VARIABLE_NAME", variableName, 11);
  }

  public static BeanPredicate variableNameNotContains(String variableName)
  {
    return new BeanPredicate("Template_Data", "VARIABLE_NAME", variableName, 13);
  }

  public static BeanPredicate variableNameStartsWith(String variableName)
  {
    return new BeanPredicate("Template_Data", "VARIABLE_NAME", variableName, 10);
  }

  public static BeanPredicate variableNameEqual(String variableName)
  {
    return new BeanPredicate("Template_Data", "VARIABLE_NAME", variableName, 0);
  }

  public static BeanPredicate variableNameIn(List<String> variableName)
  {
    return new BeanPredicate("Template_Data", "VARIABLE_NAME", variableName, 8);
  }

  public static BeanPredicate variableNameNotEqual(String variableName)
  {
    return new BeanPredicate("Template_Data", "VARIABLE_NAME", variableName, 1);
  }

  public static BeanPredicate variableNameNotIn(List<String> variableName)
  {
    return new BeanPredicate("Template_Data", "VARIABLE_NAME", variableName, 9);
  }

  public static BeanPredicate variableTypeContains(String variableType)
  {
    return new BeanPredicate("Template_Data", "VARIABLE_TYPE", variableType, 12);
  }

  public static BeanPredicate variableTypeEndsWith(String variableType)
  {
    return new BeanPredicate("Template_Data", "VARIABLE_TYPE", variableType, 11);
  }

  public static BeanPredicate variableTypeNotContains(String variableType)
  {
    return new BeanPredicate("Template_Data", "VARIABLE_TYPE", variableType, 13);
  }

  public static BeanPredicate variableTypeStartsWith(String variableType)
  {
    return new BeanPredicate("Template_Data", "VARIABLE_TYPE", variableType, 10);
  }

  public static BeanPredicate variableTypeEqual(String variableType)
  {
    return new BeanPredicate("Template_Data", "VARIABLE_TYPE", variableType, 0);
  }

  public static BeanPredicate variableTypeIn(List<String> variableType)
  {
    return new BeanPredicate("Template_Data", "VARIABLE_TYPE", variableType, 8);
  }

  public static BeanPredicate variableTypeNotEqual(String variableType)
  {
    return new BeanPredicate("Template_Data", "VARIABLE_TYPE", variableType, 1);
  }

  public static BeanPredicate variableTypeNotIn(List<String> variableType)
  {
    return new BeanPredicate("Template_Data", "VARIABLE_TYPE", variableType, 9);
  }

  /**
   * IS_ARRAY offers only equality and membership predicates, matching the four codes evaluate
   * accepts for that column.
   */
  public static BeanPredicate isArrayEqual(Boolean isArray)
  {
    return new BeanPredicate("Template_Data", "IS_ARRAY", isArray, 0);
  }

  public static BeanPredicate isArrayIn(List<Boolean> isArray)
  {
    return new BeanPredicate("Template_Data", "IS_ARRAY", isArray, 8);
  }

  public static BeanPredicate isArrayNotEqual(Boolean isArray)
  {
    return new BeanPredicate("Template_Data", "IS_ARRAY", isArray, 1);
  }

  public static BeanPredicate isArrayNotIn(List<Boolean> isArray)
  {
    return new BeanPredicate("Template_Data", "IS_ARRAY", isArray, 9);
  }

  /**
   * Join with Templates as base and Template_Data as referencing table, matched on TEMPLATE_ID in
   * both; joinType is passed through unchanged.
   */
  public static Join getTemplateIdJoin(int joinType)
  {
    String[] baseColumns = {"TEMPLATE_ID"};
    String[] refColumns = {"TEMPLATE_ID"};
    return new Join("Templates", "Template_Data", baseColumns, refColumns, joinType);
  }

  /**
   * Same column pairing as getTemplateIdJoin, but with Template_Data as the base table and
   * Templates as the referenced one.
   */
  public static Join getReversedTemplateIdJoin(int joinType)
  {
    String[] refColumns = {"TEMPLATE_ID"};
    String[] baseColumns = {"TEMPLATE_ID"};
    return new Join("Template_Data", "Templates", baseColumns, refColumns, joinType);
  }

  /**
   * A null or empty alias leaves that table unaliased; baseTableAlias applies to Templates and
   * refTableAlias to Template_Data.
   */
  public static Join getTemplateIdJoin(int joinType, String baseTableAlias, String refTableAlias)
  {
    String[] baseColumns = {"TEMPLATE_ID"};
    String[] refColumns = {"TEMPLATE_ID"};
    Table baseTable;
    Table refTable;
    if(baseTableAlias != null && !baseTableAlias.isEmpty())
    {
     baseTable = new Table("Templates", baseTableAlias);
    }
    else
    {
      baseTable = new Table("Templates");
    }
    if(refTableAlias != null && !refTableAlias.isEmpty())
    {
     refTable = new Table("Template_Data", refTableAlias);
    }
    else
    {
      refTable = new Table("Template_Data");
    }
    return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
  }

  /**
   * In the reversed form, baseTableAlias applies to Template_Data and refTableAlias to Templates,
   * again ignoring null or empty aliases.
   */
  public static Join getReversedTemplateIdJoin(int joinType, String baseTableAlias, String refTableAlias)
  {
    String[] refColumns = {"TEMPLATE_ID"};
    String[] baseColumns = {"TEMPLATE_ID"};
    Table refTable;
    Table baseTable;
    if(refTableAlias != null && !refTableAlias.isEmpty())
    {
     refTable = new Table("Templates", refTableAlias);
    }
    else
    {
      refTable = new Table("Templates");
    }
    if(baseTableAlias != null && !baseTableAlias.isEmpty())
    {
     baseTable = new Table("Template_Data", baseTableAlias);
    }
    else
    {
      baseTable = new Table("Template_Data");
    }
    return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
  }
}
