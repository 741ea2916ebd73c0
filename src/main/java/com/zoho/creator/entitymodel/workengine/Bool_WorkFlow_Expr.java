package com.zoho.creator.entitymodel.workengine;

import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccessException;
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
 * This class represents the entity Bool_WorkFlow_Expr.
 *  This class has the getters and setters for attributes BooleanExpressionId, WorkflowTemplateId, ParameterId
 *  This class has join methods to other entities like Boolean_Expressions, Workflow_Templates, Parameter_List
 *  This class has getters for  BooleanExpressionIdBean, WorkflowTemplateIdBean, ParameterIdBean
 *  This class has getters with filters for all attributes/query attributes
 */

public class Bool_WorkFlow_Expr implements Entity, Externalizable {
	/**
	 * The byte stream for this class comes from writeExternal and readExternal. Changing this
	 * value stops earlier serialized streams from being read back.
	 */
	static final long serialVersionUID = 232991148L;

	/**
	 * Class constructor
	 */
	public Bool_WorkFlow_Expr()
	{
		// -1 marks the hash as not yet computed.
		hashCode = -1;
	}

	/**
	 * Class constructor
	 *
	 * @param parentDataSet
	 */
	public Bool_WorkFlow_Expr(EntityDataSet parentDataSet)
	{
		this.parentDataSet = parentDataSet;
		hashCode = -1;
	}

	/**
	 * Copy constructor
	 * @param parentDataSet
	 * @param e
	 */
	public Bool_WorkFlow_Expr(EntityDataSet parentDataSet, Bool_WorkFlow_Expr e)
	{
		// Only the three id values are copied. The bean references and the cached hash are not, so
		// relations must be resolved again against the new dataset.
		this.parentDataSet = parentDataSet;
		hashCode = -1;
		setBooleanExpressionId(e.getBooleanExpressionId());
		setWorkflowTemplateId(e.getWorkflowTemplateId());
		setParameterId(e.getParameterId());
	}

	/**
	 * Returns the copy of this entity
	 *
	 * @param dataSet
	 * @return Entity
	 */
	public Entity getCopy(EntityDataSet dataSet)
	{
		// The copy belongs to the dataset passed in, not to this entity's parent dataset.
		return new Bool_WorkFlow_Expr(dataSet,this);
	}

	/**
	 * Returns the table name of this entity in database
	 *
	 * @return String
	 */
	public String getTableNameInDataBase()
	{
		return "Bool_WorkFlow_Expr";
	}

	private EntityDataSet parentDataSet;
	private int hashCode;

	/**
	 * Returns the parent dataset of this entity
	 *
	 * @return EntityDataSet
	 */
	public EntityDataSet getParentDataSet()
	{
		return parentDataSet;
	}

	/**
	 * Sets the parent dataset for this entity
	 *
	 * @param parentDataSet
	 */
	public void setParentDataSet(EntityDataSet parentDataSet)
	{
		// Replacing the dataset does not re-resolve the bean references already held. Call
		// updateRelations to look them up in the new dataset.
		this.parentDataSet = parentDataSet;
	}

	/**
	 * This class represents a primary key of entity Bool_WorkFlow_Expr
	 */
	public static class BoolWorkFlowExprEntityKey implements Entity.EntityKey {
		private final long booleanExpressionId;
		private final int hashCode;

		/**
		 * Construcor for BoolWorkFlowExprEntityKey
		 *
		 * @param booleanExpressionId
		*/
		public BoolWorkFlowExprEntityKey(long booleanExpressionId)
		{
			this.booleanExpressionId = booleanExpressionId;
			// The key field is final, so the hash is computed once here.
			this.hashCode = Long.hashCode(booleanExpressionId);
		}

		/**
		 * Returns boolean value indicating whether compared object is of same type and has same primary key value as this object
		 */
		public boolean equals(Object object)
		{
			if (this == object) return true;
			// The getClass comparison means only keys of exactly this class can be equal.
			if (object == null || getClass() != object.getClass()) return false;

			BoolWorkFlowExprEntityKey passedEntityKey = (BoolWorkFlowExprEntityKey)object;
			if (this.booleanExpressionId != passedEntityKey.booleanExpressionId) return false;

			return true;
		}

		/**
		 * Returns hash code for this object
		 *
		 * @return int
		 */
		public int hashCode()
		{
			return hashCode;
		}

		/**
		 * Returns string representation of this object
		 *
		 * @return String
		 */
		public String toString()
		{
			StringBuilder sb = new StringBuilder();
			// For example, a key of 42 prints as [42].
			sb.append('[').append(booleanExpressionId).append(']');
			return sb.toString();
		}
	}

	/**
	 * Returns EntityKey object with primary key attribute values in this entity
	 *
	 * @return EntityKey
	 */
	public Entity.EntityKey getPrimaryKey()
	{
		// booleanExpressionId must be set before calling this. Passing a null Long to the long
		// constructor parameter throws NullPointerException during unboxing.
		return new BoolWorkFlowExprEntityKey(booleanExpressionId);
	}

	/**
	 * Returns the primary key row object of this entity
	 *
	 *@return Row
	 */
	public com.adventnet.persistence.Row getRowWithPK()
	{
		com.adventnet.persistence.Row row = new com.adventnet.persistence.Row("Bool_WorkFlow_Expr");
		// Only the key column is set on this row.
		row.set("BOOLEAN_EXPRESSION_ID", booleanExpressionId);
		return row;
	}

