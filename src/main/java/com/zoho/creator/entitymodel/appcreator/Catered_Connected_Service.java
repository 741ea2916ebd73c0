/*
 * Maps one row of the Catered_Connected_Service table to an in-memory entity held by an
 * EntityDataSet; the row has columns CONNECTED_SERVICE_ID (the primary key), LINK_NAME and
 * ZC_ACCOUNT_ID. Values arrive through update from a persistence Row or an EntityRow.
 * updateRelations then looks up the referenced Connected_Service and ZC_Account entities in the
 * same data set and stores them as beans. Static factories build BeanPredicate filters and Join
 * objects for the two foreign keys, and evaluate applies the same operator codes to a live
 * instance. Equality, hashing and the compact Externalizable form all rest on connectedServiceId.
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

public class Catered_Connected_Service implements Entity ,Externalizable
{

  static final long serialVersionUID = -2012816882L;

  /**
   * Cached hash, where -1 means not yet computed; each constructor sets it back to -1, so a new or
   * copied instance starts uncomputed.
   */
  private int hashCode = -1;

  private EntityDataSet parentDataSet;

  /**
   * Public no-argument constructor, which Externalizable needs in order to rebuild an instance
   * before readExternal runs; the parent data set stays null until setParentDataSet is called.
   */
  public Catered_Connected_Service ()
  {
    hashCode = -1 ;
  }

  public Catered_Connected_Service (EntityDataSet parentDataSet )
  {
    this.parentDataSet = parentDataSet;
    hashCode = -1 ;
  }

  /**
   * Copies only the three column values; the resolved Connected_Service and ZC_Account beans are
   * not carried over, so updateRelations must run against the new data set to restore them.
   */
  public Catered_Connected_Service (EntityDataSet parentDataSet,Catered_Connected_Service catered_Connected_Service)
  {
    this.parentDataSet = parentDataSet;
    hashCode = -1 ;
    this.connectedServiceId = catered_Connected_Service.getConnectedServiceId();
    this.linkName = catered_Connected_Service.getLinkName();
    this.zcAccountId = catered_Connected_Service.getZcAccountId();
  }

  /**
   * Produces a duplicate bound to the given data set through the copying constructor, leaving this
   * instance and its data set untouched.
   */
  public Entity getCopy(EntityDataSet parentDataSet)
  {
    return new Catered_Connected_Service(parentDataSet,this);
  }

  public String getTableNameInDataBase ()
  {
    return "Catered_Connected_Service";
  }

  public EntityDataSet getParentDataSet()
  {
    return parentDataSet;
  }

  public void setParentDataSet(EntityDataSet parentDataSet)
  {
    // Rebinding does not rerun updateRelations, so beans resolved from the earlier data set stay
    // in place until it is called.
    this.parentDataSet = parentDataSet;
  }

  /** 
 * Returns the primary key of this bean.
 * @return The primary key of this bean
 */
public EntityKey getPrimaryKey()
{
    // The key wraps only connectedServiceId, so a bean whose id is still null yields a key around
    // null.
    Object pkValue =  connectedServiceId ;
    return new com.zoho.creator.entitymodel.EntityKey(pkValue);
}
  //generate Row with PK
  public Row getRowWithPK()
  {
    // Only the primary key column is filled in, giving a row that identifies this record without
    // carrying its other values.
    Row row = new Row("Catered_Connected_Service");
    row.set("CONNECTED_SERVICE_ID",this.connectedServiceId);
    return row;
  }
  //generate Criteria with PK
  public Criteria getPrimaryKeyCriteria()
  {
  /* PK object:connectedServiceId */

    Criteria pkCriteria = null;
  // Operator 0 is the same code connectedServiceIdEqual passes to BeanPredicate, so this criteria
  // selects the row whose key equals connectedServiceId.
  Column CONNECTED_SERVICE_IDColumn = new Column("Catered_Connected_Service","CONNECTED_SERVICE_ID");
  pkCriteria = new Criteria(CONNECTED_SERVICE_IDColumn,connectedServiceId,0);
  return pkCriteria;
  }

  // Fields
  private static String[] pkColumns = { "CONNECTED_SERVICE_ID" };
  /**
   * Column values; each stays null until set, and null is kept distinct from a value through
   * update, equals and the external form.
   */
  private java.lang.Long connectedServiceId; // long
  private java.lang.String linkName; // String
  private java.lang.Long zcAccountId; // long
  // FK reference bean
  private Connected_Service connectedServiceIdBean;  //FK REF BEAN
  /**
   * This bean and connectedServiceIdBean above are filled only by updateRelations from the parent
   * data set; they stay null when the matching id is null or no entity is found there.
   */
  private ZC_Account zcAccountIdBean;  //FK REF BEAN


 /**
  * Hands out the shared static array itself, which isPrimaryKey also reads, so a caller that
  * writes into it changes the answers isPrimaryKey gives.
  */
 public static String[] getPKColumnDetails()
  {
    return pkColumns;
  }

