/*
 * Maps one row of the Time_Coll_Vars table to an in-memory entity with four nullable columns,
 * keyed by TIME_EXPRESSION_ID alone. Values arrive from a persistence Row by column name or from
 * an EntityRow by position, and updateRelations then links the entity to its Time_Expressions and
 * Collection_Variables parents inside the owning EntityDataSet. In-memory filtering goes through
 * evaluate, which takes the same integer condition codes that the static BeanPredicate factories
 * carry. The class also writes and reads its columns in a compact marker-byte format, and it
 * builds Criteria, Row and Join objects for database queries against this table.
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

public class Time_Coll_Vars implements Entity,Externalizable{

  static final long serialVersionUID=-713812327;

  /**
   * Cached result of hashCode(); -1 means it has not been computed yet, so every constructor
   * resets it to -1.
   */
  private int hashCode = -1;

  private EntityDataSet parentDataSet; //this will be reset whenever it is copied to another dataset

  /**
   * Public no-argument constructor, which Externalizable needs to rebuild an instance before
   * readExternal fills it; parentDataSet stays null until setParentDataSet is called.
   */
  public Time_Coll_Vars()
  {
    hashCode=-1;
  }
  
  public Time_Coll_Vars(EntityDataSet parentDataSet)
  {
    this.parentDataSet=parentDataSet;
    hashCode=-1;
  }
  
  /**
   * Immutable lookup key holding only TIME_EXPRESSION_ID; getPrimaryKey builds it, and it is the
   * kind of key a dataset lookup by primary key receives, as updateRelations does for the related
   * tables.
   */
  public static class TimeCollVarsEntityKey implements EntityKey
  {
    private final long timeExpressionId;

    private final int hashCode;
  	public TimeCollVarsEntityKey(long timeExpressionId)
  	{
      this.timeExpressionId=timeExpressionId;
      // The id is final, so the hash is computed once here and never changes; for an id of 5,
      // Long.hashCode gives 5.
      this.hashCode=Long.hashCode(timeExpressionId);
  	}
    @Override
  	public boolean equals(Object object)
  	{
      if(this==object)
        return true;
      
      // Uses an exact class comparison rather than instanceof, so an instance of any subclass
      // never equals a key of this class.
      if(object==null||(getClass()!=object.getClass()))
        return false;
      
      TimeCollVarsEntityKey passedEntityKey = (TimeCollVarsEntityKey)object;
  
      if(this.timeExpressionId!=passedEntityKey.timeExpressionId)
        return false;
    
      return true;
  	}
  	
    @Override
  	public int hashCode()
  	{
      return this.hashCode;
  	}
    
    @Override
  	public String toString()
  	{
  		// Renders the id in brackets, e.g. an id of 42 prints as [42].
  		return "["+(this.timeExpressionId )+"]";
  	}
  }
  
  /**
   * Copies only the four column values into an entity owned by the given dataset; the related
   * beans are not copied and stay null until updateRelations runs against the new dataset, and the
   * hash cache starts over at -1.
   */
  public Time_Coll_Vars(EntityDataSet parentDataSet,Time_Coll_Vars copyObj)
  {
    this.parentDataSet=parentDataSet;//No I18N
    this.hashCode=-1;
    
    this.timeExpressionId=copyObj.getTimeExpressionId();
    this.templateId=copyObj.getTemplateId();
    this.variableName=copyObj.getVariableName();
    this.attributeName=copyObj.getAttributeName();
    
  }
  
  /**
   * Produces a detached copy bound to another dataset through the copy constructor, leaving this
   * instance and its dataset untouched.
   */
  public Entity getCopy(EntityDataSet parentDataSet)
  {
    return new Time_Coll_Vars(parentDataSet,this);
  }
  
  public String getTableNameInDataBase()
  {
    return "Time_Coll_Vars";//No I18N
  }

  @Override
  public EntityDataSet getParentDataSet() {
    return parentDataSet;
  }

  @SuppressWarnings("unused")
  @Override
  public void setParentDataSet(EntityDataSet parentDataSet) {
    this.parentDataSet=parentDataSet;
  }

  /**
   * Auto-unboxes timeExpressionId into the key's long, so calling this while the id is null throws
   * NullPointerException; set the id first.
   */
  public EntityKey getPrimaryKey()
  {
    return new TimeCollVarsEntityKey(timeExpressionId);
  	  
  }
  
  /**
   * Builds a Row carrying only the key column, enough to identify this record in the table but
   * with no other column values.
   */
  public Row getRowWithPK()
  {
    Row row = new Row("Time_Coll_Vars");//No I18N
    row.set("TIME_EXPRESSION_ID", timeExpressionId);//No I18N
   return row;
  }

  public Criteria getPrimaryKeyCriteria()
  {
    Criteria pkCriteria = null;
    Column TIME_EXPRESSION_IDColumn= new Column("Time_Coll_Vars", "TIME_EXPRESSION_ID");//No I18N
	// Passes 0 as the comparator, the same code that evaluate and the Equal factories treat as
	// equality, matching TIME_EXPRESSION_ID against this entity's id.
	pkCriteria = new Criteria(TIME_EXPRESSION_IDColumn, timeExpressionId, 0);
    return pkCriteria;
  }
   

  private static String[] pkColumns={"TIME_EXPRESSION_ID"};//No I18N

  //to identify the fields which are part of the primary key
  public static String[] getPKColumnDetails()
  {
    return pkColumns;
  }
  /**
   * True when every given name is a key column, so it tests for a subset rather than an exact
   * match: ("TIME_EXPRESSION_ID") gives true, ("TIME_EXPRESSION_ID","TEMPLATE_ID") gives false,
   * and an empty argument list gives true.
   */
  public static boolean isPrimaryKey(String... columnNames)
  {
    for(int i=0;i<columnNames.length;i++)
    {
        if(!ArrayUtils.contains(pkColumns,columnNames[i]))
            return false;
    }
  	return true;
  }

