/*
 * Maps one row of the FormAction table, keyed by the pair FORM_ID and EVENT, with WORKFLOW_ID as a
 * further column, to an in-memory entity that lives inside an EntityDataSet. Rows come in through
 * the two update methods, and updateRelations then resolves FORM_ID and WORKFLOW_ID to the Form
 * and Workflow_Templates entities of the same data set. Filtering goes through evaluate and
 * through the static BeanPredicate factories, which share one set of operator codes. The static
 * Join builders link this table to those two tables in queries, and the Externalizable methods
 * carry the three column values between processes.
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
import com.zoho.creator.entitymodel.workengine.Workflow_Templates;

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
 * Only formId and event take part in equals, hashCode and the primary key, so two instances with
 * different workflowId still count as the same entity.
 */
public class FormAction  implements Entity,Externalizable{
	/**
	 * Kept even though Externalizable writes the fields by hand, because the class identity check
	 * in a serialized stream still compares this value.
	 */
	static final long serialVersionUID = 1324456622;
	
	@Override
	public Entity getCopy(EntityDataSet parentDataSet) {
		// Copies only the three column values into a new instance bound to the given data set; the
		// Form and Workflow_Templates beans are not carried over, so call updateRelations on the
		// copy to resolve them again.
		return new FormAction (parentDataSet ,this );
	}
	
	/**
	 * Immutable key over (formId, event); its hash uses the same sum as FormAction.hashCode, so a
	 * key and an entity with equal non-null values hash alike.
	 */
	public static class FormActionEntityKey implements EntityKey {
		/**
		 * Computed once in the constructor, because both fields are final.
		 */
		private final int  hashcode;
		

		private final long formId;

		private final int event;

		
		/**
		 * Expects exactly two values, a Long and then an Integer, in the order of pkColumns; a
		 * wrong type fails with ClassCastException, and a null element fails with
		 * NullPointerException when it is unboxed into the primitive field.
		 */
		protected  FormActionEntityKey(Object... pkColArray) {
			if((pkColArray.length!=2)) {
				throw new RuntimeException("No of primary key columns passed is not equal to the no of primary key columns in the table");
			}
			formId=(Long)pkColArray[0];
			event=(Integer)pkColArray[1];
			// Seed of -1 plus both hashes, for example formId 10 and event 3 give -1 + 10 + 3 =
			// 12.
			int hashValue=-1;
				hashValue+=Long.hashCode(formId);
			hashValue+=Integer.hashCode(event);
				hashcode=hashValue;
		}

		
		public FormActionEntityKey(long formId,int event) {
			
				this.formId=formId;
			
				this.event=event;
			
			int hashValue=-1;
				hashValue+=Long.hashCode(formId);
			hashValue+=Integer.hashCode(event);
				hashcode=hashValue;
		}
		

		@Override
		public boolean equals(Object object) {  
			if(object == null) {
				return false;
			}
			if(this == object) {
				return true;
			}
			if(!(object instanceof FormActionEntityKey)) {
				return false;	
			} 
			FormActionEntityKey passedEntityKey = (FormActionEntityKey) object;	
			// Fields are primitives, so the comparison is by value with no null cases.
			if(this.formId != passedEntityKey.formId) {
				return false;
			}
			if(this.event != passedEntityKey.event) {
				return false;
			}
			return true;
		}
		@Override
		public int hashCode() {
			return hashcode;
		}
		/**
		 * Renders the key in primary key column order, for example "[10,3]".
		 */
		public String toString() {
			StringBuilder sb = new StringBuilder();	
			String leftBrace = "[";
			String rightBrace = "]";
			String comma = ",";
			sb.append(leftBrace);
				sb.append(formId);
				sb.append(comma);
				sb.append(event);
			
		
		sb.append(rightBrace);
			
		
			return sb.toString();
		}
	}
	
	public String getTableNameInDataBase()
	{
		return "FormAction";
	}
	@Override
	public EntityDataSet getParentDataSet()
	{
		return this.parentDataSet;
	}
	@Override
	public void setParentDataSet(EntityDataSet parentDataSet) {
		this.parentDataSet = parentDataSet;
	}
	
