/*
 * Maps one row of the Message_Keys table, identified by the pair INPUT_ID and KEY_NAME and
 * carrying a KEY_VALUE string, to an entity object that belongs to an EntityDataSet. Values come
 * in through the setters, through update from a persistence Row or a positional EntityRow, or
 * through readExternal. They go out through get, toString, writeExternal and the primary key
 * helpers. The nested key class and the entity's own equals and hashCode both use only the two key
 * columns, so KEY_VALUE never affects identity. updateRelations resolves INPUT_ID to an
 * Email_Task_Input held in the same data set, so the parent data set must be set first, while the
 * static factories build column predicates whose numeric operator codes match the ones evaluate
 * dispatches on.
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

public class Message_Keys implements Entity, Externalizable
{
  static final long serialVersionUID = -379664328L;
  
  /**
   * Cached entity hash, where -1 means not yet computed; hashCode() adds the key column hashes
   * onto this starting value.
   */
  private int hashCode = -1;
  
  /**
   * Key made of the two primary key columns; its hash is fixed in the constructor as -1 plus the
   * hash of inputId plus the hash of keyName, so inputId 5 and keyName "a" give -1 + 5 + 97 = 101.
   */
  public static class MessageKeysEntityKey implements EntityKey
  {
    private final long inputId;
    private final String keyName;
    private final int hashcode;
    
    /**
     * Takes values in key column order, INPUT_ID then KEY_NAME, as getPrimaryKey passes them; any
     * other count throws, and the first element must be a Long and the second a String or the
     * casts fail.
     */
    protected MessageKeysEntityKey(Object... pkColArray)
    {
      if(pkColArray.length != 2)
        throw new RuntimeException("No of primary key columns passed is not equal to the no of primary key columns in the table");
      
      this.inputId = (Long)pkColArray[0];
      this.keyName = (String)pkColArray[1];
      int hashValue = -1;
      hashValue += Long.hashCode(this.inputId);
      hashValue += keyName.hashCode();
      this.hashcode = hashValue;
    }
    
    /**
     * Uses the same hash rule as the array constructor, so both routes give equal keys equal
     * hashes.
     */
    public MessageKeysEntityKey(long inputId, String keyName)
    {
      this.inputId = inputId;
      this.keyName = keyName;
      int hashValue = -1;
      hashValue += Long.hashCode(this.inputId);
      hashValue += keyName.hashCode();
      this.hashcode = hashValue;
    }
    
    /**
     * Two keys match only when both inputId and keyName are equal; no other field takes part.
     */
    @Override
    public boolean equals(Object object)
    {
      if (object == null) return false;
      if (this == object) return true;
      if (!(object instanceof MessageKeysEntityKey))
      {
        return false;
      }
      MessageKeysEntityKey passedEntityKey = (MessageKeysEntityKey) object;
      if (inputId != passedEntityKey.inputId) { return false; }
      if (Objects.equals(keyName, passedEntityKey.keyName) == false) { return false; }
      return true;
    }

    @Override
    public int hashCode()
    {
      return hashcode;
    }
    
    /**
     * Renders as [inputId,keyName], for example [5,a].
     */
    @Override
    public String toString()
    {
      StringBuilder sb = new StringBuilder();
      String leftBrace = "[";
      String rightBrace = "]";
      String comma = ",";
      sb.append(leftBrace);
      sb.append(inputId);
      sb.append(comma);
      sb.append(keyName);
      sb.append(rightBrace);
      return sb.toString();
    }
  }
  
  /**
   * Data set that owns this entity; updateRelations looks up the related Email_Task_Input in it.
   */
  private EntityDataSet parentDataSet;
  
  public Message_Keys()
  {
    hashCode = -1;
  }
  
  public Message_Keys(EntityDataSet parentDataSet)
  {
    this.parentDataSet = parentDataSet;
    hashCode = -1;
  }
  
  /**
   * Copies only the three column values; inputIdBean is not carried over, and the hash cache
   * restarts at -1 so the copy computes its own.
   */
  public Message_Keys(EntityDataSet parentDataSet, Message_Keys e)
  {
    this.parentDataSet = parentDataSet;
    hashCode = -1;
    this.inputId = e.getInputId();
    this.keyName = e.getKeyName();
    this.keyValue = e.getKeyValue();
  }
  
  /**
   * The copy is attached to the given data set and has no inputIdBean until updateRelations runs
   * on it.
   */
  @Override
  public Entity getCopy(EntityDataSet parentDataSet)
  {
    return new Message_Keys(parentDataSet, this);
  }
  
  @Override
  public String getTableNameInDataBase()
  {
    return "Message_Keys";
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
   * Boxes the current values in column order, so the key equals any key built from the same
   * inputId and keyName.
   */
  @Override
  public EntityKey getPrimaryKey()
  {
    Object[] pkValues = new Object[2];
    pkValues[0] = inputId;
    pkValues[1] = keyName;
    return new MessageKeysEntityKey(pkValues);
  }
  
  /**
   * The row holds only the two key columns, enough to address this record without KEY_VALUE.
   */
  @Override
  public Row getRowWithPK()
  {
    Row row = new Row("Message_Keys");
    row.set("INPUT_ID", inputId);
    row.set("KEY_NAME", keyName);
    return row;
  }

  /**
   * Both key columns are matched with operator 0, the same code the equal predicates below use,
   * and joined with and, so both must match.
   */
  @Override
  public Criteria getPrimaryKeyCriteria()
  {
    Criteria pkCriteria = null;
      Predicate[] pkPredicates = new Predicate[2];
      Column INPUT_IDColumn = new Column("Message_Keys", "INPUT_ID");
      pkCriteria = new Criteria(INPUT_IDColumn, this.inputId, 0);
      Column KEY_NAMEColumn = new Column("Message_Keys", "KEY_NAME");
      pkCriteria = pkCriteria.and(new Criteria(KEY_NAMEColumn, this.keyName, 0));
    return pkCriteria;
  }  private static String[] pkColumns;
  
  /**
   * Column names go in the same order that getPrimaryKey and the key constructor use.
   */
  static
  {
    pkColumns = new String[2];
    pkColumns[0] = "INPUT_ID";
    pkColumns[1] = "KEY_NAME";
  }
  
  /**
   * Returns the shared static array itself, so writing into it changes what isPrimaryKey accepts.
   */
  public static String[] getPKColumnDetails()
  {
    return pkColumns;
  }
  
  /**
   * Checks whether every given column name is a primary key column.
   */
  public static boolean isPrimaryKey(String... keys)
  {
    // An empty argument list returns true; ("INPUT_ID") gives true, but ("INPUT_ID", "KEY_VALUE")
    // gives false because KEY_VALUE is not a key column.
    for (int i = 0; i < keys.length; i++)
    {
      if (!ArrayUtils.contains(pkColumns, keys[i]))
        return false;
    }
    return true;
  }
  
  private Long inputId;
  private String keyName;
  private String keyValue;
  /**
   * Related Email_Task_Input set by updateRelations; writeExternal does not write it and equals
   * does not compare it.
   */
  private Email_Task_Input inputIdBean;
  
  @Override
  public Object get(String columnName)
  {
    // An unknown column name gives null, the same result as a column whose value is null.
    if (("INPUT_ID").equals(columnName))
      return getInputId();
    else if (("KEY_NAME").equals(columnName))
      return getKeyName();
    else if (("KEY_VALUE").equals(columnName))
      return getKeyValue();
    
    return null;
  }
  
  public void setInputId(Long inputId)
  {
    this.inputId = inputId;
  }
  
  public Long getInputId()
  {
    return inputId;
  }
  
  public void setKeyName(String keyName)
  {
    this.keyName = keyName;
  }
  
  public String getKeyName()
  {
    return keyName;
  }
  
  public void setKeyValue(String keyValue)
  {
    this.keyValue = keyValue;
  }
  
  public String getKeyValue()
  {
    return keyValue;
  }
  
  public void setInputIdBean(Email_Task_Input inputIdBean)
  {
    this.inputIdBean = inputIdBean;
  }
  
  public Email_Task_Input getInputIdBean()
  {
    return inputIdBean;
  }
  
  /**
   * To get the predicate for a Message_Keys PK
   */
  @SuppressWarnings("unchecked")
  public static Predicate getPKPredicate(Long inputId, String keyName)
  {
    // allPredicate requires both the INPUT_ID and the KEY_NAME predicate to hold.
    return PredicateUtils.allPredicate(
        new Predicate[] { inputIdEqual(inputId), keyNameEqual(keyName) });
  }
  
  @Override
  public void update(Row row) throws DataAccessException,
      IllegalArgumentException
  {
    // A null row is ignored and the fields stay as they were; a row from another table throws
    // before any field changes.
    if (row == null)
    {
      return;
    }
    if (!row.getOriginalTableName().equals(getTableNameInDataBase()))
    {
      throw new IllegalArgumentException("Tablenames do not match");
    }
    // All three columns are copied by name and cast to their Java types, so a value of another
    // type throws ClassCastException.
    setInputId((Long) row.get("INPUT_ID"));
    setKeyName((String) row.get("KEY_NAME"));
    setKeyValue((String) row.get("KEY_VALUE"));
  }
  
  @Override
  public void update(EntityRow row) throws SQLException
  {
    if (row == null)
    {
      return;
    }
    if (!row.getTableName().equals(getTableNameInDataBase()))
    {
      throw new IllegalArgumentException("Table names do not match");
    }

      // Columns are read by position: 0 is INPUT_ID, 1 is KEY_NAME and 2 is KEY_VALUE. When every
      // column is present all three are set; otherwise only present positions overwrite, so a row
      // with only position 2 present changes keyValue and keeps the key fields.
      if (row.allColumnValuesPresent()) {
          setInputId((Long) row.get(0));
          setKeyName((String) row.get(1));
          setKeyValue((String) row.get(2));
      } else {
          if (row.isColumnValuePresent(0)) {
              setInputId((Long) row.get(0));
          }
          if (row.isColumnValuePresent(1)) {
              setKeyName((String) row.get(1));
          }
          if (row.isColumnValuePresent(2)) {
              setKeyValue((String) row.get(2));
          }
      }
  }
  
  @Override
  public void updateRelations()
  {
    Email_Task_Input messageKeysFkEntity = null;
    
    // Without an inputId no lookup runs, and inputIdBean keeps whatever value it had.
    if(inputId != null)
    {
      // When INPUT_ID is the primary key of Email_Task_Input the lookup goes by key; otherwise it
      // goes by an equality predicate on that column.
      if( Email_Task_Input.isPrimaryKey("INPUT_ID") )
      {
        Email_Task_Input.EmailTaskInputEntityKey key = new Email_Task_Input.EmailTaskInputEntityKey(inputId);
        messageKeysFkEntity = (Email_Task_Input) parentDataSet.getEntity("Email_Task_Input", key);
      }
      else
      {
        BeanPredicate messageKeysFkPredicate = Email_Task_Input.inputIdEqual(inputId);
        messageKeysFkEntity = (Email_Task_Input)parentDataSet.getEntity(messageKeysFkPredicate);
      }
    }
    // The link is made only when a match was found; the pair is then passed to the data set's
    // relation index under the column name INPUT_ID.
    if(messageKeysFkEntity != null)
    {
      setInputIdBean(messageKeysFkEntity);
      parentDataSet.updateRelationIndex(messageKeysFkEntity,this,"INPUT_ID");
    }
  }
  
  /**
   * Operator codes are 0 equal, 1 not equal, 4 greater or equal, 5 greater, 6 less or equal, 7
   * less, 8 in and 9 not in, plus 10 starts with, 11 ends with, 12 contains and 13 not contains
   * for the string columns. An unknown column or an unlisted code, such as 10 on INPUT_ID, falls
   * through to false.
   */
  @Override
  public boolean evaluate(String columnName, Object value, int operator)
  {
    if (("INPUT_ID").equals(columnName))
    {
      switch(operator)
      {
        case 0:
        {
          return BeanPredicateUtil.equal(getInputId(), value);
        }
        case 1:
        {
          return BeanPredicateUtil.notEqual(getInputId(), value);
        }
        // The ordering codes cast value to Long, so a value of another type throws
        // ClassCastException instead of returning false.
        case 4:
        {
          return BeanPredicateUtil.greaterThanOrEqual(getInputId(), (Long)value);
        }
        case 5:
        {
          return BeanPredicateUtil.greaterThan(getInputId(), (Long)value);
        }
        case 6:
        {
          return BeanPredicateUtil.lessThanOrEqual(getInputId(), (Long)value);
        }
        case 7:
        {
          return BeanPredicateUtil.lessThan(getInputId(), (Long)value);
        }
        // Codes 8 and 9 expect value to be a Collection of candidate values.
        case 8:
        {
          return BeanPredicateUtil.in(getInputId(), (Collection)value);
        }
        case 9:
        {
          return BeanPredicateUtil.notIn(getInputId(), (Collection)value);
        }
        default:
        {
          break;
        }
      }
    }
    else  if (("KEY_NAME").equals(columnName))
    {
      switch(operator)
      {
        case 0:
        {
          return BeanPredicateUtil.equal(getKeyName(), value);
        }
        case 1:
        {
          return BeanPredicateUtil.notEqual(getKeyName(), value);
        }
        // For KEY_NAME the value must be a String, and ordering follows the string comparison in
        // BeanPredicateUtil.
        case 4:
        {
          return BeanPredicateUtil.greaterThanOrEqual(getKeyName(), (String)value);
        }
        case 5:
        {
          return BeanPredicateUtil.greaterThan(getKeyName(), (String)value);
        }
        case 6:
        {
          return BeanPredicateUtil.lessThanOrEqual(getKeyName(), (String)value);
        }
        case 7:
        {
          return BeanPredicateUtil.lessThan(getKeyName(), (String)value);
        }
        case 8:
        {
          return BeanPredicateUtil.in(getKeyName(), (Collection)value);
        }
        case 9:
        {
          return BeanPredicateUtil.notIn(getKeyName(), (Collection)value);
        }
        case 10:
        {
          return BeanPredicateUtil.startsWith(getKeyName(), (String)value);
        }
        case 11:
        {
          return BeanPredicateUtil.endsWith(getKeyName(), (String)value);
        }
        case 12:
        {
          return BeanPredicateUtil.contains(getKeyName(), (String)value);
        }
        case 13:
        {
          return BeanPredicateUtil.notContains(getKeyName(), (String)value);
        }
        default:
        {
          break;
        }
      }
    }
    else  if (("KEY_VALUE").equals(columnName))
    {
      // KEY_VALUE accepts the same codes as KEY_NAME, with the same String cast on value.
      switch(operator)
      {
        case 0:
        {
          return BeanPredicateUtil.equal(getKeyValue(), value);
        }
        case 1:
        {
          return BeanPredicateUtil.notEqual(getKeyValue(), value);
        }
        case 4:
        {
          return BeanPredicateUtil.greaterThanOrEqual(getKeyValue(), (String)value);
        }
        case 5:
        {
          return BeanPredicateUtil.greaterThan(getKeyValue(), (String)value);
        }
        case 6:
        {
          return BeanPredicateUtil.lessThanOrEqual(getKeyValue(), (String)value);
        }
        case 7:
        {
          return BeanPredicateUtil.lessThan(getKeyValue(), (String)value);
        }
        case 8:
        {
          return BeanPredicateUtil.in(getKeyValue(), (Collection)value);
        }
        case 9:
        {
          return BeanPredicateUtil.notIn(getKeyValue(), (Collection)value);
        }
        case 10:
        {
          return BeanPredicateUtil.startsWith(getKeyValue(), (String)value);
        }
        case 11:
        {
          return BeanPredicateUtil.endsWith(getKeyValue(), (String)value);
        }
        case 12:
        {
          return BeanPredicateUtil.contains(getKeyValue(), (String)value);
        }
        case 13:
        {
          return BeanPredicateUtil.notContains(getKeyValue(), (String)value);
        }
        default:
        {
          break;
        }
      }
    }
    // Reached for an unknown column or an unsupported operator code.
    return false;
  }
  
  /**
   * Identity uses only INPUT_ID and KEY_NAME, so two objects that differ only in keyValue are
   * equal; a null field matches only another null field.
   */
  @Override
  public boolean equals(Object object)
  {
    if (object == null) return false;
    if (this == object) return true;
    if (!(object instanceof Message_Keys)) return false;
    Message_Keys passedMessage_Keys = (Message_Keys)object;
    boolean isPassedInputIdNull = passedMessage_Keys.getInputId() == null;
    boolean isThisInputIdNull = inputId == null;
    if(isPassedInputIdNull == false && isThisInputIdNull == false)
    {
      if( ! passedMessage_Keys.getInputId().equals(inputId)) return false;
    }
    else if(isPassedInputIdNull != isThisInputIdNull )
    {
      return false;
    }
    boolean isPassedKeyNameNull = passedMessage_Keys.getKeyName() == null;
    boolean isThisKeyNameNull = keyName == null;
    if(isPassedKeyNameNull == false && isThisKeyNameNull == false)
    {
      if( ! passedMessage_Keys.getKeyName().equals(keyName)) return false;
    }
    else if(isPassedKeyNameNull != isThisKeyNameNull )
    {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode()
  {
    // The sum starts from the -1 already in the field, so inputId 5 and keyName "a" give -1 + 5 +
    // 97 = 101, the same value the key class yields. The result stays in the field, so later calls
    // skip the computation.
    if(hashCode == -1)
    {
      if (inputId != null)
      {
        hashCode += inputId.hashCode();
      }
      if (keyName != null)
      {
        hashCode += keyName.hashCode();
      }
    }
    return hashCode;
  }
  
  @Override
  public String toString()
  {
    // Example output: Message_Keys={INPUT_ID=5,KEY_NAME=a,KEY_VALUE=null}.
    String equal = "=";
    String comma = ",";
    StringBuilder sb = new StringBuilder();
    sb.append(getTableNameInDataBase());
    sb.append(equal);
    sb.append("{");
    sb.append("INPUT_ID");
    sb.append(equal);
    sb.append(getInputId());
    sb.append(comma);
    sb.append("KEY_NAME");
    sb.append(equal);
    sb.append(getKeyName());
    sb.append(comma);
    sb.append("KEY_VALUE");
    sb.append(equal);
    sb.append(getKeyValue());
    sb.append("}");
    return sb.toString();
  }
  
  @Override
  public void writeExternal(ObjectOutput out) throws IOException
  {
    // Each column is written in order as a marker byte, 'p' for null or 's' followed by the value,
    // so inputId 7, keyName "x" and a null keyValue give 's', the long 7, 's', the UTF string "x",
    // then 'p'.
    if (inputId == null) out.writeByte('p');
    else
    {
      out.writeByte('s');
      out.writeLong(inputId);
    }
    
    if (keyName == null) out.writeByte('p');
    else
    {
      out.writeByte('s');
      // writeUTF throws UTFDataFormatException when the encoded string needs more than 65535
      // bytes.
      out.writeUTF(keyName);
    }
    
    if (keyValue == null) out.writeByte('p');
    else
    {
      out.writeByte('s');
      out.writeUTF(keyValue);
    }
    
  }
  
  @Override
  public void readExternal(ObjectInput in) throws IOException,
      ClassNotFoundException
  {
    // Fields must be read in the order writeExternal wrote them; any marker other than 'p' is read
    // as a present value.
    byte okey = in.readByte();
    // On 'p' the field is left as it is rather than set to null, and parentDataSet and inputIdBean
    // are never restored here.
    if (okey != 'p')
    {
      inputId = in.readLong();
    }
    
    okey = in.readByte();
    if (okey != 'p')
    {
      keyName = in.readUTF();
    }
    
    okey = in.readByte();
    if (okey != 'p')
    {
      keyValue = in.readUTF();
    }
    
  }
  
  /**
   * Each factory pairs one column with one operator code that evaluate understands;
   * inputIdEqual(5), for example, matches entities whose INPUT_ID equals 5.
   */
  public static BeanPredicate inputIdEqual(Long inputId) {
      return new BeanPredicate("Message_Keys", "INPUT_ID", inputId, 0);
  }

  public static BeanPredicate inputIdGreaterThanOrEqual(Long inputId) {
      return new BeanPredicate("Message_Keys", "INPUT_ID", inputId, 4);
  }

  public static BeanPredicate inputIdGreaterThan(Long inputId) {
      return new BeanPredicate("Message_Keys", "INPUT_ID", inputId, 5);
  }

  /**
   * The In and NotIn factories take a list, which fits the Collection cast evaluate applies for
   * codes 8 and 9.
   */
  public static BeanPredicate inputIdIn(List<Long> inputId) {
      return new BeanPredicate("Message_Keys", "INPUT_ID", inputId, 8);
  }

  public static BeanPredicate inputIdLessThanOrEqual(Long inputId) {
      return new BeanPredicate("Message_Keys", "INPUT_ID", inputId, 6);
  }

  public static BeanPredicate inputIdLessThan(Long inputId) {
      return new BeanPredicate("Message_Keys", "INPUT_ID", inputId, 7);
  }

  public static BeanPredicate inputIdNotEqual(Long inputId) {
      return new BeanPredicate("Message_Keys", "INPUT_ID", inputId, 1);
  }

  public static BeanPredicate inputIdNotIn(List<Long> inputId) {
      return new BeanPredicate("Message_Keys", "INPUT_ID", inputId, 9);
  }

  /**
   * KEY_NAME gets the extra string codes 10 to 13, which INPUT_ID factories do not offer.
   */
  public static BeanPredicate keyNameContains(String keyName) {
      return new BeanPredicate("Message_Keys", "KEY_NAME", keyName, 12);
  }

  public static BeanPredicate keyNameEndsWith(String keyName) {
      return new BeanPredicate("Message_Keys", "KEY_NAME", keyName, 11);
  }

  public static BeanPredicate keyNameNotContains(String keyName) {
      return new BeanPredicate("Message_Keys", "KEY_NAME", keyName, 13);
  }

  public static BeanPredicate keyNameStartsWith(String keyName) {
      return new BeanPredicate("Message_Keys", "KEY_NAME", keyName, 10);
  }

  public static BeanPredicate keyNameEqual(String keyName) {
      return new BeanPredicate("Message_Keys", "KEY_NAME", keyName, 0);
  }

  public static BeanPredicate keyNameIn(List<String> keyName) {
      return new BeanPredicate("Message_Keys", "KEY_NAME", keyName, 8);
  }

  public static BeanPredicate keyNameNotEqual(String keyName) {
      return new BeanPredicate("Message_Keys", "KEY_NAME", keyName, 1);
  }

  public static BeanPredicate keyNameNotIn(List<String> keyName) {
      return new BeanPredicate("Message_Keys", "KEY_NAME", keyName, 9);
  }

  /**
   * KEY_VALUE factories use the same codes as the KEY_NAME ones, applied to the non-key column.
   */
  public static BeanPredicate keyValueContains(String keyValue) {
      return new BeanPredicate("Message_Keys", "KEY_VALUE", keyValue, 12);
  }

  public static BeanPredicate keyValueEndsWith(String keyValue) {
      return new BeanPredicate("Message_Keys", "KEY_VALUE", keyValue, 11);
  }

  public static BeanPredicate keyValueNotContains(String keyValue) {
      return new BeanPredicate("Message_Keys", "KEY_VALUE", keyValue, 13);
  }

  public static BeanPredicate keyValueStartsWith(String keyValue) {
      return new BeanPredicate("Message_Keys", "KEY_VALUE", keyValue, 10);
  }

  public static BeanPredicate keyValueEqual(String keyValue) {
      return new BeanPredicate("Message_Keys", "KEY_VALUE", keyValue, 0);
  }

  public static BeanPredicate keyValueIn(List<String> keyValue) {
      return new BeanPredicate("Message_Keys", "KEY_VALUE", keyValue, 8);
  }

  public static BeanPredicate keyValueNotEqual(String keyValue) {
      return new BeanPredicate("Message_Keys", "KEY_VALUE", keyValue, 1);
  }

  public static BeanPredicate keyValueNotIn(List<String> keyValue) {
      return new BeanPredicate("Message_Keys", "KEY_VALUE", keyValue, 9);
  }

  /**
   * Email_Task_Input is the base table and Message_Keys refers to it, both on INPUT_ID; joinType
   * is passed through unchanged.
   */
  public static Join getInputIdJoin(int joinType){
    String[] baseColumns = new String[1];
    String[] refColumns = new String[1];
    baseColumns[0] = "INPUT_ID";
    refColumns[0]="INPUT_ID";
    return new Join("Email_Task_Input", "Message_Keys", baseColumns, refColumns, joinType);
  }
  /**
   * Swaps the two tables of getInputIdJoin and keeps INPUT_ID on both sides.
   */
  public static Join getReversedInputIdJoin(int joinType)
  {
    String[] refColumns = new String[1];
    String[] baseColumns = new String[1];
    refColumns[0] = "INPUT_ID";
    baseColumns[0]="INPUT_ID";
    return new Join("Message_Keys", "Email_Task_Input", baseColumns, refColumns, joinType);
  }
  
  public static Join getInputIdJoin(int joinType, String baseTableAlias,String refTableAlias){
    String[] baseColumns = new String[1];
    String[] refColumns = new String[1];
    baseColumns[0] = "INPUT_ID";
    refColumns[0]="INPUT_ID";
    // A null or empty alias falls back to the plain table name.
    Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty()) ? new Table("Email_Task_Input") : new Table("Email_Task_Input", baseTableAlias);
    Table refTable = (refTableAlias == null || refTableAlias.isEmpty()) ? new Table ("Message_Keys") : new Table("Message_Keys", refTableAlias);
    return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
  }
  
  public static Join getReversedInputIdJoin(int joinType, String baseTableAlias,String refTableAlias){
    String[] refColumns = new String[1];
    String[] baseColumns = new String[1];
    refColumns[0] = "INPUT_ID";
    baseColumns[0] = "INPUT_ID";
    // The aliases follow the swapped roles: baseTableAlias names Message_Keys and refTableAlias
    // names Email_Task_Input.
    Table refTable = (refTableAlias == null || refTableAlias.isEmpty()) ? new Table ("Email_Task_Input") : new Table("Email_Task_Input", refTableAlias);
    Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty()) ? new Table("Message_Keys") : new Table("Message_Keys", baseTableAlias);
    return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
  }

}
