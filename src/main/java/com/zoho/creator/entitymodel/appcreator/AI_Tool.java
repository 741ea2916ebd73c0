/*
 * Holds one row of the AI_Tool table as a mutable bean: eleven nullable column values, three
 * resolved related beans and a link to the EntityDataSet that owns it. Values arrive through
 * update from a Row or an EntityRow. After that, updateRelations looks up, in that same data set,
 * the ZC_Account row and the two MyUsers rows that the foreign keys point at, and records the
 * links. The operator codes that the static BeanPredicate factories pass are the same codes
 * evaluate switches on, so a factory's test and the matching evaluate call describe the same
 * comparison. writeExternal and readExternal move only the column values, in one fixed order.
 * Static Join builders describe the same three foreign keys for queries.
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
import org.apache.commons.lang3.ArrayUtils;

/**
 * Identity rests on the AI_TOOL_ID value alone: equals, hashCode and getPrimaryKey all ignore the
 * other ten columns, the related beans and the data set.
 */
public class AI_Tool  implements Entity, Externalizable
{
  /**
   * Generated Serial Version UID. 
   */
  static final long serialVersionUID = -2021412485L;
  /**
   * Cache for hashCode(), where -1 means not yet computed; every constructor resets it, so a copy
   * never carries over the source's cached value.
   */
  private int hashCode = -1;
  /**
   * Data set this bean belongs to; updateRelations resolves foreign keys through it, so it must be
   * set before that call, and writeExternal does not write it.
   */
  private EntityDataSet parentDataSet;

  /**
   * Public no-argument constructor, which Externalizable needs to create the instance before
   * readExternal fills it; parentDataSet stays null until setParentDataSet is called.
   */
  public AI_Tool()
  {
    hashCode = -1;
  }

  /**
   * Creates an empty bean tied to a data set; all columns stay null until update or the setters
   * fill them.
   */
  public AI_Tool(EntityDataSet parentDataSet)
  {
    this.parentDataSet = parentDataSet;    
    hashCode = -1;
  }

  /**
   * Copies the eleven column values from aiTool but not zcAccountIdBean, createdByBean or
   * modifiedByBean, so the copy has no resolved relations until updateRelations runs against the
   * new data set. The values are shared references to immutable Long, Integer and String objects.
   * A null aiTool throws NullPointerException at the first getter.
   */
  public AI_Tool(EntityDataSet parentDataSet, AI_Tool aiTool) {
    this.parentDataSet = parentDataSet;
    hashCode = -1;
    this.aiToolId = aiTool.getAiToolId();
    this.zcAccountId = aiTool.getZcAccountId();
    this.displayName = aiTool.getDisplayName();
    this.linkName = aiTool.getLinkName();
    this.type = aiTool.getType();
    this.description = aiTool.getDescription();
    this.createdBy = aiTool.getCreatedBy();
    this.modifiedBy = aiTool.getModifiedBy();
    this.createdDatetime = aiTool.getCreatedDatetime();
    this.modifiedDatetime = aiTool.getModifiedDatetime();
    this.properties = aiTool.getProperties();
  }

  /**
   * Hashable key over AI_TOOL_ID, used to fetch a bean from a data set by primary key; the id is
   * final, so the hash is computed once in the constructor.
   */
  public static class AIToolEntityKey implements EntityKey
  {
    private final long aiToolId;
    private final int hashCode;
    /**
     * Takes a primitive long, so a Long argument is unboxed at the call; a null Long throws
     * NullPointerException before the key exists.
     */
    public AIToolEntityKey(long aiToolId)
    {
      this.aiToolId=aiToolId;
      // Long.hashCode(id) equals (int)(id ^ (id >>> 32)); for ids from 0 up to 2^31-1 that is the
      // id itself, e.g. 42 gives 42.
      this.hashCode = Long.hashCode(aiToolId);
    }

    /**
     * Keys match only when both are exactly this class and hold the same id; because getClass is
     * compared, a subclass instance never equals a key of this class.
     */
    public boolean equals(Object object){
      if(this == object){
        return true;
      }
      if(object == null || getClass() != object.getClass()){
        return false;
      }
      AIToolEntityKey passedEntityKey=(AIToolEntityKey) object;
      if((this.aiToolId != passedEntityKey.aiToolId)){
        return false;
      }

      return true;
    }

    public int hashCode(){
      return this.hashCode;
    }

    /**
     * Renders the id in brackets, e.g. id 42 gives "[42]".
     */
    public String toString(){
      String keyAsString="[";
      keyAsString = keyAsString+this.aiToolId;
      keyAsString = keyAsString+"]";
      return keyAsString;
    }
  }

  /**
   * Returns a copy attached to parentDataSet with no resolved relations; the copy constructor
   * decides which state is carried over.
   */
  public Entity getCopy(EntityDataSet parentDataSet)
  {
    Entity copy=new AI_Tool(parentDataSet,this);
    return copy;
  }

  public String getTableNameInDataBase()
  {
    return "AI_Tool";
  }

  public EntityDataSet getParentDataSet()
  {
    return this.parentDataSet;
  }

  public void setParentDataSet(EntityDataSet parentDataSet)
  {
    this.parentDataSet=parentDataSet;
  }

  /**
   * Builds a fresh key from aiToolId on each call; aiToolId must be non-null, because it is
   * unboxed for AIToolEntityKey's long parameter and null throws NullPointerException.
   */
  public EntityKey getPrimaryKey() 
  {
    return new AIToolEntityKey(this.aiToolId);
  }

  /**
   * Row with only the primary-key column set, for locating this record in the AI_Tool table; the
   * other ten columns are left unset.
   */
  public Row getRowWithPK()
  {
    Row row = new Row("AI_Tool");
    row.set("AI_TOOL_ID",aiToolId);
    return row;
  }

  /**
   * Criteria comparing AI_Tool.AI_TOOL_ID with the id held at call time; a later setAiToolId does
   * not change a Criteria already built.
   */
  public Criteria getPrimaryKeyCriteria()
  {
    Criteria pkCriteria=null;
    Column AI_TOOL_IDColumn=new Column("AI_Tool","AI_TOOL_ID");
    pkCriteria=new Criteria(AI_TOOL_IDColumn,aiToolId,0);
    return pkCriteria;
  }

  /**
   * Names of the primary-key columns; isPrimaryKey and getPKColumnDetails both read this one
   * array.
   */
  private static String[] pkColumns={"AI_TOOL_ID"};
  /**
   * Column values, one boxed field per AI_Tool column, so null marks an absent value; this
   * declaration order is the order of the EntityRow indices 0 to 10, of toString and of the
   * serialized form.
   */
  private Long aiToolId;
  private Long zcAccountId;
  private String displayName;
  private String linkName;
  private Integer type;
  private String description;
  private Long createdBy;
  private Long modifiedBy;
  private Long createdDatetime;
  private Long modifiedDatetime;
  private Long properties;
  /**
   * Related rows that updateRelations resolves from zcAccountId, createdBy and modifiedBy; null
   * until a lookup finds them, and neither serialized nor copied.
   */
  private ZC_Account zcAccountIdBean;
  private MyUsers createdByBean;
  private MyUsers modifiedByBean;

  /**
   * Returns the pkColumns array itself, the same array that isPrimaryKey checks names against.
   */
  public static String[] getPKColumnDetails()
  {
    return pkColumns;
  }

  /**
   * True only when every given name is a primary-key column, e.g. ("AI_TOOL_ID") gives true and
   * ("AI_TOOL_ID", "TYPE") gives false. With no arguments the loop never runs, so the result is
   * true. A null array throws NullPointerException on keys.length.
   */
  public static boolean isPrimaryKey(String... keys)
  {
    for(int i=0;i<keys.length;i++){
      if(!ArrayUtils.contains(pkColumns,keys[i])){
        return false;
      }
    }
    return true;
  }

  /**
   * Maps an upper-case column name to its value by exact, case-sensitive comparison; calling
   * equals on the literal keeps a null name from throwing. An unknown or null name returns null,
   * which cannot be told apart from a column whose value is null.
   */
  public Object get(String columnName) 
  {
    if(("AI_TOOL_ID").equals(columnName))
    {
      return getAiToolId();
    }

    if(("ZC_ACCOUNT_ID").equals(columnName))
    {
      return getZcAccountId();
    }

    if(("DISPLAY_NAME").equals(columnName))
    {
      return getDisplayName();
    }

    if(("LINK_NAME").equals(columnName))
    {
      return getLinkName();
    }

    if(("TYPE").equals(columnName))
    {
      return getType();
    }

    if(("DESCRIPTION").equals(columnName))
    {
      return getDescription();
    }

    if(("CREATED_BY").equals(columnName))
    {
      return getCreatedBy();
    }

    if(("MODIFIED_BY").equals(columnName))
    {
      return getModifiedBy();
    }

    if(("CREATED_DATETIME").equals(columnName))
    {
      return getCreatedDatetime();
    }

    if(("MODIFIED_DATETIME").equals(columnName))
    {
      return getModifiedDatetime();
    }

    if(("PROPERTIES").equals(columnName))
    {
      return getProperties();
    }

    return null;
  }

