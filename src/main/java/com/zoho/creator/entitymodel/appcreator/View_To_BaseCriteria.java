/*
 * Holds one row of the View_To_BaseCriteria table in memory: its VIEW_ID key, a
 * CRITERIA_EXPRESSION_ID reference and a HAS_LIVE_VARIABLE flag. Values arrive through update,
 * either from a Row read by column name or from an EntityRow read by position. After that,
 * updateRelations looks up the referenced Boolean_Expressions and AppCreator_Views entities in the
 * parent data set and stores them as beans. Identity rests on VIEW_ID alone: equals, hashCode, the
 * EntityKey, the key Row and the key Criteria all use only that column. Static factories build
 * BeanPredicate filters whose operation codes evaluate interprets, and Join builders link this
 * table to its two referenced tables in either direction.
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

/**
 * Implements Externalizable, so instances are rebuilt through the public no-argument constructor
 * and then readExternal. Only the three column values travel; the parent data set and the resolved
 * beans do not.
 */
@SuppressWarnings("all")
public class View_To_BaseCriteria implements Entity,Externalizable
{


	static final long serialVersionUID = -349686642L;

	

	/**
	 * Cached hash of viewId, where -1 means not yet computed. hashCode adds to this starting value
	 * rather than replacing it.
	 */
	private int hashCode = -1;

	/**
	 * Data set this entity belongs to. updateRelations searches it for referenced entities, so it
	 * must be set before that call whenever either id is non-null.
	 */
	private EntityDataSet parentDataSet;

	/**
	 * Leaves every column field null and parentDataSet unset. readExternal relies on that, because
	 * it only assigns fields whose marker says a value follows.
	 */
	public View_To_BaseCriteria()
	{
		this.hashCode = -1;
	}

	public View_To_BaseCriteria(EntityDataSet parentDataSet)
	{
		this.parentDataSet = parentDataSet;
		this.hashCode = -1;
	}

	/**
	 * Copies only the three column values from dataObject. The resolved beans are not carried
	 * over, so updateRelations has to run again to link the copy within its new data set.
	 */
	public View_To_BaseCriteria(EntityDataSet parentDataSet,View_To_BaseCriteria dataObject)
	{
		this.parentDataSet = parentDataSet;
		this.hashCode = -1;
		this.viewId=dataObject.getViewId(); 
    	this.criteriaExpressionId=dataObject.getCriteriaExpressionId(); 
    	this.hasLiveVariable=dataObject.getHasLiveVariable(); 
    	
	}

	/**
	 * Lookup key built from VIEW_ID alone, with its hash fixed at construction. Two keys are equal
	 * only when both are exactly this class and hold the same viewId.
	 */
	@SuppressWarnings("all")
	public static class ViewToBaseCriteriaEntityKey  implements EntityKey 
	{
		private final  long viewId;
		
		private final  int hashCode;
		public ViewToBaseCriteriaEntityKey(long viewId)
		{
			this.viewId=viewId;
		
			hashCode = Long.hashCode(viewId);
		}

		@Override
		public boolean equals(Object o)
		{
			if (this == o) return true;
			
			if (o == null || this.getClass() != o.getClass())
				return false;
			
			ViewToBaseCriteriaEntityKey passedEntityKey = (ViewToBaseCriteriaEntityKey)o;
			if (this.viewId != passedEntityKey.viewId)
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
			// Renders the key as the bracketed id, so viewId 42 gives "[42]".
			return "["+this.viewId+"]";
		}
	}

	@Override
	public Entity getCopy(EntityDataSet parentDataSet)
	{
	  return new View_To_BaseCriteria(parentDataSet,this);
	}

	@Override
	public String getTableNameInDataBase()
	{
		return "View_To_BaseCriteria";
	}

	

	
	public EntityDataSet getParentDataSet()
	{
		return this.parentDataSet;
	}

	public void setParentDataSet(EntityDataSet parentDataSet)
	{
		this.parentDataSet = parentDataSet;
	}

	@Override
	public EntityKey getPrimaryKey()
	{
		// Unboxes viewId into the key's long field, so a null viewId throws NullPointerException
		// here.
		return new ViewToBaseCriteriaEntityKey(this.viewId);
	}

