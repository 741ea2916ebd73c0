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
 * The class which represents the instances of <code>View_Sorting_Custom_Config</code>
 */

public class View_Sorting_Custom_Config implements Entity,Externalizable
{
  /**
   * Changing this value makes previously serialized instances fail to read with
   * InvalidClassException.
   */
  static final long serialVersionUID = 1763500207L; 
  private EntityDataSet parentDataSet;
  /**
   * The value -1 marks the hash as not yet computed; hashCode fills it on first use.
   */
  private int hashCode = -1;
  
  /**
   * Constructs the ViewSortingCustomConfigEntityKey representing the Primarykey of the the ViewSortingCustomConfig bean
  */
  
  public static class ViewSortingCustomConfigEntityKey implements EntityKey
  {
    /**
     * Primary key of a bean. Two keys are equal when both ids match, and the hash is fixed at
     * construction.
     */
    private final long viewId;
    private final long viewComponentId;
    private final int hashcode ;

    protected ViewSortingCustomConfigEntityKey ( Object ... pkColArray)
    {
      if ( pkColArray.length != 2 )
      {
        throw new RuntimeException("No of primary key columns passed is not equal to the no of primary key columns in the table"); 
      }
      // Values are taken by position, with viewId first. A null element throws
      // NullPointerException on unboxing, and a non-Long element throws ClassCastException.
      this.viewId = (Long)pkColArray[0];
      this.viewComponentId = (Long)pkColArray[1];
      int hashcode = -1;
      // This is the same formula the bean's hashCode uses, so a key and a bean with both ids set
      // hash alike: viewId 10 and viewComponentId 20 give -1 + 10 + 20 = 29. Long.hashCode folds
      // the high 32 bits into the low ones, and the int sum may wrap on overflow.
      hashcode += Long.hashCode(viewId);
      hashcode += Long.hashCode(viewComponentId);
      this.hashcode = hashcode;
    }
  
    public ViewSortingCustomConfigEntityKey(long viewId,long viewComponentId)
    {
      this.viewId = viewId;
      this.viewComponentId = viewComponentId;
      int hashcode = -1;
      hashcode += Long.hashCode(viewId);
      hashcode += Long.hashCode(viewComponentId);
      this.hashcode = hashcode;
    }
    
    public boolean equals(Object object) 
    {
      if(object == null) 
      {
        return false;
      }
      if (this == object) 
      {
        return true;
      }
      if (!(object instanceof ViewSortingCustomConfigEntityKey)) 
      {
        return false;
      }
      ViewSortingCustomConfigEntityKey passedEntityKey = (ViewSortingCustomConfigEntityKey)object;
      if(viewId != passedEntityKey.viewId )
      { 
        return false; 
      }
      if(viewComponentId != passedEntityKey.viewComponentId )
      { 
        return false; 
      }
      return true;
    }
    
    public int hashCode() 
    {
      return hashcode;
    }
        
    /**
     * Prints the ids in key order; viewId 10 and viewComponentId 20 give "[10,20]".
     */
    public String toString() 
    {
      StringBuilder sb = new StringBuilder();
      String LEFT_BRACE = "[";
      String RIGHT_BRACE = "]";
      String COLON = ",";
      sb.append(LEFT_BRACE);
      sb.append(viewId);
      sb.append(COLON);
      sb.append(viewComponentId);
      sb.append(RIGHT_BRACE);
      return sb.toString();
    }
  }
  
  
  /**
   * Constructs a Default ViewSortingCustomConfig
   */
  public View_Sorting_Custom_Config() 
  {
    this.hashCode = -1;
  }

  /**
   * Constructs a Default ViewSortingCustomConfig with the parentDataSet
   */
  public View_Sorting_Custom_Config(EntityDataSet parentDataSet) 
  {
    this.parentDataSet = parentDataSet;
    this.hashCode = -1;
  }
  
  
  /**
   * Constructs a copy of View_Sorting_Custom_Config with passed EntityDataSet.
   * 
   * @param parentDataSet EntityDataSet instance with with which the returned View_Sorting_Custom_Config is to be associated with
   * @param View_Sorting_Custom_Config View_Sorting_Custom_Config instance contains the information to be copied into the new instance
   */
  public View_Sorting_Custom_Config(EntityDataSet parentDataSet, View_Sorting_Custom_Config View_Sorting_Custom_Config)
  {
    // Fields are copied by reference. The related View_Sorting bean is not copied; it stays null
    // until updateRelations runs against the new parent. The hash is recomputed on first use.
    this.parentDataSet = parentDataSet;
    this.hashCode = -1;
    this.viewId = View_Sorting_Custom_Config.getViewId();
    this.viewComponentId = View_Sorting_Custom_Config.getViewComponentId();
    
    this.customOrderValues = View_Sorting_Custom_Config.getCustomOrderValues();
    
    this.remainingValuesOrder = View_Sorting_Custom_Config.getRemainingValuesOrder();
  }

  /** 
   * Copy method which returns a new instance with the passed EntityDataSet as its parent dataset. 
   * 
   * @param entityDataSet EntityDataSet instance with with which the returned ViewSortingCustomConfig is to be associated with
   * @return Entity ViewSortingCustomConfig instance
   */
  public Entity getCopy(EntityDataSet entityDataSet)
  {
    // The copy is tied to entityDataSet, while this instance keeps its own parent.
    return new View_Sorting_Custom_Config(entityDataSet, this);
  }
  
  /** 
   * Returns the representative table name of View_Sorting_Custom_Config
   * @return View_Sorting_Custom_Config
   */
  public String getTableNameInDataBase()
  {
    return "View_Sorting_Custom_Config";
  }
  
  /** 
   * Returns the parent EntityDataSet instance
   * @return EntityDataSet
   */
  public EntityDataSet getParentDataSet()
  {
    return parentDataSet;
  }
  