/**
 * Column values are boxed so that null can stand for an absent value; writeExternal writes null as
 * a 'p' marker with no payload.
 */
private Long timeExpressionId;
private Long templateId;
private String variableName;
private String attributeName;




/**
 * Related parent entities; only updateRelations or the setters fill them, and they are neither
 * copied nor serialized.
 */
private Time_Expressions timeExpressionIdBean;
private Collection_Variables templateIdVariableNameBean;


  /**
   * Maps a column name to its getter; an unknown name returns null, the same result as a known
   * column whose value is null.
   */
  public Object get(String columnName){
    if("TIME_EXPRESSION_ID".equals(columnName))
    {
      return getTimeExpressionId();
  	}
    if("TEMPLATE_ID".equals(columnName))
	{
      return getTemplateId();
  	}
    if("VARIABLE_NAME".equals(columnName))
	{
      return getVariableName();
  	}
    if("ATTRIBUTE_NAME".equals(columnName))
	{
      return getAttributeName();
  	}
    return null;
  }
 public void setTimeExpressionId(Long timeExpressionId) {
    this.timeExpressionId = timeExpressionId;
  }

  public  Long getTimeExpressionId() {
    return this.timeExpressionId;
  }
 public void setTemplateId(Long templateId) {
    this.templateId = templateId;
  }

  public  Long getTemplateId() {
    return this.templateId;
  }
 public void setVariableName(String variableName) {
    this.variableName = variableName;
  }

  public  String getVariableName() {
    return this.variableName;
  }
 public void setAttributeName(String attributeName) {
    this.attributeName = attributeName;
  }

  public  String getAttributeName() {
    return this.attributeName;
  }





