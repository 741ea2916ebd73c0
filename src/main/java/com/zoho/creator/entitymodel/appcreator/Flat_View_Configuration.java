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

public class Flat_View_Configuration implements Entity, Externalizable
{
	/**
	 * Deserializing data written with a different serialVersionUID fails even though the field
	 * format is handled by writeExternal and readExternal.
	 */
	static final long serialVersionUID = 1930767694L;
	/**
	 * -1 marks the hash as not yet computed; see hashCode().
	 */
	private int hashCode=-1;
	
	/**
	 * Creates a new empty Entity instance.
	 */
	public Flat_View_Configuration()
	{
		hashCode = -1;
	}
	
	/**
	 * Creates a copy of the passed Entity instance.
	 */
	public Flat_View_Configuration(EntityDataSet parentDataSet,Flat_View_Configuration passedObject)
	{
		this.parentDataSet = parentDataSet;
		this.hashCode = -1;
		this.viewId = passedObject.getViewId();
		this.columnSize = passedObject.getColumnSize();
		this.labelWidth = passedObject.getLabelWidth();
		this.labelWidthsel = passedObject.getLabelWidthsel();
	}
	
	/**
	 * Creates an empty Entity instance with {@link EntityDataSet} initialized.
	 */
	public Flat_View_Configuration(EntityDataSet parentDataSet)
	{
		this.parentDataSet = parentDataSet;
		this.hashCode = -1;
	}

	/**
	 * The hash is computed once in the constructor; this is possible because viewId is final. For
	 * example, viewId 42 gives 42, and toString gives "[42]".
	 */
	public static class FlatViewConfigurationEntityKey implements EntityKey
	{
		private final long viewId;
		private final int hashCode;
		
		public FlatViewConfigurationEntityKey(long viewId)
		{
			this.viewId = viewId;
			this.hashCode = Long.hashCode(viewId);
		}
		
		@Override
		public boolean equals(Object object)
		{
			if(this == object)
			{
				return true;
			}
			
			// Uses getClass rather than instanceof, so an instance of a subclass never equals this
			// key.
			if(object == null || getClass() != object.getClass())
			{
				return false;
			}
			
			FlatViewConfigurationEntityKey passedEntityKey = (FlatViewConfigurationEntityKey)object;
			if(viewId != passedEntityKey.viewId)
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
			return "["+viewId+"]";
		}
	}	
	
	@Override
	public Entity getCopy(EntityDataSet parentDataSet)
	{
		return new Flat_View_Configuration(parentDataSet, this);
	}
	
	public String getTableNameInDataBase()
	{
		return "Flat_View_Configuration";
	}
	
	private EntityDataSet parentDataSet;
	
	public EntityDataSet getParentDataSet()
	{
		return parentDataSet;
	}
	
	public void setParentDataSet(EntityDataSet parentDataSet)
	{
		this.parentDataSet = parentDataSet;
	}
	
	
	/**
	 * viewId must be set. A null viewId is unboxed to long here and throws NullPointerException.
	 */
	public EntityKey getPrimaryKey()
	{
		return new FlatViewConfigurationEntityKey(viewId);
	}
	
	/**
	 * Returns a {@link Row} with primary key columns set.
	 */
	public Row getRowWithPK()
	{
		Row row = new Row("Flat_View_Configuration");
		row.set("VIEW_ID", this.viewId);
		return row;
	}
	
	@Override
	public Criteria getPrimaryKeyCriteria()
	{
		Criteria pkCriteria=null;
		Column VIEW_IDColumn = new Column("Flat_View_Configuration", "VIEW_ID");
		// Condition code 0 is equality, the same code that viewIdEqual uses.
		pkCriteria = new Criteria(VIEW_IDColumn, viewId, 0);
		return pkCriteria;
	}
	
	private static String[] pkColumns={"VIEW_ID"};
	
	// Attribute Declarations
	private Long viewId;
	private Integer columnSize;
	private Integer labelWidth;
	private Integer labelWidthsel;
	
	public static String[] getPKColumnDetails()
	{
		return pkColumns;
	}
	
	/**
	 * Returns true only if every name passed is a primary key column. With no arguments it returns
	 * true.
	 */
	public static boolean isPrimaryKey(String...columns)
	{
		for(int i=0;i<columns.length;i++)
		{
			if(!ArrayUtils.contains(pkColumns,columns[i]))
			{
				return false;
			}
		}
		
		return true;
	}
	
