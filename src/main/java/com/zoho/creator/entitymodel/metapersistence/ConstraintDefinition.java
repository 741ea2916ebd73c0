/*
 * Holds one CONSTRAINT_ID, CONSTRAINT_NAME and TABLE_ID record as a bean inside an EntityDataSet.
 * update loads it from a Row or an EntityRow, and get and evaluate read it back by column name.
 * The static factories build BeanPredicates whose comparator codes are the ones evaluate switches
 * on, and the Join builders link the bean to TableDetails through TABLE_ID. Once the columns are
 * filled, updateRelations uses the parent data set to find the matching TableDetails bean and
 * record the link. Identity, hashing and the primary key all rest on constraintId alone, and
 * writeExternal and readExternal carry only the three column values.
 */
package com.zoho.creator.entitymodel.metapersistence;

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

public class ConstraintDefinition implements Entity, Externalizable
{
  static final long serialVersionUID = 707998067L;
  /**
   * Owning data set: updateRelations looks the referenced TableDetails up in it and registers the
   * link there. writeExternal does not write it, so a deserialized bean has none until
   * setParentDataSet is called.
   */
  private EntityDataSet parentDataSet;
  /**
   * Cached hash where -1 means not yet computed; hashCode explains how it is filled.
   */
  private int hashCode = -1;

  /**
   * Default Constructor
   */
  public ConstraintDefinition() {
    hashCode = -1;
  }

  /**
   * Constructor with parentDataSet
   */
  public ConstraintDefinition(EntityDataSet parentDataSet) {
    this.parentDataSet = parentDataSet;
    this.hashCode = -1;
  }


  /**
   * Copies only the three column values into a bean owned by the given data set. tableIdBean stays
   * null, so the copy needs its own updateRelations call before it is linked.
   */
  public ConstraintDefinition(EntityDataSet parentDataSet, ConstraintDefinition source) {
    this.parentDataSet = parentDataSet;
    this.hashCode = -1;
    this.constraintId = source.getConstraintId();
    this.constraintName = source.getConstraintName();
    this.tableId = source.getTableId();
  }

  /**
   * Hashable key built from the single primary key column and returned by getPrimaryKey; two keys
   * are equal exactly when their constraintId values match.
   */
  public static class ConstraintDefinitionEntityKey implements EntityKey
  {
    private final int hashCode;

    private final long constraintId;

    public ConstraintDefinitionEntityKey( long constraintId ) {
      this.constraintId = constraintId;

      // Computed once because constraintId is final; Long.hashCode folds the high and low 32 bits
      // together, so an id of 5 hashes to 5.
      hashCode = Long.hashCode(constraintId);

    }

    public boolean equals( Object object ) {
      if(this == object) {
        return true;
      }
      else if((object == null) || (getClass() != object.getClass())) {
        return false;
      }

      ConstraintDefinitionEntityKey passedEntityKey = (ConstraintDefinitionEntityKey)object;
      if(constraintId!=passedEntityKey.constraintId) {
        return false;
      }
      return true;
    }

    public int hashCode() {
      return hashCode;
    }

    public String toString() {
      return "["+constraintId+"]";
    }
  }

  /**
   * This is to get the duplicate entity
   * @return ConstraintDefinition duplicate copy
   */

  public Entity getCopy(EntityDataSet parentDataSet) {
    return new ConstraintDefinition(parentDataSet, this);
  }


  /**
   * This is to get the table name mapped for the bean
   * @return String table name of the in the metadata bean
   */

  public String getTableNameInDataBase() {
    return "ConstraintDefinition";
  }


  public EntityDataSet getParentDataSet() {
    return parentDataSet;
  }

  /**
   * Needed after readExternal, or when the bean moves to another set, before updateRelations is
   * called.
   */
  public void setParentDataSet(EntityDataSet parentDataSet)	{
    this.parentDataSet=parentDataSet;
  }


