/*
 * Holds one row of the Workflow_Integration_Action table in memory, keyed by WORKFLOW_ACTION_ID
 * and carrying two numeric link columns and one text column. Values come in from a database Row or
 * a positional EntityRow through update, are read back by column name through get, and are matched
 * in memory by evaluate against the condition codes that the static BeanPredicate factories
 * record. updateRelations then uses the owning EntityDataSet to turn the three link columns into
 * related entity objects and index them, so parentDataSet must be set first. Static Join builders
 * describe the same three links for queries, and writeExternal and readExternal stream the four
 * column values in a fixed order.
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

/**
 * Identity for equals, hashCode, getPrimaryKey and getPKPredicate rests on workflowActionId alone;
 * the other three columns never affect it.
 */
public class Workflow_Integration_Action implements Entity,Externalizable
{
/**
 * No-argument form, which Externalizable needs to build an instance before readExternal fills it;
 * parentDataSet stays null, so setParentDataSet must be called before updateRelations.
 */
public Workflow_Integration_Action(){
hashCode = -1;

}

/**
 * Binds the new entity to the data set that updateRelations later searches and indexes.
 */
public Workflow_Integration_Action(EntityDataSet parentDataSet){
this.parentDataSet = parentDataSet;
hashCode = -1;

}
	
/**
 * Copies the four column values only; the three related-entity beans are not carried over and
 * start null, and the hash sentinel is reset to -1 so the hash is worked out again on demand.
 */
public Workflow_Integration_Action(EntityDataSet parentDataSet,Workflow_Integration_Action obj) {
	this.parentDataSet = parentDataSet;
	hashCode = -1;
	this.workflowActionId = obj.getWorkflowActionId();
	this.connectedActionId = obj.getConnectedActionId();
	this.connectionId = obj.getConnectionId();
	this.configurationParams = obj.getConfigurationParams();
}

/**
 * Produces a copy bound to another data set through the copying constructor, so related beans must
 * be resolved again by calling updateRelations on the copy.
 */
public Entity getCopy(EntityDataSet parentDataSet){
	return new Workflow_Integration_Action(parentDataSet,this);
}
public String getTableNameInDataBase(){
return "Workflow_Integration_Action";
}

public EntityDataSet getParentDataSet(){
return this.parentDataSet;
}
/**
 * Rebinds the entity; beans already resolved against the previous data set stay in place until
 * updateRelations runs again.
 */
public void setParentDataSet(EntityDataSet parentDataSet){
this.parentDataSet = parentDataSet;
}

private EntityDataSet parentDataSet;
/**
 * Wraps the current id in an EntityKey, even when it is null; the key holds the value at call
 * time, so a later setWorkflowActionId does not change keys already handed out.
 */
public EntityKey getPrimaryKey(){
Object obj = this.workflowActionId;

return new com.zoho.creator.entitymodel.EntityKey(obj);
}

/**
 * Builds a Row for this table with only WORKFLOW_ACTION_ID set, so it identifies the record
 * without carrying the other three columns.
 */
public Row getRowWithPK(){
Row row = new Row("Workflow_Integration_Action");
row.set("WORKFLOW_ACTION_ID" 	, workflowActionId);

return row;
}
/**
 * Builds a single-column criterion on WORKFLOW_ACTION_ID with comparator code 0 and the current
 * id, matching the one-column key held in pkColumns.
 */
public Criteria getPrimaryKeyCriteria()
{
Criteria criteria=null;                                           
Column WORKFLOW_ACTION_IDColumn = new Column("Workflow_Integration_Action","WORKFLOW_ACTION_ID");
	criteria = new Criteria(WORKFLOW_ACTION_IDColumn,this.workflowActionId,0);
return criteria;
}

/**
 * Shared by getPKColumnDetails and isPrimaryKey; the key consists of this one column.
 */
private static String[] pkColumns = {"WORKFLOW_ACTION_ID"};

/**
 * Returns the static array itself rather than a copy, so a caller that writes into it changes what
 * isPrimaryKey accepts for every instance.
 */
public static String[] getPKColumnDetails()
{
	return pkColumns;
}
/**
 * True only when every given name is in pkColumns. For example ("WORKFLOW_ACTION_ID") gives true,
 * ("WORKFLOW_ACTION_ID", "CONNECTION_ID") stops at the second name and gives false, and an empty
 * argument list skips the loop and gives true.
 */
public static boolean isPrimaryKey(String... columnNames){
    for (int i = 0 ; i < columnNames.length ; i++) {
		if (!ArrayUtils.contains(pkColumns, columnNames[i])) {
			return false;
		}
    }
    return true;
}
/**
 * Column values, kept in the same order used by the positional update(EntityRow), toString,
 * writeExternal and readExternal.
 */
private Long 	workflowActionId;
private Long 	connectedActionId;
private Long 	connectionId;
private String 	configurationParams;

/**
 * Related entities resolved from the link columns; set only through their setters, which
 * updateRelations calls, and left out of copying, equals, hashCode and serialization.
 */
private App_Workflow_Actions workflowActionIdBean;
private Connection_Details connectionIdBean;
private Connected_Service_Action connectedActionIdBean;
/**
 * Column names are matched exactly and case-sensitively; an unknown name returns null, which
 * cannot be told apart from a column whose value is null.
 */
public Object get(String columnName){
if("WORKFLOW_ACTION_ID".equals(columnName))
			return this.getWorkflowActionId();
	if("CONNECTED_ACTION_ID".equals(columnName))
			return this.getConnectedActionId();
	if("CONNECTION_ID".equals(columnName))
			return this.getConnectionId();
	if("CONFIGURATION_PARAMS".equals(columnName))
			return this.getConfigurationParams();
	return null;
}




public void setWorkflowActionId(Long workflowActionId){
this.workflowActionId = workflowActionId;
}

public Long getWorkflowActionId(){
return this.workflowActionId;
}


public void setConnectedActionId(Long connectedActionId){
this.connectedActionId = connectedActionId;
}

public Long getConnectedActionId(){
return this.connectedActionId;
}


public void setConnectionId(Long connectionId){
this.connectionId = connectionId;
}

public Long getConnectionId(){
return this.connectionId;
}


public void setConfigurationParams(String configurationParams){
this.configurationParams = configurationParams;
}

public String getConfigurationParams(){
return this.configurationParams;
}


/**
 * No check ties this bean to workflowActionId, so setting one without the other lets them disagree
 * until updateRelations runs.
 */
public void setWorkflowActionIdBean(App_Workflow_Actions workflowActionIdBean){
this.workflowActionIdBean=workflowActionIdBean;
}
public App_Workflow_Actions getWorkflowActionIdBean(){
return this.workflowActionIdBean;
}
public void setConnectionIdBean(Connection_Details connectionIdBean){
this.connectionIdBean=connectionIdBean;
}
public Connection_Details getConnectionIdBean(){
return this.connectionIdBean;
}
public void setConnectedActionIdBean(Connected_Service_Action connectedActionIdBean){
this.connectedActionIdBean=connectedActionIdBean;
}
public Connected_Service_Action getConnectedActionIdBean(){
return this.connectedActionIdBean;
}

/**
 * Wraps the single equality predicate on WORKFLOW_ACTION_ID in an all-of predicate; with one
 * member it accepts exactly what that member accepts.
 */
public static Predicate getPKPredicate(Long workflowActionId)
{
return PredicateUtils.allPredicate(new org.apache.commons.collections.Predicate[] { workflowActionIdEqual(workflowActionId)});
}
	/**
	 * -1 marks the hash as not yet computed; hashCode tests for this value before computing.
	 */
	private int hashCode = -1; 

/**
 * A null row is ignored. Otherwise the row's original table name must equal this table's or
 * IllegalArgumentException is thrown; each column is then read by name and cast, so a value of
 * another type raises ClassCastException.
 */
public void update(Row row)throws DataAccessException,IllegalArgumentException{
if(row == null)	return ;

if(!row.getOriginalTableName().equals(this.getTableNameInDataBase() ) )
	throw new IllegalArgumentException("Tablenames do not match");
// All four fields are assigned in column order; the related beans are not touched, so
// updateRelations must run again if a link column changed.
setWorkflowActionId((Long)row.get("WORKFLOW_ACTION_ID"));
setConnectedActionId((Long)row.get("CONNECTED_ACTION_ID"));
setConnectionId((Long)row.get("CONNECTION_ID"));
setConfigurationParams((String)row.get("CONFIGURATION_PARAMS"));
}
/**
 * Reads columns by position, not by name: index 0 is WORKFLOW_ACTION_ID, 1 CONNECTED_ACTION_ID, 2
 * CONNECTION_ID and 3 CONFIGURATION_PARAMS, so the EntityRow's column order must follow that
 * layout.
 */
public void update(EntityRow row) throws SQLException
{
	if(row == null)
		return;
	
	if(!row.getTableName().equals(this.getTableNameInDataBase()))
	{
		throw new IllegalArgumentException("Table names do not match");
	}
	
	// With every column present all four fields are overwritten; otherwise only the present
	// positions are written and the rest keep their previous values. For example a row carrying
	// only position 2 changes connectionId and leaves the other three as they were.
	if(row.allColumnValuesPresent())
	{
		this.setWorkflowActionId((Long)row.get(0));
		this.setConnectedActionId((Long)row.get(1));
		this.setConnectionId((Long)row.get(2));
		this.setConfigurationParams((String)row.get(3));
	}
	else
	{
		if(row.isColumnValuePresent(0))
			this.setWorkflowActionId((Long)row.get(0));
		if(row.isColumnValuePresent(1))
			this.setConnectedActionId((Long)row.get(1));
		if(row.isColumnValuePresent(2))
			this.setConnectionId((Long)row.get(2));
		if(row.isColumnValuePresent(3))
			this.setConfigurationParams((String)row.get(3));
	}
}
/**
 * Resolves each non-null link column to an entity in parentDataSet, stores it in the matching bean
 * field and records the link through updateRelationIndex, passing the referenced entity, this
 * entity and this table's column name. When a link is non-null, parentDataSet must be set or the
 * lookup throws NullPointerException; when no entity is found the bean keeps whatever it held
 * before.
 */
public void updateRelations(){
App_Workflow_Actions workflowIntegrationActionFkEntity =null;
if(this.workflowActionId!=null){
// When ACTION_ID alone is the target's primary key a direct key lookup is used; otherwise the data
// set is searched with an equality predicate on that column.
if(App_Workflow_Actions.isPrimaryKey("ACTION_ID")){
EntityKey key = new com.zoho.creator.entitymodel.EntityKey(this.workflowActionId);
 workflowIntegrationActionFkEntity = (App_Workflow_Actions)this.parentDataSet.getEntity("App_Workflow_Actions",key);
		}
else{
BeanPredicate workflowIntegrationActionFkPredicate = App_Workflow_Actions.actionIdEqual(this.workflowActionId);
 workflowIntegrationActionFkEntity = (App_Workflow_Actions)this.parentDataSet.getEntity(workflowIntegrationActionFkPredicate);
}

}
if(workflowIntegrationActionFkEntity!=null){
this.setWorkflowActionIdBean(workflowIntegrationActionFkEntity);
parentDataSet.updateRelationIndex(workflowIntegrationActionFkEntity,this,"WORKFLOW_ACTION_ID");

}
// Same lookup for CONNECTION_ID against Connection_Details.
Connection_Details workflowIntegrationActionFk1Entity =null;
if(this.connectionId!=null){
if(Connection_Details.isPrimaryKey("CONNECTION_ID")){
EntityKey key = new com.zoho.creator.entitymodel.EntityKey(this.connectionId);
 workflowIntegrationActionFk1Entity = (Connection_Details)this.parentDataSet.getEntity("Connection_Details",key);
		}
else{
BeanPredicate workflowIntegrationActionFk1Predicate = Connection_Details.connectionIdEqual(this.connectionId);
 workflowIntegrationActionFk1Entity = (Connection_Details)this.parentDataSet.getEntity(workflowIntegrationActionFk1Predicate);
}

}
if(workflowIntegrationActionFk1Entity!=null){
this.setConnectionIdBean(workflowIntegrationActionFk1Entity);
parentDataSet.updateRelationIndex(workflowIntegrationActionFk1Entity,this,"CONNECTION_ID");

}
// Same lookup for CONNECTED_ACTION_ID against Connected_Service_Action.
Connected_Service_Action workflowIntegrationActionFk2Entity =null;
if(this.connectedActionId!=null){
if(Connected_Service_Action.isPrimaryKey("CONNECTED_ACTION_ID")){
EntityKey key = new com.zoho.creator.entitymodel.EntityKey(this.connectedActionId);
 workflowIntegrationActionFk2Entity = (Connected_Service_Action)this.parentDataSet.getEntity("Connected_Service_Action",key);
		}
else{
BeanPredicate workflowIntegrationActionFk2Predicate = Connected_Service_Action.connectedActionIdEqual(this.connectedActionId);
 workflowIntegrationActionFk2Entity = (Connected_Service_Action)this.parentDataSet.getEntity(workflowIntegrationActionFk2Predicate);
}

}
if(workflowIntegrationActionFk2Entity!=null){
this.setConnectedActionIdBean(workflowIntegrationActionFk2Entity);
parentDataSet.updateRelationIndex(workflowIntegrationActionFk2Entity,this,"CONNECTED_ACTION_ID");

}
}
	/**
	 * Tests one column against a value under a numeric condition: 0 equal, 1 not equal, 4 at
	 * least, 5 greater, 6 at most, 7 less, 8 in and 9 not in for every column, plus 10 starts
	 * with, 11 ends with, 12 contains and 13 not contains for CONFIGURATION_PARAMS only.
	 */
	public boolean evaluate(String columnName,Object value,int condition){
	if("WORKFLOW_ACTION_ID".equals(columnName)){
				switch(condition){
			case 0:
return BeanPredicateUtil.equal(this.getWorkflowActionId(),value);
			case 1:
return BeanPredicateUtil.notEqual(this.getWorkflowActionId(),value);
			case 4:
// Ordering conditions cast the value to the column's type, and codes 8 and 9 cast it to
// Collection, so a value of the wrong type throws ClassCastException instead of returning false.
return BeanPredicateUtil.greaterThanOrEqual(this.getWorkflowActionId(),(Long)value);
			case 5:
return BeanPredicateUtil.greaterThan(this.getWorkflowActionId(),(Long)value);
			case 6:
return BeanPredicateUtil.lessThanOrEqual(this.getWorkflowActionId(),(Long)value);
			case 7:
return BeanPredicateUtil.lessThan(this.getWorkflowActionId(),(Long)value);
			case 8:
return BeanPredicateUtil.in(this.getWorkflowActionId(),(Collection)value);
			case 9:
return BeanPredicateUtil.notIn(this.getWorkflowActionId(),(Collection)value);
}	}
		else
	if("CONNECTED_ACTION_ID".equals(columnName)){
				switch(condition){
			case 0:
return BeanPredicateUtil.equal(this.getConnectedActionId(),value);
			case 1:
return BeanPredicateUtil.notEqual(this.getConnectedActionId(),value);
			case 4:
return BeanPredicateUtil.greaterThanOrEqual(this.getConnectedActionId(),(Long)value);
			case 5:
return BeanPredicateUtil.greaterThan(this.getConnectedActionId(),(Long)value);
			case 6:
return BeanPredicateUtil.lessThanOrEqual(this.getConnectedActionId(),(Long)value);
			case 7:
return BeanPredicateUtil.lessThan(this.getConnectedActionId(),(Long)value);
			case 8:
return BeanPredicateUtil.in(this.getConnectedActionId(),(Collection)value);
			case 9:
return BeanPredicateUtil.notIn(this.getConnectedActionId(),(Collection)value);
}	}
		else
	if("CONNECTION_ID".equals(columnName)){
				switch(condition){
			case 0:
return BeanPredicateUtil.equal(this.getConnectionId(),value);
			case 1:
return BeanPredicateUtil.notEqual(this.getConnectionId(),value);
			case 4:
return BeanPredicateUtil.greaterThanOrEqual(this.getConnectionId(),(Long)value);
			case 5:
return BeanPredicateUtil.greaterThan(this.getConnectionId(),(Long)value);
			case 6:
return BeanPredicateUtil.lessThanOrEqual(this.getConnectionId(),(Long)value);
			case 7:
return BeanPredicateUtil.lessThan(this.getConnectionId(),(Long)value);
			case 8:
return BeanPredicateUtil.in(this.getConnectionId(),(Collection)value);
			case 9:
return BeanPredicateUtil.notIn(this.getConnectionId(),(Collection)value);
}	}
		else
	if("CONFIGURATION_PARAMS".equals(columnName)){
				switch(condition){
			case 0:
return BeanPredicateUtil.equal(this.getConfigurationParams(),value);
			case 1:
return BeanPredicateUtil.notEqual(this.getConfigurationParams(),value);
			case 4:
return BeanPredicateUtil.greaterThanOrEqual(this.getConfigurationParams(),(String)value);
			case 5:
return BeanPredicateUtil.greaterThan(this.getConfigurationParams(),(String)value);
			case 6:
return BeanPredicateUtil.lessThanOrEqual(this.getConfigurationParams(),(String)value);
			case 7:
return BeanPredicateUtil.lessThan(this.getConfigurationParams(),(String)value);
			case 8:
return BeanPredicateUtil.in(this.getConfigurationParams(),(Collection)value);
			case 9:
return BeanPredicateUtil.notIn(this.getConfigurationParams(),(Collection)value);
			case 10:
return BeanPredicateUtil.startsWith(this.getConfigurationParams(),(String)value);
			case 11:
return BeanPredicateUtil.endsWith(this.getConfigurationParams(),(String)value);
			case 12:
return BeanPredicateUtil.contains(this.getConfigurationParams(),(String)value);
			case 13:
return BeanPredicateUtil.notContains(this.getConfigurationParams(),(String)value);
}	}
// Reached for unknown column names and for any code a column's switch does not list, such as 2 or
// 3.
return false;	
}	