	@Override
	public Row getRowWithPK()
	{
		// The row carries only the key column, which is enough to address this entity's record.
		Row row = new Row("View_To_BaseCriteria");
		row.set("VIEW_ID", this.viewId);
		return row;
	}

	@Override
	public Criteria getPrimaryKeyCriteria()
	{
		Criteria pkCriteria=null;
		
		Column VIEW_IDColumn = new Column("View_To_BaseCriteria","VIEW_ID");
        // Uses operation code 0, the same code that viewIdEqual pairs with equality.
        pkCriteria =  new Criteria(VIEW_IDColumn,(this.viewId),0);
		
		return pkCriteria;
	}

	/**
	 * Single key column. isPrimaryKey checks names against it, and updateRelations in other
	 * entities uses the same kind of check to choose key lookups.
	 */
	private static String[] pkColumns = {
"VIEW_ID"
};

	/**
	 * Returns the shared static array itself, so a caller that writes into it changes what
	 * isPrimaryKey accepts.
	 */
	public static String[] getPKColumnDetails(){return pkColumns;}
	
	
	
	
	/**
	 * Returns true only when every given name is in pkColumns, and an empty argument list returns
	 * true. For example, isPrimaryKey("VIEW_ID","HAS_LIVE_VARIABLE") returns false when it reaches
	 * the second name.
	 */
	public static boolean isPrimaryKey(String... columnName){
		for(int i=0;i<columnName.length;i=i+1){
			if(!ArrayUtils.contains(pkColumns,columnName[i])){
				return false;
			}
		}
		return true;
	}

	private Long viewId; 
	private Long criteriaExpressionId; 
	private Boolean hasLiveVariable; 
	 /**
	  * Referenced entities, filled by updateRelations or by the setters. They take no part in
	  * equals, hashCode, copying or serialization.
	  */
	 private Boolean_Expressions criteriaExpressionIdBean;
	 private AppCreator_Views viewIdBean;

	@Override
    public Object get(String columnName)
    {
    				// Maps database column names to getters. An unknown name returns null, which a
    				// caller cannot tell apart from a stored null.
    				if("VIEW_ID".equals(columnName))
    			return getViewId();
    		else if("CRITERIA_EXPRESSION_ID".equals(columnName))
    			return getCriteriaExpressionId();
    		else if("HAS_LIVE_VARIABLE".equals(columnName))
    			return getHasLiveVariable();
    		return null; 
    }
	
	public void setViewId(Long viewId) 
	{ 
		this.viewId = viewId; 
	}

	public Long getViewId() 
	{ 
		return this.viewId; 
	}

	public void setCriteriaExpressionId(Long criteriaExpressionId) 
	{ 
		this.criteriaExpressionId = criteriaExpressionId; 
	}

	public Long getCriteriaExpressionId() 
	{ 
		return this.criteriaExpressionId; 
	}

	public void setHasLiveVariable(Boolean hasLiveVariable) 
	{ 
		this.hasLiveVariable = hasLiveVariable; 
	}

	public Boolean getHasLiveVariable() 
	{ 
		return this.hasLiveVariable; 
	}

	public void setCriteriaExpressionIdBean(Boolean_Expressions criteriaExpressionIdBean)
	{
		this.criteriaExpressionIdBean=criteriaExpressionIdBean;
	}

	public Boolean_Expressions getCriteriaExpressionIdBean()
	{
		return this.criteriaExpressionIdBean;
	}

	public void setViewIdBean(AppCreator_Views viewIdBean)
	{
		this.viewIdBean=viewIdBean;
	}

	public AppCreator_Views getViewIdBean()
	{
		return this.viewIdBean;
	}

	public static Predicate getPKPredicate(Long viewId)
	{
		// Wraps the single equality predicate in an all-of predicate, so the result matches
		// exactly when VIEW_ID equals the given id.
		return PredicateUtils.allPredicate(new Predicate[]{viewIdEqual(viewId)});
	}

	@Override
    public void update(Row row) throws DataAccessException, IllegalArgumentException
    {
    	if(row == null)
    		return;
    	// Compares against the row's original table name, so a row from any other table is
    	// rejected before any field changes.
    	if (!row.getOriginalTableName().equals(getTableNameInDataBase())) throw new IllegalArgumentException("Tablenames do not match");
    	
    	// Casts straight to the column types. A value of another type throws ClassCastException
    	// partway through, and any fields already set stay changed.
    	setViewId((Long)row.get("VIEW_ID"));

		setCriteriaExpressionId((Long)row.get("CRITERIA_EXPRESSION_ID"));

		setHasLiveVariable((Boolean)row.get("HAS_LIVE_VARIABLE"));

    	
    }