  public EntityKey getPrimaryKey() {
    // The key constructor takes a primitive long, so unboxing throws NullPointerException while
    // constraintId is still null; constraintId has to be set before the key is asked for.
    return new ConstraintDefinitionEntityKey( constraintId);
  }

  public Row getRowWithPK() {
    Row row = new Row("ConstraintDefinition");
    row.set("CONSTRAINT_ID", constraintId);
    return row;
  }

  public Criteria getPrimaryKeyCriteria() {
    Criteria pkCriteria = null;
    Column CONSTRAINT_IDColumn = new Column("ConstraintDefinition", "CONSTRAINT_ID");
    // Matches on constraintId only, since it is the sole primary key column.
    pkCriteria = new Criteria(CONSTRAINT_IDColumn, constraintId, 0);
    return pkCriteria;
  }
/**
 * This is constatnt for Primary Key columns
 */
 
  private static String[] pkColumns={"CONSTRAINT_ID"};
/**
 * This is the Long attribute mapped to table column CONSTRAINT_ID
 */

  private Long constraintId;
/**
 * This is the String attribute mapped to table column CONSTRAINT_NAME
 */

  private String constraintName;
/**
 * This is the Long attribute mapped to table column TABLE_ID
 */

  private Long tableId;


/**
 * This is to get the primary key column names of Database
* @return String[] primary key column names as an array
 */
    public static String[] getPKColumnDetails(){
    // Returns the shared array itself, which isPrimaryKey also reads, so writing into it changes
    // what isPrimaryKey accepts.
    return pkColumns;
    }

/**
 * This is to check whether the passed Columns are Primary Key are not
* @param String[] primary key column names as an array
* @return boolean whether the passed column names are PK or not
 */
    public static boolean isPrimaryKey(String... keys){
    // Returns true only if every passed name is in pkColumns, compared case-sensitively by equals.
    // ("CONSTRAINT_ID") gives true, ("CONSTRAINT_ID", "TABLE_ID") gives false at the second name,
    // and no arguments give true because the loop never runs. A null array throws
    // NullPointerException.
    for(int i=0;i<keys.length;i++){
        if(!ArrayUtils.contains(pkColumns, keys[i])){
            return false;
            }
        }

    return true;
    }




 
 
  /**
   * Reads a column by its exact database name; an unknown name returns null, which looks the same
   * as a known column whose value is null.
   */
  public Object get(String columnName) {
    if("CONSTRAINT_ID".equals(columnName)) {
      return getConstraintId();
    }
    else if("CONSTRAINT_NAME".equals(columnName)) {
      return getConstraintName();
    }
    else if("TABLE_ID".equals(columnName)) {
      return getTableId();
    }
    else {
       return null;
     }
  }
  
/**
 * This is to set the value for constraintId attribute which is mapped to the database column CONSTRAINT_ID
* @param Long value to be set for the attribute constraintId
 */
 
  public  void setConstraintId( Long constraintId ) {
    this.constraintId = constraintId;
  }
 
 
/**
 * This is to get the value for attribute constraintId mapped to database column CONSTRAINT_ID
* @return Long value of the attribute constraintId
 */
 
  public  Long getConstraintId() {
    return this.constraintId;
  }
 
 
/**
 * This is to set the value for constraintName attribute which is mapped to the database column CONSTRAINT_NAME
* @param String value to be set for the attribute constraintName
 */
 
  public  void setConstraintName( String constraintName ) {
    this.constraintName = constraintName;
  }
 
 
/**
 * This is to get the value for attribute constraintName mapped to database column CONSTRAINT_NAME
* @return String value of the attribute constraintName
 */
 
  public  String getConstraintName() {
    return this.constraintName;
  }
 
 
/**
 * This is to set the value for tableId attribute which is mapped to the database column TABLE_ID
* @param Long value to be set for the attribute tableId
 */
 
  public  void setTableId( Long tableId ) {
    this.tableId = tableId;
  }
 
 
/**
 * This is to get the value for attribute tableId mapped to database column TABLE_ID
* @return Long value of the attribute tableId
 */
 
