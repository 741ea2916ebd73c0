/*
 * Maps one row of the Batch_Job_Text_State table, with STATE_ID as the primary key plus a VALUE
 * column, onto a bean held in an EntityDataSet. Rows from the persistence layer come in through
 * the two update methods. updateRelations then links the bean to the Batch_Job_State entity with
 * the same STATE_ID in the same dataset. Static factories build BeanPredicates whose operator
 * codes evaluate interprets against this bean's fields, and static join helpers connect the two
 * tables on STATE_ID. Equality and hashing use STATE_ID alone, while writeExternal and
 * readExternal carry both columns in a fixed order.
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

public class Batch_Job_Text_State implements Entity,Externalizable
{
static final long serialVersionUID = -1170318822L;
/**
 * Cached hash, where -1 means not yet computed; every constructor resets it so a new or copied
 * bean computes its own.
 */
private int hashCode=-1;
/**
 * @hidden
 */
@Override
public Entity getCopy(EntityDataSet parentDataSet)
{
// The copy constructor copies only stateId and value, so the copy has no stateIdBean until
// updateRelations runs against the new parent dataset.
return new Batch_Job_Text_State(parentDataSet,this);
}
/**
 * @hidden
 */
@Override 
public String getTableNameInDataBase()
{
return "Batch_Job_Text_State";
}
/**
 * The parent dataset in which the Batch_Job_Text_State entity resides.
 */
/**
 * @hidden
 */
private EntityDataSet parentDataSet;
/**
 * @hidden
 */
public Batch_Job_Text_State()
{
hashCode=-1;
}
/**
 * @hidden
 */
public Batch_Job_Text_State(EntityDataSet parentDataSet)
{
this.parentDataSet=parentDataSet;
hashCode=-1;
}
/**
 * @hidden
 */
public Batch_Job_Text_State(EntityDataSet parentDataSet,Batch_Job_Text_State entity)
{
this.parentDataSet=parentDataSet;
hashCode=-1;
this.stateId = entity.getStateId();
this.value = entity.getValue();
}
/**
* To retrieve the parent dataset in which the Batch_Job_Text_State entity resides.
* @return EntityDataSet.
*/
@Override
public EntityDataSet getParentDataSet()
{
return parentDataSet;
}
/**
 * @hidden
 */
@Override
public void setParentDataSet(EntityDataSet parentDataSet)
{
this.parentDataSet=parentDataSet;
}
/**
 * To retrieve the primary key of the Batch_Job_Text_State entity.
 * @return EntityKey
 * @see EntityKey
 */
@Override
public EntityKey getPrimaryKey()
{
// The key is built from stateId alone because STATE_ID is the only entry in pkColumns; a null
// stateId yields a key wrapping null.
Object pkValue=stateId;
return new com.zoho.creator.entitymodel.EntityKey(pkValue);
}
/**
 * @hidden
 */
@Override
public Row getRowWithPK()
{
Row row= new Row("Batch_Job_Text_State");
row.set("STATE_ID",this.stateId);
return row;
}
/**
 * @hidden
 */
@Override
public Criteria getPrimaryKeyCriteria()
{
Criteria pkCriteria=null;
Column STATE_IDColumn=new Column("Batch_Job_Text_State","STATE_ID");
// Operator 0 is the same code stateIdEqual uses, so this criteria matches the row whose STATE_ID
// equals this bean's stateId.
pkCriteria= new Criteria(STATE_IDColumn,this.stateId,0);
return pkCriteria;
}
/**
 * @hidden
 */
private static String[] pkColumns={"STATE_ID"};
/**
 * @hidden
 */
private Long stateId;
/**
 * @hidden
 */
private String value;
/**
 * @hidden
 */
private Batch_Job_State stateIdBean;
/**
 * @hidden
 */
public static String[] getPKColumnDetails()
{
return pkColumns;
}
/**
 * @hidden
 */
