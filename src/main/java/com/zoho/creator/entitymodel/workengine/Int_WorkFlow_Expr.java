/*
 * Holds one row of the Int_WorkFlow_Expr table, made of three nullable Long columns, and links it
 * into an EntityDataSet. Values come in through update from a Row or an EntityRow, or from
 * readExternal. updateRelations then uses those values to look up the related
 * Integral_Expressions, Workflow_Templates and Parameter_List entities in the parent data set, so
 * the fields must be filled first. Identity rests on INTEGRAL_EXPRESSION_ID alone: getPrimaryKey,
 * getPrimaryKeyCriteria, equals and hashCode all use it. Static factories build BeanPredicates
 * with the same operator codes that evaluate understands, and Joins to the three related tables.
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
 * Implements Externalizable, so deserialization goes through the public no-argument constructor
 * and then readExternal, not through default field serialization.
 */
public class Int_WorkFlow_Expr implements Entity,Externalizable {
	
	static final long serialVersionUID = 648998041L;
	/**
	 * Cache for hashCode(), where -1 means not yet computed. For an id of 5 the first call stores
	 * -1 + 5 = 4, and later calls return 4.
	 */
	private int hashCode = -1;
	
	/**
	 * The data set this entity belongs to. updateRelations dereferences it for every non-null
	 * foreign key, so it must be set before that call.
	 */
	private EntityDataSet parentDataSet;
	
	/**
	 * Used by deserialization; parentDataSet stays null until setParentDataSet is called.
	 */
	public Int_WorkFlow_Expr(){
		this.hashCode = -1;
	}
	public Int_WorkFlow_Expr(EntityDataSet parentDataSet){
		this.parentDataSet = parentDataSet;
		this.hashCode = -1;
	}
	
	/**
	 * Copies only the three column values from source. The resolved related beans are not carried
	 * over, so updateRelations must run again to link the copy inside its new data set.
	 */
	public Int_WorkFlow_Expr(EntityDataSet parentDataSet, Int_WorkFlow_Expr source){
		this.parentDataSet = parentDataSet;
		this.hashCode = -1;
		this.setIntegralExpressionId(source.getIntegralExpressionId());
		this.setWorkflowTemplateId(source.getWorkflowTemplateId());
		this.setParameterId(source.getParameterId());
	}
	 
	/**
	 * Builds the copy through the copy constructor, so only the column values move to the new data
	 * set.
	 */
	public Entity getCopy(EntityDataSet parentDataSet){
		return new Int_WorkFlow_Expr(parentDataSet, this);
	}
	
	/**
	 * Immutable key wrapping the primary-key value, used to look entities up in a data set.
	 * Equality compares the id only, and the getClass check keeps keys of other classes from ever
	 * matching.
	 */
	public static class IntWorkFlowExprEntityKey implements EntityKey{
		private final long integralExpressionId;
		
		private final int hashCode;
				
		public IntWorkFlowExprEntityKey(long integralExpressionId){
			this.integralExpressionId=integralExpressionId;
			// Long.hashCode folds the high and low 32 bits together, so a small id such as 5
			// hashes to 5. It is computed once because the id is final.
			this.hashCode = Long.valueOf(integralExpressionId).hashCode();
		}
		
		public boolean equals(Object object) {
			if(this == object){
				return true;
			}
			if(object == null || getClass() != object.getClass()) {
				return false;
			}
			IntWorkFlowExprEntityKey passedEntityKey = (IntWorkFlowExprEntityKey)object;
			if(this.integralExpressionId!=passedEntityKey.integralExpressionId)
				return false;
			return true;
		}
		
		public int hashCode() {
			return hashCode;
		}
		
		/**
		 * Renders the key as its id in brackets; an id of 5 gives "[5]".
		 */
		public String toString(){
			StringBuilder primaryKeyStringBuilder = new StringBuilder();
			primaryKeyStringBuilder.append("[");
			primaryKeyStringBuilder.append(integralExpressionId);
			primaryKeyStringBuilder.append("]");
			return primaryKeyStringBuilder.toString();
		}
	}
	
	
	public String getTableNameInDataBase(){
		return "Int_WorkFlow_Expr";
	}
	
	public EntityDataSet getParentDataSet(){
		return this.parentDataSet;
	}
	
	public void setParentDataSet(EntityDataSet parentDataSet){
		this.parentDataSet = parentDataSet;
	}
	
	/**
	 * The constructor takes a primitive long, so a null integralExpressionId throws
	 * NullPointerException while unboxing.
	 */
	public EntityKey getPrimaryKey(){
		return new IntWorkFlowExprEntityKey(this.integralExpressionId);
	}
	