	/**
	 * Returns the criteria object with primary key column names and primary key values
	 *
	 * @return Criteria
	 */
	public Criteria getPrimaryKeyCriteria() {
		Criteria pkCriteria = null;
		com.adventnet.ds.query.Column BOOLEAN_EXPRESSION_IDColumn = new com.adventnet.ds.query.Column("Bool_WorkFlow_Expr", "BOOLEAN_EXPRESSION_ID");
		// Code 0 is the same equality code that evaluate and booleanExpressionIdEqual use. The
		// match is on the single key column only.
		pkCriteria = new Criteria(BOOLEAN_EXPRESSION_IDColumn, booleanExpressionId, 0);
		return pkCriteria;
	}

	private static String[] pkColumns={"BOOLEAN_EXPRESSION_ID"};
	private Long booleanExpressionId;
	private Long workflowTemplateId;
	private Long parameterId;
	private Boolean_Expressions booleanExpressionIdBean;
	private Workflow_Templates workflowTemplateIdBean;
	private Parameter_List parameterIdBean;

	/**
	 * Returns the names of primary key columns
	 *
	 * @return String[]
	 */
	public static String[] getPKColumnDetails()
	{
		// Returns the shared static array itself, so a caller that changes it changes what
		// isPrimaryKey accepts.
		return pkColumns;
	}

	/**
	 * Returns a boolean value indicating whether the passed set of column names are the same as primary key columns
	 *
	 * @param String...
	 * @return boolean
	 */
	public static boolean isPrimaryKey(String... cols){
		// Checks only that every given name is a key column, not that all key columns are given.
		// No names returns true, and repeated names are accepted.
		for(int i=0;i<cols.length;i++){
			if(!ArrayUtils.contains(pkColumns,cols[i]))
				return false;
		}
		return true;
	}

	/**
	 * Returns the value of the column name
	 *
	 * @param columnName
	 * @return Object
	 */
	public Object get(String columnName)
	{
		// An unknown column name returns null, which cannot be told apart from a column whose
		// value is null.
		if("BOOLEAN_EXPRESSION_ID".equals(columnName))
			return getBooleanExpressionId();
		else if("WORKFLOW_TEMPLATE_ID".equals(columnName))
			return getWorkflowTemplateId();
		else if("PARAMETER_ID".equals(columnName))
			return getParameterId();
		return null;
	}

	/**
	 * Sets the value for attribute booleanExpressionId
	 *
	 * @param booleanExpressionId
	 */

	public void setBooleanExpressionId(Long booleanExpressionId)
	{
		this.booleanExpressionId = booleanExpressionId;
		hashCode = -1;

	}

	/**
	 * Returns the value for attribute booleanExpressionId
	 *
	 * @return Long
	 */
	public Long getBooleanExpressionId()
	{
		return booleanExpressionId;
	}

	/**
	 * Sets the value for attribute workflowTemplateId
	 *
	 * @param workflowTemplateId
	 */

	public void setWorkflowTemplateId(Long workflowTemplateId)
	{
		this.workflowTemplateId = workflowTemplateId;

	}

	/**
	 * Returns the value for attribute workflowTemplateId
	 *
	 * @return Long
	 */
	public Long getWorkflowTemplateId()
	{
		return workflowTemplateId;
	}

	/**
	 * Sets the value for attribute parameterId
	 *
	 * @param parameterId
	 */

	public void setParameterId(Long parameterId)
	{
		this.parameterId = parameterId;

	}

	/**
	 * Returns the value for attribute parameterId
	 *
	 * @return Long
	 */
	public Long getParameterId()
	{
		return parameterId;
	}

	/**
	 * Sets the reference for attribute booleanExpressionId
	 *
	 * @param Boolean_Expressions
	 */
	public void setBooleanExpressionIdBean(Boolean_Expressions booleanExpressionIdBean)
	{
		this.booleanExpressionIdBean = booleanExpressionIdBean;
	}

	/**
	 * Returns the reference for attribute booleanExpressionId
	 *
	 * @return Boolean_Expressions
	 */
	public Boolean_Expressions getBooleanExpressionIdBean()
	{
		return booleanExpressionIdBean;
	}

	/**
	 * Sets the reference for attribute workflowTemplateId
	 *
	 * @param Workflow_Templates
	 */
	public void setWorkflowTemplateIdBean(Workflow_Templates workflowTemplateIdBean)
	{
		this.workflowTemplateIdBean = workflowTemplateIdBean;
	}

	/**
	 * Returns the reference for attribute workflowTemplateId
	 *
	 * @return Workflow_Templates
	 */
	public Workflow_Templates getWorkflowTemplateIdBean()
	{
		return workflowTemplateIdBean;
	}

	/**
	 * Sets the reference for attribute parameterId
	 *
	 * @param Parameter_List
	 */
	public void setParameterIdBean(Parameter_List parameterIdBean)
	{
		this.parameterIdBean = parameterIdBean;
	}

	/**
	 * Returns the reference for attribute parameterId
	 *
	 * @return Parameter_List
	 */
	public Parameter_List getParameterIdBean()
	{
		return parameterIdBean;
	}

	/**
	 * Returns Predicate object with predicate attributes as primary key columns and it's values
	 *
	 * @param boolean_expression_id
	 * @return Predicate
	 */
	public static Predicate getPKPredicate(Long boolean_expression_id)
	{
		// The key has only one column, so the all-predicate wraps a single equality test.
		return PredicateUtils.allPredicate(new Predicate[]{booleanExpressionIdEqual(boolean_expression_id)});
	}

