package com.zoho.creator.entitymodel.workengine;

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

/**
 * Entity for one row of Exception_Log_Table. Identity is the EXCEPTION_ID column alone, and the
 * row is serialized field by field through Externalizable.
 */
public class Exception_Log_Table implements Entity, Externalizable{
	private EntityDataSet parentDataSet;
	
	static final long serialVersionUID=-1326792585L;
	private int hashCode=-1;
	
	/**
	 * Key that holds only the EXCEPTION_ID value. The hash is fixed at construction because the id
	 * is final; Long.hashCode(5) is 5.
	 */
	public static class ExceptionLogTableEntityKey implements EntityKey{
		private final long exceptionId;
		private final int hashCode;
		public ExceptionLogTableEntityKey(long exceptionId){
			this.exceptionId=exceptionId;
			hashCode=Long.hashCode(this.exceptionId);
		}
		
		@Override
		public boolean equals(Object object){
			if(this==object){
				return true;
			}
			// getClass rather than instanceof keeps a subclass key from ever equalling this key.
			if(object==null||(this.getClass()!=object.getClass())){
				return false;
			}
			ExceptionLogTableEntityKey passedEntityKey = (ExceptionLogTableEntityKey)object;
			if(this.exceptionId!=passedEntityKey.exceptionId){
				return false;
			}
			return true;
		}
		
		@Override
		public int hashCode(){
			return this.hashCode;
		}
		
		@Override
		public String toString(){
			// Prints as the id in brackets, for example [5].
			return "["+exceptionId+"]";
		}

		}
	
	/**
	 * This constructor is used when the entity instance is created with the new operator
	 */
	public Exception_Log_Table(){
		hashCode=-1;
	}
	
	/**
	 * This constructor sets the parentDataSet reference
	 * @param parentDataSet
	 */
	public Exception_Log_Table(EntityDataSet parentDataSet){
		this.parentDataSet = parentDataSet;
		hashCode=-1;
	}
	
	/**
	 * This constructor copies the values of the given entity into a new entity of the given parentDataSet
	 * @param EntityDataSet parentDataSet
	 * @param Exception_Log_Table exception_Log_Table
	 */
	public Exception_Log_Table(EntityDataSet parentDataSet, Exception_Log_Table exception_Log_Table){
		this.parentDataSet = parentDataSet;
		hashCode=-1;
		this.exceptionId=exception_Log_Table.getExceptionId();
		this.workflowInstanceId=exception_Log_Table.getWorkflowInstanceId();
		this.workflowTemplateId=exception_Log_Table.getWorkflowTemplateId();
		this.variableGroupId=exception_Log_Table.getVariableGroupId();
		this.successStatus=exception_Log_Table.getSuccessStatus();
		this.exceptionMessage=exception_Log_Table.getExceptionMessage();
		
	}


	/**
	 * This method is used to copy this entity into the given data set
	 * @param dataSet
	 * @return Entity
	 */
	@Override
	public Entity getCopy(EntityDataSet dataSet){
			return new Exception_Log_Table(dataSet, this);
	}
	
	/**
	 * This method is used to get the table name in database for this entity
	 * @return String
	 */
	@Override
	public String getTableNameInDataBase(){
		return "Exception_Log_Table";
	}

	/**
	 * This method is used to get the parentDataSet
	 * @return EntityDataSet
	 */
	@Override
	public EntityDataSet getParentDataSet(){
		return this.parentDataSet;
	}
	
	/**
	 * This method is used to the update the parentDataSet for this table data
	 * @param EntityDataSet parentDataSet
	 */
	@Override
	public void setParentDataSet(EntityDataSet parentDataSet){
		this.parentDataSet= parentDataSet;
	}

	/**
	 * This method is used to get the primary key for this table
	 * @return EntityKey
	 */
	@Override
	public EntityKey getPrimaryKey(){
		return new ExceptionLogTableEntityKey(exceptionId);
	}
	
