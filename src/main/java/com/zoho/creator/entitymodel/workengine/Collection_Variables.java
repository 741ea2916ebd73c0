/*
 * Maps one row of the Collection_Variables table to an in-memory entity keyed by the pair
 * TEMPLATE_ID and VARIABLE_NAME, with TABLE_NAME as a plain value. Values arrive from a
 * persistence Row or a positional EntityRow through update, can be read back by column name,
 * tested against comparator codes in evaluate, and written to or read from a stream in a fixed
 * order. The nested key class, getPrimaryKey, getRowWithPK and getPrimaryKeyCriteria all express
 * the same two-column key. updateRelations uses the owning dataset to find the Template_Data
 * entity with the same key pair, stores it on this entity and registers it with the dataset's
 * relation index. Static factories build BeanPredicate filters and Join objects for queries on
 * this table.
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
import java.util.List;
import java.util.Objects;

import org.apache.commons.collections.Predicate;
import org.apache.commons.collections.PredicateUtils;
import org.apache.commons.lang.ArrayUtils;

public class Collection_Variables implements Entity, Externalizable {

	/**
	 * Externalizable still uses this id to check class compatibility when an instance is read back
	 * from a stream.
	 */
	static final long serialVersionUID = -32313886L;

	/**
	 * Cached hash value; -1 marks it as not yet computed and is set by the instance initializer
	 * below.
	 */
	private int hashCode;

  /**
   * Owning dataset that updateRelations uses to look up the related Template_Data entity;
   * writeExternal does not write it.
   */
  private EntityDataSet parentDataSet; 
  {
    // An instance initializer runs before every constructor body, so each new instance, copies
    // included, starts with the hash uncomputed.
    hashCode = -1;
  }
  /**
   * Creates a Collection_Variables entity with null parent dataset
   */
  public Collection_Variables() {
    // Leaves the entity detached; updateRelations dereferences the dataset whenever both key
    // fields are set, so one must be assigned before that call.
    this(null);
  }
  /**
   * Creates a Collection_Variables entity
   * @param parentDataSet the dataset to which this entity has to be belong to
   */
  public Collection_Variables(EntityDataSet parentDataSet) {
    this.parentDataSet = parentDataSet;
  }

  /**
   * This constructor is used to create the copy of the Entity
   * @param parentDataSet
   * @param e
   */
  public Collection_Variables(EntityDataSet parentDataSet, Collection_Variables e) {
    // Copies the three column values only; the Template_Data link is not carried over, so the copy
    // needs updateRelations against its new dataset to regain it.
    this.parentDataSet = parentDataSet;
    this.templateId =  e.getTemplateId();
    this.variableName =  e.getVariableName();
  this.tableName =  e.getTableName();
  }

  /**
   * Immutable value for the two-column key; its equality and hash depend only on templateId and
   * variableName, so it can serve as a map key.
   */
  public static class CollectionVariablesEntityKey implements EntityKey {

    private final long templateId;
    private final String variableName;
    private final int hashcode;
    protected CollectionVariablesEntityKey(Object... pkColArray) {
      // Guards the varargs form used by getPrimaryKey: it needs exactly two values, a Long then a
      // String, or the casts below throw ClassCastException; a null first value fails on unboxing
      // with NullPointerException.
      if (pkColArray.length !=2) {
        throw new RuntimeException("No of primary key columns passed is not equal to the no of primary key columns in the table");
      }
      
       this.templateId = (Long) pkColArray[0];
       this.variableName = (String) pkColArray[1];
      // The hash starts at -1 and adds each part; for templateId 5 and variableName "a" it is -1 +
      // 5 + 97 = 101, the same sum Collection_Variables.hashCode gives for an entity with those
      // values.
      int tempHashCode = -1;

      tempHashCode += Long.valueOf(this.templateId).hashCode();
      // variableName must be non-null here, or calling hashCode on it throws NullPointerException.
      tempHashCode += this.variableName.hashCode();
      
      this.hashcode = tempHashCode;
    }
    /**
     * Typed form of the same key; it computes the hash the same way, so both constructors give
     * equal keys with equal hashes for equal values.
     */
    public CollectionVariablesEntityKey(long templateId, String variableName) {
      this.templateId = templateId;
      this.variableName = variableName;
      int tempHashCode = -1;

      tempHashCode += Long.valueOf(this.templateId).hashCode();
      tempHashCode += this.variableName.hashCode();
      
      this.hashcode = tempHashCode;
    }

    public boolean equals(Object object) {
      if (object == null) {
        return false;
      }
      if (this == object) {
        return true;
      }
      if (!(object instanceof CollectionVariablesEntityKey)) {
        return false;
      }
      CollectionVariablesEntityKey passedEntityKey = (CollectionVariablesEntityKey) object;
      
      // The primitive templateId is compared by value and variableName with Objects.equals; only
      // these two fields decide equality.
      if (this.templateId != passedEntityKey.templateId) {
        return false;
      }
      if (! Objects.equals(this.variableName, passedEntityKey.variableName)) {
        return false;
      }

      return true;
    }

    @Override
    public int hashCode() {
      // Returns the value fixed at construction; both key fields are final, so it never goes
      // stale.
      return hashcode;
    }

    @Override
    public String toString() {
      // Produces "[templateId,variableName]", for example "[5,a]".
      StringBuilder sb = new StringBuilder();
      final String sqBracketOA = "[";
      final String sqBracketCA = "]";
      final String comma = ",";
      sb.append(sqBracketOA);
      sb.append(this.templateId);
      sb.append(comma);
      sb.append(this.variableName);
      sb.append(sqBracketCA);
      return sb.toString();
    }
  }

  public Entity getCopy(EntityDataSet parentDataSet) {
    // Delegates to the copy constructor, so the result has the given dataset and this entity's
    // column values but no Template_Data link.
    return new Collection_Variables(parentDataSet, this);
  }

  public String getTableNameInDataBase() {
    // Both update methods check the incoming row's table name against this name.
    return "Collection_Variables";
  }

  public EntityDataSet getParentDataSet() {
    return this.parentDataSet;
  }

  public void setParentDataSet(EntityDataSet parentDataSet) {
    this.parentDataSet = parentDataSet;
  }

  public EntityKey getPrimaryKey() {
    // Autoboxing puts the Long and the String in the order the key's varargs constructor expects;
    // a null templateId makes that constructor throw on unboxing.
    Object pkValues[] = { templateId, variableName};
    return new CollectionVariablesEntityKey(pkValues);
  }

  public Row getRowWithPK() {
    // The row carries only the two key columns; TABLE_NAME is left unset.
    Row row = new Row("Collection_Variables");
   row.set("TEMPLATE_ID", this.templateId);
   row.set("VARIABLE_NAME", this.variableName);
    return row;
  }

  public Criteria getPrimaryKeyCriteria() {
    Criteria pkCriteria = null;
    Predicate[] pkPredicates = new Predicate[2];
    Column TEMPLATE_IDColumn = new com.adventnet.ds.query.Column("Collection_Variables", "TEMPLATE_ID");
      // Comparator 0 is the equality code, the same one templateIdEqual and evaluate use; the
      // second criterion is ANDed on, so the result matches exactly one key pair.
      pkCriteria = new Criteria(TEMPLATE_IDColumn, this.templateId, 0);
    Column VARIABLE_NAMEColumn = new com.adventnet.ds.query.Column("Collection_Variables", "VARIABLE_NAME");
      pkCriteria = pkCriteria.and(new Criteria(VARIABLE_NAMEColumn, this.variableName, 0));
    return pkCriteria;
  }

  /**
   * Key column names in key order; isPrimaryKey matches against them case-sensitively.
   */
  private static String[] pkColumns = {"TEMPLATE_ID","VARIABLE_NAME"};

  public static String[] getPKColumnDetails() {
    return pkColumns;
  } 

  /**
   * This method is used to check whether the given column are primary key columns or not
   * @param columns columns
   * @return true if columns are primary key columns
   */
  public static boolean isPrimaryKey(String... columns)
  {
    // Returns true only if every given name is one of the two key columns, so it is a subset test:
    // ("TEMPLATE_ID") gives true, ("TEMPLATE_ID", "TABLE_NAME") stops at the second name and gives
    // false, and a call with no names gives true.
    for(int counter=0;counter < columns.length;counter++) {
      if(!ArrayUtils.contains(pkColumns,columns[counter])) {
        return false;
      }
    }
    return true;
  }
  //Member variables of the Entity
  
  private Long templateId;
  /**
   * templateId and variableName identify the row; tableName is a plain value that equals and
   * hashCode ignore.
   */
  private String variableName;
  private String tableName;




  //Member level Bean relations
  private Template_Data templateIdVariableNameBean;
  
  public Object get(String columnName) 
  {
    // Column names must match exactly in upper case; any other name returns null, which looks the
    // same as a column whose value is null.
    if("TEMPLATE_ID".equals(columnName))
    return getTemplateId();
    if("VARIABLE_NAME".equals(columnName))
    return getVariableName();
    if("TABLE_NAME".equals(columnName))
    return getTableName();
  return null;
  }
  
  //setter method for TemplateId
  public void setTemplateId(Long templateId)
  {
    this.templateId = templateId;
  }

  //getter method for TemplateId
  /**
    * This method returns template_id column value
    * @return Long
    */
  public Long getTemplateId()
  {
    return this.templateId;
  }

  //setter method for VariableName
  public void setVariableName(String variableName)
  {
    this.variableName = variableName;
  }

  //getter method for VariableName
  /**
    * This method returns variable_name column value
    * @return String
    */
  public String getVariableName()
  {
    return this.variableName;
  }

  //setter method for TableName
  public void setTableName(String tableName)
  {
    this.tableName = tableName;
  }

  //getter method for TableName
  /**
    * This method returns table_name column value
    * @return String
    */
  public String getTableName()
  {
    return this.tableName;
  }




  /**
    * This method sets templateIdVariableNameBean value
    * @param templateIdVariableNameBean
    */
  public void setTemplateIdVariableNameBean(Template_Data templateIdVariableNameBean)
  {
    // Normally set by updateRelations; it holds the Template_Data entity whose key pair equals
    // this entity's.
    this.templateIdVariableNameBean = templateIdVariableNameBean;
  }

  /**
    * This method returns templateIdVariableNameBean value
    * @return Template_Data
    */
  public Template_Data getTemplateIdVariableNameBean()
  {
    return this.templateIdVariableNameBean;
  }

  public static Predicate getPKPredicate(Long templateId, String variableName)
  {

    // Both predicates must hold, so the result matches only the entity with that exact key pair.
    return PredicateUtils.allPredicate(new Predicate[]{templateIdEqual(templateId), variableNameEqual(variableName)});

  }



  /**
   * This method is used to update the entity
   * @param row
   * @throws IllegalArgumentException if row is invalid
   */
  public void update(Row row)
    throws DataAccessException, IllegalArgumentException
  {
    // A null row is ignored rather than rejected.
    if(row == null)
    return;
    // Compares against the row's original table name, so the row must come from
    // Collection_Variables itself; a mismatch throws before any field changes.
    if(!(row.getOriginalTableName().equals(getTableNameInDataBase())))
    {
      throw new IllegalArgumentException("Tablenames do not match");
    }
    // All three fields are replaced with whatever the row returns for each column; a value of
    // another type throws ClassCastException partway through.
    setTemplateId((Long)row.get("TEMPLATE_ID"));
    setVariableName((String)row.get("VARIABLE_NAME"));
    setTableName((String)row.get("TABLE_NAME"));
  }

  /**
   * This method is used to update the Entity basing upon entityRow
   *         
   * @throws SQLException 
   * @throws IllegalArgumentException if the row is of different table
   */
  public void update(EntityRow row) throws SQLException 
  {
    if(row != null)
    {
      // Same table-name guard as the Row overload; a null EntityRow is also skipped silently.
      if(! row.getTableName().equals(getTableNameInDataBase()))
      {
        throw new IllegalArgumentException("Table names do not match");
      }
      // Positions 0, 1 and 2 stand for TEMPLATE_ID, VARIABLE_NAME and TABLE_NAME; when every value
      // is present all three fields are set directly.
      if(row.allColumnValuesPresent())
      {    
          
          setTemplateId((Long)row.get(0));
          setVariableName((String)row.get(1));
          setTableName((String)row.get(2));
        }
        else
        {
            
          // For a partial row only the present positions are copied, so absent columns keep their
          // current values instead of becoming null.
          if(row.isColumnValuePresent(0))
          setTemplateId((Long)row.get(0));
          if(row.isColumnValuePresent(1))
          setVariableName((String)row.get(1));
          if(row.isColumnValuePresent(2))
          setTableName((String)row.get(2));
        }
    }
  }

  /**
   * This method is used to calculate bean relations for the entity basing upon the foreign key columns specified in the table
   */
  public void updateRelations()
  {
    // Stays null when either key field is null; then no lookup happens and any existing link is
    // left as it is.
    Template_Data collectionVariablesFkEntity = null; 
    if((this.templateId != null) && (this.variableName != null))
    {
      // If Template_Data reports both columns as its key columns, a direct key lookup is used;
      // otherwise the dataset is searched with an equality predicate on both columns.
      if(Template_Data.isPrimaryKey("TEMPLATE_ID", "VARIABLE_NAME"))
      {
        Template_Data.TemplateDataEntityKey collectionVariablesFkEntityKey = new Template_Data.TemplateDataEntityKey(templateId.longValue(), variableName);   
        // parentDataSet must be set by now, or this line throws NullPointerException.
        collectionVariablesFkEntity = (Template_Data)this.parentDataSet.getEntity("Template_Data",collectionVariablesFkEntityKey);
      }
      else 
      {
        BeanPredicate collectionVariablesFkPredicate = BeanPredicate.allPredicate(new BeanPredicate[]{Template_Data.templateIdEqual(templateId), Template_Data.variableNameEqual(variableName)});
        collectionVariablesFkEntity = (Template_Data)this.parentDataSet.getEntity(collectionVariablesFkPredicate);
      }
    }
    // Only a found entity changes state: the link is stored here and registered in the dataset's
    // relation index under the two joining columns; a miss leaves any earlier link in place.
    if(collectionVariablesFkEntity != null)
    {   
      this.setTemplateIdVariableNameBean(collectionVariablesFkEntity);
      this.parentDataSet.updateRelationIndex(collectionVariablesFkEntity,this,"TEMPLATE_ID","VARIABLE_NAME");    
    }
    
  } 






  /**
   * This method evaluates a condition on the given column with the Entity
   * @param  columnName column to evaluate
   * @param  columnValue value to compare against
   * @param  comparator comparison operator
   * @return true if condition is satisfied, false otherwise or for an unsupported column or operator
   */
  public boolean evaluate(String columnName, Object columnValue, int comparator)
  {
    // Codes follow the predicate factories below: 0 equal, 1 not equal, 4 greater or equal, 5
    // greater, 6 less or equal, 7 less, 8 in, 9 not in, and for text columns 10 starts with, 11
    // ends with, 12 contains, 13 not contains; unknown columns and codes give false.
    boolean criteriaMatched = false;
    if("TEMPLATE_ID".equals(columnName))
    {
      // TEMPLATE_ID supports only comparison and membership codes, so a text code such as 10 falls
      // to default and returns false; a value of the wrong type, such as a String with code 4,
      // throws ClassCastException.
      switch(comparator)
      {
      case 0 :
          criteriaMatched = BeanPredicateUtil.equal(getTemplateId(), columnValue);
          break;
      case 1 :
          criteriaMatched = BeanPredicateUtil.notEqual(getTemplateId(), columnValue);
          break;
      case 4 :
          criteriaMatched = BeanPredicateUtil.greaterThanOrEqual(getTemplateId(), (Long)columnValue);
          break;
      case 5 :
          criteriaMatched = BeanPredicateUtil.greaterThan(getTemplateId(), (Long)columnValue);
          break;
      case 6 :
          criteriaMatched = BeanPredicateUtil.lessThanOrEqual(getTemplateId(), (Long)columnValue);
          break;
      case 7 :
          criteriaMatched = BeanPredicateUtil.lessThan(getTemplateId(), (Long)columnValue);
          break;
      case 8 : 
          // Codes 8 and 9 expect a Collection value, matching the List taken by templateIdIn and
          // templateIdNotIn.
          criteriaMatched = BeanPredicateUtil.in(getTemplateId(), (java.util.Collection)columnValue);
          break;
      case 9 : 
          criteriaMatched = BeanPredicateUtil.notIn(getTemplateId(), (java.util.Collection)columnValue);
          break;
      default : 
        return criteriaMatched;
      }
      return criteriaMatched;
    } //End of if(TemplateId)
    if("VARIABLE_NAME".equals(columnName))
    {
      // VARIABLE_NAME adds the four text codes 10 to 13; codes 0 and 1 accept any value type,
      // while every other code casts the value first.
      switch(comparator)
      {
      case 0 :
          criteriaMatched = BeanPredicateUtil.equal(getVariableName(), columnValue);
          break;
      case 1 :
          criteriaMatched = BeanPredicateUtil.notEqual(getVariableName(), columnValue);
          break;
      case 4 :
          criteriaMatched = BeanPredicateUtil.greaterThanOrEqual(getVariableName(), (String)columnValue);
          break;
      case 5 :
          criteriaMatched = BeanPredicateUtil.greaterThan(getVariableName(), (String)columnValue);
          break;
      case 6 :
          criteriaMatched = BeanPredicateUtil.lessThanOrEqual(getVariableName(), (String)columnValue);
          break;
      case 7 :
          criteriaMatched = BeanPredicateUtil.lessThan(getVariableName(), (String)columnValue);
          break;
      case 8 : 
          criteriaMatched = BeanPredicateUtil.in(getVariableName(), (java.util.Collection)columnValue);
          break;
      case 9 : 
          criteriaMatched = BeanPredicateUtil.notIn(getVariableName(), (java.util.Collection)columnValue);
          break;
      case 10 : 
          criteriaMatched = BeanPredicateUtil.startsWith(getVariableName(), (String)columnValue);
          break;
      case 11 : 
          criteriaMatched = BeanPredicateUtil.endsWith(getVariableName(), (String)columnValue);
          break;
      case 12 : 
          criteriaMatched = BeanPredicateUtil.contains(getVariableName(), (String)columnValue);
          break;
      case 13 : 
          criteriaMatched = BeanPredicateUtil.notContains(getVariableName(), (String)columnValue);
          break;
      default : 
        return criteriaMatched;
      }
      return criteriaMatched;
    } //End of if(VariableName)
    if("TABLE_NAME".equals(columnName))
    {
      // TABLE_NAME accepts the same codes as VARIABLE_NAME, although it is not part of the key.
      switch(comparator)
      {
      case 0 :
          criteriaMatched = BeanPredicateUtil.equal(getTableName(), columnValue);
          break;
      case 1 :
          criteriaMatched = BeanPredicateUtil.notEqual(getTableName(), columnValue);
          break;
      case 4 :
          criteriaMatched = BeanPredicateUtil.greaterThanOrEqual(getTableName(), (String)columnValue);
          break;
      case 5 :
          criteriaMatched = BeanPredicateUtil.greaterThan(getTableName(), (String)columnValue);
          break;
      case 6 :
          criteriaMatched = BeanPredicateUtil.lessThanOrEqual(getTableName(), (String)columnValue);
          break;
      case 7 :
          criteriaMatched = BeanPredicateUtil.lessThan(getTableName(), (String)columnValue);
          break;
      case 8 : 
          criteriaMatched = BeanPredicateUtil.in(getTableName(), (java.util.Collection)columnValue);
          break;
      case 9 : 
          criteriaMatched = BeanPredicateUtil.notIn(getTableName(), (java.util.Collection)columnValue);
          break;
      case 10 : 
          criteriaMatched = BeanPredicateUtil.startsWith(getTableName(), (String)columnValue);
          break;
      case 11 : 
          criteriaMatched = BeanPredicateUtil.endsWith(getTableName(), (String)columnValue);
          break;
      case 12 : 
          criteriaMatched = BeanPredicateUtil.contains(getTableName(), (String)columnValue);
          break;
      case 13 : 
          criteriaMatched = BeanPredicateUtil.notContains(getTableName(), (String)columnValue);
          break;
      default : 
        return criteriaMatched;
      }
      return criteriaMatched;
    } //End of if(TableName)
    // Reached only for a column name that none of the three branches recognises.
    return criteriaMatched;
  }





  public boolean equals(Object object) 
  {
    // Equality uses only the key pair, so two entities with the same templateId and variableName
    // but different tableName are equal.
    if(object == null)
    {
      return false;
    }
    if(this == object)
    {
      return true;
    }
    if(!(object instanceof Collection_Variables))
    {
      return false;
    }
    Collection_Variables passedCollection_Variables = (Collection_Variables)object;

    // Null-aware comparison: both null counts as a match, exactly one null as a mismatch, and
    // otherwise equals decides.
    boolean isPassedTemplateIdNull = (passedCollection_Variables.getTemplateId() == null);
    boolean isThisTemplateIdNull = (this.templateId == null);
    if(!isPassedTemplateIdNull && !isThisTemplateIdNull )
    {
      if( !(passedCollection_Variables.getTemplateId().equals(this.templateId)) )
      {
        return false;
      }
    }
    else if ( isPassedTemplateIdNull != isThisTemplateIdNull)
    {
      return false;
    }

    boolean isPassedVariableNameNull = (passedCollection_Variables.getVariableName() == null);
    boolean isThisVariableNameNull = (this.variableName == null);
    if(!isPassedVariableNameNull && !isThisVariableNameNull )
    {
      if( !(passedCollection_Variables.getVariableName().equals(this.variableName)) )
      {
        return false;
      }
    }
    else if ( isPassedVariableNameNull != isThisVariableNameNull)
    {
      return false;
    }
    return true;
  }

  public int hashCode()
  {
    // Computed on the first call from the key fields and then cached, so it reflects them as they
    // were at that moment; for templateId 5 and variableName "a" the result is -1 + 5 + 97 = 101,
    // matching the key class, and with both fields null it stays -1.
    if(this.hashCode == -1)
    {
      if(this.templateId != null)
      {
        this.hashCode += this.templateId.hashCode();
      }
      if(this.variableName != null)
      {
        this.hashCode += this.variableName.hashCode();
      }

    }
    return this.hashCode;
  }

  public String toString()
  {
    final String equal = "=";
    final String comma = ",";
    StringBuilder sb = new StringBuilder();
    // Output looks like Collection_Variables={TEMPLATE_ID=5,VARIABLE_NAME=a,TABLE_NAME=null}.
    sb.append(getTableNameInDataBase()).append(equal).append("{");
    sb.append("TEMPLATE_ID").append(equal).append(getTemplateId());
    sb.append(comma);
    sb.append("VARIABLE_NAME").append(equal).append(getVariableName());
    sb.append(comma);
    sb.append("TABLE_NAME").append(equal).append(getTableName());
    sb.append("}");
    return sb.toString();
  }
  /***EntityImplementation End***/

  public void writeExternal(ObjectOutput out) throws IOException 
  {
    // Each field is written as a one-byte marker, 0x70 for null or 0x73 followed by the value, in
    // the order TEMPLATE_ID, VARIABLE_NAME, TABLE_NAME that readExternal must follow; the dataset,
    // the Template_Data link and the cached hash are not written.
    if(templateId == null)
    {
      out.writeByte(0x70);
    }
    else
    {
      out.writeByte(0x73);
      out.writeLong(templateId);
    }
    if(variableName == null)
    {
      out.writeByte(0x70);
    }
    else
    {
      out.writeByte(0x73);
      // writeUTF limits each string's encoded form to 65535 bytes and throws
      // UTFDataFormatException beyond that.
      out.writeUTF(variableName);
    }
    if(tableName == null)
    {
      out.writeByte(0x70);
    }
    else
    {
      out.writeByte(0x73);
      out.writeUTF(tableName);
    }
  }

  public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException 
  {

    byte marker;
    // Any marker other than 0x70 is taken to mean a value follows; on 0x70 the field keeps its
    // current value, which is null on an instance made by the public no-argument constructor that
    // Externalizable requires.
    marker = in.readByte();
    if(marker == 0x70)
    {
    }
    else
    {
      this.templateId = in.readLong();
    }
    marker = in.readByte();
    if(marker == 0x70)
    {
    }
    else
    {
      this.variableName = in.readUTF();
    }
    marker = in.readByte();
    if(marker == 0x70)
    {
    }
    else
    {
      this.tableName = in.readUTF();
    }
  }


  public static BeanPredicate templateIdEqual(Long templateId)
  {
    // Code 0 is the equality comparator, handled in evaluate by BeanPredicateUtil.equal.
    return new BeanPredicate("Collection_Variables","TEMPLATE_ID",templateId,0);
  }

  public static BeanPredicate templateIdGreaterThanOrEqual(Long templateId)
  {
    return new BeanPredicate("Collection_Variables","TEMPLATE_ID",templateId,4);
  }

  public static BeanPredicate templateIdGreaterThan(Long templateId)
  {
    return new BeanPredicate("Collection_Variables","TEMPLATE_ID",templateId,5);
  }

  public static BeanPredicate templateIdIn(List<Long> templateId)
  {
    // In and NotIn take a List, which evaluate casts to a Collection for codes 8 and 9.
    return new BeanPredicate("Collection_Variables","TEMPLATE_ID",templateId,8);
  }

  public static BeanPredicate templateIdLessThanOrEqual(Long templateId)
  {
    return new BeanPredicate("Collection_Variables","TEMPLATE_ID",templateId,6);
  }

  public static BeanPredicate templateIdLessThan(Long templateId)
  {
    return new BeanPredicate("Collection_Variables","TEMPLATE_ID",templateId,7);
  }

  public static BeanPredicate templateIdNotEqual(Long templateId)
  {
    return new BeanPredicate("Collection_Variables","TEMPLATE_ID",templateId,1);
  }

  public static BeanPredicate templateIdNotIn(List<Long> templateId)
  {
    return new BeanPredicate("Collection_Variables","TEMPLATE_ID",templateId,9);
  }




  public static BeanPredicate variableNameContains(String variableName)
  {
    // The text factories use codes 10 to 13, which evaluate supports only for VARIABLE_NAME and
    // TABLE_NAME.
    return new BeanPredicate("Collection_Variables","VARIABLE_NAME",variableName,12);
  }

  public static BeanPredicate variableNameEndsWith(String variableName)
  {
    return new BeanPredicate("Collection_Variables","VARIABLE_NAME",variableName,11);
  }

  public static BeanPredicate variableNameNotContains(String variableName)
  {
    return new BeanPredicate("Collection_Variables","VARIABLE_NAME",variableName,13);
  }

  public static BeanPredicate variableNameStartsWith(String variableName)
  {
    return new BeanPredicate("Collection_Variables","VARIABLE_NAME",variableName,10);
  }

  public static BeanPredicate variableNameEqual(String variableName)
  {
    return new BeanPredicate("Collection_Variables","VARIABLE_NAME",variableName,0);
  }

  public static BeanPredicate variableNameIn(List<String> variableName)
  {
    return new BeanPredicate("Collection_Variables","VARIABLE_NAME",variableName,8);
  }

  public static BeanPredicate variableNameNotEqual(String variableName)
  {
    return new BeanPredicate("Collection_Variables","VARIABLE_NAME",variableName,1);
  }

  public static BeanPredicate variableNameNotIn(List<String> variableName)
  {
    return new BeanPredicate("Collection_Variables","VARIABLE_NAME",variableName,9);
  }




  public static BeanPredicate tableNameContains(String tableName)
  {
    // TABLE_NAME offers the same set of factories as VARIABLE_NAME.
    return new BeanPredicate("Collection_Variables","TABLE_NAME",tableName,12);
  }

  public static BeanPredicate tableNameEndsWith(String tableName)
  {
    return new BeanPredicate("Collection_Variables","TABLE_NAME",tableName,11);
  }

  public static BeanPredicate tableNameNotContains(String tableName)
  {
    return new BeanPredicate("Collection_Variables","TABLE_NAME",tableName,13);
  }

  public static BeanPredicate tableNameStartsWith(String tableName)
  {
    return new BeanPredicate("Collection_Variables","TABLE_NAME",tableName,10);
  }

  public static BeanPredicate tableNameEqual(String tableName)
  {
    return new BeanPredicate("Collection_Variables","TABLE_NAME",tableName,0);
  }

  public static BeanPredicate tableNameIn(List<String> tableName)
  {
    return new BeanPredicate("Collection_Variables","TABLE_NAME",tableName,8);
  }

  public static BeanPredicate tableNameNotEqual(String tableName)
  {
    return new BeanPredicate("Collection_Variables","TABLE_NAME",tableName,1);
  }

  public static BeanPredicate tableNameNotIn(List<String> tableName)
  {
    return new BeanPredicate("Collection_Variables","TABLE_NAME",tableName,9);
  }


  public static Join getTemplateIdVariableNameJoin(int joinType)
  {
     // Joins Template_Data as the base table to Collection_Variables on both key columns; the
     // names are the same on each side and are paired by position.
     String[] baseTableColumns = new String[] { "TEMPLATE_ID","VARIABLE_NAME"};
     String[] referencedTableColumns = new String[] { "TEMPLATE_ID","VARIABLE_NAME"};
     return new Join("Template_Data","Collection_Variables",baseTableColumns,referencedTableColumns,joinType);
  } 

  public static Join getReversedTemplateIdVariableNameJoin(int joinType)
  {
     String[] baseTableColumns = new String[] { "TEMPLATE_ID","VARIABLE_NAME"};
     String[] referencedTableColumns = new String[] { "TEMPLATE_ID","VARIABLE_NAME"};
     // Swaps the two tables and passes the column arrays in swapped order, so each name stays
     // paired with its own table; since both arrays hold the same names the pairs come out
     // identical.
     return new Join("Collection_Variables","Template_Data",referencedTableColumns,baseTableColumns,joinType);
  } 

  public static Join getTemplateIdVariableNameJoin(int joinType,String baseTableAlias,String referencedTableAlias)
  {
     String[] baseTableColumns = new String[] { "TEMPLATE_ID","VARIABLE_NAME"};
     String[] referencedTableColumns = new String[] { "TEMPLATE_ID","VARIABLE_NAME"};
     Table baseTable = null;
     // A null or empty alias means the table is used under its own name.
     if((baseTableAlias == null) || (baseTableAlias.isEmpty()) )
     {
     baseTable = new Table("Template_Data");
     }
     else
     {
     baseTable = new Table("Template_Data",baseTableAlias);
     }
     Table referencedTable = null;
     if((referencedTableAlias == null) || (referencedTableAlias.isEmpty()) )
     {
     referencedTable = new Table("Collection_Variables");
     }
     else
     {
     referencedTable = new Table("Collection_Variables",referencedTableAlias);
     }

     return new Join(baseTable,referencedTable,baseTableColumns,referencedTableColumns,joinType);
  } 

  public static Join getReversedTemplateIdVariableNameJoin(int joinType,String baseTableAlias,String referencedTableAlias)
  {
     String[] baseTableColumns = new String[] { "TEMPLATE_ID","VARIABLE_NAME"};
     String[] referencedTableColumns = new String[] { "TEMPLATE_ID","VARIABLE_NAME"};
     Table baseTable = null;
     if((baseTableAlias == null) || (baseTableAlias.isEmpty()) )
     {
     baseTable = new Table("Collection_Variables");
     }
     else
     {
     baseTable = new Table("Collection_Variables",baseTableAlias);
     }
     Table referencedTable = null;
     if((referencedTableAlias == null) || (referencedTableAlias.isEmpty()) )
     {
     referencedTable = new Table("Template_Data");

     }
     else
     {
     referencedTable = new Table("Template_Data",referencedTableAlias);

     }

     // Same swap as the two-argument reversed form, with Collection_Variables now the base table
     // and each alias applied to the table it was given for.
     return new Join(baseTable,referencedTable,referencedTableColumns,baseTableColumns,joinType);
  } 


}