/**
 * True only when every given name appears in pkColumns. A call with no names returns true, and
 * isPrimaryKey("CONNECTED_SERVICE_ID", "LINK_NAME") returns false when it reaches the second name.
 */
public static boolean isPrimaryKey(String ... pkColumns )
  {
    for (int i=0;i<pkColumns.length;i++)
    {
      if (!ArrayUtils.contains(Catered_Connected_Service.pkColumns , pkColumns[i]))
      {
        return false;
      }
    }
    return true;
  }

  /**
   * An unknown column name returns null, the same result as a known column whose value is null, so
   * callers cannot tell the two apart.
   */
  public Object get(String columnName)
  {
    if("CONNECTED_SERVICE_ID".equals(columnName))
    {
       return getConnectedServiceId();
    }
    else if("LINK_NAME".equals(columnName))
    {
       return getLinkName();
    }
    else if("ZC_ACCOUNT_ID".equals(columnName))
    {
       return getZcAccountId();
    }
    return null;
  }



  public void setConnectedServiceId(Long connectedServiceId)
  {
      this.connectedServiceId = connectedServiceId;
  }

  public Long getConnectedServiceId()
  {
    return this.connectedServiceId;
  }

  public void setLinkName(String linkName)
  {
      this.linkName = linkName;
  }

  public String getLinkName()
  {
    return this.linkName;
  }

  public void setZcAccountId(Long zcAccountId)
  {
      this.zcAccountId = zcAccountId;
  }

  public Long getZcAccountId()
  {
    return this.zcAccountId;
  }

  
  public void setConnectedServiceIdBean(Connected_Service connectedServiceIdBean)
  {
    this.connectedServiceIdBean = connectedServiceIdBean;
  }

  public Connected_Service getConnectedServiceIdBean()
  {
    return this.connectedServiceIdBean;
  }
  
  public void setZcAccountIdBean(ZC_Account zcAccountIdBean)
  {
    this.zcAccountIdBean = zcAccountIdBean;
  }

  public ZC_Account getZcAccountIdBean()
  {
    return this.zcAccountIdBean;
  }
  

/**
 * Wraps the single equality predicate in an all-predicate, so it matches exactly the beans that
 * connectedServiceIdEqual would match.
 */
public static Predicate getPKPredicate(Long  connectedServiceId)
{
  return  PredicateUtils.allPredicate(new Predicate[]{connectedServiceIdEqual(connectedServiceId)});
}  

/**
 * A null row is ignored and leaves the bean unchanged, and a row from another table is refused
 * before any field is touched.
 */