  public  Long getTableId() {
    return this.tableId;
  }
 
  
  
  /**
   * Resolved TableDetails bean for tableId, set only by updateRelations. The copy constructor does
   * not copy it, serialization does not write it, and changing tableId does not clear it.
   */
  private TableDetails tableIdBean;
  public  void setTableIdBean( TableDetails tableIdBean ) {
    this.tableIdBean = tableIdBean;
  }
 
 
/**
 * This is to get the TableDetails which is mapped to the column TABLE_ID
* @return TableDetails bean corresponding to the attribute tableId
 */
 
  public  TableDetails getTableIdBean() {
    return this.tableIdBean;
  }

/**
 * This is to get a Predicate matching the passed values of the Primary Key Columns
* @param Long value corresponding to attribute CONSTRAINT_ID
* @return Predicate object for the attributes
 */
 
  
  public static Predicate getPKPredicate(Long constraintId)
    {
    // With a single member, allPredicate passes exactly when the constraintId equality predicate
    // passes.
    return PredicateUtils.allPredicate(new Predicate[]{constraintIdEqual(constraintId)});
    }
  
  public void update( Row row ) throws DataAccessException, IllegalArgumentException {
    // A null row is a no-op.
    if ( row == null ) {
      return;
    }
    // The name check runs before any setter, so a row from another table leaves the bean
    // unchanged.
    if(!row.getOriginalTableName().equals(getTableNameInDataBase())){
      throw new IllegalArgumentException("Tablenames do not match");
    }
    // All three columns are overwritten on each call. Each cast throws ClassCastException if the
    // row holds another type, and earlier columns may already have been set by then.
    setConstraintId((Long)row.get("CONSTRAINT_ID"));

    setConstraintName((String)row.get("CONSTRAINT_NAME"));

    setTableId((Long)row.get("TABLE_ID"));


  }
  /**
   * Positions 0, 1 and 2 stand for CONSTRAINT_ID, CONSTRAINT_NAME and TABLE_ID in that order, the
   * same order toString and writeExternal use.
   */
  public void update(EntityRow row) throws SQLException{
    if ( row != null ) {
      if (!row.getTableName().equals(getTableNameInDataBase()))
        {
        throw new IllegalArgumentException("Table names do not match");
        }
      // When every column is present all three are set; otherwise only the present positions are
      // set and the rest keep their current values, so a partial row acts as a patch.
      if ( row.allColumnValuesPresent() )
        {
          setConstraintId((Long)row.get(0)); 
 
          setConstraintName((String)row.get(1)); 
 
          setTableId((Long)row.get(2)); 
 
        }else
        {
          if( row.isColumnValuePresent( 0) )
            {
              setConstraintId( (Long)row.get(0) ); 
            }
          if( row.isColumnValuePresent( 1) )
            {
              setConstraintName( (String)row.get(1) ); 
            }
          if( row.isColumnValuePresent( 2) )
            {
              setTableId( (Long)row.get(2) ); 
            }
        }
    }
  }
 
  /**
   * Must run after the columns are loaded and with parentDataSet set, since a non-null tableId is
   * looked up there. A null tableId, or no match, leaves tableIdBean as it was and records nothing
   * in the relation index.
   */
  public void updateRelations() {
  //Updating References if any
      TableDetails constraintdefinitionFk1Entity = null;
 
      if(tableId != null){
      // If TABLE_ID is the primary key of TableDetails, the lookup goes by entity key; otherwise
      // it falls back to a predicate search on TableDetails' TABLE_ID.
      if(TableDetails.isPrimaryKey( "TABLE_ID" ))
         {
             TableDetails.TableDetailsEntityKey key=null;
                    key = new TableDetails.TableDetailsEntityKey(tableId);
             constraintdefinitionFk1Entity = (TableDetails) parentDataSet.getEntity("TableDetails", key);
         }
         else
         {
             BeanPredicate constraintdefinitionFk1Predicate = null;
                    constraintdefinitionFk1Predicate = TableDetails.tableIdEqual(tableId);
             constraintdefinitionFk1Entity = (TableDetails)parentDataSet.getEntity(constraintdefinitionFk1Predicate);
         }
     }
      if(constraintdefinitionFk1Entity != null) {
            setTableIdBean(constraintdefinitionFk1Entity);
              // Registers this bean against the found TableDetails entity in the data set's
              // relation index under the TABLE_ID column, after the bean link is set.
              parentDataSet.updateRelationIndex(constraintdefinitionFk1Entity, this , "TABLE_ID" );
      }

 
  }
  