public static boolean isPrimaryKey(String... keys)
{
// Every given name must be in pkColumns, so isPrimaryKey("STATE_ID") is true and
// isPrimaryKey("STATE_ID","VALUE") is false; with no arguments the loop never runs and the result
// is true.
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
 * @hidden
 */
@Override
public Object get(String columnName)
{
if("STATE_ID".equals(columnName))
{
return getStateId();
}
if("VALUE".equals(columnName))
{
return getValue();
}
// An unknown column name returns null, which callers cannot tell apart from a column whose value
// is null.
return null;
}
/**
 * To set the stateId for the Batch_Job_Text_State entity.
 * @param stateId   Long
 */
public void setStateId(Long stateId)
{
this.stateId=stateId;
}
/**
* To retrieve the stateId from the Batch_Job_Text_State entity.
* @return Long
*/
public Long getStateId()
{
return stateId;
}
/**
 * To set the value for the Batch_Job_Text_State entity.
 * @param value   String
 */
public void setValue(String value)
{
this.value=value;
}
/**
* To retrieve the value from the Batch_Job_Text_State entity.
* @return String
*/
public String getValue()
{
return value;
}
/**
 * To set the stateIdBean for the Batch_Job_Text_State entity.
 * @param beanObject   Batch_Job_State
 */
public void setStateIdBean(Batch_Job_State beanObject)
{
this.stateIdBean=beanObject;
}
/**
* To retrieve the stateIdBean from the Batch_Job_Text_State entity.
* @return Batch_Job_State
*/
public Batch_Job_State getStateIdBean()
{
return stateIdBean;
}
/**
 * @hidden
 */
public static Predicate getPKPredicate(Long stateId)
{
// The single STATE_ID predicate is wrapped in allPredicate, so the result matches exactly when
// stateIdEqual matches.
return PredicateUtils.allPredicate(new Predicate[]{stateIdEqual(stateId)});
}
/**
 * @hidden
 */
@Override
public void update(Row row) throws DataAccessException,IllegalArgumentException
{
// A null row is ignored and leaves both fields unchanged.
if(row==null)
{
return;
}
if(!row.getOriginalTableName().equals(getTableNameInDataBase()))
{
throw new IllegalArgumentException("Tablenames do not match");
}
// The casts assume STATE_ID holds a Long and VALUE a String; any other stored type throws
// ClassCastException.
setStateId((Long)row.get("STATE_ID"));
setValue((String)row.get("VALUE"));
}
/**
 * @hidden
 */
@Override
public void update(EntityRow row) throws SQLException
{
if(row!=null)
{
if(!row.getTableName().equals(getTableNameInDataBase()))
{
throw new IllegalArgumentException("Table names do not match");
}
// Column positions are fixed, with 0 as STATE_ID and 1 as VALUE, the same order get and toString
// use.
if(row.allColumnValuesPresent())
{
setStateId((Long)row.get(0));
setValue((String)row.get(1));
}
else
{
// For a partial row only the columns present are copied, so the fields the row lacks keep their
// earlier values.
if(row.isColumnValuePresent(0))
{
setStateId((Long)row.get(0));
}
if(row.isColumnValuePresent(1))
{
setValue((String)row.get(1));
}
}
}
}
/**
 * @hidden
 */
@Override
public void updateRelations()
{
Batch_Job_State batchJobTextStateFk1Entity=null;
// parentDataSet must be set before this runs whenever stateId is non-null, since both lookups call
// into it.
if(this.stateId!=null)
{
// When STATE_ID is also Batch_Job_State's primary key, a direct keyed lookup is used; otherwise
// the dataset is searched with a STATE_ID equality predicate.
if(Batch_Job_State.isPrimaryKey("STATE_ID"))
{
EntityKey key=new com.zoho.creator.entitymodel.EntityKey(stateId);
batchJobTextStateFk1Entity=(Batch_Job_State)this.parentDataSet.getEntity("Batch_Job_State",key);
}
else
{
BeanPredicate batchJobTextStateFk1Predicate=Batch_Job_State.stateIdEqual(stateId);
batchJobTextStateFk1Entity=(Batch_Job_State)this.parentDataSet.getEntity(batchJobTextStateFk1Predicate);
}
}
// If no matching Batch_Job_State is found, stateIdBean is not cleared and keeps whatever it held
// before.
if(batchJobTextStateFk1Entity!=null)
{
setStateIdBean(batchJobTextStateFk1Entity);
// The relation index is recorded with the parent entity first and this child second, keyed by the
// linking column.
this.parentDataSet.updateRelationIndex(batchJobTextStateFk1Entity,this,"STATE_ID");
}
}
/**
 * @hidden
 */
@Override
public boolean evaluate(String columnName,Object value,int operator)
{
// Operator codes match the static factories below: 0 equal, 1 not equal, 4 greater-or-equal, 5
// greater, 6 less-or-equal, 7 less, 8 in, 9 not in.
if("STATE_ID".equals(columnName))
{
switch(operator)
{
case 0:
return BeanPredicateUtil.equal(getStateId(),value);
case 1:
return BeanPredicateUtil.notEqual(getStateId(),value);
case 4:
// The ordering operators cast value to Long, so a value of another type throws ClassCastException
// instead of returning false.
return BeanPredicateUtil.greaterThanOrEqual(getStateId(),(Long)value);
case 5:
return BeanPredicateUtil.greaterThan(getStateId(),(Long)value);
case 6:
return BeanPredicateUtil.lessThanOrEqual(getStateId(),(Long)value);
case 7:
return BeanPredicateUtil.lessThan(getStateId(),(Long)value);
case 8:
return BeanPredicateUtil.in(getStateId(),(Collection)value);
case 9:
return BeanPredicateUtil.notIn(getStateId(),(Collection)value);
}
}
else if("VALUE".equals(columnName))
{
// VALUE also accepts the string operators 10 startsWith, 11 endsWith, 12 contains and 13
// notContains, which STATE_ID does not.
switch(operator)
{
case 0:
return BeanPredicateUtil.equal(getValue(),value);
case 1:
return BeanPredicateUtil.notEqual(getValue(),value);
case 4:
return BeanPredicateUtil.greaterThanOrEqual(getValue(),(String)value);
case 5:
return BeanPredicateUtil.greaterThan(getValue(),(String)value);
case 6:
return BeanPredicateUtil.lessThanOrEqual(getValue(),(String)value);
case 7:
return BeanPredicateUtil.lessThan(getValue(),(String)value);
case 8:
return BeanPredicateUtil.in(getValue(),(Collection)value);
case 9:
return BeanPredicateUtil.notIn(getValue(),(Collection)value);
case 10:
return BeanPredicateUtil.startsWith(getValue(),(String)value);
case 11:
return BeanPredicateUtil.endsWith(getValue(),(String)value);
case 12:
return BeanPredicateUtil.contains(getValue(),(String)value);
case 13:
return BeanPredicateUtil.notContains(getValue(),(String)value);
}
}
// Any column other than STATE_ID or VALUE, and any operator code not handled above, evaluates to
// false.
return false;
}
/**
 * @hidden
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
if(!(object instanceof Batch_Job_Text_State))
{
return false;
}
// Only stateId is compared and value is ignored, so two beans with equal STATE_ID are equal even
// when their VALUE differs.
Batch_Job_Text_State passedBatch_Job_Text_State=(Batch_Job_Text_State)object;
boolean isPassedStateIdNull=passedBatch_Job_Text_State.getStateId()==null;
boolean isThisStateIdNull=this.stateId==null;
// Two null stateIds count as equal, while one null and one non-null are unequal.
if(!isPassedStateIdNull&&!isThisStateIdNull)
{
if(!passedBatch_Job_Text_State.getStateId().equals(this.stateId))
{
return false;
}
}
else if(isPassedStateIdNull!=isThisStateIdNull)
{
return false;
}
return true;
}
/**
 * @hidden
 */
@Override
public int hashCode()
{
// The hash is computed once and then cached, starting from -1 and adding the Long hash; for
// stateId 5 it becomes -1 + 5 = 4. With a null stateId it stays -1.
if(hashCode==-1)
{
if(this.stateId!=null)
{
hashCode+=this.stateId.hashCode();
}
}
return hashCode;
}
/**
 * @hidden
 */
@Override
public String toString()
{
String equal="=";
String comma=",";
// For stateId 5 and a null value this builds Batch_Job_Text_State={STATE_ID=5,VALUE=null}.
StringBuilder sb=new StringBuilder();
sb.append(getTableNameInDataBase());
sb.append(equal);
sb.append("{");
sb.append("STATE_ID");
sb.append(equal);
sb.append(getStateId());
sb.append(comma);
sb.append("VALUE");
sb.append(equal);
sb.append(getValue());
sb.append("}");
return sb.toString();
}
/**
 * @hidden
 */
@Override
public void writeExternal(ObjectOutput out)throws IOException
{
// Each column is written as a marker byte, 'p' for null or 's' followed by the value, in the order
// STATE_ID then VALUE; readExternal must read in that same order.
if(stateId==null)
{
out.writeByte('p');
}
else
{
out.writeByte('s');
out.writeLong(stateId);
}
if(value==null)
{
out.writeByte('p');
}
else
{
out.writeByte('s');
// writeUTF uses modified UTF-8 with a two-byte length prefix, so it throws UTFDataFormatException
// when the encoded value exceeds 65535 bytes.
out.writeUTF(value);
}
}
/**
 * @hidden
 */
@Override
public void readExternal(ObjectInput in)throws IOException,ClassNotFoundException
{
byte column;
column=in.readByte();
// Any marker other than 'p' is taken to mean a value follows. For a null marker the field is left
// as it was, which on a freshly constructed bean is null.
if(column!='p')
{
stateId=in.readLong();
}
column=in.readByte();
if(column!='p')
{
value=in.readUTF();
}
}
/**
 * @hidden
 */
public static BeanPredicate stateIdEqual(Long stateId) 
{
// Each factory fixes the table and column and pairs them with the operator code that evaluate
// handles for that column.
return new BeanPredicate("Batch_Job_Text_State","STATE_ID",stateId,0);
}
/**
 * @hidden
 */
public static BeanPredicate stateIdGreaterThanOrEqual(Long stateId) 
{
return new BeanPredicate("Batch_Job_Text_State","STATE_ID",stateId,4);
}
/**
 * @hidden
 */
public static BeanPredicate stateIdGreaterThan(Long stateId) 
{
return new BeanPredicate("Batch_Job_Text_State","STATE_ID",stateId,5);
}
/**
 * @hidden
 */
public static BeanPredicate stateIdIn(List<Long> stateId) 
{
// The in and not-in factories take a List, which evaluate then reads as a Collection for operators
// 8 and 9.
return new BeanPredicate("Batch_Job_Text_State","STATE_ID",stateId,8);
}
/**
 * @hidden
 */
public static BeanPredicate stateIdLessThanOrEqual(Long stateId) 
{
return new BeanPredicate("Batch_Job_Text_State","STATE_ID",stateId,6);
}
/**
 * @hidden
 */
public static BeanPredicate stateIdLessThan(Long stateId) 
{
return new BeanPredicate("Batch_Job_Text_State","STATE_ID",stateId,7);
}
/**
 * @hidden
 */
public static BeanPredicate stateIdNotEqual(Long stateId) 
{
return new BeanPredicate("Batch_Job_Text_State","STATE_ID",stateId,1);
}
/**
 * @hidden
 */
public static BeanPredicate stateIdNotIn(List<Long> stateId) 
{
return new BeanPredicate("Batch_Job_Text_State","STATE_ID",stateId,9);
}
/**
 * @hidden
 */
public static BeanPredicate valueContains(String value) 
{
// These string factories are only meaningful for VALUE, because evaluate gives STATE_ID no case
// for operators 10 to 13.
return new BeanPredicate("Batch_Job_Text_State","VALUE",value,12);
}
/**
 * @hidden
 */
public static BeanPredicate valueEndsWith(String value) 
{
return new BeanPredicate("Batch_Job_Text_State","VALUE",value,11);
}
/**
 * @hidden
 */
public static BeanPredicate valueNotContains(String value) 
{
return new BeanPredicate("Batch_Job_Text_State","VALUE",value,13);
}
/**
 * @hidden
 */
public static BeanPredicate valueStartsWith(String value) 
{
return new BeanPredicate("Batch_Job_Text_State","VALUE",value,10);
}
/**
 * @hidden
 */
public static BeanPredicate valueEqual(String value) 
{
return new BeanPredicate("Batch_Job_Text_State","VALUE",value,0);
}
/**
 * @hidden
 */
public static BeanPredicate valueIn(List<String> value) 
{
return new BeanPredicate("Batch_Job_Text_State","VALUE",value,8);
}
/**
 * @hidden
 */
public static BeanPredicate valueNotEqual(String value) 
{
return new BeanPredicate("Batch_Job_Text_State","VALUE",value,1);
}
/**
 * @hidden
 */
public static BeanPredicate valueNotIn(List<String> value) 
{
return new BeanPredicate("Batch_Job_Text_State","VALUE",value,9);
}
/**
 * To get the join between Batch_Job_State and Batch_Job_Text_State with Batch_Job_State as the base table.
 * @param joinType
 * @return Join
 */
public static Join getStateIdJoin(int joinType)
{
String[] baseColumns={"STATE_ID"};
String[] refColumns={"STATE_ID"};
// Joins Batch_Job_State as base to Batch_Job_Text_State as reference, matching STATE_ID to
// STATE_ID; joinType is passed through to Join unchanged.
return new Join("Batch_Job_State","Batch_Job_Text_State",baseColumns,refColumns,joinType);
}
/**
 * To get the join between Batch_Job_State and Batch_Job_Text_State with Batch_Job_Text_State as the base table.
 * @param joinType
 * @return Join
 */
public static Join getReversedStateIdJoin(int joinType)
{
String[] refColumns={"STATE_ID"};
String[] baseColumns={"STATE_ID"};
// This is the same column pairing with the roles swapped, so Batch_Job_Text_State is the base
// table.
return new Join("Batch_Job_Text_State","Batch_Job_State",baseColumns,refColumns,joinType);
}
public static Join getStateIdJoin(int joinType, String baseTableAlias, String refTableAlias)
{
String[] baseColumns={"STATE_ID"};
String[] refColumns={"STATE_ID"};
// A null or empty alias gives an unaliased table, so passing null for both produces the same
// tables as the two-argument form.
Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty() ? new Table("Batch_Job_State", baseTableAlias) : new Table("Batch_Job_State");
Table refTable = refTableAlias != null && !refTableAlias.isEmpty() ? new Table("Batch_Job_Text_State", refTableAlias) : new Table("Batch_Job_Text_State");
return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
}
public static Join getReversedStateIdJoin(int joinType, String baseTableAlias, String refTableAlias)
{
String[] refColumns={"STATE_ID"};
String[] baseColumns={"STATE_ID"};
// Here the reference table is Batch_Job_State and the base table is Batch_Job_Text_State, each
// aliased only when its alias is non-empty.
Table refTable = refTableAlias != null && !refTableAlias.isEmpty() ? new Table("Batch_Job_State", refTableAlias) : new Table("Batch_Job_State");
Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty() ? new Table("Batch_Job_Text_State", baseTableAlias) : new Table("Batch_Job_Text_State");
return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
}
}