	/**
	 * The value -1 marks "not yet computed"; hashCode fills it in on first use and caches it.
	 */
	private int hashCode = -1;
	/**
	 * Data set that updateRelations searches for related entities; it stays null when the
	 * no-argument constructor is used.
	 */
	private EntityDataSet parentDataSet;
	
	public FormAction ()
	{
		hashCode = -1;
	}
	
	public FormAction(EntityDataSet parentDataSet)
	{
		this.parentDataSet = parentDataSet;
		this.hashCode = -1;
	}
	
	/**
	 * Sets the values through the setters in column order; the cached hash starts again at -1, so
	 * the copy computes its own.
	 */
	public FormAction(EntityDataSet parentDataSet, FormAction e )
	{
		this.parentDataSet = parentDataSet;
		this.hashCode = -1;
		this.setWorkflowId( e.getWorkflowId() );
		this.setFormId( e.getFormId() );
		this.setEvent( e.getEvent() );
	}
	
	@Override
	public EntityKey getPrimaryKey() {
		// formId and event must both be set first, because the key constructor unboxes them and a
		// null value throws NullPointerException.
		Object[] pkValues={this.formId,this.event};
		return new FormActionEntityKey(pkValues);
	}
	
	@Override
	public Row getRowWithPK() {
		// Holds only FORM_ID and EVENT, enough to address the stored row but not to carry
		// WORKFLOW_ID.
		Row row = new Row("FormAction");
		row.set("FORM_ID",this.formId);
		row.set("EVENT",this.event);
		return row;
	}
	
	
	@Override
	public Criteria getPrimaryKeyCriteria() {
		Criteria pkCriteria=null;
		Predicate[] pkPredicates = new Predicate[2];
		Column FORM_IDColumn = new Column("FormAction", "FORM_ID");
		// Operator 0 is the equality code listed above evaluate; the two criteria are joined with
		// AND so that they match just this key.
		pkCriteria = new Criteria(FORM_IDColumn, this.formId, 0);
		Column EVENTColumn = new Column("FormAction", "EVENT");
		pkCriteria = pkCriteria.and(new Criteria(EVENTColumn, this.event, 0));
		return pkCriteria;
	}
	
////Entity  Specific Code
	
	private static String[] pkColumns =  { "FORM_ID","EVENT", };

	/**
	 * Returns the static array itself, so a caller that writes into it changes what isPrimaryKey
	 * accepts.
	 */
	public static String[] getPKColumnDetails() {
		return pkColumns;
	}

	/**
	 * True when every given name is one of the key columns, so a single name such as "FORM_ID"
	 * passes, as do duplicates, and a call with no arguments returns true; any other name gives
	 * false.
	 */
	public static boolean isPrimaryKey(String ... keys)
	{
		for (int i = 0; i < keys.length; i++) {
			if(!ArrayUtils.contains(pkColumns, keys[i])) {
				return false;
			}
		}
		return true;
	}

	/**
	 * An unknown column name returns null, the same as a known column whose value is unset.
	 */
	public Object get(String columnName) {
		if("WORKFLOW_ID".equals(columnName)) {
			return this.getWorkflowId();
		}
		if("FORM_ID".equals(columnName)) {
			return this.getFormId();
		}
		if("EVENT".equals(columnName)) {
			return this.getEvent();
		}
		return null;
	}

	private Long workflowId;
public void setWorkflowId(Long workflowId)
{
	this.workflowId= workflowId;
}

public Long getWorkflowId()
{
	return this.workflowId;
}

	private Long formId;
public void setFormId(Long formId)
{
	this.formId= formId;
}

public Long getFormId()
{
	return this.formId;
}

