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
import org.apache.commons.lang3.ArrayUtils;

/**
 * Entity for one Account_Domain row: four column values plus the linked ZC_Account bean. Identity
 * rests on DOMAIN_ID alone. equals, hashCode, the entity key and the primary key row and criteria
 * read only that column.
 */
public class Account_Domain implements Entity,Externalizable
{
  /* serialVersionUID field */
  static final long serialVersionUID = -1261554742L;
  /* HashCode */
  private int hashCode = -1;
  /* EntityDataSet Associated with this entity */
  private EntityDataSet parentDataSet;
  /* Constructor */
  public Account_Domain()
  {
    // Externalizable needs this public no-argument constructor. readExternal then fills the column
    // fields, and parentDataSet stays null until setParentDataSet is called.
    hashCode = -1;
  }
  /* Constructor */
  public Account_Domain(EntityDataSet parentDataSet)
  {
    this.parentDataSet = parentDataSet;
    hashCode = -1;
  }
  /**
   * Creates a copy of the passed entity by copying its field values.
   * @param parentDataSet Target entity data sets where this entity is going to be added
   * @param account_Domain The source entity from which data needs to be copied
   */
  public Account_Domain(EntityDataSet parentDataSet,Account_Domain account_Domain)
  {
    this.parentDataSet = parentDataSet;    
    hashCode = -1;

    // Only the four column values are copied. zcAccountIdBean stays null until updateRelations
    // runs against the new parent data set, and the hash is worked out again on demand.
    this.domainId = account_Domain.getDomainId();
    this.zcAccountId = account_Domain.getZcAccountId();
    this.type = account_Domain.getType();
    this.configuredFor = account_Domain.getConfiguredFor();
  }
  /**
   * Entity Key implementation class to uniquely identify an entity in Account_Domain_Table
  **/
  public static class AccountDomainEntityKey implements Entity.EntityKey
  {
    /**
     * Both fields are final, so the hash is computed once in the constructor.
     */
    private final int hashCode;
	  private final long domainId;
    /* Constructor for AccountDomainEntityKey */
    public AccountDomainEntityKey(long domainId)
    {
      // The parameter is a primitive long, so a caller passing a null Long gets a
      // NullPointerException from unboxing.
      this.domainId = domainId;
      // Long.hashCode folds the high 32 bits into the low 32; for domainId 5 it gives 5.
      hashCode = Long.hashCode(domainId);
    }
    /* Implemented Equals method */
    @Override
    public boolean equals(Object object)
    {
      // Keys compare by exact class, so a subclass key is never equal to one of this class.
      if(this == object)
      {
        return true;
      }
      else if(object == null || getClass() != object.getClass())
      {
        return false;
      }
      else
      {
        AccountDomainEntityKey passedEntityKey = (AccountDomainEntityKey) object;
        if(this.domainId != passedEntityKey.domainId)
        {
          return false;
        }
      }
      return true;
    }
    /* Implemented HashCode method */
    @Override
    public int hashCode()
    {
      return hashCode;
    }
    /* Implemented toString method */
    @Override
    public String toString()
    {
      // For domainId 5 this gives "[5]".
      return "["+domainId+"]";
    }
  }
  @Override
  public Entity getCopy(EntityDataSet parentDataSet) 
  {
    return new Account_Domain(parentDataSet,this);
  }
  @Override
  public String getTableNameInDataBase()
  {
    // This name must stay in step with the "Account_Domain" string written into the BeanPredicate
    // factories and joins below, and with the table-name checks in both update methods.
    return "Account_Domain";
  }
  @Override
  public EntityDataSet getParentDataSet()
  {
    return parentDataSet;
  }
  @Override
  public void setParentDataSet(EntityDataSet parentDataSet)
  {
    this.parentDataSet = parentDataSet;
  }
  @Override
  public EntityKey getPrimaryKey()
  {
    // domainId must be non-null here, because unboxing a null Long into the key's long parameter
    // throws NullPointerException.
    return new AccountDomainEntityKey(this.domainId);
  }
  @Override
  public Row getRowWithPK()
  {
    Row row = new Row(getTableNameInDataBase());
    // Only the primary key column is set, which is enough to identify the record.
    row.set("DOMAIN_ID",this.domainId);
    return row;
  }
  @Override
  public Criteria getPrimaryKeyCriteria()
  {
    Criteria pkCriteria = null;
    Column DOMAIN_IDColumn = new Column(this.getTableNameInDataBase(),"DOMAIN_ID");
    pkCriteria = new Criteria(DOMAIN_IDColumn,this.domainId,0);
    return pkCriteria;
  }

