/*
 * Maps one row of the User_Connector_Dynamic_OAuth_Configuration table, keyed by CONNECTOR_ID plus
 * API_LINK_NAME, to a bean with five column fields that can be filled from persistence rows,
 * queried, compared and streamed. Data enters through the update overloads or readExternal, and
 * leaves through get, toString, getRowWithPK and writeExternal. Once a parent EntityDataSet is
 * set, updateRelations uses it to find the User_Connector_OAuth_Configuration row with the same
 * CONNECTOR_ID and records the link both in this bean and in the data set's relation index. Static
 * factories build BeanPredicate and Join objects, and evaluate tests this instance against a
 * column, value and operator code using the same codes those factories pass.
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
import java.util.Objects;

import org.apache.commons.collections.Predicate;
import org.apache.commons.collections.PredicateUtils;
import org.apache.commons.lang.ArrayUtils;

/**
 * The field order in writeExternal and readExternal forms the whole stream format, and equals and
 * hashCode look only at the two key columns, so instances sharing a key collapse into one entry in
 * sets and maps whatever their other columns hold.
 */
public class User_Connector_Dynamic_OAuth_Configuration implements Entity, Externalizable {

  /**
   * Fixed serial version; changing it makes streams written with the old value fail to deserialize
   * with InvalidClassException.
   */
  static final long serialVersionUID = 1495449884L;
  /**
   * Cache for hashCode, where -1 means not yet computed; every constructor sets it back to that
   * value.
   */
  private int hashCode = -1;

  /**
   * Owning data set; updateRelations dereferences it whenever connectorId is set, so it must be
   * assigned first through a constructor or setParentDataSet. It is not written by writeExternal.
   */
  private EntityDataSet parentDataSet;

  /**
   * Externalizable instantiates through this public no-argument constructor before calling
   * readExternal, so all column fields start null.
   */
  public User_Connector_Dynamic_OAuth_Configuration() {
    this.hashCode = -1;
  }

  public User_Connector_Dynamic_OAuth_Configuration(EntityDataSet parentDataSet) {
    this.parentDataSet = parentDataSet;
    this.hashCode = -1;
  }

  /**
   * Copies only the five column values from the source; connectorIdBean is not carried over and
   * must be rebuilt with updateRelations against the new data set.
   */
  public User_Connector_Dynamic_OAuth_Configuration(EntityDataSet parentDataSet, User_Connector_Dynamic_OAuth_Configuration user_Connector_Dynamic_OAuth_Configuration) {
    this.parentDataSet = parentDataSet;
    this.hashCode = -1;
    this.connectorId = user_Connector_Dynamic_OAuth_Configuration.getConnectorId();
    this.apiLinkName = user_Connector_Dynamic_OAuth_Configuration.getApiLinkName();
    this.displayName = user_Connector_Dynamic_OAuth_Configuration.getDisplayName();
    this.value = user_Connector_Dynamic_OAuth_Configuration.getValue();
    this.type = user_Connector_Dynamic_OAuth_Configuration.getType();
    
  }



  /**
   * The copy has the same key pair, so it equals this instance even though it belongs to the given
   * data set.
   */
  public Entity getCopy(EntityDataSet parentDataSet) {
    return new User_Connector_Dynamic_OAuth_Configuration(parentDataSet, this);
  }


  public String getTableNameInDataBase() {
    return "User_Connector_Dynamic_OAuth_Configuration";
  }


  public EntityDataSet getParentDataSet() {
    return this.parentDataSet;
  }

  public void setParentDataSet(EntityDataSet parentDataSet) {
    this.parentDataSet = parentDataSet;
  }


  /**
   * Packs the key in the order connectorId, apiLinkName that the key constructor expects;
   * connectorId must be non-null because the key unboxes it into a primitive long, and apiLinkName
   * must be non-null because the key hashes it on construction.
   */
  public EntityKey getPrimaryKey() {
    final Object[] pkValues =
    {this.connectorId,this.apiLinkName};
    return new UserConnectorDynamicOAuthConfigurationEntityKey(pkValues);
  }

  /**
   * Only the two key columns are set on the returned row; DISPLAY_NAME, VALUE and TYPE are left
   * unset.
   */
  public Row getRowWithPK() {
    Row row= new Row(getTableNameInDataBase());
    row.set("CONNECTOR_ID", this.connectorId);
    row.set("API_LINK_NAME", this.apiLinkName);
    return row;
  }

  /**
   * ANDs one test per key column, each with operator code 0, the same code the Equal factories
   * here pass and that evaluate routes to BeanPredicateUtil.equal.
   */
  public Criteria getPrimaryKeyCriteria() {
    Criteria pkCriteria = null;
    Predicate[] pkPredicates = new Predicate[2];
    Column CONNECTOR_IDColumn = new Column("User_Connector_Dynamic_OAuth_Configuration", "CONNECTOR_ID");
    pkCriteria = new Criteria(CONNECTOR_IDColumn, this.connectorId, 0);
    Column API_LINK_NAMEColumn = new Column("User_Connector_Dynamic_OAuth_Configuration", "API_LINK_NAME");
    pkCriteria = pkCriteria.and(new Criteria(API_LINK_NAMEColumn, this.apiLinkName, 0));
    return pkCriteria;
  }