	/**
	 * Builds a row carrying only the primary-key column, enough to identify this record and
	 * nothing more.
	 */
	public Row getRowWithPK(){
		Row row = new Row("Int_WorkFlow_Expr");
		row.set("INTEGRAL_EXPRESSION_ID",this.integralExpressionId);
		return row;
	}
	
	/**
	 * Operator code 0 is the code that evaluate and integralExpressionIdEqual treat as equality,
	 * so this matches the single row whose id equals this entity's id.
	 */
	public Criteria getPrimaryKeyCriteria(){
		Criteria pkCriteria = null;
		Column INTEGRAL_EXPRESSION_IDColumn =new Column("Int_WorkFlow_Expr","INTEGRAL_EXPRESSION_ID");
		pkCriteria=new Criteria(INTEGRAL_EXPRESSION_IDColumn,this.integralExpressionId,0);
		return pkCriteria;
	}
	/**
	 * The only primary-key column; isPrimaryKey and getPKColumnDetails both read this array.
	 */
	private static String[] pkColumns = new String[] {
		"INTEGRAL_EXPRESSION_ID"
	};
	
	/**
	 * Column values mirrored from the table. Each may be null, and every other method checks or
	 * propagates that null.
	 */
	private Long integralExpressionId;
	private Long workflowTemplateId;
	private Long parameterId;
	
	/**
	 * Related entities resolved by updateRelations or set directly. They are neither serialized
	 * nor copied.
	 */
	private Integral_Expressions integralExpressionIdBean;
	private Workflow_Templates workflowTemplateIdBean;
	private Parameter_List parameterIdBean;
	
	/**
	 * Returns the shared static array itself, so changing its contents would change what
	 * isPrimaryKey accepts.
	 */
	public static String[] getPKColumnDetails() {
		return pkColumns;
	}
	
	/**
	 * Returns true only when every given name appears in pkColumns. ("INTEGRAL_EXPRESSION_ID")
	 * gives true; adding "PARAMETER_ID" gives false. An empty argument list skips the loop and
	 * gives true.
	 */
	public static boolean isPrimaryKey(final String... keys) {
		for (int i = 0; i < keys.length; i++) {
			if(!ArrayUtils.contains(pkColumns, keys[i])){
				return false;
			}
		}
		return true;
	}
	
	
	/**
	 * Names are matched exactly and case-sensitively. An unknown name returns null, which looks
	 * the same as a column whose value is null.
	 */
	public Object get(String columnName) {
		if ("INTEGRAL_EXPRESSION_ID".equals(columnName)) {
			return this.getIntegralExpressionId();
		}
		if ("WORKFLOW_TEMPLATE_ID".equals(columnName)) {
			return this.getWorkflowTemplateId();
		}
		if ("PARAMETER_ID".equals(columnName)) {
			return this.getParameterId();
		}
		return null;
	}
	
	public void setIntegralExpressionId(final Long integralExpressionId) {
		this.integralExpressionId = integralExpressionId;
	}
	
	public Long getIntegralExpressionId() {
		return this.integralExpressionId;
	}
	 
	public void setWorkflowTemplateId(final Long workflowTemplateId) {
		this.workflowTemplateId = workflowTemplateId;
	}
	
	public Long getWorkflowTemplateId() {
		return this.workflowTemplateId;
	}
	 
	public void setParameterId(final Long parameterId) {
		this.parameterId = parameterId;
	}
	
	public Long getParameterId() {
		return this.parameterId;
	}
	 
	public void setIntegralExpressionIdBean(Integral_Expressions integralExpressionIdBean) {
		this.integralExpressionIdBean = integralExpressionIdBean;
	}
	
	public Integral_Expressions getIntegralExpressionIdBean() {
		return this.integralExpressionIdBean;
	}
	 
	public void setWorkflowTemplateIdBean(Workflow_Templates workflowTemplateIdBean) {
		this.workflowTemplateIdBean = workflowTemplateIdBean;
	}
	
	public Workflow_Templates getWorkflowTemplateIdBean() {
		return this.workflowTemplateIdBean;
	}
	 
	public void setParameterIdBean(Parameter_List parameterIdBean) {
		this.parameterIdBean = parameterIdBean;
	}
	
	public Parameter_List getParameterIdBean() {
		return this.parameterIdBean;
	}
	

	/**
	 * allPredicate over a single predicate accepts exactly what integralExpressionIdEqual accepts.
	 */
	public static Predicate getPKPredicate(final Long integralExpressionId) {
		return PredicateUtils.allPredicate(new Predicate[]{
				integralExpressionIdEqual(integralExpressionId)
		});
	}
	
