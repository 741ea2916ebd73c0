/*
 * Maps one row of the CR_Batch_PKs table onto an in-memory entity that lives inside an
 * EntityDataSet. The row is keyed by CR_QUERY_DETAILS_ID, START_BATCH_NUMBER and END_BATCH_NUMBER
 * and also carries a PK_VALUES byte stream. Rows are loaded through either update method;
 * updateRelations then links the entity to its CR_Query_Details parent in the same data set and
 * records the link in that set's relation index. Identity rests on the three key columns alone:
 * getPrimaryKey, equals and hashCode use only them, and getPrimaryKeyCriteria and getRowWithPK
 * turn them into a database criteria and row. Static factories build bean predicates that evaluate
 * later answers, join builders relate the table to CR_Query_Details, and the Externalizable
 * methods write and read the four column values in a fixed order with a marker byte before each.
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

import java.io.ByteArrayInputStream;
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

public class CR_Batch_PKs implements Entity, Externalizable
{
static final long serialVersionUID=-1117925161L;

/**
 * Cached hash, with -1 meaning not yet computed; hashCode fills it lazily from the three key
 * columns.
 */
private int hashCode=-1;

/**
 * Data set this entity belongs to; updateRelations reads parent entities from it, so it must be
 * non-null before that call whenever CR_QUERY_DETAILS_ID is set.
 */
private EntityDataSet parentDataSet;

/**
 * No-arg constructor needed by Externalizable; readExternal then fills the fields, and
 * parentDataSet stays null until setParentDataSet is called.
 */
public CR_Batch_PKs()
{
this.hashCode=-1;
}

/**
 * All column fields start as null until an update method or the setters fill them.
 */
public CR_Batch_PKs(EntityDataSet parentDataSet)
{
this.parentDataSet=parentDataSet;
this.hashCode=-1;
}

/**
 * Copies the four column values from source. pkValues ends up as the same stream object as in
 * source, not a copy of its bytes. crQueryDetailsIdBean is not carried over, so the copy needs its
 * own updateRelations call to be linked.
 */
public CR_Batch_PKs(EntityDataSet parentDataSet,CR_Batch_PKs source)
{
this.parentDataSet=parentDataSet;
this.hashCode=-1;
this.crQueryDetailsId=source.getCrQueryDetailsId();
this.startBatchNumber=source.getStartBatchNumber();
this.endBatchNumber=source.getEndBatchNumber();
this.pkValues=source.getPkValues();
}





@Override
public Entity getCopy(EntityDataSet parentDataSet)
{
return new CR_Batch_PKs(parentDataSet,this);
}

@Override
public String getTableNameInDataBase()
{
return "CR_Batch_PKs";
}

@Override
public EntityDataSet getParentDataSet()
{
return this.parentDataSet;
}

@Override
public void setParentDataSet(EntityDataSet parentDataSet)
{
this.parentDataSet=parentDataSet;
}




/**
 * Immutable identity for a row, built from the three key columns. Its hash is -1 plus each
 * column's hash, so id 5, start 1, end 3 gives -1+5+1+3 = 8, the same value the entity's own
 * hashCode yields for those columns.
 */
