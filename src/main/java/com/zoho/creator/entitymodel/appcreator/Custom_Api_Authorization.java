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
import com.zoho.creator.entitymodel.EntityKey;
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
 * Entity bean for one Custom_Api_Authorization row, keyed by CUSTOM_API_ID. customApiIdBean holds
 * the related Custom_Api_Request once updateRelations has run. Externalizable requires the public
 * no-argument constructor.
 */
public class Custom_Api_Authorization implements Externalizable,Entity
{
  /**
   * Changing this value stops instances serialized under the old value from being read back.
   */
  static final long serialVersionUID = 1240560922L;

/**
*This Method will initialize Custom_Api_Authorization
*/
  public Custom_Api_Authorization()
  {
    // parentDataSet stays null until setParentDataSet is called, and updateRelations needs it.
    hashCode = -1;
  }

/**
*This Method will initialize Custom_Api_Authorization
*@param parentDataSet EntityDataSet param
*/

  public Custom_Api_Authorization(EntityDataSet parentDataSet)
  {
    this.parentDataSet=parentDataSet;  
    hashCode = -1;
  }

/**
*This method will clone and create a copy of Custom_Api_Authorization Entity
*@param parentDataSet EntityDataSet param
*@param instance Custom_Api_Authorization param
*/
  public Custom_Api_Authorization(EntityDataSet parentDataSet,Custom_Api_Authorization instance)
  {
    this.parentDataSet=parentDataSet;  
    hashCode = -1;
        // Only the two column values are copied. customApiIdBean stays null until updateRelations
        // runs against the new data set.
        this.customApiId = instance.getCustomApiId();
        this.authorizedUsers = instance.getAuthorizedUsers();
  }

/**
*This method will create a copy of Custom_Api_Authorization
*@param parentDataSet EntityDataSet param
*@return Entity
*/

  public Entity getCopy(EntityDataSet parentDataSet)
  {
    return new Custom_Api_Authorization(parentDataSet,this);
  }

/**
*This method will return table name of Custom_Api_Authorization Entity
*
*@return String
*/
  public String getTableNameInDataBase()
  {
    return "Custom_Api_Authorization";
  }

/**
*This Method will get EntityDataSet Object of Custom_Api_Authorization
*@return EntityDataSet
*/

  public EntityDataSet getParentDataSet()
  {
    return this.parentDataSet;
  }

/**
*This Method will set EntityDataSet Object to Custom_Api_Authorization
*@param parentDataSet EntityDataSet param
*/

  public void setParentDataSet(EntityDataSet parentDataSet)
  {
    this.parentDataSet = parentDataSet;
  }

/**
*This Method will get EntityKey of Custom_Api_Authorization
*@return EntityKey
*/

  public EntityKey getPrimaryKey()
  {
    // The key wraps customApiId as it is, including null.
    Object pk = this.customApiId;
    EntityKey customApiAuthorizationKey = new com.zoho.creator.entitymodel.EntityKey(pk);
    return customApiAuthorizationKey;
  }

/**
*This method will return Row Object with metadata
*
*@return Row
*/
  public Row getRowWithPK()
  {
      Row row = new Row(getTableNameInDataBase());
      row.set("CUSTOM_API_ID",customApiId );
    return row;
  }

/**
*This method will return Criteria to get PK Criteria
*
*@return Criteria
*/

    public Criteria getPrimaryKeyCriteria()
    {
      Criteria pkCriteria=null;
        Column CUSTOM_API_IDColumn = new Column(getTableNameInDataBase(), "CUSTOM_API_ID");
        // Code 0 is the same equality code that customApiIdEqual uses.
        pkCriteria = new Criteria(CUSTOM_API_IDColumn,this.customApiId , 0);
      return pkCriteria;
    }

  private static final String pkColumns[]={"CUSTOM_API_ID"};
  private  Long customApiId;
  private  Integer authorizedUsers;
    private  Custom_Api_Request customApiIdBean;

/**
*This method will return Array of PK Columns
*
*@return String[]
*/

  public static String[] getPKColumnDetails(){
    // The internal array itself is returned, so changing one of its elements changes what
    // isPrimaryKey accepts.
    return pkColumns;
  }

/**
*This method will check whether thr passed Columns are PK Columns or not
*@param arg String params
*@return boolean
*/

