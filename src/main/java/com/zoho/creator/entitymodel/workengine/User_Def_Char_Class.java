/*
 * Maps one row of the User_Def_Char_Class table, whose single column CHAR_CLASS_EXPR_ID is both
 * its primary key and a link to a Char_Class_Expr row. Rows fill it through update, and
 * updateRelations then resolves the linked Char_Class_Expr from the parent data set and records
 * the relation there. In memory, rows are compared through evaluate and the static BeanPredicate
 * factories, which share one set of operator codes. The static Join builders link the two tables
 * on that column for database queries. Equality, hashing and externalized form all depend on the
 * id alone.
 */
package com.zoho.creator.entitymodel.workengine;

import java.util.Collection;
import java.util.List;

import org.apache.commons.collections.Predicate;
import org.apache.commons.collections.PredicateUtils;
import org.apache.commons.lang.ArrayUtils;

public class User_Def_Char_Class implements java.io.Externalizable, com.zoho.creator.entitymodel.Entity
{
  static final long serialVersionUID = -692618127L;
  /**
   * Cached hash; -1 means it has not been computed yet.
   */
  private int hashCode = -1;
  private com.zoho.creator.entitymodel.EntityDataSet parentDataSet;
  
  public User_Def_Char_Class()
  {
    hashCode = -1;
  }
  
  public User_Def_Char_Class(com.zoho.creator.entitymodel.EntityDataSet parentDataSet)
  {
    this.parentDataSet = parentDataSet;
    hashCode = -1;
  }
  
  /**
   * Copies only the id: the resolved Char_Class_Expr bean is not carried over, and the hash cache
   * starts at -1 again.
   */
  public User_Def_Char_Class(com.zoho.creator.entitymodel.EntityDataSet parentDataSet, User_Def_Char_Class oldEntity)
  {
    this.parentDataSet = parentDataSet;
    hashCode = -1;
    charClassExprId = oldEntity.getCharClassExprId();
  }
  
  /**
   * Lookup key by id alone, so two rows with the same id map to the same key whatever their data
   * set.
   */
  public static class UserDefCharClassEntityKey
    implements com.zoho.creator.entitymodel.Entity.EntityKey
  {
    private final long charClassExprId;
    private final int hashCode;
    
    public UserDefCharClassEntityKey(long charClassExprId)
    {
      this.charClassExprId = charClassExprId;
      // Long.hashCode folds the high and low 32 bits together, so for small ids such as 5 the hash
      // is simply 5.
      hashCode = Long.hashCode(charClassExprId);
    }
    
    public boolean equals(Object obj)
    {
      if (this == obj) {
        return true;
      }
      // An exact class match is required, so a subclass key never equals this one.
      if ((obj == null) || (getClass() != obj.getClass())) {
        return false;
      }
      UserDefCharClassEntityKey passedEntityKey = (UserDefCharClassEntityKey)obj;
      if (charClassExprId != passedEntityKey.charClassExprId) {
        return false;
      }
      return true;
    }
    
    public int hashCode()
    {
      return hashCode;
    }
    
    public String toString()
    {
      return "[" + charClassExprId + "]";
    }
  }
  
  /**
   * The copy is attached to the given data set, not to this row's own data set.
   */
  public com.zoho.creator.entitymodel.Entity getCopy(com.zoho.creator.entitymodel.EntityDataSet parentDataSet)
  {
    return new User_Def_Char_Class(parentDataSet, this);
  }
  
  public String getTableNameInDataBase()
  {
    return "User_Def_Char_Class";
  }
  
  public com.zoho.creator.entitymodel.EntityDataSet getParentDataSet()
  {
    return parentDataSet;
  }
  
  public void setParentDataSet(com.zoho.creator.entitymodel.EntityDataSet parentDataSet)
  {
    this.parentDataSet = parentDataSet;
  }
  
