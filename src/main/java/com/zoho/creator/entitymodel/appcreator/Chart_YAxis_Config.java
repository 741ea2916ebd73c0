/*
 * Holds one row of the Chart_YAxis_Config table as a bean with two nullable Long columns, VIEW_ID
 * and Y_AXIS_ID, which together form its primary key. Values arrive through update(Row) or
 * update(EntityRow). updateRelations then uses the parent EntityDataSet to find the referenced
 * Chart_View_Config and SubView_Components beans, so that set must be attached before the call.
 * The key can be read out as an entity key, a Row or a Criteria, and static factories build
 * BeanPredicates and Joins against the two referenced tables. Externalizable support writes each
 * column as a marker byte, then a long when the value is present.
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

/**
 * Bean class for the table "Chart_YAxis_Config"
 */
 
public class Chart_YAxis_Config implements Entity , Externalizable
{
	static final long serialVersionUID = -1432436484L;

	/**
	 * Cached hash where -1 means not yet computed; hashCode() adds the id hashes on top of this -1
	 * starting value the first time it runs.
	 */
	private int hashCode = -1;

	/**
	 * Data set that updateRelations searches for referenced beans and records relation indexes in;
	 * null until a constructor or setParentDataSet supplies it.
	 */
	private EntityDataSet parentDataSet; 

	public Chart_YAxis_Config()
	{
		hashCode = -1;
	}

	public Chart_YAxis_Config(EntityDataSet parentDataSet)
	{
		this.parentDataSet = parentDataSet;
		hashCode = -1;
	}

	/**
	 * Copies only the two column values; the linked beans and the cached hash are not carried
	 * over, so updateRelations must run again against the new set to relink them.
	 */
	public Chart_YAxis_Config(EntityDataSet parentDataSet, Chart_YAxis_Config source)
	{
		this.parentDataSet = parentDataSet;
		hashCode = -1;
		this.viewId = source.getViewId();
		this.yAxisId = source.getYAxisId();
	}


	/**
	 * Class which represents the primary key of the table "Chart_YAxis_Config"
	 */    
	public static class ChartYAxisConfigEntityKey implements Entity.EntityKey     
	{
		/**
		 * Computed once in the constructor as -1 plus Long.hashCode of each id; for viewId 10 and
		 * yAxisId 20 it is -1 + 10 + 20 = 29.
		 */
		private final int hashcode; 

		private final long viewId; 
		private final long yAxisId; 

		/**
		 * Used by getPrimaryKey; expects exactly two elements in pkColumns order (viewId,
		 * yAxisId). Each element is cast to Long and unboxed, so a null element throws
		 * NullPointerException and a non-Long element throws ClassCastException.
		 */
		protected ChartYAxisConfigEntityKey(Object... pkColArray)
		{
			if(pkColArray.length != 2 ){
				throw new RuntimeException("No of primary key columns passed is not equal to the no of primary key columns in the table");
			}
			this.viewId = (Long) pkColArray[0]; 
			this.yAxisId = (Long) pkColArray[1]; 
			int hashValue = -1;

			hashValue += Long.hashCode(this.viewId); 
			hashValue += Long.hashCode(this.yAxisId); 
			hashcode=hashValue;
		}

		public ChartYAxisConfigEntityKey(long viewId, long yAxisId)
		{
			this.viewId=viewId; 
			this.yAxisId=yAxisId; 
			int hashValue = -1;

			hashValue += Long.hashCode(this.viewId); 
			hashValue += Long.hashCode(this.yAxisId); 
			hashcode=hashValue;
		}



		/**
		 * Two keys are equal exactly when both long components match, which keeps equals
		 * consistent with the precomputed hashcode.
		 */
		@Override
		public boolean equals(Object object)
		{
			if(object == null){
				return false;
			}
			if(this == object){
				return true;
			}	
			if(!(object instanceof ChartYAxisConfigEntityKey)){
				return false;
			}
			ChartYAxisConfigEntityKey passedEntityKey = (ChartYAxisConfigEntityKey)object;

			if(this.viewId != passedEntityKey.viewId){ 
				return false;
			}
			if(this.yAxisId != passedEntityKey.yAxisId){ 
				return false;
			}
			return true;
		}