	/**
	 * Sets the corresponding values in this bean object using the adventnet row object passed to this method
	 *
	 * @param row
	 * @throws DataAccessException , IllegalArgumentException
	 */
	public void update(com.adventnet.persistence.Row row) throws DataAccessException,IllegalArgumentException
	{
		// A null row is ignored. A row from any other table is rejected before a single field
		// changes.
		if(row == null){
			return;
		}
		if(!row.getOriginalTableName().equals(this.getTableNameInDataBase())){
			throw new IllegalArgumentException("Tablenames do not match");
		}

		// All three fields are replaced, so a column that is absent or null in the row sets the
		// field to null. A value that is not a Long throws ClassCastException.
		this.setBooleanExpressionId((Long)row.get("BOOLEAN_EXPRESSION_ID"));
		this.setWorkflowTemplateId((Long)row.get("WORKFLOW_TEMPLATE_ID"));
		this.setParameterId((Long)row.get("PARAMETER_ID"));
	}

	/**
	 * Sets the corresponding values in this bean object using the EntityRow object passed to this method
	 *
	 * @param row
	 * @throws SQLException
	 */
	public void update(EntityRow row) throws SQLException
	{
		if(row == null){
			return;
		}
		if(!row.getTableName().equals(this.getTableNameInDataBase())){
			throw new IllegalArgumentException("Table names do not match");
		}
		// When the row carries every column, all three fields are overwritten, including with
		// nulls. Otherwise only the columns present are copied and the rest keep their current
		// values. Indexes 0, 1 and 2 follow the column order BOOLEAN_EXPRESSION_ID,
		// WORKFLOW_TEMPLATE_ID, PARAMETER_ID.
		if(row.allColumnValuesPresent()){

			this.setBooleanExpressionId((Long)row.get(0));
			this.setWorkflowTemplateId((Long)row.get(1));
			this.setParameterId((Long)row.get(2));
		}
		else{
			if(row.isColumnValuePresent(0)){
				this.setBooleanExpressionId((Long)row.get(0));
			}
			if(row.isColumnValuePresent(1)){
				this.setWorkflowTemplateId((Long)row.get(1));
			}
			if(row.isColumnValuePresent(2)){
				this.setParameterId((Long)row.get(2));
			}
		}
	}

	/**
	 * Sets the references of this entity to other entities
	 *
	 */
	public void updateRelations()
	{
//	Updating parent bean for relation Bool_WorkFlow_ExprFK1
		Boolean_Expressions boolWorkflowExprFk1Entity = null;
		// A lookup runs only for a non-null id, and it needs parentDataSet to be set. The id is
		// looked up by entity key when the referenced entity's key is that column, and by
		// predicate otherwise.
		if(this.booleanExpressionId != null) {

			if (Boolean_Expressions.isPrimaryKey("BOOLEAN_EXPRESSION_ID")) {
				Boolean_Expressions.BooleanExpressionsEntityKey key = new Boolean_Expressions.BooleanExpressionsEntityKey(this.booleanExpressionId);
				boolWorkflowExprFk1Entity = (Boolean_Expressions)parentDataSet.getEntity("Boolean_Expressions", key);
			} else {
				BeanPredicate boolWorkflowExprFk1Predicate = Boolean_Expressions.booleanExpressionIdEqual(this.booleanExpressionId);
				boolWorkflowExprFk1Entity = (Boolean_Expressions)parentDataSet.getEntity(boolWorkflowExprFk1Predicate);
			}
		}
		// If no parent is found, the existing bean reference is left as it is and not cleared. The
		// relation index is updated only when a match exists.
		if(boolWorkflowExprFk1Entity != null){

			((Bool_WorkFlow_Expr)this).setBooleanExpressionIdBean(boolWorkflowExprFk1Entity);

			parentDataSet.updateRelationIndex(boolWorkflowExprFk1Entity,this, "BOOLEAN_EXPRESSION_ID");
		}
//	Updating parent bean for relation Bool_WorkFlow_ExprFK2
		Workflow_Templates boolWorkflowExprFk2Entity = null;
		// Same resolution for Workflow_Templates, keyed on workflowTemplateId.
		if(this.workflowTemplateId != null) {

			if (Workflow_Templates.isPrimaryKey("WORKFLOW_TEMPLATE_ID")) {
				Workflow_Templates.WorkflowTemplatesEntityKey key = new Workflow_Templates.WorkflowTemplatesEntityKey(this.workflowTemplateId);
				boolWorkflowExprFk2Entity = (Workflow_Templates)parentDataSet.getEntity("Workflow_Templates", key);
			} else {
				BeanPredicate boolWorkflowExprFk2Predicate = Workflow_Templates.workflowTemplateIdEqual(this.workflowTemplateId);
				boolWorkflowExprFk2Entity = (Workflow_Templates)parentDataSet.getEntity(boolWorkflowExprFk2Predicate);
			}
		}
		if(boolWorkflowExprFk2Entity != null){

			((Bool_WorkFlow_Expr)this).setWorkflowTemplateIdBean(boolWorkflowExprFk2Entity);

			parentDataSet.updateRelationIndex(boolWorkflowExprFk2Entity,this, "WORKFLOW_TEMPLATE_ID");
		}
//	Updating parent bean for relation Bool_WorkFlow_ExprFK3
		Parameter_List boolWorkflowExprFk3Entity = null;
		// Same resolution for Parameter_List, keyed on parameterId.
		if(this.parameterId != null) {

			if (Parameter_List.isPrimaryKey("PARAMETER_ID")) {
				Parameter_List.ParameterListEntityKey key = new Parameter_List.ParameterListEntityKey(this.parameterId);
				boolWorkflowExprFk3Entity = (Parameter_List)parentDataSet.getEntity("Parameter_List", key);
			} else {
				BeanPredicate boolWorkflowExprFk3Predicate = Parameter_List.parameterIdEqual(this.parameterId);
				boolWorkflowExprFk3Entity = (Parameter_List)parentDataSet.getEntity(boolWorkflowExprFk3Predicate);
			}
		}
		if(boolWorkflowExprFk3Entity != null){

			((Bool_WorkFlow_Expr)this).setParameterIdBean(boolWorkflowExprFk3Entity);

			parentDataSet.updateRelationIndex(boolWorkflowExprFk3Entity,this, "PARAMETER_ID");
		}
	}