	/**
	 * A null row is ignored. A row from another table throws. Otherwise all three fields are
	 * overwritten, and each value is cast to Long, so a column holding another type throws
	 * ClassCastException.
	 */
	public void update(Row row) throws DataAccessException, IllegalArgumentException {
		if(row == null) {
			return;
		}
		if(row.getOriginalTableName().equals(this.getTableNameInDataBase())){
			this.setIntegralExpressionId((Long) row.get("INTEGRAL_EXPRESSION_ID"));
			this.setWorkflowTemplateId((Long) row.get("WORKFLOW_TEMPLATE_ID"));
			this.setParameterId((Long) row.get("PARAMETER_ID"));
		}else{
			throw new IllegalArgumentException("Tablenames do not match");
		}
	}
	/**
	 * Index-based counterpart of update(Row). When the row is only partly loaded, just the columns
	 * it carries are overwritten.
	 */
	public void update(EntityRow row) throws SQLException {
		if(row == null){
			return;
		}
		if(row.getTableName().equals(this.getTableNameInDataBase())){
			// Column indexes: 0 = INTEGRAL_EXPRESSION_ID, 1 = WORKFLOW_TEMPLATE_ID, 2 = PARAMETER_ID
			if(row.allColumnValuesPresent()){
				this.setIntegralExpressionId((Long) row.get(0));
				this.setWorkflowTemplateId((Long) row.get(1));
				this.setParameterId((Long) row.get(2));
			}else{
				// Partial update: for a row with only index 2 present, parameterId changes and the
				// other two fields keep their current values.
				if(row.isColumnValuePresent(0))
					this.setIntegralExpressionId((Long) row.get(0));
				if(row.isColumnValuePresent(1))
					this.setWorkflowTemplateId((Long) row.get(1));
				if(row.isColumnValuePresent(2))
					this.setParameterId((Long) row.get(2));
			}
		}else{
			throw new IllegalArgumentException("Table names do not match");
		}
	}
	/**
	 * For each of the three foreign keys in turn, finds the referenced entity in parentDataSet,
	 * stores it as the bean field and records the link in the data set's relation index. A null
	 * key or a failed lookup leaves that bean field as it was.
	 */
	public void updateRelations() {
		
		// For update relation ships	
		Integral_Expressions intWorkflowExprFk1Entity = null;
		if(this.integralExpressionId != null) {
			// Check if primary key is present in this entity or in other entity and relation is available
			if(Integral_Expressions.isPrimaryKey(new String[]{"INTEGRAL_EXPRESSION_ID"})) {
				Integral_Expressions.IntegralExpressionsEntityKey integralExpressionssEntityKey = new Integral_Expressions.IntegralExpressionsEntityKey(this.integralExpressionId);
				intWorkflowExprFk1Entity = (Integral_Expressions) this.parentDataSet.getEntity("Integral_Expressions", integralExpressionssEntityKey);
			} else {
				BeanPredicate intWorkflowExprFk1Predicate = Integral_Expressions.integralExpressionIdEqual(this.integralExpressionId);
				intWorkflowExprFk1Entity = (Integral_Expressions) this.parentDataSet.getEntity(intWorkflowExprFk1Predicate);
			}
		}
		// The relation index is updated only after a match is found, so unresolved keys add no
		// index entries.
		if(intWorkflowExprFk1Entity != null){
			this.setIntegralExpressionIdBean(intWorkflowExprFk1Entity);
			parentDataSet.updateRelationIndex(intWorkflowExprFk1Entity, this, "INTEGRAL_EXPRESSION_ID");
		}
		
		// For update relation ships	
		Workflow_Templates intWorkflowExprFk2Entity = null;
		// Same lookup as above, keyed by workflowTemplateId against Workflow_Templates.
		if(this.workflowTemplateId != null) {
			// Check if primary key is present in this entity or in other entity and relation is available
			if(Workflow_Templates.isPrimaryKey(new String[]{"WORKFLOW_TEMPLATE_ID"})) {
				Workflow_Templates.WorkflowTemplatesEntityKey workflowTemplatessEntityKey = new Workflow_Templates.WorkflowTemplatesEntityKey(this.workflowTemplateId);
				intWorkflowExprFk2Entity = (Workflow_Templates) this.parentDataSet.getEntity("Workflow_Templates", workflowTemplatessEntityKey);
			} else {
				BeanPredicate intWorkflowExprFk2Predicate = Workflow_Templates.workflowTemplateIdEqual(this.workflowTemplateId);
				intWorkflowExprFk2Entity = (Workflow_Templates) this.parentDataSet.getEntity(intWorkflowExprFk2Predicate);
			}
		}
		if(intWorkflowExprFk2Entity != null){
			this.setWorkflowTemplateIdBean(intWorkflowExprFk2Entity);
			parentDataSet.updateRelationIndex(intWorkflowExprFk2Entity, this, "WORKFLOW_TEMPLATE_ID");
		}
		
		// For update relation ships	
		Parameter_List intWorkflowExprFk3Entity = null;
		// Same lookup as above, keyed by parameterId against Parameter_List.
		if(this.parameterId != null) {
			// Check if primary key is present in this entity or in other entity and relation is available
			if(Parameter_List.isPrimaryKey(new String[]{"PARAMETER_ID"})) {
				Parameter_List.ParameterListEntityKey parameterListsEntityKey = new Parameter_List.ParameterListEntityKey(this.parameterId);
				intWorkflowExprFk3Entity = (Parameter_List) this.parentDataSet.getEntity("Parameter_List", parameterListsEntityKey);
			} else {
				BeanPredicate intWorkflowExprFk3Predicate = Parameter_List.parameterIdEqual(this.parameterId);
				intWorkflowExprFk3Entity = (Parameter_List) this.parentDataSet.getEntity(intWorkflowExprFk3Predicate);
			}
		}
		if(intWorkflowExprFk3Entity != null){
			this.setParameterIdBean(intWorkflowExprFk3Entity);
			parentDataSet.updateRelationIndex(intWorkflowExprFk3Entity, this, "PARAMETER_ID");
		}
		
	}
	/**
	 * Tests one column against value. Codes: 0 equal, 1 not equal, 4 at least, 5 greater, 6 at
	 * most, 7 less, 8 in, 9 not in. Any other code or an unknown column reaches the final return
	 * false. Codes 4 to 7 cast value to Long and codes 8 and 9 to Collection, so a value of
	 * another type throws ClassCastException.
	 */
	public boolean evaluate(String columnName, Object value, int operator){
		if ("INTEGRAL_EXPRESSION_ID".equals(columnName)) {
			// Each case returns directly, so no case falls through into the next.
			switch (operator) {
			case 0:
				return BeanPredicateUtil.equal(this.getIntegralExpressionId(),value);
			case 1:
				return BeanPredicateUtil.notEqual(this.getIntegralExpressionId(),value);
			case 4:
				return BeanPredicateUtil.greaterThanOrEqual(this.getIntegralExpressionId(),(Long) value);
			case 5:
				return BeanPredicateUtil.greaterThan(this.getIntegralExpressionId(),(Long) value);
			case 6:
				return BeanPredicateUtil.lessThanOrEqual(this.getIntegralExpressionId(),(Long) value);
			case 7:
				return BeanPredicateUtil.lessThan(this.getIntegralExpressionId(),(Long) value);
			case 8:
				return BeanPredicateUtil.in(this.getIntegralExpressionId(), (Collection) value);
			case 9:
				return BeanPredicateUtil.notIn(this.getIntegralExpressionId(), (Collection) value);
	
			}
		}
		if ("WORKFLOW_TEMPLATE_ID".equals(columnName)) {
			switch (operator) {
			case 0:
				return BeanPredicateUtil.equal(this.getWorkflowTemplateId(),value);
			case 1:
				return BeanPredicateUtil.notEqual(this.getWorkflowTemplateId(),value);
			case 4:
				return BeanPredicateUtil.greaterThanOrEqual(this.getWorkflowTemplateId(),(Long) value);
			case 5:
				return BeanPredicateUtil.greaterThan(this.getWorkflowTemplateId(),(Long) value);
			case 6:
				return BeanPredicateUtil.lessThanOrEqual(this.getWorkflowTemplateId(),(Long) value);
			case 7:
				return BeanPredicateUtil.lessThan(this.getWorkflowTemplateId(),(Long) value);
			case 8:
				return BeanPredicateUtil.in(this.getWorkflowTemplateId(), (Collection) value);
			case 9:
				return BeanPredicateUtil.notIn(this.getWorkflowTemplateId(), (Collection) value);
	
			}
		}
		if ("PARAMETER_ID".equals(columnName)) {
			switch (operator) {
			case 0:
				return BeanPredicateUtil.equal(this.getParameterId(),value);
			case 1:
				return BeanPredicateUtil.notEqual(this.getParameterId(),value);
			case 4:
				return BeanPredicateUtil.greaterThanOrEqual(this.getParameterId(),(Long) value);
			case 5:
				return BeanPredicateUtil.greaterThan(this.getParameterId(),(Long) value);
			case 6:
				return BeanPredicateUtil.lessThanOrEqual(this.getParameterId(),(Long) value);
			case 7:
				return BeanPredicateUtil.lessThan(this.getParameterId(),(Long) value);
			case 8:
				return BeanPredicateUtil.in(this.getParameterId(), (Collection) value);
			case 9:
				return BeanPredicateUtil.notIn(this.getParameterId(), (Collection) value);
	
			}
		}
		// Reached for unmatched column names and for operator codes outside the listed cases.
		return false;
	}
	/**
	 * Compares only integralExpressionId; two entities whose ids are both null count as equal
	 * whatever their other columns hold. instanceof also admits subclasses.
	 */
	public boolean equals(Object object) {
		if(object == null){
			return false;
		}
		if(this == object){
			return true;
		}
		if(!(object instanceof Int_WorkFlow_Expr)){
			return false;
		}
		Int_WorkFlow_Expr passedInt_WorkFlow_Expr = (Int_WorkFlow_Expr)object;
		boolean isPassedIntegralExpressionIdNull = (passedInt_WorkFlow_Expr.getIntegralExpressionId() == null);
		boolean isThisIntegralExpressionIdNull = (this.integralExpressionId == null);
		if (!isPassedIntegralExpressionIdNull && !isThisIntegralExpressionIdNull) {
			if(!passedInt_WorkFlow_Expr.getIntegralExpressionId().equals(this.integralExpressionId)) {
				return false;
			}
		} else if (isPassedIntegralExpressionIdNull != isThisIntegralExpressionIdNull) {
			return false;
		}
		return true;
	}
	