  /**
   * hashCode caches its result on the first call and this setter does not clear that cache, so set
   * the id before the bean is hashed or placed in a hash-based collection.
   */
  public void setAiToolId(Long aiToolId)
  {
    this.aiToolId=aiToolId;
  }

  public Long getAiToolId()
  {
    return this.aiToolId;
  }

  /**
   * Changing the account id does not change zcAccountIdBean; call updateRelations to resolve the
   * new account.
   */
  public void setZcAccountId(Long zcAccountId)
  {
    this.zcAccountId=zcAccountId;
  }

  public Long getZcAccountId()
  {
    return this.zcAccountId;
  }

  public void setDisplayName(String displayName)
  {
    this.displayName=displayName;
  }

  public String getDisplayName()
  {
    return this.displayName;
  }

  public void setLinkName(String linkName)
  {
    this.linkName=linkName;
  }

  public String getLinkName()
  {
    return this.linkName;
  }

  public void setType(Integer type)
  {
    this.type=type;
  }

  public Integer getType()
  {
    return this.type;
  }

  public void setDescription(String description)
  {
    this.description=description;
  }

  public String getDescription()
  {
    return this.description;
  }

  /**
   * Changing createdBy leaves createdByBean pointing at the old user until updateRelations runs.
   */
  public void setCreatedBy(Long createdBy)
  {
    this.createdBy=createdBy;
  }

  public Long getCreatedBy()
  {
    return this.createdBy;
  }

  /**
   * Changing modifiedBy leaves modifiedByBean pointing at the old user until updateRelations runs.
   */
  public void setModifiedBy(Long modifiedBy)
  {
    this.modifiedBy=modifiedBy;
  }

  public Long getModifiedBy()
  {
    return this.modifiedBy;
  }

  public void setCreatedDatetime(Long createdDatetime)
  {
    this.createdDatetime=createdDatetime;
  }

  public Long getCreatedDatetime()
  {
    return this.createdDatetime;
  }

  public void setModifiedDatetime(Long modifiedDatetime)
  {
    this.modifiedDatetime=modifiedDatetime;
  }

  public Long getModifiedDatetime()
  {
    return this.modifiedDatetime;
  }

  public void setProperties(Long properties)
  {
    this.properties=properties;
  }

  public Long getProperties()
  {
    return this.properties;
  }

  /**
   * Normally set by updateRelations; setting it directly changes neither zcAccountId nor the data
   * set's relation index.
   */
  public void setZcAccountIdBean(ZC_Account zcAccountIdBean)
  {
    this.zcAccountIdBean=zcAccountIdBean;
  }

  public ZC_Account getZcAccountIdBean() 
  {
    return this.zcAccountIdBean;
  }

  public void setCreatedByBean(MyUsers createdByBean)
  {
    this.createdByBean=createdByBean;
  }

  public MyUsers getCreatedByBean() 
  {
    return this.createdByBean;
  }

  public void setModifiedByBean(MyUsers modifiedByBean)
  {
    this.modifiedByBean=modifiedByBean;
  }

  public MyUsers getModifiedByBean() 
  {
    return this.modifiedByBean;
  }

  /**
   * Wraps aiToolIdEqual in an all-of predicate with a single member, so it matches exactly when
   * that one equality matches.
   */
  public static Predicate getPKPredicate(Long aiToolId)
  {
    return PredicateUtils.allPredicate(new Predicate[]{
    AI_Tool.aiToolIdEqual(aiToolId)});
  }

  /**
   * Overwrites all eleven columns from a Row of the AI_Tool table. A null row is ignored, and a
   * Row from another table throws IllegalArgumentException before any field changes. Each value is
   * cast to its field's type, so a value of another type throws ClassCastException partway through
   * and leaves the earlier fields already set. Relation beans are not touched.
   */
  public void update(Row row) throws DataAccessException,IllegalArgumentException
  {
    if(row==null)
    {
      return;
    }
    if(!row.getOriginalTableName().equals(this.getTableNameInDataBase()))
    {
      throw new IllegalArgumentException("Tablenames do not match");
    }
    setAiToolId((Long)row.get("AI_TOOL_ID"));
    setZcAccountId((Long)row.get("ZC_ACCOUNT_ID"));
    setDisplayName((String)row.get("DISPLAY_NAME"));
    setLinkName((String)row.get("LINK_NAME"));
    setType((Integer)row.get("TYPE"));
    setDescription((String)row.get("DESCRIPTION"));
    setCreatedBy((Long)row.get("CREATED_BY"));
    setModifiedBy((Long)row.get("MODIFIED_BY"));
    setCreatedDatetime((Long)row.get("CREATED_DATETIME"));
    setModifiedDatetime((Long)row.get("MODIFIED_DATETIME"));
    setProperties((Long)row.get("PROPERTIES"));
  }