  /**
   * Answers one comparison for a single column. For every column, code 0 goes to equal, 1 to
   * notEqual, 4 to 7 to the four ordering tests, and 8 and 9 to in and notIn. Codes 10 to 13 go to
   * the string tests and exist only for CONSTRAINT_NAME. Any other code, including 2 and 3, or an
   * unknown column name returns false.
   */
  public boolean evaluate( String columnName, Object value, int comparatorValue ) {
    if("CONSTRAINT_ID".equals(columnName)) {
      switch(comparatorValue) 
      {
        case 0 :
        {
          return BeanPredicateUtil.equal(getConstraintId(), value);
        }
        case 1 :
        {
          return BeanPredicateUtil.notEqual(getConstraintId(), value);
        }
        case 4 :
        {
          // For codes 4 to 7 the value must be a Long, and for 8 and 9 a Collection, or the cast
          // throws ClassCastException; for example, comparing CONSTRAINT_ID with an Integer under
          // code 5 throws.
          return BeanPredicateUtil.greaterThanOrEqual(getConstraintId(), (Long) value);
        }
        case 5 :
        {
          return BeanPredicateUtil.greaterThan(getConstraintId(), (Long) value);
        }
        case 6 :
        {
          return BeanPredicateUtil.lessThanOrEqual(getConstraintId(), (Long) value);
        }
        case 7 :
        {
          return BeanPredicateUtil.lessThan(getConstraintId(), (Long) value);
        }
        case 8 :
        {
          return BeanPredicateUtil.in(getConstraintId(), (Collection) value);
        }
        case 9 :
        {
          return BeanPredicateUtil.notIn(getConstraintId(), (Collection) value);
        }
      }
    }
    else if("CONSTRAINT_NAME".equals(columnName)) {
      switch(comparatorValue) 
      {
        case 0 :
        {
          return BeanPredicateUtil.equal(getConstraintName(), value);
        }
        case 1 :
        {
          return BeanPredicateUtil.notEqual(getConstraintName(), value);
        }
        case 4 :
        {
          // The ordering and string codes here need a String value, while codes 0 and 1 accept any
          // object.
          return BeanPredicateUtil.greaterThanOrEqual(getConstraintName(), (String) value);
        }
        case 5 :
        {
          return BeanPredicateUtil.greaterThan(getConstraintName(), (String) value);
        }
        case 6 :
        {
          return BeanPredicateUtil.lessThanOrEqual(getConstraintName(), (String) value);
        }
        case 7 :
        {
          return BeanPredicateUtil.lessThan(getConstraintName(), (String) value);
        }
        case 8 :
        {
          return BeanPredicateUtil.in(getConstraintName(), (Collection) value);
        }
        case 9 :
        {
          return BeanPredicateUtil.notIn(getConstraintName(), (Collection) value);
        }
        case 10 :
        {
          return BeanPredicateUtil.startsWith(this.getConstraintName(), (String) value);
        }
        case 11 :
        {
          return BeanPredicateUtil.endsWith(this.getConstraintName(), (String) value);
        }
        case 12 :
        {
          return BeanPredicateUtil.contains(this.getConstraintName(), (String) value);
        }
        case 13 :
        {
          return BeanPredicateUtil.notContains(this.getConstraintName(), (String) value);
        }
      }
    }
    else if("TABLE_ID".equals(columnName)) {
      switch(comparatorValue) 
      {
        case 0 :
        {
          return BeanPredicateUtil.equal(getTableId(), value);
        }
        case 1 :
        {
          return BeanPredicateUtil.notEqual(getTableId(), value);
        }
        case 4 :
        {
          return BeanPredicateUtil.greaterThanOrEqual(getTableId(), (Long) value);
        }
        case 5 :
        {
          return BeanPredicateUtil.greaterThan(getTableId(), (Long) value);
        }
        case 6 :
        {
          return BeanPredicateUtil.lessThanOrEqual(getTableId(), (Long) value);
        }
        case 7 :
        {
          return BeanPredicateUtil.lessThan(getTableId(), (Long) value);
        }
        case 8 :
        {
          return BeanPredicateUtil.in(getTableId(), (Collection) value);
        }
        case 9 :
        {
          return BeanPredicateUtil.notIn(getTableId(), (Collection) value);
        }
      }
    }
    return false;
  }
 
/**
 * This is to compare a passed object is equal to this entity bean or not
 *
 * @param Passed object for comparing with this
 * @return boolean Returns true if passed object is of same EntityKey(PK) otherwise returns false
 */
 