  /** 
   * Sets the EntityDataSet instance as the parent EntityDataSet
   */
  public void setParentDataSet(EntityDataSet dataSet)
  {
    this.parentDataSet = dataSet;
  }
  
  /** 
   * Returns the [Primarykey | key] of the ViewSortingCustomConfig bean
   * @return EntityKey
   */
  public EntityKey getPrimaryKey()
  {
    // Both ids must be set. A null id makes the key constructor throw NullPointerException when it
    // unboxes the value.
    Object[] pkValues = {viewId , viewComponentId}; 
    return new ViewSortingCustomConfigEntityKey( pkValues );
  }
  
  /**
   * Returns a persistence Row holding the primary key values of the ViewSortingCustomConfig bean
   * @return Row
   */
  public Row getRowWithPK()
  {
    // Only the two key columns are set, and the other columns are left unset in the row.
    Row row = new Row( "View_Sorting_Custom_Config" );
    row.set("VIEW_ID",viewId);
    row.set("VIEW_COMPONENT_ID",viewComponentId);
    return row;
  }
  
  /**
   * Returns the persistence criteria object to identify ViewSortingCustomConfig bean
   * @return Criteria
   */
  public Criteria getPrimaryKeyCriteria()
  {
    // The two equality conditions, operator 0, are ANDed so the criteria selects the row with this
    // primary key. The values are read from the current fields at call time.
    Criteria pkCriteria = null;
    Predicate[] pkPredicates = new Predicate[2];
    Column VIEW_IDColumn = new Column("View_Sorting_Custom_Config","VIEW_ID");
    pkCriteria = new Criteria(VIEW_IDColumn,viewId,0);
    Column VIEW_COMPONENT_IDColumn = new Column("View_Sorting_Custom_Config","VIEW_COMPONENT_ID");
    pkCriteria = pkCriteria.and(new Criteria(VIEW_COMPONENT_IDColumn,viewComponentId,0));
    return pkCriteria;
  }
  
  
  
  private   static String[] pkColumns  = {
    "VIEW_ID","VIEW_COMPONENT_ID",
  };
  private  Long viewId;
  private  Long viewComponentId;
  private  String customOrderValues;
  private  Integer remainingValuesOrder;
 
  private  View_Sorting viewIdViewComponentIdBean;
  
  
  /** 
   * Returns a String array containing the column names on which the ViewSortingCustomConfig has a primarykey constraint on
   * @return String[]
   */
  public static String[] getPKColumnDetails()
  {
    // This returns the shared array itself, so writing into it changes what isPrimaryKey accepts
    // for every caller.
    return pkColumns;
  }
  
  /** 
   * Returns a boolean value based on whether the column names passed are all part of the Primary Key Constraint for this table
   * @return <code>true</code> if the column names passed are all part of the Primary key constraint
   *         <code>false</code> if any of the column names passed are not part of the Primary key constraint
   */
  public static boolean isPrimaryKey(String ... keys)
  {
    // This checks membership only, and case-sensitively. Any subset passes, so "VIEW_ID" alone
    // returns true, and an empty argument list also returns true.
    for(int i=0;i<keys.length;i++)
    {
      if(!ArrayUtils.contains(pkColumns,keys[i]))
      {
        return false;
      }
    }
    return true;
  }  
  
  /** 
   * Returns the value of the column for the current instance, or null if the column is unknown.
   * @param key String : The column name whose value is to be retrieved 
   * @return Object : The value of the column
   */
   
  public Object get(String key)
  {
    // Column names match case-sensitively. An unknown name returns null, the same as a known
    // column that holds null.
    if("VIEW_ID".equals(key))
    {
      return getViewId();
    }
    if("VIEW_COMPONENT_ID".equals(key))
    {
      return getViewComponentId();
    }
    if("CUSTOM_ORDER_VALUES".equals(key))
    {
      return getCustomOrderValues();
    }
    if("REMAINING_VALUES_ORDER".equals(key))
    {
      return getRemainingValuesOrder();
    }
    return null;
  }
  
  public  void setViewId(Long viewId)
  {
    this.viewId = viewId;
  }
  
  public  Long getViewId()
  {
    return this.viewId;
  }
  
  public  void setViewComponentId(Long viewComponentId)
  {
    this.viewComponentId = viewComponentId;
  }
  
  public  Long getViewComponentId()
  {
    return this.viewComponentId;
  }
  
  public  void setCustomOrderValues(String customOrderValues)
  {
    this.customOrderValues = customOrderValues;
  }
  
  public  String getCustomOrderValues()
  {
    return this.customOrderValues;
  }
  
  public  void setRemainingValuesOrder(Integer remainingValuesOrder)
  {
    this.remainingValuesOrder = remainingValuesOrder;
  }
  
  public  Integer getRemainingValuesOrder()
  {
    return this.remainingValuesOrder;
  }
  
  
  public void setViewIdViewComponentIdBean(View_Sorting viewIdViewComponentIdBean)
  {
    this.viewIdViewComponentIdBean = viewIdViewComponentIdBean;
  }
          
  public View_Sorting getViewIdViewComponentIdBean()
  {
    return this.viewIdViewComponentIdBean;
  }
           
