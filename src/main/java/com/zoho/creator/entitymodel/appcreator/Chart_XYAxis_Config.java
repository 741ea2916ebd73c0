/*
 * Holds one row of the Chart_XYAxis_Config table, made of the columns VIEW_ID, X_AXIS_ID, X_TITLE
 * and Y_TITLE, as an entity that lives inside an EntityDataSet and is keyed by VIEW_ID alone.
 * Column values come in through the two update overloads. updateRelations then resolves VIEW_ID to
 * a Chart_View_Config and X_AXIS_ID to a SubView_Components held by the same parent data set, and
 * records both links there. Static factories build BeanPredicates from integer comparator codes,
 * and evaluate applies those same codes to a single instance. The join builders link this table to
 * its two referenced tables, and writeExternal/readExternal store the four columns behind
 * per-field marker bytes.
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

public class Chart_XYAxis_Config implements Entity, Externalizable
{
	static final long serialVersionUID=-1751175862L;
	/**
	 * Cached result of hashCode; -1 means not yet computed, and every constructor starts from -1.
	 */
	private int hashCode=-1;
	/**
	 * Data set that owns this entity; updateRelations looks up the referenced entities here, so it
	 * must be set before relations are resolved.
	 */
	private EntityDataSet parentDataSet;
	/**
	 * Public no-argument constructor, which Externalizable needs to rebuild an instance before
	 * readExternal fills it.
	 */
	public Chart_XYAxis_Config()
	{
		this.hashCode=-1;
	}
	public Chart_XYAxis_Config(EntityDataSet parentDataSet)
	{
		this.parentDataSet=parentDataSet;
		this.hashCode=-1;
	}
	/**
	 * Copies only the four column values into an entity owned by the given data set; the
	 * viewIdBean and xAxisIdBean links are not copied, so the copy needs updateRelations against
	 * its new data set.
	 */
	public Chart_XYAxis_Config(EntityDataSet parentDataSet,Chart_XYAxis_Config viewChartXyaxisConfig)
	{
		this.parentDataSet=parentDataSet;
		this.hashCode=-1;
		this.viewId=viewChartXyaxisConfig.getViewId();
		this.xAxisId=viewChartXyaxisConfig.getXAxisId();
		this.xTitle=viewChartXyaxisConfig.getXTitle();
		this.yTitle=viewChartXyaxisConfig.getYTitle();
	}
	/**
	 * Value key for lookups by primary key, equal exactly when the two VIEW_ID values match, for
	 * example keys built from 42 and 42.
	 */
	public static class ChartXYAxisConfigEntityKey implements EntityKey
	{
		private final long viewId;
		private final int hashCode;
		public ChartXYAxisConfigEntityKey(long viewId)
		{
			this.viewId=viewId;
			// The hash is computed once here because viewId is final, so hashCode can return it
			// without rework.
			this.hashCode=Long.hashCode(viewId);
		}
		@Override
		public boolean equals(Object object)
		{
			if(this==object)
			{
				return true;
			}
			// Comparing getClass rather than using instanceof means a subclass key never equals a
			// key of this class.
			if(object!=null && this.getClass()==object.getClass())
			{
				ChartXYAxisConfigEntityKey passedEntityKey=(ChartXYAxisConfigEntityKey)object;
				if(this.viewId!=passedEntityKey.viewId){return false;}
				return true;
			}
			return false;
		}
		 @Override
		public int hashCode()
		{
			return this.hashCode;
		}
		@Override
		public String toString()
		{
			return "["+this.viewId+"]";
		}
	}
	@Override
	public Entity getCopy(EntityDataSet parentDataSet)
	{
		// Copying through the copy constructor leaves the relation beans empty in the result.
		return new Chart_XYAxis_Config(parentDataSet,this);
	}
	@Override
	public String getTableNameInDataBase()
	{
		return "Chart_XYAxis_Config";
	}
	@Override
	public EntityDataSet getParentDataSet()
	{
		return this.parentDataSet;
	}
	@Override
	public void setParentDataSet(EntityDataSet parentDataSet)
	{
		this.parentDataSet=parentDataSet;
	}
	@Override
	public EntityKey getPrimaryKey()
	{
		// viewId is unboxed into the key's long field, so calling this while viewId is null throws
		// NullPointerException.
		return new ChartXYAxisConfigEntityKey(this.viewId);
	}
	@Override
	public Row getRowWithPK()
	{
		Row viewChartXyaxisConfigRow=new Row("Chart_XYAxis_Config");
		viewChartXyaxisConfigRow.set("VIEW_ID", this.viewId);
		return viewChartXyaxisConfigRow;
	}

	@Override
	public Criteria getPrimaryKeyCriteria()
	{
		Criteria pkCriteria=null;
		Column VIEW_IDColumn=new Column("Chart_XYAxis_Config","VIEW_ID");
		// Builds a single-column condition on VIEW_ID with comparator code 0, the same code this
		// class uses for equality in its predicates.
		pkCriteria=new Criteria(VIEW_IDColumn,this.viewId,0);
		return pkCriteria;
	}
	/**
	 * The one primary-key column. getPKColumnDetails hands out this same array, and isPrimaryKey
	 * reads it.
	 */
	private static String[] pkColumns = {"VIEW_ID",};
	private Long viewId;
	private Long xAxisId;
	private String xTitle;
	private String yTitle;
	private Chart_View_Config viewIdBean;
	private SubView_Components xAxisIdBean;
	public static String[] getPKColumnDetails() 
	{
		return pkColumns;
	}
	/**
	 * Returns true only if every name given is a key column. For example, ("VIEW_ID") gives true
	 * and ("VIEW_ID","X_TITLE") gives false, while no arguments at all give true because the loop
	 * never runs.
	 */
	public static boolean isPrimaryKey(String... columns)
	{
		for (int i=0;i<columns.length;i++) {
			if(!ArrayUtils.contains(pkColumns,columns[i]))
			{
				return false;
			}
		}
		return true;
	}
	/**
	 * Reads a column by its database name; an unknown name returns null, which a caller can't tell
	 * apart from a null column value.
	 */
	public Object get(String column_name) 
	{
		if("VIEW_ID".equals(column_name)){
			return this.getViewId();
		}
		else if("X_AXIS_ID".equals(column_name)){
			return this.getXAxisId();
		}
		else if("X_TITLE".equals(column_name)){
			return this.getXTitle();
		}
		else if("Y_TITLE".equals(column_name)){
			return this.getYTitle();
		}
		return null;
	}
	public void setViewId(Long viewId) 
	{
		this.viewId=viewId;
	}
	public Long getViewId()
	{
		return this.viewId;
	}
	public void setXAxisId(Long xAxisId) 
	{
		this.xAxisId=xAxisId;
	}
	public Long getXAxisId()
	{
		return this.xAxisId;
	}
	public void setXTitle(String xTitle) 
	{
		this.xTitle=xTitle;
	}
	public String getXTitle()
	{
		return this.xTitle;
	}
	public void setYTitle(String yTitle) 
	{
		this.yTitle=yTitle;
	}
	public String getYTitle()
	{
		return this.yTitle;
	}
	public void setViewIdBean(Chart_View_Config viewIdBean) 
	{
		this.viewIdBean=viewIdBean;
	}
	public Chart_View_Config getViewIdBean()
	{
		return this.viewIdBean;
	}
	public void setXAxisIdBean(SubView_Components xAxisIdBean) 
	{
		this.xAxisIdBean=xAxisIdBean;
	}
	public SubView_Components getXAxisIdBean()
	{
		return this.xAxisIdBean;
	}
	/**
	 * Combining a single predicate with allPredicate matches the same entities as
	 * viewIdEqual(viewId) alone.
	 */
	public static Predicate getPKPredicate(Long viewId)
	{
		return PredicateUtils.allPredicate(new Predicate[]{viewIdEqual(viewId)});
	}
	/**
	 * Loads every column from a persistence Row. A null row is ignored, and a row from another
	 * table throws IllegalArgumentException before any field changes.
	 */
	public void update(Row row)throws DataAccessException,IllegalArgumentException
	{
		if(row==null)
		{
			return;
		}
		else if (!row.getOriginalTableName().equals(this.getTableNameInDataBase()))
		{
			throw new IllegalArgumentException("Tablenames do not match");
		}
		// All four fields are overwritten, with nulls included; a value of the wrong Java type
		// fails here with ClassCastException, leaving earlier fields already set.
		this.setViewId((Long)row.get("VIEW_ID"));
		this.setXAxisId((Long)row.get("X_AXIS_ID"));
		this.setXTitle((String)row.get("X_TITLE"));
		this.setYTitle((String)row.get("Y_TITLE"));
	}
	/**
	 * Loads from an EntityRow by position: 0 is VIEW_ID, 1 is X_AXIS_ID, 2 is X_TITLE and 3 is
	 * Y_TITLE, the same order used by get and toString.
	 */
	public void update(EntityRow row)throws SQLException
	{
		if(row == null)
		{
			return; 
		}
		else if(!row.getTableName().equals(this.getTableNameInDataBase()))
		{
			throw new IllegalArgumentException("Table names do not match");
		}
		// When the row carries every column, all fields are assigned without checking each index.
		if(row.allColumnValuesPresent())
		{
			this.setViewId((Long)row.get(0));
			this.setXAxisId((Long)row.get(1));
			this.setXTitle((String)row.get(2));
			this.setYTitle((String)row.get(3));
		}
		else 
		{
			// For a partial row, only the columns present overwrite fields and the rest keep their
			// current values. For example, a row with just index 2 changes only xTitle.
			if(row.isColumnValuePresent(0))
			{
				this.setViewId((Long)row.get(0));
			}
			if(row.isColumnValuePresent(1))
			{
				this.setXAxisId((Long)row.get(1));
			}
			if(row. isColumnValuePresent(2))
			{
				this.setXTitle((String)row.get(2));
			}
			if(row. isColumnValuePresent(3))
			{
				this.setYTitle((String)row.get(3));
			}
		}
	}
	/**
	 * Resolves both foreign keys against parentDataSet and registers each found pair in the data
	 * set's relation index under the local column name. A null id skips that lookup.
	 */
	public void updateRelations()
	{
		Chart_View_Config chartXyaxisConfigFk1Entity = null;
		if(this.viewId!=null) 
		{
			// If VIEW_ID is the whole key of Chart_View_Config, the lookup goes by key; otherwise
			// it searches the data set with an equality predicate.
			if(Chart_View_Config.isPrimaryKey("VIEW_ID"))
			{
				Chart_View_Config.ChartViewConfigEntityKey key=new Chart_View_Config.ChartViewConfigEntityKey(this.viewId);
				chartXyaxisConfigFk1Entity=(Chart_View_Config)this.parentDataSet.getEntity("Chart_View_Config",key);
			}
			else
			{
				BeanPredicate chartXyaxisConfigFk1Predicate = Chart_View_Config.viewIdEqual(this.viewId);
				chartXyaxisConfigFk1Entity=(Chart_View_Config)this.parentDataSet.getEntity(chartXyaxisConfigFk1Predicate);
			}
		}
		// When no referenced entity is found, viewIdBean keeps whatever value it already had and
		// no relation index entry is made.
		if(chartXyaxisConfigFk1Entity != null )
		{
			this.setViewIdBean(chartXyaxisConfigFk1Entity);
			this.parentDataSet.updateRelationIndex(chartXyaxisConfigFk1Entity,this,"VIEW_ID");
		}
		// Same resolution for X_AXIS_ID, which refers to SUBVIEW_COMPONENT_ID of
		// SubView_Components.
		SubView_Components chartXyaxisConfigFk2Entity = null;
		if(this.xAxisId!=null) 
		{
			if(SubView_Components.isPrimaryKey("SUBVIEW_COMPONENT_ID"))
			{
				SubView_Components.SubViewComponentsEntityKey key=new SubView_Components.SubViewComponentsEntityKey(this.xAxisId);
				chartXyaxisConfigFk2Entity=(SubView_Components)this.parentDataSet.getEntity("SubView_Components",key);
			}
			else
			{
				BeanPredicate chartXyaxisConfigFk2Predicate = SubView_Components.subviewComponentIdEqual(this.xAxisId);
				chartXyaxisConfigFk2Entity=(SubView_Components)this.parentDataSet.getEntity(chartXyaxisConfigFk2Predicate);
			}
		}
		if(chartXyaxisConfigFk2Entity != null )
		{
			this.setXAxisIdBean(chartXyaxisConfigFk2Entity);
			this.parentDataSet.updateRelationIndex(chartXyaxisConfigFk2Entity,this,"X_AXIS_ID");
		}
	}
	/**
	 * Tests one column of this instance against rightValue using the comparator codes of the
	 * static factories: 0 equal, 1 not equal, 4 greater-or-equal, 5 greater, 6 less-or-equal, 7
	 * less, 8 in, 9 not in, and on the title columns 10 starts-with, 11 ends-with, 12 contains, 13
	 * not-contains.
	 */
	public boolean evaluate(String columnName,Object rightValue,int comparator)
	{
		if("VIEW_ID".equals(columnName)){
			switch(comparator){
				case 0:
						return BeanPredicateUtil.equal(this.getViewId(),rightValue);
				case 1:
						return BeanPredicateUtil.notEqual(this.getViewId(),rightValue);
				case 4:
						// Ordering comparisons cast rightValue to the column's type and in/notIn
						// cast it to Collection, so a mismatched argument throws
						// ClassCastException instead of returning false.
						return BeanPredicateUtil.greaterThanOrEqual(this.getViewId(),(Long)rightValue);
				case 5:
						return BeanPredicateUtil.greaterThan(this.getViewId(),(Long)rightValue);
				case 6:
						return BeanPredicateUtil.lessThanOrEqual(this.getViewId(),(Long)rightValue);
				case 7:
						return BeanPredicateUtil.lessThan(this.getViewId(),(Long)rightValue);
				case 8:
						return BeanPredicateUtil.in(this.getViewId(),(Collection)rightValue);
				case 9:
						return BeanPredicateUtil.notIn(this.getViewId(),(Collection)rightValue);
			}
		}
		else if("X_AXIS_ID".equals(columnName)){
			switch(comparator){
				case 0:
						return BeanPredicateUtil.equal(this.getXAxisId(),rightValue);
				case 1:
						return BeanPredicateUtil.notEqual(this.getXAxisId(),rightValue);
				case 4:
						return BeanPredicateUtil.greaterThanOrEqual(this.getXAxisId(),(Long)rightValue);
				case 5:
						return BeanPredicateUtil.greaterThan(this.getXAxisId(),(Long)rightValue);
				case 6:
						return BeanPredicateUtil.lessThanOrEqual(this.getXAxisId(),(Long)rightValue);
				case 7:
						return BeanPredicateUtil.lessThan(this.getXAxisId(),(Long)rightValue);
				case 8:
						return BeanPredicateUtil.in(this.getXAxisId(),(Collection)rightValue);
				case 9:
						return BeanPredicateUtil.notIn(this.getXAxisId(),(Collection)rightValue);
			}
		}
		else if("X_TITLE".equals(columnName)){
			switch(comparator){
				case 0:
						return BeanPredicateUtil.equal(this.getXTitle(),rightValue);
				case 1:
						return BeanPredicateUtil.notEqual(this.getXTitle(),rightValue);
				case 4:
						return BeanPredicateUtil.greaterThanOrEqual(this.getXTitle(),(String)rightValue);
				case 5:
						return BeanPredicateUtil.greaterThan(this.getXTitle(),(String)rightValue);
				case 6:
						return BeanPredicateUtil.lessThanOrEqual(this.getXTitle(),(String)rightValue);
				case 7:
						return BeanPredicateUtil.lessThan(this.getXTitle(),(String)rightValue);
				case 8:
						return BeanPredicateUtil.in(this.getXTitle(),(Collection)rightValue);
				case 9:
						return BeanPredicateUtil.notIn(this.getXTitle(),(Collection)rightValue);
				// Codes 10 to 13 exist only for the two text columns; on the id columns they fall
				// through to false.
				case 10:
						return BeanPredicateUtil.startsWith(this.getXTitle(),(String)rightValue);
				case 11:
						return BeanPredicateUtil.endsWith(this.getXTitle(),(String)rightValue);
				case 12:
						return BeanPredicateUtil.contains(this.getXTitle(),(String)rightValue);
				case 13:
						return BeanPredicateUtil.notContains(this.getXTitle(),(String)rightValue);
			}
		}
		else if("Y_TITLE".equals(columnName)){
			switch(comparator){
				case 0:
						return BeanPredicateUtil.equal(this.getYTitle(),rightValue);
				case 1:
						return BeanPredicateUtil.notEqual(this.getYTitle(),rightValue);
				case 4:
						return BeanPredicateUtil.greaterThanOrEqual(this.getYTitle(),(String)rightValue);
				case 5:
						return BeanPredicateUtil.greaterThan(this.getYTitle(),(String)rightValue);
				case 6:
						return BeanPredicateUtil.lessThanOrEqual(this.getYTitle(),(String)rightValue);
				case 7:
						return BeanPredicateUtil.lessThan(this.getYTitle(),(String)rightValue);
				case 8:
						return BeanPredicateUtil.in(this.getYTitle(),(Collection)rightValue);
				case 9:
						return BeanPredicateUtil.notIn(this.getYTitle(),(Collection)rightValue);
				case 10:
						return BeanPredicateUtil.startsWith(this.getYTitle(),(String)rightValue);
				case 11:
						return BeanPredicateUtil.endsWith(this.getYTitle(),(String)rightValue);
				case 12:
						return BeanPredicateUtil.contains(this.getYTitle(),(String)rightValue);
				case 13:
						return BeanPredicateUtil.notContains(this.getYTitle(),(String)rightValue);
			}
		}
		// Reached for an unknown column name or an unhandled code such as 2 or 3.
		return false;
	}
	/**
	 * Two entities are equal when their VIEW_ID values are equal or both null; the other three
	 * columns and the relation beans are ignored.
	 */
	public boolean equals(Object object)
	{
		if(object==null)
		{
			return false;
		}
		if(this==object)
		{
			return true;
		}
		Chart_XYAxis_Config passedChart_XYAxis_Config;
		if (object instanceof Chart_XYAxis_Config)
		{  
			passedChart_XYAxis_Config=(Chart_XYAxis_Config) object;
		}  
		else  
		{ 
			return false;
		}
		// Both null counts as a match, and exactly one null counts as a mismatch.
		boolean isPassedViewIdNull=(passedChart_XYAxis_Config.getViewId()==null);
		boolean isThisViewIdNull=(this.viewId==null);
		if((!isPassedViewIdNull) && (!isThisViewIdNull))
		{
			if(!(passedChart_XYAxis_Config.getViewId().equals(this.viewId)))
			{
				return false;
			}
		}
		else if(isPassedViewIdNull!=isThisViewIdNull)
		{
			return false;
		}
		return true;
	}
	/**
	 * Starts from -1 and adds viewId's hash: viewId 5 gives -1+5=4, which is cached. A null
	 * viewId, or a viewId of 0 (-1+0), leaves -1, so the value is computed again on each call. The
	 * cache isn't cleared by setViewId, so viewId should be final before the entity goes into a
	 * hashed collection.
	 */
	@Override
	public int hashCode()
	{
		if(this.hashCode==-1)
		{
			if(this.viewId!=null)
			{
				this.hashCode+=this.viewId.hashCode();
			}
		}
		return this.hashCode;
	}
	/**
	 * Produces, for example,
	 * Chart_XYAxis_Config={VIEW_ID=7,X_AXIS_ID=null,X_TITLE=Sales,Y_TITLE=null}; null fields print
	 * as null.
	 */
	public String toString()
	{
		final String equal="=";
		final String comma=",";
		StringBuilder sb=new StringBuilder();
		sb.append(this.getTableNameInDataBase());
		sb.append(equal);
		sb.append("{");
		sb.append("VIEW_ID");
		sb.append(equal);
		sb.append(this.getViewId());
		sb.append(comma);
		sb.append("X_AXIS_ID");
		sb.append(equal);
		sb.append(this.getXAxisId());
		sb.append(comma);
		sb.append("X_TITLE");
		sb.append(equal);
		sb.append(this.getXTitle());
		sb.append(comma);
		sb.append("Y_TITLE");
		sb.append(equal);
		sb.append(this.getYTitle());
		sb.append("}");
		return sb.toString();
	}
	/**
	 * Writes the four columns in fixed order, each with a marker byte first: 112 for null with
	 * nothing after it, or 115 followed by the value. readExternal must read back in exactly this
	 * order; parentDataSet and the beans are not written.
	 */
	public void writeExternal(ObjectOutput output)throws IOException
	{
		if(viewId==null)
		{
			output.writeByte(112);
		}
		else
		{
			output.writeByte(115);
			output.writeLong(this.viewId);
		}
		if(xAxisId==null)
		{
			output.writeByte(112);
		}
		else
		{
			output.writeByte(115);
			output.writeLong(this.xAxisId);
		}
		if(xTitle==null)
		{
			output.writeByte(112);
		}
		else
		{
			output.writeByte(115);
			// writeUTF throws UTFDataFormatException when the modified-UTF-8 form of the title is
			// longer than 65535 bytes.
			output.writeUTF(this.xTitle);
		}
		if(yTitle==null)
		{
			output.writeByte(112);
		}
		else
		{
			output.writeByte(115);
			output.writeUTF(this.yTitle);
		}
	}
	/**
	 * Any marker other than 112 is taken to mean a value follows. Fields whose marker is 112 are
	 * left untouched, which means null on an instance made by the no-argument constructor.
	 */
	public void readExternal(ObjectInput input)throws IOException,ClassNotFoundException
	{
		if(input.readByte()!=112)
		{
			this.viewId=input.readLong();
		}
		if(input.readByte()!=112)
		{
			this.xAxisId=input.readLong();
		}
		if(input.readByte()!=112)
		{
			this.xTitle=input.readUTF();
		}
		if(input.readByte()!=112)
		{
			this.yTitle=input.readUTF();
		}
	}
	/**
	 * Factories for the predicates that evaluate and the data set apply; each pairs this table and
	 * one column with a value and the comparator code listed at evaluate.
	 */
	public static BeanPredicate viewIdEqual(Long viewId)
	{
		return new BeanPredicate("Chart_XYAxis_Config","VIEW_ID",viewId,0);
	}
	public static BeanPredicate viewIdGreaterThanOrEqual(Long viewId)
	{
		return new BeanPredicate("Chart_XYAxis_Config","VIEW_ID",viewId,4);
	}
	public static BeanPredicate viewIdGreaterThan(Long viewId)
	{
		return new BeanPredicate("Chart_XYAxis_Config","VIEW_ID",viewId,5);
	}
	/**
	 * The in and not-in forms take a List of values, matching the Collection cast that evaluate
	 * applies for codes 8 and 9.
	 */
	public static BeanPredicate viewIdIn(List<Long> viewId)
	{
		return new BeanPredicate("Chart_XYAxis_Config","VIEW_ID",viewId,8);
	}
	public static BeanPredicate viewIdLessThanOrEqual(Long viewId)
	{
		return new BeanPredicate("Chart_XYAxis_Config","VIEW_ID",viewId,6);
	}
	public static BeanPredicate viewIdLessThan(Long viewId)
	{
		return new BeanPredicate("Chart_XYAxis_Config","VIEW_ID",viewId,7);
	}
	public static BeanPredicate viewIdNotEqual(Long viewId)
	{
		return new BeanPredicate("Chart_XYAxis_Config","VIEW_ID",viewId,1);
	}
	public static BeanPredicate viewIdNotIn(List<Long> viewId)
	{
		return new BeanPredicate("Chart_XYAxis_Config","VIEW_ID",viewId,9);
	}
	public static BeanPredicate xAxisIdEqual(Long xAxisId)
	{
		return new BeanPredicate("Chart_XYAxis_Config","X_AXIS_ID",xAxisId,0);
	}
	public static BeanPredicate xAxisIdGreaterThanOrEqual(Long xAxisId)
	{
		return new BeanPredicate("Chart_XYAxis_Config","X_AXIS_ID",xAxisId,4);
	}
	public static BeanPredicate xAxisIdGreaterThan(Long xAxisId)
	{
		return new BeanPredicate("Chart_XYAxis_Config","X_AXIS_ID",xAxisId,5);
	}
	public static BeanPredicate xAxisIdIn(List<Long> xAxisId)
	{
		return new BeanPredicate("Chart_XYAxis_Config","X_AXIS_ID",xAxisId,8);
	}
	public static BeanPredicate xAxisIdLessThanOrEqual(Long xAxisId)
	{
		return new BeanPredicate("Chart_XYAxis_Config","X_AXIS_ID",xAxisId,6);
	}
	public static BeanPredicate xAxisIdLessThan(Long xAxisId)
	{
		return new BeanPredicate("Chart_XYAxis_Config","X_AXIS_ID",xAxisId,7);
	}
	public static BeanPredicate xAxisIdNotEqual(Long xAxisId)
	{
		return new BeanPredicate("Chart_XYAxis_Config","X_AXIS_ID",xAxisId,1);
	}
	public static BeanPredicate xAxisIdNotIn(List<Long> xAxisId)
	{
		return new BeanPredicate("Chart_XYAxis_Config","X_AXIS_ID",xAxisId,9);
	}
	/**
	 * The text-match forms, codes 10 to 13, are offered only for X_TITLE and Y_TITLE.
	 */
	public static BeanPredicate xTitleContains(String xTitle)
	{
		return new BeanPredicate("Chart_XYAxis_Config","X_TITLE",xTitle,12);
	}
	public static BeanPredicate xTitleEndsWith(String xTitle)
	{
		return new BeanPredicate("Chart_XYAxis_Config","X_TITLE",xTitle,11);
	}
	public static BeanPredicate xTitleNotContains(String xTitle)
	{
		return new BeanPredicate("Chart_XYAxis_Config","X_TITLE",xTitle,13);
	}
	public static BeanPredicate xTitleStartsWith(String xTitle)
	{
		return new BeanPredicate("Chart_XYAxis_Config","X_TITLE",xTitle,10);
	}
	public static BeanPredicate xTitleEqual(String xTitle)
	{
		return new BeanPredicate("Chart_XYAxis_Config","X_TITLE",xTitle,0);
	}
	public static BeanPredicate xTitleIn(List<String> xTitle)
	{
		return new BeanPredicate("Chart_XYAxis_Config","X_TITLE",xTitle,8);
	}
	public static BeanPredicate xTitleNotEqual(String xTitle)
	{
		return new BeanPredicate("Chart_XYAxis_Config","X_TITLE",xTitle,1);
	}
	public static BeanPredicate xTitleNotIn(List<String> xTitle)
	{
		return new BeanPredicate("Chart_XYAxis_Config","X_TITLE",xTitle,9);
	}
	public static BeanPredicate yTitleContains(String yTitle)
	{
		return new BeanPredicate("Chart_XYAxis_Config","Y_TITLE",yTitle,12);
	}
	public static BeanPredicate yTitleEndsWith(String yTitle)
	{
		return new BeanPredicate("Chart_XYAxis_Config","Y_TITLE",yTitle,11);
	}
	public static BeanPredicate yTitleNotContains(String yTitle)
	{
		return new BeanPredicate("Chart_XYAxis_Config","Y_TITLE",yTitle,13);
	}
	public static BeanPredicate yTitleStartsWith(String yTitle)
	{
		return new BeanPredicate("Chart_XYAxis_Config","Y_TITLE",yTitle,10);
	}
	public static BeanPredicate yTitleEqual(String yTitle)
	{
		return new BeanPredicate("Chart_XYAxis_Config","Y_TITLE",yTitle,0);
	}
	public static BeanPredicate yTitleIn(List<String> yTitle)
	{
		return new BeanPredicate("Chart_XYAxis_Config","Y_TITLE",yTitle,8);
	}
	public static BeanPredicate yTitleNotEqual(String yTitle)
	{
		return new BeanPredicate("Chart_XYAxis_Config","Y_TITLE",yTitle,1);
	}
	public static BeanPredicate yTitleNotIn(List<String> yTitle)
	{
		return new BeanPredicate("Chart_XYAxis_Config","Y_TITLE",yTitle,9);
	}
	/**
	 * Joins Chart_View_Config as base to this table on VIEW_ID = VIEW_ID, passing joinType through
	 * unchanged.
	 */
	public static Join getViewIdJoin(int joinType)
	{
		String[] baseColumns = {"VIEW_ID",};
		String[] refColumns = {"VIEW_ID",};
		return new Join("Chart_View_Config","Chart_XYAxis_Config",baseColumns,refColumns,joinType);
	}
	/**
	 * Same column pair with the base and referenced tables swapped, so this table is the base.
	 */
	public static Join getReversedViewIdJoin(int joinType)
	{
		String[] refColumns = {"VIEW_ID",};
		String[] baseColumns = {"VIEW_ID",};
		return new Join("Chart_XYAxis_Config","Chart_View_Config",baseColumns,refColumns,joinType);
	}
	/**
	 * A null or empty alias falls back to the plain table name; otherwise the table is aliased,
	 * which lets the same table be joined more than once.
	 */
	public static Join getViewIdJoin(int joinType,String baseTableAlias, String refTableAlias)
	{
		String[] baseColumns = {"VIEW_ID",};
		String[] refColumns = {"VIEW_ID",};
		Table baseTable;
		Table refTable;
		if(baseTableAlias==null || baseTableAlias.isEmpty()){
			baseTable=new Table ("Chart_View_Config");
		}
		else{
			baseTable=new Table ("Chart_View_Config", baseTableAlias);
		}
		if(refTableAlias==null || refTableAlias.isEmpty()){
			refTable=new Table ("Chart_XYAxis_Config");
		}
		else{
			refTable=new Table ("Chart_XYAxis_Config", refTableAlias);
		}
		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}
	public static Join getReversedViewIdJoin(int joinType,String baseTableAlias, String refTableAlias)
	{
		String[] refColumns = {"VIEW_ID",};
		String[] baseColumns = {"VIEW_ID",};
		Table baseTable;
		Table refTable;
		if(baseTableAlias==null || baseTableAlias.isEmpty()){
			baseTable=new Table ("Chart_XYAxis_Config");
		}
		else{
			baseTable=new Table ("Chart_XYAxis_Config", baseTableAlias);
		}
		if(refTableAlias==null || refTableAlias.isEmpty()){
			refTable=new Table ("Chart_View_Config");
		}
		else{
			refTable=new Table ("Chart_View_Config", refTableAlias);
		}
		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}
	/**
	 * Joins SubView_Components.SUBVIEW_COMPONENT_ID as base to this table's X_AXIS_ID.
	 */
	public static Join getXAxisIdJoin(int joinType)
	{
		String[] baseColumns = {"SUBVIEW_COMPONENT_ID",};
		String[] refColumns = {"X_AXIS_ID",};
		return new Join("SubView_Components","Chart_XYAxis_Config",baseColumns,refColumns,joinType);
	}
	public static Join getReversedXAxisIdJoin(int joinType)
	{
		String[] refColumns = {"SUBVIEW_COMPONENT_ID",};
		String[] baseColumns = {"X_AXIS_ID",};
		return new Join("Chart_XYAxis_Config","SubView_Components",baseColumns,refColumns,joinType);
	}
	public static Join getXAxisIdJoin(int joinType,String baseTableAlias, String refTableAlias)
	{
		String[] baseColumns = {"SUBVIEW_COMPONENT_ID",};
		String[] refColumns = {"X_AXIS_ID",};
		Table baseTable;
		Table refTable;
		if(baseTableAlias==null || baseTableAlias.isEmpty()){
			baseTable=new Table ("SubView_Components");
		}
		else{
			baseTable=new Table ("SubView_Components", baseTableAlias);
		}
		if(refTableAlias==null || refTableAlias.isEmpty()){
			refTable=new Table ("Chart_XYAxis_Config");
		}
		else{
			refTable=new Table ("Chart_XYAxis_Config", refTableAlias);
		}
		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}
	/**
	 * Reversed X_AXIS_ID join with this table as base, using the same null-or-empty alias
	 * fallback.
	 */
	public static Join getReversedXAxisIdJoin(int joinType,String baseTableAlias, String refTableAlias)
	{
		String[] refColumns = {"SUBVIEW_COMPONENT_ID",};
		String[] baseColumns = {"X_AXIS_ID",};
		Table baseTable;
		Table refTable;
		if(baseTableAlias==null || baseTableAlias.isEmpty()){
			baseTable=new Table ("Chart_XYAxis_Config");
		}
		else{
			baseTable=new Table ("Chart_XYAxis_Config", baseTableAlias);
		}
		if(refTableAlias==null || refTableAlias.isEmpty()){
			refTable=new Table ("SubView_Components");
		}
		else{
			refTable=new Table ("SubView_Components", refTableAlias);
		}
		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}
}
