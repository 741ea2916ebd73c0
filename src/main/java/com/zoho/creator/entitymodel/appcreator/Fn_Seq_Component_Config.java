/*
 * Maps one row of the Fn_Seq_Component_Config table to a Java object holding FUNCTION_ID,
 * SEQUENCE_ID and FORM_COMPONENT_ID, with FUNCTION_ID plus SEQUENCE_ID as the primary key. Values
 * come in through the setters, the copy constructor, update(Row), update(EntityRow) or
 * readExternal. They go out through get, toString, writeExternal and the primary key Row, Criteria
 * and FnSeqComponentConfigEntityKey. Once the columns are set and a parent EntityDataSet is
 * attached, updateRelations finds the linked View_Fn_Seq_Config and Form_Component entities in
 * that data set and stores them as beans. Static factories build BeanPredicate filters, whose
 * operator codes match the ones evaluate handles, and Join objects that link this table to the two
 * referenced tables.
 */
package com.zoho.creator.entitymodel.appcreator;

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
 * Entity representation of the table Fn_Seq_Component_Config in the database.
 * Provides methods to set and get the column values of the table.
 * Provides methods to get the one-to-one entity of
 * <ul>
 * <li>View_Fn_Seq_Config</li> 
 * 	<li>Join criteria as <b>Fn_Seq_Component_Config.FUNCTION_ID,Fn_Seq_Component_Config.SEQUENCE_ID = View_Fn_Seq_Config.FUNCTION_ID,View_Fn_Seq_Config.SEQUENCE_ID</b></li> 
 * <li>Form_Component</li> 
 * 	<li>Join criteria as <b>Fn_Seq_Component_Config.FORM_COMPONENT_ID = Form_Component.FORM_COMPONENT_ID</b></li> 
 * </ul>
 */
public class Fn_Seq_Component_Config implements Entity,Externalizable {

  /**
   * Explicit serialization version id for the class. The bytes for the fields come only from
   * writeExternal and readExternal.
   */
  static final long serialVersionUID = -788490745L;

  /**
   * Cached result of hashCode(), where -1 means not yet computed. It is computed once from the key
   * fields as they are at that moment, and the setters and update methods do not reset it, so set
   * the key fields before the entity is hashed or placed in a hash-based collection.
   */
  private int hashCode = -1;
  /**
   * Data set that updateRelations searches for related entities. It is null after the no-argument
   * constructor until setParentDataSet is called.
   */
  private EntityDataSet parentDataSet;

  /**
   * Public no-argument constructor, which Externalizable deserialization needs. The parent data
   * set stays null here.
   */
  public  Fn_Seq_Component_Config ()
  {
    hashCode = -1;
  }

  /**
   * Constructs an instance of the table Fn_Seq_Component_Config
   * @param parentDataSet The EntityDataset in which the table will be entified
   */
  public  Fn_Seq_Component_Config ( EntityDataSet parentDataSet )
  {
    // The entity only records the data set here and does not look anything up in it until
    // updateRelations is called.
    this.parentDataSet = parentDataSet;
    hashCode = -1;
  }

  /**
   * Constructs an instance of the table Fn_Seq_Component_Config as a copy of another one
   * @param parentDataSet The EntityDataset in which the table will be entified
   * @param source The entity whose column values are copied
   */
  public  Fn_Seq_Component_Config ( EntityDataSet parentDataSet, Fn_Seq_Component_Config source)
  {
    this.parentDataSet = parentDataSet;
    hashCode = -1;
    // Only the three column values are copied, not the related beans. Call updateRelations on the
    // copy to resolve them against its own data set. The hash cache is reset to -1, so the copy
    // computes its own hash.
    this.functionId = source.getFunctionId();
    this.sequenceId = source.getSequenceId();
    this.formComponentId = source.getFormComponentId();
  }

  /**
   * Returns a copy of this entity
   * @param parentDataSet The EntityDataSet in which the table exists
   * @return a copy of the entity
   */
  @Override
   public Entity getCopy ( EntityDataSet parentDataSet )
  {
    // The copy belongs to the data set passed in, which need not be this entity's data set.
    return new Fn_Seq_Component_Config(parentDataSet,this) ;
  }


