/*
 * Maps one CustomAction_Criteria table row to a bean with four boxed, possibly null column values,
 * identified by FUNCTION_ID alone. Rows come in through update(Row) or update(EntityRow), after
 * which updateRelations resolves the three id columns to beans held in the parent EntityDataSet
 * and records each link in that data set's relation index. evaluate and the static BeanPredicate
 * factories share one set of operator codes, so a bean can be tested in memory against the same
 * conditions the factories describe. Equality, hashing, the entity key and the primary-key
 * Criteria all use functionId only, while the Join factories relate this table to its three
 * referenced tables in either direction.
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

public class CustomAction_Criteria implements Entity,Externalizable
{
	/**
	 * Java still checks this value against the stream's class descriptor for Externalizable
	 * classes, so changing it makes previously serialized instances unreadable.
	 */
	static final long serialVersionUID = -787979101L;

	/**
	 * Cached hash: -1 means not yet computed; hashCode() adds functionId's hash to it once and
	 * reuses the sum afterwards, so it reflects functionId as of the first call.
	 */
	private int hashCode = -1;
	private EntityDataSet parentDataSet;

	/**
	 * Externalizable deserialization needs this public no-argument constructor; parentDataSet
	 * stays null, so setParentDataSet must be called before updateRelations meets a non-null id.
	 */
	public CustomAction_Criteria() {
		this.hashCode = -1;
	}

	public CustomAction_Criteria (EntityDataSet parentDataSet) {
		this.parentDataSet = parentDataSet;
		this.hashCode = -1;
	}

	/**
	 * Copies the four column values only; the three resolved beans start null in the copy and the
	 * hash cache starts over, so relations are resolved again against the new data set.
	 */
	public CustomAction_Criteria (EntityDataSet parentDataSet,CustomAction_Criteria e) {
		this.parentDataSet = parentDataSet;
		this.hashCode = -1;
		this.viewId = e.getViewId();
		this.criteriaExpressionId = e.getCriteriaExpressionId();
		this.functionId = e.getFunctionId();
		this.hasLiveVariable = e.getHasLiveVariable();
	}

	/**
	 * Identity of a bean inside an EntityDataSet, built from a primitive long, so getPrimaryKey
	 * with a null functionId throws NullPointerException while unboxing.
	 */
	public static class CustomActionCriteriaEntityKey implements Entity.EntityKey
	{
		private final long functionId;
		private final int hashCode;

		public CustomActionCriteriaEntityKey(long functionId)
		{
			this.functionId = functionId;

			// The hash is fixed at construction because functionId is final, so a key can sit in
			// hash maps without being recomputed.
			hashCode = Long.hashCode(functionId);
		}

		@Override
		public boolean equals(Object obj)
		{
			if(this == obj)
			{
				return true;
			}
			// getClass comparison means no subclass key ever equals one of this class, even with
			// the same id.
			if(obj == null || getClass() != obj.getClass())
			{
				return false;
			}

			CustomActionCriteriaEntityKey passedEntityKey = (CustomActionCriteriaEntityKey)obj;
			if(functionId != passedEntityKey.functionId)
			{
				return false;
			}

			return true;
		}

		@Override
		public int hashCode()
		{
			return hashCode;
		}

		@Override
		public String toString()
		{
			return "["+functionId+"]";
		}
	}

	/**
	 * Bound to the given data set instead of this bean's own, with the copy-constructor rules for
	 * what is carried over.
	 */
	public Entity getCopy(EntityDataSet parentDataSet)
	{
		return new CustomAction_Criteria(parentDataSet,this);
	}

	public String getTableNameInDataBase(){
		return "CustomAction_Criteria";
	}

	public EntityDataSet getParentDataSet()
	{
		return parentDataSet;
	}

	public void setParentDataSet(EntityDataSet parentDataSet)
	{
		this.parentDataSet = parentDataSet;
	}

	public EntityKey getPrimaryKey()
	{
		return new CustomActionCriteriaEntityKey(functionId);
	}

	public Row getRowWithPK()
	{
		Row row = new Row("CustomAction_Criteria");

		// Only the key column is filled, giving a Row that identifies this record but holds none
		// of the other values.
		row.set("FUNCTION_ID",functionId);

		return row;
	}

	public Criteria getPrimaryKeyCriteria()
	{
		Criteria pkCriteria = null;

		Column FUNCTION_IDColumn = new Column("CustomAction_Criteria","FUNCTION_ID");
		// Uses comparator 0, the code this class also uses for equality in evaluate and
		// functionIdEqual, so the Criteria selects the one row with this FUNCTION_ID.
		pkCriteria = new Criteria(FUNCTION_IDColumn,functionId,0);

		return pkCriteria;
	}

	/**
	 * Shared static array that getPKColumnDetails hands out directly; callers must not modify it,
	 * because isPrimaryKey reads the same array.
	 */
	private static String[] pkColumns = {"FUNCTION_ID"};

	public static String[] getPKColumnDetails()
	{
		return pkColumns;
	}

	/**
	 * True only when every given name is a key column, and true for zero names since the loop
	 * never runs; for example ("FUNCTION_ID") gives true but ("FUNCTION_ID","VIEW_ID") stops at
	 * VIEW_ID and gives false. Matching is case-sensitive.
	 */
	public static boolean isPrimaryKey(String ... cols)
	{
		for(int count = 0; count < cols.length; count++)
		{
			if(!ArrayUtils.contains(pkColumns,cols[count]))
			{
				return false;
			}
		}

		return true;
	}

	/**
	 * Names must match exactly; an unknown column returns null, the same result as a known column
	 * whose value is null.
	 */
	public Object get(String columnName){
		if("VIEW_ID".equals(columnName))
		{
			return getViewId();
		}
		else if("CRITERIA_EXPRESSION_ID".equals(columnName))
		{
			return getCriteriaExpressionId();
		}
		else if("FUNCTION_ID".equals(columnName))
		{
			return getFunctionId();
		}
		else if("HAS_LIVE_VARIABLE".equals(columnName))
		{
			return getHasLiveVariable();
		}
		return null;
	}

	private Long viewId;
	private Long criteriaExpressionId;
	private Long functionId;
	private Boolean hasLiveVariable;
	/**
	 * The three bean fields hold the referenced entities that updateRelations finds; they are
	 * never serialized and only change through their setters.
	 */
	private Boolean_Expressions criteriaExpressionIdBean;
	private AppCreator_Views viewIdBean;
	private View_Function functionIdBean;

	public void setViewId(Long viewId)
	{
		this.viewId = viewId;
	}

	public Long getViewId()
	{
		return viewId;
	}
	public void setCriteriaExpressionId(Long criteriaExpressionId)
	{
		this.criteriaExpressionId = criteriaExpressionId;
	}

	public Long getCriteriaExpressionId()
	{
		return criteriaExpressionId;
	}
	public void setFunctionId(Long functionId)
	{
		this.functionId = functionId;
	}

	public Long getFunctionId()
	{
		return functionId;
	}
	public void setHasLiveVariable(Boolean hasLiveVariable)
	{
		this.hasLiveVariable = hasLiveVariable;
	}

	public Boolean getHasLiveVariable()
	{
		return hasLiveVariable;
	}

	public void setCriteriaExpressionIdBean(Boolean_Expressions criteriaExpressionIdBean)
	{
		this.criteriaExpressionIdBean = criteriaExpressionIdBean;
	}

	public Boolean_Expressions getCriteriaExpressionIdBean()
	{
		return criteriaExpressionIdBean;
	}

	public void setViewIdBean(AppCreator_Views viewIdBean)
	{
		this.viewIdBean = viewIdBean;
	}

	public AppCreator_Views getViewIdBean()
	{
		return viewIdBean;
	}

	public void setFunctionIdBean(View_Function functionIdBean)
	{
		this.functionIdBean = functionIdBean;
	}

	public View_Function getFunctionIdBean()
	{
		return functionIdBean;
	}

	/**
	 * allPredicate over a single element accepts exactly what functionIdEqual accepts, so the
	 * result matches beans by key alone.
	 */
	public static Predicate getPKPredicate(Long functionId)
	{
		return PredicateUtils.allPredicate(new Predicate[]{ functionIdEqual(functionId)});
	}

	/**
	 * A null row is ignored. All four setters run, so a column the Row returns as null clears the
	 * field, and a value of another type throws ClassCastException.
	 */
	public void update(Row row)throws DataAccessException,IllegalArgumentException{
		if(row == null)
		{
			return;
		}

		if(!(row.getOriginalTableName().equals(getTableNameInDataBase())))
		{
			throw new IllegalArgumentException("Tablenames do not match");
		}
		setViewId((Long)row.get("VIEW_ID"));
		setCriteriaExpressionId((Long)row.get("CRITERIA_EXPRESSION_ID"));
		setFunctionId((Long)row.get("FUNCTION_ID"));
		setHasLiveVariable((Boolean)row.get("HAS_LIVE_VARIABLE"));
	}

	/**
	 * Columns are read by position in the order VIEW_ID, CRITERIA_EXPRESSION_ID, FUNCTION_ID,
	 * HAS_LIVE_VARIABLE, the same order get and toString use.
	 */
	public void update(EntityRow row)throws SQLException{
		if(row == null)
		{
			return;
		}

		if(!(row.getTableName().equals(getTableNameInDataBase())))
		{
			throw new IllegalArgumentException("Table names do not match");
		}

		if(row.allColumnValuesPresent())
		{
			setViewId((Long)row.get(0));
			setCriteriaExpressionId((Long)row.get(1));
			setFunctionId((Long)row.get(2));
			setHasLiveVariable((Boolean)row.get(3));
		}
		else
		{
			if(row.isColumnValuePresent(0))
			{
				setViewId((Long)row.get(0));
			}
			if(row.isColumnValuePresent(1))
			{
				setCriteriaExpressionId((Long)row.get(1));
			}
			if(row.isColumnValuePresent(2))
			{
				setFunctionId((Long)row.get(2));
			}
			if(row.isColumnValuePresent(3))
			{
				setHasLiveVariable((Boolean)row.get(3));
			}
		}
	}

	/**
	 * Each id is resolved the same way: a null id or an entity not found in parentDataSet leaves
	 * the previously set bean in place, while a found one is stored and registered under the
	 * column name.
	 */
	public void updateRelations(){
		Boolean_Expressions customactionCriteriaFkEntity = null;
		if(criteriaExpressionId != null)
		{
			// When the referenced entity's key is exactly the referenced column, a direct key
			// lookup is used; otherwise the data set is searched with an equality predicate.
			if(Boolean_Expressions.isPrimaryKey("BOOLEAN_EXPRESSION_ID"))
			{
				Boolean_Expressions.BooleanExpressionsEntityKey key = new Boolean_Expressions.BooleanExpressionsEntityKey(criteriaExpressionId);
  			    customactionCriteriaFkEntity = (Boolean_Expressions)parentDataSet.getEntity("Boolean_Expressions",key);
			}
			else
			{
				BeanPredicate customactionCriteriaFkPredicate = Boolean_Expressions.booleanExpressionIdEqual(criteriaExpressionId);
				customactionCriteriaFkEntity = (Boolean_Expressions)parentDataSet.getEntity(customactionCriteriaFkPredicate);
			}
		}
		if(customactionCriteriaFkEntity != null)
		{
			setCriteriaExpressionIdBean(customactionCriteriaFkEntity);
			parentDataSet.updateRelationIndex(customactionCriteriaFkEntity,this,"CRITERIA_EXPRESSION_ID");
		}
		AppCreator_Views customactionCriteriaFk1Entity = null;
		if(viewId != null)
		{
			if(AppCreator_Views.isPrimaryKey("VIEW_ID"))
			{
				AppCreator_Views.AppCreatorViewsEntityKey key = new AppCreator_Views.AppCreatorViewsEntityKey(viewId);
  			    customactionCriteriaFk1Entity = (AppCreator_Views)parentDataSet.getEntity("AppCreator_Views",key);
			}
			else
			{
				BeanPredicate customactionCriteriaFk1Predicate = AppCreator_Views.viewIdEqual(viewId);
				customactionCriteriaFk1Entity = (AppCreator_Views)parentDataSet.getEntity(customactionCriteriaFk1Predicate);
			}
		}
		if(customactionCriteriaFk1Entity != null)
		{
			setViewIdBean(customactionCriteriaFk1Entity);
			parentDataSet.updateRelationIndex(customactionCriteriaFk1Entity,this,"VIEW_ID");
		}
		View_Function customactionCriteriaFk2Entity = null;
		if(functionId != null)
		{
			if(View_Function.isPrimaryKey("FUNCTION_ID"))
			{
				View_Function.ViewFunctionEntityKey key = new View_Function.ViewFunctionEntityKey(functionId);
  			    customactionCriteriaFk2Entity = (View_Function)parentDataSet.getEntity("View_Function",key);
			}
			else
			{
				BeanPredicate customactionCriteriaFk2Predicate = View_Function.functionIdEqual(functionId);
				customactionCriteriaFk2Entity = (View_Function)parentDataSet.getEntity(customactionCriteriaFk2Predicate);
			}
		}
		if(customactionCriteriaFk2Entity != null)
		{
			setFunctionIdBean(customactionCriteriaFk2Entity);
			parentDataSet.updateRelationIndex(customactionCriteriaFk2Entity,this,"FUNCTION_ID");
		}
	}

	/*
	 * Operators: 0 equal, 1 not equal, 4 greater or equal, 5 greater than,
	 * 6 less or equal, 7 less than, 8 in, 9 not in
	 */
	public boolean evaluate(String columnName, Object value, int operator){
		if("VIEW_ID".equals(columnName))
		{
			switch(operator)
			{
				case 0 :
					return BeanPredicateUtil.equal(getViewId(),value);
				case 1 :
					return BeanPredicateUtil.notEqual(getViewId(),value);
				case 4 :
					// Codes 4 to 7 cast value to Long and codes 8 and 9 cast it to a Collection,
					// so a value of the wrong type throws ClassCastException instead of returning
					// false.
					return BeanPredicateUtil.greaterThanOrEqual(getViewId(),(Long)value);
				case 5 :
					return BeanPredicateUtil.greaterThan(getViewId(),(Long)value);
				case 6 :
					return BeanPredicateUtil.lessThanOrEqual(getViewId(),(Long)value);
				case 7 :
					return BeanPredicateUtil.lessThan(getViewId(),(Long)value);
				case 8 :
					return BeanPredicateUtil.in(getViewId(),(Collection<Long>)value);
				case 9 :
					return BeanPredicateUtil.notIn(getViewId(),(Collection<Long>)value);
			}
		}
		else if("CRITERIA_EXPRESSION_ID".equals(columnName))
		{
			switch(operator)
			{
				case 0 :
					return BeanPredicateUtil.equal(getCriteriaExpressionId(),value);
				case 1 :
					return BeanPredicateUtil.notEqual(getCriteriaExpressionId(),value);
				case 4 :
					return BeanPredicateUtil.greaterThanOrEqual(getCriteriaExpressionId(),(Long)value);
				case 5 :
					return BeanPredicateUtil.greaterThan(getCriteriaExpressionId(),(Long)value);
				case 6 :
					return BeanPredicateUtil.lessThanOrEqual(getCriteriaExpressionId(),(Long)value);
				case 7 :
					return BeanPredicateUtil.lessThan(getCriteriaExpressionId(),(Long)value);
				case 8 :
					return BeanPredicateUtil.in(getCriteriaExpressionId(),(Collection<Long>)value);
				case 9 :
					return BeanPredicateUtil.notIn(getCriteriaExpressionId(),(Collection<Long>)value);
			}
		}
		else if("FUNCTION_ID".equals(columnName))
		{
			switch(operator)
			{
				case 0 :
					return BeanPredicateUtil.equal(getFunctionId(),value);
				case 1 :
					return BeanPredicateUtil.notEqual(getFunctionId(),value);
				case 4 :
					return BeanPredicateUtil.greaterThanOrEqual(getFunctionId(),(Long)value);
				case 5 :
					return BeanPredicateUtil.greaterThan(getFunctionId(),(Long)value);
				case 6 :
					return BeanPredicateUtil.lessThanOrEqual(getFunctionId(),(Long)value);
				case 7 :
					return BeanPredicateUtil.lessThan(getFunctionId(),(Long)value);
				case 8 :
					return BeanPredicateUtil.in(getFunctionId(),(Collection<Long>)value);
				case 9 :
					return BeanPredicateUtil.notIn(getFunctionId(),(Collection<Long>)value);
			}
		}
		else if("HAS_LIVE_VARIABLE".equals(columnName))
		{
			switch(operator)
			{
				case 0 :
					return BeanPredicateUtil.equal(getHasLiveVariable(),value);
				case 1 :
					return BeanPredicateUtil.notEqual(getHasLiveVariable(),value);
				case 8 :
					return BeanPredicateUtil.in(getHasLiveVariable(),(Collection<Boolean>)value);
				case 9 :
					return BeanPredicateUtil.notIn(getHasLiveVariable(),(Collection<Boolean>)value);
			}
		}
		return false;
	}

	/*
	 * For correlation
	 * This method checks only objects primary key
	 */
	@Override
	public boolean equals(Object passedObject)
	{
		if(passedObject == null)
		{
			return false;
		}

		//For Default reference checking
		if(this == passedObject)
		{
			return true;
		}

		// instanceof lets a subclass instance compare equal here, unlike the getClass test in the
		// key class.
		if(!(passedObject instanceof CustomAction_Criteria))
		{
			return false;
		}

		CustomAction_Criteria passedCustomAction_Criteria = (CustomAction_Criteria)passedObject;
		boolean isPassedFunctionIdNull = passedCustomAction_Criteria.getFunctionId() == null;
		boolean isThisFunctionIdNull = this.functionId == null;
		 
		// Two beans whose functionId values are both null count as equal; for example functionId 7
		// against 7 is equal whatever their view ids, while 7 against null is not.
		if((!isPassedFunctionIdNull) && (!isThisFunctionIdNull))
		{
			if(!passedCustomAction_Criteria.getFunctionId().equals(this.functionId))
			{
				return false;
			}
		}
		else if(isPassedFunctionIdNull != isThisFunctionIdNull)
		{
			return false;
		}
		return true;
	}

	/*
	 * Method checks only non-null values
	 */
	@Override
	public int hashCode()
	{
		// For example, functionId 5 gives -1 + 5 = 4, which is stored and returned on later calls;
		// a null functionId keeps returning -1 uncomputed.
		if((this.hashCode == -1) && (this.functionId != null))
		{
			hashCode += functionId.hashCode();
		}
		return hashCode;
	}

	/**
	 * Produces, for example,
	 * CustomAction_Criteria={VIEW_ID=3,CRITERIA_EXPRESSION_ID=null,FUNCTION_ID=9,HAS_LIVE_VARIABLE=true};
	 * StringBuilder prints null fields as null.
	 */
	public String toString(){
		String EQUAL = "=";
		String COMMA = ",";
		StringBuilder sb = new StringBuilder();
		sb.append(getTableNameInDataBase());
		sb.append(EQUAL);
		sb.append("{");
		sb.append("VIEW_ID");
		sb.append(EQUAL);
		sb.append(getViewId());
		sb.append(COMMA);
		sb.append("CRITERIA_EXPRESSION_ID");
		sb.append(EQUAL);
		sb.append(getCriteriaExpressionId());
		sb.append(COMMA);
		sb.append("FUNCTION_ID");
		sb.append(EQUAL);
		sb.append(getFunctionId());
		sb.append(COMMA);
		sb.append("HAS_LIVE_VARIABLE");
		sb.append(EQUAL);
		sb.append(getHasLiveVariable());
		sb.append("}");
		return sb.toString();
	}

	/**
	 * Each field is written in fixed order as a marker byte, 'p' with nothing after it for null or
	 * 's' followed by the value. For example, a null viewId and values 5, 9, true give p, s 5L, s
	 * 9L, s true. The parent data set and resolved beans are not written.
	 */
	public void writeExternal(ObjectOutput out) throws IOException{
		if(viewId == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(viewId);
		}
		if(criteriaExpressionId == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(criteriaExpressionId);
		}
		if(functionId == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(functionId);
		}
		if(hasLiveVariable == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeBoolean(hasLiveVariable);
		}
	}

	/**
	 * Must read the fields in the same order writeExternal wrote them; any marker other than 'p'
	 * is taken to mean a value follows, and a 'p' leaves the field at its current value, which is
	 * null on an instance from the no-argument constructor.
	 */
	public void readExternal(ObjectInput in)throws IOException,ClassNotFoundException{
		if(!((in.readByte()) == 'p'))
		{
			viewId = in.readLong();
		}
		if(!((in.readByte()) == 'p'))
		{
			criteriaExpressionId = in.readLong();
		}
		if(!((in.readByte()) == 'p'))
		{
			functionId = in.readLong();
		}
		if(!((in.readByte()) == 'p'))
		{
			hasLiveVariable = in.readBoolean();
		}
	}

	/**
	 * Each factory passes the same operator code evaluate switches on, here 0 for equality on
	 * VIEW_ID.
	 */
	public static BeanPredicate viewIdEqual(Long viewId)
	{
		return new BeanPredicate("CustomAction_Criteria","VIEW_ID",viewId,0);
	}

	public static BeanPredicate viewIdGreaterThanOrEqual(Long viewId)
	{
		return new BeanPredicate("CustomAction_Criteria","VIEW_ID",viewId,4);
	}

	public static BeanPredicate viewIdGreaterThan(Long viewId)
	{
		return new BeanPredicate("CustomAction_Criteria","VIEW_ID",viewId,5);
	}

	/**
	 * The In and NotIn factories take a List, matching the Collection cast evaluate applies to
	 * codes 8 and 9.
	 */
	public static BeanPredicate viewIdIn(List<Long> viewId)
	{
		return new BeanPredicate("CustomAction_Criteria","VIEW_ID",viewId,8);
	}

	public static BeanPredicate viewIdLessThanOrEqual(Long viewId)
	{
		return new BeanPredicate("CustomAction_Criteria","VIEW_ID",viewId,6);
	}

	public static BeanPredicate viewIdLessThan(Long viewId)
	{
		return new BeanPredicate("CustomAction_Criteria","VIEW_ID",viewId,7);
	}

	public static BeanPredicate viewIdNotEqual(Long viewId)
	{
		return new BeanPredicate("CustomAction_Criteria","VIEW_ID",viewId,1);
	}

	public static BeanPredicate viewIdNotIn(List<Long> viewId)
	{
		return new BeanPredicate("CustomAction_Criteria","VIEW_ID",viewId,9);
	}

	public static BeanPredicate criteriaExpressionIdEqual(Long criteriaExpressionId)
	{
		return new BeanPredicate("CustomAction_Criteria","CRITERIA_EXPRESSION_ID",criteriaExpressionId,0);
	}

	public static BeanPredicate criteriaExpressionIdGreaterThanOrEqual(Long criteriaExpressionId)
	{
		return new BeanPredicate("CustomAction_Criteria","CRITERIA_EXPRESSION_ID",criteriaExpressionId,4);
	}

	public static BeanPredicate criteriaExpressionIdGreaterThan(Long criteriaExpressionId)
	{
		return new BeanPredicate("CustomAction_Criteria","CRITERIA_EXPRESSION_ID",criteriaExpressionId,5);
	}

	public static BeanPredicate criteriaExpressionIdIn(List<Long> criteriaExpressionId)
	{
		return new BeanPredicate("CustomAction_Criteria","CRITERIA_EXPRESSION_ID",criteriaExpressionId,8);
	}

	public static BeanPredicate criteriaExpressionIdLessThanOrEqual(Long criteriaExpressionId)
	{
		return new BeanPredicate("CustomAction_Criteria","CRITERIA_EXPRESSION_ID",criteriaExpressionId,6);
	}

	public static BeanPredicate criteriaExpressionIdLessThan(Long criteriaExpressionId)
	{
		return new BeanPredicate("CustomAction_Criteria","CRITERIA_EXPRESSION_ID",criteriaExpressionId,7);
	}

	public static BeanPredicate criteriaExpressionIdNotEqual(Long criteriaExpressionId)
	{
		return new BeanPredicate("CustomAction_Criteria","CRITERIA_EXPRESSION_ID",criteriaExpressionId,1);
	}

	public static BeanPredicate criteriaExpressionIdNotIn(List<Long> criteriaExpressionId)
	{
		return new BeanPredicate("CustomAction_Criteria","CRITERIA_EXPRESSION_ID",criteriaExpressionId,9);
	}

	public static BeanPredicate functionIdEqual(Long functionId)
	{
		return new BeanPredicate("CustomAction_Criteria","FUNCTION_ID",functionId,0);
	}

	public static BeanPredicate functionIdGreaterThanOrEqual(Long functionId)
	{
		return new BeanPredicate("CustomAction_Criteria","FUNCTION_ID",functionId,4);
	}

	public static BeanPredicate functionIdGreaterThan(Long functionId)
	{
		return new BeanPredicate("CustomAction_Criteria","FUNCTION_ID",functionId,5);
	}

	public static BeanPredicate functionIdIn(List<Long> functionId)
	{
		return new BeanPredicate("CustomAction_Criteria","FUNCTION_ID",functionId,8);
	}

	public static BeanPredicate functionIdLessThanOrEqual(Long functionId)
	{
		return new BeanPredicate("CustomAction_Criteria","FUNCTION_ID",functionId,6);
	}

	public static BeanPredicate functionIdLessThan(Long functionId)
	{
		return new BeanPredicate("CustomAction_Criteria","FUNCTION_ID",functionId,7);
	}

	public static BeanPredicate functionIdNotEqual(Long functionId)
	{
		return new BeanPredicate("CustomAction_Criteria","FUNCTION_ID",functionId,1);
	}

	public static BeanPredicate functionIdNotIn(List<Long> functionId)
	{
		return new BeanPredicate("CustomAction_Criteria","FUNCTION_ID",functionId,9);
	}

	/**
	 * HAS_LIVE_VARIABLE only gets codes 0, 1, 8 and 9, the same set evaluate supports for that
	 * column.
	 */
	public static BeanPredicate hasLiveVariableEqual(Boolean hasLiveVariable)
	{
		return new BeanPredicate("CustomAction_Criteria","HAS_LIVE_VARIABLE",hasLiveVariable,0);
	}

	public static BeanPredicate hasLiveVariableIn(List<Boolean> hasLiveVariable)
	{
		return new BeanPredicate("CustomAction_Criteria","HAS_LIVE_VARIABLE",hasLiveVariable,8);
	}

	public static BeanPredicate hasLiveVariableNotEqual(Boolean hasLiveVariable)
	{
		return new BeanPredicate("CustomAction_Criteria","HAS_LIVE_VARIABLE",hasLiveVariable,1);
	}

	public static BeanPredicate hasLiveVariableNotIn(List<Boolean> hasLiveVariable)
	{
		return new BeanPredicate("CustomAction_Criteria","HAS_LIVE_VARIABLE",hasLiveVariable,9);
	}

	/**
	 * Joins with Boolean_Expressions as the base table and this table as the referencing one,
	 * pairing BOOLEAN_EXPRESSION_ID with CRITERIA_EXPRESSION_ID; joinType is passed through
	 * unchanged.
	 */
	public static Join getCriteriaExpressionIdJoin(int joinType)
	{
		String[] baseColumns = new String[]
		{
			"BOOLEAN_EXPRESSION_ID"
		};
		String[] refColumns = new String[]
		{
			"CRITERIA_EXPRESSION_ID"
		};
		Join criteriaExpressionIdJoin = new Join("Boolean_Expressions","CustomAction_Criteria",baseColumns,refColumns,joinType);
		return criteriaExpressionIdJoin;
	}

	/**
	 * Swaps roles so this table is the base and Boolean_Expressions the referenced table, with the
	 * same column pairing.
	 */
	public static Join getReversedCriteriaExpressionIdJoin(int joinType)
	{
		String[] refColumns = new String[]
		{
			"BOOLEAN_EXPRESSION_ID"
		};
		String[] baseColumns = new String[]
		{
			"CRITERIA_EXPRESSION_ID"
		};
		Join reversedCriteriaExpressionIdJoin = new Join("CustomAction_Criteria","Boolean_Expressions",baseColumns,refColumns,joinType);
		return reversedCriteriaExpressionIdJoin;
	}

	/**
	 * A null or empty alias gives a Table with no alias, so either alias can be left out
	 * independently.
	 */
	public static Join getCriteriaExpressionIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String[] baseColumns = new String[]
		{
			"BOOLEAN_EXPRESSION_ID"
		};
		String[] refColumns = new String[]
		{
			"CRITERIA_EXPRESSION_ID"
		};
		Table baseTable = null;
		Table refTable = null;
		if(baseTableAlias != null && !(baseTableAlias.isEmpty()))
		{
			baseTable = new Table("Boolean_Expressions",baseTableAlias);
		}
		else
		{
			baseTable = new Table("Boolean_Expressions");
		}
		if(refTableAlias != null && !(refTableAlias.isEmpty()))
		{
			refTable = new Table("CustomAction_Criteria",refTableAlias);
		}
		else
		{
			refTable = new Table("CustomAction_Criteria");
		}
		Join criteriaExpressionIdJoin = new Join(baseTable,refTable,baseColumns,refColumns,joinType);
		return criteriaExpressionIdJoin;
	}

	/**
	 * In the reversed form baseTableAlias applies to this table and refTableAlias to
	 * Boolean_Expressions, following the Join's roles and not the fixed table order of the forward
	 * method.
	 */
	public static Join getReversedCriteriaExpressionIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String[] refColumns = new String[]
		{
			"BOOLEAN_EXPRESSION_ID"
		};
		String[] baseColumns = new String[]
		{
			"CRITERIA_EXPRESSION_ID"
		};
		Table baseTable = null;
		Table refTable = null;
		if(refTableAlias != null && !(refTableAlias.isEmpty()))
		{
			refTable = new Table("Boolean_Expressions",refTableAlias);
		}
		else
		{
			refTable = new Table("Boolean_Expressions");
		}
		if(baseTableAlias != null && !(baseTableAlias.isEmpty()))
		{
			baseTable = new Table("CustomAction_Criteria",baseTableAlias);
		}
		else
		{
			baseTable = new Table("CustomAction_Criteria");
		}
		Join reversedCriteriaExpressionIdJoin = new Join(baseTable,refTable,baseColumns,refColumns,joinType);
		return reversedCriteriaExpressionIdJoin;
	}

	/**
	 * Same shape as the criteria-expression joins, with AppCreator_Views as base and VIEW_ID named
	 * alike on both sides.
	 */
	public static Join getViewIdJoin(int joinType)
	{
		String[] baseColumns = new String[]
		{
			"VIEW_ID"
		};
		String[] refColumns = new String[]
		{
			"VIEW_ID"
		};
		Join viewIdJoin = new Join("AppCreator_Views","CustomAction_Criteria",baseColumns,refColumns,joinType);
		return viewIdJoin;
	}

	/**
	 * This table becomes the base and AppCreator_Views the referenced table.
	 */
	public static Join getReversedViewIdJoin(int joinType)
	{
		String[] refColumns = new String[]
		{
			"VIEW_ID"
		};
		String[] baseColumns = new String[]
		{
			"VIEW_ID"
		};
		Join reversedViewIdJoin = new Join("CustomAction_Criteria","AppCreator_Views",baseColumns,refColumns,joinType);
		return reversedViewIdJoin;
	}

	/**
	 * Null or empty aliases fall back to unaliased tables, as in the other alias variants.
	 */
	public static Join getViewIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String[] baseColumns = new String[]
		{
			"VIEW_ID"
		};
		String[] refColumns = new String[]
		{
			"VIEW_ID"
		};
		Table baseTable = null;
		Table refTable = null;
		if(baseTableAlias != null && !(baseTableAlias.isEmpty()))
		{
			baseTable = new Table("AppCreator_Views",baseTableAlias);
		}
		else
		{
			baseTable = new Table("AppCreator_Views");
		}
		if(refTableAlias != null && !(refTableAlias.isEmpty()))
		{
			refTable = new Table("CustomAction_Criteria",refTableAlias);
		}
		else
		{
			refTable = new Table("CustomAction_Criteria");
		}
		Join viewIdJoin = new Join(baseTable,refTable,baseColumns,refColumns,joinType);
		return viewIdJoin;
	}

	/**
	 * baseTableAlias names this table and refTableAlias names AppCreator_Views here.
	 */
	public static Join getReversedViewIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String[] refColumns = new String[]
		{
			"VIEW_ID"
		};
		String[] baseColumns = new String[]
		{
			"VIEW_ID"
		};
		Table baseTable = null;
		Table refTable = null;
		if(refTableAlias != null && !(refTableAlias.isEmpty()))
		{
			refTable = new Table("AppCreator_Views",refTableAlias);
		}
		else
		{
			refTable = new Table("AppCreator_Views");
		}
		if(baseTableAlias != null && !(baseTableAlias.isEmpty()))
		{
			baseTable = new Table("CustomAction_Criteria",baseTableAlias);
		}
		else
		{
			baseTable = new Table("CustomAction_Criteria");
		}
		Join reversedViewIdJoin = new Join(baseTable,refTable,baseColumns,refColumns,joinType);
		return reversedViewIdJoin;
	}

	/**
	 * View_Function is the base table, joined on FUNCTION_ID, the column that is also this table's
	 * primary key.
	 */
	public static Join getFunctionIdJoin(int joinType)
	{
		String[] baseColumns = new String[]
		{
			"FUNCTION_ID"
		};
		String[] refColumns = new String[]
		{
			"FUNCTION_ID"
		};
		Join functionIdJoin = new Join("View_Function","CustomAction_Criteria",baseColumns,refColumns,joinType);
		return functionIdJoin;
	}

	/**
	 * This table becomes the base and View_Function the referenced table, both using FUNCTION_ID.
	 */
	public static Join getReversedFunctionIdJoin(int joinType)
	{
		String[] refColumns = new String[]
		{
			"FUNCTION_ID"
		};
		String[] baseColumns = new String[]
		{
			"FUNCTION_ID"
		};
		Join reversedFunctionIdJoin = new Join("CustomAction_Criteria","View_Function",baseColumns,refColumns,joinType);
		return reversedFunctionIdJoin;
	}

	/**
	 * Each alias is applied only when non-null and non-empty.
	 */
	public static Join getFunctionIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String[] baseColumns = new String[]
		{
			"FUNCTION_ID"
		};
		String[] refColumns = new String[]
		{
			"FUNCTION_ID"
		};
		Table baseTable = null;
		Table refTable = null;
		if(baseTableAlias != null && !(baseTableAlias.isEmpty()))
		{
			baseTable = new Table("View_Function",baseTableAlias);
		}
		else
		{
			baseTable = new Table("View_Function");
		}
		if(refTableAlias != null && !(refTableAlias.isEmpty()))
		{
			refTable = new Table("CustomAction_Criteria",refTableAlias);
		}
		else
		{
			refTable = new Table("CustomAction_Criteria");
		}
		Join functionIdJoin = new Join(baseTable,refTable,baseColumns,refColumns,joinType);
		return functionIdJoin;
	}

	/**
	 * baseTableAlias names this table and refTableAlias names View_Function, matching the reversed
	 * roles.
	 */
	public static Join getReversedFunctionIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String[] refColumns = new String[]
		{
			"FUNCTION_ID"
		};
		String[] baseColumns = new String[]
		{
			"FUNCTION_ID"
		};
		Table baseTable = null;
		Table refTable = null;
		if(refTableAlias != null && !(refTableAlias.isEmpty()))
		{
			refTable = new Table("View_Function",refTableAlias);
		}
		else
		{
			refTable = new Table("View_Function");
		}
		if(baseTableAlias != null && !(baseTableAlias.isEmpty()))
		{
			baseTable = new Table("CustomAction_Criteria",baseTableAlias);
		}
		else
		{
			baseTable = new Table("CustomAction_Criteria");
		}
		Join reversedFunctionIdJoin = new Join(baseTable,refTable,baseColumns,refColumns,joinType);
		return reversedFunctionIdJoin;
	}
}