	private Integer event;
public void setEvent(Integer event)
{
	this.event= event;
}

public Integer getEvent()
{
	return this.event;
}

//Relation Data properties
	
private Form formIdBean;

public void setFormIdBean(Form formIdBean)
{
	this.formIdBean=formIdBean;
}

public Form getFormIdBean()
{
  return this.formIdBean;
}
	
private Workflow_Templates workflowIdBean;

public void setWorkflowIdBean(Workflow_Templates workflowIdBean)
{
	this.workflowIdBean=workflowIdBean;
}

public Workflow_Templates getWorkflowIdBean()
{
  return this.workflowIdBean;
}
	

	
	/**
	 * Combines both equality predicates with allPredicate, so a bean matches only when FORM_ID and
	 * EVENT both equal the given values.
	 */
	public static Predicate getPKPredicate( Long formId,  Integer event){
		Predicate pkPredicate=PredicateUtils.allPredicate(
				new Predicate[]{
						   formIdEqual(formId),
						   eventEqual(event)
		});
		return pkPredicate;
	}
	/**
	 * A null row is ignored; otherwise every column is copied, so a null in the row clears the
	 * field, and a value of another type fails with ClassCastException.
	 */
	public void update(Row row) throws DataAccessException,IllegalArgumentException {
		if(row == null) {
			return;
		}
		// Compares against the original table name, so a row read through an alias is still
		// accepted.
		if(!row.getOriginalTableName().equals(this.getTableNameInDataBase())) {
				throw new IllegalArgumentException("Tablenames do not match");
			}
		
		this.setWorkflowId((Long)row.get("WORKFLOW_ID"));
	
		this.setFormId((Long)row.get("FORM_ID"));
	
		this.setEvent((Integer)row.get("EVENT"));
	
}


	/**
	 * Reads columns by position, 0 for WORKFLOW_ID, 1 for FORM_ID and 2 for EVENT, the same order
	 * as toString and writeExternal.
	 */
	public void update(EntityRow row) throws SQLException  {
		if(row == null) {
		return;
		}
		if(!row.getTableName().equals(this.getTableNameInDataBase())) {
			throw new IllegalArgumentException("Table names do not match");
		}
		// A full row overwrites all three fields; a partial row changes only the columns it holds
		// and keeps the current values of the rest.
		if(row.allColumnValuesPresent())
		{
		
		
			this.setWorkflowId((Long)row.get(0));
		
			this.setFormId((Long)row.get(1));
		
			this.setEvent((Integer)row.get(2));
		
		}
		else
		{
		
					if(row.isColumnValuePresent(0))
					{
					this.setWorkflowId((Long)row.get(0));
}
		
					if(row.isColumnValuePresent(1))
					{
					this.setFormId((Long)row.get(1));
}
		
					if(row.isColumnValuePresent(2))
					{
					this.setEvent((Integer)row.get(2));
}
		
		}
}
	
	/**
	 * Needs parentDataSet to be set whenever formId or workflowId is non-null; when no matching
	 * entity is found, the bean set by an earlier call is kept rather than cleared.
	 */
	public void updateRelations() {
		
		
		Form formactionFkEntity=null;
		if(this.formId!=null)
		{
		// When FORM_ID alone is Form's key, the entity is fetched directly by key; otherwise the
		// data set is searched with an equality predicate on Form's FORM_ID.
		if(Form.isPrimaryKey("FORM_ID"))
		{
			    Form.FormEntityKey formactionFkEntityKey=new Form.FormEntityKey(this.formId);
				formactionFkEntity=(Form)(parentDataSet.getEntity("Form",formactionFkEntityKey));
			}
			else
			{
				BeanPredicate formactionFkPredicate=Form.formIdEqual(this.formId);
				formactionFkEntity=(Form)(parentDataSet.getEntity(formactionFkPredicate));
			}
		}
		if(formactionFkEntity!=null)
		{
		this.setFormIdBean(formactionFkEntity);
		// Records the link in the data set's relation index under this table's FORM_ID column,
		// after the bean itself has been set.
		parentDataSet.updateRelationIndex(formactionFkEntity,this,"FORM_ID");
		}
		
		Workflow_Templates formactionFk1Entity=null;
		if(this.workflowId!=null)
		{
		// WORKFLOW_ID here refers to Workflow_Templates.WORKFLOW_TEMPLATE_ID, so the lookup uses
		// that column name for the key test and the predicate.
		if(Workflow_Templates.isPrimaryKey("WORKFLOW_TEMPLATE_ID"))
		{
			    Workflow_Templates.WorkflowTemplatesEntityKey formactionFk1EntityKey=new Workflow_Templates.WorkflowTemplatesEntityKey(this.workflowId);
				formactionFk1Entity=(Workflow_Templates)(parentDataSet.getEntity("Workflow_Templates",formactionFk1EntityKey));
			}
			else
			{
				BeanPredicate formactionFk1Predicate=Workflow_Templates.workflowTemplateIdEqual(this.workflowId);
				formactionFk1Entity=(Workflow_Templates)(parentDataSet.getEntity(formactionFk1Predicate));
			}
		}
		if(formactionFk1Entity!=null)
		{
		this.setWorkflowIdBean(formactionFk1Entity);
		// Indexed under WORKFLOW_ID, the column name on this side of the relation.
		parentDataSet.updateRelationIndex(formactionFk1Entity,this,"WORKFLOW_ID");
		}
		
	}
	