	/**
	 * Agrees with equals. A null id, or an id whose hash is 0, leaves the value at -1, so both
	 * keep returning -1.
	 */
	public int hashCode() {
		if(this.hashCode==-1) {
			if(integralExpressionId != null){
				hashCode += integralExpressionId.hashCode();
			}
		}
		return hashCode;
	}
	
	/**
	 * Produces text such as
	 * Int_WorkFlow_Expr={INTEGRAL_EXPRESSION_ID=5,WORKFLOW_TEMPLATE_ID=null,PARAMETER_ID=7}.
	 */
	public String toString(){
		String equal = "=";
		String comma = ",";
		StringBuilder sb = new StringBuilder();
		sb.append(getTableNameInDataBase());
		sb.append(equal);
		sb.append("{");
		sb.append("INTEGRAL_EXPRESSION_ID");
		sb.append(equal);
		sb.append(this.getIntegralExpressionId());
		sb.append(comma);
		sb.append("WORKFLOW_TEMPLATE_ID");
		sb.append(equal);
		sb.append(this.getWorkflowTemplateId());
		sb.append(comma);
		sb.append("PARAMETER_ID");
		sb.append(equal);
		sb.append(this.getParameterId());
		sb.append("}");
		return sb.toString();
	}
	// Each value is preceded by a marker byte: 112 for null, 115 for a present value
	public void writeExternal(ObjectOutput out) throws IOException { 
		// Fields are written in a fixed order that readExternal must read back the same way. The
		// parent data set and the related beans are not written.
		if (integralExpressionId == null) {
			out.writeByte(112);
		}else{
			out.writeByte(115);
			out.writeLong(this.integralExpressionId);
		}
		if (workflowTemplateId == null) {
			out.writeByte(112);
		}else{
			out.writeByte(115);
			out.writeLong(this.workflowTemplateId);
		}
		if (parameterId == null) {
			out.writeByte(112);
		}else{
			out.writeByte(115);
			out.writeLong(this.parameterId);
		}

	}
	/**
	 * Any marker other than 112 is read as "value follows". For a null marker the field is left
	 * untouched, which is null on an object built by the no-argument constructor. For example, the
	 * bytes 115, long 5, 112, 115, long 7 give id 5, template null and parameter 7.
	 */
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException { 
		if (in.readByte() != 112) {
			this.integralExpressionId = in.readLong();
		}
		if (in.readByte() != 112) {
			this.workflowTemplateId = in.readLong();
		}
		if (in.readByte() != 112) {
			this.parameterId = in.readLong();
		}

	}
	

/**
 * The predicate factories below pass the same operator codes that evaluate switches on, with List
 * arguments for codes 8 and 9.
 */
public static BeanPredicate integralExpressionIdEqual(Long integralExpressionId) {
		return new BeanPredicate("Int_WorkFlow_Expr", "INTEGRAL_EXPRESSION_ID", integralExpressionId, 0);
	}

public static BeanPredicate integralExpressionIdGreaterThanOrEqual(Long integralExpressionId) {
		return new BeanPredicate("Int_WorkFlow_Expr", "INTEGRAL_EXPRESSION_ID", integralExpressionId, 4);
	}

public static BeanPredicate integralExpressionIdGreaterThan(Long integralExpressionId) {
		return new BeanPredicate("Int_WorkFlow_Expr", "INTEGRAL_EXPRESSION_ID", integralExpressionId, 5);
	}

public static BeanPredicate integralExpressionIdIn(List<Long> integralExpressionId) {
		return new BeanPredicate("Int_WorkFlow_Expr", "INTEGRAL_EXPRESSION_ID", integralExpressionId, 8);
	}

public static BeanPredicate integralExpressionIdLessThanOrEqual(Long integralExpressionId) {
		return new BeanPredicate("Int_WorkFlow_Expr", "INTEGRAL_EXPRESSION_ID", integralExpressionId, 6);
	}

public static BeanPredicate integralExpressionIdLessThan(Long integralExpressionId) {
		return new BeanPredicate("Int_WorkFlow_Expr", "INTEGRAL_EXPRESSION_ID", integralExpressionId, 7);
	}

public static BeanPredicate integralExpressionIdNotEqual(Long integralExpressionId) {
		return new BeanPredicate("Int_WorkFlow_Expr", "INTEGRAL_EXPRESSION_ID", integralExpressionId, 1);
	}

public static BeanPredicate integralExpressionIdNotIn(List<Long> integralExpressionId) {
		return new BeanPredicate("Int_WorkFlow_Expr", "INTEGRAL_EXPRESSION_ID", integralExpressionId, 9);
	}

/**
 * Same factory set as above, on WORKFLOW_TEMPLATE_ID.
 */
public static BeanPredicate workflowTemplateIdEqual(Long workflowTemplateId) {
		return new BeanPredicate("Int_WorkFlow_Expr", "WORKFLOW_TEMPLATE_ID", workflowTemplateId, 0);
	}

public static BeanPredicate workflowTemplateIdGreaterThanOrEqual(Long workflowTemplateId) {
		return new BeanPredicate("Int_WorkFlow_Expr", "WORKFLOW_TEMPLATE_ID", workflowTemplateId, 4);
	}

public static BeanPredicate workflowTemplateIdGreaterThan(Long workflowTemplateId) {
		return new BeanPredicate("Int_WorkFlow_Expr", "WORKFLOW_TEMPLATE_ID", workflowTemplateId, 5);
	}

public static BeanPredicate workflowTemplateIdIn(List<Long> workflowTemplateId) {
		return new BeanPredicate("Int_WorkFlow_Expr", "WORKFLOW_TEMPLATE_ID", workflowTemplateId, 8);
	}

public static BeanPredicate workflowTemplateIdLessThanOrEqual(Long workflowTemplateId) {
		return new BeanPredicate("Int_WorkFlow_Expr", "WORKFLOW_TEMPLATE_ID", workflowTemplateId, 6);
	}

public static BeanPredicate workflowTemplateIdLessThan(Long workflowTemplateId) {
		return new BeanPredicate("Int_WorkFlow_Expr", "WORKFLOW_TEMPLATE_ID", workflowTemplateId, 7);
	}

public static BeanPredicate workflowTemplateIdNotEqual(Long workflowTemplateId) {
		return new BeanPredicate("Int_WorkFlow_Expr", "WORKFLOW_TEMPLATE_ID", workflowTemplateId, 1);
	}

public static BeanPredicate workflowTemplateIdNotIn(List<Long> workflowTemplateId) {
		return new BeanPredicate("Int_WorkFlow_Expr", "WORKFLOW_TEMPLATE_ID", workflowTemplateId, 9);
	}

/**
 * Same factory set as above, on PARAMETER_ID.
 */
public static BeanPredicate parameterIdEqual(Long parameterId) {
		return new BeanPredicate("Int_WorkFlow_Expr", "PARAMETER_ID", parameterId, 0);
	}

public static BeanPredicate parameterIdGreaterThanOrEqual(Long parameterId) {
		return new BeanPredicate("Int_WorkFlow_Expr", "PARAMETER_ID", parameterId, 4);
	}

public static BeanPredicate parameterIdGreaterThan(Long parameterId) {
		return new BeanPredicate("Int_WorkFlow_Expr", "PARAMETER_ID", parameterId, 5);
	}

public static BeanPredicate parameterIdIn(List<Long> parameterId) {
		return new BeanPredicate("Int_WorkFlow_Expr", "PARAMETER_ID", parameterId, 8);
	}

public static BeanPredicate parameterIdLessThanOrEqual(Long parameterId) {
		return new BeanPredicate("Int_WorkFlow_Expr", "PARAMETER_ID", parameterId, 6);
	}

public static BeanPredicate parameterIdLessThan(Long parameterId) {
		return new BeanPredicate("Int_WorkFlow_Expr", "PARAMETER_ID", parameterId, 7);
	}

public static BeanPredicate parameterIdNotEqual(Long parameterId) {
		return new BeanPredicate("Int_WorkFlow_Expr", "PARAMETER_ID", parameterId, 1);
	}

public static BeanPredicate parameterIdNotIn(List<Long> parameterId) {
		return new BeanPredicate("Int_WorkFlow_Expr", "PARAMETER_ID", parameterId, 9);
	}

