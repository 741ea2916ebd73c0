/*
 * Maps one row of the BCC_Address table, keyed by the pair INPUT_ID plus BCC_ADDRESS, to a bean
 * that can be loaded from persistence rows, turned back into rows and criteria, matched by
 * in-memory predicates, and serialized. Instances live in a parent EntityDataSet, which supplies
 * related Email_Task_Input beans when updateRelations is called and indexes the link by INPUT_ID.
 * Static factories build BeanPredicates and query Joins for the same table, and the operator codes
 * they pass are the ones evaluate dispatches on. Column values travel through update, get,
 * getRowWithPK and the externalized stream in the same INPUT_ID then BCC_ADDRESS order.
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

public class BCC_Address implements Entity,Externalizable
{
  static final long serialVersionUID = 1636475499;
  /**
   * Cached hash; -1 means not yet computed, so hashCode fills it lazily on first call.
   */
  private int hashCode = -1;

  /**
   * Primary key column names in key order; getPrimaryKey, getRowWithPK and the key class all use
   * this same order.
   */
  private static String[] pkColumns = new String[]{
      "INPUT_ID",
      "BCC_ADDRESS"};

  /**
   * Returns the shared static array itself, so changes made by a caller are seen by every later
   * call and by isPrimaryKey.
   */
  public static String[] getPKColumnDetails()
  {
    return pkColumns;
  }

  /**
   * True only when every given name is a key column, so a single key column such as "INPUT_ID"
   * returns true, ("INPUT_ID","X") returns false, and an empty argument list returns true because
   * the loop never runs.
   */
  public static boolean isPrimaryKey(String... columns)
  {
    for(int index = 0; index < columns.length; index++)
    {
      if(!ArrayUtils.contains(pkColumns, columns[index]))
      {
        return false;
      }
    }
    return true;
  }

  private EntityDataSet parentDataSet;
  private Long inputId;
  private String bccAddress;
  private Email_Task_Input inputIdBean;

  public BCC_Address()
  {
    super();
    this.hashCode = -1;
  }

  /**
   * Leaves both column values null; they are usually filled later through update or the setters.
   */
  public BCC_Address(EntityDataSet parent)
  {
    super();
    this.parentDataSet = parent;
    this.hashCode = -1;
  }

  /**
   * Copies only the two column values, so the copy's inputIdBean stays null until updateRelations
   * runs against the new parent.
   */
  public BCC_Address(EntityDataSet parent,BCC_Address copy)
  {
    super();
    this.parentDataSet = parent;
    this.hashCode = -1;
    this.inputId = copy.getInputId();
    this.bccAddress = copy.getBccAddress();
  }

  /**
   * Immutable value key for the composite primary key, with its hash computed once at
   * construction.
   */
  public static class BCCAddressEntityKey implements EntityKey
  {
    private final long inputId;
    private final String bccAddress;

    private final int hashcode;

    /**
     * Expects exactly two values in key order, the first a Long and the second a String; a null
     * first value fails when it is unboxed into the long field, and a null second value fails in
     * the hash step.
     */
    protected BCCAddressEntityKey(Object... values)
    {
      if(values.length != 2)
      {
        throw new RuntimeException("No of primary key columns passed is not equal to the no of primary key columns in the table");
      }

      this.inputId = (Long) values[0];
      this.bccAddress = (String) values[1];

      // Hash starts at -1 and adds each part, so inputId 5 with address "a" gives -1 + 5 + 97 =
      // 101.
      int tempHashcode = -1;
      tempHashcode += Long.hashCode(this.inputId);
      tempHashcode += this.bccAddress.hashCode();
      this.hashcode = tempHashcode;
    }

    /**
     * Same hash rule as the varargs constructor; bccAddress must be non-null here too or
     * hashCode() throws.
     */
    public BCCAddressEntityKey(long inputId, String bccAddress)
    {
      this.inputId = inputId;
      this.bccAddress = bccAddress;

      int tempHashcode = -1;
      tempHashcode += Long.hashCode(this.inputId);
      tempHashcode += this.bccAddress.hashCode();
      this.hashcode = tempHashcode;
    }

    @Override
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
      if(!(object instanceof BCCAddressEntityKey))
      {
        return false;
      }

      BCCAddressEntityKey passedEntityKey = (BCCAddressEntityKey) object;
      // inputId is a primitive long, so a plain != comparison is enough; the address uses
      // Objects.equals.
      if(this.inputId != passedEntityKey.inputId)
      {
        return false;
      }
      if(!Objects.equals(this.bccAddress,passedEntityKey.bccAddress))
      {
        return false;
      }

      return true;
    }

    @Override
    public int hashCode()
    {
      return this.hashcode;
    }

    @Override
    public String toString()
    {
      StringBuilder sb = new StringBuilder();
      String leftBrace = "[";
      String rightBrace = "]";
      String comma = ",";
      sb.append(leftBrace);
      sb.append(this.inputId);
      sb.append(comma);
      sb.append(this.bccAddress);
      sb.append(rightBrace);
      return sb.toString();
    }
  }

  /**
   * The copy shares no mutable state with this bean except the address String, which is immutable.
   */
  @Override
  public Entity getCopy(EntityDataSet parentEntityDataSet)
  {
    return new BCC_Address(parentEntityDataSet,this);
  }

  @Override
  public String getTableNameInDataBase()
  {
     return "BCC_Address";
  }

  @Override
  public  EntityDataSet getParentDataSet( )
  {
    return this.parentDataSet;
  }

  @Override
  public void setParentDataSet(EntityDataSet parent)
  {
    this.parentDataSet = parent;
  }

  @Override
  public EntityKey getPrimaryKey()
  {
    // Packs the values in pkColumns order so they match what BCCAddressEntityKey expects by
    // position.
    Object[] pkValues = {this.inputId,this.bccAddress};
    return new  BCCAddressEntityKey(pkValues);
  }

  @Override
  public Row getRowWithPK()
  {
    // Only the two key columns are set because they are the table's only columns here.
    Row row = new Row("BCC_Address");
    row.set("INPUT_ID",this.inputId);
    row.set("BCC_ADDRESS",this.bccAddress);
    return row;
  }

  @Override
  public Criteria getPrimaryKeyCriteria()
  {
    // Builds an AND of equality criteria on both key columns, qualified by this table name.
    Criteria pkCriteria = null;
    Predicate[] pkPredicates = new Predicate[2];
    Column inputIdColumn = new Column("BCC_Address","INPUT_ID");
    pkCriteria = new Criteria(inputIdColumn,this.inputId,0);
    Column bccAddressColumn = new Column("BCC_Address","BCC_ADDRESS");
    pkCriteria = pkCriteria.and(new Criteria(bccAddressColumn,this.bccAddress,0));
    return pkCriteria;
  }

  /**
   * Accepts database column names, not field names; any other name returns null.
   */
  @Override
  public Object get(String columnValue)
  {
    if("INPUT_ID".equals(columnValue))
    {
      return getInputId();
    }
    else if("BCC_ADDRESS".equals(columnValue))
    {
      return getBccAddress();
    }
    return null;
  }

  public void setInputId(Long inputId)
  {
    this.inputId =  inputId;
  }

  public Long getInputId()
  {
    return this.inputId;
  }


  public void setBccAddress(String bccAddress)
  {
    this.bccAddress =  bccAddress;
  }

  public String getBccAddress()
  {
    return this.bccAddress;
  }


  public void setInputIdBean(Email_Task_Input inputIdBean)
  {
    this.inputIdBean = inputIdBean;
  }

  public Email_Task_Input getInputIdBean()
  {
    return this.inputIdBean;
  }

  /**
   * Both equality predicates must hold, via allPredicate, so the result matches only the bean with
   * this exact key.
   */
  public static Predicate getPKPredicate( Long inputId, String bccAddress)
  {
    return PredicateUtils.allPredicate(new Predicate[]{inputIdEqual(inputId),bccAddressEqual(bccAddress)});
  }

  @Override
  public void update(Row row) throws DataAccessException,IllegalArgumentException
  {
    if(row == null)
    {
      return;
    }
    // Rejects rows from another table before any value is cast, so the Long and String casts below
    // only run on this table's rows.
    if( !row.getOriginalTableName().equals(this.getTableNameInDataBase()))
    {
      throw new IllegalArgumentException("Tablenames do not match");
    }
    this.setInputId((Long)row.get("INPUT_ID"));
    this.setBccAddress((String)row.get("BCC_ADDRESS"));
  }

  /**
   * Unlike update(Row), column values are read by position: 0 is INPUT_ID and 1 is BCC_ADDRESS.
   */
  @Override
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
    if(row.allColumnValuesPresent())
    {
      this.setInputId((Long) row.get(0));
      this.setBccAddress((String) row.get(1));
    }
    else
    {
      // For a partial row only the columns actually present are overwritten, so values already
      // held for missing columns are kept.
      if(row.isColumnValuePresent( 0 ))
      {
        this.setInputId((Long) row.get( 0 ));
      }
      if(row.isColumnValuePresent( 1 ))
      {
        this.setBccAddress((String) row.get( 1 ));
      }
    }
  }

  /**
   * Resolves the Email_Task_Input this row points to and links both ways through the parent data
   * set; parentDataSet must be set whenever inputId is non-null.
   */
  @Override
  public void updateRelations()
  {
    Email_Task_Input bccAddressFkEntity = null;

    if (this.inputId != null)
    {
      // When INPUT_ID is the parent's key a direct key lookup is used, otherwise the parent is
      // searched with an equality predicate on that column.
      if(Email_Task_Input.isPrimaryKey("INPUT_ID") )
      {
        Email_Task_Input.EmailTaskInputEntityKey key = new Email_Task_Input.EmailTaskInputEntityKey(this.inputId);
        bccAddressFkEntity = (Email_Task_Input) this.parentDataSet.getEntity("Email_Task_Input", key);
      }
      else
      {
        BeanPredicate bccAddressFkPredicate = Email_Task_Input.inputIdEqual(this.inputId);
        bccAddressFkEntity = (Email_Task_Input) this.parentDataSet.getEntity(bccAddressFkPredicate);
      }
    }
    // With a null inputId or no match, the bean and the relation index are left untouched.
    if(bccAddressFkEntity != null)
    {
      this.setInputIdBean(bccAddressFkEntity);
      this.parentDataSet.updateRelationIndex(bccAddressFkEntity, this,"INPUT_ID");
    }
  }


  /**
   * Matches this bean against one column condition; an unknown column or an operator code without
   * a case returns false.
   */
  @Override
  public boolean evaluate(String columnValue, Object value,int operator)
  {
    if("INPUT_ID".equals(columnValue))
    {
      switch(operator)
      {

        case 0 :
        {
          return BeanPredicateUtil.equal(this.getInputId(),value);
        }

        case 1 :
        {
          return BeanPredicateUtil.notEqual(this.getInputId(), value);
        }

        case 4 :
        {
          // Ordering codes cast value to Long, so a value of another type throws
          // ClassCastException instead of returning false.
          return BeanPredicateUtil.greaterThanOrEqual(this.getInputId(), (Long)value);
        }

        case 5 :
        {
          return BeanPredicateUtil.greaterThan(this.getInputId(), (Long)value);
        }

        case 6 :
        {
          return BeanPredicateUtil.lessThanOrEqual(this.getInputId(), (Long)value);
        }

        case 7 :
        {
          return BeanPredicateUtil.lessThan(this.getInputId(), (Long)value);
        }

        case 8 :
        {
          // Codes 8 and 9 expect a Collection of candidate values.
          return BeanPredicateUtil.in(this.getInputId(), (Collection)value);
        }

        case 9 :
        {
          return BeanPredicateUtil.notIn(this.getInputId(), (Collection)value);
        }
      }
    }else
    if("BCC_ADDRESS".equals(columnValue))
    {
      switch(operator)
      {

        case 0 :
        {
          return BeanPredicateUtil.equal(this.getBccAddress(),value);
        }

        case 1 :
        {
          return BeanPredicateUtil.notEqual(this.getBccAddress(), value);
        }

        case 4 :
        {
          return BeanPredicateUtil.greaterThanOrEqual(this.getBccAddress(), (String)value);
        }

        case 5 :
        {
          return BeanPredicateUtil.greaterThan(this.getBccAddress(), (String)value);
        }

        case 6 :
        {
          return BeanPredicateUtil.lessThanOrEqual(this.getBccAddress(), (String)value);
        }

        case 7 :
        {
          return BeanPredicateUtil.lessThan(this.getBccAddress(), (String)value);
        }

        case 8 :
        {
          return BeanPredicateUtil.in(this.getBccAddress(), (Collection)value);
        }

        case 9 :
        {
          return BeanPredicateUtil.notIn(this.getBccAddress(), (Collection)value);
        }

        // Codes 10 to 13 exist only for the String column; used on INPUT_ID they fall through to
        // false.
        case 10 :
        {
          return BeanPredicateUtil.startsWith(this.getBccAddress(), (String)value);
        }

        case 11 :
        {
          return BeanPredicateUtil.endsWith(this.getBccAddress(), (String)value);
        }

        case 12 :
        {
          return BeanPredicateUtil.contains(this.getBccAddress(), (String)value);
        }

        case 13 :
        {
          return BeanPredicateUtil.notContains(this.getBccAddress(), (String)value);
        }
      }
    }
    return false;
  }


  /**
   * Compares both column values with null treated as a value of its own: two nulls match, one null
   * and one value do not.
   */
  @Override
  public boolean equals(Object object)
  {
    if ( object == null )
    {
      return false;
    }
    if ( this == object )
    {
      return true;
    }
    if( !(object instanceof BCC_Address))
    {
      return false;
    }

    BCC_Address passedBCC_Address = (BCC_Address) object;
    boolean isPassedInputIdNull = passedBCC_Address.getInputId() == null;
    boolean isThisInputIdNull = this.inputId == null;
    if((!isPassedInputIdNull && !isThisInputIdNull) )
    {
      if(!passedBCC_Address.getInputId().equals(this.inputId))
      {
        return false;
      }
    }
    else if(isPassedInputIdNull != isThisInputIdNull)
    {
      return false;
    }
    boolean isPassedBccAddressNull = passedBCC_Address.getBccAddress() == null;
    boolean isThisBccAddressNull = this.bccAddress == null;
    if((!isPassedBccAddressNull && !isThisBccAddressNull) )
    {
      if(!passedBCC_Address.getBccAddress().equals(this.bccAddress))
      {
        return false;
      }
    }
    else if(isPassedBccAddressNull != isThisBccAddressNull)
    {
      return false;
    }

    return true;
  }

  /**
   * Sums the hashes of the non-null fields onto the starting -1 and stores the sum, so inputId 5
   * with address "a" gives -1 + 5 + 97 = 101, and a bean with both fields null keeps -1.
   */
  @Override
  public int hashCode()
  {
    if ( this.hashCode == -1 )
    {
      if(this.inputId != null)
      {
        this.hashCode = this.hashCode + inputId.hashCode();
      }
      if(this.bccAddress != null)
      {
        this.hashCode = this.hashCode + bccAddress.hashCode();
      }

    }
    return this.hashCode;
  }

  /**
   * Produces text such as BCC_Address={INPUT_ID=5,BCC_ADDRESS=a}; a null value prints as "null".
   */
  @Override
  public String toString()
  {
      String equal = "=";
      String comma = ",";
      StringBuilder sb = new StringBuilder();
      sb.append( this.getTableNameInDataBase());
      sb.append( equal );
      sb.append( "{");
      sb.append( "INPUT_ID" );
      sb.append( equal );
      sb.append( this.getInputId( ) );
      sb.append( comma );
      sb.append( "BCC_ADDRESS" );
      sb.append( equal );
      sb.append( this.getBccAddress( ) );
      sb.append( "}");
      return sb.toString();
  }


  /**
   * Only the two column values are written; the parent data set, the related bean and the cached
   * hash are not part of the stream.
   */
  @Override
  public void writeExternal( ObjectOutput out ) throws IOException
  {
    // 'p' marks a null value, 's' marks a value that follows
    if ( this.inputId == null )
    {
      out.writeByte( 'p' );
    }
    else
    {
      out.writeByte( 's' );
      out.writeLong( this.inputId );
    }

    if ( this.bccAddress == null )
    {
      out.writeByte( 'p' );
    }
    else
    {
      out.writeByte( 's' );
      out.writeUTF( this.bccAddress );
    }
  }

  /**
   * Must read in the same order and with the same markers that writeExternal uses; any byte other
   * than 'p' is taken as a present value.
   */
  @Override
  public void readExternal( ObjectInput in )throws IOException, ClassNotFoundException
  {
    // A null marker leaves the field as it is, which is null on an instance made by the public
    // no-argument constructor that Externalizable requires.
    if ( in.readByte() == 'p' )
    {
    }
    else
    {
      this.inputId = in.readLong(); 
    }

    if ( in.readByte() == 'p' )
    {
    }
    else
    {
      this.bccAddress = in.readUTF(); 
    }
  }


  /**
   * Each factory below pairs this table and column with the operator code that evaluate uses for
   * the same test, for example 0 for equality.
   */
  public static BeanPredicate inputIdEqual(Long inputId)
  {
    return new BeanPredicate("BCC_Address","INPUT_ID",inputId,0);
  }

  public static BeanPredicate inputIdGreaterThanOrEqual(Long inputId)
  {
    return new BeanPredicate("BCC_Address","INPUT_ID",inputId,4);
  }

  public static BeanPredicate inputIdGreaterThan(Long inputId)
  {
    return new BeanPredicate("BCC_Address","INPUT_ID",inputId,5);
  }

  /**
   * The list is passed as the predicate value, which evaluate casts to Collection for codes 8 and
   * 9.
   */
  public static BeanPredicate inputIdIn(List<Long> inputId)
  {
    return new BeanPredicate("BCC_Address","INPUT_ID",inputId,8);
  }

  public static BeanPredicate inputIdLessThanOrEqual(Long inputId)
  {
    return new BeanPredicate("BCC_Address","INPUT_ID",inputId,6);
  }

  public static BeanPredicate inputIdLessThan(Long inputId)
  {
    return new BeanPredicate("BCC_Address","INPUT_ID",inputId,7);
  }

  public static BeanPredicate inputIdNotEqual(Long inputId)
  {
    return new BeanPredicate("BCC_Address","INPUT_ID",inputId,1);
  }

  public static BeanPredicate inputIdNotIn(List<Long> inputId)
  {
    return new BeanPredicate("BCC_Address","INPUT_ID",inputId,9);
  }


  /**
   * The four text-matching factories are offered only for BCC_ADDRESS, matching the codes evaluate
   * accepts for that column.
   */
  public static BeanPredicate bccAddressContains(String bccAddress)
  {
    return new BeanPredicate("BCC_Address","BCC_ADDRESS",bccAddress,12);
  }

  public static BeanPredicate bccAddressEndsWith(String bccAddress)
  {
    return new BeanPredicate("BCC_Address","BCC_ADDRESS",bccAddress,11);
  }

  public static BeanPredicate bccAddressNotContains(String bccAddress)
  {
    return new BeanPredicate("BCC_Address","BCC_ADDRESS",bccAddress,13);
  }

  public static BeanPredicate bccAddressStartsWith(String bccAddress)
  {
    return new BeanPredicate("BCC_Address","BCC_ADDRESS",bccAddress,10);
  }

  public static BeanPredicate bccAddressEqual(String bccAddress)
  {
    return new BeanPredicate("BCC_Address","BCC_ADDRESS",bccAddress,0);
  }

  public static BeanPredicate bccAddressIn(List<String> bccAddress)
  {
    return new BeanPredicate("BCC_Address","BCC_ADDRESS",bccAddress,8);
  }

  public static BeanPredicate bccAddressNotEqual(String bccAddress)
  {
    return new BeanPredicate("BCC_Address","BCC_ADDRESS",bccAddress,1);
  }

  public static BeanPredicate bccAddressNotIn(List<String> bccAddress)
  {
    return new BeanPredicate("BCC_Address","BCC_ADDRESS",bccAddress,9);
  }


  /**
   * Joins from Email_Task_Input to BCC_Address on INPUT_ID with the caller's join type.
   */
  public static Join getInputIdJoin(int jointType)
  {
    String[] baseTableColumns = new String[]{"INPUT_ID"};
    String[] referencedTableColumns = new String[]{"INPUT_ID"};
    return new Join("Email_Task_Input","BCC_Address",baseTableColumns,referencedTableColumns,jointType);
  }

  /**
   * Same column pair as getInputIdJoin, but with BCC_Address as the first table and
   * Email_Task_Input as the second.
   */
  public static Join getReversedInputIdJoin(int jointType)
  {
    String[] baseTableColumns = new String[]{"INPUT_ID"};
    String[] referencedTableColumns = new String[]{"INPUT_ID"};
    return new Join("BCC_Address","Email_Task_Input",referencedTableColumns,baseTableColumns,jointType);
  }

  /**
   * A null or empty alias falls back to the plain table name for that side.
   */
  public static Join getInputIdJoin(int jointType,String baseTableAlias,String referencedTableAlias)
  {
    String[] baseTableColumns = new String[]{"INPUT_ID"};
    String[] referencedTableColumns = new String[]{"INPUT_ID"};
    Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty()) ? new Table("Email_Task_Input",baseTableAlias) : new Table("Email_Task_Input");
    Table referencedTable = (referencedTableAlias != null && !referencedTableAlias.isEmpty()) ? new Table("BCC_Address",referencedTableAlias) : new Table("BCC_Address");
    return new Join(baseTable,referencedTable,baseTableColumns,referencedTableColumns,jointType);
  }

  /**
   * Aliases follow the reversed roles: baseTableAlias names BCC_Address and referencedTableAlias
   * names Email_Task_Input, each falling back to the plain table name when null or empty.
   */
  public static Join getReversedInputIdJoin(int jointType,String baseTableAlias,String referencedTableAlias)
  {
    String[] baseTableColumns = new String[]{"INPUT_ID"};
    String[] referencedTableColumns = new String[]{"INPUT_ID"};
    Table baseTable = (referencedTableAlias != null && !referencedTableAlias.isEmpty()) ? new Table("Email_Task_Input",referencedTableAlias) : new Table("Email_Task_Input");
    Table referencedTable = (baseTableAlias != null && !baseTableAlias.isEmpty()) ? new Table("BCC_Address",baseTableAlias) : new Table("BCC_Address");
    return new Join(referencedTable,baseTable,referencedTableColumns,baseTableColumns,jointType);
  }

}