  /* Static attributes */
  private static String[] pkColumns = 
  {
    "DOMAIN_ID",
  };

  /* Private Attributes declaration */
  private Long domainId;
  private Long zcAccountId;
  private Integer type;
  private Integer configuredFor;
  private ZC_Account zcAccountIdBean;

  /**
   * Gives the primary key list of Account_Domain_Table.
   * @return String[] Primary key array of Account_Domain_Table.
  **/
  public static String[] getPKColumnDetails()
  {
    return pkColumns;
  }

  /**
   * Tells whether the passed variable arguments are the primary keys of Account_Domain_Table.
   * @param keys String variable arguments
   * @return boolean Returns true if the passed variable arguments are the primary keys of Account_Domain_Table else returns false.
  **/
  public static boolean isPrimaryKey(String ... keys)
  {
    // Every passed name must be a key column. With no arguments the loop never runs and the result
    // is true. DOMAIN_ID is the only key column, so isPrimaryKey("DOMAIN_ID") is true and
    // isPrimaryKey("DOMAIN_ID","TYPE") is false.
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
   * To get the value by passing the respective column name.
   * @param columnName of type String(DataBaseColumn Format)
   * @return object value of the corresponding column name.
  **/
  @Override
  public Object get(String columnName)
  {
    // Names are matched exactly and case-sensitively. An unknown column also returns null, so null
    // alone does not tell an unknown name from an unset value.
    if("DOMAIN_ID".equals(columnName))
    {
      return getDomainId();
    }
    else if("ZC_ACCOUNT_ID".equals(columnName))
    {
      return getZcAccountId();
    }
    else if("TYPE".equals(columnName))
    {
      return getType();
    }
    else if("CONFIGURED_FOR".equals(columnName))
    {
      return getConfiguredFor();
    }
    else {
      return null;
    }
  }
  /**
   * Sets the DomainId of type Long
   * @param domainId of type Long
   * @see Account_Domain
  **/
  public void setDomainId(Long domainId)
  {
    this.domainId=domainId;
  }
  /**
   * To get the DomainId of type Long
   * @return Long value of the column name.
  **/
  public Long getDomainId()
  {
    return this.domainId;
  }
  /**
   * Sets the ZcAccountId of type Long
   * @param zcAccountId of type Long
   * @see Account_Domain
  **/
  public void setZcAccountId(Long zcAccountId)
  {
    this.zcAccountId=zcAccountId;
  }
  /**
   * To get the ZcAccountId of type Long
   * 
   * @return Long value of the column name.
  **/
  public Long getZcAccountId()
  {
    return this.zcAccountId;
  }
  /**
   * Sets the Type of type Integer
   * @param type of type Integer
   * @see Account_Domain
  **/
  public void setType(Integer type)
  {
    this.type=type;
  }
  /**
   * To get the Type of type Integer
   * The type of the Domain
   * @return Integer value of the column name.
  **/
  public Integer getType()
  {
    return this.type;
  }
  /**
   * Sets the ConfiguredFor of type Integer
   * @param configuredFor of type Integer
   * @see Account_Domain
  **/
  public void setConfiguredFor(Integer configuredFor)
  {
    this.configuredFor=configuredFor;
  }
  /**
   * To get the ConfiguredFor of type Integer
   * @return Integer value of the column name.
  **/
  public Integer getConfiguredFor()
  {
    return this.configuredFor;
  }

  /**
   * Sets the related ZC_Account bean
   * @param zcAccountIdBean of type ZC_Account
   * @see Account_Domain
  **/
  public void setZcAccountIdBean(ZC_Account zcAccountIdBean)
  {
    this.zcAccountIdBean=zcAccountIdBean;
  }
  /**
   * To get the ZcAccountIdBean of type ZC_Account
   * 
   * @return ZC_Account bean of the corresponding Bean class.
  **/
  public ZC_Account getZcAccountIdBean()
  {
    return this.zcAccountIdBean;
  }
  /**
   * Returns the predicate formed.
   * @param passedDomainId of type Long 
   * @return Predicate predicate
   * @see Account_Domain
  **/
  public static Predicate getPKPredicate(Long passedDomainId)
  {
    // The key has a single column, so the combined predicate holds a single clause.
    return PredicateUtils.allPredicate(new Predicate[]{domainIdEqual(passedDomainId)});
  }
  /**
   * Updates the entity field from the row field.
   * @param row The row from where the values to the entity are assigned. 
   * @exception DataAccessException if any data access issue occurs
   * @exception IllegalArgumentException if the row tablenames does not match with the object tablename
  **/
  @Override
  public void update(Row row) throws DataAccessException,IllegalArgumentException
  {
    // A null row is ignored and leaves every field unchanged.
    if(row == null)
    {
      return;
    }
    // A row from another table is rejected before any field is touched, so this entity keeps its
    // values.
    if(!row.getOriginalTableName().equals(getTableNameInDataBase()))
    {
      throw new IllegalArgumentException("Tablenames do not match");
    }
    // Every column is overwritten, with null too. A value of the wrong type fails its cast with
    // ClassCastException, and columns assigned before that one keep their new values.
    this.setDomainId((Long) row.get("DOMAIN_ID"));
    this.setZcAccountId((Long) row.get("ZC_ACCOUNT_ID"));
    this.setType((Integer) row.get("TYPE"));
    this.setConfiguredFor((Integer) row.get("CONFIGURED_FOR"));
  }
  /**
   * Updates the entity field from the entity row field.
   * @param row The row from where the values to the entity are assigned. 
   * @exception SQLException if any data access issue occurs
  **/
  @Override
  public void update(EntityRow row) throws SQLException
  {
    if(row == null)
    {
      return;
    }
    if(!row.getTableName().equals(getTableNameInDataBase()))
    {
      throw new IllegalArgumentException("Table names do not match");
    }
    // Positions 0 to 3 are DOMAIN_ID, ZC_ACCOUNT_ID, TYPE and CONFIGURED_FOR, in that order. A
    // complete row overwrites all four.
    if(row.allColumnValuesPresent())
    {
      this.setDomainId((Long) row.get(0));
      this.setZcAccountId((Long) row.get(1));
      this.setType((Integer) row.get(2));
      this.setConfiguredFor((Integer) row.get(3));
    }
    else
    {
      // A partial row overwrites only the columns it carries, and the others keep their current
      // values. A row with only position 2 present changes type and nothing else.
      if(row.isColumnValuePresent(0))
      {
        this.setDomainId((Long) row.get(0));
      }
      if(row.isColumnValuePresent(1))
      {
        this.setZcAccountId((Long) row.get(1));
      }
      if(row.isColumnValuePresent(2))
      {
        this.setType((Integer) row.get(2));
      }
      if(row.isColumnValuePresent(3))
      {
        this.setConfiguredFor((Integer) row.get(3));
      }
    }
  }
  /**
   * Resolves the related ZC_Account bean and updates the relation index.
   * 
  **/
  @Override
  public void updateRelations()
  {
    // Links this entity to the ZC_Account in the parent data set that has the same ZC_ACCOUNT_ID.
    // parentDataSet must be set whenever zcAccountId is non-null, or the lookup throws
    // NullPointerException.
    ZC_Account accountDomainFk1Entity = null;
    if(this.zcAccountId != null)
    {
      // A key lookup is possible only when ZC_ACCOUNT_ID is ZC_Account's whole primary key.
      // Otherwise the data set is searched with a predicate.
      if(ZC_Account.isPrimaryKey("ZC_ACCOUNT_ID"))
      {
        ZC_Account.ZCAccountEntityKey key = new ZC_Account.ZCAccountEntityKey(this.zcAccountId);
        accountDomainFk1Entity = (ZC_Account) this.parentDataSet.getEntity("ZC_Account",key);
      }
      else
      {
        BeanPredicate accountDomainFk1Predicate = ZC_Account.zcAccountIdEqual(this.zcAccountId);
        accountDomainFk1Entity = (ZC_Account) this.parentDataSet.getEntity(accountDomainFk1Predicate);
      }
    }
    // With no zcAccountId, or no matching account, the current bean and the relation index are
    // left as they are.
    if(accountDomainFk1Entity != null)
    {
      this.setZcAccountIdBean(accountDomainFk1Entity);
      this.parentDataSet.updateRelationIndex(accountDomainFk1Entity,this,"ZC_ACCOUNT_ID");
    }
  }
  /**
  * Evaluates the current entity captures against the passed field name and value.
  * @param fieldName The column name present in the Account_Domain_Table
  * @param fieldValue Object value in Account_Domain_Table with respect to the column name
  * @param operatorType
  * @return boolean yes or no
  **/
  @Override
  public boolean evaluate(String fieldName,Object fieldValue,int operatorType)
  {
    // Operator codes pair with these comparisons: 0 equal, 1 not equal, 4 greater or equal, 5
    // greater, 6 less or equal, 7 less, 8 in, 9 not in. Any other code, and any unknown field
    // name, gives false.
    if("DOMAIN_ID".equals(fieldName))
    {
      switch(operatorType)
      {
        case 0:
          return BeanPredicateUtil.equal(this.getDomainId(),(Object) fieldValue);
        case 1:
          return BeanPredicateUtil.notEqual(this.getDomainId(),(Object) fieldValue);
        case 4:
          // For codes 4 to 7 fieldValue must be a Long for DOMAIN_ID and ZC_ACCOUNT_ID and an
          // Integer for TYPE and CONFIGURED_FOR. For codes 8 and 9 it must be a Collection. Other
          // types throw ClassCastException.
          return BeanPredicateUtil.greaterThanOrEqual(this.getDomainId(),(Long) fieldValue);
        case 5:
          return BeanPredicateUtil.greaterThan(this.getDomainId(),(Long) fieldValue);
        case 6:
          return BeanPredicateUtil.lessThanOrEqual(this.getDomainId(),(Long) fieldValue);
        case 7:
          return BeanPredicateUtil.lessThan(this.getDomainId(),(Long) fieldValue);
        case 8:
          return BeanPredicateUtil.in(this.getDomainId(),(Collection) fieldValue);
        case 9:
          return BeanPredicateUtil.notIn(this.getDomainId(),(Collection) fieldValue);
        default :
          break;
      }
    }
    else if("ZC_ACCOUNT_ID".equals(fieldName))
    {
      switch(operatorType)
      {
        case 0:
          return BeanPredicateUtil.equal(this.getZcAccountId(),(Object) fieldValue);
        case 1:
          return BeanPredicateUtil.notEqual(this.getZcAccountId(),(Object) fieldValue);
        case 4:
          return BeanPredicateUtil.greaterThanOrEqual(this.getZcAccountId(),(Long) fieldValue);
        case 5:
          return BeanPredicateUtil.greaterThan(this.getZcAccountId(),(Long) fieldValue);
        case 6:
          return BeanPredicateUtil.lessThanOrEqual(this.getZcAccountId(),(Long) fieldValue);
        case 7:
          return BeanPredicateUtil.lessThan(this.getZcAccountId(),(Long) fieldValue);
        case 8:
          return BeanPredicateUtil.in(this.getZcAccountId(),(Collection) fieldValue);
        case 9:
          return BeanPredicateUtil.notIn(this.getZcAccountId(),(Collection) fieldValue);
        default :
          break;
      }
    }
    else if("TYPE".equals(fieldName))
    {
      switch(operatorType)
      {
        case 0:
          return BeanPredicateUtil.equal(this.getType(),(Object) fieldValue);
        case 1:
          return BeanPredicateUtil.notEqual(this.getType(),(Object) fieldValue);
        case 4:
          return BeanPredicateUtil.greaterThanOrEqual(this.getType(),(Integer) fieldValue);
        case 5:
          return BeanPredicateUtil.greaterThan(this.getType(),(Integer) fieldValue);
        case 6:
          return BeanPredicateUtil.lessThanOrEqual(this.getType(),(Integer) fieldValue);
        case 7:
          return BeanPredicateUtil.lessThan(this.getType(),(Integer) fieldValue);
        case 8:
          return BeanPredicateUtil.in(this.getType(),(Collection) fieldValue);
        case 9:
          return BeanPredicateUtil.notIn(this.getType(),(Collection) fieldValue);
        default :
          break;
      }
    }
    else if("CONFIGURED_FOR".equals(fieldName))
    {
      switch(operatorType)
      {
        case 0:
          return BeanPredicateUtil.equal(this.getConfiguredFor(),(Object) fieldValue);
        case 1:
          return BeanPredicateUtil.notEqual(this.getConfiguredFor(),(Object) fieldValue);
        case 4:
          return BeanPredicateUtil.greaterThanOrEqual(this.getConfiguredFor(),(Integer) fieldValue);
        case 5:
          return BeanPredicateUtil.greaterThan(this.getConfiguredFor(),(Integer) fieldValue);
        case 6:
          return BeanPredicateUtil.lessThanOrEqual(this.getConfiguredFor(),(Integer) fieldValue);
        case 7:
          return BeanPredicateUtil.lessThan(this.getConfiguredFor(),(Integer) fieldValue);
        case 8:
          return BeanPredicateUtil.in(this.getConfiguredFor(),(Collection) fieldValue);
        case 9:
          return BeanPredicateUtil.notIn(this.getConfiguredFor(),(Collection) fieldValue);
        default :
          break;
      }
    }
    return false;
  }
  /**
   * Compares this entity object with the passed object by primary key and returns the boolean value.
   * @param object The object to compare the current entity object with
   * @return boolean returns true if both are same, else false
  **/
  @Override
  public boolean equals(Object object)
  {
    // Equality uses DOMAIN_ID only. Two entities whose other columns differ are equal, and so are
    // two entities that both have no DOMAIN_ID. This matches hashCode, which also reads only
    // domainId.
    if(object==null)
    { 
      return false;
    }
    if(this == object)
    {
      return true; 
    }
    if(! (object instanceof Account_Domain))
    {
      return false;
    }
    Account_Domain passedAccount_Domain = (Account_Domain) object;
    boolean isPassedDomainIdNull = (passedAccount_Domain.getDomainId() == null);
    boolean isThisDomainIdNull = (this.domainId == null);
    if(!isPassedDomainIdNull && !isThisDomainIdNull)
    {
      if(!(passedAccount_Domain.getDomainId().equals(this.domainId)))
      {
        return false;
      }
    }
    else
    {
      if(isPassedDomainIdNull != isThisDomainIdNull)
      {
        return false;
      }
    }
    return true;
  }
  /**
  * Returns the hash code of the entity object.
  * @return int The hashcode of the entity object
  **/
  @Override
  public int hashCode()
  {
    // The result is cached after the first call. The sum starts from the -1 marker, so domainId 5
    // gives -1 + 5 = 4. With a null domainId, or one whose hash is 0, the value stays -1 and is
    // worked out again on each call.
    if(this.hashCode == -1)
    {
      if(this.domainId != null)
      {
        hashCode += this.domainId.hashCode();
      }
    }
    return hashCode;
  }
  /**
  * Returns the entity object is converted into a string.
  * @return String The entity object value in string format 
  **/
  @Override
  public String toString()
  {
    // Unset fields print as null. For example:
    // Account_Domain={DOMAIN_ID=5,ZC_ACCOUNT_ID=7,TYPE=1,CONFIGURED_FOR=null}.
    String equal = "=";
    String comma = ",";
    StringBuilder sb = new StringBuilder();
    sb.append(getTableNameInDataBase());
    sb.append(equal);
    sb.append("{");
    sb.append("DOMAIN_ID");
    sb.append(equal);
    sb.append(this.getDomainId());
    sb.append(comma);
    sb.append("ZC_ACCOUNT_ID");
    sb.append(equal);
    sb.append(this.getZcAccountId());
    sb.append(comma);
    sb.append("TYPE");
    sb.append(equal);
    sb.append(this.getType());
    sb.append(comma);
    sb.append("CONFIGURED_FOR");
    sb.append(equal);
    sb.append(this.getConfiguredFor());
    sb.append("}");
    return sb.toString();
  }
  /* Each field is preceded by a marker byte: 'p' for null, 's' for a present value */
  @Override
  public void writeExternal(ObjectOutput out) throws IOException
  {
    // Field order here must match readExternal. With all fields present the output is 9 + 9 + 5 +
    // 5 = 28 bytes, and with all null it is 4. parentDataSet, zcAccountIdBean and the cached hash
    // are not written.
    if(this.domainId == null)
    {
      out.writeByte('p');
    }
    else
    {
      out.writeByte('s');
      out.writeLong((long) this.domainId);
    }
    if(this.zcAccountId == null)
    {
      out.writeByte('p');
    }
    else
    {
      out.writeByte('s');
      out.writeLong((long) this.zcAccountId);
    }
    if(this.type == null)
    {
      out.writeByte('p');
    }
    else
    {
      out.writeByte('s');
      out.writeInt((int) this.type);
    }
    if(this.configuredFor == null)
    {
      out.writeByte('p');
    }
    else
    {
      out.writeByte('s');
      out.writeInt((int) this.configuredFor);
    }
  }
  @Override
  public void readExternal(ObjectInput in) throws IOException,ClassNotFoundException
  {
    // Any marker other than 'p' is read as a present value. A field marked 'p' is not assigned, so
    // it keeps the value it had before the call, which is null on a fresh instance.
    if(in.readByte() != 'p')
    {
      this.domainId = (Long) in.readLong();
    }
    if(in.readByte() != 'p')
    {
      this.zcAccountId = (Long) in.readLong();
    }
    if(in.readByte() != 'p')
    {
      this.type = (Integer) in.readInt();
    }
    if(in.readByte() != 'p')
    {
      this.configuredFor = (Integer) in.readInt();
    }
  }
  /**
   * The predicate factories below all name table "Account_Domain" and use the same operator codes
   * that evaluate dispatches on.
   */
  public static BeanPredicate domainIdEqual(Long domainId)
  {
    return new BeanPredicate("Account_Domain","DOMAIN_ID",domainId,0);
  }
  /**
  * Returns BeanPredicate for the given column based on the passed value and performs the greaterThanOrEqual operation.
  * @return BeanPredicate returns the BeanPredicate of the passed column name
  **/
  public static BeanPredicate domainIdGreaterThanOrEqual(Long domainId)
  {
    return new BeanPredicate("Account_Domain","DOMAIN_ID",domainId,4);
  }
  /**
  * Returns BeanPredicate for the given column based on the passed value and performs the GreaterThan operation.
  * @return BeanPredicate returns the BeanPredicate of the passed column name
  **/
  public static BeanPredicate domainIdGreaterThan(Long domainId)
  {
    return new BeanPredicate("Account_Domain","DOMAIN_ID",domainId,5);
  }
  /**
  * Returns BeanPredicate for the given column based on the passed value and performs the in operation.
  * @return BeanPredicate returns the BeanPredicate of the passed column name
  **/
  public static BeanPredicate domainIdIn(List<Long> domainId)
  {
    // in and notIn take a List of values rather than a single value.
    return new BeanPredicate("Account_Domain","DOMAIN_ID",domainId,8);
  }
  /**
  * Returns BeanPredicate for the given column based on the passed value and performs the lessThanOrEqual operation.
  * @return BeanPredicate returns the BeanPredicate of the passed column name
  **/
  public static BeanPredicate domainIdLessThanOrEqual(Long domainId)
  {
    return new BeanPredicate("Account_Domain","DOMAIN_ID",domainId,6);
  }
  /**
  * Returns BeanPredicate for the given column based on the passed value and performs the lessThan operation.
  * @return BeanPredicate returns the BeanPredicate of the passed column name
  **/
  public static BeanPredicate domainIdLessThan(Long domainId)
  {
    return new BeanPredicate("Account_Domain","DOMAIN_ID",domainId,7);
  }
  /**
  * Returns BeanPredicate for the given column based on the passed value and performs the notEqual operation.
  * @return BeanPredicate returns the BeanPredicate of the passed column name
  **/
  public static BeanPredicate domainIdNotEqual(Long domainId)
  {
    return new BeanPredicate("Account_Domain","DOMAIN_ID",domainId,1);
  }
  /**
  * Returns BeanPredicate for the given column based on the passed value and performs the notIn operation.
  * @return BeanPredicate returns the BeanPredicate of the passed column name
  **/
  public static BeanPredicate domainIdNotIn(List<Long> domainId)
  {
    return new BeanPredicate("Account_Domain","DOMAIN_ID",domainId,9);
  }
  public static BeanPredicate zcAccountIdEqual(Long zcAccountId)
  {
    return new BeanPredicate("Account_Domain","ZC_ACCOUNT_ID",zcAccountId,0);
  }
  /**
  * Returns BeanPredicate for the given column based on the passed value and performs the greaterThanOrEqual operation.
  * @return BeanPredicate returns the BeanPredicate of the passed column name
  **/
  public static BeanPredicate zcAccountIdGreaterThanOrEqual(Long zcAccountId)
  {
    return new BeanPredicate("Account_Domain","ZC_ACCOUNT_ID",zcAccountId,4);
  }
  /**
  * Returns BeanPredicate for the given column based on the passed value and performs the GreaterThan operation.
  * @return BeanPredicate returns the BeanPredicate of the passed column name
  **/
  public static BeanPredicate zcAccountIdGreaterThan(Long zcAccountId)
  {
    return new BeanPredicate("Account_Domain","ZC_ACCOUNT_ID",zcAccountId,5);
  }
  /**
  * Returns BeanPredicate for the given column based on the passed value and performs the in operation.
  * @return BeanPredicate returns the BeanPredicate of the passed column name
  **/
  public static BeanPredicate zcAccountIdIn(List<Long> zcAccountId)
  {
    return new BeanPredicate("Account_Domain","ZC_ACCOUNT_ID",zcAccountId,8);
  }
  /**
  * Returns BeanPredicate for the given column based on the passed value and performs the lessThanOrEqual operation.
  * @return BeanPredicate returns the BeanPredicate of the passed column name
  **/
  public static BeanPredicate zcAccountIdLessThanOrEqual(Long zcAccountId)
  {
    return new BeanPredicate("Account_Domain","ZC_ACCOUNT_ID",zcAccountId,6);
  }
  /**
  * Returns BeanPredicate for the given column based on the passed value and performs the lessThan operation.
  * @return BeanPredicate returns the BeanPredicate of the passed column name
  **/
  public static BeanPredicate zcAccountIdLessThan(Long zcAccountId)
  {
    return new BeanPredicate("Account_Domain","ZC_ACCOUNT_ID",zcAccountId,7);
  }
  /**
  * Returns BeanPredicate for the given column based on the passed value and performs the notEqual operation.
  * @return BeanPredicate returns the BeanPredicate of the passed column name
  **/
  public static BeanPredicate zcAccountIdNotEqual(Long zcAccountId)
  {
    return new BeanPredicate("Account_Domain","ZC_ACCOUNT_ID",zcAccountId,1);
  }
  /**
  * Returns BeanPredicate for the given column based on the passed value and performs the notIn operation.
  * @return BeanPredicate returns the BeanPredicate of the passed column name
  **/
  public static BeanPredicate zcAccountIdNotIn(List<Long> zcAccountId)
  {
    return new BeanPredicate("Account_Domain","ZC_ACCOUNT_ID",zcAccountId,9);
  }
  public static BeanPredicate typeEqual(Integer type)
  {
    return new BeanPredicate("Account_Domain","TYPE",type,0);
  }
  /**
  * Returns BeanPredicate for the given column based on the passed value and performs the greaterThanOrEqual operation.
  * @return BeanPredicate returns the BeanPredicate of the passed column name
  **/
  public static BeanPredicate typeGreaterThanOrEqual(Integer type)
  {
    return new BeanPredicate("Account_Domain","TYPE",type,4);
  }
  /**
  * Returns BeanPredicate for the given column based on the passed value and performs the GreaterThan operation.
  * @return BeanPredicate returns the BeanPredicate of the passed column name
  **/
  public static BeanPredicate typeGreaterThan(Integer type)
  {
    return new BeanPredicate("Account_Domain","TYPE",type,5);
  }
  /**
  * Returns BeanPredicate for the given column based on the passed value and performs the in operation.
  * @return BeanPredicate returns the BeanPredicate of the passed column name
  **/
  public static BeanPredicate typeIn(List<Integer> type)
  {
    return new BeanPredicate("Account_Domain","TYPE",type,8);
  }
  /**
  * Returns BeanPredicate for the given column based on the passed value and performs the lessThanOrEqual operation.
  * @return BeanPredicate returns the BeanPredicate of the passed column name
  **/
  public static BeanPredicate typeLessThanOrEqual(Integer type)
  {
    return new BeanPredicate("Account_Domain","TYPE",type,6);
  }
  /**
  * Returns BeanPredicate for the given column based on the passed value and performs the lessThan operation.
  * @return BeanPredicate returns the BeanPredicate of the passed column name
  **/
  public static BeanPredicate typeLessThan(Integer type)
  {
    return new BeanPredicate("Account_Domain","TYPE",type,7);
  }
  /**
  * Returns BeanPredicate for the given column based on the passed value and performs the notEqual operation.
  * @return BeanPredicate returns the BeanPredicate of the passed column name
  **/
  public static BeanPredicate typeNotEqual(Integer type)
  {
    return new BeanPredicate("Account_Domain","TYPE",type,1);
  }
  /**
  * Returns BeanPredicate for the given column based on the passed value and performs the notIn operation.
  * @return BeanPredicate returns the BeanPredicate of the passed column name
  **/
  public static BeanPredicate typeNotIn(List<Integer> type)
  {
    return new BeanPredicate("Account_Domain","TYPE",type,9);
  }
  public static BeanPredicate configuredForEqual(Integer configuredFor)
  {
    return new BeanPredicate("Account_Domain","CONFIGURED_FOR",configuredFor,0);
  }
  /**
  * Returns BeanPredicate for the given column based on the passed value and performs the greaterThanOrEqual operation.
  * @return BeanPredicate returns the BeanPredicate of the passed column name
  **/
  public static BeanPredicate configuredForGreaterThanOrEqual(Integer configuredFor)
  {
    return new BeanPredicate("Account_Domain","CONFIGURED_FOR",configuredFor,4);
  }
  /**
  * Returns BeanPredicate for the given column based on the passed value and performs the GreaterThan operation.
  * @return BeanPredicate returns the BeanPredicate of the passed column name
  **/
  public static BeanPredicate configuredForGreaterThan(Integer configuredFor)
  {
    return new BeanPredicate("Account_Domain","CONFIGURED_FOR",configuredFor,5);
  }
  /**
  * Returns BeanPredicate for the given column based on the passed value and performs the in operation.
  * @return BeanPredicate returns the BeanPredicate of the passed column name
  **/
  public static BeanPredicate configuredForIn(List<Integer> configuredFor)
  {
    return new BeanPredicate("Account_Domain","CONFIGURED_FOR",configuredFor,8);
  }
  /**
  * Returns BeanPredicate for the given column based on the passed value and performs the lessThanOrEqual operation.
  * @return BeanPredicate returns the BeanPredicate of the passed column name
  **/
  public static BeanPredicate configuredForLessThanOrEqual(Integer configuredFor)
  {
    return new BeanPredicate("Account_Domain","CONFIGURED_FOR",configuredFor,6);
  }
  /**
  * Returns BeanPredicate for the given column based on the passed value and performs the lessThan operation.
  * @return BeanPredicate returns the BeanPredicate of the passed column name
  **/
  public static BeanPredicate configuredForLessThan(Integer configuredFor)
  {
    return new BeanPredicate("Account_Domain","CONFIGURED_FOR",configuredFor,7);
  }
  /**
  * Returns BeanPredicate for the given column based on the passed value and performs the notEqual operation.
  * @return BeanPredicate returns the BeanPredicate of the passed column name
  **/
  public static BeanPredicate configuredForNotEqual(Integer configuredFor)
  {
    return new BeanPredicate("Account_Domain","CONFIGURED_FOR",configuredFor,1);
  }
  /**
  * Returns BeanPredicate for the given column based on the passed value and performs the notIn operation.
  * @return BeanPredicate returns the BeanPredicate of the passed column name
  **/
  public static BeanPredicate configuredForNotIn(List<Integer> configuredFor)
  {
    return new BeanPredicate("Account_Domain","CONFIGURED_FOR",configuredFor,9);
  }
  /**
   * ZC_Account is the base table and Account_Domain the referenced one, joined on ZC_ACCOUNT_ID on
   * both sides. joinType is passed through unchanged.
   */
  public static Join getZcAccountIdJoin(int joinType)
  {
    String baseTableName = "ZC_Account";
    String referencedTableName = "Account_Domain";
    String[] baseTableColumns ={ "ZC_ACCOUNT_ID"};
    String[] referencedTableColumns ={ "ZC_ACCOUNT_ID"};
    return new Join(baseTableName,referencedTableName,baseTableColumns,referencedTableColumns,joinType);
  }
  /**
   * The same join with the sides swapped, so Account_Domain is the base table.
   */
  public static Join getReversedZcAccountIdJoin(int joinType)
  {
    String baseTableName = "Account_Domain";
    String referencedTableName = "ZC_Account";
    String[] baseTableColumns ={ "ZC_ACCOUNT_ID"};
    String[] referencedTableColumns ={ "ZC_ACCOUNT_ID"};
    return new Join(baseTableName,referencedTableName,baseTableColumns,referencedTableColumns,joinType);
  }
  public static Join getZcAccountIdJoin(int joinType,String baseTableAlias,String referencedTableAlias)
  {
    String baseTableName = "ZC_Account";
    String referencedTableName = "Account_Domain";
    String[] baseTableColumns ={ "ZC_ACCOUNT_ID"};
    String[] referencedTableColumns ={ "ZC_ACCOUNT_ID"};
    Table baseTable = null;
    Table referencedTable = null;
    // A null or empty alias means the table is used under its own name.
    if(baseTableAlias == null || baseTableAlias.isEmpty())
    {
      baseTable = new Table(baseTableName);
    }
    else
    {
      baseTable = new Table(baseTableName,baseTableAlias);
    }
    if(referencedTableAlias == null || referencedTableAlias.isEmpty())
    {
      referencedTable = new Table(referencedTableName);
    }
    else
    {
      referencedTable = new Table(referencedTableName,referencedTableAlias);
    }
    return new Join(baseTable,referencedTable,baseTableColumns,referencedTableColumns,joinType);
  }
  public static Join getReversedZcAccountIdJoin(int joinType,String baseTableAlias,String referencedTableAlias)
  {
    String baseTableName = "Account_Domain";
    String referencedTableName = "ZC_Account";
    String[] baseTableColumns ={ "ZC_ACCOUNT_ID"};
    String[] referencedTableColumns ={ "ZC_ACCOUNT_ID"};
    Table baseTable = null;
    Table referencedTable = null;
    if(baseTableAlias == null || baseTableAlias.isEmpty())
    {
      baseTable = new Table(baseTableName);
    }
    else
    {
      baseTable = new Table(baseTableName,baseTableAlias);
    }
    if(referencedTableAlias == null || referencedTableAlias.isEmpty())
    {
      referencedTable = new Table(referencedTableName);
    }
    else
    {
      referencedTable = new Table(referencedTableName,referencedTableAlias);
    }
    return new Join(baseTable,referencedTable,baseTableColumns,referencedTableColumns,joinType);
  }
}