	/**
	 * This method is used to get the Row object with primary key for this table
	 * @return Row
	 */
	@Override
	public Row getRowWithPK(){
		Row row=new Row("Exception_Log_Table");
		row.set("EXCEPTION_ID",exceptionId);
		return row;
	}
	
	/**
	 * This method is used to get the primary key criteria for fetching a row in this table
	 * @return Criteria
	 */
	@Override
	public Criteria getPrimaryKeyCriteria(){
		Criteria pkCriteria = null;
		// Equality criteria on the single primary key column. A null exceptionId is passed through
		// as the compared value.
		Column EXCEPTION_IDColumn = new Column("Exception_Log_Table","EXCEPTION_ID");
		pkCriteria = new Criteria(EXCEPTION_IDColumn,this.exceptionId,0);
		return pkCriteria;
	}
	

	private Long exceptionId;
	private Long workflowInstanceId;
	private Long workflowTemplateId;
	private Long variableGroupId;
	private Boolean successStatus;
	private String exceptionMessage;
	

	private static String[] pkColumns={"EXCEPTION_ID"};
	/**
	 * This method is used to get the primary key columns for this table
	 * @return String[]
	 */
	public static String[] getPKColumnDetails(){
		return pkColumns;
	}

	/**
	 * This method is used to check whether all given columns are primary key columns
	 * @param String... columns
	 * @return boolean
	 */
	public static boolean isPrimaryKey(String... columns){
		for(int i=0;i<columns.length;i++){
			if(!ArrayUtils.contains(pkColumns, columns[i])){
				return false;
			}
		}
		return true;
	}

	/**
	 * This method is used to get the value for the given column
	 * @param String columnName
	 * @return Object
	 */
	@Override
	public Object get(String columnName){
		if ("EXCEPTION_ID".equals(columnName)){
			return getExceptionId();
		}
		else if ("WORKFLOW_INSTANCE_ID".equals(columnName)){
			return getWorkflowInstanceId();
		}
		else if ("WORKFLOW_TEMPLATE_ID".equals(columnName)){
			return getWorkflowTemplateId();
		}
		else if ("VARIABLE_GROUP_ID".equals(columnName)){
			return getVariableGroupId();
		}
		else if ("SUCCESS_STATUS".equals(columnName)){
			return getSuccessStatus();
		}
		else if ("EXCEPTION_MESSAGE".equals(columnName)){
			return getExceptionMessage();
		}
		else{
		return null;
			}
	}
		
	/**
	 * This method is used to update the value for given column
	 * @param Long exceptionId
	 */
	public void setExceptionId(Long exceptionId){
		this.exceptionId= exceptionId;
	}
		
	/**
	 * This method is used to get the value for exceptionId from this table
	 * @return Long
	 */
	public  Long getExceptionId(){
		return this.exceptionId;
	}
	/**
	 * This method is used to update the value for given column
	 * @param Long workflowInstanceId
	 */
	public void setWorkflowInstanceId(Long workflowInstanceId){
		this.workflowInstanceId= workflowInstanceId;
	}
		
	/**
	 * This method is used to get the value for workflowInstanceId from this table
	 * @return Long
	 */
	public  Long getWorkflowInstanceId(){
		return this.workflowInstanceId;
	}
	/**
	 * This method is used to update the value for given column
	 * @param Long workflowTemplateId
	 */
	public void setWorkflowTemplateId(Long workflowTemplateId){
		this.workflowTemplateId= workflowTemplateId;
	}
		
	/**
	 * This method is used to get the value for workflowTemplateId from this table
	 * @return Long
	 */
	public  Long getWorkflowTemplateId(){
		return this.workflowTemplateId;
	}
	/**
	 * This method is used to update the value for given column
	 * @param Long variableGroupId
	 */
	public void setVariableGroupId(Long variableGroupId){
		this.variableGroupId= variableGroupId;
	}
		
	/**
	 * This method is used to get the value for variableGroupId from this table
	 * @return Long
	 */
	public  Long getVariableGroupId(){
		return this.variableGroupId;
	}
	/**
	 * This method is used to update the value for given column
	 * @param Boolean successStatus
	 */
	public void setSuccessStatus(Boolean successStatus){
		this.successStatus= successStatus;
	}
		
