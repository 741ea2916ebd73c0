/*
 * Maps one row of the Pmt_Item_Attr_Config table onto a mutable bean with five nullable column
 * values, of which ITEM_ATTR_CONFIG_ID alone forms the key used by equals, hashCode, getPrimaryKey
 * and the criteria builders. Values come in through update, from either a persistence Row or a
 * positional EntityRow. They are read back by column name through get, and evaluate tests them
 * against in-memory filters using the same integer operator codes that the static BeanPredicate
 * factories embed. Once values are loaded and the bean sits in a parent EntityDataSet,
 * updateRelations turns the two foreign-key columns into linked beans from that data set.
 * writeExternal and readExternal stream the column values in a fixed order, and the static Join
 * builders describe both foreign-key links for queries.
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

public class Pmt_Item_Attr_Config implements Entity,Externalizable
{
   
static final long serialVersionUID = -2063183616L;
/**
 * Marker bytes that writeExternal puts before each field. readExternal compares only against
 * STATE_NULL, so any other byte, not just STATE_SET, means a value follows.
 */
private final static int STATE_NULL = 'p';
private final static int STATE_SET = 's';
 @Override 
public EntityDataSet getParentDataSet()
 {return this.parentDataSet;}
 @Override
public void setParentDataSet(EntityDataSet parentDataSet)
{this.parentDataSet = parentDataSet;}
/**
 * Wraps the id in a key whose constructor takes a primitive long, so the id must be set first: a
 * null id fails auto-unboxing with a NullPointerException.
 */
@Override
public Entity.EntityKey getPrimaryKey()
{
return new PmtItemAttrConfigEntityKey(itemAttrConfigId);
}
@Override
public Row getRowWithPK()
{
// Builds a fresh Row that carries only the key column, which is enough to address this record
// without its other values.
Row row = new Row("Pmt_Item_Attr_Config");row.set("ITEM_ATTR_CONFIG_ID",itemAttrConfigId);return row;}

@Override
public Criteria getPrimaryKeyCriteria()
{
// Builds a single-column criterion on the key column with comparator 0, the code that evaluate
// treats as equality for bean predicates. A null id is passed through as it is.
Criteria pkCriteria=null;
 Column ITEM_ATTR_CONFIG_IDColumn = new Column("Pmt_Item_Attr_Config","ITEM_ATTR_CONFIG_ID");pkCriteria = new Criteria(ITEM_ATTR_CONFIG_IDColumn,itemAttrConfigId,0);
return pkCriteria;
}
/**
 * Data set this bean belongs to. updateRelations looks up and indexes through it, so it must be
 * set before that call.
 */
private EntityDataSet parentDataSet;
/**
 * Key column names, one entry here. getPKColumnDetails returns this same array, so writing into it
 * would change what isPrimaryKey accepts.
 */
private static String[] pkColumns = {"ITEM_ATTR_CONFIG_ID"};
/**
 * Column values, each of which may be null. A null value is streamed as a STATE_NULL marker with
 * no payload after it.
 */
private Long itemAttrConfigId,itemConfigId,attrFormComponent;
private Boolean isModifiable;
private String serviceAttrName;
/**
 * Cached hash, where -1 means not yet computed. See hashCode for when it gets filled.
 */
private int hashCode = -1;
/**
 * Linked beans, set only by updateRelations or the setters. They are not copied, streamed,
 * compared or printed.
 */
private Pmt_Item_Config itemConfigIdBean;
private Form_Component attrFormComponentBean;
public Pmt_Item_Attr_Config () 
{
hashCode=-1;
}
public Pmt_Item_Attr_Config (EntityDataSet parentDataSet) 
{
this.parentDataSet = parentDataSet;
hashCode=-1;
}

/**
 * Copies the five column values but not the linked beans or the cached hash. The copy therefore
 * starts unlinked in its new data set until updateRelations runs there.
 */
public Pmt_Item_Attr_Config (EntityDataSet parentDataSet,Pmt_Item_Attr_Config source) 
{
this.parentDataSet = parentDataSet;
hashCode=-1;
itemAttrConfigId=source.getItemAttrConfigId();
itemConfigId=source.getItemConfigId();
isModifiable=source.getIsModifiable();
serviceAttrName=source.getServiceAttrName();
attrFormComponent=source.getAttrFormComponent();
}
/**
 * Returns a copy bound to the given data set, built through the copying constructor.
 */
@Override
public Entity getCopy(EntityDataSet parentDataSet)
{
return new Pmt_Item_Attr_Config (parentDataSet,this);
}
public static String[] getPKColumnDetails()
{return pkColumns;}
/**
 * Returns true only when every given name is a key column. For example, ("ITEM_ATTR_CONFIG_ID")
 * gives true, while ("ITEM_ATTR_CONFIG_ID","ITEM_CONFIG_ID") gives false. With no arguments the
 * loop never runs and the answer is true.
 */
