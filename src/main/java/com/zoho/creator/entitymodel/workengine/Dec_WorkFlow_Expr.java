package com.zoho.creator.entitymodel.workengine;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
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
 * One row of the Dec_WorkFlow_Expr table, keyed by DECIMAL_EXPRESSION_ID alone. equals, hashCode,
 * getPrimaryKey and the key class all depend on that one column. Each of the three columns is also
 * a reference that updateRelations resolves: to Decimal_Expressions, Workflow_Templates and
 * Parameter_List.
 */
public class Dec_WorkFlow_Expr implements Entity,Externalizable 
{
  /**
   * Java serialization stores this value in the stream's class descriptor and compares it on
   * reading, so changing it makes previously written streams unreadable.
   */
  static final long serialVersionUID = -1381319828L;
  
  /*
  * Cached hash code; -1 means it has not been computed yet
  */
  private int hashCode = -1;
  
  /*
  * The DataSet this entity belongs to
  */
  private EntityDataSet parentDataSet;
  /*
   * No arg constructor, required as this class is externalizable
   */
  public Dec_WorkFlow_Expr()
  {
    // Deserialization comes through here, so parentDataSet stays null until setParentDataSet is
    // called. updateRelations needs it set.
    this.hashCode = -1;
  }
  /*
  * @param parentDataSet is the DataSet which has to be set as parent for this entity
  */
  public Dec_WorkFlow_Expr(EntityDataSet parentDataSet)
  {
    // The id fields start null and the cache at -1, the same state the no-arg constructor leaves.
    this.parentDataSet = parentDataSet;
    this.hashCode = -1;
  }
  /*
  * Copy constructor
  * @param parentDataSet is the DataSet which has to be set as parent for this entity
  * @param passedDec_WorkFlow_Expr is the Dec_WorkFlow_Expr instance the member variables of which has to be copied 
  */
  public Dec_WorkFlow_Expr(EntityDataSet parentDataSet,Dec_WorkFlow_Expr passedDec_WorkFlow_Expr)
  {
    this.parentDataSet = parentDataSet;
    this.hashCode = -1;
    // Only the three column ids are copied. The resolved beans stay null, so updateRelations must
    // run again in the new DataSet. The cached hash starts over at -1 and is recomputed on demand.
    this.decimalExpressionId = passedDec_WorkFlow_Expr.getDecimalExpressionId();
    this.workflowTemplateId = passedDec_WorkFlow_Expr.getWorkflowTemplateId();
    this.parameterId = passedDec_WorkFlow_Expr.getParameterId();
  }
  /*
   * This class is used for keeping and obtaining entity objects from a map 
  */
  public static class DecWorkFlowExprEntityKey implements EntityKey
  {
    /*
    * hash code is cached for optimal access 
    */
    private final int hashCode;
    
    /**
     * The only field that defines key identity. It is a primitive long, so a key never holds a
     * null id.
     */
    private final long decimalExpressionId;
    
    
    /*
      * @param decimalExpressionId is the primary key value of the entity
      */
    public DecWorkFlowExprEntityKey(long decimalExpressionId)
    {
      this.decimalExpressionId = decimalExpressionId;
      
      // Long.hashCode folds the high 32 bits into the low 32 with xor, so an id of 5 hashes to 5
      // and an id of 2^32 hashes to 1. The entity's own hashCode for the same id is one less (5
      // gives 4). The two are never equal to each other anyway, since each equals checks the
      // class.
      this.hashCode = Long.hashCode(decimalExpressionId);
    }
    
    @Override
    public boolean equals(Object object)
    {
      if (this == object )
      {
        return true;
      }
      // This uses getClass rather than instanceof, so a subclass key never equals a key of this
      // class, even with the same id.
      if (object == null || (getClass() != object.getClass()) )
      {
        return false;
      }
      
      DecWorkFlowExprEntityKey passedEntityKey = (DecWorkFlowExprEntityKey) object;
      
      if ( this.decimalExpressionId != passedEntityKey.decimalExpressionId )
      {
        return false;
      }
      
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
      // An id of 5 prints as [5].
      return "["+decimalExpressionId+"]";
    }
  }
  /*
  * The copy method is used to obtain a copy of this entity in a different DataSet 
  * @param parentDataSet is the DataSet which has to be set to the copied entity
  */
  public Entity getCopy(EntityDataSet parentDataSet)
  {
    // The cast is a no-op. The copy shares only the immutable Long values with this instance.
    Dec_WorkFlow_Expr dec_workflow_exprInstance = (Dec_WorkFlow_Expr)this;
    
    return new Dec_WorkFlow_Expr(parentDataSet,dec_workflow_exprInstance);
  }
  /* 
  * getTableNameInDataBase() returns the name of the table stored in database
  */ 
  
  public String getTableNameInDataBase()
  {
    return "Dec_WorkFlow_Expr";
  }
  /* 
  * getParentDataSet() returns the DataSet this entity belongs to 
  */ 
  
  public EntityDataSet getParentDataSet()
  {
    return parentDataSet;
  }
  /* 
  * setParentDataSet() sets the DataSet this entity belongs to 
  * @param parentDataSet is the DataSet which has to be set for the current entity
  */ 
  public void setParentDataSet(EntityDataSet parentDataSet)
  {
    this.parentDataSet = parentDataSet;
  }
  /* 
  * The method getPrimaryKey() returns the instance of the EntityKey class 
  */ 
  public EntityKey getPrimaryKey()
  {
    // The Long field is unboxed to long here, so calling this while the id is null throws
    // NullPointerException.
    return new DecWorkFlowExprEntityKey(this.decimalExpressionId);
  }
  /* 
  * getRowWithPK() returns the db row with primary key set from this object 
  */ 
  public Row getRowWithPK()
  {
    Row row = new Row("Dec_WorkFlow_Expr");
    
    row.set("DECIMAL_EXPRESSION_ID",decimalExpressionId );
    
    return row;
  }
  /* 
  * getPrimaryKeyCriteria() returns the criteria object which uses the primary key columns as criteria 
  */ 
  public Criteria getPrimaryKeyCriteria()
  {
    Criteria pkCriteria = null;
    
    Column DECIMAL_EXPRESSION_IDColumn = new Column("Dec_WorkFlow_Expr","DECIMAL_EXPRESSION_ID");
    // 0 is the same operator code that decimalExpressionIdEqual passes for equality.
    pkCriteria = new Criteria(DECIMAL_EXPRESSION_IDColumn,this.decimalExpressionId,0);
    
    
    return pkCriteria;
  }
  /**
   * One array shared by every instance. isPrimaryKey and getPKColumnDetails both read it.
   */
  private static String[] pkColumns = {"DECIMAL_EXPRESSION_ID"};
  
