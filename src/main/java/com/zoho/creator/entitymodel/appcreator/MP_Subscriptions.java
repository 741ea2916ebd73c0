/*
 * Maps one MP_Subscriptions table row with three columns onto a bean that the entity framework can
 * copy, compare, filter and serialize. Values come in through the two update methods: by column
 * name from a persistence Row, or by position from an EntityRow. They go out through get,
 * toString, getRowWithPK and getPrimaryKeyCriteria. Identity rests only on MP_SUBSCRIPTION_ID:
 * equals, hashCode and the nested key class compare that value alone. The evaluate switch and the
 * static BeanPredicate factories use the same integer operator codes per column, and
 * externalization writes the three fields in a fixed order, each behind a one-byte null marker.
 */
package com.zoho.creator.entitymodel.appcreator;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.persistence.Row;
import com.zoho.creator.entitymodel.BeanPredicate;
import com.zoho.creator.entitymodel.BeanPredicateUtil;
import com.zoho.creator.entitymodel.Entity;
import com.zoho.creator.entitymodel.EntityDataSet;
import com.zoho.creator.entitymodel.EntityRow;

import java.io.Externalizable;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.Collection;
import java.util.List;

import org.apache.commons.collections.Predicate;
import org.apache.commons.collections.PredicateUtils;
import org.apache.commons.lang.ArrayUtils;