	// operator codes: 0 equal, 1 not equal, 4 >=, 5 >, 6 <=, 7 <, 8 in, 9 not in
	public boolean evaluate(String columnName , Object value, int operator) {
	// Codes 0 and 1 compare with any object, codes 4 to 7 cast value to the column's type (Long or
	// Integer) and fail with ClassCastException otherwise, and codes 8 and 9 expect a Collection.
	if("WORKFLOW_ID".equals(columnName))
	{
		switch (operator)
		{
		case 0:
		return BeanPredicateUtil.equal(this.getWorkflowId(),value);
		case 1:
		return BeanPredicateUtil.notEqual(this.getWorkflowId(),value);
		case 4:
		return BeanPredicateUtil.greaterThanOrEqual(this.getWorkflowId(),(Long)value);
		case 5:
		return BeanPredicateUtil.greaterThan(this.getWorkflowId(),(Long)value);
		case 8:
		return BeanPredicateUtil.in(this.getWorkflowId(),(Collection)value);
		case 9:
		return BeanPredicateUtil.notIn(this.getWorkflowId(),(Collection)value);
		case 6:
		return BeanPredicateUtil.lessThanOrEqual(this.getWorkflowId(),(Long)value);
		case 7:
		return BeanPredicateUtil.lessThan(this.getWorkflowId(),(Long)value);
		}
	
	}
	else if("FORM_ID".equals(columnName))
	{
		switch (operator)
		{
		case 0:
		return BeanPredicateUtil.equal(this.getFormId(),value);
		case 1:
		return BeanPredicateUtil.notEqual(this.getFormId(),value);
		case 4:
		return BeanPredicateUtil.greaterThanOrEqual(this.getFormId(),(Long)value);
		case 5:
		return BeanPredicateUtil.greaterThan(this.getFormId(),(Long)value);
		case 8:
		return BeanPredicateUtil.in(this.getFormId(),(Collection)value);
		case 9:
		return BeanPredicateUtil.notIn(this.getFormId(),(Collection)value);
		case 6:
		return BeanPredicateUtil.lessThanOrEqual(this.getFormId(),(Long)value);
		case 7:
		return BeanPredicateUtil.lessThan(this.getFormId(),(Long)value);
		}
	
	}
	else if("EVENT".equals(columnName))
	{
		switch (operator)
		{
		case 0:
		return BeanPredicateUtil.equal(this.getEvent(),value);
		case 1:
		return BeanPredicateUtil.notEqual(this.getEvent(),value);
		case 4:
		return BeanPredicateUtil.greaterThanOrEqual(this.getEvent(),(Integer)value);
		case 5:
		return BeanPredicateUtil.greaterThan(this.getEvent(),(Integer)value);
		case 8:
		return BeanPredicateUtil.in(this.getEvent(),(Collection)value);
		case 9:
		return BeanPredicateUtil.notIn(this.getEvent(),(Collection)value);
		case 6:
		return BeanPredicateUtil.lessThanOrEqual(this.getEvent(),(Integer)value);
		case 7:
		return BeanPredicateUtil.lessThan(this.getEvent(),(Integer)value);
		}
	
	}
		// Reached for an unknown column and for any operator without a case, such as 2 or 3, so
		// these never match.
		return false;
	}
	
@Override
	public boolean equals(Object object) {  
		if(object == null) {
			return false;
		}
		if(this == object) {
			return true;
		}
		if(!(object instanceof FormAction)) {
			return false;	
		} 
		FormAction passedFormAction = (FormAction) object;
		// Null matches only null for each key field, for example formId null on both sides with
		// equal events is equal, but null against 10 is not.
		boolean isPassedFormIdNull = passedFormAction.getFormId() == null;
		boolean isThisFormIdNull = this.formId == null;
		if(isPassedFormIdNull == false && isThisFormIdNull == false) {
			if(!passedFormAction.getFormId().equals(this.formId)) {
				return false;
			} 
		} else if(isPassedFormIdNull != isThisFormIdNull) {
			return false;
		}
		boolean isPassedEventNull = passedFormAction.getEvent() == null;
		boolean isThisEventNull = this.event == null;
		if(isPassedEventNull == false && isThisEventNull == false) {
			if(!passedFormAction.getEvent().equals(this.event)) {
				return false;
			} 
		} else if(isPassedEventNull != isThisEventNull) {
			return false;
		}
				return true;
	}
	@Override
	public int hashCode() {
		// Uses the same sum as FormActionEntityKey: formId 10 and event 3 give 12; if both are
		// null the sum stays -1 and is recomputed on each call.
		if(this.hashCode == -1) {
					if(this.formId != null) {
				// Once cached, the value no longer follows later setter calls, so formId and event
				// must not change while the instance sits in a hashed collection.
				hashCode += this.formId.hashCode();
			}
						if(this.event != null) {
				hashCode += this.event.hashCode();
			}
					}
		return hashCode;
	}
	