  public com.zoho.creator.entitymodel.Entity.EntityKey getPrimaryKey()
  {
    // The id must be set first, since unboxing a null Long throws a NullPointerException.
    return new UserDefCharClassEntityKey(charClassExprId.longValue());
  }
  
  public com.adventnet.persistence.Row getRowWithPK()
  {
    com.adventnet.persistence.Row row = new com.adventnet.persistence.Row("User_Def_Char_Class");
    row.set("CHAR_CLASS_EXPR_ID", charClassExprId);
    return row;
  }
  
  public com.adventnet.ds.query.Criteria getPrimaryKeyCriteria()
  {
    com.adventnet.ds.query.Criteria pkCriteria = null;
    com.adventnet.ds.query.Column CHAR_CLASS_EXPR_IDColumn = new com.adventnet.ds.query.Column("User_Def_Char_Class", "CHAR_CLASS_EXPR_ID");
    // Comparison code 0 is the same code the equality BeanPredicate uses.
    pkCriteria = new com.adventnet.ds.query.Criteria(CHAR_CLASS_EXPR_IDColumn, charClassExprId, 0);
    return pkCriteria;
  }
  
  private static String[] pkColumns = { "CHAR_CLASS_EXPR_ID" };
  private Long charClassExprId;
  private Char_Class_Expr charClassExprIdBean;
  
  public static String[] getPKColumnDetails()
  {
    return pkColumns;
  }
  
  /**
   * Every given name must be a key column; with no arguments the loop is skipped and the result is
   * true.
   */
  public static boolean isPrimaryKey(String... keys)
  {
    for (int i = 0; i < keys.length; i++) {
      if (!ArrayUtils.contains(pkColumns, keys[i])) {
        return false;
      }
    }
    return true;
  }
  
  public Object get(String columnName)
  {
    // Only the key column is known; any other name, including null, yields null.
    if ("CHAR_CLASS_EXPR_ID".equals(columnName)) {
      return getCharClassExprId();
    }
    return null;
  }
  
  public void setCharClassExprId(Long charClassExprId)
  {
    this.charClassExprId = charClassExprId;
  }
  
  public Long getCharClassExprId()
  {
    return charClassExprId;
  }
  
  public void setCharClassExprIdBean(Char_Class_Expr charClassExprIdBean)
  {
    this.charClassExprIdBean = charClassExprIdBean;
  }
  
  public Char_Class_Expr getCharClassExprIdBean()
  {
    return charClassExprIdBean;
  }
  
  public static Predicate getPKPredicate(Long charClassExprId)
  {
    // Wraps a single equality predicate, so the result matches just the rows whose id equals the
    // given value.
    return PredicateUtils.allPredicate(new Predicate[] { charClassExprIdEqual(charClassExprId) });
  }
  
  public void update(com.adventnet.persistence.Row row)
    throws com.adventnet.persistence.DataAccessException, IllegalArgumentException
  {
    // A null row is ignored and leaves the current id in place.
    if (row == null) {
      return;
    }
    if (!row.getOriginalTableName().equals(getTableNameInDataBase())) {
      throw new IllegalArgumentException("Tablenames do not match");
    }
    // The cast throws a ClassCastException if the column holds anything other than a Long.
    setCharClassExprId((Long)row.get("CHAR_CLASS_EXPR_ID"));
  }
  
  public void update(com.zoho.creator.entitymodel.EntityRow row)
    throws java.sql.SQLException
  {
    if (row != null)
    {
      if (!row.getTableName().equals(getTableNameInDataBase())) {
        throw new IllegalArgumentException("Table names do not match");
      }
      // Column index 0 holds the id; the id is set when every value is present or just that one
      // is, and is otherwise left unchanged.
      if (row.allColumnValuesPresent()) {
        setCharClassExprId((Long)row.get(0));
      } else if (row.isColumnValuePresent(0)) {
        setCharClassExprId((Long)row.get(0));
      }
    }
  }
  