  /**
   * Immutable key made of the two primary key columns. Its hash and equality depend only on
   * functionId and sequenceId, so it can identify an entity without the FORM_COMPONENT_ID value.
   */
  public static class FnSeqComponentConfigEntityKey
  implements EntityKey
  {
    private final int hashcode;

    private final long functionId ;
    private final int sequenceId ;

    /**
     * Takes the key values in primary key column order, FUNCTION_ID then SEQUENCE_ID, as a Long
     * and an Integer. Any other count throws RuntimeException. A value of another type throws
     * ClassCastException, and a null element throws NullPointerException when it is unboxed into
     * the primitive fields.
     */
    protected FnSeqComponentConfigEntityKey
    (
      Object ... pkColArray
    )
    {

      if( pkColArray.length != 2 )
      {
        throw new RuntimeException("No of primary key columns passed is not equal to the no of primary key columns in the table");
      }

      this.functionId = (Long) pkColArray[0];
      this.sequenceId = (Integer) pkColArray[1];
      // The hash starts at -1 and adds each column's hash. For example, functionId 10 and
      // sequenceId 3 give -1 + 10 + 3 = 12, the same result the typed constructor gives, so equal
      // keys built either way hash alike.
      int hashValue=-1;

      hashValue = hashValue + Long.hashCode(functionId);
      hashValue = hashValue + Integer.hashCode(sequenceId);
      this.hashcode = hashValue;
    }

    /**
     * Typed form of the key constructor. No count or null checks are needed because both arguments
     * are primitives.
     */
    public FnSeqComponentConfigEntityKey
    (
      long functionId,
      int sequenceId)
    {
      this.functionId = functionId;
      this.sequenceId = sequenceId;
      int hashValue=-1;

      hashValue = hashValue + Long.hashCode(functionId);
      hashValue = hashValue + Integer.hashCode(sequenceId);
      this.hashcode = hashValue;
    }

    /**
     * Two keys are equal when both primary key values match. This agrees with the precomputed
     * hash, which uses the same two values.
     */
    @Override
    public boolean equals(Object object)
    {
      if(object==null)
      {
        return false;
      }
      if(this==object)
      {
        return true;
      }
      if(!(object instanceof FnSeqComponentConfigEntityKey))
      {
        return false;
      }
      FnSeqComponentConfigEntityKey passedEntityKey = (FnSeqComponentConfigEntityKey) object;
      if( this.functionId !=  passedEntityKey.functionId )
      {
        return false;
      }
      if( this.sequenceId !=  passedEntityKey.sequenceId )
      {
        return false;
      }

      return true;
    }

    @Override
    public int hashCode()
    {
      return hashcode;
    }

    /**
     * Renders the key as [functionId,sequenceId], for example [10,3].
     */
    @Override
    public String toString()
    {
      StringBuilder sb= new StringBuilder();
      String leftBrace="[";
      String rightBrace="]";
      String comma=",";

      sb.append(leftBrace)
      .append(functionId)
      .append(comma)
      .append(sequenceId)
      .append(rightBrace);
      return sb.toString();
    }

  }

  /**
   * Returns the EntityKey for the entity
   * @return EntityKey
   */
  @Override
  public EntityKey getPrimaryKey()
  {

    // The array is passed as the varargs array of the checked constructor. A null functionId or
    // sequenceId makes that constructor throw NullPointerException on unboxing, so both key
    // columns must be set first.
    Object[] pkValues = new Object[] {this.functionId , this.sequenceId};
    return new FnSeqComponentConfigEntityKey(pkValues);
  }

  /**
   * Returns the database table name the of entity.
   */
  @Override
  public String getTableNameInDataBase()
  {
    // update(Row) and update(EntityRow) check incoming rows against this table name.
    return "Fn_Seq_Component_Config";
  }

  @Override
  public EntityDataSet getParentDataSet()
  {
    return parentDataSet;
  }

  @Override
  public void setParentDataSet(EntityDataSet parentDataSet)
  {
    // Replacing the data set does not re-resolve the related beans. Call updateRelations again to
    // look them up in the new set.
    this.parentDataSet = parentDataSet;
  }

  /**
   * Method to get a Row of the table holding the primary key values of the Entity.
   * @return Row  The Row with the primary key columns set.
   */
  @Override
  public Row getRowWithPK(){
    // Only the two key columns are set, and FORM_COMPONENT_ID is left out of the Row.
    Row row = new Row("Fn_Seq_Component_Config");
    row.set("FUNCTION_ID", this.functionId);
    row.set("SEQUENCE_ID", this.sequenceId);
    return row;
  }

  /**
   * Method to return the Criteria of the primary key for the entity.
   * @return Criteria The criteria of the primary key of the entity
   */
  @Override
  public Criteria getPrimaryKeyCriteria(){
    // Compares each key column with this entity's value using operator code 0 and joins the two
    // Criteria with and, so a row must satisfy both the FUNCTION_ID and the SEQUENCE_ID condition.
    Criteria pkCriteria = null;
    Predicate[] pkPredicates = new Predicate[2];
    Column FUNCTION_IDColumn = new Column("Fn_Seq_Component_Config", "FUNCTION_ID");
    pkCriteria = new Criteria(FUNCTION_IDColumn, this.functionId, 0);
    Column SEQUENCE_IDColumn = new Column("Fn_Seq_Component_Config", "SEQUENCE_ID");
    pkCriteria = pkCriteria.and(new Criteria(SEQUENCE_IDColumn, this.sequenceId, 0));
    return pkCriteria;
  }

  /**
   * variables to hold the primary key columns of the table
   */
  private static String[] pkColumns={"FUNCTION_ID","SEQUENCE_ID",};
    /**
     * Column values, each of which may be null until set. writeExternal and readExternal keep a
     * null through serialization with a marker byte.
     */
    private  Long  functionId;
    private  Integer  sequenceId;
    /**
     * Non-key column that references Form_Component. equals and hashCode ignore it.
     */
    private  Long  formComponentId;