public void update(Row row) throws DataAccessException, IllegalArgumentException
  {
    if (row == null)
    {
      return;
    }
    if (!row.getOriginalTableName().equals(this.getTableNameInDataBase()))
    {
      throw new  IllegalArgumentException("Tablenames do not match");
    }
    // Every field is assigned on each call. The casts expect a Long, a String and a Long, and
    // throw ClassCastException if the row holds other types.
    setConnectedServiceId((java.lang.Long)row.get("CONNECTED_SERVICE_ID"));
    setLinkName((java.lang.String)row.get("LINK_NAME"));
    setZcAccountId((java.lang.Long)row.get("ZC_ACCOUNT_ID"));
  }

  /**
   * Reads by position: index 0 is CONNECTED_SERVICE_ID, 1 is LINK_NAME and 2 is ZC_ACCOUNT_ID, so
   * the EntityRow layout for this table must keep that order. A null row is ignored.
   */
  public void update(EntityRow row) throws SQLException
  {
    if (row != null)
    {
      if (!row.getTableName().equals(this.getTableNameInDataBase()))
      {
        throw new  IllegalArgumentException("Table names do not match");
      }
      if (row.allColumnValuesPresent())
      {
        setConnectedServiceId((java.lang.Long)row.get(0));
        setLinkName((java.lang.String)row.get(1));
        setZcAccountId((java.lang.Long)row.get(2));
      }
      else
      {
        // Partial row: only columns marked present are copied. A row carrying just index 1 changes
        // linkName and leaves both ids as they were.
        if (row.isColumnValuePresent(0))
        {
          setConnectedServiceId((java.lang.Long)row.get(0));
        }
        if (row.isColumnValuePresent(1))
        {
          setLinkName((java.lang.String)row.get(1));
        }
        if (row.isColumnValuePresent(2))
        {
          setZcAccountId((java.lang.Long)row.get(2));
        }
      }
    }
  }

 /**
  * parentDataSet must be set whenever either id is non-null, since both lookups go through it. A
  * lookup that finds nothing leaves the matching bean field as it was and records no relation.
  */
 public void updateRelations()
 {
  // resolve the referenced Connected_Service
  Connected_Service cateredConnectedServiceFkEntity = null;
  if(connectedServiceId != null)
  {
     // When CONNECTED_SERVICE_ID is Connected_Service's primary key, the entity is fetched
     // directly by key; otherwise the data set is searched with an equality predicate on that
     // column.
     if(Connected_Service.isPrimaryKey("CONNECTED_SERVICE_ID"))
     {
        EntityKey key = new com.zoho.creator.entitymodel.EntityKey(this.connectedServiceId);
        cateredConnectedServiceFkEntity = (Connected_Service) this.parentDataSet.getEntity(Connected_Service.class.getSimpleName(),key);
     }
     else
     {
        BeanPredicate cateredConnectedServiceFkPredicate = Connected_Service.connectedServiceIdEqual(this.connectedServiceId);
        cateredConnectedServiceFkEntity = (Connected_Service) this.parentDataSet.getEntity(cateredConnectedServiceFkPredicate);
     }
  }
  if(cateredConnectedServiceFkEntity != null)
  {
     this.setConnectedServiceIdBean(cateredConnectedServiceFkEntity);
     // Registers this bean against the referenced entity under the foreign key column name, so the
     // data set can find dependents of that Connected_Service.
     this.parentDataSet.updateRelationIndex(cateredConnectedServiceFkEntity,this,"CONNECTED_SERVICE_ID");
  }
  // resolve the referenced ZC_Account
  ZC_Account cateredConnectedServiceFk1Entity = null;
  if(zcAccountId != null)
  {
     // Same choice as above: a direct key lookup if ZC_ACCOUNT_ID is ZC_Account's primary key, and
     // a predicate search otherwise.
     if(ZC_Account.isPrimaryKey("ZC_ACCOUNT_ID"))
     {
        EntityKey key = new com.zoho.creator.entitymodel.EntityKey(this.zcAccountId);
        cateredConnectedServiceFk1Entity = (ZC_Account) this.parentDataSet.getEntity(ZC_Account.class.getSimpleName(),key);
     }
     else
     {
        BeanPredicate cateredConnectedServiceFk1Predicate = ZC_Account.zcAccountIdEqual(this.zcAccountId);
        cateredConnectedServiceFk1Entity = (ZC_Account) this.parentDataSet.getEntity(cateredConnectedServiceFk1Predicate);
     }
  }
  if(cateredConnectedServiceFk1Entity != null)
  {
     this.setZcAccountIdBean(cateredConnectedServiceFk1Entity);
     this.parentDataSet.updateRelationIndex(cateredConnectedServiceFk1Entity,this,"ZC_ACCOUNT_ID");
  }
 }