  public void updateRelations()
  {
    Char_Class_Expr userDefCharClassFkEntity = null;
    // With no id there is nothing to resolve, so the bean and relation index stay as they were.
    if (charClassExprId != null) {
      // If Char_Class_Expr reports that column as its primary key, the row is looked up directly
      // by key; otherwise the data set is searched with an equality predicate.
      if (Char_Class_Expr.isPrimaryKey(new String[] { "CHAR_CLASS_EXPR_ID" }))
      {
        Char_Class_Expr.CharClassExprEntityKey key = new Char_Class_Expr.CharClassExprEntityKey(charClassExprId.longValue());
        userDefCharClassFkEntity = (Char_Class_Expr)parentDataSet.getEntity("Char_Class_Expr", key);
      }
      else
      {
        com.zoho.creator.entitymodel.BeanPredicate userDefCharClassFkPredicate = Char_Class_Expr.charClassExprIdEqual(charClassExprId);
        userDefCharClassFkEntity = (Char_Class_Expr)parentDataSet.getEntity(userDefCharClassFkPredicate);
      }
    }
    if (userDefCharClassFkEntity != null)
    {
      setCharClassExprIdBean(userDefCharClassFkEntity);
      // Registering under the column name lets the data set find this row from the linked
      // Char_Class_Expr.
      parentDataSet.updateRelationIndex(userDefCharClassFkEntity, this, "CHAR_CLASS_EXPR_ID");
    }
  }
  
  public boolean evaluate(String columnName, Object value, int operator)
  {
    // Codes 0, 1 and 4 to 9 match the codes used by the static predicate factories below; codes 2
    // and 3, any other code and any other column fall through to false.
    if ("CHAR_CLASS_EXPR_ID".equals(columnName)) {
      switch (operator)
      {
      case 0: 
        return com.zoho.creator.entitymodel.BeanPredicateUtil.equal(getCharClassExprId(), value);
      case 1: 
        return com.zoho.creator.entitymodel.BeanPredicateUtil.notEqual(getCharClassExprId(), value);
      case 4: 
        // Range operators cast the value to Long and the in/not-in operators cast it to a
        // Collection, so a value of another type throws ClassCastException.
        return com.zoho.creator.entitymodel.BeanPredicateUtil.greaterThanOrEqual(getCharClassExprId(), (Long)value);
      case 5: 
        return com.zoho.creator.entitymodel.BeanPredicateUtil.greaterThan(getCharClassExprId(), (Long)value);
      case 6: 
        return com.zoho.creator.entitymodel.BeanPredicateUtil.lessThanOrEqual(getCharClassExprId(), (Long)value);
      case 7: 
        return com.zoho.creator.entitymodel.BeanPredicateUtil.lessThan(getCharClassExprId(), (Long)value);
      case 8: 
        return com.zoho.creator.entitymodel.BeanPredicateUtil.in(getCharClassExprId(), (Collection<Long>)value);
      case 9: 
        return com.zoho.creator.entitymodel.BeanPredicateUtil.notIn(getCharClassExprId(), (Collection<Long>)value);
      }
    }
    return false;
  }
  
  public boolean equals(Object obj)
  {
    if (obj == null) {
      return false;
    }
    if (this == obj) {
      return true;
    }
    if (!(obj instanceof User_Def_Char_Class)) {
      return false;
    }
    User_Def_Char_Class passedUser_Def_Char_Class = (User_Def_Char_Class)obj;
    boolean isPassedCharClassExprIdNull = passedUser_Def_Char_Class.getCharClassExprId() == null;
    boolean isThisCharClassExprIdNull = charClassExprId == null;
    // Two null ids count as equal; a null and a non-null id never do.
    if ((isPassedCharClassExprIdNull) || (isThisCharClassExprIdNull))
    {
      if (isPassedCharClassExprIdNull != isThisCharClassExprIdNull) {
        return false;
      }
    }
    else if (!passedUser_Def_Char_Class.getCharClassExprId().equals(charClassExprId)) {
      return false;
    }
    return true;
  }
  