	/**
	 * Two instances are equal when both have a null workflowActionId or both have equal ones; the
	 * other columns and the beans are ignored, so two rows whose ids are both null compare equal.
	 */
	public boolean equals(Object object){
	if(object == null){
    	return false;
	}
	if(this == object){
    	return true;
	}
	if(!(object instanceof Workflow_Integration_Action)){
    	return false;
	}
	Workflow_Integration_Action otherWorkflow_Integration_Action = (Workflow_Integration_Action)object;
	// The first flag tests the other object's id and the second this one's; when exactly one is
	// null the flags differ and false is returned.
	boolean isWorkflowActionIdNull = otherWorkflow_Integration_Action.getWorkflowActionId() == null;
	boolean isTheOtherWorkflowActionIdNull=workflowActionId==null;
	if(isWorkflowActionIdNull || isTheOtherWorkflowActionIdNull){
		if(isWorkflowActionIdNull != isTheOtherWorkflowActionIdNull){
			return false;
		}
	}
	else{
		if(!otherWorkflow_Integration_Action.getWorkflowActionId().equals(this.workflowActionId)){
				return false;
		}
	}	return true;
      }

	
/**
 * Computed lazily from workflowActionId and then cached: starting from -1, an id of 5L (Long hash
 * 5) gives 4. A null id adds 0 and leaves -1, so it is recomputed on each call. Setters and update
 * do not clear the cache, so an id changed after the first call keeps the old hash; set the id
 * before using the entity as a hash key.
 */
public int hashCode()
{
if(hashCode == -1)
{
hashCode+= this.workflowActionId==null?0:workflowActionId.hashCode();
}
return hashCode;
}

/**
 * Produces the table name followed by all four columns, for example
 * Workflow_Integration_Action={WORKFLOW_ACTION_ID=5,CONNECTED_ACTION_ID=null,CONNECTION_ID=7,CONFIGURATION_PARAMS=null};
 * null values print as the text null.
 */
public String toString()
{
String equal = "=";
String comma = ",";
StringBuilder builder=new StringBuilder();
builder.append(this.getTableNameInDataBase());
builder.append(equal);
builder.append("{");
builder.append("WORKFLOW_ACTION_ID");
builder.append(equal);
builder.append(this.getWorkflowActionId());
builder.append(comma);
builder.append("CONNECTED_ACTION_ID");
builder.append(equal);
builder.append(this.getConnectedActionId());
builder.append(comma);
builder.append("CONNECTION_ID");
builder.append(equal);
builder.append(this.getConnectionId());
builder.append(comma);
builder.append("CONFIGURATION_PARAMS");
builder.append(equal);
builder.append(this.getConfigurationParams());
builder.append("}");
return builder.toString();
}

/**
 * Writes the four columns in field order, each as a marker byte followed by its value when
 * present: 112 alone for null, otherwise 115 then the long or the modified UTF-8 string. writeUTF
 * throws UTFDataFormatException when the encoded string exceeds 65535 bytes. parentDataSet, the
 * beans and the cached hash are not written.
 */
public void writeExternal(ObjectOutput out) throws IOException {
if(workflowActionId == null )
out.writeByte(112);
else
{
out.writeByte(115);
out.writeLong((long)workflowActionId);
}
if(connectedActionId == null )
out.writeByte(112);
else
{
out.writeByte(115);
out.writeLong((long)connectedActionId);
}
if(connectionId == null )
out.writeByte(112);
else
{
out.writeByte(115);
out.writeLong((long)connectionId);
}
if(configurationParams == null )
out.writeByte(112);
else
{
out.writeByte(115);
out.writeUTF(configurationParams);
}
}
/**
 * Must read in exactly the order writeExternal wrote. Any marker other than 112 is taken to mean a
 * value follows; on 112 the field is not assigned and keeps its existing value, which is null on
 * an instance made by the no-argument constructor. parentDataSet is left unset, so call
 * setParentDataSet before updateRelations.
 */
public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
if(in.readByte() != 112)
workflowActionId = (Long)in.readLong();
if(in.readByte() != 112)
connectedActionId = (Long)in.readLong();
if(in.readByte() != 112)
connectionId = (Long)in.readLong();
if(in.readByte() != 112)
configurationParams = (String)in.readUTF();
}
//Bean Predicates
public static BeanPredicate workflowActionIdEqual(Long workflowActionId){
// Each factory records table, column, operand and the condition code that evaluate switches on;
// this one uses code 0, which evaluate handles as equality for WORKFLOW_ACTION_ID.
return new BeanPredicate("Workflow_Integration_Action","WORKFLOW_ACTION_ID",workflowActionId,0);
}
public static BeanPredicate  workflowActionIdGreaterThanOrEqual(Long workflowActionId){
return new BeanPredicate("Workflow_Integration_Action","WORKFLOW_ACTION_ID",workflowActionId,4);
}
public static BeanPredicate  workflowActionIdGreaterThan(Long workflowActionId){
return new BeanPredicate("Workflow_Integration_Action","WORKFLOW_ACTION_ID",workflowActionId,5);
}
/**
 * The In and NotIn forms take a List, which evaluate accepts through its Collection cast for codes
 * 8 and 9.
 */