	/**
	 * This method is used to get the value for successStatus from this table
	 * @return Boolean
	 */
	public  Boolean getSuccessStatus(){
		return this.successStatus;
	}
	/**
	 * This method is used to update the value for given column
	 * @param String exceptionMessage
	 */
	public void setExceptionMessage(String exceptionMessage){
		this.exceptionMessage= exceptionMessage;
	}
		
	/**
	 * This method is used to get the value for exceptionMessage from this table
	 * @return String
	 */
	public  String getExceptionMessage(){
		return this.exceptionMessage;
	}

	/**
	 * This method is used to get the primary key predicate for this table
	 * @return Predicate
	 */
	public static Predicate getPKPredicate(Long exceptionId){
		return PredicateUtils.allPredicate(new Predicate[]{exceptionIdEqual(exceptionId)});
	}

	/**
	 * This method is used to update the values for this table from the given row
	 * @param Row row
	 * @throws DataAccessException
	 * @throws IllegalArgumentException 
	 */
	@Override
	public void update(Row row)throws DataAccessException,IllegalArgumentException{
		// A null row does nothing. A row from another table throws instead of being copied in, and
		// a column value of the wrong Java type fails with ClassCastException at its cast.
		if(null==row){
			return;
		}
		if(!row.getOriginalTableName().equals(getTableNameInDataBase())){
			throw new IllegalArgumentException("Tablenames do not match");
		}
		setExceptionId((Long)row.get("EXCEPTION_ID"));
		setWorkflowInstanceId((Long)row.get("WORKFLOW_INSTANCE_ID"));
		setWorkflowTemplateId((Long)row.get("WORKFLOW_TEMPLATE_ID"));
		setVariableGroupId((Long)row.get("VARIABLE_GROUP_ID"));
		setSuccessStatus((Boolean)row.get("SUCCESS_STATUS"));
		setExceptionMessage((String)row.get("EXCEPTION_MESSAGE"));
	}

	/**
	 * This method is used to update the values for this table from the given EntityRow
	 * @param EntityRow entityRow
	 * @throws SQLException
	 */
	@Override
	public void update(EntityRow entityRow)throws SQLException{
		if(null==entityRow){
			return;
		}
		if(!entityRow.getTableName().equals(getTableNameInDataBase())){
			throw new IllegalArgumentException("Table names do not match");
		}
		// The positions 0 to 5 follow the column order EXCEPTION_ID, WORKFLOW_INSTANCE_ID,
		// WORKFLOW_TEMPLATE_ID, VARIABLE_GROUP_ID, SUCCESS_STATUS, EXCEPTION_MESSAGE, and they
		// must stay in step with that order.
		if(entityRow.allColumnValuesPresent()){
			setExceptionId((Long)entityRow.get(0));
			setWorkflowInstanceId((Long)entityRow.get(1));
			setWorkflowTemplateId((Long)entityRow.get(2));
			setVariableGroupId((Long)entityRow.get(3));
			setSuccessStatus((Boolean)entityRow.get(4));
			setExceptionMessage((String)entityRow.get(5));
		}
		else{
			if(entityRow.isColumnValuePresent(0)){
				setExceptionId((Long)entityRow.get(0));
			}
			if(entityRow.isColumnValuePresent(1)){
				setWorkflowInstanceId((Long)entityRow.get(1));
			}
			if(entityRow.isColumnValuePresent(2)){
				setWorkflowTemplateId((Long)entityRow.get(2));
			}
			if(entityRow.isColumnValuePresent(3)){
				setVariableGroupId((Long)entityRow.get(3));
			}
			if(entityRow.isColumnValuePresent(4)){
				setSuccessStatus((Boolean)entityRow.get(4));
			}
			if(entityRow.isColumnValuePresent(5)){
				setExceptionMessage((String)entityRow.get(5));
			}
		}
	}