	@Override
	public String toString() {
		String equal = "=";
		String comma = ",";
		StringBuilder sb = new StringBuilder();
		sb.append(this.getTableNameInDataBase());
		sb.append(equal);		
		sb.append("{");
		sb.append("WORKFLOW_ID");
		sb.append(equal);
		sb.append(this.getWorkflowId());
		sb.append(comma);
		sb.append("FORM_ID");
		sb.append(equal);
		sb.append(this.getFormId());
		sb.append(comma);
		sb.append("EVENT");
		sb.append(equal);
		sb.append(this.getEvent());
		sb.append("}");
		return sb.toString();
		}
	
	/**
	 * Writes the fields in the fixed order WORKFLOW_ID, FORM_ID, EVENT, each as the marker byte
	 * 'p' for null or 's' followed by the value; readExternal must read them in the same order,
	 * and the data set and relation beans are not written.
	 */
	@Override
	public void writeExternal( ObjectOutput out ) throws IOException  {
		
					if(this.workflowId == null) {
				out.writeByte('p');
			} else {
				out.writeByte('s');
				out.writeLong(this.workflowId);
			}
						
					if(this.formId == null) {
				out.writeByte('p');
			} else {
				out.writeByte('s');
				out.writeLong(this.formId);
			}
						
					if(this.event == null) {
				out.writeByte('p');
			} else {
				out.writeByte('s');
				out.writeInt(this.event);
			}
						
	}
	