public void setTimeExpressionIdBean(Time_Expressions timeExpressionIdBean){
        this.timeExpressionIdBean=timeExpressionIdBean;
}
public Time_Expressions getTimeExpressionIdBean(){
        return timeExpressionIdBean;
}
public void setTemplateIdVariableNameBean(Collection_Variables templateIdVariableNameBean){
        this.templateIdVariableNameBean=templateIdVariableNameBean;
}
public Collection_Variables getTemplateIdVariableNameBean(){
        return templateIdVariableNameBean;
}



  /**
   * Wraps the single key predicate in PredicateUtils.allPredicate, which holds only when every
   * member holds, so with one member it behaves like that member alone.
   */
  public static Predicate getPKPredicate(Long timeExpressionId){
    return PredicateUtils.allPredicate(new Predicate[]{timeExpressionIdEqual(timeExpressionId)});
  }
  /**
   * A null row is ignored silently; otherwise all four fields are overwritten from the row by
   * column name.
   */
  public void update(Row row) throws DataAccessException,IllegalArgumentException{
	if(row==null)
      return;
    // Compares the row's original table name, so a row from any other table is rejected before any
    // field changes.
    if(!row.getOriginalTableName().equals(getTableNameInDataBase())){
      throw new IllegalArgumentException("Tablenames do not match");
    }
    // Unchecked casts: a row whose column holds a type other than Long or String throws
    // ClassCastException, and fields set before that point stay changed.
    setTimeExpressionId((Long)row.get("TIME_EXPRESSION_ID"));
    setTemplateId((Long)row.get("TEMPLATE_ID"));
    setVariableName((String)row.get("VARIABLE_NAME"));
    setAttributeName((String)row.get("ATTRIBUTE_NAME"));
  }
  
  
  @Override
  public void update(EntityRow row) throws SQLException{
  if(row!=null)
  {      
    if(!row.getTableName().equals(getTableNameInDataBase())){
      throw new IllegalArgumentException("Table names do not match");//No i18N
    }
    // A complete row overwrites all four fields; a partial row overwrites only the positions it
    // carries, so fields missing from the row keep their current values.
    if(row.allColumnValuesPresent()){    
    setTimeExpressionId((Long)row.get(0));
    setTemplateId((Long)row.get(1));
    setVariableName((String)row.get(2));
    setAttributeName((String)row.get(3));
  }
  else
  {
    if(row.isColumnValuePresent(0)){      
    setTimeExpressionId((Long)row.get(0));
   }
    if(row.isColumnValuePresent(1)){      
    setTemplateId((Long)row.get(1));
   }
    if(row.isColumnValuePresent(2)){      
    setVariableName((String)row.get(2));
   }
    if(row.isColumnValuePresent(3)){      
    setAttributeName((String)row.get(3));
   }
  }
  }
  }


  
  
		  @Override
		  public void updateRelations() {
		Time_Expressions timeCollVarsFkEntity=null;
		if(timeExpressionId !=null)
		{
      // When TIME_EXPRESSION_ID is the key of Time_Expressions, a direct key lookup is used;
      // otherwise the dataset is searched with an equality predicate.
      if(Time_Expressions.isPrimaryKey("TIME_EXPRESSION_ID"))//No I18N
      {
        timeCollVarsFkEntity= (Time_Expressions)parentDataSet.getEntity("Time_Expressions",new Time_Expressions.TimeExpressionsEntityKey(timeExpressionId));//No I18N
      }
      else
      {
		BeanPredicate timeCollVarsFkPredicate=Time_Expressions.timeExpressionIdEqual(timeExpressionId);
		timeCollVarsFkEntity=  (Time_Expressions)parentDataSet.getEntity(timeCollVarsFkPredicate);
      }
		}
		// If no parent is found, or the id is null, the existing bean is left as it was rather
		// than cleared.
		if(timeCollVarsFkEntity!=null){
		  setTimeExpressionIdBean(timeCollVarsFkEntity);
		parentDataSet.updateRelationIndex(timeCollVarsFkEntity, this,"TIME_EXPRESSION_ID");//No I18N
		}
		Collection_Variables timeCollVarsFk1Entity=null;
		// The Collection_Variables link is a composite key, so it is resolved only when both
		// TEMPLATE_ID and VARIABLE_NAME are non-null.
		if(templateId !=null && variableName !=null)
		{
      if(Collection_Variables.isPrimaryKey("TEMPLATE_ID","VARIABLE_NAME"))//No I18N
      {
        timeCollVarsFk1Entity= (Collection_Variables)parentDataSet.getEntity("Collection_Variables",new Collection_Variables.CollectionVariablesEntityKey(templateId,variableName));//No I18N
      }
      else
      {
		// The fallback search combines the two equality predicates, so a parent must match both
		// columns.
		BeanPredicate timeCollVarsFk1Predicate=BeanPredicate.allPredicate(new BeanPredicate[]{Collection_Variables.templateIdEqual(templateId),Collection_Variables.variableNameEqual(variableName)});
		timeCollVarsFk1Entity=  (Collection_Variables)parentDataSet.getEntity(timeCollVarsFk1Predicate);
      }
		}
		if(timeCollVarsFk1Entity!=null){
		  setTemplateIdVariableNameBean(timeCollVarsFk1Entity);
		// Both column names are passed so the relation index records the composite link, in the
		// same order as the key.
		parentDataSet.updateRelationIndex(timeCollVarsFk1Entity, this,"TEMPLATE_ID","VARIABLE_NAME");//No I18N
		}
		
  }
  
  
  
  /**
   * Tests one column against a value in memory using condition codes: 0 equal, 1 not equal, 4
   * greater or equal, 5 greater, 6 less or equal, 7 less, 8 in, 9 not in, and, for the two text
   * columns only, 10 starts with, 11 ends with, 12 contains, 13 not contains.
   */
  public boolean evaluate(String columnName,Object value,int condition){

    if("TIME_EXPRESSION_ID".equals(columnName))
	{
      switch(condition){
		case 0:
		  return BeanPredicateUtil.equal(getTimeExpressionId(),value);
		case 1:
	      return BeanPredicateUtil.notEqual(getTimeExpressionId(),value);
		case 4:
          // Ordering comparisons cast the value to Long, so passing another type throws
          // ClassCastException; codes 8 and 9 expect a Collection instead.
          return BeanPredicateUtil.greaterThanOrEqual(getTimeExpressionId(),(Long)value);
		case 5:
          return BeanPredicateUtil.greaterThan(getTimeExpressionId(),(Long)value);
		case 6:
          return BeanPredicateUtil.lessThanOrEqual(getTimeExpressionId(),(Long)value);
		case 7:
          return BeanPredicateUtil.lessThan(getTimeExpressionId(),(Long)value);
		case 8:
          return BeanPredicateUtil.in(getTimeExpressionId(),(Collection)value);
		case 9:
          return BeanPredicateUtil.notIn(getTimeExpressionId(),(Collection)value);
		// An unhandled code breaks out of the switch; no later column name matches, so control
		// reaches the final false.
		default:
          break;
	  }
	} 
    if("TEMPLATE_ID".equals(columnName))
	{
      switch(condition){
		case 0:
		  return BeanPredicateUtil.equal(getTemplateId(),value);
		case 1:
	      return BeanPredicateUtil.notEqual(getTemplateId(),value);
		case 4:
          return BeanPredicateUtil.greaterThanOrEqual(getTemplateId(),(Long)value);
		case 5:
          return BeanPredicateUtil.greaterThan(getTemplateId(),(Long)value);
		case 6:
          return BeanPredicateUtil.lessThanOrEqual(getTemplateId(),(Long)value);
		case 7:
          return BeanPredicateUtil.lessThan(getTemplateId(),(Long)value);
		case 8:
          return BeanPredicateUtil.in(getTemplateId(),(Collection)value);
		case 9:
          return BeanPredicateUtil.notIn(getTemplateId(),(Collection)value);
		default:
          break;
	  }
	} 
    if("VARIABLE_NAME".equals(columnName))
	{
      switch(condition){
		case 0:
		  return BeanPredicateUtil.equal(getVariableName(),value);
		case 1:
	      return BeanPredicateUtil.notEqual(getVariableName(),value);
		case 4:
          return BeanPredicateUtil.greaterThanOrEqual(getVariableName(),(String)value);
		case 5:
          return BeanPredicateUtil.greaterThan(getVariableName(),(String)value);
		case 6:
          return BeanPredicateUtil.lessThanOrEqual(getVariableName(),(String)value);
		case 7:
          return BeanPredicateUtil.lessThan(getVariableName(),(String)value);
		case 8:
          return BeanPredicateUtil.in(getVariableName(),(Collection)value);
		case 9:
          return BeanPredicateUtil.notIn(getVariableName(),(Collection)value);
		// The text-only codes 10 through 13 exist just for the two String columns; on the Long
		// columns these codes fall to default and yield false.
		case 10:
          return BeanPredicateUtil.startsWith(getVariableName(),(String)value);
		case 11:
          return BeanPredicateUtil.endsWith(getVariableName(),(String)value);
		case 12:
          return BeanPredicateUtil.contains(getVariableName(),(String)value);
		case 13:
          return BeanPredicateUtil.notContains(getVariableName(),(String)value);
		default:
          break;
	  }
	} 
    if("ATTRIBUTE_NAME".equals(columnName))
	{
      switch(condition){
		case 0:
		  return BeanPredicateUtil.equal(getAttributeName(),value);
		case 1:
	      return BeanPredicateUtil.notEqual(getAttributeName(),value);
		case 4:
          return BeanPredicateUtil.greaterThanOrEqual(getAttributeName(),(String)value);
		case 5:
          return BeanPredicateUtil.greaterThan(getAttributeName(),(String)value);
		case 6:
          return BeanPredicateUtil.lessThanOrEqual(getAttributeName(),(String)value);
		case 7:
          return BeanPredicateUtil.lessThan(getAttributeName(),(String)value);
		case 8:
          return BeanPredicateUtil.in(getAttributeName(),(Collection)value);
		case 9:
          return BeanPredicateUtil.notIn(getAttributeName(),(Collection)value);
		case 10:
          return BeanPredicateUtil.startsWith(getAttributeName(),(String)value);
		case 11:
          return BeanPredicateUtil.endsWith(getAttributeName(),(String)value);
		case 12:
          return BeanPredicateUtil.contains(getAttributeName(),(String)value);
		case 13:
          return BeanPredicateUtil.notContains(getAttributeName(),(String)value);
		default:
          break;
	  }
	} 
    // Reached for an unknown column name or an unsupported code, for example code 2 or 3 on any
    // column.
    return false;

  }
    @Override
	public boolean equals(Object object) {
        if(object == null){
            return false;
        }
        if (this == object) {
            return true;
        }
        if (!(object instanceof Time_Coll_Vars)) {
            return false;
        }
        Time_Coll_Vars passedTime_Coll_Vars = (Time_Coll_Vars)object;
        boolean isPassedTimeExpressionIdNull=passedTime_Coll_Vars.getTimeExpressionId()==null;
        boolean isThisTimeExpressionIdNull=timeExpressionId==null;
        if(!isPassedTimeExpressionIdNull && !isThisTimeExpressionIdNull){
            if(!passedTime_Coll_Vars.getTimeExpressionId().equals(timeExpressionId)){ 
        return false;
      }

        }else if(isPassedTimeExpressionIdNull!=isThisTimeExpressionIdNull){
            return false;
        }
        return true;
    }

    /**
     * Computes lazily from timeExpressionId only, to agree with equals. The result is cached, so a
     * later setTimeExpressionId does not change the value already returned.
     */
    public int hashCode(){
      if(hashCode==-1)
      {
        if(timeExpressionId !=null)
		 hashCode+=timeExpressionId.hashCode();
      }
      return hashCode;
    }

        
  /**
   * Produces e.g.
   * Time_Coll_Vars={TIME_EXPRESSION_ID=5,TEMPLATE_ID=7,VARIABLE_NAME=a,ATTRIBUTE_NAME=null}, with
   * null values printed as null.
   */
  public String toString(){
    String equal = "=";//No I18N
    String comma = ",";//No I18N
    StringBuilder sb = new StringBuilder();
    sb.append(getTableNameInDataBase());
    sb.append(equal);
    sb.append("{");//No I18N
	sb.append("TIME_EXPRESSION_ID");//No I18N
    sb.append(equal);
    sb.append(getTimeExpressionId());
    sb.append(comma);//No I18N
	sb.append("TEMPLATE_ID");//No I18N
    sb.append(equal);
    sb.append(getTemplateId());
    sb.append(comma);//No I18N
	sb.append("VARIABLE_NAME");//No I18N
    sb.append(equal);
    sb.append(getVariableName());
    sb.append(comma);//No I18N
	sb.append("ATTRIBUTE_NAME");//No I18N
    sb.append(equal);
    sb.append(getAttributeName());
    sb.append("}");//No I18N
    return sb.toString();
  }
  
	@Override
	public void writeExternal(ObjectOutput out) throws IOException {
	if(timeExpressionId==null)
		out.writeByte('p');
	else{
	out.writeByte('s');
	out.writeLong(timeExpressionId);
	    }
	if(templateId==null)
		out.writeByte('p');
	else{
	out.writeByte('s');
	out.writeLong(templateId);
	    }
	if(variableName==null)
		out.writeByte('p');
	else{
	out.writeByte('s');
	// writeUTF throws UTFDataFormatException when the modified UTF-8 encoding of the string
	// exceeds 65535 bytes.
	out.writeUTF(variableName);
	    }
	if(attributeName==null)
		out.writeByte('p');
	else{
	out.writeByte('s');
	out.writeUTF(attributeName);
	    }
	}

	/**
	 * Reads the markers in the same order writeExternal wrote them; any byte other than 'p' is
	 * taken as a present value, and a 'p' leaves the field null. The dataset, beans and hash cache
	 * are not restored.
	 */
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
	if(in.readByte()!='p'){
	timeExpressionId=in.readLong();
	    }
	if(in.readByte()!='p'){
	templateId=in.readLong();
	    }
	if(in.readByte()!='p'){
	variableName=in.readUTF();
	    }
	if(in.readByte()!='p'){
	attributeName=in.readUTF();
	    }
	}






    /**
     * Static factories each pair this table and one column with a value and the condition code
     * that evaluate understands; each name gives the code, e.g. Equal uses 0 and GreaterThan uses
     * 5.
     */
    public static BeanPredicate timeExpressionIdEqual(Long timeExpressionId){
        return new BeanPredicate("Time_Coll_Vars","TIME_EXPRESSION_ID",timeExpressionId,0);//No I18N
  }
    public static BeanPredicate timeExpressionIdGreaterThanOrEqual(Long timeExpressionId){
        return new BeanPredicate("Time_Coll_Vars","TIME_EXPRESSION_ID",timeExpressionId,4);//No I18N
  }
    public static BeanPredicate timeExpressionIdGreaterThan(Long timeExpressionId){
        return new BeanPredicate("Time_Coll_Vars","TIME_EXPRESSION_ID",timeExpressionId,5);//No I18N
  }
    /**
     * In and NotIn take a List and use codes 8 and 9, which evaluate reads as a Collection
     * membership test.
     */
    public static BeanPredicate timeExpressionIdIn(List<Long> timeExpressionId){
        return new BeanPredicate("Time_Coll_Vars","TIME_EXPRESSION_ID",timeExpressionId,8);//No I18N
  }
    public static BeanPredicate timeExpressionIdLessThanOrEqual(Long timeExpressionId){
        return new BeanPredicate("Time_Coll_Vars","TIME_EXPRESSION_ID",timeExpressionId,6);//No I18N
  }
    public static BeanPredicate timeExpressionIdLessThan(Long timeExpressionId){
        return new BeanPredicate("Time_Coll_Vars","TIME_EXPRESSION_ID",timeExpressionId,7);//No I18N
  }
    public static BeanPredicate timeExpressionIdNotEqual(Long timeExpressionId){
        return new BeanPredicate("Time_Coll_Vars","TIME_EXPRESSION_ID",timeExpressionId,1);//No I18N
  }
    public static BeanPredicate timeExpressionIdNotIn(List<Long> timeExpressionId){
        return new BeanPredicate("Time_Coll_Vars","TIME_EXPRESSION_ID",timeExpressionId,9);//No I18N
  }
    public static BeanPredicate templateIdEqual(Long templateId){
        return new BeanPredicate("Time_Coll_Vars","TEMPLATE_ID",templateId,0);//No I18N
  }
    public static BeanPredicate templateIdGreaterThanOrEqual(Long templateId){
        return new BeanPredicate("Time_Coll_Vars","TEMPLATE_ID",templateId,4);//No I18N
  }
    public static BeanPredicate templateIdGreaterThan(Long templateId){
        return new BeanPredicate("Time_Coll_Vars","TEMPLATE_ID",templateId,5);//No I18N
  }
    public static BeanPredicate templateIdIn(List<Long> templateId){
        return new BeanPredicate("Time_Coll_Vars","TEMPLATE_ID",templateId,8);//No I18N
  }
    public static BeanPredicate templateIdLessThanOrEqual(Long templateId){
        return new BeanPredicate("Time_Coll_Vars","TEMPLATE_ID",templateId,6);//No I18N
  }
    public static BeanPredicate templateIdLessThan(Long templateId){
        return new BeanPredicate("Time_Coll_Vars","TEMPLATE_ID",templateId,7);//No I18N
  }
    public static BeanPredicate templateIdNotEqual(Long templateId){
        return new BeanPredicate("Time_Coll_Vars","TEMPLATE_ID",templateId,1);//No I18N
  }
    public static BeanPredicate templateIdNotIn(List<Long> templateId){
        return new BeanPredicate("Time_Coll_Vars","TEMPLATE_ID",templateId,9);//No I18N
  }
    /**
     * Text matching factories use codes 10 to 13 and exist only for the String columns.
     */
    public static BeanPredicate variableNameContains(String variableName){
        return new BeanPredicate("Time_Coll_Vars","VARIABLE_NAME",variableName,12);//No I18N
  }
    public static BeanPredicate variableNameEndsWith(String variableName){
        return new BeanPredicate("Time_Coll_Vars","VARIABLE_NAME",variableName,11);//No I18N
  }
    public static BeanPredicate variableNameNotContains(String variableName){
        return new BeanPredicate("Time_Coll_Vars","VARIABLE_NAME",variableName,13);//No I18N
  }
    public static BeanPredicate variableNameStartsWith(String variableName){
        return new BeanPredicate("Time_Coll_Vars","VARIABLE_NAME",variableName,10);//No I18N
  }
    public static BeanPredicate variableNameEqual(String variableName){
        return new BeanPredicate("Time_Coll_Vars","VARIABLE_NAME",variableName,0);//No I18N
  }
    public static BeanPredicate variableNameIn(List<String> variableName){
        return new BeanPredicate("Time_Coll_Vars","VARIABLE_NAME",variableName,8);//No I18N
  }
    public static BeanPredicate variableNameNotEqual(String variableName){
        return new BeanPredicate("Time_Coll_Vars","VARIABLE_NAME",variableName,1);//No I18N
  }
    public static BeanPredicate variableNameNotIn(List<String> variableName){
        return new BeanPredicate("Time_Coll_Vars","VARIABLE_NAME",variableName,9);//No I18N
  }
    public static BeanPredicate attributeNameContains(String attributeName){
        return new BeanPredicate("Time_Coll_Vars","ATTRIBUTE_NAME",attributeName,12);//No I18N
  }
    public static BeanPredicate attributeNameEndsWith(String attributeName){
        return new BeanPredicate("Time_Coll_Vars","ATTRIBUTE_NAME",attributeName,11);//No I18N
  }
    public static BeanPredicate attributeNameNotContains(String attributeName){
        return new BeanPredicate("Time_Coll_Vars","ATTRIBUTE_NAME",attributeName,13);//No I18N
  }
    public static BeanPredicate attributeNameStartsWith(String attributeName){
        return new BeanPredicate("Time_Coll_Vars","ATTRIBUTE_NAME",attributeName,10);//No I18N
  }
    public static BeanPredicate attributeNameEqual(String attributeName){
        return new BeanPredicate("Time_Coll_Vars","ATTRIBUTE_NAME",attributeName,0);//No I18N
  }
    public static BeanPredicate attributeNameIn(List<String> attributeName){
        return new BeanPredicate("Time_Coll_Vars","ATTRIBUTE_NAME",attributeName,8);//No I18N
  }
    public static BeanPredicate attributeNameNotEqual(String attributeName){
        return new BeanPredicate("Time_Coll_Vars","ATTRIBUTE_NAME",attributeName,1);//No I18N
  }
    public static BeanPredicate attributeNameNotIn(List<String> attributeName){
        return new BeanPredicate("Time_Coll_Vars","ATTRIBUTE_NAME",attributeName,9);//No I18N
  }
    /**
     * Joins Time_Expressions as the base table to this table on TIME_EXPRESSION_ID; the join type
     * is passed through unchanged.
     */
    public static Join getTimeExpressionIdJoin(int joinType){
        String[] baseColumns=new String[]{"TIME_EXPRESSION_ID"}; //NO I18N
        String[] refColumns=new String[]{"TIME_EXPRESSION_ID"}; //NO I18N
        Join join=new Join("Time_Expressions","Time_Coll_Vars",baseColumns,refColumns,joinType);//No I18N
        return join;
  }
    /**
     * Same column pair with this table as the base and Time_Expressions as the referenced table.
     */
    public static Join getReversedTimeExpressionIdJoin(int joinType){
        String[] refColumns=new String[]{"TIME_EXPRESSION_ID"}; //NO I18N
        String[] baseColumns=new String[]{"TIME_EXPRESSION_ID"}; //NO I18N
        Join join=new Join("Time_Coll_Vars","Time_Expressions",baseColumns,refColumns,joinType);//No I18N
        return join;
  }
    /**
     * A null or empty alias falls back to the plain table name, so callers may alias either side
     * independently.
     */
    public static Join getTimeExpressionIdJoin(int joinType,String baseTableAlias,String refTableAlias){
        String[] baseColumns=new String[]{"TIME_EXPRESSION_ID"}; //NO I18N
        String[] refColumns=new String[]{"TIME_EXPRESSION_ID"}; //NO I18N
        Table baseTable=baseTableAlias==null||baseTableAlias.isEmpty()?new Table("Time_Expressions"):new Table("Time_Expressions",baseTableAlias);//No I18N
        Table refTable=refTableAlias==null||refTableAlias.isEmpty()?new Table("Time_Coll_Vars"):new Table("Time_Coll_Vars",refTableAlias);//No I18N
        Join join=new Join(baseTable,refTable,baseColumns,refColumns,joinType);//No I18N
        return join;
  }
    public static Join getReversedTimeExpressionIdJoin(int joinType,String baseTableAlias,String refTableAlias){
        String[] refColumns=new String[]{"TIME_EXPRESSION_ID"}; //NO I18N
        String[] baseColumns=new String[]{"TIME_EXPRESSION_ID"}; //NO I18N
        Table refTable=refTableAlias==null||refTableAlias.isEmpty()?new Table("Time_Expressions"):new Table("Time_Expressions",refTableAlias);//No I18N
        Table baseTable=baseTableAlias==null||baseTableAlias.isEmpty()?new Table("Time_Coll_Vars"):new Table("Time_Coll_Vars",baseTableAlias);//No I18N
        Join join=new Join(baseTable,refTable,baseColumns,refColumns,joinType);//No I18N
        return join;
  }
    /**
     * Composite join on TEMPLATE_ID and VARIABLE_NAME; the two column arrays must keep the same
     * order so each column pairs with its counterpart.
     */
    public static Join getTemplateIdVariableNameJoin(int joinType){
        String[] baseColumns=new String[]{"TEMPLATE_ID","VARIABLE_NAME"}; //NO I18N
        String[] refColumns=new String[]{"TEMPLATE_ID","VARIABLE_NAME"}; //NO I18N
        Join join=new Join("Collection_Variables","Time_Coll_Vars",baseColumns,refColumns,joinType);//No I18N
        return join;
  }
    public static Join getReversedTemplateIdVariableNameJoin(int joinType){
        String[] refColumns=new String[]{"TEMPLATE_ID","VARIABLE_NAME"}; //NO I18N
        String[] baseColumns=new String[]{"TEMPLATE_ID","VARIABLE_NAME"}; //NO I18N
        Join join=new Join("Time_Coll_Vars","Collection_Variables",baseColumns,refColumns,joinType);//No I18N
        return join;
  }
    public static Join getTemplateIdVariableNameJoin(int joinType,String baseTableAlias,String refTableAlias){
        String[] baseColumns=new String[]{"TEMPLATE_ID","VARIABLE_NAME"}; //NO I18N
        String[] refColumns=new String[]{"TEMPLATE_ID","VARIABLE_NAME"}; //NO I18N
        Table baseTable=baseTableAlias==null||baseTableAlias.isEmpty()?new Table("Collection_Variables"):new Table("Collection_Variables",baseTableAlias);//No I18N
        Table refTable=refTableAlias==null||refTableAlias.isEmpty()?new Table("Time_Coll_Vars"):new Table("Time_Coll_Vars",refTableAlias);//No I18N
        Join join=new Join(baseTable,refTable,baseColumns,refColumns,joinType);//No I18N
        return join;
  }
    /**
     * Reversed alias form: this table is the base and Collection_Variables the referenced side,
     * each aliased only when its alias is non-empty.
     */
    public static Join getReversedTemplateIdVariableNameJoin(int joinType,String baseTableAlias,String refTableAlias){
        String[] refColumns=new String[]{"TEMPLATE_ID","VARIABLE_NAME"}; //NO I18N
        String[] baseColumns=new String[]{"TEMPLATE_ID","VARIABLE_NAME"}; //NO I18N
        Table refTable=refTableAlias==null||refTableAlias.isEmpty()?new Table("Collection_Variables"):new Table("Collection_Variables",refTableAlias);//No I18N
        Table baseTable=baseTableAlias==null||baseTableAlias.isEmpty()?new Table("Time_Coll_Vars"):new Table("Time_Coll_Vars",baseTableAlias);//No I18N
        Join join=new Join(baseTable,refTable,baseColumns,refColumns,joinType);//No I18N
        return join;
  }
}