  public static boolean isPrimaryKey(String... arg)
  {
    // An empty argument list returns true, since no column fails the check.
    for(int i=0;i<arg.length;i++)
    {
      if(!ArrayUtils.contains(pkColumns,arg[i]))
      {
        return false;
      }
    }
    return true;
  }

/**
 * It will return the value of the given column, or null for an unknown column. 
 *@param columnName
 */

  public Object get(String columnName)
  {
    if("CUSTOM_API_ID".equals(columnName))
    {
      return this.getCustomApiId();
    }
    if("AUTHORIZED_USERS".equals(columnName))
    {
      return this.getAuthorizedUsers();
    }
    // A null result does not tell an unknown column apart from a known column whose value is null.
    return null;

  }

/**
 * It will set the value of {@link Custom_Api_Authorization#customApiId} and will accept {@link Long} as Generic Object. 
 *@param customApiId
 */
  public void setCustomApiId(Long customApiId)
  {
    this.customApiId=customApiId;
  }

/**
 * It will return the value of {@link Custom_Api_Authorization#customApiId} and return type is {@link Long}. 
 *@return Long
 */

  public Long getCustomApiId()
  {
    return this.customApiId;
  }

/**
 * It will set the value of {@link Custom_Api_Authorization#authorizedUsers} and will accept {@link Integer} as Generic Object. 
 *@param authorizedUsers
 */
  public void setAuthorizedUsers(Integer authorizedUsers)
  {
    this.authorizedUsers=authorizedUsers;
  }

/**
 * It will return the value of {@link Custom_Api_Authorization#authorizedUsers} and return type is {@link Integer}. 
 *@return Integer
 */

  public Integer getAuthorizedUsers()
  {
    return this.authorizedUsers;
  }

/**
 * It will set the value of {@link Custom_Api_Authorization#customApiIdBean} and will accept {@link Custom_Api_Request} as Generic Object. 
 *@param customApiIdBean
 */
  public void setCustomApiIdBean(Custom_Api_Request customApiIdBean)
  {
    this.customApiIdBean=customApiIdBean;
  }

/**
 * It will return the value of {@link Custom_Api_Authorization#customApiIdBean} and return type is {@link Custom_Api_Request}. 
 *@return Custom_Api_Request
 */

  public Custom_Api_Request getCustomApiIdBean()
  {
    return this.customApiIdBean;
  }

/**
*This method will generate primary key predicate using argument
*@return Predicate
*/

  public static Predicate getPKPredicate(Long customApiId)
  {
    // The all-predicate has a single member, so it holds exactly when customApiIdEqual holds.
    return PredicateUtils.allPredicate(new Predicate[]{Custom_Api_Authorization.customApiIdEqual(customApiId)});
  }

/**
*This method will update the values in Object using fetched row from database
*@param row Row Object
*/

  public void update(Row row) throws DataAccessException,IllegalArgumentException
  {
    // A null row leaves the object unchanged. A row from another table is rejected before any
    // field is touched.
    if(row==null)
    {
      return ;
    }
    if(!row.getOriginalTableName().equals(getTableNameInDataBase()))
    {
        throw new IllegalArgumentException("Tablenames do not match");
    }
              // The casts throw ClassCastException if the columns hold types other than Long and
              // Integer.
              setCustomApiId((Long)row.get("CUSTOM_API_ID"));
            setAuthorizedUsers((Integer)row.get("AUTHORIZED_USERS"));
  }

/**
*This method will update the values in Object using fetched EntityRow from database
*@param row Entity row
*/

public void update(EntityRow row) throws SQLException
{
    // A null row is ignored.
    if(row!=null)
    {
    if(!row.getTableName().equals(getTableNameInDataBase()))
    {
      throw new IllegalArgumentException("Table names do not match");
    }
    if(row.allColumnValuesPresent())
    {
    // Index 0 is CUSTOM_API_ID and index 1 is AUTHORIZED_USERS. The casts throw ClassCastException
    // if the row carries other types.
    setCustomApiId((Long)row.get(0));
    setAuthorizedUsers((Integer)row.get(1));
    }
    else
    {
        // In a partial row only the columns that are present are set, and the others keep their
        // current values.
        if(row.isColumnValuePresent(0))
        {
          setCustomApiId((Long)row.get(0));
        }
        if(row.isColumnValuePresent(1))
        {
          setAuthorizedUsers((Integer)row.get(1));
        }
    }
    }
}

/**
*This method will update relation field values in Object.
*/

