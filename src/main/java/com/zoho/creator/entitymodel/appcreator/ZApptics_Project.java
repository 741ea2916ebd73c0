/*
 * Maps one ZApptics_Project table row to a Java entity with four nullable Long columns, keyed by
 * APPTICS_PROJECT_ID. Values come in through update(Row), update(EntityRow) or readExternal.
 * updateRelations then looks up the ZC_ACCOUNT_ID and PACKAGED_MOBILE_APP_ID values in the parent
 * EntityDataSet, stores the entities it finds and registers each link in that data set's relation
 * index, so the data set must be attached first. Static factories build BeanPredicate filters and
 * Joins over the same columns, and evaluate applies the same numeric condition codes to this
 * instance's own values.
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

public class ZApptics_Project
implements Entity, Externalizable{
static final long serialVersionUID = 996979386;
/**
 * -1 marks the hash as not yet computed; hashCode() builds it lazily from the id and then keeps
 * it.
 */
private int hashCode=-1;
/**
 * Source of the referenced entities in updateRelations; it is not written by writeExternal, so a
 * deserialized instance has none until setParentDataSet is called.
 */
private EntityDataSet parentDataSet;

public ZApptics_Project()
{
hashCode=-1;
}

public ZApptics_Project(EntityDataSet ds)
{
parentDataSet=ds;
hashCode=-1;
}

/**
 * Copies only the four column values into a fresh instance bound to ds; the resolved beans are not
 * carried over, so the copy needs its own updateRelations call against ds.
 */
public ZApptics_Project(EntityDataSet ds,ZApptics_Project e)
{
parentDataSet=ds;
hashCode=-1;
appticsProjectId=e.getAppticsProjectId();
zcAccountId=e.getZcAccountId();
externalProjectId=e.getExternalProjectId();
packagedMobileAppId=e.getPackagedMobileAppId();
}

public static class ZAppticsProjectEntityKey
implements EntityKey{
/**
 * Computed once in the constructor because the id is final; for id 5 it is Long.hashCode(5) = 5.
 */
private final int hashCode;
private final long appticsProjectId;
public ZAppticsProjectEntityKey(long appticsProjectId)
{
this.appticsProjectId=appticsProjectId;
hashCode=Long.hashCode(appticsProjectId);
}

public boolean equals(Object obj)
{
if(this==obj)
{
return true;
}
else if(obj==null || getClass()!=obj.getClass())
{
return false;
}
else
{
ZAppticsProjectEntityKey passedEntityKey=(ZAppticsProjectEntityKey)obj;
// Keys are equal exactly when their ids match, so the key works as a map key for lookups by id.
if(appticsProjectId!=passedEntityKey.appticsProjectId)
return false;
return true;
}
}

public int hashCode()
{
return hashCode;
}

public String toString()
{
return "["+appticsProjectId+"]";
}
}

public Entity getCopy(EntityDataSet ds)
{
// getCopy delegates to the copy constructor, so the result shares column values but not relations
// with this instance.
return new ZApptics_Project(ds,this);
}

public String getTableNameInDataBase()
{
return "ZApptics_Project";
}

public EntityDataSet getParentDataSet()
{
return parentDataSet;
}

public void setParentDataSet(EntityDataSet parentDataSet)
{
this.parentDataSet=parentDataSet;
}

public EntityKey getPrimaryKey()
{
// The Long id is unboxed into the key's long, so calling this while appticsProjectId is null
// throws NullPointerException.
return new ZAppticsProjectEntityKey(appticsProjectId);
}

public Row getRowWithPK()
{
// The returned row carries only the primary key column; the other three columns are left unset.
Row row=new Row("ZApptics_Project");
row.set("APPTICS_PROJECT_ID",appticsProjectId);
return row;
}

public Criteria getPrimaryKeyCriteria()
{
Criteria criteria_1=null;
Column col;
col=new Column("ZApptics_Project","APPTICS_PROJECT_ID");
// Condition 0 is the same code that evaluate and appticsProjectIdEqual treat as equality, so this
// criteria selects the single row with this id.
criteria_1=new Criteria(col,appticsProjectId,0);
return criteria_1;
}