	/**
	 * Evaluates the value of the attribute booleanExpressionId/workflowTemplateId/parameterId
	 * with the passed value and the operator to which passes both the values
	 *
	 * @param String columnName
	 * @param Object value
	 * @param int operator
	 * @return boolean
	 *
	 */
	public boolean evaluate(String columnName, Object value, int operator)
	{
		// Operator codes are 0 equal, 1 not equal, 4 greater or equal, 5 greater, 6 less or equal,
		// 7 less, 8 in and 9 not in. These are the same codes the predicate factories below pass
		// to BeanPredicate. For 8 and 9 the value must be a Collection, and for 4 to 7 it must be
		// a Long, or a ClassCastException is thrown.
		if("BOOLEAN_EXPRESSION_ID".equals(columnName))
		{
			switch(operator){
				case 0 : return BeanPredicateUtil.equal(getBooleanExpressionId(), value);
				case 1 : return BeanPredicateUtil.notEqual(getBooleanExpressionId(), value);
				case 9 : return BeanPredicateUtil.notIn(getBooleanExpressionId(), (Collection<Object>)value);
				case 8 : return BeanPredicateUtil.in(getBooleanExpressionId(), (Collection<Object>)value);
				case 5 : return BeanPredicateUtil.greaterThan(getBooleanExpressionId(), (Long) value);
				case 4 : return BeanPredicateUtil.greaterThanOrEqual(getBooleanExpressionId(), (Long) value);
				case 7 : return BeanPredicateUtil.lessThan(getBooleanExpressionId(), (Long) value);
				case 6 : return BeanPredicateUtil.lessThanOrEqual(getBooleanExpressionId(), (Long) value);

			}
		}
		else if("WORKFLOW_TEMPLATE_ID".equals(columnName))
		{
			switch(operator){
				case 0 : return BeanPredicateUtil.equal(getWorkflowTemplateId(), value);
				case 1 : return BeanPredicateUtil.notEqual(getWorkflowTemplateId(), value);
				case 9 : return BeanPredicateUtil.notIn(getWorkflowTemplateId(), (Collection<Object>)value);
				case 8 : return BeanPredicateUtil.in(getWorkflowTemplateId(), (Collection<Object>)value);
				case 5 : return BeanPredicateUtil.greaterThan(getWorkflowTemplateId(), (Long) value);
				case 4 : return BeanPredicateUtil.greaterThanOrEqual(getWorkflowTemplateId(), (Long) value);
				case 7 : return BeanPredicateUtil.lessThan(getWorkflowTemplateId(), (Long) value);
				case 6 : return BeanPredicateUtil.lessThanOrEqual(getWorkflowTemplateId(), (Long) value);

			}
		}
		else if("PARAMETER_ID".equals(columnName))
		{
			switch(operator){
				case 0 : return BeanPredicateUtil.equal(getParameterId(), value);
				case 1 : return BeanPredicateUtil.notEqual(getParameterId(), value);
				case 9 : return BeanPredicateUtil.notIn(getParameterId(), (Collection<Object>)value);
				case 8 : return BeanPredicateUtil.in(getParameterId(), (Collection<Object>)value);
				case 5 : return BeanPredicateUtil.greaterThan(getParameterId(), (Long) value);
				case 4 : return BeanPredicateUtil.greaterThanOrEqual(getParameterId(), (Long) value);
				case 7 : return BeanPredicateUtil.lessThan(getParameterId(), (Long) value);
				case 6 : return BeanPredicateUtil.lessThanOrEqual(getParameterId(), (Long) value);

			}
		}
		// An unknown column name or an unlisted operator code both evaluate to false.
		return false;
	}

	/**
	 * Returns a boolean value indicating whether the passed object of the entity type
	 * has the booleanExpressionId of the sameValue
	 *
	 * @param Object
	 * @return boolean
	 *
	 */
	public boolean equals(Object object)
	{
		if(object == null) return false;

		if (this == object) return true;

		if(!(object instanceof Bool_WorkFlow_Expr)) return false;

		Bool_WorkFlow_Expr passedBool_WorkFlow_Expr = (Bool_WorkFlow_Expr)object;
		// Only booleanExpressionId is compared. Two objects that both have a null key are equal,
		// whatever their other fields hold. Because the check uses instanceof, a subclass instance
		// can also compare equal.
		boolean isPassedBooleanExpressionIdNull = ((passedBool_WorkFlow_Expr.getBooleanExpressionId() == null)?true:false);
		boolean isThisBooleanExpressionIdNull = ((this.booleanExpressionId == null)?true:false);

		if(!isPassedBooleanExpressionIdNull && !isThisBooleanExpressionIdNull) {
			if(!passedBool_WorkFlow_Expr.getBooleanExpressionId().equals(this.booleanExpressionId)) return false;
		} else if(isPassedBooleanExpressionIdNull != isThisBooleanExpressionIdNull) {
			return false;
		}

		return true;
	}

	/**
	 * Returns hash code for this entity object
	 *
	 * @return int
	 */
	public int hashCode()
	{
		// The cache starts at the -1 sentinel and adds the key's hash to it. For example, a key of
		// 10 hashes to 10, so 9 is stored and returned. While the key is null nothing is added and
		// -1 is returned. This method and equals both depend only on booleanExpressionId.
		if(hashCode == -1 && this.booleanExpressionId != null) {
			hashCode += this.booleanExpressionId.hashCode();
		}
		return hashCode;
	}