  /*
  * @return is an array of the names of the columns in the primary key 
  */
  public static String[] getPKColumnDetails()
  {
    return pkColumns;
  }
  /*
  * isPrimaryKey checks whether the arguments passed are primary key columns or not 
  * @return is a boolean value which is true if the arguments passed are primary keys otherwise it returns false
  * @param columnsList is varArgs parameter contains the name of the columns to check is part of primary key
  */ 
  public static boolean isPrimaryKey(String ...columnsList)
  {
    // Every name must appear in pkColumns, compared with equals and therefore case-sensitive. No
    // arguments returns true; a null name returns false, since pkColumns holds no null. For
    // example, "DECIMAL_EXPRESSION_ID" alone gives true, and adding "PARAMETER_ID" gives false. A
    // null array throws NullPointerException on length.
    for(int i = 0;i < columnsList.length;i++)
    {
      if(!ArrayUtils.contains(pkColumns,columnsList[i]))
      {
        return false;
      }
    }
    
    return true;
  }
    
  /**
   * Boxed Long so that null can stand for a column with no value. equals, hashCode and the stream
   * format each handle null separately.
   */
  private Long decimalExpressionId;
  private Long workflowTemplateId;
  private Long parameterId;
  
  
  /**
   * These are filled only by updateRelations and their setters. Constructors, both update methods
   * and readExternal leave them as they are.
   */
  private Decimal_Expressions decimalExpressionIdBean;
  
  private Workflow_Templates workflowTemplateIdBean;
  
  private Parameter_List parameterIdBean;
  
  /* 
  * get() returns the specified column's value of the entity 
  * The argument is checked with column identifier of all columns in the current entity 
  */ 
  public Object get(String columnName)
  {
    if ( "DECIMAL_EXPRESSION_ID".equals(columnName) )
    {
      return this.getDecimalExpressionId();
    }
    else if ( "WORKFLOW_TEMPLATE_ID".equals(columnName) )
    {
      return this.getWorkflowTemplateId();
    }
    else if ( "PARAMETER_ID".equals(columnName) )
    {
      return this.getParameterId();
    }
    
    // An unknown or differently cased name also returns null, which cannot be told apart from a
    // column whose value is null.
    return null;
  }
  
  /*
  * getPKPredicate() returns the predicate which matches the given primary key values
  * @return predicate combining the equality predicates of all primary key columns 
  * @param decimalExpressionId is the primary key value to match 
  */ 
  
  public static Predicate getPKPredicate(Long decimalExpressionId)
  {
    
    // With a single predicate in the array, the result matches exactly when
    // decimalExpressionIdEqual matches.
    return PredicateUtils.allPredicate(new Predicate[]{ decimalExpressionIdEqual(decimalExpressionId)});
  }
  /*
  * The update method is used to change the value of the object in bulk 
  * @param row is the instance of the com.adventnet.persistence.Row class contains the set of data to change its values
  * @throws DataAccessException is declared for access to the row data 
  * @throws IllegalArgumentException is thrown when the table name of the row is different to table name of entity 
  */ 
  
  public void update(Row row)throws DataAccessException,IllegalArgumentException
  {
    if( row == null)
    {
      return;
    }
    // A null row has already returned above. The name comparison is exact and case-sensitive.
    if(!row.getOriginalTableName().equals(this.getTableNameInDataBase()))
    {
      throw new IllegalArgumentException("Tablenames do not match");
    }
    
    // All three fields are assigned, so whatever the row returns for a column replaces the current
    // value. The casts throw ClassCastException if a column holds anything but a Long. The beans
    // are not re-resolved here; updateRelations must run afterwards.
    this.setDecimalExpressionId((Long) row.get("DECIMAL_EXPRESSION_ID"));
    this.setWorkflowTemplateId((Long) row.get("WORKFLOW_TEMPLATE_ID"));
    this.setParameterId((Long) row.get("PARAMETER_ID"));
    
  }
   /*
   * The update method is used to change the value of the object in bulk 
   * Only the column values present in the row are changed
   * @param row is the instance of the com.zoho.creator.entitymodel.EntityRow class contains the set of data to change its values
   * @throws SQLException is declared for access to the row data  
   * @throws IllegalArgumentException is thrown when the table name of the row is different to table name of entity 
   * @throws ClassCastException is thrown when the objects data types does not match for a column
   */
  
  public void update(EntityRow row) throws SQLException
  {
    // A null row is ignored without error, whereas a row for another table throws.
    if(row != null)
    {
      if(!row.getTableName().equals(this.getTableNameInDataBase()))
      {
        throw new IllegalArgumentException("Table names do not match");
      }
      
      // Positions 0, 1 and 2 are DECIMAL_EXPRESSION_ID, WORKFLOW_TEMPLATE_ID and PARAMETER_ID, the
      // same order get, toString and the stream use. Changing the column order breaks this
      // mapping.
      if(row.allColumnValuesPresent())
      {
        this.setDecimalExpressionId((Long) row.get(0));
        this.setWorkflowTemplateId((Long) row.get(1));
        this.setParameterId((Long) row.get(2));
        
      }
      else
      {
        // Columns absent from the row keep their current values. Present columns take whatever the
        // row holds for them.
        if(row.isColumnValuePresent(0))
        {
          this.setDecimalExpressionId((Long) row.get(0));
        }
        if(row.isColumnValuePresent(1))
        {
          this.setWorkflowTemplateId((Long) row.get(1));
        }
        if(row.isColumnValuePresent(2))
        {
          this.setParameterId((Long) row.get(2));
        }
        
      }
    }
  }
  
  /* 
  * updateRelations() resolves the referenced entities from the parent DataSet and sets them as beans
  */ 
  
