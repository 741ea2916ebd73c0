/*
 * Maps one row of the List_WorkFlow_Expr table to an in-memory entity held in an EntityDataSet.
 * The row is keyed by LIST_EXPRESSION_ID and carries two more Long ids. Fields are filled from a
 * Row or an EntityRow. After that, updateRelations resolves each id to the matching entity in the
 * same data set and records the link there. Equality, hashing and the nested key class all rest on
 * the list expression id alone. The static members build filter predicates whose operator codes
 * are the same ones evaluate dispatches on, along with query Join objects that link this table to
 * each of the three referenced tables in either direction.
 */
package com.zoho.creator.entitymodel.workengine;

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
 * Implements Entity for the data set machinery and Externalizable so that the three ids travel in
 * a compact hand-written form. The relation beans and parentDataSet are not written by
 * writeExternal.
 */
public class List_WorkFlow_Expr implements Entity, Externalizable
{
	static final long serialVersionUID = 750621792l;

	/**
	 * Cached hash of the list expression id, with -1 meaning not yet computed. See hashCode for
	 * how it is filled.
	 */
	private int hashCode =-1;
	
	/**
	 * Data set this entity belongs to. updateRelations looks up referenced entities in it and
	 * records links in it, so it must be set before that call whenever any id is non-null.
	 */
	private EntityDataSet parentDataSet;

	/**
	 * Externalizable deserialization needs this public no-argument constructor. An entity made
	 * this way has no parent data set until setParentDataSet is called.
	 */
	public	List_WorkFlow_Expr(){
	  hashCode =-1;
	}
	public List_WorkFlow_Expr(EntityDataSet parentDataSet){
	  this.parentDataSet = parentDataSet;
	  hashCode =-1;
	}
	/**
	 * Copies only the three ids into a new entity owned by the given data set. The relation beans
	 * are left null and the hash cache starts at -1, so the copy needs its own updateRelations
	 * call before its beans are linked.
	 */
	public List_WorkFlow_Expr(EntityDataSet parentDataSet,List_WorkFlow_Expr entityInstance) {
		this.parentDataSet = parentDataSet;
		hashCode =-1;
		this.setListExpressionId(entityInstance.getListExpressionId());
		this.setWorkflowTemplateId(entityInstance.getWorkflowTemplateId());
		this.setParameterId(entityInstance.getParameterId());
	}

	@Override
	public Entity getCopy(EntityDataSet parentDataSet) {
		// Builds the copy through the copying constructor, so only the ids carry over, not the
		// resolved beans.
		return new List_WorkFlow_Expr(parentDataSet, this);
	}
	@Override
	public String getTableNameInDataBase() {
		return "List_WorkFlow_Expr";
	}
	@Override
	public EntityDataSet getParentDataSet() {
		return parentDataSet;
	}
	
	@Override
	public void setParentDataSet(EntityDataSet parentDataSet) {
		this.parentDataSet = parentDataSet;
	}
	@Override
	public EntityKey getPrimaryKey() {
		// Unboxes the Long id into the key's long, so calling this while listExpressionId is null
		// throws NullPointerException.
		return new ListWorkFlowExprEntityKey(this.listExpressionId);
	}
	/**
	 * Value key for finding this entity in a data set by list expression id. The hash is computed
	 * once in the constructor because the id is final.
	 */
	public static class ListWorkFlowExprEntityKey implements EntityKey {

		private final int hashCode;
		private final long listExpressionId;
		
		public ListWorkFlowExprEntityKey(long listExpressionId) {
			this.listExpressionId = listExpressionId;
			this.hashCode = Long.hashCode(listExpressionId);
		}
		
		@Override
		public boolean equals(Object object) {
			if (this == object) 
				return true;
			// Compares exact classes, so a subclass key holding the same id is not equal to this
			// one.
			if (object == null || getClass() != object.getClass()) 
				return false;
			ListWorkFlowExprEntityKey passedEntityKey = (ListWorkFlowExprEntityKey) object;
			if (this.listExpressionId != passedEntityKey.listExpressionId) 
				return false;
			return true;
		}
		
		@Override
		public int hashCode() {
			// Equals Long.hashCode of the id, for example 42 for id 42. This differs from the
			// entity's own hashCode for the same id, which would be 41.
			return this.hashCode;
		}
		