   /**
    * Both equality predicates must hold. Their column names and operator code are the ones
    * evaluate recognises.
    */
   public static Predicate getPKPredicate( Long viewId,Long viewComponentId)
  {
    return PredicateUtils.allPredicate(new Predicate[]{viewIdEqual(viewId),viewComponentIdEqual(viewComponentId),});
  }
  
  
  /**
   * Updates the ViewSortingCustomConfig instance based on the passed Row
   * @param row Row with which the instance is to be updated
   * @throws IllegalArgumentException when passed row's table name does not match with ViewSortingCustomConfig's table name
   */
  public void update(Row row) throws DataAccessException,IllegalArgumentException
  {
    // A null row is ignored. All four columns are assigned, and each value must already be of the
    // column's Java type or the cast throws ClassCastException.
    if(row == null)
    {
      return;
    }
    if(!row.getOriginalTableName().equals(getTableNameInDataBase()))
    {
      throw new IllegalArgumentException("Tablenames do not match");
    }
    setViewId(((Long)row.get("VIEW_ID")));
    setViewComponentId(((Long)row.get("VIEW_COMPONENT_ID")));
    setCustomOrderValues(((String)row.get("CUSTOM_ORDER_VALUES")));
    setRemainingValuesOrder(((Integer)row.get("REMAINING_VALUES_ORDER")));
    
  }
  
  /**
   * Updates the ViewSortingCustomConfig instance based on the passed Row
   * @param row EntityRow with which the instance is to be updated
   * @throws IllegalArgumentException when passed EntityRow's table name does not match with the table name of ViewSortingCustomConfig
   */
  public void update(EntityRow row) throws SQLException
  {
    // A null row is ignored. A row of another table throws IllegalArgumentException, which is
    // unchecked and not in the throws clause.
    if(row != null)
    {
      if(!row.getTableName().equals(getTableNameInDataBase()))
      {
        throw new IllegalArgumentException("Table names do not match");
      }
      // Column indexes follow table order: 0 VIEW_ID, 1 VIEW_COMPONENT_ID, 2 CUSTOM_ORDER_VALUES,
      // 3 REMAINING_VALUES_ORDER. For a partial row only the present columns are set, and the
      // others keep their current values.
      if(row.allColumnValuesPresent())
      {
        setViewId(((Long)row.get(0)));
        setViewComponentId(((Long)row.get(1)));
        setCustomOrderValues(((String)row.get(2)));
        setRemainingValuesOrder(((Integer)row.get(3)));
      }
      else
      {
        if(row.isColumnValuePresent(0))
        {
          setViewId(((Long)row.get(0)));
        }
        if(row.isColumnValuePresent(1))
        {
          setViewComponentId(((Long)row.get(1)));
        }
        if(row.isColumnValuePresent(2))
        {
          setCustomOrderValues(((String)row.get(2)));
        }
        if(row.isColumnValuePresent(3))
        {
          setRemainingValuesOrder(((Integer)row.get(3)));
        }
        
      }
    }
  }
  
  
  
  /**
   * This method will update to reference beans associated with the bean.
   * Used internally for recreating the associated objects after initial instance creation
   */
  
