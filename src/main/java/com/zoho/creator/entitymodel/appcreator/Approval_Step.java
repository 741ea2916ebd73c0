/*
 * Holds one Approval_Step record as a bean with six nullable column fields, and lets the
 * surrounding entity framework load, compare, filter, serialize and join it. Values arrive through
 * either update method, and updateRelations then links the bean to its Approval parent held in the
 * same parent EntityDataSet. Identity rests on approvalStepId alone: equals, hashCode,
 * getPrimaryKey, getRowWithPK and getPrimaryKeyCriteria all derive from it. evaluate and the
 * static predicate factories use the same numeric operator codes. The Externalizable form writes
 * only the six column values, so the parent set and related bean must be restored separately.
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

public class Approval_Step implements Entity,Externalizable 
{
	/**
	 * Fixed identifier for the serialized form; writeExternal and readExternal define the actual
	 * field layout.
	 */
	static final long serialVersionUID = 832962644L;
	/**
	 * Cache for hashCode(); -1 means no value has been computed yet, and the copy constructor
	 * resets it so a copy starts uncached.
	 */
	private int hashCode = -1;
	/**
	 * Data set this bean belongs to; updateRelations reads it to find the parent Approval and to
	 * record the relation, so it must be set before that call.
	 */
	private EntityDataSet parentDataSet;
	
	/**
	 * Public no-argument constructor, which Externalizable requires so readExternal can fill a
	 * fresh instance; parentDataSet stays null until setParentDataSet is called.
	 */
	public Approval_Step()
	{
		hashCode = -1;
	}
	
	public Approval_Step(EntityDataSet parentDataSet)
	{
		this.parentDataSet = parentDataSet;
		hashCode = -1;
	}
	
	/**
	 * Copies the six column values from e but not approvalIdBean, so the copy has no related
	 * Approval until updateRelations runs against the new parent set.
	 */
	public Approval_Step(EntityDataSet parentDataSet, Approval_Step e)
	{
		this.parentDataSet = parentDataSet;
		hashCode = -1;
		approvalStepId = e.getApprovalStepId();
		approvalId = e.getApprovalId();
		chooseApprover = e.getChooseApprover();
		stepNumber = e.getStepNumber();
		stepName = e.getStepName();
		description = e.getDescription();
	}
	
	/**
	 * Map key form of the primary key: two keys are equal exactly when their ids are equal,
	 * independent of any bean state.
	 */
	public static class ApprovalStepEntityKey implements EntityKey
	{
		private final int hashCode;
		private final long approvalStepId;

		public ApprovalStepEntityKey(long approvalStepId)
		{
			this.approvalStepId = approvalStepId;
			// Computed once from the boxed id, so it matches Long.hashCode; for example id 5 gives
			// 5, and the key stays immutable.
			hashCode = ((Long)approvalStepId).hashCode();
		}
		
		public boolean equals(Object object)
		{
			if(this == object) {
			   return true;
			}
			else if(object == null || getClass() != object.getClass()) {
				return false;
			}
			else {
				ApprovalStepEntityKey passedEntityKey = (ApprovalStepEntityKey) object;
				
				if(approvalStepId != (passedEntityKey.approvalStepId)) {
					return false;	
				}
				return true;
			}
		}

		public int hashCode()
		{
			return hashCode;
		}

		public String toString()
		{
			return "[" + approvalStepId + "]";
		}
	}

	/**
	 * Returns a detached copy bound to the given data set, using the copy constructor's rules.
	 */
	public Entity getCopy(EntityDataSet parentDataSet)
	{
		return new Approval_Step(parentDataSet, this);
	}

	public String getTableNameInDataBase()
	{
		return "Approval_Step";
	}

	public EntityDataSet getParentDataSet()
	{
		return parentDataSet;
	}

	public void setParentDataSet(EntityDataSet parentDataSet)
	{
		this.parentDataSet = parentDataSet;
	}
	
	/**
	 * The id is unboxed into the key constructor, so approvalStepId must be non-null here or a
	 * NullPointerException is thrown.
	 */
	public EntityKey getPrimaryKey()
	{
		return new ApprovalStepEntityKey(approvalStepId);
	}

	/**
	 * Row carrying only the primary-key column, enough to identify this record in the persistence
	 * layer.
	 */
	public Row getRowWithPK()
	{
		Row row = new Row("Approval_Step");
		row.set("APPROVAL_STEP_ID", approvalStepId);
		return row;
	}

	public Criteria getPrimaryKeyCriteria()
	{
		Criteria pkCriteria = null;
		Column APPROVAL_STEP_IDColumn = new Column("Approval_Step","APPROVAL_STEP_ID");
		// Uses comparison code 0, the same code the equal predicate factories below pass to
		// BeanPredicate.
		pkCriteria = new Criteria(APPROVAL_STEP_IDColumn,approvalStepId,0);
		return pkCriteria;
	}

	
	/**
	 * Single-column primary key; getPKColumnDetails returns this array itself, so a caller that
	 * changes it also changes isPrimaryKey.
	 */
	private static String[] pkColumns = {"APPROVAL_STEP_ID"};
	private Long approvalStepId;
	private Long approvalId;
	private Boolean chooseApprover;
	private Integer stepNumber;
	private String stepName;
	private String description;
	
	/**
	 * Related Approval resolved by updateRelations; it is not serialized, copied, compared or
	 * printed.
	 */
	private Approval approvalIdBean;
	
	public static String[] getPKColumnDetails()
	{
		return pkColumns;
	}
	
	/**
	 * True only if every name given is a primary-key column, with case-sensitive matching. For
	 * example, ("APPROVAL_STEP_ID") gives true, while ("APPROVAL_STEP_ID","APPROVAL_ID") gives
	 * false at the second name. A call with no arguments gives true.
	 */
	public static boolean isPrimaryKey(String ... keys)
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
	 * Looks up by exact, case-sensitive column name; an unknown name returns null, which callers
	 * cannot tell apart from a column whose value is null.
	 */
	public Object get(String columnName)
	{
		if("APPROVAL_STEP_ID".equals(columnName))
		{
			return getApprovalStepId();
		}
		if("APPROVAL_ID".equals(columnName))
		{
			return getApprovalId();
		}
		if("CHOOSE_APPROVER".equals(columnName))
		{
			return getChooseApprover();
		}
		if("STEP_NUMBER".equals(columnName))
		{
			return getStepNumber();
		}
		if("STEP_NAME".equals(columnName))
		{
			return getStepName();
		}
		if("DESCRIPTION".equals(columnName))
		{
			return getDescription();
		}
		return null;
	}

	public void setApprovalStepId(Long approvalStepId)
	{
		this.approvalStepId = approvalStepId;
	}

	public Long getApprovalStepId()
	{
		return approvalStepId;
	}

	public void setApprovalId(Long approvalId)
	{
		this.approvalId = approvalId;
	}

	public Long getApprovalId()
	{
		return approvalId;
	}

	public void setChooseApprover(Boolean chooseApprover)
	{
		this.chooseApprover = chooseApprover;
	}

	public Boolean getChooseApprover()
	{
		return chooseApprover;
	}

	public void setStepNumber(Integer stepNumber)
	{
		this.stepNumber = stepNumber;
	}

	public Integer getStepNumber()
	{
		return stepNumber;
	}

	public void setStepName(String stepName)
	{
		this.stepName = stepName;
	}

	public String getStepName()
	{
		return stepName;
	}

	public void setDescription(String description)
	{
		this.description = description;
	}

	public String getDescription()
	{
		return description;
	}
	
	public void setApprovalIdBean(Approval approvalIdBean )
	{
		this.approvalIdBean = approvalIdBean ;
	}
	
	public Approval getApprovalIdBean()
	{
		return approvalIdBean;
	}

	/**
	 * Wraps the single equality predicate in an all-of predicate, so the result matches only beans
	 * whose id equals approvalStepId.
	 */
	public static Predicate getPKPredicate(Long approvalStepId)
	{
		return PredicateUtils.allPredicate(new Predicate[]{approvalStepIdEqual(approvalStepId)});
	}

	/**
	 * A null row is ignored. Otherwise every field is overwritten, including with nulls, and a
	 * stored value of the wrong type causes a ClassCastException from the cast.
	 */
	public void update(Row row)throws DataAccessException,IllegalArgumentException
	{
		if(row == null) return;
			
		// Compares against the row's original table name, so a row from any other table is
		// rejected before any field is touched.
		if(!row.getOriginalTableName().equals(getTableNameInDataBase())) {
			throw new IllegalArgumentException("Tablenames do not match");
		}
		setApprovalStepId((Long)row.get("APPROVAL_STEP_ID"));
		setApprovalId((Long)row.get("APPROVAL_ID"));
		setChooseApprover((Boolean)row.get("CHOOSE_APPROVER"));
		setStepNumber((Integer)row.get("STEP_NUMBER"));
		setStepName((String)row.get("STEP_NAME"));
		setDescription((String)row.get("DESCRIPTION"));
	}
	
	/**
	 * Reads by position, not by name: indexes 0 to 5 follow the column order used by get and
	 * toString, from APPROVAL_STEP_ID to DESCRIPTION.
	 */
	public void update(EntityRow row)throws SQLException
	{
		if(row == null) return;
			
		// This throws IllegalArgumentException rather than the declared SQLException, and it fires
		// before any field changes.
		if(!row.getTableName().equals(getTableNameInDataBase())) {
                    throw new IllegalArgumentException("Table names do not match");
                }
		// A complete row overwrites all six fields; otherwise only the columns present are written
		// and the rest keep their earlier values, which lets partial rows merge into a bean.
		if(row.allColumnValuesPresent())
		{
			
			setApprovalStepId((Long)row.get(0));
			setApprovalId((Long)row.get(1));
			setChooseApprover((Boolean)row.get(2));
			setStepNumber((Integer)row.get(3));
			setStepName((String)row.get(4));
			setDescription((String)row.get(5));
		}
		else
		{
			if(row.isColumnValuePresent(0))
			{
				setApprovalStepId((Long)row.get(0));
			}
			if(row.isColumnValuePresent(1))
			{
				setApprovalId((Long)row.get(1));
			}
			if(row.isColumnValuePresent(2))
			{
				setChooseApprover((Boolean)row.get(2));
			}
			if(row.isColumnValuePresent(3))
			{
				setStepNumber((Integer)row.get(3));
			}
			if(row.isColumnValuePresent(4))
			{
				setStepName((String)row.get(4));
			}
			if(row.isColumnValuePresent(5))
			{
				setDescription((String)row.get(5));
			}
		}
	}

	/**
	 * Resolves the parent Approval through parentDataSet. When approvalId is null or no match is
	 * found, nothing is changed, so an approvalIdBean set earlier is kept.
	 */
	public void updateRelations()
	{
		Approval approvalStepFk1Entity = null;
		if(approvalId != null) {
			// If APPROVAL_ID is Approval's whole primary key, a direct key lookup is used;
			// otherwise a predicate search on that column runs through the data set.
			if(Approval.isPrimaryKey("APPROVAL_ID"))
			{
				Approval.ApprovalEntityKey key = new Approval.ApprovalEntityKey(approvalId);
				approvalStepFk1Entity = (Approval)parentDataSet.getEntity("Approval",key);
			}
			else
			{
				BeanPredicate approvalStepFk1Predicate = Approval.approvalIdEqual(approvalId);
				approvalStepFk1Entity = (Approval)parentDataSet.getEntity(approvalStepFk1Predicate);
			}
		}
		// Once a parent is found, the bean reference is stored and the data set records this child
		// under the APPROVAL_ID relation, in that order.
		if(approvalStepFk1Entity != null) {
			setApprovalIdBean(approvalStepFk1Entity);
			parentDataSet.updateRelationIndex(approvalStepFk1Entity, this, "APPROVAL_ID");
		}
	}
	
	// operator codes: 0 equal, 1 not equal, 4 >=, 5 >, 6 <=, 7 <, 8 in, 9 not in,
	// 10 starts with, 11 ends with, 12 contains, 13 not contains
	public boolean evaluate(String columnName, Object value, int operator)
	{
		// Each column block returns from its switch only for the operators it lists. An unlisted
		// operator leaves the switch, no later column name can match, and the method ends with
		// false. Ordering operators cast value to the column's type, so a mismatched value throws
		// ClassCastException.
		if("APPROVAL_STEP_ID".equals(columnName))
		{
			switch(operator)
			{
				case 0:
				return BeanPredicateUtil.equal(getApprovalStepId(),value);
				case 1:
				return BeanPredicateUtil.notEqual(getApprovalStepId(),value);
				case 4:
				return BeanPredicateUtil.greaterThanOrEqual(getApprovalStepId(),(Long)value);
				case 5:
				return BeanPredicateUtil.greaterThan(getApprovalStepId(),(Long)value);
				case 6:
				return BeanPredicateUtil.lessThanOrEqual(getApprovalStepId(),(Long)value);
				case 7:
				return BeanPredicateUtil.lessThan(getApprovalStepId(),(Long)value);
				case 8:
				return BeanPredicateUtil.in(getApprovalStepId(),(Collection)value);
				case 9:
				return BeanPredicateUtil.notIn(getApprovalStepId(),(Collection)value);
			}
		}
		if("APPROVAL_ID".equals(columnName))
		{
			switch(operator)
			{
				case 0:
				return BeanPredicateUtil.equal(getApprovalId(),value);
				case 1:
				return BeanPredicateUtil.notEqual(getApprovalId(),value);
				case 4:
				return BeanPredicateUtil.greaterThanOrEqual(getApprovalId(),(Long)value);
				case 5:
				return BeanPredicateUtil.greaterThan(getApprovalId(),(Long)value);
				case 6:
				return BeanPredicateUtil.lessThanOrEqual(getApprovalId(),(Long)value);
				case 7:
				return BeanPredicateUtil.lessThan(getApprovalId(),(Long)value);
				case 8:
				return BeanPredicateUtil.in(getApprovalId(),(Collection)value);
				case 9:
				return BeanPredicateUtil.notIn(getApprovalId(),(Collection)value);
			}
		}
		if("CHOOSE_APPROVER".equals(columnName))
		{
			// The Boolean column supports only equal, not equal, in and not in; for example,
			// evaluate("CHOOSE_APPROVER", x, 4) returns false.
			switch(operator)
			{
				case 0:
				return BeanPredicateUtil.equal(getChooseApprover(),value);
				case 1:
				return BeanPredicateUtil.notEqual(getChooseApprover(),value);
				case 8:
				return BeanPredicateUtil.in(getChooseApprover(),(Collection)value);
				case 9:
				return BeanPredicateUtil.notIn(getChooseApprover(),(Collection)value);
			}
		}
		if("STEP_NUMBER".equals(columnName))
		{
			switch(operator)
			{
				case 0:
				return BeanPredicateUtil.equal(getStepNumber(),value);
				case 1:
				return BeanPredicateUtil.notEqual(getStepNumber(),value);
				case 4:
				return BeanPredicateUtil.greaterThanOrEqual(getStepNumber(),(Integer)value);
				case 5:
				return BeanPredicateUtil.greaterThan(getStepNumber(),(Integer)value);
				case 6:
				return BeanPredicateUtil.lessThanOrEqual(getStepNumber(),(Integer)value);
				case 7:
				return BeanPredicateUtil.lessThan(getStepNumber(),(Integer)value);
				case 8:
				return BeanPredicateUtil.in(getStepNumber(),(Collection)value);
				case 9:
				return BeanPredicateUtil.notIn(getStepNumber(),(Collection)value);
			}
		}
		if("STEP_NAME".equals(columnName))
		{
			switch(operator)
			{
				case 0:
				return BeanPredicateUtil.equal(getStepName(),value);
				case 1:
				return BeanPredicateUtil.notEqual(getStepName(),value);
				case 4:
				return BeanPredicateUtil.greaterThanOrEqual(getStepName(),(String)value);
				case 5:
				return BeanPredicateUtil.greaterThan(getStepName(),(String)value);
				case 6:
				return BeanPredicateUtil.lessThanOrEqual(getStepName(),(String)value);
				case 7:
				return BeanPredicateUtil.lessThan(getStepName(),(String)value);
				case 8:
				return BeanPredicateUtil.in(getStepName(),(Collection)value);
				case 9:
				return BeanPredicateUtil.notIn(getStepName(),(Collection)value);
				// The text operators 10 to 13 exist only for the two String columns, STEP_NAME and
				// DESCRIPTION.
				case 10:
				return BeanPredicateUtil.startsWith(getStepName(),(String)value);
				case 11:
				return BeanPredicateUtil.endsWith(getStepName(),(String)value);
				case 12:
				return BeanPredicateUtil.contains(getStepName(),(String)value);
				case 13:
				return BeanPredicateUtil.notContains(getStepName(),(String)value);
			}
		}
		if("DESCRIPTION".equals(columnName))
		{
			switch(operator)
			{
				case 0:
				return BeanPredicateUtil.equal(getDescription(),value);
				case 1:
				return BeanPredicateUtil.notEqual(getDescription(),value);
				case 4:
				return BeanPredicateUtil.greaterThanOrEqual(getDescription(),(String)value);
				case 5:
				return BeanPredicateUtil.greaterThan(getDescription(),(String)value);
				case 6:
				return BeanPredicateUtil.lessThanOrEqual(getDescription(),(String)value);
				case 7:
				return BeanPredicateUtil.lessThan(getDescription(),(String)value);
				case 8:
				return BeanPredicateUtil.in(getDescription(),(Collection)value);
				case 9:
				return BeanPredicateUtil.notIn(getDescription(),(Collection)value);
				case 10:
				return BeanPredicateUtil.startsWith(getDescription(),(String)value);
				case 11:
				return BeanPredicateUtil.endsWith(getDescription(),(String)value);
				case 12:
				return BeanPredicateUtil.contains(getDescription(),(String)value);
				case 13:
				return BeanPredicateUtil.notContains(getDescription(),(String)value);
			}
		}
		return false;
	}

	/**
	 * Equality depends on approvalStepId alone, and all other columns are ignored. For example,
	 * two beans with id 7 but different step names are equal.
	 */
	public boolean equals(Object object)
	{
		if(object == null) return false;
		if(this == object) return true;
		if(!(object instanceof Approval_Step)) return false;
		Approval_Step passedApproval_Step = (Approval_Step)object;
		boolean isPassedApprovalStepIdNull = (passedApproval_Step.getApprovalStepId() == null);
		boolean isThisApprovalStepIdNull = (approvalStepId == null);
		// Both ids non-null: compare values. Exactly one null: not equal. Both null: equal, which
		// keeps this consistent with hashCode returning -1 for both.
		if(!(isPassedApprovalStepIdNull || isThisApprovalStepIdNull))
		{
			if(!passedApproval_Step.getApprovalStepId().equals(approvalStepId)) return false;
		}
		else if(isPassedApprovalStepIdNull != isThisApprovalStepIdNull) return false;
		return true;
	}

	/**
	 * The first call with a non-null id stores -1 plus the id's hash; for example, id 5 gives 4.
	 * The stored value is then returned unchanged, even if setApprovalStepId is called later.
	 */
	public int hashCode()
	{
		// With a null id nothing is cached and -1 is returned. An id whose hash is 0 also leaves
		// -1, so the computation repeats on each call but gives the same result.
		if((hashCode == -1) && (approvalStepId != null))
		{
			hashCode += this.approvalStepId.hashCode();	
		}
		return hashCode;
	}

	/**
	 * Produces text such as
	 * Approval_Step={APPROVAL_STEP_ID=7,APPROVAL_ID=null,...,DESCRIPTION=null}, with null fields
	 * printed as null.
	 */
	public String toString()
	{
		String equal = "=";
		String comma = ",";
		StringBuilder sb = new StringBuilder();
		sb.append(getTableNameInDataBase());
		sb.append(equal);
		sb.append("{");
		sb.append("APPROVAL_STEP_ID");
		sb.append(equal);
		sb.append(getApprovalStepId());
		sb.append(comma);
		sb.append("APPROVAL_ID");
		sb.append(equal);
		sb.append(getApprovalId());
		sb.append(comma);
		sb.append("CHOOSE_APPROVER");
		sb.append(equal);
		sb.append(getChooseApprover());
		sb.append(comma);
		sb.append("STEP_NUMBER");
		sb.append(equal);
		sb.append(getStepNumber());
		sb.append(comma);
		sb.append("STEP_NAME");
		sb.append(equal);
		sb.append(getStepName());
		sb.append(comma);
		sb.append("DESCRIPTION");
		sb.append(equal);
		sb.append(getDescription());
		sb.append("}");
		return sb.toString();
	}

	/**
	 * For each field in a fixed order, writes the marker byte 'p' when the field is null, or 's'
	 * followed by the value. readExternal must read the fields in this same order.
	 */
	public void writeExternal(ObjectOutput out)throws IOException
	{
		if(approvalStepId == null) {
			out.writeByte('p');
		}
		else {
			out.writeByte('s');
			out.writeLong(approvalStepId);
		}

		if(approvalId == null) {
			out.writeByte('p');
		}
		else {
			out.writeByte('s');
			out.writeLong(approvalId);
		}

		if(chooseApprover == null) {
			out.writeByte('p');
		}
		else {
			out.writeByte('s');
			out.writeBoolean(chooseApprover);
		}

		if(stepNumber == null) {
			out.writeByte('p');
		}
		else {
			out.writeByte('s');
			out.writeInt(stepNumber);
		}

		if(stepName == null) {
			out.writeByte('p');
		}
		else {
			out.writeByte('s');
			// writeUTF fails with an IOException for strings whose modified UTF-8 encoding exceeds
			// 65535 bytes; this applies to both text fields.
			out.writeUTF(stepName);
		}

		if(description == null) {
			out.writeByte('p');
		}
		else {
			out.writeByte('s');
			out.writeUTF(description);
		}
	}

	/**
	 * Reads the six fields in writeExternal's order. A null field is simply not assigned, so it
	 * keeps its current value, which is null on an instance built by the no-argument constructor.
	 */
	public void readExternal(ObjectInput in)throws IOException,ClassNotFoundException
	{

		// Any marker other than 'p' counts as a present value, so the stream must have been
		// written by writeExternal or the reads lose alignment.
		if(in.readByte() != 'p') {
			approvalStepId = (Long)in.readLong();
		}

		if(in.readByte() != 'p') {
			approvalId = (Long)in.readLong();
		}

		if(in.readByte() != 'p') {
			chooseApprover = (Boolean)in.readBoolean();
		}

		if(in.readByte() != 'p') {
			stepNumber = (Integer)in.readInt();
		}

		if(in.readByte() != 'p') {
			stepName = (String)in.readUTF();
		}

		if(in.readByte() != 'p') {
			description = (String)in.readUTF();
		}

	}

	/**
	 * Each factory builds a BeanPredicate on this table and column with a fixed operator code from
	 * the list above evaluate; the In and NotIn variants take a List of values instead of one.
	 */
	public static BeanPredicate approvalStepIdEqual(Long approvalStepId)
	{
		return new BeanPredicate("Approval_Step","APPROVAL_STEP_ID",approvalStepId,0);
	}
	public static BeanPredicate approvalStepIdGreaterThanOrEqual(Long approvalStepId)
	{
		return new BeanPredicate("Approval_Step","APPROVAL_STEP_ID",approvalStepId,4);
	}
	public static BeanPredicate approvalStepIdGreaterThan(Long approvalStepId)
	{
		return new BeanPredicate("Approval_Step","APPROVAL_STEP_ID",approvalStepId,5);
	}
	public static BeanPredicate approvalStepIdIn(List<Long> approvalStepId)
	{
		return new BeanPredicate("Approval_Step","APPROVAL_STEP_ID",approvalStepId,8);
	}
	public static BeanPredicate approvalStepIdLessThanOrEqual(Long approvalStepId)
	{
		return new BeanPredicate("Approval_Step","APPROVAL_STEP_ID",approvalStepId,6);
	}
	public static BeanPredicate approvalStepIdLessThan(Long approvalStepId)
	{
		return new BeanPredicate("Approval_Step","APPROVAL_STEP_ID",approvalStepId,7);
	}
	public static BeanPredicate approvalStepIdNotEqual(Long approvalStepId)
	{
		return new BeanPredicate("Approval_Step","APPROVAL_STEP_ID",approvalStepId,1);
	}
	public static BeanPredicate approvalStepIdNotIn(List<Long> approvalStepId)
	{
		return new BeanPredicate("Approval_Step","APPROVAL_STEP_ID",approvalStepId,9);
	}

	public static BeanPredicate approvalIdEqual(Long approvalId)
	{
		return new BeanPredicate("Approval_Step","APPROVAL_ID",approvalId,0);
	}
	public static BeanPredicate approvalIdGreaterThanOrEqual(Long approvalId)
	{
		return new BeanPredicate("Approval_Step","APPROVAL_ID",approvalId,4);
	}
	public static BeanPredicate approvalIdGreaterThan(Long approvalId)
	{
		return new BeanPredicate("Approval_Step","APPROVAL_ID",approvalId,5);
	}
	public static BeanPredicate approvalIdIn(List<Long> approvalId)
	{
		return new BeanPredicate("Approval_Step","APPROVAL_ID",approvalId,8);
	}
	public static BeanPredicate approvalIdLessThanOrEqual(Long approvalId)
	{
		return new BeanPredicate("Approval_Step","APPROVAL_ID",approvalId,6);
	}
	public static BeanPredicate approvalIdLessThan(Long approvalId)
	{
		return new BeanPredicate("Approval_Step","APPROVAL_ID",approvalId,7);
	}
	public static BeanPredicate approvalIdNotEqual(Long approvalId)
	{
		return new BeanPredicate("Approval_Step","APPROVAL_ID",approvalId,1);
	}
	public static BeanPredicate approvalIdNotIn(List<Long> approvalId)
	{
		return new BeanPredicate("Approval_Step","APPROVAL_ID",approvalId,9);
	}

	/**
	 * As in evaluate, the Boolean column offers only equal, in, not equal and not in.
	 */
	public static BeanPredicate chooseApproverEqual(Boolean chooseApprover)
	{
		return new BeanPredicate("Approval_Step","CHOOSE_APPROVER",chooseApprover,0);
	}
	public static BeanPredicate chooseApproverIn(List<Boolean> chooseApprover)
	{
		return new BeanPredicate("Approval_Step","CHOOSE_APPROVER",chooseApprover,8);
	}
	public static BeanPredicate chooseApproverNotEqual(Boolean chooseApprover)
	{
		return new BeanPredicate("Approval_Step","CHOOSE_APPROVER",chooseApprover,1);
	}
	public static BeanPredicate chooseApproverNotIn(List<Boolean> chooseApprover)
	{
		return new BeanPredicate("Approval_Step","CHOOSE_APPROVER",chooseApprover,9);
	}

	public static BeanPredicate stepNumberEqual(Integer stepNumber)
	{
		return new BeanPredicate("Approval_Step","STEP_NUMBER",stepNumber,0);
	}
	public static BeanPredicate stepNumberGreaterThanOrEqual(Integer stepNumber)
	{
		return new BeanPredicate("Approval_Step","STEP_NUMBER",stepNumber,4);
	}
	public static BeanPredicate stepNumberGreaterThan(Integer stepNumber)
	{
		return new BeanPredicate("Approval_Step","STEP_NUMBER",stepNumber,5);
	}
	public static BeanPredicate stepNumberIn(List<Integer> stepNumber)
	{
		return new BeanPredicate("Approval_Step","STEP_NUMBER",stepNumber,8);
	}
	public static BeanPredicate stepNumberLessThanOrEqual(Integer stepNumber)
	{
		return new BeanPredicate("Approval_Step","STEP_NUMBER",stepNumber,6);
	}
	public static BeanPredicate stepNumberLessThan(Integer stepNumber)
	{
		return new BeanPredicate("Approval_Step","STEP_NUMBER",stepNumber,7);
	}
	public static BeanPredicate stepNumberNotEqual(Integer stepNumber)
	{
		return new BeanPredicate("Approval_Step","STEP_NUMBER",stepNumber,1);
	}
	public static BeanPredicate stepNumberNotIn(List<Integer> stepNumber)
	{
		return new BeanPredicate("Approval_Step","STEP_NUMBER",stepNumber,9);
	}

	/**
	 * Only the String columns get the contains, ends-with, not-contains and starts-with factories,
	 * using codes 12, 11, 13 and 10.
	 */
	public static BeanPredicate stepNameContains(String stepName)
	{
		return new BeanPredicate("Approval_Step","STEP_NAME",stepName,12);
	}
	public static BeanPredicate stepNameEndsWith(String stepName)
	{
		return new BeanPredicate("Approval_Step","STEP_NAME",stepName,11);
	}
	public static BeanPredicate stepNameNotContains(String stepName)
	{
		return new BeanPredicate("Approval_Step","STEP_NAME",stepName,13);
	}
	public static BeanPredicate stepNameStartsWith(String stepName)
	{
		return new BeanPredicate("Approval_Step","STEP_NAME",stepName,10);
	}
	public static BeanPredicate stepNameEqual(String stepName)
	{
		return new BeanPredicate("Approval_Step","STEP_NAME",stepName,0);
	}
	public static BeanPredicate stepNameIn(List<String> stepName)
	{
		return new BeanPredicate("Approval_Step","STEP_NAME",stepName,8);
	}
	public static BeanPredicate stepNameNotEqual(String stepName)
	{
		return new BeanPredicate("Approval_Step","STEP_NAME",stepName,1);
	}
	public static BeanPredicate stepNameNotIn(List<String> stepName)
	{
		return new BeanPredicate("Approval_Step","STEP_NAME",stepName,9);
	}

	public static BeanPredicate descriptionContains(String description)
	{
		return new BeanPredicate("Approval_Step","DESCRIPTION",description,12);
	}
	public static BeanPredicate descriptionEndsWith(String description)
	{
		return new BeanPredicate("Approval_Step","DESCRIPTION",description,11);
	}
	public static BeanPredicate descriptionNotContains(String description)
	{
		return new BeanPredicate("Approval_Step","DESCRIPTION",description,13);
	}
	public static BeanPredicate descriptionStartsWith(String description)
	{
		return new BeanPredicate("Approval_Step","DESCRIPTION",description,10);
	}
	public static BeanPredicate descriptionEqual(String description)
	{
		return new BeanPredicate("Approval_Step","DESCRIPTION",description,0);
	}
	public static BeanPredicate descriptionIn(List<String> description)
	{
		return new BeanPredicate("Approval_Step","DESCRIPTION",description,8);
	}
	public static BeanPredicate descriptionNotEqual(String description)
	{
		return new BeanPredicate("Approval_Step","DESCRIPTION",description,1);
	}
	public static BeanPredicate descriptionNotIn(List<String> description)
	{
		return new BeanPredicate("Approval_Step","DESCRIPTION",description,9);
	}


	/**
	 * Join with Approval as the base table and Approval_Step as the referenced table, matching the
	 * APPROVAL_ID column on both sides.
	 */
	public static Join getApprovalIdJoin(int joinType)
	{
		String[] baseColumns = {"APPROVAL_ID"};
		String[] refColumns = {"APPROVAL_ID"};
		return new Join("Approval", "Approval_Step",baseColumns, refColumns, joinType);
	}
	
	/**
	 * Same column pairing as getApprovalIdJoin, with the roles swapped: Approval_Step is the base
	 * table and Approval is the referenced table.
	 */
	public static Join getReversedApprovalIdJoin(int joinType)
	{
		String[] refColumns = {"APPROVAL_ID"};
		String[] baseColumns = {"APPROVAL_ID"};
		return new Join("Approval_Step", "Approval",baseColumns,refColumns, joinType);
	}

	public static Join getApprovalIdJoin(int joinType,String baseTableAlias, String refTableAlias)
	{
		String[] baseColumns = {"APPROVAL_ID"};
		String[] refColumns = {"APPROVAL_ID"};
		// A null or empty alias gives an unaliased table, so callers can pass "" when only one
		// side needs an alias.
		Table baseTable = ((baseTableAlias == null) || baseTableAlias.isEmpty())?new Table("Approval"):new Table("Approval",baseTableAlias);
		Table refTable = ((refTableAlias == null) || refTableAlias.isEmpty())?new Table("Approval_Step"):new Table("Approval_Step",refTableAlias);
		return new Join(baseTable, refTable,baseColumns, refColumns, joinType);
	}
	
	public static Join getReversedApprovalIdJoin(int joinType,String baseTableAlias, String refTableAlias)
	{
		String[] refColumns = {"APPROVAL_ID"};
		String[] baseColumns = {"APPROVAL_ID"};
		// In the reversed form, refTableAlias names the Approval table and baseTableAlias names
		// the Approval_Step table, the opposite of the non-reversed method.
		Table refTable = ((refTableAlias == null) || refTableAlias.isEmpty())?new Table("Approval"):new Table("Approval",refTableAlias);
		Table baseTable = ((baseTableAlias == null) || baseTableAlias.isEmpty())?new Table("Approval_Step"):new Table("Approval_Step",baseTableAlias);
		return new Join(baseTable, refTable,baseColumns, refColumns, joinType);
	}
}
