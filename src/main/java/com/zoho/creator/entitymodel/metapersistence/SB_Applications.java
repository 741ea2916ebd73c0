/*
 * Holds one row of the SB_Applications table as a mutable bean with three columns: APPL_ID (the
 * sole primary-key column), APPL_NAME and APPL_DESC. Values come in through the update methods
 * from a persistence Row or an EntityRow, and go out as a key, a primary-key Row or Criteria, or
 * through Externalizable streaming. Column-name lookups in get and evaluate, plus the static
 * BeanPredicate factories, let callers filter entities in memory by column name and an integer
 * operator code. Identity, in equals and in the nested key class, rests on APPL_ID alone.
 */
package com.zoho.creator.entitymodel.metapersistence;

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

public class SB_Applications implements Entity,Externalizable{
static final long serialVersionUID = -2080576240;
/**
 * Cache for hashCode(), where -1 means not yet computed; each constructor resets it, so a new or
 * copied instance starts uncomputed.
 */
private int hashCode = -1;
/**
 * Owning data set. writeExternal does not write it, so an instance rebuilt by readExternal has it
 * null until setParentDataSet is called.
 */
private EntityDataSet parentDataSet;
public SB_Applications(){ 
 hashCode = -1;
} 

public SB_Applications(EntityDataSet parentDataSet){ 
this.parentDataSet = parentDataSet;
hashCode = -1;
}

/**
 * Copies only the three column values from source and attaches the copy to the given data set; the
 * cached hash is not carried over.
 */
public SB_Applications(EntityDataSet parentDataSet,SB_Applications source){ 
this.parentDataSet = parentDataSet;
hashCode = -1;
this.applId = source.getApplId();
this.applName = source.getApplName();
this.applDesc = source.getApplDesc();
}

/**
 * Immutable primary-key value for one row. Its hash is Long.hashCode of applId, computed once in
 * the constructor, so a key for applId 42 hashes to 42.
 */
public static class SBApplicationsEntityKey implements EntityKey{ 
private final int hashCode; 
private final long applId;
public SBApplicationsEntityKey(long applId){ 
this.applId = applId;
hashCode = Long.hashCode(applId);
}

@Override
public boolean equals(Object object){ 
boolean equal = false;
if(this == object){ 
equal = true;
}
else if((object == null) || (getClass() != object.getClass())){ 
equal = false;
}
else if(this.hashCode != object.hashCode()){ 
equal = false;
}
else{ 
SBApplicationsEntityKey passedEntityKey = (SBApplicationsEntityKey)object;
if(this.applId != passedEntityKey.applId){ 
equal = false;
}
else{ 
equal = true;
}
}
return equal;
}

@Override
public int hashCode(){ 
return this.hashCode;
}

@Override
public String toString(){ 
return "[" + applId + "]";
}
}

/**
 * Returns a new instance with the same column values under the given data set, leaving this
 * instance and its data set unchanged.
 */
public Entity getCopy(EntityDataSet parentDataSet){ 
SB_Applications source = this;
SB_Applications target = new SB_Applications(parentDataSet,source);
return target;
}

public String getTableNameInDataBase(){ 
return "SB_Applications";
}

public EntityDataSet getParentDataSet(){ 
return parentDataSet;
}

public void setParentDataSet(EntityDataSet parentDataSet){ 
this.parentDataSet = parentDataSet;
}

public EntityKey getPrimaryKey(){ 
// applId must be non-null here, because unboxing a null Long into the key's long parameter throws
// NullPointerException.
SBApplicationsEntityKey entityKey = new SBApplicationsEntityKey(this.applId);
return entityKey;
}

/**
 * Builds a Row carrying only APPL_ID, which is enough to identify the record; name and description
 * are not set on it.
 */
public Row getRowWithPK(){ 
Row row = new Row("SB_Applications");
row.set("APPL_ID",applId);
return row;
}

public Criteria getPrimaryKeyCriteria(){ 
Criteria pkCriteria = null;
Column APPL_IDColumn = new Column("SB_Applications","APPL_ID");
// Matches APPL_ID against this entity's value using operator code 0, the same code applIdEqual
// passes for equality.
pkCriteria = new Criteria(APPL_IDColumn,applId,0);
return pkCriteria;
}

/**
 * Sole primary-key column name; isPrimaryKey checks names against this array.
 */
private static String[] pkColumns = {"APPL_ID"};
/**
 * Returns the static array itself, not a copy, so a caller that writes into it changes what
 * isPrimaryKey accepts.
 */
public static String[] getPKColumnDetails(){ 
return pkColumns;
}

/**
 * Returns true only when every given name is a primary-key column. With no arguments the loop
 * never runs and the result is true, while APPL_ID, APPL_NAME fails on the second name.
 */
public static boolean isPrimaryKey(String ... keys){ 
for(int i = 0 ; i < keys.length ; i++){ 
if(!ArrayUtils.contains(pkColumns, keys[i])){ 
return false;
}
}
return true;
}

private Long applId;
private String applName;
private String applDesc;
/**
 * Maps a column name to its getter, matching names exactly and case-sensitively. An unknown name
 * yields null, which cannot be told apart from a null column value.
 */
public Object get(String columnName){ 
Object returnValue = null;
if("APPL_ID".equals(columnName)){ 
returnValue = getApplId();
}
else if("APPL_NAME".equals(columnName)){ 
returnValue = getApplName();
}
else if("APPL_DESC".equals(columnName)){ 
returnValue = getApplDesc();
}
return returnValue;
}

public void setApplId(Long applId){ 
this.applId = applId;
}

public Long getApplId(){ 
return this.applId;
}

public void setApplName(String applName){ 
this.applName = applName;
}

public String getApplName(){ 
return this.applName;
}

public void setApplDesc(String applDesc){ 
this.applDesc = applDesc;
}

public String getApplDesc(){ 
return this.applDesc;
}

/**
 * Wraps the single equality predicate in an all-of predicate, so the result holds exactly when
 * applIdEqual(applId) holds.
 */
public static Predicate getPKPredicate(Long applId){ 
return PredicateUtils.allPredicate(new Predicate[]{applIdEqual(applId)});
}

public void update(Row row) throws DataAccessException,IllegalArgumentException{ 
if(row == null)return;
// getOriginalTableName must not return null, since equals is called on it. A row from another
// table is rejected before any field changes.
String tableName = row.getOriginalTableName();
if(!tableName.equals(getTableNameInDataBase())){ 
throw new IllegalArgumentException("Tablenames do not match");
}
// All three columns are overwritten, and a value the row returns as null is copied as null. A
// value of the wrong type fails its cast with ClassCastException after the earlier setters have
// already run.
this.setApplId((Long)row.get("APPL_ID"));
this.setApplName((String)row.get("APPL_NAME"));
this.setApplDesc((String)row.get("APPL_DESC"));
}

/**
 * Reads by position: index 0 is APPL_ID, 1 is APPL_NAME and 2 is APPL_DESC, so the EntityRow's
 * column order must match this.
 */
public void update(EntityRow row)throws SQLException{ 
if(row != null){ 
String tableName = row.getTableName();
if(!tableName.equals(getTableNameInDataBase())){ 
throw new IllegalArgumentException("Table names do not match");
}
if(row.allColumnValuesPresent()){ 
this.setApplId((Long)row.get(0));
this.setApplName((String)row.get(1));
this.setApplDesc((String)row.get(2));
}
else{ 
// With a partial row only the present columns are written. For example, a row holding just index 1
// changes the name and keeps the id and description.
if(row.isColumnValuePresent(0)){ 
this.setApplId((Long)row.get(0));
}
if(row.isColumnValuePresent(1)){ 
this.setApplName((String)row.get(1));
}
if(row.isColumnValuePresent(2)){ 
this.setApplDesc((String)row.get(2));
}
}
}
}

public void updateRelations(){ 
}

// operator codes: 0 equal, 1 not equal, 4 >=, 5 >, 6 <=, 7 <, 8 in, 9 not in,
// 10 starts with, 11 ends with, 12 contains, 13 not contains
public boolean evaluate(String columnName,Object value,int operator){ 
// Unknown column names fall through to false rather than throwing, as do operator codes with no
// case for that column (2 and 3 everywhere, 10 to 13 for APPL_ID). For ordering and text operators
// the value is cast first, so a wrong type throws ClassCastException; codes 8 and 9 need a
// Collection.
if("APPL_ID".equals(columnName)){ 
switch(operator){ 
case 0:
return BeanPredicateUtil.equal(getApplId(), value);
case 1:
return BeanPredicateUtil.notEqual(getApplId(), value);
case 4:
return BeanPredicateUtil.greaterThanOrEqual(getApplId(), (Long)value);
case 5:
return BeanPredicateUtil.greaterThan(getApplId(), (Long)value);
case 6:
return BeanPredicateUtil.lessThanOrEqual(getApplId(), (Long)value);
case 7:
return BeanPredicateUtil.lessThan(getApplId(), (Long)value);
case 8:
return BeanPredicateUtil.in(getApplId(), (Collection)value);
case 9:
return BeanPredicateUtil.notIn(getApplId(), (Collection)value);
}
}
else if("APPL_NAME".equals(columnName)){ 
switch(operator){ 
case 0:
return BeanPredicateUtil.equal(getApplName(), value);
case 1:
return BeanPredicateUtil.notEqual(getApplName(), value);
case 4:
return BeanPredicateUtil.greaterThanOrEqual(getApplName(), (String)value);
case 5:
return BeanPredicateUtil.greaterThan(getApplName(), (String)value);
case 6:
return BeanPredicateUtil.lessThanOrEqual(getApplName(), (String)value);
case 7:
return BeanPredicateUtil.lessThan(getApplName(), (String)value);
case 8:
return BeanPredicateUtil.in(getApplName(), (Collection)value);
case 9:
return BeanPredicateUtil.notIn(getApplName(), (Collection)value);
case 10:
return BeanPredicateUtil.startsWith(getApplName(), (String)value);
case 11:
return BeanPredicateUtil.endsWith(getApplName(), (String)value);
case 12:
return BeanPredicateUtil.contains(getApplName(), (String)value);
case 13:
return BeanPredicateUtil.notContains(getApplName(), (String)value);
}
}
else if("APPL_DESC".equals(columnName)){ 
switch(operator){ 
case 0:
return BeanPredicateUtil.equal(getApplDesc(), value);
case 1:
return BeanPredicateUtil.notEqual(getApplDesc(), value);
case 4:
return BeanPredicateUtil.greaterThanOrEqual(getApplDesc(), (String)value);
case 5:
return BeanPredicateUtil.greaterThan(getApplDesc(), (String)value);
case 6:
return BeanPredicateUtil.lessThanOrEqual(getApplDesc(), (String)value);
case 7:
return BeanPredicateUtil.lessThan(getApplDesc(), (String)value);
case 8:
return BeanPredicateUtil.in(getApplDesc(), (Collection)value);
case 9:
return BeanPredicateUtil.notIn(getApplDesc(), (Collection)value);
case 10:
return BeanPredicateUtil.startsWith(getApplDesc(), (String)value);
case 11:
return BeanPredicateUtil.endsWith(getApplDesc(), (String)value);
case 12:
return BeanPredicateUtil.contains(getApplDesc(), (String)value);
case 13:
return BeanPredicateUtil.notContains(getApplDesc(), (String)value);
}
}
return false;
}

/**
 * Equality rests only on applId. Two instances with the same id but different names are equal, and
 * two instances whose ids are both null are also equal.
 */
public boolean equals(Object object){ 
boolean equal = false;
if(object == null){ 
equal = false;
}
else if(this == object){ 
equal = true;
}
else if(! (object instanceof SB_Applications)){ 
equal = false;
}
else{ 
SB_Applications passedSB_Applications = (SB_Applications)object;
boolean isPassedApplIdNull = passedSB_Applications.getApplId() == null;
boolean isThisApplIdNull = this.applId == null;
if(!isPassedApplIdNull && !isThisApplIdNull){ 
if(!passedSB_Applications.getApplId().equals(this.applId)){ 
equal = false;
}
else{ 
equal = true;
}
}
else if(isPassedApplIdNull != isThisApplIdNull){ 
equal = false;
}
else{ 
equal = true;
}
}
return equal;
}

/**
 * Computes -1 plus applId.hashCode() once and caches it, so applId 5 gives 4. With a null applId
 * the field stays -1, and each call returns -1.
 */
public int hashCode(){ 
if(this.hashCode == -1){ 
if(this.applId != null){ 
this.hashCode = this.hashCode + this.applId.hashCode();
}
}
return this.hashCode;
}

/**
 * Produces text such as SB_Applications={APPL_ID=7,APPL_NAME=x,APPL_DESC=null}, with null fields
 * printed as null.
 */
public String toString(){ 
StringBuilder sb = new StringBuilder();
String equal = "=";
String comma = ",";
sb.append(getTableNameInDataBase()).append(equal).append("{");
sb.append("APPL_ID").append(equal).append(getApplId());
sb.append(comma);
sb.append("APPL_NAME").append(equal).append(getApplName());
sb.append(comma);
sb.append("APPL_DESC").append(equal).append(getApplDesc());
sb.append("}");
return sb.toString();
}

// each field is preceded by a marker byte: 112 for null, 115 when a value follows
public void writeExternal(ObjectOutput out)throws IOException{ 
// Fields are written in a fixed order (id, name, description), and readExternal must follow it.
// writeUTF throws UTFDataFormatException for a string whose modified UTF-8 form exceeds 65535
// bytes.
if(this.applId == null)out.writeByte(112);
else{ 
out.writeByte(115);
out.writeLong(this.applId);
}
if(this.applName == null)out.writeByte(112);
else{ 
out.writeByte(115);
out.writeUTF(this.applName);
}
if(this.applDesc == null)out.writeByte(112);
else{ 
out.writeByte(115);
out.writeUTF(this.applDesc);
}
}

/**
 * Reads one marker per field in the order writeExternal used. Any marker other than 112 means a
 * value follows; a 112 leaves the field as it was, which is null on an instance made by the public
 * no-arg constructor.
 */
public void readExternal(ObjectInput in)throws java.io.IOException,ClassNotFoundException{ 
if(in.readByte() == 112);
else{ 
this.applId = in.readLong();
}
if(in.readByte() == 112);
else{ 
this.applName = in.readUTF();
}
if(in.readByte() == 112);
else{ 
this.applDesc = in.readUTF();
}
}

/**
 * Each factory below pairs this table, one column and the given value with the operator code that
 * evaluate uses for the same comparison; here that code is 0, equality.
 */
public static BeanPredicate applIdEqual(Long applId){ 
BeanPredicate beanPredicate = new BeanPredicate("SB_Applications","APPL_ID",applId,0);
return beanPredicate;
}

public static BeanPredicate applIdGreaterThanOrEqual(Long applId){ 
BeanPredicate beanPredicate = new BeanPredicate("SB_Applications","APPL_ID",applId,4);
return beanPredicate;
}

public static BeanPredicate applIdGreaterThan(Long applId){ 
BeanPredicate beanPredicate = new BeanPredicate("SB_Applications","APPL_ID",applId,5);
return beanPredicate;
}

/**
 * The In and NotIn factories take a List, which fits the Collection cast that evaluate applies for
 * codes 8 and 9.
 */
public static BeanPredicate applIdIn(List<Long> applId){ 
BeanPredicate beanPredicate = new BeanPredicate("SB_Applications","APPL_ID",applId,8);
return beanPredicate;
}

public static BeanPredicate applIdLessThanOrEqual(Long applId){ 
BeanPredicate beanPredicate = new BeanPredicate("SB_Applications","APPL_ID",applId,6);
return beanPredicate;
}

public static BeanPredicate applIdLessThan(Long applId){ 
BeanPredicate beanPredicate = new BeanPredicate("SB_Applications","APPL_ID",applId,7);
return beanPredicate;
}

public static BeanPredicate applIdNotEqual(Long applId){ 
BeanPredicate beanPredicate = new BeanPredicate("SB_Applications","APPL_ID",applId,1);
return beanPredicate;
}

public static BeanPredicate applIdNotIn(List<Long> applId){ 
BeanPredicate beanPredicate = new BeanPredicate("SB_Applications","APPL_ID",applId,9);
return beanPredicate;
}

/**
 * Text factories for names and descriptions use codes 10 to 13. APPL_ID has none, just as evaluate
 * has no text cases for it.
 */
public static BeanPredicate applNameContains(String applName){ 
BeanPredicate beanPredicate = new BeanPredicate("SB_Applications","APPL_NAME",applName,12);
return beanPredicate;
}

public static BeanPredicate applNameEndsWith(String applName){ 
BeanPredicate beanPredicate = new BeanPredicate("SB_Applications","APPL_NAME",applName,11);
return beanPredicate;
}

public static BeanPredicate applNameNotContains(String applName){ 
BeanPredicate beanPredicate = new BeanPredicate("SB_Applications","APPL_NAME",applName,13);
return beanPredicate;
}

public static BeanPredicate applNameStartsWith(String applName){ 
BeanPredicate beanPredicate = new BeanPredicate("SB_Applications","APPL_NAME",applName,10);
return beanPredicate;
}

public static BeanPredicate applNameEqual(String applName){ 
BeanPredicate beanPredicate = new BeanPredicate("SB_Applications","APPL_NAME",applName,0);
return beanPredicate;
}

public static BeanPredicate applNameIn(List<String> applName){ 
BeanPredicate beanPredicate = new BeanPredicate("SB_Applications","APPL_NAME",applName,8);
return beanPredicate;
}

public static BeanPredicate applNameNotEqual(String applName){ 
BeanPredicate beanPredicate = new BeanPredicate("SB_Applications","APPL_NAME",applName,1);
return beanPredicate;
}

public static BeanPredicate applNameNotIn(List<String> applName){ 
BeanPredicate beanPredicate = new BeanPredicate("SB_Applications","APPL_NAME",applName,9);
return beanPredicate;
}

public static BeanPredicate applDescContains(String applDesc){ 
BeanPredicate beanPredicate = new BeanPredicate("SB_Applications","APPL_DESC",applDesc,12);
return beanPredicate;
}

public static BeanPredicate applDescEndsWith(String applDesc){ 
BeanPredicate beanPredicate = new BeanPredicate("SB_Applications","APPL_DESC",applDesc,11);
return beanPredicate;
}

public static BeanPredicate applDescNotContains(String applDesc){ 
BeanPredicate beanPredicate = new BeanPredicate("SB_Applications","APPL_DESC",applDesc,13);
return beanPredicate;
}

public static BeanPredicate applDescStartsWith(String applDesc){ 
BeanPredicate beanPredicate = new BeanPredicate("SB_Applications","APPL_DESC",applDesc,10);
return beanPredicate;
}

public static BeanPredicate applDescEqual(String applDesc){ 
BeanPredicate beanPredicate = new BeanPredicate("SB_Applications","APPL_DESC",applDesc,0);
return beanPredicate;
}

public static BeanPredicate applDescIn(List<String> applDesc){ 
BeanPredicate beanPredicate = new BeanPredicate("SB_Applications","APPL_DESC",applDesc,8);
return beanPredicate;
}

public static BeanPredicate applDescNotEqual(String applDesc){ 
BeanPredicate beanPredicate = new BeanPredicate("SB_Applications","APPL_DESC",applDesc,1);
return beanPredicate;
}

public static BeanPredicate applDescNotIn(List<String> applDesc){ 
BeanPredicate beanPredicate = new BeanPredicate("SB_Applications","APPL_DESC",applDesc,9);
return beanPredicate;
}

}