	@Override
    public void update(EntityRow row) throws SQLException
    {
    	if(row == null)
    		return;
    	// Unlike the Row overload, this one checks getTableName rather than the original table
    	// name.
    	if (!row.getTableName().equals(getTableNameInDataBase())) throw new IllegalArgumentException("Table names do not match");
		// Indexes 0, 1 and 2 map to VIEW_ID, CRITERIA_EXPRESSION_ID and HAS_LIVE_VARIABLE in that
		// order. With a partial row, only the present columns are overwritten and the others keep
		// their current values.
		if(row.allColumnValuesPresent())
		{
			setViewId((Long)row.get(0));

			setCriteriaExpressionId((Long)row.get(1));

			setHasLiveVariable((Boolean)row.get(2));

      	}
		else
		{
			if(row.isColumnValuePresent(0))
			setViewId((Long)row.get(0));

			if(row.isColumnValuePresent(1))
			setCriteriaExpressionId((Long)row.get(1));

			if(row.isColumnValuePresent(2))
			setHasLiveVariable((Boolean)row.get(2));

		}
    }

	@Override
	public void updateRelations()
	{
		Boolean_Expressions viewToBasecriteriaFkEntity=null;
		if(this.criteriaExpressionId!=null)
		{
			// If BOOLEAN_EXPRESSION_ID is a key column of Boolean_Expressions, the entity is
			// fetched directly by key. Otherwise the data set is searched with an equality
			// predicate on that column.
			if(Boolean_Expressions.isPrimaryKey("BOOLEAN_EXPRESSION_ID" ))
			{
				Boolean_Expressions.BooleanExpressionsEntityKey key=new Boolean_Expressions.BooleanExpressionsEntityKey(this.criteriaExpressionId);
				viewToBasecriteriaFkEntity=(Boolean_Expressions)parentDataSet.getEntity("Boolean_Expressions",key);
			}
			else
			{
				BeanPredicate viewToBasecriteriaFkPredicate=Boolean_Expressions.booleanExpressionIdEqual(this.criteriaExpressionId);
				viewToBasecriteriaFkEntity=(Boolean_Expressions)parentDataSet.getEntity(viewToBasecriteriaFkPredicate);
				
			}
		}
		
		// When no entity is found, the bean keeps whatever it held before; it is not cleared.
		if(viewToBasecriteriaFkEntity!=null)
		{
			this.setCriteriaExpressionIdBean(viewToBasecriteriaFkEntity);
			// Records the link under the referencing column name, so the data set can find this
			// entity from the referenced one.
			parentDataSet.updateRelationIndex(viewToBasecriteriaFkEntity, this, "CRITERIA_EXPRESSION_ID");
			
		}
		AppCreator_Views viewToBasecriteriaFk1Entity=null;
		if(this.viewId!=null)
		{
			// Same lookup as above, for the view: by key when VIEW_ID is a key column of
			// AppCreator_Views, and by predicate otherwise.
			if(AppCreator_Views.isPrimaryKey("VIEW_ID" ))
			{
				AppCreator_Views.AppCreatorViewsEntityKey key=new AppCreator_Views.AppCreatorViewsEntityKey(this.viewId);
				viewToBasecriteriaFk1Entity=(AppCreator_Views)parentDataSet.getEntity("AppCreator_Views",key);
			}
			else
			{
				BeanPredicate viewToBasecriteriaFk1Predicate=AppCreator_Views.viewIdEqual(this.viewId);
				viewToBasecriteriaFk1Entity=(AppCreator_Views)parentDataSet.getEntity(viewToBasecriteriaFk1Predicate);
				
			}
		}
		
		if(viewToBasecriteriaFk1Entity!=null)
		{
			this.setViewIdBean(viewToBasecriteriaFk1Entity);
			parentDataSet.updateRelationIndex(viewToBasecriteriaFk1Entity, this, "VIEW_ID");
			
		}
	}

