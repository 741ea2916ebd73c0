package com.zoho.creator.entitymodel.appcreator;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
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
 * This class encapsulates FormEmailAlias table and provides access
 * to columns in the same.
 */
public class FormEmailAlias
  implements Entity, Externalizable
{
  /**
   * The serial version UID of the this class
   */
  static final long serialVersionUID = -790733684L;
  private int hashCode = -1;
  private EntityDataSet parentDataSet;

  /**
   * This class encapsulates the primary key of <i>FormEmailAlias</i> table
   * <p>
   * Note : Immutable
   */
  public static class FormEmailAliasEntityKey
    implements Entity.EntityKey
  {
    private final int hashCode;

    private final long formEmailAliasId;

    /**
     * Creates <i>FormEmailAliasEntityKey</i> with given parameters
     */
    public FormEmailAliasEntityKey(long formEmailAliasId)
    {
      this.formEmailAliasId = formEmailAliasId;

      // Long.hashCode XORs the high 32 bits into the low 32. For id 5 the hash is 5, and for
      // 4294967296 it is 1. The id is final, so the hash is computed once here.
      this.hashCode = Long.hashCode(formEmailAliasId);
    }

    /**
     * Checks whether the passed object refers to the same
     * <code>FormEmailAliasEntityKey</code> as this or not
     */
    public boolean equals(Object object)
    {
      if (this == object)
      {
        return true;
      }

      // This uses getClass rather than instanceof, so a key equals only another key of exactly
      // this class.
      if (object == null || getClass() != object.getClass())
      {
        return false;
      }

      FormEmailAliasEntityKey passedEntityKey = (FormEmailAliasEntityKey) object;

      if (this.formEmailAliasId != passedEntityKey.formEmailAliasId)
      {
        return false;
      }

      return true;
    }

    /**
     * Returns a hashcode for the <code>FormEmailAliasEntityKey</code>
     */
    public int hashCode()
    {
      return this.hashCode;
    }

    /**
     * Returns the string representation of the <code>FormEmailAliasEntityKey</code>
     */
    public String toString()
    {
      // The key prints as its id in brackets, for example [5].
      StringBuilder builder = new StringBuilder();

      builder.append('[');
      builder.append(this.formEmailAliasId);
      builder.append(']');

      return builder.toString();
    }
  }

  /**
   * Creates a deep copy of <i>FormEmailAlias</i>
   * @param parentEntityDataSet Instance of {@link EntityDataSet}
   * to which this <i>FormEmailAlias</i> instance belongs to
   * @return An instance of <i>FormEmailAlias</i>
   */
  public Entity getCopy(EntityDataSet parentEntityDataSet)
  {
    // The copy belongs to parentEntityDataSet. A later setter call on either entity does not
    // change the other.
    return new FormEmailAlias(parentEntityDataSet, this);
  }

  /**
   * Returns the name of the corresponding table in DB
   * @return Table name in DB
   */
  public String getTableNameInDataBase()
  {
    return "FormEmailAlias";
  }

  /**
   * Returns the parent {@link EntityDataSet} object if any for this entity
   * @return {@link EntityDataSet} object
   */
  public EntityDataSet getParentDataSet()
  {
    return this.parentDataSet;
  }

  /**
   * Sets the parent {@link EntityDataSet} object for this entity
   * @param entityDataSet {@link EntityDataSet} object
   */
  public void setParentDataSet(EntityDataSet entityDataSet)
  {
    this.parentDataSet = entityDataSet;
  }

  /**
   * Returns the primary key of this <i>FormEmailAlias</i>
   * @return Primary key
   */
  public Entity.EntityKey getPrimaryKey()
  {
    // Unboxing the Long field throws NullPointerException when formEmailAliasId is unset, so the
    // id must be set before the key is requested.
    return new FormEmailAliasEntityKey(this.formEmailAliasId);
  }

  /**
   * Returns a Row instance with the table's primary key column(s) set in this <i>FormEmailAlias</i>
   * @return A Row instance
   */
  public Row getRowWithPK()
  {
    Row row = new Row("FormEmailAlias");

    // Only the primary-key column is set. The other columns of the returned Row are not filled
    // from this entity.
    row.set("FORM_EMAIL_ALIAS_ID", this.formEmailAliasId);

    return row;
  }

  /**
   * Returns the Criteria for this <i>FormEmailAlias</i> instance
   * based on its primary key
   */
  public Criteria getPrimaryKeyCriteria()
  {
    Criteria pkCriteria = null;

    Column FORM_EMAIL_ALIAS_IDColumn = new Column("FormEmailAlias", "FORM_EMAIL_ALIAS_ID");

    // 0 is the equal comparator
    pkCriteria = new Criteria(FORM_EMAIL_ALIAS_IDColumn, this.formEmailAliasId, 0);

    return pkCriteria;
  }

  private static String[] pkColumns = { "FORM_EMAIL_ALIAS_ID" };
  private java.lang.Long formEmailAliasId;
  private java.lang.Long formLinkId;
  private java.lang.Long userZuid;
  private java.lang.String aliasEmailId;
  private java.lang.Integer status;

  /**
   * Returns the primary key column(s) of this <i>FormEmailAlias</i> table
   * @return Primary key column of FormEmailAlias table
   */
  public static String[] getPKColumnDetails()
  {
    // This returns the shared static array itself. A caller that writes into it changes the
    // primary-key list for every FormEmailAlias.
    return pkColumns;
  }

  /**
   * Checks whether the given column is part of primary key or not
   * @param pkColumns Names of columns
   * @return Indicates whether the given column is primary key or not
   */
  public static boolean isPrimaryKey(String... pkColumns)
  {
    // Every passed name must be a primary-key column, and the first miss returns false. With no
    // arguments the loop never runs and the result is true. Matching is exact and case-sensitive.
    // The parameter hides the static field, which is why the field is named through the class.
    for (int i=0; i< pkColumns.length; i++)
    {
      if (!ArrayUtils.contains(FormEmailAlias.pkColumns, pkColumns[i]))
      {
        return false;
      }
    }

    return true;
  }

  public Object get(String columnName)
  {
    if ("FORM_EMAIL_ALIAS_ID".equals(columnName))
    {
      return getFormEmailAliasId();
    }

    else if ("FORM_LINK_ID".equals(columnName))
    {
      return getFormLinkId();
    }

    else if ("USER_ZUID".equals(columnName))
    {
      return getUserZuid();
    }

    else if ("ALIAS_EMAIL_ID".equals(columnName))
    {
      return getAliasEmailId();
    }

    else if ("STATUS".equals(columnName))
    {
      return getStatus();
    }

    else
    {
      // An unknown column name gives null, the same result as a known column whose value is null.
      return null;
    }
  }

  /**
   * Sets value to formEmailAliasId
   * @param formEmailAliasId Value to be set to formEmailAliasId
   */
  public void setFormEmailAliasId(java.lang.Long formEmailAliasId)
  {
    // Changing the id does not refresh a hash that hashCode has already cached.
    this.formEmailAliasId = formEmailAliasId;
  }

  /**
   * Returns the value in formEmailAliasId
   *
   * @return The formEmailAliasId value
   */
  public java.lang.Long getFormEmailAliasId()
  {
    return this.formEmailAliasId;
  }

  /**
   * Sets value to formLinkId
   * @param formLinkId Value to be set to formLinkId
   */
  public void setFormLinkId(java.lang.Long formLinkId)
  {
    this.formLinkId = formLinkId;
  }

  /**
   * Returns the value in formLinkId
   *
   * @return The formLinkId value
   */
  public java.lang.Long getFormLinkId()
  {
    return this.formLinkId;
  }

  /**
   * Sets value to userZuid
   * @param userZuid Value to be set to userZuid
   */
  public void setUserZuid(java.lang.Long userZuid)
  {
    this.userZuid = userZuid;
  }

  /**
   * Returns the value in userZuid
   *
   * @return The userZuid value
   */
  public java.lang.Long getUserZuid()
  {
    return this.userZuid;
  }

  /**
   * Sets value to aliasEmailId
   * @param aliasEmailId Value to be set to aliasEmailId
   */
  public void setAliasEmailId(java.lang.String aliasEmailId)
  {
    this.aliasEmailId = aliasEmailId;
  }

  /**
   * Returns the value in aliasEmailId
   *
   * @return The aliasEmailId value
   */
  public java.lang.String getAliasEmailId()
  {
    return this.aliasEmailId;
  }

  /**
   * Sets value to status
   * @param status Value to be set to status
   */
  public void setStatus(java.lang.Integer status)
  {
    this.status = status;
  }

  /**
   * Returns the value in status
   *
   * @return The status value
   */
  public java.lang.Integer getStatus()
  {
    return this.status;
  }

  /**
   * Returns the primary key predicate for FormEmailAlias table
   *
   * @param formEmailAliasId Value for FORM_EMAIL_ALIAS_ID column
   * 
   * @return Primary key Predicate for FormEmailAlias
   */
  public static Predicate getPKPredicate(java.lang.Long formEmailAliasId)
  {
    // An all-predicate over this single predicate is true exactly when that predicate is true.
    return PredicateUtils.allPredicate(new Predicate[] {
              FormEmailAlias.formEmailAliasIdEqual(formEmailAliasId)
    });
  }

  /**
   * Updates data from passed Row instance.
   * @param row Instance of Row that have data corresponding to this Entity instance
   * @exception IllegalArgumentException If the passed Row instance does not
   * belong to the corresponding table of this Entity class 
   */
  public void update(Row row)
    throws DataAccessException, IllegalArgumentException
  {
    // A null Row leaves the entity unchanged instead of failing.
    if (row == null)
    {
      return;
    }

    // The Row's original table name must match exactly, including case. A Row from another table
    // is rejected before any field changes.
    if (!row.getOriginalTableName().equals(getTableNameInDataBase()))
    {
      throw new IllegalArgumentException("Tablenames do not match");
    }

    // Unlike the EntityRow variant, every column is overwritten here, so a null value in the Row
    // clears the field. Each value must already have the field's type, or the cast throws
    // ClassCastException.
    this.setFormEmailAliasId((java.lang.Long) row.get("FORM_EMAIL_ALIAS_ID"));
    this.setFormLinkId((java.lang.Long) row.get("FORM_LINK_ID"));
    this.setUserZuid((java.lang.Long) row.get("USER_ZUID"));
    this.setAliasEmailId((java.lang.String) row.get("ALIAS_EMAIL_ID"));
    this.setStatus((java.lang.Integer) row.get("STATUS"));
  }

  /**
   * Updates data from passed EntityRow instance.
   * @param entityRow Instance of EntityRow that have data corresponding to this Entity instance
   * @exception SQLException in case of any error while fetching data from the passed EntityRow instance
   * @exception IllegalArgumentException If the passed EntityRow instance does not belong to
   * the corresponding table of this Entity class 
   */
  public void update(EntityRow entityRow)
    throws SQLException
  {
    // A null EntityRow leaves the entity unchanged instead of failing.
    if (entityRow == null)
    {
      return;
    }

    if (!entityRow.getTableName().equals(getTableNameInDataBase()))
    {
      throw new IllegalArgumentException("Table names do not match");
    }

    // This path runs when every column was fetched. Indexes 0 to 4 follow the column order
    // FORM_EMAIL_ALIAS_ID, FORM_LINK_ID, USER_ZUID, ALIAS_EMAIL_ID, STATUS. An EntityRow in any
    // other order would put values into the wrong fields or fail the casts.
    if (entityRow.allColumnValuesPresent())
    {
      setFormEmailAliasId((java.lang.Long) entityRow.get(0));
      setFormLinkId((java.lang.Long) entityRow.get(1));
      setUserZuid((java.lang.Long) entityRow.get(2));
      setAliasEmailId((java.lang.String) entityRow.get(3));
      setStatus((java.lang.Integer) entityRow.get(4));
    }

    else
    {
      // For a partial row, only the columns present in the EntityRow are applied. Fields for
      // absent columns keep their current values rather than becoming null.
      if (entityRow.isColumnValuePresent(0))
      {
        setFormEmailAliasId((java.lang.Long) entityRow.get(0));
      }

      if (entityRow.isColumnValuePresent(1))
      {
        setFormLinkId((java.lang.Long) entityRow.get(1));
      }

      if (entityRow.isColumnValuePresent(2))
      {
        setUserZuid((java.lang.Long) entityRow.get(2));
      }

      if (entityRow.isColumnValuePresent(3))
      {
        setAliasEmailId((java.lang.String) entityRow.get(3));
      }

      if (entityRow.isColumnValuePresent(4))
      {
        setStatus((java.lang.Integer) entityRow.get(4));
      }

    }
  }

  /**
   * Updates all foreign key references in this entity
   * from corresponding references in its parent {@link EntityDataSet} instance
   */
  public void updateRelations()
  {
  }

  /**
   * Evaluates a passed column value using the passed comparator
   * @param columnName Name of the column to be compared
   * @param object Specified column value to be compared
   * @param comparator Comparator constant used for comparison
   * @return Whether the passed operation is <code>true</code> for the passed Object;
   * <code>false</code> for an unknown column or comparator
   */
  public boolean evaluate(String columnName, Object object, int comparator)
  {
    // Comparator codes used throughout are 0 equal, 1 not equal, 4 greater or equal, 5 greater, 6
    // less or equal, 7 less, 8 in and 9 not in. Codes 2 and 3, any other unlisted code, and
    // unknown column names all give false. For 4 to 7 the passed object must have the column's
    // type, and for 8 and 9 it must be a Collection; otherwise the cast throws ClassCastException.
    if ("FORM_EMAIL_ALIAS_ID".equals(columnName))
    {
      switch (comparator)
      {
        case 0 :
        {
          return BeanPredicateUtil.equal(getFormEmailAliasId(), object);
        }

        case 1 :
        {
          return BeanPredicateUtil.notEqual(getFormEmailAliasId(), object);
        }

        case 4 :
        {
          return BeanPredicateUtil.greaterThanOrEqual(getFormEmailAliasId(), (java.lang.Long) object);
        }

        case 5 :
        {
          return BeanPredicateUtil.greaterThan(getFormEmailAliasId(), (java.lang.Long) object);
        }

        case 6 :
        {
          return BeanPredicateUtil.lessThanOrEqual(getFormEmailAliasId(), (java.lang.Long) object);
        }

        case 7 :
        {
          return BeanPredicateUtil.lessThan(getFormEmailAliasId(), (java.lang.Long) object);
        }

        case 8 :
        {
          return BeanPredicateUtil.in(getFormEmailAliasId(), (Collection<?>) object);
        }

        case 9 :
        {
          return BeanPredicateUtil.notIn(getFormEmailAliasId(), (Collection<?>) object);
        }

        default :
        {
          return false;
        }
      }
    }

    else if ("FORM_LINK_ID".equals(columnName))
    {
      switch (comparator)
      {
        case 0 :
        {
          return BeanPredicateUtil.equal(getFormLinkId(), object);
        }

        case 1 :
        {
          return BeanPredicateUtil.notEqual(getFormLinkId(), object);
        }

        case 4 :
        {
          return BeanPredicateUtil.greaterThanOrEqual(getFormLinkId(), (java.lang.Long) object);
        }

        case 5 :
        {
          return BeanPredicateUtil.greaterThan(getFormLinkId(), (java.lang.Long) object);
        }

        case 6 :
        {
          return BeanPredicateUtil.lessThanOrEqual(getFormLinkId(), (java.lang.Long) object);
        }

        case 7 :
        {
          return BeanPredicateUtil.lessThan(getFormLinkId(), (java.lang.Long) object);
        }

        case 8 :
        {
          return BeanPredicateUtil.in(getFormLinkId(), (Collection<?>) object);
        }

        case 9 :
        {
          return BeanPredicateUtil.notIn(getFormLinkId(), (Collection<?>) object);
        }

        default :
        {
          return false;
        }
      }
    }

    else if ("USER_ZUID".equals(columnName))
    {
      switch (comparator)
      {
        case 0 :
        {
          return BeanPredicateUtil.equal(getUserZuid(), object);
        }

        case 1 :
        {
          return BeanPredicateUtil.notEqual(getUserZuid(), object);
        }

        case 4 :
        {
          return BeanPredicateUtil.greaterThanOrEqual(getUserZuid(), (java.lang.Long) object);
        }

        case 5 :
        {
          return BeanPredicateUtil.greaterThan(getUserZuid(), (java.lang.Long) object);
        }

        case 6 :
        {
          return BeanPredicateUtil.lessThanOrEqual(getUserZuid(), (java.lang.Long) object);
        }

        case 7 :
        {
          return BeanPredicateUtil.lessThan(getUserZuid(), (java.lang.Long) object);
        }

        case 8 :
        {
          return BeanPredicateUtil.in(getUserZuid(), (Collection<?>) object);
        }

        case 9 :
        {
          return BeanPredicateUtil.notIn(getUserZuid(), (Collection<?>) object);
        }

        default :
        {
          return false;
        }
      }
    }

    else if ("ALIAS_EMAIL_ID".equals(columnName))
    {
      // Only this String column accepts the text codes 10 starts with, 11 ends with, 12 contains
      // and 13 not contains. On the numeric columns those codes fall to the default and return
      // false.
      switch (comparator)
      {
        case 0 :
        {
          return BeanPredicateUtil.equal(getAliasEmailId(), object);
        }

        case 1 :
        {
          return BeanPredicateUtil.notEqual(getAliasEmailId(), object);
        }

        case 4 :
        {
          return BeanPredicateUtil.greaterThanOrEqual(getAliasEmailId(), (java.lang.String) object);
        }

        case 5 :
        {
          return BeanPredicateUtil.greaterThan(getAliasEmailId(), (java.lang.String) object);
        }

        case 6 :
        {
          return BeanPredicateUtil.lessThanOrEqual(getAliasEmailId(), (java.lang.String) object);
        }

        case 7 :
        {
          return BeanPredicateUtil.lessThan(getAliasEmailId(), (java.lang.String) object);
        }

        case 8 :
        {
          return BeanPredicateUtil.in(getAliasEmailId(), (Collection<?>) object);
        }

        case 9 :
        {
          return BeanPredicateUtil.notIn(getAliasEmailId(), (Collection<?>) object);
        }

        case 10 :
        {
          return BeanPredicateUtil.startsWith(getAliasEmailId(), (java.lang.String) object);
        }

        case 11 :
        {
          return BeanPredicateUtil.endsWith(getAliasEmailId(), (java.lang.String) object);
        }

        case 12 :
        {
          return BeanPredicateUtil.contains(getAliasEmailId(), (java.lang.String) object);
        }

        case 13 :
        {
          return BeanPredicateUtil.notContains(getAliasEmailId(), (java.lang.String) object);
        }

        default :
        {
          return false;
        }
      }
    }

    else if ("STATUS".equals(columnName))
    {
      switch (comparator)
      {
        case 0 :
        {
          return BeanPredicateUtil.equal(getStatus(), object);
        }

        case 1 :
        {
          return BeanPredicateUtil.notEqual(getStatus(), object);
        }

        case 4 :
        {
          return BeanPredicateUtil.greaterThanOrEqual(getStatus(), (java.lang.Integer) object);
        }

        case 5 :
        {
          return BeanPredicateUtil.greaterThan(getStatus(), (java.lang.Integer) object);
        }

        case 6 :
        {
          return BeanPredicateUtil.lessThanOrEqual(getStatus(), (java.lang.Integer) object);
        }

        case 7 :
        {
          return BeanPredicateUtil.lessThan(getStatus(), (java.lang.Integer) object);
        }

        case 8 :
        {
          return BeanPredicateUtil.in(getStatus(), (Collection<?>) object);
        }

        case 9 :
        {
          return BeanPredicateUtil.notIn(getStatus(), (Collection<?>) object);
        }

        default :
        {
          return false;
        }
      }
    }

    else
    {
      return false;
    }
  }

  /**
   * Checks whether the passed object refers to the same object as this or not
   * @param object the passed object for comparison
   * @return true if the object refers to the same object
   */
  public boolean equals(Object object)
  {
    if (object == null)
    {
      return false;
    }

    if (this == object)
    {
      return true;
    }

    // This uses instanceof, unlike the getClass check in the key class, so a subclass instance
    // with the same id compares equal.
    if (!(object instanceof FormEmailAlias))
    {
      return false;
    }

    FormEmailAlias passedFormEmailAlias = (FormEmailAlias) object;

    boolean isPassedFormEmailAliasIdNull = passedFormEmailAlias.getFormEmailAliasId() == null;
    boolean isThisFormEmailAliasIdNull = this.formEmailAliasId == null;

    // Equality rests only on formEmailAliasId and ignores the other four columns, so two entities
    // with the same id but different STATUS are equal. Two entities whose ids are both null are
    // also equal, which matches their shared hash of -1.
    if (!isPassedFormEmailAliasIdNull && !isThisFormEmailAliasIdNull)
    {
      if (!passedFormEmailAlias.getFormEmailAliasId().equals(this.formEmailAliasId))
      {
        return false;
      }
    }

    else
    {
      if (isPassedFormEmailAliasIdNull != isThisFormEmailAliasIdNull)
      {
        return false;
      }
    }

    return true;
  }

  /**
   * Returns the hash code for this FormEmailAlias
   * @return the hash code
   */
  public int hashCode()
  {
    // -1 marks the hash as not yet computed. No setter resets it, so once this has run, a later
    // change to formEmailAliasId leaves the old hash in place. Set the id before the entity is put
    // into a hash-based collection. An id whose hash is 0 also leaves -1 cached; recomputing adds
    // 0 again, so the result stays the same.
    if (this.hashCode == -1)
    {
      if ((this.formEmailAliasId != null))
      {
        // The cache starts at -1 and the id's hash is added to it, so the cached value is the id's
        // hash minus one. For id 5, Long.hashCode gives 5 and this method returns 4. With a null
        // id nothing is added, so the value stays -1 and this branch simply runs again on the next
        // call.
        this.hashCode += this.formEmailAliasId.hashCode();
      }

    }

    return this.hashCode;
  }

  /**
   * Returns the string representation of this FormEmailAlias
   * @return the string representation
   */
  public String toString()
  {
    final String equal = "=";
    final String comma = ",";

    StringBuilder sb = new StringBuilder();

    // Example output:
    // FormEmailAlias={FORM_EMAIL_ALIAS_ID=5,FORM_LINK_ID=7,USER_ZUID=null,ALIAS_EMAIL_ID=null,STATUS=1}.
    // Unset columns print as null.
    sb.append(this.getTableNameInDataBase());
    sb.append(equal);

    sb.append("{");
    sb.append("FORM_EMAIL_ALIAS_ID");
    sb.append(equal);
    sb.append(getFormEmailAliasId());
    sb.append(comma);

    sb.append("FORM_LINK_ID");
    sb.append(equal);
    sb.append(getFormLinkId());
    sb.append(comma);

    sb.append("USER_ZUID");
    sb.append(equal);
    sb.append(getUserZuid());
    sb.append(comma);

    sb.append("ALIAS_EMAIL_ID");
    sb.append(equal);
    sb.append(getAliasEmailId());
    sb.append(comma);

    sb.append("STATUS");
    sb.append(equal);
    sb.append(getStatus());
    sb.append("}");

    return sb.toString();
  }

  /**
   * Default constructor creates an empty <code>FormEmailAlias</code>
   */
  public FormEmailAlias()
  {
    // -1 is the marker that hashCode reads as not yet computed.
    this.hashCode = -1;
  }

  /**
   * Creates a <code>FormEmailAlias</code> object with the specified {@link EntityDataSet}
   * as its parent
   * @param parentDataSet A {@link EntityDataSet} instance
   */
  public FormEmailAlias(EntityDataSet parentDataSet)
  {
    this.parentDataSet = parentDataSet;
    // -1 is the marker that hashCode reads as not yet computed.
    this.hashCode = -1;
  }

  /**
   * Copy constructor
   * @param parentDataSet {@link EntityDataSet} object
   * @param object Instance of <code>FormEmailAlias</code> object which should be a deep copy of
   * this Entity instance
   */
  public FormEmailAlias(EntityDataSet parentDataSet, FormEmailAlias object)
  {
    // Neither the source's parent nor its cached hash carries over. The copy belongs to the given
    // data set and computes its own hash on first use.
    this.parentDataSet = parentDataSet;
    this.hashCode = -1;

    // The five column values are immutable Long, Integer and String objects, so sharing the
    // references yields an independent copy.
    this.formEmailAliasId = object.getFormEmailAliasId();
    this.formLinkId = object.getFormLinkId();
    this.userZuid = object.getUserZuid();
    this.aliasEmailId = object.getAliasEmailId();
    this.status = object.getStatus();
  }

  /**
   * Serializes this object; each field is preceded by 'p' when null or 's' when set
   *
   * @param objectOutput <code>ObjectOutput</code> object
   * @exception IOException if the underlying stream throws it
   */
  public void writeExternal(ObjectOutput objectOutput)
    throws IOException
  {
    // Each column is written in the fixed order FORM_EMAIL_ALIAS_ID, FORM_LINK_ID, USER_ZUID,
    // ALIAS_EMAIL_ID, STATUS. A column gets one marker byte, followed by its value only when the
    // marker is 's'. readExternal must read the same order and types, so adding, removing or
    // reordering a column breaks streams written earlier. For example, an entity with only the id
    // set to 5 writes 's', eight bytes for 5, then four 'p' bytes, 13 bytes in all.
    if (this.formEmailAliasId == null)
    {
      objectOutput.writeByte('p');
    }

    else
    {
      objectOutput.writeByte('s');
      objectOutput.writeLong(this.formEmailAliasId);
    }

    if (this.formLinkId == null)
    {
      objectOutput.writeByte('p');
    }

    else
    {
      objectOutput.writeByte('s');
      objectOutput.writeLong(this.formLinkId);
    }

    if (this.userZuid == null)
    {
      objectOutput.writeByte('p');
    }

    else
    {
      objectOutput.writeByte('s');
      objectOutput.writeLong(this.userZuid);
    }

    if (this.aliasEmailId == null)
    {
      objectOutput.writeByte('p');
    }

    else
    {
      objectOutput.writeByte('s');
      // writeUTF writes a two-byte length followed by modified UTF-8. An alias whose encoding
      // exceeds 65535 bytes therefore throws UTFDataFormatException, leaving the stream partly
      // written.
      objectOutput.writeUTF(this.aliasEmailId);
    }

    if (this.status == null)
    {
      objectOutput.writeByte('p');
    }

    else
    {
      objectOutput.writeByte('s');
      objectOutput.writeInt(this.status);
    }
  }

  /**
   * De-serializes an <code>FormEmailAlias</code> instance
   *
   * @param objectInput <code>ObjectInput</code> object
   * @exception IOException if the underlying stream throws it
   */
  public void readExternal(ObjectInput objectInput)
    throws IOException, ClassNotFoundException
  {
    // Any marker other than 'p' counts as present, not only 's'. A field whose marker is 'p' is
    // left untouched; on an instance made by the public no-argument constructor, as Externalizable
    // requires, it is already null. parentDataSet is not in the stream and stays null after
    // reading. The hash cache stays at -1 and is computed on first use.
    if (objectInput.readByte() != 'p')
    {
      this.formEmailAliasId = objectInput.readLong();
    }

    if (objectInput.readByte() != 'p')
    {
      this.formLinkId = objectInput.readLong();
    }

    if (objectInput.readByte() != 'p')
    {
      this.userZuid = objectInput.readLong();
    }

    if (objectInput.readByte() != 'p')
    {
      this.aliasEmailId = objectInput.readUTF();
    }

    if (objectInput.readByte() != 'p')
    {
      this.status = objectInput.readInt();
    }

  }

  /**
   * Returns BeanPredicate for formEmailAliasId column with EQUALS operator
   *
   * @param formEmailAliasId Value for FORM_EMAIL_ALIAS_ID column
   * 
   * @return BeanPredicate for formEmailAliasId column
   */
  public static BeanPredicate formEmailAliasIdEqual(Long formEmailAliasId)
  {
    // The last argument is the comparator code as evaluate reads it, so each factory below must
    // keep its code in step with that switch. For example, 4 means GREATER_THAN_OR_EQUAL, and 8
    // expects a List of values.
    return new BeanPredicate("FormEmailAlias", "FORM_EMAIL_ALIAS_ID", formEmailAliasId, 0);
  }

  /**
   * Returns BeanPredicate for formEmailAliasId column
   * with GREATER_THAN_OR_EQUAL operator
   *
   * @param formEmailAliasId Value for FORM_EMAIL_ALIAS_ID column
   * 
   * @return BeanPredicate for formEmailAliasId column
   */
  public static BeanPredicate formEmailAliasIdGreaterThanOrEqual(Long formEmailAliasId)
  {
    return new BeanPredicate("FormEmailAlias", "FORM_EMAIL_ALIAS_ID", formEmailAliasId, 4);
  }

  /**
   * Returns BeanPredicate for formEmailAliasId column with GREATER_THAN operator
   *
   * @param formEmailAliasId Value for FORM_EMAIL_ALIAS_ID column
   * 
   * @return BeanPredicate for formEmailAliasId column
   */
  public static BeanPredicate formEmailAliasIdGreaterThan(Long formEmailAliasId)
  {
    return new BeanPredicate("FormEmailAlias", "FORM_EMAIL_ALIAS_ID", formEmailAliasId, 5);
  }

  /**
   * Returns BeanPredicate for formEmailAliasId column with IN operator
   *
   * @param formEmailAliasId Values for FORM_EMAIL_ALIAS_ID column
   * 
   * @return BeanPredicate for formEmailAliasId column
   */
  public static BeanPredicate formEmailAliasIdIn(List<Long> formEmailAliasId)
  {
    return new BeanPredicate("FormEmailAlias", "FORM_EMAIL_ALIAS_ID", formEmailAliasId, 8);
  }

  /**
   * Returns BeanPredicate for formEmailAliasId column
   * with LESS_THAN_OR_EQUAL operator
   *
   * @param formEmailAliasId Value for FORM_EMAIL_ALIAS_ID column
   * 
   * @return BeanPredicate for formEmailAliasId column
   */
  public static BeanPredicate formEmailAliasIdLessThanOrEqual(Long formEmailAliasId)
  {
    return new BeanPredicate("FormEmailAlias", "FORM_EMAIL_ALIAS_ID", formEmailAliasId, 6);
  }

  /**
   * Returns BeanPredicate for formEmailAliasId column with LESS_THAN operator
   *
   * @param formEmailAliasId Value for FORM_EMAIL_ALIAS_ID column
   * 
   * @return BeanPredicate for formEmailAliasId column
   */
  public static BeanPredicate formEmailAliasIdLessThan(Long formEmailAliasId)
  {
    return new BeanPredicate("FormEmailAlias", "FORM_EMAIL_ALIAS_ID", formEmailAliasId, 7);
  }

  /**
   * Returns BeanPredicate for formEmailAliasId column with NOT_EQUALS operator
   *
   * @param formEmailAliasId Value for FORM_EMAIL_ALIAS_ID column
   * 
   * @return BeanPredicate for formEmailAliasId column
   */
  public static BeanPredicate formEmailAliasIdNotEqual(Long formEmailAliasId)
  {
    return new BeanPredicate("FormEmailAlias", "FORM_EMAIL_ALIAS_ID", formEmailAliasId, 1);
  }

  /**
   * Returns BeanPredicate for formEmailAliasId column with NOT_IN operator
   *
   * @param formEmailAliasId Values for FORM_EMAIL_ALIAS_ID column
   * 
   * @return BeanPredicate for formEmailAliasId column
   */
  public static BeanPredicate formEmailAliasIdNotIn(List<Long> formEmailAliasId)
  {
    return new BeanPredicate("FormEmailAlias", "FORM_EMAIL_ALIAS_ID", formEmailAliasId, 9);
  }

  /**
   * Returns BeanPredicate for formLinkId column with EQUALS operator
   *
   * @param formLinkId Value for FORM_LINK_ID column
   * 
   * @return BeanPredicate for formLinkId column
   */
  public static BeanPredicate formLinkIdEqual(Long formLinkId)
  {
    return new BeanPredicate("FormEmailAlias", "FORM_LINK_ID", formLinkId, 0);
  }

  /**
   * Returns BeanPredicate for formLinkId column
   * with GREATER_THAN_OR_EQUAL operator
   *
   * @param formLinkId Value for FORM_LINK_ID column
   * 
   * @return BeanPredicate for formLinkId column
   */
  public static BeanPredicate formLinkIdGreaterThanOrEqual(Long formLinkId)
  {
    return new BeanPredicate("FormEmailAlias", "FORM_LINK_ID", formLinkId, 4);
  }

  /**
   * Returns BeanPredicate for formLinkId column with GREATER_THAN operator
   *
   * @param formLinkId Value for FORM_LINK_ID column
   * 
   * @return BeanPredicate for formLinkId column
   */
  public static BeanPredicate formLinkIdGreaterThan(Long formLinkId)
  {
    return new BeanPredicate("FormEmailAlias", "FORM_LINK_ID", formLinkId, 5);
  }

  /**
   * Returns BeanPredicate for formLinkId column with IN operator
   *
   * @param formLinkId Values for FORM_LINK_ID column
   * 
   * @return BeanPredicate for formLinkId column
   */
  public static BeanPredicate formLinkIdIn(List<Long> formLinkId)
  {
    return new BeanPredicate("FormEmailAlias", "FORM_LINK_ID", formLinkId, 8);
  }

  /**
   * Returns BeanPredicate for formLinkId column
   * with LESS_THAN_OR_EQUAL operator
   *
   * @param formLinkId Value for FORM_LINK_ID column
   * 
   * @return BeanPredicate for formLinkId column
   */
  public static BeanPredicate formLinkIdLessThanOrEqual(Long formLinkId)
  {
    return new BeanPredicate("FormEmailAlias", "FORM_LINK_ID", formLinkId, 6);
  }

  /**
   * Returns BeanPredicate for formLinkId column with LESS_THAN operator
   *
   * @param formLinkId Value for FORM_LINK_ID column
   * 
   * @return BeanPredicate for formLinkId column
   */
  public static BeanPredicate formLinkIdLessThan(Long formLinkId)
  {
    return new BeanPredicate("FormEmailAlias", "FORM_LINK_ID", formLinkId, 7);
  }

  /**
   * Returns BeanPredicate for formLinkId column with NOT_EQUALS operator
   *
   * @param formLinkId Value for FORM_LINK_ID column
   * 
   * @return BeanPredicate for formLinkId column
   */
  public static BeanPredicate formLinkIdNotEqual(Long formLinkId)
  {
    return new BeanPredicate("FormEmailAlias", "FORM_LINK_ID", formLinkId, 1);
  }

  /**
   * Returns BeanPredicate for formLinkId column with NOT_IN operator
   *
   * @param formLinkId Values for FORM_LINK_ID column
   * 
   * @return BeanPredicate for formLinkId column
   */
  public static BeanPredicate formLinkIdNotIn(List<Long> formLinkId)
  {
    return new BeanPredicate("FormEmailAlias", "FORM_LINK_ID", formLinkId, 9);
  }

  /**
   * Returns BeanPredicate for userZuid column with EQUALS operator
   *
   * @param userZuid Value for USER_ZUID column
   * 
   * @return BeanPredicate for userZuid column
   */
  public static BeanPredicate userZuidEqual(Long userZuid)
  {
    return new BeanPredicate("FormEmailAlias", "USER_ZUID", userZuid, 0);
  }

  /**
   * Returns BeanPredicate for userZuid column
   * with GREATER_THAN_OR_EQUAL operator
   *
   * @param userZuid Value for USER_ZUID column
   * 
   * @return BeanPredicate for userZuid column
   */
  public static BeanPredicate userZuidGreaterThanOrEqual(Long userZuid)
  {
    return new BeanPredicate("FormEmailAlias", "USER_ZUID", userZuid, 4);
  }

  /**
   * Returns BeanPredicate for userZuid column with GREATER_THAN operator
   *
   * @param userZuid Value for USER_ZUID column
   * 
   * @return BeanPredicate for userZuid column
   */
  public static BeanPredicate userZuidGreaterThan(Long userZuid)
  {
    return new BeanPredicate("FormEmailAlias", "USER_ZUID", userZuid, 5);
  }

  /**
   * Returns BeanPredicate for userZuid column with IN operator
   *
   * @param userZuid Values for USER_ZUID column
   * 
   * @return BeanPredicate for userZuid column
   */
  public static BeanPredicate userZuidIn(List<Long> userZuid)
  {
    return new BeanPredicate("FormEmailAlias", "USER_ZUID", userZuid, 8);
  }

  /**
   * Returns BeanPredicate for userZuid column
   * with LESS_THAN_OR_EQUAL operator
   *
   * @param userZuid Value for USER_ZUID column
   * 
   * @return BeanPredicate for userZuid column
   */
  public static BeanPredicate userZuidLessThanOrEqual(Long userZuid)
  {
    return new BeanPredicate("FormEmailAlias", "USER_ZUID", userZuid, 6);
  }

  /**
   * Returns BeanPredicate for userZuid column with LESS_THAN operator
   *
   * @param userZuid Value for USER_ZUID column
   * 
   * @return BeanPredicate for userZuid column
   */
  public static BeanPredicate userZuidLessThan(Long userZuid)
  {
    return new BeanPredicate("FormEmailAlias", "USER_ZUID", userZuid, 7);
  }

  /**
   * Returns BeanPredicate for userZuid column with NOT_EQUALS operator
   *
   * @param userZuid Value for USER_ZUID column
   * 
   * @return BeanPredicate for userZuid column
   */
  public static BeanPredicate userZuidNotEqual(Long userZuid)
  {
    return new BeanPredicate("FormEmailAlias", "USER_ZUID", userZuid, 1);
  }

  /**
   * Returns BeanPredicate for userZuid column with NOT_IN operator
   *
   * @param userZuid Values for USER_ZUID column
   * 
   * @return BeanPredicate for userZuid column
   */
  public static BeanPredicate userZuidNotIn(List<Long> userZuid)
  {
    return new BeanPredicate("FormEmailAlias", "USER_ZUID", userZuid, 9);
  }

  /**
   * Returns BeanPredicate for aliasEmailId column with CONTAINS operator
   *
   * @param aliasEmailId Value for ALIAS_EMAIL_ID column
   * 
   * @return BeanPredicate for aliasEmailId column
   */
  public static BeanPredicate aliasEmailIdContains(String aliasEmailId)
  {
    // Codes 10 to 13 have a case in evaluate only for ALIAS_EMAIL_ID.
    return new BeanPredicate("FormEmailAlias", "ALIAS_EMAIL_ID", aliasEmailId, 12);
  }

  /**
   * Returns BeanPredicate for aliasEmailId column with ENDS_WITH operator
   *
   * @param aliasEmailId Value for ALIAS_EMAIL_ID column
   * 
   * @return BeanPredicate for aliasEmailId column
   */
  public static BeanPredicate aliasEmailIdEndsWith(String aliasEmailId)
  {
    return new BeanPredicate("FormEmailAlias", "ALIAS_EMAIL_ID", aliasEmailId, 11);
  }

  /**
   * Returns BeanPredicate for aliasEmailId column
   * with NOT_CONTAINS operator
   *
   * @param aliasEmailId Value for ALIAS_EMAIL_ID column
   * 
   * @return BeanPredicate for aliasEmailId column
   */
  public static BeanPredicate aliasEmailIdNotContains(String aliasEmailId)
  {
    return new BeanPredicate("FormEmailAlias", "ALIAS_EMAIL_ID", aliasEmailId, 13);
  }

  /**
   * Returns BeanPredicate for aliasEmailId column with STARTS_WITH operator
   *
   * @param aliasEmailId Value for ALIAS_EMAIL_ID column
   * 
   * @return BeanPredicate for aliasEmailId column
   */
  public static BeanPredicate aliasEmailIdStartsWith(String aliasEmailId)
  {
    return new BeanPredicate("FormEmailAlias", "ALIAS_EMAIL_ID", aliasEmailId, 10);
  }

  /**
   * Returns BeanPredicate for aliasEmailId column with EQUALS operator
   *
   * @param aliasEmailId Value for ALIAS_EMAIL_ID column
   * 
   * @return BeanPredicate for aliasEmailId column
   */
  public static BeanPredicate aliasEmailIdEqual(String aliasEmailId)
  {
    return new BeanPredicate("FormEmailAlias", "ALIAS_EMAIL_ID", aliasEmailId, 0);
  }

  /**
   * Returns BeanPredicate for aliasEmailId column with IN operator
   *
   * @param aliasEmailId Values for ALIAS_EMAIL_ID column
   * 
   * @return BeanPredicate for aliasEmailId column
   */
  public static BeanPredicate aliasEmailIdIn(List<String> aliasEmailId)
  {
    return new BeanPredicate("FormEmailAlias", "ALIAS_EMAIL_ID", aliasEmailId, 8);
  }

  /**
   * Returns BeanPredicate for aliasEmailId column with NOT_EQUALS operator
   *
   * @param aliasEmailId Value for ALIAS_EMAIL_ID column
   * 
   * @return BeanPredicate for aliasEmailId column
   */
  public static BeanPredicate aliasEmailIdNotEqual(String aliasEmailId)
  {
    return new BeanPredicate("FormEmailAlias", "ALIAS_EMAIL_ID", aliasEmailId, 1);
  }

  /**
   * Returns BeanPredicate for aliasEmailId column with NOT_IN operator
   *
   * @param aliasEmailId Values for ALIAS_EMAIL_ID column
   * 
   * @return BeanPredicate for aliasEmailId column
   */
  public static BeanPredicate aliasEmailIdNotIn(List<String> aliasEmailId)
  {
    return new BeanPredicate("FormEmailAlias", "ALIAS_EMAIL_ID", aliasEmailId, 9);
  }

  /**
   * Returns BeanPredicate for status column with EQUALS operator
   *
   * @param status Value for STATUS column
   * 
   * @return BeanPredicate for status column
   */
  public static BeanPredicate statusEqual(Integer status)
  {
    return new BeanPredicate("FormEmailAlias", "STATUS", status, 0);
  }

  /**
   * Returns BeanPredicate for status column
   * with GREATER_THAN_OR_EQUAL operator
   *
   * @param status Value for STATUS column
   * 
   * @return BeanPredicate for status column
   */
  public static BeanPredicate statusGreaterThanOrEqual(Integer status)
  {
    return new BeanPredicate("FormEmailAlias", "STATUS", status, 4);
  }

  /**
   * Returns BeanPredicate for status column with GREATER_THAN operator
   *
   * @param status Value for STATUS column
   * 
   * @return BeanPredicate for status column
   */
  public static BeanPredicate statusGreaterThan(Integer status)
  {
    return new BeanPredicate("FormEmailAlias", "STATUS", status, 5);
  }

  /**
   * Returns BeanPredicate for status column with IN operator
   *
   * @param status Values for STATUS column
   * 
   * @return BeanPredicate for status column
   */
  public static BeanPredicate statusIn(List<Integer> status)
  {
    return new BeanPredicate("FormEmailAlias", "STATUS", status, 8);
  }

  /**
   * Returns BeanPredicate for status column
   * with LESS_THAN_OR_EQUAL operator
   *
   * @param status Value for STATUS column
   * 
   * @return BeanPredicate for status column
   */
  public static BeanPredicate statusLessThanOrEqual(Integer status)
  {
    return new BeanPredicate("FormEmailAlias", "STATUS", status, 6);
  }

  /**
   * Returns BeanPredicate for status column with LESS_THAN operator
   *
   * @param status Value for STATUS column
   * 
   * @return BeanPredicate for status column
   */
  public static BeanPredicate statusLessThan(Integer status)
  {
    return new BeanPredicate("FormEmailAlias", "STATUS", status, 7);
  }

  /**
   * Returns BeanPredicate for status column with NOT_EQUALS operator
   *
   * @param status Value for STATUS column
   * 
   * @return BeanPredicate for status column
   */
  public static BeanPredicate statusNotEqual(Integer status)
  {
    return new BeanPredicate("FormEmailAlias", "STATUS", status, 1);
  }

  /**
   * Returns BeanPredicate for status column with NOT_IN operator
   *
   * @param status Values for STATUS column
   * 
   * @return BeanPredicate for status column
   */
  public static BeanPredicate statusNotIn(List<Integer> status)
  {
    return new BeanPredicate("FormEmailAlias", "STATUS", status, 9);
  }

}