/**
 * Single-column key; getPKColumnDetails returns this array itself and isPrimaryKey checks names
 * against it.
 */
private static String[] pkColumns={"APPTICS_PROJECT_ID"};
private Long appticsProjectId;
private Long zcAccountId;
private Long externalProjectId;
private Long packagedMobileAppId;
/**
 * Filled only by updateRelations from the parent data set; it is not serialized or copied.
 */
private ZC_Account zcAccountIdBean;
private Packaged_Mobile_Application packagedMobileAppIdBean;

public static String[] getPKColumnDetails()
{
return pkColumns;
}

public static boolean isPrimaryKey(String... etns)
{
// Every passed name must be a key column: ("APPTICS_PROJECT_ID") gives true, adding
// "ZC_ACCOUNT_ID" gives false, and a call with no names returns true because the loop never runs.
for(int i=0;i < etns.length;++i)
{
String etn=etns[i];
if(!ArrayUtils.contains(pkColumns,etn))
return false;
}
return true;
}

public Object get(String etn)
{
if("APPTICS_PROJECT_ID".equals(etn))
return getAppticsProjectId();
else if("ZC_ACCOUNT_ID".equals(etn))
return getZcAccountId();
else if("EXTERNAL_PROJECT_ID".equals(etn))
return getExternalProjectId();
else if("PACKAGED_MOBILE_APP_ID".equals(etn))
return getPackagedMobileAppId();
// An unknown column name also yields null, so a null result does not tell a missing column from a
// null value.
return null;
}

public void setAppticsProjectId(Long value)
{
this.appticsProjectId=value;
}

public Long getAppticsProjectId()
{
return appticsProjectId;
}

public void setZcAccountId(Long value)
{
this.zcAccountId=value;
}

public Long getZcAccountId()
{
return zcAccountId;
}

public void setExternalProjectId(Long value)
{
this.externalProjectId=value;
}

public Long getExternalProjectId()
{
return externalProjectId;
}

public void setPackagedMobileAppId(Long value)
{
this.packagedMobileAppId=value;
}

public Long getPackagedMobileAppId()
{
return packagedMobileAppId;
}
public void setZcAccountIdBean(ZC_Account zcAccountIdBean)
{
this.zcAccountIdBean=zcAccountIdBean;
}

public ZC_Account getZcAccountIdBean()
{
return zcAccountIdBean;
}

public void setPackagedMobileAppIdBean(Packaged_Mobile_Application packagedMobileAppIdBean)
{
this.packagedMobileAppIdBean=packagedMobileAppIdBean;
}

public Packaged_Mobile_Application getPackagedMobileAppIdBean()
{
return packagedMobileAppIdBean;
}

public static Predicate getPKPredicate(Long appticsProjectId)
{
// Wraps a single equality predicate in an all-of predicate, so it matches exactly when
// APPTICS_PROJECT_ID equals the given value.
return PredicateUtils.allPredicate(new Predicate[]{appticsProjectIdEqual(appticsProjectId)});
}
public void update(Row row) 
throws
DataAccessException,
IllegalArgumentException
{
if(row == null)
return; 

// The check uses the row's original table name, so a row from any other table is rejected before
// any field changes.
String tn=row.getOriginalTableName();
if(!tn.equals(getTableNameInDataBase()))
throw new IllegalArgumentException("Tablenames do not match");

// All four setters run, so a column whose value is null overwrites the field with null; a value
// that is not a Long fails the cast with ClassCastException.
setAppticsProjectId((Long)row.get("APPTICS_PROJECT_ID"));
setZcAccountId((Long)row.get("ZC_ACCOUNT_ID"));
setExternalProjectId((Long)row.get("EXTERNAL_PROJECT_ID"));
setPackagedMobileAppId((Long)row.get("PACKAGED_MOBILE_APP_ID"));
}