public static class CRBatchPKsEntityKey implements Entity.EntityKey
{
private final int hashcode;
private final long crQueryDetailsId;
private final int startBatchNumber;
private final int endBatchNumber;

/**
 * Takes exactly the three key values in column order, typed Long, Integer, Integer. Any other
 * count throws; a wrong type throws ClassCastException, and a null element throws
 * NullPointerException when it is unboxed.
 */
protected CRBatchPKsEntityKey(Object... pkColArray)
{
if(pkColArray.length!=3)
{
throw new RuntimeException("No of primary key columns passed is not equal to the no of primary key columns in the table");
}
this.crQueryDetailsId=(Long) pkColArray[0];
this.startBatchNumber=(Integer) pkColArray[1];
this.endBatchNumber=(Integer) pkColArray[2];

int hashValue=-1;
hashValue+=Long.hashCode(this.crQueryDetailsId);
hashValue+=Integer.hashCode(this.startBatchNumber);
hashValue+=Integer.hashCode(this.endBatchNumber);
this.hashcode=hashValue;
}

public CRBatchPKsEntityKey(long crQueryDetailsId,int startBatchNumber,int endBatchNumber)
{
this.crQueryDetailsId=crQueryDetailsId;
this.startBatchNumber=startBatchNumber;
this.endBatchNumber=endBatchNumber;

int hashValue=-1;
hashValue+=Long.hashCode(this.crQueryDetailsId);
hashValue+=Integer.hashCode(this.startBatchNumber);
hashValue+=Integer.hashCode(this.endBatchNumber);
this.hashcode=hashValue;
}

/**
 * Equal only when all three key values match, which keeps it consistent with the hash built from
 * the same three values.
 */
@Override
public boolean equals(Object object)
{
if(object==null)
{
return false;
}
if(this==object)
{
return true;
}
if(!(object instanceof CRBatchPKsEntityKey))
{
return false;
}
CRBatchPKsEntityKey passedEntityKey=(CRBatchPKsEntityKey) object;
if(this.crQueryDetailsId!=passedEntityKey.crQueryDetailsId)
{
return false;
}
if(this.startBatchNumber!=passedEntityKey.startBatchNumber)
{
return false;
}
if(this.endBatchNumber!=passedEntityKey.endBatchNumber)
{
return false;
}
return true;
}

@Override
public int hashCode()
{
return hashcode;
}

/**
 * Renders as [id,start,end], for example [5,1,3].
 */
@Override
public String toString()
{
StringBuilder sb=new StringBuilder();
String leftBrace="[";
String rightBrace="]";
String comma=",";
sb.append(leftBrace);
sb.append(crQueryDetailsId);
sb.append(comma);
sb.append(startBatchNumber);
sb.append(comma);
sb.append(endBatchNumber);
sb.append(rightBrace);
return sb.toString();
}
}

/**
 * Boxes the current key fields into an array for the varargs constructor; all three must be set,
 * because a null field fails when the key unboxes it.
 */
@Override
public Entity.EntityKey getPrimaryKey()
{
Object[] pkValues=new Object[]{this.crQueryDetailsId,this.startBatchNumber,this.endBatchNumber};
return new CR_Batch_PKs.CRBatchPKsEntityKey(pkValues);
}

/**
 * The row holds only the three key columns; PK_VALUES is left unset.
 */
@Override
public Row getRowWithPK()
{
Row row=new Row("CR_Batch_PKs");
row.set("CR_QUERY_DETAILS_ID",this.crQueryDetailsId);
row.set("START_BATCH_NUMBER",this.startBatchNumber);
row.set("END_BATCH_NUMBER",this.endBatchNumber);
return row;
}

/**
 * ANDs one criterion per key column, each built with operator code 0, the same code this class's
 * bean predicates use for equality.
 */
@Override
public Criteria getPrimaryKeyCriteria()
{
short allOper=0;
Criteria pkCriteria=null;
Predicate[] pkPredicates=new Predicate[3];
Column CR_QUERY_DETAILS_IDColumn=new Column("CR_Batch_PKs","CR_QUERY_DETAILS_ID");
pkCriteria=new Criteria(CR_QUERY_DETAILS_IDColumn, this.crQueryDetailsId, allOper);
Column START_BATCH_NUMBERColumn=new Column("CR_Batch_PKs","START_BATCH_NUMBER");
pkCriteria=pkCriteria.and(new Criteria(START_BATCH_NUMBERColumn, this.startBatchNumber, allOper));
Column END_BATCH_NUMBERColumn=new Column("CR_Batch_PKs","END_BATCH_NUMBER");
pkCriteria=pkCriteria.and(new Criteria(END_BATCH_NUMBERColumn, this.endBatchNumber, allOper));
return pkCriteria;
}


/**
 * Key column names in the same order the key constructor expects its values. getPKColumnDetails
 * hands out this array itself, so writing to the returned array changes what isPrimaryKey checks.
 */
private static String[] pkColumns={"CR_QUERY_DETAILS_ID","START_BATCH_NUMBER","END_BATCH_NUMBER"};

public static String[] getPKColumnDetails()
{
return pkColumns;
}


/**
 * True only when every given name is a key column, so a subset counts:
 * isPrimaryKey("START_BATCH_NUMBER") is true, while adding "PK_VALUES" makes it false. With no
 * arguments the loop never runs and it returns true.
 */
public static boolean isPrimaryKey(String... keys)
{
for(int i=0;i<keys.length;i++)
{
if(!ArrayUtils.contains(pkColumns,keys[i]))
{
return false;
}
}
return true;
}

/**
 * Reads a column by its exact database name. An unknown or null name returns null, the same result
 * as a column whose value is null.
 */