	@Override
	public boolean evaluate(String fieldName, Object fieldValue, int operation)
	{
		
		// Operation codes match the predicate factories. Code 0 is equal and 1 is not equal; 4 and
		// 5 are greater-or-equal and greater; 6 and 7 are less-or-equal and less; 8 is in and 9 is
		// not in.
		if("VIEW_ID".equals(fieldName))
		{
		
		switch(operation)
		{
			case 0:
				return BeanPredicateUtil.equal(this.getViewId(),fieldValue);
				
			case 1:
				return BeanPredicateUtil.notEqual(this.getViewId(),fieldValue);
				
			case 8:
				// Codes 8 and 9 cast the value to Collection, and codes 4 to 7 cast it to Long. A
				// value of another type throws ClassCastException.
				return BeanPredicateUtil.in(this.getViewId(),(Collection)fieldValue);
				
			case 9:
				return BeanPredicateUtil.notIn(this.getViewId(),(Collection)fieldValue);
				
			case 5:
				return BeanPredicateUtil.greaterThan(this.getViewId(),(Long)fieldValue);
				
			case 4:
				return BeanPredicateUtil.greaterThanOrEqual(this.getViewId(),(Long)fieldValue);
				
			case 7:
				return BeanPredicateUtil.lessThan(this.getViewId(),(Long)fieldValue);
				
			case 6:
				return BeanPredicateUtil.lessThanOrEqual(this.getViewId(),(Long)fieldValue);
				
		}
		
	}
		else if("CRITERIA_EXPRESSION_ID".equals(fieldName))
		{
		
		// Same code table as VIEW_ID, applied to the criteria expression reference.
		switch(operation)
		{
			case 0:
				return BeanPredicateUtil.equal(this.getCriteriaExpressionId(),fieldValue);
				
			case 1:
				return BeanPredicateUtil.notEqual(this.getCriteriaExpressionId(),fieldValue);
				
			case 8:
				return BeanPredicateUtil.in(this.getCriteriaExpressionId(),(Collection)fieldValue);
				
			case 9:
				return BeanPredicateUtil.notIn(this.getCriteriaExpressionId(),(Collection)fieldValue);
				
			case 5:
				return BeanPredicateUtil.greaterThan(this.getCriteriaExpressionId(),(Long)fieldValue);
				
			case 4:
				return BeanPredicateUtil.greaterThanOrEqual(this.getCriteriaExpressionId(),(Long)fieldValue);
				
			case 7:
				return BeanPredicateUtil.lessThan(this.getCriteriaExpressionId(),(Long)fieldValue);
				
			case 6:
				return BeanPredicateUtil.lessThanOrEqual(this.getCriteriaExpressionId(),(Long)fieldValue);
				
		}
		
	}
		else if("HAS_LIVE_VARIABLE".equals(fieldName))
		{
		
		// The flag supports only codes 0, 1, 8 and 9. Any ordering code falls through to the final
		// false.
		switch(operation)
		{
			case 0:
				return BeanPredicateUtil.equal(this.getHasLiveVariable(),fieldValue);
				
			case 1:
				return BeanPredicateUtil.notEqual(this.getHasLiveVariable(),fieldValue);
				
			case 8:
				return BeanPredicateUtil.in(this.getHasLiveVariable(),(Collection)fieldValue);
				
			case 9:
				return BeanPredicateUtil.notIn(this.getHasLiveVariable(),(Collection)fieldValue);
				
		}
		
	}
	
		// Reached for unknown field names and for codes a field does not support, and both give
		// false.
		return false;
	}

	@Override
	public boolean equals(Object object)
	{
		if (object == null)
			return false;
		if (this == object)
			return true;
		// Uses instanceof, so a subclass instance with the same viewId also compares equal.
		if (!(object instanceof View_To_BaseCriteria))
			return false;
		View_To_BaseCriteria passedView_To_BaseCriteria=(View_To_BaseCriteria)object;
			// Compares only viewId. Two objects with equal non-null ids, or with null ids on both
			// sides, are equal whatever their other fields hold.
			boolean isPassedViewIdNull = passedView_To_BaseCriteria.getViewId() == null;
			boolean isThisViewIdNull = this.viewId == null;
			if(!isPassedViewIdNull && !isThisViewIdNull) 
			{
				if(!passedView_To_BaseCriteria.getViewId().equals(this.viewId))
	    	   	{
	    			return false;
	    		}
			}
			else if(isPassedViewIdNull != isThisViewIdNull)
			{
				return false;
			}
		
		return true;
		}