  public boolean equals( Object object ) {
    // Equality follows constraintId alone. Two beans with the same id but different names or
    // tables are equal, and so are two beans with null ids; instanceof lets subclass instances
    // compare equal as well.
    if(object ==null)
      {
          return false;
      }
    if(this == object)
      {
          return true;
      }
    if(!(object instanceof ConstraintDefinition))
      {
          return false;
      }
    ConstraintDefinition passedConstraintDefinition = (ConstraintDefinition)object;
    boolean isPassedConstraintIdNull = passedConstraintDefinition.getConstraintId() == null;
    boolean isThisConstraintIdNull = this.constraintId == null;
    if(!isPassedConstraintIdNull && !isThisConstraintIdNull)
      {
      if(!passedConstraintDefinition.getConstraintId().equals(this.constraintId))
        {
        return false;
        }
      }
    else if(isPassedConstraintIdNull != isThisConstraintIdNull)
      {
          return false;
      }
    return true;
  }
 
  public int hashCode(){
    // Computed lazily as -1 plus the id's hash and then reused; for example, constraintId 5 gives
    // -1 + 5 = 4. A null id, or an id whose hash is 0 such as 0, leaves the value at -1, so the
    // sum is redone on each call with the same result. setConstraintId does not reset the cache.
    if(this.hashCode == -1)
      {
      if(this.constraintId != null)
        {
        this.hashCode = this.hashCode + this.constraintId.hashCode();
        }
      }
    return this.hashCode;
  }

  /**
   * This is to get the String representation of this entity bean like table name and column details
   *
   * @return String contains the table name and column details
   */
  public String toString()
  {
    // Produces, for example,
    // ConstraintDefinition={CONSTRAINT_ID=5,CONSTRAINT_NAME=pk_orders,TABLE_ID=9}, with null
    // values printed as null.
    String equal = "=";
    String comma = ",";
    StringBuilder sb = new StringBuilder();
    sb.append(getTableNameInDataBase());
    sb.append(equal);
    sb.append("{");

    sb.append("CONSTRAINT_ID");
    sb.append(equal);
    sb.append(getConstraintId());
    sb.append(comma);

    sb.append("CONSTRAINT_NAME");
    sb.append(equal);
    sb.append(getConstraintName());
    sb.append(comma);

    sb.append("TABLE_ID");
    sb.append(equal);
    sb.append(getTableId());

    sb.append("}");
    return sb.toString();
  }

  
	/**
	 * Writes each field as a marker byte, 'p' for null or 's' followed by the value, in the fixed
	 * order id, name, table id; readExternal must read in that same order. parentDataSet,
	 * tableIdBean and the cached hash are not written.
	 */
	public void writeExternal(ObjectOutput out) throws IOException {
		if(constraintId == null) {
				out.writeByte('p');
		}
		else {
				out.writeByte('s');
				out.writeLong((long)constraintId);
		}
		if(constraintName == null) {
				out.writeByte('p');
		}
		else {
				out.writeByte('s');
				// writeUTF throws UTFDataFormatException if the name's modified UTF-8 form exceeds
				// 65535 bytes.
				out.writeUTF((String)constraintName);
		}
		if(tableId == null) {
				out.writeByte('p');
		}
		else {
				out.writeByte('s');
				out.writeLong((long)tableId);
		}
	}
	
	
	/**
	 * Any marker other than 'p' is taken to mean a value follows. On 'p' the field is left
	 * untouched, which means null after the public no-arg constructor that Externalizable uses.
	 */
	public void readExternal(ObjectInput in) throws IOException , ClassNotFoundException {
		
		if(in.readByte() != 'p') {
				constraintId =(Long) in.readLong();
		}
		
		if(in.readByte() != 'p') {
				constraintName =(String) in.readUTF();
		}
		
		if(in.readByte() != 'p') {
				tableId =(Long) in.readLong();
		}
	}