//BeanPredicate-evaluate
public boolean evaluate(String columnName,Object value,int operator)
	{
		// Operator codes match the static factories below: 0 equal, 1 not equal, 4 greater or
		// equal, 5 greater, 6 less or equal, 7 less, 8 in and 9 not in. LINK_NAME also accepts 10
		// starts with, 11 ends with, 12 contains and 13 not contains. A column or operator without
		// a case, such as code 2, falls through to false. The casts expect a Long for the id
		// columns, a String for LINK_NAME and a Collection for in and not in.
		if("CONNECTED_SERVICE_ID".equals(columnName))
		{
			{
				switch (operator)
				{
					case 0 : 
					 return BeanPredicateUtil.equal(this.getConnectedServiceId(),value);
					case 1 : 
					 return BeanPredicateUtil.notEqual(this.getConnectedServiceId(),value);
					case 4 : 
					 return BeanPredicateUtil.greaterThanOrEqual(this.getConnectedServiceId(),(java.lang.Long)value);
					case 5 : 
					 return BeanPredicateUtil.greaterThan(this.getConnectedServiceId(),(java.lang.Long)value);
					case 6 : 
					 return BeanPredicateUtil.lessThanOrEqual(this.getConnectedServiceId(),(java.lang.Long)value);
					case 7 : 
					 return BeanPredicateUtil.lessThan(this.getConnectedServiceId(),(java.lang.Long)value);
					case 8 : 
					 return BeanPredicateUtil.in(this.getConnectedServiceId(),(Collection)value);
					case 9 : 
					 return BeanPredicateUtil.notIn(this.getConnectedServiceId(),(Collection)value);
				}
			}
		}
		else if("LINK_NAME".equals(columnName))
		{
			{
				switch (operator)
				{
					case 0 : 
					 return BeanPredicateUtil.equal(this.getLinkName(),value);
					case 1 : 
					 return BeanPredicateUtil.notEqual(this.getLinkName(),value);
					case 4 : 
					 return BeanPredicateUtil.greaterThanOrEqual(this.getLinkName(),(java.lang.String)value);
					case 5 : 
					 return BeanPredicateUtil.greaterThan(this.getLinkName(),(java.lang.String)value);
					case 6 : 
					 return BeanPredicateUtil.lessThanOrEqual(this.getLinkName(),(java.lang.String)value);
					case 7 : 
					 return BeanPredicateUtil.lessThan(this.getLinkName(),(java.lang.String)value);
					case 8 : 
					 return BeanPredicateUtil.in(this.getLinkName(),(Collection)value);
					case 9 : 
					 return BeanPredicateUtil.notIn(this.getLinkName(),(Collection)value);
					case 10 : 
					 return BeanPredicateUtil.startsWith(this.getLinkName(),(String)value);
					case 11 : 
					 return BeanPredicateUtil.endsWith(this.getLinkName(),(String)value);
					case 12 : 
					 return BeanPredicateUtil.contains(this.getLinkName(),(String)value);
					case 13 : 
					 return BeanPredicateUtil.notContains(this.getLinkName(),(String)value);
				}
			}
		}
		else if("ZC_ACCOUNT_ID".equals(columnName))
		{
			{
				switch (operator)
				{
					case 0 : 
					 return BeanPredicateUtil.equal(this.getZcAccountId(),value);
					case 1 : 
					 return BeanPredicateUtil.notEqual(this.getZcAccountId(),value);
					case 4 : 
					 return BeanPredicateUtil.greaterThanOrEqual(this.getZcAccountId(),(java.lang.Long)value);
					case 5 : 
					 return BeanPredicateUtil.greaterThan(this.getZcAccountId(),(java.lang.Long)value);
					case 6 : 
					 return BeanPredicateUtil.lessThanOrEqual(this.getZcAccountId(),(java.lang.Long)value);
					case 7 : 
					 return BeanPredicateUtil.lessThan(this.getZcAccountId(),(java.lang.Long)value);
					case 8 : 
					 return BeanPredicateUtil.in(this.getZcAccountId(),(Collection)value);
					case 9 : 
					 return BeanPredicateUtil.notIn(this.getZcAccountId(),(Collection)value);
				}
			}
		}
		return false;
	}
  //EntityBean-equals

  public boolean equals(Object object)
  {
    // Equality rests on connectedServiceId alone. Two beans with id 7 are equal even if their link
    // names differ, and two beans whose ids are both null are also equal.
    if (object == null)
    {
      return false;
    }
    if (this == object) 
    {
      return true;
    }
    if (!(object instanceof Catered_Connected_Service ))
    {
      return false;
    }
    Catered_Connected_Service passedCatered_Connected_Service=(Catered_Connected_Service)object;
    boolean isPassedConnectedServiceIdNull = passedCatered_Connected_Service.getConnectedServiceId() == null;
    boolean isThisConnectedServiceIdNull = this.connectedServiceId == null;
    if(!isPassedConnectedServiceIdNull && !isThisConnectedServiceIdNull)
    {
      if (!passedCatered_Connected_Service.getConnectedServiceId().equals(connectedServiceId))
      {
        return false;
      }
    }
    else if(isPassedConnectedServiceIdNull != isThisConnectedServiceIdNull)
    {
      return false;
    }
    return true;
  }
 //EntityBean-hashCode

  public int hashCode()
  {

    // Computed once by adding the id's hash to -1: an id of 42 has Long hash 42, giving a cached
    // value of 41. A null id, or an id whose hash is 0, leaves the result at -1, so it is
    // recomputed on the next call.
    if(hashCode == -1 && connectedServiceId != null)
    {
      hashCode += connectedServiceId.hashCode();
    }
    return hashCode;
  }