    /**
     * Related entities that updateRelations resolves. They stay null until a match is found in the
     * parent data set, and the column values do not depend on them.
     */
    private  View_Fn_Seq_Config  functionIdSequenceIdBean;
  private Form_Component  formComponentIdBean;

/**
 * Returns the shared static array itself, so a caller that changes its contents also changes what
 * isPrimaryKey accepts.
 */
public static String[] getPKColumnDetails()
{
return pkColumns;
}
/**
	* Method to check whether the given columns are all primary key columns of the table
	* @return Boolean value to return whether set of columns are all primary key of the table or not
	*/
  public static boolean isPrimaryKey(String ...keys)
  {
    // Checks that each given name is one of the key columns, not that every key column is given.
    // isPrimaryKey("FUNCTION_ID") is true, isPrimaryKey("FORM_COMPONENT_ID") is false, and an
    // empty argument list returns true.
    for (int i=0; i < keys.length; i++)
    {
    if (!ArrayUtils.contains(pkColumns, keys[i]))
    {
    return false;
    }
    }
    return true;
  }

/**
  * Method to return the value of a column
  * @param columnName The columnName whose values is to be retrieved.
  * @return Object  The value of that particular column in the row fetched from the database.
  */
  @Override
  public Object get(String columnName)
  {
    // Maps a database column name to its getter, matching names exactly and case-sensitively. An
    // unknown name returns null, the same result as a known column whose value is null.
    if("FUNCTION_ID".equals(columnName))
    {
      return getFunctionId();
    }
    if("SEQUENCE_ID".equals(columnName))
    {
      return getSequenceId();
    }
    if("FORM_COMPONENT_ID".equals(columnName))
    {
      return getFormComponentId();
    }

    return null;
  }

  /**
    * Setter method to set the column value.
    * @param functionId set the column FUNCTION_ID value of the entity.
    */
    public void setFunctionId(Long functionId)
    {
    	this.functionId = functionId;
    }

  /**
   * Getter method to return the column value.<br>
   * @return the FUNCTION_ID value
   * @see #setFunctionId(Long  )
   */
  public Long  getFunctionId()
  {
      return this.functionId;
    }

  /**
    * Setter method to set the column value.
    * @param sequenceId set the column SEQUENCE_ID value of the entity.
    */
    public void setSequenceId(Integer sequenceId)
    {
    	this.sequenceId = sequenceId;
    }

  /**
   * Getter method to return the column value.<br>
   * @return the SEQUENCE_ID value
   * @see #setSequenceId(Integer  )
   */
  public Integer  getSequenceId()
  {
      return this.sequenceId;
    }

  /**
    * Setter method to set the column value.
    * @param formComponentId set the column FORM_COMPONENT_ID value of the entity.
    */
    public void setFormComponentId(Long formComponentId)
    {
    	this.formComponentId = formComponentId;
    }

  /**
   * Getter method to return the column value.<br>
   * @return the FORM_COMPONENT_ID value
   * @see #setFormComponentId(Long  )
   */
  public Long  getFormComponentId()
  {
      return this.formComponentId;
    }

  /**
   * Holds the View_Fn_Seq_Config entity joined on FUNCTION_ID and SEQUENCE_ID. updateRelations
   * sets it when it finds a match.
   */
  public void setFunctionIdSequenceIdBean ( View_Fn_Seq_Config function_IdSequence_IdBean ){
    this.functionIdSequenceIdBean = function_IdSequence_IdBean;
  }
  /**
   * Getter method to return the 1-1 fk entity.
   * @return View_Fn_Seq_Config the function_IdSequence_IdBean
   * @see #setFunctionIdSequenceIdBean(View_Fn_Seq_Config)
   */
   public View_Fn_Seq_Config getFunctionIdSequenceIdBean(){
    return this.functionIdSequenceIdBean;
  }

  /**
   * Holds the Form_Component entity joined on FORM_COMPONENT_ID. updateRelations sets it when it
   * finds a match.
   */
  public void setFormComponentIdBean ( Form_Component form_ComponentBean ){
    this.formComponentIdBean = form_ComponentBean;
  }
  /**
   * Getter method to return the 1-1 fk entity.
   * @return Form_Component the formComponentIdBean
   * @see #setFormComponentIdBean(Form_Component)
   */
   public Form_Component getFormComponentIdBean(){
    return this.formComponentIdBean;
  }




  /**
   * Combines the two key equality predicates so the result is true only when both FUNCTION_ID and
   * SEQUENCE_ID match. It can be used wherever a commons-collections Predicate is expected.
   */
  public static Predicate getPKPredicate( Long functionId, Integer sequenceId)
  {
    return PredicateUtils.allPredicate(new Predicate[]{functionIdEqual(functionId), sequenceIdEqual(sequenceId)});
  }

  /**
   * Method to update the entity
   * @throws DataAccessException
   * @throws IllegalArgumentException
   */
  @Override
  public void update( Row row )
  throws DataAccessException,IllegalArgumentException
  {
    // A null row is ignored and leaves the entity unchanged.
    if(row ==null)
    {
      return;
    }
    // The row's original table name must equal this table's name exactly, or
    // IllegalArgumentException is thrown before any field changes.
    if(!row.getOriginalTableName().equals(getTableNameInDataBase()))
    {
      throw new IllegalArgumentException("Tablenames do not match");
    }
    // All three columns are overwritten from the Row in this order. Each value must already have
    // the cast type; otherwise ClassCastException is thrown partway through, after the earlier
    // fields have already changed.
    this.setFunctionId( (Long  )row.get("FUNCTION_ID"));
    this.setSequenceId( (Integer  )row.get("SEQUENCE_ID"));
    this.setFormComponentId( (Long  )row.get("FORM_COMPONENT_ID"));
  }