  public void updateRelations()
  {
    Entity customApiAuthorizationFkEntity= null;
    // With a null customApiId nothing is looked up and customApiIdBean keeps its previous value. A
    // non-null id needs parentDataSet to be set, otherwise this throws NullPointerException.
    if(this.customApiId!=null)
    {
       // When CUSTOM_API_ID is the key of Custom_Api_Request the entity is fetched by key,
       // otherwise it is found by a matching predicate.
       if(Custom_Api_Request.isPrimaryKey("CUSTOM_API_ID"))
       {
        EntityKey key = new com.zoho.creator.entitymodel.EntityKey(this.customApiId);
        customApiAuthorizationFkEntity = (Custom_Api_Request)this.parentDataSet.getEntity("Custom_Api_Request",key);
      }
       else
       {
        BeanPredicate customApiAuthorizationFkPredicate = Custom_Api_Request.customApiIdEqual(this.customApiId);
        customApiAuthorizationFkEntity = (Custom_Api_Request)this.parentDataSet.getEntity(customApiAuthorizationFkPredicate);
      }
    }
    // If no matching request is found, the bean and the relation index are left as they were.
    if(customApiAuthorizationFkEntity!=null)
    {
      setCustomApiIdBean((Custom_Api_Request)customApiAuthorizationFkEntity);
      this.parentDataSet.updateRelationIndex((Custom_Api_Request)customApiAuthorizationFkEntity,this,"CUSTOM_API_ID");
    }
  }

/**
*This method will check specific field values are equal or not
*@param columnName String param
*@param value Object param
*@param operator is int param
*@return boolean
*/

  public boolean evaluate(String columnName,Object value,int operator)
  {
     // Operator codes are the ones the BeanPredicate factories below use: 0 equal, 1 not equal, 4
     // greater or equal, 5 greater, 6 less or equal, 7 less, 8 in and 9 not in. Any other code, 2
     // and 3 included, evaluates to false.
     if("CUSTOM_API_ID".equals(columnName))
     {
     switch(operator)
    {
      case 0:
      return BeanPredicateUtil.equal(getCustomApiId(),value);
      case 1:
       return BeanPredicateUtil.notEqual(getCustomApiId(),value);
      case 4:
       // For codes 4 to 7 the value must be a Long, and for 8 and 9 a Collection, otherwise the
       // cast throws ClassCastException.
       return BeanPredicateUtil.greaterThanOrEqual(getCustomApiId(),(Long)value);
      case 5:
      return BeanPredicateUtil.greaterThan(getCustomApiId(),(Long)value);
      case 6:
       return BeanPredicateUtil.lessThanOrEqual(getCustomApiId(),(Long)value);
      case 7:
       return BeanPredicateUtil.lessThan(getCustomApiId(),(Long)value);
      case 8:
       return BeanPredicateUtil.in(getCustomApiId(),(Collection<?>)value);
      case 9:
       return BeanPredicateUtil.notIn(getCustomApiId(),(Collection<?>)value);
      default:
       return false;
    }
    }
        if("AUTHORIZED_USERS".equals(columnName))
        {
          switch(operator)
          {
            case 0:
            return BeanPredicateUtil.equal(getAuthorizedUsers(),value);
            case 1:
             return BeanPredicateUtil.notEqual(getAuthorizedUsers(),value);
            case 4:
             // For codes 4 to 7 the value must be an Integer, and for 8 and 9 a Collection,
             // otherwise the cast throws ClassCastException.
             return BeanPredicateUtil.greaterThanOrEqual(getAuthorizedUsers(),(Integer)value);
            case 5:
            return BeanPredicateUtil.greaterThan(getAuthorizedUsers(),(Integer)value);
            case 6:
             return BeanPredicateUtil.lessThanOrEqual(getAuthorizedUsers(),(Integer)value);
            case 7:
             return BeanPredicateUtil.lessThan(getAuthorizedUsers(),(Integer)value);
            case 8:
             return BeanPredicateUtil.in(getAuthorizedUsers(),(Collection<?>)value);
            case 9:
             return BeanPredicateUtil.notIn(getAuthorizedUsers(),(Collection<?>)value);
            default:
             return false;
          }
        }
    // An unknown column always evaluates to false.
    return false;
  }

/**
*This method will compare one instance with another instance whether they are equal or not. 
*@param object Object param
*@return boolean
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
    if (!(object instanceof Custom_Api_Authorization))
    {
      return false;
    }
    // Only customApiId takes part in equality, which matches hashCode. authorizedUsers and
    // customApiIdBean are ignored, and two instances that both have a null id are equal.
    Custom_Api_Authorization passedCustom_Api_Authorization= (Custom_Api_Authorization)object;
      boolean isPassedCustomApiIdNull=(passedCustom_Api_Authorization.getCustomApiId()==null);
      boolean isThisCustomApiIdNull=(this.customApiId==null);
      if(isPassedCustomApiIdNull || isThisCustomApiIdNull)
      {
        if(isPassedCustomApiIdNull != isThisCustomApiIdNull)
        {
          return false;
        }
      }
      else if(! passedCustom_Api_Authorization.getCustomApiId().equals(this.customApiId))
      {
        return false;
      }

    return true;
  }

/**
*This method will returns the gereated hash code for this instance. 
*@return int hash code
*/