  public void updateRelations()
  {
    View_Sorting viewSortingCustomConfigFk1Entity = null;
    // Nothing is looked up unless both ids are set. When no View_Sorting matches, the related bean
    // set earlier is kept rather than cleared. parentDataSet must be non-null here once both ids
    // are set.
    if(viewId != null && viewComponentId != null)
    {
      // When the pair is View_Sorting's key, the parent is fetched directly by its entity key.
      // Otherwise the data set is searched with an AND of the two column predicates.
      if(View_Sorting.isPrimaryKey("VIEW_ID", "VIEW_COMPONENT_ID"))
      {
        View_Sorting.ViewSortingEntityKey key = new View_Sorting.ViewSortingEntityKey( viewId.longValue(),viewComponentId.longValue());
        viewSortingCustomConfigFk1Entity =  (View_Sorting)parentDataSet.getEntity("View_Sorting",key);
      }
      else
      {
        BeanPredicate viewSortingCustomConfigFk1Predicate = BeanPredicate.allPredicate(new BeanPredicate[]{View_Sorting.viewIdEqual(viewId), View_Sorting.viewComponentIdEqual(viewComponentId)});
        viewSortingCustomConfigFk1Entity = (View_Sorting)parentDataSet.getEntity(viewSortingCustomConfigFk1Predicate);
      }
    }
    if(viewSortingCustomConfigFk1Entity != null)
    {
          setViewIdViewComponentIdBean(viewSortingCustomConfigFk1Entity);
          // Records the link in the data set's relation index under both join columns.
          parentDataSet.updateRelationIndex(viewSortingCustomConfigFk1Entity,this,"VIEW_ID","VIEW_COMPONENT_ID");
    }
  }
  
  
  // operator codes: 0 equal, 1 not equal, 4 >=, 5 >, 6 <=, 7 <, 8 in, 9 not in,
  // 10 starts with, 11 ends with, 12 contains, 13 not contains
  public  boolean evaluate(String column,Object value, int comparator)
  {
    // Unknown columns fall through to false. So do operators that a column does not list: 2 and 3
    // for every column, and 10 to 13 for every column except CUSTOM_ORDER_VALUES. For operators 4
    // to 7, value must be the column's type (Long for the ids, String for CUSTOM_ORDER_VALUES,
    // Integer for REMAINING_VALUES_ORDER), and for 8 and 9 it must be a Collection; otherwise the
    // cast throws ClassCastException. Operators 0 and 1 accept any object.
    if("VIEW_ID".equals(column))
    {
      switch(comparator)
      {
        case 0:
                                   return BeanPredicateUtil.equal(getViewId(),value);
        case 1:
                                   return BeanPredicateUtil.notEqual(getViewId(),value);
        case 4:
                                   return BeanPredicateUtil.greaterThanOrEqual(getViewId(),(Long)value);
        case 5:
                                   return BeanPredicateUtil.greaterThan(getViewId(),(Long)value);
        case 6:
                                   return BeanPredicateUtil.lessThanOrEqual(getViewId(),(Long)value);
        case 7:
                                   return BeanPredicateUtil.lessThan(getViewId(),(Long)value);
        case 8:
                                   return BeanPredicateUtil.in(getViewId(),(Collection)value);
        case 9:
                                   return BeanPredicateUtil.notIn(getViewId(),(Collection)value);
      }
    }
    if("VIEW_COMPONENT_ID".equals(column))
    {
      switch(comparator)
      {
        case 0:
                                   return BeanPredicateUtil.equal(getViewComponentId(),value);
        case 1:
                                   return BeanPredicateUtil.notEqual(getViewComponentId(),value);
        case 4:
                                   return BeanPredicateUtil.greaterThanOrEqual(getViewComponentId(),(Long)value);
        case 5:
                                   return BeanPredicateUtil.greaterThan(getViewComponentId(),(Long)value);
        case 6:
                                   return BeanPredicateUtil.lessThanOrEqual(getViewComponentId(),(Long)value);
        case 7:
                                   return BeanPredicateUtil.lessThan(getViewComponentId(),(Long)value);
        case 8:
                                   return BeanPredicateUtil.in(getViewComponentId(),(Collection)value);
        case 9:
                                   return BeanPredicateUtil.notIn(getViewComponentId(),(Collection)value);
      }
    }
    if("CUSTOM_ORDER_VALUES".equals(column))
    {
      switch(comparator)
      {
        case 0:
                                   return BeanPredicateUtil.equal(getCustomOrderValues(),value);
        case 1:
                                   return BeanPredicateUtil.notEqual(getCustomOrderValues(),value);
        case 4:
                                   return BeanPredicateUtil.greaterThanOrEqual(getCustomOrderValues(),(String)value);
        case 5:
                                   return BeanPredicateUtil.greaterThan(getCustomOrderValues(),(String)value);
        case 6:
                                   return BeanPredicateUtil.lessThanOrEqual(getCustomOrderValues(),(String)value);
        case 7:
                                   return BeanPredicateUtil.lessThan(getCustomOrderValues(),(String)value);
        case 8:
                                   return BeanPredicateUtil.in(getCustomOrderValues(),(Collection)value);
        case 9:
                                   return BeanPredicateUtil.notIn(getCustomOrderValues(),(Collection)value);
        case 10:
                                   return BeanPredicateUtil.startsWith(getCustomOrderValues(),(String)value);
        case 11:
                                   return BeanPredicateUtil.endsWith(getCustomOrderValues(),(String)value);
        case 12:
                                   return BeanPredicateUtil.contains(getCustomOrderValues(),(String)value);
        case 13:
                                   return BeanPredicateUtil.notContains(getCustomOrderValues(),(String)value);
      }
    }
    if("REMAINING_VALUES_ORDER".equals(column))
    {
      switch(comparator)
      {
        case 0:
                                   return BeanPredicateUtil.equal(getRemainingValuesOrder(),value);
        case 1:
                                   return BeanPredicateUtil.notEqual(getRemainingValuesOrder(),value);
        case 4:
                                   return BeanPredicateUtil.greaterThanOrEqual(getRemainingValuesOrder(),(Integer)value);
        case 5:
                                   return BeanPredicateUtil.greaterThan(getRemainingValuesOrder(),(Integer)value);
        case 6:
                                   return BeanPredicateUtil.lessThanOrEqual(getRemainingValuesOrder(),(Integer)value);
        case 7:
                                   return BeanPredicateUtil.lessThan(getRemainingValuesOrder(),(Integer)value);
        case 8:
                                   return BeanPredicateUtil.in(getRemainingValuesOrder(),(Collection)value);
        case 9:
                                   return BeanPredicateUtil.notIn(getRemainingValuesOrder(),(Collection)value);
      }
    }
    return false;
  }
  
  /**
   * Compares the passed object with the current instance of the ViewSortingCustomConfig by its primary key columns
   * @param object Object : The object to be compared
   * @return <code>true</code> if the passed object is equal to the current instance, <code>false</code> if the passed object is null, not a ViewSortingCustomConfig or not equal to the current instance
   */
  public boolean equals(Object object)
  {
    if(object == null) 
    {
      return false;
    }
    if (this == object) 
    {
      return true;
    }
    if(!(object instanceof View_Sorting_Custom_Config))
    {
      return false;
    }
    View_Sorting_Custom_Config passedView_Sorting_Custom_Config = (View_Sorting_Custom_Config)object;
    // Only the two key columns take part, and customOrderValues and remainingValuesOrder are
    // ignored. A null id equals only a null id, so two beans with both ids null are equal.
    boolean isPassedViewIdNull =  passedView_Sorting_Custom_Config.getViewId() == null?true:false;
    boolean isThisViewIdNull =  this.viewId == null?true:false;
    if(isPassedViewIdNull || isThisViewIdNull )
    {
      if(isPassedViewIdNull != isThisViewIdNull)
      {
        return false;
      }
    }
    else
    {
      if(!passedView_Sorting_Custom_Config.getViewId().equals(this.viewId))
      {
        return false;
      }
    }
    boolean isPassedViewComponentIdNull =  passedView_Sorting_Custom_Config.getViewComponentId() == null?true:false;
    boolean isThisViewComponentIdNull =  this.viewComponentId == null?true:false;
    if(isPassedViewComponentIdNull || isThisViewComponentIdNull )
    {
      if(isPassedViewComponentIdNull != isThisViewComponentIdNull)
      {
        return false;
      }
    }
    else
    {
      if(!passedView_Sorting_Custom_Config.getViewComponentId().equals(this.viewComponentId))
      {
        return false;
      }
    }
    return true;
  }
  /**
   * Returns the hashCode value of the object 
   * @return int 
   */
  public int hashCode()
  {
    // Computed on the first call from the key fields present then, and kept afterwards; the
    // setters do not reset it, so set both ids before the bean goes into a hash-based collection.
    // Starting from -1, viewId 10 and viewComponentId 20 give -1 + 10 + 20 = 29, the same value
    // the entity key gives for those ids. A null id adds nothing.
    if(this.hashCode == -1)
    {
      if(viewId != null)
      {
      this.hashCode +=  viewId.hashCode();
      }
      if(viewComponentId != null)
      {
      this.hashCode +=  viewComponentId.hashCode();
      }
      
    }
    return this.hashCode;
  }
  