	public java.lang.String toString()
	{
		String equal="=";
		String comma=",";
		StringBuilder sb=new StringBuilder();
		// For example,
		// Bool_WorkFlow_Expr={BOOLEAN_EXPRESSION_ID=5,WORKFLOW_TEMPLATE_ID=null,PARAMETER_ID=7}.
		sb.append(this.getTableNameInDataBase()).append(equal).append("{");
		sb.append("BOOLEAN_EXPRESSION_ID").append(equal).append(this.getBooleanExpressionId());
		sb.append(comma);
		sb.append("WORKFLOW_TEMPLATE_ID").append(equal).append(this.getWorkflowTemplateId());
		sb.append(comma);
		sb.append("PARAMETER_ID").append(equal).append(this.getParameterId());
		sb.append("}");
		return sb.toString();
	}

	/**
	 * Writes the attribute values of this object to the passed output,
	 * each preceded by a marker byte telling whether the value is null
	 *
	 * @param out
	 * @throws IOException
	 */
	public void writeExternal(ObjectOutput out) throws IOException
	{
		// Writes the three fields in a fixed order: booleanExpressionId, workflowTemplateId,
		// parameterId. 'p' stands for null and 's' is followed by the long value. Any change here
		// must be mirrored in readExternal.
		if(this.booleanExpressionId == null){
			out.writeByte('p');//NO I18N
		}
		else{
			out.writeByte('s');//NO I18N
			out.writeLong(this.booleanExpressionId);
		}
		if(this.workflowTemplateId == null){
			out.writeByte('p');//NO I18N
		}
		else{
			out.writeByte('s');//NO I18N
			out.writeLong(this.workflowTemplateId);
		}
		if(this.parameterId == null){
			out.writeByte('p');//NO I18N
		}
		else{
			out.writeByte('s');//NO I18N
			out.writeLong(this.parameterId);
		}
	}

	/**
	 * Converts the ObjectInput to this object
	 *
	 * @param in
	 * @throws IOException
	 */
	public void readExternal(ObjectInput in) throws IOException,ClassNotFoundException
	{
		// Each field is read as a marker byte, followed by a long only when the marker is not 'p'.
		// The order must match writeExternal exactly. A 'p' marker leaves the field untouched, so
		// on a freshly built object that field stays null.
		if(in.readByte() != 'p') {
			this.booleanExpressionId = in.readLong();
		}
		if(in.readByte() != 'p') {
			this.workflowTemplateId = in.readLong();
		}
		if(in.readByte() != 'p') {
			this.parameterId = in.readLong();
		}
	}

	/**
	 * Returns BeanPredicate object with attribute name booleanExpressionId and its value booleanExpressionId
	 *
	 * @param booleanExpressionId
	 * @return Predicate
	 */
	public static com.zoho.creator.entitymodel.BeanPredicate booleanExpressionIdEqual(Long booleanExpressionId)
	{
		return new BeanPredicate("Bool_WorkFlow_Expr","BOOLEAN_EXPRESSION_ID",booleanExpressionId,0);
	}

	/**
	 * Returns BeanPredicate object with attribute name booleanExpressionId and its value booleanExpressionId
	 *
	 * @param booleanExpressionId
	 * @return Predicate
	 */
	public static com.zoho.creator.entitymodel.BeanPredicate booleanExpressionIdGreaterThanOrEqual(Long booleanExpressionId)
	{
		return new BeanPredicate("Bool_WorkFlow_Expr","BOOLEAN_EXPRESSION_ID",booleanExpressionId,4);
	}

	/**
	 * Returns BeanPredicate object with attribute name booleanExpressionId and its value booleanExpressionId
	 *
	 * @param booleanExpressionId
	 * @return Predicate
	 */
	public static com.zoho.creator.entitymodel.BeanPredicate booleanExpressionIdGreaterThan(Long booleanExpressionId)
	{
		return new BeanPredicate("Bool_WorkFlow_Expr","BOOLEAN_EXPRESSION_ID",booleanExpressionId,5);
	}

	/**
	 * Returns BeanPredicate object with attribute name booleanExpressionId and its value booleanExpressionId
	 *
	 * @param booleanExpressionId
	 * @return Predicate
	 */
	public static com.zoho.creator.entitymodel.BeanPredicate booleanExpressionIdIn(List<Long> booleanExpressionId)
	{
		// The list is passed as the value with code 8, which evaluate treats as a Collection
		// membership test.
		return new BeanPredicate("Bool_WorkFlow_Expr","BOOLEAN_EXPRESSION_ID",booleanExpressionId,8);
	}

	/**
	 * Returns BeanPredicate object with attribute name booleanExpressionId and its value booleanExpressionId
	 *
	 * @param booleanExpressionId
	 * @return Predicate
	 */
	public static com.zoho.creator.entitymodel.BeanPredicate booleanExpressionIdLessThanOrEqual(Long booleanExpressionId)
	{
		return new BeanPredicate("Bool_WorkFlow_Expr","BOOLEAN_EXPRESSION_ID",booleanExpressionId,6);
	}

	/**
	 * Returns BeanPredicate object with attribute name booleanExpressionId and its value booleanExpressionId
	 *
	 * @param booleanExpressionId
	 * @return Predicate
	 */
	public static com.zoho.creator.entitymodel.BeanPredicate booleanExpressionIdLessThan(Long booleanExpressionId)
	{
		return new BeanPredicate("Bool_WorkFlow_Expr","BOOLEAN_EXPRESSION_ID",booleanExpressionId,7);
	}