public void update(EntityRow row) 
throws SQLException
{
if(row == null)
return;

String tn=row.getTableName();
if(!tn.equals(getTableNameInDataBase()))
throw new IllegalArgumentException("Table names do not match");

// Indices 0 to 3 map in order to APPTICS_PROJECT_ID, ZC_ACCOUNT_ID, EXTERNAL_PROJECT_ID and
// PACKAGED_MOBILE_APP_ID, matching the order of get and toString.
if (row.allColumnValuesPresent()) {
setAppticsProjectId((Long)row.get(0));
setZcAccountId((Long)row.get(1));
setExternalProjectId((Long)row.get(2));
setPackagedMobileAppId((Long)row.get(3));
}
else {

// With a partial row only the present columns are written and the rest keep their current values,
// so a row carrying just index 2 changes only externalProjectId.
if(row.isColumnValuePresent(0))
{
setAppticsProjectId((Long)row.get(0));
}
if(row.isColumnValuePresent(1))
{
setZcAccountId((Long)row.get(1));
}
if(row.isColumnValuePresent(2))
{
setExternalProjectId((Long)row.get(2));
}
if(row.isColumnValuePresent(3))
{
setPackagedMobileAppId((Long)row.get(3));
}
}
}

public void updateRelations()
{
ZC_Account zapptics_projectfk1_entity=null;
if(zcAccountId != null)
{
// When ZC_ACCOUNT_ID is the referenced entity's key, the lookup goes straight to the keyed entity;
// otherwise the data set is searched with an equality predicate on that column.
if(ZC_Account.isPrimaryKey("ZC_ACCOUNT_ID")){
ZC_Account.ZCAccountEntityKey ek=new ZC_Account.ZCAccountEntityKey(zcAccountId);
zapptics_projectfk1_entity=(ZC_Account)parentDataSet.getEntity("ZC_Account",ek);
}
else{
BeanPredicate bp=ZC_Account.zcAccountIdEqual(zcAccountId);
zapptics_projectfk1_entity=(ZC_Account)parentDataSet.getEntity(bp);
}
}
// If the foreign key is null or no match is found, the previously set bean and index entry are
// left as they are rather than cleared.
if(zapptics_projectfk1_entity!=null)
{
setZcAccountIdBean(zapptics_projectfk1_entity);
// Records this entity under the found account and column name so the data set can go from the
// account to its projects.
parentDataSet.updateRelationIndex(zapptics_projectfk1_entity,this,"ZC_ACCOUNT_ID");
}
Packaged_Mobile_Application zapptics_projectfk2_entity=null;
if(packagedMobileAppId != null)
{
// Same two-way lookup as for the account, here for the packaged mobile application reference.
if(Packaged_Mobile_Application.isPrimaryKey("PACKAGED_MOBILE_APP_ID")){
Packaged_Mobile_Application.PackagedMobileApplicationEntityKey ek=new Packaged_Mobile_Application.PackagedMobileApplicationEntityKey(packagedMobileAppId);
zapptics_projectfk2_entity=(Packaged_Mobile_Application)parentDataSet.getEntity("Packaged_Mobile_Application",ek);
}
else{
BeanPredicate bp=Packaged_Mobile_Application.packagedMobileAppIdEqual(packagedMobileAppId);
zapptics_projectfk2_entity=(Packaged_Mobile_Application)parentDataSet.getEntity(bp);
}
}
if(zapptics_projectfk2_entity!=null)
{
setPackagedMobileAppIdBean(zapptics_projectfk2_entity);
parentDataSet.updateRelationIndex(zapptics_projectfk2_entity,this,"PACKAGED_MOBILE_APP_ID");
}
}
/**
 * Condition codes match the static predicate factories: 0 equal, 1 not equal, 4 and 5
 * greater-or-equal and greater, 6 and 7 less-or-equal and less, 8 and 9 in and not in; any other
 * code or unknown column returns false.
 */
