/*
 * Maps one row of the Role_Components table, keyed by the triple ROLE_ID, PAGE_COMPONENT_ID and
 * TYPE, to an entity held in an EntityDataSet. Values come in through the two update methods.
 * updateRelations then links the entity to the Roles and Page_Component entities in the same data
 * set, so those must already be loaded when it runs. The nested key class, the criteria, the Row
 * builder and the static predicate and join factories all describe the same three columns, for
 * lookups in memory and in queries. The three key fields also travel through Externalizable, with
 * a one-byte null marker per field.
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

public class Role_Components implements Entity,Externalizable
{
  static final long serialVersionUID = -1791384437L;
  /**
   * Cached entity hash, where -1 means not yet computed; hashCode() adds the field hashes onto
   * this -1 starting value.
   */
  private int hashCode = -1;
  private EntityDataSet parentDataSet;
  /**
   * Public no-arg constructor, which Externalizable needs to rebuild the object. It leaves
   * parentDataSet null, so updateRelations can only run after setParentDataSet if any id is
   * non-null.
   */
  public Role_Components()
  {
    hashCode=-1;
  }
  public Role_Components(EntityDataSet parentDataSet)
  {
    this.parentDataSet = parentDataSet;
    hashCode=-1;
  }
  /**
   * Copies only the three key values. The Roles and Page_Component beans are not carried over, so
   * a copy must run updateRelations against its new data set to be linked again.
   */
  public Role_Components(EntityDataSet parentDataSet, Role_Components entity)
  {
    this.parentDataSet = parentDataSet;
    hashCode=-1;
    this.roleId=entity.getRoleId();
    this.pageComponentId=entity.getPageComponentId();
    this.type=entity.getType();
  }
  @Override
  public Entity getCopy(EntityDataSet parentDataSet)
  {
    return new Role_Components(parentDataSet, this);
  }
  @Override
  public String getTableNameInDataBase()
  {
    return "Role_Components";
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
  /**
   * Value key used to find an entity by its three key values in a data set. The hash is fixed in
   * the constructor, and both constructors compute it the same way, so keys built either way
   * compare and hash alike.
   */
  public static class RoleComponentsEntityKey implements EntityKey
  {
    private final int hashcode;
    private final long roleId;
    private final long pageComponentId;
    private final int type;
    protected RoleComponentsEntityKey(Object... pkColArray)
    {
      // Values must come in pkColumns order as Long, Long, Integer. A wrong count throws here, a
      // wrong type throws ClassCastException, and a null throws NullPointerException on unboxing.
      if(pkColArray.length != 3)
      {
        throw new RuntimeException("No of primary key columns passed is not equal to the no of primary key columns in the table");
      }
      this.roleId = ((Long) pkColArray[0]).longValue();
      this.pageComponentId = ((Long) pkColArray[1]).longValue();
      this.type = ((Integer) pkColArray[2]).intValue();
      // The hash is a plain sum starting at -1. For example (5, 7, 2) gives -1 + 5 + 7 + 2 = 13,
      // the same as the entity's own hashCode for those values. (7, 5, 2) sums to the same hash,
      // and equals tells the two apart.
      int hashValue = -1;
      hashValue += Long.hashCode(roleId);
      hashValue += Long.hashCode(pageComponentId);
      hashValue += Integer.hashCode(type);
      this.hashcode = hashValue;
    }
    public RoleComponentsEntityKey(long roleId, long pageComponentId, int type)
    {
      this.roleId = roleId;
      this.pageComponentId = pageComponentId;
      this.type = type;
      int hashValue = -1;
      hashValue += Long.hashCode(roleId);
      hashValue += Long.hashCode(pageComponentId);
      hashValue += Integer.hashCode(type);
      this.hashcode = hashValue;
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
      if(!(object instanceof RoleComponentsEntityKey))
      {
        return false;
      }
      RoleComponentsEntityKey passedEntityKey = (RoleComponentsEntityKey) object;
      if(this.roleId != passedEntityKey.roleId)
      {
        return false;
      }
      if(this.pageComponentId != passedEntityKey.pageComponentId)
      {
        return false;
      }
      if(this.type != passedEntityKey.type)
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
    @Override
    public String toString()
    {
      // Renders the values in key order, e.g. "[5,7,2]".
      StringBuilder sb = new StringBuilder();
      String leftBrace = "[";
      String rightBrace = "]";
      String comma = ",";
      sb.append(leftBrace);
      sb.append(this.roleId);
      sb.append(comma);
      sb.append(this.pageComponentId);
      sb.append(comma);
      sb.append(this.type);
      sb.append(rightBrace);
      return sb.toString();
    }
  }
  @Override
  public EntityKey getPrimaryKey()
  {
    // Boxes the current field values in pkColumns order. If any key field is still null, the key
    // constructor throws instead of returning a partial key.
    Object []pkValues = {roleId, pageComponentId, type};
    return new RoleComponentsEntityKey(pkValues);
  }
  @Override
  public com.adventnet.persistence.Row getRowWithPK()
  {
    // Row carrying only the three primary-key columns, enough to identify the stored row.
    com.adventnet.persistence.Row row = new com.adventnet.persistence.Row("Role_Components");
    row.set("ROLE_ID", roleId);
    row.set("PAGE_COMPONENT_ID", pageComponentId);
    row.set("TYPE", type);
    return row;
  }
  @Override
  public Criteria getPrimaryKeyCriteria()
  {
    // Builds ROLE_ID, then PAGE_COMPONENT_ID, then TYPE comparisons, each with comparator code 0,
    // chained with and() so all three must match.
    Criteria pkCriteria = null;
    Predicate []  pkPredicates = new Predicate[3];
    String tableName = "Role_Components";
    Column ROLE_IDColumn = new Column(tableName, "ROLE_ID");
    pkCriteria = new Criteria(ROLE_IDColumn, roleId, 0);
    Column PAGE_COMPONENT_IDColumn = new Column(tableName, "PAGE_COMPONENT_ID");
    pkCriteria = pkCriteria.and(new Criteria(PAGE_COMPONENT_IDColumn, pageComponentId, 0));
    Column TYPEColumn = new Column(tableName, "TYPE");
    pkCriteria = pkCriteria.and(new Criteria(TYPEColumn, type, 0));
    return pkCriteria;
  }
  /**
   * The order matters: it matches the varargs key constructor and the positional indexes 0, 1, 2
   * that update(EntityRow) reads.
   */
  private static String[] pkColumns = {"ROLE_ID", "PAGE_COMPONENT_ID" , "TYPE"};
  private Long roleId;
  private Long pageComponentId;
  private Integer type;
  /**
   * Set only by updateRelations or the bean setters. These fields take no part in equals,
   * hashCode, toString or serialization.
   */
  private Roles roleIdBean;
  private Page_Component pageComponentIdBean;
  public static String[] getPKColumnDetails()
  {
    return pkColumns;
  }
  public static boolean isPrimaryKey(String... keys)
  {
    for(int i=0;i<keys.length;i++)
    {
      if(!ArrayUtils.contains(pkColumns, keys[i]))
      {
        return false;
      }
    }
    return true;
  }
  @Override
  public Object get(String columnName)
  {
    if("ROLE_ID".equals(columnName))
    {
      return getRoleId();
    }
    if("PAGE_COMPONENT_ID".equals(columnName))
    {
      return getPageComponentId();
    }
    if("TYPE".equals(columnName))
    {
      return getType();
    }
    // An unknown column name gives null, the same result as a known column whose value is null.
    return null;
  }
  public void setRoleId(Long roleId)
  {
    this.roleId = roleId;
  }
  public Long getRoleId()
  {
    return this.roleId;
  }
  public void setPageComponentId(Long pageComponentId)
  {
    this.pageComponentId = pageComponentId;
  }
  public Long getPageComponentId()
  {
    return this.pageComponentId;
  }
  public void setType(Integer type)
  {
    this.type = type;
  }
  public Integer getType()
  {
    return this.type;
  }
  public void setRoleIdBean(Roles roleIdBean)
  {
    this.roleIdBean = roleIdBean;
  }
  public Roles getRoleIdBean()
  {
    return this.roleIdBean;
  }
  public void setPageComponentIdBean(Page_Component pageComponentIdBean)
  {
    this.pageComponentIdBean = pageComponentIdBean;
  }
  public Page_Component getPageComponentIdBean()
  {
    return this.pageComponentIdBean;
  }
  public static Predicate getPKPredicate(Long roleId, Long pageComponentId, Integer type)
  {
    // All three predicates must hold. They come from the equal factories below, so each uses
    // operator code 0.
    return PredicateUtils.allPredicate(new Predicate[] {roleIdEqual(roleId), pageComponentIdEqual(pageComponentId), typeEqual(type)});
  }
  @Override
  public void update(Row row) throws com.adventnet.persistence.DataAccessException,IllegalArgumentException
  {
    // A null row is ignored. A table-name mismatch throws before any field changes. Otherwise all
    // three fields are overwritten, including with nulls.
    if(row == null)
    {
      return ;
    }
    if(!row.getOriginalTableName().equals(getTableNameInDataBase()))
    {
      throw new IllegalArgumentException("Tablenames do not match");
    }
    this.setRoleId((Long)row.get("ROLE_ID"));
    this.setPageComponentId((Long)row.get("PAGE_COMPONENT_ID"));
    this.setType((Integer)row.get("TYPE"));
  }
  @Override
  public void update(EntityRow row)  throws SQLException 
  {
    // Positions 0, 1 and 2 are ROLE_ID, PAGE_COMPONENT_ID and TYPE. A row with every column
    // present overwrites all three fields. A partial row overwrites only the columns it carries,
    // so a row holding just TYPE changes type and keeps the earlier ids.
    if(row != null)
    {
      if(!row.getTableName().equals(getTableNameInDataBase()))
      {
        throw new IllegalArgumentException("Table names do not match");
      }
      if(row.allColumnValuesPresent())
      {
        this.setRoleId((Long)row.get(0));
        this.setPageComponentId((Long)row.get(1));
        this.setType((Integer)row.get(2));
      }
      else
      {
        if(row.isColumnValuePresent(0))
        {
          this.setRoleId((Long)row.get(0));
        }
        if(row.isColumnValuePresent(1))
        {
          this.setPageComponentId((Long)row.get(1));
        }
        if(row.isColumnValuePresent(2))
        {
          this.setType((Integer)row.get(2));
        }
      }
    }
  }
  @Override
  public void updateRelations()
  {
    // For each id, a direct key lookup is used when the referenced table's primary key is that one
    // column; otherwise a predicate search over the data set is used. A match is stored as the
    // bean and registered in the data set's relation index under the column name. A null id or no
    // match leaves any earlier bean in place.
    Roles roleComponentsFkEntity = null;
    if(roleId != null)
    {
      if(Roles.isPrimaryKey("ROLE_ID"))
      {
        Roles.RolesEntityKey key = new Roles.RolesEntityKey(roleId);
        roleComponentsFkEntity = (Roles)parentDataSet.getEntity("Roles", key);
      }
      else
      {
        BeanPredicate roleComponentsFkPredicate = Roles.roleIdEqual(roleId);
        roleComponentsFkEntity = (Roles)parentDataSet.getEntity(roleComponentsFkPredicate);
      }
    }
    if(roleComponentsFkEntity != null)
    {
      setRoleIdBean(roleComponentsFkEntity);
      parentDataSet.updateRelationIndex(roleComponentsFkEntity, this,"ROLE_ID");
    }
    // The same lookup for the page component, done independently of whether a role was found.
    Page_Component roleComponentsFk1Entity = null;
    if(pageComponentId != null)
    {
      if(Page_Component.isPrimaryKey("PAGE_COMPONENT_ID"))
      {
        Page_Component.PageComponentEntityKey key = new Page_Component.PageComponentEntityKey(pageComponentId);
        roleComponentsFk1Entity = (Page_Component)parentDataSet.getEntity("Page_Component", key);
      }
      else
      {
        BeanPredicate roleComponentsFk1Predicate = Page_Component.pageComponentIdEqual(pageComponentId);
        roleComponentsFk1Entity = (Page_Component)parentDataSet.getEntity(roleComponentsFk1Predicate);
      }
    }
    if(roleComponentsFk1Entity != null)
    {
      setPageComponentIdBean(roleComponentsFk1Entity);
      parentDataSet.updateRelationIndex(roleComponentsFk1Entity, this,"PAGE_COMPONENT_ID");
    }
  }
  @Override
  public boolean evaluate(String columnName, Object value, int operator)
  {
    if("ROLE_ID".equals(columnName))
    {
      switch(operator)
      {
        case 0:
          return BeanPredicateUtil.equal(getRoleId(), value);
        case 1:
          return BeanPredicateUtil.notEqual(getRoleId(), value);
        case 4:
          return BeanPredicateUtil.greaterThanOrEqual(getRoleId(), (Long)value);
        case 5:
          return BeanPredicateUtil.greaterThan(getRoleId(), (Long)value);
        case 6:
          return BeanPredicateUtil.lessThanOrEqual(getRoleId(), (Long)value);
        case 7:
          return BeanPredicateUtil.lessThan(getRoleId(), (Long)value);
        case 8:
          return BeanPredicateUtil.in(getRoleId(), (Collection)value);
        case 9:
          return BeanPredicateUtil.notIn(getRoleId(), (Collection)value);
      }
    }
    else if("PAGE_COMPONENT_ID".equals(columnName))
    {
      switch(operator)
      {
        case 0:
          return BeanPredicateUtil.equal(getPageComponentId(), value);
        case 1:
          return BeanPredicateUtil.notEqual(getPageComponentId(), value);
        case 4:
          return BeanPredicateUtil.greaterThanOrEqual(getPageComponentId(), (Long)value);
        case 5:
          return BeanPredicateUtil.greaterThan(getPageComponentId(), (Long)value);
        case 6:
          return BeanPredicateUtil.lessThanOrEqual(getPageComponentId(), (Long)value);
        case 7:
          return BeanPredicateUtil.lessThan(getPageComponentId(), (Long)value);
        case 8:
          return BeanPredicateUtil.in(getPageComponentId(), (Collection)value);
        case 9:
          return BeanPredicateUtil.notIn(getPageComponentId(), (Collection)value);
      }
    }
    else if("TYPE".equals(columnName))
    {
      switch(operator)
      {
        case 0:
          return BeanPredicateUtil.equal(getType(), value);
        case 1:
          return BeanPredicateUtil.notEqual(getType(), value);
        case 4:
          return BeanPredicateUtil.greaterThanOrEqual(getType(), (Integer)value);
        case 5:
          return BeanPredicateUtil.greaterThan(getType(), (Integer)value);
        case 6:
          return BeanPredicateUtil.lessThanOrEqual(getType(), (Integer)value);
        case 7:
          return BeanPredicateUtil.lessThan(getType(), (Integer)value);
        case 8:
          return BeanPredicateUtil.in(getType(), (Collection)value);
        case 9:
          return BeanPredicateUtil.notIn(getType(), (Collection)value);
      }
    }
    return false;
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
    if(!(object instanceof Role_Components))
    {
      return false;
    }
    Role_Components passedRole_Components = (Role_Components) object;
    // Reads the other side through its getter and this side through the field; both hold the same
    // value.
    boolean isPassedRoleIdNull = passedRole_Components.getRoleId()==null;
    boolean isThisRoleIdNull = this.roleId==null;
    if(!isPassedRoleIdNull && !isThisRoleIdNull)
    {
      if(!passedRole_Components.getRoleId().equals(this.roleId))
      {
        return false;
      }
    }
    else if(isPassedRoleIdNull!=isThisRoleIdNull)
    {
      return false;
    }
    boolean isPassedPageComponentIdNull = passedRole_Components.getPageComponentId()==null;
    boolean isThisPageComponentIdNull = this.pageComponentId==null;
    if(!isPassedPageComponentIdNull && !isThisPageComponentIdNull)
    {
      if(!passedRole_Components.getPageComponentId().equals(this.pageComponentId))
      {
        return false;
      }
    }
    else if(isPassedPageComponentIdNull!=isThisPageComponentIdNull)
    {
      return false;
    }
    boolean isPassedTypeNull = passedRole_Components.getType()==null;
    boolean isThisTypeNull = this.type==null;
    if(!isPassedTypeNull && !isThisTypeNull)
    {
      if(!passedRole_Components.getType().equals(this.type))
      {
        return false;
      }
    }
    else if(isPassedTypeNull!=isThisTypeNull)
    {
      return false;
    }
    return true;
  }
  @Override
  public int hashCode()
  {
    if(hashCode==-1)
    {
      if(roleId!=null)
      {
        hashCode += roleId.hashCode();
      }
      if(pageComponentId!=null)
      {
        hashCode += pageComponentId.hashCode();
      }
      if(type!=null)
      {
        hashCode += type.hashCode();
      }
    }
    return hashCode;
  }
  @Override
  public String toString()
  {
    // Produces e.g. "Role_Components={ROLE_ID=5,PAGE_COMPONENT_ID=7,TYPE=null}", with "null"
    // printed for unset fields.
    String equal = "=";
    String comma = ",";
    StringBuilder sb = new StringBuilder();
    sb.append(this.getTableNameInDataBase());
    sb.append(equal);
    sb.append("{");
    sb.append("ROLE_ID");
    sb.append(equal);
    sb.append(getRoleId());
    sb.append(comma);
    sb.append("PAGE_COMPONENT_ID");
    sb.append(equal);
    sb.append(getPageComponentId());
    sb.append(comma);
    sb.append("TYPE");
    sb.append(equal);
    sb.append(getType());
    sb.append("}");
    return sb.toString();
  }
  public void writeExternal(ObjectOutput out) throws IOException
  {
    if(roleId == null)
    {
      out.writeByte('p');
    }
    else
    {
      out.writeByte('s');
      out.writeLong(roleId);
    }
    if(pageComponentId == null)
    {
      out.writeByte('p');
    }
    else
    {
      out.writeByte('s');
      out.writeLong(pageComponentId);
    }
    if(type == null)
    {
      out.writeByte('p');
    }
    else
    {
      out.writeByte('s');
      out.writeInt(type);
    }
  }
  public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException
  {
    // Must read in the same order writeExternal writes. Any marker other than 'p' is taken to mean
    // a value follows. A 'p' leaves the field untouched, which on an instance made by the no-arg
    // constructor means null.
    if(in.readByte() != 'p') 
    {
      roleId = in.readLong();
    }
    if(in.readByte() != 'p') 
    {
      pageComponentId = in.readLong();
    }
    if(in.readByte() != 'p') 
    {
      type = in.readInt();
    }
  }
// constraint getters starts
  public static BeanPredicate roleIdEqual(Long roleId)
  {
    // Each factory names this table, one column and an operator code that evaluate's switch
    // recognises: 0 equal, 1 not equal, 4 at least, 5 greater, 6 at most, 7 less, 8 in, 9 not in.
    return new BeanPredicate("Role_Components", "ROLE_ID", roleId, 0);
  }
  public static BeanPredicate roleIdGreaterThanOrEqual(Long roleId)
  {
    return new BeanPredicate("Role_Components", "ROLE_ID", roleId, 4);
  }
  public static BeanPredicate roleIdGreaterThan(Long roleId)
  {
    return new BeanPredicate("Role_Components", "ROLE_ID", roleId, 5);
  }
  public static BeanPredicate roleIdIn(List<Long> roleId)
  {
    // The In and NotIn forms take a List of values rather than a single value, matching the
    // Collection cast in evaluate.
    return new BeanPredicate("Role_Components", "ROLE_ID", roleId, 8);
  }
  public static BeanPredicate roleIdLessThanOrEqual(Long roleId)
  {
    return new BeanPredicate("Role_Components", "ROLE_ID", roleId, 6);
  }
  public static BeanPredicate roleIdLessThan(Long roleId)
  {
    return new BeanPredicate("Role_Components", "ROLE_ID", roleId, 7);
  }
  public static BeanPredicate roleIdNotEqual(Long roleId)
  {
    return new BeanPredicate("Role_Components", "ROLE_ID", roleId, 1);
  }
  public static BeanPredicate roleIdNotIn(List<Long> roleId)
  {
    return new BeanPredicate("Role_Components", "ROLE_ID", roleId, 9);
  }
  public static BeanPredicate pageComponentIdEqual(Long pageComponentId)
  {
    // Same set of codes as the ROLE_ID factories, applied to PAGE_COMPONENT_ID.
    return new BeanPredicate("Role_Components", "PAGE_COMPONENT_ID", pageComponentId, 0);
  }
  public static BeanPredicate pageComponentIdGreaterThanOrEqual(Long pageComponentId)
  {
    return new BeanPredicate("Role_Components", "PAGE_COMPONENT_ID", pageComponentId, 4);
  }
  public static BeanPredicate pageComponentIdGreaterThan(Long pageComponentId)
  {
    return new BeanPredicate("Role_Components", "PAGE_COMPONENT_ID", pageComponentId, 5);
  }
  public static BeanPredicate pageComponentIdIn(List<Long> pageComponentId)
  {
    return new BeanPredicate("Role_Components", "PAGE_COMPONENT_ID", pageComponentId, 8);
  }
  public static BeanPredicate pageComponentIdLessThanOrEqual(Long pageComponentId)
  {
    return new BeanPredicate("Role_Components", "PAGE_COMPONENT_ID", pageComponentId, 6);
  }
  public static BeanPredicate pageComponentIdLessThan(Long pageComponentId)
  {
    return new BeanPredicate("Role_Components", "PAGE_COMPONENT_ID", pageComponentId, 7);
  }
  public static BeanPredicate pageComponentIdNotEqual(Long pageComponentId)
  {
    return new BeanPredicate("Role_Components", "PAGE_COMPONENT_ID", pageComponentId, 1);
  }
  public static BeanPredicate pageComponentIdNotIn(List<Long> pageComponentId)
  {
    return new BeanPredicate("Role_Components", "PAGE_COMPONENT_ID", pageComponentId, 9);
  }
  public static BeanPredicate typeEqual(Integer type)
  {
    // Same set of codes again for TYPE, with Integer values to match the Integer casts in
    // evaluate.
    return new BeanPredicate("Role_Components", "TYPE", type, 0);
  }
  public static BeanPredicate typeGreaterThanOrEqual(Integer type)
  {
    return new BeanPredicate("Role_Components", "TYPE", type, 4);
  }
  public static BeanPredicate typeGreaterThan(Integer type)
  {
    return new BeanPredicate("Role_Components", "TYPE", type, 5);
  }
  public static BeanPredicate typeIn(List<Integer> type)
  {
    return new BeanPredicate("Role_Components", "TYPE", type, 8);
  }
  public static BeanPredicate typeLessThanOrEqual(Integer type)
  {
    return new BeanPredicate("Role_Components", "TYPE", type, 6);
  }
  public static BeanPredicate typeLessThan(Integer type)
  {
    return new BeanPredicate("Role_Components", "TYPE", type, 7);
  }
  public static BeanPredicate typeNotEqual(Integer type)
  {
    return new BeanPredicate("Role_Components", "TYPE", type, 1);
  }
  public static BeanPredicate typeNotIn(List<Integer> type)
  {
    return new BeanPredicate("Role_Components", "TYPE", type, 9);
  }
// constraint getters ends
  public static Join getRoleIdJoin(int joinType)
  {
    // Join with Roles as the base table and Role_Components as the referenced table, matching
    // ROLE_ID to ROLE_ID. joinType is passed through unchanged.
    String []baseColumns = {"ROLE_ID"};
    String []refColumns = {"ROLE_ID"};
    return new Join("Roles", "Role_Components", baseColumns, refColumns, joinType);
  }
  public static Join getReversedRoleIdJoin(int joinType)
  {
    // Swaps the two tables, so Role_Components becomes the base and Roles the referenced table.
    String []refColumns = {"ROLE_ID"};
    String []baseColumns = {"ROLE_ID"};
    return new Join("Role_Components", "Roles", baseColumns, refColumns, joinType);
  }
  public static Join getRoleIdJoin(int joinType, String baseTableAlias, String refTableAlias)
  {
    String []baseColumns = {"ROLE_ID"};
    String []refColumns = {"ROLE_ID"};
    // A null or empty alias falls back to the plain table name, so callers can alias either side
    // alone.
    Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty()) ? new Table("Roles") : new Table("Roles", baseTableAlias);
    Table refTable = (refTableAlias == null || refTableAlias.isEmpty()) ? new Table("Role_Components") : new Table("Role_Components", refTableAlias);
    return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
  }
  public static Join getReversedRoleIdJoin(int joinType, String baseTableAlias, String refTableAlias)
  {
    String []refColumns = {"ROLE_ID"};
    String []baseColumns = {"ROLE_ID"};
    // In the reversed form, baseTableAlias applies to Role_Components and refTableAlias applies to
    // Roles.
    Table refTable = (refTableAlias == null || refTableAlias.isEmpty()) ? new Table("Roles") : new Table("Roles", refTableAlias);
    Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty()) ? new Table("Role_Components") : new Table("Role_Components", baseTableAlias);
    return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
  }
  public static Join getPageComponentIdJoin(int joinType)
  {
    // Join with Page_Component as the base table and Role_Components as the referenced table, on
    // PAGE_COMPONENT_ID.
    String []baseColumns = {"PAGE_COMPONENT_ID"};
    String []refColumns = {"PAGE_COMPONENT_ID"};
    return new Join("Page_Component", "Role_Components", baseColumns, refColumns, joinType);
  }
  public static Join getReversedPageComponentIdJoin(int joinType)
  {
    String []refColumns = {"PAGE_COMPONENT_ID"};
    String []baseColumns = {"PAGE_COMPONENT_ID"};
    return new Join("Role_Components", "Page_Component", baseColumns, refColumns, joinType);
  }
  public static Join getPageComponentIdJoin(int joinType, String baseTableAlias, String refTableAlias)
  {
    String []baseColumns = {"PAGE_COMPONENT_ID"};
    String []refColumns = {"PAGE_COMPONENT_ID"};
    // Same alias fallback as the ROLE_ID join: a null or empty alias gives the unaliased table.
    Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty()) ? new Table("Page_Component") : new Table("Page_Component", baseTableAlias);
    Table refTable = (refTableAlias == null || refTableAlias.isEmpty()) ? new Table("Role_Components") : new Table("Role_Components", refTableAlias);
    return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
  }
  public static Join getReversedPageComponentIdJoin(int joinType, String baseTableAlias, String refTableAlias)
  {
    String []refColumns = {"PAGE_COMPONENT_ID"};
    String []baseColumns = {"PAGE_COMPONENT_ID"};
    // In the reversed form, refTableAlias names Page_Component and baseTableAlias names
    // Role_Components.
    Table refTable = (refTableAlias == null || refTableAlias.isEmpty()) ? new Table("Page_Component") : new Table("Page_Component", refTableAlias);
    Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty()) ? new Table("Role_Components") : new Table("Role_Components", baseTableAlias);
    return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
  }
}