  /**
   * Key column names in the order getPrimaryKey packs values; getPKColumnDetails hands out this
   * same array, so a caller that writes into it changes what isPrimaryKey accepts.
   */
  private static String[] pkColumns = {"CONNECTOR_ID","API_LINK_NAME"};

  /**
   * Boxed so each column can be null; writeExternal marks null fields with their own marker byte,
   * and equals matches a null key field only against null.
   */
  private java.lang.Long connectorId;
  private java.lang.String apiLinkName;
  private java.lang.String displayName;
  private java.lang.String value;
  private java.lang.Integer type;

  /**
   * Parent row resolved for connectorId, set only by updateRelations or its setter; it is not
   * copied, compared or serialized.
   */
  private User_Connector_OAuth_Configuration connectorIdBean;

  public static String[] getPKColumnDetails()
  {
    return pkColumns;
  }

  /**
   * Returns true only if every given name is a key column, compared case-sensitively; with no
   * arguments the loop never runs and the result is true. isPrimaryKey("CONNECTOR_ID") gives true,
   * while isPrimaryKey("CONNECTOR_ID", "VALUE") stops at VALUE and gives false.
   */
  public static boolean isPrimaryKey(String... keys) {
    for(int i = 0; i < keys.length; i++) {
      if(ArrayUtils.contains(pkColumns, keys[i])) {
        continue;
      }
      return false;
    }
    return true;
  }

  /**
   * Matches the database column name case-sensitively; an unknown name returns null, which a
   * caller cannot tell apart from a known column whose value is null.
   */
  public Object get(String columnName) {
    if ("CONNECTOR_ID".equals(columnName)) {
      return getConnectorId();
    } else if ("API_LINK_NAME".equals(columnName)) {
      return getApiLinkName();
    } else if ("DISPLAY_NAME".equals(columnName)) {
      return getDisplayName();
    } else if ("VALUE".equals(columnName)) {
      return getValue();
    } else if ("TYPE".equals(columnName)) {
      return getType();
    }
    return null;
  }

  public void setConnectorId(Long connectorId) {
    this.connectorId = connectorId;
  }

  public Long getConnectorId() {
    return this.connectorId;
  }

  public void setApiLinkName(String apiLinkName) {
    this.apiLinkName = apiLinkName;
  }

  public String getApiLinkName() {
    return this.apiLinkName;
  }

  public void setDisplayName(String displayName) {
    this.displayName = displayName;
  }

  public String getDisplayName() {
    return this.displayName;
  }

  public void setValue(String value) {
    this.value = value;
  }

  public String getValue() {
    return this.value;
  }

  public void setType(Integer type) {
    this.type = type;
  }

  public Integer getType() {
    return this.type;
  }

  public void setConnectorIdBean(User_Connector_OAuth_Configuration connectorIdBean) {
    this.connectorIdBean = connectorIdBean;
  }

  public User_Connector_OAuth_Configuration getConnectorIdBean() {
    return this.connectorIdBean;
  }

  /**
   * Combines the two key equality predicates with allPredicate, so the result is true only when
   * both CONNECTOR_ID and API_LINK_NAME match.
   */
  @SuppressWarnings("unchecked")
  public static Predicate getPKPredicate(Long connectorId, String apiLinkName) {
    return PredicateUtils.allPredicate(
      new Predicate[]{connectorIdEqual(connectorId), apiLinkNameEqual(apiLinkName)});
  }

  /**
   * Overwrites all five fields from a persistence row. A null row is ignored, and a row from
   * another table raises IllegalArgumentException before any field changes. Each value is cast to
   * its field's type, so a row holding, say, an Integer in CONNECTOR_ID throws ClassCastException
   * at that cast.
   */
  public void update(Row row) throws DataAccessException,IllegalArgumentException {
    if(row == null)
    {
      return ;
    }

    if(!row.getOriginalTableName().equals(this.getTableNameInDataBase()))
    {
      throw new IllegalArgumentException("Tablenames do not match");
    }
    this.setConnectorId((java.lang.Long)row.get("CONNECTOR_ID"));
    this.setApiLinkName((java.lang.String)row.get("API_LINK_NAME"));
    this.setDisplayName((java.lang.String)row.get("DISPLAY_NAME"));
    this.setValue((java.lang.String)row.get("VALUE"));
    this.setType((java.lang.Integer)row.get("TYPE"));
  }

