/*
 * Holds one row of the Service_Link table as a bean: six column values, with SERVICE_LINK_ID as
 * the whole primary key. Values come in by column name from a Row or by position from an
 * EntityRow. updateRelations then looks up the Platform_Service whose SERVICE_ID matches and links
 * it through the parent data set. evaluate answers column/operator tests using the same operator
 * codes that the static BeanPredicate factories carry. Identity (equals, hashCode, getPrimaryKey,
 * the key Row and Criteria) rests on SERVICE_LINK_ID alone, and writeExternal and readExternal
 * stream the six columns in one fixed order that both must keep.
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

import java.sql.SQLException;
import java.util.Collection;
import java.util.List;

import org.apache.commons.collections.Predicate;
import org.apache.commons.lang.ArrayUtils;

public class Service_Link implements Entity, java.io.Externalizable {
  /**
   * Java serialization still compares this value for Externalizable classes, so changing it makes
   * streams written under the old value unreadable.
   */
  static final long serialVersionUID = 1131245816L;

  /**
   * Cache for hashCode(); -1 means not computed yet, and each constructor resets it so a fresh
   * bean starts uncached.
   */
  private int hashCode = -1;

  /**
   * The copy gets the six column values and the new data set, but not serviceIdBean or the cached
   * hash, so call updateRelations on the copy to link it again.
   */
  @Override
  public Entity getCopy(EntityDataSet parentDataSet) {
    return new Service_Link(parentDataSet, this);
  }

  @Override
  public String getTableNameInDataBase() {
    return "Service_Link";
  }

  /**
   * The data set that owns this bean; updateRelations reads and writes through it, so it must be
   * set first, and the no-argument constructor leaves it null.
   */
  private EntityDataSet parentDataSet;

  @Override
  public EntityDataSet getParentDataSet() {
    return parentDataSet;
  }

  @Override
  public void setParentDataSet(EntityDataSet parentDataSet) {
    this.parentDataSet = parentDataSet;
  }

  /**
   * Value key built from the primitive id; the hash is computed once in the constructor because
   * the id cannot change afterwards.
   */
  public static class ServiceLinkEntityKey implements EntityKey {
    private final long serviceLinkId;

    private final int hashCode;

    public ServiceLinkEntityKey(long serviceLinkId) {
      this.serviceLinkId = serviceLinkId;

      hashCode = Long.hashCode(this.serviceLinkId);
    }

    @Override
    public boolean equals(Object object) {
      if (this == object) {
        return true;
      }
      // Compares exact classes, so a key of a subclass never equals a key of this class even when
      // the ids match.
      if (object == null || getClass() != object.getClass()) {
        return false;
      }

      ServiceLinkEntityKey passedEntityKey = (ServiceLinkEntityKey) object;

      if (this.serviceLinkId != passedEntityKey.serviceLinkId) {
        return false;
      }

      return true;
    }

    @Override
    public int hashCode() {
      return hashCode;
    }

    @Override
    public String toString() {
      // Produces text such as "[42]" for id 42.
      return "[" + this.serviceLinkId + "]"; //No I18N;
    }
  }

  /**
   * serviceLinkId is a Long passed to a long parameter, so calling this while the id is still null
   * throws NullPointerException during unboxing.
   */
  @Override
  public EntityKey getPrimaryKey() {
    return new ServiceLinkEntityKey(serviceLinkId);
  }

  /**
   * Returns a Row that carries only the key column, which is enough to locate the stored row of
   * this bean.
   */
  @Override
  public Row getRowWithPK() {
    Row row = new Row("Service_Link"); //No I18N;
    row.set("SERVICE_LINK_ID", this.serviceLinkId);
    return row;
  }

  @Override
  public Criteria getPrimaryKeyCriteria() {
    // Builds a Criteria that matches the SERVICE_LINK_ID column against this bean's id and so
    // targets exactly this row. A null id fails here as well, during unboxing.
    Criteria pkCriteria = null;

    Column SERVICE_LINK_IDColumn = new Column("Service_Link", "SERVICE_LINK_ID"); //No I18N;
    pkCriteria = new Criteria(SERVICE_LINK_IDColumn, this.serviceLinkId, 0);
    return pkCriteria;
  }

  /**
   * The single key column. getPKColumnDetails hands out this same array, so callers must not write
   * into it, or isPrimaryKey changes for every caller.
   */
  private static String[] pkColumns = {"SERVICE_LINK_ID"};

  private Long serviceLinkId;

  private Long serviceId;

  private String displayName;

  private String linkName;

  private String mappingUrl;

  private String description;

  /**
   * Linked Platform_Service for serviceId. Only the setter and updateRelations set it, and equals,
   * toString, the copy constructor and the stream methods all ignore it.
   */
  private Platform_Service serviceIdBean;

  public Service_Link(EntityDataSet parentDataSet) {
    this.hashCode = -1;
    this.parentDataSet = parentDataSet;
  }

  /**
   * Externalizable needs a public no-argument constructor to rebuild the bean before readExternal
   * fills it.
   */
  public Service_Link() {
    this.hashCode = -1;
  }

  /**
   * Copies the column values one by one from the source bean; the source keeps its own data set
   * and linked service.
   */
  public Service_Link(EntityDataSet parentDataSet, Service_Link serviceLink) {
    this.hashCode = -1;
    this.parentDataSet = parentDataSet;
    this.serviceLinkId = serviceLink.getServiceLinkId();

    this.serviceId = serviceLink.getServiceId();

    this.displayName = serviceLink.getDisplayName();

    this.linkName = serviceLink.getLinkName();

    this.mappingUrl = serviceLink.getMappingUrl();

    this.description = serviceLink.getDescription();
  }

  public static String[] getPKColumnDetails() {
    return pkColumns;
  }

  /**
   * True only when every given name is in pkColumns, compared case-sensitively. For example,
   * ("SERVICE_LINK_ID") gives true and ("SERVICE_LINK_ID", "SERVICE_ID") gives false. With no
   * names the loop never runs, so the result is true.
   */
  public static boolean isPrimaryKey(String... keys) {
    for (int i = 0; i < keys.length; i++) {
      if (!ArrayUtils.contains(pkColumns, keys[i])) {
        return false;
      }
    }
    return true;
  }

  /**
   * Names must match exactly in upper case. An unknown or differently cased name returns null,
   * which callers cannot tell apart from a column that holds null.
   */
  @Override
  public Object get(String columnName) {
    if ("SERVICE_LINK_ID".equals(columnName)) {
      return getServiceLinkId();
    }

    if ("SERVICE_ID".equals(columnName)) {
      return getServiceId();
    }

    if ("DISPLAY_NAME".equals(columnName)) {
      return getDisplayName();
    }

    if ("LINK_NAME".equals(columnName)) {
      return getLinkName();
    }

    if ("MAPPING_URL".equals(columnName)) {
      return getMappingUrl();
    }

    if ("DESCRIPTION".equals(columnName)) {
      return getDescription();
    }

    return null;
  }

  public void setServiceLinkId(Long serviceLinkId) {
    this.serviceLinkId = serviceLinkId;
  }

  public Long getServiceLinkId() {
    return this.serviceLinkId;
  }

  public void setServiceId(Long serviceId) {
    this.serviceId = serviceId;
  }

  public Long getServiceId() {
    return this.serviceId;
  }

  public void setDisplayName(String displayName) {
    this.displayName = displayName;
  }

  public String getDisplayName() {
    return this.displayName;
  }

  public void setLinkName(String linkName) {
    this.linkName = linkName;
  }

  public String getLinkName() {
    return this.linkName;
  }

  public void setMappingUrl(String mappingUrl) {
    this.mappingUrl = mappingUrl;
  }

  public String getMappingUrl() {
    return this.mappingUrl;
  }

  public void setDescription(String description) {
    this.description = description;
  }

  public String getDescription() {
    return this.description;
  }

  public void setServiceIdBean(Platform_Service serviceIdBean) {
    this.serviceIdBean = serviceIdBean;
  }

  public Platform_Service getServiceIdBean() {
    return this.serviceIdBean;
  }

  /**
   * allPredicate over one element is true exactly when the SERVICE_LINK_ID equality predicate is
   * true, so the result matches beans by key alone.
   */
  public static Predicate getPKPredicate(Long serviceLinkId) {
    return org.apache.commons.collections.PredicateUtils.allPredicate(
        new Predicate[]{serviceLinkIdEqual(serviceLinkId)});
  }

  /**
   * Updates this bean with the provided Row object.
   */
  @Override
  public void update(Row row) throws DataAccessException, IllegalArgumentException {
    // A null row leaves the bean unchanged.
    if (row == null) {
      return;
    }
    // The table check runs before any setter, so a row from another table throws without changing
    // any field.
    if (!row.getOriginalTableName().equals(getTableNameInDataBase())) {
      throw new IllegalArgumentException("Tablenames do not match");
    }
    // Each value is cast to the field's type. A value of another type throws ClassCastException
    // after the fields before it have already been set.
    this.setServiceLinkId((Long) row.get("SERVICE_LINK_ID"));

    this.setServiceId((Long) row.get("SERVICE_ID"));

    this.setDisplayName((String) row.get("DISPLAY_NAME"));

    this.setLinkName((String) row.get("LINK_NAME"));

    this.setMappingUrl((String) row.get("MAPPING_URL"));

    this.setDescription((String) row.get("DESCRIPTION"));
  }

  /**
   * Updates this bean with the provided EntityRow object.
   */
  @Override
  public void update(EntityRow row) throws SQLException {
    if (row == null) {
      return;
    }

    if (!row.getTableName().equals(this.getTableNameInDataBase())) {
      throw new IllegalArgumentException("Table names do not match");
    }

    // A full row overwrites all six fields, nulls included. Otherwise only the positions the row
    // carries are copied, so columns left out of a partial fetch keep their earlier values.
    if (row.allColumnValuesPresent()) {
      this.setServiceLinkId((Long) row.get(0));

      this.setServiceId((Long) row.get(1));

      this.setDisplayName((String) row.get(2));

      this.setLinkName((String) row.get(3));

      this.setMappingUrl((String) row.get(4));

      this.setDescription((String) row.get(5));
    } else {
      if (row.isColumnValuePresent(0)) {
        this.setServiceLinkId((Long) row.get(0));
      }

      if (row.isColumnValuePresent(1)) {
        this.setServiceId((Long) row.get(1));
      }

      if (row.isColumnValuePresent(2)) {
        this.setDisplayName((String) row.get(2));
      }

      if (row.isColumnValuePresent(3)) {
        this.setLinkName((String) row.get(3));
      }

      if (row.isColumnValuePresent(4)) {
        this.setMappingUrl((String) row.get(4));
      }

      if (row.isColumnValuePresent(5)) {
        this.setDescription((String) row.get(5));
      }
    }
  }

  /**
   * Updates the foreign key mapped fields in this bean if any with the newly added bean which is
   * having primary key.
   */
  @Override
  public void updateRelations() {
    // serviceIdBean changes only when a match is found; a null serviceId or no match leaves the
    // earlier link in place.
    Platform_Service serviceLinkFkEntity = null;

    if (this.serviceId != null) {
      // If SERVICE_ID is the whole key of Platform_Service, the lookup goes straight by key;
      // otherwise the data set is searched with an equality predicate.
      if (Platform_Service.isPrimaryKey("SERVICE_ID")) {
        Platform_Service.PlatformServiceEntityKey key = new Platform_Service.PlatformServiceEntityKey(
            this.serviceId);
        serviceLinkFkEntity = (Platform_Service) parentDataSet.getEntity("Platform_Service", key);
      } else {
        BeanPredicate serviceLinkFkPredicate = Platform_Service.serviceIdEqual(this.serviceId);
        serviceLinkFkEntity = (Platform_Service) parentDataSet.getEntity(serviceLinkFkPredicate);
      }
    }

    if (serviceLinkFkEntity != null) {
      this.setServiceIdBean(serviceLinkFkEntity);
      // Records the link in the data set's relation index under SERVICE_ID, so the data set can
      // find this bean from the service it refers to.
      this.parentDataSet.updateRelationIndex(serviceLinkFkEntity, this, "SERVICE_ID");
    }
  }

  // Operator codes: 0 equal, 1 not equal, 4 >=, 5 >, 6 <=, 7 <, 8 in, 9 not in,
  // 10 starts with, 11 ends with, 12 contains, 13 not contains.
  @Override
  public boolean evaluate(String columnName, Object value, int operator) {
    // The two Long columns handle only codes 0, 1 and 4 to 9. Codes 4 to 7 cast value to Long and
    // codes 8 and 9 cast it to Collection, so a value of another type throws ClassCastException.
    // Codes 0 and 1 pass value through uncast.
    if ("SERVICE_LINK_ID".equals(columnName)) {
      switch (operator) {
        case 0:
          return BeanPredicateUtil.equal(this.getServiceLinkId(), value);
        case 1:
          return BeanPredicateUtil.notEqual(this.getServiceLinkId(), value);
        case 4:
          return BeanPredicateUtil.greaterThanOrEqual(this.getServiceLinkId(), (Long) value);
        case 5:
          return BeanPredicateUtil.greaterThan(this.getServiceLinkId(), (Long) value);
        case 6:
          return BeanPredicateUtil.lessThanOrEqual(this.getServiceLinkId(), (Long) value);
        case 7:
          return BeanPredicateUtil.lessThan(this.getServiceLinkId(), (Long) value);
        case 8:
          return BeanPredicateUtil.in(this.getServiceLinkId(), (Collection) value);
        case 9:
          return BeanPredicateUtil.notIn(this.getServiceLinkId(), (Collection) value);
      }
    } else if ("SERVICE_ID".equals(columnName)) {
      switch (operator) {
        case 0:
          return BeanPredicateUtil.equal(this.getServiceId(), value);
        case 1:
          return BeanPredicateUtil.notEqual(this.getServiceId(), value);
        case 4:
          return BeanPredicateUtil.greaterThanOrEqual(this.getServiceId(), (Long) value);
        case 5:
          return BeanPredicateUtil.greaterThan(this.getServiceId(), (Long) value);
        case 6:
          return BeanPredicateUtil.lessThanOrEqual(this.getServiceId(), (Long) value);
        case 7:
          return BeanPredicateUtil.lessThan(this.getServiceId(), (Long) value);
        case 8:
          return BeanPredicateUtil.in(this.getServiceId(), (Collection) value);
        case 9:
          return BeanPredicateUtil.notIn(this.getServiceId(), (Collection) value);
      }
    } else if ("DISPLAY_NAME".equals(columnName)) {
      switch (operator) {
        case 0:
          return BeanPredicateUtil.equal(this.getDisplayName(), value);
        case 1:
          return BeanPredicateUtil.notEqual(this.getDisplayName(), value);
        case 4:
          return BeanPredicateUtil.greaterThanOrEqual(this.getDisplayName(), (String) value);
        case 5:
          return BeanPredicateUtil.greaterThan(this.getDisplayName(), (String) value);
        case 6:
          return BeanPredicateUtil.lessThanOrEqual(this.getDisplayName(), (String) value);
        case 7:
          return BeanPredicateUtil.lessThan(this.getDisplayName(), (String) value);
        case 8:
          return BeanPredicateUtil.in(this.getDisplayName(), (Collection) value);
        case 9:
          return BeanPredicateUtil.notIn(this.getDisplayName(), (Collection) value);
        case 10:
          return BeanPredicateUtil.startsWith(this.getDisplayName(), (String) value);
        case 11:
          return BeanPredicateUtil.endsWith(this.getDisplayName(), (String) value);
        case 12:
          return BeanPredicateUtil.contains(this.getDisplayName(), (String) value);
        case 13:
          return BeanPredicateUtil.notContains(this.getDisplayName(), (String) value);
      }
    } else if ("LINK_NAME".equals(columnName)) {
      switch (operator) {
        case 0:
          return BeanPredicateUtil.equal(this.getLinkName(), value);
        case 1:
          return BeanPredicateUtil.notEqual(this.getLinkName(), value);
        case 4:
          return BeanPredicateUtil.greaterThanOrEqual(this.getLinkName(), (String) value);
        case 5:
          return BeanPredicateUtil.greaterThan(this.getLinkName(), (String) value);
        case 6:
          return BeanPredicateUtil.lessThanOrEqual(this.getLinkName(), (String) value);
        case 7:
          return BeanPredicateUtil.lessThan(this.getLinkName(), (String) value);
        case 8:
          return BeanPredicateUtil.in(this.getLinkName(), (Collection) value);
        case 9:
          return BeanPredicateUtil.notIn(this.getLinkName(), (Collection) value);
        case 10:
          return BeanPredicateUtil.startsWith(this.getLinkName(), (String) value);
        case 11:
          return BeanPredicateUtil.endsWith(this.getLinkName(), (String) value);
        case 12:
          return BeanPredicateUtil.contains(this.getLinkName(), (String) value);
        case 13:
          return BeanPredicateUtil.notContains(this.getLinkName(), (String) value);
      }
    } else if ("MAPPING_URL".equals(columnName)) {
      switch (operator) {
        case 0:
          return BeanPredicateUtil.equal(this.getMappingUrl(), value);
        case 1:
          return BeanPredicateUtil.notEqual(this.getMappingUrl(), value);
        case 4:
          return BeanPredicateUtil.greaterThanOrEqual(this.getMappingUrl(), (String) value);
        case 5:
          return BeanPredicateUtil.greaterThan(this.getMappingUrl(), (String) value);
        case 6:
          return BeanPredicateUtil.lessThanOrEqual(this.getMappingUrl(), (String) value);
        case 7:
          return BeanPredicateUtil.lessThan(this.getMappingUrl(), (String) value);
        case 8:
          return BeanPredicateUtil.in(this.getMappingUrl(), (Collection) value);
        case 9:
          return BeanPredicateUtil.notIn(this.getMappingUrl(), (Collection) value);
        case 10:
          return BeanPredicateUtil.startsWith(this.getMappingUrl(), (String) value);
        case 11:
          return BeanPredicateUtil.endsWith(this.getMappingUrl(), (String) value);
        case 12:
          return BeanPredicateUtil.contains(this.getMappingUrl(), (String) value);
        case 13:
          return BeanPredicateUtil.notContains(this.getMappingUrl(), (String) value);
      }
    } else if ("DESCRIPTION".equals(columnName)) {
      switch (operator) {
        case 0:
          return BeanPredicateUtil.equal(this.getDescription(), value);
        case 1:
          return BeanPredicateUtil.notEqual(this.getDescription(), value);
        case 4:
          return BeanPredicateUtil.greaterThanOrEqual(this.getDescription(), (String) value);
        case 5:
          return BeanPredicateUtil.greaterThan(this.getDescription(), (String) value);
        case 6:
          return BeanPredicateUtil.lessThanOrEqual(this.getDescription(), (String) value);
        case 7:
          return BeanPredicateUtil.lessThan(this.getDescription(), (String) value);
        case 8:
          return BeanPredicateUtil.in(this.getDescription(), (Collection) value);
        case 9:
          return BeanPredicateUtil.notIn(this.getDescription(), (Collection) value);
        case 10:
          return BeanPredicateUtil.startsWith(this.getDescription(), (String) value);
        case 11:
          return BeanPredicateUtil.endsWith(this.getDescription(), (String) value);
        case 12:
          return BeanPredicateUtil.contains(this.getDescription(), (String) value);
        case 13:
          return BeanPredicateUtil.notContains(this.getDescription(), (String) value);
      }
    }

    // Reached for an unknown column name or for an operator the column's switch lacks, such as
    // codes 2 and 3 for any column or 10 for SERVICE_ID, so these tests count as not matching.
    return false;
  }

  /**
   * Only SERVICE_LINK_ID is compared, so beans with equal ids and different other values are
   * equal. The instanceof test also accepts subclasses, unlike the key class's exact class test.
   */
  @Override
  public boolean equals(Object object) {
    if (object == null) {
      return false;
    }

    if (this == object) {
      return true;
    }

    if (!(object instanceof Service_Link)) {
      return false;
    }

    Service_Link passedService_Link = (Service_Link) object;

    {
      // Two null ids count as equal, while a null id and a set id do not. For example, two new
      // beans with no id set are equal to each other.
      boolean isPassedServiceLinkIdNull = passedService_Link.getServiceLinkId() == null;
      boolean isThisServiceLinkIdNull = this.serviceLinkId == null;

      if (!isPassedServiceLinkIdNull && !isThisServiceLinkIdNull) {
        if (!passedService_Link.getServiceLinkId().equals(this.serviceLinkId)) {
          return false;
        }
      } else {
        if (isPassedServiceLinkIdNull != isThisServiceLinkIdNull) {
          return false;
        }
      }
    }

    return true;
  }

  /**
   * The hash is computed on first call once the id is set: id 42 gives -1 + 42 = 41, which is then
   * cached. Changing the id after that keeps the old hash, so the id must not change while the
   * bean sits in a hash-based collection. With a null id the result is -1 and nothing is cached.
   */
  @Override
  public int hashCode() {
    if (hashCode == -1 && this.serviceLinkId != null) {
      hashCode += this.serviceLinkId.hashCode();
    }
    return hashCode;
  }

  /**
   * Produces text such as "Service_Link={SERVICE_LINK_ID=7,SERVICE_ID=null,...}"; null fields
   * print as "null".
   */
  @Override
  public String toString() {
    String equal = "=";
    String comma = ",";
    StringBuilder sb = new StringBuilder();
    sb.append(getTableNameInDataBase());
    sb.append(equal).append("{"); //No I18N;
    sb.append("SERVICE_LINK_ID"); //No I18N;
    sb.append(equal).append(getServiceLinkId());
    sb.append(comma);
    sb.append("SERVICE_ID"); //No I18N;
    sb.append(equal).append(getServiceId());
    sb.append(comma);
    sb.append("DISPLAY_NAME"); //No I18N;
    sb.append(equal).append(getDisplayName());
    sb.append(comma);
    sb.append("LINK_NAME"); //No I18N;
    sb.append(equal).append(getLinkName());
    sb.append(comma);
    sb.append("MAPPING_URL"); //No I18N;
    sb.append(equal).append(getMappingUrl());
    sb.append(comma);
    sb.append("DESCRIPTION"); //No I18N;
    sb.append(equal).append(getDescription());
    sb.append("}"); //No I18N;
    return sb.toString();
  }

  /**
   * Each field is written as one marker byte, 'p' for null or 's' for a value, followed by the
   * value if there is one. For example, id 9 with all else null writes 's', the eight bytes of 9,
   * then five 'p' bytes. writeUTF throws UTFDataFormatException for a string longer than 65535
   * encoded bytes.
   */
  @Override
  public void writeExternal(java.io.ObjectOutput output) throws java.io.IOException {
    if (this.serviceLinkId == null) {
      output.writeByte('p');
    } else {
      output.writeByte('s');
      output.writeLong(this.serviceLinkId);
    }

    if (this.serviceId == null) {
      output.writeByte('p');
    } else {
      output.writeByte('s');
      output.writeLong(this.serviceId);
    }

    if (this.displayName == null) {
      output.writeByte('p');
    } else {
      output.writeByte('s');
      output.writeUTF(this.displayName);
    }

    if (this.linkName == null) {
      output.writeByte('p');
    } else {
      output.writeByte('s');
      output.writeUTF(this.linkName);
    }

    if (this.mappingUrl == null) {
      output.writeByte('p');
    } else {
      output.writeByte('s');
      output.writeUTF(this.mappingUrl);
    }

    if (this.description == null) {
      output.writeByte('p');
    } else {
      output.writeByte('s');
      output.writeUTF(this.description);
    }
  }

  /**
   * Reads fields in the order writeExternal wrote them, and any marker other than 'p' means a
   * value follows. A null field leaves the current value as it is. The parent data set and linked
   * service are not in the stream and must be set again afterwards.
   */
  @Override
  public void readExternal(java.io.ObjectInput input) throws java.io.IOException,
      ClassNotFoundException {
    if (input.readByte() != 'p') {
      this.serviceLinkId = input.readLong();
    }

    if (input.readByte() != 'p') {
      this.serviceId = input.readLong();
    }

    if (input.readByte() != 'p') {
      this.displayName = input.readUTF();
    }

    if (input.readByte() != 'p') {
      this.linkName = input.readUTF();
    }

    if (input.readByte() != 'p') {
      this.mappingUrl = input.readUTF();
    }

    if (input.readByte() != 'p') {
      this.description = input.readUTF();
    }
  }

  /**
   * Each factory binds this table, one column, the value and an operator code from the list above
   * evaluate, so evaluate can later test a bean against it.
   */
  public static BeanPredicate serviceLinkIdEqual(Long serviceLinkId) {
    return new BeanPredicate("Service_Link", "SERVICE_LINK_ID", serviceLinkId, 0);
  }

  public static BeanPredicate serviceLinkIdGreaterThanOrEqual(Long serviceLinkId) {
    return new BeanPredicate("Service_Link", "SERVICE_LINK_ID", serviceLinkId, 4);
  }

  public static BeanPredicate serviceLinkIdGreaterThan(Long serviceLinkId) {
    return new BeanPredicate("Service_Link", "SERVICE_LINK_ID", serviceLinkId, 5);
  }

  /**
   * In and NotIn take a List, which evaluate receives as a Collection for codes 8 and 9.
   */
  public static BeanPredicate serviceLinkIdIn(List<Long> serviceLinkId) {
    return new BeanPredicate("Service_Link", "SERVICE_LINK_ID", serviceLinkId, 8);
  }

  public static BeanPredicate serviceLinkIdLessThanOrEqual(Long serviceLinkId) {
    return new BeanPredicate("Service_Link", "SERVICE_LINK_ID", serviceLinkId, 6);
  }

  public static BeanPredicate serviceLinkIdLessThan(Long serviceLinkId) {
    return new BeanPredicate("Service_Link", "SERVICE_LINK_ID", serviceLinkId, 7);
  }

  public static BeanPredicate serviceLinkIdNotEqual(Long serviceLinkId) {
    return new BeanPredicate("Service_Link", "SERVICE_LINK_ID", serviceLinkId, 1);
  }

  public static BeanPredicate serviceLinkIdNotIn(List<Long> serviceLinkId) {
    return new BeanPredicate("Service_Link", "SERVICE_LINK_ID", serviceLinkId, 9);
  }

  /**
   * The Long columns have no starts-with, ends-with or contains factories, matching the codes
   * evaluate handles for them.
   */
  public static BeanPredicate serviceIdEqual(Long serviceId) {
    return new BeanPredicate("Service_Link", "SERVICE_ID", serviceId, 0);
  }

  public static BeanPredicate serviceIdGreaterThanOrEqual(Long serviceId) {
    return new BeanPredicate("Service_Link", "SERVICE_ID", serviceId, 4);
  }

  public static BeanPredicate serviceIdGreaterThan(Long serviceId) {
    return new BeanPredicate("Service_Link", "SERVICE_ID", serviceId, 5);
  }

  public static BeanPredicate serviceIdIn(List<Long> serviceId) {
    return new BeanPredicate("Service_Link", "SERVICE_ID", serviceId, 8);
  }

  public static BeanPredicate serviceIdLessThanOrEqual(Long serviceId) {
    return new BeanPredicate("Service_Link", "SERVICE_ID", serviceId, 6);
  }

  public static BeanPredicate serviceIdLessThan(Long serviceId) {
    return new BeanPredicate("Service_Link", "SERVICE_ID", serviceId, 7);
  }

  public static BeanPredicate serviceIdNotEqual(Long serviceId) {
    return new BeanPredicate("Service_Link", "SERVICE_ID", serviceId, 1);
  }

  public static BeanPredicate serviceIdNotIn(List<Long> serviceId) {
    return new BeanPredicate("Service_Link", "SERVICE_ID", serviceId, 9);
  }

  /**
   * Text-match factories use codes 10 to 13, which evaluate handles only for the String columns.
   */
  public static BeanPredicate displayNameContains(String displayName) {
    return new BeanPredicate("Service_Link", "DISPLAY_NAME", displayName, 12);
  }

  public static BeanPredicate displayNameEndsWith(String displayName) {
    return new BeanPredicate("Service_Link", "DISPLAY_NAME", displayName, 11);
  }

  public static BeanPredicate displayNameNotContains(String displayName) {
    return new BeanPredicate("Service_Link", "DISPLAY_NAME", displayName, 13);
  }

  public static BeanPredicate displayNameStartsWith(String displayName) {
    return new BeanPredicate("Service_Link", "DISPLAY_NAME", displayName, 10);
  }

  public static BeanPredicate displayNameEqual(String displayName) {
    return new BeanPredicate("Service_Link", "DISPLAY_NAME", displayName, 0);
  }

  public static BeanPredicate displayNameIn(List<String> displayName) {
    return new BeanPredicate("Service_Link", "DISPLAY_NAME", displayName, 8);
  }

  public static BeanPredicate displayNameNotEqual(String displayName) {
    return new BeanPredicate("Service_Link", "DISPLAY_NAME", displayName, 1);
  }

  public static BeanPredicate displayNameNotIn(List<String> displayName) {
    return new BeanPredicate("Service_Link", "DISPLAY_NAME", displayName, 9);
  }

  public static BeanPredicate linkNameContains(String linkName) {
    return new BeanPredicate("Service_Link", "LINK_NAME", linkName, 12);
  }

  public static BeanPredicate linkNameEndsWith(String linkName) {
    return new BeanPredicate("Service_Link", "LINK_NAME", linkName, 11);
  }

  public static BeanPredicate linkNameNotContains(String linkName) {
    return new BeanPredicate("Service_Link", "LINK_NAME", linkName, 13);
  }

  public static BeanPredicate linkNameStartsWith(String linkName) {
    return new BeanPredicate("Service_Link", "LINK_NAME", linkName, 10);
  }

  public static BeanPredicate linkNameEqual(String linkName) {
    return new BeanPredicate("Service_Link", "LINK_NAME", linkName, 0);
  }

  public static BeanPredicate linkNameIn(List<String> linkName) {
    return new BeanPredicate("Service_Link", "LINK_NAME", linkName, 8);
  }

  public static BeanPredicate linkNameNotEqual(String linkName) {
    return new BeanPredicate("Service_Link", "LINK_NAME", linkName, 1);
  }

  public static BeanPredicate linkNameNotIn(List<String> linkName) {
    return new BeanPredicate("Service_Link", "LINK_NAME", linkName, 9);
  }

  public static BeanPredicate mappingUrlContains(String mappingUrl) {
    return new BeanPredicate("Service_Link", "MAPPING_URL", mappingUrl, 12);
  }

  public static BeanPredicate mappingUrlEndsWith(String mappingUrl) {
    return new BeanPredicate("Service_Link", "MAPPING_URL", mappingUrl, 11);
  }

  public static BeanPredicate mappingUrlNotContains(String mappingUrl) {
    return new BeanPredicate("Service_Link", "MAPPING_URL", mappingUrl, 13);
  }

  public static BeanPredicate mappingUrlStartsWith(String mappingUrl) {
    return new BeanPredicate("Service_Link", "MAPPING_URL", mappingUrl, 10);
  }

  public static BeanPredicate mappingUrlEqual(String mappingUrl) {
    return new BeanPredicate("Service_Link", "MAPPING_URL", mappingUrl, 0);
  }

  public static BeanPredicate mappingUrlIn(List<String> mappingUrl) {
    return new BeanPredicate("Service_Link", "MAPPING_URL", mappingUrl, 8);
  }

  public static BeanPredicate mappingUrlNotEqual(String mappingUrl) {
    return new BeanPredicate("Service_Link", "MAPPING_URL", mappingUrl, 1);
  }

  public static BeanPredicate mappingUrlNotIn(List<String> mappingUrl) {
    return new BeanPredicate("Service_Link", "MAPPING_URL", mappingUrl, 9);
  }

  public static BeanPredicate descriptionContains(String description) {
    return new BeanPredicate("Service_Link", "DESCRIPTION", description, 12);
  }

  public static BeanPredicate descriptionEndsWith(String description) {
    return new BeanPredicate("Service_Link", "DESCRIPTION", description, 11);
  }

  public static BeanPredicate descriptionNotContains(String description) {
    return new BeanPredicate("Service_Link", "DESCRIPTION", description, 13);
  }

  public static BeanPredicate descriptionStartsWith(String description) {
    return new BeanPredicate("Service_Link", "DESCRIPTION", description, 10);
  }

  public static BeanPredicate descriptionEqual(String description) {
    return new BeanPredicate("Service_Link", "DESCRIPTION", description, 0);
  }

  public static BeanPredicate descriptionIn(List<String> description) {
    return new BeanPredicate("Service_Link", "DESCRIPTION", description, 8);
  }

  public static BeanPredicate descriptionNotEqual(String description) {
    return new BeanPredicate("Service_Link", "DESCRIPTION", description, 1);
  }

  public static BeanPredicate descriptionNotIn(List<String> description) {
    return new BeanPredicate("Service_Link", "DESCRIPTION", description, 9);
  }

  /**
   * Joins Platform_Service as base and Service_Link as referenced table on SERVICE_ID; joinType is
   * passed to Join unchanged.
   */
  public static Join getServiceIdJoin(int joinType) {
    String[] baseColumns = {"SERVICE_ID"};
    String[] refColumns = {"SERVICE_ID"};
    return new Join("Platform_Service", "Service_Link", baseColumns, refColumns, joinType);
  }

  /**
   * Same column pair as getServiceIdJoin, but Service_Link is the base and Platform_Service is the
   * referenced table.
   */
  public static Join getReversedServiceIdJoin(int joinType) {
    String[] refColumns = {"SERVICE_ID"};
    String[] baseColumns = {"SERVICE_ID"};
    return new Join("Service_Link", "Platform_Service", baseColumns, refColumns, joinType);
  }

  public static Join getServiceIdJoin(int joinType, String baseTableAlias, String refTableAlias) {
    String[] baseColumns = {"SERVICE_ID"};
    String[] refColumns = {"SERVICE_ID"};

    // A null or empty alias falls back to the plain table name, so callers may pass either to mean
    // no alias.
    Table baseTable = baseTableAlias == null || baseTableAlias.isEmpty()
        ? new Table("Platform_Service") : new Table("Platform_Service", baseTableAlias);
    Table refTable = refTableAlias == null || refTableAlias.isEmpty()
        ? new Table("Service_Link") : new Table("Service_Link", refTableAlias);

    return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
  }

  public static Join getReversedServiceIdJoin(int joinType, String baseTableAlias,
      String refTableAlias) {
    String[] refColumns = {"SERVICE_ID"};
    String[] baseColumns = {"SERVICE_ID"};

    // In the reversed join, refTableAlias names Platform_Service and baseTableAlias names
    // Service_Link, the opposite of the non-reversed method.
    Table refTable = refTableAlias == null || refTableAlias.isEmpty()
        ? new Table("Platform_Service") : new Table("Platform_Service", refTableAlias);
    Table baseTable = baseTableAlias == null || baseTableAlias.isEmpty()
        ? new Table("Service_Link") : new Table("Service_Link", baseTableAlias);

    return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
  }
}