	/**
	 * This table has no relations to update
	 */
	@Override
	public void updateRelations(){
	}

	/**
	 * This method is used to evaluate the given condition against the value of the given column
	 * @param String columnName
	 * @param Object value
	 * @param int operation
	 * @return boolean
	 */
	@Override
		public boolean evaluate(String columnName, Object value, int operation){
		if ("EXCEPTION_ID".equals(columnName)){
			switch(operation){
			case 0:
				return BeanPredicateUtil.equal(getExceptionId(),value);
			case 1:
				return BeanPredicateUtil.notEqual(getExceptionId(),value);
			case 4:
				// value must be a Long for the ordering codes and a Collection for 8 and 9,
				// otherwise the cast throws ClassCastException.
				return BeanPredicateUtil.greaterThanOrEqual(getExceptionId(),(Long)value);
			case 5:
				return BeanPredicateUtil.greaterThan(getExceptionId(),(Long)value);
			case 6:
				return BeanPredicateUtil.lessThanOrEqual(getExceptionId(),(Long)value);
			case 7:
				return BeanPredicateUtil.lessThan(getExceptionId(),(Long)value);
			case 8:
				return BeanPredicateUtil.in(getExceptionId(),(Collection)value);
			case 9:
				return BeanPredicateUtil.notIn(getExceptionId(),(Collection)value);
			}
		}
		else if ("WORKFLOW_INSTANCE_ID".equals(columnName)){
			switch(operation){
			case 0:
				return BeanPredicateUtil.equal(getWorkflowInstanceId(),value);
			case 1:
				return BeanPredicateUtil.notEqual(getWorkflowInstanceId(),value);
			case 4:
				return BeanPredicateUtil.greaterThanOrEqual(getWorkflowInstanceId(),(Long)value);
			case 5:
				return BeanPredicateUtil.greaterThan(getWorkflowInstanceId(),(Long)value);
			case 6:
				return BeanPredicateUtil.lessThanOrEqual(getWorkflowInstanceId(),(Long)value);
			case 7:
				return BeanPredicateUtil.lessThan(getWorkflowInstanceId(),(Long)value);
			case 8:
				return BeanPredicateUtil.in(getWorkflowInstanceId(),(Collection)value);
			case 9:
				return BeanPredicateUtil.notIn(getWorkflowInstanceId(),(Collection)value);
			}
		}
		else if ("WORKFLOW_TEMPLATE_ID".equals(columnName)){
			switch(operation){
			case 0:
				return BeanPredicateUtil.equal(getWorkflowTemplateId(),value);
			case 1:
				return BeanPredicateUtil.notEqual(getWorkflowTemplateId(),value);
			case 4:
				return BeanPredicateUtil.greaterThanOrEqual(getWorkflowTemplateId(),(Long)value);
			case 5:
				return BeanPredicateUtil.greaterThan(getWorkflowTemplateId(),(Long)value);
			case 6:
				return BeanPredicateUtil.lessThanOrEqual(getWorkflowTemplateId(),(Long)value);
			case 7:
				return BeanPredicateUtil.lessThan(getWorkflowTemplateId(),(Long)value);
			case 8:
				return BeanPredicateUtil.in(getWorkflowTemplateId(),(Collection)value);
			case 9:
				return BeanPredicateUtil.notIn(getWorkflowTemplateId(),(Collection)value);
			}
		}
		else if ("VARIABLE_GROUP_ID".equals(columnName)){
			switch(operation){
			case 0:
				return BeanPredicateUtil.equal(getVariableGroupId(),value);
			case 1:
				return BeanPredicateUtil.notEqual(getVariableGroupId(),value);
			case 4:
				return BeanPredicateUtil.greaterThanOrEqual(getVariableGroupId(),(Long)value);
			case 5:
				return BeanPredicateUtil.greaterThan(getVariableGroupId(),(Long)value);
			case 6:
				return BeanPredicateUtil.lessThanOrEqual(getVariableGroupId(),(Long)value);
			case 7:
				return BeanPredicateUtil.lessThan(getVariableGroupId(),(Long)value);
			case 8:
				return BeanPredicateUtil.in(getVariableGroupId(),(Collection)value);
			case 9:
				return BeanPredicateUtil.notIn(getVariableGroupId(),(Collection)value);
			}
		}
		else if ("SUCCESS_STATUS".equals(columnName)){
			switch(operation){
			case 0:
				return BeanPredicateUtil.equal(getSuccessStatus(),value);
			case 1:
				return BeanPredicateUtil.notEqual(getSuccessStatus(),value);
			case 8:
				return BeanPredicateUtil.in(getSuccessStatus(),(Collection)value);
			case 9:
				return BeanPredicateUtil.notIn(getSuccessStatus(),(Collection)value);
			}
		}
		else if ("EXCEPTION_MESSAGE".equals(columnName)){
			switch(operation){
			case 0:
				return BeanPredicateUtil.equal(getExceptionMessage(),value);
			case 1:
				return BeanPredicateUtil.notEqual(getExceptionMessage(),value);
			case 4:
				return BeanPredicateUtil.greaterThanOrEqual(getExceptionMessage(),(String)value);
			case 5:
				return BeanPredicateUtil.greaterThan(getExceptionMessage(),(String)value);
			case 6:
				return BeanPredicateUtil.lessThanOrEqual(getExceptionMessage(),(String)value);
			case 7:
				return BeanPredicateUtil.lessThan(getExceptionMessage(),(String)value);
			case 8:
				return BeanPredicateUtil.in(getExceptionMessage(),(Collection)value);
			case 9:
				return BeanPredicateUtil.notIn(getExceptionMessage(),(Collection)value);
			case 10:
				return BeanPredicateUtil.startsWith(getExceptionMessage(),(String)value);
			case 11:
				return BeanPredicateUtil.endsWith(getExceptionMessage(),(String)value);
			case 12:
				return BeanPredicateUtil.contains(getExceptionMessage(),(String)value);
			case 13:
				return BeanPredicateUtil.notContains(getExceptionMessage(),(String)value);
			}
		}
		return false;
	}