		@Override
		public int hashCode()
		{
			return hashcode;
		}	

		@Override
		public String toString()
		{
			// Renders the key as "[viewId,yAxisId]", for example "[10,20]".
			StringBuilder sb = new StringBuilder();
			String leftBrace = "[";
			String rightBrace = "]";
			String comma = ",";
			sb.append(leftBrace); 
			sb.append(this.viewId); 
			sb.append(comma);
			sb.append(this.yAxisId); 
			sb.append(rightBrace);
			return sb.toString();
		}
	}		


	@Override
	public Entity getCopy(EntityDataSet parentDataSet)
	{
		return new Chart_YAxis_Config(parentDataSet, this);
	}

	@Override
	public String getTableNameInDataBase()
	{
		return "Chart_YAxis_Config";
	}

	@Override
	public EntityDataSet getParentDataSet()
	{
		return this.parentDataSet;
	}


	@Override
	public void setParentDataSet(EntityDataSet parentDataSet)
	{
		this.parentDataSet = parentDataSet;
	}


	@Override
	public EntityKey getPrimaryKey()
	{
		// Goes through the varargs constructor, so if either column is still null, unboxing in
		// that constructor throws NullPointerException.
		Object[] pkValues = new Object[]{this.viewId , this.yAxisId };
		return new ChartYAxisConfigEntityKey(pkValues);
	}

	@Override
	public Row getRowWithPK()
	{
		// The Row carries only the table name and the two key columns, which is enough to address
		// this record.
		Row row = new Row("Chart_YAxis_Config");
		row.set("VIEW_ID", this.viewId);
		row.set("Y_AXIS_ID", this.yAxisId);
		return row;
	}



	@Override
	public Criteria getPrimaryKeyCriteria()
	{
		Criteria pkCriteria = null;

		Predicate[] pkPredicates = new Predicate[2];

		Column VIEW_IDColumn = new Column("Chart_YAxis_Config", "VIEW_ID");
		// Builds a Criteria on VIEW_ID with comparison code 0 (the same code that evaluate treats
		// as equality), then ANDs the matching Criteria on Y_AXIS_ID.
		pkCriteria = new Criteria(VIEW_IDColumn , this.viewId , 0);
		Column Y_AXIS_IDColumn = new Column("Chart_YAxis_Config", "Y_AXIS_ID");
		pkCriteria = pkCriteria.and(new Criteria(Y_AXIS_IDColumn , this.yAxisId , 0));
		return pkCriteria;
	}


	/**
	 * Order matters: index 0 is VIEW_ID and index 1 is Y_AXIS_ID, the same positions
	 * update(EntityRow) and the key constructor rely on.
	 */
	private static String[] pkColumns = { 
		"VIEW_ID", 
		"Y_AXIS_ID", 
	};

	public static String[] getPKColumnDetails() 
	{ 
		// Returns the static array itself, so any change a caller makes to it also changes what
		// isPrimaryKey accepts.
		return pkColumns; 
	}

	public static boolean isPrimaryKey(String... keys)
	{
		// True when every given name is a key column, so a subset passes: isPrimaryKey("VIEW_ID")
		// is true, isPrimaryKey("VIEW_ID","NAME") is false, and a call with no arguments is true.
		for(int i=0 ;i<keys.length;i++)
		{
			if(!ArrayUtils.contains(pkColumns,keys[i]))
			{
				return false;
			}
		}
		return true;
	}