  /**
   * Reads columns by position, 0 to 4 in the order CONNECTOR_ID, API_LINK_NAME, DISPLAY_NAME,
   * VALUE, TYPE; a null row is ignored and a row from another table throws
   * IllegalArgumentException.
   */
  public void update(EntityRow row) throws SQLException {
    if(row != null)
    {
      if(!row.getTableName().equals(this.getTableNameInDataBase()))
      {
        throw new IllegalArgumentException("Table names do not match");
      }
      // When the row carries every column, all five fields are replaced without checking each
      // position.
      if(row.allColumnValuesPresent())
      {
        this.setConnectorId((java.lang.Long)row.get(0));
        this.setApiLinkName((java.lang.String)row.get(1));
        this.setDisplayName((java.lang.String)row.get(2));
        this.setValue((java.lang.String)row.get(3));
        this.setType((java.lang.Integer)row.get(4));
      }
      else
      {
        // Partial row: only positions marked present are copied, so absent columns keep their
        // current values rather than becoming null. A row with only position 2 present changes
        // displayName alone.
        if(row.isColumnValuePresent(0))
        {
          this.setConnectorId((java.lang.Long)row.get(0));
        }
        if(row.isColumnValuePresent(1))
        {
          this.setApiLinkName((java.lang.String)row.get(1));
        }
        if(row.isColumnValuePresent(2))
        {
          this.setDisplayName((java.lang.String)row.get(2));
        }
        if(row.isColumnValuePresent(3))
        {
          this.setValue((java.lang.String)row.get(3));
        }
        if(row.isColumnValuePresent(4))
        {
          this.setType((java.lang.Integer)row.get(4));
        }
      }
    }
  }



  /**
   * Links this row to its User_Connector_OAuth_Configuration parent through the shared
   * parentDataSet. With a null connectorId nothing is looked up and nothing changes.
   */
  public void updateRelations() {
    User_Connector_OAuth_Configuration userConnectorDynamicOauthConfigurationFkEntity = null;

    if(this.connectorId!=null) {
      // If CONNECTOR_ID is a key column of the parent table, a direct key lookup is used;
      // otherwise the data set is searched with an equality predicate on that column built by the
      // parent class.
      if(User_Connector_OAuth_Configuration.isPrimaryKey("CONNECTOR_ID")){
        User_Connector_OAuth_Configuration.UserConnectorOAuthConfigurationEntityKey key = new User_Connector_OAuth_Configuration.UserConnectorOAuthConfigurationEntityKey(this.connectorId);
        userConnectorDynamicOauthConfigurationFkEntity=(User_Connector_OAuth_Configuration)this.parentDataSet.getEntity("User_Connector_OAuth_Configuration", key);
      }
      else  {
         BeanPredicate userConnectorDynamicOauthConfigurationFkPredicate = User_Connector_OAuth_Configuration.connectorIdEqual(this.connectorId);
         userConnectorDynamicOauthConfigurationFkEntity=(User_Connector_OAuth_Configuration)this.parentDataSet.getEntity(userConnectorDynamicOauthConfigurationFkPredicate);
      }
    }
    // When no parent is found, connectorIdBean and the relation index are left as they were;
    // otherwise both are updated, the index entry tying the parent to this row under CONNECTOR_ID.
    if(userConnectorDynamicOauthConfigurationFkEntity!=null) {
      this.setConnectorIdBean((User_Connector_OAuth_Configuration)userConnectorDynamicOauthConfigurationFkEntity);
      this.parentDataSet.updateRelationIndex(userConnectorDynamicOauthConfigurationFkEntity, this,"CONNECTOR_ID");
    }
  }