  public int hashCode()
  {
    // Starts from -1 and adds the id's hash once, so id 5 gives -1 + 5 = 4; a null id leaves the
    // result at -1.
    if ((hashCode == -1) && 
      (charClassExprId != null)) {
      hashCode += charClassExprId.hashCode();
    }
    return hashCode;
  }
  
  public String toString()
  {
    // Produces text such as User_Def_Char_Class={CHAR_CLASS_EXPR_ID=5}, or null in place of the
    // number when the id is unset.
    String equal = "=";
    String comma = ",";
    StringBuilder sb = new StringBuilder();
    sb.append(getTableNameInDataBase());
    sb.append(equal);
    sb.append("{");
    sb.append("CHAR_CLASS_EXPR_ID");
    sb.append(equal);
    sb.append(getCharClassExprId());
    sb.append("}");
    return sb.toString();
  }
  
  public void writeExternal(java.io.ObjectOutput out)
    throws java.io.IOException
  {
    // A marker byte records whether a long follows; readExternal must read the same marker first,
    // in the same order.
    if (charClassExprId == null)
    {
      out.writeByte(112);
    }
    else
    {
      out.writeByte(115);
      out.writeLong(charClassExprId.longValue());
    }
  }
  
  public void readExternal(java.io.ObjectInput in)
    throws java.io.IOException, ClassNotFoundException
  {
    byte status = in.readByte();
    // Any marker other than the null marker is taken to mean a long follows; on the null marker
    // the field is left as it is.
    if (status != 112) {
      charClassExprId = Long.valueOf(in.readLong());
    }
  }
  
  /**
   * These factories build BeanPredicates on this table's key column, each tagged with the operator
   * code that evaluate checks.
   */
  public static com.zoho.creator.entitymodel.BeanPredicate charClassExprIdEqual(Long charClassExprId)
  {
    return new com.zoho.creator.entitymodel.BeanPredicate("User_Def_Char_Class", "CHAR_CLASS_EXPR_ID", charClassExprId, 0);
  }
  
  public static com.zoho.creator.entitymodel.BeanPredicate charClassExprIdGreaterThanOrEqual(Long charClassExprId)
  {
    return new com.zoho.creator.entitymodel.BeanPredicate("User_Def_Char_Class", "CHAR_CLASS_EXPR_ID", charClassExprId, 4);
  }
  
  public static com.zoho.creator.entitymodel.BeanPredicate charClassExprIdGreaterThan(Long charClassExprId)
  {
    return new com.zoho.creator.entitymodel.BeanPredicate("User_Def_Char_Class", "CHAR_CLASS_EXPR_ID", charClassExprId, 5);
  }
  
  /**
   * The list variants use codes 8 and 9, which evaluate handles as a Collection of Longs.
   */
  public static com.zoho.creator.entitymodel.BeanPredicate charClassExprIdIn(List<Long> charClassExprId)
  {
    return new com.zoho.creator.entitymodel.BeanPredicate("User_Def_Char_Class", "CHAR_CLASS_EXPR_ID", charClassExprId, 8);
  }
  
  public static com.zoho.creator.entitymodel.BeanPredicate charClassExprIdLessThanOrEqual(Long charClassExprId)
  {
    return new com.zoho.creator.entitymodel.BeanPredicate("User_Def_Char_Class", "CHAR_CLASS_EXPR_ID", charClassExprId, 6);
  }
  
  public static com.zoho.creator.entitymodel.BeanPredicate charClassExprIdLessThan(Long charClassExprId)
  {
    return new com.zoho.creator.entitymodel.BeanPredicate("User_Def_Char_Class", "CHAR_CLASS_EXPR_ID", charClassExprId, 7);
  }
  
