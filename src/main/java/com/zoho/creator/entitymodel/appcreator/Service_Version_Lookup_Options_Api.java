/*
 * Represents one row of the Service_Version_Lookup_Options_Api table as an entity keyed by
 * VERSION_ID, with an API_ID column beside it. Values come in through update from a persistence
 * Row or an EntityRow. updateRelations then uses the parent EntityDataSet to find the referenced
 * Service_Version and Service_Version_Api entities and record the links. The static predicate
 * builders and evaluate use the same numeric operator codes. Static Join builders connect this
 * table to its two referenced tables, and writeExternal/readExternal carry both ids in a fixed
 * order.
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

public class Service_Version_Lookup_Options_Api implements Entity, Externalizable {

  static final long serialVersionUID = 111711961L;

  /**
   * Leaves parentDataSet null, so setParentDataSet must be called before updateRelations resolves
   * any non-null id.
   */
  public Service_Version_Lookup_Options_Api() {
    hashCode = -1;
  }

  public Service_Version_Lookup_Options_Api(EntityDataSet parentDataSet) {
    this.parentDataSet = parentDataSet;
    hashCode = -1;
  }

  /**
   * Copies only the two ids; the resolved beans are not carried over, and the cached hash restarts
   * at -1, so the copy needs its own updateRelations call.
   */
  public Service_Version_Lookup_Options_Api(EntityDataSet parentDataSet, Service_Version_Lookup_Options_Api entity) {
    this.parentDataSet = parentDataSet;
    hashCode = -1;
    versionId = entity.getVersionId();
    apiId = entity.getApiId();
  }

  /**
   * Key built from VERSION_ID alone, matching pkColumns, and used by the data set to look up
   * entities of this table.
   */
  public static class ServiceVersionLookupOptionsApiEntityKey implements EntityKey {

    public ServiceVersionLookupOptionsApiEntityKey(long versionId){
     this.versionId=versionId;
     // The hash is computed once here because versionId is final; for example, versionId 7 gives
     // Long.hashCode(7) = 7.
     hashCode=Long.hashCode(versionId);
    }

    @Override
    public boolean equals(Object object) {
      if (this == object) {
        return true;
      }
      // Exact class comparison, so a subclass key never equals this key even with the same
      // versionId.
      if (object == null || getClass() != object.getClass()) {
        return false;
      }
      ServiceVersionLookupOptionsApiEntityKey passedEntityKey = (ServiceVersionLookupOptionsApiEntityKey)object;
      if(versionId!=passedEntityKey.versionId){
        return false;
      }
      return true;
    }

    @Override
    public int hashCode() {
      return hashCode;
    }

    @Override
    public String toString(){
       return "["+versionId+"]";
    }
    private final int hashCode;
    private final long versionId;
  }

  @Override
  public Entity getCopy(EntityDataSet parentDataSet) {
    return new Service_Version_Lookup_Options_Api(parentDataSet, this);
  }

  @Override
  public String getTableNameInDataBase() {
    return "Service_Version_Lookup_Options_Api";
  }

  @Override
  public EntityDataSet getParentDataSet() {
    return parentDataSet;
  }

  @Override
  public void setParentDataSet(EntityDataSet parentDataSet) {
    this.parentDataSet = parentDataSet;
  }

  /**
   * The key constructor takes a primitive long, so versionId must be set here; unboxing a null
   * Long throws NullPointerException.
   */
  @Override
  public EntityKey getPrimaryKey() {
    return new ServiceVersionLookupOptionsApiEntityKey(versionId);
  }

  /**
   * Only the primary key column is filled, which is enough for the row to identify this entity.
   */
  @Override
  public Row getRowWithPK() {
    com.adventnet.persistence.Row row = new com.adventnet.persistence.Row("Service_Version_Lookup_Options_Api");
    row.set("VERSION_ID", versionId);
    return row;
  }

  @Override
  public Criteria getPrimaryKeyCriteria() {
    Criteria pkCriteria = null;
    Column VERSION_IDColumn=new Column("Service_Version_Lookup_Options_Api", "VERSION_ID");
    // Operator 0 is the same code that evaluate maps to equality.
    pkCriteria=new Criteria(VERSION_IDColumn, versionId, 0);
    return pkCriteria;
  }

  /**
   * -1 means the hash has not been computed yet; see hashCode().
   */
  private int hashCode = -1;
  private EntityDataSet parentDataSet;

  private static String[] pkColumns={"VERSION_ID"};
  private Long versionId;
  private Long apiId;
  private Service_Version versionIdBean;
  private Service_Version_Api apiIdBean;
  /**
   * Returns the shared static array itself, so writing into it changes what isPrimaryKey accepts
   * for every caller.
   */
  public static String[] getPKColumnDetails(){
    return pkColumns;
  }

  /**
   * True only when every given name is in pkColumns; calling it with no names returns true, and
   * "API_ID" alone returns false.
   */
  public static boolean isPrimaryKey(String... columns){
      for(int i=0; i < columns.length; i++){
        if(!ArrayUtils.contains(pkColumns, columns[i])){
          return false;
        }
      }

    return true;
  }

  /**
   * An unknown column name also yields null, so the result cannot tell a missing column from an
   * unset value.
   */
  @Override
  public Object get(String columnName) {

    if ("VERSION_ID".equals(columnName)) {
      return getVersionId();
    }
    if ("API_ID".equals(columnName)) {
      return getApiId();
    }
    return null;
  }

  public void setVersionId(Long versionId){
    this.versionId=versionId;
  }
  public Long getVersionId(){
    return versionId;
  }
  public void setApiId(Long apiId){
    this.apiId=apiId;
  }
  public Long getApiId(){
    return apiId;
  }
  public void setVersionIdBean(Service_Version versionIdBean){
    this.versionIdBean=versionIdBean;
  }
  public Service_Version getVersionIdBean(){
    return versionIdBean;
  }
  public void setApiIdBean(Service_Version_Api apiIdBean){
    this.apiIdBean=apiIdBean;
  }
  public Service_Version_Api getApiIdBean(){
    return apiIdBean;
  }
  /**
   * Wraps the single VERSION_ID predicate in an all-of predicate, which matches exactly when that
   * one predicate does.
   */
  public static Predicate getPKPredicate(Long versionId){
    return PredicateUtils.allPredicate(new Predicate[]{versionIdEqual(versionId)});
  }
  @Override
  public void update(com.adventnet.persistence.Row row) throws DataAccessException,IllegalArgumentException{
    // A null row is ignored and leaves both fields as they were.
    if (row == null) {
      return;
    }
    if (!row.getOriginalTableName().equals(getTableNameInDataBase())) {
      throw new IllegalArgumentException("Tablenames do not match");
    }

    // Both columns are overwritten, so an absent value in the row sets the field to null; a value
    // that is not a Long throws ClassCastException.
    this.setVersionId((Long)row.get("VERSION_ID"));
    this.setApiId((Long)row.get("API_ID"));
  }

  @Override
  public void update(EntityRow row) throws SQLException {
    if (row != null) {
      if (!row.getTableName().equals(getTableNameInDataBase())) {
        throw new IllegalArgumentException("Table names do not match");
      }
      // Index 0 is VERSION_ID and index 1 is API_ID, in the same order as toString and the
      // serialized form.
      if(row.allColumnValuesPresent()){
        setVersionId((Long)row.get(0));
        setApiId((Long)row.get(1));
      }
      else{
          if(row.isColumnValuePresent(0)){
          setVersionId((Long)row.get(0));
        }
        if(row.isColumnValuePresent(1)){
          setApiId((Long)row.get(1));
        }
      }
    }
  }

  /**
   * For each foreign key, finds the referenced entity in the parent data set, stores it as the
   * bean, and registers the link in the relation index under the column name. If nothing is found,
   * the existing bean is left in place.
   */
  @Override
  public void updateRelations() {
    com.zoho.creator.entitymodel.appcreator.Service_Version serviceVersionLookupOptionsApiFkEntity=null;
    if(versionId !=null){
      // When VERSION_ID is the primary key of Service_Version, a direct key lookup is used;
      // otherwise the data set is searched with an equality predicate.
      if(Service_Version.isPrimaryKey("VERSION_ID")){
        Service_Version.ServiceVersionEntityKey key=new Service_Version.ServiceVersionEntityKey(versionId);
        serviceVersionLookupOptionsApiFkEntity=(Service_Version) parentDataSet.getEntity("Service_Version", key);
      }else{
        com.zoho.creator.entitymodel.BeanPredicate serviceVersionLookupOptionsApiFkPredicate=com.zoho.creator.entitymodel.appcreator.Service_Version.versionIdEqual(versionId);
        serviceVersionLookupOptionsApiFkEntity=(Service_Version) parentDataSet.getEntity(serviceVersionLookupOptionsApiFkPredicate);
      }
    }
    if(serviceVersionLookupOptionsApiFkEntity !=null){
      setVersionIdBean(serviceVersionLookupOptionsApiFkEntity);
      parentDataSet.updateRelationIndex(serviceVersionLookupOptionsApiFkEntity, this, "VERSION_ID");
    }
    com.zoho.creator.entitymodel.appcreator.Service_Version_Api serviceVersionLookupOptionsApiFk1Entity=null;
    if(apiId !=null){
      // Same choice as above: a key lookup when API_ID is Service_Version_Api's primary key,
      // otherwise a predicate search.
      if(Service_Version_Api.isPrimaryKey("API_ID")){
        Service_Version_Api.ServiceVersionApiEntityKey key=new Service_Version_Api.ServiceVersionApiEntityKey(apiId);
        serviceVersionLookupOptionsApiFk1Entity=(Service_Version_Api) parentDataSet.getEntity("Service_Version_Api", key);
      }else{
        com.zoho.creator.entitymodel.BeanPredicate serviceVersionLookupOptionsApiFk1Predicate=com.zoho.creator.entitymodel.appcreator.Service_Version_Api.apiIdEqual(apiId);
        serviceVersionLookupOptionsApiFk1Entity=(Service_Version_Api) parentDataSet.getEntity(serviceVersionLookupOptionsApiFk1Predicate);
      }
    }
    if(serviceVersionLookupOptionsApiFk1Entity !=null){
      setApiIdBean(serviceVersionLookupOptionsApiFk1Entity);
      parentDataSet.updateRelationIndex(serviceVersionLookupOptionsApiFk1Entity, this, "API_ID");
    }
  }

  /**
   * Operator codes: 0 equal, 1 not equal, 4 greater or equal, 5 greater, 6 less or equal, 7 less,
   * 8 in, 9 not in. Any other code, or any other column, returns false.
   */
  @Override
  public boolean evaluate(String columnName, Object value, int operator) {
    if ("VERSION_ID".equals(columnName)) {
      switch(operator){

        case 0:
        return BeanPredicateUtil.equal(getVersionId(), value);

        case 1:
          return BeanPredicateUtil.notEqual(getVersionId(), value);

        case 4:
          // The range operators cast value to Long, so passing any other type throws
          // ClassCastException; for example, VERSION_ID 7 with operator 4 and value 5L returns the
          // result of greaterThanOrEqual(7, 5).
          return BeanPredicateUtil.greaterThanOrEqual(getVersionId(), (Long)value);

        case 5:
          return BeanPredicateUtil.greaterThan(getVersionId(), (Long)value);

        case 6:
          return BeanPredicateUtil.lessThanOrEqual(getVersionId(), (Long)value);

        case 7:
          return BeanPredicateUtil.lessThan(getVersionId(), (Long)value);

        case 8:
          // Operators 8 and 9 expect a Collection of Long ids, as built by versionIdIn and
          // versionIdNotIn.
          return BeanPredicateUtil.in(getVersionId(), (Collection<Long>)value);

        case 9:
          return BeanPredicateUtil.notIn(getVersionId(), (Collection<Long>)value);

      }
    }
    if ("API_ID".equals(columnName)) {
      switch(operator){

        case 0:
        return BeanPredicateUtil.equal(getApiId(), value);

        case 1:
          return BeanPredicateUtil.notEqual(getApiId(), value);

        case 4:
          return BeanPredicateUtil.greaterThanOrEqual(getApiId(), (Long)value);

        case 5:
          return BeanPredicateUtil.greaterThan(getApiId(), (Long)value);

        case 6:
          return BeanPredicateUtil.lessThanOrEqual(getApiId(), (Long)value);

        case 7:
          return BeanPredicateUtil.lessThan(getApiId(), (Long)value);

        case 8:
          return BeanPredicateUtil.in(getApiId(), (Collection<Long>)value);

        case 9:
          return BeanPredicateUtil.notIn(getApiId(), (Collection<Long>)value);

      }
    }
    return false;
  }








  /**
   * Equality depends only on versionId, so two entities with the same VERSION_ID are equal
   * whatever their API_ID.
   */
  @Override
  public boolean equals(Object object) {
    if (object == null) {
      return false;
    }
    if (this == object) {
      return true;
    }
    if ((object instanceof Service_Version_Lookup_Options_Api) != true) {
      return false;
    }
    Service_Version_Lookup_Options_Api passedService_Version_Lookup_Options_Api = (Service_Version_Lookup_Options_Api) object;
    boolean isPassedVersionIdNull = passedService_Version_Lookup_Options_Api.getVersionId() == null;
    boolean isThisVersionIdNull = versionId == null;
    // Two null ids count as equal, while exactly one null id makes the entities unequal.
    if(!(isPassedVersionIdNull || isThisVersionIdNull)) {
      if (!passedService_Version_Lookup_Options_Api.getVersionId().equals(versionId)) {
        return false;
      }
    }
    else if(isPassedVersionIdNull != isThisVersionIdNull){
      return false;
    }

    return true;
  }

  /**
   * The hash is versionId's hash added to the -1 sentinel; for example, versionId 5 gives -1 + 5 =
   * 4. It is cached on first use. While versionId is null it stays -1 and is worked out again on
   * the next call. versionId 0 also gives -1, so it is recomputed each time with the same result.
   */
  @Override
  public int hashCode() {
    if (hashCode == -1) {
      if(versionId != null){
        hashCode = hashCode + versionId.hashCode();
      }
    }
    return hashCode;
  }

  /**
   * For example, versionId 7 and no apiId produce
   * "Service_Version_Lookup_Options_Api={VERSION_ID=7,API_ID=null}".
   */
  @Override
  public String toString() {
    String equal = "=";
    String comma = ",";
    StringBuilder sb = new StringBuilder();
    sb.append(getTableNameInDataBase());
    sb.append(equal);
    sb.append("{");
    sb.append("VERSION_ID");
    sb.append(equal);
    sb.append(getVersionId());

    sb.append(comma);
    sb.append("API_ID");
    sb.append(equal);
    sb.append(getApiId());

    sb.append("}");
    return sb.toString();
  }

  /**
   * Each id is written as a flag byte, 'p' for null or 's' followed by its 8-byte long. For
   * example, versionId 7 with apiId null writes 's', 7, 'p', which is 10 bytes in all.
   */
  @Override
  public void writeExternal(ObjectOutput out) throws IOException {
    if(versionId == null){
      out.writeByte('p');
    }
    else{
      out.writeByte('s');
      out.writeLong(versionId);
    }
    if(apiId == null){
      out.writeByte('p');
    }
    else{
      out.writeByte('s');
      out.writeLong(apiId);
    }
  }

  @Override
  public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
    byte flag;
    flag = in.readByte();
    if(flag != 'p'){
      versionId = in.readLong();
    }
    flag = in.readByte();
    if(flag != 'p'){
      apiId = in.readLong();
    }
  }

  /**
   * Each builder below stores its value with the same operator code that evaluate handles for that
   * column.
   */
  public static BeanPredicate versionIdEqual(Long versionId){
    return new BeanPredicate("Service_Version_Lookup_Options_Api", "VERSION_ID", versionId, 0);
  }
  public static BeanPredicate versionIdGreaterThanOrEqual(Long versionId){
    return new BeanPredicate("Service_Version_Lookup_Options_Api", "VERSION_ID", versionId, 4);
  }
  public static BeanPredicate versionIdGreaterThan(Long versionId){
    return new BeanPredicate("Service_Version_Lookup_Options_Api", "VERSION_ID", versionId, 5);
  }
  public static BeanPredicate versionIdIn(List<Long> versionId){
    return new BeanPredicate("Service_Version_Lookup_Options_Api", "VERSION_ID", versionId, 8);
  }
  public static BeanPredicate versionIdLessThanOrEqual(Long versionId){
    return new BeanPredicate("Service_Version_Lookup_Options_Api", "VERSION_ID", versionId, 6);
  }
  public static BeanPredicate versionIdLessThan(Long versionId){
    return new BeanPredicate("Service_Version_Lookup_Options_Api", "VERSION_ID", versionId, 7);
  }
  public static BeanPredicate versionIdNotEqual(Long versionId){
    return new BeanPredicate("Service_Version_Lookup_Options_Api", "VERSION_ID", versionId, 1);
  }
  public static BeanPredicate versionIdNotIn(List<Long> versionId){
    return new BeanPredicate("Service_Version_Lookup_Options_Api", "VERSION_ID", versionId, 9);
  }
  public static BeanPredicate apiIdEqual(Long apiId){
    return new BeanPredicate("Service_Version_Lookup_Options_Api", "API_ID", apiId, 0);
  }
  public static BeanPredicate apiIdGreaterThanOrEqual(Long apiId){
    return new BeanPredicate("Service_Version_Lookup_Options_Api", "API_ID", apiId, 4);
  }
  public static BeanPredicate apiIdGreaterThan(Long apiId){
    return new BeanPredicate("Service_Version_Lookup_Options_Api", "API_ID", apiId, 5);
  }
  public static BeanPredicate apiIdIn(List<Long> apiId){
    return new BeanPredicate("Service_Version_Lookup_Options_Api", "API_ID", apiId, 8);
  }
  public static BeanPredicate apiIdLessThanOrEqual(Long apiId){
    return new BeanPredicate("Service_Version_Lookup_Options_Api", "API_ID", apiId, 6);
  }
  public static BeanPredicate apiIdLessThan(Long apiId){
    return new BeanPredicate("Service_Version_Lookup_Options_Api", "API_ID", apiId, 7);
  }
  public static BeanPredicate apiIdNotEqual(Long apiId){
    return new BeanPredicate("Service_Version_Lookup_Options_Api", "API_ID", apiId, 1);
  }
  public static BeanPredicate apiIdNotIn(List<Long> apiId){
    return new BeanPredicate("Service_Version_Lookup_Options_Api", "API_ID", apiId, 9);
  }
  /**
   * Service_Version is the base table and this table is the referenced one, both joined on
   * VERSION_ID.
   */
  public static Join getVersionIdJoin(int joinType) {
    String[] baseColumns = {"VERSION_ID"};
    String[] refColumns = {"VERSION_ID"};
    return new Join("Service_Version", "Service_Version_Lookup_Options_Api", baseColumns, refColumns, joinType);
  }

  /**
   * Swaps the roles so this table is the base and Service_Version is referenced.
   */
  public static Join getReversedVersionIdJoin(int joinType){
    String[] refColumns = {"VERSION_ID"};
    String[] baseColumns = {"VERSION_ID"};
    return new Join("Service_Version_Lookup_Options_Api", "Service_Version", baseColumns, refColumns, joinType);
  }

  /**
   * A null or empty alias falls back to the plain table name, so either alias may be omitted on
   * its own.
   */
  public static Join getVersionIdJoin(int joinType, String baseTableAlias, String refTableAlias) {
    String[] baseColumns = {"VERSION_ID"};
    String[] refColumns = {"VERSION_ID"};
    Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty() ? new Table("Service_Version", baseTableAlias) : new Table("Service_Version");
    Table refTable = refTableAlias != null && !refTableAlias.isEmpty() ? new Table("Service_Version_Lookup_Options_Api", refTableAlias) : new Table("Service_Version_Lookup_Options_Api");
    return new Join(baseTable,refTable, baseColumns, refColumns, joinType);
  }
  public static Join getReversedVersionIdJoin(int joinType, String baseTableAlias, String refTableAlias){
    String[] refColumns = {"VERSION_ID"};
    String[] baseColumns = {"VERSION_ID"};
    Table refTable = refTableAlias != null && !refTableAlias.isEmpty() ? new Table("Service_Version", refTableAlias) : new Table("Service_Version");
    Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty() ? new Table("Service_Version_Lookup_Options_Api", baseTableAlias) : new Table("Service_Version_Lookup_Options_Api");
    return new Join(baseTable,refTable, baseColumns, refColumns, joinType);
  }
  /**
   * Joins Service_Version_Api, as the base, to this table on API_ID.
   */
  public static Join getApiIdJoin(int joinType) {
    String[] baseColumns = {"API_ID"};
    String[] refColumns = {"API_ID"};
    return new Join("Service_Version_Api", "Service_Version_Lookup_Options_Api", baseColumns, refColumns, joinType);
  }

  /**
   * This table is the base and Service_Version_Api is referenced.
   */
  public static Join getReversedApiIdJoin(int joinType){
    String[] refColumns = {"API_ID"};
    String[] baseColumns = {"API_ID"};
    return new Join("Service_Version_Lookup_Options_Api", "Service_Version_Api", baseColumns, refColumns, joinType);
  }

  /**
   * A null or empty alias uses the table without an alias.
   */
  public static Join getApiIdJoin(int joinType, String baseTableAlias, String refTableAlias) {
    String[] baseColumns = {"API_ID"};
    String[] refColumns = {"API_ID"};
    Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty() ? new Table("Service_Version_Api", baseTableAlias) : new Table("Service_Version_Api");
    Table refTable = refTableAlias != null && !refTableAlias.isEmpty() ? new Table("Service_Version_Lookup_Options_Api", refTableAlias) : new Table("Service_Version_Lookup_Options_Api");
    return new Join(baseTable,refTable, baseColumns, refColumns, joinType);
  }
  /**
   * This table is the base, Service_Version_Api is referenced, and each alias is applied only when
   * non-empty.
   */
  public static Join getReversedApiIdJoin(int joinType, String baseTableAlias, String refTableAlias){
    String[] refColumns = {"API_ID"};
    String[] baseColumns = {"API_ID"};
    Table refTable = refTableAlias != null && !refTableAlias.isEmpty() ? new Table("Service_Version_Api", refTableAlias) : new Table("Service_Version_Api");
    Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty() ? new Table("Service_Version_Lookup_Options_Api", baseTableAlias) : new Table("Service_Version_Lookup_Options_Api");
    return new Join(baseTable,refTable, baseColumns, refColumns, joinType);
  }

}