//EntityBean-toString

  public String toString()
  {
    // Output looks like
    // Catered_Connected_Service={CONNECTED_SERVICE_ID=7,LINK_NAME=null,ZC_ACCOUNT_ID=3}, with null
    // values printed as the word null.
    String equal = "=";
    String comma=",";
    StringBuilder sb = new StringBuilder();
    sb.append(getTableNameInDataBase());
    sb.append(equal);
    sb.append("{");

    sb.append("CONNECTED_SERVICE_ID");
    sb.append(equal);
    sb.append(getConnectedServiceId());
    sb.append(comma);
    sb.append("LINK_NAME");
    sb.append(equal);
    sb.append(getLinkName());
    sb.append(comma);
    sb.append("ZC_ACCOUNT_ID");
    sb.append(equal);
    sb.append(getZcAccountId());
    sb.append("}");

    return sb.toString();
  }
  //EntityBean-writeExternal

  public void writeExternal(ObjectOutput out) throws IOException{
    // Each field is written as a marker byte, 'p' for null or 's' followed by the value, in the
    // fixed order id, link name, account id. For id 7, no link name and account 3, the stream is
    // 's', 7L, 'p', 's', 3L. The parent data set, cached hash and related beans are not written.
    // writeUTF throws on a link name whose encoded form exceeds 65535 bytes.
    if(this.connectedServiceId == null)
    {
      out.writeByte('p');
    }
    else 
    {
      out.writeByte('s');
      out.writeLong(connectedServiceId);
    }  
    if(this.linkName == null)
    {
      out.writeByte('p');
    }
    else 
    {
      out.writeByte('s');
      out.writeUTF(linkName);
    }  
    if(this.zcAccountId == null)
    {
      out.writeByte('p');
    }
    else 
    {
      out.writeByte('s');
      out.writeLong(zcAccountId);
    } 
  }

  //EntityBean-readExternal

  public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException
  {
  
    // Must read in the same order writeExternal wrote. Any marker other than 'p' means a value
    // follows, and a field whose marker is 'p' keeps its null default.
    if(in.readByte() != 'p')
    {
      this.connectedServiceId = in.readLong();
    } 
    if(in.readByte() != 'p')
    {
      this.linkName = in.readUTF();
    } 
    if(in.readByte() != 'p')
    {
      this.zcAccountId = in.readLong();
    } 
  }

  //BeanPredicate methods connectedServiceId

  public static BeanPredicate connectedServiceIdEqual(Long connectedServiceId)
  {
    // Each factory names the table and column and carries an operator code from evaluate's switch;
    // this one uses 0, equality on the id.
    return new BeanPredicate("Catered_Connected_Service","CONNECTED_SERVICE_ID",connectedServiceId,0);
  }

  public static BeanPredicate connectedServiceIdGreaterThanOrEqual(Long connectedServiceId)
  {
    return new BeanPredicate("Catered_Connected_Service","CONNECTED_SERVICE_ID",connectedServiceId,4);
  }

  public static BeanPredicate connectedServiceIdGreaterThan(Long connectedServiceId)
  {
    return new BeanPredicate("Catered_Connected_Service","CONNECTED_SERVICE_ID",connectedServiceId,5);
  }

  public static BeanPredicate connectedServiceIdIn(List<Long> connectedServiceId)
  {
    // The in and not-in forms pass the whole list as the value, which evaluate casts to a
    // Collection.
    return new BeanPredicate("Catered_Connected_Service","CONNECTED_SERVICE_ID",connectedServiceId,8);
  }

  public static BeanPredicate connectedServiceIdLessThanOrEqual(Long connectedServiceId)
  {
    return new BeanPredicate("Catered_Connected_Service","CONNECTED_SERVICE_ID",connectedServiceId,6);
  }

  public static BeanPredicate connectedServiceIdLessThan(Long connectedServiceId)
  {
    return new BeanPredicate("Catered_Connected_Service","CONNECTED_SERVICE_ID",connectedServiceId,7);
  }

  public static BeanPredicate connectedServiceIdNotEqual(Long connectedServiceId)
  {
    return new BeanPredicate("Catered_Connected_Service","CONNECTED_SERVICE_ID",connectedServiceId,1);
  }

  public static BeanPredicate connectedServiceIdNotIn(List<Long> connectedServiceId)
  {
    return new BeanPredicate("Catered_Connected_Service","CONNECTED_SERVICE_ID",connectedServiceId,9);
  }

  //BeanPredicate methods linkName

  public static BeanPredicate linkNameContains(String linkName)
  {
    // Only LINK_NAME has the text operators 10 to 13, matching its extra cases in evaluate.
    return new BeanPredicate("Catered_Connected_Service","LINK_NAME",linkName,12);
  }

  public static BeanPredicate linkNameEndsWith(String linkName)
  {
    return new BeanPredicate("Catered_Connected_Service","LINK_NAME",linkName,11);
  }

  public static BeanPredicate linkNameNotContains(String linkName)
  {
    return new BeanPredicate("Catered_Connected_Service","LINK_NAME",linkName,13);
  }

  public static BeanPredicate linkNameStartsWith(String linkName)
  {
    return new BeanPredicate("Catered_Connected_Service","LINK_NAME",linkName,10);
  }

  public static BeanPredicate linkNameEqual(String linkName)
  {
    return new BeanPredicate("Catered_Connected_Service","LINK_NAME",linkName,0);
  }

  public static BeanPredicate linkNameIn(List<String> linkName)
  {
    return new BeanPredicate("Catered_Connected_Service","LINK_NAME",linkName,8);
  }

  public static BeanPredicate linkNameNotEqual(String linkName)
  {
    return new BeanPredicate("Catered_Connected_Service","LINK_NAME",linkName,1);
  }

  public static BeanPredicate linkNameNotIn(List<String> linkName)
  {
    return new BeanPredicate("Catered_Connected_Service","LINK_NAME",linkName,9);
  }

  //BeanPredicate methods zcAccountId

  public static BeanPredicate zcAccountIdEqual(Long zcAccountId)
  {
    // Same pattern for ZC_ACCOUNT_ID, using the same codes as the id predicates.
    return new BeanPredicate("Catered_Connected_Service","ZC_ACCOUNT_ID",zcAccountId,0);
  }

  public static BeanPredicate zcAccountIdGreaterThanOrEqual(Long zcAccountId)
  {
    return new BeanPredicate("Catered_Connected_Service","ZC_ACCOUNT_ID",zcAccountId,4);
  }

  public static BeanPredicate zcAccountIdGreaterThan(Long zcAccountId)
  {
    return new BeanPredicate("Catered_Connected_Service","ZC_ACCOUNT_ID",zcAccountId,5);
  }

  public static BeanPredicate zcAccountIdIn(List<Long> zcAccountId)
  {
    return new BeanPredicate("Catered_Connected_Service","ZC_ACCOUNT_ID",zcAccountId,8);
  }

  public static BeanPredicate zcAccountIdLessThanOrEqual(Long zcAccountId)
  {
    return new BeanPredicate("Catered_Connected_Service","ZC_ACCOUNT_ID",zcAccountId,6);
  }

  public static BeanPredicate zcAccountIdLessThan(Long zcAccountId)
  {
    return new BeanPredicate("Catered_Connected_Service","ZC_ACCOUNT_ID",zcAccountId,7);
  }

  public static BeanPredicate zcAccountIdNotEqual(Long zcAccountId)
  {
    return new BeanPredicate("Catered_Connected_Service","ZC_ACCOUNT_ID",zcAccountId,1);
  }

  public static BeanPredicate zcAccountIdNotIn(List<Long> zcAccountId)
  {
    return new BeanPredicate("Catered_Connected_Service","ZC_ACCOUNT_ID",zcAccountId,9);
  }
  
  //BeanPredicate-Join method connectedServiceId

  public static Join getConnectedServiceIdJoin(int joinType)
  {
	// Joins Connected_Service to this table on CONNECTED_SERVICE_ID on both sides. Table names
	// come from the class simple names, and this class's simple name matches
	// getTableNameInDataBase.
	String[] pkCols = {"CONNECTED_SERVICE_ID"};
	return new Join(Connected_Service.class.getSimpleName(),Catered_Connected_Service.class.getSimpleName(),pkCols,new String[]{"CONNECTED_SERVICE_ID"},joinType);
  }
  
  /**
   * Same column pair with the two tables swapped, so this table becomes the first side of the
   * join.
   */
  public static Join getReversedConnectedServiceIdJoin(int joinType)
  {
	String[] fkCols = {"CONNECTED_SERVICE_ID"};
	return new Join(Catered_Connected_Service.class.getSimpleName(),Connected_Service.class.getSimpleName(),fkCols,new String[]{"CONNECTED_SERVICE_ID"},joinType);
  }
  /**
   * Lets each side carry an alias; a null or empty alias builds the table under its plain name
   * instead.
   */
  public static Join getConnectedServiceIdJoin(int joinType,String pkTable,String fkTable)
  {
	String[] pkCols = {"CONNECTED_SERVICE_ID"};
	Table pktab = null;
	Table fktab = null;
	if(pkTable != null && !pkTable.isEmpty())
	{
		pktab = new Table(Connected_Service.class.getSimpleName(),pkTable);
	}
	else
	{
		pktab = new Table(Connected_Service.class.getSimpleName());
	}
	if(fkTable != null && !fkTable.isEmpty())
	{
		fktab = new Table(Catered_Connected_Service.class.getSimpleName(),fkTable);
	}
	else
	{
		fktab = new Table(Catered_Connected_Service.class.getSimpleName());
	}
	return new Join(pktab,fktab,pkCols,new String[]{"CONNECTED_SERVICE_ID"},joinType);
  }
  
  /**
   * The alias arguments follow the swapped roles: pkTable aliases this table, which is now the
   * first side, and fkTable aliases Connected_Service.
   */
  public static Join getReversedConnectedServiceIdJoin(int joinType,String pkTable,String fkTable)
  {
	String[] fkCols = {"CONNECTED_SERVICE_ID"};
	Table pktab = null;
	Table fktab = null;
	if(fkTable != null && !fkTable.isEmpty())
	{
		fktab = new Table(Connected_Service.class.getSimpleName(),fkTable);
	}
	else
	{
		fktab = new Table(Connected_Service.class.getSimpleName());
	}
	if(pkTable != null && !pkTable.isEmpty())
	{
		pktab = new Table(Catered_Connected_Service.class.getSimpleName(),pkTable);
	}
	else
	{
		pktab = new Table(Catered_Connected_Service.class.getSimpleName());
	}
	return new Join(pktab,fktab,fkCols,new String[]{"CONNECTED_SERVICE_ID"},joinType);
  }  
  
  //BeanPredicate-Join method zcAccountId

  public static Join getZcAccountIdJoin(int joinType)
  {
	// Same shapes as the connected service joins, built on ZC_ACCOUNT_ID with ZC_Account as the
	// other table.
	String[] pkCols = {"ZC_ACCOUNT_ID"};
	return new Join(ZC_Account.class.getSimpleName(),Catered_Connected_Service.class.getSimpleName(),pkCols,new String[]{"ZC_ACCOUNT_ID"},joinType);
  }
  
  public static Join getReversedZcAccountIdJoin(int joinType)
  {
	String[] fkCols = {"ZC_ACCOUNT_ID"};
	return new Join(Catered_Connected_Service.class.getSimpleName(),ZC_Account.class.getSimpleName(),fkCols,new String[]{"ZC_ACCOUNT_ID"},joinType);
  }
  public static Join getZcAccountIdJoin(int joinType,String pkTable,String fkTable)
  {
	String[] pkCols = {"ZC_ACCOUNT_ID"};
	Table pktab = null;
	Table fktab = null;
	if(pkTable != null && !pkTable.isEmpty())
	{
		pktab = new Table(ZC_Account.class.getSimpleName(),pkTable);
	}
	else
	{
		pktab = new Table(ZC_Account.class.getSimpleName());
	}
	if(fkTable != null && !fkTable.isEmpty())
	{
		fktab = new Table(Catered_Connected_Service.class.getSimpleName(),fkTable);
	}
	else
	{
		fktab = new Table(Catered_Connected_Service.class.getSimpleName());
	}
	return new Join(pktab,fktab,pkCols,new String[]{"ZC_ACCOUNT_ID"},joinType);
  }
  
  /**
   * As in the other reversed form, pkTable aliases this table and fkTable aliases ZC_Account.
   */
  public static Join getReversedZcAccountIdJoin(int joinType,String pkTable,String fkTable)
  {
	String[] fkCols = {"ZC_ACCOUNT_ID"};
	Table pktab = null;
	Table fktab = null;
	if(fkTable != null && !fkTable.isEmpty())
	{
		fktab = new Table(ZC_Account.class.getSimpleName(),fkTable);
	}
	else
	{
		fktab = new Table(ZC_Account.class.getSimpleName());
	}
	if(pkTable != null && !pkTable.isEmpty())
	{
		pktab = new Table(Catered_Connected_Service.class.getSimpleName(),pkTable);
	}
	else
	{
		pktab = new Table(Catered_Connected_Service.class.getSimpleName());
	}
	return new Join(pktab,fktab,fkCols,new String[]{"ZC_ACCOUNT_ID"},joinType);
  }  

	/**
	 * Key subclass that passes its values straight to EntityKey; getPrimaryKey builds a plain
	 * EntityKey instead of this type.
	 */
	public static class CateredConnectedServiceEntityKey extends com.zoho.creator.entitymodel.EntityKey
	{
		public CateredConnectedServiceEntityKey(Object... keys)
		{
			super(keys);
		}
	}
}