	/**
	 * Boxed types so that null can mean not set; partial updates and the null-aware equals,
	 * hashCode and writeExternal all depend on this.
	 */
	private Long viewId;
	private Long yAxisId;


// Bean instances for all associated foreign keys.
	private Chart_View_Config viewIdBean; 
	/**
	 * Referenced beans are filled only by updateRelations or the setters, and they play no part in
	 * equals, hashCode or serialization.
	 */
	private SubView_Components yAxisIdBean; 


/* Bean read methods */


	@Override
	public Object get(String columnName) 
	{ 
	    // Returns null for an unknown column name, which cannot be told apart from a column whose
	    // value is null.
	    if("VIEW_ID".equals(columnName))
			return this.getViewId();
		if("Y_AXIS_ID".equals(columnName))
			return this.getYAxisId();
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

	public void setYAxisId(Long yAxisId)
	{
		this.yAxisId = yAxisId;
	}

	public Long getYAxisId() 
	{
		return this.yAxisId;
	}

	public void setViewIdBean(Chart_View_Config viewIdBean)
	{
		this.viewIdBean = viewIdBean;
	}

	public Chart_View_Config getViewIdBean()
	{
		return this.viewIdBean;
	}

	public void setYAxisIdBean(SubView_Components yAxisIdBean)
	{
		this.yAxisIdBean = yAxisIdBean;
	}

	public SubView_Components getYAxisIdBean()
	{
		return this.yAxisIdBean;
	}

	@Override
	public String toString()
	{
		// Produces, for example, "Chart_YAxis_Config={VIEW_ID=10,Y_AXIS_ID=20}".
		String equal="=";
		String comma=",";
		StringBuilder sb = new StringBuilder();
		sb.append(getTableNameInDataBase());
		sb.append(equal).append("{");
		sb.append("VIEW_ID");
		sb.append(equal).append(getViewId());
		sb.append(comma);
		sb.append("Y_AXIS_ID");
		sb.append(equal).append(getYAxisId());
		sb.append("}");
		return sb.toString();
	}

	public static Predicate getPKPredicate(Long viewId, Long yAxisId)
	{
		// allPredicate matches a bean only when both equality predicates hold, so the result
		// identifies a single key.
		Predicate[] pkPredicates = new Predicate[2];
		pkPredicates[0] = viewIdEqual(viewId);
		pkPredicates[1] = yAxisIdEqual(yAxisId);
		return PredicateUtils.allPredicate(pkPredicates);
	}



	@Override
    public void update(Row row) throws DataAccessException, IllegalArgumentException
    {
    	// A null row is ignored. Otherwise the table name must match, and both columns are
    	// overwritten with whatever the row holds, cast to Long.
    	if(row == null)
		{
			return;
		}
		if(!row.getOriginalTableName().equals(this.getTableNameInDataBase()))
		{
			throw new IllegalArgumentException("Tablenames do not match");
		}
		this.setViewId( (Long)row.get("VIEW_ID") );
		this.setYAxisId( (Long)row.get("Y_AXIS_ID") );
    }
    
    @Override
    public void update(EntityRow row) throws SQLException
    {
    	if(row==null)
		{
			return;
		}
		// Checks the table name first, then reads columns by position in pkColumns order.
		if(!row.getTableName().equals(this.getTableNameInDataBase()))
		{
			throw new IllegalArgumentException("Table names do not match");
		}
		if(row.allColumnValuesPresent())
		{
			this.setViewId((Long) row.get(0) );
			this.setYAxisId((Long) row.get(1) );
		}
		else
		{
			// For a partial row, only the columns that are present are overwritten and the other
			// field keeps its current value.
			if(row.isColumnValuePresent(0))
			{
				this.setViewId((Long) row.get(0) );
			}
			if(row.isColumnValuePresent(1))
			{
				this.setYAxisId((Long) row.get(1) );
			}
		}
    }

	@Override
	public void updateRelations() {
					// If Chart_View_Config's key is exactly VIEW_ID, the bean is found directly by
					// entity key; otherwise it falls back to matching by predicate. When the id is
					// null or nothing is found, the current viewIdBean is left unchanged.
					// parentDataSet must be non-null whenever viewId is set.
					Chart_View_Config chartYaxisConfigFk1Entity = null;
			if(this.viewId != null)
			{
				if (Chart_View_Config.isPrimaryKey("VIEW_ID"))
				{
					Chart_View_Config.ChartViewConfigEntityKey key = new Chart_View_Config.ChartViewConfigEntityKey(this.viewId);
					chartYaxisConfigFk1Entity = (Chart_View_Config)parentDataSet.getEntity("Chart_View_Config" , key);
				}
				else
				{
					BeanPredicate chartYaxisConfigFk1Predicate = Chart_View_Config.viewIdEqual(this.viewId);
					chartYaxisConfigFk1Entity = (Chart_View_Config)parentDataSet.getEntity(chartYaxisConfigFk1Predicate);
				}

			}
			// The found bean is stored here and also registered in the set's relation index under
			// the column name VIEW_ID.
			if(chartYaxisConfigFk1Entity != null)
			{
				this.setViewIdBean(chartYaxisConfigFk1Entity);
				parentDataSet.updateRelationIndex(chartYaxisConfigFk1Entity, this, "VIEW_ID");
			}
						// Same resolution for Y_AXIS_ID, whose value is looked up against
						// SubView_Components' SUBVIEW_COMPONENT_ID column.
						SubView_Components chartYaxisConfigFk2Entity = null;
			if(this.yAxisId != null)
			{
				if (SubView_Components.isPrimaryKey("SUBVIEW_COMPONENT_ID"))
				{
					SubView_Components.SubViewComponentsEntityKey key = new SubView_Components.SubViewComponentsEntityKey(this.yAxisId);
					chartYaxisConfigFk2Entity = (SubView_Components)parentDataSet.getEntity("SubView_Components" , key);
				}
				else
				{
					BeanPredicate chartYaxisConfigFk2Predicate = SubView_Components.subviewComponentIdEqual(this.yAxisId);
					chartYaxisConfigFk2Entity = (SubView_Components)parentDataSet.getEntity(chartYaxisConfigFk2Predicate);
				}

			}
			if(chartYaxisConfigFk2Entity != null)
			{
				this.setYAxisIdBean(chartYaxisConfigFk2Entity);
				parentDataSet.updateRelationIndex(chartYaxisConfigFk2Entity, this, "Y_AXIS_ID");
			}
						}

	 /**
	  * Operator codes match the predicate factories: 0 equal, 1 not equal, 4 >=, 5 >, 6 <=, 7 <, 8
	  * in, 9 not in. Any other code, or an unknown column, returns false. Codes 4–7 cast value to
	  * Long and codes 8–9 cast it to Collection, so a value of the wrong type throws
	  * ClassCastException.
	  */
	 @Override
	public boolean evaluate(String columnName, Object value, int operator)
	{

		if("VIEW_ID".equals(columnName))
		{
		switch(operator){
					case 0:
						return BeanPredicateUtil.equal(getViewId() , value);
					case 1:
						return BeanPredicateUtil.notEqual(getViewId() , value);
					case 4:
						return BeanPredicateUtil.greaterThanOrEqual(getViewId() , (Long)value);
					case 5:
						return BeanPredicateUtil.greaterThan(getViewId() , (Long)value);
					case 6:
						return BeanPredicateUtil.lessThanOrEqual(getViewId() , (Long)value);
					case 7:
						return BeanPredicateUtil.lessThan(getViewId() , (Long)value);
					case 8:
						return BeanPredicateUtil.in(getViewId() , (Collection)value);
					case 9:
						return BeanPredicateUtil.notIn(getViewId() , (Collection)value);
				}

			}
		else if("Y_AXIS_ID".equals(columnName))
		{
		switch(operator){
					case 0:
						return BeanPredicateUtil.equal(getYAxisId() , value);
					case 1:
						return BeanPredicateUtil.notEqual(getYAxisId() , value);
					case 4:
						return BeanPredicateUtil.greaterThanOrEqual(getYAxisId() , (Long)value);
					case 5:
						return BeanPredicateUtil.greaterThan(getYAxisId() , (Long)value);
					case 6:
						return BeanPredicateUtil.lessThanOrEqual(getYAxisId() , (Long)value);
					case 7:
						return BeanPredicateUtil.lessThan(getYAxisId() , (Long)value);
					case 8:
						return BeanPredicateUtil.in(getYAxisId() , (Collection)value);
					case 9:
						return BeanPredicateUtil.notIn(getYAxisId() , (Collection)value);
				}

			}

		return false;
	}

	@Override
	public boolean equals(Object object)
	{
		// Compares only the two ids, without regard to the linked beans or parentDataSet.
		if(object == null){
			return false;
		}
		if(this == object){
			return true;
		}
		if(object instanceof Chart_YAxis_Config == false)
		{
			return false;
		}

		Chart_YAxis_Config passedChart_YAxis_Config = (Chart_YAxis_Config)object;

		boolean isPassedViewIdNull = passedChart_YAxis_Config.getViewId() == null ;
		boolean isThisViewIdNull = this.viewId == null ;

		// Null-aware comparison: two nulls count as equal, while a null and a non-null do not.
		if(!isPassedViewIdNull && !isThisViewIdNull ){
			if(!passedChart_YAxis_Config.getViewId().equals(this.viewId))
			{
				return false;
			}
		}
		else if(isPassedViewIdNull != isThisViewIdNull)
		{
			return false;
		}
		boolean isPassedYAxisIdNull = passedChart_YAxis_Config.getYAxisId() == null ;
		boolean isThisYAxisIdNull = this.yAxisId == null ;

		if(!isPassedYAxisIdNull && !isThisYAxisIdNull ){
			if(!passedChart_YAxis_Config.getYAxisId().equals(this.yAxisId))
			{
				return false;
			}
		}
		else if(isPassedYAxisIdNull != isThisYAxisIdNull)
		{
			return false;
		}

		return true;
	}

		

	@Override
	public int hashCode()
	{
		// The sum is computed once and kept, so setter calls made after the first hashCode call do
		// not change it. If both ids are null the value stays -1 and this branch runs again on the
		// next call, returning -1 each time.
		if(this.hashCode == -1)
		{
		 if(this.viewId != null)
		 {
		  this.hashCode += this.viewId.hashCode();
		 }
		 if(this.yAxisId != null)
		 {
		  this.hashCode += this.yAxisId.hashCode();
		 }
		}
		return this.hashCode;
	}

			
	@Override
	public void writeExternal(final ObjectOutput out) throws IOException 
	{
		// Format per column: byte 'p' for null, or byte 's' followed by an 8-byte long. For viewId
		// 10 and yAxisId null that is 's', 10L, 'p', 10 bytes in all.
		if(this.viewId ==null){
		out.writeByte('p');
		}
		else
		{
		   out.writeByte('s');
		   out.writeLong(this.viewId.longValue());
		}
		if(this.yAxisId ==null){
		out.writeByte('p');
		}
		else
		{
		   out.writeByte('s');
		   out.writeLong(this.yAxisId.longValue());
		}
	}

	@Override
	public void readExternal(final ObjectInput in) throws IOException, ClassNotFoundException 
	{
		// Must read in the same order writeExternal wrote. Any byte other than 'p' is taken to be
		// followed by a long, and a 'p' leaves the field at its current value, which is null on a
		// fresh instance.
		if(in.readByte() != 'p'){
			this.viewId =  in.readLong();
		}
		if(in.readByte() != 'p'){
			this.yAxisId =  in.readLong();
		}
	}

	/**
	 * Method which generates {@link BeanPredicate} for viewId. 
	 * @param viewId
	 * @return BeanPredicate
	 */
	public static BeanPredicate viewIdEqual(Long viewId)
	{
		// Code 0 is the equality case in evaluate; each factory below passes the code matching its
		// comparison in that switch.
		return new BeanPredicate("Chart_YAxis_Config", "VIEW_ID", viewId , 0);
	}

	/**
	 * Method which generates {@link BeanPredicate} for viewId. 
	 * @param viewId
	 * @return BeanPredicate
	 */
	public static BeanPredicate viewIdGreaterThanOrEqual(Long viewId)
	{
		return new BeanPredicate("Chart_YAxis_Config", "VIEW_ID", viewId , 4);
	}

	/**
	 * Method which generates {@link BeanPredicate} for viewId. 
	 * @param viewId
	 * @return BeanPredicate
	 */
	public static BeanPredicate viewIdGreaterThan(Long viewId)
	{
		return new BeanPredicate("Chart_YAxis_Config", "VIEW_ID", viewId , 5);
	}

	/**
	 * Method which generates {@link BeanPredicate} for viewId. 
	 * @param viewId
	 * @return BeanPredicate
	 */
	public static BeanPredicate viewIdIn(List<Long> viewId)
	{
		// The list is stored as the predicate value, and evaluate reads it back as a Collection
		// for the in test (code 8).
		return new BeanPredicate("Chart_YAxis_Config", "VIEW_ID", viewId , 8);
	}

	/**
	 * Method which generates {@link BeanPredicate} for viewId. 
	 * @param viewId
	 * @return BeanPredicate
	 */
	public static BeanPredicate viewIdLessThanOrEqual(Long viewId)
	{
		return new BeanPredicate("Chart_YAxis_Config", "VIEW_ID", viewId , 6);
	}

	/**
	 * Method which generates {@link BeanPredicate} for viewId. 
	 * @param viewId
	 * @return BeanPredicate
	 */
	public static BeanPredicate viewIdLessThan(Long viewId)
	{
		return new BeanPredicate("Chart_YAxis_Config", "VIEW_ID", viewId , 7);
	}

	/**
	 * Method which generates {@link BeanPredicate} for viewId. 
	 * @param viewId
	 * @return BeanPredicate
	 */
	public static BeanPredicate viewIdNotEqual(Long viewId)
	{
		return new BeanPredicate("Chart_YAxis_Config", "VIEW_ID", viewId , 1);
	}

	/**
	 * Method which generates {@link BeanPredicate} for viewId. 
	 * @param viewId
	 * @return BeanPredicate
	 */
	public static BeanPredicate viewIdNotIn(List<Long> viewId)
	{
		return new BeanPredicate("Chart_YAxis_Config", "VIEW_ID", viewId , 9);
	}

	/**
	 * Method which generates {@link BeanPredicate} for yAxisId. 
	 * @param yAxisId
	 * @return BeanPredicate
	 */
	public static BeanPredicate yAxisIdEqual(Long yAxisId)
	{
		return new BeanPredicate("Chart_YAxis_Config", "Y_AXIS_ID", yAxisId , 0);
	}

	/**
	 * Method which generates {@link BeanPredicate} for yAxisId. 
	 * @param yAxisId
	 * @return BeanPredicate
	 */
	public static BeanPredicate yAxisIdGreaterThanOrEqual(Long yAxisId)
	{
		return new BeanPredicate("Chart_YAxis_Config", "Y_AXIS_ID", yAxisId , 4);
	}

	/**
	 * Method which generates {@link BeanPredicate} for yAxisId. 
	 * @param yAxisId
	 * @return BeanPredicate
	 */
	public static BeanPredicate yAxisIdGreaterThan(Long yAxisId)
	{
		return new BeanPredicate("Chart_YAxis_Config", "Y_AXIS_ID", yAxisId , 5);
	}

	/**
	 * Method which generates {@link BeanPredicate} for yAxisId. 
	 * @param yAxisId
	 * @return BeanPredicate
	 */
	public static BeanPredicate yAxisIdIn(List<Long> yAxisId)
	{
		return new BeanPredicate("Chart_YAxis_Config", "Y_AXIS_ID", yAxisId , 8);
	}

	/**
	 * Method which generates {@link BeanPredicate} for yAxisId. 
	 * @param yAxisId
	 * @return BeanPredicate
	 */
	public static BeanPredicate yAxisIdLessThanOrEqual(Long yAxisId)
	{
		return new BeanPredicate("Chart_YAxis_Config", "Y_AXIS_ID", yAxisId , 6);
	}

	/**
	 * Method which generates {@link BeanPredicate} for yAxisId. 
	 * @param yAxisId
	 * @return BeanPredicate
	 */
	public static BeanPredicate yAxisIdLessThan(Long yAxisId)
	{
		return new BeanPredicate("Chart_YAxis_Config", "Y_AXIS_ID", yAxisId , 7);
	}

	/**
	 * Method which generates {@link BeanPredicate} for yAxisId. 
	 * @param yAxisId
	 * @return BeanPredicate
	 */
	public static BeanPredicate yAxisIdNotEqual(Long yAxisId)
	{
		return new BeanPredicate("Chart_YAxis_Config", "Y_AXIS_ID", yAxisId , 1);
	}

	/**
	 * Method which generates {@link BeanPredicate} for yAxisId. 
	 * @param yAxisId
	 * @return BeanPredicate
	 */
	public static BeanPredicate yAxisIdNotIn(List<Long> yAxisId)
	{
		return new BeanPredicate("Chart_YAxis_Config", "Y_AXIS_ID", yAxisId , 9);
	}

	/**
	 * Method which generates {@link Join} 
	 *
	 * @param joinType
	 * @return Join
	 */
	public static Join getViewIdJoin(int joinType)
	{
		// Chart_View_Config is the base table and this table the referenced one, joined VIEW_ID to
		// VIEW_ID.
		String[] baseColumns = {"VIEW_ID" }; 
		String[] refColumns = {"VIEW_ID" }; 
		
		return new Join(
								"Chart_View_Config" , 
								"Chart_YAxis_Config" , 
								baseColumns, 
								refColumns, 
								joinType
						);
	}

	
	
	/**
	 * Method which generates {@link Join} 
	 *
	 * @param joinType
	 * @return Join
	 */
	public static Join getReversedViewIdJoin(int joinType)
	{
		String[] refColumns = {"VIEW_ID" }; 
		String[] baseColumns = {"VIEW_ID" }; 
		
		// The reversed form only swaps the two tables; the column arrays need no swap because both
		// sides are named VIEW_ID.
		return new Join(
								"Chart_YAxis_Config" , 
								"Chart_View_Config" , 
								baseColumns, 
								refColumns, 
								joinType
						);
	}

	
	
	/**
	 * Method which generates {@link Join} 
	 *
	 * @param joinType
	 * @param baseTableAlias
	 * @param refTableAlias
	 * @return Join
	 */
	public static Join getViewIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String[] baseColumns = {"VIEW_ID" }; 
		String[] refColumns = {"VIEW_ID" }; 

		// An alias is applied only when it is non-null and non-empty; otherwise the plain table
		// name is used.
		Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty() ) ? new Table("Chart_View_Config", baseTableAlias) : new Table("Chart_View_Config");
		Table refTable = (refTableAlias != null && !refTableAlias.isEmpty() ) ? new Table("Chart_YAxis_Config", refTableAlias) : new Table("Chart_YAxis_Config");

		
		return new Join(
								baseTable , 
								refTable , 
								baseColumns, 
								refColumns, 
								joinType
						);
	}

	
	
	/**
	 * Method which generates {@link Join} 
	 *
	 * @param joinType
	 * @param baseTableAlias
	 * @param refTableAlias
	 * @return Join
	 */
	public static Join getReversedViewIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String[] refColumns = {"VIEW_ID" }; 
		String[] baseColumns = {"VIEW_ID" }; 

		// In the reversed form, baseTableAlias applies to Chart_YAxis_Config and refTableAlias
		// applies to Chart_View_Config.
		Table refTable = (refTableAlias != null && !refTableAlias.isEmpty() ) ? new Table("Chart_View_Config", refTableAlias) : new Table("Chart_View_Config");
		Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty() ) ? new Table("Chart_YAxis_Config", baseTableAlias) : new Table("Chart_YAxis_Config");

		
		return new Join(
								baseTable , 
								refTable , 
								baseColumns, 
								refColumns, 
								joinType
						);
	}

	
	
	/**
	 * Method which generates {@link Join} 
	 *
	 * @param joinType
	 * @return Join
	 */
	public static Join getYAxisIdJoin(int joinType)
	{
		// Here the column names differ: SubView_Components.SUBVIEW_COMPONENT_ID matches this
		// table's Y_AXIS_ID.
		String[] baseColumns = {"SUBVIEW_COMPONENT_ID" }; 
		String[] refColumns = {"Y_AXIS_ID" }; 
		
		return new Join(
								"SubView_Components" , 
								"Chart_YAxis_Config" , 
								baseColumns, 
								refColumns, 
								joinType
						);
	}

	
	
	/**
	 * Method which generates {@link Join} 
	 *
	 * @param joinType
	 * @return Join
	 */
	public static Join getReversedYAxisIdJoin(int joinType)
	{
		// Since the column names differ, reversing swaps the column arrays along with the tables,
		// so the base column becomes Y_AXIS_ID.
		String[] refColumns = {"SUBVIEW_COMPONENT_ID" }; 
		String[] baseColumns = {"Y_AXIS_ID" }; 
		
		return new Join(
								"Chart_YAxis_Config" , 
								"SubView_Components" , 
								baseColumns, 
								refColumns, 
								joinType
						);
	}

	
	
	/**
	 * Method which generates {@link Join} 
	 *
	 * @param joinType
	 * @param baseTableAlias
	 * @param refTableAlias
	 * @return Join
	 */
	public static Join getYAxisIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String[] baseColumns = {"SUBVIEW_COMPONENT_ID" }; 
		String[] refColumns = {"Y_AXIS_ID" }; 

		// Same alias rule as above: each Table carries an alias only when a non-empty one is
		// given.
		Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty() ) ? new Table("SubView_Components", baseTableAlias) : new Table("SubView_Components");
		Table refTable = (refTableAlias != null && !refTableAlias.isEmpty() ) ? new Table("Chart_YAxis_Config", refTableAlias) : new Table("Chart_YAxis_Config");

		
		return new Join(
								baseTable , 
								refTable , 
								baseColumns, 
								refColumns, 
								joinType
						);
	}

	
	
	/**
	 * Method which generates {@link Join} 
	 *
	 * @param joinType
	 * @param baseTableAlias
	 * @param refTableAlias
	 * @return Join
	 */
	public static Join getReversedYAxisIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String[] refColumns = {"SUBVIEW_COMPONENT_ID" }; 
		String[] baseColumns = {"Y_AXIS_ID" }; 

		// refTableAlias goes with SubView_Components and baseTableAlias with Chart_YAxis_Config,
		// mirroring the argument roles of the non-reversed method.
		Table refTable = (refTableAlias != null && !refTableAlias.isEmpty() ) ? new Table("SubView_Components", refTableAlias) : new Table("SubView_Components");
		Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty() ) ? new Table("Chart_YAxis_Config", baseTableAlias) : new Table("Chart_YAxis_Config");

		
		return new Join(
								baseTable , 
								refTable , 
								baseColumns, 
								refColumns, 
								joinType
						);
	}

	

}