@Override
public Object get(String columnName)
{
if("CR_QUERY_DETAILS_ID".equals(columnName))
{
return getCrQueryDetailsId();
}
if("START_BATCH_NUMBER".equals(columnName))
{
return getStartBatchNumber();
}
if("END_BATCH_NUMBER".equals(columnName))
{
return getEndBatchNumber();
}
if("PK_VALUES".equals(columnName))
{
return getPkValues();
}
return null;
}

private Long crQueryDetailsId;

private Integer startBatchNumber;

private Integer endBatchNumber;

/**
 * Byte stream for PK_VALUES; it is read by position, so writeExternal restores the position after
 * copying from it.
 */
private ByteArrayInputStream pkValues;

/**
 * Parent CR_Query_Details entity, set by updateRelations; it plays no part in equals, hashCode or
 * serialization.
 */
private CR_Query_Details crQueryDetailsIdBean;

public void setCrQueryDetailsId(Long crQueryDetailsId)
{
this.crQueryDetailsId=crQueryDetailsId;
}

public Long getCrQueryDetailsId()
{
return crQueryDetailsId;
}

public void setStartBatchNumber(Integer startBatchNumber)
{
this.startBatchNumber=startBatchNumber;
}

public Integer getStartBatchNumber()
{
return startBatchNumber;
}

public void setEndBatchNumber(Integer endBatchNumber)
{
this.endBatchNumber=endBatchNumber;
}

public Integer getEndBatchNumber()
{
return endBatchNumber;
}

public void setPkValues(ByteArrayInputStream pkValues)
{
this.pkValues=pkValues;
}

public ByteArrayInputStream getPkValues()
{
return pkValues;
}

public void setCrQueryDetailsIdBean(CR_Query_Details crQueryDetailsIdBean)
{
this.crQueryDetailsIdBean=crQueryDetailsIdBean;
}

public CR_Query_Details getCrQueryDetailsIdBean()
{
return crQueryDetailsIdBean;
}













/**
 * Matches a bean only when all three equality predicates hold, one per key column.
 */
public static Predicate getPKPredicate(Long crQueryDetailsId,Integer startBatchNumber,Integer endBatchNumber)
{
return PredicateUtils.allPredicate(new Predicate[]{crQueryDetailsIdEqual(crQueryDetailsId),startBatchNumberEqual(startBatchNumber),endBatchNumberEqual(endBatchNumber)});
}


/**
 * A null row is ignored, and a row from another table throws before any field changes. Each value
 * is cast to its field's type, so a value of another type throws ClassCastException part-way
 * through, leaving the fields set before it already changed.
 */
@Override
public void update(Row row) throws DataAccessException, IllegalArgumentException
{
if(row == null)
{
return;
}
if(!row.getOriginalTableName().equals(this.getTableNameInDataBase()))
{
throw new java.lang.IllegalArgumentException("Tablenames do not match");
}
this.setCrQueryDetailsId((Long) row.get("CR_QUERY_DETAILS_ID"));
this.setStartBatchNumber((Integer) row.get("START_BATCH_NUMBER"));
this.setEndBatchNumber((Integer) row.get("END_BATCH_NUMBER"));
this.setPkValues((ByteArrayInputStream) row.get("PK_VALUES"));
}

/**
 * Column positions 0 to 3 follow the order CR_QUERY_DETAILS_ID, START_BATCH_NUMBER,
 * END_BATCH_NUMBER, PK_VALUES.
 */
@Override
public void update(EntityRow row) throws SQLException
{
if(row != null)
{
if(!row.getTableName().equals(this.getTableNameInDataBase()))
{
throw new java.lang.IllegalArgumentException("Table names do not match");
}
// A full row overwrites all four fields. Otherwise only the columns the row carries are
// overwritten and the rest keep their current values, so a partial row can be applied on top of an
// entity that is already loaded.
if(row.allColumnValuesPresent())
{
this.setCrQueryDetailsId((Long)row.get(0));
this.setStartBatchNumber((Integer)row.get(1));
this.setEndBatchNumber((Integer)row.get(2));
this.setPkValues((ByteArrayInputStream)row.get(3));
}
else
{
if(row.isColumnValuePresent(0))
{
this.setCrQueryDetailsId((Long)row.get(0));
}
if(row.isColumnValuePresent(1))
{
this.setStartBatchNumber((Integer)row.get(1));
}
if(row.isColumnValuePresent(2))
{
this.setEndBatchNumber((Integer)row.get(2));
}
if(row.isColumnValuePresent(3))
{
this.setPkValues((ByteArrayInputStream)row.get(3));
}
}
}
}