public boolean evaluate(String etn,Object passedValue,int condition)
{
if("APPTICS_PROJECT_ID".equals(etn))
{
switch(condition)
{
case 0:return BeanPredicateUtil.equal(getAppticsProjectId(),passedValue);
case 1:return BeanPredicateUtil.notEqual(getAppticsProjectId(),passedValue);
// For codes 4 to 9 passedValue is cast to Long or Collection, so a value of the wrong type throws
// ClassCastException instead of returning false.
case 4:return BeanPredicateUtil.greaterThanOrEqual(getAppticsProjectId(),(Long) passedValue);
case 5:return BeanPredicateUtil.greaterThan(getAppticsProjectId(),(Long) passedValue);
case 6:return BeanPredicateUtil.lessThanOrEqual(getAppticsProjectId(),(Long) passedValue);
case 7:return BeanPredicateUtil.lessThan(getAppticsProjectId(),(Long) passedValue);
case 8:return BeanPredicateUtil.in(getAppticsProjectId(),(Collection<Long>) passedValue);
case 9:return BeanPredicateUtil.notIn(getAppticsProjectId(),(Collection<Long>) passedValue);
default:return false;
}

}
else if("ZC_ACCOUNT_ID".equals(etn))
{
switch(condition)
{
// For example, with zcAccountId 12, evaluate("ZC_ACCOUNT_ID", 10L, 5) returns greaterThan(12, 10),
// the same test zcAccountIdGreaterThan(10L) sets up.
case 0:return BeanPredicateUtil.equal(getZcAccountId(),passedValue);
case 1:return BeanPredicateUtil.notEqual(getZcAccountId(),passedValue);
case 4:return BeanPredicateUtil.greaterThanOrEqual(getZcAccountId(),(Long) passedValue);
case 5:return BeanPredicateUtil.greaterThan(getZcAccountId(),(Long) passedValue);
case 6:return BeanPredicateUtil.lessThanOrEqual(getZcAccountId(),(Long) passedValue);
case 7:return BeanPredicateUtil.lessThan(getZcAccountId(),(Long) passedValue);
case 8:return BeanPredicateUtil.in(getZcAccountId(),(Collection<Long>) passedValue);
case 9:return BeanPredicateUtil.notIn(getZcAccountId(),(Collection<Long>) passedValue);
default:return false;
}

}
else if("EXTERNAL_PROJECT_ID".equals(etn))
{
switch(condition)
{
case 0:return BeanPredicateUtil.equal(getExternalProjectId(),passedValue);
case 1:return BeanPredicateUtil.notEqual(getExternalProjectId(),passedValue);
case 4:return BeanPredicateUtil.greaterThanOrEqual(getExternalProjectId(),(Long) passedValue);
case 5:return BeanPredicateUtil.greaterThan(getExternalProjectId(),(Long) passedValue);
case 6:return BeanPredicateUtil.lessThanOrEqual(getExternalProjectId(),(Long) passedValue);
case 7:return BeanPredicateUtil.lessThan(getExternalProjectId(),(Long) passedValue);
case 8:return BeanPredicateUtil.in(getExternalProjectId(),(Collection<Long>) passedValue);
case 9:return BeanPredicateUtil.notIn(getExternalProjectId(),(Collection<Long>) passedValue);
default:return false;
}

}
else if("PACKAGED_MOBILE_APP_ID".equals(etn))
{
switch(condition)
{
case 0:return BeanPredicateUtil.equal(getPackagedMobileAppId(),passedValue);
case 1:return BeanPredicateUtil.notEqual(getPackagedMobileAppId(),passedValue);
case 4:return BeanPredicateUtil.greaterThanOrEqual(getPackagedMobileAppId(),(Long) passedValue);
case 5:return BeanPredicateUtil.greaterThan(getPackagedMobileAppId(),(Long) passedValue);
case 6:return BeanPredicateUtil.lessThanOrEqual(getPackagedMobileAppId(),(Long) passedValue);
case 7:return BeanPredicateUtil.lessThan(getPackagedMobileAppId(),(Long) passedValue);
case 8:return BeanPredicateUtil.in(getPackagedMobileAppId(),(Collection<Long>) passedValue);
case 9:return BeanPredicateUtil.notIn(getPackagedMobileAppId(),(Collection<Long>) passedValue);
default:return false;
}

}
return false;
}

/**
 * Equality depends on the primary key alone; the other three columns and the beans are ignored.
 */