  @Override
  public void update( EntityRow entityRow )
  throws SQLException
  {
    // A null row is ignored. A row from another table throws IllegalArgumentException before any
    // field changes.
    if(entityRow == null)
    {
      return;
    }
    if(!entityRow.getTableName().equals(getTableNameInDataBase()))
    {
        throw new IllegalArgumentException("Table names do not match");
    }
    // Columns are read by position: 0 is FUNCTION_ID, 1 is SEQUENCE_ID and 2 is FORM_COMPONENT_ID.
    // When every value is present, all three are copied.
    if(entityRow.allColumnValuesPresent())
    {
      this.setFunctionId((Long  )entityRow.get(0));
      this.setSequenceId((Integer  )entityRow.get(1));
      this.setFormComponentId((Long  )entityRow.get(2));
    }
    else{
      // For a partial row, only columns marked present are copied and the others keep their
      // current values. For example, a row with only position 2 present changes FORM_COMPONENT_ID
      // alone.
      if(entityRow.isColumnValuePresent(0))
      {
        this.setFunctionId((Long  )entityRow.get(0));
      }
      if(entityRow.isColumnValuePresent(1))
      {
        this.setSequenceId((Integer  )entityRow.get(1));
      }
      if(entityRow.isColumnValuePresent(2))
      {
        this.setFormComponentId((Long  )entityRow.get(2));
      }
    }
  }


@Override
public void updateRelations()
{
  // The composite link is resolved first, and only when both key parts are non-null. parentDataSet
  // must be set by then, or the lookup throws NullPointerException.
  View_Fn_Seq_Config fnSeqComponentConfigFkEntity = null;
  if(functionId!=null && sequenceId!=null){
    // If FUNCTION_ID and SEQUENCE_ID form View_Fn_Seq_Config's primary key, a direct key lookup is
    // used. Otherwise the data set is searched with an equality predicate on both columns.
    if(View_Fn_Seq_Config.isPrimaryKey("FUNCTION_ID","SEQUENCE_ID"))
    {
      View_Fn_Seq_Config.ViewFnSeqConfigEntityKey key = new View_Fn_Seq_Config.ViewFnSeqConfigEntityKey(functionId.longValue(),sequenceId.intValue());
      fnSeqComponentConfigFkEntity = (View_Fn_Seq_Config)parentDataSet.getEntity("View_Fn_Seq_Config", key);
    }
    else{
    
      BeanPredicate fnSeqComponentConfigFkPredicate = BeanPredicate.allPredicate(new BeanPredicate[]{View_Fn_Seq_Config.functionIdEqual(functionId), View_Fn_Seq_Config.sequenceIdEqual(sequenceId)});
      fnSeqComponentConfigFkEntity = (View_Fn_Seq_Config)parentDataSet.getEntity(fnSeqComponentConfigFkPredicate);
    }
  
  // If no match is found, the existing bean is left as it is rather than cleared. On a match, the
  // bean is stored and the data set records the relation through these columns.
  if(fnSeqComponentConfigFkEntity!=null)
    {
      setFunctionIdSequenceIdBean( fnSeqComponentConfigFkEntity);
      parentDataSet.updateRelationIndex(fnSeqComponentConfigFkEntity,this,"FUNCTION_ID","SEQUENCE_ID"  );
    }
  }
  // The same steps run for the single-column link to Form_Component on FORM_COMPONENT_ID, whether
  // or not the first link was found.
  Form_Component fnSeqComponentConfigFk1Entity = null;
  if(formComponentId!=null){
    if(Form_Component.isPrimaryKey("FORM_COMPONENT_ID"))
    {
      Form_Component.FormComponentEntityKey key = new Form_Component.FormComponentEntityKey(formComponentId);
      fnSeqComponentConfigFk1Entity = (Form_Component)parentDataSet.getEntity("Form_Component", key);
    }
    else{
    
      // Fallback search used when FORM_COMPONENT_ID is not Form_Component's primary key. It
      // filters the data set by equality on that column.
      BeanPredicate fnSeqComponentConfigFk1Predicate = Form_Component.formComponentIdEqual(formComponentId);
      fnSeqComponentConfigFk1Entity = (Form_Component)parentDataSet.getEntity(fnSeqComponentConfigFk1Predicate);
    }
  
  if(fnSeqComponentConfigFk1Entity!=null)
    {
      setFormComponentIdBean( fnSeqComponentConfigFk1Entity);
      parentDataSet.updateRelationIndex(fnSeqComponentConfigFk1Entity,this,"FORM_COMPONENT_ID"  );
    }
  }

}