	/**
	 * Joins Integral_Expressions as base to this table on equal INTEGRAL_EXPRESSION_ID columns.
	 */
	public static Join getIntegralExpressionIdJoin(int joinType){
		String[] baseColumns={"INTEGRAL_EXPRESSION_ID"};
		String[] refColumns={"INTEGRAL_EXPRESSION_ID"};
		Join join =  new Join("Integral_Expressions","Int_WorkFlow_Expr", baseColumns, refColumns, joinType);
		return join;
	}

	/**
	 * Swaps the roles, so this table is the base and Integral_Expressions the referenced side.
	 */
	public static Join getReversedIntegralExpressionIdJoin(int joinType) {
		String[] refColumns={"INTEGRAL_EXPRESSION_ID"};
		String[] baseColumns={"INTEGRAL_EXPRESSION_ID"};
		Join join =  new Join("Int_WorkFlow_Expr","Integral_Expressions", baseColumns, refColumns, joinType);
		return join;
	}
	/**
	 * A null or empty alias falls back to the plain table name, so callers may pass either to mean
	 * "no alias".
	 */
	public static Join getIntegralExpressionIdJoin(int joinType,String baseTableAlias,String refTableAlias){
		String[] baseColumns={"INTEGRAL_EXPRESSION_ID"};
		String[] refColumns={"INTEGRAL_EXPRESSION_ID"};
		Table baseTable = null;
		if(baseTableAlias == null || baseTableAlias.isEmpty()) {
			baseTable = new Table("Integral_Expressions");
		} else {
			baseTable = new Table("Integral_Expressions", baseTableAlias);
		}
		Table refTable = null;
		if(refTableAlias == null || refTableAlias.isEmpty()) {
			refTable = new Table("Int_WorkFlow_Expr");
		} else {
			refTable = new Table("Int_WorkFlow_Expr", refTableAlias);
		}
		
		Join join = new Join(baseTable, refTable, baseColumns, refColumns,joinType);
		return join;
	}
	/**
	 * In the reversed form baseTableAlias goes with Int_WorkFlow_Expr and refTableAlias with
	 * Integral_Expressions, so each alias follows the join role, not the table.
	 */
	public static Join getReversedIntegralExpressionIdJoin(int joinType,String baseTableAlias,String refTableAlias){
		String[] refColumns={"INTEGRAL_EXPRESSION_ID"};
		String[] baseColumns={"INTEGRAL_EXPRESSION_ID"};
		Table refTable = null;
		if(refTableAlias == null || refTableAlias.isEmpty()) {
			refTable = new Table("Integral_Expressions");
		} else {
			refTable = new Table("Integral_Expressions", refTableAlias);
		}
		Table baseTable = null;
		if(baseTableAlias == null || baseTableAlias.isEmpty()) {
			baseTable = new Table("Int_WorkFlow_Expr");
		} else {
			baseTable = new Table("Int_WorkFlow_Expr", baseTableAlias);
		}
		
		Join join = new Join(baseTable, refTable, baseColumns, refColumns,joinType);
		return join;
	}