public boolean equals(Object obj)
{
if(obj==null)
return false;
if(this==obj)
{
return true;
}
else if(!(obj instanceof ZApptics_Project))
{
return false;
}
else
{
ZApptics_Project passedZApptics_Project=(ZApptics_Project)obj;
boolean passedappticsProjectIdNotNull= (passedZApptics_Project.getAppticsProjectId()==null) ? false : true;
boolean currentappticsProjectIdNotNull= (appticsProjectId==null) ? false : true;
if((passedappticsProjectIdNotNull == true) && (currentappticsProjectIdNotNull == true)){
if(!passedZApptics_Project.getAppticsProjectId().equals(appticsProjectId)){
return false;
}
}
else if(passedappticsProjectIdNotNull != currentappticsProjectIdNotNull){
return false;
}
}
return true;
}

public int hashCode()
{
// For id 5 the hash is -1 + 5 = 4, unlike the key's 5; with a null id it stays -1. The cached
// value is not updated by setAppticsProjectId, so the id must be set before the first call.
if(hashCode==-1)
{
if(appticsProjectId != null){
hashCode+=appticsProjectId.hashCode();
}
}
return hashCode;
}

/**
 * Output looks like
 * ZApptics_Project={APPTICS_PROJECT_ID=5,ZC_ACCOUNT_ID=null,EXTERNAL_PROJECT_ID=7,PACKAGED_MOBILE_APP_ID=null},
 * with null printed for unset columns.
 */
public String toString()
{
String EQUALS="=";
String COMMA=",";
StringBuilder sb=new StringBuilder();
sb.append(getTableNameInDataBase());
sb.append(EQUALS);
sb.append("{");
sb.append("APPTICS_PROJECT_ID");
sb.append(EQUALS);
sb.append(getAppticsProjectId());
sb.append(COMMA);
sb.append("ZC_ACCOUNT_ID");
sb.append(EQUALS);
sb.append(getZcAccountId());
sb.append(COMMA);
sb.append("EXTERNAL_PROJECT_ID");
sb.append(EQUALS);
sb.append(getExternalProjectId());
sb.append(COMMA);
sb.append("PACKAGED_MOBILE_APP_ID");
sb.append(EQUALS);
sb.append(getPackagedMobileAppId());
sb.append("}");
return sb.toString();
}

/**
 * Each column is written in a fixed order as one marker byte, followed by its 8-byte long only
 * when it is non-null; id 5 with the other three null takes 1 + 8 + 1 + 1 + 1 = 12 bytes.
 */
public void writeExternal(ObjectOutput objOut)
throws IOException
{
if(appticsProjectId==null)
objOut.writeByte(112);
else
{
objOut.writeByte(115);
objOut.writeLong(appticsProjectId);
}
if(zcAccountId==null)
objOut.writeByte(112);
else
{
objOut.writeByte(115);
objOut.writeLong(zcAccountId);
}
if(externalProjectId==null)
objOut.writeByte(112);
else
{
objOut.writeByte(115);
objOut.writeLong(externalProjectId);
}
if(packagedMobileAppId==null)
objOut.writeByte(112);
else
{
objOut.writeByte(115);
objOut.writeLong(packagedMobileAppId);
}
}

/**
 * Fields must be read in the same order writeExternal wrote them; any marker other than the null
 * one is followed by a long, and a null marker leaves the field untouched.
 */
public void readExternal(ObjectInput objIn)
throws IOException,
ClassNotFoundException
{
if(objIn.readByte()!=112) appticsProjectId=objIn.readLong();
if(objIn.readByte()!=112) zcAccountId=objIn.readLong();
if(objIn.readByte()!=112) externalProjectId=objIn.readLong();
if(objIn.readByte()!=112) packagedMobileAppId=objIn.readLong();
}
/**
 * Each factory below pairs a column with the condition code that evaluate switches on, here 0 for
 * equality on APPTICS_PROJECT_ID.
 */