public static BeanPredicate  workflowActionIdIn(List<Long> workflowActionId){
return new BeanPredicate("Workflow_Integration_Action","WORKFLOW_ACTION_ID",workflowActionId,8);
}
public static BeanPredicate  workflowActionIdLessThanOrEqual(Long workflowActionId){
return new BeanPredicate("Workflow_Integration_Action","WORKFLOW_ACTION_ID",workflowActionId,6);
}
public static BeanPredicate  workflowActionIdLessThan(Long workflowActionId){
return new BeanPredicate("Workflow_Integration_Action","WORKFLOW_ACTION_ID",workflowActionId,7);
}
public static BeanPredicate  workflowActionIdNotEqual(Long workflowActionId){
return new BeanPredicate("Workflow_Integration_Action","WORKFLOW_ACTION_ID",workflowActionId,1);
}
public static BeanPredicate  workflowActionIdNotIn(List<Long> workflowActionId){
return new BeanPredicate("Workflow_Integration_Action","WORKFLOW_ACTION_ID",workflowActionId,9);
}
public static BeanPredicate connectedActionIdEqual(Long connectedActionId){
return new BeanPredicate("Workflow_Integration_Action","CONNECTED_ACTION_ID",connectedActionId,0);
}
public static BeanPredicate  connectedActionIdGreaterThanOrEqual(Long connectedActionId){
return new BeanPredicate("Workflow_Integration_Action","CONNECTED_ACTION_ID",connectedActionId,4);
}
public static BeanPredicate  connectedActionIdGreaterThan(Long connectedActionId){
return new BeanPredicate("Workflow_Integration_Action","CONNECTED_ACTION_ID",connectedActionId,5);
}
public static BeanPredicate  connectedActionIdIn(List<Long> connectedActionId){
return new BeanPredicate("Workflow_Integration_Action","CONNECTED_ACTION_ID",connectedActionId,8);
}
public static BeanPredicate  connectedActionIdLessThanOrEqual(Long connectedActionId){
return new BeanPredicate("Workflow_Integration_Action","CONNECTED_ACTION_ID",connectedActionId,6);
}
public static BeanPredicate  connectedActionIdLessThan(Long connectedActionId){
return new BeanPredicate("Workflow_Integration_Action","CONNECTED_ACTION_ID",connectedActionId,7);
}
public static BeanPredicate  connectedActionIdNotEqual(Long connectedActionId){
return new BeanPredicate("Workflow_Integration_Action","CONNECTED_ACTION_ID",connectedActionId,1);
}
public static BeanPredicate  connectedActionIdNotIn(List<Long> connectedActionId){
return new BeanPredicate("Workflow_Integration_Action","CONNECTED_ACTION_ID",connectedActionId,9);
}
public static BeanPredicate connectionIdEqual(Long connectionId){
return new BeanPredicate("Workflow_Integration_Action","CONNECTION_ID",connectionId,0);
}
public static BeanPredicate  connectionIdGreaterThanOrEqual(Long connectionId){
return new BeanPredicate("Workflow_Integration_Action","CONNECTION_ID",connectionId,4);
}
public static BeanPredicate  connectionIdGreaterThan(Long connectionId){
return new BeanPredicate("Workflow_Integration_Action","CONNECTION_ID",connectionId,5);
}
public static BeanPredicate  connectionIdIn(List<Long> connectionId){
return new BeanPredicate("Workflow_Integration_Action","CONNECTION_ID",connectionId,8);
}
public static BeanPredicate  connectionIdLessThanOrEqual(Long connectionId){
return new BeanPredicate("Workflow_Integration_Action","CONNECTION_ID",connectionId,6);
}
public static BeanPredicate  connectionIdLessThan(Long connectionId){
return new BeanPredicate("Workflow_Integration_Action","CONNECTION_ID",connectionId,7);
}
public static BeanPredicate  connectionIdNotEqual(Long connectionId){
return new BeanPredicate("Workflow_Integration_Action","CONNECTION_ID",connectionId,1);
}
public static BeanPredicate  connectionIdNotIn(List<Long> connectionId){
return new BeanPredicate("Workflow_Integration_Action","CONNECTION_ID",connectionId,9);
}
/**
 * Text-matching codes 10 to 13 are built only for this column; no ordering factories exist for it,
 * though evaluate also handles codes 4 to 7 here.
 */