  /**
   * Fills fields from an EntityRow by position, index 0 for AI_TOOL_ID through 10 for PROPERTIES,
   * in field declaration order. Unlike update(Row), a partial row changes only the columns it
   * holds and keeps the others.
   */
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
    // When every column is present, all eleven are assigned without per-column checks, including
    // any null values the row holds.
    if(row.allColumnValuesPresent())
    {
      setAiToolId((Long)row.get(0));
      setZcAccountId((Long)row.get(1));
      setDisplayName((String)row.get(2));
      setLinkName((String)row.get(3));
      setType((Integer)row.get(4));
      setDescription((String)row.get(5));
      setCreatedBy((Long)row.get(6));
      setModifiedBy((Long)row.get(7));
      setCreatedDatetime((Long)row.get(8));
      setModifiedDatetime((Long)row.get(9));
      setProperties((Long)row.get(10));
    }
    else
    {
      // Partial row: each column is copied only if present, e.g. a row holding just indices 0 and
      // 2 changes aiToolId and displayName and leaves the other nine values as they were.
      if(row.isColumnValuePresent(0))
      {
        setAiToolId((Long)row.get(0));
      }
      if(row.isColumnValuePresent(1))
      {
        setZcAccountId((Long)row.get(1));
      }
      if(row.isColumnValuePresent(2))
      {
        setDisplayName((String)row.get(2));
      }
      if(row.isColumnValuePresent(3))
      {
        setLinkName((String)row.get(3));
      }
      if(row.isColumnValuePresent(4))
      {
        setType((Integer)row.get(4));
      }
      if(row.isColumnValuePresent(5))
      {
        setDescription((String)row.get(5));
      }
      if(row.isColumnValuePresent(6))
      {
        setCreatedBy((Long)row.get(6));
      }
      if(row.isColumnValuePresent(7))
      {
        setModifiedBy((Long)row.get(7));
      }
      if(row.isColumnValuePresent(8))
      {
        setCreatedDatetime((Long)row.get(8));
      }
      if(row.isColumnValuePresent(9))
      {
        setModifiedDatetime((Long)row.get(9));
      }
      if(row.isColumnValuePresent(10))
      {
        setProperties((Long)row.get(10));
      }
    }
  }

  /**
   * Resolves the three foreign keys to beans in parentDataSet and registers each link through
   * updateRelationIndex under its column name. Run it after the column values are set.
   * parentDataSet must be non-null whenever any of the three keys is non-null, or the lookup
   * throws NullPointerException.
   */
  public void updateRelations()
  {
    // A null zcAccountId skips the lookup; when no ZC_Account is found, the previous
    // zcAccountIdBean stays in place rather than being cleared.
    ZC_Account aiToolFk1Entity=null;
    if(this.zcAccountId!=null)
    {
      // If ZC_ACCOUNT_ID alone is the account's primary key, a direct key lookup is used;
      // otherwise the data set is searched with an equality predicate on that column.
      if(ZC_Account.isPrimaryKey("ZC_ACCOUNT_ID"))
      {
        ZC_Account.ZCAccountEntityKey key=new ZC_Account.ZCAccountEntityKey(this.zcAccountId);
        aiToolFk1Entity=(ZC_Account)this.parentDataSet.getEntity("ZC_Account", key);
      }
      else
      {
        BeanPredicate aiToolFk1Predicate=ZC_Account.zcAccountIdEqual(this.zcAccountId);
        aiToolFk1Entity=(ZC_Account)this.parentDataSet.getEntity(aiToolFk1Predicate);
      }
    }
    if(aiToolFk1Entity!=null)
    {
      this.setZcAccountIdBean(aiToolFk1Entity);
      // The bean reference is set first, then the link is recorded in the data set's relation
      // index under the column name ZC_ACCOUNT_ID.
      this.parentDataSet.updateRelationIndex(aiToolFk1Entity,this, "ZC_ACCOUNT_ID");
    }

    // Same pattern for the creator: CREATED_BY is matched against MyUsers.USER_ID, by key when
    // USER_ID is MyUsers' primary key and by predicate otherwise; a miss leaves createdByBean
    // unchanged.
    MyUsers aiToolFk2Entity=null;
    if(this.createdBy!=null)
    {
      if(MyUsers.isPrimaryKey("USER_ID"))
      {
        MyUsers.MyUsersEntityKey key=new MyUsers.MyUsersEntityKey(this.createdBy);
        aiToolFk2Entity=(MyUsers)this.parentDataSet.getEntity("MyUsers", key);
      }
      else
      {
        BeanPredicate aiToolFk2Predicate=MyUsers.userIdEqual(this.createdBy);
        aiToolFk2Entity=(MyUsers)this.parentDataSet.getEntity(aiToolFk2Predicate);
      }
    }
    if(aiToolFk2Entity!=null)
    {
      this.setCreatedByBean(aiToolFk2Entity);
      this.parentDataSet.updateRelationIndex(aiToolFk2Entity,this, "CREATED_BY");
    }

    // Same pattern again for MODIFIED_BY, which also points at MyUsers.USER_ID; its link is
    // indexed under the column name MODIFIED_BY.
    MyUsers aiToolFk3Entity=null;
    if(this.modifiedBy!=null)
    {
      if(MyUsers.isPrimaryKey("USER_ID"))
      {
        MyUsers.MyUsersEntityKey key=new MyUsers.MyUsersEntityKey(this.modifiedBy);
        aiToolFk3Entity=(MyUsers)this.parentDataSet.getEntity("MyUsers", key);
      }
      else
      {
        BeanPredicate aiToolFk3Predicate=MyUsers.userIdEqual(this.modifiedBy);
        aiToolFk3Entity=(MyUsers)this.parentDataSet.getEntity(aiToolFk3Predicate);
      }
    }
    if(aiToolFk3Entity!=null)
    {
      this.setModifiedByBean(aiToolFk3Entity);
      this.parentDataSet.updateRelationIndex(aiToolFk3Entity,this, "MODIFIED_BY");
    }

  }

  // Operator codes: 0 equal, 1 not equal, 4 >=, 5 >, 6 <=, 7 <, 8 in, 9 not in,
  // 10 starts with, 11 ends with, 12 contains, 13 not contains.
  public boolean evaluate(String columnName,Object value,int operator)
  {
    // Tests this bean's value for columnName against value with the given operator code. An
    // unknown column, or a code missing from that column's switch (2, 3, or 10 to 13 on number
    // columns), ends in false. Equal and not-equal take value uncast; ordering codes cast it to
    // the column's type and in/not-in cast it to a Collection, so a mismatched value throws
    // ClassCastException. Example: ("TYPE", 3, 5) calls BeanPredicateUtil.greaterThan(getType(),
    // 3).
    if(("AI_TOOL_ID").equals(columnName))
    {
      switch(operator)
      {
        case 0:
        {
          return BeanPredicateUtil.equal(getAiToolId(),value);
        }

        case 1:
        {
          return BeanPredicateUtil.notEqual(getAiToolId(),value);
        }

        // Codes 4 to 7 cast value to Long to match the field; an Integer value here throws
        // ClassCastException.
        case 4:
        {
          return BeanPredicateUtil.greaterThanOrEqual(getAiToolId(),(Long)value);
        }

        case 5:
        {
          return BeanPredicateUtil.greaterThan(getAiToolId(),(Long)value);
        }

        case 6:
        {
          return BeanPredicateUtil.lessThanOrEqual(getAiToolId(),(Long)value);
        }

        case 7:
        {
          return BeanPredicateUtil.lessThan(getAiToolId(),(Long)value);
        }

        // Codes 8 and 9 need a Collection, such as the List that aiToolIdIn and aiToolIdNotIn
        // wrap.
        case 8:
        {
          return BeanPredicateUtil.in(getAiToolId(),(Collection)value);
        }

        case 9:
        {
          return BeanPredicateUtil.notIn(getAiToolId(),(Collection)value);
        }

      }
    }

    // An unmatched operator in an earlier switch falls out of it; no later name check can match
    // the same column, so control reaches the final false.
    if(("ZC_ACCOUNT_ID").equals(columnName))
    {
      switch(operator)
      {
        case 0:
        {
          return BeanPredicateUtil.equal(getZcAccountId(),value);
        }

        case 1:
        {
          return BeanPredicateUtil.notEqual(getZcAccountId(),value);
        }

        case 4:
        {
          return BeanPredicateUtil.greaterThanOrEqual(getZcAccountId(),(Long)value);
        }

        case 5:
        {
          return BeanPredicateUtil.greaterThan(getZcAccountId(),(Long)value);
        }

        case 6:
        {
          return BeanPredicateUtil.lessThanOrEqual(getZcAccountId(),(Long)value);
        }

        case 7:
        {
          return BeanPredicateUtil.lessThan(getZcAccountId(),(Long)value);
        }

        case 8:
        {
          return BeanPredicateUtil.in(getZcAccountId(),(Collection)value);
        }

        case 9:
        {
          return BeanPredicateUtil.notIn(getZcAccountId(),(Collection)value);
        }

      }
    }

    // Text columns also accept codes 10 to 13; their ordering codes cast value to String before
    // comparing.
    if(("DISPLAY_NAME").equals(columnName))
    {
      switch(operator)
      {
        case 0:
        {
          return BeanPredicateUtil.equal(getDisplayName(),value);
        }

        case 1:
        {
          return BeanPredicateUtil.notEqual(getDisplayName(),value);
        }

        case 4:
        {
          return BeanPredicateUtil.greaterThanOrEqual(getDisplayName(),(String)value);
        }

        case 5:
        {
          return BeanPredicateUtil.greaterThan(getDisplayName(),(String)value);
        }

        case 6:
        {
          return BeanPredicateUtil.lessThanOrEqual(getDisplayName(),(String)value);
        }

        case 7:
        {
          return BeanPredicateUtil.lessThan(getDisplayName(),(String)value);
        }

        case 8:
        {
          return BeanPredicateUtil.in(getDisplayName(),(Collection)value);
        }

        case 9:
        {
          return BeanPredicateUtil.notIn(getDisplayName(),(Collection)value);
        }

        case 10:
        {
          return BeanPredicateUtil.startsWith(getDisplayName(),(String)value);
        }

        case 11:
        {
          return BeanPredicateUtil.endsWith(getDisplayName(),(String)value);
        }

        case 12:
        {
          return BeanPredicateUtil.contains(getDisplayName(),(String)value);
        }

        case 13:
        {
          return BeanPredicateUtil.notContains(getDisplayName(),(String)value);
        }

      }
    }

    if(("LINK_NAME").equals(columnName))
    {
      switch(operator)
      {
        case 0:
        {
          return BeanPredicateUtil.equal(getLinkName(),value);
        }

        case 1:
        {
          return BeanPredicateUtil.notEqual(getLinkName(),value);
        }

        case 4:
        {
          return BeanPredicateUtil.greaterThanOrEqual(getLinkName(),(String)value);
        }

        case 5:
        {
          return BeanPredicateUtil.greaterThan(getLinkName(),(String)value);
        }

        case 6:
        {
          return BeanPredicateUtil.lessThanOrEqual(getLinkName(),(String)value);
        }

        case 7:
        {
          return BeanPredicateUtil.lessThan(getLinkName(),(String)value);
        }

        case 8:
        {
          return BeanPredicateUtil.in(getLinkName(),(Collection)value);
        }

        case 9:
        {
          return BeanPredicateUtil.notIn(getLinkName(),(Collection)value);
        }

        case 10:
        {
          return BeanPredicateUtil.startsWith(getLinkName(),(String)value);
        }

        case 11:
        {
          return BeanPredicateUtil.endsWith(getLinkName(),(String)value);
        }

        case 12:
        {
          return BeanPredicateUtil.contains(getLinkName(),(String)value);
        }

        case 13:
        {
          return BeanPredicateUtil.notContains(getLinkName(),(String)value);
        }

      }
    }

    // TYPE is an Integer column, so ordering codes cast value to Integer; passing a Long such as
    // 3L throws ClassCastException.
    if(("TYPE").equals(columnName))
    {
      switch(operator)
      {
        case 0:
        {
          return BeanPredicateUtil.equal(getType(),value);
        }

        case 1:
        {
          return BeanPredicateUtil.notEqual(getType(),value);
        }

        case 4:
        {
          return BeanPredicateUtil.greaterThanOrEqual(getType(),(Integer)value);
        }

        case 5:
        {
          return BeanPredicateUtil.greaterThan(getType(),(Integer)value);
        }

        case 6:
        {
          return BeanPredicateUtil.lessThanOrEqual(getType(),(Integer)value);
        }

        case 7:
        {
          return BeanPredicateUtil.lessThan(getType(),(Integer)value);
        }

        case 8:
        {
          return BeanPredicateUtil.in(getType(),(Collection)value);
        }

        case 9:
        {
          return BeanPredicateUtil.notIn(getType(),(Collection)value);
        }

      }
    }

    if(("DESCRIPTION").equals(columnName))
    {
      switch(operator)
      {
        case 0:
        {
          return BeanPredicateUtil.equal(getDescription(),value);
        }

        case 1:
        {
          return BeanPredicateUtil.notEqual(getDescription(),value);
        }

        case 4:
        {
          return BeanPredicateUtil.greaterThanOrEqual(getDescription(),(String)value);
        }

        case 5:
        {
          return BeanPredicateUtil.greaterThan(getDescription(),(String)value);
        }

        case 6:
        {
          return BeanPredicateUtil.lessThanOrEqual(getDescription(),(String)value);
        }

        case 7:
        {
          return BeanPredicateUtil.lessThan(getDescription(),(String)value);
        }

        case 8:
        {
          return BeanPredicateUtil.in(getDescription(),(Collection)value);
        }

        case 9:
        {
          return BeanPredicateUtil.notIn(getDescription(),(Collection)value);
        }

        case 10:
        {
          return BeanPredicateUtil.startsWith(getDescription(),(String)value);
        }

        case 11:
        {
          return BeanPredicateUtil.endsWith(getDescription(),(String)value);
        }

        case 12:
        {
          return BeanPredicateUtil.contains(getDescription(),(String)value);
        }

        case 13:
        {
          return BeanPredicateUtil.notContains(getDescription(),(String)value);
        }

      }
    }

    if(("CREATED_BY").equals(columnName))
    {
      switch(operator)
      {
        case 0:
        {
          return BeanPredicateUtil.equal(getCreatedBy(),value);
        }

        case 1:
        {
          return BeanPredicateUtil.notEqual(getCreatedBy(),value);
        }

        case 4:
        {
          return BeanPredicateUtil.greaterThanOrEqual(getCreatedBy(),(Long)value);
        }

        case 5:
        {
          return BeanPredicateUtil.greaterThan(getCreatedBy(),(Long)value);
        }

        case 6:
        {
          return BeanPredicateUtil.lessThanOrEqual(getCreatedBy(),(Long)value);
        }

        case 7:
        {
          return BeanPredicateUtil.lessThan(getCreatedBy(),(Long)value);
        }

        case 8:
        {
          return BeanPredicateUtil.in(getCreatedBy(),(Collection)value);
        }

        case 9:
        {
          return BeanPredicateUtil.notIn(getCreatedBy(),(Collection)value);
        }

      }
    }

    if(("MODIFIED_BY").equals(columnName))
    {
      switch(operator)
      {
        case 0:
        {
          return BeanPredicateUtil.equal(getModifiedBy(),value);
        }

        case 1:
        {
          return BeanPredicateUtil.notEqual(getModifiedBy(),value);
        }

        case 4:
        {
          return BeanPredicateUtil.greaterThanOrEqual(getModifiedBy(),(Long)value);
        }

        case 5:
        {
          return BeanPredicateUtil.greaterThan(getModifiedBy(),(Long)value);
        }

        case 6:
        {
          return BeanPredicateUtil.lessThanOrEqual(getModifiedBy(),(Long)value);
        }

        case 7:
        {
          return BeanPredicateUtil.lessThan(getModifiedBy(),(Long)value);
        }

        case 8:
        {
          return BeanPredicateUtil.in(getModifiedBy(),(Collection)value);
        }

        case 9:
        {
          return BeanPredicateUtil.notIn(getModifiedBy(),(Collection)value);
        }

      }
    }

    if(("CREATED_DATETIME").equals(columnName))
    {
      switch(operator)
      {
        case 0:
        {
          return BeanPredicateUtil.equal(getCreatedDatetime(),value);
        }

        case 1:
        {
          return BeanPredicateUtil.notEqual(getCreatedDatetime(),value);
        }

        case 4:
        {
          return BeanPredicateUtil.greaterThanOrEqual(getCreatedDatetime(),(Long)value);
        }

        case 5:
        {
          return BeanPredicateUtil.greaterThan(getCreatedDatetime(),(Long)value);
        }

        case 6:
        {
          return BeanPredicateUtil.lessThanOrEqual(getCreatedDatetime(),(Long)value);
        }

        case 7:
        {
          return BeanPredicateUtil.lessThan(getCreatedDatetime(),(Long)value);
        }

        case 8:
        {
          return BeanPredicateUtil.in(getCreatedDatetime(),(Collection)value);
        }

        case 9:
        {
          return BeanPredicateUtil.notIn(getCreatedDatetime(),(Collection)value);
        }

      }
    }

    if(("MODIFIED_DATETIME").equals(columnName))
    {
      switch(operator)
      {
        case 0:
        {
          return BeanPredicateUtil.equal(getModifiedDatetime(),value);
        }

        case 1:
        {
          return BeanPredicateUtil.notEqual(getModifiedDatetime(),value);
        }

        case 4:
        {
          return BeanPredicateUtil.greaterThanOrEqual(getModifiedDatetime(),(Long)value);
        }

        case 5:
        {
          return BeanPredicateUtil.greaterThan(getModifiedDatetime(),(Long)value);
        }

        case 6:
        {
          return BeanPredicateUtil.lessThanOrEqual(getModifiedDatetime(),(Long)value);
        }

        case 7:
        {
          return BeanPredicateUtil.lessThan(getModifiedDatetime(),(Long)value);
        }

        case 8:
        {
          return BeanPredicateUtil.in(getModifiedDatetime(),(Collection)value);
        }

        case 9:
        {
          return BeanPredicateUtil.notIn(getModifiedDatetime(),(Collection)value);
        }

      }
    }

    if(("PROPERTIES").equals(columnName))
    {
      switch(operator)
      {
        case 0:
        {
          return BeanPredicateUtil.equal(getProperties(),value);
        }

        case 1:
        {
          return BeanPredicateUtil.notEqual(getProperties(),value);
        }

        case 4:
        {
          return BeanPredicateUtil.greaterThanOrEqual(getProperties(),(Long)value);
        }

        case 5:
        {
          return BeanPredicateUtil.greaterThan(getProperties(),(Long)value);
        }

        case 6:
        {
          return BeanPredicateUtil.lessThanOrEqual(getProperties(),(Long)value);
        }

        case 7:
        {
          return BeanPredicateUtil.lessThan(getProperties(),(Long)value);
        }

        case 8:
        {
          return BeanPredicateUtil.in(getProperties(),(Collection)value);
        }

        case 9:
        {
          return BeanPredicateUtil.notIn(getProperties(),(Collection)value);
        }

      }
    }

    // Reached for an unknown or null column name and for any operator code that the column's
    // switch does not handle.
    return false;
  }

  /**
   * Two beans are equal when both aiToolIds are null, or when both are non-null and equal; the
   * other columns and the data set are not compared, and subclass instances pass the instanceof
   * test.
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
    if(!(object instanceof AI_Tool))
    {
      return false;
    }

    AI_Tool passedAI_Tool=(AI_Tool)object;
    boolean isPassedAiToolIdNull=passedAI_Tool.getAiToolId()==null;
    boolean isThisAiToolIdNull=this.aiToolId==null;
    // Both ids present: compare them by value with Long.equals.
    if(!isPassedAiToolIdNull && !isThisAiToolIdNull)
    {
      if(!(passedAI_Tool.getAiToolId().equals(this.aiToolId)))
      {
        return false;
      }
    }
    else
    {
      // At least one id is null: the beans are equal only if both are, e.g. null against 7 is
      // unequal and null against null is equal.
      if(isPassedAiToolIdNull!=isThisAiToolIdNull)
      {
        return false;
      }
    }

    return true;
  }

  /**
   * Computed once as -1 plus the id's hash and then cached, e.g. id 5 gives -1 + 5 = 4. A null id
   * keeps -1, which fits equals treating all null-id beans as equal. When the sum is -1 again, as
   * for id 0, each call recomputes it to the same value.
   */
  public int hashCode()
  {
    if(this.hashCode == -1)
    {
      if(this.aiToolId != null)
      {
        this.hashCode+=this.aiToolId.hashCode();
      }
    }

    return this.hashCode;
  }

  /**
   * Prints the table name and all eleven columns in declaration order, e.g.
   * AI_Tool={AI_TOOL_ID=1,ZC_ACCOUNT_ID=null,...}; null values print as null, and the related
   * beans are left out.
   */
  public String toString()
  {
    String equal="=";
    String comma=",";
    StringBuilder sb = new StringBuilder();
    sb.append(this.getTableNameInDataBase());
    sb.append(equal);
    sb.append("{");
    sb.append("AI_TOOL_ID");
    sb.append(equal);
    sb.append(this.getAiToolId());
    sb.append(comma);
    sb.append("ZC_ACCOUNT_ID");
    sb.append(equal);
    sb.append(this.getZcAccountId());
    sb.append(comma);
    sb.append("DISPLAY_NAME");
    sb.append(equal);
    sb.append(this.getDisplayName());
    sb.append(comma);
    sb.append("LINK_NAME");
    sb.append(equal);
    sb.append(this.getLinkName());
    sb.append(comma);
    sb.append("TYPE");
    sb.append(equal);
    sb.append(this.getType());
    sb.append(comma);
    sb.append("DESCRIPTION");
    sb.append(equal);
    sb.append(this.getDescription());
    sb.append(comma);
    sb.append("CREATED_BY");
    sb.append(equal);
    sb.append(this.getCreatedBy());
    sb.append(comma);
    sb.append("MODIFIED_BY");
    sb.append(equal);
    sb.append(this.getModifiedBy());
    sb.append(comma);
    sb.append("CREATED_DATETIME");
    sb.append(equal);
    sb.append(this.getCreatedDatetime());
    sb.append(comma);
    sb.append("MODIFIED_DATETIME");
    sb.append(equal);
    sb.append(this.getModifiedDatetime());
    sb.append(comma);
    sb.append("PROPERTIES");
    sb.append(equal);
    sb.append(this.getProperties());
    sb.append("}");
    return sb.toString();
  }

  /**
   * Writes the eleven columns in declaration order, each as a marker byte followed by the value
   * when present: 112 alone for null, or 115 followed by the value. readExternal must read the
   * same order and types. Strings go through writeUTF, which throws UTFDataFormatException when
   * the encoded string exceeds 65535 bytes.
   */
  public void writeExternal(ObjectOutput out) throws IOException
  {
    if(this.aiToolId == null)
    {
      out.writeByte(112);
    }
    else
    {
      out.writeByte(115);
      out.writeLong(aiToolId);
    }
    if(this.zcAccountId == null)
    {
      out.writeByte(112);
    }
    else
    {
      out.writeByte(115);
      out.writeLong(zcAccountId);
    }
    if(this.displayName == null)
    {
      out.writeByte(112);
    }
    else
    {
      out.writeByte(115);
      out.writeUTF(displayName);
    }
    if(this.linkName == null)
    {
      out.writeByte(112);
    }
    else
    {
      out.writeByte(115);
      out.writeUTF(linkName);
    }
    if(this.type == null)
    {
      out.writeByte(112);
    }
    else
    {
      out.writeByte(115);
      // TYPE is written as a 4-byte int, unlike the 8-byte longs around it, so readExternal must
      // use readInt at this position.
      out.writeInt(type);
    }
    if(this.description == null)
    {
      out.writeByte(112);
    }
    else
    {
      out.writeByte(115);
      out.writeUTF(description);
    }
    if(this.createdBy == null)
    {
      out.writeByte(112);
    }
    else
    {
      out.writeByte(115);
      out.writeLong(createdBy);
    }
    if(this.modifiedBy == null)
    {
      out.writeByte(112);
    }
    else
    {
      out.writeByte(115);
      out.writeLong(modifiedBy);
    }
    if(this.createdDatetime == null)
    {
      out.writeByte(112);
    }
    else
    {
      out.writeByte(115);
      out.writeLong(createdDatetime);
    }
    if(this.modifiedDatetime == null)
    {
      out.writeByte(112);
    }
    else
    {
      out.writeByte(115);
      out.writeLong(modifiedDatetime);
    }
    if(this.properties == null)
    {
      out.writeByte(112);
    }
    else
    {
      out.writeByte(115);
      out.writeLong(properties);
    }
  }

  /**
   * Reads the eleven columns in the order writeExternal wrote them; only the marker 112 means
   * null, and any other marker byte is taken to precede a value. A null marker leaves the field
   * unchanged, which on a freshly constructed bean is null. parentDataSet and the related beans
   * stay unset, so call setParentDataSet and then updateRelations to relink.
   */
  public void readExternal(ObjectInput in) throws IOException , ClassNotFoundException
  {
    if(!(in.readByte() == 112))
    {
      this.aiToolId=in.readLong();
    }
    if(!(in.readByte() == 112))
    {
      this.zcAccountId=in.readLong();
    }
    if(!(in.readByte() == 112))
    {
      this.displayName=in.readUTF();
    }
    if(!(in.readByte() == 112))
    {
      this.linkName=in.readUTF();
    }
    if(!(in.readByte() == 112))
    {
      this.type=in.readInt();
    }
    if(!(in.readByte() == 112))
    {
      this.description=in.readUTF();
    }
    if(!(in.readByte() == 112))
    {
      this.createdBy=in.readLong();
    }
    if(!(in.readByte() == 112))
    {
      this.modifiedBy=in.readLong();
    }
    if(!(in.readByte() == 112))
    {
      this.createdDatetime=in.readLong();
    }
    if(!(in.readByte() == 112))
    {
      this.modifiedDatetime=in.readLong();
    }
    if(!(in.readByte() == 112))
    {
      this.properties=in.readLong();
    }
  }

  /**
   * Each factory wraps the table name, a column name, the given value and the operator code that
   * evaluate uses for the same test, here 0 for equal.
   */
  public static BeanPredicate aiToolIdEqual(Long aiToolId)
  {
    BeanPredicate aiToolIdPredicate=new  BeanPredicate("AI_Tool","AI_TOOL_ID",aiToolId,0);
    return aiToolIdPredicate;
  }

  public static BeanPredicate aiToolIdGreaterThanOrEqual(Long aiToolId)
  {
    BeanPredicate aiToolIdPredicate=new  BeanPredicate("AI_Tool","AI_TOOL_ID",aiToolId,4);
    return aiToolIdPredicate;
  }

  public static BeanPredicate aiToolIdGreaterThan(Long aiToolId)
  {
    BeanPredicate aiToolIdPredicate=new  BeanPredicate("AI_Tool","AI_TOOL_ID",aiToolId,5);
    return aiToolIdPredicate;
  }

  /**
   * List forms use code 8 for in and 9 for not in; the List is the Collection that evaluate casts
   * the value to.
   */
  public static BeanPredicate aiToolIdIn(List<Long> aiToolId)
  {
    BeanPredicate aiToolIdPredicate=new  BeanPredicate("AI_Tool","AI_TOOL_ID",aiToolId,8);
    return aiToolIdPredicate;
  }

  public static BeanPredicate aiToolIdLessThanOrEqual(Long aiToolId)
  {
    BeanPredicate aiToolIdPredicate=new  BeanPredicate("AI_Tool","AI_TOOL_ID",aiToolId,6);
    return aiToolIdPredicate;
  }

  public static BeanPredicate aiToolIdLessThan(Long aiToolId)
  {
    BeanPredicate aiToolIdPredicate=new  BeanPredicate("AI_Tool","AI_TOOL_ID",aiToolId,7);
    return aiToolIdPredicate;
  }

  public static BeanPredicate aiToolIdNotEqual(Long aiToolId)
  {
    BeanPredicate aiToolIdPredicate=new  BeanPredicate("AI_Tool","AI_TOOL_ID",aiToolId,1);
    return aiToolIdPredicate;
  }

  public static BeanPredicate aiToolIdNotIn(List<Long> aiToolId)
  {
    BeanPredicate aiToolIdPredicate=new  BeanPredicate("AI_Tool","AI_TOOL_ID",aiToolId,9);
    return aiToolIdPredicate;
  }

  /**
   * Same eight operator codes for ZC_ACCOUNT_ID; to find the account, updateRelations uses
   * ZC_Account's own zcAccountIdEqual, not this factory.
   */
  public static BeanPredicate zcAccountIdEqual(Long zcAccountId)
  {
    BeanPredicate zcAccountIdPredicate=new  BeanPredicate("AI_Tool","ZC_ACCOUNT_ID",zcAccountId,0);
    return zcAccountIdPredicate;
  }

  public static BeanPredicate zcAccountIdGreaterThanOrEqual(Long zcAccountId)
  {
    BeanPredicate zcAccountIdPredicate=new  BeanPredicate("AI_Tool","ZC_ACCOUNT_ID",zcAccountId,4);
    return zcAccountIdPredicate;
  }

  public static BeanPredicate zcAccountIdGreaterThan(Long zcAccountId)
  {
    BeanPredicate zcAccountIdPredicate=new  BeanPredicate("AI_Tool","ZC_ACCOUNT_ID",zcAccountId,5);
    return zcAccountIdPredicate;
  }

  public static BeanPredicate zcAccountIdIn(List<Long> zcAccountId)
  {
    BeanPredicate zcAccountIdPredicate=new  BeanPredicate("AI_Tool","ZC_ACCOUNT_ID",zcAccountId,8);
    return zcAccountIdPredicate;
  }

  public static BeanPredicate zcAccountIdLessThanOrEqual(Long zcAccountId)
  {
    BeanPredicate zcAccountIdPredicate=new  BeanPredicate("AI_Tool","ZC_ACCOUNT_ID",zcAccountId,6);
    return zcAccountIdPredicate;
  }

  public static BeanPredicate zcAccountIdLessThan(Long zcAccountId)
  {
    BeanPredicate zcAccountIdPredicate=new  BeanPredicate("AI_Tool","ZC_ACCOUNT_ID",zcAccountId,7);
    return zcAccountIdPredicate;
  }

  public static BeanPredicate zcAccountIdNotEqual(Long zcAccountId)
  {
    BeanPredicate zcAccountIdPredicate=new  BeanPredicate("AI_Tool","ZC_ACCOUNT_ID",zcAccountId,1);
    return zcAccountIdPredicate;
  }

  public static BeanPredicate zcAccountIdNotIn(List<Long> zcAccountId)
  {
    BeanPredicate zcAccountIdPredicate=new  BeanPredicate("AI_Tool","ZC_ACCOUNT_ID",zcAccountId,9);
    return zcAccountIdPredicate;
  }

  /**
   * Text columns get factories only for codes 0, 1 and 8 to 13 (contains 12, ends-with 11,
   * not-contains 13, starts-with 10); they have no ordering factories, though evaluate still
   * handles codes 4 to 7 on them.
   */
  public static BeanPredicate displayNameContains(String displayName)
  {
    BeanPredicate displayNamePredicate=new  BeanPredicate("AI_Tool","DISPLAY_NAME",displayName,12);
    return displayNamePredicate;
  }

  public static BeanPredicate displayNameEndsWith(String displayName)
  {
    BeanPredicate displayNamePredicate=new  BeanPredicate("AI_Tool","DISPLAY_NAME",displayName,11);
    return displayNamePredicate;
  }

  public static BeanPredicate displayNameNotContains(String displayName)
  {
    BeanPredicate displayNamePredicate=new  BeanPredicate("AI_Tool","DISPLAY_NAME",displayName,13);
    return displayNamePredicate;
  }

  public static BeanPredicate displayNameStartsWith(String displayName)
  {
    BeanPredicate displayNamePredicate=new  BeanPredicate("AI_Tool","DISPLAY_NAME",displayName,10);
    return displayNamePredicate;
  }

  public static BeanPredicate displayNameEqual(String displayName)
  {
    BeanPredicate displayNamePredicate=new  BeanPredicate("AI_Tool","DISPLAY_NAME",displayName,0);
    return displayNamePredicate;
  }

  public static BeanPredicate displayNameIn(List<String> displayName)
  {
    BeanPredicate displayNamePredicate=new  BeanPredicate("AI_Tool","DISPLAY_NAME",displayName,8);
    return displayNamePredicate;
  }

  public static BeanPredicate displayNameNotEqual(String displayName)
  {
    BeanPredicate displayNamePredicate=new  BeanPredicate("AI_Tool","DISPLAY_NAME",displayName,1);
    return displayNamePredicate;
  }

  public static BeanPredicate displayNameNotIn(List<String> displayName)
  {
    BeanPredicate displayNamePredicate=new  BeanPredicate("AI_Tool","DISPLAY_NAME",displayName,9);
    return displayNamePredicate;
  }

  public static BeanPredicate linkNameContains(String linkName)
  {
    BeanPredicate linkNamePredicate=new  BeanPredicate("AI_Tool","LINK_NAME",linkName,12);
    return linkNamePredicate;
  }

  public static BeanPredicate linkNameEndsWith(String linkName)
  {
    BeanPredicate linkNamePredicate=new  BeanPredicate("AI_Tool","LINK_NAME",linkName,11);
    return linkNamePredicate;
  }

  public static BeanPredicate linkNameNotContains(String linkName)
  {
    BeanPredicate linkNamePredicate=new  BeanPredicate("AI_Tool","LINK_NAME",linkName,13);
    return linkNamePredicate;
  }

  public static BeanPredicate linkNameStartsWith(String linkName)
  {
    BeanPredicate linkNamePredicate=new  BeanPredicate("AI_Tool","LINK_NAME",linkName,10);
    return linkNamePredicate;
  }

  public static BeanPredicate linkNameEqual(String linkName)
  {
    BeanPredicate linkNamePredicate=new  BeanPredicate("AI_Tool","LINK_NAME",linkName,0);
    return linkNamePredicate;
  }

  public static BeanPredicate linkNameIn(List<String> linkName)
  {
    BeanPredicate linkNamePredicate=new  BeanPredicate("AI_Tool","LINK_NAME",linkName,8);
    return linkNamePredicate;
  }

  public static BeanPredicate linkNameNotEqual(String linkName)
  {
    BeanPredicate linkNamePredicate=new  BeanPredicate("AI_Tool","LINK_NAME",linkName,1);
    return linkNamePredicate;
  }

  public static BeanPredicate linkNameNotIn(List<String> linkName)
  {
    BeanPredicate linkNamePredicate=new  BeanPredicate("AI_Tool","LINK_NAME",linkName,9);
    return linkNamePredicate;
  }

  /**
   * TYPE factories take Integer values, matching the Integer cast that evaluate applies for
   * ordering codes.
   */
  public static BeanPredicate typeEqual(Integer type)
  {
    BeanPredicate typePredicate=new  BeanPredicate("AI_Tool","TYPE",type,0);
    return typePredicate;
  }

  public static BeanPredicate typeGreaterThanOrEqual(Integer type)
  {
    BeanPredicate typePredicate=new  BeanPredicate("AI_Tool","TYPE",type,4);
    return typePredicate;
  }

  public static BeanPredicate typeGreaterThan(Integer type)
  {
    BeanPredicate typePredicate=new  BeanPredicate("AI_Tool","TYPE",type,5);
    return typePredicate;
  }

  public static BeanPredicate typeIn(List<Integer> type)
  {
    BeanPredicate typePredicate=new  BeanPredicate("AI_Tool","TYPE",type,8);
    return typePredicate;
  }

  public static BeanPredicate typeLessThanOrEqual(Integer type)
  {
    BeanPredicate typePredicate=new  BeanPredicate("AI_Tool","TYPE",type,6);
    return typePredicate;
  }

  public static BeanPredicate typeLessThan(Integer type)
  {
    BeanPredicate typePredicate=new  BeanPredicate("AI_Tool","TYPE",type,7);
    return typePredicate;
  }

  public static BeanPredicate typeNotEqual(Integer type)
  {
    BeanPredicate typePredicate=new  BeanPredicate("AI_Tool","TYPE",type,1);
    return typePredicate;
  }

  public static BeanPredicate typeNotIn(List<Integer> type)
  {
    BeanPredicate typePredicate=new  BeanPredicate("AI_Tool","TYPE",type,9);
    return typePredicate;
  }

  /**
   * Description factories follow the display-name set: the four text matches plus equal,
   * not-equal, in and not-in.
   */
  public static BeanPredicate descriptionContains(String description)
  {
    BeanPredicate descriptionPredicate=new  BeanPredicate("AI_Tool","DESCRIPTION",description,12);
    return descriptionPredicate;
  }

  public static BeanPredicate descriptionEndsWith(String description)
  {
    BeanPredicate descriptionPredicate=new  BeanPredicate("AI_Tool","DESCRIPTION",description,11);
    return descriptionPredicate;
  }

  public static BeanPredicate descriptionNotContains(String description)
  {
    BeanPredicate descriptionPredicate=new  BeanPredicate("AI_Tool","DESCRIPTION",description,13);
    return descriptionPredicate;
  }

  public static BeanPredicate descriptionStartsWith(String description)
  {
    BeanPredicate descriptionPredicate=new  BeanPredicate("AI_Tool","DESCRIPTION",description,10);
    return descriptionPredicate;
  }

  public static BeanPredicate descriptionEqual(String description)
  {
    BeanPredicate descriptionPredicate=new  BeanPredicate("AI_Tool","DESCRIPTION",description,0);
    return descriptionPredicate;
  }

  public static BeanPredicate descriptionIn(List<String> description)
  {
    BeanPredicate descriptionPredicate=new  BeanPredicate("AI_Tool","DESCRIPTION",description,8);
    return descriptionPredicate;
  }

  public static BeanPredicate descriptionNotEqual(String description)
  {
    BeanPredicate descriptionPredicate=new  BeanPredicate("AI_Tool","DESCRIPTION",description,1);
    return descriptionPredicate;
  }

  public static BeanPredicate descriptionNotIn(List<String> description)
  {
    BeanPredicate descriptionPredicate=new  BeanPredicate("AI_Tool","DESCRIPTION",description,9);
    return descriptionPredicate;
  }

  /**
   * CREATED_BY factories filter by the creator's user id, the same value that updateRelations
   * matches against MyUsers.USER_ID.
   */
  public static BeanPredicate createdByEqual(Long createdBy)
  {
    BeanPredicate createdByPredicate=new  BeanPredicate("AI_Tool","CREATED_BY",createdBy,0);
    return createdByPredicate;
  }

  public static BeanPredicate createdByGreaterThanOrEqual(Long createdBy)
  {
    BeanPredicate createdByPredicate=new  BeanPredicate("AI_Tool","CREATED_BY",createdBy,4);
    return createdByPredicate;
  }

  public static BeanPredicate createdByGreaterThan(Long createdBy)
  {
    BeanPredicate createdByPredicate=new  BeanPredicate("AI_Tool","CREATED_BY",createdBy,5);
    return createdByPredicate;
  }

  public static BeanPredicate createdByIn(List<Long> createdBy)
  {
    BeanPredicate createdByPredicate=new  BeanPredicate("AI_Tool","CREATED_BY",createdBy,8);
    return createdByPredicate;
  }

  public static BeanPredicate createdByLessThanOrEqual(Long createdBy)
  {
    BeanPredicate createdByPredicate=new  BeanPredicate("AI_Tool","CREATED_BY",createdBy,6);
    return createdByPredicate;
  }

  public static BeanPredicate createdByLessThan(Long createdBy)
  {
    BeanPredicate createdByPredicate=new  BeanPredicate("AI_Tool","CREATED_BY",createdBy,7);
    return createdByPredicate;
  }

  public static BeanPredicate createdByNotEqual(Long createdBy)
  {
    BeanPredicate createdByPredicate=new  BeanPredicate("AI_Tool","CREATED_BY",createdBy,1);
    return createdByPredicate;
  }

  public static BeanPredicate createdByNotIn(List<Long> createdBy)
  {
    BeanPredicate createdByPredicate=new  BeanPredicate("AI_Tool","CREATED_BY",createdBy,9);
    return createdByPredicate;
  }

  public static BeanPredicate modifiedByEqual(Long modifiedBy)
  {
    BeanPredicate modifiedByPredicate=new  BeanPredicate("AI_Tool","MODIFIED_BY",modifiedBy,0);
    return modifiedByPredicate;
  }

  public static BeanPredicate modifiedByGreaterThanOrEqual(Long modifiedBy)
  {
    BeanPredicate modifiedByPredicate=new  BeanPredicate("AI_Tool","MODIFIED_BY",modifiedBy,4);
    return modifiedByPredicate;
  }

  public static BeanPredicate modifiedByGreaterThan(Long modifiedBy)
  {
    BeanPredicate modifiedByPredicate=new  BeanPredicate("AI_Tool","MODIFIED_BY",modifiedBy,5);
    return modifiedByPredicate;
  }

  public static BeanPredicate modifiedByIn(List<Long> modifiedBy)
  {
    BeanPredicate modifiedByPredicate=new  BeanPredicate("AI_Tool","MODIFIED_BY",modifiedBy,8);
    return modifiedByPredicate;
  }

  public static BeanPredicate modifiedByLessThanOrEqual(Long modifiedBy)
  {
    BeanPredicate modifiedByPredicate=new  BeanPredicate("AI_Tool","MODIFIED_BY",modifiedBy,6);
    return modifiedByPredicate;
  }

  public static BeanPredicate modifiedByLessThan(Long modifiedBy)
  {
    BeanPredicate modifiedByPredicate=new  BeanPredicate("AI_Tool","MODIFIED_BY",modifiedBy,7);
    return modifiedByPredicate;
  }

  public static BeanPredicate modifiedByNotEqual(Long modifiedBy)
  {
    BeanPredicate modifiedByPredicate=new  BeanPredicate("AI_Tool","MODIFIED_BY",modifiedBy,1);
    return modifiedByPredicate;
  }

  public static BeanPredicate modifiedByNotIn(List<Long> modifiedBy)
  {
    BeanPredicate modifiedByPredicate=new  BeanPredicate("AI_Tool","MODIFIED_BY",modifiedBy,9);
    return modifiedByPredicate;
  }

  /**
   * Datetime columns hold plain Long values, so range codes 4 to 7 compare the stored numbers
   * directly.
   */
  public static BeanPredicate createdDatetimeEqual(Long createdDatetime)
  {
    BeanPredicate createdDatetimePredicate=new  BeanPredicate("AI_Tool","CREATED_DATETIME",createdDatetime,0);
    return createdDatetimePredicate;
  }

  public static BeanPredicate createdDatetimeGreaterThanOrEqual(Long createdDatetime)
  {
    BeanPredicate createdDatetimePredicate=new  BeanPredicate("AI_Tool","CREATED_DATETIME",createdDatetime,4);
    return createdDatetimePredicate;
  }

  public static BeanPredicate createdDatetimeGreaterThan(Long createdDatetime)
  {
    BeanPredicate createdDatetimePredicate=new  BeanPredicate("AI_Tool","CREATED_DATETIME",createdDatetime,5);
    return createdDatetimePredicate;
  }

  public static BeanPredicate createdDatetimeIn(List<Long> createdDatetime)
  {
    BeanPredicate createdDatetimePredicate=new  BeanPredicate("AI_Tool","CREATED_DATETIME",createdDatetime,8);
    return createdDatetimePredicate;
  }

  public static BeanPredicate createdDatetimeLessThanOrEqual(Long createdDatetime)
  {
    BeanPredicate createdDatetimePredicate=new  BeanPredicate("AI_Tool","CREATED_DATETIME",createdDatetime,6);
    return createdDatetimePredicate;
  }

  public static BeanPredicate createdDatetimeLessThan(Long createdDatetime)
  {
    BeanPredicate createdDatetimePredicate=new  BeanPredicate("AI_Tool","CREATED_DATETIME",createdDatetime,7);
    return createdDatetimePredicate;
  }

  public static BeanPredicate createdDatetimeNotEqual(Long createdDatetime)
  {
    BeanPredicate createdDatetimePredicate=new  BeanPredicate("AI_Tool","CREATED_DATETIME",createdDatetime,1);
    return createdDatetimePredicate;
  }

  public static BeanPredicate createdDatetimeNotIn(List<Long> createdDatetime)
  {
    BeanPredicate createdDatetimePredicate=new  BeanPredicate("AI_Tool","CREATED_DATETIME",createdDatetime,9);
    return createdDatetimePredicate;
  }

  public static BeanPredicate modifiedDatetimeEqual(Long modifiedDatetime)
  {
    BeanPredicate modifiedDatetimePredicate=new  BeanPredicate("AI_Tool","MODIFIED_DATETIME",modifiedDatetime,0);
    return modifiedDatetimePredicate;
  }

  public static BeanPredicate modifiedDatetimeGreaterThanOrEqual(Long modifiedDatetime)
  {
    BeanPredicate modifiedDatetimePredicate=new  BeanPredicate("AI_Tool","MODIFIED_DATETIME",modifiedDatetime,4);
    return modifiedDatetimePredicate;
  }

  public static BeanPredicate modifiedDatetimeGreaterThan(Long modifiedDatetime)
  {
    BeanPredicate modifiedDatetimePredicate=new  BeanPredicate("AI_Tool","MODIFIED_DATETIME",modifiedDatetime,5);
    return modifiedDatetimePredicate;
  }

  public static BeanPredicate modifiedDatetimeIn(List<Long> modifiedDatetime)
  {
    BeanPredicate modifiedDatetimePredicate=new  BeanPredicate("AI_Tool","MODIFIED_DATETIME",modifiedDatetime,8);
    return modifiedDatetimePredicate;
  }

  public static BeanPredicate modifiedDatetimeLessThanOrEqual(Long modifiedDatetime)
  {
    BeanPredicate modifiedDatetimePredicate=new  BeanPredicate("AI_Tool","MODIFIED_DATETIME",modifiedDatetime,6);
    return modifiedDatetimePredicate;
  }

  public static BeanPredicate modifiedDatetimeLessThan(Long modifiedDatetime)
  {
    BeanPredicate modifiedDatetimePredicate=new  BeanPredicate("AI_Tool","MODIFIED_DATETIME",modifiedDatetime,7);
    return modifiedDatetimePredicate;
  }

  public static BeanPredicate modifiedDatetimeNotEqual(Long modifiedDatetime)
  {
    BeanPredicate modifiedDatetimePredicate=new  BeanPredicate("AI_Tool","MODIFIED_DATETIME",modifiedDatetime,1);
    return modifiedDatetimePredicate;
  }

  public static BeanPredicate modifiedDatetimeNotIn(List<Long> modifiedDatetime)
  {
    BeanPredicate modifiedDatetimePredicate=new  BeanPredicate("AI_Tool","MODIFIED_DATETIME",modifiedDatetime,9);
    return modifiedDatetimePredicate;
  }

  /**
   * PROPERTIES is handled as a plain Long, with the same eight codes as the other number columns.
   */
  public static BeanPredicate propertiesEqual(Long properties)
  {
    BeanPredicate propertiesPredicate=new  BeanPredicate("AI_Tool","PROPERTIES",properties,0);
    return propertiesPredicate;
  }

  public static BeanPredicate propertiesGreaterThanOrEqual(Long properties)
  {
    BeanPredicate propertiesPredicate=new  BeanPredicate("AI_Tool","PROPERTIES",properties,4);
    return propertiesPredicate;
  }

  public static BeanPredicate propertiesGreaterThan(Long properties)
  {
    BeanPredicate propertiesPredicate=new  BeanPredicate("AI_Tool","PROPERTIES",properties,5);
    return propertiesPredicate;
  }

  public static BeanPredicate propertiesIn(List<Long> properties)
  {
    BeanPredicate propertiesPredicate=new  BeanPredicate("AI_Tool","PROPERTIES",properties,8);
    return propertiesPredicate;
  }

  public static BeanPredicate propertiesLessThanOrEqual(Long properties)
  {
    BeanPredicate propertiesPredicate=new  BeanPredicate("AI_Tool","PROPERTIES",properties,6);
    return propertiesPredicate;
  }

  public static BeanPredicate propertiesLessThan(Long properties)
  {
    BeanPredicate propertiesPredicate=new  BeanPredicate("AI_Tool","PROPERTIES",properties,7);
    return propertiesPredicate;
  }

  public static BeanPredicate propertiesNotEqual(Long properties)
  {
    BeanPredicate propertiesPredicate=new  BeanPredicate("AI_Tool","PROPERTIES",properties,1);
    return propertiesPredicate;
  }

  public static BeanPredicate propertiesNotIn(List<Long> properties)
  {
    BeanPredicate propertiesPredicate=new  BeanPredicate("AI_Tool","PROPERTIES",properties,9);
    return propertiesPredicate;
  }

  /**
   * Join from ZC_Account as base to AI_Tool as the referencing table, on ZC_ACCOUNT_ID in both;
   * joinType is passed through unchanged.
   */
  public static Join getZcAccountIdJoin(int joinType)
  {
    String[] baseColumns={"ZC_ACCOUNT_ID"};
    String[] refColumns={"ZC_ACCOUNT_ID"};
    Join zcAccountIdJoin=new Join("ZC_Account","AI_Tool",baseColumns,refColumns,joinType);
    return zcAccountIdJoin;
  }

  /**
   * Same column pair with the tables swapped, AI_Tool as base, for queries that start from
   * AI_Tool.
   */
  public static Join getReversedZcAccountIdJoin(int joinType)
  {
    String[] refColumns={"ZC_ACCOUNT_ID"};
    String[] baseColumns={"ZC_ACCOUNT_ID"};
    Join zcAccountIdJoin=new Join("AI_Tool","ZC_Account",baseColumns,refColumns,joinType);
    return zcAccountIdJoin;
  }

  /**
   * Alias variant: a null or empty alias falls back to the bare table name, so (joinType, null,
   * "t") aliases only AI_Tool.
   */
  public static Join getZcAccountIdJoin(int joinType,String baseTableAlias,String refTableAlias)
  {
    String[] baseColumns={"ZC_ACCOUNT_ID"};
    String[] refColumns={"ZC_ACCOUNT_ID"};
    Table baseTable = ((baseTableAlias!=null)&&(!baseTableAlias.isEmpty()))?new Table("ZC_Account",baseTableAlias):new Table("ZC_Account");
    Table refTable = ((refTableAlias!=null)&&(!refTableAlias.isEmpty()))?new Table("AI_Tool",refTableAlias):new Table("AI_Tool");
    Join zcAccountIdJoin=new Join(baseTable ,refTable,baseColumns,refColumns,joinType);
    return zcAccountIdJoin;
  }

  /**
   * Here baseTableAlias applies to AI_Tool and refTableAlias to ZC_Account, because the aliases
   * follow the join roles, not the tables.
   */
  public static Join getReversedZcAccountIdJoin(int joinType,String baseTableAlias,String refTableAlias)
  {
    String[] refColumns={"ZC_ACCOUNT_ID"};
    String[] baseColumns={"ZC_ACCOUNT_ID"};
    Table refTable = ((refTableAlias!=null)&&(!refTableAlias.isEmpty()))?new Table("ZC_Account",refTableAlias):new Table("ZC_Account");
    Table baseTable = ((baseTableAlias!=null)&&(!baseTableAlias.isEmpty()))?new Table("AI_Tool",baseTableAlias):new Table("AI_Tool");
    Join zcAccountIdJoin=new Join(baseTable ,refTable,baseColumns,refColumns,joinType);
    return zcAccountIdJoin;
  }

  /**
   * Joins MyUsers.USER_ID as base to AI_Tool.CREATED_BY; the column names differ, so the two
   * arrays pair them by position.
   */
  public static Join getCreatedByJoin(int joinType)
  {
    String[] baseColumns={"USER_ID"};
    String[] refColumns={"CREATED_BY"};
    Join createdByJoin=new Join("MyUsers","AI_Tool",baseColumns,refColumns,joinType);
    return createdByJoin;
  }

  /**
   * Reversed creator join: AI_Tool is the base with CREATED_BY, and MyUsers is the referenced
   * table with USER_ID.
   */
  public static Join getReversedCreatedByJoin(int joinType)
  {
    String[] refColumns={"USER_ID"};
    String[] baseColumns={"CREATED_BY"};
    Join createdByJoin=new Join("AI_Tool","MyUsers",baseColumns,refColumns,joinType);
    return createdByJoin;
  }

  /**
   * Aliases use the same null-or-empty fallback as the account join: baseTableAlias names MyUsers
   * and refTableAlias names AI_Tool.
   */
  public static Join getCreatedByJoin(int joinType,String baseTableAlias,String refTableAlias)
  {
    String[] baseColumns={"USER_ID"};
    String[] refColumns={"CREATED_BY"};
    Table baseTable = ((baseTableAlias!=null)&&(!baseTableAlias.isEmpty()))?new Table("MyUsers",baseTableAlias):new Table("MyUsers");
    Table refTable = ((refTableAlias!=null)&&(!refTableAlias.isEmpty()))?new Table("AI_Tool",refTableAlias):new Table("AI_Tool");
    Join createdByJoin=new Join(baseTable ,refTable,baseColumns,refColumns,joinType);
    return createdByJoin;
  }

  /**
   * In this reversed form baseTableAlias names AI_Tool and refTableAlias names MyUsers.
   */
  public static Join getReversedCreatedByJoin(int joinType,String baseTableAlias,String refTableAlias)
  {
    String[] refColumns={"USER_ID"};
    String[] baseColumns={"CREATED_BY"};
    Table refTable = ((refTableAlias!=null)&&(!refTableAlias.isEmpty()))?new Table("MyUsers",refTableAlias):new Table("MyUsers");
    Table baseTable = ((baseTableAlias!=null)&&(!baseTableAlias.isEmpty()))?new Table("AI_Tool",baseTableAlias):new Table("AI_Tool");
    Join createdByJoin=new Join(baseTable ,refTable,baseColumns,refColumns,joinType);
    return createdByJoin;
  }

  /**
   * Same shape as the creator join, pairing MyUsers.USER_ID with AI_Tool.MODIFIED_BY; to join
   * MyUsers for both creator and modifier in one query, the alias forms let each join carry its
   * own alias.
   */
  public static Join getModifiedByJoin(int joinType)
  {
    String[] baseColumns={"USER_ID"};
    String[] refColumns={"MODIFIED_BY"};
    Join modifiedByJoin=new Join("MyUsers","AI_Tool",baseColumns,refColumns,joinType);
    return modifiedByJoin;
  }

  /**
   * Reversed modifier join: AI_Tool with MODIFIED_BY is the base, and MyUsers with USER_ID is the
   * referenced table.
   */
  public static Join getReversedModifiedByJoin(int joinType)
  {
    String[] refColumns={"USER_ID"};
    String[] baseColumns={"MODIFIED_BY"};
    Join modifiedByJoin=new Join("AI_Tool","MyUsers",baseColumns,refColumns,joinType);
    return modifiedByJoin;
  }

  /**
   * baseTableAlias names MyUsers and refTableAlias names AI_Tool; a null or empty alias leaves
   * that table unaliased.
   */
  public static Join getModifiedByJoin(int joinType,String baseTableAlias,String refTableAlias)
  {
    String[] baseColumns={"USER_ID"};
    String[] refColumns={"MODIFIED_BY"};
    Table baseTable = ((baseTableAlias!=null)&&(!baseTableAlias.isEmpty()))?new Table("MyUsers",baseTableAlias):new Table("MyUsers");
    Table refTable = ((refTableAlias!=null)&&(!refTableAlias.isEmpty()))?new Table("AI_Tool",refTableAlias):new Table("AI_Tool");
    Join modifiedByJoin=new Join(baseTable ,refTable,baseColumns,refColumns,joinType);
    return modifiedByJoin;
  }

  /**
   * In this reversed form baseTableAlias names AI_Tool and refTableAlias names MyUsers, with the
   * same null-or-empty fallback.
   */
  public static Join getReversedModifiedByJoin(int joinType,String baseTableAlias,String refTableAlias)
  {
    String[] refColumns={"USER_ID"};
    String[] baseColumns={"MODIFIED_BY"};
    Table refTable = ((refTableAlias!=null)&&(!refTableAlias.isEmpty()))?new Table("MyUsers",refTableAlias):new Table("MyUsers");
    Table baseTable = ((baseTableAlias!=null)&&(!baseTableAlias.isEmpty()))?new Table("AI_Tool",baseTableAlias):new Table("AI_Tool");
    Join modifiedByJoin=new Join(baseTable ,refTable,baseColumns,refColumns,joinType);
    return modifiedByJoin;
  }

}