public static BeanPredicate appticsProjectIdEqual(Long passedValue)
{
return new BeanPredicate("ZApptics_Project","APPTICS_PROJECT_ID",passedValue,0);
}
public static BeanPredicate appticsProjectIdGreaterThanOrEqual(Long passedValue)
{
return new BeanPredicate("ZApptics_Project","APPTICS_PROJECT_ID",passedValue,4);
}
public static BeanPredicate appticsProjectIdGreaterThan(Long passedValue)
{
return new BeanPredicate("ZApptics_Project","APPTICS_PROJECT_ID",passedValue,5);
}
/**
 * The In and NotIn variants carry a List, which evaluate reads as a Collection under codes 8 and
 * 9.
 */
public static BeanPredicate appticsProjectIdIn(List<Long> passedValue)
{
return new BeanPredicate("ZApptics_Project","APPTICS_PROJECT_ID",passedValue,8);
}
public static BeanPredicate appticsProjectIdLessThanOrEqual(Long passedValue)
{
return new BeanPredicate("ZApptics_Project","APPTICS_PROJECT_ID",passedValue,6);
}
public static BeanPredicate appticsProjectIdLessThan(Long passedValue)
{
return new BeanPredicate("ZApptics_Project","APPTICS_PROJECT_ID",passedValue,7);
}
public static BeanPredicate appticsProjectIdNotEqual(Long passedValue)
{
return new BeanPredicate("ZApptics_Project","APPTICS_PROJECT_ID",passedValue,1);
}
public static BeanPredicate appticsProjectIdNotIn(List<Long> passedValue)
{
return new BeanPredicate("ZApptics_Project","APPTICS_PROJECT_ID",passedValue,9);
}
/**
 * Same eight conditions for ZC_ACCOUNT_ID, the column updateRelations uses to find the account.
 */
public static BeanPredicate zcAccountIdEqual(Long passedValue)
{
return new BeanPredicate("ZApptics_Project","ZC_ACCOUNT_ID",passedValue,0);
}
public static BeanPredicate zcAccountIdGreaterThanOrEqual(Long passedValue)
{
return new BeanPredicate("ZApptics_Project","ZC_ACCOUNT_ID",passedValue,4);
}
public static BeanPredicate zcAccountIdGreaterThan(Long passedValue)
{
return new BeanPredicate("ZApptics_Project","ZC_ACCOUNT_ID",passedValue,5);
}
public static BeanPredicate zcAccountIdIn(List<Long> passedValue)
{
return new BeanPredicate("ZApptics_Project","ZC_ACCOUNT_ID",passedValue,8);
}
public static BeanPredicate zcAccountIdLessThanOrEqual(Long passedValue)
{
return new BeanPredicate("ZApptics_Project","ZC_ACCOUNT_ID",passedValue,6);
}
public static BeanPredicate zcAccountIdLessThan(Long passedValue)
{
return new BeanPredicate("ZApptics_Project","ZC_ACCOUNT_ID",passedValue,7);
}
public static BeanPredicate zcAccountIdNotEqual(Long passedValue)
{
return new BeanPredicate("ZApptics_Project","ZC_ACCOUNT_ID",passedValue,1);
}
public static BeanPredicate zcAccountIdNotIn(List<Long> passedValue)
{
return new BeanPredicate("ZApptics_Project","ZC_ACCOUNT_ID",passedValue,9);
}
/**
 * EXTERNAL_PROJECT_ID gets the same filters but takes no part in updateRelations or the joins.
 */