public static boolean isPrimaryKey(String...columns)
{
for(int i=0;i<columns.length;i++)
{
if(!ArrayUtils.contains(pkColumns,columns[i]))
{return false;}
}
return true;
}
/**
 * Looks up a value by exact, case-sensitive column name. An unknown name returns null, the same
 * result as a known column whose value is null.
 */
public Object get(String columnName)
{
if("ITEM_ATTR_CONFIG_ID".equals(columnName))
{return getItemAttrConfigId();}
if("ITEM_CONFIG_ID".equals(columnName))
{return getItemConfigId();}
if("IS_MODIFIABLE".equals(columnName))
{return getIsModifiable();}
if("SERVICE_ATTR_NAME".equals(columnName))
{return getServiceAttrName();}
if("ATTR_FORM_COMPONENT".equals(columnName))
{return getAttrFormComponent();}
return null;
}
public void setItemAttrConfigId (Long itemAttrConfigId)
{
this.itemAttrConfigId = itemAttrConfigId;
}
public Long getItemAttrConfigId()
{
return this.itemAttrConfigId;
}
public void setItemConfigId (Long itemConfigId)
{
this.itemConfigId = itemConfigId;
}
public Long getItemConfigId()
{
return this.itemConfigId;
}
public void setIsModifiable (Boolean isModifiable)
{
this.isModifiable = isModifiable;
}
public Boolean getIsModifiable()
{
return this.isModifiable;
}
public void setServiceAttrName (String serviceAttrName)
{
this.serviceAttrName = serviceAttrName;
}
public String getServiceAttrName()
{
return this.serviceAttrName;
}
public void setAttrFormComponent (Long attrFormComponent)
{
this.attrFormComponent = attrFormComponent;
}
public Long getAttrFormComponent()
{
return this.attrFormComponent;
}
public void setItemConfigIdBean (Pmt_Item_Config itemConfigIdBean)
{
this.itemConfigIdBean = itemConfigIdBean;
}
public Pmt_Item_Config getItemConfigIdBean()
{
return this.itemConfigIdBean;
}
public void setAttrFormComponentBean (Form_Component attrFormComponentBean)
{
this.attrFormComponentBean = attrFormComponentBean;
}
public Form_Component getAttrFormComponentBean()
{
return this.attrFormComponentBean;
}
/**
 * Wraps the single key-equality predicate in an all-of predicate. With one member, it matches
 * exactly when that member does.
 */
public static Predicate getPKPredicate( Long itemAttrConfigId)
{
return PredicateUtils.allPredicate(new Predicate[]{itemAttrConfigIdEqual(itemAttrConfigId)});
}
/**
 * Overwrites all five values from a persistence Row. A null row is ignored, and a row from another
 * table is rejected before any field changes. Each value is cast, so a stored value of another
 * Java type raises ClassCastException, possibly after earlier columns were already set.
 */
public void update( Row row ) throws DataAccessException,IllegalArgumentException
{
if(row == null )
{
return;
}
if( !row.getOriginalTableName().equals(getTableNameInDataBase()))
{
throw new IllegalArgumentException("Tablenames do not match");
}
setItemAttrConfigId((Long)row.get("ITEM_ATTR_CONFIG_ID"));
setItemConfigId((Long)row.get("ITEM_CONFIG_ID"));
setIsModifiable((Boolean)row.get("IS_MODIFIABLE"));
setServiceAttrName((String)row.get("SERVICE_ATTR_NAME"));
setAttrFormComponent((Long)row.get("ATTR_FORM_COMPONENT"));
}
/**
 * Reads values by position, in the order key, item config, modifiable flag, service name, form
 * component. This is the same order that get and toString use.
 */
public void update( EntityRow row ) throws SQLException
{
// A null row is silently ignored here too, while a row for another table still throws before any
// field is touched.
if(row != null )
{
if( !row.getTableName().equals(getTableNameInDataBase()))
{
throw new IllegalArgumentException("Table names do not match");
}
// A complete row overwrites every field. Otherwise only columns reported present are copied, so
// absent columns keep their previous values rather than becoming null.
if(row.allColumnValuesPresent())
{
setItemAttrConfigId((Long)row.get(0));
setItemConfigId((Long)row.get(1));
setIsModifiable((Boolean)row.get(2));
setServiceAttrName((String)row.get(3));
setAttrFormComponent((Long)row.get(4));
}
else
{
if(row.isColumnValuePresent(0))
{
setItemAttrConfigId((Long)row.get(0));
}
if(row.isColumnValuePresent(1))
{
setItemConfigId((Long)row.get(1));
}
if(row.isColumnValuePresent(2))
{
setIsModifiable((Boolean)row.get(2));
}
if(row.isColumnValuePresent(3))
{
setServiceAttrName((String)row.get(3));
}
if(row.isColumnValuePresent(4))
{
setAttrFormComponent((Long)row.get(4));
}
}
}
}
/**
 * Resolves each non-null foreign key to the matching bean in the parent data set and records the
 * link. A key that finds no bean leaves the existing linked bean as it was. parentDataSet is
 * dereferenced whenever a foreign key is set, so a data set must be attached first.
 */