/**
 * Finds the CR_Query_Details entity in the parent data set whose CR_QUERY_DETAILS_ID equals this
 * one. It stores that entity as the bean and indexes the relation under that column. With a null
 * id or no match nothing changes, and any earlier bean stays in place.
 */
@Override
public void updateRelations()
{
CR_Query_Details crBatchPksFkEntity=null;
if(this.crQueryDetailsId!=null)
{
// When CR_QUERY_DETAILS_ID is the key of CR_Query_Details, a direct key lookup is used; otherwise
// the set is searched with an equality predicate.
if(CR_Query_Details.isPrimaryKey("CR_QUERY_DETAILS_ID"))
{
CR_Query_Details.CRQueryDetailsEntityKey key=new CR_Query_Details.CRQueryDetailsEntityKey(this.crQueryDetailsId);
crBatchPksFkEntity=(CR_Query_Details) this.parentDataSet.getEntity("CR_Query_Details",key);
}
else
{
BeanPredicate crBatchPksFkPredicate=CR_Query_Details.crQueryDetailsIdEqual(this.crQueryDetailsId);
crBatchPksFkEntity=(CR_Query_Details) this.parentDataSet.getEntity(crBatchPksFkPredicate);
}
}
if(crBatchPksFkEntity!=null)
{
this.setCrQueryDetailsIdBean(crBatchPksFkEntity);
this.parentDataSet.updateRelationIndex(crBatchPksFkEntity,this,"CR_QUERY_DETAILS_ID");
}
}


/**
 * Answers one column test for BeanPredicate: 0 equal, 1 not equal, 4 at least, 5 greater, 6 at
 * most, 7 less, 8 in and 9 not in the given collection. Range and membership cases cast the value,
 * so a value of the wrong type throws ClassCastException. An unknown column or an unsupported
 * operator falls through to false.
 */
@Override
public boolean evaluate(String columnName,Object value,int operator)
{
if("CR_QUERY_DETAILS_ID".equals(columnName))
{
switch(operator)
{
case 0:
{
return BeanPredicateUtil.equal(this.getCrQueryDetailsId(), value);
}
case 1:
{
return BeanPredicateUtil.notEqual(this.getCrQueryDetailsId(), value);
}
case 4:
{
return BeanPredicateUtil.greaterThanOrEqual(this.getCrQueryDetailsId(), (Long)value);
}
case 5:
{
return BeanPredicateUtil.greaterThan(this.getCrQueryDetailsId(), (Long)value);
}
case 6:
{
return BeanPredicateUtil.lessThanOrEqual(this.getCrQueryDetailsId(), (Long)value);
}
case 7:
{
return BeanPredicateUtil.lessThan(this.getCrQueryDetailsId(), (Long)value);
}
case 8:
{
return BeanPredicateUtil.in(this.getCrQueryDetailsId(), (Collection)value);
}
case 9:
{
return BeanPredicateUtil.notIn(this.getCrQueryDetailsId(), (Collection)value);
}
}
}
else if("START_BATCH_NUMBER".equals(columnName))
{
switch(operator)
{
case 0:
{
return BeanPredicateUtil.equal(this.getStartBatchNumber(), value);
}
case 1:
{
return BeanPredicateUtil.notEqual(this.getStartBatchNumber(), value);
}
case 4:
{
return BeanPredicateUtil.greaterThanOrEqual(this.getStartBatchNumber(), (Integer)value);
}
case 5:
{
return BeanPredicateUtil.greaterThan(this.getStartBatchNumber(), (Integer)value);
}
case 6:
{
return BeanPredicateUtil.lessThanOrEqual(this.getStartBatchNumber(), (Integer)value);
}
case 7:
{
return BeanPredicateUtil.lessThan(this.getStartBatchNumber(), (Integer)value);
}
case 8:
{
return BeanPredicateUtil.in(this.getStartBatchNumber(), (Collection)value);
}
case 9:
{
return BeanPredicateUtil.notIn(this.getStartBatchNumber(), (Collection)value);
}
}
}
else if("END_BATCH_NUMBER".equals(columnName))
{
switch(operator)
{
case 0:
{
return BeanPredicateUtil.equal(this.getEndBatchNumber(), value);
}
case 1:
{
return BeanPredicateUtil.notEqual(this.getEndBatchNumber(), value);
}
case 4:
{
return BeanPredicateUtil.greaterThanOrEqual(this.getEndBatchNumber(), (Integer)value);
}
case 5:
{
return BeanPredicateUtil.greaterThan(this.getEndBatchNumber(), (Integer)value);
}
case 6:
{
return BeanPredicateUtil.lessThanOrEqual(this.getEndBatchNumber(), (Integer)value);
}
case 7:
{
return BeanPredicateUtil.lessThan(this.getEndBatchNumber(), (Integer)value);
}
case 8:
{
return BeanPredicateUtil.in(this.getEndBatchNumber(), (Collection)value);
}
case 9:
{
return BeanPredicateUtil.notIn(this.getEndBatchNumber(), (Collection)value);
}
}
}
else if("PK_VALUES".equals(columnName))
{
// PK_VALUES supports only the equality and membership codes; range codes on it fall through to
// false.
switch(operator)
{
case 0:
{
return BeanPredicateUtil.equal(this.getPkValues(), value);
}
case 1:
{
return BeanPredicateUtil.notEqual(this.getPkValues(), value);
}
case 8:
{
return BeanPredicateUtil.in(this.getPkValues(), (Collection)value);
}
case 9:
{
return BeanPredicateUtil.notIn(this.getPkValues(), (Collection)value);
}
}
}
return false;
}