		@Override
		public String toString() {
			// Renders the id in brackets, for example [42] for id 42.
			StringBuilder builder = new StringBuilder();
			builder.append("[");
			builder.append(this.listExpressionId);
			builder.append("]");
			return builder.toString();
		}
	}
	@Override
	public Row getRowWithPK()
	{
		// Carries only the primary key column, which is enough to identify the record without its
		// other two columns.
		Row row = new Row("List_WorkFlow_Expr");
		row.set("LIST_EXPRESSION_ID", this.listExpressionId);
		return row;
	}
	@Override
	public Criteria getPrimaryKeyCriteria()
	{
		Criteria pkCriteria = null;
		Column LIST_EXPRESSION_IDColumn = new Column("List_WorkFlow_Expr","LIST_EXPRESSION_ID");
		// Matches on this entity's list expression id with comparison code 0, the same code the
		// equality predicate factories below pass.
		pkCriteria = new Criteria( LIST_EXPRESSION_IDColumn , this.listExpressionId,0);
		return pkCriteria;
	}
	@Override
	public boolean equals(Object object)
	{
	  if ( object == null ) {
	    return false;
	   	}
	  else if ( this == object ) {
	    return true;
	   	}
	  if (!(object instanceof List_WorkFlow_Expr)) {
	   	 return false;
	   	}
	  List_WorkFlow_Expr passedList_WorkFlow_Expr = (List_WorkFlow_Expr) object;
	  boolean is_PassedListExpressionIdNull = (passedList_WorkFlow_Expr.getListExpressionId()==null);
	  boolean isThis_ListExpressionIdNull = (this.listExpressionId==null);
	  // When both ids are present they are compared by value. Otherwise the entities are equal
	  // only if both ids are null, so one null and one set returns false.
	  if(!is_PassedListExpressionIdNull && !isThis_ListExpressionIdNull) 
	  {
		if(!passedList_WorkFlow_Expr.getListExpressionId().equals(this.listExpressionId))
	     {
	   		return false;
	   	 }
	   }
	  else
	  {
		 if( is_PassedListExpressionIdNull != isThis_ListExpressionIdNull)
		 {
			 return false;
		 }	
	   	}
	return true;
	}
	/**
	 * The single primary key column. getPKColumnDetails hands out this same array, and
	 * isPrimaryKey reads it.
	 */
	private static String[] pkColumns = {"LIST_EXPRESSION_ID"};
	/**
	 * Ids are boxed Longs so that a null column value can be held. Each one stays null until a
	 * setter, update or readExternal fills it.
	 */
	private Long listExpressionId;
	private Long workflowTemplateId;
	private Long parameterId;
	
	/**
	 * Referenced entities resolved by updateRelations from the matching id. They stay null until
	 * that call succeeds, and they are neither copied by getCopy nor serialized.
	 */
	private List_Expressions listExpressionIdBean;
	private Workflow_Templates workflowTemplateIdBean;
	private Parameter_List parameterIdBean;
	
	
	public static String[] getPKColumnDetails() {
		return pkColumns;
	}
	/**
	 * Returns true only when every given name is a key column. For example, LIST_EXPRESSION_ID
	 * alone gives true, adding PARAMETER_ID gives false, and a call with no names gives true
	 * because the loop never runs.
	 */
	public static boolean isPrimaryKey(String... columns) {
		for(int i=0;i<columns.length;i++) {
			if(!ArrayUtils.contains(pkColumns,columns[i])){
				return false;
			}
		}
		return true;
	}
	@Override
	public Object get(String fieldName)
	{
		// Looks up a column value by its database column name. An unknown name yields null, which
		// a caller cannot tell apart from a null column value.
		Object fieldValue = null;
    	if("LIST_EXPRESSION_ID".equals(fieldName)) {
    		fieldValue = getListExpressionId();
    	}
    	else if("WORKFLOW_TEMPLATE_ID".equals(fieldName)) {
    		fieldValue = getWorkflowTemplateId();
    	}
    	else if("PARAMETER_ID".equals(fieldName)) {
    		fieldValue = getParameterId();
    	}
	return fieldValue;
    }
	
	/**
	 * Changing the id after hashCode has cached a value does not recompute that cached value.
	 */
	public void setListExpressionId(Long listExpressionId) {
    	this.listExpressionId = listExpressionId;
    }
	public Long getListExpressionId() {
		return listExpressionId;	 
	}

	public void setWorkflowTemplateId(Long workflowTemplateId) {
    	this.workflowTemplateId = workflowTemplateId;
    }
	public Long getWorkflowTemplateId() {
		return workflowTemplateId;	 
	}

	public void setParameterId(Long parameterId) {
    	this.parameterId = parameterId;
    }
	public Long getParameterId() {
		return parameterId;	 
	}
	public void setListExpressionIdBean(List_Expressions listExpressionId) {
		this.listExpressionIdBean = listExpressionId;
	}

	public List_Expressions getListExpressionIdBean() {
		return this.listExpressionIdBean ;
	}
	public void setWorkflowTemplateIdBean(Workflow_Templates workflowTemplateId) {
		this.workflowTemplateIdBean = workflowTemplateId;
	}

	public Workflow_Templates getWorkflowTemplateIdBean() {
		return this.workflowTemplateIdBean ;
	}
	public void setParameterIdBean(Parameter_List parameterId) {
		this.parameterIdBean = parameterId;
	}

	public Parameter_List getParameterIdBean() {
		return this.parameterIdBean ;
	}

	public static Predicate getPKPredicate(
		Long listExpressionId 
	) 
	{
		// Combines the key-column predicates with PredicateUtils.allPredicate. With one key
		// column, the result matches exactly the entities that listExpressionIdEqual matches.
		return PredicateUtils.allPredicate(new Predicate[] {
			listExpressionIdEqual( listExpressionId ) 
		});	
	}
	@Override
	public void update(Row row) throws DataAccessException, IllegalArgumentException
	{
		if ( row == null )
		{
			// A null row leaves every field unchanged.
			return ; // no need to populate this.
		}
		
		String tablename = row.getOriginalTableName();
		// The row must come from this table. Any other original table name raises
		// IllegalArgumentException before any field is touched.
		if ( ! (tablename.equals(this.getTableNameInDataBase())  ) )
		{
			throw new IllegalArgumentException("Tablenames do not match");
		}	
		
		// Columns are read by name and cast to Long. A null column value sets the field to null,
		// and a value of another type throws ClassCastException.
		this.setListExpressionId(((Long)row.get("LIST_EXPRESSION_ID"))); 
		this.setWorkflowTemplateId(((Long)row.get("WORKFLOW_TEMPLATE_ID"))); 
		this.setParameterId(((Long)row.get("PARAMETER_ID"))); 
	}
	