public void updateRelations( )
{
Pmt_Item_Config pmtItemAttrConfigFkEntity =null;
if(itemConfigId != null)
{
// When ITEM_CONFIG_ID is the target's key, the data set is asked by entity key. Otherwise it is
// searched with an equality predicate built by the target class.
if(Pmt_Item_Config.isPrimaryKey("ITEM_CONFIG_ID"))
{
Pmt_Item_Config.PmtItemConfigEntityKey pmtItemAttrConfigFkKey =null ;
 pmtItemAttrConfigFkKey = new Pmt_Item_Config.PmtItemConfigEntityKey(itemConfigId);
pmtItemAttrConfigFkEntity = (Pmt_Item_Config)parentDataSet.getEntity("Pmt_Item_Config",pmtItemAttrConfigFkKey);
}
else
{
BeanPredicate pmtItemAttrConfigFkPredicate =null ;
 pmtItemAttrConfigFkPredicate = Pmt_Item_Config.itemConfigIdEqual(itemConfigId);
pmtItemAttrConfigFkEntity = (Pmt_Item_Config)parentDataSet.getEntity(pmtItemAttrConfigFkPredicate);
}
}
// Only a found target is linked, and the bean field and the data set's relation index are updated
// together, under the referencing column name, so the two stay in step.
if(pmtItemAttrConfigFkEntity != null)
{
setItemConfigIdBean(pmtItemAttrConfigFkEntity);
parentDataSet.updateRelationIndex(pmtItemAttrConfigFkEntity,this,"ITEM_CONFIG_ID");
}
Form_Component pmtItemAttrConfigFk1Entity =null;
if(attrFormComponent != null)
{
// Same lookup as above, but for ATTR_FORM_COMPONENT. Here the target's key column,
// FORM_COMPONENT_ID, has a different name from the column holding the reference.
if(Form_Component.isPrimaryKey("FORM_COMPONENT_ID"))
{
Form_Component.FormComponentEntityKey pmtItemAttrConfigFk1Key =null ;
 pmtItemAttrConfigFk1Key = new Form_Component.FormComponentEntityKey(attrFormComponent);
pmtItemAttrConfigFk1Entity = (Form_Component)parentDataSet.getEntity("Form_Component",pmtItemAttrConfigFk1Key);
}
else
{
BeanPredicate pmtItemAttrConfigFk1Predicate =null ;
 pmtItemAttrConfigFk1Predicate = Form_Component.formComponentIdEqual(attrFormComponent);
pmtItemAttrConfigFk1Entity = (Form_Component)parentDataSet.getEntity(pmtItemAttrConfigFk1Predicate);
}
}
if(pmtItemAttrConfigFk1Entity != null)
{
setAttrFormComponentBean(pmtItemAttrConfigFk1Entity);
parentDataSet.updateRelationIndex(pmtItemAttrConfigFk1Entity,this,"ATTR_FORM_COMPONENT");
}
}
/**
 * Tests one column against a value with these codes: 0 equal, 1 not equal, 4 at least, 5 greater,
 * 6 at most, 7 less, 8 in, 9 not in. The string column also takes 10 starts with, 11 ends with, 12
 * contains and 13 not contains. An unknown column, or a code the column does not handle, falls
 * through to false.
 */