  /**
   * The comparator codes passed by these factories are the ones evaluate switches on: 0 for equal,
   * 1 for not equal, 4 to 7 for the ordering tests, and 8 and 9 for list membership and its
   * negation.
   */
  public static BeanPredicate constraintIdEqual(Long constraintId) {
    return new BeanPredicate("ConstraintDefinition", "CONSTRAINT_ID", constraintId, 0);
  }

  public static BeanPredicate constraintIdGreaterThanOrEqual(Long constraintId) {
    return new BeanPredicate("ConstraintDefinition", "CONSTRAINT_ID", constraintId, 4);
  }

  public static BeanPredicate constraintIdGreaterThan(Long constraintId) {
    return new BeanPredicate("ConstraintDefinition", "CONSTRAINT_ID", constraintId, 5);
  }

  public static BeanPredicate constraintIdIn(List<Long> constraintId) {
    return new BeanPredicate("ConstraintDefinition", "CONSTRAINT_ID", constraintId, 8);
  }

  public static BeanPredicate constraintIdLessThanOrEqual(Long constraintId) {
    return new BeanPredicate("ConstraintDefinition", "CONSTRAINT_ID", constraintId, 6);
  }

  public static BeanPredicate constraintIdLessThan(Long constraintId) {
    return new BeanPredicate("ConstraintDefinition", "CONSTRAINT_ID", constraintId, 7);
  }

  public static BeanPredicate constraintIdNotEqual(Long constraintId) {
    return new BeanPredicate("ConstraintDefinition", "CONSTRAINT_ID", constraintId, 1);
  }

  public static BeanPredicate constraintIdNotIn(List<Long> constraintId) {
    return new BeanPredicate("ConstraintDefinition", "CONSTRAINT_ID", constraintId, 9);
  }

  /**
   * Codes 10 to 13 are the string tests, which evaluate handles only for CONSTRAINT_NAME.
   */
  public static BeanPredicate constraintNameContains(String constraintName) {
    return new BeanPredicate("ConstraintDefinition", "CONSTRAINT_NAME", constraintName, 12);
  }

  public static BeanPredicate constraintNameEndsWith(String constraintName) {
    return new BeanPredicate("ConstraintDefinition", "CONSTRAINT_NAME", constraintName, 11);
  }

  public static BeanPredicate constraintNameNotContains(String constraintName) {
    return new BeanPredicate("ConstraintDefinition", "CONSTRAINT_NAME", constraintName, 13);
  }

  public static BeanPredicate constraintNameStartsWith(String constraintName) {
    return new BeanPredicate("ConstraintDefinition", "CONSTRAINT_NAME", constraintName, 10);
  }

  public static BeanPredicate constraintNameEqual(String constraintName) {
    return new BeanPredicate("ConstraintDefinition", "CONSTRAINT_NAME", constraintName, 0);
  }

  public static BeanPredicate constraintNameIn(List<String> constraintName) {
    return new BeanPredicate("ConstraintDefinition", "CONSTRAINT_NAME", constraintName, 8);
  }