public static BeanPredicate externalProjectIdEqual(Long passedValue)
{
return new BeanPredicate("ZApptics_Project","EXTERNAL_PROJECT_ID",passedValue,0);
}
public static BeanPredicate externalProjectIdGreaterThanOrEqual(Long passedValue)
{
return new BeanPredicate("ZApptics_Project","EXTERNAL_PROJECT_ID",passedValue,4);
}
public static BeanPredicate externalProjectIdGreaterThan(Long passedValue)
{
return new BeanPredicate("ZApptics_Project","EXTERNAL_PROJECT_ID",passedValue,5);
}
public static BeanPredicate externalProjectIdIn(List<Long> passedValue)
{
return new BeanPredicate("ZApptics_Project","EXTERNAL_PROJECT_ID",passedValue,8);
}
public static BeanPredicate externalProjectIdLessThanOrEqual(Long passedValue)
{
return new BeanPredicate("ZApptics_Project","EXTERNAL_PROJECT_ID",passedValue,6);
}
public static BeanPredicate externalProjectIdLessThan(Long passedValue)
{
return new BeanPredicate("ZApptics_Project","EXTERNAL_PROJECT_ID",passedValue,7);
}
public static BeanPredicate externalProjectIdNotEqual(Long passedValue)
{
return new BeanPredicate("ZApptics_Project","EXTERNAL_PROJECT_ID",passedValue,1);
}
public static BeanPredicate externalProjectIdNotIn(List<Long> passedValue)
{
return new BeanPredicate("ZApptics_Project","EXTERNAL_PROJECT_ID",passedValue,9);
}
/**
 * Filters on PACKAGED_MOBILE_APP_ID, the column linking to the packaged mobile application.
 */
public static BeanPredicate packagedMobileAppIdEqual(Long passedValue)
{
return new BeanPredicate("ZApptics_Project","PACKAGED_MOBILE_APP_ID",passedValue,0);
}
public static BeanPredicate packagedMobileAppIdGreaterThanOrEqual(Long passedValue)
{
return new BeanPredicate("ZApptics_Project","PACKAGED_MOBILE_APP_ID",passedValue,4);
}
public static BeanPredicate packagedMobileAppIdGreaterThan(Long passedValue)
{
return new BeanPredicate("ZApptics_Project","PACKAGED_MOBILE_APP_ID",passedValue,5);
}
public static BeanPredicate packagedMobileAppIdIn(List<Long> passedValue)
{
return new BeanPredicate("ZApptics_Project","PACKAGED_MOBILE_APP_ID",passedValue,8);
}
public static BeanPredicate packagedMobileAppIdLessThanOrEqual(Long passedValue)
{
return new BeanPredicate("ZApptics_Project","PACKAGED_MOBILE_APP_ID",passedValue,6);
}
public static BeanPredicate packagedMobileAppIdLessThan(Long passedValue)
{
return new BeanPredicate("ZApptics_Project","PACKAGED_MOBILE_APP_ID",passedValue,7);
}
public static BeanPredicate packagedMobileAppIdNotEqual(Long passedValue)
{
return new BeanPredicate("ZApptics_Project","PACKAGED_MOBILE_APP_ID",passedValue,1);
}
public static BeanPredicate packagedMobileAppIdNotIn(List<Long> passedValue)
{
return new BeanPredicate("ZApptics_Project","PACKAGED_MOBILE_APP_ID",passedValue,9);
}
/**
 * ZC_Account is placed first and ZApptics_Project second, joined on the ZC_ACCOUNT_ID column of
 * each; jointype is passed to the Join unchanged.
 */
public static Join getZcAccountIdJoin(int jointype)
{
String[] thisColumn=new String[]{"ZC_ACCOUNT_ID"};
String[] oppositeColumn=new String[]{"ZC_ACCOUNT_ID"};
Join join=new Join("ZC_Account","ZApptics_Project",thisColumn ,oppositeColumn,jointype);
return join;
}
/**
 * Same condition with the table order swapped, so this table comes first; both column arrays hold
 * the same name, so only the order changes.
 */