  /**
   * Method to evaluate a column value against the given value with the given operator
   * @param columnName The columnName whose values is to be compared
   * @param value The Object value which is to be compared.
   * @param operator The operator which is to be applied to compare the object.
   * @return Boolean The Boolean evaluated result. true/false
   */
  @Override
  public boolean evaluate(String columnName, Object value, int operator)
  {
    // Operator codes match the static predicate factories: 0 equal, 1 not equal, 4 at least, 5
    // greater than, 6 at most, 7 less than, 8 in a Collection and 9 not in. Codes 4 to 7 cast
    // value to the column's type and throw ClassCastException for any other type, and codes 8 and
    // 9 need a Collection.
    if("FUNCTION_ID".equals(columnName))
    {
      switch(operator)
      {
      case 0:
        {
          return BeanPredicateUtil.equal(this.getFunctionId(), value);
        }
      case 1:
        {
          return BeanPredicateUtil.notEqual(this.getFunctionId(), value);
        }
      case 4:
        {
          return BeanPredicateUtil.greaterThanOrEqual(this.getFunctionId(), (Long  )value);
        }
      case 5:
        {
          return BeanPredicateUtil.greaterThan(this.getFunctionId(), (Long  )value);
        }
      case 6:
        {
          return BeanPredicateUtil.lessThanOrEqual(this.getFunctionId(), (Long  )value);
        }
      case 7:
        {
          return BeanPredicateUtil.lessThan(this.getFunctionId(), (Long  )value);
        }
      case 8:
        {
          return BeanPredicateUtil.in(this.getFunctionId(), (Collection)value);
        }
      case 9:
        {
          return BeanPredicateUtil.notIn(this.getFunctionId(), (Collection)value);
        }
      }
    }
    // The same operator table applies to SEQUENCE_ID, but codes 4 to 7 cast value to Integer, so
    // passing a Long here throws ClassCastException.
    if("SEQUENCE_ID".equals(columnName))
    {
      switch(operator)
      {
      case 0:
        {
          return BeanPredicateUtil.equal(this.getSequenceId(), value);
        }
      case 1:
        {
          return BeanPredicateUtil.notEqual(this.getSequenceId(), value);
        }
      case 4:
        {
          return BeanPredicateUtil.greaterThanOrEqual(this.getSequenceId(), (Integer  )value);
        }
      case 5:
        {
          return BeanPredicateUtil.greaterThan(this.getSequenceId(), (Integer  )value);
        }
      case 6:
        {
          return BeanPredicateUtil.lessThanOrEqual(this.getSequenceId(), (Integer  )value);
        }
      case 7:
        {
          return BeanPredicateUtil.lessThan(this.getSequenceId(), (Integer  )value);
        }
      case 8:
        {
          return BeanPredicateUtil.in(this.getSequenceId(), (Collection)value);
        }
      case 9:
        {
          return BeanPredicateUtil.notIn(this.getSequenceId(), (Collection)value);
        }
      }
    }
    if("FORM_COMPONENT_ID".equals(columnName))
    {
      switch(operator)
      {
      case 0:
        {
          return BeanPredicateUtil.equal(this.getFormComponentId(), value);
        }
      case 1:
        {
          return BeanPredicateUtil.notEqual(this.getFormComponentId(), value);
        }
      case 4:
        {
          return BeanPredicateUtil.greaterThanOrEqual(this.getFormComponentId(), (Long  )value);
        }
      case 5:
        {
          return BeanPredicateUtil.greaterThan(this.getFormComponentId(), (Long  )value);
        }
      case 6:
        {
          return BeanPredicateUtil.lessThanOrEqual(this.getFormComponentId(), (Long  )value);
        }
      case 7:
        {
          return BeanPredicateUtil.lessThan(this.getFormComponentId(), (Long  )value);
        }
      case 8:
        {
          return BeanPredicateUtil.in(this.getFormComponentId(), (Collection)value);
        }
      case 9:
        {
          return BeanPredicateUtil.notIn(this.getFormComponentId(), (Collection)value);
        }
      }
    }

    // Reached for an unknown column name, or for a known column with an operator code the switch
    // does not handle, such as 2 or 3.
    return false;
  }

