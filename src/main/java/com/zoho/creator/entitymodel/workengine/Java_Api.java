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
 * This class delegates a single record of the table <code>Java_Api</code>.
 */
public   class Java_Api  implements Entity, Externalizable  {

  static final long serialVersionUID = 1775161673L;
  
  
  private int hashCode = -1;
  
  private EntityDataSet parentDataSet;

  public Java_Api()  {
    hashCode = -1;
  }
  
  public Java_Api(EntityDataSet parentDataSet) {
    this.parentDataSet = parentDataSet;
    hashCode = -1;
    }

  public Java_Api( EntityDataSet parentDataSet, Java_Api source)
  {
      this.parentDataSet = parentDataSet;
    hashCode = -1;
            // Only the three column values are copied. taskTemplateIdBean stays null until
            // updateRelations runs against the new parent data set. source must not be null.
            taskTemplateId = source.getTaskTemplateId();
            className = source.getClassName();
            description = source.getDescription();
    
  }

  /**
   * This class <code>JavaApiEntityKey</code> represents the primary key of 
   * the table <code>Java_Api</code> as a single object
   */
  public static class JavaApiEntityKey implements Entity.EntityKey {
    private final long taskTemplateId;
    private final int hashCode;
    /**
     * creates a new {@link JavaApiEntityKey} with the given key values
     * @param taskTemplateId value(s) of the primary key column(s) in the table Java_Api
     */
    public JavaApiEntityKey(long taskTemplateId) {
      this.taskTemplateId = taskTemplateId;
      // The hash is fixed at construction and cannot go stale, since the id is final. Equality
      // compares only the id and, through getClass, rejects subclasses. For the same id this hash
      // is one more than Java_Api.hashCode returns, so keys and entities are not interchangeable
      // in one hash set.
      this.hashCode = Long.hashCode(taskTemplateId);
    }
    
    @Override
    public boolean equals ( Object object )
    {
      if ( this == object )
      {
        return true;
      }
      if ( object == null || getClass() != object.getClass() ) 
      {
        return false;
      }
      JavaApiEntityKey passedEntityKey = ( JavaApiEntityKey ) object;
      if ( taskTemplateId != passedEntityKey.taskTemplateId  )
      {
        return false;
      }
    
      return true;
    }

    @Override
    public int hashCode () {
      return this.hashCode;
    }
    
    @Override
    public String toString() {
      return "["+this.taskTemplateId+"]";
    }
  }



  /**
   * This method duplicates this {@link Java_Api} object.
   * @return - {@link Entity} object - The copy of this {@link Java_Api} object
   */
  public Entity getCopy(EntityDataSet parentDataSet)
  {
    return new Java_Api(parentDataSet, this); 
  }