	@Override
	public void update(EntityRow row) throws SQLException
	{
		// A null row is ignored. Columns are read by position: 0 for LIST_EXPRESSION_ID, 1 for
		// WORKFLOW_TEMPLATE_ID and 2 for PARAMETER_ID, the same order as the fields.
		if(row != null) {
			if(!row.getTableName().equals(this.getTableNameInDataBase())) {
				throw new IllegalArgumentException("Table names do not match");
			}
			// When every column is present, all three fields are overwritten. Otherwise only the
			// present columns are copied and the rest keep their current values, so a row carrying
			// just column 1 changes only workflowTemplateId.
			if(row.allColumnValuesPresent()) {
				this.setListExpressionId((Long) row.get(0));
				this.setWorkflowTemplateId((Long) row.get(1));
				this.setParameterId((Long) row.get(2));
			}
			else {
				if(row.isColumnValuePresent(0)) {
					this.setListExpressionId((Long) row.get(0));
				}
				if(row.isColumnValuePresent(1)) {
					this.setWorkflowTemplateId((Long) row.get(1));
				}
				if(row.isColumnValuePresent(2)) {
					this.setParameterId((Long) row.get(2));
				}
			}
		}
	}
	
	@Override
	public void updateRelations()
	{
		// Each of the three ids is resolved the same way. A null id is skipped. When the target's
		// primary key is exactly that column, the lookup uses an entity key. Otherwise an equality
		// predicate searches the data set.
		List_Expressions listWorkflowExprFk1Entity = null;
		if(listExpressionId!=null) {
			// The key lookup is valid only when the target's key is this single column. Otherwise
			// the predicate search is used.
			if(List_Expressions.isPrimaryKey("LIST_EXPRESSION_ID")) {
	            List_Expressions.ListExpressionsEntityKey listWorkflowExprFk1EntityKey = new List_Expressions.ListExpressionsEntityKey(listExpressionId);
				listWorkflowExprFk1Entity = (List_Expressions) parentDataSet.getEntity("List_Expressions", listWorkflowExprFk1EntityKey);
			}
			else {
				BeanPredicate listWorkflowExprFk1Predicate = List_Expressions.listExpressionIdEqual(listExpressionId);
				listWorkflowExprFk1Entity = (List_Expressions)parentDataSet.getEntity(listWorkflowExprFk1Predicate);
			}
		}
		// Only a found entity is linked: the bean is set, and the data set's relation index
		// records this entity under the column name. When nothing is found, the bean keeps
		// whatever it held before.
		if(listWorkflowExprFk1Entity!=null) {
			this.setListExpressionIdBean(listWorkflowExprFk1Entity);
			parentDataSet.updateRelationIndex(listWorkflowExprFk1Entity,this,"LIST_EXPRESSION_ID");
		}
		
		// Same resolution as above, applied to the workflow template id.
		Workflow_Templates listWorkflowExprFk2Entity = null;
		if(workflowTemplateId!=null) {
			if(Workflow_Templates.isPrimaryKey("WORKFLOW_TEMPLATE_ID")) {
	            Workflow_Templates.WorkflowTemplatesEntityKey listWorkflowExprFk2EntityKey = new Workflow_Templates.WorkflowTemplatesEntityKey(workflowTemplateId);
				listWorkflowExprFk2Entity = (Workflow_Templates) parentDataSet.getEntity("Workflow_Templates", listWorkflowExprFk2EntityKey);
			}
			else {
				BeanPredicate listWorkflowExprFk2Predicate = Workflow_Templates.workflowTemplateIdEqual(workflowTemplateId);
				listWorkflowExprFk2Entity = (Workflow_Templates)parentDataSet.getEntity(listWorkflowExprFk2Predicate);
			}
		}
		if(listWorkflowExprFk2Entity!=null) {
			this.setWorkflowTemplateIdBean(listWorkflowExprFk2Entity);
			parentDataSet.updateRelationIndex(listWorkflowExprFk2Entity,this,"WORKFLOW_TEMPLATE_ID");
		}
		
		// Same resolution as above, applied to the parameter id.
		Parameter_List listWorkflowExprFk3Entity = null;
		if(parameterId!=null) {
			if(Parameter_List.isPrimaryKey("PARAMETER_ID")) {
	            Parameter_List.ParameterListEntityKey listWorkflowExprFk3EntityKey = new Parameter_List.ParameterListEntityKey(parameterId);
				listWorkflowExprFk3Entity = (Parameter_List) parentDataSet.getEntity("Parameter_List", listWorkflowExprFk3EntityKey);
			}
			else {
				BeanPredicate listWorkflowExprFk3Predicate = Parameter_List.parameterIdEqual(parameterId);
				listWorkflowExprFk3Entity = (Parameter_List)parentDataSet.getEntity(listWorkflowExprFk3Predicate);
			}
		}
		if(listWorkflowExprFk3Entity!=null) {
			this.setParameterIdBean(listWorkflowExprFk3Entity);
			parentDataSet.updateRelationIndex(listWorkflowExprFk3Entity,this,"PARAMETER_ID");
		}
	}
	@Override
	public boolean evaluate(String fieldName,Object value, int operator){
		if("LIST_EXPRESSION_ID".equals(fieldName))
		{
			switch(operator)
			{
				case 0:
					return BeanPredicateUtil.equal(this.getListExpressionId(),value);

				case 1:
					return BeanPredicateUtil.notEqual(this.getListExpressionId(),value);

				case 4:
					// Ordered comparisons cast the value to Long, and in or not in cast it to
					// Collection. A value of the wrong type throws ClassCastException rather than
					// returning false.
					return BeanPredicateUtil.greaterThanOrEqual(this.getListExpressionId(),(Long)value);

				case 5:
					return BeanPredicateUtil.greaterThan(this.getListExpressionId(),(Long)value);

				case 6:
					return BeanPredicateUtil.lessThanOrEqual(this.getListExpressionId(),(Long)value);

				case 7:
					return BeanPredicateUtil.lessThan(this.getListExpressionId(),(Long)value);

				case 8:
					return BeanPredicateUtil.in(this.getListExpressionId(),(Collection)value);

				case 9:
					return BeanPredicateUtil.notIn(this.getListExpressionId(),(Collection)value);

				default :
					return false;
			}
		}
		else if("WORKFLOW_TEMPLATE_ID".equals(fieldName))
		{
			// Same operator codes as above, applied to workflowTemplateId.
			switch(operator)
			{
				case 0:
					return BeanPredicateUtil.equal(this.getWorkflowTemplateId(),value);

				case 1:
					return BeanPredicateUtil.notEqual(this.getWorkflowTemplateId(),value);

				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(this.getWorkflowTemplateId(),(Long)value);

				case 5:
					return BeanPredicateUtil.greaterThan(this.getWorkflowTemplateId(),(Long)value);

				case 6:
					return BeanPredicateUtil.lessThanOrEqual(this.getWorkflowTemplateId(),(Long)value);

				case 7:
					return BeanPredicateUtil.lessThan(this.getWorkflowTemplateId(),(Long)value);

				case 8:
					return BeanPredicateUtil.in(this.getWorkflowTemplateId(),(Collection)value);

				case 9:
					return BeanPredicateUtil.notIn(this.getWorkflowTemplateId(),(Collection)value);

				default :
					return false;
			}
		}
		else if("PARAMETER_ID".equals(fieldName))
		{
			// Same operator codes as above, applied to parameterId.
			switch(operator)
			{
				case 0:
					return BeanPredicateUtil.equal(this.getParameterId(),value);

				case 1:
					return BeanPredicateUtil.notEqual(this.getParameterId(),value);

				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(this.getParameterId(),(Long)value);

				case 5:
					return BeanPredicateUtil.greaterThan(this.getParameterId(),(Long)value);

				case 6:
					return BeanPredicateUtil.lessThanOrEqual(this.getParameterId(),(Long)value);

				case 7:
					return BeanPredicateUtil.lessThan(this.getParameterId(),(Long)value);

				case 8:
					return BeanPredicateUtil.in(this.getParameterId(),(Collection)value);

				case 9:
					return BeanPredicateUtil.notIn(this.getParameterId(),(Collection)value);

				default :
					return false;
			}
		}
		return false;

	}
	@Override
	public int hashCode()
	{
	  // The hash is computed lazily starting from -1. For example, with id 42 the cached value
	  // becomes -1 + 42 = 41. A null id returns -1 on every call. An id whose hash is 0, such as
	  // 0, leaves the field at -1, so it is recomputed on later calls with the same result.
	  if ( this.hashCode == -1 && this.listExpressionId!=null) 
	  {
	  	this.hashCode = this.hashCode + this.listExpressionId.hashCode();
	  }
	 return this.hashCode;
	}
	