  public int hashCode()
  {
    // The hash is worked out once and cached, with -1 meaning not yet computed. For example,
    // customApiId 10 gives -1 + 10 = 9, and 9 is kept even if customApiId is set again later. With
    // a null id the value stays -1 and is worked out afresh on each call.
    if(this.hashCode==-1)
    {
       if(this.customApiId!=null)
       {
          hashCode =hashCode+ this.customApiId.hashCode();
       }
    }
    return hashCode;
  }

/**
*This method will returns the String representation of this instance	
*@return String 
*/

  public String toString()
  {
    // Example output: Custom_Api_Authorization={CUSTOM_API_ID=7,AUTHORIZED_USERS=null}.
    String equal = "=";
    String comma = ",";
    StringBuilder stringBuilder = new StringBuilder();
    stringBuilder.append(getTableNameInDataBase());
    stringBuilder.append(equal);
    stringBuilder.append("{");
    stringBuilder.append("CUSTOM_API_ID");
    stringBuilder.append(equal);
    stringBuilder.append(getCustomApiId());
    stringBuilder.append(comma);
    stringBuilder.append("AUTHORIZED_USERS");
    stringBuilder.append(equal);
    stringBuilder.append(getAuthorizedUsers());
    stringBuilder.append("}");
    return stringBuilder.toString();
  }

/**
*This method is used to serialize the object
*@param out ObjectOutput param
*/

  public void writeExternal(ObjectOutput out) throws IOException
  {
       // 112 marks a null value, 115 a present one
       if(this.customApiId==null)
      {
         out.writeByte(112);
      }
      else
      {
         out.writeByte(115);
         // customApiId goes out as an 8-byte long and authorizedUsers as a 4-byte int, in this
         // order, and readExternal depends on that order.
         out.writeLong(this.customApiId);
      }
       if(this.authorizedUsers==null)
      {
         out.writeByte(112);
      }
      else
      {
         out.writeByte(115);
         out.writeInt(this.authorizedUsers);
      }
  }

/**
*This method is used to deserialize the object
*@param in ObjectInput param
*/

  public void readExternal(ObjectInput in) throws IOException,ClassNotFoundException
  {
      // Fields must be read in the order and width writeExternal writes them: the long id first,
      // then the int count. Any indicator byte other than 112 is taken as a present value.
      byte customApiIdnullIndicator = in.readByte();
    // When the indicator is 112 the field keeps whatever it held. A null therefore only comes
    // through on a freshly constructed instance.
    if(customApiIdnullIndicator != 112)
    {
      this.customApiId=in.readLong();
    }
      byte authorizedUsersnullIndicator = in.readByte();
    if(authorizedUsersnullIndicator != 112)
    {
      this.authorizedUsers=in.readInt();
    }

  }

/**
*This method will return a Predicate using the params as Field
*@param customApiId
*@return BeanPredicate
*/

  public static BeanPredicate customApiIdEqual(Long customApiId)
  {
    return new BeanPredicate("Custom_Api_Authorization","CUSTOM_API_ID",customApiId,0);
  }

/**
*This method will return a Predicate based on greater than equal condition using the params as Field
*@param customApiId
*@return BeanPredicate
*/

  public static BeanPredicate customApiIdGreaterThanOrEqual(Long customApiId)
  {
    return new BeanPredicate("Custom_Api_Authorization","CUSTOM_API_ID",customApiId,4);
  }

/**
*This method will return a Predicate based on greater than condition using the params as Field
*@param customApiId
*@return BeanPredicate
*/