public static Join getReversedZcAccountIdJoin(int jointype)
{
String[] thisColumn=new String[]{"ZC_ACCOUNT_ID"};
String[] oppositeColumn=new String[]{"ZC_ACCOUNT_ID"};
Join join=new Join("ZApptics_Project","ZC_Account",oppositeColumn ,thisColumn,jointype);
return join;
}
public static Join getZcAccountIdJoin(int jointype, String thisAlias, String oppositeAlias)
{
String[] thisColumn=new String[]{"ZC_ACCOUNT_ID"};
String[] oppositeColumn=new String[]{"ZC_ACCOUNT_ID"};
// A null or empty alias falls back to the plain table name; thisAlias names ZC_Account and
// oppositeAlias names this table.
Table thisTable = (thisAlias != null && !thisAlias.isEmpty()) ? new Table("ZC_Account",thisAlias) : new Table("ZC_Account");
Table oppTable = (oppositeAlias != null && !oppositeAlias.isEmpty()) ? new Table("ZApptics_Project",oppositeAlias) : new Table("ZApptics_Project");
Join join=new Join(thisTable,oppTable,thisColumn ,oppositeColumn,jointype);
return join;
}
public static Join getReversedZcAccountIdJoin(int jointype, String thisAlias, String oppositeAlias)
{
String[] thisColumn=new String[]{"ZC_ACCOUNT_ID"};
String[] oppositeColumn=new String[]{"ZC_ACCOUNT_ID"};
// In the reversed form the aliases swap tables too: thisAlias names this table, which comes first,
// and oppositeAlias names ZC_Account.
Table thisTable = (oppositeAlias != null && !oppositeAlias.isEmpty()) ? new Table("ZC_Account",oppositeAlias) : new Table("ZC_Account");
Table oppTable = (thisAlias != null && !thisAlias.isEmpty()) ? new Table("ZApptics_Project",thisAlias) : new Table("ZApptics_Project");
Join join=new Join(oppTable,thisTable,oppositeColumn ,thisColumn,jointype);
return join;
}
/**
 * Same pattern as the account joins, linking Packaged_Mobile_Application to this table on
 * PACKAGED_MOBILE_APP_ID.
 */
public static Join getPackagedMobileAppIdJoin(int jointype)
{
String[] thisColumn=new String[]{"PACKAGED_MOBILE_APP_ID"};
String[] oppositeColumn=new String[]{"PACKAGED_MOBILE_APP_ID"};
Join join=new Join("Packaged_Mobile_Application","ZApptics_Project",thisColumn ,oppositeColumn,jointype);
return join;
}
public static Join getReversedPackagedMobileAppIdJoin(int jointype)
{
String[] thisColumn=new String[]{"PACKAGED_MOBILE_APP_ID"};
String[] oppositeColumn=new String[]{"PACKAGED_MOBILE_APP_ID"};
Join join=new Join("ZApptics_Project","Packaged_Mobile_Application",oppositeColumn ,thisColumn,jointype);
return join;
}
public static Join getPackagedMobileAppIdJoin(int jointype, String thisAlias, String oppositeAlias)
{
String[] thisColumn=new String[]{"PACKAGED_MOBILE_APP_ID"};
String[] oppositeColumn=new String[]{"PACKAGED_MOBILE_APP_ID"};
// As above, an empty or null alias gives an unaliased table, and thisAlias goes with the table
// placed first in the Join.
Table thisTable = (thisAlias != null && !thisAlias.isEmpty()) ? new Table("Packaged_Mobile_Application",thisAlias) : new Table("Packaged_Mobile_Application");
Table oppTable = (oppositeAlias != null && !oppositeAlias.isEmpty()) ? new Table("ZApptics_Project",oppositeAlias) : new Table("ZApptics_Project");
Join join=new Join(thisTable,oppTable,thisColumn ,oppositeColumn,jointype);
return join;
}
public static Join getReversedPackagedMobileAppIdJoin(int jointype, String thisAlias, String oppositeAlias)
{
String[] thisColumn=new String[]{"PACKAGED_MOBILE_APP_ID"};
String[] oppositeColumn=new String[]{"PACKAGED_MOBILE_APP_ID"};
// thisAlias again names the first table, here ZApptics_Project, while oppositeAlias goes to
// Packaged_Mobile_Application.
Table thisTable = (oppositeAlias != null && !oppositeAlias.isEmpty()) ? new Table("Packaged_Mobile_Application",oppositeAlias) : new Table("Packaged_Mobile_Application");
Table oppTable = (thisAlias != null && !thisAlias.isEmpty()) ? new Table("ZApptics_Project",thisAlias) : new Table("ZApptics_Project");
Join join=new Join(oppTable,thisTable,oppositeColumn ,thisColumn,jointype);
return join;
}
}