  /**
   * Used to compare with other objects.
   * @param object object to be compared
   *
   * @return boolean whether specified object is equal to this instance or not.
   */
  @Override
  public boolean equals(Object object){
    // Identity is the primary key only. FUNCTION_ID and SEQUENCE_ID are compared, with two nulls
    // treated as equal, and FORM_COMPONENT_ID is ignored, so two entities that differ only there
    // are equal.
    if(object==null)
    {
      return false;
    }
    if(this == object)
    {
      return true;
    }
    if(!(object instanceof Fn_Seq_Component_Config)){
      return false;
    }
    Fn_Seq_Component_Config passedFn_Seq_Component_Config = (Fn_Seq_Component_Config)object;
    boolean isPassedFunctionIdNull = (passedFn_Seq_Component_Config.getFunctionId()==null);
    boolean isThisFunctionIdNull = (this.functionId == null);
    // If either side is null, the two values are equal only when both are null. Otherwise equals
    // on the boxed values decides.
    if(isPassedFunctionIdNull == true || isThisFunctionIdNull == true)
    {
      if(isPassedFunctionIdNull != isThisFunctionIdNull)
      {
        return false;
      }
    }
    else if(!passedFn_Seq_Component_Config.getFunctionId().equals(this.functionId ))
    {
      return false;
    }
    boolean isPassedSequenceIdNull = (passedFn_Seq_Component_Config.getSequenceId()==null);
    boolean isThisSequenceIdNull = (this.sequenceId == null);
    if(isPassedSequenceIdNull == true || isThisSequenceIdNull == true)
    {
      if(isPassedSequenceIdNull != isThisSequenceIdNull)
      {
        return false;
      }
    }
    else if(!passedFn_Seq_Component_Config.getSequenceId().equals(this.sequenceId ))
    {
      return false;
    }
    return true;
  }
  /**
   * Returns a hash code value for the object.
   * @return int a hash code value for this object.
   */
  @Override
  public int hashCode()
  {
    // The hash is computed lazily, starting from -1 and adding the hash of each non-null key
    // column, then reused. For example, functionId 5 and sequenceId 2 give -1 + 5 + 2 = 6, which
    // matches the entity key's hash for the same values.
    if(hashCode == -1)
    {
      if(functionId != null)
      {
        hashCode += functionId.hashCode();
      }
      if(sequenceId != null)
      {
        hashCode += sequenceId.hashCode();
      }
    }
    return hashCode;
  }
  /**
  * Returns the string representation of the object
  * @return String, string representation of the object.
  */
  @Override
  public String toString(){
    // Produces text such as
    // Fn_Seq_Component_Config={FUNCTION_ID=5,SEQUENCE_ID=2,FORM_COMPONENT_ID=null}, with null
    // printed for unset columns.
    String equal="=";
    String comma=",";

    StringBuilder sb= new StringBuilder();

    sb.append(getTableNameInDataBase())
      .append(equal)

      .append("{")
      .append("FUNCTION_ID")
      .append(equal)
      .append(this.getFunctionId())
      .append(comma)
      .append("SEQUENCE_ID")
      .append(equal)
      .append(this.getSequenceId())
      .append(comma)
      .append("FORM_COMPONENT_ID")
      .append(equal)
      .append(this.getFormComponentId())
      .append("}");

    return sb.toString();
  }

  @Override
  public void writeExternal(ObjectOutput out)
  throws IOException
  {
    // Each column is written as a marker byte, 'p' for null or 's' followed by the value, in the
    // fixed order FUNCTION_ID, SEQUENCE_ID, FORM_COMPONENT_ID. For example, 7, null, 3 writes 's'
    // plus 8 bytes, then 'p', then 's' plus 8 bytes, 19 bytes in all. The parent data set, the
    // beans and the cached hash are not written.
    if(functionId == null)
    {
      out.writeByte('p');
    }
    else {
      out.writeByte('s');
      out.writeLong(this.functionId);
    }
    if(sequenceId == null)
    {
      out.writeByte('p');
    }
    else {
      out.writeByte('s');
      out.writeInt(this.sequenceId);
    }
    if(formComponentId == null)
    {
      out.writeByte('p');
    }
    else {
      out.writeByte('s');
      out.writeLong(this.formComponentId);
    }

  }

  @Override
  public void readExternal(ObjectInput in)
  throws IOException,ClassNotFoundException
  {

    // Must read in the same order as writeExternal. Only 'p' means null, and any other marker byte
    // is followed by a value. A null column leaves the field untouched, so it stays null on an
    // instance built by the no-argument constructor.
    byte functionIdvalusinfo = in.readByte();
    if(functionIdvalusinfo!='p')
    {
      this.functionId=in.readLong();
    }
    byte sequenceIdvalusinfo = in.readByte();
    if(sequenceIdvalusinfo!='p')
    {
      this.sequenceId=in.readInt();
    }
    byte formComponentIdvalusinfo = in.readByte();
    if(formComponentIdvalusinfo!='p')
    {
      this.formComponentId=in.readLong();
    }

  }

  /**
   * Static predicate factories, one per column and operator code. Each BeanPredicate carries this
   * table's name, the column, the value and the code that evaluate understands. The In and NotIn
   * forms take a List of values.
   */
  public static BeanPredicate functionIdEqual(Long functionIdValue)
  {
    return new  BeanPredicate("Fn_Seq_Component_Config" ,   "FUNCTION_ID" ,  functionIdValue, 0);
  }

  public static BeanPredicate functionIdGreaterThanOrEqual(Long functionIdValue)
  {
    return new  BeanPredicate("Fn_Seq_Component_Config" ,   "FUNCTION_ID" ,  functionIdValue, 4);
  }

  public static BeanPredicate functionIdGreaterThan(Long functionIdValue)
  {
    return new  BeanPredicate("Fn_Seq_Component_Config" ,   "FUNCTION_ID" ,  functionIdValue, 5);
  }

  public static BeanPredicate functionIdIn(List<Long> functionIdValue)
  {
    return new  BeanPredicate("Fn_Seq_Component_Config" ,   "FUNCTION_ID" ,  functionIdValue, 8);
  }

  public static BeanPredicate functionIdLessThanOrEqual(Long functionIdValue)
  {
    return new  BeanPredicate("Fn_Seq_Component_Config" ,   "FUNCTION_ID" ,  functionIdValue, 6);
  }

  public static BeanPredicate functionIdLessThan(Long functionIdValue)
  {
    return new  BeanPredicate("Fn_Seq_Component_Config" ,   "FUNCTION_ID" ,  functionIdValue, 7);
  }