  /**
   * Returns the String representation of the object 
   * @return String 
   */
  public String toString()
  {
    // Null fields print as "null", for example
    // "View_Sorting_Custom_Config={VIEW_ID=10,VIEW_COMPONENT_ID=20,CUSTOM_ORDER_VALUES=null,REMAINING_VALUES_ORDER=null}".
    String EQUAL = "=";
    String COMMA = ",";
    
    StringBuilder sb = new StringBuilder();
    sb.append(getTableNameInDataBase());
    sb.append(EQUAL);
    sb.append("{");
    sb.append("VIEW_ID");
    sb.append(EQUAL);
    sb.append(getViewId());
    sb.append(COMMA);
    sb.append("VIEW_COMPONENT_ID");
    sb.append(EQUAL);
    sb.append(getViewComponentId());
    sb.append(COMMA);
    sb.append("CUSTOM_ORDER_VALUES");
    sb.append(EQUAL);
    sb.append(getCustomOrderValues());
    sb.append(COMMA);
    sb.append("REMAINING_VALUES_ORDER");
    sb.append(EQUAL);
    sb.append(getRemainingValuesOrder());
    sb.append("}");
    return sb.toString();
  }
  
  public void writeExternal( ObjectOutput objectOutput ) throws IOException
  {
    // Each field is written as a marker byte, 'p' for null or 's' followed by the value, in the
    // fixed order viewId, viewComponentId, customOrderValues, remainingValuesOrder. readExternal
    // must read them in the same order. parentDataSet, the cached hash and the related
    // View_Sorting bean are not written.
    if(viewId == null)
    {
      objectOutput.writeByte('p');
    }
    else
    {
      objectOutput.writeByte('s');
      objectOutput.writeLong( viewId);
    }
    if(viewComponentId == null)
    {
      objectOutput.writeByte('p');
    }
    else
    {
      objectOutput.writeByte('s');
      objectOutput.writeLong( viewComponentId);
    }
    if(customOrderValues == null)
    {
      objectOutput.writeByte('p');
    }
    else
    {
      objectOutput.writeByte('s');
      // writeUTF throws UTFDataFormatException when the modified UTF-8 encoding of the string is
      // longer than 65535 bytes.
      objectOutput.writeUTF( customOrderValues);
    }
    if(remainingValuesOrder == null)
    {
      objectOutput.writeByte('p');
    }
    else
    {
      objectOutput.writeByte('s');
      objectOutput.writeInt( remainingValuesOrder);
    }
  }
  
  public void readExternal( ObjectInput objectInput ) throws IOException, ClassNotFoundException
  {
     // Any marker other than 'p' is taken as a present value. A 'p' leaves the field untouched,
     // which is null on an instance built by the public no-arg constructor that Externalizable
     // requires. parentDataSet stays null until setParentDataSet is called.
     byte viewIdisNullToggler = objectInput.readByte();
     if(viewIdisNullToggler != 'p')
     {
       viewId = objectInput.readLong();
     }
     byte viewComponentIdisNullToggler = objectInput.readByte();
     if(viewComponentIdisNullToggler != 'p')
     {
       viewComponentId = objectInput.readLong();
     }
     byte customOrderValuesisNullToggler = objectInput.readByte();
     if(customOrderValuesisNullToggler != 'p')
     {
       customOrderValues = objectInput.readUTF();
     }
     byte remainingValuesOrderisNullToggler = objectInput.readByte();
     if(remainingValuesOrderisNullToggler != 'p')
     {
       remainingValuesOrder = objectInput.readInt();
     }
  }
    
  
  
