/*
 * Represents one row of the User_Workspaces table, keyed by the pair ZUID_CREATOR_USER_ID and
 * SPACE_ID_CREATOR_USER_ID. It moves those values between database Row objects, EntityRow objects,
 * an in-memory EntityDataSet and a compact serialized form. Values come in through either update
 * method; updateRelations then looks up the matching Zuids and Spaceids entities in the owning
 * data set and links them as beans. The nested key class, the criteria and predicate builders, and
 * evaluate let callers find and filter rows by the two columns, in SQL or in memory, while the
 * static join builders link the table to Zuids and Spaceids through their CREATOR_USER_ID columns.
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

public class User_Workspaces implements Entity , Externalizable
{
  static final long serialVersionUID = 608462206l;
  
  /**
   * Cached hash, where -1 means not yet computed; hashCode adds the field hashes onto this
   * starting value, so every constructor resets it to -1.
   */
  private int hashCode = -1;
  
  public User_Workspaces()
  {
    hashCode = -1;
  }
  
  public User_Workspaces(EntityDataSet parentDataSet)
  {
    this.parentDataSet = parentDataSet;
    hashCode = -1;
  }
  
  /**
   * Copies only the two key values from source into a new entity owned by parentDataSet; the
   * linked beans are not copied, so call updateRelations on the copy to relink them within its own
   * data set.
   */
  public User_Workspaces(EntityDataSet parentDataSet, User_Workspaces source)
  {
    this.parentDataSet = parentDataSet;
    hashCode = -1;
    zuidCreatorUserId = source.getZuidCreatorUserId();
    spaceIdCreatorUserId = source.getSpaceIdCreatorUserId();
  }
    
  /**
   * Value key for one row, holding both key columns as primitives so it can serve as a map key in
   * the data set; instances never change after construction.
   */
  public static class UserWorkspacesEntityKey implements EntityKey
  {
    private final int hashcode;
    
    private final long zuidCreatorUserId;
    
    private final long spaceIdCreatorUserId;
    
    /**
     * Expects the key values in pkColumns order as boxed Longs; any count other than 2 throws, and
     * a null or non-Long element fails on the cast or unboxing.
     */
    protected UserWorkspacesEntityKey(Object... pkColArray) 
    {
      if (pkColArray.length != 2)
      {
        throw new RuntimeException("No of primary key columns passed is not equal to the no of primary key columns in the table");
      }
      
      this.zuidCreatorUserId = ((Long)pkColArray[0]).longValue();
      
      this.spaceIdCreatorUserId = ((Long)pkColArray[1]).longValue();
      
      // Starts at -1 and adds each column's Long.hashCode; for the key (5, 7) that is -1 + 5 + 7 =
      // 11. The public constructor repeats this exact formula, so equal keys built either way hash
      // alike.
      int hashValue = -1;
      hashValue += Long.hashCode(zuidCreatorUserId);
      hashValue += Long.hashCode(spaceIdCreatorUserId);
      this.hashcode = hashValue;
    }
    public UserWorkspacesEntityKey(long zuidCreatorUserId,long spaceIdCreatorUserId)
    {
      this.zuidCreatorUserId=zuidCreatorUserId;
      
      this.spaceIdCreatorUserId=spaceIdCreatorUserId;
      
      int hashValue = -1;
      hashValue += Long.hashCode(zuidCreatorUserId);
      hashValue += Long.hashCode(spaceIdCreatorUserId);
      this.hashcode = hashValue;
    }
    
    /**
     * Equal only when both primitive columns match; unlike the entity's equals, there is no null
     * case to handle here.
     */
    @Override
    public boolean equals(Object object)
    {
      if (object==null)
      {
        return false;
      }
      
      if (this == object)
      {
        return true;
      }
      
      if (!(object instanceof UserWorkspacesEntityKey))
      {
        return false;
      }
      
      UserWorkspacesEntityKey passedEntityKey = (UserWorkspacesEntityKey)object;
      
      if ( this.zuidCreatorUserId != passedEntityKey.zuidCreatorUserId )
      {
        return false;
      }
      
      if ( this.spaceIdCreatorUserId != passedEntityKey.spaceIdCreatorUserId )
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
     * Prints both values in key order, e.g. [5,7] for the key (5, 7).
     */
    @Override
    public String toString()
    {
      StringBuilder sb = new StringBuilder();
      String leftBrace = "[";
      String rightBrace = "]";
      String comma = ",";
      sb.append(leftBrace);
      sb.append(this.zuidCreatorUserId);
      sb.append(comma);
      
      sb.append(this.spaceIdCreatorUserId);
      sb.append(rightBrace);
      return sb.toString();
    }
  }

  /**
   * Used when an entity is duplicated into another data set; see the copy constructor for what is
   * carried over.
   */
  public Entity getCopy(EntityDataSet parentDataSet)
  {
    return new User_Workspaces(parentDataSet,this);
  }

  /**
   * Fixed table name; both update methods compare incoming rows against it, and toString uses it
   * as a prefix.
   */
  public String getTableNameInDataBase()
  {
    return "User_Workspaces";
  }
  
  /**
   * Owning data set; updateRelations resolves foreign keys through it, so it must be set before
   * that call whenever a key field is non-null.
   */
  private EntityDataSet parentDataSet;

  public EntityDataSet getParentDataSet() 
  {
    return parentDataSet;
  }

  public void setParentDataSet(EntityDataSet parentDataSet) 
  {
    this.parentDataSet = parentDataSet;
  }

  /**
   * Builds the key from the current fields in pkColumns order; both fields must be set, since a
   * null Long fails when the key constructor unboxes it.
   */
  public EntityKey getPrimaryKey()
  {
    Object[] pkValues = new Object[2];
    
    pkValues[0]=zuidCreatorUserId;
    
    pkValues[1]=spaceIdCreatorUserId;
    
    return new UserWorkspacesEntityKey(pkValues);
  }
  
  /**
   * Returns a fresh Row for this table with only the two key columns filled, suitable for locating
   * the stored row.
   */
  public Row getRowWithPK()
  {
    Row row = new Row("User_Workspaces");
    row.set("ZUID_CREATOR_USER_ID",zuidCreatorUserId);
    
    row.set("SPACE_ID_CREATOR_USER_ID",spaceIdCreatorUserId);
    
    return row;
  }
  
  /**
   * ANDs one comparison per key column, using comparison code 0, the same code evaluate maps to
   * equality; the result matches at most the single row with this key.
   */
  public Criteria getPrimaryKeyCriteria() {
    Criteria pkCriteria = null ;
    Predicate[] pkPredicates = new Predicate[2];
    Column ZUID_CREATOR_USER_IDColumn = new Column("User_Workspaces","ZUID_CREATOR_USER_ID");
    pkCriteria=new Criteria(ZUID_CREATOR_USER_IDColumn, (Object)zuidCreatorUserId , 0);
    
    Column SPACE_ID_CREATOR_USER_IDColumn = new Column("User_Workspaces","SPACE_ID_CREATOR_USER_ID");
    pkCriteria=pkCriteria.and(new Criteria(SPACE_ID_CREATOR_USER_IDColumn, (Object)spaceIdCreatorUserId , 0));
    
    return pkCriteria;
   }
  
  /**
   * Key column names in the order used by getPrimaryKey, getRowWithPK and the entity key; the
   * array object itself is returned by getPKColumnDetails, so writes by callers change what
   * isPrimaryKey accepts.
   */
  private static String[] pkColumns = {"ZUID_CREATOR_USER_ID", "SPACE_ID_CREATOR_USER_ID" };

  public static String[] getPKColumnDetails() 
  {
    return pkColumns;
  }

  /**
   * True only if every given name is a key column, so ("ZUID_CREATOR_USER_ID") is true while
   * ("ZUID_CREATOR_USER_ID", "X") is false; calling with no names returns true.
   */
  public static boolean isPrimaryKey(String... keys) 
  {
    for (int i = 0; i < keys.length; i++) 
    {
      if (!ArrayUtils.contains(pkColumns, keys[i])) 
      {
        return false;
      }
    }
    
    return true;
  }

  /**
   * Looks a value up by database column name; an unknown name returns null, which cannot be told
   * apart from a column whose value is null.
   */
  public Object get(String columnName) 
  {
    if ( "ZUID_CREATOR_USER_ID".equals(columnName) )
    {
      return getZuidCreatorUserId();
    }
    else if ( "SPACE_ID_CREATOR_USER_ID".equals(columnName) )
    {
      return getSpaceIdCreatorUserId();
    }
    else
    {
      return null;
    }
  }
  
  private Long zuidCreatorUserId;
  
  public void setZuidCreatorUserId(Long zuidCreatorUserId)
  {
    this.zuidCreatorUserId=zuidCreatorUserId;
  }
  
  public Long getZuidCreatorUserId()
  {
    return zuidCreatorUserId;
  }
  
  private Long spaceIdCreatorUserId;
  
  public void setSpaceIdCreatorUserId(Long spaceIdCreatorUserId)
  {
    this.spaceIdCreatorUserId=spaceIdCreatorUserId;
  }
  
  public Long getSpaceIdCreatorUserId()
  {
    return spaceIdCreatorUserId;
  }
  
  /**
   * Linked Zuids entity, filled by updateRelations; it is not copied by the copy constructor and
   * takes no part in equals or hashCode.
   */
  private Zuids zuidCreatorUserIdBean;
  
  public void setZuidCreatorUserIdBean(Zuids zuidCreatorUserIdBean)
  {
    this.zuidCreatorUserIdBean=zuidCreatorUserIdBean;
  }
    
  public Zuids getZuidCreatorUserIdBean()
  {
    return zuidCreatorUserIdBean;
  }
  
  /**
   * Linked Spaceids entity, set the same way as the Zuids bean and likewise left out of equals,
   * hashCode and serialization.
   */
  private Spaceids spaceIdCreatorUserIdBean;
  
  public void setSpaceIdCreatorUserIdBean(Spaceids spaceIdCreatorUserIdBean)
  {
    this.spaceIdCreatorUserIdBean=spaceIdCreatorUserIdBean;
  }
    
  public Spaceids getSpaceIdCreatorUserIdBean()
  {
    return spaceIdCreatorUserIdBean;
  }
  
  /**
   * In-memory predicate that holds only when both key columns equal the given values, the
   * counterpart of getPrimaryKeyCriteria.
   */
  public static Predicate getPKPredicate(Long zuidCreatorUserId,Long spaceIdCreatorUserId)
  {
    return PredicateUtils.allPredicate(new Predicate[]{zuidCreatorUserIdEqual(zuidCreatorUserId),spaceIdCreatorUserIdEqual(spaceIdCreatorUserId)}); 
  }
  
  /**
   * A null row is ignored; a row from another table throws before any field changes, so the entity
   * is never left half updated by a mismatch.
   */
  public void update(Row row) throws DataAccessException, IllegalArgumentException 
  {
    if (row == null) 
    {
      return;
    }
    
    if (!(row.getOriginalTableName().equals(getTableNameInDataBase()))) 
    {
      throw new IllegalArgumentException("Tablenames do not match");
    }
        
    // Both columns are overwritten, including with null when the row holds no value; a non-Long
    // value fails the cast.
    setZuidCreatorUserId((Long)row.get("ZUID_CREATOR_USER_ID"));
    
    setSpaceIdCreatorUserId((Long)row.get("SPACE_ID_CREATOR_USER_ID"));
    
  }
  
  /**
   * Reads values by position, 0 for ZUID_CREATOR_USER_ID and 1 for SPACE_ID_CREATOR_USER_ID,
   * matching pkColumns order.
   */
  public void update(EntityRow row) throws SQLException 
  {
    if (row != null)
    {
      if (!row.getTableName().equals(this.getTableNameInDataBase()))
      {
        throw new IllegalArgumentException("Table names do not match");
      }
      
      if (row.allColumnValuesPresent())
      {      
        setZuidCreatorUserId((Long)row.get(0));
        setSpaceIdCreatorUserId((Long)row.get(1));
      }
      else
      {
        // With only some columns loaded, only present positions are written, so fields for absent
        // columns keep their earlier values.
        if (row.isColumnValuePresent(0))
        {
          setZuidCreatorUserId((Long)row.get(0));
        }
        
        if (row.isColumnValuePresent(1))
        {
          setSpaceIdCreatorUserId((Long)row.get(1));
        }
      }
    }
  }
  
  /**
   * Links this entity to its parents in parentDataSet and records each link in the data set's
   * relation index; run it after the key fields are filled.
   */
  public void updateRelations()
  {
    Zuids userWorkspacesFkEntity = null;
    if (zuidCreatorUserId != null)
    {
      // When CREATOR_USER_ID alone is the Zuids key, a direct key lookup is used; otherwise the
      // data set is searched with an equality predicate on that column.
      if( Zuids.isPrimaryKey("CREATOR_USER_ID") ) 
      {
        Zuids.ZuidsEntityKey key = new Zuids.ZuidsEntityKey(zuidCreatorUserId);
        userWorkspacesFkEntity = (Zuids)parentDataSet.getEntity("Zuids", key);
      }
      else
      {
        BeanPredicate userWorkspacesFkPredicate = Zuids.creatorUserIdEqual(zuidCreatorUserId);
        userWorkspacesFkEntity = (Zuids)parentDataSet.getEntity(userWorkspacesFkPredicate);
      }
    }
    // When no parent is found, the bean and the relation index are left as they were rather than
    // cleared.
    if (userWorkspacesFkEntity != null)
    {
      setZuidCreatorUserIdBean(userWorkspacesFkEntity); 
      parentDataSet.updateRelationIndex(userWorkspacesFkEntity, this, "ZUID_CREATOR_USER_ID");
    } 
    // Same lookup as above, for the Spaceids parent through SPACE_ID_CREATOR_USER_ID.
    Spaceids userWorkspacesFk2Entity = null;
    if (spaceIdCreatorUserId != null)
    {
      if( Spaceids.isPrimaryKey("CREATOR_USER_ID") ) 
      {
        Spaceids.SpaceidsEntityKey key = new Spaceids.SpaceidsEntityKey(spaceIdCreatorUserId);
        userWorkspacesFk2Entity = (Spaceids)parentDataSet.getEntity("Spaceids", key);
      }
      else
      {
        BeanPredicate userWorkspacesFk2Predicate = Spaceids.creatorUserIdEqual(spaceIdCreatorUserId);
        userWorkspacesFk2Entity = (Spaceids)parentDataSet.getEntity(userWorkspacesFk2Predicate);
      }
    }
    if (userWorkspacesFk2Entity != null)
    {
      setSpaceIdCreatorUserIdBean(userWorkspacesFk2Entity); 
      parentDataSet.updateRelationIndex(userWorkspacesFk2Entity, this, "SPACE_ID_CREATOR_USER_ID");
    } 
 
  }
  
  /**
   * Tests one column against value in memory; opr codes are 0 equal, 1 not equal, 4 at least, 5
   * greater, 6 at most, 7 less, 8 in, 9 not in. Any other code or column name returns false.
   */
  public boolean evaluate(String columnName,Object value,int opr) 
  {
    if("ZUID_CREATOR_USER_ID".equals(columnName)) 
    {
      switch (opr) 
      {
        case 0 :
        {
          return BeanPredicateUtil.equal(getZuidCreatorUserId(),value);
        }
        case 1 :
        {
          return BeanPredicateUtil.notEqual(getZuidCreatorUserId(),value);
        }
        // Range comparisons cast value to Long, so passing any other type throws
        // ClassCastException rather than returning false.
        case 4 :
        {
          return BeanPredicateUtil.greaterThanOrEqual(getZuidCreatorUserId(),(Long)value);
        }
        case 5 :
        {
          return BeanPredicateUtil.greaterThan(getZuidCreatorUserId(),(Long)value);
        }
        case 6 :
        {
          return BeanPredicateUtil.lessThanOrEqual(getZuidCreatorUserId(),(Long)value);
        }
        case 7 :
        {
          return BeanPredicateUtil.lessThan(getZuidCreatorUserId(),(Long)value);
        }
        // Membership codes expect value to be a Collection of the candidate Longs.
        case 8 :
        {
          return BeanPredicateUtil.in(getZuidCreatorUserId(),(Collection)value);
        }
        case 9 :
        {
          return BeanPredicateUtil.notIn(getZuidCreatorUserId(),(Collection)value);
        }
      }
    }
    else if("SPACE_ID_CREATOR_USER_ID".equals(columnName)) 
    {
      switch (opr) 
      {
        case 0 :
        {
          return BeanPredicateUtil.equal(getSpaceIdCreatorUserId(),value);
        }
        case 1 :
        {
          return BeanPredicateUtil.notEqual(getSpaceIdCreatorUserId(),value);
        }
        case 4 :
        {
          return BeanPredicateUtil.greaterThanOrEqual(getSpaceIdCreatorUserId(),(Long)value);
        }
        case 5 :
        {
          return BeanPredicateUtil.greaterThan(getSpaceIdCreatorUserId(),(Long)value);
        }
        case 6 :
        {
          return BeanPredicateUtil.lessThanOrEqual(getSpaceIdCreatorUserId(),(Long)value);
        }
        case 7 :
        {
          return BeanPredicateUtil.lessThan(getSpaceIdCreatorUserId(),(Long)value);
        }
        case 8 :
        {
          return BeanPredicateUtil.in(getSpaceIdCreatorUserId(),(Collection)value);
        }
        case 9 :
        {
          return BeanPredicateUtil.notIn(getSpaceIdCreatorUserId(),(Collection)value);
        }
      }
    }
    return false;
  }
  
  /**
   * Compares only the two key values; parentDataSet and the linked beans are ignored, so copies in
   * different data sets compare equal.
   */
  public boolean equals(Object object)
  {
    if (object==null)
    {
      return false;
    }
    
    if (this == object)
    {
      return true;
    }
    
    if (!(object instanceof User_Workspaces))
    {
      return false;
    }
    
    User_Workspaces passedUser_Workspaces = (User_Workspaces)object;
    
    // Null-safe per field: two nulls match, one null against a value does not, and two values are
    // compared with Long.equals.
    boolean isPassedZuidCreatorUserIdNull = passedUser_Workspaces.getZuidCreatorUserId() == null;
    boolean isThisZuidCreatorUserIdNull = zuidCreatorUserId == null;
    if ( !isPassedZuidCreatorUserIdNull && !isThisZuidCreatorUserIdNull )
    {
      if (!(passedUser_Workspaces.getZuidCreatorUserId().equals(zuidCreatorUserId)))
      {
        return false;
      } 
    }
    else if ( isPassedZuidCreatorUserIdNull != isThisZuidCreatorUserIdNull )
    {
      return false;
    }
    
    boolean isPassedSpaceIdCreatorUserIdNull = passedUser_Workspaces.getSpaceIdCreatorUserId() == null;
    boolean isThisSpaceIdCreatorUserIdNull = spaceIdCreatorUserId == null;
    if ( !isPassedSpaceIdCreatorUserIdNull && !isThisSpaceIdCreatorUserIdNull )
    {
      if (!(passedUser_Workspaces.getSpaceIdCreatorUserId().equals(spaceIdCreatorUserId)))
      {
        return false;
      } 
    }
    else if ( isPassedSpaceIdCreatorUserIdNull != isThisSpaceIdCreatorUserIdNull )
    {
      return false;
    }
    
    return true;
  }
  
  /**
   * Computed on the first call and then kept, so set both key fields before hashing or placing the
   * entity in a hash collection. For (5, 7) the result is -1 + 5 + 7 = 11; a null field adds
   * nothing.
   */
  public int hashCode()
  {
    if ( hashCode == -1 )
    {
      if (zuidCreatorUserId!=null)
      {
        hashCode+=zuidCreatorUserId.hashCode();
      }
      
      if (spaceIdCreatorUserId!=null)
      {
        hashCode+=spaceIdCreatorUserId.hashCode();
      }
    }
    return hashCode;
  }
  
  /**
   * Gives the table name and both column values, e.g.
   * User_Workspaces={ZUID_CREATOR_USER_ID=5,SPACE_ID_CREATOR_USER_ID=7}; a null value prints as
   * null.
   */
  public String toString()
  {
    String equal = "=";
    String comma = ",";
    StringBuilder sb = new StringBuilder();
    sb.append(this.getTableNameInDataBase());
    sb.append(equal);
    sb.append("{");
    sb.append("ZUID_CREATOR_USER_ID");
    sb.append(equal);
    sb.append(this.getZuidCreatorUserId());
    sb.append(comma);
    sb.append("SPACE_ID_CREATOR_USER_ID");
    sb.append(equal);
    sb.append(this.getSpaceIdCreatorUserId());
    sb.append("}");
    return sb.toString();
  }
  
  // Each value is preceded by a marker byte: 112 for null, 115 for present
  public void writeExternal(ObjectOutput out) throws IOException
  {
    // Fields are written in key column order and readExternal reads them back in the same order,
    // so the two methods must change together.
    if (zuidCreatorUserId == null)
    {
      out.writeByte(112);
    }
    else
    {
      out.writeByte(115);
      out.writeLong(zuidCreatorUserId.longValue());
    }
    if (spaceIdCreatorUserId == null)
    {
      out.writeByte(112);
    }
    else
    {
      out.writeByte(115);
      out.writeLong(spaceIdCreatorUserId.longValue());
    }
  }
  
  /**
   * Any marker other than 112 means a long follows; on 112 the field is left untouched, which
   * stays null on an instance made by the no-argument constructor as Externalizable requires.
   */
  public void readExternal(ObjectInput in) throws IOException , ClassNotFoundException
  {
    if (in.readByte() != 112)
    {
      zuidCreatorUserId = in.readLong();
    }
    if (in.readByte() != 112)
    {
      spaceIdCreatorUserId = in.readLong();
    }
  }
  
  /**
   * Static predicate factories, one per column and comparison; each last argument is the operator
   * code that evaluate interprets, here 0 for equality.
   */
  public static BeanPredicate zuidCreatorUserIdEqual(Long zuidCreatorUserId) 
  {
    return new BeanPredicate("User_Workspaces","ZUID_CREATOR_USER_ID",zuidCreatorUserId,0);
  }
  
  public static BeanPredicate zuidCreatorUserIdGreaterThanOrEqual(Long zuidCreatorUserId) 
  {
    return new BeanPredicate("User_Workspaces","ZUID_CREATOR_USER_ID",zuidCreatorUserId,4);
  }
  
  public static BeanPredicate zuidCreatorUserIdGreaterThan(Long zuidCreatorUserId) 
  {
    return new BeanPredicate("User_Workspaces","ZUID_CREATOR_USER_ID",zuidCreatorUserId,5);
  }
  
  /**
   * The in and not-in factories take a List of candidate values, which evaluate receives as a
   * Collection under codes 8 and 9.
   */
  public static BeanPredicate zuidCreatorUserIdIn(List<Long> zuidCreatorUserId) 
  {
    return new BeanPredicate("User_Workspaces","ZUID_CREATOR_USER_ID",zuidCreatorUserId,8);
  }
  
  public static BeanPredicate zuidCreatorUserIdLessThanOrEqual(Long zuidCreatorUserId) 
  {
    return new BeanPredicate("User_Workspaces","ZUID_CREATOR_USER_ID",zuidCreatorUserId,6);
  }
  
  public static BeanPredicate zuidCreatorUserIdLessThan(Long zuidCreatorUserId) 
  {
    return new BeanPredicate("User_Workspaces","ZUID_CREATOR_USER_ID",zuidCreatorUserId,7);
  }
  
  public static BeanPredicate zuidCreatorUserIdNotEqual(Long zuidCreatorUserId) 
  {
    return new BeanPredicate("User_Workspaces","ZUID_CREATOR_USER_ID",zuidCreatorUserId,1);
  }
  
  public static BeanPredicate zuidCreatorUserIdNotIn(List<Long> zuidCreatorUserId) 
  {
    return new BeanPredicate("User_Workspaces","ZUID_CREATOR_USER_ID",zuidCreatorUserId,9);
  }
  
  /**
   * Same set of factories for SPACE_ID_CREATOR_USER_ID, with the same operator codes as the
   * ZUID_CREATOR_USER_ID ones.
   */
  public static BeanPredicate spaceIdCreatorUserIdEqual(Long spaceIdCreatorUserId) 
  {
    return new BeanPredicate("User_Workspaces","SPACE_ID_CREATOR_USER_ID",spaceIdCreatorUserId,0);
  }
  
  public static BeanPredicate spaceIdCreatorUserIdGreaterThanOrEqual(Long spaceIdCreatorUserId) 
  {
    return new BeanPredicate("User_Workspaces","SPACE_ID_CREATOR_USER_ID",spaceIdCreatorUserId,4);
  }
  
  public static BeanPredicate spaceIdCreatorUserIdGreaterThan(Long spaceIdCreatorUserId) 
  {
    return new BeanPredicate("User_Workspaces","SPACE_ID_CREATOR_USER_ID",spaceIdCreatorUserId,5);
  }
  
  public static BeanPredicate spaceIdCreatorUserIdIn(List<Long> spaceIdCreatorUserId) 
  {
    return new BeanPredicate("User_Workspaces","SPACE_ID_CREATOR_USER_ID",spaceIdCreatorUserId,8);
  }
  
  public static BeanPredicate spaceIdCreatorUserIdLessThanOrEqual(Long spaceIdCreatorUserId) 
  {
    return new BeanPredicate("User_Workspaces","SPACE_ID_CREATOR_USER_ID",spaceIdCreatorUserId,6);
  }
  
  public static BeanPredicate spaceIdCreatorUserIdLessThan(Long spaceIdCreatorUserId) 
  {
    return new BeanPredicate("User_Workspaces","SPACE_ID_CREATOR_USER_ID",spaceIdCreatorUserId,7);
  }
  
  public static BeanPredicate spaceIdCreatorUserIdNotEqual(Long spaceIdCreatorUserId) 
  {
    return new BeanPredicate("User_Workspaces","SPACE_ID_CREATOR_USER_ID",spaceIdCreatorUserId,1);
  }
  
  public static BeanPredicate spaceIdCreatorUserIdNotIn(List<Long> spaceIdCreatorUserId) 
  {
    return new BeanPredicate("User_Workspaces","SPACE_ID_CREATOR_USER_ID",spaceIdCreatorUserId,9);
  }
  
  /**
   * Join with Zuids as the base table, matching Zuids.CREATOR_USER_ID to
   * User_Workspaces.ZUID_CREATOR_USER_ID; jointype is passed through unchanged.
   */
  public static Join getZuidCreatorUserIdJoin(int jointype)
  {
    String[] baseColumns = {"CREATOR_USER_ID"};
    String[] refColumns = {"ZUID_CREATOR_USER_ID"};
    return new Join("Zuids","User_Workspaces",baseColumns,refColumns,jointype);
  }
  
  /**
   * Same column pairing with the tables swapped, so User_Workspaces is the base and Zuids the
   * referenced table.
   */
  public static Join getReversedZuidCreatorUserIdJoin(int jointype)
  {
    String[] refColumns = {"CREATOR_USER_ID"};
    String[] baseColumns = {"ZUID_CREATOR_USER_ID"};
    return new Join("User_Workspaces","Zuids",baseColumns,refColumns,jointype);
  }
  
  /**
   * Aliased form; a null or empty alias falls back to the bare table name, so callers may alias
   * either side alone.
   */
  public static Join getZuidCreatorUserIdJoin(int jointype,String baseTableAlias, String refTableAlias)
  {
    String[] baseColumns = {"CREATOR_USER_ID"};
    String[] refColumns = {"ZUID_CREATOR_USER_ID"};
    Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty() ) ? new Table("Zuids",baseTableAlias):new Table("Zuids");
    Table refTable = (refTableAlias != null && !refTableAlias.isEmpty() ) ? new Table("User_Workspaces",refTableAlias):new Table("User_Workspaces");
    return new Join(baseTable,refTable,baseColumns,refColumns,jointype);
  }
  
  public static Join getReversedZuidCreatorUserIdJoin(int jointype,String baseTableAlias, String refTableAlias)
  {
    String[] refColumns = {"CREATOR_USER_ID"};
    String[] baseColumns = {"ZUID_CREATOR_USER_ID"};
    Table refTable = (refTableAlias != null && !refTableAlias.isEmpty() ) ? new Table("Zuids",refTableAlias):new Table("Zuids");
    Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty() ) ? new Table("User_Workspaces",baseTableAlias):new Table("User_Workspaces");
    return new Join(baseTable,refTable,baseColumns,refColumns,jointype);
  }
  /**
   * Join with Spaceids as the base table, matching Spaceids.CREATOR_USER_ID to
   * User_Workspaces.SPACE_ID_CREATOR_USER_ID.
   */
  public static Join getSpaceIdCreatorUserIdJoin(int jointype)
  {
    String[] baseColumns = {"CREATOR_USER_ID"};
    String[] refColumns = {"SPACE_ID_CREATOR_USER_ID"};
    return new Join("Spaceids","User_Workspaces",baseColumns,refColumns,jointype);
  }
  
  public static Join getReversedSpaceIdCreatorUserIdJoin(int jointype)
  {
    String[] refColumns = {"CREATOR_USER_ID"};
    String[] baseColumns = {"SPACE_ID_CREATOR_USER_ID"};
    return new Join("User_Workspaces","Spaceids",baseColumns,refColumns,jointype);
  }
  
  public static Join getSpaceIdCreatorUserIdJoin(int jointype,String baseTableAlias, String refTableAlias)
  {
    String[] baseColumns = {"CREATOR_USER_ID"};
    String[] refColumns = {"SPACE_ID_CREATOR_USER_ID"};
    Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty() ) ? new Table("Spaceids",baseTableAlias):new Table("Spaceids");
    Table refTable = (refTableAlias != null && !refTableAlias.isEmpty() ) ? new Table("User_Workspaces",refTableAlias):new Table("User_Workspaces");
    return new Join(baseTable,refTable,baseColumns,refColumns,jointype);
  }
  
  /**
   * Reversed and aliased Spaceids join; as above, a null or empty alias means the unaliased table.
   */
  public static Join getReversedSpaceIdCreatorUserIdJoin(int jointype,String baseTableAlias, String refTableAlias)
  {
    String[] refColumns = {"CREATOR_USER_ID"};
    String[] baseColumns = {"SPACE_ID_CREATOR_USER_ID"};
    Table refTable = (refTableAlias != null && !refTableAlias.isEmpty() ) ? new Table("Spaceids",refTableAlias):new Table("Spaceids");
    Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty() ) ? new Table("User_Workspaces",baseTableAlias):new Table("User_Workspaces");
    return new Join(baseTable,refTable,baseColumns,refColumns,jointype);
  }
}