  public static BeanPredicate functionIdNotEqual(Long functionIdValue)
  {
    return new  BeanPredicate("Fn_Seq_Component_Config" ,   "FUNCTION_ID" ,  functionIdValue, 1);
  }

  public static BeanPredicate functionIdNotIn(List<Long> functionIdValue)
  {
    return new  BeanPredicate("Fn_Seq_Component_Config" ,   "FUNCTION_ID" ,  functionIdValue, 9);
  }

  /**
   * The SEQUENCE_ID factories take Integer values to match the column's type, which evaluate casts
   * to Integer for the range codes.
   */
  public static BeanPredicate sequenceIdEqual(Integer sequenceIdValue)
  {
    return new  BeanPredicate("Fn_Seq_Component_Config" ,   "SEQUENCE_ID" ,  sequenceIdValue, 0);
  }

  public static BeanPredicate sequenceIdGreaterThanOrEqual(Integer sequenceIdValue)
  {
    return new  BeanPredicate("Fn_Seq_Component_Config" ,   "SEQUENCE_ID" ,  sequenceIdValue, 4);
  }

  public static BeanPredicate sequenceIdGreaterThan(Integer sequenceIdValue)
  {
    return new  BeanPredicate("Fn_Seq_Component_Config" ,   "SEQUENCE_ID" ,  sequenceIdValue, 5);
  }

  public static BeanPredicate sequenceIdIn(List<Integer> sequenceIdValue)
  {
    return new  BeanPredicate("Fn_Seq_Component_Config" ,   "SEQUENCE_ID" ,  sequenceIdValue, 8);
  }

  public static BeanPredicate sequenceIdLessThanOrEqual(Integer sequenceIdValue)
  {
    return new  BeanPredicate("Fn_Seq_Component_Config" ,   "SEQUENCE_ID" ,  sequenceIdValue, 6);
  }

  public static BeanPredicate sequenceIdLessThan(Integer sequenceIdValue)
  {
    return new  BeanPredicate("Fn_Seq_Component_Config" ,   "SEQUENCE_ID" ,  sequenceIdValue, 7);
  }

  public static BeanPredicate sequenceIdNotEqual(Integer sequenceIdValue)
  {
    return new  BeanPredicate("Fn_Seq_Component_Config" ,   "SEQUENCE_ID" ,  sequenceIdValue, 1);
  }

  public static BeanPredicate sequenceIdNotIn(List<Integer> sequenceIdValue)
  {
    return new  BeanPredicate("Fn_Seq_Component_Config" ,   "SEQUENCE_ID" ,  sequenceIdValue, 9);
  }

  public static BeanPredicate formComponentIdEqual(Long formComponentIdValue)
  {
    return new  BeanPredicate("Fn_Seq_Component_Config" ,   "FORM_COMPONENT_ID" ,  formComponentIdValue, 0);
  }

  public static BeanPredicate formComponentIdGreaterThanOrEqual(Long formComponentIdValue)
  {
    return new  BeanPredicate("Fn_Seq_Component_Config" ,   "FORM_COMPONENT_ID" ,  formComponentIdValue, 4);
  }

  public static BeanPredicate formComponentIdGreaterThan(Long formComponentIdValue)
  {
    return new  BeanPredicate("Fn_Seq_Component_Config" ,   "FORM_COMPONENT_ID" ,  formComponentIdValue, 5);
  }

  public static BeanPredicate formComponentIdIn(List<Long> formComponentIdValue)
  {
    return new  BeanPredicate("Fn_Seq_Component_Config" ,   "FORM_COMPONENT_ID" ,  formComponentIdValue, 8);
  }

  public static BeanPredicate formComponentIdLessThanOrEqual(Long formComponentIdValue)
  {
    return new  BeanPredicate("Fn_Seq_Component_Config" ,   "FORM_COMPONENT_ID" ,  formComponentIdValue, 6);
  }

  public static BeanPredicate formComponentIdLessThan(Long formComponentIdValue)
  {
    return new  BeanPredicate("Fn_Seq_Component_Config" ,   "FORM_COMPONENT_ID" ,  formComponentIdValue, 7);
  }

  public static BeanPredicate formComponentIdNotEqual(Long formComponentIdValue)
  {
    return new  BeanPredicate("Fn_Seq_Component_Config" ,   "FORM_COMPONENT_ID" ,  formComponentIdValue, 1);
  }

  public static BeanPredicate formComponentIdNotIn(List<Long> formComponentIdValue)
  {
    return new  BeanPredicate("Fn_Seq_Component_Config" ,   "FORM_COMPONENT_ID" ,  formComponentIdValue, 9);
  }