	/**
	 * This method is used to compare the object with this curresponding primary key
	 * @param Object object
	 * @return boolean
	 */
	@Override
	public boolean equals(Object object){
		if(object==null){
			return false;
		}
		if(this==object){
			return true;
		}
		// instanceof lets subclasses compare equal, while the key class uses getClass and does
		// not.
		if(!(object instanceof Exception_Log_Table)){
			return false;
		}
		Exception_Log_Table passedException_Log_Table=(Exception_Log_Table)object;
		boolean isPassedExceptionIdNull = passedException_Log_Table.getExceptionId()==null;
		boolean isThisExceptionIdNull = this.exceptionId==null;
		if(!isPassedExceptionIdNull && !isThisExceptionIdNull){
			if(!(passedException_Log_Table.getExceptionId().equals(this.exceptionId))){
				return false;
			}
		}else{
			//One of the exceptionId values is null
			if(isPassedExceptionIdNull != isThisExceptionIdNull){
				return false;
			}
		}
		return true;
	}

	@Override
	public int hashCode(){
		// The hash is cached on first use: it starts at -1 and the id's hash is added to it, so an
		// exceptionId of 5 gives -1 + 5 = 4. A null id leaves it at -1, and so does any id whose
		// hash is 0, so those are recomputed on every call with the same result. The cache is
		// never refreshed, so set exceptionId before the entity is hashed or put in a hash
		// collection.
		if(hashCode==-1){
			if(this.exceptionId!=null){
				hashCode+=exceptionId.hashCode();
			}
		}
		return hashCode;
	}