public boolean evaluate( String columnName , Object value,int operator )
{
if("ITEM_ATTR_CONFIG_ID".equals(columnName))
{
switch(operator)
{
case 0:
return BeanPredicateUtil.equal(getItemAttrConfigId(),value);
case 1:
return BeanPredicateUtil.notEqual(getItemAttrConfigId(),value);
case 4:
// Range codes cast the value to Long, so a value of another type raises ClassCastException here
// rather than returning false.
return BeanPredicateUtil.greaterThanOrEqual(getItemAttrConfigId(),(Long)value);
case 5:
return BeanPredicateUtil.greaterThan(getItemAttrConfigId(),(Long)value);
case 6:
return BeanPredicateUtil.lessThanOrEqual(getItemAttrConfigId(),(Long)value);
case 7:
return BeanPredicateUtil.lessThan(getItemAttrConfigId(),(Long)value);
case 8:
// The in and not-in codes expect a Collection of candidate values as the compared value.
return BeanPredicateUtil.in(getItemAttrConfigId(),(Collection)value);
case 9:
return BeanPredicateUtil.notIn(getItemAttrConfigId(),(Collection)value);
}
}
else if("ITEM_CONFIG_ID".equals(columnName))
{
switch(operator)
{
case 0:
return BeanPredicateUtil.equal(getItemConfigId(),value);
case 1:
return BeanPredicateUtil.notEqual(getItemConfigId(),value);
case 4:
return BeanPredicateUtil.greaterThanOrEqual(getItemConfigId(),(Long)value);
case 5:
return BeanPredicateUtil.greaterThan(getItemConfigId(),(Long)value);
case 6:
return BeanPredicateUtil.lessThanOrEqual(getItemConfigId(),(Long)value);
case 7:
return BeanPredicateUtil.lessThan(getItemConfigId(),(Long)value);
case 8:
return BeanPredicateUtil.in(getItemConfigId(),(Collection)value);
case 9:
return BeanPredicateUtil.notIn(getItemConfigId(),(Collection)value);
}
}
else if("IS_MODIFIABLE".equals(columnName))
{
// The flag supports only equality and membership; the ordering codes 4 to 7 fall through to false.
switch(operator)
{
case 0:
return BeanPredicateUtil.equal(getIsModifiable(),value);
case 1:
return BeanPredicateUtil.notEqual(getIsModifiable(),value);
case 8:
return BeanPredicateUtil.in(getIsModifiable(),(Collection)value);
case 9:
return BeanPredicateUtil.notIn(getIsModifiable(),(Collection)value);
}
}
else if("SERVICE_ATTR_NAME".equals(columnName))
{
switch(operator)
{
case 0:
return BeanPredicateUtil.equal(getServiceAttrName(),value);
case 1:
return BeanPredicateUtil.notEqual(getServiceAttrName(),value);
case 4:
return BeanPredicateUtil.greaterThanOrEqual(getServiceAttrName(),(String)value);
case 5:
return BeanPredicateUtil.greaterThan(getServiceAttrName(),(String)value);
case 6:
return BeanPredicateUtil.lessThanOrEqual(getServiceAttrName(),(String)value);
case 7:
return BeanPredicateUtil.lessThan(getServiceAttrName(),(String)value);
case 8:
return BeanPredicateUtil.in(getServiceAttrName(),(Collection)value);
case 9:
return BeanPredicateUtil.notIn(getServiceAttrName(),(Collection)value);
// Text-matching codes cast the value to String and exist only for this column.
case 10:
return BeanPredicateUtil.startsWith(getServiceAttrName(),(String)value);
case 11:
return BeanPredicateUtil.endsWith(getServiceAttrName(),(String)value);
case 12:
return BeanPredicateUtil.contains(getServiceAttrName(),(String)value);
case 13:
return BeanPredicateUtil.notContains(getServiceAttrName(),(String)value);
}
}
else if("ATTR_FORM_COMPONENT".equals(columnName))
{
switch(operator)
{
case 0:
return BeanPredicateUtil.equal(getAttrFormComponent(),value);
case 1:
return BeanPredicateUtil.notEqual(getAttrFormComponent(),value);
case 4:
return BeanPredicateUtil.greaterThanOrEqual(getAttrFormComponent(),(Long)value);
case 5:
return BeanPredicateUtil.greaterThan(getAttrFormComponent(),(Long)value);
case 6:
return BeanPredicateUtil.lessThanOrEqual(getAttrFormComponent(),(Long)value);
case 7:
return BeanPredicateUtil.lessThan(getAttrFormComponent(),(Long)value);
case 8:
return BeanPredicateUtil.in(getAttrFormComponent(),(Collection)value);
case 9:
return BeanPredicateUtil.notIn(getAttrFormComponent(),(Collection)value);
}
}
return false;
}
/**
 * Compares only the key. Two beans with equal ids match whatever their other values, two beans
 * whose ids are both null also match, and a null id never matches a set one.
 */
public boolean equals(Object object)
{
if(object == null)
{
return false;
}
if(this == object)
{
return true;
}
if(!(object instanceof Pmt_Item_Attr_Config ))
{
return false;
}
Pmt_Item_Attr_Config passedPMT_ITEM_ATTR_CONFIG = (Pmt_Item_Attr_Config) object;
boolean isPassedItemAttrConfigIdNull= passedPMT_ITEM_ATTR_CONFIG.getItemAttrConfigId() == null;
boolean isThisItemAttrConfigIdNull  = this.itemAttrConfigId == null;

 if(!(isPassedItemAttrConfigIdNull || isThisItemAttrConfigIdNull))
 {
 if(!passedPMT_ITEM_ATTR_CONFIG.getItemAttrConfigId().equals(this.itemAttrConfigId))
{
return false;
}
}
else if(isPassedItemAttrConfigIdNull != isThisItemAttrConfigIdNull )
{
return false;
}
return true;
}
/**
 * Computed on the first call with a non-null id, as -1 plus the id's hash, and then kept. For
 * example, id 5 gives -1 + 5 = 4. A null id returns -1 without caching. Id 0 also yields -1, so it
 * is simply recomputed on each call with the same result. Once cached, the value stays even if the
 * id later changes.
 */