	@Override
	public int hashCode()
	{
		
		// Computed once from viewId and then kept. For example, viewId 5 has Long hash 5, so the
		// result is -1 + 5 = 4, and a later setViewId leaves that value unchanged. A null viewId
		// returns -1, which stays consistent with equals treating all null ids as equal.
		if(this.hashCode == -1 && (this.viewId!=null))
		{
		this.hashCode += this.viewId.hashCode();
		}
		return this.hashCode;

	}
	/**
	 * Produces, for example,
	 * View_To_BaseCriteria={VIEW_ID=5,CRITERIA_EXPRESSION_ID=7,HAS_LIVE_VARIABLE=true}, and a null
	 * field prints as null.
	 */
	public String toString()
    {
		String equal="=";
		String comma=",";
		StringBuilder sb=new StringBuilder();
		sb.append(this.getTableNameInDataBase());
		sb.append(equal);
		sb.append("{");
				sb.append("VIEW_ID");
		sb.append(equal);
		sb.append(this.getViewId());
		sb.append(comma);
			sb.append("CRITERIA_EXPRESSION_ID");
		sb.append(equal);
		sb.append(this.getCriteriaExpressionId());
		sb.append(comma);
			sb.append("HAS_LIVE_VARIABLE");
		sb.append(equal);
		sb.append(this.getHasLiveVariable());
		sb.append("}");
		return sb.toString();
    }
	@Override
    public void writeExternal(ObjectOutput out) throws IOException 
    {
		// Each field is written as a marker byte, 'p' when the value is null or 's' followed by
		// the value. The order is VIEW_ID, CRITERIA_EXPRESSION_ID, HAS_LIVE_VARIABLE, and
		// readExternal must read in that same order.
		if(this.viewId==null)
    		{
    			out.writeByte('p');
    		}
    		else
    		{
    			out.writeByte('s');
    		out.writeLong(this.viewId);
    		}
    				if(this.criteriaExpressionId==null)
    		{
    			out.writeByte('p');
    		}
    		else
    		{
    			out.writeByte('s');
    		out.writeLong(this.criteriaExpressionId);
    		}
    				if(this.hasLiveVariable==null)
    		{
    			out.writeByte('p');
    		}
    		else
    		{
    			out.writeByte('s');
    		out.writeBoolean(this.hasLiveVariable);
    		}
    			
    }

    @Override
    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException 
    {
		// Any marker other than 'p' is taken to mean a value follows. A null field is simply not
		// assigned, so it keeps the value the constructor left.
		if(in.readByte()!='p')
    	{
    		this.viewId=in.readLong();
    	}
    			
    			if(in.readByte()!='p')
    	{
    		this.criteriaExpressionId=in.readLong();
    	}
    			
    			if(in.readByte()!='p')
    	{
    		this.hasLiveVariable=in.readBoolean();
    	}
    			
    			
    }
    
    
	 /**
	  * Each factory pairs one column with the operation code that evaluate understands. The In and
	  * NotIn forms carry the whole list as the compared value.
	  */
	 public static BeanPredicate viewIdEqual(Long viewId)
	 {
		return new BeanPredicate("View_To_BaseCriteria","VIEW_ID",viewId,0);
	 }


	 public static BeanPredicate viewIdGreaterThanOrEqual(Long viewId)
	 {
		return new BeanPredicate("View_To_BaseCriteria","VIEW_ID",viewId,4);
	 }


	 public static BeanPredicate viewIdGreaterThan(Long viewId)
	 {
		return new BeanPredicate("View_To_BaseCriteria","VIEW_ID",viewId,5);
	 }


	 public static BeanPredicate viewIdIn(List<Long> viewId)
	 {
		return new BeanPredicate("View_To_BaseCriteria","VIEW_ID",viewId,8);
	 }


	 public static BeanPredicate viewIdLessThanOrEqual(Long viewId)
	 {
		return new BeanPredicate("View_To_BaseCriteria","VIEW_ID",viewId,6);
	 }


	 public static BeanPredicate viewIdLessThan(Long viewId)
	 {
		return new BeanPredicate("View_To_BaseCriteria","VIEW_ID",viewId,7);
	 }