public static BeanPredicate  configurationParamsContains(String configurationParams){
return new BeanPredicate("Workflow_Integration_Action","CONFIGURATION_PARAMS",configurationParams,12);
}
public static BeanPredicate  configurationParamsEndsWith(String configurationParams){
return new BeanPredicate("Workflow_Integration_Action","CONFIGURATION_PARAMS",configurationParams,11);
}
public static BeanPredicate  configurationParamsNotContains(String configurationParams){
return new BeanPredicate("Workflow_Integration_Action","CONFIGURATION_PARAMS",configurationParams,13);
}
public static BeanPredicate  configurationParamsStartsWith(String configurationParams){
return new BeanPredicate("Workflow_Integration_Action","CONFIGURATION_PARAMS",configurationParams,10);
}
public static BeanPredicate  configurationParamsEqual(String configurationParams){
return new BeanPredicate("Workflow_Integration_Action","CONFIGURATION_PARAMS",configurationParams,0);
}
public static BeanPredicate  configurationParamsIn(List<String> configurationParams){
return new BeanPredicate("Workflow_Integration_Action","CONFIGURATION_PARAMS",configurationParams,8);
}
public static BeanPredicate  configurationParamsNotEqual(String configurationParams){
return new BeanPredicate("Workflow_Integration_Action","CONFIGURATION_PARAMS",configurationParams,1);
}
public static BeanPredicate  configurationParamsNotIn(List<String> configurationParams){
return new BeanPredicate("Workflow_Integration_Action","CONFIGURATION_PARAMS",configurationParams,9);
}
/**
 * Identifier that Java serialization compares against the reading class; changing it makes
 * previously written streams unreadable.
 */