public int hashCode()
{
if(hashCode == -1 && itemAttrConfigId != null)
{
hashCode = hashCode + itemAttrConfigId.hashCode();
}
return hashCode;
}
 /**
  * Name that both update methods check incoming rows against and that toString prints first.
  */
 public String getTableNameInDataBase()
{
return "Pmt_Item_Attr_Config";
}
/**
 * Immutable key over a primitive long, with its hash computed once in the constructor.
 */
public static class PmtItemAttrConfigEntityKey implements EntityKey
{
private final long itemAttrConfigId;
private final int hashCode;
public PmtItemAttrConfigEntityKey (long itemAttrConfigId) {
this.itemAttrConfigId = itemAttrConfigId;
this.hashCode = Long.hashCode(itemAttrConfigId);
}

@Override
public boolean equals(Object object) {
if (this == object) {
return true;
} 
// The getClass comparison rejects subclasses and other key types, even when they hold the same
// number.
if (object == null || getClass() != object.getClass()) {
return false;
}

PmtItemAttrConfigEntityKey passedEntityKey = (PmtItemAttrConfigEntityKey) object;
if (this.itemAttrConfigId != passedEntityKey.itemAttrConfigId) {
return false;
}

return true;
} 
@Override
public int hashCode() {
return hashCode;
} 

/**
 * Renders as the id in brackets, for example [42].
 */
@Override
public String toString() {
return "[" + itemAttrConfigId + "]";
}
}
/**
 * Prints every column in the fixed order, with nulls shown as the word null. For example:
 * Pmt_Item_Attr_Config={ITEM_ATTR_CONFIG_ID=7,ITEM_CONFIG_ID=3,IS_MODIFIABLE=true,SERVICE_ATTR_NAME=null,ATTR_FORM_COMPONENT=null}.
 */
public String toString()
{
String equal="=";
String comma=",";
StringBuilder sb=new StringBuilder();
sb.append(getTableNameInDataBase());
sb.append(equal);
sb.append("{");
sb.append("ITEM_ATTR_CONFIG_ID");
sb.append(equal);
sb.append(getItemAttrConfigId());
sb.append(comma);
sb.append("ITEM_CONFIG_ID");
sb.append(equal);
sb.append(getItemConfigId());
sb.append(comma);
sb.append("IS_MODIFIABLE");
sb.append(equal);
sb.append(getIsModifiable());
sb.append(comma);
sb.append("SERVICE_ATTR_NAME");
sb.append(equal);
sb.append(getServiceAttrName());
sb.append(comma);
sb.append("ATTR_FORM_COMPONENT");
sb.append(equal);
sb.append(getAttrFormComponent());
sb.append("}");
return sb.toString();
}
/**
 * Writes each field in a fixed order as a marker byte, then the value only when it is non-null.
 * Longs take 8 bytes, the flag one boolean and the name modified UTF-8. readExternal must read in
 * exactly this order. Linked beans, the data set and the cached hash are not written.
 */
public void writeExternal(ObjectOutput out) throws IOException
{
int itemAttrConfigIdRawState;
itemAttrConfigIdRawState = itemAttrConfigId == null ? STATE_NULL:STATE_SET;
 
out.writeByte(itemAttrConfigIdRawState);
if(itemAttrConfigId != null)
{
out.writeLong(itemAttrConfigId);
}
int itemConfigIdRawState;
itemConfigIdRawState = itemConfigId == null ? STATE_NULL:STATE_SET;
 
out.writeByte(itemConfigIdRawState);
if(itemConfigId != null)
{
out.writeLong(itemConfigId);
}
int isModifiableRawState;
isModifiableRawState = isModifiable == null ? STATE_NULL:STATE_SET;
 
out.writeByte(isModifiableRawState);
if(isModifiable != null)
{
out.writeBoolean(isModifiable);
}
int serviceAttrNameRawState;
serviceAttrNameRawState = serviceAttrName == null ? STATE_NULL:STATE_SET;
 
out.writeByte(serviceAttrNameRawState);
if(serviceAttrName != null)
{
// writeUTF fails with UTFDataFormatException when the encoded name is longer than 65535 bytes.
out.writeUTF(serviceAttrName);
}
int attrFormComponentRawState;
attrFormComponentRawState = attrFormComponent == null ? STATE_NULL:STATE_SET;
 
out.writeByte(attrFormComponentRawState);
if(attrFormComponent != null)
{
out.writeLong(attrFormComponent);
}
}

/**
 * Mirrors writeExternal field by field. On a STATE_NULL marker nothing is read and the field keeps
 * its current value. On an instance made by the no-arg constructor that Externalizable uses, that
 * value is null.
 */