public class MP_Subscriptions
  implements Entity, Externalizable
{
  static final long serialVersionUID = -652410706L;
  /**
   * Cached hash, where -1 means not yet computed; every constructor and setMpSubscriptionId put it
   * back to -1 so hashCode recomputes from the current id.
   */
  private int hashCode = -1;
  
  /**
   * The owning data set is not compared in equals and is not written by writeExternal, so a
   * deserialized bean has none until setParentDataSet is called.
   */
  private EntityDataSet parentDataSet;
  
  public MP_Subscriptions() {
    hashCode = -1;
  }
  
  public MP_Subscriptions(EntityDataSet parentDataSet) {
    this.parentDataSet = parentDataSet;
    hashCode = -1;
  }
  
  /**
   * Copies the three column values into a bean owned by the given data set; the Long and String
   * values are immutable, so sharing the references between the two beans is harmless.
   */
  public MP_Subscriptions(EntityDataSet parentDataSet, MP_Subscriptions e) {
    this.parentDataSet = parentDataSet;
    hashCode = -1;
    
    mpSubscriptionId = e.getMpSubscriptionId();paymentServiceId = e.getPaymentServiceId();paymentResponse = e.getPaymentResponse();
  }
  
  /**
   * Value key holding only the primitive id, so it can be built and compared without a bean;
   * equals accepts only this exact class, not subclasses.
   */
  public static class MPSubscriptionsEntityKey implements Entity.EntityKey
  {
    private final long mpSubscriptionId;
    private final int hashCode;
    
    public MPSubscriptionsEntityKey(long mpSubscriptionId)
    {
      this.mpSubscriptionId = mpSubscriptionId;
      
      // The id is final, so the hash can be computed once here instead of on every lookup.
      hashCode = Long.hashCode(mpSubscriptionId);
    }
    

    public boolean equals(Object object)
    {
      if (this == object) {
        return true;
      }
      if ((object == null) || (getClass() != object.getClass())) {
        return false;
      }
      
      MPSubscriptionsEntityKey passedEntityKey = (MPSubscriptionsEntityKey)object;
      
      if (mpSubscriptionId != passedEntityKey.mpSubscriptionId) {
        return false;
      }
      

      return true;
    }
    
    public int hashCode() {
      return hashCode;
    }
    


    public String toString()
    {
      // Renders just the id in brackets, for example "[42]".
      return "[" + mpSubscriptionId + "]";
    }
  }
  
  public Entity getCopy(EntityDataSet parentDataSet)
  {
    return new MP_Subscriptions(parentDataSet, this);
  }
  
  public String getTableNameInDataBase() {
    return "MP_Subscriptions";
  }
  
  public EntityDataSet getParentDataSet() {
    return parentDataSet;
  }
  
  public void setParentDataSet(EntityDataSet parentDataSet) {
    this.parentDataSet = parentDataSet;
  }
  
  /**
   * Unboxes the id, so calling this while mpSubscriptionId is null throws NullPointerException.
   */
  public Entity.EntityKey getPrimaryKey()
  {
    return new MPSubscriptionsEntityKey(mpSubscriptionId.longValue());
  }
  
  /**
   * Only the key column is set, enough to identify the row but carrying no other column values.
   */
  public Row getRowWithPK()
  {
    Row row = new Row("MP_Subscriptions");
    row.set("MP_SUBSCRIPTION_ID", mpSubscriptionId);
    return row; }
  
  public Criteria getPrimaryKeyCriteria() { Criteria pkCriteria = null;
    

    Column MP_SUBSCRIPTION_IDColumn = new Column("MP_Subscriptions", "MP_SUBSCRIPTION_ID");
    // Operator code 0 is the same value the equal factories below pass, pairing the key column
    // with this bean's current id.
    pkCriteria = new Criteria(MP_SUBSCRIPTION_IDColumn, mpSubscriptionId, 0);
    
    return pkCriteria; }
  
  /**
   * Key column names in table order, and a single entry here; getPKColumnDetails hands out this
   * shared array itself, not a copy.
   */
  private static String[] pkColumns = { "MP_SUBSCRIPTION_ID" };
  private Long mpSubscriptionId;
  private Long paymentServiceId;
  private String paymentResponse;
  
  public static String[] getPKColumnDetails() { return pkColumns; }
  
  /**
   * Returns false as soon as one name is not a key column and true otherwise, so an empty argument
   * list yields true; the match is exact and case-sensitive, so ("MP_SUBSCRIPTION_ID",
   * "PAYMENT_SERVICE_ID") returns false at the second name.
   */
  public static boolean isPrimaryKey(java.lang.String... keys)
  {
    for (int i = 0; i < keys.length; i++) {
      boolean isPK = ArrayUtils.contains(pkColumns, keys[i]);
      if (!isPK) {
        return false;
      }
    }
    return true;
  }
  
  /**
   * Column names must match exactly; an unknown name returns null, which callers cannot tell apart
   * from a column whose value is null.
   */
  public java.lang.Object get(String columnName) { if ("MP_SUBSCRIPTION_ID".equals(columnName)) { return getMpSubscriptionId(); }
    if ("PAYMENT_SERVICE_ID".equals(columnName)) { return getPaymentServiceId(); }
    if ("PAYMENT_RESPONSE".equals(columnName)) { return getPaymentResponse();
    }
    return null;
  }
  
  public void setMpSubscriptionId(Long mpSubscriptionId)
  {
    this.mpSubscriptionId = mpSubscriptionId;
    // The id feeds hashCode, so the cached value is dropped whenever the id changes.
    hashCode = -1;
  }
  
  public Long getMpSubscriptionId() {
    return mpSubscriptionId;
  }
  
  public void setPaymentServiceId(Long paymentServiceId)
  {
    this.paymentServiceId = paymentServiceId;
  }
  
  public Long getPaymentServiceId() {
    return paymentServiceId;
  }
  
  public void setPaymentResponse(String paymentResponse)
  {
    this.paymentResponse = paymentResponse;
  }
  
  public String getPaymentResponse() {
    return paymentResponse;
  }
  
  public static Predicate getPKPredicate(Long mpSubscriptionId)
  {
    // Wraps the single equality predicate in an all-of predicate, which with one element behaves
    // like that predicate alone.
    return PredicateUtils.allPredicate(new Predicate[] { mpSubscriptionIdEqual(mpSubscriptionId) });
  }
  
  /**
   * A null row is silently ignored; the table check uses the row's original table name, and the
   * casts below throw ClassCastException if a column holds another type.
   */
  public void update(Row row) throws com.adventnet.persistence.DataAccessException, IllegalArgumentException { if (row == null)
      return;
    if (!row.getOriginalTableName().equals(getTableNameInDataBase())) {
      throw new IllegalArgumentException("Tablenames do not match");
    }
    // Goes through the setters rather than the fields so the id change also clears the cached
    // hash.
    setMpSubscriptionId((Long)row.get("MP_SUBSCRIPTION_ID"));
    setPaymentServiceId((Long)row.get("PAYMENT_SERVICE_ID"));
    setPaymentResponse((String)row.get("PAYMENT_RESPONSE"));
  }
  
  /**
   * Reads columns by position 0, 1, 2, which must follow the order MP_SUBSCRIPTION_ID,
   * PAYMENT_SERVICE_ID, PAYMENT_RESPONSE used throughout this class.
   */
  public void update(EntityRow row) throws java.sql.SQLException { if (row != null) {
      if (!row.getTableName().equals(getTableNameInDataBase())) {
        throw new IllegalArgumentException("Table names do not match");
      }
      if (row.allColumnValuesPresent()) {
        setMpSubscriptionId((Long)row.get(0));
        setPaymentServiceId((Long)row.get(1));
        setPaymentResponse((String)row.get(2));
      } else {
        if (row.isColumnValuePresent(0)) {
          setMpSubscriptionId((Long)row.get(0));
        }
        if (row.isColumnValuePresent(1)) {
          setPaymentServiceId((Long)row.get(1));
        }
        if (row.isColumnValuePresent(2)) {
          setPaymentResponse((String)row.get(2));
        }
      }
    }
  }
  
  /**
   * The table has no related entities to load, so there is nothing to do.
   */
  public void updateRelations() {}
  
  /**
   * Codes 0, 1 and 4 to 9 apply to every column, while 10 to 13 apply only to PAYMENT_RESPONSE;
   * any other code, such as 2 or 3, or an unknown column name falls through to false.
   */
  public boolean evaluate(String columnName, java.lang.Object value, int operator)
  {
    if ("MP_SUBSCRIPTION_ID".equals(columnName)) { switch (operator) {
      case 0:  return BeanPredicateUtil.equal(getMpSubscriptionId(), value);
      case 1:  return BeanPredicateUtil.notEqual(getMpSubscriptionId(), value);
      // The comparison value is cast to the column's type, so passing an Integer or String for a
      // Long column throws ClassCastException rather than returning false.
      case 4:  return BeanPredicateUtil.greaterThanOrEqual(getMpSubscriptionId(), (Long)value);
      case 5:  return BeanPredicateUtil.greaterThan(getMpSubscriptionId(), (Long)value);
      case 6:  return BeanPredicateUtil.lessThanOrEqual(getMpSubscriptionId(), (Long)value);
      case 7:  return BeanPredicateUtil.lessThan(getMpSubscriptionId(), (Long)value);
      case 8:  return BeanPredicateUtil.in(getMpSubscriptionId(), (Collection)value);
      case 9:  return BeanPredicateUtil.notIn(getMpSubscriptionId(), (Collection)value); }
    } else if ("PAYMENT_SERVICE_ID".equals(columnName)) { switch (operator) {
      case 0:  return BeanPredicateUtil.equal(getPaymentServiceId(), value);
      case 1:  return BeanPredicateUtil.notEqual(getPaymentServiceId(), value);
      case 4:  return BeanPredicateUtil.greaterThanOrEqual(getPaymentServiceId(), (Long)value);
      case 5:  return BeanPredicateUtil.greaterThan(getPaymentServiceId(), (Long)value);
      case 6:  return BeanPredicateUtil.lessThanOrEqual(getPaymentServiceId(), (Long)value);
      case 7:  return BeanPredicateUtil.lessThan(getPaymentServiceId(), (Long)value);
      case 8:  return BeanPredicateUtil.in(getPaymentServiceId(), (Collection)value);
      case 9:  return BeanPredicateUtil.notIn(getPaymentServiceId(), (Collection)value); }
    } else if ("PAYMENT_RESPONSE".equals(columnName)) { switch (operator) {
      case 0:  return BeanPredicateUtil.equal(getPaymentResponse(), value);
      case 1:  return BeanPredicateUtil.notEqual(getPaymentResponse(), value);
      case 4:  return BeanPredicateUtil.greaterThanOrEqual(getPaymentResponse(), (String)value);
      case 5:  return BeanPredicateUtil.greaterThan(getPaymentResponse(), (String)value);
      case 6:  return BeanPredicateUtil.lessThanOrEqual(getPaymentResponse(), (String)value);
      case 7:  return BeanPredicateUtil.lessThan(getPaymentResponse(), (String)value);
      case 8:  return BeanPredicateUtil.in(getPaymentResponse(), (Collection)value);
      case 9:  return BeanPredicateUtil.notIn(getPaymentResponse(), (Collection)value);
      case 10:  return BeanPredicateUtil.startsWith(getPaymentResponse(), (String)value);
      case 11:  return BeanPredicateUtil.endsWith(getPaymentResponse(), (String)value);
      case 12:  return BeanPredicateUtil.contains(getPaymentResponse(), (String)value);
      case 13:  return BeanPredicateUtil.notContains(getPaymentResponse(), (String)value);
      }
    }
    return false;
  }
  
  /**
   * Only the id is compared, so two beans that both have a null id are equal whatever their other
   * fields hold; instanceof also lets subclasses compare equal.
   */
  public boolean equals(java.lang.Object object)
  {
    if (object == null) { return false;
    }
    if (this == object) { return true;
    }
    if (!(object instanceof MP_Subscriptions)) { return false;
    }
    MP_Subscriptions passedMP_Subscriptions = (MP_Subscriptions)object;
    
    boolean isPassedMpSubscriptionIdNull = passedMP_Subscriptions.getMpSubscriptionId() == null;
    boolean isThisMpSubscriptionIdNull = mpSubscriptionId == null;
    if ((isPassedMpSubscriptionIdNull) || (isThisMpSubscriptionIdNull)) {
      if (isPassedMpSubscriptionIdNull != isThisMpSubscriptionIdNull) {
        return false;
      }
    } else if (!passedMP_Subscriptions.getMpSubscriptionId().equals(mpSubscriptionId)) {
      return false;
    }
    

    return true; }
  
  public int hashCode() {
    // Setting the id clears the cached hash, but the id must still not change while the object is
    // in a hash-based collection.
    if ((hashCode == -1) && (mpSubscriptionId != null)) {
      // Because the cache starts at -1, an id of 5 gives -1 + 5 = 4; an id of 0 gives -1 again, so
      // it is recomputed on each call with the same result, and a null id always returns -1.
      hashCode = (hashCode + mpSubscriptionId.hashCode());
    }
    return hashCode; }
  
  /**
   * Produces text like
   * MP_Subscriptions={MP_SUBSCRIPTION_ID=7,PAYMENT_SERVICE_ID=null,PAYMENT_RESPONSE=ok}, with null
   * values printed as "null".
   */
  public String toString() {
    String equal = "=";
    String comma = ",";
    StringBuilder sb = new StringBuilder();
    sb.append(getTableNameInDataBase());
    sb.append(equal);
    sb.append("{");
    sb.append("MP_SUBSCRIPTION_ID");
    sb.append(equal);
    sb.append(getMpSubscriptionId());
    sb.append(comma);
    sb.append("PAYMENT_SERVICE_ID");
    sb.append(equal);
    sb.append(getPaymentServiceId());
    sb.append(comma);
    sb.append("PAYMENT_RESPONSE");
    sb.append(equal);
    sb.append(getPaymentResponse());
    sb.append("}");
    return sb.toString();
  }
  
  /**
   * Each field is written as a marker byte, 112 when null or 115 followed by the value; the field
   * order here must match readExternal exactly, or later fields are read from the wrong bytes.
   */
  public void writeExternal(ObjectOutput out) throws java.io.IOException
  {
    if (mpSubscriptionId == null) {
      out.writeByte(112);
    }
    else {
      out.writeByte(115);
      out.writeLong(mpSubscriptionId.longValue());
    }
    if (paymentServiceId == null) {
      out.writeByte(112);
    }
    else {
      out.writeByte(115);
      out.writeLong(paymentServiceId.longValue());
    }
    if (paymentResponse == null) {
      out.writeByte(112);
    }
    else {
      out.writeByte(115);
      // writeUTF throws UTFDataFormatException when the encoded string exceeds 65535 bytes, so a
      // very long response cannot be externalized.
      out.writeUTF(paymentResponse);
    }
  }
  
  /**
   * Any marker other than 112 is taken as a present value; a field whose marker is 112 is left as
   * it was, which is null on a bean made by the no-argument constructor.
   */
  public void readExternal(ObjectInput in) throws java.io.IOException, ClassNotFoundException
  {
    if (in.readByte() != 112) {
      mpSubscriptionId = Long.valueOf(in.readLong());
    }
    if (in.readByte() != 112) {
      paymentServiceId = Long.valueOf(in.readLong());
    }
    if (in.readByte() != 112) {
      paymentResponse = in.readUTF();
    }
  }
  
  /**
   * Each factory pairs a column with the operator code that the evaluate switch handles the same
   * way: 0 equal, 1 not equal, 4 to 7 the ordered comparisons, and 8 and 9 list membership.
   */
  public static BeanPredicate mpSubscriptionIdEqual(Long mpSubscriptionId) { return new BeanPredicate("MP_Subscriptions", "MP_SUBSCRIPTION_ID", mpSubscriptionId, 0); }
  
  public static BeanPredicate mpSubscriptionIdGreaterThanOrEqual(Long mpSubscriptionId) {
    return new BeanPredicate("MP_Subscriptions", "MP_SUBSCRIPTION_ID", mpSubscriptionId, 4); }
  
  public static BeanPredicate mpSubscriptionIdGreaterThan(Long mpSubscriptionId) { return new BeanPredicate("MP_Subscriptions", "MP_SUBSCRIPTION_ID", mpSubscriptionId, 5); }
  
  /**
   * The in and not-in factories take a list, matching the Collection cast that evaluate applies
   * for codes 8 and 9.
   */
  public static BeanPredicate mpSubscriptionIdIn(List<Long> mpSubscriptionId) { return new BeanPredicate("MP_Subscriptions", "MP_SUBSCRIPTION_ID", mpSubscriptionId, 8); }
  
  public static BeanPredicate mpSubscriptionIdLessThanOrEqual(Long mpSubscriptionId) {
    return new BeanPredicate("MP_Subscriptions", "MP_SUBSCRIPTION_ID", mpSubscriptionId, 6); }
  
  public static BeanPredicate mpSubscriptionIdLessThan(Long mpSubscriptionId) { return new BeanPredicate("MP_Subscriptions", "MP_SUBSCRIPTION_ID", mpSubscriptionId, 7); }
  
  public static BeanPredicate mpSubscriptionIdNotEqual(Long mpSubscriptionId) { return new BeanPredicate("MP_Subscriptions", "MP_SUBSCRIPTION_ID", mpSubscriptionId, 1); }
  
  public static BeanPredicate mpSubscriptionIdNotIn(List<Long> mpSubscriptionId) {
    return new BeanPredicate("MP_Subscriptions", "MP_SUBSCRIPTION_ID", mpSubscriptionId, 9);
  }
  
  public static BeanPredicate paymentServiceIdEqual(Long paymentServiceId) { return new BeanPredicate("MP_Subscriptions", "PAYMENT_SERVICE_ID", paymentServiceId, 0); }
  
  public static BeanPredicate paymentServiceIdGreaterThanOrEqual(Long paymentServiceId) {
    return new BeanPredicate("MP_Subscriptions", "PAYMENT_SERVICE_ID", paymentServiceId, 4); }
  
  public static BeanPredicate paymentServiceIdGreaterThan(Long paymentServiceId) { return new BeanPredicate("MP_Subscriptions", "PAYMENT_SERVICE_ID", paymentServiceId, 5); }
  
  public static BeanPredicate paymentServiceIdIn(List<Long> paymentServiceId) { return new BeanPredicate("MP_Subscriptions", "PAYMENT_SERVICE_ID", paymentServiceId, 8); }
  
  public static BeanPredicate paymentServiceIdLessThanOrEqual(Long paymentServiceId) {
    return new BeanPredicate("MP_Subscriptions", "PAYMENT_SERVICE_ID", paymentServiceId, 6); }
  
  public static BeanPredicate paymentServiceIdLessThan(Long paymentServiceId) { return new BeanPredicate("MP_Subscriptions", "PAYMENT_SERVICE_ID", paymentServiceId, 7); }
  
  public static BeanPredicate paymentServiceIdNotEqual(Long paymentServiceId) { return new BeanPredicate("MP_Subscriptions", "PAYMENT_SERVICE_ID", paymentServiceId, 1); }
  
  public static BeanPredicate paymentServiceIdNotIn(List<Long> paymentServiceId) {
    return new BeanPredicate("MP_Subscriptions", "PAYMENT_SERVICE_ID", paymentServiceId, 9);
  }
  
  /**
   * Codes 10 to 13 are text matches, and evaluate accepts them only for PAYMENT_RESPONSE, so these
   * factories exist only for that column.
   */
  public static BeanPredicate paymentResponseContains(String paymentResponse) { return new BeanPredicate("MP_Subscriptions", "PAYMENT_RESPONSE", paymentResponse, 12); }
  
  public static BeanPredicate paymentResponseEndsWith(String paymentResponse) { return new BeanPredicate("MP_Subscriptions", "PAYMENT_RESPONSE", paymentResponse, 11); }
  
  public static BeanPredicate paymentResponseNotContains(String paymentResponse) {
    return new BeanPredicate("MP_Subscriptions", "PAYMENT_RESPONSE", paymentResponse, 13);
  }
  
  public static BeanPredicate paymentResponseStartsWith(String paymentResponse) {
    return new BeanPredicate("MP_Subscriptions", "PAYMENT_RESPONSE", paymentResponse, 10);
  }
  
  public static BeanPredicate paymentResponseEqual(String paymentResponse) { return new BeanPredicate("MP_Subscriptions", "PAYMENT_RESPONSE", paymentResponse, 0); }
  
  /**
   * The list is passed as the predicate value unchanged; evaluate later treats it as the
   * Collection to search.
   */
  public static BeanPredicate paymentResponseIn(List<String> paymentResponse) {
    return new BeanPredicate("MP_Subscriptions", "PAYMENT_RESPONSE", paymentResponse, 8);
  }
  
  public static BeanPredicate paymentResponseNotEqual(String paymentResponse) { return new BeanPredicate("MP_Subscriptions", "PAYMENT_RESPONSE", paymentResponse, 1); }
  
  public static BeanPredicate paymentResponseNotIn(List<String> paymentResponse) {
    return new BeanPredicate("MP_Subscriptions", "PAYMENT_RESPONSE", paymentResponse, 9);
  }
}