/**
 * Compares only the three key columns and treats two nulls as equal. PK_VALUES and the bean are
 * ignored, so two rows that differ only in PK_VALUES are equal.
 */
@Override
public boolean equals(Object object)
{
if(object==null)
{
return false;
}
if(this==object)
{
return true;
}
if(!(object instanceof CR_Batch_PKs))
{
return false;
}
CR_Batch_PKs passedCR_Batch_PKs=(CR_Batch_PKs) object;
boolean isPassedCrQueryDetailsIdNull=(passedCR_Batch_PKs.getCrQueryDetailsId()==null);
boolean isThisCrQueryDetailsIdNull=(this.crQueryDetailsId==null);
if(isPassedCrQueryDetailsIdNull||isThisCrQueryDetailsIdNull)
{
if(isPassedCrQueryDetailsIdNull!=isThisCrQueryDetailsIdNull)
{
return false;
}
}
else
{
if(!(passedCR_Batch_PKs.getCrQueryDetailsId().equals(this.crQueryDetailsId)))
{
return false;
}
}
boolean isPassedStartBatchNumberNull=(passedCR_Batch_PKs.getStartBatchNumber()==null);
boolean isThisStartBatchNumberNull=(this.startBatchNumber==null);
if(isPassedStartBatchNumberNull||isThisStartBatchNumberNull)
{
if(isPassedStartBatchNumberNull!=isThisStartBatchNumberNull)
{
return false;
}
}
else
{
if(!(passedCR_Batch_PKs.getStartBatchNumber().equals(this.startBatchNumber)))
{
return false;
}
}
boolean isPassedEndBatchNumberNull=(passedCR_Batch_PKs.getEndBatchNumber()==null);
boolean isThisEndBatchNumberNull=(this.endBatchNumber==null);
if(isPassedEndBatchNumberNull||isThisEndBatchNumberNull)
{
if(isPassedEndBatchNumberNull!=isThisEndBatchNumberNull)
{
return false;
}
}
else
{
if(!(passedCR_Batch_PKs.getEndBatchNumber().equals(this.endBatchNumber)))
{
return false;
}
}
return true;
}

/**
 * Computed once from the non-null key columns and then cached; a null column adds nothing, so id
 * 5, start null, end 3 gives -1+5+3 = 7. With all three null the field stays -1. The setters leave
 * the cached value as it is.
 */
@Override
public int hashCode()
{
if(this.hashCode==-1)
{
if(this.crQueryDetailsId!=null)
{
hashCode+=this.crQueryDetailsId.hashCode();
}
if(this.startBatchNumber!=null)
{
hashCode+=this.startBatchNumber.hashCode();
}
if(this.endBatchNumber!=null)
{
hashCode+=this.endBatchNumber.hashCode();
}
}
return this.hashCode;
}

/**
 * Lists the four columns in table order, for example
 * CR_Batch_PKs={CR_QUERY_DETAILS_ID=5,START_BATCH_NUMBER=1,END_BATCH_NUMBER=3,PK_VALUES=...}. A
 * null value prints as null, and the stream prints its object string rather than its bytes.
 */