	/**
	* This method is used to convert this object to string
	* @return String
	*/
	@Override
		public String toString() {
		String equal="=";
		String comma=",";
		StringBuilder sb= new StringBuilder();
		sb.append(getTableNameInDataBase());
		sb.append(equal);
		sb.append("{");
		sb.append("EXCEPTION_ID");
		sb.append(equal);
		sb.append(this.getExceptionId());
		sb.append(comma);
		sb.append("WORKFLOW_INSTANCE_ID");
		sb.append(equal);
		sb.append(this.getWorkflowInstanceId());
		sb.append(comma);
		sb.append("WORKFLOW_TEMPLATE_ID");
		sb.append(equal);
		sb.append(this.getWorkflowTemplateId());
		sb.append(comma);
		sb.append("VARIABLE_GROUP_ID");
		sb.append(equal);
		sb.append(this.getVariableGroupId());
		sb.append(comma);
		sb.append("SUCCESS_STATUS");
		sb.append(equal);
		sb.append(this.getSuccessStatus());
		sb.append(comma);
		sb.append("EXCEPTION_MESSAGE");
		sb.append(equal);
		sb.append(this.getExceptionMessage());
		sb.append("}");
		return sb.toString();
		}

	@Override
	public void writeExternal(ObjectOutput out) throws IOException{
		if(this.exceptionId==null){
			out.writeByte(112);
		}else{
			out.writeByte(115);
			out.writeLong(this.exceptionId);
		}
		if(this.workflowInstanceId==null){
			out.writeByte(112);
		}else{
			out.writeByte(115);
			out.writeLong(this.workflowInstanceId);
		}
		if(this.workflowTemplateId==null){
			out.writeByte(112);
		}else{
			out.writeByte(115);
			out.writeLong(this.workflowTemplateId);
		}
		if(this.variableGroupId==null){
			out.writeByte(112);
		}else{
			out.writeByte(115);
			out.writeLong(this.variableGroupId);
		}
		if(this.successStatus==null){
			out.writeByte(112);
		}else{
			out.writeByte(115);
			out.writeBoolean(this.successStatus);
		}
		if(this.exceptionMessage==null){
			out.writeByte(112);
		}else{
			out.writeByte(115);
			// writeUTF throws a UTFDataFormatException when the modified UTF-8 form of the message
			// is longer than 65535 bytes.
			out.writeUTF(this.exceptionMessage);
		}
	}