  /**
   * Returns Bean predicate which tests TableName:ViewSortingCustomConfig ColumnName:ViewId with the specified viewId Object based on the Operator EQUAL
   * @param viewId Long 
   * @return BeanPredicate
   */
  public static  BeanPredicate viewIdEqual(Long viewId)
  {
    // The operator codes passed by these factory methods are the ones listed above evaluate.
    return new BeanPredicate("View_Sorting_Custom_Config","VIEW_ID",viewId,0);
  }
  
  
  /**
   * Returns Bean predicate which tests TableName:ViewSortingCustomConfig ColumnName:ViewId with the specified viewId Object based on the Operator GREATER_EQUAL
   * @param viewId Long 
   * @return BeanPredicate
   */
  public static  BeanPredicate viewIdGreaterThanOrEqual(Long viewId)
  {
    return new BeanPredicate("View_Sorting_Custom_Config","VIEW_ID",viewId,4);
  }
  
  
  /**
   * Returns Bean predicate which tests TableName:ViewSortingCustomConfig ColumnName:ViewId with the specified viewId Object based on the Operator GREATER_THAN
   * @param viewId Long 
   * @return BeanPredicate
   */
  public static  BeanPredicate viewIdGreaterThan(Long viewId)
  {
    return new BeanPredicate("View_Sorting_Custom_Config","VIEW_ID",viewId,5);
  }
  
  
  /**
   * Returns Bean predicate which tests TableName:ViewSortingCustomConfig ColumnName:ViewId with the specified viewId Object based on the Operator IN
   * @param viewId List&lt;Long&gt; 
   * @return BeanPredicate
   */
  public static  BeanPredicate viewIdIn(List<Long> viewId)
  {
    return new BeanPredicate("View_Sorting_Custom_Config","VIEW_ID",viewId,8);
  }
  
  
  /**
   * Returns Bean predicate which tests TableName:ViewSortingCustomConfig ColumnName:ViewId with the specified viewId Object based on the Operator LESS_EQUAL
   * @param viewId Long 
   * @return BeanPredicate
   */
  public static  BeanPredicate viewIdLessThanOrEqual(Long viewId)
  {
    return new BeanPredicate("View_Sorting_Custom_Config","VIEW_ID",viewId,6);
  }
  
  
  /**
   * Returns Bean predicate which tests TableName:ViewSortingCustomConfig ColumnName:ViewId with the specified viewId Object based on the Operator LESS_THAN
   * @param viewId Long 
   * @return BeanPredicate
   */
  public static  BeanPredicate viewIdLessThan(Long viewId)
  {
    return new BeanPredicate("View_Sorting_Custom_Config","VIEW_ID",viewId,7);
  }
  
  
  /**
   * Returns Bean predicate which tests TableName:ViewSortingCustomConfig ColumnName:ViewId with the specified viewId Object based on the Operator NOT_EQUAL
   * @param viewId Long 
   * @return BeanPredicate
   */
  public static  BeanPredicate viewIdNotEqual(Long viewId)
  {
    return new BeanPredicate("View_Sorting_Custom_Config","VIEW_ID",viewId,1);
  }
  
  
  /**
   * Returns Bean predicate which tests TableName:ViewSortingCustomConfig ColumnName:ViewId with the specified viewId Object based on the Operator NOT_IN
   * @param viewId List&lt;Long&gt; 
   * @return BeanPredicate
   */
  public static  BeanPredicate viewIdNotIn(List<Long> viewId)
  {
    return new BeanPredicate("View_Sorting_Custom_Config","VIEW_ID",viewId,9);
  }
  
  
  
  /**
   * Returns Bean predicate which tests TableName:ViewSortingCustomConfig ColumnName:ViewComponentId with the specified viewComponentId Object based on the Operator EQUAL
   * @param viewComponentId Long 
   * @return BeanPredicate
   */
  public static  BeanPredicate viewComponentIdEqual(Long viewComponentId)
  {
    return new BeanPredicate("View_Sorting_Custom_Config","VIEW_COMPONENT_ID",viewComponentId,0);
  }
  
  
  /**
   * Returns Bean predicate which tests TableName:ViewSortingCustomConfig ColumnName:ViewComponentId with the specified viewComponentId Object based on the Operator GREATER_EQUAL
   * @param viewComponentId Long 
   * @return BeanPredicate
   */
  public static  BeanPredicate viewComponentIdGreaterThanOrEqual(Long viewComponentId)
  {
    return new BeanPredicate("View_Sorting_Custom_Config","VIEW_COMPONENT_ID",viewComponentId,4);
  }
  
  
  /**
   * Returns Bean predicate which tests TableName:ViewSortingCustomConfig ColumnName:ViewComponentId with the specified viewComponentId Object based on the Operator GREATER_THAN
   * @param viewComponentId Long 
   * @return BeanPredicate
   */
  public static  BeanPredicate viewComponentIdGreaterThan(Long viewComponentId)
  {
    return new BeanPredicate("View_Sorting_Custom_Config","VIEW_COMPONENT_ID",viewComponentId,5);
  }
  
  
  /**
   * Returns Bean predicate which tests TableName:ViewSortingCustomConfig ColumnName:ViewComponentId with the specified viewComponentId Object based on the Operator IN
   * @param viewComponentId List&lt;Long&gt; 
   * @return BeanPredicate
   */
  public static  BeanPredicate viewComponentIdIn(List<Long> viewComponentId)
  {
    return new BeanPredicate("View_Sorting_Custom_Config","VIEW_COMPONENT_ID",viewComponentId,8);
  }
  
  
  /**
   * Returns Bean predicate which tests TableName:ViewSortingCustomConfig ColumnName:ViewComponentId with the specified viewComponentId Object based on the Operator LESS_EQUAL
   * @param viewComponentId Long 
   * @return BeanPredicate
   */
  public static  BeanPredicate viewComponentIdLessThanOrEqual(Long viewComponentId)
  {
    return new BeanPredicate("View_Sorting_Custom_Config","VIEW_COMPONENT_ID",viewComponentId,6);
  }
  
  
  /**
   * Returns Bean predicate which tests TableName:ViewSortingCustomConfig ColumnName:ViewComponentId with the specified viewComponentId Object based on the Operator LESS_THAN
   * @param viewComponentId Long 
   * @return BeanPredicate
   */
  public static  BeanPredicate viewComponentIdLessThan(Long viewComponentId)
  {
    return new BeanPredicate("View_Sorting_Custom_Config","VIEW_COMPONENT_ID",viewComponentId,7);
  }
  
  
  /**
   * Returns Bean predicate which tests TableName:ViewSortingCustomConfig ColumnName:ViewComponentId with the specified viewComponentId Object based on the Operator NOT_EQUAL
   * @param viewComponentId Long 
   * @return BeanPredicate
   */
  public static  BeanPredicate viewComponentIdNotEqual(Long viewComponentId)
  {
    return new BeanPredicate("View_Sorting_Custom_Config","VIEW_COMPONENT_ID",viewComponentId,1);
  }
  
  
  /**
   * Returns Bean predicate which tests TableName:ViewSortingCustomConfig ColumnName:ViewComponentId with the specified viewComponentId Object based on the Operator NOT_IN
   * @param viewComponentId List&lt;Long&gt; 
   * @return BeanPredicate
   */
  public static  BeanPredicate viewComponentIdNotIn(List<Long> viewComponentId)
  {
    return new BeanPredicate("View_Sorting_Custom_Config","VIEW_COMPONENT_ID",viewComponentId,9);
  }
  
  
  