@Override
public String toString()
{
String equal="=";
String comma=",";
StringBuilder sb=new StringBuilder();
sb.append(this.getTableNameInDataBase());
sb.append(equal);
sb.append("{");
sb.append("CR_QUERY_DETAILS_ID");
sb.append(equal);
sb.append(this.getCrQueryDetailsId());
sb.append(comma);
sb.append("START_BATCH_NUMBER");
sb.append(equal);
sb.append(this.getStartBatchNumber());
sb.append(comma);
sb.append("END_BATCH_NUMBER");
sb.append(equal);
sb.append(this.getEndBatchNumber());
sb.append(comma);
sb.append("PK_VALUES");
sb.append(equal);
sb.append(this.getPkValues());
sb.append("}");
return sb.toString();
}

/**
 * Writes the four columns in table order, each preceded by a marker byte: 'p' alone for null, or
 * 's' followed by the value when present. readExternal must consume exactly this sequence.
 */
@Override
public void writeExternal(ObjectOutput out) throws IOException
{
if(this.crQueryDetailsId==null)
{
out.writeByte('p');
}
else
{
out.writeByte('s');
out.writeLong(this.crQueryDetailsId);
}
if(this.startBatchNumber==null)
{
out.writeByte('p');
}
else
{
out.writeByte('s');
out.writeInt(this.startBatchNumber);
}
if(this.endBatchNumber==null)
{
out.writeByte('p');
}
else
{
out.writeByte('s');
out.writeInt(this.endBatchNumber);
}
if(this.pkValues==null)
{
out.writeByte('p');
}
else
{
out.writeByte('s');
ByteArrayInputStream pkValuesBais=this.pkValues;
// For a ByteArrayInputStream, available() is the count of unread bytes, so a 10-byte stream with 4
// bytes already read writes 6 bytes.
byte pkValuesBytes[]=new byte[pkValuesBais.available()];
// copy the remaining bytes without consuming the stream
pkValuesBais.mark(0);
// A ByteArrayInputStream read of this length returns all remaining bytes in a single call, so the
// array is filled completely.
pkValuesBais.read(pkValuesBytes,0,pkValuesBytes.length);
pkValuesBais.reset();
// The bytes go out as one serialized array object, which readExternal reads back with readObject.
out.writeObject(pkValuesBytes);
}
}

/**
 * Reads in the order writeExternal wrote, and any marker other than 'p' means a value follows. A
 * field whose marker is 'p' keeps its current value, which is null on an instance made by the
 * no-arg constructor.
 */
@Override
public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException
{
if(in.readByte()=='p')
{
}
else
{
this.crQueryDetailsId=(Long) in.readLong();
}
if(in.readByte()=='p')
{
}
else
{
this.startBatchNumber=(Integer) in.readInt();
}
if(in.readByte()=='p')
{
}
else
{
this.endBatchNumber=(Integer) in.readInt();
}
if(in.readByte()=='p')
{
}
else
{
byte[] pkValuesBytes=(byte[]) in.readObject();
// The rebuilt stream starts at position 0 and holds only the bytes that were still unread when
// written.
this.pkValues=new ByteArrayInputStream(pkValuesBytes);
}
}





/**
 * Factories for CR_QUERY_DETAILS_ID; each passes the operator code that evaluate maps to the named
 * test. The In and NotIn forms pass the whole list as the value.
 */
public static BeanPredicate crQueryDetailsIdEqual(Long crQueryDetailsId)
{
BeanPredicate predicate=new BeanPredicate("CR_Batch_PKs","CR_QUERY_DETAILS_ID",crQueryDetailsId,0);
return predicate;
}

public static BeanPredicate crQueryDetailsIdGreaterThanOrEqual(Long crQueryDetailsId)
{
BeanPredicate predicate=new BeanPredicate("CR_Batch_PKs","CR_QUERY_DETAILS_ID",crQueryDetailsId,4);
return predicate;
}

public static BeanPredicate crQueryDetailsIdGreaterThan(Long crQueryDetailsId)
{
BeanPredicate predicate=new BeanPredicate("CR_Batch_PKs","CR_QUERY_DETAILS_ID",crQueryDetailsId,5);
return predicate;
}

public static BeanPredicate crQueryDetailsIdIn(List<Long> crQueryDetailsId)
{
BeanPredicate predicate=new BeanPredicate("CR_Batch_PKs","CR_QUERY_DETAILS_ID",crQueryDetailsId,8);
return predicate;
}

public static BeanPredicate crQueryDetailsIdLessThanOrEqual(Long crQueryDetailsId)
{
BeanPredicate predicate=new BeanPredicate("CR_Batch_PKs","CR_QUERY_DETAILS_ID",crQueryDetailsId,6);
return predicate;
}