  public static BeanPredicate customApiIdGreaterThan(Long customApiId)
  {
    return new BeanPredicate("Custom_Api_Authorization","CUSTOM_API_ID",customApiId,5);
  }

/**
*This method will return a Predicate based on in condition using the params as Field
*@param customApiId
*@return BeanPredicate
*/

  public static BeanPredicate customApiIdIn(List<Long> customApiId)
  {
    return new BeanPredicate("Custom_Api_Authorization","CUSTOM_API_ID",customApiId,8);
  }

/**
*This method will return a Predicate based on lessthan equal condition using the params as Field
*@param customApiId
*@return BeanPredicate
*/

  public static BeanPredicate customApiIdLessThanOrEqual(Long customApiId)
  {
    return new BeanPredicate("Custom_Api_Authorization","CUSTOM_API_ID",customApiId,6);
  }

/**
*This method will return a Predicate based on lessthan condition using the params as Field
*@param customApiId
*@return BeanPredicate
*/

  public static BeanPredicate customApiIdLessThan(Long customApiId)
  {
    return new BeanPredicate("Custom_Api_Authorization","CUSTOM_API_ID",customApiId,7);
  }

/**
*This method will return a Predicate based on notequal condition using the params as Field
*@param customApiId
*@return BeanPredicate
*/

  public static BeanPredicate customApiIdNotEqual(Long customApiId)
  {
    return new BeanPredicate("Custom_Api_Authorization","CUSTOM_API_ID",customApiId,1);
  }

/**
*This method will return a Predicate based on not in condition using the params as Field
*@param customApiId
*@return BeanPredicate
*/

  public static BeanPredicate customApiIdNotIn(List<Long> customApiId)
  {
    return new BeanPredicate("Custom_Api_Authorization","CUSTOM_API_ID",customApiId,9);
  }

/**
*This method will return a Predicate using the params as Field
*@param authorizedUsers
*@return BeanPredicate
*/

  public static BeanPredicate authorizedUsersEqual(Integer authorizedUsers)
  {
    return new BeanPredicate("Custom_Api_Authorization","AUTHORIZED_USERS",authorizedUsers,0);
  }

/**
*This method will return a Predicate based on greater than equal condition using the params as Field
*@param authorizedUsers
*@return BeanPredicate
*/

  public static BeanPredicate authorizedUsersGreaterThanOrEqual(Integer authorizedUsers)
  {
    return new BeanPredicate("Custom_Api_Authorization","AUTHORIZED_USERS",authorizedUsers,4);
  }

/**
*This method will return a Predicate based on greater than condition using the params as Field
*@param authorizedUsers
*@return BeanPredicate
*/

  public static BeanPredicate authorizedUsersGreaterThan(Integer authorizedUsers)
  {
    return new BeanPredicate("Custom_Api_Authorization","AUTHORIZED_USERS",authorizedUsers,5);
  }

/**
*This method will return a Predicate based on in condition using the params as Field
*@param authorizedUsers
*@return BeanPredicate
*/

  public static BeanPredicate authorizedUsersIn(List<Integer> authorizedUsers)
  {
    return new BeanPredicate("Custom_Api_Authorization","AUTHORIZED_USERS",authorizedUsers,8);
  }

/**
*This method will return a Predicate based on lessthan equal condition using the params as Field
*@param authorizedUsers
*@return BeanPredicate
*/

  public static BeanPredicate authorizedUsersLessThanOrEqual(Integer authorizedUsers)
  {
    return new BeanPredicate("Custom_Api_Authorization","AUTHORIZED_USERS",authorizedUsers,6);
  }

/**
*This method will return a Predicate based on lessthan condition using the params as Field
*@param authorizedUsers
*@return BeanPredicate
*/

  public static BeanPredicate authorizedUsersLessThan(Integer authorizedUsers)
  {
    return new BeanPredicate("Custom_Api_Authorization","AUTHORIZED_USERS",authorizedUsers,7);
  }

/**
*This method will return a Predicate based on notequal condition using the params as Field
*@param authorizedUsers
*@return BeanPredicate
*/

  public static BeanPredicate authorizedUsersNotEqual(Integer authorizedUsers)
  {
    return new BeanPredicate("Custom_Api_Authorization","AUTHORIZED_USERS",authorizedUsers,1);
  }

/**
*This method will return a Predicate based on not in condition using the params as Field
*@param authorizedUsers
*@return BeanPredicate
*/