  /**
   * Joins View_Fn_Seq_Config, named first, to this table, pairing the entries of baseColumns and
   * refColumns by position. joinType is passed through unchanged.
   */
  public static Join getFunctionIdSequenceIdJoin(int joinType)
  {
    String[] baseColumns = new String[]{
      "FUNCTION_ID","SEQUENCE_ID"
    };
    String[] refColumns = new String[]{
      "FUNCTION_ID","SEQUENCE_ID"
    };
    return new Join( "View_Fn_Seq_Config" ,"Fn_Seq_Component_Config" , baseColumns, refColumns,joinType);
  }
  /**
   * Uses the same column pairing with the two table names swapped, so this table is named first.
   */
  public static Join getReversedFunctionIdSequenceIdJoin(int joinType)
  {
    String[] refColumns = new String[]{
      "FUNCTION_ID","SEQUENCE_ID"
    };
    String[] baseColumns = new String[]{
      "FUNCTION_ID","SEQUENCE_ID"
    };
    return new Join( "Fn_Seq_Component_Config" ,"View_Fn_Seq_Config" , baseColumns, refColumns,joinType);
  }
  /**
   * Alias-aware form of the join. A null or empty alias uses the plain table name, so callers can
   * alias one side only.
   */
  public static Join getFunctionIdSequenceIdJoin(int joinType,String baseTableAlias,String refTableAlias)
  {
    String[] baseColumns = new String[]{
      "FUNCTION_ID","SEQUENCE_ID"
    };
    String[] refColumns = new String[]{
      "FUNCTION_ID","SEQUENCE_ID"
    };
    Table baseTable = baseTableAlias==null || baseTableAlias.isEmpty() ? new Table("View_Fn_Seq_Config") : new Table("View_Fn_Seq_Config", baseTableAlias);
    Table refTable = refTableAlias==null || refTableAlias.isEmpty() ? new Table("Fn_Seq_Component_Config") : new Table("Fn_Seq_Component_Config", refTableAlias);
    return new Join(baseTable, refTable, baseColumns, refColumns,joinType);
  }
  /**
   * In the reversed alias form, baseTableAlias applies to this table and refTableAlias to
   * View_Fn_Seq_Config, the opposite of the non-reversed method.
   */
  public static Join getReversedFunctionIdSequenceIdJoin(int joinType,String baseTableAlias,String refTableAlias)
  {
    String[] refColumns = new String[]{
      "FUNCTION_ID","SEQUENCE_ID"
    };
    String[] baseColumns = new String[]{
      "FUNCTION_ID","SEQUENCE_ID"
    };
    Table refTable = refTableAlias==null || refTableAlias.isEmpty() ? new Table("View_Fn_Seq_Config") : new Table("View_Fn_Seq_Config", refTableAlias);
    Table baseTable = baseTableAlias==null || baseTableAlias.isEmpty() ? new Table("Fn_Seq_Component_Config") : new Table("Fn_Seq_Component_Config", baseTableAlias);
    return new Join(baseTable, refTable, baseColumns, refColumns,joinType);
  }

  /**
   * Single-column counterpart that links Form_Component, named first, to this table on
   * FORM_COMPONENT_ID.
   */
  public static Join getFormComponentIdJoin(int joinType)
  {
    String[] baseColumns = new String[]{
      "FORM_COMPONENT_ID"
    };
    String[] refColumns = new String[]{
      "FORM_COMPONENT_ID"
    };
    return new Join( "Form_Component" ,"Fn_Seq_Component_Config" , baseColumns, refColumns,joinType);
  }
  /**
   * Swaps the table order so this table is named first, keeping the same single column pair.
   */
  public static Join getReversedFormComponentIdJoin(int joinType)
  {
    String[] refColumns = new String[]{
      "FORM_COMPONENT_ID"
    };
    String[] baseColumns = new String[]{
      "FORM_COMPONENT_ID"
    };
    return new Join( "Fn_Seq_Component_Config" ,"Form_Component" , baseColumns, refColumns,joinType);
  }
  /**
   * A null or empty alias on either side falls back to the plain table name.
   */
  public static Join getFormComponentIdJoin(int joinType,String baseTableAlias,String refTableAlias)
  {
    String[] baseColumns = new String[]{
      "FORM_COMPONENT_ID"
    };
    String[] refColumns = new String[]{
      "FORM_COMPONENT_ID"
    };
    Table baseTable = baseTableAlias==null || baseTableAlias.isEmpty() ? new Table("Form_Component") : new Table("Form_Component", baseTableAlias);
    Table refTable = refTableAlias==null || refTableAlias.isEmpty() ? new Table("Fn_Seq_Component_Config") : new Table("Fn_Seq_Component_Config", refTableAlias);
    return new Join(baseTable, refTable, baseColumns, refColumns,joinType);
  }
  /**
   * baseTableAlias applies to this table and refTableAlias to Form_Component, mirroring the
   * non-reversed alias form.
   */
  public static Join getReversedFormComponentIdJoin(int joinType,String baseTableAlias,String refTableAlias)
  {
    String[] refColumns = new String[]{
      "FORM_COMPONENT_ID"
    };
    String[] baseColumns = new String[]{
      "FORM_COMPONENT_ID"
    };
    Table refTable = refTableAlias==null || refTableAlias.isEmpty() ? new Table("Form_Component") : new Table("Form_Component", refTableAlias);
    Table baseTable = baseTableAlias==null || baseTableAlias.isEmpty() ? new Table("Fn_Seq_Component_Config") : new Table("Fn_Seq_Component_Config", baseTableAlias);
    return new Join(baseTable, refTable, baseColumns, refColumns,joinType);
  }

}