  public void updateRelations()
  {
    // For each of the three references a null id skips the lookup. A failed lookup leaves the
    // existing bean and relation index as they were, so a bean set earlier is never cleared here.
    // parentDataSet must be set whenever any id is non-null, or this throws NullPointerException.
    Decimal_Expressions decWorkflowExprFk1Entity = null;
    
    if(decimalExpressionId != null)
    {
      // When this column alone is the key of Decimal_Expressions, the entity is fetched by key;
      // otherwise the DataSet is searched with an equality predicate. Both paths end in the same
      // null check below.
      if(Decimal_Expressions.isPrimaryKey("DECIMAL_EXPRESSION_ID"))
      {
        Decimal_Expressions.DecimalExpressionsEntityKey key = new Decimal_Expressions.DecimalExpressionsEntityKey(this.decimalExpressionId);
        decWorkflowExprFk1Entity = (Decimal_Expressions)parentDataSet.getEntity("Decimal_Expressions",key);
      }
      else
      {
        
        BeanPredicate decWorkflowExprFk1Predicate = Decimal_Expressions.decimalExpressionIdEqual(this.decimalExpressionId);
        decWorkflowExprFk1Entity = (Decimal_Expressions)parentDataSet.getEntity(decWorkflowExprFk1Predicate);
      }
    }
    
    // The relation index is updated only when a referenced entity was found.
    if(decWorkflowExprFk1Entity != null)
    {
      this.setDecimalExpressionIdBean(decWorkflowExprFk1Entity);
      parentDataSet.updateRelationIndex(decWorkflowExprFk1Entity,this,"DECIMAL_EXPRESSION_ID");
    }
    
    Workflow_Templates decWorkflowExprFk2Entity = null;
    
    if(workflowTemplateId != null)
    {
      // Same resolution as for DECIMAL_EXPRESSION_ID, against Workflow_Templates.
      if(Workflow_Templates.isPrimaryKey("WORKFLOW_TEMPLATE_ID"))
      {
        Workflow_Templates.WorkflowTemplatesEntityKey key = new Workflow_Templates.WorkflowTemplatesEntityKey(this.workflowTemplateId);
        decWorkflowExprFk2Entity = (Workflow_Templates)parentDataSet.getEntity("Workflow_Templates",key);
      }
      else
      {
        
        BeanPredicate decWorkflowExprFk2Predicate = Workflow_Templates.workflowTemplateIdEqual(this.workflowTemplateId);
        decWorkflowExprFk2Entity = (Workflow_Templates)parentDataSet.getEntity(decWorkflowExprFk2Predicate);
      }
    }
    
    if(decWorkflowExprFk2Entity != null)
    {
      this.setWorkflowTemplateIdBean(decWorkflowExprFk2Entity);
      parentDataSet.updateRelationIndex(decWorkflowExprFk2Entity,this,"WORKFLOW_TEMPLATE_ID");
    }
    
    Parameter_List decWorkflowExprFk3Entity = null;
    
    if(parameterId != null)
    {
      // Same resolution as for DECIMAL_EXPRESSION_ID, against Parameter_List.
      if(Parameter_List.isPrimaryKey("PARAMETER_ID"))
      {
        Parameter_List.ParameterListEntityKey key = new Parameter_List.ParameterListEntityKey(this.parameterId);
        decWorkflowExprFk3Entity = (Parameter_List)parentDataSet.getEntity("Parameter_List",key);
      }
      else
      {
        
        BeanPredicate decWorkflowExprFk3Predicate = Parameter_List.parameterIdEqual(this.parameterId);
        decWorkflowExprFk3Entity = (Parameter_List)parentDataSet.getEntity(decWorkflowExprFk3Predicate);
      }
    }
    
    if(decWorkflowExprFk3Entity != null)
    {
      this.setParameterIdBean(decWorkflowExprFk3Entity);
      parentDataSet.updateRelationIndex(decWorkflowExprFk3Entity,this,"PARAMETER_ID");
    }
    
  }
  
  /*
  * evaluate() checks the given column's value against the passed value with the given operator.
  * Operators: 0 equal, 1 not equal, 4 greater or equal, 5 greater, 6 less or equal, 7 less, 8 in, 9 not in.
  * @param columnName is the table column name.
  * @param value is the dynamic value object.
  * @param operatorNumber is the number referring to the operator of the distinct predicates.
  */ 
  public boolean evaluate(String columnName,Object value,int operatorNumber)
  {
    
    // An unknown column, or operator codes 2, 3 or any code outside the listed ones, falls through
    // to false. That looks the same as a value that did not match. Codes 4 to 7 cast value to Long
    // and 8 and 9 to Collection, so a value of another type throws ClassCastException. Codes 0 and
    // 1 accept any object.
    if ( "DECIMAL_EXPRESSION_ID".equals(columnName))
    {
      switch(operatorNumber)
      {
        case 0 : return BeanPredicateUtil.equal(this.getDecimalExpressionId(),value);
        case 1 : return BeanPredicateUtil.notEqual(this.getDecimalExpressionId(),value);
        case 4 : return BeanPredicateUtil.greaterThanOrEqual(this.getDecimalExpressionId(),(Long)value);
        case 5 : return BeanPredicateUtil.greaterThan(this.getDecimalExpressionId(),(Long)value);
        case 6 : return BeanPredicateUtil.lessThanOrEqual(this.getDecimalExpressionId(),(Long)value);
        case 7 : return BeanPredicateUtil.lessThan(this.getDecimalExpressionId(),(Long)value);
        case 8 : return BeanPredicateUtil.in(this.getDecimalExpressionId(),(Collection)value);
        case 9 : return BeanPredicateUtil.notIn(this.getDecimalExpressionId(),(Collection)value);
        
      }
    }
    else if ( "WORKFLOW_TEMPLATE_ID".equals(columnName))
    {
      switch(operatorNumber)
      {
        case 0 : return BeanPredicateUtil.equal(this.getWorkflowTemplateId(),value);
        case 1 : return BeanPredicateUtil.notEqual(this.getWorkflowTemplateId(),value);
        case 4 : return BeanPredicateUtil.greaterThanOrEqual(this.getWorkflowTemplateId(),(Long)value);
        case 5 : return BeanPredicateUtil.greaterThan(this.getWorkflowTemplateId(),(Long)value);
        case 6 : return BeanPredicateUtil.lessThanOrEqual(this.getWorkflowTemplateId(),(Long)value);
        case 7 : return BeanPredicateUtil.lessThan(this.getWorkflowTemplateId(),(Long)value);
        case 8 : return BeanPredicateUtil.in(this.getWorkflowTemplateId(),(Collection)value);
        case 9 : return BeanPredicateUtil.notIn(this.getWorkflowTemplateId(),(Collection)value);
        
      }
    }
    else if ( "PARAMETER_ID".equals(columnName))
    {
      switch(operatorNumber)
      {
        case 0 : return BeanPredicateUtil.equal(this.getParameterId(),value);
        case 1 : return BeanPredicateUtil.notEqual(this.getParameterId(),value);
        case 4 : return BeanPredicateUtil.greaterThanOrEqual(this.getParameterId(),(Long)value);
        case 5 : return BeanPredicateUtil.greaterThan(this.getParameterId(),(Long)value);
        case 6 : return BeanPredicateUtil.lessThanOrEqual(this.getParameterId(),(Long)value);
        case 7 : return BeanPredicateUtil.lessThan(this.getParameterId(),(Long)value);
        case 8 : return BeanPredicateUtil.in(this.getParameterId(),(Collection)value);
        case 9 : return BeanPredicateUtil.notIn(this.getParameterId(),(Collection)value);
        
      }
    }
    
    return false;
  }
  /*
  * getter method for the field decimalExpressionId
  * @return value of the field decimalExpressionId
  */
  public Long getDecimalExpressionId()
  {
    return this.decimalExpressionId;
  }
  /*
  * setter method for the field decimalExpressionId
  * @param decimalExpressionId object to be set to the field decimalExpressionId
  */
  public void setDecimalExpressionId(Long decimalExpressionId)
  {
    this.decimalExpressionId = decimalExpressionId;
    this.hashCode = -1;
  }
  /*
  * getter method for the field workflowTemplateId
  * @return value of the field workflowTemplateId
  */
  public Long getWorkflowTemplateId()
  {
    return this.workflowTemplateId;
  }
  /*
  * setter method for the field workflowTemplateId
  * @param workflowTemplateId object to be set to the field workflowTemplateId
  */
  public void setWorkflowTemplateId(Long workflowTemplateId)
  {
    this.workflowTemplateId = workflowTemplateId;
  }
  /*
  * getter method for the field parameterId
  * @return value of the field parameterId
  */
  public Long getParameterId()
  {
    return this.parameterId;
  }
  /*
  * setter method for the field parameterId
  * @param parameterId object to be set to the field parameterId
  */
  public void setParameterId(Long parameterId)
  {
    this.parameterId = parameterId;
  }
  