	@Override
	public void readExternal( ObjectInput in ) throws IOException, ClassNotFoundException  {
			
					// Any marker other than 'p' is taken to mean that a value follows; a field
					// written as null is left as it was, which is null on a freshly built
					// instance.
					if(in.readByte() != 'p') {
				this.workflowId = in.readLong();
			}
						
					if(in.readByte() != 'p') {
				this.formId = in.readLong();
			}
						
					if(in.readByte() != 'p') {
				this.event = in.readInt();
			}
						
	}
	
/**
 * These factories build predicates over this table with the same operator codes that evaluate
 * handles, 0 equal, 1 not equal, 4 to 7 for comparisons, 8 and 9 for lists.
 */
public static BeanPredicate workflowIdEqual(Long  workflowId)
{
   return new BeanPredicate("FormAction","WORKFLOW_ID",workflowId,0);
}
public static BeanPredicate workflowIdGreaterThanOrEqual(Long  workflowId)
{
   return new BeanPredicate("FormAction","WORKFLOW_ID",workflowId,4);
}
public static BeanPredicate workflowIdGreaterThan(Long  workflowId)
{
   return new BeanPredicate("FormAction","WORKFLOW_ID",workflowId,5);
}
/**
 * The list is passed to BeanPredicate as given, to be tested as a Collection under operator 8.
 */
public static BeanPredicate workflowIdIn(List<Long>  workflowId)
{
   return new BeanPredicate("FormAction","WORKFLOW_ID",workflowId,8);
}
public static BeanPredicate workflowIdLessThanOrEqual(Long  workflowId)
{
   return new BeanPredicate("FormAction","WORKFLOW_ID",workflowId,6);
}
public static BeanPredicate workflowIdLessThan(Long  workflowId)
{
   return new BeanPredicate("FormAction","WORKFLOW_ID",workflowId,7);
}
public static BeanPredicate workflowIdNotEqual(Long  workflowId)
{
   return new BeanPredicate("FormAction","WORKFLOW_ID",workflowId,1);
}
/**
 * Operator 9 is the negation of the In variant, so it matches when the value is not in the list.
 */
public static BeanPredicate workflowIdNotIn(List<Long>  workflowId)
{
   return new BeanPredicate("FormAction","WORKFLOW_ID",workflowId,9);
}
public static BeanPredicate formIdEqual(Long  formId)
{
   return new BeanPredicate("FormAction","FORM_ID",formId,0);
}
public static BeanPredicate formIdGreaterThanOrEqual(Long  formId)
{
   return new BeanPredicate("FormAction","FORM_ID",formId,4);
}
public static BeanPredicate formIdGreaterThan(Long  formId)
{
   return new BeanPredicate("FormAction","FORM_ID",formId,5);
}
public static BeanPredicate formIdIn(List<Long>  formId)
{
   return new BeanPredicate("FormAction","FORM_ID",formId,8);
}
public static BeanPredicate formIdLessThanOrEqual(Long  formId)
{
   return new BeanPredicate("FormAction","FORM_ID",formId,6);
}
public static BeanPredicate formIdLessThan(Long  formId)
{
   return new BeanPredicate("FormAction","FORM_ID",formId,7);
}
public static BeanPredicate formIdNotEqual(Long  formId)
{
   return new BeanPredicate("FormAction","FORM_ID",formId,1);
}
public static BeanPredicate formIdNotIn(List<Long>  formId)
{
   return new BeanPredicate("FormAction","FORM_ID",formId,9);
}
/**
 * EVENT predicates take Integer values, matching the column's type in evaluate, where a Long would
 * fail the cast.
 */
public static BeanPredicate eventEqual(Integer  event)
{
   return new BeanPredicate("FormAction","EVENT",event,0);
}
public static BeanPredicate eventGreaterThanOrEqual(Integer  event)
{
   return new BeanPredicate("FormAction","EVENT",event,4);
}
public static BeanPredicate eventGreaterThan(Integer  event)
{
   return new BeanPredicate("FormAction","EVENT",event,5);
}
public static BeanPredicate eventIn(List<Integer>  event)
{
   return new BeanPredicate("FormAction","EVENT",event,8);
}
public static BeanPredicate eventLessThanOrEqual(Integer  event)
{
   return new BeanPredicate("FormAction","EVENT",event,6);
}
public static BeanPredicate eventLessThan(Integer  event)
{
   return new BeanPredicate("FormAction","EVENT",event,7);
}
public static BeanPredicate eventNotEqual(Integer  event)
{
   return new BeanPredicate("FormAction","EVENT",event,1);
}
public static BeanPredicate eventNotIn(List<Integer>  event)
{
   return new BeanPredicate("FormAction","EVENT",event,9);
}

///Relationship query building

public static Join getFormIdJoin(int joinType )
{
	String[] baseColumns = {"FORM_ID"};
	String[] refColumns = {"FORM_ID"};
	return new Join("Form", "FormAction",baseColumns, refColumns, joinType);
}
/**
 * Same column pairing with the roles swapped, so FormAction is the base of the join.
 */
public static Join getReversedFormIdJoin(int joinType )
{
	String[] refColumns = {"FORM_ID"};
	String[] baseColumns = {"FORM_ID"};
	return new Join("FormAction", "Form",baseColumns, refColumns, joinType);
}
/**
 * A null or empty alias falls back to the plain table name; baseTableAlias applies to Form and
 * refTableAlias to FormAction.
 */
public static Join getFormIdJoin(int joinType,String baseTableAlias,String refTableAlias)
{
	String[] baseColumns = {"FORM_ID"};
	String[] refColumns = {"FORM_ID"};
	Table baseTable = null;
	Table refTable = null;
	if(baseTableAlias != null && !baseTableAlias.isEmpty()) {
		baseTable = new Table("Form",baseTableAlias);
	}
	else
	{
		baseTable = new Table("Form");
	}
	if(refTableAlias != null && !refTableAlias.isEmpty()) {
		refTable = new Table("FormAction",refTableAlias);
	}
	else
	{
		refTable = new Table("FormAction");
	}
	return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}
/**
 * Here baseTableAlias applies to FormAction and refTableAlias to Form, the reverse of the
 * non-reversed method.
 */
public static Join getReversedFormIdJoin(int joinType,String baseTableAlias,String refTableAlias)
{
	String[] refColumns = {"FORM_ID"};
	String[] baseColumns = {"FORM_ID"};
	Table refTable = null;
	Table baseTable = null;
	if(refTableAlias != null && !refTableAlias.isEmpty()) {
		refTable = new Table("Form",refTableAlias);
	}
	else
	{
		refTable = new Table("Form");
	}
	if(baseTableAlias != null && !baseTableAlias.isEmpty()) {
		baseTable = new Table("FormAction",baseTableAlias);
	}
	else
	{
		baseTable = new Table("FormAction");
	}
	return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}
/**
 * Pairs Workflow_Templates.WORKFLOW_TEMPLATE_ID with FormAction.WORKFLOW_ID; the column names
 * differ, so the two arrays are not interchangeable.
 */
public static Join getWorkflowIdJoin(int joinType )
{
	String[] baseColumns = {"WORKFLOW_TEMPLATE_ID"};
	String[] refColumns = {"WORKFLOW_ID"};
	return new Join("Workflow_Templates", "FormAction",baseColumns, refColumns, joinType);
}
public static Join getReversedWorkflowIdJoin(int joinType )
{
	String[] refColumns = {"WORKFLOW_TEMPLATE_ID"};
	String[] baseColumns = {"WORKFLOW_ID"};
	return new Join("FormAction", "Workflow_Templates",baseColumns, refColumns, joinType);
}
/**
 * Alias handling as in the Form join: an empty or null alias gives the plain table, baseTableAlias
 * goes to Workflow_Templates and refTableAlias to FormAction.
 */
public static Join getWorkflowIdJoin(int joinType,String baseTableAlias,String refTableAlias)
{
	String[] baseColumns = {"WORKFLOW_TEMPLATE_ID"};
	String[] refColumns = {"WORKFLOW_ID"};
	Table baseTable = null;
	Table refTable = null;
	if(baseTableAlias != null && !baseTableAlias.isEmpty()) {
		baseTable = new Table("Workflow_Templates",baseTableAlias);
	}
	else
	{
		baseTable = new Table("Workflow_Templates");
	}
	if(refTableAlias != null && !refTableAlias.isEmpty()) {
		refTable = new Table("FormAction",refTableAlias);
	}
	else
	{
		refTable = new Table("FormAction");
	}
	return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}
/**
 * Reversed form, so baseTableAlias now applies to FormAction and refTableAlias to
 * Workflow_Templates, with WORKFLOW_ID on the base side.
 */
public static Join getReversedWorkflowIdJoin(int joinType,String baseTableAlias,String refTableAlias)
{
	String[] refColumns = {"WORKFLOW_TEMPLATE_ID"};
	String[] baseColumns = {"WORKFLOW_ID"};
	Table refTable = null;
	Table baseTable = null;
	if(refTableAlias != null && !refTableAlias.isEmpty()) {
		refTable = new Table("Workflow_Templates",refTableAlias);
	}
	else
	{
		refTable = new Table("Workflow_Templates");
	}
	if(baseTableAlias != null && !baseTableAlias.isEmpty()) {
		baseTable = new Table("FormAction",baseTableAlias);
	}
	else
	{
		baseTable = new Table("FormAction");
	}
	return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}
	
	
}