	 public static BeanPredicate viewIdNotEqual(Long viewId)
	 {
		return new BeanPredicate("View_To_BaseCriteria","VIEW_ID",viewId,1);
	 }


	 public static BeanPredicate viewIdNotIn(List<Long> viewId)
	 {
		return new BeanPredicate("View_To_BaseCriteria","VIEW_ID",viewId,9);
	 }


	 public static BeanPredicate criteriaExpressionIdEqual(Long criteriaExpressionId)
	 {
		return new BeanPredicate("View_To_BaseCriteria","CRITERIA_EXPRESSION_ID",criteriaExpressionId,0);
	 }


	 public static BeanPredicate criteriaExpressionIdGreaterThanOrEqual(Long criteriaExpressionId)
	 {
		return new BeanPredicate("View_To_BaseCriteria","CRITERIA_EXPRESSION_ID",criteriaExpressionId,4);
	 }


	 public static BeanPredicate criteriaExpressionIdGreaterThan(Long criteriaExpressionId)
	 {
		return new BeanPredicate("View_To_BaseCriteria","CRITERIA_EXPRESSION_ID",criteriaExpressionId,5);
	 }


	 public static BeanPredicate criteriaExpressionIdIn(List<Long> criteriaExpressionId)
	 {
		return new BeanPredicate("View_To_BaseCriteria","CRITERIA_EXPRESSION_ID",criteriaExpressionId,8);
	 }


	 public static BeanPredicate criteriaExpressionIdLessThanOrEqual(Long criteriaExpressionId)
	 {
		return new BeanPredicate("View_To_BaseCriteria","CRITERIA_EXPRESSION_ID",criteriaExpressionId,6);
	 }


	 public static BeanPredicate criteriaExpressionIdLessThan(Long criteriaExpressionId)
	 {
		return new BeanPredicate("View_To_BaseCriteria","CRITERIA_EXPRESSION_ID",criteriaExpressionId,7);
	 }


	 public static BeanPredicate criteriaExpressionIdNotEqual(Long criteriaExpressionId)
	 {
		return new BeanPredicate("View_To_BaseCriteria","CRITERIA_EXPRESSION_ID",criteriaExpressionId,1);
	 }


	 public static BeanPredicate criteriaExpressionIdNotIn(List<Long> criteriaExpressionId)
	 {
		return new BeanPredicate("View_To_BaseCriteria","CRITERIA_EXPRESSION_ID",criteriaExpressionId,9);
	 }


	 /**
	  * The flag has only equality and membership factories, which matches the codes evaluate
	  * handles for it.
	  */
	 public static BeanPredicate hasLiveVariableEqual(Boolean hasLiveVariable)
	 {
		return new BeanPredicate("View_To_BaseCriteria","HAS_LIVE_VARIABLE",hasLiveVariable,0);
	 }


	 public static BeanPredicate hasLiveVariableIn(List<Boolean> hasLiveVariable)
	 {
		return new BeanPredicate("View_To_BaseCriteria","HAS_LIVE_VARIABLE",hasLiveVariable,8);
	 }


	 public static BeanPredicate hasLiveVariableNotEqual(Boolean hasLiveVariable)
	 {
		return new BeanPredicate("View_To_BaseCriteria","HAS_LIVE_VARIABLE",hasLiveVariable,1);
	 }


	 public static BeanPredicate hasLiveVariableNotIn(List<Boolean> hasLiveVariable)
	 {
		return new BeanPredicate("View_To_BaseCriteria","HAS_LIVE_VARIABLE",hasLiveVariable,9);
	 }


	/**
	 * Joins Boolean_Expressions.BOOLEAN_EXPRESSION_ID as the base side to this table's
	 * CRITERIA_EXPRESSION_ID as the referencing side. joinType is passed through unchanged.
	 */
	public static Join getCriteriaExpressionIdJoin(int joinType) 
	{
		String baseColumns[] = {
"BOOLEAN_EXPRESSION_ID"
};
		String refColumns[] = {
"CRITERIA_EXPRESSION_ID"
};
		return new Join("Boolean_Expressions","View_To_BaseCriteria",baseColumns,refColumns,joinType);
	}

	/**
	 * Same column pairing with the tables swapped, so this table is the base side.
	 */
	public static Join getReversedCriteriaExpressionIdJoin(int joinType) 
	{
		String refColumns[] = {
"BOOLEAN_EXPRESSION_ID"
};
		String baseColumns[] = {
"CRITERIA_EXPRESSION_ID"
};
		return new Join("View_To_BaseCriteria","Boolean_Expressions",baseColumns,refColumns,joinType);
	}
	