  public static BeanPredicate authorizedUsersNotIn(List<Integer> authorizedUsers)
  {
    return new BeanPredicate("Custom_Api_Authorization","AUTHORIZED_USERS",authorizedUsers,9);
  }

/**
*This method will return join based on forward relationship using the param as Join Type
*@param int joinType
*@return Join
*/

  public static Join getCustomApiIdJoin(int joinType)
  {
   String[] baseFields = new String[]{"CUSTOM_API_ID"};
   String[] refFields = new String[]{"CUSTOM_API_ID"};
    // Forward join: Custom_Api_Request is the base table and Custom_Api_Authorization refers to it
    // on CUSTOM_API_ID.
    Join customApiAuthorizationJoin = new Join("Custom_Api_Request","Custom_Api_Authorization",baseFields,refFields,joinType);
    return customApiAuthorizationJoin;
  }

/**
*This method will return join based on reverse relationship using the param as Join Type
*@param int joinType
*@return Join
*/

  public static Join getReversedCustomApiIdJoin(int joinType)
  {
   String[] baseFields = new String[]{"CUSTOM_API_ID"};
   String[] refFields = new String[]{"CUSTOM_API_ID"};
    // The tables are swapped relative to getCustomApiIdJoin. Both field arrays hold the same
    // column, so passing them in reversed order has no effect.
    Join customApiAuthorizationJoin = new Join("Custom_Api_Authorization","Custom_Api_Request",refFields,baseFields,joinType);
    return customApiAuthorizationJoin;
  }

/**
*This method will return join based on forward relationship using the param as Join Type
*@param int joinType,String baseTableAlias,String refTableAlias
*@return Join
*/

  public static Join getCustomApiIdJoin(int joinType,String baseTableAlias,String refTableAlias)
  {
   String[] baseFields = new String[]{"CUSTOM_API_ID"};
   String[] refFields = new String[]{"CUSTOM_API_ID"};
   Table baseTable;
   Table refTable;
   // A null or empty alias means the table is used under its own name.
   if(baseTableAlias!=null && !baseTableAlias.isEmpty())
   {
     baseTable = new Table("Custom_Api_Request",baseTableAlias);  
   }
   else
   {
     baseTable = new Table("Custom_Api_Request");  
   }
   if(refTableAlias!=null && !refTableAlias.isEmpty())
   {
     refTable = new Table("Custom_Api_Authorization",refTableAlias);  
   }
   else
   {
     refTable = new Table("Custom_Api_Authorization");  
   }
    Join customApiAuthorizationJoin = new Join(baseTable,refTable,baseFields,refFields,joinType);
    return customApiAuthorizationJoin;
  }

/**
*This method will return join based on reverse relationship using the param as Join Type
*@param int joinType,String baseTableAlias,String refTableAlias
*@return Join
*/

  public static Join getReversedCustomApiIdJoin(int joinType,String baseTableAlias,String refTableAlias)
  {
   String[] baseFields = new String[]{"CUSTOM_API_ID"};
   String[] refFields = new String[]{"CUSTOM_API_ID"};
   Table baseTable;
   Table refTable;
    // Here refTableAlias applies to Custom_Api_Request and baseTableAlias to
    // Custom_Api_Authorization, the opposite of the forward overload.
    if(refTableAlias!=null && !refTableAlias.isEmpty())
   {
    refTable = new Table("Custom_Api_Request",refTableAlias);  
   }
   else
   {
    refTable = new Table("Custom_Api_Request");  
   }
   if(baseTableAlias!=null && !baseTableAlias.isEmpty())
   {
    baseTable = new Table("Custom_Api_Authorization",baseTableAlias);  
   }
   else
   {
    baseTable = new Table("Custom_Api_Authorization");  
   }
    Join customApiAuthorizationJoin = new Join(baseTable,refTable,baseFields,refFields,joinType);
    return customApiAuthorizationJoin;
  }

  /**
   * -1 marks a hash that has not been computed yet, as hashCode uses it.
   */
  private int hashCode = -1;
  private EntityDataSet parentDataSet;

	public static class CustomApiAuthorizationEntityKey extends com.zoho.creator.entitymodel.EntityKey
	{
		public CustomApiAuthorizationEntityKey(Object... keys)
		{
			super(keys);
		}
	}
}