  public static com.zoho.creator.entitymodel.BeanPredicate charClassExprIdNotEqual(Long charClassExprId)
  {
    return new com.zoho.creator.entitymodel.BeanPredicate("User_Def_Char_Class", "CHAR_CLASS_EXPR_ID", charClassExprId, 1);
  }
  
  public static com.zoho.creator.entitymodel.BeanPredicate charClassExprIdNotIn(List<Long> charClassExprId)
  {
    return new com.zoho.creator.entitymodel.BeanPredicate("User_Def_Char_Class", "CHAR_CLASS_EXPR_ID", charClassExprId, 9);
  }
  
  /**
   * Char_Class_Expr is the base table and User_Def_Char_Class the referencing one, joined on the
   * shared column; type is passed to Join unchanged.
   */
  public static com.adventnet.ds.query.Join getCharClassExprIdJoin(int type)
  {
    String[] baseColumns = { "CHAR_CLASS_EXPR_ID" };
    String[] refColumns = { "CHAR_CLASS_EXPR_ID" };
    return new com.adventnet.ds.query.Join("Char_Class_Expr", "User_Def_Char_Class", baseColumns, refColumns, type);
  }
  
  /**
   * Swaps the roles, so User_Def_Char_Class becomes the base table and Char_Class_Expr the
   * referenced one.
   */
  public static com.adventnet.ds.query.Join getReversedCharClassExprIdJoin(int type)
  {
    String[] refColumns = { "CHAR_CLASS_EXPR_ID" };
    String[] baseColumns = { "CHAR_CLASS_EXPR_ID" };
    return new com.adventnet.ds.query.Join("User_Def_Char_Class", "Char_Class_Expr", baseColumns, refColumns, type);
  }
  
  public static com.adventnet.ds.query.Join getCharClassExprIdJoin(int type, String baseTableAlias, String refTableAlias)
  {
    String[] baseColumns = { "CHAR_CLASS_EXPR_ID" };
    String[] refColumns = { "CHAR_CLASS_EXPR_ID" };
    // A null or empty alias gives an unaliased table, so passing "" works the same as passing
    // null.
    com.adventnet.ds.query.Table baseTable = (baseTableAlias == null) || (baseTableAlias.isEmpty()) ? new com.adventnet.ds.query.Table("Char_Class_Expr") : new com.adventnet.ds.query.Table("Char_Class_Expr", baseTableAlias);
    com.adventnet.ds.query.Table refTable = (refTableAlias == null) || (refTableAlias.isEmpty()) ? new com.adventnet.ds.query.Table("User_Def_Char_Class") : new com.adventnet.ds.query.Table("User_Def_Char_Class", refTableAlias);
    return new com.adventnet.ds.query.Join(baseTable, refTable, baseColumns, refColumns, type);
  }
  
  public static com.adventnet.ds.query.Join getReversedCharClassExprIdJoin(int type, String baseTableAlias, String refTableAlias)
  {
    String[] refColumns = { "CHAR_CLASS_EXPR_ID" };
    String[] baseColumns = { "CHAR_CLASS_EXPR_ID" };
    // Here the ref alias applies to Char_Class_Expr and the base alias to User_Def_Char_Class, the
    // reverse of the unreversed overload.
    com.adventnet.ds.query.Table refTable = (refTableAlias == null) || (refTableAlias.isEmpty()) ? new com.adventnet.ds.query.Table("Char_Class_Expr") : new com.adventnet.ds.query.Table("Char_Class_Expr", refTableAlias);
    com.adventnet.ds.query.Table baseTable = (baseTableAlias == null) || (baseTableAlias.isEmpty()) ? new com.adventnet.ds.query.Table("User_Def_Char_Class") : new com.adventnet.ds.query.Table("User_Def_Char_Class", baseTableAlias);
    return new com.adventnet.ds.query.Join(baseTable, refTable, baseColumns, refColumns, type);
  }
}
