/*
 * Holds one Criteria_Components row: a pair of Long ids that links a Boolean_Expressions entity to
 * a Form_Component. It gives the persistence layer and an in-memory EntityDataSet what they need
 * to handle that row. Ids arrive through the setters or the two update methods, and each setter
 * clears the cached hash so equals and hashCode follow the current ids. getPrimaryKey,
 * getRowWithPK and getPrimaryKeyCriteria turn the same two ids into a map key, a database row and
 * a query condition. updateRelations needs the ids and the parent data set in place, and it
 * resolves each id to its related bean.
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
import com.zoho.creator.entitymodel.workengine.Boolean_Expressions;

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

public class Criteria_Components implements Entity , Externalizable{
	/**
	 * Cached hash; -1 means it has not been computed yet, so every constructor and id setter puts
	 * it back to -1.
	 */
	private int hashCode;
	private EntityDataSet parentDataSet;
	/**
	 * A public no-argument constructor is required by Externalizable, and readExternal then fills
	 * the ids.
	 */
	public Criteria_Components()
	{
		hashCode = -1;
	}
	
	public Criteria_Components(EntityDataSet parentDataSet)
	{
		this.parentDataSet = parentDataSet;
		hashCode = -1;
	}
	
	/**
	 * Copies only the two ids from e. The related beans are not carried over, and the hash cache
	 * restarts at -1.
	 */
	public Criteria_Components(EntityDataSet parentDataSet,Criteria_Components e)
	{
		this.parentDataSet = parentDataSet;;
		hashCode = -1;
			booleanExpressionId =  e.getBooleanExpressionId();
			formComponentId =  e.getFormComponentId();
	}
	/**
	 * Immutable key built from the two primitive id values, used to find this entity by primary
	 * key, for example through getEntity on a data set.
	 */
	public static class CriteriaComponentsEntityKey implements EntityKey
	{
		private final long booleanExpressionId;
		private final long formComponentId;
		private final int hashcode;
		/**
		 * Takes exactly two values in primary-key order, each of which must be a non-null Long. A
		 * null value fails on unboxing, and a value of another type fails on the cast.
		 */
		protected CriteriaComponentsEntityKey(Object... pkColArray)
		{
			if(pkColArray.length!=2)
			{
				throw new RuntimeException("No of primary key columns passed is not equal to the no of primary key columns in the table");
			}
			this.booleanExpressionId = (Long )pkColArray[0];
			this.formComponentId = (Long )pkColArray[1];
			// The hash starts at -1 and adds each id's hash, the same sum the entity's hashCode
			// builds. For ids 3 and 5 this gives -1 + 3 + 5 = 7.
			int hashValue = -1;
			hashValue += Long.hashCode(booleanExpressionId);
			hashValue += Long.hashCode(formComponentId);
			hashcode = hashValue;
		}
		public CriteriaComponentsEntityKey(long booleanExpressionId,long formComponentId)
		{
			this.booleanExpressionId = booleanExpressionId;
			this.formComponentId = formComponentId;
			int hashValue = -1;
			hashValue += Long.hashCode(booleanExpressionId);
			hashValue += Long.hashCode(formComponentId);
			hashcode = hashValue;
		}
		/**
		 * Two keys are equal only when both ids match exactly.
		 */
		public boolean equals(Object object)
		{
			if (object == null) {
				  return false;
			}
			if (this == object) {
				  return true;
			}
			if(!(object instanceof CriteriaComponentsEntityKey))
			{
				return false;
			}
			CriteriaComponentsEntityKey passedEntityKey = (CriteriaComponentsEntityKey)object;
			if(booleanExpressionId!=passedEntityKey.booleanExpressionId)
			{
				return false;
			}
			if(formComponentId!=passedEntityKey.formComponentId)
			{
				return false;
			}
			return true;
		}
		public int hashCode()
		{
			return hashcode;
		}
		/**
		 * Prints the ids in key order, for example "[3,5]".
		 */
		public String toString()
		{
			StringBuilder sb = new StringBuilder();
			String leftBrace = "[";
			String rightBrace = "]";
			String comma = ",";
			
			sb.append(leftBrace);
			sb.append(booleanExpressionId);
			sb.append(comma);
			sb.append(formComponentId);
			sb.append(rightBrace);
			
			return sb.toString();
		}
	}
	@Override
	public Entity getCopy(EntityDataSet parentDataSet)
	{
		return new Criteria_Components(parentDataSet, this);
	}
	@Override
	public String getTableNameInDataBase() {
		return "Criteria_Components";
	}
	@Override
	public EntityDataSet getParentDataSet() {
		return this.parentDataSet;
	}
	@Override
	public void setParentDataSet(EntityDataSet parentDataSet) {
		this.parentDataSet = parentDataSet;
	}
	@Override
	public EntityKey getPrimaryKey() {
		// Both ids must be set before this call, because the key constructor unboxes them and a
		// null id throws.
		Object[] pkValues = new Object[]{booleanExpressionId ,formComponentId };
		return new CriteriaComponentsEntityKey(pkValues);
	}
	@Override
	public Row getRowWithPK() {
		Row row = new Row("Criteria_Components");
		row.set("BOOLEAN_EXPRESSION_ID", booleanExpressionId);
		row.set("FORM_COMPONENT_ID", formComponentId);
		return row;
	}
	@Override
	public Criteria getPrimaryKeyCriteria() {
		Criteria pkCriteria = null;
		Predicate[] pkPredicates = new Predicate[2];
		Column BOOLEAN_EXPRESSION_IDColumn = new Column("Criteria_Components","BOOLEAN_EXPRESSION_ID");
		// Operator code 0 is the same code that evaluate treats as equality. The two column
		// conditions are joined with AND, so exactly one row matches.
		pkCriteria = new Criteria(BOOLEAN_EXPRESSION_IDColumn,(Object)booleanExpressionId,0);
		Column FORM_COMPONENT_IDColumn = new Column("Criteria_Components","FORM_COMPONENT_ID");
		pkCriteria = pkCriteria.and(new Criteria(FORM_COMPONENT_IDColumn,(Object)formComponentId,0));
		return pkCriteria;
	
	}

	static final long serialVersionUID = -640076798l;
	/**
	 * Column names in primary-key order; update(EntityRow) reads its values at positions 0 and 1
	 * in this same order.
	 */
	private static String[] pkColumns = {"BOOLEAN_EXPRESSION_ID","FORM_COMPONENT_ID"};
	/**
	 * Returns the shared static array itself, so a caller that changes it also changes what
	 * isPrimaryKey accepts.
	 */
	public static String[] getPKColumnDetails()
	{
		return pkColumns;
	}
	/**
	 * Returns true only if every name passed is a primary-key column. With no arguments the loop
	 * does not run and the result is true.
	 */
	public static boolean isPrimaryKey(String... keys){
		for(int i=0;i<keys.length;i++){
			if(!ArrayUtils.contains(pkColumns, keys[i])){
				return false;
			}
		}
		return true;
	}

	/**
	 * An unknown column name returns null, which looks the same as a known column whose id is
	 * unset.
	 */
	@Override
	public Object get(String columnName) {
		if("BOOLEAN_EXPRESSION_ID".equals(columnName))
		{
			return (Object)getBooleanExpressionId();
		}
		if("FORM_COMPONENT_ID".equals(columnName))
		{
			return (Object)getFormComponentId();
		}
		return null;
	}

	public void setBooleanExpressionId(Long booleanExpressionId)
	{
		this.booleanExpressionId=booleanExpressionId;
		this.hashCode = -1;
	}
	public Long getBooleanExpressionId()
	{
		return booleanExpressionId;
	}

	public void setFormComponentId(Long formComponentId)
	{
		this.formComponentId=formComponentId;
		this.hashCode = -1;
	}
	public Long getFormComponentId()
	{
		return formComponentId;
	}

	public void setBooleanExpressionIdBean(Boolean_Expressions booleanExpressionIdBean){
		this.booleanExpressionIdBean=booleanExpressionIdBean;
	}
	public Boolean_Expressions getBooleanExpressionIdBean(){
		return booleanExpressionIdBean;
	}

	public void setFormComponentIdBean(Form_Component formComponentIdBean){
		this.formComponentIdBean=formComponentIdBean;
	}
	public Form_Component getFormComponentIdBean(){
		return formComponentIdBean;
	}
	/**
	 * Builds an in-memory filter that matches only when both id equality predicates hold, the
	 * counterpart of getPrimaryKeyCriteria.
	 */
	public static Predicate getPKPredicate(Long booleanExpressionId,Long formComponentId)
	{
		return PredicateUtils.allPredicate(new Predicate[]{booleanExpressionIdEqual(booleanExpressionId),formComponentIdEqual(formComponentId)});
	}
	/**
	 * A null row is ignored. A row from another table throws before any field changes. Both ids
	 * are then overwritten, with null if the row lacks the value.
	 */
	public void update(Row row) throws DataAccessException,IllegalArgumentException
	{
		if(row==null){return;}
		if(!row.getOriginalTableName().equals(getTableNameInDataBase())){throw new IllegalArgumentException("Tablenames do not match") ;}
		setBooleanExpressionId((Long)row.get("BOOLEAN_EXPRESSION_ID"));
		setFormComponentId((Long)row.get("FORM_COMPONENT_ID"));
	}

	/**
	 * Values are read by position, where 0 is BOOLEAN_EXPRESSION_ID and 1 is FORM_COMPONENT_ID.
	 * When the row is partial, only the columns present are changed and the others keep their
	 * current values.
	 */
	public void update(EntityRow row) throws SQLException
	{
		if(row==null){return;}
		if(!(row.getTableName().equals(getTableNameInDataBase())))
		{
			throw new IllegalArgumentException("Table names do not match");
		}
		if(row.allColumnValuesPresent())
		{
			setBooleanExpressionId((Long)row.get(0));	
			setFormComponentId((Long)row.get(1));
		}
		else
		{
			if(row.isColumnValuePresent(0))
			{
				setBooleanExpressionId((Long)row.get(0));
			}
			if(row.isColumnValuePresent(1))
			{
				setFormComponentId((Long)row.get(1));
			}
		}
	}	

	/**
	 * For each id that is set, looks up the related entity in the parent data set. If the
	 * referenced column is that table's primary key, the lookup uses its entity key; otherwise it
	 * uses an equality predicate. parentDataSet must be non-null whenever an id is set.
	 */
	public void updateRelations()
	{
		Boolean_Expressions criteriaComponentsFkEntity = null;
		if(this.booleanExpressionId!=null)
		{
			if(Boolean_Expressions.isPrimaryKey("BOOLEAN_EXPRESSION_ID"))
			{
						Boolean_Expressions.BooleanExpressionsEntityKey key = new Boolean_Expressions.BooleanExpressionsEntityKey(this.booleanExpressionId);
						criteriaComponentsFkEntity =(Boolean_Expressions ) this.parentDataSet.getEntity("Boolean_Expressions",key);
			}
			else
			{
				BeanPredicate criteriaComponentsFkPredicate = Boolean_Expressions.booleanExpressionIdEqual(this.booleanExpressionId);
				criteriaComponentsFkEntity = (Boolean_Expressions)this.parentDataSet.getEntity(criteriaComponentsFkPredicate);
			}
		}
		// When nothing is found, the bean keeps whatever it held before and no relation index
		// entry is added.
		if(criteriaComponentsFkEntity!=null)
		{
			this.setBooleanExpressionIdBean(criteriaComponentsFkEntity);
			// Records the link in the data set's relation index under the foreign-key column name.
			this.parentDataSet.updateRelationIndex(criteriaComponentsFkEntity, this, "BOOLEAN_EXPRESSION_ID");
		}
		Form_Component criteriaComponentsFk1Entity = null;
		if(this.formComponentId!=null)
		{
			if(Form_Component.isPrimaryKey("FORM_COMPONENT_ID"))
			{
						Form_Component.FormComponentEntityKey key = new Form_Component.FormComponentEntityKey(this.formComponentId);
						criteriaComponentsFk1Entity =(Form_Component ) this.parentDataSet.getEntity("Form_Component",key);
			}
			else
			{
				BeanPredicate criteriaComponentsFk1Predicate = Form_Component.formComponentIdEqual(this.formComponentId);
				criteriaComponentsFk1Entity = (Form_Component)this.parentDataSet.getEntity(criteriaComponentsFk1Predicate);
			}
		}
		if(criteriaComponentsFk1Entity!=null)
		{
			this.setFormComponentIdBean(criteriaComponentsFk1Entity);
			this.parentDataSet.updateRelationIndex(criteriaComponentsFk1Entity, this, "FORM_COMPONENT_ID");
		}
	}	

	/**
	 * Operator codes map to comparisons: 0 equal, 1 not equal, 4 greater or equal, 5 greater, 6
	 * less or equal, 7 less, 8 in, 9 not in. Any other code or column name returns false. Codes 4
	 * to 7 need a Long value and codes 8 and 9 need a Collection, or the cast throws.
	 */
	@Override
	public boolean evaluate(String columnName, Object value,int operatorId) {
		
		if("BOOLEAN_EXPRESSION_ID".equals(columnName))
		{
			switch (operatorId) {
			
			case 0:
				{
					return BeanPredicateUtil.equal(getBooleanExpressionId(),(Object)value);
				}
			case 1:
				{
					return BeanPredicateUtil.notEqual(getBooleanExpressionId(),value);
				}
			case 4:
				{
					return BeanPredicateUtil.greaterThanOrEqual(getBooleanExpressionId(),(Long)value);
				}
			case 5:
				{
					return BeanPredicateUtil.greaterThan(getBooleanExpressionId(),(Long)value);
				}
			case 6:
				{
					return BeanPredicateUtil.lessThanOrEqual(getBooleanExpressionId(),(Long)value);
				}
			case 7:
				{
					return BeanPredicateUtil.lessThan(getBooleanExpressionId(),(Long)value);
				}
			case 8:
				{
					return BeanPredicateUtil.in(getBooleanExpressionId(),(Collection)value);
				}
			case 9:
				{
					return BeanPredicateUtil.notIn(getBooleanExpressionId(),(Collection)value);
				}
			default:
				break;
			}
		}
		else if("FORM_COMPONENT_ID".equals(columnName))
		{
			switch (operatorId) {
			
			case 0:
				{
					return BeanPredicateUtil.equal(getFormComponentId(),(Object)value);
				}
			case 1:
				{
					return BeanPredicateUtil.notEqual(getFormComponentId(),value);
				}
			case 4:
				{
					return BeanPredicateUtil.greaterThanOrEqual(getFormComponentId(),(Long)value);
				}
			case 5:
				{
					return BeanPredicateUtil.greaterThan(getFormComponentId(),(Long)value);
				}
			case 6:
				{
					return BeanPredicateUtil.lessThanOrEqual(getFormComponentId(),(Long)value);
				}
			case 7:
				{
					return BeanPredicateUtil.lessThan(getFormComponentId(),(Long)value);
				}
			case 8:
				{
					return BeanPredicateUtil.in(getFormComponentId(),(Collection)value);
				}
			case 9:
				{
					return BeanPredicateUtil.notIn(getFormComponentId(),(Collection)value);
				}
			default:
				break;
			}
		}
		return false;
	}
	/**
	 * Compares only the two ids, treating null as a value of its own: two entities with both ids
	 * null are equal. The beans and the parent data set are ignored.
	 */
	public boolean equals(Object object)
	{
		if (object == null) {
			  return false;
		}
		if (this == object) {
			  return true;
		}
		if(!(object instanceof Criteria_Components))
		{
			return false;
		}
		Criteria_Components passedCriteria_Components = (Criteria_Components)object;
		boolean isPassedBooleanExpressionIdNull = passedCriteria_Components.getBooleanExpressionId()==null;
		boolean isThisBooleanExpressionIdNull = this.booleanExpressionId==null;
		
		if(isPassedBooleanExpressionIdNull || isThisBooleanExpressionIdNull)
		{
			if(isPassedBooleanExpressionIdNull!=isThisBooleanExpressionIdNull)
			{
				return false;
			}
		}
		else
		{
			if(!(passedCriteria_Components.getBooleanExpressionId().equals(this.booleanExpressionId)))
			{
				return false;
			}
		}
		boolean isPassedFormComponentIdNull = passedCriteria_Components.getFormComponentId()==null;
		boolean isThisFormComponentIdNull = this.formComponentId==null;
		
		if(isPassedFormComponentIdNull || isThisFormComponentIdNull)
		{
			if(isPassedFormComponentIdNull!=isThisFormComponentIdNull)
			{
				return false;
			}
		}
		else
		{
			if(!(passedCriteria_Components.getFormComponentId().equals(this.formComponentId)))
			{
				return false;
			}
		}
		return true;
	}
	/**
	 * Adds each non-null id's hash to the -1 start and keeps the sum in the field, so later calls
	 * reuse it. Ids 3 and 5 give 7, the same as the matching entity key.
	 */
	public int hashCode()
	{
		if(this.hashCode==-1)
		{
			if(booleanExpressionId!=null)
			{
				hashCode += booleanExpressionId.hashCode();
			}
			if(formComponentId!=null)
			{
				hashCode += formComponentId.hashCode();
			}
		}
		return hashCode;
	}
	/**
	 * Produces, for example, "Criteria_Components={BOOLEAN_EXPRESSION_ID=3,FORM_COMPONENT_ID=5}",
	 * with "null" for an unset id.
	 */
	public String toString()
	{
		String equal = "=";
		String comma = ",";
		StringBuilder sb = new StringBuilder();
		sb.append(getTableNameInDataBase());
		sb.append(equal);
		sb.append("{");
		sb.append("BOOLEAN_EXPRESSION_ID");
		sb.append(equal);
		sb.append(getBooleanExpressionId());
		sb.append(comma);
		sb.append("FORM_COMPONENT_ID");
		sb.append(equal);
		sb.append(getFormComponentId());
		sb.append("}");
		return sb.toString();
	}
	 /**
	  * Writes each id as a marker byte, 'p' for null or 's' followed by the 8-byte long. Ids 3 and
	  * null take 1 + 8 + 1 = 10 bytes. readExternal must read the fields in this same order.
	  */
	 public void writeExternal(ObjectOutput out) throws IOException
	 {
		if(booleanExpressionId==null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(booleanExpressionId);
		}
		if(formComponentId==null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(formComponentId);
		}
	 }
	 /**
	  * Any marker other than 'p' is taken as a present value followed by a long. A field whose
	  * marker is 'p' is left as it was.
	  */
	 public void readExternal(ObjectInput in)throws IOException,ClassNotFoundException
	 {
		
		if(in.readByte()!='p')
		{
			booleanExpressionId = in.readLong();
		}
		if(in.readByte()!='p')
		{
			formComponentId = in.readLong();
		}
	 }
	/**
	 * Nullable ids; null means the column value is unknown or not yet loaded.
	 */
	private Long booleanExpressionId;
	private Long formComponentId;
	/**
	 * Related beans, filled only by updateRelations or by the explicit setters.
	 */
	private Boolean_Expressions booleanExpressionIdBean;
	private Form_Component formComponentIdBean;


	
	/**
	 * Each factory builds a filter on one column, using the same operator codes that evaluate
	 * understands.
	 */
	public static BeanPredicate booleanExpressionIdEqual(Long booleanExpressionId)
	{
			return new BeanPredicate("Criteria_Components","BOOLEAN_EXPRESSION_ID",booleanExpressionId,0);
	}
	
	public static BeanPredicate booleanExpressionIdGreaterThanOrEqual(Long booleanExpressionId)
	{
			return new BeanPredicate("Criteria_Components","BOOLEAN_EXPRESSION_ID",booleanExpressionId,4);
	}
	
	public static BeanPredicate booleanExpressionIdGreaterThan(Long booleanExpressionId)
	{
			return new BeanPredicate("Criteria_Components","BOOLEAN_EXPRESSION_ID",booleanExpressionId,5);
	}
	
	/**
	 * The list goes into the predicate as it is, to be checked as a Collection under operator code
	 * 8.
	 */
	public static BeanPredicate booleanExpressionIdIn(List<Long> booleanExpressionId)
	{
			return new BeanPredicate("Criteria_Components","BOOLEAN_EXPRESSION_ID",booleanExpressionId,8);
	}
	
	public static BeanPredicate booleanExpressionIdLessThanOrEqual(Long booleanExpressionId)
	{
			return new BeanPredicate("Criteria_Components","BOOLEAN_EXPRESSION_ID",booleanExpressionId,6);
	}
	
	public static BeanPredicate booleanExpressionIdLessThan(Long booleanExpressionId)
	{
			return new BeanPredicate("Criteria_Components","BOOLEAN_EXPRESSION_ID",booleanExpressionId,7);
	}
	
	public static BeanPredicate booleanExpressionIdNotEqual(Long booleanExpressionId)
	{
			return new BeanPredicate("Criteria_Components","BOOLEAN_EXPRESSION_ID",booleanExpressionId,1);
	}
	
	/**
	 * Operator code 9 keeps entities whose id is absent from the list.
	 */
	public static BeanPredicate booleanExpressionIdNotIn(List<Long> booleanExpressionId)
	{
			return new BeanPredicate("Criteria_Components","BOOLEAN_EXPRESSION_ID",booleanExpressionId,9);
	}
	
	public static BeanPredicate formComponentIdEqual(Long formComponentId)
	{
			return new BeanPredicate("Criteria_Components","FORM_COMPONENT_ID",formComponentId,0);
	}
	
	public static BeanPredicate formComponentIdGreaterThanOrEqual(Long formComponentId)
	{
			return new BeanPredicate("Criteria_Components","FORM_COMPONENT_ID",formComponentId,4);
	}
	
	public static BeanPredicate formComponentIdGreaterThan(Long formComponentId)
	{
			return new BeanPredicate("Criteria_Components","FORM_COMPONENT_ID",formComponentId,5);
	}
	
	public static BeanPredicate formComponentIdIn(List<Long> formComponentId)
	{
			return new BeanPredicate("Criteria_Components","FORM_COMPONENT_ID",formComponentId,8);
	}
	
	public static BeanPredicate formComponentIdLessThanOrEqual(Long formComponentId)
	{
			return new BeanPredicate("Criteria_Components","FORM_COMPONENT_ID",formComponentId,6);
	}
	
	public static BeanPredicate formComponentIdLessThan(Long formComponentId)
	{
			return new BeanPredicate("Criteria_Components","FORM_COMPONENT_ID",formComponentId,7);
	}
	
	public static BeanPredicate formComponentIdNotEqual(Long formComponentId)
	{
			return new BeanPredicate("Criteria_Components","FORM_COMPONENT_ID",formComponentId,1);
	}
	
	public static BeanPredicate formComponentIdNotIn(List<Long> formComponentId)
	{
			return new BeanPredicate("Criteria_Components","FORM_COMPONENT_ID",formComponentId,9);
	}
	
	/**
	 * Boolean_Expressions is the base table and Criteria_Components the referencing table, matched
	 * on BOOLEAN_EXPRESSION_ID. The join type is passed through unchanged.
	 */
	public static Join getBooleanExpressionIdJoin(int joinType)
	{
			String[] baseColumns = new String[]{ "BOOLEAN_EXPRESSION_ID"};
			String[] refColumns = new String[]{"BOOLEAN_EXPRESSION_ID" };
			return new Join("Boolean_Expressions","Criteria_Components",baseColumns,refColumns,joinType);
	}
	
	/**
	 * The reversed form swaps the roles, making Criteria_Components the base table.
	 */
	public static Join getReversedBooleanExpressionIdJoin(int joinType)
	{
			String[] refColumns = new String[]{ "BOOLEAN_EXPRESSION_ID"};
			String[] baseColumns = new String[]{"BOOLEAN_EXPRESSION_ID" };
			return new Join("Criteria_Components","Boolean_Expressions",baseColumns,refColumns,joinType);
	}
	
	/**
	 * A null or empty alias gives the plain table name; otherwise the table is aliased, so the
	 * same table can appear twice in one query.
	 */
	public static Join getBooleanExpressionIdJoin(int joinType,String baseTableAlias,String refTableAlias)
	{
			String[] baseColumns = new String[]{ "BOOLEAN_EXPRESSION_ID"};
			String[] refColumns = new String[]{"BOOLEAN_EXPRESSION_ID" };
			Table baseTable = null;
			if(baseTableAlias==null || baseTableAlias.isEmpty())
			{
				baseTable = new Table("Boolean_Expressions");
			}
			else{
				baseTable = new Table("Boolean_Expressions",baseTableAlias);
			}
			Table refTable = null;
			if(refTableAlias==null || refTableAlias.isEmpty())
			{
				refTable = new Table("Criteria_Components");
			}
			else{
				refTable = new Table("Criteria_Components",refTableAlias);
			}
			return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}
	
	/**
	 * The aliases follow the swapped roles: baseTableAlias applies to Criteria_Components and
	 * refTableAlias to Boolean_Expressions.
	 */
	public static Join getReversedBooleanExpressionIdJoin(int joinType,String baseTableAlias,String refTableAlias)
	{
			String[] refColumns = new String[]{ "BOOLEAN_EXPRESSION_ID"};
			String[] baseColumns = new String[]{"BOOLEAN_EXPRESSION_ID" };
			Table refTable = null;
			if(refTableAlias==null || refTableAlias.isEmpty())
			{
				refTable = new Table("Boolean_Expressions");
			}
			else{
				refTable = new Table("Boolean_Expressions",refTableAlias);
			}
			Table baseTable = null;
			if(baseTableAlias==null || baseTableAlias.isEmpty())
			{
				baseTable = new Table("Criteria_Components");
			}
			else{
				baseTable = new Table("Criteria_Components",baseTableAlias);
			}
			return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}
	
	/**
	 * Same shape as the Boolean_Expressions join, but over FORM_COMPONENT_ID with Form_Component
	 * as the base table.
	 */
	public static Join getFormComponentIdJoin(int joinType)
	{
			String[] baseColumns = new String[]{ "FORM_COMPONENT_ID"};
			String[] refColumns = new String[]{"FORM_COMPONENT_ID" };
			return new Join("Form_Component","Criteria_Components",baseColumns,refColumns,joinType);
	}
	
	public static Join getReversedFormComponentIdJoin(int joinType)
	{
			String[] refColumns = new String[]{ "FORM_COMPONENT_ID"};
			String[] baseColumns = new String[]{"FORM_COMPONENT_ID" };
			return new Join("Criteria_Components","Form_Component",baseColumns,refColumns,joinType);
	}
	
	/**
	 * A null or empty alias means the table is used without an alias.
	 */
	public static Join getFormComponentIdJoin(int joinType,String baseTableAlias,String refTableAlias)
	{
			String[] baseColumns = new String[]{ "FORM_COMPONENT_ID"};
			String[] refColumns = new String[]{"FORM_COMPONENT_ID" };
			Table baseTable = null;
			if(baseTableAlias==null || baseTableAlias.isEmpty())
			{
				baseTable = new Table("Form_Component");
			}
			else{
				baseTable = new Table("Form_Component",baseTableAlias);
			}
			Table refTable = null;
			if(refTableAlias==null || refTableAlias.isEmpty())
			{
				refTable = new Table("Criteria_Components");
			}
			else{
				refTable = new Table("Criteria_Components",refTableAlias);
			}
			return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}
	
	/**
	 * As in the reversed Boolean_Expressions join, baseTableAlias names Criteria_Components and
	 * refTableAlias names Form_Component.
	 */
	public static Join getReversedFormComponentIdJoin(int joinType,String baseTableAlias,String refTableAlias)
	{
			String[] refColumns = new String[]{ "FORM_COMPONENT_ID"};
			String[] baseColumns = new String[]{"FORM_COMPONENT_ID" };
			Table refTable = null;
			if(refTableAlias==null || refTableAlias.isEmpty())
			{
				refTable = new Table("Form_Component");
			}
			else{
				refTable = new Table("Form_Component",refTableAlias);
			}
			Table baseTable = null;
			if(baseTableAlias==null || baseTableAlias.isEmpty())
			{
				baseTable = new Table("Criteria_Components");
			}
			else{
				baseTable = new Table("Criteria_Components",baseTableAlias);
			}
			return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}
}