public void readExternal(ObjectInput in) throws IOException,ClassNotFoundException
{
int itemAttrConfigIdRawState = in.readByte();
if(itemAttrConfigIdRawState != STATE_NULL)
{
itemAttrConfigId = in.readLong();
}
int itemConfigIdRawState = in.readByte();
if(itemConfigIdRawState != STATE_NULL)
{
itemConfigId = in.readLong();
}
int isModifiableRawState = in.readByte();
if(isModifiableRawState != STATE_NULL)
{
isModifiable = in.readBoolean();
}
int serviceAttrNameRawState = in.readByte();
if(serviceAttrNameRawState != STATE_NULL)
{
serviceAttrName = in.readUTF();
}
int attrFormComponentRawState = in.readByte();
if(attrFormComponentRawState != STATE_NULL)
{
attrFormComponent = in.readLong();
}
}
 /**
  * Each factory builds a BeanPredicate on one column with an operator code that evaluate
  * understands; this one uses 0, equality.
  */
 static public BeanPredicate itemAttrConfigIdEqual(Long itemAttrConfigId)
{
return new BeanPredicate("Pmt_Item_Attr_Config","ITEM_ATTR_CONFIG_ID",itemAttrConfigId,0);
}


 static public BeanPredicate itemAttrConfigIdGreaterThanOrEqual(Long itemAttrConfigId)
{
return new BeanPredicate("Pmt_Item_Attr_Config","ITEM_ATTR_CONFIG_ID",itemAttrConfigId,4);
}


 static public BeanPredicate itemAttrConfigIdGreaterThan(Long itemAttrConfigId)
{
return new BeanPredicate("Pmt_Item_Attr_Config","ITEM_ATTR_CONFIG_ID",itemAttrConfigId,5);
}


 /**
  * List variants use code 8 or 9 and pass the whole list as the compared value, which matches the
  * Collection cast in evaluate.
  */
 static public BeanPredicate itemAttrConfigIdIn(List<Long> itemAttrConfigId)
{
return new BeanPredicate("Pmt_Item_Attr_Config","ITEM_ATTR_CONFIG_ID",itemAttrConfigId,8);
}


 static public BeanPredicate itemAttrConfigIdLessThanOrEqual(Long itemAttrConfigId)
{
return new BeanPredicate("Pmt_Item_Attr_Config","ITEM_ATTR_CONFIG_ID",itemAttrConfigId,6);
}


 static public BeanPredicate itemAttrConfigIdLessThan(Long itemAttrConfigId)
{
return new BeanPredicate("Pmt_Item_Attr_Config","ITEM_ATTR_CONFIG_ID",itemAttrConfigId,7);
}


 static public BeanPredicate itemAttrConfigIdNotEqual(Long itemAttrConfigId)
{
return new BeanPredicate("Pmt_Item_Attr_Config","ITEM_ATTR_CONFIG_ID",itemAttrConfigId,1);
}


 static public BeanPredicate itemAttrConfigIdNotIn(List<Long> itemAttrConfigId)
{
return new BeanPredicate("Pmt_Item_Attr_Config","ITEM_ATTR_CONFIG_ID",itemAttrConfigId,9);
}

 static public BeanPredicate itemConfigIdEqual(Long itemConfigId)
{
return new BeanPredicate("Pmt_Item_Attr_Config","ITEM_CONFIG_ID",itemConfigId,0);
}


 static public BeanPredicate itemConfigIdGreaterThanOrEqual(Long itemConfigId)
{
return new BeanPredicate("Pmt_Item_Attr_Config","ITEM_CONFIG_ID",itemConfigId,4);
}


 static public BeanPredicate itemConfigIdGreaterThan(Long itemConfigId)
{
return new BeanPredicate("Pmt_Item_Attr_Config","ITEM_CONFIG_ID",itemConfigId,5);
}


 static public BeanPredicate itemConfigIdIn(List<Long> itemConfigId)
{
return new BeanPredicate("Pmt_Item_Attr_Config","ITEM_CONFIG_ID",itemConfigId,8);
}


 static public BeanPredicate itemConfigIdLessThanOrEqual(Long itemConfigId)
{
return new BeanPredicate("Pmt_Item_Attr_Config","ITEM_CONFIG_ID",itemConfigId,6);
}


 static public BeanPredicate itemConfigIdLessThan(Long itemConfigId)
{
return new BeanPredicate("Pmt_Item_Attr_Config","ITEM_CONFIG_ID",itemConfigId,7);
}


 static public BeanPredicate itemConfigIdNotEqual(Long itemConfigId)
{
return new BeanPredicate("Pmt_Item_Attr_Config","ITEM_CONFIG_ID",itemConfigId,1);
}


 static public BeanPredicate itemConfigIdNotIn(List<Long> itemConfigId)
{
return new BeanPredicate("Pmt_Item_Attr_Config","ITEM_CONFIG_ID",itemConfigId,9);
}

 /**
  * The flag has factories only for codes 0, 1, 8 and 9, the same set that evaluate handles for it.
  */
 static public BeanPredicate isModifiableEqual(Boolean isModifiable)
{
return new BeanPredicate("Pmt_Item_Attr_Config","IS_MODIFIABLE",isModifiable,0);
}


 static public BeanPredicate isModifiableIn(List<Boolean> isModifiable)
{
return new BeanPredicate("Pmt_Item_Attr_Config","IS_MODIFIABLE",isModifiable,8);
}


 static public BeanPredicate isModifiableNotEqual(Boolean isModifiable)
{
return new BeanPredicate("Pmt_Item_Attr_Config","IS_MODIFIABLE",isModifiable,1);
}


 static public BeanPredicate isModifiableNotIn(List<Boolean> isModifiable)
{
return new BeanPredicate("Pmt_Item_Attr_Config","IS_MODIFIABLE",isModifiable,9);
}

 /**
  * Factories for codes 10 to 13 exist only for the name column, matching the text branches in
  * evaluate.
  */
 static public BeanPredicate serviceAttrNameContains(String serviceAttrName)
{
return new BeanPredicate("Pmt_Item_Attr_Config","SERVICE_ATTR_NAME",serviceAttrName,12);
}


 static public BeanPredicate serviceAttrNameEndsWith(String serviceAttrName)
{
return new BeanPredicate("Pmt_Item_Attr_Config","SERVICE_ATTR_NAME",serviceAttrName,11);
}


 static public BeanPredicate serviceAttrNameNotContains(String serviceAttrName)
{
return new BeanPredicate("Pmt_Item_Attr_Config","SERVICE_ATTR_NAME",serviceAttrName,13);
}


 static public BeanPredicate serviceAttrNameStartsWith(String serviceAttrName)
{
return new BeanPredicate("Pmt_Item_Attr_Config","SERVICE_ATTR_NAME",serviceAttrName,10);
}


 static public BeanPredicate serviceAttrNameEqual(String serviceAttrName)
{
return new BeanPredicate("Pmt_Item_Attr_Config","SERVICE_ATTR_NAME",serviceAttrName,0);
}


 static public BeanPredicate serviceAttrNameIn(List<String> serviceAttrName)
{
return new BeanPredicate("Pmt_Item_Attr_Config","SERVICE_ATTR_NAME",serviceAttrName,8);
}


 static public BeanPredicate serviceAttrNameNotEqual(String serviceAttrName)
{
return new BeanPredicate("Pmt_Item_Attr_Config","SERVICE_ATTR_NAME",serviceAttrName,1);
}


 static public BeanPredicate serviceAttrNameNotIn(List<String> serviceAttrName)
{
return new BeanPredicate("Pmt_Item_Attr_Config","SERVICE_ATTR_NAME",serviceAttrName,9);
}

 static public BeanPredicate attrFormComponentEqual(Long attrFormComponent)
{
return new BeanPredicate("Pmt_Item_Attr_Config","ATTR_FORM_COMPONENT",attrFormComponent,0);
}


 static public BeanPredicate attrFormComponentGreaterThanOrEqual(Long attrFormComponent)
{
return new BeanPredicate("Pmt_Item_Attr_Config","ATTR_FORM_COMPONENT",attrFormComponent,4);
}


 static public BeanPredicate attrFormComponentGreaterThan(Long attrFormComponent)
{
return new BeanPredicate("Pmt_Item_Attr_Config","ATTR_FORM_COMPONENT",attrFormComponent,5);
}


 static public BeanPredicate attrFormComponentIn(List<Long> attrFormComponent)
{
return new BeanPredicate("Pmt_Item_Attr_Config","ATTR_FORM_COMPONENT",attrFormComponent,8);
}


 static public BeanPredicate attrFormComponentLessThanOrEqual(Long attrFormComponent)
{
return new BeanPredicate("Pmt_Item_Attr_Config","ATTR_FORM_COMPONENT",attrFormComponent,6);
}


 static public BeanPredicate attrFormComponentLessThan(Long attrFormComponent)
{
return new BeanPredicate("Pmt_Item_Attr_Config","ATTR_FORM_COMPONENT",attrFormComponent,7);
}


 static public BeanPredicate attrFormComponentNotEqual(Long attrFormComponent)
{
return new BeanPredicate("Pmt_Item_Attr_Config","ATTR_FORM_COMPONENT",attrFormComponent,1);
}


 static public BeanPredicate attrFormComponentNotIn(List<Long> attrFormComponent)
{
return new BeanPredicate("Pmt_Item_Attr_Config","ATTR_FORM_COMPONENT",attrFormComponent,9);
}


 /**
  * Joins Pmt_Item_Config as base to this table as the referencing side, on ITEM_CONFIG_ID. The
  * join type is passed straight to Join.
  */
 public static Join getItemConfigIdJoin(int joinType){
String[] baseColumns ={"ITEM_CONFIG_ID"} ;
String[] refColumns ={"ITEM_CONFIG_ID"} ;
return new Join("Pmt_Item_Config","Pmt_Item_Attr_Config",baseColumns,refColumns,joinType);
}
 /**
  * Same link with the two tables swapped, so that this table is the base.
  */
 public static Join getReversedItemConfigIdJoin(int joinType){
String[] refColumns ={"ITEM_CONFIG_ID"} ;
String[] baseColumns ={"ITEM_CONFIG_ID"} ;
return new Join("Pmt_Item_Attr_Config","Pmt_Item_Config",baseColumns,refColumns,joinType);
}

 /**
  * A null or empty alias leaves that table unaliased. Aliases attach by role: the base alias goes
  * to Pmt_Item_Config and the ref alias to this table.
  */
 public static Join getItemConfigIdJoin(int joinType,String baseTableAlias,String refTableAlias){
String[] baseColumns ={"ITEM_CONFIG_ID"} ;
String[] refColumns ={"ITEM_CONFIG_ID"} ;
Table baseTable = null;
if(baseTableAlias != null && !baseTableAlias.isEmpty())
{
baseTable = new Table("Pmt_Item_Config",baseTableAlias);
}
else
{
baseTable = new Table("Pmt_Item_Config");
}
Table refTable = null;
if(refTableAlias != null && !refTableAlias.isEmpty())
{
refTable = new Table("Pmt_Item_Attr_Config",refTableAlias);
}
else
{
refTable = new Table("Pmt_Item_Attr_Config");
}
return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
}

 /**
  * Roles are swapped here as well, so baseTableAlias names this table and refTableAlias names
  * Pmt_Item_Config.
  */
 public static Join getReversedItemConfigIdJoin(int joinType,String baseTableAlias,String refTableAlias){
String[] refColumns ={"ITEM_CONFIG_ID"} ;
String[] baseColumns ={"ITEM_CONFIG_ID"} ;
Table refTable = null;
if(refTableAlias != null && !refTableAlias.isEmpty())
{
refTable = new Table("Pmt_Item_Config",refTableAlias);
}
else
{
refTable = new Table("Pmt_Item_Config");
}
Table baseTable = null;
if(baseTableAlias != null && !baseTableAlias.isEmpty())
{
baseTable = new Table("Pmt_Item_Attr_Config",baseTableAlias);
}
else
{
baseTable = new Table("Pmt_Item_Attr_Config");
}
return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
}

 /**
  * Joins Form_Component's FORM_COMPONENT_ID to this table's ATTR_FORM_COMPONENT. The column arrays
  * pair up by position, so their orders must match.
  */
 public static Join getAttrFormComponentJoin(int joinType){
String[] baseColumns ={"FORM_COMPONENT_ID"} ;
String[] refColumns ={"ATTR_FORM_COMPONENT"} ;
return new Join("Form_Component","Pmt_Item_Attr_Config",baseColumns,refColumns,joinType);
}
 /**
  * Same link with this table as base, pairing ATTR_FORM_COMPONENT here with FORM_COMPONENT_ID on
  * Form_Component.
  */
 public static Join getReversedAttrFormComponentJoin(int joinType){
String[] refColumns ={"FORM_COMPONENT_ID"} ;
String[] baseColumns ={"ATTR_FORM_COMPONENT"} ;
return new Join("Pmt_Item_Attr_Config","Form_Component",baseColumns,refColumns,joinType);
}

 /**
  * The aliases follow the same role rule as the item-config variant: the base alias goes to
  * Form_Component and the ref alias to this table.
  */
 public static Join getAttrFormComponentJoin(int joinType,String baseTableAlias,String refTableAlias){
String[] baseColumns ={"FORM_COMPONENT_ID"} ;
String[] refColumns ={"ATTR_FORM_COMPONENT"} ;
Table baseTable = null;
if(baseTableAlias != null && !baseTableAlias.isEmpty())
{
baseTable = new Table("Form_Component",baseTableAlias);
}
else
{
baseTable = new Table("Form_Component");
}
Table refTable = null;
if(refTableAlias != null && !refTableAlias.isEmpty())
{
refTable = new Table("Pmt_Item_Attr_Config",refTableAlias);
}
else
{
refTable = new Table("Pmt_Item_Attr_Config");
}
return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
}

 /**
  * As in the reversed item-config join, baseTableAlias applies to this table and refTableAlias to
  * Form_Component.
  */
 public static Join getReversedAttrFormComponentJoin(int joinType,String baseTableAlias,String refTableAlias){
String[] refColumns ={"FORM_COMPONENT_ID"} ;
String[] baseColumns ={"ATTR_FORM_COMPONENT"} ;
Table refTable = null;
if(refTableAlias != null && !refTableAlias.isEmpty())
{
refTable = new Table("Form_Component",refTableAlias);
}
else
{
refTable = new Table("Form_Component");
}
Table baseTable = null;
if(baseTableAlias != null && !baseTableAlias.isEmpty())
{
baseTable = new Table("Pmt_Item_Attr_Config",baseTableAlias);
}
else
{
baseTable = new Table("Pmt_Item_Attr_Config");
}
return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
}


}