	@Override
	public void readExternal(ObjectInput in) throws IOException,ClassNotFoundException{
		// The empty branch leaves the field at its constructor default of null.
		if(in.readByte()==112){
		}else{
			this.exceptionId=in.readLong();
		}
		if(in.readByte()==112){
		}else{
			this.workflowInstanceId=in.readLong();
		}
		if(in.readByte()==112){
		}else{
			this.workflowTemplateId=in.readLong();
		}
		if(in.readByte()==112){
		}else{
			this.variableGroupId=in.readLong();
		}
		if(in.readByte()==112){
		}else{
			this.successStatus=in.readBoolean();
		}
		if(in.readByte()==112){
		}else{
			this.exceptionMessage=in.readUTF();
		}
	}
	
public static BeanPredicate exceptionIdEqual(Long exceptionId){
		return new BeanPredicate("Exception_Log_Table","EXCEPTION_ID",exceptionId,0);
	}
public static BeanPredicate exceptionIdGreaterThanOrEqual(Long exceptionId){
		return new BeanPredicate("Exception_Log_Table","EXCEPTION_ID",exceptionId,4);
	}
public static BeanPredicate exceptionIdGreaterThan(Long exceptionId){
		return new BeanPredicate("Exception_Log_Table","EXCEPTION_ID",exceptionId,5);
	}
public static BeanPredicate exceptionIdIn(List<Long> exceptionId){
		return new BeanPredicate("Exception_Log_Table","EXCEPTION_ID",exceptionId,8);
	}
public static BeanPredicate exceptionIdLessThanOrEqual(Long exceptionId){
		return new BeanPredicate("Exception_Log_Table","EXCEPTION_ID",exceptionId,6);
	}
public static BeanPredicate exceptionIdLessThan(Long exceptionId){
		return new BeanPredicate("Exception_Log_Table","EXCEPTION_ID",exceptionId,7);
	}
public static BeanPredicate exceptionIdNotEqual(Long exceptionId){
		return new BeanPredicate("Exception_Log_Table","EXCEPTION_ID",exceptionId,1);
	}
public static BeanPredicate exceptionIdNotIn(List<Long> exceptionId){
		return new BeanPredicate("Exception_Log_Table","EXCEPTION_ID",exceptionId,9);
	}
public static BeanPredicate workflowInstanceIdEqual(Long workflowInstanceId){
		return new BeanPredicate("Exception_Log_Table","WORKFLOW_INSTANCE_ID",workflowInstanceId,0);
	}
public static BeanPredicate workflowInstanceIdGreaterThanOrEqual(Long workflowInstanceId){
		return new BeanPredicate("Exception_Log_Table","WORKFLOW_INSTANCE_ID",workflowInstanceId,4);
	}
public static BeanPredicate workflowInstanceIdGreaterThan(Long workflowInstanceId){
		return new BeanPredicate("Exception_Log_Table","WORKFLOW_INSTANCE_ID",workflowInstanceId,5);
	}
public static BeanPredicate workflowInstanceIdIn(List<Long> workflowInstanceId){
		return new BeanPredicate("Exception_Log_Table","WORKFLOW_INSTANCE_ID",workflowInstanceId,8);
	}
public static BeanPredicate workflowInstanceIdLessThanOrEqual(Long workflowInstanceId){
		return new BeanPredicate("Exception_Log_Table","WORKFLOW_INSTANCE_ID",workflowInstanceId,6);
	}
public static BeanPredicate workflowInstanceIdLessThan(Long workflowInstanceId){
		return new BeanPredicate("Exception_Log_Table","WORKFLOW_INSTANCE_ID",workflowInstanceId,7);
	}
public static BeanPredicate workflowInstanceIdNotEqual(Long workflowInstanceId){
		return new BeanPredicate("Exception_Log_Table","WORKFLOW_INSTANCE_ID",workflowInstanceId,1);
	}
public static BeanPredicate workflowInstanceIdNotIn(List<Long> workflowInstanceId){
		return new BeanPredicate("Exception_Log_Table","WORKFLOW_INSTANCE_ID",workflowInstanceId,9);
	}
public static BeanPredicate workflowTemplateIdEqual(Long workflowTemplateId){
		return new BeanPredicate("Exception_Log_Table","WORKFLOW_TEMPLATE_ID",workflowTemplateId,0);
	}
public static BeanPredicate workflowTemplateIdGreaterThanOrEqual(Long workflowTemplateId){
		return new BeanPredicate("Exception_Log_Table","WORKFLOW_TEMPLATE_ID",workflowTemplateId,4);
	}
public static BeanPredicate workflowTemplateIdGreaterThan(Long workflowTemplateId){
		return new BeanPredicate("Exception_Log_Table","WORKFLOW_TEMPLATE_ID",workflowTemplateId,5);
	}
public static BeanPredicate workflowTemplateIdIn(List<Long> workflowTemplateId){
		return new BeanPredicate("Exception_Log_Table","WORKFLOW_TEMPLATE_ID",workflowTemplateId,8);
	}
public static BeanPredicate workflowTemplateIdLessThanOrEqual(Long workflowTemplateId){
		return new BeanPredicate("Exception_Log_Table","WORKFLOW_TEMPLATE_ID",workflowTemplateId,6);
	}
public static BeanPredicate workflowTemplateIdLessThan(Long workflowTemplateId){
		return new BeanPredicate("Exception_Log_Table","WORKFLOW_TEMPLATE_ID",workflowTemplateId,7);
	}
public static BeanPredicate workflowTemplateIdNotEqual(Long workflowTemplateId){
		return new BeanPredicate("Exception_Log_Table","WORKFLOW_TEMPLATE_ID",workflowTemplateId,1);
	}
public static BeanPredicate workflowTemplateIdNotIn(List<Long> workflowTemplateId){
		return new BeanPredicate("Exception_Log_Table","WORKFLOW_TEMPLATE_ID",workflowTemplateId,9);
	}
public static BeanPredicate variableGroupIdEqual(Long variableGroupId){
		return new BeanPredicate("Exception_Log_Table","VARIABLE_GROUP_ID",variableGroupId,0);
	}
public static BeanPredicate variableGroupIdGreaterThanOrEqual(Long variableGroupId){
		return new BeanPredicate("Exception_Log_Table","VARIABLE_GROUP_ID",variableGroupId,4);
	}
public static BeanPredicate variableGroupIdGreaterThan(Long variableGroupId){
		return new BeanPredicate("Exception_Log_Table","VARIABLE_GROUP_ID",variableGroupId,5);
	}
public static BeanPredicate variableGroupIdIn(List<Long> variableGroupId){
		return new BeanPredicate("Exception_Log_Table","VARIABLE_GROUP_ID",variableGroupId,8);
	}
public static BeanPredicate variableGroupIdLessThanOrEqual(Long variableGroupId){
		return new BeanPredicate("Exception_Log_Table","VARIABLE_GROUP_ID",variableGroupId,6);
	}
public static BeanPredicate variableGroupIdLessThan(Long variableGroupId){
		return new BeanPredicate("Exception_Log_Table","VARIABLE_GROUP_ID",variableGroupId,7);
	}
public static BeanPredicate variableGroupIdNotEqual(Long variableGroupId){
		return new BeanPredicate("Exception_Log_Table","VARIABLE_GROUP_ID",variableGroupId,1);
	}
public static BeanPredicate variableGroupIdNotIn(List<Long> variableGroupId){
		return new BeanPredicate("Exception_Log_Table","VARIABLE_GROUP_ID",variableGroupId,9);
	}
public static BeanPredicate successStatusEqual(Boolean successStatus){
		return new BeanPredicate("Exception_Log_Table","SUCCESS_STATUS",successStatus,0);
	}
public static BeanPredicate successStatusIn(List<Boolean> successStatus){
		return new BeanPredicate("Exception_Log_Table","SUCCESS_STATUS",successStatus,8);
	}
public static BeanPredicate successStatusNotEqual(Boolean successStatus){
		return new BeanPredicate("Exception_Log_Table","SUCCESS_STATUS",successStatus,1);
	}
public static BeanPredicate successStatusNotIn(List<Boolean> successStatus){
		return new BeanPredicate("Exception_Log_Table","SUCCESS_STATUS",successStatus,9);
	}
public static BeanPredicate exceptionMessageContains(String exceptionMessage){
		return new BeanPredicate("Exception_Log_Table","EXCEPTION_MESSAGE",exceptionMessage,12);
	}
public static BeanPredicate exceptionMessageEndsWith(String exceptionMessage){
		return new BeanPredicate("Exception_Log_Table","EXCEPTION_MESSAGE",exceptionMessage,11);
	}
public static BeanPredicate exceptionMessageNotContains(String exceptionMessage){
		return new BeanPredicate("Exception_Log_Table","EXCEPTION_MESSAGE",exceptionMessage,13);
	}
public static BeanPredicate exceptionMessageStartsWith(String exceptionMessage){
		return new BeanPredicate("Exception_Log_Table","EXCEPTION_MESSAGE",exceptionMessage,10);
	}
public static BeanPredicate exceptionMessageEqual(String exceptionMessage){
		return new BeanPredicate("Exception_Log_Table","EXCEPTION_MESSAGE",exceptionMessage,0);
	}
public static BeanPredicate exceptionMessageIn(List<String> exceptionMessage){
		return new BeanPredicate("Exception_Log_Table","EXCEPTION_MESSAGE",exceptionMessage,8);
	}
public static BeanPredicate exceptionMessageNotEqual(String exceptionMessage){
		return new BeanPredicate("Exception_Log_Table","EXCEPTION_MESSAGE",exceptionMessage,1);
	}
public static BeanPredicate exceptionMessageNotIn(List<String> exceptionMessage){
		return new BeanPredicate("Exception_Log_Table","EXCEPTION_MESSAGE",exceptionMessage,9);
	}
}