static final long serialVersionUID = 544861101L;
/**
 * Joins App_Workflow_Actions as base on its ACTION_ID to this table's WORKFLOW_ACTION_ID, passing
 * join_type through unchanged to Join.
 */
public static Join getWorkflowActionIdJoin(int join_type)
{
String[] baseColumns = {"ACTION_ID"};
String[] refColumns = 	{"WORKFLOW_ACTION_ID"};

Join join = new Join("App_Workflow_Actions","Workflow_Integration_Action",baseColumns,refColumns,join_type);

return join;
}
/**
 * Same join with optional aliases: a null or empty alias falls back to the bare table name, so
 * each side can be aliased independently.
 */
public static Join getWorkflowActionIdJoin(int join_type,String baseTableAlias,String referenceTableAlias)
{
String[] baseColumns = {"ACTION_ID"};
String[] refColumns = 	{"WORKFLOW_ACTION_ID"};

Table baseTable = null;
Table refTable = null;

	if(baseTableAlias!=null && !baseTableAlias.isEmpty() ){ baseTable = new Table("App_Workflow_Actions",baseTableAlias); }
	else baseTable = new Table("App_Workflow_Actions");

	if(referenceTableAlias!=null && !referenceTableAlias.isEmpty() ){ refTable = new Table("Workflow_Integration_Action",referenceTableAlias); }
	else refTable = new Table("Workflow_Integration_Action");


Join join = new Join(baseTable,refTable,baseColumns,refColumns,join_type);

return join;

}
/**
 * Reverses the sides: this table becomes the base on WORKFLOW_ACTION_ID and App_Workflow_Actions
 * the referenced table on ACTION_ID.
 */