  /* 
  * setter method for the field decimalExpressionIdBean
  * @param decimalExpressionIdBean instance of the Decimal_Expressions is set to the field decimalExpressionIdBean
  */ 
  public void setDecimalExpressionIdBean(Decimal_Expressions decimalExpressionIdBean)
  {
    this.decimalExpressionIdBean = decimalExpressionIdBean;
  }
  /* 
  * getter method for the field decimalExpressionIdBean
  * @return instance of the Decimal_Expressions which is referred by the field decimalExpressionIdBean
  */ 
  
  public Decimal_Expressions getDecimalExpressionIdBean()
  {
    return this.decimalExpressionIdBean;
  }
  /* 
  * setter method for the field workflowTemplateIdBean
  * @param workflowTemplateIdBean instance of the Workflow_Templates is set to the field workflowTemplateIdBean
  */ 
  public void setWorkflowTemplateIdBean(Workflow_Templates workflowTemplateIdBean)
  {
    this.workflowTemplateIdBean = workflowTemplateIdBean;
  }
  /* 
  * getter method for the field workflowTemplateIdBean
  * @return instance of the Workflow_Templates which is referred by the field workflowTemplateIdBean
  */ 
  
  public Workflow_Templates getWorkflowTemplateIdBean()
  {
    return this.workflowTemplateIdBean;
  }
  /* 
  * setter method for the field parameterIdBean
  * @param parameterIdBean instance of the Parameter_List is set to the field parameterIdBean
  */ 
  public void setParameterIdBean(Parameter_List parameterIdBean)
  {
    this.parameterIdBean = parameterIdBean;
  }
  /* 
  * getter method for the field parameterIdBean
  * @return instance of the Parameter_List which is referred by the field parameterIdBean
  */ 
  
  public Parameter_List getParameterIdBean()
  {
    return this.parameterIdBean;
  }
  
  /*
  * equals method checks the argument and the instance on which the method is invoked for equality
  * @return true only if the passed instance's primary key values matches its instance
  * @param object is used for comparing with the instance 
  */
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
    
    // This uses instanceof, so a subclass instance with the same id counts as equal. The entity
    // key instead requires the exact class.
    if ( !(object instanceof Dec_WorkFlow_Expr) )
    {
      return false;
    }
    
    Dec_WorkFlow_Expr passedDec_WorkFlow_Expr = (Dec_WorkFlow_Expr)object;
    
    boolean isPassedDecimalExpressionIdNull = (passedDec_WorkFlow_Expr.getDecimalExpressionId() == null);
    
    boolean isThisDecimalExpressionIdNull = (this.decimalExpressionId == null);
    