	/**
	 * Same join pattern as the integral expression joins, with Workflow_Templates as the base on
	 * WORKFLOW_TEMPLATE_ID.
	 */
	public static Join getWorkflowTemplateIdJoin(int joinType){
		String[] baseColumns={"WORKFLOW_TEMPLATE_ID"};
		String[] refColumns={"WORKFLOW_TEMPLATE_ID"};
		Join join =  new Join("Workflow_Templates","Int_WorkFlow_Expr", baseColumns, refColumns, joinType);
		return join;
	}

	public static Join getReversedWorkflowTemplateIdJoin(int joinType) {
		String[] refColumns={"WORKFLOW_TEMPLATE_ID"};
		String[] baseColumns={"WORKFLOW_TEMPLATE_ID"};
		Join join =  new Join("Int_WorkFlow_Expr","Workflow_Templates", baseColumns, refColumns, joinType);
		return join;
	}
	public static Join getWorkflowTemplateIdJoin(int joinType,String baseTableAlias,String refTableAlias){
		String[] baseColumns={"WORKFLOW_TEMPLATE_ID"};
		String[] refColumns={"WORKFLOW_TEMPLATE_ID"};
		Table baseTable = null;
		if(baseTableAlias == null || baseTableAlias.isEmpty()) {
			baseTable = new Table("Workflow_Templates");
		} else {
			baseTable = new Table("Workflow_Templates", baseTableAlias);
		}
		Table refTable = null;
		if(refTableAlias == null || refTableAlias.isEmpty()) {
			refTable = new Table("Int_WorkFlow_Expr");
		} else {
			refTable = new Table("Int_WorkFlow_Expr", refTableAlias);
		}
		
		Join join = new Join(baseTable, refTable, baseColumns, refColumns,joinType);
		return join;
	}
	/**
	 * As in the other reversed forms, baseTableAlias applies to this table and refTableAlias to
	 * Workflow_Templates.
	 */
	public static Join getReversedWorkflowTemplateIdJoin(int joinType,String baseTableAlias,String refTableAlias){
		String[] refColumns={"WORKFLOW_TEMPLATE_ID"};
		String[] baseColumns={"WORKFLOW_TEMPLATE_ID"};
		Table refTable = null;
		if(refTableAlias == null || refTableAlias.isEmpty()) {
			refTable = new Table("Workflow_Templates");
		} else {
			refTable = new Table("Workflow_Templates", refTableAlias);
		}
		Table baseTable = null;
		if(baseTableAlias == null || baseTableAlias.isEmpty()) {
			baseTable = new Table("Int_WorkFlow_Expr");
		} else {
			baseTable = new Table("Int_WorkFlow_Expr", baseTableAlias);
		}
		
		Join join = new Join(baseTable, refTable, baseColumns, refColumns,joinType);
		return join;
	}