	/**
	 * Returns BeanPredicate object with attribute name booleanExpressionId and its value booleanExpressionId
	 *
	 * @param booleanExpressionId
	 * @return Predicate
	 */
	public static com.zoho.creator.entitymodel.BeanPredicate booleanExpressionIdNotEqual(Long booleanExpressionId)
	{
		return new BeanPredicate("Bool_WorkFlow_Expr","BOOLEAN_EXPRESSION_ID",booleanExpressionId,1);
	}

	/**
	 * Returns BeanPredicate object with attribute name booleanExpressionId and its value booleanExpressionId
	 *
	 * @param booleanExpressionId
	 * @return Predicate
	 */
	public static com.zoho.creator.entitymodel.BeanPredicate booleanExpressionIdNotIn(List<Long> booleanExpressionId)
	{
		// Code 9 is the negated membership test, and the list is passed as is.
		return new BeanPredicate("Bool_WorkFlow_Expr","BOOLEAN_EXPRESSION_ID",booleanExpressionId,9);
	}

	/**
	 * Returns BeanPredicate object with attribute name workflowTemplateId and its value workflowTemplateId
	 *
	 * @param workflowTemplateId
	 * @return Predicate
	 */
	public static com.zoho.creator.entitymodel.BeanPredicate workflowTemplateIdEqual(Long workflowTemplateId)
	{
		return new BeanPredicate("Bool_WorkFlow_Expr","WORKFLOW_TEMPLATE_ID",workflowTemplateId,0);
	}

	/**
	 * Returns BeanPredicate object with attribute name workflowTemplateId and its value workflowTemplateId
	 *
	 * @param workflowTemplateId
	 * @return Predicate
	 */
	public static com.zoho.creator.entitymodel.BeanPredicate workflowTemplateIdGreaterThanOrEqual(Long workflowTemplateId)
	{
		return new BeanPredicate("Bool_WorkFlow_Expr","WORKFLOW_TEMPLATE_ID",workflowTemplateId,4);
	}

	/**
	 * Returns BeanPredicate object with attribute name workflowTemplateId and its value workflowTemplateId
	 *
	 * @param workflowTemplateId
	 * @return Predicate
	 */
	public static com.zoho.creator.entitymodel.BeanPredicate workflowTemplateIdGreaterThan(Long workflowTemplateId)
	{
		return new BeanPredicate("Bool_WorkFlow_Expr","WORKFLOW_TEMPLATE_ID",workflowTemplateId,5);
	}

	/**
	 * Returns BeanPredicate object with attribute name workflowTemplateId and its value workflowTemplateId
	 *
	 * @param workflowTemplateId
	 * @return Predicate
	 */
	public static com.zoho.creator.entitymodel.BeanPredicate workflowTemplateIdIn(List<Long> workflowTemplateId)
	{
		return new BeanPredicate("Bool_WorkFlow_Expr","WORKFLOW_TEMPLATE_ID",workflowTemplateId,8);
	}

	/**
	 * Returns BeanPredicate object with attribute name workflowTemplateId and its value workflowTemplateId
	 *
	 * @param workflowTemplateId
	 * @return Predicate
	 */
	public static com.zoho.creator.entitymodel.BeanPredicate workflowTemplateIdLessThanOrEqual(Long workflowTemplateId)
	{
		return new BeanPredicate("Bool_WorkFlow_Expr","WORKFLOW_TEMPLATE_ID",workflowTemplateId,6);
	}

	/**
	 * Returns BeanPredicate object with attribute name workflowTemplateId and its value workflowTemplateId
	 *
	 * @param workflowTemplateId
	 * @return Predicate
	 */
	public static com.zoho.creator.entitymodel.BeanPredicate workflowTemplateIdLessThan(Long workflowTemplateId)
	{
		return new BeanPredicate("Bool_WorkFlow_Expr","WORKFLOW_TEMPLATE_ID",workflowTemplateId,7);
	}

	/**
	 * Returns BeanPredicate object with attribute name workflowTemplateId and its value workflowTemplateId
	 *
	 * @param workflowTemplateId
	 * @return Predicate
	 */
	public static com.zoho.creator.entitymodel.BeanPredicate workflowTemplateIdNotEqual(Long workflowTemplateId)
	{
		return new BeanPredicate("Bool_WorkFlow_Expr","WORKFLOW_TEMPLATE_ID",workflowTemplateId,1);
	}

	/**
	 * Returns BeanPredicate object with attribute name workflowTemplateId and its value workflowTemplateId
	 *
	 * @param workflowTemplateId
	 * @return Predicate
	 */
	public static com.zoho.creator.entitymodel.BeanPredicate workflowTemplateIdNotIn(List<Long> workflowTemplateId)
	{
		return new BeanPredicate("Bool_WorkFlow_Expr","WORKFLOW_TEMPLATE_ID",workflowTemplateId,9);
	}

	/**
	 * Returns BeanPredicate object with attribute name parameterId and its value parameterId
	 *
	 * @param parameterId
	 * @return Predicate
	 */
	public static com.zoho.creator.entitymodel.BeanPredicate parameterIdEqual(Long parameterId)
	{
		return new BeanPredicate("Bool_WorkFlow_Expr","PARAMETER_ID",parameterId,0);
	}

	/**
	 * Returns BeanPredicate object with attribute name parameterId and its value parameterId
	 *
	 * @param parameterId
	 * @return Predicate
	 */
	public static com.zoho.creator.entitymodel.BeanPredicate parameterIdGreaterThanOrEqual(Long parameterId)
	{
		return new BeanPredicate("Bool_WorkFlow_Expr","PARAMETER_ID",parameterId,4);
	}