  /**
   * Returns Bean predicate which tests TableName:ViewSortingCustomConfig ColumnName:CustomOrderValues with the specified customOrderValues Object based on the Operator CONTAINS
   * @param customOrderValues String 
   * @return BeanPredicate
   */
  public static  BeanPredicate customOrderValuesContains(String customOrderValues)
  {
    return new BeanPredicate("View_Sorting_Custom_Config","CUSTOM_ORDER_VALUES",customOrderValues,12);
  }
  
  
  /**
   * Returns Bean predicate which tests TableName:ViewSortingCustomConfig ColumnName:CustomOrderValues with the specified customOrderValues Object based on the Operator ENDS_WITH
   * @param customOrderValues String 
   * @return BeanPredicate
   */
  public static  BeanPredicate customOrderValuesEndsWith(String customOrderValues)
  {
    return new BeanPredicate("View_Sorting_Custom_Config","CUSTOM_ORDER_VALUES",customOrderValues,11);
  }
  
  
  /**
   * Returns Bean predicate which tests TableName:ViewSortingCustomConfig ColumnName:CustomOrderValues with the specified customOrderValues Object based on the Operator NOT_CONTAINS
   * @param customOrderValues String 
   * @return BeanPredicate
   */
  public static  BeanPredicate customOrderValuesNotContains(String customOrderValues)
  {
    return new BeanPredicate("View_Sorting_Custom_Config","CUSTOM_ORDER_VALUES",customOrderValues,13);
  }
  
  
  /**
   * Returns Bean predicate which tests TableName:ViewSortingCustomConfig ColumnName:CustomOrderValues with the specified customOrderValues Object based on the Operator STARTS_WITH
   * @param customOrderValues String 
   * @return BeanPredicate
   */
  public static  BeanPredicate customOrderValuesStartsWith(String customOrderValues)
  {
    return new BeanPredicate("View_Sorting_Custom_Config","CUSTOM_ORDER_VALUES",customOrderValues,10);
  }
  
  
  /**
   * Returns Bean predicate which tests TableName:ViewSortingCustomConfig ColumnName:CustomOrderValues with the specified customOrderValues Object based on the Operator EQUAL
   * @param customOrderValues String 
   * @return BeanPredicate
   */
  public static  BeanPredicate customOrderValuesEqual(String customOrderValues)
  {
    return new BeanPredicate("View_Sorting_Custom_Config","CUSTOM_ORDER_VALUES",customOrderValues,0);
  }
  
  
  /**
   * Returns Bean predicate which tests TableName:ViewSortingCustomConfig ColumnName:CustomOrderValues with the specified customOrderValues Object based on the Operator IN
   * @param customOrderValues List&lt;String&gt; 
   * @return BeanPredicate
   */
  public static  BeanPredicate customOrderValuesIn(List<String> customOrderValues)
  {
    return new BeanPredicate("View_Sorting_Custom_Config","CUSTOM_ORDER_VALUES",customOrderValues,8);
  }
  
  
  /**
   * Returns Bean predicate which tests TableName:ViewSortingCustomConfig ColumnName:CustomOrderValues with the specified customOrderValues Object based on the Operator NOT_EQUAL
   * @param customOrderValues String 
   * @return BeanPredicate
   */
  public static  BeanPredicate customOrderValuesNotEqual(String customOrderValues)
  {
    return new BeanPredicate("View_Sorting_Custom_Config","CUSTOM_ORDER_VALUES",customOrderValues,1);
  }
  
  
  /**
   * Returns Bean predicate which tests TableName:ViewSortingCustomConfig ColumnName:CustomOrderValues with the specified customOrderValues Object based on the Operator NOT_IN
   * @param customOrderValues List&lt;String&gt; 
   * @return BeanPredicate
   */
  public static  BeanPredicate customOrderValuesNotIn(List<String> customOrderValues)
  {
    return new BeanPredicate("View_Sorting_Custom_Config","CUSTOM_ORDER_VALUES",customOrderValues,9);
  }
  
  
  