	/**
	 * Generic way of retrieving column value.<br>
	 * Caller has to typecast the return value according to column type.
	 * @param columnName Name of the column in DB table
	 * @return Object	 Value of the column
	 */
	public Object get(String columnName)
	{
		if("VIEW_ID".equals(columnName))
		{
			return getViewId();
		}
		else if("COLUMN_SIZE".equals(columnName))
		{
			return getColumnSize();
		}
		else if("LABEL_WIDTH".equals(columnName))
		{
			return getLabelWidth();
		}
		else if("LABEL_WIDTHSEL".equals(columnName))
		{
			return getLabelWidthsel();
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
	
	public void setColumnSize(Integer columnSize)
	{
		this.columnSize=columnSize;
	}
	
	public Integer getColumnSize()
	{
		return this.columnSize;
	}
	
	public void setLabelWidth(Integer labelWidth)
	{
		this.labelWidth=labelWidth;
	}
	
	public Integer getLabelWidth()
	{
		return this.labelWidth;
	}
	
	public void setLabelWidthsel(Integer labelWidthsel)
	{
		this.labelWidthsel=labelWidthsel;
	}
	
	public Integer getLabelWidthsel()
	{
		return this.labelWidthsel;
	}
	
	// VIEW_IDBean is the ForeignKey bean of VIEW_ID
	private AppCreator_Views viewIdBean; 
	
	public void setViewIdBean(AppCreator_Views viewIdBean)
	{
		this.viewIdBean=viewIdBean;
	}
	
	public AppCreator_Views getViewIdBean()
	{
		return this.viewIdBean;
	}
	
	/**
	 * With only one key column, this predicate holds exactly when viewIdEqual holds.
	 */
	public static Predicate getPKPredicate(final Long viewId)
	{
		return PredicateUtils.allPredicate(new Predicate[]{viewIdEqual(viewId)});
	}
	
	/**
	 * A null row is ignored. Every column is assigned, including nulls. Values must be Long for
	 * VIEW_ID and Integer for the others, or the casts throw ClassCastException.
	 */
	public void update(Row row) throws DataAccessException, IllegalArgumentException
	{
		if(row==null)
		{
			return;
		}
		if(!row.getOriginalTableName().equals(getTableNameInDataBase()))
		{
			throw new IllegalArgumentException("Tablenames do not match");
		}
		setViewId((Long)row.get("VIEW_ID"));
		setColumnSize((Integer)row.get("COLUMN_SIZE"));
		setLabelWidth((Integer)row.get("LABEL_WIDTH"));
		setLabelWidthsel((Integer)row.get("LABEL_WIDTHSEL"));
	}
	
	/**
	 * Values are read by position: 0 VIEW_ID, 1 COLUMN_SIZE, 2 LABEL_WIDTH, 3 LABEL_WIDTHSEL. A
	 * null row is ignored, and a row from another table throws IllegalArgumentException.
	 */
	public void update(EntityRow row) throws SQLException
	{
		if(row==null)
		{
			return;
		}
		
		if(!row.getTableName().equals(getTableNameInDataBase()))
		{
			throw new IllegalArgumentException("Table names do not match");
		}
		if(row.allColumnValuesPresent())
		{
			setViewId((Long)row.get(0));
			setColumnSize((Integer)row.get(1));
			setLabelWidth((Integer)row.get(2));
			setLabelWidthsel((Integer)row.get(3));
		}
		else
		{
			if(row.isColumnValuePresent(0))
			{
				setViewId((Long)row.get(0));
			}
			if(row.isColumnValuePresent(1))
			{
				setColumnSize((Integer)row.get(1));
			}
			if(row.isColumnValuePresent(2))
			{
				setLabelWidth((Integer)row.get(2));
			}
			if(row.isColumnValuePresent(3))
			{
				setLabelWidthsel((Integer)row.get(3));
			}
		}
		
	}
	/**
	 * Looks up the referenced AppCreator_Views entity in this entity's own parentDataSet, so
	 * parentDataSet must be set whenever viewId is non-null. If viewId is null or nothing matches,
	 * viewIdBean is left unchanged and the relation index is not updated.
	 */
	public void updateRelations()
	{
		AppCreator_Views flatViewConfigurationFkEntity = null;
		if(this.viewId!= null)
		{
			EntityDataSet appCreatorViewsEntityDataSet = parentDataSet;
			EntityKey key = null;
			BeanPredicate flatViewConfigurationFkPredicate = null;
			
			// A keyed lookup is used when VIEW_ID is the primary key of AppCreator_Views;
			// otherwise the lookup falls back to matching by predicate.
			if(AppCreator_Views.isPrimaryKey("VIEW_ID"))
			{
				 key = new AppCreator_Views.AppCreatorViewsEntityKey(this.viewId);
				 flatViewConfigurationFkEntity = (AppCreator_Views) appCreatorViewsEntityDataSet.getEntity("AppCreator_Views", key);
			}
			else
			{
				flatViewConfigurationFkPredicate = AppCreator_Views.viewIdEqual(this.viewId);
				 flatViewConfigurationFkEntity = (AppCreator_Views) appCreatorViewsEntityDataSet.getEntity(flatViewConfigurationFkPredicate);
			}
			
		}
		if(flatViewConfigurationFkEntity != null)
		{
			setViewIdBean(flatViewConfigurationFkEntity);
			this.parentDataSet.updateRelationIndex(flatViewConfigurationFkEntity, this, "VIEW_ID");
		}
		
	}
	/**
	 * Condition codes are 0 equal, 1 not equal, 4 >=, 5 >, 6 <=, 7 < , 8 in and 9 not in, the same
	 * codes the static predicate factories below pass. Any other code, or an unknown column name,
	 * returns false. For codes 4 to 7 the value must be a Long for VIEW_ID and an Integer for the
	 * other columns; for codes 8 and 9 it must be a Collection.
	 */
	public boolean evaluate(String columnName, Object value, int condition)
	{
		if("VIEW_ID".equals(columnName))
		{
			switch (condition) 
			{
				case 0:
					return BeanPredicateUtil.equal(getViewId(),value);
				
				case 1:
					return BeanPredicateUtil.notEqual(getViewId(),value);
					
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getViewId(),(Long)value);
				
				case 5:
					return BeanPredicateUtil.greaterThan(getViewId(),(Long)value);
				
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getViewId(),(Long)value);
				
				case 7:
					return BeanPredicateUtil.lessThan(getViewId(),(Long)value);
				
				case 8:
					return BeanPredicateUtil.in(getViewId(),(Collection)value);
				
				case 9:
					return BeanPredicateUtil.notIn(getViewId(),(Collection)value);
				
			}
		}
		else if("COLUMN_SIZE".equals(columnName))
		{
			switch (condition) 
			{
				case 0:
					return BeanPredicateUtil.equal(getColumnSize(),value);
				
				case 1:
					return BeanPredicateUtil.notEqual(getColumnSize(),value);
					
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getColumnSize(),(Integer)value);
				
				case 5:
					return BeanPredicateUtil.greaterThan(getColumnSize(),(Integer)value);
				
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getColumnSize(),(Integer)value);
				
				case 7:
					return BeanPredicateUtil.lessThan(getColumnSize(),(Integer)value);
				
				case 8:
					return BeanPredicateUtil.in(getColumnSize(),(Collection)value);
				
				case 9:
					return BeanPredicateUtil.notIn(getColumnSize(),(Collection)value);
				
			}
		}
		else if("LABEL_WIDTH".equals(columnName))
		{
			switch (condition) 
			{
				case 0:
					return BeanPredicateUtil.equal(getLabelWidth(),value);
				
				case 1:
					return BeanPredicateUtil.notEqual(getLabelWidth(),value);
					
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getLabelWidth(),(Integer)value);
				
				case 5:
					return BeanPredicateUtil.greaterThan(getLabelWidth(),(Integer)value);
				
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getLabelWidth(),(Integer)value);
				
				case 7:
					return BeanPredicateUtil.lessThan(getLabelWidth(),(Integer)value);
				
				case 8:
					return BeanPredicateUtil.in(getLabelWidth(),(Collection)value);
				
				case 9:
					return BeanPredicateUtil.notIn(getLabelWidth(),(Collection)value);
				
			}
		}
		else if("LABEL_WIDTHSEL".equals(columnName))
		{
			switch (condition) 
			{
				case 0:
					return BeanPredicateUtil.equal(getLabelWidthsel(),value);
				
				case 1:
					return BeanPredicateUtil.notEqual(getLabelWidthsel(),value);
					
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getLabelWidthsel(),(Integer)value);
				
				case 5:
					return BeanPredicateUtil.greaterThan(getLabelWidthsel(),(Integer)value);
				
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getLabelWidthsel(),(Integer)value);
				
				case 7:
					return BeanPredicateUtil.lessThan(getLabelWidthsel(),(Integer)value);
				
				case 8:
					return BeanPredicateUtil.in(getLabelWidthsel(),(Collection)value);
				
				case 9:
					return BeanPredicateUtil.notIn(getLabelWidthsel(),(Collection)value);
				
			}
		}
		return false;
	}
	/**
	 * Equality looks only at viewId, the primary key. Two instances with the same viewId are equal
	 * even if their other columns differ, and two instances with null viewIds are also equal.
	 */
	public boolean equals(Object object)
	{
		if(object==null)
		{
			return false;
		}
		if(this == object)
		{
			return true;
		}
		
		if(!(object instanceof Flat_View_Configuration))
		{
			return false;
		}
		
		Flat_View_Configuration passedFlat_View_Configuration = (Flat_View_Configuration)object;
		
		boolean isPassedViewIdNull = passedFlat_View_Configuration.getViewId()==null;
		boolean isThisViewIdNull = viewId==null;
		if(!isPassedViewIdNull && !isThisViewIdNull)
		{
			 if(!(passedFlat_View_Configuration.getViewId().equals(viewId)))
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
	/**
	 * The value is computed once and cached, with -1 meaning "not yet computed". The sum starts
	 * from -1, so viewId 42 gives 42 - 1 = 41. A null viewId leaves -1, so the value is recomputed
	 * on the next call. After the first computation the cached value is returned even if viewId
	 * later changes.
	 */
	public int hashCode()
	{
		if(hashCode!=-1)
		{
			return hashCode;
		}
		else if(viewId!=null)
		{
			hashCode +=viewId.hashCode();
		}
		return hashCode;
	}
	
	/**
	 * Produces, for example,
	 * Flat_View_Configuration={VIEW_ID=42,COLUMN_SIZE=null,LABEL_WIDTH=null,LABEL_WIDTHSEL=null}.
	 */
	public String toString()
	{
		String equal ="=";
		String comma =",";
		StringBuilder sb = new StringBuilder();
		sb.append(getTableNameInDataBase());
		sb.append(equal);
		sb.append("{");
		sb.append("VIEW_ID");
		sb.append(equal);
		sb.append(getViewId());
		sb.append(comma);
		sb.append("COLUMN_SIZE");
		sb.append(equal);
		sb.append(getColumnSize());
		sb.append(comma);
		sb.append("LABEL_WIDTH");
		sb.append(equal);
		sb.append(getLabelWidth());
		sb.append(comma);
		sb.append("LABEL_WIDTHSEL");
		sb.append(equal);
		sb.append(getLabelWidthsel());
		sb.append("}");
		return sb.toString();
	}
	
	/**
	 * Writes one marker byte per column in the fixed order VIEW_ID, COLUMN_SIZE, LABEL_WIDTH,
	 * LABEL_WIDTHSEL: 'p' for null, or 's' followed by the value (8 bytes for the long, 4 for each
	 * int). For viewId 7 with the other three null, that is 1+8+1+1+1 = 12 bytes. readExternal
	 * depends on this exact order, so both methods must change together.
	 */
	public void writeExternal(ObjectOutput out) throws IOException 
	{
		if(this.viewId==null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(this.viewId);
		}
		if(this.columnSize==null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeInt(this.columnSize);
		}
		if(this.labelWidth==null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeInt(this.labelWidth);
		}
		if(this.labelWidthsel==null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeInt(this.labelWidthsel);
		}
	}
	
	/**
	 * Reads the fields back in the same order writeExternal wrote them. Any marker other than 'p'
	 * is taken as "value follows". On 'p' the field is not assigned, so it keeps whatever value it
	 * already had.
	 */
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException
	{
		byte VIEW_IDType=in.readByte();
		if(VIEW_IDType!='p')
		{
			this.viewId=in.readLong();
		}
		byte COLUMN_SIZEType=in.readByte();
		if(COLUMN_SIZEType!='p')
		{
			this.columnSize=in.readInt();
		}
		byte LABEL_WIDTHType=in.readByte();
		if(LABEL_WIDTHType!='p')
		{
			this.labelWidth=in.readInt();
		}
		byte LABEL_WIDTHSELType=in.readByte();
		if(LABEL_WIDTHSELType!='p')
		{
			this.labelWidthsel=in.readInt();
		}
	}
	
	/**
	* <p>
	* To Check whether the passed viewId is equal to the column VIEW_ID
	* </p>
	*/
	public static BeanPredicate viewIdEqual(Long viewId)
	{
		return new BeanPredicate("Flat_View_Configuration","VIEW_ID",viewId,0);
	}
	
	/**
	* <p>
	* To Check whether the column VIEW_ID is greater than or equal to the passed
	* viewId
	* </p>
	*/
	public static BeanPredicate viewIdGreaterThanOrEqual(Long viewId)
	{
		return new BeanPredicate("Flat_View_Configuration","VIEW_ID",viewId,4);
	}
	
	/**
	* <p>
	* To Check whether the column VIEW_ID is greater than the passed viewId
	* </p>
	*/
	public static BeanPredicate viewIdGreaterThan(Long viewId)
	{
		return new BeanPredicate("Flat_View_Configuration","VIEW_ID",viewId,5);
	}
	
	/**
	* <p>
	* To Check whether the column VIEW_ID is in the passed viewId
	* </p>
	*/
	public static BeanPredicate viewIdIn(List<Long> viewId)
	{
		// The list is passed as the value with code 8, which evaluate casts to a Collection.
		return new BeanPredicate("Flat_View_Configuration","VIEW_ID",viewId,8);
	}
	
	/**
	* <p>
	* To Check whether the column VIEW_ID is less than or equal to the passed
	* viewId
	* </p>
	*/
	public static BeanPredicate viewIdLessThanOrEqual(Long viewId)
	{
		return new BeanPredicate("Flat_View_Configuration","VIEW_ID",viewId,6);
	}
	
	/**
	* <p>
	* To Check whether the column VIEW_ID is less than the passed viewId
	* </p>
	*/
	public static BeanPredicate viewIdLessThan(Long viewId)
	{
		return new BeanPredicate("Flat_View_Configuration","VIEW_ID",viewId,7);
	}
	
	/**
	* <p>
	* To Check whether the passed viewId is not equal to the column VIEW_ID
	* </p>
	*/
	public static BeanPredicate viewIdNotEqual(Long viewId)
	{
		return new BeanPredicate("Flat_View_Configuration","VIEW_ID",viewId,1);
	}
	
	/**
	* <p>
	* To Check whether the column VIEW_ID is not in the passed viewId
	* </p>
	*/
	public static BeanPredicate viewIdNotIn(List<Long> viewId)
	{
		return new BeanPredicate("Flat_View_Configuration","VIEW_ID",viewId,9);
	}
	
	/**
	* <p>
	* To Check whether the passed columnSize is equal to the column COLUMN_SIZE
	* </p>
	*/
	public static BeanPredicate columnSizeEqual(Integer columnSize)
	{
		return new BeanPredicate("Flat_View_Configuration","COLUMN_SIZE",columnSize,0);
	}
	
	/**
	* <p>
	* To Check whether the column COLUMN_SIZE is greater than or equal to the passed
	* columnSize
	* </p>
	*/
	public static BeanPredicate columnSizeGreaterThanOrEqual(Integer columnSize)
	{
		return new BeanPredicate("Flat_View_Configuration","COLUMN_SIZE",columnSize,4);
	}
	
	/**
	* <p>
	* To Check whether the column COLUMN_SIZE is greater than the passed columnSize
	* </p>
	*/
	public static BeanPredicate columnSizeGreaterThan(Integer columnSize)
	{
		return new BeanPredicate("Flat_View_Configuration","COLUMN_SIZE",columnSize,5);
	}
	
	/**
	* <p>
	* To Check whether the column COLUMN_SIZE is in the passed columnSize
	* </p>
	*/
	public static BeanPredicate columnSizeIn(List<Integer> columnSize)
	{
		return new BeanPredicate("Flat_View_Configuration","COLUMN_SIZE",columnSize,8);
	}
	
	/**
	* <p>
	* To Check whether the column COLUMN_SIZE is less than or equal to the passed
	* columnSize
	* </p>
	*/
	public static BeanPredicate columnSizeLessThanOrEqual(Integer columnSize)
	{
		return new BeanPredicate("Flat_View_Configuration","COLUMN_SIZE",columnSize,6);
	}
	
	/**
	* <p>
	* To Check whether the column COLUMN_SIZE is less than the passed columnSize
	* </p>
	*/
	public static BeanPredicate columnSizeLessThan(Integer columnSize)
	{
		return new BeanPredicate("Flat_View_Configuration","COLUMN_SIZE",columnSize,7);
	}
	
	/**
	* <p>
	* To Check whether the passed columnSize is not equal to the column COLUMN_SIZE
	* </p>
	*/
	public static BeanPredicate columnSizeNotEqual(Integer columnSize)
	{
		return new BeanPredicate("Flat_View_Configuration","COLUMN_SIZE",columnSize,1);
	}
	
	/**
	* <p>
	* To Check whether the column COLUMN_SIZE is not in the passed columnSize
	* </p>
	*/
	public static BeanPredicate columnSizeNotIn(List<Integer> columnSize)
	{
		return new BeanPredicate("Flat_View_Configuration","COLUMN_SIZE",columnSize,9);
	}
	
	/**
	* <p>
	* To Check whether the passed labelWidth is equal to the column LABEL_WIDTH
	* </p>
	*/
	public static BeanPredicate labelWidthEqual(Integer labelWidth)
	{
		return new BeanPredicate("Flat_View_Configuration","LABEL_WIDTH",labelWidth,0);
	}
	
	/**
	* <p>
	* To Check whether the column LABEL_WIDTH is greater than or equal to the passed
	* labelWidth
	* </p>
	*/
	public static BeanPredicate labelWidthGreaterThanOrEqual(Integer labelWidth)
	{
		return new BeanPredicate("Flat_View_Configuration","LABEL_WIDTH",labelWidth,4);
	}
	
	/**
	* <p>
	* To Check whether the column LABEL_WIDTH is greater than the passed labelWidth
	* </p>
	*/
	public static BeanPredicate labelWidthGreaterThan(Integer labelWidth)
	{
		return new BeanPredicate("Flat_View_Configuration","LABEL_WIDTH",labelWidth,5);
	}
	
	/**
	* <p>
	* To Check whether the column LABEL_WIDTH is in the passed labelWidth
	* </p>
	*/
	public static BeanPredicate labelWidthIn(List<Integer> labelWidth)
	{
		return new BeanPredicate("Flat_View_Configuration","LABEL_WIDTH",labelWidth,8);
	}
	
	/**
	* <p>
	* To Check whether the column LABEL_WIDTH is less than or equal to the passed
	* labelWidth
	* </p>
	*/
	public static BeanPredicate labelWidthLessThanOrEqual(Integer labelWidth)
	{
		return new BeanPredicate("Flat_View_Configuration","LABEL_WIDTH",labelWidth,6);
	}
	
	/**
	* <p>
	* To Check whether the column LABEL_WIDTH is less than the passed labelWidth
	* </p>
	*/
	public static BeanPredicate labelWidthLessThan(Integer labelWidth)
	{
		return new BeanPredicate("Flat_View_Configuration","LABEL_WIDTH",labelWidth,7);
	}
	
	/**
	* <p>
	* To Check whether the passed labelWidth is not equal to the column LABEL_WIDTH
	* </p>
	*/
	public static BeanPredicate labelWidthNotEqual(Integer labelWidth)
	{
		return new BeanPredicate("Flat_View_Configuration","LABEL_WIDTH",labelWidth,1);
	}
	
	/**
	* <p>
	* To Check whether the column LABEL_WIDTH is not in the passed labelWidth
	* </p>
	*/
	public static BeanPredicate labelWidthNotIn(List<Integer> labelWidth)
	{
		return new BeanPredicate("Flat_View_Configuration","LABEL_WIDTH",labelWidth,9);
	}
	
	/**
	* <p>
	* To Check whether the passed labelWidthsel is equal to the column LABEL_WIDTHSEL
	* </p>
	*/
	public static BeanPredicate labelWidthselEqual(Integer labelWidthsel)
	{
		return new BeanPredicate("Flat_View_Configuration","LABEL_WIDTHSEL",labelWidthsel,0);
	}
	
	/**
	* <p>
	* To Check whether the column LABEL_WIDTHSEL is greater than or equal to the passed
	* labelWidthsel
	* </p>
	*/
	public static BeanPredicate labelWidthselGreaterThanOrEqual(Integer labelWidthsel)
	{
		return new BeanPredicate("Flat_View_Configuration","LABEL_WIDTHSEL",labelWidthsel,4);
	}
	
	/**
	* <p>
	* To Check whether the column LABEL_WIDTHSEL is greater than the passed labelWidthsel
	* </p>
	*/
	public static BeanPredicate labelWidthselGreaterThan(Integer labelWidthsel)
	{
		return new BeanPredicate("Flat_View_Configuration","LABEL_WIDTHSEL",labelWidthsel,5);
	}
	
	/**
	* <p>
	* To Check whether the column LABEL_WIDTHSEL is in the passed labelWidthsel
	* </p>
	*/
	public static BeanPredicate labelWidthselIn(List<Integer> labelWidthsel)
	{
		return new BeanPredicate("Flat_View_Configuration","LABEL_WIDTHSEL",labelWidthsel,8);
	}
	
	/**
	* <p>
	* To Check whether the column LABEL_WIDTHSEL is less than or equal to the passed
	* labelWidthsel
	* </p>
	*/
	public static BeanPredicate labelWidthselLessThanOrEqual(Integer labelWidthsel)
	{
		return new BeanPredicate("Flat_View_Configuration","LABEL_WIDTHSEL",labelWidthsel,6);
	}
	
	/**
	* <p>
	* To Check whether the column LABEL_WIDTHSEL is less than the passed
	* labelWidthsel
	* </p>
	*/
	public static BeanPredicate labelWidthselLessThan(Integer labelWidthsel)
	{
		return new BeanPredicate("Flat_View_Configuration","LABEL_WIDTHSEL",labelWidthsel,7);
	}
	
	/**
	* <p>
	* To Check whether the passed labelWidthsel is not equal to the column LABEL_WIDTHSEL
	* </p>
	*/
	public static BeanPredicate labelWidthselNotEqual(Integer labelWidthsel)
	{
		return new BeanPredicate("Flat_View_Configuration","LABEL_WIDTHSEL",labelWidthsel,1);
	}
	
	/**
	* <p>
	* To Check whether the column LABEL_WIDTHSEL is not in the passed
	* labelWidthsel
	* </p>
	*/
	public static BeanPredicate labelWidthselNotIn(List<Integer> labelWidthsel)
	{
		return new BeanPredicate("Flat_View_Configuration","LABEL_WIDTHSEL",labelWidthsel,9);
	}
	
	/**
	* <p>
	* To construct Join to join the table Flat_View_Configuration
	* with the table AppCreator_Views
	* </p>
	*/
	public static Join getViewIdJoin(int joinType)
	{
		String[] baseColumns = new String[]{"VIEW_ID"};
		String[] refColumns = new String[]{"VIEW_ID"};
		return new Join("AppCreator_Views","Flat_View_Configuration",baseColumns,refColumns, joinType);
	}
	
	/**
	* <p>
	* To construct Join to join the table Flat_View_Configuration
	* with the table AppCreator_Views
	* </p>
	*/
	public static Join getReversedViewIdJoin(int joinType)
	{
		String[] refColumns = new String[]{"VIEW_ID"};
		String[] baseColumns = new String[]{"VIEW_ID"};
		return new Join("Flat_View_Configuration","AppCreator_Views",baseColumns,refColumns, joinType);
	}
	
	/**
	 * A null or empty alias falls back to the plain table name.
	 */
	public static Join getViewIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String[] baseColumns = new String[]{"VIEW_ID"};
		String[] refColumns = new String[]{"VIEW_ID"};
		Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty())?new Table("AppCreator_Views"):new Table("AppCreator_Views", baseTableAlias);
		Table refTable = (refTableAlias == null || refTableAlias.isEmpty())?new Table("Flat_View_Configuration"):new Table("Flat_View_Configuration", refTableAlias);
		return new Join(baseTable,refTable,baseColumns,refColumns, joinType);
	}
	
	/**
	 * In this variant, baseTableAlias applies to Flat_View_Configuration and refTableAlias applies
	 * to AppCreator_Views.
	 */
	public static Join getReversedViewIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String[] refColumns = new String[]{"VIEW_ID"};
		String[] baseColumns = new String[]{"VIEW_ID"};
		Table refTable = (refTableAlias == null || refTableAlias.isEmpty())?new Table("AppCreator_Views"):new Table("AppCreator_Views", refTableAlias);
		Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty())?new Table("Flat_View_Configuration"):new Table("Flat_View_Configuration", baseTableAlias);
		return new Join(baseTable,refTable,baseColumns,refColumns, joinType);
	}
	
	
}