    // Two instances with null ids are equal; one null and one set are not. Only the id takes part,
    // so workflowTemplateId and parameterId may differ between equal instances.
    if (isPassedDecimalExpressionIdNull || isThisDecimalExpressionIdNull)
    {
      if  (isPassedDecimalExpressionIdNull != isThisDecimalExpressionIdNull)
      {
        return false;
      }
    }
    else if (!(passedDec_WorkFlow_Expr.getDecimalExpressionId().equals(this.decimalExpressionId)))
    {
        return false;
    }
    return true;
  }
  /**
  * The hashCode of the object is calculated by adding the hashcode of the primary key column value 
  * and is cached in the variable hashCode.
   */
  public int hashCode()
  {
    // -1 doubles as the "not computed" mark, so a null id, or an id whose own hash is 0, is
    // recomputed on every call. It always gives -1 again, so the result stays stable.
    if (this.hashCode == -1)
    {
      if (this.decimalExpressionId != null)
      {
        // The cache starts at -1 and the id's hash is added to it, so an id of 5 gives 4 and an id
        // of 0 gives -1. A null id leaves -1, which two instances with null ids share, in line
        // with equals treating them as equal. The sum is int arithmetic and wraps: a Long hash of
        // Integer.MIN_VALUE gives Integer.MAX_VALUE.
        this.hashCode += this.decimalExpressionId.hashCode();
      }
    }
    return this.hashCode;
  }
  
  /**
  * Obtains the string representation of the object.
  * @return the string representation of this object.
  */
  public String toString()
  {
    // Output looks like
    // Dec_WorkFlow_Expr={DECIMAL_EXPRESSION_ID=5,WORKFLOW_TEMPLATE_ID=null,PARAMETER_ID=7}; a null
    // field prints as null.
    String equal = "=";
    String comma = ",";
    StringBuilder sb =  new StringBuilder();
    
    sb.append( this.getTableNameInDataBase() );
    sb.append( equal );
    sb.append( "{" );
    sb.append( "DECIMAL_EXPRESSION_ID" ).append( equal ).append( this.getDecimalExpressionId() );
    sb.append( comma );
    sb.append( "WORKFLOW_TEMPLATE_ID" ).append( equal ).append( this.getWorkflowTemplateId() );
    sb.append( comma );
    sb.append( "PARAMETER_ID" ).append( equal ).append( this.getParameterId() );
    sb.append( "}" );
    
    return sb.toString();
  }
  
  /**
  * Externalizes the fields of this bean to the given stream.
  * Each field is preceded by a marker byte: 'p' for null, 's' when a value follows.
  * @param out To write the final stream in the ObjectOutput
  * @throws IOException
  * @see #readExternal(java.io.ObjectInput)
  */
  public void writeExternal(ObjectOutput out) throws IOException
  {
    // Each field is written as a marker byte, followed by an 8-byte long only after 's'. The order
    // is fixed: decimalExpressionId, workflowTemplateId, parameterId. readExternal reads them back
    // in that order, so reordering either side breaks existing streams. With all three set the
    // output is 27 bytes; with all null it is 3. parentDataSet, the beans and the cached hash are
    // not written.
    if (this.decimalExpressionId == null)
    {
      out.writeByte('p');
    }
    else
    {
      out.writeByte('s');
      out.writeLong((Long)this.decimalExpressionId);
    }
    
    if (this.workflowTemplateId == null)
    {
      out.writeByte('p');
    }
    else
    {
      out.writeByte('s');
      out.writeLong((Long)this.workflowTemplateId);
    }
    
    if (this.parameterId == null)
    {
      out.writeByte('p');
    }
    else
    {
      out.writeByte('s');
      out.writeLong((Long)this.parameterId);
    }
    
  }
  
  /**
  * To receive the bytes and fill it to the corresponding field
  * @param in The ObjectInput to read the bytes to form ValueObject
  * @throws IOException
  * @see #writeExternal(java.io.ObjectOutput)
  */
  public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException
  {
    // Any byte other than 'p' is taken to mean a long follows, so 's' itself is never checked. A
    // field read as absent is left untouched, which makes it null only on a freshly constructed
    // instance.
    if (in.readByte() != 'p')
    {
      this.decimalExpressionId = (Long)in.readLong();
    }
    
    if (in.readByte() != 'p')
    {
      this.workflowTemplateId = (Long)in.readLong();
    }
    
    if (in.readByte() != 'p')
    {
      this.parameterId = (Long)in.readLong();
    }
    
  }
  
  /*
  * decimalExpressionIdEqual is used to define predicates for the column
  * @return instance of the BeanPredicate which is used to represent the predicate
  * @param decimalExpressionId is the instance of the variable whose value gives the reference for this criteria 
  */ 
  
  public static BeanPredicate decimalExpressionIdEqual(Long decimalExpressionId)
  {
    
    // The factories below use the same operator codes as evaluate. None uses 2 or 3, for which
    // evaluate has no case. The In and NotIn variants take a List, matching the Collection cast in
    // evaluate.
    return new BeanPredicate("Dec_WorkFlow_Expr","DECIMAL_EXPRESSION_ID",decimalExpressionId,0);
  }
  /*
  * decimalExpressionIdGreaterThanOrEqual is used to define predicates for the column
  * @return instance of the BeanPredicate which is used to represent the predicate
  * @param decimalExpressionId is the instance of the variable whose value gives the reference for this criteria 
  */ 
  
  public static BeanPredicate decimalExpressionIdGreaterThanOrEqual(Long decimalExpressionId)
  {
    
    return new BeanPredicate("Dec_WorkFlow_Expr","DECIMAL_EXPRESSION_ID",decimalExpressionId,4);
  }
  /*
  * decimalExpressionIdGreaterThan is used to define predicates for the column
  * @return instance of the BeanPredicate which is used to represent the predicate
  * @param decimalExpressionId is the instance of the variable whose value gives the reference for this criteria 
  */ 
  
  public static BeanPredicate decimalExpressionIdGreaterThan(Long decimalExpressionId)
  {
    
    return new BeanPredicate("Dec_WorkFlow_Expr","DECIMAL_EXPRESSION_ID",decimalExpressionId,5);
  }
  /*
  * decimalExpressionIdIn is used to define predicates for the column
  * @return instance of the BeanPredicate which is used to represent the predicate
  * @param decimalExpressionId is the instance of the variable whose value gives the reference for this criteria 
  */ 
  
  public static BeanPredicate decimalExpressionIdIn(List<Long> decimalExpressionId)
  {
    
    return new BeanPredicate("Dec_WorkFlow_Expr","DECIMAL_EXPRESSION_ID",decimalExpressionId,8);
  }
  /*
  * decimalExpressionIdLessThanOrEqual is used to define predicates for the column
  * @return instance of the BeanPredicate which is used to represent the predicate
  * @param decimalExpressionId is the instance of the variable whose value gives the reference for this criteria 
  */ 
  
  public static BeanPredicate decimalExpressionIdLessThanOrEqual(Long decimalExpressionId)
  {
    
    return new BeanPredicate("Dec_WorkFlow_Expr","DECIMAL_EXPRESSION_ID",decimalExpressionId,6);
  }
  /*
  * decimalExpressionIdLessThan is used to define predicates for the column
  * @return instance of the BeanPredicate which is used to represent the predicate
  * @param decimalExpressionId is the instance of the variable whose value gives the reference for this criteria 
  */ 
  
  public static BeanPredicate decimalExpressionIdLessThan(Long decimalExpressionId)
  {
    
    return new BeanPredicate("Dec_WorkFlow_Expr","DECIMAL_EXPRESSION_ID",decimalExpressionId,7);
  }
  /*
  * decimalExpressionIdNotEqual is used to define predicates for the column
  * @return instance of the BeanPredicate which is used to represent the predicate
  * @param decimalExpressionId is the instance of the variable whose value gives the reference for this criteria 
  */ 
  
  public static BeanPredicate decimalExpressionIdNotEqual(Long decimalExpressionId)
  {
    
    return new BeanPredicate("Dec_WorkFlow_Expr","DECIMAL_EXPRESSION_ID",decimalExpressionId,1);
  }
  /*
  * decimalExpressionIdNotIn is used to define predicates for the column
  * @return instance of the BeanPredicate which is used to represent the predicate
  * @param decimalExpressionId is the instance of the variable whose value gives the reference for this criteria 
  */ 
  
  public static BeanPredicate decimalExpressionIdNotIn(List<Long> decimalExpressionId)
  {
    
    return new BeanPredicate("Dec_WorkFlow_Expr","DECIMAL_EXPRESSION_ID",decimalExpressionId,9);
  }
  /*
  * workflowTemplateIdEqual is used to define predicates for the column
  * @return instance of the BeanPredicate which is used to represent the predicate
  * @param workflowTemplateId is the instance of the variable whose value gives the reference for this criteria 
  */ 
  
  public static BeanPredicate workflowTemplateIdEqual(Long workflowTemplateId)
  {
    
    return new BeanPredicate("Dec_WorkFlow_Expr","WORKFLOW_TEMPLATE_ID",workflowTemplateId,0);
  }
  /*
  * workflowTemplateIdGreaterThanOrEqual is used to define predicates for the column
  * @return instance of the BeanPredicate which is used to represent the predicate
  * @param workflowTemplateId is the instance of the variable whose value gives the reference for this criteria 
  */ 
  
  public static BeanPredicate workflowTemplateIdGreaterThanOrEqual(Long workflowTemplateId)
  {
    
    return new BeanPredicate("Dec_WorkFlow_Expr","WORKFLOW_TEMPLATE_ID",workflowTemplateId,4);
  }
  /*
  * workflowTemplateIdGreaterThan is used to define predicates for the column
  * @return instance of the BeanPredicate which is used to represent the predicate
  * @param workflowTemplateId is the instance of the variable whose value gives the reference for this criteria 
  */ 
  
  public static BeanPredicate workflowTemplateIdGreaterThan(Long workflowTemplateId)
  {
    
    return new BeanPredicate("Dec_WorkFlow_Expr","WORKFLOW_TEMPLATE_ID",workflowTemplateId,5);
  }
  /*
  * workflowTemplateIdIn is used to define predicates for the column
  * @return instance of the BeanPredicate which is used to represent the predicate
  * @param workflowTemplateId is the instance of the variable whose value gives the reference for this criteria 
  */ 
  
  public static BeanPredicate workflowTemplateIdIn(List<Long> workflowTemplateId)
  {
    
    return new BeanPredicate("Dec_WorkFlow_Expr","WORKFLOW_TEMPLATE_ID",workflowTemplateId,8);
  }
  /*
  * workflowTemplateIdLessThanOrEqual is used to define predicates for the column
  * @return instance of the BeanPredicate which is used to represent the predicate
  * @param workflowTemplateId is the instance of the variable whose value gives the reference for this criteria 
  */ 
  
  public static BeanPredicate workflowTemplateIdLessThanOrEqual(Long workflowTemplateId)
  {
    
    return new BeanPredicate("Dec_WorkFlow_Expr","WORKFLOW_TEMPLATE_ID",workflowTemplateId,6);
  }
  /*
  * workflowTemplateIdLessThan is used to define predicates for the column
  * @return instance of the BeanPredicate which is used to represent the predicate
  * @param workflowTemplateId is the instance of the variable whose value gives the reference for this criteria 
  */ 
  
  public static BeanPredicate workflowTemplateIdLessThan(Long workflowTemplateId)
  {
    
    return new BeanPredicate("Dec_WorkFlow_Expr","WORKFLOW_TEMPLATE_ID",workflowTemplateId,7);
  }
  /*
  * workflowTemplateIdNotEqual is used to define predicates for the column
  * @return instance of the BeanPredicate which is used to represent the predicate
  * @param workflowTemplateId is the instance of the variable whose value gives the reference for this criteria 
  */ 
  
  public static BeanPredicate workflowTemplateIdNotEqual(Long workflowTemplateId)
  {
    
    return new BeanPredicate("Dec_WorkFlow_Expr","WORKFLOW_TEMPLATE_ID",workflowTemplateId,1);
  }
  /*
  * workflowTemplateIdNotIn is used to define predicates for the column
  * @return instance of the BeanPredicate which is used to represent the predicate
  * @param workflowTemplateId is the instance of the variable whose value gives the reference for this criteria 
  */ 
  
  public static BeanPredicate workflowTemplateIdNotIn(List<Long> workflowTemplateId)
  {
    
    return new BeanPredicate("Dec_WorkFlow_Expr","WORKFLOW_TEMPLATE_ID",workflowTemplateId,9);
  }
  /*
  * parameterIdEqual is used to define predicates for the column
  * @return instance of the BeanPredicate which is used to represent the predicate
  * @param parameterId is the instance of the variable whose value gives the reference for this criteria 
  */ 
  
  public static BeanPredicate parameterIdEqual(Long parameterId)
  {
    
    return new BeanPredicate("Dec_WorkFlow_Expr","PARAMETER_ID",parameterId,0);
  }
  /*
  * parameterIdGreaterThanOrEqual is used to define predicates for the column
  * @return instance of the BeanPredicate which is used to represent the predicate
  * @param parameterId is the instance of the variable whose value gives the reference for this criteria 
  */ 
  
  public static BeanPredicate parameterIdGreaterThanOrEqual(Long parameterId)
  {
    
    return new BeanPredicate("Dec_WorkFlow_Expr","PARAMETER_ID",parameterId,4);
  }
  /*
  * parameterIdGreaterThan is used to define predicates for the column
  * @return instance of the BeanPredicate which is used to represent the predicate
  * @param parameterId is the instance of the variable whose value gives the reference for this criteria 
  */ 
  
  public static BeanPredicate parameterIdGreaterThan(Long parameterId)
  {
    
    return new BeanPredicate("Dec_WorkFlow_Expr","PARAMETER_ID",parameterId,5);
  }
  /*
  * parameterIdIn is used to define predicates for the column
  * @return instance of the BeanPredicate which is used to represent the predicate
  * @param parameterId is the instance of the variable whose value gives the reference for this criteria 
  */ 
  
  public static BeanPredicate parameterIdIn(List<Long> parameterId)
  {
    
    return new BeanPredicate("Dec_WorkFlow_Expr","PARAMETER_ID",parameterId,8);
  }
  /*
  * parameterIdLessThanOrEqual is used to define predicates for the column
  * @return instance of the BeanPredicate which is used to represent the predicate
  * @param parameterId is the instance of the variable whose value gives the reference for this criteria 
  */ 
  
  public static BeanPredicate parameterIdLessThanOrEqual(Long parameterId)
  {
    
    return new BeanPredicate("Dec_WorkFlow_Expr","PARAMETER_ID",parameterId,6);
  }
  /*
  * parameterIdLessThan is used to define predicates for the column
  * @return instance of the BeanPredicate which is used to represent the predicate
  * @param parameterId is the instance of the variable whose value gives the reference for this criteria 
  */ 
  
  public static BeanPredicate parameterIdLessThan(Long parameterId)
  {
    
    return new BeanPredicate("Dec_WorkFlow_Expr","PARAMETER_ID",parameterId,7);
  }
  /*
  * parameterIdNotEqual is used to define predicates for the column
  * @return instance of the BeanPredicate which is used to represent the predicate
  * @param parameterId is the instance of the variable whose value gives the reference for this criteria 
  */ 
  
  public static BeanPredicate parameterIdNotEqual(Long parameterId)
  {
    
    return new BeanPredicate("Dec_WorkFlow_Expr","PARAMETER_ID",parameterId,1);
  }
  /*
  * parameterIdNotIn is used to define predicates for the column
  * @return instance of the BeanPredicate which is used to represent the predicate
  * @param parameterId is the instance of the variable whose value gives the reference for this criteria 
  */ 
  
  public static BeanPredicate parameterIdNotIn(List<Long> parameterId)
  {
    
    return new BeanPredicate("Dec_WorkFlow_Expr","PARAMETER_ID",parameterId,9);
  }
  
  /**
  * getDecimalExpressionIdJoin gets the Decimal_Expressions Join of the Dec_WorkFlow_Expr table depending on the arguments
  * @param joinType is an int holding one of the joinTypes in the {@link com.adventnet.ds.query.QueryConstants}
  * @return Decimal_Expressions Join of the table Dec_WorkFlow_Expr
  */
  public static com.adventnet.ds.query.Join getDecimalExpressionIdJoin(int joinType)
  {
    // The referenced table Decimal_Expressions is the first (base) table and Dec_WorkFlow_Expr the
    // second. baseColumns[i] is joined to refColumns[i]. Both arrays name the same column because
    // it has the same name in both tables.
    String[] baseColumns = {"DECIMAL_EXPRESSION_ID"};
    String[] refColumns = {"DECIMAL_EXPRESSION_ID"};
    return new com.adventnet.ds.query.Join("Decimal_Expressions","Dec_WorkFlow_Expr",baseColumns,refColumns,joinType);
  }
  
  /**
  * getReversedDecimalExpressionIdJoin gets the join corresponding to a reversed foreign key of the constraint decimalExpressionIdJoin
  * @param joinType is an int holding one of the JoinTypes in the com.adventnet.ds.query.QueryConstants class
  * @return reversed join corresponding to the foreignkey of the constraint decimalExpressionIdJoin
  * @see #getDecimalExpressionIdJoin(int joinType)
  */
  public static com.adventnet.ds.query.Join getReversedDecimalExpressionIdJoin(int joinType)
  {
    // Only the table order differs from getDecimalExpressionIdJoin. The column arrays hold the
    // same single name, so their order does not matter.
    String[] refColumns = {"DECIMAL_EXPRESSION_ID"};
    String[] baseColumns = {"DECIMAL_EXPRESSION_ID"};
    return new com.adventnet.ds.query.Join("Dec_WorkFlow_Expr","Decimal_Expressions",baseColumns,refColumns,joinType);
  }
  
  /**
  * getDecimalExpressionIdJoin gets the Decimal_Expressions Join of the Dec_WorkFlow_Expr table depending on the arguments
  * @param joinType is an int holding one of the joinTypes in the {@link com.adventnet.ds.query.QueryConstants}
  * @param baseTableAlias is the alias of the Base table of the join
  * @param refTableAlias is the alias of the Reference table of the join
  * @return Decimal_Expressions Join of the table Dec_WorkFlow_Expr with the specified alias
  */
  public static com.adventnet.ds.query.Join getDecimalExpressionIdJoin(int joinType,java.lang.String baseTableAlias,java.lang.String refTableAlias)
  {
    String[] baseColumns = {"DECIMAL_EXPRESSION_ID"};
    String[] refColumns = {"DECIMAL_EXPRESSION_ID"};
    com.adventnet.ds.query.Table baseTable = null;
    // A null or empty alias builds the table without one, so both count as no alias.
    if(baseTableAlias != null && !baseTableAlias.isEmpty())
    {
      baseTable = new com.adventnet.ds.query.Table("Decimal_Expressions",baseTableAlias);
    }
    else
    {
      baseTable = new com.adventnet.ds.query.Table("Decimal_Expressions");
    }
    com.adventnet.ds.query.Table refTable = null;
    if(refTableAlias != null && !refTableAlias.isEmpty())
    {
      refTable = new com.adventnet.ds.query.Table("Dec_WorkFlow_Expr",refTableAlias);
    }
    else
    {
      refTable = new com.adventnet.ds.query.Table("Dec_WorkFlow_Expr");
    }
    
    return new com.adventnet.ds.query.Join(baseTable,refTable,baseColumns,refColumns,joinType);
  }
  
  /**
  * getReversedDecimalExpressionIdJoin gets the join corresponding to a reversed foreign key of the constraint decimalExpressionIdJoin
  * @param joinType is an int holding one of the JoinTypes in the com.adventnet.ds.query.QueryConstants class
  * @param baseTableAlias is the alias of the Base table of the join
  * @param refTableAlias is the alias of the Reference table of the join
  * @return reversed join corresponding to the foreign key of the constraint decimalExpressionIdJoin with the specified alias
  * @see #getDecimalExpressionIdJoin(int joinType,String baseTableAlias,String refTableAlias)
  */
  public static com.adventnet.ds.query.Join getReversedDecimalExpressionIdJoin(int joinType,java.lang.String baseTableAlias,java.lang.String refTableAlias)
  {
    String[] refColumns = {"DECIMAL_EXPRESSION_ID"};
    String[] baseColumns = {"DECIMAL_EXPRESSION_ID"};
    // In the reversed form the aliases follow the join's sides: baseTableAlias goes to
    // Dec_WorkFlow_Expr and refTableAlias to Decimal_Expressions. That is the opposite of
    // getDecimalExpressionIdJoin with aliases.
    com.adventnet.ds.query.Table refTable = null;
    if(refTableAlias != null && !refTableAlias.isEmpty())
    {
      refTable = new com.adventnet.ds.query.Table("Decimal_Expressions",refTableAlias);
    }
    else
    {
      refTable = new com.adventnet.ds.query.Table("Decimal_Expressions");
    }
    com.adventnet.ds.query.Table baseTable = null;
    if(baseTableAlias != null && !baseTableAlias.isEmpty())
    {
      baseTable = new com.adventnet.ds.query.Table("Dec_WorkFlow_Expr",baseTableAlias);
    }
    else
    {
      baseTable = new com.adventnet.ds.query.Table("Dec_WorkFlow_Expr");
    }
    
    return new com.adventnet.ds.query.Join(baseTable,refTable,baseColumns,refColumns,joinType);
  }
  /**
  * getWorkflowTemplateIdJoin gets the Workflow_Templates Join of the Dec_WorkFlow_Expr table depending on the arguments
  * @param joinType is an int holding one of the joinTypes in the {@link com.adventnet.ds.query.QueryConstants}
  * @return Workflow_Templates Join of the table Dec_WorkFlow_Expr
  */
  public static com.adventnet.ds.query.Join getWorkflowTemplateIdJoin(int joinType)
  {
    String[] baseColumns = {"WORKFLOW_TEMPLATE_ID"};
    String[] refColumns = {"WORKFLOW_TEMPLATE_ID"};
    // Same shape as getDecimalExpressionIdJoin, with Workflow_Templates as the base table.
    return new com.adventnet.ds.query.Join("Workflow_Templates","Dec_WorkFlow_Expr",baseColumns,refColumns,joinType);
  }
  
  /**
  * getReversedWorkflowTemplateIdJoin gets the join corresponding to a reversed foreign key of the constraint workflowTemplateIdJoin
  * @param joinType is an int holding one of the JoinTypes in the com.adventnet.ds.query.QueryConstants class
  * @return reversed join corresponding to the foreignkey of the constraint workflowTemplateIdJoin
  * @see #getWorkflowTemplateIdJoin(int joinType)
  */
  public static com.adventnet.ds.query.Join getReversedWorkflowTemplateIdJoin(int joinType)
  {
    String[] refColumns = {"WORKFLOW_TEMPLATE_ID"};
    String[] baseColumns = {"WORKFLOW_TEMPLATE_ID"};
    return new com.adventnet.ds.query.Join("Dec_WorkFlow_Expr","Workflow_Templates",baseColumns,refColumns,joinType);
  }
  
  /**
  * getWorkflowTemplateIdJoin gets the Workflow_Templates Join of the Dec_WorkFlow_Expr table depending on the arguments
  * @param joinType is an int holding one of the joinTypes in the {@link com.adventnet.ds.query.QueryConstants}
  * @param baseTableAlias is the alias of the Base table of the join
  * @param refTableAlias is the alias of the Reference table of the join
  * @return Workflow_Templates Join of the table Dec_WorkFlow_Expr with the specified alias
  */
  public static com.adventnet.ds.query.Join getWorkflowTemplateIdJoin(int joinType,java.lang.String baseTableAlias,java.lang.String refTableAlias)
  {
    String[] baseColumns = {"WORKFLOW_TEMPLATE_ID"};
    String[] refColumns = {"WORKFLOW_TEMPLATE_ID"};
    com.adventnet.ds.query.Table baseTable = null;
    if(baseTableAlias != null && !baseTableAlias.isEmpty())
    {
      baseTable = new com.adventnet.ds.query.Table("Workflow_Templates",baseTableAlias);
    }
    else
    {
      baseTable = new com.adventnet.ds.query.Table("Workflow_Templates");
    }
    com.adventnet.ds.query.Table refTable = null;
    if(refTableAlias != null && !refTableAlias.isEmpty())
    {
      refTable = new com.adventnet.ds.query.Table("Dec_WorkFlow_Expr",refTableAlias);
    }
    else
    {
      refTable = new com.adventnet.ds.query.Table("Dec_WorkFlow_Expr");
    }
    
    return new com.adventnet.ds.query.Join(baseTable,refTable,baseColumns,refColumns,joinType);
  }
  
  /**
  * getReversedWorkflowTemplateIdJoin gets the join corresponding to a reversed foreign key of the constraint workflowTemplateIdJoin
  * @param joinType is an int holding one of the JoinTypes in the com.adventnet.ds.query.QueryConstants class
  * @param baseTableAlias is the alias of the Base table of the join
  * @param refTableAlias is the alias of the Reference table of the join
  * @return reversed join corresponding to the foreign key of the constraint workflowTemplateIdJoin with the specified alias
  * @see #getWorkflowTemplateIdJoin(int joinType,String baseTableAlias,String refTableAlias)
  */
  public static com.adventnet.ds.query.Join getReversedWorkflowTemplateIdJoin(int joinType,java.lang.String baseTableAlias,java.lang.String refTableAlias)
  {
    String[] refColumns = {"WORKFLOW_TEMPLATE_ID"};
    String[] baseColumns = {"WORKFLOW_TEMPLATE_ID"};
    // As in the other reversed joins, refTableAlias goes to Workflow_Templates and baseTableAlias
    // to Dec_WorkFlow_Expr.
    com.adventnet.ds.query.Table refTable = null;
    if(refTableAlias != null && !refTableAlias.isEmpty())
    {
      refTable = new com.adventnet.ds.query.Table("Workflow_Templates",refTableAlias);
    }
    else
    {
      refTable = new com.adventnet.ds.query.Table("Workflow_Templates");
    }
    com.adventnet.ds.query.Table baseTable = null;
    if(baseTableAlias != null && !baseTableAlias.isEmpty())
    {
      baseTable = new com.adventnet.ds.query.Table("Dec_WorkFlow_Expr",baseTableAlias);
    }
    else
    {
      baseTable = new com.adventnet.ds.query.Table("Dec_WorkFlow_Expr");
    }
    
    return new com.adventnet.ds.query.Join(baseTable,refTable,baseColumns,refColumns,joinType);
  }
  /**
  * getParameterIdJoin gets the Parameter_List Join of the Dec_WorkFlow_Expr table depending on the arguments
  * @param joinType is an int holding one of the joinTypes in the {@link com.adventnet.ds.query.QueryConstants}
  * @return Parameter_List Join of the table Dec_WorkFlow_Expr
  */
  public static com.adventnet.ds.query.Join getParameterIdJoin(int joinType)
  {
    String[] baseColumns = {"PARAMETER_ID"};
    String[] refColumns = {"PARAMETER_ID"};
    // Same shape as getDecimalExpressionIdJoin, with Parameter_List as the base table.
    return new com.adventnet.ds.query.Join("Parameter_List","Dec_WorkFlow_Expr",baseColumns,refColumns,joinType);
  }
  
  /**
  * getReversedParameterIdJoin gets the join corresponding to a reversed foreign key of the constraint parameterIdJoin
  * @param joinType is an int holding one of the JoinTypes in the com.adventnet.ds.query.QueryConstants class
  * @return reversed join corresponding to the foreignkey of the constraint parameterIdJoin
  * @see #getParameterIdJoin(int joinType)
  */
  public static com.adventnet.ds.query.Join getReversedParameterIdJoin(int joinType)
  {
    String[] refColumns = {"PARAMETER_ID"};
    String[] baseColumns = {"PARAMETER_ID"};
    return new com.adventnet.ds.query.Join("Dec_WorkFlow_Expr","Parameter_List",baseColumns,refColumns,joinType);
  }
  
  /**
  * getParameterIdJoin gets the Parameter_List Join of the Dec_WorkFlow_Expr table depending on the arguments
  * @param joinType is an int holding one of the joinTypes in the {@link com.adventnet.ds.query.QueryConstants}
  * @param baseTableAlias is the alias of the Base table of the join
  * @param refTableAlias is the alias of the Reference table of the join
  * @return Parameter_List Join of the table Dec_WorkFlow_Expr with the specified alias
  */
  public static com.adventnet.ds.query.Join getParameterIdJoin(int joinType,java.lang.String baseTableAlias,java.lang.String refTableAlias)
  {
    String[] baseColumns = {"PARAMETER_ID"};
    String[] refColumns = {"PARAMETER_ID"};
    com.adventnet.ds.query.Table baseTable = null;
    if(baseTableAlias != null && !baseTableAlias.isEmpty())
    {
      baseTable = new com.adventnet.ds.query.Table("Parameter_List",baseTableAlias);
    }
    else
    {
      baseTable = new com.adventnet.ds.query.Table("Parameter_List");
    }
    com.adventnet.ds.query.Table refTable = null;
    if(refTableAlias != null && !refTableAlias.isEmpty())
    {
      refTable = new com.adventnet.ds.query.Table("Dec_WorkFlow_Expr",refTableAlias);
    }
    else
    {
      refTable = new com.adventnet.ds.query.Table("Dec_WorkFlow_Expr");
    }
    
    return new com.adventnet.ds.query.Join(baseTable,refTable,baseColumns,refColumns,joinType);
  }
  
  /**
  * getReversedParameterIdJoin gets the join corresponding to a reversed foreign key of the constraint parameterIdJoin
  * @param joinType is an int holding one of the JoinTypes in the com.adventnet.ds.query.QueryConstants class
  * @param baseTableAlias is the alias of the Base table of the join
  * @param refTableAlias is the alias of the Reference table of the join
  * @return reversed join corresponding to the foreign key of the constraint parameterIdJoin with the specified alias
  * @see #getParameterIdJoin(int joinType,String baseTableAlias,String refTableAlias)
  */
  public static com.adventnet.ds.query.Join getReversedParameterIdJoin(int joinType,java.lang.String baseTableAlias,java.lang.String refTableAlias)
  {
    String[] refColumns = {"PARAMETER_ID"};
    String[] baseColumns = {"PARAMETER_ID"};
    // As in the other reversed joins, refTableAlias goes to Parameter_List and baseTableAlias to
    // Dec_WorkFlow_Expr.
    com.adventnet.ds.query.Table refTable = null;
    if(refTableAlias != null && !refTableAlias.isEmpty())
    {
      refTable = new com.adventnet.ds.query.Table("Parameter_List",refTableAlias);
    }
    else
    {
      refTable = new com.adventnet.ds.query.Table("Parameter_List");
    }
    com.adventnet.ds.query.Table baseTable = null;
    if(baseTableAlias != null && !baseTableAlias.isEmpty())
    {
      baseTable = new com.adventnet.ds.query.Table("Dec_WorkFlow_Expr",baseTableAlias);
    }
    else
    {
      baseTable = new com.adventnet.ds.query.Table("Dec_WorkFlow_Expr");
    }
    
    return new com.adventnet.ds.query.Join(baseTable,refTable,baseColumns,refColumns,joinType);
  }
  
}