 /**
  * This method gives the name of the table which will be used in the database 
  * @return table name <code>Java_Api</code>
  */
  public String getTableNameInDataBase()
  {
    return "Java_Api";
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
   * This method gives the primary key values of the {@link Java_Api} 
   * @return {@link EntityKey} - the object representing the primary key.
   */
  public EntityKey  getPrimaryKey() {
    // This unboxes taskTemplateId, so it throws NullPointerException while the key is unset.
    return new JavaApiEntityKey( taskTemplateId );
  }

  /**
   * @return
   * <CODE>Row</CODE>  the representation of this object as a single row of the 
   * table <code>Java_Api</code>
   */
  public Row getRowWithPK()
  {
    Row row = new Row("Java_Api");

  
    row.set("TASK_TEMPLATE_ID" , taskTemplateId);
  
    return row;
  }

  /**
   * @return
   * <CODE>Criteria</CODE> the criteria representing the primary key column(s)
   * of this object as a criteria. 
   */
  public Criteria getPrimaryKeyCriteria()
  {
    Criteria  pkCriteria = null;
    Column TASK_TEMPLATE_IDColumn = new Column( "Java_Api", "TASK_TEMPLATE_ID" );
    // This uses condition code 0, the same code taskTemplateIdEqual passes.
    pkCriteria = new Criteria(TASK_TEMPLATE_IDColumn, taskTemplateId, 0);

    return pkCriteria;
  }

  private static String[] pkColumns = new String[] { "TASK_TEMPLATE_ID" };

  // member variables declaration

    private Long taskTemplateId;

  
    private String className;

  
    private String description;

  
    private Task_Templates taskTemplateIdBean;

  /**
   * This method returns the primary key columns of the table
   * @return
   * String[] all the primary key columns of the table<br>
   */
  public static String[] getPKColumnDetails()
  {
    // This returns the shared static array itself, which isPrimaryKey also reads, so callers must
    // not modify it.
    return pkColumns;
  }

  
  public static boolean isPrimaryKey(String... fieldNames)
  {
  	// Each name must match a primary key column exactly, case included. An empty argument list
  	// returns true.
  	for(int i = 0; i < fieldNames.length; i++)
  	{
  		if (!ArrayUtils.contains(pkColumns, fieldNames[i]))
  		{
  			return false;
  		}
  	}
  	return true;
  }

  /**
   * This method accepts the column name and returns the value set for that column 
   * @return  Obj - value of the column specified
   */
  public Object get(String colName)
  {
    if ("TASK_TEMPLATE_ID".equals( colName ))
    {
      return getTaskTemplateId();
    }

    if ("CLASS_NAME".equals( colName ))
    {
      return getClassName();
    }

    if ("DESCRIPTION".equals( colName ))
    {
      return getDescription();
    }

    // An unknown or null column name returns null, the same as a column whose value is null.
    return null;

  }

  /**
  * This method sets the values to attributes of {@link Java_Api}.
  * @param taskTemplateId Long
  */
  public void setTaskTemplateId(Long taskTemplateId ) 
  {
    this.taskTemplateId = taskTemplateId ;
  }
 
  /**
  * This method returns the taskTemplateId attribute of {@link Java_Api} entity
  * @return taskTemplateId Long
  */
  public Long getTaskTemplateId()
  {
    return this.taskTemplateId;
  }
  
  

  /**
  * This method sets the values to attributes of {@link Java_Api}.
  * @param className String
  */
  public void setClassName(String className ) 
  {
    this.className = className ;
  }
 
  /**
  * This method returns the className attribute of {@link Java_Api} entity
  * @return className String
  */
  public String getClassName()
  {
    return this.className;
  }
  
  

  /**
  * This method sets the values to attributes of {@link Java_Api}.
  * @param description String
  */
  public void setDescription(String description ) 
  {
    this.description = description ;
  }
 
  /**
  * This method returns the description attribute of {@link Java_Api} entity
  * @return description String
  */
  public String getDescription()
  {
    return this.description;
  }
  
  

  
  public void setTaskTemplateIdBean(Task_Templates taskTemplateIdBean)
  {
    this.taskTemplateIdBean = taskTemplateIdBean;
  }

  public Task_Templates getTaskTemplateIdBean()
  {
    return this.taskTemplateIdBean;
  }
  
  

  /**
   * Gets predicate that handles a equal filter for the primary key of the table
   * @return Predicate for the specified columns
   */
  public static Predicate getPKPredicate(Long taskTemplateId) {
    // allPredicate over a single predicate matches exactly what taskTemplateIdEqual matches.
    return PredicateUtils.allPredicate(new Predicate[] { taskTemplateIdEqual(taskTemplateId) });
  }
  

 /**
   *
   * This method sets the object values from the representation represented by the given {@link Row} row.
   * A <code>null</code> row is ignored.
   * @param row - row value of the table <code>Java_Api</code>
   * @exception DataAccessException
   * @exception  IllegalArgumentException
   *  if the table name represented by the passed row does not match with the table of this object
   */
  public void update(Row row) throws DataAccessException , IllegalArgumentException
  {
    if(row == null)
    {
      return;
    }
    // The table name is checked before any field is written, so a mismatched row leaves this
    // object unchanged.
    if(!row.getOriginalTableName().equals(getTableNameInDataBase()))
    {
      throw new IllegalArgumentException("Tablenames do not match");
    }
  
    // All three fields are overwritten from the row. The casts throw ClassCastException if the row
    // holds another type for a column.
    setTaskTemplateId( (Long) row.get("TASK_TEMPLATE_ID") );
  
    setClassName( (String) row.get("CLASS_NAME") );
  
    setDescription( (String) row.get("DESCRIPTION") );
  
  

  }

  public void update(EntityRow row) throws SQLException
  {
    if(row == null)
    {
      return;
    }

    if(!row.getTableName().equals(this.getTableNameInDataBase()))
    {
      throw new IllegalArgumentException("Table names do not match");
    }

    // Columns are addressed by position: 0 is TASK_TEMPLATE_ID, 1 is CLASS_NAME and 2 is
    // DESCRIPTION. When only some columns are present, only those are copied and the rest keep
    // their current values.
    if(row.allColumnValuesPresent())
    {
      setTaskTemplateId((Long) row.get(0) );
      setClassName((String) row.get(1) );
      setDescription((String) row.get(2) );
  
    }
    else
    {
      if(row.isColumnValuePresent(0))
      {
        setTaskTemplateId((Long) row.get(0) );
      }
      if(row.isColumnValuePresent(1))
      {
        setClassName((String) row.get(1) );
      }
      if(row.isColumnValuePresent(2))
      {
        setDescription((String) row.get(2) );
      }
    }
  }

  public void updateRelations()
  {
  

  
    Task_Templates javaApiFkEntity = null;
    // A null key leaves the bean untouched. Otherwise parentDataSet must already be set, or the
    // lookup throws NullPointerException.
    if(this.taskTemplateId != null)
    {
      // When TASK_TEMPLATE_ID is the primary key of Task_Templates, the lookup goes by entity key.
      // Otherwise the data set is searched with an equality predicate on that column.
      if(Task_Templates.isPrimaryKey("TASK_TEMPLATE_ID"))
      {
        Task_Templates.TaskTemplatesEntityKey key = new Task_Templates.TaskTemplatesEntityKey(this.taskTemplateId);
        javaApiFkEntity = (Task_Templates) this.parentDataSet.getEntity("Task_Templates", key);
      }
      else
      {
        BeanPredicate javaApiFkPredicate = Task_Templates.taskTemplateIdEqual(this.taskTemplateId);
        javaApiFkEntity = (Task_Templates) this.parentDataSet.getEntity(javaApiFkPredicate);
      }
    }      
    // When no matching Task_Templates entity is found, any bean set earlier is kept and no
    // relation index entry is made.
    if(javaApiFkEntity != null)
    {
      this.setTaskTemplateIdBean(javaApiFkEntity);
      this.parentDataSet.updateRelationIndex(javaApiFkEntity, this, "TASK_TEMPLATE_ID" );  
    }

  }



  /**
  * This method evaluates the condition by accepting the column name and value to be compared and the type of condition.
  * @param colName
  * @param value Object
  * @param condition_type
  * @return true if this entity's column value matches the given value and condition type, false otherwise.
  */
  public boolean evaluate( String colName, Object value, int condition_type )
  {
    if ( "TASK_TEMPLATE_ID".equals(colName)) {

      // These condition codes match those passed by the BeanPredicate factories below: 0 equal, 1
      // not equal, 4 greater or equal, 5 greater, 6 less or equal, 7 less, 8 in, 9 not in. Codes 2
      // and 3, and any other unlisted code, yield false. The numeric key has no string codes 10 to
      // 13. The value is cast to Long or Collection, so a value of another type throws
      // ClassCastException.
      switch (condition_type) {

        case 0:
          return BeanPredicateUtil.equal(this.getTaskTemplateId(),value);

        case 1:
          return BeanPredicateUtil.notEqual(this.getTaskTemplateId(),value);

        case 4:
          return BeanPredicateUtil.greaterThanOrEqual(this.getTaskTemplateId(),(Long) value);

        case 5:
          return BeanPredicateUtil.greaterThan(this.getTaskTemplateId(),(Long) value);

        case 6:
          return BeanPredicateUtil.lessThanOrEqual(this.getTaskTemplateId(),(Long) value);

        case 7:
          return BeanPredicateUtil.lessThan(this.getTaskTemplateId(),(Long) value);

        case 8:
          return BeanPredicateUtil.in(this.getTaskTemplateId(),(Collection) value);

        case 9:
          return BeanPredicateUtil.notIn(this.getTaskTemplateId(),(Collection) value);

        default:
          return false;
      }
    
    } 
    else if ( "CLASS_NAME".equals(colName)) {

      // For the string columns, codes 10 to 13 add starts-with, ends-with, contains and
      // not-contains. The ordering codes 4 to 7 cast the value to String.
      switch (condition_type) {

        case 0:
          return BeanPredicateUtil.equal(this.getClassName(),value);

        case 1:
          return BeanPredicateUtil.notEqual(this.getClassName(),value);

        case 4:
          return BeanPredicateUtil.greaterThanOrEqual(this.getClassName(),(String) value);

        case 5:
          return BeanPredicateUtil.greaterThan(this.getClassName(),(String) value);

        case 6:
          return BeanPredicateUtil.lessThanOrEqual(this.getClassName(),(String) value);

        case 7:
          return BeanPredicateUtil.lessThan(this.getClassName(),(String) value);

        case 8:
          return BeanPredicateUtil.in(this.getClassName(),(Collection) value);

        case 9:
          return BeanPredicateUtil.notIn(this.getClassName(),(Collection) value);

        case 10:
          return BeanPredicateUtil.startsWith(this.getClassName(),(String) value);

        case 11:
          return BeanPredicateUtil.endsWith(this.getClassName(),(String) value);

        case 12:
          return BeanPredicateUtil.contains(this.getClassName(),(String) value);

        case 13:
          return BeanPredicateUtil.notContains(this.getClassName(),(String) value);

        default:
          return false;
      }
    
    } 
    else if ( "DESCRIPTION".equals(colName)) {

      switch (condition_type) {

        case 0:
          return BeanPredicateUtil.equal(this.getDescription(),value);

        case 1:
          return BeanPredicateUtil.notEqual(this.getDescription(),value);

        case 4:
          return BeanPredicateUtil.greaterThanOrEqual(this.getDescription(),(String) value);

        case 5:
          return BeanPredicateUtil.greaterThan(this.getDescription(),(String) value);

        case 6:
          return BeanPredicateUtil.lessThanOrEqual(this.getDescription(),(String) value);

        case 7:
          return BeanPredicateUtil.lessThan(this.getDescription(),(String) value);

        case 8:
          return BeanPredicateUtil.in(this.getDescription(),(Collection) value);

        case 9:
          return BeanPredicateUtil.notIn(this.getDescription(),(Collection) value);

        case 10:
          return BeanPredicateUtil.startsWith(this.getDescription(),(String) value);

        case 11:
          return BeanPredicateUtil.endsWith(this.getDescription(),(String) value);

        case 12:
          return BeanPredicateUtil.contains(this.getDescription(),(String) value);

        case 13:
          return BeanPredicateUtil.notContains(this.getDescription(),(String) value);

        default:
          return false;
      }
    
    } 
    // A column name matching none of the three columns yields false for every condition.
    return false;
  }

  @Override
  public boolean equals ( Object object )
  {
     if ( object == null )
      {
        return false;
      }
    if ( this == object )
    {
      return true;
    }
    if ( ! ( object instanceof Java_Api ) )
    {
      return false;
    }
    Java_Api passedJava_Api = (Java_Api) object;
    
  
    // Identity rests on taskTemplateId alone. CLASS_NAME and DESCRIPTION are ignored, and two
    // objects whose keys are both null compare equal.
    boolean isPassedTaskTemplateIdNull = passedJava_Api.getTaskTemplateId() == null;
    boolean isThisTaskTemplateIdNull = this.taskTemplateId == null;
    if ( !isPassedTaskTemplateIdNull && !isThisTaskTemplateIdNull )
    {
      if (! ( passedJava_Api.getTaskTemplateId().equals( this.taskTemplateId ) ))
      {
        return false;
      }
    }
    else if ( isPassedTaskTemplateIdNull != isThisTaskTemplateIdNull )
    {
      return false;
    }
  
    return true;

  }

  @Override
  public int hashCode()
  {
    // The hash is computed once and then kept. It starts from the -1 sentinel, so the result is
    // the key's hash minus one: a taskTemplateId of 42 gives 41. A later setTaskTemplateId does
    // not change a value already cached, so set the key before placing the object in a hash-based
    // collection. A null key leaves the result at -1.
    if ( hashCode == -1 )
    {
      if( taskTemplateId != null )
      {
        hashCode  += taskTemplateId.hashCode();
      }
     }
    return hashCode;
  }



  @Override
  public String toString (){
    // The output looks like Java_Api={TASK_TEMPLATE_ID=42,CLASS_NAME=null,DESCRIPTION=null}, with
    // null fields printed as null.
    final String equal = "=";
    final String comma = ",";
    StringBuilder sb = new StringBuilder();

    sb.append(getTableNameInDataBase());
    sb.append(equal);
    sb.append("{");
    sb.append("TASK_TEMPLATE_ID");
    sb.append(equal);
    sb.append(getTaskTemplateId());
    sb.append(comma);
          sb.append("CLASS_NAME");
    sb.append(equal);
    sb.append(getClassName());
    sb.append(comma);
          sb.append("DESCRIPTION");
    sb.append(equal);
    sb.append(getDescription());
    sb.append("}");
    return sb.toString();
  }

  /**
   * @serialData The straight forward way of serializing the object by retaining the 
   * field values; each field is preceded by 'p' when null or 's' when present
   */

  public void writeExternal(ObjectOutput out) throws IOException 
  {
    
    // Each column is written as a marker byte, 'p' for null and 's' for present, followed by the
    // value only when present. The order taskTemplateId, className, description is the format
    // readExternal depends on. writeUTF throws UTFDataFormatException when a string's encoded form
    // exceeds 65535 bytes.
    if ( this.taskTemplateId  == null )
    {
      out.writeByte('p');
    }
    else
    {
      out.writeByte('s');
      out.writeLong( this.taskTemplateId  );
    }
    
    
    if ( this.className  == null )
    {
      out.writeByte('p');
    }
    else
    {
      out.writeByte('s');
      out.writeUTF( this.className  );
    }
    
    
    if ( this.description  == null )
    {
      out.writeByte('p');
    }
    else
    {
      out.writeByte('s');
      out.writeUTF( this.description  );
    }
    
  }

    /**
     * Fields must be read in the same order and with the same types that writeExternal writes
     * them. Any marker byte other than 'p' is taken as present. A 'p' leaves the field as it was,
     * which is null on an object made by the no-argument constructor. parentDataSet and the
     * Task_Templates bean are not restored, so call setParentDataSet before updateRelations.
     */
    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException 
  {

    
    if ( in.readByte() != 'p' )
    {
      taskTemplateId = in.readLong();
    }
    
    if ( in.readByte() != 'p' )
    {
      className = in.readUTF();
    }
    
    if ( in.readByte() != 'p' )
    {
      description = in.readUTF();
    }
    
  }

  
  //method to create predicate for  taskTemplateId

  public static BeanPredicate taskTemplateIdEqual(Long val)
  {
    return new BeanPredicate("Java_Api", "TASK_TEMPLATE_ID", val, 0);
  }

  public static BeanPredicate taskTemplateIdGreaterThanOrEqual(Long val)
  {
    return new BeanPredicate("Java_Api", "TASK_TEMPLATE_ID", val, 4);
  }

  public static BeanPredicate taskTemplateIdGreaterThan(Long val)
  {
    return new BeanPredicate("Java_Api", "TASK_TEMPLATE_ID", val, 5);
  }

  public static BeanPredicate taskTemplateIdIn(List<Long> val)
  {
    return new BeanPredicate("Java_Api", "TASK_TEMPLATE_ID", val, 8);
  }

  public static BeanPredicate taskTemplateIdLessThanOrEqual(Long val)
  {
    return new BeanPredicate("Java_Api", "TASK_TEMPLATE_ID", val, 6);
  }

  public static BeanPredicate taskTemplateIdLessThan(Long val)
  {
    return new BeanPredicate("Java_Api", "TASK_TEMPLATE_ID", val, 7);
  }

  public static BeanPredicate taskTemplateIdNotEqual(Long val)
  {
    return new BeanPredicate("Java_Api", "TASK_TEMPLATE_ID", val, 1);
  }

  public static BeanPredicate taskTemplateIdNotIn(List<Long> val)
  {
    return new BeanPredicate("Java_Api", "TASK_TEMPLATE_ID", val, 9);
  }

  
  
  //method to create predicate for  className

  public static BeanPredicate classNameContains(String val)
  {
    return new BeanPredicate("Java_Api", "CLASS_NAME", val, 12);
  }

  public static BeanPredicate classNameEndsWith(String val)
  {
    return new BeanPredicate("Java_Api", "CLASS_NAME", val, 11);
  }

  public static BeanPredicate classNameNotContains(String val)
  {
    return new BeanPredicate("Java_Api", "CLASS_NAME", val, 13);
  }

  public static BeanPredicate classNameStartsWith(String val)
  {
    return new BeanPredicate("Java_Api", "CLASS_NAME", val, 10);
  }

  public static BeanPredicate classNameEqual(String val)
  {
    return new BeanPredicate("Java_Api", "CLASS_NAME", val, 0);
  }

  public static BeanPredicate classNameIn(List<String> val)
  {
    return new BeanPredicate("Java_Api", "CLASS_NAME", val, 8);
  }

  public static BeanPredicate classNameNotEqual(String val)
  {
    return new BeanPredicate("Java_Api", "CLASS_NAME", val, 1);
  }

  public static BeanPredicate classNameNotIn(List<String> val)
  {
    return new BeanPredicate("Java_Api", "CLASS_NAME", val, 9);
  }

  
  
  //method to create predicate for  description

  public static BeanPredicate descriptionContains(String val)
  {
    return new BeanPredicate("Java_Api", "DESCRIPTION", val, 12);
  }

  public static BeanPredicate descriptionEndsWith(String val)
  {
    return new BeanPredicate("Java_Api", "DESCRIPTION", val, 11);
  }

  public static BeanPredicate descriptionNotContains(String val)
  {
    return new BeanPredicate("Java_Api", "DESCRIPTION", val, 13);
  }

  public static BeanPredicate descriptionStartsWith(String val)
  {
    return new BeanPredicate("Java_Api", "DESCRIPTION", val, 10);
  }

  public static BeanPredicate descriptionEqual(String val)
  {
    return new BeanPredicate("Java_Api", "DESCRIPTION", val, 0);
  }

  public static BeanPredicate descriptionIn(List<String> val)
  {
    return new BeanPredicate("Java_Api", "DESCRIPTION", val, 8);
  }

  public static BeanPredicate descriptionNotEqual(String val)
  {
    return new BeanPredicate("Java_Api", "DESCRIPTION", val, 1);
  }

  public static BeanPredicate descriptionNotIn(List<String> val)
  {
    return new BeanPredicate("Java_Api", "DESCRIPTION", val, 9);
  }

  

  

    //Foreign key definition

  public static Join getTaskTemplateIdJoin(int type)
  {
    String[] baseColumns = new String[]{"TASK_TEMPLATE_ID"};
    String[] refColumns  = new String[]{"TASK_TEMPLATE_ID"};

    return new Join("Task_Templates", "Java_Api",baseColumns,refColumns, type);
  }

  public static Join getReversedTaskTemplateIdJoin(int type)
  {
    String[] refColumns   = new String[]{"TASK_TEMPLATE_ID"};
    String[] baseColumns  = new String[]{"TASK_TEMPLATE_ID"};

    return new Join("Java_Api", "Task_Templates",baseColumns,refColumns, type);
  }

  public static Join getTaskTemplateIdJoin(int type, String baseTableAlias, String refTableAlias)
  {
      String[] baseColumns = new String[]{"TASK_TEMPLATE_ID"};
      String[] refColumns  = new String[]{"TASK_TEMPLATE_ID"};
      
      // A null or empty alias uses the table without an alias.
      Table baseTable = (baseTableAlias != null && ! baseTableAlias.isEmpty() )? new Table("Task_Templates", baseTableAlias) : new Table("Task_Templates");
      Table refTable = (refTableAlias != null && ! refTableAlias.isEmpty() )? new Table("Java_Api", refTableAlias) : new Table("Java_Api");

      return new Join(baseTable, refTable,baseColumns,refColumns, type);
  }

  /**
   * Aliases follow the join roles, not the tables. Here baseTableAlias names Java_Api and
   * refTableAlias names Task_Templates, the reverse of getTaskTemplateIdJoin. A null or empty
   * alias uses the table under its own name.
   */
  public static Join getReversedTaskTemplateIdJoin(int type, String baseTableAlias, String refTableAlias)
  {
      String[] refColumns   = new String[]{"TASK_TEMPLATE_ID"};
      String[] baseColumns  = new String[]{"TASK_TEMPLATE_ID"};

      Table refTable = (refTableAlias != null && ! refTableAlias.isEmpty() )? new Table("Task_Templates", refTableAlias) : new Table("Task_Templates");
      Table baseTable = (baseTableAlias != null && ! baseTableAlias.isEmpty() )? new Table("Java_Api", baseTableAlias) : new Table("Java_Api");

      return new Join(baseTable, refTable,baseColumns,refColumns, type);
  }

}