	@Override
	public String toString()
	{
		// Produces text such as
		// List_WorkFlow_Expr={LIST_EXPRESSION_ID=7,WORKFLOW_TEMPLATE_ID=3,PARAMETER_ID=null},
		// printing null for unset ids.
		String equal = "=";
		String comma = ",";
		StringBuilder toString = new StringBuilder();
		toString.append(this.getTableNameInDataBase()).append(equal).append("{");
		toString.append("LIST_EXPRESSION_ID").append(equal).append(this.getListExpressionId());
		toString.append(comma);
		toString.append("WORKFLOW_TEMPLATE_ID").append(equal).append(this.getWorkflowTemplateId());
		toString.append(comma);
		toString.append("PARAMETER_ID").append(equal).append(this.getParameterId());
		toString.append("}");
		return toString.toString();
	}

	@Override
	public void writeExternal(ObjectOutput out) throws IOException {
		// Writes each id in field order as one marker byte: 112 when the id is null, or 115
		// followed by its eight-byte long. All three set takes 27 bytes, and all null takes 3.
		// readExternal must read them back in the same order.
		if(this.listExpressionId == null) {
			out.writeByte(112);
		}
		else {
			out.writeByte(115);
			out.writeLong(this.listExpressionId);
		}
		if(this.workflowTemplateId == null) {
			out.writeByte(112);
		}
		else {
			out.writeByte(115);
			out.writeLong(this.workflowTemplateId);
		}
		if(this.parameterId == null) {
			out.writeByte(112);
		}
		else {
			out.writeByte(115);
			out.writeLong(this.parameterId);
		}
	}