public static BeanPredicate crQueryDetailsIdLessThan(Long crQueryDetailsId)
{
BeanPredicate predicate=new BeanPredicate("CR_Batch_PKs","CR_QUERY_DETAILS_ID",crQueryDetailsId,7);
return predicate;
}

public static BeanPredicate crQueryDetailsIdNotEqual(Long crQueryDetailsId)
{
BeanPredicate predicate=new BeanPredicate("CR_Batch_PKs","CR_QUERY_DETAILS_ID",crQueryDetailsId,1);
return predicate;
}

public static BeanPredicate crQueryDetailsIdNotIn(List<Long> crQueryDetailsId)
{
BeanPredicate predicate=new BeanPredicate("CR_Batch_PKs","CR_QUERY_DETAILS_ID",crQueryDetailsId,9);
return predicate;
}

/**
 * The same set of factories for START_BATCH_NUMBER, using the same operator codes.
 */
public static BeanPredicate startBatchNumberEqual(Integer startBatchNumber)
{
BeanPredicate predicate=new BeanPredicate("CR_Batch_PKs","START_BATCH_NUMBER",startBatchNumber,0);
return predicate;
}

public static BeanPredicate startBatchNumberGreaterThanOrEqual(Integer startBatchNumber)
{
BeanPredicate predicate=new BeanPredicate("CR_Batch_PKs","START_BATCH_NUMBER",startBatchNumber,4);
return predicate;
}

public static BeanPredicate startBatchNumberGreaterThan(Integer startBatchNumber)
{
BeanPredicate predicate=new BeanPredicate("CR_Batch_PKs","START_BATCH_NUMBER",startBatchNumber,5);
return predicate;
}

public static BeanPredicate startBatchNumberIn(List<Integer> startBatchNumber)
{
BeanPredicate predicate=new BeanPredicate("CR_Batch_PKs","START_BATCH_NUMBER",startBatchNumber,8);
return predicate;
}

public static BeanPredicate startBatchNumberLessThanOrEqual(Integer startBatchNumber)
{
BeanPredicate predicate=new BeanPredicate("CR_Batch_PKs","START_BATCH_NUMBER",startBatchNumber,6);
return predicate;
}

public static BeanPredicate startBatchNumberLessThan(Integer startBatchNumber)
{
BeanPredicate predicate=new BeanPredicate("CR_Batch_PKs","START_BATCH_NUMBER",startBatchNumber,7);
return predicate;
}

public static BeanPredicate startBatchNumberNotEqual(Integer startBatchNumber)
{
BeanPredicate predicate=new BeanPredicate("CR_Batch_PKs","START_BATCH_NUMBER",startBatchNumber,1);
return predicate;
}

public static BeanPredicate startBatchNumberNotIn(List<Integer> startBatchNumber)
{
BeanPredicate predicate=new BeanPredicate("CR_Batch_PKs","START_BATCH_NUMBER",startBatchNumber,9);
return predicate;
}

/**
 * The same set of factories for END_BATCH_NUMBER, using the same operator codes.
 */
public static BeanPredicate endBatchNumberEqual(Integer endBatchNumber)
{
BeanPredicate predicate=new BeanPredicate("CR_Batch_PKs","END_BATCH_NUMBER",endBatchNumber,0);
return predicate;
}

public static BeanPredicate endBatchNumberGreaterThanOrEqual(Integer endBatchNumber)
{
BeanPredicate predicate=new BeanPredicate("CR_Batch_PKs","END_BATCH_NUMBER",endBatchNumber,4);
return predicate;
}

public static BeanPredicate endBatchNumberGreaterThan(Integer endBatchNumber)
{
BeanPredicate predicate=new BeanPredicate("CR_Batch_PKs","END_BATCH_NUMBER",endBatchNumber,5);
return predicate;
}

public static BeanPredicate endBatchNumberIn(List<Integer> endBatchNumber)
{
BeanPredicate predicate=new BeanPredicate("CR_Batch_PKs","END_BATCH_NUMBER",endBatchNumber,8);
return predicate;
}

public static BeanPredicate endBatchNumberLessThanOrEqual(Integer endBatchNumber)
{
BeanPredicate predicate=new BeanPredicate("CR_Batch_PKs","END_BATCH_NUMBER",endBatchNumber,6);
return predicate;
}