	/**
	 * Returns BeanPredicate object with attribute name parameterId and its value parameterId
	 *
	 * @param parameterId
	 * @return Predicate
	 */
	public static com.zoho.creator.entitymodel.BeanPredicate parameterIdGreaterThan(Long parameterId)
	{
		return new BeanPredicate("Bool_WorkFlow_Expr","PARAMETER_ID",parameterId,5);
	}

	/**
	 * Returns BeanPredicate object with attribute name parameterId and its value parameterId
	 *
	 * @param parameterId
	 * @return Predicate
	 */
	public static com.zoho.creator.entitymodel.BeanPredicate parameterIdIn(List<Long> parameterId)
	{
		return new BeanPredicate("Bool_WorkFlow_Expr","PARAMETER_ID",parameterId,8);
	}

	/**
	 * Returns BeanPredicate object with attribute name parameterId and its value parameterId
	 *
	 * @param parameterId
	 * @return Predicate
	 */
	public static com.zoho.creator.entitymodel.BeanPredicate parameterIdLessThanOrEqual(Long parameterId)
	{
		return new BeanPredicate("Bool_WorkFlow_Expr","PARAMETER_ID",parameterId,6);
	}

	/**
	 * Returns BeanPredicate object with attribute name parameterId and its value parameterId
	 *
	 * @param parameterId
	 * @return Predicate
	 */
	public static com.zoho.creator.entitymodel.BeanPredicate parameterIdLessThan(Long parameterId)
	{
		return new BeanPredicate("Bool_WorkFlow_Expr","PARAMETER_ID",parameterId,7);
	}

	/**
	 * Returns BeanPredicate object with attribute name parameterId and its value parameterId
	 *
	 * @param parameterId
	 * @return Predicate
	 */
	public static com.zoho.creator.entitymodel.BeanPredicate parameterIdNotEqual(Long parameterId)
	{
		return new BeanPredicate("Bool_WorkFlow_Expr","PARAMETER_ID",parameterId,1);
	}

	/**
	 * Returns BeanPredicate object with attribute name parameterId and its value parameterId
	 *
	 * @param parameterId
	 * @return Predicate
	 */
	public static com.zoho.creator.entitymodel.BeanPredicate parameterIdNotIn(List<Long> parameterId)
	{
		return new BeanPredicate("Bool_WorkFlow_Expr","PARAMETER_ID",parameterId,9);
	}

	/**
	 * Returns Join object by combining this table object and Boolean_Expressions based on booleanExpressionId attribute of this entity
	 *
	 * @param joinType
	 * @return Join
	 */
	public static Join getBooleanExpressionIdJoin( int joinType)
	{
		String[] baseColumns={"BOOLEAN_EXPRESSION_ID"};
		String[] refColumns={"BOOLEAN_EXPRESSION_ID"};
		// Boolean_Expressions is the base table and this table is the referencing one. Both sides
		// join on the column of the same name.
		return new Join("Boolean_Expressions", "Bool_WorkFlow_Expr", baseColumns, refColumns, joinType);
	}

	/**
	 * Returns reversed Join object by combining Boolean_Expressions and this table based on booleanExpressionId attribute of this entity
	 *
	 * @param joinType
	 * @return Join
	 */
	public static Join getReversedBooleanExpressionIdJoin( int joinType)
	{
		String[] refColumns={"BOOLEAN_EXPRESSION_ID"};
		String[] baseColumns={"BOOLEAN_EXPRESSION_ID"};
		// The reversed form swaps the tables so that this table becomes the base.
		return new Join("Bool_WorkFlow_Expr", "Boolean_Expressions", baseColumns, refColumns, joinType);
	}

	public static Join getBooleanExpressionIdJoin( int joinType,String baseTableAlias, String refTableAlias)
	{
		String[] baseColumns={"BOOLEAN_EXPRESSION_ID"};
		String[] refColumns={"BOOLEAN_EXPRESSION_ID"};
		Table baseTable = null;
		// A null or empty alias falls back to the plain table name. The same rule applies to both
		// sides.
		if(baseTableAlias != null && !baseTableAlias.isEmpty())
		{
			baseTable = new Table("Boolean_Expressions",baseTableAlias);
		}
		else
		{
			baseTable = new Table("Boolean_Expressions");
		}
		Table refTable = null;
		if(refTableAlias != null && !refTableAlias.isEmpty())
		{
			refTable = new Table("Bool_WorkFlow_Expr",refTableAlias);
		}
		else
		{
			refTable = new Table("Bool_WorkFlow_Expr");
		}
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}

	/**
	 * The aliased reversed form: the base alias applies to this table and the ref alias to
	 * Boolean_Expressions.
	 */
	public static Join getReversedBooleanExpressionIdJoin( int joinType,String baseTableAlias, String refTableAlias)
	{
		String[] refColumns={"BOOLEAN_EXPRESSION_ID"};
		String[] baseColumns={"BOOLEAN_EXPRESSION_ID"};
		Table refTable = null;
		if(refTableAlias != null && !refTableAlias.isEmpty())
		{
			refTable = new Table("Boolean_Expressions",refTableAlias);
		}
		else
		{
			refTable = new Table("Boolean_Expressions");
		}
		Table baseTable = null;
		if(baseTableAlias != null && !baseTableAlias.isEmpty())
		{
			baseTable = new Table("Bool_WorkFlow_Expr",baseTableAlias);
		}
		else
		{
			baseTable = new Table("Bool_WorkFlow_Expr");
		}
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}

