/*
 * Maps one row of the Custom_Api_Response table to an in-memory entity held by an EntityDataSet.
 * The row is keyed by CUSTOM_API_ID and also holds CONTENT_TYPE and CONTENT_PARSING_TYPE. Values
 * come in through the update methods, from either a persistence Row or a positional EntityRow, and
 * go out through get, the getters, toString and writeExternal. updateRelations then uses the
 * parent data set to find the Custom_Api entity with the same CUSTOM_API_ID and link it, so the id
 * must be loaded before that call. Static factories build BeanPredicate filters and Join objects
 * on CUSTOM_API_ID, and evaluate tests this instance's values against the same numeric operator
 * codes the factories pass.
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
import com.zoho.creator.entitymodel.EntityKey;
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

public class Custom_Api_Response implements Entity, Externalizable {
  static final long serialVersionUID = -834969856;

  /**
   * Cached hash with -1 meaning "not yet computed"; hashCode() fills it in, and nothing else in
   * this class changes it.
   */
  private int hashCode = -1;
  /**
   * Needed by updateRelations to look up the linked Custom_Api. writeExternal does not write it,
   * so a deserialized instance has none until setParentDataSet is called.
   */
  private EntityDataSet parentDataSet;

  public Custom_Api_Response() {}

  public Custom_Api_Response(EntityDataSet parentDataSet) {
    this.parentDataSet = parentDataSet;
  }

  /**
   * Copies only the three column values. The linked Custom_Api bean and the cached hash are not
   * copied, so the copy needs updateRelations against its new data set to regain the link.
   */
  public Custom_Api_Response(EntityDataSet parentDataSet, Custom_Api_Response e) {
    this.parentDataSet = parentDataSet;
    customApiId = e.getCustomApiId();
    contentType = e.getContentType();
    contentParsingType = e.getContentParsingType();
  }

  public Entity getCopy(EntityDataSet parentDataSet) {
    return new Custom_Api_Response(parentDataSet, this);
  }

  public String getTableNameInDataBase(){
    return "Custom_Api_Response";
  }

  public EntityDataSet getParentDataSet() {
    return parentDataSet;
  }

  public void setParentDataSet(EntityDataSet parentDataSet) {
    this.parentDataSet = parentDataSet;
  }

  /**
   * The key wraps customApiId as it is, which may be null if no id has been loaded yet.
   */
  public EntityKey getPrimaryKey() {
  Object pkValue = customApiId;
    return new com.zoho.creator.entitymodel.EntityKey(pkValue);
  }

  public Row getRowWithPK() {
    Row row = new Row("Custom_Api_Response");
    row.set("CUSTOM_API_ID", customApiId);
    return row;
  }

  public Criteria getPrimaryKeyCriteria()
  {
    Criteria pkCriteria = null;
      Column CUSTOM_API_IDColumn = new Column("Custom_Api_Response", "CUSTOM_API_ID");
      // Comparison code 0 is the same code the equality predicates in this class use, so this
      // criteria matches the row whose CUSTOM_API_ID equals this entity's id.
      pkCriteria = new Criteria(CUSTOM_API_IDColumn, customApiId, 0);
    return pkCriteria;
  }

  /**
   * The single key column. isPrimaryKey and getPKColumnDetails read this array; getPKColumnDetails
   * returns the array itself, so a caller that writes into it changes what isPrimaryKey accepts.
   */
  private static String[] pkColumns = {"CUSTOM_API_ID"};
    public static String[] getPKColumnDetails(){
      return pkColumns;
    }

    /**
     * Returns true only if every name given is a key column. For example, ("CUSTOM_API_ID") gives
     * true, while ("CUSTOM_API_ID", "CONTENT_TYPE") gives false at the second name. A call with no
     * names skips the loop and returns true.
     */
    public static boolean isPrimaryKey(String... keys) {
      for(int i=0; i<keys.length; i++) {
        if(!ArrayUtils.contains(pkColumns, keys[i])) {
          return false;
        }
      }
      return true;
    }
  /**
   * Primary key of the row, which is also the foreign key matched against Custom_Api in
   * updateRelations and in the joins.
   */
  private Long customApiId;
  private Integer contentType;
  private Integer contentParsingType;
  /**
   * Linked parent entity; set only by updateRelations or setCustomApiIdBean, and never filled in
   * by the update methods.
   */
  private Custom_Api customApiIdBean;

  /**
   * Column names must match exactly. An unknown name returns null, the same result as a known
   * column whose value is null.
   */
  public Object get(String columnName) {
    if("CUSTOM_API_ID".equals(columnName)) {
      return getCustomApiId();
    }
    else if("CONTENT_TYPE".equals(columnName)) {
      return getContentType();
    }
    else if("CONTENT_PARSING_TYPE".equals(columnName)) {
      return getContentParsingType();
    }
    return null;
  }

  public void setCustomApiId(Long customApiId){
    this.customApiId = customApiId;
  }

  public Long getCustomApiId(){
    return customApiId;
  }

  public void setContentType(Integer contentType){
    this.contentType = contentType;
  }

  public Integer getContentType(){
    return contentType;
  }

  public void setContentParsingType(Integer contentParsingType){
    this.contentParsingType = contentParsingType;
  }

  public Integer getContentParsingType(){
    return contentParsingType;
  }

  public void setCustomApiIdBean(Custom_Api customApiIdBean){
    this.customApiIdBean = customApiIdBean;
  }

  public Custom_Api getCustomApiIdBean(){
    return customApiIdBean;
  }

  public static Predicate getPKPredicate(Long customApiId)
  {
    // Wrapping one predicate in allPredicate gives a predicate that matches exactly when
    // customApiIdEqual(customApiId) matches.
    return PredicateUtils.allPredicate(new Predicate[] { customApiIdEqual(customApiId)});
  }

  public void update(Row row) throws DataAccessException, IllegalArgumentException {
    // A null row leaves the entity unchanged rather than failing.
    if(row == null)
    {
      return ;
    }
    else if(!row.getOriginalTableName().equals(getTableNameInDataBase()))
    {
      throw new IllegalArgumentException("Tablenames do not match");
    }
    // The casts assume the row holds a Long and two Integers; any other stored type throws
    // ClassCastException partway through, after the earlier setters have already run.
    setCustomApiId((Long)row.get("CUSTOM_API_ID"));
    setContentType((Integer)row.get("CONTENT_TYPE"));
    setContentParsingType((Integer)row.get("CONTENT_PARSING_TYPE"));
  }

  public void update(EntityRow row) throws SQLException {
    if(row == null)
    {
      return ;
    }
    else if(!row.getTableName().equals(getTableNameInDataBase()))
    {
      throw new IllegalArgumentException("Table names do not match");
    }
    else if(row.allColumnValuesPresent())
    {
      // EntityRow columns are positional: index 0 is CUSTOM_API_ID, 1 is CONTENT_TYPE and 2 is
      // CONTENT_PARSING_TYPE, matching the order toString and writeExternal use.
      setCustomApiId((Long)row.get(0));
      setContentType((Integer)row.get(1));
      setContentParsingType((Integer)row.get(2));
    }
    else
    {
      // For a partial row, only the columns that are present are copied, and the other fields keep
      // their current values.
      if(row.isColumnValuePresent(0))
      {
        setCustomApiId((Long)row.get(0));
      }
      if(row.isColumnValuePresent(1))
      {
        setContentType((Integer)row.get(1));
      }
      if(row.isColumnValuePresent(2))
      {
        setContentParsingType((Integer)row.get(2));
      }
    }
  }

  public void updateRelations()
  {
    Custom_Api customApiResponseFkEntity = null;
    // With a null id no lookup happens and the existing bean link is left as it is. With an id
    // set, parentDataSet must be non-null or the lookup below throws NullPointerException.
    if(customApiId != null)
    {
      // When CUSTOM_API_ID is Custom_Api's key, the entity is fetched directly by key. Otherwise
      // the data set is searched with a predicate on Custom_Api's CUSTOM_API_ID.
      if(Custom_Api.isPrimaryKey("CUSTOM_API_ID"))
      {
        EntityKey key = new com.zoho.creator.entitymodel.EntityKey(customApiId);
        customApiResponseFkEntity = (Custom_Api)parentDataSet.getEntity("Custom_Api",key);
      }
      else {
        BeanPredicate customApiResponseFkPredicate = Custom_Api.customApiIdEqual(customApiId);
        customApiResponseFkEntity = (Custom_Api) parentDataSet.getEntity(customApiResponseFkPredicate);
      }
    }
    if(customApiResponseFkEntity != null)
    {
      setCustomApiIdBean(customApiResponseFkEntity);
      // Records the link in the data set's relation index under CUSTOM_API_ID. This runs only when
      // a matching Custom_Api was found, so an unmatched id leaves both the bean and the index
      // untouched.
      parentDataSet.updateRelationIndex(customApiResponseFkEntity, this, "CUSTOM_API_ID");
    }
  }

  /**
   * The operator codes match the static factories: 0 equal, 1 not equal, 4 at least, 5 greater, 6
   * at most, 7 less, 8 in, 9 not in. Any other code, or an unknown column, falls through to false.
   */
  public boolean evaluate(String columnName, Object value, int operator)
  {
    if("CUSTOM_API_ID".equals(columnName))
    {
      switch (operator)
      {
        case 0:
          return BeanPredicateUtil.equal(getCustomApiId(), value);

        case 1:
          return BeanPredicateUtil.notEqual(getCustomApiId(), value);

        case 4:
          // Range operators cast value to the column's type, so passing an Integer against this
          // Long column throws ClassCastException. Equality only passes value on as Object.
          return BeanPredicateUtil.greaterThanOrEqual(getCustomApiId(), (Long)value);

        case 5:
          return BeanPredicateUtil.greaterThan(getCustomApiId(), (Long)value);

        case 6:
          return BeanPredicateUtil.lessThanOrEqual(getCustomApiId(), (Long)value);

        case 7:
          return BeanPredicateUtil.lessThan(getCustomApiId(), (Long)value);

        case 8:
          // For in and notIn, value must be a Collection, as built by customApiIdIn or
          // customApiIdNotIn.
          return BeanPredicateUtil.in(getCustomApiId(), (Collection)value);

        case 9:
          return BeanPredicateUtil.notIn(getCustomApiId(), (Collection)value);

      }
    }
    else if("CONTENT_TYPE".equals(columnName))
    {
      switch (operator)
      {
        case 0:
          return BeanPredicateUtil.equal(getContentType(), value);

        case 1:
          return BeanPredicateUtil.notEqual(getContentType(), value);

        case 4:
          return BeanPredicateUtil.greaterThanOrEqual(getContentType(), (Integer)value);

        case 5:
          return BeanPredicateUtil.greaterThan(getContentType(), (Integer)value);

        case 6:
          return BeanPredicateUtil.lessThanOrEqual(getContentType(), (Integer)value);

        case 7:
          return BeanPredicateUtil.lessThan(getContentType(), (Integer)value);

        case 8:
          return BeanPredicateUtil.in(getContentType(), (Collection)value);

        case 9:
          return BeanPredicateUtil.notIn(getContentType(), (Collection)value);

      }
    }
    else if("CONTENT_PARSING_TYPE".equals(columnName))
    {
      switch (operator)
      {
        case 0:
          return BeanPredicateUtil.equal(getContentParsingType(), value);

        case 1:
          return BeanPredicateUtil.notEqual(getContentParsingType(), value);

        case 4:
          return BeanPredicateUtil.greaterThanOrEqual(getContentParsingType(), (Integer)value);

        case 5:
          return BeanPredicateUtil.greaterThan(getContentParsingType(), (Integer)value);

        case 6:
          return BeanPredicateUtil.lessThanOrEqual(getContentParsingType(), (Integer)value);

        case 7:
          return BeanPredicateUtil.lessThan(getContentParsingType(), (Integer)value);

        case 8:
          return BeanPredicateUtil.in(getContentParsingType(), (Collection)value);

        case 9:
          return BeanPredicateUtil.notIn(getContentParsingType(), (Collection)value);

      }
    }
    return false;
  }

  @Override
  public boolean equals(Object object) {
    if(object == null) {
      return false;
    }
    if(this == object) {
      return true;
    }
    if(!(object instanceof Custom_Api_Response)) {
      return false;
    }
    Custom_Api_Response passedCustom_Api_Response = (Custom_Api_Response) object;
    // Equality depends on CUSTOM_API_ID alone. Two instances with the same id are equal even if
    // their content types differ, and two instances that both lack an id are also equal.
    boolean isPassedCustomApiIdNull = passedCustom_Api_Response.getCustomApiId() == null;
    boolean isThisCustomApiIdNull = customApiId == null;
    if(!isPassedCustomApiIdNull && !isThisCustomApiIdNull) {
      if(!passedCustom_Api_Response.getCustomApiId().equals(customApiId)) {
        return false;
      }
    }
    else if(isPassedCustomApiIdNull != isThisCustomApiIdNull){
      return false;
    }
    return true;
  }

  /**
   * The hash is computed once and then cached. For example, with id 5 the Long hash is 5, so the
   * result is -1 + 5 = 4, and later changes to customApiId do not change it. With a null id the
   * field stays -1, so every call returns -1.
   */
  public int hashCode() {
    if(hashCode == -1) {
      if(customApiId != null) {
        hashCode += customApiId.hashCode();
      }
    }
    return hashCode;
  }

  /**
   * Produces text such as
   * Custom_Api_Response={CUSTOM_API_ID=5,CONTENT_TYPE=null,CONTENT_PARSING_TYPE=2}, where a null
   * field prints as null.
   */
  public String toString()
  {
    String equal = "=";
    String comma = ",";
    StringBuilder sb = new StringBuilder();
    sb.append(getTableNameInDataBase());
    sb.append(equal);
    sb.append("{");
    sb.append("CUSTOM_API_ID");
    sb.append(equal);
    sb.append(getCustomApiId());
    sb.append(comma);
    sb.append("CONTENT_TYPE");
    sb.append(equal);
    sb.append(getContentType());
    sb.append(comma);
    sb.append("CONTENT_PARSING_TYPE");
    sb.append(equal);
    sb.append(getContentParsingType());
    sb.append("}");
    return sb.toString();
  }

  /**
   * Each field is written as a marker byte, 'p' for null or 's' followed by the value. The field
   * order here must match readExternal exactly, or every later field is read from the wrong bytes.
   */
  public void writeExternal(ObjectOutput out) throws IOException
  {
    if(customApiId == null)
    {
      out.writeByte('p');
    }
    else
    {
      out.writeByte('s');
    out.writeLong(customApiId);
    }
    if(contentType == null)
    {
      out.writeByte('p');
    }
    else
    {
      out.writeByte('s');
    out.writeInt(contentType);
    }
    if(contentParsingType == null)
    {
      out.writeByte('p');
    }
    else
    {
      out.writeByte('s');
    out.writeInt(contentParsingType);
    }
  }

  public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException
  {
    // Any marker other than 'p' is taken to mean that a value follows. When the marker is 'p', the
    // field keeps whatever value it already had.
    if(in.readByte() != 'p')
    {
      customApiId = in.readLong();
    }
    if(in.readByte() != 'p')
    {
      contentType = in.readInt();
    }
    if(in.readByte() != 'p')
    {
      contentParsingType = in.readInt();
    }
  }

  //Predicates based on Custom_Api_Response columns
  public static BeanPredicate customApiIdEqual(Long customApiId)
  {
    // The numeric code given to each BeanPredicate is the operator that evaluate switches on. Here
    // 0 means equal.
    return new BeanPredicate("Custom_Api_Response","CUSTOM_API_ID",customApiId,0);
  }

  public static BeanPredicate customApiIdGreaterThanOrEqual(Long customApiId)
  {
    return new BeanPredicate("Custom_Api_Response","CUSTOM_API_ID",customApiId,4);
  }

  public static BeanPredicate customApiIdGreaterThan(Long customApiId)
  {
    return new BeanPredicate("Custom_Api_Response","CUSTOM_API_ID",customApiId,5);
  }

  /**
   * The list is stored as the predicate value, and evaluate treats it as a Collection for code 8.
   */
  public static BeanPredicate customApiIdIn(List<Long> customApiId)
  {
    return new BeanPredicate("Custom_Api_Response","CUSTOM_API_ID",customApiId,8);
  }

  public static BeanPredicate customApiIdLessThanOrEqual(Long customApiId)
  {
    return new BeanPredicate("Custom_Api_Response","CUSTOM_API_ID",customApiId,6);
  }

  public static BeanPredicate customApiIdLessThan(Long customApiId)
  {
    return new BeanPredicate("Custom_Api_Response","CUSTOM_API_ID",customApiId,7);
  }

  public static BeanPredicate customApiIdNotEqual(Long customApiId)
  {
    return new BeanPredicate("Custom_Api_Response","CUSTOM_API_ID",customApiId,1);
  }

  public static BeanPredicate customApiIdNotIn(List<Long> customApiId)
  {
    return new BeanPredicate("Custom_Api_Response","CUSTOM_API_ID",customApiId,9);
  }

  public static BeanPredicate contentTypeEqual(Integer contentType)
  {
    return new BeanPredicate("Custom_Api_Response","CONTENT_TYPE",contentType,0);
  }

  public static BeanPredicate contentTypeGreaterThanOrEqual(Integer contentType)
  {
    return new BeanPredicate("Custom_Api_Response","CONTENT_TYPE",contentType,4);
  }

  public static BeanPredicate contentTypeGreaterThan(Integer contentType)
  {
    return new BeanPredicate("Custom_Api_Response","CONTENT_TYPE",contentType,5);
  }

  public static BeanPredicate contentTypeIn(List<Integer> contentType)
  {
    return new BeanPredicate("Custom_Api_Response","CONTENT_TYPE",contentType,8);
  }

  public static BeanPredicate contentTypeLessThanOrEqual(Integer contentType)
  {
    return new BeanPredicate("Custom_Api_Response","CONTENT_TYPE",contentType,6);
  }

  public static BeanPredicate contentTypeLessThan(Integer contentType)
  {
    return new BeanPredicate("Custom_Api_Response","CONTENT_TYPE",contentType,7);
  }

  public static BeanPredicate contentTypeNotEqual(Integer contentType)
  {
    return new BeanPredicate("Custom_Api_Response","CONTENT_TYPE",contentType,1);
  }

  public static BeanPredicate contentTypeNotIn(List<Integer> contentType)
  {
    return new BeanPredicate("Custom_Api_Response","CONTENT_TYPE",contentType,9);
  }

  public static BeanPredicate contentParsingTypeEqual(Integer contentParsingType)
  {
    return new BeanPredicate("Custom_Api_Response","CONTENT_PARSING_TYPE",contentParsingType,0);
  }

  public static BeanPredicate contentParsingTypeGreaterThanOrEqual(Integer contentParsingType)
  {
    return new BeanPredicate("Custom_Api_Response","CONTENT_PARSING_TYPE",contentParsingType,4);
  }

  public static BeanPredicate contentParsingTypeGreaterThan(Integer contentParsingType)
  {
    return new BeanPredicate("Custom_Api_Response","CONTENT_PARSING_TYPE",contentParsingType,5);
  }

  public static BeanPredicate contentParsingTypeIn(List<Integer> contentParsingType)
  {
    return new BeanPredicate("Custom_Api_Response","CONTENT_PARSING_TYPE",contentParsingType,8);
  }

  public static BeanPredicate contentParsingTypeLessThanOrEqual(Integer contentParsingType)
  {
    return new BeanPredicate("Custom_Api_Response","CONTENT_PARSING_TYPE",contentParsingType,6);
  }

  public static BeanPredicate contentParsingTypeLessThan(Integer contentParsingType)
  {
    return new BeanPredicate("Custom_Api_Response","CONTENT_PARSING_TYPE",contentParsingType,7);
  }

  public static BeanPredicate contentParsingTypeNotEqual(Integer contentParsingType)
  {
    return new BeanPredicate("Custom_Api_Response","CONTENT_PARSING_TYPE",contentParsingType,1);
  }

  public static BeanPredicate contentParsingTypeNotIn(List<Integer> contentParsingType)
  {
    return new BeanPredicate("Custom_Api_Response","CONTENT_PARSING_TYPE",contentParsingType,9);
  }


  /**
   * Custom_Api is the base table and Custom_Api_Response the referenced table, matched on
   * CUSTOM_API_ID in both.
   */
  public static Join getCustomApiIdJoin(int joinType)
  {
    String[] baseColumns={"CUSTOM_API_ID"};
    String[] refColumns={"CUSTOM_API_ID"};
    return new Join("Custom_Api", "Custom_Api_Response", baseColumns, refColumns, joinType);
  }

  /**
   * Same column pairing with the two tables swapped, so Custom_Api_Response becomes the base
   * table.
   */
  public static Join getReversedCustomApiIdJoin(int joinType)
  {
    String[] refColumns={"CUSTOM_API_ID"};
    String[] baseColumns={"CUSTOM_API_ID"};
    return new Join("Custom_Api_Response", "Custom_Api", baseColumns, refColumns, joinType);
  }
  public static Join getCustomApiIdJoin(int joinType, String baseTableAlias, String refTableAlias)
  {
    String[] baseColumns={"CUSTOM_API_ID"};
    String[] refColumns={"CUSTOM_API_ID"};
    // A null or empty alias gives the plain table name; otherwise the table is aliased, so the
    // same table can be joined more than once.
    Table baseTable = (baseTableAlias==null || baseTableAlias.isEmpty()) ? new Table("Custom_Api") : new Table("Custom_Api", baseTableAlias);
    Table refTable = (refTableAlias==null || refTableAlias.isEmpty()) ? new Table("Custom_Api_Response") : new Table("Custom_Api_Response", refTableAlias);
    return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
  }

  public static Join getReversedCustomApiIdJoin(int joinType, String baseTableAlias, String refTableAlias)
  {
    String[] refColumns={"CUSTOM_API_ID"};
    String[] baseColumns={"CUSTOM_API_ID"};
    // In the reversed form, refTableAlias names Custom_Api and baseTableAlias names
    // Custom_Api_Response, matching the swapped roles.
    Table refTable = (refTableAlias==null || refTableAlias.isEmpty()) ? new Table("Custom_Api") : new Table("Custom_Api", refTableAlias);
    Table baseTable = (baseTableAlias==null || baseTableAlias.isEmpty()) ? new Table("Custom_Api_Response") : new Table("Custom_Api_Response", baseTableAlias);
    return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
  }

}