	@Override
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
		// Any marker other than 112 is taken to mean a long follows. A 112 marker leaves the field
		// as it was, which is null for an entity made by the no-argument constructor.
		if(in.readByte() != 112) {
			this.listExpressionId = in.readLong();
		}
		if(in.readByte() != 112) {
			this.workflowTemplateId = in.readLong();
		}
		if(in.readByte() != 112) {
			this.parameterId = in.readLong();
		}
	}

	/**
	 * Factories for filter predicates on this table. Each passes the column name and the operator
	 * code that evaluate dispatches on, so code 0 here pairs with the equal branch there.
	 */
	public static com.zoho.creator.entitymodel.BeanPredicate listExpressionIdEqual (Long listExpressionId )
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("List_WorkFlow_Expr", "LIST_EXPRESSION_ID", listExpressionId,0);
	}

	public static com.zoho.creator.entitymodel.BeanPredicate listExpressionIdGreaterThanOrEqual (Long listExpressionId )
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("List_WorkFlow_Expr", "LIST_EXPRESSION_ID", listExpressionId,4);
	}

	public static com.zoho.creator.entitymodel.BeanPredicate listExpressionIdGreaterThan (Long listExpressionId )
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("List_WorkFlow_Expr", "LIST_EXPRESSION_ID", listExpressionId,5);
	}

	/**
	 * The In and NotIn forms take a list, which evaluate receives as a Collection for codes 8 and
	 * 9.
	 */
	public static com.zoho.creator.entitymodel.BeanPredicate listExpressionIdIn (List<Long> listExpressionId )
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("List_WorkFlow_Expr", "LIST_EXPRESSION_ID", listExpressionId,8);
	}

	public static com.zoho.creator.entitymodel.BeanPredicate listExpressionIdLessThanOrEqual (Long listExpressionId )
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("List_WorkFlow_Expr", "LIST_EXPRESSION_ID", listExpressionId,6);
	}

	public static com.zoho.creator.entitymodel.BeanPredicate listExpressionIdLessThan (Long listExpressionId )
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("List_WorkFlow_Expr", "LIST_EXPRESSION_ID", listExpressionId,7);
	}

	public static com.zoho.creator.entitymodel.BeanPredicate listExpressionIdNotEqual (Long listExpressionId )
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("List_WorkFlow_Expr", "LIST_EXPRESSION_ID", listExpressionId,1);
	}

	public static com.zoho.creator.entitymodel.BeanPredicate listExpressionIdNotIn (List<Long> listExpressionId )
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("List_WorkFlow_Expr", "LIST_EXPRESSION_ID", listExpressionId,9);
	}

	public static com.zoho.creator.entitymodel.BeanPredicate workflowTemplateIdEqual (Long workflowTemplateId )
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("List_WorkFlow_Expr", "WORKFLOW_TEMPLATE_ID", workflowTemplateId,0);
	}

	public static com.zoho.creator.entitymodel.BeanPredicate workflowTemplateIdGreaterThanOrEqual (Long workflowTemplateId )
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("List_WorkFlow_Expr", "WORKFLOW_TEMPLATE_ID", workflowTemplateId,4);
	}

	public static com.zoho.creator.entitymodel.BeanPredicate workflowTemplateIdGreaterThan (Long workflowTemplateId )
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("List_WorkFlow_Expr", "WORKFLOW_TEMPLATE_ID", workflowTemplateId,5);
	}

	public static com.zoho.creator.entitymodel.BeanPredicate workflowTemplateIdIn (List<Long> workflowTemplateId )
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("List_WorkFlow_Expr", "WORKFLOW_TEMPLATE_ID", workflowTemplateId,8);
	}

	public static com.zoho.creator.entitymodel.BeanPredicate workflowTemplateIdLessThanOrEqual (Long workflowTemplateId )
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("List_WorkFlow_Expr", "WORKFLOW_TEMPLATE_ID", workflowTemplateId,6);
	}

	public static com.zoho.creator.entitymodel.BeanPredicate workflowTemplateIdLessThan (Long workflowTemplateId )
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("List_WorkFlow_Expr", "WORKFLOW_TEMPLATE_ID", workflowTemplateId,7);
	}

	public static com.zoho.creator.entitymodel.BeanPredicate workflowTemplateIdNotEqual (Long workflowTemplateId )
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("List_WorkFlow_Expr", "WORKFLOW_TEMPLATE_ID", workflowTemplateId,1);
	}

	public static com.zoho.creator.entitymodel.BeanPredicate workflowTemplateIdNotIn (List<Long> workflowTemplateId )
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("List_WorkFlow_Expr", "WORKFLOW_TEMPLATE_ID", workflowTemplateId,9);
	}

	public static com.zoho.creator.entitymodel.BeanPredicate parameterIdEqual (Long parameterId )
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("List_WorkFlow_Expr", "PARAMETER_ID", parameterId,0);
	}

	public static com.zoho.creator.entitymodel.BeanPredicate parameterIdGreaterThanOrEqual (Long parameterId )
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("List_WorkFlow_Expr", "PARAMETER_ID", parameterId,4);
	}

	public static com.zoho.creator.entitymodel.BeanPredicate parameterIdGreaterThan (Long parameterId )
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("List_WorkFlow_Expr", "PARAMETER_ID", parameterId,5);
	}

	public static com.zoho.creator.entitymodel.BeanPredicate parameterIdIn (List<Long> parameterId )
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("List_WorkFlow_Expr", "PARAMETER_ID", parameterId,8);
	}

	public static com.zoho.creator.entitymodel.BeanPredicate parameterIdLessThanOrEqual (Long parameterId )
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("List_WorkFlow_Expr", "PARAMETER_ID", parameterId,6);
	}

	public static com.zoho.creator.entitymodel.BeanPredicate parameterIdLessThan (Long parameterId )
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("List_WorkFlow_Expr", "PARAMETER_ID", parameterId,7);
	}

	public static com.zoho.creator.entitymodel.BeanPredicate parameterIdNotEqual (Long parameterId )
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("List_WorkFlow_Expr", "PARAMETER_ID", parameterId,1);
	}

	public static com.zoho.creator.entitymodel.BeanPredicate parameterIdNotIn (List<Long> parameterId )
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("List_WorkFlow_Expr", "PARAMETER_ID", parameterId,9);
	}

	/**
	 * <p>Method to get Join Condition for joining List_Expressions table and List_WorkFlow_Expr table.</p>
	 * @param joinType contains the type of SQL Join Ex.(Join.INNER_JOIN,Join.OUTER_JOIN, Join.LEFT _JOIN, Join.RIGHT_JOIN)
	 * @return returns Join object between List_WorkFlow_Expr and List_Expressions tables through list_ExpressionIdBean relation
	 */
	public static Join getListExpressionIdJoin(int joinType)
	{
		String sourceColumns[] = {"LIST_EXPRESSION_ID"};
		String destinationColumns[] = {"LIST_EXPRESSION_ID"};
		// The first table takes the source columns and the second the destination columns. Both
		// sides use the same column name, so the join pairs List_Expressions.LIST_EXPRESSION_ID
		// with this table's LIST_EXPRESSION_ID.
		Join join = new Join("List_Expressions","List_WorkFlow_Expr",sourceColumns,destinationColumns,joinType);
		return join;
	}
	/**
	 * <p>Method to get Join Condition for joining List_WorkFlow_Expr table and List_Expressions table.</p>
	 * @param joinType contains the type of SQL Join Ex.(Join.INNER_JOIN,Join.OUTER_JOIN, Join.LEFT _JOIN, Join.RIGHT_JOIN)
	 * @return returns Join object between List_Expressions and List_WorkFlow_Expr tables through listExpressionIdBean relation
	 */
	public static Join getReversedListExpressionIdJoin(int joinType)
	{
		String sourceColumns[] = {"LIST_EXPRESSION_ID"};
		String destinationColumns[] = {"LIST_EXPRESSION_ID"};
		// Same column pair with the table order swapped, so this table is the first table of the
		// join.
		Join join = new Join("List_WorkFlow_Expr","List_Expressions",sourceColumns,destinationColumns,joinType);
		return join;
	}
	/**
	 * <p>Method to get Join Condition for joining List_Expressions table and List_WorkFlow_Expr table.</p>
	 * @param joinType contains the type of SQL Join Ex.(Join.INNER_JOIN,Join.OUTER_JOIN, Join.LEFT _JOIN, Join.RIGHT_JOIN)
	 * @param srcAlias alias name for List_Expressions table
	 * @param targetAlias alias name for List_WorkFlow_Expr table
	 * @return returns Join object between List_WorkFlow_Expr and List_Expressions tables through listExpressionIdBean relation
	 */
	public static Join getListExpressionIdJoin(int joinType, String srcAlias, String targetAlias) 
	{
		String sourceColumns[] = {"LIST_EXPRESSION_ID"};
		String destinationColumns[] = {"LIST_EXPRESSION_ID"};
		Join join = null;
		Table baseTable = null;
		Table relatedTable = null;
	
		// A null or empty alias leaves the table unaliased, so passing no aliases gives the same
		// tables as the two-argument form.
		if(srcAlias != null && !srcAlias.isEmpty()) {
			baseTable = new Table("List_Expressions",srcAlias);
		}
		else {
			baseTable = new Table("List_Expressions");
		}
		if(targetAlias != null && !targetAlias.isEmpty()) {
			relatedTable = new Table("List_WorkFlow_Expr",targetAlias);
		}
		else {
			relatedTable = new Table("List_WorkFlow_Expr");
		}
		join =  new Join(baseTable,relatedTable,sourceColumns,destinationColumns,joinType);
		return join;
	}
	/**
	 * <p>Method to get Join Condition for joining List_WorkFlow_Expr table and List_Expressions table.</p>
	 * @param joinType contains the type of SQL Join Ex.(Join.INNER_JOIN,Join.OUTER_JOIN, Join.LEFT _JOIN, Join.RIGHT_JOIN)
	 * @param srcAlias alias name for List_WorkFlow_Expr table
	 * @param targetAlias alias name for List_Expressions table
	 * @return returns Join object between List_Expressions and List_WorkFlow_Expr tables through listExpressionIdBean relation
	 */
	public static Join getReversedListExpressionIdJoin(int joinType, String srcAlias, String targetAlias) 
	{
		String sourceColumns[] = {"LIST_EXPRESSION_ID"};
		String destinationColumns[] = {"LIST_EXPRESSION_ID"};
		Join join = null;
		Table baseTable = null;
		Table relatedTable = null;
	
		// Here targetAlias names List_Expressions and srcAlias names this table. The join is built
		// with this table first, mirroring the non-reversed form.
		if(targetAlias != null && !targetAlias.isEmpty()) {
			baseTable = new Table("List_Expressions",targetAlias);
		}
		else {
			baseTable = new Table("List_Expressions");
		}
		if(srcAlias != null && !srcAlias.isEmpty()) {
			relatedTable = new Table("List_WorkFlow_Expr",srcAlias);
		}
		else {
			relatedTable = new Table("List_WorkFlow_Expr");
		}
		join =  new Join(relatedTable,baseTable,sourceColumns,destinationColumns,joinType);
		return join;
	}
	/**
	 * <p>Method to get Join Condition for joining Workflow_Templates table and List_WorkFlow_Expr table.</p>
	 * @param joinType contains the type of SQL Join Ex.(Join.INNER_JOIN,Join.OUTER_JOIN, Join.LEFT _JOIN, Join.RIGHT_JOIN)
	 * @return returns Join object between List_WorkFlow_Expr and Workflow_Templates tables through workflowTemplateIdBean relation
	 */
	public static Join getWorkflowTemplateIdJoin(int joinType)
	{
		String sourceColumns[] = {"WORKFLOW_TEMPLATE_ID"};
		String destinationColumns[] = {"WORKFLOW_TEMPLATE_ID"};
		// Same construction as the list expression join, pairing the WORKFLOW_TEMPLATE_ID columns
		// with Workflow_Templates first.
		Join join = new Join("Workflow_Templates","List_WorkFlow_Expr",sourceColumns,destinationColumns,joinType);
		return join;
	}
	/**
	 * <p>Method to get Join Condition for joining List_WorkFlow_Expr table and Workflow_Templates table.</p>
	 * @param joinType contains the type of SQL Join Ex.(Join.INNER_JOIN,Join.OUTER_JOIN, Join.LEFT _JOIN, Join.RIGHT_JOIN)
	 * @return returns Join object between Workflow_Templates and List_WorkFlow_Expr tables through workflowTemplateIdBean relation
	 */
	public static Join getReversedWorkflowTemplateIdJoin(int joinType)
	{
		String sourceColumns[] = {"WORKFLOW_TEMPLATE_ID"};
		String destinationColumns[] = {"WORKFLOW_TEMPLATE_ID"};
		// Table order swapped relative to getWorkflowTemplateIdJoin, so this table comes first.
		Join join = new Join("List_WorkFlow_Expr","Workflow_Templates",sourceColumns,destinationColumns,joinType);
		return join;
	}
	/**
	 * <p>Method to get Join Condition for joining Workflow_Templates table and List_WorkFlow_Expr table.</p>
	 * @param joinType contains the type of SQL Join Ex.(Join.INNER_JOIN,Join.OUTER_JOIN, Join.LEFT _JOIN, Join.RIGHT_JOIN)
	 * @param srcAlias alias name for Workflow_Templates table
	 * @param targetAlias alias name for List_WorkFlow_Expr table
	 * @return returns Join object between List_WorkFlow_Expr and Workflow_Templates tables through workflowTemplateIdBean relation
	 */
	public static Join getWorkflowTemplateIdJoin(int joinType, String srcAlias, String targetAlias) 
	{
		String sourceColumns[] = {"WORKFLOW_TEMPLATE_ID"};
		String destinationColumns[] = {"WORKFLOW_TEMPLATE_ID"};
		Join join = null;
		Table baseTable = null;
		Table relatedTable = null;
	
		// As with the other aliased forms, an alias is applied only when it is non-null and
		// non-empty.
		if(srcAlias != null && !srcAlias.isEmpty()) {
			baseTable = new Table("Workflow_Templates",srcAlias);
		}
		else {
			baseTable = new Table("Workflow_Templates");
		}
		if(targetAlias != null && !targetAlias.isEmpty()) {
			relatedTable = new Table("List_WorkFlow_Expr",targetAlias);
		}
		else {
			relatedTable = new Table("List_WorkFlow_Expr");
		}
		join =  new Join(baseTable,relatedTable,sourceColumns,destinationColumns,joinType);
		return join;
	}
	/**
	 * <p>Method to get Join Condition for joining List_WorkFlow_Expr table and Workflow_Templates table.</p>
	 * @param joinType contains the type of SQL Join Ex.(Join.INNER_JOIN,Join.OUTER_JOIN, Join.LEFT _JOIN, Join.RIGHT_JOIN)
	 * @param srcAlias alias name for List_WorkFlow_Expr table
	 * @param targetAlias alias name for Workflow_Templates table
	 * @return returns Join object between Workflow_Templates and List_WorkFlow_Expr tables through workflowTemplateIdBean relation
	 */
	public static Join getReversedWorkflowTemplateIdJoin(int joinType, String srcAlias, String targetAlias) 
	{
		String sourceColumns[] = {"WORKFLOW_TEMPLATE_ID"};
		String destinationColumns[] = {"WORKFLOW_TEMPLATE_ID"};
		Join join = null;
		Table baseTable = null;
		Table relatedTable = null;
	
		// targetAlias goes to Workflow_Templates and srcAlias to this table, and this table is
		// placed first in the join.
		if(targetAlias != null && !targetAlias.isEmpty()) {
			baseTable = new Table("Workflow_Templates",targetAlias);
		}
		else {
			baseTable = new Table("Workflow_Templates");
		}
		if(srcAlias != null && !srcAlias.isEmpty()) {
			relatedTable = new Table("List_WorkFlow_Expr",srcAlias);
		}
		else {
			relatedTable = new Table("List_WorkFlow_Expr");
		}
		join =  new Join(relatedTable,baseTable,sourceColumns,destinationColumns,joinType);
		return join;
	}
	/**
	 * <p>Method to get Join Condition for joining Parameter_List table and List_WorkFlow_Expr table.</p>
	 * @param joinType contains the type of SQL Join Ex.(Join.INNER_JOIN,Join.OUTER_JOIN, Join.LEFT _JOIN, Join.RIGHT_JOIN)
	 * @return returns Join object between List_WorkFlow_Expr and Parameter_List tables through parameterIdBean relation
	 */
	public static Join getParameterIdJoin(int joinType)
	{
		String sourceColumns[] = {"PARAMETER_ID"};
		String destinationColumns[] = {"PARAMETER_ID"};
		// Same construction again for PARAMETER_ID, with Parameter_List as the first table.
		Join join = new Join("Parameter_List","List_WorkFlow_Expr",sourceColumns,destinationColumns,joinType);
		return join;
	}
	/**
	 * <p>Method to get Join Condition for joining List_WorkFlow_Expr table and Parameter_List table.</p>
	 * @param joinType contains the type of SQL Join Ex.(Join.INNER_JOIN,Join.OUTER_JOIN, Join.LEFT _JOIN, Join.RIGHT_JOIN)
	 * @return returns Join object between Parameter_List and List_WorkFlow_Expr tables through parameterIdBean relation
	 */
	public static Join getReversedParameterIdJoin(int joinType)
	{
		String sourceColumns[] = {"PARAMETER_ID"};
		String destinationColumns[] = {"PARAMETER_ID"};
		// Reversed order, so this table comes first and Parameter_List second.
		Join join = new Join("List_WorkFlow_Expr","Parameter_List",sourceColumns,destinationColumns,joinType);
		return join;
	}
	/**
	 * <p>Method to get Join Condition for joining Parameter_List table and List_WorkFlow_Expr table.</p>
	 * @param joinType contains the type of SQL Join Ex.(Join.INNER_JOIN,Join.OUTER_JOIN, Join.LEFT _JOIN, Join.RIGHT_JOIN)
	 * @param srcAlias alias name for Parameter_List table
	 * @param targetAlias alias name for List_WorkFlow_Expr table
	 * @return returns Join object between List_WorkFlow_Expr and Parameter_List tables through parameterIdBean relation
	 */
	public static Join getParameterIdJoin(int joinType, String srcAlias, String targetAlias) 
	{
		String sourceColumns[] = {"PARAMETER_ID"};
		String destinationColumns[] = {"PARAMETER_ID"};
		Join join = null;
		Table baseTable = null;
		Table relatedTable = null;
	
		// A null or empty alias falls back to the plain table name for either side.
		if(srcAlias != null && !srcAlias.isEmpty()) {
			baseTable = new Table("Parameter_List",srcAlias);
		}
		else {
			baseTable = new Table("Parameter_List");
		}
		if(targetAlias != null && !targetAlias.isEmpty()) {
			relatedTable = new Table("List_WorkFlow_Expr",targetAlias);
		}
		else {
			relatedTable = new Table("List_WorkFlow_Expr");
		}
		join =  new Join(baseTable,relatedTable,sourceColumns,destinationColumns,joinType);
		return join;
	}
	/**
	 * <p>Method to get Join Condition for joining List_WorkFlow_Expr table and Parameter_List table.</p>
	 * @param joinType contains the type of SQL Join Ex.(Join.INNER_JOIN,Join.OUTER_JOIN, Join.LEFT _JOIN, Join.RIGHT_JOIN)
	 * @param srcAlias alias name for List_WorkFlow_Expr table
	 * @param targetAlias alias name for Parameter_List table
	 * @return returns Join object between Parameter_List and List_WorkFlow_Expr tables through parameterIdBean relation
	 */
	public static Join getReversedParameterIdJoin(int joinType, String srcAlias, String targetAlias) 
	{
		String sourceColumns[] = {"PARAMETER_ID"};
		String destinationColumns[] = {"PARAMETER_ID"};
		Join join = null;
		Table baseTable = null;
		Table relatedTable = null;
	
		// targetAlias goes to Parameter_List and srcAlias to this table, and this table is placed
		// first in the join.
		if(targetAlias != null && !targetAlias.isEmpty()) {
			baseTable = new Table("Parameter_List",targetAlias);
		}
		else {
			baseTable = new Table("Parameter_List");
		}
		if(srcAlias != null && !srcAlias.isEmpty()) {
			relatedTable = new Table("List_WorkFlow_Expr",srcAlias);
		}
		else {
			relatedTable = new Table("List_WorkFlow_Expr");
		}
		join =  new Join(relatedTable,baseTable,sourceColumns,destinationColumns,joinType);
		return join;
	}
}