	/**
	 * Returns Join object by combining this table object and Workflow_Templates based on workflowTemplateId attribute of this entity
	 *
	 * @param joinType
	 * @return Join
	 */
	public static Join getWorkflowTemplateIdJoin( int joinType)
	{
		String[] baseColumns={"WORKFLOW_TEMPLATE_ID"};
		String[] refColumns={"WORKFLOW_TEMPLATE_ID"};
		// Workflow_Templates is the base table and this table is the referencing one, joined on
		// WORKFLOW_TEMPLATE_ID.
		return new Join("Workflow_Templates", "Bool_WorkFlow_Expr", baseColumns, refColumns, joinType);
	}

	/**
	 * Returns reversed Join object by combining Workflow_Templates and this table based on workflowTemplateId attribute of this entity
	 *
	 * @param joinType
	 * @return Join
	 */
	public static Join getReversedWorkflowTemplateIdJoin( int joinType)
	{
		String[] refColumns={"WORKFLOW_TEMPLATE_ID"};
		String[] baseColumns={"WORKFLOW_TEMPLATE_ID"};
		return new Join("Bool_WorkFlow_Expr", "Workflow_Templates", baseColumns, refColumns, joinType);
	}

	public static Join getWorkflowTemplateIdJoin( int joinType,String baseTableAlias, String refTableAlias)
	{
		String[] baseColumns={"WORKFLOW_TEMPLATE_ID"};
		String[] refColumns={"WORKFLOW_TEMPLATE_ID"};
		Table baseTable = null;
		if(baseTableAlias != null && !baseTableAlias.isEmpty())
		{
			baseTable = new Table("Workflow_Templates",baseTableAlias);
		}
		else
		{
			baseTable = new Table("Workflow_Templates");
		}
		Table refTable = null;
		if(refTableAlias != null && !refTableAlias.isEmpty())
		{
			refTable = new Table("Bool_WorkFlow_Expr",refTableAlias);
		}
		else
		{
			refTable = new Table("Bool_WorkFlow_Expr");
		}
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}

	/**
	 * The aliased reversed form: the base alias applies to this table and the ref alias to
	 * Workflow_Templates.
	 */
	public static Join getReversedWorkflowTemplateIdJoin( int joinType,String baseTableAlias, String refTableAlias)
	{
		String[] refColumns={"WORKFLOW_TEMPLATE_ID"};
		String[] baseColumns={"WORKFLOW_TEMPLATE_ID"};
		Table refTable = null;
		if(refTableAlias != null && !refTableAlias.isEmpty())
		{
			refTable = new Table("Workflow_Templates",refTableAlias);
		}
		else
		{
			refTable = new Table("Workflow_Templates");
		}
		Table baseTable = null;
		if(baseTableAlias != null && !baseTableAlias.isEmpty())
		{
			baseTable = new Table("Bool_WorkFlow_Expr",baseTableAlias);
		}
		else
		{
			baseTable = new Table("Bool_WorkFlow_Expr");
		}
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}

	/**
	 * Returns Join object by combining this table object and Parameter_List based on parameterId attribute of this entity
	 *
	 * @param joinType
	 * @return Join
	 */
	public static Join getParameterIdJoin( int joinType)
	{
		String[] baseColumns={"PARAMETER_ID"};
		String[] refColumns={"PARAMETER_ID"};
		// Parameter_List is the base table and this table is the referencing one, joined on
		// PARAMETER_ID.
		return new Join("Parameter_List", "Bool_WorkFlow_Expr", baseColumns, refColumns, joinType);
	}

	/**
	 * Returns reversed Join object by combining Parameter_List and this table based on parameterId attribute of this entity
	 *
	 * @param joinType
	 * @return Join
	 */
	public static Join getReversedParameterIdJoin( int joinType)
	{
		String[] refColumns={"PARAMETER_ID"};
		String[] baseColumns={"PARAMETER_ID"};
		return new Join("Bool_WorkFlow_Expr", "Parameter_List", baseColumns, refColumns, joinType);
	}

	public static Join getParameterIdJoin( int joinType,String baseTableAlias, String refTableAlias)
	{
		String[] baseColumns={"PARAMETER_ID"};
		String[] refColumns={"PARAMETER_ID"};
		Table baseTable = null;
		if(baseTableAlias != null && !baseTableAlias.isEmpty())
		{
			baseTable = new Table("Parameter_List",baseTableAlias);
		}
		else
		{
			baseTable = new Table("Parameter_List");
		}
		Table refTable = null;
		if(refTableAlias != null && !refTableAlias.isEmpty())
		{
			refTable = new Table("Bool_WorkFlow_Expr",refTableAlias);
		}
		else
		{
			refTable = new Table("Bool_WorkFlow_Expr");
		}
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}

	/**
	 * The aliased reversed form: the base alias applies to this table and the ref alias to
	 * Parameter_List.
	 */
	public static Join getReversedParameterIdJoin( int joinType,String baseTableAlias, String refTableAlias)
	{
		String[] refColumns={"PARAMETER_ID"};
		String[] baseColumns={"PARAMETER_ID"};
		Table refTable = null;
		if(refTableAlias != null && !refTableAlias.isEmpty())
		{
			refTable = new Table("Parameter_List",refTableAlias);
		}
		else
		{
			refTable = new Table("Parameter_List");
		}
		Table baseTable = null;
		if(baseTableAlias != null && !baseTableAlias.isEmpty())
		{
			baseTable = new Table("Bool_WorkFlow_Expr",baseTableAlias);
		}
		else
		{
			baseTable = new Table("Bool_WorkFlow_Expr");
		}
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}

}