public static Join getReversedWorkflowActionIdJoin(int join_type)
{
String[] refColumns = {"ACTION_ID"};
String[] baseColumns = 	{"WORKFLOW_ACTION_ID"};

Join join = new Join("Workflow_Integration_Action","App_Workflow_Actions",baseColumns,refColumns,join_type);

return join;
}
/**
 * Aliases follow their role, so baseTableAlias names this table and referenceTableAlias names
 * App_Workflow_Actions, the opposite of the forward overload.
 */
public static Join getReversedWorkflowActionIdJoin(int join_type,String baseTableAlias,String referenceTableAlias)
{
String[] refColumns = {"ACTION_ID"};
String[] baseColumns = 	{"WORKFLOW_ACTION_ID"};

Table baseTable = null;
Table refTable = null;

	if(referenceTableAlias!=null && !referenceTableAlias.isEmpty() ){ refTable = new Table("App_Workflow_Actions",referenceTableAlias); }
	else refTable = new Table("App_Workflow_Actions");

	if(baseTableAlias!=null && !baseTableAlias.isEmpty() ){ baseTable = new Table("Workflow_Integration_Action",baseTableAlias); }
	else baseTable = new Table("Workflow_Integration_Action");


Join join = new Join(baseTable,refTable,baseColumns,refColumns,join_type);

return join;

}