public static BeanPredicate endBatchNumberLessThan(Integer endBatchNumber)
{
BeanPredicate predicate=new BeanPredicate("CR_Batch_PKs","END_BATCH_NUMBER",endBatchNumber,7);
return predicate;
}

public static BeanPredicate endBatchNumberNotEqual(Integer endBatchNumber)
{
BeanPredicate predicate=new BeanPredicate("CR_Batch_PKs","END_BATCH_NUMBER",endBatchNumber,1);
return predicate;
}

public static BeanPredicate endBatchNumberNotIn(List<Integer> endBatchNumber)
{
BeanPredicate predicate=new BeanPredicate("CR_Batch_PKs","END_BATCH_NUMBER",endBatchNumber,9);
return predicate;
}

/**
 * PK_VALUES has only equality and membership factories, matching the only codes evaluate accepts
 * for that column.
 */
public static BeanPredicate pkValuesEqual(ByteArrayInputStream pkValues)
{
BeanPredicate predicate=new BeanPredicate("CR_Batch_PKs","PK_VALUES",pkValues,0);
return predicate;
}

public static BeanPredicate pkValuesIn(List<ByteArrayInputStream> pkValues)
{
BeanPredicate predicate=new BeanPredicate("CR_Batch_PKs","PK_VALUES",pkValues,8);
return predicate;
}

public static BeanPredicate pkValuesNotEqual(ByteArrayInputStream pkValues)
{
BeanPredicate predicate=new BeanPredicate("CR_Batch_PKs","PK_VALUES",pkValues,1);
return predicate;
}

public static BeanPredicate pkValuesNotIn(List<ByteArrayInputStream> pkValues)
{
BeanPredicate predicate=new BeanPredicate("CR_Batch_PKs","PK_VALUES",pkValues,9);
return predicate;
}

/**
 * Joins CR_Query_Details as the base table to CR_Batch_PKs on CR_QUERY_DETAILS_ID, with the
 * caller's join type.
 */
public static Join getCrQueryDetailsIdJoin(int joinType)
{
String[] baseColumns={"CR_QUERY_DETAILS_ID"};
String[] refColumns={"CR_QUERY_DETAILS_ID"};
Join join=new Join("CR_Query_Details", "CR_Batch_PKs", baseColumns, refColumns,joinType);
return join;
}

/**
 * Same column pairing with the tables swapped, so CR_Batch_PKs is the base table.
 */
public static Join getReversedCrQueryDetailsIdJoin(int joinType)
{
String[] refColumns={"CR_QUERY_DETAILS_ID"};
String[] baseColumns={"CR_QUERY_DETAILS_ID"};
Join join=new Join("CR_Batch_PKs", "CR_Query_Details", baseColumns, refColumns,joinType);
return join;
}

/**
 * Aliased form, where a null or empty alias leaves that table unaliased; each side is checked on
 * its own, so either or both can be aliased.
 */
public static Join getCrQueryDetailsIdJoin(int joinType,String baseTableAlias,String refTableAlias)
{
String[] baseColumns={"CR_QUERY_DETAILS_ID"};
String[] refColumns={"CR_QUERY_DETAILS_ID"};
Table baseTable=baseTableAlias!=null && !baseTableAlias.isEmpty() ? new Table("CR_Query_Details",baseTableAlias) : new Table("CR_Query_Details");
Table refTable=refTableAlias!=null && !refTableAlias.isEmpty() ? new Table("CR_Batch_PKs",refTableAlias) : new Table("CR_Batch_PKs");
Join join=new Join(baseTable, refTable, baseColumns, refColumns,joinType);
return join;
}

/**
 * In this reversed form, baseTableAlias applies to CR_Batch_PKs and refTableAlias to
 * CR_Query_Details, the opposite of the unreversed method.
 */
public static Join getReversedCrQueryDetailsIdJoin(int joinType,String baseTableAlias,String refTableAlias)
{
String[] refColumns={"CR_QUERY_DETAILS_ID"};
String[] baseColumns={"CR_QUERY_DETAILS_ID"};
Table refTable=refTableAlias!=null && !refTableAlias.isEmpty() ? new Table("CR_Query_Details",refTableAlias) : new Table("CR_Query_Details");
Table baseTable=baseTableAlias!=null && !baseTableAlias.isEmpty() ? new Table("CR_Batch_PKs",baseTableAlias) : new Table("CR_Batch_PKs");
Join join=new Join(baseTable, refTable, baseColumns, refColumns,joinType);
return join;
}
}