	/**
	 * Same join pattern again, with Parameter_List as the base on PARAMETER_ID.
	 */
	public static Join getParameterIdJoin(int joinType){
		String[] baseColumns={"PARAMETER_ID"};
		String[] refColumns={"PARAMETER_ID"};
		Join join =  new Join("Parameter_List","Int_WorkFlow_Expr", baseColumns, refColumns, joinType);
		return join;
	}

	public static Join getReversedParameterIdJoin(int joinType) {
		String[] refColumns={"PARAMETER_ID"};
		String[] baseColumns={"PARAMETER_ID"};
		Join join =  new Join("Int_WorkFlow_Expr","Parameter_List", baseColumns, refColumns, joinType);
		return join;
	}
	public static Join getParameterIdJoin(int joinType,String baseTableAlias,String refTableAlias){
		String[] baseColumns={"PARAMETER_ID"};
		String[] refColumns={"PARAMETER_ID"};
		Table baseTable = null;
		if(baseTableAlias == null || baseTableAlias.isEmpty()) {
			baseTable = new Table("Parameter_List");
		} else {
			baseTable = new Table("Parameter_List", baseTableAlias);
		}
		Table refTable = null;
		if(refTableAlias == null || refTableAlias.isEmpty()) {
			refTable = new Table("Int_WorkFlow_Expr");
		} else {
			refTable = new Table("Int_WorkFlow_Expr", refTableAlias);
		}
		
		Join join = new Join(baseTable, refTable, baseColumns, refColumns,joinType);
		return join;
	}
	/**
	 * baseTableAlias applies to this table and refTableAlias to Parameter_List, matching the other
	 * reversed joins.
	 */
	public static Join getReversedParameterIdJoin(int joinType,String baseTableAlias,String refTableAlias){
		String[] refColumns={"PARAMETER_ID"};
		String[] baseColumns={"PARAMETER_ID"};
		Table refTable = null;
		if(refTableAlias == null || refTableAlias.isEmpty()) {
			refTable = new Table("Parameter_List");
		} else {
			refTable = new Table("Parameter_List", refTableAlias);
		}
		Table baseTable = null;
		if(baseTableAlias == null || baseTableAlias.isEmpty()) {
			baseTable = new Table("Int_WorkFlow_Expr");
		} else {
			baseTable = new Table("Int_WorkFlow_Expr", baseTableAlias);
		}
		
		Join join = new Join(baseTable, refTable, baseColumns, refColumns,joinType);
		return join;
	}
}