	/**
	 * A null or empty name builds the Table from the table name alone. A non-empty name is passed
	 * as the Table's second argument.
	 */
	public static Join getCriteriaExpressionIdJoin(int joinType, String baseTableName , String refTableName)
	{
		String baseColumns[] = {
"BOOLEAN_EXPRESSION_ID"
};
		String refColumns[] = {
"CRITERIA_EXPRESSION_ID"
};
		Table baseTable = null;
		if(baseTableName != null && !baseTableName.isEmpty()) {
			baseTable = new Table("Boolean_Expressions", baseTableName);
		} else {
			baseTable = new Table("Boolean_Expressions");
		}

		Table refTable = null;
		if(refTableName != null && !refTableName.isEmpty()) {
			refTable = new Table("View_To_BaseCriteria", refTableName);
		} else {
			refTable = new Table("View_To_BaseCriteria");
		}
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}

	/**
	 * Here refTableName applies to Boolean_Expressions and baseTableName to this table, the
	 * reverse of the unswapped form.
	 */
	public static Join getReversedCriteriaExpressionIdJoin(int joinType, String baseTableName , String refTableName)
	{
		String refColumns[] = {
"BOOLEAN_EXPRESSION_ID"
};
		String baseColumns[] = {
"CRITERIA_EXPRESSION_ID"
};
		Table refTable = null;
		if(refTableName != null && !refTableName.isEmpty()) {
			refTable = new Table("Boolean_Expressions", refTableName);
		} else {
			refTable = new Table("Boolean_Expressions");
		}

		Table baseTable = null;
		if(baseTableName != null && !baseTableName.isEmpty()) {
			baseTable = new Table("View_To_BaseCriteria", baseTableName);
		} else {
			baseTable = new Table("View_To_BaseCriteria");
		}
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}
	/**
	 * Joins AppCreator_Views to this table on VIEW_ID, a column with the same name on both sides.
	 */
	public static Join getViewIdJoin(int joinType) 
	{
		String baseColumns[] = {
"VIEW_ID"
};
		String refColumns[] = {
"VIEW_ID"
};
		return new Join("AppCreator_Views","View_To_BaseCriteria",baseColumns,refColumns,joinType);
	}

	public static Join getReversedViewIdJoin(int joinType) 
	{
		String refColumns[] = {
"VIEW_ID"
};
		String baseColumns[] = {
"VIEW_ID"
};
		return new Join("View_To_BaseCriteria","AppCreator_Views",baseColumns,refColumns,joinType);
	}
	
	/**
	 * Same empty-or-null handling of the two names as the criteria expression join.
	 */
	public static Join getViewIdJoin(int joinType, String baseTableName , String refTableName)
	{
		String baseColumns[] = {
"VIEW_ID"
};
		String refColumns[] = {
"VIEW_ID"
};
		Table baseTable = null;
		if(baseTableName != null && !baseTableName.isEmpty()) {
			baseTable = new Table("AppCreator_Views", baseTableName);
		} else {
			baseTable = new Table("AppCreator_Views");
		}

		Table refTable = null;
		if(refTableName != null && !refTableName.isEmpty()) {
			refTable = new Table("View_To_BaseCriteria", refTableName);
		} else {
			refTable = new Table("View_To_BaseCriteria");
		}
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}

	/**
	 * Reversed view join: baseTableName applies to this table and refTableName to
	 * AppCreator_Views.
	 */
	public static Join getReversedViewIdJoin(int joinType, String baseTableName , String refTableName)
	{
		String refColumns[] = {
"VIEW_ID"
};
		String baseColumns[] = {
"VIEW_ID"
};
		Table refTable = null;
		if(refTableName != null && !refTableName.isEmpty()) {
			refTable = new Table("AppCreator_Views", refTableName);
		} else {
			refTable = new Table("AppCreator_Views");
		}

		Table baseTable = null;
		if(baseTableName != null && !baseTableName.isEmpty()) {
			baseTable = new Table("View_To_BaseCriteria", baseTableName);
		} else {
			baseTable = new Table("View_To_BaseCriteria");
		}
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}
}
