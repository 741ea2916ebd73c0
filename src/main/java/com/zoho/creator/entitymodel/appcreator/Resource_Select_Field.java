/*
 * Maps one row of the Resource_Select_Field table to a bean with four nullable columns (FIELD_ID,
 * TYPE, DISPLAY_PREFERENCE, FORMAT), keyed and compared by FIELD_ID alone. Rows enter through the
 * two update methods. updateRelations then links the bean through the parent data set to the
 * Service_Version_Resource_Field entity with the same FIELD_ID. The static predicate factories and
 * evaluate share one operator code set (0 equal, 1 not equal, 4 to 7 ordered comparisons, 8 in, 9
 * not in), so a BeanPredicate built here can be checked against a bean's values. The Join helpers
 * build SQL joins between the two tables on FIELD_ID, and Externalizable writes the four columns
 * but not the parent data set or the linked bean.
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

/**
 * The parent data set is needed by updateRelations for lookups, so a bean built with the
 * no-argument constructor must get setParentDataSet before that call.
 */
public class Resource_Select_Field implements Entity
  , Externalizable
{
  static final long serialVersionUID = 338440564L;

  /**
   * Cached result of hashCode(). The value -1 means it has not been computed yet, which is why
   * every constructor resets it.
   */
  private int hashCode = -1;
  private EntityDataSet parentDataSet;


  public Resource_Select_Field ()
  {
    this.hashCode = -1;
  }	public Resource_Select_Field (EntityDataSet parentDataSet)
  {
    this.parentDataSet = parentDataSet;
    this.hashCode = -1;
  }

  /**
   * Copies only the four column values. fieldIdBean is not carried over, so the copy needs its own
   * updateRelations call against the new parent data set.
   */
  public Resource_Select_Field (EntityDataSet parentDataSet , Resource_Select_Field passedResource_Select_Field)
  {
    this.parentDataSet = parentDataSet;
    this.hashCode = -1;
    this.fieldId = passedResource_Select_Field.getFieldId();
    this.type = passedResource_Select_Field.getType();
    this.displayPreference = passedResource_Select_Field.getDisplayPreference();
    this.format = passedResource_Select_Field.getFormat();
  }

  /**
   * Value-type primary key holding FIELD_ID as a primitive long, so it can be used as a lookup key
   * in the data set.
   */
  public static class ResourceSelectFieldEntityKey implements EntityKey
  {


    private final long fieldId;


    private final int hashCode;

    public ResourceSelectFieldEntityKey (long fieldId)
    {

      this.fieldId = fieldId;

      // The hash is computed once, because fieldId is final. Long.hashCode folds the high word
      // into the low one, so 5L hashes to 5.
      this.hashCode = Long.hashCode(fieldId);
    }

    @Override
    public boolean equals(Object object)
    {
      if(this == object)
		return true;
      // The exact class is compared rather than instanceof, so keys of other entity types never
      // match, even with the same number.
      if(object == null || getClass() != object.getClass())
		return false;
      ResourceSelectFieldEntityKey passedEntityKey = (ResourceSelectFieldEntityKey)object;
      if(this.fieldId != passedEntityKey.fieldId)
	return false;
      return true;
    }
    @Override
    public int hashCode() {
      return hashCode;
    }

    @Override
    public String toString(){
      // A key for field 5 prints as "[5]".
      return "[" + fieldId + "]";
    }
  }	public Entity getCopy(EntityDataSet parentDataSet)
  {
    // Delegates to the copy constructor, so the copy has the same column values but no linked
    // bean.
    return new Resource_Select_Field(parentDataSet,this);
  }

  public String getTableNameInDataBase()
  {
    return "Resource_Select_Field";
  }

  public EntityDataSet getParentDataSet()
  {
    return this.parentDataSet;
  }

  public void setParentDataSet(EntityDataSet parentDataSet)
  {
    this.parentDataSet = parentDataSet;
  }

  public EntityKey getPrimaryKey()
  {
    // The field is unboxed into the key's long parameter, so calling this while fieldId is null
    // throws a NullPointerException.
    return new ResourceSelectFieldEntityKey(this.fieldId);
  }

  /**
   * Holds only the primary-key column. It is a row that identifies this record, not a full image
   * of its values.
   */
  public Row getRowWithPK()
  {
    Row row = new Row("Resource_Select_Field");

    row.set("FIELD_ID",this.fieldId);
    return row;
  }

  public Criteria getPrimaryKeyCriteria()
  {
    Criteria pkCriteria = null;

    Column FIELD_IDColumn = new Column("Resource_Select_Field","FIELD_ID");
    // Comparator 0 is the same equality code that evaluate and fieldIdEqual use.
    pkCriteria = new Criteria(FIELD_IDColumn,this.fieldId,0);
    return pkCriteria;
  }	private static String[] pkColumns= {
  "FIELD_ID"
};
/**
 * Column values are boxed so that null can mean "no value". equals, hashCode and writeExternal
 * each handle null separately.
 */
private Long fieldId;
private Integer type;
private Integer displayPreference;
private Integer format;
/**
 * Filled only by updateRelations, and never written by writeExternal or copied by the copy
 * constructor.
 */
private Service_Version_Resource_Field fieldIdBean;

public static String[] getPKColumnDetails()
{
  return pkColumns;
}

/**
 * Returns true only if every given name is a primary-key column. With no arguments the loop never
 * runs and the result is true, and repeated names are harmless.
 */
public static boolean isPrimaryKey(String ... columnNames)
{
  for(int i=0; i<columnNames.length; i++)
  {
    if(!ArrayUtils.contains(pkColumns,columnNames[i]))
      return false;
  }
  return true;
}

/**
 * Unknown column names return null, which looks the same as a known column whose value is null.
 */
public Object get(String columnName) {
  if("FIELD_ID".equals(columnName))
    return getFieldId();
  else if("TYPE".equals(columnName))
    return getType();
  else if("DISPLAY_PREFERENCE".equals(columnName))
    return getDisplayPreference();
  else if("FORMAT".equals(columnName))
    return getFormat();
  else
    return null;

}

public void setFieldId(Long fieldId)
{
  this.fieldId=fieldId;
}

public Long getFieldId()
{
  return this.fieldId;
}

public void setType(Integer type)
{
  this.type=type;
}

public Integer getType()
{
  return this.type;
}

public void setDisplayPreference(Integer displayPreference)
{
  this.displayPreference=displayPreference;
}

public Integer getDisplayPreference()
{
  return this.displayPreference;
}

public void setFormat(Integer format)
{
  this.format=format;
}

public Integer getFormat()
{
  return this.format;
}

public void setFieldIdBean(Service_Version_Resource_Field fieldIdBean)
{
  this.fieldIdBean=fieldIdBean;
}

public Service_Version_Resource_Field getFieldIdBean()
{
  return this.fieldIdBean;
}

/**
 * Wraps the single FIELD_ID equality in allPredicate. With one key column this matches exactly
 * what fieldIdEqual(fieldId) matches.
 */
public static Predicate getPKPredicate(
  Long fieldId)
{
  return PredicateUtils.allPredicate(new Predicate[]{
    fieldIdEqual(fieldId)
  });
}

/**
 * A null row is ignored silently. A row from another table is rejected before any field changes,
 * so the bean is never half-updated from the wrong table.
 */
public void update(Row row) throws DataAccessException, IllegalArgumentException {
  if(row==null)
    return;
  if(!row.getOriginalTableName().equals(getTableNameInDataBase())){
    throw new IllegalArgumentException("Tablenames do not match");
  }
  // All four columns are overwritten in turn. The casts expect FIELD_ID as a Long and the others
  // as Integer, and any other stored type throws ClassCastException after earlier columns are
  // already set.
  setFieldId((Long)row.get("FIELD_ID"));
  setType((Integer)row.get("TYPE"));
  setDisplayPreference((Integer)row.get("DISPLAY_PREFERENCE"));
  setFormat((Integer)row.get("FORMAT"));
}

/**
 * Reads columns by position. Indexes 0 to 3 follow the same order as get and toString: FIELD_ID,
 * TYPE, DISPLAY_PREFERENCE, FORMAT.
 */
public void update(EntityRow row) throws SQLException{

  if(row!=null) {

    if (!row.getTableName().equals(getTableNameInDataBase())) {
      throw new IllegalArgumentException("Table names do not match");
    }

    // When the row carries every column, all four are copied without per-column checks.
    if (row.allColumnValuesPresent()) {

      setFieldId((Long) row.get(0));

      setType((Integer) row.get(1));

      setDisplayPreference((Integer) row.get(2));

      setFormat((Integer) row.get(3));

    } else {

      // Partial row: only the columns that are present overwrite the bean. The others keep their
      // previous values, so a row with only TYPE leaves FIELD_ID, DISPLAY_PREFERENCE and FORMAT
      // unchanged.
      if (row.isColumnValuePresent(0)) {

        setFieldId((Long) row.get(0));
      }

      if (row.isColumnValuePresent(1)) {

        setType((Integer) row.get(1));
      }

      if (row.isColumnValuePresent(2)) {

        setDisplayPreference((Integer) row.get(2));
      }

      if (row.isColumnValuePresent(3)) {

        setFormat((Integer) row.get(3));
      }
    }
  }
}

/**
 * Resolves the foreign key FIELD_ID to the matching Service_Version_Resource_Field in the parent
 * data set. A null fieldId or a failed lookup leaves fieldIdBean as it was.
 */
public void updateRelations()
{
  Service_Version_Resource_Field resourceSelectFieldFkEntity = null;

  if(this.fieldId != null)
  {
    // If FIELD_ID is that table's primary key, a direct key lookup is used. Otherwise the data set
    // is searched with an equality predicate on that table's FIELD_ID.
    if(Service_Version_Resource_Field.isPrimaryKey("FIELD_ID"))
    {
      Service_Version_Resource_Field.ServiceVersionResourceFieldEntityKey key = new Service_Version_Resource_Field.ServiceVersionResourceFieldEntityKey(this.fieldId);
      resourceSelectFieldFkEntity = (Service_Version_Resource_Field)this.parentDataSet.getEntity("Service_Version_Resource_Field",key);
    }
    else
    {
      BeanPredicate resourceSelectFieldFkPredicate = Service_Version_Resource_Field.fieldIdEqual(this.fieldId);
      resourceSelectFieldFkEntity = (Service_Version_Resource_Field)this.parentDataSet.getEntity(resourceSelectFieldFkPredicate);
    }
  }

  // The relation index is updated only after the bean is linked, and it records this bean as the
  // one referring to the found entity through FIELD_ID.
  if(resourceSelectFieldFkEntity != null)
  {
    setFieldIdBean(resourceSelectFieldFkEntity);
    this.parentDataSet.updateRelationIndex(resourceSelectFieldFkEntity, this,"FIELD_ID");
  }
}

/**
 * Tests one column against a value using the same operator codes as the static predicate
 * factories. Codes 2 and 3, and any code outside 0 to 9, fall to default and return false.
 */
public boolean evaluate(String columnName, Object value, int operator) {

  if("FIELD_ID".equals(columnName)) {
      switch(operator) {
        case 0 : return BeanPredicateUtil.equal(getFieldId(),value);
        case 1 : return BeanPredicateUtil.notEqual(getFieldId(),value);
        // Ordered comparisons cast the value to the column's boxed type, so for FIELD_ID passing
        // an Integer instead of a Long throws ClassCastException. Codes 8 and 9 instead expect a
        // Collection.
        case 4 : return BeanPredicateUtil.greaterThanOrEqual(getFieldId(),(Long)value);
        case 5 : return BeanPredicateUtil.greaterThan(getFieldId(),(Long)value);
        case 6 : return BeanPredicateUtil.lessThanOrEqual(getFieldId(),(Long)value);
        case 7 : return BeanPredicateUtil.lessThan(getFieldId(),(Long)value);
        case 8 : return BeanPredicateUtil.in(getFieldId(),(Collection)value);
        case 9 : return BeanPredicateUtil.notIn(getFieldId(),(Collection)value);
        default: return false;
      }
  }
  else if("TYPE".equals(columnName)) {
      switch(operator) {
        case 0 : return BeanPredicateUtil.equal(getType(),value);
        case 1 : return BeanPredicateUtil.notEqual(getType(),value);
        case 4 : return BeanPredicateUtil.greaterThanOrEqual(getType(),(Integer)value);
        case 5 : return BeanPredicateUtil.greaterThan(getType(),(Integer)value);
        case 6 : return BeanPredicateUtil.lessThanOrEqual(getType(),(Integer)value);
        case 7 : return BeanPredicateUtil.lessThan(getType(),(Integer)value);
        case 8 : return BeanPredicateUtil.in(getType(),(Collection)value);
        case 9 : return BeanPredicateUtil.notIn(getType(),(Collection)value);
        default: return false;
      }
  }
  else if("DISPLAY_PREFERENCE".equals(columnName)) {
      switch(operator) {
        case 0 : return BeanPredicateUtil.equal(getDisplayPreference(),value);
        case 1 : return BeanPredicateUtil.notEqual(getDisplayPreference(),value);
        case 4 : return BeanPredicateUtil.greaterThanOrEqual(getDisplayPreference(),(Integer)value);
        case 5 : return BeanPredicateUtil.greaterThan(getDisplayPreference(),(Integer)value);
        case 6 : return BeanPredicateUtil.lessThanOrEqual(getDisplayPreference(),(Integer)value);
        case 7 : return BeanPredicateUtil.lessThan(getDisplayPreference(),(Integer)value);
        case 8 : return BeanPredicateUtil.in(getDisplayPreference(),(Collection)value);
        case 9 : return BeanPredicateUtil.notIn(getDisplayPreference(),(Collection)value);
        default: return false;
      }
  }
  else if("FORMAT".equals(columnName)) {
      switch(operator) {
        case 0 : return BeanPredicateUtil.equal(getFormat(),value);
        case 1 : return BeanPredicateUtil.notEqual(getFormat(),value);
        case 4 : return BeanPredicateUtil.greaterThanOrEqual(getFormat(),(Integer)value);
        case 5 : return BeanPredicateUtil.greaterThan(getFormat(),(Integer)value);
        case 6 : return BeanPredicateUtil.lessThanOrEqual(getFormat(),(Integer)value);
        case 7 : return BeanPredicateUtil.lessThan(getFormat(),(Integer)value);
        case 8 : return BeanPredicateUtil.in(getFormat(),(Collection)value);
        case 9 : return BeanPredicateUtil.notIn(getFormat(),(Collection)value);
        default: return false;
      }
  }
  // Reached only when the column name is not one of the four columns, so unknown columns never
  // match.
  return false;
}

/**
 * Identity is FIELD_ID alone. Two beans with the same id are equal even if TYPE,
 * DISPLAY_PREFERENCE or FORMAT differ, and two beans with null ids are equal.
 */
@Override
public boolean equals(Object object)
{
  if (null == object)
  {
    return false;
  }
  if (this == object)
  {
    return true;
  }

  if(!(object instanceof Resource_Select_Field)) return false;
  Resource_Select_Field passedResource_Select_Field = (Resource_Select_Field) object;

  boolean isPassedFieldIdNull = passedResource_Select_Field.getFieldId() == null;
  boolean isThisFieldIdNull = this.fieldId== null;

  // Both ids present: compare by value. Exactly one null (the XOR case): not equal. Both null:
  // falls through to true.
  if((!isPassedFieldIdNull && !isThisFieldIdNull))
  {
    if(!(passedResource_Select_Field.getFieldId().equals(this.fieldId)))
      return false;
  }
  else if((isPassedFieldIdNull ^ isThisFieldIdNull))
    return false;

  return true;
}

/**
 * Computed lazily from FIELD_ID only, matching equals. With a null id the result stays -1, and
 * once cached, later setFieldId calls do not change it.
 */
@Override
public int hashCode()
{
  if(this.hashCode==-1 && this.fieldId!=null)
  {
    // Adds to the -1 sentinel, so the cached result is the id's hash minus one. For fieldId 5L
    // this gives 5 + (-1) = 4.
    this.hashCode+=this.fieldId.hashCode();
  }

  return this.hashCode;
}

/**
 * For fieldId 5 with the other columns null this gives
 * "Resource_Select_Field={FIELD_ID=5,TYPE=null,DISPLAY_PREFERENCE=null,FORMAT=null}".
 */
@Override
public String toString()
{
  String equal="=";
  String comma=",";

  StringBuilder sb = new StringBuilder();

  sb.append(getTableNameInDataBase());
  sb.append(equal);
  sb.append("{");
  sb.append("FIELD_ID").append(equal).append(getFieldId()).append(comma);
  sb.append("TYPE").append(equal).append(getType()).append(comma);
  sb.append("DISPLAY_PREFERENCE").append(equal).append(getDisplayPreference()).append(comma);
  sb.append("FORMAT").append(equal).append(getFormat());
  sb.append("}");

  return sb.toString();
}

/**
 * Each column is written as a one-byte marker, followed by the value only when it is non-null. The
 * column order here must match readExternal exactly.
 */
@Override
public void writeExternal(ObjectOutput out) throws IOException
{

  // A null id writes just the marker, so a bean with all four columns null serializes to four
  // bytes.
  if(this.fieldId==null) {
    out.writeByte('p');
  } else {
    out.writeByte('s');
    out.writeLong(this.fieldId);
  }

  if(this.type==null) {
    out.writeByte('p');
  } else {
    out.writeByte('s');
    out.writeInt(this.type);
  }

  if(this.displayPreference==null) {
    out.writeByte('p');
  } else {
    out.writeByte('s');
    out.writeInt(this.displayPreference);
  }

  if(this.format==null) {
    out.writeByte('p');
  } else {
    out.writeByte('s');
    out.writeInt(this.format);
  }
}

/**
 * Reads the markers in the same order writeExternal wrote them. Any marker other than the null
 * marker means a value follows, otherwise the field keeps its value from the no-argument
 * constructor.
 */
@Override
public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException
{

  // The id is read as a primitive long and boxed, so a non-null id survives the round trip with
  // the same value.
  if(in.readByte()!='p') {
    this.fieldId = in.readLong();
  }

  if(in.readByte()!='p') {
    this.type = in.readInt();
  }

  if(in.readByte()!='p') {
    this.displayPreference = in.readInt();
  }

  if(in.readByte()!='p') {
    this.format = in.readInt();
  }
}

/**
 * Operator code 0 is equality, the same code evaluate dispatches on for FIELD_ID.
 */
public static BeanPredicate fieldIdEqual(Long fieldId){
  return new BeanPredicate("Resource_Select_Field","FIELD_ID",fieldId,0);
}

public static BeanPredicate fieldIdGreaterThanOrEqual(Long fieldId){
  return new BeanPredicate("Resource_Select_Field","FIELD_ID",fieldId,4);
}

public static BeanPredicate fieldIdGreaterThan(Long fieldId){
  return new BeanPredicate("Resource_Select_Field","FIELD_ID",fieldId,5);
}

public static BeanPredicate fieldIdIn(List<Long> fieldId){
  return new BeanPredicate("Resource_Select_Field","FIELD_ID",fieldId,8);
}

public static BeanPredicate fieldIdLessThanOrEqual(Long fieldId){
  return new BeanPredicate("Resource_Select_Field","FIELD_ID",fieldId,6);
}

public static BeanPredicate fieldIdLessThan(Long fieldId){
  return new BeanPredicate("Resource_Select_Field","FIELD_ID",fieldId,7);
}

public static BeanPredicate fieldIdNotEqual(Long fieldId){
  return new BeanPredicate("Resource_Select_Field","FIELD_ID",fieldId,1);
}

public static BeanPredicate fieldIdNotIn(List<Long> fieldId){
  return new BeanPredicate("Resource_Select_Field","FIELD_ID",fieldId,9);
}

public static BeanPredicate typeEqual(Integer type){
  return new BeanPredicate("Resource_Select_Field","TYPE",type,0);
}

public static BeanPredicate typeGreaterThanOrEqual(Integer type){
  return new BeanPredicate("Resource_Select_Field","TYPE",type,4);
}

public static BeanPredicate typeGreaterThan(Integer type){
  return new BeanPredicate("Resource_Select_Field","TYPE",type,5);
}

public static BeanPredicate typeIn(List<Integer> type){
  return new BeanPredicate("Resource_Select_Field","TYPE",type,8);
}

public static BeanPredicate typeLessThanOrEqual(Integer type){
  return new BeanPredicate("Resource_Select_Field","TYPE",type,6);
}

public static BeanPredicate typeLessThan(Integer type){
  return new BeanPredicate("Resource_Select_Field","TYPE",type,7);
}

public static BeanPredicate typeNotEqual(Integer type){
  return new BeanPredicate("Resource_Select_Field","TYPE",type,1);
}

public static BeanPredicate typeNotIn(List<Integer> type){
  return new BeanPredicate("Resource_Select_Field","TYPE",type,9);
}

public static BeanPredicate displayPreferenceEqual(Integer displayPreference){
  return new BeanPredicate("Resource_Select_Field","DISPLAY_PREFERENCE",displayPreference,0);
}

public static BeanPredicate displayPreferenceGreaterThanOrEqual(Integer displayPreference){
  return new BeanPredicate("Resource_Select_Field","DISPLAY_PREFERENCE",displayPreference,4);
}

public static BeanPredicate displayPreferenceGreaterThan(Integer displayPreference){
  return new BeanPredicate("Resource_Select_Field","DISPLAY_PREFERENCE",displayPreference,5);
}

public static BeanPredicate displayPreferenceIn(List<Integer> displayPreference){
  return new BeanPredicate("Resource_Select_Field","DISPLAY_PREFERENCE",displayPreference,8);
}

public static BeanPredicate displayPreferenceLessThanOrEqual(Integer displayPreference){
  return new BeanPredicate("Resource_Select_Field","DISPLAY_PREFERENCE",displayPreference,6);
}

public static BeanPredicate displayPreferenceLessThan(Integer displayPreference){
  return new BeanPredicate("Resource_Select_Field","DISPLAY_PREFERENCE",displayPreference,7);
}

public static BeanPredicate displayPreferenceNotEqual(Integer displayPreference){
  return new BeanPredicate("Resource_Select_Field","DISPLAY_PREFERENCE",displayPreference,1);
}

public static BeanPredicate displayPreferenceNotIn(List<Integer> displayPreference){
  return new BeanPredicate("Resource_Select_Field","DISPLAY_PREFERENCE",displayPreference,9);
}

public static BeanPredicate formatEqual(Integer format){
  return new BeanPredicate("Resource_Select_Field","FORMAT",format,0);
}

public static BeanPredicate formatGreaterThanOrEqual(Integer format){
  return new BeanPredicate("Resource_Select_Field","FORMAT",format,4);
}

public static BeanPredicate formatGreaterThan(Integer format){
  return new BeanPredicate("Resource_Select_Field","FORMAT",format,5);
}

public static BeanPredicate formatIn(List<Integer> format){
  return new BeanPredicate("Resource_Select_Field","FORMAT",format,8);
}

public static BeanPredicate formatLessThanOrEqual(Integer format){
  return new BeanPredicate("Resource_Select_Field","FORMAT",format,6);
}

public static BeanPredicate formatLessThan(Integer format){
  return new BeanPredicate("Resource_Select_Field","FORMAT",format,7);
}

public static BeanPredicate formatNotEqual(Integer format){
  return new BeanPredicate("Resource_Select_Field","FORMAT",format,1);
}

public static BeanPredicate formatNotIn(List<Integer> format){
  return new BeanPredicate("Resource_Select_Field","FORMAT",format,9);
}

/**
 * Joins from Service_Version_Resource_Field as base to Resource_Select_Field as referenced table
 * on FIELD_ID = FIELD_ID, with the join kind chosen by joinType.
 */
public static Join getFieldIdJoin(int joinType)
{
  String[] baseTableColoumns= { "FIELD_ID" };
  String[] refTableColoumns= { "FIELD_ID" };
  return new Join("Service_Version_Resource_Field","Resource_Select_Field",baseTableColoumns,refTableColoumns,joinType);
}

/**
 * Same FIELD_ID join with the two tables swapped. The column arrays are passed in swapped order
 * too, which here makes no difference because both hold only FIELD_ID.
 */
public static Join getReversedFieldIdJoin(int joinType)
{
  String[] baseTableColoumns= { "FIELD_ID" };
  String[] refTableColoumns= { "FIELD_ID" };
  return new Join("Resource_Select_Field","Service_Version_Resource_Field",refTableColoumns,baseTableColoumns,joinType);
}

/**
 * A null or empty alias falls back to the plain table name, so the same method serves both aliased
 * and unaliased queries.
 */
public static Join getFieldIdJoin(int joinType, String baseTableAlias, String refTableAlias)
{
  String[] baseTableColoumns= { "FIELD_ID" };
  String[] refTableColoumns= { "FIELD_ID" };
  Table baseTable = baseTableAlias!=null && !baseTableAlias.isEmpty()?new Table("Service_Version_Resource_Field",baseTableAlias):new Table("Service_Version_Resource_Field");
  Table refTable = refTableAlias!=null && !refTableAlias.isEmpty()?new Table("Resource_Select_Field",refTableAlias):new Table("Resource_Select_Field");
  return new Join(baseTable,refTable,baseTableColoumns,refTableColoumns,joinType);
}

/**
 * Reversed form with aliases: baseTableAlias names Resource_Select_Field and refTableAlias names
 * Service_Version_Resource_Field, the opposite of getFieldIdJoin.
 */
public static Join getReversedFieldIdJoin(int joinType, String baseTableAlias, String refTableAlias)
{
  String[] baseTableColoumns= { "FIELD_ID" };
  String[] refTableColoumns= { "FIELD_ID" };
  Table refTable = refTableAlias!=null && !refTableAlias.isEmpty()?new Table("Service_Version_Resource_Field",refTableAlias):new Table("Service_Version_Resource_Field");
  Table baseTable = baseTableAlias!=null && !baseTableAlias.isEmpty()?new Table("Resource_Select_Field",baseTableAlias):new Table("Resource_Select_Field");
  return new Join(baseTable,refTable,refTableColoumns,baseTableColoumns,joinType);
}

}