/**
 * Links Connection_Details to this table on the same-named CONNECTION_ID column on both sides.
 */
public static Join getConnectionIdJoin(int join_type)
{
String[] baseColumns = {"CONNECTION_ID"};
String[] refColumns = 	{"CONNECTION_ID"};

Join join = new Join("Connection_Details","Workflow_Integration_Action",baseColumns,refColumns,join_type);

return join;
}
public static Join getConnectionIdJoin(int join_type,String baseTableAlias,String referenceTableAlias)
{
String[] baseColumns = {"CONNECTION_ID"};
String[] refColumns = 	{"CONNECTION_ID"};

Table baseTable = null;
Table refTable = null;

	if(baseTableAlias!=null && !baseTableAlias.isEmpty() ){ baseTable = new Table("Connection_Details",baseTableAlias); }
	else baseTable = new Table("Connection_Details");

	if(referenceTableAlias!=null && !referenceTableAlias.isEmpty() ){ refTable = new Table("Workflow_Integration_Action",referenceTableAlias); }
	else refTable = new Table("Workflow_Integration_Action");


Join join = new Join(baseTable,refTable,baseColumns,refColumns,join_type);

return join;

}
/**
 * Reversed form with this table as base; as above, aliases follow role, not table.
 */
public static Join getReversedConnectionIdJoin(int join_type)
{
String[] refColumns = {"CONNECTION_ID"};
String[] baseColumns = 	{"CONNECTION_ID"};

Join join = new Join("Workflow_Integration_Action","Connection_Details",baseColumns,refColumns,join_type);

return join;
}
public static Join getReversedConnectionIdJoin(int join_type,String baseTableAlias,String referenceTableAlias)
{
String[] refColumns = {"CONNECTION_ID"};
String[] baseColumns = 	{"CONNECTION_ID"};

Table baseTable = null;
Table refTable = null;

	if(referenceTableAlias!=null && !referenceTableAlias.isEmpty() ){ refTable = new Table("Connection_Details",referenceTableAlias); }
	else refTable = new Table("Connection_Details");

	if(baseTableAlias!=null && !baseTableAlias.isEmpty() ){ baseTable = new Table("Workflow_Integration_Action",baseTableAlias); }
	else baseTable = new Table("Workflow_Integration_Action");


Join join = new Join(baseTable,refTable,baseColumns,refColumns,join_type);

return join;

}