  public static BeanPredicate constraintNameNotEqual(String constraintName) {
    return new BeanPredicate("ConstraintDefinition", "CONSTRAINT_NAME", constraintName, 1);
  }

  public static BeanPredicate constraintNameNotIn(List<String> constraintName) {
    return new BeanPredicate("ConstraintDefinition", "CONSTRAINT_NAME", constraintName, 9);
  }

  /**
   * TABLE_ID predicates reuse the same codes as the CONSTRAINT_ID ones, and evaluate treats both
   * columns alike.
   */
  public static BeanPredicate tableIdEqual(Long tableId) {
    return new BeanPredicate("ConstraintDefinition", "TABLE_ID", tableId, 0);
  }

  public static BeanPredicate tableIdGreaterThanOrEqual(Long tableId) {
    return new BeanPredicate("ConstraintDefinition", "TABLE_ID", tableId, 4);
  }

  public static BeanPredicate tableIdGreaterThan(Long tableId) {
    return new BeanPredicate("ConstraintDefinition", "TABLE_ID", tableId, 5);
  }

  public static BeanPredicate tableIdIn(List<Long> tableId) {
    return new BeanPredicate("ConstraintDefinition", "TABLE_ID", tableId, 8);
  }

  public static BeanPredicate tableIdLessThanOrEqual(Long tableId) {
    return new BeanPredicate("ConstraintDefinition", "TABLE_ID", tableId, 6);
  }

  public static BeanPredicate tableIdLessThan(Long tableId) {
    return new BeanPredicate("ConstraintDefinition", "TABLE_ID", tableId, 7);
  }

  public static BeanPredicate tableIdNotEqual(Long tableId) {
    return new BeanPredicate("ConstraintDefinition", "TABLE_ID", tableId, 1);
  }

  public static BeanPredicate tableIdNotIn(List<Long> tableId) {
    return new BeanPredicate("ConstraintDefinition", "TABLE_ID", tableId, 9);
  }

  /**
   * TableDetails is the base table and ConstraintDefinition the referencing one, joined on
   * TABLE_ID on both sides; joinType is passed through unchanged.
   */
  public static Join getTableIdJoin(int joinType)	{
    String[] baseColumns = {"TABLE_ID"};
    String[] refColumns = {"TABLE_ID"};
    return new Join("TableDetails", "ConstraintDefinition", baseColumns, refColumns, joinType);
  }

  /**
   * Same column pair with the table roles swapped, so ConstraintDefinition is the base table.
   */
  public static Join getReversedTableIdJoin(int joinType)	{
    String[] refColumns = {"TABLE_ID"};
    String[] baseColumns = {"TABLE_ID"};
    return new Join("ConstraintDefinition", "TableDetails", baseColumns, refColumns, joinType);
  }

  public static Join getTableIdJoin(int joinType, String baseTableAlias, String refTableAlias)	{
    String[] baseColumns = {"TABLE_ID"};
    String[] refColumns = {"TABLE_ID"};
    // A null or empty alias yields the unaliased table, so each alias can be left out on its own.
    Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty()) ? new Table("TableDetails", baseTableAlias) : new Table("TableDetails");
    Table refTable = (refTableAlias != null && !refTableAlias.isEmpty()) ? new Table("ConstraintDefinition", refTableAlias) : new Table("ConstraintDefinition");
    return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
  }

  public static Join getReversedTableIdJoin(int joinType, String baseTableAlias, String refTableAlias)	{
    String[] refColumns = {"TABLE_ID"};
    String[] baseColumns = {"TABLE_ID"};
    // Here baseTableAlias names the ConstraintDefinition side and refTableAlias the TableDetails
    // side, the reverse of the non-reversed overload.
    Table refTable = (refTableAlias != null && !refTableAlias.isEmpty()) ? new Table("TableDetails", refTableAlias) : new Table("TableDetails");
    Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty()) ? new Table("ConstraintDefinition", baseTableAlias) : new Table("ConstraintDefinition");
    return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
  }

}