  /**
   * Tests one column of this instance against a value. Codes 0 and 1 go to equal and notEqual, 4
   * to 7 to the ordering calls, 8 and 9 to in and notIn, and 10 to 13 to the string-matching
   * calls, which only the three String columns handle. Any other code, a string code on
   * CONNECTOR_ID or TYPE, or an unknown column name falls through to false.
   */
  public boolean evaluate(String columnName, Object value, int operator) {
    if ("CONNECTOR_ID".equals(columnName)) {
      switch(operator) {
        case 0:
          return BeanPredicateUtil.equal(getConnectorId(), value);
        case 1:
          return BeanPredicateUtil.notEqual(getConnectorId(), value);
        case 4:
          // Ordering codes cast value to the column's type, so passing a String for CONNECTOR_ID
          // throws ClassCastException instead of returning false; codes 0 and 1 accept any Object.
          return BeanPredicateUtil.greaterThanOrEqual(getConnectorId(), (Long)value);
        case 5:
          return BeanPredicateUtil.greaterThan(getConnectorId(), (Long)value);
        case 6:
          return BeanPredicateUtil.lessThanOrEqual(getConnectorId(), (Long)value);
        case 7:
          return BeanPredicateUtil.lessThan(getConnectorId(), (Long)value);
        case 8:
          // Codes 8 and 9 cast value to Collection; the In and NotIn factories pass a List, which
          // satisfies the cast.
          return BeanPredicateUtil.in(getConnectorId(), (Collection)value);
        case 9:
          return BeanPredicateUtil.notIn(getConnectorId(), (Collection)value);

        }
    } else if ("API_LINK_NAME".equals(columnName)) {
      switch(operator) {
        case 0:
          return BeanPredicateUtil.equal(getApiLinkName(), value);
        case 1:
          return BeanPredicateUtil.notEqual(getApiLinkName(), value);
        case 4:
          return BeanPredicateUtil.greaterThanOrEqual(getApiLinkName(), (String)value);
        case 5:
          return BeanPredicateUtil.greaterThan(getApiLinkName(), (String)value);
        case 6:
          return BeanPredicateUtil.lessThanOrEqual(getApiLinkName(), (String)value);
        case 7:
          return BeanPredicateUtil.lessThan(getApiLinkName(), (String)value);
        case 8:
          return BeanPredicateUtil.in(getApiLinkName(), (Collection)value);
        case 9:
          return BeanPredicateUtil.notIn(getApiLinkName(), (Collection)value);
        // Codes 10 to 13 cast value to String as well, so a non-String value throws
        // ClassCastException here too.
        case 10:
          return BeanPredicateUtil.startsWith(getApiLinkName(), (String)value);
        case 11:
          return BeanPredicateUtil.endsWith(getApiLinkName(), (String)value);
        case 12:
          return BeanPredicateUtil.contains(getApiLinkName(), (String)value);
        case 13:
          return BeanPredicateUtil.notContains(getApiLinkName(), (String)value);

        }
    } else if ("DISPLAY_NAME".equals(columnName)) {
      switch(operator) {
        case 0:
          return BeanPredicateUtil.equal(getDisplayName(), value);
        case 1:
          return BeanPredicateUtil.notEqual(getDisplayName(), value);
        case 4:
          return BeanPredicateUtil.greaterThanOrEqual(getDisplayName(), (String)value);
        case 5:
          return BeanPredicateUtil.greaterThan(getDisplayName(), (String)value);
        case 6:
          return BeanPredicateUtil.lessThanOrEqual(getDisplayName(), (String)value);
        case 7:
          return BeanPredicateUtil.lessThan(getDisplayName(), (String)value);
        case 8:
          return BeanPredicateUtil.in(getDisplayName(), (Collection)value);
        case 9:
          return BeanPredicateUtil.notIn(getDisplayName(), (Collection)value);
        case 10:
          return BeanPredicateUtil.startsWith(getDisplayName(), (String)value);
        case 11:
          return BeanPredicateUtil.endsWith(getDisplayName(), (String)value);
        case 12:
          return BeanPredicateUtil.contains(getDisplayName(), (String)value);
        case 13:
          return BeanPredicateUtil.notContains(getDisplayName(), (String)value);

        }
    } else if ("VALUE".equals(columnName)) {
      switch(operator) {
        case 0:
          return BeanPredicateUtil.equal(getValue(), value);
        case 1:
          return BeanPredicateUtil.notEqual(getValue(), value);
        case 4:
          return BeanPredicateUtil.greaterThanOrEqual(getValue(), (String)value);
        case 5:
          return BeanPredicateUtil.greaterThan(getValue(), (String)value);
        case 6:
          return BeanPredicateUtil.lessThanOrEqual(getValue(), (String)value);
        case 7:
          return BeanPredicateUtil.lessThan(getValue(), (String)value);
        case 8:
          return BeanPredicateUtil.in(getValue(), (Collection)value);
        case 9:
          return BeanPredicateUtil.notIn(getValue(), (Collection)value);
        case 10:
          return BeanPredicateUtil.startsWith(getValue(), (String)value);
        case 11:
          return BeanPredicateUtil.endsWith(getValue(), (String)value);
        case 12:
          return BeanPredicateUtil.contains(getValue(), (String)value);
        case 13:
          return BeanPredicateUtil.notContains(getValue(), (String)value);

        }
    } else if ("TYPE".equals(columnName)) {
      switch(operator) {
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
    // Reached for an unknown column, or when the switch has no case for the operator, such as 2 or
    // 3.
    return false;
  }

  /**
   * Two instances are equal when connectorId and apiLinkName each match, with null matching null,
   * whatever their DISPLAY_NAME, VALUE or TYPE. For example (5, "a", "x") equals (5, "a", "y"),
   * but (5, null) does not equal (5, "a").
   */
  @Override
  public boolean equals(Object object){
    if (object == null) {
      return false;
    }
     if (this == object) {
      return true;
    }
    if (!(object instanceof User_Connector_Dynamic_OAuth_Configuration)) {
      return false;
    }
    User_Connector_Dynamic_OAuth_Configuration passedUser_Connector_Dynamic_OAuth_Configuration = (User_Connector_Dynamic_OAuth_Configuration) object;

    boolean isPassedConnectorIdNull = passedUser_Connector_Dynamic_OAuth_Configuration.getConnectorId() == null;
    boolean isThisConnectorIdNull = this.connectorId == null;
    // Both non-null means a value comparison, exactly one null means unequal, and both null counts
    // as a match so the next field is checked.
    if (!isPassedConnectorIdNull && !isThisConnectorIdNull) {
      if (!passedUser_Connector_Dynamic_OAuth_Configuration.getConnectorId()
        .equals(this.connectorId)) {
        return false;
      }
    } else if (isPassedConnectorIdNull != isThisConnectorIdNull) {
      return false;
    }

    boolean isPassedApiLinkNameNull = passedUser_Connector_Dynamic_OAuth_Configuration.getApiLinkName() == null;
    boolean isThisApiLinkNameNull = this.apiLinkName == null;
    if (!isPassedApiLinkNameNull && !isThisApiLinkNameNull) {
      if (!passedUser_Connector_Dynamic_OAuth_Configuration.getApiLinkName()
        .equals(this.apiLinkName)) {
        return false;
      }
    } else if (isPassedApiLinkNameNull != isThisApiLinkNameNull) {
      return false;
    }

    return true;
  }
  /**
   * Adds the key fields' hash codes to the -1 seed and stores the total in the cache field, so
   * later calls reuse it while it differs from -1. For connectorId 5 and apiLinkName "a": -1 + 5 +
   * 97 = 101, the same value the key class computes for that pair.
   */
  @Override
  public int hashCode(){
    if (this.hashCode == -1) {
      if (this.connectorId != null) {
        this.hashCode += this.connectorId.hashCode();
      }
      if (this.apiLinkName != null) {
        this.hashCode += this.apiLinkName.hashCode();
      }
    }
    return this.hashCode;
  }

  /**
   * Renders every column, with a null shown as the text null, for example
   * User_Connector_Dynamic_OAuth_Configuration={CONNECTOR_ID=5,API_LINK_NAME=a,DISPLAY_NAME=null,VALUE=null,TYPE=1}.
   */
  public String toString() {
    String equal = "=";
    String comma = ",";
    StringBuilder sb = new StringBuilder();
    sb.append(this.getTableNameInDataBase());
    sb.append(equal);
    sb.append("{");
    sb.append("CONNECTOR_ID");
    sb.append(equal);
    sb.append(this.getConnectorId());
    sb.append(comma);
    sb.append("API_LINK_NAME");
    sb.append(equal);
    sb.append(this.getApiLinkName());
    sb.append(comma);
    sb.append("DISPLAY_NAME");
    sb.append(equal);
    sb.append(this.getDisplayName());
    sb.append(comma);
    sb.append("VALUE");
    sb.append(equal);
    sb.append(this.getValue());
    sb.append(comma);
    sb.append("TYPE");
    sb.append(equal);
    sb.append(this.getType());
    sb.append("}");
    return sb.toString();
  }

  /**
   * Writes the five fields in fixed order, each preceded by a marker byte: 'p' with nothing after
   * it when the field is null, or 's' followed by the value. readExternal must read in the same
   * order and with the same value types. Strings go through writeUTF, which throws
   * UTFDataFormatException when the encoded text exceeds 65535 bytes.
   */
  public void writeExternal(ObjectOutput out) throws IOException {
    if(this.connectorId == null) {
      out.writeByte('p');
    } else {
      out.writeByte('s');
      out.writeLong(this.connectorId);
    }
    if(this.apiLinkName == null) {
      out.writeByte('p');
    } else {
      out.writeByte('s');
      out.writeUTF(this.apiLinkName);
    }
    if(this.displayName == null) {
      out.writeByte('p');
    } else {
      out.writeByte('s');
      out.writeUTF(this.displayName);
    }
    if(this.value == null) {
      out.writeByte('p');
    } else {
      out.writeByte('s');
      out.writeUTF(this.value);
    }
    if(this.type == null) {
      out.writeByte('p');
    } else {
      out.writeByte('s');
      out.writeInt(this.type);
    }
  }

  /**
   * Reads the fields in the order writeExternal wrote them, and any marker other than 'p' means a
   * value follows. A field with marker 'p' is not assigned and keeps its current value, which is
   * null on an instance built by the no-argument constructor. For a stream of 's', 5L, then 'p'
   * four times, only connectorId becomes 5.
   */
  public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException{
    if(in.readByte() != 'p')
    {
      this.connectorId = in.readLong();
    }
    if(in.readByte() != 'p')
    {
      this.apiLinkName = in.readUTF();
    }
    if(in.readByte() != 'p')
    {
      this.displayName = in.readUTF();
    }
    if(in.readByte() != 'p')
    {
      this.value = in.readUTF();
    }
    if(in.readByte() != 'p')
    {
      this.type = in.readInt();
    }
    
  }

  /**
   * Each factory builds a BeanPredicate naming this table, one column, the given value and an
   * operator code from the set evaluate dispatches on, such as 0 here and 4 in the next method.
   */
  public static BeanPredicate connectorIdEqual(Long connectorId) {
    return new BeanPredicate("User_Connector_Dynamic_OAuth_Configuration", "CONNECTOR_ID", connectorId, 0);
  }
  public static BeanPredicate connectorIdGreaterThanOrEqual(Long connectorId) {
    return new BeanPredicate("User_Connector_Dynamic_OAuth_Configuration", "CONNECTOR_ID", connectorId, 4);
  }
  public static BeanPredicate connectorIdGreaterThan(Long connectorId) {
    return new BeanPredicate("User_Connector_Dynamic_OAuth_Configuration", "CONNECTOR_ID", connectorId, 5);
  }
  /**
   * The In and NotIn factories take a List, matching the Collection cast that evaluate applies for
   * codes 8 and 9.
   */
  public static BeanPredicate connectorIdIn(List<Long> connectorId) {
    return new BeanPredicate("User_Connector_Dynamic_OAuth_Configuration", "CONNECTOR_ID", connectorId, 8);
  }
  public static BeanPredicate connectorIdLessThanOrEqual(Long connectorId) {
    return new BeanPredicate("User_Connector_Dynamic_OAuth_Configuration", "CONNECTOR_ID", connectorId, 6);
  }
  public static BeanPredicate connectorIdLessThan(Long connectorId) {
    return new BeanPredicate("User_Connector_Dynamic_OAuth_Configuration", "CONNECTOR_ID", connectorId, 7);
  }
  public static BeanPredicate connectorIdNotEqual(Long connectorId) {
    return new BeanPredicate("User_Connector_Dynamic_OAuth_Configuration", "CONNECTOR_ID", connectorId, 1);
  }
  public static BeanPredicate connectorIdNotIn(List<Long> connectorId) {
    return new BeanPredicate("User_Connector_Dynamic_OAuth_Configuration", "CONNECTOR_ID", connectorId, 9);
  }
  /**
   * Factories with codes 10 to 13 exist only for the String columns, the same columns for which
   * evaluate has cases for those codes.
   */
  public static BeanPredicate apiLinkNameContains(String apiLinkName) {
    return new BeanPredicate("User_Connector_Dynamic_OAuth_Configuration", "API_LINK_NAME", apiLinkName, 12);
  }
  public static BeanPredicate apiLinkNameEndsWith(String apiLinkName) {
    return new BeanPredicate("User_Connector_Dynamic_OAuth_Configuration", "API_LINK_NAME", apiLinkName, 11);
  }
  public static BeanPredicate apiLinkNameNotContains(String apiLinkName) {
    return new BeanPredicate("User_Connector_Dynamic_OAuth_Configuration", "API_LINK_NAME", apiLinkName, 13);
  }
  public static BeanPredicate apiLinkNameStartsWith(String apiLinkName) {
    return new BeanPredicate("User_Connector_Dynamic_OAuth_Configuration", "API_LINK_NAME", apiLinkName, 10);
  }
  public static BeanPredicate apiLinkNameEqual(String apiLinkName) {
    return new BeanPredicate("User_Connector_Dynamic_OAuth_Configuration", "API_LINK_NAME", apiLinkName, 0);
  }
  public static BeanPredicate apiLinkNameIn(List<String> apiLinkName) {
    return new BeanPredicate("User_Connector_Dynamic_OAuth_Configuration", "API_LINK_NAME", apiLinkName, 8);
  }
  public static BeanPredicate apiLinkNameNotEqual(String apiLinkName) {
    return new BeanPredicate("User_Connector_Dynamic_OAuth_Configuration", "API_LINK_NAME", apiLinkName, 1);
  }
  public static BeanPredicate apiLinkNameNotIn(List<String> apiLinkName) {
    return new BeanPredicate("User_Connector_Dynamic_OAuth_Configuration", "API_LINK_NAME", apiLinkName, 9);
  }
  public static BeanPredicate displayNameContains(String displayName) {
    return new BeanPredicate("User_Connector_Dynamic_OAuth_Configuration", "DISPLAY_NAME", displayName, 12);
  }
  public static BeanPredicate displayNameEndsWith(String displayName) {
    return new BeanPredicate("User_Connector_Dynamic_OAuth_Configuration", "DISPLAY_NAME", displayName, 11);
  }
  public static BeanPredicate displayNameNotContains(String displayName) {
    return new BeanPredicate("User_Connector_Dynamic_OAuth_Configuration", "DISPLAY_NAME", displayName, 13);
  }
  public static BeanPredicate displayNameStartsWith(String displayName) {
    return new BeanPredicate("User_Connector_Dynamic_OAuth_Configuration", "DISPLAY_NAME", displayName, 10);
  }
  public static BeanPredicate displayNameEqual(String displayName) {
    return new BeanPredicate("User_Connector_Dynamic_OAuth_Configuration", "DISPLAY_NAME", displayName, 0);
  }
  public static BeanPredicate displayNameIn(List<String> displayName) {
    return new BeanPredicate("User_Connector_Dynamic_OAuth_Configuration", "DISPLAY_NAME", displayName, 8);
  }
  public static BeanPredicate displayNameNotEqual(String displayName) {
    return new BeanPredicate("User_Connector_Dynamic_OAuth_Configuration", "DISPLAY_NAME", displayName, 1);
  }
  public static BeanPredicate displayNameNotIn(List<String> displayName) {
    return new BeanPredicate("User_Connector_Dynamic_OAuth_Configuration", "DISPLAY_NAME", displayName, 9);
  }
  public static BeanPredicate valueContains(String value) {
    return new BeanPredicate("User_Connector_Dynamic_OAuth_Configuration", "VALUE", value, 12);
  }
  public static BeanPredicate valueEndsWith(String value) {
    return new BeanPredicate("User_Connector_Dynamic_OAuth_Configuration", "VALUE", value, 11);
  }
  public static BeanPredicate valueNotContains(String value) {
    return new BeanPredicate("User_Connector_Dynamic_OAuth_Configuration", "VALUE", value, 13);
  }
  public static BeanPredicate valueStartsWith(String value) {
    return new BeanPredicate("User_Connector_Dynamic_OAuth_Configuration", "VALUE", value, 10);
  }
  public static BeanPredicate valueEqual(String value) {
    return new BeanPredicate("User_Connector_Dynamic_OAuth_Configuration", "VALUE", value, 0);
  }
  public static BeanPredicate valueIn(List<String> value) {
    return new BeanPredicate("User_Connector_Dynamic_OAuth_Configuration", "VALUE", value, 8);
  }
  public static BeanPredicate valueNotEqual(String value) {
    return new BeanPredicate("User_Connector_Dynamic_OAuth_Configuration", "VALUE", value, 1);
  }
  public static BeanPredicate valueNotIn(List<String> value) {
    return new BeanPredicate("User_Connector_Dynamic_OAuth_Configuration", "VALUE", value, 9);
  }
  /**
   * TYPE has no string-matching factories, in line with evaluate, which has no cases for codes 10
   * to 13 on this column.
   */
  public static BeanPredicate typeEqual(Integer type) {
    return new BeanPredicate("User_Connector_Dynamic_OAuth_Configuration", "TYPE", type, 0);
  }
  public static BeanPredicate typeGreaterThanOrEqual(Integer type) {
    return new BeanPredicate("User_Connector_Dynamic_OAuth_Configuration", "TYPE", type, 4);
  }
  public static BeanPredicate typeGreaterThan(Integer type) {
    return new BeanPredicate("User_Connector_Dynamic_OAuth_Configuration", "TYPE", type, 5);
  }
  public static BeanPredicate typeIn(List<Integer> type) {
    return new BeanPredicate("User_Connector_Dynamic_OAuth_Configuration", "TYPE", type, 8);
  }
  public static BeanPredicate typeLessThanOrEqual(Integer type) {
    return new BeanPredicate("User_Connector_Dynamic_OAuth_Configuration", "TYPE", type, 6);
  }
  public static BeanPredicate typeLessThan(Integer type) {
    return new BeanPredicate("User_Connector_Dynamic_OAuth_Configuration", "TYPE", type, 7);
  }
  public static BeanPredicate typeNotEqual(Integer type) {
    return new BeanPredicate("User_Connector_Dynamic_OAuth_Configuration", "TYPE", type, 1);
  }
  public static BeanPredicate typeNotIn(List<Integer> type) {
    return new BeanPredicate("User_Connector_Dynamic_OAuth_Configuration", "TYPE", type, 9);
  }

/**
 * Joins User_Connector_OAuth_Configuration as the base table to this table as the reference on
 * CONNECTOR_ID, the column updateRelations follows to the parent row; joinType is passed through
 * unchanged.
 */
public static Join getConnectorIdJoin(int joinType){
String[] baseColumns={"CONNECTOR_ID"};
String[] refColumns={"CONNECTOR_ID"};
return new Join("User_Connector_OAuth_Configuration","User_Connector_Dynamic_OAuth_Configuration",baseColumns,refColumns,joinType);
}

/**
 * Same column pair with the roles swapped: this table is the base and
 * User_Connector_OAuth_Configuration the reference.
 */
public static Join getReversedConnectorIdJoin(int joinType){
String[] refColumns={"CONNECTOR_ID"};
String[] baseColumns={"CONNECTOR_ID"};
return new Join("User_Connector_Dynamic_OAuth_Configuration","User_Connector_OAuth_Configuration",baseColumns,refColumns,joinType);
}

/**
 * A null or empty alias falls back to the plain table name, so callers can alias one side only.
 */
public static Join getConnectorIdJoin(int joinType,String baseTableAlias,String refTableAlias){
String[] baseColumns={"CONNECTOR_ID"};
String[] refColumns={"CONNECTOR_ID"};
Table baseTable=null;
Table refTable=null;
baseTable= baseTableAlias!=null && !baseTableAlias.isEmpty() ? new Table("User_Connector_OAuth_Configuration", baseTableAlias) : new Table("User_Connector_OAuth_Configuration");
refTable= refTableAlias!=null && !refTableAlias.isEmpty() ? new Table("User_Connector_Dynamic_OAuth_Configuration", refTableAlias) : new Table("User_Connector_Dynamic_OAuth_Configuration");
return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
}

/**
 * Here baseTableAlias applies to this table and refTableAlias to
 * User_Connector_OAuth_Configuration, the reverse of the aliased join above.
 */
public static Join getReversedConnectorIdJoin(int joinType,String baseTableAlias,String refTableAlias){
String[] refColumns={"CONNECTOR_ID"};
String[] baseColumns={"CONNECTOR_ID"};
Table baseTable=null;
Table refTable=null;
refTable= refTableAlias!=null && !refTableAlias.isEmpty() ? new Table("User_Connector_OAuth_Configuration", refTableAlias) : new Table("User_Connector_OAuth_Configuration");
baseTable= baseTableAlias!=null && !baseTableAlias.isEmpty() ? new Table("User_Connector_Dynamic_OAuth_Configuration", baseTableAlias) : new Table("User_Connector_Dynamic_OAuth_Configuration");
return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
}

  /**
   * User_Connector_Dynamic_OAuth_Configuration EntityKey.
   *
   */
  public static class UserConnectorDynamicOAuthConfigurationEntityKey implements EntityKey
  {
    /**
     * Computed once in each constructor from both key values; the fields are final, so hashCode
     * returns it without recomputing.
     */
    private final int hashcode;
    private final long connectorId;
    private final String apiLinkName;

    /**
     * getPrimaryKey calls this form. It requires exactly two values in the order connectorId,
     * apiLinkName and throws RuntimeException otherwise. The first value is unboxed into a
     * primitive long, so a null there throws NullPointerException, and a null second value fails
     * when it is hashed.
     */
    protected UserConnectorDynamicOAuthConfigurationEntityKey(Object... pkColArray)
    {
      if (pkColArray.length != 2)
      {
        throw new RuntimeException("No of primary key columns passed is not equal to the no of primary key columns in the table");

      }
      this.connectorId = ((Long) pkColArray[0]);
      this.apiLinkName = ((String) pkColArray[1]);
      // Uses the same -1 seed and sum as the entity's hashCode, so a key and its entity hash
      // alike: for 5 and "a", -1 + 5 + 97 = 101.
      int hashValue = -1;
      hashValue += Long.hashCode(this.connectorId);
      hashValue += this.apiLinkName.hashCode();
      this.hashcode = hashValue;
    }

    /**
     * Takes the values directly for a lookup by known key; apiLinkName must be non-null because it
     * is hashed here.
     */
    public UserConnectorDynamicOAuthConfigurationEntityKey(long connectorId, String apiLinkName)
    {
      this.connectorId = connectorId;
      this.apiLinkName = apiLinkName;
      int hashValue = -1;
      hashValue += Long.hashCode(this.connectorId);
      hashValue += this.apiLinkName.hashCode();
      this.hashcode = hashValue;
    }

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

      if (!(object instanceof UserConnectorDynamicOAuthConfigurationEntityKey))
      {
        return false;
      }
      UserConnectorDynamicOAuthConfigurationEntityKey passedEntityKey = (UserConnectorDynamicOAuthConfigurationEntityKey) object;

      // connectorId is a primitive, so != compares values directly, while apiLinkName goes through
      // Objects.equals.
      if (this.connectorId != passedEntityKey.connectorId)
      {
        return false;
      }
      if (!Objects.equals(this.apiLinkName,passedEntityKey.apiLinkName))
      {
        return false;
      }
      return true;
    }

    public int hashCode()
    {
      return this.hashcode;
    }

    /**
     * Prints the pair in brackets, for example [5,a].
     */
    public String toString() 
    {
      StringBuilder sb = new StringBuilder();
      String leftBrace = "[";
      String rightBrace = "]";
      String comma = ",";
      sb.append(leftBrace);
      sb.append(this.connectorId);
      sb.append(comma);
      sb.append(this.apiLinkName);
      sb.append(rightBrace);
      return sb.toString();
    }
  }

}