/**
 * Links Connected_Service_Action to this table through CONNECTED_ACTION_ID on both sides; the
 * reversed and aliased forms below follow the same pattern as the other two links.
 */
public static Join getConnectedActionIdJoin(int join_type)
{
String[] baseColumns = {"CONNECTED_ACTION_ID"};
String[] refColumns = 	{"CONNECTED_ACTION_ID"};

Join join = new Join("Connected_Service_Action","Workflow_Integration_Action",baseColumns,refColumns,join_type);

return join;
}
public static Join getConnectedActionIdJoin(int join_type,String baseTableAlias,String referenceTableAlias)
{
String[] baseColumns = {"CONNECTED_ACTION_ID"};
String[] refColumns = 	{"CONNECTED_ACTION_ID"};

Table baseTable = null;
Table refTable = null;

	if(baseTableAlias!=null && !baseTableAlias.isEmpty() ){ baseTable = new Table("Connected_Service_Action",baseTableAlias); }
	else baseTable = new Table("Connected_Service_Action");

	if(referenceTableAlias!=null && !referenceTableAlias.isEmpty() ){ refTable = new Table("Workflow_Integration_Action",referenceTableAlias); }
	else refTable = new Table("Workflow_Integration_Action");


Join join = new Join(baseTable,refTable,baseColumns,refColumns,join_type);

return join;

}
public static Join getReversedConnectedActionIdJoin(int join_type)
{
String[] refColumns = {"CONNECTED_ACTION_ID"};
String[] baseColumns = 	{"CONNECTED_ACTION_ID"};

Join join = new Join("Workflow_Integration_Action","Connected_Service_Action",baseColumns,refColumns,join_type);

return join;
}
public static Join getReversedConnectedActionIdJoin(int join_type,String baseTableAlias,String referenceTableAlias)
{
String[] refColumns = {"CONNECTED_ACTION_ID"};
String[] baseColumns = 	{"CONNECTED_ACTION_ID"};

Table baseTable = null;
Table refTable = null;

	if(referenceTableAlias!=null && !referenceTableAlias.isEmpty() ){ refTable = new Table("Connected_Service_Action",referenceTableAlias); }
	else refTable = new Table("Connected_Service_Action");

	if(baseTableAlias!=null && !baseTableAlias.isEmpty() ){ baseTable = new Table("Workflow_Integration_Action",baseTableAlias); }
	else baseTable = new Table("Workflow_Integration_Action");


Join join = new Join(baseTable,refTable,baseColumns,refColumns,join_type);

return join;

}

	/**
	 * Key subtype that hands any number of key values to EntityKey unchanged; it adds no state or
	 * behaviour of its own.
	 */
	public static class WorkflowIntegrationActionEntityKey extends com.zoho.creator.entitymodel.EntityKey
	{
		public WorkflowIntegrationActionEntityKey(Object... keys)
		{
			super(keys);
		}
	}
}