  /**
   * Returns Bean predicate which tests TableName:ViewSortingCustomConfig ColumnName:RemainingValuesOrder with the specified remainingValuesOrder Object based on the Operator EQUAL
   * @param remainingValuesOrder Integer 
   * @return BeanPredicate
   */
  public static  BeanPredicate remainingValuesOrderEqual(Integer remainingValuesOrder)
  {
    return new BeanPredicate("View_Sorting_Custom_Config","REMAINING_VALUES_ORDER",remainingValuesOrder,0);
  }
  
  
  /**
   * Returns Bean predicate which tests TableName:ViewSortingCustomConfig ColumnName:RemainingValuesOrder with the specified remainingValuesOrder Object based on the Operator GREATER_EQUAL
   * @param remainingValuesOrder Integer 
   * @return BeanPredicate
   */
  public static  BeanPredicate remainingValuesOrderGreaterThanOrEqual(Integer remainingValuesOrder)
  {
    return new BeanPredicate("View_Sorting_Custom_Config","REMAINING_VALUES_ORDER",remainingValuesOrder,4);
  }
  
  
  /**
   * Returns Bean predicate which tests TableName:ViewSortingCustomConfig ColumnName:RemainingValuesOrder with the specified remainingValuesOrder Object based on the Operator GREATER_THAN
   * @param remainingValuesOrder Integer 
   * @return BeanPredicate
   */
  public static  BeanPredicate remainingValuesOrderGreaterThan(Integer remainingValuesOrder)
  {
    return new BeanPredicate("View_Sorting_Custom_Config","REMAINING_VALUES_ORDER",remainingValuesOrder,5);
  }
  
  
  /**
   * Returns Bean predicate which tests TableName:ViewSortingCustomConfig ColumnName:RemainingValuesOrder with the specified remainingValuesOrder Object based on the Operator IN
   * @param remainingValuesOrder List&lt;Integer&gt; 
   * @return BeanPredicate
   */
  public static  BeanPredicate remainingValuesOrderIn(List<Integer> remainingValuesOrder)
  {
    return new BeanPredicate("View_Sorting_Custom_Config","REMAINING_VALUES_ORDER",remainingValuesOrder,8);
  }
  
  
  /**
   * Returns Bean predicate which tests TableName:ViewSortingCustomConfig ColumnName:RemainingValuesOrder with the specified remainingValuesOrder Object based on the Operator LESS_EQUAL
   * @param remainingValuesOrder Integer 
   * @return BeanPredicate
   */
  public static  BeanPredicate remainingValuesOrderLessThanOrEqual(Integer remainingValuesOrder)
  {
    return new BeanPredicate("View_Sorting_Custom_Config","REMAINING_VALUES_ORDER",remainingValuesOrder,6);
  }
  
  
  /**
   * Returns Bean predicate which tests TableName:ViewSortingCustomConfig ColumnName:RemainingValuesOrder with the specified remainingValuesOrder Object based on the Operator LESS_THAN
   * @param remainingValuesOrder Integer 
   * @return BeanPredicate
   */
  public static  BeanPredicate remainingValuesOrderLessThan(Integer remainingValuesOrder)
  {
    return new BeanPredicate("View_Sorting_Custom_Config","REMAINING_VALUES_ORDER",remainingValuesOrder,7);
  }
  
  
  /**
   * Returns Bean predicate which tests TableName:ViewSortingCustomConfig ColumnName:RemainingValuesOrder with the specified remainingValuesOrder Object based on the Operator NOT_EQUAL
   * @param remainingValuesOrder Integer 
   * @return BeanPredicate
   */
  public static  BeanPredicate remainingValuesOrderNotEqual(Integer remainingValuesOrder)
  {
    return new BeanPredicate("View_Sorting_Custom_Config","REMAINING_VALUES_ORDER",remainingValuesOrder,1);
  }
  
  
  /**
   * Returns Bean predicate which tests TableName:ViewSortingCustomConfig ColumnName:RemainingValuesOrder with the specified remainingValuesOrder Object based on the Operator NOT_IN
   * @param remainingValuesOrder List&lt;Integer&gt; 
   * @return BeanPredicate
   */
  public static  BeanPredicate remainingValuesOrderNotIn(List<Integer> remainingValuesOrder)
  {
    return new BeanPredicate("View_Sorting_Custom_Config","REMAINING_VALUES_ORDER",remainingValuesOrder,9);
  }
  
  
  
  public static Join getViewIdViewComponentIdJoin(int joinType)
  {
    // Columns pair up by position, VIEW_ID with VIEW_ID and VIEW_COMPONENT_ID with
    // VIEW_COMPONENT_ID. View_Sorting is the base table and this table is the referenced one.
    String[] baseColumns={"VIEW_ID","VIEW_COMPONENT_ID"};
    String[] refColumns={"VIEW_ID","VIEW_COMPONENT_ID"};
    return new Join("View_Sorting","View_Sorting_Custom_Config",baseColumns,refColumns,joinType);
  }
  
  public static Join getReversedViewIdViewComponentIdJoin(int joinType)
  {
    // Same column pairing with the roles swapped: this table is the base and View_Sorting is the
    // referenced one.
    String[] refColumns={"VIEW_ID","VIEW_COMPONENT_ID"};
    String[] baseColumns={"VIEW_ID","VIEW_COMPONENT_ID"};
    return new Join("View_Sorting_Custom_Config","View_Sorting",baseColumns,refColumns,joinType);
  }
  
  
  public static Join getViewIdViewComponentIdJoin(int joinType,String baseTableAlias,String refTableAlias)
  {
    String[] baseColumns={"VIEW_ID","VIEW_COMPONENT_ID"};
    String[] refColumns={"VIEW_ID","VIEW_COMPONENT_ID"};
    Table baseTable = null,refTable = null;
    // A null or empty alias gives the table under its own name.
    if((baseTableAlias!=null)&&(!baseTableAlias.isEmpty()))
    {
      baseTable =   new Table("View_Sorting",baseTableAlias);
    }
    else
    {
      baseTable = new Table("View_Sorting");
    }
    if((refTableAlias!=null)&&(!refTableAlias.isEmpty()))
    {
      refTable =  new Table("View_Sorting_Custom_Config",refTableAlias);
    }
    else
    {
      refTable = new Table("View_Sorting_Custom_Config");
    }
    return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
  }
  
  public static Join getReversedViewIdViewComponentIdJoin(int joinType,String baseTableAlias,String refTableAlias)
  {
    String[] refColumns={"VIEW_ID","VIEW_COMPONENT_ID"};
    String[] baseColumns={"VIEW_ID","VIEW_COMPONENT_ID"};
    Table refTable = null,baseTable = null;
    // The alias parameters follow the roles, not the tables. Here refTableAlias names View_Sorting
    // and baseTableAlias names this table.
    if((refTableAlias!=null)&&(!refTableAlias.isEmpty()))
    {
      refTable =   new Table("View_Sorting",refTableAlias);
    }
    else
    {
      refTable = new Table("View_Sorting");
    }
    if((baseTableAlias!=null)&&(!baseTableAlias.isEmpty()))
    {
      baseTable =  new Table("View_Sorting_Custom_Config",baseTableAlias);
    }
    else
    {
      baseTable = new Table("View_Sorting_Custom_Config");
    }
    return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
  }
  
  
  
}
